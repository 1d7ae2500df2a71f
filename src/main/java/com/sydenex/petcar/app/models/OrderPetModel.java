/*
 * One pet line of an order, serializable together with its parent OrderModel. The constructor sets
 * the fields every pet has; the foster-only details (days, room, food) start null and are filled
 * only by their setters, so they stay null for other types.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;

/**
 * A pet on an order. Type "2" is foster, which also carries days, room and food.
 */
public class OrderPetModel extends BaseModel implements Serializable {
    private String mId = null;
    private String mUid = null;
    private String mNickname = null;
    private String mAvatar = null;
    private String mWeight = null;
    private String mWeightLabel = null;
    /**
     * Kept as a string like every field here; callers must parse it before doing arithmetic.
     */
    private String mPrice = null;
    /**
     * OrderModel.getOrderType compares this with "2" to label the whole order.
     */
    private String mType = null;
    private String mFoster = null;
    private String mRoom = null;
    private String mFood = null;

    public OrderPetModel(String id, String uid, String nickname, String avatar, String weight,
            String weightLabel, String price, String type) {
        mId = id;
        mUid = uid;
        mNickname = nickname;
        mAvatar = avatar;
        mWeight = weight;
        mWeightLabel = weightLabel;
        mPrice = price;
        mType = type;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getWeightLabel() {
        return mWeightLabel;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getType() {
        return mType;
    }

    /**
     * Foster days.
     */
    public String getFoster() {
        return mFoster;
    }

    /**
     * Stored as text with no number check.
     */
    public void setFoster(String foster) {
        mFoster = foster;
    }

    public String getRoom() {
        return mRoom;
    }

    public void setRoom(String room) {
        mRoom = room;
    }

    public String getFood() {
        return mFood;
    }

    public void setFood(String food) {
        mFood = food;
    }
}
