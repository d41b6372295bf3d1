/*
 * Contract for presenters that are started through a single start call.
 */
package evtetor.off_the_grid;

public interface BasePresenter {

	void start();
}
