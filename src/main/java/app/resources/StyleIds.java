/*
 * Groups twenty-two non-final static int values in an abstract class with no other members,
 * ascending with the item number. The names skip no number, but the values have gaps, such as
 * item4 at 2131492926 followed by item5 at 2131492928.
 */
package app.resources;

public abstract class StyleIds {

    public static int item1 = 2131492923;

    public static int item2 = 2131492924;

    public static int item3 = 2131492925;

    public static int item4 = 2131492926;

    public static int item5 = 2131492928;

    public static int item6 = 2131492929;

    public static int item7 = 2131492930;

    public static int item8 = 2131492931;

    public static int item9 = 2131492932;

    public static int item10 = 2131492933;

    public static int item11 = 2131492934;

    public static int item12 = 2131492935;

    public static int item13 = 2131492974;

    public static int item14 = 2131492975;

    public static int item15 = 2131492977;

    public static int item16 = 2131492979;

    public static int item17 = 2131492982;

    public static int item18 = 2131492983;

    public static int item19 = 2131492984;

    public static int item20 = 2131492985;

    public static int item21 = 2131492987;

    public static int item22 = 2131492988;

}
