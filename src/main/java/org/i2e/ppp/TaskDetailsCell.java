/*
 * Draws one row of a task table that sits beside a Gantt chart: a name area half the screen wide,
 * then one cell per selected column, then a trailing add-new column. setTaskDetails stores the
 * task map and column lists and calls createLayoutForTaskdetails, so it must run before the row
 * draws, since onDraw reads those fields. For summary tasks createLayoutForTaskdetails builds a
 * real expand/collapse arrow and name label; for other tasks onDraw paints the name, and it paints
 * every column value, formatted by its database key. Taps change selection lists held by
 * ProjectDetails, double taps open the edit dialog, and both first defer to validateNewCell while
 * addCellIndexPath is not -1.
 */
package org.i2e.ppp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.Shape;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;

public class TaskDetailsCell extends RelativeLayout implements
        GestureDetector.OnGestureListener {
    /**
     * Set by setTaskDetails; onDraw reads resources and shared preferences through it, so drawing
     * before setTaskDetails would fail here.
     */
    Context contextRef = null;
    /**
     * Row position, -1 until setTaskDetails. It picks the even/odd background, enables the row-0
     * project-name fallback, and is the index handed to ExpandCollpase, updateTaskList and
     * showEditDialog.
     */
    int index_task = -1;
    /**
     * Titles of the visible columns in display order; each is looked up in columnsSelection_List
     * to get the position used for dbArr and for constant.getWidth.
     */
    ArrayList<String> selectedColumns = null;
    int width_cell = 0;
    /**
     * Full column title list whose positions line up with dbArr and with the widths from
     * constant.getWidth.
     */
    ArrayList<String> columnsSelection_List = null;
    /**
     * The task's field map, read by keys such as "taskid", "summarytask", "level", "taskname",
     * "%completed", "isnull" and the dbArr column keys.
     */
    HashMap taskDetails_Index;
    HashMap subTaskDictionary;
    /**
     * 1 for a summary task, read from "summarytask" in createLayoutForTaskdetails; onDraw paints
     * the name text only when this is 0, because summary rows carry a TextView instead.
     */
    int isSummaryTask = 0;
    /**
     * Percent complete; at 100 the name and cell text turn green unless the task is auto
     * scheduled, which takes priority with red.
     */
    int perComp = 0;
    Boolean isChanged = false;
    /**
     * Bold Roboto, applied in onDraw to column text of summary tasks; tfn is the regular face used
     * otherwise.
     */
    Typeface tf;
    Typeface tfn;
    /**
     * Fill paint for cell backgrounds; onDraw builds a new one on every pass, so values set here
     * only hold until the first draw.
     */
    Paint paint;
    Paint textPaint;
    /**
     * These formatters are rebuilt in each onDraw with the locale from preferences: formatter
     * parses stored timestamps and dateFormatWithDayName formats them for display.
     */
    SimpleDateFormat dateFormatWithDayName;
    SimpleDateFormat formatter;
    SimpleDateFormat sdf;

    /**
     * Created in init with this view as its gesture listener; it receives events from the touch
     * listener set on layout_Task, and createLayoutForTaskdetails attaches the double-tap listener
     * that does the real work.
     */
    private GestureDetector gestureScanner;

    /**
     * Database column keys from R.array.dbColumns, indexed by a column's position in
     * columnsSelection_List.
     */
    String[] dbArr;

    /**
     * The view returned by inflating with this as root; LayoutInflater returns the root in that
     * case, so this field refers to the cell itself.
     */
    RelativeLayout layout_Task;
    /**
     * The name row currently attached for a summary task, kept so a rebuild can remove it before
     * adding a fresh one.
     */
    private LinearLayout nameLayout;
    /**
     * width is the screen width from ProjectDetails, of which the name area takes half; height is
     * the row height set in setTaskDetails.
     */
    int width, height;

    CoordinatorLayout.LayoutParams layoutParams;

    /**
     * Hosting activity; every constructor casts the context to ProjectDetails, so creating the
     * cell with any other context throws ClassCastException.
     */
    ProjectDetails project_details_ref;

    public TaskDetailsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast must come before init, which loads fonts, colours and the gesture detector
        // through this reference; the other two constructors follow the same order.
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    public TaskDetailsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    public TaskDetailsCell(Context context) {
        super(context);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    /**
     * Inflates the row layout into this view, loads both fonts, sets up the default paints and
     * creates the gesture detector.
     */
    public void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_view = inflater.inflate(
                R.layout.gantt_chart_data_relative_layout, this);
        // RelativeLayout, like other ViewGroups, skips onDraw by default; without this the painted
        // backgrounds and text never appear.
        layout_view.setWillNotDraw(false);
        layout_Task = (RelativeLayout) layout_view;

        tf = Typeface.createFromAsset(project_details_ref.getAssets(),
                "fonts/roboto_bold.ttf");
        tfn = Typeface.createFromAsset(project_details_ref.getAssets(),
                "fonts/roboto_regular.ttf");

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Default text settings; onDraw replaces textPaint with size, face and colour derived from
        // the task.
        textPaint = new Paint();
        textPaint.setColor(project_details_ref.getResources().getColor(
                R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12.0f);
        gestureScanner = new GestureDetector(project_details_ref, this);
    }

    /**
     * The project_details_ref parameter shadows the field, so subTaskDictionary, height and width
     * come from the passed object, while later code uses the field set in the constructor. The map
     * is stored by reference, so later changes made through the same map are seen on the next
     * draw.
     */
    public void setTaskDetails(Context context,
                               ArrayList<String> columnsSelection_List_,
                               ArrayList<String> selectedColumns_, int task_index_, int width_cell_,
                               ProjectDetails project_details_ref, HashMap taskDetails_Index) {

        contextRef = context;
        index_task = task_index_;
        selectedColumns = selectedColumns_;
        columnsSelection_List = columnsSelection_List_;
        this.taskDetails_Index = taskDetails_Index;
        subTaskDictionary = project_details_ref.subTaskDictionary;
        dbArr = context.getResources().getStringArray(
                R.array.dbColumns);
        width_cell = width_cell_;
        // Row height is one less than constant.px(project_details_ref, 50); the same value sizes
        // the layouts and bounds every rectangle drawn in onDraw.
        height = project_details_ref.constant.px(project_details_ref, 50) - 1;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        project_details_ref.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        width = project_details_ref.screen_width;
        // Unboxing means a missing "%completed" entry throws NullPointerException here, and a
        // non-Integer value throws ClassCastException.
        perComp = (Integer) taskDetails_Index.get("%completed");

        createLayoutForTaskdetails();
    }

    private void showLog(String args) {
    }

    /**
     * Called from setTaskDetails and again after selection changes, so it must tolerate
     * rebuilding: it removes the previous name row, sizes the whole row and reattaches all
     * listeners.
     */
    public void createLayoutForTaskdetails() {
        int level = 0;
        // Without this removal, every rebuild of a summary row would stack another name layout on
        // top of the old one.
        if (nameLayout != null) {
            layout_Task.removeView(nameLayout);
            nameLayout = null;
        }
        // Created for every task because the background colour code below refers to it, but only
        // summary tasks add it to the row.
        LinearLayout Name_Linear_Layout = new LinearLayout(project_details_ref);
        // Width and height are each cut by 1 pixel so the light grey painted by onDraw shows
        // through as a grid line; with width 1080 the name area is 539 wide and the line falls at
        // x 539.
        RelativeLayout.LayoutParams Name_Linear_Layout_param = new RelativeLayout.LayoutParams(
                (width / 2) - 1, height - 1);

        Name_Linear_Layout.setOrientation(LinearLayout.HORIZONTAL);
        Name_Linear_Layout.setLayoutParams(Name_Linear_Layout_param);

        isSummaryTask = (Integer) (taskDetails_Index.get("summarytask"));
        if (isSummaryTask == 1) {
            LinearLayout.LayoutParams expand_collapse_param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, height);
            ImageView expandCollapseImage = new ImageView(project_details_ref);
            int expandint;
            showLog( "taskID " + taskDetails_Index.get("taskid"));
            // closeButtonDic holds 1 for expanded and 0 for collapsed; a task with no entry
            // unboxes null, the exception is caught, and the task is treated as collapsed.
            try {
                expandint = (Integer) (project_details_ref.closeButtonDic.get((String) taskDetails_Index.get("taskid")));
            } catch (Exception e) {
                expandint = 0;
                e.printStackTrace();
            }
            // Final copy so the click listener can capture the state shown when the row was built.
            final int expanded = expandint;

            if (expanded == 0) {
                expandCollapseImage.setImageDrawable(project_details_ref
                        .getResources().getDrawable(R.drawable.arrow_right));
            } else {
                expandCollapseImage.setImageDrawable(project_details_ref
                        .getResources().getDrawable(R.drawable.arrow_down_task));
            }

            expandCollapseImage
                    .setOnClickListener(new OnClickListener() {

                        // With a new cell pending, the tap only validates it. Otherwise the row is
                        // expanded or collapsed using the captured state and the stored flag flips
                        // 0 to 1 or 1 to 0; the arrow image changes only when the row is rebuilt.
                        @Override
                        public void onClick(View v) {
                            if (project_details_ref.addCellIndexPath != -1) {
                                project_details_ref
                                        .validateNewCell(project_details_ref.addCellIndexPath);
                            } else {
                                project_details_ref.ExpandCollpase(index_task,
                                        expanded);
                                if (expanded == 0) {
                                    project_details_ref.closeButtonDic.put(
                                            (String) taskDetails_Index
                                                    .get("taskid"), 1);
                                } else {
                                    project_details_ref.closeButtonDic.put(
                                            (String) taskDetails_Index
                                                    .get("taskid"), 0);
                                }
                            }
                        }
                    });


            if (taskDetails_Index.get("level") != null) {
                level = (Integer) (taskDetails_Index.get("level"));
            }

            // Indent grows with level: level 0 gives 5, level 1 runs the loop twice for 15, level
            // 2 runs it five times for 30, so each level from 1 up adds 15.
            int tabSpace = 5;
            for (int i = 1; i < (level * 3); i++) {
                tabSpace = tabSpace + 5;
            }
            expandCollapseImage.setLayoutParams(expand_collapse_param);
            // Setting margins after setLayoutParams still works because the same params object is
            // changed before layout reads it.
            expand_collapse_param.setMargins(tabSpace, 0, 5, 0);

            Name_Linear_Layout.addView(expandCollapseImage);

            // MATCH_PARENT lets the label take the rest of the row after the arrow.
            LinearLayout.LayoutParams details_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            TextView taskNameLabel = new TextView(project_details_ref);
            String txtName = (String) taskDetails_Index.get("taskname");
            taskNameLabel.setText(txtName);
            taskNameLabel.setLayoutParams(details_params);

            taskNameLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            taskNameLabel.setPadding(10, 0, 0, 0);

            // Colour priority: auto scheduled red first, then green at 100 percent, else black;
            // onDraw applies the same rule to painted text.
            if(taskDetails_Index.containsKey("AutoScheduled") && (Integer)taskDetails_Index.get("AutoScheduled") == 1){
                taskNameLabel.setTextColor(project_details_ref.getResources().getColor(R.color.red));
            }else if (perComp == 100){
                taskNameLabel.setTextColor(project_details_ref.getResources().getColor(R.color.green));
            } else {
                taskNameLabel.setTextColor(project_details_ref.getResources().getColor(R.color.black));
            }

            taskNameLabel.setFocusable(false);
            taskNameLabel.setFocusableInTouchMode(false);
            // Row 0 with a blank name shows the project name instead; a null "taskname" would
            // throw NullPointerException at trim.
            if (index_task == 0 && txtName.trim().equals("")) {
                taskNameLabel.setText(project_details_ref.projectNameFromMain);
            }

            Name_Linear_Layout.addView(taskNameLabel);
            if (isSummaryTask == 1) {
                taskNameLabel.setTypeface(null, Typeface.BOLD);
            }
            new Shape() {

                @Override
                public void draw(Canvas canvas, Paint paint) {
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine((width / 2) - 1, 0, (width / 2) - 1, height,
                            paint);
                }
            };

            // One-pixel padding keeps the row's grey edges visible around the name area.
            Name_Linear_Layout.setPadding(0, 1, 1, 1);
            layout_Task.addView(Name_Linear_Layout);
            nameLayout = Name_Linear_Layout;
        }

        // Row width is half the screen plus every selected column's width plus the add-new column;
        // with width 1080, columns of 200 and 150 and addNewColumnWidth 100, the row is 540 + 350
        // + 100 = 990.
        Iterator<String> columns_iterator = selectedColumns.iterator();
        int totalWidth = width / 2;
        while (columns_iterator.hasNext()) {
            String column_string = columns_iterator.next();
            int column_index = columnsSelection_List.indexOf(column_string);
            int detailsWidth = project_details_ref.constant.getWidth(
                    contextRef, column_index);
            totalWidth = totalWidth + detailsWidth;
        }
        totalWidth = totalWidth + project_details_ref.addNewColumnWidth;
        // AbsListView params are used because the row is laid out inside a list view.
        AbsListView.LayoutParams task_layout_params = new AbsListView.LayoutParams(
                totalWidth, height);

        layout_Task.setLayoutParams(task_layout_params);

        // Selected rows get light blue; others alternate white and pale yellow by row index,
        // matching the colours onDraw paints.
        String taskId = String.valueOf(taskDetails_Index.get("taskid"));
        if (project_details_ref.selectIdListForNewOp.contains(taskId)) {
            Name_Linear_Layout.setBackgroundColor(Color.rgb(136, 191, 232));
        } else if (index_task % 2 == 0) {
            Name_Linear_Layout.setBackgroundColor(Color.WHITE);
        } else {
            Name_Linear_Layout
                    .setBackgroundColor(Color.rgb(255, 255, 204));
        }
        // Forces onDraw to run again so painted cells pick up the new state.
        invalidate();
        // A plain tap scrolls the Gantt chart so the task's bar sits addNewColumnWidth pixels from
        // the left edge: with left 800 and addNewColumnWidth 100 the chart scrolls to x 700. The
        // task id must parse as an int and have a position entry, or this throws.
        layout_Task.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (project_details_ref.addCellIndexPath != -1) {
                    project_details_ref
                            .validateNewCell(project_details_ref.addCellIndexPath);
                } else {
                    String taskId = String.valueOf(taskDetails_Index
                            .get("taskid"));
                    HashMap positionMapCur = (HashMap) project_details_ref.ganttView.listOfPosition
                            .get(Integer.parseInt(taskId));
                    long curLeft = (Long) positionMapCur.get("left");
                    int curTop = (Integer) positionMapCur.get("top");
                    long curWidth = (Long) positionMapCur.get("width");
                    project_details_ref.ganttChartScroller.scrollTo(
                            (int) curLeft
                                    - project_details_ref.addNewColumnWidth, 0);
                }
            }
        });

        // Returning the detector's result lets the event fall through to the click handling when
        // it is false; since the row is clickable it still takes the whole gesture, so one tap
        // both scrolls the chart and, once confirmed, toggles selection.
        layout_Task.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });

        // Replaced on each rebuild; the newest listener is the one that runs.
        gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            // Runs only after the double-tap timeout passes without a second tap. Tapping an
            // unselected row clears all current selections and selects just this row; tapping a
            // selected row clears every selection, deselecting it.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                project_details_ref.selectedOnId = false;
                String taskId = String.valueOf(taskDetails_Index.get("taskid"));

                if (!project_details_ref.selectIdListForNewOp
                        .contains(taskId)) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the list; each removed id's row index comes from selectedIdMap and
                    // that row is refreshed. Every listed id must have an index there, or unboxing
                    // null throws.
                    ListIterator<String> itr = project_details_ref.selectIdListForNewOp
                            .listIterator();
                    while (itr.hasNext()) {
                        String taskids = itr.next();
                        int index = (Integer) project_details_ref.selectedIdMap
                                .get(taskids);
                        itr.remove();
                        project_details_ref.selectedIdMap.remove(taskids);
                        project_details_ref.updateTaskList(index);
                    }
                    // selectedIdSummaryStatus is never touched in the loop, so it has to be
                    // cleared here to drop stale counts.
                    project_details_ref.selectIdListForNewOp.clear();
                    project_details_ref.selectedIdMap.clear();
                    project_details_ref.selectedIdSummaryStatus.clear();

                    project_details_ref.selectIdListForNewOp.add(taskId);
                    project_details_ref.selectedIdMap.put(taskId, index_task);

                    // Summary tasks record how many subtasks they have, read from
                    // projectDetail.subTaskArray right after subTasksForTaskId fills it; plain
                    // tasks record 0.
                    int size = 0;
                    if ((Integer) taskDetails_Index.get("summarytask") != 0) {
                        project_details_ref.projectDetail
                                .subTasksForTaskId(Integer.parseInt(taskId));
                        size = project_details_ref.projectDetail.subTaskArray.size();
                    }
                    project_details_ref.selectedIdSummaryStatus.put(taskId,
                            size);
                    project_details_ref.updateTaskList(index_task);
                    // Rebuilding recolours the name row for the new selection, and invalidate
                    // repaints the cells drawn in onDraw.
                    createLayoutForTaskdetails();
                    invalidate();
                } else {
                    ListIterator<String> itr = project_details_ref.selectIdListForNewOp
                            .listIterator();
                    while (itr.hasNext()) {
                        String taskids = itr.next();
                        int index = (Integer) project_details_ref.selectedIdMap
                                .get(taskids);
                        itr.remove();
                        project_details_ref.selectedIdMap.remove(taskids);
                        project_details_ref.updateTaskList(index);
                    }
                    project_details_ref.selectIdListForNewOp.clear();
                    project_details_ref.selectedIdMap.clear();
                    project_details_ref.selectedIdSummaryStatus.clear();
                    createLayoutForTaskdetails();
                    project_details_ref.updateTaskList(index_task);
                    invalidate();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            // A double tap opens the edit dialog for this row, setting isEditTask first, unless a
            // pending new cell must be validated.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (project_details_ref.addCellIndexPath != -1) {
                    project_details_ref
                            .validateNewCell(project_details_ref.addCellIndexPath);
                } else {
                    project_details_ref.isEditTask = true;
                    project_details_ref.showEditDialog(index_task, false);
                }
                return false;
            }
        });
    }

    /**
     * Paints everything the layout does not hold as views: the background of each cell, the name
     * of a non-summary task, and each column's text, formatted by its dbArr key and ellipsized to
     * fit.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each rectangle below stops one pixel short, so this grey shows through as the grid
        // lines.
        canvas.drawColor(Color.LTGRAY); // clears the canvas
        // Locale comes from "pref_locale" in "ppp_preference", defaulting to English; because it
        // is read on every draw, a changed setting shows on the next redraw.
        SharedPreferences prefs = contextRef.getSharedPreferences("ppp_preference",
                contextRef.MODE_PRIVATE);
        String localeString = prefs.getString("pref_locale", null);
        Locale locale = null;
        if (null != localeString) {
            locale = new Locale(localeString);
        } else {
            locale = new Locale("en");
        }
        dateFormatWithDayName = new SimpleDateFormat("EEE, dd MMM yyyy",
                locale);

        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

        sdf = new SimpleDateFormat("dd MMM yyyy", locale);
        String taskId = String.valueOf(taskDetails_Index.get("taskid"));
        if (index_task % 2 == 0) {
            paint.setColor(getResources().getColor(R.color.white));
        } else {
            paint.setColor(Color.rgb(255, 255, 204));
        }
        Iterator<String> columns_iterator = selectedColumns.iterator();
        int index = 0;
        int leftMg = 0;
        // Text baseline for every cell, using half of the 50 passed to constant.px for the row
        // height.
        int y = project_details_ref.constant.px(contextRef, 25);
        paint = new Paint();

        // Cell background: the addNew colour when selected, otherwise white for even rows and pale
        // yellow for odd ones.
        if (project_details_ref.selectIdListForNewOp.contains(taskId)) {
            paint.setColor(getResources().getColor(R.color.addNew));
        } else if (index_task % 2 == 0) {
            paint.setColor(getResources().getColor(R.color.white));
        } else {
            paint.setColor(Color.rgb(255, 255, 204));
        }
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();

        if(taskDetails_Index.containsKey("AutoScheduled") && (Integer)taskDetails_Index.get("AutoScheduled") == 1){
            textPaint.setColor(contextRef.getResources().getColor(R.color.red));
        }else if (perComp == 100){
            textPaint.setColor(getResources().getColor(R.color.green));
        } else {
            textPaint.setColor(contextRef.getResources().getColor(
                    R.color.black));
        }
        textPaint.setTypeface(tfn);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Text size scales through constant.px, the same conversion used for the row height.
        textPaint.setTextSize((float) project_details_ref.constant.px(
                contextRef, 12));

        // Only non-summary tasks have their name painted, since summary rows show it in a
        // TextView.
        if (isSummaryTask == 0) {
            int level = 0;
            if (taskDetails_Index.get("level") != null) {
                level = (Integer) (taskDetails_Index.get("level"));
            }
            String txtName = (String) taskDetails_Index.get("taskname");

            if (index_task == 0 && txtName.trim().equals("")) {
                txtName = project_details_ref.projectNameFromMain;
            }

            // Same indent rule as the summary label, but passed through constant.px, with a
            // further px(10) of padding on top.
            int tabSpace = 5;
            for (int i = 1; i < (level * 3); i++) {
                tabSpace = tabSpace + 5;
            }
            tabSpace = leftMg
                    + project_details_ref.constant.px(project_details_ref, tabSpace) + project_details_ref.constant.px(project_details_ref, 10);

            canvas.drawRect(leftMg, 0, ((width / 2) + leftMg) - 1, height - 1,
                    paint);

            // to Draw Text According to Box width

            int textRectwidth = width / 2;
            int txttab = tabSpace;
            float txtW = textPaint.measureText(txtName);

            // A name wider than half the screen is cut with an ellipsis to fit width/2 - 3 pixels.
            if (txtW > textRectwidth) {
                TextPaint tpaint = new TextPaint(textPaint);
                txtName = TextUtils.ellipsize(txtName, tpaint,
                        (float) (textRectwidth - 3), TextUtils.TruncateAt.END)
                        .toString();

                canvas.drawText(txtName, txttab, y, textPaint);
            } else {
                canvas.drawText(txtName, txttab, y, textPaint);
            }
        }

        // Summary rows draw their column text in bold.
        if (isSummaryTask == 1) {
            textPaint.setTypeface(tf);
        }

        // Columns start after the name area, and each text is centred: with leftMg 540 and a
        // 200-wide column, x is 640.
        leftMg = leftMg + (width / 2);
        textPaint.setTextAlign(Paint.Align.CENTER);

        while (columns_iterator.hasNext()) {
            String column_string = columns_iterator.next();
            int column_index = columnsSelection_List.indexOf(column_string);
            int detailsWidth = project_details_ref.constant.getWidth(
                    contextRef, column_index);
            int x = leftMg + detailsWidth / 2;
            String canvasText = "";

            // continue also skips advancing leftMg, so the completed column takes no space and the
            // next column is drawn in its slot.
            if ((column_index != -1)
                    && dbArr[column_index].equals("completed")) {
                continue;
            } else if ((column_index != -1)
                    && dbArr[column_index]
                    .equals("predecessors")) {

                // The predecessor fields are parallel comma-separated strings. For ids "4,7",
                // types "1,3", lags "0.0,2.0" and formats "7,7", the text is "4fs,7ss+2.0d": a lag
                // of exactly "0.0" is omitted and other formats print the raw lag with "d".
                HashMap predecessors = (HashMap) taskDetails_Index.get("predecessors");

                String predId = "";
                String predecessortype = "";
                String linklag = "";
                String lagFormats = "";
                String predText = "";

                if(predecessors != null) {
                    if (predecessors.containsKey("predecessoruid"))
                        predId = String.valueOf(predecessors.get("predecessoruid"));
                    if (predecessors.containsKey("predecessortype"))
                        predecessortype = String.valueOf(predecessors.get("predecessortype"));
                    if (predecessors.containsKey("linklag"))
                        linklag = String.valueOf(predecessors.get("linklag"));
                    if (predecessors.containsKey("lagFormats"))
                        lagFormats = String.valueOf(predecessors.get("lagFormats"));

                    String predIdAr [], predTpeArr [], predLagArr [], predLagFormatArr [];
                    // Splitting happens only when the id string holds a comma; the other three
                    // strings must then split into at least as many parts, or indexing throws.
                    if(predId.contains(",")){
                        predIdAr = predId.split(",");
                        predTpeArr = predecessortype.split(",");
                        predLagArr = linklag.split(",");
                        predLagFormatArr = lagFormats.split(",");
                    }else {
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
                        // Entries with an empty type are left out entirely, including their id.
                        if(!predTpeArr[j].equalsIgnoreCase("")) {
                            //ff 0 fs 1 sf 2 ss 3
                            if (predTpeArr[j].trim().equals("0")) {
                                predText = predText + predIdAr[j] + "ff";
                            } else if (predTpeArr[j].trim().equals("2")) {
                                predText = predText + predIdAr[j] + "sf";
                            } else if (predTpeArr[j].trim().equals("3")) {
                                predText = predText + predIdAr[j] + "ss";
                            } else {
                                predText = predText + predIdAr[j] + "fs";
                            }

                            // Only the exact string "0.0" counts as no lag, so "0" would still
                            // print. Negative lags keep their own minus sign. Format 5 multiplies
                            // by workingHoursOfDay: lag 0.5 with 8 hours gives "+4h"; format 3
                            // also multiplies by 60 for minutes.
                            if(!predLagArr [j].trim().equals("0.0")) {
                                String symbol = "";
                                if(predLagArr [j].indexOf("-") == -1)
                                    symbol = "+";

                                if( predLagFormatArr [j].trim().equals("5")){
                                    float lag = Float.parseFloat(predLagArr [j]) * project_details_ref.workingHoursOfDay;
                                    predText = predText + symbol + Math.round(lag) + "h";
                                }else if(predLagFormatArr [j].trim().equals("3")){
                                    float lag = Float.parseFloat(predLagArr [j]) * (project_details_ref.workingHoursOfDay * 60);
                                    predText = predText + symbol + Math.round(lag) + "m";
                                }else {
                                    predText = predText + symbol + predLagArr[j] + "d";
                                }
                            }

                            predText = predText + ",";
                        }
                    }
                    // Drops the trailing comma added after the last entry.
                    if(predText.length() > 1)
                        predText = predText.substring(0,predText.length() - 1);
                }
                canvasText = predText;
            } else if ((column_index != -1)
                    && dbArr[column_index].equals("resourceName")) {
                // Resource names are joined with a leading comma, which is then cut off:
                // assignments X and Y build ",X,Y" and show "X,Y".
                String uid = (String) taskDetails_Index.get("taskid");
                String resName = "";
                if (project_details_ref.taskResourcesDic.get(uid) != null) {
                    Iterator assItr = ((ArrayList) project_details_ref.taskResourcesDic
                            .get(uid)).iterator();
                    while (assItr.hasNext()) {
                        HashMap assignment = (HashMap) assItr.next();
                        resName = resName
                                + ","
                                + (String) assignment
                                .get("resourceName");
                    }
                    if (resName.contains(",")) {
                        resName = resName.substring(1, resName.length());
                    }
                }

                canvasText = resName;
            } else if (column_index != -1) {

                if (dbArr[column_index].equals("duration")
						|| dbArr[column_index].equals("baselineduration")
						|| dbArr[column_index].equals("actualduration")) {
                    String uid = (String) taskDetails_Index.get("taskid");
                    String val = String.valueOf(taskDetails_Index
                            .get(dbArr[column_index]));
                    // Thousands separators are stripped so Float.parseFloat accepts values like
                    // "1,200"; the result is formatted in the task's own durationFormat.
                    if (val.contains(",")) {
                        val = val.replace(",", "").trim();
                    }
                    showLog( "UID->" + uid);

                    canvasText = project_details_ref.projectDetail
                            .durationFormatWithDuration(
                                    Float.parseFloat(val),
                                    (Integer) (taskDetails_Index
                                            .get("durationFormat")));

                } else if (dbArr[column_index]
                        .equals("constrainttype")) {

                    String strret;

                    // Constraint codes 1 to 7 map to their label strings; any other value, 0
                    // included, shows the asap label. A missing value throws on unboxing.
                    switch ((Integer) (taskDetails_Index
                            .get(dbArr[column_index]))) {
                        case 1:
                            strret = contextRef.getResources().getString(
                                    R.string.alap);

                            break;

                        case 2:
                            strret = contextRef.getResources().getString(
                                    R.string.mustStartOn);

                            break;

                        case 3:
                            strret = contextRef.getResources().getString(
                                    R.string.finishNoLaterThan);

                            break;

                        case 4:
                            strret = contextRef.getResources().getString(
                                    R.string.startNoEarlierThan);

                            break;
                        case 5:
                            strret = contextRef.getResources().getString(
                                    R.string.finishNoEarlier);

                            break;
                        case 6:
                            strret = contextRef.getResources().getString(
                                    R.string.startNoLaterThan);

                            break;

                        case 7:
                            strret = contextRef.getResources().getString(
                                    R.string.mustFinishOn);

                            break;
                        default:
                            strret = contextRef.getResources().getString(
                                    R.string.asap);

                            break;
                    }
                    canvasText = strret;
                } else if (dbArr[column_index]
                        .equals("actualfinish")
						|| dbArr[column_index]
						.equals("actualstartdate")
						|| dbArr[column_index]
						.equals("baselinestartdate")
						|| dbArr[column_index]
						.equals("constraintdate")
						|| dbArr[column_index]
						.equals("enddate")
						|| dbArr[column_index]
						.equals("startdate")) {
                    String dat = (String) taskDetails_Index
                            .get(dbArr[column_index]);

                    if (dbArr[column_index].equals("actualfinish")
                            || dbArr[column_index].equals("actualstartdate")
                            || dbArr[column_index].equals("baselinestartdate")
                            || dbArr[column_index].equals("constraintdate")
                            || dbArr[column_index].equals("enddate")
                            || !dbArr[column_index].equals("startdate")) {
                    }
                    // parse the stored timestamp and show it with the day name
                    if ((dat != null) && !dat.equals("N/A")) {
                        Date startDate = null;
                        try {
                            showLog("DAte start " + dat);
                            startDate = formatter.parse(dat);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        canvasText = dateFormatWithDayName.format(startDate);
                    } else {
                        canvasText = "N/A";
                    }
                } else if (column_string
                        .equals(getResources().getString(
                                R.string.percentCompleted))
                        || column_string.equals(getResources().getString(
                        R.string.percentWorkCompleted))) {
                    // Percent columns are matched by their localized title, not their dbArr key;
                    // an Integer 45 shows as "45%".
                    String dat = String.valueOf((Integer) taskDetails_Index
                            .get(dbArr[column_index]));
                    if (!dat.contains("%")) {
                        canvasText = dat + "%";
                    } else {
                        canvasText = dat.substring(0, dat.indexOf("%"));
                    }
                } else if (column_string.equals(getResources().getString(
                        R.string.actualCost))
                        || column_string.equals(getResources().getString(
                        R.string.cost))) {
                    // The stored cost is divided by 100 with integer division, so 12345 shows as
                    // 123 after currencySelected and a space.
                    String dat = String
                            .valueOf((Integer) taskDetails_Index
                                    .get(dbArr[column_index]) / 100);
                    if (!dat.contains(project_details_ref.currencySelected)) {
                        canvasText = project_details_ref.currencySelected + " "
                                + dat;
                    } else {
                        canvasText = dat.substring(0, dat
                                .indexOf(project_details_ref.currencySelected));
                    }
                } else if (dbArr[column_index]
                        .equals("totalslack")
                        || dbArr[column_index]
                        .equals("freeslack")) {
                    canvasText = project_details_ref.projectDetail
                            .durationFormatWithDuration(
                                    Float.parseFloat(String.valueOf(taskDetails_Index.get(dbArr[column_index]))),
                                    (Integer) (taskDetails_Index
                                            .get("durationFormat")));
                }else if (dbArr[column_index]
						.equals("work")){
                    // Work is stored as a string, parsed, rounded through RoundTo4Decimals and
                    // shown with " h".
                    float dat = project_details_ref.projectDetail
                            .RoundTo4Decimals(Float.valueOf((String) taskDetails_Index
                                    .get(dbArr[column_index])));
                    canvasText = dat + " h";
                }
                else {
                    // Any other column shows the raw value; String.valueOf turns a missing value
                    // into "null".
                    canvasText = String.valueOf(taskDetails_Index
                            .get(dbArr[column_index]));
                }
            }

            // Titles missing from columnsSelection_List get no rectangle or text, but leftMg still
            // advances by the width returned for them.
            if (column_index != -1) {
                canvas.drawRect(leftMg, 0, (leftMg + detailsWidth) - 1,
                        height - 1, paint);

                // A row flagged "isnull" keeps its cell backgrounds but shows no column text.
                if ((Integer) (taskDetails_Index.get("isnull")) == 1) {
                    canvasText = "";
                }

                float txtW = textPaint.measureText(canvasText);
                // Text wider than its column is ellipsized to the column width minus 3 before
                // being centred.
                if (txtW > detailsWidth) {
                    TextPaint tpaint = new TextPaint(textPaint);
                    canvasText = TextUtils.ellipsize(canvasText, tpaint,
                            (float) (detailsWidth - 3), TextUtils.TruncateAt.END)
                            .toString();
                    canvas.drawText(canvasText, x, y, textPaint);
                } else {
                    canvas.drawText(canvasText, x, y, textPaint);
                }
            }
            leftMg = leftMg + detailsWidth;
            if (!columns_iterator.hasNext()) {
                int addNewColumnWidth = project_details_ref.addNewColumnWidth;
            }
            index = index + 1;
        }
        // Fills the add-new column so the painted background reaches the full row width set in
        // createLayoutForTaskdetails.
        canvas.drawRect(leftMg, 0,
                (leftMg + project_details_ref.addNewColumnWidth) - 1,
                height - 1, paint);
    }

    /**
     * The plain gesture callbacks below do nothing and return false; taps and double taps are
     * handled through the double-tap listener attached in createLayoutForTaskdetails.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
