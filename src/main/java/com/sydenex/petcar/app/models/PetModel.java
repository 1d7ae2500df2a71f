/*
 * Serializable, cloneable record of one pet, filled once through the constructor and then read
 * through getters only. PetParser builds it from JSON, and UserModel keeps a list of these
 * records. All fields are Strings, so the shallow copy made by clone shares no mutable state with
 * the original.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;

public class PetModel extends BaseModel implements Cloneable,Serializable
{
	private String id=null;			//宠物id
	private String uid=null;		//主人id
	private String nickname=null;	//宠物昵称
	private String avatar=null;		//宠物头像地址
	private String variety=null;	//品种名称
	private String variety_id=null;	//品种id
	private String gender=null;		//性别
	private String birthday=null;	//出生日期
	private final String TAG = "PetModel";
	
	/**
	 * Argument order puts gender before birthday, which is the order PetParser passes them in.
	 */
	public PetModel(String id,String uid,String nickname,String avatar,
			String variety,String variety_id,String gender,String birthday)
	{
		this.id=id;
		this.uid=uid;
		this.nickname=nickname;
		this.avatar=avatar;
		this.variety=variety;
		this.variety_id=variety_id;
		this.gender=gender;
		this.birthday=birthday;
	}
	
	public String getTAG() 
	{
		return TAG;
	}

	public String getId()
	{
		return id;
	}

	public String getUid()
	{
		return uid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getVariety()
	{
		return variety;
	}

	public String getVariety_id()
	{
		return variety_id;
	}

	public String getGender()
	{
		return gender;
	}

	public String getBirthday()
	{
		return birthday;
	}

	@Override
	public PetModel clone()
	{
		PetModel model=null;
		try {
			// The class implements Cloneable, so super.clone succeeds here and the empty catch
			// never leaves model null.
			model=(PetModel) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return model;
	}
	@Override
	public String toString()
	{
		// Only three fields are shown, for example "uid=7;nickname=Bo;gender=1"; a null field
		// prints as "null".
		return "uid="+getUid()+";nickname="+getNickname()+";gender="+getGender();
	}
}
