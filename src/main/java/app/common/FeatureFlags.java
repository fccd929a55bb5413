package app.common;

/** Feature switches stored in the preferences (set from the FI configuration). */
public final class FeatureFlags {
    public static final String SHOW_EXPIRED_SCHEDULE_TRANSFER = "showExpiredScheduleTransfer";

    private FeatureFlags() {
    }

    public static boolean isShowExpiredScheduleTransfer() {
        return PreferenceStore.getBoolean(SHOW_EXPIRED_SCHEDULE_TRANSFER, false);
    }
}
