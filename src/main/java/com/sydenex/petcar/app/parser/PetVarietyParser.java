/*
 * Parses one branch of a pet-variety payload, either dogs or cats, into PetVarietyModel objects.
 * The constructor picks the branch from a top-level object. doListParser then treats that branch
 * text as an array, setting each element as the current JSON object and calling doParser on it.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.app.models.PetVarietyModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetVarietyParser extends BaseParser 
{
	private final String KEY_ID = "id";
	private final String KEY_PID = "pid";
	private final String KEY_NAME = "name";
	private final String KEY_AVATAR = "avatar";
	
	private final String KEY_DOG = "dog";
	private final String KEY_CAT = "cat";
	
	/**
	 * For example, with isDog true and text {"dog":[...],"cat":[...]}, mJsonStr becomes the "dog"
	 * array's text.
	 */
	public PetVarietyParser(String data,boolean isDog) 
	{
		super(data);
		try {
			JSONObject obj = new JSONObject(data);
			data = obj.getString(isDog ? KEY_DOG:KEY_CAT);
		} catch (JSONException e) 
		{
			// If the text is not an object or lacks the key, data is still the original text, and
			// that is what gets stored.
			e.printStackTrace();
		}
		// Overwrites the value super(data) stored, so later parsing sees only the chosen branch.
		mJsonStr = data;
	}

	@Override
	public PetVarietyModel doParser()
	{
		PetVarietyModel petVarietyModel = null;
		JSONObject jsonObject = getJsonObj();
		try
		{
			String id = jsonObject.getString(KEY_ID);
			String pid = jsonObject.getString(KEY_PID);
			String name = jsonObject.getString(KEY_NAME);
			String avatar = jsonObject.getString(KEY_AVATAR);
			
			petVarietyModel = new PetVarietyModel(id, pid, name, avatar);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return petVarietyModel;
	}

	@Override
	public List doListParser() 
	{
		List<PetVarietyModel> result = null;
		PetVarietyModel temp = null;	
		JSONArray arrobj = null;
		int length = 0;
		
		// Unlike the other list parsers, this one checks for empty text itself, so calling it
		// directly also returns null.
		if(StringUtil.isEmpty(mJsonStr))
			return null;
		
		try 
		{
			arrobj = new JSONArray(mJsonStr);
			length = arrobj.length();
			for(int i=0;i<length;i++)
			{
				setJsonObj(arrobj.getJSONObject(i));
				temp = doParser();
				if (temp!=null) 
				{
					if (result==null)
						result = new LinkedList<PetVarietyModel>();
					result.add(temp);
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return result;
	}
}
