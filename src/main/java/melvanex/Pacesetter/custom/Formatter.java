package melvanex.Pacesetter.custom;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats values for display.
 */
public class Formatter {

    /**
     * A day of a graph's date range, e.g. "Mar 9, 2026".
     */
    public static String formatDateGraph(Date date) {
        return new SimpleDateFormat("MMM d, yyyy").format(date);
    }
}
