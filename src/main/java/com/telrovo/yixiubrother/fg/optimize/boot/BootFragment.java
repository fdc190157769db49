/*
 * Lists the packages that hold the boot permission and receive the boot-completed broadcast, with
 * each package's receiver state and a summary of counts. onActivityCreated builds the map, the
 * list and the adapter, shows a progress dialog and starts an AsyncTask. Its background step fills
 * the BootApplicationMap from the package manager and then posts a message to uiHandler. The
 * handler closes the dialog, copies the map's beans into the list, attaches the adapter and writes
 * the summary line.
 */
package com.telrovo.yixiubrother.fg.optimize.boot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherFragment;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 开机应用程序启动设置</p>
 */
public class BootFragment extends YixiubrotherFragment {
	private static final String BOOT_START_PERMISSION = "android.permission.RECEIVE_BOOT_COMPLETED";

	private LinearLayout layoutShowLeft;
	private TextView txtStatisticsInfo;
	private ListView bootApplicationListView;

	private PackageManager packageManager = null;
	/**
	 * Filled by getBootApplication on the AsyncTask thread and read by uiHandler after the success
	 * message.
	 */
	private BootApplicationMap tempBootApplicationMap;
	/**
	 * The adapter's list: the same instance is cleared and refilled on each success message, so
	 * the adapter's reference stays valid.
	 */
	private List<BootApplicationBean> bootApplicationList;

	// 统计所有开机自启动应用程序的个数
	private int statisticsBootApplicationCount = 0;

	private BootApplicationAdapter bootApplicationAdapter;
	private Resources resource;
	private DisplayBootApplicationTask displayBootApplicationTask;
	private static final int MSG_GET_BOOT_APPLICATION_SUCCESS = 1;

	/**
	 * Bound to the looper of the thread that creates the fragment; all list and text updates for a
	 * scan happen here.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_BOOT_APPLICATION_SUCCESS:
				releaseDialog();
				// With an empty map the dialog still closes, but the list and the summary keep
				// their earlier contents.
				if (tempBootApplicationMap != null
						&& tempBootApplicationMap.getSize() > 0) {
					bootApplicationList.clear();
					// Iteration follows HashMap order, so rows are not sorted by name or by
					// package.
					for (String key : tempBootApplicationMap.bootMap.keySet()) {
						bootApplicationList.add(tempBootApplicationMap.bootMap
								.get(key));								
					}
					bootApplicationAdapter.setList(bootApplicationList);
					bootApplicationAdapter.notifyDataSetChanged();
					// The adapter is attached only after setList, which getCount needs.
					bootApplicationListView
							.setAdapter(bootApplicationAdapter);
					txtStatisticsInfo.setText(generateStatisticsInfo());
				}		
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_boot, null);

		layoutShowLeft = (LinearLayout) view.findViewById(R.id.layout_showLeft);
		txtStatisticsInfo = (TextView) view
				.findViewById(R.id.txt_statistics_info);		
		bootApplicationListView = (ListView) view
				.findViewById(R.id.list_boot_application);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		layoutShowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) (getActivity())).showLeft();
			}
		});

		packageManager = getActivity().getApplicationContext()
				.getPackageManager();
		// Built before the first scan starts, because getBootApplication writes into it.
		tempBootApplicationMap = new BootApplicationMap(getActivity());

		bootApplicationList = new ArrayList<BootApplicationBean>();
		bootApplicationAdapter = new BootApplicationAdapter(getActivity());
		resource = getResources();
		txtStatisticsInfo.setText(resource
				.getString(R.string.boot_application_count));
		// releaseDialog in uiHandler closes this dialog when the scan message arrives.
		showProgressDialog();
		refreshBootApplication();
	}

	/**
	 * Each call makes a new AsyncTask, since one task instance can execute only once; the empty
	 * array passes no parameters.
	 */
	public void refreshBootApplication() {
		displayBootApplicationTask = new DisplayBootApplicationTask();
		displayBootApplicationTask
				.execute(new String[] {});
	}

	/**
	 * Runs on the background thread. It scans first and only then posts the message, so the
	 * handler reads the map after this scan has written it.
	 */
	public void displayBootApplication() {
		getBootApplication();
		Message message = new Message();
		message.what = MSG_GET_BOOT_APPLICATION_SUCCESS;
		uiHandler.sendMessage(message);
	}

	public void getBootApplication() {
		// Cleared first, so a repeated scan does not add receivers to the previous result.
		tempBootApplicationMap.clearBootApplication();
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED, null);
		// Disabled receivers are listed too, so that their state and count show.
		List<ResolveInfo> appsList = packageManager.queryBroadcastReceivers(
				intent, PackageManager.GET_DISABLED_COMPONENTS);
		for (ResolveInfo app : appsList) {
			String packageName = app.activityInfo.packageName;
			String applicationName = "";
			String componentName = "";
			// Receivers in packages without the boot permission are skipped.
			if (packageManager.checkPermission(BOOT_START_PERMISSION,
					packageName) == PackageManager.PERMISSION_GRANTED) {
				applicationName = app.loadLabel(packageManager).toString();
				componentName = app.activityInfo.name;
				tempBootApplicationMap.addBootApplication(packageName,
						applicationName, componentName);
			}
		}
	}

	/**
	 * Counts the beans by label and builds "total N (enabled a disabled b default c )" from string
	 * resources. Example: five beans labelled enabled, enabled, disabled, default and empty give
	 * total 5, enabled 2, disabled 1 and default 2. Any label other than the enabled and disabled
	 * ones, including the empty one, counts as default.
	 */
	public String generateStatisticsInfo() {
		int bootEnableStatistics = 0;
		int bootDisableStatistics = 0;
		int bootDefaultStatistics = 0;
		// The total is the number of packages, not the number of receivers.
		statisticsBootApplicationCount =  bootApplicationList.size();
		for (BootApplicationBean bean : bootApplicationList) {
			if ("可用状态".equalsIgnoreCase(bean.getComponetEnbale())) {
				bootEnableStatistics++;
			}else if("不可用状态".equalsIgnoreCase(bean.getComponetEnbale())){
				bootDisableStatistics++;
			}else {
				bootDefaultStatistics++;
			}
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(resource.getString(R.string.boot_application_count))
				.append(Integer.toString(statisticsBootApplicationCount))
				.append(" ").append("(")
				.append(resource.getString(R.string.boot_enable_application_count))
				.append(Integer.toString(bootEnableStatistics))
				.append(" ")
				.append(resource.getString(R.string.boot_disable_application_count))
				.append(Integer.toString(bootDisableStatistics))
				.append(" ")
				.append(resource.getString(R.string.boot_default_application_count))
				.append(Integer.toString(bootDefaultStatistics))
				.append(" ").append(")");
		return stringBuffer.toString();
	}

	private class DisplayBootApplicationTask extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// The result reaches the UI through uiHandler, so the task returns null.
			displayBootApplication();
			return null;
		}
	}

}
