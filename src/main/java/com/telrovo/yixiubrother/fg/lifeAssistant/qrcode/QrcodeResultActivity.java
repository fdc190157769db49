/*
 * Shows a scan result passed in the launching Intent: a Bundle extra named "result" holds the
 * decoded text under "text" and an optional bitmap under "bitmap". The text goes into a TextView
 * and becomes tappable when it contains "http:". The share button sends the text through a system
 * chooser, and the title bar's left button closes the screen.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;

public class QrcodeResultActivity extends YixiubrotherActivity {
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	private View view;
	private ImageView imageQRCode;
	private TextView txtQRCode;
	private Button btnShare;
	/**
	 * Decoded text is read from the bundle in onCreate, and the share listener reads this field
	 * only when the button is clicked.
	 */
	private String strInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qr_code_result);
        
        yixiubrotherTitleBar = (YixiubrotherTitleBar)findViewById(R.id.lay_qr_code_result_title);
        yixiubrotherTitleBar.setTitle(getResources().getString(R.string.qr_code_result));
        yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) {
				QrcodeResultActivity.this.finish();
			}
		});
        
        imageQRCode = (ImageView)findViewById(R.id.img_scan_result);
        txtQRCode = (TextView)findViewById(R.id.txt_scan_result);  
        btnShare = (Button)findViewById(R.id.btn_qr_code_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) {
				// A null or empty result makes the share button do nothing.
				if(!TextUtils.isEmpty(strInfo)){
					shareInfo(strInfo);
				}
			}
		});

        
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("result");    
        strInfo = bundle.getString("text");         
        
        if(!TextUtils.isEmpty(strInfo)){
	        if(strInfo.contains("http:")){

	        	// Linkify.ALL also marks email addresses and phone numbers in the same text, and
	        	// LinkMovementMethod makes those spans respond to taps.
	        	txtQRCode.setAutoLinkMask(Linkify.ALL);
	        	txtQRCode.setMovementMethod(LinkMovementMethod.getInstance());

			}      
	        
	        txtQRCode.setText(strInfo);
        }

        // The bitmap is optional, and when it is absent the ImageView keeps whatever the layout
        // gives it.
        Bitmap barCode = bundle.getParcelable("bitmap");
        
        if(barCode != null){
            imageQRCode.setImageBitmap(barCode);
        }
    
	}
	
	public void shareInfo(String s){  
        //创建分享的Intent  
        Intent intent = new Intent(Intent.ACTION_SEND);  
        intent.setType("text/plain");  
        intent.putExtra(Intent.EXTRA_TEXT, s);  
          
        //创建分享的Dialog
        String strTitle = getResources().getString(R.string.app_name);
        // createChooser wraps the send intent so the user picks the target app from a dialog
        // titled with the app name.
        intent = Intent.createChooser(intent,strTitle);  
        startActivity(intent);	
    } 
}
