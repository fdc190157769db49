/*
 * Lists every saved note from the note content provider and lets the user open, delete, create,
 * import or export notes. Each onResume starts an asynchronous query through
 * NoteAsyncQueryHandler; its callback hands the cursor to NoteAdapter and posts a message to
 * mHandler, which switches between the list and the no-record text. Tapping a row opens the editor
 * in edit mode with that row's _id, a long press asks for confirmation and deletes the row, and
 * the title-bar menu forwards import and export to NotePresenter.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.view;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.MyProgressDialog;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteData;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.presenter.NotePresenter;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherUtil;

public class NoteActivity extends YixiubrotherActivity {
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	private Button btnCreateNote;
	private ListView listviewNote;
	private TextView txtNoNote;
	LayoutInflater mLayoutInflater;
	private NoteAdapter noteAdapter;
	private NoteAsyncQueryHandler noteAsyncQueryHandler;
	private Context mContext;
	/**
	 * Posted from onQueryComplete so that mHandler shows the no-record text or the list.
	 */
	private final int MSG_NO_NOTE = 1;
	private final int MSG_HAVE_NOTE = 2;
	private RightTitlePopMenu mRightTitlePopMenu;
	private NotePresenter mNotePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brower_note);
		mContext = this;

		initView();

		mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Created after initView, but the right-button listener set there reads this field and
		// mLayoutInflater only when clicked, by which time both are assigned.
		mRightTitlePopMenu = new RightTitlePopMenu(this);

		myprogressDialog = new MyProgressDialog(this, "正在加载...");
		myprogressDialog.setCancelable(false);
		myprogressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});

		mNotePresenter = new NotePresenter(this);
	}

	public void initView() {
		yixiubrotherTitleBar = (YixiubrotherTitleBar) this
				.findViewById(R.id.lay_brower_file);
		yixiubrotherTitleBar.setTitle(getResources().getString(
				R.string.note_manage));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NoteActivity.this.finish();

			}
		});
		yixiubrotherTitleBar.setRightBtn(R.drawable.img_title_menu_more, "");
		yixiubrotherTitleBar.setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mRightTitlePopMenu.show(yixiubrotherTitleBar, mLayoutInflater);
			}
		});

		btnCreateNote = (Button) findViewById(R.id.btn_create_note);

		listviewNote = (ListView) findViewById(R.id.list_note);
		txtNoNote = (TextView) findViewById(R.id.txt_no_record);
		listviewNote.setVisibility(View.VISIBLE);
		txtNoNote.setVisibility(View.GONE);
		btnCreateNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the editor with no extras, so it starts in create mode.
				YixiubrotherUtil.startYixiubrotherSubActivity(NoteActivity.this, "com.telrovo.yixiubrother.NOTE_CREATE");
				

			}
		});
		
		
		listviewNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Cursor cursor = (Cursor) noteAdapter.getItem(arg2);
				
				// Column 0 of NOTE_PROJECTION is the _id; a null id becomes an empty string so the
				// extra passed on is never null.
				String note_id = cursor.getString(0);
				if(note_id==null)
					note_id = "";
				
				Intent intent = new Intent();
				// CreateNoteActivity.onCreate reads both extras; the true flag makes it load this
				// note now and update it on save.
				intent.putExtra("modify_note", true);
				intent.putExtra("note_id", note_id);
				YixiubrotherUtil.startYixiubrotherSubActivity(intent, NoteActivity.this, "com.telrovo.yixiubrother.NOTE_CREATE");
			}
		});

		listviewNote.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Cursor cursor = (Cursor) noteAdapter.getItem(arg2);
				
				String note_id = cursor.getString(0);
				if(note_id==null)
					note_id = "";
				showDeleNoteDlg(note_id);
				return false;
			}
		});
		
		// The adapter starts with no cursor; the first query from onResume supplies one through
		// changeCursor.
		noteAdapter = new NoteAdapter(this, null);
		listviewNote.setAdapter(noteAdapter);
		noteAsyncQueryHandler = new NoteAsyncQueryHandler(
				getContentResolver());

		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Querying on every resume refreshes the list after returning from the editor, where notes
		// may have been added or changed.
		startQuery();
	}
	
	public void startQuery() {
		
		// Token 0 and the null cookie come back unchanged to onQueryComplete, which does not use
		// them; with no selection or sort order, all rows return in the provider's default order.
		noteAsyncQueryHandler.startQuery(0, null, NoteData.NoteMetaData.CONTENT_URI, NoteData.NOTE_PROJECTION, null, null,
				null);
	}
	
	private final class NoteAsyncQueryHandler extends AsyncQueryHandler {
		
		public NoteAsyncQueryHandler(ContentResolver cr) {
			
			super(cr);
		}
		
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			
			super.onQueryComplete(token, cookie, cursor);
			// Each new result replaces the adapter's cursor; onDestroy later swaps in null to
			// close the last one.
			noteAdapter.changeCursor(cursor);
			// A count of 0 shows the no-record text, any other count shows the list; the switch is
			// done by mHandler rather than here.
			if(cursor.getCount()==0){
				mHandler.sendEmptyMessage(MSG_NO_NOTE);
			}else{
				mHandler.sendEmptyMessage(MSG_HAVE_NOTE);
			}
		}
	}
	

	public void showDeleNoteDlg(String note_id){
		// Copied into a final local so the anonymous OK listener below can capture it.
		final String noteId = note_id;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.dialog_theme));
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dlg_notify, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		TextView info = (TextView) view.findViewById(R.id.txt_notify_message);
		
		info.setText(getResources().getString(R.string.confirm_delete));
		builder.setView(view);
	
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				deleteNote(noteId);
				// The delete call finishes before this requery starts, so the new result no longer
				// contains the removed row.
				startQuery();
			}

		});
		AlertDialog alertDialog = builder.create();
		// Setting the custom view again with zero spacing removes the dialog's default padding
		// around the dlg_notify layout.
		alertDialog.setView(view, 0, 0, 0, 0);
		txtTitle.setText("提示");
		alertDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// Closes the list's last cursor.
		noteAdapter.changeCursor(null);
		super.onDestroy();
	}

	public void deleteNote(String note_id) {
		
		getContentResolver().delete(NoteData.NoteMetaData.CONTENT_URI, " _id =?", new String[] { note_id });
	}

	public void exportNote() {
		
		mNotePresenter.exportNote();
	}

	public void importNote() {
		
		mNotePresenter.importNote();
	}
	
	/**
	 * Created during field initialisation on the thread that builds the activity, so its messages
	 * are handled there and the visibility changes run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NO_NOTE:
				listviewNote.setVisibility(View.GONE);
				txtNoNote.setVisibility(View.VISIBLE);
				break;
			case MSG_HAVE_NOTE:
				listviewNote.setVisibility(View.VISIBLE);
				txtNoNote.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};
}
