/*
 * Runs an Alipay payment through the Alipay app's remote service and reports the outcome to a
 * Handler. pay() binds to the service, then starts a background thread that waits on lock until
 * onServiceConnected has stored mAlixPay. The thread then registers mCallback, makes the blocking
 * remote Pay call, unregisters and unbinds. Finally it sends a Message to the caller's Handler.
 * The paying flag blocks overlapping payments until that thread finishes.
 */
package com.veldania.souyue.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public class AliPayment implements IPayment {
	Integer lock = 0;//控制调用代码阻塞，直到绑定到支付服务
	IAlixPay mAlixPay = null;
	/**
	 * Set by pay() and cleared on each of its failure returns and in the worker thread's finally
	 * block, so a second pay() returns false while one is in progress.
	 */
	boolean paying = false;
	Activity payActivity = null;
	/**
	 * Each bind gets a fresh connection object. mAlixPay is assigned inside the lock before
	 * notify, so the waiting pay thread sees the value once it wakes.
	 */
	private ServiceConnection newConnection(){
		return new ServiceConnection() {
	    	public void onServiceConnected(ComponentName className, IBinder service) {
				// wake up the binder to continue.
	    		synchronized (lock) {
	    			mAlixPay = IAlixPay.Stub.asInterface(service);
		    		lock.notify();
				}
	    		
			}
	    	public void onServiceDisconnected(ComponentName className) {
	    		mAlixPay = null;
	    	}};
	}
	
	private ServiceConnection mAlixPayConnection = newConnection();
	
	/**
	 * The remote service calls back here to open its own screens. The activity is started from
	 * payActivity, with the service's pid added to the extras under "CallingPid"; a null bundle is
	 * replaced with an empty one first.
	 */
	private IRemoteServiceCallback mCallback =  new IRemoteServiceCallback.Stub(){
		public void startActivity(String packageName, String className, int iCallingPid, Bundle bundle)
				throws RemoteException {
			
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if(bundle == null)bundle = new Bundle();
			
			try {
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClassName(packageName, className);
			payActivity.startActivity(intent);
		}
		
		public boolean isHideLoadingScreen() throws RemoteException {
		    return false;
		}
		public void payEnd(boolean payState, String info) throws RemoteException {
		    System.out.println(payState);
		}
	};
	
	
	
	/**
	 * Returns false without side effects beyond payActivity when a payment is already running,
	 * when the helper does not detect the secure-pay app, or when bindService fails. A true return
	 * only means the thread started; the result arrives later through callback.
	 */
	public boolean pay(final String payInfo, final Handler callback, Activity activity) {
		if(paying)
			return false;
		paying= true;
		payActivity = activity;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(payActivity);
		//开启服务 if mAlixPay is not bind
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if(isMobile_spExist){
			// An existing binding is reused; only a null mAlixPay triggers a new bind.
			if(mAlixPay==null){
			//开启服务检测快捷支付服务是否运行
				mAlixPayConnection = newConnection();
				if(!activity.getApplicationContext().bindService(
					new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"),
					mAlixPayConnection,
					Context.BIND_AUTO_CREATE)){
					paying = false;
					return false;
				}
			}
		}else{
			paying = false;
			return false;
		}
		Thread thread = new Thread(new Runnable() {
			
			public void run() {
					String strRet ="";
					Message msg = new Message();
				try {
					//mAlixPay需要绑定完成才能引用
					synchronized (lock) {
						// Waits only when the connection has not arrived yet; if
						// onServiceConnected already ran, mAlixPay is set and the wait is skipped.
						if(mAlixPay == null) lock.wait();
					}
					mAlixPay.registerCallback(mCallback);
		        	//进入Alipay监控服务，Pay为远程方法，strRet为订单返回结果
					strRet = mAlixPay.Pay(payInfo);
					paying = false;
					mAlixPay.unregisterCallback(mCallback);
		        	payActivity.getApplicationContext().unbindService(mAlixPayConnection);
		        	
		        	// On success msg.obj holds the result string; on failure an empty Message with
		        	// null obj is sent instead, once the finally block has released the service.
		        	msg.obj = strRet;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					paying = false;
					try {
						mAlixPay.unregisterCallback(mCallback);
						mAlixPay =null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
			        	payActivity.getApplicationContext().unbindService(mAlixPayConnection);
					} catch (Exception e) {
					}
				}
				callback.sendMessage(msg);
	        	
			}
		});
		thread.start();
		return true;
	}
	
	
}
