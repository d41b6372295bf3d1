/*
 * Holds four flags saying whether to show the tutorial on the home, whitelist, schedule and
 * apps-whitelist screens. They are set once in the constructor, and the class has no setters.
 */
package evtetor.off_the_grid.data;

public class Tutorial {

  private boolean mDisplayTutorialHome;

  private boolean mDisplayTutorialWhitelist;

  private boolean mDisplayTutorialSchedule;

  private boolean mDisplayTutorialAppsWhitelist;

  /**
   * Package-private: only classes in evtetor.off_the_grid.data can create a Tutorial.
   */
  Tutorial(final boolean shouldDisplayTutorialHome, final boolean shouldDisplayTutorialWhitelist, final boolean shouldDisplayTutorialSchedule,
           final boolean shouldDisplayTutorialAppsWhitelist) {
    mDisplayTutorialHome = shouldDisplayTutorialHome;
    mDisplayTutorialWhitelist = shouldDisplayTutorialWhitelist;
    mDisplayTutorialSchedule = shouldDisplayTutorialSchedule;
    mDisplayTutorialAppsWhitelist = shouldDisplayTutorialAppsWhitelist;
  }

  public boolean shouldDisplayTutorialAppsWhitelist() {
    return mDisplayTutorialAppsWhitelist;
  }

  public boolean shouldDisplayTutorialHome() {
    return mDisplayTutorialHome;
  }

  public boolean shouldDisplayTutorialSchedule() {
    return mDisplayTutorialSchedule;
  }

  public boolean shouldDisplayTutorialWhitelist() {
    return mDisplayTutorialWhitelist;
  }

}
