/*
 * Declares the Retrofit endpoints the app calls on its backend. They read account data, personal
 * info, thresholds and a breach flag, upload readings, logins, crashes, device tokens and
 * medication records, and query chart and adherence data. Each method returns an unexecuted Call
 * that the caller runs with execute or enqueue.
 */
package melvanex.Pacesetter.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import melvanex.Pacesetter.models.AndroidCrash;
import melvanex.Pacesetter.models.AppVersion;
import melvanex.Pacesetter.models.BloodPressureMeasurement;
import melvanex.Pacesetter.models.BloodPressureSession;
import melvanex.Pacesetter.models.ChartModel;
import melvanex.Pacesetter.models.DeviceToken;
import melvanex.Pacesetter.models.LoginInformation;
import melvanex.Pacesetter.models.ManualMedicationActivity;
import melvanex.Pacesetter.models.MedicationAdherence;
import melvanex.Pacesetter.models.PersonalInfo;
import melvanex.Pacesetter.models.Threshold;
import melvanex.Pacesetter.models.User;
import melvanex.Pacesetter.models.UserMedication;

public interface CustomApi {

    @GET("api/User/Account")
    Call<User> getUser();

    @GET("api/User/PersonalInfo")
    Call<PersonalInfo> getPersonalInfo();

    @GET("api/User/Thresholds")
    Call<Threshold> getUserThreshold();

    @GET("api/BloodPressure/Breach")
    Call<Boolean> getBloodPressureBreach();

    /**
     * Despite its name this is a POST, because the ChartModel query travels as the JSON request
     * body; the reply is a list of sessions.
     */
    @POST("api/BloodPressure/Sessions")
    Call<List<BloodPressureSession>> getBloodPressureChart(@Body ChartModel model);

    /**
     * Call<Void> here and in the other uploads means the response body is ignored and only the
     * HTTP outcome matters.
     */
    @POST("api/BloodPressure")
    Call<Void> postBloodPressure(@Body BloodPressureMeasurement model);

    @POST("api/LoginInformation")
    Call<Void> postLoginInformation(@Body LoginInformation model);

    @POST("api/Crash/AndroidException")
    Call<Void> postAndroidException(@Body AndroidCrash model);

    @POST("api/User/GCMToken")
    Call<Void> postGCMToken(@Body DeviceToken model);

    @POST("api/MedicationActivity")
    Call<Void> postManualMedicationActivity(@Body ManualMedicationActivity model);

    @POST("api/UserMedication")
    Call<Void> postUserMedication(@Body UserMedication model);

    /**
     * Takes the same ChartModel body as the chart query above but returns a single adherence
     * summary.
     */
    @POST("api/MedicationActivity/Adherence")
    Call<MedicationAdherence> getMedicationAdherence(@Body ChartModel model);

    @GET("api/AppVersion/AppId/2")
    Call<AppVersion> getAppVersion();
}
