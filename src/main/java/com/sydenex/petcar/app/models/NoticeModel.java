/*
 * Immutable serializable notice: all five fields are set once by the constructor and only read
 * afterwards, so an instance can be passed between components as is.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;

/**
 * A notice for the user; also an order's status entry. createTime is epoch seconds.
 */
public class NoticeModel extends BaseModel implements Serializable {
    private String mId = null;
    private String mUid = null;
    private String mTitle = null;
    private String mDescription = null;
    /**
     * Kept as the raw string; callers must parse it as a number of seconds before formatting a
     * date.
     */
    private String mCreateTime = null;

    public NoticeModel(String id, String uid, String title, String description, String createTime) {
        mId = id;
        mUid = uid;
        mTitle = title;
        mDescription = description;
        mCreateTime = createTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCreateTime() {
        return mCreateTime;
    }
}
