package com.sydenex.petcar.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local pet table; reads are filtered to the logged-in user's id.
 */
public class PetDBManager {

	public static final String PET_TABLE_NAME = "pet";
	public static final String KEY_ID = "id";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_VARIETY = "variety";
	public static final String KEY_VARIETY_ID = "variety_id";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_BIRTHDAY = "birthday";

	private final DBOpenHelper openHelper = DBOpenHelper.getInstance(PetCarApplication.getInstance());
	
	private ContentValues petModelToContentValues(PetModel pet) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, pet.getId());
		values.put(KEY_USER_ID, pet.getUid());
		values.put(KEY_NICKNAME, pet.getNickname());
		values.put(KEY_AVATAR, pet.getAvatar());
		values.put(KEY_VARIETY, pet.getVariety());
		values.put(KEY_VARIETY_ID, pet.getVariety_id());
		values.put(KEY_GENDER, pet.getGender());
		values.put(KEY_BIRTHDAY, pet.getBirthday());
		
		return values;
	}
	
	/**
	 * 添加宠物列表
	 * @param list
	 */
	public void addPetList(List<PetModel> list) {
		// Null or empty list returns without opening the database.
		if(null == list || list.size() <= 0) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			// Batch inserts share one transaction for speed; a failing row makes insert return -1,
			// which is ignored, and the rest still commit.
			db.beginTransaction();
			for(PetModel pet : list) {
				db.insert(PET_TABLE_NAME, null, petModelToContentValues(pet));
			}
			db.setTransactionSuccessful();
			// endTransaction is not in a finally, so an exception before it leaves the transaction
			// and database open.
			db.endTransaction();
			
			db.close();
		}
	}
	
	/**
	 * 添加宠物
	 * @param pet
	 */
	public void addPet(PetModel pet) {
		if(null == pet) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			db.beginTransaction();
			// id is the primary key, so inserting an existing pet id adds no row.
			db.insert(PET_TABLE_NAME, null, petModelToContentValues(pet));
			db.setTransactionSuccessful();
			db.endTransaction();
			
			db.close();
		}
	}
	
	private PetModel getPet(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
		String user_id = cursor.getString(cursor.getColumnIndex(KEY_USER_ID));
		String nickname = cursor.getString(cursor.getColumnIndex(KEY_NICKNAME));
		String avatar = cursor.getString(cursor.getColumnIndex(KEY_AVATAR));
		String variety = cursor.getString(cursor.getColumnIndex(KEY_VARIETY));
		String variety_id = cursor.getString(cursor.getColumnIndex(KEY_VARIETY_ID));
		String gender = cursor.getString(cursor.getColumnIndex(KEY_GENDER));
		String birthday = cursor.getString(cursor.getColumnIndex(KEY_BIRTHDAY));
		
		PetModel pet = new PetModel(id, user_id, nickname, avatar, variety, variety_id, gender, birthday);
		return pet;
	}
	
	/**
	 * 得到当前用户的所有宠物列表
	 * @return
	 */
	public List<PetModel> getAllPet() {
		List<PetModel> list = null;
		
		synchronized (openHelper) {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String where = KEY_USER_ID + "=?";
			// Needs a logged-in user; getUserInfo must not return null here.
			String[] whereArgs = {LoginHelper.getInstance().getUserInfo().getUid()};
			Cursor cursor = db.query(PET_TABLE_NAME, null, where, whereArgs, null, null, null);
			// Returns null when the user has no pets. The cursor is closed either way.
			if(null != cursor && cursor.moveToFirst()) {
				list = new ArrayList<PetModel>();
				do {
					PetModel pet = getPet(cursor);
					list.add(pet);
				} while(cursor.moveToNext());
			}
			if(null != cursor) {
				cursor.close();
			}
			
			db.close();
		}
		
		return list;
	}

}
