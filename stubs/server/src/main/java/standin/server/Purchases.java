// Stand-in for the app's HTTP server: purchases — the paid test count and study time, orders with
// their payment Charge (orders stay unpaid until a test calls StandInServer.markPaid, standing in
// for the payment platform), order status and history, the pay switch per channel, the
// study-card page — and the app-update check against the version in data/config.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Purchases {
    private static final String SIGN_KEY = "stand-in-merchant-key";

    private Purchases() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // scode 1 = remaining paid tests, 2 = study card end day, 3 = remaining study hours.
        s.api("get_VIP_times", r -> {
            Store.User u = s.auth(r);
            JsonArray list = new JsonArray();
            list.add(Http.obj("scode", 1, "expireTime", "", "scount", u.tests));
            if (u.studyEnd != null) {
                list.add(Http.obj("scode", 2, "expireTime", u.studyEnd + " 23:59:59", "scount", 0));
            }
            if (u.studyHours > 0) {
                list.add(Http.obj("scode", 3, "expireTime", "", "scount", u.studyHours));
            }
            return Http.ok(list);
        });

        // A study screen's poll (PollStudyTime): studyTime seconds of study, taken off the remaining
        // hours, never below 0.
        s.api("upload_study_time", r -> {
            Store.User u = s.auth(r);
            u.studyHours = Math.max(0, u.studyHours - Exam.parseInt(r.p("studyTime")) / 3600.0);
            return Http.ok(null, "上传成功");
        });

        // Makes an unpaid order and the Charge (com.iflytek.drip.entities.Charge JSON, under the
        // key "chareBean" as the app reads it) for the chosen channel.
        s.api("prePayFor", r -> {
            Store.User u = s.auth(r);
            String channel = r.p("channel");
            if (!"alipay".equals(channel) && !"wxpay".equals(channel) && !"qpay".equals(channel)) {
                return Http.fail(10, "请选择支付方式");
            }
            Store.Order o = newOrder(s, u, r.p("chargeType"), channel);
            return Http.ok(Http.obj("chareBean", Http.GSON.toJson(charge(s, o, r.p("appId"))), "chargeRecord", orderJson(s, o)),
                    "下单成功");
        });

        s.api("getPay_Information", r -> {
            Store.User u = s.auth(r);
            Store.Order o = st.orders.get(r.p("orderNo"));
            if (o == null || !o.userId.equals(u.id)) {
                return Http.fail(10, "订单不存在");
            }
            return Http.ok(Http.obj(
                    "orderResult", Http.obj("order_no", o.orderNo, "order_status", o.status, "pay_time", o.payTime),
                    "chargeRecord", orderJson(s, o),
                    "userVipInfo", Http.obj("userName", u.loginMobile.isEmpty() ? u.loginName : u.loginMobile, "times", u.tests)));
        });

        s.api("new_recharge_record", r -> {
            Store.User u = s.auth(r);
            List<Store.Order> mine = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.userId.equals(u.id)) {
                    mine.add(o);
                }
            }
            Collections.reverse(mine);
            List<JsonElement> page = new ArrayList<>();
            for (Store.Order o : Exam.page(mine, r, 1)) {
                page.add(orderJson(s, o));
            }
            return Http.ok(Http.obj("total", mine.size(), "list", Http.arr(page)));
        });

        // data.apkSecret: JSON text {channel: {payEnabled: 0|1}} with the channels of config.json;
        // the caller's channel (x-app-channel header, or a channel parameter) gets the default
        // switch when the file does not name it.
        s.api("hide_function", r -> {
            JsonObject sw = s.config().getAsJsonObject("paySwitch").deepCopy();
            String channel = r.header("x-app-channel").isEmpty() ? r.p("channel") : r.header("x-app-channel");
            if (!channel.isEmpty() && !sw.has(channel)) {
                sw.add(channel, sw.get("default"));
            }
            return Http.ok(Http.obj("apkSecret", Http.GSON.toJson(sw)));
        });

        // data is null when the app's version (masterNO "major.minor", buildNO) is the latest one.
        s.api("update_version_new", r -> {
            int[] app = version(r.p("masterNO") + "." + r.p("buildNO"));
            if (app == null) {
                return Http.fail(10, "版本号错误");
            }
            JsonObject v = s.config().getAsJsonObject("version");
            int[] latest = version(v.get("versionName").getAsString());
            for (int i = 0; i < 3; i++) {
                if (latest[i] != app[i]) {
                    return latest[i] > app[i] ? Http.ok(v, "发现新版本") : Http.ok(null, "已是最新版本");
                }
            }
            return Http.ok(null, "已是最新版本");
        });

        // The older check: the app compares data.versionOuter with its versionCode itself.
        s.api("update_version", r -> {
            JsonObject v = s.config().getAsJsonObject("version");
            return Http.ok(Http.obj("versionOuter", v.get("versionCode"), "versionName", v.get("versionName"),
                    "apkPath", v.get("apkPath"), "forceUpdate", v.get("forceUpdate")));
        });

        s.route("/psc/page/createCard", r -> createCard(s, r));
    }

    /** {major, minor, build} of "a.b.c", or null. */
    private static int[] version(String name) {
        String[] p = name.split("\\.");
        if (p.length != 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Replaces the latest version of config.json (stands in for publishing a release). */
    static void setLatestVersion(StandInServer s, String versionName, int versionCode, boolean force) {
        if (version(versionName) == null) {
            throw new IllegalArgumentException("version name must be major.minor.build: " + versionName);
        }
        JsonObject v = s.config().getAsJsonObject("version");
        v.addProperty("versionName", versionName);
        v.addProperty("versionCode", versionCode);
        v.addProperty("forceUpdate", force ? 1 : 0);
    }

    /** Marks the order paid and credits its product: tests, study months and/or study hours. */
    static void markPaid(StandInServer s, String orderNo) {
        Store.Order o = s.store.orders.get(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + orderNo);
        }
        if ("02".equals(o.status)) {
            return;
        }
        o.status = "02";
        o.payTime = Store.now();
        Store.User u = s.store.users.get(o.userId);
        JsonObject p = product(s, o.chargeType);
        if (u == null || p == null) {
            return;
        }
        if (p.has("tests")) {
            u.tests += p.get("tests").getAsInt();
        }
        if (p.has("months")) {
            LocalDate from = u.studyEnd == null || u.studyEnd.isBefore(LocalDate.now()) ? LocalDate.now() : u.studyEnd;
            u.studyEnd = from.plusMonths(p.get("months").getAsInt());
        }
        if (p.has("hours")) {
            u.studyHours += p.get("hours").getAsDouble();
        }
    }

    private static JsonObject product(StandInServer s, String chargeType) {
        for (JsonElement e : s.config().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("chargeType").getAsString().equals(chargeType)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Store.Order newOrder(StandInServer s, Store.User u, String chargeType, String channel) {
        JsonObject p = product(s, chargeType);
        if (p == null) {
            throw new Http.Fail(10, "商品不存在");
        }
        Store.Order o = new Store.Order();
        o.orderNo = "PSC" + Store.stamp() + s.store.nextId();
        o.userId = u.id;
        o.chargeType = chargeType;
        o.name = p.get("name").getAsString();
        o.amount = p.get("amount").getAsString();
        o.channel = channel;
        o.createTime = Store.now();
        s.store.orders.put(o.orderNo, o);
        return o;
    }

    private static JsonObject orderJson(StandInServer s, Store.Order o) {
        return Http.obj("orderNo", o.orderNo, "chargeType", o.chargeType, "chargeTypeName", o.name, "amount", o.amount,
                "echangeType", "0", "channel", o.channel, "orderStatus", o.status, "createTime", o.createTime,
                "payTime", o.payTime);
    }

    /** The Charge the drip library parses: appid, channel, nonce_str, sign, channel_result. */
    private static JsonObject charge(StandInServer s, Store.Order o, String appId) {
        String nonce = s.store.randomHex(8);
        JsonObject result;
        if ("alipay".equals(o.channel)) {
            String biz = Http.GSON.toJson(Http.obj("out_trade_no", o.orderNo, "total_amount", o.amount,
                    "subject", o.name, "product_code", "QUICK_MSECURITY_PAY"));
            String unsigned = "app_id=" + appId + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=HMAC-SHA256&timestamp=" + enc(o.createTime) + "&version=1.0";
            result = Http.obj("pay_sign", unsigned + "&sign=" + enc(sign(unsigned)));
            o.paySession = result.get("pay_sign").getAsString();
        } else {
            String prepayId = o.channel.substring(0, 2) + Store.stamp() + s.store.randomHex(6);
            o.paySession = prepayId;
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            result = Http.obj("prepay_id", prepayId, "nonce_str", nonce, "timestamp", timestamp,
                    "pay_sign", sign(prepayId + "&" + nonce + "&" + timestamp));
        }
        return Http.obj("appid", appId, "channel", o.channel, "nonce_str", nonce,
                "sign", sign(o.orderNo + "&" + o.channel + "&" + nonce), "channel_result", result);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * The study-card page (ReChargeStudyCardActivity): the balance, the study cards on sale (a
     * form POST makes an unpaid order) and a close button; its script talks to the page's
     * "phoneInterface" bridge (closePage, openPro, closePro).
     */
    private static Http.Resp createCard(StandInServer s, Http.Req r) {
        String userId = s.store.tokens.get(r.p("token"));
        Store.User u = userId == null ? null : s.store.users.get(userId);
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>学习卡</title>")
                .append("<style>body{font-family:sans-serif;margin:16px;color:#333}.card{border:1px solid #427ee8;")
                .append("border-radius:8px;padding:12px;margin:10px 0}button{background:#427ee8;color:#fff;border:0;")
                .append("border-radius:4px;padding:8px 16px}</style>")
                .append("<script>function bridge(){return window.phoneInterface;}")
                .append("function closePage(){var b=bridge();if(b){b.closePage();}else{window.close();}}")
                .append("function busy(){var b=bridge();if(b){b.openPro();}return true;}")
                .append("window.onload=function(){var b=bridge();if(b){b.closePro();}};</script></head><body>");
        if (u == null) {
            b.append("<h3>登录已失效</h3><p>请重新登录后再购买学习卡。</p>");
        } else {
            String message = "";
            if ("POST".equals(r.method) && !r.p("chargeType").isEmpty()) {
                try {
                    Store.Order o = newOrder(s, u, r.p("chargeType"), "card");
                    message = "<p id=\"order\">已创建订单 " + Http.esc(o.orderNo) + "（" + Http.esc(o.name) + "，"
                            + Http.esc(o.amount) + "元），等待支付。</p>";
                } catch (Http.Fail f) {
                    message = "<p>" + Http.esc(f.getMessage()) + "</p>";
                }
            }
            b.append("<h3>我的学习卡</h3><p id=\"balance\">剩余考试 ").append(u.tests).append(" 次；学习截至 ")
                    .append(u.studyEnd == null ? "暂无" : u.studyEnd.toString()).append("</p>").append(message);
            for (JsonElement e : s.config().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("months")) {
                    continue;
                }
                b.append("<div class=\"card\"><form method=\"post\" action=\"/psc/page/createCard\" onsubmit=\"return busy()\">")
                        .append("<input type=\"hidden\" name=\"token\" value=\"").append(Http.esc(r.p("token"))).append("\">")
                        .append("<input type=\"hidden\" name=\"chargeType\" value=\"")
                        .append(Http.esc(p.get("chargeType").getAsString())).append("\">")
                        .append("<b>").append(Http.esc(p.get("name").getAsString())).append("</b> ")
                        .append(Http.esc(p.get("amount").getAsString())).append("元 · 学习 ")
                        .append(p.get("months").getAsInt()).append(" 个月 <button type=\"submit\">购买</button></form></div>");
            }
        }
        b.append("<p><button id=\"close\" onclick=\"closePage()\">关闭</button></p></body></html>");
        return Http.html(b.toString());
    }
}
