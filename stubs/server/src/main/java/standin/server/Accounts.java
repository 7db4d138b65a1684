// Stand-in for the app's HTTP server: accounts and profile — SMS/e-mail codes, registration,
// login (phone + password, phone + code, account + password, QQ/WeChat account), phone binding,
// password recovery, tokens, and the profile addresses.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class Accounts {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final long RESET_LIFE_MS = 10 * 60 * 1000L;

    private Accounts() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // authType 1 = login code (phone registered), 2 = registration code (phone not yet
        // registered; also QQ/WeChat sign-up), 3 = code for binding a phone to a 畅言网 account.
        s.api("login_new_getAuthCode", r -> {
            String phone = phone(r.p("loginMobile"));
            String type = r.p("authType");
            String purpose;
            if ("1".equals(type)) {
                if (st.userByMobile(phone) == null) {
                    return Http.fail(10, "该手机号尚未注册,请先注册");
                }
                purpose = "login";
            } else if ("2".equals(type)) {
                if (st.userByMobile(phone) != null) {
                    return Http.fail(10, "该手机号已注册,请直接登录");
                }
                purpose = "register";
            } else if ("3".equals(type)) {
                purpose = "bind";
            } else {
                return Http.fail(10, "验证码类型错误");
            }
            sms(s, phone, purpose);
            return Http.ok(null, "验证码已发送");
        });

        // Legacy login screens: success is msgCode 0 here.
        s.api("getVefiry_code", r -> {
            String phone = phone(r.p("phoneNum"));
            sms(s, phone, "legacy");
            return Http.envelope(0, "验证码已发送", null);
        });

        s.api("forget_get_AuthCode", r -> {
            if (!r.p("loginMobile").isEmpty()) {
                String phone = phone(r.p("loginMobile"));
                if (st.userByMobile(phone) == null) {
                    return Http.fail(10, "该手机号尚未注册");
                }
                sms(s, phone, "forget");
                return Http.ok(null, "验证码已发送");
            }
            Store.User u = st.userByLoginName(r.p("loginName"));
            if (u == null || u.email.isEmpty() || !u.email.equalsIgnoreCase(r.p("email"))) {
                return Http.fail(10, "用户名与邮箱不匹配");
            }
            issue(s, u.loginName, "forget", "E-MAIL", u.email + " (帐号 " + u.loginName + ")");
            return Http.ok(null, "验证码已发送至邮箱");
        });

        s.api("forget_next", r -> {
            Store.User u;
            String key;
            if (!r.p("loginMobile").isEmpty()) {
                key = r.p("loginMobile");
                u = st.userByMobile(key);
            } else {
                key = r.p("loginName");
                u = st.userByLoginName(key);
            }
            if (u == null) {
                return Http.fail(10, "用户不存在");
            }
            check(s, key, "forget", r.p("authCode"));
            st.resetPermits.put(u.id, System.currentTimeMillis() + RESET_LIFE_MS);
            return Http.ok(u.id, "验证成功");
        });

        s.api("forget_pass_reset", r -> {
            Store.User u = st.users.get(r.p("userId"));
            Long permit = u == null ? null : st.resetPermits.get(u.id);
            if (permit == null || permit < System.currentTimeMillis()) {
                return Http.fail(10, "验证已失效,请重新获取验证码");
            }
            if (r.p("password").isEmpty()) {
                return Http.fail(10, "请输入密码");
            }
            u.password = r.p("password");
            st.resetPermits.remove(u.id);
            return Http.ok(null, "重置密码成功");
        });

        // Registration with phone + code + password; with account/photoUrl/nickName/source it also
        // binds a QQ (11) or WeChat (12) account (AddTelePhoneActivity).
        s.api("user_new_register", r -> {
            String phone = phone(r.p("loginMobile"));
            if (st.userByMobile(phone) != null) {
                return Http.fail(10, "该手机号已注册,请直接登录");
            }
            String account = r.p("account");
            if (!account.isEmpty() && st.userByAccount(account) != null) {
                return Http.fail(10, "该帐号已绑定手机号");
            }
            if (r.p("password").isEmpty()) {
                return Http.fail(10, "请输入密码");
            }
            check(s, phone, "register", r.p("authCode"));
            Store.User u = st.newUser();
            u.loginMobile = phone;
            u.loginName = phone;
            u.password = r.p("password");
            if (!account.isEmpty()) {
                bindAccount(u, account, r);
                u.name = r.p("nickName");
                u.photo = r.p("photoUrl");
                u.source = r.p("source");
            }
            return Http.ok(loginData(u, st.login(u)), "注册成功");
        });

        s.api("login_new", r -> {
            Store.User u;
            if (!r.p("loginName").isEmpty()) {
                u = st.userByLoginName(r.p("loginName"));
                if (u == null || u.password.isEmpty() || !u.password.equals(r.p("password"))) {
                    return Http.fail(10, "帐号或密码错误");
                }
            } else {
                String phone = phone(r.p("loginMobile"));
                u = st.userByMobile(phone);
                if (u == null) {
                    return Http.fail(10, "该手机号尚未注册,请先注册");
                }
                if (!r.p("authCode").isEmpty()) {
                    check(s, phone, "login", r.p("authCode"));
                } else if (u.password.isEmpty() || !u.password.equals(r.p("password"))) {
                    return Http.fail(10, "手机号或密码错误");
                }
            }
            return Http.ok(loginData(u, st.login(u)), "登录成功");
        });

        // QQ / WeChat login by account: -12 while the account has no phone yet.
        s.api("third_part_login", r -> {
            Store.User u = st.userByAccount(r.p("account"));
            if (r.p("account").isEmpty() || u == null || u.loginMobile.isEmpty()) {
                return Http.fail(-12, "请绑定手机号");
            }
            return Http.ok(loginData(u, st.login(u)), "登录成功");
        });

        s.api("check_userTelephone_isBind", r -> {
            String phone = phone(r.p("loginMobile"));
            return st.userByMobile(phone) != null ? Http.ok(null, "该手机号已被绑定") : Http.fail(10, "该手机号未被绑定");
        });

        // Binds a phone to the logged-in (畅言网) account. A phone bound elsewhere moves here.
        s.api("login_new_changyan_binding", r -> {
            Store.User u = s.auth(r);
            String phone = phone(r.p("loginMobile"));
            check(s, phone, "bind", r.p("authCode"));
            Store.User old = st.userByMobile(phone);
            if (old != null && old != u) {
                old.loginMobile = "";
            }
            u.loginMobile = phone;
            return Http.ok(null, "绑定成功");
        });

        // ---- legacy login (FirstLoginActivity / LoginTwoActivity)
        s.api("login_user", r -> {
            String phone = phone(r.p("phoneNum"));
            check(s, phone, "legacy", r.p("authCode"));
            Store.User u = st.userByMobile(phone);
            boolean created = u == null;
            if (created) {
                u = st.newUser();
                u.loginMobile = phone;
                u.loginName = phone;
            }
            JsonObject data = Http.obj("token", st.login(u), "userDetailInfo", Http.obj("id", u.id, "name", u.name,
                    "telephone", u.loginMobile, "userName", u.loginName, "reserve2", u.photo));
            return Http.envelope(created ? 12 : 11, "登录成功", data);
        });

        s.api("do_other_login", r -> {
            Store.User u = st.userByAccount(r.p("account"));
            if (r.p("account").isEmpty() || u == null || u.loginMobile.isEmpty()) {
                return Http.fail(12, "请绑定手机号");
            }
            return Http.ok(Http.obj("token", st.login(u),
                    "userLinkInfo", Http.obj("imageUrl", u.linkPhoto, "userName", u.linkName),
                    "userDetailInfo", Http.obj("name", u.name, "reserve2", u.photo, "id", u.id, "telephone", u.loginMobile)),
                    "登录成功");
        });

        s.api("do_three_login", r -> {
            String phone = phone(r.p("phoneNum"));
            String account = r.p("account");
            Store.User holder = st.userByAccount(account);
            if (account.isEmpty() || (holder != null && !phone.equals(holder.loginMobile))) {
                return Http.fail(10, "该帐号已绑定其他手机号");
            }
            check(s, phone, "legacy", r.p("authCode"));
            Store.User u = st.userByMobile(phone);
            if (u == null) {
                u = st.newUser();
                u.loginMobile = phone;
                u.loginName = phone;
                u.source = r.p("source");
            }
            if (u.name.isEmpty()) {
                u.name = r.p("nickName");
            }
            if (u.photo.isEmpty()) {
                u.photo = r.p("photoUrl");
            }
            bindAccount(u, account, r);
            return Http.ok(Http.obj("token", st.login(u),
                    "thirdPartDetail", Http.obj("imageUrl", r.p("photoUrl"), "userName", r.p("nickName")),
                    "userDetail", Http.obj("name", u.name, "reserve2", u.photo, "id", u.id, "telephone", u.loginMobile)),
                    "登录成功");
        });

        // ---- profile
        s.api("get_person_information", r -> {
            Store.User u = s.auth(r);
            JsonObject[] place = place(s, u.provinceCode, u.cityCode);
            return Http.ok(Http.obj("id", u.id, "userName", u.loginName, "name", u.name, "photoUrl", u.photo,
                    "loginMobile", u.loginMobile, "email", u.email, "password", u.password.isEmpty() ? "" : "******",
                    "source", u.source, "provinceCode", u.provinceCode, "cityCode", u.cityCode,
                    "province", place[0] == null ? "" : place[0].get("name").getAsString(),
                    "city", place[1] == null ? "" : place[1].get("name").getAsString()));
        });

        Http.Handler nick = r -> {
            Store.User u = s.auth(r);
            if (r.p("nickName").isEmpty()) {
                return Http.fail(10, "请输入昵称");
            }
            u.name = r.p("nickName");
            return Http.ok(null, "修改成功");
        };
        s.api("reset_nickName", nick);
        s.api("update_user", nick);

        s.api("update_email", r -> {
            Store.User u = s.auth(r);
            if (!EMAIL.matcher(r.p("email")).matches()) {
                return Http.fail(10, "请输入合法的邮箱地址");
            }
            u.email = r.p("email");
            return Http.ok(null, "修改成功");
        });

        s.api("get_place_list", r -> Http.ok(s.data("places.json")));

        s.api("update_user_place", r -> {
            Store.User u = s.auth(r);
            JsonObject[] place = place(s, r.p("province"), r.p("city"));
            if (place[0] == null || place[1] == null) {
                return Http.fail(10, "居住地不存在");
            }
            u.provinceCode = r.p("province");
            u.cityCode = r.p("city");
            return Http.ok(null, "修改成功");
        });

        // Sets a first password (no oldPassword) or changes it (oldPassword must match).
        s.api("person_center_reset_password", r -> {
            Store.User u = s.auth(r);
            if (!u.password.isEmpty() && !u.password.equals(r.p("oldPassword"))) {
                return Http.fail(10, "原密码错误");
            }
            if (r.p("newPassword").isEmpty()) {
                return Http.fail(10, "请输入新密码");
            }
            boolean first = u.password.isEmpty();
            u.password = r.p("newPassword");
            return Http.ok(null, first ? "设置成功" : "修改成功");
        });

        // Multipart: userId, token, macCode, photo (file). Answers the stored picture's path
        // relative to RESOURCE_BASE_URL.
        s.api("upload_headImg", r -> {
            Store.User u = s.auth(r);
            Http.Upload photo = r.files.get("photo");
            if (photo == null || photo.bytes.length == 0) {
                return Http.fail(10, "请选择头像");
            }
            u.photo = st.save("head/" + u.id + "/" + System.currentTimeMillis() + ".jpg", photo.bytes);
            return Http.ok(u.photo, "上传成功");
        });
    }

    /** data.token + data.userInfo as login_new / user_new_register / third_part_login answer them. */
    static JsonObject loginData(Store.User u, String token) {
        return Http.obj("token", token, "userInfo", Http.obj("id", u.id, "name", u.name, "userName", u.loginName,
                "reserve2", u.photo, "loginMobile", u.loginMobile, "source", u.source, "email", u.email));
    }

    /** Binds the QQ (source 11) or WeChat (source 12) account and keeps its profile. */
    private static void bindAccount(Store.User u, String account, Http.Req r) {
        if ("12".equals(r.p("source"))) {
            u.wechatAccount = account;
        } else {
            u.qqAccount = account;
        }
        u.linkPhoto = r.p("photoUrl");
        u.linkName = r.p("nickName");
    }

    private static String phone(String p) {
        if (!PHONE.matcher(p).matches()) {
            throw new Http.Fail(10, "请输入正确的手机号码");
        }
        return p;
    }

    private static void sms(StandInServer s, String phone, String purpose) {
        issue(s, phone, purpose, "SMS", phone);
    }

    private static void issue(StandInServer s, String key, String purpose, String channel, String to) {
        Store.Code c = new Store.Code();
        c.value = s.store.randomDigits(6);
        c.purpose = purpose;
        c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        s.store.codes.put(key, c);
        s.sendCode(channel, key, to, c.value);
    }

    /** Accepts the code issued to key for this purpose once; otherwise fails. */
    private static void check(StandInServer s, String key, String purpose, String code) {
        Store.Code c = s.store.codes.get(key);
        if (code.isEmpty()) {
            throw new Http.Fail(10, "请输入验证码");
        }
        if (c == null || !c.purpose.equals(purpose) || c.expires < System.currentTimeMillis() || !c.value.equals(code)) {
            throw new Http.Fail(10, "验证码错误或已失效");
        }
        s.store.codes.remove(key);
    }

    /** The province and city objects of places.json for the codes (null where unknown). */
    static JsonObject[] place(StandInServer s, String provinceCode, String cityCode) {
        JsonObject[] found = new JsonObject[2];
        for (JsonElement p : s.data("places.json").getAsJsonArray()) {
            JsonObject prov = p.getAsJsonObject();
            if (prov.get("id").getAsString().equals(provinceCode)) {
                found[0] = prov;
                for (JsonElement c : prov.getAsJsonArray("cityList")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(cityCode)) {
                        found[1] = c.getAsJsonObject();
                    }
                }
            }
        }
        return found;
    }
}
