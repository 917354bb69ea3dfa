/*
 * Draws the date header strip above a Gantt chart, either painting it on a canvas in onDraw or
 * building positioned TextView cells in renderGanttHeader. setStartDateEndDate must run first: it
 * takes the project range from the hosting ProjectDetails activity, widens it to whole months,
 * sizes the header view, publishes total_gantt_width and loads the working calendar. Both drawing
 * paths then walk the shared dt cursor from startDateCal towards endDateCal, placing cells left to
 * right through the running header_count offset with a px(1) gap after each cell. The header field
 * picks the upper row (0) or the lower row, and formatSelected 0 to 3 chooses months alone, months
 * over weeks, months over days, or days over two-hour blocks.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.i2e.ppp.utils.GanttFormats;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * This Class is used for drawing gantt chart header panel
 */

public class GanttChartHeaderCanvas extends RelativeLayout {

    /**
     * months and days hold the length of the widened range, computed in setStartDateEndDate;
     * formatSelected is the 0-3 layout code read by every drawing branch, and wid_of_stripe
     * receives the intrinsic width of the vertical_stripe drawable.
     */
    int months, days, formatSelected, wid_of_stripe;
    /**
     * Month-aligned bounds as joda LocalDates, used only to compute months and days; Calendar
     * months are 0-based while these are 1-based.
     */
    LocalDate startDateLocale, endDateLocale;
    String startDateStr, endDateStr;
    Date startDate, endDate;
    /**
     * startDateCal and endDateCal are the widened, midnight-based limits; every drawing loop keeps
     * going while dt is before endDateCal, so endDateCal itself never gets a cell.
     */
    Calendar startDateCal, endDateCal;
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Left pixel bound for renderGanttHeader: a cell is added only when its left edge is at or
     * beyond currentX; setStartDateEndDate resets it to 0.
     */
    int currentX;
    Typeface tf;
    /**
     * Shared date cursor advanced by every drawing loop; onDraw reassigns it before drawing, while
     * renderGanttHeader continues from whatever value it holds on entry.
     */
    Calendar dt;
    /**
     * header is 0 for the upper row and any other value for the lower row; limit is the right-hand
     * pixel bound, three screen widths, past which renderGanttHeader stops adding cells.
     */
    int header, limit;
    Paint paint, textPaint;
    GanttFormats formats;
    /**
     * Every project date string is parsed and formatted with this yyyy-MM-dd pattern, both the
     * activity's project dates and the startdate and enddate entries of task maps.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    ProjectDetails project_details_ref;
    /**
     * Non-working weekdays as Calendar DAY_OF_WEEK numbers, checked with contains against dt's
     * weekday in onDraw.
     */
    ArrayList<Integer> calendarNonWorkingDays;
    /**
     * calendarWeekDayWorkingTimes holds the current weekday's list of "start-end" hour ranges
     * during a draw; the exception and holiday lists hold yyyy-MM-dd strings that onDraw splits on
     * '-'.
     */
    ArrayList calendarWeekDayWorkingTimes, calendarExceptionWorkingDays, calendarPublicHolidays;
    HashMap calendarWeekDayWorkingTimesMap;
    /**
     * The inflated layout root; inflate with a non-null root attaches to it and returns that root,
     * so this is the view itself and renderGanttHeader adds its TextViews directly to this header.
     */
    RelativeLayout parentRelLayout;
    Typeface tfn;
    View parentView;
    /**
     * Running x offset of the next cell; each loop resets it to 0 and adds column_width plus px(1)
     * after every cell.
     */
    int header_count = 0;

    /**
     * Each constructor casts the context to ProjectDetails, so the view must be created inside
     * that activity; any other context throws ClassCastException before init runs.
     */
    public GanttChartHeaderCanvas(Context context) {
        super(context);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    public GanttChartHeaderCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        project_details_ref = (ProjectDetails) context;
        init(context);

    }

