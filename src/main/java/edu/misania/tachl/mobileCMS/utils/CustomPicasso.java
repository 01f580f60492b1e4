package edu.misania.tachl.mobileCMS.utils;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Picasso image loader whose requests carry the user's bearer token, as the image server asks.
 */
public class CustomPicasso {

    private static Picasso picasso;
    private static String picassoToken;

    public static Picasso getImageLoader(Context context, final String token) {
        // One loader per token, so a new token after login is sent from then on.
        if (picasso == null || (token == null ? picassoToken != null : !token.equals(picassoToken))) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
                }
            }).build();

            picasso = new Picasso.Builder(context.getApplicationContext()).downloader(new OkHttp3Downloader(client)).build();
            picassoToken = token;
        }
        return picasso;
    }
}
