package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

/**
 * Supplies articles. ArticlesRepository forwards every call to its remote implementation.
 */
public interface ArticlesDataSource {
    Observable getArticles();
}
