/*
 * Builds an XML export of the project held by the ProjectDetails activity and writes it to a file
 * on external storage. CreateXML starts an AsyncTask: onPreExecute shows a progress dialog stored
 * on the activity, doInBackground serializes a Project element into an in-memory string and writes
 * it to Planning_Pro_Export/<project name>.xml, and onPostExecute dismisses the dialog and hands
 * the file to Send_Export_File. Inside Project, the header fields come first, then calendars,
 * tasks, resources and assignments in that order, all through one shared XmlSerializer. Stored
 * durations in days and work in hours are turned into "PT..H..M..S" strings through
 * workingHoursOfDay, and slack and lag into tenths of a minute.
 */
package org.i2e.ppp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class Export_xml {

	/**
	 * The context passed in, which must also be the ProjectDetails activity because the
	 * constructor casts it.
	 */
	Context contextRef;
	/**
	 * The same object as contextRef after the cast; every write method reads project data from it,
	 * and the progress dialog is kept on it.
	 */
	ProjectDetails project_details_ref;
	/**
	 * Only its size is logged. The task rows themselves are read from
	 * projectDetail.projectDetailsDic.
	 */
	ArrayList projectDetails_ArrayList;
	/**
	 * Written unchanged as the text of StartDate and FinishDate, so they must already be in the
	 * form the reader expects.
	 */
	String startdateString, endateString;

	/**
	 * Stores the inputs and nothing else. A context that is not a ProjectDetails fails here with a
	 * ClassCastException, before any export starts.
	 */
	public Export_xml(Context Context_ref_, String startCalendar,String endCalendar) {

		contextRef = Context_ref_;
		project_details_ref = (ProjectDetails) contextRef;
		projectDetails_ArrayList = project_details_ref.projectDetails;
		startdateString = startCalendar;
		endateString = endCalendar;

	}

	/**
	 * All debug output of this class goes through here, under the log tag "xmlWriter".
	 */
	public void showLog(String logval) {

		Log.d("xmlWriter", logval);
	}

	/**
	 * Returns at once. The XML is built on a background thread, and the dialog and the hand-over
	 * run on the UI thread before and after it. The 0 passed to execute is never read.
	 */
	public void CreateXML() {

		AsyncTask<Integer, Void, Void> xml_creator = new AsyncTask<Integer, Void, Void>() {
			// Shared between doInBackground and onPostExecute. It stays null if the file could not
			// be written, which tells onPostExecute not to send anything.
			File export_XML;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLog("xml_creator_call");
				// The dialog is stored on the activity so onPostExecute can dismiss it. Making it
				// non-cancelable keeps it on screen until the export finishes.
				project_details_ref.prd = new ProgressDialog(contextRef);
				project_details_ref.prd.setMessage(contextRef.getResources()
						.getString(R.string.createFile) + ".....");
				project_details_ref.prd.setIndeterminate(false);
				project_details_ref.prd.setCancelable(false);
				project_details_ref.prd.show();

			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				showLog("xml delete called");

				project_details_ref.prd.dismiss();
				// The file is handed over even when building it failed. Building errors below
				// are only printed, so the file may be partial. It is not handed over when it
				// could not be written.
				if (export_XML != null) {
					project_details_ref.Send_Export_File(export_XML,2);
				}

			}

			@Override
			protected Void doInBackground(Integer... params) {

				// The whole document is serialized into a StringWriter first. No file is opened
				// until serialization is over.
				XmlSerializer xmlserializer_ = Xml.newSerializer();
				StringWriter strWriter = new StringWriter();

				try {
					xmlserializer_.setOutput(strWriter);
					xmlserializer_.startDocument("UTF-8", true);

					xmlserializer_.startTag("", "Project");
					xmlserializer_.startTag("", "Title");
					xmlserializer_.text(project_details_ref.projectNameFromMain);
					xmlserializer_.endTag("", "Title");
					xmlserializer_.startTag("", "StartDate");
					xmlserializer_.text(startdateString);
					xmlserializer_.endTag("", "StartDate");
					xmlserializer_.startTag("", "FinishDate");
					xmlserializer_.text(endateString);
					xmlserializer_.endTag("", "FinishDate");
					xmlserializer_.startTag("", "CurrencySymbol");
					xmlserializer_.text(project_details_ref.currencySelected);
					xmlserializer_.endTag("", "CurrencySymbol");
					// UID 1 is the only calendar that writeCalenders writes. Every task also names
					// UID 1 as its calendar.
					xmlserializer_.startTag("", "CalendarUID");
					xmlserializer_.text("1");
					xmlserializer_.endTag("", "CalendarUID");
					xmlserializer_.startTag("", "MinutesPerDay");
					// For example, 7.5 working hours give 450 minutes.
					xmlserializer_.text(String.valueOf((int) (project_details_ref.workingHoursOfDay*60)));// minutes
					xmlserializer_.endTag("", "MinutesPerDay");

					// The order of these calls sets the order of the sections in the output. Each
					// call catches its own serializer exceptions, so a failure in one section does
					// not stop the sections after it.
					writeCalenders(xmlserializer_);

					writeTasks(xmlserializer_);

					writeResources(xmlserializer_);

					writeAssignments(xmlserializer_);

					xmlserializer_.endTag("", "Project");

					xmlserializer_.endDocument();

				}

				catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// This runs even if serialization stopped early. In that case the string holds
				// whatever was written before the exception.
				String xml_content = strWriter.toString();
				showLog("state->"+Environment.getExternalStorageState());

				// Only the last folder level is created, and a failed mkdir is not checked. If the
				// folder is still missing, FileOutputStream throws FileNotFoundException below and
				// export_XML becomes null.
				String sdCardRoot = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/";
						String dataPath = sdCardRoot+"Planning_Pro_Export/";
						File app_Folder = new File(dataPath );
						if(!app_Folder.exists()){
							app_Folder.mkdir();
						}

				// The project name becomes the file name. ".xml" is added unless the name already
				// ends with it, so "Plan" gives "Plan.xml" and "Plan.xml" stays as it is. The
				// check is case-sensitive, so "Plan.XML" gives "Plan.XML.xml".
				String filename = project_details_ref.projectNameFromMain;
				if(!filename.endsWith(".xml")){
					filename = filename +".xml";
				}		
				export_XML = new File(dataPath + filename);
				OutputStreamWriter osw = null;
				try {
					FileOutputStream fOut = new FileOutputStream(export_XML);
					// No charset is given, so the platform default is used. On Android that is
					// UTF-8, which matches the encoding declared in startDocument.
					osw = new OutputStreamWriter(fOut);

					osw.write(xml_content);

					osw.flush();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Clearing the reference makes onPostExecute skip sending a file that failed
					// to open.
					export_XML = null;
				} catch (IOException e) {
					e.printStackTrace();
					export_XML = null;
				} finally {
					// Closing the writer also closes the FileOutputStream under it. A failure
					// while closing is only printed and does not clear export_XML.
					if (osw != null) {
						try {
							osw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				return null;
			}
		};

		xml_creator.execute(0);

	}

	/**
	 * Writes one Task element per entry of projectDetailsDic, whose keys are task indexes stored
	 * as strings. The loop tries every key from "0" to "size" inclusive, so a map keyed "1" to "n"
	 * is fully covered. Any key that has no entry returns null and is skipped.
	 */
	public void writeTasks(XmlSerializer xmlserializer_) {

		try {
			xmlserializer_.startTag("", "Tasks");

			showLog("arraysize->"+projectDetails_ArrayList.size());
			// The +1 is there because indexes may start at 1. With keys "1","2","3" and size 3,
			// the loop tries 0 to 3, and 0 is skipped as null.
			for (int i = 0; i < project_details_ref.projectDetail.projectDetailsDic.size()+1; i++) {
				
				HashMap taskDetails_Index = (HashMap) project_details_ref.projectDetail.projectDetailsDic
						.get(String.valueOf(i));
				if(taskDetails_Index!=null){
				xmlserializer_.startTag("", "Task");
				xmlserializer_.startTag("", "UID");
				// The task id is written as both UID and ID, so each row's predecessor and
				// assignment references point at this value.
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("taskid")));
				xmlserializer_.endTag("", "UID");
				xmlserializer_.startTag("", "ID");
				xmlserializer_.text( String.valueOf(taskDetails_Index.get("taskid")));
				xmlserializer_.endTag("", "ID");
				xmlserializer_.startTag("", "Name");
				xmlserializer_.text(String.valueOf(taskDetails_Index
						.get("taskname")));
				xmlserializer_.endTag("", "Name");
				xmlserializer_.startTag("", "Active");
				xmlserializer_.text("1");
				xmlserializer_.endTag("", "Active");
				xmlserializer_.startTag("", "Manual");
				xmlserializer_.text(String.valueOf(taskDetails_Index
						.get("isManual")));
				xmlserializer_.endTag("", "Manual");
				xmlserializer_.startTag("", "IsNull");
				xmlserializer_.text( String.valueOf(taskDetails_Index.get("isnull")));
				xmlserializer_.endTag("", "IsNull");
				xmlserializer_.startTag("", "OutlineNumber");
				xmlserializer_.text(String.valueOf(taskDetails_Index
						.get("wbs")));
				xmlserializer_.endTag("", "OutlineNumber");
				xmlserializer_.startTag("", "WBS");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("wbs")));
				xmlserializer_.endTag("", "WBS");
				xmlserializer_.startTag("", "OutlineLevel");

				// The row at index 0 always gets OutlineLevel 0, whatever level is stored for it.
				if (i == 0) {
					xmlserializer_.text("0");
				} else {
					xmlserializer_.text(String.valueOf(taskDetails_Index
							.get("level")));
				}
				xmlserializer_.endTag("", "OutlineLevel");
				xmlserializer_.startTag("", "Start");
				xmlserializer_.text(String.valueOf(taskDetails_Index
						.get("startdate")));
				xmlserializer_.endTag("", "Start");
				xmlserializer_.startTag("", "Finish");
				xmlserializer_.text(String.valueOf(taskDetails_Index
						.get("enddate")));
				xmlserializer_.endTag("", "Finish");
				xmlserializer_.startTag("", "Duration");
				// The stored duration is in days. duration_to_pt turns it into hours and then a PT
				// string, for example 2 days at 8 hours gives "PT16H0M0S".
				xmlserializer_
						.text(
								duration_to_pt(String.valueOf(taskDetails_Index
										.get("duration"))));
				xmlserializer_.endTag("", "Duration");
				xmlserializer_.startTag("", "ganttcolorindex");
				xmlserializer_.text(String.valueOf(taskDetails_Index
						.get("ganttcolorindex")));
				xmlserializer_.endTag("", "ganttcolorindex");
				// ManualDuration is written only for tasks that are 100 percent complete, are
				// summary tasks or are milestones. For these it repeats the Duration value.
				if(String.valueOf(taskDetails_Index.get("%completed")).equalsIgnoreCase("100")
						||String.valueOf(taskDetails_Index.get("summarytask")).equalsIgnoreCase("1")
						||String.valueOf(taskDetails_Index.get("milestone")).equalsIgnoreCase("1")){
				xmlserializer_.startTag("", "ManualDuration");
				xmlserializer_.text(duration_to_pt(String.valueOf(taskDetails_Index.get("duration"))));
				xmlserializer_.endTag("", "ManualDuration");}
				xmlserializer_.startTag("", "PercentComplete");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("%completed")));
				xmlserializer_.endTag("", "PercentComplete");
				xmlserializer_.startTag("", "Work");
				// Work is already stored in hours, so it goes straight to the PT formatter without
				// going through workingHoursOfDay.
				xmlserializer_.text(hrs_to_PT_formatter(String.valueOf(taskDetails_Index.get("work"))));
				xmlserializer_.endTag("", "Work");
				xmlserializer_.startTag("", "Milestone");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("milestone")));
				xmlserializer_.endTag("", "Milestone");
				xmlserializer_.startTag("", "Summary");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("summarytask")));
				xmlserializer_.endTag("", "Summary");
				xmlserializer_.startTag("", "Critical");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("critical")));
				xmlserializer_.endTag("", "Critical");
				xmlserializer_.startTag("", "FreeSlack");
				// Slack is stored in days and written in tenths of a minute. For example, 0.5 days
				// at 8 hours gives 2400.
				xmlserializer_.text(slack_Converter(String.valueOf(taskDetails_Index.get("freeslack"))));
				xmlserializer_.endTag("", "FreeSlack");
				xmlserializer_.startTag("", "TotalSlack");
				xmlserializer_.text(slack_Converter(String.valueOf(taskDetails_Index.get("totalslack"))));
				xmlserializer_.endTag("", "TotalSlack");
				xmlserializer_.startTag("", "PercentWorkComplete");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("%workcomplete")));
				xmlserializer_.endTag("", "PercentWorkComplete");
				xmlserializer_.startTag("", "Cost");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("cost")));
				xmlserializer_.endTag("", "Cost");
				// "N/A" in any case means the date is not set, and the element is left out. A
				// missing key prints as "null", which does not match, so that element is written.
				if(!String.valueOf(taskDetails_Index.get("actualstartdate")).equalsIgnoreCase("N/A")){
				xmlserializer_.startTag("", "ActualStart");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("actualstartdate")));
				xmlserializer_.endTag("", "ActualStart");}
				if(!String.valueOf(taskDetails_Index.get("actualfinish")).equalsIgnoreCase("N/A")){
				xmlserializer_.startTag("", "ActualFinish");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("actualfinish")));
				xmlserializer_.endTag("", "ActualFinish");}
				xmlserializer_.startTag("", "ActualDuration");
				xmlserializer_.text(duration_to_pt(String.valueOf(taskDetails_Index.get("actualduration"))));
				xmlserializer_.endTag("", "ActualDuration");				
				xmlserializer_.startTag("", "ActualCost");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("actualcost")));
				xmlserializer_.endTag("", "ActualCost");
				xmlserializer_.startTag("", "RemainingDuration");
				// Remaining duration is computed from duration minus actual duration and never
				// goes below zero.
				xmlserializer_.text(cal_Remain_Duration(taskDetails_Index));
				xmlserializer_.endTag("", "RemainingDuration");
				xmlserializer_.startTag("", "ConstraintType");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("constrainttype")));
				xmlserializer_.endTag("", "ConstraintType");
				if(!String.valueOf(taskDetails_Index.get("constraintdate")).equalsIgnoreCase("N/A")){
				xmlserializer_.startTag("", "ConstraintDate");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("constraintdate")));
				xmlserializer_.endTag("", "ConstraintDate");}
				showLog("tasknotes->"+taskDetails_Index.get("taskid")+"---->"+taskDetails_Index.get("taskNotes")+"=="+taskDetails_Index.get("taskNotes"));
				// Notes are left out when the key is absent or holds the text "null" in any case.
				// The cast expects the stored notes to be a String.
				if(taskDetails_Index
						.get("taskNotes")!=null && !((String)taskDetails_Index.get("taskNotes")).equalsIgnoreCase("null")){
					
				xmlserializer_.startTag("", "Notes");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("taskNotes")));
				xmlserializer_.endTag("", "Notes");
				showLog("notes_print");}
				xmlserializer_.startTag("", "CalendarUID");
				xmlserializer_.text("1");
				xmlserializer_.endTag("", "CalendarUID");

				// Predecessor links are nested inside the Task element. They must come after
				// CalendarUID and before DurationFormat for this element order to hold.
				writeTasks_Predecessors_Details(taskDetails_Index, xmlserializer_);

				xmlserializer_.startTag("", "DurationFormat");
				xmlserializer_.text(String.valueOf(taskDetails_Index.get("durationFormat")));
				xmlserializer_.endTag("", "DurationFormat");
				xmlserializer_.endTag("", "Task");
			
				}
			}

			xmlserializer_.endTag("", "Tasks");

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes one PredecessorLink per predecessor of a task, or nothing when the task has no
	 * "predecessors" map. The map holds four parallel comma-separated lists, and position j in
	 * each list describes link j. The other three lists must have at least as many entries as the
	 * id list. Keys missing from the map leave empty strings.
	 */
	public void writeTasks_Predecessors_Details(HashMap taskDetails_Index_,
			XmlSerializer xmlserializer_) {

		try {
			HashMap predecessors = (HashMap) taskDetails_Index_.get("predecessors");
			String predId = "";
			String predecessortype= "";
			String linklag= "";
			String lagFormats= "";
			
			if (predecessors != null) {

				if(predecessors.containsKey("predecessoruid")){
					predId = String.valueOf( predecessors.get("predecessoruid")); 
				}
				if(predecessors.containsKey("predecessortype")){
					 predecessortype= String.valueOf( predecessors.get("predecessortype")); 
				}
				if(predecessors.containsKey("linklag")){
					linklag= String.valueOf( predecessors.get("linklag")); 
				}
				if(predecessors.containsKey("lagFormats")){
					 lagFormats= String.valueOf( predecessors.get("lagFormats")); 
				}

					// For example, uid "3,5", type "1,1", lag "0,0.5" and formats "7,7" give two
					// links. The second link has a lag of 0.5 days, written through
					// slack_Converter.
					String[] predIdAr,predTpeArr,predLagArr,predLagFormatArr;

						// multiple predecessors are stored as comma separated lists
						if (predId.contains(",")) {
							predIdAr = predId.split(",");
							predTpeArr = predecessortype.split(",");
						predLagArr = linklag.split(",");
						predLagFormatArr = lagFormats
								.split(",");
					} else {

						// A single predecessor has no comma, so each value is wrapped in a
						// one-element array and the same loop handles both cases.
						predIdAr = new String[1];
						predTpeArr = new String[1];
						predLagArr = new String[1];
						predLagFormatArr = new String[1];
						predIdAr[0] = predId;
						predTpeArr[0] = predecessortype;
						predLagArr[0] = linklag;
						predLagFormatArr[0] = lagFormats;
					}
					showLog("predec for id "+taskDetails_Index_.get("taskid"));
					for (int j = 0; j < predIdAr.length; j++) {
						xmlserializer_.startTag("", "PredecessorLink");
						xmlserializer_.startTag("", "PredecessorUID");
						xmlserializer_.text(predIdAr[j]);
						xmlserializer_.endTag("", "PredecessorUID");
						xmlserializer_.startTag("", "Type");
						xmlserializer_.text(predTpeArr[j]);
						xmlserializer_.endTag("", "Type");
						xmlserializer_.startTag("", "LinkLag");
						// Lag is stored in days and converted like slack, into tenths of a minute.
						xmlserializer_.text(slack_Converter(predLagArr[j]));
						xmlserializer_.endTag("", "LinkLag");
						xmlserializer_.startTag("", "LagFormat");
						xmlserializer_.text(predLagFormatArr[j]);
						xmlserializer_.endTag("", "LagFormat");
						xmlserializer_.endTag("", "PredecessorLink");

					}

			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Writes the Resources block only when resorceDic has entries. Name and EmailAddress are
	 * omitted when null; CostPerUse is written in hundredths, as task costs are and as
	 * ReadXml_XPP reads it; the other fields are printed as given, so a missing one appears as
	 * "null".
	 */
	public void writeResources(XmlSerializer xmlserializer_)
	{
       Set<String> resourSet_FromresorceDic;
		
		try {
			
			if(!project_details_ref.resorceDic.isEmpty()){	
				
				showLog("resDic not null");
				xmlserializer_.startTag("", "Resources");		
				resourSet_FromresorceDic =project_details_ref.resorceDic.keySet();
				Iterator resourceIterator= resourSet_FromresorceDic.iterator();
				
				while(resourceIterator.hasNext())
				{
					// Keys are read as Strings. The UID and ID written come from the stored map,
					// not from this key.
					String resUID = (String) resourceIterator.next();
					HashMap resourceIdDic=(HashMap)project_details_ref.resorceDic.get(resUID);
					
					xmlserializer_.startTag("", "Resource");
					
					xmlserializer_.startTag("", "UID");
					 xmlserializer_.text(String.valueOf(resourceIdDic.get("resourceUid")));
					 xmlserializer_.endTag("", "UID");
					 xmlserializer_.startTag("", "ID");
					 xmlserializer_.text(String.valueOf(resourceIdDic.get("resourceId")));
					 xmlserializer_.endTag("", "ID");
					 if(resourceIdDic.get("resourceName")!=null)
					 {
						 xmlserializer_.startTag("", "Name");
						xmlserializer_.text(String.valueOf(resourceIdDic.get("resourceName")));
						xmlserializer_.endTag("", "Name");
					 }
					 if(resourceIdDic.get("resourceEmailAddress")!=null)
					 {
						 xmlserializer_.startTag("", "EmailAddress");
						xmlserializer_.text(String.valueOf(resourceIdDic.get("resourceEmailAddress")));
						xmlserializer_.endTag("", "EmailAddress");
					 }					 
					 xmlserializer_.startTag("", "CostPerUse");
					 // The value must be stored as an Integer, or the cast throws a
					 // ClassCastException, which is not caught here. For example, 25 is written as
					 // 2500.
					 xmlserializer_.text(String.valueOf((Integer) resourceIdDic.get("resourceCostForUse") * 100));
					 xmlserializer_.endTag("", "CostPerUse");
					 xmlserializer_.startTag("", "StandardRate");
					 xmlserializer_.text(String.valueOf(resourceIdDic.get("resourceCostForHour")));
					 xmlserializer_.endTag("", "StandardRate");					 
					 xmlserializer_.startTag("", "Type");
					 xmlserializer_.text(String.valueOf(resourceIdDic.get("resourceType")));
					 xmlserializer_.endTag("", "Type");
					 xmlserializer_.endTag("", "Resource");
				}				
			    xmlserializer_.endTag("", "Resources");
				
			}			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Writes one Assignment per entry of the lists in taskResourcesDic, which maps a task UID
	 * string to a list of assignment maps. Task dates, duration and completion come from
	 * getTaskDetails. Work is derived from the task's duration and the assignment's units rather
	 * than read from storage.
	 */
	public void writeAssignments(XmlSerializer xmlserializer_)
	{
		Set<String> assignmentSet;
		ArrayList assignments;
		// A single counter for all tasks, so assignment UIDs run 0, 1, 2 and so on in the order
		// they are written, and no two are the same within one export.
		int assignmentUID = 0;
		
		try {
			
			if(!project_details_ref.taskResourcesDic.isEmpty()){				
				showLog("assignment not null");
				xmlserializer_.startTag("", "Assignments");
				assignmentSet =project_details_ref.taskResourcesDic.keySet();
				Iterator assignmentIterator= assignmentSet.iterator();
				
				while(assignmentIterator.hasNext())
				{
					String taskUID=(String) assignmentIterator.next();
					assignments=new ArrayList();
					assignments = (ArrayList) project_details_ref.taskResourcesDic.get(taskUID);
					
					Iterator assignmentobjectIterator= assignments.iterator();
					
					while(assignmentobjectIterator.hasNext())
					{	
						HashMap assignmentHashMap = (HashMap) assignmentobjectIterator.next();
						xmlserializer_.startTag("", "Assignment");
						xmlserializer_.startTag("", "UID");
						 xmlserializer_.text(String.valueOf(assignmentUID));
						 xmlserializer_.endTag("", "UID");
						 xmlserializer_.startTag("", "TaskUID");
						 xmlserializer_.text(taskUID);
						xmlserializer_.endTag("", "TaskUID");					 
						 xmlserializer_.startTag("", "ResourceUID");
						 xmlserializer_.text(String.valueOf(assignmentHashMap.get("resourceUid")));
						 xmlserializer_.endTag("", "ResourceUID");					 
						 xmlserializer_.startTag("", "Units");
						 // The stored units are a percentage, written as a fraction. For
						 // example, 50 gives 0.5.
						 xmlserializer_.text(""+Integer.valueOf(String.valueOf(assignmentHashMap.get("units")))/ 100f);
						 xmlserializer_.endTag("", "Units");
						 
						 HashMap taskHashMap = new HashMap();
						 // The key is parsed as an int to look up the task. A key that is not
						 // numeric throws a NumberFormatException, which is not caught here.
						 taskHashMap=project_details_ref.projectDetail.getTaskDetails(Integer.
								 valueOf((taskUID)));
						 xmlserializer_.startTag("", "Start");
						 xmlserializer_.text(String.valueOf(taskHashMap.get("startdate")));
						 xmlserializer_.endTag("", "Start");						 
						 xmlserializer_.startTag("", "Finish");
						 xmlserializer_.text(String.valueOf(taskHashMap.get("enddate")));
						 xmlserializer_.endTag("", "Finish");		
						 
						 // Unlike in writeTasks, the actual dates are left out only when they are
						 // absent, not when they hold "N/A".
						 if(taskHashMap.get("actualstartdate")!=null)
					    {
							 xmlserializer_.startTag("", "ActualStart");
							 xmlserializer_.text(String.valueOf(taskHashMap.get("actualstartdate")));
							 xmlserializer_.endTag("", "ActualStart");  
					    }
				    	
				    	if(taskHashMap.get("actualfinish")!=null)
					    {
				    		xmlserializer_.startTag("", "ActualFinish");
							 xmlserializer_.text(String.valueOf(taskHashMap.get("actualfinish")));
							 xmlserializer_.endTag("", "ActualFinish"); 
					    }						 
						 xmlserializer_.startTag("", "Work");
						 showLog("uid->"+taskHashMap.get("taskid")+taskHashMap.get("duration"));
						 // Work in hours is duration in days times hours per day times units as a
						 // percentage. For example, 2 days at 8 hours with 50 units gives 8.0,
						 // written as "PT8H0M0S".
						 float workHours = (Float.valueOf(String.valueOf(taskHashMap.get("duration"))))*project_details_ref.workingHoursOfDay
				    			*Integer.valueOf(String.valueOf(assignmentHashMap.get("units")))/ 100;
						 xmlserializer_.text(hrs_to_PT_formatter(String.valueOf(workHours)));
						 xmlserializer_.endTag("", "Work");	
						 
						 xmlserializer_.startTag("", "ActualWork");
						 // %completed must be an integer string. For example, 8.0 work hours at 25
						 // percent gives 2.0 actual hours.
						 float actualwork= workHours*Integer.valueOf(String.valueOf(taskHashMap.get("%completed")))/ 100;
						 xmlserializer_.text(hrs_to_PT_formatter(String.valueOf(actualwork)));
						 xmlserializer_.endTag("", "ActualWork");						 
						 xmlserializer_.startTag("", "RemainingWork");
						 // This is the rest of the work hours. In the same example it is 8.0 minus
						 // 2.0, which gives 6.0 and is written as "PT6H0M0S".
						 float remainingDuration = workHours- workHours*Integer.valueOf(String.valueOf(taskHashMap.get("%completed")))/ 100;						
						 xmlserializer_.text(hrs_to_PT_formatter(String.valueOf(remainingDuration)));
						 xmlserializer_.endTag("", "RemainingWork");
						 xmlserializer_.endTag("", "Assignment");
						 assignmentUID = assignmentUID+1;
					}					
				}				
				xmlserializer_.endTag("", "Assignments");
				
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Writes a single base calendar with UID 1, but only when calendarDic is not empty. All the
	 * values are read from calendarDB.calendarDetailDic. It holds the weekly pattern for days 1 to
	 * 7, then optional exceptions: extra working days with their hours, and company holidays
	 * marked as non-working.
	 */
	public void writeCalenders(XmlSerializer xmlserializer_){
		
		if(!project_details_ref.calendarDic.isEmpty())
		{
			showLog("Calender Read....");
			try{
				xmlserializer_.startTag("", "Calendars");
				
				xmlserializer_.startTag("", "Calendar");
				xmlserializer_.startTag("", "UID");
				 xmlserializer_.text("1");
				 xmlserializer_.endTag("", "UID");
				 xmlserializer_.startTag("", "Name");
				 xmlserializer_.text(String.valueOf(project_details_ref.calendarDB.calendarDetailDic.get("Name")));
				 xmlserializer_.endTag("", "Name");
				 xmlserializer_.startTag("", "IsBaseCalendar");
				 xmlserializer_.text("1");
				 xmlserializer_.endTag("", "IsBaseCalendar");
				 xmlserializer_.startTag("", "IsBaselineCalendar");
				 xmlserializer_.text("0");
				 xmlserializer_.endTag("", "IsBaselineCalendar");		
				 xmlserializer_.startTag("", "BaseCalendarUID");
				 xmlserializer_.text("1");
				 xmlserializer_.endTag("", "BaseCalendarUID");	
				 
				 ArrayList weekendsArrayList = (ArrayList) project_details_ref.calendarDB.calendarDetailDic.get("weekEnds");
				 HashMap BiginsTimes = (HashMap) project_details_ref.calendarDB.calendarDetailDic.get("BiginsTimes");
				 HashMap EndsTimes = (HashMap) project_details_ref.calendarDB.calendarDetailDic.get("EndsTimes");
			     
			     xmlserializer_.startTag("", "WeekDays");	
			     // weekEnds must hold Integer day numbers, because contains compares against the
			     // boxed loop value. A weekend day gets DayWorking 0 and no WorkingTimes.
			     for(int weekday =1;weekday<=7;weekday++){
			    	 xmlserializer_.startTag("", "WeekDay");
			    	 xmlserializer_.startTag("", "DayType");
					 xmlserializer_.text(weekday+"");
					 xmlserializer_.endTag("", "DayType");
					 xmlserializer_.startTag("", "DayWorking");
					 xmlserializer_.text(weekendsArrayList.contains(weekday)?"0":"1");
					 xmlserializer_.endTag("", "DayWorking");
					 
					 if(!weekendsArrayList.contains(weekday)){
					 xmlserializer_.startTag("", "WorkingTimes");
					 // The begin and end lists for a day are keyed by the day number as a string
					 // and walked in step. The end list needs at least as many entries as the
					 // begin list.
					 ArrayList fromtime_ArrayList = (ArrayList) BiginsTimes.get(String.valueOf(weekday));
				     ArrayList totime_ArrayList = (ArrayList) EndsTimes.get(String.valueOf(weekday));
				     
				     Iterator beginTimeIterator = fromtime_ArrayList.iterator();
				     Iterator endTimeIterator = totime_ArrayList.iterator();
				     
				     while (beginTimeIterator.hasNext()) {
							xmlserializer_.startTag("", "WorkingTime");
							xmlserializer_.startTag("", "FromTime");
							xmlserializer_.text(working_timeConverter(String.valueOf(beginTimeIterator.next())));
							xmlserializer_.endTag("", "FromTime");
							xmlserializer_.startTag("", "ToTime");
							xmlserializer_.text(working_timeConverter(String.valueOf(endTimeIterator.next())));
							xmlserializer_.endTag("", "ToTime");
							xmlserializer_.endTag("", "WorkingTime");
					}				    
					 
					 xmlserializer_.endTag("", "WorkingTimes");
				   }
					 
					 
					 xmlserializer_.endTag("", "WeekDay");
			     }
			     
			     xmlserializer_.endTag("", "WeekDays");	
			     
			     ArrayList exceptionalWorkingDaysArrayList = (ArrayList) project_details_ref.calendarDB.calendarDetailDic.get("exceptionalWorkingDays");
			     ArrayList companyPublicHolidaysArray = (ArrayList) project_details_ref.calendarDB.calendarDetailDic.get("companyPublicHolidays");
			  		   			
			     // Dates are written as yyyy-MM-dd with "T00:00:00" added. The stored StartDate
			     // and EndDate must be Date or Number objects for format to accept them.
			     SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			     
			     showLog("exception working day "+exceptionalWorkingDaysArrayList.isEmpty());
			     showLog("companyPublicHolidaysArray  day "+companyPublicHolidaysArray.isEmpty());
			     
			     // Exceptions is written only when at least one of the two lists has entries. An
			     // empty element is never written.
			     if(!exceptionalWorkingDaysArrayList.isEmpty()||!companyPublicHolidaysArray.isEmpty()){
			     xmlserializer_.startTag("", "Exceptions");
			     
			     for(int i= 0; i < exceptionalWorkingDaysArrayList.size(); i ++){
			    	 HashMap exceptionHashMap = (HashMap) exceptionalWorkingDaysArrayList.get(i);
			    	 
			    	 xmlserializer_.startTag("", "Exception");
			    	 xmlserializer_.startTag("", "EnteredByOccurrences");
			    	 xmlserializer_.text("0");
			    	 xmlserializer_.endTag("", "EnteredByOccurrences");
			    	 xmlserializer_.startTag("", "TimePeriod");
			    	 xmlserializer_.startTag("", "FromDate");
			    	 showLog("start date "+(exceptionHashMap.get("StartDate")));
			    	
					try {
						 xmlserializer_.text(format.format(exceptionHashMap.get("StartDate"))+"T00:00:00");
						 xmlserializer_.endTag("", "FromDate");
						 xmlserializer_.startTag("", "ToDate");
						 xmlserializer_.text(format.format(exceptionHashMap.get("EndDate"))+"T00:00:00");
					} catch (Exception e) {
						e.printStackTrace();
					}
			    	
			    	 xmlserializer_.endTag("", "ToDate");
			    	 xmlserializer_.endTag("", "TimePeriod");
			    	 xmlserializer_.startTag("", "Occurrences");
			    	 xmlserializer_.text("1");
			    	 xmlserializer_.endTag("", "Occurrences");
			    	 
			    	 xmlserializer_.startTag("", "Type");
			    	 xmlserializer_.text("1");
			    	 xmlserializer_.endTag("", "Type");
			    	 xmlserializer_.startTag("", "DayWorking");
			    	 xmlserializer_.text("1");
			    	 xmlserializer_.endTag("", "DayWorking");
			    	 xmlserializer_.startTag("", "WorkingTimes");
			    	 
			    	 // The working hours of an exceptional working day are taken from
			    	 // calendarViewRef for the day built from EndDate's string form. They are
			    	 // written with Type 1 and DayWorking 1.
			    	 Date dateobj = new Date(String.valueOf(exceptionHashMap.get("EndDate")));
			    	 ArrayList startTimesArray = (ArrayList) project_details_ref.calendarViewRef.workingTimesForDate(dateobj, "BiginsTimes");
					 ArrayList endTimesArray = (ArrayList) project_details_ref.calendarViewRef.workingTimesForDate(dateobj, "EndsTimes");
					 
					 // The start and end lists are read by the same index, so the end list needs
					 // at least as many entries as the start list.
					 for(int timeIndex=0;timeIndex<startTimesArray.size();timeIndex++){
					 
					 xmlserializer_.startTag("", "WorkingTime");
					 xmlserializer_.startTag("", "FromTime");
					 xmlserializer_.text(working_timeConverter(String.valueOf(startTimesArray.get(timeIndex))));
					 xmlserializer_.endTag("", "FromTime");
					 xmlserializer_.startTag("", "ToTime");
					 xmlserializer_.text(working_timeConverter(String.valueOf(endTimesArray.get(timeIndex))));
					 xmlserializer_.endTag("", "ToTime");
					 xmlserializer_.endTag("", "WorkingTime");
					}
			    	 xmlserializer_.endTag("", "WorkingTimes");
			    	 xmlserializer_.endTag("", "Exception");
			     }

			     // Public holidays become non-working exceptions: DayWorking 0 and no
			     // WorkingTimes.
			     for(int i= 0; i < companyPublicHolidaysArray.size(); i ++){
				    	 HashMap exceptionHashMap = (HashMap) companyPublicHolidaysArray.get(i);
				    	 
				    	 xmlserializer_.startTag("", "Exception");
				    	 xmlserializer_.startTag("", "EnteredByOccurrences");
				    	 xmlserializer_.text("0");
				    	 xmlserializer_.endTag("", "EnteredByOccurrences");
				    	 xmlserializer_.startTag("", "TimePeriod");
				    	 xmlserializer_.startTag("", "FromDate");				    	
						 xmlserializer_.text(format.format(exceptionHashMap.get("StartDate"))+"T00:00:00");
						 xmlserializer_.endTag("", "FromDate");
						 xmlserializer_.startTag("", "ToDate");
						 xmlserializer_.text(format.format(exceptionHashMap.get("EndDate"))+"T00:00:00");
			    	 
				    	 xmlserializer_.endTag("", "ToDate");
				    	 xmlserializer_.endTag("", "TimePeriod");
				    	 xmlserializer_.startTag("", "Occurrences");
				    	 xmlserializer_.text("1");
				    	 xmlserializer_.endTag("", "Occurrences");
				    	 
				    	 xmlserializer_.startTag("", "Type");
				    	 xmlserializer_.text("1");
				    	 xmlserializer_.endTag("", "Type");
				    	 xmlserializer_.startTag("", "DayWorking");
				    	 xmlserializer_.text("0");
				    	 xmlserializer_.endTag("", "DayWorking");
				    	 
				    	 xmlserializer_.endTag("", "Exception");
				     }
			     
			     xmlserializer_.endTag("", "Exceptions");
			     }
				 xmlserializer_.endTag("", "Calendar");
				xmlserializer_.endTag("", "Calendars");
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		
		
	}
	
	/**
	 * Turns decimal hours into "HH:MM:SS". For example, "9.5" gives "09:30:00" and "13.25" gives
	 * "13:15:00". Minutes are truncated, so "9.33" gives 19.8 minutes, written as "09:19:00". The
	 * input must contain a '.', because the hours are cut at its position.
	 */
	public String working_timeConverter(String time){
		
		showLog("working_Time_Converter");

		String convert_Time="";
		 	showLog("working_Time_Converter__in else");
		 	int min_in_hr;
		 	String min_in_hr_str;
		 	
		 	// hours part padded to two digits, then "HH:MM:SS"
		 	convert_Time = time.substring(0, time.indexOf("."));
		 	if(convert_Time.length()==1){
		 		convert_Time = "0"+convert_Time;
		 	}

		 	convert_Time = convert_Time+":";
			if (!time.contains(".")) {
				convert_Time = convert_Time + "00:00";
			} else {

				// The digits after the point are read as a fraction of an hour and multiplied by
				// 60.
				min_in_hr = (int) (Float
						.valueOf("0." + time.substring(time.indexOf(".") + 1,
								time.length())) * 60);
				
				// Minutes under 10 get a leading zero so the field is always two digits.
				if(min_in_hr<10){
					min_in_hr_str ="0"+min_in_hr;
				}
				else
				{
					min_in_hr_str =""+min_in_hr;
				}
				convert_Time = convert_Time + min_in_hr_str
						+ ":00";
			}
					
		return convert_Time;
	}
	
	/**
	 * Works in days: duration minus actualduration, times workingHoursOfDay. For example, 5 days
	 * minus 2 days at 8 hours gives 24.0, written as "PT24H0M0S". A result below zero, when actual
	 * exceeds planned, becomes 0 and is written as "PT0H0M0S".
	 */
	public String cal_Remain_Duration(HashMap taskDetails_Index_)
	{
		float duration_hrs = Float.valueOf(String.valueOf(taskDetails_Index_.get("duration")))*project_details_ref.workingHoursOfDay;
		float actual_duration_hrs = Float.valueOf(String.valueOf(taskDetails_Index_.get("actualduration")))*project_details_ref.workingHoursOfDay;
		float remainingDuration= (duration_hrs - actual_duration_hrs);
		if(remainingDuration<0){
			remainingDuration=0;
		}
		showLog("actdur->"+remainingDuration);
		return hrs_to_PT_formatter(String.valueOf(remainingDuration));				
	}
	
	/**
	 * Turns days into hours before formatting. For example, "1.5" at 8 hours gives "12.0" and then
	 * "PT12H0M0S". The input must parse as a float.
	 */
	public String duration_to_pt(String duration_){
		
		String duration = String.valueOf(Float.valueOf(duration_)*project_details_ref.workingHoursOfDay);
		showLog("duration-pass-"+duration);
		return hrs_to_PT_formatter(duration);
	}
	
	

	/**
	 * Formats an hours string as "PT<h>H<m>M0S". For example, "7.5" gives "PT7H30M0S". A string
	 * without a point, such as "8", gives "PT8H0M0S". Seconds are always written as 0.
	 */
	public String hrs_to_PT_formatter(String hrs){
		String pthrs="PT",H_with_val="";
		showLog("hrs-"+hrs);
		if (hrs.contains(".")) {
			H_with_val = hrs.substring(0, hrs.indexOf('.')) + "H" +min_Converter(hrs)  + "0S";
		} else {
			H_with_val = hrs + "H0M0S";
		}
		
		
		return pthrs+H_with_val;
	}
	
	/**
	 * Reads the digits after the first '.' as a fraction of an hour and returns whole minutes with
	 * an "M" suffix. For example, "7.25" gives "15M". The result is truncated, so "2.3333333"
	 * gives 19.999998 minutes, written as "19M".
	 */
	public String min_Converter(String hrs){
		String m="0";
		
		int mval;
			 // fractional hours to minutes
			 mval =(int) (Float.valueOf(m+"."+hrs.substring(hrs.indexOf('.')+1, hrs.length()))*60);
			 m = mval+"M";
		
		
		showLog("hrmin-"+m);
		return  m;
	}
	
	/**
	 * Turns days into tenths of a minute: days times hours per day times 600, which is 60 minutes
	 * times 10. The decimal part is cut off. For example, "1.5" at 8 hours gives 7200.0, returned
	 * as "7200".
	 */
	public String slack_Converter(String slack)
	{
		
		String slack_Val = String.valueOf(Float.valueOf(slack)*project_details_ref.workingHoursOfDay*600);
		if(slack_Val.contains(".")){
			slack_Val = slack_Val.substring(0, slack_Val.indexOf('.'));
		}
		return slack_Val;
		
	}

}
