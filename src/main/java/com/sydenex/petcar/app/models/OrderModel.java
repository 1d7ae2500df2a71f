/*
 * Carries one order as a serializable value, with the pet list and the notice list attached after
 * construction through their setters. The two derived getters read only the pet list: getOrderType
 * looks at the first pet's type, and getName joins every nickname. Status is the one constructor
 * field that can change afterwards.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * An order with its pets and status notices. Times are epoch seconds, except orderTime, which
 * is the picked time text.
 */
public class OrderModel extends BaseModel implements Serializable {
    private String mId = null;
    private String mUid = null;
    private String mNumber = null;
    private String mTelephone = null;
    private String mAddress = null;
    private String mRemark = null;
    private String mTotalPrice = null;
    private String mPayMethod = null;
    private String mStatus = null;
    private String mStartTime = null;
    private String mOrderTime = null;
    private String mCreateTime = null;
    /**
     * Null until setNoticeList is called; the constructor never fills it.
     */
    private List<NoticeModel> mNoticeList = null;
    /**
     * Null until setPetList is called; both derived getters below treat null the same as no pets.
     */
    private List<OrderPetModel> mPetList = null;

    public OrderModel(String id, String uid, String number, String telephone, String address,
            String remark, String totalPrice, String payMethod, String status, String startTime,
            String orderTime, String createTime) {
        mId = id;
        mUid = uid;
        mNumber = number;
        mTelephone = telephone;
        mAddress = address;
        mRemark = remark;
        mTotalPrice = totalPrice;
        mPayMethod = payMethod;
        mStatus = status;
        mStartTime = startTime;
        mOrderTime = orderTime;
        mCreateTime = createTime;
    }

    public String getId() {
        return mId;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    /**
     * "0" means pay on delivery.
     */
    public String getPayMethod() {
        return mPayMethod;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Updates only this instance; any serialized copy of the order keeps the old status.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getOrderTime() {
        return mOrderTime;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public List<NoticeModel> getNoticeList() {
        return mNoticeList;
    }

    public void setNoticeList(List<NoticeModel> noticeList) {
        mNoticeList = noticeList;
    }

    public List<OrderPetModel> getPetList() {
        return mPetList;
    }

    public void setPetList(List<OrderPetModel> petList) {
        mPetList = petList;
    }

    /**
     * "寄养订单" when the pets are of type "2" (foster), else "洗澡订单"; never null.
     */
    public String getOrderType() {
        // Only the first pet decides, so a mixed list takes that pet's label, and a null or empty
        // list falls through to the bath label. Example: types ["2","1"] give 寄养订单, while
        // ["1","2"] give 洗澡订单.
        if (mPetList != null && mPetList.size() > 0 && "2".equals(mPetList.get(0).getType())) {
            return "寄养订单";
        }
        return "洗澡订单";
    }

    /**
     * The pets' nicknames joined with "、"; "" when there are none.
     */
    public String getName() {
        String result = "";
        if (mPetList != null) {
            for (int i = 0; i < mPetList.size(); i++) {
                // The separator goes before every name but the first: nicknames A, B and C give
                // "A、B、C"; a null nickname is appended as the text "null".
                result += (i > 0 ? "、" : "") + mPetList.get(i).getNickname();
            }
        }
        return result;
    }
}
