/*
 * Builds and shows a one-key share sheet for a link and a text. The app name serves as title and
 * site, and the image from the share_image_url string resource is attached when that resource is
 * non-empty. The link is rewritten from an app path to a mobile path before it is used as title
 * URL, URL and site URL. A per-platform callback then swaps the title for the share text on
 * WechatMoments only.
 */
package com.evtatec.project.app169;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {

	private Context context;

	public ShareUtil(Context context) {
		this.context = context;
	}

	public void showShare(String shareUrl, final String shareContent) {
		Log.e("", "shareurl is .............." + shareUrl);
		String mobileUrl = shareUrl.replace(".com/app", ".com/mobile");
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon_notify,
				context.getString(R.string.app_name));

		// 分享标题
		oks.setTitle(context.getString(R.string.app_name));

		oks.setTitleUrl(mobileUrl);
		oks.setText(shareContent);
		// An empty resource string means no image is attached.
		if (!context.getResources().getString(R.string.share_image_url).equals(
				"")) {
			oks.setImageUrl(context.getResources().getString(
					R.string.share_image_url));
		}

		oks.setUrl(mobileUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(mobileUrl);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {
				// Other platforms keep the app-name title set above.
				if (platform.getName().equals(WechatMoments.NAME)) {
					paramsToShare.setTitle(shareContent);
				}
			}
		});

		// 启动分享GUI
		oks.show(context);
	}
}
