/*
 * A fragment for the signed-in user's account screen: avatar, nickname, signature, bound phone,
 * level, balances and rows that open other screens. onCreate builds the Http client, AQuery,
 * progress dialog and temporary avatar file. onCreateView inflates the layout, binds views,
 * applies visibility flags from shared preferences and reveals rows enabled by the JiFenJson
 * config. onResume reloads the user, requests points, fetches the bound mobile and registers a
 * receiver for the unread-inquiry badge, which onPause unregisters. A new avatar goes through pick
 * or capture (request 1 or 2), crop (3), a JPEG file, uploadUserHead, uploadSuccess, updateProfile
 * and finally updateProfileSuccess.
 */
package com.veldania.souyue.im.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.AccountSecurity;
import com.veldania.souyue.activity.BindPhoneActivity;
import com.veldania.souyue.activity.BindPhoneOutsideActivity;
import com.veldania.souyue.activity.BindPhoneSuccessActivity;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.FindPasswordByMobileActivity;
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.activity.MyCommerceStreetActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.activity.MyInfoActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SignatureActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.share.ShareByRenren;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.trade.activity.IntegralWallActivity;
import com.veldania.souyue.trade.model.JiFenJson;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.LocalBroadCastUtil;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.uikit.MMAlert;
import com.veldania.souyue.utils.FmtMicrometer;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ThreadPoolUtil;
import com.veldania.souyue.utils.Utility;
import com.veldania.souyue.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Handles clicks for every row it registers and acts as the IHttpListener passed to its own Http
 * instance, so request errors arrive in onHttpError.
 */
public class IFragment extends ImBaseFragment implements View.OnClickListener,IHttpListener{
	
