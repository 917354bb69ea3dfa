/*
 * Indents or outdents selected task rows of a project on a background thread, then reschedules
 * every task whose links changed. The nested AsyncTask takes a direction followed by row positions
 * into projectDetails. It drops rows already covered by a selected summary task and expands any
 * collapsed summary row that becomes a parent. It then rewrites level, parentid and wbs for the
 * task and its subtasks, or rolls the move back on a predecessor conflict. Finally it runs
 * ScheduleTasks and CriticalPathValidation, and onPostExecute clears the selection state and
 * redraws from projectDetailsCopy.
 */
package org.i2e.ppp;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Activity holding the task table state that the nested indent/outdent task reads and mutates; the
 * listener interfaces it implements are served by members outside this class body.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener {
    /**
     * Task lookup by id and subtask queries; subTasksForTaskId refills the shared subTaskArray, so
     * each query overwrites the previous result.
     */
    ProjectDetailsDB projectDetail;
    CoordinatorLayout coordinatorLayout;
    /**
     * Task maps in displayed row order; the integer parameters of the indent task are positions in
     * this list.
     */
    ArrayList projectDetails;
    ArrayList projectDetailsCopy;
    /**
     * Selection state cleared together with selectIdListForNewOp and selectedIdSummaryStatus once
     * an indent or outdent finishes.
     */
    HashMap selectedIdMap;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is only valid while an indent
     * or outdent task is running.
     */
    ProgressDialog indentPrd;
    /**
     * Reset and counted up to the parent's row position just before each expand call; if the
     * parent id is never found it ends equal to projectDetails.size().
     */
    static int indexForExpand = 0;
    float [] m;
    /**
     * Keyed by summary task id string: 0 marks a collapsed summary row, and it is set to 1 after
     * expand is called for it.
     */
    HashMap closeButtonDic;
    ArrayList selectIdListForNewOp;
    HashMap selectedIdSummaryStatus;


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

}
