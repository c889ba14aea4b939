/*
 * Stand-in for the app's own server, which cannot be had here. A JDK HttpServer on 127.0.0.1
 * answers the requests of Http, AQueryHelper and the URLs of UrlConfig/TradeUrlConfig, from the
 * data in stubs/data/*.json (all files merged), and keeps what the requests change. The app finds
 * it through the system property "souyue.server". Adding a route is one line in the ROUTES block.
 */
package com.veldania.souyue.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** A request: its path (after the host, no leading "/") and its query and form fields. */
    public static class Req {
        public final String path;
        public final Map<String, String> p = new HashMap<String, String>();

        Req(String path) {
            this.path = path;
        }

        public String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        public long l(String k) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int i(String k, int dflt) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    /** A JsonElement answer becomes the body of {"head":{"status":200},"body":...}; a Raw goes as it is. */
    public interface Route {
        Object answer(Req q);
    }

    public static class Raw {
        final String text, type;

        public Raw(String text, String type) {
            this.text = text;
            this.type = type;
        }
    }

    public static final Map<String, Route> ROUTES = new HashMap<String, Route>();
    /** All of stubs/data/*.json merged, "{host}" replaced by the base URL; requests change it. */
    public static JsonObject data;
    static String base;
    private static HttpServer server;

    static {
        // app server (Http, UrlConfig)
        ROUTES.put("webdata/slidingmenu.groovy", q -> head(200, arr("menu"), "rssSubCount", subs("rss").size()));
        ROUTES.put("webdata/interest.group.groovy", q -> arr("interests"));
        ROUTES.put("webdata/interest.my.groovy", q -> mine(arr("interests"), q));
        ROUTES.put("webdata/subscribe.groupkeyword.groovy", q -> subs("srp"));
        ROUTES.put("webdata/subscribe.list.groovy", q -> mine(q.i("type", 1) == 4 ? subs("ent") : subsOfType(q.i("type", 1)), q));
        ROUTES.put("webdata/subscribe.rss.list.groovy", q -> subs("rss"));
        ROUTES.put("webdata/subscribe.add.srp.groovy", StubServer::subscribeAdd);
        ROUTES.put("webdata/subscribe.delete.groovy", q -> result(remove(arr("subscriptions"), "id", q.s("id")) ? 200 : 404));
        ROUTES.put("webdata/subscribe.move.groovy", StubServer::move);
        ROUTES.put("webdata/interest.quit.groovy", StubServer::quitCircle);
        ROUTES.put("webdata/interest.save.groovy", StubServer::saveCircles);
        ROUTES.put("webdata/interest.menu.groovy", StubServer::circleMenu);
        ROUTES.put("webdata/interest.nav.groovy", StubServer::circleNav);
        ROUTES.put("webdata/news.items.groovy", q -> arr("news"));
        ROUTES.put("webdata/search.result.groovy", StubServer::searchResult);
        ROUTES.put("webdata/channel.groovy", StubServer::channel);
        ROUTES.put("webdata/news.detail.groovy", q -> obj("nav", nav(article(q.s("url")).get("keyword").getAsString(), "")));
        ROUTES.put("webdata/news.count.groovy", q -> counts(q.s("url"), q.l("newsId")));
        ROUTES.put("webdata/up.groovy", q -> count(q, "upCount", "hasUp", true));
        ROUTES.put("webdata/favorite.add.groovy", q -> count(q, null, "hasFavorited", true));
        ROUTES.put("webdata/favorite.delete.groovy", q -> count(q, null, "hasFavorited", false));
        ROUTES.put("webdata/comment.add.groovy", q -> count(q, "commentsCount", null, true));
        ROUTES.put("webdata/share.groovy", q -> result(200));
        ROUTES.put("webdata/share.friends.groovy", q -> result(200));
        ROUTES.put("webdata/im.friends.groovy", q -> arr("friends"));
        ROUTES.put("webdata/im.share.groovy", q -> result(200));
        ROUTES.put("webdata/shorturl.groovy", q -> new JsonPrimitive(base + "s/" + Integer.toHexString(q.s("url").hashCode())));
        ROUTES.put("webdata/read.groovy", StubServer::read);
        ROUTES.put("webdata/urlContent.groovy", StubServer::read);
        ROUTES.put("webdata/integral.groovy", q -> head(200, data.getAsJsonObject("points").get(asker(q))));
        ROUTES.put("webdata/token.groovy", StubServer::guest);
        ROUTES.put("webdata/clientid.add.groovy", q -> result(200));
        ROUTES.put("webdata/group.list.groovy", q -> mine(arr("groups"), q));
        ROUTES.put("webdata/group.setting.modify.groovy", StubServer::groupSetting);
        ROUTES.put("webdata/upload.image.groovy", q -> new JsonPrimitive(base + "uploads/" + q.s("userId") + "-" + System.nanoTime() + ".jpg"));
        ROUTES.put("webdata/user.update.groovy", StubServer::updateUser);
        ROUTES.put("webdata/user.mobile.groovy", q -> json(asker(q).isEmpty() ? new JsonObject() : obj("mobile", data.getAsJsonObject("user").get("mobile"))));
        // trade server (TradeUrlConfig, AQueryHelper): plain JSON, no head/body
        ROUTES.put("trade/slidingmenu.groovy", q -> head(200, new JsonArray(), "freeTrial", false, "loved", false));
        ROUTES.put("trade/sudoku.groovy", StubServer::sudoku);
        ROUTES.put("trade/carousel.groovy", q -> json(obj("list", arr("carousel"))));
        ROUTES.put("trade/advertise.groovy", q -> json(obj("list", arr("ads"))));
        ROUTES.put("trade/startinfo.groovy", q -> json(data.get("jifen".equals(q.s("dt")) ? "jifen" : "startinfo")));
        ROUTES.put("trade/newpackage.groovy", StubServer::newPackage);
        ROUTES.put("trade/category.groovy", q -> json(q.s("cid").isEmpty() || "null".equals(q.s("cid")) ? arr("categories") : find(arr("categories"), "id", q.s("cid"), true)));
        ROUTES.put("trade/category.prod.groovy", q -> json(obj("cates", arr("prodCategories"))));
        ROUTES.put("trade/recommendation.members.groovy", q -> json(obj("body", arr("memberClasses"))));
        ROUTES.put("trade/inquiry.unread.groovy", q -> json(obj("code", 200, "count", count(arr("inquiries"), "vsuid", q.s("vsuid")))));
        ROUTES.put("download/shop", q -> new Raw("<html><body>shop</body></html>", "text/html"));
        CircleRoutes.register(ROUTES);
        TradeRoutes.register(ROUTES);
    }

    /** Starts the stand-in once per JVM on a free port, sets "souyue.server" and returns its base URL. */
    public static synchronized String ensureStarted() {
        String running = System.getProperty("souyue.stub.running");
        if (running == null) {
            running = start(0);
            System.setProperty("souyue.stub.running", running);
        }
        System.setProperty("souyue.server", running);
        return running;
    }

    public static void main(String[] args) throws Exception {
        URI u = new URI(System.getProperty("souyue.server", "http://127.0.0.1:8765/"));
        System.out.println("stand-in server at " + start(u.getPort()));
    }

    static String start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            data = load();
            server.createContext("/", StubServer::serve);
            server.start();
            return base;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject load() throws Exception {
        File dir = new File(System.getProperty("souyue.stub.data", "stubs/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        JsonObject all = new JsonObject();
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{host}", base);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                all.add(e.getKey(), e.getValue());
            }
        }
        return all;
    }

    private static void serve(HttpExchange ex) {
        try {
            Req q = new Req(ex.getRequestURI().getPath().substring(1));
            params(ex.getRequestURI().getRawQuery(), q.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] in = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(in, type.substring(type.indexOf("boundary=") + 9), q.p);
            } else {
                params(new String(in, StandardCharsets.UTF_8), q.p);
            }
            Route r = ROUTES.get(q.path);
            Object a;
            synchronized (StubServer.class) {
                a = r == null ? new Raw("", "text/plain") : r.answer(q);
            }
            if (a instanceof JsonElement) {
                a = head(200, (JsonElement) a);
            }
            byte[] out = ((Raw) a).text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", ((Raw) a).type + "; charset=utf-8");
            ex.sendResponseHeaders(r == null ? 404 : 200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** Later values win, so a parameter that Http adds overrides the same one in a caller's URL. */
    private static void params(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "utf-8"), URLDecoder.decode(kv.substring(i + 1), "utf-8"));
            }
        }
    }

    /** Form fields of a multipart body; a file field gets its file name and size. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (h < 0 || n < 0) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            p.put(name, part.substring(0, h).contains("filename=") ? "file:" + value.length()
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---- answers

    /** {"head":{"status":status, extra...},"body":body} as it is sent. */
    public static Raw head(int status, JsonElement body, Object... extra) {
        JsonObject h = obj("status", status);
        JsonObject o = obj(extra);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            h.add(e.getKey(), e.getValue());
        }
        return json(obj("head", h, "body", body));
    }

    public static Raw json(JsonElement e) {
        return new Raw(e.toString(), "application/json");
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }

    public static JsonObject result(int result) {
        return obj("result", result, "state", result == 200 ? 1 : 0);
    }

    public static JsonArray arr(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The items of a whose field k equals v; with first, the first such item (or null). */
    public static JsonArray find(JsonArray a, String k, String v, boolean first) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonElement f = e.getAsJsonObject().get(k);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(v)) {
                out.add(e);
                if (first) break;
            }
        }
        return out;
    }

    public static int count(JsonArray a, String k, String v) {
        return find(a, k, v, false).size();
    }

    public static boolean remove(JsonArray a, String k, String v) {
        JsonArray hit = find(a, k, v, true);
        return hit.size() > 0 && a.remove(hit.get(0));
    }

    /** Items start..start+count of a list, as a search result page. */
    public static JsonObject page(JsonArray all, int start, int count) {
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + count); i++) {
            items.add(all.get(i));
        }
        return obj("items", items, "hasMore", start + count < all.size());
    }

    /** The id of the user whom the request's token, userId or userName names; "" for a user the stand-in doesn't know. */
    private static String asker(Req q) {
        JsonObject u = data.getAsJsonObject("user");
        for (String k : new String[] {"token", "userId", "userName"}) {
            if (u.get(k).getAsString().equals(q.s(k))) return u.get("userId").getAsString();
        }
        return "";
    }

    /** The records of a that belong to the asking user. */
    private static JsonArray mine(JsonArray a, Req q) {
        return find(a, "userId", asker(q), false);
    }

    private static JsonArray subs(String category) {
        return find(arr("subscriptions"), "category", category, false);
    }

    private static JsonArray subsOfType(int type) {
        return find(arr("subscriptions"), "subscribeType", String.valueOf(type), false);
    }

    private static Object subscribeAdd(Req q) {
        JsonArray hit = find(arr("subscriptions"), "keyword", q.s("keyword"), true);
        JsonObject s = hit.size() > 0 ? hit.get(0).getAsJsonObject() : null;
        if (s == null) {
            long id = 100;
            for (JsonElement e : arr("subscriptions")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            s = obj("id", id, "userId", asker(q), "keyword", q.s("keyword"), "srpId", q.s("srpId"), "category", "srp", "subscribeType", 1,
                    "url", base + "webdata/search.result.groovy?keyword=" + enc(q.s("keyword")) + "&srpId=" + enc(q.s("srpId")));
            arr("subscriptions").add(s);
        }
        JsonArray back = new JsonArray();
        back.add(obj("id", s.get("id"), "keyword", s.get("keyword"), "srpId", s.get("srpId")));
        return back;
    }

    /** Puts the items of one kind in the order of "ids"; the others keep their places. */
    private static Object move(Req q) {
        String type = q.s("type");
        JsonArray list = arr("interest".equals(type) ? "interests" : "subscriptions");
        String category = "business".equals(type) ? "ent" : type;
        List<JsonElement> sorted = new ArrayList<JsonElement>();
        for (String id : q.s("ids").split(",")) {
            JsonArray hit = find(list, "id", id, true);
            if (hit.size() > 0) sorted.add(hit.get(0));
        }
        int k = 0;
        for (int i = 0; i < list.size() && k < sorted.size(); i++) {
            JsonObject o = list.get(i).getAsJsonObject();
            if ("interest".equals(type) || (o.has("category") && category.equals(o.get("category").getAsString()))) {
                list.set(i, sorted.get(k++));
            }
        }
        return result(200);
    }

    private static JsonObject circle(long id) {
        JsonArray hit = find(arr("circles"), "id", String.valueOf(id), true);
        return hit.size() > 0 ? hit.get(0).getAsJsonObject() : null;
    }

    private static Object quitCircle(Req q) {
        JsonObject c = circle(q.l("interestId"));
        if (c != null && c.has("owner") && c.get("owner").getAsBoolean()) {
            return result(501);
        }
        return result(remove(arr("interests"), "id", q.s("interestId")) ? 200 : 404);
    }

    private static Object saveCircles(Req q) {
        for (String id : q.s("interest_ids").split(",")) {
            JsonObject c = id.isEmpty() ? null : circle(Long.parseLong(id.trim()));
            if (c != null && count(arr("interests"), "id", id.trim()) == 0) {
                arr("interests").add(obj("id", c.get("id"), "userId", asker(q), "name", c.get("name"),
                        "url", base + "webdata/interest.nav.groovy?interestId=" + id.trim()));
            }
        }
        JsonObject r = result(200);
        r.addProperty("interest_id", q.s("interest_ids").split(",")[0]);
        return r;
    }

    private static Object circleMenu(Req q) {
        JsonObject c = circle(q.l("interestId"));
        if (c == null) return head(404, null);
        return obj("isAdmin", c.has("owner") && c.get("owner").getAsBoolean(), "atCount", c.get("atCount"),
                "memberCount", c.get("memberCount"), "interestDesc", c.get("desc"), "interestLogo", c.get("logo"),
                "interestName", c.get("name"), "interestType", c.get("type"), "interestId", c.get("id"), "gotoHtml", false);
    }

    /** The navigation of a keyword's pages: one tab per entry of "navTemplate". */
    private static JsonArray nav(String keyword, String srpId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("navTemplate")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("url", base + "webdata/search.result.groovy?keyword=" + enc(keyword) + "&srpId=" + enc(srpId)
                    + "&category=" + enc(n.get("category").getAsString()));
            out.add(n);
        }
        return out;
    }

    private static Object circleNav(Req q) {
        JsonObject c = circle(q.l("interestId"));
        if (c == null) return head(404, null);
        String name = c.get("name").getAsString();
        JsonObject r = page(new JsonArray(), 0, 0);
        r.addProperty("keyword", name);
        r.addProperty("srpId", "interest-" + c.get("id").getAsString());
        JsonArray nav = new JsonArray();
        for (JsonElement e : arr("circleNavTemplate")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.add("interest_id", c.get("id"));
            nav.add(n);
        }
        r.add("nav", nav);
        return r;
    }

    /** Articles about the keyword (none when no article has it), paged by start and count. */
    private static Object searchResult(Req q) {
        String keyword = q.s("keyword");
        JsonArray all = keyword.isEmpty() ? arr("articles") : find(arr("articles"), "keyword", keyword, false);
        JsonArray marked = new JsonArray();
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!keyword.isEmpty()) a.addProperty("keyword", keyword);
            marked.add(a);
        }
        JsonObject r = page(marked, q.i("start", 0), q.i("count", 10));
        r.addProperty("keyword", keyword);
        r.addProperty("srpId", q.s("srpId"));
        r.add("nav", nav(keyword, q.s("srpId")));
        return r;
    }

    /** Articles of the categories named by id ("src" of "categories") in the comma list "category"; "all" or none: all. */
    private static Object channel(Req q) {
        List<String> ids = Arrays.asList(q.s("category").split(","));
        List<String> names = new ArrayList<String>();
        for (JsonElement c : arr("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("child")) {
                if (ids.contains(s.getAsJsonObject().get("src").getAsString())) names.add(s.getAsJsonObject().get("title").getAsString());
            }
        }
        JsonArray hit = new JsonArray();
        for (JsonElement e : arr("articles")) {
            JsonElement c = e.getAsJsonObject().get("category");
            if (ids.contains("all") || ids.contains("") || (c != null && names.contains(c.getAsString()))) hit.add(e);
        }
        return page(hit, q.i("start", 0), q.i("count", 10));
    }

    private static JsonObject article(String url) {
        JsonArray hit = find(arr("articles"), "url", url, true);
        return hit.size() > 0 ? hit.get(0).getAsJsonObject() : obj("title", "", "description", "", "keyword", "", "id", "0");
    }

    private static Object read(Req q) {
        JsonArray hit = find(arr("articles"), "id", q.s("id"), true);
        JsonObject a = hit.size() > 0 ? hit.get(0).getAsJsonObject() : article(q.s("url"));
        return new Raw("<html><body><h1>" + a.get("title").getAsString() + "</h1><p>"
                + a.get("description").getAsString() + "</p></body></html>", "text/html");
    }

    private static JsonObject counts(String url, long newsId) {
        if (url.isEmpty() && newsId > 0) {
            JsonArray hit = find(arr("articles"), "id", String.valueOf(newsId), true);
            url = hit.size() > 0 ? hit.get(0).getAsJsonObject().get("url").getAsString() : "";
        }
        if (!data.has("counts")) data.add("counts", new JsonObject());
        JsonObject all = data.getAsJsonObject("counts");
        if (!all.has(url)) {
            all.add(url, obj("newsId", article(url).get("id").getAsLong(), "upCount", 0, "commentsCount", 0,
                    "hasUp", false, "hasFavorited", false));
        }
        return all.getAsJsonObject(url);
    }

    /** Adds one to counter (if any) and sets flag (if any) of the article that q names. */
    private static Object count(Req q, String counter, String flag, boolean value) {
        JsonObject c = counts(q.s("url"), q.l("newsId"));
        if (counter != null) c.addProperty(counter, c.get(counter).getAsInt() + 1);
        if (flag != null) c.addProperty(flag, value);
        return c;
    }

    private static Object guest(Req q) {
        int n = data.has("guests") ? data.get("guests").getAsInt() + 1 : 1;
        data.addProperty("guests", n);
        return obj("userId", 900000 + n, "token", "guest-" + n, "userType", "0", "name", "", "userName", "guest" + n);
    }

    private static Object groupSetting(Req q) {
        JsonArray hit = find(arr("groups"), "id", q.s("groupId"), true);
        if (hit.size() == 0) return head(500, null);
        hit.get(0).getAsJsonObject().addProperty("isPushMsg", q.s("isPushMsg"));
        return result(200);
    }

    private static Object updateUser(Req q) {
        JsonObject u = data.getAsJsonObject("user");
        for (String k : new String[] {"image", "name", "signature", "email"}) {
            if (q.p.containsKey(k)) u.addProperty(k, q.s(k));
        }
        return u;
    }

    private static Object sudoku(Req q) {
        JsonObject s = data.getAsJsonObject("sudoku");
        String dt = q.s("dt");
        return json(obj("list", s.get("list"), "bottom", "all".equals(dt) || "bottom".equals(dt) ? s.get("bottom") : new JsonArray()));
    }

    private static Object newPackage(Req q) {
        JsonObject v = data.getAsJsonObject("version");
        boolean newer = v.get("versionCode").getAsInt() > q.i("versionCode", Integer.MAX_VALUE);
        return json(obj("code", newer ? 200 : 304, "url", newer ? v.get("url").getAsString() : ""));
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            return s;
        }
    }
}
