/*
 * Activity that shows one project's tasks as a list beside a Gantt chart, and keeps the views,
 * scroll and zoom positions, filter settings and current selection that its handlers share as
 * fields. Tapping a duration field opens a custom keyboard, which reports back through the
 * activity as its finish listener. A contextual action mode sends the selected tasks to bulk
 * delete, indent, outdent or schedule-mode operations, and it empties the selection collections
 * when it closes. Dropping a dragged row hands the move to ReorderTask and then refreshes the drag
 * adapter. A drawer animation listener hides the bottom action panel once the animation ends.
 */
package org.i2e.ppp;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.analytics.Tracker;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.i2e.ppp.singleinstance.ApplicationVO;
import org.i2e.ppp.utils.GanttFormats;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import com.google.android.gms.analytics.HitBuilders;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import android.app.DialogFragment;
import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.Toast;
import org.i2e.ppp.fragments.DatePickerFragment;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.app.AlertDialog;
import android.os.AsyncTask;
import java.util.Arrays;
import java.util.Map;
import android.content.DialogInterface;
import android.content.res.Configuration;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;
import android.os.Environment;
import android.view.KeyEvent;
import java.io.File;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * The activity itself is the scroll listener for its custom scroll views and the finish-typing
 * listener for the duration keyboard, so those callbacks all land on this one instance and its
 * shared fields.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener,
        ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener {

    RelativeLayout projectDetailParent;
    RelativeLayout loading;
    RelativeLayout slidingLayoutParent;
    RelativeLayout ganttTableLayout;
    RelativeLayout zoomPanel;
    LinearLayout addTaskLinearLayout;
    ViewStub viewStub;

    ScaleGestureDetector mScaleDetector;
    double newY, oldY;
    float newScale, oldScale;
    int viewWidth, viewHeight;
    private Menu menu;
    private MenuItem saveMenuItem;
    CustomDurationKeyboard customDurationKeyboard;
    GestureDetector gestureDetector;
    Tracker GaTracker;

    ListView taskIdListView = null;
    ListView taskDetailsListView = null;
    /**
     * These flags use the Boolean wrapper, so they are given values here; unboxing an unassigned
     * one in a condition would throw a NullPointerException.
     */
    Boolean isEditTask = false;
    Boolean isSaved = true;
    Boolean flag_loading = false;
    int maxItemsViewed = 15;
    Boolean gantscroll = false;
    LinearLayout taskId_Header = null;
    LinearLayout taskDetails_Header = null;
    StableArrayAdapter dragAdapter;
    EditTaskDialogModified dialog;

    Spinner columnFilterSpinner, columnConditionFilter;
    ImageView imgAddColumn, imgfilter;
    LayoutInflater inflater;
    TextView txtTaskName, txtResName,
            txtStart, txtFinish, txtCost, txtDuration,
            txtPerComplete, txtWork, txtBaseLineStart, txtBaseLineDuration, txtActualStart, txtActualFinish,
            txtActualCost, txtActualDuration, txtPerWorkComplete, txtConstraintType, txtConstraintDate, txtTotalSlack,
            txtFreeSlack, txtPredecessor;

    TextView txtCondition;
    EditText editValue;


    View txtResNameView,
            txtStartView, txtFinishView, txtCostView, txtDurationView,
            txtPerCompleteView, txtWorkView, txtBaseLineStartView, txtBaseLineDurationView, txtActualStartView, txtActualFinishView,
            txtActualCostView, txtActualDurationView, txtPerWorkCompleteView, txtConstraintTypeView, txtConstraintDateView, txtTotalSlackView,
            txtFreeSlackView, txtPredecessorView;


    GanttChartHeaderCanvas ganttViewHeader;
    GanttChartCanvas ganttView;
    LinearLayout taskNormalHeader;
    LinearLayout taskReorderHeader;


    LinearLayout BottomPanelForActions;
    LinearLayout multEdit, multipleDeleteLinearLayout,
            multipleAutoLinearLayout,
            multipleIndentLinearLayout, multipleOutdentLinearLayout;
    ProjectDetailsDB projectDetail;
    TasksListAdaptor list_adaptor;
    TasksListAdaptor list_adaptor1;
    String projectIdFromMain;
    String projectNameFromMain;
    String actualProjectStartFromDB;
    String projctStartDateFromMain;
    String projctEndDateFromMain;
    String projectAuthorFromMain;



    TextView ganttswitcherTextView;
    TextView listswitcherTextView;
    ImageView addTaskImg;
    ImageView editTaskImg;
    ImageView indentImg;
    ImageView outdentImg;
    ImageView controlImg;
    ImageView sliderImg;
    ImageView pinchZoom;
    int sliderwidth;
    int verticalbarwidth;
    int sliderHeight;
    int total_gantt_width;
    int gantt_limit_width;
    int dataviewwidth;
    int addNewColumnWidth;
    int distChecktoTouchWidth;
    int oldMeasuredWidth, oldMeasuredHeight, oldCalcX;
    int screen_width, screen_height;
    int scrollviewX, scrollviewY;
    ProgressDialog progressDialog;
    /**
     * Static, so every instance of this activity shares this one dialog reference.
     */
    static ProgressDialog progress;
    ProgressDialog progressOnScrol;
    ProgressDialog prd;
    int currentVisibleItemCount, currentScrollState;
    TextView hourText, dayText, WeekText, monthText;
    View Verticalview;
    RelativeLayout.LayoutParams par;

    DilatingDotsProgressBar mDilatingDotsProgressBar;
    int widthOfExportButton;
    int heightOfExportButton;
    static final int MAX_DURATION = 500;
    EditText keyboardOpenEditView;
    Calendar calendar;
    Date StartDate;
    SimpleDateFormat formatter;
    int day, month, year;
    int days, months;

    /**
     * Pairs a column name with a checked state; a new instance has an empty name and is unchecked
     * unless a constructor sets them.
     */
    private static class ColumnNames {
        private String name = "";
        private boolean checked = false;

        public ColumnNames() {
        }

        public ColumnNames(String name) {
            this.name = name;
        }

        public ColumnNames(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Returns only the name, so anything that shows the object as text shows just the column
         * name, with no checked state.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * Flips the state in place, so two calls in a row restore the original value.
         */
        public void toggleChecked() {
            checked = !checked;
        }
    }

    ArrayList<ColumnNames> columnsList;
    ArrayList<ColumnNames> columnsListFORLISTVIEW;
    String visible, visible_colm_list;
    SharedPreferences prefs;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private DragSortController mController;

    private static final int send_export_code = 1;


    ArrayList projectDetails;
    ArrayList projectDetailsCopy;


    ResourceImageSelect resourceImgListener;

    //****** Multiselect **************//

    ActionMode mActionMode;


    //*************** horizontal scrollview ***************//

    CustomHorizantalScrollView dataHeaderHorizontalScroll;
    CustomHorizantalScrollView dataHorizontalScroll;
    CustomScrollView ganttChartDataScroll;
    CustomScrollView ganttChartScroll;

    CustomHorizantalScrollView ganttChartScroller;

    GanttChartHeaderCanvas ganttChartSubHeaderView;


    int projectId;
    private boolean purchasedProduct;

    DragSortListView taskDetailsListViewReorder;
    View.OnTouchListener dragt;
    View.OnTouchListener dragtEdge;

    HashMap resorceDic;
    HashMap taskResourcesDic;

    CalendarsDB calendarDB;
    HashMap calendarDic;
    CustomCalendar calendarViewRef;
    HashMap closeButtonDic;
    ArrayList searchResult;
    HashMap subTaskDictionary;
    long duration;

    /**
     * Static, so the count is shared by all instances of the activity rather than reset for each
     * one.
     */
    static int touchCount = 0;
    ProgressDialog indentPrd;
    Boolean listTouch = false;
    TimelineDialog timelineDialog;
    AddResourceDialog addResourceDialog;
    /**
     * Touch-mode constants for the pinch-zoom handling; mode below starts at 0, which equals NONE.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int CLICK = 3;
    protected float origWidth, origHeight;

    // pinch zoom state
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1.0f;
    PointF oldDistPoint = new PointF();
    int mode = 0;
    boolean multi_touch = false;
    /**
     * The matrix starts as identity, and saveScale starts at 1.0, which lies inside the 0.5 to 3.0
     * bounds given by minScale and maxScale.
     */
    private Matrix matrix = new Matrix();
    PointF last = new PointF();
    float minScale = 0.5f;
    float maxScale = 3.0f;
    float saveScale = 1.0f;
    /**
     * Not allocated here, so it stays null until some code assigns an array to it.
     */
    float[] m;
    int sliderTouch = 0;
    boolean touchZoomControl = false;

    private final String TAG = "ProjectDetails";
    int firstVisibleItemForList = 0;
    Constant constant;
    ApplicationVO application;

    Calendar startDateCal;

    Calendar endDateCal;

    LayoutInflater layoutInflaterFilter;

    PopupWindow popupWindow;
    Button filterClearButton;
    Button filterButton;
    GanttFormats formats;
    ProjectDB projectDB;
    String manualStartDate;

    CoordinatorLayout coordinatorLayout;

    FloatingActionButton fab;
    SimpleDateFormat sdf;


    int MIN_DISTANCE;
    int x1, x2;
    boolean onscroller = true;
    /**
     * Static like touchCount, so the value persists across instances of the activity.
     */
    static int indexForExpand = 0;

    Listdrawer listdrawerAdapter;

    boolean dateviewtouch;

    int currentFirstVisibleItem;
    Animation slide_down, slide_up;
    long startTime;
    int dayTextPos;
    int weekTextPo;
    int hourTextPos;
    int monthTextPos;

    /**
     * These start at -1, so a value that has never been set can be told apart from a real id or
     * position of 0.
     */
    int calendarId = -1;
    int editPosition = -1;
    int addCellIndexPath = -1;
    int formatSelected = 0;
    boolean adjust_height_for_stripe_lesstask = false;
    int projectCalendarId = -1;
    int newTaskDefault = 0;
    /**
     * Default working hours per day, used until another value is assigned.
     */
    float workingHoursOfDay = 8.00f;
    int tabSelected = 0;
    boolean createProject = false;
    int Measuredwidth = 0;
    int Measuredheight = 0;
    boolean viewAdded = false;
    boolean saveClicked = false;

    /**
     * Default currency symbol until another one is selected.
     */
    String currencySelected = "$";
    int FilterColumnPositionSelected = -1;
    int clickCount = 0;

    Boolean projectdetailonCreate = false;
    /**
     * The three selection collections are cleared together when the action mode ends, so code that
     * adds to one should keep the others in step.
     */
    ArrayList selectIdListForNewOp = new ArrayList<>();
    HashMap selectedIdMap = new HashMap<>();
    HashMap selectedIdSummaryStatus = new HashMap<>();
    boolean selectedOnId = false;
    boolean reorderTask = false;
    boolean showCriticalPath = false;

    /**
     * Request codes must differ so a permission result can be matched to the request that caused
     * it; here storage uses 25 and contacts uses 26.
     */
    final int STORAGE_PERMISSION_REQUEST = 25;
    final int CONTACTS_PERMISSION_REQUEST = 26;
    Boolean isFilter = false;
    int FilterConditionSelected;
    String FilterValueSelected;
    String FiltercolumnName;
    String FilterCondition;
    String ProjectName;
    String FilterValue;
    SimpleDateFormat Filtersdf;
    ArrayList filterDataCopy = new ArrayList<>();

    ProgressBar spinner;

    /**
     * Dismisses any keyboard already open before creating a new one, so only one duration keyboard
     * is on screen at a time.
     */
    View.OnClickListener durationOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (customDurationKeyboard != null) {
                customDurationKeyboard.dismiss();
            }


            customDurationKeyboard = new CustomDurationKeyboard(ProjectDetails.this);
            customDurationKeyboard.setFinishListener(ProjectDetails.this);
            // The clicked view is cast to EditText, so this listener may only be attached to
            // EditText views; any other view type throws ClassCastException here.
            customDurationKeyboard.setView((EditText)v);

            customDurationKeyboard.show();

        }
    };


    /**
     * Opened by startActionMode while tasks are multi-selected; each menu item forwards the whole
     * selection to a bulk operation.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            showLog("Action mode called");
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.multiselect_options, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Direction and mode go in as numbers: indent passes 1 and outdent -1, automatic
            // scheduling passes 1 and manual 0. Returning true marks the item as handled, and an
            // unknown id returns false.
            switch (item.getItemId()) {
                case R.id.deleteMultiple:
                    deleteMultiple();
                    return true;
                case R.id.outdentMultiple:
                    indentOrOutdentTaskMutiple(-1);
                    return true;
                case R.id.indentMultiple:
                    indentOrOutdentTaskMutiple(1);
                    return true;
                case R.id.autoMultiple:
                    changeToScheduleMultiple(1);
                    return true;
                case R.id.manualMultiple:
                    changeToScheduleMultiple(0);
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the reference lets a later selection start a fresh action mode, and
            // emptying the three selection collections drops the old selection.
            mActionMode = null;
            selectIdListForNewOp.clear();
            selectedIdMap.clear();
            selectedIdSummaryStatus.clear();

            // Redraws the rows so they no longer appear selected; list_adaptor must already be set
            // before the action mode can close.
            list_adaptor.notifyDataSetChanged();
        }
    };

    /**
     * Only the end of the animation matters here; the start and repeat callbacks are intentionally
     * empty.
     */
    private Animation.AnimationListener drawerOpenAnim = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE rather than INVISIBLE, so the panel also stops taking up layout space.
            BottomPanelForActions.setVisibility(View.GONE);
        }
    };

    /**
     * Called by the drag-sort list with the row's old and new positions once the user releases the
     * row.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            showLog(from + "<-- to -->" + to);

            // A move is applied only when the target is between 1 and size - 1 and the dragged
            // row's "isnull" entry is 0. With 10 rows, drop(3, 0) and drop(3, 10) are ignored,
            // while drop(3, 5) goes ahead if row 3 has isnull 0. The (int) cast unboxes the map
            // value, so every row map needs an integer "isnull" entry; a missing entry throws a
            // NullPointerException.
            if (to > 0 && to < projectDetails.size() &&
                    ((int) ((HashMap) projectDetails.get(from)).get("isnull") == 0)) {

                // The sub-task array, when it exists, is emptied before each reorder, so
                // moveRowAtIndexPath never starts with entries from an earlier operation.
                if (projectDetail.subTaskArray != null) {
                    projectDetail.subTaskArray.clear();
                }
                ReorderTask r = new ReorderTask(ProjectDetails.this);
                showLog(from + "dragsort" + to);
                r.moveRowAtIndexPath(from, to);
                // Refreshes the drag list after the move so the rows show the new order; skipped
                // drops leave the list unchanged.
                dragAdapter.notifyDataSetChanged();
            }

        }
    };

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
    /**
     * Receives scroll callbacks from the vertical and horizontal custom scrollers so the list, headers
     * and chart can be kept in step, and receives permission results for the storage checks made
     * before exporting.
     */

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
        // The default columns until some are chosen in the column dialog; a choice stays.
        if (prefs.getString("visible_col_string", "").equals(""))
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

        // A pinch on the chart steps the scale once: spreading zooms in, pinching zooms out.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getScaleFactor(), detector.getScaleFactor() > 1);
            }
        });
        mScaleDetector.setQuickScaleEnabled(false);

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

                        if(projectDetails == null){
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

    /*
     * Activity that shows a project's task list beside a gantt chart and switches between list, gantt
     * and reorder layouts by changing the left margin of one sliding layout. The save and reorder
     * action-bar items and double taps on the scroller all adjust the shared layout params, switcher
     * labels, scroller and zoom panel visibility, then call setdataView_Width. Every mode change
     * clears the three selection collections and hides the bottom panel. It also requests storage
     * (code 25) and contacts (code 26) permissions and offers a date picker and progress dialog.
     */


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
	  
		// Holds the label's on-screen x and y; only x is compared. With the label at x=300, a
		// touch at rawX=450 sets listTouch true and one at rawX=200 sets it false.
		int[] test=new int[2];
		listswitcherTextView.getLocationOnScreen(test);
		Log.d("postion of view", test[0]+" "+ev.getRawX());
		
		if(test[0]<ev.getRawX()){
			listTouch=true;
		}else{
			listTouch=false;
		}
		if (listTouch && ganttChartScroller.getVisibility() == View.VISIBLE) {
			mScaleDetector.onTouchEvent(ev);
		}
		// The event is always passed on, so recording listTouch never consumes a touch.
		return super.dispatchTouchEvent(ev);
	}

	/* Request code 25: external storage read/write */
