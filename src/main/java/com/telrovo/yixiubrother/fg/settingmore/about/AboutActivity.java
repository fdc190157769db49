/*
 * Shows the about page from a bundled HTML asset in a WebView under a title bar whose left button
 * closes the screen. Page scripts can read the app version through a JavaScript object named
 * "about".
 */
package com.telrovo.yixiubrother.fg.settingmore.about;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.YixiubrotherApplication;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;

public class AboutActivity extends YixiubrotherActivity{
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		yixiubrotherTitleBar = (YixiubrotherTitleBar) findViewById(R.id.lay_about_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(R.string.about_us));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AboutActivity.this.finish();
			}
		});
		
		setWebView();
	}
	public void setWebView()
	{
		WebView webView = (WebView)findViewById(R.id.web_view_about);
    	// Scripts in the page can run, and reach the bridge object, only with JavaScript enabled.
    	webView.getSettings().setJavaScriptEnabled(true);
    	// Page scripts see this object as the global "about"; only methods marked
    	// @JavascriptInterface are callable from API level 17 on.
    	webView.addJavascriptInterface(new JavaScriptInterfaceShow(), "about");
    	webView.loadUrl("file:///android_asset/about.html");
	}
 	public class JavaScriptInterfaceShow 
	{ 
		
    	JavaScriptInterfaceShow()
		{
			super();
		}	
		/**
		 * The WebView calls this from its own background thread, not the UI thread, and it returns
		 * the static versionName field.
		 */
		@JavascriptInterface
		public String showVer()
		{
			YixiubrotherApplication.getInstance();
			return YixiubrotherApplication.versionName;
		}
		
	}
}
