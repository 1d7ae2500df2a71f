/*
 * Serializable record of the signed-in user, plus a list of that user's PetModel records. The
 * constructor sets the account fields. The chat id, chat password and avatar can be replaced
 * afterwards. The pet list is absent until setPetModels or addPetModel supplies it.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseModel implements Serializable 
{
	/**
	 * The "0" initializer is always replaced by the constructor argument, even when that argument
	 * is null.
	 */
	private String uid = "0";// 主人id
	private String nickname = null;// 昵称
	private String telephone = null;// 电话
	private String avatar = null;// 头像地址
	private String imid = null;// 环信id
	private String impasswd = null;// 环信密码
	private String balance = null;// 账户余额
	/**
	 * Null until filled, so getPetModels can return null; callers must check before iterating.
	 */
	private List<PetModel> petModels = null;

	/**
	 * Avatar comes before telephone in the argument order, unlike the field order.
	 */
	public UserModel(String uid, String nickname, String avatar,
			String telephone, String imid, String impasswd, String balance) {
		this.uid = uid;
		this.nickname = nickname;
		this.avatar = avatar;
		this.telephone = telephone;
		this.imid = imid;
		this.impasswd = impasswd;
		this.balance = balance;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getImid() {
		return imid;
	}

	public String getImpasswd() {
		return impasswd;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller are visible here.
	 */
	public List<PetModel> getPetModels() {
		return petModels;
	}

	public void setPetModels(List<PetModel> petModels) {
		// Keeps the caller's list rather than a copy; a later addPetModel appends to that same
		// list.
		this.petModels = petModels;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public void setImpasswd(String impasswd) {
		this.impasswd = impasswd;
	}

	/**
	 * Creates an ArrayList on first use; for example, two calls on a fresh model yield a list of
	 * size 2.
	 */
	public void addPetModel(PetModel petModel) {
		if (petModels == null) {
			petModels = new ArrayList<PetModel>();
		}

		petModels.add(petModel);
	}
}
