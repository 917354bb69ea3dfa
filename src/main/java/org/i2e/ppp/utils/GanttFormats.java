/*
 * Holds the scale settings for a Gantt chart and turns task dates into day offsets. The
 * constructor picks a format code and a pixel width per column from a scale number. It then
 * derives the unit count, chart width and per-day width from the day count. getTaskLeft and
 * getTaskRight read the year, month and day from Calendar objects and count whole days between
 * them with Joda-Time. Each setter assigns one field and recomputes none of the derived ones.
 */
package org.i2e.ppp.utils;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class GanttFormats
{

	private int columnUnit=1; //Unit for columns width 1 =1day in week scenario
	private int columnWidth; //Column width, 10px means 10 pixel per day
	private int numDays;
	private int numUnits; //noOfDays/columnUnit
	private int ganttWidth; //numUnits*columnUnit+1 //width for entire gantt area

	/**
	 * Pixels per day, set by the constructor from columnWidth / columnUnit using int division
	 * before widening to long, or directly by setDayWidth.
	 */
	private long dayWidth;

	private int selectedFormat;

	private String monthName;
	/**
	 * Format codes kept in selectedFormat; each code equals the scale number that selects it in
	 * the constructor.
	 */
	private final int MONTH=0,DAY=2,WEEK=1,HOURS=3;
	private int noOfDays;
	/**
	 * Default names indexed 0 to 11, the same range Calendar.MONTH returns.
	 */
	private String[] monthArray={
			"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"
	};

	/**
	 * Replaces the array reference read by getMonthName, so later indices must fit the new array's
	 * length.
	 */
	public void set_local_month_array(String[] localize_month){
		monthArray=localize_month;
	}

	//constructor
	public GanttFormats(int scale, int noOfDays )
	{
		this.noOfDays=noOfDays;
		// A scale outside 0 to 3 matches no case, leaving selectedFormat 0 (same as MONTH),
		// columnUnit 1 and columnWidth 0, so dayWidth becomes 0.
		switch(scale)
		{
			case 0://Months
				selectedFormat = MONTH;
				columnUnit =1;
				columnWidth=10;
				break;
			case 1: //Week
				selectedFormat = WEEK;
				columnUnit =1;
				columnWidth=20;
				break;
			case 2: //Days
				selectedFormat = DAY;
				columnUnit =1;
				columnWidth=30;
				break;
			case 3: //Hours
				selectedFormat = HOURS;
				columnUnit =1;
				columnWidth=24;
				break;
		}

		// Example: scale 2 with 10 days gives numUnits 10, ganttWidth 11 and dayWidth 30.
		numUnits=noOfDays/ columnUnit;
		ganttWidth=(numUnits* columnUnit+1);
		dayWidth = (columnWidth/columnUnit);
	}

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public int getSelectedFormat()
	{
		return selectedFormat;
	}
	public void setSelectedFormat(int selectedFormat)
	{
		this.selectedFormat=selectedFormat;
	}
	public int getColumnWidth()
	{
		return columnWidth;
	}
	public void setColumnWidth(int columnWidth)
	{
		this.columnWidth=columnWidth;
	}
	public int getColumnUnit()
	{
		return columnUnit;
	}
	public void setColumnUnit(int columnUnit)
	{
		this.columnUnit=columnUnit;
	}
	public int getNumDays()
	{
		return numDays;
	}
	public void setNumDays(int numDays)
	{
		this.numDays=numDays;
	}
	public int getNumUnits()
	{
		return numUnits;
	}
	public void setNumUnits(int numUnits)
	{
		this.numUnits=numUnits;
	}
	public int getGanttWidth()
	{
		return ganttWidth;
	}
	public void setGanttWidth(int ganttWidth)
	{
		this.ganttWidth=ganttWidth;
	}
	public long getDayWidth()
	{
		return dayWidth;
	}
	public void setDayWidth(int dayWidth)
	{
		this.dayWidth=dayWidth;
	}
	public String getMonthName(int inx)
	{

		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return monthArray[inx];

	}
	public void setMonthName(String monthName)
	{
		this.monthName=monthName;
	}

	//Calculate number of days from minimum date to start date of task(deadline)
	public long getTaskLeft(Calendar minDate, Calendar startDate) {
		// Calendar months start at 0 while Joda-Time months start at 1, hence the + 1; time fields
		// are zeroed so only the calendar date counts.
		DateTime startDateJoda = new DateTime(startDate.get(Calendar.YEAR), (startDate.get(Calendar.MONTH) + 1),
				startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);

		DateTime minDateJoda = new DateTime(minDate.get(Calendar.YEAR), (minDate.get(Calendar.MONTH) + 1), minDate.get(Calendar.DAY_OF_MONTH),
				0, 0, 0, 0);

		LocalDateTime startdate = new LocalDateTime((startDate.get(Calendar.YEAR)), (startDate.get(Calendar.MONTH) + 1), startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		LocalDateTime enddate = new LocalDateTime((minDate.get(Calendar.YEAR)), (minDate.get(Calendar.MONTH) + 1), minDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		if (selectedFormat == HOURS || selectedFormat == DAY) {
			startDateJoda.plusHours(startDate.get(Calendar.HOUR));
			startDateJoda.plusMinutes(startDate.get(Calendar.MINUTE));
			minDateJoda.plusHours(minDate.get(Calendar.HOUR));
			minDateJoda.plusMinutes(minDate.get(Calendar.MINUTE));

			startdate = new LocalDateTime(startDate.get(Calendar.YEAR), (startDate.get(Calendar.MONTH) + 1), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), 0);
			enddate = new LocalDateTime((minDate.get(Calendar.YEAR)), (minDate.get(Calendar.MONTH) + 1), minDate.get(Calendar.DAY_OF_MONTH), minDate.get(Calendar.HOUR_OF_DAY), minDate.get(Calendar.MINUTE), 0);
		}
		PeriodType type = PeriodType.yearMonthDayTime();
		Period diffStartDateAsPeriod = new Period(startdate, enddate, type);


		// Whole days from minDate to startDate: minDate 30 Jan and startDate 2 Feb give 3, and a
		// startDate before minDate gives a negative value.
		Days d = Days.daysBetween(minDateJoda, startDateJoda);
		long diffDays = d.getDays();
		return diffDays;
    }

	public long getTaskRight(Calendar startDate, Calendar endDate, int duration) {
		long taskRight = 0;

		DateTime startDateJoda = new DateTime(startDate.get(Calendar.YEAR), (startDate.get(Calendar.MONTH) + 1),
				startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);

		DateTime endDateJoda = new DateTime(endDate.get(Calendar.YEAR), (endDate.get(Calendar.MONTH) + 1), endDate.get(Calendar.DAY_OF_MONTH),
				0, 0, 0, 0);
		if (selectedFormat == HOURS || selectedFormat == DAY) {
			startDateJoda.plusHours(startDate.get(Calendar.HOUR));
			endDateJoda.plusHours(endDate.get(Calendar.HOUR));

		}

		// Days between the two dates at midnight: start 1 Mar and end 5 Mar give 4.
		Days d = Days.daysBetween(startDateJoda, endDateJoda);
		taskRight = d.getDays();
		return taskRight;
	}
}
