/*
 * Looks up every cell of one inflated task row once, so an adapter can set texts, visibility and
 * images through plain fields without searching the row again. All fields are set only in the
 * constructor and nothing here changes them afterwards. findViewById returns null for an id the
 * view does not contain, so a row layout lacking a cell gives a null field that fails only when
 * the adapter uses it.
 */
package org.i2e.ppp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.i2e.ppp.R;

/**
 * View holder of one task row (R.layout.tasklistrow) for TasksListAdaptor: the row's cells use
 * the ids of the matching header cells of activity_ppp.
 */
public class MyListViewHolder {

    /**
     * Twenty-one text cells; txtTaskId and txtTaskName have no partner below, while each of the
     * other nineteen has a matching field named with a View suffix.
     */
    public TextView txtTaskId, txtTaskName, txtDuration, txtStart, txtFinish, txtPredecessor,
            txtResName, txtPerComplete, txtPerWorkComplete, txtActualCost, txtActualDuration,
            txtActualFinish, txtActualStart, txtBaseLineDuration, txtBaseLineStart,
            txtConstraintDate, txtConstraintType, txtCost, txtFreeSlack, txtTotalSlack, txtWork;

    /**
     * Declared as plain View, so callers get only View methods on them, such as setVisibility,
     * unless they cast.
     */
    public View txtDurationView, txtStartView, txtFinishView, txtPredecessorView, txtResNameView,
            txtPerCompleteView, txtPerWorkCompleteView, txtActualCostView, txtActualDurationView,
            txtActualFinishView, txtActualStartView, txtBaseLineDurationView, txtBaseLineStartView,
            txtConstraintDateView, txtConstraintTypeView, txtCostView, txtFreeSlackView,
            txtTotalSlackView, txtWorkView;

    public ImageView imgIndentTask, imgPercentCompleted, imgSelectedColumn;

    public View rowLayout;

    /**
     * The view should be one inflated row, because findViewById searches its whole subtree and
     * returns the first match, so a parent holding several rows would bind cells from the first
     * row only.
     */
    public MyListViewHolder(View view) {
        txtTaskId = (TextView) view.findViewById(R.id.taskId);
        txtTaskName = (TextView) view.findViewById(R.id.taskname);
        txtDuration = (TextView) view.findViewById(R.id.Duration);
        txtStart = (TextView) view.findViewById(R.id.start);
        txtFinish = (TextView) view.findViewById(R.id.finish);
        txtPredecessor = (TextView) view.findViewById(R.id.predecessor);
        txtResName = (TextView) view.findViewById(R.id.resname);
        txtPerComplete = (TextView) view.findViewById(R.id.percomplete);
        txtPerWorkComplete = (TextView) view.findViewById(R.id.perworkcomplete);
        txtActualCost = (TextView) view.findViewById(R.id.actualCost);
        txtActualDuration = (TextView) view.findViewById(R.id.actualDuration);
        txtActualFinish = (TextView) view.findViewById(R.id.actualFinish);
        txtActualStart = (TextView) view.findViewById(R.id.actualStart);
        txtBaseLineDuration = (TextView) view.findViewById(R.id.baslineDuration);
        txtBaseLineStart = (TextView) view.findViewById(R.id.baslineStart);
        txtConstraintDate = (TextView) view.findViewById(R.id.constraintDate);
        txtConstraintType = (TextView) view.findViewById(R.id.constraintType);
        txtCost = (TextView) view.findViewById(R.id.cost);
        txtFreeSlack = (TextView) view.findViewById(R.id.freeSlack);
        txtTotalSlack = (TextView) view.findViewById(R.id.totalSlack);
        txtWork = (TextView) view.findViewById(R.id.work);

        // These ids mix capitalisation (viewDuration next to viewactualFinish), and resource ids
        // are case-sensitive, so each must be written exactly as the layout spells it.
        txtDurationView = view.findViewById(R.id.viewDuration);
        txtStartView = view.findViewById(R.id.viewStart);
        txtFinishView = view.findViewById(R.id.viewFinish);
        txtPredecessorView = view.findViewById(R.id.viewPredecessor);
        txtResNameView = view.findViewById(R.id.viewResName);
        txtPerCompleteView = view.findViewById(R.id.viewPercomplete);
        txtPerWorkCompleteView = view.findViewById(R.id.viewPerworkcomplete);
        txtActualCostView = view.findViewById(R.id.viewActualCost);
        txtActualDurationView = view.findViewById(R.id.viewActualDuration);
        txtActualFinishView = view.findViewById(R.id.viewactualFinish);
        txtActualStartView = view.findViewById(R.id.viewactualStart);
        // This id carries a viewtxt prefix while its neighbours use view alone, so a search by one
        // prefix misses it.
        txtBaseLineDurationView = view.findViewById(R.id.viewtxtBaseLineDuration);
        txtBaseLineStartView = view.findViewById(R.id.viewbaslineStart);
        txtConstraintDateView = view.findViewById(R.id.viewconstraintDate);
        txtConstraintTypeView = view.findViewById(R.id.viewconstraintType);
        txtCostView = view.findViewById(R.id.viewcost);
        txtFreeSlackView = view.findViewById(R.id.viewfreeSlack);
        txtTotalSlackView = view.findViewById(R.id.viewtotalSlack);
        txtWorkView = view.findViewById(R.id.viewwork);

        // The image cells and rowLayout are typed as in the other groups; only the three images
        // are cast to ImageView.
        imgIndentTask = (ImageView) view.findViewById(R.id.indentTask);
        imgPercentCompleted = (ImageView) view.findViewById(R.id.percentCompleted);
        imgSelectedColumn = (ImageView) view.findViewById(R.id.selectedColumn);
        rowLayout = view.findViewById(R.id.rowLayout);
    }
}
