/*
 * Screen that shows the attributions page in a WebView. It has the Up button enabled and an ad
 * view, and no navigation drawer. On creation it reports the screen view to analytics and then
 * loads a fixed remote page.
 */
package com.cyletec.notificationsounds.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyletec.notificationsounds.ApplicationConfig;
import com.cyletec.notificationsounds.R;

public class AttributionsActivity extends BaseActivity {
    @InjectView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection looks up R.id.webView in the current content view, so it runs after
        // super.onCreate.
        ButterKnife.inject(this);
        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initAdView();
        // Get tracker.
        Tracker t = ((ApplicationConfig) getApplication()).getTracker(ApplicationConfig.TrackerName.APP_TRACKER);
        t.setScreenName("Attributions");
        t.send(new HitBuilders.AppViewBuilder().build());
        // The page is fetched over the network each time the activity is created.
        webView.loadUrl("http://sounds-api.example/apps/ringtoneclones/christmas/attributions.html");
    }

    @Override
    protected int getActivityLayoutResourceId() {
        return R.layout.activity_attributions;
    }

    @Override
    protected boolean hasDrawerLayout() {
        return false;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The switch has only a default branch, so every menu item, including Up, is handled by
        // the base class and its result is returned.
        switch (id) {

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
