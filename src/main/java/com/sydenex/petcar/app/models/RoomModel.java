/*
 * Immutable pair of a room choice id and its display label, set once in the constructor and only
 * read afterwards.
 */
package com.sydenex.petcar.app.models;

/**
 * A foster room choice: "1" to "3".
 */
public class RoomModel {
    private String mId = null;
    private String mName = null;

    public RoomModel(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
