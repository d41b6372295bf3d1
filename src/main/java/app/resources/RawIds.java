/*
 * Groups twenty-two non-final static int values in an abstract class with no other members; any
 * code may read or overwrite them.
 */
package app.resources;

public abstract class RawIds {

    public static int item1 = 2131886439;

    public static int item2 = 2131886493;

    public static int item3 = 2131886500;

    public static int item4 = 2131886502;

    public static int item5 = 2131886722;

    public static int item6 = 2131886724;

    public static int item7 = 2131886725;

    public static int item8 = 2131886726;

    public static int item9 = 2131886727;

    public static int item10 = 2131886728;

    public static int item11 = 2131886730;

    public static int item12 = 2131886731;

    public static int item13 = 2131886743;

    public static int item14 = 2131886744;

    public static int item15 = 2131886752;

    /**
     * Unlike the rest of the class, item16's value is larger than item17's, so sorting by name and
     * sorting by value differ at this pair.
     */
    public static int item16 = 2131886770;

    public static int item17 = 2131886766;

    public static int item18 = 2131886771;

    public static int item19 = 2131886772;

    public static int item20 = 2131886775;

    public static int item21 = 2131886779;

    public static int item22 = 2131886820;

}
