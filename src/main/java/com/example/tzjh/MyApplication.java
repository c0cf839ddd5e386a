/*
 * Sets up the process and holds state shared across the app. onCreate stores the instance and
 * prepares preferences, the LitePal database, a bundled font, the image loader and the share SDK.
 * Static fields hold the user, config, location and step-service objects that activities read and
 * write directly. Helper methods apply the font, open a share panel whose links carry the current
 * user's ID, and turn a label in a TextView into a link that starts an activity.
 */
package com.example.tzjh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.jlib2.BaseApplication;
import com.example.jlib2.ui.myTextview.Link;
import com.example.jlib2.ui.myTextview.LinkBuilder;
import com.example.jlib2.utils.UserSharedPreferencesHelper;
import com.example.tzjh.db.entity.ConfigInfo;
import com.example.tzjh.db.entity.UserInfo;
import com.example.tzjh.server.StepCounterService;
import com.example.xjlib.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.tablemanager.Connector;

public class MyApplication extends BaseApplication {

	/**
	 * Preference keys defined here for use by other classes.
	 */
	public final static String STEP_LENGTH_VALUE="step_length_value";//步长
	public final static String SENSITIVITY_VALUE="sensitivity_value";//机械感应
	
	/**
	 * Null until init runs in onCreate, after which it holds the application context.
	 */
	public static Context context =null;
	AssetManager mgr;
	public final static String weather_url = "http://cdn.moji.com/html5/moji_weather/weather/index.html?&download_logo=1&download_complex=1&channelno=5053&platform=toutiao#tt_daymode=1&tt_font=m";
	/**
	 * Backed by the preference file "MyShare"; MainActivity.stopAllService writes stepCount and
	 * Calorie through it.
	 */
	public static UserSharedPreferencesHelper sh = null;
	public static int wpNunber = 0;
	public static boolean isInPocketMode = false;
	public static SQLiteDatabase db = null; 
	/**
	 * Not set here; showShare and MainActivity read it without a null check, so it must be filled
	 * before they run.
	 */
	public static UserInfo userInfo = null; 
	/**
	 * Filled by MainActivity.getConfig on a successful call; null means no config has been fetched
	 * yet.
	 */
	public static ConfigInfo configInfo = null; 

	/**
	 * Placeholder text shown until a location has been stored.
	 */
	public static String loaclAddress = "正在获取当前位置信息...";
	public static String currCity = "";
	public static double lng = 0.0d;
	public static double lat = 0.0d;

	public static StepCounterService.MyBinder serverBinder=null; 
	public static StepCounterService mService = null;
	public static MyApplication instranct =null;
	/**
	 * Once onCreate has run, this returns the instance the system created, stored there.
	 */
	public static MyApplication getInstanct() {
			if (null == instranct) {
				instranct = new MyApplication();
			}
			return instranct;
	}
	Typeface tf;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before init, so the helpers are reachable through getInstanct while init runs.
		instranct = this;
		init();
	}

	private void init() {
		context = getApplicationContext();
		sh = new UserSharedPreferencesHelper(getApplicationContext(), "MyShare");
		db = Connector.getDatabase();
		mgr = getAssets(); 
	    // Loaded once from assets and reused by every setFaceFont call.
	    tf = Typeface.createFromAsset(mgr, "fonts/Roboto-Regular.ttf");
	    initUniversalImageLoader();
		ShareSDK.initSDK(context);
		// The single share panel that every showShare call configures again.
		oks=new OnekeyShare();
	}
	private void initUniversalImageLoader() {
		// A missing URI or a failed load shows default_image. RGB_565 uses 2 bytes per pixel, and
		// each load waits 100 ms before starting.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();

		// Disc cache files go under the app's private cache directory.
		File cacheDir = new File(context.getCacheDir() + "/jiecao/cache");

		// Three loader threads run at priority NORM_PRIORITY - 2, that is 3. LIFO makes the newest
		// requests load first. The downloader uses a 5000 ms connect timeout and a 20000 ms read
		// timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.discCacheFileCount(20)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
				// You can pass your own memory cache
				// implementation/你可以通过自己的内存缓存实现
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 20 * 1000))
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.defaultDisplayImageOptions(defaultOptions).build();

		imageloader.init(config);
	}
	

	public void setFaceFont(TextView tv,boolean isBlod)
	{
		// Bold is faked on the paint, and isBlod false switches it off again on a reused view.
		tv.setTypeface(this.tf);
		tv.getPaint().setFakeBoldText(isBlod);
	}
	private void free() {    
		  System.exit(0);     
		  android.os.Process.killProcess(android.os.Process.myPid()); 
		}  
		 

	  /**
	   * Android calls onTerminate only in emulated environments, so free does not run on real
	   * devices.
	   */
	  public void onTerminate() {   
		super.onTerminate();
	    free();
	  }
	  /**
	   * Copies the stream one byte at a time until read returns -1 and returns the bytes. The
	   * input stream is left open.
	   */
	  private byte[] InputStreamToByte(InputStream is) throws IOException { 
		  ByteArrayOutputStream bytestream = new ByteArrayOutputStream(); 
		  int ch; 
		  while ((ch = is.read()) != -1) { bytestream.write(ch); } 
		  byte imgdata[] = bytestream.toByteArray(); 
		 bytestream.close(); 
		  return imgdata; }
	  public static OnekeyShare oks =null;
	/**
	 * 显示分享面板,如果需要添加事件监听器，请传入lister,否则为null
	 * @param context
	 * @param title
	 * @param text
	 * @param url
	 */
	public  void showShare(Context context, String title, String text,
			String url,PlatformActionListener lister) {
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
		oks.setTitleUrl(url+"userID="+MyApplication.userInfo.getUserID());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath("");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url+"userID="+MyApplication.userInfo.getUserID());
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(text);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(url+"userID="+MyApplication.userInfo.getUserID());
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url+"userID="+MyApplication.userInfo.getUserID());
		oks.setImageUrl("http://files.example/app/bl_logo.jpg");
		//添加一个分享的监听事件
		// oks is one shared instance, so a null lister also clears the callback of an earlier call.
		oks.setCallback(lister);
		// 启动分享GUI
		oks.setSilent(false);
		
		// Shows the panel with the caller's context, not the application context.
		oks.show(context);
	}
	
	/**
	 * Makes linkLable inside tv a bold link in textColor. A click starts activityClass, adding
	 * "url" and "title" extras only when those strings are non-empty; a null url or title makes
	 * isEmpty throw at click time.
	 */
	public void getLinks(final Activity con,TextView tv,String linkLable,final String url,final Class<?> activityClass,int textColor,final String title)

	{
		List<Link> links = new ArrayList<>();
		Link link = new Link(linkLable);
		link.setTextColor(textColor);
		link.setTypeface(Typeface.DEFAULT_BOLD).setOnClickListener( new Link.OnClickListener() {
		    @Override
		    public void onClick(String clickedText) {
		    	Intent intent=new Intent(con,activityClass);
				if(url.isEmpty() == false)
				{
					intent.putExtra("url", url);
				}
				if(title.isEmpty() == false)
				{
					intent.putExtra("title", title);
				}
				con.startActivity(intent);
		    }
	   });
		
		links.add(link);
		LinkBuilder.on(tv).addLinks(links).build();					
	}
}
