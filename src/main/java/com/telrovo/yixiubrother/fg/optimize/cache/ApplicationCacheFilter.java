package com.telrovo.yixiubrother.fg.optimize.cache;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for each package's cache size through the hidden getPackageSizeInfo and reports through the
 * handler. what 1 carries a bean for a package with cache, and what 2 signals that all callbacks
 * are in (a package whose call failed counts as in).
 */
public class ApplicationCacheFilter {	
	private final AtomicInteger count = new AtomicInteger(0);
	private int total = 0;
	private Context context;
	private List<ApplicationCacheBean> applicationCacheList;
	private Handler handler;
	

	public ApplicationCacheFilter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	public List<ApplicationCacheBean> getApplicationCacheList() {
		return applicationCacheList;
	}

	public void setApplicationCacheList(
			List<ApplicationCacheBean> applicationCacheList) {
		this.applicationCacheList = applicationCacheList;
	}

    public void filterApplicationCache(){
    	// count is reset before any request goes out. total is the number of callbacks expected.
    	count.set(0);
		total = applicationCacheList.size();
    	// An empty list sends 2 at once, since no callback would ever arrive.
    	if(applicationCacheList.size() > 0){
			for (ApplicationCacheBean bean : applicationCacheList) {
				getPacageSize(context, bean);
			}
		}else{
			// 2: scanning finished
			Message msg = handler.obtainMessage();
			msg.what = CacheFragment.MSG_GET_APPLICATION_CACHE_SUCCESS;
			handler.sendMessage(msg);
		}
    }
    
	public void getPacageSize(Context context,
			ApplicationCacheBean applicationCacheBean) {
		String packageName = applicationCacheBean
				.getApplicationPackageName();
		PackageManager pm = context.getPackageManager();

		try {
			// API 16 and lower take (String, observer). Later versions take an extra int, passed
			// here as 0, and from API 24 the method is named getPackageSizeInfoAsUser.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				Method getPackageSizeInfo = pm.getClass()
						.getDeclaredMethod("getPackageSizeInfo",
								String.class, IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pm, packageName,
						new PkgSizeObserver(applicationCacheBean));
			} else {
				Method getPackageSizeInfo = pm.getClass()
						.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo",
								String.class, int.class,
								IPackageStatsObserver.class);
				getPackageSizeInfo.invoke(pm, packageName, 0,
						new PkgSizeObserver(applicationCacheBean));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// No callback comes for this package, so it counts toward completion here.
			if (count.incrementAndGet() >= total) {
				handler.sendEmptyMessage(CacheFragment.MSG_GET_APPLICATION_CACHE_SUCCESS);
			}
		}
	}
   
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {
		private ApplicationCacheBean applicationCacheBean;

		PkgSizeObserver(ApplicationCacheBean applicationCacheBean) {
			this.applicationCacheBean = applicationCacheBean;
		}
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			long cacheSize = pStats.cacheSize;	
			// Packages with zero cache, and callbacks naming another package, post no row but
			// still count toward completion.
			if(cacheSize > 0 ){
				String packageName = pStats.packageName;			
				if(applicationCacheBean.getApplicationPackageName().equalsIgnoreCase(packageName)){
					String size = Formatter.formatFileSize(context,cacheSize);		
					// A fresh bean is posted, so the input list is not modified here. Its
					// isChecked starts false.
					ApplicationCacheBean bean = new ApplicationCacheBean();
					bean.setApplicationName(applicationCacheBean.getApplicationName());
					bean.setApplicationCacheSize(size);
					bean.setApplicationPackageName(packageName);
					
					// 1: one cache result
					Message msg = handler.obtainMessage();
					msg.what = CacheFragment.MSG_GET_APPLICATION_CACHE_ONE;
					msg.obj = bean;
					handler.sendMessage(msg);
				}	
			}
			// Example: with total 3, message 2 goes out after the third callback, whatever the
			// cache sizes. The count is atomic, as callbacks come on several binder threads.
			if(count.incrementAndGet() >= total){
				Message msg = handler.obtainMessage();
				msg.what = CacheFragment.MSG_GET_APPLICATION_CACHE_SUCCESS;
				handler.sendMessage(msg);
			}
		}
	}



}
