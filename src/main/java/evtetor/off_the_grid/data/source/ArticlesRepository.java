/*
 * Singleton repository that serves articles by passing each request to one remote data source and
 * returning that source's Observable unchanged, with no caching or merging. getInstance builds the
 * instance on its first call. destroyInstance tears the instance down together with the remote
 * source, so a later getInstance creates a fresh repository.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import java.util.List;

import evtetor.off_the_grid.data.Article;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.remote.ArticlesRemoteDataSource;

public class ArticlesRepository implements ArticlesDataSource {

    /**
     * Shared instance: null until the first getInstance call, and null again after
     * destroyInstance.
     */
    private static ArticlesRepository INSTANCE = null;

    private final ArticlesRemoteDataSource mArticlesRemoteDataSource;

    private Observable<List<Article>> getRemoteArticles() {
        return mArticlesRemoteDataSource.getArticles();
    }

    @Override
    public Observable<List<Article>> getArticles() {
        return getRemoteArticles();
    }

    // Prevent direct instantiation.
    private ArticlesRepository(ArticlesRemoteDataSource articlesRemoteDataSource) {
        this.mArticlesRemoteDataSource = Preconditions.checkNotNull(articlesRemoteDataSource);
    }

    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.mArticlesRemoteDataSource.destroyInstance();

            INSTANCE = null;
        }
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     * @param articlesRemoteDataSource  the remote data source
     */
    public static ArticlesRepository getInstance(ArticlesRemoteDataSource articlesRemoteDataSource) {
        // Only the first call's argument is used; while an instance exists, later calls return it
        // and ignore the source they pass.
        if (INSTANCE == null) {
            INSTANCE = new ArticlesRepository(articlesRemoteDataSource);
        }
        return INSTANCE;
    }
}
