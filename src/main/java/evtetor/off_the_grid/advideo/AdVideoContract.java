/*
 * Declares the ad screen's two roles: a view that reports connectivity, loads the ad and ends
 * either plainly or with an unlock, and a presenter that reacts to ad events.
 */
package evtetor.off_the_grid.advideo;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;

public interface AdVideoContract {


    interface View extends BaseView<Presenter> {


        boolean isNetworkConnected();

        void loadAdMobVideo();

        void showNoNetworkConnection();

        void terminateView();

        void unlockAndTerminate();



    }


    interface Presenter extends BasePresenter {
        void onAdMobReady();

        void onRewarded();

        void onVideoCanceled();

        void onVideoLoadFailed();
    }


}
