/*
 * Shows a titled screen whose registered entries open the card list or the user comment list, each
 * with a left slide transition. ShowPickDialog offers two choices: a camera capture written to a
 * new MediaStore image URI, started with request code 2, or a gallery pick, started with request
 * code 1. HTTP errors dismiss the progress dialog and log the method name.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.uikit.MMAlert;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCommerceStreetActivity extends RightSwipeActivity implements View.OnClickListener, IHttpListener{
	/**
	 * Only views added here in initView get this activity as their click listener.
	 */
	private List<View> views = new ArrayList<View>();

	private AQuery aq;
	private Http http;
	private User user;

	private Drawable drawable;
	private ProgressDialog pd;
	private Uri imageFileUri;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new Http(this);
		setContentView(R.layout.activity_mycommerce_street);
		// Built once with a loading message and no dismissal on outside touch; onHttpError
		// dismisses it.
		pd = new ProgressDialog(this);
		pd.setMessage(getResString(R.string.data_loading));
		pd.setCanceledOnTouchOutside(false);
		aq = new AQuery(this);
		// Read again in onResume, so a login state change made while the activity was paused is
		// picked up.
		user = SYUserManager.getInstance().getUser();
		String title = getResources().getString(R.string.my_info_mobilestreet);
		((TextView)findViewById(R.id.activity_bar_title)).setText(title);

		initView();
	}

	private void initView() {
		views.add(findView(R.id.im_user_info_selfcard));
		views.add(findView(R.id.im_user_info_selfentcomment));
		setOnclick();
	}

	private void setOnclick() {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.im_user_info_selfcard: 
			// The card list and the comment list both open with the same left-in and left-out
			// transition.
			UIHelper.showCardList(mContext);
			mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_selfcoupon:
			IntentUtil.openManagerAcitivity(mContext, MyCouponActivity.class);
			break;
		case R.id.im_user_info_selfentcomment:
			UIHelper.showUserCommentList(mContext);
			mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		user = SYUserManager.getInstance().getUser();
	}

	/**
	 * 弹出相机选择的对话框
	 */
	public void ShowPickDialog() {
		String shareDialogTitle = getString(R.string.pick_dialog_title);
		MMAlert.showAlert(this, shareDialogTitle,
				getResources().getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try
							{
								ContentValues values = new ContentValues(); 
								// Inserting an empty row into external images gives the camera a
								// URI to write the photo to, and that URI is kept in imageFileUri.
								imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
								LogDebugUtil.v("Kappa", ""+imageFileUri);
								if(imageFileUri != null)
								{
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
									if(Utils.isIntentSafe(MyCommerceStreetActivity.this,intent)){
										startActivityForResult(intent, 2);
									}else{
										// When no app can handle the capture intent, the inserted
										// row is deleted so no empty image entry remains.
										getContentResolver().delete(imageFileUri, null, null);
										SouYueToast.makeText(MyCommerceStreetActivity.this,getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT).show();
									}
								}else{
									SouYueToast.makeText(MyCommerceStreetActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT).show();
								}
							}catch(Exception e){
								SouYueToast.makeText(MyCommerceStreetActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_PICK,null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							// Request codes 1 (gallery) and 2 (camera) tell the two kinds of
							// result apart.
							startActivityForResult(intent, 1);
							break;
						default:
							break;
						}
					}
				});
	}



	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		// The null check covers calls before pd has been created.
		if (pd != null) {
			pd.dismiss();
		}
		Log.v("Zeta", "methodName error：" + methodName);
	}

	public void showToast(int resId) {
		SouYueToast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}


	public String getResString(int id) {
		return getResources().getString(id);
	}
}
