/*
 * Collects feedback text and sends it by email through the system share chooser, with a fixed
 * recipient and subject. An empty entry gets a toast instead. The soft keyboard is requested for
 * the text field half a second after onCreate.
 */
package com.telrovo.yixiubrother.fg.settingmore.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;
import com.telrovo.yixiubrother.framework.utils.PublicFun;

public class MailFeedBackActivity extends YixiubrotherActivity {
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	private EditText txtFeedbackContent;
	private Button btnSendFeedbackContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		yixiubrotherTitleBar = (YixiubrotherTitleBar) findViewById(R.id.lay_feedback_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(R.string.mail_feedback));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MailFeedBackActivity.this.finish();
			}
		});
		
		txtFeedbackContent = (EditText) findViewById(R.id.txt_feedback_content);
		btnSendFeedbackContent = (Button) findViewById(R.id.btn_send_feedback);
		btnSendFeedbackContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = txtFeedbackContent.getText().toString().trim();
				// Validity is checked on the trimmed text, so the check judges input with only
				// spaces after trimming.
				if (!PublicFun.checkStringValid(content)) {
					Toast.makeText(MailFeedBackActivity.this, "请输入反馈内容！", Toast.LENGTH_LONG).show();
				} else {
					// The body is read again without trimming, so leading and trailing whitespace
					// stays in the sent text.
					String feedbackContent = txtFeedbackContent.getText().toString();
					sendEmail("意见反馈",feedbackContent);
				}
			}
		});
		
		// Delayed 500 ms rather than called at once, because during onCreate the field may not yet
		// be attached to the window.
		txtFeedbackContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread, which owns the view and the input method calls.
				InputMethodManager inputManager = (InputMethodManager) txtFeedbackContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Flags of 0 ask for the keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED.
				inputManager.showSoftInput(txtFeedbackContent, 0);
			}
		}, 500);
	}
	public void sendEmail(String subject,String content){
    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		// The text/plain type lets mail apps and other apps that accept plain text match the
		// intent.
		emailIntent.setType("text/plain");
		// EXTRA_EMAIL takes a String array of recipient addresses, here with one entry.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		// createChooser makes the user pick a target app each time instead of using a saved
		// default.
		startActivity(Intent.createChooser(emailIntent, "发送邮件..."));
    }
}
