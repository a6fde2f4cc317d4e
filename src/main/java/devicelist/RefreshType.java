package devicelist;

/** Why the device list's cached data points are refreshed. */
public enum RefreshType {
    refreshCacheType, refreshNetWorkType, iotDeviceData, sceneDeviceData
}
