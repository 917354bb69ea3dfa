/*
 * Drives the project screen ProjectDetails like a user, starting from MainActivity through
 * AppDriver. Taps, long presses and double taps are sent as raw MotionEvents to the task list,
 * dialogs are reached through Robolectric's shadows, and results are checked both as the list
 * renders them and as rows in the app's SQLite tables. Every test but the first builds the same
 * project with house(), which saves, leaves and reopens it, so those tests start from the stored
 * state in HOUSE. The fixed screen size and the synchronous AsyncTask executor keep the list's
 * layout and contents settled between steps.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Task jobs on the project screen, each reached from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w880dp-h480dp")
public class TaskJobsTest {

    /**
     * With Runnable::run as executor, doInBackground runs on the calling thread as soon as a task
     * is started.
     */
    @Before
    public void backgroundWorkRunsInTurn() {
        // The screen's AsyncTasks change the list in doInBackground; run them in turn so the
        // list is not read half-changed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ListView list(ProjectDetails project) {
        return (ListView) project.findViewById(R.id.taskDetailsListView);
    }

    /** A task row as the list shows it: id|name|duration|start|finish|predecessors. */
    private static String row(ProjectDetails project, int position) {
        // A null convertView makes the adapter inflate a new row, so any position can be read
        // whether it is on screen or not.
        View row = list(project).getAdapter().getView(position, null, list(project));
        return AppDriver.text(row, R.id.taskId) + "|" + AppDriver.text(row, R.id.taskname) + "|"
                + AppDriver.text(row, R.id.Duration) + "|" + AppDriver.text(row, R.id.start) + "|"
                + AppDriver.text(row, R.id.finish) + "|" + AppDriver.text(row, R.id.predecessor);
    }

    private static String[] rows(ProjectDetails project) {
        // One entry per adapter row; rows hidden under a collapsed summary are not in the adapter,
        // as the collapse test shows (5 rows drop to 3).
        String[] rows = new String[list(project).getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = row(project, i);
        }
        return rows;
    }

    private static String cell(ProjectDetails project, int position, int id) {
        return AppDriver.text(list(project).getAdapter().getView(position, null, list(project)), id);
    }

    /** Touches the middle of a shown row: one tap, or two quick ones. */
    private static void touch(ProjectDetails project, int position, boolean twice) {
        // Converts the list position to a child index; only laid-out rows have a child, so
        // position must be on screen or child is null.
        View child = list(project).getChildAt(position - list(project).getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        // Down and up are 50 ms apart, and a second tap, when asked, starts 100 ms after the
        // first.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < (twice ? 2 : 1); i++) {
            list(project).dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, x, y, 0));
            list(project).dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Advancing 400 ms of looper time lets the list's delayed tap handling run before the
        // caller looks at the result.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void longPress(ProjectDetails project, int position) {
        View child = list(project).getChildAt(position - list(project).getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list(project).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for a second of looper time lets the long-press callback fire before
        // the up event arrives.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        list(project).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void click(ProjectDetails project, int id) {
        project.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** Types a duration in days on the editor's duration keypad. */
    private static void duration(EditTaskDialogModified editor, int days) {
        // The click opens the keypad dialog, taken as the latest dialog; numPad is indexed by
        // digit, so days must be a single key, pressed between clear and done.
        editor.txtDuration.performClick();
        CustomDurationKeyboard keypad = (CustomDurationKeyboard) ShadowDialog.getLatestDialog();
        keypad.clear.performClick();
        keypad.numPad[days].performClick();
        keypad.done.performClick();
    }

    /** Picks a December 2026 day in the editor's start or finish date picker. */
    private static void pickDate(EditText field, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December.
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static void ok(EditTaskDialogModified editor) {
        editor.okButton.performClick();
        AppDriver.idle();
    }

    /**
     * button is the fab to append a task, or the bottom panel's add to insert one at the selected
     * row.
     */
    private static void addTask(ProjectDetails project, int button, String name) {
        click(project, button);
        AppDriver.nameTaskInEditor(name);
    }

    private static SQLiteDatabase db() {
        // A new ProjectDB on the test application's context opens the same database the activities
        // write.
        return new ProjectDB(RuntimeEnvironment.getApplication()).getDatabase();
    }

    private static String query(String sql) {
        // Output puts a space between columns and a ';' after each row, for example "3 1 1;"; no
        // rows gives "", and an SQL NULL shows as null.
        StringBuilder b = new StringBuilder();
        try (Cursor c = db().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    b.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                b.append(";");
            }
        }
        return b.toString();
    }

    /**
     * Row 0, the project summary, appears only after reopening. B rolls up C and D, so it runs
     * from D's Mon 21 to C's Thu 24 (4d), and C starts Thu 24 because it follows A (1fs), which
     * finishes Wed 23.
     */
    private static final String[] HOUSE = {
            "0|House|4d|Mon, 21 Dec 2026|Thu, 24 Dec 2026|",
            "1|A|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|",
            "2|B|4d|Mon, 21 Dec 2026|Thu, 24 Dec 2026|",
            "3|C|1d|Thu, 24 Dec 2026|Thu, 24 Dec 2026|1fs",
            "4|D|1d|Mon, 21 Dec 2026|Mon, 21 Dec 2026|"};

    /**
     * New project House from MainActivity: A (3 days on the keypad), B, C, D added with the fab;
     * C and D selected (long press, tap) and indented under B on the bottom panel; C edited from
     * the bottom panel to follow A; saved, left and opened again.
     */
    private static ProjectDetails house(AppDriver app) {
        // A new project opens its first task in the editor, so A is named and sized there instead
        // of being added.
        ProjectDetails project = app.newProject("House", 2026, 12, 21);
        EditTaskDialogModified editor = project.dialog;
        editor.tv.setText("A");
        duration(editor, 3);
        ok(editor);
        addTask(project, R.id.fab, "B");
        addTask(project, R.id.fab, "C");
        addTask(project, R.id.fab, "D");
        // Before the save, list positions start at A (0): the long press selects C (2) and the tap
        // adds D (3) to the selection.
        longPress(project, 2);
        touch(project, 3, false);
        click(project, R.id.indentMultiple);
        // After the indent, a tap on C makes it the row the bottom panel's edit opens; the rows
        // asserted below show the link landed on C.
        touch(project, 2, false);
        click(project, R.id.editTaskMultiple);
        editor = project.dialog;
        editor.predecessorTab.performClick();
        ListView preds = editor.predecessorList;
        // The last predecessor entry is the blank one; setting ID 1 (A) and sending IME done fills
        // it, then the add button on a freshly built last row adds the link.
        View entry = preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds);
        ((EditText) entry.findViewById(R.id.EditPredID)).setText("1");
        ((EditText) entry.findViewById(R.id.EditPredID)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds).findViewById(R.id.addDelete).performClick();
        ok(editor);
        assertArrayEquals(new String[] {"1|A|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|", "2|B|4d|Mon, 21 Dec 2026|Thu, 24 Dec 2026|",
                "3|C|1d|Thu, 24 Dec 2026|Thu, 24 Dec 2026|1fs", "4|D|1d|Mon, 21 Dec 2026|Mon, 21 Dec 2026|"}, rows(project));
        // Saving before going back means the reopened screen is read from the database;
        // openProject(0) picks the first project in MainActivity's list.
        AppDriver.save(project);
        app.back(project);
        return app.openProject(0);
    }

    @Test
    public void theEditorChangesTheFirstTaskOfANewProject() throws Exception {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("House", 2026, 12, 21);
        // Until the editor is confirmed, the first task has no name, a 1d duration and N/A dates.
        assertEquals("1||1d|N/A|N/A|", row(project, 0));
        EditTaskDialogModified editor = project.dialog;
        assertTrue(editor.isShowing());
        editor.tv.setText("Dig");
        duration(editor, 3);
        assertEquals("3d", editor.txtDuration.getText().toString());
        ok(editor);
        assertFalse(editor.isShowing());
        // Three working days from Mon 21 end on Wed 23.
        assertEquals("1|Dig|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|", row(project, 0));
        AppDriver.png(project, "taskjobs-new");
    }

    @Test
    public void fourTasksIndentedAndLinkedOpenAgainAsSaved() throws Exception {
        AppDriver app = new AppDriver();
        ProjectDetails project = house(app);
        assertArrayEquals(HOUSE, rows(project));
        // parentId 2 puts C and D under B; Summary is 1 only for the rows that roll up children,
        // the project row 0 and B.
        assertEquals("0 House 0 1;1 A 0 0;2 B 0 1;3 C 2 0;4 D 2 0;",
                query("SELECT ID, Name, parentId, Summary FROM Tasks ORDER BY ID"));
        // C (TaskId 3) has A (PredecessorUID 1) as its only predecessor.
        assertEquals("3 1 1;", query("SELECT TaskId, PredecessorUID, Type FROM TaskPredecessors"));
        // The project spans from 08:00 on the first start day to 17:00 on Thu 24, the latest
        // finish.
        assertEquals("House 2026-12-21T08:00:00 2026-12-24T17:00:00;", query("SELECT name, StartDate, FinishDate FROM Projects"));
        AppDriver.png(project, "taskjobs-house");
    }

    @Test
    public void collapseExpandOutdentAndAddOnTheSelectedRow() {
        AppDriver app = new AppDriver();
        ProjectDetails project = house(app);
        // Child 2 is B after reopening; its indentTask button folds C and D away, and a second
        // press unfolds them again.
        list(project).getChildAt(2).findViewById(R.id.indentTask).performClick();
        AppDriver.idle();
        assertEquals(3, list(project).getAdapter().getCount());
        list(project).getChildAt(2).findViewById(R.id.indentTask).performClick();
        AppDriver.idle();
        assertArrayEquals(HOUSE, rows(project));

        // C leaves B, which now rolls up D alone
        touch(project, 4, false);
        // Row 4 (D) is the one selected; after the outdent, B's dates shrink from 21 to 24 (4d) to
        // C's single day, Thu 24.
        click(project, R.id.outdentMultiple);
        assertEquals("2|B|1d|Thu, 24 Dec 2026|Thu, 24 Dec 2026|", row(project, 2));

        // the bottom panel's add puts the new task at the selected row
        touch(project, 1, false);
        // Selecting A shows the bottom panel; its add inserts E at position 1, and A moves to 2
        // with the ids renumbered.
        assertEquals(View.VISIBLE, project.findViewById(R.id.BottomPanelForActions).getVisibility());
        addTask(project, R.id.addTask, "E");
        assertEquals("1|E|1d|Mon, 21 Dec 2026|Mon, 21 Dec 2026|", row(project, 1));
        assertEquals("2|A|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|", row(project, 2));
    }

    @Test
    public void reorderingAndDeletingSurviveASave() {
        AppDriver app = new AppDriver();
        ProjectDetails project = house(app);
        // The menu item switches to the drag-sort list; the second press further down switches
        // back.
        shadowOf(project).clickMenuItem(R.id.reorderTask);
        AppDriver.idle();
        // the drop the drag-sort list reports when D is dragged to the first row
        ((DragSortListView) project.findViewById(R.id.taskDetailsListViewReorder)).moveItem(4, 1);
        AppDriver.idle();
        shadowOf(project).clickMenuItem(R.id.reorderTask);
        AppDriver.idle();
        String[] reordered = {
                "0|House|4d|Mon, 21 Dec 2026|Thu, 24 Dec 2026|",
                "1|D|1d|Mon, 21 Dec 2026|Mon, 21 Dec 2026|",
                "2|A|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|",
                "3|B|1d|Thu, 24 Dec 2026|Thu, 24 Dec 2026|",
                "4|C|1d|Thu, 24 Dec 2026|Thu, 24 Dec 2026|2fs"};
        // IDs follow the new order: A is now 2, so C's predecessor reads 2fs, and B, without D,
        // spans only C's day.
        assertArrayEquals(reordered, rows(project));

        // a summary task is deleted only after the warning
        touch(project, 3, false);
        // Row 3 is B, a summary; the negative answer keeps all five rows, and the positive one
        // removes B along with C, leaving House over D and A (3d, Mon 21 to Wed 23).
        click(project, R.id.deleteMultiple);
        AppDriver.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, list(project).getAdapter().getCount());
        click(project, R.id.deleteMultiple);
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        String[] left = {"0|House|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|",
                "1|D|1d|Mon, 21 Dec 2026|Mon, 21 Dec 2026|", "2|A|3d|Mon, 21 Dec 2026|Wed, 23 Dec 2026|"};
        assertArrayEquals(left, rows(project));

        // back asks to save; yes saves
        app.back(project);
        // The first back asks whether to save; after yes, the second back finishes the screen.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.back(project);
        assertTrue(project.isFinishing());
        assertArrayEquals(left, rows(app.openProject(0)));
        assertEquals("0 House;1 D;2 A;", query("SELECT ID, Name FROM Tasks ORDER BY ID"));
        // C's link to A went with C, so no predecessor rows remain.
        assertEquals("", query("SELECT * FROM TaskPredecessors"));
    }

    @Test
    public void backWithoutSavingDiscardsTheChange() {
        AppDriver app = new AppDriver();
        ProjectDetails project = house(app);
        touch(project, 4, false);
        // Deleting D, a plain task, asks nothing: the count drops to 4 at once.
        click(project, R.id.deleteMultiple);
        assertEquals(4, list(project).getAdapter().getCount());
        app.back(project);
        // Declining the save keeps the screen open and shows the saved rows again, D included; the
        // second back then finishes with no dialog answered.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(project.isFinishing());
        assertArrayEquals(HOUSE, rows(project));
        app.back(project);
        assertTrue(project.isFinishing());
        assertArrayEquals(HOUSE, rows(app.openProject(0)));
    }

    @Test
    public void theEditorSetsDatesConstraintProgressNotesAndResources() throws Exception {
        AppDriver app = new AppDriver();
        ProjectDetails project = house(app);

        // C auto-scheduled from the bottom panel, then moved in the editor: start no earlier than
        touch(project, 3, false);
        // C is selected and switched to auto scheduling, then double-tapped to open its editor as
        // a floating dialog.
        click(project, R.id.autoMultiple);
        touch(project, 3, true);
        assertTrue(project.dialog.getWindow().isFloating());
        // Start is moved to Tue 29, then in a second edit to Mon 28; the result is a Start No
        // Earlier Than constraint on the 28th.
        pickDate(project.dialog.txtStartDate, 29);
        ok(project.dialog);
        touch(project, 3, true);
        pickDate(project.dialog.txtStartDate, 28);
        ok(project.dialog);
        assertEquals("3|C|1d|Mon, 28 Dec 2026|Mon, 28 Dec 2026|1fs", row(project, 3));
        assertEquals("Start No Earlier Than", cell(project, 3, R.id.constraintType));
        assertEquals("Mon, 28 Dec 2026", cell(project, 3, R.id.constraintDate));

        // A: half done, with notes and the new resource Ann at 10 an hour
        touch(project, 1, true);
        EditTaskDialogModified editor = project.dialog;
        editor.txtPerComp.setText("50");
        editor.txtEditNotes.setText("Spade");
        editor.resourceTab.performClick();
        ListView resources = editor.resourceList;
        // Tapping the name field opens a popup whose form adds Ann at 10 an hour; tapping her name
        // picks her, and the row's add button assigns her to A.
        resources.getAdapter().getView(0, null, resources).findViewById(R.id.EditResourceName).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        form.findViewById(R.id.addNewResource).performClick();
        ((EditText) form.findViewById(R.id.resNameEdit)).setText("Ann");
        ((EditText) form.findViewById(R.id.costHourEdit)).setText("10");
        form.findViewById(R.id.done).performClick();
        ListView people = (ListView) form.findViewById(R.id.resourceList);
        people.getAdapter().getView(0, null, people).findViewById(R.id.resNameTxt).performClick();
        resources.getAdapter().getView(0, null, resources).findViewById(R.id.addDelete).performClick();
        ok(editor);

        // D: finish on Wed 23, done; its actual finish follows when its start moves
        touch(project, 4, true);
        // A finish on Wed 23 makes D 3d (Mon 21 to Wed 23); at 100 % done, moving its start to Mon
        // 28 keeps the 3d, ending Wed 30, and the actual finish moves with it.
        pickDate(project.dialog.txtFinishDate, 23);
        project.dialog.txtPerComp.setText("100");
        ok(project.dialog);
        touch(project, 4, true);
        pickDate(project.dialog.txtStartDate, 28);
        ok(project.dialog);
        assertEquals("4|D|3d|Mon, 28 Dec 2026|Wed, 30 Dec 2026|", row(project, 4));
        assertEquals("Wed, 30 Dec 2026", cell(project, 4, R.id.actualFinish));

        AppDriver.save(project);
        // ActualCost is stored as 12000 and shows as $ 120 after reopening; the assignment row
        // carries units 100.
        assertEquals("1 A 50 Spade 12000;", query("SELECT ID, Name, PercentComplete, Notes, ActualCost FROM Tasks WHERE ID = 1"));
        assertEquals("1 Ann 10;", query("SELECT UID, Name, CostForHour FROM Resources"));
        assertEquals("1 1 100;", query("SELECT TaskUID, ResourceUID, units FROM Assignments"));
        // a baseline as an import writes it
        db().execSQL("UPDATE Tasks SET BaselineStart = ?, BaselineDuration = ? WHERE ID = ?", new Object[] {"2026-12-14T08:00:00", 16, 1});
        // Leaving and reopening makes the screen read the baseline from the table.
        app.back(project);
        project = app.openProject(0);
        assertEquals("$ 120", cell(project, 1, R.id.actualCost));
        assertEquals("Mon, 21 Dec 2026", cell(project, 1, R.id.actualStart));
        assertEquals("Mon, 14 Dec 2026", cell(project, 1, R.id.baslineStart));
        assertEquals("Ann", cell(project, 1, R.id.resname));
        assertEquals("50%", cell(project, 1, R.id.percomplete));
        // saving again keeps the baseline
        AppDriver.save(project);
        // Saving after the reopen keeps the baseline written straight to the table.
        assertEquals("16;", query("SELECT BaselineDuration FROM Tasks WHERE ID = 1"));

        // the column chooser: these three beside name and % complete
        click(project, R.id.addColumn);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's list sits two levels inside the dialog's custom view.
        ListView columns = (ListView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        List<String> flip = Arrays.asList("Duration", "Start", "Finish", "Predecessors", "Resource Name",
                "Actual Cost", "Actual Start", "Baseline Start");
        // Tapping a row toggles its column, so each name in flip changes its column's state
        // exactly once.
        for (int i = 0; i < columns.getAdapter().getCount(); i++) {
            View column = columns.getAdapter().getView(i, null, columns);
            if (flip.contains(AppDriver.text(column, R.id.row_text))) {
                column.performClick();
            }
        }
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Baseline Start is now shown on A's row.
        assertEquals(View.VISIBLE, list(project).getChildAt(1).findViewById(R.id.baslineStart).getVisibility());
        AppDriver.png(project, "taskjobs-edited");
    }
}
