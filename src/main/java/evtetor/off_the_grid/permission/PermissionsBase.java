/*
 * Declares an empty abstract class with no fields or methods.
 */
package evtetor.off_the_grid.permission;

public abstract class PermissionsBase {
}
