/*
 * Groups twenty-six non-final static int values under an abstract class, ascending with the item
 * number. Because they are not final, javac does not inline them into callers, so each read
 * returns the field's current value, and writing a field changes what every later reader sees.
 */
package app.resources;

public abstract class IntegerIds {

    public static int item1 = 2131296353;

    public static int item2 = 2131296378;

    public static int item3 = 2131296397;

    public static int item4 = 2131296398;

    /**
     * item5 through item14 are consecutive apart from one gap after item5: 2131296530, then
     * 2131296532 up to 2131296540.
     */
    public static int item5 = 2131296530;

    public static int item6 = 2131296532;

    public static int item7 = 2131296533;

    public static int item8 = 2131296534;

    public static int item9 = 2131296535;

    public static int item10 = 2131296536;

    public static int item11 = 2131296537;

    public static int item12 = 2131296538;

    public static int item13 = 2131296539;

    public static int item14 = 2131296540;

    public static int item15 = 2131296543;

    public static int item16 = 2131296545;

    public static int item17 = 2131296546;

    public static int item18 = 2131296549;

    public static int item19 = 2131296551;

    public static int item20 = 2131296555;

    public static int item21 = 2131296695;

    public static int item22 = 2131296696;

    public static int item23 = 2131296742;

    public static int item24 = 2131296743;

    public static int item25 = 2131296744;

    public static int item26 = 2131296807;

}
