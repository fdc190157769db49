/*
 * Builds the left-hand navigation panel. Plain buttons either call methods on the hosting
 * BaseActivity or start sub-activities by action string, and three "more" rows each open a
 * PopupWindow menu. onCreateView inflates the layout and caches the views and Resources.
 * onActivityCreated then wires the listeners and fills each menu's list of PopMenuBean entries
 * before wrapping it in a PopMenuAdapter. Each popup is built lazily by its init method on the
 * first click and placed by its show method, so init must run before show.
 */
package com.telrovo.yixiubrother.fg.main.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.menu.PopMenuAdapter;
import com.telrovo.yixiubrother.common.view.menu.PopMenuBean;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherUtil;

import java.util.ArrayList;
import java.util.List;

public class LeftFragment extends Fragment
{
	private Button btnSystemInfo;
	private Button btnSystemStatus;
	private Button btnApplication;
	private Button btnTask;
	private Button btnCache;
	private Button btnBoot;
	private Button btnNote;
	private LinearLayout layLifeAssisantMore;
	private Button btnFile;
	private LinearLayout commonToolsMore;
	private Button btnSetting;
	private LinearLayout btnSettingMore;

	/**
	 * Cached in onCreateView and read by the list builders and item click handlers, which depend
	 * on onCreateView having run first; the fragment lifecycle calls it before onActivityCreated.
	 */
	private Resources res;

	/**
	 * Created lazily by initLifeAssiantMorePop and reused afterwards; null until the first click
	 * on its row.
	 */
	private PopupWindow lifeAssisantMorePop;
	/**
	 * Menu entries for the life-assistant popup, filled once in onActivityCreated; the adapter
	 * below is built on this list.
	 */
	private List<PopMenuBean> lifeAssistantMorePopMenuList;
	private PopMenuAdapter lifeAssistantMorePopMenuAdapter;

	private PopupWindow commonToolsMorePop;
	private List<PopMenuBean> commonToolsMorePopMenuList;
	private PopMenuAdapter commonToolsMorePopMenuAdapter;

