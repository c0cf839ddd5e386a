/*
 * Splash screen that waits two seconds, loads the server configuration and then tries a silent
 * login before choosing the first real screen. A successful config load is stored in
 * MyApplication.configInfo and followed by autoLogin. A failed load shows an error and schedules
 * the same delayed request again while the activity is not finishing. autoLogin uses the stored
 * name and pass. Success opens MainActivity, and failure or missing credentials open
 * ActivityGuide. The handler's pending callbacks are cleared in onDestroy.
 */
package com.example.tzjh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetConfigRes;
import com.example.tzjh.api.entity.LoginRes;

public class ActivitySplash extends ActivityGB {

	public static ActivitySplash instanct=null;
	/**
	 * Posts the delayed config request on the main thread; its queue is emptied in onDestroy so no
	 * request fires after the screen is gone.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().fullScreen(this);
		setContentView(R.layout.splash);

		initialized();
	}
	
	
	/**
	 * Each call schedules exactly one getConfig after the delay; getConfig calls this again on
	 * failure, so retries repeat every two seconds until one succeeds or the activity finishes.
	 */
	protected void initialized() {
		final int SPLASH_DISPLAY_LENGHT =2000;

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//获取参数配置  get_config
				getConfig();
			}
		}, SPLASH_DISPLAY_LENGHT);
		
	}

	private void getConfig() {
		new ExpandAbstractAsynTask() {
			GetConfigRes res = null;

			protected void doInBackground(String... params) {
				res = ApiManager.getConfig();
			}
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					MyApplication.configInfo = res.getData();
					autoLogin();
				} else {
					if (res != null) {
						Toolbox2.getInstanct().toast(mContext, res.getInfo(), Toast.LENGTH_SHORT);
						Log.e(TAG, res.getInfo());
					} else {
						Toolbox2.getInstanct().toast(mContext, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
					// The next screens need configInfo, so the request is tried again after the delay.
					if (!isFinishing()) {
						initialized();
					}
				}
			}
		}.execute();
	}
	
	private void autoLogin() {
		final String user=MyApplication.sh.getString("name");
		final String pass=MyApplication.sh.getString("pass");
		// Login is skipped only when both stored values are empty; if just one is empty, the login
		// request is still sent.
		if(user.equals("")&&pass.equals("")){startMainPage();return;}
		new ExpandAbstractAsynTask() {
			LoginRes res = null;
			protected void doInBackground(String... params) {
				// "pass" holds the MD5 digest already (see ActivityLogin).
				res = ApiManager.userLogin(user, pass);
			}
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					// Writes the same credentials back after a successful login.
					MyApplication.sh.putValue("name", user);
					MyApplication.sh.putValue("pass", pass);
					MyApplication.userInfo = res.getData();
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				} else {
					// Any failed login, whether rejected or unreachable, falls back to
					// ActivityGuide, and only a server rejection is logged.
					if (res != null) {
						startMainPage();
						Log.e(TAG, res.getInfo());
					} else {
						startMainPage();
					}
				}
			}
		}.execute();
	}
	
	private void startMainPage() {
		Intent intent = new Intent(this, ActivityGuide.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		
	
	}


	@Override
	public void onClick(View arg0) {		
	}

	@Override
	public void OnConnected(String netName) {
		
	}


	@Override
	public void OnDisconnect() {
		
		
	}



	
}
