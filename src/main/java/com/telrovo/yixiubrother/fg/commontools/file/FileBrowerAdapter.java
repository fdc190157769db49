/*
 * Turns the activity's parallel file and name lists into rows, each showing a folder or file icon
 * and a display name. Both lists are kept by reference and read at the same position, so they must
 * stay the same length. Rows are recycled through a holder stored in the view's tag.
 */
package com.telrovo.yixiubrother.fg.commontools.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;

import java.io.File;
import java.util.List;

/**
 * 文件浏览适配器
 */
public class FileBrowerAdapter extends YixiubrotherAdapter {
	
	/**
	 * 描述：各行对应的文件
	 */
	private List<File> _files;
	
	/**
	 * 描述：各行显示的名称
	 */
	private List<String> _names;
	
	private LayoutInflater _inflater;
	
	/**
	 * 保存调用者的列表本身，列表变化后调用notifyDataSetChanged即可显示
	 */
	public FileBrowerAdapter(Context context, List<File> files, List<String> names) {
		_files = files;
		_names = names;
		_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return _files.size();
	}

	@Override
	public Object getItem(int position) {
		return _files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// YixiubrotherAdapter.getView and the view lookups run only for a freshly inflated row. A
		// recycled row reuses its holder.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.item_file_info, null);
			super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_file_icon);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_file_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon depends on the File itself, so the root and parent shortcut rows also get the
		// folder icon.
		if (_files.get(position).isDirectory()) {
			holder.icon.setImageResource(R.drawable.file_folder);
		} else {
			holder.icon.setImageResource(R.drawable.file_default);
		}
		holder.txtName.setText(_names.get(position));
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView icon;
		private TextView txtName;
	}
}
