/*
 * Works out once which watch model, board and product type the app runs on, and turns that into
 * public flags and feature switches. getInstance hands out one lazily built instance. Its
 * constructor reads Build fields, the ro.board.platform property and total memory, then sets flags
 * from substring matches and from WatchQQCustomizedController.productType. Query methods mix those
 * stored flags with live productType reads and IModule lookups. So flags set in the constructor
 * keep the productType seen at the first getInstance call, while methods such as isProductType117
 * see later changes. getExitOnBackgroundTime and shouldClearCache both read bits of memoryMode,
 * which the constructor fills in.
 */
package com.tencent.mobileqq.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.DeviceInfoUtil;

import java.lang.reflect.Method;

/**
 * WATCH相关的特殊设置
 */
public class WatchSpecificSettings {
    /**
     * False only for a model containing TicWatch, true for every other model.
     */
    public boolean isNormalDevice;
    /// TicWatch 系列
    public boolean isTicWatch;
    /**
     * Starts true; the constructor clears it when the product name contains Abardeen
     * (case-sensitive) or when productType is 102.
     */
    public boolean isNotAbardeenDevice = true;

    // 是否为A3设备
    public boolean isA3Device = false;
    // A5 标志
    public boolean isA5Device;

    // 是否为W7系列设备
    public boolean isW7Device ;
    /**
     * Set in the constructor when productType was 4; isProductType4 reads the current value
     * instead.
     */
    public boolean isType4Device = false;


    /**
     * Checked only for productType 102, matching a6e in model or product case-insensitively; it
     * also marks the device high end.
     */
    public boolean isA6eDevice;

    /**
     * True when any of the A3, A5 or W7 flags is set, all of which need productType 102.
     */
    public boolean isSpecialWatchSeries = false;

    public boolean isProductType9 = false;

    // 判断是否为hht设备
    public boolean isHhtDevice = false;

    public boolean isW913Device;
     public boolean isW912Device ;

    public boolean isW910Device ;
    public boolean isBaijiDevice = false;
    public boolean isCsKw1Device;
    public boolean isProductType7 = false;
    /**
     * Added to memoryMode on small-memory devices; 15 sets the 1, 2, 4 and 8 bits at once, so both
     * the exit-time bit (2) and the clear-cache bit (8) turn on.
     */
    private final static int savingRam = 15;
    /**
     * 当前机器的物理内存（MB）
     */
    public long totalMemorySizeMb = 0;
    /**
     * 物理内存低于300MB的设备
     */
    public boolean isSmallMemory = false;

    public boolean isAWatch;

    /**
     * 温度读取路径
     */
    public String thermalTempPath;

    /****Model 信息***/
    public String model = Build.MODEL;
    public String product = Build.PRODUCT;
    public String manufacturer = Build.MANUFACTURER;
    /**
     * Read through getSystemProperty during field initialisation, before the constructor body
     * runs; it is unknown if the reflective read fails.
     */
    public String platform = getSystemProperty("ro.board.platform", "unknown");
    public String boardName = Build.BOARD;
    public String brand = Build.BRAND;

    /**
     * Set only when the platform property equals sp9820e exactly.
     */
    public boolean isSp9820e;

    public boolean isW920Device;
    /**
     * Bit mask read by getExitOnBackgroundTime (bit 2) and shouldClearCache (bit 8); it stays 0
     * unless memory is small, in which case it becomes 15.
     */
    public int memoryMode = 0;// 标识内存使用规划

    public boolean isNormalMemoryMode = true;
    public boolean unusedFlagP = false;
    public boolean unusedFlagQ = false;
    /**
     * Set by a model or product containing mikidssmartwatch_4pro (when no w920 match came first)
     * or by a board name containing sw960.
     */
    public boolean isSw960OrMikidsDevice;
    /**
     * The board flags come from one else-if chain over the lower-cased board name, so only the
     * first match applies, in the order sw960, sw900, sw761, sw763, sw770/sw771, sw772, sw708,
     * sw766, sw762, sw767.
     */
    public boolean isSw900Device;
    public boolean isSw761Device;
    public boolean isSw770Or771Device;
    public boolean isSw772Device;
    public boolean isSw708Device;
    public boolean isSw766Device;
    public boolean isSw763Device;
    public boolean isSw762Device;
    public boolean isSw767Device;

