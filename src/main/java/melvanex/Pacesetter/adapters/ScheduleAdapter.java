/*
 * Serializes a non-null Schedule for Gson as a JSON object whose six date and time keys are each
 * written as an empty string, and reading yields null for any input.
 */
package melvanex.Pacesetter.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import melvanex.Pacesetter.models.Schedule;

public class ScheduleAdapter extends TypeAdapter<Schedule> {
    @Override
    public void write(JsonWriter out, Schedule value) throws IOException {

        out.beginObject();

        // A null Schedule still produces an empty object {} rather than JSON null, because
        // beginObject and endObject run either way.
        if (value != null) {

            out.name("StartDate").value("");
            out.name("ScheduleTime").value("");
            out.name("CreatedDateUTC").value("");
            out.name("CreatedDateDTO").value("");
            out.name("UpdatedDateUTC").value("");
            out.name("UpdatedDateDTO").value("");
        }

        out.endObject();
    }

    @Override
    public Schedule read(JsonReader in) throws IOException {
        return null;
    }
}
