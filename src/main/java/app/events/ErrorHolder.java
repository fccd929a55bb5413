/*
 * Wraps an MCWError in a mutable holder passed as one object.
 */
package app.events;

import com.banking.bankinglibrary.mcw.MCWError;

public final class ErrorHolder {
    public MCWError error;

    public ErrorHolder(MCWError error) {
        this.error = error;
    }
}
