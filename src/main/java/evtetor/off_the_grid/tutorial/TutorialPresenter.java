/*
 * Drives one tutorial step from parallel arrays, where layout i goes with targets 4i to 4i+3.
 */
package evtetor.off_the_grid.tutorial;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.source.TutorialRepository;

public class TutorialPresenter implements TutorialContract.Presenter {

    private TutorialContract.View mView;
    private int[] mViewType;
    private int[] mTargets;
    private TutorialRepository mTutorialRepository;

    TutorialPresenter(
            TutorialContract.View view,
            int[] layouts,
            int[] targets,
            TutorialRepository tutorialRepository) {

        mView = view;
        mTargets = targets;
        mTutorialRepository = tutorialRepository;
        mViewType = layouts;
        mView.setPresenter(this);
    }

    @Override
    public void ended() {

        // Another step needs a second layout and a second rectangle; otherwise the tutorial
        // closes.
        if (mViewType.length < 2 || mTargets.length < 8) {
            mView.finishTutorial();
            return;
        }

        // Drops the current step, so layouts {A, B, C} with 12 targets continue as {B, C} with the
        // last 8.
        int[] shortViewType = new int[mViewType.length - 1];
        int[] shortTargetType = new int[mTargets.length - 4];
        System.arraycopy(mViewType, 1, shortViewType, 0, shortViewType.length);
        System.arraycopy(mTargets, 4, shortTargetType, 0, shortTargetType.length);
        mView.viewContinue(shortViewType, shortTargetType);
    }

    @Override
    public void start() {

        // Records that the tutorial matching the first layout was seen; other layouts record
        // nothing.
        if (mViewType[0] == R.layout.tutorial_home_screen) {
            mTutorialRepository.setTutorialHomeViewed();
        } else if (mViewType[0] == R.layout.tutorial_schedule_screen) {
            mTutorialRepository.setTutorialScheduleViewed();
        } else if (mViewType[0] == R.layout.tutorial_whitelist_screen) {
            mTutorialRepository.setTutorialWhitelistViewed();
        }

        // Reads the first four ints as x, y, width and height, so mTargets needs at least four
        // entries.
        mView.showTarget(
                mTargets[0],
                mTargets[1],
                mTargets[2],
                mTargets[3]
        );
    }
}
