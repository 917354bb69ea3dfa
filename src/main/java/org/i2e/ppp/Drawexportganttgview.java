/*
 * Renders a project's tasks as a Gantt chart inside a RelativeLayout. setProjectDetails widens the
 * project span to whole months, sizes the chart and calls renderGanttChart, which adds child views
 * for the task bars and records each task's left, width and top in listOfPosition. onDraw then
 * paints the header bands and the divider stripes, and, reading listOfPosition, each task's name,
 * an optional free-slack outline and the predecessor link lines with arrowheads. The selected
 * format (0 to 3) fixes the pixel width of one day at 5, 10, 15 or 144, and the header, stripes,
 * bars and total width all use that same scale. The calendar data from the hosting ProjectDetails
 * (non-working weekdays, working-time blocks, public holidays and exception working days) only
 * decides how header cells are shaded. setProjectDetails must run before the view draws, because
 * onDraw reads the startDateCal, endDateCal and formats that it sets.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.i2e.ppp.utils.GanttFormats;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Extending RelativeLayout lets task bars be placed as child views by their margins, while the
 * header, stripes and link lines are painted on the canvas in onDraw. ViewGroup draws its children
 * after onDraw, so bars cover any line that passes beneath them.
 */
public class Drawexportganttgview extends RelativeLayout {

    /**
     * Background image that is stretched into a 16 px wide strip at every column boundary in
     * onDraw. It is decoded once in init.
     */
    Bitmap bmp;
    /**
     * Each paint has one role: paint and redPaint draw normal and critical link lines, arrowPaint
     * and redArrowPaint fill the arrowheads, textPaint draws header labels, gantttextPaint draws
     * task names and leadLagPaint outlines free-slack bars. paint is also reused for header fills.
     */
    Paint redPaint,paint,textPaint,arrowPaint,redArrowPaint,gantttextPaint,innerDottedLines, leadLagPaint;
    /**
     * formatSelected picks the scale (0 to 3). days and months measure the widened range. The px
     * values are fixed offsets for the link geometry and are set in setProjectDetails.
     */
    int days, months,formatSelected,px5,px20,px25,px15,px22,limit;
    GanttFormats formats;
    int wid_of_stripe,currentX;
    /**
     * Keyed by a Calendar DAY_OF_WEEK value. Each entry is a list of working blocks written as
     * "start-end" hour strings, which the format 3 sub-header parses as doubles.
     */
    HashMap calendarWeekDayWorkingTimesMap;
    /**
     * Calendar DAY_OF_WEEK numbers (Sunday is 1) of the weekdays that are normally not worked.
     * They are compared through contains, so the list must hold Integers.
     */
    ArrayList<Integer> calendarNonWorkingDays;


    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    String startDateStr,endDateStr;

    /**
     * Holidays and exception working days are "year-month-day" strings with a 1-based month.
     * calendarWeekDayWorkingTimes holds the block list of the day currently being drawn in the
     * format 3 sub-header.
     */
    ArrayList calendarExceptionWorkingDays,calendarWeekDayWorkingTimes,calendarPublicHolidays;

    Date startDate,endDate;
    /**
     * The chart range runs from the first day of the month before the project start to the first
     * day of the second month after the project end, both at midnight.
     */
    Calendar endDateCal,startDateCal;
    LocalDate startDateLocale,endDateLocale;
    /**
     * Total chart width in pixels: the day count times the per-day width of the selected format.
     */
    long widthofView;
    /**
     * Shared cursor that drawHeader and onDraw walk across the range. Each resets it to
     * startDateCal first, because the previous walk leaves it at the range end.
     */
    Calendar dt;

    /**
     * header_count is the running x of the next header cell. heightOfView is where the stripes
     * end: 25 px per task plus the 40 px header.
     */
    int header_count = 0,heightOfView;
    ProjectDetails project_details_ref;

    /**
     * Pixels per day: 15 for format 2 and 10 for format 1. Format 3 uses 12 px per two-hour cell,
     * which is 144 px per day.
     */
    static final int daycolumnWidth = 15;
    static final int weekcolumnWidth = 10;
    /**
     * Pixels per day in format 0, so a 31-day month is 155 px wide.
     */
    static final int monthcolumnWidth = 5;
    static final int hourscolumnWidth = 12;

