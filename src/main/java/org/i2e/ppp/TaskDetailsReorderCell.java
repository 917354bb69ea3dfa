/*
 * Builds one row of a reorderable task list. A ProjectDetails activity creates the cell, then
 * setTaskDetails stores the task's map and pixel sizes and calls createLayoutForTaskdetails. That
 * method adds an indented name label, an expand/collapse arrow for summary tasks and a drag handle
 * into the inflated root. The constructors must assign project_details_ref before init, because
 * init loads fonts and colours through it. Expand/collapse state lives in the activity's
 * closeButtonDic and highlight state in its selectIdListForNewOp, so the cell reads and writes
 * shared state through the activity.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * A class dedicated to draw task details under details table.
 */
public class TaskDetailsReorderCell extends RelativeLayout
{
    /**
     * Row position in the list; stays -1 until setTaskDetails sets it, and its parity picks the
     * row background colour.
     */
    int index_task;
    Context contextRef;
    String[] dbArr;
    /**
     * Task attributes read by key (summarytask, taskid, level, taskname, AutoScheduled);
     * summarytask must be present as an Integer, since unboxing a missing value throws.
     */
    HashMap taskDetails_Index, subTaskDictionary;
    /**
     * Pixel sizes filled in by setTaskDetails: width is the screen width, height comes from
     * constant.px of 50 minus one, and cellwidth from constant.px of 60; all stay zero until then.
     */
    int width, height, cellwidth;
    Paint paint, textPaint;
    RelativeLayout layout_Task;
    Typeface tf, tfn;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat dateFormatWithDayName = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
    int isSummaryTask = 0;
    ProjectDetails project_details_ref;
    GestureDetector gestureScanner;

    public TaskDetailsReorderCell(Context context) {
        super(context);
        contextRef = null;
        index_task = -1;
        // Assigned before init, which reads assets and colours through it; the cast throws
        // ClassCastException if the cell is created with any other kind of Context.
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    public TaskDetailsReorderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = null;
        index_task = -1;
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    public TaskDetailsReorderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contextRef = null;
        index_task = -1;
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    /**
     * This method is create layout for task details like Name, Start Date etc...
     */
    public void createLayoutForTaskdetails() {
// Creating layout to show rows.........
        RelativeLayout Name_Linear_Layout = new RelativeLayout(project_details_ref);
        // Relies on width, height and cellwidth set by setTaskDetails; by default the row takes
        // half the screen less one pixel and is one pixel shorter than the cell, leaving a strip
        // where the gray painted in onDraw shows.
        RelativeLayout.LayoutParams Name_Linear_Layout_param = new RelativeLayout.LayoutParams(width / 2 - 1, height - 1);
        
        if (project_details_ref.reorderTask) {
            // In reorder mode the row instead spans the cell's full width, screen width minus
            // cellwidth.
            Name_Linear_Layout_param = new RelativeLayout.LayoutParams(width - cellwidth, height - 1);
        }
        Name_Linear_Layout.setLayoutParams(Name_Linear_Layout_param);
// End of create layout-------------
        final int level;
        
//finding Sub Tasks
        isSummaryTask = (Integer) taskDetails_Index.get("summarytask");
        // Left indent in pixels, grown by level below: the summary branch adds 5 per iteration and
        // the plain branch 15, with 3*level-1 iterations for level 1 and up. Example: level 2
        // gives 15+5*5=40 for a summary task and 15+15*5=90 for a plain one; level 0 or a missing
        // level keeps 15.
        int tabSpace = 15;
        if (isSummaryTask == 1) {

// collaps/expand image------------
            RelativeLayout.LayoutParams expand_collapse_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            ImageView expandCollapseImage = new ImageView(project_details_ref);
            expandCollapseImage.setId(R.id.expCol);
            // Stored per task id: 0 shows the right arrow (collapsed) and any other value the down
            // arrow; the id must have an entry, since unboxing a missing one throws.
            final int expanded = (Integer) project_details_ref.closeButtonDic.get((String) taskDetails_Index.get("taskid"));
            if (expanded == 0) {
                expandCollapseImage.setImageDrawable(project_details_ref.getResources().getDrawable(R.drawable.arrow_right));
            } else {
                expandCollapseImage.setImageDrawable(project_details_ref.getResources().getDrawable(R.drawable.arrow_down_task));
            }
            expandCollapseImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // While a newly added row is pending (addCellIndexPath not -1), a tap only
                    // validates that row and leaves the expand state alone.
                    if (project_details_ref.addCellIndexPath != -1) {
                        project_details_ref.validateNewCell(project_details_ref.addCellIndexPath);
                    } else {
                        // expanded is the value captured when the row was built, so the flag is
                        // flipped from that snapshot; the arrow image itself changes only when the
                        // list rebuilds the row.
                        project_details_ref.ExpandCollpase(index_task, expanded);
                        if (expanded == 0) {
                            project_details_ref.closeButtonDic.put((String) taskDetails_Index.get("taskid"), 1);
                        } else {
                            project_details_ref.closeButtonDic.put((String) taskDetails_Index.get("taskid"), 0);
                        }
                    }

                }
            });
//finding Level of task----------
            if (taskDetails_Index.get("level") != null) {
                level = (Integer) taskDetails_Index.get("level");
            } else {
                level = 0;
            }
            for (int i = 1; i < level * 3; i++) {
                tabSpace = tabSpace + 5;
            }
            expandCollapseImage.setLayoutParams(expand_collapse_param);
            // The margins go onto the params object already attached to the image, so they still
            // apply at the next layout pass.
            expand_collapse_param.setMargins(tabSpace, 0, 5, 0);
            Name_Linear_Layout.addView(expandCollapseImage);
        } else {
//finding Level of task----------
            if (taskDetails_Index.get("level") != null) {
                level = (Integer) taskDetails_Index.get("level");
            } else {
                level = 0;
            }
            for (int i = 1; i < level * 3; i++) {
                tabSpace = tabSpace + 15;
            }
        }
        int actualWidth = project_details_ref.screen_width - height - tabSpace;

