/*
 * Shows one list row per boot-start package: an icon, the application name and the receiver state
 * text held in a BootApplicationBean. The caller hands in the list with setList, and rows read it
 * by index. getView inflates a row once, keeps its child views in a BootApplicationItem tag and
 * refills them on each recycle, loading the icon by package name through AsyncIconLoader.
 */
package com.telrovo.yixiubrother.fg.optimize.boot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;
import com.telrovo.yixiubrother.framework.utils.AsyncIconLoader;

import java.util.List;

public class BootApplicationAdapter extends YixiubrotherAdapter {
	private Context context;
	private AsyncIconLoader asyncIconLoader;
	/**
	 * Set by setList; getCount and getItem read it without a null check, so setList must come
	 * before the adapter is attached to a list.
	 */
	private List<BootApplicationBean> bootApplicationList;

	public BootApplicationAdapter(Context context) {
		this.context = context;

		asyncIconLoader = new AsyncIconLoader(context);

	}

	public void setList(List<BootApplicationBean> bootApplicationList) {
		this.bootApplicationList = bootApplicationList;
	}

	@Override
	public int getCount() {
		return bootApplicationList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return bootApplicationList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; otherwise the holder stored in
		// its tag is reused, which avoids repeated findViewById calls.
		if (convertView == null) {
			BootApplicationItem bootApplicationItem;
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_boot_application, null);
			super.getView(position, convertView, parent);
			bootApplicationItem = new BootApplicationItem();
			bootApplicationItem.imageApplication = (ImageView) convertView
					.findViewById(R.id.image_boot_application);
			bootApplicationItem.txtApplicationName = (TextView) convertView
					.findViewById(R.id.txt_boot_application);
			bootApplicationItem.txtBootStatus = (TextView) convertView
					.findViewById(R.id.txt_boot_status);		
			convertView.setTag(bootApplicationItem);
		}

		BootApplicationItem bootApplicationItem = (BootApplicationItem) convertView
				.getTag();
		BootApplicationBean bean = bootApplicationList.get(position);
		// A null bean skips binding, and the row is returned as it was inflated or recycled.
		if (bean != null) {
			bootApplicationItem.txtApplicationName.setText(bean
					.getApplicationName());
			// The icon arrives later through the callback; a null drawable leaves the image view
			// unchanged.
			asyncIconLoader.loadIcon(bootApplicationItem.imageApplication,
					bean.getApplicationPackageName(), new AsyncIconLoader.IconCallBack() {
						@Override
						public void iconLoad(ImageView imageView,
								Drawable bitmap) {
							if (bitmap != null) {
								imageView.setImageDrawable(bitmap);
							}
						}
					});
			bootApplicationItem.txtBootStatus.setText(bean.getComponetEnbale());			
		}

		return convertView;
	}

	/**
	 * Holder kept in each row's tag, so the three child views are looked up once per inflated row.
	 */
	public class BootApplicationItem {
		private ImageView imageApplication;
		private TextView txtApplicationName;
		private TextView txtBootStatus;

		public BootApplicationItem() {

		}
	}

}
