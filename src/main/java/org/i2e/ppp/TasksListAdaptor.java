/*
 * Turns a list of task maps into rows of a task list, one row per map, inside the activity passed
 * as the context, which must be a ProjectDetails because the constructor casts it. For each row,
 * getView reads the visible-column preference and reuses or inflates a row through a
 * MyListViewHolder. It then wires double-tap editing and the expand/collapse arrow back to that
 * activity, fills every column through the formatting helpers, and hides the columns the
 * preference does not name. setTextviewColor and visibleTxtview work on the shared
 * myListViewHolder field, so they act on whichever row getView bound last. Date formats are built
 * once, in the constructor, from the pref_locale preference.
 */
package org.i2e.ppp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.i2e.ppp.ui.adapter.MyListViewHolder;

public class TasksListAdaptor extends BaseAdapter {

	/**
	 * One detector shared by all rows. getView replaces its double-tap listener on every call, and
	 * each row's touch listener feeds its events into it.
	 */
	private GestureDetector gestureScanner;
	/**
	 * A row's touch listener sets this to that row's list index just before passing the event to
	 * the detector, so the double-tap handler targets the row that was actually touched.
	 */
	private int doubleTapIndex;

	Context contextRef;

	int listViewRef;
	LayoutInflater layoutInflater;
	ProjectDetails project_details_ref;
	/**
	 * Holder of the row most recently bound in getView. setTextviewColor and visibleTxtview
	 * operate on it, so they must run after getView has assigned it.
	 */
	MyListViewHolder myListViewHolder;
	/**
	 * Expansion flag of the last summary task bound: 1 draws the down arrow and any other value
	 * the right arrow. Non-summary rows leave it at the previous value.
	 */
	public int expanded;
	Typeface tf;
	Typeface tfn;

	int listCount;
	String defaultColumn;
	ArrayList<String> columnSelectionList;
	ArrayList<String> selected_column_List;

	ArrayList projectDetails = null;
	String[] visibleList;
	String visible;

	public int taskPosition;

	String visible_item = "";
	SharedPreferences prefs;
	ImageButton filterImageButton;
	/**
	 * Map of the task in the row currently being bound; it is replaced at the start of every
	 * getView call.
	 */
	public HashMap taskDetails_Index;
	TextView taskIdLabel;

	int width_details_cell = 0;
	int width = 0;
	public Boolean durationSet = false;
	public Boolean startSet = false;
	public Boolean finishSet = false;
	public Boolean predecessorsSet = false;
	public Boolean resNameSet;
	public Boolean percentCompletedSet;
	public Boolean actualStartSet;
	public Boolean actualDurationSet;
	public Boolean baselineStartSet;
	public Boolean baselineDurationSet;
	public Boolean actualCostSet;
	public Boolean actualFinishSet;
	public Boolean costSet;
	public Boolean workSet = false;
	public Boolean constraintDateSet;
	public Boolean constraint_typeSet;
	public Boolean percentWorkCompletedSet;
	public Boolean freeStackSet;
	public Boolean totalStackSet;
	/**
	 * formatter parses stored timestamps written as year-month-day, a literal T, then
	 * hours:minutes:seconds. dateFormatWithDayName renders them with an abbreviated weekday. All
	 * three formats share the preference locale.
	 */
	SimpleDateFormat formatter;
	SimpleDateFormat sdf;
	SimpleDateFormat dateFormatWithDayName;

	/**
	 * Keeps the given list and preferences by reference. The context serves both as the inflater
	 * source and, after the cast, as the activity that owns the selection and expansion state.
	 */
	public TasksListAdaptor(Context context,ArrayList<HashMap> projectdetails_, SharedPreferences prefs_) 
	{

		this.contextRef = context;
		this.projectDetails = projectdetails_;
		// Because of this cast, the adapter can only be created from a ProjectDetails context; any
		// other context throws ClassCastException here.
		project_details_ref = (ProjectDetails) context;
		this.prefs = prefs_;
		
		layoutInflater = LayoutInflater.from(this.contextRef);		

		// A plain SimpleOnGestureListener is enough here because the double-tap listener that does
		// the work is attached later, in getView.
		gestureScanner = new GestureDetector(project_details_ref,
				new GestureDetector.SimpleOnGestureListener());

		
		// Without a stored pref_locale, English is used, so month and weekday names in every
		// formatted date follow that language.
		String localeString = prefs.getString("pref_locale", null);
		Locale locale;
		if(localeString!=null){
			locale = new Locale(localeString);
		}else{
			locale = new Locale("en");
		}
		dateFormatWithDayName = new SimpleDateFormat("EEE, dd MMM yyyy",
				locale);

		formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
		sdf = new SimpleDateFormat("dd MMM yyyy", locale);
	}

