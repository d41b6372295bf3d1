package evtetor.off_the_grid.data.source;

import c4.m_2;

/**
 * Supplies articles. ArticlesRepository forwards every call to its remote implementation.
 */
public interface ArticlesDataSource {
    m_2 getArticles();
}
