/*
 * ListFragment that, while it is being created, backs its list with a RendererAdapter of Category
 * rows and asks the sounds API client for the categories of the device's language code (such as
 * "en"). A successful reply adds the categories to the adapter; a failed one shows the connection
 * error message. A tap hands the tapped category to the hosting activity and then starts that
 * activity's interstitial step.
 */
package com.cyletec.notificationsounds.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.helpers.CroutonHelper;
import com.cyletec.notificationsounds.model.Category;
import com.cyletec.notificationsounds.net.NotificationSoundsApiClient;
import com.cyletec.notificationsounds.ui.CategoryActivity;
import com.cyletec.notificationsounds.ui.adapters.RendererAdapter;
import com.cyletec.notificationsounds.ui.renderers.CategoriesRenderer;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the categories that the sounds API returns for the device's language. A tap selects one
 * and goes through CategoryActivity's interstitial flow.
 */
public class CategoryFragment extends ListFragment {

    private RendererAdapter<Category> adapter;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RendererAdapter<Category>(LayoutInflater.from(getActivity()), new CategoriesRenderer(), getActivity());
        setListAdapter(adapter);
        // The request starts in onCreate, before the view exists; the reply only touches the
        // adapter, so it works whether or not the list has been drawn yet.
        NotificationSoundsApiClient.getNotificationSoundsApiClient().getCategories(Locale.getDefault().getLanguage(),
                new Callback<List<Category>>() {
                    @Override
                    public void success(List<Category> categories, Response response) {
                        adapter.addElements(categories);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CroutonHelper.showErrorMessage(getActivity(), R.string.connection_error);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setEmptyText needs the list view, so it is set here and not in onCreate; the loading
        // text stays in place until categories are added.
        setEmptyText(getString(R.string.loading));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Because of this cast, the fragment works only inside a CategoryActivity.
        CategoryActivity activity = (CategoryActivity) getActivity();
        // The category is stored before doInterstitialStuff runs, so the step that follows the
        // interstitial knows which category to open.
        activity.setSelectedCategory(adapter.getItem(position));
        activity.doInterstitialStuff();
    }
}
