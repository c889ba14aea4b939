/*
 * Shows one tab of the user's subscriptions or interests in an editable grid, and sends reorders
 * and removals to the server. The tab comes from a string resource id in the fragment arguments,
 * and doSetDataByNet maps it to a list request. The Http object calls back into this fragment with
 * results and errors. A long press enters edit mode. Leaving edit mode through back, exit2Save or
 * the page losing visibility stops editing and posts the current order, while tapping an item
 * opens an enterprise page or broadcasts the item and finishes the host activity.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonObject;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.adapter.CheeseDynamicAdapter;
import com.veldania.souyue.dialog.PublicProgressMsgDialog;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.ResponseObject;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

public class ManagerGridFragment extends com.veldania.souyue.ent.activity.BaseFragment
		implements CheeseDynamicAdapter.DeleteListener, IHttpListener {

	private static final String Type_business = "business";
	private static final String Type_rss = "rss";
	private static final String Type_srp = "srp";
	private static final String Type_interest = "interest";
	/**
	 * Argument key for the tab id; the simple class name prefix makes it
	 * "ManagerGridFragmentIntent_type".
	 */
	public static final String Intent_type = ManagerGridFragment.class.getSimpleName() + "Intent_type";
	private Activity context;
	/**
	 * Action of the local broadcast that carries a tapped item under the "OBJ" extra.
	 */
	public static final String Intent_Broadcast = "com.veldania.souyue.ManagerGrid";
	/**
	 * A string resource id (manager_grid_sub, _rss, _ent, or any other value for interests), used
	 * only as a switch key and never resolved to text.
	 */
	private int type;
	private CheeseDynamicAdapter adapter;
	private DynamicGridView gridView;
	private Http http;
	private String token;
	private PublicProgressMsgDialog dialog;
	/**
	 * Holds one pending removal; a second removal started before a quit response arrives replaces
	 * it, and that response then acts on the newer object.
	 */
	private Object removedItem;
	/**
	 * Set by subscribeListSuccess and cleared by reset; removeItem drops a deleted entry from it
	 * as well as from the adapter.
	 */
	private List<SubscribeItem> items;

	public static ManagerGridFragment newInstance(Bundle b) {
		ManagerGridFragment res = new ManagerGridFragment();
		res.setArguments(b);
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new Http(this);
		token = SYUserManager.getInstance().getToken();
		context = getActivity();
		this.dialog = new PublicProgressMsgDialog.Builder(context).create();
		Bundle bundle = getArguments();
		// getInt yields 0 for a missing key, and Android resource ids are never 0, so such a
		// fragment falls to the interests branch everywhere.
		type = bundle.getInt(Intent_type);
	}

	public void reset() {
		items = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume fetches the list again: the cached items miss a saved order and may lack
		// an item whose removal the server refused.
		doInitData();
	}

	private void doInit(View view) {
		gridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid);
		// The root view must be focusable and hold focus for the key listener below to receive the
		// back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back while editing saves the order and is consumed; otherwise it falls through
				// to the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK && gridView != null && gridView.isEditMode()) {
					doSave();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.manager_fragment_grid, null);
		doInit(view);
		doInitProgressBar(view);
		// Must run after doInit, because it uses gridView, which doInit looks up.
		doInitItemClick();
		return view;
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// Errors from save, quit and delete show a toast; a failed quit also closes its progress
		// dialog. List-loading errors switch the progress area to its retry state, and
		// clickRefresh reloads the same type.
		if ("publicSubscribeMove".equals(methodName)) {
			showSaveFail();
		} else if ("updateQuitCricle".equals(methodName)) {
			dialog.dismiss();
			showSaveFail();
		} else if ("subscribeList".equals(methodName)) {
			showNetError();
		} else if ("interestMy".equals(methodName)) {
			showNetError();
		} else if ("subscribeDelete".equals(methodName)) {
			showSaveFail();
		}
	}

	private void showSaveFail() {
		Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
	}

	private void showNetError() {
		if (progress != null) {
			progress.showNetError();
		}
	}

	/**
	 * The removed object is kept in removedItem so that removeItemByLocation can take it out of the
	 * adapter later, after the response arrives.
	 */
	@Override
	public void removeItem(int position) {
		if (adapter != null) {
			// removedItem must be set before removeAndShow runs, since its immediate path removes
			// that field's object from the adapter.
			removedItem = adapter.getItem(position);
			removeAndShow(removedItem);
			items.remove(removedItem);
		}
	}

	private void removeAndShow(Object obj) {
		if (dialog != null) {
			dialog.show();
		}
		if (obj instanceof SubscribeItem) {
			http.subscribeDelete(token, ((SubscribeItem) obj).id());
			// Subscription deletes don't wait for the reply: the dialog closes and the tile goes
			// at once, and a later failure only shows the save-failed toast.
			dismissDialogAndRemove(null);
		} else if (obj instanceof InterestBean) {
			// Quitting an interest waits for updateQuitCricleSuccess, so the progress dialog stays
			// open until the reply or an error.
			http.updateQuitCricle(((InterestBean) obj).getId(), token);
		}
	}

	private void dismissDialogAndRemove(HttpJsonResponse httpResponse) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// A null response means removal without a server check, as for subscription deletes.
		if (httpResponse != null) {
			JsonObject jo = httpResponse.getBody();
			if (jo != null) {
				// Result 200 removes the tile; 501 keeps it and shows a refusal toast; other codes
				// keep it without a message.
				if (jo.get("result").getAsInt() == 200) {
					removeItemByLocation();
				} else if (jo.get("result").getAsInt() == 501) {
					Toast.makeText(context, "您是吧主，不能退啊，请三思！", Toast.LENGTH_SHORT).show();
				} else if (jo.get("status").getAsInt() != 500) {

				}
			}
		} else {
			removeItemByLocation();
		}
	}

	private void removeItemByLocation() {
		if (adapter != null) {
			adapter.remove(removedItem);
		}
		// Records an "update" flag in shared preferences after each local removal; doMove2save
		// sets it too.
		SYSharedPreferences.getInstance().putBoolean("update", true);
	}

	private void doInitProgressBar(View view) {
		this.progress = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
		progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				// Retry reloads the tab held in the type field.
				doSetDataByNet(type);
			}
		});
	}

	@Override
	protected void progressCallBack() {

	}

	private void doInitData() {
		doSetDataByNet(type);
	}

	private void doSetDataByNet(int type) {
		showLoad();
		// The three subscription tabs share subscribeList and differ only by the number passed (1,
		// 2 or 4); every other type loads interests.
		switch (type) {
		case R.string.manager_grid_sub:// 订阅
			http.subscribeList(token, 1);
			break;
		case R.string.manager_grid_rss:// 频道
			http.subscribeList(token, 2);
			break;
		case R.string.manager_grid_ent:// 企业
			http.subscribeList(token, 4);
			break;

		default:// 兴趣
			http.interestMy(token);
			break;
		}
	}

	private void showLoad() {
		if (progress != null) {
			progress.showLoading();
		}
	}

	public void subscribeListSuccess(List<SubscribeItem> result, AjaxStatus status) {
		this.items = result;
		doNotify(result);
	}

	private void doNotify(List<?> result) {
		// An empty result shows the no-data state, yet an adapter is still set so the grid
		// empties.
		if (result.size() <= 0) {
			showNoData();
		} else {
			goneLoad();
		}
		// A new adapter replaces the old one on every load and registers this fragment for delete
		// taps.
		adapter = new CheeseDynamicAdapter(context, result, 3);
		adapter.setDeleteListener(this);
		this.gridView.setAdapter(adapter);
	}

	private void showNoData() {
		if (progress != null) {
			progress.showNoData();
		}
	}

	private void goneLoad() {
		if (progress != null) {
			progress.goneLoading();
		}
	}

	private void doInitItemClick() {
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startEditItem();
				return false;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The enterprise tab opens the company page directly; other subscription tabs and
				// interests are broadcast.
				Object o = parent.getAdapter().getItem(position);
				if (o instanceof SubscribeItem) {
					SubscribeItem item = (SubscribeItem) o;
					if (type == R.string.manager_grid_ent) {
						start2ent(item);
					} else {
						start2Home(item);
					}
				} else if (o instanceof InterestBean) {
					doSendLocalBroadcast((InterestBean) o);
				}
			}
		});
	}

	private void start2ent(SubscribeItem item) {
		try {
			// Type 4 parses entId as a number. Type 41 expects two parts joined by an underscore,
			// passing the first as-is and parsing the second as the shop id: for "abc_15", arr[0]
			// is "abc" and sid is 15. Other types open nothing.
			if (item.getSubscribeType() == 4) {
				UIHelper.showEntHomeFromSouyue(context, item.keyword(),
						Long.valueOf(item.getEntId()), false);		
				context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else if (item.getSubscribeType() == 41) {
				String[] arr = item.getEntId().split("_");
				SearchShop shop = new SearchShop();
				shop.setName(item.keyword());
				shop.setSid(Long.valueOf(arr[1]));
				UIHelper.showCommonShopFromSouyue(context, arr[0], shop);
				context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		} catch (Exception e) {
		}
	}

	private void startEditItem() {
		if (adapter != null) {
			// Delete markers are shown as the grid enters edit mode; stopEditItem hides them
			// again.
			adapter.setShowDelView(true);
			adapter.notifyDataSetChanged();
		}
		gridView.startEditMode();
	}

	private void start2Home(SubscribeItem item) {
		// Sets the item's category to "srp" or "rss" before broadcasting; enterprise items never
		// reach here, and other types leave the category unchanged.
		switch (type) {
		case R.string.manager_grid_sub:
			item.category_$eq(Type_srp);
			break;
		case R.string.manager_grid_rss:
			item.category_$eq(Type_rss);
			break;
		}
		doSendLocalBroadcast(item);
	}

	private void doSendLocalBroadcast(ResponseObject o) {
		Intent intent = new Intent(Intent_Broadcast);
		// The receiver gets the item from the "OBJ" extra; the host activity is finished right
		// after sending.
		intent.putExtra("OBJ", o);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		context.finish();
	}

	/**
	 * Returns true only when the grid was in edit mode and a save was started.
	 */
	public boolean exit2Save() {
		if (gridView != null && gridView.isEditMode()) {
			doSave();
			return true;
		} else {
			return false;
		}
	}

	public void doSave() {
		stopEditItem();
		saveMove();
	}

	public void stopEditItem() {
		// Does nothing outside edit mode.
		if (gridView.isEditMode()) {
			gridView.stopEditMode();
			// 最后一项是否仍然有减号
			if (adapter != null) {
				adapter.setShowDelView(false);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void saveMove() {
		// Builds ids in adapter order, each followed by a comma; doMove2save strips the last
		// comma, so ids 12 and 7 give "12,7," and then "12,7". No adapter means no request.
		StringBuffer buffer = new StringBuffer();
		if (adapter != null) {
			for (Object o : adapter.getItems()) {
				if (o instanceof SubscribeItem) {
					buffer.append(((SubscribeItem) o).id() + ",");
				} else if (o instanceof InterestBean) {
					buffer.append(((InterestBean) o).getId() + ",");
				}
			}
			doMove2save(buffer.toString());
		}
	}

	private void doMove2save(String buffer) {
		SYSharedPreferences.getInstance().putBoolean("update", true);
		// Each tab posts with its own category name; an empty grid posts an empty id string, and
		// every request passes 0L as the last argument.
		switch (type) {
		case R.string.manager_grid_sub:
			if (buffer.length() > 0) {
				http.publicSubscribeMove(Type_srp, token, buffer.substring(0, buffer.length() - 1), 0L);
			} else {
				http.publicSubscribeMove(Type_srp, token, "", 0L);
			}
			break;
		case R.string.manager_grid_rss:
			if (buffer.length() > 0) {
				http.publicSubscribeMove(Type_rss, token, buffer.substring(0, buffer.length() - 1), 0L);
			} else {
				http.publicSubscribeMove(Type_rss, token, "", 0L);
			}
			break;
		case R.string.manager_grid_ent:
			if (buffer.length() > 0) {
				http.publicSubscribeMove(Type_business, token, buffer.substring(0, buffer.length() - 1), 0L);
			} else {
				http.publicSubscribeMove(Type_business, token, "", 0L);
			}
			break;
		default:
			if (buffer.length() > 0) {
				http.publicSubscribeMove(Type_interest, token, buffer.substring(0, buffer.length() - 1), 0L);
			} else {
				http.publicSubscribeMove(Type_interest, token, "", 0L);
			}
			break;
		}
	}

	public void publicSubscribeMoveSuccess(AjaxStatus status) {
		// Only a success toast; the grid already shows the saved order.
		SouYueToast.makeText(context, R.string.edit_succ, Toast.LENGTH_SHORT).show();
	}

	public void updateQuitCricleSuccess(HttpJsonResponse httpResponse) {
		// Closes the progress dialog and decides from the response body whether the quit interest
		// tile is removed.
		dismissDialogAndRemove(httpResponse);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/*
	 * Saves pending edits when the page is left; registers this fragment
	 * as the current one when it becomes visible once onCreate has set context.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (!isVisibleToUser) {
			exit2Save();
		} else if (context != null) {
			((MySubscribeListActivity) context).setCurrentDisplayFrag(this);
		}
	}
}
