/*
 * Shows one project's tasks as a scrollable list beside a Gantt chart, with a draggable divider
 * between them, a vertical zoom slider that picks month, week, day or hour scale, a floating add
 * button, a bottom panel of bulk actions on selected rows, and a side drawer for timeline,
 * critical path, exports, resources, currency, help and about. onCreate reads the project id,
 * dates, calendar id and flags from the launching intent and wires the database helpers in a fixed
 * order. It then either builds a new project synchronously and inserts its first task, or starts a
 * background loader for an existing project. The task list projectDetails and the maps fetched
 * with it are shared by the list, the chart and the drawer actions. Touch listeners update layout
 * params, the zoom index formatSelected and the selection collections that the bulk actions later
 * read. addCellIndexPath and editPosition hold -1 when no row is pending; otherwise most add and
 * export paths first call validateNewCell.
 */
package org.i2e.ppp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import org.i2e.ppp.singleinstance.ApplicationVO;

/**
 * Receives scroll callbacks from the vertical and horizontal custom scrollers so the list, headers
 * and chart can be kept in step, and receives permission results for the storage checks made
 * before exporting.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener,HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener {
    /**
     * Raw screen Y positions of the zoom knob; oldY is taken on the first press and again whenever
     * a drag is clamped at either end of the slider.
     */
    double oldY, newY;
    /**
     * Counts move events on the zoom knob; a drag clamped at an end changes zoom only after more
     * than five moves, so a short touch near an end does not switch scale.
     */
    int sliderTouch;
    /**
     * Both dates arrive as strings in the yyyy-MM-dd'T'HH:mm:ss form; actualProjectStartFromDB is
     * parsed with formatter and handed to the background loader.
     */
    String manualStartDate, actualProjectStartFromDB;
    /**
     * Set to true when the divider is dragged so far right that the list takes the whole width.
     */
    boolean dateviewtouch;
    /**
     * While false, scrolling the task list also scrolls the chart vertically, one row height per
     * list row.
     */
    Boolean listTouch = false;
    /*Declare view object */
    CoordinatorLayout coordinatorLayout;
    /**
     * zoomPanel is hidden together with the chart scroller when the divider is pushed to the right
     * edge; slidingLayoutParent is the panel whose left margin follows the divider.
     */
    RelativeLayout zoomPanel, slidingLayoutParent;
    /**
     * All three scrollers report to this activity through setHorizontalScrollViewListener.
     */
    CustomHorizantalScrollView ganttChartScroller, dataHeaderHorizontalScroll, dataHorizontalScroll;
    TextView ganttswitcherTextView, listswitcherTextView;
    /**
     * ganttChartScroll is moved from the list's onScroll callback, and ganttChartDataScroll is
     * told not to intercept touches that start on the list.
     */
    CustomScrollView ganttChartScroll, ganttChartDataScroll;
    /**
     * The plain list is used for browsing and selection; the drag-sort list is the one set up for
     * reordering, with its own controller.
     */
    ListView taskDetailsListView = null;
    DragSortListView taskDetailsListViewReorder;
    GanttChartCanvas ganttView;
    /**
     * The same header canvas class draws both the main timeline header and the sub header.
     */
    GanttChartHeaderCanvas ganttViewHeader, ganttChartSubHeaderView;
    LinearLayout taskNormalHeader, taskReorderHeader;
    RelativeLayout projectDetailParent;
    /**
     * sliderImg is the zoom track and controlImg the knob that slides along it; the knob's top
     * margin is measured against the track.
     */
    ImageView sliderImg, controlImg, imgfilter, imgAddColumn;
    TextView hourText, monthText, dayText, WeekText;
    ImageView pinchZoom;

    /* All The Work Registerd Dic and ArrayList*/
    ArrayList projectDetails, projectDetailsCopy;
    /**
     * Filled from ProjectDetailsDB; closeButtonDic maps a row key string to a collapse state, and
     * the add button treats value 0 under key "0" as collapsed.
     */
    HashMap resorceDic, taskResourcesDic, closeButtonDic, subTaskDictionary, calendarDic;
    TasksListAdaptor list_adaptor;
    /**
     * Copied into projectDetail before the calendar is read in the create path.
     */
    float workingHoursOfDay;
    /**
     * Calendar chosen for the project; -1 when the intent carries no calendarId.
     */
    int calendarId;
    /**
     * Row being edited, -1 when none; the drawer validates the pending cell before exporting if
     * this or addCellIndexPath is set.
     */
    int editPosition;
    /**
     * Row of a task just added and not yet validated, -1 when none; while set, the add and edit
     * buttons validate that row instead of doing their own work.
     */
    int addCellIndexPath;
    /**
     * Zoom index written by the slider: the slider's branches pair 0 with month, 1 with week, 2
     * with day and 3 with hour. Starts from the "ZoomValue" preference, default 0.
     */
    int formatSelected;
    /**
     * 40 dp converted by constant.px; subtracted when the chart is scrolled to a long-pressed task
     * so the bar is not flush with the edge.
     */
    int addNewColumnWidth;
    /**
     * 200 dp converted by constant.px.
     */
    int sliderHeight;
    PointF start;
    /**
     * Comma-separated visible column names, reloaded from preferences just before the column
     * dialog opens.
     */
    String visible;
    /**
     * Values from the intent extras; projectNameFromMain and projectAuthorFromMain are read
     * without defaults, so they are null when absent.
     */
    String projectIdFromMain, projectNameFromMain, projectAuthorFromMain;
    String projctStartDateFromMain, projctEndDateFromMain;

    /* All the Help Class & Work objects*/
    SharedPreferences prefs;
    Constant constant;
    /**
     * ProjectDB is shared by the details and calendar helpers built on top of it.
     */
    ProjectDB projectDB;
    ProjectDetailsDB projectDetail;
    CalendarsDB calendarDB;
    /**
     * Needs initWithControllerRef before its other calls, as onCreate does.
     */
    CustomCalendar calendarViewRef;
    ProgressDialog progressDialog;
    GestureDetector gestureDetector;
    ProgressBar spinner;
    AddResourceDialog addResourceDialog;
    TimelineDialog timelineDialog;

    /**
     * Time of the last press on the divider; a move acts only after the press has lasted over 500
     * ms.
     */
    long startTime;
    /**
     * Sum of the press lengths of the taps counted in clickCount, compared with 500 ms to detect a
     * double tap.
     */
    long duration;

    /**
     * Slider and vertical bar widths in px (38 dp and 4 dp); distChecktoTouchWidth is the screen
     * width minus both, the furthest left margin the divider panel may take.
     */
    int sliderwidth, verticalbarwidth;
    int distChecktoTouchWidth;
    /**
     * Nine floats, the size of the value array of a 3x3 android.graphics.Matrix.
     */
    float[] m;
    /**
     * Layout params of slidingLayoutParent; the divider drag writes leftMargin into this object
     * and then reapplies it.
     */
    RelativeLayout.LayoutParams par;

    /**
     * Installed as the image matrix of pinchZoom, whose scale type is set to MATRIX so the matrix
     * decides the drawing.
     */
    private Matrix matrix;

    /**
     * gantt_limit_width is three screen widths; newTaskDefault is set to 1 when a new project is
     * created.
     */
    int gantt_limit_width,newTaskDefault;

    String ProjectName;

    /* For handling Text View openation */
    View.OnTouchListener dragt;

    /**
     * Read with the older Display getWidth and getHeight calls.
     */
    int screen_width, screen_height;

    /**
     * Column header labels of the task list; each txt...View after them is the matching separator
     * view.
     */
    TextView txtTaskName, txtDuration, txtStart, txtFinish, txtPredecessor, txtResName, txtPerComplete, txtPerWorkComplete, txtActualCost, txtActualDuration, txtActualFinish, txtActualStart, txtBaseLineDuration, txtBaseLineStart, txtConstraintDate, txtConstraintType, txtCost, txtFreeSlack, txtTotalSlack, txtWork;
    View txtDurationView, txtStartView, txtFinishView, txtPredecessorView, txtResNameView, txtPerCompleteView, txtPerWorkCompleteView, txtActualCostView, txtActualDurationView, txtActualFinishView, txtActualStartView, txtBaseLineDurationView, txtBaseLineStartView, txtConstraintDateView, txtConstraintTypeView, txtCostView, txtFreeSlackView, txtTotalSlackView, txtWorkView;

    /************************* Side Drawer Menu **********************/
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    Listdrawer listdrawerAdapter;

    View Verticalview;

    /**
     * Built for the reorder list and used there as both float view manager and touch listener.
     */
    private DragSortController mController;

    FloatingActionButton fab;
    /**
     * Bulk-action buttons in the bottom panel; each acts on the rows collected by long-press
     * selection.
     */
    LinearLayout multipleDeleteLinearLayout, multipleIndentLinearLayout, multipleOutdentLinearLayout, multipleAutoLinearLayout, addTaskLinearLayout, multEdit, BottomPanelForActions;

    ImageView addTaskImg, editTaskImg, indentImg, outdentImg;

    /**
     * slide_down carries the drawerOpenAnim listener, so it fires whenever the bottom panel is
     * animated closed.
     */
    Animation slide_up, slide_down;

    /**
     * Cleared when the zoom knob is pressed and set once a zoom change is applied, so a drag
     * clamped at an end switches scale only once per gesture.
     */
    boolean touchZoomControl = false;
    int x1, x2;
    /**
     * False when the intent carries no purchasedProduct extra.
     */
    private boolean purchasedProduct;

    // GoogleAnalytics Tracker
    Tracker GaTracker;
    ApplicationVO application;
    /**
     * formatter parses stored task dates with the device's default locale; sdf shows dates as dd
     * MMM yyyy in the locale saved in preferences.
     */
    SimpleDateFormat formatter, sdf;

    /**
     * Builds the whole screen in one pass: finds views, reads the intent extras, sets up database
     * helpers, loads or creates the project, then attaches touch, scroll, click and drawer
     * listeners. Several listeners read fields set earlier in this method, so the order of the
     * steps matters.
     */
    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_ppp);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        Verticalview = (View) findViewById(R.id.view1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home button shows the drawer icon; the drawer toggle that reacts to it is created at
        // the end of this method.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        spinner = (ProgressBar) findViewById(R.id.progressBar);
        // Fed from the task list's touch listener below.
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());

        taskNormalHeader = (LinearLayout) findViewById(R.id.taskdetailHeader);
        taskReorderHeader = (LinearLayout) findViewById(R.id.taskReorderHeader);

        imgfilter = (ImageView) findViewById(R.id.filter);
        imgAddColumn = (ImageView) findViewById(R.id.addColumn);

        txtTaskName = (TextView) findViewById(R.id.taskname);
        txtDuration = (TextView) findViewById(R.id.Duration);
        txtStart = (TextView) findViewById(R.id.start);
        txtFinish = (TextView) findViewById(R.id.finish);
        txtPredecessor = (TextView) findViewById(R.id.predecessor);
        txtResName = (TextView) findViewById(R.id.resname);
        txtPerComplete = (TextView) findViewById(R.id.percomplete);
        txtPerWorkComplete = (TextView) findViewById(R.id.perworkcomplete);
        txtActualCost = (TextView) findViewById(R.id.actualCost);
        txtActualDuration = (TextView) findViewById(R.id.actualDuration);
        txtActualFinish = (TextView) findViewById(R.id.actualFinish);
        txtActualStart = (TextView) findViewById(R.id.actualStart);
        txtBaseLineDuration = (TextView) findViewById(R.id.baslineDuration);
        txtBaseLineStart = (TextView) findViewById(R.id.baslineStart);
        txtConstraintDate = (TextView) findViewById(R.id.constraintDate);
        txtConstraintType = (TextView) findViewById(R.id.constraintType);
        txtCost = (TextView) findViewById(R.id.cost);
        txtFreeSlack = (TextView) findViewById(R.id.freeSlack);
        txtTotalSlack = (TextView) findViewById(R.id.totalSlack);
        txtWork = (TextView) findViewById(R.id.work);

        txtDurationView = (View) findViewById(R.id.viewDuration);
        txtStartView = (View) findViewById(R.id.viewStart);
        txtFinishView = (View) findViewById(R.id.viewFinish);
        txtPredecessorView = (View) findViewById(R.id.viewPredecessor);
        txtResNameView = (View) findViewById(R.id.viewResName);
        txtPerCompleteView = (View) findViewById(R.id.viewPercomplete);
        txtPerWorkCompleteView = (View) findViewById(R.id.viewPerworkcomplete);
        txtActualCostView = (View) findViewById(R.id.viewActualCost);
        txtActualDurationView = (View) findViewById(R.id.viewActualDuration);
        txtActualFinishView = (View) findViewById(R.id.viewactualFinish);
        txtActualStartView = (View) findViewById(R.id.viewactualStart);
        txtBaseLineDurationView = (View) findViewById(R.id.viewtxtBaseLineDuration);
        txtBaseLineStartView = (View) findViewById(R.id.viewbaslineStart);
        txtConstraintDateView = (View) findViewById(R.id.viewconstraintDate);
        txtConstraintTypeView = (View) findViewById(R.id.viewconstraintType);
        txtCostView = (View) findViewById(R.id.viewcost);
        txtFreeSlackView = (View) findViewById(R.id.viewfreeSlack);
        txtTotalSlackView = (View) findViewById(R.id.viewtotalSlack);
        txtWorkView = (View) findViewById(R.id.viewwork);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);

        // Until the divider listener replaces it further down, the vertical bar swallows every
        // touch so nothing beneath it reacts.
        Verticalview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                return true;
            }
        });

        //initzialize object and variable
        constant = new Constant();
        addNewColumnWidth = constant.px(this, 40);
        prefs = getSharedPreferences("ppp_preference", MODE_PRIVATE);
        // Uses the saved locale name for display dates, or English when none was saved.
        String localeString = prefs.getString("pref_locale", null);
        Locale locale;
        if(localeString!= null) {
            locale = new Locale(localeString);
        }else{
            locale = new Locale("en");
        }
        sdf = new SimpleDateFormat("dd MMM yyyy",locale);
        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // The activity expects to be started with extras; the title falls back to "Project" when
        // no name is given.
        Bundle b = getIntent().getExtras();
        getSupportActionBar().setTitle(b.getString("projectName", "Project"));
        ProjectName = b.getString("projectName", "Project");
        projectIdFromMain = b.getString("projectId");
        actualProjectStartFromDB = b.getString("startDatetOfProject");
        projctStartDateFromMain = b.getString("manualStart");
        manualStartDate = b.getString("manualStart");
        projctEndDateFromMain = b.getString("endDatetOfProject");
        // getInt gives -1 when the calendar id is missing.
        calendarId = b.getInt("calendarId",-1);
        createProject = b.getBoolean("creatProject", false);
        purchasedProduct = b.getBoolean("purchasedProduct");
        // Restores the last zoom level, starting at 0 (month) when none was saved.
        formatSelected = prefs.getInt("ZoomValue", 0);
        projectdetailonCreate = true;

        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
        slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        // Closing the bottom panel with this animation notifies drawerOpenAnim.
        slide_down.setAnimationListener(drawerOpenAnim);

        //Tracker for Google Analytics
        application = (ApplicationVO) getApplication();
        GaTracker = application.getDefaultTracker();

        // Indeterminate because loading gives no measurable progress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        projectNameFromMain  = b.getString("projectName");//Name
        projectAuthorFromMain  = b.getString("author");//Author

        // ProjectDetailsDB and CalendarsDB share one ProjectDB, and CustomCalendar wraps the
        // calendar helper; the calendar reference is tied to this activity and calendarId before
        // it checks the project start against working times.
        projectDB = new ProjectDB(ProjectDetails.this);
        projectDetail = new ProjectDetailsDB(projectDB);
        calendarDB = new CalendarsDB(projectDB);
        calendarViewRef = new CustomCalendar(calendarDB);
        calendarViewRef.initWithControllerRef(ProjectDetails.this, calendarId);
        calendarViewRef.checkProjectStartDateWorkingTimes();
        projectDetailParent = (RelativeLayout) findViewById(R.id.projectDetailParent);

        //slider Object with layout id
        taskDetailsListView = (ListView) findViewById(R.id.taskDetailsListView);
        taskDetailsListViewReorder = (DragSortListView) findViewById(R.id.taskDetailsListViewReorder);
        ganttView = (GanttChartCanvas) findViewById(R.id.ganttChartView);
        ganttViewHeader = (GanttChartHeaderCanvas) findViewById(R.id.ganttChartHeaderView);
        ganttChartSubHeaderView = (GanttChartHeaderCanvas) findViewById(R.id.ganttChartSubHeaderView);

        ganttChartScroll = (CustomScrollView) findViewById(R.id.ganttChartScroll);
        ganttChartDataScroll = (CustomScrollView) findViewById(R.id.ganttChartDataScroll);
        dataHeaderHorizontalScroll = (CustomHorizantalScrollView) findViewById(R.id.bgHeaderScroller);
        dataHorizontalScroll = (CustomHorizantalScrollView) findViewById(R.id.bgScroller);
        // Asks this scroller's parents not to take over its touch events, so horizontal drags on
        // the data area stay with it.
        dataHorizontalScroll.requestDisallowInterceptTouchEvent(true);

        ganttChartScroller = (CustomHorizantalScrollView) findViewById(R.id.ganttChartScroller);
        zoomPanel = (RelativeLayout) findViewById(R.id.zoomPanel);
        slidingLayoutParent = (RelativeLayout) findViewById(R.id.slidingLayoutParent);
        listswitcherTextView = (TextView) findViewById(R.id.listviewtext);
        ganttswitcherTextView = (TextView) findViewById(R.id.ganttViewText);
        pinchZoom = (ImageView) findViewById(R.id.imageView);
        hourText = (TextView) findViewById(R.id.hourText);
        monthText = (TextView) findViewById(R.id.monthText);
        dayText = (TextView) findViewById(R.id.dayText);
        WeekText = (TextView) findViewById(R.id.weekText);
        sliderImg = (ImageView) findViewById(R.id.sliderImg);
        controlImg = (ImageView) findViewById(R.id.sliderControl);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // With a pending unvalidated row, the button only validates that row. Otherwise it logs an
        // analytics event, expands the row under key "0" if it is collapsed, and appends a task
        // after the last one (index 0 when the list is still null).
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Validate Cell while clicking for adding task.
                if (addCellIndexPath != -1) {

                    validateNewCell(addCellIndexPath);

                } else {
                    GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
                            .setAction("add new task at end").setLabel("New Task Added at end").build());
                    // The value 0 means collapsed: expand(0) opens the row and the map is set to 1
                    // so a later add does not expand it again.
                    if (closeButtonDic != null && closeButtonDic.containsKey("0")) {
                        int idexTask = (int) closeButtonDic.get("0");
                        if (idexTask == 0) {
                            expand(0);
                            closeButtonDic.put("0", 1);
                        }
                    }
                    int index = 0;
                    if (projectDetailsCopy != null) {
                        index = projectDetailsCopy.size();
                    }
                    // createProject tells the insert whether this is a brand-new project.
                    insertNewTaskDetails(index, createProject);
                }
            }
        });

        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogue();
            }
        });
        imgAddColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the column list so the dialog sees the latest saved choice.
                visible = prefs.getString("visible_col_string", "");
                showColumnDialog();
            }
        });

        setSaveStatus(false);

        screen_width = getWindowManager().getDefaultDisplay().getWidth();
        screen_height = getWindowManager().getDefaultDisplay().getHeight();
        //Calculate gantt width.
        gantt_limit_width = screen_width * 3;
        sliderwidth = constant.px(ProjectDetails.this, 38);
        verticalbarwidth = constant.px(ProjectDetails.this, 4);
        // With constant.px giving 114 px for 38 dp and 12 px for 4 dp on a 1080 px screen, this is
        // 1080 - 126 = 954 px.
        distChecktoTouchWidth = screen_width - (sliderwidth + verticalbarwidth);
        par = (RelativeLayout.LayoutParams) slidingLayoutParent
                .getLayoutParams();

        /*********************** Visible Dialogue**********************/
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("visible_col_string", "Duration,Start,Finish,Predecessors,Resource Name,% Complete");
        edit.commit();
        try {

            // New project: build everything on this thread and insert a first task. Existing
            // project: hand loading to a background task.
            if (createProject == true) {

                showLog("create project true in Project Detail");
                newTaskDefault = 1;
                projectDetail.workingHoursOfDay = workingHoursOfDay;
                // Calendar details are read first, then enterprise resources, then the task list;
                // the maps are fetched only after getProjectDetails.
                projectDetail.readCalendarDetailsForProject(calendarId);
                projectDetail.getEnterpriseResources();
                projectDetails = projectDetail.getProjectDetails();

                resorceDic = projectDetail.getResourcesDic();
                taskResourcesDic = projectDetail.getTaskResourcesDic();
                closeButtonDic = projectDetail.getCloseButtonDic();
                subTaskDictionary = projectDetail.getSubTaskDictionary();
                calendarDic = projectDetail.getCalendarDic();
                // Plain reference assignment; both fields point to one list.
                projectDetailsCopy = projectDetails;

                insertNewTaskDetails(0, true);

            } else {
                LoadProjectTaskDetailClass loadProjctTaskDetail = new LoadProjectTaskDetailClass("");
                // Both arguments are evaluated before execute, so a non-numeric project id or an
                // unparseable start date throws here and no loader is started; the catches only
                // report and print the error.
                loadProjctTaskDetail.execute(Integer.parseInt(projectIdFromMain),formatter.parse(actualProjectStartFromDB));

            }
        }catch (NumberFormatException e){
            googleanalyticsexceptions(e);
            e.printStackTrace();
        } catch (ParseException e) {
            googleanalyticsexceptions(e);
            e.printStackTrace();
        }

        // The divider listener exists only outside reorder mode; in reorder mode dragt stays null
        // and the setOnTouchListener calls below clear the three views' listeners, including the
        // one that swallows touches on the vertical bar.
        if(reorderTask == false){
            dragt = new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_MOVE:

                            // Only a press held for more than 500 ms drags the divider; shorter
                            // moves are left to the double-tap counting.
                            long endTime = System.currentTimeMillis();
                            if ((endTime - startTime) > 500) {

                                // The panel's left edge follows the finger's raw X on screen.
                                par.leftMargin = (int) event.getRawX();

                                // Snaps to list-only mode when the panel would leave less than
                                // slider, bar and 40 dp plus 2 px of room. With 114, 12 and 120 px
                                // on a 1080 px screen, any margin above 832 snaps to 954 minus 15
                                // dp (909 at 45 px), hides the chart and zoom panel, and shows the
                                // add button.
                                if (par.leftMargin + sliderwidth + verticalbarwidth + (constant.px(ProjectDetails.this, 40) + 2) > screen_width) {
                                    par.leftMargin = distChecktoTouchWidth - (constant.px(ProjectDetails.this, 15));
                                    listswitcherTextView.setVisibility(View.GONE);
                                    ganttswitcherTextView.setVisibility(View.VISIBLE);
                                    slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
                                    ganttChartScroller.setVisibility(View.GONE);
                                    zoomPanel.setVisibility(View.GONE);
                                    fab.setVisibility(View.VISIBLE);
                                    dateviewtouch = true;

                                } else {
                                    // Any other position is chart mode: chart and zoom panel
                                    // shown, add button hidden, panel painted white.
                                    listswitcherTextView.setVisibility(View.VISIBLE);
                                    ganttswitcherTextView.setVisibility(View.GONE);
                                    fab.setVisibility(View.GONE);
                                    slidingLayoutParent.setBackgroundColor(Color.WHITE);
                                    ganttChartScroller.setVisibility(View.VISIBLE);
                                    zoomPanel.setVisibility(View.VISIBLE);

                                }
                                slidingLayoutParent.setLayoutParams(par);
                                Log.d("action_move", "parwidth->" + par.width);
                                // Column widths are recomputed after every move so the data area
                                // matches the new divider position.
                                setdataView_Width();
                            }
                            break;
                        // Each press counts toward a double tap; x2 and startTime are taken from
                        // the press.
                        case MotionEvent.ACTION_DOWN:
                            x2 = (int) event.getX();
                            float diff = x2 - x1;
                            startTime = System.currentTimeMillis();
                            clickCount++;

                            break;
                        case MotionEvent.ACTION_UP:
                            x1 = (int) event.getX();

                            // Adds this press's length to duration. On the second tap the counters
                            // reset whatever the result; a double tap fires only if the two
                            // presses together lasted at most 500 ms, e.g. 120 + 150 = 270 ms. The
                            // gap between taps is not counted.
                            long time = System.currentTimeMillis() - startTime;
                            duration = duration + time;

                            if (clickCount == 2) {
                                if (duration <= 500) {

                                    doubleTapValidationOnScroller();
                                }
                                clickCount = 0;
                                duration = 0;
                            }
                            break;
                    }

                    // Consuming every event keeps the whole gesture with this listener, so the
                    // move and up events arrive here.
                    return true;
                }
            };

        }

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doubleTapValidationOnScroller();

            }

        };


        // Maps a drag of the zoom knob to a scale. On release, y is the finger's offset from the
        // track's screen top, compared with bands measured from T = track top minus half the knob
        // height, with h the track height: hour in (T, T+h/8), day in [T+h/8, T+h/2], week in
        // [T+h/2, T+7h/8], month in [T+7h/8, T+h].
        View.OnTouchListener sliderMove = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This local par shadows the field of the same name; only the knob's params are
                // changed here.
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) controlImg
                        .getLayoutParams();

                int[] loc = new int[2];
                sliderImg.getLocationOnScreen(loc);


                float height = sliderImg.getHeight();

                // N is a quarter of the track height and k half of it; the bands below are built
                // from these fractions.
                float N = height / 2f / 2f;// space between hour and day and day
                // and week
                float k = height / 2f;// space between month and week

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        // Checks run in order and the first match wins. With h 400, knob 40 and
                        // top 0, T is -20: y 100 falls in [80, 180] and picks day, y 250 picks
                        // week, y 10 picks hour, and y 370 lands in [330, 380] and picks month.
                        if ((int) (event.getRawY() - loc[1]) >= sliderImg.getTop()
                                - (controlImg.getHeight() / 2) + N
                                && (int) (event.getRawY() - loc[1]) <= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + (height / 2)) {

                            showLog("if between day and week == day");
                            touchZoomControl = true;
                            formatSelected = 2;
                            zoomOp();


                        } else if ((int) (event.getRawY() - loc[1]) < sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + ((2f * height / 2f / 2f) + (height / 2f / 2f))
                                && (int) (event.getRawY() - loc[1]) >= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2) + (k)) {
                            showLog("if between day and week == week");

                            formatSelected = 1;
                            zoomOp();

                        } else if ((int) (event.getRawY() - loc[1]) < sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2) + (N / 2)
                                && (int) (event.getRawY() - loc[1]) > sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)) {
                            showLog("if between day and hour == hour");
                            touchZoomControl = true;
                            formatSelected = 3;
                            zoomOp();

                        } else if ((int) (event.getRawY() - loc[1]) >= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + (N / 2)
                                && (int) (event.getRawY() - loc[1]) <= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2) + (N)) {
                            showLog("if between day and hour == day");
                            touchZoomControl = true;
                            formatSelected = 2;
                            zoomOp();

                        } else if ((int) (event.getRawY() - loc[1]) >= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + ((2f * height / 2f / 2f) + (height / 2f / 2f))
                                && (int) (event.getRawY() - loc[1]) <= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + ((2f * height / 2f / 2f) + (height / 2f / 2f))
                                + ((height - ((2f * height / 2f / 2f) + (height / 2f / 2f))) / 2f)) {

                            showLog("if between week and month == week");
                            touchZoomControl = true;
                            formatSelected = 1;
                            zoomOp();


                        } else if ((int) (event.getRawY() - loc[1]) <= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + (height)
                                && (int) (event.getRawY() - loc[1]) >= sliderImg
                                .getTop()
                                - (controlImg.getHeight() / 2)
                                + ((2f * height / 2f / 2f) + (height / 2f / 2f))
                                + ((height - ((2f * height / 2f / 2f) + (height / 2f / 2f))) / 2f)

                                ) {
                            showLog("if between week and month == month");
                            touchZoomControl = true;
                            formatSelected = 0;
                            zoomOp();

                        } else if ((int) event.getRawY() - loc[1] <= 0) {
                            showLog("if direct hour == hour");
                            touchZoomControl = true;
                            formatSelected = 3;
                            GaTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Slider Drag")
                                    .setAction("Zoom")
                                    .setLabel("Hours Mode").build());
                            zoomOp();
                        }

                        break;

                    // A new gesture may change zoom again; oldY is kept only on the very first
                    // touch.
                    case MotionEvent.ACTION_DOWN:
                        touchZoomControl = false;
                        if(sliderTouch == 0){
                            oldY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // The knob's top margin follows the finger, then is clamped to the track
                        // below.
                        par.topMargin = (int) event.getRawY() - loc[1];
                        newY = event.getRawY();

                        // Above the track the knob sticks to the top and, after more than five
                        // moves and no zoom change yet in this gesture, switches to hour scale.
                        if ((event.getRawY() - loc[1]) < sliderImg.getTop()) {
                            par.topMargin = (int) sliderImg.getTop();
                            oldY = event.getRawY();
                            if(sliderTouch > 5 && touchZoomControl == false) {
                                touchZoomControl = true;
                                formatSelected = 3;
                                zoomOp();
                            }

                        } else if ((event.getRawY() - loc[1]) > sliderImg.getHeight() + sliderImg.getTop() - (controlImg.getHeight())) {

                            par.topMargin = (int) sliderImg.getHeight() + sliderImg.getTop() - (controlImg.getHeight());
                            oldY = event.getRawY();
                            if(sliderTouch > 5 && touchZoomControl == false) {
                                touchZoomControl = true;
                                formatSelected = 0;
                                zoomOp();
                            }

                        }

                        sliderTouch++;
                        break;


                }

                // Applied on every event, including release, so the knob stays where the finger
                // left it.
                controlImg.setLayoutParams(par);

                return true;
            }
        };

        controlImg.setOnTouchListener(sliderMove);

        controlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLog(" control Clicked");

            }
        });

        // The same divider listener drives both switcher labels and the vertical bar, so a drag
        // from any of them moves the divider.
        ganttswitcherTextView.setOnTouchListener(dragt);
        listswitcherTextView.setOnTouchListener(dragt);
        Verticalview.setOnTouchListener(dragt);
        // The activity receives scroll callbacks from all five scrollers.
        ganttChartScroll.setScrollViewListener(this);
        ganttChartDataScroll.setScrollViewListener(this);
        dataHeaderHorizontalScroll.setHorizontalScrollViewListener(this);

        dataHorizontalScroll.setHorizontalScrollViewListener(this);
        ganttChartScroller.setHorizontalScrollViewListener(this);

        matrix = new Matrix();
        m = new float[9];

        // MATRIX scale type makes the view draw its image through the matrix set just above.
        pinchZoom.setImageMatrix(matrix);
        pinchZoom.setScaleType(ImageView.ScaleType.MATRIX);
        sliderHeight = constant.px(ProjectDetails.this, 200);

        // Posted so it runs after layout, when the heights are no longer 0; it parks the knob at
        // the bottom of the track, the month end.
        controlImg.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) controlImg
                        .getLayoutParams();

                par.topMargin = (int) sliderImg.getHeight() + sliderImg.getTop() - controlImg.getHeight();

                controlImg.setLayoutParams(par);
            }
        });

        // Sizes the data area for the divider's starting position.
        setdataView_Width();

        long stopTime = System.currentTimeMillis();


        // Long-press is ignored in reorder mode and on row 0. In list-only mode it toggles a row
        // into the bulk-action selection, and in any mode it scrolls the chart to that task's bar.
        taskDetailsListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        HashMap taskDetailMap = (HashMap) projectDetails
                                .get(position);

                        if (reorderTask == false) {
                            if (position != 0) {

                                String taskId = String.valueOf(taskDetailMap.get("taskid"));
                                if (listswitcherTextView.getVisibility() != View.VISIBLE) {

                                    // selectedOnId flips on every long-press that reaches this
                                    // point, whatever happens to the selection.
                                    if (selectedOnId == true) {
                                        selectedOnId = false;
                                    } else {
                                        selectedOnId = true;
                                    }
                                    // A new id is stored with its list position and its summary
                                    // status: for a summary task, the size of subTaskArray after
                                    // subTasksForTaskId; 0 otherwise. Long-pressing an id that is
                                    // already selected clears the whole selection, not just that
                                    // id.
                                    if (selectIdListForNewOp.contains(taskId) == false) {
                                        selectIdListForNewOp.add(taskId);
                                        selectedIdMap.put(taskId, position);
                                        int status = 0;

                                        if ((int) taskDetailMap.get("summarytask") != 0) {
                                            projectDetail.subTasksForTaskId(Integer.parseInt(taskId));
                                            status = projectDetail.subTaskArray.size();
                                        } else {
                                            status = 0;
                                        }
                                        selectedIdSummaryStatus.put(taskId, status);
                                    } else {
                                        selectedOnId = false;
                                        selectIdListForNewOp.clear();
                                        selectedIdMap.clear();
                                        selectedIdSummaryStatus.clear();
                                    }
                                    updateList(position);
                                }
                                // listOfPosition is keyed by the numeric task id; its entry holds
                                // the bar's left edge in chart pixels.
                                HashMap schedulHashMap = (HashMap) ganttView.listOfPosition
                                        .get(Integer.parseInt(taskId));
                                long curLeft = (long) schedulHashMap.get("left");

                                // Leaves room for the 40 dp column and 25 dp more; with left 1000
                                // and those at 120 and 75 px, the scroll X is 805.
                                ganttChartScroller.scrollTo((int) curLeft
                                        - addNewColumnWidth
                                        - (constant.px(getApplicationContext(), 25)), 0);
                                list_adaptor.notifyDataSetChanged();

                            }
                        }

                        // Returning false leaves the long-press unconsumed.
                        return false;
                    }
                });

        taskDetailsListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Keeps the enclosing vertical scroller from stealing the list's drags; the event
                // then goes to the gesture detector.
                ganttChartDataScroll
                        .requestDisallowInterceptTouchEvent(true);
                return gestureDetector.onTouchEvent(event);
            }
        });

        taskDetailsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.d("Start", "on drag");

                // Moves the chart to first visible row times 50 dp, one row height per task; e.g.
                // row 7 at 150 px per row scrolls to 1050. Both branches compute the same value.
                if (listTouch == false) {
                    if (view.getFirstVisiblePosition() == 0) {
                        ganttChartScroll.scrollTo(0,
                                view.getFirstVisiblePosition()
                                        * constant.px(ProjectDetails.this, 50));

                    } else {
                        ganttChartScroll.scrollTo(0,
                                view.getFirstVisiblePosition()
                                        * constant.px(ProjectDetails.this, 50));
                    }

                }

            }

        });

        Point size = new Point();
        WindowManager w = getWindowManager();

        // getSize exists from API 13 on; if it throws, or on older versions, the older width and
        // height getters are used.
        if (Build.VERSION.SDK_INT >= 13) {

            try {
                w.getDefaultDisplay().getSize(size);
            } catch (Exception e) {
                size.x = w.getDefaultDisplay().getWidth();
                size.y = w.getDefaultDisplay().getHeight();
            }

            Measuredwidth = size.x;
            Measuredheight = size.y;

        } else {
            Display d = w.getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }

        // Runs the divider's double-tap check once so the start layout matches its state.
        doubleTapValidationOnScroller();

        BottomPanelForActions = (LinearLayout) findViewById(R.id.BottomPanelForActions);

        // The add button sits 24 dp from the bottom when the action panel is hidden and 54 dp when
        // it shows, so the panel does not cover it.
        if(BottomPanelForActions.getVisibility() == View.GONE) {

            BottomPanelForActions.setVisibility(View.GONE);
            BottomPanelForActions.startAnimation(slide_down);

            int right = constant.px(getApplicationContext(), 24);
            int bottom = constant.px(getApplicationContext(), 24);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab
                    .getLayoutParams();
            params.setMargins(0, 0, right, bottom);
            fab.setLayoutParams(params);


        }else {
                BottomPanelForActions.setVisibility(View.VISIBLE);
                BottomPanelForActions.startAnimation(slide_up);

                int right = constant.px(getApplicationContext(), 24);
                int bottom = constant.px(getApplicationContext(), 54);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab
                        .getLayoutParams();
                params.setMargins(0, 0, right, bottom);
                fab.setLayoutParams(params);


        }

        multipleDeleteLinearLayout = (LinearLayout) findViewById(R.id.deleteMultiple);
        multipleIndentLinearLayout = (LinearLayout) findViewById(R.id.indentMultiple);
        multipleOutdentLinearLayout = (LinearLayout) findViewById(R.id.outdentMultiple);
        multipleAutoLinearLayout = (LinearLayout) findViewById(R.id.autoMultiple);
        multEdit = (LinearLayout) findViewById(R.id.editTaskMultiple);
        addTaskLinearLayout = (LinearLayout) findViewById(R.id.addTask);
        addTaskImg = (ImageView) findViewById(R.id.addTaskImg);
        editTaskImg = (ImageView) findViewById(R.id.editTaskImg);
        indentImg = (ImageView) findViewById(R.id.indentImg);
        outdentImg = (ImageView) findViewById(R.id.outdentImg);

        // The argument gives the direction: 1 indents the selected tasks, -1 outdents them.
        multipleIndentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indentOrOutdentTaskMutiple(1);
            }
        });

        multipleOutdentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indentOrOutdentTaskMutiple(-1);
            }
        });

        multipleDeleteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultiple();
            }
        });

        multEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the loop, index_task is the position of the last id the iterator yields,
                // or 0 when nothing is selected; a pending new row is validated first instead of
                // opening the editor.
                Iterator itr = selectIdListForNewOp.iterator();
                int index_task =0;
                while (itr.hasNext()) {
                    String taskid = (String) itr.next(); // get your taskId here
                    index_task = (int)selectedIdMap.get(taskid);
                }
                if (addCellIndexPath != -1) {
                    validateNewCell(addCellIndexPath);
                } else {
                    showEditDialog(index_task, false);
                }
            }
        });

        multipleAutoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument 1 is passed to the bulk scheduling change for all selected tasks.
                changeToScheduleMultiple(1);
            }
        });

        addTaskLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts at the position of the last selected id, or at 0 when nothing is
                // selected, then logs the add.
                Iterator itr = selectIdListForNewOp.iterator();
                int index_task = 0;
                while (itr.hasNext()) {
                    String taskid = (String) itr.next(); // get your taskId here
                    index_task = (int) selectedIdMap.get(taskid);
                }

                insertNewTaskDetails(index_task, createProject);
                GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
                        .setAction("add new task").setLabel("New Task Added").build());
            }
        });

        // One controller acts as float view manager and touch listener of the reorder list, and
        // drag is turned on.
        mController = buildController(taskDetailsListViewReorder);

        taskDetailsListViewReorder.setFloatViewManager(mController);
        taskDetailsListViewReorder.setOnTouchListener(mController);
        taskDetailsListViewReorder.setDragEnabled(true);


        /*Sets Side Drawer Menu Option Here*/
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);        /**Listview for side drawer menu option list**/
        mDrawerList = (ListView) findViewById(R.id.left_drawerlistview);

        //Mutable Array fot Drawer Menu Layout Image Resources
        Integer[] resourceIntegers = new Integer[]{-1,
                R.drawable.timeline_icon,
                R.drawable.criticalview_icon,
                -1,
                R.drawable.exporttoxml,
                R.drawable.exportascsv,
                R.drawable.exportaspdf,
                -1,
                R.drawable.resourcesicon,
                R.drawable.currency_icon,
                R.drawable.help_icon,
                R.drawable.aboutus_icon
        };

        //Creating object for Listdrawer Adaptor and Assign to ListView
        listdrawerAdapter = new Listdrawer(this, R.layout.drawerlistitemlayout, getResources().getStringArray(R.array.slidingdrawerlist), resourceIntegers);
        mDrawerList.setAdapter(listdrawerAdapter);
        // Dispatches by row position: 2 critical path; 1, 4, 5 and 6 need the project's date
        // range; 8 resources; 9 currency; 10 help; 11 about.
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Critical path entry
                if (position == 2) {
                    showCriticalPath();
                    listdrawerAdapter.notifyDataSetChanged();
                } else if(position == 1 || position == 4 || position == 5 || position == 6){

                    // Before timeline or export, a pending added or edited row must pass
                    // validation; if it fails, the method returns before the row is marked
                    // checked.
                    if((addCellIndexPath != -1 || editPosition != -1)){
                        if(!validateNewCell(addCellIndexPath)) {
                            return;
                        }
                    }

                    //Create Start and finish Date of project by available task
                    Date minDate = null, maxDate = null;


                    // When the details map has a row "0", its start and end dates give the range;
                    // a parse failure leaves the dates null.
                    if(projectDetail.projectDetailsDic.get(String.valueOf(0)) != null){

                        try {

                            HashMap schdetailsHashMap = (HashMap) projectDetails.get(0);
                            minDate = formatter.parse((String) schdetailsHashMap.get("startdate"));
                            maxDate = formatter.parse((String) schdetailsHashMap.get("enddate"));
                            showLog("saveTaskpdf**** Min Date " + minDate.toString() + " max Date " + maxDate.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else {

                        try {
                            if (minDate == null) {
                                // Starts both ends of the range from the stored start date.
                                minDate = formatter.parse(projctStartDateFromMain);
                            }
                            if (maxDate == null) {
                                maxDate = formatter.parse(projctStartDateFromMain);
                            }
                        }catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if(projectDetails != null){
                            return;
                        }

                        if(projectDetails != null && projectDetails. size() > 1){
                            try {

                                HashMap schdetailsHashMap = (HashMap) projectDetails.get(1);
                                minDate = formatter.parse((String)schdetailsHashMap.get("startdate"));
                                maxDate = formatter.parse((String) schdetailsHashMap.get("enddate"));
                                showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        try {
                            // Scans every filled task other than id 0: a start on or before
                            // minDate lowers it, an end on or after maxDate raises it, and
                            // unparseable dates are skipped.
                            for (Iterator iterator = projectDetails.iterator(); iterator.hasNext(); ) {
                                HashMap taskDetailMap = (HashMap) iterator.next();
                                int isNull = (int) taskDetailMap.get("isnull");
                                if (isNull == 0) {
                                    if (0 != Integer.parseInt((String) taskDetailMap.get("taskid"))) {
                                        Date taskLeft = null;
                                        try {
                                            taskLeft = formatter.parse((String) taskDetailMap.get("startdate"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (taskLeft != null && minDate != null) {
                                            if ((taskLeft.getTime() - minDate.getTime()) <= 0) {
                                                minDate = taskLeft;
                                            }
                                        }
                                        Date taskWidth = null;
                                        try {
                                            taskWidth = formatter.parse((String) taskDetailMap.get("enddate"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (taskWidth != null && maxDate != null) {
                                            long lTask = taskWidth.getTime() - maxDate.getTime();
                                            if (lTask >= 0) {
                                                maxDate = taskWidth;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //Show TImeline Dialog
                    try {
                        // Collects the rows whose "showintimelineview" equals "1", ignoring case;
                        // null rows are skipped.
                        ArrayList<HashMap> timelineArrayList = new ArrayList<HashMap>();
                        projectDetailsCopy.iterator();
                        for (int index = 0; index < projectDetailsCopy.size(); index++) {
                            showLog("indextotimeline" + index);
                            HashMap oldprojectdetaildic = (HashMap) projectDetailsCopy.get(index);
                            if(oldprojectdetaildic != null) {
                                if (oldprojectdetaildic.containsKey("showintimelineview")) {
                                    if (((String) oldprojectdetaildic.get("showintimelineview")).equalsIgnoreCase("1")) {
                                        timelineArrayList.add(oldprojectdetaildic);
                                    }
                                }
                            }
                        }

                        if (position == 1) {
                            timelineDialog = new TimelineDialog(ProjectDetails.this, minDate, maxDate, timelineArrayList);
                            timelineDialog.show();
                            GaTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Timeline")
                                    .setAction("Timeline dialog open")
                                    .setLabel("CSV Export").build());

                        } else if (position == 4) {
                            // XML Export
                            if (android.os.Build.VERSION.SDK_INT > 22) {
                                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {

                                    // The range goes back to text in the stored date form; if
                                    // either date stayed null, format throws and the outer catch
                                    // only prints it.
                                    String startDate = formatter.format(minDate);
                                    String endTDate = formatter.format(maxDate);
                                    Export_xml xml = new Export_xml(ProjectDetails.this, startDate, endTDate);
                                    xml.CreateXML();

                                    GaTracker.send(new HitBuilders.EventBuilder().setCategory("Export")
                                            .setAction("Export")
                                            .setLabel("XML Export").build());

                                } else {
                                    // permission has not been granted.
                                    Log.d("Permission not granted", "");
                                    requestPermissionToReadExternalStorage();
                                }
                            } else {

                                String startDate = formatter.format(minDate);
                                String endTDate = formatter.format(maxDate);
                                Export_xml xml = new Export_xml(ProjectDetails.this, startDate, endTDate);
                                xml.CreateXML();

                                GaTracker.send(new HitBuilders.EventBuilder().setCategory("Export")
                                        .setAction("Export")
                                        .setLabel("XML Export").build());

                            }

                        } else if (position == 5) {
                            // CSV Export
                            if (android.os.Build.VERSION.SDK_INT > 22) {
                                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {

                                    // The CSV export takes no date range.
                                    Export_CSV csv = new Export_CSV(ProjectDetails.this);
                                    csv.CreateCSV();
                                    GaTracker.send(new HitBuilders.EventBuilder().setCategory("Export")
                                            .setAction("Export")
                                            .setLabel("CSV Export").build());

                                } else {
                                    // permission has not been granted.
                                    Log.d("Permission not granted", "");
                                    requestPermissionToReadExternalStorage();
                                }
                            } else {

                                Export_CSV csv = new Export_CSV(ProjectDetails.this);
                                csv.CreateCSV();
                                GaTracker.send(new HitBuilders.EventBuilder().setCategory("Export")
                                        .setAction("Export")
                                        .setLabel("CSV Export").build());

                            }
                        } else if (position == 6) {
                            // PDF Export
                            if (android.os.Build.VERSION.SDK_INT > 22) {
                                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {

                                    // The PDF dialog receives the range as Date objects.
                                    ExportDialog exportDialog = new ExportDialog(ProjectDetails.this, minDate, maxDate);
                                    exportDialog.show();

                                    GaTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Export").setAction("Export")
                                            .setLabel("PDF Export").build());

                                } else {
                                    // permission has not been granted.
                                    Log.d("Permission not granted", "");
                                    requestPermissionToReadExternalStorage();
                                }
                            } else {

                                ExportDialog exportDialog = new ExportDialog(ProjectDetails.this, minDate, maxDate);
                                exportDialog.show();
                                GaTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Export").setAction("Export")
                                        .setLabel("PDF Export").build());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(position == 8) {
                    addResourceDialog = new AddResourceDialog(ProjectDetails.this);
                    addResourceDialog.show();
                    GaTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Resource").setAction("Resource View Open")
                            .setLabel("Resource View Open From Side bar").build());
                }else if (position == 9) {

                    //Currency set..............................
                    CurrencyDialog currencyDialog = new CurrencyDialog(ProjectDetails.this, currencySelected);
                    currencyDialog.show();
                    GaTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Currency").setAction("Currency View")
                            .setLabel("Currency view open").build());
                } else if(position == 10) {
                    GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
                            .setAction("Help")
                            .setLabel("Help Screen Show").build());

                    //Help Display Screen..............................
                    Intent i = new Intent(ProjectDetails.this, Help_Display.class);
                    // Help gets the purchase flag from preferences, false when never stored.
                    Bundle bund = new Bundle();
                    bund.putBoolean("Purchase", prefs.getBoolean("purchase_product_success", false));
                    i.putExtras(bund);
                    startActivity(i);
                } else if (position == 11) {
                    GaTracker.send(new HitBuilders.EventBuilder().setCategory("Button Click")
                            .setAction("About us")
                            .setLabel("About us show").build());

                    // About US Screen
                    Intent i = new Intent(ProjectDetails.this, Help_Display.class);
                    Bundle bund = new Bundle();
                    // Same screen as help, with screen_show 5 added.
                    bund.putInt("screen_show", 5);
                    bund.putBoolean("Purchase", prefs.getBoolean("purchase_product_success", false));
                    i.putExtras(bund);
                    startActivity(i);
                }
                // Marks the tapped row checked in every branch that does not return early.
                mDrawerList.setItemChecked(position, true);

            }
        });

        //ActionBarDrawerToggle ties together the proper interactions between the sliding drawer and icon for accessing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.start, R.string.finish) {
        };

        // Lets the toggle follow drawer open and close events so the home icon stays in sync.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

}
