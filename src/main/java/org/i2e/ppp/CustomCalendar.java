/*
 * Converts between calendar instants and working time for one project calendar, whose details
 * CalendarsDB loads into calendarDetailDic. Those details are per-weekday lists of period begin
 * and end hours (fractions, so 13.5 is 13:30), weekend day numbers, company holidays and
 * exceptional working days. initWithControllerRef must run first: it loads that map, sets an 8
 * hour working day and sums the weekly hours that every week-sized jump divides by. Durations are
 * working days, meaning working hours divided by workingHoursOfDay. dateByAddingDuration and
 * dateByReducingDuration shift a date by such a duration, first by whole weeks, then by the net of
 * holidays and exceptional days in the skipped span, then period by period; durationBetweenDates
 * measures the same way in reverse. All three rest on workingTimesForDate,
 * checkForTaskStartedOnNonWorkingDay and workingHoursBetweenStart.
 */
package org.i2e.ppp;

import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class CustomCalendar {
	
	/**
	 * Hours in one working day. Every hours-to-days conversion divides by it, so it must be set
	 * before any duration method runs (initWithControllerRef sets 8). Left at 0, the float
	 * divisions give Infinity or NaN instead of throwing.
	 */
	float workingHoursOfDay;
	/**
	 * Sum of the period lengths over the weekdays that are not in weekEnds, rebuilt by
	 * checkWeeklyWorkingHoursForCurrentCalendarWithModifiedStatus. Divided by workingHoursOfDay it
	 * gives the working days in one calendar week, for example 40 / 8 = 5, which the week jumps
	 * use.
	 */
	float workingHoursOfWeek;
	/**
	 * Format of the project start date string that checkProjectStartDateWorkingTimes parses and
	 * writes back. The pattern has no zone part, so parsing and formatting use the device default
	 * time zone.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Scratch Calendar that checkForTaskStartedOnNonWorkingDay and workingTimesForDate replace on
	 * each call. Nothing else here reads it, so no value carries over between calls.
	 */
	Calendar calendar;
	/**
	 * Project whose projctStartDateFromMain string and projectCalendarId this class reads and
	 * overwrites.
	 */
	ProjectDetails controllerRef;
	CalendarsDB calendarDB;
	/**
	 * Set only when the weekly recount is asked to mark the calendar as changed; nothing in this
	 * class clears it.
	 */
	boolean calendarModified;
	int calendarId;
	SharedPreferences prefs;
	String showDateValue;
	SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
	
	/**
	 * True after loading a row whose CalendarId is -1 and IsEnterprise is 1; nothing here sets it
	 * back to false.
	 */
	boolean isDefaultCalendar;
	boolean isEditedCalendar;
	
	/**
	 * Only keeps the database reference. Nothing is loaded and workingHoursOfDay stays 0 until
	 * initWithControllerRef is called.
	 */
	public CustomCalendar(CalendarsDB calendarDB) {
		
		this.calendarDB = calendarDB;
		
	}
	
	
	/**
	 * The order of steps matters: the calendar is read by id before anything else, because the
	 * default-calendar test, the fallback id and the weekly recount all read the map that
	 * readCalendarDetailsWithCalendarID fills.
	 */
	public void initWithControllerRef(ProjectDetails controllerRef,int calendarid){
		this.controllerRef = controllerRef;
		workingHoursOfDay =8f;
		calendarId = calendarid;
		calendar = Calendar.getInstance();
		calendarDB.readCalendarDetailsWithCalendarID(calendarid);
		
		// "CalendarId" is absent when the calendar has no stored row, so it is checked before
		// unboxing.
		if (calendarDB.calendarDetailDic.get("CalendarId") != null && ((Integer) calendarDB.calendarDetailDic.get("CalendarId")).intValue() == -1 && ((Integer)calendarDB.calendarDetailDic.get("IsEnterprise")).intValue() == 1)
			isDefaultCalendar = true;
		// With no stored row the project falls back to calendar id -1. The recount below still
		// reads BiginsTimes and weekEnds without a null check, so the map must hold them even in
		// this case.
		if(calendarDB.calendarDetailDic.get("CalendarId")==null){			
			controllerRef.projectCalendarId  = -1;
		}
		
		checkWeeklyWorkingHoursForCurrentCalendarWithModifiedStatus(false);
	}
	/**
	 * Rebuilds workingHoursOfWeek by adding end minus begin for every period of every weekday key,
	 * skipping weekend days. Example: five weekdays, each with periods 9-13 and 14-18, give 5 * (4
	 * + 4) = 40 hours. A status of true also sets calendarModified.
	 */
	public void checkWeeklyWorkingHoursForCurrentCalendarWithModifiedStatus(boolean status){
		workingHoursOfWeek = 0;
		HashMap beginTimesMap = ((HashMap)calendarDB.calendarDetailDic.get("BiginsTimes"));
		Iterator iter = beginTimesMap.keySet().iterator();
		while(iter.hasNext()){
			String key = (String)iter.next();
			ArrayList list = (ArrayList) beginTimesMap.get(key);
			// Keys are weekday numbers stored as strings; they are trimmed and parsed so that they
			// can match the Integer entries of weekEnds. A weekend day is left out even when it
			// has periods, so exceptional working days never add to the weekly total.
			if(((ArrayList)calendarDB.calendarDetailDic.get("weekEnds")).contains(Integer.parseInt(key.trim())))
			{
				showLog("Week day continue " + key);
					continue;
			}

			ArrayList beginTimes = (ArrayList) ((HashMap) calendarDB.calendarDetailDic
					.get("BiginsTimes")).get(key);
			ArrayList endTimes = (ArrayList) ((HashMap) calendarDB.calendarDetailDic
					.get("EndsTimes")).get(key);
			showLog("begin Time count " + beginTimes.size());
			for (int index = 0; index < beginTimes.size(); index++) {
				// The local variable shadows the field, so the field is read first and then
				// replaced by that value plus end minus begin of period index.
				float workingHoursOfWeek = this.workingHoursOfWeek;
				this.workingHoursOfWeek = ((Float) endTimes.get(index))-((Float) beginTimes.get(index)) + workingHoursOfWeek;
				showLog("workingHoursOfWeek " + this.workingHoursOfWeek);
			}
		}
		
		
		if(status)
			calendarModified = true;		
	}
	/**
	 * Returns the start of the working day that contains date, or the start of the next working
	 * day when date is non working. The first begin time is applied through the lenient Calendar:
	 * for 8.5 the hour is set to Math.round(8.5) = 9 and the minute to round((8.5 - 9) * 60) =
	 * -30, which rolls back to 8:30. The input's seconds and milliseconds are kept.
	 */
	public Date dateWithStartingTimeWithDate(Date date) {
		if(checkForTaskStartedOnNonWorkingDay(date)){
			date = dateWithNextWorkingDayStartTiming(date,false);
		}
		ArrayList beginsTimes = workingTimesForDate(date,"BiginsTimes");
		
		Calendar scal =  Calendar.getInstance();
		scal.setTime(date);
		
		scal.set(Calendar.HOUR_OF_DAY, (int) Math.round(((Float) beginsTimes
				.get(0)).floatValue()));
		
		scal.set(Calendar.MINUTE, (int) Math.round((((Float) beginsTimes
				.get(0)).floatValue() - (int)scal.get(Calendar.HOUR_OF_DAY)) * 60));
		
		date = scal.getTime();
		
		return date;
	}
	
	/**
	 * Counterpart that applies the last end time of the day, using the same rounding. An end of 24
	 * sets hour 24, which the lenient Calendar turns into 00:00 of the following day.
	 */
	public Date dateWithEndingTimeWithDate(Date date) {
		if(checkForTaskStartedOnNonWorkingDay(date)){
			date = dateWithNextWorkingDayStartTiming(date,false);
		}
		ArrayList endTimes = workingTimesForDate(date,"EndsTimes");
		
		Calendar scal =  Calendar.getInstance();
		scal.setTime(date);
		
		scal.set(Calendar.HOUR_OF_DAY, (int) Math.round(((Float) endTimes
				.get(endTimes.size() - 1)).floatValue()));
		
		scal.set(Calendar.MINUTE, (int) Math.round((((Float) endTimes
				.get(endTimes.size() - 1)).floatValue() - (int)scal.get(Calendar.HOUR_OF_DAY)) * 60));
		
		date = scal.getTime();
		
		return date; 
	}
	
	
	
	
/**
 * Snaps the project's stored start date string to the first begin time of a working day, moving
 * past non working days, and writes it back in the same format. An unparsable string is left as it
 * was after the stack trace is printed.
 */
public void checkProjectStartDateWorkingTimes(){	
		
		try {
			Date date = formatter.parse(controllerRef.projctStartDateFromMain);
			if(checkForTaskStartedOnNonWorkingDay(date)){
				date = dateWithNextWorkingDayStartTiming(date,false);
			}
			ArrayList beginsTimes = workingTimesForDate(date,"BiginsTimes");
			
			Calendar scal =  Calendar.getInstance();
			scal.setTime(date);
			
			scal.set(Calendar.HOUR_OF_DAY, (int) Math.round(((Float) beginsTimes
					.get(0)).floatValue()));
			
			scal.set(Calendar.MINUTE, (int) Math.round((((Float) beginsTimes
					.get(0)).floatValue() - (int)scal.get(Calendar.HOUR_OF_DAY)) * 60));
			
			date = scal.getTime();
			controllerRef.projctStartDateFromMain = formatter.format(date);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Steps forward one calendar day at a time until a working day is found, then sets that day's
	 * first begin time with the same rounding as dateWithStartingTimeWithDate. It moves at least
	 * one day unless eod is true. Example: Friday 17:00, with Saturday and Sunday in weekEnds,
	 * gives Monday at its first begin time. The loop needs some later day to be working, or it
	 * does not end.
	 */
	public Date dateWithNextWorkingDayStartTiming(Date date,boolean eod) {
		// eod: the given date already stands for the next day, so it is checked without moving forward first
		int dayToAdded = 1;
		if(eod){
			 dayToAdded = 0;
		}
		Calendar calendarObj = Calendar.getInstance();
		calendarObj.setTime(date);
		
		do {
			// dayToAdded is 0 only on the first pass with eod, so that pass tests the given day
			// itself before any day is added.
			if (dayToAdded != 0) {
				calendarObj.add(Calendar.DATE, 1);
			} else {
				dayToAdded = 1;
			}
			date = calendarObj.getTime();
			
			showLog("while loop-->calendar date "+calendarObj.get(Calendar.DATE));
		} while (checkForTaskStartedOnNonWorkingDay(date));
		
		ArrayList startTimesArray = workingTimesForDate(date,"BiginsTimes");
		Calendar endcomponents = Calendar.getInstance();
		endcomponents.setTime(date);
		endcomponents.set(Calendar.HOUR_OF_DAY,
				Math.round(((Float) startTimesArray.get(0)).floatValue()));
		endcomponents.set(Calendar.MINUTE,
				Math.round((((Float) startTimesArray.get(0)).floatValue() - endcomponents.get(Calendar.HOUR_OF_DAY)) * 60));
		
		return endcomponents.getTime();
		
	}
	
	/**
	 * Both tests look only at the calendar day of date. The range helpers widen it to the span
	 * from midnight to the next midnight and return a nonzero weighted count when an entry falls
	 * on that day.
	 */
	public boolean checkForTaskStartedOnNonWorkingDay(Date date){
		
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The weekEnds list and the time
		// table keys must use the same numbering for these lookups to match.
		int weekDayOfDate = calendar.get(Calendar.DAY_OF_WEEK);
		
		
		ArrayList weekEndsArray = ((ArrayList) calendarDB.calendarDetailDic.get("weekEnds"));
		
		// a weekend day is non working unless it is an exceptional working day; a company holiday is always non working
		return (weekEndsArray.contains(weekDayOfDate) && exceptionalDaysbetweenStartDate(date,date) == 0)
				|| companyHoliDaysbetweenStartDate(date,date) != 0;
	}
	
	/**
	 * Sums, in working days, the company holidays whose EndDate lies from midnight at the start of
	 * startDate's day up to midnight after lastDate's day. Each holiday is weighted by its
	 * weekday's working hours over workingHoursOfDay, so a holiday on a weekday with 4 working
	 * hours adds 4 / 8 = 0.5. Any exception, for example a holiday on a weekday with no time
	 * table, is printed and the sum reached so far is returned.
	 */
	public float companyHoliDaysbetweenStartDate(Date startDate,Date lastDate){
		
		float noCH = 0;
		try {
			Calendar components = Calendar.getInstance();			
			components.setTime(startDate);			
			components.set(components.get(Calendar.YEAR),components.get(Calendar.MONTH),components.get(Calendar.DAY_OF_MONTH),0,0,0);
			components.set(Calendar.MILLISECOND,0);
			Date stDate = components.getTime();
			
			
			components = Calendar.getInstance();
			components.setTime(lastDate);
			components.set(Calendar.MILLISECOND,0);
			// Hour 24 rolls over to 00:00 of the next day, so eDate is an exclusive upper bound
			// that still includes the whole of lastDate's day.
			components.set(components.get(Calendar.YEAR),components.get(Calendar.MONTH),components.get(Calendar.DAY_OF_MONTH),24,0,0);
			Date eDate = components.getTime();
			
			ArrayList companyHolidaysArray = (ArrayList) calendarDB.calendarDetailDic.get("companyPublicHolidays");			
			
			ArrayList filterArray = new ArrayList();			
			Iterator holidayIterator = companyHolidaysArray.iterator();
		    
		    while(holidayIterator.hasNext()){
		    	HashMap map = (HashMap)holidayIterator.next();
		    	Date endDate =(Date) map.get("EndDate");
		    	
		    	boolean condition = false;
		    	
		    	// Only the EndDate field of each entry is compared with the range; no other field
		    	// of the entry is read.
		    	if(((endDate.getTime() - stDate.getTime()) >=0) && ((endDate.getTime()  - eDate.getTime()) < 0)){
		    		condition = true;
		    	}
		    	showLog("start date time "+stDate.getTime()+"  end date time  "+endDate.getTime()+" eDate time "+eDate.getTime());
		    	showLog("endDate-stDate"+(endDate.getTime() - stDate.getTime()));
		    	showLog("endDate-eDate"+(endDate.getTime()  - eDate.getTime()));
		    	
		    	showLog("filter holiday date "+endDate.toString()+" condition "+condition);
		    	
		    	if( condition){
		    		filterArray.add(map);
		    	}
		    	
		    }
		    
		    Iterator itr = filterArray.iterator();
			while (itr.hasNext()) {
				float duration = dayWorkingHoursForDate((Date)((HashMap) itr.next()).get("EndDate"))/ workingHoursOfDay;
				noCH += duration;
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		

		return noCH;
	}
	
	/**
	 * Same range test and weighting as companyHoliDaysbetweenStartDate, applied to
	 * exceptionalWorkingDays. Called with one date twice, it acts as a membership test for that
	 * day. It only returns nonzero if that weekday's time table has working hours, so an
	 * exceptional day on a weekday with no periods still counts as non working.
	 */
	public float exceptionalDaysbetweenStartDate(Date startDate,Date lastDate){
		
		float duration = 0;
		try {
			Calendar components = Calendar.getInstance();
			components.setTime(startDate);
			
			components.set(components.get(Calendar.YEAR),components.get(Calendar.MONTH),components.get(Calendar.DAY_OF_MONTH),0,0,0);
			components.set(Calendar.MILLISECOND, 0);
			Date stDate = components.getTime();
			
			components = Calendar.getInstance();
			components.setTime(lastDate);
			
			components.set(components.get(Calendar.YEAR),components.get(Calendar.MONTH),components.get(Calendar.DAY_OF_MONTH),24,0,0);
			components.set(Calendar.MILLISECOND,0);
			Date eDate = components.getTime();
			
			ArrayList  exceptionalWorkingDaysArray = (ArrayList) calendarDB.calendarDetailDic.get("exceptionalWorkingDays");
			
			ArrayList filterArray = new ArrayList();

	         Iterator exceptionItr = exceptionalWorkingDaysArray.iterator();
	         
	         while(exceptionItr.hasNext()){
	         	HashMap map = (HashMap)exceptionItr.next();
	         	Date endDate =(Date) map.get("EndDate");
	         	
					boolean condition = false;
	             if(((endDate.getTime() - stDate.getTime()) >= 0) && ((endDate.getTime() - eDate.getTime()) < 0)){
	               condition = true;
	             }
	             
	             if(condition){
	            	 filterArray.add(map);
	             }
	          
	         }

			
			Iterator itr = filterArray.iterator();			

			
			while (itr.hasNext()) {						
			 float temDuration = dayWorkingHoursForDate((Date)((HashMap) itr.next()).get("EndDate"))/ workingHoursOfDay;
			 
			duration += temDuration;
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		
		return duration;
	}
	
	
	/**
	 * Adds end minus begin over the periods of date's weekday, so periods 9-13 and 14-18 give 8.
	 * It ignores weekends, holidays and exceptional days, and the begin list must be at least as
	 * long as the end list.
	 */
	public float dayWorkingHoursForDate(Date date){
		float workingHours = 0;
		
		ArrayList beginsArray = workingTimesForDate(date,"BiginsTimes");
		ArrayList endsArray = workingTimesForDate(date,"EndsTimes");
		 
		for (int i =0; i< endsArray.size(); i++){
			workingHours += (Float)endsArray.get(i) - (Float) beginsArray.get(i);
				}	
		
		
		return workingHours;
	}
	
	/**
	 * Looks up the begin or end list (key BiginsTimes or EndsTimes) for date's weekday and returns
	 * null when the table has no entry for it. The two lists are aligned by index, one entry per
	 * period, and callers treat index 0 as the day's start and the last entry as its end.
	 */
	public ArrayList workingTimesForDate(Date date,String key){
		
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		int weekDayOfDate = calendar.get(Calendar.DAY_OF_WEEK);		
		return (ArrayList) ((HashMap) calendarDB.calendarDetailDic.get(key)).get(String.valueOf(weekDayOfDate));
		
	}
	
	/**
	 * Returns working hours, not days, between two instants at most one night apart. Only the time
	 * of day of each instant is used: the start is moved onto endDate's day when its time is
	 * earlier, otherwise onto the day before. The periods of that day are then clipped to the span
	 * from n1 to n2, and past the last period the walk continues with endDate's periods. Days
	 * lying between the two days are never counted.
	 */
	public float workingHoursBetweenStart(Date startDate,Date endDate) {
		if(startDate.equals(endDate)) return 0;
		float workingHoursBetweenFii = 0;
		
		Calendar components = Calendar.getInstance();
		components.setTime(startDate);		
		
		// Time of day in fractional hours, with seconds rounded into the minute: 10:29:40 gives 10
		// + (29 + 1) / 60 = 10.5.
		float n1 = components.get(Calendar.HOUR_OF_DAY) + (components.get(Calendar.MINUTE) + Math.round(components.get(Calendar.SECOND)/60f))/60f;	
		
		
		components.setTime(endDate);		
		
		float n2 =  components.get(Calendar.HOUR_OF_DAY) + (components.get(Calendar.MINUTE) + Math.round(components.get(Calendar.SECOND)/60f))/60f;
		
		// Midnight to midnight is read as the whole of startDate's day: n2 becomes 24 and
		// startDate is not moved.
		if(n1 == 0  && n2 == 0)
			n2 = 24.f;		
		else if(n1 < n2){
			components.setTime(endDate);
			components.set(Calendar.HOUR_OF_DAY, (int) n1);
			components.set(Calendar.MINUTE, (int) Math.round((n1-components.get(Calendar.HOUR_OF_DAY))*60));
			startDate = components.getTime();
		}else{
			components.setTime(endDate);
			components.add(Calendar.DATE, -1);
			components.set(Calendar.HOUR_OF_DAY, (int) n1);
			components.set(Calendar.MINUTE, (int) Math.round((n1-components.get(Calendar.HOUR_OF_DAY))*60));
			startDate = components.getTime();
		}
		 ArrayList  wrkTime1sArray = workingTimesForDate(startDate,"BiginsTimes");
		 ArrayList  wrkTime2sArray = workingTimesForDate(startDate,"EndsTimes");
		 boolean startDateChecked = false;
		// Example with periods 9-13 and 14-18, start 10:00 and end 16:30 on the same day: period 0
		// adds 13 - 10 = 3 and moves n1 to 13, then period 1 adds 16.5 - 14 = 2.5 and stops,
		// giving 5.5 hours.
		for(int i=0; i < wrkTime1sArray.size();i++){
			
			float wTime1 = (Float)wrkTime1sArray.get(i);
			float wtime2 = (Float)wrkTime2sArray.get(i);
		
		// Periods that end before n1 are skipped.
		if (n1 <= wtime2) {
			
			if (n2 >= n1) {

				/*
				 * end time lies in one of the working periods
				 */				
			
				if (n1 >= wTime1 && n2 <= wtime2) {
					workingHoursBetweenFii += n2 - n1;

					break;
				} else if (n1 >= wTime1 && n2 > wtime2) {
					workingHoursBetweenFii += wtime2 - n1;
					n1 = wtime2;

				} else if (n1 < wTime1 && n2 <= wtime2) {
					workingHoursBetweenFii += n2 - wTime1;

					break;

				} else {
					workingHoursBetweenFii += wtime2
							- wTime1;
					
					n1 = wtime2;
				}

			} else {
				// This branch is reached only while n2 < n1, meaning the span crosses midnight.
				// Once the end day's tables are in use, this stops the walk, which happens when n2
				// lies before that day's first begin.
				if(startDateChecked)
					break;
				
				// Example: start Monday 16:00 and end Tuesday 10:00, with periods 9-13 and 14-18.
				// Monday's last period adds 18 - 16 = 2, the tables switch to Tuesday with n1 = 9,
				// and the restarted loop adds 10 - 9 = 1, giving 3 hours.
				if (n1 >= wTime1) {
					workingHoursBetweenFii += wtime2 - n1;

				} else {
					workingHoursBetweenFii += wtime2
							- wTime1;

				}
				// A period is recognised as the start day's last one when its begin value equals
				// the last begin value.
				if ((Float) wrkTime1sArray
						.get((wrkTime1sArray.size() - 1)) == wTime1) {
					// continue with the working times of the end date
					wrkTime1sArray = workingTimesForDate(endDate,"BiginsTimes");
					 wrkTime2sArray = workingTimesForDate(endDate,"EndsTimes");
					 
					 startDateChecked = true;
					 
					n1 = (Float) wrkTime1sArray.get(0);
					// Set to -1 so that the loop increment restarts the scan at the end day's
					// first period.
					i = -1;

				} else {
					n1 = wtime2;// used to calculate timing before and
								// after lunchbreak
				}

			}

		}
		
	}
		return workingHoursBetweenFii;
	}
	
	
	public Date dateByAddingHours(float hours, Date date) {		
		return date;
	}
	
	/**
	 * Steps back at least one calendar day until a working day is found, then returns it at its
	 * last end time. A midnight input counts as the end of the previous day, so that day is tried
	 * first. Example: Monday 00:00, with Saturday and Sunday in weekEnds, gives Friday at its last
	 * end hour and minute.
	 */
	public Date dateWithPreviousWorkingDayWithEndTiming(Date date) {
		
		Calendar stcomponents = Calendar.getInstance();
		stcomponents.setTime(date);
		int subDayCount = -1;
		// midnight belongs to the previous day
		if (stcomponents.get(Calendar.HOUR_OF_DAY) == 0
				&& stcomponents.get(Calendar.MINUTE) == 0) {
			stcomponents.add(Calendar.SECOND, -1);
			date = stcomponents.getTime();
			subDayCount = 0;
		}
		do {
			stcomponents.add(Calendar.DATE,subDayCount);
			subDayCount = -1;
			date = stcomponents.getTime();
		} while (checkForTaskStartedOnNonWorkingDay(date));

		Calendar endcomponents = Calendar.getInstance();
		endcomponents.setTime(date);
		
		 ArrayList  wrkTime2sArray = workingTimesForDate(date,"EndsTimes");
		 
		 	 
		endcomponents.set(Calendar.HOUR_OF_DAY, (int) Math
				.round(((Float) wrkTime2sArray.get(wrkTime2sArray.size() - 1))
						.floatValue()));
		endcomponents.set(Calendar.MINUTE, (int) Math
				.round((((Float) wrkTime2sArray.get(wrkTime2sArray.size() - 1))
						.floatValue() - endcomponents.get(Calendar.HOUR_OF_DAY)) * 60));
		
		// An end of 24 would roll the hour into the next day, so it is written as 23:59:59
		// instead; the duration walks read 23:59:59 as the end of the working day.
		if(Math.round(((Float) wrkTime2sArray.get(wrkTime2sArray.size() - 1)).floatValue())==24){	
			endcomponents.setTime(date);
			endcomponents.set(Calendar.HOUR_OF_DAY, 23);
			
			endcomponents.set(Calendar.MINUTE, 59);
			endcomponents.set(Calendar.SECOND, 59);
		}
		
		date = endcomponents.getTime();
		
		
		return date;
	}
	
	/**
	 * Moves date back by a negative duration in working days. Whole weeks are jumped as 7 calendar
	 * days each, then the net of exceptional days minus holidays in the skipped span is applied,
	 * then the working part of the current day is spent, then the walk goes day by day and period
	 * by period. With consider true, a result landing on a period end is shown as the start of the
	 * next period or working day. If an exception is printed, the date reached so far is returned.
	 */
	public Date dateByReducingDuration(float duration, Date date,boolean consider){

		// Working days per calendar week, for example 40 / 8 = 5.
		float nWoringDaysFromWeekToWeek = workingHoursOfWeek
				/ workingHoursOfDay;
		
		Date scheduledate = null;
		try{
		
		// Taken when at least one whole week is to be skipped and date is an exceptional working
		// day. That day's working time up to date is spent here, and the rest starts from the
		// previous working day's end.
		if ((int) ((int) duration / nWoringDaysFromWeekToWeek) != 0 && exceptionalDaysbetweenStartDate(date,date) != 0) {

			Calendar startcomponents = Calendar.getInstance();
			startcomponents.setTime(date);
			ArrayList startTimesArray = workingTimesForDate(date,"BiginsTimes");
			
			startcomponents.set(Calendar.HOUR_OF_DAY,Math.round(
							((Float) startTimesArray.get(0)).floatValue()));
			
			startcomponents.set(Calendar.MINUTE,
							Math.round((((Float) startTimesArray.get(0)).floatValue() - startcomponents.get(Calendar.HOUR_OF_DAY)) * 60));			
			
			
			Date scheduleDateStart = startcomponents.getTime();
			
			
			// Working time from the day's first begin to date, as positive days, so adding it
			// shortens the negative duration: 2 hours at 8 hours a day turns -12 into -11.75.
			float calDuration = (float) workingHoursBetweenStart(
					scheduleDateStart,date)
					/ workingHoursOfDay;

			duration += calDuration;
			date = dateWithPreviousWorkingDayWithEndTiming(date);
		}

		Calendar startcomponents = Calendar.getInstance();
		startcomponents.setTime(date);
		// A midnight instant belongs to the previous day, so it is pulled back one second to
		// 23:59:59 before the week jump.
		if (startcomponents.get(Calendar.HOUR_OF_DAY) == 0
				&& startcomponents.get(Calendar.MINUTE) == 0) {
			startcomponents.add(Calendar.SECOND, -1);
			date = startcomponents.getTime();
		}

		scheduledate = date;
		float actualDuration = duration;

		// Example with duration -12 and 5 working days a week: (int)(-12 / 5f) = -2 whole weeks,
		// so actualDuration = -12 - (-2 * 40 / 8) = -2 and componentDays = -14.
		actualDuration -= (int) ((int) duration / nWoringDaysFromWeekToWeek)
				* workingHoursOfWeek / workingHoursOfDay;

		int componentDays = 0;
		if (duration != 2 || nWoringDaysFromWeekToWeek != 2) {
			componentDays = (int) ((int) duration / nWoringDaysFromWeekToWeek) * 7;
		}
		
		// When date is non working, the jump is shortened by one day, so -14 becomes -13.
		if(componentDays!=0 && checkForTaskStartedOnNonWorkingDay(date)){
			
			componentDays += 1;
		}
		
		
		startcomponents.add(Calendar.DATE, componentDays);		
		scheduledate = startcomponents.getTime();
		
		
		if (componentDays != 0) {
			// nEWD and nWOFFS weigh the exceptional working days and the holidays from the landing
			// date up to date. Their difference is applied by a recursive call: a positive value
			// moves the date later, and a negative one moves it further back through this method.
			float nEWD = exceptionalDaysbetweenStartDate(scheduledate,date);
			float nWOFFS = companyHoliDaysbetweenStartDate(scheduledate,date);
			float noOfDaysForwardOrBackward = (nEWD) - nWOFFS;			
			
			if(noOfDaysForwardOrBackward != 0){
				
				scheduledate  =  dateByAddingDuration(noOfDaysForwardOrBackward,scheduledate,true);
			}
			
		}

		// Zero and -0.000001 skip this step. The walk below treats -0.000001 specially: no time is
		// spent, and the position is only settled on a working instant.
		if (actualDuration != 0 && actualDuration != -0.000001f) {

			Calendar stcomponents = Calendar.getInstance();
			stcomponents.setTime(scheduledate);
			
			ArrayList beginTimesArray = workingTimesForDate(scheduledate,"BiginsTimes");			
	
			stcomponents.set(Calendar.HOUR_OF_DAY,
					Math.round(((Float) beginTimesArray.get(0)).floatValue()));
			stcomponents.set(Calendar.MINUTE,
					Math.round((((Float) beginTimesArray.get(0)).floatValue() 
							- stcomponents.get(Calendar.HOUR_OF_DAY)) * 60));
			
			Date scheduleDateSt = stcomponents.getTime();


		    // Working time available on scheduledate's day before it, as negative days. Example:
		    // Wednesday 11:00 with periods 9-13 and 14-18 gives -2 / 8 = -0.25. With -2 still to
		    // go, -0.25 >= -2, so the remainder becomes -1.75 and the walk resumes at the previous
		    // working day's end.
		    float calDuration = (float) -(workingHoursBetweenStart(scheduleDateSt,scheduledate) / workingHoursOfDay);
		    if (calDuration != 0 && calDuration >= actualDuration) {
				
		    	actualDuration -= calDuration;
		    	
		    	if(actualDuration != 0){
		    	scheduledate = scheduleDateSt;
				scheduleDateSt = dateWithPreviousWorkingDayWithEndTiming(scheduledate);
		    	}
				 scheduledate = scheduleDateSt;
				 if(actualDuration > 0){
					 actualDuration = 0;
				 }
			} else {

				// scheduledate already sits at its day's first begin, so nothing of this day is
				// left; the walk moves to the previous working day's end.
				if (calDuration == 0 && actualDuration!=0) {
					scheduledate = dateWithPreviousWorkingDayWithEndTiming(scheduledate);
				}
			}

		}

		componentDays = 0;
		// Each pass does one of three things. It finishes a remainder of less than one day inside
		// a day's periods; or, while still on the original non working date, it steps one day
		// back; or it spends one whole working day. componentDays carries a one-day step into the
		// next pass.
		while (actualDuration != 0) {
						
			if (componentDays != 0) {

				Calendar demoCal = Calendar.getInstance();
				demoCal.setTime(scheduledate);
				demoCal.add(Calendar.DATE,componentDays);
				scheduledate = demoCal.getTime();

			}

			// Less than a whole day is left, so the remaining hours are taken from the periods of
			// scheduledate's day, going backwards from startHours.
			if (actualDuration > -1) {

				componentDays = 0;

				
				Calendar components = Calendar.getInstance();
				components.setTime(scheduledate);				
				
				
				
				ArrayList beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
				ArrayList endsArray = workingTimesForDate(scheduledate,"EndsTimes");
				
				if(components.get(Calendar.HOUR_OF_DAY)==23 && components.get(Calendar.SECOND)==59 && components.get(Calendar.MINUTE)==59){					
					
					components.set(Calendar.HOUR_OF_DAY, 24);
					
					components.set(Calendar.SECOND, 0);
				}

				float startHours = components
						.get(Calendar.HOUR_OF_DAY)
						+ components.get(Calendar.MINUTE) / 60f
						- (float) (actualDuration == -0.000001f ? 0.000001f : 0);

				// A value exactly one epsilon above a whole number is snapped to it; for example,
				// 0.000001 becomes 0.
				if (actualDuration - 0.000001f == Math.round(actualDuration)) {
					actualDuration = Math.round(actualDuration);
				}

				// Negative hours still to go back: -0.25 days at 8 hours a day is -2 hours.
				float actualHours = actualDuration * workingHoursOfDay;

				for (int index = 0; index < beginsArray.size(); index++) {

					float beginTime = (Float) beginsArray.get(index);
					float endTime = (Float) endsArray.get(index);

					// The -0.000001 case spends no time. At or before the day's first begin it
					// goes to the previous working day's last end. Inside a period it keeps the
					// time, and in a gap it goes to the previous period's end.
					if(actualDuration == -0.000001f){
					if(startHours < endTime && startHours <= (Float) beginsArray
								.get(0)){
						
						do {
							Calendar demoCal = Calendar.getInstance();
							demoCal.setTime(scheduledate);
							demoCal.add(Calendar.DATE,-1);
							scheduledate = demoCal.getTime();

						} while (checkForTaskStartedOnNonWorkingDay(scheduledate));

						beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
						endsArray = workingTimesForDate(scheduledate,"EndsTimes");
						components.setTime(scheduledate);
						
						startHours = (Float)endsArray.get(endsArray.size()-1);
						components.set(Calendar.HOUR_OF_DAY, (int)  startHours);
						components.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
						
						scheduledate = components.getTime();						
					
							return scheduledate;						
						
					}else if (startHours >= beginTime
							&& startHours <= endTime)
					{
							startHours = startHours+0.000001f;
						
							components.set(Calendar.HOUR_OF_DAY, (int)  startHours);
							components.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
							
							scheduledate = components.getTime();
							return scheduledate;
					} else if (startHours < beginTime) // schedule time is before the start of this working period
					{
						// index is at least 1 here: at index 0, a time before the first begin is
						// already caught by the first test, so the previous period's end exists.
						beginTime =  (Float)endsArray.get(index-1);
						components.set(Calendar.HOUR_OF_DAY, (int)  beginTime);
						components.set(Calendar.MINUTE,Math.round((beginTime-(int)beginTime)*60 ));
						
						scheduledate = components.getTime();
						
							return scheduledate;
					}
                   }else if (startHours >= beginTime
							&& startHours <= endTime) {
						// Both sides are negative: the hours still to go back fit between
						// startHours and this period's begin. Example in period 14-18: startHours
						// 16.25 and actualHours -1.5 give hour (int)14.75 = 14 and minutes
						// round((0.25 - 0.5) * 60) = -15, plus 60 = 45, so 14:45.
						if (actualHours >= (beginTime - startHours)) {
							int setMinutes = Math.round((startHours-(int)startHours+(actualHours-(int)actualHours))*60 );
							if(setMinutes < 0){
								setMinutes += 60;
							}
							components.set(Calendar.HOUR_OF_DAY, (int)  (startHours+actualHours));
							components.set(Calendar.MINUTE,setMinutes);
							
							scheduledate = components.getTime();
							actualDuration = 0;
							
								if(!consider && actualDuration != 0 && (Float)beginsArray.get(0) == beginTime){
									
									scheduledate =  components.getTime();
									
									do {
										Calendar demoCal = Calendar.getInstance();
										demoCal.setTime(scheduledate);
										demoCal.add(Calendar.DATE,-1);
										scheduledate = demoCal.getTime();
										
									} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
										
									 beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
									 endsArray = workingTimesForDate(scheduledate,"EndsTimes");
									 components.setTime(scheduledate);
									
									 startHours = (Float)endsArray.get(endsArray.size()-1);
									components.set(Calendar.HOUR_OF_DAY, (int)  startHours);
									components.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));									
									
								}
									scheduledate = components.getTime();	
							
							return scheduledate;
						} else {
							// The rest does not fit, so the walk stops at this period's begin and
							// keeps the remainder. Example in period 14-18: startHours 16.25 and
							// actualHours -3 spend 2.25 hours and leave -0.75. The walk then goes
							// to the previous period's end, or, from the day's first period, to
							// the previous working day's last end.
							components.set(Calendar.HOUR_OF_DAY, (int)  beginTime);
							components.set(Calendar.MINUTE,Math.round((beginTime-(int)beginTime)*60 ));
							
							actualHours -= (beginTime - startHours);
							actualDuration = (float) (actualHours / workingHoursOfDay);
							
							if(actualHours != 0 && (Float)beginsArray.get(0) == beginTime){														
								
								scheduledate =  components.getTime();
								
								do {
									Calendar demoCal = Calendar.getInstance();
									demoCal.setTime(scheduledate);
									demoCal.add(Calendar.DATE,-1);
									scheduledate = demoCal.getTime();

								} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
									
								 // The earlier day's tables replace the current ones, and the
								 // index = -1 below restarts the scan over that day's periods from
								 // the first.
								 beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
								 endsArray = workingTimesForDate(scheduledate,"EndsTimes");
								 
								 components.setTime(scheduledate);								 
								
								 startHours = (Float)endsArray.get(endsArray.size()-1);
								components.set(Calendar.HOUR_OF_DAY, (int)  startHours);
								components.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
								
								index = -1;
								
							}else if(actualHours != 0){
								
								// index - 1 exists, because the branch above takes the day's first
								// period. The outer loop's next pass finds this end time inside
								// that earlier period.
								startHours = (Float)endsArray.get(index-1);
								
								components.set(Calendar.HOUR_OF_DAY, (int)  startHours);
								components.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
								 
								}

						}
						scheduledate = components.getTime();
					}else if((Float)beginsArray.get(beginsArray.size()-1) == beginTime){
						
						
						// startHours matched no period up to the day's last one, so the walk goes
						// back to the previous working day's last end and rescans that day.
						do {							
							Calendar demoCal = Calendar.getInstance();
							demoCal.setTime(scheduledate);
							demoCal.add(Calendar.DATE,-1);
							scheduledate = demoCal.getTime();

						} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
						
						
						 beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
						 endsArray = workingTimesForDate(scheduledate,"EndsTimes");
						 
						 components.setTime(scheduledate);
						
						 startHours = (Float)endsArray.get(endsArray.size()-1);
						components.set(Calendar.HOUR_OF_DAY, (int)  startHours);
						components.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
						
						index = -1;
						
					}
				}
			}else if(scheduledate.equals(date) && checkForTaskStartedOnNonWorkingDay(date)){
				// Still on the original date and it is non working: the next pass steps back one
				// calendar day before spending anything.
				componentDays = -1;
				
			}
			else {
				// At least one whole day is left. A working day whose hours exceed the remainder
				// in days is handled by a recursive step of -0.999999 days, counted as one whole
				// day. Otherwise the day's full hours are spent and the walk moves to its first
				// begin, then to the previous working day's end if anything remains.
				if (!checkForTaskStartedOnNonWorkingDay(scheduledate)) {
					float calDuration = (float) (dayWorkingHoursForDate(scheduledate) / workingHoursOfDay);
					
					if (calDuration > Math.abs(actualDuration)) {
						componentDays = 0;
						
						
						scheduledate = dateByAddingDuration(-0.999999f,scheduledate,true);
						
						actualDuration += 1f;
						
					} else {
						

						actualDuration += calDuration;

					Calendar stcomponents = Calendar.getInstance();
					stcomponents.setTime(scheduledate);
					ArrayList stTimesArray = workingTimesForDate(scheduledate,"BiginsTimes");
										
					
					stcomponents.set(Calendar.HOUR_OF_DAY,Math.round(((Float) stTimesArray
									.get(0)).floatValue()));
					stcomponents.set(Calendar.MINUTE,Math.round((((Float) stTimesArray.get(0)).floatValue() - stcomponents
									.get(Calendar.HOUR_OF_DAY)) * 60));
					
					scheduledate = stcomponents.getTime();

						componentDays = 0;

						if (actualDuration != 0) {

							scheduledate = dateWithPreviousWorkingDayWithEndTiming(scheduledate);

						
						} else {

							scheduledate = stcomponents.getTime();
						}
					}
				}

			}
		}

		// The tables are read for the final instant so that, with consider, an end that lands
		// exactly on a period end can be moved forward to the start of the next stretch of work.
		ArrayList beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
		ArrayList endsArray = workingTimesForDate(scheduledate,"EndsTimes");
		
		Calendar components = Calendar.getInstance();
		components.setTime(scheduledate);
		
		// 23:59:59 stands for the end of the working day
		if(components.get(Calendar.HOUR_OF_DAY)==23 && components.get(Calendar.SECOND)==59 && components.get(Calendar.MINUTE)==59){					
			
			components.set(Calendar.HOUR_OF_DAY, 24);
			components.set(Calendar.MINUTE,0);
			components.set(Calendar.SECOND, 0);
		}
		
		float beginTime = components.get(Calendar.HOUR_OF_DAY)
				+ components.get(Calendar.MINUTE)
				/ 60f;	
		
		// With consider, a time equal to the day's last end becomes the next working day's start.
		// eod is passed when the time reads 0, so the date itself is checked before any day is
		// added.
		if(consider && beginTime == (Float) endsArray.get(endsArray.size()-1)){
			
			scheduledate = dateWithNextWorkingDayStartTiming(scheduledate, beginTime == 0);
			
		}else if(consider){
			
			// Otherwise, a time equal to an earlier period's end is moved to the begin of the
			// following period.
			int index = 0;		
			
			Iterator itr = endsArray.iterator();
			while (itr.hasNext()) {				
				Float endTime = (Float) itr.next();
				
				float startHours = components.get(Calendar.HOUR_OF_DAY)
						+ (float)components.get(Calendar.MINUTE)
						/ 60f;
				
				
				if(startHours != endTime.floatValue()){
					index++;
					continue;
				}
				
				// move to the start of the next working period
				float startTime;
				if(beginsArray.size() > index+1){
					startTime = (Float) beginsArray.get(index+1);
				}else{
					scheduledate = dateWithNextWorkingDayStartTiming(scheduledate, beginTime == 0);
					beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
					components = Calendar.getInstance();
					components.setTime(scheduledate);
					startTime = (Float) beginsArray.get(0);
				}
				components.set(Calendar.HOUR_OF_DAY,(int)  startTime);
				components.set(Calendar.MINUTE, Math.round((startTime-(int)startTime)*60));
				break;
			} 
			
			scheduledate = components.getTime();
			
		}		
		
		}catch(Exception e){
			e.printStackTrace();
		}
		// Stays null if an exception is thrown before scheduledate is first assigned.
		return scheduledate;
			
		
			
		
	}
	
	
		/**
		 * Moves date forward by a duration in working days. Zero returns date itself, and a
		 * negative value is handed to dateByReducingDuration. The stages mirror that method: whole
		 * weeks, then the holiday and exceptional-day net, then the rest of the current day, then
		 * a walk period by period. With consider true, a result on a period begin is shown as the
		 * end of the period before it, or of the previous working day.
		 */
		public Date dateByAddingDuration(float duration, Date date,boolean consider) {
			Date scheduledate=null;
			
			if(duration == 0){
				return date;
			}else if(duration < 0){
				return dateByReducingDuration(duration,date,consider);
				
			}

			try{
			
			float nWoringDaysFromWeekToWeek = workingHoursOfWeek / workingHoursOfDay;

			// As in the reverse method, an exceptional working day at the start of a span of at
			// least one week is handled first. The time from date to that day's last end is spent,
			// and the walk resumes at the next working day's start.
			if ((int) ((int) duration / nWoringDaysFromWeekToWeek) != 0 && exceptionalDaysbetweenStartDate(date,date) != 0) {

				ArrayList wrkTime1sArray = workingTimesForDate(date,"EndsTimes");
				
				Calendar endcomponents = Calendar.getInstance();
				endcomponents.setTime(date);
				
				endcomponents.set(Calendar.HOUR_OF_DAY,Math.round(((Float) wrkTime1sArray
								.get(wrkTime1sArray.size() - 1)).floatValue()));
				
				endcomponents.set(Calendar.MINUTE,
						Math.round((((Float) wrkTime1sArray
								.get(wrkTime1sArray.size() - 1)).floatValue() - endcomponents
								.get(Calendar.HOUR_OF_DAY)) * 60));
				
				endcomponents.set(Calendar.SECOND, 0);
				
				Date scheduleDateEnd = endcomponents.getTime();

				float calDuration = (float) workingHoursBetweenStart(date,scheduleDateEnd)
						/ workingHoursOfDay;

				
				duration -= calDuration;
				
				date = dateWithNextWorkingDayStartTiming(date,false);
			}


			Calendar components = Calendar.getInstance();			
			
			scheduledate = date;
			float actualDuration = duration;
			
			// Example with 12 days and 5 working days a week: 2 whole weeks leave actualDuration =
			// 12 - 2 * 40 / 8 = 2, and componentDays becomes 14.
			actualDuration -= (int) ((int)duration / nWoringDaysFromWeekToWeek) * workingHoursOfWeek / workingHoursOfDay;

			int componentDays = 0;
			if (duration != 2 || nWoringDaysFromWeekToWeek != 2) {
				componentDays = (int) ((int) duration / nWoringDaysFromWeekToWeek) * 7;
			} 
			
			// Starting from a non working date shortens the jump by one day.
			if(componentDays!=0 && checkForTaskStartedOnNonWorkingDay(date)){				
				componentDays -= 1;				
			}
			if (componentDays != 0) {

				Calendar demoCal = Calendar.getInstance();	
				demoCal.setTime(scheduledate);				
				demoCal.add(Calendar.DATE, componentDays);
				
				scheduledate = demoCal.getTime();

			} else {
				scheduledate = date;

			}

			

			if (componentDays != 0) {
				// Holidays in the jumped span push the date later, and exceptional working days
				// pull it back. A zero difference comes back from the recursive call unchanged.
				float nEWD = exceptionalDaysbetweenStartDate(date,scheduledate);
				float nWOFFS = companyHoliDaysbetweenStartDate(date,scheduledate);
				float noOfDaysForwardOrBackward = (nWOFFS) - nEWD;
							
				
				scheduledate  = dateByAddingDuration(noOfDaysForwardOrBackward,scheduledate,true);
												
			}

			// Zero and 0.000001 skip spending the rest of the current day; the walk below treats
			// 0.000001 as a request to settle on a working instant without spending time.
			if (actualDuration != 0 && actualDuration != 0.000001f) {

				Calendar endcomponents = Calendar.getInstance();
				endcomponents.setTime(scheduledate);
				
				ArrayList endTimesArray = workingTimesForDate(scheduledate,"EndsTimes");
												
				endcomponents.set(Calendar.HOUR_OF_DAY, Math
						.round(((Float) endTimesArray.get(endTimesArray
								.size() - 1)).floatValue()));
				
				// The minutes use end minus Math.round(end), so an end of 17.5 gives hour 18 and
				// -30 minutes, which the lenient Calendar turns into 17:30.
				endcomponents.set(Calendar.MINUTE, Math
						.round((((Float) endTimesArray.get(endTimesArray.size() - 1))
								.floatValue() - Math.round(((Float) endTimesArray
								.get(endTimesArray.size() - 1)).floatValue())) * 60));

				
				Date scheduleDateEnd = endcomponents.getTime();

				// Example: Monday 11:00 with periods 9-13 and 14-18 leaves 2 + 4 = 6 hours, which
				// is 0.75 days. With 2 days to go the remainder is 1.25, and the walk moves to the
				// next working day's start. A day ending at 24 passes eod, because that end
				// already reads as the next day's midnight.
				float calDuration = (float) workingHoursBetweenStart(scheduledate,scheduleDateEnd)
						/ workingHoursOfDay;

				if(calDuration <= actualDuration){
					
					actualDuration -= calDuration;					
						
					if(actualDuration != 0){
						scheduledate = scheduleDateEnd;
						
						scheduleDateEnd = dateWithNextWorkingDayStartTiming(scheduledate,(Math.round(((Float) endTimesArray.get(endTimesArray.size() - 1)).floatValue()) == 24));
					}
					scheduledate = scheduleDateEnd;
					
				}

			}
			componentDays = 0;
			// Each pass does one of three things. It finishes a remainder of less than one day
			// inside a day's periods; or, while on the original non working date, it steps one day
			// forward; or it spends one whole working day. componentDays carries a one-day step
			// into the next pass.
			while (actualDuration != 0) {
				
				if (componentDays != 0) {
					
					Calendar demoCal = Calendar.getInstance();
					demoCal.setTime(scheduledate);					
					demoCal.add(Calendar.DATE,componentDays);
					
					scheduledate = demoCal.getTime();

				}

				// Less than one day is left: non working days are skipped first, then the hours
				// are spent in the day's periods from startHours onward.
				if (actualDuration < 1) {
					componentDays = 0;
					
					
					Calendar components1 = Calendar.getInstance();					
					
					
					while (checkForTaskStartedOnNonWorkingDay(scheduledate)) {
						Calendar demoCal = Calendar.getInstance();						
						demoCal.setTime(scheduledate);
						demoCal.add(Calendar.DATE,1);	
						
						scheduledate = demoCal.getTime();
						
					}
					
					components1.setTime(scheduledate);
					// Seconds are rounded into the minute, as in workingHoursBetweenStart. For the
					// 0.000001 case an epsilon is added here and subtracted again when the time
					// falls inside a period.
					float startHours = components1
							.get(Calendar.HOUR_OF_DAY)
							+ (components1.get(Calendar.MINUTE) + Math.round(components1.get(Calendar.SECOND) / 60f))
							
							/ 60f
							+ ((float) (actualDuration == 0.000001f ? 0.000001f
									: 0));
					
					if (((float)actualDuration + 0.000001f) == (float) Math.round(actualDuration)) {
						actualDuration = (float) Math.round(actualDuration);
					}

					float actualHours = actualDuration * workingHoursOfDay;
					ArrayList beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
					ArrayList endsArray = workingTimesForDate(scheduledate,"EndsTimes");
					for (int index = 0; index < beginsArray.size(); index++) {

						float beginTime = (Float) beginsArray.get(index);
						float endTime = (Float) endsArray.get(index);

						// The 0.000001 case spends no time. A time before a period begin moves to
						// that begin, and a time inside a period is kept. After the last period,
						// the next working day's first begin is returned.
						if(actualDuration == 0.000001f){
							if(startHours < beginTime ) { 

								components1.set(Calendar.HOUR_OF_DAY, (int)  beginTime);
								components1.set(Calendar.MINUTE,Math.round((beginTime-(int)beginTime)*60 ));
								
								scheduledate = components1.getTime();
								
									return scheduledate;
									
							}else if (startHours >= beginTime
									&& startHours < endTime)
							{
									startHours = startHours-0.000001f;
								
									components1.set(Calendar.HOUR_OF_DAY, (int)  startHours);
									components1.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
									
									scheduledate = components1.getTime();
									return scheduledate;
							}else if((Float)beginsArray.get(beginsArray.size()-1) == beginTime){
								components1 = Calendar.getInstance();
								do {
									Calendar demoCal = Calendar.getInstance();
									demoCal.setTime(scheduledate);
									demoCal.add(Calendar.DATE,1);
									scheduledate = demoCal.getTime();
									
								} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
								
								 beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
								 endsArray = workingTimesForDate(scheduledate,"EndsTimes");
								
								 components1.setTime(scheduledate);
								 startHours = (Float) beginsArray.get(0);
								components1.set(Calendar.HOUR_OF_DAY, (int)  startHours);
								components1.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
								
								scheduledate = components1.getTime();
								
								return scheduledate;
								
							}
	                   }else if (startHours >= beginTime
								&& startHours <= endTime) {
							// The rest fits before this period's end. Example: startHours 9.5 and
							// actualHours 2.75 give hour (int)12.25 = 12 and minutes round((0.75 +
							// 0.5) * 60) = 75, minus 60 = 15, so 12:15.
							if (actualHours <= (endTime - startHours)) {
								int setMinutes = Math.round((actualHours-(int)actualHours+startHours-(int)startHours)*60 );
								
								if(setMinutes >= 60){
									
									setMinutes -= 60;
								}
								components1.set(Calendar.HOUR_OF_DAY, (int)  (startHours+actualHours));
								components1.set(Calendar.MINUTE,setMinutes);
								
								scheduledate = components1.getTime();
								return scheduledate;
							} else {
								// The hours up to the period end are spent. The remainder cannot
								// be zero here, since an exact fit takes the branch above. The end
								// time set here is therefore always replaced by the next period's
								// begin or the next working day's first begin.
								components1.set(Calendar.HOUR_OF_DAY, (int)  endTime);
								components1.set(Calendar.MINUTE,Math.round((endTime-(int)endTime)*60+1 ));
								
								actualHours -= (endTime - startHours);
								actualDuration = actualHours / workingHoursOfDay;
								
								
								if(actualHours != 0 && (Float)beginsArray.get(beginsArray.size()-1) == beginTime){
									
									scheduledate = components1.getTime();									
									
									components1 = Calendar.getInstance();
									do {
										Calendar demoCal = Calendar.getInstance();
										demoCal.setTime(scheduledate);	
										demoCal.add(Calendar.DATE,1);
										scheduledate = demoCal.getTime();

									} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
									
									beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
									endsArray = workingTimesForDate(scheduledate,"EndsTimes");
									
									components1.setTime(scheduledate);
									startHours = (Float) beginsArray.get(0);
									components1.set(Calendar.HOUR_OF_DAY, (int)  startHours);
									
									components1.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));									
									
									index = -1;
									
								}else if(actualHours != 0){
									
									// index + 1 exists, because the branch above takes the day's
									// last period.
									startHours = (Float)beginsArray.get(index+1);
									
									components1.set(Calendar.HOUR_OF_DAY, (int)  startHours);
									components1.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
									
								}
								
								scheduledate = components1.getTime();

							}
							
						}else if((Float)beginsArray.get(beginsArray.size()-1) == beginTime){
							
							// startHours matched no period through the last one, so the walk moves
							// to the next working day's first begin and rescans it. At midnight no
							// day is added, because that instant already belongs to the new day.
							components1 = Calendar.getInstance();
							do {
								Calendar demoCal = Calendar.getInstance();
								demoCal.setTime(scheduledate);
								demoCal.add(Calendar.DATE, startHours==0?0:1);
								scheduledate = demoCal.getTime();
								
							} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
							
							 beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
							 endsArray = workingTimesForDate(scheduledate,"EndsTimes");
							
							 components1.setTime(scheduledate);
							 
							 startHours = (Float) beginsArray.get(0);
							components1.set(Calendar.HOUR_OF_DAY, (int)  startHours);
							components1.set(Calendar.MINUTE,Math.round((startHours-(int)startHours)*60 ));
							
							scheduledate = components1.getTime();
							
							index = -1;
							
						}
					}
				}else if(scheduledate.equals(date) && checkForTaskStartedOnNonWorkingDay(date)){
					// Still on the original non working date: the next pass moves one calendar day
					// forward.
					componentDays = 1;
					
				}else {
					// A whole day or more is left. A day longer than the remainder takes a
					// recursive step of 0.999999 days, counted as 1. Otherwise the day's full
					// hours are subtracted, whatever the time of scheduledate. The result is then
					// the day's last end, or the next working day's start if more remains.
					if (!checkForTaskStartedOnNonWorkingDay(scheduledate)) {
						float calDuration = (float) (dayWorkingHoursForDate(scheduledate) / workingHoursOfDay);
				
						if (calDuration > actualDuration) {
							componentDays = 0;							
							
							scheduledate = dateByAddingDuration(0.999999f,scheduledate,true);	
							
							actualDuration -= 1f;
							
						} else {
							
							
							actualDuration -= calDuration;

							components = Calendar.getInstance();
							components.setTime(scheduledate);
							
							ArrayList endTimesArray = workingTimesForDate(scheduledate,"EndsTimes");															
							
							components.set(Calendar.HOUR_OF_DAY,Math.round(((Float) endTimesArray
									.get(endTimesArray.size() - 1)).floatValue()));
							
							components.set(Calendar.MINUTE,
									Math.round((((Float) endTimesArray
											.get(endTimesArray.size() - 1)).floatValue() - Math.round(((Float) endTimesArray
											.get(endTimesArray.size() - 1)).floatValue())) * 60));
							
	
							if (actualDuration < 0) {
								actualDuration = 0;
							}
							
							
							
							componentDays = 0;

							if (actualDuration != 0) {

								scheduledate = dateWithNextWorkingDayStartTiming(scheduledate,false);
								
									
							} else {

								scheduledate = components.getTime();

							}
							

						}

					}

				}
				

			}

			
			ArrayList beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");			
			ArrayList  endsArray = workingTimesForDate(scheduledate,"EndsTimes");
			
			
					
					components = Calendar.getInstance();
			components.setTime(scheduledate);
			
			
				// Leftover seconds are rounded into the minute, so 30 seconds or more add one
				// minute.
				components.add(Calendar.MINUTE, Math.round(components.get(Calendar.SECOND)/60f));
				
				if(consider && components.get(Calendar.HOUR_OF_DAY)+((float)components.get(Calendar.MINUTE)/60) == (Float)beginsArray.get(0) ){
					// a start of day is shown as the end of the previous working day
					components = Calendar.getInstance();
					do {
						
						Calendar demoCal = Calendar.getInstance();
						demoCal.setTime(scheduledate);
						demoCal.add(Calendar.DATE,-1);
						scheduledate = demoCal.getTime();

					} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
					
					
					beginsArray = workingTimesForDate(scheduledate,"BiginsTimes");
					endsArray = workingTimesForDate(scheduledate,"EndsTimes");
					
					components.setTime(scheduledate);					

					components.set(Calendar.HOUR_OF_DAY, Math.round((Float) endsArray
							.get(endsArray.size() - 1)));
					components.set(Calendar.MINUTE, Math.round(((Float)endsArray
							.get(endsArray.size() - 1) - (float)Math.round(((Float)endsArray
									.get(endsArray.size() - 1)))) * 60));
					
					
				}else if(consider){
				
				// Otherwise, a time equal to an inner period's begin becomes the end of the period
				// before it. index never reaches -1, because a match at index 0 is taken by the
				// branch above.
				int index = 0;			

				
				Iterator itr = beginsArray.iterator();
				while (itr.hasNext()) {						
					float begintime = (Float) itr.next();
					
					float startHours = (float)(components.get(Calendar.HOUR_OF_DAY)
							+ ((float)components.get(Calendar.MINUTE)
							/ 60f));
					
					
					if(startHours == begintime){
						
						startHours = (Float) endsArray.get(index-1);
						components.set(Calendar.HOUR_OF_DAY,(int) startHours);
						components.set(Calendar.MINUTE, (int)  ((startHours-(int)startHours)*60));
						break;
					}else
					index++;
				}
				
			}

			scheduledate = components.getTime();

			
			
		
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Stays null if an exception is thrown before scheduledate is first assigned.
			return scheduledate;
		}
		
	
	/**
	 * Returns the working days from start to end. The result is negative when start is later, and
	 * 0 for null, equal or failing input. Whole weeks count as weekly hours over daily hours,
	 * corrected by exceptional days minus holidays in that span. The calendar days left are then
	 * walked from scheduledate to end, adding each working day's hours and finally the hours of
	 * the partial last day.
	 */
	public float durationBetweenDates(Date start,Date end){
		
		float duration = 0;
		boolean negativeDuration = false;
		try{
			float actualDuration = 0,excessDurationOfEndDate = 0;
			int componentDays = 0;
			boolean startOfDate = false;

			Calendar scal = Calendar.getInstance();				
			Calendar ecal = Calendar.getInstance();
			
			if(start == null || end == null) return duration;
			
			if(start.equals(end)) return 0;
			
			
			
			scal.setTime(start);
			// Seconds are cleared, so both ends are compared to the minute; milliseconds are left
			// as given.
			scal.set(Calendar.SECOND, 0);
			Date startDate = scal.getTime();
			ecal.setTime(end);
			ecal.set(Calendar.SECOND, 0);
			Date endDate = ecal.getTime();
			
				
			// The dates are swapped so that the walk always runs forward; the sign is restored
			// before returning.
			if(startDate.after(endDate)){

				 Date temDate = endDate;

				 endDate = startDate;

				 startDate = temDate;

				 negativeDuration = true;

			}		

			 if(exceptionalDaysbetweenStartDate(startDate,startDate)!= 0) // start date is an exceptional working day
			 {
				 
				 Calendar endcomponents = Calendar.getInstance();							 
				 endcomponents.setTime(startDate);
				 endcomponents.set(Calendar.SECOND, 0);
				 ArrayList endTimesArray = workingTimesForDate(startDate,"EndsTimes");
				 
				 endcomponents.set(Calendar.HOUR_OF_DAY, Math.round(
						 (Float)endTimesArray.get(endTimesArray.size() - 1)));
				 
				endcomponents.set(Calendar.MINUTE, Math.round((new Float(( (Float) endTimesArray
								.get(endTimesArray.size() - 1) ) - endcomponents
								.get(Calendar.HOUR_OF_DAY))) * 60));			
				
				Date scheduleDateEnd = endcomponents.getTime();
				
				// The time from startDate to its day's last end is counted first, and the walk
				// then starts at the next working day's start.
				float calDuration = (float)workingHoursBetweenStart(startDate,scheduleDateEnd) / workingHoursOfDay;
				
				
				actualDuration += calDuration;
				startDate = dateWithNextWorkingDayStartTiming(startDate,false);
				
			 } 
			 
			 

			 Calendar scom =	Calendar.getInstance();				
			 scom.setTime(startDate);
			 scom.set(Calendar.SECOND, 0);
			 Calendar ecom = Calendar.getInstance();
			 ecom.setTime(endDate);
			 ecom.set(Calendar.SECOND, 0);			
			
			 
			 // Joda LocalDateTime values are built from the Calendar fields (Calendar months start
			 // at 0, hence + 1), so the day count below works on local date fields.
			 LocalDateTime startDateLocale = new LocalDateTime(scom.get(Calendar.YEAR),scom.get(Calendar.MONTH)+1,scom.get(Calendar.DAY_OF_MONTH),scom.get(Calendar.HOUR_OF_DAY),scom.get(
		              Calendar.MINUTE),0);
			 
			 LocalDateTime endDateLocale = new LocalDateTime(ecom.get(Calendar.YEAR),ecom.get(Calendar.MONTH)+1,ecom.get(Calendar.DAY_OF_MONTH),ecom.get(Calendar.HOUR_OF_DAY),ecom.get(
		              Calendar.MINUTE),0);
			 
			 PeriodType monthDay = PeriodType.yearMonthDayTime(); 		      
			 
			 Period difference = new Period(startDateLocale,endDateLocale,monthDay);		 
			 
			 // Whole calendar days between the two instants. The period's leftover hours and
			 // minutes decide below whether a partial last day adds one more.
			 duration = (float) Days.daysBetween(startDateLocale,endDateLocale).getDays();
			 
			 showLog("duration between days ---> duration "+duration); 
			 
			 // whole weeks between the dates
			 componentDays = (int)((int)duration/7)*(int)7;
			 
			 showLog("hour "+difference.getHours()+" minute "+difference.getMinutes());
			 
			 if(difference.getHours() + difference.getMinutes()/60f == 0){
				 excessDurationOfEndDate = 0;
			 }else{
				 excessDurationOfEndDate = 1;
			 }
			 
			 showLog("working hour of week "+workingHoursOfWeek+" day "+workingHoursOfDay);
			 
			 // Example: Monday 9:00 to Wednesday of the following week at 13:00 is 16 days and 4
			 // hours. That gives componentDays 14, excess 1 and actualDuration 2 * 40 / 8 = 10,
			 // and 16 + 1 - 14 = 3 calendar days remain to walk.
			 actualDuration += (int) ((int)duration/7) * workingHoursOfWeek/workingHoursOfDay;
			 
			 duration =  duration+excessDurationOfEndDate;
			 
			 duration -= (float)componentDays;			 

			 
			 Date scheduledate = startDate;
			 showLog("Before schedule date "+scheduledate.toString()+" component days "+componentDays+" duration "+duration);
			 
			 // After the week jump, holidays and exceptional days from startDate through the day
			 // before scheduledate adjust the count. A midnight time there is first pulled back
			 // one second, so the range ends with the previous day.
			 if(componentDays != 0){
				 
								
				 	Calendar components = Calendar.getInstance();				 	
				 	components.setTime(startDate);
				 	
				    components.add(Calendar.DATE,componentDays);
				    
				    scheduledate = (Date) components.getTime();				    
				 
				     scom = Calendar.getInstance();
				     scom.setTime(scheduledate);
					 scom.add(Calendar.DATE, -1);
					 
					 Date beforeDateWithEndTime =  scom.getTime(); 
				     
				     Calendar endcomponents = Calendar.getInstance();
				     endcomponents.setTime(beforeDateWithEndTime);
				     endcomponents.set(Calendar.SECOND, 0);
				     
				     
				     if(endcomponents.get(Calendar.HOUR_OF_DAY) == 0){
				    	 endcomponents.add(Calendar.SECOND,-1);
				    	 
				    	 beforeDateWithEndTime = endcomponents.getTime();
				    	 
				     }
				     
				     
				     float noEWd = exceptionalDaysbetweenStartDate(startDate,beforeDateWithEndTime);
				     float noCHd = companyHoliDaysbetweenStartDate(startDate,beforeDateWithEndTime);
				     
				     
				     actualDuration = actualDuration + noEWd - noCHd;  
				     showLog("Component days !=0 noEWd "+noEWd+" noCHd "+noCHd+" actual duration "+actualDuration);
				     			
				 
			 }			
			 
			 // Calendar days remain to walk, starting from scheduledate.
			 if(duration > 0){
				 
				 boolean reduceActualDuration = true;
				 
				 // Non working days after the jump are skipped one at a time, each costing one
				 // calendar day. On the first of them only, the working time from its first begin
				 // up to scheduledate's time is taken back off actualDuration.
				 while(checkForTaskStartedOnNonWorkingDay(scheduledate)){
					 Calendar components = Calendar.getInstance();					 
					 
					 		if(reduceActualDuration){
					 		
							Calendar endcomponents = Calendar.getInstance();							 
							endcomponents.setTime(scheduledate);
							endcomponents.set(Calendar.SECOND, 0);
							float endTime =(float) endcomponents.get(Calendar.HOUR_OF_DAY)
							+ (float) endcomponents.get(Calendar.MINUTE) / 60f;
							
							float beginTime =(Float)(workingTimesForDate(scheduledate,"BiginsTimes")).get(0);
							
							if(endTime > beginTime){
								endcomponents.set(Calendar.HOUR_OF_DAY,(int) beginTime);
								endcomponents.set(Calendar.MINUTE, Math.round((beginTime-endcomponents.get(Calendar.HOUR_OF_DAY))*60));							
							
							Date scheduleDateBT = endcomponents.getTime();
							
							endcomponents.set(Calendar.HOUR_OF_DAY, (int) endTime);
							endcomponents.set(Calendar.MINUTE,Math.round((endTime-endcomponents.get(Calendar.HOUR_OF_DAY))*60)); 
							
							Date scheduleDateET = endcomponents.getTime();
							
							float reduceDuration = workingHoursBetweenStart(scheduleDateBT,scheduleDateET) / workingHoursOfDay;
														
							actualDuration -= reduceDuration;
							
							}
							reduceActualDuration = false;
					 		}
							components.setTime(scheduledate);
							
							components.add(Calendar.DATE, 1);
							
							scheduledate = components.getTime();  
							
							if(!checkForTaskStartedOnNonWorkingDay(scheduledate)){
								
								Calendar begincomponents = Calendar.getInstance();								
								begincomponents.setTime(scheduledate);							
								
								begincomponents.set(Calendar.SECOND, 0);
								ArrayList beginTimesArray = workingTimesForDate(scheduledate,"BiginsTimes");								
								
								begincomponents.set(Calendar.HOUR_OF_DAY,Math.round(((Float) beginTimesArray
										.get(0)).floatValue()));
								
								begincomponents.set(Calendar.MINUTE,
										Math.round((((Float) beginTimesArray.get(0)).floatValue() - begincomponents
												.get(Calendar.HOUR_OF_DAY)) * 60));
								
								scheduledate = begincomponents.getTime();
								
								
								// startOfDate makes the next partial measurement count as exactly
								// one calendar day.
								startOfDate = true;
								
							}
							
							duration -= 1;
						 						
						 showLog("duration >0 "+duration);
				 }				 
				 
				 Calendar endcomponents = Calendar.getInstance();
				 
				 endcomponents.setTime(scheduledate);
				 endcomponents.set(Calendar.SECOND, 0);
				 ArrayList endTimesArray = workingTimesForDate(scheduledate,"EndsTimes");
				 
				 endcomponents.set(Calendar.HOUR_OF_DAY, Math.round(
						 (Float)endTimesArray.get(endTimesArray.size() - 1)));
				 
				endcomponents.set(Calendar.MINUTE, Math.round((new Float(( (Float) endTimesArray
								.get(endTimesArray.size() - 1) ) - endcomponents
								.get(Calendar.HOUR_OF_DAY))) * 60));			
				
				Date scheduleDateEnd = endcomponents.getTime();
				
				// The first measured stretch ends at the day's last end or at endDate, whichever
				// is earlier.
				if(scheduleDateEnd.compareTo(endDate) > 0)
				{
					scheduleDateEnd = endDate;
				}
				float 	calDuration = workingHoursBetweenStart(scheduledate,scheduleDateEnd)/workingHoursOfDay;
				
				actualDuration += calDuration;
				
				// In the calendar day count, this stretch counts as at most one day, and exactly
				// one when the walk started at a day's first begin.
				if(calDuration > 1 || startOfDate){
					calDuration = 1;
				}
				
				duration -= calDuration;
				
				showLog("duration * "+duration);
				scheduledate = scheduleDateEnd;
				showLog("scheduled date "+scheduledate.toString()+" end "+endDate.toString());
				
				 
				if(scheduledate.compareTo(endDate) == 0 || duration  < 0){
					duration = 0;}
				
				
				if(duration > 0.000001f)
				{ 
					
				int dayToAdd;
					
					 if(endcomponents.get(Calendar.HOUR_OF_DAY) == 24){
						 dayToAdd = 0;
					 }else{
						 dayToAdd = 1;
					 }
					// calDuration is added back because the loop's first step subtracts it again,
					// so that step costs nothing extra when the stretch was nonzero; each further
					// day stepped costs one.
					duration += calDuration;
					
					do {
						if (dayToAdd != 0) {
							
							
							Calendar demoCal = Calendar.getInstance();
							demoCal.setTime(scheduledate);
							demoCal.add(Calendar.DATE,dayToAdd);
							
							scheduledate = demoCal.getTime();

						}
						if (calDuration == 0) {
							calDuration = 1;
						}
						
						duration -= calDuration;
						calDuration = 0;
						endcomponents.setTime(scheduledate);
						dayToAdd = 1;
					} while (checkForTaskStartedOnNonWorkingDay(scheduledate));
					
					ArrayList startTimesArray = workingTimesForDate(scheduledate,"BiginsTimes");					
					
					
					endcomponents.setTime(scheduledate);
					
					endcomponents.set(Calendar.HOUR_OF_DAY, Math
							.round(((Float) startTimesArray.get(0)).floatValue()));
					
					endcomponents.set(Calendar.MINUTE, Math
							.round((((Float) startTimesArray.get(0)).floatValue() - endcomponents
									.get(Calendar.HOUR_OF_DAY)) * 60));
					
					// A day whose first begin is 0 gets one second added, so the result is not
					// exactly midnight.
					if(((Float) startTimesArray.get(0)).floatValue() == 0){
						endcomponents.add(Calendar.SECOND,1);
					}
					
					
					scheduledate = endcomponents.getTime();
					
					
					
					
					showLog("duration >0.00001 "+duration);
				}
			
			}
			
			
			// With no whole calendar days left, duration is reset to the remaining span from
			// scheduledate to endDate, as days plus hours over workingHoursOfDay, so the loop
			// below runs whenever anything remains. Example: 3 hours left gives 3 / 8 = 0.375.
			if(duration <= 0)
			 {
				scom = Calendar.getInstance();
				ecom = Calendar.getInstance();
				scom.setTime(scheduledate);
				ecom.setTime(endDate);
				
				 startDateLocale = new LocalDateTime(scom.get(Calendar.YEAR),scom.get(Calendar.MONTH)+1,scom.get(Calendar.DAY_OF_MONTH),scom.get(Calendar.HOUR_OF_DAY),scom.get(
			              Calendar.MINUTE),scom.get(Calendar.SECOND));
				 
				 endDateLocale = new LocalDateTime(ecom.get(Calendar.YEAR),ecom.get(Calendar.MONTH)+1,ecom.get(Calendar.DAY_OF_MONTH),ecom.get(Calendar.HOUR_OF_DAY),ecom.get(
			              Calendar.MINUTE),ecom.get(Calendar.SECOND));
				 
				 monthDay = PeriodType.yearMonthDayTime(); 		      
				 
				 difference = new Period(startDateLocale,endDateLocale,monthDay);	
				 
				 
				
				 int dur = Days.daysBetween(startDateLocale,endDateLocale).getDays();
				 int hours = difference.getHours();
				 int minute = difference.getMinutes();
					
				 if(duration < 1 && (dur != 0 || hours != 0 || minute != 0))
				{
					duration = (float) dur + ((hours + ((float) minute/60f))/workingHoursOfDay);
				}			
				
			 showLog("duration <0 "+duration);	
			 }while(duration != 0){
				 
				 
				 // Each pass does one of two things. While at least one calendar day separates
				 // scheduledate from endDate, it adds a whole day's working hours and moves to the
				 // next working day's start. Otherwise it adds the hours up to endDate and stops.
				 // Example with periods 9-13 and 14-18, Tuesday 9:00 to Wednesday 11:00: 8 / 8 =
				 // 1, then Wednesday 9:00 to 11:00 adds 0.25, giving 1.25.
				 scom = Calendar.getInstance();
					ecom = Calendar.getInstance();
					scom.setTime(scheduledate);
					ecom.setTime(endDate);
					
					 startDateLocale = new LocalDateTime(scom.get(Calendar.YEAR),scom.get(Calendar.MONTH)+1,scom.get(Calendar.DAY_OF_MONTH),scom.get(Calendar.HOUR_OF_DAY),scom.get(
				              Calendar.MINUTE),scom.get(Calendar.SECOND));
					 
					 endDateLocale = new LocalDateTime(ecom.get(Calendar.YEAR),ecom.get(Calendar.MONTH)+1,ecom.get(Calendar.DAY_OF_MONTH),ecom.get(Calendar.HOUR_OF_DAY),ecom.get(
				              Calendar.MINUTE),ecom.get(Calendar.SECOND));
					 
					 monthDay = PeriodType.yearMonthDayTime(); 		      
					 
					 difference = new Period(startDateLocale,endDateLocale,monthDay);	
					 
					 int dur = Days.daysBetween(startDateLocale,endDateLocale).getDays();
					 float calDuration;
				
				 if(dur >= 1)
				 {
					 showLog("uration between days ---> scheduledate "+scheduledate.toString());
						// The full working hours of scheduledate's weekday are added whatever its
						// time, so this step relies on scheduledate being at a day's first begin.
						calDuration = (float) dayWorkingHoursForDate(scheduledate)/workingHoursOfDay;
						
						actualDuration += calDuration;							
							
						if(duration != 0  ){
							
							boolean shouldGotToNextDatStart = false;
							
							if(duration != 0){
								duration -= 1.0f;
								
								shouldGotToNextDatStart = true;
							}
							
							if(shouldGotToNextDatStart){
								
								Calendar endcomp = Calendar.getInstance();
								endcomp.setTime(scheduledate);
								 int dayToadd;
								 
								 if(endcomp.get(Calendar.HOUR_OF_DAY) == 24){
									 dayToadd = 0;
								 }else{
									 dayToadd = 1;
								 }
								  
								// The -1 above and this +1 cancel, so each day stepped in the loop
								// below, working or not, costs one calendar day.
								duration += 1.0f;
								do        {
								    if (dayToadd != 0){ 										
																			  
										  Calendar demoCal = Calendar.getInstance();
										  demoCal.setTime(scheduledate);
										  demoCal.add(Calendar.DATE,dayToadd); 
										  
										  scheduledate = demoCal.getTime();						 
								    }
								    duration -= 1.0f;
									
									endcomp.setTime(scheduledate);
								    dayToadd = 1;
								}while(checkForTaskStartedOnNonWorkingDay(scheduledate));
								
								
								showLog("schedule date 1 "+scheduledate.toString());
							
								ArrayList startTimesArray = workingTimesForDate(scheduledate,"BiginsTimes");								
								
								
								endcomp.setTime(scheduledate);
								
								endcomp.set(Calendar.HOUR_OF_DAY, Math
										.round(((Float) startTimesArray.get(0)).floatValue()));
								
								endcomp.set(Calendar.MINUTE, Math
										.round((((Float) startTimesArray.get(0)).floatValue() - endcomp
												.get(Calendar.HOUR_OF_DAY)) * 60));
								
								if(((Float) startTimesArray.get(0)).floatValue() == 0){
									endcomp.add(Calendar.SECOND,1);
								}
								
								
								scheduledate = endcomp.getTime();
								
								
								
								showLog("schedule date 2 "+scheduledate.toString());
								if(scheduledate.compareTo(endDate) == 0 || duration  < 0){
									duration = 0;
								}	
										
										scom = Calendar.getInstance();
										ecom = Calendar.getInstance();
										scom.setTime(scheduledate);
										ecom.setTime(endDate);
										
										 startDateLocale = new LocalDateTime(scom.get(Calendar.YEAR),scom.get(Calendar.MONTH)+1,scom.get(Calendar.DAY_OF_MONTH),scom.get(Calendar.HOUR_OF_DAY),scom.get(
									              Calendar.MINUTE),scom.get(Calendar.SECOND));
										 
										 endDateLocale = new LocalDateTime(ecom.get(Calendar.YEAR),ecom.get(Calendar.MONTH)+1,ecom.get(Calendar.DAY_OF_MONTH),ecom.get(Calendar.HOUR_OF_DAY),ecom.get(
									              Calendar.MINUTE),ecom.get(Calendar.SECOND));
										 
										 monthDay = PeriodType.yearMonthDayTime(); 		      
										 
										 difference = new Period(startDateLocale,endDateLocale,monthDay);	
										 
										 dur = Days.daysBetween(startDateLocale,endDateLocale).getDays();
										 
										 // Same reset as before the loop: a remainder below one
										 // day becomes days plus hours over workingHoursOfDay, so
										 // the next pass can finish with the partial day.
										 if(duration < 1 && (dur != 0 || difference.getHours() != 0 || difference.getMinutes() != 0))
										{
											duration = (float) dur + ((difference.getHours() + ((float) difference.getMinutes()/60f))/workingHoursOfDay);
										}										
										showLog("schedule date 3 "+scheduledate.toString());
								showLog("***************");
							}
						}								
					
				}else{
					// Less than a calendar day remains: the working hours up to endDate finish the
					// count and end the loop.
					calDuration = (float) workingHoursBetweenStart(scheduledate,endDate)/workingHoursOfDay;
					
					actualDuration += calDuration;
					
					 duration = 0;
				}
				 showLog("duration while "+duration);
			 }
			 
			 // Restores the sign that the swap at the start removed.
			 if(negativeDuration){
				 actualDuration = -actualDuration;
			 }
			 
			 return actualDuration;
			 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return 0;
	}

	
	/**
	 * Unweighted count of the company holidays whose EndDate falls from the start of startDate's
	 * day up to, but not including, midnight after lastDate's day. Unlike
	 * companyHoliDaysbetweenStartDate it catches nothing, so a missing holiday list or a null
	 * EndDate throws to the caller.
	 */
	public int companyHolidaysCountbetweenStartDate(Date startDate,Date lastDate){
		
		Calendar components = Calendar.getInstance();
		components.setTime(startDate);
		// Seconds are cleared for the lower bound only, so the upper bound keeps the seconds of lastDate.
		components.set(Calendar.HOUR_OF_DAY, 0);
		components.set(Calendar.MINUTE,0);
		components.set(Calendar.SECOND,0);
		components.set(Calendar.MILLISECOND,0);	
		
		Date stDate = components.getTime();
		
		components.setTime(lastDate);
		// Hour 24 rolls over to 00:00 of the next day, making eDate an exclusive upper bound.
		components.set(Calendar.HOUR_OF_DAY, 24);
		components.set(Calendar.MINUTE,0);
		components.set(Calendar.MILLISECOND,0);	
		
		Date eDate = components.getTime();
		
		
		ArrayList companyHolidaysArray = (ArrayList) calendarDB.calendarDetailDic.get("companyPublicHolidays");
		
		ArrayList filterArray = new ArrayList();		    		
		       
	    Iterator holidayITr = companyHolidaysArray.iterator();	    		     
	    
	    while(holidayITr.hasNext()){
	    	HashMap map = (HashMap)holidayITr.next();
	    	Date endDate =(Date) map.get("EndDate");
	    	
	    	boolean condition = false;
	    	
	    	if(((endDate.getTime() - stDate.getTime()) >=0) && ((endDate.getTime()  - eDate.getTime()) < 0)){
	    		condition = true;
	    	}
	    	
	    	if( condition){
	    		
	    		filterArray.add(map);
	    	}
	    	
	    }
	      
	      return filterArray.size();		
		
	  }

	
	/**
	 * Writes a debug entry under the tag CustomCalendar; the walks above log their intermediate
	 * values through it.
	 */
	public void showLog(String message){
		Log.d("CustomCalendar", message);
	}
}
