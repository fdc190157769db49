/*
 * Hosts the main screen: a SlidingMenu with left, right and center panels, where the center frame
 * shows one of several fragments. On a launch where SettingData's splash flag is set, it clears
 * the flag, opens SplashActivity and finishes without building any UI. Otherwise it inflates the
 * panels and attaches the side fragments and a starting center fragment. The to... methods switch
 * the center fragment or start sub-activities by action string. Quitting with back needs two
 * presses within two seconds.
 */
package com.telrovo.yixiubrother.fg.main.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.SlidingMenu;
import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.fg.application.ApplicationFragment;
import com.telrovo.yixiubrother.fg.optimize.boot.BootFragment;
import com.telrovo.yixiubrother.fg.optimize.cache.CacheFragment;
import com.telrovo.yixiubrother.fg.systemInfo.SystemInfoFragment;
import com.telrovo.yixiubrother.fg.systemStatus.SystemStatusFragment;
import com.telrovo.yixiubrother.fg.task.TaskFragment;
import com.telrovo.yixiubrother.framework.utils.PublicFun;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherUtil;

public class BaseActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;
	private LeftFragment leftFragment;
	private RightFragment rightFragment;
	private SystemInfoFragment systemInfoFragment;
	private SystemStatusFragment systemStatusFragment;
	private ApplicationFragment applicationFragment;
	private TaskFragment taskFragment;
	private CacheFragment cacheFragment;
	private BootFragment bootFragment;
	/**
	 * Exit window in milliseconds. touchTime holds the time of the last press that showed the
	 * toast, and it starts at 0 so the first press always shows it.
	 */
	private long waitTime = 2000;//返回键退出时间间隔
	private long touchTime = 0;//触摸时间
	/**
	 * Assigned only on the non-splash branch of onCreate and read by onBackPressed.
	 */
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The flag is set to false before the splash starts. finish() then ends this activity
		// without inflating a layout, so init never runs and the fields stay null.
		if(SettingData.getInstance(this).getStartSplash()){
			SettingData.getInstance(this).saveStartSplash(false);
			Intent intent = new Intent();
			intent.setClass(BaseActivity.this,SplashActivity.class);
			startActivity(intent);
			finish();
		}else{
			setContentView(R.layout.activity_main);
			
			setTranslucentStatus();
			
			init();	
			res = getResources();
		}
	}
    
    private void setTranslucentStatus() {
    	
        // The translucent status and navigation flags exist only from API 19 (KitKat) on, so older
        // versions return with the window unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
	
	private void init(){
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);

		// 添加左侧View
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.layout_left, null));

		// 添加右侧View
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.layout_right,	null));

		// 添加中间View
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.fragment_main, null));

		// 下面将Fragment依附在Activity中
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		// One transaction carries the left, right and center replacements. Only the switch
		// branches that place a center fragment commit it; the note and file branches start an
		// activity and never commit it.
		leftFragment = new LeftFragment();

		t.replace(R.id.layout_left, leftFragment);
		rightFragment = new RightFragment();
		t.replace(R.id.layout_right, rightFragment);


		// All six center fragments are created once here and reused by the to... methods.
		systemInfoFragment = new SystemInfoFragment();
		systemStatusFragment = new SystemStatusFragment();
		applicationFragment = new ApplicationFragment();
		taskFragment = new TaskFragment();
		cacheFragment = new CacheFragment();
		bootFragment = new BootFragment();
		
		SettingData.getInstance(this).getStartActivity(this);
		// 启动页固定为应用页
		int index = SettingData.FRAGMENT_2_application;

		// With index fixed to FRAGMENT_2_application this places the application fragment. The
		// other cases map each SettingData page constant to a center fragment or a sub-activity.
		switch (index) {
		case SettingData.FRAGMENT_0_systemInfo:
			t.replace(R.id.framelayout_main, systemInfoFragment);
			t.commit();
			break;
		case SettingData.FRAGMENT_1_systemStatus:
			t.replace(R.id.framelayout_main, systemStatusFragment);
			t.commit();
			break;
		case SettingData.FRAGMENT_2_application:
			t.replace(R.id.framelayout_main, applicationFragment);
			t.commit();
			break;
		case SettingData.FRAGMENT_3_task:
			t.replace(R.id.framelayout_main, taskFragment);
			t.commit();
			break;
		case SettingData.FRAGMENT_4_cache:
			t.replace(R.id.framelayout_main, cacheFragment);
			t.commit();
			break;
		case SettingData.FRAGMENT_5_note:
			toNote();
			break;
		// Shows the status fragment in the center, then launches the flashlight screen on top of
		// it by its action string.
		case SettingData.FRAGMENT_6_flashlight:
			t.replace(R.id.framelayout_main, systemStatusFragment);
			t.commit();
			YixiubrotherUtil.startYixiubrotherSubActivity(this, "com.telrovo.yixiubrother.FLASH_LIGHT");
			break;
		case SettingData.FRAGMENT_7_file:			
			toFileBrower();			
			break;
		// Any unrecognised page constant falls back to the system status fragment.
		default:
			t.replace(R.id.framelayout_main, systemStatusFragment);
			t.commit();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	public void showRight() {
		mSlidingMenu.showRightView();
	}

	/**
	 * Each to... method calls showLeft first, then replaces the center only when the target
	 * fragment is not already added. The transaction is committed even when it is left empty.
	 */
	public void toSystemInfo() {
		showLeft();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();

		if (!systemInfoFragment.isAdded()) t.replace(R.id.framelayout_main, systemInfoFragment);
		t.commit();
	}

	public void toSystemStatus() {
		showLeft();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		if (!systemStatusFragment.isAdded()) t.replace(R.id.framelayout_main, systemStatusFragment);
		t.commit();
	}

	public void toApplication(){
		showLeft();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		if (!applicationFragment.isAdded()) t.replace(R.id.framelayout_main, applicationFragment);
		t.commit();
	}

	public void toTask(){
		showLeft();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		if (!taskFragment.isAdded()) t.replace(R.id.framelayout_main, taskFragment);
		t.commit();
	}

	public void toCache(){
		showLeft();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		if (!cacheFragment.isAdded()) t.replace(R.id.framelayout_main, cacheFragment);
		t.commit();
	}

	public void toBoot(){
		showLeft();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		if (!bootFragment.isAdded()) t.replace(R.id.framelayout_main, bootFragment);
		t.commit();
	}
	
	/**
	 * Opens a separate activity by action string instead of swapping the center fragment;
	 * toFileBrower works the same way.
	 */
	public void toNote(){
		YixiubrotherUtil.startYixiubrotherSubActivity(this, "com.telrovo.yixiubrother.NOTE_BROWER");
	}
	
	public void toFileBrower(){
		YixiubrotherUtil.startYixiubrotherSubActivity(this, "com.telrovo.yixiubrother.browerFile");
	}

	@Override
	public void onBackPressed() {
		// Example: touchTime is 0 and a press comes at 10000; 10000 >= 2000, so the toast shows
		// and touchTime becomes 10000. A second press at 11500 gives 1500 < 2000 and exits, while
		// one at 12500 only shows the toast again.
		long currentTime = System.currentTimeMillis();
		if(currentTime - touchTime >= waitTime ){
			Toast.makeText(this, res.getString(R.string.notify_logout), Toast.LENGTH_SHORT).show();
			touchTime = currentTime;
		}else{
			// finish closes this activity before PublicFun.exitApplication is called.
			finish();
			PublicFun.exitApplication();
		}    	
	}
}
