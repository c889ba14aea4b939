/*
 * Shows a circle member's card: a list header with avatar, background, nickname and signature,
 * followed by a paged list of that member's posts. The header is filled straight from intent
 * extras when all four are present; otherwise it waits for getMemberInfoSuccess. Post pages are
 * requested through Http and appended in getMemberPostListSuccess, and failures arrive in
 * onHttpError keyed by request name. In my-post mode, tapping the background runs a chain: pick a
 * photo, crop it, write it to a cache file, upload it, then setbgimg. Post edits from
 * PostsActivity results and from the ACTION_NEW_POST broadcast patch postList in place and refresh
 * the adapter.
 */
package com.veldania.souyue.circle.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.uikit.MMAlert;
import com.veldania.souyue.uikit.MMAlert.OnAlertSelectId;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IHttpListener so that failed requests reach onHttpError along with the request name.
 */
public class CircleVCardActivity extends BaseActivity implements IHttpListener{

	// 打开模式 访问名片 我发布的帖子
	public static final int OPEN_MODE_VISITING_CARD = 0x10;
	/**
	 * Only this mode makes the header background clickable for changing the picture and sets the
	 * "my posts" title in onResume.
	 */
	public static final int OPEN_MODE_MY_POST = 0x11;
	// 每页加载的信息条数
	private static final int DEFAULT_PAGE_SIZE = 10;
	private static final int DEFAULT_IMAGE_ID = R.drawable.default_image;
	/**
	 * Caps how many thumbnails a post row shows, whatever the post's image count.
	 */
	private static final int DEFAULT_ITEM_IMG_MAX_SIZE = 3;

	/**
	 * Zero means the member is not known yet; the background click refuses to start a change until
	 * it is set from the intent or from getMemberInfoSuccess.
	 */
	private  long  member_id=0L; // query接口的时候需要传的
	
	private  long  user_id; // 必须要传的参数 
	private  long  interest_id; // 必须要传的参数
	private  int   open_mode;   // 必须要传的参数 
	private String fromEssence;
	private String image;
	private String bg_image;
	private String nickname;
	private String signature;
	
	private RelativeLayout ll_title, header;
	private TextView title, header_nickname, header_description;
	private ImageView header_photo, header_bg;
	private Drawable drawable;
	private ListView mListView;
	private View loadMoreView;
	/**
	 * List position of the last visible row, recorded by onScroll and compared with the footer's
	 * position to decide when to load the next page.
	 */
	private int visibleLast = 0;
	private int visibleCount = 0;
	private boolean isLoadAll = false;
	/**
	 * Gate that allows one page request at a time: cleared when a request is sent, set again only
	 * after a non-empty page is appended.
	 */
	private boolean needLoad;

	private AQuery aQuery; //异步类
	private ImageLoader imageLoader;
	/**
	 * Adapter positions index this list directly, while ListView positions are one higher because
	 * of the header.
	 */
	private List<CricleResponseResultItem> postList = new ArrayList<CricleResponseResultItem>();
	private VCardAdapter adapter; // 动态的adapter
	// 添加背景需要的图片文件
	private File profileImgFile;
	private static final int DEFAULT_CROP_HEIGH = 320;
	private static final int DEFAULT_CROP_WIDTH = 320; // 裁剪的宽和高
	private String imageUrl;
	private ProgressDialog pd;
	private Http http;
	
