// Stand-in for the Baidu location SDK's options (not served): LocationClient reads the scan span and GPS flag; the rest is kept.
package com.baidu.location;

/**
 * Only the scan span and the GPS flag take effect; the coordinate type is kept but not applied to
 * fixes, unlike the Baidu SDK.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean needAddress;
    boolean simulateGps;
    boolean needLocationDescribe;
    boolean needDeviceDirect;
    LocationMode mode = LocationMode.Hight_Accuracy;

    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setEnableSimulateGps(boolean simulateGps) { this.simulateGps = simulateGps; }
    public void setIsNeedLocationDescribe(boolean needLocationDescribe) { this.needLocationDescribe = needLocationDescribe; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
    public void setLocationMode(LocationMode mode) { this.mode = mode; }
}
