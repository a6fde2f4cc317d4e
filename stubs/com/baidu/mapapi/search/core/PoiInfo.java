// Stand-in for the Baidu search SDK's PoiInfo (not served): a found place.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public String postCode;
}
