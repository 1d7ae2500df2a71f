/*
 * Drives the account screens as a user would: logging in by SMS code, logging in by password and
 * then sending a first chat message, registering by way of the pet-kind page, resetting a
 * password, and the form checks and server refusals. Each test takes a fresh number from newPhone,
 * reads the SMS code the server logged through smsCode, and uses tap to read the toast a click
 * brings. Tests that need an existing account create it first with signUp, or with petOwner, which
 * also adds a pet. They then log out, so the screens start as a guest.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.activity.personal.ForgetPasswordActivity;
import com.sydenex.petcar.app.activity.personal.ResetPasswordActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.activity.register.LoginActivity;
import com.sydenex.petcar.app.activity.register.RegisterActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetVarietyModel;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.parser.PetParser;
import com.sydenex.petcar.app.task.AddPetTask;
import com.sydenex.petcar.app.task.LoginTask;
import com.sydenex.petcar.app.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /** A registered user with one pet ("豆豆") on the server and in its model, left logged in. */
    static UserModel petOwner(String phone) {
        // "secret1" is the password that the login test types later to succeed.
        UserModel user = signUp(phone, "secret1");
        HttpTaskResult[] pet = new HttpTaskResult[1];
        // The nickname given here is what petsInDb later expects to find after a login.
        new AddPetTask(app(), "豆豆", Constant.SEX.MALE, 0, new PetVarietyModel("1", "1", "泰迪", ""),
                "", r -> pet[0] = r).start();
        // The server's answer to the add is parsed and attached to the model signUp returned, so
        // the model carries the pet the server stored.
        user.addPetModel(new PetParser(await(pet).getData()).doParser());
        return user;
    }

    /** Taps the view a while after the last toast and returns the toast it brings. */
    static String tap(Activity a, int id) {
        // Advancing the looper 2 s first lets time-based guards from an earlier tap run out.
        // Resetting ShadowToast matters because, without it, the previous toast text would satisfy
        // the wait at once.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The toast may follow an HTTP answer from another thread, hence the wait instead of a
        // direct read.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String petsInDb() {
        // get(0) throws when the local pet table is empty. The method returns the first stored
        // pet's nickname, which shows that logging in copied the server's pets into the database.
        return new PetDBManager().getAllPet().get(0).getNickname();
    }

    @Test
    public void verifyPhone() {
        String phone = newPhone();
        UserModel owner = petOwner(phone);
        LoginHelper.getInstance().loginOut();
        VerifiedUserActivity a = Robolectric.buildActivity(VerifiedUserActivity.class).setup().get();
        // A 7-digit number is refused as soon as the send button is tapped.
        type(a, R.id.register_telephone_et, "1390000");
        assertEquals("请检查您输入的手机号码", tap(a, R.id.register_send_tv));
        type(a, R.id.register_telephone_et, phone);
        // With a valid number but an empty code, confirm complains about the code.
        assertEquals("请检查您输入的验证码", tap(a, R.id.register_confirm_tv));
        assertEquals("验证码已发送", tap(a, R.id.register_send_tv));
        // After a successful send the button stays disabled while its countdown runs.
        assertFalse(a.findViewById(R.id.register_send_tv).isEnabled());
        type(a, R.id.register_verification_code_et, smsCode(phone));
        // Clicked directly rather than through tap, because success is observed as the activity
        // finishing, not as a toast.
        a.findViewById(R.id.register_confirm_tv).performClick();
        waitFor(a::isFinishing);
        // Same uid as the pre-registered owner: verifying a known number logs into that account
        // instead of creating one.
        assertEquals(owner.getUid(), LoginHelper.getInstance().getUserInfo().getUid());
        assertEquals("豆豆", petsInDb());
        // Chat login completes asynchronously, so the test polls until the chat manager's current
        // user is the owner's chat id.
        waitFor(() -> owner.getImid().equals(EMChatManager.getInstance().getCurrentUser()));
    }

    /** Logged in with a password, the user chats under the own chat id. */
    @Test
    public void login() {
        String phone = newPhone();
        UserModel owner = petOwner(phone);
        LoginHelper.getInstance().loginOut();
        // Chat is logged out too, so the later wait on the chat user proves this login set it
        // again.
        EaseMobHelper.getInstance().loginout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_tv).performClick();
        // The first click reveals the password form; a back press returns to the first state
        // instead of finishing the page.
        assertTrue(a.findViewById(R.id.password_et).isShown());
        a.onBackPressed();
        assertTrue(a.findViewById(R.id.login_tv).isShown());
        assertFalse(a.findViewById(R.id.password_et).isShown() || a.isFinishing());
        a.findViewById(R.id.login_tv).performClick();
        type(a, R.id.telephone_num_et, phone);
        // The five-character password is refused locally, before any request.
        type(a, R.id.password_et, "12345");
        assertEquals("请检查您输入的密码", tap(a, R.id.login_text_tv));
        type(a, R.id.password_et, "secret1");
        assertEquals("登录成功", tap(a, R.id.login_text_tv));
        waitFor(a::isFinishing);
        // The intent that started the main page is reused to build it, so the page sees the same
        // extras.
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(owner.getUid(), LoginHelper.getInstance().getUserInfo().getUid());
        assertEquals("豆豆", petsInDb());

        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, main).setup().get();
        waitFor(() -> owner.getImid().equals(EMChatManager.getInstance().getCurrentUser()));
        type(page, R.id.text_input_et, "洗澡多少钱");
        page.findViewById(R.id.send_tv).performClick();
        // The last message in the CHAT_TO conversation is the one just sent.
        EMConversation chat = EMChatManager.getInstance().getConversation(Constant.CHAT_TO);
        EMMessage sent = chat.getMessage(chat.getMsgCount() - 1);
        ListView list = page.findViewById(R.id.chat_message_lv);
        list.getAdapter().getView(chat.getMsgCount() - 1, null, list); // its row shows, which sends it
        assertEquals("洗澡多少钱", ((TextMessageBody) sent.getBody()).getMessage());
        assertEquals(owner.getImid(), sent.getFrom());
        // The send status changes asynchronously, so the test polls until it reaches SUCCESS.
        waitFor(() -> sent.status == EMMessage.Status.SUCCESS);
    }

    @Test
    public void register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_iv).performClick();
        Intent kind = shadowOf(login).getNextStartedActivity();
        // The "from_registe" extra set to "1" marks that the kind page was opened on the way to
        // registration.
        assertEquals("1", kind.getStringExtra("from_registe"));
        // on the way to registration a guest stays on the kind page
        SelectPetKindActivity s = Robolectric.buildActivity(SelectPetKindActivity.class, kind)
                .setup().get();
        assertFalse(s.isFinishing());
        s.findViewById(R.id.dog_iv).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        String phone = newPhone();
        TextView send = a.findViewById(R.id.register_send_tv);
        type(a, R.id.register_telephone_et, phone);
        assertEquals("验证码已发送", tap(a, R.id.register_send_tv));
        // After 30 s the countdown is still running and the label starts with "重发(". After 31 s
        // more (61 in all) the button is enabled again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重发("));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        type(a, R.id.register_verification_code_et, smsCode(phone));
        type(a, R.id.register_password_et, "secret1");
        assertEquals("注册成功", tap(a, R.id.register_confirm_tv));
        waitFor(a::isFinishing);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // The dog picked on the kind page travels on to the main page as the "petkind" extra.
        assertEquals(Constant.PetKind.DOG, next.getSerializableExtra("petkind"));
        assertEquals(phone, LoginHelper.getInstance().getUserInfo().getTelephone());
        String im = LoginHelper.getInstance().getUserInfo().getImid();
        waitFor(() -> im.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    @Test
    public void resetPassword() {
        String phone = newPhone();
        signUp(phone, "secret1");
        LoginHelper.getInstance().loginOut();
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(f, R.id.et_telephone, phone);
        // Tapping the right button with a known number moves on to the reset page, and the forget
        // page finishes.
        f.findViewById(R.id.btn_right).performClick();
        waitFor(f::isFinishing);
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(f).getNextStartedActivity()).setup().get();
        TextView resend = a.findViewById(R.id.tv_reset);
        // The label masks the middle digits. For 13900012345 it shows 139****2345: the first 3
        // digits, four stars, then everything from index 7.
        assertEquals("验证码已发送至：" + phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) a.findViewById(R.id.tv_label)).getText().toString());
        // Resend starts disabled and becomes enabled only after 61 s of looper time.
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        assertEquals("验证码已发送", tap(a, R.id.tv_reset));
        assertFalse(resend.isEnabled());
        type(a, R.id.et_vcode, smsCode(phone));
        type(a, R.id.et_new_passwd, "newpass1");
        // Mismatched new passwords are refused before any request.
        type(a, R.id.et_re_new_passwd, "newpass2");
        assertEquals("两次密码不一致", tap(a, R.id.btn_right));
        type(a, R.id.et_re_new_passwd, "newpass1");
        assertEquals("密码修改成功", tap(a, R.id.btn_right));
        waitFor(a::isFinishing);
        HttpTaskResult[] login = new HttpTaskResult[1];
        // A fresh login with the new password, made through the app's task, proves that the server
        // stored it.
        new LoginTask(app(), phone, "newpass1", r -> login[0] = r).start();
        assertTrue(await(login).getStatus());
        assertTrue(served("/user/login"));
    }

    /** The input checks of the forms and the server's refusals shown to the user. */
    @Test
    public void formChecks() {
        String phone = newPhone();
        signUp(phone, "secret1");
        LoginHelper.getInstance().loginOut();
        VerifiedUserActivity v = Robolectric.buildActivity(VerifiedUserActivity.class).setup().get();
        // Replacing the leading 1 with 2 makes the number fail the phone check.
        type(v, R.id.register_telephone_et, "2" + phone.substring(1));
        assertEquals("请检查您输入的手机号", tap(v, R.id.register_confirm_tv));

        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(R.id.login_tv).performClick();
        type(l, R.id.telephone_num_et, phone);
        type(l, R.id.password_et, "wrong12");
        // Wrong password and unknown number are refusals from the server, shown as toasts, and the
        // login page stays open.
        assertEquals("密码错误", tap(l, R.id.login_text_tv));
        type(l, R.id.telephone_num_et, newPhone());
        assertEquals("该手机号未注册", tap(l, R.id.login_text_tv));
        assertFalse(l.isFinishing());

        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With an empty form, send and confirm each complain about the phone number.
        assertEquals("请检查您输入的手机号码", tap(r, R.id.register_send_tv));
        assertEquals("请检查您输入的手机号", tap(r, R.id.register_confirm_tv));
        type(r, R.id.register_telephone_et, phone);
        // An already registered number is refused, and the send button stays enabled because no
        // code went out.
        assertEquals("该手机号已注册，请直接登录", tap(r, R.id.register_send_tv));
        assertTrue(r.findViewById(R.id.register_send_tv).isEnabled());
        assertEquals("请检查您输入的验证码", tap(r, R.id.register_confirm_tv));
        type(r, R.id.register_verification_code_et, "1234");
        // A padded " 12345 " and a 17-character password are both refused by the password check.
        type(r, R.id.register_password_et, " 12345 ");
        assertEquals("请检查您输入的密码", tap(r, R.id.register_confirm_tv));
        type(r, R.id.register_password_et, "12345678901234567");
        assertEquals("请检查您输入的密码", tap(r, R.id.register_confirm_tv));

        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(f, R.id.et_telephone, "123");
        // "123" is refused by the forget page's phone check.
        assertEquals("请输入正确的手机号", tap(f, R.id.btn_right));

        // The reset page is opened directly, with the number in "key_telephone", skipping the
        // forget page.
        Intent intent = new Intent(app(), ResetPasswordActivity.class).putExtra("key_telephone", phone);
        ResetPasswordActivity p = Robolectric.buildActivity(ResetPasswordActivity.class, intent)
                .setup().get();
        // Checks run in order: an empty code first, then the empty confirmation (even with a new
        // password typed), and then the server's refusal of code "1".
        assertEquals("请输入验证码", tap(p, R.id.btn_right));
        type(p, R.id.et_vcode, "1");
        type(p, R.id.et_new_passwd, "newpass1");
        assertEquals("请输入新密码", tap(p, R.id.btn_right));
        type(p, R.id.et_re_new_passwd, "newpass1");
        assertEquals("验证码错误", tap(p, R.id.btn_right));
        assertFalse(p.isFinishing());

        // getSecurityPhone masks an 11-digit number, and it returns "" for a 10-digit number and
        // for null.
        assertEquals("138****5678", p.getSecurityPhone("13812345678"));
        assertEquals("", p.getSecurityPhone("1381234567"));
        assertEquals("", p.getSecurityPhone(null));
    }
}
