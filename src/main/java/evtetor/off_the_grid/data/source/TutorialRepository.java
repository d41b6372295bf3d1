/*
 * Hands out one shared TutorialDataSource whose methods each forward, without change, to the
 * TutorialLocalDataSource given to the first getInstance call.
 */
package evtetor.off_the_grid.data.source;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.local.TutorialLocalDataSource;

public class TutorialRepository implements TutorialDataSource {

    /**
     * Set once and never null; checkNotNull in the constructor throws NullPointerException on a
     * null source.
     */
    private final TutorialLocalDataSource mTutorialDataSource;

    /**
     * Null until the first getInstance; nothing in this class resets it afterwards.
     */
    private static TutorialRepository INSTANCE = null;

    private TutorialRepository(TutorialLocalDataSource tutorialDataSource) {
        mTutorialDataSource = Preconditions.checkNotNull(tutorialDataSource);
    }

    /**
     * Later calls return the existing repository and ignore their argument, so the first source
     * passed in stays in use.
     */
    public static TutorialRepository getInstance(TutorialLocalDataSource tutorialDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new TutorialRepository(tutorialDataSource);
        }
        return INSTANCE;
    }

    @Override
    public boolean getShouldDisplayTutorialAppsWhitelist() {
        return mTutorialDataSource.getShouldDisplayTutorialAppsWhitelist();
    }

    @Override
    public boolean getShouldDisplayTutorialHome() {
        return mTutorialDataSource.getShouldDisplayTutorialHome();
    }

    @Override
    public boolean getShouldDisplayTutorialHomeTimer() {
        return mTutorialDataSource.getShouldDisplayTutorialHomeTimer();
    }

    @Override
    public boolean getShouldDisplayTutorialSchedule() {
        return mTutorialDataSource.getShouldDisplayTutorialSchedule();
    }

    @Override
    public boolean getShouldDisplayTutorialWhitelist() {
        return mTutorialDataSource.getShouldDisplayTutorialWhitelist();
    }

    /**
     * Each setter only forwards; whether the matching getter then returns false is up to the local
     * source.
     */
    @Override
    public void setTutorialAppsWhitelistViewed() {
        mTutorialDataSource.setTutorialAppsWhitelistViewed();
    }

    @Override
    public void setTutorialHomeTimerViewed() {
        mTutorialDataSource.setTutorialHomeTimerViewed();

    }

    @Override
    public void setTutorialHomeViewed() {
        mTutorialDataSource.setTutorialHomeViewed();
    }

    @Override
    public void setTutorialScheduleViewed() {
        mTutorialDataSource.setTutorialScheduleViewed();

    }

    @Override
    public void setTutorialWhitelistViewed() {
        mTutorialDataSource.setTutorialWhitelistViewed();

    }
}
