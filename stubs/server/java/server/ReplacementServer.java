// Stand-in for the app's remote hosts (NetUtil4.API, API2, HOST): the replacement server, the JDK's
// HTTPS server on 127.0.0.1 answering the app's calls from the data files in stubs/server/data.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SplittableRandom;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Paths are relative to the project root (the working directory of Maven and of the start
 * command). Requests are handled one at a time on the server's dispatcher thread, so the state
 * below needs no locking; CAPTCHAS alone is also read from other threads.
 */
public class ReplacementServer {
    static final Path DIR = Paths.get("stubs/server");
    static final String PASSWORD = "loserserver"; // of server.p12
    static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    static final int PAGE = 10; // news items per page of SID=10 and the home page

    /** The version SID=21 offers, from data/version.json; a test may raise it. */
    public static String androidVersion;
    /** Captcha code by imgToken, as issued by SID=19; SID=06 uses each once. */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    static String base;
    static JSONArray news, bonds, curves, indices;
    static JSONObject version;
    static String keyChannel; // the channel of the key-dates menu entry (typeid 004)
    static final Map<String, JSONObject> channels = new HashMap<>(); // menu node by channelD
    static final Map<String, JSONObject> users = new HashMap<>();
    static final Map<String, String> sessions = new HashMap<>(); // session token -> user
    static final Map<String, Set<String>> favNews = new HashMap<>(), favProducts = new HashMap<>();
    static final Map<String, List<String>> feedback = new HashMap<>();
    static final Random random = new Random();

    /**
     * Starts the server once per JVM (the JVM property loser.server marks it started, or points
     * elsewhere on purpose), sets loser.server to its base URL and returns that.
     */
    public static synchronized String start() {
        String running = System.getProperty("loser.server");
        if (running != null) {
            return running;
        }
        try {
            load();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", ReplacementServer::handle);
            // Its dispatcher thread inherits the daemon flag of the starting thread, so the
            // server never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = "https://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("loser.server", base);
            return base;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    static void load() throws IOException {
        news = JSON.parseArray(read("news.json"));
        bonds = JSON.parseArray(read("bonds.json"));
        curves = JSON.parseArray(read("curves.json"));
        indices = JSON.parseArray(read("indices.json"));
        version = JSON.parseObject(read("version.json"));
        androidVersion = version.getString("androidVersion");
        index(JSON.parseObject(read("d2s/menu.json")).getJSONArray("menu1List"));
        for (JSONObject m : channels.values()) {
            if ("004".equals(m.getString("typeid"))) {
                keyChannel = m.getString("channelD");
            }
        }
        for (Object o : JSON.parseArray(read("users.json"))) {
            JSONObject u = (JSONObject) o;
            String name = u.getString("userName");
            users.put(name, u);
            favNews.put(name, new LinkedHashSet<>(u.getJSONArray("news").toJavaList(String.class)));
            favProducts.put(name, new LinkedHashSet<>(u.getJSONArray("products").toJavaList(String.class)));
            feedback.put(name, new ArrayList<>());
        }
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve("data").resolve(name)), UTF_8);
    }

    static void index(JSONArray menu) {
        if (menu == null) {
            return;
        }
        for (Object o : menu) {
            JSONObject m = (JSONObject) o;
            channels.put(m.getString("channelD"), m);
            index(m.getJSONArray("menu2List"));
            index(m.getJSONArray("menu3List"));
        }
    }

