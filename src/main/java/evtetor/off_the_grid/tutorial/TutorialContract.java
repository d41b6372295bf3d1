/*
 * Pairs the tutorial presenter and view: the presenter advances or ends the sequence, and the view
 * draws targets and moves between steps.
 */
package evtetor.off_the_grid.tutorial;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;

interface TutorialContract {

    interface Presenter extends BasePresenter {

        public void ended();
    }

    interface View extends BaseView<Presenter> {

        public void showTarget(int x, int y, int width, int height);

        public void viewContinue(int[] view, int[] targets);

        public void finishTutorial();
    }
}
