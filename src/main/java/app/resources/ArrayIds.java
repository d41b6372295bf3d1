/*
 * Holds one static int, read as ArrayIds.item1; it is not final, so any code may reassign it.
 */
package app.resources;

public abstract class ArrayIds {

    public static int item1 = 2131689472;

}
