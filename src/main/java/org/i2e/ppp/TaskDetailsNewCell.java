/*
 * Builds one editable row of a project task table and keeps it in step with a task field map
 * shared with the hosting ProjectDetails activity. Construction takes that map, fills missing
 * fields with typed defaults and caches its values; setTaskDetails must follow to size the row and
 * build one cell per selected column. Cell handlers feed validation methods that recompute
 * duration, dates, percent complete, cost and work in cached fields.
 * setDependencyValuesAfterChangeForTaskDetailsAndUIElements then writes them back and calls
 * updateRow to redraw every cell. Dates are yyyy-MM-dd'T'HH:mm:ss strings, costs integers scaled
 * by 100, and work a string of hours.
 */
package org.i2e.ppp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Acts as the finish listener for CustomDurationKeyboard, through onFinishTyping, and as the
 * selection listener for the resource popup, through onResourceSelect, so both hand their results
 * straight back to this row.
 */
public class TaskDetailsNewCell extends LinearLayout implements onFinishTypingListener ,onSelectingResourcesListener {
    /**
     * Cached actual duration in days, the same unit as duration; durationChange,
     * actualDurationChange and validateWorkChanges cap it at duration, and percent complete is
     * derived from the ratio of the two.
     */
    float actualduration;
    /**
     * Cached copy of the map's %completed integer; checkPercentageCompleteDependenciesWithValue
     * clamps it into 0 to 100 before it drives the actual dates and the actual cost.
     */
    int percentComplete;
    /**
     * Cached %workcomplete integer; percentCompletedChanges caps typed values at 100, so an entry
     * of 150 is kept as 100.
     */
    int percentWorkComplete;
    /**
     * Task duration in days; init replaces this default with the map's value, and onFinishTyping
     * converts hour and minute entries into days before they land here.
     */
    float duration = 1.0F;
    /**
     * Hours in one working day, used to turn hours and minutes into days and back, e.g. 12 hours
     * with 8 here is 1.5 days; setTaskDetails replaces the default with the project's value.
     */
    float workingHoursOfDay = 8.0F;
	/**
	 * The task's field map, the same object held in the project's task list, so every put made by
	 * this row is visible to the rest of the project without a copy step; keys include taskname,
	 * duration, startdate, enddate, %completed, cost, work and predecessors.
	 */
	HashMap taskDetails_Index;
	EditText taskNameLabel;
	/**
	 * Duration cells take no soft-keyboard input; clicking one opens CustomDurationKeyboard, whose
	 * result comes back through onFinishTyping and is applied according to the cell's tag.
	 */
	DurationField taskDuration;
	DurationField taskActualDuration;
	DurationField taskBaselineDuration;
	/**
	 * Date cells are plain text views because dates are picked with a DatePickerDialog rather than
	 * typed; their tags are the map keys that onDateSet uses to choose a validation method.
	 */
	TextView taskStart;
	TextView taskFinish;
	TextView taskActualStart;
	TextView taskConstraintType;
	TextView taskActualFinish;
	TextView taskConstraintDate;
	TextView taskBaselineStart;
	/**
	 * Editable cells commit their text on any of three events, the Back key seen before the input
	 * method, the Done action, or loss of focus, which is why the same conversion code appears in
	 * each of those handlers.
	 */
	EditText taskWork;
	EditText taskPredecessor;
	EditText taskCost;
	EditText taskActualCost;
	EditText taskPerCompleted;
	EditText taskPerWorkCompleted;
	TextView taskCompleted;
	TextView taskFreeSlack; 
	TextView taskTotalSlack;
	TextView taskResourceName;
    Paint paint;
    Paint textPaint;
    // Height of the row
    int height;
    // This is the context associated with the class
	Context contextRef = null;
	// This stores the reference of ProjectDetails Class
	ProjectDetails project_details_ref;
	// This stores the previous task work
	String prevTaskWork = "";
	// This is the index of the task
	int index_task = -1;
    // This stores the list of columns that are selected
    ArrayList <String> selectedColumns = null;
    // This is the width of each of the cell of the chart
    int width_cell = 0;
    // This stores the list of column string array
    ArrayList<String> columnsSelection_List = null;
    /**
     * Screen width in pixels, read in setTaskDetails; the name cell takes half of it.
     */
    int width;
    /**
     * Project start and end, parsed in setTaskDetails and truncated to midnight.
     */
    Calendar projectStartCal;
    Calendar projectEndCal;
    /**
     * Storage pattern for every date string in the task map and for the project's start and end
     * strings; all parsing and formatting of stored dates in this row goes through it, while
     * screen text uses dateFormatWithDayName.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
    /**
     * Display pattern for date cells, with an English short day name; editTextClickListener parses
     * the shown text back with the same pattern to seed the date picker.
     */
    SimpleDateFormat dateFormatWithDayName = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
    /**
     * Cached planned start and finish and actual start and finish, all in formatter's pattern; a
     * null actual date is written to the map as N/A by
     * setDependencyValuesAfterChangeForTaskDetailsAndUIElements.
     */
    String startDate;
	String endDate;
	String actualStart;
	String actualFinish;
	/**
	 * Costs are held as the entered whole amount multiplied by 100 and shown after integer
	 * division by 100, so an entered 1250 is stored as 125000.
	 */
	int actualCost;
	int cost;
	int manualCost;
	/**
	 * Compared only with 1; at 1 every cell's text is drawn in bold.
	 */
	int isSummaryTask = 0;
	/**
	 * Database keys from R.array.dbColumns, indexed by a column name's position in
	 * columnsSelection_List; the same key serves as a cell's tag and as the map key its value is
	 * read from.
	 */
	String[] dbArr;
    /**
     * Unrounded percent complete, kept beside the rounded integer in percentComplete.
     */
    float actualPercentComplete;
    /**
     * Calendar data copied from project_details_ref.calendarDic in setTaskDetails: non-working
     * weekdays as Calendar.DAY_OF_WEEK numbers, and public holidays and exception working days as
     * strings whose first three dash-separated parts are year, month and day.
     */
    ArrayList<Integer> calendarNonWorkingDays;
    HashMap calendarWeekDayWorkingTimesMap;
    ArrayList calendarWeekDayWorkingTimes;
    ArrayList calendarPublicHolidays;
    ArrayList calendarExceptionWorkingDays;

