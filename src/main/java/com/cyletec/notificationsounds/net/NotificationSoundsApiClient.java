/*
 * Builds a Retrofit RestAdapter for the sounds API on first use and keeps the resulting service in
 * a static field. Later calls return that same service. The nested interface declares two
 * asynchronous calls: one fetches the category list for a language, and one streams an MP3 by file
 * name. Results arrive through the Callback argument rather than a return value.
 */
package com.cyletec.notificationsounds.net;

import com.cyletec.notificationsounds.Constants;
import com.cyletec.notificationsounds.model.Category;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;

public class NotificationSoundsApiClient {
    private static final String API_URL = "http://sounds-api.example";
    private static NotificationSoundsApiInterface sNotificationSoundsService;

    /**
     * Exposes an instance of the {@link NotificationSoundsApiInterface} to make HTTP requests.
     *
     * @return A single instance of {@link NotificationSoundsApiInterface}.
     */
    public static NotificationSoundsApiInterface getNotificationSoundsApiClient() {
        // The service is created on the first call and reused afterwards, so the endpoint is fixed
        // at that point.
        if (sNotificationSoundsService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(API_URL).build();
            sNotificationSoundsService = restAdapter.create(NotificationSoundsApiInterface.class);
        }
        return sNotificationSoundsService;
    }

    public interface NotificationSoundsApiInterface {
        /**
         * The lang value is added to the request as a query parameter.
         */
        @GET(Constants.JSON_PATH)
        void getCategories(@Query("lang") String lang,Callback<List<Category>> response);

        @GET(Constants.STREAMING_PATH)
        @Streaming
        void getMp3File(@Path(value = "filename", encode = false) String fileName, Callback<Response> response);
    }

}
