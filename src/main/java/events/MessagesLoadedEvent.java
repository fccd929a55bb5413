/*
 * Success event holding loaded messages, tagged GET_MESSAGES; its inherited toString prints only
 * the type.
 */
package events;

import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

public final class MessagesLoadedEvent extends MAISEvent {
    public final Messages messages;

    public MessagesLoadedEvent(Messages messages) {
        super(MAISEventEnum.GET_MESSAGES);
        this.messages = messages;
    }
}
