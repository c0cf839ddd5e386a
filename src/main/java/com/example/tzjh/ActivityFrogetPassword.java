/*
 * Resets a forgotten login password by phone number: the user requests a verification code, then
 * submits it with a new password typed twice. onClick routes taps to validation and to background
 * API calls. A main-thread Handler runs a one-second countdown on the get-code link through three
 * message codes, and handleMessage is the only place that changes that link. A successful code
 * request starts the countdown, and a successful reset shows a toast and closes the screen.
 */
package com.example.tzjh;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.MD5;
import com.example.jlib2.utils.MyStrUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivityFrogetPassword extends Activity implements Handler.Callback,
		View.OnClickListener {
	private Button btn_next;
	private EditText et_pass, et_pass2, et_vcode, et_tel;
	private TextView tv_getcode;
	/**
	 * Seconds left in the countdown; TIME_START resets it to 60 and each TIME_UP lowers it by one.
	 */
	private int time = 60;
	/**
	 * Message codes for handleMessage: TIME_START begins the countdown, TIME_UP is one tick, and
	 * TIME_END stops it and restores the link.
	 */
	final int TIME_START = 12122;
	final int TIME_UP = 12123;
	final int TIME_END = 12124;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);
		initialized();
		
	}

	protected void initialized() {
		// The handler must exist before any listener fires, because the editor listener and both
		// API callbacks post to it.
		mHandler = new Handler(this);
		((TextView) findViewById(R.id.title_tv_title)).setText("重置登录密码");
		findViewById(R.id.title_ib_back).setVisibility(View.VISIBLE);
		findViewById(R.id.title_ly_bg).setBackgroundResource(
				getResources().getColor(android.R.color.transparent));
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_vcode = (EditText) findViewById(R.id.et_vcode);
		et_pass = (EditText) findViewById(R.id.et_resetpassword);
		et_pass2 = (EditText) findViewById(R.id.et_aganpass);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		btn_next = (Button) findViewById(R.id.btn_myNext);
		btn_next.setOnClickListener(this);
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
		// Finishing input in the code field ends any running countdown and re-enables the get-code
		// link and the next button.
		et_vcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				mHandler.sendEmptyMessage(TIME_END);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		case R.id.tv_getcode:
			if (!MyStrUtil.isMobileNo(et_tel.getText().toString())) {
				Toolbox2.getInstanct().toast(this, "手机号码格式不正确，请重新输入.", Toast.LENGTH_SHORT);
			} else {
				getVCode(et_tel.getText().toString());
			}
			break;
		case R.id.btn_myNext:
			// Only the MD5 digest of the new password is sent; the confirmation field serves only
			// the match check in checkParams.
			if (checkParams()) {
				setPassword(et_tel.getText().toString(), et_vcode.getText()
						.toString(), MD5.encode(et_pass.getText().toString()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops at the first failed rule, in order: phone format, code present, password present,
	 * password of at least 6 characters, confirmation present, confirmation equal. Each failure
	 * shows its own toast; for example, "123456" and "123457" pass the length check but fail the
	 * last one.
	 */
	private boolean checkParams() {
		boolean res = true;
		if (!MyStrUtil.isMobileNo(et_tel.getText().toString())) {
			Toolbox2.getInstanct().toast(this, "手机号码格式不正确，请重新输入.", Toast.LENGTH_SHORT);
			res = false;
		} else if (MyStrUtil.isEmpty(et_vcode.getText().toString())) {
			Toolbox2.getInstanct().toast(this, "请输入验证码", Toast.LENGTH_SHORT);
			res = false;
		} else if (MyStrUtil.isEmpty(et_pass.getText().toString())) {
			Toolbox2.getInstanct().toast(this, "请设置新密码", Toast.LENGTH_SHORT);
			res = false;
		} else if (et_pass.getText().toString().length() < 6) {
			Toolbox2.getInstanct().toast(this, "请输入至少6位的密码", Toast.LENGTH_SHORT);
			res = false;
		} else if (MyStrUtil.isEmpty(et_pass2.getText().toString())) {
			Toolbox2.getInstanct().toast(this, "请确认新密码", Toast.LENGTH_SHORT);
			res = false;
		} else if (!et_pass2.getText().toString().equals(et_pass.getText().toString())) {
			Toolbox2.getInstanct().toast(this, "两次输入密码不匹配，请重新输入", Toast.LENGTH_SHORT);
			res = false;
		}
		return res;
	}

	private void waitForSendVercode() {
		// Schedules one check a second from now, and each TIME_UP reschedules it, so the ticks
		// form a chain rather than a repeating timer; when time reaches 0 the chain ends with
		// TIME_END.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (time <= 0) {
					mHandler.sendEmptyMessage(TIME_END);
				} else {
					mHandler.sendEmptyMessage(TIME_UP);
				}
			}
		}, 1000);
	}

	private Handler mHandler = null;

	/**
	 * Trace: TIME_START shows 60秒, and each later tick lowers the count. After 0秒 is shown, the
	 * next check sends TIME_END, so the link stays disabled for about 61 seconds.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Every message, countdown ticks included, also hides the progress dialog.
		MyProgress.dismiss();
		switch (msg.what) {
		case TIME_START:
			time = 60;
			tv_getcode.setEnabled(false);
			tv_getcode.setText(time + "秒");
			waitForSendVercode();
			break;
		case TIME_UP:
			time--;
			tv_getcode.setText(time + "秒");
			waitForSendVercode();
			break;
		case TIME_END:
			// Drops the pending tick, so a new countdown runs alone.
			mHandler.removeCallbacksAndMessages(null);
			btn_next.setEnabled(true);
			tv_getcode.setEnabled(true);
			tv_getcode.setText("获取验证码");
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Dropping pending ticks keeps them from touching the views after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void getVCode(final String tel) {
		MyProgress.show(this, true, true);
		new ExpandAbstractAsynTask() {
			CallResult res = null;

			@Override
			protected void doInBackground(String... params) {
				// Runs off the main thread, and onPostExecute reports a null result as a network
				// failure.
				res = ApiManager.getVerCode(tel, "0");
			}

			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					MyProgress.dismiss();
					// The countdown starts only after the server accepts the request, so a failed
					// request leaves the link enabled.
					mHandler.sendEmptyMessage(TIME_START);
				} else if (res != null) {
					Toolbox2.getInstanct().toast(ActivityFrogetPassword.this,
							res.getInfo(), Toast.LENGTH_SHORT);
					Log.e("dfafsa", res.getInfo());
				} else {
					Toolbox2.getInstanct().toast(ActivityFrogetPassword.this,
							"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}

	private void setPassword(final String tel, final String vcode,
			final String password) {
		MyProgress.show(this, true, true);

		new ExpandAbstractAsynTask() {
			CallResult res = null;

			@Override
			protected void doInBackground(String... params) {
				// The arguments here are phone, password digest, then code, which differs from
				// this method's own parameter order.
				res = ApiManager.resetPassword(tel, password, vcode);
			}

			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					Toolbox2.getInstanct().toast(ActivityFrogetPassword.this,
							"密码设置成功！", Toast.LENGTH_SHORT);
					finish();
				} else if (res != null) {
					Toolbox2.getInstanct().toast(ActivityFrogetPassword.this,
							res.getInfo(), Toast.LENGTH_SHORT);
					Log.e("dfafsa", res.getInfo());
				} else {
					Toolbox2.getInstanct().toast(ActivityFrogetPassword.this,
							"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}

}
