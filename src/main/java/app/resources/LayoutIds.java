/*
 * Holds four non-final static ints; item1 and item2 are adjacent values.
 */
package app.resources;

public abstract class LayoutIds {

    public static int item1 = 2130837505;
    public static int item2 = 2130837506;

    public static int item3 = 2130837523;

    public static int item4 = 2130837524;

}
