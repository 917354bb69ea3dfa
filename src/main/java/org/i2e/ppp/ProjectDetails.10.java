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
package org.i2e.ppp;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Activity holding the task list and gantt chart, and implementing the scroll, permission-result
 * and typing-finished callback interfaces.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener,ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener{

    ListView taskDetailsListView=null;
    /**
     * The tap handler reads task data from projectDetails but bounds the tapped position by the
     * size of projectDetailsCopy, so the two lists are expected to line up row for row.
     */
    ArrayList projectDetails;
    ArrayList projectDetailsCopy;

    ArrayList<ColumnNames> columnsListFORLISTVIEW;
    HashMap subTaskDictionary;

    Boolean isEditTask = false;
    Tracker GaTracker;
    ProjectDetailsDB projectDetail;

    ProgressDialog prd;
    Constant constant;
    String actualProjectStartFromDB;

    String projctEndDateFromMain;
    SimpleDateFormat formatter;

    TasksListAdaptor list_adaptor;
    CustomScrollView ganttChartScroll;

    HashMap taskResourcesDic;

    HashMap closeButtonDic;

    private ActionBarDrawerToggle mDrawerToggle;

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
     * Holds a column name and whether it is shown. getChecked and CustomAdapter read and change
     * the checked flag.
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
         * Returns the bare name, so any adapter that falls back on toString shows the column name.
         */
        @Override
        public String toString() {
            return name;
        }

        public void toggleChecked() {
            checked = !checked;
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
     * editPosition and addCellIndexPath hold the row being edited or added, with -1 meaning none.
     * Deletion resets both when it removes that row.
     */
    int editPosition;
    int addCellIndexPath;

    ArrayList selectIdListForNewOp;
    HashMap selectedIdMap; // To show highlight the row when selected on ID
    HashMap selectedIdSummaryStatus;

    /**
     * Set when selection works per task id. Cleared by the tap handler once the id selection
     * becomes empty.
     */
    boolean selectedOnId = false;
    boolean showCriticalPath;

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
    public class IndentOrOutedentTaskAsyncTaskMultiple extends AsyncTask<Integer, Void, Integer> {

        int inddentOutdnt;
        Integer []selectedIndexPathArray;

        public IndentOrOutedentTaskAsyncTaskMultiple(int _inddentOutdnt) {
            inddentOutdnt = _inddentOutdnt;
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
}
