/*
 * Shows comments as chat bubbles, inflating a left or right layout for each row according to the
 * signed-in user and the comment's message type. Having two view types lets the ListView recycle
 * left and right rows separately, so a reused row always comes from a layout of the same side.
 * Every bind resets name, time, avatar and text, so recycled rows carry nothing over.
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
import com.veldania.souyue.module.User;
import com.veldania.souyue.trade.model.Comment;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.utils.SYUserManager;

public class CommentAdapter extends CommonBaseAdapter<Comment> {

	/**
	 * Used both as view type values and as messageType codes compared in getItemViewType.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private LayoutInflater inflater;

	private String replyPref;
	protected AQuery query;

	public CommentAdapter(Context ctx) {
		inflater = LayoutInflater.from(ctx);
		replyPref = ctx.getString(R.string.reply_to);
		query = new AQuery(ctx);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int res = LEFT;
		User account = SYUserManager.getInstance().getUser();
		int msgType = mDatas.get(position).messageType;
		String sender = mDatas.get(position).sender;
		// With no signed-in user every row is LEFT.
		if (account == null)
			return res;
		// RIGHT when the user is the sender and messageType is 0, or is not the sender and
		// messageType is 1; for example, the user's own comment with messageType 0 goes right, and
		// the same comment with messageType 1 goes left.
		if (TradeUrlConfig.isOwner(Long.valueOf(account.userId()), sender) && msgType == LEFT || !TradeUrlConfig.isOwner(Long.valueOf(account.userId()), sender) && msgType == RIGHT)
			return RIGHT;
		else
			return res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = getItem(position);

		ViewHolder holder;
		int viewType = getItemViewType(position);
		if (convertView == null) {
			if (viewType == LEFT)
				convertView = inflater.inflate(R.layout.trade_comments_left, parent, false);
			else
				convertView = inflater.inflate(R.layout.trade_comments_right, parent, false);
			holder = new ViewHolder();
			holder.c_profile = (ImageView) convertView.findViewById(R.id.c_profile);
			holder.c_name = (TextView) convertView.findViewById(R.id.c_name);
			holder.c_time = (TextView) convertView.findViewById(R.id.c_time);
			holder.c_comment = (TextView) convertView.findViewById(R.id.c_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.c_name.setText(comment.companyName);
		holder.c_time.setText(TradeStringUtil.convertDate(comment.time));
		// Without a logo the default header is set explicitly, so a recycled ImageView does not
		// keep another commenter's picture.
		if (!TextUtils.isEmpty(comment.logoPath)) {
			query.id(holder.c_profile).image(comment.logoPath, true, true, 0, R.drawable.trade_def_profile_header, null, -1);
		} else {
			holder.c_profile.setImageResource(R.drawable.trade_def_profile_header);
		}

		holder.c_comment.setText(comment.content);

		return convertView;
	}

	public class ViewHolder {
		ImageView c_profile;
		TextView c_name;
		TextView c_time;
		TextView c_comment;
	}

}