public void requestPermissionToReadExternalStorage(){
			
			// Both branches request the same two permissions with the same code; the only
			// difference is a toast when a rationale should be shown for either permission.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)&&!ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
					25);
			                      
		} else {
			Toast
					.makeText(getApplicationContext(), "request permission", Toast.LENGTH_LONG)
					.show();
			
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
					25);
		}
	}
	
	/* Request code 26: contacts read/write */
	public  void requestPermissionToReadContacts(){
			
			// Same pattern as the storage request, using request code 26 for the contacts pair.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_CONTACTS)&&!ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_CONTACTS)) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},
					26);
			                      
		} else {
			Toast
					.makeText(getApplicationContext(), "request permission", Toast.LENGTH_LONG)
					.show();
			
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},
					26);

		}
	
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		// Results for any code other than 25, including 26, go to the superclass; for code 25 the
		// method returns without further action.
		if (requestCode != 25) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		}
		
	/**
	 * Inflate the menu; this adds items to the action bar if it is present.
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu){ 
		getMenuInflater().inflate(R.menu.popupadjust, menu); 
		this.menu=menu;
		// Assumes the first item of the popupadjust menu is the save action; onOptionsItemSelected
		// replaces this reference when save is tapped.
		saveMenuItem= this.menu.getItem(0);
		return super.onCreateOptionsMenu(menu);
	}
	
	/** 
	 * For event of the action icon selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
       /*
        * The action bar home/up should open or close the drawer.
        * mDrawerToggle will take care of this.
        */
       if (mDrawerToggle.onOptionsItemSelected(item)) {
      
        }else {
        	
        	 // Save marks the project unsaved before saving and then sends an analytics event.
        	 if(item.getItemId()==R.id.actionSave){
                 saveMenuItem = item;
                 saveClicked = true;
        		 isSaved=false;
                 saveProjectDetails();

                 GaTracker.send(new HitBuilders.EventBuilder()
                         .setCategory("Button Click")
                         .setAction("Save Project")
                         .setLabel("Project data saved")
                         .build());
        		
        }else
        
        {
        	if(item.getItemId()==R.id.reorderTask){
        	// reorder task
        	if(!isFilter){
        	// Entering reorder mode: the drawer is closed, the flag is set before reorderTask()
        	// runs, and the selection is cleared.
        	if(!reorderTask){

                if(mDrawerLayout!=null){
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
        		reorderTask=true;
        		reorderTask();

                        // The flag is read again after reorderTask() returns, so the margin only
                        // widens by the 60 value if reorder mode is still on.
                        if(reorderTask){
                        	par.leftMargin=distChecktoTouchWidth+constant.px(this, 60f);
                           setdataView_Width();
                        }
        		selectIdListForNewOp.clear();
                        selectedIdMap.clear();
                        selectedIdSummaryStatus.clear();
                        hideBottomPanel();
        	}else{
        		// Leaving reorder mode returns to the list layout: margin back to
        		// distChecktoTouchWidth, gantt scroller and zoom panel hidden.
        		par.leftMargin=distChecktoTouchWidth;
        		
        		listswitcherTextView.setVisibility(View.GONE);
    			ganttswitcherTextView.setVisibility(View.VISIBLE);
    			slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
    			ganttChartScroller.setVisibility(View.GONE);
    			zoomPanel.setVisibility(View.GONE);
    			dateviewtouch=true;
               slidingLayoutParent.setLayoutParams(par);
        		dateviewtouch=true;
                
    				setdataView_Width();
    			
                			// The flag is cleared before reorderTask() is called, so that call
                			// sees reorder mode as off.
                			reorderTask=false;
    			reorderTask();
        	}
        	}else{
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.clearFilterString), Toast.LENGTH_LONG).show();
        	}
        	}
        	// Save and reorder both fall through to the superclass result; true is returned only
        	// when the drawer toggle handled the item.
        	return super.onOptionsItemSelected(item);
        }
        }
       
      return true;
    }
	
    public void doubleTapValidationOnScroller() {

		// Toggles modes: a visible list switcher means the gantt chart is showing, so this branch
		// goes to the list view and shows the fab.
		if(listswitcherTextView.getVisibility()!=View.GONE){
			//setListView
			par.leftMargin=distChecktoTouchWidth;
        	listswitcherTextView.setVisibility(View.GONE);
			ganttswitcherTextView.setVisibility(View.VISIBLE);
			slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
			ganttChartScroller.setVisibility(View.GONE);
			zoomPanel.setVisibility(View.GONE);
			dateviewtouch=true;
			fab.setVisibility(View.VISIBLE);

					}else{
						
			fab.setVisibility(View.GONE);
			// In gantt mode the list keeps only the 60-unit strip from constant.px, leaving the
			// rest for the chart.
			int widthofList_id= constant.px(this, 60f);
		
			par.leftMargin=widthofList_id;
			listswitcherTextView.setVisibility(View.VISIBLE);
			ganttswitcherTextView.setVisibility(View.GONE);
			slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
			ganttChartScroller.setVisibility(View.VISIBLE);
				zoomPanel.setVisibility(View.VISIBLE);
			dateviewtouch=true;

			// Posted so the vertical zoom bar is positioned after the zoom panel has been laid
			// out.
			zoomPanel.post(new Runnable() {
                @Override
                public void run() {

                    setVerticalZoomBarPosition(formatSelected);

                }
            });

			showLog("datascrolly->"+ganttChartDataScroll.getScrollY());
			// On the first switch after creation, an existing project moves the chart to the start
			// (true, 0); a newly created one moves to addCellIndexPath.
			if(projectdetailonCreate){
				if(!createProject){
				moveGanttChart(true,0);}
				else{

					moveGanttChart(false,addCellIndexPath);

				}
			}
           selectIdListForNewOp.clear();
            selectedIdSummaryStatus.clear();
            selectedIdMap.clear();
            if(list_adaptor!=null){
                list_adaptor.notifyDataSetChanged();
            }

            hideBottomPanel();


			projectdetailonCreate=false;
					}

					 // Applied after either branch so the new margin takes effect, then the data
					 // view width is recalculated.
					 slidingLayoutParent.setLayoutParams(par);
				      setdataView_Width();
      
     }
	
	public void hideKeyboardTemporary(View view) {

		// Any exception from the input manager is caught and ignored, so hiding the keyboard never
		// interrupts the caller.
		try{   InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch (Exception e){

        }
	 }


    /**
     * Load the date picker
     */
    public void buttonDatePicker(){


        DialogFragment newFragment = new DatePickerFragment() {

            @Override

            public void onDateSet(DatePicker view, int year,
                                  int month, int day) {

                // DatePicker months start at zero, so the 3rd month arrives as 2 and is shown as
                // 3; the text is year-month-day with no zero padding, for example year-3-5.
                month=month+1;

                editValue.setText(year+"-"+month+"-"+day);

            }

        };

        newFragment.show(getFragmentManager(), "timePicker");

    }

    public void progressDialog(String title, String message) {
        // Shows an indeterminate, cancelable dialog and keeps it in the static field, replacing
        // any earlier reference without dismissing it.
        progress = ProgressDialog.show(this, title, message, true, true);

	}

    /*
     * Shows and applies a column filter on the project's task list. customDialogue clears any task
     * selection and opens a popup under the filter icon with a column spinner, a condition spinner and
     * a value field, pre-filled from the last filter. Applying a filter takes a snapshot of the task
     * list into searchResult only when no filter is active. It then rebuilds projectDetailsCopy from
     * that snapshot by testing each task map against the chosen column and passes the result to
     * update_UI. Clearing copies the snapshot back and drops the filtered state, and picking a column
     * swaps the value field's input mode and click handler.
     */
    /**
     * Activity that lists the project's tasks; it registers itself as listener for vertical and
     * horizontal scrolling, permission results and finished typing, so those callbacks arrive on this
     * instance.
     */
       public void customDialogue() {
        // clear any task selection and hide the bottom panel
        selectedIdMap.clear();
        selectIdListForNewOp.clear();
        selectedIdSummaryStatus.clear();
        hideBottomPanel();
        list_adaptor.notifyDataSetChanged();
        // Today's year, month and day are stored in fields each time the popup opens.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        layoutInflaterFilter
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupview = layoutInflaterFilter.inflate(R.layout.filter_dialogue,null);
        columnFilterSpinner = (Spinner) popupview.findViewById(R.id.columnnameFilter);
        columnConditionFilter = (Spinner) popupview.findViewById(R.id.columnCondition);
        txtCondition = (TextView) popupview.findViewById(R.id.textCondition);
        editValue = (EditText) popupview.findViewById(R.id.EditValue);
        filterButton = (Button) popupview.findViewById(R.id.btnFilter);
        filterClearButton = (Button) popupview.findViewById(R.id.btnFilterClear);
        columnFilterSpinner.setPrompt(getResources().getString(R.string.selectColumn));
        columnConditionFilter.setPrompt(getResources().getString(R.string.selectCondition));

        // Both spinners take their entries from string-array resources; the column positions 0 to
        // 5 used by the item listener below follow the order of filterColumns.
        ArrayAdapter<CharSequence> adapterColumnName = ArrayAdapter.createFromResource(popupview.getContext(),
                R.array.filterColumns, android.R.layout.simple_spinner_item);
        adapterColumnName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnFilterSpinner.setAdapter(adapterColumnName);

        ArrayAdapter<CharSequence> adapterCondition = ArrayAdapter.createFromResource(popupview.getContext(),
                R.array.filterCondition, android.R.layout.simple_spinner_item);
        adapterCondition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnConditionFilter.setAdapter(adapterCondition);
        // Only positions above zero are restored, because a fresh spinner already sits at position
        // 0.
        if (FilterColumnPositionSelected > 0){
            columnFilterSpinner.setSelection(FilterColumnPositionSelected);
        }
        if (FilterConditionSelected > 0){
            columnConditionFilter.setSelection(FilterConditionSelected);
        }
        if (FilterValue != null && FilterValue.length() > 0){
            editValue.setText(FilterValue);
        }

        popupWindow = new PopupWindow( ProjectDetails.this);
        popupWindow.setContentView(popupview);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup is needed so the value EditText can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the filter icon, moved 20 pixels right and 50 pixels up from the default
        // drop-down position.
        popupWindow.showAsDropDown(imgfilter, 20, -50);


        filterButton.setOnClickListener(new View.OnClickListener() {

            // Reads the popup's choices into the Filter fields, filters the snapshot by the chosen
            // column and condition, shows the result and marks the filter as active.
            public void onClick(View v) {
                popupWindow.dismiss();
                progressDialog("Loading", "Please wait");
                Log.e(isFilter.toString(), "Boolean value");
                // The choices are copied into fields before filtering, so they persist for the
                // next time the popup is shown.
                FilterColumnPositionSelected = columnFilterSpinner.getSelectedItemPosition();
                FilterConditionSelected = columnConditionFilter.getSelectedItemPosition();
                FiltercolumnName = columnFilterSpinner.getSelectedItem().toString();
                FilterCondition = columnConditionFilter.getSelectedItem().toString();
                FilterValue = editValue.getText().toString();
                FilterValue = FilterValue.trim();

                // Guard for duration values longer than six characters: a toast appears and
                // nothing is filtered.
                if (FilterValue.length() > 6 && FiltercolumnName!= null  && FiltercolumnName   == getResources().getString(R.string.duration)){
                    Toast.makeText(getApplicationContext(), "Limit value of duration",Toast.LENGTH_LONG).show();
                    progress.dismiss();
                } else {
                // An empty value or one starting with a dot is rejected. With ".5d", the duration
                // branch would parse the empty text before the dot and throw.
                if (FilterValue != null && FilterValue.length() > 0 && ! FilterValue.startsWith(".")) {

                    // The first filter copies projectDetails; while isFilter is true the existing
                    // snapshot is reused. For example, filtering by name and then by percent tests
                    // the percent against all tasks, not just the name matches.
                    if (!isFilter) {
                        searchResult = new ArrayList(projectDetails);
                    }
                    projectDetailsCopy.clear();
                    for (int i = 0; i < searchResult.size(); i++) {
                        if (FiltercolumnName != null && FiltercolumnName  == getResources().getString(R.string.taskName)) {
                            // Task name test: a case-insensitive substring match, so "des" keeps a
                            // task named "Design".
                            String name = (String) ((HashMap) searchResult.get(i)).get("taskname");

                            if (name.toLowerCase().contains(FilterValue.toLowerCase())) {
                                projectDetailsCopy.add(searchResult.get(i));

                            }


                        } else if (FiltercolumnName != null && FiltercolumnName  == getResources().getString(R.string.duration)) {
                            float duration = (float) ((HashMap) searchResult.get(i)).get("duration");
                            // durationFormat is a numeric code per task; each unit letter below
                            // only accepts the codes listed in its branch.
                            int format = (int) ((HashMap) searchResult.get(i)).get("durationFormat");

                            // the last character of the value is the unit (d, m or h)
                            int value = Math.round(Integer.parseInt(FilterValue.substring(0, FilterValue.length() - 1).split("\\.")[0]));

                            String condition = FilterCondition;
                                String FormatSelected = FilterValue.substring(FilterValue.length()-1,FilterValue.length());
                            // The helper's result is parsed as an int, so it must return plain
                            // integer text for this task's duration and format.
                            int convertedDuration = Integer.parseInt(projectDetail.durationFormatWithoutDuration(duration,format));
                            // FilterCondition is the condition spinner's text; only "<", ">" and
                            // "==" select a test, and any other entry keeps no task for this row.
                            switch (condition) {
                                case "<":
                                    // With "d" only tasks with format code 7 are compared; with
                                    // "m" only code 3.
                                    if (FormatSelected.equalsIgnoreCase("d")){
                                        if (format ==7 && convertedDuration < value) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("m")){
                                        if (format ==3 && convertedDuration < value) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("h")){
                                    // With "h", tasks with code 5 are compared, and any task with
                                    // code 3 is kept without comparing its duration.
                                    if (format ==5 && convertedDuration < value) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                    } if (format ==3 ) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                    }

                                }

                                    break;
                                case ">":
                                        if (FormatSelected.equalsIgnoreCase("d")){
                                            if (format ==7 && convertedDuration > value) {
                                                projectDetailsCopy.add(searchResult.get(i));
                                            }
                                        }
                                        else if(FormatSelected.equalsIgnoreCase("m")){
                                            // With "m" and ">", tasks with code 3 are compared and
                                            // tasks with any other code are kept unconditionally.
                                            if (format ==3){
                                                if ( convertedDuration > value) {
                                                    projectDetailsCopy.add(searchResult.get(i));
                                                }
                                            } else{
                                                projectDetailsCopy.add(searchResult.get(i));
                                            }
                                        }
                                        else if(FormatSelected.equalsIgnoreCase("h")) {
                                            // With "h" and ">", tasks with code 5 are compared and
                                            // tasks with code 7 are kept without comparison; other
                                            // codes are dropped.
                                            if (format ==5) {
                                                if (convertedDuration > value) {
                                                    projectDetailsCopy.add(searchResult.get(i));
                                                }
                                            }
                                             if (format ==7) {
                                                    projectDetailsCopy.add(searchResult.get(i));
                                             }
                                        }

                                    break;
                                case "==":
                                    // Equality keeps a task only when its code matches the unit
                                    // letter and the whole-number value is equal, for example "3d"
                                    // keeps code 7 tasks whose converted duration is 3.
                                    if (FormatSelected.equalsIgnoreCase("d")){
                                        if (format ==7 && value == convertedDuration) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("m")){
                                        if (format ==3 && value == convertedDuration) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("h")) {
                                        if (format ==5 && value == convertedDuration) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }

                                    break;
                                default:

                                    break;
                            }
                        } else if (FiltercolumnName != null && FiltercolumnName  == getResources().getString(R.string.percentCompleted)) {
                            // Percent test compares whole numbers; the field uses numeric input
                            // for this column, so FilterValue is expected to be digits only.
                            int complete = (int) ((HashMap) searchResult.get(i)).get("%completed");
                            int value = Integer.parseInt(FilterValue);
                            String condition = FilterCondition;
                            switch (condition) {
                                case "<":
                                    if (complete < value) {
                                     projectDetailsCopy.add(searchResult.get(i));
                                    }
                                    break;
                                case ">":
                                    if (complete > value) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                    }
                                    break;
                                case "==":
                                    if (complete == value) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                    }

                                    break;
                                default:

                                    break;
                            }
                        }//%completed
                        else if (FiltercolumnName != null &&  FiltercolumnName  == getResources().getString(R.string.start)) {
                            try {
                                // Dates are compared at day resolution in yyyy-MM-dd form. The
                                // entered date comes from the field's text as typed, not from the
                                // trimmed FilterValue.
                                Filtersdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date startDate = Filtersdf.parse((String) ((HashMap) searchResult.get(i)).get("startdate"));
                                Date startDateValue = Filtersdf.parse(editValue.getText().toString());
                                String condition = FilterCondition;
                                switch (condition) {
                                    case "<":
                                        // "<" keeps tasks that start before the entered date,
                                        // because it tests the entered date being after the task's
                                        // date; ">" keeps tasks that start after it.
                                        if (startDateValue.after(startDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case ">":
                                        if (startDateValue.before(startDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case "==":
                                        // Date equality compares the parsed instants; both strings
                                        // parse to midnight, so tasks starting on the same day
                                        // match.
                                        if (startDateValue.equals(startDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            catch(Exception e1){
                                // A parse failure for one task shows the exception and that task's
                                // start text, then the loop goes on with the next task, which is
                                // left out of the result.
                                Toast.makeText(getApplicationContext(),e1.toString()+ (String) ((HashMap) searchResult.get(i)).get("startdate"),Toast.LENGTH_LONG).show();
                            }
                        }//start
                        else if (FiltercolumnName != null &&  FiltercolumnName  == getResources().getString(R.string.finish)) {
                            try {
                                Filtersdf = new SimpleDateFormat("yyyy-MM-dd");
                                // Same day-level test as the start column, applied to enddate: "<"
                                // keeps tasks finishing before the entered date.
                                Date endDate = Filtersdf.parse((String) ((HashMap) searchResult.get(i)).get("enddate"));
                                Date endDateValue = Filtersdf.parse(editValue.getText().toString());
                                String condition = FilterCondition;
                                switch (condition) {
                                    case "<":
                                        if (endDateValue.after(endDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case ">":
                                        if (endDateValue.before(endDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case "==":
                                        if (endDateValue.equals(endDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }

                                        break;
                                    default:

                                        break;
                                }
                            }
                            catch(Exception e1){
                                // Unlike the start column, only the exception text is shown here;
                                // the failing task is skipped.
                                Toast.makeText(getApplicationContext(),e1.toString(),Toast.LENGTH_LONG).show();
                            }
                        }//finish
                        else if (FiltercolumnName != null &&  FiltercolumnName  == getResources().getString(R.string.resources)) {
                            String value = FilterValue;
                            // Task ids are turned into strings because taskResourcesDic is keyed
                            // by string ids; a task with no entry is never kept.
                            String uiid = String.valueOf(((HashMap) searchResult.get(i)).get("taskid"));
                            ArrayList resources = (ArrayList)taskResourcesDic.get(uiid);
                            if (resources != null) {
                                for (int res = 0; res < resources.size(); res++) {
                                    HashMap resHashmap = (HashMap) resources.get(res);
                                    // Resource names must match in full, ignoring case; the break
                                    // stops at the first match so a task is added once even if
                                    // several resources share the name.
                                    if (resHashmap.get("resourceName").toString().equalsIgnoreCase(value)) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                        break;
                                    }

                                }
                            }
                        }

                    }
                    // The display is refreshed even when nothing matched, so an empty result shows
                    // an empty list plus the toast below.
                    update_UI(projectDetailsCopy, false);

                    if (projectDetailsCopy.size() == 0){
                        Toast.makeText(getApplicationContext(),"No Task Fetched",Toast.LENGTH_LONG).show();
                    }
                    // Setting the flag after the loop makes later filters reuse searchResult, and
                    // the filled icon shows that a filter is on.
                    isFilter = true;
                    imgfilter.setImageResource(R.drawable.ic_filter_filled);

                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fill_fields_msg), Toast.LENGTH_LONG).show();
                }
                // Runs on both the filtered and the rejected path, so the progress indicator is
                // dismissed either way.
                progress.dismiss();
                }
            }
        });
        // attach an onClickListener to the clear button
        filterClearButton.setOnClickListener(new View.OnClickListener() {
            // Clears an active filter and restores the full list; with no filter active it only
            // closes the popup.
            public void onClick(View v) {
                // if a filter is active, reset it and restore the unfiltered list
                if (isFilter) {
                    // make filter icon to normal
                    imgfilter.setImageResource(R.drawable.ic_filter);
                    popupWindow.dismiss();
                    // Resetting the widgets and the remembered positions makes the next popup open
                    // on the default column and condition with an empty value.
                    columnFilterSpinner.setSelection(0);
                    columnConditionFilter.setSelection(0);
                    editValue.setText("");
                    FilterColumnPositionSelected = 0;
                    FilterConditionSelected = 0;
                    FilterValue = "";


                    // The snapshot is copied back into projectDetailsCopy, which keeps update_UI
                    // working with the same list object instead of a new one.
                    if (searchResult != null && searchResult.size() > 0) {
                        projectDetailsCopy.clear();
                        for (int i = 0; i < searchResult.size(); i++) {
                            projectDetailsCopy.add(searchResult.get(i));
                        }
                        update_UI(projectDetailsCopy, false);
                    }
                    // Emptying the snapshot and resetting the flag makes the next filter take a
                    // fresh snapshot of projectDetails.
                    searchResult.clear();
                    isFilter = false;
                }
                else{
                    popupWindow.dismiss();
                }
            }
        });
        // attach an onItemSelectedListener to the columnfilter spinner
        columnFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Adapts the value field to the chosen column; each case clears the field so a value
            // typed for one column is never applied to another.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // update the condition spinner and the value field
                // based on the columnFilterSpinner selected option
                switch (position) {
                    case 0:
                        // task name option
                        hideKeyboardTemporary(view);
                        // Task name takes free text with no condition, so the condition spinner
                        // and its label are hidden.
                        columnConditionFilter.setVisibility(view.GONE);
                        txtCondition.setVisibility(view.GONE);
                        editValue.setOnClickListener(null);
                        editValue.setText("");
                        editValue.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case 1:
                        // duration option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setOnClickListener(null);
                        editValue.setText("");
                        // With input type TYPE_NULL the field takes no typed text; the duration
                        // value arrives through durationOnClickListner instead.
                        editValue.setInputType(InputType.TYPE_NULL);
                        editValue.setOnClickListener(durationOnClickListner);
                        break;
                    case 2:
                        // percent completed option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setOnClickListener(null);
                        editValue.setText("");
                        // Percent completed takes numeric keyboard input, and no click handler is
                        // attached.
                        editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        // start  option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setVisibility(view.VISIBLE);
                        editValue.setText("");
                        // Start dates are picked through buttonDatePicker when the field is
                        // tapped, matching the yyyy-MM-dd parse in the filter.
                        editValue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                buttonDatePicker();
                            }

                        });
                        break;
                    case 4:
                        // finish  option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setText("");
                        // Finish uses the same date picker, but it does not change visibility or
                        // input type, so those stay as the previous column left them.
                        editValue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                buttonDatePicker();
                            }

                        });
                        break;
                    case 5:
                        // resources  option
                        hideKeyboardTemporary(view);
                        // Resources match by name with no condition, so the condition controls are
                        // hidden and a tap opens the resource chooser.
                        columnConditionFilter.setVisibility(view.GONE);
                        txtCondition.setVisibility(view.GONE);
                        editValue.setText("");
                        editValue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                showResourcePopup(null);
                            }

                        });

                        break;
                    default:
                        break;
                }
            }

            // Left empty: with nothing selected, the field keeps its last setup.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /*
     * Drives a project screen that shows a task table beside a Gantt chart. The screen supports column
     * selection from a preference string, a resource picker dialog, scrolling the chart to today or to
     * a task, resizing the table pane, and collapsing summary tasks. projectDetails holds every task
     * row, while projectDetailsCopy holds the rows currently shown, and collapse removes rows from it.
     * update_UI binds or refreshes the list adapters and pushes the rows and date range into the three
     * Gantt canvases. Every view, prefs, formatter and constant field is dereferenced without null
     * checks, so all of them must be assigned before any of these methods run.
     */


	/**
	 * doInBackground does nothing, so all the work happens on the UI thread: the dialog is shown,
	 * then onPostExecute refreshes the existing adapters over projectDetailsCopy and closes the
	 * dialog.
	 */
	public class backgroundUpdateUI extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			// update_UI may already have dismissed prd when it was showing; the dismiss below runs
			// regardless.
			update_UI(projectDetailsCopy, false);
			prd.dismiss();
		}

		@Override
		protected Void doInBackground(Integer... arg0) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			prd = new ProgressDialog(ProjectDetails.this);
			// Set the progress dialog Message
			prd.setMessage(getResources().getString(R.string.listingData));
			prd.setIndeterminate(false);
			prd.setCancelable(true);
			// Show the progress dialog
			prd.show();
		}
	}

	/**
	 * Row model for the resource list. The five-argument constructor fills the name, cost label,
	 * id, selection and image. The two-argument form sets only name and units, leaving cost, id
	 * and image null and selected false.
	 */
	class RModel {
		private String name, units, cost;
		private boolean selected;
		private byte[] imgArr;
		String id;

		public RModel(String name, String cost, String id, boolean selected,
					  byte[] img) {
			this.name = name;
			this.cost = cost;
			this.id = id;
			this.selected = selected;
			this.imgArr = img;
		}

		public RModel(String name, String units) {
			this.name = name;
			this.units = units;
		}

		public String getUnits() {
			return units;
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * Builds one unselected RModel per entry of resorceDic, in the HashMap's iteration order, so
	 * no sorting is applied. It shows the list in a dialog, and a tap copies that resource's name
	 * into editValue.
	 */
	public void showResourcePopup(final RModel resourceAddedFromResourceView) {

		Iterator entries = resorceDic.entrySet().iterator();

		ArrayList allResourceAssignment=new ArrayList();

		while (entries.hasNext()) {
			Map.Entry thisEntry = (Map.Entry) entries.next();
			HashMap value = (HashMap) thisEntry.getValue();

			String name = (String) value.get("resourceName");
			// Unboxing the cost and id casts throws NullPointerException if a resource map lacks
			// any of these Integer keys.
			int costh = (Integer) value
					.get("resourceCostForHour");
			int costu = (Integer) value
					.get("resourceCostForUse");
			int resId=(Integer) value.get("resourceId");
			// For example, a use cost of 20 and an hourly cost of 5 give the label "Cost: 20,
			// 5/hr".
			String cost="Cost: "+costu+", "+costh+"/hr";

			byte[] img = null;
			if (value.get("resourceImage") != null) {
				img = (byte[]) value.get("resourceImage");
				img = (byte[]) img;
			}

			allResourceAssignment.add(new RModel(name, cost, resId + "", false,
					img));
		}

		ResourceListAdapter resourceAdapter = new ResourceListAdapter(getApplicationContext(),
				R.layout.edit_popup_resource_list_item, allResourceAssignment);

		View promptView = getLayoutInflater().inflate(
				R.layout.add_new_resource_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptView);
		final AlertDialog alertD = alertDialogBuilder.create();

		alertD.show();

		ListView taskNames = (ListView) promptView
				.findViewById(R.id.resourceList);

		taskNames.setVisibility(View.VISIBLE);
		taskNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * Puts the name of the clicked resource into the edited field and closes the dialog.
			 * @param parent : The view parent
			 * @param view : The view
			 * @param position : Which row is clicked
			 * @param id : The id
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The adapter was built from this same list, so the tapped position indexes the
				// matching RModel.
				RModel model = (RModel) allResourceAssignment
						.get(position);
				editValue.setText(model.getName());
				alertD.dismiss();
			}
		});

		taskNames.setAdapter(resourceAdapter);
		}

	/**
	 * Scrolls the chart horizontally in one of two ways. With openPlan set and today strictly
	 * between row 0's start and end dates, it scrolls to today's x offset. Otherwise it scrolls to
	 * the stored left edge of entry taskId, or entry 1 for a new project.
	 */
	public void moveGanttChart(boolean openPlan,
							   int taskId) {

		Date today = new Date();
		Date minDate = null, maxDate = null;
		// An empty projectDetails, a missing key or an unparsable date is caught here; a null date
		// then skips both branches.
		try {
			minDate = formatter.parse((String) ((HashMap) projectDetails
					.get(0)).get("startdate"));
			maxDate = formatter.parse((String) ((HashMap) projectDetails
					.get(0)).get("enddate"));

			showLog("saveTask Min Date "+minDate.toString()+" max Date "+maxDate.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (openPlan && minDate != null && maxDate != null
				&& today.after(minDate) && today.before(maxDate)) {
			// This entry only has to be non-null; the scroll offset is computed from the dates,
			// not from its stored left value.
			HashMap positionMapCur = (HashMap) ganttView.listOfPosition
					.get(0);
			if (positionMapCur != null) {
				long curLeft = (Long) positionMapCur.get("left");
				int curTop = (Integer) positionMapCur.get("top");
				long curWidth = (Long) positionMapCur.get("width");

				Calendar startCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				startCal.setTime(minDate);
				// Sets the start to midnight one month before the project start date. The lenient
				// Calendar rolls a month of -1 back to December of the previous year.
				startCal.set(startCal.get(Calendar.YEAR),
						startCal.get(Calendar.MONTH) - 1,
						startCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				endCal.setTime(today);
				endCal.set(endCal.get(Calendar.YEAR),
						endCal.get(Calendar.MONTH),
						endCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

				long taskLeft = ganttView.formats.getTaskLeft(startCal,
						endCal);

				// Converts the getTaskLeft result into pixels by multiplying it by the pixel day
				// width. For example, 40 times a 10 px day gives 400, and format 3 then multiplies
				// that to 4800 before adding half a day width per hour.
				long cssLeft = taskLeft
						* constant.px(ProjectDetails.this,
						(float) ganttView.formats
								.getDayWidth());

				// this format also offsets by the hour of the day
				if (formatSelected == 3) {
					cssLeft = cssLeft * 12;
					float statHour = (endCal.get(Calendar.HOUR_OF_DAY) + (endCal
							.get(Calendar.MINUTE) / 60f));
					cssLeft += constant
							.px(ProjectDetails.this,
									(ganttView.formats.getDayWidth() / 2)
											* statHour);
				}
				// The local copy is final so the Runnable can capture it.
				final long cssLeft1 = cssLeft;
				// Posting defers the scroll until the views have been laid out. The target is
				// shifted left by addNewColumnWidth and keeps the data list's current vertical
				// scroll.
				ganttChartScroll.post(new Runnable() {
					@Override
					public void run() {
						showLog("datascrollyinmoveopentrue->"+ganttChartDataScroll.getScrollY());
						// Scroll to the current date
						ganttChartScroller.scrollTo(
								(int) cssLeft1 - addNewColumnWidth,
								ganttChartDataScroll.getScrollY());
						setVerticalZoomBarPosition(formatSelected);

					}
				});
			}
		} else {
			// Also reached when openPlan is true but today falls outside the project range.
			if (minDate != null && maxDate != null) {
				int i1 = taskId;
				if (createProject) {
					i1 = 1;
				}
				HashMap positionMapCur = (HashMap) ganttView.listOfPosition
						.get(i1);
				if (positionMapCur != null) {
					final long curLeft = (Long) positionMapCur.get("left");
					int curTop = (Integer) positionMapCur.get("top");
					long curWidth = (Long) positionMapCur.get("width");
					// The posted scrollTo resets the vertical offset to 0, and the zoom bar is
					// repositioned after the move.
					ganttChartScroller.post(new Runnable() {
						@Override
						public void run() {
							// Scroll to the task's position
							ganttChartScroller.scrollTo((int) curLeft
									- addNewColumnWidth, 0);
							setVerticalZoomBarPosition(formatSelected);
						}
					});
					// This scrollBy runs at once, before the posted scrollTo executes.
					ganttChartScroller.scrollBy(0,
							ganttChartDataScroll.getScrollY());
				}

			}
		}

	}

	/**
	 * Gives the table's header and body horizontal scroll views the same width so their columns
	 * stay aligned. After a touch on the date view, the width is screen_width minus
	 * verticalbarwidth; otherwise it is screen_width - (screen_width - leftMargin), which is just
	 * leftMargin. For example, a 1080 px screen with leftMargin 400 gives 400. A result of zero or
	 * less is raised to 5.
	 */
	public void setdataView_Width() {

		int maxValueWidth = constant
				.px(ProjectDetails.this, 60);

		dataviewwidth = 0;

		if (dateviewtouch) {
			dataviewwidth = screen_width
					- (verticalbarwidth);
			dateviewtouch = false;
		} else {

			dataviewwidth = screen_width - (screen_width - par.leftMargin);
		}

		if (dataviewwidth <= 0) {
			dataviewwidth = 5;
		}
		// The header's parent must be a RelativeLayout and the body's a LinearLayout; otherwise
		// these casts throw ClassCastException.
		RelativeLayout.LayoutParams horizantalHeaderParams = (RelativeLayout.LayoutParams) dataHeaderHorizontalScroll
				.getLayoutParams();
		LinearLayout.LayoutParams horizantalTaskParams = (LinearLayout.LayoutParams) dataHorizontalScroll
				.getLayoutParams();
		horizantalHeaderParams.width = dataviewwidth;
		horizantalTaskParams.width = dataviewwidth;

		dataHorizontalScroll.setLayoutParams(horizantalTaskParams);
		dataHeaderHorizontalScroll.setLayoutParams(horizantalHeaderParams);

	}

	@Override
	public void onFinishTyping(EditText v, int format) {
	}

	private void showLog(String args) {
		Log.d("ProjectDetails", args);
	}

	public void change_config() {
		// The argument 1 is ignored, because doInBackground reads no parameters.
		new backgroundUpdateUI().execute(1);

	}

	/**
	 * With isExpandCollapse true, it builds a new adapter over projectDetailsTmp for whichever
	 * list is active. With false, it only notifies the adapters that already exist, so they keep
	 * whatever list they were built with. In both cases ganttView receives projectDetailsTmp.
	 */
	public void update_UI(ArrayList projectDetailsTmp,
						  boolean isExpandCollapse
	) {

		// An empty or missing preference falls back to the default columns in visibleHeader.
		visible_colm_list = prefs.getString("visible_col_string", "");
		visibleHeader(visible_colm_list);

		if (isExpandCollapse) {
			if (!reorderTask) {
				list_adaptor = new TasksListAdaptor(ProjectDetails.this,
						projectDetailsTmp, prefs);
				taskDetailsListView.setAdapter(list_adaptor);
			} else {
				dragAdapter = new StableArrayAdapter(ProjectDetails.this,
						R.layout.reorder_row_layout, projectDetailsTmp);
				taskDetailsListViewReorder.setAdapter(dragAdapter);

			}
		} else {
			if (list_adaptor != null) {
				list_adaptor.notifyDataSetChanged();
			}
			if (dragAdapter != null) {
				dragAdapter.notifyDataSetChanged();
			}
		}

		// load reorder
		if (reorderTask) {
			imgfilter.setVisibility(View.GONE);
			taskReorderHeader.setVisibility(View.VISIBLE);
			taskNormalHeader.setVisibility(View.GONE);

			taskDetailsListViewReorder.setVisibility(View.VISIBLE);
			taskDetailsListView.setVisibility(View.GONE);

			fab.setVisibility(View.GONE);
			zoomPanel.setVisibility(View.GONE);

		} else {

			imgfilter.setVisibility(View.VISIBLE);
			taskReorderHeader.setVisibility(View.GONE);
			taskNormalHeader.setVisibility(View.VISIBLE);

			taskDetailsListViewReorder.setVisibility(View.GONE);
			taskDetailsListView.setVisibility(View.VISIBLE);

			fab.setVisibility(View.VISIBLE);

		}

		// The last argument selects the header row (0) or the sub-header row (1).
		ganttViewHeader.setStartDateEndDate(actualProjectStartFromDB,
				projctEndDateFromMain, formatSelected, 0);
		ganttChartSubHeaderView.setStartDateEndDate(actualProjectStartFromDB,
				projctEndDateFromMain, formatSelected, 1);
		ganttView.setProjectDetails(projectDetailsTmp, formatSelected);
		ViewGroup.LayoutParams ganttParam = ganttView.getLayoutParams();
		// Height comes from projectDetails, not from the list passed in: (rows + 1) × px(50). For
		// example, 10 rows give 11 × px(50).
		ganttParam.height = ((projectDetails.size()) * constant.px(
				ProjectDetails.this, 50)) + constant.px(ProjectDetails.this, 50);
		ganttView.setLayoutParams(ganttParam);

		// Closes a progress dialog left open, such as the one from backgroundUpdateUI.
		if (prd != null) {
			if (prd.isShowing()) {
				prd.dismiss();
			}

		}

	}

	/**
	 * Hides all nineteen columns and their paired views, then shows each one whose exact label
	 * appears in the comma-split list. An empty string shows the six default columns.
	 */
	public void visibleHeader(String visible_colm_list) {
		String strDefaultColumn = "Duration,Start,Finish,Predecessors,Resource Name,% Complete";
		String[] visibleColumnList;

		if (!visible_colm_list.equals("")) {
			// No trimming is done, so "Duration, Start" yields " Start", which matches no label.
			visibleColumnList = visible_colm_list.split(",");
		} else {
			visibleColumnList = strDefaultColumn.split(",");
		}

		txtDuration.setVisibility(View.GONE);
		txtDurationView.setVisibility(View.GONE);
		txtStart.setVisibility(View.GONE);
		txtStartView.setVisibility(View.GONE);
		txtFinish.setVisibility(View.GONE);
		txtFinishView.setVisibility(View.GONE);
		txtPredecessor.setVisibility(View.GONE);
		txtPredecessorView.setVisibility(View.GONE);
		txtResName.setVisibility(View.GONE);
		txtResNameView.setVisibility(View.GONE);
		txtPerComplete.setVisibility(View.GONE);
		txtPerCompleteView.setVisibility(View.GONE);
		txtPerWorkComplete.setVisibility(View.GONE);
		txtPerWorkCompleteView.setVisibility(View.GONE);
		txtActualCost.setVisibility(View.GONE);
		txtActualCostView.setVisibility(View.GONE);
		txtActualDuration.setVisibility(View.GONE);
		txtActualDurationView.setVisibility(View.GONE);
		txtActualFinish.setVisibility(View.GONE);
		txtActualFinishView.setVisibility(View.GONE);
		txtActualStart.setVisibility(View.GONE);
		txtActualStartView.setVisibility(View.GONE);
		txtBaseLineDuration.setVisibility(View.GONE);
		txtBaseLineDurationView.setVisibility(View.GONE);
		txtBaseLineStart.setVisibility(View.GONE);
		txtBaseLineStartView.setVisibility(View.GONE);
		txtConstraintDate.setVisibility(View.GONE);
		txtConstraintDateView.setVisibility(View.GONE);
		txtConstraintType.setVisibility(View.GONE);
		txtConstraintTypeView.setVisibility(View.GONE);
		txtCost.setVisibility(View.GONE);
		txtCostView.setVisibility(View.GONE);
		txtFreeSlack.setVisibility(View.GONE);
		txtFreeSlackView.setVisibility(View.GONE);
		txtTotalSlack.setVisibility(View.GONE);
		txtTotalSlackView.setVisibility(View.GONE);
		txtWork.setVisibility(View.GONE);
		txtWorkView.setVisibility(View.GONE);

		// Matching compares whole elements, so "Cost" does not match "Actual Cost", and "Work"
		// does not match "% Work Complete".
		if (Arrays.asList(visibleColumnList).contains("Duration")) {
			txtDuration.setVisibility(View.VISIBLE);
			txtDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Start")) {
			txtStart.setVisibility(View.VISIBLE);
			txtStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Finish")) {
			txtFinish.setVisibility(View.VISIBLE);
			txtFinishView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Predecessors")) {
			txtPredecessor.setVisibility(View.VISIBLE);
			txtPredecessorView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Resource Name")) {
			txtResName.setVisibility(View.VISIBLE);
			txtResNameView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("% Complete")) {
			txtPerComplete.setVisibility(View.VISIBLE);
			txtPerCompleteView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("% Work Complete")) {
			txtPerWorkComplete.setVisibility(View.VISIBLE);
			txtPerWorkCompleteView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Cost")) {
			txtActualCost.setVisibility(View.VISIBLE);
			txtActualCostView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Duration")) {
			txtActualDuration.setVisibility(View.VISIBLE);
			txtActualDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Finish")) {
			txtActualFinish.setVisibility(View.VISIBLE);
			txtActualFinishView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Actual Start")) {
			txtActualStart.setVisibility(View.VISIBLE);
			txtActualStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Baseline Duration")) {
			txtBaseLineDuration.setVisibility(View.VISIBLE);
			txtBaseLineDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Baseline Start")) {
			txtBaseLineStart.setVisibility(View.VISIBLE);
			txtBaseLineStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Constraint Date")) {
			txtConstraintDate.setVisibility(View.VISIBLE);
			txtConstraintDateView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Constraint Type")) {
			txtConstraintType.setVisibility(View.VISIBLE);
			txtConstraintTypeView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Cost")) {
			txtCost.setVisibility(View.VISIBLE);
			txtCostView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Free Slack")) {
			txtFreeSlack.setVisibility(View.VISIBLE);
			txtFreeSlackView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Total Slack")) {
			txtTotalSlack.setVisibility(View.VISIBLE);
			txtTotalSlackView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumnList).contains("Work")) {
			txtWork.setVisibility(View.VISIBLE);
			txtWorkView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears all selection state and hides the bottom panel before the expand or collapse runs, so
	 * no selection survives the row changes. The row position and the mode are passed to
	 * backgroundExpandCollapseTask.
	 */
	public void ExpandCollpase(int position, int expandCollapse) {

		selectIdListForNewOp.clear();
		selectedIdMap.clear();
		selectedIdSummaryStatus.clear();
		hideBottomPanel();

		new backgroundExpandCollapseTask().execute(position,
				expandCollapse);

	}

	/**
	 * Removes from projectDetailsCopy every row whose taskid equals that of a child listed under
	 * parentTaskId. It then recurses into each removed child flagged as a summary task. For
	 * example, if parent 3 has children 4 and 5, and 5 is a summary task with child 6, rows 4 and
	 * 5 go first and then collapse(5) removes 6. Ids with no entry in subTaskDictionary are
	 * ignored.
	 */
	public void collapse(int parentTaskId) {

		if (subTaskDictionary.containsKey(parentTaskId)) {
			ArrayList tmpArr = (ArrayList) subTaskDictionary.get(parentTaskId);

			tmpArr.listIterator();
			int sizeTmp = tmpArr.size();
			showLog("size Of collapse task " + sizeTmp);

			ArrayList<Integer> summarySubTask = new ArrayList<Integer>();
			for (int i = 0; i < sizeTmp; i++) {
				HashMap tempPrjMap = (HashMap) tmpArr.get(i);
				for (int j = 0; j < projectDetailsCopy.size(); j++) {
					HashMap tempMap = (HashMap) projectDetailsCopy.get(j);

					String taskId = (String) tempMap.get("taskid");
					// "summarytask" must be an Integer, with 1 marking a summary task; a missing
					// value throws on unboxing.
					int isSummaryTask = (Integer) tempMap.get("summarytask");

					String taskIdtmpPrj = (String) tempPrjMap.get("taskid");

					if (taskId.equals(taskIdtmpPrj)) {
						projectDetailsCopy.remove(j);
						if (isSummaryTask == 1) {
							// collapse nested summary tasks recursively
							summarySubTask.add(Integer.parseInt(taskId));
						}
					}
				}

			}

			// Recursion happens only after the scan of this parent's children is complete.
			for (int k = 0; k < summarySubTask.size(); k++) {
				collapse(summarySubTask.get(k));
			}

		}

	}

    /*
     * Drives the project detail screen: a task list next to a scrollable Gantt chart, with zoom,
     * sub-task expansion, validation, scheduling, delete and save or discard of edits. Task rows are
     * HashMaps kept in projectDetailsCopy, the list in display order, and in projectDetails, the list
     * the chart draws; the ProjectDetailsDB instance holds the loaded caches that discard and delete
     * clear. Zoom keeps formatSelected between 0 and 3 and redraws the headers, the chart and the
     * slider knob from it. Saving a new or edited row checks its name and completion rules first and
     * then runs ScheduleTasks so that dependent and parent tasks follow.
     */
    /**
     * Also receives its own scroll callbacks, so the list, the data header and the chart can be kept
     * in step.
     */

    /**
     * Inserts the sub-tasks of task index into projectDetailsCopy just after position
     * indexForExpand, which must already point at the parent's row. A sub-task goes in only if a
     * row whose taskid equals its parentid is found, and each insert moves the cursor one on. If
     * closeButtonDic marks that sub-task as open (1), the method recurses, so its own children
     * land right under it before the next sibling. For index 0 a row already in the list is not
     * added again.
     */
    public void expand(int index)
	{
		if(subTaskDictionary.containsKey(index))
		{
			ArrayList tmpArr = (ArrayList) subTaskDictionary.get(index);
			projectDetailsCopy.iterator();
			ListIterator itr1 = tmpArr.listIterator();
			while(itr1.hasNext())
			{
				Iterator prjDetailIter = projectDetailsCopy.listIterator();
				HashMap tempMap = (HashMap) itr1.next();
				showLog("sub expand task id "+tempMap.get("taskid"));
				int count=0,expanded=0;
				while(prjDetailIter.hasNext())
				{
					HashMap tempPrjMap = (HashMap) prjDetailIter.next();
					// parentid is stored as an Integer while row taskids are Strings, so the
					// String is parsed for the compare.
					if((Integer)tempMap.get("parentid") == Integer.parseInt((String) tempPrjMap.get("taskid")))
					{
						if(index == 0)
						{
							if(!projectDetailsCopy.contains(tempMap)) 
							{
								projectDetailsCopy.add(indexForExpand+1, tempMap);
							}
						}
						else
						{	
							projectDetailsCopy.add(indexForExpand+1, tempMap);
						}
						indexForExpand++;
						break;
					}
					count++;
				}
				if(closeButtonDic.containsKey((String)tempMap.get("taskid")))
				{
					expanded = (Integer) closeButtonDic.get((String)tempMap.get("taskid"));
				}
				else
				{
					expanded = 0;
				}
				if(expanded == 1)
				{
					expand(Integer.parseInt((String) tempMap.get("taskid")));
				}
			}
		}
	}

	/**
	 * Vertical chart scrolling moves the list only while listTouch is true; the row is y/100 in
	 * integer division, plus one once that is above zero. Example: y=250 gives 2, so row 3; y=80
	 * gives row 0.
	 */
	public void onScrollChanged(CustomScrollView scrollView, int x, int y,int oldl, int oldt) {
		if(scrollView  == ganttChartScroll)
		{
			Log.d(ganttView.getHeight()+"value of y :"+y, "value of constant.px"+constant.px(getApplicationContext(), 50)+" value of position"+y/constant.px(getApplicationContext(), 50 ));
			if(listTouch==true)
			{	
				if(Math.round((y/100))>0)
				{
					taskDetailsListView.smoothScrollToPositionFromTop((Math.round((y/100))+1), 0);
				}
				else
					taskDetailsListView.smoothScrollToPositionFromTop((Math.round((y/100))), 0);
			}
		}
	}

	/**
	 * Keeps the data header and the data rows at the same horizontal offset: whichever of the two
	 * scrolled drives the other to its x.
	 */
	public void onScrollChanged(CustomHorizantalScrollView scrollView, int x,
			int y, int oldl, int oldt) {
		if(dataHeaderHorizontalScroll==scrollView){
			dataHorizontalScroll.scrollTo(x, 0);
		}else if(dataHorizontalScroll==scrollView){
			dataHeaderHorizontalScroll.scrollTo(x, 0);
		}
		if(ganttChartScroller==scrollView){
		}
	}

	/**
	 * Restores the live chart after a pinch gesture: the pinch snapshot view is hidden and its
	 * matrix and bitmap cleared, then the chart and both headers are shown again.
	 */
	public void reset()
	{
		touchCount = 0;
		pinchZoom.setVisibility(View.GONE);
		matrix = new Matrix();
		pinchZoom.setImageMatrix(matrix);
		pinchZoom.setImageBitmap(null);
		ganttView.setVisibility(View.VISIBLE);
		ganttViewHeader.setVisibility(View.VISIBLE);
		ganttChartSubHeaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * Redraws everything that depends on formatSelected on the UI thread: header row 0, sub-header
	 * row 1, chart rows, then the slider knob.
	 */
	public void zoomOp()
	{
		runOnUiThread(new Runnable() 
		{
			public void run()
			{
				ganttViewHeader.setStartDateEndDate(actualProjectStartFromDB, projctEndDateFromMain,formatSelected,0);
				ganttChartSubHeaderView.setStartDateEndDate(actualProjectStartFromDB, projctEndDateFromMain,formatSelected,1);
				ganttView.setProjectDetails(projectDetails, formatSelected);

				// Posted so the height is set after the chart has taken the new data. Height is
				// (rows + px(2)) * px(40); at 1x density, 10 rows give (10 + 2) * 40 = 480 pixels.
				ganttView.post(new Runnable() {
					@Override
					public void run() 
					{
						ViewGroup.LayoutParams ganttParam = ganttView.getLayoutParams();
						ganttParam.height = (projectDetails.size()+constant.px(ProjectDetails.this,2)) * constant.px(ProjectDetails.this,40);
						ganttView.setLayoutParams(ganttParam);
					}
				});	

				setVerticalZoomBarPosition(formatSelected);
			}
		});
	}

	/*
	 * Set the vertical zoom bar position according to the zoom format
	 */
	public void setVerticalZoomBarPosition(int formatSelected)
	{
		// Needs laid-out views, since heights and tops are read. Example with slider top 0, height
		// 200 and knob height 20: format 0 puts the knob at 180 (bottom), 1 at 150 - 20 = 130, 2
		// at 50, 3 at 0 (top).
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) controlImg.getLayoutParams();
		float height = sliderImg.getHeight();
		float heightm1 = (height/2)/2;
		float heightp1 = (((height/2)/2)+(height/2));
		switch (formatSelected) 
		{
		case 0:
			param.topMargin = (sliderImg.getTop()+sliderImg.getHeight()-controlImg.getHeight());
			break;
		case 1:
			param.topMargin = (sliderImg.getTop()+(int) heightp1-controlImg.getHeight());
			break;
		case 2:
			param.topMargin = (sliderImg.getTop()+(int) heightm1);
			break;
		case 3:
			param.topMargin = (sliderImg.getTop());
			break;
		}
		controlImg.setLayoutParams(param);
	}

	/*
	 * Zoom in & Zoom out operation
	 * zoomIN true means zoom in happens
	 * zoomIN false means zoom out happens
	 */
	public void zoom(Float scaleX,Float scaleY,boolean zoomIN)
	{
		// Runs before the bounds check, so even a zoom past a limit clears any pinch snapshot.
		reset();

		// Each call moves one format step however large the scale values are; a step past 0 or 3
		// is dropped and nothing is redrawn.
		boolean performOperation = false;

		if(zoomIN)
		{
			if(formatSelected!=3)
			{
				formatSelected = formatSelected + 1;
				performOperation = true;
			}
		}
		else
		{	
			if(formatSelected>0)
			{
				formatSelected = formatSelected - 1;
				performOperation = true;
			}
		}

		if(performOperation)
			zoomOp();
	}

	public void insertNewTaskDetails(int subTaskIndex,boolean createProject)
	{
		// subTaskIndex is handed to the background task as its only execute argument.
		new InsertNewTaskAsynchornous(createProject).execute(subTaskIndex);
	}

	public void refreshData()
	{
	}

	/**
	 * Returns whole calendar days from start to end, both cut to midnight, so times of day do not
	 * count. A null, "N/A" or unparsable date falls back to the current day; start on the 1st and
	 * end on the 5th of a month give 4, the same day gives 0, and an end before the start gives a
	 * negative count.
	 */
	public int calculateDuration(String startDt, String endDt) 
	{
		Calendar startDtTaskCal = Calendar.getInstance();
		Calendar endDtTaskCal = Calendar.getInstance();

		Date startDateTask = null;
		Date endDateTask = null;

		if(startDt!=null && !startDt.equals("N/A"))	
		{
			try {
				startDateTask = formatter.parse(startDt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if(endDt!=null && !endDt.equals("N/A"))	
		{
			try {
				endDateTask = formatter.parse(endDt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}		

		if(startDateTask!=null)
		{
			startDtTaskCal.setTime(startDateTask);
			startDtTaskCal.set(startDtTaskCal.get(Calendar.YEAR), startDtTaskCal.get(Calendar.MONTH), startDtTaskCal.get(Calendar.DAY_OF_MONTH), startDtTaskCal.get(Calendar.HOUR_OF_DAY), startDtTaskCal.get(Calendar.MINUTE), startDtTaskCal.get(Calendar.SECOND));
		}
		
		if(endDateTask!=null)
		{
			endDtTaskCal.setTime(endDateTask);
			endDtTaskCal.set(endDtTaskCal.get(Calendar.YEAR), endDtTaskCal.get(Calendar.MONTH), endDtTaskCal.get(Calendar.DAY_OF_MONTH), endDtTaskCal.get(Calendar.HOUR_OF_DAY), endDtTaskCal.get(Calendar.MINUTE), endDtTaskCal.get(Calendar.SECOND));
		}

		// Calendar months count from 0 and Joda months from 1, hence the +1.
		org.joda.time.DateTime start = new org.joda.time.DateTime(startDtTaskCal.get(Calendar.YEAR),startDtTaskCal.get(Calendar.MONTH)+1,startDtTaskCal.get(Calendar.DAY_OF_MONTH),0,0,0,0);
		org.joda.time.DateTime end = new org.joda.time.DateTime(endDtTaskCal.get(Calendar.YEAR),endDtTaskCal.get(Calendar.MONTH)+1,endDtTaskCal.get(Calendar.DAY_OF_MONTH),0,0,0,0);
		org.joda.time.Days days =org.joda.time.Days.daysBetween(start, end);
		return days.getDays();
	}

	/**
	 * Checks the row at position before its background validation starts. A null row clears
	 * addCellIndexPath and fails. The open edit field and the duration keypad are closed first. A
	 * blank name alerts and returns false; otherwise the async task runs and true is returned
	 * without waiting for it.
	 */
	public boolean validateNewCell(int position)
	{
		boolean response = true;
		HashMap projectDetailDic = (HashMap) projectDetailsCopy.get(position);

		if(projectDetailDic==null)
		{
			addCellIndexPath = -1;
			return false;
		}	

		if(keyboardOpenEditView!=null)
		{
			showLog("validate NEw Cell keyboardEditView not null");
			keyboardOpenEditView.clearFocus();
		}

		keyboardOpenEditView = null;

		if(customDurationKeyboard!=null)
		{
			customDurationKeyboard.dismiss();
		}

		String taskname=(String)projectDetailDic.get("taskname");
		if(taskname.trim().equals(""))
		{
			showAlert(getResources().getString(R.string.addNewTaskError));
			response=false;
		}
		else
		{
			// A task with progress cannot stay auto-scheduled: it is made manual, its constraint
			// date is dropped, and the user is told.
			if((Integer)projectDetailDic.get("%completed")!=0)
			{
				if((Integer)projectDetailDic.get("isManual")==0)
				{
					projectDetailDic.put("isManual", 1);
					projectDetailDic.remove("constraintdate");
					showAlert(getResources().getString(R.string.allscheduleerror));
				}
			}
			new validateNewCellAsyncTask().execute(projectDetailDic);
		}
		return response;
	}

	/**
	 * Synchronous form of validateNewCell used when saving: the same name and progress rules, then
	 * the pending add/edit markers and the stored resource choice are cleared and the row is
	 * rescheduled at once. Any exception in these steps yields false.
	 */
	public boolean validateNewCellForSave(int position)
	{
		boolean response = true;

		try
		{
			HashMap projectDetailDic = (HashMap) projectDetailsCopy.get(position);

			if(keyboardOpenEditView!=null)
			{
				showLog("validate NEw Cell keyboardEditView not null");
				keyboardOpenEditView.clearFocus();
			}
			
			keyboardOpenEditView = null;
			if(customDurationKeyboard!=null)
			{
				customDurationKeyboard.dismiss();
			}
			String taskname=(String)projectDetailDic.get("taskname");
			if(taskname.trim().equals(""))
			{
				showAlert(getResources().getString(R.string.addNewTaskError));
				response=false;
			}
			else
			{
				if((Integer)projectDetailDic.get("%completed")!=0)
				{
					if((Integer)projectDetailDic.get("isManual")==0)
					{
						projectDetailDic.put("isManual", 1);
						projectDetailDic.remove("constraintdate");
						showAlert(getResources().getString(R.string.allscheduleerror));
					}
				}

				addCellIndexPath = -1;
				editPosition = -1;

				if(prefs.contains("selectedResources"))
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove("selectedResources");
					editor.commit();
				}

				// Successor values are refreshed first so scheduling reads current links.
				ganttView.updateSuccessorValues();

				// Order matters: the flag is set before scheduling so parent dates are checked;
				// the task is scheduled, then tasks that depend on it, then any still pending, and
				// last the parents whose dates may have moved.
				ScheduleTasks scheduleRef = new ScheduleTasks();
				scheduleRef.initWithTaskDetails(projectDetailDic,this);
				scheduleRef.shouldcheckForParentTasksDates = true;
				scheduleRef.scheduleTaskForAutoScheduling(projectDetailDic);
				scheduleRef.scheduleOtherTasksWithTask(projectDetailDic);
				scheduleRef.scheduleAllPendingTasks();
				scheduleRef.checkForAllParentTasksModified();

				// The marker is removed once scheduling is done.
				projectDetailDic.remove("AutoScheduled");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

			response = false;
		}

		return response;
	}

	/**
	 * "No" drops all unsaved edits: the screen goes back to list layout, reorder mode and
	 * selections end, every ProjectDetailsDB cache is cleared and the project is reloaded from
	 * projectIdFromMain and its start date. "Yes" marks the save and calls saveProjectDetails().
	 */
	public void showSaveAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.saveAlert));
		builder.setNegativeButton(getResources().getString(R.string.no_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				setSaveStatus(false);

				/* Recover changes made by the user
				 * List Changes
				 */
				listswitcherTextView.setVisibility(View.GONE);
				ganttswitcherTextView.setVisibility(View.VISIBLE);
				slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
				ganttChartScroller.setVisibility(View.GONE);
				zoomPanel.setVisibility(View.GONE);
				par.leftMargin= distChecktoTouchWidth ;
				dateviewtouch=true;
				slidingLayoutParent.setLayoutParams(par);
				dateviewtouch=true;
				setdataView_Width();

				/* Reorder View Changes
				 */
				if(reorderTask)
				{
					par.leftMargin= distChecktoTouchWidth ;
					listswitcherTextView.setVisibility(View.GONE);
					ganttswitcherTextView.setVisibility(View.VISIBLE);
					slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
					ganttChartScroller.setVisibility(View.GONE);
					zoomPanel.setVisibility(View.GONE);
					dateviewtouch=true;
					slidingLayoutParent.setLayoutParams(par);
					dateviewtouch=true;
					setdataView_Width();
				}

				reorderTask = false;

				selectIdListForNewOp.clear();
				selectedIdMap.clear();

				// Removing the drop listener stops the reorder list from moving rows after reorder
				// mode ends.
				taskDetailsListViewReorder.setDropListener(null);

				projectDetail.projectDetails.clear();
				projectDetail.projectDetailsDic.clear();
				projectDetail.subTaskDictionary.clear();
				projectDetail.taskResourcesDic.clear();
				projectDetail.resourcesDic.clear();
				projectDetail.checkPredecessorsArray.clear();
				projectDetail.parentTaskIdDic.clear();
				projectDetail.closeButtonDic.clear();
				projectDetail.calendarDic.clear();

				LoadProjectTaskDetailClass taskDetailClass;

				try 
				{
					int projectID;

					// A bad project id or start date is only logged, so the screen is left empty
					// of tasks.
					taskDetailClass=new LoadProjectTaskDetailClass(getResources().getString(R.string.saveWait)); 
					projectID = Integer.parseInt(projectIdFromMain);
					taskDetailClass.execute(projectID,formatter.parse(projctStartDateFromMain));	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});

		builder.setPositiveButton(getResources().getString(R.string.yes_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				saveClicked = true;
				saveProjectDetails();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * One-button message dialog; dismissing it has no other effect.
	 */
	public void showAlert(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void showDeleteAlert(String msg,int position)
	{
		// The task is fetched before the dialog is shown, so the click acts on the row chosen at
		// call time.
		HashMap task = projectDetail.getTaskDetails(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				// Task id 0 clears all task data and redraws.
				if(Integer.parseInt((String) task.get("taskid")) == 0)
				{
					projectDetails.clear();
					projectDetail.projectDetailsDic.clear();
					projectDetail.subTaskDictionary.clear();
					projectDetail.parentTaskIdDic.clear();
					projectDetail.taskResourcesDic.clear();
					projectDetail.closeButtonDic.clear();

					update_UI(projectDetailsCopy,true);
				}
				else
				{
					// A task is deleted together with its sub-tasks as one id range: they are
					// sorted by intTaskid and the largest id ends the range. Example: task 5 with
					// sub-tasks 6, 7 and 9 gives {5, 9}; with none it gives {5, 5}.
					projectDetail.subTasksForTaskId(Integer.parseInt((String) task.get("taskid")));
					ArrayList subTaskArray = new ArrayList(projectDetail.subTaskArray);
					Collections.sort(subTaskArray, new Comparator<HashMap>() {
						@Override
						public int compare(HashMap m1, HashMap m2) {
							return ((Integer)m1.get("intTaskid")).compareTo((Integer)m2.get("intTaskid"));
						}
					});

					if(subTaskArray.isEmpty())
					{
						Integer params[] = {Integer.parseInt((String) task.get("taskid")),Integer.parseInt((String) task.get("taskid"))};
						new DeleteTaskWithTaskIdAsyncTask().execute(params);
					}
					else
					{
						showLog("from task id "+task.get("taskid")+" to task id "+((HashMap) subTaskArray.get(subTaskArray.size()-1)).get("taskid"));
						Integer params[] = {Integer.parseInt((String) task.get("taskid")),Integer.parseInt((String) ((HashMap) subTaskArray.get(subTaskArray.size()-1)).get("taskid"))};
						new DeleteTaskWithTaskIdAsyncTask().execute(params);
					}
				}
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Recomputes sizes from the new screen, dismisses any open date picker and redraws the
	 * timeline 20dp narrower than the screen in either orientation. The chart panel then opens at
	 * half the width, or at full width in reorder mode.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);

		screen_width=this.getWindowManager().getDefaultDisplay().getWidth();
		screen_height=this.getWindowManager().getDefaultDisplay().getHeight(); 
		gantt_limit_width=3*screen_width;
		distChecktoTouchWidth=screen_width-sliderwidth-verticalbarwidth;

		if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE)
		{
			if(dialog!=null && dialog.datePickerDialog!=null){

				dialog.datePickerDialog.dismiss();
			}
			showLog("landscape");
			if(timelineDialog!=null)
				timelineDialog.RedrawTimeline(screen_width-constant.px(this, 20));
		}
		else
		{
			if(dialog!=null && dialog.datePickerDialog!=null)
				dialog.datePickerDialog.dismiss();
			showLog("portrait");

			if(timelineDialog!=null)
				timelineDialog.RedrawTimeline(screen_width-constant.px(this, 20));
		}

		par = (RelativeLayout.LayoutParams) slidingLayoutParent.getLayoutParams();
		
		if(reorderTask)
		{
			par.leftMargin= screen_width;
		}
		else
		{
			par.leftMargin= screen_width/2;
		}

		slidingLayoutParent.setBackgroundColor(Color.WHITE);
		ganttChartScroller.setVisibility(View.VISIBLE);

		ganttswitcherTextView.setVisibility(View.GONE);
		listswitcherTextView.setVisibility(View.VISIBLE);

		// The button shows only when the panel starts at the full screen width and reorder mode is
		// off; with the margins set just above, a positive width ends with it hidden in both
		// modes.
		if(par.leftMargin < screen_width)
		{
			fab.setVisibility(View.GONE);
		}
		else
		{
			if(reorderTask)
			{
				fab.setVisibility(View.GONE);
			}
			else
			{
				fab.setVisibility(View.VISIBLE);
			}	
		}
		// Called after the margin is set, so data widths follow the new panel position.
		setdataView_Width();
	}

    /*
     * Runs the project detail screen that edits a project's task list and Gantt view, keeping every
     * task as a HashMap in both the projectDetails list and projectDetail.projectDetailsDic, which is
     * keyed by the task id as a string. Deleting tasks removes a contiguous id range, shifts every
     * later id, WBS code, parent id and predecessor id down so ids stay dense, rebuilds the
     * parent-to-children map and then reschedules any task that lost a predecessor. The back key
     * unwinds the screen in stages: reorder mode first, then unsaved changes, and only then saves the
     * zoom level and finishes. resetSubTaskDictionary must run after any change to parent ids, because
     * the summary flags and expand state are derived from it.
     */


    /**
     * The back key is always consumed (true is returned) and only one stage is unwound per press;
     * any other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean pressBack=true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            addCellIndexPath=-1;
            // The temporary resource selection is dropped on every back press, whichever branch
            // follows.
            if (prefs.contains("selectedResources"))
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("selectedResources");
                editor.commit();
            }

            // In reorder mode, unsaved changes raise the save prompt; otherwise the list layout is
            // restored and the Gantt scroller and zoom panel are hidden.
            if(reorderTask)
            {
                if (saveMenuItem!=null && saveMenuItem.isEnabled())
                    showSaveAlert();
                else
                {
                    par.leftMargin=  distChecktoTouchWidth;
                    listswitcherTextView.setVisibility(View.GONE);
                    ganttswitcherTextView.setVisibility(View.VISIBLE);
                    slidingLayoutParent.setBackgroundColor(0);
                    ganttChartScroller.setVisibility(View.GONE);
                    zoomPanel.setVisibility(View.GONE);
                    dateviewtouch=true;
                    slidingLayoutParent.setLayoutParams(par);
                    dateviewtouch=true;
                    setdataView_Width();
                    // The flag is cleared before reorderTask() runs, so that call sees reorder
                    // mode as already ended.
                    reorderTask=false;
                    reorderTask();
                }
            }
            else
            {
                // A project that is still being created always raises the save prompt instead of
                // leaving.
                if(createProject)
                {
                    showSaveAlert();
                }
                else
                {
                    if (saveMenuItem!=null && saveMenuItem.isEnabled())
                        showSaveAlert();
                    else
                    {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("ZoomValue", formatSelected);
                        edit.commit();
                        // Clean up the export folder before leaving
                        String cardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                        String dataPath = cardRoot + "Planning_Pro_Export/";
                        File delete_folder = new File(dataPath);
                        if (delete_folder.exists()) {
                            if (delete_folder.isDirectory()) {
                                if(delete_folder.list()!=null)
                                {
                                    if (delete_folder.list().length != 0)
                                    {
                                        String Filename = delete_folder.list()[0];
                                        File exist_file = new File(delete_folder, Filename);
                                        exist_file.delete();
                                        Log.d("delete_file","delete_file"+Filename);
                                    }
                                }
                            }
                            delete_folder.delete();
                        }
                        // Result code 15 tells the calling activity that the screen closed through
                        // the back key.
                        setResult(15);
                        finish();
                    }
                }
            }

        }
        else
        {
            pressBack = super.onKeyDown(keyCode, event);
        }
        return pressBack;
    }


    /**
     * sender is a row index: the row being edited or added is deleted directly, while other rows
     * are looked up in projectDetailsCopy and checked for being a summary task first.
     */
    public void deleteTaskDetails(int sender)
    {
        try
        {
            if((editPosition!=-1 && editPosition==sender) || (addCellIndexPath!=-1 && addCellIndexPath==sender))
            {
                int taskId = Integer.parseInt((String) ((HashMap) projectDetails.get(sender)).get("taskid"));
                editPosition = -1;
                addCellIndexPath=-1;
                // Start and end of the id range are the same, so a single task is deleted.
                Integer[] params = {taskId, taskId};
                new DeleteTaskWithTaskIdAsyncTask().execute(params);
            }
            else
            {
                HashMap task = (HashMap) projectDetailsCopy.get(sender);
                // A summary task is not deleted here; the user gets the summary-task error alert
                // along with the task id.
                if (((Integer) task.get("summarytask")) != 0)
                {
                    showDeleteAlert(getResources().getString(R.string.deleteTaskSummaryError), Integer.parseInt((String) task.get("taskid")));
                }
                else
                {
                    Integer[] params = {Integer.parseInt((String) task.get("taskid")), Integer.parseInt((String) task.get("taskid"))};
                    new DeleteTaskWithTaskIdAsyncTask().execute(params);
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds task 0, the project-level summary task, from the name and dates passed in from the
     * main screen, with its duration taken from the working calendar between those dates.
     */
    public void insertProjectTaskDetails()
    {
        try {
            HashMap tempNewTaskDictionary = new HashMap();
            tempNewTaskDictionary.put("taskid", "0");
            tempNewTaskDictionary.put("uid", "0");
            tempNewTaskDictionary.put("intTaskid", 0);
            tempNewTaskDictionary.put("isnull", 0);
            tempNewTaskDictionary.put("taskname", projectNameFromMain);
            tempNewTaskDictionary.put("summarytask", 1);
            tempNewTaskDictionary.put("startdate", projctStartDateFromMain);
            tempNewTaskDictionary.put("enddate", projctEndDateFromMain);
            showLog("For 0th task "+calendarViewRef.durationBetweenDates(formatter.parse(projctStartDateFromMain), formatter.parse(projctEndDateFromMain)) );

            // A parse failure in either date skips the rest of the setup, so task 0 is never
            // added; the exception is only printed.
            tempNewTaskDictionary.put("duration", calendarViewRef.durationBetweenDates(formatter.parse(projctStartDateFromMain), formatter.parse(projctEndDateFromMain))  );

            tempNewTaskDictionary.put("critical", 1);
            tempNewTaskDictionary.put("isManual", 0);
            tempNewTaskDictionary.put("wbs", "0");
            tempNewTaskDictionary.put("level", 0);
            tempNewTaskDictionary.put("parentid", 0);
            tempNewTaskDictionary.put("totalslack", "0");
            tempNewTaskDictionary.put("freeslack", "0");
            tempNewTaskDictionary.put("baselineduration", 0);
            tempNewTaskDictionary.put("actualstartdate", "N/A");
            tempNewTaskDictionary.put("actualfinish", "N/A");
            tempNewTaskDictionary.put("actualduration", 0.0f);
            tempNewTaskDictionary.put("work","0");
            tempNewTaskDictionary.put("%completed", 0);
            tempNewTaskDictionary.put("cost", 0);
            tempNewTaskDictionary.put("actualcost", 0);
            tempNewTaskDictionary.put("milestone", 0);
            tempNewTaskDictionary.put("%workcomplete", 0);
            tempNewTaskDictionary.put("constrainttype", 0);
            tempNewTaskDictionary.put("durationFormat", 7);
            // Task 0 is stored under key "0" and placed at row 0, so both structures agree on the
            // root.
            projectDetail.projectDetailsDic.put("0",tempNewTaskDictionary);
            projectDetails.add(0,tempNewTaskDictionary);
            ScheduleTasks schedule = new ScheduleTasks();
            // The scheduler then widens or narrows the summary dates to cover its subtasks.
            schedule.initWithTaskDetails(tempNewTaskDictionary,this);
            schedule.setMinAndMaxDatesOfSubTasksForParentTask(tempNewTaskDictionary);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Deletes every task with an id from taskId to maxTaskId inclusive and renumbers what remains.
     * For example, deleting 3..5 removes three ids, so task 7 becomes 4, a predecessor 8 becomes 5
     * and a predecessor 2 stays 2.
     */
    public void deleteTaskWithTaskId(int taskId, int maxTaskId) {
        try
        {
            // The size is taken before anything is removed, so the renumbering loop below still
            // reaches the highest old id.
            int count = projectDetail.projectDetailsDic.size();
            String wbsSearchString="";

            int wbsChangeLocation=-1;
            ArrayList taskstoSchedule = new ArrayList();

            HashMap task  =  projectDetail.getTaskDetails(taskId);
            if(task != null && task.get("parentid")!=null)
            {
                showLog("task to schedule "+task.get("parentid"));
                // The deleted task's parent may change its dates, so it is queued for
                // rescheduling.
                taskstoSchedule.add(task.get("parentid"));
            }
            if (task == null && addCellIndexPath!=-1)
                task = (HashMap) projectDetails.get(addCellIndexPath);

            if (task != null)
            {
                // Works out the WBS prefix shared by the deleted task's siblings: "4" gives
                // location 0 and an empty prefix, while "2.3" drops its last part, giving prefix
                // "2" and location 1.
                String[] arr = ((String) task.get("wbs")).split("\\.");
                ArrayList wbsComponents = new ArrayList(Arrays.asList(arr));

                if(wbsComponents.size()==1)
                {
                    wbsChangeLocation =0;
                    wbsSearchString="";
                }
                else
                {
                    if(wbsComponents.size()!=0)
                    {
                        wbsComponents.removeAll(Collections.singleton(""));
                        wbsComponents.remove(wbsComponents.size()-1);

                        wbsChangeLocation = wbsComponents.size();

                        String wbsString = "";
                        for (int j = 0; j < wbsComponents.size(); j++)
                        {
                            if (j == wbsComponents.size()-1)
                                wbsString = wbsString + wbsComponents.get(j);
                            else
                                wbsString = wbsString + "." + wbsComponents.get(j);
                        }
                        wbsSearchString= wbsString;
                    }
                }
                wbsComponents.clear();
            }

            // Every id in the range is removed from all four dictionaries and from the row list.
            // The parent's summary flag is cleared here and restored by resetSubTaskDictionary if
            // other children remain.
            for (int i = taskId; i <= maxTaskId; i++)
            {
                HashMap taski = projectDetail.getTaskDetails(i);
                if (taski != null)
                {
                    HashMap parentTask = projectDetail.getTaskDetails((Integer) taski.get("parentid"));
                    if (parentTask != null)
                        parentTask.put("summarytask", 0);
                    projectDetails.remove(taski);
                    projectDetail.projectDetailsDic.remove(String.valueOf(i));
                    projectDetail.parentTaskIdDic.remove(String.valueOf(i));
                    projectDetail.taskResourcesDic.remove(String.valueOf(i));
                    projectDetail.closeButtonDic.remove(String.valueOf(i));

                }
            }

            // Ids are visited in ascending order, so a task's new id, which is its old id minus
            // the range length, always names a slot that was deleted or already vacated earlier in
            // the loop.
            for (int i = 0; i <= count; i++)
            {
                task = projectDetail.getTaskDetails(i);

                if (task != null)
                {
                    if (Integer.parseInt((String) task.get("taskid")) > taskId)
                    {
                        int taskid = Integer.parseInt((String) task.get("taskid"));
                        task.put("taskid", String.valueOf(Integer.parseInt((String) task.get("taskid")) - (maxTaskId - taskId + 1)));
                        // The expand state moves to the task's new id key.
                        if(projectDetail.closeButtonDic.get(String.valueOf(i))!=null)
                        {
                            int expanded = (Integer) closeButtonDic.get(String.valueOf(i));
                            closeButtonDic.put((String) task.get("taskid"), expanded);
                            showLog(i +"th closeButtonDic added for "+(String) task.get("taskid") );
                        }
                        closeButtonDic.remove(String.valueOf(i));
                        task.put("uid", task.get("taskid"));
                        task.put("intTaskid", Integer.parseInt((String) task.get("taskid")));

                        // Only tasks under the deleted task's WBS prefix, or all tasks when the
                        // prefix is empty, have their WBS rebuilt.
                        if (((Integer) task.get("isnull")) == 0 && (wbsSearchString.length()==0 || (((String) task.get("wbs")).startsWith(wbsSearchString))))
                        {
                            ArrayList wbsComponents = new ArrayList(Arrays.asList(((String) task.get("wbs")).split("\\.")));
                            wbsComponents.removeAll(Collections.singleton(""));

                            if (wbsChangeLocation < wbsComponents.size()) {
                                String str= (String) wbsComponents.get(wbsChangeLocation);
                                wbsComponents.remove(wbsChangeLocation);
                                wbsComponents.add(wbsChangeLocation, str);
                            }


                            String wbsString = "";
                            for (int j = 0; j < wbsComponents.size(); j++) {
                                if (j == 0)
                                    wbsString = wbsString + wbsComponents.get(j);
                                else
                                    wbsString = wbsString + "." + wbsComponents.get(j);
                            }
                            task.put("wbs", wbsString);
                            wbsComponents.clear();
                        }
                        // The old key is removed before the task is stored under its new id, so no
                        // task appears twice in the map.
                        projectDetail.projectDetailsDic.remove(String.valueOf(taskid));
                        projectDetail.projectDetailsDic.put(task.get("taskid"),task);
                        // Resource assignments move with the task to its new id.
                        if (projectDetail.taskResourcesDic.get(String.valueOf(taskid)) != null)
                        {
                            projectDetail.taskResourcesDic.put((String) task.get("taskid"), taskResourcesDic.get(String.valueOf(taskid)));
                            taskResourcesDic.remove(String.valueOf(taskid));
                        }
                    }


                    // Parent ids above the deleted range shift down by the same amount as task
                    // ids.
                    if (((Integer) task.get("isnull")) == 0 && ((Integer) task.get("parentid")) > maxTaskId) {
                        task.put("parentid", ((Integer) task.get("parentid")) - (maxTaskId - taskId + 1));
                    }
                    projectDetail.parentTaskIdDic.put((String) task.get("taskid"), (Integer) task.get("parentid"));

                    //Re Arranging the predecessor Id
                    HashMap preds = (HashMap) task.get("predecessors");
                    // Predecessor ids, types and lags are three parallel comma-separated lists, so
                    // they are rebuilt together, entry by entry.
                    if (preds != null && preds.get("predecessoruid") != null) {
                        ArrayList predIdArray = new ArrayList(Arrays.asList(((String) preds.get("predecessoruid")).split(",")));
                        predIdArray.removeAll(Collections.singleton(""));
                        preds.put("predecessoruid", "");

                        ArrayList typeArray = new ArrayList(Arrays.asList(((String) preds.get("predecessortype")).split(",")));
                        typeArray.removeAll(Collections.singleton(""));
                        preds.put("predecessortype", "");

                        ArrayList lagArray = new ArrayList(Arrays.asList(((String) preds.get("linklag")).split(",")));
                        lagArray.removeAll(Collections.singleton(""));
                        preds.put("linklag", "");

                        for (int j = 0; j < predIdArray.size(); j++) {
                            int predecessor = Integer.parseInt(((String) predIdArray.get(j)).trim());
                            // A link to a deleted task is dropped along with its type and lag, and
                            // the dependent task is queued to be rescheduled.
                            if (predecessor >= taskId && predecessor <= maxTaskId)
                            {
                                // The predecessor was deleted, so this task has to be rescheduled
                                showLog("task to schedule "+task.get("taskid"));
                                taskstoSchedule.add(Integer.parseInt((String) task.get("taskid")));
                                continue;
                            } else if (predecessor > maxTaskId) {
                                predecessor -= (maxTaskId - taskId + 1);
                            }

                            // The first kept entry starts each list; the ones after it are
                            // appended with commas.
                            if (j == 0) {
                                preds.put("predecessoruid", String.valueOf(predecessor));
                                preds.put("predecessortype", typeArray.get(j));
                                preds.put("linklag", lagArray.get(j));
                            } else {
                                preds.put("predecessoruid", (String) preds.get("predecessoruid") + "," + predecessor);
                                preds.put("predecessortype", (String) preds.get("predecessortype") + "," + typeArray.get(j));
                                preds.put("linklag", (String) preds.get("linklag") + "," + lagArray.get(j));
                            }

                        }

                        // If every predecessor was deleted, the key is removed entirely rather
                        // than kept as an empty string.
                        if (((String) preds.get("predecessoruid")).length() == 0)
                        {
                            task.remove("predecessors");
                        }
                    }
                }
            }
            // The child map and successor links are rebuilt before scheduling, because the
            // scheduler reads them.
            resetSubTaskDictionary();
            ganttView.updateSuccessorValues();
            if(taskstoSchedule.size()!=0)
            {
                // Each queued task is auto-scheduled, its dependents are cascaded and pending
                // tasks are settled; parent summary tasks are adjusted once, after all of them.
                ScheduleTasks scheduleRef = new ScheduleTasks();
                scheduleRef.initWithTaskDetails(null,this);
                Iterator itr = taskstoSchedule.iterator();
                while (itr.hasNext()) {
                    int taskid = (int) itr.next();
                    showLog("task id to schedule "+taskid);
                    HashMap taskref =  null;
                    taskref =  projectDetail.getTaskDetails(taskid);
                    showLog("task name "+taskref.get("taskname")+" ***********************");
                    scheduleRef.taskDetails = taskref;
                    scheduleRef.scheduleTaskForAutoScheduling(taskref);
                    scheduleRef.scheduleOtherTasksWithTask(taskref);
                    scheduleRef.scheduleAllPendingTasks();
                }
                scheduleRef.checkForAllParentTasksModified();
            }
            taskstoSchedule.clear();
        }
        catch (Exception exception)
        {
            googleanalyticsexceptions(exception);
            exception.printStackTrace();
        }
    }


    /**
     * Rebuilds the parent-to-children map and parentTaskIdDic from the task map, then marks every
     * task that has children as a non-manual, non-milestone summary task. Only ids from 0 to the
     * map size are visited, so it relies on ids being dense, as deleteTaskWithTaskId keeps them.
     */
    public void resetSubTaskDictionary()
    {
        try
        {
            subTaskDictionary.clear();
            projectDetail.parentTaskIdDic.clear();

            HashMap task=null;
            for (int i = 0; i <= projectDetail.projectDetailsDic.size(); i++) {
                task = projectDetail.getTaskDetails(i);
                showLog(projectDetail.getTaskDetails(i)+" get Task Details");
                // Task 0 is the project root and is never recorded as anyone's child.
                if (task != null && Integer.parseInt((String) task.get("taskid")) != 0)
                {
                    ArrayList tempArray = new ArrayList();
                    showLog(subTaskDictionary.get(task.get("parentid"))+" parent id of subtask");
                    if (subTaskDictionary.get(task.get("parentid")) != null) {
                        // The existing child list is copied and extended, then stored again under
                        // the parent id.
                        tempArray.addAll((ArrayList) subTaskDictionary.get(task.get("parentid")));
                    }
                    tempArray.add(task);
                    showLog(tempArray.size()+" tempArray size"+task.get("taskid"));
                    if (tempArray.size() != 0)
                        subTaskDictionary.put(task.get("parentid"), tempArray);

                    projectDetail.parentTaskIdDic.put((String) task.get("taskid"), (Integer) task.get("parentid"));
                }
            }

            showLog(projectDetail.parentTaskIdDic.entrySet()+" Set of values ");
            Iterator it = projectDetail.parentTaskIdDic.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry pairs = (Map.Entry)it.next();
                HashMap parentTask=  projectDetail.getTaskDetails((Integer) pairs.getValue());
                showLog(projectDetail.getTaskDetails((Integer) pairs.getValue())+" pair value "+(Integer) pairs.getValue());
                if (parentTask != null)
                {
                    showLog((Integer) parentTask.get("summarytask") + " Summary Task ");
                    if ((Integer) parentTask.get("summarytask") == 0)
                    {
                        parentTask.put("summarytask", 1);
                        parentTask.put("isManual", 0);
                        parentTask.put("milestone",0);
                    }

                    // A parent with no expand state yet gets 1; existing states are kept.
                    if (!closeButtonDic.containsKey((String) parentTask.get("taskid"))) {
                        closeButtonDic.put((String) parentTask.get("taskid"), 1);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The multi-selection state is cleared before the dialog opens, so a new edit or add starts
     * with nothing selected.
     */
    public void showEditDialog(int index_task, Boolean addnew)
    {
        selectedIdMap.clear();
        selectIdListForNewOp.clear();
        selectedIdSummaryStatus.clear();

        dialog = new EditTaskDialogModified(this, index_task, addnew);
        dialog.show();
        hideBottomPanel();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d("screen ","onStar6t");
        // Each start of the screen reports a screen view to the Google Analytics tracker under the
        // name supplied by the application object.
        GaTracker.setScreenName(application.getActivityName(this));
        GaTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    protected void onStop()
    {
        super.onStop();
    }

    /*
     * Edits one project's task list and Gantt view, and writes it to the database through ProjectDB
     * and ProjectDetailsDB. To save, saveProjectDetails leaves reorder and filter modes and checks any
     * pending row. It then takes the earliest start and latest finish over the real tasks and inserts
     * or updates the project record. Finally it flushes the task data, clears projectDetail's caches
     * and reloads the project in the background. onActivityResult uses the request code to send the
     * results of email, speech, image-picker and contact-picker activities to the open dialogs. Each
     * task row is a HashMap with string keys, and the task with id 0 holds the project's own dates and
     * duration.
     */


	/**
	 * Saves nothing unless the pending row passes validation. Exceptions anywhere are reported and
	 * swallowed, so writes made before the failure stay in the database.
	 */
	public void saveProjectDetails() {
		try {
			// leave the reorder mode and go back to the list view
			if (reorderTask) {
				par.leftMargin = distChecktoTouchWidth;
				listswitcherTextView.setVisibility(View.GONE);
				ganttswitcherTextView.setVisibility(View.VISIBLE);
				slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
				ganttChartScroller.setVisibility(View.GONE);
				zoomPanel.setVisibility(View.GONE);
				dateviewtouch = true;
				slidingLayoutParent.setLayoutParams(par);
				dateviewtouch = true;
				// Recomputes the data view width after the sliding panel's layout params have
				// changed.
				setdataView_Width();
				reorderTask = false;
			}
			// reset an active filter
			if (isFilter) {
				imgfilter.setImageResource(R.drawable.ic_filter);
				popupWindow.dismiss();
				columnFilterSpinner.setSelection(0);
				columnConditionFilter.setSelection(0);
				editValue.setText("");
				FilterColumnPositionSelected = 0;
				FilterConditionSelected = 0;
				FilterValue = "";
				if (searchResult != null && searchResult.size() > 0) {
					projectDetailsCopy.clear();
					projectDetailsCopy.addAll(searchResult);
				}
				if (searchResult != null) {
					searchResult.clear();
				}
				isFilter = false;
			}
			showLog("Save Project Details -- addCellIndexPath" + addCellIndexPath + " editPosition" + editPosition);
			// Goes ahead only when no row is pending (both indices -1) or validateNewCellForSave
			// accepts addCellIndexPath. Otherwise the method does nothing.
			if ((addCellIndexPath == -1 && editPosition == -1) || validateNewCellForSave(addCellIndexPath)) {
				Date minDate = null;
				Date maxDate = null;
				// The range is seeded from row 1 only when there are at least two rows. With fewer
				// rows, or if parsing fails, the seeds stay null and the loop below can never set
				// them.
				if (projectDetails.size() > 1) {
					try {
						minDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("startdate"));
						maxDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("enddate"));
						showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// earliest start and latest finish of all tasks
				Iterator itr = projectDetails.iterator();
				while (itr.hasNext()) {
					HashMap task = (HashMap) itr.next();
					// Only rows with isnull 0 and a nonzero taskid count. For example, with a seed
					// start on day 3 and tasks starting on days 1 and 5, minDate ends at day 1,
					// and the finish dates are handled the same way.
					if ((Integer) task.get("isnull") == 0 && Integer.parseInt((String) task.get("taskid")) != 0) {
						Date date = null;
						try {
							date = formatter.parse((String) task.get("startdate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && minDate != null && date.getTime() - minDate.getTime() <= 0L) {
							minDate = date;
						}
						try {
							date = formatter.parse((String) task.get("enddate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && maxDate != null && date.getTime() - maxDate.getTime() >= 0L) {
							maxDate = date;
						}
					}
				}
				// With no usable task dates, both ends fall back to the project start date passed
				// from the previous screen.
				if (minDate == null) {
					minDate = formatter.parse(projctStartDateFromMain);
				}
				if (maxDate == null) {
					maxDate = formatter.parse(projctStartDateFromMain);
				}
				// The task with id 0 must exist before the create branch reads its dates, so it is
				// inserted here if it is missing.
				HashMap taskDetails = projectDetail.getTaskDetails(0);
				if (taskDetails == null) {
					insertProjectTaskDetails();
				}
				Iterator itr1;
				if (createProject) {
					// When FirstCreate is already set, so this is not the first creation, and
					// purchase_product_success is false, google_plus_one_plan is set.
					if (prefs.getBoolean("FirstCreate", false) && !prefs.getBoolean("purchase_product_success", false)) {
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("google_plus_one_plan", true);
						edit.commit();
					}
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("FirstCreate", true);
					edit.commit();
					HashMap tempNewTaskDictionary = projectDetail.getTaskDetails(0);
					// The new row's id becomes projectIdFromMain, and every update after this uses
					// it. The stored dates come from task 0, not from the range computed above.
					projectIdFromMain = String.valueOf(projectDetail.projectDB.insertProjectDetailsWithName(projectNameFromMain,
							(String) tempNewTaskDictionary.get("startdate"),
							(String) tempNewTaskDictionary.get("enddate"), projectAuthorFromMain, 0, 4,
							projectNameFromMain, manualStartDate, newTaskDefault));
					if (resorceDic != null) {
						itr1 = resorceDic.entrySet().iterator();
						while (itr1.hasNext()) {
							Map.Entry map = (Map.Entry) itr1.next();
							HashMap resource = (HashMap) map.getValue();
							// resourceId is passed for both id arguments. The hourly and per-use
							// costs are stored as strings.
							projectDB.insertResources(Integer.parseInt(projectIdFromMain),
									(Integer) resource.get("resourceId"), (Integer) resource.get("resourceId"),
									(String) resource.get("resourceName"),
									String.valueOf((Integer) resource.get("resourceCostForHour")),
									String.valueOf((Integer) resource.get("resourceCostForUse")),
									(Integer) resource.get("resourceType"),
									(String) resource.get("resourceEmailAddress"),
									(byte[]) resource.get("resourceImage"));
						}
					}
				} else {
					HashMap tempNewTaskDictionary = null;
					// For an existing project, task 0 is stretched to the computed range, and its
					// duration is counted by calendarViewRef.
					if (projectDetail.projectDetailsDic.size() != 0) {
						tempNewTaskDictionary = projectDetail.getTaskDetails(0);
					}
					if (tempNewTaskDictionary != null) {
						tempNewTaskDictionary.put("startdate", formatter.format(minDate));
						tempNewTaskDictionary.put("enddate", formatter.format(maxDate));
						tempNewTaskDictionary.put("duration", calendarViewRef.durationBetweenDates(minDate, maxDate));
					}
				}
				// The range is computed again from scratch with no fallback. If either end stays
				// null, that column of the project record is left as it is.
				maxDate = null;
				minDate = null;
				itr1 = projectDetails.iterator();
				if (projectDetails.size() > 1) {
					try {
						minDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("startdate"));
						maxDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("enddate"));
						showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				while (itr1.hasNext()) {
					HashMap task = (HashMap) itr1.next();
					if ((Integer) task.get("isnull") == 0 && Integer.parseInt((String) task.get("taskid")) != 0) {
						Date date = null;
						try {
							date = formatter.parse((String) task.get("startdate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && minDate != null && date.getTime() - minDate.getTime() <= 0L) {
							minDate = date;
						}
						try {
							date = formatter.parse((String) task.get("enddate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && maxDate != null && date.getTime() - maxDate.getTime() >= 0L) {
							maxDate = date;
						}
					}
				}
				if (minDate != null) {
					projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "StartDate",
							formatter.format(minDate));
				}
				if (maxDate != null) {
					projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "FinishDate",
							formatter.format(maxDate));
				}
				projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "CurrencySymbol",
						currencySelected);
				// Task data is written here, before the caches below are cleared. Clearing them
				// first would lose the unsaved edits.
				projectDetail.saveUpdatesToDatadase(Integer.parseInt(projectIdFromMain.trim()));
				projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "CalendarId",
						String.valueOf(calendarId));
				// Records the save moment as text in the same format as the task dates.
				String calLMD = formatter.format(new Date());
				projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "CalendarLastUpdated",
						calLMD);
				// Disables the save action until the next change enables it again.
				setSaveStatus(false);
				if (!prefs.getBoolean("first_save", false)) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("first_save", true);
					edit.commit();
				}
				// Clears every cache in projectDetail so the reload below rebuilds them from the
				// database.
				projectDetail.projectDetails.clear();
				projectDetail.projectDetailsDic.clear();
				projectDetail.subTaskDictionary.clear();
				projectDetail.taskResourcesDic.clear();
				projectDetail.resourcesDic.clear();
				projectDetail.checkPredecessorsArray.clear();
				projectDetail.parentTaskIdDic.clear();
				projectDetail.closeButtonDic.clear();
				projectDetail.calendarDic.clear();
				if (createProject) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("one_create", true);
					edit.commit();
				}
				// Reset so that a later save updates this project instead of inserting it again.
				createProject = false;
				showLog("save project -- projectStartDate-->" + projctStartDateFromMain + " projectEndDate-->"
						+ projctEndDateFromMain);
				// reload the saved project
				new LoadProjectTaskDetailClass(getResources().getString(R.string.saveWait))
						.execute(Integer.parseInt(projectIdFromMain), formatter.parse(projctStartDateFromMain));
			}
		} catch (Exception exception) {
			googleanalyticsexceptions(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Does nothing if the options menu has not yet supplied saveMenuItem. Otherwise the icon
	 * follows the enabled state.
	 */
	public void setSaveStatus(boolean status) {
		if (saveMenuItem != null) {
			saveMenuItem.setEnabled(status);
		}
		if (status) {
			if (saveMenuItem != null) {
				saveMenuItem.setIcon(R.drawable.save_icon);
			}
		} else if (saveMenuItem != null) {
			saveMenuItem.setIcon(R.drawable.save_icon_disabled);
		}
	}

	/**
	 * Any export_Type other than 2 to 5 keeps the CSV subject and message. The message is built
	 * from string resources and the file name.
	 */
	public void Send_Export_File(File export_file,int export_Type) {
		String export_sub = "["+export_file.getName()+"] Export CSV";
		String msg = getResources().getString(R.string.shareCSVMsg, export_file.getName()) + " \n"
				+ getString(R.string.dontHavePlan)
				+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";

		if (export_Type == 2) { // Export XMl
			export_sub = "[Export XMl]" + export_file.getName();
			msg = getResources().getString(R.string.shareXmlMsg, export_file.getName())+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		} else if (export_Type == 3) {	// PDF
			export_sub = "["+export_file.getName() +"] Export PDF";
			msg = getResources().getString(R.string.sharePDFMsg, export_file.getName())+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		} else if (export_Type == 4) {    // ResourceSheet
			export_sub = "["+export_file.getName()+"] Resource Sheet";
			msg = getResources().getString(R.string.shareResourcesMsg)+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		}else if (export_Type == 5) { //Timeline
			export_sub = "["+export_file.getName() +"] Timeline Sheet";
			msg = getResources().getString(R.string.shareTimelineMsg)+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		}

		// Make Intent to send email
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// Action and type of intent
		emailIntent.setData(Uri.parse("mailto:"));
		//Subject of the Email
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, export_sub);
		emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		// Attaches the export as a file Uri built from the file's path.
		emailIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + export_file.getPath()));
		emailIntent.setType("message/rfc822");
		// Request code 1 comes back to onActivityResult, which only logs it.
		startActivityForResult(Intent.createChooser(emailIntent, "Email"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("ACtivity", "email_back" + requestCode + resultCode + "-1" );

		if (requestCode == 1) {// 1 - email
			Log.d("ACtivity", "email_back" + requestCode );

		}  else if (requestCode == 500) {	// speech input
			// Shows the top recognition result as a toast and copies it into the edit dialog's
			// text field.
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				Toast.makeText(this.getApplicationContext(),
						result.get(0), Toast.LENGTH_LONG).show();
				dialog.tv.setText(result.get(0));
			}
		} else if (requestCode == 101) {
			showLog("gallery image retrieved");
			if(data != null) {
				Uri uri = data.getData();
				resourceImgListener.onResourceImageSelect(uri);
			}
		}
		else if (requestCode == 1000) {    // for Resource image choose
			if(data != null) {
				Uri imageUri = data.getData();
				resourceImgListener.onResourceImageSelect(imageUri);
				// Tags the image view to mark that a custom image was chosen.
				addResourceDialog.resourceImage.setTag("R.drawable.aboutus_icon");
			}
		} else if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
			// Runs only when the contact pick succeeded. It marks the resource dialog as adding a
			// resource.
			addResourceDialog.addResourcesBoolean = true;
			Uri contactData = data.getData();
			Cursor c = getContentResolver().query(contactData, null, null, null, null);
			c.moveToFirst();
			String contactNameString = "";
			String Contactid;
			String address = "";
			String phoneKind = "";
			int nameindex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			// If the cursor has no display-name column, the name stays an empty string.
			if(nameindex != -1 ) {
				contactNameString = c.getString(nameindex);
			}
			Contactid = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
			c.close();
			// take the contact's work email, otherwise the last one listed
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + Contactid, null,
					null);
			if (null != phones){
				while (phones.moveToNext()) {
					address = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					phoneKind = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2));
					// The email type is stored as text in DATA2, so the work type constant is
					// compared as a string. Without a work email, the address is the last row
					// read.
					if(phoneKind != null && phoneKind.equalsIgnoreCase("" + ContactsContract.CommonDataKinds.Email.TYPE_WORK))
						break;
				}
				phones.close();
			}
			try {
				Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(Contactid));

				// Stores the contact's photo directory Uri on the dialog along with the decoded
				// preview.
				addResourceDialog.addNewResourceImageURI =  Uri.withAppendedPath(contactPhotoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
				InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(Contactid)));
				if (photoStream != null) {
					Bitmap dcontactPhoto = BitmapFactory.decodeStream(photoStream);
					addResourceDialog.resourceImage.setImageBitmap(dcontactPhoto);
					photoStream.close();
				}
				else{
					// A contact without a photo gets the default resource image.
					addResourceDialog.resourceImage.setImageResource(R.drawable.resource_view);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			showLog("->>Contactdisplay name-> "+contactNameString+ "->contact email->"+address);
			addResourceDialog.resNameEdit.setText(contactNameString);
			addResourceDialog.resEmailEdit.setText(address);

		}
	}

	/**
	 * Returns the index of the nearest earlier row whose level is exactly one less than this
	 * task's level. It returns 0 when there is no such row, when a missing row stops the scan, or
	 * on any exception.
	 */
	public int parentTaskIdForTask(int taskId){
		showLog("parentTaskIdForTask taskId=== "+taskId);
		int parentTaskId = 0;
		try {
			HashMap task = projectDetail.getTaskDetails(taskId);

			// Example with rows 3, 4 and 5 at levels 1, 2 and 2: for taskId 5, row 4 differs by 0
			// and row 3 differs by 1, so the result is 3.
			for (int i = taskId - 1; i >= 0; i--) {
				HashMap tempTask = projectDetail.getTaskDetails(i);
				if (tempTask == null)
					break;

				int level = 0;
				// A row without a level is treated as level 0. The task's own level must be
				// present, or the exception path returns 0.
				if (tempTask.get("level") != null) {
					level = (Integer) tempTask.get("level");
				}

				showLog(i + " tempTask id " + tempTask.get("taskid") + " level " + tempTask.get("level"));
				if ((Integer) task.get("level") - level == 1) {
					parentTaskId = i;
					break;
				}
			}
		}catch (Exception e){
			googleanalyticsexceptions(e);
			e.printStackTrace();
		}

		return parentTaskId;
	}

	/**
	 * An index of 1 means indent, and any other value means outdent. Nothing happens while a
	 * pending new row fails validateNewCell.
	 */
	public void indentOrOutdentTask(int index,int selectedIndexPath){
		if(addCellIndexPath == -1 || validateNewCell(addCellIndexPath)) {
			// The snackbars only inform the user. The async task below is started in every branch
			// once validation passes.
			if (((Integer)((HashMap) projectDetails.get(selectedIndexPath)).get("parentid")) == 0 && index != 1) {
				Snackbar.make(coordinatorLayout, "Task Cannot be Outdented", Snackbar.LENGTH_LONG).show();
			} else if (index != 1) {
				Snackbar.make(coordinatorLayout, getString(R.string.outdentToast), Snackbar.LENGTH_LONG).show();
			}

			// Reads the row above the selection, so selectedIndexPath must be at least 1.
			if((Integer)((HashMap) projectDetails.get(selectedIndexPath-1)).get("summarytask") == 1 && index == 1){
				Snackbar.make(coordinatorLayout,"Task Cannot be Indeneted",Snackbar.LENGTH_LONG).show();
			}else if(index == 1){
				Snackbar.make(coordinatorLayout, getString(R.string.indentToast),Snackbar.LENGTH_LONG).show();
			}

			// Runs the indent or outdent in the background with the direction and the selected
			// row.
			new IndentOrOutedentTaskAsyncTaskMultiple(index).execute(index, selectedIndexPath);
		}
	}

    /*
     * An Android screen for one project that keeps the task list and a Gantt chart in step and runs
     * bulk actions on a multi-selection of tasks. Three shared fields hold the selection:
     * selectIdListForNewOp lists the selected task ids as strings, selectedIdMap maps each id to its
     * row position in projectDetails, and selectedIdSummaryStatus maps ids to a count that is nonzero
     * for summary tasks. The update methods reshape the bottom action panel as the selection changes.
     * The bulk methods sort the selection, turn it into an Integer array and hand it to an async task
     * or to an edit dialog. Edits call setSaveStatus(true) and update_UI to refresh both views.
     */
    /**
     * Tasks are held as untyped HashMaps inside raw ArrayLists, so fields such as "parentid",
     * "summarytask" and "predecessors" are read with casts throughout.
     */
    /**
     * The predecessors map stores four parallel comma-separated strings (uids, types, lags, lag
     * formats). Position i in each string describes the same link. The method removes the entry at
     * the uid's index from all four and joins them again. Any exception is reported to analytics
     * and yields false. Example: uids "3,7,9" with types "1,0,1" and predecessorId "7" give index
     * 1, so the result is "3,9" and "1,1".
     */
    public boolean removePredecessorWithId(String predecessorId,HashMap task){

        ArrayList predsArray,predTypeArray,predLagArray,lagFormatsArray;
        boolean isSuccess=false;

        String predUid="",predType="",predLag="",predFormat="";
        try {

            // A task with no predecessor map, or with no uid string in it, has nothing to remove.
            if (task.get("predecessors")==null || ((HashMap) task.get("predecessors")).get("predecessoruid")==null){
                return false;
            }
            predsArray=new ArrayList(Arrays.asList(((String)((HashMap) task.get("predecessors")).get("predecessoruid")).split(",")));
            // Empty pieces come from leading, trailing or doubled commas. They are dropped before
            // the index is looked up so that positions count real entries only.
            predsArray.removeAll(Collections.singleton(""));

            int index=predsArray.indexOf(predecessorId);
            showLog("index of predecessor **** "+index);
            if(index==-1 || index>predsArray.size())
                return false;

            // The same index is removed from each parallel list. A type, lag or format string with
            // fewer entries than the uid string makes remove throw, and the exception handler then
            // returns false.
            predsArray.remove(index);
            predTypeArray=new ArrayList(Arrays.asList(((String)((HashMap) task.get("predecessors")).get("predecessortype")).split(",")));
            predTypeArray.removeAll(Collections.singleton(""));
            predTypeArray.remove(index);
            predLagArray=new ArrayList(Arrays.asList(((String)((HashMap) task.get("predecessors")).get("linklag")).split(",")));
            predLagArray.removeAll(Collections.singleton(""));
            predLagArray.remove(index);
            lagFormatsArray=new ArrayList(Arrays.asList(((String)((HashMap) task.get("predecessors")).get("lagFormats")).split(",")));
            lagFormatsArray.removeAll(Collections.singleton(""));

            lagFormatsArray.remove(index);

            ((HashMap) task.get("predecessors")).put("predecessoruid","");
            ((HashMap) task.get("predecessors")).put("predecessortype","");
            ((HashMap) task.get("predecessors")).put("linklag", "");
            ((HashMap) task.get("predecessors")).put("lagFormats", "");
            // When the last link goes, the whole "predecessors" entry is removed, and the
            // write-back at the end is skipped.
            if(predsArray.size()==0){
                task.remove("predecessors");
            }
            for(int i=0;i<predsArray.size();i++){


                // An element equal to the last uid gets no trailing comma, so the joined string
                // does not end with a separator.
                if(((String)predsArray.get(predsArray.size()-1)).equalsIgnoreCase((String)predsArray.get(i))){
                    predUid += predsArray.get(i);
                    predType+=predTypeArray.get(i);
                    predLag+=predLagArray.get(i);
                    predFormat+=lagFormatsArray.get(i);
                }else{
                    predUid += predsArray.get(i)+",";
                    predType+=predTypeArray.get(i)+",";
                    predLag+=predLagArray.get(i)+",";
                    predFormat+=lagFormatsArray.get(i)+",";
                }
                showLog("pred uid ******* >>>>>>> **** >>>"+predUid);
            }

            if(task.get("predecessors")!=null) {
                ((HashMap) task.get("predecessors")).put("predecessoruid", predUid);
                ((HashMap) task.get("predecessors")).put("predecessortype", predType);
                ((HashMap) task.get("predecessors")).put("linklag", predLag);
                ((HashMap) task.get("predecessors")).put("lagFormats",predFormat);
            }
            isSuccess=true;

        }catch(Exception e){
            googleanalyticsexceptions(e);
            e.printStackTrace();
        }
        return isSuccess;

    }

    /**
     * Keeps the listener for later resource-image selection. Only one is held, and a new call
     * replaces it.
     */
    public void onResourceImageSelectListener(ResourceImageSelect listener){
        resourceImgListener=listener;


    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting exception is logged
     * instead of crashing the caller.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            Log.e("KeyBoardUtil", e.toString(), e);
        }
    }


    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // up hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onDestroy() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        Log.d("on resume ", "called");
    }

    /**
     * Cost cells are formatted with currencySelected, so the adapter is refreshed. The project is
     * then marked as having unsaved changes.
     */
    public void updateCurrency(String currency){
        currencySelected=currency;
        if(list_adaptor!=null)
            list_adaptor.notifyDataSetChanged();
        setSaveStatus(true);

    }

    public void googleanalyticsexceptions(Exception e){
        // Every reported exception is sent as fatal, including those the caller catches and
        // recovers from.
        GaTracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.toString()).setFatal(true).build());
    }

    /**
     * Sets the bottom panel for the current selection. An empty selection hides it. More than one
     * task allows only indent and outdent. A single task allows add, and also allows edit, indent
     * and outdent unless the selection holds the task keyed "0". The index_task argument is not
     * read.
     */
    public void updateList(int index_task){
        if (selectIdListForNewOp.isEmpty()){
            hideBottomPanel();
        }else{
            showBottomPanel();
            if (selectIdListForNewOp.size()>1){
                addTaskLinearLayout.setEnabled(false);
                multEdit.setEnabled(false);
                addTaskImg.setEnabled(false);
                addTaskImg.setImageResource(R.drawable.new_task_icon_light);
                editTaskImg.setEnabled(false);
                editTaskImg.setImageResource(R.drawable.edit_icon_diabled);
                multipleIndentLinearLayout.setEnabled(true);
                indentImg.setEnabled(true);
                indentImg.setImageResource(R.drawable.indent_icon);
                multipleOutdentLinearLayout.setEnabled(true);
                outdentImg.setEnabled(true);
                outdentImg.setImageResource(R.drawable.outdent_icon);
            }else{
                addTaskLinearLayout.setEnabled(true);
                addTaskImg.setEnabled(true);
                addTaskImg.setImageResource(R.drawable.new_task_icon);
                // With one task selected, the key "0" being present means the only selected task
                // is that row, so edit and indent/outdent are disabled for it.
                if (!selectedIdMap.containsKey("0")){
                    multEdit.setEnabled(true);
                    editTaskImg.setEnabled(true);
                    editTaskImg.setImageResource(R.drawable.edit_icon);
                    multipleIndentLinearLayout.setEnabled(true);
                    indentImg.setEnabled(true);
                    indentImg.setImageResource(R.drawable.indent_icon);
                    multipleOutdentLinearLayout.setEnabled(true);
                    outdentImg.setEnabled(true);
                    outdentImg.setImageResource(R.drawable.outdent_icon);
                }else{
                    multEdit.setEnabled(false);
                    editTaskImg.setEnabled(false);
                    editTaskImg.setImageResource(R.drawable.edit_icon_diabled);
                    multipleIndentLinearLayout.setEnabled(false);
                    indentImg.setEnabled(false);
                    indentImg.setImageResource(R.drawable.indent_icon_light);
                    multipleOutdentLinearLayout.setEnabled(false);
                    outdentImg.setEnabled(false);
                    outdentImg.setImageResource(R.drawable.outdent_icon_light);
                }
            }
        }
    }

    /**
     * Same panel rules as updateList, step for step, including the unused index_task.
     */
    public void updateTaskList(int index_task){
        if (selectIdListForNewOp.isEmpty()){
            hideBottomPanel();
        }else{
            showBottomPanel();
            if (selectIdListForNewOp.size()>1){
                addTaskLinearLayout.setEnabled(false);
                multEdit.setEnabled(false);
                addTaskImg.setEnabled(false);
                addTaskImg.setImageResource(R.drawable.new_task_icon_light);
                editTaskImg.setEnabled(false);
                editTaskImg.setImageResource(R.drawable.edit_icon_diabled);
                multipleIndentLinearLayout.setEnabled(true);
                indentImg.setEnabled(true);
                indentImg.setImageResource(R.drawable.indent_icon);
                multipleOutdentLinearLayout.setEnabled(true);
                outdentImg.setEnabled(true);
                outdentImg.setImageResource(R.drawable.outdent_icon);
            }else{
                addTaskLinearLayout.setEnabled(true);
                addTaskImg.setEnabled(true);
                addTaskImg.setImageResource(R.drawable.new_task_icon);
                if (!selectedIdMap.containsKey("0")){
                    multEdit.setEnabled(true);
                    editTaskImg.setEnabled(true);
                    editTaskImg.setImageResource(R.drawable.edit_icon);
                    multipleIndentLinearLayout.setEnabled(true);
                    indentImg.setEnabled(true);
                    indentImg.setImageResource(R.drawable.indent_icon);
                    multipleOutdentLinearLayout.setEnabled(true);
                    outdentImg.setEnabled(true);
                    outdentImg.setImageResource(R.drawable.outdent_icon);
                }else{
                    multEdit.setEnabled(false);
                    editTaskImg.setEnabled(false);
                    editTaskImg.setImageResource(R.drawable.edit_icon_diabled);
                    multipleIndentLinearLayout.setEnabled(false);
                    indentImg.setEnabled(false);
                    indentImg.setImageResource(R.drawable.indent_icon_light);
                    multipleOutdentLinearLayout.setEnabled(false);
                    outdentImg.setEnabled(false);
                    outdentImg.setImageResource(R.drawable.outdent_icon_light);
                }
            }
        }
    }

    public void updateBothList(){
    }

    public void hideBottomPanel(){
        // The visibility check stops the slide animation from replaying, and the margins from
        // being reset, when the panel is already hidden.
        if (BottomPanelForActions.getVisibility() != View.GONE) {
            BottomPanelForActions.setVisibility(View.GONE);
            BottomPanelForActions.startAnimation(slide_down);

            // With the panel gone, the floating button drops back to a 24 margin on the right and
            // bottom (both passed through constant.px).
            int left=constant.px(getApplicationContext(),24);
            int right=constant.px(getApplicationContext(),24);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
            marginParams.setMargins(0, 0, left, right);
            fab.setLayoutParams(marginParams);

        }
    }

    public void showBottomPanel(){
        // Raising the floating button to a bottom margin of 54 keeps it above the visible panel.
        if (BottomPanelForActions.getVisibility() != View.VISIBLE) {
            BottomPanelForActions.setVisibility(View.VISIBLE);
            BottomPanelForActions.startAnimation(slide_up);

            int right=constant.px(getApplicationContext(),24);
            int bottom=constant.px(getApplicationContext(),54);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
            marginParams.setMargins(0, 0, right, bottom);
            fab.setLayoutParams(marginParams);

        }
    }

    /**
     * inddentOutdnt equal to 1 means indent, and any other value means outdent. Indent processes
     * the selection in ascending id order and outdent in descending order, which sets the order
     * the async task works through the rows. Example: ids "12" and "5", with positions 9 and 4,
     * give [1,4,9] for indent and [0,9,4] for an outdent flag of 0.
     */
    public void indentOrOutdentTaskMutiple(final int inddentOutdnt){

        // A pending new row (addCellIndexPath other than -1) must validate first. If it fails,
        // nothing happens.
        if(addCellIndexPath==-1 || validateNewCell(addCellIndexPath)){
            if (inddentOutdnt==1){
                Collections.sort(selectIdListForNewOp, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        // Ids are compared numerically, so "12" sorts after "5". Any id that is
                        // not an integer throws NumberFormatException.
                        return Integer.parseInt(lhs)-Integer.parseInt(rhs);
                    }
                });
            }else{
                Collections.sort(selectIdListForNewOp, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return Integer.parseInt(rhs)-Integer.parseInt(lhs);
                    }
                });
            }
            // first slot carries the indent/outdent flag, the rest the selected positions
            Integer[] selectIdArr = new Integer[(selectIdListForNewOp.size()+1)];
            selectIdArr[0]=inddentOutdnt;
            Iterator itr = selectIdListForNewOp.iterator();
            int i=1;
            while(itr.hasNext()) {
                String taskid = (String)itr.next();
                int position =(int) selectedIdMap.get(taskid);
                showLog("task id selected for Indent==>"+taskid+"  & position ==>"+position);
                selectIdArr[i]=position;
                i++;
            }

            // Only the first position in the sorted array is checked. The snackbars only inform:
            // the async task below is started whatever they say.
            if ((int)((HashMap)projectDetails.get(selectIdArr[1])).get("parentid")==0 && inddentOutdnt!=1){
                Snackbar.make(coordinatorLayout, "Task Cannot be Outdented", Snackbar.LENGTH_LONG).show();
            }else if (inddentOutdnt!=1){
                Snackbar.make(coordinatorLayout, getString(R.string.outdentToast), Snackbar.LENGTH_LONG).show();
            }

            // A task cannot be indented when the row directly above it is a summary task. The
            // first selected position minus one is that row.
            if ( ((int)((HashMap)projectDetails.get(selectIdArr[1]-1)).get("summarytask")==1) && inddentOutdnt==1){
                Snackbar.make(coordinatorLayout, "Task Cannot be Indeneted", Snackbar.LENGTH_LONG).show();
            }else if (inddentOutdnt==1){
                Snackbar.make(coordinatorLayout, getString(R.string.indentToast), Snackbar.LENGTH_LONG).show();
            }

            IndentOrOutedentTaskAsyncTaskMultiple mIndentAsync = new IndentOrOutedentTaskAsyncTaskMultiple(inddentOutdnt);
            mIndentAsync.execute(selectIdArr);
        }
    }

    /**
     * Unlike the indent and scheduling paths, the array built here holds the parsed task ids
     * themselves, not row positions. The ids are sorted ascending. If any selected task is a
     * summary, a confirmation dialog appears first, showing how many summaries were picked and the
     * total child count, and deletion starts only from its Delete button.
     */
    public void deleteMultiple(){
        Collections.sort(selectIdListForNewOp, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Integer.parseInt(lhs)-Integer.parseInt(rhs);
            }
        });
        Integer[] selectIdArr = new Integer[selectIdListForNewOp.size()];
        Iterator itr = selectIdListForNewOp.iterator();
        int i=0;
        while(itr.hasNext()) {
            String taskid = (String)itr.next();
            // The position lookup only feeds the log line here, but it still needs an entry in
            // selectedIdMap for every selected id.
            int position =(int) selectedIdMap.get(taskid);
            showLog("task id selected for Indent==>"+taskid+"  & position ==>"+position);
            selectIdArr[i]=Integer.parseInt(taskid);
            i++;
        }
        int summaryTaskSize=0,childTaskSize=0;
        // Each nonzero value counts as one summary task and is added to the child total shown in
        // the warning. Example: values 0, 3 and 2 give 2 summaries containing 5 children.
        Set set = selectedIdSummaryStatus.entrySet();
        itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            String key = (String)entry.getKey();
            int val = (Integer) entry.getValue();
            if (val!=0){
                summaryTaskSize++;
                childTaskSize=childTaskSize+val;
            }
        }
        if (summaryTaskSize!=0){
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getApplicationContext().getResources().getString(R.string.warning));
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.youhaveSelected)+ " " +
                    summaryTaskSize + getApplicationContext().getResources().getString(R.string.summaryTaskWhichContains) + " " +
                    childTaskSize + getApplicationContext().getResources().getString(R.string.wantToDelete));

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getApplicationContext().getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DeleteTaskMultipleAsyncTask mDeleteAsync = new DeleteTaskMultipleAsyncTask();
                    // selectIdArr is captured by the anonymous listener, so it must remain
                    // effectively final.
                    mDeleteAsync.execute(selectIdArr);
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getApplicationContext().getResources().getString(R.string.cancel_str), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            DeleteTaskMultipleAsyncTask mDeleteAsync = new DeleteTaskMultipleAsyncTask();
            mDeleteAsync.execute(selectIdArr);
        }
    }

    /**
     * Applies the scheduling mode status to each selected row in ascending id order. It does this
     * through an EditTaskDialog built per row, using the dialog's own change and update logic. It
     * then marks the project unsaved and refreshes the views once at the end rather than per task.
     */
    public void changeToScheduleMultiple(int status){
        Collections.sort(selectIdListForNewOp, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Integer.parseInt(lhs)-Integer.parseInt(rhs);
            }
        });
        Integer[] selectIdArr = new Integer[selectIdListForNewOp.size()];
        Iterator itr = selectIdListForNewOp.iterator();
        int i=0;
        while(itr.hasNext()) {
            String taskid = (String)itr.next();
            int position =(int) selectedIdMap.get(taskid);
            showLog("task id selected for Indent==>"+taskid+"  & position ==>"+position);
            selectIdArr[i]=position;
            i++;
        }
        for (int k=0;k<selectIdArr.length;k++){
            int index_task = selectIdArr[k];
            EditTaskDialog dialog = new EditTaskDialog(this,index_task,false);
            dialog.schedulingModeValueChanged(status);
            dialog.updateTaskDetails(index_task);
        }

        setSaveStatus(true);
        update_UI(projectDetailsCopy,false);
    }

    /**
     * Builds the drag controller for the reorder list. Rows are dragged by the view with id
     * handleId, sorting is on and removal is off.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.handleId);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(0);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveMode(1);
        return controller;
    }

    /**
     * Clears the selection so no stale positions survive the reorder. It attaches onDrop only
     * while reorderTask is set, then redraws with update_UI's flag set to true.
     */
    public void reorderTask(){
        selectIdListForNewOp.clear();
        selectedIdMap.clear();
        if (reorderTask) {
            showLog("reorderTask = "+reorderTask);
            taskDetailsListViewReorder.setDropListener(onDrop);
        } else {
            taskDetailsListViewReorder.setDropListener(null);
        }
        update_UI(projectDetailsCopy,true);
    }
    /**
     * Toggles the critical-path flag and reloads the chart data. The chart is then resized to one
     * row of 50 (through constant.px) per task plus three spare rows. Example: 10 tasks give 13
     * rows. Any failure is only printed.
     */
    public void showCriticalPath(){
        try{
            showCriticalPath=!showCriticalPath;
            ganttView.setProjectDetails(projectDetailsCopy,formatSelected);

            ViewGroup.LayoutParams ganttParam = ganttView.getLayoutParams();
            ganttParam.height =(projectDetails.size()+3)*constant.px(ProjectDetails.this,50);
            ganttView.setLayoutParams(ganttParam);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a checkbox list of columns. R.array.Columnsalldata supplies the names matched against
     * the saved list, and R.array.Columns supplies the names shown at the same index. The two
     * arrays must line up index for index, and Columns must be at least as long as Columnsalldata.
     * OK saves the checked set under "visible_col_string" and applies it through change_config.
     * Cancel leaves the preference unchanged.
     */
    public void showColumnDialog(){
        String [] colm=getResources().getStringArray(R.array.Columnsalldata);
        String[] colmtoListview=getApplicationContext().getResources().getStringArray(R.array.Columns);

        ColumnNames[] columns = new ColumnNames[colm.length];
        columnsList=new ArrayList<ColumnNames>();

        ColumnNames[] columnsListview = new ColumnNames[colmtoListview.length];
        columnsListFORLISTVIEW=new ArrayList<ColumnNames>();


        String defaultColumn="Duration,Start,Finish,Predecessors,Resource Name,% Complete";
        String[] visibleList;
        // visible_colm_list must be non-null here. An empty value falls back to the default six
        // columns.
        if(!visible_colm_list.equals("")){
            visibleList=visible_colm_list.split(",");
        }else{
            visibleList=defaultColumn.split(",");
        }
        for(int i = 0; i < colm.length; ++i) {
            columns[i]=new ColumnNames(colm[i]);
            columns[i].setChecked(false);
            columnsListview[i]=new ColumnNames(colmtoListview[i]);
            columnsListview[i].setChecked(false);

            if(visibleList!=null){

                for(int j=0;j<visibleList.length;j++){
                    // Matching uses the Columnsalldata names, so the saved string must hold those
                    // names and not the display names.
                    if(visibleList[j].equals(colm[i])) {
                        columns[i].setChecked(true);
                        columnsListview[i].setChecked(true);

                    }
                }
            }
        }

        columnsList.addAll(Arrays.asList(columns));
        columnsListFORLISTVIEW.addAll(Arrays.asList(columnsListview));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ListView listview = new ListView(this);
        listview.setDivider(null);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listview);

        builder.setView(layout);
        builder.setTitle(getString(R.string.selectColumn));

        String positiveText = getString(android.R.string.ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String vis = getChecked();
                        Log.d(vis, "col name string");
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("visible_col_string", vis);
                        // commit writes synchronously, so change_config reads the new value.
                        edit.commit();
                        change_config();


                        dialog.dismiss();
                    }
                });

        String negativeText = getString(android.R.string.cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });


        // The adapter is given the display-name list, so its entries are the ones shown in the
        // dialog.
        CustomAdapter customAdapter= new CustomAdapter(this , columnsListFORLISTVIEW );
                listview.setAdapter(customAdapter);

        builder.create().show();

    }

    /*
     * Implements the task-list screen of a project planner: a column picker adapter, a navigation
     * drawer adapter, a tap handler that selects rows, and background tasks that act on several
     * selected tasks at once. The selection is kept in three structures keyed by the task id string:
     * selectIdListForNewOp, selectedIdMap (task id to row position) and selectedIdSummaryStatus (task
     * id to subtask count). Every path adds to, removes from or clears all three together. Deletion
     * runs off the UI thread against the ProjectDetailsDB object. Back on the UI thread it re-reads
     * the project dates from row 0, clears the selection and redraws through
     * update_UI(projectDetailsCopy, false).
     */
    /**
     * Activity holding the task list and gantt chart, and implementing the scroll, permission-result
     * and typing-finished callback interfaces.
     */

    /**
     * Joins the names of checked columns, each followed by a comma. The result is "Clear" when no
     * column is checked. The substring call's result is not assigned, so the builder is left
     * unchanged.
     */
    public String getChecked(){
        StringBuilder sb = new StringBuilder();
        Iterator<ColumnNames> itr = columnsListFORLISTVIEW.iterator();
        while(itr.hasNext()) {
            ColumnNames colNames = itr.next();
            if(colNames.isChecked())
                sb.append(colNames.getName() + ",");
        }
        if(sb.length() > 0)
            sb.substring(0, sb.length() - 1);
        else
            sb.append("Clear");
        return sb.toString();
    }
    public class CustomAdapter extends BaseAdapter {

        private Activity activity;
        public LayoutInflater inflater = null;
        private ArrayList<ColumnNames> data;
        int i=0;
        public ColumnNames columnNames;
        public CustomAdapter(Activity a, ArrayList d) {
            activity = a;
            data=d;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Reports at least one row, so an empty column list still shows a single placeholder row.
         */
        public int getCount() {
            return (data.size() > 0) ? data.size() : 1;
        }

        /**
         * Returns the position itself rather than the ColumnNames entry, so callers must index
         * data themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // Inflates and caches child views only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.add_column_row, null);

                holder = new ViewHolder();
                holder.text = (TextView) vi.findViewById(R.id.row_text);
                holder.checkBox = (CheckBox) vi.findViewById(R.id.row_checkbox);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // With no data, the single row from getCount shows "No Columns" and gets no click
            // listeners.
            if (data.size() <= 0) {
                holder.text.setText("No Columns");

            } else {
                columnNames = null;
                columnNames = data.get(position);
                holder.text.setText(columnNames.getName());
                holder.checkBox.setChecked(columnNames.isChecked());
                // The checkbox carries its ColumnNames in its tag, so both listeners below update
                // the model for the row they belong to, even after recycling.
                holder.checkBox.setTag(columnNames);

                vi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v.findViewById(R.id.row_checkbox);
                        ColumnNames colum = (ColumnNames) cb.getTag();
                        // Copies the box state into the model and then flips both, so a tap
                        // anywhere on the row toggles the column once. For example, a checked box
                        // sets the model to true, then both become false.
                        colum.setChecked(cb.isChecked());

                        if(cb.isChecked()) {
                            cb.setChecked(false);
                            colum.setChecked(false);
                        }else {
                            cb.setChecked(true);
                            colum.setChecked(true);
                        }
                    }
                });

                // A direct tap on the box has already changed its state, so the listener only
                // copies the new state into the model.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        ColumnNames colum = (ColumnNames) cb.getTag();
                        colum.setChecked(cb.isChecked());
                    }
                });

            }
            return vi;
        }
        public class ViewHolder {
            public TextView text;
            public CheckBox checkBox;
        }
    }

    /**
     * Turns taps on the task list into selection changes (single tap) or into editing or
     * validation of a row (double tap).
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // pointToPosition returns -1 when no row is under the touch; the position > 0 test
            // below drops that case and also row 0.
            int position = taskDetailsListView.pointToPosition((int) e.getX(), (int) e.getY());
            // A position equal to the size of projectDetailsCopy is ignored without any selection
            // change.
            if(position == projectDetailsCopy.size())
                return false;
            if(position > 0){
                // Scrolls the gantt chart to match the row, at constant.px(…, 50) per row. For
                // example, tapping row 3 scrolls to 3 × constant.px(…, 50).
                ganttChartScroll.scrollTo(0,constant.px(getApplicationContext(),50.0F)*position);

                HashMap detailDic = (HashMap) projectDetails.get(position);

                String taskid = String.valueOf(detailDic.get("taskid"));

                // In id-selection mode a tap toggles this task in or out of a multi-row selection.
                if(selectedOnId){
                    if (!selectIdListForNewOp.contains(taskid)) {
                        selectIdListForNewOp.add(taskid);
                        selectedIdMap.put(taskid, position);
                        int count = 0;
                        // Summary tasks record how many subtasks they have, using the subTaskArray
                        // that subTasksForTaskId fills. Plain tasks record 0.
                        if (((Integer) detailDic.get("summarytask")) != 0) {
                            projectDetail.subTasksForTaskId(Integer.parseInt(taskid));
                            count = projectDetail.subTaskArray.size();
                        }
                        selectedIdSummaryStatus.put(taskid, count);
                    } else {
                        selectIdListForNewOp.remove(taskid);
                        selectedIdMap.remove(taskid);
                        selectedIdSummaryStatus.remove(taskid);

                        // Removing the last selected task leaves id-selection mode, so the next
                        // tap takes the single-selection path.
                        if(selectIdListForNewOp.size() == 0)
                            selectedOnId = false;
                    }
                    updateList(position);
                }else{
                    // In normal mode a tap on a new task replaces the whole selection with that
                    // task, and a tap on the selected task clears it.
                    if (!selectIdListForNewOp.contains(taskid)) {
                        selectIdListForNewOp.clear();
                        selectedIdMap.clear();
                        selectedIdSummaryStatus.clear();
                        selectIdListForNewOp.add(taskid);
                        selectedIdMap.put(taskid, position);
                        int count = 0;
                        if (((Integer) detailDic.get("summarytask")) != 0) {
                            projectDetail.subTasksForTaskId(Integer.parseInt(taskid));
                            count = projectDetail.subTaskArray.size();
                        }
                        selectedIdSummaryStatus.put(taskid, count);
                    } else {
                        selectIdListForNewOp.clear();
                        selectedIdMap.clear();
                        selectedIdSummaryStatus.clear();
                    }
                    updateTaskList(position);
                }
                // Redraws the list so the highlight reflects the updated selection.
                list_adaptor.notifyDataSetChanged();
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Double taps use the same row mapping as single taps, so row 0 and misses are ignored
            // here too.
            int position = taskDetailsListView.pointToPosition((int) e.getX(), (int) e.getY());
            if(position == projectDetailsCopy.size())
                return false;

            if(position > 0){
                HashMap dict = (HashMap) projectDetailsCopy.get(position);

                // While a newly added row is pending, a double tap validates that row instead of
                // opening the editor.
                if(addCellIndexPath != -1)
                    validateNewCell(addCellIndexPath);
                else{
                    isEditTask = true;
                    showEditDialog(position,false);
                }
            }
            // Returns true so the double tap counts as handled.
            return true;
        }


    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Drawer adapter. The names and image arrays are parallel, and an image value of -1 marks a
     * section header instead of an item.
     */
    public class Listdrawer extends ArrayAdapter<String> {
        List<Integer> itemviewIntegers = new ArrayList<Integer>();
        String itemnameStrings[];
        public Listdrawer(Context context,int resource,String listitemnamearray[],Integer []itemimagesarray) {
            super(context,resource,listitemnamearray);
            itemnameStrings = listitemnamearray;
            // Arrays.asList gives a fixed-size list backed by the given array, so the image array
            // must have one entry per name.
            itemviewIntegers = Arrays.asList(itemimagesarray);
            showLog("integerlistsize-> "+itemviewIntegers.size());
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and never reuses convertView.
            LayoutInflater inflater = ProjectDetails.this.getLayoutInflater();
            View drawerlistitemView = inflater.inflate(R.layout.drawerlistitemlayout, null);
            TextView draweritemTextView = (TextView) drawerlistitemView.findViewById(R.id.drawertexttextview);
            TextView drawerheaderTextView = (TextView) drawerlistitemView.findViewById(R.id.headertextview);

            ImageView draweritemImageView = (ImageView) drawerlistitemView.findViewById(R.id.drawerimageview);

            LinearLayout headerLayout = (LinearLayout) drawerlistitemView.findViewById(R.id.drawerheaderlinearlayout);
            LinearLayout itemLayout = (LinearLayout) drawerlistitemView.findViewById(R.id.draweritemlayout);


            if(itemviewIntegers.get(position) == -1){
                drawerheaderTextView.setText(itemnameStrings[position]);
                headerLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);

                // The header at position 7 keeps its layout but hides its text.
                if(position == 7)
                    drawerheaderTextView.setVisibility(View.GONE);

            }else {
                headerLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.VISIBLE);
                draweritemImageView.setImageResource(itemviewIntegers.get(position));
                draweritemTextView.setText(itemnameStrings[position]);
            }

            // When showCriticalPath is set, item 2 shows the gantt view icon and label, whatever
            // its array entry holds.
            if(position == 2 && showCriticalPath){
                draweritemImageView.setImageResource(R.drawable.ganttview_icon);
                draweritemTextView.setText(getResources().getString(R.string.ganttview));
            }
            return drawerlistitemView;
        }
    }


    /**
     * Stores the selected ids and logs an analytics event off the UI thread. On completion it
     * marks the project saved and redraws the task list.
     */
    public class MultipleTaskScheduleAsyncTask extends AsyncTask<Integer, Void, Void> {

        int status;
        Integer []selectedIds;
        public MultipleTaskScheduleAsyncTask(int assnStatus) {
            status = assnStatus;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the dialog that onPreExecute stored in the shared prd field.
            prd.dismiss();
            setSaveStatus(true);
            update_UI(projectDetailsCopy,false);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            selectedIds = params;
            GaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Button Click")
                    .setAction("Milestone")
                    .setLabel("Multiple Task's milestone status changed")
                    .build());
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Dismisses any dialog still showing before replacing prd, so an earlier dialog is not
            // left open when the field is overwritten.
            if(prd != null && prd.isShowing())
                prd.dismiss();
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(getResources().getString(R.string.deleteWait));
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
        }


    }

    /**
     * Deletes the tasks at the given row indices, treating a summary task as the block from itself
     * to its last subtask.
     */
    public class DeleteTaskMultipleAsyncTask extends AsyncTask<Integer, Void, Void> {


        Integer []selectedIds;
        @Override
        protected void onPostExecute(Void result) {
            // Row 0 holds the project start and end dates. They are parsed and re-formatted with
            // the shared formatter after the deletion, and a parse failure is reported to
            // analytics.
            if(projectDetail.getTaskDetails(0) != null){
                try {
                    Date startProjectdate = formatter.parse((String) projectDetail.getTaskDetails(0).get("startdate"));
                    actualProjectStartFromDB = formatter.format(startProjectdate);

                    Date projctEndDate = formatter.parse((String) projectDetail.getTaskDetails(0).get("enddate"));
                    projctEndDateFromMain = formatter.format(projctEndDate);

                } catch (Exception e) {
                    googleanalyticsexceptions(e);
                    e.printStackTrace();
                }
            }

            // The deleted rows no longer exist, so all three selection structures are cleared
            // together and the bottom panel is hidden.
            selectedIdMap.clear();
            selectIdListForNewOp.clear();
            selectedIdSummaryStatus.clear();
            hideBottomPanel();

            setSaveStatus(true);
            Toast.makeText(getApplicationContext(), getString(R.string.deleteToast), Toast.LENGTH_SHORT).show();
            update_UI(projectDetailsCopy,false);
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // First pass: drops any selected index that lies inside a selected summary task's
            // block, because deleting the summary already removes it.
            ArrayList idstoSelect = new ArrayList(Arrays.asList(params));

            for(int i=0;i<params.length;i++){
                int indexpath = params[i];
                HashMap projectDetailDic = projectDetail.getTaskDetails(indexpath);

                if(projectDetailDic == null)
                    continue;

                if(((Integer)projectDetailDic.get("summarytask")) != 0){
                    if(Integer.parseInt((String)projectDetailDic.get("taskid")) != 0){
                        projectDetail.subTasksForTaskId(Integer.parseInt((String)projectDetailDic.get("taskid")));
                        ArrayList temparray = new ArrayList(projectDetail.subTaskArray);

                        // Sorting by intTaskid makes the last element the highest subtask, which
                        // marks the end of the block.
                        Collections.sort(temparray, new Comparator<HashMap>() {
                            @Override
                            public int compare(HashMap lhs, HashMap rhs) {
                                    return ((Integer)lhs.get("intTaskid")).compareTo((Integer)rhs.get("intTaskid"));
                            }
                        });

                        if(!temparray.isEmpty()){
                            int fromArrayIndexPath = Integer.parseInt((String)projectDetailDic.get("taskid"));
                            int toArrayIndexPath = Integer.parseInt((String)((HashMap)temparray.get(temparray.size()-1)).get("taskid"));
                            ListIterator<Integer> iter = idstoSelect.listIterator();
                            while(iter.hasNext()){
                                Integer no = iter.next();
                                // The block excludes the summary itself. For example, summary task
                                // 4 with subtasks up to 7 turns selection [4, 6, 9] into [4, 9].
                                if(fromArrayIndexPath < no && no <= toArrayIndexPath){
                                    iter.remove();
                                }
                            }
                        }
                    }
                }
            }

            selectedIds = new Integer[idstoSelect.size()];
            Iterator<Integer> itr = idstoSelect.iterator();
            int pos = 0;
            while(itr.hasNext()){
                selectedIds[pos] = itr.next();
                pos++;
            }

            // minusCount counts rows already removed, because each deletion shifts later rows up.
            // This works only if the indices come in ascending order.
            int minusCount = 0;
            for(int i=0;i<selectedIds.length;i++) {
                int indexpath = selectedIds[i].intValue()-minusCount;

                try{
                    // If the row being deleted is the one being edited or added, both markers are
                    // reset to -1 before the row is deleted.
                    if(editPosition != -1 && editPosition == indexpath
                            || addCellIndexPath != -1 && addCellIndexPath == indexpath) {

                        HashMap projectDetailDic = projectDetail.getTaskDetails(indexpath);
                        if (projectDetailDic != null) {

                            int taskid = Integer.parseInt((String) projectDetailDic.get("taskid"));
                            editPosition = -1;
                            addCellIndexPath = -1;

                            minusCount++;

                            try{
                                deleteTaskWithTaskId(taskid, taskid);
                            }catch (Exception e){

                            }
                        }
                    }
                    else {
                        HashMap projectDetailDic = projectDetail.getTaskDetails(indexpath);
                        if(projectDetailDic == null)
                            continue;
                        // A summary task with subtasks is removed as one block; one with no
                        // subtasks is removed as a single row.
                        if(((Integer)projectDetailDic.get("summarytask")) != 0){
                            if(Integer.parseInt((String)projectDetailDic.get("taskid")) != 0){
                                int taskid1 = Integer.parseInt((String)projectDetailDic.get("taskid"));
                                projectDetail.subTasksForTaskId(Integer.parseInt((String)projectDetailDic.get("taskid")));
                                ArrayList temparray = new ArrayList(projectDetail.subTaskArray);
                                Collections.sort(temparray, new Comparator<HashMap>() {
                                    @Override
                                    public int compare(HashMap lhs, HashMap rhs) {
                                        return ((Integer)lhs.get("intTaskid")).compareTo((Integer)rhs.get("intTaskid"));
                                    }
                                });

                                if(temparray.isEmpty()){
                                    minusCount++;
                                    try{
                                        deleteTaskWithTaskId(taskid1, taskid1);
                                    }catch (Exception e){

                                    }
                                }
                                else{
                                    try{
                                        int fromArrayIndexPath = Integer.parseInt((String)projectDetailDic.get("taskid"));
                                        int toArrayIndexPath = Integer.parseInt((String)((HashMap)temparray.get(temparray.size()-1)).get("taskid"));
                                        // The offset grows by the block length. For example,
                                        // deleting summary 4 through subtask 7 adds 4, so a later
                                        // selected index 9 is used as 5.
                                        minusCount = minusCount+(toArrayIndexPath-fromArrayIndexPath)+1;

                                        deleteTaskWithTaskId(fromArrayIndexPath, toArrayIndexPath);
                                    }catch(Exception e){

                                    }

                                }

                            }else {
                                // A summary task with task id 0 clears every in-memory task
                                // structure instead of deleting rows.
                                projectDetails.clear();
                                projectDetail.projectDetailsDic.clear();
                                projectDetail.subTaskDictionary.clear();
                                projectDetail.parentTaskIdDic.clear();
                                projectDetail.taskResourcesDic.clear();
                                projectDetail.closeButtonDic.clear();
                            }

                        }else{

                            // Plain tasks remove exactly one row, so the offset grows by 1.
                            if(projectDetailDic != null){
                                minusCount++;
                                try{
                                    int taskDlt=Integer.parseInt((String)projectDetailDic.get("taskid"));
                                    deleteTaskWithTaskId(taskDlt,taskDlt);
                                }catch (Exception ex){}

                            }
                        }

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Unlike MultipleTaskScheduleAsyncTask, this replaces prd without first dismissing a
            // dialog that may still be showing.
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(getResources().getString(R.string.deleteWait));
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
        }
    }

    /*
     * Indents or outdents selected task rows of a project on a background thread, then reschedules
     * every task whose links changed. The nested AsyncTask takes a direction followed by row positions
     * into projectDetails. It drops rows already covered by a selected summary task and expands any
     * collapsed summary row that becomes a parent. It then rewrites level, parentid and wbs for the
     * task and its subtasks, or rolls the move back on a predecessor conflict. Finally it runs
     * ScheduleTasks and CriticalPathValidation, and onPostExecute clears the selection state and
     * redraws from projectDetailsCopy.
     */
    /**
     * Activity holding the task table state that the nested indent/outdent task reads and mutates; the
     * listener interfaces it implements are served by members outside this class body.
     */


    /**
     * Parameters are the direction (1 indents, -1 outdents, since it is added to each level)
     * followed by one or more row positions; doInBackground returns 5 after a predecessor
     * rollback, 1 when a row has no usable previous task, else 0.
     */
    public class IndentOrOutedentTaskAsyncTaskMultiple extends AsyncTask<Integer,Void,Integer>
    {
        /**
         * Starts as the raw positions, then is rebuilt from idstoSelect after descendant rows are
         * pruned.
         */
        Integer [] selectedIndexPathArray;
        /**
         * onPreExecute shows the indent message only when this is 1, otherwise the outdent
         * message; doInBackground works from its own local copy of the direction.
         */
        int inddentOutdnt;

        public IndentOrOutedentTaskAsyncTaskMultiple(int _inddentOutdnt) {
            inddentOutdnt = _inddentOutdnt;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Stays 0 unless a rollback sets it to 5; the early returns below bypass it and yield
            // 1.
            int returnValueAsyncTask = 0;
            try
            {
                int inddentOutdnt = params[0];
                params[1].intValue();
                // Everything after params[0] is a row position, so n parameters give n-1
                // positions.
                selectedIndexPathArray  = new Integer[params.length-1];
                for(int i = 1; i<params.length;i++)
                {
                    selectedIndexPathArray[i-1] = params[i];
                }
                // Copied into an ArrayList because Arrays.asList is fixed-size and the pruning
                // below removes entries through an iterator.
                ArrayList idstoSelect = new ArrayList<Integer>(Arrays.asList(selectedIndexPathArray));
                for(int i=0;i<selectedIndexPathArray.length; i++)
                {
                    int sender = selectedIndexPathArray[i];
                    HashMap task =  projectDetail.getTaskDetails(sender);
                    //if a selected summary task's subtasks are also selected, drop the subtasks from the selection
                    if(task != null && (int) task.get("summarytask") != 0
                            && Integer.parseInt((String) task.get("taskid")) !=0)
                    {
                        projectDetail.subTasksForTaskId(Integer.parseInt((String) task.get("taskid")));
                        ArrayList subTaskArray = new ArrayList<HashMap>(projectDetail.subTaskArray);
                        // Ascending intTaskid order puts the highest subtask id last, which the
                        // max bound below relies on.
                        Collections.sort(subTaskArray,new Comparator<HashMap>() {
                            @Override
                            public int compare(HashMap one, HashMap two) {
                                return ((Integer) one.get("intTaskid")).compareTo((Integer) two.get("intTaskid"));
                            }
                        });
                        if(!subTaskArray.isEmpty())
                        {
                            // Ids in (min, max] are treated as the summary's descendants; for
                            // example, summary 4 with subtasks 5 to 7 and selection [4, 6, 9]
                            // leaves [4, 9], so moving the summary moves its children exactly
                            // once.
                            int min = Integer.parseInt((String) task.get("taskid"));
                            int max = Integer.parseInt((String) ((HashMap)subTaskArray.get(subTaskArray.size()-1)).get("taskid"));
                            ListIterator<Integer> iter = idstoSelect.listIterator();
                            while (iter.hasNext()) {
                                Integer no = iter.next();
                                if (min < no && no <= max) {
                                    iter.remove();
                                }
                            }
                        }
                    }
                }
                // The pruned list is copied back into an array in its original order for the
                // per-row loop.
                selectedIndexPathArray = new Integer[idstoSelect.size()];
                int k =0;
                Iterator itr1 = idstoSelect.iterator();
                while(itr1.hasNext())
                {
                    selectedIndexPathArray[k] = (Integer) itr1.next();
                    k++;
                }
                for(int m =0; m<selectedIndexPathArray.length;m++) {
                    int selectedIndexPath = selectedIndexPathArray[m];
                    HashMap task = (HashMap) projectDetails.get(selectedIndexPath);
                    // A row whose taskid is "0" is never indented or outdented.
                    if(!((String) task.get("taskid")).equalsIgnoreCase("0")) {
                        //expand the summary task if the task is indented
                        HashMap prevTask_CloseButton;
                        // Only an indent below row 1 can make the row above the new parent, so
                        // only then is that row checked for being a collapsed summary.
                        if (inddentOutdnt == 1 && selectedIndexPath > 1) {
                            prevTask_CloseButton = (HashMap) projectDetails.get(selectedIndexPath - 1);
                            //only open parent if the parent is a summary task and it is closed
                            if ((int) prevTask_CloseButton.get("summarytask") != 0) {
                                if (closeButtonDic.containsKey(prevTask_CloseButton.get("taskid"))) {
                                    if ((Integer) closeButtonDic.get((String) prevTask_CloseButton.get("taskid")) == 0) {
                                        HashMap taskDetails_Index = prevTask_CloseButton;
                                        int parentId = Integer.parseInt((String) taskDetails_Index.get("taskid"));
                                        // The loop stops at the first row whose id equals
                                        // parentId, so indexForExpand holds that row's position
                                        // when expand runs.
                                        indexForExpand = 0;
                                        Iterator itr = projectDetails.iterator();
                                        while (itr.hasNext()) {
                                            HashMap temp = (HashMap) itr.next();
                                            if (Integer.parseInt((String) temp.get("taskid")) == parentId) {
                                                break;
                                            }
                                            indexForExpand++;
                                        }
                                        expand(Integer.parseInt((String) taskDetails_Index.get("taskid")));
                                        closeButtonDic.put((String) taskDetails_Index.get("taskid"), 1);
                                    }
                                }
                            }
                        }

                        // The previous task is found by id minus one, not by row position, and is
                        // dereferenced below without a null check.
                        HashMap prevTask = projectDetail.getTaskDetails(Integer.parseInt((String) task.get("taskid")) - 1);
                        //to check if the sender is first task of the project
                        if (Integer.parseInt((String) prevTask.get("taskid")) != 0) {
                            if ((int) prevTask.get("isnull") == 0) {
                            } else {
                                return 1;
                            }
                        } else {
                            return 1;
                        }
                        // Runs for both directions so a collapsed previous summary is opened
                        // before levels and parents change.
                        if ((int) prevTask.get("summarytask") != 0) {
                            //expand the parent task if it is closed
                            if (closeButtonDic.containsKey(prevTask.get("taskid"))) {
                                if ((Integer) closeButtonDic.get((String) prevTask.get("taskid")) == 0) {
                                    //open the parent task
                                    int parentId = Integer.parseInt((String) prevTask.get("taskid"));
                                    indexForExpand = 0;
                                    Iterator itr = projectDetails.iterator();
                                    while (itr.hasNext()) {
                                        HashMap temp = (HashMap) itr.next();
                                        if (Integer.parseInt((String) temp.get("taskid")) == parentId) {
                                            break;
                                        }
                                        indexForExpand++;
                                    }
                                    expand(Integer.parseInt((String) prevTask.get("taskid")));
                                    closeButtonDic.put((String) prevTask.get("taskid"), 1);

                                }
                            }
                        }

                        // -1 means no previous task, which makes the level rule below accept any
                        // new level of 1 or more.
                        int prevTaskLevel = -1;
                        int taskLevel = -1;
                        int taskParentId = 0;
                        boolean taskIsSummary = false;
                        if (prevTask != null && Integer.parseInt((String) prevTask.get("taskid")) != 0) {
                            prevTaskLevel = (int) prevTask.get("level");
                        }
                        showLog("prevTaskLevel ==> " + prevTaskLevel);


                        if (task != null) {
                            taskLevel = (int) task.get("level");
                            if ((int) task.get("summarytask") == 1) {
                                taskIsSummary = true;
                            } else {
                                taskIsSummary = false;
                            }

                            taskParentId = (int) task.get("parentid");

                            showLog("task Level ==>" + taskLevel + " task is summary ==>" + taskIsSummary
                                    + " taskParentID " + taskParentId);

                        }

                        // The new level must be at least 1 and at most one deeper than the
                        // previous task; for example, with prevTaskLevel 2, indenting level 2 to 3
                        // passes, but indenting level 3 to 4 fails because 4 - 2 = 2.
                        if (taskLevel + inddentOutdnt >= 1 && taskLevel + inddentOutdnt - prevTaskLevel <= 1) {
                            boolean shouldProceedForAutoScheduling = true; // auto scheduling should ONLY be performed when shouldProceedForAutoScheduling is TRUE
                            // Task ids are held as strings here and parsed again when each is
                            // rescheduled at the end.
                            ArrayList taskstoSchedule = new ArrayList();
                            taskstoSchedule.add(task.get("taskid"));
                            taskstoSchedule.add(prevTask.get("taskid"));
                            // Records the old parentid of each subtask an outdented task adopts,
                            // so a rollback can put it back.
                            HashMap tempPreviousParentsDic = new HashMap();
                            showLog("if condition satisfied >>>>>");
                            // The level changes first; every later rollback subtracts the same
                            // direction to undo it.
                            task.put("level", (int) task.get("level") + inddentOutdnt);
                            // Snapshot of the task's own subtasks, taken before subTaskArray is
                            // overwritten by the outdent query.
                            projectDetail.subTasksForTaskId(Integer.parseInt((String) task.get("taskid")));
                            ArrayList tempSubTasksArray = new ArrayList();
                            tempSubTasksArray.addAll(projectDetail.subTaskArray);
                            // On outdent, subTaskArray becomes the old parent's children, and the
                            // parent is recomputed from the already-lowered level.
                            if (inddentOutdnt == -1) {
                                projectDetail.subTasksForTaskId(taskParentId);
                                task.put("parentid",parentTaskIdForTask(Integer.parseInt((String)task.get("taskid"))));
                            } else {
                                // On indent, subTaskArray is reset to the task's own subtasks, and
                                // the previous task becomes the parent.
                                projectDetail.subTaskArray.clear();
                                projectDetail.subTaskArray.addAll(tempSubTasksArray);
                                task.put("parentid", Integer.parseInt((String) prevTask.get("taskid")));
                            }
                            showLog("New Parentid ==>" + task.get("parentid") + " new level ==>" + task.get("level") );
                            Iterator itr = projectDetail.subTaskArray.iterator();
                            while (itr.hasNext()) {
                                HashMap subtask = (HashMap) itr.next();
                                showLog("subtask id is "+subtask.get("taskid"));
                                // Indenting a summary drags all its subtasks one level deeper; a
                                // plain task has none to move.
                                if (inddentOutdnt == 1 && taskIsSummary) {
                                        subtask.put("level", (int) subtask.get("level") + inddentOutdnt);
                                }
                                // On outdent, only rows after the task (by id) under the old
                                // parent are affected: the task's own subtasks rise a level, and
                                // any row left exactly one level below the task is adopted as its
                                // child.
                                if(inddentOutdnt == -1 && Integer.parseInt((String) subtask.get("taskid")) > Integer.parseInt((String)task.get("taskid")))
                                {
                                    if(tempSubTasksArray.contains(subtask) )
                                    {
                                        subtask.put("level", (int) subtask.get("level") + inddentOutdnt);
                                    }
                                    if(((Integer)subtask.get("level") - (Integer)task.get("level") == 1 ) )
                                    {
                                        tempPreviousParentsDic.put(subtask.get("taskid"),subtask.get("parentid"));
                                        subtask.put("parentid",Integer.parseInt((String)task.get("taskid")));
                                    }
                                    // Predecessor links between the task and an adopted row are
                                    // removed in both directions; ids are queued for rescheduling
                                    // only when removePredecessorWithId returns true.
                                    if(removePredecessorWithId((String) subtask.get("taskid"),task) && !taskstoSchedule.contains(task.get("taskid")))
                                    {
                                        taskstoSchedule.add(task.get("taskid"));
                                    }
                                    if(removePredecessorWithId((String) task.get("taskid"),subtask) && !taskstoSchedule.contains(subtask.get("taskid")))
                                    {
                                        taskstoSchedule.add(subtask.get("taskid"));
                                    }
                                }


                                // wbs is rebuilt as "1" repeated once per level and joined by
                                // dots, so level 3 gives "1.1.1" and level 0 gives "".
                                subtask.put("wbs", "");
                                String wbs = "";
                                for (int i = 0; i < (int) subtask.get("level"); i++) {

                                    if (i == (int) subtask.get("level") - 1) {
                                        wbs = wbs + "1";
                                    } else {
                                        wbs = wbs + "1" + ".";
                                    }
                                }
                                subtask.put("wbs", wbs);
                            }

                            // The scan for a new parent normally starts just below the task's id;
                            // after outdent adoptions it starts at the task itself, so the task's
                            // own predecessors are checked first.
                            int taskIdToCheck = Integer.parseInt((String) task.get("taskid")) - 1;
                            if(inddentOutdnt == -1 && tempPreviousParentsDic.size() != 0)
                            {
                                taskIdToCheck = Integer.parseInt((String) task.get("taskid"));
                            }
                            showLog("taskid ToCheck " + (taskIdToCheck));
                            // Walks ids downward to 0 and stops at the first task exactly one
                            // level above the task's new level.
                            for (int i = taskIdToCheck; i >= 0; i--) {
                                HashMap taski = projectDetail.getTaskDetails(i);
                                int lvl = 0;
                                if (taski != null) {

                                    if (taski != null && taski.get("level") != null) {
                                        lvl = (int) taski.get("level");
                                    }
                                    showLog(i + "-- taski id " + taski.get("taskid") + " level " + lvl);
                                    int levelDiff = (int) task.get("level") - lvl;
                                    // When taski is the task itself, only the predecessor check
                                    // applies; if it passes, nothing is assigned and the scan
                                    // continues to lower ids.
                                    if (taski != null && (inddentOutdnt == 1 && levelDiff == 1 || levelDiff == 1 || task.equals(taski))) {
                                        boolean canProceed = true;
                                        if (taski.get("predecessors") != null) {
                                            // predecessoruid and predecessortype are parallel
                                            // comma lists; empty entries are dropped, so "3,7,"
                                            // with "0,1," gives [3, 7] and [0, 1], and j indexes
                                            // both lists.
                                            ArrayList predsArray = new ArrayList<String>(Arrays.asList(((String) ((HashMap) taski.get("predecessors")).get("predecessoruid")).split(",")));
                                            predsArray.removeAll(Collections.singleton(""));
                                            ArrayList typesArray = new ArrayList<String>(Arrays.asList(((String) ((HashMap) taski.get("predecessors")).get("predecessortype")).split(",")));
                                            typesArray.removeAll(Collections.singleton(""));
                                            for (int j = 0; j < typesArray.size(); j++) {
                                                int type = Integer.parseInt((String) typesArray.get(j));
                                                // A type 0 or 2 link to any task other than the
                                                // moving one cancels the move; the level is restored
                                                // here, and the rest is rolled back below.
                                                if (type == 0 || type == 2) {
                                                    if (!((String) predsArray.get(j)).equalsIgnoreCase((String) task.get("taskid"))) {
                                                        task.put("level", (int) task.get("level") - inddentOutdnt);
                                                        canProceed = false;
                                                    }
                                                }
                                            }
                                        }
                                        showLog("can proceed " + canProceed);
                                        if (!canProceed) {
                                            // Rollback restores the original parent and undoes the
                                            // subtask level shifts and adoptions, then leaves the
                                            // scan with code 5 and no scheduling.
                                            task.put("parentid", taskParentId);

                                            // For indent every entry is shifted back; for outdent
                                            // only the task's own subtasks are, since only those
                                            // were shifted.
                                            itr = projectDetail.subTaskArray.iterator();
                                            while (itr.hasNext()) {
                                                HashMap subtask = (HashMap) itr.next();
                                                if ((inddentOutdnt == 1) ||  tempSubTasksArray.contains(subtask)) {
                                                    subtask.put("level", (int) subtask.get("level") - inddentOutdnt);
                                                    subtask.put("wbs", "");
                                                    String wbs = "";
                                                    for (int j = 0; j < (int) subtask.get("level"); j++) {

                                                        if (j == (int) subtask.get("level") - 1) {
                                                            wbs = wbs + "1";
                                                        } else {
                                                            wbs = wbs + "1" + ".";
                                                        }
                                                    }
                                                    subtask.put("wbs", wbs);
                                                }
                                                if(inddentOutdnt == -1 && tempPreviousParentsDic.get(subtask.get("taskid")) != null)
                                                {
                                                    subtask.put("parentid",tempPreviousParentsDic.get(subtask.get("taskid")));

                                                }

                                            }
                                            returnValueAsyncTask = 5;
                                            shouldProceedForAutoScheduling = false;
                                            taskstoSchedule.clear();
                                            break;
                                        } else {
                                            // The found task becomes the parent; links between
                                            // parent and child are removed both ways, and both are
                                            // queued so their dates are recomputed.
                                            if (!taski.equals(task)) {
                                                task.put("parentid", Integer.parseInt((String) taski.get("taskid")));
                                                if(!taskstoSchedule.contains(task.get("taskid")))
                                                {
                                                    taskstoSchedule.add(task.get("taskid"));
                                                }
                                                showLog("before remove Pred taski " + taski.get("taskid"));
                                                removePredecessorWithId((String) taski.get("taskid"), task);
                                                showLog("before remove Pred task " + task.get("taskid"));
                                                removePredecessorWithId((String) task.get("taskid"), taski);
                                                if(!taskstoSchedule.contains(taski.get("taskid")))
                                                {
                                                    taskstoSchedule.add(taski.get("taskid"));
                                                }
                                                task.put("wbs", "");
                                                String wbs = "";
                                                // The task's wbs is rebuilt from its final level,
                                                // using the same dotted pattern as its subtasks.
                                                for (int j = 0; j < (int) task.get("level"); j++) {

                                                    if (j == (int) task.get("level") - 1) {
                                                        wbs = wbs + "1";
                                                    } else {
                                                        wbs = wbs + "1" + ".";
                                                    }
                                                }
                                                task.put("wbs", wbs);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // After an indent, links between the new parent and each of the task's
                            // subtasks are removed, since the parent now contains them.
                            if (inddentOutdnt == 1) {
                                HashMap taskParent = projectDetail.getTaskDetails((int) task.get("parentid"));
                                itr = projectDetail.subTaskArray.iterator();
                                while (itr.hasNext()) {
                                    HashMap subtask = (HashMap) itr.next();
                                    if(removePredecessorWithId((String) subtask.get("taskid"),taskParent) && !taskstoSchedule.contains(taskParent.get("taskid")))
                                    {
                                        taskstoSchedule.add(taskParent.get("taskid"));
                                    }
                                    if(removePredecessorWithId((String) taskParent.get("taskid"),subtask)  && !taskstoSchedule.contains(subtask.get("taskid")))
                                    {
                                        taskstoSchedule.add(subtask.get("taskid"));
                                    }
                                }
                            }
                            // These temporaries belong to one selected row and must be empty
                            // before the next row is processed.
                            tempPreviousParentsDic.clear();
                            tempSubTasksArray.clear();
                            if (shouldProceedForAutoScheduling)
                            {
                                // If the old parent has no children left after the move, it is
                                // turned back into a plain task and dropped from closeButtonDic.
                                resetSubTaskDictionary();
                                projectDetail.subTasksForTaskId(taskParentId);
                                if (projectDetail.subTaskArray.size() == 0) {
                                    HashMap parentTask = projectDetail.getTaskDetails(taskParentId);
                                    parentTask.put("summarytask", 0);
                                    closeButtonDic.remove(parentTask.get("taskid"));
                                }
                            }

                            //scheduling all the modified tasks
                            if(shouldProceedForAutoScheduling)
                            {
                                // The moved task is scheduled first, and then the previous task;
                                // the AutoScheduled key is removed before scheduling the tasks
                                // that depend on each one.
                                ScheduleTasks scheduleRef = new ScheduleTasks();
                                scheduleRef.initWithTaskDetails(task, ProjectDetails.this);
                                scheduleRef.shouldcheckForParentTasksDates = true;
                                scheduleRef.scheduleTaskForAutoScheduling(task);
                                task.remove("AutoScheduled");
                                scheduleRef.scheduleOtherTasksWithTask(task);
                                scheduleRef.scheduleAllPendingTasks();
                                //scheduler for prevTask
                                if (prevTask != null) {
                                    scheduleRef.shouldcheckForParentTasksDates = true;
                                    scheduleRef.scheduleTaskForAutoScheduling(prevTask);
                                    prevTask.remove("AutoScheduled");
                                    scheduleRef.scheduleOtherTasksWithTask(prevTask);
                                    scheduleRef.scheduleAllPendingTasks();
                                }

                                scheduleRef.checkForAllParentTasksModified();
                            }
                            if(taskstoSchedule.size() != 0 && shouldProceedForAutoScheduling) {
                                // Each queued id reuses one scheduler with taskDetails swapped to
                                // that task; the task and previous task are queued too, so they
                                // are scheduled a second time here.
                                ScheduleTasks scheduleRef = new ScheduleTasks();
                                scheduleRef.initWithTaskDetails(task, ProjectDetails.this);
                                itr = taskstoSchedule.iterator();
                                while(itr.hasNext())
                                {
                                    String taskid = (String)itr.next();
                                    HashMap taskref = projectDetail.getTaskDetails(Integer.parseInt(taskid));
                                    scheduleRef.taskDetails = taskref;
                                    scheduleRef.scheduleTaskForAutoScheduling(taskref);
                                    taskref.remove("AutoScheduled");
                                    scheduleRef.scheduleOtherTasksWithTask(taskref);
                                    scheduleRef.scheduleAllPendingTasks();
                                }
                                scheduleRef.checkForAllParentTasksModified();
                            }
                            taskstoSchedule.clear();
                            //checking for dependencies
                            CriticalPathValidation criticalValidations = new CriticalPathValidation(ProjectDetails.this);
                            criticalValidations.initWithTaskDetails(null);
                            criticalValidations.checkForCriticalDependenciesWithTaskDetails();
                            criticalValidations.checkAllSummaryTasksValidations();


                        }
                    }
                }
            }
            catch (Exception exception)
            {
                // Any runtime failure, such as a bad taskid string, a wrong map value type or a
                // missing task, ends the whole batch; it is reported and the value set so far is
                // returned.
                googleanalyticsexceptions(exception);
                exception.printStackTrace();
            }

            return returnValueAsyncTask;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
                // Only code 5 shows the conflict message, in both a snackbar and an alert; codes 0
                // and 1 both reach setSaveStatus(true).
                if(result != null && result == 5)
                {
                    Snackbar.make(coordinatorLayout, getString(R.string.predError5), Snackbar.LENGTH_LONG).show();
                    showAlert(getString(R.string.predError5));
                }
                else
                {
                    setSaveStatus(true);
                }

            // Runs on the UI thread after every outcome, so selection state is always cleared and
            // the table is always redrawn.
            selectedIdMap.clear();
            selectIdListForNewOp.clear();
            selectedIdSummaryStatus.clear();
            hideBottomPanel();
            update_UI(projectDetailsCopy, false);
            indentPrd.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread before doInBackground starts; the message depends on the
            // direction field.
            indentPrd = new ProgressDialog(ProjectDetails.this);
            if(inddentOutdnt == 1) {
                indentPrd.setMessage(getResources()
                        .getString(R.string.plsWaitIndent));
            }
            else
            {
                indentPrd.setMessage(getResources()
                        .getString(R.string.plsWaitOutdent));
            }
            indentPrd.setIndeterminate(false);
            // Cancelling only dismisses the dialog, because nothing here cancels the AsyncTask, so
            // the work still runs to completion.
            indentPrd.setCancelable(true);
            indentPrd.show();

        }
    }

    /*
     * Deletes a contiguous range of tasks and validates a newly added task on a project Gantt screen.
     * Each operation is an AsyncTask that shows a progress dialog in onPreExecute, changes the shared
     * task collections in doInBackground, then redraws in onPostExecute. Both work on the same
     * activity state: the projectDetails list, the projectDetail store's dictionaries keyed by task id
     * strings, closeButtonDic, taskResourcesDic, addCellIndexPath and editPosition. After a deletion,
     * the ids, parents and predecessor links of later tasks are shifted down to close the gap, and
     * affected tasks are rescheduled with ScheduleTasks. Validation runs the scheduler and then
     * CriticalPathValidation on one task's map.
     */

    /**
     * Removes every task whose id lies in an inclusive range and renumbers the rest; execute it
     * with two Integer values, the first id and the last id of the range.
     */
    public class DeleteTaskWithTaskIdAsyncTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {

            // After deletion and rescheduling, the start and end dates of task 0 are read again;
            // parsing and formatting again with the same formatter turns them into the formatter's
            // pattern before they are cached.
            if (projectDetail.getTaskDetails(0) != null) {
                try {
                    Date date = formatter.parse((String) projectDetail.getTaskDetails(0).get("startdate"));
                    actualProjectStartFromDB = formatter.format(date);
                    date = formatter.parse((String) projectDetail.getTaskDetails(0).get("enddate"));
                    projctEndDateFromMain = formatter.format(date);
                }
                catch (Exception e) {
                    googleanalyticsexceptions(e);
                    e.printStackTrace();
                }
            }

            // Runs even if doInBackground caught an exception, so the screen is always redrawn
            // from projectDetailsCopy.
            setSaveStatus(true);
            update_UI(projectDetailsCopy, true);
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // params[0] is the first deleted id and params[1] the last, so the range holds
            // maxTaskId - taskId + 1 tasks.
            int taskId = params[0].intValue();
            int maxTaskId = params[1].intValue();

            try {
                // Taken before anything is removed, so the later renumbering loop from 0 to count
                // still reaches the highest id that existed.
                int count = projectDetail.projectDetailsDic.size();
                String wbsSearchString = "";
                int wbsChangeLocation = -1;
                
                ArrayList taskstoSchedule = new ArrayList();
                
                HashMap task = projectDetail.getTaskDetails(taskId);
                
                // Losing a child can change the parent, so the parent id is queued for
                // rescheduling.
                if (task != null && task.get("parentid") != null) {
                    showLog("task to schedule " + task.get("parentid"));
                    taskstoSchedule.add(task.get("parentid"));
                }
                
                // Falls back to the list row at addCellIndexPath when the store has no task with
                // this id; -1 means there is no such row.
                if (task == null && addCellIndexPath != -1) {
                    task = (HashMap) projectDetails.get(addCellIndexPath);
                }
                
                if (task != null) {
                    String wbs = (String) task.get("wbs");
                    
                    String[] arr = wbs.split("\\.");
                    
                    ArrayList wbsComponents = new ArrayList(Arrays.asList(arr));

                    // A top-level WBS such as "3" has one component, so the empty search string
                    // matches every task and change location 0 points at the first component.
                    if(wbsComponents.size()==1)
                    {
                        wbsSearchString="";
                        wbsChangeLocation=0;
                    }
                    else if (wbsComponents.size() != 0) {
                        //Remove all empty path components.
                        wbsComponents.removeAll(Collections.singleton(""));
                        //Just Remove last component
                        wbsComponents.remove(wbsComponents.size() -1);

                        // Counts the parent's components, so it is the index of the deleted task's
                        // own component; for "2.3.1", [2,3,1] becomes [2,3] and the location is 2.
                        wbsChangeLocation=wbsComponents.size();

                        String wbsString="";
                        int j = 0;
                        while(j < wbsComponents.size())
                        {
                            if (j == wbsComponents.size() -1)
                            {
                                wbsString += wbsComponents.get(j);
                            }
                            else
                            {
                                wbsString += "." + wbsComponents.get(j);
                            }
                            j++;
                        }
                        wbsSearchString= wbsString;
                    }
                    wbsComponents.clear();
                }

                // Inclusive range: every id from taskId through maxTaskId is removed from the list
                // and from the four store dictionaries keyed by the id string, and its parent's
                // summarytask flag is reset to 0.
                for (int i = taskId; i <= maxTaskId; i++)
                {
                    HashMap taski = projectDetail.getTaskDetails(i);
                    if (taski != null)
                    {
                        HashMap parentTask = projectDetail.getTaskDetails((Integer) taski.get("parentid"));
                        if (parentTask != null)
                            parentTask.put("summarytask", 0);
                        projectDetails.remove(taski);

                        projectDetail.projectDetailsDic.remove(String.valueOf(i));
                        projectDetail.parentTaskIdDic.remove(String.valueOf(i));
                        projectDetail.taskResourcesDic.remove(String.valueOf(i));
                        projectDetail.closeButtonDic.remove(String.valueOf(i));
                    }
                }

                // Shift ids, WBS codes, parents and predecessors of the tasks after the deleted range.
                for (int i = 0; i <= count; i++)
                {
                    task = projectDetail.getTaskDetails(i);
                    if (task != null)
                    {
                        // Only tasks after the first deleted id are renumbered; deleting 5..7
                        // shifts by 3, so task 9 becomes task 6.
                        if (Integer.parseInt((String) task.get("taskid")) > taskId)
                        {
                            int taskid = Integer.parseInt((String) task.get("taskid"));

                            task.put("taskid", String.valueOf(Integer.parseInt((String) task.get("taskid")) - (maxTaskId - taskId + 1)));
                            // The expanded state is moved from key i to the new id so it stays
                            // attached to the same task.
                            if (projectDetail.closeButtonDic.get(String.valueOf(i)) != null) {
                                int expanded = (int) closeButtonDic.get(String.valueOf(i));
                                closeButtonDic.put((String) task.get("taskid"), expanded);
                                showLog(i + "th closeButtonDic added for " + task.get("taskid"));
                            }
                            closeButtonDic.remove(String.valueOf(i));
                            // uid and intTaskid are kept equal to the new taskid in string and int
                            // form.
                            task.put("uid", task.get("taskid"));
                            task.put("intTaskid", Integer.parseInt((String) task.get("taskid")));

                            // WBS is rebuilt only for tasks with isnull 0 whose WBS starts with
                            // the search string; an empty search string selects all of them.
                            if ((Integer) task.get("isnull") == 0 && (wbsSearchString.length() == 0 || ((String) task.get("wbs")).startsWith(wbsSearchString)))
                            {
                                ArrayList wbsComponents = new ArrayList(Arrays.asList(((String) task.get("wbs")).split("\\.")));
                                // Empty components from stray dots are dropped, so the rebuilt WBS
                                // never holds doubled dots.
                                wbsComponents.removeAll(Collections.singleton(""));

                                //Only when wbsChangeLocation lies within the wbs components.
                                if(wbsChangeLocation < wbsComponents.size())
                                {
                                    String str=(String) wbsComponents.get(wbsChangeLocation);

                                    wbsComponents.remove(wbsChangeLocation);
                                    wbsComponents.add(wbsChangeLocation,str);


                                }

                                // Joins the components with dots, with no dot before the first;
                                // ["4","2"] gives "4.2".
                                String wbsString="";
                                int j = 0;
                                while(j < wbsComponents.size())
                                {
                                    if (j == 0)
                                    {
                                        wbsString += wbsComponents.get(j);
                                    }
                                    else
                                    {
                                        wbsString += "." + wbsComponents.get(j);
                                    }
                                    j++;
                                }
                                task.put("wbs", wbsString);
                                wbsComponents.clear();
                            }

                            // The task is re-keyed under its new id; the loop walks i upward while
                            // every move goes to a lower key, by exactly the range size.
                            projectDetail.projectDetailsDic.remove(String.valueOf(taskid));
                            projectDetail.projectDetailsDic.put(task.get("taskid"), task);
                            // Assigned resources follow the task to its new id, and the old key is
                            // removed.
                            if (projectDetail.taskResourcesDic.get(String.valueOf(taskid)) != null) {
                                projectDetail.taskResourcesDic.put(task.get("taskid"), taskResourcesDic.get(String.valueOf(taskid)));
                                taskResourcesDic.remove(String.valueOf(taskid));
                            }
                        }
                        // Parent ids above the deleted range shift down by the same amount as task
                        // ids; parents below the range keep their value.
                        if ((Integer) task.get("isnull") == 0 && (Integer) task.get("parentid") > maxTaskId)
                        {
                            task.put("parentid", (Integer) task.get("parentid") - (maxTaskId - taskId + 1));
                        }
                        // Written for every remaining task, renumbered or not, so the parent map
                        // matches the current ids.
                        projectDetail.parentTaskIdDic.put(task.get("taskid"), task.get("parentid"));

                        // Predecessor links are three comma lists read by the same index:
                        // predecessoruid, predecessortype and linklag.
                        HashMap preds = (HashMap) task.get("predecessors");
                        if (preds != null)
                        {
                            if (preds.get("predecessoruid") != null)
                            {
                                ArrayList predIdArray = new ArrayList(Arrays.asList(((String) preds.get("predecessoruid")).split(",")));
                                predIdArray.removeAll(Collections.singleton(""));

                                // All three lists are cleared here and rebuilt below from the
                                // surviving links only.
                                preds.put("predecessoruid", "");

                                ArrayList typeArray = new ArrayList(Arrays.asList(((String) preds.get("predecessortype")).split(",")));
                                typeArray.removeAll(Collections.singleton(""));
                                preds.put("predecessortype", "");

                                ArrayList lagArray = new ArrayList(Arrays.asList(((String) preds.get("linklag")).split(",")));
                                lagArray.removeAll(Collections.singleton(""));
                                preds.put("linklag", "");

                                for (int j = 0; j < predIdArray.size(); j++)
                                {
                                    int predecessor = Integer.parseInt(((String)predIdArray.get(j)).trim());
                                    // A link to a deleted task is dropped, and the dependent task
                                    // is queued because its constraint has changed.
                                    if (predecessor >= taskId && predecessor <= maxTaskId)
                                    {
                                        showLog("task to schedule " + task.get("taskid"));
                                        taskstoSchedule.add(Integer.parseInt((String) task.get("taskid")));
                                    }
                                    else
                                    {
                                        // Surviving links are shifted like task ids; with 5..7
                                        // deleted, "3,8" becomes "3,5", and the type and lag at
                                        // each index are kept in step.
                                        if (predecessor > maxTaskId)
                                        {
                                            predecessor -= (maxTaskId - taskId + 1);
                                        }
                                        if (j == 0)
                                        {
                                            preds.put("predecessoruid", String.valueOf(predecessor));
                                            preds.put("predecessortype", typeArray.get(j));
                                            preds.put("linklag", lagArray.get(j));
                                        }
                                        else
                                        {
                                            preds.put("predecessoruid", (String)preds.get("predecessoruid") + ","+predecessor);
                                            preds.put("predecessortype", (String)preds.get("predecessortype") + "," + typeArray.get(j));
                                            preds.put("linklag", (String)preds.get("linklag") + "," + lagArray.get(j));
                                        }
                                    }
                                }

                                // When every link pointed into the deleted range, the whole
                                // predecessors entry is removed.
                                if (((String) preds.get("predecessoruid")).length() == 0)
                                {
                                    task.remove("predecessors");
                                }
                            }
                        }
                    }
                }

                // Runs after all ids, parents and links are final, so the subtask and successor
                // data are rebuilt from the renumbered tasks.
                resetSubTaskDictionary();
                ganttView.updateSuccessorValues();
                if (taskstoSchedule.size() != 0)
                {
                    // A single scheduler handles every queued id in turn; each task is looked up
                    // again by id before it is scheduled, and parent tasks are checked once at the
                    // end.
                    ScheduleTasks scheduleRef = new ScheduleTasks();
                    scheduleRef.initWithTaskDetails(null, ProjectDetails.this);
                    for (Iterator itr = taskstoSchedule.iterator(); itr.hasNext();) {

                        int taskid = (int) itr.next();
                        showLog("task id to schedule " + taskid);
                        task = projectDetail.getTaskDetails(taskid);
                        showLog("task name " + task.get("taskname ***********************"));
                        scheduleRef.taskDetails = task;
                        scheduleRef.scheduleTaskForAutoScheduling(task);
                        scheduleRef.scheduleOtherTasksWithTask(task);
                        scheduleRef.scheduleAllPendingTasks();
                    }
                    scheduleRef.checkForAllParentTasksModified();

                }
                taskstoSchedule.clear();
            }
            catch(Exception exception){
                googleanalyticsexceptions((Exception) exception);
                exception.printStackTrace();
            }
            return null;
        }

        /**
         * The dialog can be cancelled by the user.
         */
        protected void onPreExecute() {
            prd = new ProgressDialog(ProjectDetails.this
            );
            prd.setMessage(getResources().getString(R.string.deleteWait));
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
        }
    }

    /**
     * Reschedules and validates one task after a cell is added or edited; params[0] must be that
     * task's HashMap.
     */
    public class validateNewCellAsyncTask extends AsyncTask<Object, Void, Void> {

        int indextoftasktomove=0;

        protected Void doInBackground(Object... params)
        {
            HashMap projectDetailDic= (HashMap) params[0];

            // Captured before the reset below, so onPostExecute can still scroll to the row that
            // was added.
            indextoftasktomove=addCellIndexPath;

            // Clearing addCellIndexPath and editPosition ends the add or edit, so later code does
            // not treat the row as still pending.
            addCellIndexPath = -1; //Reset the add cell path.
            editPosition =  -1;

            // The stored resource selection is removed so that it does not carry over to the next
            // task.
            if (prefs.contains("selectedResources")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("selectedResources");
                editor.commit();
            }

            // Successor values are updated before scheduling so the scheduler works from current
            // links.
            ganttView.updateSuccessorValues();

            ScheduleTasks scheduleRef = new ScheduleTasks();
            scheduleRef.initWithTaskDetails(projectDetailDic, ProjectDetails.this);
            // Set before scheduling so that parent task dates are checked during this run.
            scheduleRef.shouldcheckForParentTasksDates = true;
            scheduleRef.scheduleTaskForAutoScheduling(projectDetailDic);
            scheduleRef.scheduleOtherTasksWithTask(projectDetailDic);
            scheduleRef.scheduleAllPendingTasks();
            scheduleRef.checkForAllParentTasksModified();

            // The AutoScheduled entry is dropped from the map before the critical-path checks and
            // is not kept on the task.
            projectDetailDic.remove("AutoScheduled");

            // Critical-path checks run after scheduling, on the dates the scheduler has just set.
            CriticalPathValidation criticalValidations = new CriticalPathValidation(ProjectDetails.this);
            criticalValidations.initWithTaskDetails(projectDetailDic);
            criticalValidations.checkForCriticalDependenciesWithTaskDetails();
            criticalValidations.checkAllSummaryTasksValidations();

            return null;
        }

        @Override
        protected  void onPostExecute(Void result) {

            super.onPostExecute(result);

            setSaveStatus(true);
            update_UI(projectDetailsCopy, true);
            hideKeyboard(ProjectDetails.this);
            // Moves the chart to the row captured in doInBackground.
            moveGanttChart(false,indextoftasktomove);
        }
        protected void onPreExecute() {
            super.onPreExecute();

            prd = new ProgressDialog(ProjectDetails.this
            );
            prd.setMessage(getResources().getString(R.string.validateWait));
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
        }
    }

    /*
     * Holds a project's task rows as HashMaps and runs the background jobs that load, insert into,
     * expand or collapse, and redraw them. LoadProjectTaskDetailClass must run first, because it fills
     * projectDetails, projectDetailsCopy and the id-keyed maps from projectDetail that every other
     * task reads. InsertNewTaskAsynchornous shifts every later task id by one across
     * projectDetailsDic, closeButtonDic, taskResourcesDic, parent ids and predecessor lists, assigns a
     * WBS code, and then places the new row. Each job ends in update_UI on the UI thread, and most
     * share the single prd progress dialog, which the latest onPreExecute replaces.
     */

    /**
     * The first param is the row position where the task goes; createPrj changes how the new id is
     * derived from that position.
     */
    public class InsertNewTaskAsynchornous extends AsyncTask<Integer, Void, Void> {
        boolean createProject;
        public InsertNewTaskAsynchornous(boolean createPrj)
        {
            this.createProject=createPrj;
        }



        /**
         * Redraws, clears the selection and the bottom panel, then opens the edit dialog on the
         * inserted row while the activity is still alive.
         */
        protected void onPostExecute(Void result) {
            update_UI(projectDetailsCopy,createProject);
            selectedIdMap.clear();
            selectIdListForNewOp.clear();
            selectedIdSummaryStatus.clear();
            hideBottomPanel();
            prd.dismiss();

            // open the edit dialog for the newly added task
            if(ProjectDetails.this != null && !ProjectDetails.this.isFinishing()) {
                ProjectDetails.this.showEditDialog(addCellIndexPath,true);
            }
        }

        protected Void doInBackground(Integer... params) {

            try {
                // Row 0 of the task details supplies the project's start and finish strings, read
                // before the insert changes anything.
                showLog(projectDetail.getTaskDetails(0)+" Hashmap");
                if(projectDetail.getTaskDetails(0) != null) {
                    actualProjectStartFromDB = (String) projectDetail.getTaskDetails(0).get("startdate");
                    projctEndDateFromMain = (String) projectDetail.getTaskDetails(0).get("enddate");
                    System.out.println("project start date after adding new task is " + projctStartDateFromMain);
                }

                addCellIndexPath=params[0];
                boolean isLevelResourceUndefined=false;
                HashMap newTaskDictionary=new HashMap();

                // Inserting at row 0 of an existing project goes below row 0 instead. The project
                // task row is created first when the list is empty, and the flag makes the new
                // task a child.
                if(createProject==false&&addCellIndexPath!=-1&&addCellIndexPath==0)
                {
                    isLevelResourceUndefined=true;
                    if(projectDetails.size()==0){
                        insertProjectTaskDetails();
                    }
                    addCellIndexPath=1;
                }

                // Starting guess for the id: the row position, or position+1 while creating a
                // project. A previous row overrides it below.
                int newTaskId=addCellIndexPath;
                if(createProject==true){
                    newTaskId=addCellIndexPath+1;
                }

                HashMap prevTaskDic=null;
                // With a previous row, the new id is that row's id + 1. A summary previous row
                // makes the new task its child by default.
                if (addCellIndexPath>=1 && projectDetails.size()>0 ) {
                    prevTaskDic = (HashMap) projectDetails.get(addCellIndexPath-1);
                    newTaskId=Integer.parseInt((String) prevTaskDic.get("taskid"))+1;
                    int a=(Integer) prevTaskDic.get("summarytask");
                    if (a != 0)
                    {
                        isLevelResourceUndefined=true;
                    }
                }

                //if previous taskitem is closed
                boolean prevTaskItemClosed=false;

                // When the previous row is a collapsed summary (closeButtonDic value 0), the new
                // id skips past its hidden subtasks. For example, summary id 4 with 3 subtasks
                // gives 4+3+1 = 8.
                if(prevTaskDic!=null){
                    int a=(Integer) prevTaskDic.get("summarytask");
                    if (a != 0 && closeButtonDic.get(prevTaskDic.get("taskid"))!=null && (int)closeButtonDic.get(prevTaskDic.get("taskid"))==0 ) {
                        prevTaskItemClosed=true;
                        //find the sub task array
                        projectDetail.subTasksForTaskId(Integer.parseInt((String) prevTaskDic.get("taskid")));
                        newTaskId=Integer.parseInt((String) prevTaskDic.get("taskid"))+projectDetail.subTaskArray.size()+1;
                        prevTaskDic=(HashMap)projectDetails.get(addCellIndexPath-1);
                    }
                }

                // A task is built only when there is no previous row, or the previous row's isnull
                // flag is 0; otherwise nothing is inserted and only the post-step runs.
                if (prevTaskDic == null || (int) prevTaskDic.get("isnull") == 0) {
                    //new task
                    HashMap tempNewTaskDictionary = new HashMap();
                    tempNewTaskDictionary.put("taskid", String.valueOf(newTaskId));
                    tempNewTaskDictionary.put("uid",String.valueOf(newTaskId));
                    tempNewTaskDictionary.put("taskname", "");
                    tempNewTaskDictionary.put("intTaskid", newTaskId);
                    tempNewTaskDictionary.put("isnull", 0);
                    tempNewTaskDictionary.put("actualstart","N/A");
                    tempNewTaskDictionary.put("actualfinish", "N/A");

                    tempNewTaskDictionary.put("baselineduration", 0);
                    tempNewTaskDictionary.put("actualstartdate", "N/A");
                    tempNewTaskDictionary.put("baselinestartdate","N/A");
                    tempNewTaskDictionary.put("constraintdate","N/A");

                    tempNewTaskDictionary.put("manualstart","N/A");
                    tempNewTaskDictionary.put("actualfinish", "N/A");
                    tempNewTaskDictionary.put("milestone", 0);
                    tempNewTaskDictionary.put("showintimelineview", "0");
                    tempNewTaskDictionary.put("summarytask", 0);
                    tempNewTaskDictionary.put("%completed", 0);
                    tempNewTaskDictionary.put("%workcomplete", 0);
                    tempNewTaskDictionary.put("actualduration", (float)0);
                    tempNewTaskDictionary.put("actualcost", 0);
                    tempNewTaskDictionary.put("constrainttype", 0);
                    tempNewTaskDictionary.put("isManual", newTaskDefault);
                    tempNewTaskDictionary.put("work", "0");
                    tempNewTaskDictionary.put("milestone", 0);
                    tempNewTaskDictionary.put("summarytask", 0);
                    tempNewTaskDictionary.put("critical", 0);
                    tempNewTaskDictionary.put("actualcost", 0);
                    tempNewTaskDictionary.put("cost", 0);
                    tempNewTaskDictionary.put("freeslack", 0);
                    tempNewTaskDictionary.put("totalslack", 0);
                    tempNewTaskDictionary.put("duration", (float)1);
                    tempNewTaskDictionary.put("durationFormat", 7);
                    String wbsString = "";
                    String wbsSearchString = "";

                    // The WBS and parent come from the previous row unless it is the project row
                    // (taskid 0) or absent, in which case the task becomes top-level "1".
                    if (prevTaskDic != null && Integer.parseInt((String) prevTaskDic.get("taskid"))!=0) {
                        if(isLevelResourceUndefined==true){
                            wbsSearchString=(String) prevTaskDic.get("wbs");
                            // Beside a collapsed summary, the task copies that summary's WBS and
                            // parent. Otherwise it becomes the first child: "2.3" becomes "2.3.1",
                            // with the summary as parent.
                            if(prevTaskItemClosed==true) {
                                tempNewTaskDictionary.put("wbs",wbsSearchString);
                                tempNewTaskDictionary.put("parentid",prevTaskDic.get("parentid"));
                            }
                            else {
                                wbsString=wbsSearchString+".1";
                                tempNewTaskDictionary.put("wbs",wbsString);
                                tempNewTaskDictionary.put("parentid",Integer.parseInt((String) prevTaskDic.get("taskid")));
                            }
                        }
                        else{
                            // Sibling case: the last WBS segment is incremented and the parent is
                            // shared. For example, "2.3" becomes "2.4", and wbsSearchString ends
                            // as "2" to limit the renumbering below.
                            tempNewTaskDictionary.put("parentid",(prevTaskDic.get("parentid")));
                            ArrayList wbsArr=new ArrayList(Arrays.asList(((String)prevTaskDic.get("wbs")).split("\\.")));
                            for(int i=0;i<wbsArr.size();i++) {
                                if (i != wbsArr.size() - 1)
                                    wbsSearchString = wbsSearchString + wbsArr.get(i) + ".";
                                else{
                                    wbsString = wbsSearchString +((Integer.parseInt((String) wbsArr.get(i))+1));
                                    tempNewTaskDictionary.put("wbs",wbsString);
                                    if(wbsSearchString.length()!=0)
                                        wbsSearchString=wbsSearchString.substring(0, wbsSearchString.length() - 1);
                                }
                            }
                            tempNewTaskDictionary.put("parentid", prevTaskDic.get("parentid"));
                        }


                    } else {
                        wbsString = "";
                        showLog("prevTask is null");
                        wbsString = 1 + "";
                        tempNewTaskDictionary.put("wbs",wbsString);
                        tempNewTaskDictionary.put("parentid", 0);
                        tempNewTaskDictionary.put("summarytask", 0);
                    }


                    //understand the wbs string
                    //wbs string can be like 1.1.2.1.4

                    showLog(((String)tempNewTaskDictionary.get("wbs")).split("\\.").length+" Length of level");
                    // The level is the count of WBS segments, and wbsChangeLocation is the index
                    // of the last one. For "2.4" the level is 2 and the index is 1.
                    tempNewTaskDictionary.put("level",((String)tempNewTaskDictionary.get("wbs")).split("\\.").length);
                    int wbsChangeLocation=((String)tempNewTaskDictionary.get("wbs")).split("\\.").length-1;



                    //now update all the below tasks in wbs format
                    showLog(projectDetailsCopy.size()+" size of project"+addCellIndexPath);
                    // Appending at the end of the list needs no renumbering of other tasks.
                    if(addCellIndexPath!=projectDetailsCopy.size()){
                        // Walks the keys from highest to lowest. Moving id n to n+1 then never
                        // overwrites an entry that has not been shifted yet, because n+1 has
                        // already moved to n+2.
                        for(int i=projectDetail.projectDetailsDic.size();i>0;i--){
                            HashMap task=(HashMap)projectDetail.projectDetailsDic.get(String.valueOf(i));

                            if(task!=null){

                                // Only tasks at or after the new id shift. Their close-state and
                                // resource entries move to the new key, and the old key is
                                // removed.
                                if(Integer.parseInt((String)task.get("taskid"))>=newTaskId){
                                    if(closeButtonDic.get((String)task.get("taskid"))!=null) {
                                        int a = (int) closeButtonDic.get((String) task.get("taskid"));
                                        closeButtonDic.put(String.valueOf(Integer.parseInt((String) task.get("taskid")) + 1), a);
                                        closeButtonDic.remove((String) task.get("taskid"));
                                    }

                                    // Parent references that point at shifted tasks are shifted by
                                    // the same amount.
                                    if((int)task.get("parentid")>=newTaskId){
                                        int parentId=(int)task.get("parentid");
                                        task.put("parentid",parentId+1);
                                    }
                                    if(taskResourcesDic.get(task.get("taskid"))!=null){
                                        taskResourcesDic.put(String.valueOf(Integer.parseInt((String) task.get("taskid")) + 1), taskResourcesDic.get(task.get("taskid")));
                                        taskResourcesDic.remove(task.get("taskid"));
                                    }


                                    // taskid, uid and intTaskid are kept equal after the shift.
                                    task.put("taskid", String.valueOf(Integer.parseInt((String) task.get("taskid")) + 1));
                                    task.put("uid", task.get("taskid"));
                                    task.put("intTaskid", Integer.parseInt((String) task.get("taskid")));
                                    String wbs = (String) task.get("wbs");

                                    // Increments the WBS segment at wbsChangeLocation for tasks
                                    // under the same prefix, or for all tasks when the prefix is
                                    // empty. With prefix "2" and index 1, "2.4.1" becomes "2.5.1".
                                    // Codes with too few segments are left unchanged.
                                    if(wbsSearchString.length()==0||wbs.startsWith(wbsSearchString)){
                                        ArrayList wbsArray=new ArrayList(Arrays.asList(wbs.split("\\.")));
                                        // Empty segments are dropped before the code is rebuilt
                                        // with dots.
                                        wbsArray.removeAll(Collections.singleton(""));

                                        if(wbsArray.size()>wbsChangeLocation){
                                            int num=Integer.parseInt((String)wbsArray.get(wbsChangeLocation));
                                            int newNum=num+1;
                                            showLog("new num "+newNum);
                                            wbsArray.remove(wbsChangeLocation);
                                            wbsArray.add(wbsChangeLocation,newNum);
                                        }
                                        wbsString="";
                                        for(int j=0;j<wbsArray.size();j++) {
                                            if (j == wbsArray.size() - 1)
                                                wbsString = wbsString +wbsArray.get(j);
                                            else
                                                wbsString = wbsString+wbsArray.get(j)+".";
                                            showLog("wbs string "+wbsString);
                                        }

                                        task.put("wbs",wbsString);
                                    }

                                    // Re-stored under the new id. The old key is overwritten by
                                    // the next lower task, or removed below when it equals
                                    // newTaskId.
                                    projectDetail.projectDetailsDic.put(task.get("taskid"), task);
                                    showLog("task id " + task.get("taskid") + " updated");
                                }

                                // The parent lookup is refreshed for every task, shifted or not.
                                projectDetail.parentTaskIdDic.put(task.get("taskid"), task.get("parentid"));
                                showLog("task id "+task.get("taskid")+" parent id "+task.get("parentid"));



                                // predecessors
                                HashMap preds = (HashMap) task.get("predecessors");

                                //predecessors details
                                if (preds != null && preds.get("predecessoruid") != null) {

                                    // Predecessors are a comma list of ids. Ids at or after the
                                    // new id are incremented, and blank entries are skipped but
                                    // kept. For example, "3, 7" with new id 5 becomes "3,8".
                                    ArrayList predIdArray = new ArrayList(Arrays.asList(((String) preds.get("predecessoruid")).split(",")));

                                    for (int j = 0; j < predIdArray.size(); j++) {
                                        if (((String) predIdArray.get(j)).trim().equals(""))
                                            continue;

                                        if (Integer.parseInt(((String) predIdArray.get(j)).trim()) >= newTaskId) {
                                            int id = Integer.parseInt(((String) predIdArray.get(j)).trim()) + 1;
                                            predIdArray.remove(j);
                                            predIdArray.add(j, String.valueOf(id));
                                        }
                                    }

                                    preds.put("predecessoruid", "");
                                    String predecIds = "";
                                    for (int k = 0; k < predIdArray.size(); k++) {
                                        if (k == predIdArray.size() - 1)
                                            predecIds = predecIds + predIdArray.get(k);
                                        else
                                            predecIds = predecIds + predIdArray.get(k) + ",";
                                    }
                                    preds.put("predecessoruid", predecIds);
                                }



                            }
                        }
                    }
                    // Frees the newTaskId slot, which still holds the task that moved up, so the
                    // new task and an empty resource entry take its place.
                    projectDetail.projectDetailsDic.remove(String.valueOf(newTaskId));
                    taskResourcesDic.remove(String.valueOf(newTaskId));

                    showLog("project detail dic size "+projectDetail.projectDetailsDic.size());
                    showLog("projectDetail Copy size "+projectDetailsCopy.size());
                    projectDetail.projectDetailsDic.put(String.valueOf(newTaskId), tempNewTaskDictionary);
                    // Inserted into the shared row list at the chosen position; the next redraw
                    // shows it there.
                    projectDetailsCopy.add(addCellIndexPath, tempNewTaskDictionary);
                    showLog("project detail dic size after-- "+projectDetail.projectDetailsDic.size());
                    showLog("projectDetail Copy size after--"+projectDetailsCopy.size());
                    showLog("add cell index path in insert NEw Task "+addCellIndexPath);

                    resetSubTaskDictionary();
                }

            }catch (Exception e){
                googleanalyticsexceptions(e);
                e.printStackTrace();
            }


            return null;
        }

        /**
         * The dialog is stored in the shared prd field, which onPostExecute dismisses.
         */
        protected void onPreExecute() {
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(getApplicationContext().getResources().getString(R.string.pleaseWait)+" ...");
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
            Log.d("=","BAckgorund ui pre execute");
        }
    }

    /**
     * params[0] is the clicked row position; params[1] equal to 1 collapses and any other value
     * expands. No dialog is shown.
     */
    public class backgroundExpandCollapseTask extends AsyncTask<Integer, Void, Void>
    {

        protected void onPostExecute(Void result)
        {
            update_UI(projectDetailsCopy,false);
        }



        protected Void doInBackground(Integer... params)
        {
            try {
                int pos = params[0];
                // Finds the position of the first row with the same taskid. indexForExpand holds
                // that count for collapse and expand to use.
                HashMap tDictionaryIndex = (HashMap)projectDetails.get(pos);
                int taskKey = Integer.parseInt((String)tDictionaryIndex.get("taskid"));
                indexForExpand=0;
                Iterator itr = projectDetails.iterator();
                while (itr.hasNext()){
                    HashMap taskDict = (HashMap)itr.next();
                    if(Integer.parseInt((String)taskDict.get("taskid")) == taskKey)
                        break;
                    indexForExpand++;
                }
                showLog("background UI "+indexForExpand);
                if(params[1] == 1){
                    collapse(Integer.parseInt((String)tDictionaryIndex.get("taskid")));
                }else{
                    expand(Integer.parseInt((String)tDictionaryIndex.get("taskid")));
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }

        protected void onPreExecute()
        {
            showLog("BAckgorund ui pre execute");
        }
    }


    /**
     * Expects params[0] as the Integer project id and params[1] as the start Date. A non-blank
     * constructor string replaces the default dialog message.
     */
    public class LoadProjectTaskDetailClass extends AsyncTask<Object, Void, Void> {
        /**
         * This initializer runs before the constructor body, so the default is set before it may
         * be replaced.
         */
        String msg=getResources().getString(R.string.loadWait);
        public LoadProjectTaskDetailClass(String str){
            if(!str.trim().equalsIgnoreCase(""))
                msg=str;
        }
        /**
         * Redraws with the second flag true, then moves the Gantt chart with (true, 0).
         */
        protected void onPostExecute(Void result) {
            update_UI(projectDetailsCopy,true);
            moveGanttChart(true,0);
        }

        protected Void doInBackground(Object... params) {
            try {
                projectId = (int) params[0];
                StartDate = (Date) params[1];

                // The day's working hours are parsed as a float and pushed to both projectDetail
                // and the calendar view, so their duration maths agree.
                workingHoursOfDay = Float.parseFloat(projectDetail.getProjectHours(projectId));
                projectDetail.workingHoursOfDay = workingHoursOfDay;
                calendarViewRef.workingHoursOfDay = workingHoursOfDay;
                currencySelected = projectDB.getProjectCurrency(projectId);
                // Project and calendar details are read into projectDetail first. The getters
                // below only return what these reads filled, using the current calendarId.
                projectDetail.readProjectDetailsFromDB("" + projectId,StartDate);
                projectDetail.readCalendarDetailsForProject(calendarId);
                newTaskDefault = projectDetail.getNewTaskDefaultForProjectId(projectId);

                showLog("new Task default" + newTaskDefault);
                //call to db
                projectDetails = projectDetail.getProjectDetails();

                //resources
                resorceDic = projectDetail.getResourcesDic();

                //task resource dictionary
                taskResourcesDic = projectDetail.getTaskResourcesDic();

                closeButtonDic = projectDetail.getCloseButtonDic();

                subTaskDictionary = projectDetail.getSubTaskDictionary();

                calendarDic = projectDetail.getCalendarDic();
                // The copy is the same list reference, not a separate list.
                projectDetailsCopy = projectDetails;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows the chosen message in a cancelable dialog stored in the shared prd field.
         */
        protected void onPreExecute() {
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(msg);
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
            Log.d("=","BAckgorund ui pre execute");

        }
    }

    /*
     * Shows a project's resource entries in a list, with a name, a cost and a thumbnail on each row.
     * RModel holds one row's data. ResourceListAdapter inflates or reuses a row and fills it from the
     * RModel at that position. When the model has image bytes, the adapter starts a LoadImage task
     * that decodes them off the UI thread at a reduced, power-of-two sample size and sets the bitmap
     * on the row's ImageView. LoadImage reads the activity's constant field, so constant must be
     * assigned before any row with image bytes is bound.
     */



    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private byte[] path;
        /**
         * A weak reference keeps a pending task from holding the ImageView; if the view is
         * collected first, the bitmap is dropped in onPostExecute.
         */
        private final WeakReference<ImageView> imageViewReference;

        public LoadImage(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            path = (byte[]) params[0];

            if (path == null) {
                Log.d("FileAdapter", "Path null");
            } else {
                Log.d("FileAdapter", "Path not null " + path.length);
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without allocating pixels, so the
            // scale can be chosen before the real decode.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(path, 0, path.length, options);


            final int REQUIRED_SIZE = (int) constant.px(getApplicationContext(), 48.0F);
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while halving once more would keep both sides at or above
            // REQUIRED_SIZE: for 1000x800 and a size of 96, the scale goes 1, 2, 4, 8 and stops
            // because 1000/8/2 = 62 is below 96, giving about 125x100.
            while (true) {
                if (options.outWidth / scale / 2 < REQUIRED_SIZE
                        || options.outHeight / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            // Second, full decode with the chosen power-of-two sample size.
            Bitmap bb = BitmapFactory.decodeByteArray(path, 0, path.length, options2);
            return bb;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // A null result means the bytes could not be decoded, so the view keeps whatever image
            // it already had.
            if (result != null) {
                final ImageView imv = imageViewReference.get();
                if (imv != null) {
                    imv.setImageBitmap(result);
                }
            } else {
                Log.d("Image ADpater", "result is null");
            }

        }
    }


    class ResourceListAdapter extends ArrayAdapter {

        int layoutResourceId;
        /**
         * Overwritten on every getView call, so these hold only the most recently bound row's
         * views.
         */
        TextView txtResName, txtCost;
        ArrayList allResourceAssignment;
        ImageView preview;

        public ResourceListAdapter(
                Context context,
                int resource,
                ArrayList allResourceAssignment
        ) {

            super(context, resource, allResourceAssignment);
            this.layoutResourceId = resource;
            this.allResourceAssignment = allResourceAssignment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;

            // convertView is a recycled row when non-null, so it is inflated only when no row is
            // available to reuse.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

            }

            txtResName = (TextView) row.findViewById(R.id.resNameTxt);
            txtCost = (TextView) row.findViewById(R.id.costTxt);
            preview = (ImageView) row.findViewById(R.id.resImg);

            // Guards against an empty list; the row is then returned unfilled.
            if (allResourceAssignment.size() > 0) {
                RModel model = (RModel) allResourceAssignment.get(position);
                String name = model.getName();
                String cost = model.getCost();
                txtResName.setText(name);
                txtCost.setText(cost);
                if (model.imgArr != null) {
                    LoadImage loadImage = new LoadImage(preview);
                    loadImage.execute(model.imgArr);
                } else {
                    preview.setImageResource(R.drawable.resource_view);
                }
            }

            return row;
        }
    }

}
