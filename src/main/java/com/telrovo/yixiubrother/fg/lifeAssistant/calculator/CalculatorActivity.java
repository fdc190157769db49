/*
 * Calculator screen acting as the view for a presenter. It finds the two displays and the keys,
 * and sends every key press to the presenter, which answers through the ICalculatorView methods to
 * read and write the displays. Digit keys go to onInputNumber with a CalculatorConstant digit
 * code, and the four operator keys go to onOperator with an operator code. The point key calls
 * onInputPoint, equals calls operator(), C calls onClear and DEL calls onDel. The input display
 * holds the expression, and getInput reads that text back.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;

public class CalculatorActivity extends YixiubrotherActivity implements ICalculatorView,
		View.OnClickListener{
	private Context mContext;
	private TextView mShowResultTv;
	private TextView mShowInputTv;
	private Button mCBtn;
	private Button mDelBtn;
	private Button mAddBtn;
	private Button mMultiplyBtn;
	private Button mDividebtn;
	private Button mSevenBtn;
	private Button mEightBtn;
	private Button mNineBtn;
	private Button mSubBtn;
	private Button mFourBtn;
	private Button mFiveBtn;
	private Button mSixBtn;
	private Button mOnebtn;
	private Button mTwoBtn;
	private Button mThreeBtn;
	private Button mZeroButton;
	private Button mPointtn;
	private Button mEqualBtn;
	
	private ICalculatorPresentor mCalculatorPresentor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_calculator);
        mContext=this;
        initView();
        // Created last, once every view is found and every listener is set, so any call the
        // presenter makes into this view finds the text views ready.
        mCalculatorPresentor=new CalculatorPresentor(mContext, this);       
	}
	private void initView() {
		mShowResultTv=(TextView) findViewById(R.id.show_result_tv);
		mShowInputTv=(TextView) findViewById(R.id.show_input_tv);
		mCBtn=(Button) findViewById(R.id.c_btn);
		mDelBtn=(Button) findViewById(R.id.del_btn);
		mAddBtn=(Button) findViewById(R.id.add_btn);
		mMultiplyBtn=(Button) findViewById(R.id.multiply_btn);
		mDividebtn=(Button) findViewById(R.id.divide_btn);

		mZeroButton=(Button) findViewById(R.id.zero_btn);
		mOnebtn=(Button) findViewById(R.id.one_btn);
		mTwoBtn=(Button) findViewById(R.id.two_btn);
		mThreeBtn=(Button) findViewById(R.id.three_btn);
		mFourBtn=(Button) findViewById(R.id.four_btn);
		mFiveBtn=(Button) findViewById(R.id.five_btn);
		mSixBtn=(Button) findViewById(R.id.six_btn);
		mSevenBtn=(Button) findViewById(R.id.seven_btn);
		mEightBtn=(Button) findViewById(R.id.eight_btn);
		mNineBtn=(Button) findViewById(R.id.nine_btn);
		mPointtn=(Button) findViewById(R.id.point_btn);
		mEqualBtn=(Button) findViewById(R.id.equal_btn);
		mSubBtn=(Button) findViewById(R.id.sub_btn);
		
		setOnClickListener();
	}
	/**
	 * All 18 keys share this activity as their listener. A key added to the layout needs a line
	 * here and a case in onClick, or its presses do nothing.
	 */
	private void setOnClickListener() {
		mCBtn.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
		mMultiplyBtn.setOnClickListener(this);
		mDividebtn.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		mZeroButton.setOnClickListener(this);
		mOnebtn.setOnClickListener(this);
		mTwoBtn.setOnClickListener(this);
		mThreeBtn.setOnClickListener(this);
		mFourBtn.setOnClickListener(this);
		mFiveBtn.setOnClickListener(this);
		mSixBtn.setOnClickListener(this);
		mSevenBtn.setOnClickListener(this);
		mEightBtn.setOnClickListener(this);
		mNineBtn.setOnClickListener(this);
		mPointtn.setOnClickListener(this);
		mEqualBtn.setOnClickListener(this);
	}
    @Override
	public void onClick(View v) {
		// Maps a view id to a presenter call, and the default branch ignores ids it does not know.
		switch (v.getId()) {
		case R.id.c_btn:
			mCalculatorPresentor.onClear();
			break;
		case R.id.del_btn:
			mCalculatorPresentor.onDel();
			break;
		case R.id.divide_btn:
			mCalculatorPresentor.onOperator(CalculatorConstant.CALCULATOR_DIVIDE);
			break;
		case R.id.multiply_btn:
			mCalculatorPresentor.onOperator(CalculatorConstant.CALCULATOR_MULTIPLY);
			break;
        case R.id.seven_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_SEVEN);
			break;
        case R.id.eight_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_EIGHT);
			break;
        case R.id.nine_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_NINE);
			break;
        case R.id.sub_btn:
			mCalculatorPresentor.onOperator(CalculatorConstant.CALCULATOR_SUB);
			break;
        case R.id.four_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_FOUR);
			break;
        case R.id.five_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_FIVE);
			break;
        case R.id.six_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_SIX);
			break;
        case R.id.add_btn:
			mCalculatorPresentor.onOperator(CalculatorConstant.CALCULATOR_ADD);
			break;
        case R.id.one_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_ONE);
			break;
        case R.id.two_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_TWO);
			break;
        case R.id.three_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_THREE);
			break;
        case R.id.zero_btn:
        	mCalculatorPresentor.onInputNumber(CalculatorConstant.CALCULATOR_ZERO);
			break;
       // The point key passes no code, so CALCULATOR_POINT is not sent from here.
       case R.id.point_btn:
    	   mCalculatorPresentor.onInputPoint();
    	   break;
       // Equals calls operator() with no argument, unlike the operator keys, which pass their code
       // to onOperator.
       case R.id.equal_btn:
    	   mCalculatorPresentor.operator();
    	   break;
		default:
			break;
		}
	}
	@Override
	public String getInput() {
		return mShowInputTv.getText().toString();
	}
	@Override
	public void showInput(String input) {
	    // Null or empty text is ignored and the old text stays; clearInput is the way to reset the
	    // display.
	    if (!TextUtils.isEmpty(input)){
			mShowInputTv.setText(input);
		}
	}
	@Override
	public void clearInput() {
		// Resets to the string resource named zero rather than to empty text, so getInput after a
		// clear returns that string, not "".
		mShowInputTv.setText(getResources().getString(R.string.zero));
	}
	@Override
	public void showResult(String result) {
		if(!TextUtils.isEmpty(result)){
			mShowResultTv.setText(result);
		}
	}
	@Override
	public void clearResult() {
		// Because showResult skips empty strings, this is the only way to blank the result
		// display.
		mShowResultTv.setText("");
	}
	@Override
	public void startOperAnim() {
		// Loads calculator_anim on every call and plays it on the input display only.
		Animation anim=AnimationUtils.loadAnimation(this, R.anim.calculator_anim);
		mShowInputTv.startAnimation(anim);	
	}
	
}
