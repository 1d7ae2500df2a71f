/*
 * Builds OrderPetModel objects for the pets inside an order; OrderParser passes it the order's
 * "pets" text. doParser reads eight base keys. Only for order type "2" does it also read the
 * foster_day, room and food keys. doListParser walks the array through setJsonObj and doParser.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.OrderPetModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPetParser extends BaseParser {

    private final String KEY_ID = "id";
    private final String KEY_USER_ID = "user_id";
    private final String KEY_NICKNAME = "nickname";
    private final String KEY_AVATAR = "avatar";
    private final String KEY_WEIGHT = "weight";
    private final String KEY_WEIGHT_LABEL = "weight_name";
    private final String KEY_PRICE = "price";
    /**
     * The value of this key decides whether the extra keys below are read.
     */
    private final String KEY_ORDER_TYPE = "orders_type";
    //寄养参数
    private final String KEY_FOSTER_DAY = "foster_day";
    private final String KEY_ROOM = "room";
    private final String KEY_FOOD = "food";
    //end寄养参数

    public OrderPetParser(String data) {
        super(data);
    }

    @Override
    public OrderPetModel doParser() {
        OrderPetModel orderPetModel = null;
        JSONObject jsonObject = getJsonObj();
        try {
            String id = jsonObject.getString(KEY_ID);
            String uid = jsonObject.getString(KEY_USER_ID);
            String nickname = jsonObject.getString(KEY_NICKNAME);
            String avatar = jsonObject.getString(KEY_AVATAR);
            String weight = jsonObject.getString(KEY_WEIGHT);
            String weight_label = jsonObject.getString(KEY_WEIGHT_LABEL);
            String price = jsonObject.getString(KEY_PRICE);
            String type = jsonObject.getString(KEY_ORDER_TYPE);
            // The model is built before the type check, so later failures still return it.
            orderPetModel = new OrderPetModel(id, uid, nickname, avatar, weight, weight_label, price, type);
            // Example: type "2" reads the three extra keys, while type "1" leaves foster, room and
            // food unset.
            if ("2".equals(type)) {
                String foster = jsonObject.getString(KEY_FOSTER_DAY);
                String room = jsonObject.getString(KEY_ROOM);
                // All three are read before any is set, so one missing key leaves the model with
                // none of them, yet the model is still returned.
                String food = jsonObject.getString(KEY_FOOD);
                orderPetModel.setFoster(foster);
                orderPetModel.setFood(food);
                orderPetModel.setRoom(room);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderPetModel;
    }

    @Override
    public List doListParser() {
        List<OrderPetModel> result = null;
        OrderPetModel temp = null;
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
                        result = new LinkedList<OrderPetModel>();
                    result.add(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when no element yields a model or the text is not an array; OrderParser stores that
        // null as the pet list.
        return result;
    }
}
