/*
 * Presenter contract; ControllerPresenter implements it by forwarding each call to its view.
 */
package app.presenter;

public interface Presenter {

	void start();

	void stop();

	void reset();

	void showMessage(final String message);

}