    /**
     * True for productType 110, 4, 111, 108, 107, 11 or 9 at construction time, or for an A6e
     * device.
     */
    public boolean isHighEndDevice = false;
    /**
     * Shared across instances; it is -1 until the last branch of getExitOnBackgroundTime stores a
     * value, and it is returned unchanged while debugMode is on.
     */
    public static long exitOnBackgroundTime = -1;

    /**
     * This flag, isY1Device and isG4eDevice test only the lower-cased model and sit after the w920
     * and mikids checks in one chain, so a model matching both w920 and xtc sets only
     * isW920Device.
     */
    public boolean isXtcDevice;

    public boolean isY1Device;

    public boolean isG4eDevice;

    /**
     * Set from a manufacturer containing kido only when productType is not 102; it does not feed
     * the local isKido, so the A3/A5/W7/A6e model checks run only for productType 102.
     */
    public boolean isKidoDevice;

    public boolean isProductType115 = false;
    /** A watch on which adding friends over Bluetooth is not offered; no device sets it yet. */
    public boolean isRestrictedWatch = false;

    /**
     * False for Baiji devices and whenever productType is currently 117.
     */
    public boolean isNormalMode(){
        return !isBaijiDevice && WatchQQCustomizedController.productType != 117;
    }

    /**
     * Needs both a registered QCallAVChatting module and at least 300 MB of memory; each call logs
     * both inputs.
     */
    public boolean isQCallEnabled() {
        IModule module = IModule.getModule("QCallAVChatting");
        boolean hasQCallModule = module != null ? true : false;
        QLog.i("WatchSpecificSettings", 1, "isEnableQCall , isSmallMemory:" + isSmallMemory + ", hasQCallModule:" + hasQCallModule);
        return !isSmallMemory && hasQCallModule;
    }

    /**
     * Depends only on whether the QQAcademy module is registered.
     */
    public boolean isEnableArkShow() {
        IModule module = IModule.getModule("QQAcademy");
        if(module == null){
            QLog.i("WatchSpecificSettings", 1, "isEnableArkShow return false");
            return false;
        }
        return true;
    }
    /**
     * productType 111, 108 and 117 are read live, while type 115 comes from the flag captured at
     * construction.
     */
    public boolean isEnableAIOInputText() {
        boolean bRet =
                WatchQQCustomizedController.productType == 111 ||
                isProductType115 ||
                WatchQQCustomizedController.productType == 108 ||
                getInstance().isProductType117();
        QLog.i("WatchSpecificSettings", 1, "isEnableAIOInputText return " + bRet);
        return bRet;
    }

    /**
     * Any registered module counts as available except Ocr (matched ignoring case), which also
     * needs a productType other than 117 and at least two cameras; for example, Ocr on a
     * one-camera watch gives false.
     */
    public boolean isModuleAvailable(String moduleId) {
        IModule module = IModule.getModule(moduleId);
        if (module == null) {
            return false;
        }
        if (moduleId.equalsIgnoreCase("Ocr")) {
            if (isProductType117()) {
                return false;
            }
            int cameraCount = CameraUtil.getCameraCount();
            if (cameraCount < 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * This nested holder class is initialised on the first getInstance call, so the constructor
     * runs once and lazily, and the JVM serialises that first initialisation across threads.
     */
    static class WatchSpecificSettingsHolder {
        static WatchSpecificSettings instance = new WatchSpecificSettings();
    }

    public static WatchSpecificSettings getInstance() {
        return WatchSpecificSettingsHolder.instance;


    }

    /**
     * 获取系统属性，读取失败时返回默认值
     *
     * @return String
     */
    public String getSystemProperty(String propName, String defaultRet) {
        String line;
        try {
            // android.os.SystemProperties is not part of the public SDK, so get(String, String) is
            // reached by reflection; any failure along the way, such as a missing class or method,
            // yields defaultRet instead.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            line = (String) get.invoke(c, propName, defaultRet);
        } catch (Exception e) {
            e.printStackTrace();
            line = defaultRet;
        }
        return line;
    }

    /**
     * 通过获取BLE广播接口判断设备是否支持BLE
     *
     * @return boolean
     */
    public boolean isBleSupported() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A non-null LE advertiser is taken as BLE support, and a missing adapter gives false;
            // the catch covers platforms where getBluetoothLeAdvertiser does not exist, which
            // surfaces as NoSuchMethodError at call time.
            return adapter != null && adapter.getBluetoothLeAdvertiser() != null;
        } catch (NoSuchMethodError e) {
            QLog.d("WatchSpecificSettings", 1, "device not support BLE");
            return false;
        }
    }
    
    public boolean isBaiji() {
        return isBaijiDevice;
    }

    /**
     * Whether the add-by-touch scan may run with Bluetooth off: the adapter keeps BLE scans
     * available while it is off.
     */
    public boolean shouldSkipBluetoothCheck() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No default adapter means no Bluetooth hardware, so the check is not skipped.
        return adapter != null && adapter.isBleScanAlwaysAvailable();
    }

