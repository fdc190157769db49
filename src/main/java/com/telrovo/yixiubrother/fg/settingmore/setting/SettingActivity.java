/*
 * Builds the settings screen, where each row toggles a stored preference, opens a dialog, or acts
 * on the app's storage. Views are looked up in onCreate, and refresh then fills the widgets from
 * SettingData, so the lookups must come first. The cache-size label is filled asynchronously:
 * getPacageSize queries the hidden PackageManager API through reflection, PkgSizeObserver receives
 * the answer on a binder thread, and the handler formats it on the main thread. Clearing works the
 * same way. PkgDataObserver or the failure path posts a message that makes the handler query the
 * size again.
 */
package com.telrovo.yixiubrother.fg.settingmore.setting;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.YixiubrotherApplication;
import com.telrovo.yixiubrother.common.view.SlipButton;
import com.telrovo.yixiubrother.common.view.SlipButton.OnChangedListener;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;
import com.telrovo.yixiubrother.common.view.menu.MenuAdapter;
import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.fg.optimize.cache.utils.CacheUtil;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends YixiubrotherActivity {

	/**
	 * Message codes for the handler: 0 means cacheSize holds a fresh value to display, 1 means a
	 * clear finished and the size should be read again.
	 */
	private static final int MSG_GET_CACHESIZE_SUCCESS = 0;
	private static final int MSG_CLEAR_CACHE_SUCCESS = 1;
	private YixiubrotherTitleBar yixiubrotherTitleBar;

	private LinearLayout layoutApplicationContainCache;
	/**
	 * Mirrors the stored contain-cache flag; onSetApplicationContainCache flips it and writes it
	 * back, so the field and SettingData stay equal.
	 */
	private boolean isApplicationContainCache = false;
	private Button btnApplicationContainCache;

	private TextView txtStartActivity;
	private LinearLayout layoutStartActivity;
	private SlipButton slipBtnDeskFloat;
	private boolean isStartDeskFLoat = false;
	private LinearLayout layoutClearCache;
	/**
	 * Bytes of cache plus data, written by PkgSizeObserver on a binder thread and read by the
	 * handler after the message it sends.
	 */
	private long cacheSize;
	private TextView txtCacheSize;
	private LinearLayout layoutCreateQuickStart;
	private Context mContext;

	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		mContext = this;
		
		yixiubrotherTitleBar = (YixiubrotherTitleBar) findViewById(R.id.lay_setting_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(R.string.setting));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SettingActivity.this.finish();
					}
				});

		btnApplicationContainCache = (Button) findViewById(R.id.btn_application_contain_cache);
		layoutApplicationContainCache = (LinearLayout) findViewById(R.id.layout_application_contain_cache);

		txtStartActivity = (TextView) findViewById(R.id.txt_start_activity);
		layoutStartActivity = (LinearLayout) findViewById(R.id.layout_start_activity);
		// The start-page row is hidden, so users cannot tap it unless this visibility changes;
		// initStartAcitivity still fills its label.
		layoutStartActivity.setVisibility(View.GONE);
		layoutStartActivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectStartActivityDlg();
			}
		});

		slipBtnDeskFloat = (SlipButton) findViewById(R.id.slipBtn_desk_float);
		slipBtnDeskFloat.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// Saves the new state first, then asks the application to show or hide the
				// floating view with the same value.
				SettingData.getInstance(mContext).saveStartDeskFloat(CheckState);
				YixiubrotherApplication.getInstance().refreshDeskFloat(
						CheckState);
			}
		});

		layoutClearCache = (LinearLayout) findViewById(R.id.layout_clear_cache);
		layoutClearCache.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showClearCacheDlg();
			}
		});

		txtCacheSize = (TextView) findViewById(R.id.txt_local_cache_size);
		// Starts blank, and the real size appears only after the asynchronous query reports back;
		// it stays blank if that query throws.
		txtCacheSize.setText("");
		
		layoutCreateQuickStart = (LinearLayout)findViewById(R.id.layout_create_quick_start);
		layoutCreateQuickStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks for an existing shortcut first, so a second tap does not add a duplicate
				// and only shows a different toast.
				boolean hadShortcut = AndroidUtil.hadShortcut(mContext);
				if(!hadShortcut){
					AndroidUtil.addShortcut(mContext);
					Toast.makeText(SettingActivity.this, 
							"创建了一休哥的快捷方式！", 
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SettingActivity.this, 
							"已经创建了一休哥的快捷方式！", 
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		resource = this.getResources();
		// Called last because every init method writes into the views looked up above.
		this.refresh();

	}

	public void refresh() {

		InitIsApplicationContainCacheStatus();
		initStartAcitivity();
		initIsStartDeskFLoat();
		initLocalCachesize();

	}

	public void onSetApplicationContainCache(View view) {
		// Each call flips the flag, persists it and swaps the checkbox drawable to match; the view
		// argument is not read.
		if (isApplicationContainCache) {
			isApplicationContainCache = false;
			SettingData.getInstance(this).saveIsContainCache(
					isApplicationContainCache);
			btnApplicationContainCache
					.setBackgroundResource(R.drawable.btn_check_off);

		} else {
			isApplicationContainCache = true;
			SettingData.getInstance(this).saveIsContainCache(
					isApplicationContainCache);
			btnApplicationContainCache
					.setBackgroundResource(R.drawable.btn_check_on);

		}
	}

	public void InitIsApplicationContainCacheStatus() {
		// Loads the stored flag into the field, so the next toggle flips the persisted value
		// rather than the field's default.
		isApplicationContainCache = SettingData.getInstance(this)
				.getIsContainCache();

		if (isApplicationContainCache) {
			btnApplicationContainCache
					.setBackgroundResource(R.drawable.btn_check_on);

		} else {
			btnApplicationContainCache
					.setBackgroundResource(R.drawable.btn_check_off);

		}
	}

	public void initStartAcitivity() {
		// The stored value is an index into array_start_activity, the same array whose positions
		// the selection dialog saves; choosing the third entry saves 2, and this then shows
		// activitys[2]. A value outside the array would throw here.
		int activityId = SettingData.getInstance(this).getStartActivity(this);
		String[] activitys = this.getResources().getStringArray(
				R.array.array_start_activity);
		String activityTitle = activitys[activityId];
		txtStartActivity.setText(activityTitle);
	}

	public void initIsStartDeskFLoat() {
		isStartDeskFLoat = SettingData.getInstance(this).getStartDeskFloat();
		slipBtnDeskFloat.setCheck(isStartDeskFLoat);

	}

	public void initLocalCachesize() {
		// Only starts the query; the label is updated later by the handler.
		this.getPacageSize(mContext);
	}

	public void showClearCacheDlg() {

		Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.dialog_theme));
		View dlgView = LayoutInflater.from(this).inflate(R.layout.dlg_notify,
				null);
		TextView txtTitle = (TextView) dlgView.findViewById(R.id.txt_title);
		TextView txtInfo = (TextView) dlgView
				.findViewById(R.id.txt_notify_message);
		txtInfo.setText(getResources().getString(R.string.confirm_delete));
		builder.setView(dlgView);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					// Runs only for the positive button. The database and preference cleanup
					// finishes before clearCache is called, but clearCache returns before the
					// system has freed anything, so the size label refreshes later through the
					// handler.
					public void onClick(DialogInterface dialog, int whichButton) {
						// 清理数据库、SharedPreference 以及系统缓存
						CacheUtil.cleanDatabases(mContext);
						CacheUtil.cleanSharedPreference(mContext);
						clearCache(mContext.getApplicationContext());
						
					}
				});
		AlertDialog dlg = builder.create();
		// Zero spacing lets the inflated layout fill the dialog without the default padding.
		dlg.setView(dlgView, 0, 0, 0, 0);
		txtTitle.setText("提示");
		dlg.show();
	}

	/**
	 * 显示选择启动页的对话框
	 */
	public void showSelectStartActivityDlg() {
		Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.dialog_theme));

		View dlgView = LayoutInflater.from(this).inflate(
				R.layout.dlg_select_start_activity, null);
		TextView txtTitle = (TextView) dlgView.findViewById(R.id.txt_title);
		ListView listSelectActivity = (ListView) dlgView
				.findViewById(R.id.list_select_activity);
		builder.setView(dlgView);

		List<String> menuList = new ArrayList<String>();
		String[] activitys = this.getResources().getStringArray(
				R.array.array_start_activity);
		menuList.clear();
		for (int i = 0; i < activitys.length; i++) {
			menuList.add(activitys[i]);
		}

		MenuAdapter memuAdapter = new MenuAdapter(this, menuList);
		listSelectActivity.setAdapter(memuAdapter);

		builder.setNegativeButton(R.string.cancel, null);
		// Kept final so the item listener below can dismiss this same dialog.
		final AlertDialog alertDialog = builder.create();
		alertDialog.setView(dlgView, 0, 0, 0, 0);
		txtTitle.setText(getResources().getString(R.string.other_start_activity));

		listSelectActivity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position equals the array index because menuList copies activitys in
						// order.
						SettingData.getInstance(mContext).saveStartActivity(position);
						
						alertDialog.dismiss();
						// Re-reads the saved index so the row label shows the choice at once.
						SettingActivity.this.initStartAcitivity();	
					}
				});
		alertDialog.show();
	}

	public void clearCache(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// freeStorageAndNotify is not in the public PackageManager API, so it is looked up by
			// name with its exact parameter types; if the lookup or call fails, the catch block
			// takes over.
			Method freeStorageAndNotify = pm.getClass().getMethod(
					"freeStorageAndNotify", long.class, IPackageDataObserver.class);
			long environmentSize = getEnvironmentSize();  //数据分区的总空间
			Long cacheSize = environmentSize - 1; // 构建一个缓存大小，数值略小于数据分区总空间
			// invoke unboxes the Long to match the method's long parameter.
			Object[] params = new Object[] { cacheSize, new PkgDataObserver() }; //此缓存大小远远大于程序的缓存大小
			freeStorageAndNotify.invoke(pm, params); // 请求系统释放缓存
		} catch (Exception e) {
			e.printStackTrace();
			// The databases and preferences are cleared all the same: the label shows the new size.
			handler.sendEmptyMessage(MSG_CLEAR_CACHE_SUCCESS);
		}
		}
	/**
	 * 获取数据分区的总空间
	 */
	private long getEnvironmentSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Both values are held as long before multiplying, so a large partition cannot overflow:
		// 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes, beyond the int range.
		long result = totalBlocks * blockSize; // 计算总的大小
		return result;
	}

	/**
	 * 通过反射调用隐藏的 getPackageSizeInfo 获取本应用的缓存和数据大小，不同系统版本的方法签名不同
	 * @param context
	 */
	public void getPacageSize(Context context) {
		String pkgName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			// The hidden method's signature differs by version. Up to JELLY_BEAN it takes two
			// arguments; later versions take an extra int, and 0 is passed for it. From N on it is
			// named getPackageSizeInfoAsUser.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				Method getPkgSizeInfoMethod = pm.getClass()
						.getDeclaredMethod("getPackageSizeInfo",
								String.class, IPackageStatsObserver.class);
				// Neither branch waits for a result: the observer is called back later, and any
				// reflection failure is only printed, leaving the label unchanged.
				getPkgSizeInfoMethod.invoke(pm, pkgName, new PkgSizeObserver());
			} else {
				Method getPkgSizeInfoMethod = pm.getClass()
						.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo",
								String.class, int.class, IPackageStatsObserver.class);
				getPkgSizeInfoMethod.invoke(pm, pkgName, 0,
						new PkgSizeObserver());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// For example, 1,048,576 bytes of cache and 524,288 bytes of data give 1,572,864,
			// which the handler then shows in short human-readable form.
			cacheSize = pStats.cacheSize + pStats.dataSize;
			handler.sendEmptyMessage(MSG_GET_CACHESIZE_SUCCESS);
		}

	}

	public class PkgDataObserver extends IPackageDataObserver.Stub {

		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded)
				throws RemoteException {
			// Posts the same message whether or not the free request succeeded, so the handler
			// re-queries the size either way.
			handler.sendEmptyMessage(MSG_CLEAR_CACHE_SUCCESS);
		}

	}

	/**
	 * Created with the activity on the main thread, so messages posted from binder threads are
	 * handled on the thread that may touch the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_CACHESIZE_SUCCESS:
				String cache = Formatter.formatShortFileSize(
						mContext, cacheSize);
				txtCacheSize.setText(cache);
				break;
			case MSG_CLEAR_CACHE_SUCCESS:
				// Starts a new size query whose result comes back as message 0, so a finished
				// clear ends with the label showing the updated size.
				initLocalCachesize();
				break;
			}
		};
	};

}
