/*
 * Turns JSON text into WeightModel objects. doListParser walks the array in the inherited text,
 * points the shared current object at each entry with setJsonObj, and then calls doParser. The two
 * methods therefore depend on that order of calls.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.WeightModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the weight classes, keys id and name.
 */
public class WeightParser extends BaseParser {

    private final String KEY_ID = "id";
    private final String KEY_NAME = "name";

    public WeightParser(String data) {
        super(data);
    }

    @Override
    public WeightModel doParser() {
        WeightModel weightModel = null;
        JSONObject jsonObject = getJsonObj();
        try {
            // getString throws when a key is absent; the catch then returns null, and the list
            // loop skips that entry.
            String id = jsonObject.getString(KEY_ID);
            String name = jsonObject.getString(KEY_NAME);
            weightModel = new WeightModel(id, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weightModel;
    }

    @Override
    public List doListParser() {
        List<WeightModel> result = null;
        WeightModel temp = null;
        JSONArray arrobj = null;
        int length = 0;
        try {
            arrobj = new JSONArray(mJsonStr);
            length = arrobj.length();
            for (int i = 0; i < length; i++) {
                setJsonObj(arrobj.getJSONObject(i));
                temp = doParser();
                if (temp != null) {
                    // The list is created only at the first good entry, so an empty array, or one
                    // whose entries all fail, returns null rather than an empty list.
                    if (result == null)
                        result = new LinkedList<WeightModel>();
                    result.add(temp);
                }
            }
        } catch (JSONException e) {
            // Bad array text ends the loop; entries already read are still returned, and a failure
            // before any of them gives null.
            e.printStackTrace();
        }
        return result;
    }
}
