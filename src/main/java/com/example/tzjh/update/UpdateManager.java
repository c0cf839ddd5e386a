/*
 * Checks a server for a different app version and, if there is one, offers, downloads and installs
 * it. autoUpdate starts CheckVersionTask on a new thread. That task fetches the URL, parses the
 * stream into info via VersionUntils and compares its version with the installed version name read
 * in the constructor. Results travel as Message codes to the Handler, which forwards them to the
 * listener and, for UPDATA_YES, shows the update dialog. Its OK button starts downLoadApk, whose
 * own thread saves the file and fires an install intent. The info field is written by the worker
 * thread, read on the handler's thread, and may still be null on TIMEOUT_ERROR.
 */
package com.example.tzjh.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.Dialog.AbSampleDialogFragment;
import com.example.jlib2.utils.AbDialogUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	/* 更新结果回调接口 */
	private UpdateonListener mUpdateonListener = null;
	private static final String TAG = "autoUpdate:";
	//服务地址
	String mServerUrl;
	// 数据包信息 更新包 下载地址  等信息
	UpdateInfo info;
	//当前的版本號 
	String versionname;
	//上下文
	Activity mContext;
	//	获取更新成功，
	public static final int UPDATA_YES = 1001;
	//获取更新过程中出错
	public static final int DOWN_ERROR = 1000;
	//无法获取服务器，网络连接等原因
	public static final int TIMEOUT_ERROR = 1002;
	//更新信息中提示不需要更新
	public static final int UPDATA_NO=1003;
	//将当前的应用程序上下文，服务地址和状态回调接口传入
	public UpdateManager(Activity con,String serverUrl,UpdateonListener updateonListener){
		mContext = con;
		mServerUrl = serverUrl;
		mUpdateonListener = updateonListener;
		// The version is read once here, and CheckVersionTask compares the server's version
		// against this stored value.
		versionname = getVersionName();
	}
	/**
	 * 启动自动更新线程
	 */
	public void autoUpdate() {
		// 开始联网去检查更新
		// 判断是否有新版本
		new Thread(new CheckVersionTask()).start();
	}
	

	
	/**
	 * 得到程序的版本号
	 *
	 */
	public String getVersionName() {
		String versionName = "";
		// Lookup errors are printed and swallowed, so callers get the initial value instead of an
		// exception.
		try {
			versionName = VersionUntils.getVersionName(mContext);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	/**
	 * 处理处理完成后事件
	 * 
	 * @param state
	 */
	protected void onEventListener(int state,UpdateInfo info) {

		// A null listener is allowed; events are then dropped, but the handler still shows the
		// update dialog for UPDATA_YES.
		if (mUpdateonListener != null) {
			mUpdateonListener.onStatusChanged(state,info);
		}
	}
	
	/**
	 * 检查更新线程
	 *
	 */
	protected class CheckVersionTask implements Runnable {//Runnable

		public void run() {
			// Any exception, whether a bad URL, a connect timeout after 15 seconds, a parse
			// failure or a null version, is reported as TIMEOUT_ERROR rather than DOWN_ERROR.
			try {
				//获取服务地址
				String path = mServerUrl;
				//声明一个URL对象并传入路径
				URL url = new URL(path);
				//创建一个连接对象
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				//设置链接超时时间为15秒
				conn.setConnectTimeout(15000);
				// 一个Get请求流对象
				InputStream is = conn.getInputStream();
				//调用版本工具类解析一个流对象，生成更新信息实例
				info = VersionUntils.getUpdateInfo(is);
				
				// Plain string equality means any difference counts as an update, so installed
				// "1.2" against server "1.1" still yields UPDATA_YES.
				if (info.getVersion().equals(versionname)) {
					Message msg=new Message();
					msg.what=UPDATA_NO;
					handler.sendMessage(msg);

				} else {
					Message msg=new Message();
					msg.what=UPDATA_YES;

					
					handler.sendMessage(msg);
				
				}
			} catch (Exception e) {
				Message msg=new Message();
				msg.what=TIMEOUT_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs UpdateManager, so that
	 * thread needs one; this brings callbacks and dialogs back off the worker threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_YES:
				// The listener runs before the dialog appears, so UpdateAPK has already dismissed
				// its waiting dialog.
				onEventListener(msg.what,info);
				showUpdataDialog();
				break;
			// DOWN_ERROR is only sent by the download thread in downLoadApk.
			case DOWN_ERROR:
				onEventListener(msg.what,info);
				break;
			case TIMEOUT_ERROR:
				onEventListener(msg.what,info);
				break;
			case UPDATA_NO:
				onEventListener(msg.what,info);
				break;
			default:
				break;
			}
		}
	};
	

    protected void showUpdataDialog() {
    	
    	View view=mContext.getLayoutInflater().inflate(R.layout.umeng_update_dialog, null);
    	Button btn_ok=(Button)view.findViewById(R.id.umeng_update_id_ok);
    	TextView tv_desc=(TextView)view.findViewById(R.id.umeng_update_content);
    	tv_desc.setText(info.getDescription());
    
    	final AbSampleDialogFragment dialog=AbDialogUtil.showDialog(view);
    	// Back-key and outside-touch dismissal are blocked; the only click handler wired here is
    	// the OK button's.
    	dialog.setCancelable(false);
    	
    	
    	btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The download starts before this dialog closes, and downLoadApk shows its own
				 // progress dialog at once.
				 downLoadApk();
				 dialog.dismiss();
				
			}
		});
        
		
	}

	protected void downLoadApk() {
        final ProgressDialog pd;    // 进度条对话框
        pd = new  ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(mContext.getString(
				com.example.xjlib.R.string.jlib_download));
        pd.show();
       
        new Thread(){
            @Override
            public void run() {
                try {
                    // The progress dialog created on the calling thread is handed to VersionUntils
                    // together with the package URL.
                    File file = VersionUntils.getFileFromServer(info.getUrl(), pd);
                    // A 3-second pause separates the finished download from the install intent,
                    // while the progress dialog stays visible.
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                	// A failure in the download, the pause or the install start becomes
                	// DOWN_ERROR, which UpdateAPK turns into an error alert.
                	Message msg = new Message();
                	msg.what = DOWN_ERROR;
                	handler.sendMessage(msg);
                    e.printStackTrace();
                    pd.dismiss();
                }
            }}.start();
    }

    protected void installApk(File file) {
   	   Intent intent = new Intent();
   	        //执行动作
   	   intent.setAction(Intent.ACTION_VIEW);
   	        //执行的数据类型
   	   intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
   	   mContext.startActivity(intent);
	}

}