	/**
	 * Next page number to request; it starts at 1 and advances only after a non-empty page
	 * arrives.
	 */
	private int pno = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_vcard);
		initView();
		imageLoader = ImageLoader.getInstance();
		adapter = new VCardAdapter();
		
		// Header and footer are added before setAdapter, which older platform versions require for
		// header views.
		mListView.addHeaderView(header);
		mListView.addFooterView(loadMoreView);
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// The adapter count excludes header and footer, so with 10 posts the header is
				// position 0, posts are 1 to 10 and the footer is 11.
				int itemsLastIndex = adapter.getCount();
				if (itemsLastIndex >= 0) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& visibleLast == (itemsLastIndex + 1) && needLoad) {
						// Cleared before sending, so further idle events on the footer do not
						// request the same page again.
						needLoad = false;
						http.getMemberPostList(user_id, interest_id, pno, DEFAULT_PAGE_SIZE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				visibleLast = firstVisibleItem + visibleItemCount - 1;
				if (isLoadAll) {
					// When isLoadAll is set, the shift keeps visibleLast one past the real last
					// row.
					visibleLast += 1;
				}
			}
		});
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置0是列表头
				if(position != 0 && position <= postList.size()){
					CricleResponseResultItem item = postList.get(position - 1);
					if(item!= null){
						Intent intent = new Intent(CircleVCardActivity.this, PostsActivity.class);
						intent.putExtra("CricleResponseResultItem", item);
						intent.putExtra("nickname", nickname);
						// PostsActivity answers with result code 402, which onActivityResult sends
						// to onPostsResult.
						startActivityForResult(intent, 0);
					}
				}
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to visiting-card mode and ids of 0.
			open_mode = intent.getIntExtra("open_mode", OPEN_MODE_VISITING_CARD);

			member_id =  intent.getLongExtra("member_id", 0l);
			user_id =  intent.getLongExtra("user_id", 0l);
			interest_id =  intent.getLongExtra("interest_id", 0l);
			fromEssence = getIntent().getStringExtra("fromEssence");

			bg_image = intent.getStringExtra("bg_image");
			image = intent.getStringExtra("image");
			nickname = intent.getStringExtra("nickname");
			signature = intent.getStringExtra("signature");
		} 
		if (open_mode == OPEN_MODE_MY_POST) {
			header_bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setbgimg sends member_id, so a background change is refused until it is
					// known.
					if(member_id != 0){
						ShowPickDialog(); // 弹出更换背景照片的dialog
					}else{
						SouYueToast.makeText(CircleVCardActivity.this, "页面初始化中...", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			header_bg.setClickable(false);
		}
		http = new Http(this);
		aQuery = new AQuery(this);
		// All four header extras must be non-null to skip the member-info request; otherwise the
		// header waits for getMemberInfoSuccess.
		if(bg_image != null && image != null && nickname != null && signature != null ){
			initTopView(bg_image,image,nickname,signature);
		}else{
			http.getMemberInfo(member_id, interest_id, SYUserManager.getInstance().getToken());
		}
		
		// Requests the first page at once; later pages come from the scroll listener.
		http.getMemberPostList(user_id, interest_id, pno, DEFAULT_PAGE_SIZE);
		// Registered here and unregistered in onDestroy.
		receiveBroader();
	}

	/**
	 * Broadcast of post changes from elsewhere; resultType picks the action in updateSingleRow: 1
	 * inserts, 3 deletes, other values update in place.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			int type = intent.getIntExtra("resultType", 0);
			if(action != null && "ACTION_NEW_POST".equals(action))
			{	
				CricleResponseResultItem ri = (CricleResponseResultItem) intent.getSerializableExtra("ACTION_KEY_RESPONSEITEM");	
				updateSingleRow(ri,type);
			}
		}
	};
	private void receiveBroader()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NEW_POST");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (open_mode == OPEN_MODE_VISITING_CARD) {
			title.setText("圈成员名片");
		} else if (open_mode == OPEN_MODE_MY_POST) {
			title.setText("我发布的帖子");
		}
		ll_title.invalidate();
	}
	
	/**
	 * The header is filled before member_id is parsed, so a missing or non-numeric member_id still
	 * shows the header but throws in parseLong, and the catch shows a toast.
	 */
	public void getMemberInfoSuccess(HttpJsonResponse res,AjaxStatus status){
		if(res != null){
			try{
				JsonObject jsonObject = res.getBody();
				if(jsonObject != null){
					initTopView(getString(jsonObject, "bg_image"),getString(jsonObject, "image"),getString(jsonObject, "nickname"),getString(jsonObject, "signature"));
					member_id = Long.parseLong(getString(jsonObject, "member_id"));
				}
			}catch(Exception e){
				SouYueToast.makeText(CircleVCardActivity.this, "成员信息获取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * An absent key yields an empty string; a JSON null value makes Gson's getAsString throw,
	 * which the caller's catch handles.
	 */
	private String getString(JsonObject jsonObject,String key){
		JsonElement element = jsonObject.get(key);
		return element == null ? "" : element.getAsString();
	}
	
	/**
	 * Handles three page cases: an empty page hides the footer and leaves needLoad false, so
	 * loading stops; a short page removes the footer but is still appended; a full page is
	 * appended and loading stays enabled. With 23 posts, pages come back as 10, 10 and 3, and the
	 * third one removes the footer.
	 */
	public void getMemberPostListSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res != null) {
			String jsonString = res.getBodyArray().toString();
			List<CricleResponseResultItem> items = JSON.parseArray(jsonString, CricleResponseResultItem.class);
			if(items.size() <= 0){
				SouYueToast.makeText(this, R.string.tem_no_posts, Toast.LENGTH_SHORT).show();
				loadMoreView.setVisibility(View.GONE);
				return;
			}else if (items != null && items.size() > 0) {
				if (items.size() < DEFAULT_PAGE_SIZE) { // 这里分页全是10
					SouYueToast.makeText(CircleVCardActivity.this, "全部已加载", Toast.LENGTH_SHORT).show();
					mListView.removeFooterView(loadMoreView);
				}
				if (postList == null) {
					postList = items;
				} else {
					postList.addAll(items);
				}
				adapter.notifyDataSetChanged();
				// visibleLast - visibleCount + 1 is the first row visible before the load, e.g. 11
				// - 7 + 1 = 5, so the list stays where the user was.
				mListView.setSelection(visibleLast - visibleCount + 1); // 设置选中电调到的位置
				needLoad = true;
				// Advanced only after a non-empty page, so a failed or empty request does not skip
				// a page.
				pno++;
			}else{
				SouYueToast.makeText(this, R.string.cricle_no_more_data, Toast.LENGTH_SHORT).show();
				mListView.removeFooterView(loadMoreView);
			}	
		}

	}

	/**
	 * For each URL, a bitmap already in the AQuery cache is set directly; otherwise AQuery loads
	 * it with a default placeholder. A null or empty URL leaves that view as it was.
	 */
	private void initTopView(String bg_image,String image,String nickname,String signature){
		Bitmap bitmap = null;
		if(!"".equals(image) && image != null){
			bitmap = aQuery.getCachedImage(image);
			if(bitmap == null){
				aQuery.id(header_photo).image(image, true, true, 0,R.drawable.circle_default_head);
			}else{
				header_photo.setImageBitmap(bitmap);
			}
		}
		if(!"".equals(bg_image) && bg_image != null){
			bitmap = aQuery.getCachedImage(bg_image);
			if(bitmap == null){
				aQuery.id(header_bg).image(bg_image, true, true, 0,R.drawable.circle_vcard_default_top_bg);
			}else{
				header_bg.setImageBitmap(bitmap);
			}
		}
		header_nickname.setText(nickname);
		header_description.setText(signature);
	}

	/**
	 * Must run before anything in onCreate uses the header views, the list or the footer.
	 */
	private void initView() {
		ll_title = (RelativeLayout) findViewById(R.id.rl_circle_vcard_title);
		title = (TextView) findViewById(R.id.tv_circle_vcard_title);
		mListView = (ListView) findViewById(R.id.lv_circle_vcard_list);

		header = (RelativeLayout) View.inflate(this,R.layout.circle_vcard_header, null);
		header_photo = (ImageView) header.findViewById(R.id.iv_circle_vcard_icon);
		header_nickname = (TextView) header.findViewById(R.id.tv_circle_vcard_nickname);
		header_description = (TextView) header
				.findViewById(R.id.tv_circle_vcard_description);
		header_bg = (ImageView) header.findViewById(R.id.iv_circle_vcard_bg);
		
		loadMoreView = View.inflate(this, R.layout.ent_refresh_footer, null);
		
		// The dialog stays up during the background upload; it is closed in setbgimgSuccess or in
		// onHttpError for setbgimg.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// 背景图的缓存文件
		profileImgFile = new File(getCacheDir(), "bgimage_");
	}

	/**
	 * Rows map one to one onto postList; the header and footer are managed by the ListView and are
	 * not counted here.
	 */
	class VCardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return postList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View item;
			// A recycled row keeps its holder in its tag, so lookups happen only when a row is
			// first inflated.
			if (convertView == null) {
				item = View.inflate(CircleVCardActivity.this, R.layout.circle_vcard_post_item, null);
				holder = new ViewHolder();

				holder.title = (TextView) item.findViewById(R.id.tv_circle_vcard_item_title);
				holder.brief = (TextView) item.findViewById(R.id.tv_circle_vcard_item_brief);
				holder.time = (TextView) item.findViewById(R.id.tv_circle_vcard_time);
				holder.up_num = (TextView) item.findViewById(R.id.tv_circle_vcard_up);
				holder.follow_num = (TextView) item.findViewById(R.id.tv_circle_vcard_comment);
				holder.rlImages = (RelativeLayout) item.findViewById(R.id.rl_circle_vcard_item_content_imgs);
				holder.llImages = (LinearLayout) item.findViewById(R.id.ll_circle_vcard_item_content_imgs);
				holder.img1 = (ImageView) item.findViewById(R.id.iv_circle_vcard_item_content_img1);
				holder.img2 = (ImageView) item.findViewById(R.id.iv_circle_vcard_item_content_img2);
				holder.img3 = (ImageView) item.findViewById(R.id.iv_circle_vcard_item_content_img3);
				holder.img4 = (ImageView) item.findViewById(R.id.iv_circle_vcard_item_content_img4);
				item.setTag(holder);
			} else {
				item = convertView;
				holder = (ViewHolder) item.getTag();
			}
			CricleResponseResultItem postItem = postList.get(position);
			// A null or empty title hides the title view, so rows without a title lose that line.
			if(!"".equals(postItem.getTitle()) && postItem.getTitle() != null){
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(postItem.getTitle());
			}else{
				holder.title.setVisibility(View.GONE);
			}
			holder.brief.setText(postItem.getBrief());
			// The numeric create_time is turned into a string before StringUtils.convertDate
			// formats it.
			holder.time.setText(StringUtils.convertDate(postItem.getCreate_time()+""));  
			holder.up_num.setText(postItem.getGood_num() + "");
			holder.follow_num.setText(postItem.getFollow_num() + "");

			loadImages(holder, postItem.getImages(), postItem);
			
			return item;
		}
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		RelativeLayout rlImages;
		LinearLayout llImages;
		TextView title, brief, time, follow_num, up_num; // 标题 简介 时间
		ImageView img1, img2, img3, img4; // 最多显示三张图片
	}

	/**
	 * 加载帖子的图片，并显示
	 */
	private void loadImages(ViewHolder holder, List<String> imgs, CricleResponseResultItem item) {
		// 如果没有图片
		if (imgs == null || imgs.size() == 0) {
			// 图片部分变为不可见
			holder.rlImages.setVisibility(View.GONE);
		} else {
			// 最多显示DEFAULT_ITEM_IMG_MAX_SIZE张图片
			int imgsSize = imgs.size();
			// With five images, for example, only the first three are shown.
			if (imgsSize > DEFAULT_ITEM_IMG_MAX_SIZE)
				imgsSize = DEFAULT_ITEM_IMG_MAX_SIZE;
			// 图片总布局设为可见
			holder.rlImages.setVisibility(View.VISIBLE);
			// 根据要显示的图片张数不同，显示出不同的模式
			switch (imgsSize) {
			// Every case hides img1 and fills img2, img3 and img4 in order; unused slots are made
			// INVISIBLE, not GONE, so they keep their layout space.
			case 1:
				holder.img1.setVisibility(View.GONE);
				holder.llImages.setVisibility(View.VISIBLE);
				loadImage(holder.img2, imgs.get(0));
				holder.img3.setVisibility(View.INVISIBLE);
				holder.img4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.img1.setVisibility(View.GONE);
				holder.llImages.setVisibility(View.VISIBLE);
				loadImage(holder.img2, imgs.get(0));
				loadImage(holder.img3, imgs.get(1));
				holder.img4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				holder.img1.setVisibility(View.GONE);
				holder.llImages.setVisibility(View.VISIBLE);
				loadImage(holder.img2, imgs.get(0));
				loadImage(holder.img3, imgs.get(1));
				loadImage(holder.img4, imgs.get(2));
				break;
			}
		}
	}

	private void loadImage(ImageView imageView, String url) {
		// default_image is passed as AQuery's fallback image for this row thumbnail.
		aQuery.id(imageView).image(url, true, true, 0,R.drawable.default_image);
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		if ("getMemberInfo".equals(methodName)) {
			SouYueToast.makeText(this, "获取圈成员信息失败", Toast.LENGTH_SHORT).show();
		}
		if ("getMemberPostList".equals(methodName)) {
			SouYueToast.makeText(this, "获取圈成员帖子列表失败", Toast.LENGTH_SHORT).show();
			mListView.removeFooterView(loadMoreView);
		}
		if ("setbgimg".equals(methodName)) {

			SouYueToast.makeText(this, "设置背景失败", Toast.LENGTH_SHORT).show();
			if (pd != null) {
				if (pd.isShowing()) {
					pd.cancel();
				}
			}
		}
	}
	@Override
	public void onBackPressClick(View v) {
		Intent data = new Intent();
		data.putExtra("bg_image", bg_image);
		setResult(RESULT_OK, data);
		finish();
	}
	@Override
	public void onBackPressed() {
		// When opened with fromEssence set to "fromEssence", a normal back is followed by a jump
		// to the home screen; otherwise the result-returning path runs.
		if(!TextUtils.isEmpty(fromEssence)&& fromEssence.equals("fromEssence")){
			super.onBackPressed();
			VeldaNiaActivityMgr.getInstance().goHome();
		}else{
			onBackPressClick(null);
		}
	}

	/**
	 * Item 0 of R.array.picks_item starts the camera and item 1 the gallery, so the array order
	 * must match these cases.
	 */
	public void ShowPickDialog() {
		String pickDialogTitle;
		pickDialogTitle = getString(R.string.cricle_manage_pick_dialog_title);
		MMAlert.showAlert(this, pickDialogTitle,
				getResources().getStringArray(R.array.picks_item), null,
				new OnAlertSelectId() {
					@Override
					public void onClick(final int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								// Inserting an empty MediaStore row gives the camera a URI to
								// write to; a null URI or an exception ends with a toast and no
								// camera launch.
								imageFileUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new ContentValues());
								if (imageFileUri != null) {
									Intent i = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									i.putExtra(MediaStore.EXTRA_OUTPUT,
											imageFileUri);
									// The capture intent is started only if some app can handle
									// it.
									if (Utils.isIntentSafe(
											CircleVCardActivity.this, i)) {
										startActivityForResult(i, CAMERA);
									} else {
										SouYueToast.makeText(
												CircleVCardActivity.this,
												getString(R.string.dont_have_camera_app),
												Toast.LENGTH_SHORT).show();
									}

								} else {
									SouYueToast.makeText(
											CircleVCardActivity.this,
											getString(R.string.cant_insert_album),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								SouYueToast.makeText(CircleVCardActivity.this,
										getString(R.string.cant_insert_album),
										Toast.LENGTH_SHORT).show();
							}
							return;

						case 1:
							// The gallery result returns with request code GALLERY and is cropped
							// in onActivityResult.
							Intent intent = new Intent(Intent.ACTION_PICK);

							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, GALLERY);
							return;

						}
					}
				});
	}

	/**
	 * Request codes in use: 0 for post details, 1 gallery, 2 camera, 3 crop; they must stay
	 * distinct for the dispatch in onActivityResult.
	 */
	private final static int CAMERA = 2;
	private final static int GALLERY = 1;
	private Uri imageFileUri;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before the request code, so a 402 result is handled as post
		// data whatever the request was.
		if (resultCode == 402)						// 处理从帖子详情那里返回的数据
			onPostsResult(data);
		else if(resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case GALLERY:
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
				break;
			
			case CAMERA:
				if(imageFileUri!= null) {
					// The camera wrote to imageFileUri; its file path is turned into a file URI
					// for the crop step.
					String picPath = Utils.getPicPathFromUri(imageFileUri, this);
					int degree = 0;
					if(!StringUtils.isEmpty(picPath)) {
						degree = ImageUtil.readPictureDegree(picPath);
					}
					Matrix matrix =new Matrix();
					if(degree!=0) {
						matrix.preRotate(degree);
					}
					LogDebugUtil.v("Huang", "imageFileUri != null" + "--picPath=" + picPath);
					Uri uri = Uri.fromFile(new File(picPath));
					startPhotoZoom(uri);
				}else{
					SouYueToast.makeText(CircleVCardActivity.this, "图片获取异常", Toast.LENGTH_SHORT).show();
				}

				break;
			// Crop result, matching the literal request code used in startPhotoZoom.
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		}
	}

	/**
	 * 从PostsActivity返回来的数据
	 * @param data
	 */
	private void onPostsResult(Intent data) {
		
		// Type 2 refreshes a post's images, title and comment count; type 3 with a delete_id
		// removes that post; other types change nothing.
		int type = data.getIntExtra("type", -1);				// 操作类型
		if(type != -1) {
			CricleResponseResultItem resultItem = (CricleResponseResultItem) data.getSerializableExtra("CricleResponseResultItem");
			
			if(resultItem != null && type == 2) {	// 评论
				CricleResponseResultItem responseItem = getCricleResponseResultItemByBlogId(resultItem.getBlog_id());
				responseItem.setImages(resultItem.getImages());
				responseItem.setTitle(resultItem.getTitle());
				responseItem.setFollow_num(resultItem.getFollow_num());
				adapter.notifyDataSetChanged();
			}
			
			long post_id = data.getLongExtra("delete_id", -1);
			if(post_id != -1 && type == 3) {	// 帖子删除成功
				CricleResponseResultItem responseItem = getCricleResponseResultItemByBlogId(post_id);
				postList.remove(responseItem);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear scan that returns the first post with that blog id, or null if none matches.
	 */
	private CricleResponseResultItem getCricleResponseResultItemByBlogId(long blog_id) {
		
		for(CricleResponseResultItem item : postList) {
			if(item.getBlog_id() == blog_id)
				return item;
		}
		return null;
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 320x320, with the bitmap returned
	 * inline ("return-data") so setPicToView can read it from the "data" extra.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", DEFAULT_CROP_WIDTH);
		intent.putExtra("outputY", DEFAULT_CROP_HEIGH);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		// Shown before the work starts; every later success or failure path of the chain is
		// expected to dismiss it.
		pd.show();
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			drawable = new BitmapDrawable(photo);

			FileOutputStream fos;
			try {
				fos = new FileOutputStream(profileImgFile);
				// Written at JPEG quality 100 into the cache file that is uploaded next.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A write failure reuses the setbgimg error path, which shows a toast and
				// dismisses the dialog.
				onHttpError("setbgimg", null);
				return;
			}
			boolean exists = profileImgFile.exists();
			LogDebugUtil.v("FAN", "setPicToView URL: "
					+ profileImgFile.getAbsolutePath());
			if (exists) {
				// The upload result continues in uploadSuccess, which then sends setbgimg.
				http.uploadUserHead(this, 0L, profileImgFile);
			}
		}
	}
	/**
	 * Second step of the background change: keeps the returned URL for the back result, deletes
	 * the scratch file, and if the URL is non-empty saves it for setbgimgSuccess and binds it to
	 * member_id on the server.
	 */
	public void uploadSuccess(String url) {
		bg_image = url;
		if (profileImgFile.exists()) {
			profileImgFile.delete();
		}
		LogDebugUtil.v("FAN", "onFinish URL: " + url);
		if (!TextUtils.isEmpty(url)) {
			imageUrl = url;
			http.setbgimg(member_id, url);
		}
	}
	/**
	 * The header changes only when the body's "result" is true; the dialog is dismissed only for a
	 * response with code 200.
	 */
	public void setbgimgSuccess(HttpJsonResponse res, AjaxStatus status) {
		if (res != null && res.getCode() == 200) {
			JsonObject jsonBody = res.getBody();
			boolean success = jsonBody.get("result").getAsBoolean();
			if (success) {
				aQuery.id(header_bg).image(imageUrl, true, true, 0,R.drawable.circle_vcard_default_top_bg);
			} else {
				SouYueToast.makeText(CircleVCardActivity.this, "", Toast.LENGTH_SHORT).show();
			}
			if (pd != null) {
				if (pd.isShowing()) {
					pd.cancel();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with receiveBroader in onCreate.
		unregisterReceiver(receiver);
	}
	
	/**
	 * Type 1 puts the post at the top; type 3 removes the post with the same blog id; any other
	 * type copies the new fields onto the matching post. follow_num is not among the copied
	 * fields. A type 3 with no match also finds nothing in the update loop, so the list is
	 * unchanged.
	 */
	private void updateSingleRow(CricleResponseResultItem item,int type)
	{
		if(item == null)
			return;
		long blog_id_new = item.getBlog_id();
		if(type == 1){
			postList.add(0, item);
			adapter.notifyDataSetChanged();
			return;
		}
		if(type == 3){
			for( int i = 0; i< postList.size();i++){
				CricleResponseResultItem item_old = postList.get(i);
				long blog_id_old = item_old.getBlog_id();
				if(blog_id_new == blog_id_old){
					postList.remove(i);
					adapter.notifyDataSetChanged();
					return;
				}else{
					continue;
				}
			}
		}
		for( int i = 0; i< postList.size();i++){
			CricleResponseResultItem item_old = postList.get(i);
			long blog_id_old = item_old.getBlog_id();
			if(blog_id_new == blog_id_old){
				item_old.setBrief(item.getBrief());
				item_old.setNickname(item.getNickname());
				item_old.setUser_image(item.getUser_image());
				item_old.setTitle(item.getTitle());
				item_old.setCreate_time(item.getCreate_time());
				item_old.setInterest_id(item.getInterest_id());
				item_old.setImages(item.getImages());
				item_old.setUser_id(item.getUser_id());
				item_old.setIs_prime(item.getIs_prime());
				item_old.setTop_day(item.getTop_day());
				item_old.setTop_status(item.getTop_status());
				item_old.setGood_num(item.getGood_num());	
				adapter.notifyDataSetChanged();
				return;
			}else{
				continue;
			}
		}
		return;
	}
	
	/**
	 * Routes a message's post (obj) and change type (arg1) to updateSingleRow on the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CricleResponseResultItem item = (CricleResponseResultItem) msg.obj;
			int type =  msg.arg1;
			updateSingleRow(item,type);
		};
	};
}
