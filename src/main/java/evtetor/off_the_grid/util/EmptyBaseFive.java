/*
 * Declares an empty abstract class; it has no declared fields or methods.
 */
package evtetor.off_the_grid.util;

public abstract class EmptyBaseFive {
}
