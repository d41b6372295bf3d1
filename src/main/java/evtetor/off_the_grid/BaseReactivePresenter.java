/*
 * Contract for presenters that subscribe to their sources and later unsubscribe.
 */
package evtetor.off_the_grid;

public interface BaseReactivePresenter {
    void subscribe();

    void unSubscribe();

}
