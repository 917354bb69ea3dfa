/*
 * Moves a task row, together with its subtasks and any trailing nil rows, to a new position in a
 * project's task list, and renumbers tasks so ids keep following row order. moveRowAtIndexPath
 * drives the work. It picks the task that will sit just above the moved block and works out id
 * offsets for the block and for the tasks it passes over. It then calls the helpers in a fixed
 * order: renumber the passed-over tasks, reinsert the moved task and its subtasks, adjust parent
 * ids, remap predecessor lists and resource assignments, and reschedule affected tasks. The
 * helpers share instance fields that moveRowAtIndexPath sets first, and the list and maps they
 * edit belong to the ProjectDetails activity.
 */
package org.i2e.ppp;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Some fields keep their values between moves on the same instance: an upward move subtracts from
 * taskIdIncreaseValue instead of resetting it, and originalAssignments is captured only once, in
 * the constructor.
 */
public class ReorderTask {

	ProjectDetails projectDetailsRef;
	/**
	 * downmove is true when the row goes to a higher index. shouldShowSubTasks is false when the
	 * moved task is collapsed; its subtasks are then renumbered but not put back into the visible
	 * list.
	 */
	boolean downmove,shouldShowSubTasks = true;
	/**
	 * Visible rows in display order; the from and to indexes of a move are positions in this list.
	 */
	ArrayList projectDetails;
	/**
	 * Tasks keyed by their taskid string; renumbering puts each task again under its new key.
	 */
	HashMap projectDetailsDic;
	/**
	 * Expand flag per summary taskid string: 0 marks subtasks hidden and 1 shown. Entries are
	 * re-keyed whenever a task's id changes.
	 */
	HashMap closedButtonsDic;
	/**
	 * Subtasks of the moved task, sorted by intTaskid and followed by trailing nil tasks. This is
	 * the shared list from projectDetail, and several steps fetch it again.
	 */
	ArrayList subTaskArray;
	/**
	 * List position of the row being reinserted; it advances once per subtask.
	 */
	int indexCOunt;
	/**
	 * Id of the row being reinserted before renumbering, used to re-key its expand flag.
	 */
	int taskIdBeforeChange;
	/**
	 * previousTaskId becomes the id of the last hidden subtask when the previous task is
	 * collapsed. taskSubtasksCount is the number of rows in the moved block besides the task
	 * itself.
	 */
	int taskIdAtIndexPath,taskParentId,previousTaskId,taskSubtasksCount,previousTaskParent;
	/**
	 * Row that will sit directly above the moved task; null when the task moves to the top of the
	 * list.
	 */
	HashMap previousTask;
	HashMap taskDetailsAtIndexPath,parentTask;
	/**
	 * taskIdIncreaseValue is added to the ids of the moved task and its subtasks,
	 * taskIdIncreaseForFollowingTasks to the ids of the tasks it passes over, and levelChange to
	 * subtask levels.
	 */
	int taskIdIncreaseValue,taskIdIncreaseForFollowingTasks,levelChange;
	int taskLevelAtIndexPath,tempParentId;
	HashMap tempPreviousTask;
	/**
	 * Number of extra nil rows passed while looking for a non-nil previous task.
	 */
	int tempIndexCountChange;
	/**
	 * Subtasks of tempParentId whose parent ids may still need shifting. Tasks that
	 * changeTaskDetilsFromTaskId or changeSubTasksDetailsAccordingToReordering renumber are taken
	 * out of it.
	 */
	ArrayList tempArray;
	/**
	 * tasksAssignments is the activity's live map, and originalAssignments a map with its entries
	 * as at construction. proposedAssignments gathers assignment lists under new ids until every
	 * id has changed.
	 */
	HashMap tasksAssignments,originalAssignments,proposedAssignments;
	/**
	 * Id the moved task ends up with after renumbering.
	 */
	int newTaskIdForIndexPathTask;
	/**
	 * Task id strings to reschedule at the end of a move; the list is cleared after scheduling
	 * runs.
	 */
	ArrayList taskstoSchedule;

	/**
	 * The context must be the ProjectDetails activity, since it is cast directly. The list and
	 * maps taken from it are its own objects, so every edit made here is visible to it.
	 */
	public ReorderTask(Context context) {
		projectDetailsRef = ((ProjectDetails)context);
		projectDetails = projectDetailsRef.projectDetails;
		projectDetailsDic = projectDetailsRef.projectDetail.projectDetailsDic;
		closedButtonsDic = projectDetailsRef.closeButtonDic;
		taskstoSchedule = new ArrayList<String>();
		tasksAssignments = projectDetailsRef.taskResourcesDic;
		originalAssignments = new HashMap<String, ArrayList<HashMap>>(projectDetailsRef.taskResourcesDic);
		proposedAssignments = new HashMap<String, ArrayList<HashMap>>();
	}

