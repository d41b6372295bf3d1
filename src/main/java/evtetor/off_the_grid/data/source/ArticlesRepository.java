package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.remote.ArticlesRemoteDataSource;

/**
 * Singleton that forwards article requests to one remote data source.
 */
public class ArticlesRepository implements ArticlesDataSource {

    private static ArticlesRepository INSTANCE = null;

    private final ArticlesRemoteDataSource mArticlesRemoteDataSource;

    /**
     * Returns the remote result as is. Nothing is stored locally here.
     */
    private Observable getAndSaveRemoteTasks() {
        return mArticlesRemoteDataSource.getArticles();
    }

    @Override
    public Observable getArticles() {
        return getAndSaveRemoteTasks();
    }

    // Prevent direct instantiation.
    private ArticlesRepository(ArticlesRemoteDataSource mArticlesRemoteDataSource) {
        this.mArticlesRemoteDataSource = Preconditions.checkNotNull(mArticlesRemoteDataSource);
    }

    /**
     * Also tears down the remote source, so a later getInstance builds a new repository around
     * whatever source it is given.
     */
    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.mArticlesRemoteDataSource.destroyInstance();

            INSTANCE = null;
        }
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     * @param mArticlesRemoteDataSource  the remote data source
     */
    public static ArticlesRepository getInstance(ArticlesRemoteDataSource mArticlesRemoteDataSource) {
        // While an instance exists, the argument of later calls is ignored.
        if (INSTANCE == null) {
            INSTANCE = new ArticlesRepository(mArticlesRemoteDataSource);
        }
        return INSTANCE;
    }
}
