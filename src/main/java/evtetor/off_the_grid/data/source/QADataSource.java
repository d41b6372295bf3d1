/*
 * Contract for sources that emit lists of QA items as an Observable.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

import java.util.List;

import evtetor.off_the_grid.data.QA;

public interface QADataSource {
    Observable<List<QA>> getQAs();
}
