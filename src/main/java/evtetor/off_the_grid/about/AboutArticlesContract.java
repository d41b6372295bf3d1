package evtetor.off_the_grid.about;

import java.util.List;

import evtetor.off_the_grid.BaseReactivePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.Article;

/**
 * Pairs the view and presenter interfaces of the articles screen. The view shows loading, the
 * article list, an empty state, a broken-link error or a browser, and the presenter reacts to
 * article clicks.
 */
public class AboutArticlesContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showAllArticles(List<Article> list);

        void showBrowser(String link);

        void showNoArticles();

        void showErrorNoLink();
    }

    interface Presenter extends BaseReactivePresenter {

        void articleClicked(Article clickedArticle);

    }
}
