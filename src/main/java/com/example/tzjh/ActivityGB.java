/*
 * Base page that finishes itself when the title-bar back button is clicked. It logs a network
 * connection and toasts when the network drops.
 */
package com.example.tzjh;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.BaseActivity;
import com.example.jlib2.utils.Toolbox2;

/**
 * 应用页面基类：标题栏返回键关闭页面，网络状态变化的默认处理
 */
public class ActivityGB extends BaseActivity {

	/**
	 * 标题栏的返回键关闭当前页面；子类处理自己的点击后可调用本方法
	 */
	@Override
	public void onClick(View v) {
		// The isFinishing check avoids a second finish when the button is tapped twice before the
		// page closes.
		if (v.getId() == R.id.title_ib_back && !isFinishing()) {
			finish();
		}
	}

	@Override
	public void OnConnected(String netType) {
		Log.i(TAG, "网络已连接：" + netType);
	}

	@Override
	public void OnDisconnect() {
		Toolbox2.getInstanct().toast(mContext, "网络已断开，请检查网络", Toast.LENGTH_SHORT);
	}
}
