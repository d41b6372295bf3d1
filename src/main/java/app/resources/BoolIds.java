/*
 * Holds two static int values; being non-final, each can be reassigned at run time.
 */
package app.resources;

public abstract class BoolIds {

    public static int item1 = 2131361794;

    public static int item2 = 2131361808;

}