    // ---- HTTP ----

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        byte[] body;
        try {
            Object r = route(path, params(ex), ex.getRequestHeaders().getFirst("token"));
            if (r == null) {
                code = 404;
                r = "not found";
            }
            body = r instanceof byte[] ? (byte[]) r
                    : (r instanceof JSONObject ? JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect) : (String) r)
                    .replace("${BASE}", base + "/").getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type(code == 200 ? path : ".txt"));
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query parameters, plus form parameters of a url-encoded body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String q : new String[]{ex.getRequestURI().getRawQuery(), form != null && form.contains("urlencoded") ? body : null}) {
            if (q == null) {
                continue;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
        }
        return p;
    }

    static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "html":
            case "jsp":
                return "text/html;charset=utf-8";
            case "png":
                return "image/png";
            case "apk":
                return "application/vnd.android.package-archive";
            case "mp4":
                return "video/mp4";
            case "txt":
                return "text/plain;charset=utf-8";
            default:
                return "application/json;charset=utf-8";
        }
    }

    /** The answer to a path: a JSONObject, a String (text) or bytes; null when there is none. */
    static Object route(String path, Map<String, String> p, String session) throws IOException {
        if (path.startsWith("/cbweb-mn/")) {
            return yieldHost(path.substring(10), p);
        } else if (path.equals("/QueryZqForPhone")) {
            return query(p.getOrDefault("SID", ""), p, session);
        } else if (path.equals("/SearchMobil")) {
            return search(p);
        } else if (path.equals("/d2s/homepage.json")) {
            return homepage();
        } else if (path.matches("/d2s/\\w+\\.(json|html)") && Files.exists(DIR.resolve("data" + path))) {
            return read(path.substring(1));
        } else if (path.matches("/news/\\w+\\.html")) {
            return newsPage(path.substring(6, path.length() - 5));
        } else if (path.equals("/jsp/mb/kbcontent.jsp") || path.equals("/sjb/sjb_kbcontent/index.html")) {
            return bondPage(p.getOrDefault("zqdm", ""));
        } else if (path.startsWith("/resource/") && path.endsWith(".png")) {
            return picture(path);
        } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            return "placeholder package for the update download".getBytes(UTF_8);
        } else if (path.startsWith("/video/") && path.endsWith(".mp4")) {
            return "placeholder video".getBytes(UTF_8);
        }
        return null;
    }

    // ---- envelope and helpers ----

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("state", 0);
        o.put("errorMsg", "");
        return o;
    }

    /** Success with the whole list as dataList and its size as dataCount. */
    static JSONObject okList(List<?> list) {
        JSONObject o = ok();
        o.put("dataCount", String.valueOf(list.size()));
        o.put("dataList", list);
        return o;
    }

    static JSONObject fail(int state, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("errorMsg", msg);
        return o;
    }

    static String dec(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String four(double v) {
        return String.format(Locale.ROOT, "%.4f", v);
    }

    static double round4(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    static LocalDate date(JSONObject o, String key) {
        return LocalDate.parse(o.getString(key));
    }

    /** yyyyMMdd, or null when it is not a date. */
    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s, YMD);
        } catch (Exception e) {
            return null;
        }
    }

    static long days(LocalDate from, LocalDate to) {
        return to.toEpochDay() - from.toEpochDay();
    }

    static boolean weekend(LocalDate d) {
        return d.getDayOfWeek().getValue() > 5;
    }

    /** The latest day with published values: the last weekday before today. */
    static LocalDate lastDay() {
        LocalDate d = LocalDate.now().minusDays(1);
        while (weekend(d)) {
            d = d.minusDays(1);
        }
        return d;
    }

    /** The same draws for the same series and day, run after run. */
    static Random draws(String id, LocalDate d) {
        // SplittableRandom mixes the seed: java.util.Random's first draws follow close seeds.
        return new Random(new SplittableRandom(id.hashCode() * 1000003L + d.toEpochDay()).nextLong());
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's signature: token = md5(text + seed), seed = yyyyMMdd of the day followed by the
     * Base64 of md5("chid=ccdc001") (Base64enode.encod); the day may be one off either way.
     */
    static boolean signed(String text, String token) {
        String chid = Base64.getEncoder().encodeToString(md5("chid=ccdc001").getBytes(UTF_8));
        for (int i = -1; i <= 1; i++) {
            if (md5(text + LocalDate.now().plusDays(i).format(YMD) + chid).equals(token)) {
                return true;
            }
        }
        return false;
    }

    // ---- QueryZqForPhone?SID= ----

    static Object query(String sid, Map<String, String> p, String session) throws IOException {
        String user = p.containsKey("sUserName") ? p.get("sUserName") : p.get("userName");
        // The calls made for a signed-in user need the session the login issued to that user.
        if (Set.of("07", "08", "11", "16", "17").contains(sid) && (user == null || !user.equals(sessions.get(session)))) {
            return fail(2, "您的登录已超时，请重新登录");
        }
        String infoId = p.getOrDefault("infoId", "");
        switch (sid) {
            case "01":
                return bondSearch(p);
            case "02":
                return bulletins();
            case "05":
                return keyDates(p.getOrDefault("sTime", ""));
            case "06":
                return login(p);
            case "07":
                return favourites(user, p.getOrDefault("sFlag", ""));
            case "08":
                if (find(news, "tId", infoId) == null) {
                    return fail(1, "资讯不存在");
                }
                return favNews.get(user).add(infoId) ? ok() : fail(1, "已收藏该资讯");
            case "10":
                return channelNews(p);
            case "11":
                return favNews.get(user).remove(infoId) ? ok() : fail(1, "未收藏该资讯");
            case "13":
                return hotWords();
            case "16":
                String content = dec(p.getOrDefault("sContent", "")).trim();
                if (content.isEmpty()) {
                    return fail(1, "请输入反馈内容");
                }
                feedback.get(user).add(content);
                return ok();
            case "17":
                JSONObject o = ok();
                o.put("infoCount", favNews.get(user).contains(infoId) ? 1 : 0);
                return o;
            case "19":
                return captcha();
            case "20":
                // Nothing genuine to compare the app's signature with: always refused.
                return fail(1, "Android验签校验失败");
            case "21":
                JSONObject apk = new JSONObject(true);
                apk.put("androidVersion", androidVersion);
                apk.put("apkDownURL", version.getString("apkDownURL"));
                apk.put("queryDate", LocalDate.now().format(YMD));
                JSONObject v = ok();
                v.put("apkinfo", apk);
                return v;
            case "22":
                return statistics(p);
            default:
                return fail(1, "未知的服务");
        }
    }

    /** SID=01: bonds by short name (paramType 3, contains) or code (2, prefix), paged by pn/pc. */
    static JSONObject bondSearch(Map<String, String> p) {
        String field = "3".equals(p.get("paramType")) ? "zqjc" : "zqdm";
        String raw = p.getOrDefault(field, ""), pn = p.getOrDefault("pn", "1"), pc = p.getOrDefault("pc", "100");
        if (!signed(field + raw + "pn" + pn + "pc" + pc, p.get("token"))) {
            return fail(3, "签名校验失败");
        }
        String key = dec(raw).trim();
        List<Object> hits = new ArrayList<>();
        for (Object o : bonds) {
            String value = ((JSONObject) o).getString(field);
            if ("zqjc".equals(field) ? value.contains(key) : value.startsWith(key)) {
                hits.add(o);
            }
        }
        if (hits.isEmpty()) {
            return fail(1, "未查询到相关债券");
        }
        JSONObject o = ok();
        o.put("dataCount", hits.size());
        o.put("dataList", page(hits, number(pn, 1) - 1, number(pc, 100)));
        return o;
    }

    /** SID=02: the latest issues, newest value date first. */
    static JSONObject bulletins() {
        List<JSONObject> issued = new ArrayList<>();
        for (Object o : bonds) {
            if (!date((JSONObject) o, "qxr").isAfter(LocalDate.now())) {
                issued.add((JSONObject) o);
            }
        }
        issued.sort(Comparator.comparing((JSONObject b) -> b.getString("qxr")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject b : page(issued, 0, 20)) {
            JSONObject e = new JSONObject(true);
            e.put("zqjc", b.getString("zqjc"));
            e.put("zqdm", b.getString("zqdm"));
            list.add(e);
        }
        return okList(list);
    }

    /**
     * SID=05: the bonds' events on day sTime (yyyy-MM-dd) - lx 1 maturity, 2 coupon, 3 payment on
     * the value date, 4 listing - with the key-dates channel's news up to that day.
     */
    static JSONObject keyDates(String sTime) {
        LocalDate d;
        try {
            d = LocalDate.parse(sTime);
        } catch (Exception e) {
            return fail(1, "日期格式错误");
        }
        List<JSONObject> events = new ArrayList<>();
        for (Object o : bonds) {
            JSONObject b = (JSONObject) o;
            LocalDate q = date(b, "qxr"), end = date(b, "dqr");
            int months = b.getIntValue("months");
            long k = java.time.temporal.ChronoUnit.MONTHS.between(q, d);
            String lx = d.equals(end) ? "1" : d.equals(q) ? "3" : d.equals(date(b, "ltr")) ? "4"
                    : months > 0 && d.isAfter(q) && d.isBefore(end) && k % months == 0 && q.plusMonths(k).equals(d) ? "2" : null;
            if (lx != null) {
                JSONObject e = new JSONObject(true);
                e.put("rq", sTime);
                e.put("lx", lx);
                e.put("zqdm", b.getString("zqjc") + "（" + b.getString("zqdm") + "）");
                e.put("jxfs", b.getString("jxfs"));
                events.add(e);
            }
        }
        events.sort(Comparator.comparing((JSONObject e) -> e.getString("lx")));
        JSONArray infos = new JSONArray();
        for (JSONObject n : newsOf(keyChannel)) {
            if (n.getString("vTime").compareTo(sTime) <= 0 && infos.size() < PAGE) {
                infos.add(info(n));
            }
        }
        JSONObject o = okList(events);
        o.put("infoList", infos);
        return o;
    }

    /**
     * SID=06: signed (md5 of "userName" + encoded name + "userPwd" + upper-case md5 password +
     * seed); the captcha of imgToken, once; the user's password; answers a new session token.
     */
    static JSONObject login(Map<String, String> p) {
        String name = p.getOrDefault("userName", ""), pwd = p.getOrDefault("userPwd", "");
        String code = CAPTCHAS.remove(p.getOrDefault("imgToken", ""));
        if (!signed("userName" + name + "userPwd" + pwd, p.get("token"))) {
            return fail(3, "签名校验失败");
        }
        if (code == null || !code.equalsIgnoreCase(p.getOrDefault("code", ""))) {
            return fail(1, "验证码错误");
        }
        JSONObject u = users.get(dec(name));
        if (u == null || !u.getString("userPwd").equals(pwd)) {
            return fail(1, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.getString("userName"));
        JSONObject o = ok();
        o.put("token", token);
        o.put("userName", u.getString("userName"));
        return o;
    }

    /** SID=07: the user's favourites, latest first: sFlag 1 products, 2 news. */
    static JSONObject favourites(String user, String flag) {
        if (!"1".equals(flag) && !"2".equals(flag)) {
            return fail(1, "参数错误");
        }
        List<String> ids = new ArrayList<>("1".equals(flag) ? favProducts.get(user) : favNews.get(user));
        JSONArray list = new JSONArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            if ("2".equals(flag)) {
                JSONObject n = find(news, "tId", ids.get(i));
                if (n != null) {
                    list.add(info(n));
                }
                continue;
            }
            JSONObject b = find(bonds, "zqdm", ids.get(i));
            if (b != null) {
                JSONObject e = new JSONObject(true);
                e.put("pId", b.getString("zqdm"));
                e.put("pName", b.getString("zqjc"));
                e.put("pRate", b.getString("zqpj"));
                list.add(e);
            }
        }
        return okList(list);
    }

    /** SID=10: a channel's news (its sub-channels included), signed, page pageNum (from 0) of PAGE. */
    static JSONObject channelNews(Map<String, String> p) {
        String cId = p.getOrDefault("cId", ""), pageNum = p.getOrDefault("pageNum", "0");
        if (!signed("cId" + cId + "pageNum" + pageNum, p.get("token"))) {
            return fail(3, "签名校验失败");
        }
        List<JSONObject> all = newsOf(cId);
        JSONArray list = new JSONArray();
        for (JSONObject n : page(all, number(pageNum, 0), PAGE)) {
            list.add(info(n));
        }
        JSONObject o = ok();
        o.put("dataCount", String.valueOf(all.size()));
        o.put("infoList", list);
        return o;
    }

    /** SID=13: the lines of data/hotwords.txt. */
    static JSONObject hotWords() throws IOException {
        JSONArray list = new JSONArray();
        for (String w : read("hotwords.txt").split("\n")) {
            if (!w.isBlank()) {
                JSONObject e = new JSONObject(true);
                e.put("id", list.size() + 1);
                e.put("keyWord", w.trim());
                list.add(e);
            }
        }
        JSONObject o = ok();
        o.put("dataCount", String.valueOf(list.size()));
        o.put("wordList", list);
        return o;
    }

    /** SID=19: four random digits drawn as a PNG, kept under a new imgToken. */
    static JSONObject captcha() {
        String code = String.format("%04d", random.nextInt(10000)), token = UUID.randomUUID().toString();
        CAPTCHAS.put(token, code);
        // Seven-segment digits: bits a (top), b, c, d (bottom), e, f, g (middle).
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{0, 0, 14, 3}, {11, 0, 3, 15}, {11, 14, 3, 15}, {0, 26, 14, 3}, {0, 14, 3, 15}, {0, 0, 3, 15}, {0, 13, 14, 3}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0F4F8));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0x80), random.nextInt(0x80), random.nextInt(0x80)));
            for (int s = 0; s < 7; s++) {
                if ((segments[code.charAt(i) - '0'] >> s & 1) != 0) {
                    g.fillRect(12 + i * 21 + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        JSONObject data = new JSONObject(true);
        data.put("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(img)));
        data.put("imgToken", token);
        JSONObject o = ok();
        o.put("data", data);
        return o;
    }

    /**
     * SID=22: for month sYear/sMonth, the bonds issued, maturing and outstanding at its end, per
     * bond type, each report with a bar chart; no data before the first issue or after this month.
     */
    static JSONObject statistics(Map<String, String> p) {
        YearMonth m, first = YearMonth.now();
        try {
            m = YearMonth.of(number(p.get("sYear"), 0), number(p.get("sMonth"), 0));
        } catch (Exception e) {
            return fail(1, "无查询数据");
        }
        List<String> types = new ArrayList<>();
        for (Object o : bonds) {
            JSONObject b = (JSONObject) o;
            if (!types.contains(b.getString("type"))) {
                types.add(b.getString("type"));
            }
            YearMonth issued = YearMonth.from(date(b, "qxr"));
            first = issued.isBefore(first) ? issued : first;
        }
        if (m.isAfter(YearMonth.now()) || m.isBefore(first)) {
            return fail(1, "无查询数据");
        }
        LocalDate s = m.atDay(1), e = m.atEndOfMonth();
        double[][] amounts = new double[3][types.size()];
        int[] counts = new int[3];
        for (Object o : bonds) {
            JSONObject b = (JSONObject) o;
            LocalDate q = date(b, "qxr"), end = date(b, "dqr");
            boolean[] in = {!q.isBefore(s) && !q.isAfter(e), !end.isBefore(s) && !end.isAfter(e), !q.isAfter(e) && end.isAfter(e)};
            for (int k = 0; k < 3; k++) {
                if (in[k]) {
                    amounts[k][types.indexOf(b.getString("type"))] += b.getDoubleValue("sjfxze");
                    counts[k]++;
                }
            }
        }
        String[] names = {"债券发行统计", "债券兑付统计", "债券托管统计"};
        JSONArray list = new JSONArray();
        for (int k = 0; k < 3; k++) {
            double sum = 0;
            for (double a : amounts[k]) {
                sum += a;
            }
            JSONObject r = new JSONObject(true);
            r.put("bbbh", m.getYear() + "年" + m.getMonthValue() + "月" + names[k]);
            r.put("bbmc", names[k] + "：" + counts[k] + "只，合计" + Math.round(sum) + "亿元");
            r.put("bbnr", Base64.getEncoder().encodeToString(png(bars(amounts[k]))));
            list.add(r);
        }
        return okList(list);
    }

    // ---- news ----

    /** The news of a channel and its sub-channels ("all": every channel), newest first. */
    static List<JSONObject> newsOf(String channel) {
        Set<String> ids = new LinkedHashSet<>();
        if ("all".equals(channel)) {
            ids.addAll(channels.keySet());
        } else if (channels.containsKey(channel)) {
            subtree(channels.get(channel), ids);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : news) {
            if (ids.contains(((JSONObject) o).getString("cId"))) {
                list.add((JSONObject) o);
            }
        }
        list.sort(Comparator.comparing((JSONObject n) -> n.getString("vTime") + n.getString("tId")).reversed());
        return list;
    }

    static void subtree(JSONObject m, Set<String> ids) {
        ids.add(m.getString("channelD"));
        for (String key : new String[]{"menu2List", "menu3List"}) {
            if (m.getJSONArray(key) != null) {
                for (Object o : m.getJSONArray(key)) {
                    subtree((JSONObject) o, ids);
                }
            }
        }
    }

    /** A news item as the app's HomeEntity.InfoListEntity reads it. */
    static JSONObject info(JSONObject n) {
        JSONObject o = new JSONObject(true);
        o.put("id", n.getString("tId"));
        o.put("tId", n.getString("tId"));
        o.put("title", n.getString("title"));
        o.put("vTime", n.getString("vTime"));
        o.put("infoUrl", "${BASE}news/" + n.getString("tId") + ".html");
        o.put("imgUrl", n.getString("imgUrl"));
        o.put("cName", channels.get(n.getString("cId")).getString("label"));
        return o;
    }

    /** d2s/homepage.json with its news list: the first page of its infoChannel. */
    static JSONObject homepage() throws IOException {
        JSONObject h = JSON.parseObject(read("d2s/homepage.json"), com.alibaba.fastjson.parser.Feature.OrderedField);
        List<JSONObject> all = newsOf((String) h.remove("infoChannel"));
        JSONArray list = new JSONArray();
        for (JSONObject n : page(all, 0, PAGE)) {
            list.add(info(n));
        }
        h.put("dataCount", String.valueOf(list.size()));
        h.put("infoList", list);
        return h;
    }

    /** SearchMobil: news whose title or text holds qt, in channel c1 ("all"), page (from 1) of pageResultNum. */
    static JSONObject search(Map<String, String> p) {
        String key = dec(p.getOrDefault("qt", "")).trim();
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject n : newsOf(p.getOrDefault("c1", "all"))) {
            if (n.getString("title").contains(key) || n.getString("text").contains(key)) {
                hits.add(n);
            }
        }
        int pageNo = number(p.get("page"), 1);
        List<JSONObject> part = page(hits, pageNo - 1, number(p.get("pageResultNum"), 10));
        if (part.isEmpty() && pageNo > 1) {
            return fail(1, "没有更多数据");
        }
        JSONArray list = new JSONArray();
        for (JSONObject n : part) {
            JSONObject e = new JSONObject(true);
            e.put("id", n.getString("tId"));
            e.put("infoId", n.getString("tId"));
            e.put("title", n.getString("title"));
            e.put("summary", n.getString("text"));
            e.put("docDate", n.getString("vTime"));
            e.put("urlstr", "${BASE}news/" + n.getString("tId") + ".html");
            e.put("idpath", channels.get(n.getString("cId")).getString("label"));
            list.add(e);
        }
        JSONObject o = ok();
        o.put("dataCount", String.valueOf(hits.size()));
        o.put("dataList", list);
        return o;
    }

    static String newsPage(String tId) {
        JSONObject n = find(news, "tId", tId);
        if (n == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<link rel=\"stylesheet\" href=\"${BASE}css/main.css\"><title>" + n.getString("title") + "</title></head><body>"
                + "<h1>" + n.getString("title") + "</h1><p>" + n.getString("vTime") + " 【" + channels.get(n.getString("cId")).getString("label") + "】</p>"
                + (n.containsKey("imgUrl") ? "<p><img src=\"" + n.getString("imgUrl") + "\"></p>" : "")
                + "<p>" + n.getString("text") + "</p>" + (n.containsKey("html") ? n.getString("html") : "") + "</body></html>";
    }

    /** The issue bulletin page of a bond. */
    static String bondPage(String zqdm) {
        JSONObject b = find(bonds, "zqdm", zqdm);
        if (b == null) {
            return null;
        }
        String[][] rows = {{"债券全称", "zqmc"}, {"债券简称", "zqjc"}, {"债券代码", "zqdm"}, {"债券类别", "type"}, {"发行人", "fxjg"},
                {"期限", "zqqx"}, {"票面利率(%)", "pmll"}, {"计息方式", "jxfs"}, {"起息日", "qxr"}, {"到期日", "dqr"},
                {"上市流通日", "ltr"}, {"发行规模(亿元)", "sjfxze"}, {"债项评级", "zqpj"}};
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>发行快报</title></head><body><h1>" + b.getString("zqjc") + " 发行快报</h1><table>");
        for (String[] r : rows) {
            html.append("<tr><th>").append(r[0]).append("</th><td>").append(b.getString(r[1])).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    // ---- yield host (API2) ----

    static Object yieldHost(String name, Map<String, String> p) {
        switch (name) {
            case "GetIndexServlet/d2s":
                return valuations(p);
            case "GetIndicsServletV2":
                return curve(p);
            case "GetIndexServlet":
                return indexSeries(p);
            case "GetSelectIndics":
                JSONObject o = ok();
                o.put("lists", tree(curves));
                return o;
            case "GetSelectIndex":
                return indexCatalogue();
            default:
                return null;
        }
    }

    /** Level and slope shifts (percentage points) of a curve on day d: mean-reverting daily moves since its start. */
    static double[] shifts(JSONObject c, LocalDate d) {
        double level = 0, slope = 0;
        for (LocalDate x = date(c, "start"); !x.isAfter(d); x = x.plusDays(1)) {
            if (!weekend(x)) {
                Random r = draws(c.getString("id"), x);
                level = 0.99 * level + 0.02 * r.nextGaussian();
                slope = 0.99 * slope + 0.015 * r.nextGaussian();
            }
        }
        return new double[]{level, slope};
    }

    /** Nelson-Siegel yield (%) of curve c with shifts sh at term t years. */
    static double yieldAt(JSONObject c, double[] sh, double t) {
        double x = t / c.getDoubleValue("tau"), f = t == 0 ? 1 : (1 - Math.exp(-x)) / x;
        return c.getDoubleValue("b0") + sh[0] + (c.getDoubleValue("b1") + sh[1]) * f + c.getDoubleValue("b2") * (f - Math.exp(-x));
    }

    /**
     * GetIndicsServletV2: curve id on day sDay (yyyyMMdd; empty: the last published day), terms 0
     * to 30 years by half years; state 1 "没有查到曲线信息" with empty lists on days without a curve.
     */
    static JSONObject curve(Map<String, String> p) {
        JSONObject c = find(curves, "id", p.getOrDefault("id", ""));
        String sDay = p.getOrDefault("sDay", "");
        LocalDate d = sDay.isEmpty() ? lastDay() : day(sDay);
        JSONArray xs = new JSONArray(), ys = new JSONArray();
        JSONObject o;
        if (c == null || d == null || weekend(d) || d.isAfter(lastDay()) || d.isBefore(date(c, "start"))) {
            o = fail(1, "没有查到曲线信息");
        } else {
            double[] sh = shifts(c, d);
            for (int i = 0; i <= 60; i++) {
                xs.add(i % 2 == 0 ? String.valueOf(i / 2) : (i / 2) + ".5");
                ys.add(four(yieldAt(c, sh, i / 2.0)));
            }
            o = ok();
            sDay = d.format(YMD);
        }
        o.put("ycName", c == null ? "" : c.getString("name"));
        o.put("queryDate", sDay);
        o.put("xValues", xs);
        o.put("yValues", ys);
        return o;
    }

    /** Wealth ([0]) and clean-price ([1]) values of index x on each weekday from its start to d. */
    static TreeMap<LocalDate, double[]> series(JSONObject x, LocalDate d) {
        TreeMap<LocalDate, double[]> values = new TreeMap<>();
        LocalDate start = date(x, "start");
        double wealth = x.getDoubleValue("base");
        for (LocalDate t = start; !t.isAfter(d); t = t.plusDays(1)) {
            if (!weekend(t)) {
                if (!t.equals(start)) {
                    wealth *= 1 + x.getDoubleValue("drift") / 250 + x.getDoubleValue("vol") * draws(x.getString("id"), t).nextGaussian();
                }
                values.put(t, new double[]{wealth, wealth * Math.exp(-x.getDoubleValue("carry") * days(start, t) / 365)});
            }
        }
        return values;
    }

    /** GetIndexServlet: index id from ksr to jsr (yyyyMMdd, cut at the last published day). */
    static JSONObject indexSeries(Map<String, String> p) {
        JSONObject x = find(indices, "id", p.getOrDefault("id", ""));
        LocalDate from = day(p.getOrDefault("ksr", "")), to = day(p.getOrDefault("jsr", ""));
        if (x == null || from == null || to == null) {
            return fail(1, "没有查到指数信息");
        }
        JSONArray xs = new JSONArray(), wealth = new JSONArray(), clean = new JSONArray();
        for (Map.Entry<LocalDate, double[]> e : series(x, to.isAfter(lastDay()) ? lastDay() : to).tailMap(from, true).entrySet()) {
            xs.add(e.getKey().format(YMD));
            wealth.add(four(e.getValue()[0]));
            clean.add(four(e.getValue()[1]));
        }
        if (xs.isEmpty()) {
            return fail(1, "没有查到指数信息");
        }
        JSONObject o = ok();
        o.put("indexName", x.getString("name"));
        o.put("queryDate", xs.get(xs.size() - 1));
        o.put("xValues", xs);
        o.put("y_mValues", wealth);
        o.put("y_nValues", clean);
        return o;
    }

    /** GetSelectIndex: the "top" indices on the last published day with their change (%), and the index tree. */
    static JSONObject indexCatalogue() {
        JSONArray top = new JSONArray();
        for (Object o : indices) {
            JSONObject x = (JSONObject) o;
            if (x.getBooleanValue("top")) {
                TreeMap<LocalDate, double[]> s = series(x, lastDay());
                double[] last = s.lastEntry().getValue(), prev = s.lowerEntry(s.lastKey()).getValue();
                JSONObject e = new JSONObject(true);
                e.put("name", x.getString("name"));
                e.put("cfzs", round4(last[0]));
                e.put("cfzszdf", round4((last[0] / prev[0] - 1) * 100));
                e.put("jjzs", round4(last[1]));
                e.put("jjzszdf", round4((last[1] / prev[1] - 1) * 100));
                top.add(e);
            }
        }
        JSONObject lists = new JSONObject(true);
        lists.put("top", top);
        lists.put("menu", tree(indices));
        JSONObject o = ok();
        o.put("lists", new JSONArray());
        o.getJSONArray("lists").add(lists);
        return o;
    }

    /** Nodes {id, pid, name, childs} by the items' "group" and optional "sub", the items as leaves without childs. */
    static JSONArray tree(JSONArray items) {
        JSONArray roots = new JSONArray();
        Map<String, JSONObject> made = new HashMap<>();
        for (Object o : items) {
            JSONObject it = (JSONObject) o;
            JSONObject parent = node(made, roots, "", it.getString("group"));
            if (it.containsKey("sub")) {
                parent = node(made, parent.getJSONArray("childs"), parent.getString("id"), it.getString("sub"));
            }
            parent.getJSONArray("childs").add(leaf(it.getString("id"), parent.getString("id"), it.getString("name")).fluentRemove("childs"));
        }
        return roots;
    }

    static JSONObject node(Map<String, JSONObject> made, JSONArray into, String pid, String name) {
        JSONObject n = made.get(pid + "/" + name);
        if (n == null) {
            n = leaf("g" + (made.size() + 1), pid, name);
            made.put(pid + "/" + name, n);
            into.add(n);
        }
        return n;
    }

    static JSONObject leaf(String id, String pid, String name) {
        JSONObject n = new JSONObject(true);
        n.put("id", id);
        n.put("pid", pid);
        n.put("name", name);
        n.put("childs", new JSONArray());
        return n;
    }

    /**
     * GetIndexServlet/d2s: valuations of the bonds outstanding on the last published day - yield =
     * the bond's curve at its remaining term plus its spread (bp), clean price from its cash
     * flows - page Page (from 1) of pagecount.
     */
    static JSONObject valuations(Map<String, String> p) {
        LocalDate d = lastDay();
        Map<String, double[]> shifts = new HashMap<>();
        List<JSONObject> all = new ArrayList<>();
        for (Object o : bonds) {
            JSONObject b = (JSONObject) o, c = find(curves, "id", b.getString("curve"));
            LocalDate end = date(b, "dqr");
            if (date(b, "qxr").isAfter(d) || !end.isAfter(d)) {
                continue;
            }
            double term = days(d, end) / 365.0;
            double y = yieldAt(c, shifts.computeIfAbsent(c.getString("id"), k -> shifts(c, d)), term) + b.getDoubleValue("spread") / 100;
            JSONObject e = new JSONObject(true);
            e.put("zqjc", b.getString("zqjc"));
            e.put("gzjz", four(cleanPrice(b, d, y)));
            e.put("gzsyl", four(y));
            e.put("dcq", four(term));
            all.add(e);
        }
        JSONObject o = ok();
        o.put("queryDate", d.format(YMD));
        o.put("dataCount", String.valueOf(all.size()));
        o.put("lists", page(all, number(p.get("Page"), 1) - 1, number(p.get("pagecount"), 10)));
        return o;
    }

    /** Clean price per 100 of bond b on day d at yield y (%): annual compounding, actual/365. */
    static double cleanPrice(JSONObject b, LocalDate d, double y) {
        double coupon = b.getDoubleValue("pmll"), pv = 0, accrued;
        int months = b.getIntValue("months");
        LocalDate q = date(b, "qxr"), end = date(b, "dqr");
        if (months == 0) {
            // Principal and all interest at maturity.
            pv = (100 + coupon * days(q, end) / 365) * Math.pow(1 + y / 100, -days(d, end) / 365.0);
            accrued = coupon * days(q, d) / 365;
        } else {
            LocalDate last = q;
            for (int k = 1; !q.plusMonths((long) k * months).isAfter(end); k++) {
                LocalDate t = q.plusMonths((long) k * months);
                if (!t.isAfter(d)) {
                    last = t;
                } else {
                    pv += (coupon * months / 12 + (t.equals(end) ? 100 : 0)) * Math.pow(1 + y / 100, -days(d, t) / 365.0);
                }
            }
            accrued = coupon * months / 12 * days(last, d) / days(last, last.plusMonths(months));
        }
        return pv - accrued;
    }

    // ---- images ----

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bar per value, one colour per position, scaled to the largest. */
    static BufferedImage bars(double[] values) {
        int[] colours = {0x2690CE, 0xE8833A, 0x4CAF50, 0xAD4343, 0x8E6CC0, 0xF2C12E, 0x5ABEF8};
        BufferedImage img = new BufferedImage(40 * values.length + 20, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), 160);
        double max = 0;
        for (double v : values) {
            max = Math.max(max, v);
        }
        for (int i = 0; i < values.length; i++) {
            int h = max == 0 ? 0 : (int) Math.round(values[i] / max * 130);
            g.setColor(new Color(colours[i % colours.length]));
            g.fillRect(20 + 40 * i, 145 - h, 28, h);
        }
        g.setColor(Color.GRAY);
        g.fillRect(10, 145, img.getWidth() - 20, 2);
        return img;
    }

    /** A plain picture for a resource path: a colour of its own with a white disc; banners are wide. */
    static byte[] picture(String path) {
        boolean banner = path.contains("banner");
        int w = banner ? 720 : 120, h = banner ? 300 : 120;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xFFFF) / 65535f, 0.55f, 0.8f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 2 - h / 4, h / 4, h / 2, h / 2);
        return png(img);
    }
}
