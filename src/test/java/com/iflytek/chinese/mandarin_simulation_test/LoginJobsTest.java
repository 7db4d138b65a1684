/*
 * Drives the login-related screens end to end under Robolectric: each test types into fields,
 * presses buttons and follows the activities the app starts in turn. The server held in the field
 * is seeded with users, changes the offered app version and hands back the SMS or mail code it
 * issued through lastCode. Before each test AppRun.freshProcess resets the run, and after it
 * signOut clears the saved user, so one test's login does not carry into the next. Each test uses
 * its own phone numbers and account names. The static helpers at the end wrap fragment lookup,
 * code requests, dialog answers and password reset, and LoginRulesTest uses them too.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.click;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.savedUser;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.type;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.iflytek.chinese.mandarin_simulation_test.fragment.login.LoginOneTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.LoginTwoTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.MailFindFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.TelephoneFindFragment;
import com.iflytek.chinese.mandarin_simulation_test.login.FirstLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.login.LoginTwoActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.AddTelePhoneActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.BindTelephoneActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.ForgetPassWordActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewRegisterActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.TelephoneFindBackActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.PollStudyTime;

import java.io.File;
import java.util.List;

import standin.server.StandInServer;

/** Start, sign-up, log-in and password recovery, each run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Held as a field so tests can create users, read the last code sent to a phone or account,
     * and change the offered app version.
     */
    private final StandInServer server = AppRun.server();

    @Before
    public void freshPreferences() {
        AppRun.freshProcess();
    }

    @After
    public void noSavedUser() {
        signOut();
    }

    @Test
    public void startOpensLoginWithoutAUserAndTheTabsWithOne() {
        // With no saved user, the launch screen hands off to the login screen and finishes itself.
        MainActivity first = AppRun.launch();
        AppRun.follow(first, NewLoginActivity.class);
        assertTrue(first.isFinishing());

        // Reset first, so the wait below can pass only once the app sets the flag again after this
        // sign-in.
        PollStudyTime.isLearnEndDayeExpired = false;
        MainActivity main = AppRun.signIn("13570070101", "abc123");
        assertFalse(main.isFinishing());
        assertTrue(main.homeFragMain.isVisible());
        assertEquals(main.getResources().getColor(R.color.homebottom_text_select), main.tv_tab4.getCurrentTextColor());
        // get_VIP_times answers this user with no study end day: the flag turns true.
        AppRun.waitUntil("the VIP times", () -> PollStudyTime.isLearnEndDayeExpired);

        // The first back press only warns with a toast. A second one finishes the activity and
        // kills the process.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void guidesShowOnceAndStayDismissed() {
        MainActivity main = AppRun.signIn("13570070102", "abc123");
        // The first guide shows at the first sign-in, and iv_know hides it.
        assertEquals(View.VISIBLE, main.linear_yingdao1.getVisibility());
        click(main, R.id.iv_know);
        assertEquals(View.GONE, main.linear_yingdao1.getVisibility());

        // The second and third guides appear only after switching to the study tab and then to its
        // inner tabs. Each is dismissed by its own overlay.
        click(main, R.id.rl_tab2);
        View study = main.guanJiaFrag.getView();
        click(study, R.id.rl_tab2);
        assertEquals(View.VISIBLE, main.linear_yingdao2.getVisibility());
        click(main, R.id.rl_inner_yindao2);
        click(study, R.id.rl_tab3);
        assertEquals(View.VISIBLE, main.linear_yingdao3.getVisibility());
        click(main, R.id.rl_inner_yindao3);
        assertEquals(View.GONE, main.linear_yingdao3.getVisibility());

        // A second launch in the same test shows none of the three guides, so their dismissal
        // outlives the activity.
        MainActivity again = AppRun.launch();
        assertEquals(View.GONE, again.linear_yingdao1.getVisibility());
        click(again, R.id.rl_tab2);
        View study2 = again.guanJiaFrag.getView();
        click(study2, R.id.rl_tab2);
        click(study2, R.id.rl_tab3);
        assertEquals(View.GONE, again.linear_yingdao2.getVisibility());
        assertEquals(View.GONE, again.linear_yingdao3.getVisibility());
    }

    @Test
    public void updateIsOfferedAndAnApkNotSignedLikeTheAppIsRefused() {
        AppRun.signIn("13570070103", "abc123");
        // Raising the server's latest version above the app's own makes the launch offer an
        // update. The finally block restores 1.0.0, so later tests get no update dialog.
        server.setLatestVersion("1.0.1", 2, false);
        try {
            MainActivity main = AppRun.launch();
            // Accepting starts the download. The test then needs the failure toast, the progress
            // dialog among the shown dialogs, no apk left on external storage, and the main screen
            // still open.
            answer("发现新版本！", "立即更新");
            waitToast("下载失败");
            // The file came down (its progress was shown) and was deleted for its signature.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "下载中,请稍后……".equals(String.valueOf(shadowOf(d).getTitle()))));
            assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "iflytek_apk/ifly_mandarin_test.apk").exists());
            assertFalse(main.isFinishing());
        } finally {
            server.setLatestVersion("1.0.0", 1, false);
        }
    }

    @Test
    public void registerSavesTheUserAndOpensTheTabs() {
        String phone = "13570070201";
        NewLoginActivity login = start();
        click(login, R.id.bt_register);
        NewRegisterActivity register = AppRun.follow(login, NewRegisterActivity.class);
        type(register, R.id.edit_phone, phone);
        getCode(register);
        // lastCode reads the code the server issued for this phone, so no real SMS is needed.
        type(register, R.id.edit_yanzhengma, server.lastCode(phone));
        type(register, R.id.setting_password, "abc123");
        type(register, R.id.setting_password_again, "abc123");
        click(register, R.id.bt_register);
        // The request completes asynchronously, so the test waits for the register screen to
        // finish before following it to the tabs.
        AppRun.waitUntil("the registration", register::isFinishing);
        AppRun.follow(register, MainActivity.class);
        // The saved user must hold the phone and a non-empty token.
        assertEquals(phone, savedUser().optString("telePhone"));
        assertFalse(savedUser().optString("token").isEmpty());
    }

    @Test
    public void phoneLoginByPasswordAndBySmsCode() {
        String phone = "13570070301";
        AppRun.signIn(phone, "abc123");
        assertEquals(phone, savedUser().optString("telePhone"));
        signOut();

        NewLoginActivity login = start();
        View tab = page(login, LoginOneTab.class);
        // Switching to code login changes the link's text to the offer to go back to password
        // login. That text is how the test confirms the mode.
        click(tab, R.id.tv_change_yanzhengma_login);
        assertEquals("切换至密码登录", text(tab, R.id.tv_change_yanzhengma_login));
        type(tab, R.id.edit_phone, phone);
        getCode(tab);
        type(tab, R.id.edit_yanzhengma, server.lastCode(phone));
        click(tab, R.id.bt_login);
        AppRun.waitUntil("the code login", login::isFinishing);
        AppRun.follow(login, MainActivity.class);
        assertEquals(phone, savedUser().optString("telePhone"));
    }

    @Test
    public void accountLoginBindsAnAlreadyBoundPhone() throws Exception {
        String phone = "13570070401";
        // The phone already belongs to another user before the account tries to bind it, which
        // leads to the already-bound dialog below.
        server.createUser(phone, "other1");
        server.createAccountUser("t7account", "abc123", "t7account@example.com");
        NewLoginActivity login = start();
        click(login, R.id.rl_tab2);
        View tab = page(login, LoginTwoTab.class);
        type(tab, R.id.edit_changyan, "t7account");
        type(tab, R.id.edit_pass, "abc123");
        click(tab, R.id.bt_login);
        AppRun.waitUntil("the account login", login::isFinishing);

        // An account login lands on the bind screen, which first asks for confirmation.
        BindTelephoneActivity bind = AppRun.follow(login, BindTelephoneActivity.class);
        answer("确认绑定手机号?", "确定");
        type(bind, R.id.edit_phone, phone);
        getCode(bind);
        type(bind, R.id.edit_yanzhengma, server.lastCode(phone));
        click(bind, R.id.bt_login);
        // Confirming the already-bound warning completes the binding and opens the tabs.
        answer("该手机号已经被绑定", "确定");
        AppRun.waitUntil("the binding", bind::isFinishing);
        AppRun.follow(bind, MainActivity.class);
        // The phone now logs in to the account.
        JSONObject reply = AppRun.api("login_new", "loginMobile", phone, "password", "abc123");
        assertEquals("t7account", reply.getJSONObject("data").getJSONObject("userInfo").getString("userName"));
    }

    @Test
    public void recoverByPhoneThenOnlyTheNewPasswordLogsIn() {
        String phone = "13570070501";
        server.createUser(phone, "old123");
        NewLoginActivity login = start();
        View tab = page(login, LoginOneTab.class);
        click(tab, R.id.tv_forget_password);
        ForgetPassWordActivity forget = AppRun.follow(login, ForgetPassWordActivity.class);
        View byPhone = page(forget, TelephoneFindFragment.class);
        type(byPhone, R.id.edit_phone, phone);
        getCode(byPhone);
        type(byPhone, R.id.edit_yanzhengma, server.lastCode(phone));
        click(byPhone, R.id.bt_next);
        AppRun.waitUntil("the code check", forget::isFinishing);
        // Recovery finishes the forget-password screen and opens the reset screen. Once the new
        // password is set, the test is back on the original login tab, which never finished.
        setNewPassword(AppRun.follow(forget, TelephoneFindBackActivity.class), "new456");

        // The old password is refused with the error toast, and only the new one finishes the
        // login.
        type(tab, R.id.edit_phone, phone);
        type(tab, R.id.edit_pass, "old123");
        click(tab, R.id.bt_login);
        waitToast("手机号或密码错误");
        type(tab, R.id.edit_pass, "new456");
        click(tab, R.id.bt_login);
        AppRun.waitUntil("the login", login::isFinishing);
        AppRun.follow(login, MainActivity.class);
    }

    @Test
    public void recoverByMailThenOnlyTheNewPasswordLogsIn() {
        // The account has a mail address but no phone, so once it logs in it is sent to the bind
        // screen and not to the tabs.
        server.createAccountUser("t7mail", "old123", "t7mail@example.com");
        NewLoginActivity login = start();
        click(login, R.id.rl_tab2);
        View tab = page(login, LoginTwoTab.class);
        click(tab, R.id.tv_forget_password);
        ForgetPassWordActivity forget = AppRun.follow(login, ForgetPassWordActivity.class);
        click(forget, R.id.rl_tab2);
        View byMail = page(forget, MailFindFragment.class);
        type(byMail, R.id.et_username, "t7mail");
        type(byMail, R.id.et_mail_address, "t7mail@example.com");
        click(byMail, R.id.tv_get_yanzhengma);
        waitToast("获取验证码成功,请稍后邮箱查收");
        // For mail recovery the server keys the code by user name, not by address.
        type(byMail, R.id.edit_yanzhengma, server.lastCode("t7mail"));
        click(byMail, R.id.bt_next);
        AppRun.waitUntil("the code check", forget::isFinishing);
        TelephoneFindBackActivity reset = AppRun.follow(forget, TelephoneFindBackActivity.class);
        // Mail recovery reuses the phone reset screen, with its own title.
        assertEquals("邮箱找回", text(reset, R.id.title));
        setNewPassword(reset, "new456");

        type(tab, R.id.edit_changyan, "t7mail");
        type(tab, R.id.edit_pass, "old123");
        click(tab, R.id.bt_login);
        waitToast("帐号或密码错误");
        type(tab, R.id.edit_pass, "new456");
        click(tab, R.id.bt_login);
        AppRun.waitUntil("the login", login::isFinishing);
        AppRun.follow(login, BindTelephoneActivity.class);
    }

    @Test
    public void qqEndsInItsFailurePathAndWeChatStopsAtTheHiddenAppId() {
        NewLoginActivity login = start();
        View tab = page(login, LoginOneTab.class);
        // The QQ button ends in the login-failed toast without leaving the login screen.
        click(tab, R.id.linear_qq_log);
        waitToast("登录失败");
        try {
            tab.findViewById(R.id.linear_weixin_log).performClick();
            fail("the WeChat app id came out of JniManager");
        } catch (LinkageError expected) {
            // libweixin_id is absent: new JniManager() in NewLoginActivity.loginToWeiXin cannot load it.
        }
        // Runs the pending main-thread work, so any late result would already have finished the
        // login screen before the check.
        idle();
        assertFalse(login.isFinishing());
    }

    @Test
    public void addTelephoneRegistersTheQqAccountWithAPhone() throws Exception {
        String phone = "13570070601";
        // Extras as a third-party login passes them: photo URL, nickname, a style code and the
        // account id. Style 11 gives the label checked below.
        Intent intent = new Intent(app(), AddTelePhoneActivity.class)
                .putExtra("photoUrl", server.url() + "/psc/res/image/banner1.png")
                .putExtra("nickName", "小七")
                .putExtra("style", 11)
                .putExtra("account", "qq-openid-t7");
        AddTelePhoneActivity add = Robolectric.buildActivity(AddTelePhoneActivity.class, intent).setup().get();
        assertEquals("来自QQ登录", text(add, R.id.name_from));
        type(add, R.id.edit_phone, phone);
        getCode(add);
        type(add, R.id.edit_code, server.lastCode(phone));
        type(add, R.id.setting_password, "abc123");
        type(add, R.id.setting_password_again, "abc123");
        click(add, R.id.bt_login);
        AppRun.waitUntil("the registration", add::isFinishing);
        AppRun.follow(add, MainActivity.class);
        // The saved user carries the phone, the third-party openid and the qqLogin flag together.
        JSONObject user = savedUser();
        assertEquals(phone, user.optString("telePhone"));
        assertEquals("qq-openid-t7", user.optString("openid"));
        assertTrue(user.optBoolean("qqLogin"));
        // After registration, the third-party login API answers this account and source with
        // msgCode 11.
        assertEquals(11, AppRun.api("third_part_login", "account", "qq-openid-t7", "source", "11").getInt("msgCode"));
    }

    @Test
    public void olderFirstLoginLogsInByPhoneAndCode() {
        String phone = "13570070701";
        // The older first-login screen is built directly, because the launch path opens
        // NewLoginActivity instead.
        FirstLoginActivity first = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        type(first, R.id.edit_phone, phone);
        getCode(first);
        type(first, R.id.edit_code, server.lastCode(phone));
        click(first, R.id.bt_login);
        AppRun.waitUntil("the login", first::isFinishing);
        AppRun.follow(first, MainActivity.class);
        assertEquals(phone, savedUser().optString("telePhone"));
    }

    @Test
    public void olderLoginTwoBindsAWeChatAccountToAPhone() {
        String phone = "13570070702";
        // An empty photo URL is accepted. Style 12 with this account id leads to a saved user with
        // weichatLogin set and the nickname from the extras.
        Intent intent = new Intent(app(), LoginTwoActivity.class)
                .putExtra("photoUrl", "")
                .putExtra("nickName", "微七")
                .putExtra("style", 12)
                .putExtra("account", "wx-openid-t7");
        LoginTwoActivity two = Robolectric.buildActivity(LoginTwoActivity.class, intent).setup().get();
        type(two, R.id.edit_phone, phone);
        getCode(two);
        type(two, R.id.edit_code, server.lastCode(phone));
        click(two, R.id.bt_login);
        AppRun.waitUntil("the login", two::isFinishing);
        AppRun.follow(two, MainActivity.class);
        JSONObject user = savedUser();
        assertEquals(phone, user.optString("telePhone"));
        assertEquals("微七", user.optString("nickName"));
        assertTrue(user.optBoolean("weichatLogin"));
    }

    // ---------------------------------------------------------------- helpers (also used by LoginRulesTest)

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so posted callbacks have run before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the host's page fragment of that type. */
    static View page(FragmentActivity host, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that type in the support manager. If none is
        // found, the test fails with the host named.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + host);
    }

    /** Presses the screen's get-code button and waits for the code to be sent. */
    static void getCode(Object where) {
        // Clears earlier toasts, so waitToast cannot pass on a success toast left over from an
        // earlier request.
        ShadowToast.reset();
        click(where, R.id.tv_get_yanzhengma);
        waitToast("获取验证码成功,请稍后短信查收");
    }

    /** Waits for the shown dialog whose message or title holds the text and presses its button. */
    static void answer(String text, String button) {
        // Waits until a matching dialog is showing, then looks the button up again to click it.
        AppRun.waitUntil("a dialog saying " + text, () -> dialogButton(text, button) != null);
        AppRun.click(dialogButton(text, button));
    }

    private static Button dialogButton(String text, String button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog backwards and skips any that are not AlertDialogs or
        // are no longer showing, so an old dialog with the same text is not clicked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                AlertDialog dialog = (AlertDialog) shown.get(i);
                // Message and title are joined, so the text may sit in either one. A missing part
                // reads as null and simply does not match.
                String says = shadowOf(dialog).getMessage() + " " + shadowOf(dialog).getTitle();
                // Tries the positive button before the negative one. The button must exist and
                // carry exactly the given label.
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button b = dialog.getButton(which);
                    if (says.contains(text) && b != null && button.contentEquals(b.getText())) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    static void setNewPassword(TelephoneFindBackActivity reset, String password) {
        type(reset, R.id.setting_password, password);
        type(reset, R.id.setting_password_again, password);
        click(reset, R.id.bt_finish);
        AppRun.waitUntil("the new password", reset::isFinishing);
        // The reset's success toast must be the latest toast once the reset screen has finished.
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
    }

    /** Clears the saved user as MyUtils.finishALLAndLogin does. */
    static void signOut() {
        // This also runs after every test, so a saved login never reaches the next test.
        NSharedPreferences.getInstance(app()).update(MyUtils.USER_KEY, "");
    }

    /** Launches the app with no saved user and returns the login screen it opens. */
    static NewLoginActivity start() {
        // Signing out first makes the launch take the no-user path to NewLoginActivity.
        signOut();
        return AppRun.follow(AppRun.launch(), NewLoginActivity.class);
    }
}
