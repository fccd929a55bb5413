/*
 * Base for successful MAIS events; each subclass passes its own fixed MAISEventEnum, and type
 * stays public and non-final.
 */
package events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

public abstract class MAISEvent  {
    public MAISEventEnum type;

    public MAISEvent(MAISEventEnum type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MAISEvent{" +
                "mType=" + type +
                '}';
    }
}
