/*
 * Binds a VideoBean list to item_video_info rows showing title, a fixed video icon and duration.
 * The list is kept by reference, so beans that VideoListActivity appends appear after
 * notifyDataSetChanged.
 */
package com.telrovo.yixiubrother.fg.commontools.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;
import com.telrovo.yixiubrother.fg.commontools.video.model.VideoBean;

import java.util.List;

/** 
 * 描述：视频适配器
 */ 
public class VideoAdapter extends YixiubrotherAdapter {
	
	/**
	 * 描述：视频列表
	 */
	private List<VideoBean> _videos;
	
	/**
	 * 描述：界面操作
	 */
	private LayoutInflater _inflater;

	public VideoAdapter(Context context, List<VideoBean> videos) {
		// Stores the caller's list without copying it.
		_videos = videos;
		_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return _videos.size();
	}

	@Override
	public Object getItem(int position) {
		return _videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.item_video_info, null);
			// Only newly inflated rows go through super.getView, and its return value is not used.
			super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_video_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.video_icon);
			holder.txtTimeLength = (TextView) convertView.findViewById(R.id.txt_video_time_len);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VideoBean bean = _videos.get(position);
		holder.txtTitle.setText(bean.getTitle());
		// Every row gets the same video_file drawable as its background.
		holder.icon.setBackgroundResource(R.drawable.video_file);
		holder.txtTimeLength.setText(bean.getDuration());
		return convertView;
	}
	
	/**
	 * Caches the row's three views; it is stored as the tag and reused for recycled rows.
	 */
	private class ViewHolder{
		private TextView txtTitle;
		private ImageView icon;
		private TextView txtTimeLength; 
	}
}
