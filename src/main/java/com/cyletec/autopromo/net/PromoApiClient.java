/*
 * Gives callers one shared Retrofit service for the promo server, built with a Gson converter. The
 * service's single endpoint sends a package name and a language as query parameters and maps the
 * JSON reply to AppInfo.
 */
package com.cyletec.autopromo.net;

import com.cyletec.autopromo.models.AppInfo;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class PromoApiClient {

    private static final String API_URL = "https://www.promoapps.example";
    /**
     * Built on the first getPromoApiClient call and reused by every later call.
     */
    private static PromoApiInterface promoService;

    public static PromoApiInterface getPromoApiClient(){
        if (promoService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            promoService = retrofit.create(PromoApiInterface.class);
        }
        return promoService;
    }

    public interface PromoApiInterface {
        /**
         * Because this path starts with a slash, Retrofit resolves it from the host root of
         * API_URL.
         */
        @GET("/promo/getPromoInfo.php")
        Call<AppInfo> getPromoInfo(@Query("package") String packageName, @Query("language") String language);
    }
}
