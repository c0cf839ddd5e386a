/*
 * Lets the user publish a show made of a message and the photos handed over in the picker's
 * extras. onCreate copies the picked paths into mPaths, shows them in a grid and shows the
 * location and today's steps. The publish button needs text, photos or both. publish runs a single
 * background task. It uploads the paths one by one under random keys and builds a url for each. It
 * then sends the urls as a JSON array to ApiManager.addShow, together with the message, steps and
 * location. onPostExecute reports the outcome back on the UI thread.
 */
package com.example.tzjh.show;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.ui.ScrollGridView;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.MyApplication;
import com.example.tzjh.adapter.GridViewImageAdapter;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.google.gson.Gson;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

/**
 * 发布达人秀: started by FragmentShowList with the picker's extras. Each picked photo is uploaded to
 * object storage, then the show is created with the photos' urls; RESULT_OK makes the list reload.
 */
public class ActivityPublishShow extends FragmentActivity implements View.OnClickListener {
	EditText et_msg;
	/**
	 * Local file paths of the picked photos. They are filled only in onCreate and read later by
	 * the upload task on its background thread.
	 */
	ArrayList<String> mPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_show);
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv_title)).setText(R.string.show_publish_title);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		et_msg = (EditText) findViewById(R.id.et_msg);

		Bundle b = getIntent().getExtras();
		// Without the extra, or with a null image list, mPaths stays empty and only a text show
		// can be published.
		if (b != null && b.containsKey("extra_camerasdk_parameter")) {
			CameraSdkParameterInfo info = (CameraSdkParameterInfo) b.getSerializable("extra_camerasdk_parameter");
			if (info.getImage_list() != null) {
				mPaths.addAll(info.getImage_list());
			}
		}
		// The grid loads through the image loader, so the local paths are shown as file uris.
		ArrayList<String> uris = new ArrayList<String>();
		for (String path : mPaths) {
			uris.add("file://" + path);
		}
		Display display = getWindowManager().getDefaultDisplay();
		// Two cells per row, each half the screen minus 20 px. On a 1080 px wide screen w is 520
		// and the cell height is (int)(520 * 0.76) = 395.
		int w = display.getWidth() / 2 - 20;
		ScrollGridView gv = (ScrollGridView) findViewById(R.id.gv);
		gv.setAdapter(new GridViewImageAdapter(this, uris, null, w, (int) (w * 0.76)));

		((TextView) findViewById(R.id.tv_loc)).setText(MyApplication.loaclAddress + " " + getSteps() + "步");
	}

	private String getSteps() {
		// Called in onCreate for the label and again inside doInBackground, so the count that is
		// posted is the one read at upload time.
		return MyApplication.userInfo.getTodayWalkCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		case R.id.btn_publish:
			String msg = et_msg.getText().toString().trim();
			// The message is trimmed, so a message of only spaces counts as empty. With no photo
			// as well, nothing is sent.
			if (msg.equals("") && mPaths.size() == 0) {
				Toolbox2.getInstanct().toast(this, "请说点什么或选择图片", Toast.LENGTH_SHORT);
			} else {
				publish(msg);
			}
			break;
		default:
			break;
		}
	}

	private void publish(final String msg) {
		// Shown before the task starts. Every branch of onPostExecute dismisses it.
		MyProgress.show(this, true, true);
		new ExpandAbstractAsynTask() {
			// Written in doInBackground and read in onPostExecute. err set means an upload failed.
			// res still null with no err means addShow returned null.
			CallResult res = null;
			String err = null;

			@Override
			protected void doInBackground(String... params) {
				// A new client is built for every publish: 15 s connect and socket timeouts, up to
				// 5 parallel requests, 2 retries on failure.
				OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ApiManager.accessKeyId, ApiManager.accessKeySecret);
				ClientConfiguration conf = new ClientConfiguration();
				conf.setConnectionTimeout(15 * 1000); // 连接超时
				conf.setSocketTimeout(15 * 1000); // socket超时
				conf.setMaxConcurrentRequest(5); // 最大并发请求数
				conf.setMaxErrorRetry(2); // 失败后最大重试次数
				OSS oss = new OSSClient(getApplicationContext(), ApiManager.endPoint, credentialProvider, conf);

				ArrayList<String> urls = new ArrayList<String>();
				for (String path : mPaths) {
					// Each key is "image_android/show" followed by a new GUID and ".jpg". Uploads
					// run one after another in mPaths order, so urls keeps the picked order.
					PutObjectRequest put = new PutObjectRequest(ApiManager.bucket, "image_android/show" + Toolbox2.getInstanct().createGUID() + ".jpg", path);
					try {
						oss.putObject(put);
					} catch (ClientException e) {
						err = "上传失败，网络异常";
						e.printStackTrace();
						// The first failed upload ends the task here. Later photos are not
						// uploaded, addShow is not called, and res stays null.
						return;
					} catch (ServiceException e) {
						err = "上传失败，服务异常";
						e.printStackTrace();
						return;
					}
					// The url is put together from the endpoint, bucket and object key; it is not
					// read from the upload's response.
					urls.add(ApiManager.endPoint + "/" + ApiManager.bucket + "/" + put.getObjectKey());
				}
				// With no photos, urls is empty and is sent as "[]".
				res = ApiManager.addShow(MyApplication.userInfo.getUserID(), msg, new Gson().toJson(urls), getSteps(), MyApplication.loaclAddress);
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				// The upload error is checked first. Then success, then the server's own message,
				// and last a null result, which is shown as a network failure.
				if (err != null) {
					Toolbox2.getInstanct().toast(ActivityPublishShow.this, err, Toast.LENGTH_LONG);
				} else if (res != null && res.getResult() == CallResult.RESULT_OK) {
					Toolbox2.getInstanct().toast(ActivityPublishShow.this, "发布成功", Toast.LENGTH_SHORT);
					// The result is set before finish so that the starting screen receives
					// RESULT_OK.
					setResult(RESULT_OK);
					finish();
				} else if (res != null) {
					Toolbox2.getInstanct().toast(ActivityPublishShow.this, res.getInfo(), Toast.LENGTH_SHORT);
					Log.e("ActivityPublishShow", res.getInfo());
				} else {
					Toolbox2.getInstanct().toast(ActivityPublishShow.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
}
