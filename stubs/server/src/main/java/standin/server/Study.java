// Stand-in for the app's HTTP server: study content from data/study.json (syllables, words,
// sentences and tongue twisters picked for a pinyin key, recommendations, banners, passages,
// topics), study records and their last results, the level and comment for a score, and the
// placeholder model audio it synthesizes (tts/<syllables>.wav: one tone per syllable, its pitch
// following the syllable's tone).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Study {
    private static final List<String> INITIALS = Arrays.asList("zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n",
            "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w");

    private Study() {
    }

    /** A study item: its text, its phonetic as the app reads it, and its syllables (e.g. "ba1"). */
    static final class Item {
        final String words;
        final String phonetic;
        final List<String> sylls;

        Item(String words, String phonetic, List<String> sylls) {
            this.words = words;
            this.phonetic = phonetic;
            this.sylls = sylls;
        }
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // wordsType 0 = syllables, 1 = words, 2 = sentence, 3 = tongue twister; pinyinIndex is an
        // initial, a final, a tone "1".."4", or several joined by "|" (contrast pairs, practice).
        Http.Handler drill = r -> {
            s.auth(r);
            int type = Math.max(0, Exam.parseInt(r.p("wordsType")));
            int count = Exam.parseInt(r.p("count"));
            List<Item> picked = pick(items(s, type), r.p("pinyinIndex").split("\\|"), count <= 0 ? 10 : count, type >= 2);
            JsonArray list = new JsonArray();
            List<String> audio = new ArrayList<>();
            List<String> all = new ArrayList<>();
            for (Item it : picked) {
                String url = "tts/" + String.join("-", it.sylls) + ".wav";
                audio.add(url);
                all.addAll(it.sylls);
                list.add(Http.obj("words", it.words, "phonetic", it.phonetic, "audioUrl", url));
            }
            String listId = st.nextId();
            st.lists.put(listId, all);
            return Http.ok(Http.obj("listId", listId, "audioUrl", String.join(",", audio), "wordsList", list));
        };
        s.api("jichuxuexi_zici_study", drill);
        s.api("jichuxuexi_compared_sound_study", drill);

        // One recording of a whole list.
        s.api("acheive_tts_audio", r -> {
            s.auth(r);
            List<String> sylls = st.lists.get(r.p("listId"));
            if (sylls == null || sylls.isEmpty()) {
                return Http.fail(10, "暂无标准音");
            }
            return Http.ok(Http.obj("wavUrl", "tts/" + String.join("-", sylls) + ".wav"));
        });

        // linkedList is JSON text (an array of keys), as the app compares it with "[]".
        s.api("home_recommend", r -> {
            s.auth(r);
            int rows = Exam.parseInt(r.p("rowNum"));
            JsonArray out = new JsonArray();
            for (JsonElement e : study(s).getAsJsonArray("recommend")) {
                if (rows > 0 && out.size() >= rows) {
                    break;
                }
                JsonObject g = e.getAsJsonObject();
                out.add(Http.obj("title", g.get("title"), "type", g.get("type"), "linkedList", Http.GSON.toJson(g.get("linkedList"))));
            }
            return Http.ok(out);
        });

        s.api("get_home_image_url", r -> {
            s.auth(r);
            List<JsonElement> banners = new ArrayList<>();
            for (JsonElement e : study(s).getAsJsonArray("banners")) {
                if (r.p("imageType").isEmpty() || r.p("imageType").equals(e.getAsJsonObject().get("imageType").getAsString())) {
                    banners.add(e);
                }
            }
            return Http.ok(Http.obj("total", banners.size(), "list", Http.arr(Exam.page(banners, r))));
        });

        s.api("study_chapter_readList", r -> {
            s.auth(r);
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : study(s).getAsJsonArray("chapters")) {
                JsonObject c = e.getAsJsonObject();
                list.add(Http.obj("id", c.get("id"), "title", c.get("title")));
            }
            return Http.ok(Http.obj("total", list.size(), "list", Http.arr(Exam.page(list, r))));
        });

        // passage.content is JSON text {"Sentences":[{"Text":...}]}; "//" marks where scoring stops.
        s.api("study_chapter_getContent", r -> {
            s.auth(r);
            JsonObject c = find(study(s).getAsJsonArray("chapters"), r.p("passageId"));
            if (c == null) {
                return Http.fail(10, "短文不存在");
            }
            JsonArray sentences = new JsonArray();
            for (String part : c.get("text").getAsString().split("(?<=[。！？])")) {
                if (!part.isEmpty()) {
                    sentences.add(Http.obj("Text", part));
                }
            }
            return Http.ok(Http.obj("audioUrl", c.get("audioUrl"), "passage", Http.obj("id", c.get("id"), "title", c.get("title"),
                    "content", Http.GSON.toJson(Http.obj("Sentences", sentences)))));
        });

        s.api("propositionalSpeech_url", r -> {
            s.auth(r);
            List<JsonElement> list = new ArrayList<>();
            study(s).getAsJsonArray("topics").forEach(list::add);
            return Http.ok(Http.obj("total", list.size(), "list", Http.arr(Exam.page(list, r))));
        });

        s.api("propositionalSpeech_url_detail", r -> {
            s.auth(r);
            JsonObject t = find(study(s).getAsJsonArray("topics"), r.p("resId"));
            return t == null ? Http.fail(10, "话题不存在") : Http.ok(t);
        });

        // Study records: the form BaseActivity / MyBaseFragment post after uploading the files
        // (evalXMLUrl, evalAudioUrl, fileType, evalType, learnType[, resId, score]).
        s.api("studyRecordInfoUpload", r -> {
            Store.User u = s.auth(r);
            addRecord(s, u, r, Store.relPathOf(r.p("evalXMLUrl")), Store.relPathOf(r.p("evalAudioUrl")));
            return Http.ok(null, "上传成功");
        });

        // Multipart: token, userId, macCode, fileType, evalDetail (the result XML), evalType, learnType, audioFile.
        s.api("upload_study_record", r -> {
            Store.User u = s.auth(r);
            String base = "study/" + u.id + "/" + System.currentTimeMillis();
            String xml = r.p("evalDetail").isEmpty() ? null
                    : st.save(base + ".xml", r.p("evalDetail").getBytes(StandardCharsets.UTF_8));
            Http.Upload audio = r.files.get("audioFile");
            String wav = audio == null ? null : st.save(base + "_" + safe(audio.filename), audio.bytes);
            addRecord(s, u, r, xml, wav);
            return Http.ok(null, "上传成功");
        });

        // The last passage reading: data.scoreJson, data.wavUrl (under RESOURCE_BASE_URL),
        // data.evalDetail (the result XML); data is null when there is none. lastStudyRecord answers
        // the same with the recording's full URL, which its caller plays as it is.
        s.api("query_last_read_charpter", r -> {
            Store.User u = s.auth(r);
            Store.StudyRecord rec = last(s, u, "2", r.p("passageId"));
            return rec == null ? Http.ok(null, "暂无记录") : Http.ok(recordJson(s, rec, ""));
        });

        s.api("lastStudyRecord", r -> {
            Store.User u = s.auth(r);
            Store.StudyRecord rec = last(s, u, r.p("learnType"), r.p("resId"));
            return rec == null ? Http.ok(null, "暂无记录") : Http.ok(recordJson(s, rec, r.base() + "/psc/res/"));
        });

        s.api("evaluateResult", r -> {
            s.auth(r);
            double total = totalScore(r.p("scoreJson"));
            if (Double.isNaN(total)) {
                return Http.fail(10, "评测结果无效");
            }
            JsonObject level = level(s, total);
            return Http.ok(Http.obj("score", total, "scoreLevel", level.get("level"), "commentsInfo", level.get("comment")));
        });
    }

    /** Text of a study resource id for the speech stand-in: "<passageId>_Result4_py" or a topic id. */
    static String resourceText(StandInServer s, String resId) {
        if (resId.endsWith("_Result4_py")) {
            JsonObject c = find(study(s).getAsJsonArray("chapters"), resId.substring(0, resId.length() - "_Result4_py".length()));
            return c == null ? null : c.get("text").getAsString().split("//")[0];
        }
        JsonObject t = find(study(s).getAsJsonArray("topics"), resId);
        return t == null ? null : t.get("title").getAsString();
    }

    private static JsonObject study(StandInServer s) {
        return s.data("study.json").getAsJsonObject();
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Item> items(StandInServer s, int type) {
        JsonObject d = study(s);
        List<Item> out = new ArrayList<>();
        if (type <= 1) {
            // "字:pinyin" pairs separated by spaces; a word's pinyin is its syllables run together.
            for (String pair : d.get(type == 0 ? "syllables" : "words").getAsString().trim().split("\\s+")) {
                String[] kv = pair.split(":");
                out.add(new Item(kv[0], kv[1], Arrays.asList(kv[1].split("(?<=\\d)"))));
            }
        } else {
            // Sentences and tongue twisters: one syllable per Chinese character joined by "|",
            // tongue-twister lines separated by "#@#" in both words and phonetic.
            for (JsonElement e : d.getAsJsonArray(type == 2 ? "sentences" : "twisters")) {
                JsonObject o = e.getAsJsonObject();
                String ph = o.get("phonetic").getAsString();
                out.add(new Item(o.get("words").getAsString(), ph, Arrays.asList(ph.replace("#@#", "|").split("\\|"))));
            }
        }
        return out;
    }

    /**
     * Items for the keys, at most count. One key: the items that contain it (random order). Several
     * keys: taken in turn from each key's matches for syllables and words; for sentences and
     * tongue twisters the items matching the most keys first, and any item when none matches.
     */
    static List<Item> pick(List<Item> pool, String[] keys, int count, boolean longItems) {
        List<Item> shuffled = new ArrayList<>(pool);
        Collections.shuffle(shuffled);
        Set<Item> out = new LinkedHashSet<>();
        if (keys.length > 1 && !longItems) {
            List<List<Item>> perKey = new ArrayList<>();
            for (String k : keys) {
                List<Item> m = new ArrayList<>();
                for (Item it : shuffled) {
                    if (matches(it, k)) {
                        m.add(it);
                    }
                }
                perKey.add(m);
            }
            boolean more = true;
            for (int i = 0; more && out.size() < count; i++) {
                more = false;
                for (List<Item> m : perKey) {
                    if (i < m.size() && out.size() < count) {
                        out.add(m.get(i));
                        more = true;
                    }
                }
            }
        } else {
            List<Item> hits = new ArrayList<>();
            for (Item it : shuffled) {
                if (hitCount(it, keys) > 0) {
                    hits.add(it);
                }
            }
            hits.sort(Comparator.comparingInt(it -> -hitCount(it, keys)));
            for (Item it : hits) {
                if (out.size() < count) {
                    out.add(it);
                }
            }
            if (out.isEmpty() && longItems && !shuffled.isEmpty()) {
                out.add(shuffled.get(0));
            }
        }
        return new ArrayList<>(out);
    }

    private static int hitCount(Item it, String[] keys) {
        int n = 0;
        for (String k : keys) {
            if (matches(it, k)) {
                n++;
            }
        }
        return n;
    }

    private static boolean matches(Item it, String key) {
        if (key.isEmpty()) {
            return false;
        }
        for (String syll : it.sylls) {
            String[] p = parse(syll);
            if (key.equals(p[0]) || key.equals(p[1]) || key.equals(p[2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * {initial, final, tone} of a numbered syllable, in the keys the app sends: y/w count as no
     * initial (yu -> v, wei -> ui, you -> iu), zi/ci/si -> iq, zhi/chi/shi/ri -> ih, ju -> v,
     * iou/uei/uen -> iu/ui/un.
     */
    static String[] parse(String syll) {
        String s = syll.trim().toLowerCase().replace("ü", "v");
        String tone = "";
        if (!s.isEmpty() && Character.isDigit(s.charAt(s.length() - 1))) {
            tone = s.substring(s.length() - 1);
            s = s.substring(0, s.length() - 1);
        }
        String initial = "";
        for (String i : INITIALS) {
            if (s.startsWith(i) && s.length() > i.length()) {
                initial = i;
                break;
            }
        }
        String rest = s.substring(initial.length());
        String fin;
        if ("y".equals(initial)) {
            fin = rest.startsWith("u") || rest.startsWith("v") ? "v" + rest.substring(1) : rest.startsWith("i") ? rest : "i" + rest;
            initial = "";
        } else if ("w".equals(initial)) {
            fin = "u".equals(rest) ? "u" : "u" + rest;
            initial = "";
        } else if (("j".equals(initial) || "q".equals(initial) || "x".equals(initial)) && rest.startsWith("u")) {
            fin = "v" + rest.substring(1);
        } else if ("i".equals(rest) && ("z".equals(initial) || "c".equals(initial) || "s".equals(initial))) {
            fin = "iq";
        } else if ("i".equals(rest) && ("zh".equals(initial) || "ch".equals(initial) || "sh".equals(initial) || "r".equals(initial))) {
            fin = "ih";
        } else {
            fin = rest;
        }
        if ("iou".equals(fin)) {
            fin = "iu";
        } else if ("uei".equals(fin)) {
            fin = "ui";
        } else if ("uen".equals(fin)) {
            fin = "un";
        }
        return new String[]{initial, fin, tone};
    }

    private static void addRecord(StandInServer s, Store.User u, Http.Req r, String xml, String audio) {
        Store.StudyRecord rec = new Store.StudyRecord();
        rec.userId = u.id;
        rec.learnType = r.p("learnType");
        rec.evalType = r.p("evalType");
        rec.fileType = r.p("fileType");
        rec.resId = r.p("resId");
        rec.xmlPath = xml;
        rec.audioPath = audio;
        rec.createTime = Store.now();
        rec.scoreJson = r.p("score");
        if (rec.scoreJson.isEmpty()) {
            double[] x = Exam.xmlScores(s, xml);
            rec.scoreJson = x == null ? "" : Http.GSON.toJson(Http.obj("total_score", num(x[0]), "phone_score", num(x[1]),
                    "tone_score", num(x[2])));
        }
        s.store.studyRecords.add(rec);
    }

    private static String num(double d) {
        return Double.isNaN(d) ? "" : String.valueOf(d);
    }

    private static Store.StudyRecord last(StandInServer s, Store.User u, String learnType, String resId) {
        Store.StudyRecord found = null;
        for (Store.StudyRecord rec : s.store.studyRecords) {
            if (rec.userId.equals(u.id) && rec.learnType.equals(learnType) && rec.resId.equals(resId)) {
                found = rec;
            }
        }
        return found;
    }

    private static JsonObject recordJson(StandInServer s, Store.StudyRecord rec, String wavBase) throws Exception {
        String xml = "";
        if (rec.xmlPath != null) {
            Path p = s.store.file(rec.xmlPath);
            if (Files.isRegularFile(p)) {
                xml = Files.readString(p, StandardCharsets.UTF_8);
            }
        }
        double total = totalScore(rec.scoreJson);
        JsonObject level = Double.isNaN(total) ? null : level(s, total);
        return Http.obj("scoreJson", rec.scoreJson, "wavUrl", rec.audioPath == null ? "" : wavBase + rec.audioPath, "evalDetail", xml,
                "resId", rec.resId, "learnType", rec.learnType, "createTime", rec.createTime,
                "scoreLevel", level == null ? "" : level.get("level").getAsString(),
                "commentsInfo", level == null ? "" : level.get("comment").getAsString());
    }

    /** total_score of a score JSON (DimensionResult fields), NaN when absent. */
    private static double totalScore(String scoreJson) {
        try {
            JsonObject o = JsonParser.parseString(scoreJson).getAsJsonObject();
            return Double.parseDouble(o.get("total_score").getAsString());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static JsonObject level(StandInServer s, double total) {
        JsonObject last = null;
        for (JsonElement e : study(s).getAsJsonArray("levels")) {
            last = e.getAsJsonObject();
            if (total >= last.get("min").getAsDouble()) {
                return last;
            }
        }
        return last;
    }

    private static String safe(String name) {
        String n = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "");
        return n.isEmpty() ? "audio.wav" : n;
    }

    /**
     * A placeholder recording of numbered syllables (e.g. "ni3", "hao3"): 8 kHz 8-bit mono WAV,
     * one short tone per syllable whose pitch follows the tone (1 level, 2 rising, 3 dipping,
     * 4 falling, other neutral).
     */
    static byte[] tts(String[] sylls) {
        final int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        double phase = 0;
        int n = Math.min(sylls.length, 200);
        for (int k = 0; k < n; k++) {
            String syll = sylls[k];
            char t = syll.isEmpty() ? '0' : syll.charAt(syll.length() - 1);
            double[] contour;
            switch (t) {
                case '1': contour = new double[]{260, 260}; break;
                case '2': contour = new double[]{190, 290}; break;
                case '3': contour = new double[]{210, 150, 240}; break;
                case '4': contour = new double[]{300, 170}; break;
                default: contour = new double[]{220, 200}; break;
            }
            double shift = 1 + ((Math.abs(syll.hashCode()) % 9) - 4) * 0.02;
            int len = (t >= '1' && t <= '4') ? rate / 5 : rate / 8;
            for (int i = 0; i < len; i++) {
                double x = (double) i / (len - 1) * (contour.length - 1);
                int seg = Math.min((int) x, contour.length - 2);
                double f = (contour[seg] + (contour[seg + 1] - contour[seg]) * (x - seg)) * shift;
                phase += 2 * Math.PI * f / rate;
                double env = Math.min(1, Math.min(i, len - 1 - i) / 80.0);
                pcm.write((int) Math.round(128 + 90 * env * Math.sin(phase)));
            }
            for (int i = 0; i < rate / 25; i++) {
                pcm.write(128);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(wav, 36 + data.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, rate, 4);
        le(wav, rate, 4);
        le(wav, 1, 2);
        le(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(wav, data.length, 4);
        wav.writeBytes(data);
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }
}
