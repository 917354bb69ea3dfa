/*
 * Holds a project's task rows as HashMaps and runs the background jobs that load, insert into,
 * expand or collapse, and redraw them. LoadProjectTaskDetailClass must run first, because it fills
 * projectDetails, projectDetailsCopy and the id-keyed maps from projectDetail that every other
 * task reads. InsertNewTaskAsynchornous shifts every later task id by one across
 * projectDetailsDic, closeButtonDic, taskResourcesDic, parent ids and predecessor lists, assigns a
 * WBS code, and then places the new row. Each job ends in update_UI on the UI thread, and most
 * share the single prd progress dialog, which the latest onPreExecute replaces.
 */
package org.i2e.ppp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener{

    /**
     * Static, so it is shared by every instance; the expand/collapse task sets it to the number of
     * rows that come before the first row whose taskid matches the clicked row.
     */
    static int indexForExpand = 0;
    int projectId;
    ProjectDetailsDB projectDetail;
    /**
     * After loading, this and projectDetailsCopy refer to the same list object, so inserting into
     * one also changes the other.
     */
    ArrayList projectDetails;
    Date StartDate;
    int calendarId;
    /**
     * These maps come from projectDetail at load time and are keyed by task id strings, so
     * inserting a task must re-key them.
     */
    HashMap resorceDic, taskResourcesDic,closeButtonDic,subTaskDictionary,calendarDic;
    CustomCalendar calendarViewRef;
    boolean createProject;
    ArrayList projectDetailsCopy;
    float workingHoursOfDay;
    String currencySelected;
    ProgressDialog prd;
    int newTaskDefault;
    ProjectDB projectDB;
    /**
     * These selection collections are emptied after every insert, so a selection never carries
     * over to the shifted ids.
     */
    ArrayList selectIdListForNewOp;
    HashMap selectedIdMap,selectedIdSummaryStatus;
    /**
     * The row position of the new task. doInBackground writes it and may move it from 0 to 1;
     * onPostExecute reads it to open the editor on that row.
     */
    int addCellIndexPath;
    String projctEndDateFromMain, projctStartDateFromMain, actualProjectStartFromDB;
    /**
     * The first param is the row position where the task goes; createPrj changes how the new id is
     * derived from that position.
     */
    public class InsertNewTaskAsynchornous extends AsyncTask<Integer, Void, Void> {
        boolean createProject;
        public InsertNewTaskAsynchornous(boolean createPrj)
        {
            this.createProject=createPrj;
        }



        /**
         * Redraws, clears the selection and the bottom panel, then opens the edit dialog on the
         * inserted row while the activity is still alive.
         */
        protected void onPostExecute(Void result) {
            update_UI(projectDetailsCopy,createProject);
            selectedIdMap.clear();
            selectIdListForNewOp.clear();
            selectedIdSummaryStatus.clear();
            hideBottomPanel();
            prd.dismiss();

            // open the edit dialog for the newly added task
            if(ProjectDetails.this != null && !ProjectDetails.this.isFinishing()) {
                ProjectDetails.this.showEditDialog(addCellIndexPath,true);
            }
        }

        protected Void doInBackground(Integer... params) {

            try {
                // Row 0 of the task details supplies the project's start and finish strings, read
                // before the insert changes anything.
                showLog(projectDetail.getTaskDetails(0)+" Hashmap");
                if(projectDetail.getTaskDetails(0) != null) {
                    actualProjectStartFromDB = (String) projectDetail.getTaskDetails(0).get("startdate");
                    projctEndDateFromMain = (String) projectDetail.getTaskDetails(0).get("enddate");
                    System.out.println("project start date after adding new task is " + projctStartDateFromMain);
                }

                addCellIndexPath=params[0];
                boolean isLevelResourceUndefined=false;
                HashMap newTaskDictionary=new HashMap();

                // Inserting at row 0 of an existing project goes below row 0 instead. The project
                // task row is created first when the list is empty, and the flag makes the new
                // task a child.
                if(createProject==false&&addCellIndexPath!=-1&&addCellIndexPath==0)
                {
                    isLevelResourceUndefined=true;
                    if(projectDetails.size()==0){
                        insertProjectTaskDetails();
                    }
                    addCellIndexPath=1;
                }

                // Starting guess for the id: the row position, or position+1 while creating a
                // project. A previous row overrides it below.
                int newTaskId=addCellIndexPath;
                if(createProject==true){
                    newTaskId=addCellIndexPath+1;
                }

                HashMap prevTaskDic=null;
                // With a previous row, the new id is that row's id + 1. A summary previous row
                // makes the new task its child by default.
                if (addCellIndexPath>=1 && projectDetails.size()>0 ) {
                    prevTaskDic = (HashMap) projectDetails.get(addCellIndexPath-1);
                    newTaskId=Integer.parseInt((String) prevTaskDic.get("taskid"))+1;
                    int a=(Integer) prevTaskDic.get("summarytask");
                    if (a != 0)
                    {
                        isLevelResourceUndefined=true;
                    }
                }

                //if previous taskitem is closed
                boolean prevTaskItemClosed=false;

                // When the previous row is a collapsed summary (closeButtonDic value 0), the new
                // id skips past its hidden subtasks. For example, summary id 4 with 3 subtasks
                // gives 4+3+1 = 8.
                if(prevTaskDic!=null){
                    int a=(Integer) prevTaskDic.get("summarytask");
                    if (a != 0 && closeButtonDic.get(prevTaskDic.get("taskid"))!=null && (int)closeButtonDic.get(prevTaskDic.get("taskid"))==0 ) {
                        prevTaskItemClosed=true;
                        //find the sub task array
                        projectDetail.subTasksForTaskId(Integer.parseInt((String) prevTaskDic.get("taskid")));
                        newTaskId=Integer.parseInt((String) prevTaskDic.get("taskid"))+projectDetail.subTaskArray.size()+1;
                        prevTaskDic=(HashMap)projectDetails.get(addCellIndexPath-1);
                    }
                }

                // A task is built only when there is no previous row, or the previous row's isnull
                // flag is 0; otherwise nothing is inserted and only the post-step runs.
                if (prevTaskDic == null || (int) prevTaskDic.get("isnull") == 0) {
                    //new task
                    HashMap tempNewTaskDictionary = new HashMap();
                    tempNewTaskDictionary.put("taskid", String.valueOf(newTaskId));
                    tempNewTaskDictionary.put("uid",String.valueOf(newTaskId));
                    tempNewTaskDictionary.put("taskname", "");
                    tempNewTaskDictionary.put("intTaskid", newTaskId);
                    tempNewTaskDictionary.put("isnull", 0);
                    tempNewTaskDictionary.put("actualstart","N/A");
                    tempNewTaskDictionary.put("actualfinish", "N/A");

                    tempNewTaskDictionary.put("baselineduration", 0);
                    tempNewTaskDictionary.put("actualstartdate", "N/A");
                    tempNewTaskDictionary.put("baselinestartdate","N/A");
                    tempNewTaskDictionary.put("constraintdate","N/A");

                    tempNewTaskDictionary.put("manualstart","N/A");
                    tempNewTaskDictionary.put("actualfinish", "N/A");
                    tempNewTaskDictionary.put("milestone", 0);
                    tempNewTaskDictionary.put("showintimelineview", "0");
                    tempNewTaskDictionary.put("summarytask", 0);
                    tempNewTaskDictionary.put("%completed", 0);
                    tempNewTaskDictionary.put("%workcomplete", 0);
                    tempNewTaskDictionary.put("actualduration", (float)0);
                    tempNewTaskDictionary.put("actualcost", (int)0);
                    tempNewTaskDictionary.put("constrainttype", 0);
                    tempNewTaskDictionary.put("isManual", newTaskDefault);
                    tempNewTaskDictionary.put("work", "0");
                    tempNewTaskDictionary.put("milestone", 0);
                    tempNewTaskDictionary.put("summarytask", 0);
                    tempNewTaskDictionary.put("critical", 0);
                    tempNewTaskDictionary.put("actualcost", 0);
                    tempNewTaskDictionary.put("cost", 0);
                    tempNewTaskDictionary.put("freeslack", 0);
                    tempNewTaskDictionary.put("totalslack", 0);
                    tempNewTaskDictionary.put("duration", (float)1);
                    tempNewTaskDictionary.put("durationFormat", 7);
                    String wbsString = "";
                    String wbsSearchString = "";

                    // The WBS and parent come from the previous row unless it is the project row
                    // (taskid 0) or absent, in which case the task becomes top-level "1".
                    if (prevTaskDic != null && Integer.parseInt((String) prevTaskDic.get("taskid"))!=0) {
                        if(isLevelResourceUndefined==true){
                            wbsSearchString=(String) prevTaskDic.get("wbs");
                            // Beside a collapsed summary, the task copies that summary's WBS and
                            // parent. Otherwise it becomes the first child: "2.3" becomes "2.3.1",
                            // with the summary as parent.
                            if(prevTaskItemClosed==true) {
                                tempNewTaskDictionary.put("wbs",wbsSearchString);
                                tempNewTaskDictionary.put("parentid",prevTaskDic.get("parentid"));
                            }
                            else {
                                wbsString=wbsSearchString+".1";
                                tempNewTaskDictionary.put("wbs",wbsString);
                                tempNewTaskDictionary.put("parentid",Integer.parseInt((String) prevTaskDic.get("taskid")));
                            }
                        }
                        else{
                            // Sibling case: the last WBS segment is incremented and the parent is
                            // shared. For example, "2.3" becomes "2.4", and wbsSearchString ends
                            // as "2" to limit the renumbering below.
                            tempNewTaskDictionary.put("parentid",(prevTaskDic.get("parentid")));
                            ArrayList wbsArr=new ArrayList(Arrays.asList(((String)prevTaskDic.get("wbs")).split("\\.")));
                            for(int i=0;i<wbsArr.size();i++) {
                                if (i != wbsArr.size() - 1)
                                    wbsSearchString = wbsSearchString + wbsArr.get(i) + ".";
                                else{
                                    wbsString = wbsSearchString +((Integer.parseInt((String) wbsArr.get(i))+1));
                                    tempNewTaskDictionary.put("wbs",wbsString);
                                    if(wbsSearchString.length()!=0)
                                        wbsSearchString=wbsSearchString.substring(0, wbsSearchString.length() - 1);
                                }
                            }
                            tempNewTaskDictionary.put("parentid", prevTaskDic.get("parentid"));
                        }


                    } else {
                        wbsString = "";
                        showLog("prevTask is null");
                        wbsString = 1 + "";
                        tempNewTaskDictionary.put("wbs",wbsString);
                        tempNewTaskDictionary.put("parentid", 0);
                        tempNewTaskDictionary.put("summarytask", 0);
                    }


                    //understand the wbs string
                    //wbs string can be like 1.1.2.1.4

                    showLog(((String)tempNewTaskDictionary.get("wbs")).split("\\.").length+" Length of level");
                    // The level is the count of WBS segments, and wbsChangeLocation is the index
                    // of the last one. For "2.4" the level is 2 and the index is 1.
                    tempNewTaskDictionary.put("level",((String)tempNewTaskDictionary.get("wbs")).split("\\.").length);
                    int wbsChangeLocation=((String)tempNewTaskDictionary.get("wbs")).split("\\.").length-1;



                    //now update all the below tasks in wbs format
                    showLog(projectDetailsCopy.size()+" size of project"+addCellIndexPath);
                    // Appending at the end of the list needs no renumbering of other tasks.
                    if(addCellIndexPath!=projectDetailsCopy.size()){
                        // Walks the keys from highest to lowest. Moving id n to n+1 then never
                        // overwrites an entry that has not been shifted yet, because n+1 has
                        // already moved to n+2.
                        for(int i=projectDetail.projectDetailsDic.size();i>0;i--){
                            HashMap task=(HashMap)projectDetail.projectDetailsDic.get(String.valueOf(i));

                            if(task!=null){

                                // Only tasks at or after the new id shift. Their close-state and
                                // resource entries move to the new key, and the old key is
                                // removed.
                                if(Integer.parseInt((String)task.get("taskid"))>=newTaskId){
                                    if(closeButtonDic.get((String)task.get("taskid"))!=null) {
                                        int a = (int) closeButtonDic.get((String) task.get("taskid"));
                                        closeButtonDic.put(String.valueOf(Integer.parseInt((String) task.get("taskid")) + 1), a);
                                        closeButtonDic.remove((String) task.get("taskid"));
                                    }

                                    // Parent references that point at shifted tasks are shifted by
                                    // the same amount.
                                    if((int)task.get("parentid")>=newTaskId){
                                        int parentId=(int)task.get("parentid");
                                        task.put("parentid",parentId+1);
                                    }
                                    if(taskResourcesDic.get(task.get("taskid"))!=null){
                                        taskResourcesDic.put(String.valueOf(Integer.parseInt((String) task.get("taskid")) + 1), taskResourcesDic.get(task.get("taskid")));
                                        taskResourcesDic.remove(task.get("taskid"));
                                    }


                                    // taskid, uid and intTaskid are kept equal after the shift.
                                    task.put("taskid", String.valueOf(Integer.parseInt((String) task.get("taskid")) + 1));
                                    task.put("uid", task.get("taskid"));
                                    task.put("intTaskid", Integer.parseInt((String) task.get("taskid")));
                                    String wbs = (String) task.get("wbs");

                                    // Increments the WBS segment at wbsChangeLocation for tasks
                                    // under the same prefix, or for all tasks when the prefix is
                                    // empty. With prefix "2" and index 1, "2.4.1" becomes "2.5.1".
                                    // Codes with too few segments are left unchanged.
                                    if(wbsSearchString.length()==0||wbs.startsWith(wbsSearchString)){
                                        ArrayList wbsArray=new ArrayList(Arrays.asList(wbs.split("\\.")));
                                        // Empty segments are dropped before the code is rebuilt
                                        // with dots.
                                        wbsArray.removeAll(Collections.singleton(""));

                                        if(wbsArray.size()>wbsChangeLocation){
                                            int num=Integer.parseInt((String)wbsArray.get(wbsChangeLocation));
                                            int newNum=num+1;
                                            showLog("new num "+newNum);
                                            wbsArray.remove(wbsChangeLocation);
                                            wbsArray.add(wbsChangeLocation,newNum);
                                        }
                                        wbsString="";
                                        for(int j=0;j<wbsArray.size();j++) {
                                            if (j == wbsArray.size() - 1)
                                                wbsString = wbsString +wbsArray.get(j);
                                            else
                                                wbsString = wbsString+wbsArray.get(j)+".";
                                            showLog("wbs string "+wbsString);
                                        }

                                        task.put("wbs",wbsString);
                                    }

                                    // Re-stored under the new id. The old key is overwritten by
                                    // the next lower task, or removed below when it equals
                                    // newTaskId.
                                    projectDetail.projectDetailsDic.put(task.get("taskid"), task);
                                    showLog("task id " + task.get("taskid") + " updated");
                                }

                                // The parent lookup is refreshed for every task, shifted or not.
                                projectDetail.parentTaskIdDic.put(task.get("taskid"), task.get("parentid"));
                                showLog("task id "+task.get("taskid")+" parent id "+task.get("parentid"));



                                // predecessors
                                HashMap preds = (HashMap) task.get("predecessors");

                                //predecessors details
                                if (preds != null && preds.get("predecessoruid") != null) {

                                    // Predecessors are a comma list of ids. Ids at or after the
                                    // new id are incremented, and blank entries are skipped but
                                    // kept. For example, "3, 7" with new id 5 becomes "3,8".
                                    ArrayList predIdArray = new ArrayList(Arrays.asList(((String) preds.get("predecessoruid")).split(",")));

                                    for (int j = 0; j < predIdArray.size(); j++) {
                                        if (((String) predIdArray.get(j)).trim().equals(""))
                                            continue;

                                        if (Integer.parseInt(((String) predIdArray.get(j)).trim()) >= newTaskId) {
                                            int id = Integer.parseInt(((String) predIdArray.get(j)).trim()) + 1;
                                            predIdArray.remove(j);
                                            predIdArray.add(j, String.valueOf(id));
                                        }
                                    }

                                    preds.put("predecessoruid", "");
                                    String predecIds = "";
                                    for (int k = 0; k < predIdArray.size(); k++) {
                                        if (k == predIdArray.size() - 1)
                                            predecIds = predecIds + predIdArray.get(k);
                                        else
                                            predecIds = predecIds + predIdArray.get(k) + ",";
                                    }
                                    preds.put("predecessoruid", predecIds);
                                }



                            }
                        }
                    }
                    // Frees the newTaskId slot, which still holds the task that moved up, so the
                    // new task and an empty resource entry take its place.
                    projectDetail.projectDetailsDic.remove(String.valueOf(newTaskId));
                    taskResourcesDic.remove(String.valueOf(newTaskId));

                    showLog("project detail dic size "+projectDetail.projectDetailsDic.size());
                    showLog("projectDetail Copy size "+projectDetailsCopy.size());
                    projectDetail.projectDetailsDic.put(String.valueOf(newTaskId), tempNewTaskDictionary);
                    // Inserted into the shared row list at the chosen position; the next redraw
                    // shows it there.
                    projectDetailsCopy.add(addCellIndexPath, tempNewTaskDictionary);
                    showLog("project detail dic size after-- "+projectDetail.projectDetailsDic.size());
                    showLog("projectDetail Copy size after--"+projectDetailsCopy.size());
                    showLog("add cell index path in insert NEw Task "+addCellIndexPath);

                    resetSubTaskDictionary();
                }

            }catch (Exception e){
                googleanalyticsexceptions(e);
                e.printStackTrace();
            }


            return null;
        }

        /**
         * The dialog is stored in the shared prd field, which onPostExecute dismisses.
         */
        protected void onPreExecute() {
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(getApplicationContext().getResources().getString(R.string.pleaseWait)+" ...");
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
            Log.d("=","BAckgorund ui pre execute");
        }
    }

    /**
     * params[0] is the clicked row position; params[1] equal to 1 collapses and any other value
     * expands. No dialog is shown.
     */
    public class backgroundExpandCollapseTask extends AsyncTask<Integer, Void, Void>
    {

        protected void onPostExecute(Void result)
        {
            update_UI(projectDetailsCopy,false);
        }



        protected Void doInBackground(Integer... params)
        {
            try {
                int pos = params[0];
                // Finds the position of the first row with the same taskid. indexForExpand holds
                // that count for collapse and expand to use.
                HashMap tDictionaryIndex = (HashMap)projectDetails.get(pos);
                int taskKey = Integer.parseInt((String)tDictionaryIndex.get("taskid"));
                indexForExpand=0;
                Iterator itr = projectDetails.iterator();
                while (itr.hasNext()){
                    HashMap taskDict = (HashMap)itr.next();
                    if(Integer.parseInt((String)taskDict.get("taskid")) == taskKey)
                        break;
                    indexForExpand++;
                }
                showLog("background UI "+indexForExpand);
                if(params[1] == 1){
                    collapse(Integer.parseInt((String)tDictionaryIndex.get("taskid")));
                }else{
                    expand(Integer.parseInt((String)tDictionaryIndex.get("taskid")));
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }

        protected void onPreExecute()
        {
            showLog("BAckgorund ui pre execute");
        }
    }

    /**
     * Does no background work. It only shows the listing dialog, then redraws from
     * projectDetailsCopy and dismisses the dialog on the UI thread.
     */
    public class backgroundUpdateUI extends AsyncTask<Integer, Void, Void>
    {
        protected void onPostExecute(Void result)
        {
            update_UI(projectDetailsCopy,false);
            prd.dismiss();
        }



        protected Void doInBackground(Integer... params)
        {


            return null;
        }


        protected void onPreExecute()
        {
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(getResources().getString(R.string.listingData));
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
        }
    }


    /**
     * Expects params[0] as the Integer project id and params[1] as the start Date. A non-blank
     * constructor string replaces the default dialog message.
     */
    public class LoadProjectTaskDetailClass extends AsyncTask<Object, Void, Void> {
        /**
         * This initializer runs before the constructor body, so the default is set before it may
         * be replaced.
         */
        String msg=getResources().getString(R.string.loadWait);
        public LoadProjectTaskDetailClass(String str){
            if(!str.trim().equalsIgnoreCase(""))
                msg=str;
        }
        /**
         * Redraws with the second flag true, then moves the Gantt chart with (true, 0).
         */
        protected void onPostExecute(Void result) {
            update_UI(projectDetailsCopy,true);
            moveGanttChart(true,0);
        }

        protected Void doInBackground(Object... params) {
            try {
                projectId = (int) params[0];
                StartDate = (Date) params[1];

                // The day's working hours are parsed as a float and pushed to both projectDetail
                // and the calendar view, so their duration maths agree.
                workingHoursOfDay = Float.parseFloat(projectDetail.getProjectHours(projectId));
                projectDetail.workingHoursOfDay = workingHoursOfDay;
                calendarViewRef.workingHoursOfDay = workingHoursOfDay;
                currencySelected = projectDB.getProjectCurrency(projectId);
                // Project and calendar details are read into projectDetail first. The getters
                // below only return what these reads filled, using the current calendarId.
                projectDetail.readProjectDetailsFromDB("" + projectId,StartDate);
                projectDetail.readCalendarDetailsForProject(calendarId);
                newTaskDefault = projectDetail.getNewTaskDefaultForProjectId(projectId);

                showLog("new Task default" + newTaskDefault);
                //call to db
                projectDetails = projectDetail.getProjectDetails();

                //resources
                resorceDic = projectDetail.getResourcesDic();

                //task resource dictionary
                taskResourcesDic = projectDetail.getTaskResourcesDic();

                closeButtonDic = projectDetail.getCloseButtonDic();

                subTaskDictionary = projectDetail.getSubTaskDictionary();

                calendarDic = projectDetail.getCalendarDic();
                // The copy is the same list reference, not a separate list.
                projectDetailsCopy = projectDetails;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows the chosen message in a cancelable dialog stored in the shared prd field.
         */
        protected void onPreExecute() {
            prd = new ProgressDialog(ProjectDetails.this);
            prd.setMessage(msg);
            prd.setIndeterminate(false);
            prd.setCancelable(true);
            prd.show();
            Log.d("=","BAckgorund ui pre execute");

        }
    }

}
