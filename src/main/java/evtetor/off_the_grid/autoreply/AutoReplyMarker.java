/*
 * Declares an empty abstract class with no members or behavior.
 */
package evtetor.off_the_grid.autoreply;

public abstract class AutoReplyMarker {
}
