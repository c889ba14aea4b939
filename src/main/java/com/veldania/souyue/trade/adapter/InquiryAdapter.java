/*
 * Lists inquiry messages in one layout, filling sender name, converted time, avatar, content and
 * title on every bind. The message ids are also copied onto the holder, so code that reads the
 * row's tag learns which message, sender, receiver and publisher the row belongs to.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.model.InquiryMsg;
import com.veldania.souyue.trade.ui.CharTextView;
import com.veldania.souyue.trade.util.TradeStringUtil;

public class InquiryAdapter extends CommonBaseAdapter<InquiryMsg> {
	private LayoutInflater mInflate;
	protected AQuery query;

	public InquiryAdapter(Context ctx) {
		mInflate = LayoutInflater.from(ctx);
		query = new AQuery(ctx);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.trade_inquiry_for_me_item, parent, false);
			holder = new ViewHolder();
			holder.c_title=(CharTextView) convertView.findViewById(R.id.tv_group_title);
			holder.c_profile = (ImageView) convertView.findViewById(R.id.c_profile);
			holder.c_name = (TextView) convertView.findViewById(R.id.c_name);
			holder.c_time = (TextView) convertView.findViewById(R.id.c_time);
			holder.c_comment = (TextView) convertView.findViewById(R.id.c_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InquiryMsg msg=getItem(position);

		holder.c_name.setText(msg.companyName);
		holder.c_time.setText(TradeStringUtil.convertDate(msg.time));
		// An empty logo path sets the default header explicitly, so a recycled ImageView does not
		// keep another sender's avatar.
		if (TextUtils.isEmpty(msg.logoPath)) {
			holder.c_profile.setImageResource(R.drawable.trade_def_profile_header);
		} else {
			query.id(holder.c_profile).image(msg.logoPath, true, true, 0, R.drawable.trade_def_profile_header, null, -1);
		}
		holder.c_comment.setText(msg.content);
		holder.c_title.setChars(msg.title);
		// Overwritten on each bind, so the tag always describes the message now shown in this row.
		holder.formatMsgId=msg.formatMsgId;
		holder.receiverUid=msg.receiver;
		holder.senderUid=msg.sender;
		holder.publishUid=msg.uid;
		holder.igid=msg.igid;

		return convertView;
	}

	/**
	 * Static, so it can be created and read from the view's tag without an InquiryAdapter
	 * instance; its id fields are public for that reason while the views stay package-private.
	 */
	public static class ViewHolder {
		CharTextView c_title;
		ImageView c_profile;
		TextView c_name;
		TextView c_time;
		TextView c_comment;
		public String publishUid;
		public String receiverUid;
		public String senderUid;
		//发布类型
		public String formatMsgId;

		public String igid;
	}

}
