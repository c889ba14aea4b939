/*
 * Shows contact companies with one of three row layouts, picked from TradeUrlConfig template
 * flags, all sharing the helper ViewHolder. For the tmp3 template, view lookup, visibility and
 * circle styling are handed to static NewsAdapter helpers; the other two templates look up their
 * views here. Six view types are assigned by grid position, three items per row with alternating
 * rows, although the layout chosen does not depend on the type. Logo, name and summary are rebound
 * on every call, and igid is copied into the holder's id.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

public class ContactListAdapter extends CommonBaseAdapter<ContactList> {
	private LayoutInflater mInflate;
	protected AQuery query;

	public static final int TOTAL_LINES = 4;

	private Bitmap no_pic;

	public ContactListAdapter(Context ctx) {
		mInflate = LayoutInflater.from(ctx);
		query = new AQuery(ctx);

		no_pic = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.trade_no_pic_2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// The template flags are read per call, so if they change between calls a recycled row
			// may come from a different layout than the current branch expects.
			if (TradeUrlConfig.isTmp1()) {
				convertView = mInflate.inflate(R.layout.trade_news_list_item_tmp1, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.tv_news_title); // 新闻标题
				holder.iv_pic_parent = convertView.findViewById(R.id.iv_pic_parent);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			} else if (TradeUrlConfig.isTmp3()) {
				convertView = mInflate.inflate(R.layout.trade_news_list_item1, parent, false);
				NewsAdapter.findView(position, holder, convertView);

			} else {
				convertView = mInflate.inflate(R.layout.trade_contacts_list_item, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.tv_news_title);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_news_desc);
				// The description view is only visible when isHomeSuperA is true; its text is
				// still set on every bind.
				holder.desc.setVisibility(TradeUrlConfig.isHomeSuperA() ? View.VISIBLE : View.GONE);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic); // 供应logo
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Run on every bind, not only on creation, because these helpers take the row's position.
		if (TradeUrlConfig.isTmp3()) {
			NewsAdapter.setVisibility(position, convertView, holder);
			NewsAdapter.setCircle(position, holder);
		}

		ContactList info = getItem(position); // 获取数据

		if (TradeUrlConfig.isTmp3()) {
			if (!TextUtils.isEmpty(info.logo)) {
				// tmp3 rows show the no_pic bitmap while loading and fall back to trade_no_pic_2;
				// other templates load with no fallback or preset.
				query.id(holder.iv_pic).image(info.logo, true, true, 0, R.drawable.trade_no_pic_2, no_pic, -1);
			} else {
				holder.iv_pic.setImageResource(R.drawable.trade_no_pic_2);
			}
		} else {
			if (!TextUtils.isEmpty(info.logo)) {
				query.id(holder.iv_pic).image(info.logo, true, true, 0, 0, null, -1);
			} else {
				holder.iv_pic.setImageResource(R.drawable.trade_no_pic_2);
			}
		}

		holder.title.setText(TextUtils.isEmpty(info.corpname) ? "" : info.corpname);
		// tmp1不显示简介
		if (!TradeUrlConfig.isTmp1()) {
			// The tmp1 branch never looks up desc, so the holder's desc is null there and setting
			// it would throw.
			holder.desc.setText(TextUtils.isEmpty(info.corpsummary) ? "" : info.corpsummary);
		}
		holder.id = info.igid;

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: position 4 gives column 1 in row 1 (odd), so Contact4; position 7 gives column
		// 1 in row 2 (even), so Contact1.
		int column = position % 3;

		// 一行是3个item，奇偶行交替
		if ((position / 3) % 2 == 0) {
			switch (column) {
			case 0:
				return Contact0;
			case 1:
				return Contact1;
			case 2:
				return Contact2;
			}
		} else {
			switch (column) {
			case 0:
				return Contact3;
			case 1:
				return Contact4;
			case 2:
				return Contact5;
			}
		}
		// Reached only for a negative position, where position % 3 is negative and matches no
		// case.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest type value, Contact5 = 5.
		return 6;
	}

	protected static final int Contact0 = 0;
	protected static final int Contact1 = 1;
	protected static final int Contact2 = 2;

	protected static final int Contact3 = 3;
	protected static final int Contact4 = 4;
	protected static final int Contact5 = 5;
}
