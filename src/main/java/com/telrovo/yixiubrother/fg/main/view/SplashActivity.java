/*
 * Shows a splash screen with the app version and waits about 1.5 seconds on a background thread.
 * It then creates the home-screen shortcut once on the main thread and opens BaseActivity,
 * finishing itself so back does not return here.
 */
package com.telrovo.yixiubrother.fg.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;
import com.telrovo.yixiubrother.framework.utils.PublicFun;

/***
 * 启动界面
 * */
public class SplashActivity extends YixiubrotherActivity implements Runnable
{

	private final static String TAG = SplashActivity.class.getSimpleName();

	private static final int MSG_INIT_SUCCESS = 0;

	private TextView txtVersionNumber;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		txtVersionNumber = (TextView) findViewById(R.id.versionNumber);
		txtVersionNumber.setText(PublicFun.getApplicationVersionNumber(this));
		// The activity itself is the Runnable, so run() executes on this new thread.
		new Thread(this).start();
	}

	@Override
	public void run()
	{
		try
		{
			// An interrupted sleep prints its trace and still sends the message, so navigation
			// happens early rather than never.
			Thread.sleep(1500);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		handler.sendEmptyMessage(MSG_INIT_SUCCESS);
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may start
	 * activities.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_INIT_SUCCESS:
					// Skips navigation when the user has already left the splash during the delay.
					if (!isFinishing())
					{
						//添加第一次的快捷方式
						if (!AndroidUtil.hadShortcut(SplashActivity.this))
						{
							AndroidUtil.addShortcut(SplashActivity.this);
							Toast.makeText(SplashActivity.this, "已经创建了一休哥的快捷方式！", Toast.LENGTH_LONG).show();
						}
						
						Intent intent = new Intent();
						intent.setClass(SplashActivity.this, BaseActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}
					break;

				default:
					break;
			}

		};
	};
}
