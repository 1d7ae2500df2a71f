/*
 * Builds OrderModel objects from order JSON, including the nested notices and pets. doParser reads
 * thirteen string keys and constructs the model. It then hands the "notice" text to NoticeParser
 * and the "pets" text to OrderPetParser, each calling doListParser directly. doListParser runs
 * doParser once per array element via setJsonObj.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.NoticeModel;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.models.OrderPetModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser extends BaseParser {

    private final String KEY_ID = "id";
    private final String KEY_USER_ID = "uid";
    private final String KEY_ADDRESS = "address";
    private final String KEY_ORDER_TIME = "order_time";
    private final String KEY_REMARK = "remark";
    private final String KEY_PAY_METHOD = "pay_method";
    private final String KEY_STATUS = "status";
    private final String KEY_START_TIME = "start_time";
    private final String KEY_CREATE_TIME = "create_time";
    private final String KEY_NUMBER = "number";
    private final String KEY_TOTAL_PRICE = "total_price";
    private final String KEY_REFUND_STATUS = "refund_status";
    private final String KEY_TELEPHONE = "telephone";
    private final String KEY_NOTICE_LIST = "notice";
    private final String KEY_PETS = "pets";

    public OrderParser(String data) {
        super(data);
    }

    @Override
    public OrderModel doParser() {
        OrderModel orderModel = null;
        JSONObject jsonObject = getJsonObj();
        // Any of the thirteen keys missing throws before the model exists, so that order yields
        // null and is dropped from the list.
        try {
            String id = jsonObject.getString(KEY_ID);
            String uid = jsonObject.getString(KEY_USER_ID);
            String address = jsonObject.getString(KEY_ADDRESS);
            String order_time = jsonObject.getString(KEY_ORDER_TIME);
            String remark = jsonObject.getString(KEY_REMARK);
            String pay_method = jsonObject.getString(KEY_PAY_METHOD);
            String status = jsonObject.getString(KEY_STATUS);
            String start_time = jsonObject.getString(KEY_START_TIME);
            String create_time = jsonObject.getString(KEY_CREATE_TIME);
            String number = jsonObject.getString(KEY_NUMBER);
            String total_price = jsonObject.getString(KEY_TOTAL_PRICE);
            String refund_status = jsonObject.getString(KEY_REFUND_STATUS);
            String telephone = jsonObject.getString(KEY_TELEPHONE);
            // The constructor order differs from the read order: number and telephone come before
            // address, and the three times come last.
            orderModel = new OrderModel(id, uid, number, telephone, address, remark, total_price, pay_method, status, start_time, order_time, create_time);
            // optString returns "" when the key is missing. NoticeParser then fails to read "" as
            // an array and returns null, so the order gets a null notice list rather than being
            // dropped.
            String notices = jsonObject.optString(KEY_NOTICE_LIST);
            List<NoticeModel> notice_list = new NoticeParser(notices).doListParser();
            orderModel.setNoticeList(notice_list);
            // The model already exists at this point. If "pets" is missing, the order is still
            // returned, with its notice list set and its pet list never set.
            String pets = jsonObject.getString(KEY_PETS);
            List<OrderPetModel> pet_list = new OrderPetParser(pets).doListParser();
            orderModel.setPetList(pet_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderModel;
    }

    @Override
    public List doListParser() {
        List<OrderModel> result = null;
        OrderModel temp = null;
        JSONArray arrobj = null;
        int length = 0;
        try {
            arrobj = new JSONArray(mJsonStr);
            length = arrobj.length();
            for (int i = 0; i < length; i++) {
                setJsonObj(arrobj.getJSONObject(i));
                temp = doParser();
                if (temp != null) {
                    if (result == null)
                        result = new LinkedList<OrderModel>();
                    result.add(temp);
                }
            }
        } catch (JSONException e) {
            // Orders parsed before a non-object element are still returned.
            e.printStackTrace();
        }
        return result;
    }
}
