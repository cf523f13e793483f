package com.cyletec.notificationsounds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.cyletec.notificationsounds.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the screens: sets the layout that the subclass names, binds the drawer when the layout
 * holds one, and sets up its toggle and entries only when hasDrawerLayout() is true. Also loads
 * the banner and the interstitial.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Optional @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Optional @InjectView(R.id.left_drawer)
    ListView mDrawerList;

    protected ActionBarDrawerToggle mDrawerToggle;
    protected InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutResourceId());
        ButterKnife.inject(this);
        if (hasDrawerLayout()) {
            initDrawer();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * The drawer's entries: the categories, then the favourites.
     */
    private void initDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_entries)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(mDrawerList);
                Intent intent = new Intent(BaseActivity.this, CategoryActivity.class);
                if (position == 1) {
                    intent = new Intent(BaseActivity.this, SoundsActivity.class);
                    intent.setAction(SoundsActivity.ACTION_SHOW_FAVOURITES);
                }
                startActivity(intent);
            }
        });
    }

    protected abstract int getActivityLayoutResourceId();

    protected abstract boolean hasDrawerLayout();

    protected void initAdView() {
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates the interstitial once, so a listener set on it stays, and requests a new ad on each
     * call.
     */
    protected void initInterstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialAd(this);
        }
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    protected void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
