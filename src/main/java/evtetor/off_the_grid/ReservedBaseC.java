/*
 * Empty abstract class with no fields or methods to inherit.
 */
package evtetor.off_the_grid;

public abstract class ReservedBaseC {
}
