/*
 * Covers the account flows against the test server. These are legacy auto-login at start, expired
 * and missing sessions, the choose screen, password and SMS-code login, registration, profile
 * completion with a hospital picker, password reset, and the hotline dialog. Each test steps
 * through screens by opening the next activity, typing into fields and clicking. It then checks
 * the server's recorded requests and bodies, its user records, stored preferences, the latest
 * toast, and which activity was started. The stored token is resolved back to a server user, so a
 * sign-in check proves the token was issued for that user. Input checks are asserted together with
 * the absence of requests, showing they fail before any call.
 */
package com.eldatro.riskconsult.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.riskconsult.R;
import com.eldatro.riskconsult.ui.activity.PwsdCodeActivity;
import com.eldatro.riskconsult.ui.activity.SplashActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.RegisterActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.RegisterNextActivity;
import com.eldatro.riskconsult.ui.activity.loginandregister.SearHospitalActivity;
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog;
import com.eldatro.riskconsult.ui.dialog.PhoneDialog;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.eldatro.riskconsult.ui.mine.collection.new_.MyCollectionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** SH4-SH11, SH13: signing in, registering, completing the profile, resetting the password, the hotline. */
public class AccountJobsTest extends ShellTest {

    /**
     * Reaches the login screen through the choose screen, the way a user does, rather than
     * starting it directly.
     */
    private LoginActivity loginScreen() {
        LoginOrRegisterActivity.Companion.start(caller());
        LoginOrRegisterActivity choose = open(LoginOrRegisterActivity.class);
        click(choose, R.id.btLogin);
        return open(LoginActivity.class);
    }

    /**
     * Fills both fields and taps login; the caller checks what follows.
     */
    private void loginByPassword(LoginActivity login, String account, String pwd) {
        type(login, R.id.edtAccount, account);
        type(login, R.id.edtPwsd, pwd);
        click(login, R.id.btLogin);
    }

    private String signedInUser() {
        // Maps the stored token to the server's user id, so a wrong or stale token gives a
        // different value than expected.
        return server.store().userOf(pref("token"));
    }

    // ---------------------------------------------------------------- SH4 legacy account

    @Test
    public void legacyAccountLogsInAtStartWithItsStoredPassword() {
        // The app's own preferences and the default preferences are set before launch, because the
        // splash screen reads them as it starts.
        app.getSharedPreferences("SharedPreferences_yszk", 0).edit().putBoolean("implicitPolicy", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LOGIN_NAME", "13800000001").commit();
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));