	private PopupWindow settingMorePop;
	private List<PopMenuBean> settingMorePopMenuList;
	private PopMenuAdapter settingMorePopMenuAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root element's layout parameters from the XML are not
		// applied at this point.
		View view = inflater.inflate(R.layout.fragment_left, null);
		btnSystemInfo = (Button) view.findViewById(R.id.btn_system_info);
		btnSystemStatus = (Button) view.findViewById(R.id.btn_system_status);
		btnApplication = (Button) view.findViewById(R.id.btn_application);
		btnTask = (Button) view.findViewById(R.id.btn_task);
		btnCache = (Button) view.findViewById(R.id.btn_cache);
		btnBoot = (Button) view.findViewById(R.id.btn_boot_start);
		btnNote = (Button) view.findViewById(R.id.btn_note);
		layLifeAssisantMore = (LinearLayout) view.findViewById(R.id.layout_lifeassisant_more);
		btnFile = (Button) view.findViewById(R.id.btn_file_brower);
		commonToolsMore = (LinearLayout) view.findViewById(R.id.layout_common_tools_more);
		btnSetting = (Button) view.findViewById(R.id.btn_setting);
		btnSettingMore = (LinearLayout) view.findViewById(R.id.layout_setting_more);
		res = getResources();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Every button handler casts the host to BaseActivity, so clicks only work inside that
		// activity; any other host throws ClassCastException.
		btnSystemInfo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toSystemInfo();
			}
		});

		btnSystemStatus.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toSystemStatus();
			}
		});

		btnApplication.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toApplication();
			}
		});

		btnTask.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toTask();
			}
		});

		btnCache.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toCache();
			}
		});

		btnBoot.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toBoot();
			}
		});

		btnNote.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BaseActivity) getActivity()).toNote();
			}
		});

		// The list is created and filled before the adapter is built on it, so the adapter holds
		// every entry from the start.
		lifeAssistantMorePopMenuList = new ArrayList<PopMenuBean>();
		initlifeAssisantMorePopList();
		lifeAssistantMorePopMenuAdapter = new PopMenuAdapter(getActivity(), lifeAssistantMorePopMenuList);
		layLifeAssisantMore.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				// init must come before show. show reads the popup without a null check, while
				// init creates it on the first click and closes it if it is already showing.
				initLifeAssiantMorePop();
				showLifeAssisantMorePop();
			}
		});

		btnFile.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Starts a sub-activity through YixiubrotherUtil by action string, whereas the
				// menu's file-browser entry calls BaseActivity.toFileBrower.
				YixiubrotherUtil.startYixiubrotherSubActivity(getActivity(), "com.telrovo.yixiubrother.browerFile");
			}
		});

		commonToolsMorePopMenuList = new ArrayList<PopMenuBean>();
		initcommonToolsMorePopList();
		commonToolsMorePopMenuAdapter = new PopMenuAdapter(getActivity(), commonToolsMorePopMenuList);
		commonToolsMore.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				initCommonToolsMorePop();
				showCommonToolsMorePop();
			}
		});

		btnSetting.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				YixiubrotherUtil.startYixiubrotherSubActivity(getActivity(), "com.telrovo.yixiubrother.setting");
			}
		});

		settingMorePopMenuList = new ArrayList<PopMenuBean>();
		initSettingMorePopList();
		settingMorePopMenuAdapter = new PopMenuAdapter(getActivity(), settingMorePopMenuList);
		btnSettingMore.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				initSettingMorePop();
				showSettingMorePop();
			}
		});
	}

	/**
	 * 初始化更多对应的list数据
	 * */
	public void initlifeAssisantMorePopList()
	{
		// This entry gets no action intent; the click handler recognises it by its display name
		// and calls toNote instead of starting an activity.
		PopMenuBean noteBean = new PopMenuBean();
		noteBean.setMenuName(res.getString(R.string.note_manage));
		lifeAssistantMorePopMenuList.add(noteBean);

		PopMenuBean qrcodeBean = new PopMenuBean();
		qrcodeBean.setMenuName(res.getString(R.string.qr_code));
		qrcodeBean.setActionIntent("com.telrovo.yixiubrother.QR_CODE");
		lifeAssistantMorePopMenuList.add(qrcodeBean);

		PopMenuBean flashBean = new PopMenuBean();
		flashBean.setMenuName(res.getString(R.string.flash_light));
		flashBean.setActionIntent("com.telrovo.yixiubrother.FLASH_LIGHT");
		lifeAssistantMorePopMenuList.add(flashBean);

		PopMenuBean compassBean = new PopMenuBean();
		compassBean.setMenuName(res.getString(R.string.compass));
		compassBean.setActionIntent("com.telrovo.yixiubrother.COMPASS");
		lifeAssistantMorePopMenuList.add(compassBean);

		PopMenuBean calculatorBean = new PopMenuBean();
		calculatorBean.setMenuName(res.getString(R.string.calculator));
		calculatorBean.setActionIntent("com.telrovo.yixiubrother.CALCULATOR");
		lifeAssistantMorePopMenuList.add(calculatorBean);
	}

	/**
	 * 初始化生活助手更多弹出菜单
	 * */
	public void initLifeAssiantMorePop()
	{
		// Built only once. Later calls skip straight to the showing check, so the list view,
		// listener and window are created a single time per fragment instance.
		if (lifeAssisantMorePop == null)
		{
			View popView = getActivity().getLayoutInflater().inflate(R.layout.menu_pop_window, null);
			ListView lifeAssisantMoreListView = (ListView) popView.findViewById(R.id.list_pop_menu);
			lifeAssisantMoreListView.setAdapter(lifeAssistantMorePopMenuAdapter);
			lifeAssisantMoreListView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Fetches the bean through the list view's adapter at the clicked position and
					// dismisses the popup before navigating.
					PopMenuBean bean = (PopMenuBean) lifeAssisantMoreListView.getItemAtPosition(position);
					lifeAssisantMorePop.dismiss();
					// Entries are told apart by their localized name, compared ignoring case.
					// Every entry other than note management must carry an action intent for
					// startYixiubrotherSubActivity.
					if (bean.getMenuName().equalsIgnoreCase(res.getString(R.string.note_manage)))
					{
						((BaseActivity) getActivity()).toNote();
					}
					else
					{
						YixiubrotherUtil.startYixiubrotherSubActivity(getActivity(), bean.getActionIntent());
					}
				}
			});
			// Sized to its content. It is focusable so it receives keys such as back, and
			// outside-touchable. PopupWindow handles outside-touch dismissal through its
			// background, so an empty drawable is set.
			lifeAssisantMorePop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lifeAssisantMorePop.setFocusable(true);
			lifeAssisantMorePop.setOutsideTouchable(true);
			lifeAssisantMorePop.setBackgroundDrawable(new BitmapDrawable());
		}
		// Leaves the popup closed on return, so the following show call always takes its display
		// branch.
		if (lifeAssisantMorePop.isShowing())
		{
			lifeAssisantMorePop.dismiss();
		}
	}

	/**
	 * 显示局部view的位置
	 * */
	private void showLifeAssisantMorePop()
	{
		// Toggles the popup: a showing popup is dismissed, otherwise it opens beside the trigger
		// row.
		if (lifeAssisantMorePop.isShowing())
		{
			lifeAssisantMorePop.dismiss();
		}
		else
		{
			// x is the row's width plus 2 pixels from the window's left edge, and y is the row's
			// top on screen. A 200 px wide row whose top is at y 480 puts the popup at (202, 480),
			// just right of a row that starts at the left edge.
			int[] location = new int[2];
			layLifeAssisantMore.getLocationOnScreen(location);
			lifeAssisantMorePop.showAtLocation(layLifeAssisantMore, Gravity.NO_GRAVITY, layLifeAssisantMore.getWidth() + 2, location[1]);
		}
	}

	private void initcommonToolsMorePopList()
	{
		// No action intent here either; the click handler matches this name and calls
		// toFileBrower.
		PopMenuBean fileBrowerBean = new PopMenuBean();
		fileBrowerBean.setMenuName(res.getString(R.string.file_brower));
		commonToolsMorePopMenuList.add(fileBrowerBean);

		PopMenuBean packageManagerBean = new PopMenuBean();
		packageManagerBean.setMenuName(res.getString(R.string.package_manage));
		packageManagerBean.setActionIntent("com.telrovo.yixiubrother.package");
		commonToolsMorePopMenuList.add(packageManagerBean);

		PopMenuBean audioManagerBean = new PopMenuBean();
		audioManagerBean.setMenuName(res.getString(R.string.audio_manager));
		audioManagerBean.setActionIntent("com.telrovo.yixiubrother.audio.list");
		commonToolsMorePopMenuList.add(audioManagerBean);

		PopMenuBean videoManagerBean = new PopMenuBean();
		videoManagerBean.setMenuName(res.getString(R.string.video_manager));
		videoManagerBean.setActionIntent("com.telrovo.yixiubrother.video.list");
		commonToolsMorePopMenuList.add(videoManagerBean);

	}

	public void initCommonToolsMorePop()
	{
		if (commonToolsMorePop == null)
		{
			View popView = getActivity().getLayoutInflater().inflate(R.layout.menu_pop_window, null);
			ListView commonToolsMoreListView = (ListView) popView.findViewById(R.id.list_pop_menu);
			commonToolsMoreListView.setAdapter(commonToolsMorePopMenuAdapter);
			commonToolsMoreListView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					PopMenuBean bean = (PopMenuBean) commonToolsMoreListView.getItemAtPosition(position);
					commonToolsMorePop.dismiss();
					// Matched by localized name ignoring case, as in the life-assistant menu.
					if (bean.getMenuName().equalsIgnoreCase(res.getString(R.string.file_brower)))
					{
						((BaseActivity) getActivity()).toFileBrower();
					}
					else
					{
						YixiubrotherUtil.startYixiubrotherSubActivity(getActivity(), bean.getActionIntent());
					}
				}
			});
			commonToolsMorePop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			commonToolsMorePop.setFocusable(true);
			commonToolsMorePop.setOutsideTouchable(true);
			commonToolsMorePop.setBackgroundDrawable(new BitmapDrawable());
		}
		if (commonToolsMorePop.isShowing())
		{
			commonToolsMorePop.dismiss();
		}
	}

	private void showCommonToolsMorePop()
	{
		if (commonToolsMorePop.isShowing())
		{
			commonToolsMorePop.dismiss();
		}
		else
		{
			int[] location = new int[2];
			commonToolsMore.getLocationOnScreen(location);
			// Same placement rule as the life-assistant popup, anchored to the common-tools row.
			commonToolsMorePop.showAtLocation(commonToolsMore, Gravity.NO_GRAVITY, commonToolsMore.getWidth() + 2, location[1]);
		}
	}

	public void initSettingMorePopList()
	{
		PopMenuBean settingBean = new PopMenuBean();
		settingBean.setMenuName(res.getString(R.string.setting));
		// Carries the same action string the setting button passes to
		// startYixiubrotherSubActivity.
		settingBean.setActionIntent("com.telrovo.yixiubrother.setting");
		settingMorePopMenuList.add(settingBean);

		PopMenuBean helpBean = new PopMenuBean();
		helpBean.setMenuName(res.getString(R.string.help));
		helpBean.setActionIntent("com.telrovo.yixiubrother.help");
		settingMorePopMenuList.add(helpBean);

		PopMenuBean feedbackBean = new PopMenuBean();
		feedbackBean.setMenuName(res.getString(R.string.mail_feedback));
		feedbackBean.setActionIntent("com.telrovo.yixiubrother.mailFeedback");
		settingMorePopMenuList.add(feedbackBean);

		PopMenuBean shareBean = new PopMenuBean();
		shareBean.setMenuName(res.getString(R.string.share_app));
		// ACTION_SEND marks the share entry. The click handler checks for it and calls shareApp
		// instead of passing it to startYixiubrotherSubActivity.
		shareBean.setActionIntent(Intent.ACTION_SEND);
		settingMorePopMenuList.add(shareBean);

		PopMenuBean aboutBean = new PopMenuBean();
		aboutBean.setMenuName(res.getString(R.string.about_us));
		aboutBean.setActionIntent("com.telrovo.yixiubrother.about");
		settingMorePopMenuList.add(aboutBean);
	}

	/**
	 * 初始化设置更多弹出菜单
	 * */
	public void initSettingMorePop()
	{
		if (settingMorePop == null)
		{
			View popView = getActivity().getLayoutInflater().inflate(R.layout.menu_pop_window, null);
			ListView settingMoreListView = (ListView) popView.findViewById(R.id.list_pop_menu);
			settingMoreListView.setAdapter(settingMorePopMenuAdapter);
			settingMoreListView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					PopMenuBean bean = (PopMenuBean) settingMoreListView.getItemAtPosition(position);
					settingMorePop.dismiss();
					// Calling equalsIgnoreCase on the constant means an entry with a null action
					// intent compares false instead of throwing.
					if (Intent.ACTION_SEND.equalsIgnoreCase(bean.getActionIntent()))
					{
						shareApp();
					}
					else
					{
						YixiubrotherUtil.startYixiubrotherSubActivity(getActivity(), bean.getActionIntent());
					}

				}
			});
			settingMorePop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			settingMorePop.setFocusable(true);
			settingMorePop.setOutsideTouchable(true);
			settingMorePop.setBackgroundDrawable(new BitmapDrawable());
		}
		if (settingMorePop.isShowing())
		{
			settingMorePop.dismiss();
		}
	}

	/**
	 * 显示局部view的位置
	 * */
	private void showSettingMorePop()
	{
		if (settingMorePop.isShowing())
		{
			settingMorePop.dismiss();
		}
		else
		{
			// Unlike the other two menus, this one is anchored to the window's bottom-left with x
			// offset equal to the row's width plus 2 pixels and y offset 0. For example, a 200 px
			// wide row puts the popup 202 px in from the left, flush with the bottom.
			settingMorePop.showAtLocation(btnSettingMore, Gravity.BOTTOM | Gravity.LEFT, btnSettingMore.getWidth() + 2, 0);
		}
	}

	/**
	 * 分享app
	 */
	public void shareApp()
	{
		// Plain-text share whose subject and body come from string resources. createChooser,
		// titled with the app name, shows the picker even when a default handler exists.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.share_content));
		startActivity(Intent.createChooser(intent, res.getString(R.string.app_name)));
	}
}
