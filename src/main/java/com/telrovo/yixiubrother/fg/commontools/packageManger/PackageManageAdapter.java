/*
 * Binds PackageBean entries to item_package_info rows showing path, label and version, plus a
 * checkbox kept in step with each bean's isChecked flag. It holds the caller's list by reference,
 * so changes made by PackageManageActivity appear after notifyDataSetChanged. setList must run
 * before the ListView asks for getCount, since the list starts null.
 */
package com.telrovo.yixiubrother.fg.commontools.packageManger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;

import java.util.List;

/**
 * 安装包管理适配器
 *
 */
public class PackageManageAdapter extends YixiubrotherAdapter{
	/**
	 *描述:显示安装包的列表 
	 */
	private List<PackageBean> _packageList;
	
	/**
	 *描述：布局加载器
	 */
	private LayoutInflater _inflater;
	
	/**
	 * The context is used only to get the inflater.
	 */
	public PackageManageAdapter(Context context) {
		_inflater = LayoutInflater.from(context); 
	}
	
	/**
	 * 方法功能描述：设置安装包列表
	 * @param files 安装包列表
	 */
	public void setList(List<PackageBean> files) {
		// Keeps the reference without copying; later additions and removals by the caller are seen
		// here.
		_packageList = files;
	}
	
	@Override
	public int getCount() {
		return _packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return _packageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when earlier entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.item_package_info, null);
			// Only newly inflated rows go through super.getView, and its return value is not used.
			super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.txtPathName = (TextView) convertView.findViewById(R.id.package_name);
			holder.txtApplicationName = (TextView) convertView.findViewById(R.id.application_name);
			holder.txtApplicationVersionName = (TextView) convertView.findViewById(R.id.txt_application_version);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.btn_del_is_checked);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PackageBean bean = _packageList.get(position);
		// The listener is cleared before setChecked so that a recycled row's old listener, bound
		// to a different bean, does not fire and flip that bean.
		holder.checkBox.setOnCheckedChangeListener(null);
		// A null bean shows as unchecked and gets no listener or text.
		holder.checkBox.setChecked(bean != null && bean.isChecked);
		
		if (bean != null) {
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Flips the bean, then sets the box to the new value. Example: the box goes
					// from off to on, the bean flips from false to true, and setChecked(true)
					// matches the box, so CompoundButton does not fire the listener again.
					if(bean.isChecked){
						bean.isChecked = false;
					
						holder.checkBox.setChecked(false);
					}else{
						bean.isChecked = true;
						holder.checkBox.setChecked(true);
					}
					
				}
			});
			holder.txtPathName.setText(bean.path);
			holder.txtApplicationName.setText(bean.applicationName);
			holder.txtApplicationVersionName.setText(bean.applicationVersionName);
		}
		return convertView;
	}

	/**
	 * Caches the row's view lookups; it is stored as the row's tag and reused when the row is
	 * recycled.
	 */
	public class ViewHolder {
		
		private TextView txtPathname;
		private ImageView icon;
		private TextView txtPathName;
		private TextView txtApplicationName;
		private TextView txtApplicationVersionName;
		private CheckBox checkBox;
	}


}
