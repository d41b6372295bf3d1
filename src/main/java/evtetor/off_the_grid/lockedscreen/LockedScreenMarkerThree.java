/*
 * Declares an abstract class with an empty body and no members.
 */
package evtetor.off_the_grid.lockedscreen;

public abstract class LockedScreenMarkerThree {}
