/*
 * An Android screen for one project that keeps the task list and a Gantt chart in step and runs
 * bulk actions on a multi-selection of tasks. Three shared fields hold the selection:
 * selectIdListForNewOp lists the selected task ids as strings, selectedIdMap maps each id to its
 * row position in projectDetails, and selectedIdSummaryStatus maps ids to a count that is nonzero
 * for summary tasks. The update methods reshape the bottom action panel as the selection changes.
 * The bulk methods sort the selection, turn it into an Integer array and hand it to an async task
 * or to an edit dialog. Edits call setSaveStatus(true) and update_UI to refresh both views.
 */
package org.i2e.ppp;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Tasks are held as untyped HashMaps inside raw ArrayLists, so fields such as "parentid",
 * "summarytask" and "predecessors" are read with casts throughout.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener,HorizontalScrollViewListener,ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener  {

    DragSortListView taskDetailsListViewReorder;
    ResourceImageSelect resourceImgListener;
    FloatingActionButton fab;
    /**
     * projectDetails is indexed by the row positions stored in selectedIdMap. projectDetailsCopy
     * is what gets passed to update_UI and the Gantt chart.
     */
    ArrayList  projectDetails, projectDetailsCopy;
    TasksListAdaptor  list_adaptor;
    GanttChartCanvas ganttView;
    /**
     * A value of -1 lets indentOrOutdentTaskMutiple skip validateNewCell. Any other value must
     * pass validateNewCell before a bulk indent or outdent runs.
     */
    int addCellIndexPath;

    //for multiple delete or update
    ArrayList selectIdListForNewOp;
    /**
     * selectedIdMap is keyed by task id string. Its values are cast straight to int positions, so
     * every selected id must have an entry.
     */
    HashMap selectedIdMap,selectedIdSummaryStatus;

    LinearLayout addTaskLinearLayout,multEdit,multipleIndentLinearLayout,multipleOutdentLinearLayout;
    CoordinatorLayout coordinatorLayout;
    LinearLayout BottomPanelForActions;
    ImageView addTaskImg,editTaskImg,indentImg,outdentImg;
    SharedPreferences prefs;
    EditTaskDialogModified dialog ;

    Constant constant;
    String visible_colm_list;
    int formatSelected;
    String currencySelected;
    Animation slide_down,slide_up;
    boolean reorderTask;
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
     * googleanalyticsexceptions uses this tracker, so it must be set before any method whose catch
     * block reports to it runs.
     */
    Tracker GaTracker;

    /**
     * One row in the column picker: a column name and whether it is shown. toString returns the
     * name so list adapters display it directly.
     */
    private static class ColumnNames{
        private String name="";
        private boolean checked=false;

        public ColumnNames(){

        }

        public ColumnNames(String name){
            this.name=name;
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
        public String toString() {
            return name;
        }

        public void toggleChecked() {
            checked = !checked;
        }
    }
    ArrayList<ColumnNames> columnsList;
    ArrayList<ColumnNames> columnsListFORLISTVIEW;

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
     * Handles drops in the reorder list. It is attached by reorderTask only while reordering is
     * on.
     */
    private DragSortListView.DropListener onDrop;

    boolean showCriticalPath;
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

}
