/*
 * Records the mall login identity in shared preferences after a login, a registration or a
 * nickname change. A stored "ISTHIRDTYPE" boolean picks the path. Third-party logins store the
 * display name and 1 under key "0". Phone or email logins store the account name and 0. Login and
 * registration also store the user id and password, while a nickname change only rewrites the
 * third-party name.
 */
package com.veldania.souyue.trade.business;

import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYSharedPreferences;

public class MallLoginBusiness {
	
	  //唯一单例
    private static MallLoginBusiness sInstance = null;
  
    /**
     * Builds the instance lazily; the second null check inside the class lock lets a thread that
     * waited on the lock reuse the instance the first thread built.
     */
    public static MallLoginBusiness getInstance(){
        if(sInstance == null){
            synchronized (MallLoginBusiness.class) {
                if(sInstance == null){
                    sInstance = new MallLoginBusiness();
                }
            }
        }
        return sInstance;
    }
    private SYSharedPreferences mSYSharedPreferences = SYSharedPreferences.getInstance(); 
    
	private void setThirdLogin(String name, String logintype){
		mSYSharedPreferences.putString("name",name);
		mSYSharedPreferences.putInt("0", 1);
	}
	
	private void setSouyueLogin(String name){
		mSYSharedPreferences.putString("name", name);
		mSYSharedPreferences.putInt("0", 0);
	}
	
	private boolean isThirdType(){
		return mSYSharedPreferences.getBoolean("ISTHIRDTYPE",false);
	}
	
	/**
	 * Third-party users are stored by user.name(), others by user.userName(); the stored uid and
	 * password are left as they are.
	 */
	public void mallLoginSuccessFromEditName(User user){
		if(isThirdType()){//第三方登录
    		setThirdLogin(user.name(), "0");
		}else{
			setSouyueLogin(user.userName());
		}
	}
	
	/**
	 * 手机号/邮箱直接登录直接登录成功
	 * @param name
	 * @param userName
	 * @param userId
	 * @param userPwd
	 * @param type
	 */
	public void mallLoginSuccessFromLogin(String name,String userName,long userId,String userPwd,String type){
		if(isThirdType()){//第三方登录
    		setThirdLogin(name, type);
		}else{
			//手机号/邮箱直接登录
			setSouyueLogin(userName);
		}
		mSYSharedPreferences.putLong("uid", userId);
		mSYSharedPreferences.putString("password", userPwd);
	}
	
	/**
	 * Only a third-party login stores the new nickname; for a phone or email login nothing is
	 * written.
	 */
	public void mallEditNickNameSuccess(String newNickName){
		if(isThirdType()){//第三方登录
    		setThirdLogin(newNickName, "0");
		}
	}
	
	/**
	 * Registration is always stored as a phone or email login (kind 0), with the phone number as
	 * the name.
	 */
	public void registerSuccess(String phoneNum,String pwd,long userId){
		setSouyueLogin(phoneNum);
		mSYSharedPreferences.putLong("uid", userId);
		mSYSharedPreferences.putString("password", pwd);
		
	}
	
}
