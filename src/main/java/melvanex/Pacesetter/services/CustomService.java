/*
 * Wraps calls of CustomApi for the app's screens. Most methods enqueue the call with an
 * EventCallback whose onSuccess posts a matching event on the default EventBus, so results reach
 * whoever subscribes rather than the caller. fetchAppVersion and postAndroidException instead
 * block on the calling thread. The Gson built once in the constructor and handed to createApi
 * decides how dates, ChartModel and BloodPressureSession cross the wire. postSqlBloodPressure also
 * deletes the sent reading from the local DBHandler store before announcing success.
 */
package melvanex.Pacesetter.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import edu.misania.tachl.mobileCMS.services.BaseService;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import melvanex.Pacesetter.DBHandler;
import melvanex.Pacesetter.api.CustomApi;
import melvanex.Pacesetter.events.GetAppVersionEvent;
import melvanex.Pacesetter.events.GetBloodPressureBreachEvent;
import melvanex.Pacesetter.events.GetBloodPressureChartEvent;
import melvanex.Pacesetter.events.GetMedicationAdherenceEvent;
import melvanex.Pacesetter.events.GetPersonalInfoEvent;
import melvanex.Pacesetter.events.PostBloodPressureEvent;
import melvanex.Pacesetter.events.PostSqlBloodPressureEvent;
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
import melvanex.Pacesetter.models.UserMedication;
import melvanex.Pacesetter.serializers.BloodPressureSessionDeserializer;
import melvanex.Pacesetter.serializers.ChartModelSerializer;
import melvanex.Pacesetter.serializers.DateTimeSerializer;

/**
 * The app's calls of {@link CustomApi}; each answers on the EventBus.
 */
public class CustomService extends BaseService {
    private final CustomApi api;

    public CustomService(Context context, AppSettings appSettings) {
        super(context, appSettings);
        // setDateFormat covers java.util.Date fields, writing milliseconds and a colon offset such
        // as +02:00. Joda DateTime values and ChartModel bodies go through their own serializers
        // instead, and BloodPressureSession is read through its deserializer.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
                .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
                .registerTypeAdapter(ChartModel.class, new ChartModelSerializer())
                .registerTypeAdapter(BloodPressureSession.class, new BloodPressureSessionDeserializer())
                .create();
        // Set only here, so every call below goes through this one api and the adapters handed
        // over with it.
        api = createApi(CustomApi.class, gson);
    }

    /**
     * The default EventBus is process-wide, so every subscriber registered for the event's type
     * receives it, not only the screen that made the request.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void getAppVersion() {
        api.getAppVersion().enqueue(new EventCallback<AppVersion>() {
            @Override
            protected void onSuccess(AppVersion body) {
                post(new GetAppVersionEvent(body));
            }
        });
    }

    /**
     * The server's app version, asked for on the calling thread; null when it cannot be had.
     */
    public AppVersion fetchAppVersion() {
        // Blocks until the server answers, so it must not run on Android's main thread.
        try {
            return api.getAppVersion().execute().body();
        } catch (IOException e) {
            // Any IOException, such as no network, gives null, so callers must check before use.
            return null;
        }
    }

    public void getPersonalInfo() {
        api.getPersonalInfo().enqueue(new EventCallback<PersonalInfo>() {
            @Override
            protected void onSuccess(PersonalInfo body) {
                post(new GetPersonalInfoEvent(body));
            }
        });
    }

    public void getBloodPressureBreach() {
        api.getBloodPressureBreach().enqueue(new EventCallback<Boolean>() {
            @Override
            protected void onSuccess(Boolean body) {
                post(new GetBloodPressureBreachEvent(body));
            }
        });
    }

    /**
     * The ChartModel goes out through ChartModelSerializer, and each session in the answer is read
     * through BloodPressureSessionDeserializer.
     */
    public void getBloodPressureChart(ChartModel model) {
        api.getBloodPressureChart(model).enqueue(new EventCallback<List<BloodPressureSession>>() {
            @Override
            protected void onSuccess(List<BloodPressureSession> body) {
                post(new GetBloodPressureChartEvent(body));
            }
        });
    }

    public void getMedicationAdherence(ChartModel model) {
        api.getMedicationAdherence(model).enqueue(new EventCallback<MedicationAdherence>() {
            @Override
            protected void onSuccess(MedicationAdherence body) {
                post(new GetMedicationAdherenceEvent(body));
            }
        });
    }

    /**
     * Answers with a PostBloodPressureEvent, unsuccessful when the server did not take the reading.
     */
    public void postBloodPressure(final BloodPressureMeasurement measurement) {
        // measurement is final so the callback can put it in the event, letting subscribers tell
        // which reading the outcome belongs to.
        api.postBloodPressure(measurement).enqueue(new EventCallback<Void>() {
            @Override
            protected void onSuccess(Void body) {
                post(new PostBloodPressureEvent(measurement, true));
            }

            // Failure is posted as the same event type with false, so one subscriber handles both
            // outcomes; errorEvent is not used.
            @Override
            protected void onError(Object errorEvent) {
                post(new PostBloodPressureEvent(measurement, false));
            }
        });
    }

    /**
     * Sends a reading kept offline and deletes its row once the server has it, whatever the screen
     * that sent it is doing; answers with a PostSqlBloodPressureEvent.
     */
    public void postSqlBloodPressure(final BloodPressureMeasurement measurement) {
        api.postBloodPressure(measurement).enqueue(new EventCallback<Void>() {
            @Override
            protected void onSuccess(Void body) {
                // The row is deleted only after the server accepted the reading, and the handler
                // is opened and closed within this callback.
                DBHandler db = new DBHandler(context);
                db.deleteBP(measurement);
                db.close();
                post(new PostSqlBloodPressureEvent(measurement, true));
            }

            @Override
            protected void onError(Object errorEvent) {
                // No delete happens here, so the reading stays in the local store.
                post(new PostSqlBloodPressureEvent(measurement, false));
            }
        });
    }

    /**
     * Sent and forgotten: NoAnswerCallback's onSuccess is empty, so success posts no event.
     */
    public void postLoginInformation(LoginInformation model) {
        api.postLoginInformation(model).enqueue(new NoAnswerCallback());
    }

    /**
     * Sent on the calling thread, so the report has left when this returns.
     */
    public void postAndroidException(AndroidCrash model) {
        // Blocks until the report is sent; an IOException does not escape, so reporting a crash
        // cannot throw one from here.
        try {
            api.postAndroidException(model).execute();
        } catch (IOException e) {
            // A report that cannot be sent is dropped.
        }
    }

    public void postGCMToken(DeviceToken model) {
        api.postGCMToken(model).enqueue(new NoAnswerCallback());
    }

    public void postManualMedicationActivity(ManualMedicationActivity model) {
        api.postManualMedicationActivity(model).enqueue(new NoAnswerCallback());
    }

    public void postUserMedication(UserMedication model) {
        api.postUserMedication(model).enqueue(new NoAnswerCallback());
    }

    /**
     * Used by the requests no screen waits on; only onSuccess is overridden, so failures still go
     * to EventCallback's own onError.
     */
    private static class NoAnswerCallback extends EventCallback<Void> {
        @Override
        protected void onSuccess(Void body) {
        }
    }
}
