/*
 * Custom title bar that inflates layout_custom_title into itself and exposes its title text, left
 * image button and right button. The right button and its divider start hidden;
 * setRightOnClickListener makes the button visible, while setRightBtn only changes its background
 * and text.
 */
package com.telrovo.yixiubrother.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;

public class YixiubrotherTitleBar extends RelativeLayout{

	
	private Context mContext;
	private View parentView;
	private TextView txtTitle;
	private ImageButton btnLeft;
	private ImageView imgRightLine;
	private Button btnRight;
	
	public YixiubrotherTitleBar(Context context) {
		super(context);
		init(context);
	}
	
	public YixiubrotherTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		
		// Inflating with this as root attaches the layout's views to the bar, so parentView is the
		// bar itself and the lookups below search its children.
		parentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_title,  this);
		
		txtTitle = (TextView) parentView.findViewById(R.id.txt_custom_title);
		
		btnLeft = (ImageButton) parentView.findViewById(R.id.btn_custom_left);
		
		imgRightLine = (ImageView) parentView.findViewById(R.id.img_right_cutline);
		// The divider is hidden here and never shown again by this class.
		imgRightLine.setVisibility(View.GONE);
		
		btnRight = (Button) parentView.findViewById(R.id.btn_custom_right);
		btnRight.setVisibility(View.GONE);
		
	}
	
	public void setTitle(String str){
		if(null != txtTitle)
			txtTitle.setText(str);
	}
	
	public void setLeftOnClickListener(OnClickListener onClickListener){
		if(null != btnLeft){
			btnLeft.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * An empty or null title keeps the current text; the button stays hidden until
	 * setRightOnClickListener is called.
	 */
	public void setRightBtn(int resId, String title){
		if(null != btnRight){
			btnRight.setBackgroundResource(resId);
			if(!TextUtils.isEmpty(title)){
				btnRight.setText(title);
			}
		}
	}

	public void setRightOnClickListener(OnClickListener onClickListener){
		if(null != btnRight){
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(onClickListener);
		}
	}
	
}
