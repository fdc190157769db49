/*
 * Lets the user write a new note or edit an existing one, stored through the note content provider
 * at NoteData.NoteMetaData.CONTENT_URI. onCreate reads the "modify_note" flag and the "note_id"
 * extra; in edit mode it loads that row's content into the text box through startQuery. onNoteSave
 * then inserts a new row or updates the row whose _id was passed in, and closes the screen.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteData;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;
import com.telrovo.yixiubrother.framework.utils.PublicFun;

//日记新建，修改界面
public class CreateNoteActivity extends YixiubrotherActivity{
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	private EditText txtNoteContent;
	private Context mContext;
	private final int MSG_GET_NOTE_SUCCESS = 1; 
	
	/**
	 * Set only from the "modify_note" extra; it decides whether startQuery runs in onCreate and
	 * whether onNoteSave inserts or updates.
	 */
	private boolean mIsModifyModel = false;
	/**
	 * Replaced in onCreate by the "note_id" extra, so it is null when the screen is opened without
	 * that extra, as in create mode.
	 */
	private String mStrNoteId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_note);
		mContext = this;
		
		mIsModifyModel = this.getIntent().getBooleanExtra("modify_note", false);
		mStrNoteId = this.getIntent().getStringExtra("note_id");
		yixiubrotherTitleBar = (YixiubrotherTitleBar) this
				.findViewById(R.id.lay_about_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(
				R.string.note_create));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CreateNoteActivity.this.finish();
			}
		});
		txtNoteContent = (EditText) findViewById(R.id.txt_create_note_content);
		
		if(mIsModifyModel){//修改
			yixiubrotherTitleBar.setTitle("修改日记");
			// The query runs synchronously inside onCreate, so the box already holds the saved
			// text before the user can edit it.
			startQuery(mStrNoteId);
		}
		
	}
	
	public void startQuery(String _id) {

		Cursor cursor = mContext.getContentResolver().query(NoteData.NoteMetaData.CONTENT_URI, 
				NoteData.NOTE_PROJECTION,
				"_id =? ",
				new String[] { _id }, null);
		if (cursor != null) {
			try {
				// Only the first matching row is used, and index 4 is the content column of
				// NOTE_PROJECTION, the same index NoteAdapter reads; if no row matches, the box
				// stays empty.
				if (cursor.moveToFirst()) {
					String note_id = cursor.getString(0);
					String content = cursor.getString(4);
					
					txtNoteContent.setText(content);
				}

			} finally {
				cursor.close();
			}
		}
	}

	
	
	public void onNoteSave(View view) {
		String strContent = txtNoteContent.getText().toString();
		

		// An empty box shows a toast and returns before finish, so the user stays on this screen
		// to keep writing.
		if(TextUtils.isEmpty(strContent)){
			AndroidUtil.showToast(mContext, "还没写日记呢。。");
			return;
		}else{
			
			ContentValues values = new ContentValues();
			if(!mIsModifyModel){
				// New notes get the formatted current time plus a fixed place and weather; the
				// edit branch writes only content, so those columns keep their first saved values.
				long date = System.currentTimeMillis();//时间戳
				
				String strDate = PublicFun.formatTimeStamp(mContext, date);
				
				values.put("date", strDate);
				values.put("place", "beijing");
				values.put("weather", "晴");
				values.put("content", strContent);
				

				mContext.getContentResolver().insert(NoteData.NoteMetaData.CONTENT_URI, values);
			}else{
				values.put("content", strContent);
				// Only the content column of the row whose _id equals mStrNoteId is rewritten.
				mContext.getContentResolver().update(NoteData.NoteMetaData.CONTENT_URI, values ," _id =?",  new String[] { mStrNoteId });
			}
			AndroidUtil.showToast(mContext, "日记保存到日记本了。。");
		}
		
		// Reached only after a save, because the empty case returns above; NoteActivity requeries
		// in onResume when this screen closes, so the list shows the change.
		this.finish();
	}
	
	public void onNoteCancel(View view){
		this.finish();
		return ;
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}

	};

}
