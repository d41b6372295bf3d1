/*
 * Fetches the QA list from the repository on the computation scheduler and delivers it on the UI
 * scheduler to the view. subscribe starts a load and unSubscribe drops it. Because each load
 * clears the CompositeDisposable first, the container holds at most the current load. Results and
 * errors both end by turning the loading indicator off.
 */
package evtetor.off_the_grid.about;

import com.google.common.base.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import evtetor.off_the_grid.data.QA;
import evtetor.off_the_grid.data.source.QARepository;
import evtetor.off_the_grid.util.BaseSchedulerProvider;

/**
 * Retrieves the QAs and updates the UI ({@link AboutFAQFragment}) as required.
 */
public class AboutFAQPresenter implements AboutFAQContract.Presenter {

    private QARepository mRepository;

    private AboutFAQContract.View mView;

    private BaseSchedulerProvider mSchedulerProvider;

    private CompositeDisposable mCompositeDisposable;

    public AboutFAQPresenter( QARepository repository, AboutFAQContract.View view,
                             BaseSchedulerProvider schedulerProvider) {

        mRepository = Preconditions.checkNotNull(repository, "Repository cannot be null");
        mView = Preconditions.checkNotNull(view, "View cannot be null!");
        // Registers itself with the view during construction, so the view can call subscribe
        // without any further wiring.
        mView.setPresenter(this);
        mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Loads the QAs from the repository.
     */
    private void loadQAs() {
        // The indicator is turned off on a result or an error; an error also shows the no-QAs
        // view.
        mView.setLoadingIndicator(true);

        // Disposes of any load still running, so two resumes in a row leave only the latest
        // subscription delivering results.
        mCompositeDisposable.clear();
        Disposable disposable = mRepository
                .getQAs()
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(
                        this::processQAs
                        ,throwable -> {
                            mView.setLoadingIndicator(false);
                            mView.showNoQAs();
                        }
                        ,()->{}
                );

         mCompositeDisposable.add(disposable);


    }

    private void processQAs(List<QA> qas) {
        mView.setLoadingIndicator(false);
        // An empty list sends null so the adapter shows no rows, not even its header, and then
        // reveals the empty-state panel instead.
        if (qas.isEmpty()) {
            mView.showAllQAs(null);
            mView.showNoQAs();
        } else {
            mView.showAllQAs(qas);
        }
    }


    @Override
    public void subscribe() {
        loadQAs();

    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();

    }



}
