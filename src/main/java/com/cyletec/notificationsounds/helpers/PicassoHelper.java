/*
 * Loads the image at a URL into an ImageView through the Picasso instance of the given context.
 */
package com.cyletec.notificationsounds.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoHelper {
    public static void load(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
