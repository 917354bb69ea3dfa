/*
 * Imports a project XML file into ProjectDB by walking it with an Android pull parser. ReadXML
 * reads the top-level project settings until it reaches Tasks, inserts the project row there, and
 * passes the shared parser to ReadTasks. Calendars, Resources and Assignments blocks go to their
 * own readers, and each reader consumes events up to its own closing tag before returning. Task
 * fields sit in instance fields that ReadTask fills and reInitialiseVars resets after each insert.
 * idUID maps task UIDs to task IDs for the later predecessor rewrite and the assignment lookups,
 * so Tasks must be read before Assignments.
 */
package org.i2e.ppp;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReadXml_XPP {

	/**
	 * Folder under external storage whose files Deletexmlfile removes when parsing fails early.
	 */
	String path = Environment.getExternalStorageDirectory() + "/PlanningPro/";
	/**
	 * Counts the top-level Title and Name tags; only the first one (i == 0) becomes the project
	 * title.
	 */
	int i = 0;
	String[] colNames;
	/**
	 * Per-element scratch values, overwritten as tags arrive and not cleared between tasks,
	 * resources or assignments, so an element missing a tag keeps the previous element's value.
	 */
	Integer UID,ID,RUID,RID,AUID,AsTaID,AsResID,projID;
	/**
	 * Holds the file's CalendarUID first; ReadCalendars replaces it with the database calendar id,
	 * or -1 when no week days were collected.
	 */
	int calendarUID = -1;
	/**
	 * calendarName keeps its default unless the Calendar whose UID matches calendarUID has a Name.
	 */
	String Ass_units,calendarName = "Standard Local",ganttcolorindex = null;
	InputStream input;
	ProjectDB dbase;

	/**
	 * Defaults for each task column: "N/A" for dates, "0" for numbers; reInitialiseVars restores
	 * them after every inserted task.
	 */
	String Name = "", ActualFinish = "N/A", ActualStart = "N/A", BudgetCost = "0", BudgetWork = "0",
	CostVariance = "0", FixedCost = "0", SV = "0", Resume = "N/A", Stop = "N/A",ConstraintDate = "N/A", Deadline = "N/A", BaselineDuration = "0",BaselineDurationMins = "0", BaselineStart = "N/A",
	BaselineFinish = "N/A", BaselineCost = "0", BaselineWork = "0", FinishSlack = "0",
	TotalSlack = "0", StartSlack = "0",LateFinish = "N/A", LateStart = "N/A", task_notes = "", PercentComplete = "0",
	PercentWorkComplete = "0", Active = "YES", ActualCost = "0", ActualDuration = "0",
	ActualOvertimeCost = "0", ActualOvertimeWork = "0", ActualWork = "0", CV = "0.00",
	ConstraintType = "0", Cost = "0", Duration = "0", DurationFormat = "21", EarlyFinish = "N/A", EarlyStart = "N/A",
	EffortDriven = "NO", Finish = "N/A", FinishVariance = "0", FixedCostAccrual = "Prorated", FreeSlack = "0",
	IgnoreResourceCalender = "NO", LevelingCanSplit = "NO", LevelingDelay = "0",
	ManualStart = "N/A", Overallocated = "NO", OvertimeCost = "0", OvertimeWork = "0",
	PhysicalPercentComplete = "0", Priority = "0", Milestone = "NO", Recurring = "NO",
	RegularWork = "0", RemainingCost = "0", RemainingDuration = "0",
	RemainingOvertimeCost = "0", RemainingOvertimeWork = "0", RemainingWork = "0",
	Rollup = "NO", StartVariance = "0", Summary = "NO", Type = "Fixed Units", WBS = "0", Start = "N/A", Work = "0",
	WorkVariance = "0", Completed = "N/A", ExternalTask = "NO", BaselineConstraint = "N/A",
	OutlineLevel = "0", Manual = "0", IsNull = "0",
	OutlineNumber = "N/A";
	String Critical = "0", ActualMins = "0", DurationMins = "0";

	String Rname = "", ACWP = "0.00", BCWP = "0.00";

	/**
	 * ID of the task whose OutlineNumber is this task's outline number minus its last segment; 0
	 * means top level.
	 */
	int parentId = 0;
	/**
	 * Hours per working day, derived from MinutesPerDay and stored with the project row.
	 */
	float workingHr = 8.0F;
	
	int MinutesPerDay = 480;
	int MinutesPerWeek = 2400;
	int DaysPerMonth = 20;

	/**
	 * Output format of dateconverter: English day and month names, time, then two spaces before
	 * the four-digit year.
	 */
	SimpleDateFormat iso8601Format = new SimpleDateFormat("EEE MMM dd HH:mm:ss  yyyy", Locale.ENGLISH);

	Context context;
	/**
	 * OutlineNumber to task ID, cleared at the start of Tasks and filled in document order, so a
	 * parent must appear before its children.
	 */
	HashMap mapOfIDParent = new HashMap();
	/**
	 * Task UID to task ID, filled as each Task closes and read by updatePredecessors,
	 * PredecessorLink and ReadAssignment.
	 */
	HashMap idUID = new HashMap();
	/**
	 * DayType to a map holding "NonWorking" (Integer) and "startTime"/"endTime" lists of hours,
	 * paired by index.
	 */
	HashMap WeekDaysMap = new HashMap();
	/**
	 * Sequential exception index to a map holding "NonWorking" plus "startDate"/"endDate" string
	 * lists.
	 */
	HashMap ExceptionsMap = new HashMap();
	boolean calendarDbInserted = false;
	String currencySelected = "$";

	/**
	 * Filled by createBytes with the whole stream read as text.
	 */
	byte[] xmlToSave;
	/**
	 * False until ReadXML gets past parser setup; the catch block deletes the import folder only
	 * while it is still false.
	 */
	Boolean filechecker;
	/**
	 * Compared case-insensitively to "dropbox", "drive" and "email" to pick the source code stored
	 * with the project.
	 */
	String source;

	/**
	 * Only stores arguments; nothing is read until ReadXML or createBytes, and both consume the
	 * same stream, so whichever runs first leaves nothing for the other.
	 */
	public ReadXml_XPP(Context context, InputStream input,String[] colNames,String source) {
		this.context = context;
		this.input = input;
		this.colNames = colNames;
		this.source = source;

		filechecker = false;
	}

	/**
	 * Drives the import: collects project settings, inserts the project when Tasks starts, then
	 * dispatches each block. Every exception is caught here, so callers see failures only through
	 * log output and database state.
	 */
	public void ReadXML() throws XmlPullParserException, IOException {
		try {
			dbase = new ProjectDB(context);
			XmlPullParser xpp =Xml.newPullParser();
			// With namespace processing off, getName returns the tag exactly as written, which the
			// plain name comparisons below rely on.
			xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			xpp.setInput(input, null);
			// Moves to the root element, so the loop begins on a START_TAG.
			xpp.nextTag();
			int eventType = xpp.getEventType();
			String projTitle = null;
			String projStrtDate = null;
			String projEndDate = null;
			filechecker = true;
			String author = "";
			boolean calendarTagFound = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// nextText leaves the parser on the element's END_TAG, so the guard below
					// usually skips next(). For a later Title or Name nextText is not called, and
					// next() steps into the text instead.
					if (xpp.getName().equalsIgnoreCase("Title") || xpp.getName().equalsIgnoreCase("Name")) {
						if(i==0){
							projTitle = xpp.nextText();
							ShowLog("ProjectTitle->"+projTitle);
						}
						i++;
						if(xpp.getEventType() != XmlPullParser.END_TAG)
							xpp.next();
					}
					else if(xpp.getName().equalsIgnoreCase("StartDate")){
						projStrtDate = xpp.nextText();
						ShowLog("ProjectStDat->" + projStrtDate);
						if(xpp.getEventType() != XmlPullParser.END_TAG)
							xpp.next();
					}
					else if(xpp.getName().equalsIgnoreCase("FinishDate")){
						Log.d("FinishDate", "in finfishdate");
						projEndDate = xpp.nextText();
						ShowLog("ProjectendDat->" + projEndDate);
						if(xpp.getEventType() != XmlPullParser.END_TAG)
							xpp.next();
					}
				
					else if (xpp.getName().equalsIgnoreCase("MinutesPerDay")){
						// A non-numeric value throws here and ends the import in the catch block.
						// The float division turns 480 into 8.0 hours.
						MinutesPerDay = Integer.valueOf(xpp.nextText());
						// The division is done in float, so 480 gives 8.0 and 450 gives 7.5.
						workingHr = MinutesPerDay/60F;
						ShowLog("MinutesPerDay->" + MinutesPerDay + " workinghr "+workingHr);
						if(xpp.getEventType() != XmlPullParser.END_TAG)
							xpp.next();
					}
					else if (xpp.getName().equalsIgnoreCase("CalendarUID")){
						calendarUID = Integer.valueOf(xpp.nextText());
						ShowLog("calendarUID->" + calendarUID);
						if(xpp.getEventType() != XmlPullParser.END_TAG)
							xpp.next();
					}
					else if (xpp.getName().equalsIgnoreCase("CurrencySymbol")){
						currencySelected = xpp.nextText();
						ShowLog("currencySelected->" + currencySelected);
						if(xpp.getEventType() != XmlPullParser.END_TAG)
							xpp.next();
					}
					else if (xpp.getName().equalsIgnoreCase("Author")){
						author = xpp.nextText();
						ShowLog("DaysPerMonth->" + DaysPerMonth);
						if(xpp.getEventType() != XmlPullParser.END_TAG){
							xpp.next();
						}
					}
					else if(xpp.getName().equalsIgnoreCase("Tasks")){
						// If no Title or Name came before Tasks, projTitle is null and this call
						// throws, which ends parsing in the catch block. "Plan.xml" becomes
						// "Plan".
						if(projTitle.endsWith(".xml"))
						{
							projTitle = projTitle.substring(0,
									projTitle.lastIndexOf(".xml"));
						}
						// 1 for dropbox, 2 for drive, 3 for email, 0 for anything else.
						int source_switch = 0;

						if (source.equalsIgnoreCase("dropbox")) {
							source_switch = 1;
						} else if (source.equalsIgnoreCase("drive")) {
							source_switch = 2;
						} else if (source.equalsIgnoreCase("email")) {
							source_switch = 3;
						}
						showLog("#########################################");
						showLog("projectTile-->" + projTitle);
						showLog("project_start_Date-->" + projStrtDate);
						showLog("Project End Date -->" + projEndDate);
						showLog("Source -->" + source_switch);
						showLog("Author-->" + author);
						showLog("#########################################");
						showLog("Calendar UID "+calendarUID);
						
						// When Calendars came earlier, calendarUID already holds the database
						// calendar id from ReadCalendars. Otherwise the file's raw UID is dropped
						// so the project is not linked to a calendar row that was never inserted.
						if(!calendarTagFound)
							calendarUID = -1;
						
						// The returned id becomes projID, which every later insert for tasks,
						// predecessors, resources and assignments uses.
						projID = dbase.insertProjectTbl(projTitle, projStrtDate,
								projEndDate, source_switch, 1, author,calendarUID,workingHr,currencySelected);
						showLog("Project id "+projID);
						// Clears outline numbers from any earlier run so they cannot become
						// parents in this project.
						mapOfIDParent.clear();
						ReadTasks(xpp);
					}else if(xpp.getName().equalsIgnoreCase("Calendars")){
						// Without a CalendarUID tag the block is not parsed here, and the top loop
						// walks through its tags, skipping them.
						if(calendarUID!= -1)
							ReadCalendars(xpp);
						calendarTagFound = true;
					}else if(xpp.getName().equalsIgnoreCase("Resources")){
						ReadResources(xpp);
					}else if(xpp.getName().equalsIgnoreCase("Assignments")){
						ReadAssignments(xpp);
					}
				}
				if(eventType == XmlPullParser.END_TAG  &&  xpp.getName().equalsIgnoreCase("Assignments")){
					dbase.close();
					filechecker = false;
					return;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(dbase != null)
				dbase.close();
			if(!filechecker){
				Deletexmlfile(path);
			}
		}
	}

	/**
	 * Hands each Assignment to ReadAssignment and closes the database at the closing Assignments
	 * tag, so nothing may use dbase after this returns.
	 */
	public void ReadAssignments(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("Assignment")){
					ReadAssignment(xpp);
				}
			}
			if(eventType == XmlPullParser.END_TAG  &&  xpp.getName().equalsIgnoreCase("Assignments")){
				dbase.close();
				return;
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Reads one Assignment and inserts it at its closing tag. cost is local and starts at 0, but
	 * AUID, AsTaID, AsResID and Ass_units are fields and carry over from the previous assignment
	 * when a tag is missing.
	 */
	public void ReadAssignment(XmlPullParser xpp) throws XmlPullParserException, NumberFormatException, IOException{
		int eventType = xpp.getEventType();
		int cost = 0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("UID")) {
					AUID = Integer.parseInt(xpp.nextText());
					ShowLog("AUId" + AUID);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("TaskUID")) {
					AsTaID = Integer.parseInt(xpp.nextText());
					ShowLog(" AsTaID" + AsTaID);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("ResourceUID")) {
					AsResID = Integer.parseInt(xpp.nextText());
					ShowLog(" AsResID" + AsResID);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} 
				else if (xpp.getName().equalsIgnoreCase("Units")) {
					// Units is a fraction and is stored as a percentage string: "1" gives "100.0"
					// and "0.5" gives "50.0".
					Ass_units = String.valueOf(Float.parseFloat(xpp.nextText())*100);
					ShowLog(" AsResID" + Ass_units);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("Baseline")){
					// Skips the whole baseline block so its Cost does not replace the assignment's.
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equalsIgnoreCase("Baseline"))){
						eventType = xpp.next();
					}
				}
				else if (xpp.getName().equalsIgnoreCase("Cost")) {
					// The cost is truncated toward zero: "1250.75" becomes 1250.
					cost = (int) Double.parseDouble(xpp.nextText());
					ShowLog(" AsResID" + Ass_units);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}

				else if (xpp.getName().equalsIgnoreCase("TimephasedData")){
					// eventType is still START_TAG on entry, so the loop advances until the
					// closing TimephasedData tag, matched ignoring case.
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equalsIgnoreCase("TimePhasedData"))){
						eventType = xpp.next();
					}
				}
			}
			if(eventType == XmlPullParser.END_TAG  &&  xpp.getName().equalsIgnoreCase("Assignment")){
				// The task UID is translated to the task ID through idUID. An unknown UID, or
				// assignments read before tasks, gives "0".
				String task_id ="0";
				if(idUID.containsKey(AsTaID)) {
					task_id=String.valueOf(idUID.get(AsTaID));
				}
				dbase.insertAssignment(projID,AUID,task_id,AsResID,Ass_units,cost);
				return;
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Hands each Resource to ReadResource and returns on the closing Resources tag, leaving the
	 * parser there for the caller's next().
	 */
	public void ReadResources(XmlPullParser xpp) throws XmlPullParserException, NumberFormatException, IOException{
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("Resource")){
					ReadResource(xpp);
				}
			}
			if(eventType == XmlPullParser.END_TAG  &&  xpp.getName().equalsIgnoreCase("Resources")){
				return;
			}
			eventType = xpp.next();
		}
	}
	
	/**
	 * Reads every Task, then rewrites predecessors once all UIDs are known, because a link can
	 * name a task that appears later in the file.
	 */
	public void ReadTasks(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("Task")){
					ReadTask(xpp);
				}
			}
			if(eventType == XmlPullParser.END_TAG  &&  xpp.getName().equalsIgnoreCase("Tasks")){
				updatePredecessors();
				return;
			}
			eventType = xpp.next();
		}
	}
	
	/**
	 * ReadCalendar fills WeekDaysMap and ExceptionsMap only from the calendar whose UID matches
	 * calendarUID. At the closing Calendars tag one calendar row is inserted, followed by its
	 * week-day times and exception dates. projID is not set yet here because Calendars precedes
	 * Tasks.
	 */
	public void ReadCalendars(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		Log.d("enter", "Read calendar -proid" + projID);
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("Calendar")){
					ReadCalendar(xpp);
				}
			}
			if(eventType == XmlPullParser.END_TAG  &&  xpp.getName().equalsIgnoreCase("Calendars")){
				if(WeekDaysMap.isEmpty()){
					calendarUID = -1;
				}else{
					calendarUID = dbase.insertProjectCalendar(calendarName,0);
					showLog("Calendar UID "+calendarUID);
				}
				for(Iterator itr = WeekDaysMap.entrySet().iterator(); itr.hasNext();) {
				    Map.Entry entry = (Map.Entry) itr.next();
				    int key = (Integer)entry.getKey();
				    HashMap val = (HashMap)entry.getValue();
				    int dayWorking = (Integer)val.get("NonWorking");
					showLog("Day Type "+key);
				    showLog("Day Working "+val.get("NonWorking"));
				    ArrayList<Float> startHr = (ArrayList) val.get("startTime");
				    ArrayList<Float> endHr = (ArrayList) val.get("endTime");
				    if(startHr != null){
				    for(int i=0;i<startHr.size();i++)
				    {
				    	float st = startHr.get(i);
				    	float et = endHr.get(i);
				    	showLog("start Time "+st+" end time "+et);
				    	dbase.insertProjectCalendarWeekDayWorkingTime(calendarUID,key,st,et);
				    	// A day with DayWorking 0 is also recorded as non-working, once for each
				    	// period inserted for it.
				    	if(dayWorking == 0)
				    		dbase.insertProjectCalendarNonWorkingWeek(calendarUID,key);
				    }
				    }else{
				    	// A day with no WorkingTime gets two default periods, 8 to 12 and 13 to 17
				    	// in hours, stored back into the map.
				    	showLog("Default Value Set For start 8 & 13");
						ArrayList<Float> startHr1 = new ArrayList<Float>(
								Arrays.asList((float) 8, (float) 13));
						ArrayList<Float> endHr1 = new ArrayList<Float>(
								Arrays.asList((float) 12, (float) 17));
						val.put("startTime", startHr1);
						val.put("endTime", endHr1);
						for(int i=0;i<startHr1.size();i++)
					    {
					    	float st = startHr1.get(i);
					    	float et = endHr1.get(i);
					    	showLog("start Time "+st+" end time "+et);
					    	dbase.insertProjectCalendarWeekDayWorkingTime(calendarUID,key,st,et);
					    	if(dayWorking == 0)
					    		dbase.insertProjectCalendarNonWorkingWeek(calendarUID,key);
					    }
					}
				}

				showLog("********************* Exception days **************************************");
				for(Iterator itr = ExceptionsMap.entrySet().iterator(); itr.hasNext();) {
					Map.Entry entry = (Map.Entry) itr.next();
					int key = (Integer)entry.getKey();
				    HashMap val = (HashMap)entry.getValue();
				    int dayWorking = (Integer)val.get("NonWorking");
					showLog("Day Type "+key);
				    showLog("Day Working "+val.get("NonWorking"));
				    ArrayList<String> startDt = (ArrayList) val.get("startDate");
				    ArrayList<String> endDt = (ArrayList) val.get("endDate");
				    if(startDt != null){
					    for(int i=0;i<startDt.size();i++)
					    {
					    	String st = startDt.get(i);
					    	String et = endDt.get(i);
					    	showLog("start Date "+st+" end Date "+et);
					    	// DayWorking 1 records the range as an exception day; any other value
					    	// records it as a public holiday.
					    	if(dayWorking == 1)
					    		dbase.insertProjectCalendarExceptionDay(calendarUID,st,et);
					    	else
					    		dbase.insertProjectCalendarPublicHolidays(calendarUID,st,et);
					    }
				    }
				}
				return;
			}
				
			eventType = xpp.next();
		}
	}
	
	/**
	 * Reads one Calendar. localCalendarUID starts at -1 and ReadCalendars runs only when
	 * calendarUID is not -1, so Name, WeekDays and Exceptions count only after a UID tag matching
	 * the project calendar.
	 */
	public void ReadCalendar(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int localCalendarUID = -1;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("UID")){
					localCalendarUID= Integer.parseInt(xpp.nextText());
					showLog("Calendar UID"+localCalendarUID);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}else if (xpp.getName().equalsIgnoreCase("Name")){
					String calendarName = xpp.nextText();
					if(localCalendarUID == calendarUID)
					this.calendarName = calendarName;
					showLog("Calendar Name"+this.calendarName);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("WeekDays")) {
					if(localCalendarUID == calendarUID)
					{
					// A fresh map means the week days of the matching calendar replace anything
					// collected earlier.
					WeekDaysMap = new HashMap();
					ReadWeekDays(xpp);
					}
				} else if (xpp.getName().equalsIgnoreCase("Exceptions")){
					if(localCalendarUID == calendarUID){
						ExceptionsMap = new HashMap();
						ReadExceptionDays(xpp);
					}
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("Calendar")) {
				return;
			}
			eventType = xpp.next();
		}

	}
	
	/**
	 * Gives each Exception an index 0, 1, 2… in document order and creates its map before
	 * ReadException fills it.
	 */
	public void ReadExceptionDays(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		int id = 0;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("Exception")){
					ExceptionsMap.put(id, new HashMap<String, ArrayList>());
					ReadException(xpp,id);
					id++;
				}
			}

			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("Exceptions")) {
				return;
			}
			eventType = xpp.next();
		}
	
	}

	/**
	 * Fills the ExceptionsMap entry for index id. Several TimePeriod elements append to the same
	 * date lists.
	 */
	public void ReadException(XmlPullParser xpp,int id) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("DayWorking")){
					int dayWorking= Integer.parseInt(xpp.nextText());
					HashMap <String,Integer> map = (HashMap) ExceptionsMap.get(id);
					map.put("NonWorking", dayWorking);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("TimePeriod")) {
					HashMap <String,ArrayList> map = (HashMap) ExceptionsMap.get(id);
					int eventTypeForWorking = xpp.getEventType();

					ArrayList<String> startHrArr  = new ArrayList<String>();
					ArrayList<String> endHrArr  = new ArrayList<String>();
					if(map.containsKey("startDate")) startHrArr = map.get("startDate");
					if(map.containsKey("endDate")) endHrArr = map.get("endDate");
					while (eventTypeForWorking != XmlPullParser.END_DOCUMENT) {
						if (eventTypeForWorking == XmlPullParser.START_TAG) {
							if (xpp.getName().equalsIgnoreCase("FromDate")) {
								// "YYYY-MM-DDThh:mm:ss" keeps only "YYYY-MM-DD".
								String hr= xpp.nextText().split("T")[0].trim();
								startHrArr.add(hr);
								if(xpp.getEventType() != XmlPullParser.END_TAG)
									xpp.next();
							} else if (xpp.getName().equalsIgnoreCase("ToDate")) {
								// ToDate is cut at the first colon, so it keeps the date plus "T"
								// and the hour.
								String hr= xpp.nextText().split(":")[0].trim();
								endHrArr.add(hr);
								if(xpp.getEventType() != XmlPullParser.END_TAG)
									xpp.next();
							}
						}
						if (eventTypeForWorking == XmlPullParser.END_TAG
								&& xpp.getName().equalsIgnoreCase("TimePeriod")) {
							map.put("startDate", startHrArr);
							map.put("endDate", endHrArr);
							break;
						}
						eventTypeForWorking = xpp.next();
					}
					// After the inner loop breaks on the TimePeriod END_TAG, this guard does
					// nothing, and the outer next() moves on.
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("Exception")) {
				return;
			}
			eventType = xpp.next();
		}
	
	}

	/**
	 * Hands each WeekDay to ReadWeekDay and returns on the closing WeekDays tag.
	 */
	public void ReadWeekDays(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("WeekDay")) {
					 ReadWeekDay(xpp);
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("WeekDays")) {
				return;
			}
			eventType = xpp.next();
		}
	
	}

	/**
	 * Fills the WeekDaysMap entry for one day. DayType must come before DayWorking and
	 * WorkingTime, because both look the map up by the DayType read so far, which defaults to 1.
	 */
	public void ReadWeekDay(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		int DayType = 1;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("DayType")){
					DayType = Integer.parseInt(xpp.nextText());
					if(!WeekDaysMap.containsKey(DayType)){
						WeekDaysMap.put(DayType, new HashMap<String, ArrayList>());
					}
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}else if (xpp.getName().equalsIgnoreCase("DayWorking")){
					int dayWorking= Integer.parseInt(xpp.nextText());
					HashMap <String,Integer> map = (HashMap) WeekDaysMap.get(DayType);
					map.put("NonWorking", dayWorking);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("WorkingTime")) {
					HashMap <String,ArrayList> map = (HashMap) WeekDaysMap.get(DayType);
					int eventTypeForWorking = xpp.getEventType();

					ArrayList<Float> startHrArr  = new ArrayList<Float>();
					ArrayList<Float> endHrArr  = new ArrayList<Float>();
					// A second WorkingTime for the same day appends to the existing lists, so a
					// split day ends with two starts and two ends paired by index.
					if(map.containsKey("startTime")) startHrArr = map.get("startTime");
					if(map.containsKey("endTime")) endHrArr = map.get("endTime");
					while (eventTypeForWorking != XmlPullParser.END_DOCUMENT) {
						if (eventTypeForWorking == XmlPullParser.START_TAG) {
							if (xpp.getName().equalsIgnoreCase("FromTime")) {
								String text= xpp.nextText();
								String [] textArr  = text.split(":");
								int hr =Integer.parseInt(textArr[0].trim()) ;
								int min =  Integer.parseInt(textArr[1].trim());
								// "08:30:00" gives 8 + 30/60 = 8.5, and "13:45:00" gives 13.75.
								float starHr = hr+((float)min/60);
								startHrArr.add(starHr);
								if(xpp.getEventType() != XmlPullParser.END_TAG)
									xpp.next();
							} else if (xpp.getName().equalsIgnoreCase("ToTime")) {
								String text= xpp.nextText();
								String [] textArr  = text.split(":");
								int hr =Integer.parseInt(textArr[0].trim()) ;
								int min =  Integer.parseInt(textArr[1].trim());
								float starHr = hr+((float)min/60);
								endHrArr.add(starHr);
								if(xpp.getEventType() != XmlPullParser.END_TAG)
									xpp.next();
							}
						}
						if (eventTypeForWorking == XmlPullParser.END_TAG
								&& xpp.getName().equalsIgnoreCase("WorkingTime")) {
							map.put("startTime", startHrArr);
							map.put("endTime", endHrArr);
							break;
						}
						eventTypeForWorking = xpp.next();
					}
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("WeekDay")) {
				return;
			}
			eventType = xpp.next();
		}
	}
	
	
	/**
	 * Asks the database to rewrite each stored predecessor from task UID (key) to task ID (value).
	 * Until then predecessors hold raw UIDs. Each goes through a negative value first, so a
	 * rewritten ID is not taken for another task's UID (UID 2 -> ID 3, then UID 3 -> ID 4).
	 */
	public void updatePredecessors()
	{
		 Iterator iter = idUID.keySet().iterator();
		 while(iter.hasNext())
		 {
			 int key = (Integer)iter.next();
			 int val = (Integer) idUID.get(key);
			 // The extra -1 keeps ID 0 distinct: it is parked as -1 rather than 0, which would
			 // look like an untranslated UID 0.
			 dbase.updatePredecessor(projID,-val-1,key);
		 }
		 // The second pass turns each parked value back into a positive ID: -4 becomes 3.
		 for(Object val : idUID.values())
			 dbase.updatePredecessor(projID,(Integer)val,-(Integer)val-1);
	}
	
	/**
	 * Reads one Resource and inserts it at its closing tag. Resources with UID 0 are not inserted,
	 * and only Rname is reset afterwards.
	 */
	public void ReadResource(XmlPullParser xpp) throws XmlPullParserException, NumberFormatException, IOException{
		int eventType = xpp.getEventType();

		String standardRate ="0";
		String cotperHour = "0";
		int type=0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("UID")){
					RUID= Integer.parseInt(xpp.nextText());
					showLog("RUId" + RUID);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ID")){
					RID= Integer.parseInt(xpp.nextText());
					showLog("RId" + RID);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Name")) {
					Rname = xpp.nextText();
					showLog("RName" + Rname);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("Type")) {
					type =  Integer.parseInt(xpp.nextText());
					showLog("Type" + type);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("StandardRate")) {
					cotperHour = xpp.nextText();
					showLog("standardRate" + cotperHour);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("CostPerUse")) {
					String s = xpp.nextText();
					standardRate ="0";
					try{
						// Integer division: "250" becomes "2". A value with a decimal point fails
						// parseInt and leaves "0".
						standardRate = String.valueOf(Integer.parseInt(s)/100);
					}catch(Exception e){
						
					}
					showLog("cotperHour" + standardRate);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
			}

			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("Resource")) {
				if(RUID!=0)
					dbase.insertResources(projID,RUID,RID,Rname,cotperHour,standardRate,type,"",null);
				Rname = "";
				return;
			}
			eventType = xpp.next();
		}
	}
	
	
	/**
	 * Collects one Task into the fields, inserting it at the closing Task tag and resetting the
	 * fields. parentId is reset on entry because OutlineNumber only sets it when a parent is
	 * found.
	 */
	public void ReadTask(XmlPullParser xpp) throws XmlPullParserException, IOException {

		int eventType = xpp.getEventType();
		parentId = 0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("UID")){
					UID = Integer.parseInt(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ID")) {
					ID = Integer.parseInt(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Name")) {
					Name = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ganttcolorindex")) {
					ganttcolorindex = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}  else if (xpp.getName().equalsIgnoreCase("Start")) {
					Start =  xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Finish")) {
					Finish =  xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("PercentComplete")) {
					PercentComplete = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("PercentWorkComplete")) {
					PercentWorkComplete = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ActualCost")) {
					ActualCost = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ActualDuration")) {
					// The duration text is split into hours and minutes: "PT16H30M0S" stores
					// "16.0" and "30.0".
					ArrayList list = pttodays(xpp.nextText());
					ActualDuration = String.valueOf(list.get(0));
					ActualMins = String.valueOf(list.get(1));
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ActualFinish")) {
					ActualFinish = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ActualStart")) {
					ActualStart = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ConstraintType")) {
					ConstraintType = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Cost")) {
					Cost = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Duration")) {
						ArrayList list = pttodays(xpp.nextText());
						Duration = String.valueOf(list.get(0));
						DurationMins = String.valueOf(list.get(1));
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("DurationFormat")) {
					DurationFormat = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("TotalSlack")) {
					// The slack value is divided by 600: "4800" becomes "8.0".
					TotalSlack = daysforslack(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Type")) {
					Type = typecon(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Work")) {
					// "PT8H30M0S" becomes "8.5".
					Work = hrsconverter(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Completed")) {
					Completed = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ConstraintDate")) {
					ConstraintDate = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("OutlineLevel")) {
					OutlineLevel = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Summary")) {
					Summary = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Milestone")) {
					Milestone = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Notes")) {
					task_notes = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("PredecessorLink")) {
					// PredecessorLink stores the link under the current ID field, so ID must come
					// before PredecessorLink within the Task.
					PredecessorLink(xpp);
				} else if (xpp.getName().equalsIgnoreCase("Manual")) {
					Manual =  xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("IsNull")) {
					IsNull =  xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Critical")) {
					Critical = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("FreeSlack")) {
					FreeSlack = daysforslack(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("ManualStart")) {
					ManualStart = xpp.nextText();
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Baseline")){
					ReadBaseline(xpp);
				} else if (xpp.getName().equalsIgnoreCase("OutlineNumber")) {
					OutlineNumber = xpp.nextText();
					WBS= OutlineNumber;
					// This task's own outline number is recorded before the lookup, so the
					// children that follow can find it. ID must already be read.
					mapOfIDParent.put(OutlineNumber, ID);


					// For "1.2.3" the parent key is "1.2", and parentId becomes the ID stored for
					// it. A missing parent leaves parentId at 0.
					if (OutlineNumber.contains(".")) {
						String parentWbs = OutlineNumber;
						if (parentWbs.contains("."))
							parentWbs = parentWbs.substring(0, parentWbs.lastIndexOf("."));
						if (mapOfIDParent.containsKey(parentWbs)) {
							Iterator entries = mapOfIDParent.entrySet().iterator();
							while (entries.hasNext()) {
								Map.Entry entry = (Map.Entry) entries.next();
								Integer value = (Integer)entry.getValue();
								String key = (String)entry.getKey();
								if(parentWbs.equals(key)){
									parentId = Integer.parseInt(String.valueOf(entry
											.getValue()));
									break;
								}

							}

						}
					}
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("TimephasedData")){
					// Steps off the start tag, then advances until the closing TimephasedData tag,
					// matched ignoring case.
					xpp.next();
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equalsIgnoreCase("TimePhasedData"))){
						eventType = xpp.next();

					}
				}

				else if (xpp.getName().equalsIgnoreCase("TimephasedData")) {
					xpp.next();

					while (!(eventType == XmlPullParser.END_TAG && xpp.getName()
							.equalsIgnoreCase("TimePhasedData"))) {

						eventType = xpp.next();
					}
				}

			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("Task")) {

				// Records UID to ID before the insert. The task ID is passed twice to
				// insertTableTask.
				idUID.put(UID, ID);
				showLog("////////////////////////////////////////////////////////////////////////////////////////////////");
				showLog("UID-->" +UID+"ID-->"+ID+" parentId-->"+ parentId);
				dbase.insertTableTask(projID, ID, ID, Name, WBS, Start, Finish,
						Duration, Work, Milestone, Summary, Critical,FreeSlack, TotalSlack,
						PercentComplete, PercentWorkComplete, Cost, ActualStart,
						ActualFinish, ActualDuration, ActualCost,
						ConstraintType, ConstraintDate, task_notes,
						BaselineStart, BaselineDuration,parentId, Manual,ManualStart,IsNull,DurationFormat,ActualMins,DurationMins,BaselineDurationMins,0,ganttcolorindex);
				reInitialiseVars();
				return;
			}
			eventType = xpp.next();
		}
	}

	/*
	 * Although initial value declared for all global variables it is being
	 * repeated
	 */
	public void reInitialiseVars() {
		Name = "";
		ganttcolorindex = null;
		ActualFinish = "N/A";
		ActualStart = "N/A";
		BudgetCost = "0";
		BudgetWork = "0";
		CostVariance = "0";
		FixedCost = "0";
		SV = "0";
		Resume = "N/A";
		Stop = "N/A";
		ConstraintDate = "N/A";
		Deadline = "N/A";
		BaselineDuration = "0";
		BaselineDurationMins = "0";
		BaselineStart = "N/A";
		BaselineFinish = "N/A";
		BaselineCost = "0";
		BaselineWork = "0";
		FinishSlack = "0";
		TotalSlack = "0";
		StartSlack = "0";
		LateFinish = "N/A";
		LateStart = "N/A";
		PercentComplete = "0";
		PercentWorkComplete = "0";
		Active = "YES";
		ActualCost = "0";
		ActualDuration = "0";
		ActualOvertimeCost = "0";
		ActualOvertimeWork = "0";
		ActualWork = "0";
		CV = "0.00";
		ConstraintType = "0";
		Cost = "0";
		Duration = "0";
		EarlyFinish = "N/A";
		EarlyStart = "N/A";
		EffortDriven = "NO";
		Finish = "N/A";
		FinishVariance = "0";
		FixedCostAccrual = "Prorated";
		FreeSlack = "0";
		IgnoreResourceCalender = "NO";
		LevelingCanSplit = "NO";
		LevelingDelay = "0";
		Overallocated = "NO";
		OvertimeCost = "0";
		OvertimeWork = "0";
		PhysicalPercentComplete = "0";
		Priority = "0";
		Milestone = "NO";
		Recurring = "NO";
		RegularWork = "0";
		RemainingCost = "0";
		RemainingDuration = "0";
		RemainingOvertimeCost = "0";
		RemainingOvertimeWork = "0";
		RemainingWork = "0";
		Rollup = "NO";
		StartVariance = "0";
		Summary = "NO";
		Type = "Fixed Units";
		WBS = "0";
		Start = "N/A";
		Work = "0";
		WorkVariance = "0";
		Completed = "N/A";
		ExternalTask = "NO";
		BaselineConstraint = "N/A";
		OutlineLevel = "0";
		Manual = "0";
		IsNull = "0";
		OutlineNumber = "N/A";
		// Later tasks default to 53 here, while the field initializer gives the first task 21. UID
		// and ID are not reset and keep the previous task's values until overwritten.
		DurationFormat="53";
		Critical = "0";
		ACWP = "0.00";
		BCWP = "0.00";
		task_notes = "";
		parentId = 0;
		ActualMins="0";
		DurationMins="0";
	}

	/**
	 * Reads the Baseline block inside a Task. Of the values read, only BaselineStart,
	 * BaselineDuration and BaselineDurationMins reach insertTableTask.
	 */
	public void ReadBaseline(XmlPullParser xpp) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("Start")) {
					BaselineStart = dateconverter(xpp.nextText());
					showLog( "BaselineStart->" + BaselineStart);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Finish")) {
					BaselineFinish = dateconverter(xpp.nextText());
					showLog( "BaselineFinish->" + BaselineFinish);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Duration")) {
						ArrayList list = pttodays(xpp.nextText());
						BaselineDuration = String.valueOf(list.get(0));
						BaselineDurationMins = String.valueOf(list.get(1));
					showLog(" BaselineDuration->" + BaselineDuration);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Work")) {
					BaselineWork = hrsconverter(xpp.nextText());
					showLog( "  BaselineWork->" + BaselineWork);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Cost")) {
					BaselineCost = xpp.nextText();
					showLog("  BaselineCost->" + BaselineCost);
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("Baseline"))
				return;
			eventType = xpp.next();
		}
	}

	/**
	 * Reads one PredecessorLink and inserts it at its closing tag, defaulting to type 2, zero lag
	 * and no cross-project flag. The raw predecessor UID is stored; updatePredecessors later turns
	 * it into an ID. task_id is computed only for the log.
	 */
	public void PredecessorLink(XmlPullParser xpp) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		int predId = 0;
		int predType = 2;
		int crossProject = 0;
		int lagFormat = 0;
		String predLagS = "0";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equalsIgnoreCase("PredecessorUID")) {
					predId = Integer.parseInt(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("Type")) {
					predType = Integer.parseInt(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				} else if (xpp.getName().equalsIgnoreCase("LinkLag")) {
					// The lag goes through the same /600 conversion as slack: "2400" becomes
					// "4.0".
					predLagS = daysforslack(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("CrossProject")) {
					crossProject = Integer.parseInt(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
				else if (xpp.getName().equalsIgnoreCase("LagFormat")) {
					lagFormat = Integer.parseInt(xpp.nextText());
					if(xpp.getEventType() != XmlPullParser.END_TAG)
						xpp.next();
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase("PredecessorLink")) {
				String task_id ="0";
				if(idUID.containsKey(predId))
					task_id =String.valueOf(idUID.get(predId));
				showLog("task_predec--->"+task_id);
				dbase.insertTablePredecessors(projID,ID,predId,predType,predLagS,crossProject,lagFormat);
				return;}
			eventType = xpp.next();
		}
	}

	/**
	 * 0 gives "NO"; any other value, including negatives, gives "YES".
	 */
	public String BoolConverter(int bool) {
		String strbool;
		if (bool == 0)
			strbool = "NO";
		else
			strbool = "YES";
		return strbool;
	}

	/**
	 * 1 gives "Start", 2 gives "End", and anything else gives "Prorated".
	 */
	public String AccruConverter(int bool) {
		String accru;
		if (bool == 1)
			accru = "Start";
		else if (bool == 2)
			accru = "End";
		else
			accru = "Prorated";

		return accru;
	}
	/**
	 * 1 and 2 map to their names; every other integer gives "Fixed Units". Non-numeric text throws
	 * NumberFormatException.
	 */
	public String typecon(String type) {
		String strtyp;
		int typ = Integer.parseInt(type);
		switch (typ) {
		case 1:
			strtyp = "Fixed Duration";
			break;
		case 2:
			strtyp = "Fixed Work";
			break;
		default:
			strtyp = "Fixed Units";
			break;
		}

		return strtyp;
	}

	/**
	 * Codes 1 to 7 map to the strings below; 0 and any other code give "As Soon As Possible".
	 */
	public String ConsType(int bool) {
		String strret;
		switch (bool) {
		case 1:
			strret = "As Late As Possible";
			break;
		case 2:
			strret = "Must Start On";
			break;
		case 3:
			strret = "Finsh No Later Than";
			break;
		case 4:
			strret = "Start No Earlier Than";
			break;
		case 5:
			strret = "Finsh No Earlier Than";
			break;
		case 6:
			strret = "Start No Later Than";
			break;
		case 7:
			strret = "Must Finish On";
			break;
			
		default:
			strret = "As Soon As Possible";
			break;

		}
		return strret;
	}

	/**
	 * The text must be an integer: "16" with workingHr 8 gives "2.0", while "16.5" throws.
	 */
	public String daysconverter(String val) {
		float days = (float) Integer.parseInt(val) / workingHr;
		return String.valueOf(days);
	}

	/**
	 * Expects a two-character prefix before the hours, then 'H' and 'M' markers. Text missing
	 * either marker throws.
	 */
	public String hrsconverter(String val) {
		float hrs = Float.valueOf(val.substring(2, val.indexOf('H')));
		float mins =Float.valueOf(val.substring(val.indexOf('H')+1, val.indexOf('M')))/60;
		ShowLog("Duration before mins"+mins);
		return String.valueOf(hrs+mins);
	}

	/**
	 * Returns hours and minutes as two Floats, with no conversion and seconds ignored:
	 * "PT24H15M0S" gives [24.0, 15.0].
	 */
	public ArrayList pttodays(String val) {
		float hrs = Float.valueOf(val.substring(2, val.indexOf('H')));
		float mins =Float.valueOf(val.substring(val.indexOf('H')+1, val.indexOf('M')));
		showLog("Duration before mins"+mins);
		ArrayList arrayList = new ArrayList();
		arrayList.add(hrs);
		arrayList.add(mins);
		return arrayList;
	}
	
	/**
	 * Keeps the year, month, day and hour of "YYYY-MM-DDThh:mm:ss" and zeroes the minutes and
	 * seconds. The result is built in the device's local time zone and formatted with
	 * iso8601Format.
	 */
	public String dateconverter(String dat) {

		int yr = Integer.parseInt(dat.substring(0, dat.indexOf("-")));
		String mnt = dat.substring(dat.indexOf("-") + 1, dat.lastIndexOf("-"));
		int mn = Integer.parseInt(mnt);
		int day = Integer.parseInt(dat.substring(dat.lastIndexOf("-")+1, dat.indexOf("T")));
		int hrs = Integer.parseInt(dat.substring(dat.indexOf("T")+1, dat.indexOf(":")));

		// The Date constructor takes the year minus 1900 and a zero-based month.
		Date endDate = new Date(yr - 1900, mn - 1, day);
		endDate.setHours(hrs);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		iso8601Format.format(endDate);
		return iso8601Format.format(endDate);

	}
	public String variancetodays(String Variance)
	{
		// The value is divided by 600: "1200" becomes "2.0".
		float days = Float.valueOf(Variance)/600;
		return String.valueOf(days);
	}
	public String daysforslack(String slack)
	{
		// The same /600 as variancetodays, but in double precision: "-2400" becomes "-4.0".
		Double days = Double.parseDouble(slack)/600;
		return String.valueOf(days);
	}
	/**
	 * Deletes every entry directly under the path field. The argument is only logged.
	 */
	public void Deletexmlfile(String pathofxml){

		ShowLog(pathofxml);
		File file = new File(path);
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(File f : files)
			{
				f.delete();
				ShowLog("File Deleted");
			}
		}
	}
	/**
	 * Logs under tag "xpp" with a fixed prefix.
	 */
	public void ShowLog(String texttoLog){
		Log.d("xpp", "xmlpullParser"+texttoLog);
	}
	public void ShowLogs(String texttoLog){
	}
	/**
	 * Reads the remaining stream 100 chars at a time with the default charset, joins the pieces,
	 * and stores and returns their bytes. On IOException it returns whatever was read before the
	 * failure.
	 */
	public byte[] createBytes(){

		InputStreamReader isr = new InputStreamReader(input);
		char[] inputBuffer = new char[100];
		String s = "";
		try {
			int charRead;
			while((charRead = isr.read(inputBuffer))>0)
			{    
				//---convert the chars to a String---
				String readString = 
						String.copyValueOf(inputBuffer, 0, charRead);
				s += readString;
				inputBuffer = new char[100];
			}
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ShowLog("Readingfileblob->" + s);
		xmlToSave = s.getBytes();
		String xmlString = new String(xmlToSave);
		ShowLog("Reading Datatype" + xmlString);
		return xmlToSave;
	}

    /**
     * Logs under the class name tag, used by most readers.
     */
    private void showLog(String args) { 
           Log.d("ReadXml_XPP", args);

    }
}
