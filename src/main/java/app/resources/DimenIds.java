/*
 * Groups thirty-five static int values in an abstract class with no other members. The fields
 * item10 through item35 are declared first and item1 through item9 after them, yet the values
 * ascend in declaration order, so the item numbers do not follow value order. Being non-final, the
 * fields are not constant expressions and can be reassigned.
 */
package app.resources;

public abstract class DimenIds {

    /**
     * Smallest value in the class; the run from item10 up to item35 comes before item1.
     */
    public static int item10 = 2131165315;

    public static int item11 = 2131165329;

    public static int item12 = 2131165333;

    public static int item13 = 2131165334;

    public static int item14 = 2131165339;

    public static int item15 = 2131165344;

    public static int item16 = 2131165353;

    public static int item17 = 2131165354;

    public static int item18 = 2131165357;

    public static int item19 = 2131165359;

    public static int item20 = 2131165360;

    public static int item21 = 2131165411;

    public static int item22 = 2131165412;

    public static int item23 = 2131165413;

    public static int item24 = 2131165414;

    public static int item25 = 2131165416;

    public static int item26 = 2131165447;

    public static int item27 = 2131165448;

    public static int item28 = 2131165450;

    public static int item29 = 2131165454;

    public static int item30 = 2131165455;

    public static int item31 = 2131165456;

    public static int item32 = 2131165468;

    public static int item33 = 2131165469;

    public static int item34 = 2131165470;

    public static int item35 = 2131165471;

    /**
     * item1 follows directly above item35 in value, so sorting by name and sorting by value give
     * different orders.
     */
    public static int item1 = 2131165472;

    public static int item2 = 2131165494;

    public static int item3 = 2131165496;

    public static int item4 = 2131165515;

    public static int item5 = 2131165536;

    public static int item6 = 2131165538;

    public static int item7 = 2131165544;

    public static int item8 = 2131165545;

    public static int item9 = 2131165546;

}
