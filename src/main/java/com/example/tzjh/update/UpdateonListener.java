/*
 * Callback that receives an UpdateManager state code and the parsed update info.
 */
package com.example.tzjh.update;

/**
 * 定义下载完成后的回调接口
 */
public interface UpdateonListener {
	
	public void onStatusChanged(int state,UpdateInfo info);
}
