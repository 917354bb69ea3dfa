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
package org.i2e.ppp;

import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.i2e.ppp.singleinstance.ApplicationVO;

public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener
{
    /**
     * Holds the id-keyed task maps plus the parentTaskIdDic, taskResourcesDic and closeButtonDic
     * maps that deletion rekeys together.
     */
    ProjectDetailsDB projectDetail;
    EditTaskDialogModified dialog;
    /**
     * Ordered task rows; index 0 holds the project summary task added by insertProjectTaskDetails.
     */
    ArrayList projectDetails;

    HashMap taskResourcesDic,closeButtonDic;

    SharedPreferences prefs;

    RelativeLayout.LayoutParams par;



    /**
     * Row index of a task being added, or -1 when none; deleteTaskDetails and deleteTaskWithTaskId
     * fall back to this row when the task has no stored details.
     */
    int addCellIndexPath;

    /**
     * Row index of the task open for editing, or -1 when none.
     */
    int editPosition;
    /**
     * Maps a parent id to the list of its child task maps; it is rebuilt from scratch by
     * resetSubTaskDictionary.
     */
    HashMap subTaskDictionary;

    boolean createProject;
    /**
     * Current zoom level, persisted under "ZoomValue" when the screen is left.
     */
    int formatSelected;
    String projectNameFromMain,projctStartDateFromMain,projctEndDateFromMain;

    SimpleDateFormat formatter;
    CustomCalendar calendarViewRef;

    /**
     * True while the list is in reorder mode; the back key leaves that mode before it can leave
     * the screen.
     */
    boolean reorderTask;

    private MenuItem saveMenuItem;
    /**
     * Row-indexed view used by deleteTaskDetails to find the task for a tapped row.
     */
    ArrayList projectDetailsCopy;

    boolean dateviewtouch;
    ApplicationVO application;
    Tracker GaTracker;
    RelativeLayout slidingLayoutParent;
    CustomHorizantalScrollView ganttChartScroller;
    RelativeLayout zoomPanel;
    GanttChartCanvas ganttView;
    TextView ganttswitcherTextView,listswitcherTextView;
    HashMap selectedIdMap;
    ArrayList selectIdListForNewOp;
    HashMap selectedIdSummaryStatus;
    int distChecktoTouchWidth;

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
                int taskId = Integer.parseInt((String) ((HashMap) projectDetails.get(addCellIndexPath)).get("taskid"));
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

}
