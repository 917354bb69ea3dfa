/*
 * Exports the open project to a PDF file in an export folder on external storage, as a task table,
 * a Gantt chart image, or both. The output is either one page sized to fit everything or a series
 * of A4 pages. create_PDF drives the work through an AsyncTask. onPreExecute renders and crops the
 * Gantt bitmap, fills the column-width map and, for Chinese, Russian and Japanese locales, loads
 * an embedded font; doInBackground writes the pages; onPostExecute closes the document and passes
 * the file to ProjectDetails.Send_Export_File. Paged output starts with a summary page built from
 * getprojectsummary and getresourcedetails. Then createTaskPdf repeatedly calls createtaskTable
 * for each column group and drawGanttboth for the matching chart band, sharing progress through
 * fromtaskId, pageNumber, pagenumbertoprint, no_of_rows_in_gantt and from_ganttY, so these calls
 * must run in that order.
 */
package org.i2e.ppp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * One instance serves one export. fromtaskId is reset at the start of doInBackground, but
 * pageNumber, pagenumbertoprint and from_ganttY are never reset, so a second create_PDF call on
 * the same object would continue numbering and slicing from where the first one stopped.
 */
public class Export_PDF {

    /**
     * Count of tasks already written to table pages. createtaskTable advances it by the rows it
     * printed when its last flag is true, and doInBackground keeps printing blocks until it
     * reaches the task count.
     */
    int fromtaskId;
    ProjectDetails projectDetails;
    Context contextRef_;
    Document create_multiple_taskDocument;
    /**
     * Export options from the constructor: table and gantt pick the content, and singlepage
     * chooses one custom-sized page over A4 pages. onPreExecute also clears gantt when the cropped
     * date range is empty.
     */
    Boolean table = true;
    Boolean gantt = true;
    Boolean singlepage = false;
    /**
     * Height in points of every table row and of each Gantt band row, and the base for page
     * capacity: an A4 page holds 29 rows with a header and 31 without.
     */
    private float rowheight = 25;
    /**
     * Height in points of the table header row and of the summary heading cell. It is also added
     * to the first Gantt band and counted twice in the single-page height.
     */
    private float headerHeight = 40;
    /**
     * A4 size in points, 595 by 842; createTaskPdf starts a new column group once the running
     * width exceeds this width minus 10.
     */
    private final float A4pageWidth = PageSize.A4.getWidth();
    private final float A4pageHeight = PageSize.A4.getHeight();

