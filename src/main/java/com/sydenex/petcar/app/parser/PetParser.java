/*
 * Converts pet JSON into PetModel objects, one per array element or from a single object.
 * doListParser parses mJsonStr as an array and, per element, sets the inherited JSON object and
 * calls doParser, which reads eight string keys. Elements that fail to parse are skipped.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.PetModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetParser extends BaseParser
{
	private final String KEY_ID = "id";
	private final String KEY_USER_ID = "user_id";
	/**
	 * The pet's name is read from "nickname" despite this constant's name.
	 */
	private final String KEY_NAME = "nickname";
	private final String KEY_AVATAR = "avatar";
	private final String KEY_VARIETY = "variety";
	private final String KEY_VARIETY_ID = "variety_id";
	private final String KEY_BIRTHDAY = "birthday";
	private final String KEY_GENDER = "gender";
	
	public PetParser(String data) 
	{
		super(data);
	}

	@Override
	public PetModel doParser() 
	{
		PetModel petModel = null;
		JSONObject jsonObject = getJsonObj();
		try 
		{
			String id = jsonObject.getString(KEY_ID);
			String uid = jsonObject.getString(KEY_USER_ID);
			String nickname = jsonObject.getString(KEY_NAME);
			String avatar = jsonObject.getString(KEY_AVATAR);
			String variety = jsonObject.getString(KEY_VARIETY);
			String variety_id = jsonObject.getString(KEY_VARIETY_ID);
			String birthday = jsonObject.getString(KEY_BIRTHDAY);
			String gender = jsonObject.getString(KEY_GENDER);
			// Gender precedes birthday here, unlike the read order above, to match PetModel's
			// parameters.
			petModel = new PetModel(id, uid, nickname, avatar, variety, variety_id, gender, birthday);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return petModel;
	}

	@Override
	public List doListParser() 
	{
		List<PetModel> result = null;
		PetModel temp = null;	
		JSONArray arrobj = null;
		int length = 0;
		try 
		{
			arrobj = new JSONArray(mJsonStr);
			length = arrobj.length();
			for(int i=0;i<length;i++)
			{
				setJsonObj(arrobj.getJSONObject(i));
				// Null when any of the eight keys is missing, and that element is then not added.
				temp = doParser();
				if (temp!=null) 
				{
					if (result==null)
						result = new LinkedList<PetModel>();
					result.add(temp);
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// Null for an empty array or an unreadable text; otherwise only the successfully parsed
		// pets, in array order.
		return result;
	}
}
