/*
 * Lays out and paints a scrollable Gantt chart inside a ProjectDetails activity, which every
 * constructor requires as its context. setProjectDetails works out the chart's date range and
 * pixel width from the task rows, then calls renderGanttChart. That method adds one child view per
 * row (a task bar, a summary bar with end arrows, or a diamond milestone) and records each row's
 * left, width and top in listOfPosition under its task id. onDraw reads those positions to paint
 * the period dividers, today line, summary shading, free-slack boxes and predecessor arrows behind
 * the children. Double-clicking a bar opens a details popup whose palette and slider send edits
 * through the shared dialog field.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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
 * It provides an interface to display the Gantt chart in a formatted way.
 *
 */

public class GanttChartCanvas extends RelativeLayout {


    /**
     * Stroke paints for link lines, blue by default and red for critical links, and fill paints
     * for their arrow heads. onDraw recolours paint and arrowPaint to each task's own colour
     * before drawing that task's incoming links. leadLagPaint outlines the free-slack boxes in
     * black. textPaint, using the bundled Roboto face, labels those boxes.
     */
    Paint paint, redPaint, arrowPaint, redArrowPaint, leadLagPaint, innerDottedLines, textPaint;

    // current day x value, it changes as the scroll scrolls right_side
    int currentX;
    // the right limit of the scrolling only visible rectangle
    int limit;
    // the height of the chart
    int heightOfView;
    /**
     * Holds the root returned when gantt_chart is inflated into this layout. Because the inflater
     * is given this view as its root and attaches to it, this field refers to the canvas itself.
     */
    View parentView;
    /**
     * Joda copies of the chart's first day and end boundary. They are used only to count the
     * months and days the chart spans.
     */
    LocalDate startDateLocale, endDateLocale;
    PopupWindow taskDes_popup;
    /**
     * Divider image decoded once in init. onDraw stretches it into a 30-pixel-wide strip at every
     * period boundary.
     */
    Bitmap bmp;

    /**
     * Chart rows in display order, each a HashMap of task fields such as taskid, startdate,
     * enddate, milestone, summarytask, isnull and predecessors. A row's place in this list fixes
     * its vertical position in both renderGanttChart and onDraw.
     */
    ArrayList projectDetails = null;
    /**
     * sdf formats dates for the popups and formatter parses the stored task strings.
     * setProjectDetails rebuilds both with the user's locale, so these initial values hold only
     * until the first call.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Container that receives every bar, arrow and milestone view. It is emptied before each full
     * re-render, so views from an earlier render never stay behind.
     */
    RelativeLayout parentRelLayout;
    int header_count = 0;

    HashMap positionMapCurNew = new HashMap();

    /**
     * Maps an Integer task id to a HashMap holding "left" as a Long, "width" as a Long and "top"
     * as an Integer, all in pixels. renderGanttChart fills it and dragt updates it. onDraw casts
     * these values back, so any other boxed type would throw a ClassCastException there.
     */
    HashMap listOfPosition = new HashMap();
    /**
     * Maps an Integer predecessor id to an ArrayList of Integer successor ids without duplicates.
     * It is cleared at each setProjectDetails call and rebuilt by renderGanttChart and
     * updateSuccessorValues.
     */
    HashMap taskSuccessors = new HashMap();
    LinearLayout colorPallete;
    int[] SPINNERLIST = {R.drawable.ganttcolor1, R.drawable.ganttcolor2,
            R.drawable.ganttcolor3, R.drawable.ganttcolor4, R.drawable.ganttcolor5,
            R.drawable.ganttcolor6, R.drawable.ganttcolor7, R.drawable.ganttcolor8,
            R.drawable.ganttcolor9, R.drawable.ganttcolor10};

    /**
     * Colour preview inside the most recently opened task popup. Every popup reassigns it, so
     * setGanttColor and Listener always act on the latest dialog.
     */
    ImageView ganttColorImageview;
    /**
     * The ten palette swatches of the latest popup, bound by setGanttView. Listener clears and
     * highlights them, so they must be bound before any swatch can be clicked.
     */
    ImageView imageViewganttcolor1, imageViewganttcolor2, imageViewganttcolor3, imageViewganttcolor4,
            imageViewganttcolor5, imageViewganttcolor6, imageViewganttcolor7, imageViewganttcolor8,
            imageViewganttcolor9, imageViewganttcolor10;

    /**
     * Scratch colour shared by renderGanttChart, onDraw and every popup. Each of them overwrites
     * it per task, so after any of these runs it holds the colour of the last task handled.
     */
    String color = "#598fd5";

    // the Staring date of the chart
    Date startDate;
    // the ending date of the chart
    Date endDate;
    // object for the gantt formats
    GanttFormats formats;
    // ppp formats i.e. Days. Weeks, Months
    int formatSelected;
    // width of stripe
    int wid_of_stripe;
    // startDateCal is the startDate in calender format for the project
    // endDateCal  is the ending date for the project
    Calendar startDateCal, endDateCal;
    /**
     * months is the span counted purely in months, with years folded in. days is the whole number
     * of days between the Joda bounds and also drives the total chart width.
     */
    int days, months;
    ProgressDialog prd;
    /**
     * Cursor calendar that onDraw steps from the chart start, one period at a time, while it
     * paints the dividers. It is reset to the chart start at the beginning of every draw.
     */
    Calendar dt;
    /**
     * True only when the current time falls strictly inside the chart range. setProjectDetails
     * recomputes it and onDraw reads it to decide whether to draw the today line.
     */
    boolean todayDateDraw = false;
    int cssLeftForTodayDate = 0;
    // reference to the ProjectDetails class
    ProjectDetails project_details_ref;
    /**
     * Edit helper created anew each time a popup opens. setGanttColor and the percent slider route
     * changes through it, so they always act on the task of the last popup opened.
     */
    EditTaskDialogModified dialog;
    String[] color_name;
    /**
     * dp sizes converted to pixels by constant.px in setProjectDetails. The link and arrow drawing
     * in onDraw uses them; before that first call they are 0.
     */
    int px20, px5, px22, px15, px25;
    /**
     * Bounds of the chart as strings in the yyyy-MM-dd'T'HH:mm:ss form. They are taken from
     * getTaskDetails(0) when that returns a map, or else from the extreme task dates.
     */
    String startDateStr, endDateStr;

    /**
     * The context is cast to ProjectDetails before init runs, because init loads its font through
     * project_details_ref. Any other context type throws a ClassCastException.
     */
    public GanttChartCanvas(Context context) {
        super(context);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    /**
     * Same setup as the one-argument constructor. The cast has to come before init for the same
     * reason.
     */
    public GanttChartCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    /**
     * Same setup as the other constructors. The style argument is passed to RelativeLayout only.
     */
    public GanttChartCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        project_details_ref = (ProjectDetails) context;
        init(context);
    }

    public ArrayList getProjectDetails() {
        return this.projectDetails;
    }

    /**
     * It sets the projectDetails in a ArrayList. It applies a default format for the Gantt chart.
     *
     * @param projectDetails the details of the project
     * @param formatSelected the format to be followed i.e. Days, weeks, Months
     */

    public void setProjectDetails(ArrayList projectDetails, int formatSelected) {
        // Successor lists are rebuilt while renderGanttChart walks the rows. Clearing them first
        // means links from a previous data set do not survive.
        taskSuccessors.clear();
        SharedPreferences prefs;
        // The language code stored under pref_locale picks the locale for both date formats. With
        // no stored value, English is used.
        prefs = project_details_ref.getSharedPreferences("ppp_preference", 0);
        String lang_code = prefs.getString("pref_locale", null);
        Locale locale;
        if (lang_code != null) {
            locale = new Locale(lang_code);
        } else {
            locale = new Locale("en");
        }
        // The parse pattern is all digits. Only sdf's MMM month abbreviation, shown in the popups,
        // changes with the locale.
        formatter = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                locale);
        sdf = new SimpleDateFormat("dd MMM yyyy", locale);
        this.projectDetails = projectDetails;
        this.formatSelected = formatSelected;
        // Old bar views are detached here. renderGanttChart adds the new ones at the end of this
        // method.
        parentRelLayout.removeAllViewsInLayout();
        startDateStr = project_details_ref.projctStartDateFromMain;
        endDateStr = project_details_ref.projctEndDateFromMain;

