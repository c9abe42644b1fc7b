package com.lanvara.shriramaarti;

/** TimeFormatter
 *
 * Formats a duration in milliseconds in a readable format.
 * Supports both minute:second and hour:min:sec formats.
 */
public class TimeFormatter {

    /**
     * Example: 3,725,000 ms gives "1:02:05"; 65,000 ms gives "01:05". Hours are not padded, and a
     * negative input produces negative parts.
     */
    public String formatDuration(long totalMillis) {

        int hours = (int) (totalMillis / 3600000);
        // Minutes past the hour, 0 to 59.
        int minutes = (int) (totalMillis % 3600000) / 60000;
        // Seconds past the minute, 0 to 59, with milliseconds dropped.
        int seconds = (int) (totalMillis % 60000) / 1000;

        String hourText = (hours > 0) ? hours + ":" : "";
        String secondText = (seconds < 10) ? "0" + seconds : "" + seconds;

        return (minutes < 10)
                ? hourText + "0" + minutes + ":" + secondText
                : hourText + minutes + ":" + secondText ;
    }

}
