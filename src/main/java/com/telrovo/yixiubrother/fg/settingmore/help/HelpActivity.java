/*
 * Shows the app's help page: a title bar whose left button closes the screen, and a WebView loaded
 * with the bundled help.html asset.
 */
package com.telrovo.yixiubrother.fg.settingmore.help;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;

public class HelpActivity extends YixiubrotherActivity{

	private YixiubrotherTitleBar yixiubrotherTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, so this call
		// has to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		
		yixiubrotherTitleBar = (YixiubrotherTitleBar) findViewById(R.id.lay_help_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(R.string.help));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});
		
		setWebView();
	}
	
	public void setWebView() {
		WebView webView = (WebView) findViewById(R.id.web_view_help);
		webView.loadUrl("file:///android_asset/help.html");
	}
}
