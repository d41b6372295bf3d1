/*
 * Declares an empty abstract class that has no fields or methods.
 */
package evtetor.off_the_grid.scheduleform;

public abstract class ScheduleFormBase  {
}
