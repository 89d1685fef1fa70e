/* Stand-in for ShareSDK's platform: its name and the parameters a share sends to it. */
package cn.sharesdk.framework;

public abstract class Platform {
	public abstract String getName();

	public static class ShareParams {
		private String title;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
