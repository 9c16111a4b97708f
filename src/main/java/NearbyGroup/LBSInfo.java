package NearbyGroup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class LBSInfo extends JceStruct {
    public GPS stGps = null;
    public ArrayList<Wifi> vWifis = null;
    public ArrayList<Cell> vCells = null;
    public Attr stAttr = null;
    static GPS cache_stGps;
    static ArrayList<Wifi> cache_vWifis;
    static ArrayList<Cell> cache_vCells;
    static Attr cache_stAttr;

    public LBSInfo() {
    }

    public LBSInfo(GPS stGps, ArrayList<Wifi> vWifis, ArrayList<Cell> vCells, Attr stAttr) {
        this.stGps = stGps;
        this.vWifis = vWifis;
        this.vCells = vCells;
        this.stAttr = stAttr;
    }

    public void writeTo(JceOutputStream os) {
        if (stGps != null) {
            os.write(stGps, 0);
        }
        if (vWifis != null) {
            os.write(vWifis, 1);
        }
        if (vCells != null) {
            os.write(vCells, 2);
        }
        if (stAttr != null) {
            os.write(stAttr, 3);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_stGps == null) {
            cache_stGps = new GPS();
        }
        stGps = (GPS) is.read(cache_stGps, 0, false);
        if (cache_vWifis == null) {
            cache_vWifis = new ArrayList<Wifi>();
            cache_vWifis.add(new Wifi());
        }
        vWifis = (ArrayList<Wifi>) is.read(cache_vWifis, 1, false);
        if (cache_vCells == null) {
            cache_vCells = new ArrayList<Cell>();
            cache_vCells.add(new Cell());
        }
        vCells = (ArrayList<Cell>) is.read(cache_vCells, 2, false);
        if (cache_stAttr == null) {
            cache_stAttr = new Attr();
        }
        stAttr = (Attr) is.read(cache_stAttr, 3, false);
    }
}
