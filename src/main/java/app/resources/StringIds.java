/*
 * Groups thirty-three non-final static int values in an abstract class. The values do not follow
 * item order: item1 to item7 are the largest, and from item8 on the values ascend from the
 * smallest up to item33, which sits just below item1. Non-final fields are not compile-time
 * constants and may be reassigned.
 */
package app.resources;

public abstract class StringIds {

    public static int item1 = 2130969252;

    public static int item2 = 2130969253;

    public static int item3 = 2130969299;

    public static int item4 = 2130969315;

    public static int item5 = 2130969329;

    public static int item6 = 2130969332;

    public static int item7 = 2130969356;

    /**
     * item8 holds the smallest value in the class; the ascending run restarts here.
     */
    public static int item8 = 2130968632;

    public static int item9 = 2130968662;

    public static int item10 = 2130968682;

    public static int item11 = 2130968720;

    public static int item12 = 2130968731;

    public static int item13 = 2130968746;

    public static int item14 = 2130968765;

    public static int item15 = 2130968766;

    public static int item16 = 2130968774;

    public static int item17 = 2130968775;

    public static int item18 = 2130968778;

    public static int item19 = 2130968782;

    public static int item20 = 2130968899;

    public static int item21 = 2130968901;

    public static int item22 = 2130968902;

    public static int item23 = 2130968948;

    public static int item24 = 2130969005;

    public static int item25 = 2130969125;

    public static int item26 = 2130969135;

    public static int item27 = 2130969138;

    public static int item28 = 2130969153;

    public static int item29 = 2130969195;

    public static int item30 = 2130969234;

    public static int item31 = 2130969235;

    public static int item32 = 2130969249;

    public static int item33 = 2130969250;

}
