/*
 * Turns a ChartModel into a JSON object of its start date, end date and aggregate, passing each
 * date through Joda's DateTime so it is written as ISO 8601 text with the zone offset.
 */
package melvanex.Pacesetter.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

import melvanex.Pacesetter.models.ChartModel;

/**
 * Writes a ChartModel's dates as ISO 8601 text with their offset.
 */
public class ChartModelSerializer implements JsonSerializer<ChartModel> {

    @Override
    public JsonElement serialize(ChartModel src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // A null date stays a null property rather than reaching the DateTime constructor.
        json.addProperty("StartDate", src.getStartDate() == null ? null : new DateTime(src.getStartDate()).toString());
        json.addProperty("EndDate", src.getEndDate() == null ? null : new DateTime(src.getEndDate()).toString());
        json.addProperty("Aggregate", src.getAggregate());
        return json;
    }
}
