/*
 * Turns a list of ApplicationBean rows into a letter-grouped app list and fills in each row's size
 * later. getView binds name, version, permissions, icon and the batch-uninstall checkbox, then
 * asks PackageManager, through a hidden method found by reflection, for the package's storage
 * stats. A PkgSizeObserver totals those stats, with or without cache as SettingData says, and
 * posts the text to the handler, which writes it only if the view still shows that package.
 * checkedPackageList holds the packages picked for batch uninstall.
 */
package com.telrovo.yixiubrother.fg.application;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;
import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.fg.application.widget.ApplicationSizeTextView;
import com.telrovo.yixiubrother.fg.application.widget.RightLetters;
import com.telrovo.yixiubrother.framework.utils.AsyncIconLoader;
import com.telrovo.yixiubrother.framework.utils.PublicFun;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * @Description: 应用程序界面适配器 
 */
public class ApplicationAdapter extends YixiubrotherAdapter implements SectionIndexer {
	/**
	 * Must be set through setList before the adapter is used; getCount, getItem and getView read
	 * it without a null check.
	 */
	private List<ApplicationBean> applicationList;
	private Context context;
	private AsyncIconLoader asyncIconLoader;
	
	/**
	 * These are static, so all observers share them. Each callback overwrites them before
	 * computing its own total, holding the class lock so that callbacks take turns.
	 */
	private static long cachesize = 0;//缓存大小
	private static long datasize = 0;//数据大小
	private static long codesize = 0;//应用程序大小
	private static long totalsize = 0;//总大小
	/**
	 * Read on each bind: a checkbox shows only when this is true and the row is not a system app,
	 * and a change appears once the rows are bound again.
	 */
	public boolean isPatchUninstallModel = false; //是否是批量卸载模式
	/**
	 * Package names ticked for batch uninstall; being a set, each package appears at most once,
	 * and getView checks each row's box from it.
	 */
	public HashSet<String> checkedPackageList ;
	