	private ImageView head_photo;
	private TextView my_username,phone_num,tv_signatrue;
	/**
	 * Content URI of the empty MediaStore row created for the camera to write into;
	 * onActivityResult reads it back for request 2.
	 */
	private Uri imageFileUri;
	/**
	 * Written by setPicToView, uploaded from there, and deleted in uploadSuccess.
	 */
	private File profileImgFile; // 保存临时图片的文件
	/**
	 * Built from the cropped bitmap but put on head_photo only in updateProfileSuccess, so the
	 * header changes only after the profile update succeeds.
	 */
	private BitmapDrawable drawable; // 头像
	/**
	 * Reloaded from SYUserManager on every onResume by setName; click handlers and callbacks that
	 * need the user skip their work while it is null.
	 */
	private User user;
	private Http http;
	private AQuery aq;
	/**
	 * Rows collected in initView; setOnclick gives each one this fragment as its click listener.
	 */
	private List<View> views = new ArrayList<View>();
	private View mLinearMyinfoLevel,mLinearMyinfoZsbalance,mLinearMyinfojfbalance,mImUseinfozsbmall,
	mRvinfoGodh,mRvinfoGocz,mImUserinfoSelfcreate,mImUserinfoComment,mMyInfoMobilestreet,
	mResetPayPassword,mUserinfoAlance,mzsbaboveline,mUserinfoaboveline,mStreetPwdaboveline,mAskPriceline;
	/**
	 * Filled from preferences by setViewVisible; each defaults to false, so a row stays hidden
	 * unless its key is stored as true.
	 */
	private boolean mMymoneyIsShow,mMyGradeIsShow,mMyScoreIsShow,mMoneyShopIsShow,mExchangeIsShow,mChargeIsShow,
	mMyCreateIsShow,mMyCommentIsShow,mMyAskIsShow,mMyStreetIsShow,mPaymentIsShow;
	private TextView tv_info_zsb, tv_info_jf,my_info_levelTip;
	/**
	 * Set asynchronously by getMobileNo. Until the reply arrives it is null, and the bind-phone
	 * and reset-password rows act as if no phone is bound.
	 */
	private String phoneNum;
	private ProgressDialog pd;
	protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
	/**
	 * A new receiver is created in each onResume and unregistered in onPause, so only one is
	 * registered at a time.
	 */
	private BroadcastReceiver mUnreadCountReceiver;
	LocalBroadcastManager broadcastManager;
	private TextView trade_inquiryCount;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new Http(this);
		aq = new AQuery(mContext);
		pd = new ProgressDialog(mContext);
		pd.setMessage(mContext.getString(R.string.data_loading));
		pd.setCanceledOnTouchOutside(false);
		// The fixed name means each new crop overwrites the previous temporary avatar.
		profileImgFile = new File(mContext.getCacheDir(), "headphoto_");
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run first, because setViewVisible and isOpenJifen use the view fields it
		// assigns.
		View root = inflater.inflate(R.layout.im_i, container, false);
		initView(root);
		setViewVisible();
		isOpenJifen(root);
		return root;
	}
	
	/**
	 * Filled by isOpenJifen only when the matching config item is enabled and has a non-empty url;
	 * the two cma click cases open these addresses.
	 */
	private String cma1_url,cma2_url;
	/**
	 * Walks the lefttree items of the stored JiFenJson. Items with a null category or state are
	 * skipped, and state "1" enables one of three rows: ad_jfq_a shows the earn row, while
	 * ad_cma_a1 and ad_cma_a2 show a web-link row and store its url. Rows are only made visible
	 * here, never hidden, so disabled ones keep their layout visibility. When there is no config,
	 * nothing changes.
	 */
	private void isOpenJifen(View root) {
		/**
		 * 积分是否开放
		 */
		JiFenJson jiFenJson = CheckIsOpen.getJiFenJsonObj(getActivity());
        RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.im_user_info_zsbearn);
		if (jiFenJson != null) {
			// 积分类型
			List<JiFenJson.Lefttree> lefttree = jiFenJson.lefttree;
			for (JiFenJson.Lefttree item : lefttree) {
                if (item.category != null && item.state !=null) {
                    if (item.category.equals("ad_jfq_a")
                            && item.state .equals("1")) {
                        rl.setVisibility(View.VISIBLE);
						if (mImUseinfozsbmall.getVisibility()!=View.VISIBLE){
						}
                        TextView tv = (TextView) root.findViewById(R.id.im_user_info_zsbearn_tv);
                        tv.setText(item.title);
                    }

                    if (item.category.equals("ad_cma_a1")
                            && item.state .equals("1")) {
                        if (!TextUtils.isEmpty(item.url)){
                            RelativeLayout rl_cma1 = (RelativeLayout) root.findViewById(R.id.im_user_info_zsbearn_cma1);
                            rl_cma1.setVisibility(View.VISIBLE);
                            cma1_url = item.url;
                            // The cma rows are not in the views list, so their click listener is
                            // attached here.
                            rl_cma1.setOnClickListener(this);
                            TextView tv = (TextView) root.findViewById(R.id.im_user_info_zsbearn_cma1_tv);
                            tv.setText(item.title);
                        }
                    }

                    if (item.category.equals("ad_cma_a2")
                            && item.state .equals("1")) {
                        if (!TextUtils.isEmpty(item.url)){
                            RelativeLayout rl_cma2 = (RelativeLayout) root.findViewById(R.id.im_user_info_zsbearn_cma2);
                            cma2_url = item.url;
                            rl_cma2.setVisibility(View.VISIBLE);
                            rl_cma2.setOnClickListener(this);
                            TextView tv = (TextView) root.findViewById(R.id.im_user_info_zsbearn_cma2_tv);
                            tv.setText(item.title);
                        }
                    }
                }
            }

        }
	}
	/**
	 * Reads eleven boolean preference keys and sets each row to VISIBLE or GONE. The section
	 * container and the two divider lines depend on groups of flags.
	 */
	private void setViewVisible() {
		mMyGradeIsShow=sysp.getBoolean("mygradeisshow", false);
		mMymoneyIsShow=sysp.getBoolean("mymoneyisshow", false);
		mMyScoreIsShow=sysp.getBoolean("myscoreisshow", false);
		mMoneyShopIsShow=sysp.getBoolean("moneyshopisshow", false);
		mExchangeIsShow=sysp.getBoolean("exchangeisshow", false);
		mChargeIsShow=sysp.getBoolean("chargeisshow", false);
		mMyCreateIsShow=sysp.getBoolean("mycreateisshow", false);
		mMyCommentIsShow=sysp.getBoolean("mycommentisshow", false);
		mMyAskIsShow=sysp.getBoolean("myaskisshow", false);
		mMyStreetIsShow=sysp.getBoolean("mystreetisshow", false);
		mPaymentIsShow=sysp.getBoolean("paymentisshow", false);
		/**
		 * 我的资产部分
		 */
		if(mMymoneyIsShow||mMyScoreIsShow){
		    				
		}else {
					mUserinfoAlance.setVisibility(View.GONE);
		}
		if (mMyGradeIsShow) {
					mLinearMyinfoLevel.setVisibility(View.VISIBLE);
		}else {
					mLinearMyinfoLevel.setVisibility(View.GONE);
		}
		// With money off and score on, the balance cell becomes INVISIBLE rather than GONE, so it
		// keeps its space and the points cell keeps its position. With both off it is GONE.
		if(mMymoneyIsShow){
					mLinearMyinfoZsbalance.setVisibility(View.VISIBLE);
		}else if(mMyScoreIsShow){
					mLinearMyinfoZsbalance.setVisibility(View.INVISIBLE);
		}else{
					mLinearMyinfoZsbalance.setVisibility(View.GONE);
		}
		if(mMyScoreIsShow){
					mLinearMyinfojfbalance.setVisibility(View.VISIBLE);
		}else{
					mLinearMyinfojfbalance.setVisibility(View.GONE);
		}
		if(mMoneyShopIsShow){
					mImUseinfozsbmall.setVisibility(View.VISIBLE);
		}else {
					mImUseinfozsbmall.setVisibility(View.GONE);
		}
		if(mExchangeIsShow){
					mRvinfoGodh.setVisibility(View.VISIBLE);
		}else {
					mRvinfoGodh.setVisibility(View.GONE);
		}
		if (mChargeIsShow) {
					mRvinfoGocz.setVisibility(View.VISIBLE);
		}else{
					mRvinfoGocz.setVisibility(View.GONE);
		}
		/**
		 * 我的创建、评价、咨询
		 */
		if(mMyCreateIsShow){
					mImUserinfoSelfcreate.setVisibility(View.VISIBLE);
		}else {
					mImUserinfoSelfcreate.setVisibility(View.GONE);
		}
		if(mMyCommentIsShow){
					mImUserinfoComment.setVisibility(View.VISIBLE);
		}else {
					mImUserinfoComment.setVisibility(View.GONE);
		}
		if(mMyAskIsShow){
					mAskPriceline.setVisibility(View.VISIBLE);
		}else {
					mAskPriceline.setVisibility(View.GONE);
		}
		/**
		 * 我的账户
		 */
		if(mMyStreetIsShow){
					mMyInfoMobilestreet.setVisibility(View.VISIBLE);
		}else {
					mMyInfoMobilestreet.setVisibility(View.GONE);
		}
		if (mPaymentIsShow) {
					mResetPayPassword.setVisibility(View.VISIBLE);
		}else {
					mResetPayPassword.setVisibility(View.GONE);
		}
		// The divider above the asset rows shows when any of the five asset flags is true.
		if(!mMymoneyIsShow&&!mMyScoreIsShow&&!mMoneyShopIsShow&&!mExchangeIsShow&&!mChargeIsShow){
					mzsbaboveline.setVisibility(View.GONE);
		}else {
					mzsbaboveline.setVisibility(View.VISIBLE);
		}
		// The divider above the street and pay-password rows shows when either of those two flags
		// is true.
		if(!mMyStreetIsShow&&!mPaymentIsShow){
					mStreetPwdaboveline.setVisibility(View.GONE);
		}else {
					mStreetPwdaboveline.setVisibility(View.VISIBLE);
		}
	}

	private void initView(View root) {
		TextView tv = (TextView) root.findViewById(R.id.activity_bar_title);
		tv.setText(getRes4String(R.string.user_account));
		head_photo = (ImageView) findView(root, R.id.im_user_info_head);
		tv_signatrue = (TextView) findView(root, R.id.tv_my_info_signatrue);
		my_username = (TextView) findView(root, R.id.tv_my_info_username);
		tv_info_zsb = (TextView) findView(root, R.id.tv_info_zsb);
		tv_info_jf = (TextView) findView(root, R.id.tv_info_jf);
		my_info_levelTip = (TextView) findView(root, R.id.my_info_levelTip);
		phone_num =(TextView)findView(root,R.id.phone_num);
		mLinearMyinfoLevel = findView(root, R.id.my_info_level);
		mLinearMyinfoZsbalance = findView(root, R.id.my_info_zsbalance);
		mLinearMyinfojfbalance = findView(root, R.id.my_info_jfbalance);
		mImUseinfozsbmall = findView(root, R.id.im_user_info_zsbmall);
		mRvinfoGodh = findView(root, R.id.rv_info_godh);
		mRvinfoGocz = findView(root, R.id.rv_info_gocz);
		mImUserinfoSelfcreate = findView(root, R.id.im_user_info_selfcreate);
		mImUserinfoComment = findView(root, R.id.im_user_info_comment);
		mMyInfoMobilestreet = findView(root, R.id.my_info_mobilestreet);
		mResetPayPassword = findView(root, R.id.reset_pay_password);
		mUserinfoAlance = findView(root, R.id.user_info_alance);
		mzsbaboveline = findView(root, R.id.zsb_above_line);
		mUserinfoaboveline = findView(root, R.id.user_info_above_line);
		mStreetPwdaboveline = findView(root, R.id.street_pwd_above_line);
		trade_inquiryCount = (TextView) findView(root, R.id.trade_inquiryCount);
		mAskPriceline = findView(root, R.id.im_user_info_inquery);

		// Each view added here becomes clickable through setOnclick; a row missing from this list
		// gets no listener from initView.
		views.add(findView(root, R.id.rv_my_info_update_photo));
		views.add(findView(root, R.id.rv_my_info_update_username));
		views.add(findView(root, R.id.rv_my_info_update_signatrue));
		views.add(findView(root, R.id.my_info_zsbalance));
		views.add(findView(root, R.id.my_info_jfbalance));
		views.add(findView(root, R.id.rv_info_gocz));
		views.add(findView(root, R.id.my_info_mobilestreet));
		views.add(findView(root, R.id.reset_pay_password));
		views.add(findView(root, R.id.bind_phone));
		views.add(findView(root, R.id.reset_login_password));
		views.add(findView(root, R.id.im_user_info_zsbmall));
		views.add(findView(root, R.id.rv_info_godh));
		views.add(findView(root, R.id.my_info_level));
		views.add(findView(root, R.id.im_user_info_selfcreate));
		views.add(findView(root, R.id.im_user_info_favorite));
		views.add(findView(root, R.id.im_user_info_comment));
		views.add(findView(root, R.id.im_btn_logout));
		views.add(findView(root,R.id.im_user_info_zsbearn));//赚取搜悦币

        setOnclick();
	}

	
	private void setOnclick(){
		for(View v:views){
			v.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is shared by the cases; each case sets its own target class and extras before
		// starting it.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.im_user_info:// 个人信息
			i.setClass(mContext, MyInfoActivity.class);
			startAcByAnim(i);
		break;
		case R.id.im_user_info_favorite:// 我的收藏
			i.setClass(mContext, MyFavoriteActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_selfcreate:// 我的创建
			i.setClass(mContext, SelfCreateActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_comment:// 我的评论
			i.setClass(mContext, ICommentaryActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_selfcard://企业名片
			UIHelper.showCardList(mContext);
			mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_selfcoupon://惠金券
			i.setClass(mContext, MyCouponActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_settingsecurity://设置
			i.setClass(mContext, AccountSecurity.class);
			startAcByAnim(i);
			break;
		case R.id.ent_user_self_consume://消费记录
			UIHelper.gotoMyConsumeRecord(getActivity());
			break;
		case R.id.im_user_info_selfentcomment://我的点评
			UIHelper.showUserCommentList(mContext);
			mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_zsbmall:
			// The mall address is fixed and opened in the in-app web view with the "interactWeb"
			// mode.
			String mallUrl = "http://n.portal.example/d3wap/mall/index.aspx";
			IntentUtil.gotoWeb(mContext,mallUrl,"interactWeb");
			break;
		case R.id.im_btn_logout:
			// Logout runs only after the user confirms. The cancel button just closes the dialog.
			new AlertDialog.Builder(mContext)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.systemwarning)
					.setMessage(R.string.userAccountActivity_islogout)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									// Both a global broadcast and local broadcasts announce the
									// logout before the stored user and login token are removed.
									intent.setAction("ACTION_LOGOUT_TO_HOME");
									mContext.sendBroadcast(intent);
									LocalBroadCastUtil.sendLogoutToNewsHome(getActivity());
									if (user != null)
										SYUserManager.getInstance().delUser(user);
									/** 移除LoginToken */
									String type = AccountInfo.removeLoginToken();
									// removeLoginToken returns the third-party login type. valueOf
									// needs it to be exactly one of the THIRDTYPE constant names,
									// and the matching provider's authorization is then cleared.
									// An empty type means no provider cleanup.
									if (!TextUtils.isEmpty(type)) {
										/** 如果登录类型非搜悦注册登录，则退出 */
										switch (AccountInfo.THIRDTYPE.valueOf(type)) {
										case SINA_WEIBO:
											/**
											 * 移除新浪微博授权信息,并退出当前账号
											 */
											ShareByWeibo.getInstance().unAuth2(
													mContext);
											break;
										case TECENT_WEIBO:
											/**
											 * 移除腾讯微博授权信息,并退出当前账号
											 */
											ShareByTencentWeiboSSO
													.getInstance().clearOAuth2(
															mContext);
											break;
										case RENREN:
											/**
											 * 移除人人授权信息,并退出当前账号
											 */
											ShareByRenren.getRenren(mContext)
													.logout();
											break;
										}
									}
									// The "update" flag is stored as true, and the IM logout runs
									// on the shared thread pool rather than on the dialog's click
									// thread.
									sysp.putBoolean("update", true);
									ThreadPoolUtil.getInstance().execute(new Runnable() {
												@Override
												public void run() {
													/** 退出IM连接 */
													ImserviceHelp.getInstance().im_logout();
													
												}
											});
									LocalBroadCastUtil.sendCarLoginOutToHome(getActivity());
									// Finishing the host activity ends the account screen, and the
									// reverse slide animation plays.
									mContext.finish();
									mContext.overridePendingTransition(
													R.anim.right_in,
													R.anim.right_out);
								}
							})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
			case R.id.bind_phone://绑定手机
				// A bound phone opens the success screen showing that number. Otherwise the
				// binding screen opens with from=bind_phone, so it knows where it was entered
				// from.
				if(StringUtils.isNotEmpty(phoneNum)){
					i.setClass(mContext, BindPhoneSuccessActivity.class);
					i.putExtra("phone", phoneNum);
					startActivity(i);
					mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}else {
					i.setClass(mContext, BindPhoneActivity.class);
					i.putExtra("from","bind_phone");
					startActivity(i);
					mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
				break;
			case R.id.reset_login_password://重置登录密码
				// getLoginType parses the stored user name. For example, "<<uid:abc123@2>>" gives
				// 2, and a plain name gives 0.
				int type =getLoginType();
				// With a bound phone, the password is reset by SMS. Without one, type 0 accounts
				// bind a phone first (from=reset_login_password), and third-party accounts go to
				// the outside-binding screen with their login type.
				if(StringUtils.isNotEmpty(phoneNum)){
					i.setClass(mContext, FindPasswordByMobileActivity.class);
					i.putExtra("phone", phoneNum);
					if(StringUtils.isNotEmpty(phoneNum)){
						i.putExtra("has_bind_phone",true);
					}
					startActivity(i);
					mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}else {
					if (type == 0) {
						if(StringUtils.isEmpty(phoneNum)){
							i.setClass(mContext, BindPhoneActivity.class);
							i.putExtra("from","reset_login_password");
							startActivity(i);
							mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
						}
					}else{
						i.setClass(mContext, BindPhoneOutsideActivity.class);
						i.putExtra("login_type", getLoginType());
						startActivity(i);
						mContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}

				}
				break;
			case R.id.reset_pay_password://重置支付密码
				UIHelper.gotoSettingSecurity(mContext);
				break;
			case R.id.rv_my_info_update_photo://修改头像
				ShowPickDialog();
				break;
			case R.id.rv_my_info_update_username:// 修改昵称
				if (user!=null) {
					Intent editNickNameIntent=new Intent();
					editNickNameIntent.setClass(mContext, EditNickNameActivity.class);
					editNickNameIntent.putExtra("EditNickNameActivity.USER", user);
					startAcByAnim(editNickNameIntent);
				}
				break;
			case R.id.rv_my_info_update_signatrue://修改个性签名
				Intent signatrueInt=new Intent();
				signatrueInt.setClass(mContext, SignatureActivity.class);
				startAcByAnim(signatrueInt);
				break;
			case R.id.my_info_level:
				// createAccessUrl reads user.userName() and user.token(), so these three web rows
				// do nothing while user is null.
				if (user != null)
					IntentUtil.gotoWeb(mContext, createAccessUrl("https://jf.points.example/souyueintegral/index"),null);
				break;
			case R.id.my_info_zsbalance:
				if (user != null)
					IntentUtil.gotoWeb(mContext, createAccessUrl("https://cms.jf.points.example/souyue/zsbrecord"),null);
				break;
			case R.id.my_info_jfbalance:
				if (user != null)
					IntentUtil.gotoWeb(mContext, createAccessUrl("https://jf.points.example/souyueintegral/pointrecord"),null);
				break;
			case R.id.my_info_mobilestreet:
				IntentUtil.openManagerAcitivity(mContext, MyCommerceStreetActivity.class);
				break;
			case R.id.im_user_info_zsbearn:
				Intent integralWallIntent=new Intent(getActivity(), IntegralWallActivity.class);
				startActivity(integralWallIntent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			case R.id.im_user_info_zsbearn_cma1:
				i.setClass(mContext, WebSrcViewActivity.class);
				i.putExtra("source_url", cma1_url);
				startAcByAnim(i);
				break;
			case R.id.im_user_info_zsbearn_cma2:
				i.setClass(mContext, WebSrcViewActivity.class);
				i.putExtra("source_url", cma2_url);
				startAcByAnim(i);
				break;
			case R.id.rv_info_godh:
				if (user != null) {
					// The exchange page takes the user token as its only query parameter, appended
					// without encoding.
					String exchangePoint = "https://n.portal.example/d3wap/gift/exchange-zsb-point.aspx?token="+user.token();
					IntentUtil.gotoWeb(mContext,exchangePoint,null);
				}
				break;
			case R.id.rv_info_gocz:
				UIHelper.gotoPay(mContext);
				break;
		}
	}
	
	/**
	 * 链接后缀拼接
	 */
	private String createAccessUrl(String url) {
		StringBuilder sb = new StringBuilder(url);
		sb.append("?username=").append(user.userName())
		.append("&token=").append(user.token())
		.append("&r=").append(System.currentTimeMillis());
		LogDebugUtil.i("URL APPEND=====>>", url);
		return sb.toString();
	}
	
	/**
	 * 得到显示用的用户名
	 */
	private String getDisplayUserName(String username) {
		String s;
		if (StringUtils.isEmpty(username)) {
			s = "";
		} else {
			Pattern pattern = Pattern.compile("<<uid:[0-9a-zA-Z]+@(\\d)>>");
			Matcher matcher = pattern.matcher(username);
			if (matcher.matches()) {
				try {
					int type = Integer.parseInt(matcher.group(1));
					switch (type) {
					case 1:
						return getRes4String(R.string.login_from_qq);
						
					case 2:
						return getRes4String(R.string.login_from_weibo);
						
					case 3:
						return getRes4String(R.string.login_from_renren);
					}
				} catch (NumberFormatException e) {}
			}
			s = String.format(getRes4String(R.string.username_is), username);
		}
		return s;
	}
	
	/**
	 * Reloads the user and fills the name, signature and avatar. It also starts the points request
	 * for this user name, which feeds integralSuccess.
	 */
	private void setName() {
		user = SYUserManager.getInstance().getUser();
		if (user != null) {
			my_username.setText(Utility.getFormatName(user.name()));
			if (tv_signatrue != null) {
				tv_signatrue.setText(user.signature());
			}			
			http.integral(user.userName());
			// The two true flags let AQuery use its memory and file caches for the avatar.
			aq.id(head_photo).image(user.image(),true, true);
		}
	}
	
	/**
	 * Every screen opened through here uses the same left slide-in animation.
	 */
	private void startAcByAnim(Intent intent) {
		startActivity(intent);
		mContext.overridePendingTransition(R.anim.left_in,R.anim.left_out);
	}

	/**
	 * 弹出 照相&图库 对话框
	 */
	public void ShowPickDialog() {
		String pickDialogTitle = getString(R.string.pick_dialog_title);
		MMAlert.showAlert(mContext,pickDialogTitle,getResources().getStringArray(R.array.picks_item),null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								// Inserting an empty row gives the camera a content URI to write
								// into. If the insert returns null or throws, only a toast is
								// shown and no camera starts.
								imageFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
								LogDebugUtil.v("FAN", ""+ imageFileUri);
								if (imageFileUri != null) {
									Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									i.putExtra(MediaStore.EXTRA_OUTPUT,	imageFileUri);
									// Before launching, this checks that some app can handle the
									// capture intent, so a device without a camera app gets a
									// toast instead.
									if (Utils.isIntentSafe(mContext, i)) {
										startActivityForResult(i, 2);
									} else {
										SouYueToast.makeText(mContext, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT).show();
									}
								} else {
									SouYueToast.makeText(mContext,getString(R.string.cant_insert_album),Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								SouYueToast.makeText(mContext, getString(R.string.cant_insert_album),Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intent, 1);
							break;
						}
					}
				});
	}
	
	/**
	 * 获取绑定手机
	 */
	private void getMobileNo(){
		if(SouyueAPIManager.getInstance().getUserInfo() != null){
			HttpHelper.getMobileNo(SouyueAPIManager.getInstance().getUserInfo().userId(), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
					if(response != null && response.size() != 0){
						phoneNum = response.getString("mobile");
						phone_num.setText(phoneNum);
					}
				}
				
				@Override
				public void onFailure(Throwable e, JSONObject errorResponse) {
					super.onFailure(e, errorResponse);
				}
			});
		}
		
	}
	
	/**
	 * 积分操作
	 */
	public void integralSuccess(MyPoints points) {
		if (points != null) {
			List<JiFen> jifens = points.getScore();
			my_info_levelTip.setText("LV"+points.getUserlevel()+" "+points.getUserleveltitle());
			for (JiFen jf : jifens) {
				
				if (jf.isZSB()) {
					String html = "<font color='#6eb8f8'>" + FmtMicrometer.fmtMicrometer(jf.getNum()) + "</font>";
					tv_info_zsb.setText(Html.fromHtml(html));
				}
				if (jf.isJF()) {
					String html = "<font color='#6eb8f8'>" + FmtMicrometer.fmtMicrometer(jf.getNum()) + "</font>";
					tv_info_jf.setText(Html.fromHtml(html));
				}
			}
		}
	}
	
	/**
	 * 得到登录类型
	 */
	private int getLoginType(){
		String username = SYUserManager.getInstance().getUserName();
		int type = 0;
		if (!StringUtils.isEmpty(username)) {
			Pattern pattern = Pattern.compile("<<uid:[0-9a-zA-Z]+@(\\d)>>");
			Matcher matcher = pattern.matcher(username);
			if (matcher.matches()) {
				try {
					type = Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException e) {
				}
			}
		}
		return type;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// setName must run first, because it sets user, which the unread-count call below needs.
		setName();
		getMobileNo();
		if (user != null)
			loadUnreadCount(user.userId());
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// Each "getIgid" local broadcast reloads the unread inquiry count for the current user.
		intentFilter.addAction("getIgid");
		mUnreadCountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (user != null)
					loadUnreadCount(user.userId());
			}
		};
		broadcastManager.registerReceiver(mUnreadCountReceiver, intentFilter);
	}
	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a pause with no receiver created yet. The receiver from the latest
		// onResume is removed here.
		if (mUnreadCountReceiver != null) {
			broadcastManager.unregisterReceiver(mUnreadCountReceiver);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored. Request 1 is the gallery, 2 is the camera and 3
		// is the crop.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
				break;
			case 2:
				if (imageFileUri != null) {
						// Tries to resolve the captured image to a file path so its rotation can
						// be read. Without a path, the degree stays 0.
						String picPath = Utils.getPicPathFromUri(imageFileUri, mContext);
						int degree = 0;
						if (!StringUtils.isEmpty(picPath)) {
							degree = ImageUtil.readPictureDegree(picPath);
						}
						Matrix matrix = new Matrix();
						if (degree != 0)
							matrix.preRotate(degree);
						LogDebugUtil.v("Huang", "imageFileUri != null--picPath="+picPath);
						// A resolvable path is passed as a file URI. Otherwise the original
						// content URI is used for cropping.
						Uri uri = StringUtils.isEmpty(picPath) ? imageFileUri : Uri.fromFile(new File(picPath));
						startPhotoZoom(uri);
					} else {
						SouYueToast.makeText(mContext, "图片获取异常",Toast.LENGTH_SHORT).show();
					}
				break;
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		}
	}

	/**
	 * Asks a crop activity for a 1:1 selection scaled to 100x100. "return-data" true means the
	 * result comes back as a bitmap in the "data" extra, which setPicToView reads under request 3.
	 */
	public void startPhotoZoom(Uri uri) {
		LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Writes the returned bitmap as a JPEG at quality 100 into profileImgFile. It uploads only if
	 * the file exists and a user is loaded. The progress dialog shown here is dismissed by
	 * updateProfileSuccess or onHttpError.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			drawable = new BitmapDrawable(photo);
			try {
				FileOutputStream out = new FileOutputStream(profileImgFile);
				photo.compress(Bitmap.CompressFormat.JPEG, 100,out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			boolean exists = profileImgFile.exists();
			LogDebugUtil.v("FAN", "setPicToView URL: " + profileImgFile.getAbsolutePath());
			if (!exists) {
				showToast(R.string.upload_photo_fail);
			} else {
				if(user!=null){
					pd.show();
					http.uploadUserHead(this, user.userId(),profileImgFile);
				}else {
					showToast(R.string.token_error);
				}
			}
		}
	}

	
	/**
	 * The temporary file is deleted first, whatever the outcome. A non-empty URL is stored on the
	 * user and sent with the token and current name through updateProfile. An empty URL shows the
	 * upload-failed toast.
	 */
	public void uploadSuccess(String url) {
		if (profileImgFile.exists())
			profileImgFile.delete();
		LogDebugUtil.v("FAN", "onFinish URL: " + url);
		if (!TextUtils.isEmpty(url)) {
			if (user != null) {
				user.image_$eq(url);
				http.updateProfile(user.token(), url, user.name(), null, null);
			}
		} else {
			showToast(R.string.upload_photo_fail);
		}
	}

	/**
	 * Shows the cropped drawable, saves the updated user, and on a pool thread pushes the new
	 * image to the IM service. When both TradeUrlConfig conditions hold, it also broadcasts to the
	 * news home.
	 */
	public void updateProfileSuccess(AjaxStatus as) {
		LogDebugUtil.v("FAN", "drawable=" + drawable);
		head_photo.setImageDrawable(drawable);
		SYUserManager.getInstance().setUser(user);
		ThreadPoolUtil.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						ImserviceHelp.getInstance().im_update(4, 0,user.image());
						if (TradeUrlConfig.isHomeCar() && TradeUrlConfig.isShowBottomNav()) {
							LocalBroadCastUtil.sendLoginSuccessToNewsHome(getActivity());
						}
					}
				});
		showToast(R.string.upload_photo_success);
		if(pd != null)
			pd.dismiss();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		if (pd != null)
			pd.dismiss();
		Log.v("Huang", "methodName error："+methodName);
	}

	/**
	 * 加载报价未读消息
	 */
	public void loadUnreadCount(long uid) {
		trade_inquiryCount.setVisibility(View.INVISIBLE);
		if(TradeSharedPreferences.getInstance().getVsuid(String.valueOf(uid))!=null){
			StringBuilder url = new StringBuilder(TradeUrlConfig.INQUIRY_UNREAD_COUNT);
			url.append(TradeSharedPreferences.getInstance().getVsuid(String.valueOf(uid)));
			AQueryHelper.loadOrHistoryData(aq, url.toString(), this, "loadUnreadCountCallback", true);
		}

	}
	
	/**
	 * Reads the response body from the cache file. The badge appears only when the HTTP status and
	 * the JSON "code" are both 200 and "count" is above 0. For example, count 5 shows "5", and
	 * count 0 leaves it hidden. Malformed JSON is only logged.
	 */
	public void loadUnreadCountCallback(String url, File cache, AjaxStatus status) {
		if (status.getCode() == 200) {
			try {
				String json = TradeFileUtils.readDataFromFile(cache);
				org.json.JSONObject jsonObject = new org.json.JSONObject(json);
				int code = jsonObject.getInt("code");
				if(code==200){
					int count=jsonObject.getInt("count");
					if (count>0) {
						trade_inquiryCount.setVisibility(View.VISIBLE);
						trade_inquiryCount.setText(""+count);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
