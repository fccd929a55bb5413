package events;

import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

/**
 * Error event for a MAIS response that could not be parsed
 */
public final class ParseErrorEvent extends MAISErrorEvent {
    public ParseErrorEvent(MAISEventEnum type, MAISParserException e) {
        // Has no error info. The parser exception is kept as cause and the error is typed
        // PARSE_ERROR.
        super(type, null, NotificationResponseErrorEnum.PARSE_ERROR, e);
    }
}