	/**
	 * Returns the id of the summary task whose other subtasks may need their parent ids shifted by
	 * the move, or 0 when there is none; moveRowAtIndexPath stores the result in tempParentId. It
	 * reads previousTask and taskDetailsAtIndexPath, so both must be set before the call.
	 */
	public int taskIdToCheckSubTaskParentChangesFromIndexPath(int fromIndexPath,
			int toIndexPath) {
		HashMap ParentTask = null;
		int tempParentidVal = 0;
		int tempId = 0;
		try {
			// Down move: start from the previous task itself when it is collapsed (flag 0). There
			// is no candidate when it shares the moved task's parent; otherwise start from the
			// previous task's parent.
			if (toIndexPath>fromIndexPath) {
				Log.d("Previous task details", previousTask+" values");
				if (previousTask == null) {
					tempParentidVal = 0;
				}
				else if(closedButtonsDic.containsKey(previousTask.get("taskid")) 
						&& (Integer) closedButtonsDic.get((String) previousTask.get("taskid")) == 0)
				{
					tempParentidVal = Integer.parseInt((String) previousTask.get("taskid"));
					Log.d("tempParentidVal", "closedButton");
				}
				else if (((Integer)taskDetailsAtIndexPath.get("parentid")).intValue()==((Integer)previousTask.get("parentid")).intValue())
				{
					tempParentidVal = 0;	
					Log.d("tempParentidVal", "equals");
				}
				else
				{
					tempParentidVal = (Integer)previousTask.get("parentid");	
				}
				Log.d("tempParentIdVal", tempParentidVal+"");
				tempId = tempParentidVal;
				Log.d("session", "before while");
				// tempId trails tempParentidVal by one step. The walk climbs the ancestor chain
				// until it meets a task whose row is at or above fromIndexPath, then returns the
				// task visited just before it, or the candidate itself when the candidate already
				// stops the walk. Example: candidate 8 at row 6 with fromIndexPath 2; its parent 5
				// is at row 3, so the walk climbs; 5's parent 1 is at row 0, so 5 is returned.
				while (true) {
					Log.d("session","after while");
					ParentTask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(tempParentidVal);
					Log.d("parent task", ParentTask+"");
					// ArrayList.indexOf(null) returns -1 without throwing, so taking the index
					// before the null check does not fail.
					int indexoftax = projectDetails.indexOf(ParentTask);
					Log.d("indexoftax", indexoftax+"");
					// A task missing from the lookup ends the walk with 0.
					if (ParentTask==null){
						tempParentidVal=0;
						break;
					}
					else if (indexoftax<=fromIndexPath){
						tempParentidVal = tempId;
						break;
					}
					else
					{
						tempId = Integer.parseInt((String) ParentTask.get("taskid"));
						tempParentidVal = (Integer) ParentTask.get("parentid");
					}
				}
			} else {
				// Up move: there is no candidate when there is no previous task, when it shares
				// the moved task's parent, or when it is that parent; otherwise start from the
				// moved task's own parent. The walk below stops at the first ancestor whose row
				// lies above toIndexPath.
				if (previousTask==null) {
					tempParentidVal =0;
				}
				else if(((Integer)taskDetailsAtIndexPath.get("parentid")).intValue()==((Integer)previousTask.get("parentid")).intValue() || 
						(Integer)taskDetailsAtIndexPath.get("parentid")==Integer.parseInt((String) previousTask.get("taskid")))
				{
					tempParentidVal = 0;
				}
				else
				{
					tempParentidVal = (Integer)taskDetailsAtIndexPath.get("parentid");
				}
				tempId = tempParentidVal ;
				while (true) {
					ParentTask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(tempParentidVal);
					int indexoftax = projectDetails.indexOf(ParentTask);
					if (ParentTask==null){
						tempParentidVal=0;
						break;
					}
					else if (indexoftax<toIndexPath){
						tempParentidVal = tempId;
						break;
					}
					else
					{
						tempId = Integer.parseInt((String) ParentTask.get("taskid"));
						tempParentidVal = (Integer) ParentTask.get("parentid");
					}
				}
			}
		} catch (Exception e1) {
			// Any failure is printed, reported through the activity and answered with 0; the
			// return inside the loop ends it on the first pass.
			do {
				e1.printStackTrace();
				projectDetailsRef.googleanalyticsexceptions(e1);
				try {
					return 0;
				} catch (Exception e) {
					e1=e;
				}

			} while (true);
		}
		return tempParentidVal;
	}

