/*
 * Builds each server request from alternating parameter names and values, sends it through one
 * AQuery, and routes the reply to the listener by reflection. Public methods choose a URL, GET or
 * POST, a Parser and the pairs. send attaches an AjaxCallback that calls answer. answer checks the
 * HTTP status and, for non-null non-RAW parsers, the body code, then calls either onHttpError with
 * the request name or callSuccess. The listener is fixed at construction, so one Http serves one
 * object's callbacks.
 */
package com.veldania.souyue.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's requests. Each method X sends its request through AQuery; on a reply it calls the
 * listener's public XSuccess(...) with the parsed value (and the AjaxStatus where that method
 * takes one), on failure the listener's IHttpListener.onHttpError("X", status).
 */
public class Http {
    /**
     * One Gson instance is shared by every parser and used only for reading replies.
     */
    private static final Gson GSON = new Gson();

    /** Turns a reply into the value handed to XSuccess; RAW hands over the reply text. */
    private interface Parser {
        /**
         * Runs only after answer has confirmed HTTP 200 and body code 200; any exception thrown
         * here sends the request to onHttpError instead of XSuccess.
         */
        Object parse(HttpJsonResponse r);
    }

    /**
     * Never invoked: answer compares parsers by identity and hands over the reply text before any
     * JSON parsing, so a non-JSON body still succeeds.
     */
    private static final Parser RAW = r -> null;
    /**
     * As a non-null parser it makes answer require body code 200, then yields null, so the success
     * method learns the result only through an AjaxStatus parameter.
     */
    private static final Parser STATUS = r -> null;

    /**
     * Any object: success methods are found on its runtime class by name, and errors reach it only
     * when it implements IHttpListener.
     */
    private final Object listener;
    private final AQuery aq;

    public Http(Object listener) {
        this.listener = listener;
        // A Context listener contributes only its application context to AQuery; any other
        // listener falls back on the application instance.
        Context c = listener instanceof Context ? ((Context) listener).getApplicationContext()
                : MainApplication.getInstance();
        aq = new AQuery(c);
    }

    public static boolean isNetworkAvailable() {
        return activeNetwork(MainApplication.getInstance()) != null;
    }

