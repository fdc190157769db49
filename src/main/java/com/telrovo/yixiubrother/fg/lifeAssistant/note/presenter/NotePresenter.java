/*
 * Exports notes from the database to a text file and imports them back, each on a background
 * thread. Export appends every note as one JSON line to note.txt under logPath. Import reads that
 * file line by line, inserts notes the database does not report as existing, then empties the
 * directory. Both show the activity's progress dialog first and post a message to mHandler at the
 * end, which closes the dialog and, after an import, re-queries the list.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telrovo.yixiubrother.YixiubrotherApplication;
import com.telrovo.yixiubrother.common.DB.YixiubrotherDb;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteBean;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.view.NoteActivity;
import com.telrovo.yixiubrother.framework.utils.GsonUtil;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class NotePresenter {


	private NoteActivity mActivity;
	/**
	 * Static, so once init has set it the path is shared by all presenters; empty means not yet
	 * computed.
	 */
	private static String logPath="";
	private final int MSG_EXPORT_NOTE = 3;
	private final int MSG_IMPORT_NOTE = 4;
	public NotePresenter(NoteActivity activity) {
		mActivity = activity;
	}
	
	public void exportNote(){
		mActivity.showProgressDialog();
		// The export runs on its own thread, so the dialog shows while it works; mHandler reports
		// the end on the main thread.
		new Thread(new Runnable() 
		{
		@Override
		public void run()
		{
			List<NoteBean> noteList = YixiubrotherDb.getInstance(mActivity.getApplicationContext()).queryNoteTable();
			// With no notes nothing is written, but the done message is still sent.
			if(noteList.size()>0){
				
				for(NoteBean bean : noteList){
					// One JSON object per line, the format importNote parses back one line at a
					// time.
					String str = GsonUtil.GsonString(bean);
			        if(TextUtils.isEmpty(logPath))
			        {
			        	init(YixiubrotherApplication.getInstance().getApplicationContext());
			        }            
			        File file = new File(logPath);
			        if (!file.exists()) {
			            file.mkdirs();
			        }
			        
			        // Appending means each export adds to what earlier exports left, until an
			        // import clears the directory.
			        try (FileOutputStream fos = new FileOutputStream(logPath+"/note.txt", true))// 参数true表示在文件的末端追加文件
			        {
			            OutputStreamWriter bw = new OutputStreamWriter(fos);
			            bw.write(str + "\n");
			            YixiubrotherLog.debug("exportNote"+str);
			            // Closing the writer flushes the buffered text before the try block closes
			            // the stream.
			            bw.close();
			        }
			        catch (IOException e)
			        {
			            e.printStackTrace();
			        }
				}
			} //end if size
			
			mHandler.sendEmptyMessage(MSG_EXPORT_NOTE);
		}
	}).start();
		
	}
	
	public void importNote(){
		YixiubrotherLog.debug("importNote");
		mActivity.showProgressDialog();
		new Thread(new Runnable() 
		{
		@Override
		public void run()
		{
	        if(TextUtils.isEmpty(logPath))
	        {
	        	init(YixiubrotherApplication.getInstance().getApplicationContext());
	        }            
	        File file = new File(logPath);
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        
			// A missing note.txt throws here, which skips both the import and the cleanup, yet the
			// done message below still goes out.
			try (InputStream is = new FileInputStream(logPath+"/note.txt")) {
				int line = 1;
				// 一次读一行
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					YixiubrotherLog.debug("importNote" + tempString);
					NoteBean noteBean = GsonUtil.GsonToBean(tempString,NoteBean.class);
					// Lines for which isExist(id, content) is true are skipped; the rest are
					// inserted.
					if(!YixiubrotherDb.getInstance(mActivity.getApplicationContext()).isExist(noteBean.id, noteBean.content)){
						YixiubrotherDb.getInstance(mActivity.getApplicationContext()).insertNoteTable(noteBean);
					}
					line++;
				}
				is.close();
				// Only a complete import clears the export directory; after an error the file stays.
				delete(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	        mHandler.sendEmptyMessage(MSG_IMPORT_NOTE);
		}
	}).start();
		
		
	}
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Messages that arrive after the activity began finishing are dropped, so no dialog or
			// query touches it.
			if (mActivity.isFinishing())
			{
				return;
			}
			switch (msg.what)
			{
				case MSG_EXPORT_NOTE:
					mActivity.releaseDialog();
					break;
				case MSG_IMPORT_NOTE:
					mActivity.releaseDialog();
					// Re-queries so the list shows the imported notes.
					mActivity.startQuery();
					
					break;
				default:
					break;		
			}
		};
	};
	
    public void init(Context context)
    {
		// Uses the external storage root when it is mounted, else the app's internal files dir;
		// the package name is appended either way, giving <root>/<package name>.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			logPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		else
		{
			logPath=context.getFilesDir().getPath();
		}
		logPath = logPath+"/"+context.getPackageName();
        YixiubrotherLog.debug("logPath" + logPath);
    }
    
    public void delete(File file)
    {
		try
		{
			if (file.isFile())
			{
				file.delete();
				return;
			}	
			
			// For a directory only its direct entries are deleted and the directory itself
			// remains; a subdirectory that is not empty stays too.
			if (file.isDirectory())
			{
				File f[] = file.listFiles();
				for (File lfile : f)
					lfile.delete();
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
}
