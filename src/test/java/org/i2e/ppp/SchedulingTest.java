/*
 * Exercises the project editor's scheduler through its widgets. Tasks are added with the floating
 * button, durations are typed on the custom keypad, and predecessors are chosen from popups.
 * Results are read back from the task list's row cells, the Gantt bars and the SQLite tables. The
 * static helpers repeat the UI's order: a field is tapped before the keypad is used, the
 * predecessors tab is opened before a link row is read, and AppDriver.idle() is called before the
 * next dialog is fetched as the latest one. Row 0 of the task list is the project's summary row,
 * so task rows start at position 1.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchedulingTest {

    @Before
    public void backgroundWorkRunsInTurn() {
        // With Runnable::run as executor, doInBackground runs on the calling thread during
        // execute, so the tests need no worker threads.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** New project "Plan" from Friday 4 Dec 2026: A (3 days), then B (1 day) linked FS to A; saved. */
    static ProjectDetails linkedProject(AppDriver app, boolean autoB) {
        // newProject leaves task A's editor showing, so editor() needs no fab click for the first
        // task; the second task needs one.
        ProjectDetails project = app.newProject("Plan", 2026, 12, 4);
        EditTaskDialogModified a = editor();
        typeDuration(project, a.txtDuration, "3");
        ok(a, "A");
        project.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        EditTaskDialogModified b = editor();
        // Left off, B stays a manual task whose dates do not follow A, which the manual-task test
        // relies on.
        if (autoB) {
            b.toggleSchedule.performClick();
        }
        linkTo(b, 0);
        ok(b, "B");
        AppDriver.save(project);
        return project;
    }

    /** The shown task editor. */
    static EditTaskDialogModified editor() {
        return (EditTaskDialogModified) ShadowDialog.getLatestDialog();
    }

    /** Predecessors tab: the entry row's task name popup, item position picked. */
    static void linkTo(EditTaskDialogModified editor, int position) {
        editor.predecessorTab.performClick();
        ListView preds = editor.predecessorList;
        // The empty entry row for a new link is the adapter's last position, so it is rebuilt from
        // getCount() - 1 every time.
        View row = preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds);
        row.findViewById(R.id.EditTaskName).performClick();
        AppDriver.idle();
        ((QuickActionForEditPredTaskName) ShadowDialog.getLatestDialog()).taskNameList.performItemClick(null, position, position);
        AppDriver.idle();
    }

    /** Taps a duration field, types the digits on the keypad (days) and presses done. */
    static void typeDuration(ProjectDetails project, View field, String digits) {
        field.performClick();
        AppDriver.idle();
        CustomDurationKeyboard keys = project.customDurationKeyboard;
        // clear is pressed before the digits so that the keypad starts from an empty value.
        keys.clear.performClick();
        for (char c : digits.toCharArray()) {
            // Each digit character c presses numPad[c - '0'], e.g. '3' presses numPad[3]; anything
            // but 0-9 would index outside the pad.
            keys.numPad[c - '0'].performClick();
        }
        keys.done.performClick();
        AppDriver.idle();
    }

    static void ok(EditTaskDialogModified editor, String name) {
        editor.tv.setText(name);
        editor.okButton.performClick();
        AppDriver.idle();
    }

    /** Row position's cells as the list shows them: name, duration, start, finish, predecessors. */
    static String row(ProjectDetails project, int position) {
        ListView list = (ListView) project.findViewById(R.id.taskDetailsListView);
        View row = list.getAdapter().getView(position, null, list);
        // Cells are joined with '|', and an empty predecessor cell leaves a trailing '|', as in
        // the summary row "Plan|5d|...|".
        return AppDriver.text(row, R.id.taskname) + "|" + AppDriver.text(row, R.id.Duration) + "|"
                + AppDriver.text(row, R.id.start) + "|" + AppDriver.text(row, R.id.finish) + "|"
                + AppDriver.text(row, R.id.predecessor);
    }

    /** Two quick taps on row position of the task list: the task editor opens. */
    static EditTaskDialogModified doubleTap(ProjectDetails project, int position) {
        ListView list = (ListView) project.findViewById(R.id.taskDetailsListView);
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one and the row must be on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Event times are 0, 60, 120 and 180 ms, and the down times are 0 for the first tap
            // and 60 for the second (60 * (i / 2)), so the two taps are only 60 ms apart.
            list.dispatchTouchEvent(MotionEvent.obtain(60 * (i / 2), 60 * i, actions[i], x, y, 0));
        }
        AppDriver.idle();
        return editor();
    }

    /** One tap on row position of the task list: the row is selected and the bottom panel shows. */
    static void tap(ProjectDetails project, int position) {
        ListView list = (ListView) project.findViewById(R.id.taskDetailsListView);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        // This uses the current uptime instead of times from 0.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper for one second of clock time also runs callbacks posted with a
        // delay up to that long, before the caller reads the selection.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Clicks the drawer menu row at position; the tests use 2 for the critical path switch, 8 for
     * resources and 9 for currency.
     */
    static void drawer(ProjectDetails project, int position) {
        ListView drawer = (ListView) project.findViewById(R.id.left_drawerlistview);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        AppDriver.idle();
    }

    static HashMap task(ProjectDetails project, int id) {
        // Reads the task's map by id from the project model, not from the list rows.
        return project.projectDetail.getTaskDetails(id);
    }

    @Test
    public void finishToStartStartsOnTheNextWorkingDayAndFollowsThePredecessor() {
        ProjectDetails project = linkedProject(new AppDriver(), true);
        // A's three working days are Friday, Monday and Tuesday, skipping the weekend, so B,
        // linked finish-to-start, starts on the Wednesday.
        assertEquals("A|3d|Fri, 04 Dec 2026|Tue, 08 Dec 2026|", row(project, 1));
        assertEquals("B|1d|Wed, 09 Dec 2026|Wed, 09 Dec 2026|1fs", row(project, 2));
        EditTaskDialogModified a = doubleTap(project, 1);
        typeDuration(project, a.txtDuration, "4");
        ok(a, "A");
        // At four days A ends on Wednesday and the auto-scheduled B moves to Thursday; the summary
        // spans Friday to Thursday, 5 working days.
        assertEquals("B|1d|Thu, 10 Dec 2026|Thu, 10 Dec 2026|1fs", row(project, 2));
        assertEquals("Plan|5d|Fri, 04 Dec 2026|Thu, 10 Dec 2026|", row(project, 0));
    }

    @Test
    public void theProjectCalendarsHolidaysAndExtraWorkingDaysCount() {
        ProjectDB db = new ProjectDB(RuntimeEnvironment.getApplication());
        db.createDatabase();
        // The calendar gets two non-working week entries, one exception day on the Saturday after
        // the start, and a public holiday on the following Tuesday.
        int calendar = db.insertProjectCalendar("Site", 0);
        db.insertProjectCalendarNonWorkingWeek(calendar, 1);
        db.insertProjectCalendarNonWorkingWeek(calendar, 7);
        db.insertProjectCalendarExceptionDay(calendar, "2026-12-05", "2026-12-05");
        db.insertProjectCalendarPublicHolidays(calendar, "2026-12-08", "2026-12-08");
        int id = db.insertProjectDetailsWithName("Site", "2026-12-04T08:00:00", "2026-12-04T17:00:00", "me", 0, 4,
                "Site", "2026-12-04T08:00:00", 1);
        // The calendar is attached by writing its id into the project's CalendarId column before
        // the activity opens the project.
        db.updateProjectDetailsWithProjectId(id, "CalendarId", String.valueOf(calendar));
        AppDriver app = new AppDriver();
        ProjectDetails project = app.openProject(0);
        project.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        EditTaskDialogModified a = editor();
        typeDuration(project, a.txtDuration, "3");
        ok(a, "A");
        project.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        EditTaskDialogModified b = editor();
        b.toggleSchedule.performClick();
        linkTo(b, 0);
        ok(b, "B");
        // A ends on Monday rather than Tuesday, so the Saturday exception day counts as working; B
        // skips the Tuesday holiday and starts on Wednesday.
        assertEquals("A|3d|Fri, 04 Dec 2026|Mon, 07 Dec 2026|", row(project, 1));
        assertEquals("B|1d|Wed, 09 Dec 2026|Wed, 09 Dec 2026|1fs", row(project, 2));
    }

    @Test
    public void linkTypesAndLagsPlaceTheSuccessor() {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("Plan", 2026, 12, 4);
        EditTaskDialogModified a = editor();
        typeDuration(project, a.txtDuration, "3");
        ok(a, "A");
        // SS with 1 day lag, FF, SF
        String[] types = {"3", "0", "2"};
        String[] lags = {"1", "0", "0"};
        // Each pass adds an auto-scheduled task whose only link is to A, with the type and lag
        // taken from the arrays at the same index.
        for (int i = 0; i < types.length; i++) {
            project.findViewById(R.id.fab).performClick();
            AppDriver.idle();
            EditTaskDialogModified t = editor();
            t.toggleSchedule.performClick();
            t.predecessorTab.performClick();
            ListView preds = t.predecessorList;
            preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds).findViewById(R.id.EditTtpe).performClick();
            AppDriver.idle();
            ((QuickActionForEditPredType) ShadowDialog.getLatestDialog()).predTypeList.performItemClick(null, Integer.parseInt(types[i]), 0);
            // The lag field uses the same keypad, so a lag of 0 is typed too.
            typeDuration(project, preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds).findViewById(R.id.EditLag), lags[i]);
            linkTo(t, 0);
            ok(t, "T" + i);
        }
        // SS with one day of lag: A starts Friday and one working day later is Monday. FF: the
        // 1-day task ends with A on Tuesday. SF: it ends the working day before A starts, on
        // Thursday.
        assertEquals("T0|1d|Mon, 07 Dec 2026|Mon, 07 Dec 2026|1ss+1.0d", row(project, 1));
        assertEquals("T1|1d|Tue, 08 Dec 2026|Tue, 08 Dec 2026|1ff", row(project, 2));
        assertEquals("T2|1d|Thu, 03 Dec 2026|Thu, 03 Dec 2026|1sf", row(project, 3));
    }

    @Test
    public void manualTasksKeepTheirDatesUntilTheAutoButtonSchedulesThem() {
        ProjectDetails project = linkedProject(new AppDriver(), false);
        EditTaskDialogModified a = doubleTap(project, 1);
        typeDuration(project, a.txtDuration, "4");
        ok(a, "A");
        // B is manual, so A growing to four days leaves B on Wednesday even though it now overlaps
        // A.
        assertEquals("B|1d|Wed, 09 Dec 2026|Wed, 09 Dec 2026|1fs", row(project, 2));
        tap(project, 2);
        // The tap first selects B, so the autoMultiple button acts on it and moves it to Thursday,
        // after A's new finish.
        project.findViewById(R.id.autoMultiple).performClick();
        AppDriver.idle();
        assertEquals("B|1d|Thu, 10 Dec 2026|Thu, 10 Dec 2026|1fs", row(project, 2));
        // After a second press the task map's isManual is 0.
        project.findViewById(R.id.autoMultiple).performClick();
        AppDriver.idle();
        assertEquals(0, task(project, 2).get("isManual"));
    }

    @Test
    public void refusedLinksSayWhy() {
        ProjectDetails project = linkedProject(new AppDriver(), false);
        EditTaskDialogModified b = doubleTap(project, 2);
        // addLink, typeLink and pressAdd dismiss each alert after reading it, so every refusal is
        // checked against a fresh dialog.
        assertEquals(project.getString(R.string.predError2), addLink(b, 0));
        assertEquals(project.getString(R.string.predError1), addLink(b, 1));
        assertEquals(project.getString(R.string.predError8), typeLink(b, "9", false));
        assertEquals(project.getString(R.string.predError7), typeLink(b, "0", true));
        // cancel closes B's editor so that A's row can be double-tapped; the last check asks A's
        // editor for a link to position 1.
        b.cancel.performClick();
        assertEquals(project.getString(R.string.predError4), addLink(doubleTap(project, 1), 1));
    }

    @Test
    public void criticalPathMarksTheLinkedTasksInTheChartAndTurnsOff() {
        ProjectDetails project = linkedProject(new AppDriver(), true);
        // Drawer row 2 switches the critical path on and, clicked again, off; while it is on, both
        // linked tasks carry critical 1 and their bars are red.
        drawer(project, 2);
        assertTrue(project.showCriticalPath);
        assertEquals(1, task(project, 1).get("critical"));
        assertEquals(1, task(project, 2).get("critical"));
        assertEquals(Color.RED, barColor(project, 1));
        assertEquals(Color.RED, barColor(project, 2));
        drawer(project, 2);
        assertFalse(project.showCriticalPath);
        // When it is off, the bar goes back to the colour #598fd5.
        assertEquals(Color.parseColor("#598fd5"), barColor(project, 1));
    }

    @Test
    public void durationFilterShowsOnlyMatchingRowsAndClears() {
        ProjectDetails project = linkedProject(new AppDriver(), true);
        // Condition position 1 on column 1; the eight-digit value is refused with a toast and
        // leaves all three rows.
        filter(project, 1, 1, "12345678");
        assertEquals("Limit value of duration", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(project));
        filter(project, 1, 1, "2");
        // With 2 typed, the 4d summary and the 3d task A stay and the 1-day B drops out, so this
        // condition keeps durations above the value.
        assertEquals(2, rows(project));
        assertEquals("Plan|4d|Fri, 04 Dec 2026|Wed, 09 Dec 2026|", row(project, 0));
        assertEquals("A|3d|Fri, 04 Dec 2026|Tue, 08 Dec 2026|", row(project, 1));
        project.findViewById(R.id.filter).performClick();
        // The clear button in the reopened filter popup brings B back, with its link unchanged.
        project.filterClearButton.performClick();
        AppDriver.idle();
        assertEquals(3, rows(project));
        assertEquals("B|1d|Wed, 09 Dec 2026|Wed, 09 Dec 2026|1fs", row(project, 2));
    }

    /** Filter popup: column and condition positions, a duration in days typed on the keypad, Filter. */
    static void filter(ProjectDetails project, int column, int condition, String days) {
        project.findViewById(R.id.filter).performClick();
        AppDriver.idle();
        // The column is chosen and the looper idled before the condition is set.
        project.columnFilterSpinner.setSelection(column);
        AppDriver.idle();
        project.columnConditionFilter.setSelection(condition);
        typeDuration(project, project.editValue, days);
        project.filterButton.performClick();
        AppDriver.idle();
    }

    static int rows(ProjectDetails project) {
        return ((ListView) project.findViewById(R.id.taskDetailsListView)).getAdapter().getCount();
    }

    @Test
    public void aChosenColumnShowsAndStaysAfterReopening() {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("Plan", 2026, 12, 4);
        ok(editor(), "A");
        AppDriver.save(project);
        project.findViewById(R.id.addColumn).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's ListView is the first child of the first child of the dialog's
        // android.R.id.custom frame; the positive button is pressed after the row at adapter
        // position 15 is clicked.
        ListView columns = (ListView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        columns.getAdapter().getView(15, null, columns).performClick();
        AppDriver.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The choice is written to the visible_col_string preference, and after the project is
        // reopened both the Cost header and the task row's cost cell are still visible.
        assertTrue(project.prefs.getString("visible_col_string", "").contains("Cost"));
        assertEquals(View.VISIBLE, project.txtCost.getVisibility());
        app.back(project);
        project = app.openProject(0);
        assertEquals(View.VISIBLE, project.txtCost.getVisibility());
        ListView list = (ListView) project.findViewById(R.id.taskDetailsListView);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.cost).getVisibility());
    }

    @Test
    public void resourcesAreKeptAssignedCostedAndSaved() throws Exception {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("Plan", 2026, 12, 4);
        EditTaskDialogModified first = editor();
        typeDuration(project, first.txtDuration, "3");
        ok(first, "A");
        AppDriver.save(project);
        drawer(project, 8);
        AddResourceDialog resources = (AddResourceDialog) ShadowDialog.getLatestDialog();
        // The first resource is added with a picture, 10 per hour and 5 per use; the second is
        // edited afterwards and the third is removed.
        addResource(project, resources, "Ann", "ann@example.org", "10", "5", true);
        addResource(project, resources, "Bob", "bob@example.org", "20", "0", false);
        addResource(project, resources, "Cy", "cy@example.org", "1", "1", false);
        // Selecting row 1 loads that resource into the form, so done saves the new email over it.
        resources.resourceList.performItemClick(null, 1, 1);
        resources.resEmailEdit.setText("robert@example.org");
        resources.done.performClick();
        AppDriver.clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        resources.editButton.performClick();
        ListView list = resources.resourceList;
        list.getAdapter().getView(2, null, list).findViewById(R.id.resImg).performClick();
        // After this click the third resource is gone from the Resources table, as the query below
        // shows.
        AppDriver.clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        resources.dismiss();

        EditTaskDialogModified a = doubleTap(project, 1);
        a.resourceTab.performClick();
        AppDriver.idle();
        ListView assigned = a.resourceList;
        // The resource tab's first row opens a popup window, not a dialog, so its list is fetched
        // from the application's latest popup.
        assigned.getChildAt(0).findViewById(R.id.EditResourceName).performClick();
        AppDriver.idle();
        ListView pick = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.resourceList);
        pick.getAdapter().getView(0, null, pick).findViewById(R.id.resNameTxt).performClick();
        assigned.getChildAt(0).findViewById(R.id.EditResourceUnit).performClick();
        AppDriver.idle();
        ((QuickActionForEditResourceUnit) ShadowDialog.getLatestDialog()).unitList.performItemClick(null, 4, 4);
        ok(a, "A");
        // 125 = 3 days at 8 hours = 24 hours, times 50 units as a percentage = 12 hours, times 10
        // per hour = 120, plus 5 per use.
        assertEquals("Ann $ 125", resourceAndCost(project));
        AppDriver.save(project);
        app.back(project);
        project = app.openProject(0);
        assertEquals("Ann $ 125", resourceAndCost(project));
        assertEquals("Ann ann@example.org 5 10 image, Bob robert@example.org 0 20 null", query(project,
                "SELECT Name, EmailAddress, CostForUse, CostForHour, CASE WHEN ResourceImage IS NULL THEN 'null' ELSE 'image' END FROM Resources ORDER BY ID"));
        // Assignments holds TaskUID 1, ResourceUID 1 and the 50 units chosen above.
        assertEquals("1 1 50", query(project, "SELECT TaskUID, ResourceUID, units FROM Assignments"));
    }

    @Test
    public void aChosenCurrencyShowsOnCostAndIsStored() {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("Plan", 2026, 12, 4);
        ok(editor(), "A");
        AppDriver.save(project);
        drawer(project, 9);
        ListView currencies = ((CurrencyDialog) ShadowDialog.getLatestDialog()).currencyList;
        currencies.getAdapter().getView(1, null, currencies).performClick();
        // No resource is assigned, so the name cell is empty and the joined text starts with a
        // space; the cost is 0 in the chosen symbol.
        assertEquals(" € 0", resourceAndCost(project));
        AppDriver.save(project);
        // The symbol is read back from the Projects table only after the save.
        assertEquals("€", query(project, "SELECT CurrencySymbol FROM Projects"));
        app.back(project);
        assertEquals(" € 0", resourceAndCost(app.openProject(0)));
    }

    /** Task A's Resource Name and Cost cells. */
    static String resourceAndCost(ProjectDetails project) {
        ListView list = (ListView) project.findViewById(R.id.taskDetailsListView);
        View row = list.getAdapter().getView(1, null, list);
        return AppDriver.text(row, R.id.resname) + " " + AppDriver.text(row, R.id.cost);
    }

    /** The rows of a query on the app's database, cells joined by spaces, rows by ", ". */
    static String query(ProjectDetails project, String sql) {
        StringBuilder rows = new StringBuilder();
        // try-with-resources closes the cursor; every column is read with getString, so numeric
        // cells come back as text such as 50.
        try (Cursor cursor = project.projectDB.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.append(rows.length() > 0 ? ", " : "");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.append(i > 0 ? " " : "").append(cursor.getString(i));
                }
            }
        }
        return rows.toString();
    }

    /** Resource dialog: + , the form filled in (and a picture picked), done. */
    static void addResource(ProjectDetails project, AddResourceDialog dialog, String name, String email,
                            String costHour, String costUse, boolean picture) throws Exception {
        // Pressing + before filling the fields starts a new entry.
        dialog.addNewResource.performClick();
        dialog.resNameEdit.setText(name);
        dialog.resEmailEdit.setText(email);
        dialog.costHourEdit.setText(costHour);
        dialog.costUseEdit.setText(costUse);
        if (picture) {
            File png = AppDriver.png(project, "resource");
            dialog.resourceImage.performClick();
            // The image button starts an activity; its result is delivered as RESULT_OK with a
            // file Uri to a PNG made by AppDriver.png before done is pressed.
            shadowOf(project).receiveResult(shadowOf(project).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(png)));
            AppDriver.idle();
        }
        dialog.done.performClick();
        AppDriver.idle();
    }

    /** The colour of task id's bar in the Gantt chart. */
    static int barColor(ProjectDetails project, int id) {
        // Bars are found by a tag equal to the task id (boxed to Integer), and the first colour of
        // the bar background's gradient is the one returned.
        GanttChartBar bar = (GanttChartBar) project.ganttView.findViewWithTag(id);
        return ((GradientDrawable) bar.parentRelLayout.getBackground()).getColors()[0];
    }

    /** Picks task position as predecessor and presses the entry row's add button: the alert's text. */
    static String addLink(EditTaskDialogModified editor, int position) {
        linkTo(editor, position);
        return pressAdd(editor);
    }

    /** Types a task id into the entry row's id field (done key), then adds it when asked: the alert's text. */
    static String typeLink(EditTaskDialogModified editor, String id, boolean add) {
        ListView preds = editor.predecessorList;
        View row = preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds);
        EditText txtId = (EditText) row.findViewById(R.id.EditPredID);
        txtId.setText(id);
        // IME_ACTION_DONE runs the id field's editor action; with add false the alert raised by
        // that action is read, otherwise the add button is pressed first.
        txtId.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
        return add ? pressAdd(editor) : alert();
    }

    static String pressAdd(EditTaskDialogModified editor) {
        ListView preds = editor.predecessorList;
        // The add/delete button is taken from the entry row, the adapter's last position.
        preds.getAdapter().getView(preds.getAdapter().getCount() - 1, null, preds).findViewById(R.id.addDelete).performClick();
        AppDriver.idle();
        return alert();
    }

    static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a missing message into "null"; dismissing the alert leaves the next
        // check to read its own dialog.
        String message = String.valueOf(shadowOf(alert).getMessage());
        alert.dismiss();
        return message;
    }
}
