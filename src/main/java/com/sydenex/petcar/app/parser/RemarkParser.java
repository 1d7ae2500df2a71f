/*
 * Builds RemarkModel objects from remark JSON, keeping only entries whose status is "1".
 * doListParser parses the text as an array and runs doParser on each element through setJsonObj.
 * Null results from doParser, whether caused by a missing key or another status, are left out of
 * the list.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.RemarkModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkParser extends BaseParser {

    private final String KEY_ID = "id";
    private final String KEY_ORDER = "orders";
    private final String KEY_NAME = "name";
    private final String KEY_STATUS = "status";

    public RemarkParser(String data) {
        super(data);
    }

    @Override
    public RemarkModel doParser() {
        RemarkModel remarkModel = null;
        JSONObject jsonObject = getJsonObj();
        try {
            String id = jsonObject.getString(KEY_ID);
            String order = jsonObject.getString(KEY_ORDER);
            String name = jsonObject.getString(KEY_NAME);
            String status = jsonObject.getString(KEY_STATUS);
            // Example: status "1" builds a model, while status "0" returns null, so that entry is
            // filtered from the list.
            if ("1".equals(status))
                remarkModel = new RemarkModel(id, name, order, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remarkModel;
    }

    @Override
    public List doListParser() {
        List<RemarkModel> result = null;
        RemarkModel temp = null;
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
                        result = new LinkedList<RemarkModel>();
                    result.add(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the array is empty or no entry has status "1".
        return result;
    }
}
