/*
 * Central place for toasts and screen launches in the circle feature. Every publish-related launch
 * builds its Intent through publishIntent, which targets SelfCreateActivity and tags it with
 * interest_id and publish_type. That activity tells posting, replying, forwarding and sharing
 * apart by the type number.
 */
package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.circle.activity.PostsActivity;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.model.ShareContent;

/**
 * 兴趣圈各页面之间的跳转和提示；发帖、回复、转发、分享都进入发布页
 */
public class UIHelper {
    /**
     * Request code for showPublish and showCommentPage; the other launches use startActivity and
     * return no result.
     */
    public static final int REQUEST_PUBLISH = 0x700;

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id rather than text.
     */
    public static void ToastMessage(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showPostsDetail(Activity activity, CricleResponseResultItem item) {
        // A null item opens nothing.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, PostsActivity.class);
        intent.putExtra("CricleResponseResultItem", item);
        activity.startActivity(intent);
    }

    /**
     * publish_type: 1发帖 2编辑 3回帖 4回复楼层
     */
    public static void showPublish(Activity activity, Posts posts, long interest_id, int publish_type) {
        Intent intent = publishIntent(activity, interest_id, publish_type);
        intent.putExtra("posts", posts);
        activity.startActivityForResult(intent, REQUEST_PUBLISH);
        // The slide-in animation applies only here; the other launches keep the default
        // transition.
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /** 把帖子转发到兴趣圈 */
    public static void showImFriend(Activity activity, long interest_id, boolean isForward, String imageUrl,
                                    String content, Posts posts, int interest_type, boolean fromPosts) {
        // Type 5, the forward case, lies outside the 1 to 4 range listed for showPublish.
        Intent intent = publishIntent(activity, interest_id, 5);
        intent.putExtra("posts", posts);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("content", content);
        intent.putExtra("interest_type", interest_type);
        activity.startActivity(intent);
    }

    /** 把帖子分享到精华区 */
    public static void showPostsFriend(Activity activity, long posts_id, String token, long interest_id) {
        // Type 6; the post is identified by posts_id and token rather than by a Posts object.
        Intent intent = publishIntent(activity, interest_id, 6);
        intent.putExtra("posts_id", posts_id);
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    /** 把新闻分享到兴趣圈 */
    public static void shareToInterest(Activity activity, ShareContent content) {
        // Type 7, always sent with interest id 0.
        Intent intent = publishIntent(activity, 0, 7);
        intent.putExtra("shareContent", content);
        activity.startActivity(intent);
    }

    /** 帖子或楼层的回复 */
    public static void showCommentPage(Activity activity, Posts posts, boolean isAdmin, long interest_id,
                                       String nickname, String image, long mblog_userId, int role) {
        // Uses type 4 and adds isAdmin, nickname, image, mblog_userId and role on top of the post.
        Intent intent = publishIntent(activity, interest_id, 4);
        intent.putExtra("posts", posts);
        intent.putExtra("isAdmin", isAdmin);
        intent.putExtra("nickname", nickname);
        intent.putExtra("image", image);
        intent.putExtra("mblog_userId", mblog_userId);
        intent.putExtra("role", role);
        activity.startActivityForResult(intent, REQUEST_PUBLISH);
    }

    /**
     * Shared by every publish launch, so interest_id and publish_type are always present on the
     * SelfCreateActivity Intent.
     */
    private static Intent publishIntent(Activity activity, long interest_id, int publish_type) {
        Intent intent = new Intent(activity, SelfCreateActivity.class);
        intent.putExtra("interest_id", interest_id);
        intent.putExtra("publish_type", publish_type);
        return intent;
    }
}
