/*
 * Loads one project's tasks, predecessor links, resources and assignments from ProjectDB into
 * in-memory HashMaps, and writes them back by deleting and reinserting rows.
 * readProjectDetailsFromDB fills projectDetails, projectDetailsDic, subTaskDictionary,
 * parentTaskIdDic, closeButtonDic, resourcesDic and taskResourcesDic. Durations and lags are held
 * in days: stored hours plus a separate minutes column are divided by workingHoursOfDay on load,
 * and saveUpdatesToDatadase multiplies back. The validation methods, led by canTaskId, read only
 * those maps, so they give results only after a load. The subtask and parent walks share the
 * fields subTaskArray, parentTaskArray and globalIndex between calls, while
 * readCalendarDetailsForProject builds calendarDic on its own.
 */
package org.i2e.ppp;

import android.database.Cursor;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProjectDetailsDB {
	/**
	 * Only getTAG returns this; showLog passes its own literal tag to Log.d.
	 */
	private final String TAG = "ProjectDetailsDB";
	ProjectDB projectDB;
	/**
	 * Hours per working day, the factor for every hours-to-days conversion on load and
	 * days-to-hours on save. At 8, a stored 16 hours loads as 2 days; if it becomes 10 before
	 * saving, those 2 days are written back as 20 hours.
	 */
	float workingHoursOfDay=8;
	/**
	 * Task maps keyed by the taskid string; getTaskDetails looks up String.valueOf(id), so keys
	 * must stay strings.
	 */
	HashMap projectDetailsDic ;
	/**
	 * Keyed by the Integer parentid from the cursor, each value a list of child task maps in load
	 * order; task 0 never appears in a list.
	 */
	HashMap subTaskDictionary ;
	/**
	 * Keyed by the task uid string from the assignment cursor; saving looks lists up by the task's
	 * taskid string.
	 */
	HashMap taskResourcesDic;
	/**
	 * Resource maps keyed by String.valueOf(resourceUid), so a later row with the same uid
	 * replaces an earlier one.
	 */
	HashMap resourcesDic;
	/**
	 * Every loaded task map in cursor order; these are the same map objects held in
	 * projectDetailsDic and the subtask lists.
	 */
	ArrayList projectDetails;
	/**
	 * Maps a taskid string to its Integer parentid; getParentTasks walks up through it until it
	 * reaches 0.
	 */
	HashMap parentTaskIdDic;
	/**
	 * Holds 1 under the taskid string of each summary task and nothing for other tasks.
	 */
	HashMap closeButtonDic;
	/**
	 * Replaced by readCalendarDetailsForProject with a new map holding four keys.
	 */
	HashMap calendarDic;
	/**
	 * Date-only pattern, used to supply a date from the project start when a stored date string is
	 * shorter than 10 characters.
	 */
	SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Shared position in the growing subTaskArray across recursive getSubTasks calls;
	 * subTasksForTaskId resets it to 0.
	 */
	int globalIndex = 0;

	/**
	 * Result of the latest subTasksForTaskId call; the same list is cleared and refilled on each
	 * call, so a caller must copy it before walking again.
	 */
	ArrayList subTaskArray;
	/**
	 * Result of the latest parentTasksForTaskId call; created lazily and cleared on reuse.
	 */
	ArrayList parentTaskArray;
	/**
	 * Work queue of predecessor ids still to visit during the circular-link check.
	 */
	ArrayList checkPredecessorsArray;
	/**
	 * Result flag of checkForCirularTaskWithTaskId, reset at the start of each call.
	 */
	boolean circularTaskStat;
	/**
	 * saveUpdatesToDatadase deletes one resource row per map here, by its resourceId.
	 */
	ArrayList deleteResourcesArray;


	/**
	 * Creates empty collections; subTaskArray and parentTaskArray stay null until the first walk
	 * creates them.
	 */
	public ProjectDetailsDB(ProjectDB projectDB) {
		deleteResourcesArray = new ArrayList();
		this.projectDB=projectDB;
		projectDetails = new ArrayList();
		projectDetailsDic = new HashMap();
		subTaskDictionary = new HashMap();
		taskResourcesDic = new HashMap();
		resourcesDic = new HashMap();
		checkPredecessorsArray = new ArrayList();
		parentTaskIdDic = new HashMap();
		closeButtonDic = new HashMap();
		calendarDic = new HashMap();
	}
	public ProjectDB getProjectDB() {
		return projectDB;
	}

	public void setProjectDB(ProjectDB projectDB) {
		this.projectDB = projectDB;
	}

	public float getWorkingHoursOfDay() {
		return workingHoursOfDay;
	}
	public void setWorkingHoursOfDay(float workingHoursOfDay) {
		this.workingHoursOfDay = workingHoursOfDay;
	}
	public HashMap getProjectDetailsDic() {
		return projectDetailsDic;
	}

	public void setProjectDetailsDic(HashMap projectDetailsDic) {
		this.projectDetailsDic = projectDetailsDic;
	}

	public HashMap getSubTaskDictionary() {
		return subTaskDictionary;
	}

	public void setSubTaskDictionary(HashMap subTaskDictionary) {
		this.subTaskDictionary = subTaskDictionary;
	}

	public HashMap getTaskResourcesDic() {
		return taskResourcesDic;
	}

	public void setTaskResourcesDic(HashMap taskResourcesDic) {
		this.taskResourcesDic = taskResourcesDic;
	}

	public HashMap getResourcesDic() {
		return resourcesDic;
	}

	public void setResourcesDic(HashMap resourcesDic) {
		this.resourcesDic = resourcesDic;
	}
	public HashMap getParentTaskIdDic() {
		return parentTaskIdDic;
	}

	public void setParentTaskIdDic(HashMap parentTaskIdDic) {
		this.parentTaskIdDic = parentTaskIdDic;
	}

	public ArrayList getCheckPredecessorsArray() {
		return checkPredecessorsArray;
	}

	public void setCheckPredecessorsArray(ArrayList checkPredecessorsArray) {
		this.checkPredecessorsArray = checkPredecessorsArray;
	}

	public ArrayList getProjectDetails() {
		return projectDetails;
	}

	public void setProjectDetails(ArrayList projectDetails) {
		this.projectDetails = projectDetails;
	}
	public HashMap getCloseButtonDic() {
		return closeButtonDic;
	}

	public void setCloseButtonDic(HashMap closeButtonDic) {
		this.closeButtonDic = closeButtonDic;
	}
	
	public HashMap getCalendarDic() {
		return calendarDic;
	}

	public void setCalendarDic(HashMap calendarDic) {
		this.calendarDic = calendarDic;
	}

	public String getTAG() {
		return TAG;
	}

	/**
	 * Opens the database and reads column 0 of each row, so the last row wins; returns 0 when the
	 * query has no rows.
	 */
	public int getNewTaskDefaultForProjectId(int projectId)
	{
		int NewTaskDefault = 0;
		projectDB.openDataBase();
		Cursor cur = projectDB.geyNewTaskProjectDefault(projectId);
		if (cur.getCount() > 0) 
		{
			while (cur.moveToNext()) 
			{
				NewTaskDefault = cur.getInt(0);
			}
		}
		cur.close();
		projectDB.close();
		return NewTaskDefault;
	}

	
	/**
	 * Appends to the existing maps without clearing them, so a second call adds every task to
	 * projectDetails and to the subtask lists again. StartDate fills in dates stored with fewer
	 * than 10 characters.
	 */
	public void readProjectDetailsFromDB(String projectId,Date StartDate){
		projectDB.openDataBase();

		String query3 = "SELECT * FROM Tasks WHERE ProjectId=" + projectId+" ORDER BY ID";

		HashMap projectDetailDictionary = new HashMap();
		HashMap predecessors = new HashMap();

		Cursor cur = projectDB.getTaskFromProjectId(projectId);
		if (cur.getCount() > 0) 
		{
			while (cur.moveToNext()) 
			{
				// Defaults go in first so keys read later exist even when a column is null; the
				// empty uid is overwritten right away.
				projectDetailDictionary = new HashMap();
				projectDetailDictionary.put("uid", "");
				projectDetailDictionary.put("taskname", "");
				projectDetailDictionary.put("wbs", "1");
				projectDetailDictionary.put("parentid", 0);
				projectDetailDictionary.put("actualstart","N/A");
				projectDetailDictionary.put("actualfinish","N/A");
				projectDetailDictionary.put("baselineduration", 0);
				projectDetailDictionary.put("actualstartdate", "N/A");
				projectDetailDictionary.put("baselinestartdate", "N/A");
				projectDetailDictionary.put("actualfinish", "N/A");
				projectDetailDictionary.put("milestone", 0);
				projectDetailDictionary.put("showintimelineview", "0");
				projectDetailDictionary.put("summarytask", 0);
				projectDetailDictionary.put("%completed", 0);
				projectDetailDictionary.put("ganttcolorindex", 0);

				projectDetailDictionary.put("uid",cur.getString(1));
				projectDetailDictionary.put("taskid",cur.getString(2));
				// Integer form of the task id kept beside the string form used as a map key.
				projectDetailDictionary.put("intTaskid",cur.getInt(2));

				if(cur.getString(3)!=null){
					projectDetailDictionary.put("taskname",cur.getString(3));

				}


				if(cur.getString(4) != null){
					projectDetailDictionary.put("wbs",cur.getString(4));
				}

				// Level is the count of dot-separated WBS parts, e.g. "1.2.3" gives 3, and a null
				// WBS keeps "1", level 1. Task 0 gets no level, and a non-numeric taskid makes
				// parseInt throw.
				if(!projectDetailDictionary.get("taskid").equals("0")  && (int)Integer.parseInt((String) projectDetailDictionary.get("taskid")) != 0){

					if(projectDetailDictionary.get("wbs") != null){
						String wbs = (String) projectDetailDictionary.get("wbs");
						String[] wbsa = wbs.split("\\.");
						projectDetailDictionary.put("level", wbsa.length);
					}

				}

				// The end date is formatted before "duration" is put, so a short end date gets the
				// 17:00 time; actualfinish later gets 08:00 whenever column 6 was non-null and
				// duration is set.
				setDateFormatForTask(projectDetailDictionary, StartDate, "startdate", cur.getString(5));
				setDateFormatForTask(projectDetailDictionary, StartDate, "enddate", cur.getString(6));

				// Duration is set only when the end date column is non-null. Column 7 holds hours
				// and column 31 minutes: 12 hours and 30 minutes at 8 hours a day give (12 + 0.5)
				// / 8 = 1.5625 days.
				if(cur.getString(6)!=null){

					float duration = (cur.getFloat(7)+(float)(cur.getInt(31)/60.0f))/workingHoursOfDay;
					projectDetailDictionary.put("duration",duration);
					showLog(cur.getString(2)+" From DB Duration "+cur.getInt(7)+" MINS Duration "+cur.getInt(31)+" duration === "+duration);
				}
				projectDetailDictionary.put("work",cur.getString(8));
				projectDetailDictionary.put("milestone",cur.getInt(9));
				projectDetailDictionary.put("summarytask",cur.getInt(10));
				projectDetailDictionary.put("critical",cur.getInt(11));

				// Summary tasks are recorded in closeButtonDic under their taskid string.
				if(cur.getInt(10) == 1)
				{
					closeButtonDic.put(cur.getString(2),1);
				}
				// Slack columns are in hours; getSlack turns each into a trimmed day string.
				getSlack(projectDetailDictionary, "freeslack",cur.getFloat(12));
				getSlack(projectDetailDictionary, "totalslack",cur.getFloat(13));

				projectDetailDictionary.put("%completed",cur.getInt(14));
				projectDetailDictionary.put("%workcomplete",cur.getInt(15));
				projectDetailDictionary.put("cost",cur.getInt(16));

				setDateFormatForTask(projectDetailDictionary, StartDate, "actualstartdate", cur.getString(17));
				setDateFormatForTask(projectDetailDictionary, StartDate, "actualfinish", cur.getString(18));

				// The actual duration uses the same hours-plus-minutes-over-day conversion and is
				// put even when zero.
				projectDetailDictionary.put("actualduration",(float)(((cur.getFloat(19)+(float)(cur.getInt(32)/60.0f)))/workingHoursOfDay));

				projectDetailDictionary.put("actualcost",cur.getInt(20));
				projectDetailDictionary.put("constrainttype",cur.getInt(21));
				setDateFormatForTask(projectDetailDictionary, StartDate, "constraintdate", cur.getString(22));
				if(cur.getString(23) != null){
					projectDetailDictionary.put("taskNotes",cur.getString(23));
				}

				setDateFormatForTask(projectDetailDictionary, StartDate, "baselinestartdate", cur.getString(24));
				// Baseline duration is divided by workingHoursOfDay, so 16 stored hours read as 2
				// days at 8 hours a day.
				projectDetailDictionary.put("baselineduration",cur.getFloat(25)/workingHoursOfDay);
				projectDetailDictionary.put("parentid",cur.getInt(26));
				projectDetailDictionary.put("showintimelineview",cur.getString(27));
				projectDetailDictionary.put("isManual",cur.getInt(28));
				// For a task with a non-zero constraint type the empty string is passed, which
				// setDateFormatForTask replaces with the project start date at 08:00:00.
				if((Integer)projectDetailDictionary.get("constrainttype") != 0){
					setDateFormatForTask(projectDetailDictionary, StartDate, "manualstart", "");
				}
				else
					setDateFormatForTask(projectDetailDictionary, StartDate, "manualstart", cur.getString(29));

				projectDetailDictionary.put("isnull",cur.getInt(30));
				// A stored format of 0 is treated as 7, which durationFormatWithDuration prints in
				// days; 3 prints minutes and 5 hours.
				int durationFormat = cur.getInt(36);
				if(durationFormat == 0)
					durationFormat = 7;

				projectDetailDictionary.put("durationFormat",durationFormat);

				String ganttcolorindex = cur.getString(37);

				projectDetailDictionary.put("ganttcolorindex",ganttcolorindex);

				// parentid is stored as an Integer under the taskid string; getParentTasks unboxes
				// it.
				parentTaskIdDic.put(projectDetailDictionary.get("taskid"), projectDetailDictionary.get("parentid"));

				// Predecessors
				{
					// Each link's values are appended to comma-separated strings, so entry i of
					// predecessoruid, predecessortype, linklag and lagFormats all describe the
					// same link; links to uids 3 and 5 give "3,5".
					Cursor predecCur = projectDB.getPredecessors(projectId,""+cur.getInt(2));
					predecessors = new HashMap();
					if (predecCur.getCount() > 0) 
					{
						while (predecCur.moveToNext()) 
						{

							if(!predecessors.containsKey("predecessoruid")){
								predecessors.put("predecessoruid", String.valueOf(predecCur.getInt(0)));
							}
							else{
								String predec = String.valueOf(predecessors.get("predecessoruid"));
								predec += ","+predecCur.getInt(0);
								predecessors.put("predecessoruid", predec);
							}
							if(!predecessors.containsKey("predecessortype")){
								predecessors.put("predecessortype", String.valueOf(predecCur.getInt(1)));

							}
							else{
								String predec = String.valueOf(predecessors.get("predecessortype"));
								predec += ","+predecCur.getInt(1);
								predecessors.put("predecessortype", predec);
							}
							if(!predecessors.containsKey("linklag")){
								// Lag in days is (hours + minutes / 60) / workingHoursOfDay, e.g.
								// 4 hours and 0 minutes at 8 hours a day gives "0.5".
								predecessors.put("linklag", String.valueOf((float)(predecCur.getInt(2)+(float)(predecCur.getInt(3)/60.0f))/workingHoursOfDay));


							}
							else{

								float duration = (float)(predecCur.getInt(2)+(float)(predecCur.getInt(3)/60.0f))/workingHoursOfDay;
								String predec = String.valueOf(predecessors.get("linklag"));

								predec += ","+String.valueOf(duration);
								predecessors.put("linklag", predec);
							}
							
							int lagFormat = predecCur.getInt(4);
							if(lagFormat == 0)
								lagFormat = 7;
							if(!predecessors.containsKey("lagFormats")){
								predecessors.put("lagFormats", String.valueOf(lagFormat));
							}
							else{
								String predec = String.valueOf(predecessors.get("lagFormats"));
								predec += ","+lagFormat;
								predecessors.put("lagFormats", predec);
							}
						}
					}
					predecCur.close();
				}
				// A task with no links gets no "predecessors" key, which the validation code
				// checks for null.
				if(predecessors.size() != 0){

					projectDetailDictionary.put("predecessors", predecessors);

				}
				// Set subtasks
				ArrayList tempArray = new ArrayList();

				// The current sibling list is copied into a new list and this task appended, so
				// each parent's entry is replaced by a new list object rather than changed in
				// place.
				if(subTaskDictionary.containsKey(projectDetailDictionary.get("parentid"))&& subTaskDictionary.get(projectDetailDictionary.get("parentid")) != null){
					ArrayList tmpArr = new ArrayList();
					tmpArr = (ArrayList)subTaskDictionary.get(projectDetailDictionary.get("parentid"));
					Iterator itr = tmpArr.iterator();
					while(itr.hasNext()){

						HashMap tempMap = (HashMap)itr.next();
						tempArray.add(tempMap);
					}


				}
				// Task 0 is not listed as a subtask
				if(projectDetailDictionary.get("taskid").equals("0") || (int)Integer.parseInt((String) projectDetailDictionary.get("taskid")) == 0){
				}
				else{
					tempArray.add(projectDetailDictionary);

				}

				// The parent's key is put even when task 0 adds nothing to the list.
				subTaskDictionary.put(projectDetailDictionary.get("parentid"), tempArray);
				// A later row with the same taskid replaces the earlier one here, but both remain
				// in projectDetails.
				projectDetailsDic.put(projectDetailDictionary.get("taskid"), projectDetailDictionary);
				projectDetails.add(projectDetailDictionary);

			}
		}
		cur.close();
		// Resources
		Cursor resourceCursor = projectDB.getResource(projectId);
		// Column 7 is not read; the image comes from the blob in column 8.
		if (resourceCursor.getCount() > 0) 
		{
			while (resourceCursor.moveToNext()) 
			{
				HashMap resourceIdDic = new HashMap();

				resourceIdDic.put("resourceUid",resourceCursor.getInt(0));
				resourceIdDic.put("resourceId",resourceCursor.getInt(1));
				if(resourceCursor.getString(2)!=null){
					resourceIdDic.put("resourceName",resourceCursor.getString(2));
				}

				if(resourceCursor.getString(3)!=null){
					resourceIdDic.put("resourceEmailAddress",resourceCursor.getString(3));
				}

				resourceIdDic.put("resourceCostForUse",resourceCursor.getInt(4));
				resourceIdDic.put("resourceCostForHour",resourceCursor.getInt(5));

				showLog("res name "+resourceCursor.getString(2)+" costForuse "+resourceCursor.getInt(4)+" costForHour "+resourceCursor.getInt(5));

				resourceIdDic.put("resourceType",resourceCursor.getInt(6));

				byte[] imageArr = resourceCursor.getBlob(8);
				resourceIdDic.put("resourceImage",imageArr);

				resourcesDic.put(String.valueOf(resourceIdDic.get("resourceUid")), resourceIdDic);
			}
		}
		resourceCursor.close();

		// Assignments
		Cursor AssingmentCur = projectDB.getAssignmentForProject(projectId);
		// An assignment whose resource uid is not in resourcesDic is dropped, but the task still
		// gets a list entry, possibly empty. Resources must be loaded first for the check to
		// match.
		if (AssingmentCur.getCount() > 0) 
		{
			while (AssingmentCur.moveToNext()) {
				String taskUID = AssingmentCur.getString(0);
				String resourceUID = AssingmentCur.getString(1);
				int units = AssingmentCur.getInt(2);

				ArrayList assignments = new ArrayList();
				if(taskResourcesDic.get(taskUID) != null){
					assignments = (ArrayList) taskResourcesDic.get(taskUID);
				}

				if(resourcesDic.containsKey(resourceUID)){
					HashMap assignment = new HashMap();
					// Id, uid and name are copied from the resource map; the name is null when the
					// resource row had none.
					assignment.put("resourceId", (Integer)((HashMap)resourcesDic.get(resourceUID)).get("resourceId"));
					assignment.put("resourceUid", (Integer)((HashMap)resourcesDic.get(resourceUID)).get("resourceUid"));
					assignment.put("resourceName", (String)((HashMap)resourcesDic.get(resourceUID)).get("resourceName"));
					assignment.put("units", units);
					assignments.add(assignment);
				}

				taskResourcesDic.put(taskUID, assignments);
			}
		}				
		AssingmentCur.close();
	}


	public String getProjectHours(int ProjectID)
	{
		// Returns the HOURSPERDAY column as text, defaulting to "8.0" when there is no row or the
		// value is null; it does not set workingHoursOfDay itself.
		projectDB.openDataBase();
		String query1 = "select HOURSPERDAY from Projects where ProjectId="+ProjectID;
		String ReadStat = "8.0";
		Cursor cur = projectDB.myDataBase.rawQuery(query1, new String[]{});
		if (cur.getCount() > 0) 
		{
			while (cur.moveToNext()) 
			{
				if(cur.getString(0)!=null){
					ReadStat = cur.getString(0);
				}
			}
		}
		cur.close();
		return ReadStat;
	}

	public void readCalendarDetailsForProject(int CalendarId)
	{
		// calendarDic is replaced on every call, so maps obtained earlier through getCalendarDic
		// no longer reflect it.
		calendarDic = new HashMap();
		ArrayList calendarDetails = new ArrayList();

		HashMap calendarWorkingTimes = new HashMap();
		ArrayList calendarPublicHolidays = new ArrayList();
		ArrayList calendarExceptionWorkingDays = new ArrayList();
		ArrayList calendarNonWorkingWeekDays = new ArrayList();

		if(CalendarId != -1){

			projectDB.openDataBase();

			//Calendar days working hours
			Cursor cur = projectDB.getCalendarWeekDayWorkingTimes(CalendarId);
			if (cur.getCount() > 0) 
			{
				while (cur.moveToNext()) 
				{

					ArrayList tempArray = new ArrayList();

					// Working periods are grouped by the WeekDay column; each row adds a
					// "start-end" string from columns 2 and 3, so several rows for one weekday
					// give several periods.
					if(calendarWorkingTimes.containsKey(cur.getInt(cur.getColumnIndex("WeekDay")))){
						tempArray = (ArrayList) calendarWorkingTimes.get(cur.getInt(cur.getColumnIndex("WeekDay")));
					}

					tempArray.add(cur.getString(2)+"-"+cur.getString(3));
					calendarWorkingTimes.put(cur.getInt(cur.getColumnIndex("WeekDay")), tempArray);
				}
			}
			// Each of the four keys is put even when its query returns no rows, leaving an empty
			// collection.
			calendarDic.put("CalendarWeekDayWorkingTimes", calendarWorkingTimes);
			cur.close();

			//Non working days
			cur = projectDB.getCalendarNonWorkingDay(CalendarId);
			if (cur.getCount() > 0) 
			{
				while (cur.moveToNext()) 
				{
					calendarNonWorkingWeekDays.add(cur.getInt(cur.getColumnIndex("WeekValue")));

				}
			}
			calendarDic.put("CalendarNonWorkingWeekDay", calendarNonWorkingWeekDays);
			cur.close();

			//Public holidays
			cur = projectDB.getCalendarPublicHolidays(CalendarId);
			if (cur.getCount() > 0) 
			{

				while (cur.moveToNext()) 
				{
					// Holiday and exception dates are kept as the raw StartDate strings, not
					// parsed.
					calendarPublicHolidays.add(cur.getString(cur.getColumnIndex("StartDate")));
					showLog("Holiday "+cur.getString(cur.getColumnIndex("StartDate")));
				}
			}
			calendarDic.put("CalendarPublicHolidays", calendarPublicHolidays);
			cur.close();

			//Exception working days
			cur = projectDB.getCalendrExceptionDays(CalendarId);
			if (cur.getCount() > 0) 
			{
				while (cur.moveToNext()) 
				{
					calendarExceptionWorkingDays.add(cur.getString(cur.getColumnIndex("StartDate")));

				}
			}
			calendarDic.put("CalendarExceptionWorkingDays", calendarExceptionWorkingDays);				

			cur.close();
		}
		else{

			//default working times
			ArrayList tempArray = new ArrayList();
			// One list object is shared by all seven weekday keys, so changing one weekday's
			// periods changes them all. Week values 1 and 7 are marked non-working.
			tempArray.add("8-12");
			tempArray.add("13-17");
			for (int i = 0 ; i < 7 ; i ++)
			{
				calendarWorkingTimes.put((i+1), tempArray);

			}

			calendarNonWorkingWeekDays.add(1);			
			calendarNonWorkingWeekDays.add(7);			
			calendarDic.put("CalendarWeekDayWorkingTimes", calendarWorkingTimes);
			calendarDic.put("CalendarNonWorkingWeekDay", calendarNonWorkingWeekDays);
			calendarDic.put("CalendarPublicHolidays", calendarPublicHolidays);
			calendarDic.put("CalendarExceptionWorkingDays", calendarExceptionWorkingDays);				
		}

	}
	//set date to date format	
	public void setDateFormatForTask(HashMap projectDetailDictionary,Date startDate,String key,String dateS)
	{
		// Null or "N/A" becomes "N/A"; strings of 19 or more characters are kept unchanged.
		// Shorter ones keep their first 10 characters, taken from the formatted start date when
		// under 10, plus "T" and a time; a 10-character date becomes that date followed by
		// "T08:00:00".
		if(dateS != null && !dateS.equals("N/A")){
			String dateString = (String) dateS;
			if(dateString.length()<19){
				if(dateString.length()<10)
				{
					dateString = formatter1.format(startDate);
				}
				// The previous branch guarantees at least 10 characters here, so the substring
				// cannot fail.
				dateString = dateString.substring((int)0, 10);
				String startTime = "08:00:00";
				String endTime = "17:00:00";		
				// Keys match case-insensitively, so "enddate" and "actualfinish" from the loader
				// qualify; they get 17:00:00 only while the map has no "duration" key yet.
				if(key.equalsIgnoreCase("endDate")||key.equalsIgnoreCase("actualFinish")){
					if(!projectDetailDictionary.containsKey("duration")){
						dateString = dateString+"T"+endTime;
					}
					else{
						dateString = dateString+"T"+startTime;

					}

				}
				else{
					dateString = dateString+"T"+startTime;
				}
			}
			projectDetailDictionary.put(key, dateString);
		}
		else{
			projectDetailDictionary.put(key, "N/A");			
		}

	}

	private void getSlack(HashMap projectDetailDictionary,String key,float slack)
	{
		// Zero slack gives "0".
		if(slack == 0){
			projectDetailDictionary.put(key, String.valueOf((int)slack));
		}
		else{

			// Slack in hours becomes a day string with trailing zeros and the dot trimmed: 8 hours
			// at 8 gives "1.0", then "1.", then "1"; 12 hours gives "1.5", unchanged.
			String slackDays = String.valueOf((float)(slack/workingHoursOfDay));

			if(slackDays.charAt(slackDays.length()-1) == '0'){
				slackDays = slackDays.substring(0, slackDays.length()-1);
			}
			if(slackDays.charAt(slackDays.length()-1) == '0'){
				slackDays = slackDays.substring(0, slackDays.length()-2);
			}
			if (String.valueOf(slackDays.charAt(slackDays.length()-1)).equals(".")){
				slackDays = slackDays.substring(0, slackDays.length()-1);
			}
			
			projectDetailDictionary.put(key, slackDays);			

		}

	}

	/**
	 * Takes a duration in days and converts it to the unit of the format code: 3 multiplies by
	 * hours per day and 60 for minutes, 5 by hours per day for hours, and 7 or any other code
	 * leaves days. The value is cut to three decimals, rounded to a whole number and suffixed,
	 * e.g. 1.5625 days with code 5 at 8 hours gives 12.5 and then "13h".
	 */
	public String durationFormatWithDuration(float duration, int durationFormat)
	{	
		String format = "d";
		switch(durationFormat)
		{
		case 3:
		{
			duration = (float)(duration*workingHoursOfDay*60);
			format = "m";
		}
		break;
		case 5:
		{
			duration = (float)(duration*workingHoursOfDay);
			format = "h";
		}

		break;
		case 7:
		{
			format = "d";
		}
		break;
		}
		return String.valueOf(Math.round(RoundTo4Decimals(duration)))+format;
	}
	/**
	 * Same conversion and rounding as durationFormatWithDuration, without the unit suffix.
	 */
	public String durationFormatWithoutDuration(float duration, int durationFormat)
	{	
		switch(durationFormat)
		{
		case 3:
		{
			duration = (float)(duration*workingHoursOfDay*60);
		}
		break;

		case 5:
		{
			duration = (float)(duration*workingHoursOfDay);
		}

		break;
		case 7:
		{

		}
		break;
		}
		return String.valueOf(Math.round(RoundTo4Decimals(duration)));
	}
	float RoundTo4Decimals(float val) 
	{
		// The English locale makes the decimal separator a dot so Float.valueOf can parse the
		// result; the pattern keeps at most three fraction digits and has no grouping.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		DecimalFormat df2 = null;
		df2 = (DecimalFormat)nf;
		df2.applyPattern("####.###");

		return Float.valueOf(df2.format(val));
	}
	private void showLog(String args)
	{
		Log.d("ProjectDetailsDB", args);
	}


	///////////task validation methods//////////////////////
	public boolean callCheckForCircularTaskWithTaskId(int taskId,int predId){
		//calling from canTaskId method
		checkPredecessorsArray.clear();
		// The queue is cleared first because the recursive check relies on it being empty at the
		// start; the result tells whether making predId a predecessor of taskId would create a
		// loop.
		checkForCirularTaskWithTaskId(taskId,predId);
		return circularTaskStat;
	}
	public void checkForCirularTaskWithTaskId(int taskId,int predId){
		// Reset on every call, including recursive ones; the caller saves the prior value in
		// circularFound and ORs it back afterwards.
		circularTaskStat = false;
		int predecessorId = predId;
		{

			HashMap task = getTaskDetails(predecessorId);
			ArrayList predsArray = new ArrayList();
			// The set removes duplicate ids; the task's own links are added again by the first
			// pass of the loop below, and the set absorbs the repeat.
			Set set = new HashSet();
			if(task.get("predecessors") != null){
				HashMap predecessors = (HashMap)task.get("predecessors");
				String localpredId = "";

				if(predecessors.containsKey("predecessoruid")){
					localpredId = String.valueOf(predecessors.get("predecessoruid"));
				}
				String[] predIdAr ;
				if(localpredId.contains(",")){
					predIdAr = localpredId.split(",");
				}
				else{
					predIdAr = new String[]{localpredId};
				}

				set.addAll(Arrays.asList(predIdAr));

			}
			// Collect predecessors of the task and of all its parent tasks
			HashMap tempParentTaskRef = new HashMap(task); 
			// Walks up from the task through its parents, adding each one's predecessor ids, until
			// a parent lookup returns null or the reached parent has parentid 0.
			do{
				if(tempParentTaskRef.get("predecessors") != null){
					HashMap predecessors = (HashMap)tempParentTaskRef.get("predecessors");

					String	localpredId = "";
					if(predecessors.containsKey("predecessoruid")){
						localpredId = String.valueOf(predecessors.get("predecessoruid"));
					}
					String[] predIdAr ;
					if(localpredId.contains(",")){
						predIdAr = localpredId.split(",");
					}
					else{
						predIdAr = new String[]{localpredId};
					}					
					set.addAll(Arrays.asList(predIdAr));

				}
				if(getTaskDetails((Integer)tempParentTaskRef.get("parentid")) == null)
				{
					break;
				}
				else{    				
					tempParentTaskRef = new HashMap(getTaskDetails((Integer)tempParentTaskRef.get("parentid")));                    

				}
			}while((int)tempParentTaskRef.get("parentid") != 0);    		    	

			ArrayList copyPredecessorsArray = new ArrayList(set);

			Iterator itr = copyPredecessorsArray.iterator();
			while(itr.hasNext()){
				String predStr = (String) itr.next();
				int predecessor = (int)Integer.parseInt(predStr.trim());
				HashMap predecessorTask = getTaskDetails(predecessor);
				// A loop exists when a collected predecessor is taskId itself or a direct child of
				// taskId; the queue is then cleared so no further predecessors are visited.
				if (predecessor == taskId || taskId == (Integer)predecessorTask.get("parentid")) {
					circularTaskStat = true;
					checkPredecessorsArray.clear();
				}
				else{
					if(!checkPredecessorsArray.contains(predecessor)){
						checkPredecessorsArray.add(predecessor);
					}
				}
			}
		}
		// One queued id is taken per call and checked recursively; since the callee resets the
		// flag, an earlier true is kept through circularFound. From here on predecessorId holds
		// the dequeued id, not predId.
		if(checkPredecessorsArray.size() != 0){
			predecessorId = (int) checkPredecessorsArray.get(0);
			checkPredecessorsArray.remove(0);
			showLog("checkForCircularTaskWithTaskId---- if checkpredarra size >0 "+checkPredecessorsArray.size()+ " predcessor "+predecessorId);
			boolean circularFound = circularTaskStat;
			checkForCirularTaskWithTaskId(taskId,predecessorId);
			circularTaskStat = circularTaskStat || circularFound;

		}

		// Second phase: gathers the predecessors of every task in predecessorId's subtree and
		// ancestor chain.
		ArrayList allTasksArray =  subtasksAndParentTasksOfTask(predecessorId);
		ArrayList allPredecessorsArray = new ArrayList();
		Iterator itr1 = allTasksArray.iterator();
		while(itr1.hasNext()){
			int taskID =(int) itr1.next();
			{
				HashMap taskDetails = getTaskDetails(taskID);
				if(taskDetails.get("predecessors") != null){
					HashMap predecessors = (HashMap)taskDetails.get("predecessors");
					String localpredId = "";

					if(predecessors.containsKey("predecessoruid")){
						localpredId = String.valueOf(predecessors.get("predecessoruid"));
					}
					String[] predIdAr;
					if(localpredId.contains(",")){
						predIdAr = localpredId.split(",");
					}
					else{
						predIdAr = new String[]{localpredId};
					}
					ArrayList preDependencyArray = new ArrayList(Arrays.asList(predIdAr));

					Iterator itrator = preDependencyArray.iterator();
					while(itrator.hasNext()){
						String preDepStr = (String) itrator.next();                          
						int preId = Integer.parseInt(preDepStr);
						if(!allPredecessorsArray.contains(preId)){
							allPredecessorsArray.add(preId);
						}
					}
				}
			}
		}

		// Any gathered predecessor that lies in taskId's subtree, its ancestors or taskId itself
		// marks a loop.
		allTasksArray =  subtasksAndParentTasksOfTask(taskId);
		itr1 = allPredecessorsArray.iterator();
		while(itr1.hasNext()){
			int preIdentifyer = (int) itr1.next();
			{
				if(allTasksArray.indexOf((Integer)preIdentifyer) != -1){

					circularTaskStat = true;
					break;
				}
			}
		}
		allPredecessorsArray.clear();
	}
	//-----------can task ID--------------------
	public HashMap getTaskDetails(int id)
	{
		// Returns null when no task with that id was loaded; the key must be the id's string form.
		return  ((HashMap)projectDetailsDic.get(String.valueOf(id)));
	}
	/**
	 * Return codes are checked in order: -8 when either task is not loaded, -1 for a task linked
	 * to itself, -7 when predId is 0 or lies in taskId's subtree or ancestor chain, -2 when predId
	 * is already a predecessor of taskId, -3 when taskId is already a predecessor of predId, -4
	 * for a loop, -6 for an ancestor link on a non-summary task, -5 for type 0 or 2 on a summary
	 * task, and 1 otherwise. checkIfPredecessorTask may run three times, each repeating its walks.
	 */
	public int canTaskId(int predId,int taskId,int predecessorType)
	{

		HashMap localTaskDetail = getTaskDetails(taskId);
		HashMap predecessorTaskDetail = getTaskDetails(predId);

		showLog("can task id --- id "+taskId+" predId "+predId); 
		showLog("can task id localTaskDetail=" + (localTaskDetail != null ? "localTaskDetail is not null " : "localTaskDetail is null"));
		showLog("can task id " + (predecessorTaskDetail != null ? "Predecessor task map is not null ": "Predecessor task map is null"));

		if(localTaskDetail == null || predecessorTaskDetail == null)
		{

			return -8;
		}
		if(taskId == predId)
		{
			return -1;
		}
		else if(predId == 0) {
			return -7;
		}
		else if(checkIfPredecessorTask(predId, taskId) == -1)
		{
			return -2;

		}
		else if(checkIfPredecessorTask(predId, taskId) == -2)
		{
			return -3;
		}
		else if(checkIfPredecessorTask(predId, taskId) == -3)
		{

			return -7;
		}
		else if(callCheckForCircularTaskWithTaskId( taskId,predId))
		{

			return -4;
		}
		else{

			if((Integer)localTaskDetail.get("summarytask") == 0){

				showLog("Inside else condition of can task id");
				HashMap predTaskDetails = getTaskDetails(predId);
				// Walks from the task's parent up to the top level (parentid 0), returning -6 if
				// predId is on that chain; each parent on the way must be loaded.
				int parentTaskId = (Integer)localTaskDetail.get("parentid");   		
				while(parentTaskId != 0){
					if(predId == parentTaskId){

						return -6;
					}
					else{
						parentTaskId = (Integer) ((HashMap)getTaskDetails(parentTaskId)).get("parentid");
					}
				}
				//----------
				parentTaskId = (Integer)predTaskDetails.get("parentid");
				while(parentTaskId != 0){
					if(predId == parentTaskId){
						return -6; 
					}
					else{
						parentTaskId = (Integer) ((HashMap)getTaskDetails(parentTaskId)).get("parentid");
					}

				}	    			


			}

			if((Integer)localTaskDetail.get("summarytask") != 0){
				// Summary tasks accept only predecessor types other than 0 and 2.
				if(predecessorType == 0 ||  predecessorType == 2){

					return -5;
				}
			}
		}
		return 1;
	}

	public int checkIfPredecessorTask(int id,int taskId)
	{
		// Returns 0 when no relation is found, -1 when id appears in taskId's predecessor list, -2
		// when taskId appears in the list of the map read in the else branch, and -3 when id lies
		// in taskId's subtree or ancestors. Ids are compared as strings.
		int ifPredecessor = 0;

		String localpredId = "";
		HashMap localTaskDetail = getTaskDetails(taskId);
		if(localTaskDetail.get("predecessors") != null){

			HashMap predecessors = (HashMap)localTaskDetail.get("predecessors");

			if(predecessors.containsKey("predecessoruid")){
				localpredId = String.valueOf(predecessors.get("predecessoruid"));
			}
			String[] predIdAr;
			if(localpredId.contains(",")){
				predIdAr = localpredId.split(",");
			}
			else{

				predIdAr = new String[]{localpredId};
			}
			ArrayList predsArray = new ArrayList(Arrays.asList(predIdAr));

			if(predsArray.indexOf(String.valueOf(id)) != -1){
				ifPredecessor = -1;

			}
			else{

				// This map comes from projectDetails at list position id, not from a lookup by
				// taskid.
				localTaskDetail = (HashMap) projectDetails.get(id);
				if(localTaskDetail.get("predecessors") != null){

					HashMap predecessors1 = (HashMap)localTaskDetail.get("predecessors");
					if(predecessors1.containsKey("predecessoruid")){
						localpredId = String.valueOf(predecessors1.get("predecessoruid"));
					}
					if(localpredId.contains(",")){
						predIdAr = localpredId.split(",");
					}
					else{
						predIdAr = new String[]{localpredId};
					}
					ArrayList predsArray1 = new ArrayList(Arrays.asList(predIdAr));
					if(predsArray1.indexOf(String.valueOf(taskId)) != -1){
						ifPredecessor = -2;
					}
				}
			}

		}

		showLog("check if predecessor Task--- taskid--"+taskId+" is nullmap --"+(localTaskDetail != null ? "Not null " : "null"));
		ArrayList allTasksArrayList =  subtasksAndParentTasksOfTask(taskId);
		showLog("check if predecessor Task -- allTaskArrayList size "+allTasksArrayList.size()+" index of pred in list -- "+allTasksArrayList.indexOf(id));
		// The -3 check runs last, so it overrides -1 or -2.
		if((Integer)allTasksArrayList.indexOf((Integer)id) != -1){
			ifPredecessor = -3;
		}
		return ifPredecessor;
	}
	public ArrayList subtasksAndParentTasksOfTask(int taskId)
	{
		// Result is every descendant id, then the ancestor ids, then taskId itself. For task 4
		// whose parent is top-level task 2 and whose child is 7, it returns [7, 2, 4]. It uses the
		// shared subTaskArray and parentTaskArray, so nested calls would overwrite each other.
		ArrayList allTasks = new ArrayList();
		subTasksForTaskId(taskId);
		Iterator itr = subTaskArray.iterator();
		while (itr.hasNext()) {
			HashMap taskMap = (HashMap) itr.next();
			allTasks.add(Integer.parseInt((String)taskMap.get("taskid")));
		}
		if(parentTaskArray != null){    			
			parentTaskArray.clear();
		}
		parentTasksForTaskId(taskId);
		parentTaskArray.add((Integer)taskId);
		allTasks.addAll(parentTaskArray);
		parentTaskArray.clear();

		return allTasks;
	}

	/**
	 * The direct subtasks of a parent task (0 = top level), as a new list.
	 */
	public ArrayList subTasksForDatesChangesOfParentTask(int parentTaskId)
	{
		ArrayList subTasks = new ArrayList();
		// The int argument is boxed to an Integer, matching the Integer parentid keys the loader
		// puts.
		if(subTaskDictionary.get((int)parentTaskId) != null){
			subTasks.addAll((ArrayList)subTaskDictionary.get((int)parentTaskId));
		}
		return subTasks;
	}

	/**
	 * Resets the shared index and result list, then collects every descendant of taskId into
	 * subTaskArray.
	 */
	public void subTasksForTaskId(int taskId)
	{  	globalIndex = 0;
	if(subTaskArray == null){
		subTaskArray = new ArrayList();
	}
	subTaskArray.clear();
	getSubTasks(taskId);

	}
	public void getSubTasks(int taskId)//get sub taskes of a task
	{   	
		// Appends taskId's direct children to subTaskArray, then scans a snapshot from the shared
		// globalIndex. On a summary child it clears the snapshot, which ends this loop, and
		// recurses; the recursive call rescans the grown list from the same index. That first sees
		// the summary child again, and the subtaskId != taskId test stops it recursing on itself.
		// For parent 1 with children 2 (summary) and 3, where 2 has child 4, the result is [2, 3,
		// 4].
		if( subTaskDictionary.get((int)taskId) != null){
			subTaskArray.addAll((ArrayList)subTaskDictionary.get((int)taskId));
		}
		ArrayList tempArray= new ArrayList();
		tempArray.addAll(subTaskArray);	

		for(int i = globalIndex;i < tempArray.size();i++){
			globalIndex = i;
			HashMap subtask = (HashMap) tempArray.get(i);
			int subtaskId = Integer.parseInt((String)subtask.get("taskid"));
			showLog("global Index "+globalIndex+ " subtaskid "+subtaskId);

			if((Integer)subtask.get("summarytask") != 0 && subtaskId != taskId ){
				tempArray.clear();
				getSubTasks(subtaskId);

			}
		}
	}
	public void parentTasksForTaskId(int taskId)
	{

		// Created lazily; cleared so only this walk's ancestors remain.
		if(parentTaskArray == null){
			parentTaskArray= new ArrayList();

		}
		parentTaskArray.clear();
		getParentTasks(taskId);
	}

	public void getParentTasks(int taskId)//get top summary tasks
	{

		// Adds each ancestor's Integer id, nearest first, until parentid 0; every id on the way
		// must be in parentTaskIdDic or the unboxing fails.
		if((int)parentTaskIdDic.get(String.valueOf(taskId)) != 0){
			parentTaskArray.add(parentTaskIdDic.get(String.valueOf(taskId)));	    		
			getParentTasks((int)parentTaskIdDic.get(String.valueOf(taskId)));	    		
		}

	}

	public void getEnterpriseResources()
	{
		// Fills the same resourcesDic as the project load, so these resources are mixed with the
		// project's own and are written by saveUpdatesToDatadase through updateResource.
		projectDB.openDataBase();
		Cursor resourceCursor = projectDB.getEnterpriseResource();
		if (resourceCursor.getCount() > 0) 
		{
			while (resourceCursor.moveToNext()) 
			{
				HashMap resourceIdDic = new HashMap();

				resourceIdDic.put("resourceUid",resourceCursor.getInt(0));
				resourceIdDic.put("resourceId",resourceCursor.getInt(1));
				if(resourceCursor.getString(2)!=null){
					resourceIdDic.put("resourceName",resourceCursor.getString(2));
				}

				if(resourceCursor.getString(3)!=null){
					resourceIdDic.put("resourceEmailAddress",resourceCursor.getString(3));
				}

				resourceIdDic.put("resourceCostForUse",resourceCursor.getInt(4));
				resourceIdDic.put("resourceCostForHour",resourceCursor.getInt(5));

				showLog("res name "+resourceCursor.getString(2)+" costForuse "+resourceCursor.getInt(4)+" costForHour "+resourceCursor.getInt(5));

				resourceIdDic.put("resourceType",resourceCursor.getInt(6));
				byte[] imageArr = resourceCursor.getBlob(8);
				resourceIdDic.put("resourceImage",imageArr);

				resourcesDic.put(String.valueOf(resourceIdDic.get("resourceUid")), resourceIdDic);
			}
		}
		resourceCursor.close();



	}
	public void saveUpdatesToDatadase(int projectIdentifyer)
	{
		
		// All task, link and assignment rows of the project are deleted first, so what is written
		// afterwards is exactly the content of the maps; tasks absent from projectDetailsDic are
		// gone after saving.
		projectDB.deleteAllTaskFromProject(projectIdentifyer);
		projectDB.deleteAllFromTaskPredecessors(projectIdentifyer);
		projectDB.deleteAllFromAssignments(projectIdentifyer);
		Iterator itr = deleteResourcesArray.iterator();
		while (itr.hasNext()) {
			HashMap resource = (HashMap) itr.next();
			projectDB.deleteResourceForProject(projectIdentifyer,(Integer)resource.get("resourceId"));
		}	
		// Each resource in resourcesDic is written with updateResource after the listed deletions.
		itr = resourcesDic.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry map  = (Map.Entry) itr.next();
			HashMap resource = (HashMap) map.getValue();
			projectDB.updateResource(resource,projectIdentifyer);
		}

		itr = projectDetailsDic.entrySet().iterator();
		showLog("Project Detail Dic size before add "+projectDetailsDic.size());
		while (itr.hasNext()) 
		{
			Map.Entry map  = (Map.Entry) itr.next();
			HashMap task = null;
			task = (HashMap) map.getValue();					
			if (task == null)					
			{
				showLog("null task found");
				continue;
			}
			
			// Removes the key from the live task map, not from a copy.
			task.remove("AutoScheduled");
			// Both ID and UID come from taskid, so the loaded uid value is not written back.
			int ID = Integer.parseInt((String)task.get("taskid"));
			int UID = Integer.parseInt((String)task.get("taskid"));
			String Name = (String) task.get("taskname");
			showLog(ID + " name " + Name+" added in dvb");
			if(task.get("wbs") == null){
				task.put("wbs", "1");
			}
			String WBS = (String)task.get("wbs");
			float Duration = 0;
			float BaselineDuration = 0;
			float ActualDuration = 0;
			String Work = "";
			String TaskNotes = "";
			int PercentWorkComplete =0;
			int PercentComplete =0;

			int Cost =0;
			int ActualCost =0;
			int Summary =0;
			int Milestone =0;
			int Critical =0;
			int ConstraintType =0;
			int Manual =0;
			int Isnul =0;
			int DurationFormat =7;	

			String Start ="N/A";
			String Finish ="N/A";
			String ActualStart ="N/A";
			String ActualFinish ="N/A";
			String ConstraintDate ="N/A";
			String BaselineStart ="N/A";
			String ManualStart ="N/A";
			String GanttColorIndex= null;

			if(task.get("ganttcolorindex")!=null)
			{
				GanttColorIndex = (String) task.get("ganttcolorindex");
			}

			if(task.get("actualstartdate") != null && !((String)task.get("actualstartdate")).equalsIgnoreCase("N/A")){
				ActualStart = (String)task.get("actualstartdate");
			}

			if(task.get("baselinestartdate") != null && !((String)task.get("baselinestartdate")).equalsIgnoreCase("N/A")){
				BaselineStart = (String)task.get("baselinestartdate");
			}

			if(task.get("startdate") != null){
				Start = (String)task.get("startdate");
			}
			if(task.get("actualfinish") != null && !((String)task.get("actualfinish")).equalsIgnoreCase("N/A")){
				ActualFinish = (String)task.get("actualfinish");
			}
			if(task.get("enddate") != null){
				Finish = (String)task.get("enddate");
			}

			// getSlack's day strings such as "1.5" parse back and are multiplied to hours, giving
			// e.g. "12.0".
			String TotalSlack = String.valueOf(Float.parseFloat(String.valueOf(task.get("totalslack")))*workingHoursOfDay);
			String FreeSlack = String.valueOf(Float.parseFloat(String.valueOf(task.get("freeslack")))*workingHoursOfDay);

			if(task.get("duration") != null){
				// Days go back to hours; the integer part is passed as the duration and the
				// fraction as minutes. 1.5625 days at 8 hours gives 12.5, so "12" and 30 minutes,
				// which reloads as 1.5625.
				Duration = Float.parseFloat(String.valueOf(task.get("duration")))*workingHoursOfDay;
			}

			// This reads the key "baselineduration", the same name that loading puts, so the
			// two names must match for a baseline to be saved.
			if(task.get("baselineduration") != null){
				BaselineDuration = Float.parseFloat(String.valueOf(task.get("baselineduration")))*workingHoursOfDay;
			}

			if(task.get("actualduration") != null){
				ActualDuration = Float.parseFloat(String.valueOf(task.get("actualduration")))*workingHoursOfDay;
			}
			if(task.get("work")!=null)
			{   
				Work = (String) task.get("work");
				Work = ""+Work;
			}
			if(task.get("%completed")!=null)
			{   
				// These casts expect the Integer values the loader puts; a value of another type
				// put by other code would fail here.
				PercentComplete = (int)task.get("%completed");
			}
			if(task.get("cost")!=null)
			{   
				Cost = (int)task.get("cost");
			}
			if(task.get("actualcost")!=null)
			{   
				ActualCost = (int)task.get("actualcost");
			}	

			if(task.get("summarytask")!=null)
			{   
				Summary = (int)task.get("summarytask");
			}	

			if(task.get("milestone")!=null)
			{   
				Milestone = (int)task.get("milestone");
			}	
			if(task.get("%workcomplete")!=null)
			{   
				PercentWorkComplete = (int)task.get("%workcomplete");
			}	
			if(task.get("critical")!=null)
			{   
				Critical = (int)task.get("critical");
			}
			if(task.get("taskNotes")!=null)
			{   
				TaskNotes = (String)task.get("taskNotes");
			}
			if(task.get("constrainttype")!=null)
			{   
				ConstraintType = (int)task.get("constrainttype");
			}
			if(task.get("constraintdate")!=null)
			{   
				ConstraintDate = (String)task.get("constraintdate");
				ConstraintDate = ""+ConstraintDate;
			}
			if(task.get("isManual")!=null)
			{   
				Manual = (int)task.get("isManual");
			}
			if(task.get("manualstart")!=null)
			{   
				ManualStart = (String)task.get("manualstart");
				ManualStart = ""+ManualStart;
			}
			if(task.get("isnull")!=null)
			{   
				Isnul = (int)task.get("isnull");
			}
			if(task.get("durationFormat")!=null)
			{   
				DurationFormat = (int)task.get("durationFormat");
			}
			if(task.get("isManual")!=null)
			{   
				Manual = (int)task.get("isManual");
			}
			// parentid must be present, since a null would fail on unboxing.
			int parentid = (int)task.get("parentid");
			// Fractional hours are stored separately as minutes
			String ActualDurMins = String.valueOf(Math.round((float) (((ActualDuration) - ((int)(ActualDuration)))*60)));
			// Math.round on the fraction times 60, e.g. 12.5 hours gives 30 minutes.
			String DurationMins = String.valueOf(Math.round((float) (((Duration) - ((int)(Duration)))*60)));
			String BaselineDurationMins = String.valueOf(Math.round((float) (((BaselineDuration) - ((int)(BaselineDuration)))*60)));
			// Only the exact text "1", in any case, marks the task for the timeline.
			int ShowInTimeLine =0;
			if(task.get("showintimelineview")!=null)
			{   
				if(((String)task.get("showintimelineview")).equalsIgnoreCase("1"))
				{
					ShowInTimeLine =1;
				}
			}
			// Arguments must stay in insertTableTask's parameter order; durations are passed as
			// whole hours, with their minutes alongside.
			projectDB.insertTableTask(projectIdentifyer,ID, UID, Name, WBS, Start, Finish, String.valueOf((int)Duration), Work, String.valueOf(Milestone), String.valueOf(Summary), String.valueOf(Critical), FreeSlack, TotalSlack, String.valueOf(PercentComplete), String.valueOf(PercentWorkComplete), String.valueOf(Cost), ActualStart, ActualFinish, String.valueOf((int)ActualDuration), String.valueOf(ActualCost), String.valueOf(ConstraintType), ConstraintDate, TaskNotes, BaselineStart, String.valueOf((int)BaselineDuration), parentid, String.valueOf(Manual), ManualStart, String.valueOf(Isnul), String.valueOf(DurationFormat), String.valueOf(ActualDurMins), String.valueOf(DurationMins), String.valueOf(BaselineDurationMins), ShowInTimeLine,GanttColorIndex);

			showLog("After insert table " + ID);
			//Predeccesors

			if(task.get("predecessors")!=null){
				// The four comma strings are split and emptied of blank entries; entry i of each
				// list belongs to the same link. When no lag formats exist, one "7" is added per
				// link.
				HashMap preds = (HashMap) task.get("predecessors");
				ArrayList tempArray = new ArrayList(Arrays.asList(((String)preds.get("predecessoruid")).split(",")));

				tempArray.removeAll(Collections.singleton(""));
				ArrayList typeArray = new ArrayList(Arrays.asList(((String)preds.get("predecessortype")).split(",")));

				typeArray.removeAll(Collections.singleton(""));
				ArrayList lagArray = new ArrayList(Arrays.asList(((String)preds.get("linklag")).split(",")));

				lagArray.removeAll(Collections.singleton(""));
				ArrayList	lagFormatArray = new ArrayList(Arrays.asList(((String)preds.get("lagFormats")).split(",")));
				lagFormatArray.removeAll(Collections.singleton(""));

				if(lagFormatArray.size() == 0 && tempArray.size() != 0){
					for(int i =0 ;i< tempArray.size();i++){
						lagFormatArray.add("7");

					}
				}
				for(int i =0 ;i< tempArray.size();i++)
				{
					String tempFormat = (String)tempArray.get(i);

					// Lag is converted from days back to hours; insertTablePredecessors stores the
					// fraction as minutes. The 0 is the cross-project flag.
					projectDB.insertTablePredecessors(projectIdentifyer, Integer.parseInt((String)task.get("taskid")) ,Integer.parseInt(tempFormat.trim()) , Integer.parseInt((String)typeArray.get(i)), String.valueOf(Float.parseFloat((String)lagArray.get(i))*workingHoursOfDay), 0,Integer.parseInt((String)lagFormatArray.get(i)));

				}
			}
			showLog("After insert predec table " + ID);

			// Assignments are found by the taskid string and iterated from a copy of the list; the
			// task id is passed both as an int and as a string.
			if(taskResourcesDic.get(task.get("taskid")) != null)
			{
				ArrayList assignments = (ArrayList) taskResourcesDic.get(task.get("taskid"));
				assignments = new ArrayList((ArrayList) taskResourcesDic.get(task.get("taskid")));
				if(assignments != null){		    	
					Iterator itr1 = assignments.iterator();
					while (itr1.hasNext()) {
						HashMap assignment = (HashMap) itr1.next();
						projectDB.insertAssignment(projectIdentifyer, Integer.parseInt((String)task.get("taskid")) ,(String)task.get("taskid"), (Integer)assignment.get("resourceId"),String.valueOf(assignment.get("units")), 0);
					}
				}
			}
			showLog("After insert assignment table " + ID);
			showLog("*************************************************************");

		}
	}
	
}
