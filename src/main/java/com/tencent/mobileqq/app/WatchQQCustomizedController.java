package com.tencent.mobileqq.app;

import com.tencent.qqnt.watch.manufacturer.Maunufacturer;

/**
 * The vendor customization of this build. productType names the watch product the build is made
 * for (4, 7, 8, 10, 103, 111, 117, 123 ... each switch a screen or a behaviour of that device);
 * 0 is the generic build that takes none of those branches. customID holds feature bits of the
 * vendor: bit 0x1, the phone number and nickname come with the starting intent; bit 0x10, the
 * registration SMS is handed to the vendor by broadcast instead of being sent here.
 */
public class WatchQQCustomizedController {
    public static int productType = 0;
    public static long customID = 0L;

    /** The maker of the watch the app runs on. */
    public static Maunufacturer getManufacturer() {
        String maker = android.os.Build.MANUFACTURER == null ? "" : android.os.Build.MANUFACTURER.toLowerCase(java.util.Locale.US);
        if (maker.contains("xiaomi")) {
            return Maunufacturer.XIAOMI;
        }
        if (maker.contains("360")) {
            return Maunufacturer._360;
        }
        return Maunufacturer.OTHER;
    }
}
