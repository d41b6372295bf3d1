/*
 * Contract for sources that emit article lists as an RxJava Observable.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import java.util.List;

import evtetor.off_the_grid.data.Article;

public interface ArticlesDataSource {
    Observable<List<Article>> getArticles();
}
