/*
 * Shows one list row per package with cache: icon, name, cache size text and a checkbox tied to
 * the bean's isChecked flag. setList supplies the beans. getView inflates a row once, stores its
 * views in an ApplicationCacheItem tag and rebinds them on recycle, loading the icon by package
 * name through AsyncIconLoader. The checkbox writes back into the bean, so the selection lives in
 * the list data, not in the views.
 */
package com.telrovo.yixiubrother.fg.optimize.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;
import com.telrovo.yixiubrother.fg.application.widget.ApplicationSizeTextView;
import com.telrovo.yixiubrother.framework.utils.AsyncIconLoader;

import java.util.List;

public class ApplicationCacheAdapter extends YixiubrotherAdapter {
	private Context context;
	private AsyncIconLoader asyncIconLoader;
	/**
	 * Must be set with setList before the adapter is attached; getCount and getItem read it
	 * without a null check.
	 */
	private List<ApplicationCacheBean> applicationCacheList;

	public ApplicationCacheAdapter(Context context) {
		this.context = context;

		asyncIconLoader = new AsyncIconLoader(context);
	}

	public void setList(List<ApplicationCacheBean> applicationCacheList) {
		this.applicationCacheList = applicationCacheList;
	}

	@Override
	public int getCount() {
		return applicationCacheList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return applicationCacheList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is inflated; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			ApplicationCacheItem applicationCacheItem;
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_application_cache, null);
			applicationCacheItem = new ApplicationCacheItem();
			applicationCacheItem.imageApplication = (ImageView) convertView
					.findViewById(R.id.image_cache_application);
			applicationCacheItem.txtApplicationName = (TextView) convertView
					.findViewById(R.id.txt_cache_application);
			applicationCacheItem.txtApplicationCacheSize = (TextView) convertView
					.findViewById(R.id.txt_cache_applicationsize);
			applicationCacheItem.btnIsChecked = (CheckBox) convertView
					.findViewById(R.id.btn_clear_is_checked);
			convertView.setTag(applicationCacheItem);
		}
		// Called for new and recycled rows alike, after the holder is in place.
		super.getView(position, convertView, parent);

		// Both are final, so the listener below can flip this bean and update this checkbox.
		final ApplicationCacheItem applicationCacheItem = (ApplicationCacheItem) convertView
				.getTag();
		final ApplicationCacheBean bean = applicationCacheList.get(position);
		if (bean != null) {
			applicationCacheItem.txtApplicationName.setText(bean.applicationName);
			applicationCacheItem.txtApplicationCacheSize.setText(bean
					.getApplicationCacheSize());
			// Each bind drops the old listener, shows this bean's flag and sets a new listener, so
			// a recycled checkbox only flips the bean it currently shows.
			applicationCacheItem.btnIsChecked.setOnCheckedChangeListener(null);
			applicationCacheItem.btnIsChecked.setChecked(bean.isChecked);
			applicationCacheItem.btnIsChecked
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
							// Each change flips the bean's flag and sets the box to match, so the
							// bean and the box agree after a tap.
							if(bean.isChecked){
								bean.isChecked = false;
								applicationCacheItem.btnIsChecked.setChecked(false);	
							}else{
								bean.isChecked = true;
								applicationCacheItem.btnIsChecked.setChecked(true);	
							}
						}			     
			      });

			// A null drawable from the loader leaves the image view as it was.
			asyncIconLoader.loadIcon(applicationCacheItem.imageApplication,
					bean.getApplicationPackageName(), new AsyncIconLoader.IconCallBack() {
						@Override
						public void iconLoad(ImageView imageView,
								Drawable bitmap) {
							if (bitmap != null) {
								imageView.setImageDrawable(bitmap);
							}
						}
					});

		}

		return convertView;
	}

	/**
	 * Holder for one row's four views, stored in the row's tag.
	 */
	public class ApplicationCacheItem {		
		private ImageView imageApplication;
		private TextView txtApplicationName;
		private TextView txtApplicationCacheSize;
		private CheckBox btnIsChecked;

		public ApplicationCacheItem() {

		}
	}
	
	/**
	 * Holds a package name, its size text and an ApplicationSizeTextView together.
	 */
	public class ApplicationCacheSizeBean {
		public String packageName;
		public String packageSize;
		public ApplicationSizeTextView txtPackageSize;
	}


}