    public boolean isSpecialDevice() {
        // True for productType 115 as seen at construction, or for a Baiji model or product.
        return isProductType115 || isBaijiDevice;
    }

    public boolean isType115() {        
        return isProductType115 ; 
    }    

    /**
     * Instance twin of the static isNotProductType112; both read productType on each call.
     */
    public boolean isProductTypeNot112() {
        return WatchQQCustomizedController.productType != 112;
    }

    public boolean isProductType4() {
        return WatchQQCustomizedController.productType == 4;
    }

    public boolean isProductType111() {
        return WatchQQCustomizedController.productType == 111;
    }

    public boolean isProductType117() {
        return WatchQQCustomizedController.productType == 117;
    }

    /**
     * Runs once through the holder, with Build fields and platform already set by field
     * initialisers. Total memory in bytes is divided by 0x100000 (1,048,576), so 536,870,912 bytes
     * gives 512 MB. The flags are set in this order because later checks read earlier ones: isKido
     * feeds the A-series checks, which feed isSpecialWatchSeries; isA6eDevice feeds
     * isHighEndDevice; isSmallMemory feeds memoryMode.
     */
    WatchSpecificSettings() {
        // 获取设备信息
        totalMemorySizeMb = DeviceInfoUtil.getSystemTotalMemory() / 0x100000L;
        QLog.d("WatchSpecificSettings", 1, "model=" + model + ", product=" + product + ", manufacturer=" + manufacturer
                + " platform=" + platform + " totalMemSize=" + totalMemorySizeMb);
        // platform falls back to unknown when the property cannot be read, so only an exact
        // sp9820e string matches.
        if (!TextUtils.isEmpty(platform) && platform.equals("sp9820e"))
            isSp9820e = true;

        QLog.d("WatchSpecificSettings", 1, "model=" + model + ", product=" + product + ", manufacturer=" + manufacturer);
        // This is a case-sensitive match, and only a TicWatch gets a thermal file path, so every
        // other model ends up with useBatteryTemperature set.
        if (model.indexOf("TicWatch") != -1) {
            this.isTicWatch = true;
            this.isNormalDevice = false;

            thermalTempPath = "/sys/class/thermal/thermal_zone12/temp";
        } else {
            this.isNormalDevice = true;
        }
        // Without a known thermal file the over-heat protector reads the battery broadcast.
        useBatteryTemperature = thermalTempPath == null;

        // isKido is true only when productType is 102; the manufacturer branch sets the field
        // isKidoDevice, not this local.
        boolean isKido = false;
        if (WatchQQCustomizedController.productType == 102) {
            isKido = true;
        } else {
            if (manufacturer.toLowerCase().contains("kido")) {
                isKidoDevice = true;
            } else {
                isKido = false;
            }
        }

        if (product.contains("Abardeen") || isKido) {
            isNotAbardeenDevice = false;
        }

        if (isKido) {
            // In this else-if chain the first match wins, so a model containing both A3 and A5 is
            // only an A3 device; A3, A5 and W7 are case-sensitive model checks, while a6e ignores
            // case and also looks at product.
            if (model.indexOf("A3") != -1) {
                this.isA3Device = true;
            } else if (model.indexOf("A5") != -1) {
                this.isA5Device = true;
            } else if (model.indexOf("W7") != -1) {
                this.isW7Device = true;
            }else if (model.toLowerCase().contains("a6e") || product.toLowerCase().contains("a6e")) {
                this.isA6eDevice = true;
            }
        }

        if (isA3Device || isA5Device || isW7Device) {
            isSpecialWatchSeries = true;
        }

        // Case-sensitive match on HHT in the model only.
        if (model.indexOf("HHT") != -1) {
            isHhtDevice = true;
        } else
            isHhtDevice = false;

        // At most one of these three flags is set, since productType holds a single value.
        if (WatchQQCustomizedController.productType == 4) {
            isType4Device = true;
        } else if (WatchQQCustomizedController.productType == 9) {
            isProductType9 = true;
        } else if (WatchQQCustomizedController.productType == 7) {
            isProductType7 = true;
        }

        // These four checks are independent ifs that ignore case and look at both model and
        // product, so more than one can be true.
        if (model.toLowerCase().contains("baiji") || product.toLowerCase().contains("baiji")) {
            isBaijiDevice = true;
        }

        if (model.toLowerCase().contains("w910") || product.toLowerCase().contains("w910")) {
            isW910Device = true;
        }

        if (model.toLowerCase().contains("w912") || product.toLowerCase().contains("w912")) {
            isW912Device = true;
        }

        if (model.toLowerCase().contains("w913") || product.toLowerCase().contains("w913")) {
            isW913Device = true;
        }

        // The test is strictly below 300: 256 MB counts as small, 300 MB does not.
        if (totalMemorySizeMb < 300) {
            isSmallMemory = true;
        }

        if ((model.toLowerCase().contains("a-watch") || product.toLowerCase().contains("a-watch"))) {
            isAWatch = true;
        }

        // First match wins in this chain; w920 and mikidssmartwatch_4pro look at model and
        // product, the rest at model only.
        if ((model.toLowerCase().contains("w920") || product.toLowerCase().contains("w920"))) {
            isW920Device = true;
        } else if ( (model.toLowerCase().contains("mikidssmartwatch_4pro") || product.toLowerCase().contains("mikidssmartwatch_4pro"))){
            isSw960OrMikidsDevice = true;

        } else if (model.toLowerCase().contains("xtc")) {
            isXtcDevice = true;
        } else if (model.toLowerCase().contains("y1")) {
            isY1Device = true;
        } else if (model.toLowerCase().contains("g4e")) {
            isG4eDevice = true;
        }

        if(boardName.toLowerCase().contains("sw960")){
            isSw960OrMikidsDevice = true;
        }else if(boardName.toLowerCase().contains("sw900")){
            isSw900Device = true;
        }else if(boardName.toLowerCase().contains("sw761")){
            isSw761Device = true;
        }else if(boardName.toLowerCase().contains("sw763")){
            isSw763Device = true;
        }else if(boardName.toLowerCase().contains("sw770") || boardName.toLowerCase().contains("sw771")){
            isSw770Or771Device = true;
        }else if(boardName.toLowerCase().contains("sw772")){
            isSw772Device = true;
        }else if(boardName.toLowerCase().contains("sw708")){
            isSw708Device = true;
        }else if(boardName.toLowerCase().contains("sw766")){
            isSw766Device = true;
        }else if(boardName.toLowerCase().contains("sw762")){
            isSw762Device = true;
        }else if(boardName.toLowerCase().contains("sw767")){
            isSw767Device = true;
        }

        if (WatchQQCustomizedController.productType == 110 || WatchQQCustomizedController.productType == 4 || WatchQQCustomizedController.productType == 111
                || WatchQQCustomizedController.productType == 108 || WatchQQCustomizedController.productType == 107  || WatchQQCustomizedController.productType == 11 || WatchQQCustomizedController.productType == 9
                || this.isA6eDevice){
            isHighEndDevice = true;
        }
        // memoryMode goes from 0 to 15 here, which makes the default branch of
        // getExitOnBackgroundTime return 0, forces cache clearing, and marks the memory mode as
        // not normal.
        if (isSmallMemory) {
            memoryMode += savingRam;
            isNormalMemoryMode = false;
        }

        // Case-sensitive substring checks on model and product.
        if (model.contains("CS-KW1-1A") || product.contains(" CS-KW1-1A")) {
            isCsKw1Device = true;
        }
        if(WatchQQCustomizedController.productType == 115){
            isProductType115 = true;
        }

        QLog.i("WatchSpecificSettings", 1, "memMode is " + memoryMode);
    }

