/*
 * Renders each reply floor under a post: avatar, nickname (with the poster suffix when the writer
 * is the post's author), floor number, time, text, an optional voice button and a reply button.
 * Each click listener captures that row's Posts object. The avatar opens the writer's card, play
 * starts a shared media player, and reply opens the comment page. The comment page also receives
 * the viewer's role, admin flag, nickname and avatar, which are set through the setters. The list
 * is the caller's own, so changes to it show after notifyDataSetChanged.
 */
package com.veldania.souyue.circle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.circle.activity.CircleVCardActivity;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.Voice;
import com.veldania.souyue.utils.SYMediaplayer;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

/**
 * 帖子详情里主帖下面的各楼层
 */
public class ListViewPostsAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Posts> postsList;
    /**
     * User id of the main post's author; a floor with the same user id gets the poster suffix, and
     * it is also passed on to the comment page.
     */
    private final long mblog_userId;
    private final long interest_id;
    private final AQuery aq;
    /**
     * The role and admin flag are read when reply is tapped, so a change made through the setters
     * also applies to rows already on screen.
     */
    private int role;
    private boolean isAdmin;
    private String nickname;
    private String image;
    /**
     * Created on the first play tap and then reused for every row; getAudio returns null until
     * then.
     */
    private SYMediaplayer audio;

    public ListViewPostsAdapter(Activity activity, List<Posts> postsList, long mblog_userId,
                                long interest_id, int role) {
        this.activity = activity;
        this.postsList = postsList;
        this.mblog_userId = mblog_userId;
        this.interest_id = interest_id;
        this.role = role;
        aq = new AQuery(activity);
    }

    public SYMediaplayer getAudio() {
        return audio;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /** 当前用户在本圈的昵称和头像，回复楼层时带给评论页 */
    public void setNickeName(String nickname, String image) {
        this.nickname = nickname;
        this.image = image;
    }

    @Override
    public int getCount() {
        return postsList.size();
    }

    @Override
    public Object getItem(int position) {
        return postsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset for the current post to keep nothing
        // from the row's previous use.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.circle_posts_list_item, null);
        }
        final Posts posts = postsList.get(position);
        ImageView head = (ImageView) convertView.findViewById(R.id.head_photo);
        // The default head is set first so that a recycled row whose post has no image url does
        // not keep the previous avatar; AQuery then loads the url over it with the memory and file
        // cache flags on.
        head.setImageResource(R.drawable.circle_default_head);
        if (!TextUtils.isEmpty(posts.getImage_url())) {
            aq.id(head).image(posts.getImage_url(), true, true);
        }
        // The listener is replaced on every bind so that it opens the card for this row's writer;
        // the background image and signature are sent empty.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CircleVCardActivity.class);
                intent.putExtra("user_id", posts.getUser_id());
                intent.putExtra("interest_id", interest_id);
                intent.putExtra("nickname", posts.getNickname());
                intent.putExtra("image", posts.getImage_url());
                intent.putExtra("bg_image", "");
                intent.putExtra("signature", "");
                activity.startActivity(intent);
            }
        });
        String name = posts.getNickname();
        // For example, nickname "abc" written by the post's author shows as "abc(楼主)".
        if (posts.getUser_id() == mblog_userId) {
            name += "(楼主)";
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        ((TextView) convertView.findViewById(R.id.floor)).setText(posts.getFloor_num() + "楼");
        ((TextView) convertView.findViewById(R.id.time)).setText(StringUtils.convertDate(posts.getCreate_time()));
        ((TextView) convertView.findViewById(R.id.content)).setText(posts.getContent());

        final ImageButton play = (ImageButton) convertView.findViewById(R.id.list_audio_play_1);
        // The voice url is wrapped in a Voice inside a Comment and set as the button's tag; play
        // receives the button and the row position.
        if (StringUtils.isNotEmpty(posts.getVoice())) {
            Comment comment = new Comment();
            Voice voice = new Voice();
            voice.url_$eq(posts.getVoice());
            comment.voice_$eq(voice);
            play.setTag(comment);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getInstance is called only on the first tap, and the result is kept for
                    // later taps.
                    if (audio == null) {
                        audio = SYMediaplayer.getInstance(activity);
                    }
                    audio.play(play, position);
                }
            });
        } else {
            // GONE rather than left as is, so a recycled row from a voice post does not keep its
            // button.
            play.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read at tap time, so the setters take effect without rebinding
                // rows.
                UIHelper.showCommentPage(activity, posts, isAdmin, interest_id, nickname, image,
                        mblog_userId, role);
            }
        });
        return convertView;
    }
}
