package errors;

import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;

/** Builds an error status that shows a plain message and then takes the given action. */
public class ErrorStatusFactory {

    public static ErrorStatus create(ErrorStatus.Action action, String message) {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.message = message;
        container.errorDescription = message;
        return new ErrorStatus(action, container);
    }

    public ErrorStatus createErrorStatus(ErrorStatus.Action action, String message) {
        return create(action, message);
    }
}
