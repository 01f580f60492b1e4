package edu.misania.tachl.mobileCMS.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class DateUtils {

    public static DateTime getCurrentDateTimeUTC() {
        return DateTime.now(DateTimeZone.UTC);
    }

    /**
     * The device's local time with its offset (a DateTimeOffset on the server).
     */
    public static String getCurrentDateTimeDTO() {
        return DateTime.now().toString(ISODateTimeFormat.dateTime());
    }
}