	/**
	 * Renumbers each task whose id lies in fromValue..toValue by taskIdIncreaseForFollowingTasks;
	 * these are the tasks the moved block passes over. Ids with no task in the lookup are skipped.
	 */
	public void changeTaskDetilsFromTaskId(int fromValue,int toValue) 
	{
		try {
			// Upward moves raise ids and walk from toValue downward. Downward moves lower ids and,
			// through from+to-i, walk upward. Each put under a new id therefore lands on a key
			// whose earlier task was already handled or was removed with the moved block. Example:
			// fromValue 6 and toValue 9 on a down move visit 6, 7, 8, 9.
			for (int i = toValue; i >=fromValue; i--) {
				int taskId = i;
				if (downmove) {
					taskId = (fromValue+toValue)-i;
				}
				HashMap taskHashmap = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(taskId);
				if (taskHashmap!=null) {
					String stringTaskId = (String) taskHashmap.get("taskid");
					// A renumbered task is dropped from tempArray, so
					// changeFollowingTaskDetailsAccordingToReordering does not change its parent a
					// second time.
					if (tempArray!=null) {
						tempArray.remove(taskHashmap);
					}
					// taskid and uid hold the same string, and intTaskid holds the same value as
					// an int.
					taskHashmap.put("taskid", String.valueOf(Integer.parseInt((String) taskHashmap.get("taskid"))+taskIdIncreaseForFollowingTasks));
					taskHashmap.put("uid", taskHashmap.get("taskid"));
					taskHashmap.put("intTaskid", Integer.parseInt((String) taskHashmap.get("taskid")));
					// A non-nil task's parent id takes the same offset when the parent lies past a
					// limit. On a down move the limit is the old parent or the moved task. On an
					// up move it depends on the previous task's expand flag.
					if ((Integer)taskHashmap.get("isnull")==0) {
						if (downmove && ((Integer)taskHashmap.get("parentid") > taskParentId || (Integer)taskHashmap.get("parentid") > Integer.parseInt((String) taskDetailsAtIndexPath.get("taskid")))) {
							taskHashmap.put("parentid", (Integer)taskHashmap.get("parentid")+taskIdIncreaseForFollowingTasks);
						} else {
							if (downmove==false) {
								// Up move: the limit is previousTaskId when the previous task is
								// expanded (flag 1), and previousTaskParent when it has no flag or
								// is collapsed.
								if (closedButtonsDic.containsKey(String.valueOf(previousTaskId)) && (Integer) closedButtonsDic.get(String.valueOf(previousTaskId))==1 && (Integer)taskHashmap.get("parentid")>previousTaskId) {
									taskHashmap.put("parentid", (Integer)taskHashmap.get("parentid")+taskIdIncreaseForFollowingTasks);
								} else if(!closedButtonsDic.containsKey(String.valueOf(previousTaskId)) && (Integer)taskHashmap.get("parentid")>previousTaskParent) {
									taskHashmap.put("parentid", (Integer)taskHashmap.get("parentid")+taskIdIncreaseForFollowingTasks);
								}
								else if(closedButtonsDic.containsKey(String.valueOf(previousTaskId)) && (Integer) closedButtonsDic.get(String.valueOf(previousTaskId))==0 && (Integer)taskHashmap.get("parentid")>previousTaskParent) {
									taskHashmap.put("parentid", (Integer)taskHashmap.get("parentid")+taskIdIncreaseForFollowingTasks);
								}
							}
						}
					}
					// The task is stored under its new id; the entry under its old id is not
					// removed here.
					projectDetailsDic.put(taskHashmap.get("taskid"), taskHashmap);
					// The expand flag follows the task to its new id.
					if (closedButtonsDic.containsKey(String.valueOf(taskId))) {
						int objects = (Integer) closedButtonsDic.get(String.valueOf(taskId));
						closedButtonsDic.remove(String.valueOf(taskId));
						closedButtonsDic.put(taskHashmap.get("taskid"), objects);
					}
					// Assignments are parked in proposedAssignments instead of being written back
					// at once. Another task's old id may equal this new id, and its later remove
					// would otherwise delete them. moveRowAtIndexPath merges them after all
					// renumbering is done.
					if (originalAssignments.containsKey(stringTaskId)) {
						ArrayList tempresArray = (ArrayList) originalAssignments.get(stringTaskId);
						tasksAssignments.remove(stringTaskId);
						proposedAssignments.put(taskHashmap.get("taskid"), tempresArray);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			projectDetailsRef.googleanalyticsexceptions(e);
		}
	}

	/**
	 * Gives the moved task its new id (old id plus taskIdIncreaseValue), places it under or beside
	 * previousTask and inserts it into the list at indexCOunt. Example: task 7 moved up after task
	 * 3 with the offset at -3 becomes task 4.
	 */
	public void changeDetailsForSelectedTask(HashMap selectedTaskDic) 
	{
		try {
			String stringTaskId = (String) selectedTaskDic.get("taskid");
			selectedTaskDic.put("taskid", String.valueOf(Integer.parseInt((String) selectedTaskDic.get("taskid"))+taskIdIncreaseValue));
			selectedTaskDic.put("intTaskid", Integer.parseInt((String) selectedTaskDic.get("taskid")));
			selectedTaskDic.put("uid", selectedTaskDic.get("taskid"));
			if ((Integer)selectedTaskDic.get("isnull")==0) {
				if (previousTask!=null) {
					// If the previous task is a summary with its subtasks shown (flag 1), the
					// moved task becomes its first child: that task is its parent, its level is
					// one deeper and ".1" is added to the wbs. Otherwise it copies the previous
					// task's level, parent and wbs as a sibling.
					if((Integer)previousTask.get("summarytask")!=0 && closedButtonsDic.containsKey(previousTask.get("taskid")) && (Integer) closedButtonsDic.get(previousTask.get("taskid"))==1)
					{
						selectedTaskDic.put("parentid", Integer.parseInt((String) previousTask.get("taskid")));
						if (Integer.parseInt((String) previousTask.get("taskid"))!=0) {
							selectedTaskDic.put("level", (Integer)previousTask.get("level")+1);
							selectedTaskDic.put("wbs", (String)previousTask.get("wbs")+".1");
						} else {
							selectedTaskDic.put("level", 1);
							selectedTaskDic.put("wbs", "1");
						}
					}else{
						selectedTaskDic.put("level", previousTask.get("level"));
						selectedTaskDic.put("parentid", previousTask.get("parentid"));
						selectedTaskDic.put("wbs", previousTask.get("wbs"));
					}

				} else {
					// With no previous task the moved task heads the list, so it becomes a
					// top-level task.
					selectedTaskDic.put("level", 1);
					selectedTaskDic.put("parentid", 0);
					selectedTaskDic.put("wbs", "1");
				}
				// Only a non-nil task's assignments are carried over to its new id.
				if (originalAssignments.containsKey(stringTaskId)) {
					ArrayList tempresArray = (ArrayList) originalAssignments.get(stringTaskId);
					tasksAssignments.remove(stringTaskId);
					proposedAssignments.put(selectedTaskDic.get("taskid"), tempresArray);
				}
			}
			// The caller computes indexCOunt after the moved rows were removed from the list, so
			// it refers to the shortened list.
			projectDetails.add(indexCOunt, selectedTaskDic);
			projectDetailsDic.put(selectedTaskDic.get("taskid"), selectedTaskDic);
			// The expand flag is re-keyed from taskIdBeforeChange, which the caller sets before
			// this call.
			if (closedButtonsDic.containsKey(String.valueOf(taskIdBeforeChange))) {
				int objects = (Integer) closedButtonsDic.get(String.valueOf(taskIdBeforeChange));
				closedButtonsDic.remove(String.valueOf(taskIdBeforeChange));
				closedButtonsDic.put(selectedTaskDic.get("taskid"), objects);
			}
		} catch (Exception e) {
			e.printStackTrace();
			projectDetailsRef.googleanalyticsexceptions(e);
		}
	}

	/**
	 * Renumbers each subtask of the moved task by taskIdIncreaseValue, shifts its level by
	 * levelChange and reinserts it right after the previous row, keeping the sorted order.
	 * indexCOunt advances even when the subtasks stay hidden, so it ends at the block's last
	 * position either way.
	 */
	public void changeSubTasksDetailsAccordingToReordering() 
	{
		try {
			for (Iterator itr = subTaskArray.iterator(); itr.hasNext();){ 
				HashMap subOObject = (HashMap) itr.next();
				String stringTaskId = (String) subOObject.get("taskid");
				if (tempArray!=null) {
					tempArray.remove(subOObject);
				}
				taskIdBeforeChange = Integer.parseInt((String) subOObject.get("taskid"));
				indexCOunt++;
				subOObject.put("taskid", String.valueOf(Integer.parseInt((String) subOObject.get("taskid"))+taskIdIncreaseValue));
				subOObject.put("intTaskid", Integer.parseInt((String) subOObject.get("taskid")));
				subOObject.put("uid", subOObject.get("taskid"));
				if ((Integer)subOObject.get("isnull")==0) {
					// Parent ids take the same offset because each non-nil subtask's parent is the
					// moved task or another subtask, and all of them are renumbered by that
					// offset.
					subOObject.put("parentid", (Integer)subOObject.get("parentid")+taskIdIncreaseValue);
					subOObject.put("level", (Integer)subOObject.get("level")+levelChange);
					// The wbs is rebuilt as a run of 1s, one per level: level 3 gives "1.1.1".
					subOObject.put("wbs", "");
					for (int i = 0; i < (Integer)subOObject.get("level"); i++) {
						if (i==(Integer)subOObject.get("level")-1) {
							subOObject.put("wbs", (String)subOObject.get("wbs")+"1");
						}else{
							subOObject.put("wbs", (String)subOObject.get("wbs")+"1.");
						}
					}
				}
				// A collapsed block keeps its subtasks out of the visible list, but they are still
				// registered in projectDetailsDic under their new ids.
				if (shouldShowSubTasks) {
					projectDetails.add(indexCOunt, subOObject);
				}

				projectDetailsDic.put(subOObject.get("taskid"), subOObject);
				if (closedButtonsDic.containsKey(String.valueOf(taskIdBeforeChange))) {
					int objects = (Integer) closedButtonsDic.get(String.valueOf(taskIdBeforeChange));
					closedButtonsDic.remove(String.valueOf(taskIdBeforeChange));
					closedButtonsDic.put(subOObject.get("taskid"), objects);
				}
				if (originalAssignments.containsKey(stringTaskId)) {
					ArrayList tempresArray = (ArrayList) originalAssignments.get(stringTaskId);
					tasksAssignments.remove(stringTaskId);
					proposedAssignments.put(subOObject.get("taskid"), tempresArray);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			projectDetailsRef.googleanalyticsexceptions(e);
		}
	}

	/**
	 * Shifts the parent ids of tempParentId's other subtasks that no earlier step renumbered, then
	 * clears tempArray so the next move starts without it.
	 */
	public void changeFollowingTaskDetailsAccordingToReordering()
	{
		try {
			if (tempArray!=null) {
				for (Iterator itr = tempArray.iterator(); itr.hasNext();) {
					HashMap subOObject = (HashMap) itr.next();
					if ((Integer)subOObject.get("isnull") == 0) {
						// Down move: shift parents that lie after the old parent and up to
						// previousTaskId. Up move: shift only when tempParentId differs from the
						// old parent, for tasks at or past the moved task's old id whose parent
						// lies between tempParentId and that old id.
						if (downmove &&(Integer)subOObject.get("parentid") > taskParentId && (Integer)subOObject.get("parentid") <= previousTaskId) {
							subOObject.put("parentid", (Integer)subOObject.get("parentid")+taskIdIncreaseForFollowingTasks);
						} else if (downmove==false && (tempParentId != Integer.parseInt((String)parentTask.get("taskid")) && Integer.parseInt(((String) subOObject.get("taskid"))) >= taskIdAtIndexPath 
								&& (Integer)subOObject.get("parentid") >= tempParentId && (Integer)subOObject.get("parentid") <= taskIdAtIndexPath)) {
							subOObject.put("parentid", (Integer)subOObject.get("parentid")+taskIdIncreaseForFollowingTasks);
						}
					}
				}
			}
			tempArray = null;
		} catch (Exception e) {
			e.printStackTrace();
			projectDetailsRef.googleanalyticsexceptions(e);
		}

	}

	/**
	 * Rewrites every task's predecessor lists after renumbering. Uids in the moved block's old
	 * range get taskIdIncreaseValue, uids in fromValue..toValue get
	 * taskIdIncreaseForFollowingTasks, and a task of the moved block loses any link to one of its
	 * new ancestors. Tasks are looked up by ids 0 through size-1, so ids must run contiguously
	 * from 0.
	 */
	public void changePredecessorsInAllTasksAccordingToReordering(int fromValue,int toValue) 
	{
		try {
			for (int i = 0; i < projectDetailsDic.size(); i++) {
				HashMap tempTask = (HashMap) projectDetailsDic.get(String.valueOf(i));
				if (tempTask!=null) {
					int taskId = Integer.parseInt((String) tempTask.get("taskid"));
					HashMap predecHash = (HashMap) tempTask.get("predecessors");
					if (predecHash!=null && predecHash.get("predecessoruid")!=null) {
						// Four parallel comma lists are split, and empty items are dropped.
						// Strings written by this method begin with a comma, so their first split
						// item is empty and is removed here.
						ArrayList predecuidArray = new ArrayList<String>(Arrays.asList(((String)((HashMap)tempTask.get("predecessors")).get("predecessoruid")).split(",")));
						predecuidArray.removeAll(Collections.singleton(""));
						ArrayList predectypeArray = new ArrayList<String>(Arrays.asList(((String)((HashMap)tempTask.get("predecessors")).get("predecessortype")).split(",")));
						predectypeArray.removeAll(Collections.singleton(""));
						ArrayList predecLinkLag = new ArrayList<String>(Arrays.asList(((String)((HashMap)tempTask.get("predecessors")).get("linklag")).split(",")));
						predecLinkLag.removeAll(Collections.singleton(""));
						ArrayList predecLagFormats = new ArrayList<String>(Arrays.asList(((String)((HashMap)tempTask.get("predecessors")).get("lagFormats")).split(",")));
						predecLagFormats.removeAll(Collections.singleton(""));
						boolean shouldchangePredecessorDictionary = false;
						// Index j addresses the same predecessor in all four lists, so they must
						// stay the same length.
						for (int j = 0; j < predecuidArray.size(); j++) {
							boolean canBeAPredecessor = true;
							int uidValue = Integer.parseInt((String) predecuidArray.get(j));
							// An entry is examined when its uid lies in the renumbered range, or
							// when the owning task belongs to the moved block, whose new ids run
							// from newTaskIdForIndexPathTask to newTaskIdForIndexPathTask plus
							// taskSubtasksCount.
							if ((uidValue >= fromValue && uidValue <= toValue) || 
									(taskId>= newTaskIdForIndexPathTask && taskId<= (newTaskIdForIndexPathTask+taskSubtasksCount))) {
								shouldchangePredecessorDictionary = true;
								if (taskId>= newTaskIdForIndexPathTask && taskId<= (newTaskIdForIndexPathTask+taskSubtasksCount)) {
									// A task of the moved block may not keep one of its ancestors as predecessor
									int lastParentId = (Integer)tempTask.get("parentid");
									// Climbs the owner's new ancestor chain. A uid equal to an
									// ancestor id is dropped from all four lists, the owner is
									// queued for rescheduling, and j steps back so the next item
									// is not skipped. A uid in the block's old range whose
									// renumbered value is not this ancestor is exempt. The climb
									// stops at parent 0 or once the uid exceeds the ancestor id.
									while (true) {
										if(lastParentId!=0){
											if (((uidValue>=taskIdAtIndexPath && uidValue<=taskIdAtIndexPath+taskSubtasksCount) && (uidValue+taskIdIncreaseValue)!=lastParentId)==false) {
												if (uidValue == lastParentId) {
													canBeAPredecessor = false;
													if (taskstoSchedule.contains(tempTask.get("taskid"))==false) {
														taskstoSchedule.add(tempTask.get("taskid"));
													}
													predecuidArray.remove(j);
													predectypeArray.remove(j);
													predecLinkLag.remove(j);
													predecLagFormats.remove(j);
													j--;
													break;
												}
											}
											if (uidValue>lastParentId) {
												break;
											}
											lastParentId=(Integer) projectDetailsRef.projectDetail.getTaskDetails(lastParentId).get("parentid");
										}else{
											break;
										}
									}
								}
								if (canBeAPredecessor) {
									// The old block range is checked first, so a uid that lies in
									// both ranges takes the block offset.
									if (uidValue >= taskIdAtIndexPath && uidValue <= taskIdAtIndexPath+taskSubtasksCount) {
										predecuidArray.set(j, String.valueOf(taskIdIncreaseValue+uidValue));
									}else if(uidValue >= fromValue && uidValue <= toValue) {
										predecuidArray.set(j, String.valueOf(taskIdIncreaseForFollowingTasks+uidValue));
									}
								}
							}
						}

						// Lists are rebuilt only when some entry was examined; a list left empty
						// removes the whole predecessors entry.
						if (shouldchangePredecessorDictionary) {
							if (predecuidArray.size()!=0) {
								((HashMap)tempTask.get("predecessors")).put("predecessoruid", "");
								((HashMap)tempTask.get("predecessors")).put("predecessortype", "");
								((HashMap)tempTask.get("predecessors")).put("linklag", "");
								((HashMap)tempTask.get("predecessors")).put("lagFormats", "");
							} else {
								tempTask.remove("predecessors");
							}
							// Each item is appended with a comma in front in either branch, so
							// uids 4 and 9 are stored as ",4,9". The split on the next read drops
							// the empty first item.
							for (int j = 0; j < predecuidArray.size(); j++) {
								if (predecuidArray.get(predecuidArray.size()-1)==predecuidArray.get(j)) {
									String predecuid = (String) ((HashMap)tempTask.get("predecessors")).get("predecessoruid");
									String predectype = (String) ((HashMap)tempTask.get("predecessors")).get("predecessortype");
									String predecLinklag = (String) ((HashMap)tempTask.get("predecessors")).get("linklag");
									String predecLagformats = (String) ((HashMap)tempTask.get("predecessors")).get("lagFormats");
									predecuid = predecuid+","+predecuidArray.get(j);
									predectype = predectype+","+predectypeArray.get(j);
									predecLinklag = predecLinklag+","+predecLinkLag.get(j);
									predecLagformats = predecLagformats+","+predecLagFormats.get(j);
									((HashMap)tempTask.get("predecessors")).put("predecessoruid", predecuid);
									((HashMap)tempTask.get("predecessors")).put("predecessortype", predectype);
									((HashMap)tempTask.get("predecessors")).put("linklag", predecLinklag);
									((HashMap)tempTask.get("predecessors")).put("lagFormats", predecLagformats);
								} else {
									String predecuid = (String) ((HashMap)tempTask.get("predecessors")).get("predecessoruid");
									String predectype = (String) ((HashMap)tempTask.get("predecessors")).get("predecessortype");
									String predecLinklag = (String) ((HashMap)tempTask.get("predecessors")).get("linklag");
									String predecLagformats = (String) ((HashMap)tempTask.get("predecessors")).get("lagFormats");
									predecuid = predecuid+","+predecuidArray.get(j);
									predectype = predectype+","+predectypeArray.get(j);
									predecLinklag = predecLinklag+","+predecLinkLag.get(j);
									predecLagformats = predecLagformats+","+predecLagFormats.get(j);
									((HashMap)tempTask.get("predecessors")).put("predecessoruid", predecuid);
									((HashMap)tempTask.get("predecessors")).put("predecessortype", predectype);
									((HashMap)tempTask.get("predecessors")).put("linklag", predecLinklag);
									((HashMap)tempTask.get("predecessors")).put("lagFormats", predecLagformats);
								}
							}
						}
						predecuidArray.clear();
						predectypeArray.clear();
						predecLinkLag.clear();
						predecLagFormats.clear();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			projectDetailsRef.googleanalyticsexceptions(e);
		}
	}

	/**
	 * Collects the nil tasks that directly follow the given task by id. It stops at the first
	 * missing or non-nil id, after at most 99 ids. Example: with tasks 12 and 13 nil and task 14
	 * normal, task 11 yields tasks 12 and 13.
	 */
	public ArrayList getProceedingNilTasksWithTask(HashMap task)
	{
		ArrayList nilTasksArray = new ArrayList();
		int taskId = Integer.parseInt((String) task.get("taskid"));
		for (int i = 1; i < 100; i++) {
			HashMap tempTask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(taskId+i);
			if (tempTask==null || (Integer)tempTask.get("isnull")==0) {
				break;
			}else{
				nilTasksArray.add(tempTask);
			}
		}
		return nilTasksArray;
	}

	/**
	 * Walks upward from a nil row until the row above is not nil, leaving previousTask on that
	 * row; each further nil row passed adds one to tempIndexCountChange. Nothing changes when the
	 * task is on row 0 or not in the list. Example: rows 4 and 5 nil and row 3 normal, called with
	 * row 5: previousTask becomes row 4, then row 3, and the count rises by one.
	 */
	public void setPreviousTaskWithNilTask(HashMap task)
	{
		int indexofTask = projectDetails.indexOf(task);
		Log.d("Previous Task position" ,""+ indexofTask);
		if (indexofTask-1 >= 0) {
			previousTask=(HashMap) projectDetails.get(indexofTask-1);
		}
		if (indexofTask-1 >= 0 && previousTask!=null && (Integer)previousTask.get("isnull")!=0) {
			tempIndexCountChange++;
			setPreviousTaskWithNilTask(previousTask);
			Log.d("tempindexcountchange", ""+tempIndexCountChange);
		}
	}

	/**
	 * Logs the two rows and prints every task in the list without changing any field. Its local
	 * previousTask hides the field of the same name, and any exception is dropped.
	 */
	public void moveRowAtIndexPath1(int fromIndexPath,int toIndexPath) {

		try {
			if(fromIndexPath != toIndexPath) 
			{
				Log.d("From index : ",fromIndexPath+"");
				Log.d("To index : ", toIndexPath+"");

				HashMap fromindexHashMap=(HashMap)projectDetails.get(fromIndexPath);
				HashMap toIndexHashMap=(HashMap)projectDetails.get(toIndexPath);

				int taskIdOfFrom = Integer.parseInt(fromindexHashMap.get("taskid").toString());				
				int taskIdOfTo = Integer.parseInt(toIndexHashMap.get("taskid").toString());

				Log.d("ReorderTask : "," From "+taskIdOfFrom+" To "+taskIdOfTo);

				HashMap previousTask =	(HashMap) projectDetails.get(toIndexPath);
				Log.d("ReorderTask : My previous Task ",""+previousTask);
				Log.d("ReorderTask : size of project ",""+projectDetails.size());
				for (int i = 0; i < projectDetails.size(); i++) {
					System.out.println(projectDetails.get(i));
				}


			}
		} catch (Exception e) {
		}

	}

	/**
	 * Moves the row at fromIndexPath to toIndexPath together with its subtasks; the task ends up
	 * directly after previousTask. Every helper below depends on the fields set here, in this
	 * order.
	 */
	public void moveRowAtIndexPath(int fromIndexPath,int toIndexPath) 
	{

		try {
			if (fromIndexPath!=toIndexPath) {
				tempIndexCountChange = 0;
				Log.d("From index path : ",fromIndexPath+"");
				Log.d("To index path : ", toIndexPath+"");
				taskDetailsAtIndexPath=(HashMap)projectDetails.get(fromIndexPath);
				// Ids of the moved task and, later, its subtasks, taken before renumbering. Links
				// from the new ancestors to these ids are removed below.
				ArrayList predsToRemoveForNewParent = new ArrayList();
				predsToRemoveForNewParent.add(taskDetailsAtIndexPath.get("taskid"));
				taskIdAtIndexPath=Integer.parseInt( (String) taskDetailsAtIndexPath.get("taskid"));
				taskParentId = (Integer)taskDetailsAtIndexPath.get("parentid");
				// The old parent loses a subtask, so it is queued for rescheduling.
				taskstoSchedule.add(String.valueOf(taskDetailsAtIndexPath.get("parentid")));
				parentTask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(taskParentId);
				Log.d("ClosedButtonDic", ""+closedButtonsDic);
				// A collapsed task (flag 0) moves with its subtasks kept hidden.
				if (closedButtonsDic.containsKey(taskDetailsAtIndexPath.get("taskid")) &&(Integer)closedButtonsDic.get(taskDetailsAtIndexPath.get("taskid")) == 0) {
					shouldShowSubTasks = false;
				} else {
					shouldShowSubTasks = true;
				}
				// Up move: the row above the target. Down move: the target row itself, because the
				// moved row leaves from above it.
				if (fromIndexPath>toIndexPath) {
					if (toIndexPath>0) {
						previousTask=(HashMap) projectDetails.get(toIndexPath-1);
					} else {
						previousTask = null;
					}
				} else {
					previousTask = (HashMap) projectDetails.get(toIndexPath);
				}
				tempPreviousTask=previousTask;
				Log.d("Last","Previous Task");
				Log.d(""+(tempPreviousTask!=null ? tempPreviousTask.get("taskid") : null), "Previous task");
				if (previousTask==null) {
					previousTaskId = 0;
					previousTaskParent = 0;
				}
				else{
					Log.d("Previous", "previous task not null");
					previousTaskId=Integer.parseInt( (String) previousTask.get("taskid"));
					previousTaskParent=(Integer)previousTask.get("parentid");
				}
				Log.d(projectDetailsRef.projectDetail.getTaskDetails(0)+" values","Details of parent task");
				Log.d("previous task.get", (previousTask!=null ? (Integer)previousTask.get("isnull") : null)+"values");
				// A nil previous row is replaced by the nearest non-nil row above it.
				// previousTaskId keeps the nil row's id, and only the parent id is read again.
				if(previousTask!=null && (Integer)previousTask.get("isnull")!=0 ) {
					Log.d("Previous", "previous task withnill");
					setPreviousTaskWithNilTask(previousTask);
					previousTaskParent=(Integer)previousTask.get("parentid");
				}
				subTaskArray = projectDetailsRef.projectDetail.subTaskArray;
				Log.d("subtask array ", subTaskArray+" subtask");
				// subTaskArray is the shared list that subTasksForTaskId fills; it is cleared
				// before reuse.
				if (subTaskArray!=null) {
					subTaskArray.clear();
				}
				Log.d("collapse", closedButtonsDic.toString());
				// When the previous task is collapsed, its hidden subtasks lie before the drop
				// point, so previousTaskId becomes the id of the last subtask returned. Example:
				// collapsed task 10 with subtasks 11 and 12 makes previousTaskId 12.
				if(tempIndexCountChange==0){
					if (previousTaskId!=0) {
						if (closedButtonsDic.containsKey(previousTask.get("taskid")) && (Integer) closedButtonsDic.get(previousTask.get("taskid"))==0) {
							projectDetailsRef.projectDetail.subTasksForTaskId(previousTaskId);
							subTaskArray = projectDetailsRef.projectDetail.subTaskArray;
							if (subTaskArray.size()!=0) {
								Log.d("inside collapse",(String) ((HashMap)subTaskArray.get(subTaskArray.size()-1)).get("taskid"));
								int lenSubtaskArray = subTaskArray.size();
								HashMap taskHashmap = (HashMap) subTaskArray.get(lenSubtaskArray-1);
								previousTaskId = Integer.parseInt((String) taskHashmap.get("taskid"));

							}
						}
					}	
				}
				// If there is such a summary, tempArray keeps a copy of its other subtasks for
				// changeFollowingTaskDetailsAccordingToReordering.
				tempParentId = taskIdToCheckSubTaskParentChangesFromIndexPath(fromIndexPath, toIndexPath);
				Log.d("tempParentId", ""+tempParentId);
				if (tempParentId != 0) {
					projectDetailsRef.projectDetail.subTasksForTaskId(tempParentId);
					subTaskArray = projectDetailsRef.projectDetail.subTaskArray;
					subTaskArray.remove(taskDetailsAtIndexPath);
					Log.d("subtaskArray", ""+subTaskArray);
					tempArray = new ArrayList(subTaskArray);
					tempArray.remove(taskDetailsAtIndexPath);
				}
				projectDetailsRef.projectDetail.subTasksForTaskId(Integer.parseInt( (String) taskDetailsAtIndexPath.get("taskid")));
				subTaskArray = projectDetailsRef.projectDetail.subTaskArray;
				Log.d("sorted", "subttask"+subTaskArray);
				// This local list hides the tempArray field set just above. Subtasks are sorted by
				// intTaskid so they are reinserted in id order.
				ArrayList tempArray = new ArrayList(subTaskArray);
				Collections.sort(tempArray, new Comparator<HashMap>() {

					@Override
					public int compare(HashMap lhs, HashMap rhs) {
						Log.d("sorted array", ""+(Integer)lhs.get("intTaskid"));
						return (Integer)lhs.get("intTaskid") >= (Integer)rhs.get("intTaskid") ? 1 : -1;
					}

				}) ;
				Log.d("Reorder : ", "Sorted "+tempArray);
				subTaskArray.clear();
				subTaskArray.addAll(tempArray);
				// Nil rows right after the block's last subtask move with the block, but only when
				// the block is shown.
				if (subTaskArray.size()!=0 && shouldShowSubTasks) {
					HashMap tempTask = projectDetailsRef.projectDetail.getTaskDetails(Integer.parseInt((String) ((HashMap)subTaskArray.get(subTaskArray.size()-1)).get("taskid"))+1);
					if (tempTask!=null && (Integer)tempTask.get("isnull")!=0) {
						ArrayList nilTasksArray = new ArrayList(getProceedingNilTasksWithTask((HashMap)subTaskArray.get(subTaskArray.size()-1)));
						if (nilTasksArray.size()!=0) {
							subTaskArray.addAll(nilTasksArray);
							nilTasksArray.clear();
						}
					}	
				}
				// taskSubtasksCount counts every row after the moved task in its block, nil rows
				// included.
				taskSubtasksCount = (Integer)subTaskArray.size();
				Log.d("taskDetailsAtIndexPath details ", (String)taskDetailsAtIndexPath.get("taskid"));
				// Dropping an expanded task onto one of its own subtask rows (a down move of 1 to
				// taskSubtasksCount rows) does nothing. Example: a task with 3 subtasks moved from
				// row 2 to row 4 stays where it is.
				if (closedButtonsDic.containsKey(taskDetailsAtIndexPath.get("taskid")) && (Integer)closedButtonsDic.get(taskDetailsAtIndexPath.get("taskid"))==1 
						&& (toIndexPath-fromIndexPath)>0 && (toIndexPath-fromIndexPath)<=taskSubtasksCount) {
					Log.d("taskCount", taskSubtasksCount+" count");
				} else {
					// The block leaves both the list and the dictionary before any renumbering,
					// which frees its ids for the tasks shifted next.
					projectDetailsRef.setSaveStatus(true);
					for (Iterator itr = subTaskArray.iterator(); itr.hasNext();) {
						HashMap task = (HashMap) itr.next();
						predsToRemoveForNewParent.add(task.get("taskid"));
						projectDetails.remove(task);
						projectDetailsDic.remove(task.get("taskid"));
					}
					projectDetails.remove(taskDetailsAtIndexPath);
					projectDetailsDic.remove(taskDetailsAtIndexPath.get("taskid"));
					int fromValue;
					int toValue;
					// Up move: the gap between the old id and the slot after previousTaskId is
					// subtracted from taskIdIncreaseValue, and the tasks passed over move up by
					// the block size. Example: task 7 with two subtasks placed after task 3,
					// offset starting at 0: it becomes task 4, its subtasks become 5 and 6, and
					// tasks 4 to 6 become 7 to 9.
					if (fromIndexPath>toIndexPath) 
					{
						Log.d("taskIdIncreaseValue", taskIdIncreaseValue+"");
						taskIdIncreaseValue -= Integer.parseInt((String) taskDetailsAtIndexPath.get("taskid"))-previousTaskId-1;
						taskIdIncreaseForFollowingTasks = taskSubtasksCount+1;
						fromValue = Integer.parseInt((String) ((HashMap)projectDetails.get(toIndexPath)).get("taskid"));
						toValue = Integer.parseInt((String) taskDetailsAtIndexPath.get("taskid"))-1;
						indexCOunt = projectDetails.indexOf(tempPreviousTask)+1;
						downmove = false;
					}  
					else
					{
						Log.d("taskIdIncreaseValue", taskIdIncreaseValue+"");
						// Down move: the block's last id is aligned with previousTaskId, and the
						// tasks in between move down by the block size. Example: task 3 with
						// subtasks 4 and 5 placed after task 9: the offset 9-5=4 gives 7, 8 and 9,
						// and tasks 6 to 9 become 3 to 6.
						taskIdIncreaseValue = previousTaskId-(Integer.parseInt( (String) taskDetailsAtIndexPath.get("taskid"))+taskSubtasksCount);
						taskIdIncreaseForFollowingTasks = (taskSubtasksCount+1)*-1;
						toValue = previousTaskId;
						fromValue = Integer.parseInt((String) taskDetailsAtIndexPath.get("taskid"))+taskSubtasksCount+1;
						downmove = true;
						// On a down move, the extra nil rows counted earlier are added to the row
						// after the previous task.
						indexCOunt = projectDetails.indexOf(tempPreviousTask)+1;
						indexCOunt = indexCOunt+tempIndexCountChange;
					}
					// The order matters. Passed-over tasks are renumbered first, then the moved
					// task, its subtasks and the leftover siblings. Assignments are merged only
					// after every id has changed.
					changeTaskDetilsFromTaskId(fromValue, toValue);
					taskIdBeforeChange = Integer.parseInt((String) taskDetailsAtIndexPath.get("taskid"));
					taskLevelAtIndexPath = (Integer)taskDetailsAtIndexPath.get("level");
					changeDetailsForSelectedTask(taskDetailsAtIndexPath);
					// levelChange is how far the moved task's level moved, and it is applied
					// unchanged to each subtask.
					levelChange = (Integer)taskDetailsAtIndexPath.get("level")-taskLevelAtIndexPath;
					int newParentTaskId;
					boolean shouldScheduleAllTasksOfNewParentTaskSubTasks=false;
					newParentTaskId = (Integer)taskDetailsAtIndexPath.get("parentid");
					// Climbs the new ancestors and drops their links to the moved task or its
					// subtasks, using the ids collected before renumbering. An ancestor that lost
					// a link is queued for rescheduling.
					while (newParentTaskId!=0) {
						HashMap newParentTask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(newParentTaskId);
						for (Iterator itr = predsToRemoveForNewParent.iterator(); itr.hasNext();) {
							String taskId = (String) itr.next();
							if (projectDetailsRef.removePredecessorWithId(taskId, newParentTask)) {
								taskstoSchedule.add(newParentTask.get("taskid"));
								shouldScheduleAllTasksOfNewParentTaskSubTasks = true;
							}
						}
						newParentTaskId = (Integer)newParentTask.get("parentid");
					}
					changeSubTasksDetailsAccordingToReordering();
					changeFollowingTaskDetailsAccordingToReordering();
					// Assignments parked under new ids are written back now, when no old id is
					// left to collide with.
					tasksAssignments.putAll(proposedAssignments);
					projectDetailsRef.resetSubTaskDictionary();
					// The range of ids touched by the move, passed to the predecessor pass. On an
					// up move it runs from the moved task's new id to its old last id; on a down
					// move, from its old id to its new last id.
					newTaskIdForIndexPathTask = Integer.parseInt((String) taskDetailsAtIndexPath.get("taskid"));
					if (downmove == false) {
						fromValue = newTaskIdForIndexPathTask; 
						toValue = taskIdAtIndexPath+taskSubtasksCount;
					} else {
						fromValue = taskIdAtIndexPath;
						toValue = newTaskIdForIndexPathTask+taskSubtasksCount;
					}
					changePredecessorsInAllTasksAccordingToReordering(fromValue, toValue);

					if((Integer)taskDetailsAtIndexPath.get("parentid")==0) {
						newParentTaskId = 0;
					} else {
						newParentTaskId = (Integer)taskDetailsAtIndexPath.get("parentid");
					}
					Log.d("newParentTaskId", newParentTaskId+"");
					// Second climb: the subtasks and the moved task itself lose any link to one of
					// their new ancestors.
					while (newParentTaskId!=0) {
						HashMap newParentTask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(newParentTaskId);
						for (Iterator itr = subTaskArray.iterator(); itr.hasNext();) {
							HashMap task = (HashMap) itr.next();
							if (projectDetailsRef.removePredecessorWithId((String) newParentTask.get("taskid"), task)) {
								taskstoSchedule.add(task.get("taskid"));
								shouldScheduleAllTasksOfNewParentTaskSubTasks = true;
							}
						}
						if(projectDetailsRef.removePredecessorWithId((String)newParentTask.get("taskid"), taskDetailsAtIndexPath)){
							taskstoSchedule.add(taskDetailsAtIndexPath.get("taskid"));
							shouldScheduleAllTasksOfNewParentTaskSubTasks = true;
						}
						newParentTaskId = (Integer)newParentTask.get("parentid");
					}

					// Each distinct parent id in the touched range that is shown expanded is set
					// to collapsed (flag 0) when its last subtask is not in the visible list, so
					// the flag matches the display.
					HashSet arrayWithoutDuplicates =new HashSet(projectDetailsRef.projectDetail.parentTaskIdDic.values());
					for (Iterator itr = arrayWithoutDuplicates.iterator(); itr.hasNext();) 
					{
						int key = (Integer) itr.next();
						HashMap parentTaskTemp= (HashMap) projectDetailsDic.get(String.valueOf(key));
						if (Integer.parseInt((String) parentTaskTemp.get("taskid"))>=fromValue && Integer.parseInt((String) parentTaskTemp.get("taskid"))<=toValue) 
							{
								if (closedButtonsDic.containsKey(parentTaskTemp.get("taskid")) && (Integer) closedButtonsDic.get(parentTaskTemp.get("taskid"))==1) 
								{
									subTaskArray.clear();
	                                subTaskArray=new ArrayList<HashMap>(projectDetailsRef.projectDetail.subTasksForDatesChangesOfParentTask(Integer.parseInt((String) parentTaskTemp.get("taskid"))));
	                                if (projectDetails.contains(subTaskArray.get(subTaskArray.size()-1))==false) 
	                                {
	                                   closedButtonsDic.put(parentTaskTemp.get("taskid"), 0);
	                                }
	                            }
	                        }
	                   }
				  
					// parentTask is the same map that may have been renumbered, so its current
					// taskid is read here. The old parent stays a summary only while it still has
					// subtasks; otherwise its summary flag and expand entry are cleared.
					int checkParentId = Integer.parseInt((String)parentTask.get("taskid"));
					if (checkParentId!=0) {
						HashMap temptask = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(checkParentId);
						projectDetailsRef.projectDetail.subTasksForTaskId(checkParentId);
						subTaskArray = projectDetailsRef.projectDetail.subTaskArray;
						if (temptask!=null && subTaskArray.size()==0) {
							temptask.put("summarytask", 0);	
							closedButtonsDic.remove(temptask.get("taskid"));
						}
						if (taskstoSchedule.contains(temptask.get("taskid"))==false) {
							taskstoSchedule.add(temptask.get("taskid"));
						}
					}
					// The new parent is queued for rescheduling as well.
					if (taskstoSchedule.contains(taskDetailsAtIndexPath.get("parentid"))==false) {
						taskstoSchedule.add(String.valueOf(taskDetailsAtIndexPath.get("parentid")));
					}
					// When any ancestor link was dropped, every task in the list copied before the
					// new fetch is queued as well.
					if (shouldScheduleAllTasksOfNewParentTaskSubTasks) {
						ArrayList subTasksArray = new ArrayList(subTaskArray);
						subTaskArray.clear();
						projectDetailsRef.projectDetail.subTasksForTaskId((Integer)taskDetailsAtIndexPath.get("parentid"));
						subTaskArray = projectDetailsRef.projectDetail.subTaskArray;
						subTaskArray.remove(subTasksArray);
						subTaskArray.remove(taskDetailsAtIndexPath);
						for (Iterator itr = subTasksArray.iterator(); itr.hasNext();) {
							HashMap subTask = (HashMap) itr.next();
							taskstoSchedule.add(subTask.get("taskid")	);
						}
					}

					// Each queued id gets its own ScheduleTasks pass: the task itself, its
					// subtasks when it is a summary (summarytask 1), then dependent, pending and
					// parent tasks. A failure on one task is printed and the loop goes on to the
					// next, and the queue is cleared afterwards.
					if (taskstoSchedule.size()!=0) {
						for (Iterator itr = taskstoSchedule.iterator(); itr.hasNext();) {
							String taskid = (String) itr.next();
							HashMap taskref = (HashMap) projectDetailsRef.projectDetail.getTaskDetails(Integer.parseInt(taskid));
							ScheduleTasks scheduleRef = new ScheduleTasks();
                            scheduleRef.initWithTaskDetails(taskref, projectDetailsRef);
                            scheduleRef.scheduleTaskForAutoScheduling(taskref);
                            try {
                            	 if ((taskref !=null && (taskref.get("summarytask")).toString() != "") && Integer.parseInt(String.valueOf(taskref.get("summarytask")))==1) 
                                 {
                                                    scheduleRef.scheduleSummaryTaskAndItsSubTasks(taskref);
                                 }
                                 scheduleRef.scheduleOtherTasksWithTask(taskref);
                                 scheduleRef.scheduleAllPendingTasks();
                                 scheduleRef.checkForAllParentTasksModified();	
                            } catch (Exception e) {
								e.printStackTrace();
							}                           
						}
                        taskstoSchedule.clear();
					}
					Log.d("","");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			projectDetailsRef.googleanalyticsexceptions(e);
		}


	}

}
