/*
 * Drives the app's start, registration, phone and account login, phone binding, password recovery,
 * saved-token, back-key and update-dialog screens under Robolectric, checking the message each
 * validation step shows and whether the screen stays open. Each test runs after
 * AppRun.freshProcess and is followed by signOut, so preferences and the saved user do not carry
 * from one test to the next. Tests seed users, account users and versions on the shared server,
 * open screens with start, click and AppRun.follow, and then fill fields one at a time. Because
 * each click stops at the first check that fails, filling one more field moves the next expect on
 * to the following check.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.click;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.expect;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.find;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.savedUser;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.type;
import static com.iflytek.chinese.mandarin_simulation_test.LoginJobsTest.answer;
import static com.iflytek.chinese.mandarin_simulation_test.LoginJobsTest.app;
import static com.iflytek.chinese.mandarin_simulation_test.LoginJobsTest.getCode;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.launch;
import static com.iflytek.chinese.mandarin_simulation_test.LoginJobsTest.page;
import static com.iflytek.chinese.mandarin_simulation_test.LoginJobsTest.signOut;
import static com.iflytek.chinese.mandarin_simulation_test.LoginJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.LoginOneTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.LoginTwoTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.MailFindFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.TelephoneFindFragment;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.BindTelephoneActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.ForgetPassWordActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewRegisterActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.TelephoneFindBackActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

/** The checks, branches and error paths the start, sign-up, log-in and recovery jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * Obtained once from AppRun; tests seed users, account users and the latest app version on it,
     * and read back the last code it sent to a phone.
     */
    private final StandInServer server = AppRun.server();

    @Before
    public void freshPreferences() {
        // Runs before every test so that data saved by an earlier test cannot change which screen
        // start opens.
        AppRun.freshProcess();
    }

    @After
    public void noSavedUser() {
        // Runs after every test, whether it passed or failed, so a user saved by a successful
        // login does not reach the next test.
        signOut();
    }

    @Test
    public void registerChecksEachFieldWithItsOwnMessage() {
        NewLoginActivity login = start();
        click(login, R.id.bt_register);
        NewRegisterActivity register = AppRun.follow(login, NewRegisterActivity.class);
        expect("请输入手机号码", register, R.id.bt_register);
        // The format check is reached through the get-code button. The next number passes it, so
        // the register button goes on to ask for the code.
        type(register, R.id.edit_phone, "16570070201");
        expect("请输入正确的手机号码", register, R.id.tv_get_yanzhengma);
        type(register, R.id.edit_phone, "13570080202");
        expect("请输入验证码", register, R.id.bt_register);
        type(register, R.id.edit_yanzhengma, "000000");
        expect("请输入密码", register, R.id.bt_register);
        // Neither ab_12 nor abc passes the rule behind password_tip. abc123 does, and registration
        // then asks for the confirmation.
        type(register, R.id.setting_password, "ab_12");
        expect(register.getString(R.string.password_tip), register, R.id.bt_register);
        type(register, R.id.setting_password, "abc");
        expect(register.getString(R.string.password_tip), register, R.id.bt_register);
        type(register, R.id.setting_password, "abc123");
        expect("请确认密码", register, R.id.bt_register);
        type(register, R.id.setting_password_again, "abc124");
        expect("两次输入的密码不一致", register, R.id.bt_register);
        type(register, R.id.setting_password_again, "abc123");
        // With every local check passed, the request reaches the server, which refuses code
        // 000000, and the screen stays open.
        expect("验证码错误或已失效", register, R.id.bt_register);
        assertFalse(register.isFinishing());
        // With no user stored, savedUser prints as an empty JSON object. This shows the refused
        // registration saved nothing.
        assertEquals("{}", savedUser().toString());
    }

    @Test
    public void codeButtonCountsDownOnlyWhenTheCodeIsSent() {
        server.createUser("13570080203", "abc123");
        NewLoginActivity login = start();
        click(login, R.id.bt_register);
        NewRegisterActivity register = AppRun.follow(login, NewRegisterActivity.class);
        Button button = (Button) find(register, R.id.tv_get_yanzhengma);
        type(register, R.id.edit_phone, "13570080203");
        expect("该手机号已注册,请直接登录", register, R.id.tv_get_yanzhengma);
        // A second on the main looper would show a countdown if one had started. The label and
        // enabled state are unchanged because the server refused the phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());

        // The login screen is still open, so pressing register again opens a fresh registration
        // screen with its own button.
        click(login, R.id.bt_register);
        register = AppRun.follow(login, NewRegisterActivity.class);
        button = (Button) find(register, R.id.tv_get_yanzhengma);
        type(register, R.id.edit_phone, "13570080204");
        // The code is sent for an unregistered number. One second later the button shows 59 and is
        // disabled, and after 59 more seconds it is back to its label and enabled, so the
        // countdown spans 60 seconds.
        getCode(register);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已发送(59)", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void phoneLoginChecksBothModesAndShowsTheServersMessage() {
        server.createUser("13570080301", "abc123");
        NewLoginActivity login = start();
        View tab = page(login, LoginOneTab.class);
        expect("请输入手机号码", tab, R.id.bt_login);
        type(tab, R.id.edit_phone, "13570080301");
        expect("请输入密码", tab, R.id.bt_login);
        type(tab, R.id.edit_pass, "abc124");
        // The phone exists but the password is wrong, so this message comes from the server rather
        // than from a local check.
        expect("手机号或密码错误", tab, R.id.bt_login);

        // Switching to code login changes what the login button requires: a code instead of the
        // password.
        click(tab, R.id.tv_change_yanzhengma_login);
        expect("请输入验证码", tab, R.id.bt_login);
        type(tab, R.id.edit_yanzhengma, "000000");
        expect("验证码错误或已失效", tab, R.id.bt_login);
        type(tab, R.id.edit_phone, "13570080302");
        // The unregistered number is refused as soon as a code is asked for, before any code is
        // sent.
        expect("该手机号尚未注册,请先注册", tab, R.id.tv_get_yanzhengma);
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountLoginChecksItsFields() {
        NewLoginActivity login = start();
        click(login, R.id.rl_tab2);
        View tab = page(login, LoginTwoTab.class);
        expect("请输入畅言网帐号", tab, R.id.bt_login);
        type(tab, R.id.edit_changyan, "t7nobody");
        expect("请输入密码", tab, R.id.bt_login);
        type(tab, R.id.edit_pass, "abc123");
        // An unknown account with a filled password reaches the server, which answers with the
        // account error.
        expect("帐号或密码错误", tab, R.id.bt_login);
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindingAFreePhoneTellsSoAndAWrongCodeKeepsTheScreen() {
        String phone = "13570080401";
        // The account has an empty phone, so logging in with it leads to the binding screen.
        String userId = server.createAccountUser("t7free", "abc123", "");
        BindTelephoneActivity bind = loggedInAccount("t7free", userId);
        // The binding screen first asks for confirmation; accepting keeps it open for input.
        answer("确认绑定手机号?", "确定");
        expect("请输入手机号码", bind, R.id.bt_login);
        // Here the code is checked before the number's format. With a malformed number the button
        // first asks for a code, and only once a code is typed does it reject the number.
        type(bind, R.id.edit_phone, "2357007040");
        expect("请输入验证码", bind, R.id.bt_login);
        type(bind, R.id.edit_yanzhengma, "000000");
        expect("请输入正确的手机号码", bind, R.id.bt_login);
        type(bind, R.id.edit_phone, phone);
        getCode(bind);
        // check_userTelephone_isBind answers "not bound" (shown), then the binding refuses the code.
        expect("验证码错误或已失效", bind, R.id.bt_login);
        assertFalse(bind.isFinishing());
        // lastCode reads back the code the server sent to this phone, so the binding succeeds. The
        // message shown is the earlier "not bound" answer, after which the screen finishes and
        // MainActivity opens.
        type(bind, R.id.edit_yanzhengma, server.lastCode(phone));
        expect("该手机号未被绑定", bind, R.id.bt_login);
        AppRun.waitUntil("the binding", bind::isFinishing);
        AppRun.follow(bind, MainActivity.class);
    }

    @Test
    public void bindingCanBeSkippedAtEntry() {
        String userId = server.createAccountUser("t7skip", "abc123", "");
        BindTelephoneActivity bind = loggedInAccount("t7skip", userId);
        // Cancelling the confirmation finishes the binding screen at once and moves on to
        // MainActivity without a phone.
        answer("确认绑定手机号?", "取消");
        assertTrue(bind.isFinishing());
        AppRun.follow(bind, MainActivity.class);
    }

    /** Logs the 畅言网 account in on LoginTwoTab; it has no phone, so the binding screen opens. */
    private static BindTelephoneActivity loggedInAccount(String account, String userId) {
        NewLoginActivity login = start();
        click(login, R.id.rl_tab2);
        View tab = page(login, LoginTwoTab.class);
        type(tab, R.id.edit_changyan, account);
        type(tab, R.id.edit_pass, "abc123");
        click(tab, R.id.bt_login);
        // The login screen finishing is the sign that the login is done. The saved userId must
        // equal the id the server gave the account, before the binding screen is followed.
        AppRun.waitUntil("the account login", login::isFinishing);
        assertEquals(userId, savedUser().optString("userId"));
        return AppRun.follow(login, BindTelephoneActivity.class);
    }

    @Test
    public void recoveryChecksPhoneMailAndTheNewPassword() {
        NewLoginActivity login = start();
        click(page(login, LoginOneTab.class), R.id.tv_forget_password);
        ForgetPassWordActivity forget = AppRun.follow(login, ForgetPassWordActivity.class);
        View byPhone = page(forget, TelephoneFindFragment.class);
        expect("请输入手机号码", byPhone, R.id.bt_next);
        type(byPhone, R.id.edit_phone, "13570080502");
        // Asking for a code refuses the unregistered number, and the next button still asks for a
        // code first.
        expect("该手机号尚未注册", byPhone, R.id.tv_get_yanzhengma);
        expect("请输入验证码", byPhone, R.id.bt_next);

        click(forget, R.id.rl_tab2);
        View byMail = page(forget, MailFindFragment.class);
        // On the mail tab the code button checks the username, then the mail address, then whether
        // the server pairs the two.
        expect("请输入用户名", byMail, R.id.tv_get_yanzhengma);
        type(byMail, R.id.et_username, "t7nomail");
        expect("请输入邮箱地址", byMail, R.id.tv_get_yanzhengma);
        type(byMail, R.id.et_mail_address, "t7nomail@example.com");
        expect("用户名与邮箱不匹配", byMail, R.id.tv_get_yanzhengma);
        // With a code typed, next goes to the server, which reports that the user does not exist.
        type(byMail, R.id.edit_yanzhengma, "000000");
        expect("用户不存在", byMail, R.id.bt_next);
        assertFalse(forget.isFinishing());

        // The reset screen is built directly with userId "0" rather than reached through recovery,
        // so its own password checks can be run.
        TelephoneFindBackActivity reset = Robolectric.buildActivity(TelephoneFindBackActivity.class,
                new android.content.Intent(app(), TelephoneFindBackActivity.class).putExtra("userId", "0")).setup().get();
        expect("请输入密码", reset, R.id.bt_finish);
        type(reset, R.id.setting_password, "abc_1");
        expect(reset.getString(R.string.password_tip), reset, R.id.bt_finish);
        type(reset, R.id.setting_password, "abc123");
        expect("请确认密码", reset, R.id.bt_finish);
        type(reset, R.id.setting_password_again, "abc124");
        expect("两次输入的密码不一致", reset, R.id.bt_finish);
        type(reset, R.id.setting_password_again, "abc123");
        // No code was checked for this user: the server refuses the reset.
        expect("验证已失效,请重新获取验证码", reset, R.id.bt_finish);
        assertFalse(reset.isFinishing());
    }

    @Test
    public void leavingRecoveryWhileTheCodeIsAskedForDoesNotCrash() throws InterruptedException {
        // Uncaught exceptions from any thread without its own handler are collected here instead
        // of ending the run. The earlier default handler is put back in finally.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            NewLoginActivity login = start();
            click(page(login, LoginOneTab.class), R.id.tv_forget_password);
            // AppRun.start builds the recovery screen from the intent the login screen sent. The
            // test then holds the controller and can drive it through destroy.
            ActivityController<ForgetPassWordActivity> forget = AppRun.start(AppRun.nextScreen(login), ForgetPassWordActivity.class);
            View byPhone = page(forget.get(), TelephoneFindFragment.class);
            type(byPhone, R.id.edit_phone, "13570080503");
            // A slow reply: the server answers only after the user has gone back.
            synchronized (ReflectionHelpers.getField(server, "store")) {
                // Holding the server's store lock holds back its reply. The click sends the code
                // request, the sleep lets it reach the server, and the screen is left and
                // destroyed while the reply is still held.
                click(byPhone, R.id.tv_get_yanzhengma);
                Thread.sleep(500);
                forget.get().onBackPressed();
                forget.pause().stop().destroy();
            }
            // Once the lock is released, the reply arrives for a destroyed screen. The wait gives
            // any crash it causes time to reach the handler.
            AppRun.waitFor("the reply", 1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list prints as [], so any collected crash fails the test with its text.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aSavedUserWhoseTokenTheServerRefusesIsSentToLogin() {
        User stale = new User();
        stale.setUserId("999999");
        stale.setToken("no-such-token");
        // Stores a user with an unknown token directly in preferences under USER_KEY, where a
        // login would save it.
        NSharedPreferences.getInstance(app()).update(MyUtils.USER_KEY, new Gson().toJson(stale));
        MainActivity main = launch();
        AppRun.waitUntil("the refused token", main::isFinishing);
        AppRun.follow(main, NewLoginActivity.class);
        // optString falls back to null only when no token is left, so this shows the refused token
        // was cleared.
        assertNull(savedUser().optString("token", null));
    }

    @Test
    public void backLeavesOnlyWithinTwoSecondsOfTheFirstPress() throws InterruptedException {
        MainActivity main = AppRun.signIn("13570080104", "abc123");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        Thread.sleep(2100); // the app reads the wall clock
        // The second press comes 2.1 seconds after the first, so it counts as a new first press.
        // Resetting toasts makes sure the hint read next comes from that press.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press within two seconds of the second finishes the main screen.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterClosesTheAppOnlyWhenTheUpdateIsForced() {
        AppRun.signIn("13570080105", "abc123");
        try {
            // The update is offered but not forced, so declining it leaves the main screen open.
            server.setLatestVersion("1.0.1", 2, false);
            MainActivity main = launch();
            answer("发现新版本！", "以后再说");
            assertFalse(main.isFinishing());
            // With the last argument set to true, the same answer finishes the main screen.
            server.setLatestVersion("1.1.0", 3, true);
            MainActivity forced = launch();
            answer("发现新版本！", "以后再说");
            assertTrue(forced.isFinishing());
        } finally {
            // Runs in finally, so the server's version is set back even when an assertion fails.
            server.setLatestVersion("1.0.0", 1, false);
        }
    }
}
