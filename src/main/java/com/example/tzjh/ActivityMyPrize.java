/*
 * Shows the signed-in user's won prizes and the delivery contact, and lets the user edit the
 * delivery address. initialized wires the views, fills the name, phone and address labels from
 * MyApplication.userInfo, hides the address editor and starts a background fetch of the won-prize
 * list. The fetch result is drawn into ly_prize through showPrizeList. Tapping the address label
 * reveals the editor and save button; saving sends the new address to the server and, on success,
 * writes it into userInfo and the label.
 */
package com.example.tzjh;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.MyDateUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetMyLuckPrizeListRes;
import com.example.tzjh.db.entity.PrizeLuck;

import java.util.Date;
import java.util.List;

//我的奖品
public class ActivityMyPrize extends ActivityGB {
	public static ActivityMyPrize instanct = null;
	private LinearLayout ly_prize;
	private TextView tv_address,tv_name,tv_tel;
	private EditText et_address;
	private Button btn_save;
	private ScrollView scrollView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_center_myprize);
		this.initialized();
	}

	/**
	 * Must run after setContentView, because every lookup here reads from that layout.
	 */
	protected void initialized() {
		ly_prize = (LinearLayout) this.findViewById(R.id.ly_prize);
		scrollView1= (ScrollView) this.findViewById(R.id.scrollView1);
		
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_tel = (TextView) this.findViewById(R.id.tv_tel);
		
		tv_address = (TextView) this.findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		et_address = (EditText) this.findViewById(R.id.et_address);
		btn_save = (Button) this.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		this.findViewById(R.id.title_ib_back).setOnClickListener(this);
		((TextView) this.findViewById(R.id.title_tv_title)).setText(R.string.self_my_prize);
		et_address.setVisibility(View.GONE);
		btn_save.setVisibility(View.GONE);
		tv_name.setText("收货人："+MyApplication.userInfo.getName()+"(注册姓名)");
		tv_tel.setText("联系电话："+MyApplication.userInfo.getTel()+"(注册手机)");
		// An empty stored address shows a prompt inviting the user to tap and fill it in, instead
		// of an empty value.
		tv_address.setText(MyApplication.userInfo.getAddress().equals("")?"收货地址：无，请点击完善奖品收货地址":"收货地址："+MyApplication.userInfo.getAddress());
		getMyPrizeList();
	}
	
	/**
	 * Loads the user's won prizes; server errors toast the returned info, and a null response
	 * toasts the network-failure message.
	 */
	private void getMyPrizeList(){
		new ExpandAbstractAsynTask(){
			GetMyLuckPrizeListRes res=null;
			@Override
			protected void doInBackground(String... params) {
				res=ApiManager.getMyLuckPrizeList(MyApplication.userInfo.getUserID());
				
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					// A null or empty list leaves ly_prize and the labels exactly as they are.
					if(res.getData()!=null&&res.getData().size()>0){
						showPrizeList(res.getData());
					}
				} else {
					if (res != null ) {
						Toolbox2.getInstanct().toast(mContext, res.getInfo(), Toast.LENGTH_LONG);
						Log.e(TAG, res.getInfo());
					}else{
						Toolbox2.getInstanct().toast(mContext,"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}
			
		}.execute();
	}
	/**
	 * Inflates one item view per prize with its title, then the date part of its win time and its
	 * description.
	 */
	private void showPrizeList(List<PrizeLuck> datas) {
		// Cleared first so a repeated fetch replaces the list instead of appending duplicates.
		ly_prize.removeAllViews();
		for(PrizeLuck e:datas){
			View view = this.getLayoutInflater().inflate(R.layout.prize_item_view, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_prize_title);
			TextView tv_sub_title = (TextView) view.findViewById(R.id.tv_prize_sub_title);
			
			tv_title.setText(e.getPrizeTitle());
			tv_sub_title.setText(formatSimpleDate(e.getLuckDate())+"  "+e.getDescription());
			ly_prize.addView(view);
		}
		// Labels are refreshed from userInfo again, so any address saved earlier is reflected.
		tv_name.setText("收货人："+MyApplication.userInfo.getName()+"(注册姓名)");
		tv_tel.setText("联系电话："+MyApplication.userInfo.getTel()+"(注册手机)");
		tv_address.setText(MyApplication.userInfo.getAddress().equals("")?"收货地址：无，请点击完善奖品收货地址":"收货地址："+MyApplication.userInfo.getAddress());
		
	}

	/**
	 * Parses a "yyyy-MM-dd hh:mm:ss" string and re-formats it as "yyyy-MM-dd", dropping the time;
	 * when parsing returns null or throws, the input is returned unchanged.
	 */
	public static String formatSimpleDate(String sDate){
		String rtn=sDate;
		try {
			Date dt=MyDateUtil.getDate(sDate, "yyyy-MM-dd hh:mm:ss");
			if(dt!=null){
				rtn=MyDateUtil.getFormatDateTime(dt, "yyyy-MM-dd");
			}
		} catch (Exception e) {
			Log.e("formatSimpleDate",e.getMessage());
		}
		return rtn;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:// 后退
			finish();
			break;
		// Reveals the address editor and save button and scrolls to the bottom so they are in
		// view.
		case R.id.tv_address://地址
			et_address.setVisibility(View.VISIBLE);
			btn_save.setVisibility(View.VISIBLE);
			scrollView1.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case R.id.btn_save://保存地址
			String address = et_address.getText().toString();
			saveAddress(address);
			break;
		}
	}

	/**
	 * Sends the address for the current user; on success it hides the editor again and updates
	 * both the cached user and the label.
	 */
	private void saveAddress(final String address){
		MyProgress.show(mContext, false, true);
		new ExpandAbstractAsynTask(){
			CallResult res=null;
			@Override
			protected void doInBackground(String... params) {
				res =ApiManager.editUserInfo(MyApplication.userInfo.getUserID(),address);
			}
			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					Toolbox2.getInstanct().toast(mContext,"收货地址修改成功！",Toast.LENGTH_SHORT);
					et_address.setVisibility(View.GONE);
					btn_save.setVisibility(View.GONE);
					// Updating the cached user keeps later calls to showPrizeList showing the new
					// address.
					MyApplication.userInfo.setAddress(address);
					tv_address.setText("收货地址："+address);
				}else {
					if (res != null ) {
						Toolbox2.getInstanct().toast(mContext, res.getInfo(), Toast.LENGTH_LONG);
						Log.e(TAG, res.getInfo());
					}else{
						Toolbox2.getInstanct().toast(mContext,"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}
			
		}.execute();
	}

}
