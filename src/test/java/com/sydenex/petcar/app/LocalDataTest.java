/*
 * Checks that PetDBManager keeps pets per user. Pets added as a list and one at a time are read
 * back in insertion order for the logged-in user only, and adding an id already stored keeps the
 * stored pet.
 */
package com.sydenex.petcar.app;

import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.UserModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LocalDataTest extends AppTest {

    private static PetModel pet(String id, String uid, String nickname) {
        // Only id, owner and nickname vary; variety and birthday are fixed, so the asserts on them
        // check these fields survive storage.
        return new PetModel(id, uid, nickname, "", "泰迪", "1", "0", "1500000000");
    }

    /** Pets stored at login (a list) and by the add-pet wizard (one) are read back per user. */
    @Test
    public void petsAreKeptPerUser() {
        UserModel owner = signUp(newPhone(), "123456");
        String uid = owner.getUid();
        PetDBManager db = new PetDBManager();
        // A user without pets gets null rather than an empty list, and adding a null list is
        // accepted.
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

        // Signing up a second user makes that user the logged-in one; setting the owner back
        // restores access to the three pets.
        signUp(newPhone(), "123456");
        assertNull(db.getAllPet()); // another user sees none of them
        LoginHelper.getInstance().setUserInfo(owner);
        assertEquals(3, db.getAllPet().size());
    }
}