    public static boolean isWifi(Context c) {
        NetworkInfo n = activeNetwork(c);
        return n != null && n.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns the network only when it is connected, and null when there is no
     * ConnectivityManager, no active network, or a network still connecting; both public checks
     * rely on that null.
     */
    private static NetworkInfo activeNetwork(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = cm == null ? null : cm.getActiveNetworkInfo();
        return n != null && n.isConnected() ? n : null;
    }

    // ---- home, menu, subscriptions

    public void getSlidingMenu(String url, String token) {
        get("getSlidingMenu", url, null, "token", token);
    }

    /**
     * The caller supplies the URL; the body must be a JSON array of InterestBean with code 200, or
     * onHttpError("getInterestGroup") runs instead.
     */
    public void getInterestGroup(String url, String token) {
        get("getInterestGroup", url, list(new TypeToken<List<InterestBean>>() {}.getType()), "token", token);
    }

    public void getSubscibe(String url, String token) {
        get("getSubscibe", url, list(new TypeToken<List<GroupKeywordItem>>() {}.getType()), "token", token);
    }

    /**
     * Both numbers go into the query as text; for example, userId 7 and start 20 append userId and
     * start with the encoded values 7 and 20.
     */
    public void getNewsItem(String url, long userId, int start) {
        get("getNewsItem", url, list(new TypeToken<List<NewsBean>>() {}.getType()),
                "userId", userId, "start", start);
    }

    /**
     * With no parameters, the URL is requested exactly as given, and the body object becomes a
     * SearchResult.
     */
    public void getInterestGroupItems(String url) {
        get("getInterestGroupItems", url, obj(SearchResult.class));
    }

    /**
     * start is joined to the caller's URL with '&' when the URL already has a '?', and with '?'
     * otherwise.
     */
    public void searchResult(String url, int start) {
        get("searchResult", url, obj(SearchResult.class), "start", start);
    }

    /**
     * Null parser: getCircleMenuSuccess receives the raw HttpJsonResponse and must check its code
     * itself.
     */
    public void getCircleMenu(String token, long interestId) {
        get("getCircleMenu", UrlConfig.circleMenu, null, "token", token, "interestId", interestId);
    }

    public void integral(String userName) {
        get("integral", UrlConfig.integral, obj(MyPoints.class), "userName", userName);
    }

    /** Registers the push client id with the location that NewHomeActivity has just stored. */
    public void addClientId() {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // Missing preference values go out as empty strings, because send drops only nulls; a null
        // token from SYUserManager is left out.
        post("addClientId", UrlConfig.addClientId, null, "token", SYUserManager.getInstance().getToken(),
                "clientId", MainApplication.getInstance().getSharedPreferences("ZensarixSDK", 0).getString("clientId", ""),
                "city", sp.getString("KEY_CITY", ""), "province", sp.getString("KEY_PROVINCE", ""),
                "lat", sp.getString("KEY_LAT", ""), "lng", sp.getString("KEY_LNG", ""));
    }

    /**
     * Sends no parameters; the body object is parsed into the User passed to tokenSuccess.
     */
    public void token() {
        get("token", UrlConfig.token, obj(User.class));
    }

    /**
     * type goes out as decimal text, and the body must be an array of SubscribeItem.
     */
    public void subscribeList(String token, int type) {
        get("subscribeList", UrlConfig.subscribeList, list(new TypeToken<List<SubscribeItem>>() {}.getType()),
                "token", token, "type", type);
    }

    /** The manager grid shows "my circles" through the same list callback as subscriptions. */
    public void interestMy(String token) {
        // Errors are reported as interestMy. Through generic erasure, m.invoke passes this
        // List<InterestBean> to a subscribeListSuccess declared for any List, so that method must
        // check its elements itself.
        send("interestMy", "subscribeList", UrlConfig.interestMy, false,
                list(new TypeToken<List<InterestBean>>() {}.getType()), "token", token);
    }

    public void subscribeDelete(String token, long id) {
        // Null parser, so subscribeDeleteSuccess gets the HttpJsonResponse without a body-code
        // check.
        post("subscribeDelete", UrlConfig.subscribeDelete, null, "token", token, "id", id);
    }

    public void subscribeAddSrp(String token, String keyword, String srpId, long groupId, String md5) {
        // The reply must be a JSON array, or parsing fails and onHttpError("subscribeAddSrp")
        // runs.
        post("subscribeAddSrp", UrlConfig.subscribeAddSrp, list(new TypeToken<List<SubscribeKeywordBack>>() {}.getType()),
                "token", token, "keyword", keyword, "srpId", srpId, "groupId", groupId, "md5", md5);
    }

    public void publicSubscribeMove(String type, String token, String ids, long groupId) {
        // STATUS parser: a body code other than 200 goes to onHttpError, and success receives null
        // as the value.
        post("publicSubscribeMove", UrlConfig.subscribeMove, STATUS,
                "type", type, "token", token, "ids", ids, "groupId", groupId);
    }

    public void updateQuitCricle(long interestId, String token) {
        post("updateQuitCricle", UrlConfig.interestQuit, null, "interestId", interestId, "token", token);
    }

    public void saveRecomentCircles(Map<String, Object> params) {
        // toArgs flattens the caller's map into pairs, and send then drops any null values as
        // usual.
        send("saveRecomentCircles", "saveRecomentCircles", UrlConfig.interestSave, true, null, toArgs(params));
    }

    public void groupList(String token) {
        get("groupList", UrlConfig.groupList, list(new TypeToken<List<Group>>() {}.getType()), "token", token);
    }

    public void groupSettingModify(String token, long groupId, String isPushMsg) {
        // A null isPushMsg leaves the parameter out of the POST entirely.
        post("groupSettingModify", UrlConfig.groupSettingModify, STATUS,
                "token", token, "groupId", groupId, "isPushMsg", isPushMsg);
    }

    // ---- user

    public void uploadUserHead(Object caller, long userId, File image) {
        // The File stays a File in the params map, which AQuery sends as an upload. The body
        // element is read as one string and passed to uploadSuccess, while errors are reported as
        // uploadUserHead.
        send("uploadUserHead", "upload", UrlConfig.uploadImage, true,
                r -> r.getBodyElement().getAsString(), "userId", userId, "image", image);
    }

    public void login(String userName, String password) {
        // A body code other than 200 routes to onHttpError("login") instead of building a User.
        post("login", UrlConfig.login, obj(User.class), "userName", userName, "password", password);
    }

    public void updateProfile(String token, String image, String name, String signature, String email) {
        // Any null field among image, name, signature and email is left out, so only non-null
        // fields are posted.
        post("updateProfile", UrlConfig.updateProfile, STATUS, "token", token, "image", image,
                "name", name, "signature", signature, "email", email);
    }

    // ---- articles

    public void shortURL(String url) {
        get("shortURL", UrlConfig.shortURL, r -> r.getBodyElement().getAsString(), "url", url);
    }

    /**
     * token and url are both encoded into the query; the body object becomes a NewsDetail.
     */
    public void newsDetail(String token, String url) {
        get("newsDetail", UrlConfig.newsDetail, obj(NewsDetail.class), "token", token, "url", url);
    }

    public void newsCount(String token, String url) {
        get("newsCount", UrlConfig.newsCount, obj(NewsCount.class), "token", token, "url", url);
    }

    public void up(String token, long newsId) {
        // Both up overloads report to upSuccess and onHttpError("up"): this one names the article
        // by id, the other by its full details.
        post("up", UrlConfig.up, null, "token", token, "newsId", newsId);
    }

    public void up(String token, String url, String title, String image, String description,
            long pubDate, String source, String keyword, String srpId) {
        // pubDate goes out as decimal text; null fields such as image or source are omitted.
        post("up", UrlConfig.up, null, "token", token, "url", url, "title", title, "image", image,
                "description", description, "pubDate", pubDate, "source", source, "keyword", keyword, "srpId", srpId);
    }

    public void favoriteAdd(String token, long newsId) {
        // Shares favoriteAddSuccess with the overload below; only the parameters differ.
        post("favoriteAdd", UrlConfig.favoriteAdd, null, "token", token, "newsId", newsId);
    }

    public void favoriteAdd(String token, String url, String title, String image, String description,
            long pubDate, String source, String keyword, String srpId) {
        post("favoriteAdd", UrlConfig.favoriteAdd, null, "token", token, "url", url, "title", title,
                "image", image, "description", description, "pubDate", pubDate, "source", source,
                "keyword", keyword, "srpId", srpId);
    }

    public void favoriteDelete(String token, String url, int dataType, long id) {
        // Both url and id are sent when non-null; dataType always goes out as text.
        post("favoriteDelete", UrlConfig.favoriteDelete, null, "token", token, "url", url,
                "dataType", dataType, "id", id);
    }

    public void share(String token, long newsId) {
        // Shares its callback names with the detailed overload below.
        post("share", UrlConfig.share, null, "token", token, "newsId", newsId);
    }

    public void share(String token, String url, String title, String image, String description,
            String pubDate, String source, String keyword, String srpId) {
        // pubDate here is already a String and is sent as given.
        post("share", UrlConfig.share, null, "token", token, "url", url, "title", title, "image", image,
                "description", description, "pubDate", pubDate, "source", source, "keyword", keyword, "srpId", srpId);
    }

    public void commentAdd(String token, String url, String content, String title, String keyword, String srpId) {
        // Null parser: commentAddSuccess checks the body code itself.
        post("commentAdd", UrlConfig.commentAdd, null, "token", token, "url", url, "content", content,
                "title", title, "keyword", keyword, "srpId", srpId);
    }

    public void shareToFriends(String token, String content, String url, String keyword, String srpId) {
        post("shareToFriends", UrlConfig.shareToFriends, null, "token", token, "content", content,
                "url", url, "keyword", keyword, "srpId", srpId);
    }

    /**
     * Null parser; ContactsListActivity reads the body array from the HttpJsonResponse itself.
     */
    public void imFriends(String token) {
        get("imFriends", UrlConfig.imFriends, null, "token", token);
    }

    public void imShare(String token, Long chatId, String news) {
        // chatId is a boxed Long, so a null id is omitted; news is the JSON text of the shared
        // item.
        post("imShare", UrlConfig.imShare, null, "token", token, "chatId", chatId, "news", news);
    }

    // ---- interest circles

    public void getRecommendCircles(String token, int pno, int psize) {
        get("getRecommendCircles", UrlConfig.recommendCircles, null, "token", token, "pno", pno, "psize", psize);
    }

    /**
     * lastId is a long here, and each value is encoded into the query.
     */
    public void getSingleCricleList(long interestId, long lastId, int pno, int psize, String token) {
        get("getSingleCricleList", UrlConfig.circlePosts, null, "interestId", interestId,
                "lastId", lastId, "pno", pno, "psize", psize, "token", token);
    }

    /**
     * Same URL as getSingleCricleList but a separate callback name, so a listener can handle
     * pull-down refresh replies on their own; lastId is an int here.
     */
    public void getSingleCricleListToPullDownRefresh(long interestId, int lastId, int pno, int psize, String token) {
        get("getSingleCricleListToPullDownRefresh", UrlConfig.circlePosts, null, "interestId", interestId,
                "lastId", lastId, "pno", pno, "psize", psize, "token", token);
    }

    public void getEssencePostList(long interestId, int pno, int psize) {
        get("getEssencePostList", UrlConfig.essencePosts, null, "interestId", interestId, "pno", pno, "psize", psize);
    }

    public void getMemberRole(String token, long interestId) {
        get("getMemberRole", UrlConfig.memberRole, null, "token", token, "interestId", interestId);
    }

    public void getMemberInfo(long memberId, long interestId, String token) {
        get("getMemberInfo", UrlConfig.memberInfo, null, "memberId", memberId, "interestId", interestId, "token", token);
    }

    public void getMemberPostList(long userId, long interestId, int pno, int psize) {
        get("getMemberPostList", UrlConfig.memberPosts, null, "userId", userId, "interestId", interestId,
                "pno", pno, "psize", psize);
    }

    public void getMyPostList(String token, long interestId, int pno, int psize) {
        get("getMyPostList", UrlConfig.myPosts, null, "token", token, "interestId", interestId,
                "pno", pno, "psize", psize);
    }

    public void setbgimg(long memberId, String url) {
        post("setbgimg", UrlConfig.setBgImg, null, "memberId", memberId, "url", url);
    }

    public void getPostsList(long postsId, long userId, int pno) {
        get("getPostsList", UrlConfig.postReplies, null, "postsId", postsId, "userId", userId, "pno", pno);
    }

    public void getPostsExtraInfo(String token, long postsId) {
        get("getPostsExtraInfo", UrlConfig.postInfo, null, "token", token, "postsId", postsId);
    }

    public void readNewsDetail(String url, boolean ugc) {
        // GET to the caller's URL with ugc set to 1 for true and 0 for false; RAW gives
        // readNewsDetailSuccess the reply text with no JSON parsing and no body-code check.
        send("readNewsDetail", "readNewsDetail", url, false, RAW, "ugc", ugc ? 1 : 0);
    }

    public void getToTop(long postsId, String token, int days) {
        // Shares its URL with cancleTotop; the days value carries the choice.
        post("getToTop", UrlConfig.postTop, null, "postsId", postsId, "token", token, "days", days);
    }

    public void cancleTotop(long postsId, String token) {
        // Posts to the same URL as getToTop with days 0; the two differ only in that value and in
        // their callback names.
        post("cancleTotop", UrlConfig.postTop, null, "postsId", postsId, "token", token, "days", 0);
    }

    public void getPrime(long postsId, String token) {
        // prime 1 here and 0 in canclePrime, both to the same URL.
        post("getPrime", UrlConfig.postPrime, null, "postsId", postsId, "token", token, "prime", 1);
    }

    public void canclePrime(long postsId, String token) {
        post("canclePrime", UrlConfig.postPrime, null, "postsId", postsId, "token", token, "prime", 0);
    }

    public void deletePosts(long postsId, String token) {
        post("deletePosts", UrlConfig.postDelete, null, "postsId", postsId, "token", token);
    }

    public void deleteComment(String replyId, String token) {
        // replyId is a String, so a null id leaves the parameter out.
        post("deleteComment", UrlConfig.replyDelete, null, "replyId", replyId, "token", token);
    }

    public void getPraisePostCount(String token, long postsId) {
        post("getPraisePostCount", UrlConfig.postPraise, null, "token", token, "postsId", postsId);
    }

    public void getCollectCount(String token, long postsId, int dataType, String version) {
        // collect 1 here and 0 in cancelCollect, with the same URL and other fields.
        post("getCollectCount", UrlConfig.postCollect, null, "token", token, "postsId", postsId,
                "dataType", dataType, "version", version, "collect", 1);
    }

    public void cancelCollect(String token, long postsId, int dataType, String version) {
        post("cancelCollect", UrlConfig.postCollect, null, "token", token, "postsId", postsId,
                "dataType", dataType, "version", version, "collect", 0);
    }

    public void getAtMePostList(String token, long interestId, int pno, int psize) {
        get("getAtMePostList", UrlConfig.atMePosts, null, "token", token, "interestId", interestId,
                "pno", pno, "psize", psize);
    }

    public void getCircleMemberList(String token, long interestId) {
        get("getCircleMemberList", UrlConfig.circleMembers, null, "token", token, "interestId", interestId);
    }

    public void getInterestList(String token, long interestId) {
        get("getInterestList", UrlConfig.circleRelated, null, "token", token, "interestId", interestId);
    }

    // ---- sending and answering

    private static Parser list(final Type t) {
        // Gson fills the given generic list type from the body array; a missing array or a shape
        // mismatch throws inside answer's try and becomes onHttpError.
        return r -> GSON.fromJson(r.getBodyArray(), t);
    }

    private static Parser obj(final Class<?> c) {
        // Same as list but for a single body object, mapped onto the given class.
        return r -> GSON.fromJson(r.getBodyElement(), c);
    }

    private static Object[] toArgs(Map<String, Object> params) {
        // Two slots per entry, name then value, in the map's iteration order; for example, {a=1,
        // b=null} gives [a, 1, b, null], and send later drops b.
        Object[] a = new Object[params.size() * 2];
        int i = 0;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            a[i++] = e.getKey();
            a[i++] = e.getValue();
        }
        return a;
    }

