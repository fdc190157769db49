/*
 * Lists installed user applications, lets the user check some, and clears the cache of the checked
 * ones, with a running count of listed apps shown above the list. onActivityCreated builds the
 * lists, adapter and ApplicationCacheFilter, then calls refreshCache, which empties the shown list
 * and starts an AsyncTask. On its background thread that task collects user apps into
 * tempApplicationCacheList, hands the list to the filter, and starts a further thread running
 * filterApplicationCache. uiHandler, which the filter is given, adds one bean per
 * MSG_GET_APPLICATION_CACHE_ONE message and releases the progress dialog on
 * MSG_GET_APPLICATION_CACHE_SUCCESS. clear() and a return from an app's details screen both show
 * the dialog and repeat the scan.
 */
package com.telrovo.yixiubrother.fg.optimize.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherFragment;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;
import com.telrovo.yixiubrother.fg.optimize.cache.utils.CacheUtil;
import com.telrovo.yixiubrother.framework.utils.ApplicationUtil;
import com.telrovo.yixiubrother.framework.utils.PublicFun;
import com.telrovo.yixiubrother.framework.utils.ShowInstalledAppDetails;

import java.util.ArrayList;
import java.util.List;

public class CacheFragment extends YixiubrotherFragment {

    /**
     * Message code for one list entry; msg.obj must be an ApplicationCacheBean or the cast in
     * uiHandler throws.
     */
    public static final int MSG_GET_APPLICATION_CACHE_ONE = 1;
    /**
     * Message code that ends a scan by releasing the progress dialog.
     */
    public static final int MSG_GET_APPLICATION_CACHE_SUCCESS = 2;

    private Button btnClear;
    private PackageManager packageManager = null;

    /**
     * Set to the size of filterApplicationCacheList after each added bean and read by
     * generateStatisticsInfo.
     */
    private int statisticsCacheApplicationCount = 0;

    private ListView applicationCacheListView;
    private ApplicationCacheAdapter applicationCacheAdapter;

    private List<ApplicationCacheBean> applicationCacheList;
    /**
     * This list backs the adapter. uiHandler appends to it and refreshCache empties it, so all
     * changes happen on the handler's thread. Checked beans in it get their cache cleared.
     */
    private List<ApplicationCacheBean> filterApplicationCacheList;
    /**
     * Filled on the AsyncTask thread by getApplicationCacheTask; the same instance is handed to
     * the filter both in onActivityCreated and after each scan.
     */
    private List<ApplicationCacheBean> tempApplicationCacheList;

    private ApplicationCacheFilter applicationCacheFilter;

    private Resources resource;
    private LinearLayout layoutShowLeft;
    private DisplayApplicationCacheTask displayApplicationCacheTask;

    private TextView txtStatisticsInfo;

