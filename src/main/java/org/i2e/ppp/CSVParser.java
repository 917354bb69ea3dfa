/*
 * Imports a comma-separated task list into the project database. A caller reads the header with
 * getColumnMapping, passes an index-to-name map to setColumnMapping, then calls readCSV with a
 * date-format index. readCSV turns each line into a name-to-value map, drops the header, and
 * insertDatabase writes one project row, one task per usable row and a summary task 0 spanning the
 * earliest start and latest end. Every task column apart from name, dates, duration, WBS and
 * Summary takes the fixed default held in the fields.
 */
package org.i2e.ppp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CSVParser {

	/**
	 * Keys must be Integer column positions and values String column names; insertDatabase looks
	 * up "TaskName", "StartDate" and "EndDate" by name. If it is unset, readCSV fails inside its
	 * try and returns false.
	 */
	HashMap columnMapping;
	BufferedReader reader;
	String taskNameStr = "",startDateStr = "N/A",endDateStr = "N/A";
	/**
	 * One map per line read; nothing clears it, so a later readCSV on the same instance adds after
	 * earlier rows.
	 */
	ArrayList allCSVRows = new ArrayList();
	String fileName;

	MainActivity projDetailRef;
	/**
	 * Database form of every date; also used to turn those strings back into Date values.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	int i = 0,MinutesPerDay = 480,MinutesPerWeek = 2400,DaysPerMonth = 20;
	float workingHr = 8f;
	int calendarUID = -1;
	String calendarName = "Standard Local";
	Integer ID,UID;
	/**
	 * Defaults passed unchanged to every insertTableTask call; only WBS and Summary are reassigned
	 * during an import.
	 */
	String Name = "",ActualFinish = "N/A",ActualStart = "N/A",BudgetCost = "0";
	String BudgetWork = "0",CostVariance = "0",FixedCost = "0",SV = "0",Resume = "N/A";
	String Stop = "N/A",ConstraintDate = "N/A",Deadline = "N/A",BaselineDuration = "0";
	String BaselineDurationMins = "0",BaselineStart = "N/A",BaselineFinish = "N/A";
	String BaselineCost = "0",BaselineWork = "0",FinishSlack = "0",TotalSlack = "0";
	String StartSlack = "0",LateFinish = "N/A",LateStart = "N/A",task_notes = "";
	String PercentComplete = "0",PercentWorkComplete = "0",Active = "YES",ActualCost = "0";
	String ActualDuration = "0",ActualOvertimeCost = "0",ActualOvertimeWork = "0",ActualWork = "0";
	String CV = "0.00",ConstraintType = "0",Cost = "0",Duration = "0",DurationFormat = "7";
	String EarlyFinish = "N/A",EarlyStart = "N/A",EffortDriven = "NO",Finish = "N/A";
	String FinishVariance = "0",FixedCostAccrual = "Prorated",FreeSlack = "0",IgnoreResourceCalender = "NO";
	String LevelingCanSplit = "NO",LevelingDelay = "0",ManualStart = "N/A",Overallocated = "NO";
	String OvertimeCost = "0",OvertimeWork = "0",PhysicalPercentComplete = "0",Priority = "0";
	String Milestone = "0",Recurring = "NO",RegularWork = "0",RemainingCost = "0";
	String RemainingDuration = "0",RemainingOvertimeCost = "0",RemainingOvertimeWork = "0";
	String RemainingWork = "0",Rollup = "NO",StartVariance = "0",Summary = "NO"; 
	String Type = "Fixed Units",WBS = "1",Start = "N/A",Work = "0",WorkVariance = "0";
	String Completed = "N/A",ExternalTask = "NO",BaselineConstraint = "N/A",OutlineLevel = "0"; 
	String Manual = "0",IsNull = "0",OutlineNumber = "N/A",Critical = "0";
	String ActualMins = "0",DurationMins = "0";
	/**
	 * totalProjectDuration sums task hours; sourceInt stays 0 when fileSource matches none of the
	 * three names.
	 */
	int totalProjectDuration = 0,sourceInt; 
	ProjectDetails projectDetailsActivity;
	String currencySelected = "$";
	int parentId = 0;
	
	public CSVParser(String pCsvFileName,String fileSource,MainActivity pActivity){
		fileName = pCsvFileName;
		projDetailRef = pActivity;
		if(fileSource.equalsIgnoreCase("dropbox")){
			sourceInt = 1;
		}
		if(fileSource.equalsIgnoreCase("drive")){
			sourceInt = 2;
		}
		if(fileSource.equalsIgnoreCase("email")){
			sourceInt = 3;
		}
		// Created only to read its currencySelected value for the project row.
		ProjectDetails project = new ProjectDetails();
		currencySelected = project.currencySelected;
	}
	
    /**
     * Reads only the first line and splits it on commas, which drops trailing empty cells: "A,B,,"
     * gives [A, B]. An empty stream yields an empty list.
     */
    public ArrayList getColumnMapping(InputStream is){
    	
    	String line = "";
    	ArrayList columnNames = new ArrayList();
    	try{
    		reader = new BufferedReader(new InputStreamReader(is));
        	while ((line = reader.readLine()) != null) {
                 String[] RowData = line.split(",");
                 columnNames.addAll(Arrays.asList(RowData));
                 // Returning here consumes just the header; the finally block still closes both
                 // stream and reader.
                 return columnNames;
        	}
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	finally{
    		try{
	    		is.close();
	    		reader.close();
    		}
    		catch(Exception ex){
    		}
    	}
    	return columnNames;
    }
    
    //reading contents and preparing datastructure for DB insertion
    public boolean readCSV(InputStream is,int pSelectedFormatIndex){
        String line = "";
        boolean status = false;
        // Must be 0 to 8 to index dateFormats; any other value makes insertDatabase return false
        // at the first date.
        selectedDateFormatIndex = pSelectedFormatIndex;
        System.out.println("Selected Date format index is==>"+selectedDateFormatIndex);
    	try{
	    	reader = new BufferedReader(new InputStreamReader(is));
	    	while ((line = reader.readLine()) != null) {
	            // Plain split, so quoted commas break cells, and trailing empty cells are dropped,
	            // giving shorter arrays.
	            String[] RowData = line.split(",");
	            if(RowData!=null){
	            	int rowDataLength = RowData.length;
	            	HashMap rowDataMap = new HashMap();
	            	Set set = columnMapping.entrySet();
		            Iterator itr = set.iterator();
		            while(itr.hasNext()) {
		               Map.Entry map = (Map.Entry) itr.next();
		               int columnIndex = (Integer)map.getKey();
		               String columnName = (String) map.getValue();
		               // With mapping {0 TaskName, 1 StartDate, 2 EndDate}, the line
		               // "Design,start," splits into two cells, so EndDate is absent and
		               // insertDatabase later skips the row.
		               if(columnIndex < rowDataLength){
		            	   rowDataMap.put(columnName, RowData[columnIndex]);
		               }
		            }
		            allCSVRows.add(rowDataMap);
	            }
	            
	    	}
	    	// Drops the header line; on an empty stream this throws, so the import returns false
	    	// and updateUI is not called.
	    	allCSVRows.remove(0);
	    	status = insertDatabase();
	    	// Runs whenever insertDatabase returns, even with false.
	    	projDetailRef.updateUI();
        }
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	finally{
    		try{
	    		is.close();
	    		reader.close();
    		}
    		catch(Exception ex){
    		}
    	}
    	return status;
    }
    
    public void reinitializeValue(){
    	taskNameStr = "";
    	startDateStr = "N/A";
    	endDateStr = "N/A";
    }
    int selectedDateFormatIndex = 0;
    
    /**
     * Picked by position via selectedDateFormatIndex, from 0 "M/dd/yyyy" to 8 "dd-MMM-yy". MMM
     * uses default-locale month names, and lenient parsing rolls out-of-range values over: month
     * 13 becomes January of the following year.
     */
    private List<SimpleDateFormat> dateFormats = new ArrayList<SimpleDateFormat>() {
	    {
	    add(new SimpleDateFormat("M/dd/yyyy"));
	    add(new SimpleDateFormat("dd/M/yyyy"));
	    add(new SimpleDateFormat("dd.M.yyyy"));
	    add(new SimpleDateFormat("dd-M-yyyy"));
	    add(new SimpleDateFormat("M-dd-yyyy"));
	    add(new SimpleDateFormat("dd.MMM.yyyy"));
	    add(new SimpleDateFormat("dd-MMM-yyyy"));
	    add(new SimpleDateFormat("dd.MMM.yy"));
	    add(new SimpleDateFormat("dd-MMM-yy"));
	    }
    };
    
	/**
	 * Row 0 supplies the initial project dates and is also inserted as task 1 by the loop below;
	 * the project dates are finally replaced by the task minimum and maximum.
	 */
	private boolean insertDatabase(){
    	    
    	int projID = -1;
    	
    	//Insert values of first row(summary)
    	//Reading contents from first row 
    	HashMap firstRowMap = (HashMap) allCSVRows.get(0); 
    	if(firstRowMap!=null){
    		String startDtStr = (String) firstRowMap.get("StartDate");
    		String endDtStr = (String) firstRowMap.get("EndDate");
    		try{  			
    			// A missing or unparsable date in row 0 aborts the whole import with false before
    			// any task is written.
    			String dbStartDate = formatter.format(dateFormats.get(selectedDateFormatIndex).parse(startDtStr));
    			String dbEndDate = formatter.format(dateFormats.get(selectedDateFormatIndex).parse(endDtStr));
    			System.out.println("Project Start Date will be "+dbStartDate);
    			System.out.println("Project End Date will be "+dbEndDate);
    			// "/dir/site.csv" becomes "site"; otherwise the name is kept as given.
    			if(fileName.contains("/") && fileName.contains(".csv")){
    				fileName = fileName.substring(fileName.lastIndexOf("/")+1,fileName.indexOf(".csv"));
    			}
    			projID = projDetailRef.projectDB.insertProjectTbl(fileName,dbStartDate,dbEndDate,sourceInt,1,"",calendarUID,workingHr,currencySelected);
    		}
        	catch(Exception e){
        		e.printStackTrace();
        		return false;
        	}
    	}
    	
    	// Placeholder bounds; if no row is inserted, the summary and project dates end up as the
    	// current time.
    	Date startDateProject = new Date();
		Date endDateProject = new Date();
		Date startDate;
		Date endDate;
    	//insert table task
    	Iterator itr = allCSVRows.iterator();
    	// Serves as both task ID and UID, and advances only when a task is inserted, so skipped
    	// rows leave no gaps.
    	int i = 1;
    	while(itr.hasNext()) {
            HashMap dataMap = (HashMap)itr.next();
            String taskName = (String) dataMap.get("TaskName");
            String startDtStr = (String) dataMap.get("StartDate");
            String endDtStr = (String) dataMap.get("EndDate");
            // Rows lacking any of the three columns are skipped without being counted.
            if(taskName==null || startDtStr==null || endDtStr==null){
            	System.out.println("*********************************************************");
            	continue;
            }
            System.out.println(i+"th Task Name "+taskName);
			try{
	            String dbStartDate = formatter.format(dateFormats.get(selectedDateFormatIndex).parse(startDtStr));
				String dbEndDate = formatter.format(dateFormats.get(selectedDateFormatIndex).parse(endDtStr));
				System.out.println("Start Date "+formatter.format(dateFormats.get(selectedDateFormatIndex).parse(startDtStr)));
				System.out.println("End Date "+formatter.format(dateFormats.get(selectedDateFormatIndex).parse(endDtStr)));
				startDate = formatter.parse(dbStartDate);
				endDate = formatter.parse(dbEndDate);
				int duration = getDuration(startDate, endDate);

				//Track the earliest start and latest end of the project
				if(i==1){
					startDateProject = startDate;  
					endDateProject = endDate;
				}
				else{
					if(startDateProject.after(startDate)){
						startDateProject = startDate;  
					}

					if(endDateProject.before(endDate)){
						endDateProject = endDate;  
					}
				}
				
				// A start on Monday and an end on the next Monday give 5 working days, so 40
				// hours; equal dates give 0.
				duration = duration*8;//multiply with 8 since considering 8 hour for day
				System.out.println("Duration "+duration);
				Summary = "0";
				projDetailRef.projectDB.insertTableTask(projID, i, i, taskName, WBS, dbStartDate, dbEndDate, String.valueOf(duration), Work, Milestone, Summary, Critical,
						FreeSlack, TotalSlack, PercentComplete, PercentWorkComplete, Cost, ActualStart, ActualFinish, ActualDuration,ActualCost, ConstraintType,
						ConstraintDate, task_notes, BaselineStart, BaselineDuration,parentId,Manual,ManualStart,IsNull,DurationFormat,ActualMins,DurationMins,BaselineDurationMins,0,null);
				i++;
				// Task WBS values run 1, 2, 3 and so on; trim tolerates spaces.
				WBS = String.valueOf(Integer.parseInt(WBS.trim()) + 1);
				// A sum of task hours, not the calendar span, so overlapping tasks both count.
				totalProjectDuration = totalProjectDuration + duration; 
			}
			catch(Exception ex){
				// A row whose dates fail to parse is logged and skipped, leaving i unchanged.
				ex.printStackTrace();
			}
			System.out.println("*********************************************************");
    	}
    	
    	//Insert the summary task and update project start and end date
    	Summary = "1";
    	WBS = "1";
    	projDetailRef.projectDB.insertTableTask(projID, 0, 0, fileName, WBS, formatter.format(startDateProject), formatter.format(endDateProject), String.valueOf(totalProjectDuration), Work, Milestone, Summary, Critical,
    			FreeSlack, TotalSlack, PercentComplete, PercentWorkComplete, Cost, ActualStart, ActualFinish, ActualDuration,ActualCost, ConstraintType,
    			ConstraintDate, task_notes, BaselineStart, BaselineDuration,parentId,Manual,ManualStart,IsNull,DurationFormat,ActualMins,DurationMins,BaselineDurationMins,0,null);

    	// Replaces the dates taken from row 0 with the earliest start and latest end among
    	// inserted tasks.
    	projDetailRef.projectDB.updateProjectDetailsWithProjectId(projID,"StartDate",formatter.format(startDateProject));
		projDetailRef.projectDB.updateProjectDetailsWithProjectId(projID,"FinishDate",formatter.format(endDateProject));
    	return true;
    }
    
    /**
     * This method considers only weekdays(Mon -Fri) as working days.<br>
     * Weekends are not counted.
     * 
     * @param date1
     * @param date2
     * @return number of working days between date1 and date2
     */
    public int getDuration(Date date1,Date date2) {
    	 // HOUR is the 12-hour field, so a PM time moves to noon and an AM time to midnight;
    	 // milliseconds are left as they were.
    	 Calendar cal1 = Calendar.getInstance();
    	 Calendar cal2 = Calendar.getInstance();
         cal1.setTime(date1);
         cal2.setTime(date2);
         cal1.set(Calendar.HOUR, 0);
         cal1.set(Calendar.MINUTE, 0);
         cal1.set(Calendar.SECOND, 0);
         cal2.set(Calendar.HOUR, 0);
         cal2.set(Calendar.MINUTE, 0);
         cal2.set(Calendar.SECOND, 0);
         int numberOfDays = 0;
         // Counts each weekday from date1 up to but not including date2; returns 0 when date2 is
         // not after date1.
         while(cal1.before(cal2)){
             // checks whether the current day is not a weekend 
             if(Calendar.SATURDAY != cal1.get(Calendar.DAY_OF_WEEK) && Calendar.SUNDAY != cal1.get(Calendar.DAY_OF_WEEK)){
                 numberOfDays++;
                 cal1.add(Calendar.DATE, 1);
             }else{
             	cal1.add(Calendar.DATE, 1);
             }
         }
         return numberOfDays;
     }

	/**
	 * Must be called before readCSV, with Integer keys and String values.
	 */
	public void setColumnMapping(HashMap pWrkMap) {
		this.columnMapping = pWrkMap;
	}

}