    /**
     * Every constructor casts the context to ProjectDetails, so the row can only be created with
     * that activity as its context; any other context fails with ClassCastException here.
     */
    public TaskDetailsNewCell(Context context) {
        super(context);
		// Must be set before init, which reads the task list, the add-cell index, the shared
		// constants and the calendar view through this reference.
		project_details_ref = (ProjectDetails)context;
        init(context);
    }
    public TaskDetailsNewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
		project_details_ref = (ProjectDetails)context;
        init(context);
    }
    public TaskDetailsNewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		project_details_ref = (ProjectDetails)context;
        init(context);        
    }
    /**
     * Container that every cell is added to, in column order; init sets it to the view returned by
     * the inflater.
     */
    LinearLayout layout_Task;
    Typeface tf = Typeface.create(Typeface.SERIF,Typeface.BOLD );
    /**
     * Builds the views for the task details of this row
     */
    public void createLayoutForTaskdetails()
    {
        // Name_Linear_Layout is added to the current view and the name is drawn in the new Linear Layout
        LinearLayout Name_Linear_Layout = new LinearLayout(project_details_ref);
        // The name cell is half the screen width minus one pixel and one pixel shorter than the
        // row; the missing pixel lets the light gray row background show as a divider line.
        LinearLayout.LayoutParams Name_Linear_Layout_param = new LinearLayout.LayoutParams(width/2 -1, height-1);
        Name_Linear_Layout.setOrientation(LinearLayout.HORIZONTAL);
        Name_Linear_Layout.setLayoutParams(Name_Linear_Layout_param);

        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

        // Column names are localized resource strings, so each check compares against getString;
        // the Completed cell is built first so it sits to the left of the name, and the column
        // loop below skips it so it is not added twice.
        if(selectedColumns.indexOf(getResources().getString(R.string.completed))!=-1) {

            // The Completed width is looked up at a fixed index of the shared width table rather
            // than by the column's position in columnsSelection_List.
            int detailsWidth = project_details_ref.constant.getWidth(project_details_ref, 13);

            LinearLayout.LayoutParams details_params = new LinearLayout.LayoutParams(detailsWidth-1,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            taskCompleted = new TextView(project_details_ref);
            taskCompleted.setLayoutParams(details_params);
            taskCompleted.setGravity(Gravity.CENTER);
            // The params object is kept by the view, so setting the margin after setLayoutParams
            // still takes effect at the next layout; the one-pixel left margin plus the one-pixel
            // narrower width leaves a gray gap between neighbouring cells.
            details_params.setMargins(1,0,0,0);
            taskCompleted.setTag("completed");


            // Tapping closes any open duration keyboard and scrolls the row away from the lower
            // screen edge; returning false lets the view go on handling the touch normally.
            taskCompleted.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (project_details_ref.customDurationKeyboard != null) {
                        project_details_ref.customDurationKeyboard.dismiss();
                    }
                    shiftViewUp();
                    return false;
                }
            });

            // Added before Name_Linear_Layout, which is added further down, so it comes first in
            // the row.
            layout_Task.addView(taskCompleted);

            taskCompleted.setTextColor(contextRef.getResources().getColor(R.color.black));
            if(isSummaryTask==1) {
                taskCompleted.setTypeface(null, Typeface.BOLD);
            }
            taskCompleted.setBackgroundColor(getResources().getColor(R.color.addNew));
        }

        LinearLayout.LayoutParams details_params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        taskNameLabel = new EditText(project_details_ref);
        // The name is read without a null check; setDefaultsForTask puts an empty string when the
        // key is missing.
        String txtName = (String)taskDetails_Index.get("taskname");

        taskNameLabel.setText(txtName);
        taskNameLabel.setLayoutParams(details_params);
        taskNameLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        details_params.setMargins(1,0,0,0);


        taskNameLabel.setTextColor(project_details_ref.getResources().getColor(R.color.black));
        taskNameLabel.setFocusable(true);
        taskNameLabel.setFocusableInTouchMode(true);
        taskNameLabel.setHint(project_details_ref.getResources().getString(R.string.addNewTaskNameHint));
        taskNameLabel.setBackgroundColor(getResources().getColor(R.color.addNew));
        Name_Linear_Layout.addView(taskNameLabel);
        if (isSummaryTask == 1) {
            taskNameLabel.setTypeface(null, Typeface.BOLD);
        }




        // Touching the name marks field kind 5, clears focus from the field last opened for typing
        // so that field's own focus-loss handler commits its value, and then records this field as
        // the open one.
        taskNameLabel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (project_details_ref.customDurationKeyboard != null) {
                    project_details_ref.customDurationKeyboard.dismiss();
                }
                shiftViewUp();
                textFieldTagSelected = 5;
                if (project_details_ref.keyboardOpenEditView != null)
                    project_details_ref.keyboardOpenEditView.clearFocus();
                showToast("Name Focus gain");
                project_details_ref.keyboardOpenEditView = taskNameLabel;

                return false;
            }

        });
        // Stores the task name whenever the text changes
        taskNameLabel.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
                // Trimming means leading and trailing spaces are never stored; updateRow resets
                // this text from the map, which fires the watcher again and stores the same value.
                String txt = taskNameLabel.getText().toString().trim();
                taskDetails_Index.put("taskname",txt);
            }
        });



        // The gray row background is what shows through the one-pixel gaps between cells.
        layout_Task.setBackgroundColor(Color.LTGRAY);

        layout_Task.addView(Name_Linear_Layout);


        // Each selected column name is looked up in columnsSelection_List; its position picks both
        // the width from the shared table and the dbArr key used for the tag and the map value, so
        // the two lists and dbArr must stay aligned position by position.
        Iterator<String>columns_iterator = selectedColumns.iterator();

        while(columns_iterator.hasNext())
        {
            String column_string = (String)columns_iterator.next();
            int column_index = columnsSelection_List.indexOf(column_string);

            int detailsWidth = project_details_ref.constant.getWidth(project_details_ref, column_index);

            // A fresh params object per column, so each cell's width and margin are its own.
            LinearLayout.LayoutParams details_params1 = new LinearLayout.LayoutParams(detailsWidth-1,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

            // Skipped here because the Completed cell was already built ahead of the name cell.
            if(column_string.equals(getResources().getString(R.string.completed)))
                continue;

            if(column_string.equals(getResources().getString(R.string.duration)))
            {
                taskDuration = new DurationField(project_details_ref);
                taskDuration.setLayoutParams(details_params1);
                taskDuration.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskDuration.setFocusable(true);
                taskDuration.setTag(dbArr[column_index]);
                layout_Task.addView(taskDuration);
                taskDuration.setTextColor(contextRef.getResources().getColor(R.color.black));


                taskDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskDuration.setBackgroundColor(getResources().getColor(R.color.addNew));
                // The stored duration is read through String.valueOf and parseFloat so any numeric
                // type in the map works; durationFormatWithDuration renders it in the unit
                // recorded under durationFormat.
                taskDuration.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get(dbArr[column_index]))),(int)taskDetails_Index.get("durationFormat")));

                // A null raw input type keeps the system keyboard from typing into the field;
                // values arrive through CustomDurationKeyboard instead.
                taskDuration.setRawInputType(InputType.TYPE_NULL);
                taskDuration.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Hides the system keyboard on touch so it does not sit over the custom
                        // duration keyboard opened by the click.
                        project_details_ref.hideKeyboard(project_details_ref);

                        return false;
                    }
                });

                taskDuration.setOnClickListener(durationOnClickListner);
            }
            else if(column_string.equals(getResources().getString(R.string.baselineDuration)))
            {
                // Built like the duration cell, reading the baselineduration value and opening the
                // same custom keyboard on click.
                taskBaselineDuration = new DurationField(project_details_ref);
                taskBaselineDuration.setLayoutParams(details_params1);
                taskBaselineDuration.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskBaselineDuration.setFocusable(true);
                taskBaselineDuration.setTag(dbArr[column_index]);
                layout_Task.addView(taskBaselineDuration);
                taskBaselineDuration.setTextColor(contextRef.getResources().getColor(R.color.black));


                taskBaselineDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskBaselineDuration.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskBaselineDuration.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get(dbArr[column_index]))),(int)taskDetails_Index.get("durationFormat")));
                taskBaselineDuration.setRawInputType(InputType.TYPE_NULL);
                taskBaselineDuration.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        project_details_ref.hideKeyboard(project_details_ref);

                        return false;
                    }
                });

                taskBaselineDuration.setOnClickListener(durationOnClickListner);
            }
            else if(column_string.equals(getResources().getString(R.string.actualDuration)))
            {
                // Actual duration cell; a finished entry sets actualduration and runs
                // actualDurationChange, which can lengthen the task.
                taskActualDuration = new DurationField(project_details_ref);
                taskActualDuration.setLayoutParams(details_params1);
                taskActualDuration.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskActualDuration.setFocusable(true);
                taskActualDuration.setTag(dbArr[column_index]);
                layout_Task.addView(taskActualDuration);
                taskActualDuration.setTextColor(contextRef.getResources().getColor(R.color.black));


                taskActualDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskActualDuration.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskActualDuration.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get(dbArr[column_index]))),(int)taskDetails_Index.get("durationFormat")));
                taskActualDuration.setRawInputType(InputType.TYPE_NULL);
                taskActualDuration.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        project_details_ref.hideKeyboard(project_details_ref);

                        return false;
                    }
                });

                taskActualDuration.setOnClickListener(durationOnClickListner);
            }
            else if(column_string.equals(getResources().getString(R.string.actualFinish)))
            {
                // Actual finish cell; picking a date for it runs actualFinishValidation through
                // onDateSet.
                taskActualFinish = new TextView(project_details_ref);
                taskActualFinish.setLayoutParams(details_params1);
                taskActualFinish.setGravity(Gravity.CENTER);
                taskActualFinish.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskActualFinish.setFocusable(true);
                taskActualFinish.setTag(dbArr[column_index]);
                layout_Task.addView(taskActualFinish);
                // The stored string is parsed with formatter and shown with the day name; a null
                // or N/A value gives an empty cell.
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);
                if(dat!=null && !dat.equals("N/A"))
                {
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(dat);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    taskActualFinish.setText(dateFormatWithDayName.format(startDate));
                }
                else
                {
                    taskActualFinish.setText("");
                }
                taskActualFinish.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskActualFinish.setTypeface(null, Typeface.BOLD);
                }


                // Touching a date cell clears focus from the field open for typing so that field
                // commits first; the click then opens the date picker through
                // editTextClickListener.
                taskActualFinish.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("date Focus gain");

                        return false;
                    }

                });
                taskActualFinish.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskActualFinish.setOnClickListener(editTextClickListener);
            }
            else if(column_string.equals(getResources().getString(R.string.actualStart)))
            {
                // Actual start cell, built the same way; picking a date runs
                // actualStartValidation.
                taskActualStart = new TextView(project_details_ref);
                taskActualStart.setLayoutParams(details_params1);
                taskActualStart.setGravity(Gravity.CENTER);
                taskActualStart.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskActualStart.setFocusable(true);
                taskActualStart.setTag(dbArr[column_index]);
                layout_Task.addView(taskActualStart);
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);
                if(dat!=null && !dat.equals("N/A"))
                {
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(dat);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    taskActualStart.setText(dateFormatWithDayName.format(startDate));
                }
                else
                {
                    taskActualStart.setText("");
                }
                taskActualStart.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskActualStart.setTypeface(null, Typeface.BOLD);
                }

                taskActualStart.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("date Focus gain");

                        return false;
                    }

                });

                taskActualStart.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskActualStart.setOnClickListener(editTextClickListener);
            }
            else if(column_string.equals(getResources().getString(R.string.baselineStart)))
            {
                // Baseline start cell, built the same way; its tag contains start, so a picked
                // date gets an 08:00 time in onDateSet.
                taskBaselineStart = new TextView(project_details_ref);
                taskBaselineStart.setLayoutParams(details_params1);
                taskBaselineStart.setGravity(Gravity.CENTER);
                taskBaselineStart.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskBaselineStart.setFocusable(true);
                taskBaselineStart.setTag(dbArr[column_index]);
                layout_Task.addView(taskBaselineStart);
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);
                if(dat!=null && !dat.equals("N/A"))
                {
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(dat);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    taskBaselineStart.setText(dateFormatWithDayName.format(startDate));
                }
                else
                {
                    taskBaselineStart.setText("");
                }
                taskBaselineStart.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskBaselineStart.setTypeface(null, Typeface.BOLD);
                }


                taskBaselineStart.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("date Focus gain");

                        return false;
                    }

                });

                taskBaselineStart.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskBaselineStart.setOnClickListener(editTextClickListener);
            }
            else if(column_string.equals(getResources().getString(R.string.constraintDate)))
            {
                // Constraint date cell; startDateValidation writes constraintdate for tasks whose
                // isManual is 0, and updateRow shows it from there.
                taskConstraintDate = new TextView(project_details_ref);
                taskConstraintDate.setLayoutParams(details_params1);
                taskConstraintDate.setGravity(Gravity.CENTER);
                taskConstraintDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskConstraintDate.setFocusable(true);
                taskConstraintDate.setTag(dbArr[column_index]);
                layout_Task.addView(taskConstraintDate);
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);
                if(dat!=null && !dat.equals("N/A"))
                {
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(dat);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    taskConstraintDate.setText(dateFormatWithDayName.format(startDate));
                }
                else
                {
                    taskConstraintDate.setText("");
                }
                taskConstraintDate.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskConstraintDate.setTypeface(null, Typeface.BOLD);
                }

                taskConstraintDate.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("date Focus gain");

                        return false;
                    }

                });

                taskConstraintDate.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskConstraintDate.setOnClickListener(editTextClickListener);
            }
            else if(column_string.equals(getResources().getString(R.string.finish)))
            {
                // Finish cell; picking a date runs endDateValidation, which may pull the finish
                // back to the start or move the start to keep the duration.
                taskFinish = new TextView(project_details_ref);
                taskFinish.setLayoutParams(details_params1);
                taskFinish.setGravity(Gravity.CENTER);
                taskFinish.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskFinish.setFocusable(true);
                taskFinish.setTag(dbArr[column_index]);
                layout_Task.addView(taskFinish);
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);
                if(dat!=null && !dat.equals("N/A"))
                {
                    System.out.println("dat "+dat);
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(dat);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    taskFinish.setText(dateFormatWithDayName.format(startDate));
                }
                else
                {
                    // A missing finish is shown as N/A when the row is built.
                    taskFinish.setText("N/A");
                }
                taskFinish.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskFinish.setTypeface(null, Typeface.BOLD);
                }

                taskFinish.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("date Focus gain");

                        return false;
                    }

                });

                taskFinish.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskFinish.setOnClickListener(editTextClickListener);
            }
            else if(column_string.equals(getResources().getString(R.string.start)))
            {
                // Start cell; picking a date runs startDateValidation.
                taskStart = new TextView(project_details_ref);
                taskStart.setLayoutParams(details_params1);
                taskStart.setGravity(Gravity.CENTER);
                taskStart.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskStart.setFocusable(true);
                taskStart.setTag(dbArr[column_index]);
                layout_Task.addView(taskStart);
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);
                if(dat!=null && !dat.equals("N/A"))
                {
                    System.out.println("dat "+dat);
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(dat);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    taskStart.setText(dateFormatWithDayName.format(startDate));
                }
                else
                {
                    taskStart.setText("N/A");
                }
                taskStart.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskStart.setTypeface(null, Typeface.BOLD);
                }

                taskStart.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("date Focus gain");

                        return false;
                    }

                });

                taskStart.setBackgroundColor(getResources().getColor(R.color.addNew));
                taskStart.setOnClickListener(editTextClickListener);
            }
            else if(column_string.equals(getResources().getString(R.string.resName)))
            {
                // Resource cell; it lists the names of the resources assigned to this task, taken
                // from the assignment list stored under the task's uid in taskResourcesDic.
                taskResourceName = new TextView(project_details_ref);
                taskResourceName.setLayoutParams(details_params1);
                taskResourceName.setGravity(Gravity.CENTER);
                taskResourceName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskResourceName.setFocusable(true);
                taskResourceName.setTag(dbArr[column_index]);
                layout_Task.addView(taskResourceName);
                String uid = (String)taskDetails_Index.get("uid");
                String resName = "";
                if(project_details_ref.taskResourcesDic.get(uid)!=null) {
                    ArrayList assignments = (ArrayList) project_details_ref.taskResourcesDic.get(uid);
                    for (Iterator assItr = assignments.iterator(); assItr.hasNext(); ) {
                        HashMap assignment = (HashMap) assItr.next();
                        String name = (String) assignment.get("resourceName");
                        // Each name is prefixed with a comma and the leading one is cut
                        // afterwards, e.g. two assignments A and B give ",A,B" and then "A,B";
                        // with no assignments the text stays empty.
                        resName += "," + name;
                    }

                    if (resName.contains(","))
                        resName = resName.substring(1, resName.length());
                }
                taskResourceName.setText(resName);
                taskResourceName.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskResourceName.setTypeface(null, Typeface.BOLD);
                }

                taskResourceName.setBackgroundColor(getResources().getColor(R.color.addNew));
                // The ids of the current assignments are handed to the popup so they appear
                // preselected; the list is captured once, when the cell is built.
                ArrayList resourceAssignments = (ArrayList) project_details_ref.taskResourcesDic.get((String) taskDetails_Index.get("uid"));
                ArrayList assignResourceIdList = new ArrayList();
                if (resourceAssignments == null) {
                    assignResourceIdList = new ArrayList();
                } else {
                    for (Iterator itr = resourceAssignments.iterator(); itr.hasNext(); ) {
                        HashMap assignment = (HashMap) itr.next();
                        assignResourceIdList.add((int) assignment.get("resourceId"));
                    }
                }
                final QuickActionForAddResource addResourcePopup = new QuickActionForAddResource(project_details_ref,
                        1, assignResourceIdList);
                // Selections made in the popup come back through onResourceSelect on this row.
                addResourcePopup.setResourceListener(this);
                taskResourceName.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        project_details_ref.hideKeyboard(project_details_ref);
                        showToast("resource name Focus gain");

                        return false;
                    }

                });

                // Clicking scrolls the row into view, then anchors the popup at this cell and
                // shows it.
                taskResourceName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shiftViewUp();
                        addResourcePopup.setSelectedView(taskResourceName);
                        addResourcePopup.show(v);
                    }
                });
            } else    if(column_string.equals(getResources().getString(R.string.actualCost)))
            {
                // Actual cost cell; it is disabled below, so it only displays the value that cost
                // changes derive and that updateRow rewrites.
                taskActualCost = new EditText(project_details_ref) {
                    @Override
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            String costVal = getText().toString();
                            StringBuffer sBuffer = new StringBuffer();
                            Pattern p = Pattern.compile("(\\d+)");
                            Matcher m = p.matcher(costVal);
                            while (m.find()) {
                                sBuffer.append(m.group());
                            }
                            percentComplete = (int) taskDetails_Index.get("%completed");
                            int costValue = Integer.parseInt(sBuffer.toString());

                            cost = costValue*100;

                            actualCost = percentComplete*cost/100;

                            taskDetails_Index.put("cost", cost);
                            taskDetails_Index.put("actualcost", actualCost);
                            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();

                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return super.onKeyPreIme(keyCode, event);
                    }
                };
                taskActualCost.setLayoutParams(details_params1);
                taskActualCost.setGravity(Gravity.CENTER);
                taskActualCost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskActualCost.setFocusable(true);
                taskActualCost.setTag(dbArr[column_index]);
                // Integer division drops the hundredths and the currency symbol goes in front,
                // e.g. a stored 12345 with symbol $ shows "$ 123".
                String dat = String.valueOf((int)taskDetails_Index.get(dbArr[column_index])/100);
                if(!dat.contains(project_details_ref.currencySelected))
                {
                    dat = project_details_ref.currencySelected+" "+dat;
                }
                else
                {
                    dat = dat.substring(0, dat.indexOf(project_details_ref.currencySelected));
                }
                taskActualCost.setText(dat);
                taskActualCost.setEnabled(false);
                layout_Task.addView(taskActualCost);
                taskActualCost.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskActualCost.setTypeface(null, Typeface.BOLD);
                }
                taskActualCost.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else    if(column_string.equals(getResources().getString(R.string.cost)))
            {
                // Cost cell; on Back the typed text is reduced to its digits, e.g. "$ 1,250" gives
                // "1250", which is stored times 100 as 125000, and actual cost is the completed
                // share of it: at 40 percent, 40 × 125000 / 100 = 50000.
                taskCost = new EditText(project_details_ref) {
                    @Override
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            String costVal = getText().toString();
                            StringBuffer sBuffer = new StringBuffer();
                            Pattern p = Pattern.compile("(\\d+)");
                            Matcher m = p.matcher(costVal);
                            while (m.find()) {
                                sBuffer.append(m.group());
                            }
                            percentComplete = (int) taskDetails_Index.get("%completed");
                            // Text with no digits counts as a zero cost.
                            int costValue = sBuffer.length() == 0 ? 0 : Integer.parseInt(sBuffer.toString());

                            cost = costValue*100;

                            actualCost = percentComplete*cost/100;

                            taskDetails_Index.put("cost", cost);
                            taskDetails_Index.put("actualcost", actualCost);
                            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();
                            project_details_ref.keyboardOpenEditView = null;
                            // Clearing focus here fires the focus-loss listener, which commits the
                            // same value again and redraws the row.
                            this.clearFocus();
                        }
                        return super.onKeyPreIme(keyCode, event);
                    }
                };

                taskCost.setLayoutParams(details_params1);
                taskCost.setGravity(Gravity.CENTER);
                taskCost.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                details_params1.setMargins(1,0,0,0);
                taskCost.setFocusable(true);
                taskCost.setTag(dbArr[column_index]);
                String dat = String.valueOf((int)taskDetails_Index.get(dbArr[column_index])/100);
                if(!dat.contains(project_details_ref.currencySelected))
                {
                    dat = project_details_ref.currencySelected+" "+dat;
                }
                else
                {
                    dat = dat.substring(0, dat.indexOf(project_details_ref.currencySelected));
                }
                taskCost.setText(dat);
                // Touching marks field kind 1, makes the previously open field commit through its
                // own focus loss, and records this field as the one open for typing.
                taskCost.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        shiftViewUp();
                        textFieldTagSelected = 1;
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("cost Focus gain");
                        project_details_ref.keyboardOpenEditView = taskCost;
                        return false;
                    }

                });
                taskCost.setRawInputType(Configuration.KEYBOARD_12KEY);
                taskCost.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Losing focus commits the same way as Back and then redraws the row.
                taskCost.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String costVal = taskCost.getText().toString();
                            StringBuffer sBuffer = new StringBuffer();
                            Pattern p = Pattern.compile("(\\d+)");
                            Matcher m = p.matcher(costVal);
                            while (m.find()) {
                                sBuffer.append(m.group());
                            }
                            percentComplete = (int) taskDetails_Index.get("%completed");
                            int costValue = sBuffer.length() == 0 ? 0 : Integer.parseInt(sBuffer.toString());

                            cost = costValue*100;

                            actualCost = percentComplete*cost/100;
                            taskDetails_Index.put("cost", cost);
                            taskDetails_Index.put("actualcost", actualCost);
                            // Resetting keyboardOpenEditView tells the next touched field there is
                            // no open field left to clear.
                            project_details_ref.keyboardOpenEditView = null;
                            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();

                            showToast("cost Focus lost");
                            updateRow();
                        }
                    }
                });

                // Done commits the cost; returning false lets the default Done handling run as
                // well.
                taskCost.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            String costVal = taskCost.getText().toString();
                            StringBuffer sBuffer = new StringBuffer();
                            Pattern p = Pattern.compile("(\\d+)");
                            Matcher m = p.matcher(costVal);
                            while (m.find()) {
                                sBuffer.append(m.group());
                            }
                            percentComplete = (int) taskDetails_Index.get("%completed");
                            int costValue = sBuffer.length() == 0 ? 0 : Integer.parseInt(sBuffer.toString());


                            cost = costValue*100;

                            actualCost = percentComplete*cost/100;

                            taskDetails_Index.put("cost", cost);
                            taskDetails_Index.put("actualcost", actualCost);

                            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();
                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return false;
                    }
                });
                layout_Task.addView(taskCost);
                taskCost.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskCost.setTypeface(null, Typeface.BOLD);
                }
                taskCost.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.work)))
            {
                // Work is stored as a string of hours; prevTaskWork keeps the last shown value so
                // unchanged text is not validated again.
                String dat = (String)taskDetails_Index.get(dbArr[column_index]);

                prevTaskWork = dat;
                taskWork = new EditText(project_details_ref) {
                    @Override
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            String val = getText().toString();
                            // The " h" suffix added for display is cut off, e.g. "12 h" becomes
                            // "12 ", and the trim and parseFloat below ignore the space.
                            if(val.indexOf("h")!=-1) {
                                val = val.substring(0, val.indexOf("h"));
                            }

                            // Only a non-empty value that differs from prevTaskWork is validated,
                            // e.g. "8.0 h" compared with "8.0" is left alone.
                            if(!val.trim().equals("") && !prevTaskWork.trim().equalsIgnoreCase(val.trim())) {
                                validateWorkChanges(Float.parseFloat(val));
                            }

                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return super.onKeyPreIme(keyCode, event);
                    }
                };
                taskWork.setLayoutParams(details_params1);
                taskWork.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskWork.setFocusable(true);
                taskWork.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskWork.setTag(dbArr[column_index]);
                taskWork.setText(dat+" h");
                // Touching marks field kind 2 and takes over as the field open for typing.
                taskWork.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        shiftViewUp();
                        textFieldTagSelected = 2;
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("work Focus gain");
                        project_details_ref.keyboardOpenEditView = taskWork;
                        return false;
                    }

                });
                taskWork.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                taskWork.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Losing focus applies the same check as Back, then redraws, which also refreshes
                // prevTaskWork.
                taskWork.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String val = taskWork.getText().toString();
                            if(val.indexOf("h")!=-1) {
                                val = val.substring(0, val.indexOf("h"));
                            }

                            if(!val.trim().equals("") && !prevTaskWork.trim().equalsIgnoreCase(val.trim())) {
                                validateWorkChanges(Float.parseFloat(val));
                            }

                            project_details_ref.keyboardOpenEditView = null;

                            showToast("work Focus lost");
                            updateRow();
                        }
                    }
                });

                taskWork.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {

                            String val = taskWork.getText().toString();
                            if(val.indexOf("h")!=-1) {
                                val = val.substring(0, val.indexOf("h"));
                            }

                            if(!val.trim().equals("") && !prevTaskWork.trim().equalsIgnoreCase(val.trim())) {
                                validateWorkChanges(Float.parseFloat(val));
                            }

                            project_details_ref.keyboardOpenEditView = null;
                            // Clearing focus fires the focus listener above, which repeats the
                            // check against prevTaskWork and redraws.
                            v.clearFocus();
                        }
                        return false;
                    }
                });

                layout_Task.addView(taskWork);
                taskWork.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskWork.setTypeface(null, Typeface.BOLD);
                }
                taskWork.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.predecessors)))
            {

                // Predecessor cell; Back turns the typed text into links through
                // validatePredecessorsChanges.
                taskPredecessor = new EditText(project_details_ref){
                    @Override
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            String val = getText().toString();
                            validatePredecessorsChanges(val);
                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return super.onKeyPreIme(keyCode, event);
                    }
                };
                taskPredecessor.setLayoutParams(details_params1);
                taskPredecessor.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskPredecessor.setFocusable(true);
                taskPredecessor.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskPredecessor.setHint(getResources().getString(R.string.addNewTaskPredecessorHint));
                taskPredecessor.setTag(dbArr[column_index]);


                // The stored predecessors map holds four comma-separated parallel lists, ids, link
                // types, lags in days and lag formats, and the loop below turns them into text
                // such as 4fs or 7ss+4.0h.
                HashMap predecessors = (HashMap) taskDetails_Index.get("predecessors");
                String predId = "",predecessortype="",linklag="",lagFormats="";
                String predText = "";
                if(predecessors!=null) {
                    if (predecessors.containsKey("predecessoruid"))
                        predId = String.valueOf(predecessors.get("predecessoruid"));
                    if (predecessors.containsKey("predecessortype"))
                        predecessortype = String.valueOf(predecessors.get("predecessortype"));
                    if (predecessors.containsKey("linklag"))
                        linklag = String.valueOf(predecessors.get("linklag"));
                    if (predecessors.containsKey("lagFormats"))
                        lagFormats = String.valueOf(predecessors.get("lagFormats"));

                    String[] predIdAr,predTpeArr,predLagArr,predLagFormatArr;
                    // A single link has no comma, so each value is wrapped in a one-element array
                    // to share the same loop.
                    if(predId.contains(",")) {
                        predIdAr = predId.split(",");
                        predTpeArr = predecessortype.split(",");
                        predLagArr = linklag.split(",");
                        predLagFormatArr = lagFormats.split(",");
                    }
                    else {
                        predIdAr = new String[1];
                        predTpeArr = new String[1];
                        predLagArr = new String[1];
                        predLagFormatArr = new String[1];

                        predIdAr[0] = predId;
                        predTpeArr[0] = predecessortype;
                        predLagArr[0] = linklag;
                        predLagFormatArr[0] = lagFormats;
                    }

                    for(int j=0;j<predIdAr.length;j++)
                    {
                        // Links with an empty type are left out; type 0 shows as ff, 2 as sf, 3 as
                        // ss and any other value as fs.
                        if(!predTpeArr[j].equalsIgnoreCase("")) {
                            if (predTpeArr[j].trim().equals("0"))
                                predText += predIdAr[j] + "ff";
                            else if (predTpeArr[j].trim().equals("2"))
                                predText += predIdAr[j] + "sf";
                            else if (predTpeArr[j].trim().equals("3"))
                                predText += predIdAr[j] + "ss";
                            else
                                predText += predIdAr[j] + "fs";

                            // A zero lag adds nothing; otherwise the sign is written out, with a
                            // plus added when the stored lag has no minus.
                            if(!predLagArr[j].trim().equals("0.0")) {
                                String symbol = "";
                                if (predLagArr[j].indexOf("-") == -1)
                                    symbol = "+";

                                // Lags are stored in days and shown in the unit they were typed
                                // in, e.g. 0.5 days with 8 working hours shows +4.0h under format
                                // 5 and +240.0m under format 3.
                                if (predLagFormatArr[j].trim().equals("5")) {
                                    float lag = Float.parseFloat(predLagArr[j]) * project_details_ref.workingHoursOfDay;
                                    predText += symbol + "" + lag + "h";
                                } else if (predLagFormatArr[j].trim().equals("3")) {
                                    float lag = Float.parseFloat(predLagArr[j]) * (project_details_ref.workingHoursOfDay * 60);
                                    predText += symbol + "" + lag + "m";
                                } else {
                                    predText += symbol + "" + predLagArr[j] + "d";
                                }
                            }
                            predText += ",";
                        }
                    }

                    // Cuts the comma left after the last link, e.g. "4fs,7ss+4.0h," becomes
                    // "4fs,7ss+4.0h".
                    predText = predText.substring(0,predText.length()-1);
                }

                taskPredecessor.setText(predText);

                // Touching marks field kind 3; focus is cleared from the open field only when it
                // is another field, so tapping this field again does not trigger its own commit.
                taskPredecessor.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        shiftViewUp();
                        showToast("predecessor Focus gain");
                        textFieldTagSelected = 3;
                        if (project_details_ref.keyboardOpenEditView != null && project_details_ref.keyboardOpenEditView != taskPredecessor)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        project_details_ref.keyboardOpenEditView = taskPredecessor;

                        return false;
                    }

                });


                taskPredecessor.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                taskPredecessor.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // A loss of focus validates only when hasFocusPredecessor is already true, and
                // only non-empty text; any gain of focus, or a loss while the flag is still false,
                // just sets the flag.
                taskPredecessor.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus && hasFocusPredecessor == true) {
                            String val = taskPredecessor.getText().toString().trim();
                            if (!val.equals(""))
                                validatePredecessorsChanges(val);
                            project_details_ref.keyboardOpenEditView = null;
                        } else {
                            hasFocusPredecessor = true;
                        }
                    }
                });

                // Done validates the text; validatePredecessorsChanges itself returns early when
                // it is empty.
                taskPredecessor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            String val = taskPredecessor.getText().toString();
                            validatePredecessorsChanges(val);
                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return false;
                    }
                });


                layout_Task.addView(taskPredecessor);
                taskPredecessor.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskPredecessor.setTypeface(null, Typeface.BOLD);
                }
                taskPredecessor.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.percentCompleted)))
            {
                // Percent complete cell; perCompEditClicked is set before percentCompletedChanges
                // because that method reads the text and tag from it, which lets both percent
                // cells share it.
                taskPerCompleted = new EditText(project_details_ref){
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            perCompEditClicked = this;

                            percentCompletedChanges();
                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return super.onKeyPreIme(keyCode, event);
                    }
                };
                taskPerCompleted.setLayoutParams(details_params1);
                taskPerCompleted.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskPerCompleted.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskPerCompleted.setTag(dbArr[column_index]);
                // The stored integer is shown with a percent sign, e.g. 40 becomes "40%".
                String dat = String.valueOf((int)taskDetails_Index.get(dbArr[column_index]));
                if(!dat.contains("%"))
                    dat = dat +"%";
                else
                    dat = dat.substring(0, dat.indexOf("%"));
                // Touching closes the duration keyboard, marks field kind 4 and takes over as the
                // field open for typing.
                taskPerCompleted.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.customDurationKeyboard != null) {
                            project_details_ref.customDurationKeyboard.dismiss();

                        }
                        shiftViewUp();
                        textFieldTagSelected = 4;
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("%comp Focus gain");
                        project_details_ref.keyboardOpenEditView = taskPerCompleted;
                        return false;
                    }

                });
                taskPerCompleted.setText(dat);

                taskPerCompleted.setFocusable(true);
                taskPerCompleted.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                taskPerCompleted.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Loss of focus commits through percentCompletedChanges, whose final commit
                // already redraws the row.
                taskPerCompleted.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {

                            perCompEditClicked = taskPerCompleted;
                            percentCompletedChanges();
                            project_details_ref.keyboardOpenEditView = null;

                            showToast("%comp Focus lost");
                        }
                    }
                });

                taskPerCompleted.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            perCompEditClicked = taskPerCompleted;
                            percentCompletedChanges();
                            project_details_ref.keyboardOpenEditView = null;
                        }
                        return false;
                    }
                });

                layout_Task.addView(taskPerCompleted);
                taskPerCompleted.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskPerCompleted.setTypeface(null, Typeface.BOLD);
                }
                taskPerCompleted.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.percentWorkCompleted)))
            {
                // Percent of work complete cell, sharing field kind 4 and percentCompletedChanges
                // with the percent complete cell; the tag tells the two apart.
                taskPerWorkCompleted = new EditText(project_details_ref){
                    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            perCompEditClicked = this;

                            percentCompletedChanges();
                            project_details_ref.keyboardOpenEditView = null;

                            updateRow();
                        }
                        return super.onKeyPreIme(keyCode, event);
                    }
                };
                taskPerWorkCompleted.setLayoutParams(details_params1);
                taskPerWorkCompleted.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskPerWorkCompleted.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.project_arrow, 0);
                taskPerWorkCompleted.setTag(dbArr[column_index]);
                String dat = String.valueOf((int)taskDetails_Index.get(dbArr[column_index]));
                if(!dat.contains("%"))
                    dat = dat +"%";
                else
                    dat = dat.substring(0, dat.indexOf("%"));
                taskPerWorkCompleted.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.customDurationKeyboard != null) {
                            project_details_ref.customDurationKeyboard.dismiss();

                        }
                        shiftViewUp();
                        textFieldTagSelected = 4;
                        if (project_details_ref.keyboardOpenEditView != null)
                            project_details_ref.keyboardOpenEditView.clearFocus();
                        showToast("%comp Focus gain");
                        project_details_ref.keyboardOpenEditView = taskPerWorkCompleted;
                        return false;
                    }

                });
                taskPerWorkCompleted.setText(dat);

                taskPerWorkCompleted.setFocusable(true);
                taskPerWorkCompleted.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                taskPerWorkCompleted.setImeOptions(EditorInfo.IME_ACTION_DONE);
                taskPerWorkCompleted.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {

                            perCompEditClicked = taskPerWorkCompleted;
                            percentCompletedChanges();
                            project_details_ref.keyboardOpenEditView = null;

                            showToast("%comp Focus lost");
                            updateRow();
                        }
                    }
                });

                taskPerWorkCompleted.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            perCompEditClicked = taskPerWorkCompleted;
                            percentCompletedChanges();

                            project_details_ref.keyboardOpenEditView = null;
                            updateRow();
                        }
                        return false;
                    }
                });

                layout_Task.addView(taskPerWorkCompleted);
                taskPerWorkCompleted.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskPerWorkCompleted.setTypeface(null, Typeface.BOLD);
                }
                taskPerWorkCompleted.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.freeStack)))
            {
                // Free slack, total slack and constraint type cells are read-only text views;
                // touching one only closes the duration keyboard and scrolls the row into view.
                taskFreeSlack = new TextView(project_details_ref);
                taskFreeSlack.setLayoutParams(details_params1);
                taskFreeSlack.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskFreeSlack.setTag(dbArr[column_index]);

                taskFreeSlack.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.customDurationKeyboard != null) {
                            project_details_ref.customDurationKeyboard.dismiss();

                        }
                        shiftViewUp();
                        return false;
                    }

                });
                layout_Task.addView(taskFreeSlack);
                taskFreeSlack.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskFreeSlack.setTypeface(null, Typeface.BOLD);
                }
                taskFreeSlack.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.totalStack)))
            {
                taskTotalSlack = new TextView(project_details_ref);
                taskTotalSlack.setLayoutParams(details_params1);
                taskTotalSlack.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskTotalSlack.setTag(dbArr[column_index]);

                taskTotalSlack.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.customDurationKeyboard != null) {
                            project_details_ref.customDurationKeyboard.dismiss();

                        }
                        shiftViewUp();
                        return false;
                    }

                });
                layout_Task.addView(taskTotalSlack);
                taskTotalSlack.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskTotalSlack.setTypeface(null, Typeface.BOLD);
                }
                taskTotalSlack.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
            else if(column_string.equals(getResources().getString(R.string.constraint_type)))
            {
                taskConstraintType = new TextView(project_details_ref);
                taskConstraintType.setLayoutParams(details_params1);
                taskConstraintType.setGravity(Gravity.CENTER);
                details_params1.setMargins(1,0,0,0);
                taskConstraintType.setTag(dbArr[column_index]);

                taskConstraintType.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (project_details_ref.customDurationKeyboard != null) {
                            project_details_ref.customDurationKeyboard.dismiss();

                        }
                        shiftViewUp();
                        return false;
                    }

                });
                layout_Task.addView(taskConstraintType);
                taskConstraintType.setTextColor(contextRef.getResources().getColor(R.color.black));
                if(isSummaryTask==1) {
                    taskConstraintType.setTypeface(null, Typeface.BOLD);
                }
                taskConstraintType.setBackgroundColor(getResources().getColor(R.color.addNew));
            }
        }

        // Trailing spacer as wide as the table's add-new-column area; it is disabled and not
        // focusable, so taps on it do nothing.
        TextView add_col_img = new TextView(contextRef);
        int detailsWidth = project_details_ref.addNewColumnWidth;
        LinearLayout.LayoutParams details_params1 = new LinearLayout.LayoutParams(detailsWidth-1,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        add_col_img.setLayoutParams(details_params1);
        add_col_img.setEnabled(false);
        add_col_img.setFocusable(false);
        add_col_img.setFocusableInTouchMode(false);
        layout_Task.addView(add_col_img);
    }

    /**
     * Distance in pixels from the bottom of the screen inside which a touched row is scrolled up,
     * and also the distance it is scrolled.
     */
    int layoutToBeshiftedBy = 300;
    public void shiftViewUp()
    {
        int[] loc = new int[2];
        layout_Task.getLocationOnScreen(loc);
          // When the row's top lies within that band the data list scrolls by the same amount,
          // e.g. with screen_height 1920 a row at 1700 is past 1620 and moves up 300 pixels,
          // clearing room for a keyboard.
          if(loc[1]>project_details_ref.screen_height-layoutToBeshiftedBy)
            project_details_ref.ganttChartDataScroll.scrollBy(0,(layoutToBeshiftedBy));

        project_details_ref.dataHorizontalScroll.scrollBy(0,0);
    }

	
    public void init(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this view as root attaches the inflated layout to the row, and inflate then
		// returns this row itself, so layout_Task is the row and cells are appended to it.
		View view = inflater.inflate(R.layout.gantt_chart_data_linear_layout, this);
		contextRef = context;

		view.setWillNotDraw( false );
		layout_Task = (LinearLayout)view;


        // The row edits the map held at addCellIndexPath in the project's task list, sharing the
        // object rather than copying it.
        if(project_details_ref.createProject&&project_details_ref.addCellIndexPath == 0) {
            taskDetails_Index = (HashMap) project_details_ref.projectDetails.get(project_details_ref.addCellIndexPath);
        }
        else
        {
            taskDetails_Index = (HashMap) project_details_ref.projectDetails.get(project_details_ref.addCellIndexPath);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(project_details_ref.getResources().getColor(R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(project_details_ref.constant.px(contextRef,12));

        // Defaults must be filled first: the casts below unbox map values and would fail on a
        // missing key.
        setDefaultsForTask();

        // The casts expect duration and actualduration as Float, percents and costs as Integer and
        // work as a String, which are the types setDefaultsForTask writes.
        duration = (float)taskDetails_Index.get("duration");
        actualduration = (float)taskDetails_Index.get("actualduration");
        percentComplete = (int) taskDetails_Index.get("%completed");
        percentWorkComplete = (int) taskDetails_Index.get("%workcomplete");

        endDate = (String)taskDetails_Index.get("enddate");
        actualFinish = (String)taskDetails_Index.get("actualfinish");
        startDate = (String)taskDetails_Index.get("startdate");
        actualStart = (String)taskDetails_Index.get("actualstartdate");

        cost = (int)taskDetails_Index.get("cost");
        actualCost = (int)taskDetails_Index.get("actualcost");
        work = Float.parseFloat((String)taskDetails_Index.get("work"));
	}

    /**
     * Must run once after construction and before any cell is used, since it supplies the column
     * lists, dbArr, calendar data and working hours that the cell builders and validators read.
     */
    public void setTaskDetails(Context context, ArrayList<String> columnsSelection_List_ ,ArrayList<String> selectedColumns_,int task_index_,int width_cell_,ProjectDetails project_details_ref,HashMap taskDetails_Index)
    {
        contextRef = context;
        // Copied so hour and minute conversions use the project's working day instead of the
        // default 8.
        workingHoursOfDay = project_details_ref.workingHoursOfDay;
		index_task = task_index_;
        selectedColumns = selectedColumns_;
        columnsSelection_List = columnsSelection_List_;
        subTaskDictionary = project_details_ref.subTaskDictionary;


        // Loaded before createLayoutForTaskdetails runs, since each cell's tag and map key come
        // from it.
        dbArr = context.getResources().getStringArray(R.array.dbColumns);

        width_cell = width_cell_;

        // Row height comes from constant.px applied to 40, less one pixel; the row and its cells
        // take one pixel less again.
        height = project_details_ref.constant.px(project_details_ref, 40)-1;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        project_details_ref.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;



        project_details_ref.scrollviewX = project_details_ref.ganttChartDataScroll.getScrollX();
        project_details_ref.scrollviewY = project_details_ref.ganttChartDataScroll.getScrollY();

        // Project start and end are parsed from the project strings and reset to midnight; on a
        // parse failure a calendar keeps the current time before being reset.
        projectStartCal = Calendar.getInstance();
        projectEndCal = Calendar.getInstance();
        try {
            projectStartCal.setTime(formatter.parse(project_details_ref.projctStartDateFromMain));
            projectEndCal.setTime(formatter.parse(project_details_ref.projctEndDateFromMain));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        projectStartCal.set(projectStartCal.get(Calendar.YEAR), projectStartCal.get(Calendar.MONTH), projectStartCal.get(Calendar.DAY_OF_MONTH), 0, 0,0);
        projectEndCal.set(projectEndCal.get(Calendar.YEAR), projectEndCal.get(Calendar.MONTH), projectEndCal.get(Calendar.DAY_OF_MONTH), 0, 0,0);
        // These lists must be present in calendarDic; checkForNonWorkingDay calls contains and
        // size on them without null checks.
        calendarNonWorkingDays = (ArrayList<Integer>)project_details_ref.calendarDic.get("CalendarNonWorkingWeekDay");
        calendarWeekDayWorkingTimesMap = (HashMap) project_details_ref.calendarDic.get("CalendarWeekDayWorkingTimes");
        calendarPublicHolidays = (ArrayList) project_details_ref.calendarDic.get("CalendarPublicHolidays");
        calendarExceptionWorkingDays = (ArrayList) project_details_ref.calendarDic.get("CalendarExceptionWorkingDays");

        Iterator<String>columns_iterator = selectedColumns.iterator();
        // Total row width is half the screen less 50, plus every selected column's width and the
        // add-new area, e.g. a 1080 pixel screen with columns of 200 and 150 and a 100 pixel add
        // area gives 490 + 200 + 150 + 100 = 940.
        int totalWidth = width/2-50 ;
        while(columns_iterator.hasNext())
        {

            String column_string = (String)columns_iterator.next();
            int column_index = columnsSelection_List.indexOf(column_string);

            int detailsWidth = project_details_ref.constant.getWidth(contextRef, column_index);
            totalWidth += detailsWidth;
        }

        totalWidth += project_details_ref.addNewColumnWidth;
        // AbsListView params suit a row placed in a list view; the height is one pixel below
        // height.
        AbsListView.LayoutParams task_layout_params = new AbsListView.LayoutParams(totalWidth,height-1);
        layout_Task.setLayoutParams(task_layout_params);
        // Cells are built last, once widths, lists, dbArr and calendar data are in place.
        createLayoutForTaskdetails();
    }
    TextView viewClicked;
    /**
     * Kind of field last touched: 1 cost, 2 work, 3 predecessors, 4 either percent field, 5 name;
     * -1 until the first touch.
     */
    int textFieldTagSelected = -1;

    private void showLog(String args) {
    }
    EditText perCompEditClicked;
    /**
     * Commits the percent field recorded in perCompEditClicked, choosing by tag between percent
     * complete and percent of work complete.
     */
    public void percentCompletedChanges() {

        String column = "";
        String perComp = perCompEditClicked.getText().toString();
        // A trailing percent sign from the display is removed, e.g. "40%" becomes "40".
        if(perComp.contains("%"))
        {
            perComp = perComp.replace("%","");
        }

        column = (String) perCompEditClicked.getTag();

        if(column.equalsIgnoreCase("%completed")) {
            // Blank text counts as zero, and actual duration follows the percentage, e.g. 40
            // percent of a 10 day task gives 4.0 days.
            percentComplete = perComp.trim().equals("") ? 0 : Integer.parseInt(perComp.trim());
            actualPercentComplete = percentComplete;
            actualduration = duration * actualPercentComplete / 100;
        }
        else if(column.equalsIgnoreCase("%workcomplete"))
        {
            percentWorkComplete = perComp.trim().equals("") ? 0 : Integer.parseInt(perComp.trim());
            if(percentWorkComplete>100)
                percentWorkComplete = 100;
        }
        // Clamping to 0 to 100 and the actual dates are handled inside this commit when
        // shouldCheckPercentageDependencies is true.
        setDependencyValuesAfterChangeForTaskDetailsAndUIElements();
    }

    /**
     * One-shot flag: the actual date validators clear it so the next commit keeps the actual dates
     * they set instead of rederiving them from percent complete; every commit sets it back to
     * true.
     */
    boolean shouldCheckPercentageDependencies = true;
    /**
     * Treats the picked day as the actual finish: the finish comes from
     * dateWithEndingTimeWithDate, the start lies the duration before it, and the task becomes
     * fully complete with actual dates equal to the planned ones.
     */
    public void actualFinishValidation(Date actualFinishDate)
    {
        try {
            Date date = project_details_ref.calendarViewRef.dateWithEndingTimeWithDate(actualFinishDate);
            actualFinish = formatter.format(date);
            endDate = actualFinish;

            // The start is found by adding the negative duration to the finish through the
            // calendar view.
            startDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(-duration, formatter.parse(endDate), true));

            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();

            startCal.setTime(formatter.parse(startDate));
            endCal.setTime(formatter.parse(project_details_ref.projctStartDateFromMain));

            LocalDateTime startDateLocale = new LocalDateTime(startCal.get(Calendar.YEAR), (startCal.get(Calendar.MONTH) + 1), startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND));
            LocalDateTime endDateLocale = new LocalDateTime(endCal.get(Calendar.YEAR), (endCal.get(Calendar.MONTH) + 1), endCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND));

            PeriodType monthDay = PeriodType.yearMonthDayTime();
            new Period(startDateLocale, endDateLocale, monthDay);
            // Whole days from the computed start to the project start; a positive count means the
            // start lies at least a day before the project begins, e.g. two days earlier gives 2.
            int dur = Days.daysBetween(startDateLocale, endDateLocale).getDays();


            // Such a start is moved to the project start and the finish is recomputed from it,
            // keeping the duration.
            if (dur > 0) {
                startDate = project_details_ref.projctStartDateFromMain;
                endDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(duration, formatter.parse(startDate), true));
            }

            actualStart = startDate;
            actualFinish = endDate;

            // Picking an actual finish marks the task complete, with actual duration equal to the
            // planned one.
            percentComplete = 100;
            actualduration = duration;

            shouldCheckPercentageDependencies = false;
        }
        catch (Exception e)
        {
            // Any parse or calendar failure is printed, leaving the fields set so far in place.
            e.printStackTrace();
        }
    }

    /**
     * Applies a picked start date: the day passes through dateWithStartingTimeWithDate, the finish
     * or the duration is adjusted around it, and the start is also stored as the manual start.
     */
    public void startDateValidation(Date startDat)
    {
        try {
            Date date =project_details_ref.calendarViewRef.dateWithStartingTimeWithDate(startDat);
            // With a nonzero stored duration the duration is kept and the finish moves to start
            // plus duration.
            if((float)taskDetails_Index.get("duration")!=0)
            {
                duration = (float)taskDetails_Index.get("duration");
                endDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(duration, date, true));

            }
            else if(taskDetails_Index.get("enddate")!=null)
            {
                // With a zero duration and a stored finish, the finish is kept and the duration is
                // recomputed instead.
                endDate = (String)taskDetails_Index.get("enddate");

                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                startCal.setTime(date);
                endCal.setTime(formatter.parse(endDate));

                LocalDateTime startDateLocale = new LocalDateTime(startCal.get(Calendar.YEAR), (startCal.get(Calendar.MONTH) + 1), startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND));
                LocalDateTime endDateLocale = new LocalDateTime(endCal.get(Calendar.YEAR), (endCal.get(Calendar.MONTH) + 1), endCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND));

                PeriodType monthDay = PeriodType.yearMonthDayTime();
                Period difference = new Period(startDateLocale, endDateLocale, monthDay);
                int dur = Days.daysBetween(startDateLocale, endDateLocale).getDays();
                int hours = difference.getHours();
                int min = difference.getMinutes();


                // A finish earlier than the new start, in whole days or in the hours or minutes
                // part of the difference, is pulled to the start itself.
                if (dur < 0||hours<0||min<0)
                {
                    endDate = formatter.format(date);
                }

                // Duration is measured between the two dates through the calendar view.
                duration = project_details_ref.calendarViewRef.durationBetweenDates(date, formatter.parse(endDate));


            }

            startDate = formatter.format(date);
            taskDetails_Index.put("manualstart", startDate);
            // For tasks whose isManual is 0 the start also becomes the constraint, with constraint
            // type 4 and the start as constraint date.
            if((int)taskDetails_Index.get("isManual")==0) {
                taskDetails_Index.put("constrainttype", 4);
                taskDetails_Index.put("constraintdate", startDate);
            }

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Applies a picked finish date: the day passes through dateWithEndingTimeWithDate, and either
     * the duration follows from the stored start or the start follows from the stored duration.
     */
    public void endDateValidation(Date endDat)
    {
        try {
            Date date = project_details_ref.calendarViewRef.dateWithEndingTimeWithDate(endDat);
            endDate = formatter.format(date);

            if(taskDetails_Index.get("startdate")!=null)
            {
                startDate = (String)taskDetails_Index.get("startdate");

                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                startCal.setTime(formatter.parse(startDate));
                // Seconds are zeroed on both sides so a difference in seconds alone does not count
                // as a finish before the start.
                startCal.set(Calendar.SECOND,0);
                endCal.setTime(date);
                endCal.set(Calendar.SECOND,0);

                LocalDateTime startDateLocale = new LocalDateTime(startCal.get(Calendar.YEAR), (startCal.get(Calendar.MONTH) + 1), startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND));
                LocalDateTime endDateLocale = new LocalDateTime(endCal.get(Calendar.YEAR), (endCal.get(Calendar.MONTH) + 1), endCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND));

                PeriodType monthDay = PeriodType.yearMonthDayTime();
                Period difference = new Period(startDateLocale, endDateLocale, monthDay);
                int dur = Days.daysBetween(startDateLocale, endDateLocale).getDays();
                int hours = difference.getHours();
                int min = difference.getMinutes();
                // A finish before the start is replaced by the start itself before the duration is
                // measured.
                if (dur < 0 || hours < 0 || min < 0) {
                    endDate = startDate;
                    date = formatter.parse(endDate);
                }

                duration = project_details_ref.calendarViewRef.durationBetweenDates(formatter.parse(startDate),formatter.parse(endDate));

            }
           else if((float)taskDetails_Index.get("duration")!=0) {
                // Without a start, a nonzero stored duration is kept and the start is moved back
                // from the finish by it.
                duration = (float)taskDetails_Index.get("duration");
                startDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(-duration, date, true));
            }

            // endDate is formatted again from date, which holds the start when the finish was
            // pulled back.
            endDate = formatter.format(date);


        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Applies a picked actual start: the day passes through dateWithStartingTimeWithDate, becomes
     * both the actual and planned start, the finish follows at start plus duration, and isManual
     * is set to 1.
     */
    public void actualStartValidation(Date actualStartDate) {

        try {
            Date date = project_details_ref.calendarViewRef.dateWithStartingTimeWithDate(actualStartDate);
            actualStart = formatter.format(date);
            startDate = actualStart;

            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();

            startCal.setTime(formatter.parse(startDate));
            endCal.setTime(formatter.parse(project_details_ref.projctStartDateFromMain));

            LocalDateTime startDateLocale = new LocalDateTime(startCal.get(Calendar.YEAR), (startCal.get(Calendar.MONTH) + 1), startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND));
            LocalDateTime endDateLocale = new LocalDateTime(endCal.get(Calendar.YEAR), (endCal.get(Calendar.MONTH) + 1), endCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND));

            PeriodType monthDay = PeriodType.yearMonthDayTime();
            Period difference = new Period(startDateLocale, endDateLocale, monthDay);
            // Measures from the picked start to the project start; a positive day, hour or minute
            // part means the pick lies before the project start, e.g. two days earlier gives 2.
            int dur = Days.daysBetween(startDateLocale, endDateLocale).getDays();
            int hours = difference.getHours();
            int min = difference.getMinutes();


            if (dur > 0 || hours > 0 || min > 0) {
                // Such a start is moved to the project start.
                startDate = project_details_ref.projctStartDateFromMain;
            }

            endDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(duration, formatter.parse(startDate), true));

            actualStart = startDate;
            taskDetails_Index.put("isManual", 1);
              // Keeps the next commit from rederiving actual dates from percent complete.
              shouldCheckPercentageDependencies = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    public boolean checkForNonWorkingDay(Calendar cal)
    {
        boolean isWorkingDay = true;

        // Weekdays are compared as Calendar.DAY_OF_WEEK numbers, so calendarNonWorkingDays must
        // use the same numbering.
        if(calendarNonWorkingDays.contains(cal.get(Calendar.DAY_OF_WEEK)))
        {
            if(calendarExceptionWorkingDays.size() != 0) {
                boolean found = false;
                for (Iterator itr = calendarExceptionWorkingDays.iterator(); itr.hasNext(); ) {
                    String dt = (String) itr.next();
                    String[] dtArr = dt.split("-");
                    Calendar calDate = Calendar.getInstance();
                    // Each listed day is split on dashes into year, month and day, with the month
                    // lowered by one because Calendar months start at zero; the time of day stays
                    // at the current moment, which the ERA, YEAR and DAY_OF_YEAR comparison
                    // ignores.
                    calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));

                    if (calDate.get(Calendar.ERA) == cal.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                        found =true;
                        break;
                    }
                }
                if(found)
                {
                    isWorkingDay =false;
                }
               return isWorkingDay;
            }
        }
        else
        {

            if(calendarPublicHolidays.size() != 0) {
                boolean found = false;
                for (Iterator itr = calendarPublicHolidays.iterator(); itr.hasNext(); ) {
                    String dt = (String) itr.next();
                    String[] dtArr = dt.split("-");
                    Calendar calDate = Calendar.getInstance();
                    // Public holidays are parsed and matched the same way as exception days.
                    calDate.set(Integer.parseInt(dtArr[0]), Integer.parseInt(dtArr[1]) - 1, Integer.parseInt(dtArr[2]));

                    if (calDate.get(Calendar.ERA) == cal.get(Calendar.ERA) && calDate.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && calDate.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                        found =true;
                        break;
                    }
                }
                if(!found)
                {
                    isWorkingDay =false;
                }
                return isWorkingDay;
            }
            else{
                return false;
            }
        }
        return isWorkingDay;
    }
    /**
     * Walks from start to finish one day at a time, counts each day for which
     * checkForNonWorkingDay returns false, and adds one to the count.
     */
    public float afterChangeCalculateDuration(String startDtStr,String endDtStr)
    {
        Calendar startDtTaskCal = Calendar.getInstance() ;
        Calendar endDtTaskCal = Calendar.getInstance();
        Date startDateTask = null;
        Date endDateTask = null;
        // A null, N/A or unparsable date leaves its calendar at the current time.
        if (startDtStr != null && !startDtStr.equals("N/A")) {
            try {
                startDateTask = formatter.parse(startDtStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        if (endDtStr != null && !endDtStr.equals("N/A")) {
            try {
                endDateTask = formatter.parse(endDtStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        if (startDateTask != null) {
            startDtTaskCal.setTime(startDateTask);
            startDtTaskCal.set(startDtTaskCal.get(Calendar.YEAR), startDtTaskCal.get(Calendar.MONTH),
                    startDtTaskCal.get(Calendar.DAY_OF_MONTH), startDtTaskCal.get(Calendar.HOUR_OF_DAY), startDtTaskCal.get(Calendar.MINUTE), startDtTaskCal.get(Calendar.SECOND));
        }
        if (endDateTask != null) {
            endDtTaskCal.setTime(endDateTask);
            endDtTaskCal.set(endDtTaskCal.get(Calendar.YEAR), endDtTaskCal.get(Calendar.MONTH),
                    endDtTaskCal.get(Calendar.DAY_OF_MONTH), endDtTaskCal.get(Calendar.HOUR_OF_DAY), endDtTaskCal.get(Calendar.MINUTE), endDtTaskCal.get(Calendar.SECOND));
        }

        int duration=0;
        // The walk stops once the start calendar is no longer before the finish, so equal dates
        // skip the loop and give 1.0.
        while(startDtTaskCal.before(endDtTaskCal))
        {
            boolean isNonWorking =checkForNonWorkingDay(startDtTaskCal);

            if(!isNonWorking)
            {
               duration++;
            }

            startDtTaskCal.add(Calendar.DATE,1);
        }


        return duration+1f;

    }
    /**
     * Recomputes cost, work and, when some percent is complete, actual cost after the duration
     * moves from originalDuration to currentduration, using the task's resource assignments and
     * each resource's per-use and hourly rates.
     */
    public void checkCostAndWorkOfTheTaskWithDuration(float originalDuration,float currentduration)
    {
        ArrayList resourceAssignments = (ArrayList)project_details_ref.taskResourcesDic.get(String.valueOf(taskDetails_Index.get("uid")));
        HashMap resourcesDictionary = project_details_ref.resorceDic;

        int resourcesCostPerUse = 0;
        float resourceWork = 0;
        int resourcesStndCost = 0;

        int totalResourcesWork = 0;
        int totalStndResourceCost = 0;

        if(resourceAssignments!=null) {
            // A resource is assigned to a task

            for (Iterator itr = resourceAssignments.iterator(); itr.hasNext(); ) {
                HashMap assignment = (HashMap) itr.next();
                String resourceId = String.valueOf(assignment.get("resourceId"));
                HashMap resourceDetails = (HashMap) resourcesDictionary.get(resourceId);

                // Only resources of type 1 count; per-use costs are scaled by 100 like every
                // stored cost.
                if ((int) resourceDetails.get("resourceType") == 1) {
                    // Work resource
                    resourcesCostPerUse = resourcesCostPerUse + ((int) resourceDetails.get("resourceCostForUse")) * 100;
                    // An assignment's work is its units as a fraction times duration times working
                    // hours, e.g. 100 units over 5 days at 8 hours gives 40 hours.
                    float assignmentWork = ((int) assignment.get("units") / 100f) *
                            originalDuration * workingHoursOfDay;
                    resourceWork = resourceWork + assignmentWork;
                    // Standard cost is hourly rate times hours times 100, e.g. rate 20 over 40
                    // hours gives 80000.
                    resourcesStndCost = (int) (resourcesStndCost + ((int) resourceDetails.get("resourceCostForHour")) * assignmentWork * 100);
                    // Work at the new duration is truncated to whole hours before it is priced.
                    int assignmentCurrentWork = (int) (((int) assignment.get("units") / 100f) *
                            currentduration * workingHoursOfDay);
                    totalResourcesWork = totalResourcesWork + assignmentCurrentWork;

                    totalStndResourceCost = totalStndResourceCost + ((int) resourceDetails.get("resourceCostForHour")) * assignmentCurrentWork * 100;
                }

            }
        }


        // With assignments and a nonzero old duration, per-use cost is kept and the rest scales
        // with the duration ratio, e.g. cost 90000 with 10000 per-use going from 5 to 10 days
        // gives 10000 + 80000 × 2 = 170000, and work doubles likewise.
        if(originalDuration!=0&&(resourceAssignments!=null&&resourceAssignments.size()!=0)){
            cost = (int) (resourcesCostPerUse + (cost-resourcesCostPerUse) * (currentduration/originalDuration));
            work =  work*(currentduration/originalDuration);

            // Actual cost here uses the standard cost at the old duration plus per-use cost.
            if(percentComplete != 0)
                actualCost = (int)((percentComplete * resourcesStndCost / 100) + resourcesCostPerUse);
        }
        else
        {
            // Otherwise cost and work are rebuilt from the new-duration totals, e.g. one resource
            // at 100 units, rate 20 and per-use 50 over 5 days of 8 hours gives cost 5000 + 80000
            // = 85000 and work 40.
            cost = resourcesCostPerUse + totalStndResourceCost;
            work =  totalResourcesWork;

            if(percentComplete != 0)
                actualCost = (int)((percentComplete * cost / 100) + resourcesCostPerUse);
        }


    }
    /**
     * Central commit used by every editor: optionally rederives actual values from percent
     * complete, writes every cached field into the task map, resets the one-shot flag and redraws
     * the row.
     */
    public void setDependencyValuesAfterChangeForTaskDetailsAndUIElements()
    {

        // Runs first because it can change actual dates, actual duration, cost and work, all of
        // which are written next.
        if (shouldCheckPercentageDependencies) {
            checkPercentageCompleteDependenciesWithValue(percentComplete);
        }

        taskDetails_Index.put("duration",duration);
        taskDetails_Index.put("actualduration", actualduration);
        taskDetails_Index.put("%workcomplete", percentWorkComplete);

        taskDetails_Index.put("startdate", startDate);
        taskDetails_Index.put("enddate", endDate);

        shouldCheckPercentageDependencies = true;

        taskDetails_Index.put("%completed", percentComplete);
        // A null actual date is stored as N/A, the marker the display code and setDefaultsForTask
        // treat as no date.
        if(actualStart!=null)
            taskDetails_Index.put("actualstartdate", actualStart);
        else
            taskDetails_Index.put("actualstartdate", "N/A");

        if(actualFinish!=null)
            taskDetails_Index.put("actualfinish", actualFinish);
        else
            taskDetails_Index.put("actualfinish", "N/A");

        taskDetails_Index.put("cost", cost);
        taskDetails_Index.put("actualcost", actualCost);
        // Work goes back as a string, the type that init and validateWorkChanges parse it from.
        taskDetails_Index.put("work", String.valueOf(work));
        // Redraws every built cell from the values just stored.
        updateRow();
    }
    /**
     * Brings the actual values in line with the cached percentComplete field.
     */
    public void checkPercentageCompleteDependenciesWithValue(int percentageCompleted)
    {


        // Negative percentages count as zero.
        if (percentComplete < 0) {
            percentComplete = 0;
        }

        // Any progress sets the actual start to the planned start; zero progress clears both
        // actual dates.
        if(percentComplete!=0)
        {
            actualStart = startDate;
        }
        else
        {
            actualStart = null;
            actualFinish = null;
        }

        // Values of 100 or more are clamped to 100 and set the actual finish and actual duration
        // to the planned ones, e.g. 120 becomes 100; anything lower clears the actual finish.
        if(percentComplete>=100) {
            percentComplete = 100;
            actualFinish = endDate;
            actualduration = duration;

        }
        else
        {
            actualFinish = null;
        }

        // Passing the same duration twice makes the scaling ratio 1, so only the resource-derived
        // values change.
        checkCostAndWorkOfTheTaskWithDuration(duration,duration);

    }

    /**
     * Applies a newly typed duration held in the duration field: clamps it, moves the finish or
     * start, rederives percent complete, rescales cost and work and commits.
     */
    public void durationChange()
    {


        try {
            // The map still holds the duration from before this edit, which serves as the base for
            // rescaling.
            float originalDuration = (float)taskDetails_Index.get("duration");

            // Negative entries flip sign, and values above 9999 days are capped.
            if (duration < 0) {
                duration = -duration;
            }
            if (duration > 9999)
                duration = 9999;
            // The finish follows from the start when there is one; otherwise the start is moved
            // back from the finish.
            if(startDate!=null)
                endDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(duration, formatter.parse(startDate), true));
            else if(endDate!=null)
            {
                startDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(-duration, formatter.parse(endDate), true));
            }


            // Percent complete is actual over planned, rounded, e.g. 3 of 4 days gives 75; once
            // actual reaches the planned duration it is held there at 100 percent.
            percentComplete = Math.round(actualduration * 100 / duration);
            actualPercentComplete = actualduration * 100 / duration;
            if(actualduration>=duration){
                actualduration = duration;
                percentComplete = 100;
            }

                checkCostAndWorkOfTheTaskWithDuration(originalDuration, duration);
                setDependencyValuesAfterChangeForTaskDetailsAndUIElements();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies a newly typed actual duration: clamps it, lengthens the task when the actual value
     * reaches or passes the planned one, and rederives percent complete.
     */
    public void actualDurationChange()
    {
        try {

            if (actualduration < 0) {
                actualduration = -actualduration;
            }
            if (actualduration > 9999)
                actualduration = 9999;

            // E.g. a 5 day task given 7 actual days becomes a 7 day task whose finish is
            // recomputed from the start, with cost and work rescaled by 7/5.
            if (actualduration >= duration) {

                float originalDuration =duration;

                duration = actualduration;
                actualduration = duration;
                endDate = formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration(duration, formatter.parse(startDate), true));


                checkCostAndWorkOfTheTaskWithDuration(originalDuration, duration);
                setDependencyValuesAfterChangeForTaskDetailsAndUIElements();

            }
            // Percent complete follows the ratio again, so the lengthened case above gives 100.
            percentComplete = Math.round(actualduration * 100 / duration);
            actualPercentComplete = actualduration * 100 / duration;

            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Total work in hours as a float; it is written to the map as a string.
     */
    float work;
    /**
     * Applies a typed work value: the task takes the new work, and when it has resources its
     * duration, dates, percent and costs are recomputed from it; the map's work is updated in both
     * cases.
     */
    public void validateWorkChanges(Float val)
    {
        float originalWork = Float.parseFloat((String) taskDetails_Index.get("work"));
        float originalDuration = (float)taskDetails_Index.get("duration");
        work = val;

        Date startDt = null;
        Date finishDt = null;
        Calendar startCal = Calendar.getInstance();
        Calendar finishCal = Calendar.getInstance();
        // Dates are reloaded from the map so the calculation starts from the committed values
        // rather than cached ones.
        endDate = (String)taskDetails_Index.get("enddate");
        String s = (String)taskDetails_Index.get("actualstartdate");
        startDate = (String)taskDetails_Index.get("startdate");
        try {

            if(startDate!=null&&!startDate.equalsIgnoreCase("N/A")) {
                startDt = formatter.parse(startDate);
                startCal.setTime(startDt);
                // Seconds are dropped from both dates before use.
                startCal.set(startCal.get(Calendar.YEAR),startCal.get(Calendar.MONTH),startCal.get(Calendar.DAY_OF_MONTH),startCal.get(Calendar.HOUR_OF_DAY),startCal.get(Calendar.MINUTE),0);
            }
            if(endDate!=null&&!endDate.equalsIgnoreCase("N/A")) {
                finishDt = formatter.parse(endDate);
                finishCal.setTime(finishDt);
                finishCal.set(finishCal.get(Calendar.YEAR),finishCal.get(Calendar.MONTH),finishCal.get(Calendar.DAY_OF_MONTH),finishCal.get(Calendar.HOUR_OF_DAY),finishCal.get(Calendar.MINUTE),0);

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ArrayList resourcesForTask = (ArrayList)project_details_ref.taskResourcesDic.get(String.valueOf(taskDetails_Index.get("uid")));

        if(resourcesForTask!=null&&resourcesForTask.size()!=0) {
            // Duration scales with work, e.g. 5 days with work going from 40 to 60 hours gives 7.5
            // days; when the old work is zero it is work over working hours, e.g. 16 hours at 8
            // gives 2 days.
            if(originalWork!=0)
                duration = duration*(work/originalWork);
            else
                duration = work/workingHoursOfDay;



            // Nothing further changes when the scaled duration equals the stored one.
            if (duration != originalDuration) {

                if (duration < 0) {
                    duration = -duration;
                }
                if (duration > 9999)
                    duration = 9999;
                if(startDate!=null) {
                    finishDt = project_details_ref.calendarViewRef.dateByAddingDuration(duration, startDt, true);
                    endDate = formatter.format(finishDt);
                }
                else if(endDate!=null)
                {
                    startDt = project_details_ref.calendarViewRef.dateByAddingDuration(-duration, finishDt, true);
                    startDate = formatter.format(startDt);
                }

                // Percent complete is recomputed from the unchanged actual duration against the
                // new duration, and the actual values are then aligned with it.
                percentComplete = Math.round(actualduration * 100 / duration);

                if (actualduration >= duration) {
                    actualduration = duration;
                    percentComplete = 100;
                }

                checkPercentageCompleteDependenciesWithValue(percentComplete);


                HashMap resourcesDictionary = project_details_ref.resorceDic;

                int resourcesCostPerUse = 0;
                int resourcesStndCost = 0;
                int resourceWork = 0;



                if(resourcesForTask!=null) {

                    for (Iterator itr = resourcesForTask.iterator(); itr.hasNext(); ) {
                        HashMap assignment = (HashMap) itr.next();
                        String resourceId = String.valueOf(assignment.get("resourceId"));
                        HashMap resourceDetails = (HashMap) resourcesDictionary.get(resourceId);

                        if ((int) resourceDetails.get("resourceType") == 1) {
                            // Work resource
                            resourcesCostPerUse = resourcesCostPerUse + ((int) resourceDetails.get("resourceCostForUse")) * 100;
                            // Each work resource's share of the new work is its units as a
                            // fraction times work, truncated to whole hours, e.g. 100 units of 60
                            // hours gives 60.
                            resourceWork = (int) ((int) assignment.get("units") / 100f * work);
                            resourcesStndCost = resourcesStndCost + ((int) resourceDetails.get("resourceCostForHour")) * resourceWork*100;
                        }

                    }
                }

                // Cost is rebuilt from per-use and hourly charges, e.g. per-use 50 and rate 20
                // over 60 hours gives 5000 + 120000 = 125000.
                cost = (resourcesCostPerUse+resourcesStndCost);

                if(percentComplete != 0)
                    actualCost = percentComplete * resourcesStndCost / 100 + resourcesCostPerUse;

                setDependencyValuesAfterChangeForTaskDetailsAndUIElements();

            }

        }
        // Written even when no resources are assigned, so a task without resources keeps its
        // duration and only records the new work.
        taskDetails_Index.put("work", String.valueOf(work));

    }

    /**
     * Set on the first focus event of the predecessor field and checked before any later loss of
     * focus validates the text.
     */
    boolean hasFocusPredecessor = false;
    /**
     * Parses comma-separated link text such as 4fs, 7ss+4h or 3fs-2d, replaces the task's
     * predecessors with the parsed links through a new ScheduleTasks instance, then commits.
     */
    public void validatePredecessorsChanges(String val)
    {


        // Empty text leaves the existing predecessors untouched.
        if(val.equals(""))
        {
            return;
        }

        try {

            // The old links are removed from the map before ScheduleTasks is set up, so only the
            // links parsed below are added.
            taskDetails_Index.remove("predecessors");

            ScheduleTasks scheduleRef = new ScheduleTasks();
            scheduleRef.initWithTaskDetails(taskDetails_Index,project_details_ref);
            scheduleRef.shouldcheckForParentTasksDates=false;
            String[] arrayp = null;

            if(val.indexOf(",")!=-1)
            {
                arrayp = val.split(",");
            }
            else
            {
                if(!val.equals(""))
                    arrayp = new String[]{val};
            }

            Iterator itr = (new ArrayList(Arrays.asList(arrayp)).iterator());

            String predIds ="",type="",linkLag="",lagFormats="";
            while (itr.hasNext()) {
                String text = (String) itr.next();

                String predecessors = text;
                // The link type defaults to 1, shown as fs, when no two-letter code is found.
                int predType=1;

                boolean typeFound = false;

                float lagDuration =0;
                // Lag formats: 7 = days, 5 = hours, 3 = minutes
                int lagFormat = 7;

                // Type codes are matched as all-lower or all-upper pairs, and the id is the text
                // before the code, e.g. 7ss gives type 3 with id 7.
                if(text.indexOf("ff")!=-1) {
                    predType = 0;
                    predecessors = text.substring(0, text.indexOf("ff"));
                    typeFound = true;
                }
                else if(text.indexOf("FF")!=-1) {
                    predType = 0;
                    predecessors = text.substring(0, text.indexOf("FF"));
                    typeFound = true;
                }
                else if(text.indexOf("fs")!=-1) {
                    predType = 1;
                    predecessors = text.substring(0, text.indexOf("fs"));
                    typeFound = true;
                }

                else if(text.indexOf("FS")!=-1) {
                    predType = 1;
                    predecessors = text.substring(0, text.indexOf("FS"));
                    typeFound = true;
                }
                else if(text.indexOf("sf")!=-1) {
                    predType = 2;
                    predecessors = text.substring(0, text.indexOf("sf"));
                    typeFound = true;
                }
                else if(text.indexOf("SF")!=-1) {
                    predType = 2;
                    predecessors = text.substring(0, text.indexOf("SF"));
                    typeFound = true;
                }
                else if(text.indexOf("ss")!=-1) {
                    predType = 3;
                    predecessors = text.substring(0, text.indexOf("ss"));
                    typeFound = true;
                }
                else if(text.indexOf("SS")!=-1) {
                    predType = 3;
                    predecessors = text.substring(0, text.indexOf("SS"));
                    typeFound = true;
                }

                String flt ="";
                int symbolLocation = text.length();

                int multiplier =1;
                // The lag starts after the first plus sign, or after the first minus sign when
                // there is no plus, and a minus makes it negative.
                if(text.indexOf("+")!=-1)
                    symbolLocation = text.indexOf("+");
                else if(text.indexOf("-")!=-1) {
                    symbolLocation = text.indexOf("-");
                    multiplier = -1;
                }
                // A trailing h means hours, converted to days by dividing by working hours, e.g.
                // 7ss+4h at 8 hours gives 0.5 days with format 5.
                if (text.substring(text.length() - 1, text.length()).equalsIgnoreCase("h")) {

                    int len = text.length();

                    if (text.indexOf("h") != -1) {
                        len = text.length() - 1;
                    }

                    flt = text.substring(symbolLocation + 1, len);
                    try {
                        if (!typeFound)
                            predecessors = text.substring(0, symbolLocation);

                        lagDuration = Float.parseFloat(flt) / workingHoursOfDay;
                    } catch (Exception e) {
                        // An unreadable lag is left at zero
                    }
                    lagFormat = 5;
                } else if (text.substring(text.length() - 1, text.length()).equalsIgnoreCase("m")) {

                    int len = text.length();

                    if (text.indexOf("m") != -1) {
                        len = text.length() - 1;
                    }

                    // A trailing m means minutes, divided by 60 times working hours, e.g. +240m at
                    // 8 hours gives 0.5 days with format 3.
                    flt = text.substring(symbolLocation + 1, len);
                    try {
                        if (!typeFound)
                            predecessors = text.substring(0, symbolLocation);

                        lagDuration = Float.parseFloat(flt) / (60 * workingHoursOfDay);
                    } catch (Exception e) {
                        // An unreadable lag is left at zero
                    }
                    lagFormat = 3;
                }
                else if(symbolLocation!=text.length())
                {
                    // Any other signed lag is in days, with the last character removed when the
                    // text contains a d, e.g. 3fs-2d gives -2 days.
                    int len = text.length();

                    if (text.indexOf("d") != -1) {
                        len = text.length() - 1;
                    }

                    flt = text.substring(symbolLocation + 1, len);

                    try {
                        // Without a type code the id is the text before the sign, e.g. 4+2 gives
                        // id 4 with the default type and a 2 day lag.
                        if (!typeFound)
                            predecessors = text.substring(0, symbolLocation);
                        lagDuration = Float.parseFloat(flt);
                    } catch (Exception e) {
                        // An unreadable lag is left at zero
                    }
                }

                lagDuration *= multiplier;


                try {

                    // An id that is not a number goes to the catch below and the entry is dropped;
                    // an id of 0 is not added as a link.
                    long uid = Integer.parseInt(predecessors.trim());
                    if(uid!=0) {
                        scheduleRef.addPredecessorWithPredecessorId(Integer.parseInt(predecessors.trim()), predType, lagDuration,lagFormat);


                    }
                }catch (Exception e)
                {
                    // Entries without a valid predecessor id are skipped
                    continue;
                }
                predIds+=predecessors+",";
                type+=predType+",";
                linkLag+=lagDuration+",";
                lagFormats+=lagFormat+",";
            }

            predIds.substring(0,predIds.length()-1);
            type.substring(0,type.length()-1);
            linkLag.substring(0,linkLag.length()-1);
            lagFormats.substring(0,lagFormats.length()-1);

            // Start and finish are reloaded from the map rather than kept from cache, so the
            // commit writes back the dates the map holds after the links were added.
            startDate = (String)taskDetails_Index.get("startdate");
            endDate = (String)taskDetails_Index.get("enddate");

            // Ensures the commit rederives actual values from percent complete.
            shouldCheckPercentageDependencies = true;
            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens a date picker for the clicked date cell, seeded with the date it shows, and remembers
     * the cell in viewClicked for onDateSet.
     */
    View.OnClickListener editTextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (project_details_ref.customDurationKeyboard != null) {
                project_details_ref.customDurationKeyboard.dismiss();
            }
            Calendar todayCal = Calendar.getInstance();
            viewClicked = (TextView)v;
                String dt = (String) viewClicked.getText().toString();
                if(!dt.trim().equals("")||!dt.equalsIgnoreCase("N/A")) {
                    Date date = null;
                    try {
                        // Cell text is in the display pattern with day name; an empty or N/A cell
                        // fails this parse and the dialog then opens on today.
                        date = (Date) dateFormatWithDayName.parse(dt);

                        todayCal.setTime(date);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            // Calendar and DatePickerDialog both count months from zero, so the month passes
            // across unchanged.
            DatePickerDialog pDialog = new DatePickerDialog(project_details_ref, pDateSetListener, todayCal.get(Calendar.YEAR),
                    todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
            pDialog.show();
        }
    };
    /**
     * Turns the picked day into a full date-time, runs the validator that matches the clicked
     * cell's tag, rescales cost and work if the duration changed, and commits.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar dt = Calendar.getInstance();
            dt.set(year, monthOfYear, dayOfMonth);
            String column = (String) viewClicked.getTag();
            // Tags containing start get 08:00:00 and tags containing end get 17:00:00; others,
            // including actualfinish, get 08:00:00, and the validators then pass the date through
            // dateWithStartingTimeWithDate or dateWithEndingTimeWithDate.
            if (column.contains("start")) {
                dt.set(year, monthOfYear, dayOfMonth, 8, 0,0);
            } else if (column.contains("end")) {
                dt.set(year, monthOfYear, dayOfMonth, 17, 0,0);
            }
            else
            {
                dt.set(year, monthOfYear, dayOfMonth, 8, 0,0);
            }
            Date dt1 = dt.getTime();

            String dateString = formatter.format(dt1);


            // The duration before validation is kept so cost and work can be rescaled by the ratio
            // of old to new duration.
            float originalDuration = duration;
            // Actual finish and actual start picks clear the flag so the commit keeps the actual
            // dates they set.
            if (column.equals("actualfinish")) {
                actualFinishValidation(dt1);
                shouldCheckPercentageDependencies = false;

            }
            if (column.equals("actualstartdate")) {
                actualStartValidation(dt1);
                shouldCheckPercentageDependencies = false;

            }

            if (column.equals("startdate")) {
                startDateValidation(dt1);
            }
            if (column.equals("enddate")) {
                endDateValidation(dt1);
           }

            float newDuration = duration;

            if(newDuration!=originalDuration)
            {
                checkCostAndWorkOfTheTaskWithDuration(originalDuration,newDuration);
            }

            setDependencyValuesAfterChangeForTaskDetailsAndUIElements();
        }

    };

    /**
     * Each click dismisses any open duration keyboard and opens a new one bound to the clicked
     * duration field, with this row as the listener that receives the finished text.
     */
    View.OnClickListener durationOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(project_details_ref.customDurationKeyboard!=null)
                project_details_ref.customDurationKeyboard.dismiss();

            project_details_ref.customDurationKeyboard = new CustomDurationKeyboard(project_details_ref);
            project_details_ref.customDurationKeyboard.setView((EditText) v);

            project_details_ref.customDurationKeyboard.setFinishListener(TaskDetailsNewCell.this);

            project_details_ref.customDurationKeyboard.show();

        }
    };

    /**
     * Converts the text from the duration keyboard into days using the chosen unit, records that
     * unit under durationFormat, and applies the value as planned or actual duration according to
     * the field's tag.
     */
    @Override
    public void onFinishTyping(EditText v, int format) {
        String duratioTxt = v.getText().toString();
        // Empty text counts as zero.
        if(duratioTxt.trim().equalsIgnoreCase(""))
        {
            duratioTxt ="0";
        }
        // When the text holds d, m or h, its last character is taken to be the unit letter and
        // removed, e.g. "12h" becomes "12"; a lone point counts as zero.
        if(duratioTxt.contains("d")||duratioTxt.contains("m")||duratioTxt.contains("h"))
        {
            duratioTxt = duratioTxt.substring(0, duratioTxt.length() - 1);

            if(duratioTxt.trim().equals("."))
                duratioTxt="0";



            // Format 2 is minutes and format 1 hours, e.g. at 8 working hours "90" minutes gives
            // 0.1875 days and "12" hours gives 1.5 days; format 0 is already days.
            if(format==2)
                duratioTxt = String.valueOf(Float.parseFloat(duratioTxt)/(60*workingHoursOfDay));
            else if(format==1)
                duratioTxt = String.valueOf(Float.parseFloat(duratioTxt)/workingHoursOfDay);
        }
        else {
            if(duratioTxt.trim().equals("."))
                duratioTxt="0";

            if(format==2)
                duratioTxt = String.valueOf(Float.parseFloat(duratioTxt)/(60*workingHoursOfDay));
            else if(format==1)
                duratioTxt = String.valueOf(Float.parseFloat(duratioTxt)/workingHoursOfDay);
        }

        // Stored duration formats: 7 = days, 5 = hours, 3 = minutes
        int formatSelected = 7;
        // The keyboard's 0, 1 and 2 are mapped to the stored codes 7, 5 and 3 that
        // durationFormatWithDuration reads.
        switch (format)
        {
            case 0:
                formatSelected = 7;
                break;
            case 1:
                formatSelected = 5;
                break;
            case 2:
                formatSelected = 3;
                break;
        }

        taskDetails_Index.put("durationFormat",formatSelected);

        // Tags other than duration and actualduration leave the values unchanged.
        if(v.getTag().toString().equals("duration"))
        {
            duration = Float.parseFloat(duratioTxt);
            durationChange();
        }
        else if(v.getTag().toString().equals("actualduration"))
        {
            actualduration = Float.parseFloat(duratioTxt);
            actualDurationChange();
        }



    }

    /**
     * Replaces the task's resource assignments with the resources chosen in the popup: old
     * assignments are taken out of cost and work, new ones with 100 units are built and added, the
     * chosen ids are saved to preferences and the row is redrawn.
     */
    @Override
    public void onResourceSelect(TextView v,ArrayList idList) {
        String txtNames = "";
        String prefsIds = "";
        // Existing assignments are found under the task's taskid key; each is backed out through
        // removeAssignment while the old list is still stored.
        if(project_details_ref.taskResourcesDic.get(String.valueOf(taskDetails_Index.get("taskid")))!=null) {
            ArrayList assignments = (ArrayList) project_details_ref.taskResourcesDic.get(String.valueOf(taskDetails_Index.get("taskid")));
            for (Iterator itr = assignments.iterator(); itr.hasNext(); ) {
                HashMap assignment = (HashMap) itr.next();
                removeAssignment(assignment);
            }
        }

        ArrayList assignments = new ArrayList();
        // The new assignments follow the iteration order of resorceDic, which as a HashMap has no
        // defined order, so names and ids may come out in any order.
        Iterator entries = project_details_ref.resorceDic.entrySet().iterator();
        while (entries.hasNext()) {

            Map.Entry thisEntry = (Map.Entry) entries.next();
            HashMap value = (HashMap) thisEntry.getValue();
            String name = (String) value.get("resourceName");
            int resId = (int) value.get("resourceId");
            if (idList.contains(resId)) {

                // Names and ids each end with a trailing comma, e.g. "A,B," and "3,5,".
                txtNames += name + ",";
                prefsIds += resId + ",";
                HashMap assignment = new HashMap();
                assignment.put("resourceId", (int) value.get("resourceId"));
                assignment.put("resourceUid", (int) value.get("resourceUid"));
                assignment.put("resourceName", (String) value.get("resourceName"));
                assignment.put("units", 100);
                assignments.add(assignment);
            }
        }
        // The new list is stored before addNewAssignment runs, so each of those calls sees the
        // full new list.
        project_details_ref.taskResourcesDic.put(String.valueOf(taskDetails_Index.get("taskid")),assignments);

        for (Iterator itr = assignments.iterator(); itr.hasNext(); ) {
            HashMap assignment = (HashMap) itr.next();

            addNewAssignment(assignment);
        }

        // commit writes the preferences synchronously before the cell text is set.
        SharedPreferences.Editor editor = project_details_ref.prefs.edit();
        editor.putString("selectedResources",prefsIds);
        editor.commit();
        v.setText(txtNames);

        updateRow();
    }


/**
 * Backs one assignment out of the cached work, cost and actual cost for a work resource, using the
 * planned duration from the map, then stores those values.
 */
public void removeAssignment(HashMap assignment)
    {
        HashMap resourcesDictionary = project_details_ref.resorceDic;
        HashMap resourceDetails = (HashMap) resourcesDictionary.get(String.valueOf(assignment.get("resourceId")));

        ArrayList taskAssignments = (ArrayList) project_details_ref.taskResourcesDic.get(String.valueOf(taskDetails_Index.get("taskid")));


        if ((int)resourceDetails.get("resourceType") == 1) {
            // Work resource
            float unitFactor = Float.parseFloat(String.valueOf(assignment.get("units"))) / 100f;

            // Assignment work is duration times units fraction times working hours, and its cost
            // is hourly rate times that work plus per-use, times 100, e.g. 5 days, 100 units, 8
            // hours, rate 20 and per-use 50 give 40 hours and 85000.
            float resourceWork = (float)taskDetails_Index.get("duration") * unitFactor * workingHoursOfDay;
            float resourceCostForUseValue = ((int) resourceDetails.get("resourceCostForUse"));
            float resourceStndCost = ((int) resourceDetails.get("resourceCostForHour")) * resourceWork;
            int resourceCost = (int) ((resourceStndCost + resourceCostForUseValue) * 100);


            work = work - resourceWork;
            cost = cost - resourceCost;

            if(percentComplete != 0) {
                float oldActualCost = actualCost;
                float resourceCostForUseCopy = ((int) resourceDetails.get("resourceCostForUse"));

                // With progress, the removed actual cost is rate times percent times work over
                // 100, plus per-use, times 100, e.g. 50 percent of that work gives (400 + 50) ×
                // 100 = 45000.
                float completedWork = percentComplete * resourceWork;
                float resourceStndCostCopy = ((int) resourceDetails.get("resourceCostForHour")) * completedWork / 100f;
                float resourceRevenue = resourceStndCostCopy + resourceCostForUseCopy;
                resourceRevenue = resourceRevenue * 100;


                actualCost = (int) (oldActualCost - resourceRevenue);
            }

                // While the task still has a non-empty stored assignment list, work and cost end
                // at zero after each removal, so onResourceSelect rebuilds both from the new
                // assignments.
                if(taskAssignments!=null&&taskAssignments.size()!=0)
                {
                    work =0;
                    cost =0;
                }

            }
        taskDetails_Index.put("cost", cost);
        taskDetails_Index.put("actualcost", actualCost);
        taskDetails_Index.put("work", String.valueOf(work));
    }

    /**
     * Adds one assignment's work, cost and actual cost to the cached values for a work resource,
     * using the planned duration from the map, then stores them.
     */
    public void addNewAssignment(HashMap assignment)
    {
        HashMap resourcesDictionary = project_details_ref.resorceDic;
        HashMap resourceDetails = (HashMap) resourcesDictionary.get(String.valueOf(assignment.get("resourceId")));

        ArrayList taskAssignments = (ArrayList) project_details_ref.taskResourcesDic.get(String.valueOf(taskDetails_Index.get("taskid")));

        if ((int)resourceDetails.get("resourceType") == 1) {
            // Work resource
            float unitFactor = Float.parseFloat(String.valueOf(assignment.get("units")))/ 100f;

            float resourceWork = (float)taskDetails_Index.get("duration") * unitFactor * workingHoursOfDay;

            float resourceCostForUseValue = ((int) resourceDetails.get("resourceCostForUse"));
            float resourceStndCost = ((int) resourceDetails.get("resourceCostForHour")) * resourceWork;
            int resourceCost = (int) ((resourceStndCost + resourceCostForUseValue) * 100);

            // Only the work line belongs to the else; the cost and actual cost updates below run
            // whichever branch is taken.
            if(work!=0&&(taskAssignments!=null&&taskAssignments.size()==0))
                assignment.put("units", (int) (work*(duration/workingHoursOfDay)) * 100);
            else
                work = work + resourceWork;

                cost = cost + resourceCost;

                // Actual cost grows by the same progress-weighted amount that removeAssignment
                // takes away.
                if(percentComplete != 0) {
                    float oldActualCost = actualCost;
                    float resourceCostForUseCopy = ((int) resourceDetails.get("resourceCostForUse"));

                    float completedWork = percentComplete * resourceWork;
                    float resourceStndCostCopy = ((int) resourceDetails.get("resourceCostForHour")) * completedWork / 100f;
                    float resourceRevenue = resourceStndCostCopy + resourceCostForUseCopy;
                    resourceRevenue = resourceRevenue * 100;


                    actualCost = (int) (oldActualCost + resourceRevenue);
                }
            }
        taskDetails_Index.put("cost", cost);
        taskDetails_Index.put("actualcost", actualCost);
        taskDetails_Index.put("work", String.valueOf(work));

    }



    public void showToast(String msg) {
    }

    HashMap subTaskDictionary;

    /**
     * Fills every missing task field with a default of the type later casts expect; any exception
     * stops the remaining defaults and is printed.
     */
    public void setDefaultsForTask() {
        try {
        if (taskDetails_Index.get("taskname") == null) {
            taskDetails_Index.put("taskname", "");
        }
        if (taskDetails_Index.get("critical") == null) {
            taskDetails_Index.put("critical", 0);
        }
        if (taskDetails_Index.get("wbs") == null) {
            taskDetails_Index.put("wbs", "1");
        }
        if (taskDetails_Index.get("level") == null) {
            taskDetails_Index.put("level", 1);
        }
        if (taskDetails_Index.get("parentid") == null) {
            taskDetails_Index.put("parentid", 0);
        }

        if (taskDetails_Index.get("actualstartdate") == null) {
            taskDetails_Index.put("actualstartdate", "N/A");
        }
        if (taskDetails_Index.get("baselinestartdate") == null) {
            taskDetails_Index.put("baselinestartdate", "N/A");
        }
        if (taskDetails_Index.get("actualfinish") == null) {
            taskDetails_Index.put("actualfinish", "N/A");
        }
        if (taskDetails_Index.get("duration") == null) {
            // Duration defaults to one day, stored as a Float.
            taskDetails_Index.put("duration", 1f);
        }

        if(taskDetails_Index.get("showintimelineview") == null)
        {
            taskDetails_Index.put("showintimelineview","0");
        }

        if(taskDetails_Index.get("constrainttype") == null)
        {
            taskDetails_Index.put("constrainttype",0);
        }
            if (taskDetails_Index.get("durationFormat") == null) {
                taskDetails_Index.put("durationFormat", 7);
            }
            if (taskDetails_Index.get("isManual") == null) {
                // isManual takes the project's default for new tasks.
                taskDetails_Index.put("isManual", project_details_ref.newTaskDefault);
            }
            if (taskDetails_Index.get("manualstart") == null) {
                taskDetails_Index.put("manualstart", project_details_ref.projctStartDateFromMain);
            }

            // A missing start defaults to the project start, or to the parent task's start
            // constraint when the parent has a predecessor constraint and that constraint is a
            // real date rather than N/A.
            if ((String)taskDetails_Index.get("startdate") == null) {

                String summaryConstraint = project_details_ref.projctStartDateFromMain;

                // parentid was defaulted to 0 above, so the parent lookup has an id to use.
                HashMap parentTaskDetails = project_details_ref.projectDetail.getTaskDetails((int) taskDetails_Index.get("parentid"));
                ScheduleTasks scheduleTasks = new ScheduleTasks();
                scheduleTasks.initWithTaskDetails(parentTaskDetails, (ProjectDetails) contextRef);

                if (scheduleTasks.taskhasParentTaskPredecessorConstraint(parentTaskDetails)) {
                    scheduleTasks.constraintDatesForTask(parentTaskDetails);
                    if (parentTaskDetails.get("startconstraint") != null && !((String) parentTaskDetails.get("startconstraint")).equalsIgnoreCase("N/A")) {
                        summaryConstraint = (String) parentTaskDetails.get("startconstraint");
                    }
                    // The start and end constraint entries are removed from the parent's map once
                    // the start has been read.
                    parentTaskDetails.remove("startconstraint");
                    parentTaskDetails.remove("endconstraint");
                }

                taskDetails_Index.put("startdate", summaryConstraint);
            }
            if ((String)taskDetails_Index.get("enddate") == null) {
                // A missing finish is the start plus the duration through the calendar view.
                taskDetails_Index.put("enddate", formatter.format(project_details_ref.calendarViewRef.dateByAddingDuration((float) taskDetails_Index.get("duration"), formatter.parse((String) taskDetails_Index.get("startdate")), true)));
            }
            // Duration is then remeasured between start and finish even when both were already
            // stored, so the stored duration follows the stored dates.
            if ((String)taskDetails_Index.get("enddate") != null && (String)taskDetails_Index.get("startdate") != null) {
                float duration = project_details_ref.calendarViewRef.durationBetweenDates(formatter.parse((String) taskDetails_Index.get("startdate")), formatter.parse((String) taskDetails_Index.get("enddate")));
                taskDetails_Index.put("duration", duration);
            }

            if (taskDetails_Index.get("baselineduration") == null) {
                taskDetails_Index.put("baselineduration",0f);
            }
            if (taskDetails_Index.get("actualduration") == null) {
                taskDetails_Index.put("actualduration", 0f);
            }
            if (taskDetails_Index.get("work") == null) {
                taskDetails_Index.put("work", "0");
            }
            if (taskDetails_Index.get("%completed") == null) {
                taskDetails_Index.put("%completed", 0);
            }
            if (taskDetails_Index.get("cost") == null) {
                taskDetails_Index.put("cost", 0);
            }
            if (taskDetails_Index.get("actualcost") == null) {
                taskDetails_Index.put("actualcost", 0);
            }
            if (taskDetails_Index.get("summarytask") == null) {
                taskDetails_Index.put("summarytask", 0);
            }
            if (taskDetails_Index.get("milestone") == null) {
                taskDetails_Index.put("milestone", 0);
            }
            if (taskDetails_Index.get("%workcomplete") == null) {
                taskDetails_Index.put("%workcomplete", 0);
            }
            if (taskDetails_Index.get("constrainttype") == null) {
                taskDetails_Index.put("constrainttype", 0);
            }

            if (taskDetails_Index.get("totalslack") == null) {
                // Slack values are stored as strings.
                taskDetails_Index.put("totalslack","0");
            }

            if (taskDetails_Index.get("freeslack") == null) {
                taskDetails_Index.put("freeslack","0");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Redraws each built cell from the task map; a column that was not selected has a null cell
     * and is skipped.
     */
    public void updateRow()
    {
        if(taskNameLabel!=null) {
            // Setting the name fires its text watcher, which stores the trimmed text back into the
            // map.
            taskNameLabel.setText((String) taskDetails_Index.get("taskname"));
        }

        if(taskPredecessor!=null)
        {
            // Predecessor text is rebuilt from the stored map the same way as when the cell was
            // built.
            HashMap predecessors = (HashMap) taskDetails_Index.get("predecessors");
            String predId = "",predecessortype="",linklag="",lagFormats="";
            String predText = "";
            if(predecessors!=null) {
                if (predecessors.containsKey("predecessoruid"))
                    predId = String.valueOf(predecessors.get("predecessoruid"));
                if (predecessors.containsKey("predecessortype"))
                    predecessortype = String.valueOf(predecessors.get("predecessortype"));
                if (predecessors.containsKey("linklag"))
                    linklag = String.valueOf(predecessors.get("linklag"));
                if (predecessors.containsKey("lagFormats"))
                    lagFormats = String.valueOf(predecessors.get("lagFormats"));

                String[] predIdAr,predTpeArr,predLagArr,predLagFormatArr;
                if(predId.contains(",")) {
                    predIdAr = predId.split(",");
                    predTpeArr = predecessortype.split(",");
                    predLagArr = linklag.split(",");
                    predLagFormatArr = lagFormats.split(",");
                }
                else {
                    predIdAr = new String[1];
                    predTpeArr = new String[1];
                    predLagArr = new String[1];
                    predLagFormatArr = new String[1];

                    predIdAr[0] = predId;
                    predTpeArr[0] = predecessortype;
                    predLagArr[0] = linklag;
                    predLagFormatArr[0] = lagFormats;
                }

                for(int j=0;j<predIdAr.length;j++)
                {
                    if(!predTpeArr[j].equalsIgnoreCase("")) {
                        if (predTpeArr[j].trim().equals("0"))
                            predText += predIdAr[j] + "ff";
                        else if (predTpeArr[j].trim().equals("2"))
                            predText += predIdAr[j] + "sf";
                        else if (predTpeArr[j].trim().equals("3"))
                            predText += predIdAr[j] + "ss";
                        else
                            predText += predIdAr[j] + "fs";

                        if(!predLagArr[j].trim().equals("0.0")) {
                            String symbol = "";
                            if (predLagArr[j].indexOf("-") == -1)
                                symbol = "+";

                            if (predLagFormatArr[j].trim().equals("5")) {
                                float lag = Float.parseFloat(predLagArr[j]) * project_details_ref.workingHoursOfDay;
                                predText += symbol + "" + lag + "h";
                            } else if (predLagFormatArr[j].trim().equals("3")) {
                                float lag = Float.parseFloat(predLagArr[j]) * (project_details_ref.workingHoursOfDay * 60);
                                predText += symbol + "" + lag + "m";
                            } else {
                                predText += symbol + "" + predLagArr[j] + "d";
                            }
                        }
                        predText += ",";
                    }
                }

                predText = predText.substring(0,predText.length()-1);
            }

            taskPredecessor.setText(predText);
        }

        if(taskPerCompleted!=null)
        {
            String dat = String.valueOf((int)taskDetails_Index.get("%completed"));
            if(!dat.contains("%"))
                dat = dat +"%";
            else
                dat = dat.substring(0, dat.indexOf("%"));
            taskPerCompleted.setText(dat);
        }
        if(taskPerWorkCompleted!=null) {
            String dat = String.valueOf((int) taskDetails_Index.get("%workcomplete"));
            if (!dat.contains("%"))
                dat = dat + "%";
            else
                dat = dat.substring(0, dat.indexOf("%"));
            taskPerWorkCompleted.setText(dat);
        }

        if(taskCost!=null) {

            // Cost and actual cost are shown after integer division by 100 with the currency
            // symbol in front.
            String dat = String.valueOf((int) taskDetails_Index.get("cost") / 100);
            if (!dat.contains(project_details_ref.currencySelected)) {
                dat = project_details_ref.currencySelected + " " + dat;
            } else {
                dat = dat.substring(0, dat.indexOf(project_details_ref.currencySelected));
            }
            taskCost.setText(dat);
        }

        if(taskActualCost!=null) {
            String dat = String.valueOf((int) taskDetails_Index.get("actualcost") / 100);

            if (!dat.contains(project_details_ref.currencySelected)) {
                dat = project_details_ref.currencySelected + " " + dat;
            } else {
                dat = dat.substring(0, dat.indexOf(project_details_ref.currencySelected));
            }

            taskActualCost.setText(dat);
        }
        if(taskWork!=null) {
            String dat = (String) taskDetails_Index.get("work");

            // prevTaskWork is refreshed with the stored value so the next commit compares against
            // what is now shown.
            taskWork.setText(dat + " h");
            prevTaskWork = dat;
        }


        if(taskConstraintDate!=null) {
            // The constraint date is read from constraintdate, which startDateValidation writes
            // for tasks with isManual 0.
            String dat = (String) taskDetails_Index.get("constraintdate");
            if (dat != null && !dat.equals("N/A")) {
                Date startDate = null;
                try {
                    startDate = formatter.parse(dat);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                taskConstraintDate.setText(dateFormatWithDayName.format(startDate));
            } else {
                taskConstraintDate.setText("");
            }
        }
        if(taskBaselineStart!=null) {
            String dat = (String) taskDetails_Index.get("baselinestartdate");
            if (dat != null && !dat.equals("N/A")) {
                Date startDate = null;
                try {
                    startDate = formatter.parse(dat);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                taskBaselineStart.setText(dateFormatWithDayName.format(startDate));
            } else {
                taskBaselineStart.setText("");
            }
        }

        if(taskActualStart!=null) {
            String dat = (String) taskDetails_Index.get("actualstartdate");
            if (dat != null && !dat.equals("N/A")) {
                Date startDate = null;
                try {
                    startDate = formatter.parse(dat);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                taskActualStart.setText(dateFormatWithDayName.format(startDate));
            } else {
                taskActualStart.setText("");
            }
        }
        if(taskActualFinish!=null) {
            String dat = (String) taskDetails_Index.get("actualfinish");
            if (dat != null && !dat.equals("N/A")) {
                Date startDate = null;
                try {
                    startDate = formatter.parse(dat);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                taskActualFinish.setText(dateFormatWithDayName.format(startDate));
            } else {
                taskActualFinish.setText("");
            }
        }

        if(taskResourceName!=null) {
            // Resource names are joined again from the assignment list under the task's uid.
            String uid = (String)taskDetails_Index.get("uid");
            String resName="";
            if(project_details_ref.taskResourcesDic.get(uid)!=null) {
                ArrayList assignments = (ArrayList) project_details_ref.taskResourcesDic.get(uid);
                for (Iterator assItr = assignments.iterator(); assItr.hasNext(); ) {
                    HashMap assignment = (HashMap) assItr.next();
                    String name = (String) assignment.get("resourceName");
                    resName += "," + name;
                }

                if (resName.contains(","))
                    resName = resName.substring(1, resName.length());
            }
            taskResourceName.setText(resName);
        }

        if(taskStart!= null) {
            String dat = (String) taskDetails_Index.get("startdate");
            if (dat != null && !dat.equals("N/A")) {
                Date startDate = null;
                try {
                    startDate = formatter.parse(dat);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                taskStart.setText(dateFormatWithDayName.format(startDate));
            } else {
                // A missing start or finish shows as an empty cell here.
                taskStart.setText("");
            }
        }
        if(taskFinish!= null) {
            String dat = (String) taskDetails_Index.get("enddate");
            if (dat != null && !dat.equals("N/A")) {
                Date startDate = null;
                try {
                    startDate = formatter.parse(dat);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                taskFinish.setText(dateFormatWithDayName.format(startDate));
            } else {
                taskFinish.setText("");
            }
        }

        if(taskDuration!= null) {
            // Durations are redrawn in the unit last chosen on the duration keyboard.
            taskDuration.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("duration"))),(int)taskDetails_Index.get("durationFormat")));
        }

        if(taskActualDuration!= null) {
            taskActualDuration.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("actualduration"))),(int)taskDetails_Index.get("durationFormat")));
        }

        if(taskBaselineDuration!= null) {
            taskBaselineDuration.setText(project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("baselineduration"))),(int)taskDetails_Index.get("durationFormat")));
        }
    }

    @Override
    public void refreshResourceListAfterEdit() {

    }
}
