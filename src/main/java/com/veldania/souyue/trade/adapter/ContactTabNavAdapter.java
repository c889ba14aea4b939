/*
 * Feeds navigation bar titles to a tab indicator, and when a tab is selected widens its underline
 * to fit the tab's text. addNavs fills only an empty list and does not notify observers, so
 * callers must refresh or call clearNavs, which empties and notifies, before loading a new set.
 * getView applies the same separator, text color and transparent background on every bind.
 * onTabSelectedItem expects each tab view to be a FrameLayout whose first child is the title
 * TextView and whose second child is the underline.
 */
package com.veldania.souyue.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ContactTabNavAdapter extends BaseAdapter implements TabPageIndicator.OnTabSelectedItemListener{
	private List<NavigationBar> navs = new ArrayList<NavigationBar>();
	private Context mContext;

	public ContactTabNavAdapter(Context ctx) {
		mContext = ctx;
	}

	public void addNavs(List<NavigationBar> nav) {
		// Fills only an empty list: a second call while titles are loaded is ignored, and a null
		// list is skipped.
		if (nav != null && navs.size() == 0) {
			navs.addAll(nav);
		}
	}

	public void clearNavs() {
		if (navs != null)
			navs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return navs.size();
	}

	@Override
	public NavigationBar getItem(int position) {
		return navs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_contact_nav_bar_item, null);
		}
		convertView.findViewById(R.id.view_separate).setBackgroundResource(R.drawable.trade_home_top_item_bottom_bg_corp);
		TextView title = (TextView) convertView.findViewById(R.id.navi_title);
		title.setTextColor(MainApplication.getInstance().getResources().getColor(R.color.company_nav_text_color));
		title.setBackgroundColor(MainApplication.getInstance().getResources().getColor(R.color.transparent));

		title.setText(navs.get(position).title());
		// The title is also stored as the view's tag, so code holding the tab view can read it.
		convertView.setTag(navs.get(position).title());
		return convertView;
	}

	@Override
	public void onTabSelectedItem(View itemView, int position) {
		TextView textView = (TextView) ((FrameLayout)itemView).getChildAt(0);
		View bottomView = ((FrameLayout)itemView).getChildAt(1);
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
		Rect bounds = new Rect();
		Paint textPaint = textView.getPaint();
		String text = textView.getText().toString();
		// getTextBounds measures the pixel width of the drawn text; the underline becomes 20 px
		// wider, so text 60 px wide gets an 80 px underline.
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.width();
		// Empty text measures 0 wide, and the underline keeps its existing width.
		if(width >0) {
			flp.width =  width + 20;
			bottomView.setLayoutParams(flp);
		}
	}
}
