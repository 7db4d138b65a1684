// Stand-in for the app's HTTP server: the mock exam — papers (data/papers.json), exam numbers (a
// paid test is used up when an exam number is issued), the file storage named by fileServiceInfo,
// part results and the record with its total score computed from the uploaded result XML, record
// queries, the report and share pages, re-sent recordings, the paper texts the speech stand-in
// asks for, and an error answer for the RTMP evaluation address.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Exam {
    private static final long TICKET_LIFE_MS = 30 * 60 * 1000L;
    /** The first start tag carrying a total_score attribute. */
    private static final Pattern TAG_WITH_TOTAL = Pattern.compile("<[A-Za-z_][^<>]*\\stotal_score\\s*=[^<>]*>");
    private static final String[] PART_NAMES = {"读单音节字词", "读多音节词语", "朗读短文", "命题说话"};

    private Exam() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // data is an array holding one paper; -22 while the user has no paid test left.
        s.api("get_question", r -> {
            Store.User u = s.auth(r);
            if (u.tests <= 0) {
                return Http.fail(-22, "您的模拟考试次数已用完,请充值后再考试");
            }
            JsonArray papers = s.data("papers.json").getAsJsonArray();
            JsonObject paper = papers.get(u.papersServed % papers.size()).getAsJsonObject();
            u.papersServed++;
            u.paperCode = paper.get("paperCode").getAsString();
            JsonArray data = new JsonArray();
            data.add(paper);
            return Http.ok(data);
        });

        // Starting an exam uses up one paid test.
        s.api("get_exam_number", r -> {
            Store.User u = s.auth(r);
            if (u.tests <= 0) {
                return Http.fail(-22, "您的模拟考试次数已用完,请充值后再考试");
            }
            u.tests--;
            Store.Exam e = new Store.Exam();
            e.examNo = "E" + Store.stamp() + st.nextId();
            e.userId = u.id;
            e.paperCode = u.paperCode.isEmpty()
                    ? s.data("papers.json").getAsJsonArray().get(0).getAsJsonObject().get("paperCode").getAsString()
                    : u.paperCode;
            e.createTime = Store.now();
            st.exams.put(e.examNo, e);
            return Http.ok(e.examNo);
        });

        // One upload ticket per suffix ("xml", "xml,wav", "spx"); the files go to /psc/storage/upload.
        s.api("fileServiceInfo", r -> {
            Store.User u = s.auth(r);
            String sid = r.p("SID").replaceAll("[^A-Za-z0-9_]", "");
            JsonArray list = new JsonArray();
            for (String suffix : r.p("suffix").split(",")) {
                suffix = suffix.trim().replaceAll("[^A-Za-z0-9]", "");
                if (suffix.isEmpty()) {
                    continue;
                }
                Store.Ticket t = new Store.Ticket();
                t.token = st.randomHex(16);
                t.filePath = "upload/" + u.id + "/" + Store.stamp().substring(0, 8);
                t.fileName = (sid.isEmpty() ? st.randomHex(6) : sid) + "_" + st.nextId() + "." + suffix;
                t.expires = System.currentTimeMillis() + TICKET_LIFE_MS;
                st.tickets.put(t.token, t);
                list.add(Http.obj("apiUrl", r.base() + "/psc/storage/upload", "appKey", "stand-in-storage",
                        "expires", t.expires, "filePath", t.filePath, "fileName", t.fileName, "token", t.token,
                        "type", r.p("type")));
            }
            return Http.ok(list);
        });

        // The storage service: multipart forcedDownload, appKey, expires, filePath, token, file.
        s.route("/psc/storage/upload", r -> {
            Store.Ticket t = st.tickets.remove(r.p("token"));
            Http.Upload file = r.files.get("file");
            if (t == null || t.expires < System.currentTimeMillis() || !t.filePath.equals(r.p("filePath")) || file == null) {
                return new Http.Resp(403, "application/json; charset=utf-8",
                        Http.GSON.toJson(Http.obj("code", -1, "message", "upload refused")).getBytes(StandardCharsets.UTF_8));
            }
            String path = st.save(t.filePath + "/" + t.fileName, file.bytes);
            return Http.json(Http.obj("code", 0, "message", "ok", "url", r.base() + "/psc/res/" + path, "filePath", path));
        });

        // A part's result; the last part (complete=true) answers data.recordId and data.score.
        s.api("examRecordInfoUpload", r -> {
            Store.User u = s.auth(r);
            Store.Exam e = st.exams.get(r.p("examNo"));
            if (e == null || !e.userId.equals(u.id)) {
                return Http.fail(10, "考试不存在");
            }
            int index = parseInt(r.p("index"));
            if (index < 1 || index > 4) {
                return Http.fail(10, "题号错误");
            }
            e.xmlUrls.put(index, r.p("evalXMLUrl"));
            e.audioUrls.put(index, r.p("evalAudioUrl"));
            if (!"true".equalsIgnoreCase(r.p("complete"))) {
                return Http.ok(null, "上传成功");
            }
            Store.Record rec = e.recordId == null ? null : st.records.get(e.recordId);
            if (rec == null) {
                double[] parts = new double[4];
                JsonObject detail = parseObject(r.p("evalDetail"));
                for (int i = 1; i <= 4; i++) {
                    double[] scores = xmlScores(s, e.xmlUrls.get(i));
                    parts[i - 1] = scores != null ? partScore(i, scores)
                            : detail != null && detail.has("sore" + i) ? parseDouble(detail.get("sore" + i).getAsString()) : 0;
                }
                rec = newRecord(s, u, e.examNo, e.paperCode, parts);
                e.recordId = rec.id;
            }
            return Http.ok(Http.obj("recordId", rec.id, "score", rec.score), "考试完成");
        });

        // Older path: the app sends its own part scores (evalDetail sore1..sore4) for an exam it was
        // handed and has not reported yet; data = recordId.
        s.api("get_report_id", r -> {
            Store.User u = s.auth(r);
            Store.Exam e = st.exams.values().stream().filter(x -> x.userId.equals(u.id) && x.recordId == null)
                    .findFirst().orElse(null);
            if (e == null) {
                return Http.fail(10, "考试不存在");
            }
            JsonObject detail = parseObject(r.p("evalDetail"));
            double[] parts = new double[4];
            for (int i = 1; i <= 4; i++) {
                parts[i - 1] = detail != null && detail.has("sore" + i) ? parseDouble(detail.get("sore" + i).getAsString()) : 0;
            }
            e.recordId = newRecord(s, u, e.examNo, r.p("enTestPaperCode"), parts).id;
            return Http.ok(e.recordId);
        });

        s.api("queryTestCount", r -> {
            Store.User u = s.auth(r);
            List<Store.Record> all = st.recordsOf(u.id);
            JsonArray list = new JsonArray();
            if (!all.isEmpty()) {
                list.add(recordJson(all.get(0)));
            }
            return Http.ok(Http.obj("total", all.size(), "list", list));
        });

        s.api("queryTestCount2", r -> {
            Store.User u = s.auth(r);
            List<Store.Record> all = st.recordsOf(u.id);
            JsonArray list = new JsonArray();
            for (Store.Record rec : page(all, r)) {
                list.add(recordJson(rec));
            }
            return Http.ok(Http.obj("total", all.size(), "list", list));
        });

        s.api("queryHighScore", r -> {
            Store.User u = s.auth(r);
            Store.Record best = null;
            for (Store.Record rec : st.recordsOf(u.id)) {
                if (best == null || rec.score > best.score) {
                    best = rec;
                }
            }
            if (best == null) {
                return Http.fail(10, "暂无考试记录");
            }
            return Http.ok(Http.obj("score", best.score + ".0", "rank", grade(best.score), "recordId", best.id));
        });

        // A recording re-sent after a failed upload (multipart index, examNo, userId, token, macCode, speexFile).
        s.api("upload_speex_file", r -> {
            Store.User u = s.auth(r);
            Store.Exam e = st.exams.get(r.p("examNo"));
            Http.Upload f = r.files.get("speexFile");
            if (e == null || !e.userId.equals(u.id)) {
                return Http.fail(10, "考试不存在");
            }
            if (f == null || f.bytes.length == 0) {
                return Http.fail(10, "文件为空");
            }
            int index = parseInt(r.p("index"));
            e.speex.put(index, st.save("speex/" + e.examNo + "/" + index + ".spx", f.bytes));
            return Http.ok(null, "上传成功");
        });

        // The RTMP evaluation path is not offered: an error the callers handle (ErrorCode != 0, no Result).
        s.api("URL_Evaluate", r -> Http.json(Http.obj("ErrorCode", 10114, "ErrorInfo", "RTMP evaluation is not available",
                "Result", "", "msgCode", 10, "message", "RTMP evaluation is not available")));

        s.route("/psc/page/report", r -> report(s, r.p("recordId")));
        s.route("/psc/liscence/share.action", r -> share(s, r.p("recordId")));
        s.route("/psc/ise/paper", r -> {
            String text = paperText(s, r.p("res_id"));
            return text == null ? Http.text(404, "unknown res_id " + r.p("res_id")) : Http.text(200, text);
        });
    }

    /**
     * The text behind a speech resource id: <paperCode>_phonetic1..3 (the part's text as in
     * ques1..3), <topic file base name> of a paper's part 4 or a study topic id (its title), and
     * <passageId>_Result4_py (the passage up to "//").
     */
    static String paperText(StandInServer s, String resId) {
        for (JsonElement e : s.data("papers.json").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String code = p.get("paperCode").getAsString();
            for (int i = 1; i <= 3; i++) {
                if (resId.equals(code + "_phonetic" + i)) {
                    return p.get("ques" + i).getAsString();
                }
            }
            for (String topic : p.get("ques4").getAsString().split("\\|")) {
                String[] t = topic.replace("[", "").replace("]", "").split("#");
                if (t.length == 2 && resId.equals(t[1].split("\\.")[0])) {
                    return t[0];
                }
            }
        }
        return Study.resourceText(s, resId);
    }

    static <T> List<T> page(List<T> all, Http.Req r) {
        return page(all, r, 0);
    }

    /** The page pageNum of the list, counting pages from firstPage (0, or 1 for the recharge history). */
    static <T> List<T> page(List<T> all, Http.Req r, int firstPage) {
        int num = Math.max(0, parseInt(r.p("pageNum")) - firstPage);
        int size = parseInt(r.p("pageSize"));
        if (size <= 0) {
            size = 10;
        }
        int from = Math.min(all.size(), num * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String grade(int score) {
        if (score >= 97) return "一级甲等";
        if (score >= 92) return "一级乙等";
        if (score >= 87) return "二级甲等";
        if (score >= 80) return "二级乙等";
        if (score >= 70) return "三级甲等";
        if (score >= 60) return "三级乙等";
        return "不入级";
    }

    /** total = round((0.1*s1 + 0.2*s2 + 0.3*s3) * 5 / 3), the weighting the app uses; part 4 is not scored. */
    private static Store.Record newRecord(StandInServer s, Store.User u, String examNo, String paperCode, double[] parts) {
        Store.Record rec = new Store.Record();
        rec.id = s.store.nextId();
        rec.userId = u.id;
        rec.examNo = examNo;
        rec.paperCode = paperCode;
        System.arraycopy(parts, 0, rec.parts, 0, 4);
        double weighted = (0.1 * parts[0] + 0.2 * parts[1] + 0.3 * parts[2]) * 5 / 3;
        rec.score = new BigDecimal(weighted).setScale(0, RoundingMode.HALF_UP).intValue();
        rec.createTime = Store.now();
        s.store.records.put(rec.id, rec);
        return rec;
    }

    /** Parts 1 and 2: (phone_score + tone_score) / 2; part 3 (and 4): total_score. */
    private static double partScore(int index, double[] xml) {
        if (index <= 2 && !Double.isNaN(xml[1]) && !Double.isNaN(xml[2])) {
            return new BigDecimal((xml[1] + xml[2]) / 2).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        return Double.isNaN(xml[0]) ? 0 : xml[0];
    }

    /**
     * total_score, phone_score, tone_score (NaN where absent) of the first element carrying
     * total_score in an uploaded evaluation XML; null when the file is missing, empty or has none.
     */
    static double[] xmlScores(StandInServer s, String url) {
        try {
            String rel = Store.relPathOf(url);
            if (rel == null || rel.isEmpty()) {
                return null;
            }
            Path p = s.store.file(rel);
            if (!Files.isRegularFile(p) || Files.size(p) == 0) {
                return null;
            }
            Matcher tag = TAG_WITH_TOTAL.matcher(Files.readString(p, StandardCharsets.UTF_8));
            if (tag.find()) {
                String t = tag.group();
                return new double[]{attr(t, "total_score"), attr(t, "phone_score"), attr(t, "tone_score")};
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static double attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(tag);
        return m.find() ? parseDouble(m.group(1)) : Double.NaN;
    }

    private static JsonObject recordJson(Store.Record rec) {
        return Http.obj("id", rec.id, "score", rec.score, "createTime", rec.createTime, "paperCode", rec.paperCode,
                "grade", grade(rec.score));
    }

    private static Http.Resp report(StandInServer s, String recordId) {
        Store.Record rec = s.store.records.get(recordId);
        if (rec == null) {
            return Http.html(page("测试报告", "<h3>报告不存在</h3>"));
        }
        Store.User u = s.store.users.get(rec.userId);
        StringBuilder b = new StringBuilder();
        b.append("<h2>普通话模拟测试报告</h2>")
                .append("<p>考生：").append(Http.esc(displayName(u))).append("</p>")
                .append("<p>试卷：").append(Http.esc(rec.paperCode)).append("　时间：").append(Http.esc(rec.createTime)).append("</p>")
                .append("<table><tr><th>题型</th><th>得分</th></tr>");
        for (int i = 0; i < 4; i++) {
            b.append("<tr><td>").append(i + 1).append("、").append(PART_NAMES[i]).append("</td><td>")
                    .append(i == 3 && rec.parts[3] == 0 ? "未评分" : BigDecimal.valueOf(rec.parts[i]).stripTrailingZeros().toPlainString())
                    .append("</td></tr>");
        }
        b.append("</table><p class=\"total\">总分：<b id=\"score\">").append(rec.score).append("</b> 分　等级：<b id=\"grade\">")
                .append(grade(rec.score)).append("</b></p>");
        return Http.html(page("测试报告", b.toString()));
    }

    private static Http.Resp share(StandInServer s, String recordId) {
        Store.Record rec = s.store.records.get(recordId);
        if (rec == null) {
            return Http.html(page("普通话测试", "<h3>记录不存在</h3>"));
        }
        Store.User u = s.store.users.get(rec.userId);
        return Http.html(page("普通话测试", "<h2>" + Http.esc(displayName(u)) + "的普通话测试</h2><p>模拟测试成绩 <b>"
                + rec.score + "</b> 分，等级 <b>" + grade(rec.score) + "</b></p><p>" + Http.esc(rec.createTime)
                + "</p><img src=\"/psc/res/erwei_code.png\" alt=\"二维码\">"));
    }

    private static String displayName(Store.User u) {
        if (u == null) {
            return "";
        }
        return !u.name.isEmpty() ? u.name : !u.loginMobile.isEmpty() ? u.loginMobile : u.loginName;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1\"><title>" + title + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "table{border-collapse:collapse;width:100%}td,th{border:1px solid #ccc;padding:6px;text-align:left}"
                + ".total{font-size:18px}</style></head><body>" + body + "</body></html>";
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
