/*
 * Lists the device's installed apps in one list view and lets the user uninstall user apps in a
 * batch. Tapping the user or system tab starts an AsyncTask whose background thread reads the
 * packages and posts BEGIN, one ONE per app and a closing message to uiHandler, which builds the
 * shown list on the handler's thread. User apps are then sorted with a PinyinComparator and marked
 * where each first-letter group starts. A PACKAGE_REMOVED receiver reloads the user list. The tab
 * state, both lists, the counts and the adapter's checkedPackageList are shared by the listeners,
 * the handler and the tasks.
 */
package com.telrovo.yixiubrother.fg.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherFragment;
import com.telrovo.yixiubrother.fg.application.ApplicationAdapter.ApplicationItem;
import com.telrovo.yixiubrother.fg.application.util.AppUtil;
import com.telrovo.yixiubrother.fg.application.util.PinyinComparator;
import com.telrovo.yixiubrother.fg.application.widget.RightLetters;
import com.telrovo.yixiubrother.fg.application.widget.RightLetters.OnLetterChangeListener;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;
import com.telrovo.yixiubrother.framework.utils.ApplicationUtil;
import com.telrovo.yixiubrother.framework.utils.GetPackageSize;
import com.telrovo.yixiubrother.framework.utils.PublicFun;
import com.telrovo.yixiubrother.framework.utils.ShowInstalledAppDetails;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;
import com.telrovo.yixiubrother.framework.utils.sort.SpellHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * onActivityCreated must run before any task, handler message or onResume, because it creates both
 * lists, the adapter, packageManager and the comparator that they all use.
 */
public class ApplicationFragment extends YixiubrotherFragment {

    /**
     * Message codes that the load tasks and the receiver post to uiHandler. Each load is one
     * BEGIN, any number of ONE messages and a closing SORT or SUCCESS.
     */
    private static final int MSG_UNINSTALL_SUCCESS               = 1;
    private static final int MSG_GET_USER_APPLICATION_BEGIN      = 2;
    private static final int MSG_GET_USER_APPLICATION_SUCCESS    = 3;
    private static final int MSG_GET_USER_APPLICATION_ONE        = 4;
    private static final int MSG_GET_USER_APPLICATION_SORT       = 5;

    private static final int MSG_GET_SYSTEM_APPLICATION_BEGIN    = 6;
    private static final int MSG_GET_SYSTEM_APPLICATION_SUCCESS  = 7;
    private static final int MSG_GET_SYSTEM_APPLICATION_ONE      = 8;

    private Context context;

    private PackageManager packageManager = null;

    private Button btnBatchUnInstall;
    private LinearLayout layoutShowLeft;
    private TextView txtStatisticsInfo;

    private LinearLayout layoutApplicationManage;
    private LinearLayout layoutSystemApplication;
    private LinearLayout layoutUserApplication;
    private LinearLayout layoutPatchUninstall;
    private Button btnUninstall;
    private CheckBox btnSelectAll;

    private ListView userApplicationListView;
    private ApplicationAdapter applicationAdapter;
    private List<ApplicationBean> userApplicationList;
    private List<ApplicationBean> systemApplicationList;

    private RightLetters rightLetters;

    private DisplayUserApplicationTask displayUserApplicationTask;
    private DisplaySystemApplicationTask displaySystemApplicationTask;

    private PinyinComparator pinyinComparator;

    private Resources resource;

    /**
     * Which list is current. The display methods set it on the task's background thread, and the
     * handler, showUninstallTitle and showRightLetters read it.
     */
    private FLAG flag = FLAG.USER;

    private UninstallReceiver uninstallReceiver = new UninstallReceiver();

    private Toast toast;
    private TextView txtToast;

    /**
     * Counts shown in txtStatisticsInfo. Each is set to its list's size as ONE messages arrive,
     * and keeps its last value while the other tab is shown.
     */
    private int sysApplicationCount = 0;
    private int userApplicationCount = 0;

    /**
     * isUninstallModel switches row taps between opening app details and ticking checkboxes.
     * isSelectAll records what the select-all box last did, because its listener ignores the
     * checked argument.
     */
    private boolean isUninstallModel = false;
    private boolean isSelectAll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up the views here. Listeners, adapter and data are attached in
        // onActivityCreated, once the activity exists.
        View view = inflater.inflate(R.layout.fragment_application, null);

