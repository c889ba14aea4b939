/*
 * Static helpers that write the mall login values to shared preferences: the name, the login kind
 * under key "0", the uid and the password. The stored "ISTHIRDTYPE" flag decides whether the name
 * comes from user.name() with kind 1 or from user.userName() with kind 0.
 */
package com.veldania.souyue.trade.controller;

import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYSharedPreferences;

public class LoginMobileMallUtil {
	private static SYSharedPreferences mSYSharedPreferences = SYSharedPreferences.getInstance();
	/*
	 * 商城进入登录页面部分参数
	 * 
	 */
	public static void putMallLoginParams(String phoneNum,long userId,String password){
		
		// Entry by phone number always counts as a phone or email login, so the kind is 0 whatever
		// the "ISTHIRDTYPE" flag holds.
		mSYSharedPreferences.putString("name", phoneNum);
	   	mSYSharedPreferences.putInt("0", 0);
	   	mSYSharedPreferences.putLong("uid", userId);
	   	mSYSharedPreferences.putString("password", password);
	}
	/**
	 * 存储商城登录参数
	 */
	public static void putMallLoginParams(User user, String password){
		boolean isThirdType = mSYSharedPreferences.getBoolean("ISTHIRDTYPE",false);
		if(isThirdType){//第三方登录
   	    	mSYSharedPreferences.putString("name", user.name());
   	    	mSYSharedPreferences.putInt("0", 1);
		}else{
			//手机号/邮箱登录
   	    	mSYSharedPreferences.putString("name", user.userName());
   	    	mSYSharedPreferences.putInt("0", 0);
		}
		mSYSharedPreferences.putLong("uid", user.userId());
		// A null password keeps the previously stored one, so a caller can refresh the name and
		// uid without knowing the password.
		if(null != password){
			mSYSharedPreferences.putString("password", password);
		}
		
	}
	//修改用户名后存储
	public static void putAfterEditNickMallParams(User user){
		// Only third-party logins are rewritten; a phone or email login keeps its stored name and
		// kind.
		boolean isThirdType = mSYSharedPreferences.getBoolean("ISTHIRDTYPE",false);
		if(isThirdType){//第三方登录
   	    	mSYSharedPreferences.putString("name", user.name());
   	    	mSYSharedPreferences.putInt("0", 1);
			
		}
	}
}
