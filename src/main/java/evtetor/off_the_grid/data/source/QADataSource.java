package evtetor.off_the_grid.data.source;

import io.reactivex.Observable;

/**
 * Supplies Q&A entries. QARepository forwards to its remote source.
 */
public interface QADataSource {
    Observable getQAs();
}
