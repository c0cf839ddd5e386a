/*
 * Builds the home tab, showing weather, a banner of ads, one fixed ad, rotating news, up to three
 * step shares and two ranking numbers. onCreateView inflates and binds views through initView,
 * then either fetches in the background through getHomePageData or redraws at once from the cached
 * mData. When the fetch finishes, updateView runs only on an OK result. Clicks open the ranking
 * activities or the fixed ad's link, or switch MainActivity's pager. adInfo and mWeather are
 * static, so all instances share them.
 */
package com.example.tzjh.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.ActivityMyWeb;
import com.example.tzjh.FragmentMyBase;
import com.example.tzjh.MainActivity;
import com.example.tzjh.MyApplication;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetHomePageRes2;
import com.example.tzjh.api.entity.GetWeatherRes;
import com.example.tzjh.db.entity.ADVInfo;
import com.example.tzjh.db.entity.ShowInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentHomePage extends FragmentMyBase implements View.OnClickListener,Handler.Callback
{
	/**
	 * Static, so the newest instance's handler replaces any earlier one; onDestroy clears it.
	 * handleMessage ignores every message.
	 */
	static Handler mHandler=null;
	Banner banner;
	FrameLayout fl_anim;
	private TextView tv_secord_ranking;//第2名
	private TextView tv_ranking_my;//我的排名
	private TextView tv_show_steps1;
	private TextView tv_show_steps2;
	private TextView tv_show_steps3;
	private TextView tv_show_dz1;
	private TextView tv_show_dz2;
	private TextView tv_show_dz3;
	private TextView tv_show_more;
	private ImageView iv_show_pic1;
	private ImageView iv_show_pic2;
	private ImageView iv_show_pic3;
	private ImageView iv_adv_pic;

	View mView=null;

	/**
	 * Set from the last ad of type "1" in the loaded data and never cleared in this class, so it
	 * can still hold a value from an earlier load. Both the ad picture and its click read it.
	 */
	public static ADVInfo adInfo=null;

	/**
	 * Kept across view recreation. Once it holds an OK result, onCreateView redraws from it instead
	 * of fetching again.
	 */
	GetHomePageRes2 mData=null;//首页全部数据
	MainActivity ctrActivity;
	public static GetWeatherRes mWeather=null;
	public FragmentHomePage(){
	}
	/**
	 * Only this constructor sets ctrActivity. The tv_show_more click uses getActivity(), since a
	 * fragment the system recreates comes from the no-arg constructor.
	 */
	public FragmentHomePage(MainActivity act){
		ctrActivity=act;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHandler=new Handler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_homepage, container,false);
		initView();

		
		// Fetch until a load has succeeded. Later views are filled from the cached mData.
		if (mData==null||mData.getResult()!=CallResult.RESULT_OK)
		{
			//获取首页数据
			getHomePageData();
		}else
			updateView();

		return mView;
	}

	private void initView() {

		iv_show_pic1=(ImageView)mView.findViewById(R.id.iv_show_pic1);
		iv_show_pic2=(ImageView)mView.findViewById(R.id.iv_show_pic2);
		iv_show_pic3=(ImageView)mView.findViewById(R.id.iv_show_pic3);
		iv_adv_pic=(ImageView)mView.findViewById(R.id.iv_adv_pic);
		banner= (Banner) mView.findViewById(R.id.banner);

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Toolbox2.log("屏幕高宽", display.getWidth()+"--"+display.getHeight());
    // Heights scale with display width. A width of 1080 gives an ad height of (int)194.4 = 194 px
    // and a banner height of (int)388.8 = 388 px.
    int screenWidth = display.getWidth();
		//按屏幕宽度比例设置广告图和轮播图高度
		iv_adv_pic.getLayoutParams().height= (int) (0.18*screenWidth);
        banner.getLayoutParams().height= (int) (0.36*screenWidth);

		tv_secord_ranking=(TextView)mView.findViewById(R.id.tv_secord_ranking);
		tv_ranking_my=(TextView)mView.findViewById(R.id.tv_ranking_my);
		
		tv_show_more=(TextView)mView.findViewById(R.id.tv_show_more);
		tv_show_steps1=(TextView)mView.findViewById(R.id.tv_show_steps1);
		tv_show_steps2=(TextView)mView.findViewById(R.id.tv_show_steps2);
		tv_show_steps3=(TextView)mView.findViewById(R.id.tv_show_steps3);
		tv_show_dz1=(TextView)mView.findViewById(R.id.tv_show_dz1);
		tv_show_dz2=(TextView)mView.findViewById(R.id.tv_show_dz2);
		tv_show_dz3=(TextView)mView.findViewById(R.id.tv_show_dz3);
		
		

		// onClick tells these four views apart by view id.
		iv_adv_pic.setOnClickListener(this);
		tv_show_more.setOnClickListener(this);
		mView.findViewById(R.id.ly_ranking_self).setOnClickListener(this);
		mView.findViewById(R.id.ly_ranking_monther).setOnClickListener(this);

	}

	/**
	 * Assumes mView is the current inflated view and that mData.getData() is non-null. Each call
	 * adds a new weather view and a new news view to their containers.
	 */
	private  void updateView(){
		if (mData!=null)
		{


			//天气
            LinearLayout ly_weather=(LinearLayout)mView.findViewById(R.id.ly_weather);
            HomeWeatherView mWeatherView=new HomeWeatherView(getActivity());
			ly_weather.addView(mWeatherView.getView());

			//轮播
			ArrayList<ADVInfo> banner_list=null;
			// Ads of type "0" go to the banner list and type "1" becomes the fixed ad; other types
			// are dropped. With several type "1" ads, the last one wins.
			if (mData.getData().getAd()!=null){//首页广告
				banner_list=new ArrayList<ADVInfo>();

				for (ADVInfo e:mData.getData().getAd())
				{
					if (e.getAdType().equals("0")){
						banner_list.add(e);
					}else if (e.getAdType().equals("1")){		//固定的广告
						adInfo=e;
					}
				}
			}
			if (adInfo!=null)
				MyApplication.imageloader.displayImage(adInfo.getAdImage(),iv_adv_pic);
			
			
			LinearLayout ly_news=(LinearLayout)mView.findViewById(R.id.ly_news);
			NewsView news=new NewsView(getActivity(),mData.getData().getArtcile());
			ly_news.addView(news.getView());
			
			//晒单
			if (mData.getData().getShow()!=null&&mData.getData().getShow().size()>0)
			{
				ShowInfo e=mData.getData().getShow().get(0);
				JSONArray pics;
				try
				{
					// For pics ["a","b"] this shows "b", and for ["a"] it shows "a". An empty
					// array or non-JSON text throws JSONException, which leaves the picture unset
					// while the texts below are still filled.
					pics = new JSONArray(e.getPics());
					MyApplication.imageloader.displayImage(pics.length()>1?pics.getString(1):pics.getString(0),iv_show_pic1);
				} catch (JSONException ex)
				{
				}

				tv_show_dz1.setText("点赞数:"+e.getDz());
				tv_show_steps1.setText(e.getLoc()+" "+e.getSteps()+"步");
				
				if (mData.getData().getShow().size()>1){
					e=mData.getData().getShow().get(1);
					try
					{
						pics = new JSONArray(e.getPics());
						MyApplication.imageloader.displayImage(pics.length()>1?pics.getString(1):pics.getString(0),iv_show_pic2);
					} catch (JSONException ex)
					{
					}
					tv_show_dz2.setText("点赞数:"+e.getDz());
					tv_show_steps2.setText(e.getLoc()+" "+e.getSteps()+"步");
				}

				if (mData.getData().getShow().size()>2){
					e=mData.getData().getShow().get(2);
					try
					{
						pics = new JSONArray(e.getPics());
						MyApplication.imageloader.displayImage(pics.length()>1?pics.getString(1):pics.getString(0),iv_show_pic3);
					} catch (JSONException ex)
					{
					}
					tv_show_dz3.setText("点赞数:"+e.getDz());
					tv_show_steps3.setText(e.getLoc()+" "+e.getSteps()+"步");
				}

			}
			//排名
			if (mData.getData().getMyinfo()!=null)
			{
				// A ranking of "0" shows as "-". The second-place value shows "-" for both "0" and
				// empty text.
				tv_ranking_my.setText(mData.getData().getMyinfo().getTodayAllRanking().equals("0")?"-":mData.getData().getMyinfo().getTodayAllRanking());
				tv_secord_ranking.setText(mData.getData().getMyinfo().getMyRound().equals("0")||mData.getData().getMyinfo().getMyRound().equals("")?"-":mData.getData().getMyinfo().getMyRound());
			}
			
			//轮播
			if (banner_list!=null){
	    		banner.scaleType=6;
		    	banner.setBannerStyle(1);
		    	banner.setImageLoader(new GlideImageLoader());
		    	banner.setImages(banner_list);

		    	banner.setBannerAnimation(Transformer.DepthPage);
		    	banner.isAutoPlay(true);

		    	// Slides change every 8000 ms while auto-play is on.
		    	banner.setDelayTime(8000);
		    	banner.setIndicatorGravity(7);
	    		banner.start();
	    	}
			
		}
		
	}

	
	
	@Override
	public void onClick(View view) {
		switch (view.getId())
        {

	        case R.id.tv_show_more:
				((MainActivity) getActivity()).viewPager.setCurrentItem(2);
				break;
	        case R.id.ly_ranking_monther:
				Intent intent = new Intent(getActivity(), ActivityRankingMother.class);
				getActivity().startActivity(intent);
				break;
	        case R.id.ly_ranking_self:
				 intent = new Intent(getActivity(), ActivityRanking.class);
				getActivity().startActivity(intent);
				break;
	        case R.id.iv_adv_pic:
	        	// Opens the fixed ad only after a successful load that included ads and set
	        	// adInfo. The link reaches ActivityMyWeb as the "url" extra.
	        	if (mData!=null&&mData.getResult()==CallResult.RESULT_OK&&mData.getData().getAd()!=null&&adInfo!=null) {
					intent = new Intent(getActivity(), ActivityMyWeb.class);
					intent.putExtra("url", adInfo.getAdLink());
					getActivity().startActivity(intent);
				}
	        	break;
			case R.id.tv_aircle_more:
					intent = new Intent(getActivity(), ActivityAircle.class);
				getActivity().startActivity(intent);
	        	break;
        }
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mHandler=null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}
	/**获取首页数据**/
	private void getHomePageData() {
		MyProgress.show(getActivity(), true, true);
		new ExpandAbstractAsynTask(){
			@Override
			protected void doInBackground(String... arg0) {
				// The call's result, possibly null as the check below expects, replaces mData
				// before onPostExecute runs.
				mData=ApiManager.getHomeData2(MyApplication.userInfo.getUserID());
			}
			
			@Override
			protected void onPostExecute() {
				MyProgress.dismiss(); 
				// After a failure mData is not OK, so the next onCreateView fetches again. A
				// non-null error result shows its info text, while a null result shows a network
				// message.
				if (mData != null&&mData.getResult() == CallResult.RESULT_OK) {
					updateView();
				} else {
					/** 错误一些处理 **/
					if(mData != null){
						Toolbox2.getInstanct().toast(getActivity(), mData.getInfo(),Toast.LENGTH_SHORT);
						Log.e(TAG, mData.getInfo());
					}else
						Toolbox2.getInstanct().toast(getActivity(), "调用接口失败，请检查网络",Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}

	@Override
	protected void refreshData()
	{
		
	}
}
