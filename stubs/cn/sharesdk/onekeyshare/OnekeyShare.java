/*
 * Stand-in for ShareSDK's one-key share, which no reachable registry serves. The social
 * platforms are not rebuilt: show() lets the customize callback change the share for
 * WeChat Moments, then hands it to Android's share chooser.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private String title;
	private String text;
	private String imageUrl;
	private String url;
	private ShareContentCustomizeCallback callback;

	/** The chooser of the stand-in shows no notification. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The title's link, the site and its link are the share's URL here. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(
			ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		callback.onShare(new WechatMoments(), params);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		// Text, URL and image link go out as one plain-text string, where the library passes each
		// to the platform as its own share parameter.
		send.putExtra(Intent.EXTRA_TEXT, text + " " + url
				+ (imageUrl == null ? "" : " " + imageUrl));
		context.startActivity(Intent.createChooser(send, title));
	}
}
