/*
 * Drives the profile screen and the screens it opens through real activities under Robolectric,
 * then checks each change in up to three places: the views, the user saved on the device, and the
 * server's get_person_information answer. The static helpers chain the steps the tests share: sign
 * in, open the my tab, open the profile as a controller, follow the child screen it starts, act on
 * it, wait for it to finish, and resume the profile. Avatar checks compare a view's bitmap with
 * the image fetched back from the resource URL. The helpers are static so MyTabJobsTest can reuse
 * them, and each test signs in with its own phone number.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.click;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.expect;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.savedUser;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.type;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.NewChangePassWordActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.NewSettingPassWordActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UpdateMailActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UpdateNickNameActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UpdatePlaceActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UserInformationActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.UpadateImage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/** The profile (UserInformationActivity) and the screens it opens; the place of residence screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs both before and after every test, so a test starts from the process state
     * AppRun.freshProcess sets up and leaves that same state for the next one.
     */
    @Before
    @After
    public void setUp() {
        AppRun.freshProcess();
    }

    /** Signs in, opens the my tab and the profile from it, and waits for the profile to load. */
    static ActivityController<UserInformationActivity> profile(MainActivity main) {
        // The profile is launched as a controller rather than only followed, so the test keeps its
        // lifecycle in hand; back needs that to pause and resume it.
        click(MyTabJobsTest.myTab(main).findViewById(R.id.rl_personal));
        ActivityController<UserInformationActivity> profile = AppRun.start(AppRun.nextScreen(main), UserInformationActivity.class);
        // The telephone row reads 未绑定 until the profile data has arrived, so waiting for it to
        // change means later reads see loaded values.
        AppRun.waitUntil("the profile", () -> !text(profile.get(), R.id.tv_telephone).equals("未绑定"));
        return profile;
    }

    /** Comes back to the screen once the one above it has finished. */
    static void back(ActivityController<?> screen) {
        // Pausing and then resuming runs the profile through onPause and onResume, as when a
        // finished child screen uncovers it; tests that call this then wait for the profile's text
        // to change.
        screen.pause().resume();
    }

    /**
     * The signed-in user's profile as the server holds it; tests compare its photoUrl, name, email
     * and city with what the screens saved.
     */
    static JSONObject serverProfile() throws Exception {
        return AppRun.apiAsUser("get_person_information").getJSONObject("data");
    }

    /** A JPEG of one colour, as the camera or the gallery leaves it. */
    static File picture(File file, int rgb) throws Exception {
        // 120 by 90 pixels: stored and shows compare sizes, and the gallery test samples (60, 45),
        // the centre of this size.
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        // Creates the parent folder, such as DCIM under external storage, since ImageIO cannot
        // write into a directory that does not exist.
        file.getParentFile().mkdirs();
        // JPEG is lossy, so colours read back differ slightly from rgb; near allows for that.
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The gallery: a media store that holds the one picture. */
    static Uri gallery(File file) {
        // Registers a provider for the media authority with Robolectric's content resolver, so a
        // query on the returned Uri reaches this object.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // Every query, whatever its Uri, projection or selection, answers one row whose
                // DATA column holds the file's absolute path, so code that turns a picked Uri into
                // a file path finds the written picture.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{file.getAbsolutePath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes change nothing: insert gives no Uri, and delete and update report zero
                // rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // query never looks at the id at the end of this Uri, so any image Uri under the media
        // authority leads to the same file.
        return Uri.parse("content://media/external/images/media/7");
    }

    /** The avatar picture the server stand-in stores under the path. */
    static BufferedImage stored(String path) throws Exception {
        // Fetches the image from the resource base URL plus the path the upload returned, so
        // comparisons use what the server kept.
        return ImageIO.read(new URL(HttpUrl.RESOURCE_BASE_URL + path));
    }

    /**
     * Whether the view shows the picture: same size, and about the same colour at its centre
     * (UIL's rounded drawable keeps the bitmap in its shader).
     */
    static boolean shows(ImageView view, BufferedImage picture) {
        // The drawable may be null until the image loader has finished; that case returns false,
        // and the caller's waitUntil tries again.
        Drawable shown = view.getDrawable();
        Bitmap bitmap;
        if (shown instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) shown).getBitmap();
        } else if (shown != null && shown.getClass().getSimpleName().equals("RoundedDrawable")) {
            // Reads the private bitmapShader field of the rounded drawable and then the shader's
            // mBitmap field, so this depends on those field names.
            bitmap = ReflectionHelpers.getField(ReflectionHelpers.getField(shown, "bitmapShader"), "mBitmap");
        } else {
            return false;
        }
        // For the 120 by 90 picture both centres are sampled at (60, 45); a bitmap that was scaled
        // or cropped fails on size even when its colour matches.
        return bitmap.getWidth() == picture.getWidth() && bitmap.getHeight() == picture.getHeight()
                && near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2),
                        picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    /** Colours within JPEG's error of each other. */
    static boolean near(int rgb, int other) {
        // Checks the three 8-bit channels at shifts 0, 8 and 16; alpha above bit 24 is ignored, so
        // a Bitmap's opaque alpha does not matter. Example: 0xFF0000 against 0xFE0A05 passes with
        // differences 1, 10 and 5, while against 0xD00000 it fails, red differing by 47.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((rgb >> shift & 0xFF) - (other >> shift & 0xFF)) > 24) {
                return false;
            }
        }
        return true;
    }

    /**
     * Changes the avatar on UserSettingHeadActivity, answering its request to the gallery or camera
     * with the picture; returns the avatar path the upload saved.
     */
    static String changeAvatar(ActivityController<UserInformationActivity> profile, int button, int rgb) throws Exception {
        // The profile's request is only peeked, so it stays queued for follow, and is kept so the
        // head screen's result can later reach the profile as the answer to that very request.
        click(profile.get().findViewById(R.id.rl_update_head));
        Intent headRequest = shadowOf(profile.get()).peekNextStartedActivity();
        UserSettingHeadActivity head = AppRun.follow(profile.get(), UserSettingHeadActivity.class);
        click(head.findViewById(button));
        // getNextStartedActivity removes each request it returns, so the loop steps past any other
        // started screens to the camera capture or gallery pick.
        Intent request = shadowOf(head).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && !Intent.ACTION_PICK.equals(request.getAction())) {
            request = shadowOf(head).getNextStartedActivity();
        }
        Intent answer = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            // Camera branch: the picture is written to the path in UpadateImage.path, and the
            // result carries no intent.
            picture(new File(UpadateImage.path), rgb); // where the camera was asked to save it
        } else {
            // Gallery branch: the file is named after rgb in decimal, so 0xFF0000 gives
            // DCIM/16711680.jpg, and the result's data is the content Uri whose query resolves to
            // it.
            File photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/" + rgb + ".jpg"), rgb);
            answer = new Intent().setData(gallery(photo));
        }
        // Answers the head screen's own request with RESULT_OK, which starts its upload; the wait
        // then lasts until the screen finishes.
        shadowOf(head).receiveResult(request, Activity.RESULT_OK, answer);
        AppRun.waitUntil("the upload", head::isFinishing);
        // Hands the head screen's result code and intent to the profile as Android would on
        // return; the head extra of that intent is the saved avatar path returned below.
        shadowOf(profile.get()).receiveResult(headRequest, shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
        return shadowOf(head).getResultIntent().getStringExtra("head");
    }

    @Test
    public void avatarFromTheGalleryShowsOnProfileAndMyTab() throws Exception {
        MainActivity main = AppRun.signIn("13900030001", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        String path = changeAvatar(profile, R.id.rl_photo, 0xFF0000);

        // The same path must be in the server's photoUrl and in the current user the app keeps.
        assertEquals(path, serverProfile().getString("photoUrl"));
        assertEquals(path, MyUtils.getCurrentUser(main).getHeadImageUrl());
        BufferedImage picture = stored(path);
        // (60, 45) is the centre of the 120 by 90 picture: the stored avatar is still the red
        // gallery picture.
        assertTrue(near(0xFF0000, picture.getRGB(60, 45)));
        ImageView tabHead = MyTabJobsTest.myTab(main).findViewById(R.id.iv_head);
        // Both headers are set asynchronously, so the wait lasts until the profile's and the my
        // tab's both show the stored picture.
        AppRun.waitUntil("the new avatar", () -> shows(profile.get().findViewById(R.id.iv_userHead), picture)
                && shows(tabHead, picture));
    }

    /**
     * Robolectric's legacy graphics decode the camera's content Uri (MediaStore.getBitmap, an
     * ImageDecoder) to a blank bitmap, so this checks that the uploaded picture shows, not its colour.
     */
    @Test
    public void avatarFromTheCameraShowsOnProfileAndMyTab() throws Exception {
        MainActivity main = AppRun.signIn("13900030002", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        String path = changeAvatar(profile, R.id.rl_take, 0x0000FF);

        // Only the path is compared with the server; no colour is asserted, and shows compares
        // against the stored copy itself.
        assertEquals(path, serverProfile().getString("photoUrl"));
        BufferedImage picture = stored(path);
        ImageView tabHead = MyTabJobsTest.myTab(main).findViewById(R.id.iv_head);
        AppRun.waitUntil("the new avatar", () -> shows(profile.get().findViewById(R.id.iv_userHead), picture)
                && shows(tabHead, picture));
    }

    @Test
    public void nicknameChangesOnServerProfileAndMyTab() throws Exception {
        MainActivity main = AppRun.signIn("13900030003", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        // A new user's nickname row reads 暂无 before any change.
        assertEquals("暂无", text(profile.get(), R.id.tv_nickname));
        click(profile.get().findViewById(R.id.rl_nickname));
        UpdateNickNameActivity nick = AppRun.follow(profile.get(), UpdateNickNameActivity.class);
        type(nick, R.id.edit_nick, "小明");
        expect("修改成功", nick, R.id.bt_save);
        assertTrue(nick.isFinishing());

        // Read right after the nickname screen finishes, with no back: the profile row, the my
        // tab, the current user and the server all hold the new name.
        assertEquals("小明", text(profile.get(), R.id.tv_nickname));
        assertEquals("小明", text(MyTabJobsTest.myTab(main), R.id.tv_u_name));
        assertEquals("小明", MyUtils.getCurrentUser(main).getNickName());
        assertEquals("小明", serverProfile().getString("name"));
    }

    @Test
    public void nicknameMustBeOneToFiveChineseCharacters() throws Exception {
        MainActivity main = AppRun.signIn("13900030004", "abc123");
        Activity profile = profile(main).get();
        click(profile.findViewById(R.id.rl_nickname));
        UpdateNickNameActivity nick = AppRun.follow(profile, UpdateNickNameActivity.class);
        // Three rejected inputs: empty, six Chinese characters, and eleven Latin letters; the
        // server's name staying empty shows none of them was saved.
        expect("昵称请输入1-5个汉字", nick, R.id.bt_save);
        type(nick, R.id.edit_nick, "普通话学习者");
        expect("昵称请输入1-5个汉字", nick, R.id.bt_save);
        type(nick, R.id.edit_nick, "abcdefghijk");
        expect("昵称请输入1-5个汉字", nick, R.id.bt_save);
        assertEquals("", serverProfile().getString("name"));
    }

    @Test
    public void emailChangesOnServerAndProfile() throws Exception {
        MainActivity main = AppRun.signIn("13900030005", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        click(profile.get().findViewById(R.id.rl_mail));
        UpdateMailActivity mail = AppRun.follow(profile.get(), UpdateMailActivity.class);
        type(mail, R.id.edit_mail, "xiao.ming@example.com");
        expect("修改成功", mail, R.id.bt_save);
        assertTrue(mail.isFinishing());

        // Unlike the nickname, the e-mail row is awaited only after the profile has been resumed.
        back(profile);
        AppRun.waitUntil("the e-mail", () -> text(profile.get(), R.id.tv_mail).equals("xiao.ming@example.com"));
        assertEquals("xiao.ming@example.com", serverProfile().getString("email"));
        // savedUser is the user record kept on the device; it must carry the new address too.
        assertEquals("xiao.ming@example.com", savedUser().getString("email"));
    }

    @Test
    public void emailMustBeGivenAndWellFormed() throws Exception {
        MainActivity main = AppRun.signIn("13900030006", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        click(profile.get().findViewById(R.id.rl_mail));
        UpdateMailActivity mail = AppRun.follow(profile.get(), UpdateMailActivity.class);
        // Empty input gets 请输入邮箱地址, while a domain without a dot and an address with a space both
        // get 请输入合法的邮箱地址.
        expect("请输入邮箱地址", mail, R.id.bt_save);
        type(mail, R.id.edit_mail, "xiao.ming@example");
        expect("请输入合法的邮箱地址", mail, R.id.bt_save);
        type(mail, R.id.edit_mail, "xiao ming@example.com");
        expect("请输入合法的邮箱地址", mail, R.id.bt_save);
        assertEquals("", serverProfile().getString("email"));
    }

    @Test
    public void emailWithOneCharacterBeforeTheAtSignIsSaved() throws Exception {
        MainActivity main = AppRun.signIn("13900030011", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        click(profile.get().findViewById(R.id.rl_mail));
        UpdateMailActivity mail = AppRun.follow(profile.get(), UpdateMailActivity.class);
        // A local part of a single character is accepted and reaches the server.
        type(mail, R.id.edit_mail, "x@example.com");
        expect("修改成功", mail, R.id.bt_save);
        assertEquals("x@example.com", serverProfile().getString("email"));
    }

    /** Signs in a user without a password with an SMS code, on the app's own login screen. */
    static MainActivity signInByCode(String phone) {
        // The user is created with an empty password, which the profile then shows as 未设置.
        AppRun.server().createUser(phone, "");
        NewLoginActivity login = AppRun.follow(AppRun.launch(), NewLoginActivity.class);
        View page = login.findViewById(R.id.bt_login).getRootView();
        // Switches the login screen to code login before the phone and code are typed.
        click(page.findViewById(R.id.tv_change_yanzhengma_login));
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        click(page.findViewById(R.id.tv_get_yanzhengma));
        // The code is read from the server's record for the phone, and only once it is there, so
        // the field never gets null.
        AppRun.waitUntil("the SMS code", () -> AppRun.server().lastCode(phone) != null);
        ((EditText) page.findViewById(R.id.edit_yanzhengma)).setText(AppRun.server().lastCode(phone));
        click(page.findViewById(R.id.bt_login));
        // The login screen finishes on success, and the main screen is followed from it.
        AppRun.waitUntil("the login", login::isFinishing);
        return AppRun.follow(login, MainActivity.class);
    }

    static int login(String phone, String password) throws Exception {
        // Logs in through the API directly and returns msgCode; the tests expect 11 for the
        // current password and 10 for one that was replaced.
        return AppRun.api("login_new", "loginMobile", phone, "password", password).getInt("msgCode");
    }

    @Test
    public void passwordIsSetWhereThereIsNone() throws Exception {
        MainActivity main = signInByCode("13900030007");
        ActivityController<UserInformationActivity> profile = profile(main);
        assertEquals("未设置", text(profile.get(), R.id.tv_login_status));
        click(profile.get().findViewById(R.id.rl_loginPass));
        NewSettingPassWordActivity set = AppRun.follow(profile.get(), NewSettingPassWordActivity.class);
        type(set, R.id.setting_password, "new2024");
        type(set, R.id.setting_password_again, "new2024");
        expect("设置密码成功", set, R.id.bt_finish);
        assertTrue(set.isFinishing());

        // The password set on the screen works for login.
        assertEquals(11, login("13900030007", "new2024"));
        back(profile);
        AppRun.waitUntil("the password state", () -> text(profile.get(), R.id.tv_login_status).equals("修改密码"));
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        MainActivity main = AppRun.signIn("13900030008", "abc123");
        ActivityController<UserInformationActivity> profile = profile(main);
        assertEquals("修改密码", text(profile.get(), R.id.tv_login_status));
        click(profile.get().findViewById(R.id.rl_loginPass));
        NewChangePassWordActivity change = AppRun.follow(profile.get(), NewChangePassWordActivity.class);
        type(change, R.id.old_password, "abc123");
        type(change, R.id.setting_password, "xyz789");
        type(change, R.id.setting_password_again, "xyz789");
        expect("修改密码成功", change, R.id.bt_finish);
        assertTrue(change.isFinishing());

        assertEquals(11, login("13900030008", "xyz789"));
        // After the change the new password is accepted and the old one gets 10.
        assertEquals(10, login("13900030008", "abc123"));
    }

    @Test
    public void passwordChecksAndTheServersAnswer() throws Exception {
        MainActivity main = AppRun.signIn("13900030009", "abc123");
        Activity profile = profile(main).get();
        click(profile.findViewById(R.id.rl_loginPass));
        NewChangePassWordActivity change = AppRun.follow(profile, NewChangePassWordActivity.class);
        // The checks run in a fixed order, each message shown while the field before it is fixed:
        // old password missing, new password missing, new password too short (ab1 has 3
        // characters) or not letters and digits (ab-123), confirmation missing, confirmation
        // different, and only then the server's 原密码错误 for the wrong old password.
        expect("请输入旧密码", change, R.id.bt_finish);
        type(change, R.id.old_password, "wrong1");
        expect("请输入新密码", change, R.id.bt_finish);
        type(change, R.id.setting_password, "ab1");
        expect("请输入4-18位字母数字组合密码", change, R.id.bt_finish);
        type(change, R.id.setting_password, "ab-123");
        expect("请输入4-18位字母数字组合密码", change, R.id.bt_finish);
        type(change, R.id.setting_password, "abc1234");
        expect("请确认密码", change, R.id.bt_finish);
        type(change, R.id.setting_password_again, "abc1235");
        expect("两次输入的密码不一致", change, R.id.bt_finish);
        type(change, R.id.setting_password_again, "abc1234");
        expect("原密码错误", change, R.id.bt_finish);
        assertTrue(!change.isFinishing());
        // The failed change leaves the old password working.
        assertEquals(11, login("13900030009", "abc123"));
    }

    @Test
    public void placeOfResidenceIsPickedAndSaved() throws Exception {
        ActivityController<UserInformationActivity> profile = profile(AppRun.signIn("13900030010", "abc123"));
        assertEquals("未设置", text(profile.get(), R.id.tv_place_where));
        // With no place picked the place field is empty and saving gives 请设置居住地.
        expect("请设置居住地", openPlace(profile, ""), R.id.bt_save);

        pickPlace(profile, "", "江苏省", "苏州市");
        // The picked names are kept on the device as codes in the saved user.
        assertEquals("32", savedUser().getString("provinceCode"));
        assertEquals("3205", savedUser().getString("cityCode"));
        // The second pick starts from the saved place shown on the screen and replaces it on the
        // server too.
        pickPlace(profile, "江苏省 苏州市", "安徽省", "芜湖市");
        assertEquals("芜湖市", serverProfile().getString("city"));
        // Reopening shows the last saved place; openPlace asserts that text.
        openPlace(profile, "安徽省 芜湖市");
    }

    /** Opens the place screen from the profile's residence row; it shows the place the user has saved. */
    static UpdatePlaceActivity openPlace(ActivityController<UserInformationActivity> profile, String shown) {
        click(profile.get().findViewById(R.id.rl_juzhudi));
        UpdatePlaceActivity place = AppRun.follow(profile.get(), UpdatePlaceActivity.class);
        assertEquals(shown, text(place, R.id.edit_place));
        return place;
    }

    /** Picks the province and city on the place screen, saves, and sees them on the profile. */
    static void pickPlace(ActivityController<UserInformationActivity> profile, String shown, String province, String city) {
        UpdatePlaceActivity place = openPlace(profile, shown);
        // The picker opens once the place list has come.
        AppRun.waitUntil("the place picker", () -> {
            click(place.findViewById(R.id.rl_popSelect));
            Dialog picker = ShadowDialog.getLatestDialog();
            return picker != null && picker.isShowing() && AppRun.texts(picker.getWindow().getDecorView()).contains("居住地选择");
        });
        // Finds the lists by position: the content view's first child, whose second child holds
        // the province list at index 0 and the city list at index 1; a change in that layout order
        // breaks these lookups.
        ViewGroup lists = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        pick((ListView) ((ViewGroup) lists.getChildAt(1)).getChildAt(0), province);
        // The city list is read only after the province tap, so it holds the entries offered for
        // that province.
        pick((ListView) ((ViewGroup) lists.getChildAt(1)).getChildAt(1), city);
        click(withText(lists, "确定"));
        // 确定 closes the picker, and save then finishes the screen once the place is stored.
        click(place.findViewById(R.id.bt_save));
        AppRun.waitUntil("the place to be saved", place::isFinishing);
        back(profile);
        AppRun.waitUntil("the place on the profile", () -> (province + " " + city).equals(text(profile.get(), R.id.tv_place_where)));
    }

    /** Taps the picker list's entry that shows the text. */
    static void pick(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each entry fresh from the adapter, with no view to reuse, and takes it as a
            // TextView to compare its text.
            View entry = list.getAdapter().getView(i, null, list);
            if (((TextView) entry).getText().toString().equals(item)) {
                // Taps with the entry's position also given as its id.
                list.performItemClick(entry, i, i);
                return;
            }
        }
        // Fails the test with the missing entry's text instead of going on without a pick.
        throw new AssertionError(item + " not offered");
    }
}
