/*
 * Logs a user in with a phone number and password. onClick validates the fields, then login runs
 * the API call in the background and handles the result on the main thread. On success the phone
 * number and password digest are saved to MyApplication.sh, the returned user data becomes
 * MyApplication.userInfo, and MainActivity replaces this screen. Otherwise a toast shows the
 * server message or a network error. The forgot-password link opens the reset screen.
 */
package com.example.tzjh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.example.tzjh.api.entity.LoginRes;

public class ActivityLogin extends ActivityGB {
	public static ActivityLogin instanct = null;
	private Button btn_next;
	private EditText et_pass, et_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		initialized();
	}

	protected void initialized() {
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_pass = (EditText) findViewById(R.id.et_pass);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv_title)).setText("用户登录");
		// Prefills the phone field with the number saved by the last successful login.
		String user = MyApplication.sh.getString("name");
		et_tel.setText(user);
		findViewById(R.id.title_ly_bg).setBackgroundResource(
				getResources().getColor(android.R.color.transparent));
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		findViewById(R.id.tv_forgetpassword).setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		case R.id.btn_next:
			if (checkParams()) {
				login(et_tel.getText().toString(), et_pass.getText().toString());
			}
			break;
		case R.id.tv_forgetpassword:
			startActivity(new Intent(this, ActivityFrogetPassword.class));
			break;
		}
	}

	/**
	 * The phone format is checked first; an empty password and one under 6 characters share one
	 * message, so "12345" fails.
	 */
	private boolean checkParams() {
		boolean res = true;
		if (!MyStrUtil.isMobileNo(et_tel.getText().toString())) {
			Toolbox2.getInstanct().toast(this, "手机号码格式不正确，请重新输入.", Toast.LENGTH_SHORT);
			res = false;
		} else if (MyStrUtil.isEmpty(et_pass.getText().toString())
				|| et_pass.getText().toString().length() < 6) {
			Toolbox2.getInstanct().toast(this, "请输入至少6位的密码", Toast.LENGTH_SHORT);
			res = false;
		}
		return res;
	}

	/**
	 * 调用接口进行登录
	 * 
	 * @param tel
	 * @param pass
	 */
	private void login(final String tel, final String pass) {
		MyProgress.show(this, true, true);

		new ExpandAbstractAsynTask() {
			LoginRes res = null;

			@Override
			protected void doInBackground(String... params) {
				// Only the MD5 digest of the password is sent to the server.
				res = ApiManager.userLogin(tel, MD5.encode(pass));
			}

			protected void onPostExecute() {
				MyProgress.dismiss();
				// A null res means no response was obtained, and it falls through to the
				// network-error branch.
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					MyApplication.sh.putValue("name", tel);
					// Only the MD5 digest the login sends is kept, not the password.
					MyApplication.sh.putValue("pass", MD5.encode(pass));
					MyApplication.userInfo = res.getData();
					Intent intent = new Intent(mContext, MainActivity.class);
					// MainActivity receives type 2, and finishing afterwards keeps back from
					// returning to this login screen.
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				} else if (res != null) {
					Toolbox2.getInstanct().toast(mContext, res.getInfo(), Toast.LENGTH_SHORT);
					Log.e(TAG, res.getInfo());
				} else {
					Toolbox2.getInstanct().toast(mContext, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
}
