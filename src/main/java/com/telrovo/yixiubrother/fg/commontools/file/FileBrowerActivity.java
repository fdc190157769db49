/*
 * Browses external storage one folder at a time, showing the current path above a list of that
 * folder's entries. browseTo refills two parallel lists shared with the adapter, the files and
 * their display names at the same positions, and then refreshes the list. A tap on a row either
 * opens that folder through browseTo or passes the file to openFile, which looks for an app that
 * can view it by its MIME type.
 */
package com.telrovo.yixiubrother.fg.commontools.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 文件浏览界面
 */
public class FileBrowerActivity extends YixiubrotherActivity {
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	private TextView txtCurrentPath;
	private ListView fileListView;
	private FileBrowerAdapter fileBrowerAdapter;
	
	/**
	 * 描述：存储卡根目录
	 */
	private File rootDir;
	
	/**
	 * 描述：列表各行对应的文件及显示的名称
	 */
	private List<File> fileList = new ArrayList<File>();
	private List<String> nameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_file_brower);
		// initView has to run first because browseTo writes to txtCurrentPath and the adapter.
		initView();
		// rootDir must be set before browseTo runs, because browseTo compares each folder with it
		// to decide whether to add the shortcut rows.
		rootDir = Environment.getExternalStorageDirectory();
		browseTo(rootDir);
	}

	public void initView() {
		yixiubrotherTitleBar = (YixiubrotherTitleBar) findViewById(R.id.lay_file_brower_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(R.string.file_brower));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		txtCurrentPath = (TextView) findViewById(R.id.txt_file_current_path);
		fileListView = (ListView) findViewById(R.id.list_file);
		// The adapter holds these same list objects, so browseTo only clears and refills them and
		// then calls notifyDataSetChanged.
		fileBrowerAdapter = new FileBrowerAdapter(this, fileList, nameList);
		fileListView.setAdapter(fileBrowerAdapter);
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position indexes fileList directly, so the root and parent rows open
				// like any other folder.
				File file = fileList.get(arg2);
				if (file.isDirectory()) {
					browseTo(file);
				} else {
					openFile(file);
				}
			}
		});
	}

	/**
	 * 方法功能描述：显示文件夹的内容；不在根目录时前两行为根目录和上一级
	 * @param dir 要显示的文件夹
	 */
	private void browseTo(File dir) {
		txtCurrentPath.setText(dir.getAbsolutePath());
		fileList.clear();
		nameList.clear();
		// File.equals compares paths, so only the exact root path skips the two shortcut rows.
		if (!dir.equals(rootDir)) {
			fileList.add(rootDir);
			nameList.add(getString(R.string.file_root));
			fileList.add(dir.getParentFile());
			nameList.add(getString(R.string.file_parent));
		}
		File[] files = dir.listFiles();
		// listFiles gives null when the folder can't be listed. The list then holds only the
		// shortcut rows.
		if (files != null) {
			// 文件夹在前，再按名称排序
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					// A folder sorts before any file. Two entries of the same kind compare by name
					// ignoring case, so "apple" lists before "Banana" even though plain string
					// order puts 'B' before 'a'.
					if (lhs.isDirectory() != rhs.isDirectory()) {
						return lhs.isDirectory() ? -1 : 1;
					}
					return lhs.getName().compareToIgnoreCase(rhs.getName());
				}
			});
			for (File file : files) {
				fileList.add(file);
				nameList.add(file.getName());
			}
		}
		fileBrowerAdapter.notifyDataSetChanged();
	}

	/**
	 * 方法功能描述：按文件的MIME类型打开文件，没有程序可以打开时提示
	 * @param file 要打开的文件
	 */
	private void openFile(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The extension is the text after the last dot, lower-cased, so "Photo.JPG" gives "jpg". A
		// name with no dot gets an empty extension.
		String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (mimeType != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), mimeType);
			// resolveActivity checks that some app handles the intent before startActivity is
			// called. If no app does, the code falls through to the toast, the same as for an
			// unknown type.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
				return;
			}
		}
		AndroidUtil.showToast(this, getString(R.string.file_cannotopen));
	}
}
