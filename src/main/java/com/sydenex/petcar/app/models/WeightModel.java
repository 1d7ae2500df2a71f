/*
 * Immutable weight class: its id and display label are set once by the constructor, and
 * WeightParser builds one from each JSON entry.
 */
package com.sydenex.petcar.app.models;

/**
 * A weight class, e.g. ("3", "中型（8-20KG）").
 */
public class WeightModel extends BaseModel {
    private String mId = null;
    private String mName = null;

    public WeightModel(String id, String name) {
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
