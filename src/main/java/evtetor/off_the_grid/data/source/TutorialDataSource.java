/*
 * Declares five tutorial screens, each with a query for whether its tutorial should still be shown
 * and a setter that marks it viewed.
 */
package evtetor.off_the_grid.data.source;

public interface TutorialDataSource {
    boolean getShouldDisplayTutorialAppsWhitelist();

    boolean getShouldDisplayTutorialHome();
    boolean getShouldDisplayTutorialHomeTimer();

    boolean getShouldDisplayTutorialSchedule();


    boolean getShouldDisplayTutorialWhitelist();


    void setTutorialAppsWhitelistViewed();
    void setTutorialHomeTimerViewed();


    void setTutorialHomeViewed();

    void setTutorialScheduleViewed();


    void setTutorialWhitelistViewed();
}