	@Override
	public int getCount() {
		// The row count follows the list handed to the constructor, so changes made to that same
		// list show up once the adapter is told its data changed.
		return this.projectDetails.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.projectDetails.get(arg0); 
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so no row has a stable identity of its own.
		return 0;
	}

	@Override
	public View getView(final int index_task, View view, ViewGroup parent) {
		
	// The preference is read on every bind, so a change to visible_col_string affects rows drawn
	// afterwards without recreating the adapter.
	visible = prefs.getString("visible_col_string", "");
		taskDetails_Index = (HashMap) this.getItem(index_task);
		
		final String taskId = String.valueOf(taskDetails_Index.get("taskid"));
		// The cast requires summarytask to be an Integer in every task map; a missing key throws
		// when it is unboxed.
		int isSummaryTask = (Integer) taskDetails_Index.get("summarytask");
		String defaultColumn = "Duration,Start,Finish,Predecessors,Resource Name,% Complete";


		// An empty preference falls back to the six default columns. A non-empty one is split on
		// commas, so each name must exactly match a label checked in visibleTxtview, spaces
		// included.
		if (!visible.equals("")) {
			visibleList = visible.split(",");

		} else {
			visibleList = defaultColumn.split(",");
		}
		if (isSummaryTask == 1) {
			Log.d("value of expaded",
					project_details_ref.closeButtonDic.get(taskId) + "value");
			// For summary tasks the expansion state comes from closeButtonDic, keyed by the task
			// id string; the unboxing requires an entry for every summary task.
			int expandint = (Integer) project_details_ref.closeButtonDic.get(taskId);
			expanded = expandint;
		}

        // Fonts and typefaces are set only when a row is inflated. Recycled rows already carry
        // them and only get their holder back from the view tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.tasklistrow, parent, false);
			tf = Typeface.createFromAsset(project_details_ref.getAssets(),
                    "fonts/roboto_bold.ttf");
            tfn = Typeface.createFromAsset(project_details_ref.getAssets(),
                    "fonts/roboto_regular.ttf");

            myListViewHolder = new MyListViewHolder(view);

			myListViewHolder.txtTaskName.setTypeface(tfn);
			myListViewHolder.txtDuration.setTypeface(tfn);
			myListViewHolder.txtStart.setTypeface(tfn);
			myListViewHolder.txtFinish.setTypeface(tfn);
			myListViewHolder.txtPredecessor.setTypeface(tfn);
			myListViewHolder.txtResName.setTypeface(tfn);
			myListViewHolder.txtPerComplete.setTypeface(tfn);
			myListViewHolder.txtPerWorkComplete.setTypeface(tfn);
			myListViewHolder.txtActualCost.setTypeface(tfn);
			myListViewHolder.txtActualDuration.setTypeface(tfn);
			myListViewHolder.txtActualFinish.setTypeface(tfn);
			myListViewHolder.txtActualStart.setTypeface(tfn);
			myListViewHolder.txtBaseLineDuration.setTypeface(tfn);
			myListViewHolder.txtBaseLineStart.setTypeface(tfn);
			myListViewHolder.txtConstraintDate.setTypeface(tfn);
			myListViewHolder.txtConstraintType.setTypeface(tfn);
			myListViewHolder.txtCost.setTypeface(tfn);
			myListViewHolder.txtFreeSlack.setTypeface(tfn);
			myListViewHolder.txtTotalSlack.setTypeface(tfn);
			myListViewHolder.txtWork.setTypeface(tfn);
			view.setTag(myListViewHolder);

        } else {
            myListViewHolder = (MyListViewHolder) view.getTag();

        }
		// The task id travels on the arrow's tag, so the click handler toggles the task the row
		// shows now, not the one the view was first created for.
		myListViewHolder.imgIndentTask.setTag(taskId);

