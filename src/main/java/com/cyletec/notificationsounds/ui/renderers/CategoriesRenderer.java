/*
 * Renders a category as a list row showing an image loaded through PicassoHelper and the category
 * title. The public no-arg instance serves as a prototype. Its create method builds a renderer
 * bound to content, which inflates item_category and injects its views; render then fills that
 * row.
 */
package com.cyletec.notificationsounds.ui.renderers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.helpers.PicassoHelper;
import com.cyletec.notificationsounds.model.Category;

public class CategoriesRenderer extends Renderer<Category> {


    @InjectView(R.id.categoryImageView)
    ImageView categoryImageView;
    @InjectView(R.id.categoryNameTextView)
    TextView categoryNameTextView;

    private CategoriesRenderer(Category content, LayoutInflater inflater, ViewGroup parent) {
        super(content);
        rootView = inflater.inflate(R.layout.item_category, parent, false);
        // The row view carries this renderer as its tag.
        rootView.setTag(this);
        ButterKnife.inject(this, rootView);
    }

    /**
     * Leaves content and rootView unset; only renderers returned by create are ready for render.
     */
    public CategoriesRenderer() {
    }

    @Override
    public View render(Context ctx) {

        PicassoHelper.load(ctx, getContent().getImage(), categoryImageView);
        categoryNameTextView.setText(getContent().getTitle());

        return rootView;
    }

    @Override
    protected <T> Renderer create(T content, LayoutInflater inflater, ViewGroup parent) {
        // The cast throws ClassCastException if content is not a Category.
        return new CategoriesRenderer((Category) content, inflater, parent);
    }
}
