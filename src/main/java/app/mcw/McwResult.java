/*
 * Immutable pair of an MCW error and service state that is stored as the session's operation
 * result; success results carry a null error.
 */
package app.mcw;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;

public final class McwResult {

	public final MCWError error;
	public final MCWServiceState state;

	public McwResult(MCWError error, MCWServiceState state) {
		this.error = error;
		this.state = state;
	}

}
