/*
 * Converts notice JSON into NoticeModel objects; OrderParser feeds it the text of an order's
 * "notice" value. doListParser parses mJsonStr as an array, hands each element to doParser through
 * setJsonObj, and collects the models that were built.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.NoticeModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeParser extends BaseParser  {

    private final String KEY_ID = "id";
    /**
     * This key is "user_id", whereas AddressParser and OrderParser use "uid" for the user.
     */
    private final String KEY_USER_ID = "user_id";
    private final String KEY_TITLE = "title";
    private final String KEY_DESCRIPTION = "description";
    private final String KEY_CREATE_TIME = "create_time";

    public NoticeParser(String data) {
        super(data);
    }

    @Override
    public NoticeModel doParser() {
        NoticeModel noticeModel = null;
        // Either the element set by doListParser or, when parsing alone, the whole text as an
        // object.
        JSONObject jsonObject = getJsonObj();
        try {
            String id = jsonObject.getString(KEY_ID);
            String uid = jsonObject.getString(KEY_USER_ID);
            String title = jsonObject.getString(KEY_TITLE);
            String description = jsonObject.getString(KEY_DESCRIPTION);
            String time = jsonObject.getString(KEY_CREATE_TIME);
            noticeModel = new NoticeModel(id, uid, title, description, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noticeModel;
    }

    @Override
    public List doListParser() {
        List<NoticeModel> result = null;
        NoticeModel temp = null;
        JSONArray arrobj = null;
        int length = 0;
        try {
            // OrderParser may pass "" when an order has no notice key; that text is not an array,
            // so the catch below returns null.
            arrobj = new JSONArray(mJsonStr);
            length = arrobj.length();
            for (int i = 0; i < length; i++) {
                setJsonObj(arrobj.getJSONObject(i));
                temp = doParser();
                if (temp != null) {
                    if (result == null)
                        result = new LinkedList<NoticeModel>();
                    result.add(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null both for an empty array and for unparseable text, never an empty list.
        return result;
    }
}
