package com.sydenex.petcar.app.models;

/**
 * A remark tag offered when booking; order is its sort position.
 */
public class RemarkModel extends BaseModel {
    private String mId = null;
    /**
     * Only the name can be read; id, order and status have no getters.
     */
    private String mName = null;
    private String mOrder = null;
    private String mStatus = null;

    public RemarkModel(String id, String name, String order, String status) {
        mId = id;
        mName = name;
        mOrder = order;
        mStatus = status;
    }

    public String getName() {
        return mName;
    }
}
