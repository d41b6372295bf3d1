package evtetor.off_the_grid.data.source;

import c4.m_2;

/**
 * Supplies Q&A entries. QARepository forwards to its remote source.
 */
public interface QADataSource {
    m_2 getQAs();
}
