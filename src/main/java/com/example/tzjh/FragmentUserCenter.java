/*
 * Shows the signed-in user's profile and walking statistics, and lets the user log out, open
 * related screens or replace the avatar. Profile data flows from refreshData through getData,
 * which fetches on a background task, stores the result in the shared MyApplication.userInfo and
 * then calls showInfo to fill the views. showInfo uses view fields that are set only in
 * onCreateView, so it must run after the view exists. The avatar path runs from choosePhoto
 * through onActivityResult (request code 200) to getBundle, which uploads the picked image to OSS,
 * and then to udpateAvaster, which records the URL on the server.
 */
package com.example.tzjh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.ui.RoundImageView;
import com.example.jlib2.utils.MyDateUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.LoginRes;
import com.example.tzjh.db.entity.UserInfo;
import com.example.tzjh.show.ActivityMyShow;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

public class FragmentUserCenter extends FragmentMyBase implements View.OnClickListener {

	
	
	private View mView=null;
	private TextView tv_first;
	private TextView tv_second;
	private TextView tv_name;
	private TextView tv_tel;

	private TextView tv_company;
	private TextView tv_today_walk_count;
	private TextView tv_all_times;

	private TextView tv_all_walk_count;
	private TextView tv_first_ranking;
	private TextView tv_secord_ranking;
	RoundImageView iv_avaster;
	private TextView tv_all_donation;
	/**
	 * Set only by the one-argument constructor; it stays null when the no-argument constructor is
	 * used, so logout then skips stopping services.
	 */
	MainActivity ctrActivity;
	public FragmentUserCenter(){
	}
	public FragmentUserCenter(MainActivity act){
		ctrActivity=act;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		mView=	inflater.inflate(R.layout.user_center_activity, container,false);
		tv_name= (TextView) mView.findViewById(R.id.tv_name);
		tv_company= (TextView) mView.findViewById(R.id.tv_company);
		tv_tel= (TextView) mView.findViewById(R.id.tv_tel);

		tv_today_walk_count= (TextView) mView.findViewById(R.id.tv_today_walk_count);
		tv_all_times= (TextView) mView.findViewById(R.id.tv_all_times);

		tv_all_walk_count= (TextView) mView.findViewById(R.id.tv_all_walk_count);
		tv_first_ranking= (TextView) mView.findViewById(R.id.tv_first_ranking);
		
		tv_secord_ranking= (TextView) mView.findViewById(R.id.tv_secord_ranking);
		tv_all_donation = (TextView) mView.findViewById(R.id.tv_all_donation);

		
		tv_first= (TextView) mView.findViewById(R.id.tv_first);
		tv_second= (TextView) mView.findViewById(R.id.tv_second);

		iv_avaster= (RoundImageView) mView.findViewById(R.id.iv_avaster);
		mView.findViewById(R.id.tv_exit).setOnClickListener(this);
		mView.findViewById(R.id.ly_prize).setOnClickListener(this);
		mView.findViewById(R.id.ly_donation).setOnClickListener(this);

		mView.findViewById(R.id.ly_rule).setOnClickListener(this);
		mView.findViewById(R.id.ly_myshow).setOnClickListener(this);

		iv_avaster.setOnClickListener(this);
		return mView;
	}
	/**
	 * Loads the user's info off the main thread and always ends by redrawing the views, even when
	 * the call fails.
	 */
	private void getData(){
		new ExpandAbstractAsynTask(){
			LoginRes res=null;

			@Override
			protected void doInBackground(String... params) {
				res=ApiManager.getMyInfo(MyApplication.userInfo.getUserID());
			}

			@Override
			protected void onPostExecute() {
				// The company name is read before userInfo is replaced, so the locally known name
				// can be copied onto the new object.
				String companyName=MyApplication.userInfo.getCompanyName();
				MyProgress.dismiss();
				if(res!=null&&res.getResult()==CallResult.RESULT_OK){
					MyApplication.userInfo=res.getData();
					MyApplication.userInfo.setCompanyName(companyName);
					
				}else if(res!=null){
					Toolbox2.getInstanct().toast(getActivity(),res.getInfo(), Toast.LENGTH_SHORT);
					Log.e(TAG, res.getInfo());
				}else{
					Toolbox2.getInstanct().toast(getActivity(),"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
				// Reached on success and on both failure branches, so on failure the views show
				// whatever userInfo already held.
				showInfo(MyApplication.userInfo);
			}

			
		}.execute();
	}
	/**
	 * Rankings of "0" show as "-". Type "0" shows the company name; any other type shows the
	 * province.
	 */
	private void showInfo(final UserInfo info ){
		tv_first.setText(MyApplication.configInfo.getFirstRoundStartDate());
		tv_second.setText(MyApplication.configInfo.getSecondRoundStartDate());
		tv_all_donation.setText(String.format(getString(R.string.self_donation_money2), info.getDonationMenoy()));
		// The total walk time is a string of seconds; Long.valueOf throws if it is not numeric.
		// For example, "90" becomes 90 * 1000 = 90000 milliseconds before formatting.
		long t=Long.valueOf(info.getAllWalkTimes());
		tv_all_times.setText(MyDateUtil.getFormatTime(t*1000));

		tv_all_walk_count.setText(info.getAllWalkCount());
		tv_company.setText(info.getType().equals("0")?"  "+info.getCompanyName():"  "+info.getProvince());
	
		tv_first_ranking.setText(info.getFirstRound().equals("0")?"-":info.getFirstRound());
		tv_secord_ranking.setText(info.getSecondRound().equals("0")?"-":info.getSecondRound());
		

		tv_name.setText(" "+info.getName());
		tv_tel.setText(" "+info.getTel());
		
		tv_today_walk_count.setText(info.getTodayWalkCount());
		
		// An empty avatar string skips the image load, so the view keeps its layout default.
		if(!MyApplication.userInfo.getAvaster().equals("")){
			MyApplication.imageloader.displayImage(MyApplication.userInfo.getAvaster(), iv_avaster);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			// Clearing the saved name and password is needed so the guide screen does not log the
			// user back in with the old values.
			MyApplication.sh.putValue("name", "");
			MyApplication.sh.putValue("pass", "");
			if(ctrActivity!=null)
				ctrActivity.stopAllService();
			Intent intent=new Intent(getActivity(),ActivityGuide.class);
			startActivity(intent);
			// Finishing the host activity stops Back from returning to the logged-in screens.
			getActivity().finish();
			break;
		case R.id.iv_avaster:
			choosePhoto();
			break;
		case R.id.ly_donation:
			intent=new Intent(getActivity(),ActivityDonation.class);
			startActivity(intent);
			break;
		case R.id.ly_prize:
			intent=new Intent(getActivity(),ActivityMyPrize.class);
			startActivity(intent);			
			break;
		case R.id.ly_myshow:
			intent=new Intent(getActivity(),ActivityMyShow.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ly_rule:
			intent=new Intent(getActivity(),ActivityMyWeb.class);
			intent.putExtra("url", MyApplication.configInfo.getPartyRuleUrl());
			intent.putExtra("title", "活动规则");
			getActivity().startActivity(intent);	
			break;
		default:
			break;
		}
		
	}
	/**
	 * Opens the picker activity by class name, in single-image mode with the camera and cropping
	 * enabled. The result comes back to onActivityResult under request code 200.
	 */
	private void choosePhoto(){
		Intent intent = new Intent();
		// 首先设置 包名
		intent.setClassName(MyApplication.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
		// 传入 传入参数类
		CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
		// Only one image may be picked, which is why getBundle reads just list.get(0).
		mCameraSdkParameterInfo.setMax_image(1);
		mCameraSdkParameterInfo.setCroper_image(true);

		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		// 传递 Bundle数据
		intent.putExtras(b);
		startActivityForResult(intent, 200);
	}
	/**
	 * Swaps the fragment shown in the ly_main container. When addToBackStack is true, Back undoes
	 * the swap.
	 */
	public void replaceFragment(Fragment fragment, String tag,boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();

		fragmentTransaction.replace(R.id.ly_main, fragment, tag);
		if(addToBackStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	@Override
	protected void refreshData() {
		getData();
	}
	/**
	 * Reads the picker's parameter object from the result bundle. A null bundle or a null image
	 * list does nothing.
	 */
	private void getBundle(Bundle bundle){
		if (bundle!=null) {
			CameraSdkParameterInfo mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
			if(list!=null){
				String accessKeyId = ApiManager.accessKeyId;
				String accessKeySecret = ApiManager.accessKeySecret;
				
				OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
				ClientConfiguration conf = new ClientConfiguration();
				conf.setConnectionTimeout(15 * 1000); // 连接超时
				conf.setSocketTimeout(15 * 1000); // socket超时
				conf.setMaxConcurrentRequest(5); // 最大并发请求数
				conf.setMaxErrorRetry(2); // 失败后最大重试次数
				
				OSS oss = new OSSClient(getActivity(),ApiManager.endPoint, credentialProvider,conf);
				// The object key joins a fixed prefix, a new GUID and ".jpg", so repeated uploads
				// get distinct names.
				PutObjectRequest put = new PutObjectRequest(ApiManager.bucket, "image_android/uploadimage422"+Toolbox2.getInstanct().createGUID()+".jpg", list.get(0));
				try {
					// putObject is the SDK's synchronous upload call: udpateAvaster runs only
					// after it returns, and client or service errors end in a toast instead.
					oss.putObject(put);
					// This URL, built from the storage end point, the bucket and object key, is what
					// the server stores as the avatar.
					String url=ApiManager.endPoint+"/"+ApiManager.bucket+"/"+put.getObjectKey();
					udpateAvaster(url);
				} catch (ClientException e) {
					Toolbox2.getInstanct().toast(getActivity(),"上传失败，网络异常",Toast.LENGTH_LONG);
					e.printStackTrace();
				} catch (ServiceException e) {
					Toolbox2.getInstanct().toast(getActivity(),"上传失败，服务异常",Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				
			
				
			}
		}
	}
	
	/**
	 * Saves the new avatar URL for the current user on a background task, showing a progress
	 * dialog until the call returns.
	 */
	private void udpateAvaster(final String avasterUrl){
		MyProgress.show(getActivity(), true, true);
		new ExpandAbstractAsynTask (){
			CallResult res=null;

		

			@Override
			protected void doInBackground(String... params) {
				res=ApiManager.updateAvaster(MyApplication.userInfo.getUserID(),avasterUrl);
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if(res!=null&&res.getResult()==CallResult.RESULT_OK){
					// Only a successful call shows the new image; on failure the old avatar stays
					// on screen.
					MyApplication.imageloader.displayImage(avasterUrl, iv_avaster);
				}else if(res!=null){
					Toolbox2.getInstanct().toast(getActivity(),res.getInfo(), Toast.LENGTH_SHORT);
					Log.e(TAG, res.getInfo());
				}else{
					Toolbox2.getInstanct().toast(getActivity(),"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
				
			}

			
		}.execute();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result under request code 200 that carries data is processed; resultCode is not
		// checked.
		if (requestCode ==200&&data!=null) {
			Bundle bundle = data.getExtras();
			getBundle(bundle);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
