/*
 * Tests of the diary screens over the notes content provider. Notes are seeded and read back
 * directly through the ContentResolver. The list and editor activities are launched by action, and
 * the editor from the intent the list records. Export and import are started from the title bar's
 * popup menu and show a progress dialog, and the tests wait for it to close. freshStatics resets
 * two statics first. The cases cover writing, modifying, confirmed deletion, an export and import
 * round trip without duplicates, export not blocking the main thread, a bad import line, sort
 * order, and a deletion made outside the screen.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;
import com.telrovo.yixiubrother.common.DB.YixiubrotherDb;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteBean;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteData;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.presenter.NotePresenter;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.view.CreateNoteActivity;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.view.NoteActivity;
import com.telrovo.yixiubrother.framework.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telrovo.yixiubrother.TestHost.clickRow;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.row;
import static com.telrovo.yixiubrother.TestHost.setup;
import static com.telrovo.yixiubrother.TestHost.text;
import static com.telrovo.yixiubrother.TestHost.texts;
import static com.telrovo.yixiubrother.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeNoteTest {
	/**
	 * The application context is used for all provider access and for the presenter's init.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStatics() {
		// both outlive a test: the helper keeps the last test's context, the path its folders
		YixiubrotherDb.freeInstance();
		ReflectionHelpers.setStaticField(NotePresenter.class, "logPath", "");
	}

	private void addNote(String date, String place, String weather, String content) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("place", place);
		values.put("weather", weather);
		values.put("content", content);
		// The keys must be the provider's column names: date, place, weather, content.
		app.getContentResolver().insert(NoteData.NoteMetaData.CONTENT_URI, values);
	}

	/** Rows of the provider as date|place|weather|content. */
	private List<String> notes() {
		List<String> rows = new ArrayList<String>();
		// Columns 1 to 4 of NOTE_PROJECTION are read. Column 0 is not used here.
		Cursor c = app.getContentResolver().query(NoteData.NoteMetaData.CONTENT_URI, NoteData.NOTE_PROJECTION, null, null, null);
		while (c.moveToNext()) {
			rows.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
		}
		// Closing the cursor here keeps its rows from staying open into the next query.
		c.close();
		return rows;
	}

	private static ActivityController<NoteActivity> openNotes() throws Exception {
		return setup(new Intent("com.telrovo.yixiubrother.NOTE_BROWER"), PackageManager.MATCH_DEFAULT_ONLY);
	}

	/** Taps the title bar's menu, then its item (export or import); the progress dialog shows. */
	private static void menuItem(NoteActivity list, int item) {
		// The right title-bar button opens a popup window, which the application shadow records as
		// its latest.
		list.findViewById(R.id.btn_custom_right).performClick();
		shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** Waits until the export or import is done and has closed its progress dialog. */
	private static void waitForDialogClosed() throws InterruptedException {
		// The latest dialog is the progress dialog that the menu item opened.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The note file that export writes and import reads. */
	private File noteFile(NoteActivity list) {
		// init fills the static logPath as a side effect. It is then read by reflection.
		new NotePresenter(list).init(app);
		return new File((String) ReflectionHelpers.getStaticField(NotePresenter.class, "logPath"), "note.txt");
	}

	private static void clickText(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects views whose text contains the label and clicks the first. An empty result
		// throws IndexOutOfBoundsException.
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void writeRefusesEmptyTextAndSavedNoteShowsInList() throws Exception {
		ActivityController<NoteActivity> notes = openNotes();
		NoteActivity list = notes.get();
		// With no notes, the no-record text shows and the list is gone.
		assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_record).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.list_note).getVisibility());

		clickText(list.getWindow().getDecorView(), "写日记");
		// The list is paused while the editor is in front, as on a phone. The resume below makes
		// it reload.
		notes.pause();
		CreateNoteActivity editor = TestHost.<CreateNoteActivity>setup(shadowOf(list).getNextStartedActivity(),
				PackageManager.MATCH_DEFAULT_ONLY).get();
		View editorRoot = editor.getWindow().getDecorView();
		clickText(editorRoot, "保存");
		// An empty note is refused with a toast, the editor stays open, and nothing is stored.
		assertEquals("还没写日记呢。。", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertTrue(notes().isEmpty());

		((EditText) editor.findViewById(R.id.txt_create_note_content)).setText("去爬山");
		clickText(editorRoot, "保存");
		assertTrue(editor.isFinishing());

		notes.resume();
		idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_note).getVisibility());
		View first = row((ListView) list.findViewById(R.id.list_note), 0);
		assertEquals("去爬山", text(first, R.id.txt_note_content));
		// The test expects the new note to carry beijing and 晴 as place and weather, and a
		// filled-in date.
		assertEquals("beijing", text(first, R.id.txt_note_place));
		assertEquals("晴", text(first, R.id.txt_note_weather));
		assertFalse(text(first, R.id.txt_note_date).isEmpty());
	}

	@Test
	public void rowOpensModifyModeThatChangesContentOnly() throws Exception {
		addNote("2015-05-01 08:00", "杭州", "雨", "旧日记");
		NoteActivity list = openNotes().get();
		ListView listView = (ListView) list.findViewById(R.id.list_note);
		// A row click starts the editor with that note's content already filled in.
		clickRow(listView, 0);

		CreateNoteActivity editor = TestHost.<CreateNoteActivity>setup(shadowOf(list).getNextStartedActivity(),
				PackageManager.MATCH_DEFAULT_ONLY).get();
		EditText content = (EditText) editor.findViewById(R.id.txt_create_note_content);
		assertEquals("旧日记", content.getText().toString());
		content.setText("新日记");
		clickText(editor.getWindow().getDecorView(), "保存");

		// Only the content changes. Date, place and weather stay as seeded.
		assertEquals(Arrays.asList("2015-05-01 08:00|杭州|雨|新日记"), notes());
	}

	@Test
	public void longPressAsksThenDeletes() throws Exception {
		addNote("2015-05-01 08:00", "杭州", "雨", "旧日记");
		NoteActivity list = openNotes().get();
		ListView listView = (ListView) list.findViewById(R.id.list_note);
		// The long click is sent straight to the list's listener with row 0's view, position and
		// id.
		listView.getOnItemLongClickListener().onItemLongClick(listView, row(listView, 0), 0,
				listView.getItemIdAtPosition(0));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", text(dialog.getWindow().getDecorView(), R.id.txt_notify_message));
		// The note is still stored while the question is open. It goes only after the positive
		// button.
		assertEquals(1, notes().size());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(notes().isEmpty());
		// Idle lets the list reload, and the no-record text shows again.
		assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_record).getVisibility());
	}

	@Test
	public void exportWritesJsonLinesAndImportRestoresWithoutDuplicates() throws Exception {
		addNote("2015-05-01 08:00", "杭州", "雨", "一");
		addNote("2015-05-02 08:00", "杭州", "晴", "二");
		NoteActivity list = openNotes().get();

		// The first menu item exports.
		menuItem(list, R.id.lay_pop_menu_firstitem);
		waitForDialogClosed();
		String path = ReflectionHelpers.getStaticField(NotePresenter.class, "logPath");
		List<String> lines = Files.readAllLines(new File(path, "note.txt").toPath());
		// One JSON line per note, in the order the notes were added.
		assertEquals(2, lines.size());
		assertEquals("一", GsonUtil.GsonToBean(lines.get(0), NoteBean.class).content);
		assertEquals("二", GsonUtil.GsonToBean(lines.get(1), NoteBean.class).content);

		// One note is deleted before import. The import restores it without adding a second copy
		// of the other note.
		app.getContentResolver().delete(NoteData.NoteMetaData.CONTENT_URI, "content=?", new String[] { "一" });
		menuItem(list, R.id.lay_pop_menu_seconditem);
		waitForDialogClosed();
		idle();

		List<String> restored = notes();
		// Sorted because the test does not fix the order of restored rows.
		restored.sort(null);
		assertEquals(Arrays.asList("2015-05-01 08:00|杭州|雨|一", "2015-05-02 08:00|杭州|晴|二"), restored);
		assertEquals(2, ((ListView) list.findViewById(R.id.list_note)).getAdapter().getCount());
	}

	@Test
	public void exportLeavesMainThreadFreeWhileDatabaseIsBusy() throws Exception {
		addNote("2015-05-01 08:00", "杭州", "雨", "一");
		NoteActivity list = openNotes().get();
		File out = noteFile(list);
		SQLiteDatabase db = YixiubrotherDb.getInstance(app).getWritableDatabase();
		// The open transaction on the main thread holds the database, so an export running on
		// another thread blocks until endTransaction.
		db.beginTransaction();
		menuItem(list, R.id.lay_pop_menu_firstitem);
		// the main thread holds the database, so only an export on another thread has to wait
		assertFalse(out.exists());
		// The progress dialog is still showing while the export waits.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		db.endTransaction();
		waitForDialogClosed();
		// Ending the transaction frees the export, which writes the single note.
		assertEquals(1, Files.readAllLines(out.toPath()).size());
	}

	@Test
	public void importStoppedByBadLineKeepsTheFile() throws Exception {
		NoteActivity list = openNotes().get();
		File in = noteFile(list);
		in.getParentFile().mkdirs();
		NoteBean note = new NoteBean();
		note.id = "7";
		note.content = "一";
		// The file holds a valid line, a line that is not JSON, then another valid line.
		Files.write(in.toPath(), Arrays.asList(GsonUtil.GsonString(note), "not a note", "{\"id\":\"8\",\"content\":\"二\"}"));

		menuItem(list, R.id.lay_pop_menu_seconditem);
		waitForDialogClosed();
		assertTrue(in.exists());
		// The import is expected to stop at the bad line and leave the file in place with all 3
		// lines.
		assertEquals(3, Files.readAllLines(in.toPath()).size());
	}

	@Test
	public void listShowsNewestFirstAndQueryKeepsAskedOrder() throws Exception {
		// Inserted out of date order, so the list's order has to come from sorting.
		addNote("2015-05-02 08:00", "杭州", "晴", "二");
		addNote("2015-05-01 08:00", "杭州", "雨", "一");
		addNote("2015-05-03 08:00", "杭州", "阴", "三");
		NoteActivity list = openNotes().get();
		idle();
		// The list shows the newest date first.
		assertEquals(Arrays.asList("三", "二", "一"), texts((ListView) list.findViewById(R.id.list_note), R.id.txt_note_content));

		// An explicit date ASC order is kept by the provider, giving the oldest first.
		Cursor c = app.getContentResolver().query(NoteData.NoteMetaData.CONTENT_URI, NoteData.NOTE_PROJECTION, null, null, "date ASC");
		List<String> contents = new ArrayList<String>();
		while (c.moveToNext()) {
			contents.add(c.getString(4));
		}
		c.close();
		assertEquals(Arrays.asList("一", "二", "三"), contents);
	}

	@Test
	public void noteDeletedElsewhereLeavesShownList() throws Exception {
		addNote("2015-05-01 08:00", "杭州", "雨", "一");
		addNote("2015-05-02 08:00", "杭州", "晴", "二");
		NoteActivity list = openNotes().get();
		idle();
		// The note is deleted through the resolver while the list is showing. After idle, the list
		// shows only the note that is left.
		app.getContentResolver().delete(NoteData.NoteMetaData.CONTENT_URI, "content=?", new String[] { "一" });
		idle();
		assertEquals(Arrays.asList("二"), texts((ListView) list.findViewById(R.id.list_note), R.id.txt_note_content));
	}
}
