/*
 * Checks the main screen's project list, with projects seeded straight into the database through
 * ProjectDB or built through the editor. It covers row text and the completion ring, adding a
 * project, delete mode, and the unpaid limit on opening projects. Each test that seeds data does
 * so before its AppDriver is created.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Inserts two projects with ISO local start and finish times; the list shows them as index,
     * name, and Start/Finish in dd MMM yyyy form.
     */
    private static void twoProjects() {
        ProjectDB db = new ProjectDB(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.insertProjectDetailsWithName("Alpha", "2026-12-21T08:00:00", "2026-12-25T17:00:00", "me", 0, 4,
                "Alpha", "2026-12-21T08:00:00", 1);
        db.insertProjectDetailsWithName("Beta", "2027-01-04T08:00:00", "2027-01-08T17:00:00", "me", 0, 4,
                "Beta", "2027-01-04T08:00:00", 1);
    }

    @Test
    public void listsTheProjectsWithNamesDatesAndCompletion() {
        twoProjects();
        AppDriver app = new AppDriver();
        String[] rows = app.rows();
        assertEquals(2, rows.length);
        assertEquals("1 Alpha Start:21 Dec 2026 Finish:25 Dec 2026", rows[0]);
        assertEquals("2 Beta Start:04 Jan 2027 Finish:08 Jan 2027", rows[1]);
        ListView list = (ListView) app.main.findViewById(R.id.projectList);
        View row = list.getAdapter().getView(0, null, list);
        DonutProgress ring = (DonutProgress) row.findViewById(R.id.percentIndicator);
        // The ring on the first row is visible and at 0 for a freshly seeded project.
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(0, ring.getProgress());
    }

    @Test
    public void aNewProjectWithATaskIsListedAfterSaving() {
        AppDriver app = new AppDriver();
        ProjectDetails project = app.newProject("House", 2026, 12, 21);
        AppDriver.nameTaskInEditor("Dig");
        AppDriver.save(project);
        app.back(project);
        // back() finishes the editor activity; the saved project with one task then shows the same
        // day as start and finish.
        assertTrue(project.isFinishing());
        String[] rows = app.rows();
        assertEquals(1, rows.length);
        assertEquals("1 House Start:21 Dec 2026 Finish:21 Dec 2026", rows[0]);
    }

    @Test
    public void deleteModeRemovesAProject() {
        twoProjects();
        AppDriver app = new AppDriver();
        shadowOf(app.main).clickMenuItem(R.id.deleteProjects);
        ListView list = (ListView) app.main.findViewById(R.id.projectList);
        View row = list.getAdapter().getView(0, null, list);
        // Delete mode makes each row's go_image visible; tapping it asks for confirmation, and the
        // positive button removes the first project.
        assertEquals(View.VISIBLE, row.findViewById(R.id.go_image).getVisibility());
        row.findViewById(R.id.go_image).performClick();
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        String[] rows = app.rows();
        assertEquals(1, rows.length);
        // The remaining row keeps its index 2, so the list does not renumber after a delete.
        assertTrue(rows[0].startsWith("2 Beta"));
    }

    @Test
    public void unpaidOnlyTheFirstProjectOpensAndBuyingStaysUnpaid() {
        twoProjects();
        AppDriver app = new AppDriver();
        ListView list = (ListView) app.main.findViewById(R.id.projectList);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.alert_image).getVisibility());
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(app.main).getNextStartedActivity());
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upgrade.isShowing());
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the upgrade ends with the purchaseNotDone toast, and neither the
        // purchaseProduct field nor the stored purchase_product_success preference becomes true.
        assertEquals(app.main.getString(R.string.purchaseNotDone), ShadowToast.getTextOfLatestToast());
        assertFalse(app.main.purchaseProduct);
        assertFalse(app.main.prefs.getBoolean("purchase_product_success", false));
    }
}
