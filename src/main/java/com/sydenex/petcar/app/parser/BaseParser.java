/*
 * Base class for the JSON parsers: it keeps the raw text and a cached JSONObject. get() and
 * getArray() return null on empty text and otherwise delegate to the subclass's doParser or
 * doListParser.
 */
package com.sydenex.petcar.app.parser;

import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.app.models.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser 
{
	protected String mJsonStr = null;
	protected JSONObject mJsonObj = null;
	
	public BaseParser(String data)
	{
		mJsonStr = data;
	}
	
	public void setJsonObj(JSONObject jsonObject)
	{
		mJsonObj = jsonObject;
	}
	
	public BaseModel get() 
	{								
		return StringUtil.isEmpty(mJsonStr) 
						? null
						: doParser();
	}
	
	public List getArray() 
	{
		return StringUtil.isEmpty(mJsonStr) 
				? null
				: doListParser();
	}
	
	protected JSONObject getJsonObj()
	{		
		// Parsed only once. After setJsonObj, the given element is used instead of mJsonStr, and
		// it stays cached for later calls on the same instance.
		if(mJsonObj == null)
		{
			try {
				mJsonObj = new JSONObject(mJsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return mJsonObj;
	}
	
	public abstract BaseModel doParser();
	
	public abstract List<BaseModel> doListParser();
}
