package edu.misania.tachl.mobileCMS.database;

import androidx.room.TypeConverter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Stores the Joda DateTime columns as milliseconds since the epoch and reads them back in UTC.
 */
public class DateTimeConverter {

    @TypeConverter
    public static Long fromDateTime(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getMillis();
    }

    @TypeConverter
    public static DateTime toDateTime(Long millis) {
        return millis == null ? null : new DateTime(millis, DateTimeZone.UTC);
    }
}
