/*
 * Pairs the view and presenter for one app's auto-reply settings screen: the presenter pushes the
 * title, enabled state and messages to the view, and the view reports save and cancel back.
 */
package evtetor.off_the_grid.settingsdetail;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;

public class SettingsDetailContract {

    public interface View extends BaseView<Presenter> {

        void close();

        void showApp(String message);

        void showEnable(boolean enabled);

        void showTitle(String title);

        void showWhitelisted(String whitelistedMessage);

    }

    public interface Presenter extends BasePresenter {

        void cancel();

        void save(boolean enable, String message);

        void saveWhitelisted(String message);

    }

}
