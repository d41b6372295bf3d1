/*
 * Carries a numeric limit and an id that starts at 1 unless set; the no-argument constructor
 * leaves the limit at 0.
 */
package evtetor.off_the_grid.data;

public class AppConfig {

  private int mId = 1;

  private int mLimit;

  public AppConfig() {
  }

  public AppConfig(final int limit) {
    mLimit = limit;
  }

  public int getId() {
    return mId;
  }

  public int getLimit() {
    return mLimit;
  }

  public void setId(final int id) {
    mId = id;
  }

  public void setLimit(final int limit) {
    mLimit = limit;
  }

  @Override
  public String toString() {
    return "AppConfg:" + mLimit + " is its limite";
  }
}