    /** The homework entry is left out on watches of small memory. */
    public boolean isHomeworkHidden() {
        return isSmallMemory;
    }

    /**
     * True for productType 111 or 7 read live, or for an sw708 board.
     */
    public boolean isEnableNewUi() {
        if(WatchQQCustomizedController.productType == 111 ||WatchQQCustomizedController.productType == 7 || isSw708Device){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 按产品类型与内存模式计算进程退到后台后的退出时间
     */
    public static long getExitOnBackgroundTime() {

        // Checks run in this order: debugMode returns the stored static without recomputing; an
        // active QCall gives -1; productType 8 on a small-memory device gives -1; productType 4
        // gives 0; otherwise bit 2 of memoryMode decides and the result is stored. With memoryMode
        // 15, 15 & 2 is 2, so it returns 0; with 0 it returns -1.
        if (debugMode) {
            QLog.i("WatchSpecificSettings", 1, "exitOnBackground() ON DEBUG MODE");
            return exitOnBackgroundTime;
        } else {
            boolean enableQCall = false;
            IModule module = IModule.getModule("QCallAVChatting");
            if (module != null) {
                // Asks the QCall module through an event post and unboxes its result as a Boolean;
                // without the module, QCall counts as off.
                enableQCall = (Boolean) IModule.post("module_event_type_qcallavchatting", 1, new Event.Params()).result;
            }
            if (enableQCall) {
                return -1;
            } else if (WatchQQCustomizedController.productType == 8 && getInstance().isSmallMemory) {
                return -1;
            } else if (WatchQQCustomizedController.productType == 4) {
                return 0;
            } else {
                if (getInstance().isSmallMemory) {
                    QLog.i("WatchSpecificSettings", 1, "exitOnBackground isSmallMemory check");
                }
                // Only this branch writes exitOnBackgroundTime, so debugMode later returns the
                // last value stored here, or -1 if none was stored.
                exitOnBackgroundTime = (getInstance().memoryMode & 2) == 0 ? -1 : 0;
                return exitOnBackgroundTime;
            }
        }
    }

    public static boolean isLowMemoryType8() {
        // Same condition as the productType 8 branch of getExitOnBackgroundTime.
        return WatchQQCustomizedController.productType == 8 && getInstance().isSmallMemory;
    }

    public void sendLocationServiceBroadcast() {
        // Implicit broadcast with no extras, sent through the application context.
        Intent intent = new Intent("com.tencent.qqlite.watch.turnon.locationservice");
        BaseApplicationImpl.getContext().sendBroadcast(intent);
    }

    public boolean enableBluetoothAdapter(){
        // Only productType 8 tries to switch Bluetooth on and returns whatever
        // BluetoothAdapter.enable reports; every other case returns false without touching the
        // adapter.
        if(WatchQQCustomizedController.productType == 8){
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                return adapter.enable();
            }
        }
        return false;
    }

    /**
     * True until the user has accepted the privacy policy (the startup dialog stores it).
     */
    public boolean isPrivacyPolicyRequired() {
        return !SharedPreUtils.isPrivacyPolicyAccepted(BaseApplicationImpl.getContext());
    }

    public static boolean isNotProductType112() {
        return WatchQQCustomizedController.productType != 112;
    }

    /**
     * 根据内存模式及ClearUtil判断是否要清理缓存
     * @return
     */
    public boolean shouldClearCache(){
        // Bit 8 of memoryMode forces true without consulting ClearUtil; small-memory devices have
        // memoryMode 15, and 15 & 8 is 8. Other devices defer to ClearUtil.needClearCache.
        boolean result = (getInstance().memoryMode & 8) != 0;
        if(!result){
            result = ClearUtil.needClearCache(BaseApplicationImpl.getContext());
        }
        return result;
    }


    /**
     * Static switch that makes getExitOnBackgroundTime return the stored exitOnBackgroundTime
     * instead of computing one.
     */
    public static boolean debugMode = false;

    /** Where the over-heat protector reads the temperature: the battery broadcast, or thermalTempPath. */
    public boolean useBatteryTemperature;
    /** Devices whose screen edge hides the last row give the find list a bottom margin. */
    public boolean needBottomMargin;
    /** Devices that may ask for the storage, phone, microphone and contacts permissions only. */
    public boolean useReducedPermissions;
}
