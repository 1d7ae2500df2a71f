package com.sydenex.petcar.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.models.ChatMessageModel;

import java.util.ArrayList;

/**
 * Reads and writes the message_source table, one row per chat partner keyed by user_id. Every
 * method locks on the shared helper, opens its own database, closes it when done, and logs and
 * swallows exceptions.
 */
public class ChatMessageDBManager {
	
	public static final String MESSAGE_SOURCE_TABLENAME = "message_source";
	
	private final DBOpenHelper openHelper;
	
	public ChatMessageDBManager() {
		openHelper = DBOpenHelper.getInstance(PetCarApplication.getInstance());
	}
	
	/**
	 * 判断指定用户id是否有聊天记录
	 * @param userId
	 * @return
	 */
	public boolean userHasChatRecord(String userId) {
		// Returns false on null id or on any database error.
		boolean result = false;
		if(null == userId) {
			return result;
		}
		synchronized (openHelper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = openHelper.getReadableDatabase();
				String where = "user_id=?";
				String[] whereArgs = {userId};
				cursor = db.query(MESSAGE_SOURCE_TABLENAME, null, where, whereArgs, null, null, null, null);
				if(null != cursor && cursor.moveToFirst()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != cursor) {
					cursor.close();
				}
				if(null != db) {
					db.close();
				}
			}
		}
		return result;
	}
	
	private ContentValues messageSourceToContentValues(ChatMessageModel model) {
		ContentValues values = new ContentValues();
		values.put("user_id", model.getUserId());
		values.put("im_username", model.getIMUsername());
		values.put("nickname", model.getNickname());
		values.put("head_image_url", model.getHeadImageUrl());
		// Stored in seconds; getMessageSourceByCursor multiplies by 1000 again, so 1700000000123
		// ms reads back as 1700000000000.
		values.put("last_message_time", model.getLastMessageTime()/1000);
		values.put("unread_message_count", model.getUnReadMessageCount());
		return values;
	}
	
	public void addMessageSource(ChatMessageModel model) {
		if(null == model) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase db = null;
			try {
				db = openHelper.getWritableDatabase();
				ContentValues values = messageSourceToContentValues(model);
				// user_id is the primary key, so inserting an existing user fails; insert reports
				// this through its return value, which is ignored here.
				db.insert(MESSAGE_SOURCE_TABLENAME, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != db) {
					db.close();
				}
			}
		}
	}
	
	public void deleteMessageSource(String userId) {
		if(null == userId) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase db = null;
			try {
				db = openHelper.getWritableDatabase();
				String where = "user_id=?";
				String[] whereArgs = {userId};
				db.delete(MESSAGE_SOURCE_TABLENAME, where, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != db) {
					db.close();
				}
			}
		}
	}
	
	public ArrayList<ChatMessageModel> getAllMessageSource() {
		// Returns null, not an empty list, when the table is empty or the query fails.
		ArrayList<ChatMessageModel> msgs = null;
		synchronized (openHelper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = openHelper.getReadableDatabase();
				cursor = db.query(MESSAGE_SOURCE_TABLENAME, null, null, null, null, null, null);
				if(null != cursor && cursor.moveToFirst()) {
					msgs = new ArrayList<ChatMessageModel>();
					do {
						msgs.add(getMessageSourceByCursor(cursor));
					} while(cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				msgs = null;
			} finally {
				if(null != cursor) {
					cursor.close();
				}
				if(null != db) {
					db.close();
				}
			}
		}
		return msgs;
	}
	
	public int getTotalUnreadMessageCount() {
		int ret = 0;
		synchronized (openHelper) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = openHelper.getReadableDatabase();
				cursor = db.query(MESSAGE_SOURCE_TABLENAME, null, null, null, null, null, null);
				if(null != cursor && cursor.moveToFirst()) {
					do {
						// Builds a full model per row only to read its count; returns 0 on error
						// or an empty table.
						ret += getMessageSourceByCursor(cursor).getUnReadMessageCount();
					} while(cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != cursor) {
					cursor.close();
				}
				if(null != db) {
					db.close();
				}
			}
		}
		return ret;
	}
	
	private ChatMessageModel getMessageSourceByCursor(Cursor cursor) {
		ChatMessageModel mms = new ChatMessageModel();
		mms.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		mms.setIMUsername(cursor.getString(cursor.getColumnIndex("im_username")));
		mms.setUnReadMessageCount(cursor.getInt(cursor.getColumnIndex("unread_message_count")));
		mms.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
		mms.setHeadImageUrl(cursor.getString(cursor.getColumnIndex("head_image_url")));
		mms.setLastMessageTime(cursor.getLong(cursor.getColumnIndex("last_message_time")) * 1000);
		return mms;
	}
	
	/**
	 * 根据用户的唯一id设置对应的未读消息数目
	 * @param uid
	 * @param count: 未读消息数
	 */
	public void setUnreadMsgNumByUid(String uid, int count) {
		// Negative counts and null ids are ignored; an id with no row updates nothing.
		if(null == uid || count < 0)
			return;
		synchronized (openHelper) {
			SQLiteDatabase db = null;
			try {
				db = openHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("unread_message_count", count);
				String where = "user_id=?";
				String[] whereArgs = {uid};
				db.update(MESSAGE_SOURCE_TABLENAME, values, where, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != db) {
					db.close();
				}
			}
		}
	}
	
	/**
	 * 根据用户的唯一id获取对应的未读消息数
	 * @param uid
	 * @return
	 */
	public int getUnreadMsgNumByUid(String uid) {
		int ret = 0;
		if(null == uid)
			return ret;
		synchronized (openHelper) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = openHelper.getReadableDatabase();
				String where = "user_id=?";
				String[] whereArgs = {uid};
				cursor = db.query(MESSAGE_SOURCE_TABLENAME, null, where, whereArgs, null, null, null, null);
				if(null != cursor && cursor.moveToFirst()) {
					// Returns 0 both for a missing row and for a stored count of 0.
					ret = cursor.getInt(cursor.getColumnIndex("unread_message_count"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != cursor) {
					cursor.close();
				}
				if(null != db) {
					db.close();
				}
			}
		}
		return ret;
	}
	
	/**
	 * 每未读一条消息（使其+1操作）
	 * @param uid
	 */
	public void plusOneUnreadMsgNumByUid(String uid) {
		// The read and the write hold the lock together, so two concurrent calls add two.
		if(null != uid) {
			synchronized (openHelper) {
				int currentUnreadMsgNum = getUnreadMsgNumByUid(uid);
				setUnreadMsgNumByUid(uid, ++currentUnreadMsgNum);
			}
		}
	}
	
	/**
	 * 根据用户的唯一标识来更新对话中最后一条消息的最后时间
	 * @param uid
	 */
	public void updateLastTimeByUid(String uid) {
		if(null != uid) {
			synchronized (openHelper) {
				SQLiteDatabase db = null;
				try {
					db = openHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					// Seconds, matching the unit written by messageSourceToContentValues.
					values.put("last_message_time", System.currentTimeMillis()/1000);
					String where = "user_id=?";
					String[] whereArgs = {uid};
					db.update(MESSAGE_SOURCE_TABLENAME, values, where, whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(null != db) {
						db.close();
					}
				}
			}
		}
	}
	
	public void deleteAll() {
		synchronized (openHelper) {
			SQLiteDatabase db = null;
			try {
				db = openHelper.getWritableDatabase();
				db.delete(MESSAGE_SOURCE_TABLENAME, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != db) {
					db.close();
				}
			}
		}
	}

}
