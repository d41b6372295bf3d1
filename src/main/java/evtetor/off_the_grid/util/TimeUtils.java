/*
 * Static helpers for plain hour and minute integers: adding minutes, picking AM or PM, padding for
 * display, ordering two times of day, and checking whether a time of day lies within an hour of
 * now. Apart from the last one, none of them reads the clock.
 */
package evtetor.off_the_grid.util;

import java.util.Calendar;

public class TimeUtils {

    public static final int DEFAULT_PLUS_MINUTES = 15;
    public static final int DEFAULT_PLUS_MINUTES_END = 60;

    public static int[] addExtraTime(int hour, int minute, int extraTime) {
        int totalMinutes = minute + extraTime;
        // The hour is not wrapped, so 23:50 plus 20 gives {24, 10}; callers must handle hours of
        // 24 and above.
        return new int[]{hour + totalMinutes / 60, totalMinutes % 60};
    }

    /**
     * @param hour hour to be checked
     * @return "AM" or "PM"
     */
    public static String getAmOrPm(int hour) {

        if (hour < 12) {
            return "AM";
        } else {
            return "PM";
        }
    }

    /**
     * @return hour string
     */
    public static String getDateFormatted(int hours, int minutes) {

        String dateFormatted = "";
        // Hours below 10 get a leading space and minutes a leading zero, so (7, 5) gives " 7 :
        // 05".
        dateFormatted = dateFormatted + (hours > 9 ? hours : " " + hours);
        dateFormatted = dateFormatted + " : ";
        dateFormatted = dateFormatted + (minutes > 9 ? String.valueOf(minutes) : "0" + String.valueOf(minutes));
        return dateFormatted;
    }

    /**
     * @return true if the initial time is later than or equal to the final time.
     */
    public static boolean isInitialDateGreaterThanFinal(int initialHour, int initialMinute, int finalHour, int finalMinute) {
        if (initialHour > finalHour) {
            return true;
        } else if (initialHour == finalHour) {
            // Equal times count as "greater", so 09:00 against 09:00 returns true.
            return initialMinute >= finalMinute;
        } else {
            return false;
        }
    }

    public static boolean isTimeInHourOrLess(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int onMinutes = hour * 60 + minute;
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int diffMinutes = Math.abs(onMinutes - nowMinutes);
        // Uses the shorter way around midnight: a time of 23:30 with now at 00:10 gives 1400,
        // which becomes 40, so the result is true.
        if (diffMinutes > (60 * 12)) diffMinutes = 60 * 24 - diffMinutes;
        return diffMinutes <= 60;
    }
}
