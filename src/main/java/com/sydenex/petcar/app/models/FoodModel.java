/*
 * Immutable pair of a food choice id and its display label, set once in the constructor and only
 * read afterwards.
 */
package com.sydenex.petcar.app.models;

/**
 * A foster food choice: "0" to "2".
 */
public class FoodModel {
    private String mId = null;
    private String mName = null;

    public FoodModel(String id, String name) {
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
