/*
 * Stand-in for the app server's interest-circle requests, part of StubServer: posts, floors,
 * replies, members and their roles, from the "circle*" lists of stubs/data/circle.json, keeping
 * what pin, feature, delete, praise and favourite change. While the data holds "circleDown",
 * every circle request answers status 500.
 */
package com.veldania.souyue.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.veldania.souyue.stub.StubServer.*;

class CircleRoutes {

    static void register(Map<String, Route> routes) {
        put(routes, "webdata/interest.posts.groovy", CircleRoutes::circlePosts);
        put(routes, "webdata/interest.essence.posts.groovy", q -> slice(find(posts(q.l("interestId")), "is_prime", "1", false), q));
        put(routes, "webdata/interest.atme.posts.groovy", CircleRoutes::atMe);
        put(routes, "webdata/interest.member.posts.groovy", q -> slice(find(posts(q.l("interestId")), "user_id", q.s("userId"), false), q));
        put(routes, "webdata/interest.my.posts.groovy", q -> slice(find(posts(q.l("interestId")), "user_id", "" + uid(q), false), q));
        put(routes, "webdata/interest.member.role.groovy", CircleRoutes::role);
        put(routes, "webdata/interest.member.info.groovy", CircleRoutes::info);
        put(routes, "webdata/interest.member.bg.groovy", CircleRoutes::background);
        put(routes, "webdata/interest.post.replies.groovy", CircleRoutes::floors);
        put(routes, "webdata/interest.post.info.groovy", CircleRoutes::postInfo);
        put(routes, "webdata/interest.post.top.groovy", q -> adminSet(q, "top_status", q.i("days", 0) > 0 ? 1 : 0));
        put(routes, "webdata/interest.post.prime.groovy", q -> adminSet(q, "is_prime", q.i("prime", 0)));
        put(routes, "webdata/interest.post.delete.groovy", CircleRoutes::deletePost);
        put(routes, "webdata/interest.reply.delete.groovy", CircleRoutes::deleteReply);
        put(routes, "webdata/interest.post.praise.groovy", CircleRoutes::praise);
        put(routes, "webdata/interest.post.collect.groovy", CircleRoutes::collect);
        put(routes, "webdata/interest.members.groovy", q -> find(arr("circleApplies"), "interest_id", q.s("interestId"), false));
        put(routes, "webdata/interest.related.groovy", q -> circles(0, arr("circles").size()));
        put(routes, "webdata/interest.recommend.groovy", q -> obj("total", arr("circles").size(),
                "circles", circles((q.i("pno", 1) - 1) * q.i("psize", 9), q.i("psize", 9))));
    }

    private static void put(Map<String, Route> routes, String path, Route r) {
        routes.put(path, q -> data.has("circleDown") ? head(500, null) : r.answer(q));
    }

    /** The user that the token names: the signed-in user, a guest, or 0. */
    static long uid(Req q) {
        JsonObject user = data.getAsJsonObject("user");
        String token = q.s("token");
        if (token.equals(user.get("token").getAsString())) return user.get("userId").getAsLong();
        return token.startsWith("guest-") ? 900000 + Long.parseLong(token.substring(6)) : 0;
    }