    private void get(String name, String url, Parser p, Object... kv) {
        // The same string serves as error name and callback prefix; only interestMy,
        // uploadUserHead and saveRecomentCircles call send directly.
        send(name, name, url, false, p, kv);
    }

    private void post(String name, String url, Parser p, Object... kv) {
        send(name, name, url, true, p, kv);
    }

    /** kv holds parameter names and values in turn; null values are left out. */
    private void send(final String name, final String callback, String url, boolean post,
            final Parser p, Object... kv) {
        // Filled only for POST; GET puts everything into the query instead.
        Map<String, Object> params = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder(url);
        // Walks the pairs; a trailing key without a value is skipped because i + 1 must be in
        // range.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Empty strings are still sent; only null drops a parameter.
            if (kv[i + 1] == null) continue;
            if (post) {
                // Keys must be Strings or the cast throws; Files stay File objects, and every
                // other value becomes String.valueOf text, so 5L becomes "5" and true becomes
                // "true".
                params.put((String) kv[i], kv[i + 1] instanceof File ? kv[i + 1] : String.valueOf(kv[i + 1]));
            } else {
                // Uses '?' before the first parameter when the URL has none yet and '&' after it;
                // for example, "list?a=1" with start 20 becomes "list?a=1&start=" followed by the
                // encoded 20. Only the value is encoded; the key is appended as it is.
                query.append(query.indexOf("?") < 0 ? '?' : '&').append(kv[i]).append('=')
                        .append(StringUtils.enCodeRUL(String.valueOf(kv[i + 1])));
            }
        }
        AjaxCallback<String> cb = new AjaxCallback<String>() {
            @Override
            public void callback(String u, String text, AjaxStatus status) {
                // name and callback are captured here, so the reply is reported under the
                // request's name and routed to callback + "Success".
                answer(name, callback, text, status, p);
            }
        };
        // The reply is read as String so that answer can choose between raw text and JSON.
        cb.url(query.toString()).type(String.class);
        if (post) {
            // Setting params is what makes AQuery send a POST; for GET the map stays unused.
            cb.params(params);
        }
        // Asynchronous: the result returns later through the callback to answer.
        aq.ajax(cb);
    }

    private void answer(String name, String callback, String text, AjaxStatus status, Parser p) {
        Object value;
        try {
            // A null body or any HTTP code other than 200 fails before any parsing; the exception
            // only serves to jump to the error branch.
            if (text == null || status.getCode() != 200) {
                throw new IllegalStateException("HTTP " + status.getCode());
            }
            // Identity check: only the RAW constant skips JSON.
            if (p == RAW) {
                value = text;
            } else {
                // The HttpJsonResponse constructor receives the raw text, so if it throws on a
                // body it cannot handle, that also takes the error branch.
                HttpJsonResponse r = new HttpJsonResponse(text);
                // The body code is checked only for non-null parsers; with a null parser the
                // listener gets the HttpJsonResponse as it is and must call getCode itself.
                if (p != null && r.getCode() != 200) {
                    throw new IllegalStateException("status " + r.getCode());
                }
                // With a null parser the value is the HttpJsonResponse itself; otherwise it is the
                // parser's result, which is null for STATUS.
                value = p == null ? r : p.parse(r);
            }
        } catch (Exception e) {
            // A listener that does not implement IHttpListener never hears of a failure.
            if (listener instanceof IHttpListener) {
                ((IHttpListener) listener).onHttpError(name, status);
            }
            return;
        }
        // Runs outside the try, so an exception from the success method is not turned into
        // onHttpError and propagates out of the AQuery callback.
        callSuccess(callback + "Success", value, status);
    }

    private void callSuccess(String method, Object value, AjaxStatus status) {
        // getMethods returns public methods, inherited ones included, in no fixed order: XSuccess
        // must be public, and when it is overloaded, which version runs is not predictable. When
        // no method matches, the reply is dropped silently.
        for (Method m : listener.getClass().getMethods()) {
            if (!m.getName().equals(method)) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Arguments are chosen by type: each AjaxStatus parameter gets the status and
                // every other parameter gets the value, so imShareSuccess(HttpJsonResponse,
                // AjaxStatus) receives (response, status).
                args[i] = types[i] == AjaxStatus.class ? status : value;
            }
            try {
                m.invoke(listener, args);
            } catch (InvocationTargetException e) {
                // Unwraps exceptions thrown inside the success method: runtime ones are rethrown
                // as they are, and checked ones are wrapped once.
                Throwable t = e.getCause();
                throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
            } catch (Exception e) {
                // Reflection failures, such as an argument type mismatch, become RuntimeException.
                throw new RuntimeException(e);
            }
            // Stops at the first method with the right name, whatever its parameters.
            return;
        }
    }
}
