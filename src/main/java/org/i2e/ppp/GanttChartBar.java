/*
 * A custom Gantt chart bar that inflates its layout into itself and holds a task-name label, a
 * percentage label and a progress line. Every constructor stores the context as the project screen
 * and then runs init(), so the child views exist before setDetails() is called. setDetails() then
 * fills in the bar. It reads the screen's showCriticalPath flag to decide whether a critical task
 * is drawn in red. For bar type 0 the progress line is sized as a share of the given width.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GanttChartBar extends RelativeLayout {

    TextView taskName, taskPercentage;
    int width, type;
    View percentageLine;
    /**
     * Default bar colour, replaced by the four-argument constructor; it goes through
     * Color.parseColor, so an unparseable string makes setDetails throw IllegalArgumentException.
     */
    String color = "#598fd5";
    RelativeLayout parentRelLayout;
    /**
     * Every constructor casts the context to this, so building the bar from any other context
     * throws ClassCastException.
     */
    ProjectDetails projectDetails_ref;

    public GanttChartBar(Context context) {
        super(context);
        projectDetails_ref = (ProjectDetails) context;
        init(context);
    }

    public GanttChartBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        projectDetails_ref = (ProjectDetails) context;
        init(context);
    }

    public GanttChartBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        projectDetails_ref = (ProjectDetails) context;
        init(context);
    }

    public GanttChartBar(Context context, String color) {
        super(context);
        projectDetails_ref = (ProjectDetails) context;
        this.color = color;
        init(context);
    }

    public void init(Context context) {
        // Because this view is passed as the root, the layout's children are attached to it and
        // inflate returns this view, so parentRelLayout refers to the bar itself.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gannt_chart_bar, this);
        // A ViewGroup skips its own drawing by default; clearing the flag lets onDraw run.
        v.setWillNotDraw(false);
        parentRelLayout = (RelativeLayout) v;
        taskName = (TextView) v.findViewById(R.id.taskName);
        taskPercentage = (TextView) v.findViewById(R.id.taskPercent);
        percentageLine = (View) v.findViewById(R.id.percentLine);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only type 0 gets colours and a progress line; for other types the call just stores width and
     * type and redraws.
     */
    public void setDetails(String taskNameStr, int per, int width, int type, boolean critical) {
        System.out.println("taskname " + taskNameStr);

        taskName.setText(taskNameStr);

        this.width = width;
        this.type = type;

        if (type == 0) {
            String barColor = color;
            // Red is used only when the screen's critical-path toggle is on and this task is
            // critical; otherwise the configured colour applies.
            if (projectDetails_ref.showCriticalPath && critical) {
                barColor = "#ff0000";
                parentRelLayout.setBackgroundColor(Color.rgb(255, 0, 0));
            } else {
                parentRelLayout.setBackgroundColor(Color.parseColor(color));
            }

            /********GRADIENT COLOR*********/
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{Color.parseColor(barColor), Color.parseColor(barColor)});
            gd.setCornerRadius(5f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The gradient replaces the solid colour set just above; both ends use the bar
                // colour, red for a critical task.
                parentRelLayout.setBackground(gd);
            } else {
                parentRelLayout.setBackgroundDrawable(gd);
            }
            /*******GRADIENT COLOR(end)*********/

            parentRelLayout.setPadding(5, 0, 5, 0);

            // A percentage of 0 hides both the line and its label.
            if (per != 0) {
                percentageLine.setVisibility(VISIBLE);
                taskPercentage.setVisibility(VISIBLE);
                Log.d("taskper->", "tasknamestr" + taskNameStr);
                // The label is set only for a non-null, non-empty name.
                if (taskNameStr != null && taskNameStr.length() != 0) {
                    taskPercentage.setText(per + "%");
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) percentageLine.getLayoutParams();
                // Integer arithmetic truncates, e.g. width 50 and per 33 give 50*33/100 = 16
                // pixels.
                lp.width = Math.round(width) * per / 100;
                lp.addRule(RelativeLayout.CENTER_VERTICAL);

                percentageLine.setLayoutParams(lp);
                percentageLine.setBackgroundColor(Color.rgb(243, 114, 25));
            } else {
                percentageLine.setVisibility(GONE);
                taskPercentage.setVisibility(GONE);
            }

        }

        // Forces a redraw so the new text, colours and line width show.
        invalidate();
    }
}
