/*
 * List adapter that shows audio tracks from a list it shares with its caller, so tracks the caller
 * adds to that list appear after notifyDataSetChanged. getView reuses row views through a
 * ViewHolder kept in the view's tag. It fills each row with the title, a fixed audio icon and the
 * duration formatted by DateUtil.
 */
package com.telrovo.yixiubrother.fg.commontools.audio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;
import com.telrovo.yixiubrother.fg.commontools.audio.model.AudioBean;
import com.telrovo.yixiubrother.framework.utils.DateUtil;

import java.util.List;

/**
 * 音频适配器
 */
public class AudioAdapter extends YixiubrotherAdapter {
	 private List<AudioBean> _audios;
	 private LayoutInflater _inflater;
	 
	 public AudioAdapter(Context context, List<AudioBean> audios)
	    {
	        this._audios = audios;
	        this._inflater = LayoutInflater.from(context);
	    }
	 
	@Override
	public int getCount() {
		// The size is read from the shared list on each call, so the count follows the items the
		// activity appends.
		return _audios.size();
	}

	@Override
	public Object getItem(int position) {
		return _audios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
        private TextView txtTitle;
        private ImageView icon;
        private TextView txtTimeLength;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 
        if (convertView == null)
        {
            convertView = _inflater.inflate(R.layout.item_video_info, null);
            // The base class getView is called only for freshly inflated rows, and its return
            // value is ignored.
            super.getView(position, convertView, parent);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_video_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.txtTimeLength = (TextView) convertView.findViewById(R.id.txt_video_time_len);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups on
            // later calls.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
 
        AudioBean audio = _audios.get(position);
        holder.txtTitle.setText(audio.getTitle());
        holder.icon.setBackgroundResource(R.drawable.audio_file);
        holder.txtTimeLength.setText(DateUtil.toTime((int)audio.getTime()));
 
        return convertView;
	}

}
