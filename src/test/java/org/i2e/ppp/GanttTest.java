/*
 * Exercises the Gantt chart beside the task list on a 640 by 400 dp screen: opening it by
 * double-tapping a label, bar placement at several zoom scales, the bar popup, the timeline dialog
 * and its PDF export, zoom by slider and pinch, and dragging the divider. threeTasks writes a
 * project straight into the database before the app opens it, and the helpers synthesize touches,
 * pinches and double clicks on the open ProjectDetails. Views are drawn into bitmaps and saved as
 * PNG files under target/.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp")
public class GanttTest {

    /** Project "House" over two weeks, 4-15 Jan 2027: Dig, then Wall, then Roof (ends 12:30), then the milestone Done. */
    static void threeTasks() {
        // Writes rows through ProjectDB without using the screens; createDatabase runs first so
        // that the tables exist.
        ProjectDB db = new ProjectDB(RuntimeEnvironment.getApplication());
        db.createDatabase();
        int p = db.insertProjectTbl("House", "2027-01-04T08:00:00", "2027-01-15T17:00:00", 4, 1, "", -1, 8, "$");
        // Each row gives a name, a start day, a finish day and time, an hour figure (80 for
        // House's ten 8-hour days, 40 for Dig's five) and a last flag that is 1 only for House;
        // row i becomes task i, so House is 0 and Done is 4.
        String[][] t = {{"House", "04", "15T17:00", "80", "1"}, {"Dig", "04", "08T17:00", "40", "0"},
                {"Wall", "11", "13T17:00", "24", "0"}, {"Roof", "14", "15T12:30", "12", "0"}, {"Done", "15", "15T08:00", "0", "0"}};
        for (int i = 0; i < t.length; i++) {
            // Dates are built from the pieces, such as 2027-01-08T17:00:00 for Dig's finish; only
            // i == 4 passes 1 right after "0.0", matching the doc comment's milestone Done.
            db.insertTableTask(p, i, i, t[i][0], "" + i, "2027-01-" + t[i][1] + "T08:00:00", "2027-01-" + t[i][2] + ":00",
                    t[i][3], "0.0", i == 4 ? "1" : "0", t[i][4], "0", "0", "0", "0", "0", "0", "N/A", "N/A", "0", "0", "0", "N/A", "",
                    "N/A", "0", 0, "0", "N/A", "0", "7", "0", "0", "0", 0, null);
        }
        // Chains the tasks with links from 2 to 1, from 3 to 2 and from 4 to 3, giving Dig, then
        // Wall, then Roof, then Done.
        db.insertTablePredecessors(p, 2, 1, 1, "0", 0, 7);
        db.insertTablePredecessors(p, 3, 2, 1, "0", 0, 7);
        db.insertTablePredecessors(p, 4, 3, 1, "0", 0, 7);
    }

    static ProjectDetails openAsGantt(AppDriver app) throws InterruptedException {
        ProjectDetails project = app.openProject(0);
        // A quick double tap on the Gantt label shows the chart.
        doubleTap(project.findViewById(R.id.ganttViewText));
        return project;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now; the event goes straight to the view, with no
        // hit-testing through the window.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Two taps on a switcher label; each press lasts pressMs (the label times presses by the wall clock). */
    static void doubleTap(View label, long pressMs) throws InterruptedException {
        // The sleep uses the real clock because the label times presses that way; 0 gives a fast
        // double tap, while 300 in the divider test gives one too slow to switch.
        for (int i = 0; i < 2; i++) {
            touch(label, MotionEvent.ACTION_DOWN, 5, 5);
            Thread.sleep(pressMs);
            touch(label, MotionEvent.ACTION_UP, 5, 5);
        }
        AppDriver.idle();
    }

    static void doubleTap(View label) throws InterruptedException {
        doubleTap(label, 0);
    }

    /** Drags the zoom knob into the band of scale f (0 month, 1 week, 2 day, 3 hour) and lets go. */
    static void slide(ProjectDetails project, int f) {
        View track = project.findViewById(R.id.sliderImg), knob = project.findViewById(R.id.sliderControl);
        int[] at = new int[2];
        track.getLocationOnScreen(at);
        // Aims at a fraction of the track's height from its top, 0.94 near the bottom for month up
        // to 0.06 near the top for hour, minus half the knob's height.
        float y = at[1] + track.getTop() - knob.getHeight() / 2 + track.getHeight() * new float[]{0.94f, 0.62f, 0.37f, 0.06f}[f];
        // Down, move and up all land at the same point, so the knob goes straight to the chosen
        // band.
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(knob, a, 5, y);
        }
        AppDriver.idle();
    }

    /** Two fingers on the chart, spans from and to px apart, centred at x 400. */
    static void pinch(ProjectDetails project, float from, float to) {
        // Two pointers with ids 0 and 1; the second goes down after the first and lifts before it.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The index shifted into the action marks pointer 1 as the one going down or up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        // Spans change in quarter steps: from 200 to 400 they run 200, 200, 250, 300, 400, 400,
        // 400, so the fingers move from x 300 and 500 out to 200 and 600.
        float[] spans = {from, from, from + (to - from) / 4, from + (to - from) / 2, to, to, to};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            xy[0].x = 400 - spans[i] / 2;
            xy[1].x = 400 + spans[i] / 2;
            xy[0].y = xy[1].y = 250;
            // The first and last events carry one pointer, since only one finger is down then; the
            // others carry both.
            int n = i == 0 || i == actions.length - 1 ? 1 : 2;
            // Events are 20 ms apart and go to the activity, which routes them to whatever lies
            // under y 250.
            project.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], n, props, xy, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        AppDriver.idle();
    }

    static View bar(ProjectDetails project, int taskId) {
        // Bars carry their task's ID as their tag.
        return project.ganttView.findViewWithTag(taskId);
    }

    /** The bar of taskId starts day days after the chart start (1 Dec 2026) and lasts length days. */
    static void assertBar(ProjectDetails project, int taskId, double day, double length, double tolerance) {
        // Margins and widths are compared in pixels, with one day being the format's day width
        // converted through constant.px.
        double dayPx = project.constant.px(project, project.ganttView.formats.getDayWidth());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bar(project, taskId).getLayoutParams();
        // For Dig at month scale, 4 Jan 2027 is 31 + 3 = 34 days after 1 Dec 2026 and 4 to 8 Jan
        // is 5 days; the tolerance is a fraction of a day.
        assertEquals(day * dayPx, lp.leftMargin, tolerance * dayPx);
        assertEquals(length * dayPx, lp.width, tolerance * dayPx);
    }

    /** Double click on a task's bar: its popup. */
    static AlertDialog popup(ProjectDetails project, int taskId) {
        // Two clicks in a row count as a double click, which opens the popup dialog.
        bar(project, taskId).performClick();
        bar(project, taskId).performClick();
        AppDriver.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Bitmap picture(View screen, String name) throws Exception {
        // Draws the view at its laid-out size into an ARGB bitmap, relying on the native graphics
        // mode, and saves it for inspection.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    @Test
    public void threeBarsInTheirPlacesAtMonthAndDayScale() throws Exception {
        threeTasks();
        AppDriver app = new AppDriver();
        ProjectDetails project = app.openProject(0);
        // The chart stays hidden until the label is double-tapped, and it opens at month scale,
        // format 0.
        assertEquals(View.GONE, project.ganttChartScroller.getVisibility());
        doubleTap(project.findViewById(R.id.ganttViewText));
        assertEquals(View.VISIBLE, project.ganttChartScroller.getVisibility());
        assertEquals(View.VISIBLE, project.zoomPanel.getVisibility());
        assertEquals(0, project.formatSelected);
        // At month scale bars span whole days: Wall starts 11 Jan, 41 days in, for 3 days, and
        // Roof starts 14 Jan, 44 days in, for 2.
        assertBar(project, 1, 34, 5, 0);
        assertBar(project, 2, 41, 3, 0);
        assertBar(project, 3, 44, 2, 0);
        assertTrue(project.ganttView.taskSuccessors.containsKey(1));
        AppDriver.png(project, "gantt-month");

        slide(project, 2);
        assertEquals(2, project.formatSelected);
        // Day scale shows hours: Dig starts at 08:00, 8/24 of a day in, and ends 8 Jan 17:00, 4
        // days 9 hours later; Roof ends 15 Jan 12:30, 1 day 4.5 hours after its start.
        assertBar(project, 1, 34 + 8 / 24.0, 4 + 9 / 24.0, 0.2);
        assertBar(project, 2, 41 + 8 / 24.0, 2 + 9 / 24.0, 0.2);
        assertBar(project, 3, 44 + 8 / 24.0, 1 + 4.5 / 24.0, 0.2);
        // a long press on Dig's row scrolls the chart to its bar
        ListView list = project.findViewById(R.id.taskDetailsListView);
        View row = list.getChildAt(1);
        touch(list, MotionEvent.ACTION_DOWN, 20, row.getTop() + 20);
        // Holding the press for one second of looper time goes past the long-press timeout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(list, MotionEvent.ACTION_UP, 20, row.getTop() + 20);
        AppDriver.idle();
        int left = bar(project, 1).getLeft() - project.ganttChartScroller.getScrollX();
        // Dig's bar must begin to the right of the scrolled edge, and the span from Dig to Roof
        // must fit within the scroller's width.
        assertTrue(left > 0 && left + bar(project, 3).getRight() - bar(project, 1).getLeft() < project.ganttChartScroller.getWidth());
        AppDriver.png(project, "gantt-day");
    }

    @Test
    public void theBarPopupSetsColourAndPercentCompleteWhichAreSavedAndDrawn() throws Exception {
        threeTasks();
        AppDriver app = new AppDriver();
        ProjectDetails project = openAsGantt(app);
        AlertDialog popup = popup(project, 1);
        assertEquals("04 Jan 2027", AppDriver.text(popup.getWindow().getDecorView(), R.id.task_des_strt_tex));
        assertEquals("08 Jan 2027", AppDriver.text(popup.getWindow().getDecorView(), R.id.task_des_finish_tex));
        assertEquals("5d", AppDriver.text(popup.getWindow().getDecorView(), R.id.task_des_dur_tex));
        SeekBar seek = popup.findViewById(R.id.percentSeek);
        // A touch at the middle of the seek bar sets 50 percent.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, 5);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f, 5);
        popup.findViewById(R.id.row_color_red).performClick();
        AppDriver.idle();
        // The popup is pictured before it is cancelled; the colour and percent still reach the
        // database on save, as the query below checks.
        picture(popup.getWindow().getDecorView(), "gantt-popup");
        popup.cancel();
        AppDriver.save(project);

        // Reads Dig's stored row: red is kept as the hex string #f26075 and the percent as 50.
        Cursor c = new ProjectDB(project).getWritableDatabase().rawQuery(
                "select GANTTCOLORINDEX, PercentComplete from Tasks where ID = 1", null);
        assertTrue(c.moveToFirst());
        assertEquals("#f26075", c.getString(0));
        assertEquals(50, c.getInt(1));
        View dig = bar(project, 1);
        int[] at = new int[2];
        dig.getLocationInWindow(at);
        Bitmap screen = picture(project.getWindow().getDecorView(), "gantt-colour");
        // The pixel three quarters across and a fifth down Dig's bar must be that red, fully
        // opaque.
        assertEquals(0xFFF26075, screen.getPixel(at[0] + dig.getWidth() * 3 / 4, at[1] + dig.getHeight() / 5));
    }

    @Test
    public void aNewProjectShowsItsTimelineBeforeItIsSaved() {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("Plan", 2026, 12, 4);
        AppDriver.nameTaskInEditor("A");
        ListView drawer = project.findViewById(R.id.left_drawerlistview);
        // Drawer item 1 opens the timeline dialog, here on a project that has not been saved.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        AppDriver.idle();
        assertTrue(project.timelineDialog.isShowing());
    }

    @Test
    public void theTimelineShowsTheTasksTickedInTheEditorAndExportsThemAsPdf() throws Exception {
        threeTasks();
        AppDriver app = new AppDriver();
        ProjectDetails project = openAsGantt(app);
        // Each task is ticked for the timeline in its editor: the popup's positive button opens
        // the editor for Dig, Wall and Roof, while Done's is opened through
        // SchedulingTest.doubleTap.
        for (int id = 1; id <= 4; id++) {
            if (id < 4) {
                popup(project, id).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppDriver.idle();
            } else {
                SchedulingTest.doubleTap(project, id);
            }
            EditTaskDialogModified editor = (EditTaskDialogModified) ShadowDialog.getLatestDialog();
            assertTrue(editor.isShowing());
            editor.chkAddToTimeline.performClick();
            editor.okButton.performClick();
            AppDriver.idle();
        }
        ListView drawer = project.findViewById(R.id.left_drawerlistview);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        AppDriver.idle();
        TimelineDialog timeline = project.timelineDialog;
        assertTrue(timeline.isShowing());
        TimelineDateView view = timeline.timelineDateView;
        picture(timeline.getWindow().getDecorView(), "timeline");
        // One rectangle per ticked task in task order, so index 1 is Wall, 2 is Roof and 3 is
        // Done; Roof's right edge must match the layout width within a pixel.
        assertEquals(4, view.timelineRectArrayList.size());
        // the last task ends on the finish line, and the export draws the view whole, finish label included
        assertEquals(view.layoutWidth, ((TimelineRect) view.timelineRectArrayList.get(2)).timelinetouchRectangle.right, 1);
        assertEquals(view.getWidth(), view.getLayoutParams().width);
        // the milestone, drawn below the bars, lies inside the height that the export draws
        assertTrue(((TimelineRect) view.timelineRectArrayList.get(3)).timelinetouchRectangle.bottom <= view.getLayoutParams().height);

        Rect wall = ((TimelineRect) view.timelineRectArrayList.get(1)).timelinetouchRectangle;
        // A touch at the centre of Wall's rectangle opens its popup straight away, showing Wall's
        // name and its single predecessor.
        touch(view, MotionEvent.ACTION_DOWN, wall.centerX(), wall.centerY());
        Dialog wallPopup = ShadowDialog.getLatestDialog();
        assertEquals("Wall", AppDriver.text(wallPopup.getWindow().getDecorView(), R.id.timelinetasknameshow));
        assertEquals("1", AppDriver.text(wallPopup.getWindow().getDecorView(), R.id.timelinepredcount));
        wallPopup.dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(project).getNextStartedActivity() != null) ;
        timeline.findViewById(R.id.timelineexporttextview).performClick();
        Intent chooser = null;
        // With no inline executor in this class the export runs in the background, so this polls
        // up to 100 times with 50 ms of real sleep, 5 seconds at most, idling the looper each
        // round.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            AppDriver.idle();
            chooser = shadowOf(project).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("[House-TimelineView-Report.pdf] Timeline Sheet", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File pdf = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file lands in Planning_Pro_Export on external storage, named after the project, and
        // holds a single page.
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Planning_Pro_Export/House-TimelineView-Report.pdf").getPath(), pdf.getPath());
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
        Files.copy(pdf.toPath(), new File("target/timeline.pdf").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void sliderAndPinchStepTheScaleWhichIsKeptUnderZoomValue() throws Exception {
        threeTasks();
        AppDriver app = new AppDriver();
        ProjectDetails project = openAsGantt(app);
        slide(project, 3);
        assertEquals(3, project.formatSelected);
        // hour scale: Roof runs from 14 Jan 08:00 to 15 Jan 12:30, 28.5 hours of 12 dp
        assertEquals(28.5 * project.getResources().getDisplayMetrics().density * 12,
                bar(project, 3).getLayoutParams().width, 1);
        slide(project, 1);
        assertEquals(1, project.formatSelected);
        // Spreading the fingers from 200 to 400 px zooms in one step, from week to day; two
        // pinches in step back to month, and a further pinch stays at month, the lowest scale.
        pinch(project, 200, 400);
        assertEquals(2, project.formatSelected);
        pinch(project, 400, 200);
        pinch(project, 400, 200);
        assertEquals(0, project.formatSelected);
        pinch(project, 400, 200);
        assertEquals(0, project.formatSelected);
        slide(project, 1);
        // Going back finishes the activity and stores the week scale as ZoomValue, and the project
        // reopened from the list starts with that scale.
        app.back(project);
        assertTrue(project.isFinishing());
        assertEquals(1, project.prefs.getInt("ZoomValue", 0));
        assertEquals(1, app.openProject(0).formatSelected);
    }

    @Test
    public void aHeldDragMovesTheDividerAndASlowDoubleTapDoesNotSwitch() throws Exception {
        threeTasks();
        AppDriver app = new AppDriver();
        ProjectDetails project = app.openProject(0);
        View label = project.findViewById(R.id.ganttViewText);
        // With a 300 ms press per tap, the double tap is too slow to count, so the chart stays
        // hidden.
        doubleTap(label, 300);
        assertEquals(View.GONE, project.ganttChartScroller.getVisibility());

        // Holding the label for 600 ms and then moving turns the press into a drag: the sliding
        // panel follows to x 300, the chart appears and the floating button is hidden.
        touch(label, MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(600);
        touch(label, MotionEvent.ACTION_MOVE, 300, 5);
        touch(label, MotionEvent.ACTION_UP, 300, 5);
        assertEquals(300, ((RelativeLayout.LayoutParams) project.slidingLayoutParent.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, project.ganttChartScroller.getVisibility());
        assertEquals(View.GONE, project.fab.getVisibility());

        // Dragging the divider to 10 px from the right edge hides the chart again and brings back
        // the floating button.
        View divider = project.findViewById(R.id.view1);
        touch(divider, MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(600);
        touch(divider, MotionEvent.ACTION_MOVE, project.screen_width - 10, 5);
        touch(divider, MotionEvent.ACTION_UP, project.screen_width - 10, 5);
        assertEquals(View.GONE, project.ganttChartScroller.getVisibility());
        assertEquals(View.VISIBLE, project.fab.getVisibility());
    }
}
