// Stand-in for AltBeacon (org.altbeacon:android-beacon-library): keeps the beacon layout it is given.
package org.altbeacon.beacon;

public class BeaconParser {
    private String layout;

    public BeaconParser setBeaconLayout(String beaconLayout) {
        this.layout = beaconLayout;
        return this;
    }

    public String getLayout() {
        return layout;
    }
}
