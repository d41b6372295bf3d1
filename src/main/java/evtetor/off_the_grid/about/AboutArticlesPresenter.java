/*
 * Loads articles from the repository for the articles view and routes article clicks. subscribe
 * starts a load: it shows the spinner and drops earlier subscriptions, then fetches on the
 * computation scheduler and delivers on the UI scheduler. A non-empty list is shown, while an
 * empty one clears the list and shows the empty state. unSubscribe cancels a load that is still in
 * flight.
 */
package evtetor.off_the_grid.about;

import com.google.common.base.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import evtetor.off_the_grid.data.Article;
import evtetor.off_the_grid.data.source.ArticlesRepository;
import evtetor.off_the_grid.util.BaseSchedulerProvider;

public class AboutArticlesPresenter implements AboutArticlesContract.Presenter {

    private ArticlesRepository mRepository;
    private AboutArticlesContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    private CompositeDisposable mCompositeDisposable;

    public AboutArticlesPresenter(ArticlesRepository articlesRepository,
                           AboutArticlesContract.View view,
                           BaseSchedulerProvider schedulerProvider) {
        this.mRepository = Preconditions.checkNotNull(articlesRepository, "Repository cannot be null");
        this.mView = Preconditions.checkNotNull(view, "View cannot be null!");
        this.mView.setPresenter(this);
        this.mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider,
                "schedulerProvider cannot be null");
        this.mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {
        loadArticles();
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    private void loadArticles() {
        // A failure reported with a throwable turns the indicator off and shows the empty-state
        // view.
        mView.setLoadingIndicator(true);

        // Clearing first means a second subscribe, for example after the fragment resumes again,
        // drops the older load instead of running two at once.
        mCompositeDisposable.clear();

        Disposable subscription = mRepository.getArticles()
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(this::processArticles,
                        throwable -> {
                            mView.setLoadingIndicator(false);
                            mView.showNoArticles();
                        }, () -> {});
        mCompositeDisposable.add(subscription);
    }

    private void processArticles(List<Article> list) {
        mView.setLoadingIndicator(false);

        // An empty list passes null so the adapter reports zero rows, and the empty-state panel is
        // then shown.
        if (list.isEmpty()) {
            mView.showAllArticles(null);
            mView.showNoArticles();
        } else {
            mView.showAllArticles(list);
        }
    }

    @Override
    public void articleClicked(Article clickedArticle) {
        // An empty URL string shows the broken-link message instead of opening a browser. The URL
        // must not be null, since isEmpty is called on it.
        if (!clickedArticle.getUrl().isEmpty()) {
            mView.showBrowser(clickedArticle.getUrl());
        } else {
            mView.showErrorNoLink();
        }
    }
}
