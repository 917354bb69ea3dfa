/*
 * Edits a single task in a three-tab dialog covering general fields, predecessor links and
 * resource assignments. The constructor takes a shallow copy of the task's map from the project
 * list into taskDetails. It mirrors key values into scalar fields (duration, cost, work,
 * percentDone) that the edit handlers keep in step with each other and with the copy. Percent
 * complete, scheduling mode, predecessors and assignments go to the live entry and the shared
 * assignment dictionary as soon as they change, so cancel restores snapshots of exactly those. OK
 * copies every key of the copy into the live entry, reschedules through ScheduleTasks and reruns
 * critical-path checks.
 */
package org.i2e.ppp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;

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
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Edit Task Dialog
 * 
 * Dialog for editing a task's general values, its predecessors and its
 * resource assignments.
 * 
 */
public class EditTaskDialog extends Dialog implements onFinishTypingListener,
		OnPredecessorTaskNameItemSelectedListener,
		OnPredecessorTypeItemSelectedListener, onSelectingResourcesListener,
		OnEditTaskResourceUnitChangeListener, CustomEditBoxFinishListener {
	/**
	 * keyboardOpenEditView is the name or notes field the user last touched; OK reads its tag to
	 * save that field's text when the keyboard was closed by neither Done nor back.
	 */
	EditText tv, txtStartDate, txtFinishDate, keyboardOpenEditView;
	DurationField txtDuration;
	/**
	 * perCompEditClicked is the field percentCompletedChanges parses, and each caller points it at
	 * txtPerComp before calling.
	 */
	CustomEditTextBox txtPerComp, perCompEditClicked;
	Button okButton, cancel, generalTab, predecessorTab, resourceTab;
	EditText txtEditNotes;

	ToggleButton toggleSchedule;
	CheckBox chkMArkASMilestone, chkAddToTimeline;
	LinearLayout generalTabLayout, predecessorLayout, resourceLayout;
	TextView milestonetext, timelinetext;

	/**
	 * Duration is held in working days; hour and minute entries are divided down by the working
	 * hours of a day in onFinishTyping.
	 */
	float duration = 1;
	/**
	 * dateChangesManually turns off constraint application when OK reschedules, and
	 * predecessorRemoved forces rescheduling even when the dates are unchanged.
	 */
	boolean shouldCheckPercentageDependencies = true,
			dateChangesManually = false, predecessorRemoved = false;
	/**
	 * Edits go to this copy, but nested maps such as "predecessors" are shared with the live entry
	 * because the HashMap copy constructor is shallow.
	 */
	HashMap taskDetails;
	ProjectDetails projectDetailRef;
	int index, percentWorkComplete;
	Context contextRef;
	SimpleDateFormat formatter, sdf;
	String startDate, endDate, taskName, taskNotes;
	float actualPercentComplete, actualduration;
	/**
	 * Costs are integers scaled by 100 relative to the resource rates, as the "* 100" factors in
	 * the assignment arithmetic show.
	 */
	int percentDone, cost, actualCost, percentComplete;
	/**
	 * originalPercentageDone and originalTaskMode are snapshots that dismissPopupCancel writes
	 * back, since both values are pushed into the live entry while editing.
	 */
	int originalPercentageDone;
	int manualCost;
	float work;
	int originalTaskMode;
	String actualStart, actualFinish;
	int isManual;
	Boolean addnewtask;
	/**
	 * originalTaskDetailsHashMap is the live entry in the project list itself, while
	 * originalPredDic is a copy of its predecessor map taken when the dialog opened.
	 */
	HashMap originalTaskDetailsHashMap, originalPredDic;
	ListView predecessorList;
	/**
	 * originalAssignedResourcesArray stays null when the task had no assignments on opening, which
	 * cancel treats as a reason to remove the task's key.
	 */
	ArrayList predecessorTasks, assignedResourcesArray,
			originalAssignedResourcesArray;
	/**
	 * Each predecessor row is [id, name, type code, lag in days, lag format code, state], where
	 * state "0" is a plain row, "2" a selected row and "1" the entry row.
	 */
	ArrayList predecList = new ArrayList();
	/**
	 * Each resource row is [resource id, name, units, state] with the same state codes, and -1 as
	 * the id of an empty entry row.
	 */
	ArrayList resList = new ArrayList();
	PredecessorListAdapter adapter;
	ResourceListAdapter adapter1;
	/**
	 * Positions of the entry rows; the adapters compare against these, not against row state, to
	 * pick the editable layout.
	 */
	int editPositionForPredcessors = -1, editPositionForResorurces = -1;
	/**
	 * Lag value in days and its format code as delivered by the duration keyboard for the entry
	 * row; the codes are 7 for days, 5 for hours and 3 for minutes, as mapped in onFinishTyping.
	 */
	float LagValueAfterEdit;
	/**
	 * Units are percent; 0 means no units chosen yet, and onResourceSelect presets 100.
	 */
	int unitSelectedFromList = 0;
	/**
	 * Type code "1" is shown as FS by convertPredecessorTypesToShow, so new links default to
	 * finish-to-start.
	 */
	String predecTypeAfterEdit = "1", LagFormatAfterEdit = "7";
	int resourceSelectedFromList = -1;
	/**
	 * These flags mark an entry row holding a choice not yet committed, which tab switches and OK
	 * commit before going on.
	 */
	boolean predecessorAdded = false, resourceAdded = false;
	ListView resourceList;
	DatePickerDialog datePickerDialog;

	/**
	 * The tab buttons carry tags "0", "1" and "2" set in onCreate. Leaving the predecessor or
	 * resource tab first commits any pending entry row. If that commit returns false, for example
	 * for a resource already assigned, the current tab stays visible so the user can correct it.
	 */
	View.OnClickListener tabSelectListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean result;
			switch (Integer.parseInt((String) v.getTag())) {
			case 0:
				result = true;
				// With both flags set, only the predecessor is committed here, because of the
				// else-if.
				if (predecessorAdded) {
					result = addPredecessor();
				} else if (resourceAdded) {
					// The selection and units are reset and the table rebuilt so the new
					// assignment appears as an ordinary row under a fresh empty entry row.
					if (resourceSelectedFromList != -1) {
						result = addAssignment(resourceSelectedFromList);
						showLog("Assignment added " + result);
						resourceSelectedFromList = -1;
						unitSelectedFromList = 0;
						updateResourceTable();
					}
				}

				if (result) {
					generalTabLayout.setVisibility(View.VISIBLE);
					predecessorLayout.setVisibility(View.GONE);
					resourceLayout.setVisibility(View.GONE);

					generalTab.setBackgroundResource(R.drawable.button_pressed_edit_gray);
					predecessorTab
							.setBackgroundResource(R.drawable.buttonnotpressedgary);
					resourceTab
							.setBackgroundResource(R.drawable.buttonnotpressedgary);

					generalTab.setTextColor(projectDetailRef.getResources()
							.getColor(R.color.white));
					predecessorTab.setTextColor(projectDetailRef
							.getResources().getColor(
									R.color.button_not_pressed_color));
					resourceTab.setTextColor(projectDetailRef.getResources()
							.getColor(R.color.button_not_pressed_color));
				}

				break;

			case 1:
				result = true;

				// Switching to the predecessor tab commits only a pending resource, since a
				// pending predecessor belongs to this same tab.
				if (resourceAdded) {
					if (resourceSelectedFromList != -1) {
						result = addAssignment(resourceSelectedFromList);
						showLog("Assignment added " + result);
						resourceSelectedFromList = -1;
						unitSelectedFromList = 0;
						updateResourceTable();
					}
				}

				if (result) {
					generalTabLayout.setVisibility(View.GONE);
					predecessorLayout.setVisibility(View.VISIBLE);
					resourceLayout.setVisibility(View.GONE);
					generalTab.setBackgroundResource(R.drawable.buttonnotpressedgary);
					predecessorTab
							.setBackgroundResource(R.drawable.button_pressed_edit_gray);
					resourceTab
							.setBackgroundResource(R.drawable.buttonnotpressedgary);

					generalTab.setTextColor(projectDetailRef.getResources()
							.getColor(R.color.button_not_pressed_color));
					predecessorTab.setTextColor(projectDetailRef
							.getResources().getColor(R.color.white));
					resourceTab.setTextColor(projectDetailRef.getResources()
							.getColor(R.color.button_not_pressed_color));
				}
				break;

			case 2:
				result = true;
				// Switching to the resource tab commits only a pending predecessor.
				if (predecessorAdded) {
					result = addPredecessor();
				}

				 if (result) {
					generalTabLayout.setVisibility(View.GONE);
					predecessorLayout.setVisibility(View.GONE);
					resourceLayout.setVisibility(View.VISIBLE);

					generalTab.setBackgroundResource(R.drawable.buttonnotpressedgary);
					predecessorTab
							.setBackgroundResource(R.drawable.buttonnotpressedgary);
					resourceTab
							.setBackgroundResource(R.drawable.button_pressed_edit_gray);

					generalTab.setTextColor(projectDetailRef.getResources()
							.getColor(R.color.button_not_pressed_color));
					predecessorTab.setTextColor(projectDetailRef
							.getResources().getColor(
									R.color.button_not_pressed_color));
					resourceTab.setTextColor(projectDetailRef.getResources()
							.getColor(R.color.white));
				}

				break;

			default:
				break;
			}

		}
	};
	View.OnClickListener editTextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Calendar todaysDate;
			// Any open duration keyboard is closed so it cannot deliver text after a date has
			// changed.
			if (projectDetailRef.customDurationKeyboard != null) {
				projectDetailRef.customDurationKeyboard.dismiss();
			}
			todaysDate = Calendar.getInstance();
			// viewClicked tells pDateSetListener which column the picked date belongs to.
			viewClicked = (TextView) v;
			// The field shows dates in the display format sdf; an empty field, "N/A" or text that
			// fails to parse leaves the picker on today's date.
			String dt = viewClicked.getText().toString();
			if (!(dt.trim().equals("") || dt.equalsIgnoreCase("N/A"))) {
				try {
					Date date = sdf.parse(dt);
					todaysDate.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			DatePickerDialog d = new DatePickerDialog(projectDetailRef,
					pDateSetListener, todaysDate.get(Calendar.YEAR),
					todaysDate.get(Calendar.MONTH),
					todaysDate.get(Calendar.DAY_OF_MONTH));
			d.show();
			datePickerDialog = d;

		}
	};

	TextView viewClicked;

	/**
	 * Picked dates get a fixed time of day: 08:00 for the start column and 17:00 for the end
	 * column. They then go through the matching validation, the percent-complete bookkeeping and
	 * the cost and work rescaling before the general tab is redrawn.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar dt;
			dt = Calendar.getInstance();
			dt.set(year, monthOfYear, dayOfMonth);

			String column = (String) viewClicked.getTag();

			if (column.contains("start")) {
				dt.set(year, monthOfYear, dayOfMonth, 8, 0);
			} else if (column.contains("end")) {
				dt.set(year, monthOfYear, dayOfMonth, 17, 0);
			} else {
				dt.set(year, monthOfYear, dayOfMonth, 8, 0);
			}

			// Seconds are zeroed to match the constructor, which strips seconds from the stored
			// dates.
			dt.set(Calendar.SECOND, 0);

			Date date = dt.getTime();
			String dat = (String) formatter.format(date);
			showLog("key to be stored " + viewClicked.getTag() + " value=== "
					+ dat);
			// The duration before validation is kept because checkCostAndWorkOfTheTaskWithDuration
			// scales cost and work by the ratio of new to old.
			float originalDuration = duration;
			if (column.equals("startdate")) {
				startDateValidation(date);
			}
			if (column.equals("enddate")) {
				endDateValidation(date);
			}

			// These branches repeat checkPercentageCompleteDependencies so the actual dates follow
			// the new start and end: progress copies the start date to actual start, and 100
			// percent copies the end date and the full duration.
			if (percentDone <= 0) {
				percentDone = 0;
				actualduration = 0;
			}

			if (percentDone != 0) {
				taskDetails.put("actualstartdate",
						taskDetails.get("startdate"));
			} else {
				taskDetails.put("actualstartdate", "N/A");
				taskDetails.put("actualfinish", "N/A");
			}

			if (percentDone >= 100) {
				percentDone = 100;
				taskDetails.put("actualfinish",
						taskDetails.get("enddate"));
				actualduration = duration;
			} else {
				taskDetails.put("actualfinish", "N/A");
			}

			// For example, a task costing 1000 with no resources, moved from 2 to 4 days, ends
			// with a cost of 2000.
			float newDuration = duration;
			checkCostAndWorkOfTheTaskWithDuration(originalDuration,
					newDuration);

			updateGeneralTabValues();

		}
	};

	/**
	 * Serves both the task's duration field and the lag field of the predecessor entry row, told
	 * apart by tag. Only one custom keyboard lives on projectDetailRef at a time, so the old one
	 * is dismissed before a new one is bound to the tapped field. The typed result comes back
	 * through onFinishTyping.
	 */
	View.OnClickListener durationOnClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (projectDetailRef.customDurationKeyboard != null) {
				projectDetailRef.customDurationKeyboard.dismiss();
			}

			// A lag field is reset to zero days before typing, so each lag entry starts fresh.
			if (((String) v.getTag()).equalsIgnoreCase("Predecessor")) {
				((EditText) v).setText("0d");
			}

			projectDetailRef.customDurationKeyboard = new CustomDurationKeyboard(
					projectDetailRef);
			projectDetailRef.customDurationKeyboard
					.setFinishListener(EditTaskDialog.this);
			projectDetailRef.customDurationKeyboard
					.setView((EditText) v);

			projectDetailRef.customDurationKeyboard.show();

			if (((String) v.getTag()).equalsIgnoreCase("Predecessor")) {
				projectDetailRef.customDurationKeyboard.setToggleVisible(true);
			}
		}
	};

	/**
	 * The context must be the ProjectDetails activity, because it is cast to it and its task list,
	 * calendar and dictionaries are used throughout.
	 */
	public EditTaskDialog(Context context, int index, Boolean addnewTask) {
		super(context);
		projectDetailRef = (ProjectDetails) context;
		this.index = index;
		contextRef = context;

		this.taskDetails = new HashMap(
				(HashMap) projectDetailRef.projectDetails.get(index));

		// The saved locale only affects the display format sdf; the storage format formatter is
		// built without a locale argument.
		SharedPreferences preference = contextRef.getSharedPreferences(
				"ppp_preference", Context.MODE_PRIVATE);
		String localeString = preference.getString(
				"pref_locale", null);
		Locale locale;
		if (localeString != null) {
			locale = new Locale(localeString);
		} else {
			locale = new Locale("en");
		}

		formatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		sdf = new SimpleDateFormat("dd MMM yyyy", locale);

		this.addnewtask = addnewTask;

		originalTaskDetailsHashMap = (HashMap) projectDetailRef.projectDetails
				.get(index);

		// Defaults are filled before the typed reads below, since unboxing a missing key such as
		// "duration" or "cost" would throw.
		if (addnewTask) {
			setDefaultsForTask();
		}
		// The map holds isManual, cost and percent as Integer, duration as Float and work as a
		// String, and these casts rely on every writer keeping those types.
		isManual = (Integer) taskDetails.get("isManual");
		originalTaskMode = isManual;
		duration = (float) taskDetails.get("duration");
		actualduration = (float) taskDetails.get("actualduration");
		cost = (int) taskDetails.get("cost");
		work = Float.valueOf((String) taskDetails.get("work"));
		actualCost = (int) taskDetails.get("actualcost");
		startDate = (String) taskDetails.get("startdate");
		endDate = (String) taskDetails.get("enddate");

		if (taskDetails.get("taskname") != null) {
			taskName = (String) taskDetails.get("taskname");
		} else {
			taskName = "";
		}

		if (taskDetails.get("taskNotes") != null) {
			taskNotes = (String) taskDetails.get("taskNotes");
		} else {
			taskNotes = "";
		}

		// Seconds are dropped from the start and end stamps, so a time with 30 seconds is held
		// with 00; only the fields change here, not the map.
		try {
			Date stDate = formatter.parse(startDate);
			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(stDate);
			dateCal.set(Calendar.SECOND, 0);
			stDate = dateCal.getTime();
			startDate = formatter.format(stDate);

			stDate = formatter.parse(endDate);

			dateCal = Calendar.getInstance();
			dateCal.setTime(stDate);
			dateCal.set(Calendar.SECOND, 0);
			stDate = dateCal.getTime();
			endDate = formatter.format(stDate);
		} catch (Exception e) {
			projectDetailRef.googleanalyticsexceptions(e);
			e.printStackTrace();
		}

		percentDone = (int) taskDetails.get("%completed");
		originalPercentageDone = percentDone;
		actualStart = (String) taskDetails.get("actualstartdate");
		actualFinish = (String) taskDetails.get("actualfinish");

		// The predecessor map is copied because taskDetails shares it with the live entry and
		// edits change it in place.
		if (taskDetails.get("predecessors") != null) {
			originalPredDic = new HashMap(
					(HashMap) taskDetails.get("predecessors"));
		} else {
			originalPredDic = null;
		}

		ValueComparator bvc = new ValueComparator(
				projectDetailRef.projectDetail.projectDetailsDic);

		new TreeMap(bvc);

		// A list of every task map, ordered by ascending intTaskid.
		predecessorTasks = new ArrayList(
				projectDetailRef.projectDetail.projectDetailsDic.values());
		Collections.sort(predecessorTasks, new Comparator<HashMap>() {

			@Override
			public int compare(HashMap a, HashMap b) {
				return ((int) a.get("intTaskid")) >= ((int) b
						.get("intTaskid")) ? 1 : -1;
			}

		});

		// Assignments are keyed by the task's uid; one copy is edited and the other is kept for
		// cancel.
		if (projectDetailRef.taskResourcesDic.containsKey(taskDetails
				.get("uid"))) {
			assignedResourcesArray = new ArrayList(
					(ArrayList) projectDetailRef.taskResourcesDic
							.get(taskDetails.get("uid")));
			originalAssignedResourcesArray = new ArrayList(
					(ArrayList) projectDetailRef.taskResourcesDic
							.get(taskDetails.get("uid")));
		} else {
			assignedResourcesArray = new ArrayList();
		}

		// A transparent window background lets the layout's own background show without the
		// default dialog frame.
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(d);

	}

	/**
	 * Fills only keys that are missing, so values the caller already set are kept. The start date
	 * defaults to the project start, or to the parent's start constraint when the parent has a
	 * predecessor constraint. The end date is derived from start plus duration on the working
	 * calendar, and the duration is then recomputed from both dates so the three agree. Any
	 * exception is reported to analytics and swallowed, leaving later keys unset.
	 */
	public void setDefaultsForTask() {
		try {
			if (taskDetails.get("taskname") == null) {
				taskDetails.put("taskname", "");
			}

			if (taskDetails.get("critical") == null) {
				showLog("set Default critical null");
				taskDetails.put("critical", 0);
			}

			if (taskDetails.get("wbs") == null) {
				taskDetails.put("wbs", "1");
			}

			if (taskDetails.get("level") == null) {
				taskDetails.put("level", 1);
			}

			if (taskDetails.get("parentid") == null) {
				taskDetails.put("parentid", 0);
			}

			if (taskDetails.get("actualstartdate") == null) {
				showLog("set Default actual start null");

				taskDetails.put("actualstartdate",
						"N/A");
			}

			if (taskDetails.get("baselinestartdate") == null) {
				taskDetails
						.put("baselinestartdate", "N/A");
			}

			if (taskDetails.get("actualfinish") == null) {
				taskDetails.put("actualfinish",
						"N/A");
			}

			if (taskDetails.get("duration") == null) {
				taskDetails.put("duration", 1.0f);
			}

			if (taskDetails.get("showintimelineview") == null) {
				taskDetails
						.put("showintimelineview", "0");
			}

			if (taskDetails.get("constrainttype") == null) {
				taskDetails.put("constrainttype", 0);
			}

			if (taskDetails.get("durationFormat") == null) {
				taskDetails.put("durationFormat", 7);
			}

			if (taskDetails.get("isManual") == null) {
				taskDetails.put("isManual",
						projectDetailRef.newTaskDefault);
			}

			if (taskDetails.get("manualstart") == null) {
				taskDetails.put("manualstart",
						projectDetailRef.projctStartDateFromMain);
			}

			if (taskDetails.get("startdate") == null) {
				// parentid was defaulted to 0 above, so a top-level task looks up entry 0 as its
				// parent here.
				String summaryConstraint = projectDetailRef.projctStartDateFromMain;
				HashMap parentTaskDetails = projectDetailRef.projectDetail
						.getTaskDetails((int) taskDetails
								.get("parentid"));
				ScheduleTasks scheduleTasks = new ScheduleTasks();
				scheduleTasks.initWithTaskDetails(parentTaskDetails,
						(ProjectDetails) contextRef);

				if (scheduleTasks
						.taskhasParentTaskPredecessorConstraint(parentTaskDetails)) {
					scheduleTasks.constraintDatesForTask(parentTaskDetails);
					if (parentTaskDetails.get("startconstraint") != null
							&& !((String) parentTaskDetails
									.get("startconstraint"))
									.equalsIgnoreCase("N/A")) {
						summaryConstraint = (String) parentTaskDetails
								.get("startconstraint");
					}
					// constraintDatesForTask leaves these keys on the parent; removing them keeps
					// them from being saved with it.
					parentTaskDetails.remove("startconstraint");
					parentTaskDetails.remove("endconstraint");
				}
				taskDetails.put("startdate", summaryConstraint);
			}
			showLog("start date at default task is *** "
					+ taskDetails.get("startdate"));
			if (taskDetails.get("enddate") == null) {
				taskDetails.put(
						"enddate",
						formatter
								.format(projectDetailRef.calendarViewRef
										.dateByAddingDuration(
												(float) taskDetails
														.get("duration"),
												formatter.parse((String) taskDetails
														.get("startdate")),
												true)));
			}

			// Duration is recomputed even when an end date was supplied, so it matches the
			// calendar's count between the two dates.
			if (taskDetails.get("enddate") != null
					&& taskDetails.get("startdate") != null) {

				float duration = projectDetailRef.calendarViewRef
						.durationBetweenDates(
								formatter
										.parse((String) taskDetails
												.get("startdate")),
								formatter.parse((String) taskDetails
										.get("enddate")));
				taskDetails.put("duration", duration);
			}

			if (taskDetails.get("baselineduration") == null) {
				taskDetails.put("baselineduration", 0.0f);
			}

			if (taskDetails.get("actualduration") == null) {
				taskDetails.put("actualduration", 0.0f);
			}

			if (taskDetails.get("work") == null) {
				taskDetails.put("work", "0");
			}

			if (taskDetails.get("%completed") == null) {
				taskDetails.put("%completed", 0);
			}

			if (taskDetails.get("cost") == null) {
				taskDetails.put("cost", 0);
			}

			if (taskDetails.get("actualcost") == null) {
				taskDetails.put("actualcost", 0);
			}

			if (taskDetails.get("summarytask") == null) {
				taskDetails.put("summarytask", 0);
			}

			if (taskDetails.get("milestone") == null) {
				taskDetails.put("milestone", 0);
			}

			if (taskDetails.get("%workcomplete") == null) {
				taskDetails.put("%workcomplete", 0);
			}

			if (taskDetails.get("constrainttype") == null) {
				taskDetails.put("constrainttype", 0);
			}

			if (taskDetails.get("totalslack") == null) {
				taskDetails.put("totalslack", "0");
			}

			if (taskDetails.get("freeslack") == null) {
				taskDetails.put("freeslack", "0");
			}
		} catch (Exception exception) {
			projectDetailRef.googleanalyticsexceptions(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * setCancelable(false) means the back key cannot close the dialog, so it closes only through
	 * OK or Cancel, which run the save or restore steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize mode shrinks the window when the soft keyboard opens so the lower fields stay
		// reachable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		setContentView(R.layout.edit_task_layout);

		tv = (EditText) findViewById(R.id.EditTaskName);
		okButton = (Button) findViewById(R.id.okButton);
		cancel = (Button) findViewById(R.id.cancelButton);

		txtStartDate = (EditText) findViewById(R.id.EditStartDate);
		txtFinishDate = (EditText) findViewById(R.id.EditFinishDate);
		txtDuration = (DurationField) findViewById(R.id.EditDuration);
		txtPerComp = (CustomEditTextBox) findViewById(R.id.EditPerCompleted);
		txtEditNotes = (EditText) findViewById(R.id.editNotes);

		chkMArkASMilestone = (CheckBox) findViewById(R.id.markAsMilestone);
		chkAddToTimeline = (CheckBox) findViewById(R.id.addToTimeline);
		milestonetext = (TextView) findViewById(R.id.milestoneText);
		timelinetext = (TextView) findViewById(R.id.timelineText);

		// These tags select the branches in pDateSetListener and onFinishTyping.
		txtStartDate.setTag("startdate");
		txtFinishDate.setTag("enddate");
		txtDuration.setTag("Duration");

		generalTab = (Button) findViewById(R.id.general);
		generalTab.setTag("0");
		predecessorTab = (Button) findViewById(R.id.predecessor);
		predecessorTab.setTag("1");
		resourceTab = (Button) findViewById(R.id.resources);
		resourceTab.setTag("2");

		toggleSchedule = (ToggleButton) findViewById(R.id.toggleSchedule);
		predecessorList = (ListView) findViewById(R.id.predecessorList);
		resourceList = (ListView) findViewById(R.id.resourceList);

		generalTabLayout = (LinearLayout) findViewById(R.id.generalTabLayout);
		predecessorLayout = (LinearLayout) findViewById(R.id.predecessorTabLayout);
		resourceLayout = (LinearLayout) findViewById(R.id.resourceTabLayout);

		predecessorLayout.setVisibility(View.GONE);
		resourceLayout.setVisibility(View.GONE);

		generalTab.setOnClickListener(tabSelectListener);
		predecessorTab.setOnClickListener(tabSelectListener);
		resourceTab.setOnClickListener(tabSelectListener);

		toggleSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Button Click").setAction("Edit Task")
						.setLabel("Task scheduling changed").build());
				// A checked toggle means automatic scheduling; schedulingModeValueChanged turns 1
				// into isManual 0 and 0 into isManual 1.
				schedulingModeValueChanged(toggleSchedule.isChecked() ? 1 : 0);
				updateGeneralTabValues();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the text of whichever field still has the keyboard open, because its Done
				// or back handler may not have run.
				if (keyboardOpenEditView != null) {
					String tag = (String) keyboardOpenEditView.getTag();
					if (tag.equalsIgnoreCase("notes")) {
						taskDetails.put("taskNotes",
								txtEditNotes.getText().toString());
					} else if (tag.equalsIgnoreCase("name")) {
						taskDetails.put("taskname",
								tv.getText().toString());
					}
				}

				// The percent is applied here if the text differs from percentDone, since its
				// focus-loss handler may not have fired before the tap.
				String perComp = txtPerComp.getText().toString();
				if (perComp.contains("%")) {
					perComp = perComp.replace("%", "");
				}

				if (perComp.trim().equalsIgnoreCase("")) {
					perComp = "0";
				}

				int perC = Integer.parseInt(perComp);
				if (perC != percentDone) {
					perCompEditClicked = txtPerComp;
					percentCompletedChanges();
				}
				projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Button Click").setAction("Edit Task")
						.setLabel("Task updated succesfully").build());
				updateTaskDetails(index);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new task's row was already inserted in the list at addCellIndexPath, so cancel
				// deletes it; an existing task has its eagerly written values restored.
				if (addnewtask) {
					projectDetailRef
							.deleteTaskDetails(projectDetailRef.addCellIndexPath);
					dismiss();
				} else {
					dismiss();
					dismissPopupCancel();
				}
			}
		});

		txtPerComp
				.setCustomEditBoxFinishListener(EditTaskDialog.this);

		txtPerComp.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The percent field is applied on Done, back and focus loss, so one edit can run
				// percentCompletedChanges more than once; a repeat on the same text recomputes the
				// same values.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					perCompEditClicked = txtPerComp;
					projectDetailRef.GaTracker
							.send(new HitBuilders.EventBuilder()
									.setCategory("Button Click")
									.setAction("Edit Task")
									.setLabel("Task percentage changes").build());
					percentCompletedChanges();
				}
				return false;
			}
		});

		txtPerComp.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					perCompEditClicked = txtPerComp;
					percentCompletedChanges();
					txtPerComp.clearFocus();
				}
				return false;
			}
		});
		txtPerComp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					perCompEditClicked = txtPerComp;
					percentCompletedChanges();
				}
			}
		});

		// TYPE_NULL keeps the soft keyboard away; dates use a picker and duration uses the custom
		// keyboard.
		txtDuration.setInputType(InputType.TYPE_NULL);
		txtFinishDate.setInputType(InputType.TYPE_NULL);
		txtStartDate.setInputType(InputType.TYPE_NULL);

		txtDuration.setOnClickListener(durationOnClickListner);
		txtStartDate.setOnClickListener(editTextClickListener);
		txtFinishDate.setOnClickListener(editTextClickListener);

		txtEditNotes.setImeOptions(EditorInfo.IME_ACTION_DONE);
		txtEditNotes.setTag("notes");

		// Returning false lets the touch reach the field normally after it is recorded.
		txtEditNotes.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				keyboardOpenEditView = txtEditNotes;
				return false;
			}
		});

		txtEditNotes.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					taskNotes = txtEditNotes.getText().toString();
					taskDetails.put("taskNotes", txtEditNotes
							.getText().toString());
				}
				return false;
			}
		});

		// taskNotes tracks every keystroke and is what updateTaskDetails saves, so notes survive
		// even without Done.
		txtEditNotes.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				taskNotes = s.toString();
			}
		});

		txtEditNotes.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					taskDetails.put("taskNotes",
							txtEditNotes.getText().toString());
					keyboardOpenEditView = null;
				}
				return false;
			}
		});

		tv.setImeOptions(EditorInfo.IME_ACTION_DONE);
		tv.setTag("name");
		tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				keyboardOpenEditView = tv;
				return false;
			}
		});

		// taskName likewise follows every keystroke and is what updateTaskDetails saves; a blank
		// name blocks the save.
		tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				taskName = s.toString();
			}
		});

		tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					taskName = tv.getText().toString();
					taskDetails.put("taskname", tv.getText().toString());
				}
				return false;
			}
		});

		tv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					taskDetails.put("taskname", tv.getText().toString());
					keyboardOpenEditView = null;
				}
				return false;
			}
		});

		// Checking the box moves the start onto the end and zeroes the duration through
		// changeMilestoneStatus, then redraws the general tab.
		chkMArkASMilestone
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						projectDetailRef.GaTracker
								.send(new HitBuilders.EventBuilder()
										.setCategory("Button Click")
										.setAction("Edit Task")
										.setLabel("Task's milestone status changed")
										.build());
						changeMilestoneStatus(isChecked);
						updateGeneralTabValues();
					}
				});

		chkAddToTimeline
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						projectDetailRef
								.GaTracker
								.send(new HitBuilders.EventBuilder()
										.setCategory("Button Click")
										.setAction("Edit Task")
										.setLabel(
												"Task's timeline view status changed")
										.build());
						changeShowInTimelineStatus(isChecked);
					}
				});
		// Initial draw of the three tabs from the copy and the shared assignment dictionary.
		updateGeneralTabValues();

		updatePredecessorTable();
		updateResourceTable();

		// Tapping a row toggles its selection state, which decides whether its settings or remove
		// icon shows.
		predecessorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				showLog("arg2 clicked");
				updateRowForEdit(position);
			}

		});

		resourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				updateRowForResource(position);
			}

		});

		// Existing tasks open with the keyboard hidden; a new task leaves it as the framework
		// shows it.
		if (!addnewtask) {
			ProjectDetails.hideKeyboard(projectDetailRef);
		}
	}

	/**
	 * Maps stored type codes to their two-letter labels: 0 FF, 1 FS, 2 SF, 3 SS. A blank code or
	 * any other number gives an empty label, and non-numeric text makes parseInt throw.
	 */
	public String convertPredecessorTypesToShow(String type) {
		String text = "";
		if (!type.trim().equalsIgnoreCase("")) {
			switch (Integer.parseInt(type.trim())) {
			case 0:
				text = "FF";
				break;
			case 1:
				text = "FS";
				break;
			case 2:
				text = "SF";
				break;
			case 3:
				text = "SS";
				break;
			}
		}

		return text;
	}

	/**
	 * Parses the percent field, caps it at 100, shows it back with a percent sign and writes it to
	 * both the copy and the live entry. Empty or unparsable text counts as 0, and a negative value
	 * becomes 0 in checkPercentageCompleteDependencies. Actual duration is then percent times
	 * duration over 100, so 40 percent of a 5-day task gives 2 days, and the dependency check
	 * adjusts the actual dates and actual cost.
	 */
	public void percentCompletedChanges() {
		showLog("Percent complete changes");
		String perComp = perCompEditClicked.getText().toString();

		if (perComp.contains("%")) {
			perComp = perComp.replace("%", "");
		}

		if (perComp.trim().equalsIgnoreCase("")) {
			perComp = "0";
		}

		try {
			percentDone = Integer.parseInt(perComp.trim());
		} catch (Exception e) {
			projectDetailRef.googleanalyticsexceptions(e);
			percentDone = 0;
		}

		if (percentDone > 100) {
			percentDone = 100;
		}

		perCompEditClicked.setText(percentDone + "%");
		taskDetails.put("%completed", percentDone);
		// Written to the live entry at once; cancel puts back originalPercentageDone.
		originalTaskDetailsHashMap.put("%completed",
				taskDetails.get("%completed"));

		actualPercentComplete = percentDone;
		actualduration = (actualPercentComplete * duration) / 100;
		taskDetails.put("actualduration", actualduration);
		checkPercentageCompleteDependencies();
		taskDetails.put("actualcost", actualCost);

		showLog("Per comp " + percentComplete + " actaul duration "
				+ actualduration);

	}

	/**
	 * Snaps the picked date to the working calendar's start time, keeps the duration and derives
	 * the end by adding it on the calendar. An automatically scheduled task gets constraint type 4
	 * dated at the new start. A manual task only sets dateChangesManually, so OK schedules it
	 * without constraints. "manualstart" moves along with "startdate".
	 */
	public void startDateValidation(Date startDat) {
		try {
			Date date = projectDetailRef.calendarViewRef
					.dateWithStartingTimeWithDate(startDat);
			duration = (float) taskDetails.get("duration");
			if ((int) taskDetails.get("isManual") == 0) {
				taskDetails.put("constrainttype", 4);
			} else {
				dateChangesManually = true;
			}
			endDate = formatter.format(projectDetailRef.calendarViewRef
					.dateByAddingDuration(duration, date, true));
			startDate = formatter.format(date);
			taskDetails.put("manualstart", startDate);
			taskDetails.put("startdate", startDate);
			taskDetails.put("enddate", endDate);

			// A manual task that already had a constraint also gets its constraint date moved to
			// the new start.
			if ((int) taskDetails.get("constrainttype") != 0) {
				taskDetails.put("constraintdate",
						taskDetails.get("startdate"));
			}

		} catch (Exception e) {
			projectDetailRef.googleanalyticsexceptions(e);
			e.printStackTrace();
		}
	}

	/**
	 * Snaps the picked date to the calendar's end time and keeps the start. If the end falls
	 * before the start, seen as negative days, hours or minutes, the end is set equal to the
	 * start. The duration is then recounted on the working calendar between the two, so an end
	 * picked two days before the start yields a zero-length task.
	 */
	public void endDateValidation(Date endDat) {
		try {
			Date date = projectDetailRef.calendarViewRef
					.dateWithEndingTimeWithDate(endDat);

			showLog("End Date " + date.toString());

			endDate = formatter.format(date);
			startDate = (String) taskDetails.get("startdate");
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();

			startCal.setTime(formatter.parse(startDate));
			startCal.set(Calendar.SECOND, 0);
			endCal.setTime(date);
			endCal.set(Calendar.SECOND, 0);

			// java.util.Calendar months start at 0 and Joda months at 1, hence the added 1.
			LocalDateTime startDateLocale = new LocalDateTime(
					startCal.get(Calendar.YEAR), (1 + startCal
							.get(Calendar.MONTH)), startCal
							.get(Calendar.DATE), startCal
							.get(Calendar.HOUR_OF_DAY), startCal
							.get(Calendar.MINUTE), 0);
			LocalDateTime endDateLocale = new LocalDateTime(
					endCal.get(Calendar.YEAR), (1 + endCal.get(Calendar.MONTH)),
					endCal.get(Calendar.DATE), endCal.get(Calendar.HOUR_OF_DAY),
					endCal.get(Calendar.MINUTE), 0);

			PeriodType monthDay = PeriodType.yearMonthDayTime();
			Period difference = new Period(startDateLocale, endDateLocale,
					monthDay);
			int dur = Days.daysBetween(startDateLocale, endDateLocale)
					.getDays();
			showLog("duration ---+++++ " + dur);
			int hours = difference.getHours();
			int minute = difference.getMinutes();

			// Days.daysBetween counts whole days, so an end a few hours earlier on the same day
			// shows up only through the negative hour or minute fields.
			if (dur < 0 || hours < 0 || minute < 0) {
				endDate = startDate;
				date = formatter.parse(endDate);
			}

			taskDetails.put("enddate", endDate);

			duration = projectDetailRef.calendarViewRef
					.durationBetweenDates(
							formatter.parse(startDate),
							formatter.parse(endDate));
			showLog("duration -->" + duration);
			taskDetails.put("duration", duration);
			endDate = formatter.format(date);

		} catch (Exception e) {
			projectDetailRef.googleanalyticsexceptions(e);
			e.printStackTrace();
		}

	}

	/**
	 * Sets a new duration from the keyboard value: the sign is dropped, values above 9999 are
	 * capped, and the end is re-derived from the unchanged start. Actual duration is kept and
	 * percent recomputed from it, so 2 actual days on a new duration of 8 gives 25 percent. When
	 * actual duration exceeds the new duration, percent clamps to 100 and actual duration becomes
	 * the duration.
	 */
	public void durationChange(Float val) {
		try {

			float originalDuration = duration;

			duration = val;

			if (duration < 0) {
				duration = -duration;
			}

			if (duration > 9999) {
				duration = 9999;
			}

			showLog("duration to be added " + duration);
			taskDetails.put("duration", duration);

			showLog("Start date before change ***** " + startDate);

			endDate = formatter.format(projectDetailRef.calendarViewRef
					.dateByAddingDuration((float) duration,
							formatter.parse(startDate), true));
			taskDetails.put("enddate", endDate);

			// With a zero duration, a positive actual duration divides to infinity, which rounds
			// to the largest int and clamps to 100, while zero over zero is NaN and rounds to 0.
			percentDone = Math
					.round((Float.valueOf(actualduration * 100 / duration)));
			checkPercentageCompleteDependencies();
			actualPercentComplete = (actualduration * 100) / duration;

			if (actualduration >= duration) {
				actualduration = duration;
			}

			taskDetails.put("actualduration", actualduration);

			// Cost and work are scaled from the duration held before this call.
			checkCostAndWorkOfTheTaskWithDuration(originalDuration, duration);

		} catch (Exception e) {
			projectDetailRef.googleanalyticsexceptions(e);
			e.printStackTrace();
		}

	}

	public void showLog(String msg) {
		Log.d("EditTAskPopup", msg);
	}

	/**
	 * Rebuilds cost, actual cost and work after a duration change from originalDuration to
	 * currentduration. Per-use charges of work resources stay fixed while the remaining cost and
	 * the work scale by the duration ratio. A cost of 5000 with 1000 in per-use charges, going
	 * from 2 to 3 days, becomes 1000 + 4000 × 1.5 = 7000, and 16 hours of work becomes 24. With a
	 * zero original duration nothing can be scaled, so cost and work are rebuilt from the
	 * assignments at the new duration.
	 */
	public void checkCostAndWorkOfTheTaskWithDuration(float originalDuration,
			float currentduration) {
		// Assignments are looked up with the uid converted to a String.
		ArrayList resourceAssignments = (ArrayList) projectDetailRef.taskResourcesDic
				.get(String.valueOf(taskDetails.get("uid")));
		HashMap resourcesDictionary = projectDetailRef.resorceDic;
		int resourcesCostPerUse = 0;

		int resourcesStndCost = 0;
		float resourceWork = 0;

		int totalStndResourceCost = 0;
		float totalResourcesWork = 0;

		if (resourceAssignments != null) {
			showLog("checkCostAndWorkOfTheTaskWithDuration --- resourceAssignmens not null");
			for (Iterator itr = resourceAssignments.iterator(); itr.hasNext();) {
				HashMap assignment = (HashMap) itr.next();

				String resourceId = String.valueOf(assignment
						.get("resourceId"));
				HashMap resourceDetails = (HashMap) resourcesDictionary
						.get(resourceId);

				// only work resources contribute cost and work
				if ((int) resourceDetails.get("resourceType") == 1) {
					resourcesCostPerUse += (int) resourceDetails
							.get("resourceCostForUse") * 100;
					resourceWork += ((float) ((int) assignment
							.get("units")) / 100)
							* originalDuration
							* projectDetailRef.workingHoursOfDay;
					resourcesStndCost += ((int) resourceDetails
							.get("resourceCostForHour") * resourceWork) * 100;

					// totalResourcesWork accumulates over all work resources, and each
					// standard-cost term below is computed from this resource's share.
					float assignmentWork = (((float) ((int) assignment
							.get("units")) / 100)
							* currentduration * projectDetailRef.workingHoursOfDay);
					totalResourcesWork += assignmentWork;
					totalStndResourceCost += ((int) resourceDetails
							.get("resourceCostForHour") * assignmentWork) * 100;

					showLog("checkCostAndWorkOfTheTaskWithDuration --- resourcesCostPerUse"
							+ resourcesCostPerUse);
					showLog("checkCostAndWorkOfTheTaskWithDuration --- resourceWork"
							+ resourceWork);
					showLog("checkCostAndWorkOfTheTaskWithDuration --- resourcesStndCost"
							+ resourcesStndCost);
					showLog("checkCostAndWorkOfTheTaskWithDuration --- totalResourcesWork"
							+ totalResourcesWork);
					showLog("checkCostAndWorkOfTheTaskWithDuration --- totalStndResourceCost"
							+ totalStndResourceCost);

				}

			}
		}

		if (originalDuration != 0) {
			cost = (int) (resourcesCostPerUse + (cost - resourcesCostPerUse)
					* (currentduration / originalDuration));
			work = work * (currentduration / originalDuration);
		} else {
			// Example: one work resource at 100 units, 3 days and 8 working hours a day gives 24
			// hours; at an hourly rate of 10 that is 240, stored as 24000, plus 100 times the
			// per-use charge.
			cost = resourcesCostPerUse + totalStndResourceCost;
			work = totalResourcesWork;
		}

		// Actual cost is the per-use charges plus the percent share of the rest, so 50 percent of
		// the 7000 example gives 1000 + 3000 = 4000; no progress means no actual cost.
		if (percentDone != 0) {
			actualCost = (int) (resourcesCostPerUse + percentDone * (cost - resourcesCostPerUse) / 100.0F);
			showLog("Actual cost " + actualCost);
		} else {
			actualCost = 0;
		}

		taskDetails.put("cost", cost);
		taskDetails.put("actualcost", actualCost);
		taskDetails.put("work", String.valueOf(work));

	}

	/**
	 * Writes the scalar fields back into the copy in one pass; a null actual start or finish is
	 * stored as "N/A", the marker the rest of the class uses for no date, and %completed is taken
	 * from percentComplete.
	 */
	public void setDependencyValuesAfterChangeForTaskDetailsAndUIElements() {
		showLog("set dependancy values " + shouldCheckPercentageDependencies);

		taskDetails.put("duration", duration);
		taskDetails.put("actualduration", actualduration);
		taskDetails.put("%workcomplete",
				percentWorkComplete);
		taskDetails.put("startdate", startDate);
		taskDetails.put("enddate", endDate);
		shouldCheckPercentageDependencies = true;
		taskDetails.put("%completed", percentComplete);

		if (actualStart != null) {
			taskDetails.put("actualstartdate", actualStart);
		} else {
			taskDetails.put("actualstartdate", "N/A");
		}

		if (actualFinish != null) {
			taskDetails.put("actualfinish", actualFinish);
		} else {
			taskDetails.put("actualfinish", "N/A");
		}

		taskDetails.put("cost", cost);
		taskDetails.put("actualcost", actualCost);
		taskDetails.put("work", String.valueOf(work));

		showLog("% complete " + percentComplete);

	}

	/**
	 * Keeps the actual dates consistent with percentDone. Negatives become 0, any progress sets
	 * actual start to the start date, and zero progress clears both actual dates to "N/A". 100 or
	 * more clamps to 100 and sets actual finish and actual duration to the end date and full
	 * duration. Calling the cost routine with equal durations leaves cost and work unchanged and
	 * only recomputes actual cost.
	 */
	public void checkPercentageCompleteDependencies() {

		if (percentDone < 0) {
			percentDone = 0;
		}

		if (percentDone != 0) {
			taskDetails.put("actualstartdate",
					taskDetails.get("startdate"));
		} else {
			taskDetails.put("actualstartdate", "N/A");
			taskDetails.put("actualfinish", "N/A");
		}

		if (percentDone >= 100) {
			percentDone = 100;
			taskDetails.put("actualfinish",
					taskDetails.get("enddate"));
			actualduration = duration;
			showLog("checkPercentageCompleteDependenciesWithValue "
					+ actualduration + " duration " + duration);
		} else {
			taskDetails.put("actualfinish", "N/A");
		}
		taskDetails.put("%completed", percentDone);
		taskDetails.put("actualduration", actualduration);
		checkCostAndWorkOfTheTaskWithDuration(duration, duration);

	}

	// Called when the custom duration keyboard finishes typing

	@Override
	public void onFinishTyping(EditText v, int format) {
		// Receives the custom keyboard's text and its unit choice, format 0 for days, 1 for hours
		// and 2 for minutes, and converts the number to days. Any "d", "m" or "h" is taken to be a
		// trailing suffix and the last character dropped; a lone ".", "-", "+" or nothing left
		// counts as 0. With 8 working hours a day, "12h" becomes 1.5 days and "240m" becomes 240 /
		// 480 = 0.5 days.
		String duratioTxt = v.getText().toString();

		if (duratioTxt.trim().equalsIgnoreCase("")) {
			duratioTxt = "0";
		}

		if (duratioTxt.contains("d") || duratioTxt.contains("m")
				|| duratioTxt.contains("h")) {
			duratioTxt = duratioTxt.substring(0, duratioTxt.length() - 1);
			if (duratioTxt.trim().equals(".")
					|| duratioTxt.trim().equalsIgnoreCase("-")
					|| duratioTxt.trim().equalsIgnoreCase("+")
					|| duratioTxt.trim().equalsIgnoreCase("")) {
				duratioTxt = "0";
			}

			if (format == 2) {
				duratioTxt = String
						.valueOf(Float.parseFloat(duratioTxt)
								/ (projectDetailRef.workingHoursOfDay * 60f));
			} else if (format == 1) {

				duratioTxt = String.valueOf(Float.parseFloat(duratioTxt)
						/ projectDetailRef.workingHoursOfDay);

			}

		} else {
			if (duratioTxt.trim().equals(".")) {
				duratioTxt = "0";
			}

			if (format == 2) {
				duratioTxt = String
						.valueOf(Float.parseFloat(duratioTxt)
								/ (projectDetailRef.workingHoursOfDay * 60f));
			} else if (format == 1) {
				duratioTxt = String.valueOf(Float.parseFloat(duratioTxt)
						/ projectDetailRef.workingHoursOfDay);

			}
		}

		// Keyboard formats are translated to the stored codes, 7 for days, 5 for hours and 3 for
		// minutes, which the lag display in PredecessorListAdapter reads back.
		int formatSelected = 7;
		switch (format) {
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

		// The task duration is applied at once; a lag value is only remembered for the next
		// addPredecessor.
		if (((String) v.getTag()).equalsIgnoreCase("Duration")) {
			taskDetails.put("durationFormat", formatSelected);
			showLog("Duration change called");
			try {
				// Text that still fails to parse sets a zero duration.
				durationChange(Float.parseFloat(duratioTxt));
			} catch (Exception e) {
				e.printStackTrace();
				durationChange((float) 0);
			}
			updateGeneralTabValues();
		} else {
			LagFormatAfterEdit = String.valueOf(formatSelected);
			LagValueAfterEdit = Float.parseFloat(duratioTxt);

		}

	}

	/**
	 * Redraws the general tab from the copy and from the name and notes fields, so every handler
	 * that edits values calls it afterwards. Summary tasks get their milestone, timeline, date,
	 * duration and percent controls disabled and greyed.
	 */
	public void updateGeneralTabValues() {
		tv.setText(taskName);

		try {
			// Stored stamps are shown as day, short month and year in the chosen locale; a stamp
			// that fails to parse leaves the old text.
			txtStartDate.setText(sdf.format(formatter.parse((String) taskDetails
					.get("startdate"))));
			txtFinishDate.setText(sdf.format(formatter
					.parse((String) taskDetails.get("enddate"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		txtDuration
				.setText(projectDetailRef.projectDetail
						.durationFormatWithDuration(Float
								.parseFloat(String.valueOf(taskDetails
										.get("duration"))),
								(int) taskDetails
										.get("durationFormat")));

		String dat = String.valueOf(((int) taskDetails
				.get("%completed")));

		if (!dat.contains("%")) {
			dat = dat + "%";
		}
		txtPerComp.setText(dat);
		if ((int) taskDetails.get("summarytask") != 0) {
			chkMArkASMilestone.setEnabled(false);
			chkAddToTimeline.setEnabled(false);
			txtStartDate.setEnabled(false);
			txtStartDate.setTextColor(projectDetailRef.getResources().getColor(
					R.color.grey));
			txtFinishDate.setEnabled(false);
			txtFinishDate.setTextColor(projectDetailRef.getResources().getColor(
					R.color.grey));
			txtDuration.setEnabled(false);
			txtDuration.setTextColor(projectDetailRef.getResources().getColor(
					R.color.grey));
			txtPerComp.setEnabled(false);
			txtPerComp.setTextColor(projectDetailRef.getResources().getColor(
					R.color.grey));
			milestonetext.setTextColor(projectDetailRef.getResources().getColor(
					R.color.grey));
			timelinetext.setTextColor(projectDetailRef.getResources().getColor(
					R.color.grey));
		}
		showLog("update genral tab values task notes " + taskDetails.get("taskNotes"));
		txtEditNotes.setText(taskNotes);

		// isManual 1 shows the toggle unchecked, matching the toggle's click handler.
		if ((int) taskDetails.get("isManual") == 1) {
			toggleSchedule.setChecked(false);
		} else {
			toggleSchedule.setChecked(true);
		}

		// setChecked fires the checkbox listeners attached in onCreate whenever the shown state
		// changes, so this redraw can run changeMilestoneStatus or changeShowInTimelineStatus and
		// send their analytics events.
		if (taskDetails.get("milestone") != null
				&& (int) taskDetails.get("milestone") != 0) {
			chkMArkASMilestone.setChecked(true);
		} else {
			chkMArkASMilestone.setChecked(false);
		}

		if (taskDetails.get("showintimelineview") != null
				&& ((String) (taskDetails.get("showintimelineview")))
						.equalsIgnoreCase("1")) {
			chkAddToTimeline.setChecked(true);
		} else {
			chkAddToTimeline.setChecked(false);
		}
	}

	/**
	 * Rebuilds the predecessor rows from the "predecessors" map, which stores four parallel
	 * comma-separated strings: ids, types, lags and lag formats. They are split, blanks dropped
	 * and zipped by position, so ids "3,7", types "1,0", lags "0,2" and formats "7,7" give two
	 * rows, each with its task name and state "0". A fresh empty entry row is appended and becomes
	 * editPositionForPredcessors; the new adapter also drops any selection.
	 */
	public void updatePredecessorTable() {
		predecList.clear();

		if ((HashMap) taskDetails.get("predecessors") != null) {
			ArrayList taskPredecessors = new ArrayList(
					Arrays.asList(((String) ((HashMap) taskDetails
							.get("predecessors"))
							.get("predecessoruid")).split(",")));

			taskPredecessors.removeAll(Collections.singleton(""));
			ArrayList taskPredecessorsType = new ArrayList(
					Arrays.asList(((String) ((HashMap) taskDetails
							.get("predecessors"))
							.get("predecessortype")).split(",")));
			taskPredecessorsType.removeAll(Collections.singleton(""));
			ArrayList taskPredecessorsLinkLag = new ArrayList(
					Arrays.asList(((String) ((HashMap) taskDetails
							.get("predecessors"))
							.get("linklag")).split(",")));
			taskPredecessorsLinkLag.removeAll(Collections.singleton(""));

			ArrayList taskPredecessorsLagFormat = new ArrayList(
					Arrays.asList(((String) ((HashMap) taskDetails
							.get("predecessors"))
							.get("lagFormats")).split(",")));
			taskPredecessorsLagFormat.removeAll(Collections.singleton(""));

			for (int i = 0; i < taskPredecessors.size(); i++) {
				ArrayList list = new ArrayList();
				list.add(taskPredecessors.get(i));
				showLog(i + " //// task predecessor //// "
						+ taskPredecessors.get(i));

				// The id is trimmed before parsing so a space around it does not make parseInt
				// throw.
				list.add(projectDetailRef.projectDetail
						.getTaskDetails(
								Integer.parseInt(((String) taskPredecessors
										.get(i)).trim())).get(
								"taskname"));
				list.add(taskPredecessorsType.get(i));
				list.add(taskPredecessorsLinkLag.get(i));
				list.add(taskPredecessorsLagFormat.get(i));
				list.add("0");

				predecList.add(list);
				showLog(list.get(0) + "-" + list.get(1)
						+ " added in predecList");

			}
		}

		// The entry row starts blank, with the day format code 7 and state "1".
		ArrayList list = new ArrayList();
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("7");
		list.add("1");

		predecList.add(list);
		editPositionForPredcessors = predecList.size() - 1;

		showLog("****************** edit position " + editPositionForPredcessors);

		adapter = new PredecessorListAdapter(projectDetailRef,
				R.layout.edit_task_predecessor_list, predecList);

		predecessorList.setAdapter(adapter);

	}

	/**
	 * Builds resource rows from the shared taskResourcesDic entry for this task's uid, not from
	 * assignedResourcesArray. It then appends an entry row with id -1 and the current
	 * unitSelectedFromList, whose position becomes editPositionForResorurces.
	 */
	public void updateResourceTable() {
		resList.clear();

		Object uid = taskDetails.get("uid");

		if (projectDetailRef.taskResourcesDic.get(uid) != null) {
			ArrayList assignments = (ArrayList) projectDetailRef.taskResourcesDic
					.get(uid);
			for (Iterator itr = assignments.iterator(); itr.hasNext();) {
				ArrayList list1 = new ArrayList();
				HashMap assignment = (HashMap) itr.next();

				String resName = (String) assignment.get("resourceName");
				int units = (int) assignment.get("units");

				int resId = (int) assignment.get("resourceId");

				list1.add(resId);
				list1.add(resName);
				list1.add(units);
				list1.add("0");
				resList.add(list1);
				showLog("res name " + resName + " units " + units);
			}
		}
		ArrayList list = new ArrayList();
		list.add(-1);
		list.add("");
		list.add(unitSelectedFromList);
		list.add("1");
		resList.add(list);

		editPositionForResorurces = resList.size() - 1;

		adapter1 = new ResourceListAdapter(projectDetailRef,
				R.layout.edit_task_resource_list, resList);
		resourceList.setAdapter(adapter1);
	}

	/**
	 * Keeps at most one predecessor row selected. Every row in state "2" is first reset to "0",
	 * then the tapped row is marked "2" unless it is the entry row in state "1". The state is the
	 * last element of each row, hence the remove-then-add.
	 */
	public void updateRowForEdit(int pos) {
		ArrayList list = (ArrayList) predecList.get(pos);

		for (Iterator itr = predecList.iterator(); itr.hasNext();) {
			ArrayList list1 = (ArrayList) itr.next();

			if (((String) list1.get(5)).equalsIgnoreCase("2")) {
				list1.remove(list1.size() - 1);
				list1.add("0");
			}
		}

		if (!((String) list.get(5)).equalsIgnoreCase("1")) {
			if (((String) list.get(5)).equalsIgnoreCase("2")) {
				list.remove(list.size() - 1);
				list.add("0");
			} else {
				list.remove(list.size() - 1);
				list.add("2");
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * The same single-selection rule for resource rows, where the state is element 3.
	 */
	public void updateRowForResource(int pos) {
		ArrayList list = (ArrayList) resList.get(pos);

		for (Iterator itr = resList.iterator(); itr.hasNext();) {
			ArrayList list1 = (ArrayList) itr.next();

			if (((String) list1.get(3)).equalsIgnoreCase("2")) {
				list1.remove(list1.size() - 1);
				list1.add("0");
			}
		}

		if (!((String) list.get(3)).equalsIgnoreCase("1")) {
			if (((String) list.get(3)).equalsIgnoreCase("2")) {
				list.remove(list.size() - 1);
				list.add("0");
			} else {
				list.remove(list.size() - 1);
				list.add("2");
			}
		}

		adapter1.notifyDataSetChanged();
	}

	/**
	 * Commits the entry row as a real predecessor link. The id and type come from the first row in
	 * state "1", while the lag and its format come from LagValueAfterEdit and LagFormatAfterEdit.
	 * ScheduleTasks writes the link into taskDetails with parent date checks off. On success the
	 * predecessor map goes straight to the live entry and the id leaves the "removeSuccessors"
	 * list, so re-adding a link removed earlier cancels that removal. A blank or non-numeric id
	 * throws, which is caught and returns false.
	 */
	public boolean addPredecessor() {
		try {

			Iterator itr = predecList.iterator();
			List predId = new ArrayList();

			while (itr.hasNext()) {
				List lst = (List) itr.next();
				if ((((String) lst.get(5)).equals("1"))) {
					predId = lst;
					break;
				}
			}

			// No row in state "1" means there is nothing to commit.
			if (predId.size() == 0) {
				return false;
			}

			float linklag = LagValueAfterEdit;
			int type = Integer.parseInt((String) predId.get(2));
			HashMap task = taskDetails;
			int predecessorId = Integer.parseInt((String) predId.get(0));

			ScheduleTasks scheduleRef = new ScheduleTasks();
			scheduleRef.initWithTaskDetails(task, projectDetailRef);
			scheduleRef.shouldcheckForParentTasksDates = false;
			boolean result = scheduleRef.addPredecessorWithPredecessorId(
					predecessorId, type, linklag,
					Integer.parseInt(LagFormatAfterEdit));

			if (result) {
				dateChangesManually = false;
				if (taskDetails.get("predecessors") != null) {
					originalTaskDetailsHashMap.put("predecessors",
							taskDetails.get("predecessors"));
				} else {
					originalTaskDetailsHashMap.remove("predecessors");
				}
				String removeSuccessors = (String) task
						.get("removeSuccessors");
				if (removeSuccessors != null) {
					ArrayList successorsArray = new ArrayList();
					if (removeSuccessors.contains(",")) {
						successorsArray = new ArrayList(
								Arrays.asList(removeSuccessors.split(",")));
					} else {
						successorsArray.add(removeSuccessors);
					}

					// For example "4,9,12" with 9 re-added becomes "4,12"; if 9 was the only
					// entry, the key is removed.
					if (successorsArray.contains(String.valueOf(predecessorId))) {
						successorsArray
								.remove(String.valueOf(predecessorId));
						if (successorsArray.size() > 0) {
							removeSuccessors = "";
							Iterator itrator = successorsArray.iterator();

							while (itrator.hasNext()) {
								String successor = (String) itrator.next();
								if (((String) successorsArray
										.get(successorsArray.size() - 1))
										.equalsIgnoreCase(successor)) {
									removeSuccessors += successor;
								} else {
									removeSuccessors += successor + ",";
								}
							}
							task.put("removeSuccessors", removeSuccessors);

						} else {
							task.remove("removeSuccessors");
						}
					}
				}
			}

			// The table is rebuilt whether or not the link was accepted, clearing the entry row.
			updatePredecessorTable();
			predecessorAdded = false;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			projectDetailRef.googleanalyticsexceptions(e);
		}

		predecessorAdded = false;
		return false;
	}

	/**
	 * Removes the predecessor whose task id is indexPath. The id's position in the uid list picks
	 * the matching entries in the type, lag and format lists, and the four strings are rebuilt
	 * from what is left. Removing 7 from "3,7,9" leaves "3,9" with the second type, lag and format
	 * dropped. The id must be present, or indexOf gives -1 and the get below throws. The removed
	 * id is queued in "removeSuccessors", the result goes to the live entry, and
	 * predecessorRemoved makes OK reschedule.
	 */
	public void removePredecessorAtIndexPath(int indexPath) {

		HashMap task = taskDetails;
		ArrayList predsArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) task
						.get("predecessors"))
						.get("predecessoruid")).split(",")));

		showLog("delete Predecessor size " + predsArray.size());

		int tempPredId = indexPath;

		int index = predsArray.indexOf(String.valueOf(tempPredId));
		showLog("delete predec index-->" + index);

		String predecessor = (String) predsArray.get(index);
		predsArray.remove(predecessor);
		predsArray.removeAll(Collections.singleton(""));

		showLog("delete Predecessor after remove" + predsArray.size());

		ArrayList predTypeArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) task
						.get("predecessors"))
						.get("predecessortype")).split(",")));
		predTypeArray.removeAll(Collections.singleton(""));
		predTypeArray.remove(index);

		ArrayList predLinkLagArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) task
						.get("predecessors")).get("linklag"))
						.split(",")));
		predLinkLagArray.removeAll(Collections.singleton(""));
		predLinkLagArray.remove(index);

		ArrayList linkLagFormatsArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) task
						.get("predecessors"))
						.get("lagFormats")).split(",")));
		linkLagFormatsArray.removeAll(Collections.singleton(""));
		linkLagFormatsArray.remove(index);

		((HashMap) task.get("predecessors")).put("predecessoruid", "");
		((HashMap) task.get("predecessors")).put("predecessortype",
				"");
		((HashMap) task.get("predecessors")).put("linklag", "");
		((HashMap) task.get("predecessors")).put("lagFormats", "");

		// With no ids left the whole map is removed, so the rebuild below is skipped and the live
		// entry loses its predecessors too.
		if (predsArray.size() == 0) {
			task.remove("predecessors");
		}

		predecessorRemoved = true;

		String removeSuccessors = (String) task.get("removeSuccessors");

		ArrayList successorsArray = new ArrayList();
		if (removeSuccessors != null) {
			successorsArray = new ArrayList(Arrays.asList(removeSuccessors
					.split(",")));
		}

		// Ids are kept comma-joined without a trailing comma, so "4" plus 9 gives "4,9"; an id
		// already listed is not added twice.
		if (!successorsArray.contains(predecessor)) {
			successorsArray.add(predecessor);
			removeSuccessors = "";
			Iterator itr = successorsArray.iterator();

			while (itr.hasNext()) {
				String successor = (String) itr.next();
				if (((String) successorsArray.get(successorsArray.size() - 1))
						.equalsIgnoreCase(successor)) {
					removeSuccessors += successor;
				} else {
					removeSuccessors += successor + ",";
				}
			}

			showLog("updated remove successor " + removeSuccessors);
			task.put("removeSuccessors", removeSuccessors);
		}

		String strPredecUid = "";
		String strPredecType = "";
		String strLinkLag = "";
		String strLagFormat = "";

		for (int i = 0; i < predsArray.size(); i++) {
			if (((predsArray.size() - 1) == i)) {
				strPredecUid += predsArray.get(i);
				strPredecType += predTypeArray.get(i);
				strLinkLag += predLinkLagArray.get(i);
				strLagFormat += linkLagFormatsArray.get(i);
			} else {
				strPredecUid += predsArray.get(i) + ",";
				strPredecType += predTypeArray.get(i) + ",";
				strLinkLag += predLinkLagArray.get(i) + ",";
				strLagFormat += linkLagFormatsArray.get(i) + ",";
			}
		}

		if (task.get("predecessors") != null) {

			((HashMap) task.get("predecessors")).put(
					"predecessoruid", strPredecUid);
			((HashMap) task.get("predecessors")).put(
					"predecessortype", strPredecType);
			((HashMap) task.get("predecessors")).put(
					"linklag", strLinkLag);
			((HashMap) task.get("predecessors")).put(
					"lagFormats", strLagFormat);
		}

		if (taskDetails.get("predecessors") != null) {

			originalTaskDetailsHashMap.put("predecessors",
					taskDetails.get("predecessors"));
		} else {
			showLog("All predecessors are removec");
			originalTaskDetailsHashMap.remove("predecessors");
		}
		updatePredecessorTable();
	}

	/**
	 * Collects one predecessor's id, task name, numeric type, lag and lag format, chosen by the
	 * id's position in the uid list, and opens QuickActionForEditPredecessors on them.
	 */
	public void showEditPopup(TextView view, int index) {

		ArrayList predsArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) taskDetails
						.get("predecessors"))
						.get("predecessoruid")).split(",")));

		int indexOfTask = predsArray.indexOf(String.valueOf(index));

		ArrayList predTypeArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) taskDetails
						.get("predecessors"))
						.get("predecessortype")).split(",")));
		ArrayList predLinkLagArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) taskDetails
						.get("predecessors")).get("linklag"))
						.split(",")));
		ArrayList linkLagFormatsArray = new ArrayList(
				Arrays.asList(((String) ((HashMap) taskDetails
						.get("predecessors"))
						.get("lagFormats")).split(",")));

		ArrayList datas = new ArrayList();
		datas.add(index);
		datas.add(projectDetailRef.projectDetail.getTaskDetails(index).get(
				"taskname"));
		datas.add(Integer.parseInt(((String) predTypeArray.get(indexOfTask))
				.trim()));
		datas.add(predLinkLagArray.get(indexOfTask));
		datas.add(linkLagFormatsArray.get(indexOfTask));
		new QuickActionForEditPredecessors((EditTaskDialogModified) this,
				projectDetailRef, 1, datas, taskDetails, index).show();

	}

	/**
	 * Adds resource id as an assignment with unitSelectedFromList units, rejecting it with an
	 * alert when the resource is already assigned. The working list is copied into
	 * taskResourcesDic. For a work resource, work grows by duration × units / 100 × working hours,
	 * and cost by (hourly rate × that work + per-use charge) × 100. So 2 days at 50 units with
	 * 8-hour days adds 8 hours, and with rate 10 and per-use 5 adds (80 + 5) × 100 = 8500. With
	 * progress, 25 percent adds (20 + 5) × 100 = 2500 of actual cost.
	 */
	public boolean addAssignment(int id) {

		HashMap assignment = new HashMap();

		HashMap resource = (HashMap) projectDetailRef.projectDetail.resourcesDic
				.get(String.valueOf(id));

		for (Iterator itr = assignedResourcesArray.iterator(); itr.hasNext();) {
			HashMap assignedResource = (HashMap) itr.next();

			if (String
					.valueOf((int) assignedResource.get("resourceId"))
					.equalsIgnoreCase(
							String.valueOf((int) resource.get("resourceId")))) {
				projectDetailRef.showAlert(projectDetailRef
						.getString(R.string.editResourceError));
				return false;
			}
		}
		assignment.put("resourceId", resource.get("resourceId"));
		assignment.put("resourceUid", resource.get("resourceUid"));
		assignment.put("resourceName", resource.get("resourceName"));
		assignment.put("units", unitSelectedFromList);

		showLog("resource id is " + resource.get("resourceId"));
		assignedResourcesArray.add(assignment);
		projectDetailRef.taskResourcesDic
				.put(taskDetails.get("uid"),
						new ArrayList(assignedResourcesArray));

		HashMap resourceDetails = (HashMap) projectDetailRef.resorceDic
				.get(String.valueOf(assignment.get("resourceId")));
		if ((int) resourceDetails.get("resourceType") == 1) {
			float unitFraction = Float.parseFloat(String
					.valueOf(assignment.get("units"))) / 100;

			float resourceWork = (float) taskDetails
					.get("duration")
					* unitFraction
					* projectDetailRef.workingHoursOfDay;

			float costPerUse = (int) resourceDetails
					.get("resourceCostForUse");

			int resourceCost = (int) ((((int) resourceDetails
					.get("resourceCostForHour") * resourceWork) + costPerUse) * 100);

			showLog("resource Work =" + resourceWork);
			showLog("resource cost=" + resourceCost);
			showLog("work =" + work);
			work += resourceWork;
			cost = (int) (cost + resourceCost);

			if (percentDone != 0) {
				float actualCostBefore = (float) actualCost;
				float costForUse = (int) resourceDetails
						.get("resourceCostForUse");
				float percentWork = (float) percentDone * resourceWork;
				actualCost = (int) (((int) resourceDetails
						.get("resourceCostForHour") * percentWork / 100 + costForUse) * 100 + actualCostBefore);
			}

			taskDetails.put("cost", cost);
			taskDetails.put("actualcost", actualCost);
			taskDetails.put("work", String.valueOf(work));
		}

		// The flag is cleared only on success; a duplicate returns above with it still set.
		resourceAdded = false;
		return true;
	}

	/**
	 * Reverses addAssignment for resource id: finds the first assignment of that resource,
	 * subtracts its work and cost and, with progress, its actual cost, then drops it and writes
	 * the list back to taskResourcesDic. The amounts use the current duration, not the one at
	 * assignment time. An id with no matching assignment changes nothing.
	 */
	public void removeAssignment(int id) {

		HashMap resource = (HashMap) projectDetailRef.projectDetail.resourcesDic
				.get(String.valueOf(id));

		for (Iterator itr = assignedResourcesArray.iterator(); itr.hasNext();) {
			HashMap assignedResource = (HashMap) itr.next();

			if (String
					.valueOf((int) assignedResource.get("resourceId"))
					.equalsIgnoreCase(
							String.valueOf((int) resource.get("resourceId")))) {
				HashMap resourceDetails = (HashMap) projectDetailRef.resorceDic
						.get(String.valueOf(assignedResource
								.get("resourceId")));
				if ((int) resourceDetails.get("resourceType") == 1) {
					float unitFraction = Float
							.parseFloat(String.valueOf(assignedResource
									.get("units"))) / 100;

					float resourceWork = (float) taskDetails
							.get("duration")
							* unitFraction
							* projectDetailRef.workingHoursOfDay;

					float costPerUse = (int) resourceDetails
							.get("resourceCostForUse");

					int resourceCost = (int) ((((int) resourceDetails
							.get("resourceCostForHour") * resourceWork) + costPerUse) * 100);

					showLog("resource Work =" + resourceWork);
					showLog("resource cost=" + resourceCost);
					showLog("work =" + work);

					work = work - resourceWork;
					cost = (int) (cost - resourceCost);

					if (percentDone != 0) {
						float actualCostBefore = (float) actualCost;
						float costForUse = (int) resourceDetails
								.get("resourceCostForUse");
						float percentWork = (float) percentDone * resourceWork;
						actualCost = (int) (actualCostBefore - ((int) resourceDetails
								.get("resourceCostForHour") * percentWork / 100 + costForUse) * 100);
					}
					showLog("ACtualcost " + actualCost + " percentDone "
							+ percentDone);

					taskDetails.put("cost", cost);
					taskDetails.put("actualcost", actualCost);
					taskDetails.put("work", String.valueOf(work));
				}

				assignedResourcesArray.remove(assignedResource);
				projectDetailRef.taskResourcesDic
						.put(taskDetails.get("uid"),
								new ArrayList(assignedResourcesArray));
				break;
			}
		}
	}

	/**
	 * Marking a milestone moves the start onto the end, zeroes duration, percent and actual
	 * duration, and recomputes. Because the original duration passed to the cost routine is 0,
	 * cost and work are rebuilt from the assignments at zero length, which leaves only the per-use
	 * charges and no work. Clearing the flag leaves the dates and duration as they are.
	 */
	public void changeMilestoneStatus(boolean enable) {
		if (enable) {
			taskDetails.put("milestone", 1);
			startDate = endDate;
			duration = 0;
			percentDone = 0;
			actualduration = 0;
			taskDetails.put("startdate",
					taskDetails.get("enddate"));
			taskDetails.put("duration", duration);
			checkPercentageCompleteDependencies();
			checkCostAndWorkOfTheTaskWithDuration(duration, 0);
			duration = 0;
		} else {
			taskDetails.put("milestone", 0);
		}
	}

	/**
	 * Stored as the strings "1" and "0", which updateGeneralTabValues compares against.
	 */
	public void changeShowInTimelineStatus(boolean enable) {
		taskDetails.put("showintimelineview",
				enable ? "1" : "0");
	}

	public void schedulingModeValueChanged(int id) {
		// id 1 schedules the task automatically, 0 manually (the toggle's new state, the auto button's 1)
		if (id == 0) {
			taskDetails.put("isManual", 1);
			Toast.makeText(contextRef,
					contextRef.getString(R.string.autoToast),
					Toast.LENGTH_SHORT).show();
		} else {
			// Switching to automatic is refused when the task has progress: isManual goes back to
			// 1 and an alert explains. Without progress, the actual start is cleared.
			taskDetails.put("isManual", 0);
			if ((int) taskDetails.get("%completed") == 0) {
				taskDetails.put("actualstartdate", "N/A");
			}

			if ((int) taskDetails.get("%completed") != 0) {
				taskDetails.put("isManual", 1);
				projectDetailRef.showAlert(projectDetailRef.getResources()
						.getString(R.string.allscheduleerror));
			}

			Toast.makeText(contextRef, contextRef.getString(R.string.manual),
					Toast.LENGTH_SHORT).show();
		}

		// The mode goes into the live entry at once; cancel restores originalTaskMode.
		originalTaskDetailsHashMap.put("isManual",
				taskDetails.get("isManual"));
	}

	/**
	 * Called when a predecessor popup closes, to redraw the rows from the possibly changed map.
	 */
	public void dismissPopOver() {
		updatePredecessorTable();
	}

	/**
	 * Saves the dialog. A blank name shows an alert and leaves it open. Progress removes any
	 * constraint and forces manual scheduling. A placeholder row ("isnull" non-zero) becomes real
	 * and takes parent, WBS and level from the nearest real row above. A pending entry row is
	 * committed, and if that fails the dialog stays open. Otherwise the copy goes into the live
	 * entry, rescheduling runs when needed, parent dates and critical paths are rechecked, and the
	 * views refresh and scroll to the task. An exception refreshes the views and keeps the dialog
	 * open.
	 */
	public void updateTaskDetails(int taskIndex) {
		try {

			taskDetails.put("cost", cost);
			taskDetails.put("actualcost", actualCost);
			taskDetails.put("work", String.valueOf(work));

			if (projectDetailRef.customDurationKeyboard != null) {
				projectDetailRef.customDurationKeyboard.dismiss();
			}

			taskDetails.put("taskname", taskName);
			taskDetails.put("taskNotes", taskNotes);

			String taskname = (String) taskDetails.get("taskname");

			if (taskname.trim().equals("")) {
				projectDetailRef.showAlert(projectDetailRef.getResources()
						.getString(R.string.addNewTaskError));
			} else {
				if ((int) taskDetails.get("%completed") != 0) {
					showLog("%complete "
							+ taskDetails.get("%completed"));

					taskDetails.put("constrainttype", 0);
					taskDetails.remove("constraintdate");
						if ((int) taskDetails.get("isManual") == 0) {

							taskDetails.put("isManual", 1);
							projectDetailRef
									.showAlert(projectDetailRef
											.getResources()
											.getString(R.string.allscheduleerror));
						}
				}

				if ((int) taskDetails.get("isnull") != 0) {
					taskDetails.put("isnull", 0);

					int index = projectDetailRef.projectDetails
							.indexOf(originalTaskDetailsHashMap);
					showLog("index of originalTaskDetailHashMAp " + index);
					// Looks back at most 99 rows; a summary row above makes this task its child
					// one level deeper, otherwise it becomes a sibling at the same level.
					for (int i = 1; i < 100; i++) {

						HashMap previousTask = projectDetailRef.projectDetail
								.getTaskDetails(index - i);
						if ((int) previousTask.get("isnull") == 0) {
							taskDetails.put("parentid",
									(int) previousTask.get("parentid"));
							taskDetails.put("wbs",
									previousTask.get("wbs"));

							if ((int) previousTask.get("summarytask") != 0) {
								taskDetails
										.put("level",
												(int) previousTask.get("level") + 1);
							} else {
								taskDetails.put("level",
										(int) previousTask.get("level"));
							}

							break;
						}

					}
				}

				if (checkAddButtonActionBeforeProcess()) {

					projectDetailRef.setSaveStatus(true);

					projectDetailRef.projectDetails
							.indexOf(originalTaskDetailsHashMap);

					boolean shouldScheduleOtherTasks = false;

					// Rescheduling is needed when the start or end string differs from the live
					// entry, when a manual task became automatic, when a link was removed, or when
					// a summary task has predecessors.
					if (!(((String) taskDetails.get("startdate"))
							.equalsIgnoreCase(((String) originalTaskDetailsHashMap
									.get("startdate"))))
							|| !(((String) taskDetails.get("enddate"))
									.equalsIgnoreCase(((String) originalTaskDetailsHashMap
											.get("enddate"))))
							|| (Float) taskDetails.get("duration") != (Float) originalTaskDetailsHashMap
									.get("duration")
							|| (((int) taskDetails.get("isManual") == 0) && (isManual != 0))
							|| predecessorRemoved
							|| (((int) taskDetails.get("summarytask") != 0) && taskDetails
									.get("predecessors") != null)) {
						shouldScheduleOtherTasks = true;
					}

					// Only keys present in the copy are written, so keys the copy lost would
					// survive in the live entry; that is why predecessors are handled explicitly
					// below.
					Iterator itr = taskDetails.entrySet().iterator();
					while (itr.hasNext()) {
						Map.Entry e = (Map.Entry) itr.next();
						originalTaskDetailsHashMap.put(e.getKey(),
								taskDetails.get(e.getKey()));
					}

					if (taskDetails.get("predecessors") != null) {
						originalTaskDetailsHashMap.put("predecessors",
								taskDetails.get("predecessors"));
					} else {
						originalTaskDetailsHashMap.remove("predecessors");
					}

					ScheduleTasks scheduleRef = new ScheduleTasks();
					scheduleRef.initWithTaskDetails(originalTaskDetailsHashMap,
							projectDetailRef);

					// A manual date change is scheduled as set instead of being moved by
					// constraints.
					if (dateChangesManually) {
						scheduleRef.shouldApplyConstraint = false;
					}

					if (shouldScheduleOtherTasks) {
						// A summary task that lost a link is rescheduled together with its
						// subtasks.
						if (((int) taskDetails.get("summarytask") != 0)
								&& predecessorRemoved) {
							scheduleRef
									.scheduleSummaryTaskAndItsSubTasks(originalTaskDetailsHashMap);
						} else {
							scheduleRef
									.scheduleTaskForAutoScheduling(originalTaskDetailsHashMap);
						}

						scheduleRef
								.scheduleOtherTasksWithTask(originalTaskDetailsHashMap);

						scheduleRef.scheduleAllPendingTasks();
					}

					// Parent task dates are rechecked after every save, whether or not
					// rescheduling ran.
					scheduleRef.shouldcheckForParentTasksDates = true;
					scheduleRef.checkForAllParentTasksModified();

					// Slack and critical flags follow the new dates, as after a new row.
					projectDetailRef.ganttView.updateSuccessorValues();
					CriticalPathValidation criticalValidations = new CriticalPathValidation(projectDetailRef);
					criticalValidations.initWithTaskDetails(null);
					criticalValidations.checkForCriticalDependenciesWithTaskDetails();
					criticalValidations.checkAllSummaryTasksValidations();

					if ((HashMap) taskDetails.get("predecessors") != null) {
						ArrayList predsArray = new ArrayList(
								Arrays.asList(((String) ((HashMap) taskDetails
										.get("predecessors"))
										.get("predecessoruid"))
										.split(",")));
						for (Iterator itr1 = predsArray.iterator(); itr1
								.hasNext();) {
							String pred = (String) itr1.next();
							HashMap predTask = projectDetailRef.projectDetail
									.getTaskDetails(Integer.parseInt(pred
											.trim()));
							// Predecessors that were placeholder rows are marked real, since the
							// task now depends on them.
							if ((int) predTask.get("isnull") != 0) {
								predTask.put("isnull", 0);

								if (projectDetailRef.projectDetails
										.contains(predTask)) {
									projectDetailRef.projectDetails
											.indexOf(predTask);
								}
							}
						}

					}
					// Resetting addCellIndexPath ends the new-task state, whose row the cancel
					// path deletes.
					if (addnewtask) {
						projectDetailRef.addCellIndexPath = -1;
					}

					projectDetailRef
							.update_UI(projectDetailRef.projectDetailsCopy,
									false);
					projectDetailRef
							.moveGanttChart(
									false,
									Integer.parseInt((String) taskDetails
											.get("taskid")));
					dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			projectDetailRef.googleanalyticsexceptions(e);
			projectDetailRef.update_UI(projectDetailRef.projectDetailsCopy,
					false);
		}

	}

	/**
	 * Sets cost, actual cost and work from totals supplied by the caller, into both the scalar
	 * fields and the live entry. The copy's "work" receives work divided by the working hours of a
	 * day, formatted with format code 5, while the live entry receives the raw number as text.
	 */
	public void setAssignmentDependenciesCost(int taskCost, float actualcost,
			float taskWork) {

		this.cost = taskCost;
		this.actualCost = (int) actualcost;
		this.work = taskWork;

		originalTaskDetailsHashMap.put("cost", taskCost);
		originalTaskDetailsHashMap.put("actualcost", actualCost);

		originalTaskDetailsHashMap
				.put("work", String.valueOf(taskWork));

		taskDetails.put("cost", taskCost);
		taskDetails.put("actualcost", actualcost);
		taskDetails.put("work", projectDetailRef.projectDetail
				.durationFormatWithDuration(work
						/ projectDetailRef.workingHoursOfDay,
						5));

	}

	/**
	 * Commits a pending entry row the same way the general tab does before OK proceeds; false,
	 * including from any exception, stops the save and keeps the dialog open.
	 */
	public boolean checkAddButtonActionBeforeProcess() {
		boolean result;
		try {
			result = true;
			if (predecessorAdded) {
				result = addPredecessor();
			} else if (resourceAdded) {
				if (resourceSelectedFromList != -1) {
					result = addAssignment(resourceSelectedFromList);
					showLog("Assignment added " + result);
					resourceSelectedFromList = -1;
					unitSelectedFromList = 0;
					updateResourceTable();
				}
			}
			return result;
		} catch (Exception e) {
			projectDetailRef.googleanalyticsexceptions(e);
			e.printStackTrace();

		}
		return false;
	}

	/**
	 * Undoes what was written to the live entry during editing: the predecessor map, scheduling
	 * mode and percent complete, then the task's assignments in taskResourcesDic. Original
	 * assignments come back only when every resource they name still exists in resorceDic; if any
	 * was deleted meanwhile, the current assignments are left. A task that had none on opening
	 * loses whatever was assigned since. Other fields need nothing, since they were only edited in
	 * the copy.
	 */
	public void dismissPopupCancel() {
		if (originalPredDic == null) {
			originalTaskDetailsHashMap.remove("predecessors");
		} else {
			// The saved copy is needed because taskDetails edits the nested map shared with the
			// live entry.
			originalTaskDetailsHashMap.put("predecessors", originalPredDic);
		}
		originalTaskDetailsHashMap.put("isManual", originalTaskMode);
		originalTaskDetailsHashMap.put("%completed",
				originalPercentageDone);

		if (originalAssignedResourcesArray != null) {
			// checking whether a assignment resource is deleted or not
			boolean updatedResources = false;
			// Each original assignment's resource id is searched for among all resources; one miss
			// ends the loop with updatedResources true.
			for (Iterator itr = originalAssignedResourcesArray.iterator(); itr
					.hasNext();) {
				boolean found = false;
				ArrayList resourceUids = new ArrayList();
				int resId = (int) ((HashMap) itr.next())
						.get("resourceId");

				Set set = projectDetailRef.resorceDic.entrySet();
				Iterator entries = set.iterator();

				resourceUids = new ArrayList();

				while (entries.hasNext()) {
					Map.Entry thisEntry = (Map.Entry) entries.next();
					int resId1 = (int) ((HashMap) thisEntry.getValue())
							.get("resourceId");

					if (resId == resId1) {
						found = true;
						break;
					}
				}

				if (!found) {
					updatedResources = true;
					break;
				} else {

					updatedResources = false;
				}

			}

			// restore the original assignments only when none of their
			// resources has been deleted
			if (!updatedResources) {
				if (originalAssignedResourcesArray != null) {
					projectDetailRef.taskResourcesDic.put(
							taskDetails.get("uid"),

							originalAssignedResourcesArray);
				} else {
					projectDetailRef.taskResourcesDic.remove(taskDetails.get("uid"));
				}
			}

		} else {
			if (originalAssignedResourcesArray != null) {
				projectDetailRef.taskResourcesDic.put(
						taskDetails.get("uid"),

						originalAssignedResourcesArray);
			} else {
				projectDetailRef.taskResourcesDic.remove(taskDetails.get("uid"));
			}
		}

		projectDetailRef.update_UI(projectDetailRef.projectDetailsCopy, false);
	}

	class ValueComparator implements Comparator<HashMap> {

		Map base;

		public ValueComparator(Map base) {
			this.base = base;
		}

		// Note: this comparator imposes orderings that are inconsistent with
		// equals.
		@Override
		public int compare(HashMap a, HashMap b) {

			return ((int) base.get("intTaskid")) >= ((int) base
					.get("intTaskid")) ? -1 : 1;

		}
	}

	/**
	 * Called when a task name is chosen in the entry row's name popup.
	 */
	@Override
	public void onPredecessorNameSelect(String id) {
		addPredecessorEntryInList(id);
	}

	/**
	 * Fills the entry row from task id and marks a predecessor as pending. The id must be below
	 * the number of tasks in projectDetailsDic and must resolve to a task; otherwise an alert
	 * shows and the row stays as it was. The new row keeps state "1" and takes the remembered
	 * type, lag and lag format, so choices made before the id survive it.
	 */
	public void addPredecessorEntryInList(String id) {
		predecessorAdded = true;
		if (Integer.parseInt(id) < projectDetailRef.projectDetail.projectDetailsDic
				.size()) {
			HashMap taskPredecessors = projectDetailRef.projectDetail
					.getTaskDetails((Integer.parseInt(id.trim())));
			if (taskPredecessors != null) {
				ArrayList list = new ArrayList();
				list.add(taskPredecessors.get("taskid"));
				list.add(taskPredecessors.get("taskname"));
				list.add(predecTypeAfterEdit);
				list.add(String.valueOf(LagValueAfterEdit));
				list.add(LagFormatAfterEdit);
				list.add("1");

				predecList.remove(predecList.size() - 1);

				predecList.add(list);
				adapter.notifyDataSetChanged();
			} else {
				projectDetailRef.showAlert(projectDetailRef.getResources()
						.getString(R.string.predError8));
				adapter.notifyDataSetChanged();
			}
		} else {
			projectDetailRef.showAlert(projectDetailRef.getResources()
					.getString(R.string.predError8));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the type in the entry row and remembers it as the default for later entry rows.
	 */
	@Override
	public void onPredecessorTypeSelect(String type) {
		ArrayList list = (ArrayList) predecList.get(predecList.size() - 1);
		list.remove(2);
		list.add(2, type);

		predecList.remove(predecList.size() - 1);
		predecList.add(list);

		predecTypeAfterEdit = type;

		adapter.notifyDataSetChanged();
	}

	/**
	 * idList holds the resource id, then its name. The entry row is replaced with that resource at
	 * a default of 100 units. Its state element is "0", but it keeps the editable layout because
	 * the adapter chooses layouts by position.
	 */
	@Override
	public void onResourceSelect(TextView v, ArrayList idList) {
		resourceAdded = true;
		resourceSelectedFromList = (int) idList.get(0);
		showLog("Resource id " + resourceSelectedFromList + " selected");
		ArrayList list1 = new ArrayList();
		list1.add(resourceSelectedFromList);
		list1.add(idList.get(1));
		list1.add(100);
		unitSelectedFromList = 100;
		list1.add("0");
		resList.remove(resList.size() - 1);
		resList.add(list1);

		adapter1.notifyDataSetChanged();
	}

	/**
	 * Replaces the units in the entry row; addAssignment reads them from unitSelectedFromList.
	 */
	@Override
	public void unitChange(int units) {
		unitSelectedFromList = units;
		ArrayList list1 = (ArrayList) resList.get(resList.size() - 1);

		list1.remove(2);
		list1.add(2, unitSelectedFromList);

		resList.remove(resList.size() - 1);
		resList.add(list1);

		adapter1.notifyDataSetChanged();

	}

	@Override
	public void refreshResourceListAfterEdit() {
		updateResourceTable();
	}

	/**
	 * The back key in the percent field's custom edit box applies the percent as Done would.
	 */
	@Override
	public void onCustomEditBackKeyPressed() {
		perCompEditClicked = txtPerComp;
		percentCompletedChanges();
	}

	/**
	 * Shows predecessor rows with two layouts. The row at editPositionForPredcessors gets editable
	 * id, name, type and lag fields with an add button, and every other row is read-only text that
	 * shows a settings button while its state is "2". Rows are inflated anew on every call,
	 * ignoring convertView, so the field and listener bindings are rebuilt each time the list
	 * redraws.
	 */
	class PredecessorListAdapter extends ArrayAdapter {
		int layoutResourceId;

		List objects;
		ImageView deleteAddImg;
		EditText txtId, txtName, txtType;
		DurationField txtLag;
		TextView txtId1, txtName1, txtType1, txtLag1;

		public PredecessorListAdapter(Context context, int resource,
				List objects) {
			super(context, resource, objects);
			this.layoutResourceId = resource;
			this.objects = objects;
		}

		@Override
		public int getItemViewType(int position) {
			if (editPositionForPredcessors == position) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View row = null;

			int theType = getItemViewType(position);

			if (theType == 1) {
				LayoutInflater inflater = LayoutInflater
						.from(getContext());
				row = inflater.inflate(R.layout.edit_task_predecessor_list,
						parent, false);

				deleteAddImg = (ImageView) row.findViewById(R.id.addDelete);
				txtId = (EditText) row.findViewById(R.id.EditPredID);
				txtName = (EditText) row.findViewById(R.id.EditTaskName);
				txtType = (EditText) row.findViewById(R.id.EditTtpe);
				txtLag = (DurationField) row.findViewById(R.id.EditLag);

				if (objects.size() > 0) {
					ArrayList list = (ArrayList) objects.get(position);

					txtId.setText((String) list.get(0));
					txtName.setText((String) list.get(1));
					txtType.setText(convertPredecessorTypesToShow((String) list
							.get(2)));

					if (!((String) list.get(3)).equalsIgnoreCase("")) {
						String txt = (String) list.get(3);
						float lag;
						// Lags are stored in days and shown in their chosen unit: with 8-hour
						// days, 0.5 in hours format shows "4h" and 0.25 in minutes format shows
						// "120m"; day lags show as stored with a "d".
						if (((String) list.get(4)).trim().equals("5")) {
							lag = (float) Float.parseFloat(txt)
									* projectDetailRef.workingHoursOfDay;
							txt = Math.round(lag) + "h";
						} else if (((String) list.get(4)).trim().equals("3")) {
							lag = Float.parseFloat(txt) * (projectDetailRef.workingHoursOfDay * 60f);
							txt = Math.round(lag) + "m";
						} else {
							txt = txt + "d";
						}

						txtLag.setText(txt);
					}

					txtId.setEnabled(true);
					txtName.setEnabled(true);
					txtType.setEnabled(true);
					txtLag.setEnabled(true);
					txtName.setRawInputType(InputType.TYPE_NULL);
					txtType.setRawInputType(InputType.TYPE_NULL);
					txtLag.setRawInputType(InputType.TYPE_NULL);

					txtLag.setTag("Predecessor");

					// The add button appears only once the entry row has an id.
					if (((String) list.get(0)).equalsIgnoreCase("")) {
						deleteAddImg.setVisibility(View.INVISIBLE);
					} else {
						deleteAddImg
								.setImageResource(R.drawable.add_button_edit);
						deleteAddImg.setVisibility(View.VISIBLE);
					}

					final QuickActionForEditPredTaskName addResourcePopup = new QuickActionForEditPredTaskName(
							projectDetailRef, 1);

					addResourcePopup
							.setPredecessorTaskNameItemSelectedListener(EditTaskDialog.this);
					txtId.setRawInputType(InputType.TYPE_CLASS_NUMBER);

					txtId.setImeOptions(EditorInfo.IME_ACTION_DONE);
					txtId.setOnKeyListener(new View.OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode,
								KeyEvent event) {
							// Leaving the id field with back uses the typed id, or 0 when it is
							// not a number.
							if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
								String val = txtId.getText().toString();
								showLog("on back key pressed " + val);

								try {
									Integer.parseInt(val);
								} catch (NumberFormatException e) {
									e.printStackTrace();
									val = "0";
								}

								addPredecessorEntryInList(val);
							}
							return false;
						}
					});

					txtId.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								String val = txtId.getText().toString();
								// Done and focus loss ignore a blank id.
								if (!val.trim().equalsIgnoreCase("")) {
									addPredecessorEntryInList(val);
								}
							}
							return false;
						}
					});

					txtId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								String val = txtId.getText().toString();
								if (!val.trim().equalsIgnoreCase("")) {
									addPredecessorEntryInList(val);
								}
							}
						}
					});

					txtName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showLog("txt name clicked");
							addResourcePopup.show(v);

						}
					});

					final QuickActionForEditPredType addPredType = new QuickActionForEditPredType(
							projectDetailRef, 1);
					addPredType
							.setPredecessorTypeItemSelectedListener(EditTaskDialog.this);
					txtType.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addPredType.show(v);

						}
					});

					txtLag.setOnClickListener(durationOnClickListner);

					// The add button commits the row at once, as a tab switch would.
					deleteAddImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean val = addPredecessor();
							projectDetailRef.GaTracker
									.send(new HitBuilders.EventBuilder()
											.setCategory("Button Click")
											.setAction("Edit Task")
											.setLabel("New Predecessor added")
											.build());
							showLog("Predecessor added " + val);
						}
					});

				}

			} else {
				LayoutInflater inflater = LayoutInflater
						.from(getContext());
				row = inflater.inflate(R.layout.edit_task_predecessor_list1,
						parent, false);

				deleteAddImg = (ImageView) row.findViewById(R.id.addDelete);
				txtId1 = (TextView) row.findViewById(R.id.txtPredID);
				txtName1 = (TextView) row.findViewById(R.id.txtTaskName);
				txtType1 = (TextView) row.findViewById(R.id.txtTtpe);
				txtLag1 = (TextView) row.findViewById(R.id.txtLag);

				if (objects.size() > 0) {
					showLog("position " + position);
					final ArrayList list = (ArrayList) objects.get(position);
					txtId1.setText((String) list.get(0));
					txtName1.setText((String) list.get(1));
					txtType1.setText(convertPredecessorTypesToShow((String) list
							.get(2)));
					if (!((String) list.get(3)).equalsIgnoreCase("")) {
						String txt = (String) list.get(3);
						float lag;
						if (((String) list.get(4)).trim().equals("5")) {
							lag = (float) Float.parseFloat(txt)
									* projectDetailRef.workingHoursOfDay;
							txt = Math.round(lag) + "h";
						} else if (((String) list.get(4)).trim().equals("3")) {
							lag = Float.parseFloat(txt) * (projectDetailRef.workingHoursOfDay * 60f);
							txt = Math.round(lag) + "m";
						} else {
							txt = txt + "d";
						}

						txtLag1.setText(txt);
					}

					if (((String) list.get(5)).equals("2")) {

						deleteAddImg.setVisibility(View.VISIBLE);
						deleteAddImg.setImageResource(R.drawable.settings);
						final TextView view = txtName1;
						deleteAddImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The settings popup gets the predecessor's id and the name view
								// of the row.
								EditPredSettingPopup popup = new EditPredSettingPopup(
										projectDetailRef, v,
										EditTaskDialog.this,
										(String) list.get(0), view);
								popup.prepareView(v, projectDetailRef.screen_height);
							}
						});
					} else {
						deleteAddImg.setVisibility(View.INVISIBLE);
					}
				}
			}

			return row;

		}
	}

	/**
	 * Shows resource rows with one layout. The row at editPositionForResorurces gets name and unit
	 * pickers and an add button, and any other row shows a remove button while its state is "2".
	 * Views are inflated anew on every call.
	 */
	class ResourceListAdapter extends ArrayAdapter {
		int layoutResourceId;

		List objects;
		ImageView deleteAddImg;

		TextView txtName1;
		TextView txtUnit1;

		public ResourceListAdapter(Context context, int resource,
				List objects) {
			super(context, resource, objects);
			this.layoutResourceId = resource;
			this.objects = objects;
		}

		@Override
		public int getItemViewType(int position) {
			if (editPositionForResorurces == position) {

				return 1;
			} else {
				return 0;
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int theType = getItemViewType(position);

			LayoutInflater inflater = LayoutInflater
					.from(getContext());
			View row = inflater.inflate(R.layout.edit_task_resource_list1,
					parent, false);

			deleteAddImg = (ImageView) row.findViewById(R.id.addDelete);

			txtName1 = (TextView) row.findViewById(R.id.EditResourceName);
			txtUnit1 = (TextView) row.findViewById(R.id.EditResourceUnit);

			if (theType == 1) {
				if (objects.size() > 0) {
					final ArrayList list = (ArrayList) objects.get(position);

					// The add button appears only when a resource has been picked, so its click
					// has a selected id to add.
					if ((int) list.get(0) == -1) {
						deleteAddImg.setVisibility(View.INVISIBLE);
					} else {
						deleteAddImg
								.setImageResource(R.drawable.add_button_edit);
						deleteAddImg.setVisibility(View.VISIBLE);
					}
					txtName1.setText((String) list.get(1));

					// Zero units show as an empty field.
					if ((int) list.get(2) == 0) {
						txtUnit1.setText("");
					} else {
						txtUnit1.setText((int) list.get(2) + "");
					}
					txtName1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.project_arrow, 0);
					txtUnit1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.project_arrow, 0);

					ArrayList resourceAssignments = (ArrayList) projectDetailRef.taskResourcesDic
							.get((String) taskDetails.get("uid"));

					ArrayList assignResourceIdList = new ArrayList();

					if (resourceAssignments == null) {
						assignResourceIdList = new ArrayList();
					} else {
						for (Iterator itr = resourceAssignments.iterator(); itr
								.hasNext();) {
							HashMap assignment = (HashMap) itr.next();

							assignResourceIdList.add((int) assignment
									.get("resourceId"));
						}
					}

					final QuickActionForEditResourceName addResourcePopup = new QuickActionForEditResourceName(
							projectDetailRef, 1,
							EditTaskDialog.this);
					addResourcePopup
							.setResourceListener(EditTaskDialog.this);
					// The unit popup starts at the row's units, and its result returns through
					// unitChange.
					final QuickActionForEditResourceUnit editResourceUnit = new QuickActionForEditResourceUnit(
							projectDetailRef, 1,
							(int) list.get(2));
					editResourceUnit
							.setUnitChagneListener(EditTaskDialog.this);
					txtUnit1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							editResourceUnit.show(v);

						}
					});
					txtName1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addResourcePopup.setSelectedView(txtName1);
							addResourcePopup.show(v);

						}
					});

					deleteAddImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean val = addAssignment(resourceSelectedFromList);
							projectDetailRef.GaTracker
									.send(new HitBuilders.EventBuilder()
											.setCategory("Button Click")
											.setAction("Edit Task")
											.setLabel("Resource assigned to Task")
											.build());
							showLog("Assignment added " + val);
							resourceSelectedFromList = -1;
							unitSelectedFromList = 0;
							updateResourceTable();

						}
					});

				}
			} else {
				if (objects.size() > 0) {
					final ArrayList list = (ArrayList) objects.get(position);

					final int id = (int) list.get(0);

					txtName1.setText((String) list.get(1));

					txtUnit1.setText((int) list.get(2) + "");

					// Removing updates cost and work through removeAssignment and rebuilds the
					// rows.
					if (((String) list.get(3)).equals("2")) {

						deleteAddImg.setVisibility(View.VISIBLE);
						deleteAddImg.setImageResource(R.drawable.cancel1);
						final TextView view = txtName1;
						deleteAddImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								projectDetailRef.GaTracker
										.send(new HitBuilders.EventBuilder()
												.setCategory("Button Click")
												.setAction("Edit Task")
												.setLabel("Resource removed from task")
												.build());

								removeAssignment(id);
								updateResourceTable();

							}
						});
					} else {
						deleteAddImg.setVisibility(View.INVISIBLE);
					}
				}
			}
			return row;

		}
	}
}
