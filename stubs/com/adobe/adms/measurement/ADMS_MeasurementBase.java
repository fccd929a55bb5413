// Stand-in for the Adobe ADMS measurement library (com.adobe.adms.measurement): keeps the tracking settings it is given and sends nothing.
package com.adobe.adms.measurement;

import java.util.HashMap;
import java.util.Map;

public class ADMS_MeasurementBase {
    /** Report suite ids. */
    public String b;
    /** Tracking server. */
    public String c;
    /** Offline tracking enabled. */
    public boolean d;
    /** Debug logging enabled. */
    public boolean e;
    /** SSL enabled. */
    public boolean f;

    private final Map<Integer, String> props = new HashMap<>();
    private final Map<Integer, String> eVars = new HashMap<>();

    /** Normalises a comma-separated list of report suite ids. */
    public static String b(String rsid) {
        if (rsid == null) {
            return null;
        }
        return rsid.replace(" ", "");
    }

    /** Sets prop number index. */
    public void q(int index, String value) {
        props.put(index, value);
    }

    /** Sets eVar number index. */
    public void r(int index, String value) {
        eVars.put(index, value);
    }
}