		// The listener is replaced on every bind. It reads doubleTapIndex rather than index_task
		// so that it opens whichever row was last touched.
		gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {

				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// When addCellIndexPath is not -1, the double tap goes to validateNewCell for that
				// index instead of opening the edit dialog.
				if(project_details_ref.addCellIndexPath!=-1)
				{
					project_details_ref.validateNewCell(project_details_ref.addCellIndexPath);
				}
				else{

					// isEditTask is set before showEditDialog is called with the touched row's
					// index and false.
					project_details_ref.isEditTask = true;
					project_details_ref.showEditDialog(doubleTapIndex,false);
				
					
				}
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {

				return false;
			}

		});

		myListViewHolder.rowLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Recording the index before forwarding the event is what ties the shared
				// detector's double tap to this row.
				doubleTapIndex = index_task;
				// The detector's result is returned, so the row consumes the touch only when the
				// detector reports the event handled.
				return gestureScanner.onTouchEvent(event);
			}
		});

		// Event for expand and collapse from list
		myListViewHolder.imgIndentTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String click_pos = v.getTag().toString();

				// Only ids present in closeButtonDic react. ExpandCollpase receives the current
				// state, and then the map flips it: 0 becomes 1 and any other value becomes 0.
				if (project_details_ref.closeButtonDic.containsKey(click_pos)) {
					expanded = (Integer) project_details_ref.closeButtonDic.get(click_pos);

					project_details_ref.ExpandCollpase( Integer.parseInt(click_pos), expanded);

					if (expanded == 0) {
						project_details_ref.closeButtonDic.put(
								click_pos, 1);
					} else {
						project_details_ref.closeButtonDic.put(
								click_pos, 0);
					}

				}

			}
		});
		//set arrows
		if (isSummaryTask == 1) {
			// Summary rows get a bold name and an arrow chosen from expanded.
			myListViewHolder.txtTaskName.setTypeface(tfn, Typeface.BOLD);
			if (expanded == 1) {
				myListViewHolder.imgIndentTask
						.setImageDrawable(project_details_ref.getResources()
								.getDrawable(R.drawable.arrow_down_task));
			} else {
				myListViewHolder.imgIndentTask
						.setImageDrawable(project_details_ref.getResources()
								.getDrawable(R.drawable.arrow_right));
			}

		} else {
            // Clearing the image stops a recycled summary row from leaving its arrow on a plain
            // task.
            myListViewHolder.imgIndentTask.setImageDrawable(null);
			
			
			myListViewHolder.txtTaskName.setTypeface(tfn, Typeface.NORMAL);
		}
		Log.d("expanded value", expanded + "value");
		// The taskid text must be a decimal integer; anything else throws NumberFormatException.
		taskPosition = Integer.parseInt(taskId);
		
		// Tasks in selectIdListForNewOp get a light blue background. Every other row is set to
		// white, whether its index is even or odd.
		if (project_details_ref.selectIdListForNewOp.contains(taskId)) {
            view.setBackgroundColor(Color.rgb(136, 191, 232));
        } else {
            if ((index_task % 2) == 0)
                view.setBackgroundColor(Color.WHITE);
            else
                view.setBackgroundColor(Color.WHITE);
        }
		// The cast requires %completed to be stored as an Integer. Its value decides the checkmark
		// image below.
		int perComp = (Integer) taskDetails_Index.get("%completed");
		
		// auto scheduled tasks are shown in red
		if (taskDetails_Index.containsKey("AutoScheduled")) {
			// Only the value 1 counts as auto scheduled and turns the whole row red; 0 or any
			// other number leaves it black.
			boolean haveNewValue=((Integer) taskDetails_Index.get("AutoScheduled") == 1);
			if((Integer)taskDetails_Index.get("AutoScheduled") == 1){
				haveNewValue=true;
			}
			if (haveNewValue) {
				setTextviewColor("red");
			} else {
				setTextviewColor("black");
			}
			
		}else{
			// Rows without an AutoScheduled key are drawn black, which also resets a recycled row
			// that was red.
			setTextviewColor("black");
		}
		
		// check 100%
		if (perComp == 100
				&& myListViewHolder.imgSelectedColumn.getVisibility() != View.VISIBLE) {
			// This test reads the imgSelectedColumn visibility left over from the previous binding
			// of a recycled view. The selection block further down sets all three views again in
			// both branches, so its result is what the row ends with.
			myListViewHolder.imgPercentCompleted.setVisibility(View.VISIBLE);
			myListViewHolder.txtTaskId.setVisibility(View.INVISIBLE);
		} else {
			myListViewHolder.imgPercentCompleted.setVisibility(View.INVISIBLE);
			myListViewHolder.txtTaskId.setVisibility(View.VISIBLE);
		}

		Log.d("width of indent", width + "");
		Log.d("last row level", taskDetails_Index.get("level") + "");

		int lastLevel = Integer.parseInt(String.valueOf(taskDetails_Index.get("parentid")));
		int finalTabSpace = 0;
			// Task id 0 keeps no indent; every other task is indented according to its level.
			if(Integer.parseInt(String.valueOf(taskDetails_Index.get("taskid"))) == 0){
				
			}else{
				finalTabSpace = getParentTabspace(taskDetails_Index);
			}
			
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)myListViewHolder.rowLayout.getLayoutParams();
		// The indent becomes the left margin of the row's inner layout, shifting its content right
		// by that many pixels.
		relativeParams.setMargins(finalTabSpace, 0, -1, 0);
        myListViewHolder.rowLayout.setLayoutParams(relativeParams);

        // check selected tasks
        if (project_details_ref.selectIdListForNewOp.contains(taskId)
                && (project_details_ref.selectIdListForNewOp.size() > 1 || project_details_ref.selectedOnId)) {
			// A selected task shows the selection image in place of its id and checkmark only when
			// more than one task is selected or selectedOnId is set. A single selection without
			// that flag gets only the blue background.
			myListViewHolder.imgSelectedColumn.setVisibility(View.VISIBLE);
			myListViewHolder.txtTaskId.setVisibility(View.INVISIBLE);
			myListViewHolder.imgPercentCompleted.setVisibility(View.INVISIBLE);
		} else {
			// The id text is refreshed only in this branch, so a selected row keeps its old text
			// but hides it.
			myListViewHolder.txtTaskId.setText(String.valueOf(taskDetails_Index.get("taskid")).trim());
			myListViewHolder.imgSelectedColumn.setVisibility(View.INVISIBLE);
			myListViewHolder.txtTaskId.setVisibility(View.VISIBLE);

			if (perComp == 100) {
				myListViewHolder.imgPercentCompleted.setVisibility(View.VISIBLE);
			} else {
				myListViewHolder.imgPercentCompleted
						.setVisibility(View.INVISIBLE);
			}
		}

		// Every column is filled even when it will be hidden. String.valueOf turns a missing entry
		// into the text null, which getDate, perComplete and getcost treat as no value.
		myListViewHolder.txtTaskName.setText(String.valueOf(taskDetails_Index
				.get("taskname")));
		myListViewHolder.txtDuration.setText(getDuration(String.valueOf(taskDetails_Index.get("duration")),(Integer) taskDetails_Index.get("durationFormat")));
		myListViewHolder.txtStart.setText(getDate(String.valueOf(taskDetails_Index.get("startdate")))); 
		myListViewHolder.txtFinish.setText(getDate(String.valueOf(taskDetails_Index.get("enddate"))));
		myListViewHolder.txtPredecessor.setText(getPredecessor((HashMap) taskDetails_Index.get("predecessors"))); 
		myListViewHolder.txtResName.setText(getResources(taskDetails_Index)); 
		myListViewHolder.txtPerComplete.setText(perComplete(String.valueOf(taskDetails_Index.get("%completed")))); 
		myListViewHolder.txtPerWorkComplete.setText(perComplete(String.valueOf(taskDetails_Index.get("%workcomplete"))));
		myListViewHolder.txtActualCost.setText(getcost(String.valueOf(taskDetails_Index.get("actualcost"))));
		myListViewHolder.txtActualDuration.setText(getDuration(String.valueOf(taskDetails_Index.get("actualduration")),(Integer) taskDetails_Index.get("durationFormat"))); 
		myListViewHolder.txtActualFinish.setText(getDate(String.valueOf(taskDetails_Index.get("actualfinish"))));
		myListViewHolder.txtActualStart.setText(getDate(String.valueOf(taskDetails_Index.get("actualstartdate"))));
		myListViewHolder.txtBaseLineDuration.setText(getDuration(String.valueOf(taskDetails_Index.get("baselineduration")),(Integer) taskDetails_Index.get("durationFormat")));
		myListViewHolder.txtBaseLineStart.setText(getDate(String.valueOf(taskDetails_Index.get("baselinestartdate"))));
		myListViewHolder.txtConstraintDate.setText(getDate(String.valueOf(taskDetails_Index.get("constraintdate"))));
		// constrainttype is parsed as an integer from its text form and mapped to a label by
		// getConstraintType.
		myListViewHolder.txtConstraintType.setText(getConstraintType(Integer.valueOf(String.valueOf(taskDetails_Index.get("constrainttype")))));
		myListViewHolder.txtCost.setText(getcost(String.valueOf(taskDetails_Index.get("cost"))));  
		myListViewHolder.txtFreeSlack.setText(getSlack(String.valueOf(taskDetails_Index.get("freeslack")),(Integer) taskDetails_Index.get("durationFormat"))); 
		myListViewHolder.txtTotalSlack.setText(getSlack(String.valueOf(taskDetails_Index.get("totalslack")),(Integer) taskDetails_Index.get("durationFormat")));
		myListViewHolder.txtWork.setText(getWork(String.valueOf(taskDetails_Index.get("work"))));

		Log.d("position", ""+taskDetails_Index.get("taskid"));
		// Visibility is applied last, after all text is set, and hides every column the preference
		// list does not name.
		visibleTxtview(visibleList);
		return view;

	}

	/**
	 * Builds the predecessor text from a map whose predecessoruid, predecessortype, linklag and
	 * lagFormats entries are comma-separated lists in matching order. For example, ids 3,5 with
	 * types 1,3, lags 0.0,2.0 and formats 7,7 give 3fs,5ss+2.0d. A null map gives an empty string.
	 */
	public String getPredecessor(HashMap predecessor) { 
		String PredString,predId="",predecessortype="", linklag="",lagFormats="",predText = "";
		String[] predIdAr,predTpeArr,predLagArr,predLagFormatArr;
			if (predecessor != null) {
				if (predecessor.containsKey("predecessoruid")) {
					predId = String.valueOf(predecessor.get("predecessoruid"));
				}
				if (predecessor.containsKey("predecessortype")) {
					predecessortype = String.valueOf(predecessor
							.get("predecessortype"));
				}
				if (predecessor.containsKey("linklag")) {
					linklag = String.valueOf(predecessor.get("linklag"));
				}
				if (predecessor.containsKey("lagFormats")) {
					lagFormats = String.valueOf(predecessor.get("lagFormats"));
				}
				// The lists are split only when the ids contain a comma. A single predecessor is
				// wrapped in one-element arrays so the loop handles both cases the same way.
				if(predId.contains(","))
				{
					predIdAr = predId.split(",");
					predTpeArr = predecessortype.split(",");
					predLagArr = linklag.split(",");
					predLagFormatArr = lagFormats.split(",");
				}
				else{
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
					// Entries with an empty type are skipped entirely and add neither text nor a
					// separator. Type 0 reads ff, 2 reads sf, 3 reads ss, and any other value
					// reads fs.
					if (!predTpeArr[j].equalsIgnoreCase("")) {
						if (predTpeArr[j].trim().equals("0")) {
							predText = predText + predIdAr[j] + "ff";
						} else if (predTpeArr[j].trim().equals("2")) {
							predText = predText + predIdAr[j] + "sf";
						} else if (predTpeArr[j].trim().equals("3")) {
							predText = predText + predIdAr[j] + "ss";
						} else {
							predText = predText + predIdAr[j] + "fs";
						}

						// A lag whose text is exactly 0.0 adds nothing. Non-negative lags get an
						// explicit plus sign, and negative ones keep the minus from the number
						// itself.
						if (!predLagArr[j].trim().equals("0.0")) {
							String symbol = "";
							if(predLagArr[j].indexOf("-")==-1){
								symbol = "+";
							}

							// Format 5 multiplies the lag by workingHoursOfDay and rounds to whole
							// hours. Format 3 multiplies by workingHoursOfDay*60 and rounds to
							// minutes. Any other format shows the raw text followed by d. With
							// workingHoursOfDay 8, lag 0.5 gives +4h in format 5 and +240m in
							// format 3.
							if (predLagFormatArr[j].trim().equals("5")) {
								final float lag = Float.parseFloat(predLagArr[j])*project_details_ref.workingHoursOfDay;
								predText = predText +  symbol + Math.round(lag)+ "h";
							} else if (predLagFormatArr[j].trim().equals("3")) {
								final float lag = Float.parseFloat(predLagArr[j])*(project_details_ref.workingHoursOfDay*60.0F);
								predText = predText + symbol + Math.round(lag)+ "m";
							} else {
								predText = predText + symbol + predLagArr[j] + "d";
							}
						}
						predText =  predText + ",";


					}
				}
				
				// Drops the comma appended after the last entry; an empty result stays empty.
				if(predText.length()>1){
					predText = predText.substring(0, predText.length() - 1);
				}
			}
		
		PredString = predText;
		return PredString;
	}

	/**
	 * Strips commas before parsing, so text such as 1,234.5 is read as 1234.5. The number and the
	 * task's durationFormat then go to the activity's durationFormatWithDuration for display.
	 */
	public String getDuration(String duration, Integer durationFormat) {
		String dat="";
		String val = duration;
		if(val.contains(",")){

			val=val.replace(",", "").trim();
		}
		dat = project_details_ref.projectDetail.durationFormatWithDuration((float) Float.parseFloat(val),durationFormat);
		return dat;
	}


	/**
	 * Turns a stored timestamp into weekday form by parsing it with formatter and formatting it
	 * with dateFormatWithDayName. The texts N/A and null come back as N/A.
	 */
	public String getDate(String dat) {
		String dateString = "N/A";
		if (!dat.equals("N/A") && !dat.equals(null) && !dat.equals("null")) {
			Date d = null;

			try {
				d = formatter.parse(dat);

			} catch (ParseException e) {

				e.printStackTrace();
			}

			dateString =  dateFormatWithDayName.format(d);
		}
		return dateString;
	}
	/**
	 * The indent grows by 5 for each loop step from 1 up to level*3, exclusive, which gives
	 * 15*level-5 for level 1 or more. Level 1 gives 10, level 2 runs i from 1 to 5 and gives 25,
	 * and level 0 or a missing level gives 0.
	 */
	public int getParentTabspace(HashMap task){
		int level = 0,tabSpace = 0;
		if(task.get("level")!=null){
			level = (Integer) task.get("level");
		}
		for(int i=1;i < level*3;i++)
		{
			tabSpace =tabSpace + 5;
		}
		return tabSpace;
	}

	/**
	 * Joins the resourceName of every assignment that taskResourcesDic lists under the task id, in
	 * list order, separated by commas. A task with no entry gives an empty string.
	 */
	public String getResources(HashMap taskDetails_Index) {
		String resName = "";
		 // taskid is cast to String here, so this lookup requires the id to be stored as a String,
		 // whereas the rest of the adapter goes through String.valueOf.
		 String uid = (String) taskDetails_Index.get("taskid"); 
		 if(project_details_ref.taskResourcesDic.get(uid)!=null){
			 
		  ArrayList resourceAssignments = (ArrayList) project_details_ref.taskResourcesDic.get(uid);
		  Iterator assItr = resourceAssignments.iterator();
		  while (assItr.hasNext()) {
		   HashMap assMap = (HashMap) assItr.next();
		   resName = resName + ",";
		   resName = resName + (String) assMap.get("resourceName");
		   
		 
		  }
		  // Each name is preceded by a comma, so two assignments A and B build ,A,B. Cutting the
		  // first character leaves A,B.
		  if(resName.contains(",")){
			  resName = resName.substring(1, resName.length()); 
		  }
		  
		  
		 }

		 return resName;
		}

	

	/**
	 * Appends a percent sign to a bare number, so 40 becomes 40%, and the text null becomes 0%.
	 * Text that already contains % is cut before its first %, so 40% becomes 40.
	 */
	public String perComplete(String dat) {
		String complete = "";
		if (dat.equals(null) || dat.equals("null")) {
			dat = "0";

		}
		if (!dat.contains("%")) {
			complete = dat + "%";
		} else {
			int indexParser = dat.indexOf("%");
			complete = dat.substring(0, indexParser);
		}
		return complete;
	}

	/**
	 * Reads the stored cost as a whole integer and divides it by 100 with integer division, then
	 * puts the selected currency and a space in front, so 12345 shows as 123. Empty or null text
	 * gives N/A.
	 */
	public String getcost(String cost) {
		String costString = "N/A";
		if (!cost.equals(null) && !cost.equals("") && !cost.equals("null")) {
			String dat = String.valueOf(Math.round(Integer.parseInt(cost)) / 100);

			if (!dat.contains(project_details_ref.currencySelected)) {
				costString = project_details_ref.currencySelected + " " + dat;
			} else {
				int indexParser = dat.indexOf(project_details_ref.currencySelected);
				costString = dat.substring(0, indexParser);
			}

		}
		return costString;
	}

	/**
	 * Maps constraint codes 1 to 7 to localized labels from string resources. Code 0 and any other
	 * value fall through to the asap label.
	 */
	public String getConstraintType(Integer type) {
		String strret;

		switch (type) {
			case 1:
				strret = contextRef.getResources().getString(R.string.alap);
				break;
			case 2:
				strret = contextRef.getResources().getString(R.string.mustStartOn);
				break;
			case 3:
				strret = contextRef.getResources().getString(R.string.finishNoLaterThan);
				break;
			case 4:
				strret = contextRef.getResources().getString(R.string.startNoEarlierThan);
				break;
			case 5:
				strret = contextRef.getResources().getString(R.string.finishNoEarlier);
				break;
			case 6:
				strret = contextRef.getResources().getString(R.string.startNoLaterThan);
				break;
			case 7:
				strret = contextRef.getResources().getString(R.string.mustFinishOn);
				break;
			default:
				strret = contextRef.getResources().getString(R.string.asap);
		}
		return strret;

	}
	/**
	 * Follows the same display path as getDuration but does not remove commas, so the text must
	 * already be a plain float.
	 */
	public String getSlack(String duration, Integer durationFormat) {
		String dat = "";
		final float val = (float) Float.parseFloat(duration);
		dat = project_details_ref.projectDetail.durationFormatWithDuration(val,durationFormat);
		return dat;
	}
	/**
	 * Parses the work value as a float, rounds it through RoundTo4Decimals, and appends a space
	 * and h to the float's default text.
	 */
	public String getWork(String workval) {
		String dat = "";
		float val =  Float.valueOf(workval);
		val = project_details_ref.projectDetail.RoundTo4Decimals(val);
		dat = val + " h";
		return dat;
	}

	/**
	 * Colors every text column of the current holder from the app's color resources: green or red
	 * when passed those names, black for anything else. getView only ever passes red or black.
	 */
	public void setTextviewColor(String color) {
		int colorVal= 0;
		if(color == "green"){
			colorVal = contextRef.getResources().getColor(R.color.green);
		}else if(color== "red"){
			colorVal = contextRef.getResources().getColor(R.color.red);
		}else{
			colorVal = contextRef.getResources().getColor(R.color.black);
		}
		myListViewHolder.txtTaskName.setTextColor(colorVal);
		myListViewHolder.txtDuration.setTextColor(colorVal);
		myListViewHolder.txtStart.setTextColor(colorVal);
		myListViewHolder.txtFinish.setTextColor(colorVal);
		myListViewHolder.txtPredecessor.setTextColor(colorVal);
		myListViewHolder.txtResName.setTextColor(colorVal);
		myListViewHolder.txtPerComplete.setTextColor(colorVal);
		myListViewHolder.txtPerWorkComplete.setTextColor(colorVal);
		myListViewHolder.txtActualCost.setTextColor(colorVal);
		myListViewHolder.txtActualDuration.setTextColor(colorVal);
		myListViewHolder.txtActualFinish.setTextColor(colorVal);
		myListViewHolder.txtActualStart.setTextColor(colorVal);
		myListViewHolder.txtBaseLineDuration.setTextColor(colorVal);
		myListViewHolder.txtBaseLineStart.setTextColor(colorVal);
		myListViewHolder.txtConstraintDate.setTextColor(colorVal);
		myListViewHolder.txtConstraintType.setTextColor(colorVal);
		myListViewHolder.txtCost.setTextColor(colorVal);
		myListViewHolder.txtFreeSlack.setTextColor(colorVal);
		myListViewHolder.txtTotalSlack.setTextColor(colorVal);
		myListViewHolder.txtWork.setTextColor(colorVal);
	}


	/**
	 * Hides every column value and its companion view first, then shows the pairs whose label
	 * appears in visibleColumns, so a recycled row never keeps columns from an earlier preference.
	 */
	void visibleTxtview(String[] visibleColumns) {

		myListViewHolder.txtDuration.setVisibility(View.GONE);
		myListViewHolder.txtDurationView.setVisibility(View.GONE);
		myListViewHolder.txtStart.setVisibility(View.GONE);
		myListViewHolder.txtStartView.setVisibility(View.GONE);
		myListViewHolder.txtFinish.setVisibility(View.GONE);
		myListViewHolder.txtFinishView.setVisibility(View.GONE);
		myListViewHolder.txtPredecessor.setVisibility(View.GONE);
		myListViewHolder.txtPredecessorView.setVisibility(View.GONE);
		myListViewHolder.txtResName.setVisibility(View.GONE);
		myListViewHolder.txtResNameView.setVisibility(View.GONE);
		myListViewHolder.txtPerComplete.setVisibility(View.GONE);
		myListViewHolder.txtPerCompleteView.setVisibility(View.GONE);
		myListViewHolder.txtPerWorkComplete.setVisibility(View.GONE);
		myListViewHolder.txtPerWorkCompleteView.setVisibility(View.GONE);
		myListViewHolder.txtActualCost.setVisibility(View.GONE);
		myListViewHolder.txtActualCostView.setVisibility(View.GONE);
		myListViewHolder.txtActualDuration.setVisibility(View.GONE);
		myListViewHolder.txtActualDurationView.setVisibility(View.GONE);
		myListViewHolder.txtActualFinish.setVisibility(View.GONE);
		myListViewHolder.txtActualFinishView.setVisibility(View.GONE);
		myListViewHolder.txtActualStart.setVisibility(View.GONE);
		myListViewHolder.txtActualStartView.setVisibility(View.GONE);
		myListViewHolder.txtBaseLineDuration.setVisibility(View.GONE);
		myListViewHolder.txtBaseLineDurationView.setVisibility(View.GONE);
		myListViewHolder.txtBaseLineStart.setVisibility(View.GONE);
		myListViewHolder.txtBaseLineStartView.setVisibility(View.GONE);
		myListViewHolder.txtConstraintDate.setVisibility(View.GONE);
		myListViewHolder.txtConstraintDateView.setVisibility(View.GONE);
		myListViewHolder.txtConstraintType.setVisibility(View.GONE);
		myListViewHolder.txtConstraintTypeView.setVisibility(View.GONE);
		myListViewHolder.txtCost.setVisibility(View.GONE);
		myListViewHolder.txtCostView.setVisibility(View.GONE);
		myListViewHolder.txtFreeSlack.setVisibility(View.GONE);
		myListViewHolder.txtFreeSlackView.setVisibility(View.GONE);
		myListViewHolder.txtTotalSlack.setVisibility(View.GONE);
		myListViewHolder.txtTotalSlackView.setVisibility(View.GONE);
		myListViewHolder.txtWork.setVisibility(View.GONE);
		myListViewHolder.txtWorkView.setVisibility(View.GONE);


		// Each label is matched by exact equality against whole entries, so Cost does not turn on
		// Actual Cost. Unknown names are ignored, and their order in the preference does not
		// change the row layout.
		if (Arrays.asList(visibleColumns).contains("Duration")) {
			myListViewHolder.txtDuration.setVisibility(View.VISIBLE);
			myListViewHolder.txtDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Start")) {
			myListViewHolder.txtStart.setVisibility(View.VISIBLE);
			myListViewHolder.txtStartView.setVisibility(View.VISIBLE);

		}
		if (Arrays.asList(visibleColumns).contains("Finish")) {
			myListViewHolder.txtFinish.setVisibility(View.VISIBLE);
			myListViewHolder.txtFinishView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Predecessors")) {
			myListViewHolder.txtPredecessor.setVisibility(View.VISIBLE);
			myListViewHolder.txtPredecessorView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Resource Name")) {
			myListViewHolder.txtResName.setVisibility(View.VISIBLE);
			myListViewHolder.txtResNameView.setVisibility(View.VISIBLE);

		}
		if (Arrays.asList(visibleColumns).contains("% Complete")) {
			myListViewHolder.txtPerComplete.setVisibility(View.VISIBLE);
			myListViewHolder.txtPerCompleteView.setVisibility(View.VISIBLE);

		}

		if (Arrays.asList(visibleColumns).contains("% Work Complete")) {
			myListViewHolder.txtPerWorkComplete.setVisibility(View.VISIBLE);
			myListViewHolder.txtPerWorkCompleteView.setVisibility(View.VISIBLE);

		}
		if (Arrays.asList(visibleColumns).contains("Actual Cost")) {
			myListViewHolder.txtActualCost.setVisibility(View.VISIBLE);
			myListViewHolder.txtActualCostView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Actual Duration")) {
			myListViewHolder.txtActualDuration.setVisibility(View.VISIBLE);
			myListViewHolder.txtActualDurationView.setVisibility(View.VISIBLE);
		}

		if (Arrays.asList(visibleColumns).contains("Actual Finish")) {
			myListViewHolder.txtActualFinish.setVisibility(View.VISIBLE);
			myListViewHolder.txtActualFinishView.setVisibility(View.VISIBLE);

		}
		if (Arrays.asList(visibleColumns).contains("Actual Start")) {
			myListViewHolder.txtActualStart.setVisibility(View.VISIBLE);
			myListViewHolder.txtActualStartView.setVisibility(View.VISIBLE);

		}
		if (Arrays.asList(visibleColumns).contains("Baseline Duration")) {
			myListViewHolder.txtBaseLineDuration.setVisibility(View.VISIBLE);
			myListViewHolder.txtBaseLineDurationView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Baseline Start")) {
			myListViewHolder.txtBaseLineStart.setVisibility(View.VISIBLE);
			myListViewHolder.txtBaseLineStartView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Constraint Date")) {
			myListViewHolder.txtConstraintDate.setVisibility(View.VISIBLE);
			myListViewHolder.txtConstraintDateView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Constraint Type")) {
			myListViewHolder.txtConstraintType.setVisibility(View.VISIBLE);
			myListViewHolder.txtConstraintTypeView.setVisibility(View.VISIBLE);
		}
		if (Arrays.asList(visibleColumns).contains("Cost")) {
			myListViewHolder.txtCost.setVisibility(View.VISIBLE);
			myListViewHolder.txtCostView.setVisibility(View.VISIBLE);

		}

		if (Arrays.asList(visibleColumns).contains("Free Slack")) {
			myListViewHolder.txtFreeSlack.setVisibility(View.VISIBLE);
			myListViewHolder.txtFreeSlackView.setVisibility(View.VISIBLE);

		}

		if (Arrays.asList(visibleColumns).contains("Total Slack")) {
			myListViewHolder.txtTotalSlack.setVisibility(View.VISIBLE);
			myListViewHolder.txtTotalSlackView.setVisibility(View.VISIBLE);

		}
		if (Arrays.asList(visibleColumns).contains("Work")) {
			myListViewHolder.txtWork.setVisibility(View.VISIBLE);
			myListViewHolder.txtWorkView.setVisibility(View.VISIBLE);

		}


	}
	


}
