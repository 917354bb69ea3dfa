/*
 * Computes free slack, total slack and a critical flag for the tasks held by ProjectDetails, and
 * writes the results back into each task's HashMap under "freeslack", "totalslack" and "critical".
 * An entry point first settles the project end date, taken from task 0 or from the latest
 * top-level end date. It then recomputes either one task's chain or all non-summary tasks,
 * followed by the summary tasks collected along the way. checkCriticalDependenciesForTask is
 * recursive: a task is evaluated only after its successors, and then recurses into its
 * predecessors. completedTasks records finished ids for the whole run, so initWithTaskDetails must
 * reset that state before each run.
 */
package org.i2e.ppp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public class CriticalPathValidation {

	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	ProjectDetails projectDetailsReference;
	Date projectEndDate;
	/**
	 * Holds the String "taskid" values whose slack is already set in this run. It stops repeat
	 * visits and filters pending successors and predecessors.
	 */
	ArrayList completedTasks;
	/**
	 * Collects Integer parent ids while leaf tasks are processed; each one is later evaluated as a
	 * summary task.
	 */
	ArrayList summaryTasks;
	boolean shouldConsiderSummaries;
	/**
	 * Holds the task whose change started the run; when it is set and the project end date stays
	 * put, only its chain is recomputed.
	 */
	HashMap taskDetails;
	
	public CriticalPathValidation(ProjectDetails reference) {
		projectDetailsReference = reference;
	}
	
	/**
	 * Must run before any check, so that tasks finished in an earlier run are not skipped.
	 */
	public void initWithTaskDetails(HashMap taskdetails) {
	
		taskDetails = taskdetails;
		completedTasks = new ArrayList();
		summaryTasks = new ArrayList();
		shouldConsiderSummaries = true;
	}

	/**
	 * Zero is written as "0" rather than the "0.0" that String.valueOf gives; 2.5f is stored as
	 * "2.5".
	 */
	public void setSlack(float slack, String key, HashMap task) {

		if (slack == 0) {
			task.put(key, "0");
		} else {
			String slackDays = String.valueOf(slack);
			task.put(key, slackDays);
		}

	}

	/**
	 * Caps a summary's slack by its subtasks. If any subtask has progress, the given slack is
	 * returned unchanged. Otherwise the result is the smallest of the offsets from the summary's
	 * start to each subtask's start, each plus that subtask's stored total slack, floored at 0.
	 * Example: slack 5 and a subtask starting 2 later with total slack 1 gives 3. Task id 0 gives
	 * 0, and an exception returns the value reached so far.
	 */
	public float slackForSummaryTaskWithitsSubTasks(HashMap summaryTask,float slack) {

		float result = 0;

		try {
			
			if( Integer.parseInt((String) summaryTask.get("taskid")) != 0) {
			
			result = slack;
			ArrayList subTasksArray = projectDetailsReference.projectDetail.subTasksForDatesChangesOfParentTask(Integer.parseInt((String) summaryTask.get("taskid")));
			Iterator itr = subTasksArray.iterator();
			
			while (itr.hasNext()) {
				HashMap subTask = (HashMap) itr.next();
				
				if(((Integer) subTask.get("%completed")).intValue() != 0) {
					
					result = slack;
					return result;
				}

				Date summaryStart = formatter.parse((String) summaryTask.get("startdate"));
				Date start = formatter.parse((String) subTask.get("startdate"));

				float difference = projectDetailsReference.calendarViewRef.durationBetweenDates(summaryStart, start);
				
				// At this point %completed is already 0, so only manual subtasks skip the added
				// total slack.
				if(((Integer) subTask.get("isManual")).intValue() == 0 && ((Integer) subTask.get("%completed")).intValue() == 0 ) {
				difference = difference+Float.parseFloat((String) subTask.get("totalslack"));	
				}
				
				if (difference < result) {
					result = difference;

					// The first non-positive value ends the search, so a negative result never
					// leaves this method.
					if (result <= 0) {
						return 0;
					}
				}

			}
			} else {
				result = 0;
		
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * If the recomputed end date differs from projectEndDate, both it and projctEndDateFromMain
	 * are updated and every task is recomputed. Otherwise only the taskDetails chain is redone, or
	 * all tasks when none is set. It relies on projectEndDate already being set, as
	 * checkForCriticalDependenciesWithTaskDetails does before calling it.
	 */
	public void checkProjectFinishDate() {

		try {
			HashMap projectTaskDetails = projectDetailsReference.projectDetail.getTaskDetails(0);

			Date end = null;

			if (projectTaskDetails == null) {

				ArrayList subTasksArray = projectDetailsReference.projectDetail.subTasksForDatesChangesOfParentTask(0);

				// The first top-level subtask seeds the maximum, and later ones replace it when
				// they end at the same time or later.
				if (subTasksArray.size() != 0) {
					end = formatter.parse((String) ((HashMap) subTasksArray.get(0)).get("enddate"));
				}

				Iterator itr = subTasksArray.iterator();
				while (itr.hasNext()) {
					HashMap task = (HashMap) itr.next();

					Date date = formatter.parse((String) task.get("enddate"));

					if (date.getTime() - end.getTime() >= 0) {
						end = date;
					}
				}
			} else {
				end = formatter.parse((String) projectTaskDetails.get("enddate"));
			}

			if ((end != null) && (!projectEndDate.equals(end))) {
				projectDetailsReference.projctEndDateFromMain = formatter.format(end);
				projectEndDate = end;
				checkAllTaskCriticalDependencies();
			} else {
				
				if(taskDetails != null) {
					checkCriticalDependenciesForTask(taskDetails);
				} else {
					checkAllTaskCriticalDependencies();
				}
		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point after a task edit. It settles the end date as checkProjectFinishDate does, then
	 * reloads projectEndDate from projctEndDateFromMain. If the edited task ends after that date,
	 * the project end moves to the task's end and every task is recomputed.
	 */
	public void checkForCriticalDependenciesWithTaskDetails() {

		try {
			HashMap projectTaskDetails = projectDetailsReference.projectDetail.getTaskDetails(0);

			Date end = null;

			if (projectTaskDetails == null) {

				ArrayList subTasksArray = projectDetailsReference.projectDetail.subTasksForDatesChangesOfParentTask(0);

				if (subTasksArray.size() != 0) {
					end = formatter.parse((String) ((HashMap) subTasksArray.get(0)).get("enddate"));
				}

				Iterator itr = subTasksArray.iterator();
				while (itr.hasNext()) {
					HashMap task = (HashMap) itr.next();

					Date date = formatter.parse((String) task.get("enddate"));

					if (date.getTime() - end.getTime() >= 0) {
						end = date;
					}
				}
			} else {
				end = formatter.parse((String) projectTaskDetails.get("enddate"));
			}

			// The stored string is replaced only when a previous end date is known and differs; on
			// a first run the existing string is parsed below.
			if ((end != null) && (projectEndDate != null) && (!projectEndDate.equals(end))) {
			projectDetailsReference.projctEndDateFromMain = formatter.format(end);
			}

			projectEndDate = formatter.parse(projectDetailsReference.projctEndDateFromMain);

			if(taskDetails != null) {
				
				Date endDate = formatter.parse((String) taskDetails.get("enddate"));

				if(projectDetailsReference.calendarViewRef.durationBetweenDates(projectEndDate, endDate) > 0) {
					
					projectDetailsReference.projctEndDateFromMain = formatter.format(endDate);
					projectEndDate = endDate;
					checkAllTaskCriticalDependencies();
					
				} else {
					checkProjectFinishDate();
				}
					
			} else {
				checkProjectFinishDate();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the collected ids from largest to smallest; ids already in completedTasks are skipped
	 * by checkCriticalDependenciesForTask.
	 */
	public void checkAllSummaryTasksValidations() {

		shouldConsiderSummaries = false;
		 ArrayList sortedArray = new ArrayList(summaryTasks);
	      Collections.sort(sortedArray);

	      ListIterator itr = sortedArray.listIterator(sortedArray.size());

	      while (itr.hasPrevious()) {
	    	  int summary = ((Integer) itr.previous()).intValue();
	    	  
	    	  HashMap summaryTask = projectDetailsReference.projectDetail.getTaskDetails(summary);
	    	  checkCriticalDependenciesForTask(summaryTask);
	      }

	}

	public void checkAllTaskCriticalDependencies() {

		// Iterates over a snapshot of the map's values; summary tasks are left to the pass that
		// follows.
		ArrayList projectTasks = new ArrayList(projectDetailsReference.projectDetail.projectDetailsDic.values());

		Iterator itr = projectTasks.iterator();
		while (itr.hasNext()) {
			HashMap task = (HashMap) itr.next();
			
			if (task != null && ((Integer) task.get("summarytask")).intValue() == 0) {
				checkCriticalDependenciesForTask(task);
			}

		}

		checkAllSummaryTasksValidations();
	}

	/**
	 * A task that still has unprocessed successors is not evaluated here; the method recurses into
	 * those successors instead. The task is evaluated on a later call, for example from a
	 * successor's predecessor pass or from the outer loop. Once evaluated, the task is marked
	 * completed and its unprocessed predecessors follow. Any exception is printed and ends work on
	 * this task.
	 */
	public void checkCriticalDependenciesForTask(HashMap task) {

		try {
			if ((task != null) && (!completedTasks.contains(task.get("taskid")))) {
				// 10000 marks a slack value that has not been computed yet
				float freeslack = 10000;
				float totalslack =  10000;

				ArrayList successors = new ArrayList();

				// Successor lists are keyed by Integer, while "taskid" is a String, hence the
				// parse.
				if (projectDetailsReference.ganttView.taskSuccessors.containsKey(Integer.parseInt((String) task.get("taskid")))) {
					successors = new ArrayList(
							(ArrayList) projectDetailsReference.ganttView.taskSuccessors.get(Integer.valueOf(Integer.parseInt((String) task
									.get("taskid")))));
				}

				if (successors == null) {
					System.out.print("");
				}

				ArrayList pendingSuccessors = new ArrayList();
				if (successors != null) {
					pendingSuccessors = new ArrayList(successors);
				}

				// Successor ids are Integers, completed task ids Strings.
				for (Object completed : completedTasks) {
					pendingSuccessors.remove(Integer.valueOf((String) completed));
				}

				ArrayList taskPredecessors = new ArrayList();
				if (task.get("predecessors") != null) {
					// Empty pieces from a trailing comma are dropped, and completed ids are
					// removed. Example: "3,5," with 5 completed leaves ["3"].
					taskPredecessors = new ArrayList(Arrays.asList(((String) ((HashMap) task.get("predecessors")).get("predecessoruid")).split(",")));
					taskPredecessors.removeAll(Collections.singleton(""));
					taskPredecessors.removeAll(completedTasks);
				}

				// Slack is computed only once no successor is pending; otherwise the final branch
				// handles the successors first.
				if ((successors == null) || ((successors != null) && ((successors.size() == 0) || (pendingSuccessors.size() == 0)))) {

					if ((successors == null) || ((successors != null) && ((successors.size() == 0) || (((Integer) task.get("%completed")).intValue() == 100)))) {
						Date endDate = formatter.parse((String) task.get("enddate"));
						Date summaryEnd = projectEndDate;

						HashMap taskRef;
						// Climbs parents up to the root (id 0) looking for the nearest ancestor
						// that has its own successor entry. That ancestor's end date, instead of
						// the project end, becomes the limit for free slack.
						for (HashMap summaryTaskRef = projectDetailsReference.projectDetail.getTaskDetails(((Integer) task.get("parentid")).intValue()); (summaryTaskRef != null)
								&& (Integer.parseInt((String) summaryTaskRef.get("taskid")) != 0); summaryTaskRef = projectDetailsReference.projectDetail
								.getTaskDetails(((Integer) summaryTaskRef.get("parentid")).intValue())) {
							if (projectDetailsReference.ganttView.taskSuccessors.get(Integer.parseInt((String) summaryTaskRef.get("taskid"))) != null) {

								summaryEnd = formatter.parse((String) summaryTaskRef.get("enddate"));
								break;
							}
						}

						freeslack = (float) projectDetailsReference.calendarViewRef.durationBetweenDates(endDate, summaryEnd);

						if (((Integer) task.get("%completed")).intValue() == 100) {
							freeslack = 0;
						}

						totalslack = freeslack;

						if (((Integer) task.get("summarytask")).intValue() != 0 && freeslack != 0 ) {
							float slack = slackForSummaryTaskWithitsSubTasks(task, freeslack);
							if (slack < freeslack) {
								freeslack = slack;
								totalslack = slack;
							}
						}

						// Negative slack and the unset marker both become 0.
						if (freeslack < 0 || freeslack == 10000) {
							freeslack = 0;
						}

						if (totalslack < 0 || totalslack == 10000) {
							totalslack = 0;
						}

						setSlack(freeslack, "freeslack", task);
						setSlack(totalslack, "totalslack", task);

						if (totalslack == 0 && freeslack == 0) {
							task.put("critical", 1);
						} else {
							task.put("critical", 0);
						}

						completedTasks.add(task.get("taskid"));

						if (shouldConsiderSummaries == true) {
							// Records parent, grandparent and so on, stopping at task 0 or at the
							// first ancestor already recorded, whose own ancestors were recorded
							// with it. A top-level task records parent id 0.
							for (taskRef = task; (taskRef != null) && (Integer.parseInt((String) taskRef.get("taskid")) != 0)
									&& (!summaryTasks.contains((Integer) taskRef.get("parentid"))); taskRef = projectDetailsReference.projectDetail
									.getTaskDetails(((Integer) taskRef.get("parentid")).intValue())) {
								summaryTasks.add((Integer) taskRef.get("parentid"));
							}
						}

					} else {

						// freeslack still holds 10000 here, so a summary is capped purely by its
						// subtask offsets.
						if (((Integer) task.get("summarytask")).intValue() != 0 && freeslack != 0) {
							float slack = slackForSummaryTaskWithitsSubTasks(task, freeslack);
							if (slack < freeslack) {
								freeslack = slack;
								totalslack = slack;
							}
						}

						if (successors != null) {
							Iterator itr = successors.iterator();

							while (itr.hasNext()) {
								int successor = ((Integer) itr.next()).intValue();

								HashMap successorTask = projectDetailsReference.projectDetail.getTaskDetails(successor);

								if (((Integer) successorTask.get("%completed")).intValue() != 100 && ((Integer) task.get("%completed")).intValue() != 100) {

									// The "predecessoruid", "predecessortype" and "linklag" values
									// are parallel comma-separated lists; one index selects this
									// task's link type and lag.
									ArrayList predsArray = new ArrayList(Arrays.asList(((String) ((HashMap) successorTask.get("predecessors"))
											.get("predecessoruid")).split(",")));
									predsArray.removeAll(Collections.singleton(""));

									ArrayList predTypeArray = new ArrayList(Arrays.asList(((String) ((HashMap) successorTask.get("predecessors"))
											.get("predecessortype")).split(",")));
									predTypeArray.removeAll(Collections.singleton(""));

									ArrayList predLagArray = new ArrayList(Arrays.asList(((String) ((HashMap) successorTask.get("predecessors")).get("linklag"))
											.split(",")));
									predLagArray.removeAll(Collections.singleton(""));

									// A value of -1 means the successor does not list this task,
									// and the link is skipped.
									int taskIndex = predsArray.indexOf((String) task.get("taskid"));

									if (taskIndex != -1 && taskIndex < predsArray.size()) {
										int predType = Integer.parseInt(((String) predTypeArray.get(taskIndex)).trim());
										float lagValue = Float.parseFloat(((String) predLagArray.get(taskIndex)).trim());

										float successorTotalSlack = Float.parseFloat(String.valueOf(successorTask.get("totalslack")));

										float slack = 0;

										Date taskCompareDate;
										Date successorCompareDate;

										// Type 0 compares end to end, 1 end to start, 2 start to
										// end, and any other value start to start; the lag is
										// subtracted from the gap. Example for type 1: the
										// successor starts 3 after this task ends with lag 1,
										// giving link slack 2.
										if (predType == 0) {

											taskCompareDate = formatter.parse((String) task.get("enddate"));
											successorCompareDate = formatter.parse((String) successorTask.get("enddate"));

											if (taskCompareDate.equals(successorCompareDate)) {
												slack = 0;
											} else {
												slack = (float) projectDetailsReference.calendarViewRef.durationBetweenDates(taskCompareDate, successorCompareDate)
														- lagValue;
											}
										}

										else if (predType == 1) {

											taskCompareDate = formatter.parse((String) task.get("enddate"));
											successorCompareDate = formatter.parse((String) successorTask.get("startdate"));

											slack = (float) projectDetailsReference.calendarViewRef.durationBetweenDates(taskCompareDate, successorCompareDate)
													- lagValue;
										}

										else if (predType == 2) {

											taskCompareDate = formatter.parse((String) task.get("startdate"));
											successorCompareDate = formatter.parse((String) successorTask.get("enddate"));

											slack = (float) projectDetailsReference.calendarViewRef.durationBetweenDates(taskCompareDate, successorCompareDate)
													- lagValue;
										}

										else {
											taskCompareDate = formatter.parse((String) task.get("startdate"));
											successorCompareDate = formatter.parse((String) successorTask.get("startdate"));

											if (taskCompareDate.equals(successorCompareDate)) {
												slack = 0;
											} else {

												slack = (float) projectDetailsReference.calendarViewRef.durationBetweenDates(taskCompareDate, successorCompareDate)
														- lagValue;
											}
										}

										// Each successor gives a candidate total slack: link slack
										// plus the successor's total slack plus its
										// "actualduration", and the smallest candidate is kept.
										// Example: 2 + 1 + 4 = 7. "actualduration" must hold a
										// Float.
										float tempSlackValue = (slack + successorTotalSlack + ((Float) successorTask.get("actualduration")).floatValue());

										if (tempSlackValue < totalslack) {
											totalslack = tempSlackValue;
										}

										// Only free slack sees the clamp; total slack above
										// already used the raw value.
										if (slack < 0) {
											slack = 0;
										}

										if (slack <= freeslack) {
											freeslack = slack;
										}
									}

									if (freeslack == 0 && totalslack == 0) {
										break;
									}
								} else {
									// When either end is finished, the gap from this task's end to
									// the project end caps free slack, and total slack takes the
									// same value.
									Date endDate = formatter.parse((String) task.get("enddate"));
									float slack = (float) projectDetailsReference.calendarViewRef.durationBetweenDates(endDate, projectEndDate);

									if (slack < freeslack) {
										freeslack = slack;
										totalslack = freeslack;
									}

								}
							}

						}

						if (freeslack < 0 || freeslack == 10000) {
							freeslack = 0;
						}

						if (totalslack < 0 || totalslack == 10000) {
							totalslack = 0;
						}

						setSlack(freeslack, "freeslack", task);
						setSlack(totalslack, "totalslack", task);

						if (totalslack == 0 && freeslack == 0) {
							task.put("critical", 1);
						} else {
							task.put("critical", 0);
						}

						completedTasks.add(task.get("taskid"));

						if (shouldConsiderSummaries == true) {
							for (HashMap taskRef = task; (taskRef != null) && (Integer.parseInt((String) taskRef.get("taskid")) != 0)
									&& (!summaryTasks.contains((Integer) taskRef.get("parentid"))); taskRef = projectDetailsReference.projectDetail
									.getTaskDetails(((Integer) taskRef.get("parentid")).intValue())) {
								summaryTasks.add((Integer) taskRef.get("parentid"));
							}
						}

					}

					// Predecessors are evaluated after this task because their candidates read the
					// "totalslack" just stored here.
					Iterator predItrs = taskPredecessors.iterator();
					while (predItrs.hasNext()) {
						String id = (String) predItrs.next();
						checkCriticalDependenciesForTask(projectDetailsReference.projectDetail.getTaskDetails(Integer.parseInt(id.trim())));
					}

				} else {
					Iterator itr = pendingSuccessors.iterator();
					while (itr.hasNext()) {
						int successor = ((Integer) itr.next()).intValue();
						checkCriticalDependenciesForTask(projectDetailsReference.projectDetail.getTaskDetails(successor));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
