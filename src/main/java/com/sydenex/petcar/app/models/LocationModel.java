package com.sydenex.petcar.app.models;

/**
 * The result of a location fix: the address text.
 */
public class LocationModel {
    private String mAddress = null;

    public LocationModel(String address) {
        // Only the address text is kept, no coordinates.
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
