/*
 * Shows one circle post with its replies, and lets the user praise, collect, reply to and share
 * it, while admins can also pin, feature, edit or delete it. onCreate reads the
 * CricleResponseResultItem extra, builds the views and sends four requests: short URL, member
 * role, first page of posts, and extra info. Each result comes back through the matching
 * "...Success" callback, or through onHttpError on failure. The first item of page one becomes the
 * main post drawn in the list header; later items feed the adapter, and scrolling onto the footer
 * fetches the next page. On leaving, finishWithResult rebuilds a summary item and broadcasts it
 * under ACTION_NEW_POST when hasChangeed is set.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.PickerMethod;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.adapter.ListViewPostsAdapter;
import com.veldania.souyue.circle.model.CircleMemberItem;
import com.veldania.souyue.circle.model.CricleResponseResult;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.model.Reply;
import com.veldania.souyue.circle.ui.UIHelper;
import com.veldania.souyue.circle.util.TextViewUtil;
import com.veldania.souyue.circle.view.CircleShareMenuDialog;
import com.veldania.souyue.content.IShareContentProvider;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.module.Voice;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.CommonStringsUtils;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByRenren;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.trade.util.IntentHelper;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.SYMediaplayer;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostsActivity extends BaseActivity implements View.OnClickListener,
		IHttpListener, PickerMethod, IShareContentProvider, JavascriptInterface.ImagesListener {

	public static final int DELETE_RESULT_CODE = 2;
	public static final int TOP_PRIME_RESULT_CODE = 1;

	private long interest_id;
	private CricleResponseResultItem intentData;
	private TextView edit, delete, reply, content, name, time, floor, title;
	private ImageButton goBack;
	private ListViewPostsAdapter adapter;
	private AQuery aquery;
	private Posts mainPosts;
	private ImageView head_photo;
	private String utype;
	private String token;

	/**
	 * Comes from the member-role response and is true only for role 1; it gates the admin menu
	 * button and each header reply's delete icon.
	 */
	private boolean isAdmin;
	private long mblog_userId, posts_id;
	/**
	 * isAdminSuccess and isPostsListSuccess let whichever of the role and list callbacks arrives
	 * second set btn_option's visibility. isFromLogin tells onResume to reload after a login
	 * detour.
	 */
	private boolean isAdminSuccess, isPostsListSuccess, isFromLogin;
	private Http http;
	private ListView listView;
	private LinearLayout layout;
	private ListView listViewMenu;
	private RelativeLayout ding_layout;
	private TextView ding_count;
	private int type;
	private ViewGroup toTopView;
	private String titleStr;
	private Dialog showDialog;
	private PopupWindow popupWindow;
	/**
	 * Menu labels for the four combinations of isJiaJing and isToTop, picked by showList; entry N
	 * always matches case N in the popup's click handler.
	 */
	private String[] title0 = { "置顶", "加精", "编辑", "删除" };
	private String[] title1 = { "取消置顶", "加精", "编辑", "删除" };
	private String[] title2 = { "置顶", "取消加精", "编辑", "删除" };
	private String[] title3 = { "取消置顶", "取消加精", "编辑", "删除" };

	private String nickname;
	private String image;
	private int role, is_bantalk;

	/**
	 * isJiaJing and isToTop are flipped as soon as the admin sends a request. The matching success
	 * callback or onHttpError flips them back when the server refuses.
	 */
	private boolean isJiaJing = false;
	private boolean isToTop = false;
	private int topTopDays = 0;
	/**
	 * Next page number to request. It starts at 1 and advances only after a non-empty page, so
	 * page 1 is the one whose first item is the main post.
	 */
	private int pno = 1;
	/**
	 * Adapter position of the last visible row, counting the header as position 0; the scroll
	 * listener compares it with the footer's position.
	 */
	private int visibleLast = 0;
	private int visibleCount = 0;
	/**
	 * Set once a page comes back with fewer than 5 items; getPostsList then stops requesting, and
	 * onActivityResult appends a new reply locally.
	 */
	private boolean isLoadAll = false;
	private View headerView;
	private View footerView;
	private LinearLayout ll_no_data;

	private ImageButton btn_option;
	private LinearLayout circle_bottom_bar;// 底部bar
	private LinearLayout layout_image; // 引用帖子和长微博的图片区
	private LinearLayout layout_voice; // 语音实现

	// 评论或者转发
	private LinearLayout layout_reply;
	private LinearLayout layout_reply_1;
	private TextView reply_content_1;
	private TextView reply_time_1;
	private ImageView reply_delete_1;
	private LinearLayout layout_reply_voice_1;
	private ImageButton list_audio_play_1;
	private TextView audio_length_1;
	private LinearLayout layout_reply_2;
	private TextView reply_content_2;
	private TextView reply_time_2;
	private ImageView reply_delete_2;
	private LinearLayout layout_reply_voice_2;
	private ImageButton list_audio_play_2;
	private TextView audio_length_2;
	private LinearLayout layout_reply_more;

	private List<String> post_image;
	private String brief;

	private ImageButton collect_imagebutton;
	private ImageButton share_imagebutton;
	private ImageButton follow_post_imagebutton;
	private TextView tvFriend;
	private boolean isCollect = false;
	private ImageLoader imageLoader;
	private Bitmap imageBitmap;
	private String srpId;
	private String keyword = "";
	private CircleShareMenuDialog mCircleShareMenuDialog;
	private SsoHandler mSsoHandler;
	private String imageUrl = "";
	private boolean isPrimeTmp;
	private boolean isToTopTmp;
	/**
	 * top, prime and has_praised record which changes finishWithResult must broadcast; primeStatus
	 * and topStatus hold the server's 0/1 values for gotoInterestCircle.
	 */
	private boolean top;
	private boolean prime;
	private boolean has_praised;
	private int primeStatus;
	private int topStatus;
	private String blogShareUrl;
	private CustomWebView webView_content;
	private int dataType = 2;
	private SYMediaplayer audio;
	public List<String> imageUrls;
	private ProgressBarHelper progress;
	private View prize;
	private TextView tv_prize;
	private int point;
	/**
	 * Every broadcast in setBroadEvent depends on this; it is seeded from isNew and set by each
	 * successful pin, feature or praise.
	 */
	private boolean hasChangeed = false;
	/**
	 * Reply whose delete request is pending, read back by deleteCommentSuccess to find which row
	 * to drop.
	 */
	private Reply removingReply;
	private boolean isNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_posts);
		utype = SYUserManager.getInstance().getUserType();
		token = SYUserManager.getInstance().getToken();
		// Without this extra only a toast is shown, and no requests, listeners or views are set
		// up.
		intentData = (CricleResponseResultItem) getIntent().getSerializableExtra(
						"CricleResponseResultItem");
		titleStr = getIntent().getStringExtra("title");
		// data parser
		if (intentData == null) {
			SouYueToast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
		} else {
			isNew = getIntent().getBooleanExtra("isNew", false);
			// Seeding hasChangeed from isNew means a freshly published post is always broadcast
			// when the user leaves.
			hasChangeed = isNew;
			
			// A default of -1 keeps the points banner hidden, because initView shows it only for
			// values above zero.
			point = getIntent().getIntExtra("point", -1);
			interest_id = intentData.getInterest_id();
			posts_id = intentData.getBlog_id();
			mblog_userId = intentData.getUser_id();
			isCollect = intentData.isCollect();
			brief = intentData.getTitle();
			// logic code
			http = new Http(this);
			aquery = new AQuery(this);
			audio = SYMediaplayer.getInstance(this);
			isAdminSuccess = false;
			isPostsListSuccess = false;
			isFromLogin = false;
			// The views must exist before the requests below, since their callbacks write into
			// them and the touch listener uses prize.
			initToTopLayout();
			initView();
			getShortUrl();
			getIsAdmin();
			getPostsList();
			getPostExtraInfo();
			// While the points banner is showing, the first touch on the list only hides it and
			// consumes the event, so that touch neither scrolls nor selects a row.
			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (prize.getVisibility() == View.VISIBLE){
						prize.setVisibility(View.GONE);
						return true;
					}
					return false;
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFromLogin is set when follow-post sent a logged-out user to login; on return, role,
		// posts and extra info are requested again.
		if(isFromLogin){
			getIsAdmin();
			getPostsList();
			getPostExtraInfo();
		}
		// Cleared on every resume, so only the first resume after the login detour triggers a
		// reload.
		isFromLogin = false;
	}

	/**
	 * 获取短域名
	 */
	private void getShortUrl() {
		// Builds the full share page address for this post and circle; shortURLSuccess stores the
		// shortened result in blogShareUrl, and loadData does nothing until it is set.
		String oriUrl = UrlConfig.HOST
				+ "webdata/interest.share.groovy?blogId=" + posts_id
				+ "&interestId=" + interest_id
				+ CommonStringsUtils.getUrlAppendIgId();
		http.shortURL(oriUrl);
	}

	public void shortURLSuccess(String url) {
		blogShareUrl = url;
	}

	private void initView() {
		progress = new ProgressBarHelper(this, null);
		// The retry action on the loading and error view repeats the posts request for the current
		// pno.
		progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				getPostsList();
			}
		});
		progress.showLoading();
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		goBack = (ImageButton) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);
		activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
		btn_option = (ImageButton) findViewById(R.id.btn_option);
		btn_option.setVisibility(View.GONE);
		btn_option.setOnClickListener(this);

		headerView = getLayoutInflater().inflate(
				R.layout.circle_posts_header, null);
		prize = headerView.findViewById(R.id.prizeLayout);
		tv_prize = ((TextView) headerView.findViewById(R.id.posts_prize));
		// Example: a point extra of 10 shows the banner with 10 in its text; 0 or the default -1
		// hides it.
		if (point > 0) {
			prize.setVisibility(View.VISIBLE);
			tv_prize.setText("您通过“发布原创”获得" + point + "个积分");
		} else {
			prize.setVisibility(View.GONE);
		}
		
		footerView = getLayoutInflater().inflate(
				R.layout.ent_refresh_footer, null);
		title = (TextView) headerView.findViewById(R.id.title);
		if (title != null) {
			title.setText(titleStr + "吧");
		}

		head_photo = (ImageView) headerView.findViewById(R.id.head_photo);
		name = (TextView) headerView.findViewById(R.id.name);
		time = (TextView) headerView.findViewById(R.id.time);
		floor = (TextView) headerView.findViewById(R.id.floor);

		content = (TextView) headerView.findViewById(R.id.content);
		webView_content = (CustomWebView) headerView.findViewById(R.id.webView_content);
		// JavaScript is on so the loaded article can report its image list through
		// setImagesListener (setImages) and raise showimage links.
		webView_content.getSettings().setJavaScriptEnabled(true);
		setWebViewClient();
		webView_content.getSettings().setLoadsImagesAutomatically(true);
		webView_content.getSettings().setBuiltInZoomControls(false);
		webView_content.getSettings().setSupportZoom(false); 
		webView_content.getSettings().setUseWideViewPort(false); 
		webView_content.setImagesListener(this);
		
		layout_image = (LinearLayout) headerView
				.findViewById(R.id.layout_image);
		layout_voice = (LinearLayout) headerView
				.findViewById(R.id.layout_voice);

		edit = (TextView) headerView.findViewById(R.id.edit);
		delete = (TextView) headerView.findViewById(R.id.delete);
		reply = (TextView) headerView.findViewById(R.id.reply);
		tvFriend = (TextView) headerView.findViewById(R.id.tv_friend);
		edit.setOnClickListener(this);
		delete.setOnClickListener(this);
		reply.setOnClickListener(this);
		collect_imagebutton = (ImageButton) findViewById(R.id.collect_imagebutton);
		collect_imagebutton.setOnClickListener(this);
		ding_layout = (RelativeLayout) findViewById(R.id.ding_layout);
		ding_layout.setOnClickListener(this);
		ding_count = (TextView) findViewById(R.id.ding_count);
		ding_imagebutton = (ImageButton) findViewById(R.id.ding_imagebutton);
		follow_post_imagebutton = (ImageButton) findViewById(R.id.follow_post_imagebutton);
		follow_post_imagebutton.setOnClickListener(this);
		share_imagebutton = (ImageButton) findViewById(R.id.share_imagebutton);
		share_imagebutton.setOnClickListener(this);
		// Sharing stays unfocusable until the first posts page arrives, where getPostsListSuccess
		// makes it focusable again.
		share_imagebutton.setFocusable(false);
		circle_bottom_bar = (LinearLayout) findViewById(R.id.ll_circle_post_bottom_bar);
		listView = (ListView) findViewById(R.id.listView);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		// The adapter shares this list, so later pages and results change it in place and then
		// call notifyDataSetChanged.
		postsList = new ArrayList<Posts>();
		adapter = new ListViewPostsAdapter(this, postsList, mblog_userId,
				interest_id, role);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount covers only the replies. With the header at position 0, the footer sits
				// at getCount()+1; for 10 replies that is 11.
				int itemsLastIndex = adapter.getCount(); // 数据集最后一项的索引
				if (itemsLastIndex < 0) {
					return;
				}
				int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
				// Loads the next page only when scrolling has stopped with the footer as the last
				// visible row. needLoad is cleared first so repeated idle events don't send
				// duplicate requests before the page arrives.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLast == lastIndex && needLoad) {
					needLoad = false;
					getPostsList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				// Example: first visible row 5 and 7 rows on screen gives visibleLast 11.
				visibleLast = firstVisibleItem + visibleItemCount - 1;
			}
		});

		initMblogRelayView();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Binds the header's preview of up to two replies and the "more" row, which opens the full
	 * comment page.
	 */
	private void initMblogRelayView() {
		layout_reply = (LinearLayout) headerView.findViewById(R.id.layout_reply);
		layout_reply_1 = (LinearLayout) headerView
				.findViewById(R.id.layout_reply_1);
		layout_reply_2 = (LinearLayout) headerView
				.findViewById(R.id.layout_reply_2);
		layout_reply_more = (LinearLayout) headerView
				.findViewById(R.id.layout_reply_more);
		layout_reply_more.setOnClickListener(this);

		reply_content_1 = (TextView) headerView
				.findViewById(R.id.reply_content_1);
		reply_content_2 = (TextView) headerView
				.findViewById(R.id.reply_content_2);
		reply_time_1 = (TextView) headerView.findViewById(R.id.reply_time_1);
		reply_time_2 = (TextView) headerView.findViewById(R.id.reply_time_2);
		reply_delete_1 = (ImageView) headerView
				.findViewById(R.id.reply_delete_1);
		reply_delete_2 = (ImageView) headerView
				.findViewById(R.id.reply_delete_2);
		layout_reply_voice_1 = (LinearLayout) headerView
				.findViewById(R.id.layout_reply_voice_1);
		layout_reply_voice_2 = (LinearLayout) headerView
				.findViewById(R.id.layout_reply_voice_2);
		list_audio_play_1 = (ImageButton) headerView
				.findViewById(R.id.list_audio_play_1);
		list_audio_play_2 = (ImageButton) headerView
				.findViewById(R.id.list_audio_play_2);
		audio_length_1 = (TextView) headerView
				.findViewById(R.id.audio_length_1);
		audio_length_2 = (TextView) headerView
				.findViewById(R.id.audio_length_2);
	}

	/**
	 * Broadcasts resultType 3 with an item that holds only the blog id, then finishes. Unlike
	 * setBroadEvent this ignores hasChangeed, since a deletion must always reach listeners.
	 */
	private void finishWithDelete() {
		Intent data = new Intent();
		result_type = 3;
		data.setAction("ACTION_NEW_POST");
		CricleResponseResultItem item_delete = new CricleResponseResultItem();
		item_delete.setBlog_id(posts_id);
		data.putExtra("resultType", result_type);
		data.putExtra("ACTION_KEY_RESPONSEITEM", item_delete);
		sendBroadcast(data);
		finish();
	}

	/* 置顶Menu 相关 ***/
	private void initToTopLayout() {
		// The pin duration sheet is inflated once and reused; showAlert detaches it from its old
		// dialog each time it is shown.
		toTopView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.circle_totop_menu, null, false);
		TextView textView_cancel = (TextView) toTopView
				.findViewById(R.id.textView_cancel);
		TextView textView_forver = (TextView) toTopView
				.findViewById(R.id.textView_totop_forver);
		TextView textView_one_day = (TextView) toTopView
				.findViewById(R.id.textView_totop_oneday);
		TextView textView_one_week = (TextView) toTopView
				.findViewById(R.id.textView_totop_oneweek);
		textView_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();
				// Menu item 0 already flipped isToTop before this sheet opened, so cancelling
				// restores it.
				isToTop = !isToTop;
			}
		});
		textView_forver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();
				// The day code sent with the pin request is 1, 2 or 3 for the one-day, one-week
				// and forver buttons.
				topTopDays = 3;
				http.getToTop(posts_id,
						SYUserManager.getInstance().getToken(), topTopDays);
			}
		});
		textView_one_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topTopDays = 1;
				showDialog.dismiss();
				http.getToTop(posts_id,
						SYUserManager.getInstance().getToken(), topTopDays);
			}
		});
		textView_one_week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();
				topTopDays = 2;
				http.getToTop(posts_id,
						SYUserManager.getInstance().getToken(), topTopDays);
			}
		});
	}

	/**
	 * Called from the option button with x at two-thirds of the screen width. On a 1080-pixel
	 * screen, x is 720 and the popup is 360 wide, so it reaches the right edge.
	 */
	public void showPopupWindow( int x, int y) {

		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.circle_dialog, null);
		listViewMenu = (ListView) layout.findViewById(R.id.circle_dialog);
		// The labels must be chosen before the popup shows, so they reflect the current pin and
		// feature flags.
		showList();
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is one third of the screen width, and as tall as its content.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.circle_posts),
				Gravity.LEFT | Gravity.TOP, x, y);

		listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// If not pinned, a duration must be picked first, so the request is sent from
					// the sheet; if already pinned, the unpin request goes straight out.
					if (!isToTop) {
						showZhiDingMenu();
					} else {
						http.cancleTotop(posts_id, SYUserManager
								.getInstance().getToken());
					}
					// The optimistic flip happens after the request is sent; refusals are undone
					// by the callbacks or onHttpError.
					isToTop = !isToTop ? true : false;
					break;
				case 1:
					if (!isJiaJing) {
						http.getPrime(posts_id, SYUserManager
								.getInstance().getToken());
					} else {
						http.canclePrime(posts_id, SYUserManager
								.getInstance().getToken());
					}
					isJiaJing = !isJiaJing ? true : false;
					break;
				case 2:
					// Only text_type 0, a plain post, can be edited; the early return dismisses
					// the popup itself because it skips the shared dismiss below.
					if (mainPosts.getText_type() != 0) {
						popupWindow.dismiss();
						UIHelper.ToastMessage(PostsActivity.this, "该帖子不支持编辑");
						return;
					}
					UIHelper.showPublish(PostsActivity.this, mainPosts,
							interest_id, 2);
					break;
				case 3:
					deletePosts();
					break;
				default:
					break;
				}
				popupWindow.dismiss();
				// Cleared so each button press builds a fresh popup with current labels.
				popupWindow = null;
			}
		});
	}

	/**
	 * The request is sent only after the user confirms; the dialog can't be dismissed by back, and
	 * deletePostsSuccess handles the outcome.
	 */
	private void deletePosts() {
		new AlertDialog.Builder(this).setMessage("确定删除吗？")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						http.deletePosts(posts_id, SYUserManager
								.getInstance().getToken());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void showList() {
		// Exactly one branch matches any pair of flags, so the menu always gets an adapter.
		if (!isJiaJing && !isToTop) {
			listViewMenu.setAdapter(new ArrayAdapter(this,
					R.layout.circle_rightmenu_text,
					R.id.circle_right_menu_text, title0));
		} else if (!isJiaJing && isToTop) {
			listViewMenu.setAdapter(new ArrayAdapter(this,
					R.layout.circle_rightmenu_text,
					R.id.circle_right_menu_text, title1));
		} else if (isJiaJing && !isToTop) {
			listViewMenu.setAdapter(new ArrayAdapter(this,
					R.layout.circle_rightmenu_text,
					R.id.circle_right_menu_text, title2));
		} else if (isJiaJing && isToTop) {
			listViewMenu.setAdapter(new ArrayAdapter(this,
					R.layout.circle_rightmenu_text,
					R.id.circle_right_menu_text, title3));
		}
	}

	private void showZhiDingMenu() {
		// Backing out of the sheet undoes the optimistic flip, just as the cancel button does.
		showDialog = showAlert(this, toTopView);
		showDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isToTop = !isToTop;
			}
		});
	}

	/**
	 * A View can have only one parent, so content is removed from any earlier dialog before being
	 * reused; adding it while still attached would throw.
	 */
	public static Dialog showAlert(Context context, final ViewGroup content) {
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;

		// The sheet is anchored to the bottom and given full screen width with the height of its
		// content.
		lp.gravity = Gravity.BOTTOM;

		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);

		dlg.setContentView(content);
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;
	}

	/**
	 * A non-200 code changes nothing. State 1 records the pin for the broadcast; states 0, 2, 3
	 * and 5 show a message and undo the optimistic flip. Any other state leaves the flag flipped
	 * without a message.
	 */
	public void getToTopSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			if (res.getBody().get("state").getAsInt() == 1) {
				UIHelper.ToastMessage(this, "置顶成功");
				hasChangeed = true;
				top = true;
			} else if (res.getBody().get("state").getAsInt() == 3) {
				UIHelper.ToastMessage(this, "帖子不存在");
				isToTop = isToTop ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 0) {
				UIHelper.ToastMessage(this, "置顶失败");
				isToTop = isToTop ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 2) {
				UIHelper.ToastMessage(this, "您没有权限");
				isToTop = isToTop ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 5) {
				UIHelper.ToastMessage(this, "最多置顶3篇");
				isToTop = isToTop ? false : true;
			}
		}
	}

	/**
	 * Same pattern as pinning: only state 1 marks prime and hasChangeed, while 0, 2 and 3 revert
	 * isJiaJing.
	 */
	public void getPrimeSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			if (res.getBody().get("state").getAsInt() == 1) {
				UIHelper.ToastMessage(this, "加精成功");
				hasChangeed = true;
				prime = true;
			} else if (res.getBody().get("state").getAsInt() == 3) {
				UIHelper.ToastMessage(this, "帖子不存在");
				isJiaJing = isJiaJing ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 0) {
				UIHelper.ToastMessage(this, "加精失败");
				isJiaJing = isJiaJing ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 2) {
				UIHelper.ToastMessage(this, "您没有权限");
				isJiaJing = isJiaJing ? false : true;
			}
		}
	}

	/**
	 * State 1 broadcasts the deletion and closes; state 3, post already gone, just closes without
	 * broadcasting; other states only show a message.
	 */
	public void deletePostsSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			if (res.getBody().get("state").getAsInt() == 1) {
				UIHelper.ToastMessage(this, "删除成功");
				finishWithDelete();
			} else if (res.getBody().get("state").getAsInt() == 3) {
				UIHelper.ToastMessage(this, "帖子不存在");
				finish();
			} else if (res.getBody().get("state").getAsInt() == 0) {
				UIHelper.ToastMessage(this, "删除失败");
			} else if (res.getBody().get("state").getAsInt() == 2) {
				UIHelper.ToastMessage(this, "您没有权限");
			}
		}
	}

	/**
	 * top only records that the pin state changed; the direction travels in the broadcast item's
	 * top_status, taken from isToTop. That is why unpinning also sets it true.
	 */
	public void cancleTotopSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			if (res.getBody().get("state").getAsInt() == 1) {
				UIHelper.ToastMessage(this, "取消置顶成功");
				hasChangeed = true;
				top = true;
			} else if (res.getBody().get("state").getAsInt() == 3) {
				UIHelper.ToastMessage(this, "帖子不存在");
				isToTop = isToTop ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 0) {
				UIHelper.ToastMessage(this, "取消置顶失败");
				isToTop = isToTop ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 2) {
				UIHelper.ToastMessage(this, "您没有权限");
				isToTop = isToTop ? false : true;
			}
		}
	}

	/**
	 * As with unpinning, prime marks a change, and is_prime in the broadcast item carries the
	 * direction.
	 */
	public void canclePrimeSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			if (res.getBody().get("state").getAsInt() == 1) {
				UIHelper.ToastMessage(this, "取消加精成功");
				hasChangeed = true;
				prime = true;
			} else if (res.getBody().get("state").getAsInt() == 3) {
				UIHelper.ToastMessage(this, "帖子不存在");
				isJiaJing = isJiaJing ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 0) {
				UIHelper.ToastMessage(this, "取消加精失败");
				isJiaJing = isJiaJing ? false : true;
			} else if (res.getBody().get("state").getAsInt() == 2) {
				UIHelper.ToastMessage(this, "您没有权限");
				isJiaJing = isJiaJing ? false : true;
			}
		}
	}

	/**
	 * 帖子详情
	 * ***/
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The user type is re-read on each click because login can change it; loadData reads it to
		// decide whether to warn before sharing.
		utype = SYUserManager.getInstance().getUserType();
		String version = DeviceInfo.getAppVersion();
		switch (v.getId()) {
		case R.id.delete:
			deletePosts();
			break;
		case R.id.edit:
			if (mainPosts.getText_type() != 0) {
				UIHelper.ToastMessage(this, "该帖子不支持编辑");
				return;
			}
			UIHelper.showPublish(PostsActivity.this, mainPosts,
					interest_id, 2);
			break;
		case R.id.follow_post_imagebutton:
			// A logged-out user is sent to login, and isFromLogin makes onResume reload role and
			// posts afterwards.
			if (!SouyueAPIManager.isLogin()) {
				isFromLogin = true;
				IntentHelper.gotoLoginFromInterestSet(PostsActivity.this);
			} else {
				// role 0 means not a member and is_bantalk 1 means muted; both stop the reply
				// screen from opening.
				if (role == 0){
					SouYueToast.makeText(this, R.string.please_subscribe_interest, Toast.LENGTH_SHORT).show();
					return;
				}
					
				if (is_bantalk == 1){
					SouYueToast.makeText(this, R.string.you_hadtalk, Toast.LENGTH_SHORT).show();
					return;
				}
				// Praise state is copied from the launching item before opening the publish screen
				// in mode 3; onActivityResult treats publish_type 3 as a new reply.
				mainPosts.setHas_praised(intentData.isHas_praised());
				mainPosts.setGood_num(intentData.getGood_num());
				UIHelper.showPublish(this,mainPosts,interest_id,3);
			}
			break;
		case R.id.ding_layout:
			http.getPraisePostCount(token, posts_id);
			break;
		case R.id.collect_imagebutton:
			// isCollect picks collect or cancel; both send dataType and the app version, and the
			// result handlers update isCollect.
			if (!isCollect) { // if true,contain
				http.getCollectCount(token, posts_id, dataType,version);
			} else {
				http.cancelCollect(token, posts_id, dataType, version);
			}
			break;
		case R.id.share_imagebutton:
			showShareWindow(v);
			break;
		case R.id.reply:
			UIHelper.showCommentPage(this, mainPosts, isAdmin,
					interest_id, nickname, image, mblog_userId, role);
			break;
		case R.id.layout_reply_more:
			UIHelper.showCommentPage(this, mainPosts, isAdmin,
					interest_id, nickname, image, mblog_userId, role);
			break;
		case R.id.goBack:
			finishWithResult();
			break;
		case R.id.btn_option:
			// y is the button's bottom edge times 3/2, so the popup opens just under the title
			// bar; for a bottom of 96 px, y is 144.
			int y_popup = btn_option.getBottom() * 3 / 2;
			int x_popup = getWindowManager().getDefaultDisplay().getWidth()*2/3;
			showPopupWindow(x_popup, y_popup);
			break;
		default:
			break;
		}
	}

	private List<Posts> postsList;
	private TextView activity_bar_title;
	private ImageButton ding_imagebutton;
	/**
	 * Enables scroll paging; cleared when a load starts or everything is loaded, and set again
	 * after each successful page.
	 */
	private boolean needLoad;
	private int result_type;

	private void getPostsList() {
		// After the last page it only tells the user everything is loaded and disarms paging;
		// otherwise it asks for page pno.
		if (isLoadAll) {
			UIHelper.ToastMessage(this, "已全部加载");
			needLoad = false;
		} else {
			http.getPostsList(posts_id, mblog_userId, pno);
		}
	}

	public void getPostsListSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			isPostsListSuccess = true;
			List<Posts> list = new Gson().fromJson(res.getBodyArray(),
					new TypeToken<List<Posts>>() {
					}.getType());
			// On page 1 the first element is the main post shown in the header, and only the rest
			// go to the adapter. On later pages every element is a reply.
			if (!list.isEmpty()) {
				if (pno == 1) {
					mainPosts = list.get(0);
					post_image = mainPosts.getImages();
					initMainPostsData();
					postsList.addAll(list.subList(1, list.size()));// 子区间，元素索引1到最后
				} else {
					postsList.addAll(list);
				}
				adapter.notifyDataSetChanged();
				pno++;
			}
			if (isAdminSuccess) {
				btn_option.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
			}
			// Fewer than 5 items means the last page. Example: 4 items sets isLoadAll and hides
			// the footer spinner; exactly 5 allows another request, which may come back empty.
			if (list == null || list.isEmpty() || (list != null && list.size() < 5)) {
				isLoadAll = true;
				footerView.findViewById(R.id.shop_search_loading).setVisibility(View.INVISIBLE);
			}
			// pno is still 1 only when page 1 came back empty, so the no-data view shows for an
			// empty post rather than the end of paging.
			if ((list == null || list.isEmpty()) && pno <= 1) {
				ll_no_data.setVisibility(View.VISIBLE);
				progress.goneLoading();
				btn_option.setVisibility(View.GONE);
			}
			// Re-arms paging for the next time the footer comes into view.
			needLoad = true;
			share_imagebutton.setFocusable(true);
		}
	}

	private void getPostExtraInfo() {
		http.getPostsExtraInfo(token, posts_id);
	}

	public void getPostsExtraInfoSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			if (res.getBody().get("interest_name") != null) {
				activity_bar_title.setText(res.getBody().get("interest_name")
						.getAsString() + "吧");
			}

			// Server state replaces any local flip, so the admin menu labels and flags start from
			// the real pin and feature status.
			if (res.getBody().get("is_prime").getAsInt() == 1) {
				primeStatus = 1;
				isPrimeTmp = true;
				isJiaJing = true;
			} else {
				primeStatus = 0;
				isPrimeTmp = false;
				isJiaJing = false;
			}
			if (res.getBody().get("top_status").getAsInt() == 1) {
				topStatus = 1;
				isToTopTmp = true;
				isToTop = true;
			} else {
				topStatus = 0;
				isToTopTmp = false;
				isToTop = false;
			}

			if (res.getBody().get("has_favorite").getAsInt() == 1) {
				collect_imagebutton.setEnabled(true);
				isCollect = true;
				collect_imagebutton.setImageDrawable(getResources().getDrawable(
						R.drawable.circle_collect_unnormal));

			} else {
				collect_imagebutton.setEnabled(true);
				isCollect = false;
				collect_imagebutton.setImageDrawable(getResources().getDrawable(
						R.drawable.circle_collect_normal));
			}
			// A user who already praised gets a disabled praise button, and the counter text must
			// stay an integer because a successful praise parses it.
			if (res.getBody().get("has_dogood").getAsInt() == 1) {
				ding_layout.setEnabled(false);
				ding_imagebutton.setImageDrawable(getResources().getDrawable(
						R.drawable.circle_up_unnormal));

			} else {
				ding_layout.setEnabled(true);
				ding_imagebutton.setImageDrawable(getResources().getDrawable(
						R.drawable.circle_up_normal));
			}
			String good_num = res.getBody().get("good_num").getAsString();

			type = res.getBody().get("interest_type").getAsInt();
			ding_count.setText(good_num);
			// srp_id and srp_word are optional; when present they go into share content and the
			// friend-share URL.
			if (res.getBody().get("srp_id") != null) {
				srpId = res.getBody().get("srp_id").getAsString();
			}
			if (res.getBody().get("srp_word") != null) {
				keyword = res.getBody().get("srp_word").getAsString();
			}
		}
	}

	public void getPraisePostCountSuccess(HttpJsonResponse res,
			AjaxStatus status) {
		if (res.getCode() == 200) {
			String responseResult = res.getBody().toString();
			if (!TextUtils.isEmpty(responseResult)) {
				// The body is re-parsed with fastjson just to read state as a string, which is
				// then parsed as an integer.
				JSONObject jsonObject = JSON.parseObject(responseResult);
				String state = jsonObject.getString("state");
				switch (Integer.parseInt(state)) {
				case 0:
					SouYueToast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					ding_layout.setEnabled(false);
					// Increments the shown count locally instead of reloading, e.g. "12" becomes
					// "13"; has_praised then makes finishWithResult send resultType 5.
					ding_count.setText(""
							+ (Integer.parseInt(ding_count.getText()
									.toString()) + 1));
					ding_imagebutton.setImageDrawable(getResources().getDrawable(
							R.drawable.circle_up_unnormal));
					has_praised = true;
					hasChangeed = true;
					break;
				case 3:
					SouYueToast.makeText(this, "帖子不存在", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					SouYueToast.makeText(this, "亲，您已经点过赞哦", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}

			}
		}
	}

	public void getCollectCountSuccess(HttpJsonResponse res, AjaxStatus status) {
		// Only the HTTP code is checked: any 200 response counts as collected, whatever its body
		// says.
		if (res.getCode() != 200) {
			SouYueToast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
		} else {
			SouYueToast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			isCollect = true;
			collect_imagebutton.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_collect_unnormal));
		}
	}

	public void cancelCollectSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res.getCode() == 200) {
			SouYueToast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
			isCollect = false;
			collect_imagebutton.setEnabled(true);
			collect_imagebutton.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_collect_normal));
		}
	}

	/**
	 * Case-insensitive check for "ugc.groovy"; null or empty gives false. The result is passed
	 * with the article URL to readNewsDetail.
	 */
	private boolean containsUGC(String url) {
		return !TextUtils.isEmpty(url) ? url.toLowerCase().contains(
				"ugc.groovy") : false;
	}

	/**
	 * Draws the main post into the header. It runs for page 1, after an edit result and after a
	 * 400 result, so each step overwrites or clears earlier state.
	 */
	private void initMainPostsData() {
		if (StringUtils.isEmpty(mainPosts.getTitle())) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(mainPosts.getTitle());
			title.setVisibility(View.VISIBLE);
		}
		name.setText(mainPosts.getNickname());
		time.setText(StringUtils.convertDate(mainPosts.getCreate_time()));
		head_photo.setImageResource(R.drawable.circle_default_head);
		if (!TextUtils.isEmpty(mainPosts.getImage_url())) {
			aquery.id(head_photo).image(mainPosts.getImage_url(), true, true);
		}
		
		floor.setText(mainPosts.getFloor_num() + "楼");
		// Plain posts show text at once and hide the loader. Other types fetch HTML with the
		// user's font size and image setting, and onPageFinished swaps to the web view.
		if (mainPosts.getText_type() == 0) { // 普通帖
			webView_content.setVisibility(View.GONE);
			content.setText(mainPosts.getContent());
			progress.goneLoading();
		} else { // 引用帖子及长微博显示逻辑
			title.setVisibility(View.GONE);
			String toBeReadUrl = UrlConfig.HOST
					+ mainPosts.getUrl()
					+ CommonStringsUtils.getUrlAppendIgId();
			Log.d("httpDo", toBeReadUrl);
			http.readNewsDetail((toBeReadUrl + "&fontSize="
					+ SettingsManager.getInstance().getFontSize() + "&hasPic="
					+ (SettingsManager.getInstance().isLoadImage() ? "1" : "0")),
					containsUGC(toBeReadUrl));
		}

		ArrayList<CircleMemberItem> members = mainPosts.getSelMembers();
		String names = "";
		// Tagged members become one line with "@" before the first name and a full-width comma
		// after each, the last comma dropped: members A and B give "@A，B".
		if (members == null || members.size() == 0) {
			tvFriend.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < members.size(); i++) {
				if (i == 0) {
					names += "@" + members.get(i).getNickname() + "，";
				} else {
					names += members.get(i).getNickname() + "，";
				}
			}
			tvFriend.setText(names.substring(0, names.length() - 1));
			tvFriend.setVisibility(View.VISIBLE);
		}

		// posts images
		layout_image.removeAllViews();
		if (mainPosts.getText_type() == 0
				&& StringUtils.isNotEmpty(mainPosts.getImages())) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Images are square and 40 px narrower than the screen, matching the 20 px side
			// margins; a 1080-pixel screen gives 1040×1040.
			int width = dm.widthPixels - 40;
			final List<String> images = mainPosts.getImages();
			int len = images.size();

			for (int i = 0; i < len; i++) {
				// Any "!ios" or "!android" text is removed from the stored URL before loading.
				String imgUrl = images.get(i).replace("!ios", "")
						.replace("!android", "");
				ImageView item = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				params.setMargins(20, 20, 20, 0);
				params.height = dm.widthPixels - 40;
				params.width = dm.widthPixels - 40;
				item.setLayoutParams(params);
				item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.setBackgroundResource(R.drawable.ent_image_default);
				BitmapFactory.decodeResource(getResources(),
						R.drawable.default_big);
				if (!TextUtils.isEmpty(imgUrl)) {
					aquery.id(item).image(AppRestClient.getImageUrl(imgUrl),
							true, true, width, 0, null, AQuery.FADE_IN);
				}
				// The loop index is copied into a final local so each image opens the gallery at
				// its own position.
				final int pos = i;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PostsActivity.this,
								TouchGalleryActivity.class);
						TouchGallerySerializable tg = new TouchGallerySerializable();
						tg.setItems(images);
						tg.setClickIndex(pos);
						Bundle extras = new Bundle();
						extras.putSerializable("touchGalleryItems", tg);
						intent.putExtras(extras);
						startActivity(intent);
					}
				});
				layout_image.addView(item);
			}
			layout_image.setVisibility(View.VISIBLE);
		}

		// voice
		if (StringUtils.isNotEmpty(mainPosts.getVoice())) {
			layout_voice.setVisibility(View.VISIBLE);
		}

		// posts Relay
		updateMblogRelay();
	}

	private void updateMblogRelay() {
		// Current user id, compared with each reply's author to decide who may delete it.
		long uid = Long.valueOf(SYUserManager.getInstance().getUserId());

		List<Reply> replyList = mainPosts.getReplyList();
		if (replyList == null || replyList.size() == 0) {
			layout_reply.setVisibility(View.GONE);
		} else {
			layout_reply.setVisibility(View.VISIBLE);
			layout_reply_1.setVisibility(View.VISIBLE);
			// 评论
			if (replyList.size() > 1) {
				layout_reply_2.setVisibility(View.VISIBLE);
				layout_reply_more.setVisibility(View.VISIBLE);
			} else {
				layout_reply_2.setVisibility(View.GONE);
				layout_reply_more.setVisibility(View.GONE);
			}
			final Reply first = replyList.get(0);
			String cont = "";
			if (first.getContent() == null) {
				cont = "";
			} else {
				cont = first.getContent();
			}
			boolean is_host = first.getIs_host() == 1;
			TextViewUtil.setTextWithHostAndTime(this, reply_content_1,
					first.getNickname(), cont, is_host,
					StringUtils.convertDate(first.getReply_time()));
			reply_time_1.setText(StringUtils.convertDate(first.getReply_time()));
			// The delete icon is shown to admins or to the reply's own author.
			if (isAdmin || uid == first.getUser_id()) {
				reply_delete_1.setVisibility(View.VISIBLE);
			} else {
				reply_delete_1.setVisibility(View.GONE);
			}

			reply_delete_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteReply(first);
				}
			});

			// Voice replies redraw their text without the time. The play button is tagged with a
			// Comment carrying the voice URL, and audio.play reads it from there.
			if (StringUtils.isNotEmpty(first.getVoice())) {
				TextViewUtil.setTextWithHost(this, reply_content_1,
						first.getNickname(), cont, is_host);
				layout_reply_voice_1.setVisibility(View.VISIBLE);
				Comment comment = new Comment();
				Voice voice = new Voice();
				voice.url_$eq(first.getVoice());
				comment.voice_$eq(voice);
				list_audio_play_1.setTag(comment);
				audio_length_1.setText(first.getVoice_length() + "“");
				layout_reply_voice_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						audio.play(list_audio_play_1, 1);
					}
				});
			} else {
				layout_reply_voice_1.setVisibility(View.GONE);
			}

			if (replyList.size() > 1) {
				// Mirrors the first row for the second reply; further replies are reached only
				// through the "more" link.
				final Reply second = replyList.get(1);
				if (second.getContent() == null) {
					cont = "";
				} else {
					cont = second.getContent();
				}
				is_host = second.getIs_host() == 1;
				TextViewUtil.setTextWithHostAndTime(this, reply_content_2,
						second.getNickname(), cont, is_host,
						StringUtils.convertDate(second.getReply_time()));
				reply_time_2.setText(StringUtils.convertDate(second
						.getReply_time()));

				if (isAdmin || uid == second.getUser_id()) {
					reply_delete_2.setVisibility(View.VISIBLE);
				} else {
					reply_delete_2.setVisibility(View.GONE);
				}

				reply_delete_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteReply(second);
					}
				});
				if (StringUtils.isNotEmpty(second.getVoice())) {
					TextViewUtil.setTextWithHost(this, reply_content_2,
							second.getNickname(), cont, is_host);
					layout_reply_voice_2.setVisibility(View.VISIBLE);
					Comment comment = new Comment();
					Voice voice = new Voice();
					voice.url_$eq(second.getVoice());
					comment.voice_$eq(voice);
					list_audio_play_2.setTag(comment);
					audio_length_2.setText(second.getVoice_length() + "“");
					layout_reply_voice_2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									audio.play(list_audio_play_2, 1);
								}
							});
				} else {
					layout_reply_voice_2.setVisibility(View.GONE);
				}
			}
		}
	}

	private void deleteReply(final Reply reply) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除提示")
				.setMessage("您确定删除该回复吗？")
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored before the request so deleteCommentSuccess knows which reply to
						// drop.
						removingReply = reply;
						http.deleteComment(reply.getReply_id() + "",
								SYUserManager.getInstance().getToken());
					}
				}).setNegativeButton("取消", null);
		builder.create().show();
	}

	public void deleteCommentSuccess(HttpJsonResponse res, AjaxStatus status) {
		// Only the body's state is read; states 0, 2 and 3 just show a message.
		int state = res.getBody().get("state").getAsInt();
		switch (state) {
		case 0:
			UIHelper.ToastMessage(this, "删除回复失败");
			break;
		case 1:
			// Playback is stopped because the playing row may be the one being removed.
			if (audio != null) {
				audio.stopPlayAudio();
			}
			UIHelper.ToastMessage(this, "删除回复成功");
			long del_id = removingReply.getReply_id();
			List<Reply> replyList = mainPosts.getReplyList();
			for (Reply item : replyList) {
				if (del_id == item.getReply_id()) {
					// The loop breaks straight after removing, since continuing a for-each over a
					// list changed during the loop throws ConcurrentModificationException.
					replyList.remove(item);
					updateMblogRelay();
					break;
				}
			}
			removingReply = null;
			break;
		case 2:
			UIHelper.ToastMessage(this, "非圈主或帖子作者操作");
			break;
		case 3:
			UIHelper.ToastMessage(this, "回复不存在");
			break;
		}
	}

	public void readNewsDetailSuccess(String str) {
		if (webView_content != null) {
			// HOST is the base URL, so relative links and images in the fetched HTML resolve
			// against the server.
			webView_content.loadDataWithBaseURL(UrlConfig.HOST, str, "text/html", "utf-8",
					null);
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// Network failures undo the optimistic flips made by the admin menu, the same way refusals
		// do in the success callbacks.
		if ("getToTop".equals(methodName) || "cancleTotop".equals(methodName)) {
			isToTop = !isToTop;
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
		if ("getPrime".equals(methodName) || "canclePrime".equals(methodName)) {
			isJiaJing = isJiaJing ? false : true;
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
		if ("getIsCircleAdmin".equals(methodName)) {
			isAdmin = false;
		}
		if ("getCollectCount".equals(methodName)) {
			UIHelper.ToastMessage(this, "收藏失败");
		}
		// A failed list load switches the loader to its error view, whose retry calls getPostsList
		// again.
		if("getPostsList".equals(methodName))
			progress.showNetError();
	}

	private void showShareWindow(View parent) {
		mCircleShareMenuDialog = new CircleShareMenuDialog(
				PostsActivity.this, PostsActivity.this, false);
		// The share dialog is placed above the bottom bar by its height, and is not shown while
		// the bar has not been laid out yet (height 0).
		int barHeight = circle_bottom_bar.getHeight();
		if (barHeight > 0) {
			mCircleShareMenuDialog.showBottonDialog(barHeight);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passed to the share login handler stored by loadData case 2, if that flow was started.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (data != null) {
			if (resultCode == 1792) {
				Posts published = (Posts) data
						.getSerializableExtra("publishPosts");
				int publish_type = data.getIntExtra("publish_type", 0);
				if (published != null) {
					long blog_id = published.getBlog_id();
					if (publish_type == 3) {// Reply
						// A new reply is appended only once all pages are loaded; before that it
						// will arrive with a later page.
						if (!isLoadAll) {

						} else {
							if (postsList != null && postsList.size() > 0) {
								// The main post is floor 1 and the replies follow, so the new one
								// is size+2: with 8 loaded replies it becomes floor 10.
								published.setFloor_num(String
										.valueOf(postsList.size() + 2));
							} else {
								published.setFloor_num("2");
							}					
							published.setImage_url(image);
							published.setNickname(nickname);
							postsList.add(published);
							adapter.notifyDataSetChanged();
						}
					} else if (publish_type == 4) {// commit
						// A changed reply replaces the one with the same blog id but keeps its
						// existing reply list.
						int len = postsList.size();
						for (int i = 0; i < len; i++) {
							Posts posts = postsList.get(i);
							if (posts.getBlog_id() == blog_id) {
								published.setReplyList(posts.getReplyList());
								postsList.set(i, published);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					} else if (publish_type == 2) {// edit
						// An edited main post keeps its reply list; result_type is set to 2 and
						// the header is redrawn.
						published.setReplyList(mainPosts.getReplyList());
						mainPosts = published;
						result_type = 2;
						initMainPostsData();
					}
				}
			} else if (resultCode == 400) {
				long posts_id = data.getLongExtra("posts_id", 0);
				Posts posts = (Posts) data.getSerializableExtra("posts");
				ArrayList<Reply> newReplyList = (ArrayList<Reply>) data
						.getSerializableExtra("newReplyList");
				long m_posts_id = mainPosts.getBlog_id();
				// Updates whichever post the comment screen changed, the main post or one in the
				// list, with its replies, content, images and title.
				if (posts_id != m_posts_id) {
					for (Posts post : postsList) {
						if (post.getBlog_id() == posts_id) {
							post.setReplyList(newReplyList);
							post.setContent(posts.getContent());
							post.setImages(posts.getImages());
							post.setTitle(posts.getTitle());
							adapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					mainPosts.setReplyList(newReplyList);
					mainPosts.setContent(posts.getContent());
					mainPosts.setImages(posts.getImages());
					mainPosts.setTitle(posts.getTitle());
					initMainPostsData();
				}
			} else if (resultCode == 401) {// 刪除某篇帖子
				long delete_id = data.getLongExtra("delete_id", 0);
				// Removes the reply post with the given id; the loop breaks straight after the
				// removal.
				for (Posts post : postsList) {
					if (post.getBlog_id() == delete_id) {
						postsList.remove(post);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	public void shareToDigest() {
		UIHelper.showPostsFriend(this, posts_id, getToken(),
				interest_id);
	}

	private String getToken() {
		return SYUserManager.getInstance().getToken();
	}

	@Override
	public ShareContent getShareContent() {
		String title = "";
		String content = "";
		imageBitmap = null;
		// Title and content are chosen in two passes, with brief winning the title. With a post
		// title and a brief: title = brief, content empty. Without a brief: content = post text,
		// title = post title or "".
		if (!TextUtils.isEmpty(mainPosts.getTitle())) {
			title = mainPosts.getTitle();
		} else {
			content = mainPosts.getContent();
		}
		if(!TextUtils.isEmpty(brief)){
			title = brief;
		}else{
			content = mainPosts.getContent();
		}
		
		// The first post image is the share picture, decoded from the image loader's disk cache;
		// without one the app logo is used.
		if (post_image != null && post_image.size() > 0) {
			imageUrl = post_image.get(0);
		} else {
			imageUrl = "";
		}
		interest_id = intentData.getInterest_id();
		posts_id = intentData.getBlog_id();

		if (!TextUtils.isEmpty(imageUrl)) {
			imageBitmap = BitmapFactory.decodeFile(imageLoader.getDiscCache()
					.get(imageUrl).getAbsolutePath());
		} else {
			imageBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
		}

		ShareContent result = new ShareContent(
				StringUtils.shareTitle(title, content),
				blogShareUrl, imageBitmap, StringUtils.shareTitle(title,
						content), imageUrl);
		result.setSharePointUrl(blogShareUrl);
		result.setKeyword(keyword);
		result.setSrpId(srpId);
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the adapter's player whenever the screen leaves the foreground or is destroyed, so
		// reply audio doesn't keep playing.
		SYMediaplayer player = adapter != null ? adapter.getAudio() : null;
		if (player != null) {
			player.stopPlayAudio();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SYMediaplayer player = adapter != null ? adapter.getAudio() : null;
		if (player != null) {
			player.stopPlayAudio();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null && adapter.getAudio() != null) {
			SYMediaplayer player = adapter.getAudio();
			if (player != null) {
				player.stopPlayAudio();
			}
		}
	}

	@Override
	public void loadData(int position) {
		if (!Utils.isSDCardExist()) {
			Toast.makeText(
					MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
		} else if (StringUtils.isEmpty(blogShareUrl)) {
		} else {
			if (Http.isNetworkAvailable()) {
				final ShareContent content = getShareContent();
				switch (position) {
				case 0:
					// A user type other than "1" sees a warning dialog first, and the share goes
					// ahead only from its confirm button.
					if (utype != null && !utype.equals("1")) {
						LoginAlert loginDialog = new LoginAlert(this,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										gotoInterestCircle();
									}
								}, R.string.share_jhq_warning, 1);
						loginDialog.show();
					} else {
						gotoInterestCircle();
					}
					break;
				case 1:
					if (utype != null && !utype.equals("1")) {
						LoginAlert loginDialog = new LoginAlert(this,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										shareToDigest();
									}
								}, R.string.share_jhq_warning, 0);
						loginDialog.show();
					} else {
						shareToDigest();
					}
					break;
				case 2:
					mSsoHandler = ShareByWeibo.getInstance().share(this,
							content);
					break;
				case 3:
					ShareByRenren.getInstance().share(this, content);
					break;
				case 4:
					ShareByWeixin.getInstance().share(content, false);
					break;
				case 5:
					// Adds keyword and srpId right after "urlContent.groovy?", e.g.
					// "...urlContent.groovy?a=1" becomes
					// "...urlContent.groovy?keyword=K&srpId=S&a=1".
					String wxFriendUrl = content.getUrl();
					if (wxFriendUrl != null
							&& wxFriendUrl.contains("urlContent.groovy?")) {
						wxFriendUrl = wxFriendUrl.replace(
								"urlContent.groovy?", "urlContent.groovy?"
										+ "keyword="
										+ StringUtils.enCodeRUL(keyword)
										+ "&srpId=" + srpId + "&");
					}
					content.setUrl(wxFriendUrl);
					ShareByWeixin.getInstance().share(content, true);
					break;
				case 6:
					ShareByTencentWeiboSSO.getInstance().share(this, content);
					break;
				case 7:
					ShareByEmailOrOther.shareByEmail(this, content);
					break;
				case 8:
					ShareByEmailOrOther.shareBySMS(this, content);
					break;
				default:
					break;
				}
			} else {
				SouYueToast.makeText(
						this,
						getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void gotoInterestCircle() {
		// Builds a trimmed copy of the main post for the friend-share screen, and does nothing
		// until the main post has loaded.
		Posts mPost = new Posts();
		if (mainPosts != null) {
			mPost.setBlog_id(mainPosts.getBlog_id());
			String title = mainPosts.getTitle();
			if (!StringUtils.isEmpty(mainPosts.getContent())
					&& StringUtils.isEmpty(title)) {
				// A missing title falls back to the first 50 characters of the content; 120
				// characters of text gives the first 50.
				if (mainPosts.getContent().length() > 50) {
					title = mainPosts.getContent().substring(0, 50);
				} else {
					title = mainPosts.getContent();
				}
			}
			mPost.setTitle(title);
			// Content becomes brief only when the post has no content; otherwise it is set to "".
			mPost.setContent(mainPosts.getContent() == null ? brief : "");
			mPost.setUser_id(mainPosts.getUser_id());
			mPost.setIs_prime(primeStatus);
			mPost.setTop_status(topStatus);

			UIHelper.showImFriend(PostsActivity.this, interest_id, true,
					imageUrl, mainPosts.getContent(), mPost, type, true);

		}
	}

	private void getIsAdmin() {
		// Reset so the option button waits for this fresh role before its visibility is set.
		isAdminSuccess = false;
		http.getMemberRole(SYUserManager.getInstance().getToken(),
				interest_id);
	}

	public void getMemberRoleSuccess(HttpJsonResponse res, AjaxStatus status) {
		role = res.getBody().get("role").getAsInt();
		adapter.setRole(role);
		nickname = res.getBody().get("nickname").getAsString();
		// The image field is optional; any failure reading it leaves an empty string.
		try {
			image = res.getBody().get("image").getAsString();
		} catch (Exception e) {
			image = "";
		}

		is_bantalk = res.getBody().get("is_bantalk").getAsInt();
		isAdmin = role == 1 ? true : false;
		isAdminSuccess = true;
		if (isPostsListSuccess) {
			btn_option.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
		}

		String uid = SYUserManager.getInstance().getUserId();
		// Edit and delete appear for role 1, or for role 2 when the current user wrote the post.
		boolean isHost = role == 1
				|| (role == 2 && Long.valueOf(uid).longValue() == mblog_userId);
		delete.setVisibility(isHost ? View.VISIBLE : View.GONE);
		edit.setVisibility(isHost ? View.VISIBLE : View.GONE);
		adapter.setNickeName(nickname,image);
		adapter.setAdmin(isAdmin);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Back on key-up goes through finishWithResult so changes are broadcast; the up event
		// isn't passed to super, so default back handling doesn't also run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			finishWithResult();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	// 返回结果变更
	private void finishWithResult() {
		Intent data = new Intent();
		CricleResponseResultItem resultItem = wrapCricleResponseResultItem();
		if (resultItem != null) {
			// Each set flag overwrites resultType on the same Intent and sends its own broadcast.
			// With prime and top both set, two broadcasts go out, first 6 then 2, and each still
			// depends on hasChangeed.
			if(isNew){
				resultItem.setFollow_num("0");
				data.putExtra("resultType", 1);
				setBroadEvent(data, resultItem);
			}
			if (prime) {
				data.putExtra("resultType", 6);
				setBroadEvent(data, resultItem);
			}
			
			if (has_praised) {
				data.putExtra("resultType", 5);
				setBroadEvent(data, resultItem);
			}
			
			if (top) {
				data.putExtra("resultType", 2);
				setBroadEvent(data, resultItem);
			}
			
		}
		finish();
	}
	
	public void setBroadEvent(Intent data, CricleResponseResultItem resultItem) {
		data.setAction("ACTION_NEW_POST");
		data.putExtra("ACTION_KEY_RESPONSEITEM", resultItem);
		if (hasChangeed) {
			sendBroadcast(data);
		}
	}

	/**
	 * Returns null when the main post never loaded, and then nothing is broadcast. Non-plain posts
	 * take their fields from the launching item.
	 */
	private CricleResponseResultItem wrapCricleResponseResultItem() {
		CricleResponseResultItem item = null;
		if (mainPosts != null) {
			item = new CricleResponseResultItem();
			if (mainPosts.getText_type() == 0) {
				item.setBrief(mainPosts.getContent());
				item.setTitle(mainPosts.getTitle());
				item.setBlog_id(mainPosts.getBlog_id());
				item.setNickname(mainPosts.getNickname());
				item.setUser_image(mainPosts.getImage_url());
				item.setCreate_time(mainPosts.getCreate_time());
				item.setInterest_id(interest_id);
				item.setImages(mainPosts.getImages());
				item.setUser_id(mainPosts.getUser_id());
			} else {
				// 在Posts的外面，intentData还是有值的
				item.setBrief(intentData.getBrief());
				item.setTitle(intentData.getTitle());
				item.setBlog_id(intentData.getBlog_id());
				item.setNickname(intentData.getNickname());
				item.setUser_image(intentData.getUser_image());
				item.setCreate_time(intentData.getCreate_time());
				item.setInterest_id(interest_id);
				item.setImages(intentData.getImages());
				item.setUser_id(intentData.getUser_id());
			}
			if (intentData != null) {
				item.setSrp_word(intentData.getSrp_word());
				item.setSrp_id(intentData.getSrp_id());
			}

			// Pin, feature and praise state come from the live flags and counter, so the broadcast
			// reflects the user's final choices.
			item.setIs_prime(isJiaJing ? 1 : 0);
			item.setTop_day(3);
			item.setTop_status(isToTop ? 1 : 0);
			item.setGood_num(ding_count.getText().toString());
			item.setHas_praised(has_praised);
			// Pinned posts use the pinned layout; otherwise it depends on image count 0 to 3, and
			// more than 3 images sets no layout type here.
			if (item.getTop_status() == 1) { // 置顶帖
				item.setPostLayoutType(CricleResponseResult.POSTS_TYPE_IMAGE_TOP);
			} else {
				if (item.getImages() == null || item.getImages().size() == 0) {
					item.setPostLayoutType(CricleResponseResult.POSTS_TYPE_NOPIC);
				} else {
					if (item.getImages().size() == 1)
						item.setPostLayoutType(CricleResponseResult.POSTS_TYPE_IMAGE_ONE);
					else if (item.getImages().size() == 2)
						item.setPostLayoutType(CricleResponseResult.POSTS_TYPE_IMAGE_TWO);
					else if (item.getImages().size() == 3)
						item.setPostLayoutType(CricleResponseResult.POSTS_TYPE_IMAGE_THREE);
				}
			}
		}
		return item;
	}

	@Override
	public void setImages(String images) {
		if (images != null) {
			// The page passes image URLs separated by spaces; a blank string yields one empty
			// entry, which shouldOverrideUrlLoading treats as no list.
			imageUrls = Arrays.asList((images.trim().split(" ")));
			com.tencent.mm.sdk.platformtools.Log.i("", "imageUrls size: " + imageUrls.size());
		}
	}

	/*
	 * 设置内容 WebViewClient
	 */
	private void setWebViewClient() {
		webView_content.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler,
					SslError error) {
				// Any certificate error cancels loading of that page.
				handler.cancel();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only when the article finishes does the web view replace the text view and the
				// loader go away.
				progress.goneLoading();
				content.setVisibility(View.GONE);
				webView_content.setVisibility(View.VISIBLE);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (url.toLowerCase().startsWith("showimage")) {
						try {
							int imagepos = Integer.parseInt(url.substring(
									url.lastIndexOf("//") + 2, url.length()));

							if (imageUrls == null || imageUrls.size() == 0) {
								imageUrls = mainPosts.getImages();
							}
							if (imageUrls.size() == 1
									&& "".equals(imageUrls.get(0))) {
								imageUrls = mainPosts.getImages();
							}
							if (imageUrls != null && imageUrls.size() > 0
									&& imagepos < imageUrls.size()) {
								Intent intent = new Intent();
								intent.setClass(PostsActivity.this,
										TouchGalleryActivity.class);
								TouchGallerySerializable tg = new TouchGallerySerializable();
								tg.setItems(imageUrls);
								tg.setClickIndex(imagepos);
								Bundle extras = new Bundle();
								extras.putSerializable("touchGalleryItems", tg);
								intent.putExtras(extras);
								PostsActivity.this.startActivity(intent);
							}
						} catch (Exception e) {

						}
					} else {
						// Every other link opens in WebSrcViewActivity; returning true keeps the
						// embedded view from navigating away from the article.
						Intent webViewIntent = new Intent();
						webViewIntent.setClass(PostsActivity.this,
								WebSrcViewActivity.class);
						webViewIntent.putExtra("source_url", url);
						PostsActivity.this.startActivity(webViewIntent);
					}
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error shows the error view, whose retry reloads the posts list.
				progress.showNetError();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	
	class MyBrocastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		}
	}
}
