package com.telrovo.yixiubrother.fg.commontools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test host for the tools screens: starts them as the app does and reads their lists. */
public class ToolsHost {

	/** Starts the activity that the manifest serves this action with, as the app's menus do. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(String action) throws Exception {
		Intent intent = new Intent(action);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<T> cls = (Class<T>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the system create the service when an app binds it, as the phone would. */
	public static void provideService(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		Service service = Robolectric.buildService(cls, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service.onBind(intent));
	}

	/** Runs the main looper while the app's worker threads go on, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text that view id shows in each row. */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	public static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}
}
