/*
 * A Gson deserializer that builds a BloodPressureSession by hand from three keys: systolic, dia
 * and resultdate.
 */
package melvanex.Pacesetter.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

import melvanex.Pacesetter.models.BloodPressureSession;

/**
 * Reads a session of the server's chart: its mean systolic and diastolic and its ISO 8601 date.
 */
public class BloodPressureSessionDeserializer implements JsonDeserializer<BloodPressureSession> {

    @Override
    public BloodPressureSession deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        BloodPressureSession session = new BloodPressureSession();
        // A missing key makes get return null and this call throw, so each of the three keys is
        // required.
        session.setSystolic(object.get("systolic").getAsDouble());
        session.setDia(object.get("dia").getAsDouble());
        // Joda parses the text together with its offset, and toDate keeps that same instant as a
        // java.util.Date.
        session.setResultdate(DateTime.parse(object.get("resultdate").getAsString()).toDate());
        return session;
    }
}
