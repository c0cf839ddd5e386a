// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK is not served here):
// keeps what the caller sets and show() opens the platform's share sheet (an ACTION_SEND chooser)
// with the title, the text and the url. The other values (title url, image, comment, site) are kept
// as set, but a plain-text share sheet has no place for them.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private boolean ssoDisabled;
	private boolean silent;
	private PlatformActionListener callback;

	/**
	 * Without single sign-on no app is chosen in advance for the user: the chooser is always shown,
	 * even when silent.
	 */
	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** Silent: the share goes straight to the system's handler of ACTION_SEND, without the chooser. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Opens the share sheet from context: subject = title, text = the text followed by the url on
	 * its own line (each only when set). A null context falls back on the one given to
	 * ShareSDK.initSDK. Tells the callback when no app takes the share.
	 */
	public void show(Context context) {
		Context starter = context != null ? context : ShareSDK.getContext();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		StringBuilder body = new StringBuilder();
		if (text != null && text.length() > 0) {
			body.append(text);
		}
		if (url != null && url.length() > 0) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(url);
		}
		if (title != null && title.length() > 0) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent intent = (silent && !ssoDisabled) ? send : Intent.createChooser(send, title);
		if (!(starter instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			starter.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				callback.onError(e);
			} else {
				throw e;
			}
		}
	}
}
