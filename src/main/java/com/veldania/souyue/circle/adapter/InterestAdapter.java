/*
 * Lists interests, each with a subscribe or cancel button, and carries out one subscription change
 * at a time over the network. onClick records the chosen interest and the dialog, then asks Http
 * to subscribe when the interest is unsubscribed and to quit otherwise. The matching success
 * callback or onHttpError later updates that same interest, redraws the list, sets the shared
 * preference update and tells the dialog the outcome.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.circle.model.Interest;
import com.veldania.souyue.circle.view.InterestDialog;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestAdapter extends BaseAdapter implements IHttpListener {
	/**
	 * setDatas replaces this with the caller's list, so clearDatas empties the caller's list too.
	 */
	private List<Interest> interests = new ArrayList<Interest>();
    /**
     * The interest whose change is in flight, set in onClick and read by the response callbacks; a
     * second click before the reply arrives replaces it.
     */
    private Interest operatInterest;
	private Context context;
	private final LayoutInflater mInflater;
	private InterestDialog interestDialog;
	private AQuery aq;
	/**
	 * 网络
	 **/
	private Http http;

	public InterestAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		aq = new AQuery(context);
		http = new Http(this);

	}

	@Override
	public int getCount() {
		return interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.news_source_subscribe_list_item, parent, false);
			holder = new InterestAdapter.ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_newsource_subscribe);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_newsource_subscribe_add);
			holder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_newsource_subscribe_icon);
			convertView.setTag(holder);
		} else {
			holder = (InterestAdapter.ViewHolder) convertView.getTag();
		}
		// subscriber 1 shows the cancel icon; any other value shows the add icon.
		holder.imageView.setImageDrawable(interests.get(position).getSubscriber() == 1 ? context.getResources().getDrawable(R.drawable.subscribe_cancel):context.getResources().getDrawable(R.drawable.subscribe_add));
		aq.id(holder.iv_pic).image(interests.get(position).getLogo(), true, true);
		// The name is trimmed and then shortened by StringUtils.truncate to a limit of 12.
		holder.text.setText(StringUtils.truncate(interests.get(position).getName()
				.trim(), 12));
		convertView.setTag(holder);
		return convertView;
	}

	public void clearDatas() {
		interests.clear();
	}

	public void setDatas(List<Interest> interests) {
		this.interests = interests;
		notifyDataSetChanged();
	}

	/**
	 * Sets the subscriber value of the interest at position and redraws so its icon follows the
	 * new value.
	 */
	public void changeState(int position, int subscriber) {
		Interest interest = interests.get(position);
		if (interests != null) {
			interest.setSubscriber(subscriber);
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView text;
		ImageView imageView;
		ImageView iv_pic;
	}

	public void onClick(int position, InterestDialog dialog) {
		this.interestDialog = dialog;
		if (interestDialog != null) {
			interestDialog.show();
			// The dialog enters its progress state before the request is sent.
			interestDialog.progress();
		}
		operatInterest = interests.get(position);
		// Only a value of 0 subscribes; any other value, such as 1, sends the quit request.
		if (operatInterest != null && operatInterest.getSubscriber() == 0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", SYUserManager.getInstance().getToken() + "");
			params.put("interest_ids", operatInterest.getId());
			http.saveRecomentCircles(params);
		} else {
			http.updateQuitCricle(operatInterest.getId(), SYUserManager.getInstance().getToken() + "");
		}
	}

	public void saveRecomentCirclesSuccess(HttpJsonResponse res, AjaxStatus status) {

		// A body state of 1 means the subscription took; any other value reports failure and
		// leaves the interest unchanged.
		if (res.getBody().get("state").getAsInt() == 1) {
			operatInterest.setSubscriber(1);
			notifyDataSetChanged();
			SYSharedPreferences.getInstance().putBoolean("update", true);
			if (interestDialog != null) {
				interestDialog.subscribe();
			}
		} else {
			if (interestDialog != null) {
				interestDialog.subscribefail();
			}
		}
		// Only this callback clears the pending interest; the quit path leaves it set until the
		// next onClick.
		operatInterest = null ;
	}

	public void updateQuitCricleSuccess(HttpJsonResponse res, AjaxStatus status) {

		if (res != null) {
			// The quit reply uses result rather than state: 200 marks the interest unsubscribed,
			// 501 shows the cannot-exit message, and any other code or a null response reports
			// failure.
			int state = res.getBody().get("result").getAsInt();
			if (state == 200) {
				operatInterest.setSubscriber(0);
				notifyDataSetChanged();
				SYSharedPreferences.getInstance().putBoolean("update", true);
				if (interestDialog != null) {
					interestDialog.unsubscribe();
				}
			} else if (state == 501) {
				if (interestDialog != null) {
					interestDialog.cannotExit();
				}
			} else if (interestDialog != null) {
				interestDialog.subscribefail();
			}
		} else if (interestDialog != null) {
			interestDialog.subscribefail();
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		if (interestDialog != null) {
			interestDialog.subscribefail();
		}
	}
}
