/*
 * Home screen that adds the category list fragment, shows the rate-app prompt and reports the
 * screen to analytics. Opening a category is a two-step exchange with the list: the caller stores
 * the choice with setSelectedCategory and then calls doInterstitialStuff. That method either shows
 * a ready interstitial or shows a loading dialog and sets showInterstitial. The AdListener then
 * completes the request: it starts SoundsActivity with the stored category after the ad closes, or
 * right away if the ad fails while a request is pending. A pause counter makes onResume show a
 * promo dialog whenever the screen returns from a pause.
 */
package com.cyletec.notificationsounds.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyletec.autopromo.AutoPromoBuilder;
import com.cyletec.notificationsounds.ApplicationConfig;
import com.cyletec.notificationsounds.Constants;
import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.model.Category;
import com.cyletec.notificationsounds.ui.fragments.CategoryFragment;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class CategoryActivity extends BaseActivity {
    /**
     * This holds the loading dialog shown while a requested interstitial is still loading; it is
     * dismissed by hideLoading.
     */
    private ProgressDialog progressDialog;

    /**
     * If true will show the interstitial.
     */
    private boolean showInterstitial;
    /**
     * This must be set before doInterstitialStuff, because both navigation paths in the ad
     * listener read it as the extra for SoundsActivity.
     */
    private Category selectedCategory;
    /**
     * This counts pauses since the last promo. For example, on first launch onResume sees 0 and
     * shows nothing; after one pause it is 1, so the next onResume shows the promo and resets it
     * to 0.
     */
    private int isBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        showInterstitial=false;
        initAdView();

        if (savedInstanceState == null) {
            // Add the category list only on first creation, not when recreated after a config change.
            getSupportFragmentManager().beginTransaction().add(R.id.container, CategoryFragment.newInstance()).commit();
        }
        showRateAppDialog();
        // Get tracker.
        Tracker t = ((ApplicationConfig) getApplication()).getTracker(ApplicationConfig.TrackerName.APP_TRACKER);
        t.setScreenName("CategoriesList");
        t.send(new HitBuilders.AppViewBuilder().build());

        // The interstitial field and initInterstitial come from the base class. The listener is
        // attached right after the first load request.
        initInterstitial();
        interstitial.setAdListener(new AdListener() {
            // A loaded ad is shown only when the user is waiting on the loading dialog. Otherwise
            // it stays preloaded for the next doInterstitialStuff, and the flag is cleared either
            // way.
            @Override public void onAdLoaded() {
                super.onAdLoaded();
                if (showInterstitial){
                    hideLoading();
                    displayInterstitial();
                }
                showInterstitial=false;
            }

            // A new ad is requested before leaving, so one may be ready the next time a category
            // is picked. Navigation happens only after the ad is dismissed.
            @Override public void onAdClosed() {
                super.onAdClosed();

                initInterstitial();

                //Launch the next activity
                Intent intent = new Intent(CategoryActivity.this, SoundsActivity.class);
                intent.setAction(SoundsActivity.ACTION_SHOW_ALL);

                Bundle extras = new Bundle();
                extras.putParcelable(SoundsActivity.ARG_CATEGORY,selectedCategory);
                intent.putExtras(extras);
                CategoryActivity.this.startActivity(intent);
            }

            // If the user was waiting, navigation goes ahead without an ad. The loading dialog is
            // dismissed and the pending flag cleared in every case.
            @Override public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (showInterstitial){
                    //Launch the next activity
                    Intent intent = new Intent(CategoryActivity.this, SoundsActivity.class);
                    intent.setAction(SoundsActivity.ACTION_SHOW_ALL);

                    Bundle extras = new Bundle();
                    extras.putParcelable(SoundsActivity.ARG_CATEGORY,selectedCategory);
                    intent.putExtras(extras);
                    CategoryActivity.this.startActivity(intent);

                }

                hideLoading();
                showInterstitial=false;
            }
        });
    }
    @Override
    protected int getActivityLayoutResourceId() {
        return R.layout.activity_category;
    }

    @Override
    protected boolean hasDrawerLayout() {
        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The drawer toggle gets the item first, so the home button opens or closes the drawer
        // instead of reaching the switch.
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;
        int id = item.getItemId();
        switch (id) {

            case R.id.showInfoAction:
                Intent intent = new Intent(CategoryActivity.this, AttributionsActivity.class);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isBack>0){
            // Reaching this means the activity was paused at least once since the last promo, so
            // returning to it shows the promo.
            AutoPromoBuilder.showPromoDialog(CategoryActivity.this, getSupportFragmentManager(), Constants.AUTOPROMO_DIALOG_COUNT);
            isBack=0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isBack++;
    }

    private void showRateAppDialog() {
        // AppRate conditions: at least 5 days since install and 3 launches, with a reminder 2 days
        // after Later is chosen.
        AppRate appRate = AppRate
                .with(this)
                .setInstallDays(5)
                .setLaunchTimes(3)
                .setRemindInterval(2)

                .setShowLaterButton(true)
        .setDebug(false).setOnClickButtonListener(new OnClickButtonListener() {
            @Override public void onClickButton(int i) {
                // The chosen button index is only logged.
                Log.d(CategoryActivity.class.getName(), Integer.toString(i));

            }
        });
        // monitor records this launch before the conditions are checked, so the launch counts
        // toward the three.
        appRate.monitor();
        appRate.showRateDialogIfMeetsConditions(this);
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * If an ad is ready it is shown now, and onAdClosed does the navigation. If not, a loading
     * dialog appears, a load is started unless one is already running, and the flag hands the
     * request to onAdLoaded or onAdFailedToLoad.
     */
    public void doInterstitialStuff(){
        if (interstitial.isLoaded()) {
            interstitial.show();
            showInterstitial=false;
        } else {
            //Show the loading dialog while the interstitial is still loading
            showLoading();
            // The empty branch means a load already in progress is left alone, and the listener
            // picks up the result.
            if (interstitial.isLoading()){
            }else{
                //neither loading nor loaded, so load it
                initInterstitial();
            }
            showInterstitial=true;
        }
    }

    private void showLoading() {

        // The dialog is indeterminate and has an empty title.
        progressDialog = ProgressDialog.show(this,"",getString(R.string.loading),true);
    }

    private void hideLoading(){
        // hideLoading can run from onAdFailedToLoad before any dialog was shown, so the field may
        // still be null.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
