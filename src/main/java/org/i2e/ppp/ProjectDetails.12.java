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
package org.i2e.ppp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener {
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

    /**
     * Progress dialog shown by both tasks in onPreExecute.
     */
    ProgressDialog prd;
    SharedPreferences prefs;

    GanttChartCanvas ganttView;
    /**
     * Rows behind the task list; deletion removes task maps from it by identity.
     */
    ArrayList projectDetails;
    /**
     * Passed to update_UI after both tasks finish.
     */
    ArrayList projectDetailsCopy;
    /**
     * Task store whose dictionaries are keyed by task id strings and re-keyed when tasks are
     * renumbered.
     */
    ProjectDetailsDB projectDetail;
    String actualProjectStartFromDB;
    String projctEndDateFromMain;
    HashMap taskResourcesDic;
    HashMap closeButtonDic;
    /**
     * Row index of the cell being added; -1 means none.
     */
    int addCellIndexPath;
    int editPosition;

    /**
     * Used to parse and format the cached project start and end date strings.
     */
    SimpleDateFormat formatter;
}
