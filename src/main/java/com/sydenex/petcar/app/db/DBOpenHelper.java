package com.sydenex.petcar.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide SQLite helper; all DB managers share this one instance and synchronize on it.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "PetCar.db";
	private static final int VERSION = 1;

	private static DBOpenHelper INSTANCE;
	
	private DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * Synchronized so concurrent first calls create one instance; only the first context passed is
	 * kept.
	 */
	public static synchronized DBOpenHelper getInstance(Context context) {
		if(INSTANCE == null) {
			INSTANCE = new DBOpenHelper(context);
		}
		return INSTANCE;
	}
	
	private void deleteTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + PetDBManager.PET_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + PetVarietyDBManager.PET_VARIETY_TABLE_NAME);
		// Drops all three tables, so every stored row is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + ChatMessageDBManager.MESSAGE_SOURCE_TABLENAME);
	}
	
	private void createPetTable(SQLiteDatabase db) {
		StringBuffer buf = new StringBuffer();
		buf.append("create table ").append(PetDBManager.PET_TABLE_NAME).append(" (")
		.append(PetDBManager.KEY_ID).append(" varchar(4) PRIMARY KEY, ")
		.append(PetDBManager.KEY_USER_ID).append(" varchar(64), ")
		.append(PetDBManager.KEY_AVATAR).append(" varchar(200), ")
		.append(PetDBManager.KEY_NICKNAME).append(" varchar(20), ")
		.append(PetDBManager.KEY_VARIETY).append(" varchar(20), ")
		.append(PetDBManager.KEY_VARIETY_ID).append(" varchar(4), ")
		.append(PetDBManager.KEY_GENDER).append(" varchar(2), ")
		.append(PetDBManager.KEY_BIRTHDAY).append(" varchar(10))");
		
		db.execSQL(buf.toString());
	}
	
	private void createPetVarietyTable(SQLiteDatabase db) {
		StringBuffer buf = new StringBuffer();
		buf.append("create table ").append(PetVarietyDBManager.PET_VARIETY_TABLE_NAME).append(" (")
		.append(PetVarietyDBManager.KEY_PET_ID).append(" varchar(4) PRIMARY KEY, ").append(PetVarietyDBManager.KEY_PETKIND).append(" varchar(1), ") 
		.append(PetVarietyDBManager.KEY_PET_NAME).append(" varchar(20), ")
		.append(PetVarietyDBManager.KEY_AVATAR).append(" varchar(200))");
		
		db.execSQL(buf.toString());
	}
	
	/**
	 * 创建消息来源表
	 * @param db
	 */
	private void createMessageSourceTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("create table ").append(ChatMessageDBManager.MESSAGE_SOURCE_TABLENAME).append(" (")
		.append("user_id").append(" varchar(4) PRIMARY KEY, ")
		.append("im_username").append(" varchar(32), ").append("nickname").append(" varchar(20), ")
		.append("head_image_url").append(" varchar(200), ").append("last_message_time").append(" INTEGER, ")
		.append("unread_message_count").append(" INTEGER").append(")");
		
		db.execSQL(buf.toString());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createPetTable(db);
		createPetVarietyTable(db);
		// Creation order does not matter; the tables have no foreign keys.
		createMessageSourceTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade drops all three tables and creates them again, empty.
		deleteTable(db);
		createPetTable(db);
		createPetVarietyTable(db);
		createMessageSourceTable(db);
		
	}

}
