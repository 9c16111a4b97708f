// Stand-in for the location SDK's engine data: one snapshot of the device's cells, wifi access
// points and last known position, read from TelephonyManager, WifiManager and LocationManager.
package com.tencent.lbsapi.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class QLBSEngine {
    /** The latitude and longitude when no position is known (degrees times 1e6). */
    public static final int UNKNOWN = 900000000;
    private int mcc, mnc, lac, cellId;
    private int latitude = UNKNOWN, longitude = UNKNOWN;
    private final ArrayList<Integer> neighborCells = new ArrayList<>();
    private final ArrayList<Long> wifiList = new ArrayList<>();
    private String attrInfo = "";

    public static QLBSEngine collect(Context context) {
        QLBSEngine e = new QLBSEngine();
        try {
            e.readCells((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (RuntimeException ignored) {
            // no permission or no radio: no cells
        }
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scans = wm == null ? null : wm.getScanResults();
            if (scans != null) for (ScanResult r : scans) {
                if (r.BSSID != null) e.wifiList.add(Long.parseLong(r.BSSID.replace(":", ""), 16));
            }
        } catch (RuntimeException ignored) {
            // no permission: no wifi
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm != null) for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) {
                e.latitude = (int) (best.getLatitude() * 1e6);
                e.longitude = (int) (best.getLongitude() * 1e6);
            }
        } catch (RuntimeException ignored) {
            // no permission: no position
        }
        return e;
    }

    private void readCells(TelephonyManager tm) {
        if (tm == null) return;
        String op = tm.getNetworkOperator();
        if (op != null && op.length() >= 5) {
            mcc = Integer.parseInt(op.substring(0, 3));
            mnc = Integer.parseInt(op.substring(3));
        }
        attrInfo = tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
        List<CellInfo> cells = tm.getAllCellInfo();
        if (cells == null) return;
        for (CellInfo c : cells) {
            int cid, area;
            if (c instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) c).getCellIdentity();
                cid = id.getCid();
                area = id.getLac();
            } else if (c instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) c).getCellIdentity();
                cid = id.getCi();
                area = id.getTac();
            } else {
                continue;
            }
            if (c.isRegistered() && cellId == 0) {
                cellId = cid;
                lac = area;
            } else {
                neighborCells.add(cid);
            }
        }
    }

    public boolean isEmpty() {
        return cellId == 0 && latitude == UNKNOWN && wifiList.isEmpty();
    }

    public int getMcc() { return mcc; }
    public int getMnc() { return mnc; }
    public int getLac() { return lac; }
    public int getCellId() { return cellId; }
    public int getLatitude() { return latitude; }
    public int getLongitude() { return longitude; }
    public ArrayList<Integer> getNeighborCells() { return neighborCells; }
    public ArrayList<Long> getWifiList() { return wifiList; }
    /** The operator name of the SIM, "" when unknown. */
    public String getAttrInfo() { return attrInfo; }
}
