/*
 * Declares the two roles of the FAQ screen: a view that shows a loading state, a QA list or an
 * empty state, and a presenter that only inherits its base methods.
 */
package evtetor.off_the_grid.about;

import java.util.List;

import evtetor.off_the_grid.BaseReactivePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.QA;

public class AboutFAQContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showAllQAs(List<QA> tasks);

        void showNoQAs();

    }

    interface Presenter extends BaseReactivePresenter {

    }

}
