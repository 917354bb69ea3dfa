/*
 * Drives the import menu end to end under Robolectric, for a Dropbox root folder and for a Drive
 * folder served by the local DriveServer stub. Each test copies or creates a file in a root,
 * clicks the matching menu item, passes sign-in, and picks the file from the latest dialog's list.
 * It then checks the main project list rows and the source icon. For a successful import it also
 * checks the tasks, links, assignments and calendar of the opened project. The @Before hook must
 * run before any AppDriver is built so both root properties are set, and @After stops the server
 * and clears them.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.i2e.ppp.stubs.DriveServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * JUnit makes a fresh temporary directory for each test and deletes it afterwards, so files
     * placed in the dropbox and drive folders never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * dropbox is the folder published through dropbox.root; drive is the folder that the
     * DriveServer serves over HTTP.
     */
    private File dropbox, drive;
    private DriveServer server;

    @Before
    public void accounts() throws Exception {
        // background work of the AsyncTasks runs at once; their results wait for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dropbox = tmp.newFolder("dropbox");
        drive = tmp.newFolder("drive");
        System.setProperty("dropbox.root", dropbox.getPath());
        // The server is started before its rootUrl() is published as drive.root, so the property
        // holds the address of a running server.
        server = new DriveServer(drive, 0);
        server.start();
        System.setProperty("drive.root", server.rootUrl());
    }

    @After
    public void stop() {
        // Stopping the server and clearing both properties keeps a later test from reaching this
        // test's folders or server.
        server.stop();
        System.clearProperty("dropbox.root");
        System.clearProperty("drive.root");
    }

    /**
     * Files.copy with no options throws if the target already exists, so a given fixture name can
     * be placed only once per folder in a test.
     */
    private static void testFile(String name, File folder) throws Exception {
        Files.copy(Paths.get("src/test/resources/imports/" + name), new File(folder, name).toPath());
    }

    /** Taps row position of the file list of the latest import dialog. */
    private static void pickFile(int position) {
        // The list is found by id inside whichever dialog Robolectric showed last, so this must be
        // called while the file chooser is the latest dialog.
        ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.columnsList);
        // A row view is built straight from the adapter and passed to performItemClick, so the
        // list's item click listener runs without a layout pass.
        files.performItemClick(files.getAdapter().getView(position, null, files), position, position);
        AppDriver.idle();
    }

    /**
     * Fills the account prompt's single EditText and confirms with the positive button; the tests
     * call it right after the Drive menu item.
     */
    private static void signInToDrive() {
        AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(account).getView()).setText("kim@example.com");
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Builds the row at position from the project list's adapter and returns the resource id its
     * source icon was made from, which tells a Dropbox import from a Drive one.
     */
    private int sourceIcon(AppDriver app, int position) {
        ListView list = (ListView) app.main.findViewById(R.id.projectList);
        ImageView icon = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.source_image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Linear search of the opened project's task maps by their taskname value; the first match
     * wins, and a missing name fails the test instead of returning null.
     */
    private static HashMap task(ProjectDetails project, String name) {
        for (Object task : project.projectDetail.getProjectDetails()) {
            if (name.equals(((HashMap) task).get("taskname"))) {
                return (HashMap) task;
            }
        }
        throw new AssertionError("no task " + name);
    }

    @Test
    public void anMsProjectFileFromDropboxOpensWithItsTasksPredecessorAndResource() throws Exception {
        testFile("garden.xml", dropbox);
        AppDriver app = new AppDriver();
        shadowOf(app.main).clickMenuItem(R.id.importDropbox);
        // the Dropbox sign-in screen shows and the user comes back signed in
        app.controller.pause().resume();
        AppDriver.idle();
        pickFile(0);
        String[] rows = app.rows();
        assertEquals(1, rows.length);
        assertEquals("1 garden Start:02 Mar 2026 Finish:06 Mar 2026", rows[0]);
        assertEquals(R.drawable.dropbox_icn, sourceIcon(app, 0));

        ProjectDetails project = app.openProject(0);
        assertEquals(5, project.projectDetail.getProjectDetails().size());
        assertEquals(1, task(project, "Prepare").get("summarytask"));
        assertEquals(0, task(project, "Dig").get("summarytask"));
        assertEquals(1, task(project, "Dig").get("parentid"));
        HashMap predecessors = (HashMap) task(project, "Plant").get("predecessors");
        assertEquals(task(project, "Dig").get("taskid"), predecessors.get("predecessoruid"));
        List assignments = (List) project.taskResourcesDic.get(task(project, "Dig").get("uid"));
        assertEquals("Alice", ((HashMap) assignments.get(0)).get("resourceName"));
        // the file gives Monday's working times only; Tuesday takes the default 8-12 and 13-17
        Date tuesday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2026-03-03T08:00:00");
        // 8 hours: 8 to 12 and 13 to 17 give 4 + 4, although the file sets times only for Monday.
        assertEquals(8f, project.calendarViewRef.dayWorkingHoursForDate(tuesday), 0f);
    }

    /**
     * The Drive CSV path asks for a date format after the file is picked, and a wrong choice
     * aborts that import.
     */
    @Test
    public void aCsvFileFromGoogleDriveIsImportedInTheChosenDateFormat() throws Exception {
        testFile("garden.csv", drive);
        AppDriver app = new AppDriver();
        shadowOf(app.main).clickMenuItem(R.id.importDrive);
        signInToDrive();
        pickFile(0);
        // M/dd/yyyy does not fit 02.3.2026: the user is told, and imports again in dd.M.yyyy
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.idle();
        assertEquals(app.main.getString(R.string.csvDateError),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The failed parse adds no project row, so the second import starts from an empty list.
        assertEquals(0, app.rows().length);
        // Drive is already signed in, so only the menu click, the pick and the format choice are
        // repeated.
        shadowOf(app.main).clickMenuItem(R.id.importDrive);
        AppDriver.idle();
        pickFile(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppDriver.idle();
        String[] rows = app.rows();
        assertEquals(1, rows.length);
        assertEquals("1 garden Start:02 Mar 2026 Finish:06 Mar 2026", rows[0]);
        assertEquals(R.drawable.gdrive_icn, sourceIcon(app, 0));

        ProjectDetails project = app.openProject(0);
        assertEquals(1, task(project, "garden").get("summarytask"));
        // Task ids from the CSV come back as strings, while the summarytask flag is compared as an
        // integer.
        assertEquals("1", task(project, "Dig").get("taskid"));
        assertEquals("2", task(project, "Plant").get("taskid"));
    }

    @Test
    public void filesOver10MiBAreRefused() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(new File(dropbox, "big.xml"), "rw")) {
            // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over 10 MiB; setLength extends the
            // file without writing its contents.
            big.setLength(10 * 1024 * 1024 + 1);
        }
        // The same oversized file is copied as big.csv into the Drive root, so both import paths
        // meet the same size.
        Files.copy(new File(dropbox, "big.xml").toPath(), new File(drive, "big.csv").toPath());
        AppDriver app = new AppDriver();
        shadowOf(app.main).clickMenuItem(R.id.importDropbox);
        // the Dropbox sign-in screen shows and the user comes back signed in
        app.controller.pause().resume();
        AppDriver.idle();
        pickFile(0);
        assertEquals(app.main.getString(R.string.exceedLimit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(app.main).clickMenuItem(R.id.importDrive);
        signInToDrive();
        pickFile(0);
        // The Drive path's message is compared with a literal, not with R.string.exceedLimit as on
        // the Dropbox path.
        assertEquals("Exceed Limit of 10mb", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refused file adds a project row.
        assertEquals(0, app.rows().length);
    }
}
