/*
 * Reads the marketing-permission flag from a store built fresh from the hashed device id on each
 * call, and returns true only when the flag exists and is stored as false.
 */
package app.deeplink;

import app.bridge.util.SecurityHelper;
import app.common.LaunchTimer;

import com.banking.bankinglibrary.utils.Utils;

public final class MarketingPermissions {

	public static LaunchTimer getPreferences() {
		return new LaunchTimer(SecurityHelper.getHashedDeviceId());
	}

	public static boolean consumeMarketingPermissionGrant() {
		if (getPreferences().contains("MARKETING_SETTING_PERMISSION_GRANTED")) {
			Utils.logError();
			return !getPreferences().getBoolean("MARKETING_SETTING_PERMISSION_GRANTED", true);
		} else {
			Utils.logError();
			return false;
		}
	}
}
