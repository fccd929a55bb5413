/*
 * Forwards each presenter call to the CardHubView in the public controller field, reaching it
 * through getController, which throws while the field is null.
 */
package app.presenter;

import views.CardHubView;
import kotlin.jvm.internal.Intrinsics;

public final class ControllerPresenter implements Presenter {

	public CardHubView controller;

	@Override
	public void start() {
		getController().onStart();
	}

	@Override
	public void stop() {
		getController().onStop();
	}

	@Override
	public void reset() {
		getController().onReset();
	}

	/**
	 * The view is stopped before the message is shown.
	 */
	@Override
	public void showMessage(final String message) {
		getController().onStop();
		getController().showMessage(message);
	}

	public CardHubView getController() {
		if (controller == null) {
			// controller has not been set yet
			Intrinsics.throwUninitializedPropertyAccessException("controller");
			// The call above always throws, so this throw only ends the branch for Java's flow
			// checks.
			throw null;
		}

		return controller;
	}

}