    /** The posts of a circle, pinned ones first, then the newest first. */
    private static JsonArray posts(long interestId) {
        List<JsonElement> list = new ArrayList<JsonElement>();
        find(arr("circlePosts"), "interest_id", "" + interestId, false).forEach(list::add);
        list.sort((a, b) -> {
            int top = i(b, "top_status") - i(a, "top_status");
            return top != 0 ? top : Long.compare(l(b, "create_time"), l(a, "create_time"));
        });
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static int i(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null ? 0 : v.getAsInt();
    }

    private static long l(JsonElement o, String k) {
        return o.getAsJsonObject().get(k).getAsLong();
    }

    /** The posts after lastId when it is given, else page pno. */
    private static JsonArray circlePosts(Req q) {
        JsonArray all = posts(q.l("interestId"));
        long last = q.l("lastId");
        if (last <= 0) return slice(all, q);
        int i = 0;
        while (i < all.size() && l(all.get(i), "blog_id") != last) i++;
        return slice(all, i + 1, q.i("psize", 10));
    }

    /** Page pno (from 1) of psize items. */
    private static JsonArray slice(JsonArray all, Req q) {
        int psize = q.i("psize", 10);
        return slice(all, (q.i("pno", 1) - 1) * psize, psize);
    }

    private static JsonArray slice(JsonArray all, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(all.size(), start + count); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject post(String id) {
        JsonArray hit = find(arr("circlePosts"), "blog_id", id, true);
        return hit.size() > 0 ? hit.get(0).getAsJsonObject() : null;
    }

    private static JsonObject member(long interestId, long uid) {
        for (JsonElement e : find(arr("circleMembers"), "interest_id", "" + interestId, false)) {
            if (l(e, "user_id") == uid) return e.getAsJsonObject();
        }
        return null;
    }

    /** 1 owner, 2 member (also of a circle joined through interest.save), 0 none. */
    private static int roleOf(long interestId, long uid) {
        JsonObject m = member(interestId, uid);
        if (m != null) return m.get("role").getAsInt();
        return uid != 0 && count(arr("interests"), "id", "" + interestId) > 0 ? 2 : 0;
    }

    private static boolean has(JsonObject o, String list, long uid) {
        return o.has(list) && o.getAsJsonArray(list).contains(new JsonPrimitive(uid));
    }

    private static Object atMe(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement p : posts(q.l("interestId"))) {
            JsonObject o = p.getAsJsonObject();
            if (o.has("at") && count(o.getAsJsonArray("at"), "user_id", "" + uid(q)) > 0) out.add(o);
        }
        return slice(out, q);
    }

    private static Object role(Req q) {
        long uid = uid(q);
        JsonObject m = member(q.l("interestId"), uid);
        JsonObject user = data.getAsJsonObject("user");
        String name = m != null ? m.get("nickname").getAsString() : uid == user.get("userId").getAsLong() ? user.get("name").getAsString() : "";
        return obj("role", roleOf(q.l("interestId"), uid), "is_bantalk", m == null ? 0 : m.get("is_bantalk").getAsInt(),
                "nickname", name, "image", m == null ? "" : m.get("image").getAsString());
    }

    private static Object info(Req q) {
        JsonArray hit = find(arr("circleMembers"), "member_id", q.s("memberId"), true);
        JsonObject m = hit.size() > 0 ? hit.get(0).getAsJsonObject() : member(q.l("interestId"), uid(q));
        return m == null ? head(404, null) : m;
    }

    private static Object background(Req q) {
        JsonArray hit = find(arr("circleMembers"), "member_id", q.s("memberId"), true);
        if (hit.size() > 0) hit.get(0).getAsJsonObject().addProperty("bg_image", q.s("url"));
        return obj("result", hit.size() > 0);
    }

    /** Page 1: the main post (with its replies and the members it names) and floors 2..11; then 10 floors a page. */
    private static Object floors(Req q) {
        JsonObject p = post(q.s("postsId"));
        if (p == null) return new JsonArray();
        JsonArray floors = find(arr("circleFloors"), "posts_id", q.s("postsId"), false);
        int pno = q.i("pno", 1);
        JsonArray out = new JsonArray();
        if (pno == 1) {
            JsonObject main = p.deepCopy();
            if (!main.has("content")) main.add("content", p.get("brief"));
            main.add("image_url", p.get("user_image"));
            main.addProperty("floor_num", "1");
            main.add("replyList", find(arr("circleReplies"), "blog_id", q.s("postsId"), false));
            main.add("selMembers", p.has("at") ? p.get("at") : new JsonArray());
            out.add(main);
        }
        out.addAll(slice(floors, (pno - 1) * 10, 10));
        return out;
    }

    private static Object postInfo(Req q) {
        JsonObject p = post(q.s("postsId"));
        if (p == null) return head(404, null);
        JsonObject c = find(arr("circles"), "id", p.get("interest_id").getAsString(), true).get(0).getAsJsonObject();
        long uid = uid(q);
        return obj("interest_name", c.get("name"), "interest_type", c.get("type"), "is_prime", p.get("is_prime"),
                "top_status", p.get("top_status"), "good_num", p.get("good_num"), "srp_id", p.get("srp_id"),
                "srp_word", p.get("srp_word"), "has_favorite", has(p, "favored", uid) ? 1 : 0,
                "has_dogood", has(p, "praised", uid) ? 1 : 0);
    }

    /** Pin (at most 3 a circle) or feature: state 1 done, 2 not the owner, 3 no such post, 5 too many pinned. */
    private static Object adminSet(Req q, String field, int value) {
        JsonObject p = post(q.s("postsId"));
        if (p == null) return obj("state", 3);
        if (roleOf(p.get("interest_id").getAsLong(), uid(q)) != 1) return obj("state", 2);
        if ("top_status".equals(field) && value == 1
                && count(posts(p.get("interest_id").getAsLong()), "top_status", "1") >= 3) return obj("state", 5);
        p.addProperty(field, value);
        return obj("state", 1);
    }

    private static Object deletePost(Req q) {
        JsonObject p = post(q.s("postsId"));
        if (p == null) return obj("state", 3);
        long uid = uid(q);
        if (roleOf(p.get("interest_id").getAsLong(), uid) != 1 && p.get("user_id").getAsLong() != uid) return obj("state", 2);
        arr("circlePosts").remove(p);
        return obj("state", 1);
    }

    private static Object deleteReply(Req q) {
        JsonArray hit = find(arr("circleReplies"), "reply_id", q.s("replyId"), true);
        if (hit.size() == 0) return obj("state", 3);
        JsonObject r = hit.get(0).getAsJsonObject();
        JsonObject p = post(r.get("blog_id").getAsString());
        long uid = uid(q);
        if ((p == null || roleOf(p.get("interest_id").getAsLong(), uid) != 1) && r.get("user_id").getAsLong() != uid) {
            return obj("state", 2);
        }
        arr("circleReplies").remove(r);
        return obj("state", 1);
    }

    /** state 1 praised, 3 no such post, 4 praised before. */
    private static Object praise(Req q) {
        JsonObject p = post(q.s("postsId"));
        if (p == null) return obj("state", 3);
        long uid = uid(q);
        if (has(p, "praised", uid)) return obj("state", 4);
        if (!p.has("praised")) p.add("praised", new JsonArray());
        p.getAsJsonArray("praised").add(uid);
        p.addProperty("good_num", "" + (p.get("good_num").getAsInt() + 1));
        return obj("state", 1);
    }

    private static Object collect(Req q) {
        JsonObject p = post(q.s("postsId"));
        if (p == null) return head(404, null);
        long uid = uid(q);
        if (!p.has("favored")) p.add("favored", new JsonArray());
        p.getAsJsonArray("favored").remove(new JsonPrimitive(uid));
        if (q.i("collect", 0) == 1) p.getAsJsonArray("favored").add(uid);
        return obj("state", 1);
    }

    /** Circles start..start+count with subscriber 1 for those joined. */
    private static JsonArray circles(int start, int count) {
        JsonArray out = new JsonArray();
        for (JsonElement e : slice(arr("circles"), start, count)) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", c.get("id"), "name", c.get("name"), "logo", c.get("logo"),
                    "subscriber", count(arr("interests"), "id", c.get("id").getAsString()) > 0 ? 1 : 0));
        }
        return out;
    }
}
