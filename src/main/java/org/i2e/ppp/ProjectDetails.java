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

}
