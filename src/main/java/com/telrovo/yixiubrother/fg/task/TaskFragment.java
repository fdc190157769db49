/*
 * Lists what is running on the device (tasks, app processes or services) in one shared ListView,
 * switched by three tab layouts. Each tab click highlights its tab, shows a progress dialog and
 * starts an AsyncTask whose background work builds a bean list through TaskUtil and AndroidUtil,
 * then posts a message to uiHandler. On the UI thread the handler closes the dialog, copies the
 * beans into the list the matching adapter holds, attaches that adapter, records typeFlag and
 * rewrites the statistics line. typeFlag then decides how a row click is read and what onResume
 * reloads.
 */
package com.telrovo.yixiubrother.fg.task;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherFragment;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;
import com.telrovo.yixiubrother.fg.task.utils.TaskUtil;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;
import com.telrovo.yixiubrother.framework.utils.PublicFun;
import com.telrovo.yixiubrother.framework.utils.ShowInstalledAppDetails;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends YixiubrotherFragment {

	/**
	 * Records which adapter the ListView currently shows, so the rest of the fragment knows what
	 * type its rows are.
	 */
	private enum TypeFlag {
		TASK, APPPROCESS, SERVICE;
	}

	private Resources resource;

	private LinearLayout layoutRunningTask;
	private LinearLayout layoutRunningAppProcess;
	private LinearLayout layoutRunningService;

	/**
	 * Starts as TASK, matching the tab highlighted and loaded first in onActivityCreated. Only the
	 * handler changes it, and only after a non-empty load.
	 */
	private TypeFlag typeFlag = TypeFlag.TASK;

	private LinearLayout layoutShowLeft;
	private TextView txtStatisticsInfo;

	private ListView taskListView;
	private RunningTaskAdapter runningTaskAdapter;
	private List<RunningTaskBean> runningTaskList;
	/**
	 * The temp lists are filled on an AsyncTask's background thread and read on the UI thread by
	 * uiHandler. The lists without the prefix are the ones handed to the adapters.
	 */
	private List<RunningTaskBean> tempRunningTaskList;

	private RunningAppProcessAdapter runningAppProcessAdapter;
	private List<RunningAppProcessBean> RunningAppProcessList;
	private List<RunningAppProcessBean> tempRunningAppProcessList;

	private RunningServiceAdapter runningServiceAdapter;
	private List<RunningServiceBean> runningServiceList;
	private List<RunningServiceBean> tempRunningServiceList;

	private DisplayRunningTaskTask displayRunningTaskTask;
	private DisplayRunningAppProcessTask displayRunningAppProcessTask;
	private DisplayRunningServiceTask displayRunningServiceTask;

	private static final int MSG_GET_APPLICATION_PROCESS_SUCCESS = 1;
	private static final int MSG_GET_TASK_SUCCESS = 2;
	private static final int MSG_GET_SERVICE_SUCCESS = 3;

	/**
	 * Sizes of the last non-empty task and service loads. They feed the statistics line and keep
	 * their old values when a later load comes back empty.
	 */
	private int backgroundTaskCount = 0;
	private int backgroundServiceCount = 0;

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructs the
	 * fragment. Its handleMessage touches views, so construction must happen on the main thread.
	 */
	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_TASK_SUCCESS:
				// This load's own list, handed over with the message; the next load fills a new one.
				List<RunningTaskBean> tempRunningTaskList = (List<RunningTaskBean>) msg.obj;
				releaseDialog();
				// An empty or invalid result leaves the old rows, the adapter and typeFlag as they
				// were. Only the dialog is closed.
				if (PublicFun.checkListValid(tempRunningTaskList)) {
					backgroundTaskCount = tempRunningTaskList.size();
					runningTaskList.clear();
					for (int i = 0; i < tempRunningTaskList.size(); i++) {
						runningTaskList.add(tempRunningTaskList.get(i));
					}
					runningTaskAdapter.notifyDataSetChanged();
					// The adapter is attached again on every load because the three views share
					// one ListView. typeFlag is set in the same step so that row casts in
					// enterApplication match the adapter now shown.
					taskListView.setAdapter(runningTaskAdapter);
					typeFlag = TypeFlag.TASK;
				}
				break;
			case MSG_GET_APPLICATION_PROCESS_SUCCESS:
				releaseDialog();
				// This case reads the shared field rather than msg.obj, and it changes neither
				// count. The statistics line below keeps showing the last task and service totals.
				if (PublicFun.checkListValid(tempRunningAppProcessList)) {
					RunningAppProcessList.clear();
					for (int i = 0; i < tempRunningAppProcessList.size(); i++) {
						RunningAppProcessList.add(tempRunningAppProcessList
								.get(i));
					}
					runningAppProcessAdapter.notifyDataSetChanged();
					taskListView.setAdapter(runningAppProcessAdapter);
					typeFlag = TypeFlag.APPPROCESS;
				}
				break;
			case MSG_GET_SERVICE_SUCCESS:
				releaseDialog();
				if (PublicFun.checkListValid(tempRunningServiceList)) {
					// The count is taken before the copy, so it equals the number of rows about to
					// be shown.
					backgroundServiceCount = tempRunningServiceList.size();
					runningServiceList.clear();
					for (int i = 0; i < tempRunningServiceList.size(); i++) {
						runningServiceList.add(tempRunningServiceList.get(i));
					}
					runningServiceAdapter.notifyDataSetChanged();
					taskListView.setAdapter(runningServiceAdapter);
					typeFlag = TypeFlag.SERVICE;
				}
				break;
			default:
				break;
			}
			// Runs for every message, including unknown ones and empty loads.
			txtStatisticsInfo.setText(generateStatisticsInfo(
					backgroundTaskCount, backgroundServiceCount));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_task, null);

		layoutShowLeft = (LinearLayout) view.findViewById(R.id.layout_showLeft);
		txtStatisticsInfo = (TextView) view
				.findViewById(R.id.txt_statistics_info);
		taskListView = (ListView) view.findViewById(R.id.list_task);
		layoutRunningTask = (LinearLayout) view
				.findViewById(R.id.layout_running_task);
		layoutRunningAppProcess = (LinearLayout) view
				.findViewById(R.id.layout_running_app_process);
		layoutRunningService = (LinearLayout) view
				.findViewById(R.id.layout_running_service);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Button btnLeft = (Button) layoutShowLeft.findViewById(R.id.showLeft);
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).showLeft();
			}
		});

		taskListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				enterApplication(position);
			}
		});

		// The lists and adapters must exist before any load starts, because the background methods
		// and the handler use them without null checks. Each adapter is given the non-temp list
		// that the handler later refills in place.
		tempRunningAppProcessList = new ArrayList<RunningAppProcessBean>();
		RunningAppProcessList = new ArrayList<RunningAppProcessBean>();
		runningAppProcessAdapter = new RunningAppProcessAdapter(getActivity());
		runningAppProcessAdapter.setList(RunningAppProcessList);

		tempRunningTaskList = new ArrayList<RunningTaskBean>();
		runningTaskList = new ArrayList<RunningTaskBean>();
		runningTaskAdapter = new RunningTaskAdapter(getActivity());
		runningTaskAdapter.setList(runningTaskList);

		tempRunningServiceList = new ArrayList<RunningServiceBean>();
		runningServiceList = new ArrayList<RunningServiceBean>();
		runningServiceAdapter = new RunningServiceAdapter(getActivity());
		runningServiceAdapter.setList(runningServiceList);

		// The three tab listeners differ only in which layout gets the pressed background and
		// which task they start.
		layoutRunningTask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutRunningAppProcess
						.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
				layoutRunningTask
						.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
				layoutRunningService
						.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
				showProgressDialog();
				displayRunningTaskTask = new DisplayRunningTaskTask();
				displayRunningTaskTask.execute();
			}
		});

		layoutRunningAppProcess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutRunningAppProcess
						.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
				layoutRunningTask
						.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
				layoutRunningService
						.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
				showProgressDialog();
				displayRunningAppProcessTask = new DisplayRunningAppProcessTask();
				displayRunningAppProcessTask.execute();
			}
		});

		layoutRunningService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutRunningAppProcess
						.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
				layoutRunningTask
						.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
				layoutRunningService
						.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
				showProgressDialog();
				displayRunningServiceTask = new DisplayRunningServiceTask();
				displayRunningServiceTask.execute();
			}
		});

		resource = getResources();

		layoutRunningTask
				.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
		layoutRunningAppProcess
				.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
		layoutRunningService
				.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
		// First load on creation, always the task view. onResume then runs refreshTask, which for
		// the default TASK flag starts another task load.
		showProgressDialog();
		displayRunningTaskTask = new DisplayRunningTaskTask();
		displayRunningTaskTask.execute();
	}

	@Override
	public void onResume() {
		// Reloads whatever view typeFlag names, so the list reflects processes that changed while
		// the fragment was hidden.
		refreshTask();
		super.onResume();
	}

	/**
	 * The AsyncTasks only use doInBackground. Results reach the UI through uiHandler messages, not
	 * through onPostExecute, and the String result is always null.
	 */
	private class DisplayRunningTaskTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			displayAllTask();
			return null;
		}
	}

	private class DisplayRunningAppProcessTask extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			displayAllAppProcess();
			return null;
		}
	}

	private class DisplayRunningServiceTask extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			displayAllService();
			return null;
		}
	}

	public void displayAllAppProcess() {
		// The flag is set by the handler when the list view shows the loaded list. enterApplication
		// uses it to decide how to cast a clicked row.
		getAllAppProcess();
		// No obj is attached. The handler reads tempRunningAppProcessList directly.
		Message message = new Message();
		message.what = MSG_GET_APPLICATION_PROCESS_SUCCESS;
		uiHandler.sendMessage(message);
	}

	public void getAllAppProcess() {
		// Cleared before the query, so an empty or invalid result from TaskUtil leaves an empty
		// list. The handler then treats it as a failed load.
		tempRunningAppProcessList.clear();
		List<RunningAppProcessInfo> appProcessList = TaskUtil
				.getRunningApp(getActivity());
		if (PublicFun.checkListValid(appProcessList)) {
			tempRunningAppProcessList.clear();
			RunningAppProcessBean runningAppProcessBean;
			for (RunningAppProcessInfo appProcessInfo : appProcessList) {
				runningAppProcessBean = new RunningAppProcessBean();
				// Both the id and the process id are set from the same pid, as decimal strings.
				runningAppProcessBean.setId(Integer
						.toString(appProcessInfo.pid));
				runningAppProcessBean.setProcessId(Integer
						.toString(appProcessInfo.pid));
				runningAppProcessBean.setProcessName(appProcessInfo.processName);
				runningAppProcessBean.setMemorySize(TaskUtil.getProessMemory(
						getActivity(), appProcessInfo.pid));
				tempRunningAppProcessList.add(runningAppProcessBean);
			}
		}
	}

	public void displayAllService() {
		getAllService();
		Message message = new Message();
		message.what = MSG_GET_SERVICE_SUCCESS;
		uiHandler.sendMessage(message);
	}

	public void getAllService() {
		// The same reuse pattern as the process list: one shared list, cleared and refilled each
		// call, and read by the handler without msg.obj.
		tempRunningServiceList.clear();
		List<RunningServiceInfo> serviceList = TaskUtil
				.getRunningService(getActivity());
		if (PublicFun.checkListValid(serviceList)) {
			RunningServiceBean runningServiceBean;
			for (RunningServiceInfo runningServiceInfo : serviceList) {
				runningServiceBean = new RunningServiceBean();
				// The service id is the uid of the service's owner, not a per-service number, so
				// two services of one app get the same id.
				runningServiceBean
						.setServiceId(Integer.toString(runningServiceInfo.uid));
				ComponentName serviceComponentName = runningServiceInfo.service;
				String packageName = serviceComponentName.getPackageName();
				String serviceName = serviceComponentName.getShortClassName();
				runningServiceBean.setServiceName(serviceName);
				runningServiceBean.setPackageName(packageName);
				runningServiceBean.setServiceApplicationName(AndroidUtil
						.getApplicationNameByPackageName(getActivity(),
								packageName));
				// Unlike the task beans, the icon is set even when the lookup returns null.
				runningServiceBean
						.setApplicationIcon(AndroidUtil
								.getApplicationIconByPackageName(getActivity(),
										packageName));
				tempRunningServiceList.add(runningServiceBean);
			}
		}
	}

	public void displayAllTask() {
		getAllTask();
		Message message = new Message();
		message.what = MSG_GET_TASK_SUCCESS;
		// The list built by getAllTask travels with the message, so the handler reads exactly this
		// call's result.
		message.obj = tempRunningTaskList;
		uiHandler.sendMessage(message);
	}

	public void getAllTask() {
		// A fresh list on every call, rather than clear(), so a list already handed to an earlier
		// message is never changed afterwards.
		tempRunningTaskList = new ArrayList<RunningTaskBean>();
		List<RunningTaskInfo> taskList = TaskUtil
				.getRunningTask(getActivity());
		if (PublicFun.checkListValid(taskList)) {
			RunningTaskBean runningTaskBean;
			for (RunningTaskInfo runningTaskInfo : taskList) {
				runningTaskBean = new RunningTaskBean();
				runningTaskBean
						.setTaskId(Integer.toString(runningTaskInfo.id));
				ComponentName taskComponentName = runningTaskInfo.baseActivity;
				String packageName = taskComponentName.getPackageName();
				runningTaskBean.setPackageName(packageName);
				runningTaskBean.setTaskApplicationName(AndroidUtil
						.getApplicationNameByPackageName(getActivity(),
								packageName));
				Drawable applicationIcon = AndroidUtil
						.getApplicationIconByPackageName(getActivity(),
								packageName);
				// A null icon is skipped, leaving whatever default the bean has.
				if (applicationIcon != null) {
					runningTaskBean.setApplicationIcon(applicationIcon);
				}
				tempRunningTaskList.add(runningTaskBean);
			}
		}
	}

	public void enterApplication(int pos) {
		// getItemAtPosition asks the current adapter, and typeFlag was set together with that
		// adapter. If a load was empty, both still refer to the previous view.
		switch (typeFlag) {
		case TASK:
			RunningTaskBean bean = (RunningTaskBean) taskListView
					.getItemAtPosition(pos);
			ShowInstalledAppDetails.showInstalledAppDetails(getActivity(),
					bean.getPackageName());
			break;
		case APPPROCESS:
			// Process rows open nothing. Only a short toast with this fixed text appears.
			Toast.makeText(getActivity(), "APPPROCESS", Toast.LENGTH_SHORT)
					.show();
			break;
		case SERVICE:
			RunningServiceBean runningServiceBean = (RunningServiceBean) taskListView
					.getItemAtPosition(pos);
			ShowInstalledAppDetails.showInstalledAppDetails(getActivity(),
					runningServiceBean.getPackageName());
			break;
		default:
			break;
		}
	}

	/**
	 * Only the TASK and SERVICE views reload. With APPPROCESS the default branch runs, so the
	 * shown process list stays as it was.
	 */
	public void refreshTask() {
		switch (typeFlag) {
		case TASK:
			showProgressDialog();
			displayRunningTaskTask = new DisplayRunningTaskTask();
			displayRunningTaskTask.execute();
			break;
		case SERVICE:
			showProgressDialog();
			displayRunningServiceTask = new DisplayRunningServiceTask();
			displayRunningServiceTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the label-plus-number line from the counts. For example, 3 tasks and 0 services give
	 * the task label followed by "3". With 3 tasks and 5 services, the task part, two spaces and
	 * the service part are joined.
	 */
	public String generateStatisticsInfo(int backgroundTaskCount,
			int backgroundServiceCount) {
		StringBuffer statisticInfo = new StringBuffer();
		// Each branch needs its count above zero. The counts are list sizes, so the final branch
		// covers exactly the case where both are zero.
		if (backgroundTaskCount > 0 && backgroundServiceCount == 0) {
			statisticInfo.append(
					resource.getString(R.string.task_background_task_count))
					.append(Integer.toString(backgroundTaskCount));
			return statisticInfo.toString();
		} else if (backgroundTaskCount == 0 && backgroundServiceCount > 0) {
			statisticInfo.append(
					resource.getString(R.string.task_background_service_count))
					.append(Integer.toString(backgroundServiceCount));
			return statisticInfo.toString();
		} else if (backgroundTaskCount > 0 && backgroundServiceCount > 0) {
			statisticInfo.append(
					resource.getString(R.string.task_background_task_count))
					.append(Integer.toString(backgroundTaskCount))
					.append("  ")
					.append(resource
							.getString(R.string.task_background_service_count))
					.append(Integer.toString(backgroundServiceCount));
			return statisticInfo.toString();
		} else {
			return "";
		}
	}
}