    BaseFont headerbf;
    /**
     * Static fonts shared by all instances. settmsgothicfont replaces the first three with an
     * embedded font, and the summary page and createTaskPdf change headertFont's size in place, so
     * both changes outlast this export.
     */
    private static Font headertFont = new Font(
            Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD);
    private static Font summarytaskFont = new Font(
            Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD);
    private static Font taskFont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f,Font.NORMAL);
    private static Font footerFont = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f,Font.BOLD);

    /**
     * Maps a localized column title to its width in points. It is filled in onPreExecute only when
     * the table is exported, and it is looked up with the titles from showcolumnArrayList, so
     * every visible title must be a key here.
     */
    HashMap<String, Float> columnWidth_forHashMap = new HashMap<String, Float>();
    /**
     * Gantt chart bitmap drawn in onPreExecute and cropped to the exported date range; drawGantt
     * and drawGanttboth cut page tiles from it.
     */
    Bitmap bm;
    /**
     * External storage root with a trailing slash; the export folder, the copied font and
     * gantt.png all live under it.
     */
    String filepath;
    PdfContentByte pdfContentByte;
    /**
     * Top pixel row of the next Gantt band for drawGanttboth. Each call moves it down by the frame
     * height it was given, which keeps the chart in step with the table rows.
     */
    int from_ganttY = 0;
    int from_ganttX = 0;

    int maxRightTaskinRow = 0;
    /**
     * Whole-page counter, raised once per table row block in createTaskPdf or once per horizontal
     * band in drawGantt.
     */
    float pageNumber = 0;
    /**
     * Footer label. It starts at pageNumber and gains 0.01 for each extra column page or Gantt
     * slice of the same row block, giving labels such as 3.0, 3.01, 3.02.
     */
    float pagenumbertoprint = 0;
    Image ganttImage;
    Bitmap generated_frmbm;
    /**
     * Set for Chinese, Russian and Japanese locales; it makes onPreExecute load the embedded font
     * before the table is written.
     */
    Boolean nonsupportedlang = false;
    /**
     * Maps an Integer resource id to that resource's summed cost, work, actual work, task count
     * and open-task count. getresourcedetails fills it for the resource table on the summary page.
     */
    HashMap resourceCostAndWorkDetails;
    /**
     * Private copies of the constructor's four dates. The first two bound the exported range and
     * are padded in onPreExecute; the last two give the chart range when formatSelected is not 3.
     */
    Calendar frompdfDate;
    Calendar topdfDate;
    Calendar fromprojectstartdateCalendar;
    Calendar toprojectdatecaCalendar;
    /**
     * Values for the summary page, filled by getprojectsummary: status, expected delay, task
     * counts, and the formatted start and end dates.
     */
    HashMap projectsummaryHashMap;
    Locale locale;
    /**
     * Visible column titles in display order, read from the comma-separated visible_col_string
     * preference. Their order decides the column order and the points at which createTaskPdf
     * splits column groups.
     */
    String[] showcolumnArrayList;
    /**
     * App icon loaded in onPreExecute; it sits at the top of the single page and in the footer of
     * the summary page.
     */
    Image logoImage;
    /**
     * Number of rows in the last table block that createtaskTable printed; createTaskPdf turns it
     * into the height of the matching Gantt band.
     */
    int no_of_rows_in_gantt;
    File filename;

    /**
     * Width of the table on the single page: 240 for the id and name columns plus each visible
     * column. The Gantt image is placed 10 points to the right of it.
     */
    int singleGanttLeft;

    /**
     * Only stores options, dates and the output path; nothing is drawn until create_PDF. The
     * context must be the ProjectDetails activity, because it is cast to that type and its
     * preferences, project data and export callback are used.
     */
    public Export_PDF( Context context, Boolean singlePageOption ,
                      Boolean tableOption, Boolean ganttOption ,
                      Calendar fromPdfDate ,
                      Calendar toPdfDate ,
                     Calendar fromProjectStartDate ,
                               Calendar toProjectDate) {

        contextRef_ = context;
        projectDetails = (ProjectDetails) context;
        singlepage = singlePageOption;
        gantt = ganttOption;
        table = tableOption;

        // Fresh Calendar objects receive the given times, so the padding applied later in
        // onPreExecute cannot shift the caller's dates.
        frompdfDate = Calendar.getInstance();
        topdfDate = Calendar.getInstance();
        fromprojectstartdateCalendar = Calendar.getInstance();
        toprojectdatecaCalendar = Calendar.getInstance();

        frompdfDate.setTime(fromPdfDate.getTime());
        topdfDate.setTime(toPdfDate.getTime());
        fromprojectstartdateCalendar.setTime(fromProjectStartDate.getTime());
        toprojectdatecaCalendar.setTime(toProjectDate.getTime());

        Log.d("showarray", "arrau=ystr->" + projectDetails.prefs.getString("visible_col_string", ""));
        // The titles must match the keys put into columnWidth_forHashMap, since each visible title
        // is looked up there to get its width.
        showcolumnArrayList = projectDetails.prefs.getString("visible_col_string", "").split(",");

        columnWidth_forHashMap = new HashMap<String, Float>();
        Log.d("column_index", "show_length" + showcolumnArrayList.length);

        // mkdir creates only the last directory level. The file is named after the project, so a
        // later export of the same project overwrites the earlier file.
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String dataPath = filepath + "Planning_Pro_Export/";
        File app_Folder = new File(dataPath);

        if (!app_Folder.exists()) {
            app_Folder.mkdir();
        }

        String filenametopdf = projectDetails.projectNameFromMain;

        filenametopdf = filenametopdf + ".pdf";
        filename = new File(dataPath + filenametopdf);

    }

    /**
     * Totals the work and cost of every assignment in taskResourcesDic, per resource. Each
     * assignment's hours are the task's duration in days times workingHoursOfDay, scaled by the
     * assignment's units percent. Cost is the resource's per-use charge plus that work times its
     * hourly rate. Results merge into resourceCostAndWorkDetails keyed by the integer resource id,
     * so a resource assigned to several tasks ends up with one summed entry.
     */
    public void getresourcedetails() {

        // Map_of_all_resourceDetail
        HashMap resourceHashMap = projectDetails.resorceDic;

        HashMap taskAssignment = projectDetails.taskResourcesDic; // taskid--.tasks.resource.resids

        resourceCostAndWorkDetails = new HashMap();
        Iterator taskAssignmentIterator = taskAssignment.keySet().iterator();
        while (taskAssignmentIterator.hasNext()) {

            String taskID = (String) taskAssignmentIterator.next();
            ArrayList assignments = (ArrayList) taskAssignment.get(taskID);

            // Tasks with an empty assignment list add nothing.
            if (assignments.size() > 0) {

                for (int i = 0; i < assignments.size(); i++) {

                    HashMap assignmentHashMap = (HashMap) assignments.get(i);
                    HashMap taskDetails_Index = (HashMap) projectDetails.projectDetail.projectDetailsDic.get(taskID);
                    HashMap resourcedetail = (HashMap) resourceHashMap.get(String.valueOf(assignmentHashMap.get("resourceId")));

                    // These casts unbox, so duration must be stored as a Float, and units,
                    // %completed and the cost fields as Integers; any other boxed type throws
                    // ClassCastException.
                    float floatValue = (float) taskDetails_Index.get("duration");
                    float f = floatValue * projectDetails.workingHoursOfDay;
                    // Work is truncated to whole hours. For example, 2 days times 8 working hours
                    // gives 16 hours, and 50 units give 50 * 16 / 100 = 8.
                    int work = (int) (((int) assignmentHashMap.get("units")) * f / 100);
                    // Actual work is the completed share of that work; 25% of 8 hours gives 2.0.
                    float  actualwork = (((int) taskDetails_Index.get("%completed"))/100.0f *work );

                    // With a use charge of 10 and an hourly rate of 5, the 8-hour example costs 10
                    // + 8 * 5 = 50.
                    float cost = ((int) resourcedetail.get("resourceCostForUse"));
                    cost = cost + work * ((int) resourcedetail.get("resourceCostForHour"));

                    int openTasks = 0;
                    // An assignment counts as open unless its task is exactly 100% complete.
                    if (((int) taskDetails_Index.get("%completed")) != 100) {
                        openTasks = 1;
                    }

                    // Results are stored and looked up under the resource id as an Integer key,
                    // while resorceDic itself is keyed by the id as a String.
                    HashMap resourceCostAndWorkDic = (HashMap) resourceCostAndWorkDetails.get((int) resourcedetail.get("resourceId"));
                    if (resourceCostAndWorkDic != null) {

                        resourceCostAndWorkDic.put("reosurceTotalCost", (float) resourceCostAndWorkDic.get("reosurceTotalCost") + cost);
                        resourceCostAndWorkDic.put("reosurceActualWork", (float) resourceCostAndWorkDic.get("reosurceActualWork") + actualwork);
                        resourceCostAndWorkDic.put("reosurceTotalWork", (int) resourceCostAndWorkDic.get("reosurceTotalWork") + work);
                        resourceCostAndWorkDic.put("taskCount", (int) resourceCostAndWorkDic.get("taskCount") + 1);
                        resourceCostAndWorkDic.put("reosurceOpenTasks", (int) resourceCostAndWorkDic.get("reosurceOpenTasks") + openTasks);

                    } else {

                        resourceCostAndWorkDic = new HashMap();

                        resourceCostAndWorkDic.put("reosurceTotalCost", cost);
                        resourceCostAndWorkDic.put("reosurceActualWork", actualwork);
                        resourceCostAndWorkDic.put("reosurceTotalWork", work);
                        resourceCostAndWorkDic.put("taskCount", 1);
                        resourceCostAndWorkDic.put("reosurceOpenTasks", openTasks);

                    }

                    // Putting the same map again changes nothing for an existing entry and stores
                    // the new map otherwise.
                    resourceCostAndWorkDetails.put((int) resourcedetail.get("resourceId"), resourceCostAndWorkDic);

                }

            }
        }

    }

    /**
     * Copies SimSun.ttf out of the APK expansion zip into the export folder. It then builds an
     * Identity-H embedded BaseFont from that copy and rebuilds the header, summary-task and task
     * fonts on it; the footer font stays Times Roman. Failures are only logged, and if the font
     * cannot be created the three fonts keep their previous values.
     */
    public void settmsgothicfont() {

        try {

            String fontname="SimSun.ttf";
            // The expansion file is looked up by the app's version code; the value 104 is used
            // only when the package lookup fails.
            int versioncode = 104;

            try {
                PackageManager manager = contextRef_.getPackageManager();
                PackageInfo info = manager.getPackageInfo("org.i2e.ppp", 0);
                versioncode = info.versionCode;
                Log.d("verscode", "vercode" + info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String dataPath = filepath + "Planning_Pro_Export/";

            // Opens the main expansion file for that version, with patch version 0.
            ZipResourceFile zipResourceFile = APKExpansionSupport.getAPKExpansionZipFile(contextRef_, versioncode, 0);

            try {
                InputStream fontinputstream = zipResourceFile.getInputStream("fonts/" + fontname);
                Log.d("fontsize", "-->>fontinputstreamsize" + fontinputstream.available());
                Log.d("fontsize", "-->>fontpath" + dataPath + fontname + ",1");

                // Copies in 1 KB chunks. An error here is only logged, and createFont below then
                // reads whatever file already sits at that path.
                OutputStream fontotputstrm = new FileOutputStream(dataPath + fontname);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fontinputstream.read(buffer)) != -1) {
                    fontotputstrm.write(buffer, 0, length);
                }
                fontotputstrm.flush();
                fontotputstrm.close();
                fontinputstream.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // IDENTITY_H with EMBEDDED puts the font data into the PDF, so the text renders even
            // where the font is not installed.
            BaseFont ms_pgothic = BaseFont.createFont(
                    dataPath + fontname,
                    BaseFont.IDENTITY_H,
                    BaseFont.EMBEDDED);

            Log.d("font", "-->>fontname" + ms_pgothic.getPostscriptFontName());

            // The fonts are static, so this replacement also applies to later exports in the same
            // process.
            headertFont = new Font(ms_pgothic, 14.0f, Font.BOLD);
            summarytaskFont = new Font(ms_pgothic, 12.0f, Font.BOLD);
            taskFont = new Font(ms_pgothic,12.0f, Font.NORMAL);


        } catch (DocumentException e) {
            Log.d("exce", "-->>doc");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("exce", "-->>IO");
            e.printStackTrace();
        }
    }

    /**
     * Scans the task map for the summary page. It counts critical, completed and late tasks and
     * widens the project's start and end to the earliest task start and the latest task end.
     * Status and expected delay come from task 0, or from task 1 when createProject is set and
     * task 1 is neither complete nor late. Results go into projectsummaryHashMap, where
     * expecteddelay defaults to 0.
     */
    public void getprojectsummary() {

        int criticaltasks = 0;
        int uncompletedtasks = 0;
        int completedtasks = 0;
        int latetasks = 0;

        projectsummaryHashMap = new HashMap();
        projectsummaryHashMap.put("expecteddelay", 0);

        // The project's own start and end dates are the starting bounds, so the tasks can only
        // widen them.
        Date mindate = null,maxdate=null;
        try {
            mindate = projectDetails.formatter.parse(projectDetails.projctStartDateFromMain);
            maxdate = projectDetails.formatter.parse(projectDetails.projctEndDateFromMain);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Date enddate;
        // Keys run from 0 through size inclusive, which covers task maps numbered from either 0 or
        // 1; absent keys are skipped.
        for (int i = 0; projectDetails.projectDetail.projectDetailsDic.size() + 1 >  i; i++) {
            HashMap taskDetails_Index = (HashMap) projectDetails.projectDetail.projectDetailsDic.get(String.valueOf(i));
            if (taskDetails_Index != null) {

                if ((int)taskDetails_Index.get("critical") == 1) {
                    criticaltasks++;
                }

                enddate = null;
                try {

                    enddate = projectDetails.formatter.parse((String) taskDetails_Index.get("enddate"));

                    Date startDate = projectDetails.formatter.parse((String) taskDetails_Index.get("startdate"));

                    // A tie (difference 0) also replaces the bound, which changes nothing.
                    if(startDate.getTime() - mindate.getTime() <= 0 ){
                        mindate = startDate;
                    }

                    if(enddate.getTime() - maxdate.getTime() >= 0 ){
                        maxdate = enddate;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only exactly 100% counts as completed; every other task is either late or in
                // progress.
                if ((int)taskDetails_Index.get("%completed") == 100) {

                    if (i == 0) {
                        projectsummaryHashMap.put("projectstatus", "Completed");
                    }

                    completedtasks++;
                } else {

                    // Late means the end is at or before the current moment, so a task that ended
                    // earlier today is already late.
                    if (enddate.compareTo(Calendar.getInstance().getTime()) <= 0) {

                        if (i == 0) {
                            projectsummaryHashMap.put("projectstatus", "Late");

                            // Dates are reduced to calendar days before counting, so time of day
                            // is ignored; an end three days before today gives an expected delay
                            // of 3.
                            Calendar curreCalendar = Calendar.getInstance();

                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime(enddate);

                            LocalDate currentLocalDate = new LocalDate(curreCalendar.get(Calendar.YEAR),
                                    curreCalendar.get(Calendar.MONTH) + 1, curreCalendar.get(Calendar.DATE));
                            LocalDate endLocalDate = new LocalDate(endCalendar.get(Calendar.YEAR),
                                    endCalendar.get(Calendar.MONTH) + 1, endCalendar.get(Calendar.DATE));

                            PeriodType monthDay = PeriodType.yearMonthDay().withYearsRemoved();
                            Period difference = new Period(currentLocalDate, endLocalDate, monthDay);
                            difference.getMonths();

                            // days the project end date lies in the past
                            int days = Days.daysBetween(endLocalDate, currentLocalDate).getDays();

                            projectsummaryHashMap.put("expecteddelay", days);

                        }

                        latetasks++;
                    } else {

                        // Only task 0, or task 1 when createProject is set, records InProcess;
                        // other tasks that are neither complete nor late only stay out of both
                        // counts.
                        if (i == 0) {
                            projectsummaryHashMap.put("projectstatus", "InProcess");
                        } else if (projectDetails.createProject) {

                            if (i == 1) {
                                projectsummaryHashMap.put("projectstatus", "InProcess");

                            }

                        }

                    }

                }

            }
        }


        projectsummaryHashMap.put("completedtasks", completedtasks);
        projectsummaryHashMap.put("latetasks", latetasks);
        projectsummaryHashMap.put("criticaltasks", criticaltasks);

        // Tasks in progress are all those neither completed nor late; 20 tasks with 5 completed
        // and 3 late leave 12.
        uncompletedtasks = (projectDetails.projectDetail.projectDetailsDic.size() - completedtasks - latetasks);
        projectsummaryHashMap.put("uncompletedtasks", uncompletedtasks);

        // The widened bounds are printed with sdf, which can differ from the formatter used to
        // parse them.
        String strtstring = projectDetails.sdf.format(mindate);
        String endstring = projectDetails.sdf.format(maxdate);
        projectsummaryHashMap.put("projectstartdate", strtstring);
        projectsummaryHashMap.put("projectenddate", endstring);

    }

    /**
     * Loads an image from the app's assets and converts it to an iText Image by re-encoding it as
     * PNG bytes. Returns null if the asset cannot be read or iText rejects the bytes.
     */
    public Image createlogoImage(String filename) {


        Image imagetoreturn=null;

        try {

            InputStream imgInputStream = contextRef_.getAssets().open(filename);
            Bitmap logoBitmap = BitmapFactory.decodeStream(imgInputStream);

            ByteArrayOutputStream logoByteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect, and transparency is kept.
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, logoByteArrayOutputStream);

            imagetoreturn = Image.getInstance(logoByteArrayOutputStream.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e) {
            e.printStackTrace();
        }

        return imagetoreturn;
    }

    /**
     * Starts the export in the background and returns at once; the file is complete and passed to
     * Send_Export_File only after onPostExecute runs.
     */
    public void create_PDF() {

        AsyncTask<Integer, Void, Void> pdfAsync = new AsyncTask<Integer, Void, Void>() {

            ProgressDialog prd;
            boolean failed = false;

            @Override
            protected void onPreExecute() {

                // The dialog cannot be cancelled, which keeps the user from leaving mid-export;
                // onPostExecute dismisses it on both success and failure.
                prd = new ProgressDialog(contextRef_);
                prd.setMessage(contextRef_.getString(R.string.createPDF));
                prd.setCancelable(false);
                prd.setIndeterminate(false);
                prd.show();

                // Runs on the UI thread, so the logo, the locale flag and the chart bitmap are
                // ready before doInBackground reads them.
                logoImage = createlogoImage("appicon.png");
                locale = Locale.getDefault();
                if (locale.getLanguage().equalsIgnoreCase("zh") || locale.getLanguage().equalsIgnoreCase("ru") ||  locale.getLanguage().equalsIgnoreCase("ja")) {
                    nonsupportedlang = true;
                }

                if (gantt) {
                    // The chart view is never attached to a window; it is measured, laid out and
                    // drawn into a bitmap by hand below.
                    Drawexportganttgview pdfganttCanvas = new Drawexportganttgview(contextRef_);
                    ViewGroup.LayoutParams pdfpaLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    pdfganttCanvas.setLayoutParams(pdfpaLayoutParams);

                    // Widens the crop window on both sides by a number of days that depends on
                    // formatSelected: 1 for 3, 3 for 1, 2 for 2 and 5 otherwise. A lenient
                    // Calendar rolls DAY_OF_MONTH values past the month's end over, so the 30th
                    // plus 3 in a 31-day month becomes the 2nd of the next month.
                    if(projectDetails.formatSelected == 3){

                        Log.d("enterdate", "day in hourmode");

                        topdfDate.set(Calendar.DAY_OF_MONTH, topdfDate.get(Calendar.DAY_OF_MONTH) + 1);
                        frompdfDate.set(Calendar.DAY_OF_MONTH, frompdfDate.get(Calendar.DAY_OF_MONTH) - 1);

                    }else if(projectDetails.formatSelected == 1){

                        topdfDate.set(Calendar.DAY_OF_MONTH, topdfDate.get(Calendar.DAY_OF_MONTH) + 3);
                        frompdfDate.set(Calendar.DAY_OF_MONTH, frompdfDate.get(Calendar.DAY_OF_MONTH) - 3);

                    } else if(projectDetails.formatSelected == 2){

                        topdfDate.set(Calendar.DAY_OF_MONTH, topdfDate.get(Calendar.DAY_OF_MONTH) + 2);
                        frompdfDate.set(Calendar.DAY_OF_MONTH, frompdfDate.get(Calendar.DAY_OF_MONTH) - 2);

                    }else{

                        Log.d("enterdate", "day in monthmode");

                        topdfDate.set(Calendar.DAY_OF_MONTH, topdfDate.get(Calendar.DAY_OF_MONTH) + 5);
                        frompdfDate.set(Calendar.DAY_OF_MONTH, frompdfDate.get(Calendar.DAY_OF_MONTH) - 5);

                    }

                    // With formatSelected 3 the view covers only the padded export range;
                    // otherwise it spans the full project, and the export range is cropped out
                    // afterwards.
                    if(projectDetails.formatSelected == 3) {
                        pdfganttCanvas.setProjectDetails(projectDetails.projectDetails , projectDetails.formatSelected , frompdfDate, topdfDate);
                    }
                    else{
                        pdfganttCanvas.setProjectDetails(projectDetails.projectDetails , projectDetails.formatSelected , fromprojectstartdateCalendar, toprojectdatecaCalendar);
                    }

                    Log.d("drawexport", "pdfgantt-width" + pdfganttCanvas.getWidth() + "bitmapwidth" + pdfganttCanvas.widthofView);
                    // The view reports its full size in pixels through widthofView and
                    // heightOfView; those values size the measure pass, the layout and the bitmap.
                    int bitmapWidth = (int) pdfganttCanvas.widthofView;
                    int bitmaphet = pdfganttCanvas.heightOfView;

                    pdfganttCanvas.measure(bitmapWidth, bitmaphet);
                    pdfganttCanvas.layout(0, 0, bitmapWidth, bitmaphet);

                    Log.d("PAramse val chk", "bitmapwidth->" + bitmapWidth + "->bitmaphet" + bitmaphet);
                    Log.d("PAramse val chk", "gantt-width" + pdfganttCanvas.getMeasuredWidth() + "paramshet" + pdfganttCanvas.getMeasuredHeight());

                    Log.d("getleftandrigthofproject", "leftstrt=" + pdfganttCanvas.getleftcalofdate(fromprojectstartdateCalendar) + "rtstrt" + pdfganttCanvas.getleftcalofdate(toprojectdatecaCalendar));

                    try {
                        // The whole chart is drawn first at full size, then replaced by a crop
                        // from the x of the padded start to the x of the padded end. For example,
                        // x values of 120 and 900 keep a 780-pixel-wide strip at full height.
                        bm = Bitmap.createBitmap(bitmapWidth, bitmaphet,
                                Bitmap.Config.ARGB_8888);

                        Canvas c = new Canvas(bm);
                        pdfganttCanvas.draw(c);

                        Log.d("prostartdate", "->//startda" + frompdfDate.toString());
                        long leftofstartdateongantt = pdfganttCanvas.getleftcalofdate(frompdfDate);
                        Log.d("leftofstart", "->//leftofstart" + leftofstartdateongantt);

                        Log.d("proenddate", "->//enddate" + topdfDate.toString());
                        long leftofenddateongantt = pdfganttCanvas.getleftcalofdate(topdfDate);
                        Log.d("leftofend", "->//leftofend" + leftofenddateongantt);

                        if (leftofenddateongantt > leftofstartdateongantt) {
                            int widthofbitmap = (int) (leftofenddateongantt - leftofstartdateongantt);
                            Log.d("diff", "->//widthofbm" + widthofbitmap);
                            bm = Bitmap.createBitmap(bm, (int) leftofstartdateongantt, 0,widthofbitmap, bm.getHeight());
                        } else {
                            // An empty or reversed range drops the chart from the export instead
                            // of cropping a zero-width bitmap.
                            gantt = false;
                        }

                    } catch (Exception e) {
                        // Any drawing or cropping error is only logged, and bm stays as it was at
                        // that point.
                        e.printStackTrace();
                    }

                }
                if (table) {

                    // Widths are in points and are keyed by the localized titles so they match
                    // visible_col_string. The id and task name widths, 30 and 210, are the same
                    // ones createtaskTable always puts at the start of the first column group;
                    // completed and clear get 0.
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.id), 30f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.taskName), 210f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.percentCompleted), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.percentWorkCompleted), 90f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.actualStart), 90f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.baselineStart), 100f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.baselineDuration), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.actualFinish), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.finish), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.start), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.duration), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.actualDuration), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.predecessors), 100f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.cost), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.actualCost), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.completed), 0f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.resName), 180f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.constraint_type), 150f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.constraintDate), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.totalStack), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.freeStack), 80f);
                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.work), 100f);

                    columnWidth_forHashMap.put(contextRef_.getResources().getString(R.string.clear), 0f);

                    Log.d("column_index", "show_length_map" + columnWidth_forHashMap.size());

                    // The embedded font is loaded only when a table is exported; the summary page
                    // labels also use these fonts.
                    if (nonsupportedlang) {
                        settmsgothicfont();
                    }

                }

                super.onPreExecute();
            }


            @Override
            protected Void doInBackground(Integer... params) {

                try {

                    // Paged output uses A4; the single-page option replaces it with a page sized
                    // to the content.
                    Rectangle rect = new Rectangle(PageSize.A4);

                    if (singlepage) {

                        // The height fits the task rows plus one, plus two header heights; 20
                        // tasks give 21 * 25 + 2 * 40 = 605 points.
                        float rectHeigt = (projectDetails.projectDetail.projectDetailsDic.size()+1) * rowheight
                                + headerHeight * 2;

                        int rectwidth = 0;
                        if (gantt) {
                            rectwidth = rectwidth + (bm.getWidth());

                        }
                        if (table) {
                            // Table width starts at 240 for the id and name columns and adds each
                            // visible column. Columns of 80 and 90 give 410, so the page width
                            // becomes the bitmap width + 410 + 10.
                            int rectwidthtable = 240;
                            for (int len = 0; showcolumnArrayList.length > len; len++) {
                                rectwidthtable = (int) (rectwidthtable + columnWidth_forHashMap.get(showcolumnArrayList[len]));

                            }
                            singleGanttLeft = rectwidthtable;
                            rectwidth = rectwidth + rectwidthtable;
                        }
                        rect = new Rectangle(rectwidth + 10, rectHeigt);

                    }

                    // Margins are 5 points on every side, and the writer streams straight to the
                    // export file.
                    create_multiple_taskDocument = new Document(rect, 5, 5,
                            5, 5);
                    PdfWriter writer = PdfWriter
                            .getInstance(
                                    create_multiple_taskDocument,
                                    new FileOutputStream(filename));
                    create_multiple_taskDocument.open();

                    // Direct content carries the absolutely positioned text, borders and summary
                    // tables that do not flow with the document.
                    pdfContentByte = writer.getDirectContent();

                    // Table printing starts from the first task.
                    fromtaskId = 0;

                    if (singlepage) {

                        // The single page shows the logo in the document flow and the project name
                        // at x 50, 18 points below the top.
                        create_multiple_taskDocument.add(logoImage);

                        ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT , new Phrase(projectDetails.projectNameFromMain, headertFont), 50, rect.getHeight() - 18 , 0);

                        if (table) {
                            // All visible columns go into one table with headers. The false flag
                            // leaves fromtaskId unchanged, and singlepage suppresses the footer
                            // and the page break.
                            createtaskTable(create_multiple_taskDocument, 0, showcolumnArrayList.length - 1, true,false);
                        }
                        if (gantt) {

                            Log.d("imagedec", "hetofpage" + create_multiple_taskDocument.getPageSize().getHeight() + "->image-het" + bm.getHeight());

                            ByteArrayOutputStream ganttByteArrayOutputStream = new ByteArrayOutputStream();
                            // The cropped chart is re-encoded as PNG for iText and also written to
                            // gantt.png in the storage root.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, ganttByteArrayOutputStream);

                            ganttImage = Image.getInstance(ganttByteArrayOutputStream.toByteArray());


                            File pdfimage = new File(filepath, "gantt.png");
                            FileOutputStream pdfimageFileOutputStream = new FileOutputStream(pdfimage);
                            pdfimageFileOutputStream.write(ganttByteArrayOutputStream.toByteArray());
                            pdfimageFileOutputStream.flush();
                            pdfimageFileOutputStream.close();

                            if (table) {
                                // With a table, the chart is pinned to the right of it, with its
                                // bottom edge headerHeight points above the page bottom; without a
                                // table it is simply added to the flow.
                                ganttImage.setAbsolutePosition(singleGanttLeft + 10, headerHeight);
                            }

                            create_multiple_taskDocument.add(ganttImage);

                        }

                    } else {

                        // multiple page print

                        if (table || gantt) {
                            // Summary data must be computed before the summary tables read
                            // projectsummaryHashMap and resourceCostAndWorkDetails.
                            getprojectsummary();
                            getresourcedetails();

                            BaseColor projectreportBaseColor = new BaseColor(222,
                                    231, 239, 1);

                            BaseColor report1stsectionBaseColor = new BaseColor(246, 246, 253, 1);
                            BaseColor report2ndsectionBaseColor = new BaseColor(
                                    239, 239, 248, 1);
                            BaseColor report3rdsectionBaseColor = new BaseColor(230,
                                    230, 239, 1);

                            pdfContentByte.moveTo(0,rect.getTop());
                            pdfContentByte.setColorStroke(BaseColor.RED);
                            pdfContentByte.setLineWidth(2);
                            Log.d("heightofa4", "a4het" + rect.getHeight() + "a44wid" + rect.getWidth());

                            // Red page border. On A4 (595 by 842) it runs from x 10 to 585 and
                            // from y 50 up to 817, which is 25 points below the top; the title is
                            // centered at x 287.5, y 792.
                            float topofborder = rect.getHeight() -  rowheight;

                            float leftofborder = 10;
                            float widthofborder = rect.getWidth() - (leftofborder*2);
                            float heightofborder = topofborder - (rowheight*2);

                            // page border
                            pdfContentByte.rectangle(leftofborder, rowheight*2,widthofborder, heightofborder);

                            pdfContentByte.stroke();

                            pdfContentByte.setColorStroke(BaseColor.BLACK);

                            ColumnText.showTextAligned(
                                    pdfContentByte,
                                    Element.ALIGN_CENTER,
                                    new Phrase(projectDetails.projectNameFromMain, headertFont),
                                    (widthofborder/2), topofborder - rowheight, 0);

                            // Project totals come from the task map under key 0, or under key 1
                            // when there is no task 0.
                            HashMap projectdetailsHashMap = (HashMap) projectDetails.projectDetail.projectDetailsDic.get("0");
                            if (projectdetailsHashMap == null) {
                                projectdetailsHashMap = (HashMap) projectDetails.projectDetail.projectDetailsDic.get("1");
                            }

                            // Six relative widths give three label/value pairs per row: dates and
                            // status, then task counts, then costs. Cells fill row by row in that
                            // order, so the sequence below fixes which value lands in which
                            // column.
                            PdfPTable summaryPdfPTable = new PdfPTable(new float[]{1.5f,1f,1.5f,0.5f,1.5f,0.5f});
                            summaryPdfPTable.setTotalWidth(widthofborder - 20);

                            PdfPCell cell = new PdfPCell(new Phrase( contextRef_.getResources().getString(R.string.projectsummaryreport),headertFont));
                            cell.setColspan(6);
                            cell.setBackgroundColor(projectreportBaseColor);
                            cell.setFixedHeight(headerHeight);
                            cell.setBorder(Rectangle.NO_BORDER);
                            Log.d("Default Alignment", "Default"+cell.getHorizontalAlignment()+"cell rtelement"+ PdfPCell.ALIGN_RIGHT +"celllftelement"+PdfPCell.ALIGN_LEFT);

                            summaryPdfPTable.addCell(cell);

                            // Labels use the static header font shrunk to 10 for Russian or 12
                            // otherwise; createTaskPdf sets it back to 12 or 14 before the task
                            // table.
                            if(locale.getLanguage().equalsIgnoreCase("ru")){
                                headertFont.setSize(10);
                            }else{
                                headertFont.setSize(12);
                            }

                            // Information Section Records 1
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.strtdatepdf)+":",report1stsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(((String) projectsummaryHashMap.get("projectstartdate")),report1stsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Task Section Records 2
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.totaltaskspdf)+":",report2ndsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(""+projectDetails.projectDetail.projectDetailsDic.size(),report2ndsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Cost Section Records 3
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.actualCost)+":",report3rdsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            // Integer division by 100 drops the remainder, so 12345 prints as 123
                            // after the currency symbol.
                            cell = createcellledgerpage(projectDetails.currencySelected+((int)projectdetailsHashMap.get("actualcost") / 100),report3rdsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Information Section Records 1
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.finishdatepdf)+":",report1stsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(((String) projectsummaryHashMap.get("projectenddate")),report1stsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Task Section Records 2
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.completedtaskspdf)+":",report2ndsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(""+(int) projectsummaryHashMap.get("completedtasks"),report2ndsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Cost Section Records 3
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.totalcostpdf)+":",report3rdsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(projectDetails.currencySelected+((int)projectdetailsHashMap.get("cost") / 100),report3rdsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Information Section Records 1
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.duration)+":",report1stsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(projectdetailsHashMap.get("duration") + "days",report1stsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Task Section Records 2
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.tasksinprogress)+":",report2ndsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(""+(int) projectsummaryHashMap.get("uncompletedtasks"),report2ndsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Cost Section Records 3
                            cell = createcellledgerpage("",report3rdsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Information Section Records 1
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.percentCompleted)+":",report1stsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage((int) projectdetailsHashMap.get("%completed") + "%",report1stsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Task Section Records 2
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.latetaskspdf)+":",report2ndsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(""+projectsummaryHashMap.get("latetasks"),report2ndsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Cost Section Records 3
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Information Section Records 1
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.statuspdf) + ":",report1stsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage((String) projectsummaryHashMap.get("projectstatus"),report1stsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Task Section Records 2
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.criticaltaskspdf)+":",report2ndsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(""+(int)projectsummaryHashMap.get("criticaltasks"),report2ndsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Cost Section Records 3
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Information Section Records 1
                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.expecteddelaypdf) + ":",report1stsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage((int)projectsummaryHashMap.get("expecteddelay") + "days",report1stsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Task Section Records 2
                            cell = createcellledgerpage(" ",report2ndsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(" ",report2ndsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Cost Section Records 3
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,headertFont,PdfPCell.ALIGN_LEFT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);
                            cell = createcellledgerpage(" ",report3rdsectionBaseColor,rowheight,taskFont,PdfPCell.ALIGN_RIGHT);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable.addCell(cell);

                            // Writes all rows of all six columns at x 20, with the table's top at
                            // the border-height value (767 on A4), and returns the y just below
                            // the last row.
                            float projecttablebottomY = summaryPdfPTable.writeSelectedRows(0, 6,0, -1, 20, heightofborder, pdfContentByte ,true);
                            projecttablebottomY = projecttablebottomY - rowheight; // buffer between two tables

                            // Resource table columns: name, picture, task count, open tasks, total
                            // cost, hourly rate, use charge and percent complete, with relative
                            // widths 3,1,2,2,2,2,2,2.
                            PdfPTable summaryPdfPTable1 = new PdfPTable(new float[]{3,1,2,2,2,2,2,2});
                            summaryPdfPTable1.setTotalWidth(widthofborder - 20);

                            cell = createcellledgerpage( contextRef_.getResources().getString(R.string.resName),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage( " " ,report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.tasks),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.opentasks),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.totaltaskspdf),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.costhr),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.costuse),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            cell = createcellledgerpage(contextRef_.getResources().getString(R.string.percentCompleted),report3rdsectionBaseColor,headerHeight,headertFont,PdfPCell.ALIGN_CENTER);
                            cell.setBorder(Rectangle.NO_BORDER);
                            summaryPdfPTable1.addCell(cell);

                            rowheight = 25;
                            int i=0;
                            // Rows follow the HashMap's iteration order, which HashMap does not
                            // guarantee.
                            Iterator resIterator = resourceCostAndWorkDetails.keySet().iterator();
                            while (resIterator.hasNext()) {

                                int resID = (int) resIterator.next();
                                HashMap resourcecostandworkDetailHashMap = (HashMap) resourceCostAndWorkDetails.get( resID );
                                HashMap resourcedetail = (HashMap) projectDetails.resorceDic.get(String.valueOf(resID));

                                Log.d("Name",(String) resourcedetail.get("resourceName"));

                                BaseColor resourceBaseColor = report3rdsectionBaseColor;

                                // Rows alternate between the section shade (first, third, and so
                                // on) and white.
                                if(i%2 != 0){
                                    resourceBaseColor = BaseColor.WHITE;
                                }

                                i++;

                                cell = createcellledgerpage((String) resourcedetail.get("resourceName"),resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell);

                                Image resourceImage;

                                // Stored image bytes are used when present; otherwise the
                                // resource_icon.png asset is loaded.
                                if(resourcedetail.get("resourceImage") != null){
                                    resourceImage = Image.getInstance((byte[])resourcedetail.get("resourceImage"));
                                }else{
                                    resourceImage = createlogoImage("resource_icon.png");
                                }

                                PdfPCell cell47 = new PdfPCell();
                                cell47.addElement(resourceImage);
                                cell47.setFixedHeight(rowheight);
                                cell47.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                // The fixed-height image cell is added to the table. cell47 is then
                                // reused for the next column.
                                summaryPdfPTable1.addCell(cell47);

                                Log.d("taskcnt",String.valueOf(resourcecostandworkDetailHashMap.get("taskCount")));

                                cell47 = createcellledgerpage(String.valueOf(resourcecostandworkDetailHashMap.get("taskCount")),resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell47);

                                Log.d("opentask",String.valueOf(resourcecostandworkDetailHashMap.get("reosurceOpenTasks")));

                                cell47 = createcellledgerpage(String.valueOf(resourcecostandworkDetailHashMap.get("reosurceOpenTasks")),resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell47);

                                Log.d("REsdetails","----------------------------------------------------");
                                Log.d("TotalCost",String.valueOf(resourcecostandworkDetailHashMap.get("reosurceTotalCost")));

                                cell47 = createcellledgerpage(projectDetails.currencySelected+resourcecostandworkDetailHashMap.get("reosurceTotalCost"),resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell47);

                                Log.d("costhour",String.valueOf(resourcecostandworkDetailHashMap.get("reosurceActualWork")));

                                cell47 = createcellledgerpage( "" + (Integer) resourcedetail.get("resourceCostForHour"),resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell47);

                                Log.d("Work",String.valueOf(resourcecostandworkDetailHashMap.get("reosurceTotalWork")));

                                cell47 = createcellledgerpage( "" + (Integer)resourcedetail.get("resourceCostForUse"),resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell47);

                                // Actual work over total work, as a truncated percentage: 2.0 of 8
                                // gives 25. When every assignment of the resource has zero work,
                                // both sums are 0, 0/0 is NaN, and the int cast turns that into 0.
                                int percentDone = (int)(((float)resourcecostandworkDetailHashMap.get("reosurceActualWork")/ (int)(resourcecostandworkDetailHashMap.get("reosurceTotalWork"))) * 100);

                                // Negative results are clamped to 0.
                                if(percentDone < 0){
                                    percentDone = 0;
                                }
                                Log.d( "%completed" , percentDone + "%");
                                cell47 = createcellledgerpage(percentDone + "%",resourceBaseColor,rowheight,taskFont,PdfPCell.ALIGN_CENTER);
                                cell47.setBorder(Rectangle.NO_BORDER);
                                summaryPdfPTable1.addCell(cell47);

                            }

                            // The resource table is written just below the summary table, and the
                            // bottom y it returns sizes the black frame drawn around it.
                            float resourcesummarytablebottom = summaryPdfPTable1.writeSelectedRows(0, 8, 0, -1, 20, projecttablebottomY, pdfContentByte ,true);

                            pdfContentByte.setColorStroke(BaseColor.BLACK);
                            pdfContentByte.setLineWidth(1);

                            // border around the resource table
                            pdfContentByte.rectangle(20, resourcesummarytablebottom, widthofborder - 20, projecttablebottomY - resourcesummarytablebottom);

                            pdfContentByte.stroke();

                            // The logo and the project name form the summary page footer at fixed
                            // coordinates near the bottom edge.
                            logoImage.setAbsolutePosition(350,10);
                            create_multiple_taskDocument.add(logoImage);

                            ColumnText.showTextAligned(
                                    pdfContentByte,
                                    Element.ALIGN_LEFT,
                                    new Phrase(projectDetails.projectNameFromMain, summarytaskFont),
                                    380, 15, 0);

                            // Task table or Gantt pages start on a fresh page.
                            create_multiple_taskDocument.newPage();
                        }

                        if (table) {

                            // Each createTaskPdf call prints one block of rows across as many
                            // column pages as needed, then, when gantt is on, the matching Gantt
                            // band.
                            createTaskPdf(true);
                            // Pages repeat until fromtaskId reaches the task count. Only the first
                            // page carries column headers.
                            while (fromtaskId < projectDetails.projectDetail.projectDetailsDic.size()) {
                                createTaskPdf(false);
                            }

                        } else {

                            if (gantt) {

                                // Without a table, drawGantt tiles the chart over pages on its
                                // own, with no alignment to rows.
                                drawGantt(bm.getWidth(), bm.getHeight());

                            } else {
                                // With neither table nor chart, only an empty phrase is written,
                                // on the first page.
                                ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase("", headertFont), 50, rect.getHeight() - 5, 0);
                            }

                        }

                    }

                } catch (Exception e) {
                    // Any exception ends the rest of the export and marks it failed, so
                    // onPostExecute does not send the file.
                    e.printStackTrace();
                    failed = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // On failure the document is closed if it was created, any error from closing is
                // ignored, and the file is not sent.
                if (failed) {
                    try {
                        if (create_multiple_taskDocument != null) {
                            create_multiple_taskDocument.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    prd.dismiss();
                    return;
                }
                // Closing finishes writing the PDF, which has to happen before the file is handed
                // to Send_Export_File.
                create_multiple_taskDocument.close();
                super.onPostExecute(result);
                prd.setMessage(contextRef_.getResources().getString(R.string.pdfCreated));
                prd.dismiss();

                ((ProjectDetails) contextRef_).Send_Export_File( filename , 3 );

            }


        };

        pdfAsync.execute(0);

    }

    /**
     * Builds one summary-page cell with a fixed height, a background and a horizontal alignment;
     * every caller then removes its border.
     */
    public PdfPCell  createcellledgerpage( String cellText,
                         BaseColor color , Float heightofCell , Font cellFont , int cellAlignment){

        PdfPCell cell = new PdfPCell(new Phrase(cellText,cellFont));

        cell.setBackgroundColor(color);
        cell.setFixedHeight(heightofCell);
        cell.setHorizontalAlignment(cellAlignment);

        return cell;
    }

    /**
     * Tiles the whole chart bitmap over pages when no table is exported. It walks horizontal bands
     * from the top and cuts each band left to right into tiles of up to 595 pixels wide (585 after
     * the first band) and 842 high. For a 1200 by 1000 bitmap, the first band gives tiles 595, 595
     * and 10 wide and 842 high; the second gives 585, 585 and 30 wide and 158 high.
     */
    public void drawGantt(int maxWidth, int maxHeight) throws DocumentException {

        int todrawganttwidth = maxWidth;
        int todrawganttheight = maxHeight;
        int ganttrectX = 0;
        int ganttrectY = 0;
        int ganttWidth = (int) PageSize.A4.getWidth();
        int ganttHeight = (int) PageSize.A4.getHeight();

        // Tile size starts at the A4 size in points, used as pixels, but is never larger than the
        // bitmap.
        if (ganttHeight > todrawganttheight) {
            ganttHeight = todrawganttheight;
        }
        if (ganttWidth > todrawganttwidth) {
            ganttWidth = todrawganttwidth;

        }

        while (ganttrectY < todrawganttheight) {

            // The counter rises once per band, so every tile in a band shows the same label, such
            // as 1.01 for each tile of the first band when pageNumber started at 0.
            pageNumber = (float) (pageNumber + 1.0);

            // The last band is cut to the remaining height.
            if ((ganttrectY + ganttHeight) > todrawganttheight) {
                ganttHeight = todrawganttheight - ganttrectY;
            }

            while ((ganttrectX < todrawganttwidth)) {

                // The last tile of a band is cut to the remaining width.
                if (((ganttrectX + ganttWidth) > todrawganttwidth)) {
                    ganttWidth = todrawganttwidth - ganttrectX;
                }

                Log.d("Ganttwidth", "ganttwidth->" + ganttWidth);

                ByteArrayOutputStream ganttByteArrayOutputStream = new ByteArrayOutputStream();
                // Each tile is re-encoded as PNG and added in the document flow, followed by the
                // footer and a page break, so every tile gets its own page.
                Bitmap ganttdivideBitmap = Bitmap.createBitmap(bm, ganttrectX, ganttrectY, ganttWidth, ganttHeight);
                ganttdivideBitmap.compress(Bitmap.CompressFormat.PNG, 100,ganttByteArrayOutputStream);

                try {

                      Image ganttImage = Image.getInstance(ganttByteArrayOutputStream.toByteArray());

                    create_multiple_taskDocument.add(ganttImage);

                    ColumnText.showTextAligned
                            (pdfContentByte, Element.ALIGN_CENTER
                                    , new Phrase(""+(pageNumber + 0.01),footerFont), 300,
                                    10, 0);

                    ColumnText.showTextAligned
                            (pdfContentByte, Element.ALIGN_LEFT
                                    , new Phrase(projectDetails.projectNameFromMain,footerFont), 400,
                                    10, 0);

                    create_multiple_taskDocument.newPage();

                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ganttrectX = ganttrectX + ganttWidth;
                Log.d("x-->", "xpos" + ganttrectX + "Ganttwidth->"
                        + ganttWidth + "todrawwidth" + todrawganttwidth);

            }

            // The next band starts again at the left edge, with tiles 10 pixels narrower than A4.
            ganttrectX = 0;
            ganttWidth = (int) PageSize.A4.getWidth() - 10;

            ganttrectY = ganttrectY + ganttHeight;

            Log.d("y-->", "ypos" + ganttrectY + "Ganttheight->"
                    + ganttHeight + "todrawheight" + todrawganttheight);

        }

    }

    /**
     * Draws the Gantt band for the table rows just printed. The strip starts at from_ganttY and is
     * maxHeight pixels high, clipped to the A4 height minus 10 and to the bitmap's bottom, then
     * cut left to right into pages up to 585 pixels wide. Each slice gets the next 0.01 label.
     * createTaskPdf passes 765 for the first A4 block (header 40 plus 29 rows of 25) and 775 for
     * later full blocks (31 rows).
     */
    public void drawGanttboth(int maxWidth, int maxHeight) throws DocumentException {

        int todrawganttwidth = maxWidth;
        int todrawganttheight = maxHeight;
        int ganttrectX = 0;
        int ganttWidth = (int) PageSize.A4.getWidth() - 10;
        int ganttHeight = (int) PageSize.A4.getHeight() - 10;

        if (ganttHeight > todrawganttheight) {
            ganttHeight = todrawganttheight;
        }
        if (ganttWidth > todrawganttwidth) {
            ganttWidth = todrawganttwidth;

        }

        // Near the bottom, the strip shrinks to what is left of the bitmap.
        if ((from_ganttY + ganttHeight) > bm.getHeight()) {
            ganttHeight = bm.getHeight() - from_ganttY;
        }

        while ((ganttrectX < todrawganttwidth)) {

            if (((ganttrectX + ganttWidth) > todrawganttwidth)) {
                ganttWidth = todrawganttwidth - ganttrectX;
            }

            Log.d("Ganttwidth", "ganttwidth->" + ganttWidth);

            ByteArrayOutputStream ganttByteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap ganttdivideBitmap = Bitmap.createBitmap(bm, ganttrectX, from_ganttY, ganttWidth, ganttHeight);

            ganttdivideBitmap.compress(Bitmap.CompressFormat.PNG, 100, ganttByteArrayOutputStream);

            try {

                Image ganttImage = Image.getInstance(ganttByteArrayOutputStream.toByteArray());

                create_multiple_taskDocument.add(ganttImage);

                // Labels advance by 0.01 per slice. Rounding to two decimals keeps float error out
                // of the footer, so 2.01 + 0.01 prints as 2.02.
                pagenumbertoprint = RoundTo2Decimals(pagenumbertoprint + 0.01);

                ColumnText.showTextAligned
                        (pdfContentByte, Element.ALIGN_CENTER
                                , new Phrase(""+pagenumbertoprint,footerFont), 300,
                                10, 0);

                ColumnText.showTextAligned
                        (pdfContentByte, Element.ALIGN_LEFT
                                , new Phrase(projectDetails.projectNameFromMain,footerFont), 400,
                                10, 0);

                create_multiple_taskDocument.newPage();

            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            ganttrectX = ganttrectX + ganttWidth;
            Log.d("x-->", "xpos" + ganttrectX + "Ganttwidth->"
                    + ganttWidth + "todrawwidth" + todrawganttwidth);

        }

        Log.d("y-->", "ypos" + from_ganttY + "Ganttheight->"
                + ganttHeight + "todrawheight" + todrawganttheight);

        // Moves by the requested height rather than the clipped one, so the next band starts right
        // after the rows this call belongs to.
        from_ganttY = from_ganttY + maxHeight;

    }

    /**
     * Rounds to at most two decimals through text. The English locale forces a '.' separator that
     * Float.valueOf can parse, so 3.0199999 becomes 3.02 and then 3.02f.
     */
    float RoundTo2Decimals(double d) {

        NumberFormat nuberfFormat = NumberFormat.getInstance(Locale.ENGLISH);
        DecimalFormat df2 = (DecimalFormat)nuberfFormat;
        df2.applyPattern("##.##");

        return Float.valueOf(df2.format((d)));
    }

    /**
     * Prints one block of task rows. The visible columns are grouped so that each group fits
     * within the A4 width minus 10; each group goes on its own page through createtaskTable, and
     * only the last group advances fromtaskId. When the chart is on, drawGanttboth then prints the
     * band for the same rows. The argument decides whether the table and the band include the
     * header row.
     */
    public void createTaskPdf(Boolean show_withHeader) throws DocumentException {

        int column_toBePrintFrom = 0;
        // The running width starts at 240 because the first group always carries the 30-point id
        // column and the 210-point name column.
        float totalTableWidth_forPage_todraw = 240;

        // pagenumberfortask
        pageNumber = pageNumber + 1;

        // The first page of the block shows the whole number; each later column page adds 0.01.
        pagenumbertoprint = pageNumber;

        // Restores the header font size that the summary page shrank.
        if(locale.getLanguage().equalsIgnoreCase("ru")){
            headertFont.setSize(12);
        }else{
            headertFont.setSize(14);
        }

        for (int i = 0; i < showcolumnArrayList.length; i++) {

            float col_width = columnWidth_forHashMap.get(showcolumnArrayList[i]);
            Log.d("valuearray", "val->>" + showcolumnArrayList[i] + "width" + col_width);

            totalTableWidth_forPage_todraw = totalTableWidth_forPage_todraw + col_width;

            Log.d("addcolwidth=", "val->total=" + totalTableWidth_forPage_todraw);
            Log.d("addcolwidth=", "val->a4-40=" + (A4pageWidth - 10));

            // A column that would push the group past 585 points closes the group before it. For
            // example, widths 80, 80, 80, 80 and 180 reach 560 after four columns and 740 with the
            // fifth, so columns 0 to 3 share one page and the next group starts at the fifth with
            // a running width of 180.
            if ((A4pageWidth - 10) < totalTableWidth_forPage_todraw) {

                Log.d("inif", "valinif->" + i + "A$_Wid" + A4pageWidth);
                // Intermediate groups pass false, so the same rows are printed again for the next
                // group.
                createtaskTable(create_multiple_taskDocument, column_toBePrintFrom, i - 1, show_withHeader,false);

                pagenumbertoprint = (float) (pagenumbertoprint + 0.01);

                column_toBePrintFrom = i;
                totalTableWidth_forPage_todraw = col_width; // refresh the value to new col-value
            }

        }

        // The last group, ending at the final visible column, passes true, so fromtaskId moves
        // past this block.
        createtaskTable(create_multiple_taskDocument, column_toBePrintFrom,
                showcolumnArrayList.length - 1, show_withHeader,true);

        if (gantt) {

            int ganttframeheight;
            // The band height in pixels matches the table: header 40 plus 25 per row on the first
            // block, and 25 per row after.
            if (show_withHeader) {

                ganttframeheight = (int) (headerHeight + (no_of_rows_in_gantt * rowheight));
            } else {
                ganttframeheight = (int) (no_of_rows_in_gantt * rowheight);
            }

            drawGanttboth(bm.getWidth(), ganttframeheight);

        }

    }

    /**
     * Builds and adds one table for the visible columns fromIndex to toIndex. It prints the rows
     * that follow the first fromtaskId existing tasks, as many as fit on the page, and adds the id
     * and task name columns only when fromIndex is 0. In paged mode it also draws the footer and
     * starts a new page. The row count is saved in no_of_rows_in_gantt for the matching Gantt
     * band.
     */
    public void createtaskTable(Document create_multiple_taskDocument,
                                int fromIndex, int toIndex, Boolean showHeader, Boolean increment_TaskID) throws DocumentException {

        // Columns 2 to 4 give 3 widths, while a group from 0 to 3 gives 4 + 2 = 6 because of the
        // id and name columns.
        int floatLength = toIndex - fromIndex + 1;

        if (fromIndex == 0) {
            floatLength = floatLength + 2;
        }

        float[] colarrayfloat = new float[floatLength];
        int colarrayfloat_Index = 0;

        float total_width_of_table_of_page = 0;

        if (fromIndex == 0) {
            colarrayfloat[colarrayfloat_Index] = 30;
            colarrayfloat_Index++;

            colarrayfloat[1] = 210;
            colarrayfloat_Index++;

            total_width_of_table_of_page = 240;
        }

        for (int i = fromIndex; i <= toIndex; i++) {
            colarrayfloat[colarrayfloat_Index] = columnWidth_forHashMap
                    .get(showcolumnArrayList[i]);

            total_width_of_table_of_page = total_width_of_table_of_page
                    + (colarrayfloat[colarrayfloat_Index]);
            colarrayfloat_Index++;

        }

        int i = fromIndex;

        PdfPTable task_drawPdfPTable = new PdfPTable(colarrayfloat);

        Log.d("Total_width", "valdraw-TotalWidth-"
                + total_width_of_table_of_page);

        // Locking the total makes the relative widths come out as these exact points instead of a
        // share of the page width.
        task_drawPdfPTable.setTotalWidth(total_width_of_table_of_page);
        task_drawPdfPTable.setLockedWidth(true);

        // On the single page with a chart, the table is aligned to the left margin, leaving the
        // area to its right for the chart image.
        if (singlepage && gantt) {
            task_drawPdfPTable.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
        }

        task_drawPdfPTable.setSpacingAfter(100);

        // Usable height is the page height minus one row and 10 points, and minus the header when
        // one is shown.
        float pageactualHeight = create_multiple_taskDocument.getPageSize()
                .getHeight() - rowheight - 10;

        if (showHeader) {

            pageactualHeight = pageactualHeight - headerHeight;

            BaseColor headerBaseColor = new BaseColor(222, 231, 239, 1);
            if (fromIndex == 0) {

                PdfPCell table_cell = new PdfPCell(new Phrase(
                        contextRef_.getResources().getString(R.string.id),
                        headertFont));
                table_cell.setFixedHeight(headerHeight);
                table_cell.setBackgroundColor(headerBaseColor);
                // taskid header

                task_drawPdfPTable.addCell(table_cell);

                PdfPCell table_cell1 = new PdfPCell(new Phrase(contextRef_
                        .getResources().getString(R.string.taskName),
                        headertFont));
                table_cell1.setFixedHeight(headerHeight);
                table_cell1.setBackgroundColor(headerBaseColor);
                // taskname header

                task_drawPdfPTable.addCell(table_cell1);

            }

            for (i = fromIndex; i <= toIndex; i++) {

                PdfPCell table_cell;

                table_cell = new PdfPCell(new Phrase(showcolumnArrayList[i],
                        headertFont));
                Log.d("header-id->", "-->>colnameelseprint");
                table_cell.setBackgroundColor(headerBaseColor);
                table_cell.setFixedHeight(headerHeight);
                // All other Header

                task_drawPdfPTable.addCell(table_cell);

                Log.d("add in table", "val-cell from To->" + showcolumnArrayList[i]);
            }

        }

        i = fromIndex;

        // Rows that fit, less one. On the single page this equals the task count: 20 tasks give a
        // 605-point page, 605 - 35 - 40 = 530, 530 / 25 = 21, minus 1 is 20. On A4 with a header
        // it is 29.
        int no_of_rows = (int) (pageactualHeight / rowheight);
        no_of_rows = no_of_rows - 1;

        // The last block is cut to the tasks that remain; with 39 tasks and fromtaskId 29, 31 rows
        // shrink to 10.
        if (no_of_rows + fromtaskId >= projectDetails.projectDetail.projectDetailsDic.size()) {
            no_of_rows = projectDetails.projectDetail.projectDetailsDic.size() - fromtaskId;

        }

        Log.d("no_of_rows", "no-.roes-." + pageactualHeight + "/" + no_of_rows);
        // A visible title is mapped to its position in R.array.Columns, and the same position in
        // R.array.dbColumns names the task-map key, so the two arrays must stay aligned.
        String[] keyArray = projectDetails.getResources().getStringArray(R.array.dbColumns);
        List<String> keyaliasArrayList = Arrays.asList(projectDetails.getResources().getStringArray(R.array.Columns));
        // Walks past the ids of the rows already printed, so missing ids before this page are
        // skipped as well.
        int fromtaskId_ = 0;
        for (int printed = 0; printed < fromtaskId; fromtaskId_++) {
            if (projectDetails.projectDetail.projectDetailsDic.get(String.valueOf(fromtaskId_)) != null) {
                printed++;
            }
        }

        // Task keys may have gaps, so the key counter moves separately from the row counter k.
        for (int k = 1; k <= no_of_rows; k++) {

            HashMap taskDetails_Index = (HashMap) projectDetails.projectDetail.projectDetailsDic.get(String.valueOf(fromtaskId_));
            Log.d("taskid-to_print", "fromtask_id" + fromtaskId_);
            String rowvalue = null;

            Font taskuseFont = taskFont;

            // A missing key is skipped once, and the key after it is used.
            if (taskDetails_Index == null) {
                fromtaskId_ = fromtaskId_ + 1;
                taskDetails_Index = (HashMap) projectDetails.projectDetail.projectDetailsDic.get(String.valueOf(fromtaskId_));
            }

            // Summary tasks use the bold summary font in every cell of their row.
            if (String.valueOf(
                    taskDetails_Index.get("summarytask"))
                    .equalsIgnoreCase("1")) {
                taskuseFont = summarytaskFont;
            }

            i = fromIndex;

            // Only the first column group gets the id and name cells, matching the two extra
            // widths set above.
            if (i == 0) {

                // TaskId

                rowvalue = String.valueOf(taskDetails_Index.get("taskid"));

                PdfPCell table_cell = new PdfPCell(new Phrase(rowvalue,
                        taskuseFont));

                table_cell.setFixedHeight(rowheight);

                task_drawPdfPTable.addCell(table_cell);

                rowvalue = String.valueOf(taskDetails_Index.get("taskname"));

                // Task 0 with an empty name shows the project name.
                if (fromtaskId_ == 0 && rowvalue.equalsIgnoreCase("")) {
                    rowvalue = projectDetails.projectNameFromMain;
                }

                PdfPCell table_cell1 = new PdfPCell(new Phrase(rowvalue,
                        taskuseFont));

                table_cell1.setFixedHeight(rowheight);

                task_drawPdfPTable.addCell(table_cell1);
            }

            for (i = fromIndex; i <= toIndex; i++) {

                int keyvalforarray = keyaliasArrayList.indexOf(showcolumnArrayList[i]);

                // The column's index picks the formatting. These indexes are durations formatted
                // with the task's durationFormat; 5 and 6 get a percent sign; the date indexes go
                // through return_date_with_format; 3 goes through getPredecessors; 7 and 15 are
                // amounts divided by 100 with the currency; 4 lists resource names; 14 is a
                // constraint label; 18 is hours rounded to four decimals.
                if (keyvalforarray == 0 || keyvalforarray == 8 ||
                        keyvalforarray == 11 || keyvalforarray == 17 || keyvalforarray ==16) {

                    rowvalue = projectDetails.projectDetail.durationFormatWithDuration(
                            Float.parseFloat(String.valueOf(taskDetails_Index.get(keyArray[keyvalforarray]))),
                            (int) taskDetails_Index.get("durationFormat"));

                } else if (keyvalforarray == 5 || keyvalforarray == 6) {

                    rowvalue = taskDetails_Index.get(keyArray[keyvalforarray]) + "%";

                } else if (keyvalforarray == 1 || keyvalforarray == 2 || keyvalforarray == 9 ||
                        keyvalforarray == 10 || keyvalforarray == 12 || keyvalforarray == 13) {

                    rowvalue = return_date_with_format((String) taskDetails_Index.get(keyArray[keyvalforarray]));

                } else if (keyvalforarray == 3) {

                    rowvalue = getPredecessors((HashMap) taskDetails_Index.get(keyArray[keyvalforarray]));

                } else if (keyvalforarray == 15 || keyvalforarray == 7) {

                    // Integer division drops the hundredths, as on the summary page.
                    String cst = String.valueOf(((int) taskDetails_Index.get(keyArray[keyvalforarray])) / 100);
                    String canvasTextcst;

                    if (!cst.contains("$")) {
                        canvasTextcst = projectDetails.currencySelected + cst;
                    } else {
                        canvasTextcst = "$" + cst.substring(1, cst.length());
                    }

                    rowvalue = canvasTextcst;

                } else if (keyvalforarray == 4) {

                    // Resource names come from the task's assignments, each prefixed with a comma,
                    // and the leading comma is then cut, so r1 and r2 become r1,r2. A task without
                    // assignments gets an empty cell.
                    String uid = (String) taskDetails_Index.get("taskid");
                    String resName = "";

                    if (projectDetails.taskResourcesDic.get(uid) != null) {

                        Iterator assItr = ((ArrayList) projectDetails.taskResourcesDic.get(uid)).iterator();

                        while (assItr.hasNext()) {
                            HashMap assignment = (HashMap) assItr.next();
                            resName = resName + "," + (String) assignment.get("resourceName");

                        }

                        if (resName.contains(",")) {
                            resName = resName.substring(1, resName.length());
                        }

                    }

                    rowvalue = resName;

                } else if (keyvalforarray == 14) {

                    // Constraint codes 1 to 7 map to their localized labels; 0 and any other code
                    // show the asap label.
                    int constrainttype = (int) taskDetails_Index.get(keyArray[keyvalforarray]);
                    String strret;
                    switch (constrainttype) {
                        case 1:
                            strret = contextRef_.getResources().getString(R.string.alap);
                            break;
                        case 2:
                            strret = contextRef_.getResources().getString(R.string.mustStartOn);
                            break;
                        case 3:
                            strret = contextRef_.getResources().getString(R.string.finishNoLaterThan);
                            break;
                        case 4:
                            strret = contextRef_.getResources().getString(R.string.startNoEarlierThan);
                            break;
                        case 5:
                            strret = contextRef_.getResources().getString(R.string.finishNoEarlier);
                            break;
                        case 6:
                            strret = contextRef_.getResources().getString(R.string.startNoLaterThan);
                            break;
                        case 7:
                            strret = contextRef_.getResources().getString(R.string.mustFinishOn);
                            break;
                        default:
                            strret = contextRef_.getResources().getString(R.string.asap);
                            break;
                    }
                    rowvalue = strret;



                } else if (keyvalforarray == 18) {

                    // The stored work value is a String, parsed to float before rounding.
                    rowvalue = projectDetails.projectDetail.RoundTo4Decimals(Float.valueOf((String) taskDetails_Index.get(keyArray[keyvalforarray]))) + "h";

                    Log.d("rowval", "->>>" + rowvalue);
                }

                PdfPCell table_cell = new PdfPCell(new Phrase(rowvalue, taskuseFont));
                table_cell.setFixedHeight(rowheight);
                task_drawPdfPTable.addCell(table_cell);

            }
            fromtaskId_++;
        }

        // The table is added to the document flow after any earlier content on the page.
        create_multiple_taskDocument.add(task_drawPdfPTable);

        if (increment_TaskID) {
            fromtaskId = fromtaskId + no_of_rows;
        }

        Log.d("projectDetails->", "no." + "fromtask_no_of_rows" + fromtaskId
                + "size-."
                + projectDetails.projectDetail.projectDetailsDic.size()
                + "no_of_rows" + no_of_rows);

        // drawGanttboth reads this through createTaskPdf to size its band.
        no_of_rows_in_gantt = no_of_rows;
        // Paged output adds the page label at x 300 and the project name at x 400, both 10 points
        // above the bottom, then breaks the page; the single page gets neither.
        if (!singlepage) {
            ColumnText.showTextAligned
                    (pdfContentByte, Element.ALIGN_CENTER
                            , new Phrase(""+pagenumbertoprint,footerFont), 300,
                            10, 0);

            ColumnText.showTextAligned
                    (pdfContentByte, Element.ALIGN_LEFT
                            , new Phrase(projectDetails.projectNameFromMain,footerFont), 400,
                            10, 0);

            create_multiple_taskDocument.newPage();
        }
    }

    /**
     * Turns a stored timestamp in yyyy-MM-dd'T'HH:mm:ss form into dd-MMM-yyyy with English month
     * abbreviations; null or N/A give N/A.
     */
    public String return_date_with_format(String dat) {

        String canvasText;
        SimpleDateFormat dateFormatWithDayName = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        // The parser uses the default locale, while the output uses the English one.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        if (dat == null || dat.equals("N/A")) {
            canvasText = "N/A";
        } else {

            Date startDate = null;
            try {
                startDate = formatter.parse(dat);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            canvasText = dateFormatWithDayName.format(startDate);
        }

        return canvasText;

    }

    /**
     * Formats a task's predecessor entry as text. The map holds comma-separated parallel lists of
     * ids, link types and lags. Each id is followed by ff for type 0, sf for 2, ss for 3 and fs
     * otherwise, then by the signed lag and d unless the lag is 0.0. Ids 3 and 5 with types 1 and
     * 3 and lags 0.0 and 2.0 give 3fs,5ss+2.0d. A null map gives an empty string.
     */
    public String getPredecessors(HashMap predecessors) {

        String predId = "", predecessortype = "", linklag = "" , lagFormats = "";
        String predText = "";

        if (predecessors != null) {

            if (predecessors.containsKey("predecessoruid")) {
                predId = String.valueOf(predecessors.get("predecessoruid"));
            }

            if (predecessors.containsKey("predecessortype")) {
                predecessortype = String.valueOf(predecessors.get("predecessortype"));
            }

            if (predecessors.containsKey("linklag")) {
                linklag = String.valueOf(predecessors.get("linklag"));
            }

            if (predecessors.containsKey("lagFormats")) {
                lagFormats = String.valueOf(predecessors.get("lagFormats"));
            }

            String[] predIdAr;
            String[] predTpeArr;
            String[] predLagArr;
            String[] predLagFormatArr;
            // With a single id there is no splitting, so each list's one value is used whole.
            if (predId.contains(",")) {

                predIdAr = predId.split(",");
                predTpeArr = predecessortype.split(",");
                predLagArr = linklag.split(",");
                predLagFormatArr = lagFormats.split(",");
            } else {

                predIdAr = new String[1];
                predTpeArr = new String[1];
                predLagArr = new String[1];
                predLagFormatArr = new String[1];

                predIdAr[0] = predId;
                predTpeArr[0] = predecessortype;
                predLagArr[0] = linklag;
                predLagFormatArr[0] = lagFormats;
            }

            for (int j = 0; j < predIdAr.length; j++) {

                if (predTpeArr[j].trim().equals("0")) {
                    predText = predText + predIdAr[j] + "ff";
                } else if (predTpeArr[j].trim().equals("2")) {
                    predText = predText + predIdAr[j] + "sf";
                } else if (predTpeArr[j].trim().equals("3")) {
                    predText = predText + predIdAr[j] + "ss";
                } else {
                    predText = predText + predIdAr[j] + "fs";
                }

                // A negative lag keeps its own minus sign; any other lag gets a plus.
                if (!predLagArr[j].trim().equals("0.0")) {
                    String symbol = "";

                    if (predLagArr[j].indexOf("-") == -1) {
                        symbol = "+";
                    }
                    predText = predText
                            + symbol
                            + predLagArr[j]
                            + "d";


                }

                predText = predText + ",";

            }

            // Removes the comma added after the last entry.
            predText = predText.substring(0, predText.length() - 1);

        }

        return predText;

    }

}
