/** Stand-in for the app's unavailable API server: serves every path the app calls from data.json on a loopback port. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private final HttpServer http;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private JsonObject db;
    private int seq = 1000;

    record Part(String fileName, byte[] bytes) {}

    record Req(Map<String, String> p, Map<String, Part> files) {
        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    record Ok(Object data, String msg) {}

    static class Fail extends RuntimeException {
        final int status;
        Fail(String msg) { this(msg, 200); }
        Fail(String msg, int status) { super(msg); this.status = status; }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("api.data", "stubs/server/data.json"))), UTF_8);
        db = JsonParser.parseString(text.replace("@BASE", "http://127.0.0.1:" + port())
                .replace("@M", YearMonth.now().toString())
                .replace("@P", YearMonth.now().minusMonths(1).toString())).getAsJsonObject();
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The SMS outbox: the login code last sent to the phone, or null. */
    public String sentCode(String phone) { return codes.get(phone); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private void on(String path, Function<Req, Object> h) { routes.put(path, h); }

    private void routes() {
        // account
        on("TbMobileCode/sendCode.do", r -> {
            String phone = r.get("mobilePhone");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式错误", 400);
            // The code is kept only in the codes map, where sentCode reads it, and is printed to
            // standard output; this stub sends no SMS to the phone.
            String code = String.valueOf(1000 + random.nextInt(9000));
            codes.put(phone, code);
            System.out.println("code for " + phone + ": " + code);
            return "";
        });
        on("TbMember/memberLogin.do", r -> {
            String phone = r.get("mobilePhone");
            if (r.get("checkCode").isEmpty() || !r.get("checkCode").equals(codes.get(phone))) throw new Fail("验证码错误");
            JsonObject m = need("members", "mobilePhone", phone, "用户不存在");
            if (r.p().containsKey("androidId")) m.addProperty("androidId", r.get("androidId"));
            return new Ok(member(m), s(m, "status").equals("4") ? "人脸识别未通过，请重新采集人脸" : "登录成功");
        });
        on("TbMember/fineMine.do", r -> member(mem(r)));
        on("TbMember/update.do", r -> {
            JsonObject m = mem(r);
            for (String k : new String[]{"nickName", "autograph"})
                if (r.p().containsKey(k)) m.addProperty(k, r.get(k));
            return "";
        });
        on("TbMember/uploadImgV2.do", r -> {
            JsonObject m = mem(r);
            m.addProperty("faceImg", store(r));
            m.addProperty("headImg", true);
            m.addProperty("status", 1);
            return "";
        });
        on("TbMember/uploadSelfImg.do", r -> {
            JsonObject m = mem(r);
            m.addProperty("selfHeadImg", store(r));
            return s(m, "selfHeadImg");
        });
        on("TbMember/checkVersion.do", r -> db.get("version"));
        // work tab
        on("TbImgs/findImgs.do", r -> filter(rows("imgs"), r, "countyId", "imgType"));
        on("TbContact/findPhone.do", r -> find("contactPhones", "countyId", r.get("countyId")));
        on("TbLearningPackage/queryMemberPackage.do", r -> find("packages", "packageId", s(mem(r), "packageId")));
        on("TbEmployGuide/queryLink.do", r -> db.get("employGuide"));
        on("TbProvCityAreaStreet/queryProvList.do", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : rows("areas"))
                if (s(o, "parentId").isEmpty()) a.add(obj("streetId", Integer.parseInt(s(o, "areaId")), "streetName", s(o, "areaName")));
            return a;
        });
        Function<Req, Object> children = r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : rows("areas"))
                if (!r.get("countyId").isEmpty() && s(o, "parentId").equals(r.get("countyId")))
                    a.add(obj("areaId", s(o, "areaId"), "areaName", s(o, "areaName")));
            return a;
        };
        on("TbProvCityAreaStreet/queryChildCountyList.do", children);
        on("TbProvCityAreaStreet/queryCountyList.do", children);
        // check-in
        on("TbCheckInLog/queryHistory.do", r -> page(r, newest(filter(rows("checkInLogs"), r, "memberId"))));
        on("TbCheckInLog/checkInProgress.do", r -> s(mem(r), "checkInPending").equals("true") ? "true" : "false");
        on("TbCheckInLog/doCheckIn.do", r -> {
            JsonObject m = mem(r);
            db.getAsJsonArray("checkInLogs").add(obj("logId", "log" + seq++, "memberId", s(m, "memberId"),
                    "checkInTimeString", now(), "address", r.get("address")));
            m.addProperty("checkInPending", false);
            return "";
        });
        // messages and contacts
        on("TbMemberMsg/listPage.do", r -> page(r, newest(filter(rows("messages"), r, "memberId"))));
        on("TbMemberMsg/queryUnReadCount.do", r -> {
            long n = filter(rows("messages"), r, "memberId").stream().filter(o -> s(o, "isRead").equals("0")).count();
            return obj("count", n);
        });
        on("TbMailList/findContacts.do", r -> filter(rows("contacts"), r, "memberId"));
        // courses and lives
        on("TbMember/canLook.do", r -> {
            JsonObject pkg = find("packages", "packageId", s(mem(r), "packageId"));
            List<JsonObject> l = new ArrayList<>();
            if (pkg != null) for (JsonElement id : pkg.getAsJsonArray("videoIds")) {
                // the score the member has earned on that course so far
                String score = "0";
                for (JsonObject mv : filter(rows("memberVideos"), r, "memberId"))
                    if (s(mv, "videoId").equals(id.getAsString())) score = s(mv, "score");
                l.add(with(obj("videoId", id.getAsString(), "score", score), "tbVideo", find("videos", "videoId", id.getAsString())));
            }
            return page(r, l);
        });
        on("TbVideo/findOne.do", r -> need("videos", "videoId", r.get("videoId"), "课程不存在"));
        on("TbLivevideo/findOne.do", r -> need("lives", "liveId", r.get("liveId"), "直播不存在"));
        on("TbLabel/findAll.do", r -> filter(rows("labels"), r, "labelType"));
        on("TbMemberVideo/listPage.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : filter(rows("memberVideos"), r, "memberId"))
                l.add(with(o, "tbVideo", find("videos", "videoId", s(o, "videoId"))));
            return page(r, l);
        });
        on("TbMemberVideo/queryStudyInfo.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : filter(rows("memberVideos"), r, "memberId"))
                l.add(with(o, "videoName", find("videos", "videoId", s(o, "videoId")).get("videoName")));
            return page(r, newest(l));
        });
        on("TbMemberLive/listPage.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : filter(rows("memberLives"), r, "memberId")) {
                JsonObject row = find("lives", "liveId", s(o, "liveId")).deepCopy();
                o.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                l.add(row);
            }
            return page(r, newest(l));
        });
        on("TbMemberLecture/listPage.do", r -> page(r, newest(placed(filter(rows("memberLectures"), r, "memberId")))));
        // community activities
        on("TbCommunityActive/findAllActves.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : filter(rows("activities"), r, "countyId")) {
                JsonObject o = a.deepCopy(), ma = signUp(r.get("memberId"), s(a, "caId"));
                o.addProperty("isBm", ma == null ? 0 : 1);
                if (ma != null) o.addProperty("maId", s(ma, "maId"));
                if (ma == null && s(a, "status").equals("2") && a.get("hasAttend").getAsInt() >= a.get("attendNumber").getAsInt())
                    o.addProperty("status", 5);
                l.add(o);
            }
            return page(r, l);
        });
        on("TbMemberActive/save.do", r -> {
            JsonObject m = mem(r), a = need("activities", "caId", r.get("caId"), "活动不存在");
            if (signUp(s(m, "memberId"), s(a, "caId")) != null) throw new Fail("已报名该活动");
            if (!s(a, "status").equals("2")) throw new Fail("活动不在报名时间");
            if (a.get("hasAttend").getAsInt() >= a.get("attendNumber").getAsInt()) throw new Fail("报名人数已满");
            db.getAsJsonArray("memberActives").add(obj("maId", "ma" + seq++, "memberId", s(m, "memberId"), "caId", s(a, "caId"),
                    "signInTimeString", "", "signOutTimeString", "", "timeLong", ""));
            a.addProperty("hasAttend", a.get("hasAttend").getAsInt() + 1);
            return "";
        });
        on("TbMemberActive/cancel.do", r -> {
            JsonObject ma = need("memberActives", "maId", r.get("maId"), "报名记录不存在");
            db.getAsJsonArray("memberActives").remove(ma);
            JsonObject a = find("activities", "caId", s(ma, "caId"));
            if (a != null) a.addProperty("hasAttend", Math.max(0, a.get("hasAttend").getAsInt() - 1));
            return "";
        });
        on("TbMemberActive/listPage.do", r -> page(r, actives(filter(rows("memberActives"), r, "memberId"))));
        on("TbMemberActive/findDtlThisMonth.do", r -> {
            List<JsonObject> l = filter(rows("memberActives"), r, "memberId");
            l.removeIf(o -> !s(o, "signInTimeString").startsWith(YearMonth.now().toString()));
            return page(r, actives(l));
        });
        on("TbSelfSupport/listPage.do", r -> page(r, newest(placed(filter(rows("selfSupports"), r, "memberId", "status", "isFinish", "month")))));
        // location check and sign-outs
        on("TbMemberActive/calIsoutArea.do", r -> {
            JsonObject place;
            if (!r.get("maId").isEmpty()) {
                JsonObject ma = need("memberActives", "maId", r.get("maId"), "报名记录不存在");
                place = need("activities", "caId", s(ma, "caId"), "活动不存在").getAsJsonObject("tbServerPlace");
            } else if (!r.get("mlId").isEmpty()) {
                place = need("memberLectures", "mlId", r.get("mlId"), "讲座不存在").getAsJsonObject("tbServerPlace");
            } else {
                place = need("selfSupports", "supportId", r.get("supportId"), "自建活动不存在").getAsJsonObject("tbServerPlace");
            }
            if (place == null) throw new Fail("未设置活动地点");
            double d;
            try {
                d = distance(Double.parseDouble(r.get("latItude")), Double.parseDouble(r.get("longItude")),
                        place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            } catch (NumberFormatException e) {
                throw new Fail("定位信息错误");
            }
            if (d > place.get("radius").getAsDouble()) throw new Fail("您已离开" + s(place, "placeName") + "，请尽快返回");
            return new Ok("", "在活动范围内");
        });
        on("TbMemberActive/updateSiginout.do", r -> signOut("memberActives", "maId", r));
        on("TbMemberLecture/sginOut.do", r -> signOut("memberLectures", "mlId", r));
        on("TbSelfSupport/signOutNoScore.do", r -> {
            signOut("selfSupports", "supportId", r);
            find("selfSupports", "supportId", r.get("supportId")).addProperty("score", "0");
            return "";
        });
    }

    // ---- data helpers ----
    private List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : rows(table)) if (!value.isEmpty() && s(o, key).equals(value)) return o;
        return null;
    }

    private JsonObject need(String table, String key, String value, String msg) {
        JsonObject o = find(table, key, value);
        if (o == null) throw new Fail(msg);
        return o;
    }

    private JsonObject mem(Req r) { return need("members", "memberId", r.get("memberId"), "用户不存在"); }

    private JsonObject member(JsonObject m) {
        JsonObject o = m.deepCopy(), county = find("areas", "areaId", s(m, "countyId"));
        JsonObject city = county == null ? null : find("areas", "areaId", s(county, "parentId"));
        o.addProperty("countyName", s(county, "areaName"));
        o.addProperty("cityId", s(city, "areaId"));
        o.addProperty("provId", s(city, "parentId"));
        return o;
    }

    private JsonObject signUp(String memberId, String caId) {
        for (JsonObject o : rows("memberActives"))
            if (s(o, "memberId").equals(memberId) && s(o, "caId").equals(caId)) return o;
        return null;
    }

    private List<JsonObject> actives(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(with(o, "tbCommunityActive", find("activities", "caId", s(o, "caId"))));
        return out;
    }

    private static List<JsonObject> placed(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(with(o, "placeName", o.has("tbServerPlace") ? o.getAsJsonObject("tbServerPlace").get("placeName") : null));
        return out;
    }

    private Object signOut(String table, String key, Req r) {
        need(table, key, r.get(key), "记录不存在").addProperty("signOutTimeString", now());
        return "";
    }

    private String store(Req r) {
        Part part = r.files().containsKey("file") ? r.files().get("file") : r.files().values().stream().findFirst().orElse(null);
        if (part == null) throw new Fail("请选择要上传的图片");
        String name = seq++ + "_" + part.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, part.bytes());
        return baseUrl() + "uploads/" + name;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        JsonObject c = o.deepCopy();
        c.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        return c;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String date(JsonObject o) {
        for (String k : new String[]{"signInTimeString", "beginTimeString", "createTimeString", "checkInTimeString", "studyTimeString"})
            if (!s(o, k).isEmpty()) return s(o, k);
        return "";
    }

    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

    private static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(Comparator.comparing(ApiServer::date).reversed());
        return l;
    }

    /** Keeps rows whose field equals the sent value (countyId: within that area; month: month of the row's date). */
    private static List<JsonObject> filter(List<JsonObject> l, Req r, String... keys) {
        for (String k : keys) {
            String v = r.get(k);
            if (v.isEmpty()) continue;
            if (k.equals("month")) l.removeIf(o -> date(o).length() >= 7 && Integer.parseInt(date(o).substring(5, 7)) != Integer.parseInt(v));
            else if (k.equals("countyId")) l.removeIf(o -> o.has(k) && !s(o, k).startsWith(v));
            else l.removeIf(o -> o.has(k) && !s(o, k).equals(v));
        }
        return l;
    }

    private static JsonObject page(Req r, List<JsonObject> l) {
        int no = r.get("pageNumber").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("pageNumber")));
        int size = r.get("pageSize").isEmpty() ? 10 : Math.max(1, Integer.parseInt(r.get("pageSize")));
        JsonArray result = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(l.size(), no * size); i++) result.add(l.get(i));
        return obj("thisPageNumber", no, "pageSize", size, "totalCount", l.size(), "result", result);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonElement json(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement e) return e;
        if (o instanceof Number n) return new JsonPrimitive(n);
        if (o instanceof Boolean b) return new JsonPrimitive(b);
        if (o instanceof List<?> l) {
            JsonArray a = new JsonArray();
            for (Object x : l) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(o.toString());
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("uploads/")) {
                byte[] b = uploads.get(path.substring(8));
                send(ex, b == null ? 404 : 200, b == null ? "not found".getBytes(UTF_8) : b, type(path));
            } else if (path.startsWith("files/")) {
                JsonElement f = db.getAsJsonObject("files").get(path.substring(6));
                String kind = f == null ? "" : f.getAsString();
                // The apk kind is answered with 20480 bytes of a repeating counter pattern, so a
                // client that downloads it gets data that is not an installable Android package.
                byte[] b = kind.equals("png") ? PNG : kind.equals("apk") ? new byte[20480] : kind.getBytes(UTF_8);
                if (kind.equals("apk")) for (int i = 0; i < b.length; i++) b[i] = (byte) i;
                send(ex, f == null ? 404 : 200, f == null ? "not found".getBytes(UTF_8) : b,
                        kind.equals("png") ? "image/png" : kind.equals("apk") ? "application/vnd.android.package-archive" : "text/html;charset=UTF-8");
            } else if (!routes.containsKey(path)) {
                send(ex, 404, "not found".getBytes(UTF_8), "text/plain");
            } else {
                JsonObject env = new JsonObject();
                int status = 200;
                try {
                    Object out = routes.get(path).apply(request(ex));
                    String msg = "success";
                    if (out instanceof Ok ok) {
                        out = ok.data();
                        msg = ok.msg();
                    }
                    env.addProperty("code", 0);
                    env.add("data", json(out));
                    env.addProperty("msg", msg);
                } catch (Fail f) {
                    status = f.status;
                    env.addProperty("code", 500);
                    env.addProperty("data", f.getMessage());
                    env.addProperty("msg", f.getMessage());
                }
                send(ex, status, env.toString().getBytes(UTF_8), "application/json;charset=UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(UTF_8), "text/plain");
        }
    }

    private static String type(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Req request(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, Part> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
        } else {
            form(new String(body, UTF_8), p);
        }
        return new Req(p, files);
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> files) {
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-') {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), pos);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd);
            if (next < 0) break;
            String head = new String(body, pos + delim.length, headEnd - pos - delim.length, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null && fileName != null) files.put(name, new Part(fileName, content));
            else if (name != null) p.put(name, new String(content, UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