        // A single lookup for the legacy name comes before the password login, and that login's
        // body carries the stored password.
        assertEquals(1, got("GET code/old/prx").size());
        assertEquals("abc12345", lastBody("POST login/pwd").get("pwd").getAsString());
        assertEquals("1001", signedInUser());
        assertEquals("13800000001", pref("account"));
        // The legacy name is emptied once the account has moved to the app's own preference.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("LOGIN_NAME", ""));
    }

    // ---------------------------------------------------------------- SH5 session expired

    @Test
    public void expiredSessionDropsTheTokenAndPromptsLoginWhichOpensLoginOrRegister() {
        signIn("1001");
        server.store().logout("1001");                      // the server forgot the session
        MyCollectionActivity.Companion.start(caller());
        MyCollectionActivity screen = open(MyCollectionActivity.class);

        LoginHintDialog hint = shownDialog(screen, LoginHintDialog.class);
        assertNotNull("login prompt", hint);
        // The refused call has already emptied the token when the prompt shows. Confirming it
        // starts the choose screen and finishes the current screen.
        assertEquals("", pref("token"));
        click(hint.requireView().findViewById(R.id.tvSure));
        assertNotNull(started(LoginOrRegisterActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedOutUserIsPromptedOnceForSeveralRefusedCalls() {
        // With no sign-in, the screen's calls are refused, possibly several times, yet exactly one
        // prompt fragment is added.
        MyCollectionActivity.Companion.start(caller());
        MyCollectionActivity screen = open(MyCollectionActivity.class);
        assertTrue(got("GET res/collect/all-of-mine").size() >= 1);
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoginHintDialog).count());
        // The prompt is confirmed so the test ends with it closed.
        click(shownDialog(screen, LoginHintDialog.class).requireView().findViewById(R.id.tvSure));
    }

    // ---------------------------------------------------------------- SH6 choose

    @Test
    public void chooseScreenOpensRegisterAndBackGoesHome() {
        LoginOrRegisterActivity.Companion.start(caller());
        LoginOrRegisterActivity choose = open(LoginOrRegisterActivity.class);
        click(choose, R.id.btRegister);
        assertNotNull(started(RegisterActivity.class));
        // Back on the choose screen goes to the launcher home, not to an earlier app screen.
        choose.onBackPressed();
        Intent home = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    // ---------------------------------------------------------------- SH7 login

    @Test
    public void passwordLoginStoresTheTokenAndOpensMain() {
        LoginActivity login = loginScreen();
        loginByPassword(login, "13800000001", "abc12345");
        assertNotNull("main screen", started(MainActivity.class));
        assertEquals("1001", signedInUser());
        assertEquals("13800000001", pref("account"));
        // A password login stores both the account and the password in preferences.
        assertEquals("abc12345", pref("pwsd"));
    }

    @Test
    public void smsCodeLoginSendsTheCodeAndOpensMain() {
        // The code set here is the one typed below and accepted, signing in as 1002.
        smsCode("4321");
        LoginActivity login = loginScreen();
        click(login, R.id.tvSwitch);
        type(login, R.id.edtAccount, "13800000002");
        click(login, R.id.tvSendCode);
        assertEquals(1, got("GET login/login-code/13800000002").size());
        assertEquals("验证码已发送", toast());
        // The send button is disabled once the code is sent, so a second tap cannot send another
        // request.
        assertFalse(login.findViewById(R.id.tvSendCode).isEnabled());
        type(login, R.id.edtCode, "4321");
        click(login, R.id.btLogin);
        assertNotNull(started(MainActivity.class));
        assertEquals("1002", signedInUser());
    }

    @Test
    public void loginOnAnotherDeviceUnbindsTheOldOneAndSignsIn() {
        // The recorded device differs from this one. The first login is refused, the old device is
        // unbound with the password as its secret, and login is sent again: two login requests in
        // all.
        server.store().user("1001").addProperty("deviceId", "another-phone");
        LoginActivity login = loginScreen();
        loginByPassword(login, "13800000001", "abc12345");
        assertEquals(2, got("POST login/pwd").size());
        assertEquals("abc12345", lastBody("POST bd/device-unbind").get("secret").getAsString());
        assertNotNull(started(MainActivity.class));
        assertEquals("已解除原设备绑定", toast());
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnLogin() {
        LoginActivity login = loginScreen();
        loginByPassword(login, "13800000001", "wrong-pass");
        assertEquals("账号或密码错误", toast());
        assertNull(started(MainActivity.class));
        // No token is stored after a refused login.
        assertEquals("", pref("token"));
    }

    @Test
    public void loginInputsOutOfBoundsAreRefusedBeforeAnyCall() {
        LoginActivity login = loginScreen();
        loginByPassword(login, "13800000001", "12345");                       // 5 < 6
        assertEquals("密码长度不能短于6位且不能长于32位!", toast());
        loginByPassword(login, "13800000001", "123456789012345678901234567890123");  // 33 > 32
        assertEquals("密码长度不能短于6位且不能长于32位!", toast());
        click(login, R.id.tvSwitch);
        type(login, R.id.edtAccount, "23800000001");                         // not starting with 1
        click(login, R.id.tvSendCode);
        assertEquals("请输入正确的电话号码！", toast());
        type(login, R.id.edtCode, "123");
        click(login, R.id.btLogin);
        assertEquals("请输入正确验证码!", toast());
        // The prefixes cover every login POST and GET, so none of the refused inputs reached the
        // server.
        assertTrue(got("POST login").isEmpty());
        assertTrue(got("GET login").isEmpty());
    }

    @Test
    public void incompleteAccountGoesOnToCompleteTheProfile() {
        // With `completed` false, a successful login goes on to the profile screen instead of
        // main.
        server.store().user("1003").addProperty("completed", false);
        LoginActivity login = loginScreen();
        loginByPassword(login, "13800000003", "liumin123");
        assertNotNull(started(RegisterNextActivity.class));
    }

    @Test
    public void loginScreenPrefillsTheAccountItWasStartedWith() {
        // Stored credentials differ from those given to the starter. The account matches both, and
        // the password field shows the starter's value.
        app.getSharedPreferences("SharedPreferences_yszk", 0).edit().putString("account", "13800000001").putString("pwsd", "old-pass").commit();
        LoginActivity.Companion.start(caller(), "13800000001", "new-pass");
        LoginActivity login = open(LoginActivity.class);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.edtAccount)).getText().toString());
        assertEquals("new-pass", ((EditText) login.findViewById(R.id.edtPwsd)).getText().toString());
    }

    // ---------------------------------------------------------------- SH8 register

    private RegisterActivity registerScreen() {
        LoginOrRegisterActivity.Companion.start(caller());
        click(open(LoginOrRegisterActivity.class), R.id.btRegister);
        return open(RegisterActivity.class);
    }

    /**
     * Fills the four text fields only; the agreement box and the invitation code stay as the
     * screen has them.
     */
    private void fillRegister(RegisterActivity reg, String phone, String code, String p1, String p2) {
        type(reg, R.id.edtAccount, phone);
        type(reg, R.id.edtCode, code);
        type(reg, R.id.edtPwsd1, p1);
        type(reg, R.id.edtPwsd2, p2);
    }

    @Test
    public void registerWithPhoneAndCodeCreatesTheAccountAndAsksForTheProfile() {
        smsCode("2468");
        RegisterActivity reg = registerScreen();
        type(reg, R.id.edtAccount, "13900000009");
        click(reg, R.id.tvSendCode);
        assertEquals(1, got("GET user/register/register-code/13900000009").size());
        // Sending turns the button into a countdown that starts at 60s.
        assertEquals("60s", ((TextView) reg.findViewById(R.id.tvSendCode)).getText().toString());
        fillRegister(reg, "13900000009", "2468", "secret99", "secret99");
        type(reg, R.id.edtInvitationCode, "YQ1001");
        click(reg, R.id.btNext);

        // The new account is found by its login name and holds the invitation code. It is signed
        // in with a fresh token, and the register screen is finished so back does not return to
        // it.
        JsonObject user = server.store().userByLogin("13900000009");
        assertNotNull("account created", user);
        assertEquals("YQ1001", user.get("invitationUseCode").getAsString());
        assertNotNull(started(RegisterNextActivity.class));
        assertTrue(reg.isFinishing());
        assertEquals(user.get("id").getAsString(), signedInUser());
    }

    @Test
    public void registerRefusesMismatchAndMissingAgreementAndATakenPhone() {
        smsCode("2468");
        RegisterActivity reg = registerScreen();
        // Each case fixes the previous fault, so each message belongs to one check: a password
        // mismatch, then a two-digit code, then the unticked agreement. None of them sends the
        // register call.
        fillRegister(reg, "13900000009", "2468", "secret99", "secret98");
        click(reg, R.id.btNext);
        assertEquals("两次密码不一致!", toast());
        fillRegister(reg, "13900000009", "24", "secret99", "secret99");
        click(reg, R.id.btNext);
        assertEquals("请输入正确验证码！", toast());
        click(reg, R.id.tvAgreement);                                           // unticks the agreement
        fillRegister(reg, "13900000009", "2468", "secret99", "secret99");
        click(reg, R.id.btNext);
        assertEquals("未同意用户协议", toast());
        assertTrue(got("POST user/register").isEmpty());

        // A phone that already has an account is refused at the code request.
        type(reg, R.id.edtAccount, "13800000001");
        click(reg, R.id.tvSendCode);
        assertEquals("该手机号已注册", toast());
    }

    @Test
    public void registerWithAWrongCodeShowsTheServersRefusal() {
        smsCode("2468");
        RegisterActivity reg = registerScreen();
        type(reg, R.id.edtAccount, "13900000009");
        click(reg, R.id.tvSendCode);
        fillRegister(reg, "13900000009", "1111", "secret99", "secret99");
        click(reg, R.id.btNext);
        // The code passes the screen's own checks but the server refuses it, so no account is
        // created and the profile screen never starts.
        assertEquals("验证码错误或已过期", toast());
        assertNull(server.store().userByLogin("13900000009"));
        assertNull(started(RegisterNextActivity.class));
    }

    // ---------------------------------------------------------------- SH9, SH10 profile and hospital

    @Test
    public void completeProfileWithAPickedHospitalThenMain() {
        // The user is cut back to what registration leaves, so the screen opens with empty name
        // and hospital.
        JsonObject u = server.store().user("1003");
        u.addProperty("completed", false);
        u.addProperty("realName", "");
        u.addProperty("hospitalName", "");
        u.remove("hospitalId");
        u.remove("title");                                                        // as registering leaves it: no title, no head
        u.remove("headPortraitUrl");
        signIn("1003");
        RegisterNextActivity.Companion.start(caller());
        RegisterNextActivity next = open(RegisterNextActivity.class);
        // The title and the value already stored on the account show before anything is typed.
        assertShows(next, "完善资料", "产科");
        type(next, R.id.edtName, "刘敏");
        click(next, R.id.titleTv);
        clickText(next.getWindow().getDecorView(), "确定");                      // the picker's first title: 正高 / 主任医师
        assertShows(next, "主任医师");

        click(next, R.id.unitTv);
        // The hospital picker is its own activity. Picking a row finishes it and puts the
        // hospital's name on the profile screen.
        SearHospitalActivity search = open(SearHospitalActivity.class);
        type(search, R.id.edtSearch, "妇幼");
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(search.isFinishing());
        assertShows(next, "市妇幼保健院");

        click(next, R.id.btSubmit);
        JsonObject sent = lastBody("POST user/extra");
        assertEquals("刘敏", sent.get("realName").getAsString());
        assertEquals("602", sent.get("hospitalId").getAsString());
        assertEquals("主任医师", sent.get("title").getAsString());
        assertEquals(server.store().fileUrl("img/female.png"), sent.get("headPortraitUrl").getAsString());   // gender 0: the default female head
        assertTrue(server.store().user("1003").get("completed").getAsBoolean());
        assertNotNull(started(MainActivity.class));
        assertEquals("1003", signedInUser());                               // still signed in on the main screen
    }

    @Test
    public void profileNeedsANameAndHospitalSearchOffersTheTypedName() {
        JsonObject u = server.store().user("1003");
        u.addProperty("realName", "");
        u.addProperty("hospitalName", "");
        signIn("1003");
        RegisterNextActivity.Companion.start(caller());
        RegisterNextActivity next = open(RegisterNextActivity.class);
        // The name is checked before the hospital, so with both empty only the name message shows.
        click(next, R.id.btSubmit);
        assertEquals("请输入姓名", toast());
        type(next, R.id.edtName, "刘敏");
        click(next, R.id.btSubmit);
        assertEquals("请选择医院", toast());
        assertTrue(got("POST user/extra").isEmpty());

        click(next, R.id.unitTv);
        SearHospitalActivity search = open(SearHospitalActivity.class);
        type(search, R.id.edtSearch, "县第一医院");
        // When no hospital matches, the hint offers the typed name, and tapping it takes that name
        // back to the profile screen as the unit.
        assertShows(search, "无相关医院，提交“县第一医院”");
        click(search, R.id.hintTv);
        assertShows(next, "县第一医院");
    }

    // ---------------------------------------------------------------- SH11 reset password

    @Test
    public void resetPasswordBySmsThenLoginIsPrefilledAndWorks() {
        smsCode("9753");
        LoginActivity login = loginScreen();
        click(login, R.id.tvForgetPwsd);
        PwsdCodeActivity reset = open(PwsdCodeActivity.class);
        type(reset, R.id.edtAccount, "13800000001");
        click(reset, R.id.tvSendCode);
        assertEquals(1, got("GET login/reset-code/13800000001").size());
        type(reset, R.id.edtCode, "9753");
        type(reset, R.id.edtPwsd1, "fresh-pass");
        type(reset, R.id.edtPwsd2, "fresh-pass");
        click(reset, R.id.btNext);
        // The new password is stored on the server. The login screen opened next is prefilled with
        // it, so tapping login alone signs in.
        assertEquals("fresh-pass", server.store().user("1001").get("password").getAsString());

        LoginActivity again = open(LoginActivity.class);
        assertEquals("fresh-pass", ((EditText) again.findViewById(R.id.edtPwsd)).getText().toString());
        click(again, R.id.btLogin);
        assertNotNull(started(MainActivity.class));
        assertEquals("1001", signedInUser());
    }

    @Test
    public void resetRefusesAWrongCodeAndBadFields() {
        smsCode("9753");
        PwsdCodeActivity.Companion.start(caller());
        PwsdCodeActivity reset = open(PwsdCodeActivity.class);
        // Ten digits are refused by the phone check before any code request.
        type(reset, R.id.edtAccount, "1380000000");
        click(reset, R.id.btNext);
        assertEquals("请输入电话号码！", toast());
        type(reset, R.id.edtAccount, "13800000001");
        click(reset, R.id.tvSendCode);
        type(reset, R.id.edtCode, "1111");
        type(reset, R.id.edtPwsd1, "fresh-pass");
        type(reset, R.id.edtPwsd2, "fresh-pas");
        // The wrong code is sent with a mismatched pair, so the mismatch message comes first. Only
        // with matching passwords does the server see the code and refuse it, leaving the old
        // password.
        click(reset, R.id.btNext);
        assertEquals("两次密码不一致!", toast());
        type(reset, R.id.edtPwsd2, "fresh-pass");
        click(reset, R.id.btNext);
        assertEquals("验证码错误或已过期", toast());
        assertEquals("abc12345", server.store().user("1001").get("password").getAsString());
        // A failed reset starts no login screen.
        assertNull(started(LoginActivity.class));
    }

    // ---------------------------------------------------------------- SH13 hotline

    @Test
    public void hotlineDialogDialsTheNumberShown() {
        LoginActivity login = loginScreen();
        // The dialog's number is the tail of the hotline label. Confirming starts ACTION_DIAL,
        // which opens the dialer rather than calling, with a tel: URI of that number.
        click(login, R.id.tvCoustomerPhone);
        PhoneDialog phone = shownDialog(login, PhoneDialog.class);
        assertNotNull(phone);
        String number = ((TextView) phone.requireView().findViewById(R.id.tvPhoneNum)).getText().toString();
        assertTrue(((TextView) login.findViewById(R.id.tvCoustomerPhone)).getText().toString().endsWith(number));
        click(phone.requireView().findViewById(R.id.tvSure));
        Intent dial = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }
}
