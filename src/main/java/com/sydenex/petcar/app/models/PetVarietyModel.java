/*
 * Read-only pet-variety record built by PetVarietyParser from id, parent id, name and avatar.
 */
package com.sydenex.petcar.app.models;

public class PetVarietyModel extends BaseModel
{
	private String mPid = null;
	private String mVarietyId = null;
	private String mVarietyName = null;
	private String mAvatar = null;
	
	/**
	 * The variety id comes first, ahead of pid, matching the order in which PetVarietyParser
	 * passes them.
	 */
	public PetVarietyModel(String varietyId,String pid,String varietyName,String avatar)
	{
		mPid = pid;
		mVarietyId = varietyId;
		mVarietyName = varietyName;
		mAvatar = avatar;  
	}
	
	public String getVarietyId()
	{
		return mVarietyId;
	}
	
	public String getVarietyName()
	{
		return mVarietyName;
	}
	
	public String getAvatar()
	{
		return mAvatar;
	}
	
	public String getPid()
	{
		return mPid;
	}
}
