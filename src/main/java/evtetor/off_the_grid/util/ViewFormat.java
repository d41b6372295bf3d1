package evtetor.off_the_grid.util;

/**
 * Class that handles format of a view.
 */

public class ViewFormat {

    /**
     * Format a date into something readable to the user.
     * Each text is a format pattern applied to the value at the same position.
     */
    public static String getDateFormat(String hourText, String minuteText, String secondText, String dayText, String monthText,
                                       String yearText, long second, long minute, long hour, long day, long month, long year) {
        // Each value is passed as a String, so every pattern needs %s. A %d would throw
        // IllegalFormatConversionException.
        StringBuilder dateFormatted = new StringBuilder();

        // Each appended part ends with a space, so a non-empty result has a trailing space. If
        // nothing is appended, the result is "".
        if (second > 0) {
            String formattedDate = String.format(hourText, String.valueOf(second));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (minute > 0) {
            String formattedDate = String.format(minuteText, String.valueOf(minute));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (hour > 0) {
            String formattedDate = String.format(secondText, String.valueOf(hour));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (day > 0) {
            String formattedDate = String.format(dayText, String.valueOf(day));
            dateFormatted.append(formattedDate).append(" ");
        }
        // Unlike the fields above, month and year are written even when 0. Only negative values
        // are left out.
        if (month >= 0) {
            String formattedDate = String.format(monthText, String.valueOf(month));
            dateFormatted.append(formattedDate).append(" ");
        }
        if (year >= 0) {
            String formattedDate = String.format(yearText, String.valueOf(year));
            dateFormatted.append(formattedDate).append(" ");
        }

        return dateFormatted.toString();
    }
}