        btnBatchUnInstall = (Button) view.findViewById(R.id.btn_application_right);
        layoutShowLeft = (LinearLayout) view.findViewById(R.id.layout_showLeft);
        txtStatisticsInfo = (TextView) view.findViewById(R.id.txt_statistics_info);

        layoutApplicationManage = (LinearLayout) view.findViewById(R.id.layout_application_manage);
        layoutSystemApplication = (LinearLayout) view.findViewById(R.id.layout_system_application);
        layoutUserApplication = (LinearLayout) view.findViewById(R.id.layout_user_application);
        layoutPatchUninstall = (LinearLayout) view.findViewById(R.id.lay_uninstall_patch);
        btnUninstall = (Button) view.findViewById(R.id.btn_uninstall_patch);
        btnSelectAll = (CheckBox) view.findViewById(R.id.btn_uninstall_select_all);

        userApplicationListView = (ListView) view.findViewById(R.id.list_user_application);

        rightLetters = (RightLetters) view.findViewById(R.id.right_letter_application);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept in a field for the receiver registration, the background loads and the
        // unregistering in onDestroy.
        context = getActivity();

        // 点击左边菜单按钮
        Button btnLeft = (Button)layoutShowLeft.findViewById(R.id.showLeft);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YixiubrotherLog.d("onActivityCreated");
                ((BaseActivity)getActivity()).showLeft();
            }
        });

        // Toggles batch-uninstall mode. Entering it hides the manage bar and letter index, shows
        // the uninstall bar and tells the adapter to draw checkboxes. Leaving it reverses each
        // step. The adapter must be notified, or visible rows keep the old layout.
        btnBatchUnInstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 展示卸载按钮
                if (!isUninstallModel) {
                    isUninstallModel = true;
                    layoutApplicationManage.setVisibility(View.GONE);
                    layoutPatchUninstall.setVisibility(View.VISIBLE);
                    btnBatchUnInstall.setText("取消");
                    rightLetters.setVisibility(View.GONE);
                    applicationAdapter.isPatchUninstallModel = true;
                    applicationAdapter.notifyDataSetChanged();
                } else { // 消失卸载按钮
                    isUninstallModel = false;
                    layoutApplicationManage.setVisibility(View.VISIBLE);
                    layoutPatchUninstall.setVisibility(View.GONE);
                    btnBatchUnInstall.setText("卸载");
                    rightLetters.setVisibility(View.VISIBLE);
                    applicationAdapter.isPatchUninstallModel = false;
                    applicationAdapter.notifyDataSetChanged();
                }
            }
        });

        btnUninstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                batchUnInstall();
            }
        });

        // Alternates between select-all and clear-all using isSelectAll. The setChecked call
        // matches the state the tap already produced, so CompoundButton does not fire this
        // listener again.
        btnSelectAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (isSelectAll) {
                    applicationAdapter.cancelSelectAll();
                    applicationAdapter.notifyDataSetChanged();
                    btnSelectAll.setChecked(false);
                    isSelectAll = false;
                } else {
                    applicationAdapter.setSelectAll();
                    applicationAdapter.notifyDataSetChanged();
                    btnSelectAll.setChecked(true);
                    isSelectAll = true;
                }
                updateUninstallDesc();
            }
        });

        // Each tab tap starts a new load task and shows a progress dialog. The matching SUCCESS
        // message in uiHandler releases it.
        layoutSystemApplication.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                layoutSystemApplication.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
                layoutUserApplication.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
                showProgressDialog();
                displaySystemApplicationTask = new DisplaySystemApplicationTask();
                displaySystemApplicationTask.execute(new String[]{});
            }
        });

        layoutUserApplication.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                layoutSystemApplication.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
                layoutUserApplication.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
                showProgressDialog();
                displayUserApplicationTask = new DisplayUserApplicationTask();
                displayUserApplicationTask.execute(new String[]{});
            }
        });

        // 1.初始化applicationList
        userApplicationList = new ArrayList<ApplicationBean>();
        systemApplicationList = new ArrayList<ApplicationBean>();
        // Must be set before the first task starts below, since the background loads use
        // packageManager to read icons and labels.
        packageManager = context.getApplicationContext().getPackageManager();
        resource = getResources();
        applicationAdapter = new ApplicationAdapter(context);
        applicationAdapter.setList(userApplicationList);

        // 2.展示
        layoutSystemApplication.setBackgroundResource(R.drawable.layout_application_menu_item_unpressed);
        layoutUserApplication.setBackgroundResource(R.drawable.layout_application_menu_item_pressed);
        showProgressDialog();
        pinyinComparator = new PinyinComparator();
        displayUserApplicationTask = new DisplayUserApplicationTask();
        displayUserApplicationTask.execute(new String[]{});

        // The adapter already points at userApplicationList, so the list view shows rows as ONE
        // messages add them, even before SORT reorders them.
        userApplicationListView.setAdapter(applicationAdapter);

        // 3.监听器
        userApplicationListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Outside uninstall mode the tap passes the package name to
                // ShowInstalledAppDetails. Inside it, the tap flips the row's checkbox and brings
                // checkedPackageList in line with it.
                ApplicationBean app = (ApplicationBean)userApplicationListView.getItemAtPosition(position);
                if (!isUninstallModel) {
                    ShowInstalledAppDetails.showInstalledAppDetails(context, app.applicationPackageName);
                } else {
                    // The row's view tag is the adapter's ApplicationItem holder, so the checkbox
                    // is toggled in place without rebinding the row.
                    ApplicationItem holder = (ApplicationItem) view.getTag();
                    holder.btnIsChecked.toggle();
                    boolean isChecked = holder.btnIsChecked.isChecked();
                    if (isChecked) {
                        // The contains checks keep checkedPackageList free of duplicates, so its
                        // size in updateUninstallDesc equals the number of ticked apps.
                        if (!applicationAdapter.checkedPackageList.contains(app.applicationPackageName)) {
                            applicationAdapter.checkedPackageList.add(app.applicationPackageName);
                        }
                    } else {
                        if (applicationAdapter.checkedPackageList.contains(app.applicationPackageName)) {
                            applicationAdapter.checkedPackageList.remove(app.applicationPackageName);
                        }
                    }
                    updateUninstallDesc();
                }
            }
        });

        userApplicationListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
            });

        rightLetters.setOnLetterChangeListener(onLetterChangeListener);

        initLetterToast();

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        // PACKAGE_REMOVED broadcasts carry a package: data URI, and an IntentFilter with no data
        // scheme would not match them. Registration here is paired with unregisterReceiver in
        // onDestroy.
        intentFilter.addDataScheme("package");
        context.registerReceiver(uninstallReceiver,
                intentFilter);
    }

    /**
     * One Toast with a custom layout is reused for every letter jump. Only txtToast's text changes
     * between shows.
     */
    private void initLetterToast() {
        toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        txtToast = (TextView) view.findViewById(R.id.txtToast);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onActivityCreated, so the receiver stops posting to
        // uiHandler once the fragment is destroyed.
        context.unregisterReceiver(uninstallReceiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the visible state from isUninstallModel and flag on each return to the fragment.
     * The adapter is not notified here, so rows change only at its next refresh.
     */
    @Override
    public void onResume() {
        // 恢复初始化状态
        if (!isUninstallModel) {
            layoutApplicationManage.setVisibility(View.VISIBLE);
            layoutPatchUninstall.setVisibility(View.GONE);
            btnBatchUnInstall.setText("卸载");
            rightLetters.setVisibility(View.VISIBLE);
            applicationAdapter.isPatchUninstallModel = false;
        } else {
            layoutApplicationManage.setVisibility(View.GONE);
            layoutPatchUninstall.setVisibility(View.VISIBLE);
            btnBatchUnInstall.setText("取消");
            rightLetters.setVisibility(View.GONE);
            applicationAdapter.isPatchUninstallModel = true;
        }

        // 初始化 批量卸载
        this.showUninstallTitle();

        // 初始化 右边的 字母
        this.showRightLetters();

        // 初始化批量卸载文本
        this.updateUninstallDesc();

        super.onResume();
    }


    /**
     * 展示系统应用.
     */
    public void displaySystemApplication() {
        // Runs on the task's background thread. The flag changes before any message is posted, so
        // the handler's later checks see the system tab.
        flag = FLAG.SYSTEM;
        getSystemApplication();
    }

    /**
     * 展示用户应用.
     */
    public void displayUserApplication() {
        flag = FLAG.USER;
        getUserApplication();
        // Sent even when getUserApplication returns early on an invalid package list, so the
        // progress dialog is still released. SORT is queued before this message, so the list is
        // already sorted when the handler reaches it.
        Message message = new Message();
        message.what = MSG_GET_USER_APPLICATION_SUCCESS;
        uiHandler.sendMessage(message);
    }

    /**
     * 获得系统应用.
     */
    public void getSystemApplication() {

        // The local list shadows the field. The field is only filled on the handler's thread from
        // the ONE messages posted below.
        List<PackageInfo> systemApplicationList = ApplicationUtil.getSystemPackage(context.getApplicationContext());
        if (!PublicFun.checkListValid(systemApplicationList)) {
            return;
        }
        Message beginMessage = new Message();
        beginMessage.what = MSG_GET_SYSTEM_APPLICATION_BEGIN;
        uiHandler.sendMessage(beginMessage);
        for (int index = 0; index < systemApplicationList.size(); index++) {
            PackageInfo packageInfo = systemApplicationList.get(index);
            ApplicationBean application = new ApplicationBean();
            // Unlike the user load, names are not trimmed and no firstLetter is set, so the system
            // list stays unsorted and its letter index is hidden.
            application.applicationIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            application.applicationName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            application.applicationVersionName = packageInfo.versionName;
            application.isSystem = true;
            application.applicationPackageName = packageInfo.packageName;
            application.applicationPermission = GetPackageSize.getApplicationPermissions(context.getApplicationContext(), packageInfo.applicationInfo.packageName);
              Message message = new Message();
              message.what = MSG_GET_SYSTEM_APPLICATION_ONE;
              message.obj = application;
              uiHandler.sendMessage(message);
            }

        Message message = new Message();
        message.what = MSG_GET_SYSTEM_APPLICATION_SUCCESS;
        uiHandler.sendMessage(message);
    }

    /**
     * 获得用户应用.
     */
    public void getUserApplication() {
        List<PackageInfo> userApplicationList = ApplicationUtil.getUserPackage(context.getApplicationContext());
        if (!PublicFun.checkListValid(userApplicationList)) {
            return;
        }
        // The count is cleared before BEGIN, and each ONE message sets it from the list size. A
        // load that returns early on an invalid list keeps the old count.
        userApplicationCount = 0;
        Message message = new Message();
        message.what = MSG_GET_USER_APPLICATION_BEGIN;
        uiHandler.sendMessage(message);
        // 获取信息
        for (int index = 0; index < userApplicationList.size(); index++) {
            PackageInfo packageInfo = userApplicationList.get(index);
            ApplicationBean application = new ApplicationBean();
            application.applicationIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            application.applicationName = AppUtil.trim(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            application.applicationVersionName = packageInfo.versionName;
            application.isSystem = false;
            application.applicationPermission = GetPackageSize.getApplicationPermissions(getActivity(), packageInfo.applicationInfo.packageName);
            application.applicationPackageName = packageInfo.packageName;
            // 设置首字母
            application.firstLetter = AppUtil.processFirstLetter(SpellHelper.getEname(application.applicationName));

            Message subMessage = new Message();
            subMessage.what = MSG_GET_USER_APPLICATION_ONE;
            subMessage.obj = application;
            uiHandler.sendMessage(subMessage);
        }

        // SORT rather than SUCCESS closes this load, so sorting happens on the handler's thread
        // only after every ONE message has been added.
        message = new Message();
        message.what = MSG_GET_USER_APPLICATION_SORT;
        uiHandler.sendMessage(message);
    }

    public void sortUserApplication() {
        // 排序
        Collections.sort(userApplicationList, pinyinComparator);
        // Marks the first item of each first-letter group after sorting. For example, sorted
        // firstLetters A, A, B give true, false, true. An empty firstLetter leaves
        // currentFirstLetter empty, so the next item is also treated as the first.
        String currentFirstLetter = "";
        for (ApplicationBean appInfo: userApplicationList) {
            if (TextUtils.isEmpty(currentFirstLetter)) { // 第一个元素
                appInfo.isDisplayFirstLetter = true;
                currentFirstLetter = appInfo.firstLetter;
            } else {
                if (!currentFirstLetter.equalsIgnoreCase(appInfo.firstLetter)) {
                    appInfo.isDisplayFirstLetter = true;
                    currentFirstLetter = appInfo.firstLetter;
                } else {
                    appInfo.isDisplayFirstLetter = false;
                }
            }
        }

        Message message = new Message();
        message.what = MSG_GET_USER_APPLICATION_SUCCESS;
        uiHandler.sendMessage(message);
    }

    /**
     * 生成统计信息.
     */
    public String generateStatisticsInfo(int sysApplicationCount, int userApplicationCount) {
        // Picks the text by which counts are non-zero. For example, 0 and 25 give the user label
        // followed by 25. 40 and 25 give both labels and then the total label with 65. With both
        // at zero it returns an empty string.
        StringBuffer statisticInfo = new StringBuffer();
        if (sysApplicationCount > 0 && userApplicationCount == 0) {
            statisticInfo.append(resource.getString(R.string.application_system_count)).append(Integer.toString(sysApplicationCount));
        } else if (sysApplicationCount == 0 && userApplicationCount > 0) {
            statisticInfo.append(resource.getString(R.string.application_user_count)).append(Integer.toString(userApplicationCount));
        } else if (sysApplicationCount > 0 && userApplicationCount > 0) {
            statisticInfo.append(resource.getString(R.string.application_system_count)).append(Integer.toString(sysApplicationCount))
                         .append(" ")
                         .append(resource.getString(R.string.application_user_count)).append(Integer.toString(userApplicationCount))
                         .append(" ")
                         .append(resource.getString(R.string.application_total_count)).append(Integer.toString(sysApplicationCount + userApplicationCount));
        } else {
            return "";
        }
        return statisticInfo.toString();
    }



    /**
     * 批量卸载.
     */
    public void batchUnInstall() {
        // Walks only userApplicationList, so packages ticked while the system list is shown are
        // not uninstalled here. Each uninstalled package is dropped from checkedPackageList.
        // Removing it does not change the list being indexed.
        for (int index = 0; index < userApplicationList.size(); index++) {
            ApplicationBean application = userApplicationList.get(index);
            if (!application.isSystem) { // 非系统应用
                if (applicationAdapter.checkedPackageList.contains(application.applicationPackageName)) {
                    PublicFun.uninstallApplication(context, application.applicationPackageName);
                    applicationAdapter.checkedPackageList.remove(application.applicationPackageName);
                }
            }
        }
    }


    public void updateUninstallDesc(){
        // The button shows the ticked count, for example "卸载(3)" for three packages, and the bare
        // label when nothing is ticked.
        int count = applicationAdapter.checkedPackageList.size();
        if (count > 0) {
            btnUninstall.setText("卸载(" + count + ")");
        } else {
            btnUninstall.setText("卸载");
        }
    }

    /**
     * 展示批量卸载.
     */
    public void showUninstallTitle() {
        // The batch-uninstall button is offered only on the user tab.
        if (FLAG.SYSTEM == flag) {
            btnBatchUnInstall.setVisibility(View.GONE);
        } else {
            btnBatchUnInstall.setVisibility(View.VISIBLE);
        }
    }

    public void showRightLetters() {
        // The letter index shows only on the user tab outside uninstall mode, since only the user
        // list is sorted by first letter.
        if (FLAG.SYSTEM == flag) {
            rightLetters.setVisibility(View.GONE);
        } else {
            if (isUninstallModel) {
                rightLetters.setVisibility(View.GONE);
            } else {
                rightLetters.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Both tasks do all their work in doInBackground and report only through uiHandler messages,
     * so neither needs onPostExecute.
     */
    private class DisplaySystemApplicationTask extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... params) {
            displaySystemApplication();
            return null;
        }
    }

    private class DisplayUserApplicationTask extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... params) {
            displayUserApplication();
            return null;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Messages
     * posted from the task threads and the receiver therefore change the lists and views on that
     * thread, one at a time and in posting order.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_UNINSTALL_SUCCESS:
                if (FLAG.USER == flag) {
                    // The removal broadcast reloads only while the user list is shown, through a
                    // DisplayUserApplicationTask, off the handler's thread.
                    displayUserApplicationTask = new DisplayUserApplicationTask();
                    displayUserApplicationTask.execute(new String[]{});
                }
                break;
            case MSG_GET_USER_APPLICATION_BEGIN:
                // The list is emptied here, on the handler's thread, after any earlier load's
                // messages, and the shared adapter is pointed at it. Later ONE messages append to
                // that same list and only notify.
                userApplicationList.clear();
                applicationAdapter.setList(userApplicationList);
                userApplicationListView.setAdapter(applicationAdapter);
                break;
            // Points the shared adapter back at the user list, refreshes it and ends the progress
            // dialog. It also resets the uninstall button and letter index for the user tab.
            case MSG_GET_USER_APPLICATION_SUCCESS: {
                applicationAdapter.setList(userApplicationList);
                userApplicationListView.setAdapter(applicationAdapter);
                applicationAdapter.notifyDataSetChanged();
                releaseDialog();
                showUninstallTitle();
                showRightLetters();
                break;
            }
            // Rows appear one by one as each app's data arrives. The count tracks the list size
            // rather than counting messages.
            case MSG_GET_USER_APPLICATION_ONE: {
                ApplicationBean application = (ApplicationBean)msg.obj;
                userApplicationList.add(application);
                userApplicationCount = userApplicationList.size();
                applicationAdapter.notifyDataSetChanged();
                break;
            }
            // Runs the sort here, so ordering and header flags change on the handler's thread.
            // sortUserApplication then posts the SUCCESS that refreshes the view.
            case MSG_GET_USER_APPLICATION_SORT:
                sortUserApplication();
                break;
            case MSG_GET_SYSTEM_APPLICATION_BEGIN:
                // The system list reuses the same adapter and list view as the user list; the
                // BEGIN message decides which list is shown. It empties that list here, as for users.
                systemApplicationList.clear();
                applicationAdapter.setList(systemApplicationList);
                userApplicationListView.setAdapter(applicationAdapter);
                break;
            case MSG_GET_SYSTEM_APPLICATION_ONE: {
                ApplicationBean application = (ApplicationBean)msg.obj;
                systemApplicationList.add(application);
                sysApplicationCount = systemApplicationList.size();
                applicationAdapter.notifyDataSetChanged();
                break;
            }
            // The system list needs no sort, so SUCCESS only closes the dialog and updates the tab
            // controls.
            case MSG_GET_SYSTEM_APPLICATION_SUCCESS: {
                releaseDialog();
                showUninstallTitle();
                showRightLetters();
                break;
            }
            default:
                break;
            }
            // Runs after every message, including unknown codes, so the statistics line follows
            // each added row and each reload.
            txtStatisticsInfo.setText(generateStatisticsInfo(sysApplicationCount, userApplicationCount));

        }
    };

    private class UninstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The filter admits only this action. The check still guards the reload, which goes
            // through the handler rather than running in the receiver.
            String intentAction = arg1.getAction();
            if (intentAction.equals("android.intent.action.PACKAGE_REMOVED")) {
              Message message = new Message();
              message.what = MSG_UNINSTALL_SUCCESS;
              uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * Marks which list the shared adapter and list view currently show.
     */
    private enum FLAG {
        SYSTEM,
        USER
    }

    private OnLetterChangeListener onLetterChangeListener = new OnLetterChangeListener() {
        @Override
        public void onLetterChange(int position) {
                // The letter index reports a position in RightLetters.lettersArray. The adapter
                // maps it to the list row of that section, and the toast shows the letter's first
                // character.
                int index = applicationAdapter.getPositionForSection(position);
                userApplicationListView.setSelection(index);
                txtToast.setText(String.valueOf(RightLetters.lettersArray[position].charAt(0)));
                toast.show();
        }
    };

}
