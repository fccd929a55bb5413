// Stand-in for AltBeacon (org.altbeacon:android-beacon-library): keeps the monitored regions and
// notifiers; there is no Bluetooth scanning here, so no region is ever entered.
package org.altbeacon.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconManager {
    private static BeaconManager instance;
    private static long regionExitPeriod;

    private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
    private final Set<MonitorNotifier> monitorNotifiers = new CopyOnWriteArraySet<>();
    private final Set<Region> monitoredRegions = new CopyOnWriteArraySet<>();
    private final Set<RangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    private final Set<Region> rangedRegions = new CopyOnWriteArraySet<>();
    /**
     * All four scan periods stay zero unless set. AltBeacon defaults to a 1100 ms foreground scan
     * and a 10000 ms background scan with 300000 ms between background scans.
     */
    private long foregroundScanPeriod;
    private long foregroundBetweenScanPeriod;
    private long backgroundScanPeriod;
    private long backgroundBetweenScanPeriod;
    private boolean backgroundMode;

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public static void setRegionExitPeriod(long period) {
        regionExitPeriod = period;
    }

    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    public void setForegroundScanPeriod(long period) {
        foregroundScanPeriod = period;
    }

    public long getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    public void setForegroundBetweenScanPeriod(long period) {
        foregroundBetweenScanPeriod = period;
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public long getBackgroundScanPeriod() {
        return backgroundScanPeriod;
    }

    public long getBackgroundBetweenScanPeriod() {
        return backgroundBetweenScanPeriod;
    }

    public boolean getBackgroundMode() {
        return backgroundMode;
    }

    // No Bluetooth here.
    public boolean checkAvailability() {
        // Always false here. AltBeacon's own method returns whether the Bluetooth adapter is on,
        // and throws when the device lacks Bluetooth LE.
        return false;
    }

    public Collection<Region> getRangedRegions() {
        return new ArrayList<>(rangedRegions);
    }

    public Set<RangeNotifier> getRangingNotifiers() {
        return rangeNotifiers;
    }

    // With no scanner every monitored region is reported as outside.
    public void requestStateForRegion(Region region) {
        for (MonitorNotifier notifier : monitorNotifiers) {
            notifier.didDetermineStateForRegion(MonitorNotifier.OUTSIDE, region);
        }
    }

    public void addMonitorNotifier(MonitorNotifier notifier) {
        if (notifier != null) {
            monitorNotifiers.add(notifier);
        }
    }

    public void removeAllMonitorNotifiers() {
        monitorNotifiers.clear();
    }

    public Set<MonitorNotifier> getMonitoringNotifiers() {
        return monitorNotifiers;
    }

    public void startMonitoring(Region region) {
        monitoredRegions.add(region);
    }

    public void stopMonitoring(Region region) {
        monitoredRegions.remove(region);
    }

    public Collection<Region> getMonitoredRegions() {
        return new ArrayList<>(monitoredRegions);
    }
}
