/*
 * Groups seventeen static int values under an abstract class with no other members, and their
 * values ascend with the item number. The fields are not final, so they are not compile-time
 * constants: they cannot serve as switch case labels, and any code may overwrite them.
 */
package app.resources;

public abstract class ColorIds {

    public static int item1 = 2131820593;

    public static int item2 = 2131820594;

    public static int item3 = 2131820595;

    public static int item4 = 2131820597;

    public static int item5 = 2131820672;

    public static int item6 = 2131820677;

    public static int item7 = 2131820730;

    public static int item8 = 2131820731;

    public static int item9 = 2131820732;

    public static int item10 = 2131820735;

    public static int item11 = 2131820741;

    public static int item12 = 2131820746;

    public static int item13 = 2131820760;

    public static int item14 = 2131820761;

    public static int item15 = 2131820762;

    public static int item16 = 2131820763;

    public static int item17 = 2131820779;

}
