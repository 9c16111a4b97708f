package com.tencent.qav.reporter;

/** The device readings that a call's quality report carries: the last device and CPU temperatures read. */
public class DeviceMonitor {
    private static final DeviceMonitor INSTANCE = new DeviceMonitor();
    private volatile String deviceTemperature = "0", cpuTemperature = "0";

    public static DeviceMonitor getInstance() {
        return INSTANCE;
    }

    public void updateDeviceTemperature(String temperature) {
        deviceTemperature = temperature;
    }

    public void updateCpuTemperature(String temperature) {
        cpuTemperature = temperature;
    }
}
