/*
 * Holds a pet the user is putting on a new order. Id, nickname and avatar are fixed, while the
 * weight class id and its label can both be changed; callers must set them together so the label
 * keeps matching the id.
 */
package com.sydenex.petcar.app.models;

/**
 * A pet picked for a new order, with the weight class chosen for it.
 */
public class PetOrderModel {
    private String mPid = null;
    private String mNickname = null;
    private String mAvatar = null;
    private String mWeight = null;
    private String mWeightLabel = null;

    public PetOrderModel(String pid, String nickname, String avatar, String weight, String weightLabel) {
        mPid = pid;
        mNickname = nickname;
        mAvatar = avatar;
        mWeight = weight;
        mWeightLabel = weightLabel;
    }

    public String getPid() {
        return mPid;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * The weight class id.
     */
    public String getWeight() {
        return mWeight;
    }

    /**
     * Leaves the label untouched; call setWeightLabel as well.
     */
    public void setWeight(String weight) {
        mWeight = weight;
    }

    public String getWeightLabel() {
        return mWeightLabel;
    }

    public void setWeightLabel(String weightLabel) {
        mWeightLabel = weightLabel;
    }
}
