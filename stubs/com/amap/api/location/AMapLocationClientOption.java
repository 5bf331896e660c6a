// Stand-in for the AMap location SDK: the client options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationMode locationMode;
    public long interval;
    public long httpTimeOut;
}
