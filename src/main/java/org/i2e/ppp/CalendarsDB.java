/*
 * Builds, for one calendar id, a map of working-time settings from the project database. It starts
 * with a default two-slot working day (8–12 and 13–17) under each of the seven weekday keys. For a
 * nonzero id whose detail row exists, it then adds the name, modification date, enterprise flag,
 * hours per day, non-working weekdays, exceptional working days, company holidays and per-weekday
 * slot times. The result lives in calendarDetailDic, which readCalendarDetailsWithCalendarID
 * replaces on each call and getCalendarWorkingTimesWithCalendarId writes into, so that method must
 * run after the map is created. Each query helper opens the database, walks a cursor and closes
 * both; on any exception it prints the trace and returns what it had collected so far.
 */
package org.i2e.ppp;

import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class CalendarsDB {

	/**
	 * Source of the open/close calls and of every cursor query used here.
	 */
	ProjectDB projectDB;
	/**
	 * Result map of the last readCalendarDetailsWithCalendarID call; null until that method has
	 * run once.
	 */
	HashMap calendarDetailDic;
	int isEnterpriseCalendar;
	/**
	 * Parses the timestamp column in calendarDetailsWithCalendarId; SimpleDateFormat keeps parse
	 * state, so one instance must not be used from two threads at once.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public CalendarsDB(ProjectDB projectDB_) {
		projectDB = projectDB_;
	}

	/**
	 * Id 0 yields a default calendar with weekend days 1 and 7 and no database access. A nonzero
	 * id with no detail row yields IsEnterprise 1, the current time and weekend days 1 and 7. Slot
	 * times stay at the defaults unless getCalendarWorkingTimesWithCalendarId finds rows. It
	 * overwrites the same "BiginsTimes" and "EndsTimes" keys, so the spellings must stay in step.
	 */
	public void readCalendarDetailsWithCalendarID(int calendarId) {
		calendarDetailDic = new HashMap<>();
		// Default begin times of the two daily work slots, per weekday
		HashMap beginTimesMap = new HashMap<>();
		// Weekday keys are strings because getCalendarWorkingTimesWithCalendarId keys its
		// replacement maps by cur.getString(1).
		beginTimesMap.put("1", new ArrayList<>(Arrays.asList(8f, 13f)));
		beginTimesMap.put("2", new ArrayList<>(Arrays.asList(8f, 13f)));
		beginTimesMap.put("3", new ArrayList<>(Arrays.asList(8f, 13f)));
		beginTimesMap.put("4", new ArrayList<>(Arrays.asList(8f, 13f)));
		beginTimesMap.put("5", new ArrayList<>(Arrays.asList(8f, 13f)));
		beginTimesMap.put("6", new ArrayList<>(Arrays.asList(8f, 13f)));
		beginTimesMap.put("7", new ArrayList<>(Arrays.asList(8f, 13f)));
		calendarDetailDic.put("BiginsTimes", beginTimesMap);

		// Default end times of the two daily work slots, per weekday
		HashMap endTimesMap = new HashMap<>();
		endTimesMap.put("1", new ArrayList<>(Arrays.asList(12f, 17f)));
		endTimesMap.put("2", new ArrayList<>(Arrays.asList(12f, 17f)));
		endTimesMap.put("3", new ArrayList<>(Arrays.asList(12f, 17f)));
		endTimesMap.put("4", new ArrayList<>(Arrays.asList(12f, 17f)));
		endTimesMap.put("5", new ArrayList<>(Arrays.asList(12f, 17f)));
		endTimesMap.put("6", new ArrayList<>(Arrays.asList(12f, 17f)));
		endTimesMap.put("7", new ArrayList<>(Arrays.asList(12f, 17f)));
		calendarDetailDic.put("EndsTimes", endTimesMap);

		if (calendarId == 0) {
			calendarDetailDic.put("CalendarId", 0);
			calendarDetailDic.put("weekEnds", new ArrayList<>(Arrays.asList(1, 7)));
		} else {
			HashMap calendarDetials = calendarDetailsWithCalendarId(calendarId);
			// A CalendarId entry means the detail row was found; on an empty cursor
			// calendarDetailsWithCalendarId stores only CalendarLastModified.
			if (calendarDetials.get("CalendarId") != null) {
				ArrayList weekendsArray = CalendarNonWorkingWeeksWithCalendarId(calendarId);
				ArrayList exceptionalWorkingDaysArray = calendarExceptionalWorkingDaysWithCalendarId(calendarId);
				ArrayList companyPublicHolidaysArray = companyHoliDaysWithCalendarId(calendarId);

				if (calendarDetials.get("CalendarId") != null) {
					// These casts unbox the Integer and Float values stored by
					// calendarDetailsWithCalendarId; any other stored type would throw here,
					// outside any catch.
					calendarDetailDic.put("CalendarId", (int) calendarDetials.get("CalendarId"));
				}
				if (calendarDetials.get("Name") != null) {
					calendarDetailDic.put("Name", calendarDetials.get("Name"));
				}
				if (calendarDetials.get("CalendarLastModified") != null) {
					calendarDetailDic.put("CalendarLastModified", calendarDetials.get("CalendarLastModified"));
				}
				if (calendarDetials.get("IsEnterprise") != null) {
					calendarDetailDic.put("IsEnterprise", (int) calendarDetials.get("IsEnterprise"));
				}
				if (calendarDetials.get("ProjectId") != null) {
					calendarDetailDic.put("ProjectId", (int) calendarDetials.get("ProjectId"));
				}

				if (calendarDetials.get("HoursPerDay") != null) {
					calendarDetailDic.put("HoursPerDay", (float) calendarDetials.get("HoursPerDay"));
				}
				calendarDetailDic.put("weekEnds", weekendsArray);
				calendarDetailDic.put("exceptionalWorkingDays", exceptionalWorkingDaysArray);
				calendarDetailDic.put("companyPublicHolidays", companyPublicHolidaysArray);
				// Must follow the default slot maps above, since it replaces them only when the
				// query returns rows.
				getCalendarWorkingTimesWithCalendarId(calendarId);
			} else {
				calendarDetailDic.put("IsEnterprise", 1);
				calendarDetailDic.put("CalendarLastModified", new Date());
				calendarDetailDic.put("weekEnds", new ArrayList<>(Arrays.asList(1, 7)));
			}
		}
		// Set on every path, whatever the id or lookup result.
		calendarDetailDic.put("CalendarDayWorkingHours", 8f);
	}
	/**
	 * With several rows each one overwrites the same keys, so the last row wins.
	 */
	public HashMap calendarDetailsWithCalendarId(int calendarId){
		HashMap tempDict = new HashMap<>();
		try {
			projectDB.openDataBase();
			Cursor cur = projectDB.getCalendarDetails(calendarId);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					tempDict.put("CalendarId", cur.getInt(0));

					if (cur.getString(1) != null) {
						tempDict.put("Name", cur.getString(1));
					}
					if (cur.getString(2) != null) {
						String dateString = cur.getString(2);
						// The pattern "yyyy-MM-dd HH:mm:ss" has 19 characters, so shorter strings
						// leave the key unset. A parse failure jumps to the catch, skipping the
						// closes, and returns the partial map.
						if (dateString.length() >= 19) {
							tempDict.put("CalendarLastModified", formatter.parse(dateString));
						}	
					}
					tempDict.put("IsEnterprise", cur.getInt(3));
					tempDict.put("ProjectId", cur.getInt(4));
					// Example: 480 gives 8.0; 0 falls back to 8.
					float hoursperday = cur.getInt(4) / 60f;
					if (hoursperday == 0) {
						hoursperday = 8f;
					}
					tempDict.put("HoursPerDay", hoursperday);
				}
			} else {
				tempDict.put("CalendarLastModified", new Date());

			}
			cur.close();

			projectDB.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return tempDict;
	}

	/**
	 * Gathers column 1 as integers from rows where it is non-null, in cursor order and keeping
	 * duplicates; these are the weekday numbers the caller stores as weekEnds.
	 */
	public ArrayList CalendarNonWorkingWeeksWithCalendarId(int calendarId)

	{
		ArrayList calendarDetailsArray = new ArrayList<>();
		try {
			projectDB.openDataBase();
			Cursor cur = projectDB.getCalendarNonWorkingDay(calendarId);
			if (cur.getCount() > 0)

			{
				while (cur.moveToNext()) {
					
					if (cur.getString(1) != null) {
						calendarDetailsArray.add(cur.getInt(1));
					}
				}
			}
			cur.close();
			projectDB.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return calendarDetailsArray;
	}

	/**
	 * One map per row. Absent dates and comment stay the string "N/A", so StartDate and EndDate
	 * hold either a Date or "N/A". CalendarId ends up as column 0 read as a string. Only the start
	 * date is trimmed before parsing. A bad date stops the loop and returns the rows already
	 * added.
	 */
	public ArrayList calendarExceptionalWorkingDaysWithCalendarId(int calendarId) {

		ArrayList calendarDetailsArray = new ArrayList<>();
		try {
			projectDB.openDataBase();
			Cursor cur = projectDB.getCalendrExceptionDays(calendarId);
			if (cur.getCount() > 0) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				while (cur.moveToNext()) {
					HashMap tempDict = new HashMap<>();
					tempDict.put("CalendarId", "0");
					tempDict.put("Comment", "N/A");
					tempDict.put("StartDate", "N/A");
					tempDict.put("EndDate", "N/A");
					tempDict.put("CalendarId", cur.getString(0));
					if (cur.getString(1) != null) {
						tempDict.put("StartDate", format.parse(cur.getString(1).trim()));
					}
					if (cur.getString(2) != null) {
						tempDict.put("Comment", cur.getString(2));
					}
					if (cur.getString(3) != null) {
						tempDict.put("EndDate", format.parse(cur.getString(3)));
					}
					calendarDetailsArray.add(tempDict);

				}
			}
			cur.close();
			projectDB.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return calendarDetailsArray;
	}
	
	/**
	 * Column order differs from the exception query: 1 is the comment, 2 the start and 3 the end.
	 * CalendarId is stored as an Integer, and a null date leaves its key absent instead of "N/A".
	 */
	public ArrayList companyHoliDaysWithCalendarId(int calendarId) {
		ArrayList calendarDetailsArray = new ArrayList<>();
		try {
			projectDB.openDataBase();
			Cursor cur = projectDB.getCalendarPublicHolidays(calendarId);
			if (cur.getCount() > 0) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				while (cur.moveToNext()) {
					HashMap tempDict = new HashMap<>();
					tempDict.put("CalendarId", "0");
					tempDict.put("Comment", "");
					tempDict.put("CalendarId", cur.getInt(0));
					if (cur.getString(2) != null) {
						tempDict.put("StartDate", format.parse(cur.getString(2)));
					}
					if (cur.getString(1) != null) {
						tempDict.put("Comment", cur.getString(1));
					}
					if (cur.getString(3) != null) {
						tempDict.put("EndDate", format.parse(cur.getString(3)));
					}
					calendarDetailsArray.add(tempDict);
				}
			}
			cur.close();
			projectDB.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return calendarDetailsArray;
	}
	
	/**
	 * Groups rows by the weekday string in column 1, appending column 2 to that day's begin list
	 * and column 3 to its end list. Example: rows ("2", 8, 12) and ("2", 13, 17) give "2" → [8,
	 * 13] and [12, 17]. Days with no rows are missing from the new maps.
	 */
	public void getCalendarWorkingTimesWithCalendarId(int calendarId) {
		

		try {
			projectDB.openDataBase();
			Cursor cur = projectDB.getCalendarWeekDayWorkingTimes(calendarId);
			if (cur.getCount() > 0) {
				HashMap beginTimes = new HashMap<>();
				HashMap endsTimes = new HashMap<>();
				Log.d(calendarId + " Calendar DB ", "Total Rows " + cur.getCount());
				while (cur.moveToNext()) {

					// Both maps gain a day key in the same branch, so a key found in beginTimes
					// always has a list in endsTimes.
					if (beginTimes.get(cur.getString(1)) != null) {

						ArrayList beginArr = (ArrayList) beginTimes.get(cur.getString(1));
						ArrayList endArr = (ArrayList) endsTimes.get(cur.getString(1));
						beginArr.add(cur.getFloat(2));
						endArr.add(cur.getFloat(3));
						beginTimes.put(cur.getString(1), beginArr);
						endsTimes.put(cur.getString(1), endArr);
						Log.d("CalendarDB", cur.getString(1) + " begin Time added " + cur.getFloat(2) + " End Time Added " + cur.getFloat(3)+ " size "+beginTimes.size());
					} else {
						beginTimes.put(cur.getString(1), new ArrayList<>(Arrays.asList(cur.getFloat(2))));
						endsTimes.put(cur.getString(1), new ArrayList<>(Arrays.asList(cur.getFloat(3))));
						Log.d("CalendarDB", cur.getString(1) + " First time begin Time added " + cur.getFloat(2) + " End Time Added " + cur.getFloat(3));
					}
					Log.d("Calendar DB ", "**********************************************************************************************************");
				}
				// Replaces the whole default maps, not single days.
				if (beginTimes.size() > 0 && endsTimes.size() > 0) {
					calendarDetailDic.put("BiginsTimes", beginTimes);
					calendarDetailDic.put("EndsTimes", endsTimes);
				}
			}
			cur.close();
			projectDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

}
