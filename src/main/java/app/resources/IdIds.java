/*
 * Holds nine static int values in ascending order; as plain non-final fields they are not constant
 * expressions, so they cannot be switch labels.
 */
package app.resources;

public abstract class IdIds {

    public static int item1 = 2131099765;

    public static int item2 = 2131099769;

    public static int item3 = 2131099770;

    public static int item4 = 2131099771;

    public static int item5 = 2131099772;

    public static int item6 = 2131099837;

    public static int item7 = 2131099855;

    public static int item8 = 2131099856;

    public static int item9 = 2131099859;

}
