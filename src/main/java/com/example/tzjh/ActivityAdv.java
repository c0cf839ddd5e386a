/*
 * Shows a full-screen splash page. After two seconds it decodes a key from a string resource into
 * ApiManager.MD5KEY, then opens ActivitySplash with a fade and closes itself.
 */
package com.example.tzjh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.utils.DES;

/**
 *   (闪屏页面)
 */
public class ActivityAdv extends ActivityGB{
    
	public static ActivityAdv instanct = null;
	private Handler handler;
	/* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbox2.getInstanct().fullScreen(this);
        setContentView(R.layout.adv);
        initialized();
    }
    
    protected void initialized() {
    	
    	
    	handler = new Handler(); 
    	// Runs on the main thread through the Handler; a decode failure is only printed, leaving
    	// MD5KEY unchanged, and the next page still opens.
    	Runnable runnable = new Runnable() { 
    	   public void run(){ 
       	     //解码接口密钥
  	          try {
  	                String encode = getResources().getString(R.string.jlib_svr);
  			    	String key = DES.decodeValue("DES_KEY_PLACEHOLDER", encode);
  			    	ApiManager.MD5KEY = key;
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  	          
  	          startMainPage();
    	   } 
    	}; 
    	
    	handler.postDelayed(runnable, 2000); 	
    }
    
	/**
     * 打开首页
     */
    private void startMainPage() {
        Intent intent= new Intent(this, ActivitySplash.class);
        startActivity(intent);
        ActivityAdv.this.overridePendingTransition(
        		R.anim.fade_in, R.anim.fade_out);
        // finish removes this page so Back from the next page does not return to it.
        finish();
    }

	@Override
	protected void onDestroy() {
		// Leaving within the 2000 ms drops the pending runnable, so no next page opens.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Connection callbacks from the base class need no action here.
	 */
	@Override
	public void OnConnected(String name) {
		
	}

	@Override
	public void OnDisconnect() {
		
	}
}