        // When getTaskDetails(0) returns a map, its startdate and enddate bound the chart
        // directly. Otherwise the bounds are the earliest start and latest finish found over the
        // rows.
        if (project_details_ref.projectDetail.getTaskDetails(0) != null) {
            startDateStr = (String) project_details_ref.projectDetail.getTaskDetails(0).get(
                    "startdate");
            endDateStr = (String) project_details_ref.projectDetail.getTaskDetails(0).get(
                    "enddate");
        } else {

            // Seeds both bounds from the project dates passed in from the main screen. If either
            // string fails to parse, that bound stays at the current time set just above.
            Date minDate = new Date();
            Date maxDate = new Date();
            try {
                minDate = formatter.parse(project_details_ref.projctStartDateFromMain);
                maxDate = formatter.parse(project_details_ref.projctEndDateFromMain);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // When a second row exists, its dates replace the seeds. If a parse fails part-way,
            // the values already assigned are kept.
            if (project_details_ref.projectDetails != null && project_details_ref.projectDetails.size() > 1) {
                try {
                    minDate = formatter.parse((String) ((HashMap) project_details_ref.projectDetails.get(1)).get("startdate"));
                    maxDate = formatter.parse((String) ((HashMap) project_details_ref.projectDetails.get(1)).get("enddate"));
                    showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Scans every row whose isnull is 0 and whose taskid is not "0", pulling minDate
            // earlier and pushing maxDate later. isnull must be stored as an Integer and taskid as
            // a numeric String, or the casts and parseInt throw. Example: seeds on the 5th and
            // 20th, with one row running from the 3rd to the 12th, give bounds of the 3rd and the
            // 20th.
            if (project_details_ref.projectDetails != null) {
                Iterator itr = project_details_ref.projectDetails.iterator();
                while (itr.hasNext()) {
                    Date date = null;
                    HashMap task = (HashMap) itr.next();

                    if ((int) task.get("isnull") == 0 && Integer.parseInt((String) task.get("taskid")) != 0) {
                        try {
                            date = formatter.parse((String) task.get("startdate"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Equal dates also replace the bound, which leaves the time unchanged.
                        if (date != null && minDate != null)
                            if ((date.getTime() - minDate.getTime()) <= 0) {
                                minDate = date;
                            }
                        try {
                            date = formatter.parse((String) task.get("enddate"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (date != null && maxDate != null)
                            if ((date.getTime() - maxDate.getTime()) >= 0) {
                                maxDate = date;
                            }
                    }
                }
            }
            if (minDate != null) {
                startDateStr = formatter.format(minDate);
            }
            if (maxDate != null) {
                endDateStr = formatter.format(maxDate);
            }
        }

        // Fixed link geometry in pixels: px20 is each row's link line offset, px22 the detour
        // drop, and px5, px15 and px25 the arrow-head size.
        px20 = project_details_ref.constant.px(project_details_ref, 20f);
        px5 = project_details_ref.constant.px(project_details_ref, 5f);
        px22 = project_details_ref.constant.px(project_details_ref, 22f);
        px15 = project_details_ref.constant.px(project_details_ref, 15f);
        px25 = project_details_ref.constant.px(project_details_ref, 25f);

        try {
            startDate = formatter.parse(startDateStr);
            endDate = formatter.parse(endDateStr);
            // the chart starts on the first day of the month before the project start
            startDateCal = Calendar.getInstance();
            startDateCal.setTime(startDate);
            startDateCal.set(Calendar.DATE, 1);
            // Example: a start on the 15th of March first becomes the 1st of March, then the 1st
            // of February at midnight. For a January start, month -1 is rolled by the lenient
            // Calendar into December of the previous year.
            startDateCal.set(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH) - 1, startDateCal.get(Calendar.DATE), 0, 0, 0);

            // and ends one month after the first day following the project end month
            endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDate);
            // Setting the day to one past the month's last day rolls the date to the 1st of the
            // next month. The get calls on the next line read that rolled value and advance the
            // month once more. Example: an end on the 20th of June becomes the 1st of July, then
            // the 1st of August at midnight.
            endDateCal.set(Calendar.DATE, endDateCal.getActualMaximum(Calendar.DATE) + 1);
            endDateCal.set(endDateCal.get(Calendar.YEAR), endDateCal.get(Calendar.MONTH) + 1, endDateCal.get(Calendar.DATE), 0, 0, 0);

            // Calendar months are zero-based and Joda's are one-based, hence the + 1. The start
            // day is always 1 because startDateCal was moved to the 1st above.
            startDateLocale = new LocalDate(startDateCal.get(Calendar.YEAR),
                    startDateCal.get(Calendar.MONTH) + 1, 1);
            endDateLocale = new LocalDate(endDateCal.get(Calendar.YEAR),
                    endDateCal.get(Calendar.MONTH) + 1,
                    endDateCal.get(Calendar.DATE));

            // Removing years makes getMonths report the whole span in months, so 14 months reads
            // as 14 and not as 1 year and 2 months. Example: from 1 February to 1 August of a
            // non-leap year gives months 6 and days 181.
            PeriodType yearMonthDayType = PeriodType.yearMonthDay()
                    .withYearsRemoved();
            Period period = new Period(startDateLocale, endDateLocale,
                    yearMonthDayType);
            months = period.getMonths();
            days = Days.daysBetween(startDateLocale, endDateLocale).getDays();

            // GanttFormats is built from the selected scale and the day count. The rest of the
            // class asks it for getDayWidth, getColumnUnit, getTaskLeft and getTaskRight.
            formats = new GanttFormats(formatSelected, days);

            // the width of the stripe
            wid_of_stripe = this.getResources()
                    .getDrawable(R.drawable.vertical_stripe)
                    .getIntrinsicWidth();

            formats.set_local_month_array(this.getResources().getStringArray(
                    R.array.monthArray));
            // iteration date, starting at the chart start
            dt = Calendar.getInstance();
            // Starts the iteration cursor at midnight on the chart's first day. onDraw resets it
            // in the same way before each walk.
            dt.set(startDateCal.get(Calendar.YEAR),
                    startDateCal.get(Calendar.MONTH),
                    startDateCal.get(Calendar.DATE), 0, 0, 0);

            // Today is marked only when it lies strictly between the two bounds. Otherwise onDraw
            // skips the line.
            Date todayDate = new Date();
            todayDateDraw = false;
            if (startDateCal.getTime().before(todayDate) && endDateCal.getTime().after(todayDate)) {
                todayDateDraw = true;
            }

            // new width calculations
            formats.getTaskRight(startDateCal, endDateCal, formats.getColumnUnit());
            // width of the chart in pixels
            long width = (days) * (project_details_ref.constant.px(project_details_ref, formats.getDayWidth()));
            // Example: 181 days at a day width that converts to 10 px gives 1810 px. In format 3
            // each day is twelve day widths wide, giving 21720 px.
            if (formatSelected == 3)
                width *= 12;

            showLog(days + " Total width " + width);
            // The total width is published on the activity and applied to ganttView's layout
            // params below, so the enclosing view can scroll across the whole chart.
            project_details_ref.total_gantt_width = (int) width;
            limit = project_details_ref.screen_width * 3;
            // One 50 dp band per row. onDraw uses this as the height of the divider strips and the
            // today line.
            heightOfView = project_details_ref
                    .constant.px(project_details_ref, 50.0f) * (projectDetails.size());

            ViewGroup.LayoutParams lp = project_details_ref.ganttView
                    .getLayoutParams();

            lp.width = (int) width;
            project_details_ref.ganttView.setLayoutParams(lp);
            color_name = project_details_ref.getResources().getStringArray(
                    R.array.color_name);

            // actual drawing operations
            renderGanttChart();

        } catch (ParseException e) {
            // Any parse or runtime failure above is only printed. The old views were already
            // removed, so the chart is left without bars and renderGanttChart is not reached.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It initializes the paint objects required to draw the rectangle, line etc.
     *
     * @param context
     */

    public void init(Context context) {
        // The layout is inflated straight into this RelativeLayout, so view and parentRelLayout
        // both refer to this canvas.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.gantt_chart, this);
        // ViewGroups skip onDraw by default. Clearing this flag lets the dividers and links be
        // painted behind the child bars.
        view.setWillNotDraw(false);
        this.parentView = view;
        parentRelLayout = (RelativeLayout) view;
        // creating paint object for the link lines
        paint = new Paint();
        // Starts in the default task colour. onDraw replaces it per task before any link is drawn.
        paint.setColor(Color.parseColor(color));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // Used instead of paint for links into critical tasks while the critical path is shown.
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(2);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setAntiAlias(true);

        // creating paint object for arrow color
        arrowPaint = new Paint();
        arrowPaint.setColor(Color.parseColor(color));
        arrowPaint.setAntiAlias(true);

        redArrowPaint = new Paint();
        redArrowPaint.setColor(Color.RED);
        redArrowPaint.setAntiAlias(true);

        leadLagPaint = new Paint();
        leadLagPaint.setColor(Color.BLACK);
        leadLagPaint.setStyle(Paint.Style.STROKE);
        leadLagPaint.setStrokeWidth(2);

        innerDottedLines = new Paint();
        innerDottedLines.setColor(Color.RED);
        innerDottedLines.setStrokeWidth(1);
        innerDottedLines.setStyle(Paint.Style.STROKE);
        // Produces a dashed red line of 1 px on and 1 px off.
        innerDottedLines.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));

        textPaint = new Paint();
        // The font is loaded through project_details_ref, which each constructor assigns before
        // calling init.
        Typeface tfn = Typeface.createFromAsset(
                project_details_ref.getAssets(),
                "fonts/roboto_regular.ttf");
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(tfn);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The size is in pixels and is not scaled by screen density.
        textPaint.setTextSize(24f);

        // Decoded once here and reused on every draw, rather than decoded per frame.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ganttbg);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reads startDateCal, endDateCal, formats, projectDetails and the px sizes, all assigned
        // by setProjectDetails. It therefore depends on that call having run, and it repaints the
        // whole chart each time.
        canvas.drawColor(Color.WHITE);
        // The same 7 dp offset that renderGanttChart adds above every bar, so the shading lines up
        // with the bars.
        final int topMarginConstant = project_details_ref.constant.px(project_details_ref, 7f);

        dt = Calendar.getInstance();
        dt.set(startDateCal.get(Calendar.YEAR),
                startDateCal.get(Calendar.MONTH),
                startDateCal.get(Calendar.DATE), 0, 0, 0);
        // Running x position of the next period boundary, in pixels from the chart's left edge.
        int dividerLeftM = 0;

        Path path = new Path();

        //draw today date line
        if (todayDateDraw) {
            Calendar startDtTaskCal = Calendar.getInstance();
            startDtTaskCal.setTime(new Date());

            // reformatting the date, because the user entered date contains junk time value
            startDtTaskCal.set(startDtTaskCal.get(Calendar.YEAR),
                    startDtTaskCal.get(Calendar.MONTH),
                    startDtTaskCal.get(Calendar.DATE), 0, 0, 0);

            // calculating the left using the project startCal Date and task relative date
            long taskLeft = formats.getTaskLeft(startDateCal,
                    startDtTaskCal);

            // Today's offset from getTaskLeft times one day's pixel width. Example: an offset of
            // 40 at 10 px per day puts the line at x = 400.
            long cssLeft = (project_details_ref.constant.px(project_details_ref, formats.getDayWidth()) * taskLeft);

            // Not drawn in format 3, where bar positions use a twelvefold scale that this offset
            // does not apply.
            if (formatSelected != 3) {
                Paint p = new Paint();
                p.setColor(project_details_ref.getResources().getColor(R.color.day_mode_hld_bg));
                p.setStrokeWidth(1);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                // A 1 dp wide outlined rectangle spanning the full chart height.
                canvas.drawRect(cssLeft, 0, cssLeft + project_details_ref.constant.px(project_details_ref, 1), heightOfView, p);
            }
        }

        // draw bitmap background
        while (dt.before(endDateCal)) {

            // No strip is drawn at x = 0, the chart's left edge. Each later strip is centred on a
            // boundary, 15 px to either side. Because the loop test runs before drawing, the
            // boundary reached on the final step is never drawn.
            if (dividerLeftM != 0) {
                Rect dstRectForRender = new Rect(dividerLeftM - 15, 0, dividerLeftM + 15, heightOfView);
                canvas.drawBitmap(bmp, null, dstRectForRender, null);
            }
            if (formatSelected == 2) {
                // Monthly boundaries sized to the real month length. Example: a 31-day month at 4
                // px per day moves the boundary 124 px.
                int noOfDays = dt.getActualMaximum(Calendar.DATE);
                dividerLeftM = dividerLeftM
                        + (noOfDays * project_details_ref.constant.px(project_details_ref,
                        (formats.getDayWidth())));

                dt.add(Calendar.MONTH, 1);
            } else if (formatSelected == 3) {
                // One boundary per day, each day twelve day widths wide, matching the twelvefold
                // chart width set in setProjectDetails.
                dividerLeftM = dividerLeftM
                        + (project_details_ref.constant.px(project_details_ref, formats.getDayWidth()) * 12);
                dt.add(Calendar.DAY_OF_MONTH, 1);
            } else if (formatSelected == 1) {
                // Weekly boundaries: seven day widths per step, with the cursor moved seven days.
                int noOfDays = 7;
                dividerLeftM = dividerLeftM
                        + ((noOfDays) * project_details_ref.constant.px(project_details_ref,
                        formats.getDayWidth()));

                dt.add(Calendar.DAY_OF_MONTH, 7);
            } else {
                // Any other format steps monthly, like format 2.
                int noOfDays = dt.getActualMaximum(Calendar.DATE);
                dividerLeftM = dividerLeftM
                        + (noOfDays * project_details_ref.constant.px(project_details_ref,
                        (formats.getDayWidth())));

                dt.add(Calendar.MONTH, 1);
            }
        }


        // i counts every row and fixes its vertical position for the summary shading and the slack
        // boxes. Link end points come from listOfPosition instead.
        Iterator itr = projectDetails.iterator();

        int i = 0;
        // Any exception in this pass, such as a missing key, a bad cast or an unparsable id, stops
        // drawing for the remaining rows and is dropped without being logged.
        try {
            while (itr.hasNext()) {

                HashMap taskdet = (HashMap) itr.next();

                // Links into a task take that task's colour, or #3685be when it has none. The
                // shared color field is overwritten on every row.
                if (taskdet.get("ganttcolorindex") != null && !taskdet.get("ganttcolorindex").toString().equals("null")) {
                    color = (String) taskdet.get("ganttcolorindex");
                } else {
                    color = "#3685be";
                }
                paint.setColor(Color.parseColor(color));
                arrowPaint.setColor(Color.parseColor(color));

                if (taskdet.containsKey("taskid")) {

                    // Only rows that renderGanttChart recorded in listOfPosition get shading,
                    // slack or links.
                    if (listOfPosition.containsKey(Integer.parseInt(((String) taskdet.get("taskid"))))) {

                        HashMap positionMapCur = (HashMap) listOfPosition.get(Integer.parseInt((String) taskdet.get("taskid")));

                        HashMap predessorsMap = (HashMap) taskdet.get("predecessors");
                        String lagFormats = "", type = "", lag = "";
                        // summarytask must be stored as an Integer for this cast.
                        int summary = (int) taskdet.get("summarytask");
                        // Row 0 is excluded, so the top project row never gets shading.
                        if (summary == 1 && i > 0) {

                            // method to calculated all the subtask of the task id of the current task
                            subtaskArray = new ArrayList();
                            // Fills subtaskArray with every descendant id, nested ones included.
                            // Its size decides how many rows the shading covers.
                            getSubtaskArrayForTask(Integer.parseInt((String) taskdet.get("taskid")));
                            Paint summaryPaint = new Paint();
                            summaryPaint.setStyle(Paint.Style.FILL);
                            summaryPaint.setColor(Color.parseColor(color));
                            summaryPaint.setAlpha(51); // 20% opacity.
                            summaryPaint.setAntiAlias(true);
                            // Row band height of 50 dp less 1 dp. It is used both as the step
                            // below the summary and as the per-descendant height.
                            int height = project_details_ref
                                    .constant.px(project_details_ref, 50.0f) - project_details_ref
                                    .constant.px(project_details_ref, 1f);
                            // Same row pitch as renderGanttChart: the 50 dp band minus one pixel
                            // plus the list divider height, times the row index.
                            int top = (i * (project_details_ref
                                    .constant.px(project_details_ref, 50.0f) - 1 + project_details_ref.taskDetailsListView
                                    .getDividerHeight()));

                            long left = (long) positionMapCur.get("left");
                            int toop = (int) positionMapCur.get("top");
                            long Width = (long) positionMapCur.get("width");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // The float drawRoundRect overload needs API 21, so older devices
                                // use the RectF overload with the same bounds. Horizontally the
                                // shading runs from 30 dp left of the summary bar to 40 dp past
                                // its end. Vertically it runs from the row below down past the
                                // last descendant. Example: a summary with 3 descendants covers
                                // the three following rows, plus about 15 px.
                                canvas.drawRoundRect(left - project_details_ref.constant.px(project_details_ref, 30f),//left
                                        topMarginConstant - 10 + top + height, //top
                                        left + Width + project_details_ref.constant.px(project_details_ref, 40f),//right
                                        top + height + (subtaskArray.size() * height) + 15,//bottom
                                        15f,
                                        15f,
                                        summaryPaint);
                            } else {
                                RectF mRectF = new RectF(left - project_details_ref.constant.px(project_details_ref, 30f),//left
                                        topMarginConstant - 10 + top + height, //top
                                        left + Width + project_details_ref.constant.px(project_details_ref, 40f),//right
                                        top + height + (subtaskArray.size() * height) + 15);
                                canvas.drawRoundRect(mRectF,
                                        15f,
                                        15f,
                                        summaryPaint);
                            }
                        }

                        boolean isCritical = false;
                        try {
                            if (taskdet.get("critical") != null) {
                                if ((int) taskdet.get("critical") == 0) {
                                    isCritical = false;
                                } else {
                                    isCritical = true;
                                }
                            }

                            // Red is shown only while the critical-path view is on, so the flag is
                            // forced to false otherwise.
                            isCritical = isCritical ? (project_details_ref.showCriticalPath ? isCritical : false) : false;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A critical value that is not an Integer throws on the cast and is
                            // treated as non-critical.
                            isCritical = false;
                        }

                        // freeslack is read through its string form, so Integer, Float or String
                        // values all parse. Zero slack draws nothing. While the critical path is
                        // shown, every row needs a numeric freeslack, or the parse throws and ends
                        // the pass.
                        if (project_details_ref.showCriticalPath && (Float.parseFloat(String.valueOf(taskdet.get("freeslack"))) != 0)) {

                            float duration = Float.parseFloat(String.valueOf(taskdet.get("freeslack")));
                            Date endDtTask = null;
                            Date tempDate;
                            String dat2 = (String) taskdet.get("enddate");

                            // A null or "N/A" end date leaves endDtTask null, so no slack box is
                            // drawn for the row.
                            if (dat2 != null && !dat2.equals("N/A")) {
                                try {
                                    endDtTask = formatter.parse(dat2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (endDtTask != null) {

                                // Start calendar date
                                Calendar startDtTaskCal = Calendar.getInstance();
                                startDtTaskCal.setTime(endDtTask);
                                startDtTaskCal.set(Calendar.SECOND, 0);

                                // The box runs from the task's finish to the date that
                                // calendarViewRef.dateByAddingDuration returns for the slack
                                // amount.
                                tempDate = project_details_ref.calendarViewRef.dateByAddingDuration(duration, endDtTask, true);

                                Calendar endDtTaskCal = Calendar.getInstance();
                                endDtTaskCal.setTime(tempDate);
                                endDtTaskCal.set(Calendar.SECOND, 0);

                                // Left and width follow the same scheme as the task bars: left is
                                // the offset times the day width, and width is (1 + right) day
                                // widths.
                                long taskRight = formats.getTaskRight(startDtTaskCal, endDtTaskCal, formats.getColumnUnit());
                                // calculating the left using the project startCal Date and task relative date
                                long taskLeft = formats.getTaskLeft(startDateCal, startDtTaskCal);

                                long cssLeft = project_details_ref.constant.px(project_details_ref, formats.getDayWidth()) * taskLeft;

                                long widthOfLag = (project_details_ref.constant.px(project_details_ref, formats.getDayWidth()) * (1 + taskRight));

                                // Format 3 uses the twelvefold day scale plus hour offsets of half
                                // a day width per hour. Example: with a day width of 10, a start
                                // at 06:30 adds 32.5 dp on the left, and an end at 18:00 removes
                                // 30 dp from the width.
                                if (formatSelected == 3) {

                                    float statHour = 0, endHour = 0;
                                    cssLeft = cssLeft * 12;
                                    statHour = (startDtTaskCal.get(Calendar.HOUR_OF_DAY) + (startDtTaskCal.get(Calendar.MINUTE) / 60f)) * (formats.getDayWidth() / 2);
                                    cssLeft += project_details_ref.constant.px(project_details_ref, statHour);

                                    endHour = ((24f) - (endDtTaskCal.get(Calendar.HOUR_OF_DAY) + (endDtTaskCal.get(Calendar.MINUTE) / 60f))) * (formats.getDayWidth() / 2);
                                    widthOfLag = widthOfLag * 12;
                                    widthOfLag = widthOfLag - project_details_ref.constant.px(project_details_ref, statHour);
                                    widthOfLag = widthOfLag - project_details_ref.constant.px(project_details_ref, endHour);

                                } else if (formatSelected == 2) {

                                    // Format 2 shifts by whole hours at dayWidth/24 per hour. The
                                    // int casts drop any fraction of a unit.
                                    int statHour = 0, endHour = 0;
                                    statHour = (int) (startDtTaskCal.get(Calendar.HOUR_OF_DAY) * (formats.getDayWidth() / 24));
                                    cssLeft += project_details_ref.constant.px(project_details_ref, statHour);

                                    endHour = (int) ((24 - endDtTaskCal.get(Calendar.HOUR_OF_DAY)) * (formats.getDayWidth() / 24));
                                    widthOfLag = widthOfLag - project_details_ref.constant.px(project_details_ref, statHour);
                                    widthOfLag = widthOfLag - project_details_ref.constant.px(project_details_ref, endHour);
                                }
                                // The box sits at mid-row: the row top plus half of the 40 dp bar
                                // height. It is a quarter of the bar height tall.
                                int height = project_details_ref.constant.px(project_details_ref, 40.0f) - 1;
                                int top = (project_details_ref.constant.px(project_details_ref, 50.0f) - 1
                                        + project_details_ref.taskDetailsListView.getDividerHeight()) * i + height / 2;
                                int bottom = top + height / 4;

                                Rect r = new Rect((int) cssLeft, top, (int) (cssLeft + widthOfLag), bottom);
                                canvas.drawRect(r, leadLagPaint);
                                long a = cssLeft + widthOfLag;

                                // Prints the float slack, for example "2.0 d", 10 px past the
                                // box's right end with its baseline at the box bottom.
                                canvas.drawText((duration) + " d", (int) (a + 10), bottom, textPaint);
                            }
                        }


                        // temp collects the predecessor ids. When the map lacks the key, temp
                        // stays empty and no link is drawn.
                        String temp = "";

                        if (predessorsMap != null) {

                            if (predessorsMap.containsKey("predecessoruid")) {

                                temp = String.valueOf(predessorsMap.get("predecessoruid"));

                            }

                            if (predessorsMap.containsKey("predecessortype")) {

                                type = String.valueOf(predessorsMap.get("predecessortype"));

                            }

                            if (predessorsMap.containsKey("linklag")) {

                                lag = String.valueOf(predessorsMap.get("linklag"));

                            }

                            if (predessorsMap.containsKey("lagFormats")) {

                                lagFormats = String.valueOf(predessorsMap.get("lagFormats"));

                            }

                            // Ids and link types are parallel comma lists, and the type at index a
                            // belongs to id a. The type list therefore needs at least as many
                            // entries as the id list. Example: ids "3,5" with types "1,0".
                            String temp2[], type2[];
                            if (temp.contains(",")) {
                                temp2 = temp.split(",");
                                type2 = type.split(",");
                            } else {
                                temp2 = new String[1];
                                type2 = new String[1];
                                temp2[0] = temp;
                                type2[0] = type;
                            }

                            for (int a = 0; a < temp2.length; a++) {

                                // Blank entries, such as those from a trailing comma, are skipped.
                                if (!temp2[a].trim().equalsIgnoreCase("")) {

                                    // A predecessor with no recorded position, because it is not a
                                    // row of this chart, gets no link.
                                    if (listOfPosition.containsKey(Integer.parseInt(temp2[a].trim()))) {

                                        HashMap positionMapPre = (HashMap) listOfPosition.get(Integer.parseInt(temp2[a].trim()));

                                        // These casts rely on the Long and Integer types stored by
                                        // renderGanttChart and dragt.
                                        long preLeft = (long) positionMapPre.get("left");
                                        int preTop = (int) positionMapPre.get("top");
                                        long preWidth = (long) positionMapPre.get("width");

                                        long curLeft = (long) positionMapCur.get("left");
                                        int curTop = (int) positionMapCur.get("top");
                                        long curWidth = (long) positionMapCur.get("width");

                                        // Type 2 joins the predecessor's left edge (its start) to
                                        // this bar's right edge (its finish). Every horizontal run
                                        // sits px20 below a row's top.
                                        if (type2[a].trim().equals("2")) {
                                            // path is reused for every arrow head, so it is reset
                                            // before each link.
                                            path.reset();
                                            // When the predecessor starts right of this bar's end,
                                            // the link runs across to 20 px past that end, drops
                                            // to this row and comes back left.
                                            if (preLeft > (curLeft + curWidth)) {

                                                canvas.drawLine(preLeft, preTop + (px20), curLeft + curWidth + (px20), preTop + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft + curWidth + (px20), preTop + (px20), curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20), curLeft + curWidth, preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);

                                            } else {
                                                // Otherwise the link steps 20 px left of the
                                                // predecessor, drops to 22 px above this row's line,
                                                // crosses to 20 px past this bar's end, then drops
                                                // and turns left into the end.
                                                canvas.drawLine(preLeft, preTop + (px20), preLeft - (px20), preTop + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(preLeft - (px20), preTop + (px20), preLeft - (px20), (preTop + (curTop - preTop) + (px20)) - (px22), isCritical ? redPaint : paint);
                                                canvas.drawLine(preLeft - (px20), preTop + (curTop - preTop) + (px20) - (px22), curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20) - (px22), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20) - (px22), curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20), curLeft + curWidth, preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                            }

                                            //arrow head
                                            path.moveTo(curLeft + curWidth + px5, preTop + (px15) + (curTop - preTop));
                                            path.lineTo(curLeft + curWidth + px5, preTop + (px25) + (curTop - preTop));
                                            path.lineTo(curLeft + curWidth, preTop + (px20) + (curTop - preTop));
                                            path.lineTo(curLeft + curWidth + px5, preTop + (px15) + (curTop - preTop));
                                            // Closed triangle 5 px deep and 10 px tall, with its
                                            // tip at this bar's right end pointing left. It is
                                            // filled red for critical links.
                                            canvas.drawPath(path, isCritical ? redArrowPaint : arrowPaint);
                                        } else if (type2[a].trim().equals("0")) {
                                            // Type 0 joins the predecessor's right edge to this
                                            // bar's right edge, so both ends are finishes.
                                            path.reset();
                                            // If the predecessor ends at or after this bar's end,
                                            // the link goes 20 px past the predecessor, drops, and
                                            // runs left to this bar's end. Otherwise it runs to 20
                                            // px past this bar, drops, and turns back.
                                            if ((preLeft + preWidth) >= (curLeft + curWidth)) {

                                                canvas.drawLine(preLeft + preWidth, preTop + (px20), (preLeft + preWidth) + (px20), preTop + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine((preLeft + preWidth) + (px20), preTop + (px20), (preLeft + preWidth) + (px20), (preTop + px20) + (curTop - preTop), isCritical ? redPaint : paint);
                                                canvas.drawLine((preLeft + preWidth) + (px20), preTop + (px20) + (curTop - preTop), curLeft + curWidth + (0), preTop + (px20) + (curTop - preTop), isCritical ? redPaint : paint);

                                            } else {
                                                canvas.drawLine(preLeft + preWidth, preTop + (px20), curLeft + curWidth + (px20), preTop + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft + curWidth + (px20), preTop + (px20), curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft + curWidth + (px20), preTop + (curTop - preTop) + (px20), curLeft + curWidth, preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                            }

                                            //arrow head
                                            path.moveTo(curLeft + curWidth + px5, preTop + (px15) + (curTop - preTop));
                                            path.lineTo(curLeft + curWidth + px5, preTop + (px25) + (curTop - preTop));
                                            path.lineTo(curLeft + curWidth, preTop + (px20) + (curTop - preTop));
                                            path.lineTo(curLeft + curWidth + px5, preTop + (px15) + (curTop - preTop));
                                            canvas.drawPath(path, isCritical ? redArrowPaint : arrowPaint);
                                        } else if (type2[a].trim().equals("3")) {
                                            // Type 3 joins the predecessor's left edge to this
                                            // bar's left edge, so both ends are starts. The arrow
                                            // tip points right into the bar's start.
                                            path.reset();
                                            // If the predecessor starts at or after this bar, the
                                            // link runs left to 20 px before this bar, drops, and
                                            // turns right. Otherwise it steps 20 px left of the
                                            // predecessor and drops from there.
                                            if ((preLeft) >= (curLeft)) {

                                                canvas.drawLine(preLeft, preTop + (px20), (curLeft) - (px20), preTop + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine((curLeft) - (px20), preTop + (px20), (curLeft) - (px20), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine((curLeft) - (px20), preTop + (curTop - preTop) + (px20), (curLeft) - (0), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);

                                            } else {
                                                canvas.drawLine(preLeft, preTop + (px20), preLeft - (px20), preTop + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(preLeft - (px20), preTop + (px20), preLeft - (px20), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                                canvas.drawLine(preLeft - (px20), preTop + (curTop - preTop) + (px20), (curLeft) - (0), preTop + (curTop - preTop) + (px20), isCritical ? redPaint : paint);
                                            }

                                            //arrow head
                                            path.moveTo(curLeft - px5, preTop + (px15) + (curTop - preTop));
                                            path.lineTo(curLeft - px5, preTop + (px25) + (curTop - preTop));
                                            path.lineTo(curLeft, preTop + (px20) + (curTop - preTop));
                                            path.lineTo(curLeft - px5, preTop + (px15) + (curTop - preTop));
                                            canvas.drawPath(path, isCritical ? redArrowPaint : arrowPaint);
                                        } else {
                                            // Any other type joins the predecessor's right edge to
                                            // this bar's left edge, beginning with a 20 px stub
                                            // out of the predecessor.
                                            path.reset();

                                            // Link Painting
                                            canvas.drawLine(preLeft + preWidth, preTop + (px20), (preLeft + preWidth) + (px20), preTop + (px20), isCritical ? redPaint : paint);
                                            // When the stub already reaches this bar's start, the
                                            // link detours: it drops to 22 px above this row's
                                            // line, runs back to 20 px before the bar, then drops
                                            // and turns right. Example: a predecessor end at 300
                                            // and a bar at 310 take the detour, since 300 + 20 ≥
                                            // 310.
                                            if (preLeft + preWidth + px20 >= curLeft || preLeft + preWidth == curLeft) {
                                                canvas.drawLine((preLeft + preWidth) + (px20), preTop + (px20), (preLeft + preWidth) + (px20), preTop + (px20) + (curTop - preTop) - (px22), isCritical ? redPaint : paint);
                                                canvas.drawLine((preLeft + preWidth) + (px20), preTop + (px20) + (curTop - preTop) - (px22), (curLeft - px20), preTop + (px20) + (curTop - preTop) - (px22), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft - (px20), preTop + (px20) + (curTop - preTop) - (px22), curLeft - (px20), preTop + (px20) + (curTop - preTop), isCritical ? redPaint : paint);
                                                canvas.drawLine(curLeft - (px20), preTop + (px20) + (curTop - preTop), curLeft - (0), preTop + (px20) + (curTop - preTop), isCritical ? redPaint : paint);
                                            } else {
                                                // Otherwise the stub drops straight to this row and
                                                // runs right to the bar's start.
                                                canvas.drawLine((preLeft + preWidth) + (px20), preTop + (px20), ((preLeft + preWidth) + (px20)), preTop + (px20) + (curTop - preTop), isCritical ? redPaint : paint);
                                                canvas.drawLine((preLeft + preWidth) + (px20), preTop + (px20) + (curTop - preTop), (curLeft), preTop + (px20) + (curTop - preTop), isCritical ? redPaint : paint);
                                            }
                                            //arrow head
                                            path.moveTo(curLeft - px5, preTop + (px15) + (curTop - preTop));
                                            path.lineTo(curLeft - px5, preTop + (px25) + (curTop - preTop));
                                            path.lineTo(curLeft, preTop + (px20) + (curTop - preTop));
                                            path.lineTo(curLeft - px5, preTop + (px15) + (curTop - preTop));
                                            canvas.drawPath(path, isCritical ? redArrowPaint : arrowPaint);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                i++;
            }
        } catch (Exception ex) {

        }
    }

    public void setGanttView(Dialog contView) {
        imageViewganttcolor1 = (ImageView) contView.findViewById(R.id.row_color_blue);
        imageViewganttcolor2 = (ImageView) contView.findViewById(R.id.row_color_dkBlue);
        imageViewganttcolor3 = (ImageView) contView.findViewById(R.id.row_color_darkPink);
        imageViewganttcolor4 = (ImageView) contView.findViewById(R.id.row_color_red);
        imageViewganttcolor5 = (ImageView) contView.findViewById(R.id.row_color_orange);
        imageViewganttcolor6 = (ImageView) contView.findViewById(R.id.row_color_green);
        imageViewganttcolor7 = (ImageView) contView.findViewById(R.id.row_color_yellow);
        imageViewganttcolor8 = (ImageView) contView.findViewById(R.id.row_color_skyblue);
        imageViewganttcolor9 = (ImageView) contView.findViewById(R.id.row_color_bluediff);
        imageViewganttcolor10 = (ImageView) contView.findViewById(R.id.row_color_grey);
        imageViewganttcolor1.setOnClickListener(Listener);
        imageViewganttcolor2.setOnClickListener(Listener);
        imageViewganttcolor3.setOnClickListener(Listener);
        imageViewganttcolor4.setOnClickListener(Listener);
        imageViewganttcolor5.setOnClickListener(Listener);
        imageViewganttcolor6.setOnClickListener(Listener);
        imageViewganttcolor7.setOnClickListener(Listener);
        imageViewganttcolor8.setOnClickListener(Listener);
        imageViewganttcolor9.setOnClickListener(Listener);
        imageViewganttcolor10.setOnClickListener(Listener);
    }

    /**
     * It renders the task bars, summary bars and milestones of the gantt chart.
     */

    protected void renderGanttChart() {
        if (projectDetails != null) {

            // Full bar height of 40 dp less one pixel. Summary bars use half of it.
            int height = project_details_ref.constant.px(project_details_ref, 40.0f) - 1;
            Iterator itr = projectDetails.iterator();
            Calendar startDtTaskCal = Calendar.getInstance();
            Calendar endDtTaskCal = Calendar.getInstance();
            int top = 0;

            final int topMarginConstant = project_details_ref.constant.px(project_details_ref, 7f);
            // Counts only non-empty rows. It sets each row's top and is the row index passed to
            // showEditDialog.
            int indexeditdialog = 0;

            String s;
            int milestone, summary;

            // Positions are rebuilt from scratch, so deleted tasks leave no stale entries for
            // onDraw.
            listOfPosition.clear();
            while (itr.hasNext()) {

                // Row pitch is the 50 dp band minus one pixel plus the list divider height.
                // Example: 150 px minus 1 plus a 1 px divider gives 150 px per row, so row 2 sits
                // at top 300.
                top = indexeditdialog * (project_details_ref.constant.px(project_details_ref, 50.0f) - 1 + project_details_ref.taskDetailsListView.getDividerHeight());
                showLog("index " + indexeditdialog + " **** Top Value " + top);
                showLog("--------------------------------");

                final HashMap taskDetailsMap = (HashMap) itr.next();

                // Empty maps are skipped without advancing the row index or recording a position.
                if (!(taskDetailsMap.isEmpty())) {

                    // date retrieval
                    String dat1 = (String) taskDetailsMap.get("startdate");
                    String dat2 = (String) taskDetailsMap.get("enddate");

                    // other details
                    s = (String) taskDetailsMap.get("taskname");

                    // Bars default to #598fd5 when the task has no colour, or when the stored
                    // value prints as "null".
                    if (taskDetailsMap.get("ganttcolorindex") != null && !taskDetailsMap.get("ganttcolorindex").toString().equals("null")) {
                        color = (String) taskDetailsMap.get("ganttcolorindex");
                    } else {
                        color = "#598fd5";
                    }

                    boolean isCritical = false;
                    try {
                        // critical must be an Integer. A value of another type is caught below and
                        // treated as non-critical.
                        if (taskDetailsMap.get("critical") != null) {
                            if ((int) taskDetailsMap.get("critical") == 0) {
                                isCritical = false;
                            } else {
                                isCritical = true;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        isCritical = false;
                    }

                    // taskid must be a numeric String. It is both the key in listOfPosition and
                    // the tag set on bars.
                    final int id = Integer.parseInt((String) taskDetailsMap.get("taskid"));
                    showLog("gantt id--> " + id);
                    // milestone, summarytask and %completed must be stored as Integers, or these
                    // casts throw out of the method.
                    milestone = (int) taskDetailsMap.get("milestone");
                    summary = (int) taskDetailsMap.get("summarytask");
                    int perCom = (int) taskDetailsMap.get("%completed");
                    String taskNm = (String) taskDetailsMap.get("taskname");

                    // Each id in the comma list predecessoruid records this task as one of its
                    // successors. Empty entries left by splitting, such as in "3,,5", are removed
                    // first. Ids must be plain integers with no spaces, or parseInt throws.
                    if (taskDetailsMap.get("predecessors") != null) {
                        HashMap predessorsMap = (HashMap) taskDetailsMap.get("predecessors");
                        ArrayList predecId = new ArrayList(Arrays.asList(((String) predessorsMap.get("predecessoruid")).split(",")));
                        predecId.removeAll(Collections.singleton(""));
                        Iterator itrPredec = predecId.iterator();
                        while (itrPredec.hasNext()) {
                            int predecIdNo = Integer.parseInt((String) itrPredec.next());
                            setSuccessorForTask(predecIdNo, id);
                        }
                    }

                    // parse the task start and end strings to dates
                    Date startDtTask = null;
                    Date endDtTask = null;

                    // Start calendar date
                    startDtTaskCal = Calendar.getInstance();
                    // Fresh calendars for each task. A missing or "N/A" date leaves that calendar
                    // at the current time from getInstance.
                    endDtTaskCal = Calendar.getInstance();

                    if (dat1 != null && !dat1.equals("N/A")) {
                        try {
                            startDtTask = formatter.parse(dat1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dat2 != null && !dat2.equals("N/A")) {
                        try {
                            endDtTask = formatter.parse(dat2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    if (startDtTask != null) {
                        startDtTaskCal.setTime(startDtTask);
                        // reformatting the date, because the user entered date contains junk time value
                        startDtTaskCal.set(startDtTaskCal.get(Calendar.YEAR),
                                startDtTaskCal.get(Calendar.MONTH),
                                startDtTaskCal.get(Calendar.DATE),
                                startDtTaskCal.get(Calendar.HOUR_OF_DAY),
                                startDtTaskCal.get(Calendar.MINUTE),
                                0);

                    }
                    if (endDtTask != null) {
                        endDtTaskCal.setTime(endDtTask);
                        // reformatting the date, because the user entered date contains junk time value
                        endDtTaskCal.set(endDtTaskCal.get(Calendar.YEAR),
                                endDtTaskCal.get(Calendar.MONTH),
                                endDtTaskCal.get(Calendar.DATE),
                                endDtTaskCal.get(Calendar.HOUR_OF_DAY),
                                endDtTaskCal.get(Calendar.MINUTE),
                                0);
                    }
                    // getTaskRight measures the task's length and getTaskLeft its offset from the
                    // chart start, both in the column unit of formats.
                    long taskRight = formats.getTaskRight(startDtTaskCal, endDtTaskCal, formats.getColumnUnit());
                    // calculating the left using the project startCal Date and task relative date
                    long taskLeft = formats.getTaskLeft(startDateCal, startDtTaskCal);

                    long cssLeft = project_details_ref.constant.px(project_details_ref, formats.getDayWidth()) * taskLeft;

                    // Example: an offset of 5 and a right value of 2 at 10 px per day give a left
                    // of 50 px and a width of 30 px.
                    long width = (1 + taskRight) * (project_details_ref.constant.px(project_details_ref, formats.getDayWidth()));

                    // 9 dp, used as the width of the summary end arrows.
                    int TOP = project_details_ref.constant.px(project_details_ref, 9f);

                    // Format 3 puts twelve day widths in each day and adds half a day width for
                    // each hour. Example: with a day width of 10, a start at 06:30 moves the bar
                    // 32.5 dp right, and an end at 18:00 trims 30 dp off its twelvefold width.
                    if (formatSelected == 3) {

                        float statHour = 0, endHour = 0;
                        cssLeft = cssLeft * 12;
                        statHour = (startDtTaskCal.get(Calendar.HOUR_OF_DAY) + (startDtTaskCal.get(Calendar.MINUTE) / 60f)) * (formats.getDayWidth() / 2);
                        cssLeft += project_details_ref.constant.px(project_details_ref, statHour);

                        endHour = ((24f) - (endDtTaskCal.get(Calendar.HOUR_OF_DAY) + (endDtTaskCal.get(Calendar.MINUTE) / 60f))) * (formats.getDayWidth() / 2);
                        width = width * 12;
                        width = width - project_details_ref.constant.px(project_details_ref, statHour);
                        width = width - project_details_ref.constant.px(project_details_ref, endHour);

                    } else if (formatSelected == 2) {

                        // Format 2 shifts the start right by start hour × dayWidth/24 and also
                        // removes that from the width. It then removes the hours after the end
                        // hour. The casts to int drop fractions.
                        int statHour = 0, endHour = 0;
                        statHour = (int) (startDtTaskCal.get(Calendar.HOUR_OF_DAY) * (formats.getDayWidth() / 24));
                        cssLeft += project_details_ref.constant.px(project_details_ref, statHour);

                        endHour = (int) ((24 - endDtTaskCal.get(Calendar.HOUR_OF_DAY)) * (formats.getDayWidth() / 24));
                        width = width - project_details_ref.constant.px(project_details_ref, statHour);
                        width = width - project_details_ref.constant.px(project_details_ref, endHour);
                    }

                    // Zero or negative widths, for example from an end before the start, are
                    // clamped to 2 px so the bar stays visible.
                    if (width <= 0) {
                        width = 2;
                    }

                    // Copied into finals so the popup listeners can read this row's values later.
                    final Date startDtForShow = startDtTask;
                    final Date endDtForShow = endDtTask;

                    final int finalIndexEditDialog = indexeditdialog;
                    // Rows with isnull 1 add no view but still get a position below, so the
                    // spacing of later rows is kept.
                    if ((int) taskDetailsMap.get("isnull") != 1) {
                        if (milestone == 1) {

                            // For link drawing, a milestone counts as 50 dp wide whatever its
                            // dates.
                            width = project_details_ref.constant.px(project_details_ref, 50.0f);

                            final Button button = new Button(project_details_ref);

                            RelativeLayout.LayoutParams tbl2 = new RelativeLayout.LayoutParams(
                                    project_details_ref.constant.px(project_details_ref, 22.0f),
                                    project_details_ref.constant.px(project_details_ref, 22.0f)
                            );

                            // A 22 dp square placed 20 px right of the task's left and 5 px lower
                            // than a bar.
                            tbl2.setMargins((int) cssLeft + 20, top + topMarginConstant + 5, 0, 0);

                            button.setBackgroundResource(R.drawable.milestone_rectangle);
                            // Rotating the square 45 degrees shows it as a diamond.
                            button.setRotation(45);
                            // The ten palette colours are applied unchanged. Any other value,
                            // including the #598fd5 default, becomes #3685be. setBackgroundColor
                            // replaces the milestone_rectangle drawable set above with a plain
                            // colour.
                            switch (color) {
                                case "#3685be":
                                    button.setBackgroundColor(Color.parseColor("#3685be"));
                                    break;
                                case "#1c1ef0":
                                    button.setBackgroundColor(Color.parseColor("#1c1ef0"));
                                    break;
                                case "#913ccd":
                                    button.setBackgroundColor(Color.parseColor("#913ccd"));
                                    break;
                                case "#f26075":
                                    button.setBackgroundColor(Color.parseColor("#f26075"));
                                    break;
                                case "#f76d3e":
                                    button.setBackgroundColor(Color.parseColor("#f76d3e"));
                                    break;
                                case "#98cb4a":
                                    button.setBackgroundColor(Color.parseColor("#98cb4a"));
                                    break;
                                case "#f7d842":
                                    button.setBackgroundColor(Color.parseColor("#f7d842"));
                                    break;
                                case "#2ca8c2":
                                    button.setBackgroundColor(Color.parseColor("#2ca8c2"));
                                    break;
                                case "#5481e6":
                                    button.setBackgroundColor(Color.parseColor("#5481e6"));
                                    break;
                                case "#849199":
                                    button.setBackgroundColor(Color.parseColor("#849199"));
                                    break;

                                default:
                                    button.setBackgroundColor(Color.parseColor("#3685be"));
                                    break;
                            }

                            button.setLayoutParams(tbl2);
                            // The popup opens only on a second tap within the qualification span
                            // of DoubleClickListener.
                            button.setOnClickListener(new DoubleClickListener() {
                                @Override
                                public void onDoubleClick() {
                                    // Joins the names of the resources assigned to this task with
                                    // commas and removes the leading comma. For example ",X,Y"
                                    // becomes "X,Y".
                                    String resName = "";

                                    String UId = (String) taskDetailsMap.get("taskid");

                                    if (project_details_ref.taskResourcesDic.get(UId) != null) {
                                        ArrayList assignments = (ArrayList) project_details_ref.taskResourcesDic.get(UId);
                                        Iterator assItr = assignments.iterator();
                                        while (assItr.hasNext()) {

                                            HashMap assignment = (HashMap) assItr.next();
                                            resName += ("," + (String) assignment.get("resourceName"));
                                        }

                                        if (resName.length() > 1) {
                                            resName = resName.substring(1, resName.length());
                                        }

                                    }

                                    String title_string = (String) taskDetailsMap.get("taskname");
                                    // A leading "-" is dropped from the task name for the popup
                                    // title.
                                    if (title_string.startsWith("-"))
                                        title_string = title_string.substring(1);
                                    final String id_of_task = String.valueOf(taskDetailsMap.get("taskid"));
                                    System.out.println("titile string is " + title_string);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(project_details_ref);
                                    builder.setTitle(id_of_task + ". " + title_string);
                                    builder.setView(R.layout.fragment_gantt_task);
                                    String positiveText = project_details_ref.getResources().getString(R.string.advancedetails);
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                // Opens the full task editor for this row, setting
                                                // isEditTask first.
                                                public void onClick(DialogInterface dialog, int which) {
                                                    project_details_ref.isEditTask = true;
                                                    project_details_ref.showEditDialog(finalIndexEditDialog, false);
                                                }
                                            });

                                    AlertDialog dialog1 = builder.create();

                                    dialog1.show();

                                    TextView txtStrt = (TextView) dialog1.findViewById(R.id.task_des_strt_tex);
                                    TextView txtFinish = (TextView) dialog1.findViewById(R.id.task_des_finish_tex);
                                    TextView txtDur = (TextView) dialog1.findViewById(R.id.task_des_dur_tex);

                                    SeekBar percentSeek = (SeekBar) dialog1.findViewById(R.id.percentSeek);
                                    ganttColorImageview = (ImageView) dialog1.findViewById(R.id.ganttColor);
                                    colorPallete = (LinearLayout) dialog1.findViewById(R.id.color_pallete);
                                    // Binds the palette fields to this popup. This must come
                                    // before the switch below, which highlights one of those
                                    // fields.
                                    setGanttView(dialog1);
                                    // Inside the popup a task with no colour counts as grey
                                    // #849199, unlike the #598fd5 bar default.
                                    if (taskDetailsMap.get("ganttcolorindex") != null && !taskDetailsMap.get("ganttcolorindex").toString().equals("null")) {
                                        color = (String) taskDetailsMap.get("ganttcolorindex");
                                    } else {
                                        color = "#849199";
                                    }
                                    Log.e("color selected", color);
                                    // Shows the task's colour in the preview and rings the
                                    // matching swatch. Unknown colours select the first swatch.
                                    switch (color) {
                                        case "#3685be":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                                            imageViewganttcolor1.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#1c1ef0":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor2);
                                            imageViewganttcolor2.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#913ccd":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor3);
                                            imageViewganttcolor3.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#f26075":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor4);
                                            imageViewganttcolor4.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#f76d3e":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor5);
                                            imageViewganttcolor5.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#98cb4a":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor6);
                                            imageViewganttcolor6.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#f7d842":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor7);
                                            imageViewganttcolor7.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#2ca8c2":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor8);
                                            imageViewganttcolor8.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#5481e6":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor9);
                                            imageViewganttcolor9.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        case "#849199":
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor10);
                                            imageViewganttcolor10.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                        default:
                                            ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                                            imageViewganttcolor1.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                            break;
                                    }
                                    ganttColorImageview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    percentSeek.setMax(100);
                                    // A fresh edit helper for this row. Any later palette click in
                                    // this popup goes through it.
                                    dialog = new EditTaskDialogModified(project_details_ref, finalIndexEditDialog, false);
                                    TextView taskCost_txt = (TextView) dialog1.findViewById(R.id.task_des_cost_txt);
                                    int l = resName.split(",").length;

                                    TextView txtPro = (TextView) dialog1.findViewById(R.id.task_per_com);

                                    String title_string1 = (String) taskDetailsMap.get("taskname");
                                    if (title_string1.startsWith("-"))
                                        title_string1 = title_string1.substring(1);
                                    final String id_of_task1 = String.valueOf(taskDetailsMap.get("taskid"));

                                    try {
                                        // A null date, from a missing or "N/A" string, makes
                                        // format throw, and the field is then left blank.
                                        txtStrt.setText(sdf.format(startDtForShow));
                                    } catch (Exception e) {
                                        txtStrt.setText("");
                                    }
                                    try {
                                        txtFinish.setText(sdf.format(endDtForShow));
                                    } catch (Exception e) {
                                        txtFinish.setText("");
                                    }

                                    // duration may be of any type that prints as a number.
                                    // durationFormat must be an Integer.
                                    txtDur.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetailsMap.get("duration"))), (int) taskDetailsMap.get("durationFormat")));

                                    txtPro.setText(perCom + " %");
                                    percentSeek.setProgress(perCom);
                                    // Milestones show their progress read-only.
                                    percentSeek.setEnabled(false);

                                    // Whole-unit cost shown with integer division by 100. Example:
                                    // a stored 12345 shows as 123 after the currency symbol.
                                    taskCost_txt.setText(project_details_ref.currencySelected + "" + ((int) taskDetailsMap.get("cost")) / 100);

                                }
                            });
                            parentRelLayout.addView(button);
                        } else {
                            // Summary rows are drawn as a half-height bar with an arrow view at
                            // each end.
                            if (summary == 1) {
                                // Draw two arrows for the summary task
                                View arrowLeft = new View(project_details_ref);
                                // The left arrow is TOP wide and half a bar tall, set on the lower
                                // half of the row's bar area.
                                RelativeLayout.LayoutParams buttonLayoutParameters = new RelativeLayout.LayoutParams(
                                        TOP,
                                        height / 2
                                );
                                buttonLayoutParameters.leftMargin = (int) cssLeft;
                                buttonLayoutParameters.topMargin = top + topMarginConstant + height / 2;
                                arrowLeft.setLayoutParams(buttonLayoutParameters);
                                parentRelLayout.addView(arrowLeft);
                                arrowLeft.setBackgroundResource(R.drawable.task_bar_arrow);

                                View arrowRight = new View(project_details_ref);
                                RelativeLayout.LayoutParams buttonLayoutParameters1 = new RelativeLayout.LayoutParams(
                                        TOP,
                                        height / 2
                                );
                                // The right arrow starts TOP in from the bar's end, so it ends
                                // flush with the bar.
                                buttonLayoutParameters1.leftMargin = (int) (cssLeft + width - TOP);
                                buttonLayoutParameters1.topMargin = top + topMarginConstant + height / 2;
                                arrowRight.setLayoutParams(buttonLayoutParameters1);
                                parentRelLayout.addView(arrowRight);
                                arrowRight.setBackgroundResource(R.drawable.task_bar_arrow);

                                // Chooses the arrow drawable that matches the task colour. Every
                                // branch replaces the task_bar_arrow set above, and unknown
                                // colours use the grey set.
                                switch (color) {
                                    case "#3685be":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow1);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow1);
                                        break;
                                    case "#1c1ef0":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow2);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow2);
                                        break;
                                    case "#913ccd":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow3);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow3);
                                        break;
                                    case "#f26075":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow4);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow4);
                                        break;
                                    case "#f76d3e":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow5);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow5);
                                        break;
                                    case "#98cb4a":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow6);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow6);
                                        break;
                                    case "#f7d842":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow7);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow7);
                                        break;
                                    case "#2ca8c2":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow8);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow8);
                                        break;
                                    case "#5481e6":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow9);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow9);
                                        break;
                                    case "#849199":
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow10);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow10);
                                        break;
                                    default:
                                        arrowLeft.setBackgroundResource(R.drawable.summaryarrow10);
                                        arrowRight.setBackgroundResource(R.drawable.summaryarrow10);
                                        break;
                                }

                                // A half-height bar that shows the task name with 0 percent and no
                                // critical styling.
                                final GanttChartBar button = new GanttChartBar(project_details_ref, color);
                                RelativeLayout.LayoutParams tbl2 = new RelativeLayout.LayoutParams(
                                        (int) width,
                                        (height / 2)
                                );

                                tbl2.setMargins((int) cssLeft, top + topMarginConstant, 0, 0);
                                button.setLayoutParams(tbl2);
                                button.setTag(id);
                                System.out.println("task name in ganttchart is " + taskNm);
                                boolean critical = false;
                                button.setDetails(taskNm, 0, (int) width, 0, critical);

                                // The background ignores the colour passed to the constructor. It
                                // uses the task colour, or grey #849199 when there is none.
                                if (taskDetailsMap.get("ganttcolorindex") != null && !taskDetailsMap.get("ganttcolorindex").toString().equals("null")) {
                                    color = (String) taskDetailsMap.get("ganttcolorindex");
                                } else {
                                    color = "#849199";
                                }
                                button.setBackgroundColor(Color.parseColor(color));
                                parentRelLayout.addView(button);
                                // The first rendered row is the project bar. It gets dark
                                // fixed-colour styling with project arrows and no popup.
                                if (indexeditdialog == 0) {
                                    arrowLeft.setBackgroundResource(R.drawable.project_bar_arrow);
                                    arrowRight.setBackgroundResource(R.drawable.project_bar_arrow);
                                    boolean isCritical1 = false;
                                    button.setDetails(taskNm, 0, (int) width, 0, isCritical1);
                                    button.setBackgroundColor(Color.rgb(13, 47, 57));
                                } else {
                                    // Other summary rows open the same popup as milestones, with
                                    // the progress slider disabled.
                                    button.setOnClickListener(new DoubleClickListener() {
                                        @Override
                                        public void onDoubleClick() {
                                            String resName = "";

                                            String UId = (String) taskDetailsMap.get("taskid");

                                            if (project_details_ref.taskResourcesDic.get(UId) != null) {
                                                ArrayList assignments = (ArrayList) project_details_ref.taskResourcesDic.get(UId);
                                                Iterator assItr = assignments.iterator();
                                                while (assItr.hasNext()) {

                                                    HashMap assignment = (HashMap) assItr.next();
                                                    resName += ("," + (String) assignment.get("resourceName"));
                                                }

                                                if (resName.length() > 1) {
                                                    resName = resName.substring(1, resName.length());
                                                }

                                            }

                                            String title_string = (String) taskDetailsMap.get("taskname");
                                            if (title_string.startsWith("-"))
                                                title_string = title_string.substring(1);
                                            final String id_of_task = String.valueOf(taskDetailsMap.get("taskid"));
                                            System.out.println("titile string is " + title_string);

                                            AlertDialog.Builder builder = new AlertDialog.Builder(project_details_ref);
                                            builder.setTitle(id_of_task + ". " + title_string);
                                            builder.setView(R.layout.fragment_gantt_task);
                                            String positiveText = project_details_ref.getResources().getString(R.string.advancedetails);
                                            builder.setPositiveButton(positiveText,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            project_details_ref.isEditTask = true;
                                                            project_details_ref.showEditDialog(finalIndexEditDialog, false);
                                                        }
                                                    });

                                            AlertDialog dialog1 = builder.create();

                                            dialog1.show();

                                            TextView txtStrt = (TextView) dialog1.findViewById(R.id.task_des_strt_tex);
                                            TextView txtFinish = (TextView) dialog1.findViewById(R.id.task_des_finish_tex);
                                            TextView txtDur = (TextView) dialog1.findViewById(R.id.task_des_dur_tex);

                                            SeekBar percentSeek = (SeekBar) dialog1.findViewById(R.id.percentSeek);
                                            ganttColorImageview = (ImageView) dialog1.findViewById(R.id.ganttColor);
                                            colorPallete = (LinearLayout) dialog1.findViewById(R.id.color_pallete);
                                            setGanttView(dialog1);
                                            if (taskDetailsMap.get("ganttcolorindex") != null && !taskDetailsMap.get("ganttcolorindex").toString().equals("null")) {
                                                color = (String) taskDetailsMap.get("ganttcolorindex");
                                            } else {
                                                color = "#849199";
                                            }
                                            Log.e("color selected", color);
                                            switch (color) {
                                                case "#3685be":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                                                    imageViewganttcolor1.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#1c1ef0":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor2);
                                                    imageViewganttcolor2.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#913ccd":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor3);
                                                    imageViewganttcolor3.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#f26075":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor4);
                                                    imageViewganttcolor4.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#f76d3e":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor5);
                                                    imageViewganttcolor5.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#98cb4a":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor6);
                                                    imageViewganttcolor6.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#f7d842":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor7);
                                                    imageViewganttcolor7.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#2ca8c2":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor8);
                                                    imageViewganttcolor8.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#5481e6":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor9);
                                                    imageViewganttcolor9.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                case "#849199":
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor10);
                                                    imageViewganttcolor10.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                                default:
                                                    ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                                                    imageViewganttcolor1.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                    break;
                                            }
                                            ganttColorImageview.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                            percentSeek.setMax(100);
                                            dialog = new EditTaskDialogModified(project_details_ref, finalIndexEditDialog, false);
                                            TextView taskCost_txt = (TextView) dialog1.findViewById(R.id.task_des_cost_txt);
                                            int l = resName.split(",").length;

                                            TextView txtPro = (TextView) dialog1.findViewById(R.id.task_per_com);

                                            String title_string1 = (String) taskDetailsMap.get("taskname");
                                            if (title_string1.startsWith("-"))
                                                title_string1 = title_string1.substring(1);
                                            final String id_of_task1 = String.valueOf(taskDetailsMap.get("taskid"));

                                            try {
                                                txtStrt.setText(sdf.format(startDtForShow));
                                            } catch (Exception e) {
                                                txtStrt.setText("");
                                            }
                                            try {
                                                txtFinish.setText(sdf.format(endDtForShow));
                                            } catch (Exception e) {
                                                txtFinish.setText("");
                                            }

                                            txtDur.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetailsMap.get("duration"))), (int) taskDetailsMap.get("durationFormat")));

                                            txtPro.setText(perCom + " %");
                                            percentSeek.setProgress(perCom);
                                            percentSeek.setEnabled(false);

                                            taskCost_txt.setText(project_details_ref.currencySelected + "" + ((int) taskDetailsMap.get("cost")) / 100);
                                        }
                                    });
                                }
                            } else {
                                // add a regular rectangle
                                RelativeLayout.LayoutParams tbl2 = new RelativeLayout.LayoutParams(
                                        (int) width,
                                        height
                                );

                                // A full-height bar at the task's offset, 7 dp below the row top.
                                tbl2.setMargins((int) cssLeft, top + topMarginConstant, 0, 0);

                                final GanttChartBar button = new GanttChartBar(project_details_ref, color);
                                button.setTag(id);
                                button.setLayoutParams(tbl2);
                                // Normal bars show their percent complete and the unfiltered
                                // critical flag.
                                button.setDetails(taskNm, perCom, (int) width, 0, isCritical);
                                parentRelLayout.addView(button);

                                // Normal tasks open the popup with an editable progress slider.
                                button.setOnClickListener(new DoubleClickListener() {

                                    @Override
                                    public void onDoubleClick() {
                                        String resName = "";

                                        String UId = (String) taskDetailsMap.get("taskid");

                                        if (project_details_ref.taskResourcesDic.get(UId) != null) {
                                            ArrayList assignments = (ArrayList) project_details_ref.taskResourcesDic.get(UId);
                                            Iterator assItr = assignments.iterator();
                                            while (assItr.hasNext()) {

                                                HashMap assignment = (HashMap) assItr.next();
                                                resName += ("," + (String) assignment.get("resourceName"));
                                            }

                                            if (resName.length() > 1) {
                                                resName = resName.substring(1, resName.length());
                                            }

                                        }

                                        String title_string = (String) taskDetailsMap.get("taskname");
                                        if (title_string.startsWith("-"))
                                            title_string = title_string.substring(1);
                                        final String id_of_task = String.valueOf(taskDetailsMap.get("taskid"));
                                        System.out.println("title string is " + title_string);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(project_details_ref);
                                        builder.setTitle(id_of_task + ". " + title_string);
                                        builder.setView(R.layout.fragment_gantt_task);
                                        String positiveText = project_details_ref.getResources().getString(R.string.advancedetails);
                                        builder.setPositiveButton(positiveText,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        project_details_ref.isEditTask = true;
                                                        project_details_ref.showEditDialog(finalIndexEditDialog, false);
                                                    }
                                                });

                                        AlertDialog dialog1 = builder.create();

                                        dialog1.show();

                                        TextView txtStrt = (TextView) dialog1.findViewById(R.id.task_des_strt_tex);
                                        TextView txtFinish = (TextView) dialog1.findViewById(R.id.task_des_finish_tex);
                                        TextView txtDur = (TextView) dialog1.findViewById(R.id.task_des_dur_tex);
                                        SeekBar percentSeek = (SeekBar) dialog1.findViewById(R.id.percentSeek);
                                        ganttColorImageview = (ImageView) dialog1.findViewById(R.id.ganttColor);
                                        colorPallete = (LinearLayout) dialog1.findViewById(R.id.color_pallete);
                                        setGanttView(dialog1);
                                        if (taskDetailsMap.get("ganttcolorindex") != null && !taskDetailsMap.get("ganttcolorindex").toString().equals("null")) {
                                            color = (String) taskDetailsMap.get("ganttcolorindex");
                                        } else {
                                            color = "#849199";
                                        }
                                        Log.e("color selected", color);
                                        switch (color) {
                                            case "#3685be":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                                                imageViewganttcolor1.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#1c1ef0":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor2);
                                                imageViewganttcolor2.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#913ccd":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor3);
                                                imageViewganttcolor3.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#f26075":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor4);
                                                imageViewganttcolor4.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#f76d3e":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor5);
                                                imageViewganttcolor5.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#98cb4a":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor6);
                                                imageViewganttcolor6.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#f7d842":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor7);
                                                imageViewganttcolor7.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#2ca8c2":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor8);
                                                imageViewganttcolor8.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#5481e6":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor9);
                                                imageViewganttcolor9.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            case "#849199":
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor10);
                                                imageViewganttcolor10.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                            default:
                                                ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                                                imageViewganttcolor1.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                                                break;
                                        }
                                        ganttColorImageview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                        percentSeek.setMax(100);
                                        dialog = new EditTaskDialogModified(project_details_ref, finalIndexEditDialog, false);
                                        TextView taskCost_txt = (TextView) dialog1.findViewById(R.id.task_des_cost_txt);
                                        int l = resName.split(",").length;

                                        TextView txtPro = (TextView) dialog1.findViewById(R.id.task_per_com);

                                        String title_string1 = (String) taskDetailsMap.get("taskname");
                                        if (title_string1.startsWith("-"))
                                            title_string1 = title_string1.substring(1);
                                        final String id_of_task1 = String.valueOf(taskDetailsMap.get("taskid"));

                                        try {
                                            txtStrt.setText(sdf.format(startDtForShow));
                                        } catch (Exception e) {
                                            txtStrt.setText("");
                                        }
                                        try {
                                            txtFinish.setText(sdf.format(endDtForShow));
                                        } catch (Exception e) {
                                            txtFinish.setText("");
                                        }

                                        txtDur.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetailsMap.get("duration"))), (int) taskDetailsMap.get("durationFormat")));

                                        txtPro.setText(perCom + " %");
                                        percentSeek.setProgress(perCom);
                                        // Only normal tasks let the slider be moved.
                                        percentSeek.setEnabled(true);

                                        // The label follows the slider live. The change is saved
                                        // only when the finger lifts.
                                        percentSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {
                                                // Logs an analytics event and then saves the new
                                                // percentage through the edit helper, flagging an
                                                // edit in progress.
                                                dialog.projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
                                                        .setCategory("Gantt Popup")
                                                        .setAction("Edit % Completed")
                                                        .setLabel("Task percentage changes")
                                                        .build());
                                                dialog.percentCompletedForGanttPopup(seekBar.getProgress());
                                                project_details_ref.isEditTask = true;
                                                dialog.updateTaskDetails();
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                String text = "";
                                                text = progress + " %";
                                                txtPro.setText(text);

                                            }
                                        });
                                        taskCost_txt.setText(project_details_ref.currencySelected + "" + ((int) taskDetailsMap.get("cost")) / 100);
                                    }
                                });
                            }
                        }
                    }

                    // The Long, Long and Integer types here are the ones onDraw and dragt cast
                    // back to.
                    HashMap position = new HashMap();

                    position.put("left", (long) cssLeft);
                    position.put("width", (long) width);
                    position.put("top", (int) top);

                    // Keyed by task id. A duplicate id replaces the earlier row's position.
                    listOfPosition.put(id, position);

                    // Advanced only for non-empty rows, keeping the row tops consistent with the
                    // views added.
                    indexeditdialog++;
                }
            }
        }
    }

    public void setGanttColor(int i) {
        // Depends on a popup having been opened, which sets ganttColorImageview and dialog. Each
        // palette id maps to its colour and is saved at once. Unknown ids save #3685be.
        ganttColorImageview.setVisibility(VISIBLE);
        switch (i) {
            case R.id.row_color_blue:
                dialog.setGanttColorForTask("#3685be");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_dkBlue:
                dialog.setGanttColorForTask("#1c1ef0");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_darkPink:
                dialog.setGanttColorForTask("#913ccd");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_red:
                dialog.setGanttColorForTask("#f26075");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_orange:
                dialog.setGanttColorForTask("#f76d3e");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_green:
                dialog.setGanttColorForTask("#98cb4a");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;

            case R.id.row_color_yellow:
                dialog.setGanttColorForTask("#f7d842");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_skyblue:
                dialog.setGanttColorForTask("#2ca8c2");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_bluediff:
                dialog.setGanttColorForTask("#5481e6");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            case R.id.row_color_grey:
                dialog.setGanttColorForTask("#849199");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
            default:
                dialog.setGanttColorForTask("#3685be");
                project_details_ref.isEditTask = true;
                dialog.updateTaskDetails();
                break;
        }
    }

    public View.OnClickListener Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears the ring from all ten swatches and then sets it on the tapped one, so exactly
            // one stays highlighted. The fields must already be bound by setGanttView.
            imageViewganttcolor1.setBackgroundResource(0);
            imageViewganttcolor2.setBackgroundResource(0);
            imageViewganttcolor3.setBackgroundResource(0);
            imageViewganttcolor4.setBackgroundResource(0);
            imageViewganttcolor5.setBackgroundResource(0);
            imageViewganttcolor6.setBackgroundResource(0);
            imageViewganttcolor7.setBackgroundResource(0);
            imageViewganttcolor8.setBackgroundResource(0);
            imageViewganttcolor9.setBackgroundResource(0);
            imageViewganttcolor10.setBackgroundResource(0);
            // Each case saves the colour through setGanttColor and updates the preview image. An
            // unknown id falls back to the first colour.
            switch (v.getId()) {
                case R.id.row_color_blue:

                    setGanttColor(R.id.row_color_blue);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
                    break;
                case R.id.row_color_dkBlue:
                    setGanttColor(R.id.row_color_dkBlue);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor2);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;

                case R.id.row_color_darkPink:
                    setGanttColor(R.id.row_color_darkPink);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor3);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                case R.id.row_color_red:
                    setGanttColor(R.id.row_color_red);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor4);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                case R.id.row_color_orange:
                    setGanttColor(R.id.row_color_orange);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor5);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                case R.id.row_color_green:
                    setGanttColor(R.id.row_color_green);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor6);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;

                case R.id.row_color_yellow:
                    setGanttColor(R.id.row_color_yellow);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor7);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                case R.id.row_color_skyblue:
                    setGanttColor(R.id.row_color_skyblue);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor8);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                case R.id.row_color_bluediff:
                    setGanttColor(R.id.row_color_bluediff);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor9);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                case R.id.row_color_grey:
                    setGanttColor(R.id.row_color_grey);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor10);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    break;
                default:
                    setGanttColor(R.id.row_color_blue);
                    v.setBackgroundResource(R.drawable.circle_backgrd_color_pallete);
                    ganttColorImageview.setImageResource(R.drawable.ganttcolor1);
            }
        }
    };

    public void setHourData(int currentLeft, int limit) {
        // Stores the scroll position and limit, then discards and rebuilds every bar view from the
        // current rows and date range.
        this.currentX = currentLeft;
        this.limit = limit;
        this.parentRelLayout.removeAllViewsInLayout();
        renderGanttChart();
    }


    /**
     * Detects double click gestures on the gantt chart
     */

    public abstract class DoubleClickListener implements OnClickListener {
        // The time span qualifying as a double click
        private static final long DEFAULT_QUALIFICATION_SPAN = 200;

        /**
         * Longest gap, in milliseconds, between two clicks that still counts as a double click.
         */
        private long doubleClickQualificationSpanInMillis;
        /**
         * Elapsed-realtime moment of the previous click. Starting at 0 means the very first click
         * cannot qualify.
         */
        private long timestampLastClick;

        public DoubleClickListener() {
            this.doubleClickQualificationSpanInMillis = DEFAULT_QUALIFICATION_SPAN;
            this.timestampLastClick = 0;
        }

        /**
         * Same as the default constructor, but with a custom span instead of 200 ms.
         */
        public DoubleClickListener(long doubleClickQualificationSpanInMillis) {
            this.doubleClickQualificationSpanInMillis = doubleClickQualificationSpanInMillis;
            this.timestampLastClick = 0;
        }

        @Override
        public void onClick(View v) {
            // Example: clicks at 1000 ms and 1150 ms are 150 ms apart, under 200, so onDoubleClick
            // runs. The timestamp is updated on every click, so a quick third click triggers it
            // again.
            if ((SystemClock.elapsedRealtime() - timestampLastClick) < doubleClickQualificationSpanInMillis) {
                onDoubleClick();
            }
            timestampLastClick = SystemClock.elapsedRealtime();
        }

        /**
         * Called on the second click of a qualifying pair; the listeners above open the task popup
         * here.
         */
        public abstract void onDoubleClick();
    }

    /**
     * Adapter whose row and dropdown views are both a freshly inflated spinner_custom_layout. The
     * position and the color_name text are not bound into the view.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter {

        public CustomSpinnerAdapter(Context context, int textViewResourceId,
                                    String[] color_name) {
            super(context, textViewResourceId, color_name);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused.
            View mySpinner = project_details_ref.getLayoutInflater().inflate(R.layout.spinner_custom_layout, parent,
                    false);

            return mySpinner;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

    /**
     * Registers every task in projectDetailsDic as a successor of each of its predecessors. It
     * does not depend on chart rows, so it also works while a new project has no task 0.
     * Duplicates are ignored, so repeated calls leave the lists unchanged.
     */
    public void updateSuccessorValues() {
        // Every task in the map, also while a new project has no task 0 yet.
        for (Object task : project_details_ref.projectDetail.projectDetailsDic.values()) {
            final HashMap taskDetailsMap = (HashMap) task;
            // Null or empty task maps are skipped.
            if (!(taskDetailsMap == null || taskDetailsMap.isEmpty())) {
                final int id = Integer.parseInt((String) taskDetailsMap.get("taskid"));
                if (taskDetailsMap.get("predecessors") != null) {
                    final HashMap predessorsMap = (HashMap) taskDetailsMap.get("predecessors");
                    // The same parsing as in renderGanttChart: empty entries are removed, and the
                    // remaining ids must be plain integers.
                    ArrayList predecId = new ArrayList(Arrays.asList(((String) predessorsMap.get("predecessoruid")).split(",")));
                    predecId.removeAll(Collections.singleton(""));
                    Iterator itrPredec = predecId.iterator();
                    while (itrPredec.hasNext()) {
                        int predecIdNo = Integer.parseInt((String) itrPredec.next());
                        setSuccessorForTask(predecIdNo, id);
                    }
                }
            }
        }
    }

    /**
     * Adds succesorId to taskId's successor list, creating the list on the first link.
     */
    public void setSuccessorForTask(int taskId, int succesorId) {
        if (taskSuccessors.get(taskId) == null) {
            //No successors
            ArrayList successors = new ArrayList();
            successors.add(succesorId);
            taskSuccessors.put(taskId, successors);
        } else {
            ArrayList successors = (ArrayList) taskSuccessors.get(taskId);
            // Skips a successor already in the list, so the list never holds the same id twice.
            if (!successors.contains(succesorId)) {
                successors.add(succesorId);
            }
            taskSuccessors.put(taskId, successors);
        }
    }

    /**
     * The body is empty, so the showLog calls throughout the class produce no output.
     */
    private void showLog(String str) {
    }

    /**
     * Scratch list of descendant ids filled by getSubtaskArrayForTask. onDraw resets it before
     * each summary row.
     */
    ArrayList subtaskArray;

    /**
     * Depth-first walk over subTaskDictionary that appends every child id and recurses into
     * children whose summarytask is not 0. subtaskArray must be initialised first, and every
     * summary id reached must have an entry, or the size() call throws.
     */
    public void getSubtaskArrayForTask(int refTaskId) {

        ArrayList tmpArr = (ArrayList) project_details_ref.subTaskDictionary.get(refTaskId);
        for (int i = 0; i < tmpArr.size(); i++) {
            HashMap tmp = (HashMap) tmpArr.get(i);
            if (!subtaskArray.contains(Integer.parseInt((String) tmp.get("taskid")))) {

            }
            // Each child is appended once per visit. Example: a summary with children 2 and 3,
            // where 3 has child 4, yields 2, 3, 4.
            subtaskArray.add(Integer.parseInt((String) tmp.get("taskid")));

            String data = String.valueOf(((HashMap) tmpArr.get(i)).get("summarytask"));

            if (Integer.parseInt(data) != 0) {
                getSubtaskArrayForTask(Integer.parseInt((String) tmp.get("taskid")));
            }
        }

    }

    /**
     * Drags a tagged bar horizontally by the finger, keeping its stored left in step so onDraw
     * redraws its links. The view's tag must be an Integer task id that has an entry in
     * listOfPosition.
     */
    View.OnTouchListener dragt = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the scrolling parent from taking over the gesture while a bar is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            int id = (int) v.getTag();
            showLog(event.getAction() + " id to be dragged " + id);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) v.getLayoutParams();
            int i = (int) event.getX();


            HashMap positionMapCur = (HashMap) listOfPosition.get(id);

            // Converts the screen x to chart x by adding the scroller's offset less the width of
            // the data view to its left.
            int scrll = project_details_ref.ganttChartScroller.getScrollX() - project_details_ref.dataviewwidth;
            int left = (int) (long) positionMapCur.get("left");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int parentx = (int) ((event.getRawX() + scrll));
                    break;
                case MotionEvent.ACTION_MOVE:
                    parentx = (int) ((event.getRawX() + scrll));
                    // The bar's left margin follows the finger's chart x directly.
                    par.leftMargin = parentx;
                    showLog("action move " + par.leftMargin);
                    v.setLayoutParams(par);
                    // Stores the new left as a Long, the type onDraw casts to, and then requests a
                    // redraw so the links follow the bar.
                    positionMapCur.put("left", (long) par.leftMargin);
                    listOfPosition.put(id, positionMapCur);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, the final position is stored in the same way, without moving the
                    // view again.
                    parentx = (int) ((event.getRawX() + scrll));
                    par.leftMargin = parentx;
                    positionMapCur.put("left", (long) par.leftMargin);
                    listOfPosition.put(id, positionMapCur);
                    invalidate();
            }
            return true;
        }
    };

}
