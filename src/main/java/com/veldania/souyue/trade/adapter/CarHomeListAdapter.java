/*
 * Binds a list of search results to two row layouts: news rows, and rows showing up to three
 * interest circles, picked by whether the item carries a circle array. getItemViewType makes that
 * choice, and getView uses it three times: to inflate or reuse a holder of the matching kind, to
 * cast the tag, and to fill the views. setData keeps the caller's list reference rather than a
 * copy, so the adapter and the caller share one list. Circle rows are disabled for list item
 * clicks; each circle icon instead gets its own click listener that opens that circle's card.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.trade.model.TradeCicleArray;
import com.veldania.souyue.trade.model.TradeCircleItem;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarHomeListAdapter extends CarBaseAdapter<SearchResultItem> {
	/**
	 * Starts as an empty list so getCount is 0 before setData; setData must get a non-null list,
	 * because getCount, getItem and the type methods call it directly.
	 */
	private List<SearchResultItem> datas = new ArrayList<SearchResultItem>();
	/**
	 * Must equal the number of type constants, and each value getItemViewType returns (0 or 1)
	 * must stay below it, or ListView recycling breaks.
	 */
	private int TYPE_COUNT = 2;
	private final int TYPE_ZX = 0; // 资讯
	private final int TYPE_INTEREST = 1; // 兴趣圈子

	/**
	 * Empties the current list in place, so a list handed in through setData is emptied for its
	 * caller as well.
	 */
	public void clearData() {
		datas.clear();
	}

	public void setData(List<SearchResultItem> datas) {
		this.datas = datas;
	}

	@Override
	public SearchResultItem getItem(int position) {
		return datas.get(position);
	}

	public List<SearchResultItem> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	private LayoutInflater mInflate;
	protected AQuery query;

	private Bitmap bitMapDefault;

	public CarHomeListAdapter(Context ctx) {
		mInflate = LayoutInflater.from(ctx);
		query = new AQuery(ctx);
		// Decoded once here and passed as the preset bitmap to every image load, instead of
		// decoding it per row.
		bitMapDefault = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.baoli_pic_default);
		context = ctx;

	}

	@Override
	public boolean isEnabled(int position) {
		// Circle rows return false, so the ListView delivers no item click for them; taps reach
		// only the icon listeners set in getView.
		return datas.get(position).cicleArray != null ? false : super.isEnabled(position);
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return datas.get(position).cicleArray == null ? TYPE_ZX : TYPE_INTEREST;
	}

	/**
	 * Shared across calls, but reassigned at the start of every getView, so it only holds the type
	 * of the row being bound.
	 */
	private int currType = TYPE_ZX;
	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder2 holder2 = null;

		// The type is fixed first so inflation, the tag cast and binding all agree; ListView only
		// passes a recycled convertView built for the same type, so the tag is the matching holder
		// class.
		currType = getItemViewType(position);
		if (convertView == null) {

			switch (currType) {
			case TYPE_ZX:
				holder = new ViewHolder();
				convertView = mInflate.inflate(R.layout.carweek_home_list_item, null);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.tv_news_title); // 新闻标题
				holder.newsIntro = (TextView) convertView.findViewById(R.id.tv_news_intro); // 新闻简介
				holder.source = (TextView) convertView.findViewById(R.id.tv_news_source); // 新闻来源
				holder.pubtime = (TextView) convertView.findViewById(R.id.tv_news_time); // 新闻发布时间
				holder.iv_pic_parent = convertView.findViewById(R.id.iv_pic_parent);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
				break;
			case TYPE_INTEREST:
				holder2 = new ViewHolder2();
				convertView = mInflate.inflate(R.layout.carweek_interest_circle_item, null);
				holder2.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
				holder2.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
				holder2.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
				holder2.iv_icon1 = (ImageView) convertView.findViewById(R.id.iv_car_icon1);
				holder2.iv_icon2 = (ImageView) convertView.findViewById(R.id.iv_car_icon2);
				holder2.iv_icon3 = (ImageView) convertView.findViewById(R.id.iv_car_icon3);
				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (currType) {
			case TYPE_ZX:
				holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_INTEREST:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}
		// bindData
		switch (currType) {
		case TYPE_ZX:
			SearchResultItem info = getItem(position); // 获取数据

			holder.searchResultItem = info;

			// The picture shows only when the first image URL is longer than 3 characters; an
			// empty image list, or a first entry such as "" or "abc", hides the whole picture
			// container.
			if (!info.image().isEmpty()) {
				String imgurl = info.image().get(0);
				if (info.image() != null && info.image().size() > 0) {

					if (!TextUtils.isEmpty(imgurl) && imgurl.length() > 3) {
						// 设置链接
						holder.iv_pic_parent.setVisibility(View.VISIBLE);
						// AQuery loads the URL with memory and file caching, shows bitMapDefault
						// while loading and uses the default drawable as the fallback.
						query.id(holder.iv_pic).image(imgurl, true, true, 0, R.drawable.baoli_pic_default, bitMapDefault, -1);
					} else {
						holder.iv_pic_parent.setVisibility(View.GONE);
					}
				} else {
					holder.iv_pic_parent.setVisibility(View.GONE);
				}

			} else {
				holder.iv_pic_parent.setVisibility(View.GONE);
			}

			// Empty or null text is set to "" rather than skipped, so a recycled row never keeps
			// the previous item's title; the same holds for intro and source below.
			String v_title = info.title();
			if (!TextUtils.isEmpty(v_title)) {
				holder.newsTitle.setText(v_title);
			} else {
				holder.newsTitle.setText("");
			}

			String v_desc = info.description();
			if (!TextUtils.isEmpty(v_desc)) {
				holder.newsIntro.setText(v_desc);
			} else {
				holder.newsIntro.setText("");
			}

			String source = info.source();
			if (!TextUtils.isEmpty(source)) {
				holder.source.setText(source);
			} else {
				holder.source.setText("");
			}

			// date overrides pubTime: with pubTime "A" and date "B" the row ends up showing B
			// converted; with only pubTime it shows A; with neither it is cleared.
			if (!TextUtils.isEmpty(info.pubTime())) {
				holder.pubtime.setText(StringUtils.convertDateToYMD(info.pubTime()));
			} else if (TextUtils.isEmpty(info.pubTime()) && TextUtils.isEmpty(info.date())) {
				holder.pubtime.setText("");
			}
			if (!TextUtils.isEmpty(info.date())) {
				holder.pubtime.setText(StringUtils.convertDateToYMD(info.date()));
			}

			holder.id = info.id();

			// holder.searchResultItem is the same object as info, so this only sets the flag that
			// updateItemColor reads next.
			holder.searchResultItem.hasRead_$eq(info.hasRead());
			updateItemColor(holder);

			break;
		case TYPE_INTEREST:
			SearchResultItem infos = getItem(position); // 获取数据

			TradeCicleArray array = infos.cicleArray;
			// valueOf throws IllegalArgumentException when array.type names no constant; for any
			// constant other than interest, nothing in the row is rebound.
			HomePageItem.CATEGORY category = HomePageItem.CATEGORY.valueOf(array.type);
			final TradeCircleItem item1 = array.circleF;
			final TradeCircleItem item2 = array.circleS;
			final TradeCircleItem item3 = array.circleT;
			switch (category) {
			case interest:
				// A null second or third slot is cleared, so a recycled row keeps no previous
				// circle's title, icon or click target. The first slot is always set.
				if (item1 != null) {
					// Names are shortened by TradeStringUtil.truncateStr with a limit of 12 before
					// display.
					holder2.tv_title1.setText(TradeStringUtil.truncateStr(item1.name, 12));
					query.id(holder2.iv_icon1).image(item1.logo, true, true, 0, R.drawable.baoli_pic_default, bitMapDefault, -1);
					holder2.iv_icon1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// item1.id must parse as a decimal long; parsing happens only when the
							// icon is tapped, so a bad id throws NumberFormatException at click
							// time, not while binding.
							IntentUtil.gotoSecretCricleCard(context, Long.parseLong(item1.id), -1);
						}
					});
				}
				if (item2 != null) {
					holder2.tv_title2.setText(TradeStringUtil.truncateStr(item2.name, 12));
					query.id(holder2.iv_icon2).image(item2.logo, true, true, 0, R.drawable.baoli_pic_default, bitMapDefault, -1);
					holder2.iv_icon2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentUtil.gotoSecretCricleCard(context, Long.parseLong(item2.id), -1);
						}
					});

				} else {
					holder2.tv_title2.setText("");
					query.id(holder2.iv_icon2).clear();
					holder2.iv_icon2.setOnClickListener(null);
				}
				if (item3 != null) {
					holder2.tv_title3.setText(TradeStringUtil.truncateStr(item3.name, 12));
					query.id(holder2.iv_icon3).image(item3.logo, true, true, 0, R.drawable.baoli_pic_default, bitMapDefault, -1);
					holder2.iv_icon3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentUtil.gotoSecretCricleCard(context, Long.parseLong(item3.id), -1);
						}
					});
				} else {
					holder2.tv_title3.setText("");
					query.id(holder2.iv_icon3).clear();
					holder2.iv_icon3.setOnClickListener(null);
				}
				break;
			}

			break;
		}

		return convertView;
	}

	/**
	 * Read items get a lighter grey title (0xff8d8d8d) and unread items a darker one (0xff303030),
	 * both fully opaque ARGB values.
	 */
	protected void updateItemColor(ViewHolder holder) {
		boolean hasRead = holder.searchResultItem.hasRead();
		
		if (holder.newsTitle != null) {
			holder.newsTitle.setTextColor(hasRead ? 0xff8d8d8d : 0xff303030);
		}
	}

	/**
	 * Only newsTitle, newsIntro, source, pubtime, iv_pic, iv_pic_parent, id and searchResultItem
	 * are filled by this adapter.
	 */
	class ViewHolder {
		public String id, descTxt;

		public List<ImageView> ivs = new ArrayList<ImageView>();

		public TextView title, content, follow, marked, fans, pubish_time, date, isSelfCreate, answercount, sameaskcount;
		public TextView points, replyContent, weiboCount, tv_name, weekRank, monthRank, status;
		public TextView week_rank_text, month_rank_text, score_text, desc;
		public LinearLayout gv, line_1, line_2, line_3;
		public ImageView head, iv_item, iv_item_1, iv_item_2, iv_item_3, iv_marked;
		public TextView source; // 新闻来源
		public TextView pubtime; // 新闻发布时间
		public ImageView iv_pic;
		public View iv_pic_parent;
		public TextView newsTitle, newsIntro;
		public ViewGroup container;

		/**
		 * Holds the bound item so updateItemColor can read its read state from the holder alone.
		 */
		public SearchResultItem searchResultItem;
	}

	/**
	 * Slots 1, 2 and 3 hold the views for circleF, circleS and circleT respectively.
	 */
	public class ViewHolder2 {
		public TextView tv_title1;
		public TextView tv_title2;
		public TextView tv_title3;
		public ImageView iv_icon1, iv_icon2, iv_icon3;
	}

}
