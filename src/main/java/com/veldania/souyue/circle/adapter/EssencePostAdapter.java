/*
 * Feeds a list of circle posts into a ListView, drawing each CricleResponseResultItem with one of
 * four row layouts picked by its layout type, capped at the three-picture layout. getView either
 * inflates a row and caches its view holder on the row's tag, or reuses a tagged row. It then
 * calls isDisplay to build the title line with inline pinned and featured icons and set the brief
 * margins, loads pictures through the universal image loader, and fills time and counts in
 * setViewData. addDatas replaces the list and addMore appends to it. A Handler handed to
 * CricleListPagerActivity patches single entries by blog id: it inserts, deletes or updates them.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.circle.activity.CricleListPagerActivity;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a click listener it only reacts to the get_more id; every other id is ignored.
 */
public class EssencePostAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * These values must match what CricleResponseResultItem.getPostLayoutType returns; a post of
	 * four pictures is shown with the three-picture layout.
	 * getViewTypeCount is derived from the largest of them through setMaxCount.
	 */
	protected static final int TYPE_ITEM_PIC_NO = 0, TYPE_ITEM_PIC_ONE = 1, TYPE_ITEM_PIC_TWO = 2, TYPE_ITEM_PIC_THREE = 3;
	/**
	 * Only stored and returned for callers; nothing in this class reads it.
	 */
	private String channelTime;
	/**
	 * addDatas swaps in the caller's list object itself, so later addMore and updateSingleRow
	 * calls change that same list.
	 */
	protected List<CricleResponseResultItem> datas = new ArrayList<CricleResponseResultItem>();

	protected LayoutInflater viewInflater;
	protected View getMore;
	public View waiting;
	public boolean isRefresh = false;
	/**
	 * Set to 4 by the constructor through setMaxCount(3), giving view types 0 to 3.
	 */
	protected int type_max_count = 0;
	protected LoadingDataListener loadingDataListener;
	public boolean isNetError = false;
	protected int height, width;
	/**
	 * Selects which branch of isDisplayTopPrimeIcon draws the title: the one with inline pinned
	 * and featured icons when true, or the plain title or brief when false.
	 */
	private boolean isAddfine = false;
	protected boolean hasMoreItems = true;
	private Context context;

	private int lastPosition = 0;
	private AQuery aq;
	/**
	 * Shared by every displayImage call: memory and disc caching, with default_logo shown while a
	 * picture loads.
	 */
	private DisplayImageOptions options;
	private ImageLoader imgloader;
	

	/**
	 * mHandler is a field initializer, so it already exists when this body passes it on. Row
	 * updates arrive only when the context is a CricleListPagerActivity; with any other context
	 * the handler is never handed out.
	 */
	public EssencePostAdapter(Context context, AQuery aq,boolean isAddfine) {
		this.context = context;
		this.aq = aq;
		this.isAddfine=isAddfine;
		setMaxCount(TYPE_ITEM_PIC_THREE);
		if(this.context instanceof CricleListPagerActivity){
			CricleListPagerActivity activity=(CricleListPagerActivity)this.context;
			activity.setmHandler(mHandler);
		}
		
		imgloader = ImageLoader.getInstance();
		
		options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.default_logo)
			.displayer(new SimpleBitmapDisplayer())
			.build();
	}

	public void setChannelTime(String channelTime)
	{
		this.channelTime = channelTime;
	}
	
	public String getChannelTime()
	{
		return channelTime;
	}
	
	public boolean isHasMoreItems() {
		return hasMoreItems;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

	/**
	 * The type argument is ignored; this always builds an adapter with isAddfine false.
	 */
	public EssencePostAdapter(Context context, AQuery aq, int type) {
		this(context, aq,false);
	}

	/**
	 * Returns the blog id of the last post, or 0 when the list is null or empty.
	 */
	public long getLastId() {
		return (datas != null && datas.size() > 0) ? datas.get(datas.size() - 1)
				.getBlog_id() : 0;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CricleResponseResultItem getItem(int position) {
		// A position past the end yields null instead of throwing.
		return datas.size() > position ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever updateSingleRow inserts or removes
		// a post. Out-of-range positions map to 0.
		return datas.size() == 0 ? 0
				: position < datas.size() ? position : 0;
	}

	@Override
	public int getViewTypeCount() {
		return type_max_count;
	}

	@Override
	public int getItemViewType(int position) {
		// BaseAdapter's default type is 0, so a null item or an out-of-range position falls back
		// to the no-picture layout.
		int type = super.getItemViewType(position);
		int len = datas.size();
		if (len > 0 && position < len) {
			CricleResponseResultItem item = datas.get(position);
			if (item != null) {
				// A four-picture post (layout type 4) gives min(4, 3) = 3, so it uses the
				// three-picture row and shows only its first three images.
				type = Math.min(item.getPostLayoutType(), TYPE_ITEM_PIC_THREE);
			}
		}
		return type;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// ListView hands back only recycled rows built for the same view type, which is why the
		// else branch can cast the tag to the holder class that matches type.
		int type = getItemViewType(position);
		if (datas != null) {
			CricleResponseResultItem item = datas.get(position);
			// A row without a holder tag is treated as new, so a new layout is inflated and a new
			// holder is attached.
			if (convertView == null || convertView.getTag() == null) {
				switch (type) {
				case TYPE_ITEM_PIC_NO:
					BaseViewHolder baseHolder = new BaseViewHolder(context);
					convertView = inflateView(R.layout.circle_mypost_list_item_nopic);
					findViews(convertView, baseHolder);
					isDisplay(baseHolder, item);
					setViewData(baseHolder, item);
					convertView.setTag(baseHolder);
					break;
				case TYPE_ITEM_PIC_ONE:
					ViewHolderPic1 holderPic1 = new ViewHolderPic1(context);
					convertView = inflateView(R.layout.circle_mypost_list_item_pic1);
					findViews(convertView, holderPic1);
					holderPic1.iv_item_pic1 = (ImageView) convertView
							.findViewById(R.id.iv_cricle_pic1);
					isDisplay(holderPic1, item);
					if (holderPic1.iv_item_pic1 != null) {
						imgloader.displayImage(item.getImages().get(0), holderPic1.iv_item_pic1, options);
					}

					setViewData(holderPic1, item);
					convertView.setTag(holderPic1);
					break;
				case TYPE_ITEM_PIC_TWO:
					ViewHolderPic2 holderPic2 = new ViewHolderPic2(context);
					convertView = inflateView(R.layout.circle_mypost_list_item_pic2);
					findViews(convertView, holderPic2);
					holderPic2.iv_item_pic1 = (ImageView) convertView
							.findViewById(R.id.iv_cricle_pic1);
					isDisplay(holderPic2, item);
					if (holderPic2.iv_item_pic1 != null) {
						imgloader.displayImage(item.getImages().get(0), holderPic2.iv_item_pic1, options);
					}

					setViewData(holderPic2, item);

					convertView.setTag(holderPic2);
					break;
				case TYPE_ITEM_PIC_THREE:
					ViewHolderPic3 holderPic3 = new ViewHolderPic3(context);
					convertView = inflateView(R.layout.circle_mypost_list_item_pic3);
					findViews(convertView, holderPic3);
					holderPic3.iv_item_pic1 = (ImageView) convertView
							.findViewById(R.id.iv_cricle_pic1);
					holderPic3.iv_item_pic2 = (ImageView) convertView
							.findViewById(R.id.iv_cricle_pic2);
					holderPic3.iv_item_pic3 = (ImageView) convertView
							.findViewById(R.id.iv_cricle_pic3);
					isDisplay(holderPic3, item);
					if (holderPic3.iv_item_pic1 != null) {
						imgloader.displayImage(item.getImages().get(0), holderPic3.iv_item_pic1, options);
					}
					if (holderPic3.iv_item_pic2 != null) {
						imgloader.displayImage(item.getImages().get(1), holderPic3.iv_item_pic2, options);
					}
					if (holderPic3.iv_item_pic3 != null) {
						imgloader.displayImage(item.getImages().get(2), holderPic3.iv_item_pic3, options);
					}

					setViewData(holderPic3, item);
					convertView.setTag(holderPic3);
					break;
				// For a type outside 0 to 3 the row is left as given, which on a first pass is
				// null.
				default:
					break;
				}
			} else {
				switch (type) {
				case TYPE_ITEM_PIC_NO:
					BaseViewHolder baseHolder = (BaseViewHolder) convertView
							.getTag();
					isDisplay(baseHolder, item);
					setViewData(baseHolder, item);
					break;
				case TYPE_ITEM_PIC_ONE:
					ViewHolderPic1 holderPic1 = (ViewHolderPic1) convertView
							.getTag();
					isDisplay(holderPic1, item);
					if (holderPic1.iv_item_pic1 != null) {
						// Reads index 0 only when the post has at least one image.
						if(item.getImages().size()>0){
							imgloader.displayImage(item.getImages().get(0), holderPic1.iv_item_pic1, options);
						}
					}
					setViewData(holderPic1, item);
					break;
				case TYPE_ITEM_PIC_TWO:
					ViewHolderPic2 holderPic2 = (ViewHolderPic2) convertView
							.getTag();
					isDisplay(holderPic2, item);
					if (holderPic2.iv_item_pic1 != null) {
						imgloader.displayImage(item.getImages().get(0), holderPic2.iv_item_pic1, options);
					}
					setViewData(holderPic2, item);

					break;
				case TYPE_ITEM_PIC_THREE:
					ViewHolderPic3 holderPic3 = (ViewHolderPic3) convertView
							.getTag();
					isDisplay(holderPic3, item);
					if (holderPic3.iv_item_pic1 != null) {
						imgloader.displayImage(item.getImages().get(0), holderPic3.iv_item_pic1, options);
					}
					if (holderPic3.iv_item_pic2 != null) {
						imgloader.displayImage(item.getImages().get(1), holderPic3.iv_item_pic2, options);
					}
					if (holderPic3.iv_item_pic3 != null) {
						imgloader.displayImage(item.getImages().get(2), holderPic3.iv_item_pic3, options);
					}

					setViewData(holderPic3, item);
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}





	/**
	 * The reply counter shows good_num and falls back to reply_num only when good_num is empty.
	 * For example, good_num "" and reply_num "5" shows "5".
	 */
	private void setViewData(BaseViewHolder baseHolder, CricleResponseResultItem item) {
		baseHolder.create_time.setText(StringUtils.convertDate(item
				.getCreate_time()));
		baseHolder.follow_num.setText(item.getFollow_num());
		baseHolder.reply_num.setText(item.getGood_num());
		if (TextUtils.isEmpty(item.getGood_num())) {
			baseHolder.reply_num.setText(item.getReply_num());
		}

	}

	/**
	 * Looks up the widgets shared by all four row layouts. An id missing from a layout leaves that
	 * holder field null.
	 */
	private void findViews(View convertView, BaseViewHolder baseHolder) {
		baseHolder.title = (TextView) convertView
				.findViewById(R.id.tv_cricle_title);
		baseHolder.brief = (TextView) convertView
				.findViewById(R.id.tv_cricle_brief);
		baseHolder.create_time = (TextView) convertView
				.findViewById(R.id.tv_cricle_create_time);
		baseHolder.follow_num = (TextView) convertView
				.findViewById(R.id.tv_cricle_follow_num);
		baseHolder.reply_num = (TextView) convertView
				.findViewById(R.id.tv_cricle_reply_num);
		baseHolder.layout_title_icon=(RelativeLayout) convertView.findViewById(R.id.rl_cricle_title_icon);

	}

	/**
	 * Gathers the pinned status, featured flag, title and brief from the post and hands them to
	 * the icon and title logic.
	 */
	private void isDisplay(BaseViewHolder holder, CricleResponseResultItem item) {
		
		int top = item.getTop_status();
		int prime = item.getIs_prime();
		String title = item.getTitle();
		String brief = item.getBrief();
		isDisplayTopPrimeIcon(holder, top, prime,title,brief);
		
	}

	/**
	 * 帖子列表标题前方是否显示置顶及精华icon
	 * 
	 * @param holder
	 * @param top
	 * @param prime
	 */
	private void isDisplayTopPrimeIcon(BaseViewHolder holder, int top,
			int prime,String title,String brief) {
		// Each ImageSpan covers one leading space character, and the extra spaces separate the
		// icons from the title. For title "Hi" pinned and featured, "    Hi" carries the pinned
		// icon on index 0 and the featured icon on index 1, followed by two plain spaces.
		if (isAddfine) {
			if (title!=null && !"".equals(title)) {
				SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
				if (top==1) {
					
					// The brief margin is changed when the icon row is currently GONE or a recycled
					// holder still has a top margin, so a pinned post always gets top margin 0.
					if (holder.layout_title_icon.getVisibility()==View.GONE || holder.params.topMargin != 0) {
						holder.params.setMargins(dip2px(context, 12), dip2px(context, 0), dip2px(context, 12), 0);
						holder.brief.setLayoutParams(holder.params);
						holder.layout_title_icon.setVisibility(View.VISIBLE);
					}
					
					if (prime==1) {
						spannableString.insert(0, "    ");
						Drawable imgSpanPrime = holder.imgSpanPrime.getDrawable();
						// A left bound of 12 px makes the featured icon start 12 px into its span,
						// keeping it apart from the pinned icon before it. The other branches
						// reset the bound to 0 because the holder's drawable keeps its bounds
						// across recycled rows.
						imgSpanPrime.setBounds(12, 0, imgSpanPrime.getIntrinsicWidth(), imgSpanPrime.getIntrinsicHeight());
						spannableString.setSpan(holder.imgSpanTop, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(holder.imgSpanPrime, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						// Pinned only: three spaces, with the pinned icon on the first and two
						// spaces before the title.
						spannableString.insert(0, "   ");
						
						Drawable imgSpanTop = holder.imgSpanTop.getDrawable();
						imgSpanTop.setBounds(0, 0, imgSpanTop.getIntrinsicWidth(), imgSpanTop.getIntrinsicHeight());	
						spannableString.setSpan(holder.imgSpanTop, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else {
					// Featured only: the featured icon covers the first of three spaces, and its
					// bounds are reset so an earlier 12 px offset from this holder does not carry
					// over.
					if (prime==1) {
						spannableString.insert(0, "   ");
						if (holder.layout_title_icon.getVisibility()==View.GONE) {
							holder.params.setMargins(dip2px(context, 12), dip2px(context, 0), dip2px(context, 12), 0);
							holder.brief.setLayoutParams(holder.params);
							holder.layout_title_icon.setVisibility(View.VISIBLE);
						}
						spannableString.clearSpans();
						
						Drawable imgSpanPrime = holder.imgSpanPrime.getDrawable();
						Rect rect = imgSpanPrime.getBounds();
						if (rect.left!=12) {
							rect.left = 0;
						}
						imgSpanPrime.setBounds(0, 0, imgSpanPrime.getIntrinsicWidth(), imgSpanPrime.getIntrinsicHeight());	
						spannableString.setSpan(holder.imgSpanPrime, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						
	
						// A plain post with a title shows the icon row and puts a 12 dp top margin
						// on the brief, but only when the row was hidden. Otherwise the holder
						// keeps the margins it already had.
						if (holder.layout_title_icon.getVisibility()==View.GONE) {
							holder.params.setMargins(dip2px(context, 12), dip2px(context, 12), dip2px(context, 12), 0);
							holder.brief.setLayoutParams(holder.params);
							holder.layout_title_icon.setVisibility(View.VISIBLE);
						}
	
					}
				}
				holder.title.setText(spannableString);
			}else {
				
					
				// With no title the text consists only of icon placeholders. Pinned and featured
				// give two spaces, each covered by an icon, and a single icon gives one space.
				SpannableStringBuilder spannableString = new SpannableStringBuilder();
				if (top==1) {
					
					if (holder.layout_title_icon.getVisibility()==View.GONE || holder.params.topMargin != 0) {
						holder.params.setMargins(dip2px(context, 12), dip2px(context, 0), dip2px(context, 12), 0);
						holder.brief.setLayoutParams(holder.params);
						holder.layout_title_icon.setVisibility(View.VISIBLE);
					}
					
					if (prime==1) {
						spannableString.insert(0, "  ");
						Drawable imgSpanPrime = holder.imgSpanPrime.getDrawable();
						imgSpanPrime.setBounds(12, 0, imgSpanPrime.getIntrinsicWidth(), imgSpanPrime.getIntrinsicHeight());
						spannableString.setSpan(holder.imgSpanTop, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(holder.imgSpanPrime, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						spannableString.insert(0, " ");
						Drawable imgSpanTop = holder.imgSpanTop.getDrawable();
						imgSpanTop.setBounds(0, 0, imgSpanTop.getIntrinsicWidth(), imgSpanTop.getIntrinsicHeight());	
						spannableString.setSpan(holder.imgSpanTop, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else {
					if (prime==1) {
						spannableString.insert(0, " ");
						if (holder.layout_title_icon.getVisibility()==View.GONE) {
							holder.params.setMargins(dip2px(context, 12), dip2px(context, 0), dip2px(context, 12), 0);
							holder.brief.setLayoutParams(holder.params);
							holder.layout_title_icon.setVisibility(View.VISIBLE);
						}
						
						Drawable imgSpanPrime = holder.imgSpanPrime.getDrawable();
						imgSpanPrime.setBounds(0, 0, imgSpanPrime.getIntrinsicWidth(), imgSpanPrime.getIntrinsicHeight());	
						spannableString.setSpan(holder.imgSpanPrime, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						// No title and no icons: the icon row is hidden and the brief gets a 12 dp
						// top margin.
						holder.params.setMargins(dip2px(context, 12), dip2px(context, 12), dip2px(context, 12), 0);
						holder.brief.setLayoutParams(holder.params);
						holder.layout_title_icon.setVisibility(View.GONE);
					}
				}
				holder.title.setText(spannableString);
			}
			
		} else {
			//显示标题或者简介
			if (title!=null && !"".equals(title)) {
				holder.layout_title_icon.setVisibility(View.VISIBLE);
				holder.title.setText(title);
			}else if(TextUtils.isEmpty(title)){
				
				holder.title.setText(brief);
				holder.layout_title_icon.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * An empty or null list is stored without a notify call, and isRefresh is cleared in every
	 * case.
	 */
	public synchronized void addDatas(List<CricleResponseResultItem> datas) {
		this.datas = datas;
		if (datas != null && datas.size() > 0) {
			this.notifyDataSetChanged();
		}
		isRefresh = false;
	}

	/**
	 * Appends into whatever list addDatas last stored, and notifies only when something was added.
	 */
	public synchronized void addMore(List<CricleResponseResultItem> datas) {
		this.datas.addAll(datas);
		if (datas.size() > 0) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Notifies even when the list was already empty or null.
	 */
	public void clearDatas() {
		if (datas != null)
			datas.clear();
		this.notifyDataSetChanged();
	}

	public void setLoadingDataListener(LoadingDataListener loadingDataListener) {
		this.loadingDataListener = loadingDataListener;
	}

	/**
	 * With a null parent the root's layout_ attributes from the XML are not applied.
	 */
	protected View inflateView(int id) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(id, null);
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 12 dp gives 12 * 1.5 + 0.5 = 18.5, which
	 * truncates to 18 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px: at density 1.5, 18 px gives 12 + 0.5 = 12.5, which truncates to 12 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Each holder builds its own pinned and featured ImageSpans and its own LayoutParams. Bound
	 * and margin changes made in isDisplayTopPrimeIcon therefore stay with that row's holder and
	 * persist when the row is recycled.
	 */
	public static class BaseViewHolder {

		public TextView title;
		public TextView create_time;
		public TextView follow_num;
		public TextView reply_num;
		public TextView prime;
		public TextView top;
		public TextView brief;
		public RelativeLayout layout_title_icon;
		public ImageSpan imgSpanTop;
		public ImageSpan imgSpanPrime;
		public LinearLayout.LayoutParams params;
		public Context context;
		public String images;
		public String brife_txt;
		public ViewGroup container;
		

		BaseViewHolder(Context context) {
			
			this.context = context;
			
			Drawable drawable_top = context.getResources().getDrawable(R.drawable.cricle_list_top_icon);
			drawable_top.setBounds(0, 0, drawable_top.getIntrinsicWidth(), drawable_top.getIntrinsicHeight());
			Drawable drawable_prime = context.getResources().getDrawable(R.drawable.cricle_list_prime_icon);
			drawable_prime.setBounds(0, 0, drawable_prime.getIntrinsicWidth(), drawable_prime.getIntrinsicHeight());
			imgSpanTop = new ImageSpan(drawable_top,ImageSpan.ALIGN_BOTTOM);
			imgSpanPrime = new ImageSpan(drawable_prime,ImageSpan.ALIGN_BOTTOM);
			
			// Starts as wrap_content in both directions and is applied to the brief only when a
			// branch changes its margins.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			
		}
	}

	public static class ViewHolderPic1 extends BaseViewHolder {
		public ImageView iv_item_pic1;

		public ViewHolderPic1(Context context) {
			super(context);
		}
	}

	/**
	 * Holds only the first picture slot, and getView fills just that one image for two-picture
	 * posts.
	 */
	public static class ViewHolderPic2 extends BaseViewHolder {
		public ImageView iv_item_pic1;

		public ViewHolderPic2(Context context) {
			super(context);
		}

	}

	public static class ViewHolderPic3 extends BaseViewHolder {
		public ImageView iv_item_pic1, iv_item_pic2, iv_item_pic3;

		public ViewHolderPic3(Context context) {
			super(context);
		}
	}

	/**
	 * 设置显示多少种type，必须在设置adapter前设置。type从0开始，所以是最大type+1
	 * 
	 * @param max
	 */
	protected void setMaxCount(int max) {
		this.type_max_count = max + 1;
	}

	/**
	 * Loads imgUrl into view through AQuery, with memory and file caching turned on.
	 */
	protected void getImageByAquery(View view, String imgUrl) {
		aq.id(view).image(imgUrl, true, true, 0, 0, null,
				-1);
	}

	/**
	 * Runs on mHandler's thread. It first counts the pinned posts, assuming they form the block at
	 * the top of the list.
	 */
	private void updateSingleRow(CricleResponseResultItem item, int type) {

		if (item != null) {
			long blog_id_new = item.getBlog_id();
			int topCount=0;
			for (int i = 0; i < datas.size(); i++) {
				final CricleResponseResultItem item_old = datas.get(i);

				int top= item_old.getTop_status();
				if (top == 1) {
					topCount++;
				}
			}
			
			// Type 1 inserts a new post: a pinned one goes to index 0, any other goes just after
			// the pinned block. For example, with two pinned posts at 0 and 1, an unpinned post
			// lands at index 2.
			if (type == 1) {
				int newTopStatus = item.getTop_status();
				if (newTopStatus==1) {
					datas.add(0, item);
				}else {
					datas.add(topCount, item);
				}
				
				notifyDataSetChanged();
				return;
			} else if (type == 3) {
				for (int i = 0; i < datas.size(); i++) {
					final CricleResponseResultItem item_old = datas.get(i);

					long blog_id_old = item_old.getBlog_id();
					if (blog_id_new == blog_id_old) {
						datas.remove(i);
						notifyDataSetChanged();
						return;
					}
				}
			}
			// Every other type overwrites the matching post's fields in place. follow_num and
			// reply_num are not among the copied fields.
			for (int i = 0; i < datas.size(); i++) {
				final CricleResponseResultItem item_old = datas.get(i);

				long blog_id_old = item_old.getBlog_id();
				if (blog_id_new == blog_id_old) {
					item_old.setBrief(item.getBrief());
					item_old.setTitle(item.getTitle());
					item_old.setCreate_time(item.getCreate_time());
					item_old.setInterest_id(item.getInterest_id());
					item_old.setImages(item.getImages());
					item_old.setUser_id(item.getUser_id());
					item_old.setIs_prime(item.getIs_prime());
					item_old.setTop_day(item.getTop_day());
					item_old.setTop_status(item.getTop_status());
					item_old.setGood_num(item.getGood_num());
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter. msg.obj
	 * must be a CricleResponseResultItem and msg.arg1 selects the action.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 更新单个条目 1为推送贴 3为删除 其他为更新
			updateSingleRow((CricleResponseResultItem) msg.obj, msg.arg1);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_more:
			// Clears the network-error flag before redrawing the list.
			isNetError = false;
			notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
