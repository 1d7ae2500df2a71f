/*
 * Turns address JSON into AddressModel objects. doListParser parses mJsonStr as an array and, for
 * each element, points the inherited JSON object at it through setJsonObj. It then calls doParser,
 * which reads four string keys.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.AddressModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser extends BaseParser {

	private final String KEY_ID = "id";
	private final String KEY_USER_ID = "uid";
	private final String KEY_NAME = "name";
	private final String KEY_TELEPHONE = "telephone";

	public AddressParser(String data) {
		super(data);
	}

	@Override
	public AddressModel doParser() {
		AddressModel addressModel = null;
		// Null when the text is not a JSON object; getString then throws, and the catch returns a
		// null model.
		JSONObject jsonObject = getJsonObj();
		try {
			String id = jsonObject.getString(KEY_ID);
			String uid = jsonObject.getString(KEY_USER_ID);
			String name = jsonObject.getString(KEY_NAME);
			String telephone = jsonObject.getString(KEY_TELEPHONE);
			addressModel = new AddressModel(id, uid, name, telephone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addressModel;
	}

	@Override
	public List doListParser() {
		List<AddressModel> result = null;
		AddressModel temp = null;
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
						result = new LinkedList<AddressModel>();
					result.add(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null for an empty array or when no element parsed; a non-object element ends the loop,
		// keeping the models collected so far.
		return result;
	}
}
