package com.example.jlib2;

/**
 * 网络状态改变事件监听器
 *
 */
public interface INetworkChangedEventLister {

	/**
	 * 网络状态改变事件处理
	 * 网络已经可以用
	 */
	public void OnConnected(String netType);
	
	/**
	 * 网络状态改变事件处理
	 * 网络已经不可用
	 */
	public void OnDisconnect();
}
