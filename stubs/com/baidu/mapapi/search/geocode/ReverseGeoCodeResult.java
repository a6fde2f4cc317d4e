// Stand-in for the Baidu search SDK's reverse-geocode answer (not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    /**
     * Only five fields are kept here; Baidu's AddressComponent has more, such as streetNumber.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String countryName;
    }

    LatLng location;
    String address;
    final AddressComponent addressDetail = new AddressComponent();

    public LatLng getLocation() { return location; }
    public String getAddress() { return address; }
    public AddressComponent getAddressDetail() { return addressDetail; }
}
