// Stand-in for the app's HTTP server: its state, kept in memory (users, tokens, codes, orders,
// exams, records, study records) plus the uploaded files, kept in a temporary directory.
package standin.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {
    static final class User {
        String id;
        String loginMobile = "";
        String loginName = "";
        String password = "";
        String name = "";
        String photo = "";
        String source = "0";
        String email = "";
        String provinceCode = "";
        String cityCode = "";
        String qqAccount = "";
        String wechatAccount = "";
        String linkPhoto = "";
        String linkName = "";
        int tests;
        double studyHours;
        LocalDate studyEnd;
        int papersServed;
        String paperCode = "";
    }

    static final class Code {
        String value;
        String purpose;
        long expires;
    }

    static final class Order {
        String orderNo;
        String userId;
        String chargeType;
        String name;
        String amount;
        String channel;
        String status = "01";
        String createTime;
        String payTime = "";
        /** The Charge's pay session: prepay_id (wxpay, qpay) or pay_sign (alipay). */
        String paySession = "";
    }

    static final class Exam {
        String examNo;
        String userId;
        String paperCode;
        String createTime;
        final Map<Integer, String> xmlUrls = new TreeMap<>();
        final Map<Integer, String> audioUrls = new TreeMap<>();
        final Map<Integer, String> speex = new TreeMap<>();
        String recordId;
    }

    static final class Record {
        String id;
        String userId;
        String examNo;
        String paperCode;
        final double[] parts = new double[4];
        int score;
        String createTime;
    }

    static final class StudyRecord {
        String userId;
        String learnType;
        String evalType;
        String fileType;
        String resId;
        String scoreJson;
        String xmlPath;
        String audioPath;
        String createTime;
    }

    static final class Ticket {
        String token;
        String filePath;
        String fileName;
        long expires;
    }

    final Path files;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Long> resetPermits = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Exam> exams = new HashMap<>();
    final Map<String, Record> records = new LinkedHashMap<>();
    final List<StudyRecord> studyRecords = new ArrayList<>();
    final Map<String, Ticket> tickets = new HashMap<>();
    final Map<String, List<String>> lists = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int seq = 10000;

    Store() throws IOException {
        files = Files.createTempDirectory("standin-server-files");
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (mobile.equals(u.loginMobile)) {
                return u;
            }
        }
        return null;
    }

    User userByLoginName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (name.equals(u.loginName)) {
                return u;
            }
        }
        return null;
    }

    /** The user bound to a QQ (source 11) or WeChat (source 12) account. */
    User userByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.qqAccount) || account.equals(u.wechatAccount)) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = nextId();
        users.put(u.id, u);
        return u;
    }

    String login(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        return token;
    }

    List<Record> recordsOf(String userId) {
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.userId.equals(userId)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((Record r) -> r.createTime).thenComparing(r -> Integer.parseInt(r.id)).reversed());
        return list;
    }

    /** Stores bytes under the relative path and returns that path. */
    String save(String relPath, byte[] bytes) throws IOException {
        Path p = file(relPath);
        Files.createDirectories(p.getParent());
        Files.write(p, bytes);
        return relPath;
    }

    /** The stored file for a relative path (never outside the store's directory). */
    Path file(String relPath) {
        Path p = files.resolve(relPath).normalize();
        if (!p.startsWith(files)) {
            throw new IllegalArgumentException("bad path " + relPath);
        }
        return p;
    }

    /** Relative path of a stored file from a URL this server gave out (…/psc/res/<path>). */
    static String relPathOf(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("/psc/res/");
        String rel = i < 0 ? (url.startsWith("http") ? null : url) : url.substring(i + "/psc/res/".length());
        return rel == null || rel.contains("..") ? null : rel;
    }

    void deleteFiles() {
        try (var walk = Files.walk(files)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }
}
