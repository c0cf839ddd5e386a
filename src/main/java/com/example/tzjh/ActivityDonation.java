/*
 * Shows the user's donation totals and lets them donate today's amount. On open it fetches
 * DonationInfo in the background and fills the text views; the donate button works only once that
 * info is stored in mInfo. A successful donation shows a thank-you dialog whose close or cancel
 * replaces mInfo with the server's updated data and refreshes the views, and whose button opens
 * sharing.
 */
package com.example.tzjh;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.Dialog.AbSampleDialogFragment;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.AbDialogUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetMyDonationRes;
import com.example.tzjh.db.entity.DonationInfo;

/**
 *   (捐赠界面)
 */
public class ActivityDonation extends FragmentActivity implements View.OnClickListener{
    
	public static ActivityDonation instanct = null;
	//总钱数
	private TextView tv_money ;
	//可捐赠步数
	private TextView tv_step;
	//今日可捐赠
	private TextView tv_money_donation;
	//规则
	private TextView tv_donation_rule;
	//累计捐赠数据
	private TextView tv_big_data;
	//捐赠按钮
	private Button btn_donation;
	/**
	 * Null until the first fetch succeeds; the donate button checks it before sending.
	 */
	private DonationInfo mInfo = null;
	/* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_donation);
        initialized();
    }
    
    protected void initialized() {
		tv_money = (TextView)findViewById(R.id.tv_money);
		
		tv_step = (TextView)findViewById(R.id.tv_step);
		
		tv_money_donation = (TextView)findViewById(R.id.tv_money_donation);
		
		tv_donation_rule = (TextView)findViewById(R.id.tv_donation_rule);
		
		tv_big_data = (TextView)findViewById(R.id.tv_big_data);
		
		btn_donation = (Button)findViewById(R.id.btn_donation);
		btn_donation.setOnClickListener(this);
				
		//标题栏的返回
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		((TextView)findViewById(R.id.title_tv_title)).setText(R.string.donation_title);
		// Called after every view is bound, because the result handler writes into them.
		getMyDonation();
	}
	
	
    private void getMyDonation(){
    	new ExpandAbstractAsynTask(){
			GetMyDonationRes res = null;
			@Override
			protected void doInBackground(String... arg0) {
				// Runs off the main thread; res is read later in onPostExecute.
				res = ApiManager.getMyDnation(MyApplication.userInfo.getUserID());				
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				
				// Three outcomes: OK with data fills the views; OK without data or no response at
				// all shows the network toast; any other result shows the server's message.
				if(res != null && res.getResult() == CallResult.RESULT_OK){
					if(res.getData() != null ){
						showInfo(res.getData());
					}
					else{
			          Toolbox2.getInstanct().toast(ActivityDonation.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
				else if(res != null){
					Toolbox2.getInstanct().toast(ActivityDonation.this, res.getInfo(), Toast.LENGTH_LONG);
					Log.e("dfs", res.getInfo());
				}
				else{
					Toolbox2.getInstanct().toast(ActivityDonation.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
	
  private void showInfo(DonationInfo info){
	  
    // Fills the totals through the format strings, then the raw amount and step texts; mInfo is
    // stored last, so the donate button sees the info now on screen.
    tv_big_data.setText(String.format(getString(R.string.all_walk_count), info.getAllWalkCount(), info.getAllDonationMoney()));
    tv_donation_rule.setText(String.format(getString(R.string.donation_rule_desc), MyApplication.configInfo.getWalkMenoy()));
    tv_money.setText(info.getDonationMenoy());
    tv_money_donation.setText(info.getTodayMenoy());
    tv_step.setText(info.getCanDonationWalkCount());
    mInfo = info;
  }
  
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		    // Back in the title bar just closes the page.
		    case R.id.title_ib_back:
		    	finish();
			    break;
	        case R.id.btn_donation:
	        	// Today's amount is parsed as an integer string; with no info loaded or an amount
	        	// of 0, the user gets the encouragement toast instead of a request.
	        	if(mInfo != null && Integer.valueOf(mInfo.getTodayMenoy()) > 0){
	        		donation(mInfo);
	        	}
	        	else{
	        		Toolbox2.getInstanct().toast(ActivityDonation.this, "今天可捐赠步数未达" + MyApplication.configInfo.getWalkMenoy() + "步，继续加油哦!", Toast.LENGTH_LONG);
	        	}
				break;
				
	       default:
	    	   break;
		}
	}
   //捐赠个人
   private void donation(final DonationInfo info){
	   // The progress shown here is dismissed in onPostExecute whatever the outcome.
	   MyProgress.show(this,false,true);
   	   new ExpandAbstractAsynTask(){
			GetMyDonationRes res = null;
			@Override
			protected void doInBackground(String... arg0) {
				// Sends today's amount from the info the button checked, not a value read again.
				res = ApiManager.donation(MyApplication.userInfo.getUserID(),info.getTodayMenoy());				
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				
				if(res != null && res.getResult() == CallResult.RESULT_OK){
					 View view = getLayoutInflater().inflate(R.layout.donation_dialog, null);
					 TextView tv_subtitle = (TextView)view.findViewById(R.id.tv_subtitle);
				     // The amount text is still the pre-donation value, since the views refresh
				     // only when the dialog closes, so the thanks name the amount just given.
				     tv_subtitle.setText(String.format(getString(R.string.donation_thank_desc), MyApplication.userInfo.getName(),tv_money_donation.getText().toString()));
				     final AbSampleDialogFragment dialg = AbDialogUtil.showDialog(view,new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							// Closing the dialog either way swaps in the response data and
							// redraws, which updates the amounts after the donation.
							mInfo = res.getData();
							showInfo(mInfo);
						}
					});
				     view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialg.dismiss();
							mInfo = res.getData();
							showInfo(mInfo);
						}
					});
				     
				     view.findViewById(R.id.btn_donation).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The share text also reads the amount still on screen, which stays
							// unchanged until the dialog is closed.
							final String msg = String.format(getString(R.string.donation_share_desc),tv_money_donation.getText().toString());							
							MyApplication.getInstanct().showShare(ActivityDonation.this, msg, msg, MyApplication.configInfo.getShareUrl(), null);
						}
					});
				}
				else if(res != null){
					Toolbox2.getInstanct().toast(ActivityDonation.this, res.getInfo(), Toast.LENGTH_LONG);
					Log.e("dfsd", res.getInfo());
				}
				else{
					Toolbox2.getInstanct().toast(ActivityDonation.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
  
   }
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    }

}
