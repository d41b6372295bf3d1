package evtetor.off_the_grid;

/**
 * Base interface for any view/screen
 *
 * @param <T> the type of presenter for these view specifying the contract
 */

public interface BaseView<T> {

    /**
     * Connects this view to its presenter of type T.
     */
    void setPresenter(T presenter);
}
