// Stand-in for the Easemob chat SDK (in-memory chat server replacement): connection state changes.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    /** error -1014: the account logged in elsewhere. */
    void onDisconnected(int error);
}
