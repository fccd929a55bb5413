// Stand-in for the Adobe ADMS measurement session (com.adobe.adms.measurement.ADMS_Measurement): holds the settings it is given and sends nothing.
package measurement;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_MeasurementBase;

public final class AnalyticsSession {
    public static final AnalyticsSession sharedInstance = new AnalyticsSession();

    public boolean unknownVisitorsIgnored;
    public Context context;

    public static final class Holder {
        public static final ADMS_MeasurementBase measurement = new ADMS_MeasurementBase();

        private Holder() {
        }
    }

    private AnalyticsSession() {
    }

    public static void start(Context context) {
        synchronized (sharedInstance) {
            sharedInstance.context = context.getApplicationContext();
        }
    }
}
