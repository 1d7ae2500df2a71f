/*
 * Holds one saved address as a serializable value, so it can be passed between components whole.
 * Id and uid are fixed by the constructor, while the address text and the contact telephone can be
 * changed in place through their setters.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;

/**
 * A user's delivery address: the name is the address text, plus the contact telephone.
 */
public class AddressModel extends BaseModel implements Serializable {
    private String mId = null;
    private String mUid = null;
    private String mName = null;
    private String mTelephone = null;

    public AddressModel(String id, String uid, String name, String telephone) {
        mId = id;
        mUid = uid;
        mName = name;
        mTelephone = telephone;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Changes only this in-memory copy; nothing here writes it back.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public void setTelephone(String telephone) {
        mTelephone = telephone;
    }
}
