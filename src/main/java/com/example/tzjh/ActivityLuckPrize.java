/*
 * Runs a lucky-draw screen: on creation it loads the prize list from the server and renders one
 * line per prize level, and tapping the start image requests a draw result. The result is stored
 * in prizeInfo, mapped to a pan stop index and passed to LuckyPanView, whose stop listener then
 * shows a win or no-win dialog built from that stored result. The "type" extra in mType is sent
 * with each draw request and decides where goHome goes. Leaving the dialog, tapping the title's
 * jump text or pressing the no-win button all end in goHome.
 */
package com.example.tzjh;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.AbDialogUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetPrizeListRes;
import com.example.tzjh.api.entity.GetPrizeLuckRes;
import com.example.tzjh.db.entity.PrizeInfo;
import com.example.tzjh.db.entity.PrizeLuck;
import com.example.tzjh.view.LuckyPanView;

import java.util.List;

public class ActivityLuckPrize extends FragmentActivity implements View.OnClickListener {
	public static ActivityLuckPrize instanct = null;
	private LuckyPanView mLuckyPanView;
	private ImageView mStartBtn;
	/**
	 * Latest draw result, assigned in getLuck before the pan is started and read by the stop
	 * listener; it stays null until a draw succeeds, and showLuckDialog returns early on null.
	 */
	PrizeLuck prizeInfo=null;
	/**
	 * Taken from the "type" extra and 0 when absent; getLuck sends it to the server as a string
	 * and goHome checks it for 2.
	 */
	int mType=0;
	/**
	 * Container that the List overload of showPrizeList fills with one TextView per prize entry.
	 */
	LinearLayout ly_prizeInfo;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luck_activity);
		mLuckyPanView = (LuckyPanView) findViewById(R.id.id_luckypan);
		mStartBtn = (ImageView) findViewById(R.id.iv_start);

		TextView tv_right = (TextView) this.findViewById(R.id.title_tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.jump);
		tv_right.setOnClickListener(this);
		// With the back button hidden, the jump text on the right is the way out, and it calls
		// goHome.
		this.findViewById(R.id.title_ib_back).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.title_tv_title)).setText(R.string.luck_title);
		
		mStartBtn.setOnClickListener(this);	
		
		
		
		//获取跳转奖品类型
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("type")){
				mType = b.getInt("type");
			}
		}
		// Fires when the pan stops spinning; after an 800 ms pause it shows the dialog for
		// prizeInfo, which getLuck has already set by the time the pan is started.
		mLuckyPanView.setOnStopEventListener(new LuckyPanView.OnStopEventListener() {
			
			@Override
			public void onStop(String msg) {
				super.onStop(msg);
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {e.printStackTrace();}
				
				showLuckDialog(prizeInfo);
			}
		});

		TextView tv_prize_rule = (TextView) findViewById(R.id.tv_prize_rule);
		ly_prizeInfo = (LinearLayout) findViewById(R.id.ly_prizeInfo);
		// Fills the rule text with the walk-prize threshold from the loaded config, or "3000" when
		// configInfo has not been loaded yet.
		tv_prize_rule.setText(String.format(getString(R.string.luck_rule_tip),MyApplication.configInfo == null ? "3000" : MyApplication.configInfo.getWalkPrize()));
		showPrizeList();
	}
	
	/**
	 * Fetches the prize list in the background and hands it to the List overload; a null response
	 * means the call itself failed and shows the network toast, while a non-OK response shows the
	 * server's own message.
	 */
	@SuppressWarnings("rawtypes")
	private void showPrizeList(){
			MyProgress.show(this, false, true);
			new ExpandAbstractAsynTask() {
				GetPrizeListRes res = null;

				@Override
				protected void doInBackground(String[] params) {
					res = ApiManager.getPrizeList(MyApplication.userInfo.getUserID());
				}

				@Override
				protected void onPostExecute() {
					MyProgress.dismiss();
					if (res != null && res.getResult() == CallResult.RESULT_OK) {
						showPrizeList(res.getData());
					} else if (res != null) {
						Toolbox2.getInstanct().toast(ActivityLuckPrize.this, res.getInfo(), Toast.LENGTH_LONG);
						Log.e("dfas", res.getInfo());
					} else {
						Toolbox2.getInstanct().toast(ActivityLuckPrize.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}.execute();
		}
	

	
	/**
	 * Asks the server for this user's draw result for mType and drives the pan from it; the
	 * progress indicator is dismissed on every outcome.
	 */
	@SuppressWarnings("rawtypes")
	private void getLuck() {
		MyProgress.show(this,false,true);
		new ExpandAbstractAsynTask() {
			GetPrizeLuckRes res;
			@Override
			protected void doInBackground(String[] params) {
				res = ApiManager.getPrizeLuck(MyApplication.userInfo.getUserID(),mType+"");
				
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					prizeInfo = res.getData();
					// The server's prize level becomes the pan stop index unchanged, except level
					// "3" stops at index 4 and level "4" at index 5; for example a level "3"
					// result gives stopIndex 4.
					String pid=prizeInfo.getPrizeLeve();
					if(res.getData().getPrizeLeve().equals("3")){
						pid="4";
					}
					if(res.getData().getPrizeLeve().equals("4")){
						pid="5";
					}
					int stopIndex = Integer.valueOf(pid);
					// luckyStart and luckyEnd are called back to back; the dialog appears only
					// when the pan later reports its stop through the listener.
					mLuckyPanView.luckyStart(stopIndex);
					mLuckyPanView.luckyEnd();
				} else {
					if (res != null ) {
						// Failure paths still call luckyEnd so the pan is told to stop, but
						// prizeInfo keeps its earlier value.
						mLuckyPanView.luckyEnd();
						Toolbox2.getInstanct().toast(ActivityLuckPrize.this, res.getInfo(), Toast.LENGTH_LONG);
						Log.e("dfa", res.getInfo());
					}else{
						mLuckyPanView.luckyEnd();
						Toolbox2.getInstanct().toast(ActivityLuckPrize.this,"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}

		}.execute();
	}

	/**
	 * Builds the result dialog from a prize level: "0" means no win, any other level counts as a
	 * win.
	 */
	private void showLuckDialog(PrizeInfo luckInfo) {
		if(luckInfo==null)return;
		View view = getLayoutInflater().inflate(R.layout.regedit_dialog, null);
		TextView tv_title = (TextView) view.findViewById(com.example.xjlib.R.id.tv_title);
		TextView tv_subTitle = (TextView) view.findViewById(R.id.tv_subtitle);
		TextView tv_link= (TextView) view.findViewById(R.id.tv_link);
		Button btn_ok = (Button) view.findViewById(R.id.btn_next);
		
		// No-win branch: shows the walk-prize threshold, turns the link text into a link to the
		// config's product page, and its button returns home.
		if(luckInfo.getPrizeLeve().equals("0")){//未中奖
			tv_title.setText(R.string.luck_fail_title);
			tv_subTitle.setText(String.format(getString(R.string.luck_fail_msg),MyApplication.configInfo == null ? "3000" : MyApplication.configInfo.getWalkPrize()));
			tv_link.setVisibility(View.VISIBLE);
			MyApplication.getInstanct().getLinks(this, tv_link, tv_link.getText().toString(), MyApplication.configInfo == null ? "" : MyApplication.configInfo.getYibaijin(), ActivityMyWeb.class,getResources().getColor(R.color.white),"壹佰金理财产品");
			btn_ok.setText(R.string.walk_start);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goHome();
				}
			});
		}else{//中奖
			// Win branch: the title includes the prize name, and the button opens sharing with the
			// config's share URL without closing the dialog.
			tv_title.setText(String.format(getString(R.string.luck_ok_title),luckInfo.getPrizeTitle()));
			tv_subTitle.setText(R.string.luck_ok_msg);
			btn_ok.setText(R.string.walk_share_title);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String msg=getString(R.string.luck_share_desc);
					MyApplication.getInstanct().showShare(ActivityLuckPrize.this, msg, msg, MyApplication.configInfo.getShareUrl(), null);
				}
			});
		}
		
		// Cancelling the dialog also goes through goHome, so it leaves this screen.
		AbDialogUtil.showDialog(view, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				goHome();

			}
		});
		
	}
	/**
	 * Renders each prize entry as a line of prefix, title, total and a counter suffix, then
	 * reveals the top section.
	 */
	private void showPrizeList(List<PrizeInfo> datas){
		String[] ps=new String[]{"","一等奖, ","二等奖, ","三等奖, ","四等奖, "};
		int[] ids=new int[]{R.id.prize_zero,R.id.prize_one,R.id.prize_two,R.id.prize_three,R.id.prize_fore};
		for(PrizeInfo e:datas){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(0, 0, 0, 0);
			TextView tv = new TextView(this);
			// The level string is parsed and used as an index into both ps and ids, so it must be
			// 0 to 4; for level "2", title "X" and total 5 the text is the second prefix followed
			// by "X5个".
			tv.setId(ids[Integer.valueOf(e.getPrizeLeve())]);
			tv.setPadding(4, 2, 2, 4);
			tv.setTextSize(14f);
			tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setText(ps[Integer.valueOf(e.getPrizeLeve())]+e.getPrizeTitle()+e.getTotal()+"个");
			// Only the level-4 line is made into a link to the config's prize-description page.
			if(tv.getId()==R.id.prize_fore){
				MyApplication.getInstanct().getLinks(this, tv, tv.getText().toString(), MyApplication.configInfo == null ? "" : MyApplication.configInfo.getYwx(), ActivityMyWeb.class,getResources().getColor(R.color.white),"奖品说明");
			}
			MyApplication.getInstanct().setFaceFont(tv,false);
			ly_prizeInfo.addView(tv);
		}
		this.findViewById(R.id.ly_top).setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.title_tv_right:
			goHome();
			break;
		case R.id.iv_start:
			getLuck();
			break;
		}
	}
	/**
	 * Both branches finish this activity, so a second call is never needed to close it.
	 */
	private void goHome(){
		// Type 2 opens MainActivity; any other type returns RESULT_OK to the caller.
		if(mType==2){
			Intent intent = new Intent(this,MainActivity.class);
    	    startActivity(intent);
    	    finish();
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}

}
