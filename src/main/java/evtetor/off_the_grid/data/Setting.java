/*
 * Immutable settings snapshot: a violation counter, a hardcore-mode flag, two long values named
 * next decrease and OTG until, and an OTG name. All five fields are final and set once in the
 * constructor.
 */
package evtetor.off_the_grid.data;

public final class Setting {

  private final int mTimesViolatedTroll;

  private final boolean mHardcoreModeEnabled;

  private final long mNextDecrease;

  private final long mOTGUntil;

  private final String mOTGName;

  public Setting(final int timesViolatedTroll, boolean hardcoreModeEnabled, final long nextDecrease, long otgUntil, String otgName) {
    mTimesViolatedTroll = timesViolatedTroll;
    mHardcoreModeEnabled = hardcoreModeEnabled;
    mNextDecrease = nextDecrease;
    mOTGUntil = otgUntil;
    mOTGName = otgName;
  }

  public long getNextDecrease() {
    return mNextDecrease;
  }

  public String getOTGName() {
    return mOTGName;
  }

  public long getOTGUntil() {
    return mOTGUntil;
  }

  public int getTimesViolatedTroll() {
    return mTimesViolatedTroll;
  }

  public boolean isHardcoreModeEnabled() {
    return mHardcoreModeEnabled;
  }
}
