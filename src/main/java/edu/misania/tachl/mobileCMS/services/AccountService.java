/*
 * Builds a Retrofit client for the token endpoint through BaseService and sends a form-encoded
 * password grant with the user's and client's credentials. A successful reply is posted as a
 * TokenEvent carrying the parsed TokenResponse; an error reply or a failed call takes the error
 * paths of BaseService.EventCallback.
 */
package edu.misania.tachl.mobileCMS.services;

import android.content.Context;

import com.google.gson.Gson;

import edu.misania.tachl.mobileCMS.events.TokenEvent;
import edu.misania.tachl.mobileCMS.models.TokenResponse;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks the server's token endpoint for an access token; answers with a {@link TokenEvent}.
 */
public class AccountService extends BaseService {

    interface AccountApi {
        @FormUrlEncoded
        @POST("token")
        Call<TokenResponse> getToken(@Field("grant_type") String grantType, @Field("username") String username,
                                     @Field("password") String password, @Field("client_id") String clientId,
                                     @Field("client_secret") String clientSecret);
    }

    private final AccountApi api;

    public AccountService(Context context, AppSettings appSettings) {
        super(context, appSettings);
        // A plain Gson is enough, since TokenResponse maps its one unusual key by annotation.
        api = createApi(AccountApi.class, new Gson());
    }

    public void getToken(String username, String password, String clientId, String clientSecret) {
        // The grant type is always "password". The call is enqueued, so this method returns before
        // any reply arrives.
        api.getToken("password", username, password, clientId, clientSecret).enqueue(new EventCallback<TokenResponse>() {
            @Override
            protected void onSuccess(TokenResponse body) {
                // Runs on the main thread, through the callback executor that createApi sets.
                EventBus.getDefault().post(new TokenEvent(body));
            }
        });
    }
}
