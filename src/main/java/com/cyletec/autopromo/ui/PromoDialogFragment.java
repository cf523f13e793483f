/*
 * Fetches promo info for the host app's package and the device language, then either shows the
 * promoted app's title, the first sentence of its description and its image, or dismisses itself.
 * create stores the layout id and the show limit in the arguments. onCreateView inflates the
 * layout and wires the buttons, and onViewCreated starts the request. The response callback makes
 * the choice. Show counts are kept in the default SharedPreferences, keyed by the promoted package
 * name, and shared across all uses of the dialog.
 */
package com.cyletec.autopromo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyletec.autopromo.R;
import com.cyletec.autopromo.models.AppInfo;
import com.cyletec.autopromo.net.PromoApiClient;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog to display promo
 */

public class PromoDialogFragment extends AppCompatDialogFragment {

    private static final String PARAM_SHOW_COUNT = "show_count";
    private static final String PARAM_CONTENT_VIEW = "content_view";

    /**
     * View fields are set in onCreateView; appInfo stays null until a response arrives, and the
     * install button reads it.
     */
    private Button installButton;
    private Button cancelButton;
    private LinearLayout appLayout;
    private ProgressBar progressBar;
    private TextView dialogTitleTextView;
    private TextView appNameTextView;
    private TextView appDescriptionTextView;
    private ImageView appImage;
    private AppInfo appInfo;

    /**
     * Limit on how often one package may be shown, read from the arguments in onCreateView.
     */
    private int showCount;

    /**
     * Values put in the arguments Bundle survive when the framework recreates the fragment, unlike
     * constructor fields.
     */
    public static PromoDialogFragment create(int contentView, int showCount) {
        Bundle args = new Bundle();
        args.putInt(PARAM_CONTENT_VIEW, contentView);
        args.putInt(PARAM_SHOW_COUNT, showCount);
        PromoDialogFragment fragment = new PromoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View rootView;
        // Requires a fragment built by create; otherwise the arguments are missing.
        Bundle args = getArguments();
        int contentView = args.getInt(PARAM_CONTENT_VIEW);
        showCount = args.getInt(PARAM_SHOW_COUNT);
        rootView = inflater.inflate(contentView, container, false);

        installButton = rootView.findViewById(R.id.installButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        progressBar = rootView.findViewById(R.id.progressBar);
        appLayout = rootView.findViewById(R.id.appLayout);
        dialogTitleTextView = rootView.findViewById(R.id.dialogTitle);
        appNameTextView = rootView.findViewById(R.id.appName);
        appDescriptionTextView = rootView.findViewById(R.id.appDescription);
        appImage = rootView.findViewById(R.id.appImage);

        // Taps while loading do nothing because appInfo is still null; after loading, the dialog
        // closes even when no app can open the URL.
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInfo != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getPromoURL())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
                    }
                    getDialog().dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        dialogTitleTextView.setText(R.string.dialog_title);
        // Back presses and taps outside cannot close the dialog, so only the buttons or the
        // callback close it.
        getDialog().setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the views exist, because the callback writes to them.
        getAppInfo();
    }

    private void getAppInfo() {
        // INVISIBLE keeps the app layout's space while the spinner shows.
        appLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // For example, a Spanish locale sends "es", together with the host app's package name.
        String language = Locale.getDefault().getLanguage();
        Call<AppInfo> call = PromoApiClient.getPromoApiClient().getPromoInfo(getActivity().getPackageName(), language);
        // Runs the request off the main thread; Retrofit on Android delivers the callbacks on the
        // main thread.
        call.enqueue(new Callback<AppInfo>() {
            @Override
            public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                // The answer may come after the dialog was closed with its screen.
                if (!isAdded()) return;
                appLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // body() is null for an unsuccessful or empty response, which leads to the dismiss
                // branch.
                appInfo = response.body();
                // Shows only a known, uninstalled package whose stored count is below the limit;
                // with a limit of 2, counts 0 and 1 show and count 2 dismisses.
                if (appInfo != null && appInfo.getPackageName() != null && !isAppInstalled(appInfo.getPackageName()) && getCurrentShowCount(appInfo.getPackageName()) < showCount) {
                    appNameTextView.setText(appInfo.getTitle());
                    if (appInfo.getDescription() != null)
                        appDescriptionTextView.setText(appInfo.getDescription().split("\\.")[0]);
                    Picasso.with(getContext())
                            .load(appInfo.getImageURL())
                            .into(appImage);
                    // Counted when shown, whether or not the user taps install.
                    incrementPromoCount(appInfo.getPackageName(), 1);
                } else {
                    // An already installed app gets a high count so it is not promoted again
                    if (appInfo != null && appInfo.getPackageName() != null && isAppInstalled(appInfo.getPackageName())) {
                        // For any limit of 100 or less, this pushes the count to or past it; each
                        // later response while the app is installed adds another 100.
                        incrementPromoCount(appInfo.getPackageName(), 100);
                    }
                    // Also reached for a null body, a missing package name, or a reached limit.
                    getDialog().dismiss();
                }
            }

            @Override
            public void onFailure(Call<AppInfo> call, Throwable t) {
                // A network or parsing failure closes the dialog, unless the fragment is already
                // detached.
                if (!isAdded()) return;
                getDialog().dismiss();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * gives false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Read, add and write on a key equal to the package name, starting from 0; apply updates
     * memory at once and writes to disk in the background.
     */
    private void incrementPromoCount(String packageName, int amount) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        int promoCount = prefs.getInt(packageName, 0);
        editor.putInt(packageName, promoCount + amount);
        editor.apply();
    }

    /**
     * A package never shown reads as 0.
     */
    private int getCurrentShowCount(String packageName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getInt(packageName,0);
    }
}
