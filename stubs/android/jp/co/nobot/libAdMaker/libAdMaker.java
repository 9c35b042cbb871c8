// Stand-in for the AdMaker SDK's ad view, which no registry serves: a plain placeholder that shows the
// ad page's URL while started, clears it when stopped, and goes away when destroyed.
package jp.co.nobot.libAdMaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class libAdMaker extends TextView {
	public String siteId;
	public String zoneId;
	private String url;

	public libAdMaker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void start() {
		setText(url);
	}

	public void stop() {
		setText(null);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
