package com.sydenex.petcar.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.models.PetVarietyModel;
import com.sydenex.petcar.app.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local pet variety table, filtered by pet_kind.
 */
public class PetVarietyDBManager {

	public static final String PET_VARIETY_TABLE_NAME = "pet_variety";
	public static final String KEY_PET_ID = "pet_id";
	public static final String KEY_PET_NAME = "pet_name";
	public static final String KEY_AVATAR = "pet_avatar";
	public static final String KEY_PETKIND = "pet_kind";

	private final DBOpenHelper openHelper = DBOpenHelper.getInstance(PetCarApplication.getInstance());
	
	private ContentValues petVarietyModelToContentValues(PetVarietyModel pet) {
		ContentValues values = new ContentValues();
		values.put(KEY_PET_ID, pet.getVarietyId());
		values.put(KEY_PET_NAME, pet.getVarietyName());
		values.put(KEY_AVATAR, pet.getAvatar());
		// The model's pid goes into pet_kind, which getPetVarietyList matches against "0", "1" or
		// "2".
		values.put(KEY_PETKIND, pet.getPid());
		
		return values;
	}
	
	/**
	 * 添加品种列表
	 * @param list
	 */
	public void addPetVariety(List<PetVarietyModel> list) {
		// Null or empty list returns without opening the database.
		if(null == list || list.size() <= 0) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			db.beginTransaction();
			for(PetVarietyModel pet : list) {
				// pet_id is the primary key; repeated ids keep the first row, and the failed
				// insert's -1 return is ignored.
				db.insert(PET_VARIETY_TABLE_NAME, null, petVarietyModelToContentValues(pet));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			
			db.close();
		}
	}
	
	private PetVarietyModel getPetVarietyModel(Cursor cursor) {
		String name = cursor.getString(cursor.getColumnIndex(KEY_PET_NAME));
		String id = cursor.getString(cursor.getColumnIndex(KEY_PET_ID));
		String avatar = cursor.getString(cursor.getColumnIndex(KEY_AVATAR));
		String kind = cursor.getString(cursor.getColumnIndex(KEY_PETKIND));
		
		PetVarietyModel pet = new PetVarietyModel(id, kind, name, avatar);
		return pet;
	}
	
	/**
	 * 获取宠物品种列表(根据宠物种类分类)
	 * @return
	 */
	public List<PetVarietyModel> getPetVarietyList(Constant.PetKind petKind) {
		List<PetVarietyModel> list = null;
		
		synchronized (openHelper) {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String where = KEY_PETKIND + "=?";
			String kind = null;
			// CAT maps to "0", DOG to "1", and every other kind to "2"; a null petKind throws in
			// the switch.
			switch(petKind) {
			case CAT:
				kind = "0";
				break;
			case DOG:
				kind = "1";
				break;
			default:
				kind = "2";
				break;
			}
			String[] whereArgs = {kind};
			Cursor cursor = db.query(PET_VARIETY_TABLE_NAME, null, where, whereArgs, null, null, null);
			// Returns null when no variety of that kind is stored.
			if(null != cursor && cursor.moveToFirst()) {
				list = new ArrayList<PetVarietyModel>();
				do {
					PetVarietyModel pet = getPetVarietyModel(cursor);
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