	private static final int MSG_UPDATE_PACKAG = 0; 
	/**
	 * Built with the no-argument constructor, the handler runs on the looper of the thread that
	 * creates the adapter, so size results from binder threads are applied there.
	 */
	private Handler handler = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
	            case MSG_UPDATE_PACKAG:
	            	// These bundle keys must match the ones written in
	            	// PkgSizeObserver.onGetStatsCompleted.
	            	String size = msg.getData().getString("PackageSize");
	            	ApplicationSizeTextView packageSizeView = (ApplicationSizeTextView) msg.getData().getSerializable("TxtPackageSize");
	            	if(packageSizeView!=null){
	            		// A late result leaves a view that was reused for another package.
	            		if(msg.getData().getString("PackageName").equals(packageSizeView.getTag()))
	            		packageSizeView.setText(size);
			            break;
	            	}else{
	            		packageSizeView.setText("waiting中...");
			            break;
	            	}
            }
        }
 
    };
    
	public ApplicationAdapter(Context context) {
		this.context = context;
		asyncIconLoader = new AsyncIconLoader(context);
		checkedPackageList = new HashSet<String>();
		checkedPackageList.clear();
	}
	
	public void setList(List<ApplicationBean> applicationList) {
		this.applicationList = applicationList;
	}

	@Override
	public int getCount() {
		return applicationList.size();
	}

	@Override
	public Object getItem(int position) {
		return applicationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ApplicationItem applicationItem;
		// A new row inflates the layout and caches its child views in an ApplicationItem tag; a
		// recycled row reuses that tag, so each lookup happens once per row view.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_user_application, null);
			super.getView(position, view, parent);
			applicationItem = new ApplicationItem();
			applicationItem.txtTitle = (TextView)view.findViewById(R.id.txt_title);
			applicationItem.imageApplication = (ImageView)view.findViewById(R.id.image_user_application);
			applicationItem.txtApplicationName = (TextView)view.findViewById(R.id.txt_user_application_name);
			applicationItem.txtApplicationVersionName = (TextView)view.findViewById(R.id.txt_user_application_version);
			applicationItem.txtApplicationVersionSize = (ApplicationSizeTextView)view.findViewById(R.id.txt_user_application_size);
			applicationItem.txtApplicationVersionpermission = (TextView)view.findViewById(R.id.txt_user_application_permission);
			applicationItem.btnIsChecked = (CheckBox)view.findViewById(R.id.btn_uninstall_is_checked);
			view.setTag(applicationItem);
		} else {
			applicationItem = (ApplicationItem) view.getTag();
			super.getView(position, view, parent);
		}
		ApplicationBean bean = applicationList.get(position);
		applicationItem.btnIsChecked.setTag(bean.applicationPackageName);
		if (bean != null) {
			if (bean.isDisplayFirstLetter) {
				applicationItem.txtTitle.setVisibility(View.VISIBLE);
				applicationItem.txtTitle.setText(bean.firstLetter);
			} else {
				applicationItem.txtTitle.setVisibility(View.GONE);
			}
			applicationItem.txtApplicationName.setText(bean.applicationName);
			applicationItem.txtApplicationVersionName.setText(bean.applicationVersionName);
			// The stored size shows first as a placeholder, and the tag records which package this
			// view now shows before the size request starts.
			applicationItem.txtApplicationVersionSize.setText(bean.applicationVersionSize);
			applicationItem.txtApplicationVersionSize.setTag(bean.applicationPackageName);
			getPacageSize(applicationItem.txtApplicationVersionSize,context,bean.applicationPackageName);
			// 显示权限
			if(PublicFun.checkStringValid(bean.applicationPermission)){
				applicationItem.txtApplicationVersionpermission.setText(bean.applicationPermission);	
			}else{
				applicationItem.txtApplicationVersionpermission.setText("暂无");
			}
			// Checkbox state is set on every bind because rows are recycled: a system app never
			// shows one, and a user app shows one only in batch mode, checked if its package is in
			// checkedPackageList.
			if(bean.isSystem){
				applicationItem.btnIsChecked.setVisibility(View.GONE);
			}else{
				if(!isPatchUninstallModel){
					applicationItem.btnIsChecked.setVisibility(View.GONE);
				}else{
					YixiubrotherLog.d("bean.applicationPackageName" + bean.applicationPackageName);
					applicationItem.btnIsChecked.setVisibility(View.VISIBLE);	
					if(checkedPackageList.contains(bean.applicationPackageName)){
						YixiubrotherLog.d("bean.isChecked");
						applicationItem.btnIsChecked.setChecked(true);
					}else{
						YixiubrotherLog.d("bean.isChecked false");
						applicationItem.btnIsChecked.setChecked(false);
					}
				}
			}
			// A null drawable from the loader leaves the image view as it is.
			asyncIconLoader.loadIcon(applicationItem.imageApplication, bean.applicationPackageName,new AsyncIconLoader.IconCallBack() {
						
						@Override
						public void iconLoad(ImageView imageView, Drawable bitmap) {
							if (bitmap != null) {
								imageView.setImageDrawable(bitmap);
							}
						}
					});
		}
		return view;
	}
	
    /**
     * 获取指定包名的包的大小
     *
     * @param txtPackageSize 显示大小的控件
     * @param context
     * @param packageName 指定包名
     */
    public void getPacageSize(ApplicationSizeTextView txtPackageSize,Context context,String packageName){
        PackageManager pm = context.getPackageManager();//得到pm对象
        // getDeclaredMethod searches only methods declared by the runtime class of pm, not
        // inherited ones; each call creates a new PkgSizeObserver that carries the view and
        // package name to the callback.
        try {
            //通过反射机制获得该隐藏函数
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            	//API 16及以下
            	Method getPackageSizeInfo = pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
    	        //调用该函数，并且给其分配参数 ，待调用流程完成后会回调PkgSizeObserver类的函数
            	getPackageSizeInfo.invoke(pm, packageName, new PkgSizeObserver(txtPackageSize,packageName));
			}else{
            	//API 17及以上（API 24起名为getPackageSizeInfoAsUser）
            	Method getPackageSizeInfo = pm.getClass().getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
    	        //调用该函数，并且给其分配参数 ，待调用流程完成后会回调PkgSizeObserver类的函数
            	getPackageSizeInfo.invoke(pm, packageName,0, new PkgSizeObserver(txtPackageSize,packageName));
			}
        } catch (Exception ex) {
            // Any failure, such as the method not existing on this platform, is caught and printed
            // here, and the row keeps its placeholder size.
            ex.printStackTrace();
        }
    }
    
	public class PackageSizeBean{
		public String packageName;
		public String packageSize;
		public ApplicationSizeTextView txtPackageSize ;
	}
	
	
    /**
     * Receives one package's stats on a binder thread and keeps the target view and package name
     * so the handler can check the view still shows that package.
     */
    public class PkgSizeObserver extends IPackageStatsObserver.Stub{
    	private String packageName = "";
    	private ApplicationSizeTextView txtPackageSize ;
        
        
        PkgSizeObserver(ApplicationSizeTextView txtPackageSize,String packageName){
        	this.txtPackageSize = txtPackageSize;
            this.packageName = packageName;
       
        }
        /***
         * 回调函数，
         * @param pStats,返回数据封装在PackageStats对象中
         * @param succeeded 代表回调成功
         */
    	@Override
    	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
    			throws RemoteException {
             
            // Example: cache 1 MB, data 2 MB and code 5 MB give a total of 8 MB when SettingData
            // counts cache and 7 MB when it does not; Formatter.formatFileSize turns the total
            // into text before it goes to the handler.
            synchronized (ApplicationAdapter.class) {
            cachesize = pStats.cacheSize; //缓存大小
            datasize = pStats.dataSize; //数据大小
            codesize = pStats.codeSize; //应用程序大小
            if(SettingData.getInstance(context).getIsContainCache()){
             totalsize = cachesize + datasize + codesize;
            }else{
             totalsize = datasize + codesize;
            }
            String size = Formatter.formatFileSize(context, totalsize);
            
            // obtainMessage takes a pooled Message already aimed at this handler.
            Message msg = handler.obtainMessage(); 
            msg.what = MSG_UPDATE_PACKAG;
            Bundle bundle = new Bundle();
            bundle.putString("PackageSize", size);
            bundle.putSerializable("TxtPackageSize", txtPackageSize);
            bundle.putString("PackageName", packageName);
            msg.setData(bundle);
			handler.sendMessage(msg);
            }
    	}
    }
	
	/**
	 * Holder for one row's child views, stored by getView as the row view's tag.
	 */
	public class ApplicationItem {
		public TextView txtTitle;//首字母
		public ImageView imageApplication;// 应用图标
		public TextView txtApplicationName;// 应用名称
		public TextView txtApplicationVersionName;// 应用版本名
		public ApplicationSizeTextView txtApplicationVersionSize;// 应用大小
		public TextView txtApplicationVersionpermission;// 应用权限
		public CheckBox btnIsChecked;// 是否选中
	}

	@Override
	public int getPositionForSection(int section) {
		// section indexes RightLetters.lettersArray. This returns the first row whose upper-cased
		// letter is at or after that letter there ("#" last), assuming rows sorted by firstLetter. E.g.
		// rows A,B,D with section "C" give the index of D. It returns -1 when no row qualifies.
		for (int i = 0; i < getCount(); i++) {
			String sortStr =  applicationList.get(i).firstLetter;
			if (Arrays.asList(RightLetters.lettersArray).indexOf(sortStr.toUpperCase()) >= section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the numeric char code of the first character of firstLetter, e.g. 65 for "A"; an
		// empty firstLetter throws.
		return applicationList.get(position).firstLetter.charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/*
	 *  判断首字母是否大写字母 如果是，返回该字母 如果不是，返回#
	 */
	private String getAlpha(String str) {
		// Example: " wechat" trims to "wechat" and gives "W"; a name starting with a digit or a
		// Chinese character gives "#"; a blank string throws, since substring needs at least one
		// character.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	/*
	 * 	   全选
	 */
	public void setSelectAll(){
		// Adds every row's package, system apps included, so the set can hold packages whose
		// checkbox is hidden; the second loop only logs the result.
		for(ApplicationBean bean:applicationList){
        	if(!checkedPackageList.contains(bean.applicationPackageName)){
        		YixiubrotherLog.d("setSelectAll add "+ bean.applicationPackageName);
        		checkedPackageList.add(bean.applicationPackageName);
        	}
        }
		
		for(String str:checkedPackageList){
			YixiubrotherLog.d("checkedPackageList  "+ str);
		}
	}
	
	/**
	 * Clears every pick; rows show unchecked once they are bound again.
	 */
	public void cancelSelectAll(){
		checkedPackageList.clear();
	}
}
