package com.sydenex.petcar.app;

import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.app.db.ChatMessageDBManager;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.ChatMessageModel;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.UserModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 24 (varieties: PetTest.varietyKindMapping). */
public class LocalDataTest extends AppTest {

    private static PetModel pet(String id, String uid, String nickname) {
        return new PetModel(id, uid, nickname, "", "泰迪", "1", "0", "1500000000");
    }

    /** Pets stored at login (a list) and by the add-pet wizard (one) are read back per user. */
    @Test
    public void petsAreKeptPerUser() {
        UserModel owner = signUp(newPhone(), "123456");
        String uid = owner.getUid();
        PetDBManager db = new PetDBManager();
        assertNull(db.getAllPet());
        db.addPetList(null);
        db.addPetList(Arrays.asList(pet(uid + "-1", uid, "豆豆"), pet(uid + "-2", uid, "球球")));
        db.addPet(pet(uid + "-3", uid, "花花"));
        db.addPet(pet(uid + "-1", uid, "改名")); // same id: the stored pet stays

        List<PetModel> pets = db.getAllPet();
        assertEquals(3, pets.size());
        assertEquals("豆豆", pets.get(0).getNickname());
        assertEquals("花花", pets.get(2).getNickname());
        assertEquals("泰迪", pets.get(2).getVariety());
        assertEquals("1500000000", pets.get(2).getBirthday());

        signUp(newPhone(), "123456");
        assertNull(db.getAllPet()); // another user sees none of them
        LoginHelper.getInstance().setUserInfo(owner);
        assertEquals(3, db.getAllPet().size());
    }

    private static ChatMessageModel source(String uid, int unread, long timeMs) {
        ChatMessageModel m = new ChatMessageModel();
        m.setUserId(uid);
        m.setIMUsername("im" + uid);
        m.setUnReadMessageCount(unread);
        m.setLastMessageTime(timeMs);
        return m;
    }

    private static ChatMessageModel find(ChatMessageDBManager db, String uid) {
        for (ChatMessageModel m : db.getAllMessageSource()) {
            if (m.getUserId().equals(uid)) {
                return m;
            }
        }
        return null;
    }

    /** Chat sources: unread counts per user, plus one, total; times stored in s, read in ms. */
    @Test
    public void chatSourcesCountUnreadAndKeepTimes() {
        ChatMessageDBManager db = new ChatMessageDBManager();
        db.deleteAll();
        db.addMessageSource(source("kefu", 2, 1700000000123L));
        db.addMessageSource(source("u7", 3, 0));
        db.addMessageSource(source("kefu", 9, 5)); // same user: the first row stays
        assertTrue(db.userHasChatRecord("kefu"));
        assertFalse(db.userHasChatRecord("nobody"));

        db.plusOneUnreadMsgNumByUid("kefu");
        db.plusOneUnreadMsgNumByUid("nobody");
        db.setUnreadMsgNumByUid("u7", -1); // refused
        assertEquals(3, db.getUnreadMsgNumByUid("kefu"));
        assertEquals(3, db.getUnreadMsgNumByUid("u7"));
        assertEquals(0, db.getUnreadMsgNumByUid("nobody"));
        assertFalse(db.userHasChatRecord("nobody"));
        assertEquals(6, db.getTotalUnreadMessageCount());

        assertEquals(1700000000000L, find(db, "kefu").getLastMessageTime());
        assertEquals("imkefu", find(db, "kefu").getIMUsername());
        long before = System.currentTimeMillis() / 1000 * 1000;
        db.updateLastTimeByUid("u7");
        long time = find(db, "u7").getLastMessageTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());

        db.deleteMessageSource("kefu");
        assertFalse(db.userHasChatRecord("kefu"));
        assertEquals(3, db.getTotalUnreadMessageCount());
        db.deleteAll();
        assertNull(db.getAllMessageSource());
        assertEquals(0, db.getTotalUnreadMessageCount());
    }
}
