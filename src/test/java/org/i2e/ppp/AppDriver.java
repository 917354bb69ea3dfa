package org.i2e.ppp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Drives the app in Robolectric the way a user does: starts MainActivity as the launcher does,
 * and opens, creates and leaves projects through its own controls.
 */
public class AppDriver {

    public final ActivityController<MainActivity> controller;
    public final MainActivity main;

    public AppDriver() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.i2e.ppp");
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        idle();
        // the welcome screen that the first start opens
        shadowOf(main).clearNextStartedActivities();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The project list's rows: id, name, start, finish. */
    public String[] rows() {
        ListView list = (ListView) main.findViewById(R.id.projectList);
        String[] rows = new String[list.getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows[i] = text(row, R.id.project_id) + " " + text(row, R.id.project_plan_name) + " "
                    + text(row, R.id.project_plan_start) + " " + text(row, R.id.project_plan_end);
        }
        return rows;
    }

    /** New project from the menu: the dialog is filled in and confirmed; the editor opens. */
    public ProjectDetails newProject(String name, int year, int month, int day) {
        shadowOf(main).clickMenuItem(R.id.newProject);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.newProjectName)).setText(name);
        ((DatePicker) dialog.findViewById(R.id.newProjectStart)).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return startedProject();
    }

    /** Taps row position of the project list and returns the project screen it opens. */
    public ProjectDetails openProject(int position) {
        ListView list = (ListView) main.findViewById(R.id.projectList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return startedProject();
    }

    private ProjectDetails startedProject() {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ProjectDetails project = Robolectric.buildActivity(ProjectDetails.class, started.intent).setup().get();
        idle();
        return project;
    }

    /** Presses back on the project screen and hands its result to MainActivity. */
    public void back(ProjectDetails project) {
        project.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        if (project.isFinishing()) {
            shadowOf(main).receiveResult(new Intent(main, ProjectDetails.class), shadowOf(project).getResultCode(), null);
            idle();
        }
    }

    /** The task editor that is showing: its name is set and OK pressed. */
    public static void nameTaskInEditor(String name) {
        EditTaskDialogModified editor = (EditTaskDialogModified) ShadowDialog.getLatestDialog();
        editor.tv.setText(name);
        editor.okButton.performClick();
        idle();
    }

    public static void save(ProjectDetails project) {
        shadowOf(project).clickMenuItem(R.id.actionSave);
        idle();
    }

    public static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Writes a picture of the activity's screen to target/name.png. */
    public static File png(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