    View parentView;
    HashMap positionMapCurNew = new HashMap();
    /**
     * Maps a task id (Integer) to a map holding "left" and "width" as Long and "top" as Integer.
     * renderGanttChart fills it and onDraw reads it, casting to exactly those types.
     */
    HashMap listOfPosition =new HashMap();
    /**
     * Maps a predecessor id to the list of its successor ids. renderGanttChart builds it from each
     * task's predecessor list.
     */
    HashMap taskSuccessors = new HashMap();
    /**
     * Parses task start and end strings. The pattern carries no zone, so they are read in the
     * device's default time zone.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public Drawexportganttgview(Context context) {
        super(context);

        // The context must be a ProjectDetails, otherwise the cast throws. Project data, calendar
        // data and the critical-path switch are read from it throughout.
        project_details_ref = (ProjectDetails)context;
        init(context);
    }


    /**
     * Recomputes the date range, the scale and the calendar data, rebuilds the bars and requests a
     * redraw. The range comes from strtcalendar and endcalendar, and selectedIndex becomes
     * formatSelected.
     */
    public void setProjectDetails(ArrayList projectDetailArray,int selectedIndex, Calendar strtcalendar, Calendar endcalendar) {
        // Successors are rebuilt from scratch on each call, because renderGanttChart only adds to
        // this map.
        taskSuccessors.clear();
        formatSelected = selectedIndex;

        startDateStr = project_details_ref.projctStartDateFromMain;
        endDateStr = project_details_ref.projctEndDateFromMain;
        showLog("->"+startDateStr+"enddatestr"+endDateStr);
        // Fixed offsets for link lines. px20 (10) is the stub length and the line's drop below a
        // row's top. px5 (2), px15 (6) and px25 (14) shape the arrowhead. px22 (12) lifts a detour
        // to 2 px above the successor's line.
        px20 = 10;
        px5 = 2;
        px22 = 12;
        px15 = 6;
        px25 = 14;
        try {
            startDate = strtcalendar.getTime();
            endDate = endcalendar.getTime();


            //Setting start date with format yyyy-MM-dd to have zero for time
            startDateCal = Calendar.getInstance();
            startDateCal.setTime(startDate);
            // Setting DATE to 1 and then MONTH to one less moves the start to the first day of the
            // previous month. A start on the 15th of month M becomes day 1 of M-1, and a January
            // start rolls back to December of the prior year through the lenient calendar.
            startDateCal.set(Calendar.DATE, 1);
            startDateCal.set(startDateCal.get(Calendar.YEAR),
                    startDateCal.get(Calendar.MONTH) - 1,
                    startDateCal.get(Calendar.DATE), 0, 0, 0);

            //Setting end date with format yyyy-MM-dd to have zero for time
            endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDate);
            // Setting DATE past the month's last day rolls it to day 1 of the next month, and the
            // MONTH + 1 below adds one more month. An end on any day of month M therefore becomes
            // day 1 of month M+2.
            endDateCal.set(Calendar.DATE, endDateCal.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
            endDateCal.set(endDateCal.get(Calendar.YEAR),
                    endDateCal.get(Calendar.MONTH) + 1,
                    endDateCal.get(Calendar.DATE), 0, 0, 0);

            //Using Joda API to set start date and end date
            startDateLocale = new LocalDate(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH) + 1, 1);
            endDateLocale = new LocalDate(endDateCal.get(Calendar.YEAR), endDateCal.get(Calendar.MONTH) + 1, endDateCal.get(Calendar.DATE));
            showLog("Startdatelog"+startDateLocale+"/n"+ " enddateLoca"+ endDateCal);
            
            // Removing years makes getMonths count the whole span in months. A project that starts
            // in March and ends in April spans from the first of February to the first of June: 4
            // months and, in a non-leap year, 28+31+30+31 = 120 days.
            PeriodType pt = PeriodType.yearMonthDay().withYearsRemoved();
            Period p = new Period(startDateLocale, endDateLocale, pt);
            months = p.getMonths();
            days = Days.daysBetween(startDateLocale, endDateLocale).getDays();
            // GanttFormats is built from the format and the day count. Its getTaskLeft,
            // getTaskRight, getColumnUnit and getDayWidth supply the unit counts behind every bar
            // position below.
            formats = new GanttFormats(formatSelected, days);
            wid_of_stripe = getResources().getDrawable(R.drawable.vertical_stripe).getIntrinsicWidth();

            showLog(" days-> "+days+ "Months->"+ months);

            // Supplies the localized month names that the header labels use.
            formats.set_local_month_array(getResources().getStringArray(R.array.monthArray));

            dt = Calendar.getInstance();
            dt.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), startDateCal.get(Calendar.DATE), 0, 0, 0);

            formats.getTaskRight(startDateCal, endDateCal, formats.getColumnUnit());
            //Getting the canvas width

        if ( formatSelected == 0) {
            widthofView = days * monthcolumnWidth;
        } else if( formatSelected == 1) {
            widthofView = days * weekcolumnWidth;
        } else if( formatSelected == 2 ) {
            widthofView = days * daycolumnWidth;
        } else if( formatSelected == 3 ) {
            widthofView = days * hourscolumnWidth;
            widthofView = widthofView*12;
        }
        showLog(days+" Total width "+widthofView);
            limit = project_details_ref.screen_width*3;
            // One 25 px row per task key, including keys whose entry is null, plus the 40 px
            // header.
            heightOfView = project_details_ref.projectDetail.projectDetailsDic.size() * 25 + 40;
            // drawHeader uses these four values without null checks, except for the non-working
            // list in the format 3 top row, so ProjectDetails must supply all of them.
            calendarNonWorkingDays = (ArrayList) project_details_ref.calendarDic.get("CalendarNonWorkingWeekDay");

            calendarWeekDayWorkingTimesMap = (HashMap) project_details_ref.calendarDic.get("CalendarWeekDayWorkingTimes");
            calendarPublicHolidays = (ArrayList) project_details_ref.calendarDic.get("CalendarPublicHolidays");
            calendarExceptionWorkingDays = (ArrayList) project_details_ref.calendarDic.get("CalendarExceptionWorkingDays");
            // Bars are built only after all of the range, scale and calendar state above is set,
            // because renderGanttChart reads formats, startDateCal and formatSelected.
            renderGanttChart();
        } catch(Exception exp) {
            exp.printStackTrace();
        }
        invalidate();
    }

    /**
     * Creates the paints once. Line and arrow paints come in blue and red pairs, so each link can
     * switch colour on its own critical flag.
     */
    public void init(Context context) {

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(2f);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setAntiAlias(true);

        // The arrow paints keep the default fill style, so each closed arrowhead path is drawn as
        // a solid triangle.
        redArrowPaint = new Paint();
        redArrowPaint.setColor(Color.RED);
        redArrowPaint.setAntiAlias(true);
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        arrowPaint = new Paint();
        arrowPaint.setColor(Color.BLUE);
        arrowPaint.setAntiAlias(true);
        innerDottedLines = new Paint();
        innerDottedLines.setColor(Color.RED);
        innerDottedLines.setStrokeWidth(1f);
        innerDottedLines.setStyle(Paint.Style.STROKE);
        innerDottedLines.setPathEffect (new DashPathEffect(new float[] {1, 1}, 0));
        // Centered alignment lets header labels be drawn at a cell's midpoint x.
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.header_of_taskfield));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Black 2 px outline used for the free-slack bars in onDraw.
        leadLagPaint = new Paint();
        leadLagPaint.setColor(Color.BLACK);
        leadLagPaint.setStyle(Paint.Style.STROKE);
        leadLagPaint.setStrokeWidth(2f);

        // Task names drawn beside each bar's right end at a fixed 10 px size.
        gantttextPaint = new Paint();
        gantttextPaint.setColor(Color.BLACK);
        gantttextPaint.setAntiAlias(true);
        gantttextPaint.setTextSize(10f);
        bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ganttbg);
    }

    /**
     * headerstatus 0 draws the top band: months, or days in format 3, from y 1 to 20, or from 1 to
     * 40 in format 0. Any other value draws the lower band from y 21 to 40 with finer cells. Cell
     * steps add up to the same per-day scale used by widthofView and the bars, so header cells
     * line up with the bars.
     */
    public void drawHeader(int headerstatus, Canvas canvas) {

        // Header cells are filled rects. onDraw switches paint back to stroke before it draws
        // links.
        paint.setStyle(Paint.Style.FILL );
        int orientationHeight = 40;
        int top = 1, bottom = 20;

        // Each call restarts the cursor at the chart start, because the loops below advance it to
        // the end of the range.
        dt = Calendar.getInstance();
        dt.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), startDateCal.get(Calendar.DATE), 0, 0, 0);

        if( headerstatus == 0 ) {

            // x of the first cell. Each cell advances it by its width plus 1.
            header_count = 0;


            if (formatSelected == 3 ) {
                textPaint.setTextSize(12);
                // A 143 px cell plus the 1 added after it gives 144 px per day, the same as the
                // twelve 12 px two-hour cells in the lower band.
                int fortyeightHr=143;
                while (dt.before(endDateCal)) {

                    // The label joins the day number, month name and year without separators.
                    String sctime = dt.get(Calendar.DATE) + formats.getMonthName(dt.get(Calendar.MONTH)) + dt.get(Calendar.YEAR);
                    int x = header_count + fortyeightHr / 2;

                    // Shading rule: a non-working weekday gets the holiday colour unless its date
                    // is in the exception list. A working weekday gets the holiday colour only if
                    // its date is a public holiday. Every other day uses the normal header colour.
                    if (calendarNonWorkingDays != null && calendarNonWorkingDays.contains(dt.get(Calendar.DAY_OF_WEEK))) {
                        if (calendarExceptionWorkingDays.size() != 0) {
                            Iterator itr = calendarExceptionWorkingDays.iterator();
                            boolean checkIsException = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                // Each string is split into year, 1-based month and day. The
                                // calendar keeps the current time of day, which the comparison
                                // below ignores.
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                // Era, year and day-of-year together identify one calendar day, so
                                // the time of day never affects the match.
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.data_header_back));
                                    checkIsException = true;
                                    break;
                                }
                            }
                            if (!checkIsException) {
                                paint.setColor(getResources().getColor(R.color.day_mode_hld_bg));
                            }
                        } else {
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                        }
                    } else if (calendarPublicHolidays.size() != 0) {
                        Iterator itr = calendarPublicHolidays.iterator();
                        boolean checkIsHoliday = false;
                        while (itr.hasNext()) {
                            String dt1 = (String) itr.next();
                            String[] dtArr = dt1.split("-");
                            Calendar calDate = Calendar.getInstance();
                            calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                            if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                                checkIsHoliday = true;
                                break;
                            }
                        }
                        if (!checkIsHoliday) {
                            paint.setColor(getResources().getColor(R.color.data_header_back));
                        }
                    } else {
                        paint.setColor(getResources().getColor(R.color.data_header_back));
                    }

                    // The filled span stops short of the next cell's start, leaving a narrow gap
                    // that visually separates cells.
                    canvas.drawRect(header_count, top, (header_count + fortyeightHr - 1), bottom, paint);
                    canvas.drawText(sctime, x, 15, textPaint);
                    header_count += fortyeightHr;
                    header_count += 1;


                    // In format 3 the top band has one cell per day, so the cursor steps one day
                    // at a time.
                    dt.add(Calendar.DATE, 1);

                }
            } else if (formatSelected == 2) {
                textPaint.setTextSize(12);
                while (dt.before(endDateCal)) {
                    // One cell per month at 15 px per day. A 30-day month gives margin_of_mg 449
                    // and a step of 450 px, exactly 30 day columns.
                    int margin_of_mg = dt.getActualMaximum(Calendar.DAY_OF_MONTH) * daycolumnWidth - 1;
                    String sctime = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    String scTimenumber = "";
                    scTimenumber = sctime;
                    // The label is centred in the cell, because textPaint aligns text to the
                    // center.
                    int x = header_count + margin_of_mg / 2;
                    paint.setColor(getResources().getColor(R.color.data_header_back));
                    canvas.drawRect(header_count, top, (header_count + margin_of_mg - 1), bottom, paint);
                    canvas.drawText(scTimenumber, x, 15, textPaint);
                    header_count += margin_of_mg;
                    header_count += 1;
                    showLog("headerRigt->" + header_count);
                    dt.add(Calendar.MONTH, 1);
                }
            } else if ( formatSelected == 0 ) {

                int  margin_of_top =  0;
                margin_of_top = orientationHeight/2;
                textPaint.setTextSize(12);
                while (dt.before(endDateCal)) {
                    // 5 px per day, so a 31-day month steps 155 px, which matches the 155 px that
                    // onDraw adds for that month's stripe.
                    int margin_of_mg = dt.getActualMaximum(Calendar.DAY_OF_MONTH) * monthcolumnWidth - 1;
                    String sctime = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    String scTimenumber = "";
                    scTimenumber = sctime;
                    paint.setColor(getResources().getColor(R.color.data_header_back));
                    int x = header_count + margin_of_mg / 2;
                    canvas.drawRect(header_count, top, (header_count + margin_of_mg - 1), orientationHeight, paint);
                    canvas.drawText(scTimenumber, x, margin_of_top, textPaint);
                    header_count += margin_of_mg;
                    header_count += 1;


                    dt.add(Calendar.MONTH, 1);
                }
            } else if (formatSelected == 1) {
                textPaint.setTextSize(12);
                while (dt.before(endDateCal)) {
                    int margin_of_mg = dt.getActualMaximum(Calendar.DAY_OF_MONTH) * weekcolumnWidth - 1;
                    String sctime = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    String scTimenumber = "";
                    scTimenumber = sctime;
                    paint.setColor(getResources().getColor(R.color.data_header_back));
                    int x = header_count + margin_of_mg / 2;
                    canvas.drawRect(header_count, top, (header_count + margin_of_mg - 1), bottom, paint);
                    canvas.drawText(scTimenumber, x, 15, textPaint);
                    header_count += margin_of_mg;
                    header_count += 1;
                    dt.add(Calendar.MONTH, 1);
                }
            }

            showLog("WidthofView->"+(widthofView));
        } else {

            header_count = 0;

            // Half the header height. The lower-band labels in formats 1 and 3 use it plus 10 as
            // their baseline, y 30.
            int orientationHeightAddTop = orientationHeight / 2;

            // Format 3 splits each day into twelve two-hour cells shaded by the day's working
            // blocks.
            if (formatSelected == 3) {

                // Each two-hour cell is 11 px plus a 1 px step, so twelve cells fill the day's 144
                // px. mWat holds the hour at the cell's start and is rewritten for every cell.
                int  margin_of_mg = 11,mWat = 24, x;
                String wAt = "";
                int y = orientationHeightAddTop + 10;
                textPaint.setTextSize(6);
                while (dt.before(endDateCal)) {

                    // weekStartTime and weekEndTime stay null for days drawn wholly in the holiday
                    // colour. They are set only when the day has working blocks to shade.
                    int dayname = dt.get(Calendar.DAY_OF_WEEK);
                    String weekStartTime = null;
                    String weekEndTime = null;
                    if (calendarNonWorkingDays.contains(dayname)) {
                        if (calendarExceptionWorkingDays.size() != 0) {
                            Iterator itr = calendarExceptionWorkingDays.iterator();
                            boolean checkIsException = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.data_header_back));
                                    checkIsException = true;
                                    break;
                                }
                            }
                            if (!checkIsException) {
                                paint.setColor(getResources().getColor(R.color.day_mode_hld_bg));
                            } else {
                                // An exception date on a non-working weekday takes its working
                                // blocks from the map entry for that weekday, so the map needs an
                                // entry even for non-working weekdays.
                                calendarWeekDayWorkingTimes = (ArrayList) calendarWeekDayWorkingTimesMap.get(dayname);
                                weekStartTime = (String) calendarWeekDayWorkingTimes.get(0);
                                weekEndTime = (String) calendarWeekDayWorkingTimes.get(calendarWeekDayWorkingTimes.size() - 1);
                            }
                        } else {
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                        }
                    } else if (calendarPublicHolidays.size() != 0) {
                        Iterator itr = calendarPublicHolidays.iterator();
                        boolean checkIsHoliday = false;
                        while (itr.hasNext()) {
                            String dt1 = (String) itr.next();
                            String[] dtArr = dt1.split("-");
                            Calendar calDate = Calendar.getInstance();
                            calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                            if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                                checkIsHoliday = true;
                                break;
                            }
                        }
                        if (!checkIsHoliday) {
                            calendarWeekDayWorkingTimes = (ArrayList) calendarWeekDayWorkingTimesMap.get(dayname);
                            weekStartTime = (String) calendarWeekDayWorkingTimes.get(0);
                            weekEndTime = (String) calendarWeekDayWorkingTimes.get(calendarWeekDayWorkingTimes.size() - 1);
                            paint.setColor(getResources().getColor(R.color.data_header_back));
                        }
                    } else {
                        calendarWeekDayWorkingTimes = (ArrayList) calendarWeekDayWorkingTimesMap.get(dayname);
                        weekStartTime = (String) calendarWeekDayWorkingTimes.get(0);
                        weekEndTime = (String) calendarWeekDayWorkingTimes.get(calendarWeekDayWorkingTimes.size() - 1);
                        paint.setColor(getResources().getColor(R.color.data_header_back));
                    }

                    // Labels run 12, 02 … 10 twice, as on a 12-hour clock, while mWat counts 0 to
                    // 22 on a 24-hour clock for the block tests below.
                    for (int im = 0; im < 12; im++) {
                        switch (im) {
                            case 0:
                                wAt = "12";
                                mWat = 0;
                                break;
                            case 1:
                                wAt = "02";
                                mWat = 2;
                                break;
                            case 2:
                                wAt = "04";
                                mWat = 4;
                                break;
                            case 3:
                                wAt = "06";
                                mWat = 6;
                                break;
                            case 4:
                                wAt = "08";
                                mWat = 8;
                                break;
                            case 5:
                                wAt = "10";
                                mWat = 10;
                                break;
                            case 6:
                                wAt = "12";
                                mWat = 12;
                                break;
                            case 7:
                                wAt = "02";
                                mWat = 14;
                                break;
                            case 8:
                                wAt = "04";
                                mWat = 16;
                                break;
                            case 9:
                                wAt = "06";
                                mWat = 18;
                                break;
                            case 10:
                                wAt = "08";
                                mWat = 20;
                                break;
                            case 11:
                                wAt = "10";
                                mWat = 22;
                                break;
                        }
                        // The label starts 5 px into the cell. Center alignment puts it near the
                        // middle of the 11 px cell.
                        x = header_count + 5;
                        //Shade the two-hour cell by the day's working time blocks

                        if(weekStartTime != null){
                            // The whole cell is first painted in the holiday colour, then only the
                            // parts covered by working blocks are repainted in the normal colour.
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                            canvas.drawRect(header_count, 21, (header_count + margin_of_mg - 1), orientationHeight, paint);

                            weekStartTime.split("-");
                            weekEndTime.split("-");
                            int noOfworkingBlocks = calendarWeekDayWorkingTimes.size();
                            String[] dailyBlocksArr = new String[noOfworkingBlocks];
                            Iterator itr = calendarWeekDayWorkingTimes.iterator();
                            int indx= 0;
                            while (itr.hasNext()) {
                                String page = (String) itr.next();
                                dailyBlocksArr[indx] = page;
                                indx++;
                            }

                            // Each block is tested against the cell [mWat, mWat + 2]. With a block
                            // "9-17", cell 10 is fully covered, cell 8 is painted from 1 hour in,
                            // cell 16 up to 1 hour in, and cells such as 18 or 6 stay in the
                            // holiday colour.
                            for(int m = 0; m < noOfworkingBlocks; m++){
                                String currentblock = dailyBlocksArr[m];

                                String[] currentblockArray = currentblock.split("-");
                                // The block covers the whole two-hour cell, so the full cell gets
                                // the normal colour.
                                if(mWat >= Double.parseDouble(currentblockArray[0]) && mWat+2 <= Double.parseDouble(currentblockArray[1])){
                                    paint.setColor(getResources().getColor(R.color.data_header_back));
                                    canvas.drawRect(header_count, 21, (header_count + margin_of_mg - 1), orientationHeight, paint);
                                }
                                else if(Double.parseDouble(currentblockArray[0]) > mWat && Double.parseDouble(currentblockArray[0]) < mWat+2 ){
                                    double calculateDiff = Double.parseDouble(currentblockArray[0])-mWat;
                                    // Converts the hours into the cell to pixels at 11 px per two
                                    // hours. One hour gives (int) 5.5 = 5, so the working part
                                    // starts 5 px in.
                                    int per = (int) (margin_of_mg*calculateDiff/2);
                                    paint.setColor(getResources().getColor(R.color.data_header_back));
                                    canvas.drawRect(header_count+per, 21, (header_count + margin_of_mg - 1), orientationHeight, paint);
                                }
                                else if(Double.parseDouble(currentblockArray[1]) > mWat && Double.parseDouble(currentblockArray[1]) < mWat+2){
                                    double calculateDiff = Double.parseDouble(currentblockArray[1])-mWat;
                                    int per = (int) (margin_of_mg*calculateDiff/2);
                                    paint.setColor(getResources().getColor(R.color.data_header_back));
                                    canvas.drawRect(header_count, 21, (header_count+per), orientationHeight, paint);

                                }


                            }
                        }
                        else {
                            // A day without working blocks is filled whole in the colour chosen
                            // above, which on this path is always the holiday colour.
                            canvas.drawRect(header_count, 21, (header_count + margin_of_mg - 1), orientationHeight, paint);
                            showLog("drawrect->" + header_count + "top" + orientationHeightAddTop + "1right" + (header_count + margin_of_mg - 1) + "het-." + orientationHeight);
                            canvas.drawText(wAt, x, y, textPaint);
                        }
                        canvas.drawText(wAt, x, y, textPaint);
                        // Steps to the next two-hour cell: 11 plus 1, so 12 px.
                        header_count += margin_of_mg;
                        header_count += 1;
                    }
                    dt.add(Calendar.DATE, 1);

                }
            } else if( formatSelected == 2 ){
                int  m_left = 14;
                textPaint.setTextSize(6);
                while (dt.before(endDateCal)) {
                    // strDays is indexed by DAY_OF_WEEK - 1, so Sunday (1) reads the first entry.
                    String sctime = getResources().getStringArray(R.array.strDays)[dt.get(Calendar.DAY_OF_WEEK) - 1];
                    String scTimenumber = "";
                    scTimenumber = dt.get(Calendar.DAY_OF_MONTH) + "";
                    // The midpoint of the 14 px day cell, where both centred labels are drawn.
                    int x = header_count + m_left / 2;

                    if ( calendarNonWorkingDays.contains(dt.get(Calendar.DAY_OF_WEEK))) {
                        if( calendarExceptionWorkingDays.size() != 0) {
                            Iterator itr = calendarExceptionWorkingDays.iterator();
                            boolean checkIsException = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.data_header_back));
                                    checkIsException = true;
                                    break;
                                }
                            }
                            if (!checkIsException) {
                                paint.setColor(getResources().getColor(R.color.day_mode_hld_bg));
                            }
                        } else {
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                        }
                    } else if ( calendarPublicHolidays.size() != 0) {
                        Iterator itr = calendarPublicHolidays.iterator();
                        boolean checkIsHoliday = false;
                        while (itr.hasNext()) {
                            String dt1 = (String) itr.next();
                            String[] dtArr = dt1.split("-");
                            Calendar calDate = Calendar.getInstance();
                            calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                            if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                                checkIsHoliday = true;
                                break;
                            }
                        }
                        if (!checkIsHoliday) {
                            paint.setColor(getResources().getColor(R.color.data_header_back));
                        }
                    } else {
                        paint.setColor(getResources().getColor(R.color.data_header_back));
                    }
                    showLog("-----");
                    // A 14 px cell plus the 1 px step gives 15 px per day, matching
                    // daycolumnWidth.
                    canvas.drawRect(header_count, 21, (header_count + m_left - 1), orientationHeight, paint);
                    showLog("drawrect->" + header_count + "top" + orientationHeightAddTop + "1right" + (header_count + m_left - 1) + "het-." + orientationHeight);
                    // The weekday name sits at y 28 and the day number below it at y 37, both
                    // inside the 21 to 40 band.
                    canvas.drawText(sctime,x, 28, textPaint);
                    textPaint.setTextSize(6);
                    canvas.drawText(scTimenumber,x, 37, textPaint);
                    header_count += m_left;
                    header_count += 1;
                    dt.add(Calendar.DATE, 1);
                }
            } else if( formatSelected == 1 ) {
                // 69 px plus the 1 px step gives 70 px per seven days, the 10 px per day scale of
                // format 1.
                int  m_left = 69;
                showLog("drawWeek");
                int y = orientationHeightAddTop + 10;
                textPaint.setTextSize(7);
                // The colour is set once, before the loop, so week cells are never shaded for
                // holidays or non-working days.
                paint.setColor(getResources().getColor(R.color.data_header_back));
                while (dt.before(endDateCal)) {

                    // The end label is six days after dt, so each cell reads from its first to its
                    // last day. Weeks start on the chart's first day, always the 1st of a month,
                    // not on a fixed weekday.
                    Calendar calweakam = Calendar.getInstance();
                    calweakam.set(dt.get(Calendar.YEAR), dt.get(Calendar.MONTH), dt.get(Calendar.DATE));
                    calweakam.add(Calendar.DATE, 6);

                    String sctime = dt.get(Calendar.DATE) + "-" + formats.getMonthName(dt.get(Calendar.MONTH)) + " to " + calweakam.get(Calendar.DATE) + "-" + formats.getMonthName(calweakam.get(Calendar.MONTH));
                    // 34 is about half of the 69 px cell, which centres the week label.
                    int x = header_count + 34;

                    canvas.drawRect(header_count, 21, (header_count + m_left - 1), orientationHeight, paint);
                    showLog("drawrect->" + header_count + "top" + orientationHeightAddTop + "1right" + (header_count + m_left - 1) + "het-." + orientationHeight);
                    canvas.drawText(sctime, x, y, textPaint);
                    header_count += m_left;
                    header_count += 1;

                    dt.add(Calendar.DATE, 7);

                }
            }
        }
    }

    /**
     * Draws the headers, stripes, task names, slack outlines and predecessor links. Bars come from
     * renderGanttChart, so an empty listOfPosition leaves only the header and stripes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        showLog("ondrawofpdfcalls");
        Path curpath = new Path();

        // The top band is always drawn. The lower band depends on the format.
        drawHeader(0, canvas);

        // Format 0 uses one 40 px header row, so it has no lower band.
        if ( formatSelected != 0) {
            drawHeader(1, canvas);
            showLog( "Draw sub header" );
        }

        // drawHeader left the shared cursor at the range end, so it is reset before the stripe
        // walk.
        dt = Calendar.getInstance();
        dt.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), startDateCal.get(Calendar.DATE), 0, 0, 0);

        //Divider stripes start below the header
        int  m_top = 40, m_left = 0;


        Rect dstRect;

        // drawHeader left paint in fill style with a header colour. Links need the blue stroke
        // that init set.
        paint.setStyle (Paint.Style.STROKE );
        paint.setColor(Color.BLUE);
        int wid = 0;
        // One stripe per column boundary, except at x 0. Boundaries come every month in formats 0
        // and 2, every 144 px day in format 3 and every 70 px week in format 1. The bitmap is
        // scaled into 16 px centred on the boundary, from the header's bottom to heightOfView.
        while(dt.before(endDateCal)){

            if(m_left != 0){
                dstRect =  new Rect(m_left - 8, m_top, m_left + 8, heightOfView );
                canvas.drawBitmap(bmp,null, dstRect,null);
                showLog("headerRigtstripe->"+m_left );
            }
            wid = 0;
            if ( formatSelected == 2) {
                wid = (int)dt.getActualMaximum(Calendar.DAY_OF_MONTH)*daycolumnWidth;
                m_left += wid;
                dt.add(Calendar.MONTH, 1);
            } else if ( formatSelected == 3 ) {
                wid = (int)144;
                m_left += wid;
                dt.add(Calendar.DATE, 1);
            } else if( formatSelected == 1 ){
                wid = (int)70;
                m_left += wid;
                dt.add(Calendar.DATE, 7);
            } else {
                wid = (int)dt.getActualMaximum(Calendar.DAY_OF_MONTH)*monthcolumnWidth;
                m_left += wid;
                dt.add(Calendar.MONTH, 1);
            }

        }

        //Sort task keys numerically
        List keyList = new ArrayList(project_details_ref.projectDetail.projectDetailsDic.keySet());
        // Every key must parse as an integer. Sorting them numerically keeps "10" after "9", the
        // same order renderGanttChart used for the rows.
        Collections.sort(keyList, new Comparator<String>() {
            public int compare(String o1, String o2) {

                Integer i1 = Integer.parseInt(o1);
                Integer i2 = Integer.parseInt(o2);

                if (i1 > i2) return 1;
                else if (i1 == i2) return 0;
                else return -1;
            }
        });
        int index =0;
        Iterator itr = keyList.iterator();
        while (itr.hasNext()) {

            // index counts every key, including skipped ones, and is only used in the log.
            String page = (String) itr.next();
            showLog("task index keyset->"+page);
            HashMap addTaskDictValues = (HashMap)  project_details_ref.projectDetail.projectDetailsDic.get(page);
            if(addTaskDictValues == null)
            {
                index++;
                continue;
            }
            // Only tasks that renderGanttChart placed have a position. Any other task is skipped
            // here, so it gets no name and no links.
            if(addTaskDictValues.containsKey("taskid") && listOfPosition.containsKey(Integer.parseInt((String) addTaskDictValues.get("taskid"))))
            {

                String taskNameString =  (String) addTaskDictValues.get("taskname");
                HashMap perviousValues = (HashMap) listOfPosition.get(Integer.parseInt((String) addTaskDictValues.get("taskid")));
                HashMap predecessorsValues = (HashMap) addTaskDictValues.get("predecessors");
                String predId = "";
                String predecessortype = "";
                long taskpreLeft = (Long) perviousValues.get("left");
                int taskpreTop = (Integer) perviousValues.get("top");
                long taskpreWidth = (Long) perviousValues.get("width");
                // The name starts 2 px right of the bar's end, with its baseline 8 px below the
                // row top.
                canvas.drawText(taskNameString, taskpreLeft+taskpreWidth + px5,taskpreTop+8,gantttextPaint);

                // Links turn red only when showCriticalPath is on and the task's critical value is
                // non-zero. A non-Integer value throws, is caught and leaves the links blue.
                boolean critical = false;
                try
                {
                    if(addTaskDictValues.get("critical") != null )
                    {
                        if(!(((Integer)addTaskDictValues.get("critical")).intValue()==0) && project_details_ref.showCriticalPath)
                        critical = true;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Free slack is drawn only while the critical path is shown and freeslack is
                // non-zero. Reading it through String.valueOf lets both numbers and numeric
                // strings parse.
                if(project_details_ref.showCriticalPath && Float.parseFloat(String.valueOf(addTaskDictValues.get("freeslack"))) != 0)
                {

                    float freeSlack = Float.parseFloat(String.valueOf(addTaskDictValues.get("freeslack")));
                    String dat2 = (String) addTaskDictValues.get("enddate");
                    Date end = null;
                    if (dat2 != null && !dat2.equals("N/A")) {
                        try {
                            end = formatter.parse(dat2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if(end != null){

                        Calendar curTaskdate = Calendar.getInstance();
                        curTaskdate.setTime(end);
                        curTaskdate.set(Calendar.SECOND, 0);

                        // The slack outline runs from the task's end to that end moved forward by
                        // freeSlack through the project calendar's dateByAddingDuration.
                        Date temDate = project_details_ref.calendarViewRef.dateByAddingDuration(freeSlack,end,true);
                        Calendar preDate = Calendar.getInstance();
                        preDate.setTime(temDate);
                        preDate.set(Calendar.SECOND, 0);
                        // Left edge and width follow the same unit-times-per-day-width rule as the
                        // bars in renderGanttChart.
                        long taskRight = formats.getTaskRight(curTaskdate, preDate, formats.getColumnUnit());
                        long taskLeft = formats.getTaskLeft(startDateCal, curTaskdate);
                        int daywidth = 5;
                        if( formatSelected == 3 ){
                            daywidth = 12;
                        } else if ( formatSelected == 2 ) {
                            daywidth = 15;
                        } else if( formatSelected == 1 ){
                            daywidth = 10;
                        }
                        long cssLeft = taskLeft * daywidth;
                        long canvasWidth = taskRight * daywidth + 1 * daywidth;  //Adding extra day to start in midnight 12:00 a.m

                        // In format 3, hours are placed at 6 px each (144 / 24), exactly as for
                        // bars.
                        if( formatSelected == 3 ){
                            cssLeft = taskLeft * daywidth *12;
                            cssLeft += curTaskdate.get(Calendar.HOUR_OF_DAY)*6;

                            int rightDiff = (24-preDate.get(Calendar.HOUR_OF_DAY))*6;

                            canvasWidth = taskRight * daywidth*12 + 1 * daywidth*12 ;

                            canvasWidth -= curTaskdate.get(Calendar.HOUR_OF_DAY)*6+rightDiff;

                        }
                        // The slack bar sits in the lower half of its task's row.
                        int top = taskpreTop + 10;
                        showLog("i==>"+index+" top==>"+top);
                        // The outline is 10 px tall. The label "<slack> d" starts 10 px past its
                        // right end, with its baseline on the outline's bottom edge.
                        Rect rect = new Rect((int)cssLeft,top, (int)(cssLeft + canvasWidth),( top+10) );
                        canvas.drawRect(rect,leadLagPaint);
                        canvas.drawText(freeSlack + " d", (int)(cssLeft + canvasWidth +10), (top +10),textPaint);

                    }

                }

                // predecessoruid and predecessortype are parallel comma-separated lists, so the
                // j-th type applies to the j-th id. A missing type leaves "", which falls through
                // to the finish-to-start branch.
                if(predecessorsValues != null)
                {
                    if(predecessorsValues.containsKey("predecessoruid"))
                        predId =  String.valueOf(predecessorsValues.get("predecessoruid"));
                    if(predecessorsValues.containsKey("predecessortype"))
                        predecessortype = String.valueOf(predecessorsValues.get("predecessortype"));
                    if(predecessorsValues.containsKey("linklag"))
                        String.valueOf(predecessorsValues.get("linklag"));
                    if(predecessorsValues.containsKey("lagFormats"))
                        String.valueOf(predecessorsValues.get("lagFormats"));
                    String[] predIdAr ;
                    String[] predTpeArr ;
                    // Without a comma, each whole string becomes a one-element array.
                    if(predId.contains(","))
                    {

                        predIdAr = predId.split(",");
                        predTpeArr = predecessortype.split(",");
                    }
                    else
                    {
                        predIdAr = new String[1];
                        predTpeArr = new String[1];
                        predIdAr[0] = predId;
                        predTpeArr[0] = predecessortype;

                    }

                    for(int j = 0; j < predIdAr.length; j++) {
                        // Blank ids are skipped, and so are predecessors that have no recorded
                        // position.
                        if (!predIdAr[j].trim().equalsIgnoreCase("")) {

                            if (listOfPosition.containsKey(Integer.parseInt(predIdAr[j].trim()))) {
                                HashMap positionMapPre = (HashMap) listOfPosition.get(Integer.parseInt(predIdAr[j].trim()));

                                long preLeft = (Long) positionMapPre.get("left");
                                int preTop = (Integer) positionMapPre.get("top");
                                long preWidth = (Long) positionMapPre.get("width");
                                long curLeft = (Long) perviousValues.get("left");
                                int curTop = (Integer) perviousValues.get("top");
                                long curWidth = (Long) perviousValues.get("width");
                                // Every line uses y = top + px20, 10 px under a row's top and near
                                // the middle of the 17 px bar that starts 4 px down. preTop +
                                // (curTop - preTop) is simply curTop.
                                Path arrowLine = new Path();
                                arrowLine.reset();
                                // Finish-to-finish: the line goes from the predecessor's end to
                                // the successor's end, turning 10 px right of whichever end lies
                                // further right, and meets the successor from the right.
                                if (predTpeArr[j].trim().equals("0")) {//FF
                                    if ((preLeft + preWidth) > (curLeft + curWidth)) {
                                        canvas.drawLine(preLeft + preWidth, px20 + preTop, preLeft + preWidth + px20, px20 + preTop, critical ? redPaint : paint);
                                        canvas.drawLine(preLeft + preWidth + px20, px20 + preTop, preLeft + preWidth + px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(preLeft + preWidth + px20, px20 + preTop + (curTop - preTop), curLeft + curWidth, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                    } else {
                                        canvas.drawLine(preLeft + preWidth, px20 + preTop, curLeft + curWidth + px20, px20 + preTop, critical ? redPaint : paint);
                                        canvas.drawLine(curLeft + curWidth + px20, px20 + preTop, curLeft + curWidth + px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(curLeft + curWidth + px20, px20 + preTop + (curTop - preTop), curLeft + curWidth, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                    }
                                    // Triangle with its tip at the successor's right end and its
                                    // base 2 px to the right, spanning y curTop + 6 to curTop +
                                    // 14.
                                    arrowLine.moveTo(curLeft +curWidth +px5, px15 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft +curWidth+px5, px25 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft +curWidth, px20 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft +curWidth+px5, px15 + preTop + (curTop - preTop));
                                    canvas.drawPath(arrowLine, critical ? redArrowPaint : arrowPaint);
                                } else if (predTpeArr[j].trim().equals("2")) {//SF
                                    if (preLeft > (curLeft + curWidth)) {
                                        canvas.drawLine(preLeft, px20 + preTop, curLeft + curWidth + px20, px20 + preTop, critical ? redPaint : paint);
                                        canvas.drawLine(curLeft + curWidth + px20, px20 + preTop, curLeft + curWidth + px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(curLeft + curWidth + px20, px20 + preTop + (curTop - preTop), curLeft + curWidth, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);

                                    } else {
                                        canvas.drawLine(preLeft, px20 + preTop, preLeft - px20, px20 + preTop, critical ? redPaint : paint);
                                        canvas.drawLine(preLeft - px20, px20 + preTop, preLeft - px20, px20 + preTop + (curTop - preTop) - px22, critical ? redPaint : paint);
                                        canvas.drawLine(preLeft - px20, px20 + preTop + (curTop - preTop) - px22, curLeft + curWidth + px20, px20 + preTop + (curTop - preTop) - px22, critical ? redPaint : paint);
                                        canvas.drawLine(curLeft + curWidth + px20, px20 + preTop + (curTop - preTop) - px22, curLeft + curWidth + px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(curLeft + curWidth + px20, px20 + preTop + (curTop - preTop), curLeft + curWidth, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);

                                    }
                                    arrowLine.moveTo(curLeft +curWidth +px5, px15 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft +curWidth+px5, px25 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft +curWidth, px20 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft +curWidth+px5, px15 + preTop + (curTop - preTop));
                                    canvas.drawPath(arrowLine, critical ? redArrowPaint : arrowPaint);
                                } else if (predTpeArr[j].trim().equals("3")) {//SS
                                    if (preLeft >= curLeft) {
                                        canvas.drawLine(preLeft, px20 + preTop, curLeft - px20, px20 + preTop, critical ? redPaint : paint);
                                        canvas.drawLine(curLeft - px20, px20 + preTop, curLeft - px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(curLeft - px20, px20 + preTop + (curTop - preTop), curLeft, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);

                                    } else {
                                        canvas.drawLine(preLeft, px20 + preTop, preLeft - px20, px20 + preTop, critical ? redPaint : paint);
                                        canvas.drawLine(preLeft - px20, px20 + preTop, preLeft - px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(preLeft - px20, px20 + preTop + (curTop - preTop), curLeft, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);

                                    }
                                    // Triangle with its tip at the successor's left edge and its
                                    // base 2 px to the left, pointing right.
                                    arrowLine.moveTo(curLeft -px5, px15 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft -px5, px25 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft, px20 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft -px5, px15 + preTop + (curTop - preTop));
                                    canvas.drawPath(arrowLine, critical ? redArrowPaint : arrowPaint);
                                } else {//FS
                                    // Finish-to-start begins with a 10 px stub right of the
                                    // predecessor's end in both routes.
                                    canvas.drawLine(preLeft + preWidth, px20 + preTop, preLeft + preWidth + px20, px20 + preTop, critical ? redPaint : paint);

                                    // A detour is taken when the successor starts within 20 px of
                                    // the predecessor's end, or before it. With the end at 100 and
                                    // a start at 115, the line drops at 110 to curTop - 2, runs
                                    // left to 105, drops and enters at 115. A start at 130 gets
                                    // one elbow at x 110.
                                    if ((preLeft + preWidth + 20) >= curLeft) {

                                        canvas.drawLine(preLeft + preWidth + px20, px20 + preTop, preLeft + preWidth + px20, px20 + preTop + (curTop - preTop) - px22, critical ? redPaint : paint);
                                        canvas.drawLine(preLeft + preWidth + px20, px20 + preTop + (curTop - preTop) - px22, curLeft - px20, px20 + preTop + (curTop - preTop) - px22, critical ? redPaint : paint);
                                        canvas.drawLine(curLeft - px20, px20 + preTop + (curTop - preTop) - px22, curLeft - px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(curLeft - px20, px20 + preTop + (curTop - preTop), curLeft, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);

                                    } else {

                                        canvas.drawLine(preLeft + preWidth + px20, px20 + preTop, preLeft + preWidth + px20, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);
                                        canvas.drawLine(preLeft + preWidth + px20, px20 + preTop + (curTop - preTop), curLeft, px20 + preTop + (curTop - preTop), critical ? redPaint : paint);

                                    }
                                    //Drawing Arrow
                                    arrowLine.moveTo(curLeft -px5, px15 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft -px5, px25 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft, px20 + preTop + (curTop - preTop));
                                    arrowLine.lineTo(curLeft -px5, px15 + preTop + (curTop - preTop));
                                    canvas.drawPath(arrowLine, critical ? redArrowPaint : arrowPaint);
                                }

                            }
                        }


                    }

                }
            }
            index++;


        }

    }   // onDraw


    /**
     * Converts a date to an x offset on this chart. The unit count from formats.getTaskLeft is
     * multiplied by the per-day width of the selected format, the same scaling renderGanttChart
     * uses for bars.
     */
    public long getleftcalofdate(final Calendar dat1) {
        Calendar startcal = Calendar.getInstance();
        startcal.setTime(dat1.getTime());
        showLog("->//startcal"+startcal.getTime());
        long taskLeft = formats.getTaskLeft(startDateCal, startcal);
        int daywidth = 5;
        if( formatSelected == 3 ){
            daywidth = 12;
        } else if ( formatSelected == 2 ) {
            daywidth = 15;
        } else if( formatSelected == 1 ){
            daywidth = 10;
        }
        long cssLeft = taskLeft * daywidth;

        if( formatSelected == 3 ){
            cssLeft = taskLeft * daywidth *12;
            // In format 3 the hour of the day adds hour × (getDayWidth() / 2) px. The bars use a
            // fixed 6 px per hour instead.
            cssLeft += ((int) (startcal.get(Calendar.HOUR_OF_DAY) * (formats.getDayWidth() / 2)));
        }
        return cssLeft;
    }

    /**
     * Lays out one row per non-null task in numeric key order and records its geometry. With no
     * tasks it does nothing, so children and positions from an earlier render stay in place.
     */
    protected void renderGanttChart() {
        if (project_details_ref.projectDetail.projectDetailsDic.size() > 0) {
            int separator = 5;

            Calendar ganttStartDate = Calendar.getInstance();
            Calendar ganttEndDate = Calendar.getInstance();
            int top_const = 4;
            int rowHeight = 25;
            int task_const = 0;
            int lefttop_widthheight = 40;
            // Bars from an earlier render are removed, so a new one does not stack on them.
            removeAllViewsInLayout();
            // Positions are rebuilt together with the views, so onDraw never links to a bar from
            // an earlier render.
            listOfPosition.clear();
            List keyList = new ArrayList(project_details_ref.projectDetail.projectDetailsDic.keySet());
            Collections.sort(keyList, new Comparator<String>() {
                public int compare(String o1, String o2) {

                    Integer i1 = Integer.parseInt(o1);
                    Integer i2 = Integer.parseInt(o2);

                    if (i1 > i2) return 1;
                    else if (i1 == i2) return 0;
                    else return -1;
                }
            });
            Iterator itr = keyList.iterator();
            while (itr.hasNext()) {
                // The row top is 25 px per placed task below the 40 px header. Null entries are
                // skipped before task_const grows, so they leave no blank row.
                int top = ((task_const) * rowHeight);
                showLog("index "+task_const+" **** Top Value "+top);
                showLog("--------------------------------");
                top += lefttop_widthheight;

                String page = (String) itr.next();
                HashMap addTaskDictValues = (HashMap) project_details_ref.projectDetail.projectDetailsDic.get(page);
                if(addTaskDictValues == null)
                {
                    continue;
                }

                boolean critical = false;
                try
                {
                    if(addTaskDictValues.get("critical") != null )
                    {
                        // Bars take the critical flag from its value alone, while onDraw's links
                        // also require showCriticalPath.
                        if(!(((Integer)addTaskDictValues.get("critical")).intValue() == 0))
                            critical = true;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                String dat1 = (String) addTaskDictValues.get("startdate");
                String dat2 = (String) addTaskDictValues.get("enddate");
                String s = (String) addTaskDictValues.get("taskname");
                // taskid must parse as an int, and milestone, summarytask, %completed and isnull
                // must be Integers, otherwise the parse or cast throws out of this method.
                int id = Integer.parseInt((String) addTaskDictValues.get("taskid"));

                showLog("gantt id--> "+id);
                int milestone = (Integer) addTaskDictValues.get("milestone");
                int summary = (Integer) addTaskDictValues.get("summarytask");
                int perComp = (Integer) addTaskDictValues.get("%completed");
                String s1 = (String) addTaskDictValues.get("taskname");


                HashMap taskDictValues = (HashMap) addTaskDictValues.get("predecessors");
                if (taskDictValues != null) {

                    // Each non-empty predecessor id registers this task as its successor. An empty
                    // string splits into one "", which removeAll drops.
                    ArrayList endsetList = new ArrayList(Arrays.asList(((String) taskDictValues.get("predecessoruid")).split(",")));

                    endsetList.removeAll(Collections.singleton(""));

                    Iterator itr2 = endsetList.iterator();
                    while (itr2.hasNext()) {
                        String pageNo = (String) itr2.next();
                        int predecId = Integer.parseInt(pageNo);
                        setSuccessorForTask(predecId, id);
                    }
                }


                Date begindate = null;
                Date endDate = null;
                // If a date is missing, "N/A" or unparsable, its calendar keeps the current time
                // from getInstance.
                Calendar begindateCal = Calendar.getInstance();
                Calendar endDateCal = Calendar.getInstance();
                if (dat1 != null && !dat1.equals("N/A")) {
                    try {
                        begindate = formatter.parse(dat1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (dat2 != null && !dat2.equals("N/A")) {
                    try {
                        endDate = formatter.parse(dat2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (begindate != null) {
                    begindateCal.setTime(begindate);
                    // Re-setting the fields keeps the date, hour and minute but zeroes the
                    // seconds.
                    begindateCal.set(begindateCal.get(Calendar.YEAR),
                            begindateCal.get(Calendar.MONTH),
                            begindateCal.get(Calendar.DATE),
                            begindateCal.get(Calendar.HOUR_OF_DAY),
                            begindateCal.get(Calendar.MINUTE),
                            0);

                }

                if (endDate != null) {
                    endDateCal.setTime(endDate);
                    endDateCal.set(endDateCal.get(Calendar.YEAR),
                            endDateCal.get(Calendar.MONTH),
                            endDateCal.get(Calendar.DATE),
                            endDateCal.get(Calendar.HOUR_OF_DAY),
                            endDateCal.get(Calendar.MINUTE),
                            0);
                }


                long taskRight = formats.getTaskRight(begindateCal, endDateCal, formats.getColumnUnit());
                long taskLeft = formats.getTaskLeft(startDateCal, begindateCal);
                int daywidth = 5;
                if( formatSelected == 3 ){
                    daywidth = 12;
                } else if ( formatSelected == 2 ) {
                    daywidth = 15;
                } else if( formatSelected == 1 ){
                    daywidth = 10;
                }
                // The left edge is the unit offset times the per-day width, so taskLeft 10 in
                // format 2 gives 150 px. The width counts taskRight plus one unit, so taskRight 4
                // gives 75 px.
                long cssLeft = taskLeft * daywidth;
                long canvaswidth = taskRight * daywidth + 1 * daywidth;  //Adding extra day to start in midnight 12:00 a.m

                int arrowvar = 9;
                // In format 3 a day is 144 px and an hour 6 px. The width trims the unused hours
                // at both ends: with taskRight 0, begin hour 8 and end hour 17 give 144 - (48 +
                // 42) = 54 px, nine hours.
                if( formatSelected == 3 ){
                    cssLeft = taskLeft * daywidth *12;
                    cssLeft += begindateCal.get(Calendar.HOUR_OF_DAY)*6;

                    int rightDiff = (24-endDateCal.get(Calendar.HOUR_OF_DAY))*6;

                    canvaswidth = taskRight * daywidth*12 + 1 * daywidth*12 ;

                    canvaswidth -= begindateCal.get(Calendar.HOUR_OF_DAY)*6+rightDiff;

                }
                // A task whose isnull flag is 1 gets no view, but its position is still recorded
                // below.
                if(((Integer)addTaskDictValues.get("isnull")).intValue()!= 1)
                {

                    // Milestones are a fixed 15 × 17 marker placed 2 px below the row top (5 / 2
                    // in integer math). The recorded width becomes 15, so the name and links
                    // attach to the marker's right edge.
                    if (milestone == 1) {
                        canvaswidth = 15;
                        Button button = new Button(project_details_ref);
                        RelativeLayout.LayoutParams tbl2 = 
                                new RelativeLayout.LayoutParams(
                                        15, 17);
                        tbl2.setMargins((int) cssLeft, top + separator/2, 0, 0);
                        button.setBackgroundResource(R.drawable.milestone);
                        button.setLayoutParams(tbl2);
                        addView(button);

                    } else if (summary == 1)
                    {
                        // Summary rows draw an 8 px grey bar 4 px below the row top, with 9 px
                        // arrow pieces at both ends. The right piece ends exactly at cssLeft +
                        // canvaswidth.
                        int topmultiplysize = top + top_const;
                        View arrowleft = new View(project_details_ref);
                        RelativeLayout.LayoutParams tbl2 = 
                                new RelativeLayout.LayoutParams(
                                        arrowvar, 17);
                        tbl2.leftMargin = (int) cssLeft;
                        tbl2.topMargin = topmultiplysize;
                        arrowleft.setLayoutParams(tbl2);
                        addView(arrowleft);
                        arrowleft.setBackgroundResource(R.drawable.task_bar_arrow);

                        View arrowright = new View(project_details_ref);
                        RelativeLayout.LayoutParams tbl3 = new RelativeLayout.LayoutParams(
                                arrowvar, 17);
                        tbl3.leftMargin = (int) ((cssLeft + canvaswidth) - arrowvar);
                        tbl3.topMargin = topmultiplysize;
                        arrowright.setLayoutParams(tbl3);
                        addView(arrowright);
                        arrowright.setBackgroundResource(R.drawable.task_bar_arrow);

                        Button summaryTask = new Button(project_details_ref);
                        RelativeLayout.LayoutParams tbl5 = new RelativeLayout.LayoutParams((int) canvaswidth, 8);
                        tbl5.setMargins((int) cssLeft, topmultiplysize, 0, 0);
                        summaryTask.setBackgroundColor(Color.rgb(162, 162, 162));
                        summaryTask.setLayoutParams(tbl5);
                        addView(summaryTask);

                        // The first placed row uses the project-level arrow drawable and a darker
                        // bar colour instead.
                        if(task_const == 0 ){

                            arrowleft.setBackgroundResource(R.drawable.project_bar_arrow);
                            arrowright.setBackgroundResource(R.drawable.project_bar_arrow);
                            summaryTask.setBackgroundColor(Color.rgb(13, 47, 57));
                        }

                    } else {
                        //Binding Child Tasks
                        RelativeLayout.LayoutParams tbl2 = 
                                new RelativeLayout.LayoutParams(
                                        (int) canvaswidth, 17);
                        // Ordinary tasks become a GanttChartBar 17 px tall and 4 px below the row
                        // top, tagged with the task id. Its percent label is cleared.
                        tbl2.setMargins((int) cssLeft, top + top_const, 0, 0);
                        GanttChartBar button = new GanttChartBar(project_details_ref);
                        button.setTag(id);
                        button.setLayoutParams(tbl2);
                        button.setDetails("",perComp, (int) canvaswidth, 0,critical);
                        button.taskPercentage.setText("");
                        showLog("task->"+cssLeft+"width"+canvaswidth);

                        addView(button);
                    }

                }

                // left and width autobox to Long and top to Integer, the exact types onDraw casts
                // them to. Recording happens even without a view, so names and links still appear
                // for such rows.
                HashMap positionMapCur = new HashMap();
                positionMapCur.put("left",cssLeft);
                positionMapCur.put("width",canvaswidth);
                positionMapCur.put("top",top);
                listOfPosition.put(id,positionMapCur);

                task_const++;
            }

        }
    }

    /**
     * Re-rendering replaces the child views.
     */
    public void setHourData(int currentHour_input,int hoursInterval){
        // Stores the hour inputs and rebuilds the bars without calling invalidate. taskSuccessors
        // is not cleared here, and the duplicate check in setSuccessorForTask keeps it from
        // growing.
        currentX = currentHour_input;
        limit = hoursInterval;

        renderGanttChart();
    }

    /**
     * Creates the successor list on first use and ignores a successor that is already listed, so
     * repeating the same pair changes nothing.
     */
    public void setSuccessorForTask(int taskId, int succesorId)
    {
        if(taskSuccessors.get(taskId)== null )
        {
            ArrayList successorArray = new ArrayList();
            successorArray.add(succesorId);
            taskSuccessors.put(taskId,successorArray);

        }
        else
        {
            ArrayList tmpArray = (ArrayList)taskSuccessors.get(taskId);
            if(!tmpArray.contains(succesorId))
            {
                tmpArray.add(succesorId);

            }
            taskSuccessors.put(taskId,tmpArray);

        }

    }

    /**
     * All debug output goes to Logcat at debug level under one fixed tag.
     */
    private void showLog(String text){
        Log.d("GanttChartCanvas",text);
    }
}
