// Stand-in for the Easemob chat SDK (in-memory chat server replacement): a shared location.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {

    private final String mAddress;

    public LocationMessageBody(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
