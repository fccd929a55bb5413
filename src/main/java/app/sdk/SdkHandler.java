/*
 * Creates a single SdkHandler when the class loads and exposes it through the public static
 * instance field.
 */
package app.sdk;

public final class SdkHandler {

	public static SdkHandler instance=null;

	// Initialize singleton
	static {
		try {
			instance = new SdkHandler();
		} catch (Exception e) {
			throw new RuntimeException(e + " while creating SdkHandler instance"); //$NON-NLS-1$
		}
	}


	@Override
	public final void finalize() {
	}


}
