/*
 * Shows a small floating window pinned near the top-right of the screen while this service runs,
 * with its text set to the memory ratio reported by SystemStatusUtil. onCreate inflates the
 * layout, createView adds it to the WindowManager, and then the first refresh is scheduled. The
 * runnable reposts itself every DELAY_TIME milliseconds until onDestroy removes it and takes the
 * window down.
 */
package com.telrovo.yixiubrother.other.deskFloat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.YixiubrotherApplication;
import com.telrovo.yixiubrother.fg.systemStatus.utils.SystemStatusUtil;

public class DeskFloatService extends Service {

	private ImageView imgDeskFloat;
	private TextView txtDeskFloat;
	private RelativeLayout layoutDeskFloat;
	private View view;

	// Handler 刷新延迟时间
	private int DELAY_TIME = 1000;

	private WindowManager windowManager = null;
	// 悬浮窗口布局属性
	private WindowManager.LayoutParams windowManagerParams = null;
	private Handler handler = new Handler();
	// 用于循环刷新浮动窗口的RUN
	private Runnable deskFloatRunnable = new Runnable() {
		@Override
		public void run() {
			deskFloatRefresh();
			handler.postDelayed(this, DELAY_TIME);
			// Needs view to be already attached by createView, or updateViewLayout fails.
			windowManager.updateViewLayout(view, windowManagerParams);
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		view = LayoutInflater.from(this).inflate(R.layout.layout_desk_float,
				null);
		imgDeskFloat = (ImageView) view.findViewById(R.id.img_desk_float);
		txtDeskFloat = (TextView) view.findViewById(R.id.txt_desk_float);
		layoutDeskFloat = (RelativeLayout) view
				.findViewById(R.id.layout_desk_float);
		createView();
		// Posted only after createView, because the runnable uses windowManager and the attached
		// view.
		handler.postDelayed(deskFloatRunnable, DELAY_TIME);
	}

	private void createView() {
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The params object comes from the application, so these writes change that shared object;
		// the |= keeps any flags already set on it.
		windowManagerParams = ((YixiubrotherApplication) getApplication())
				.getMyWindowManagerParams();
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
		windowManagerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowManagerParams.gravity = Gravity.TOP | Gravity.RIGHT; // 调整悬浮窗口至右上角
		// 设置x、y初始值
		windowManagerParams.x = 0;
		// With RIGHT gravity, x counts from the right edge, so x=0, y=100 places the window flush
		// right and 100 px below the top.
		windowManagerParams.y = 100;
		// 设置悬浮窗口长宽数据
		windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.format = PixelFormat.RGBA_8888;
		windowManager.addView(view, windowManagerParams);
	}

	private void onEnterSystemStatus(View v) {
	}

	// 从系统中获取数据刷新浮动窗口样式
	public void deskFloatRefresh() {
		txtDeskFloat.setText(SystemStatusUtil.getMemoryRatio(getApplicationContext()));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Callbacks are removed first so no pending run updates the view after it is detached.
		handler.removeCallbacks(deskFloatRunnable);
		windowManager.removeView(view);
		super.onDestroy();
	}
}
