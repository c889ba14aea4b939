package com.veldania.souyue.net;

/**
 * The app server's URLs. HOST comes from the system property "souyue.server" (default
 * http://127.0.0.1:8765/), which points the app at its server.
 */
public class UrlConfig {
    public static final String HOST = host();

    /** Preferences key of the system news URL. */
    public static final String HOMP_PAGE_URL = "homePageUrl";

    public static final String slidingmenu = HOST + "webdata/slidingmenu.groovy";
    public static final String interestGroup = HOST + "webdata/interest.group.groovy";
    public static final String subscibe = HOST + "webdata/subscribe.groupkeyword.groovy";
    public static final String subrssList = HOST + "webdata/subscribe.rss.list.groovy";
    public static final String searchResult = HOST + "webdata/search.result.groovy";
    static final String circleMenu = HOST + "webdata/interest.menu.groovy";
    static final String integral = HOST + "webdata/integral.groovy";
    static final String addClientId = HOST + "webdata/clientid.add.groovy";
    static final String token = HOST + "webdata/token.groovy";
    static final String subscribeList = HOST + "webdata/subscribe.list.groovy";
    static final String interestMy = HOST + "webdata/interest.my.groovy";
    static final String subscribeDelete = HOST + "webdata/subscribe.delete.groovy";
    static final String subscribeAddSrp = HOST + "webdata/subscribe.add.srp.groovy";
    static final String subscribeMove = HOST + "webdata/subscribe.move.groovy";
    static final String interestQuit = HOST + "webdata/interest.quit.groovy";
    static final String interestSave = HOST + "webdata/interest.save.groovy";
    static final String groupList = HOST + "webdata/group.list.groovy";
    static final String groupSettingModify = HOST + "webdata/group.setting.modify.groovy";
    static final String uploadImage = HOST + "webdata/upload.image.groovy";
    static final String updateProfile = HOST + "webdata/user.update.groovy";
    static final String login = HOST + "webdata/user.login.groovy";
    static final String shortURL = HOST + "webdata/shorturl.groovy";
    static final String newsDetail = HOST + "webdata/news.detail.groovy";
    static final String newsCount = HOST + "webdata/news.count.groovy";
    static final String up = HOST + "webdata/up.groovy";
    static final String favoriteAdd = HOST + "webdata/favorite.add.groovy";
    static final String favoriteDelete = HOST + "webdata/favorite.delete.groovy";
    static final String share = HOST + "webdata/share.groovy";
    static final String commentAdd = HOST + "webdata/comment.add.groovy";
    static final String shareToFriends = HOST + "webdata/share.friends.groovy";
    static final String imFriends = HOST + "webdata/im.friends.groovy";
    static final String imShare = HOST + "webdata/im.share.groovy";
    static final String recommendCircles = HOST + "webdata/interest.recommend.groovy";
    static final String circlePosts = HOST + "webdata/interest.posts.groovy";
    static final String essencePosts = HOST + "webdata/interest.essence.posts.groovy";
    static final String memberRole = HOST + "webdata/interest.member.role.groovy";
    static final String memberInfo = HOST + "webdata/interest.member.info.groovy";
    static final String memberPosts = HOST + "webdata/interest.member.posts.groovy";
    static final String myPosts = HOST + "webdata/interest.my.posts.groovy";
    static final String setBgImg = HOST + "webdata/interest.member.bg.groovy";
    static final String postReplies = HOST + "webdata/interest.post.replies.groovy";
    static final String postInfo = HOST + "webdata/interest.post.info.groovy";
    static final String postTop = HOST + "webdata/interest.post.top.groovy";
    static final String postPrime = HOST + "webdata/interest.post.prime.groovy";
    static final String postDelete = HOST + "webdata/interest.post.delete.groovy";
    static final String replyDelete = HOST + "webdata/interest.reply.delete.groovy";
    static final String postPraise = HOST + "webdata/interest.post.praise.groovy";
    static final String postCollect = HOST + "webdata/interest.post.collect.groovy";
    static final String circleMembers = HOST + "webdata/interest.members.groovy";
    static final String atMePosts = HOST + "webdata/interest.atme.posts.groovy";
    static final String circleRelated = HOST + "webdata/interest.related.groovy";

    private static String host() {
        String h = System.getProperty("souyue.server", "http://127.0.0.1:8765/");
        return h.endsWith("/") ? h : h + "/";
    }
}