    /**
     * Set on an item click so that onResume rescans once when the user comes back from the app's
     * details screen.
     */
    private boolean isEnterAppDetail = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cache, null);

        layoutShowLeft = (LinearLayout) view.findViewById(R.id.layout_showLeft);
        btnClear = (Button) view.findViewById(R.id.btn_application_cache_right);
        txtStatisticsInfo = (TextView) view.findViewById(R.id.txt_statistics_info);
        applicationCacheListView = (ListView) view.findViewById(R.id.list_cache_application);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnLeft = (Button) layoutShowLeft.findViewById(R.id.showLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).showLeft();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });

        applicationCacheListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                isEnterAppDetail = true;

                ApplicationCacheBean bean = (ApplicationCacheBean) applicationCacheListView
                        .getItemAtPosition(arg2);
                ShowInstalledAppDetails.showInstalledAppDetails(getActivity(),
                        bean.applicationPackageName);
            }
        });

        packageManager = getActivity().getApplicationContext().getPackageManager();
        tempApplicationCacheList = new ArrayList<ApplicationCacheBean>();
        applicationCacheList = new ArrayList<ApplicationCacheBean>();
        filterApplicationCacheList = new ArrayList<ApplicationCacheBean>();
        applicationCacheAdapter = new ApplicationCacheAdapter(getActivity());
        // The adapter holds this same list instance, so beans added later appear once
        // notifyDataSetChanged is called.
        applicationCacheAdapter.setList(filterApplicationCacheList);
        applicationCacheListView.setAdapter(applicationCacheAdapter);

        applicationCacheFilter = new ApplicationCacheFilter(getActivity(), uiHandler);
        resource = getResources();
        txtStatisticsInfo.setText(resource.getString(R.string.application_cache_count));
        applicationCacheFilter.setApplicationCacheList(tempApplicationCacheList);
        // The dialog shown here is released only by the MSG_GET_APPLICATION_CACHE_SUCCESS case in
        // uiHandler.
        showProgressDialog();
        refreshCache();
    }

    @Override
    public void onResume() {
        // The flag is false on the first resume, so that resume does not start a second scan
        // beside the one begun in onActivityCreated.
        if (isEnterAppDetail) {
            isEnterAppDetail = false;
            showProgressDialog();
            refreshCache();
        }
        super.onResume();
    }
    
    public void refreshCache(){
        // Emptying the list and resetting the label to the bare prefix keeps beans and counts from
        // an earlier scan out of the new one.
        filterApplicationCacheList.clear();
        applicationCacheAdapter.notifyDataSetChanged();
        txtStatisticsInfo.setText(resource.getString(R.string.application_cache_count));
        // A new task object is needed for each refresh because an AsyncTask instance can run only
        // once.
        displayApplicationCacheTask = new DisplayApplicationCacheTask();
        displayApplicationCacheTask.execute(new String[0]);
    }

    private class DisplayApplicationCacheTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            displayApplicationCacheTask();
            return null;
        }
    }

    public void displayApplicationCacheTask() {
        getApplicationCacheTask();
    }

    /**
     * This Handler uses the looper of the thread that constructs the fragment, and handleMessage
     * runs on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_GET_APPLICATION_CACHE_ONE:
                ApplicationCacheBean bean = (ApplicationCacheBean) msg.obj;
                if (bean != null) {
                    filterApplicationCacheList.add(bean);
                    applicationCacheAdapter.notifyDataSetChanged();
                    // The count comes from the list size, so after the third bean arrives the
                    // label reads the prefix followed by "3".
                    statisticsCacheApplicationCount = filterApplicationCacheList.size();
                    txtStatisticsInfo.setText(generateStatisticsInfo());
                }
                break;
            case MSG_GET_APPLICATION_CACHE_SUCCESS:
                // After releasing the dialog, control falls through into default, which only
                // breaks.
                releaseDialog();
            default:
                break;
            }
        }
    };

    public void FilterApplication() {
        // Filtering runs on its own thread, so getApplicationCacheTask and its AsyncTask return as
        // soon as this thread starts.
        Thread thread = new Thread(new FilterRunnable());
        thread.start();
    }

    private class FilterRunnable implements Runnable {

        @Override
        public void run() {
            applicationCacheFilter.filterApplicationCache();
        }
    }

    public void getApplicationCacheTask() {
        List<PackageInfo> packageInfoList = ApplicationUtil.getAllPackage(getActivity());
        // With no valid package list the method returns before the filter thread is started.
        if (!PublicFun.checkListValid(packageInfoList)) {
            return;
        }
        // Cleared first so that repeated scans do not add the same apps twice.
        tempApplicationCacheList.clear();
        for (PackageInfo packageInfo : packageInfoList) {
            ApplicationCacheBean applicationCacheBean = new ApplicationCacheBean();
            // A bean is built for every package but added only when the package is a user
            // application.
            if (ApplicationUtil.isUserApplication(packageInfo.applicationInfo)) {
                applicationCacheBean.applicationName = packageInfo.applicationInfo.loadLabel(
                        packageManager).toString();
                applicationCacheBean.applicationPackageName = packageInfo.packageName;
                tempApplicationCacheList.add(applicationCacheBean);
            }
        }
        applicationCacheFilter.setApplicationCacheList(tempApplicationCacheList);
        FilterApplication();
    }

    public String generateStatisticsInfo() {
        // The label is the fixed prefix string followed by the count, for example the prefix and
        // then "5".
        return new StringBuffer().append(resource.getString(R.string.application_cache_count))
                .append(Integer.toString(statisticsCacheApplicationCount)).toString();
    }

    public void clear() {
        // Only checked beans in the shown list have their cache cleared; unchecked ones are left
        // alone.
        for (ApplicationCacheBean applicationCacheBean : filterApplicationCacheList) {
            if (applicationCacheBean.isChecked) {
                CacheUtil.clearApplicationCache(getActivity(),
                        applicationCacheBean.getApplicationPackageName());
            }
        }
        // The rescan shows the list again after the clearing.
        showProgressDialog();
        refreshCache();
    }
}
