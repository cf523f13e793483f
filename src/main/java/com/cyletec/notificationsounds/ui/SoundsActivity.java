/*
 * Lists sounds in one of two modes picked by the intent action. ACTION_SHOW_ALL shows the sounds
 * of the Category passed as ARG_CATEGORY, with the drawer locked closed. Any other action shows
 * favourites read from the local database and enables the drawer. While resumed the activity is
 * registered on the event bus. Each ShowInterstitialEvent advances a counter that requests an ad
 * on one event and shows it two events later. Permission results are passed to the SoundsFragment,
 * whose reference is recovered from the fragment manager after recreation.
 */
package com.cyletec.notificationsounds.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyletec.notificationsounds.ApplicationConfig;
import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.ddbb.ApplicationDataContext;
import com.cyletec.notificationsounds.events.ShowInterstitialEvent;
import com.cyletec.notificationsounds.helpers.BusHelper;
import com.cyletec.notificationsounds.helpers.CroutonHelper;
import com.cyletec.notificationsounds.model.Category;
import com.cyletec.notificationsounds.model.Sound;
import com.cyletec.notificationsounds.ui.fragments.SoundsFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SoundsActivity extends BaseActivity {
    private static final String TAG = SoundsActivity.class.getSimpleName();

    /**
     * These are intent action values that select the mode; any action other than ACTION_SHOW_ALL
     * is treated as favourites.
     */
    public static final String ACTION_SHOW_FAVOURITES = "ARG_ACTION_SHOW_FAVOURITES";
    public static final String ACTION_SHOW_ALL = "ARG_ACTION_SHOW_ALL";
    public static final String ARG_CATEGORY = "ARG_CATEGORY";
    /**
     * This is the cycle length for the interstitial counter in checkInterstitial.
     */
    private static final int AD_INTERSTITIAL_CONST = 3;
    private ArrayList<Sound> mSounds;
    private Category mCategory;
    int adCounter;
    /**
     * This stays null if the constructor throws. getFavourites then hits an exception inside its
     * try block and falls back to an empty list.
     */
    private ApplicationDataContext applicationDataContext;
    private SoundsFragment soundsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //Initialize the application database context.
        try {
            applicationDataContext = new ApplicationDataContext(this);
        } catch (Exception e) {
            Log.e(TAG, "Can't get database");
        }
        initAdView();
        adCounter=0;

        // Get tracker.
        Tracker t = ((ApplicationConfig) getApplication()).getTracker(ApplicationConfig.TrackerName.APP_TRACKER);

        // The launching intent must carry an action, because equals is called on it directly.
        if (getIntent().getAction().equals(ACTION_SHOW_ALL)){
            // In this mode the ARG_CATEGORY extra is required, since its sounds and title are read
            // without a null check.
            mCategory = getIntent().getExtras().getParcelable(ARG_CATEGORY);
            mSounds = mCategory.getSounds();

            // Set title with the category name
            setTitle(mCategory.getTitle());
            // The drawer is locked closed so it cannot be swiped open here; hasDrawerLayout
            // returns false for this mode.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            t.setScreenName(mCategory.getTitle());
            // Only on first creation. After recreation the fragment manager restores the fragment,
            // and soundsFragment is found below.
            if (savedInstanceState == null) {
                // The second argument is false here and true in favourites mode.
                soundsFragment = SoundsFragment.newInstance(mSounds,false);

                getSupportFragmentManager().beginTransaction().add(R.id.container,soundsFragment).commit();
            }
        }else{
            setTitle(R.string.favourites);
            // This fills mSounds from the database before the fragment below is built from it.
            getFavourites();

            t.setScreenName("Favorites");
            if (savedInstanceState == null) {
                soundsFragment = SoundsFragment.newInstance(mSounds,true);

                getSupportFragmentManager().beginTransaction().add(R.id.container, soundsFragment).commit();
            }
        }
        // After recreation the fragment manager restores the fragment in R.id.container. Fetching
        // it here keeps soundsFragment usable in onRequestPermissionsResult.
        if (savedInstanceState != null) {
            soundsFragment = (SoundsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so bus events reach this activity
        // only while it is in the foreground.
        BusHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusHelper.unregister(this);
    }
    @Override
    protected int getActivityLayoutResourceId() {
        return R.layout.activity_sounds;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The drawer toggle is consulted only in favourites mode, where hasDrawerLayout is true.
        if(hasDrawerLayout() && mDrawerToggle.onOptionsItemSelected(item))
            return true;
        int id = item.getItemId();
        switch (id) {

            case R.id.showInfoAction:
                Intent intent = new Intent(SoundsActivity.this, AttributionsActivity.class);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * This loads the favourites set from the database and copies it into mSounds. On any exception
     * it shows an error banner and uses an empty list. An empty result opens a dialog that cannot
     * be cancelled.
     */
    private void getFavourites() {
        try {
            applicationDataContext.getFavouritesSet().fill();
            mSounds = new ArrayList<>(applicationDataContext.getFavouritesSet());
        } catch (Exception e) {
            Log.e(TAG, "ERROR getting favourites = " + e.getMessage());
            CroutonHelper.showErrorMessage(this, R.string.error_getting_favourites);
            mSounds = new ArrayList<>();
        }
        // An empty list covers both "no favourites saved" and a failed read.
        if (mSounds.size()==0){
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_favourites)
                    .setMessage(R.string.no_favourites_message)
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SoundsActivity.this, CategoryActivity.class);

                            SoundsActivity.this.startActivity(intent);
                            // Finishing removes the empty favourites screen, so Back from the
                            // category screen does not return to it.
                            SoundsActivity.this.finish();
                        }

                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .show();
        }

    }
    @Override
    protected boolean hasDrawerLayout() {
        // True only for favourites, which is any action other than ACTION_SHOW_ALL.
        return !getIntent().getAction().equals(ACTION_SHOW_ALL) ;
    }

    /**
     * Otto calls this on a posted ShowInterstitialEvent, but only while registered between
     * onResume and onPause.
     */
    @Subscribe
    public void showInterstitial(ShowInterstitialEvent event){
        checkInterstitial();

    }

    /**
     * Counts the option dialogs opened: the first of every AD_INTERSTITIAL_CONST requests an ad,
     * and the last shows it.
     */
    private void checkInterstitial() {
        // Worked example with a cycle of 3: events 1 and 4 give a remainder of 1 and request an
        // ad. Events 3 and 6 give 0 and show it. Events 2 and 5 do nothing. The counter is reset
        // only in onCreate.
        adCounter++;
        if (adCounter % AD_INTERSTITIAL_CONST == 1) {
            initInterstitial();
        } else if (adCounter % AD_INTERSTITIAL_CONST == 0) {
            displayInterstitial();
        }
    }


    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and the request code is ignored. An empty result
        // array, as when the request is interrupted, is handled as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (soundsFragment!=null){
                // The grant is passed back to the fragment as makeOperation(true). Nothing happens
                // if no fragment reference is held.
                soundsFragment.makeOperation(true);
            }

        } else {
            // permission denied
            CroutonHelper.showErrorMessage(this,R.string.error);
        }
    }
}
