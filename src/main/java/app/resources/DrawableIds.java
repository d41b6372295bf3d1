/*
 * Holds seven non-final static ints that ascend with the item number; any code can read or
 * reassign them.
 */
package app.resources;

public abstract class DrawableIds {

    public static int item1 = 2131230882;

    public static int item2 = 2131230893;

    public static int item3 = 2131230901;

    public static int item4 = 2131230946;

    public static int item5 = 2131230947;

    public static int item6 = 2131230949;

    public static int item7 = 2131230954;

}
