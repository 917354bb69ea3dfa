/*
 * Reschedules project tasks, each stored as a string-keyed HashMap in
 * projectDetail.projectDetailsDic, so that their start and end dates respect predecessor links,
 * per-task constraint dates and the start of any ancestor that has its own links, and then rolls
 * subtask dates, durations, cost, work and percent complete up into summary tasks.
 * initWithTaskDetails has to run first, because it binds the project object, the task being edited
 * and the calendar tables and creates the working lists. scheduleTaskForAutoScheduling computes
 * one task's dates, and scheduleOtherTasksWithTask pushes each change on to successors. A
 * successor whose predecessors are not all in scheduledTasks waits in pendingTasks until
 * scheduleAllPendingTasks runs. Changed parents collect in parentTaskArrayToCheck for
 * checkForAllParentTasksModified, and recursive helpers hand back results through instance fields.
 */
package org.i2e.ppp;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ScheduleTasks {
	/**
	 * Set true by scheduleAllTasks, and no method here clears it. While it is true,
	 * scheduleSummaryTaskAndItsSubTasks sends a moved subtask through
	 * checkForSchedulingTaskWhileSchedulingAllTasksWithTask instead of the
	 * scheduleTaskForAutoScheduling and scheduleOtherTasksWithTask pair.
	 */
	boolean schedulingAllTasks;
	ProjectDetails project_detail_ref;
	/**
	 * When true, the parent roll-up does not queue the root id 0 and does not climb from a parent
	 * to its own parent. scheduleAllTasks raises it only for the roll-up it runs between passes.
	 */
	boolean donotScheduleParentParent;
	/**
	 * Ids of tasks already placed in the current pass. They are the String values of "taskid", so
	 * removeAll against the split predecessor id strings can match them. scheduleAllTasks clears
	 * the list only after its last pass.
	 */
	ArrayList scheduledTasks;
	/**
	 * Ids of successors that were reached before all their predecessors were scheduled.
	 * scheduleAllPendingTasks drains the list.
	 */
	ArrayList pendingTasks;
	/**
	 * Gates whether the predecessor-derived startconstraint and endconstraint move dates in
	 * scheduleTaskForAutoScheduling. Every caller sets it just before the call, usually to true
	 * for auto tasks and false for manual ones.
	 */
	boolean shouldApplyConstraint;
	/**
	 * Ids of summary predecessors whose subtasks are all scheduled. This class only adds to the
	 * list and clears it, so it must already be non-null when scheduleAllTasks or the
	 * summary-predecessor branch runs.
	 */
	ArrayList parentsToCheckForSuccessorsScheduling;
	/**
	 * Integer ids of parents whose roll-up must be recomputed. Duplicates are allowed here,
	 * because checkForAllParentTasksModified removes them before it walks the list.
	 */
	ArrayList parentTaskArrayToCheck;
	/**
	 * The task that initWithTaskDetails bound, which is the task that receives new predecessor
	 * links. Its parent seeds the roll-up when no other parent has been queued.
	 */
	HashMap taskDetails;
	/**
	 * These four calendar entries are read from calendarDic in initWithTaskDetails. A key that is
	 * missing leaves the matching field null.
	 */
	HashMap calendarWeekDayWorkingTimesMap;
	ArrayList calendarWeekDayWorkingTimes;
	ArrayList<Integer> calendarNonWorkingDays;
	ArrayList calendarPublicHolidays;
	ArrayList calendarExceptionWorkingDays;
	/**
	 * Set true on init. While it is true, adding a predecessor also rolls the changed dates up
	 * through the parent chain.
	 */
	boolean shouldcheckForParentTasksDates;
	/**
	 * Every startdate, enddate, constraint and manual date string is parsed and written with this
	 * pattern. It has no zone part, so the device's default time zone applies.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
	private String TAG = "ScheduleTask";
	
	/**
	 * Must be called before any scheduling method, because it creates the lists that the other
	 * methods add to. The task map is kept by reference, so all later edits change the project's
	 * own copy of that task.
	 */
	public void initWithTaskDetails(HashMap taskDetailsInput,ProjectDetails projectDetailsRef)
	{
		project_detail_ref = projectDetailsRef;
		taskDetails = taskDetailsInput;
		
		shouldcheckForParentTasksDates = true;
		parentTaskArrayToCheck = new ArrayList();
		scheduledTasks = new ArrayList();
		pendingTasks = new ArrayList();
		shouldApplyConstraint = true;
		
		calendarNonWorkingDays = (ArrayList) project_detail_ref.calendarDic.get("CalendarNonWorkingWeekDay");
		calendarWeekDayWorkingTimesMap = (HashMap) project_detail_ref.calendarDic.get("CalendarWeekDayWorkingTimes");
		calendarPublicHolidays = (ArrayList) project_detail_ref.calendarDic.get("CalendarPublicHolidays");
		calendarExceptionWorkingDays = (ArrayList) project_detail_ref.calendarDic.get("CalendarExceptionWorkingDays");
	}
	
	/**
	 * Validates a link from predId to the bound task through canTaskId, stores the link in the
	 * task's predecessors map, and for a task that has not started moves its dates to satisfy the
	 * new link together with its existing ones. Returns true when the link is accepted, even when
	 * the dates are left alone. On a rejected code it shows an alert and returns false. On an
	 * exception it restores the earlier predecessors map and returns false.
	 */
	public boolean addPredecessorWithPredecessorId(int predId,int predType,float linkLag,int lagFormats)
	{
		HashMap linkedTask = null;
		HashMap previousPredecessors = null;
		try
		{
			boolean result = false;
			
			// This is the same map as taskDetails, not a copy, so every put below changes the
			// stored task directly.
			HashMap taskForPredecessor = this.taskDetails;
			// A predecessor id that is not found skips validation and takes code -8, which selects
			// the predError8 message.
			HashMap predecessorTask = this.getTaskDetails(predId);
			int returnResult;
			if(predecessorTask!=null)
				returnResult = project_detail_ref.projectDetail.canTaskId(Integer.parseInt((String) predecessorTask.get("taskid")), Integer.parseInt((String) taskForPredecessor.get("taskid")), predType);
			else  
				returnResult = -8;
			
			showLog(predId+" --result-- "+returnResult);
			// Only code 1 accepts the link. The negative codes -1 to -8 are matched to string
			// resources further down.
			if(returnResult==1)
			{
				result = true;
				
				// linkedTask and previousPredecessors are set before anything is changed, so the
				// catch block can roll the predecessors map back if a later step throws.
				linkedTask = taskForPredecessor;
				if(taskForPredecessor.get("predecessors")!=null)
					previousPredecessors = new HashMap((HashMap) taskForPredecessor.get("predecessors"));
				if(!(taskForPredecessor.get("predecessors")!=null)){
					taskForPredecessor.put("predecessors", new HashMap());
				}
				
				// The first link is stored as plain values. Later links are appended with commas,
				// so position i in all four strings describes the same link. For example, after
				// links from 5 (type 1, lag 0) and 9 (type 3, lag 2), the strings are "5,9",
				// "1,3", "0.0,2.0" and the matching lagFormats.
				if(((HashMap) taskForPredecessor.get("predecessors")).get("predecessoruid")==null){
					showLog("addPredecessorWithPredecessorId--- if condition  predecessoruid "+predecessorTask.get("taskid"));
					showLog("addPredecessorWithPredecessorId--- if condition  predecessortype "+predType);
					showLog("addPredecessorWithPredecessorId--- if condition  linklag "+linkLag);
					showLog("addPredecessorWithPredecessorId--- if condition  lagFormats "+lagFormats);
					
					((HashMap) taskForPredecessor.get("predecessors")).put("predecessoruid", predecessorTask.get("taskid"));
					((HashMap) taskForPredecessor.get("predecessors")).put("predecessortype", String.valueOf(predType));
					((HashMap) taskForPredecessor.get("predecessors")).put("linklag", String.valueOf(linkLag));
					((HashMap) taskForPredecessor.get("predecessors")).put("lagFormats", String.valueOf(lagFormats));
					
					showLog("new predecessors id "+predecessorTask.get("taskid"));
				}else{
					String localpredId= (String) ((HashMap) taskForPredecessor.get("predecessors")).get("predecessoruid");
					String localpredType= (String) ((HashMap) taskForPredecessor.get("predecessors")).get("predecessortype");
					String localLinkLag= (String) ((HashMap) taskForPredecessor.get("predecessors")).get("linklag");
					String localLagFormats= (String) ((HashMap) taskForPredecessor.get("predecessors")).get("lagFormats");
					
					// Appending the new values in the same order keeps the four strings aligned by
					// index, which constraintDatesForTask depends on when it splits them.
					localpredId = localpredId+","+predecessorTask.get("taskid");
					localpredType = localpredType+","+predType;
					localLinkLag = localLinkLag+","+linkLag;
					localLagFormats = localLagFormats+","+lagFormats;
					
					((HashMap) taskForPredecessor.get("predecessors")).put("predecessoruid", localpredId);
					((HashMap) taskForPredecessor.get("predecessors")).put("predecessortype", localpredType);
					((HashMap) taskForPredecessor.get("predecessors")).put("linklag", localLinkLag);
					((HashMap) taskForPredecessor.get("predecessors")).put("lagFormats", localLagFormats);
					
					showLog("Already present predecessors "+localpredId);
				}
				
				// Dates are recomputed only for tasks at 0% complete. A started task keeps its
				// dates, but the link is still recorded.
				if(((Integer) taskForPredecessor.get("%completed")).intValue()==0){
					
					// The condition is false only when the task is both a summary task and manual,
					// so such a task keeps its dates.
					if(((Integer) taskForPredecessor.get("summarytask")).intValue()==0 || ((Integer)taskForPredecessor.get("isManual")).intValue()==0)
					{
						Date taskStDate = formatter.parse((String)taskForPredecessor.get("startdate"));
						Date predStDate = formatter.parse((String)predecessorTask.get("startdate"));
						Date taskEndDate = formatter.parse((String) taskForPredecessor.get("enddate"));
						Date predEndDate = formatter.parse((String) predecessorTask.get("enddate"));
						// If the predecessor's constraint type is 0, any gap that differs from the
						// lag triggers a move, so the task can be pulled earlier as well as pushed
						// later. For other constraint types, only a gap that is too small moves
						// it.
						int constraintTypePred = (Integer) predecessorTask.get("constrainttype");
						//FINISH TO FINISH
						boolean autoScheduled = false;
						float durationBetweenDates;
						// For finish-to-finish, the gap runs from the predecessor's end to the
						// task's end. With lag 2 and a measured gap of 1, 1 <= 2 applies, so the
						// end becomes the predecessor's end plus 2 and the start is the end minus
						// the task's duration. Because the test uses <=, an exactly met lag is
						// reapplied as well.
						if(predType==0){
							durationBetweenDates = project_detail_ref.calendarViewRef.durationBetweenDates(predEndDate, taskEndDate);
							if((constraintTypePred==0 && durationBetweenDates!=linkLag) || (linkLag>=0 && (durationBetweenDates<=linkLag)) || (linkLag<0 && (durationBetweenDates<linkLag))){
								taskEndDate = project_detail_ref.calendarViewRef.dateByAddingDuration(linkLag, predEndDate,false);
								float dur = (Float) taskForPredecessor.get("duration");
								taskStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(-dur, taskEndDate,true);
								autoScheduled = true;
							}
						}else if(predType==1){
							//FINISH TO START
							float constraintDuration;
							// For finish-to-start, the start is first moved by plus or minus
							// 0.000001 in the direction of the lag's sign before the lag is added.
							// Zero-duration tasks get no such offset.
							if(((Float) taskForPredecessor.get("duration"))!=0){
								if(linkLag>=0){
									constraintDuration = 0.000001f;
								}else{
									constraintDuration = -0.000001f;
								}
							}else{
								constraintDuration = 0.0f;
							}
							
							durationBetweenDates = project_detail_ref.calendarViewRef.durationBetweenDates(predEndDate, taskStDate);
							
							if((constraintTypePred==0 && durationBetweenDates!=linkLag) || (linkLag>=0 && (durationBetweenDates<=linkLag)) || (linkLag<0 && (durationBetweenDates<linkLag))){
								taskStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(constraintDuration, predEndDate,true);
								// The last argument is false for a positive lag and true for a
								// zero or negative lag. The end is then the new start plus the
								// task's duration.
								taskStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(linkLag, taskStDate,(linkLag>0)?false:true);
								taskEndDate = project_detail_ref.calendarViewRef.dateByAddingDuration((Float) taskForPredecessor.get("duration"), taskStDate,true);
								
								autoScheduled = true;
							}
							
						}else if(predType==2){
							
							//START TO FINISH
							
							durationBetweenDates = project_detail_ref.calendarViewRef.durationBetweenDates(predEndDate, taskStDate);
							// For start-to-finish, one unit is taken off the measured gap before
							// it is compared with the lag. Unlike finish-to-finish, the comparison
							// uses a strict < for non-negative lags.
							durationBetweenDates = durationBetweenDates - 1.0f;
							
							if((constraintTypePred==0 && durationBetweenDates!=linkLag) || (linkLag>=0 && (durationBetweenDates<linkLag)) || (linkLag<0 && (durationBetweenDates<linkLag))){
								// The predecessor start is nudged back by a tiny duration before
								// the lag is added.
								Date nudgedPredStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(-0.000001f, predStDate,true);
								taskEndDate = project_detail_ref.calendarViewRef.dateByAddingDuration(linkLag, nudgedPredStDate,false); 
								float dur = (Float) taskForPredecessor.get("duration");
								taskStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(-dur, taskEndDate,true);
								autoScheduled = true;
								
							}
							
						}else if(predType==3){
							//START TO START
							durationBetweenDates = project_detail_ref.calendarViewRef.durationBetweenDates(predStDate, taskStDate);
							if((constraintTypePred==0 && durationBetweenDates!=linkLag) || (linkLag>=0 && (durationBetweenDates<linkLag)) || (linkLag<0 && (durationBetweenDates<linkLag))){
								taskStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(linkLag, predStDate,false);
								taskEndDate = project_detail_ref.calendarViewRef.dateByAddingDuration((Float) taskForPredecessor.get("duration"), taskStDate,true);
								
								autoScheduled = true;
							}
						}
						
						// The dates derived from the new link are then clamped by the limits from
						// all of the task's links. constraintDatesForTask runs on a copy, so the
						// temporary startconstraint, endconstraint and constraintduration keys
						// never reach the stored task.
						if(autoScheduled)
						{
							Date manualStart = null;
							Date manualEnd = null;
							HashMap tempTask = new HashMap(taskForPredecessor);
							this.constraintDatesForTask(tempTask);
							
							if(tempTask.get("startconstraint")!=null){
								manualStart = formatter.parse((String)tempTask.get("startconstraint"));
							}
							if(tempTask.get("endconstraint")!=null){
								manualEnd = formatter.parse((String)tempTask.get("endconstraint"));
							}
							// This is the small offset that the last link processed by
							// constraintDatesForTask left behind: 0, 0.000001 or -0.000001.
							float constraintduration = (Float) tempTask.get("constraintduration");
							tempTask.remove("startconstraint");
							tempTask.remove("endconstraint");
							tempTask.remove("constraintduration");
							float durationbetweendays;
							
							// A non-positive gap from the combined end limit to the computed end
							// is lowered by 1, and an exact match is forced to 0. For example,
							// with constraintduration 0.000001, a gap of -2 becomes -3, which is
							// below the offset, so the end snaps to manualEnd and the start is
							// rebuilt backwards from it.
							durationbetweendays = project_detail_ref.calendarViewRef.durationBetweenDates(manualEnd, taskEndDate);
							if(durationbetweendays<=0){
								durationbetweendays = durationbetweendays-1;
							}
							if(taskEndDate.equals(manualEnd)){
								durationbetweendays = 0;
							}

							if(manualEnd!=null && durationbetweendays<constraintduration){
								float duration = (Float) taskForPredecessor.get("duration");
								taskEndDate = manualEnd;
								taskStDate = project_detail_ref.calendarViewRef.dateByAddingDuration(-(duration), taskEndDate,true);
							}
							
							// On the start side, an exact match is forced to 1, so an equal start
							// never counts as violating the limit. A negative gap moves the start
							// to manualStart only when an end limit also exists or manualStart
							// lies after the computed start.
							durationbetweendays = project_detail_ref.calendarViewRef.durationBetweenDates(manualStart, taskStDate);
							if(durationbetweendays<=0){
								durationbetweendays = durationbetweendays-1;
							}
							if(manualStart!=null && manualStart.equals(taskStDate)){
								durationbetweendays = 1;
							}

							if(manualStart!=null && durationbetweendays<constraintduration){

								if(manualEnd!=null ||(manualStart.getTime()-taskStDate.getTime()>0)){
									float duration = (Float) taskForPredecessor.get("duration");
									taskStDate = manualStart;
									taskEndDate = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, taskStDate,true);

								}
							}
							
							// The dates are written back as formatter strings only after both
							// clamps, so the end-limit and start-limit steps see each other's
							// changes.
							if(taskStDate!=null)
								taskForPredecessor.put("startdate", formatter.format(taskStDate));
							if(taskEndDate!=null)
								taskForPredecessor.put("enddate", formatter.format(taskEndDate));
							
							taskForPredecessor.put("AutoScheduled", new Integer(1));
							// The task's parent is queued so that the roll-up below can widen or
							// shrink the summary to the moved task.
							parentTaskArrayToCheck.add((Integer) taskForPredecessor.get("parentid"));
							
						}
						// Rolls the queued parents up to the root. The summary tasks then reflect
						// the new dates before the method returns.
						if(shouldcheckForParentTasksDates)
							this.checkForAllParentTasksModified();
						
						result = true;						
					}
				}
			}else{
				// Each known failure code is mapped to its string resource. Any other code leaves
				// the message empty, and an alert is still shown.
				String errorMsg = "";
				if (returnResult==-1) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError1);
				} else if (returnResult==-2) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError2);
				} else if (returnResult==-3) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError3);
				} else if (returnResult==-4) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError4);
				} else if (returnResult==-5) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError5);
				} else if (returnResult==-6) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError6);
				} else if (returnResult==-7) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError7);
				} else if (returnResult==-8) {
					errorMsg = project_detail_ref.getResources().getString(R.string.predError8);
				}

				project_detail_ref.showAlert(errorMsg);
			}
			
			return result;
		}
		catch(Exception e)
		{
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
			// Rollback: if the task already had predecessors, the map contents are replaced with
			// the snapshot. If it had none, the whole entry is removed.
			if(linkedTask!=null){
				if(previousPredecessors!=null){
					((HashMap) linkedTask.get("predecessors")).clear();
					((HashMap) linkedTask.get("predecessors")).putAll(previousPredecessors);
				}else
					linkedTask.remove("predecessors");
			}
		}
		return false;
	}
	
	/**
	 * Recomputes every queued parent. The queue is seeded with the bound task's parent if it is
	 * empty, and the root id 0 is added unless donotScheduleParentParent is set. Duplicates are
	 * then removed, the ids are sorted in ascending order and walked from the highest down. For
	 * example, the queue [3,0,7,3] is processed as 7, 3, 0. The queue is not emptied afterwards,
	 * so later calls revisit the same parents.
	 */
	public void checkForAllParentTasksModified() {
		try{
		showLog("parents array to check size "+parentTaskArrayToCheck.size());
		if (parentTaskArrayToCheck.size()==0 && taskDetails!=null) {
			parentTaskArrayToCheck.add((Integer) taskDetails.get("parentid"));
		}
		
		if (parentTaskArrayToCheck!=null) {
			showLog("do not schedule Parent Parent " + donotScheduleParentParent);
			if (!donotScheduleParentParent) {
				parentTaskArrayToCheck.add(0);
			}
			
			// Copying through a HashSet removes duplicate ids. The ordering that follows comes
			// only from the sort, not from the set.
			Set parentsList = new HashSet(parentTaskArrayToCheck);
			parentTaskArrayToCheck = new ArrayList(parentsList);
			Collections.sort(parentTaskArrayToCheck);
			
			for (int parentindex = parentTaskArrayToCheck.size()-1; parentindex>=0; parentindex--)
			{
				int parent = (Integer) parentTaskArrayToCheck.get(parentindex); 
				// Ids that have no task map are skipped. The parsed dates are only passed along,
				// because checkParentTaskDatesWithTask recomputes them itself.
				HashMap parentTask = this.getTaskDetails(parent);

				if(parentTask!=null){
					Date	startdate = formatter.parse((String)parentTask.get("startdate"));
					Date	enddate = formatter.parse((String)parentTask.get("enddate"));
					showLog("for parentid"+ parent);
					checkParentTaskDatesWithTask(parentTask,startdate,enddate);
					showLog("******************************************************************");
				}
			}
		}
		}catch (Exception e) {
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes a snapshot of the task's dates, percent complete, cost and work, recomputes them from
	 * its subtasks, and treats any difference as a change. A changed, non-root auto task that has
	 * successors is marked scheduled, its successors are rescheduled and the whole roll-up runs
	 * again. Then, unless the parent is the root or donotScheduleParentParent is set, the same
	 * check climbs to the parent. The start and end arguments are only passed on up the chain.
	 */
	public void checkParentTaskDatesWithTask(HashMap task,Date start,Date end){
		try{
		HashMap parentTask = this.getTaskDetails((Integer) task.get("parentid"));
		String startstr = (String) task.get("startdate");
		String finishstr = (String) task.get("enddate");
		int complete = (Integer) task.get("%completed");
		// "cost" is stored as an Integer and "work" as a numeric String, so both are turned into
		// floats in the same way as in the comparison below, so that equal values compare equal.
		float completecost = Float.parseFloat(String.valueOf((Integer) task.get("cost")));
		float completework = Float.parseFloat((String)task.get("work"));
		this.setMinAndMaxDatesOfSubTasksForParentTask(task);
		showLog("start str"+startstr);
		showLog("finish str"+finishstr);
		showLog("task start str"+task.get("startdate"));
		showLog("task finish str"+task.get("enddate"));
		if(!(startstr.equals((String) task.get("startdate"))&& finishstr.equals((String) task.get("enddate"))) || ((Integer) task.get("%completed")).intValue()!=complete || Float.parseFloat(String.valueOf((Integer) task.get("cost")))!=completecost||Float.parseFloat((String)task.get("work"))!=completework){
			showLog("first if conddition satisfied");
			task.put("AutoScheduled", new Integer(1));
			if(!(Integer.parseInt((String) task.get("taskid"))==0)){
				showLog("first if if condition");
				if((project_detail_ref.ganttView.taskSuccessors.get(Integer.parseInt((String) task.get("taskid")))!=null && ((Integer) task.get("isManual")).intValue()==0)){   // taskSuccessors holds the successors of every task, keyed by task id
					showLog("first if if if condition");
					// The task is added to scheduledTasks before its successors are handled,
					// because scheduleOtherTasksWithTask only moves a successor whose predecessors
					// are all in scheduledTasks.
					scheduledTasks.add(task.get("taskid"));
					this.scheduleOtherTasksWithTask(task);
					// This reenters the roll-up over the shared parent queue, so a change can
					// ripple through parents, then successors, then parents again until nothing
					// changes.
					this.checkForAllParentTasksModified();
				}
			}
		}
		
		if(parentTask!=null && !(Integer.parseInt((String) parentTask.get("taskid"))==0) && donotScheduleParentParent!=true){
			showLog("second if conddition satisfied");
			showLog("checkParentTaskDatesWithTask  if loop valid");
			this.checkParentTaskDatesWithTask(parentTask,start,end);
		}else if(parentTask!=null && donotScheduleParentParent==true){
			if(!scheduledTasks.contains(parentTask.get("taskid"))){
				showLog("first if's else if conddition satisfied");
				scheduledTasks.add((String) task.get("taskid"));
			}
			
		}
		}catch (Exception e) {
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}	
	
	/**
	 * Rebuilds a summary task from its subtasks. The start is the earliest subtask start and the
	 * end the latest subtask end; the duration is the calendar duration between them; cost, actual
	 * cost and work are sums; percent complete is the ratio of summed actual durations to summed
	 * durations of non-summary subtasks. All of these use the subTasksForDatesChangesOfParentTask
	 * list. Subtasks that appear only in subTaskArray add their durations to the percentage and
	 * nothing else.
	 */
	public void setMinAndMaxDatesOfSubTasksForParentTask(HashMap parentTask){
		Date start = null;
		Date end = null;
		float taskDuration = 0;
		float actualDuration = 0;
		float cost =0;
		float actualcost =0;
		java.util.Iterator itr;
		
		try
		{
			float work =0;	
			ArrayList allSubtasks = project_detail_ref.projectDetail.subTasksForDatesChangesOfParentTask(Integer.parseInt((String) parentTask.get("taskid")));
			// subTasksForTaskId fills projectDetail.subTaskArray as a side effect. That array is
			// copied at once, before any other call can refill it.
			project_detail_ref.projectDetail.subTasksForTaskId(Integer.parseInt((String) parentTask.get("taskid")));
			ArrayList allTasksWithoutManual = new ArrayList(project_detail_ref.projectDetail.subTaskArray );
			if(allSubtasks== null)
			{
				allSubtasks = new ArrayList();
			}
			// What remains are the subtasks from subTaskArray that are not in the date list. They
			// take part only in the percentage loop below.
			allTasksWithoutManual.removeAll(allSubtasks);
			
			showLog("all sub task array size "+allTasksWithoutManual.size());
			
			if(!(allSubtasks== null ||allSubtasks.size()==0))
			{
				start = formatter.parse((String)((HashMap) allSubtasks.get(0)).get("startdate"));
				end = formatter.parse((String)((HashMap) allSubtasks.get(0)).get("enddate"));
			}
			
			for(itr = allSubtasks.iterator(); itr.hasNext();)
			{
				Date	date;
				HashMap task = (HashMap) itr.next();

				date = formatter.parse((String)task.get("startdate"));
				// With <= and >= on ties, the later of two equal dates replaces the earlier one,
				// which gives the same result.
				if(date.getTime()-start.getTime()<=0)
					start = date;
				
				date = formatter.parse((String)task.get("enddate"));
				if(date.getTime()-end.getTime()>=0)
					end = date;

				// Only leaf tasks count toward the percentage, so a nested summary's duration is
				// not added on top of its own children's.
				if(((Integer) task.get("summarytask")).intValue()==0){
					taskDuration = taskDuration + ((Float) task.get("duration"));
					actualDuration = actualDuration + ((Float) task.get("actualduration"));
				}
				
 				showLog("task duration of summary "+taskDuration);

				cost = cost + Float.parseFloat(String.valueOf((Integer) task.get("cost")));
				work = work + Float.parseFloat((String)task.get("work"));
				actualcost = actualcost + Float.parseFloat(String.valueOf((Integer) task.get("actualcost")));
			}
			
			for(itr= allTasksWithoutManual.iterator(); itr.hasNext(); )
			{
				HashMap task1 = (HashMap) itr.next();
				if(((Integer) task1.get("summarytask")).intValue()==0){
					taskDuration = taskDuration + ((Float) task1.get("duration"));
					actualDuration = actualDuration + ((Float) task1.get("actualduration"));
				}
				
				showLog("all sub task duration of summary "+taskDuration);
			}
			
			
			// When no subtask supplies dates, a non-root parent collapses onto the project start
			// date. The root keeps its stored dates.
			if(start==null && !(Integer.parseInt((String) parentTask.get("taskid"))==0))
				start = formatter.parse(project_detail_ref.projctStartDateFromMain);
			if(end==null && !(Integer.parseInt((String) parentTask.get("taskid"))==0))
				end = formatter.parse(project_detail_ref.projctStartDateFromMain);
			
		if (start!=null)
			parentTask.put("startdate",formatter.format(start));
		if (end!=null)
			parentTask.put("enddate",formatter.format(end)); 
		
		float duration = project_detail_ref.calendarViewRef.durationBetweenDates(start, end);
		duration = Math.abs(duration);
		showLog("Set min max duration "+duration);
		
		parentTask.put("duration", duration);
		
		// Percent complete is 100 times actual over planned duration, capped at 100, and 0 when
		// both are 0. For example, durations 4 and 6 with actual durations 2 and 6 give 80%.
		float complete;
		if(actualDuration==0&&taskDuration==0)
			complete = 0;
		else
			complete = 100.0f * actualDuration / taskDuration;
		
		if(complete>100)
			complete = 100;
		
		showLog("percent complete "+complete);
		
		// The parent's actual duration uses the unrounded percentage. Only the stored %completed
		// is rounded. With 80% and a parent duration of 10, the actual duration is 8.0.
		actualDuration = duration * complete / 100;
		showLog("Min max actualduration "+actualDuration);
		complete = Math.round(complete);
		parentTask.put("actualduration", actualDuration);
		parentTask.put("%completed", (int) complete);
		// At 100% only actualfinish is set, to the end. A partial value sets actualstartdate to
		// the start and actualfinish to "N/A". At 0% both are "N/A".
		if(complete==100){
			
			if(end!=null)
				parentTask.put("actualfinish", formatter.format(end));
		}else if(complete!=0){
			
			if(start!=null)
				parentTask.put("actualstartdate", formatter.format(start));
			parentTask.put("actualfinish","N/A");
		}else{
			parentTask.put("actualstartdate","N/A");
			parentTask.put("actualfinish","N/A");
		}
		// Costs are stored as ints, so any fractional part of the float sums is truncated.
		parentTask.put("cost",(int)cost);
		parentTask.put("actualcost",(int)actualcost);
		
		// Work is stored as the String form of the float sum, for example "12.0", which matches
		// the way it is parsed elsewhere in this class.
		parentTask.put("work",String.valueOf(work));
		}catch (Exception e) {
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
		
	/**
	 * Writes the scheduling limits into the given map and returns it. startconstraint is the
	 * latest start allowed by the finish-to-start and start-to-start links and by the nearest
	 * ancestor with links. endconstraint is the latest end from the finish-to-finish and
	 * start-to-finish links. constraintduration is the offset from the last link processed. A task
	 * without links gets only a startconstraint taken from its ancestor or the project start.
	 * Returns null if a step throws.
	 */
	public HashMap constraintDatesForTask(HashMap task){
		try{
		java.util.Iterator itr;
		if(task.get("predecessors")!=null&&((HashMap) task.get("predecessors")).get("predecessoruid")!=null){
		
			Date maxDate = null;
			Date minDate = null;
			String localpredId= "";
			String localpredType= "";
			String localLinkLag= "";
			
			
			HashMap predecessors = (HashMap) task.get("predecessors");
			
			if(predecessors.containsKey("predecessoruid")){
				localpredId = String.valueOf(predecessors.get("predecessoruid"));
			}
			
			if(predecessors.containsKey("predecessortype")){
				localpredType = String.valueOf(predecessors.get("predecessortype"));		
			}
			
			if(predecessors.containsKey("linklag")){
				localLinkLag = String.valueOf(predecessors.get("linklag"));		
			}
			
			String predIdAr[];
			String predTypeAr[];
			String predLinkLag[];
			
			// Both branches produce parallel arrays, one entry per link. The single-link branch
			// avoids splitting a string that has no commas.
			if(localpredId.contains(",")){
					predIdAr = localpredId.split(",");
					predTypeAr = localpredType.split(",");		
					predLinkLag = localLinkLag.split(",");	
			}else{
				predIdAr = new String[1];
				predTypeAr = new String[1];
				predLinkLag = new String[1];
				
				predIdAr[0] = localpredId ;
				predTypeAr[0] = localpredType ;
				predLinkLag[0] = localLinkLag;
			}
			
			ArrayList predsArray = new ArrayList(Arrays.asList(predIdAr));
			ArrayList predTypeArray = new ArrayList(Arrays.asList(predTypeAr));
			ArrayList predLinkLagArray = new ArrayList(Arrays.asList(predLinkLag));
			
			// Blank entries are removed from each list separately, so the lists stay aligned by
			// index only while blanks sit in the same positions in all three strings.
			predsArray.removeAll(Collections.singleton(""));
			predTypeArray.removeAll(Collections.singleton(""));
			predLinkLagArray.removeAll(Collections.singleton(""));
			
			float constraintDuration = 0.0f;
			
			int index = 0;
			for(itr = predsArray.iterator(); itr.hasNext();)
			{
			int pred = Integer.parseInt((String) itr.next());
			showLog("constraintDatesForTask--- predid "+ pred);
			HashMap predecessorTask = this.getTaskDetails(pred);
			showLog("constraintDatesForTask--- task id from map "+predecessorTask.get("taskid"));
			int predtype = Integer.parseInt((String) predTypeArray.get(index));
			float lagDuration = Float.parseFloat((String)predLinkLagArray.get(index));
			
			// For finish-to-finish, the candidate end is the predecessor's end plus the lag, moved
			// back by 0.000001 when the lag is negative. A candidate replaces the stored date only
			// when durationBetweenDates(stored, candidate) > 0, so the latest candidate wins. The
			// offset is reset to 0 only when this candidate is the one kept.
			if(predtype==0){
				Date tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(lagDuration, formatter.parse((String)predecessorTask.get("enddate")),false);
				if(lagDuration<0){
					tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(-0.000001f, tempDate,true);
				}

					if(minDate== null || (project_detail_ref.calendarViewRef.durationBetweenDates(minDate, tempDate)>0)){
						minDate = tempDate;
						constraintDuration = 0.0f;
					}
				
			}else if(predtype==1){
				if(((Float) task.get("duration"))!=0){
					if(lagDuration>=0){
						constraintDuration = 0.000001f;
					}else{
						constraintDuration = -0.000001f;
					}
				}else{
					constraintDuration = 0.0f;
				}
				Date tempDate = formatter.parse((String)predecessorTask.get("enddate"));
				if(lagDuration>=0){
					tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(lagDuration, tempDate,false);
					tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(constraintDuration, tempDate,true);	
				}else{
					tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(constraintDuration, tempDate,true);
					tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(lagDuration, tempDate,true);	
				}
				if(maxDate==null ||(project_detail_ref.calendarViewRef.durationBetweenDates(maxDate, tempDate)>0)){
				    maxDate = tempDate;
				}

			}else if(predtype==2){
				constraintDuration = -0.000001f;
				Date tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(constraintDuration, formatter.parse((String)predecessorTask.get("startdate")),true);
				tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(lagDuration, tempDate,false);
				if(minDate==null || (project_detail_ref.calendarViewRef.durationBetweenDates(minDate, tempDate)>0)){
					minDate = tempDate;
				}
				
			}else if(predtype==3){

				constraintDuration = 0.0f;
				Date tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(lagDuration, formatter.parse((String)predecessorTask.get("startdate")),false);
				tempDate = project_detail_ref.calendarViewRef.dateByAddingDuration(0.000001f, tempDate,true);
				if(maxDate==null  || (project_detail_ref.calendarViewRef.durationBetweenDates(maxDate, tempDate)>0)){
					maxDate = tempDate;
				}
				

			}
			index++;
			}
			
                // This check is true even when the task itself has links. The start limit is then
                // raised to the start of the nearest ancestor that has links, when that start is
                // later or no start limit exists yet.
                if(taskhasParentTaskPredecessorConstraint(task)){
				//the start may not be earlier than the start of the nearest parent with predecessors
			
				this.parentTaskWithPredecessorConstraintForTask(task);
				HashMap parentTask = paretTaskWithPredecessorConstrainst;
				if(parentTask!=null){
					Date parentStartDate = formatter.parse((String) parentTask.get("startdate"));
				if(maxDate!=null && (project_detail_ref.calendarViewRef.durationBetweenDates(maxDate, parentStartDate)>0)||maxDate==null){
					maxDate = parentStartDate;
				}
				}
				
				
			}
			if(maxDate!=null)
				task.put("startconstraint", formatter.format(maxDate));
			if(minDate!=null)
				task.put("endconstraint", formatter.format(minDate));
			
			task.put("constraintduration",constraintDuration);
	}else{
		// Only auto tasks at 0% complete get a limit when they have no links. Manual or started
		// tasks are returned unchanged.
		if (((Integer)task.get("isManual")).intValue()==0 && ((Integer)task.get("%completed")).intValue()==0) {
			this.parentTaskWithPredecessorConstraintForTask(task);
			HashMap parentTask = paretTaskWithPredecessorConstrainst;
			// With no usable constraint date, the start limit is the nearest linked ancestor's
			// start, or the project start when there is no such ancestor. Otherwise a limit is set
			// only when that ancestor starts after the constraint date.
			if(task.get("constrainttype").equals(0)||task.get("constraintdate").equals("N/A")){
				if(parentTask!=null){
					task.put("startconstraint",parentTask.get("startdate"));
				}else{
					task.put("startconstraint",project_detail_ref.projctStartDateFromMain);
				}
			}else{
				Date constraintDate = formatter.parse((String) task.get("constraintdate"));
				Date parentStartDate = null;
				if(parentTask!=null)
					parentStartDate = formatter.parse((String) parentTask.get("startdate"));
				if(parentStartDate!=null && (project_detail_ref.calendarViewRef.durationBetweenDates(constraintDate, parentStartDate)>0)){
					task.put("startconstraint",formatter.format(parentStartDate));
				}

			}
		}
	}
		}catch(Exception e){
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
			task = null;
		}
		return task;
		
		
	}
	
	/**
	 * Result field of the helper below. It is reset to null on each call and must be read right
	 * after the call, because the next call overwrites it.
	 */
	HashMap paretTaskWithPredecessorConstrainst;
	/**
	 * Walks up from the task's parent, not from the task itself, and stores the first ancestor
	 * whose predecessors map has a predecessoruid. The walk does not go past the root id 0. The
	 * field stays null when no ancestor qualifies or the parent is not found.
	 */
	private void parentTaskWithPredecessorConstraintForTask(HashMap task){
		paretTaskWithPredecessorConstrainst = null;
		HashMap parentTask = this.getTaskDetails((Integer) task.get("parentid"));
		
		if(parentTask!=null && parentTask.get("predecessors")!=null  && ((HashMap) parentTask.get("predecessors")).get("predecessoruid")!=null ){
			paretTaskWithPredecessorConstrainst = parentTask;
		}
		if(parentTask!=null && paretTaskWithPredecessorConstrainst==null && !(Integer.parseInt((String) parentTask.get("taskid"))==0)){
			this.parentTaskWithPredecessorConstraintForTask(parentTask);
		}
	
	}
	
	/**
	 * Result field of the recursive check below. taskhasParentTaskPredecessorConstraint clears it
	 * before every walk.
	 */
	boolean resultOfParentWithPredecessor ;
	
	/**
	 * Returns true when the task itself or any ancestor up to the root has a predecessoruid. This
	 * differs from parentTaskWithPredecessorConstraintForTask, which skips the task itself.
	 */
	public boolean taskhasParentTaskPredecessorConstraint(HashMap task){
		resultOfParentWithPredecessor = false;
		this.checkforParentTasksForHavingPredecessor(task);
		showLog("taskhasParentTaskPredecessorConstraint "+resultOfParentWithPredecessor);
		return resultOfParentWithPredecessor;
	}
	
	/**
	 * Checks the given task, then its parent, then recurses from the parent. Each step tests two
	 * levels, and the recursion stops at the root id 0 or at a parent that is not found.
	 */
	public void checkforParentTasksForHavingPredecessor(HashMap parentTask){
		try{
		if(parentTask!=null && parentTask.get("predecessors")!=null  && ((HashMap) parentTask.get("predecessors")).get("predecessoruid")!=null){
			resultOfParentWithPredecessor = true;
		}else if(parentTask!=null){
			HashMap taskDetails1 = this.getTaskDetails((Integer) parentTask.get("parentid"));
			if(taskDetails1!=null && taskDetails1.get("predecessors")!=null  && ((HashMap) taskDetails1.get("predecessors")).get("predecessoruid")!=null){
				resultOfParentWithPredecessor = true;
			}else if(taskDetails1!=null && !(Integer.parseInt((String) taskDetails1.get("taskid"))==0)){
				this.checkforParentTasksForHavingPredecessor(taskDetails1);
			}
			
		}
		}catch (Exception e) {
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Task maps are keyed by the String form of the id, so an int id is turned into a String
	 * before the lookup. Returns null for an unknown id.
	 */
	public HashMap getTaskDetails(int id){
		return (HashMap)project_detail_ref.projectDetail.projectDetailsDic.get(String.valueOf(id));
	}

	
	/**
	 * One step of the depth-first pass in scheduleAllTasks. The task must have a predecessors map
	 * with a predecessoruid string. A task with no links, or a manual one, is positioned at once
	 * and its successors are pushed. A task whose predecessors are all scheduled goes through the
	 * normal scheduler. Otherwise its unscheduled predecessors are handled first, and the task
	 * itself is left for a later pass.
	 */
	public void checkForSchedulingTaskWhileSchedulingAllTasksWithTask(HashMap task)
	{
		try
		{
			java.util.Iterator itr=null;
			HashMap tasksDictionary = project_detail_ref.projectDetail.projectDetailsDic;

			ArrayList taskPredecessors = new ArrayList(Arrays.asList(((String) ((HashMap) task.get("predecessors")).get("predecessoruid")).split(",")));
			taskPredecessors.removeAll(Collections.singleton(""));
			
			
			if (taskPredecessors.size()==0 || ((Integer)task.get("isManual")).intValue() !=0) 
			{
				if (((Integer) task.get("%completed")).intValue()!=100) 
				{
					Date start = formatter.parse((String) task.get("startdate"));
					
					if (((Integer) task.get("isManual")).intValue() ==0) 
					{
						// An auto task that would start on a non-working day is moved forward by a
						// tiny duration before any other rule applies.
						if (project_detail_ref.calendarViewRef.checkForTaskStartedOnNonWorkingDay(start)) 
						{
							start = project_detail_ref.calendarViewRef.dateByAddingDuration(0.000001f, start, false);
						}
						
						if (this.taskhasParentTaskPredecessorConstraint(task)) 
						{
							Date predEndDate=null;

							//find the nearest parent task that has predecessors
							this.parentTaskWithPredecessorConstraintForTask(task);
							
							// If the nearest linked ancestor is not yet scheduled, the task is
							// left untouched, so a later pass places it after that ancestor.
							if((scheduledTasks.contains((String) paretTaskWithPredecessorConstrainst.get("taskid"))))
							{
								//that parent has already been scheduled
								this.constraintDatesForTask(task);				
							}
							else 
							{
								return;
							}

							
							if (task.get("startconstraint")!=null && !((((String) task.get("startconstraint")).equals("N/A")) || (((String) task.get("startconstraint")).equals(""))) ) 
							{
								predEndDate = formatter.parse((String) task.get("startconstraint"));
								task.remove("startconstraint");
							}

							HashMap parentTask = this.getTaskDetails((Integer) task.get("parentid"));

							// With constraint type 0 or no constraint date, the start comes from
							// the ancestor limit. Otherwise the limit is used only when the parent
							// starts after it.
							if (((Integer) task.get("constrainttype")).intValue()==0 || task.get("constraintdate")==null) 
							{
								start = predEndDate;
							}
							else {

								Date constraintDate = formatter.parse((String) parentTask.get("startdate"));

								if ((project_detail_ref.calendarViewRef.durationBetweenDates(predEndDate, constraintDate)>0)) 
								{
									start = predEndDate;
								}

							}

						}
						else if(((Integer) task.get("constrainttype")).intValue()!=0 && task.get("constraintdate")!=null){
							//if task doesn't have parent's predecessor

							task.put("constraintdate", formatter.format(start));
						}
						else if(((Integer) task.get("%completed")).intValue()==0)
						{
							start = formatter.parse(project_detail_ref.projctStartDateFromMain);
						}
					}

					// Whichever rule chose the start, the end is rebuilt from the stored duration,
					// so the duration is kept.
					float duration = (Float) task.get("duration");
					Date tempEnd = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, start, true);

					task.put("startdate", formatter.format(start));
					task.put("enddate", formatter.format(tempEnd));

					parentTaskArrayToCheck.add((Integer) task.get("parentid"));
					
					task.put("AutoScheduled", "1");
					
				}
				
				// Tasks at 100% complete are also marked scheduled here, so that their successors
				// are not held back in pendingTasks.
				scheduledTasks.add(task.get("taskid"));
				pendingTasks.remove(((String)task.get("taskid")));
				
				this.scheduleOtherTasksWithTask(task);					
				
			}
			else
			{
				// Predecessors that are already placed are dropped. An empty remainder means that
				// every link can be resolved now.
				taskPredecessors.removeAll(scheduledTasks);	
				if (taskPredecessors.size()==0) 
				{
					this.scheduleTaskForAutoScheduling(task);
					this.scheduleOtherTasksWithTask(task);
				}
				else 
				{
					itr = taskPredecessors.iterator();
					while(itr.hasNext())
					{
						String predTask = (String) itr.next();
						HashMap predecessorTask = (HashMap) tasksDictionary.get(predTask);
						// A leaf predecessor is scheduled recursively first. Each call returns
						// early or schedules something, so the recursion moves toward tasks with
						// no links.
						if(((Integer) predecessorTask.get("summarytask")).intValue()==0)
						{
							//if predecessor task isn't summary task
							this.checkForSchedulingTaskWhileSchedulingAllTasksWithTask(predecessorTask);		
						}
						else 
						{
							//if predecessor task is summary task
							project_detail_ref.projectDetail.subTasksForTaskId(Integer.parseInt((String) predecessorTask.get("taskid")));
							ArrayList subTasksArray = project_detail_ref.projectDetail.subTaskArray;
							boolean shouldConsiderForPreSchedule = true;

							for(java.util.Iterator subItr = subTasksArray.iterator(); subItr.hasNext();)
							{
								HashMap map = (HashMap) subItr.next();
								// Every subtask must already be scheduled for the summary
								// predecessor to count as ready.
								if(!(scheduledTasks.contains((String) map.get("taskid"))))
								{
									shouldConsiderForPreSchedule = false;
									break;
								}
							}
							if(shouldConsiderForPreSchedule)
							{
								//add the summary predecessor to the parents array
								this.parentsToCheckForSuccessorsScheduling.add(Integer.parseInt((String) predecessorTask.get("taskid")));
							}
							else 
							{
								//otherwise check its summary subtasks in reverse order
								ListIterator revereseIter = subTasksArray.listIterator(subTasksArray.size());
								while (revereseIter.hasPrevious()) {
									HashMap task1 = (HashMap) revereseIter.previous();

									if(!(((Integer) task1.get("summarytask")).intValue()==0) && !(scheduledTasks.contains((String)task1.get("taskid")) )){	
										this.checkForSchedulingTaskWhileSchedulingAllTasksWithTask(task1);
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Makes repeated passes over every task not yet scheduled. Tasks with a non-zero isnull,
	 * completed tasks and summaries without links are ignored. The others are routed to the
	 * summary or the leaf scheduler. Any task still in play after a pass triggers a roll-up of the
	 * collected summary predecessors and another recursive pass. When a pass leaves only ignored
	 * tasks, the pending tasks are drained, scheduledTasks is cleared and the final roll-up and
	 * critical path checks run.
	 */
	public void scheduleAllTasks()
	{
		try {
		parentsToCheckForSuccessorsScheduling = parentsToCheckForSuccessorsScheduling;
		schedulingAllTasks = true;
		HashMap tasksDictionary = project_detail_ref.projectDetail.projectDetailsDic;
		
		Set keys = tasksDictionary.keySet();

		ArrayList allTasksToSchedule = new ArrayList(keys);
		ArrayList ignoreTasksToSchedule = new ArrayList();
		
		// The loop below walks the tasks not yet scheduled. The size test after it
		// decides whether another recursive pass runs.
		allTasksToSchedule.removeAll(scheduledTasks);
		java.util.Iterator itr=null;
		for(itr = allTasksToSchedule.iterator(); itr.hasNext();)
		{
			String key = (String) itr.next();
			HashMap task = (HashMap) tasksDictionary.get(key);
			
			if(!(((Integer) task.get("isnull")).intValue()==0))
			{
				ignoreTasksToSchedule.add((String) task.get("taskid"));
				continue;

			}
			
			// Leaf tasks and summaries that have their own links are candidates. A summary without
			// links is only rolled up from its children, never scheduled directly.
			if(((Integer) task.get("summarytask")).intValue()==0 || task.get("predecessors")!=null)
			{
				if(((Integer) task.get("%completed")).intValue()!=100 && !scheduledTasks.contains((String) task.get("taskid")))
				{
					if(!(((Integer) task.get("summarytask")).intValue()==0))
						this.scheduleSummaryTaskAndItsSubTasks(task);
					else 
						checkForSchedulingTaskWhileSchedulingAllTasksWithTask(task);
					
					continue;
				}
			}
			ignoreTasksToSchedule.add((String) task.get("taskid"));
		}
		
		// Tasks that the loop handled stay in the list, so any pass that does work leads to
		// another pass. For example, with three tasks where one is ignored and two are scheduled,
		// the next pass sees only the ignored one and finishes.
		allTasksToSchedule.removeAll(ignoreTasksToSchedule);
		
		if(allTasksToSchedule.size() != 0)
		{
			//check the parents collected above before restoring the parent array and scheduling again
			ArrayList tempParentTasksArray = new ArrayList(parentTaskArrayToCheck);
			parentTaskArrayToCheck.clear();
			parentTaskArrayToCheck.addAll(parentsToCheckForSuccessorsScheduling);
			parentsToCheckForSuccessorsScheduling.clear();
			donotScheduleParentParent = true;
			this.checkForAllParentTasksModified();
			donotScheduleParentParent = false;
			parentTaskArrayToCheck.addAll(tempParentTasksArray);
			this.scheduleAllTasks();
		}
		else
		{
			this.scheduleAllPendingTasks();
			// scheduledTasks is cleared before the final roll-up, so the successor test inside it
			// starts from an empty set.
			scheduledTasks.clear();
			this.checkForAllParentTasksModified();
			
			CriticalPathValidation criticalValidations = new CriticalPathValidation(project_detail_ref);
			criticalValidations.initWithTaskDetails(null);
			criticalValidations.checkForCriticalDependenciesWithTaskDetails();
			criticalValidations.checkAllSummaryTasksValidations();
		}
		}catch(Exception e)
		{
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Switches every auto task to manual. Each one is passed once through
	 * scheduleTaskForAutoScheduling with predecessor limits turned off, and its AutoScheduled
	 * marker is removed. shouldApplyConstraint is left false when the loop ends. The critical path
	 * checks run afterwards, even if nothing changed.
	 */
	public void setAllTasksToManualScheduling()
	{
		try {
		HashMap tasksDictionary = project_detail_ref.projectDetail.projectDetailsDic;

		Iterator it = tasksDictionary.entrySet().iterator();
		boolean changesDone = false;
		
		while(it.hasNext())
		{
			Map.Entry pairs = (Map.Entry) it.next();
			String key = (String) pairs.getKey();
			HashMap task = (HashMap) tasksDictionary.get(key);
			
			if(!(((Integer) task.get("isManual")).intValue()==0))
				continue;
			
			// isManual is set to 1 before the call, so the scheduler no longer takes the branch
			// for auto tasks without links.
			task.put("isManual", new Integer(1));
			this.shouldApplyConstraint = false;
			this.scheduleTaskForAutoScheduling(task);
			task.remove("AutoScheduled");
			changesDone = true;
		}
		
		CriticalPathValidation criticalValidations = new CriticalPathValidation(project_detail_ref);
		criticalValidations.initWithTaskDetails(null);
		criticalValidations.checkForCriticalDependenciesWithTaskDetails();
		criticalValidations.checkAllSummaryTasksValidations();
	
		
		}catch(Exception e)
		{
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	class ValueComparator implements Comparator<HashMap> {

	    Map base;
	    public ValueComparator(Map base) {
	        this.base = base;
	    }

	    @Override
		public int compare(HashMap a, HashMap b) {
            return (Integer) base.get("intTaskid") >= (Integer) base.get("intTaskid") ? -1:1;
	    }
	}
	
	/**
	 * Switches manual tasks to auto in ascending intTaskid order. The root and tasks already auto
	 * are skipped. Tasks with progress stay manual and trigger one alert at the end. Leaf tasks
	 * are rescheduled straight away, summaries only through the roll-up that follows the pending
	 * drain.
	 */
	public void setAllTasksToAutoScheduling()
	{
		boolean changesDone=false;
		try {
		HashMap tasksDictionary = project_detail_ref.projectDetail.projectDetailsDic;
		boolean shouldshowAlert = false;

		ArrayList taskArray =new ArrayList(tasksDictionary.values());
		Collections.sort(taskArray, new Comparator<HashMap>(){
		     public int compare(HashMap one, HashMap two){
		         // The comparator never returns 0. Equal ids compare as 1, which still sorts
		         // ascending but is not symmetric.
		         return ((Integer) one.get("intTaskid")).intValue() >= ((Integer) two.get("intTaskid")).intValue() ? 1 : -1;
		     }
		}); 
		HashMap task;
		
		for (java.util.Iterator itr = taskArray.iterator(); itr.hasNext();) {
			task = (HashMap) itr.next();
			if(((Integer) task.get("isManual")).intValue()==0 || Integer.parseInt((String) task.get("taskid"))==0){
				continue;
			}
	
			if(!(((Integer) task.get("%completed")).intValue()==0)){
				shouldshowAlert = true;
				continue;
			}
			
			task.put("isManual", new Integer(0));
			// manualstart is reset to the project start, so the manual-start checks in
			// scheduleTaskForAutoScheduling measure against that date.
			task.put("manualstart", project_detail_ref.projctStartDateFromMain);
			shouldApplyConstraint = true;
			
			if(((Integer) task.get("summarytask")).intValue()==0){
				this.scheduleTaskForAutoScheduling(task);
			}
			
			changesDone = true;
		}
		
		this.scheduleAllPendingTasks();
		this.checkForAllParentTasksModified();
		
		
		if(shouldshowAlert==true){
			project_detail_ref.showAlert(project_detail_ref.getResources().getString(R.string.allscheduleerror));
		}
		CriticalPathValidation criticalValidations = new CriticalPathValidation(project_detail_ref);
		criticalValidations.initWithTaskDetails(null);
		criticalValidations.checkForCriticalDependenciesWithTaskDetails();
		criticalValidations.checkAllSummaryTasksValidations();
		}catch(Exception e)
		{
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing unless the task is a summary. Its subtasks are processed in ascending intTaskid
	 * order. Subtasks with a non-zero isnull are marked scheduled and nested summaries recurse.
	 * When the summary or an ancestor has links, each auto leaf at 0% is moved to its start limit
	 * and its successors are pushed. Otherwise every remaining subtask goes through the normal
	 * scheduler.
	 */
	public void scheduleSummaryTaskAndItsSubTasks(HashMap task)
	{
		try{
			if(((Integer) task.get("summarytask")).intValue()!=0){
				java.util.Iterator itr;
				ArrayList subTasksArray = project_detail_ref.projectDetail.subTasksForDatesChangesOfParentTask(Integer.parseInt((String) task.get("taskid")));
				HashMap subtask;
				// The sort reorders the list returned by subTasksForDatesChangesOfParentTask in
				// place.
				Collections.sort(subTasksArray, new Comparator<HashMap>(){
				     public int compare(HashMap one, HashMap two){
				         return((Integer) one.get("intTaskid")).compareTo((Integer) two.get("intTaskid"));
				     }
				}); 
				if(taskhasParentTaskPredecessorConstraint(task)){
					Date parentstart = formatter.parse((String)task.get("startdate"));
					boolean subTaskScheduled = false;
					for(itr = subTasksArray.iterator();itr.hasNext();){
						subtask = (HashMap) itr.next();
						if(!(((Integer) subtask.get("isnull")).intValue()==0)){
							scheduledTasks.add(subtask.get("taskid"));
							
							continue;
						}
						if(!(((Integer) subtask.get("summarytask")).intValue()==0)){
							this.scheduleSummaryTaskAndItsSubTasks(subtask);
							continue;
						}
						// Only auto leaves at 0% are moved. Manual or started subtasks keep their
						// dates but still take part in the parent's roll-up.
						if((((Integer) subtask.get("isManual")).intValue()==0) && ((Integer) subtask.get("%completed")).intValue()==0){
							this.constraintDatesForTask(subtask);
							Date constraintStart = null;
							if(subtask.get("startconstraint")!=null){
								constraintStart = formatter.parse((String)subtask.get("startconstraint"));
								subtask.remove("startconstraint");
							}

							Date taskstart = formatter.parse((String)subtask.get("startdate"));

							// A subtask moves only when its start differs from the constraint
							// start. Its end is built from the new subtask start.
							if(constraintStart!=null && (project_detail_ref.calendarViewRef.durationBetweenDates(taskstart, constraintStart)!=0)){
								subTaskScheduled = true;
								subtask.put("startdate",formatter.format(constraintStart));
								subtask.put("enddate", formatter.format(project_detail_ref.calendarViewRef.dateByAddingDuration((Float) subtask.get("duration"), constraintStart,true)));
								this.shouldApplyConstraint = true;
								if (schedulingAllTasks) 
								{
									this.checkForSchedulingTaskWhileSchedulingAllTasksWithTask(subtask);
								}else{
									this.scheduleTaskForAutoScheduling(subtask);
									this.scheduleOtherTasksWithTask(subtask);
								}
							}
						}
						
					}
					// The summary is marked scheduled only when none of its subtasks moved. A
					// moved subtask leaves the summary open for a later pass.
					if(subTaskScheduled==false){
					scheduledTasks.add(task.get("taskid"));

					}

				}else{
					for(itr=subTasksArray.iterator(); itr.hasNext();){
						subtask = (HashMap) itr.next();
						if(!(((Integer) subtask.get("isnull")).intValue()==0)){
							scheduledTasks.add(subtask.get("taskid"));
							
							continue;
						}
						// Summary subtasks go through the scheduler too, and it calls back into
						// this method for them when they have a linked ancestor.
						this.scheduleTaskForAutoScheduling(subtask);						
					}
			
				}
		
			}
		}catch(Exception e){
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Computes one task's dates by one of three rules. A task with links is placed from its
	 * predecessor limits, its manual start and its constraint date. An auto leaf with no linked
	 * ancestor is placed at the project start or its constraint date. A leaf with a linked
	 * ancestor starts at the ancestor limit. Then the task or its parent is queued for roll-up,
	 * the task is marked scheduled and it is removed from pendingTasks.
	 */
	public void scheduleTaskForAutoScheduling(HashMap task)
	{
		try{
			if(task!=null){

				ArrayList taskPredecessors =  new ArrayList();
				if(task.get("predecessors")!=null)
					taskPredecessors = new ArrayList(Arrays.asList(((String) ((HashMap) task.get("predecessors")).get("predecessoruid")).split(",")));
				// Blank entries are removed, so a predecessoruid of "" counts as having no links.
				taskPredecessors.removeAll(Collections.singleton(""));
				Date start =  formatter.parse((String) task.get("startdate"));
				Date end = formatter.parse((String) task.get("enddate"));
				showLog("*** start "+start+" *** end "+end);
				float duration = (Float) task.get("duration");
				int constraintType = (Integer) task.get("constrainttype");
				showLog("task predecessor size "+taskPredecessors.size());
	
				if (taskPredecessors.size()!=0)
				{
					Date constraintStart =null;
					Date constraintEnd = null;
					// The limits are computed on a copy, so the temporary keys never persist. The
					// dates read from it are applied below only when shouldApplyConstraint is set.
					HashMap tempTask = new HashMap(task);
					this.constraintDatesForTask(tempTask);
					if(tempTask.get("startconstraint")!=null){
						constraintStart = formatter.parse((String)tempTask.get("startconstraint"));
						showLog("constraint start "+constraintStart);
					}
					if(tempTask.get("endconstraint")!=null){
						constraintEnd = formatter.parse((String)tempTask.get("endconstraint"));
						showLog("constraint end "+constraintEnd);
					}
					tempTask.remove("startconstraint");
					tempTask.remove("endconstraint");
					tempTask.remove("constraintduration");
					
					Date manualStart = null;
					if(task.get("manualstart")!=null && ((String)task.get("manualstart")).equalsIgnoreCase("N/A")==false){
						manualStart = formatter.parse((String)task.get("manualstart"));
					}
					
					if(constraintEnd!=null){
						showLog("constraintEnd "+constraintEnd);
					}
					showLog("shouldApplyConstraint"+shouldApplyConstraint);
					
					if (constraintEnd!=null && shouldApplyConstraint) { // Applying predecessor constraint
						
						// With constraint type 0 the end limit is taken as is. The start is always
						// rebuilt backwards from the chosen end.
						if(constraintType==0){
							end = constraintEnd;
						}else{
							Date tempEnd = end;
							end = constraintEnd;
							// When a constraint type other than 0 is set and the old end is not
							// before the constraint end, the derived start is checked against
							// manualstart. Only type 4 measures the gap, so for other types the
							// gap stays 0, becomes -1, and the end is rebuilt from manualstart.
							// Without a manualStart the constraint end is kept.
							if(manualStart!=null && (tempEnd.getTime()-constraintEnd.getTime())>=0){		
							
								Date tempStart = project_detail_ref.calendarViewRef.dateByAddingDuration(-duration, end,true);
							    int drtnbtwnmnlndt=0;
							    if (constraintType==4)
							    	drtnbtwnmnlndt = (int)project_detail_ref.calendarViewRef.durationBetweenDates(manualStart, tempStart);
							    if(drtnbtwnmnlndt<=0){
							    	drtnbtwnmnlndt--;
							    }
							    if(manualStart!=null && tempStart.equals(manualStart)){
									drtnbtwnmnlndt = 1;
								}

							    if (drtnbtwnmnlndt<0) {
									end = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, manualStart,true); 
								}

							}
						}
						start = project_detail_ref.calendarViewRef.dateByAddingDuration(-duration, end, true);
						showLog("scheduleTaskForAutoScheduling at if(constraintEnd!=null && shouldApplyConstraint) "+" startdate "+task.get("startdate")+" end date "+task.get("enddate"));
					}
					// The start limit applies when there is no end limit, or when it is later than
					// the start just derived from the end limit. For example, an end limit that
					// gives a start 2 units before the start limit is overridden, and the end is
					// then recomputed from the new start.
					if (shouldApplyConstraint && constraintStart!=null && (constraintEnd==null || (constraintStart.getTime()-start.getTime())>0))
					{
						if(constraintType==0){
							start = constraintStart;
						}
						else{
							start = constraintStart;
							// manualStart is null when manualstart is absent or "N/A", and the
							// constraint start is then kept.
							if(manualStart!=null && (manualStart.getTime()-constraintStart.getTime())>0){// manual start
							
								float drtnbtwnmnlndt=0;
								if (constraintType==4)
									drtnbtwnmnlndt = project_detail_ref.calendarViewRef.durationBetweenDates(manualStart, start);
								
								if(drtnbtwnmnlndt<=0){
									drtnbtwnmnlndt = drtnbtwnmnlndt-1;
								}
								if(start.equals(manualStart)){
									drtnbtwnmnlndt = 1;
								}
								if (drtnbtwnmnlndt<0) {
									start = manualStart;
								}
							
							}
						}
						end = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, start,true);
						// The end is computed before the non-working-day shift, so the shift moves
						// only the start. A task with a constraint type has its constraintdate
						// moved along with it.
						if(project_detail_ref.calendarViewRef.checkForTaskStartedOnNonWorkingDay(start)){
							start = project_detail_ref.calendarViewRef.dateByAddingDuration(0.000001f, start,false);
							if(((Integer) task.get("constrainttype")).intValue()!=0  && task.get("constraintdate")!=null)
									task.put("constraintdate", formatter.format(start));
						}
						
						
						showLog("scheduleTaskForAutoScheduling at if(shouldApplyConstraint && constraintStart!=null && (constraintEnd==null || constraintStart.getTime()-start.getTime()>0))"+"  startdate "+task.get("startdate")+" end date "+task.get("enddate"));
						
					}

					Date constraintDates = null;
					if(task.get("constraintdate")!=null && ((String)task.get("constraintdate")).equalsIgnoreCase("N/A")==false){
						constraintDates = formatter.parse((String) task.get("constraintdate"));
						}
					
					// The task's own constraint date wins whenever it is at or after the computed
					// start. For example, a start limit 3 days before the constraint date gives
					// way to the constraint date, and the end follows from the duration.
					if(constraintDates!=null && project_detail_ref.calendarViewRef.durationBetweenDates(start, constraintDates)>=0){
						start =  constraintDates;
						end = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, start,true);
						
					}
					
					task.put("startdate", formatter.format(start));
					task.put("enddate", formatter.format(end));
						
				}
				else if(((Integer) task.get("summarytask")).intValue()==0 && ((Integer) task.get("isManual")).intValue()==0 && !(this.taskhasParentTaskPredecessorConstraint(task)))
				{
					// Constraint type 0, or no constraint date at all, places the task at the
					// project start. Otherwise it starts on the parsed constraintdate.
					if((((Integer) task.get("constrainttype")).intValue()==0) || task.get("constraintdate")==null)
					{
						start = formatter.parse(project_detail_ref.projctStartDateFromMain);
					}
					else
					{
						Date constraintDates = formatter.parse((String) task.get("constraintdate"));
						if(start!=constraintDates)
						start = constraintDates;
					}
					
					if(project_detail_ref.calendarViewRef.checkForTaskStartedOnNonWorkingDay(start)){
						start = project_detail_ref.calendarViewRef.dateByAddingDuration(0.000001f, start,false);
						if(((Integer) task.get("constrainttype")).intValue()!=0  && task.get("constraintdate")!=null)
								task.put("constraintdate", formatter.format(start));
					}
					
					
					showLog("duration to be added "+duration); 
					showLog("start "+start.toString());
					showLog("end "+end.toString());
					// The end is always rebuilt from the shifted start and the stored duration.
					// The previous end is used only in the log line above.
					end = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, start,true);
					task.put("startdate", formatter.format(start));
					task.put("enddate", formatter.format(end));
					showLog("scheduleTaskForAutoScheduling at if(summarytask==0 && isManual==0 && !taskhasParentTaskPredecessorConstraint)"+"  startdate "+task.get("startdate")+" end date "+task.get("enddate"));
				}
				else if(((Integer) task.get("summarytask")).intValue()==0 && taskhasParentTaskPredecessorConstraint(task))
				{
					this.constraintDatesForTask(task);
					// Without a start limit the dates are not written, and the task keeps its
					// stored dates.
					if(task.get("startconstraint")!=null){
						Date constraintDate = formatter.parse((String) task.get("startconstraint"));
						task.remove("startconstraint");
						if(constraintDate!=null){
							start = constraintDate;
							end = project_detail_ref.calendarViewRef.dateByAddingDuration(duration, start,true);
						}
						
						task.put("startdate", formatter.format(start));
						task.put("enddate", formatter.format(end));
						showLog("scheduleTaskForAutoScheduling at if(summarytask==0  && taskhasParentTaskPredecessorConstraint)"+"  startdate "+task.get("startdate")+" end date "+task.get("enddate"));
					}
				}
				// A summary queues both itself and its parent, because its own span depends on
				// subtasks that may move next. A summary with a linked ancestor also has its
				// subtasks rescheduled.
				if(!(((Integer) task.get("summarytask")).intValue()==0)){
					parentTaskArrayToCheck.add(Integer.parseInt((String) task.get("taskid")));
					parentTaskArrayToCheck.add((Integer) task.get("parentid"));
					if(this.taskhasParentTaskPredecessorConstraint(task)){
						this.scheduleSummaryTaskAndItsSubTasks(task);
					}
				}
				else 
					parentTaskArrayToCheck.add((Integer) task.get("parentid"));
	
				task.put("AutoScheduled", new Integer(1));
				scheduledTasks.add(task.get("taskid"));
				pendingTasks.remove(task.get("taskid"));
				showLog("scheduleTaskForAutoScheduling at end"+" startdate "+task.get("startdate")+" end date "+task.get("enddate"));

			}
		}catch(Exception e){
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Pushes a task's change on to its successors, which ganttView.taskSuccessors lists as Integer
	 * ids keyed by the task's Integer id. A task with no successors is just rescheduled, with
	 * limits applied only when it is auto. A successor is skipped, and queued as pending if it is
	 * not already scheduled or pending, when it is missing, already scheduled, or still has
	 * unscheduled predecessors. Otherwise an auto successor is rescheduled, and the push recurses
	 * only when its start string changed, which ends the chain.
	 */
	public void scheduleOtherTasksWithTask(HashMap task)
	{
		try
		{
			ArrayList successorsArray =  new ArrayList();
			
			if(project_detail_ref.ganttView.taskSuccessors.containsKey(Integer.parseInt((String) task.get("taskid"))))
				successorsArray = new ArrayList((ArrayList)project_detail_ref.ganttView.taskSuccessors.get(Integer.parseInt((String) task.get("taskid"))));
			
			if(successorsArray.size()==0){
				if (((Integer) task.get("isManual")).intValue() !=0) 
					shouldApplyConstraint = false;
				else 
					shouldApplyConstraint = true;
				
				
				this.scheduleTaskForAutoScheduling(task);
			}
			
			showLog("****************** scheduleOtherTasksWithTask successor array size "+successorsArray.size());
            for(Iterator itr=successorsArray.iterator();itr.hasNext();)
            {
            	int succesor = (Integer) itr.next();
            	showLog("scheduleOtherTasksWithTask successor id"+succesor);
            	HashMap successorTask = this.getTaskDetails(succesor);
            	ArrayList successorsPredecessors = new ArrayList();
        		if(successorTask!=null && successorTask.get("predecessors")!=null){
        		    successorsPredecessors = new ArrayList(Arrays.asList(((String) ((HashMap) successorTask.get("predecessors")).get("predecessoruid")).split(",")));
        		    showLog("scheduleOtherTasksWithTask successorPredecessor size "+successorsPredecessors.size());
        		    showLog("scheduleOtherTasksWithTask scheduletask size "+scheduledTasks.size());
        			// The calling task must already be in scheduledTasks, or each of its
        			// successors is sent to pendingTasks here instead of being moved.
        			successorsPredecessors.removeAll(scheduledTasks);	
        			
        		}
        		
        		if(!(successorTask!=null) || scheduledTasks.contains(successorTask.get("taskid")) || successorsPredecessors.size()>0)
        		{
        			showLog("scheduleOtherTasksWithTask if loop");
        			if(!scheduledTasks.contains(String.valueOf(succesor))&&!pendingTasks.contains(String.valueOf(succesor))&&successorTask!=null){
        				//successor is neither scheduled nor pending yet
						pendingTasks.add(successorTask.get("taskid"));
        		    }
        			continue;
        		}
        		
    			if(successorTask!=null &&((Integer) successorTask.get("isManual")).intValue() ==0)
    			{
					String start = (String) successorTask.get("startdate");
					 shouldApplyConstraint = true;
					 showLog("scheduleOtherTasksWithTask successor Task is not manual "+successorTask.get("taskid")+" shouldApplyConstraint "+shouldApplyConstraint);
					 this.scheduleTaskForAutoScheduling(successorTask);
					 showLog("start "+start +" succesortask start "+successorTask.get("startdate"));
					 // Only a change in the start string counts as a move. A successor whose end
					 // alone changed does not push its own successors.
					 if (!((String) successorTask.get("startdate")).equalsIgnoreCase(start)) {
					 	successorTask.put("AutoScheduled", new Integer(1));
					 	showLog("scheduleOtherTasksWithTask successor Task is scheduled now "+successorTask.get("taskid"));
					 	this.scheduleOtherTasksWithTask(successorTask);
					}
    			}
            }
		}catch(Exception e)
		{
			project_detail_ref.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Pending tasks are scheduled one by one, and each is removed from pendingTasks before it is
	 * scheduled, so the list shrinks during the loop and some entries can be
	 * skipped; the method calls itself until the list is empty. A task whose scheduling fails
	 * still leaves pendingTasks.
	 */
	public void scheduleAllPendingTasks()
	{
		if(pendingTasks.size()!=0)
		{
			for (int i=0; i<pendingTasks.size(); i++) {
				String pendingtask = (String)pendingTasks.get(i);
				// Stored ids are trimmed before parsing, because ids split from comma lists may
				// carry spaces.
				HashMap task = this.getTaskDetails(Integer.parseInt(pendingtask.trim()));
				pendingTasks.remove(pendingtask);
				
				// Manual pending tasks are placed with predecessor limits off, and auto ones with
				// limits on. The flag is left at the value used for the last task.
				if(((Integer)task.get("isManual")).intValue() !=0)
					this.shouldApplyConstraint = false;
				else 
					this.shouldApplyConstraint = true;
				
				this.scheduleTaskForAutoScheduling(task);
				
			}
			if(pendingTasks.size()!=0)
				this.scheduleAllPendingTasks();
		}
	}
	
	/**
	 * Every trace in this class goes to the Android debug log under the "ScheduleTask" tag.
	 */
	private void showLog(String args) {
		Log.d(TAG,args);
	}
}