    public GanttChartHeaderCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    /**
     * Inflates the gantt_chart layout into this view, loads the Roboto faces from the activity's
     * assets, and prepares the fill paint and the centred text paint that onDraw reuses for every
     * cell.
     */
    public void init(Context context) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.gantt_chart, this);
        // A ViewGroup skips onDraw by default; clearing willNotDraw is what lets the canvas header
        // be painted at all.
        v.setWillNotDraw(false);
        parentView = v;
        parentRelLayout = (RelativeLayout) v;
        // Only tfn, the regular face, is applied to textPaint; tf is held in its field.
        tf = Typeface.createFromAsset(project_details_ref.getAssets(), "fonts/roboto_bold.ttf");
        tfn = Typeface.createFromAsset(project_details_ref.getAssets(), "fonts/roboto_regular.ttf");
        paint = new Paint();
        // This colour is only a starting value: onDraw reassigns the paint colour per cell for
        // shaded days and hour blocks.
        paint.setColor(getResources().getColor(R.color.data_header_back));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.header_of_taskfield));
        textPaint.setAntiAlias(true);
        // Centred alignment means each drawText call passes the middle of its cell, header_count +
        // column_width / 2, as the x coordinate.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(tfn);
        invalidate();
    }

    /***
     * @param formatSelected display format of the chart
     * @param header         for top and bottom layer
     */
    public void setStartDateEndDate(String startDt, String endDt, int formatSelected, int header) {
        // Removes TextView cells added by an earlier renderGanttHeader pass, so recomputing the
        // range leaves no stale labels behind.
        parentRelLayout.removeAllViewsInLayout();
        this.header = header;
        this.formatSelected = formatSelected;
        // Defaults come from the activity's project start and end strings; they are replaced below
        // by task 0's dates when that task exists, or by the earliest start and latest end found
        // over all tasks.
        startDateStr = project_details_ref.projctStartDateFromMain;
        endDateStr = project_details_ref.projctEndDateFromMain;

        // When task 0 exists its startdate and enddate are taken as the range directly and the
        // scan over projectDetails is skipped.
        if (project_details_ref.projectDetail.getTaskDetails(0) != null) {
            startDateStr = (String) project_details_ref.projectDetail.getTaskDetails(0).get("startdate");
            endDateStr = (String) project_details_ref.projectDetail.getTaskDetails(0).get("enddate");
        } else {

            // Seeds start at the current moment, so a parse failure on the project dates leaves
            // that moment as the starting minimum and maximum.
            Date minDate = new Date(), maxDate = new Date();
            try {
                minDate = formatter.parse(project_details_ref.projctStartDateFromMain);
                maxDate = formatter.parse(project_details_ref.projctEndDateFromMain);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // When the list has more than one entry, the bounds are reseeded from entry 1's
            // startdate and enddate; any parse error there keeps the previous seeds.
            if (project_details_ref.projectDetails != null && project_details_ref.projectDetails.size() > 1) {
                try {
                    minDate = formatter.parse((String) ((HashMap) project_details_ref.projectDetails.get(1)).get("startdate"));
                    maxDate = formatter.parse((String) ((HashMap) project_details_ref.projectDetails.get(1)).get("enddate"));
                    showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (project_details_ref.projectDetails != null) {
                Iterator itr = project_details_ref.projectDetails.iterator();
                while (itr.hasNext()) {
                    HashMap task = (HashMap) itr.next();

                    // Only entries whose isnull is 0 and whose taskid does not parse to 0 count
                    // toward the range.
                    if ((Integer) task.get("isnull") == 0 && (Integer.parseInt((String) task.get("taskid")) != 0)) {
                        Date date = null;
                        try {
                            date = formatter.parse((String) task.get("startdate"));
                        } //Parse to convert string to date
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date != null && minDate != null) {
                            // A start at or before the current minimum (difference <= 0) becomes
                            // the new minimum; the end check below mirrors this for the maximum.
                            // Example: minDate 2024-02-01 and a task starting 2024-01-10 gives a
                            // negative difference, so minDate moves to 2024-01-10.
                            long newDate = date.getTime() - minDate.getTime();
                            if (newDate <= 0)
                                minDate = date;
                        }
                        try {
                            date = formatter.parse((String) task.get("enddate"));
                        } //Parse to convert string to date
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date != null && maxDate != null) {
                            long newDate = date.getTime() - maxDate.getTime();
                            if (newDate >= 0)
                                maxDate = date;
                        }
                    }
                }
            }
            // The scan result replaces startDateStr and endDateStr only for a non-null date;
            // otherwise the project defaults set above stay.
            if (minDate != null) {
                startDateStr = formatter.format(minDate);
            }
            if (maxDate != null)
                endDateStr = formatter.format(maxDate);
        }

        // start date and end date in Date format
        try {

            // Both strings are parsed again here, so a bad value from either path ends in the
            // catch below and the remaining setup is skipped.
            startDate = formatter.parse(startDateStr);
            endDate = formatter.parse(endDateStr);

            startDateCal = Calendar.getInstance();
            startDateCal.setTime(startDate);	// set startdate
            // Moves the start to the first day of the month before the start month; Calendar is
            // lenient, so month -1 in January rolls back to December of the previous year.
            // Example: 2024-01-10 becomes 2023-12-01 00:00:00.
            startDateCal.set(Calendar.DAY_OF_MONTH, 1);
            startDateCal.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH) - 1, startDateCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDate);		// set enddate
            // Setting the day one past the month's last day rolls the date to the first of the
            // next month, and the following set adds one more month, so the end becomes the first
            // day two months after the end month. Example: 2024-03-15 becomes 2024-04-01, then
            // 2024-05-01.
            endDateCal.set(Calendar.DAY_OF_MONTH, endDateCal.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
            endDateCal.set(endDateCal.get(Calendar.YEAR), endDateCal.get(Calendar.MONTH) + 1, endDateCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            // The +1 converts Calendar's 0-based month to joda's 1-based one; the start uses day 1
            // and the end uses endDateCal's day, which the steps above leave at 1.
            startDateLocale = new LocalDate(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH) + 1, 1);
            endDateLocale = new LocalDate(endDateCal.get(Calendar.YEAR), endDateCal.get(Calendar.MONTH) + 1, endDateCal.get(Calendar.DATE));

            // With years removed, the Period reports the whole span in months. Example: 2023-12-01
            // to 2024-05-01 gives months 5 and days 152 (31 + 31 + 29 + 31 + 30).
            PeriodType pt = PeriodType.yearMonthDay().withYearsRemoved();
            // to calculate months and days between start and end date
            Period p = new Period(startDateLocale, endDateLocale, pt);
            months = p.getMonths();
            days = Days.daysBetween(startDateLocale, endDateLocale).getDays();

            formats = new GanttFormats(formatSelected, days); // according to the formatselecte it formats the format for day,month,weeek etc

            wid_of_stripe = getResources().getDrawable(R.drawable.vertical_stripe).getIntrinsicWidth();// width of the vertical stripe drawable

            formats.set_local_month_array(getResources().getStringArray(R.array.monthArray));	// set month

            dt = Calendar.getInstance();
            // dt starts at the widened start so a later renderGanttHeader begins from the first
            // month or day.
            dt.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), startDateCal.get(Calendar.DATE), 0, 0, 0);

            // Total header width is the px value of one day's width times the day count, and
            // format 3 multiplies it by 12. Example: days 152 with a px day width of 20 gives
            // 3040, or 36480 for format 3.
            long width = (long) (project_details_ref.constant.px(project_details_ref, formats.getDayWidth()) * days);

            if (formatSelected == 3) {
                width = width * 12;
            }

            // The width is published to the activity as total_gantt_width for the other chart
            // views, and limit caps renderGanttHeader at three screen widths.
            project_details_ref.total_gantt_width = (int) width;
            limit = project_details_ref.screen_width * 3;
            currentX = 0;
            // The upper row takes the full px(70) - 1 height when format 0 shows only months,
            // otherwise half of it; the lower row takes the other half, or zero height in format 0
            // so that row vanishes.
            if (header == 0) {
                ViewGroup.LayoutParams par_local = project_details_ref.ganttViewHeader.getLayoutParams();
                par_local.width = (int) width;
                if (formatSelected != 0) {
                    par_local.height = (project_details_ref.constant.px(project_details_ref, 70) - 1) / 2;
                } else
                    par_local.height = project_details_ref.constant.px(project_details_ref, 70) - 1;
                project_details_ref.ganttViewHeader.setLayoutParams(par_local);
            } else {
                ViewGroup.LayoutParams par_local = project_details_ref.ganttChartSubHeaderView.getLayoutParams();
                par_local.width = (int) width;
                if (formatSelected != 0) {
                    par_local.height = (project_details_ref.constant.px(project_details_ref, 70) - 1) / 2;
                } else
                    par_local.height = 0;
                project_details_ref.ganttChartSubHeaderView.setLayoutParams(par_local);
            }

            // Calendar data is read once per range change; onDraw consults these fields for
            // non-working weekdays, holidays and working hours on every draw.
            calendarNonWorkingDays = ((ArrayList<Integer>) project_details_ref.calendarDic.get("CalendarNonWorkingWeekDay"));
            calendarWeekDayWorkingTimesMap = (HashMap) project_details_ref.calendarDic.get("CalendarWeekDayWorkingTimes");
            calendarPublicHolidays = ((ArrayList) project_details_ref.calendarDic.get("CalendarPublicHolidays"));
            calendarExceptionWorkingDays = ((ArrayList) project_details_ref.calendarDic.get("CalendarExceptionWorkingDays"));

        } catch (ParseException e) {
            // On a parse failure the sizing and calendar loading are skipped, yet invalidate below
            // still requests a redraw with whatever fields earlier calls left.
            e.printStackTrace();
        }
        invalidate();
    }


    /**
     * Paints the chosen header row with plain canvas rectangles and text, one loop per format. It
     * reads startDateCal, endDateCal, formats and the calendar lists, which only
     * setStartDateEndDate assigns, so that call must have succeeded before the first draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White fills the background so the px(1) gap left after each cell shows as a separator
        // line.
        canvas.drawColor(Color.WHITE);

        // dt is rebuilt from the widened start on every draw, so repeated draws begin at the same
        // first cell.
        dt = Calendar.getInstance();
        dt.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), startDateCal.get(Calendar.DATE), 0, 0, 0);

        // Full header height; the two-row formats give each row height / 2.
        int height = project_details_ref.constant.px(project_details_ref, 70) - 1;

        if (header == 0) {

            header_count = 0;
            // Format 3 upper row: one cell per day, as wide as 12 lower-row blocks. Each block
            // occupies px(column width) including its gap, so 12 blocks span 12 * px(column
            // width), matching this cell's width plus its own px(1) gap.
            if (formatSelected == 3) {
                int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * 12 - project_details_ref.constant.px(project_details_ref, 1);
                // The text baseline sits at a quarter plus an eighth of the height, inside the
                // upper band. Example: a height of 139 gives 34, then 17 + 34 = 51 within the
                // 69-pixel band.
                int text_height_local = height / 2 / 2;
                textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 13));
                String strDate = "";

                while (dt.before(endDateCal)) {

                    // The label joins day number, month name and year with no separators between
                    // them.
                    strDate = dt.get(Calendar.DATE) + formats.getMonthName(dt.get(Calendar.MONTH)) + dt.get(Calendar.YEAR);
                    int text_width = header_count + column_width / 2;

                    // colour by non-working week days, exception working days and public holidays
                    if (calendarNonWorkingDays != null && calendarNonWorkingDays.contains(dt.get(Calendar.DAY_OF_WEEK))) {

                        // cal the exp date
                        if (calendarExceptionWorkingDays.size() != 0) {
                            // A non-working weekday gets the holiday colour unless an exception
                            // working day matches it. Each entry is split on '-' into year, month
                            // and day with the month made 0-based; equal ERA, YEAR and DAY_OF_YEAR
                            // means the same calendar day, whatever the time fields hold.
                            Iterator itr = calendarExceptionWorkingDays.iterator();
                            boolean found = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.data_header_back));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                paint.setColor(getResources().getColor(R.color.day_mode_hld_bg));
                            }
                        } else
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));

                    } else {
                        // On a working weekday, a public holiday matching the day switches the
                        // cell to the holiday colour; otherwise it keeps the normal header colour.
                        if (calendarPublicHolidays.size() != 0) {

                            Iterator itr = calendarPublicHolidays.iterator();
                            boolean found = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                paint.setColor(getResources().getColor(R.color.data_header_back));
                            }
                        } else
                            paint.setColor(getResources().getColor(R.color.data_header_back));
                    }


                    // The rect stops one pixel short of its nominal width, and header_count then
                    // advances by column_width plus px(1), leaving the white gap.
                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);

                    canvas.drawText(strDate, text_width, +text_height_local / 2 + text_height_local, textPaint);
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);
                    dt.add(Calendar.DATE, 1);
                }

            } else if (formatSelected == 2) {

                // Format 2 upper row: one cell per month, sized by that month's actual day count
                // so it spans exactly its lower-row day cells. Example: December gives 31 *
                // px(column width) - px(1), plus the px(1) gap, equal to 31 day cells.
                int text_height_local = height / 2 / 2;
                textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 13));

                while (dt.before(endDateCal)) {
                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);

                    String strDate = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    int text_width = header_count + column_width / 2;

                    // The shared paint may still hold a holiday colour from an earlier draw, so it
                    // is reset for each month.
                    paint.setColor(getResources().getColor(R.color.data_header_back));
                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);

                    canvas.drawText(strDate, text_width, +text_height_local / 2 + text_height_local, textPaint);
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);
                    // dt starts on day 1, so each month step lands on the first of the next month
                    // and the day counts stay correct.
                    dt.add(Calendar.MONTH, 1);
                }
            } else if (formatSelected == 0) {

                // Format 0 is the only single-row format: month cells take the full height and the
                // label is drawn at half height.
                int text_height_local = height / 2;
                textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 13));

                while (dt.before(endDateCal)) {
                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);
                    String strDate = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    paint.setColor(getResources().getColor(R.color.data_header_back));

                    int text_width = header_count + column_width / 2;

                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height, paint);

                    canvas.drawText(strDate, text_width, text_height_local, textPaint);
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);
                    dt.add(Calendar.MONTH, 1);
                }

            } else if (formatSelected == 1) {

                // Format 1 upper row shows months exactly like format 2; only the lower row
                // differs, with week cells.
                int text_height_local = height / 2 / 2;
                textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 13));

                while (dt.before(endDateCal)) {
                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);
                    String strDate = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    paint.setColor(getResources().getColor(R.color.data_header_back));

                    int text_width = header_count + column_width / 2;

                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);

                    canvas.drawText(strDate, text_width, +text_height_local / 2 + text_height_local, textPaint);
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    dt.add(Calendar.MONTH, 1);
                }

            }

        } else {

            // Lower row; there is no format 0 branch here, matching the zero height that
            // setStartDateEndDate gives this row in format 0.
            header_count = 0;
            if (formatSelected == 3) {

                // Format 3 lower row: twelve two-hour blocks per day, each px(column width) -
                // px(1) wide, shaded by the weekday's working hours.
                int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) - project_details_ref.constant.px(project_details_ref, 1);
                String strDate = "";
                int hourblock = 24;
                int text_height_local = height / 2 / 2;

                textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 12));

                while (dt.before(endDateCal)) {

                    // dayofweek indexes both the non-working list and
                    // calendarWeekDayWorkingTimesMap. strtTime stays null for a day with no
                    // working hours, a non-working weekday without an exception or a public
                    // holiday, and that selects the plain cell path below.
                    int dayofweek = dt.get(Calendar.DAY_OF_WEEK);
                    String strtTime = null;
                    String endTime = null;
                    if (calendarNonWorkingDays.contains(dayofweek)) {
                        // if holiday
                        if (calendarExceptionWorkingDays.size() != 0) {
                            Iterator itr = calendarExceptionWorkingDays.iterator();
                            boolean found = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.data_header_back));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                paint.setColor(getResources().getColor(R.color.day_mode_hld_bg));
                            } else {
                                // An exception working day on a normally non-working weekday still
                                // uses that weekday's working-time list; its first and last
                                // entries give the day's first and last ranges.
                                calendarWeekDayWorkingTimes = ((ArrayList<String>) calendarWeekDayWorkingTimesMap.get(dayofweek));
                                strtTime = ((String) calendarWeekDayWorkingTimes.get(0));
                                endTime = ((String) calendarWeekDayWorkingTimes.get(calendarWeekDayWorkingTimes.size() - 1));
                            }
                        } else {
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                        }
                    } else {
                        if (calendarPublicHolidays.size() != 0) {
                            Iterator itr = calendarPublicHolidays.iterator();
                            boolean found = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                calendarWeekDayWorkingTimes = ((ArrayList<String>) calendarWeekDayWorkingTimesMap.get(dayofweek));
                                strtTime = ((String) calendarWeekDayWorkingTimes.get(0));
                                endTime = ((String) calendarWeekDayWorkingTimes.get(calendarWeekDayWorkingTimes.size() - 1));
                                paint.setColor(getResources().getColor(R.color.data_header_back));
                            }
                        } else {
                            calendarWeekDayWorkingTimes = ((ArrayList<String>) calendarWeekDayWorkingTimesMap.get(dayofweek));
                            strtTime = ((String) calendarWeekDayWorkingTimes.get(0));
                            endTime = ((String) calendarWeekDayWorkingTimes.get(calendarWeekDayWorkingTimes.size() - 1));
                            paint.setColor(getResources().getColor(R.color.data_header_back));
                        }
                    }
                    // Labels are the 12-hour form of hourblock, the block's starting hour:
                    // hourblock 0 shows 12 and hourblock 14 shows 02.
                    for (int i = 0; i < 12; i++) {

                        switch (i) {
                            case 0:
                                strDate = "12";
                                hourblock = 0;
                                break;
                            case 1:
                                strDate = "02";
                                hourblock = 2;
                                break;
                            case 2:
                                strDate = "04";
                                hourblock = 4;
                                break;

                            case 3:
                                strDate = "06";
                                hourblock = 6;
                                break;

                            case 4:
                                strDate = "08";
                                hourblock = 8;
                                break;

                            case 5:
                                strDate = "10";
                                hourblock = 10;
                                break;

                            case 6:
                                strDate = "12";
                                hourblock = 12;
                                break;

                            case 7:
                                strDate = "02";
                                hourblock = 14;
                                break;

                            case 8:
                                strDate = "04";
                                hourblock = 16;
                                break;

                            case 9:
                                strDate = "06";
                                hourblock = 18;
                                break;

                            case 10:
                                strDate = "08";
                                hourblock = 20;
                                break;

                            case 11:
                                strDate = "10";
                                hourblock = 22;
                                break;

                        }

                        int text_width = header_count + column_width / 2;
                        // shade the working time blocks of the day

                        if (strtTime != null) {
                            // On a working day each block is first filled with the holiday colour,
                            // then overpainted with the header colour for whatever part any
                            // working range covers.
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                            canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);
                            String startArr[] = strtTime.split("-");
                            String endArr[] = endTime.split("-");

                            int noOfWorkingBlocks = calendarWeekDayWorkingTimes.size();
                            String dailyBlocksArr[] = new String[noOfWorkingBlocks];
                            Iterator itr = calendarWeekDayWorkingTimes.iterator();
                            int n = 0;
                            while (itr.hasNext()) {
                                String stringInList = (String) itr.next();
                                dailyBlocksArr[n] = stringInList;
                                n++;
                            }

                            for (int m = 0; m < noOfWorkingBlocks; m++) {
                                String currentblock[] = dailyBlocksArr[m].split("-");
                                // A range "a-b" covers the block fully when a <= hourblock and
                                // hourblock + 2 <= b; a start inside the block paints from its
                                // offset to the right edge, an end inside paints from the left
                                // edge to its offset. Example with 9-17 and column_width 40: block
                                // 8 paints from x + 20, blocks 10 to 14 fully, block 16 up to x +
                                // 20.
                                if (hourblock >= Double.parseDouble(currentblock[0]) && (hourblock + 2) <= Double.parseDouble(currentblock[1])) {
                                    paint.setColor(getResources().getColor(R.color.data_header_back));
                                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);
                                } else if (Double.parseDouble(currentblock[0]) > hourblock && Double.parseDouble(currentblock[0]) < (hourblock + 2)) {
                                    double calculateDiff = Double.parseDouble(currentblock[0]) - hourblock;
                                    // The offset is the hours into the block, out of two, times
                                    // the block width; parsing as double lets fractional hours
                                    // count. Example: start 9.5 in block 8 gives 40 * 1.5 / 2 =
                                    // 30.
                                    int per = (int) (column_width * calculateDiff / 2.0);
                                    paint.setColor(getResources().getColor(R.color.data_header_back));
                                    canvas.drawRect(header_count + per, 1, header_count + column_width - 1, height / 2, paint);

                                } else if (Double.parseDouble(currentblock[1]) > hourblock && Double.parseDouble(currentblock[1]) < (hourblock + 2)) {
                                    double calculateDiff = Double.parseDouble(currentblock[1]) - hourblock;
                                    int per = (int) (column_width * calculateDiff / 2.0);
                                    paint.setColor(getResources().getColor(R.color.data_header_back));
                                    canvas.drawRect(header_count, 1, header_count + per, height / 2, paint);
                                }
                            }
                        } else {
                            // A block on a day without working hours is filled with the colour
                            // chosen above for the whole day.
                            canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);
                            canvas.drawText(strDate, text_width, +text_height_local / 2 + text_height_local, textPaint);
                        }
                        canvas.drawText(strDate, text_width, +text_height_local / 2 + text_height_local, textPaint);

                        header_count = header_count + column_width;
                        header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);
                    }
                    // After its twelve blocks the day is done and dt moves to the next date.
                    dt.add(Calendar.DATE, 1);
                }

            } else if (formatSelected == 2) {

                // Format 2 lower row: one cell per day with the weekday name above the day number.
                int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) - project_details_ref.constant.px(project_details_ref, 1);
                String strDate = "";

                int text_height_local;

                text_height_local = height / 2 / 2;

                // Chinese locales get a smaller text size for the day cells.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                    textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 9));
                } else {
                    textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 11));
                }

                while (dt.before(endDateCal)) {

                    // strDays is indexed by DAY_OF_WEEK - 1, so Calendar's Sunday (1) reads entry
                    // 0.
                    strDate = getResources().getStringArray(R.array.strDays)[dt.get(Calendar.DAY_OF_WEEK) - 1];
                    String dayno = "" + dt.get(Calendar.DATE);
                    int text_width = header_count + column_width / 2;

                    // colour by non-working week days, exception working days and public holidays

                    if (calendarNonWorkingDays != null && calendarNonWorkingDays.contains(dt.get(Calendar.DAY_OF_WEEK))) {
                        // cal the exp date
                        if (calendarExceptionWorkingDays.size() != 0) {
                            // Same day-matching rules as the format 3 upper row: a non-working
                            // weekday is shaded unless an exception entry matches its date.
                            Iterator itr = calendarExceptionWorkingDays.iterator();
                            boolean found = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));
                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.data_header_back));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                paint.setColor(getResources().getColor(R.color.day_mode_hld_bg));
                            }
                        } else
                            paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));

                    } else {
                        // On a working weekday, a matching public holiday entry selects the
                        // holiday colour.
                        if (calendarPublicHolidays.size() != 0) {
                            Iterator itr = calendarPublicHolidays.iterator();
                            boolean found = false;
                            while (itr.hasNext()) {
                                String dt1 = (String) itr.next();
                                String[] dtArr = dt1.split("-");
                                Calendar calDate = Calendar.getInstance();
                                calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));


                                if (calDate.get(Calendar.ERA) == dt.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == dt.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == dt.get(Calendar.DAY_OF_YEAR)) {
                                    paint.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                paint.setColor(getResources().getColor(R.color.data_header_back));
                            }
                        } else
                            paint.setColor(getResources().getColor(R.color.data_header_back));
                    }
                    showLog("-----");

                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);
                    // The weekday name sits two pixels above the quarter-height line and the day
                    // number two pixels below the three-eighths line, stacking both inside the
                    // upper band.
                    canvas.drawText(strDate, text_width, text_height_local - 2, textPaint);
                    canvas.drawText(dayno, text_width, text_height_local / 2 + text_height_local + 2, textPaint);

                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    dt.add(Calendar.DATE, 1);

                }

            } else if (formatSelected == 1) {

                int column_width;
                int text_height_local;

                // Format 1 lower row: seven-day cells counted from the widened start, which is a
                // month's first day, so weeks are not tied to a fixed weekday. The paint colour is
                // set once because no cell here is shaded.
                column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * 7 - project_details_ref.constant.px(project_details_ref, 1);
                paint.setColor(getResources().getColor(R.color.data_header_back));

                text_height_local = height / 2 / 2;
                textPaint.setTextSize(project_details_ref.constant.px(project_details_ref, 13));

                while (dt.before(endDateCal)) {

                    // six_date is dt plus six days, the last day in the cell. Example: a cell
                    // starting 2023-12-29 ends 2024-01-04 and is labelled 29-<December name> to
                    // 4-<January name>.
                    Calendar six_date = Calendar.getInstance();
                    six_date.set(dt.get(Calendar.YEAR), dt.get(Calendar.MONTH), dt.get(Calendar.DATE));
                    six_date.add(Calendar.DATE, 6);

                    String strDate = "" + dt.get(Calendar.DATE) + "-" + formats.getMonthName(dt.get(Calendar.MONTH)) + " to " + six_date.get(Calendar.DATE) + "-" + formats.getMonthName(six_date.get(Calendar.MONTH));

                    int text_width = header_count + column_width / 2;

                    canvas.drawRect(header_count, 1, header_count + column_width - 1, height / 2, paint);

                    canvas.drawText(strDate, text_width, +text_height_local / 2 + text_height_local, textPaint);
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    // dt moves a full week so the next cell starts the day after six_date.
                    dt.add(Calendar.DATE, 7);
                }

            }
        }
    }

    /**
     * Builds the header from positioned TextView children instead of painting, adding only cells
     * lying wholly between currentX and limit. It reads dt as it finds it and never clears
     * children itself; setStartDateEndDate removes the children and sets dt to the widened start,
     * while onDraw reassigns and advances dt.
     */
    protected void renderGanttHeader() {

        // Same full height as onDraw; each cell is height / 2 tall.
        int height = project_details_ref.constant.px(project_details_ref, 70) - 1;

        if (header == 0) {  // first row of Header

            header_count = 0;
            if (formatSelected == 3) {
                // Same day-cell width as onDraw's format 3 upper row, twelve block widths minus
                // the px(1) gap.
                int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * 12 - project_details_ref.constant.px(project_details_ref, 1);
                String strDate;
                while (dt.before(endDateCal)) {
                    TextView tv = new TextView(project_details_ref);
                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(Color.WHITE);

                    strDate = dt.get(Calendar.DATE) + formats.getMonthName(dt.get(Calendar.MONTH)) + dt.get(Calendar.YEAR);
                    tv.setText(strDate);
                    tv.setMaxLines(2);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                    tv.setTextSize(10);

                    // RelativeLayout params sized column_width by half the height; the left margin
                    // of header_count places the cell horizontally, and the 1-pixel top margin
                    // matches the y = 1 start of the painted cells.
                    LayoutParams tbl1 = new LayoutParams(column_width, height / 2);
                    tbl1.setMargins(header_count, 1, 0, 1);
                    tv.setLayoutParams(tbl1);

                    // A cell is added only when it lies wholly between currentX and limit; with
                    // currentX at 0 after setStartDateEndDate, cells from the left edge qualify
                    // until limit is reached.
                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    // Stops at the first cell that would cross limit.
                    if ((header_count + column_width > limit)) {
                        break;
                    } else {
                        // dt advances only when the cell fits, so after the break dt stays on the
                        // first day that did not fit.
                        dt.add(Calendar.DATE, 1);
                    }
                    header_count += column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                }
            } else if (formatSelected == 2) {

                while (dt.before(endDateCal)) {

                    TextView tv = new TextView(project_details_ref);
                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(Color.WHITE);

                    String strDate = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    tv.setText(strDate);
                    tv.setMaxLines(2);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                    tv.setTextSize(15);

                    // Month width follows the actual day count, as in onDraw, so month cells line
                    // up over the day cells.
                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);

                    LayoutParams tbl1 = new LayoutParams(column_width, height / 2);
                    tbl1.setMargins(header_count, 1, 0, 1);
                    tv.setLayoutParams(tbl1);

                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    // The walk ends at the first month whose right edge would cross limit, leaving
                    // dt on that month.
                    if ((header_count + column_width > limit)) {
                        break;
                    }
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    dt.add(Calendar.MONTH, 1);
                }
            } else if (formatSelected == 0) {
                // Format 0 month cells use the same day-count width rule as formats 1 and 2.
                while (dt.before(endDateCal)) {

                    TextView tv = new TextView(project_details_ref);
                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(Color.WHITE);

                    String strDate = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    tv.setText(strDate);
                    tv.setMaxLines(2);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                    tv.setTextSize(15);

                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);
                    LayoutParams tbl1 = new LayoutParams(column_width, height / 2);
                    tbl1.setMargins(header_count, 1, 0, 0);
                    tv.setLayoutParams(tbl1);

                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    if ((header_count + column_width > limit)) {
                        break;
                    }
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    dt.add(Calendar.MONTH, 1);
                }
            } else if (formatSelected == 1) {

                // Format 1 upper row builds month cells identical to format 2's.
                while (dt.before(endDateCal)) {

                    TextView tv = new TextView(project_details_ref);
                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(Color.WHITE);

                    String strDate = formats.getMonthName(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                    tv.setText(strDate);
                    tv.setMaxLines(2);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                    tv.setTextSize(15);

                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);

                    LayoutParams tbl1 = new LayoutParams(column_width, height / 2);
                    tbl1.setMargins(header_count, 1, 0, 1);
                    tv.setLayoutParams(tbl1);

                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    if ((header_count + column_width > limit)) {
                        break;
                    }
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    dt.add(Calendar.MONTH, 1);
                }
            }

        } else {    // 2nd Row of Header

            // Lower row cells; format 0 builds empty month cells here, while onDraw draws nothing
            // for that row.
            header_count = 0;
            if (formatSelected == 3) {

                // Format 3 lower row: twelve two-hour cells per day labelled in 12-hour form; no
                // working-time shading is applied on this path.
                int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) - project_details_ref.constant.px(project_details_ref, 1);
                int textsize = 10;

                while (dt.before(endDateCal)) {

                    for (int i = 0; i < 12; i++) {

                        TextView tv = new TextView(project_details_ref);
                        tv.setId(View.generateViewId());
                        tv.setBackgroundColor(Color.WHITE);

                        String strDate = "";
                        switch (i) {
                            case 0:
                                strDate = "12";
                                break;
                            case 1:
                                strDate = "02";
                                break;
                            case 2:
                                strDate = "04";
                                break;

                            case 3:
                                strDate = "06";
                                break;

                            case 4:
                                strDate = "08";
                                break;

                            case 5:
                                strDate = "10";
                                break;

                            case 6:
                                strDate = "12";
                                break;

                            case 7:
                                strDate = "02";
                                break;

                            case 8:
                                strDate = "04";
                                break;

                            case 9:
                                strDate = "06";
                                break;

                            case 10:
                                strDate = "08";
                                break;

                            case 11:
                                strDate = "10";
                                break;

                            default:
                                break;
                        }
                        tv.setText(strDate);
                        tv.setMaxLines(2);
                        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                        tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                        tv.setTextSize(textsize);
                        LayoutParams tbl1 = new LayoutParams(column_width, height / 2);
                        tbl1.setMargins(header_count, 1, 0, 1);

                        if (header_count >= currentX && (header_count + column_width <= limit))
                            parentRelLayout.addView(tv);

                        // This break leaves only the 12-block loop; the outer loop still advances
                        // dt a day at a time, and since header_count stops growing, every later
                        // day breaks at its first block, so nothing more is added until dt reaches
                        // endDateCal.
                        if ((header_count + column_width > limit)) {
                            break;
                        }

                        header_count += column_width;
                        header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);
                        tv.setLayoutParams(tbl1);

                    }

                    dt.add(Calendar.DATE, 1);

                }
            } else if (formatSelected == 2) {

                // Format 2 lower row: weekday name and day number go on two lines of one TextView,
                // with the same width as onDraw's day cells.
                int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) - project_details_ref.constant.px(project_details_ref, 1);

                while (dt.before(endDateCal)) {

                    TextView tv = new TextView(project_details_ref);
                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    String strDate = getResources().getStringArray(R.array.strDays)[dt.get(Calendar.DAY_OF_WEEK) - 1];
                    String dayno = "" + dt.get(Calendar.DATE);
                    tv.setText(strDate + "\n" + dayno);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setTextSize(9);
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));

                    LayoutParams tbl3 = new LayoutParams(column_width, height / 2);
                    tbl3.setMargins(header_count, 1, 0, 1);
                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    if ((header_count + column_width > limit)) {
                        break;
                    }

                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    tv.setLayoutParams(tbl3);

                    dt.add(Calendar.DATE, 1);

                }
            } else if (formatSelected == 0) {
                // Month widths follow the same day-count rule as the upper row, so these text-free
                // cells line up under the month labels.
                while (dt.before(endDateCal)) {

                    // month cells of the lower row carry no text
                    TextView tv = new TextView(project_details_ref);
                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setMaxLines(2);
                    tv.setGravity(Gravity.BOTTOM);
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                    tv.setTextSize(15);

                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * dt.getActualMaximum(Calendar.DAY_OF_MONTH)
                            - project_details_ref.constant.px(project_details_ref, 1);
                    LayoutParams tbl1 = new LayoutParams(column_width, height / 2);
                    tbl1.setMargins(header_count, 0, 0, 1);
                    tv.setLayoutParams(tbl1);

                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    if ((header_count + column_width > limit)) {
                        break;
                    }
                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    dt.add(Calendar.MONTH, 1);
                }
            } else if (formatSelected == 1) {
                // Week cells span seven day widths and are labelled from dt to dt plus six days,
                // as in onDraw.
                while (dt.before(endDateCal)) {

                    Calendar six_date = Calendar.getInstance();
                    six_date.set(dt.get(Calendar.YEAR), dt.get(Calendar.MONTH), dt.get(Calendar.DATE));
                    six_date.add(Calendar.DATE, 6);

                    TextView tv = new TextView(project_details_ref);

                    tv.setId(View.generateViewId());
                    tv.setBackgroundColor(getResources().getColor(R.color.data_header_back));
                    String strDate = "" + dt.get(Calendar.DATE) + "-" + formats.getMonthName(dt.get(Calendar.MONTH)) + " to " + six_date.get(Calendar.DATE) + "-" + formats.getMonthName(six_date.get(Calendar.MONTH));
                    tv.setText(strDate);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setTextSize(10);
                    tv.setTextColor(getResources().getColor(R.color.header_of_taskfield));
                    int column_width = project_details_ref.constant.px(project_details_ref, formats.getColumnWidth()) * 7 - project_details_ref.constant.px(project_details_ref, 1);

                    LayoutParams tbl3 = new LayoutParams(column_width, height / 2);
                    tbl3.setMargins(header_count, 1, 0, 1);

                    tv.setLayoutParams(tbl3);

                    if (header_count >= currentX && (header_count + column_width <= limit))
                        parentRelLayout.addView(tv);

                    if ((header_count + column_width > limit)) {
                        break;
                    }

                    header_count = header_count + column_width;
                    header_count = header_count + project_details_ref.constant.px(project_details_ref, 1);

                    // dt moves a full week, matching the seven-day cell width.
                    dt.add(Calendar.DATE, 7);
                }
            }
        }
    }

    /**
     * Discards its argument, so the showLog calls elsewhere in this class produce no output.
     */
    private void showLog(String str) {
    }
}
