// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (ShareSDK is not served
// here): the callback given to OnekeyShare.setCallback. The stand-in hands the share to the
// platform's share sheet, so the only outcome it can report is that the sheet could not be opened.
package cn.sharesdk.framework;

public interface PlatformActionListener {

	/** The share could not be handed on, e.g. no app on the device takes shared text. */
	void onError(Throwable t);
}
