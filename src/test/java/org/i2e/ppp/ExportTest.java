/*
 * Drives the app through its screens to build a small project, then checks what each export in the
 * navigation drawer produces: XML, CSV and PDF files, each handed to a mail chooser. The helpers
 * share the open ProjectDetails activity and are called in order: fourTasks builds and saves the
 * project, drawer taps an export, and mailed takes the next started activity, checks the mail
 * intent and copies its attachment under target/exports. The second test exports to XML, imports
 * that file back through ReadXml_XPP and compares the database rows of the two projects.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** The drawer's exports (XML, CSV, PDF), each mailed, of a project made through the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    /**
     * Folder on external storage where the export files are expected to appear; the blocked-CSV
     * check also creates a directory inside it.
     */
    private static final File EXPORTS =
            new File(Environment.getExternalStorageDirectory(), "Planning_Pro_Export");

    /**
     * Set before each test because both tests export; without the override, mailed could look for
     * the chooser before any activity had been started.
     */
    @Before
    public void backgroundWorkRunsAtOnce() {
        // the exports write their files in AsyncTasks; here they finish before the tap returns
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Long-press on a row of the task list, which selects it for the bottom panel. */
    private static void select(ProjectDetails project, int position) {
        // Calls the list's long-click listener directly instead of dispatching touches, with a
        // null row view and the position doubling as the row id.
        ListView tasks = (ListView) project.findViewById(R.id.taskDetailsListView);
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, null, position, position);
    }

    /** Opens the task editor on a row through the bottom panel, on the given tab. */
    private static EditTaskDialogModified edit(ProjectDetails project, int position, int tab) {
        select(project, position);
        // The bottom panel's edit button opens the task editor as a dialog; idling lets it show
        // before it is fetched as the latest dialog.
        project.findViewById(R.id.editTaskMultiple).performClick();
        AppDriver.idle();
        EditTaskDialogModified editor = (EditTaskDialogModified) ShadowDialog.getLatestDialog();
        // The tab id picks the editor page, such as R.id.predecessor or R.id.resources in
        // fourTasks.
        editor.findViewById(tab).performClick();
        AppDriver.idle();
        return editor;
    }

    /**
     * "Plan" from 3 Jun 2030: Design, with Draw indented under it (Ann, 50/h + 10 per use),
     * Build after Draw, Test. Saved, as resources need the project's id.
     */
    private static ProjectDetails fourTasks(AppDriver app) {
        // Creating the project leaves the first task's editor open, so that task is named at once;
        // each later task comes from the floating button, which opens a fresh editor.
        ProjectDetails project = app.newProject("Plan", 2030, 6, 3);
        AppDriver.nameTaskInEditor("Design");
        for (String name : new String[]{"Draw", "Build", "Test"}) {
            project.fab.performClick();
            AppDriver.idle();
            AppDriver.nameTaskInEditor(name);
        }
        // Before the first save the list has no project row, so row 1 is Draw; indenting it makes
        // Design its parent.
        select(project, 1);
        project.findViewById(R.id.indentMultiple).performClick();
        AppDriver.idle();
        // Row 2 is Build at this point; its predecessor tab receives a link to task 2.
        EditTaskDialogModified editor = edit(project, 2, R.id.predecessor);
        ListView preds = (ListView) editor.findViewById(R.id.predecessorList);
        // The predecessor list's first row is the blank entry: the ID is typed, committed with the
        // IME done action, then added with that row's addDelete button, fetched again from the
        // adapter.
        EditText id = (EditText) preds.getAdapter().getView(0, null, preds).findViewById(R.id.EditPredID);
        id.setText("2");
        id.onEditorAction(EditorInfo.IME_ACTION_DONE);
        preds.getAdapter().getView(0, null, preds).findViewById(R.id.addDelete).performClick();
        // Confirming the editor and saving stores the link; from here on, the project's own row
        // leads the list.
        editor.okButton.performClick();
        AppDriver.save(project);
        // the saved list shows the project's own row first, so Draw is row 2
        editor = edit(project, 2, R.id.resources);
        ListView assigned = (ListView) editor.findViewById(R.id.resourceList);
        // Tapping the resource-name field of the first assigned row opens a popup window listing
        // the project's resources.
        assigned.getChildAt(0).findViewById(R.id.EditResourceName).performClick();
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A new resource is added through the form and done: 50 per hour and 10 per use, so one
        // 8-hour day on Draw costs 8 × 50 + 10 = 410, the figure the CSV and PDF checks expect.
        popup.findViewById(R.id.addNewResource).performClick();
        ((EditText) popup.findViewById(R.id.resNameEdit)).setText("Ann");
        ((EditText) popup.findViewById(R.id.costHourEdit)).setText("50");
        ((EditText) popup.findViewById(R.id.costUseEdit)).setText("10");
        popup.findViewById(R.id.done).performClick();
        ListView resources = (ListView) popup.findViewById(R.id.resourceList);
        // Picking the first listed resource fills the assignment row, which addDelete then adds to
        // Draw.
        resources.getAdapter().getView(0, null, resources).findViewById(R.id.resNameTxt).performClick();
        assigned.getAdapter().getView(0, null, assigned).findViewById(R.id.addDelete).performClick();
        editor.okButton.performClick();
        // The second save commits the assignment; the project is still open when it is returned.
        AppDriver.save(project);
        return project;
    }

    /**
     * Clicks the drawer item at position as a user would and idles so the export or dialog it
     * starts can run; these tests use 4 for XML, 5 for CSV and 6 for the PDF dialog.
     */
    private static void drawer(ProjectDetails project, int position) {
        ListView drawer = (ListView) project.findViewById(R.id.left_drawerlistview);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        AppDriver.idle();
    }

    /** The e-mail the export handed to the chooser; its attachment is kept under target/exports. */
    private static File mailed(ProjectDetails project, String subject) throws Exception {
        // Taking the next started activity consumes it, so each call sees only launches made after
        // the previous one.
        Intent chooser = shadowOf(project).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream URI's path is the exported file itself, and the mail body must name that
        // file.
        File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(file.getName()));
        // The copy outlives the run for inspection; REPLACE_EXISTING lets the second PDF export
        // overwrite Plan.pdf.
        new File("target/exports").mkdirs();
        Files.copy(file.toPath(), new File("target/exports", file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    private static void exportPdf(ProjectDetails project, boolean single) {
        // Drawer item 6 opens the export dialog instead of writing at once.
        drawer(project, 6);
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        android.view.View view = dialog.getWindow().getDecorView();
        // The default range spans the project: from Draw's start on 3 June to Build's finish on 4
        // June.
        assertEquals("03-Jun-30 04-Jun-30", AppDriver.text(view, R.id.pdffromdatetextview) + " "
                + AppDriver.text(view, R.id.pdftodatetextview));
        // Robolectric's TabHost keeps no tab views to tap; a tap calls setCurrentTab
        ((TabHost) dialog.findViewById(R.id.pdfpageoptiontabhost)).setCurrentTab(single ? 0 : 1);
        // Export writes the PDF and mails it; with the inline executor it is done before idle
        // returns.
        dialog.findViewById(R.id.export_button).performClick();
        AppDriver.idle();
    }

    /**
     * Text of the first descendant with the tag; a missing tag gives a null item and so a failing
     * test.
     */
    private static String xmlText(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent();
    }

    @Test
    public void exportsXmlCsvAndPdfOfTheProjectAndMailsEachFile() throws Exception {
        // The exports run on a ProjectDetails reopened from the project list at row 0, after
        // leaving the one that built the project.
        AppDriver app = new AppDriver();
        app.back(fourTasks(app));
        ProjectDetails project = app.openProject(0);

        // Without storage permissions the first XML tap only requests them, so no file is written
        // yet.
        drawer(project, 4);
        assertEquals(25, shadowOf(project).getLastRequestedPermission().requestCode);
        assertFalse(new File(EXPORTS, "Plan.xml").exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Once permissions are granted, the same item writes Plan.xml and mails it; the subject is
        // matched exactly as the app builds it.
        drawer(project, 4);
        File xml = mailed(project, "[Export XMl]Plan.xml");
        org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        org.w3c.dom.NodeList tasks = doc.getElementsByTagName("Task");
        // Five Task elements: the project's own row at level 0, then the four tasks; Plan and
        // Design are summaries, and Draw sits at level 2 under Design.
        assertEquals(5, tasks.getLength());
        String[] names = {"Plan", "Design", "Draw", "Build", "Test"};
        String[] summary = {"1", "1", "0", "0", "0"};
        String[] level = {"0", "1", "2", "1", "1"};
        for (int i = 0; i < 5; i++) {
            Element task = (Element) tasks.item(i);
            assertEquals(names[i], xmlText(task, "Name"));
            assertEquals(summary[i], xmlText(task, "Summary"));
            assertEquals(level[i], xmlText(task, "OutlineLevel"));
        }
        Element build = (Element) tasks.item(3);
        // Build starts at 08:00 on 4 June, the working day after Draw, because of its link to UID
        // 2.
        assertEquals("2030-06-04T08:00:00", xmlText(build, "Start"));
        assertEquals("2", xmlText((Element) build.getElementsByTagName("PredecessorLink").item(0), "PredecessorUID"));
        Element ann = (Element) doc.getElementsByTagName("Resource").item(0);
        assertEquals("Ann", xmlText(ann, "Name"));
        Element assignment = (Element) doc.getElementsByTagName("Assignment").item(0);
        // The single assignment ties the resource to Draw, UID 2, for PT8H0M0S, one 8-hour day.
        assertEquals("2", xmlText(assignment, "TaskUID"));
        assertEquals("PT8H0M0S", xmlText(assignment, "Work"));

        // a file that cannot be written is not mailed
        File blocked = new File(EXPORTS, "Plan.csv");
        // A directory at Plan.csv's path makes the CSV write fail; mkdirs must succeed for the
        // check to mean anything, and deleting the directory lets the next export work.
        assertTrue(blocked.mkdirs());
        drawer(project, 5);
        Intent next = shadowOf(project).getNextStartedActivity();
        // Passes if nothing was started or the launch was something other than a chooser.
        assertTrue(next == null || !Intent.ACTION_CHOOSER.equals(next.getAction()));
        assertTrue(blocked.delete());

        drawer(project, 5);
        List<String> csv = Files.readAllLines(mailed(project, "[Plan.csv] Export CSV").toPath());
        assertEquals(6, csv.size());
        assertTrue(csv.get(0).startsWith("Task ID,Task Name,Duration,"));
        assertEquals("2,Draw,1d,0d,0d,0%,0%,N/A,N/A,Mon 03 Jun 2030,N/A,Mon 03 Jun 2030,,$ 410,$ 0,Ann,"
                + "As Soon As Possible,N/A,0d,0d,8.0h", csv.get(3));
        // Build's line shows its predecessor as 2fs, finish-to-start from task 2.
        assertTrue(csv.get(4).startsWith("3,Build,1d,") && csv.get(4).contains(",2fs,$ 0,"));

        // multiple pages open with the project summary and the resources' cost
        exportPdf(project, false);
        // With the tab at 1 (multiple pages), page one carries the totals: 5 tasks and $410, the
        // cost of Draw's single day.
        PdfReader pdf = new PdfReader(mailed(project, "[Plan.pdf] Export PDF").getPath());
        String text = new PdfTextExtractor(pdf).getTextFromPage(1);
        assertTrue(text, text.contains("Total Tasks:5") && text.contains("Total Cost:$410") && text.contains("Ann"));

        // single page: the task table and, beside it, the chart: a header and five rows high,
        // here with the critical path and so Test's free slack shown
        drawer(project, 2);
        // Drawer item 2 is tapped just before this export, so that, per the comment above, the
        // chart is drawn with the critical path.
        exportPdf(project, true);
        pdf = new PdfReader(mailed(project, "[Plan.pdf] Export PDF").getPath());
        assertEquals(1, pdf.getNumberOfPages());
        text = new PdfTextExtractor(pdf).getTextFromPage(1);
        assertTrue(text, text.contains("Draw") && text.contains("Ann") && text.contains("2fs"));
        // Each image XObject on page one is examined; the chart is the one 40 + 5 × 25 = 165
        // pixels high.
        PdfDictionary images = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        boolean chart = false;
        for (Object key : images.getKeys()) {
            PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get((PdfName) key));
            boolean isChart = image.getAsNumber(PdfName.HEIGHT).intValue() == 40 + 5 * 25;
            chart |= isChart;
            // Only an RGB chart with a soft mask is scanned: colour bytes come three per pixel and
            // mask bytes one per pixel, row by row across the width.
            if (isChart && PdfName.DEVICERGB.equals(image.get(PdfName.COLORSPACE))) {
                // the slack box's top and bottom edges (opaque black lines) both lie in Test's row
                byte[] rgb = PdfReader.getStreamBytes((PRStream) image);
                byte[] alpha = PdfReader.getStreamBytes((PRStream) PdfReader.getPdfObject(image.get(PdfName.SMASK)));
                int width = image.getAsNumber(PdfName.WIDTH).intValue();
                boolean top = false, bottom = false;
                // Rows 140 to 164 form Test's row, the fifth; a row containing a run of four or
                // more opaque black pixels counts as an edge, as the top if y is below 152 and as
                // the bottom otherwise.
                for (int y = 40 + 4 * 25; y < 40 + 5 * 25; y++) {
                    int run = 0, longest = 0;
                    for (int x = 0, at = y * width; x < width; x++, at++) {
                        // An alpha byte of -1 is 0xFF, fully opaque, and the three colour bytes OR
                        // to zero only for pure black; any other pixel resets the run.
                        run = alpha[at] == -1 && (rgb[3 * at] | rgb[3 * at + 1] | rgb[3 * at + 2]) == 0 ? run + 1 : 0;
                        longest = Math.max(longest, run);
                    }
                    top |= longest >= 4 && y < 40 + 4 * 25 + 12;
                    bottom |= longest >= 4 && y >= 40 + 4 * 25 + 12;
                }
                assertTrue(top && bottom);
            }
        }
        // At least one image must have had the chart's height.
        assertTrue(chart);
    }

    /** A project's rows: tasks, links, resources and assignments (the assignments' own UIDs aside). */
    private static String rows(ProjectDetails project, int id) {
        // Reads the app database directly with the project id bound to each query, comparing only
        // columns that an export and import should carry over.
        SQLiteDatabase db = new ProjectDB(project).getDatabase();
        StringBuilder rows = new StringBuilder();
        for (String query : new String[]{
                "SELECT UID, ID, Name, WBS, Start, Finish, Duration, Work, Milestone, Summary, PercentComplete,"
                        + " Cost, parentId, Manual, DURATIONFORMAT FROM Tasks WHERE ProjectId = ? ORDER BY ID",
                "SELECT TaskId, PredecessorUID, Type, LinkLag FROM TaskPredecessors WHERE ProjectId = ?",
                "SELECT UID, Name, CostForUse, CostForHour FROM Resources WHERE ProjectId = ?",
                "SELECT TaskUID, ResourceUID, units FROM Assignments WHERE ProjectId = ?"}) {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each column is read as text, with spaces between columns and a newline after
                    // each row, so two projects compare as single strings.
                    rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? " " : "\n");
                }
            }
            cursor.close();
        }
        db.close();
        return rows.toString();
    }

    @Test
    public void theExportedXmlImportsBackAsTheSameProject() throws Exception {
        AppDriver app = new AppDriver();
        ProjectDetails project = fourTasks(app);
        // Ann works half time on Draw, as an import can store it
        SQLiteDatabase db = new ProjectDB(project).getDatabase();
        // Updates every assignment row, which here is only the one on Draw.
        db.execSQL("UPDATE Assignments SET units = 50");
        db.close();
        // The export then runs from a project reopened from the list after the database change.
        app.back(project);
        project = app.openProject(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawer(project, 4);
        File xml = mailed(project, "[Export XMl]Plan.xml");
        // as an e-mailed file comes in; ReadXml_XPP keeps colNames but never reads them
        new ReadXml_XPP(project, new FileInputStream(xml), null, "email").ReadXML();
        String exported = rows(project, 1);
        // Project 1 holds Draw with WBS 1.1 from 3 June 08:00, the resource with 10 per use and 50
        // per hour, and task 2 assigned to resource 1 at 50 units; project 2 must match it row for
        // row.
        assertTrue(exported, exported.contains("Draw 1.1 2030-06-03T08:00:00") && exported.contains("1 Ann 10 50")
                && exported.contains("2 1 50"));
        assertEquals(exported, rows(project, 2));
    }
}