//show text here --------

        RelativeLayout.LayoutParams details_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isSummaryTask == 1) {
            // RelativeLayout resolves these rules by id at layout time, so pointing at the drag
            // handle here works even though the handle is added afterwards.
            details_params.addRule(RelativeLayout.RIGHT_OF, R.id.expCol);
            details_params.addRule(RelativeLayout.LEFT_OF, R.id.handleId);
            details_params.setMargins(2, 0, 70, 0);
        } else {
            details_params.setMargins(tabSpace, 0, 70, 0);
        }
        TextView taskNameLabel = new TextView(project_details_ref);
        String txtName = (String) taskDetails_Index.get("taskname");
        taskNameLabel.setText(txtName);
        taskNameLabel.setLayoutParams(details_params);
        taskNameLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        taskNameLabel.setPadding(10, 0, 0, 0);
        // Auto-scheduled tasks show in red; a missing AutoScheduled key falls through to black.
        if (taskDetails_Index.containsKey("AutoScheduled") && ((Integer) taskDetails_Index.get("AutoScheduled")).intValue() == 1) {
            taskNameLabel.setTextColor(project_details_ref.getResources().getColor(R.color.red));
        } else {
            taskNameLabel.setTextColor(project_details_ref.getResources().getColor(R.color.black));
        }
        taskNameLabel.setFocusable(false);
        taskNameLabel.setFocusableInTouchMode(false);

        // The first row with a blank name shows the project name instead; taskname must not be
        // null here, since trim is called on it.
        if (index_task == 0 && txtName.trim().equals("")) {
            taskNameLabel.setText(project_details_ref.projectNameFromMain);
        }
        Name_Linear_Layout.addView(taskNameLabel);
// drag handle
RelativeLayout.LayoutParams reorderParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The handle sits at the right edge, vertically centred, and carries the handleId that the
    // summary label's LEFT_OF rule refers to.
    reorderParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    reorderParam.addRule(RelativeLayout.CENTER_VERTICAL);
    
ImageView reorderImage=new ImageView(project_details_ref);
reorderImage.setId(R.id.handleId);
reorderImage.setPadding(0,0,5,0);
reorderImage.setImageDrawable(project_details_ref.getResources().getDrawable(R.drawable.ic_handle));
reorderImage.setLayoutParams(reorderParam);
Name_Linear_Layout.addView(reorderImage);

        if (isSummaryTask == 1) {
            taskNameLabel.setTypeface(null, Typeface.BOLD);
        }

        Shape borderShape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStrokeWidth(1);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(width / 2 - 1, 0, width / 2 - 1, height, paint);
            }
        };
        Name_Linear_Layout.setPadding(0, 1, 1, 1);
        // layout_Task is this cell itself, because inflate with a root returns that root, so the
        // row is added directly to the cell.
        layout_Task.addView(Name_Linear_Layout);
        int totalWidth = project_details_ref.screen_width - cellwidth;
        // AbsListView params because the cell is used as a list row, sized screen width minus
        // cellwidth by height.
        AbsListView.LayoutParams task_layout_params = new AbsListView.LayoutParams(totalWidth, height);
        layout_Task.setLayoutParams(task_layout_params);
        String taskId = String.valueOf(taskDetails_Index.get("taskid"));
        // Ids in the selection list are strings, hence String.valueOf on the stored id; selected
        // rows get the blue highlight, others alternate white and pale yellow by index parity.
        if (project_details_ref.selectIdListForNewOp.contains(taskId)) {
            Name_Linear_Layout.setBackgroundColor(Color.rgb(136, 191, 232));
        } else {
            if ((index_task) % 2 == 0) {
                Name_Linear_Layout.setBackgroundColor(Color.WHITE);
            } else {
                Name_Linear_Layout.setBackgroundColor(Color.rgb(255, 255, 204));
            }
        }
        invalidate();
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(
                R.layout.gantt_chart_data_relative_layout, this);
        // A ViewGroup skips onDraw by default; this turns it on for the cell, which is what
        // inflate returned.
        view.setWillNotDraw(false);
        layout_Task = (RelativeLayout) view;
        tf = Typeface.createFromAsset(project_details_ref.getAssets(),
                "fonts/roboto_bold.ttf");
        tfn = Typeface.createFromAsset(project_details_ref.getAssets(),
                "fonts/roboto_regular.ttf");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(project_details_ref.getResources().getColor(
                R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12);
    }

    public void setTaskDetails(Context context, int task_index_, ProjectDetails project_details_ref, HashMap taskDetails_Index) {
        contextRef = context;
        index_task = task_index_;
        this.taskDetails_Index = taskDetails_Index;
        subTaskDictionary = project_details_ref.subTaskDictionary;
        dbArr = context.getResources().getStringArray(R.array.dbColumns);

        // Uses the passed activity, which shadows the field of the same name, for the pixel
        // conversion; one pixel is taken off the row height.
        height = project_details_ref.constant.px(project_details_ref, 50) - 1;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        project_details_ref.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = project_details_ref.screen_width;
        cellwidth = project_details_ref.constant.px(project_details_ref, 60);
        // Must run last, because it reads every size and the map set above.
        createLayoutForTaskdetails();
    }


    /**
     * Fills the cell background with light gray.
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before the children are drawn, so the gray shows only where the row layout leaves
        // the cell uncovered.
        canvas.drawColor(Color.LTGRAY);
    }

    private void showLog(String args) {
    }

}
