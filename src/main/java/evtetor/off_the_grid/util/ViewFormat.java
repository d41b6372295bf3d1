package evtetor.off_the_grid.util;

/**
 * Class that handles format of a view.
 */

public class ViewFormat {

    /**
     * Format a date into something readable to the user.
     * Each text is a format pattern applied to the value at the same position.
     */
    public static String getDateFormat(String yearText, String monthText, String dayText, String hourText, String minuteText,
                                       String secondText, long years, long months, long days, long hours, long minutes, long seconds) {
        // Each value is passed as a String, so every pattern needs %s. A %d would throw
        // IllegalFormatConversionException.
        StringBuilder dateFormatted = new StringBuilder();

        // Each appended part ends with a space, so a non-empty result has a trailing space. If
        // nothing is appended, the result is "".
        if (years > 0) {
            String formattedDate = String.format(yearText, String.valueOf(years));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (months > 0) {
            String formattedDate = String.format(monthText, String.valueOf(months));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (days > 0) {
            String formattedDate = String.format(dayText, String.valueOf(days));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (hours > 0) {
            String formattedDate = String.format(hourText, String.valueOf(hours));
            dateFormatted.append(formattedDate).append(" ");
        }
        // Unlike the fields above, minutes and seconds are written even when 0. Only negative
        // values are left out.
        if (minutes >= 0) {
            String formattedDate = String.format(minuteText, String.valueOf(minutes));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (seconds >= 0) {
            String formattedDate = String.format(secondText, String.valueOf(seconds));
            dateFormatted.append(formattedDate).append(" ");
        }

        return dateFormatted.toString();
    }
}
