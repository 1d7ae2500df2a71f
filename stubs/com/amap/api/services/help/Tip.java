// Stand-in for the AMap search SDK: one input suggestion (a place of places.txt).
package com.amap.api.services.help;

public class Tip {

    private final String mName;
    private final String mDistrict;
    private final String mAdcode;

    Tip(String name, String district, String adcode) {
        mName = name;
        mDistrict = district;
        mAdcode = adcode;
    }

    public String getName() {
        return mName;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAdcode() {
        return mAdcode;
    }
}
