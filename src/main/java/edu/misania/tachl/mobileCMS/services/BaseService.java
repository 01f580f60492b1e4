/*
 * Gives each service a Context and an AppSettings and, through createApi, builds a Retrofit proxy
 * whose HTTP client adds a bearer token to each request and whose callbacks run on the main
 * thread. EventCallback turns each reply into an event: subclasses handle a success in onSuccess,
 * and every error becomes an event posted on the default EventBus. A subclass calls createApi in
 * its constructor and then enqueues calls with an EventCallback.
 */
package edu.misania.tachl.mobileCMS.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import edu.misania.tachl.mobileCMS.events.ApiErrorEvent;
import edu.misania.tachl.mobileCMS.events.TimeoutEvent;
import edu.misania.tachl.mobileCMS.events.UnauthorizedEvent;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the server with the token of the settings and answers on the EventBus, on the main thread.
 */
public abstract class BaseService {
    protected final Context context;
    protected final AppSettings appSettings;

    public BaseService(Context context, AppSettings appSettings) {
        this.context = context;
        this.appSettings = appSettings;
    }

    protected <T> T createApi(Class<T> api, Gson gson) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The token is read on every request, not once, so a token saved after the client
                // was built is used from the next call on. When it is null, the request goes out
                // without an Authorization header.
                String token = appSettings.getToken(context);
                Request request = chain.request();
                if (token != null) {
                    // newBuilder works on a copy of the request, and header replaces any
                    // Authorization header the request already had.
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            }
        }).build();
        // Callbacks are posted to the main looper, so onSuccess and onError run on the main thread
        // and may touch views.
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(appSettings.getApiUrl(context))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(api);
    }

    /**
     * Hands a successful answer on; a 401 posts an {@link UnauthorizedEvent}, any other error an
     * {@link ApiErrorEvent}, and a call that reached no server a {@link TimeoutEvent}.
     */
    protected abstract static class EventCallback<T> implements Callback<T> {

        /**
         * Receives the converted body of any 2xx reply.
         */
        protected abstract void onSuccess(T body);

        /**
         * Posts the error event by default; a subclass can override this to handle errors itself
         * instead.
         */
        protected void onError(Object errorEvent) {
            EventBus.getDefault().post(errorEvent);
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // isSuccessful covers codes 200 to 299: e.g. 204 reaches onSuccess, 401 posts an
            // UnauthorizedEvent, and 500 posts ApiErrorEvent(500, message).
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else if (response.code() == 401) {
                onError(new UnauthorizedEvent());
            } else {
                onError(new ApiErrorEvent(response.code(), response.message()));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Every failure gives a TimeoutEvent, whatever the Throwable. Retrofit calls onFailure
            // when no HTTP reply arrived, and also when a reply could not be converted.
            onError(new TimeoutEvent());
        }
    }
}
