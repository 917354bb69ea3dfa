/*
 * Draws a project timeline as a custom layout: a header of start, break and finish dates, task
 * bars stacked in rows so that overlapping bars never share a row, milestone icons under the
 * deepest row and a red line for today. drawtimeline stores the task list, project dates and
 * width, sizes the view and asks for a redraw. onDraw then lays everything out and rebuilds the
 * hit rectangles in timelineRectArrayList. onTouchEvent finds the first rectangle under the
 * finger, and showpopup opens a dialog with that task's details, using durationFormatWithDuration
 * for the duration and PredecessorAdapter for the predecessor list. Each task is a HashMap, and
 * onDraw writes its parsed dates back under "StartDate" and "EndDate", where both the row packing
 * and the popup read them.
 */
package org.i2e.ppp;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class TimelineDateView extends RelativeLayout {
	/**
	 * Drawable width in pixels. drawtimeline sets it to the given width minus finishwidth, so x =
	 * layoutWidth is where the finish label and line start, and the day scale covers only the part
	 * before it.
	 */
	int layoutWidth;
	int popupTimelineRectIndex = 0;
	Date projectStartDate, projectEndDate;
	ArrayList timelineArrayList;
	float workingHoursOfDay;
	/**
	 * The break line count defaults to 5. onDraw may lower it for short plans, and since it is a
	 * field the lowered value stays for later draws. The two durations are in days and are
	 * recomputed from the count on every draw.
	 */
	int numberOfTlBreakLines = 5, durationofeachBreak = 0,
			firstBreakDuration = 0;
	/**
	 * dayFrameLength is pixels per plan day and is set in onDraw. rowheight starts as 45, but
	 * drawtimeline replaces it with 45dp in pixels.
	 */
	float dayFrameLength = 0, rowheight = 45;
	/**
	 * Display format for header labels, bar dates and the popup. Its output always contains a
	 * comma, which the finish-label split in onDraw depends on.
	 */
	SimpleDateFormat sdf =new SimpleDateFormat("MMM dd, yy", Locale.ENGLISH);
	/**
	 * Parses each task's "startdate" and "enddate" strings. A string of another shape raises
	 * ParseException, which is logged and leaves that date null.
	 */
	SimpleDateFormat formatter =  new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	Paint textstartPaint;
	int finishwidth;
	/**
	 * TimelineRect entries in draw order, bars first and milestones after. The list is cleared at
	 * the start of each onDraw, so indices match what showpopup looks up.
	 */
	ArrayList timelineRectArrayList = new ArrayList();
	boolean exportclick = false;
	ProjectDetails projectDetailsActivity;
	Context contextref;

	/**
	 * Only this constructor casts the context to ProjectDetails, so it needs that activity. The
	 * other two keep just the context.
	 */
	public TimelineDateView(Context context) {
		super(context);
		projectDetailsActivity = (ProjectDetails) context;
		contextref = context;
	}

	public TimelineDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contextref = context;
	}

	public TimelineDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contextref = context;
	}

	/**
	 * Sets the height to three rows more than there are tasks, an upper bound before packing;
	 * onDraw later computes the height from the levels actually used. The finish label is measured
	 * with the 8dp bold paint, and that width is taken off layoutWidth so the label fits right of
	 * the last day. Example: dialogwidth 800 and a 40px label leave a 760px day scale. onDraw
	 * reads the task list, dates and textstartPaint set here, so this must run before drawing.
	 */
	public void drawtimeline(ArrayList timelineArraylist,
			Date projectstartDate, Date projectendDate, int dialogwidth,
			float workingHoursOfDay) {
		this.timelineArrayList = timelineArraylist;
		this.projectStartDate = projectstartDate;
		this.projectEndDate = projectendDate;
		this.layoutWidth = dialogwidth;
		this.workingHoursOfDay = workingHoursOfDay;
		rowheight = dpconverter(45);
		RelativeLayout.LayoutParams paramsRow = (RelativeLayout.LayoutParams) getLayoutParams();
		paramsRow.width = dialogwidth;
		paramsRow.height = (int)(rowheight * (timelineArraylist.size() + 3));
		showLog("timelinewidth->" + dialogwidth + "hgt->" + paramsRow.height);
		setLayoutParams(paramsRow);
		textstartPaint = new Paint();
		textstartPaint.setColor(Color.BLACK);
		textstartPaint.setTextSize(dpconverter(8));
		textstartPaint.setTypeface(Typeface.DEFAULT_BOLD);
		finishwidth = (int) textstartPaint.measureText(contextref.getResources().getString(
				R.string.finish));
		layoutWidth = layoutWidth - finishwidth;
		invalidate();
	}

	void showLog(String msg) {
		Log.d("TimelineLayout", msg);
	}

	/**
	 * Converts dp to pixels with the display density; at density 2, 45dp gives 90px.
	 */
	float dpconverter(float f) {
		return f * contextref.getResources().getDisplayMetrics().density;
	}

	/**
	 * Checks hit rectangles in the order onDraw stored them and opens the popup only for the first
	 * match. The event is still passed on to the RelativeLayout handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = 0; i < timelineRectArrayList.size(); i++) {
			TimelineRect timelineRect = (TimelineRect) timelineRectArrayList
					.get(i);
			showLog("rect" + timelineRect.timelinetouchRectangle.left);
			if (timelineRect.timelinetouchRectangle.contains((int) event.getX(),
					(int) event.getY())) {
				showpopup(i);
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Fills the timelinepopup layout from the task map of the chosen rectangle: the name,
	 * StartDate and EndDate as written by onDraw, the percentage, scrollable notes, the duration
	 * and the predecessors.
	 */
	public void showpopup(int timelineRectindex) {

		AlertDialog.Builder build = new AlertDialog.Builder(contextref);
		TimelineRect timelineRect = (TimelineRect) timelineRectArrayList
				.get(timelineRectindex);
		showLog("TaskName->" + timelineRect.taskdetailHashMap.get("taskname"));
		showLog("StartDate->" + timelineRect.taskdetailHashMap.get("StartDate"));
		showLog("EndDate->" + timelineRect.taskdetailHashMap.get("EndDate"));
		LayoutInflater layoutInflater = (LayoutInflater) contextref
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentviewPopup = layoutInflater.inflate(R.layout.timelinepopup,
				null);
		build.setView(contentviewPopup);
		TextView taskname = (TextView) contentviewPopup
				.findViewById(R.id.timelinetasknameshow);
		TextView taskstart = (TextView) contentviewPopup
				.findViewById(R.id.timelinetaskstart);
		TextView taskend = (TextView) contentviewPopup
				.findViewById(R.id.timelinetaskfinish);
		TextView taskduration = (TextView) contentviewPopup
				.findViewById(R.id.timelinetaskduration);
		TextView taskpercentage = (TextView) contentviewPopup
				.findViewById(R.id.timelinetaskcompleted);
		TextView tasknotes = (TextView) contentviewPopup
				.findViewById(R.id.timelinetasknotes);
		TextView predcnttxt = (TextView) contentviewPopup
				.findViewById(R.id.timelinepredcount);
		ListView predListView = (ListView) contentviewPopup
				.findViewById(R.id.timelinetaskpredecessorlist);
		taskname.setText((String) timelineRect.taskdetailHashMap.get("taskname"));
		taskstart.setText(sdf.format(timelineRect.taskdetailHashMap.get("StartDate")));
		taskend.setText(sdf.format(timelineRect.taskdetailHashMap.get("EndDate")));
		tasknotes.setMovementMethod(new ScrollingMovementMethod());
		taskpercentage.setText((Integer) timelineRect.taskdetailHashMap
				.get("%completed") + "%");
		tasknotes.setText((String) timelineRect.taskdetailHashMap
				.get("taskNotes"));
		// The duration is turned into text and parsed, so a Float, a Double or a numeric string
		// all work. durationFormat picks the unit as in durationFormatWithDuration.
		String duration = durationFormatWithDuration(
				Float.parseFloat(String.valueOf(timelineRect.taskdetailHashMap
						.get("duration"))), (Integer) timelineRect.taskdetailHashMap
						.get("durationFormat"));
		taskduration.setText(duration);
		HashMap predecessors = (HashMap) timelineRect.taskdetailHashMap.get("predecessors");
		String predtxt = "";
		String predId = "", predecessortype = "", linklag = "",
				lagFormats = "";
		// The predecessor fields are parallel comma-separated lists: the n-th id goes with the
		// n-th type, lag and lag format. A missing key leaves its field empty.
		if (predecessors != null) {
			if (predecessors.containsKey("predecessoruid")) {
				predId = String.valueOf(predecessors.get("predecessoruid"));
			}
			if (predecessors.containsKey("predecessortype")) {
				predecessortype = String.valueOf(predecessors
						.get("predecessortype"));
			}
			if (predecessors.containsKey("linklag")) {
				linklag = String.valueOf(predecessors.get("linklag"));
			}
			if (predecessors.containsKey("lagFormats")) {
				lagFormats = String.valueOf(predecessors.get("lagFormats"));
			}

			String[] predIdAr, predTpeArr, predLagArr, predLagFormatArr;
			// With no comma there is a single predecessor, so each field is wrapped as a
			// one-element array and the loop below treats both cases alike.
			if (predId.contains(",")) {
				predIdAr = predId.split(",");
				predTpeArr = predecessortype.split(",");
				predLagArr = linklag.split(",");
				predLagFormatArr = lagFormats.split(",");
			} else {
				predIdAr = new String[1];
				predTpeArr = new String[1];
				predLagArr = new String[1];
				predLagFormatArr = new String[1];

				predIdAr[0] = predId;
				predTpeArr[0] = predecessortype;
				predLagArr[0] = linklag;
				predLagFormatArr[0] = lagFormats;
			}
			// Builds one entry per predecessor. Type 0 adds "ff", 2 adds "sf", 3 adds "ss" and any
			// other type adds nothing. A lag other than "0.0" follows, with a plus sign unless it
			// already has a minus, then "d", "h" or "m" for lag format 7, 5 or 3, else "d".
			// Example: ids "4,7", types "1,3", lags "0.0,2.0" and formats "7,5" give "4,7ss+2.0h".
			for (int j = 0; j < predIdAr.length; j++) {
				if (predTpeArr[j].trim().equals("0")) {
					predtxt = predtxt + predIdAr[j] + "ff";
				} else if (predTpeArr[j].trim().equals("2")) {
					predtxt = predtxt + predIdAr[j] + "sf";
				} else if (predTpeArr[j].trim().equals("3")) {
					predtxt = predtxt + predIdAr[j] + "ss";
				} else {
					predtxt = predtxt + predIdAr[j] + "";
				}
				if (!predLagArr[j].trim().equals("0.0")) {
					String symbol = "";
					if (predLagArr[j].indexOf("-") == -1) {
						symbol = "+";
					}
					if (predLagFormatArr[j].trim().equals("7")) {
						predtxt = predtxt + symbol + "" + predLagArr[j] + "d";
					} else if (predLagFormatArr[j].trim().equals("5")) {
						predtxt = predtxt + symbol + "" + predLagArr[j] + "h";
					} else if (predLagFormatArr[j].trim().equals("3")) {
						predtxt = predtxt + symbol + "" + predLagArr[j] + "m";
					} else {
						predtxt = predtxt + symbol + "" + predLagArr[j] + "d";
					}
				}
				predtxt = predtxt + ",";
			}
			// Drops the comma added after the last entry.
			predtxt = predtxt.substring(0, predtxt.length() - 1);
		}
		showLog("predtxt->>>" + predtxt);
		String[] predecessor_list_of_task = null;
		try {
			predecessor_list_of_task = predtxt.split(",");
		} catch (Exception e) {
		}
		int predcnt = 0;
		// Splitting an empty string yields one empty element, so a task without predecessors keeps
		// the count at 0 and gets no adapter.
		if ((predecessor_list_of_task != null)
				&& (!((predecessor_list_of_task.length == 1) && (predecessor_list_of_task[0]
						.equalsIgnoreCase(""))))) {
			predcnt = predecessor_list_of_task.length;
			showLog("predcnt->>" + predcnt + "length->>"
					+ predecessor_list_of_task.length);
			predListView
					.setAdapter(new PredecessorAdapter(predecessor_list_of_task));
		}
		predcnttxt.setText(predcnt + "");
		AlertDialog alertDialog = build.create();
		alertDialog.show();
	}

	/**
	 * Draws in a fixed order: header labels and break lines, the first row background, task bars
	 * with row packing, milestones below the deepest row, then the today line. The hit rectangles
	 * are rebuilt in the same pass.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		timelineRectArrayList.clear();
		canvas.drawColor(Color.WHITE);
		Paint rectpaint = new Paint();
		rectpaint.setColor(Color.BLUE);
		rectpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// FillPaint
		Paint rectbgpaint = new Paint();
		rectbgpaint.setColor(Color.BLUE);
		rectbgpaint.setStyle(Paint.Style.FILL);
		// Text paint
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(dpconverter(10));
		Calendar startDateCal = Calendar.getInstance();
		Calendar endDateCal = Calendar.getInstance();
		if (projectStartDate != null && projectEndDate != null) {
			startDateCal.setTime(projectStartDate);
			endDateCal.setTime(projectEndDate);
		}

		// The plan counts from the project start day, as the task offsets below do.
		LocalDate start = new LocalDate(startDateCal.get(Calendar.YEAR),
				startDateCal.get(Calendar.MONTH) + 1, startDateCal.get(Calendar.DATE));
		LocalDate end = new LocalDate(endDateCal.get(Calendar.YEAR),
				endDateCal.get(Calendar.MONTH) + 1,
				endDateCal.get(Calendar.DATE));
		PeriodType p = PeriodType.yearMonthDay().withYearsRemoved();
		new Period(start, end, p).getMonths();
		// Inclusive day count: a plan from the 1st to the 10th of a month spans 10 days.
		int durationOfPlan = Days.daysBetween(start, end).getDays() + 1;

		// When the plan has fewer days than break lines, the count drops to durationOfPlan - 2.
		// Example: a 4-day plan with 5 breaks gets 2 breaks, each 4/3 = 1 day, the first 1 + 4%3 =
		// 2, so labels fall at days 2 and 3. A plan of 0 or 1 days gives a negative count, clamped
		// to zero below, so only start and finish are drawn.
		if ((numberOfTlBreakLines == 0)
				|| ((durationOfPlan / numberOfTlBreakLines) == 0)) {
			numberOfTlBreakLines = durationOfPlan - 2;// Makes each day break
		}

		if (numberOfTlBreakLines < 0) {
			numberOfTlBreakLines = 0;
		}
		// Splits the plan into numberOfTlBreakLines + 1 parts of whole days, and the remainder
		// goes to the first part. Example: 23 days and 5 breaks give parts of 23/6 = 3 days, with
		// the first 3 + 5 = 8, so breaks fall at days 8, 11, 14, 17 and 20.
		if (numberOfTlBreakLines != 0) {
			// Set break values
			durationofeachBreak = durationOfPlan / (numberOfTlBreakLines + 1);
			firstBreakDuration = durationofeachBreak;
			firstBreakDuration += durationOfPlan % (numberOfTlBreakLines + 1);

		}
		// Pixels per day; with 760px and 38 days, each day is 20px. Every x position below is a
		// day offset times this value.
		dayFrameLength = (float) layoutWidth / (float) durationOfPlan;
		canvas.drawText(contextref.getResources().getString(R.string.start),
				0, dpconverter(8), textstartPaint);
		canvas.drawText(sdf.format(projectStartDate), 0, dpconverter(18),
				rectbgpaint);
		canvas.drawLine(1, dpconverter(30), 1, rowheight, rectpaint);

		// Draw break labels and lines
		for (int breakLine = 1; breakLine <= numberOfTlBreakLines; breakLine++) {

			Calendar projstartdatetolabel = Calendar.getInstance();
			projstartdatetolabel.setTime(projectStartDate);
			Date labeldate = new Date();
			int adddays;
			// Break k sits firstBreakDuration + (k - 1) * durationofeachBreak days after the
			// project start. The date is shifted on a Calendar, so month and year ends roll over.
			if (breakLine == 1) {
				adddays = firstBreakDuration;

			} else {
				adddays = firstBreakDuration
						+ (durationofeachBreak * (breakLine - 1));

			}
			projstartdatetolabel.add(Calendar.DAY_OF_YEAR,
					adddays);
			labeldate.setTime(projstartdatetolabel.getTimeInMillis());

			canvas.drawText(sdf.format(labeldate),
					adddays * dayFrameLength, dpconverter(18), rectbgpaint);
			showLog("Break->" + breakLine + "labeldate" + labeldate.toString());
			canvas.drawLine(dayFrameLength * adddays, dpconverter(30), dayFrameLength
					* adddays, rowheight, rectpaint);

		}
		canvas.drawText(contextref.getResources().getString(R.string.finish),
				layoutWidth, dpconverter(8), textstartPaint);
		String finishdateformat = sdf.format(projectEndDate);
		float finishdatewidth = textPaint.measureText(finishdateformat);
		// If the end date, measured at the 10dp task-text size, is too wide for the reserved room,
		// it is split at its comma into two lines: month and day above, the comma and two-digit
		// year below. The format always has a comma, so indexOf finds one here.
		if (finishdatewidth > (finishwidth - 5)) {
			String abovetext = (finishdateformat.substring(0, finishdateformat
					.indexOf(",")));
			String belowtext = (finishdateformat.substring(finishdateformat
					.indexOf(",")));
			canvas.drawText(abovetext, layoutWidth, dpconverter(18),
					rectbgpaint);
			canvas.drawText(belowtext, layoutWidth, dpconverter(25),
					rectbgpaint);

		} else {
			canvas.drawText(finishdateformat, layoutWidth, dpconverter(18),
					rectbgpaint);
		}
		canvas.drawLine(layoutWidth, dpconverter(30), layoutWidth, rowheight,
				rectpaint);
		// The row background is drawn up front only for row 0, the first row below the header.
		// Later rows get it only when packing opens a new level.
		Bitmap rowbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.test);
		canvas.drawBitmap(rowbBitmap, null, new Rect(0, (int) rowheight,
				layoutWidth, (int) (rowheight * 2)), null);
		ArrayList milestonesRefs = new ArrayList();
		HashMap levelsDictionary = new HashMap();
		// Puts each task in the lowest existing level whose tasks it does not overlap, or in a new
		// level one above the highest.
		for (Iterator timelinelistIterator = timelineArrayList.iterator(); timelinelistIterator
				.hasNext();) {
			HashMap task = (HashMap) timelinelistIterator.next();
			Date taskStDate = null, taskEndDate = null;
			try {
				taskStDate = formatter.parse((String) task
						.get("startdate"));
				taskEndDate = formatter.parse((String) task
						.get("enddate"));
			} catch (ParseException e) {
				showLog("dateparse");
				e.printStackTrace();
			}

			int taskLevel = 0;// By default in level0
			boolean levalCanBeUsed = false;
			List leveldictionarykseysetList = new ArrayList(
					levelsDictionary.keySet());
			// Levels are tried from lowest to highest, since HashMap key order is not sorted.
			Collections.sort(leveldictionarykseysetList);

			for (Iterator levelsArrayIterator = leveldictionarykseysetList
					.iterator(); levelsArrayIterator.hasNext();) {

				int level = (Integer) levelsArrayIterator.next();
				for (Iterator levelsdictionaryIterator = ((ArrayList) levelsDictionary
						.get(level)).iterator(); levelsdictionaryIterator.hasNext();) {

					HashMap leveldetail = (HashMap) levelsdictionaryIterator
							.next();
					Date levelDetailsStart = (Date) leveldetail
							.get("StartDate");
					Date levelDetailsEnd = (Date) leveldetail
							.get("EndDate");
					// A placed task clears the new one only if its start and its end both lie
					// outside the new task's dates and it does not enclose the new task. Equal
					// dates count as overlap. Example: with A from day 1 to 5 in level 0, B from
					// day 3 to 8 fails because A ends inside B, while C from day 10 to 12 fits in
					// level 0.
					if (((levelDetailsEnd.compareTo(taskStDate) < 0) || (levelDetailsEnd
							.compareTo(taskEndDate) > 0))
							&& ((levelDetailsStart.compareTo(taskStDate) < 0) || (levelDetailsStart
									.compareTo(taskEndDate) > 0))
							&& ((levelDetailsStart.compareTo(taskStDate) > 0) || (levelDetailsEnd
									.compareTo(taskEndDate) < 0))) {

						levalCanBeUsed = true;

					} else {

						levalCanBeUsed = false;
						showLog("levelfalse");

						// A conflict in the highest level opens a new level above it and paints
						// that row's background. A conflict in a lower level moves on to the next
						// level.
						if (!levelsArrayIterator.hasNext()) {
							taskLevel = level + 1;
							canvas.drawBitmap(rowbBitmap, null, new Rect(0,
									(int) ((taskLevel + 1) * rowheight),
									layoutWidth,
									(int) ((taskLevel + 2) * rowheight)), null);

						}
						break;
					}

				}

				// levalCanBeUsed is true here only when every task in this level passed the check.
				if (levalCanBeUsed) {
					taskLevel = level;
					break;
				}

				showLog("levelafterwhile->" + levalCanBeUsed + "tasklevel->"
						+ level);
			}
			// Day offsets are whole days, by integer division of milliseconds, so a partial day is
			// dropped. The width adds one day, so a task that starts and ends on the same day
			// still gets one day's width. Example: at 20px a day, a task starting 3 days after the
			// project start and ending 2 days later spans x 60 to 120.
			float daysbetweenprojstartandtaskstart = ((taskStDate.getTime() - projectStartDate
					.getTime())
					/ (24 * 60 * 60 * 1000));
			float frameX = (daysbetweenprojstartandtaskstart * dayFrameLength);
			float daysbetweentaskstartandtaskend = ((taskEndDate.getTime() - taskStDate
					.getTime()) / (24 * 60 * 60 * 1000));
			daysbetweentaskstartandtaskend = daysbetweentaskstartandtaskend + 1;
			float frameWidth = daysbetweentaskstartandtaskend
					* dayFrameLength;

			// ============Check if task is milestone or not============

			if (((Integer) task.get("milestone")).intValue() != 1) {
				// A bar goes in row taskLevel + 1, because row 0 is the header.
				Paint timelinerectPaint = new Paint();
				timelinerectPaint.setColor(Color.rgb(89, 143, 213));
				timelinerectPaint.setStyle(Paint.Style.FILL);
				Rect timelineRectTouch = new Rect(
						(int) frameX,
						(int) ((taskLevel + 1) * rowheight),
						(int) (frameX + frameWidth),
						(int) ((taskLevel + 2) * rowheight));
				canvas.drawRect(timelineRectTouch, timelinerectPaint);

				timelinerectPaint.setColor(Color.BLACK);
				timelinerectPaint.setStyle(Paint.Style.STROKE);
				timelinerectPaint.setStrokeWidth(1);
				canvas.drawRect(timelineRectTouch, timelinerectPaint);
				// StartDate and EndDate are stored as Date objects before the task joins its
				// level, because the overlap check above and showpopup read these keys. The value
				// under "framex" is a Float that is later used to place milestones.
				task.put("framex", frameX);
				task.put("StartDate", taskStDate);
				task.put("EndDate", taskEndDate);
				TimelineRect timelineRect = new TimelineRect(timelineRectTouch,
						task);
				timelineRectArrayList.add(timelineRect);
				ArrayList levelDetailsArray = new ArrayList();
				if (levelsDictionary.get(taskLevel) != null) {
					levelDetailsArray = (ArrayList) levelsDictionary
							.get(taskLevel);
				}
				// Only bars are added to levelsDictionary, so milestones never take up a level.
				levelDetailsArray.add(task);// task in level
				levelsDictionary.put(taskLevel, levelDetailsArray);

				String tasknameString = (String) task.get("taskname");
				float tasknamewidth = textPaint.measureText(tasknameString);
				// A name wider than the bar less 10px is cut with an ellipsis to the bar width
				// less 13px, which leaves room for the 10px left inset used when drawing.
				if (tasknamewidth > frameWidth - 10) {
					TextPaint tpaint = new TextPaint(textPaint);
					tasknameString = TextUtils.ellipsize(tasknameString,
							tpaint, frameWidth - 13, TextUtils.TruncateAt.END)
							.toString();
				}
				// The name and the date range sit 20dp and 40dp below the row top.
				canvas.drawText(tasknameString, 10 + frameX, (taskLevel + 1)
						* rowheight + dpconverter(20), textPaint);

				String fromdatetotodate = sdf.format(taskStDate) + "-"
						+ sdf.format(taskEndDate);
				float taskdateWidth = textPaint.measureText(fromdatetotodate);
				if (taskdateWidth > frameWidth - 10) {
					TextPaint tpaint = new TextPaint(textPaint);
					fromdatetotodate = TextUtils.ellipsize(fromdatetotodate, tpaint, frameWidth - 13, TextUtils.TruncateAt.END).toString();
				}
				canvas.drawText(fromdatetotodate, 10 + frameX, (taskLevel + 1)
						* rowheight + dpconverter(40), textPaint);

			} else {
				// Milestones are set aside and drawn after the loop, once the deepest level is
				// known.
				task.put("framex", frameX);
				task.put("StartDate", taskStDate);
				task.put("EndDate", taskEndDate);
				milestonesRefs.add(task);
			}

		}// End loop
		// Each milestone icon is 32dp square. Its left edge is at the task's start x, and it is
		// centred on the bottom edge of the deepest row, at (max level + 2) * rowheight; with no
		// bars the max level is 0. A short line drops below the icon, and the name is drawn to its
		// lower left.
		for (Iterator milestoneIterator = milestonesRefs.iterator(); milestoneIterator
				.hasNext();) {
			HashMap taskDetailsDic = (HashMap) milestoneIterator
					.next();
			int maxtasklevel = 0;
			List levellist = new ArrayList(levelsDictionary.keySet());

			if (levellist.size() != 0) {
				maxtasklevel = (Integer) Collections.max(levellist);

			}
			float circley = (float) ((maxtasklevel + 2) * rowheight);
			float leftofrectfloat = (((Float) taskDetailsDic.get("framex"))
					.floatValue());
			int leftofrect = (int) leftofrectfloat;
			Rect timelineRectTouchmilestone = new Rect(leftofrect,
					(int) (circley - dpconverter(16)), (int) (leftofrect + dpconverter(32)),
					(int) (dpconverter(16) + circley));
			Bitmap milestoneBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.milestone);
			canvas.drawBitmap(milestoneBitmap, null, timelineRectTouchmilestone,
					null);

			// Milestone hit areas come after all bars, so a touch that hits both opens the bar.
			TimelineRect timelineRect = new TimelineRect(
					timelineRectTouchmilestone, taskDetailsDic);
			timelineRectArrayList.add(timelineRect);
			// Vertical Line
			
			canvas.drawLine(timelineRectTouchmilestone.centerX(),
					timelineRectTouchmilestone.bottom,
					timelineRectTouchmilestone.centerX(),
					timelineRectTouchmilestone.bottom + 20, rectpaint);
			// Only this rectangle's width, 80dp, is used, as the limit for shortening the name.
			Rect drawtextrext = new Rect(
					(int) (timelineRectTouchmilestone.centerX() - dpconverter(80)),
					timelineRectTouchmilestone.bottom + 45,
					(int) timelineRectTouchmilestone.centerX(),
					(int) (timelineRectTouchmilestone.bottom + 45 + dpconverter(80)));

			String tasknameString = (String) taskDetailsDic.get("taskname");
			float tasknamewidth = textPaint.measureText(tasknameString);
			if (tasknamewidth > (drawtextrext.width() - 10)) {
				TextPaint tpaint = new TextPaint(textPaint);
				tasknameString = TextUtils.ellipsize(tasknameString, tpaint,
						drawtextrext.width() - 13, TextUtils.TruncateAt.END)
						.toString();
			}
			canvas.drawText(
					tasknameString,
					(((Float) taskDetailsDic.get("framex"))
							.floatValue() - dpconverter(45)),
					(timelineRectTouchmilestone.bottom + 25), rectbgpaint);

		}
		int maxtasklevels = 0;
		List levellists = new ArrayList(levelsDictionary.keySet());

		if (levellists.size() != 0) {
			maxtasklevels = (Integer) Collections.max(levellists);

		}

		RelativeLayout.LayoutParams paramsRow = (RelativeLayout.LayoutParams) getLayoutParams();
		// The width keeps the room drawtimeline reserved for the finish label; the export draws
		// the view at this width. Height covers the header row plus every level in use, and one
		// row more for the milestones drawn below them; these parameters are changed but not
		// applied with setLayoutParams here.
		paramsRow.width = layoutWidth + finishwidth;
		paramsRow.height = (int) ((maxtasklevels + (milestonesRefs.isEmpty() ? 2 : 3)) * rowheight);
		showLog("->>hetset" + paramsRow.height);

		// Today at midnight with seconds and milliseconds cleared. It is used only to decide
		// whether today falls within the project, and the line is drawn only when start <= today
		// <= end.
		Date todayDate = new Date();
		todayDate.setHours(0);
		todayDate.setMinutes(0);
		todayDate.setSeconds(0);
		todayDate.setTime(todayDate.getTime() - todayDate.getTime() % 1000);

		// This calendar keeps today's minutes and seconds and sets only the hour to 0. The day
		// count is truncated and then increased by one, so the line lands at the right edge of
		// today's column. Example: the project started yesterday at midnight, at 20px a day, so 1
		// + 1 = 2 days gives x = 40.
		Calendar todayCalendar = Calendar.getInstance();
		todayCalendar.setTime(new Date());
		todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		if ((projectStartDate.compareTo(todayDate) <= 0)
				&& (projectEndDate.compareTo(todayDate) >= 0)) {
			float todayframex, noofdaysbetweentodaydateandprojectstartdate;
			showLog("today");
			noofdaysbetweentodaydateandprojectstartdate = ((todayCalendar
					.getTimeInMillis() - projectStartDate.getTime()) / (24 * 60 * 60 * 1000));
			noofdaysbetweentodaydateandprojectstartdate = noofdaysbetweentodaydateandprojectstartdate + 1;
			todayframex = noofdaysbetweentodaydateandprojectstartdate
					* dayFrameLength;
			showLog("today framex->" + todayframex);
			// Draw Line from top to bottom

			float todaybottomy;
			int maxtasklevel = 0;
			List levellist = new ArrayList(levelsDictionary.keySet());

			if (levellist.size() != 0) {
				maxtasklevel = (Integer) Collections.max(levellist);

			}
			// The line runs from the top of the view to the bottom of the deepest row.
			todaybottomy = (float) ((maxtasklevel + 2) * rowheight);
			Paint todaylinePaint = new Paint();
			todaylinePaint.setColor(Color.RED);
			todaylinePaint.setStyle(Paint.Style.FILL);
			todaylinePaint.setStrokeWidth(1);
			showLog("todayframex->" + todayframex + "bottomy->" + todaybottomy);
			canvas.drawLine(todayframex, 0f, todayframex, todaybottomy,
					todaylinePaint);
		}

	}

	/**
	 * Durations arrive in days and are converted by unit code. Code 3 gives minutes through
	 * working hours × 60, code 5 gives hours through working hours, and 7 or any other code stays
	 * in days. Example: 1.5 days with 8 working hours gives "12.0h" for code 5 and "720.0m" for
	 * code 3.
	 */
	public String durationFormatWithDuration(float duration,
			int durationFormatIndex) {
		String formatterIdentifier;
		switch (durationFormatIndex) {
		case 3:// minutes
			duration = (duration * workingHoursOfDay * 60);
			formatterIdentifier = "m";
			break;
		case 5:// hours
			duration = duration * workingHoursOfDay;
			formatterIdentifier = "h";
			break;

		case 7:// days
			formatterIdentifier = "d";
			break;

		default:
			formatterIdentifier = "d";
			break;
		}
		return String.valueOf(RoundTo4Decimals(duration))
				+ formatterIdentifier;
	}

	/**
	 * Formats with the pattern "####.###", which keeps at most three fraction digits and adds no
	 * grouping separators. The English locale makes the decimal point '.', so Float.valueOf can
	 * parse the result back. Example: 0.123456 becomes 0.123.
	 */
	float RoundTo4Decimals(float val) {
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		DecimalFormat df2 = (DecimalFormat) nf;
		df2.applyPattern("####.###");
		return Float.valueOf(df2.format(val));
	}

	/**
	 * Shows one predecessor entry per row in the popup. getItem and getItemId return placeholders,
	 * so only getCount and getView carry data.
	 */
	public class PredecessorAdapter extends BaseAdapter {
		private String[] resValues = null;

		public PredecessorAdapter(String[] resourceNames) {
			resValues = resourceNames;
		}

		@Override
		public int getCount() {
			return resValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row view is inflated on each call, and its label is made full width and centred.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) contextref
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View gridView = new View(contextref);

			gridView = inflater.inflate(R.layout.resource_display_view, null);
			Log.d("REs", "REss_List->" + resValues[position] + "len-."
					+ resValues.length);

			TextView textView = (TextView) gridView
					.findViewById(R.id.grid_item_label);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER);
			textView.setText(resValues[position]);
			return gridView;
		}

	}

}
