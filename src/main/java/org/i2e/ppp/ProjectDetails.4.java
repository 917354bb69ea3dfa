/*
 * Shows and applies a column filter on the project's task list. customDialogue clears any task
 * selection and opens a popup under the filter icon with a column spinner, a condition spinner and
 * a value field, pre-filled from the last filter. Applying a filter takes a snapshot of the task
 * list into searchResult only when no filter is active. It then rebuilds projectDetailsCopy from
 * that snapshot by testing each task map against the chosen column and passes the result to
 * update_UI. Clearing copies the snapshot back and drops the filtered state, and picking a column
 * swaps the value field's input mode and click handler.
 */
package org.i2e.ppp;

import android.app.ProgressDialog;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Activity that lists the project's tasks; it registers itself as listener for vertical and
 * horizontal scrolling, permission results and finished typing, so those callbacks arrive on this
 * instance.
 */
public class ProjectDetails extends AppCompatActivity implements ScrollViewListener, HorizontalScrollViewListener,ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener{

    long duration;
    /**
     * Task rows as HashMaps; the filter reads the keys taskname, duration, durationFormat,
     * %completed, startdate, enddate and taskid from each row.
     */
    ArrayList projectDetails;
    TasksListAdaptor list_adaptor;
    ProjectDetailsDB projectDetail;
    /**
     * List handed to update_UI after filtering; it is cleared and refilled in place on each filter
     * or clear, so the same object stays shared with the display.
     */
    ArrayList projectDetailsCopy;
    /**
     * Snapshot of projectDetails taken when a filter starts from the unfiltered state; later
     * filters run against this snapshot, so filters replace each other instead of narrowing the
     * previous result.
     */
    ArrayList searchResult;
    Button  filterButton, filterClearButton;
    ImageView imgfilter;
    Spinner columnFilterSpinner;
    TextView txtCondition;
    EditText editValue;
    /**
     * Boxed flag that is true while a filter is applied; it is unboxed in the button handlers, so
     * it must be set before the popup's buttons are pressed.
     */
    Boolean isFilter;
    PopupWindow popupWindow;
    Spinner columnConditionFilter;
    LayoutInflater layoutInflaterFilter;
    int year;
    int month;
    int day;
    static ProgressDialog progress;
    String FiltercolumnName;
    String FilterValue;
    String FilterCondition;
    /**
     * The two spinner positions and FilterValue outlive the popup, so reopening it shows the last
     * filter; position 0 is the spinners' default and is never restored explicitly.
     */
    int FilterColumnPositionSelected;
    int FilterConditionSelected;
    ProgressDialog progressDialog;
    SimpleDateFormat Filtersdf ;
    /**
     * Maps a task id, as a string, to a list of HashMaps that each carry a resourceName; the
     * resources filter reads it.
     */
    HashMap taskResourcesDic;
    Calendar calendar;
    PointF start;
    ArrayList selectIdListForNewOp;
    HashMap selectedIdMap;
    HashMap selectedIdSummaryStatus;
    View.OnClickListener durationOnClickListner;
       public void customDialogue() {
        // clear any task selection and hide the bottom panel
        selectedIdMap.clear();
        selectIdListForNewOp.clear();
        selectedIdSummaryStatus.clear();
        hideBottomPanel();
        list_adaptor.notifyDataSetChanged();
        // Today's year, month and day are stored in fields each time the popup opens.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        layoutInflaterFilter
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupview = layoutInflaterFilter.inflate(R.layout.filter_dialogue,null);
        columnFilterSpinner = (Spinner) popupview.findViewById(R.id.columnnameFilter);
        columnConditionFilter = (Spinner) popupview.findViewById(R.id.columnCondition);
        txtCondition = (TextView) popupview.findViewById(R.id.textCondition);
        editValue = (EditText) popupview.findViewById(R.id.EditValue);
        filterButton = (Button) popupview.findViewById(R.id.btnFilter);
        filterClearButton = (Button) popupview.findViewById(R.id.btnFilterClear);
        columnFilterSpinner.setPrompt(getResources().getString(R.string.selectColumn));
        columnConditionFilter.setPrompt(getResources().getString(R.string.selectCondition));

        // Both spinners take their entries from string-array resources; the column positions 0 to
        // 5 used by the item listener below follow the order of filterColumns.
        ArrayAdapter<CharSequence> adapterColumnName = ArrayAdapter.createFromResource(popupview.getContext(),
                R.array.filterColumns, android.R.layout.simple_spinner_item);
        adapterColumnName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnFilterSpinner.setAdapter(adapterColumnName);

        ArrayAdapter<CharSequence> adapterCondition = ArrayAdapter.createFromResource(popupview.getContext(),
                R.array.filterCondition, android.R.layout.simple_spinner_item);
        adapterCondition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnConditionFilter.setAdapter(adapterCondition);
        // Only positions above zero are restored, because a fresh spinner already sits at position
        // 0.
        if (FilterColumnPositionSelected > 0){
            columnFilterSpinner.setSelection(FilterColumnPositionSelected);
        }
        if (FilterConditionSelected > 0){
            columnConditionFilter.setSelection(FilterConditionSelected);
        }
        if (FilterValue != null && FilterValue.length() > 0){
            editValue.setText(FilterValue);
        }

        popupWindow = new PopupWindow( ProjectDetails.this);
        popupWindow.setContentView(popupview);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup is needed so the value EditText can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the filter icon, moved 20 pixels right and 50 pixels up from the default
        // drop-down position.
        popupWindow.showAsDropDown(imgfilter, 20, -50);


        filterButton.setOnClickListener(new View.OnClickListener() {

            // Reads the popup's choices into the Filter fields, filters the snapshot by the chosen
            // column and condition, shows the result and marks the filter as active.
            public void onClick(View v) {
                popupWindow.dismiss();
                progressDialog("Loading", "Please wait");
                Log.e(isFilter.toString(), "Boolean value");
                // The choices are copied into fields before filtering, so they persist for the
                // next time the popup is shown.
                FilterColumnPositionSelected = columnFilterSpinner.getSelectedItemPosition();
                FilterConditionSelected = columnConditionFilter.getSelectedItemPosition();
                FiltercolumnName = columnFilterSpinner.getSelectedItem().toString();
                FilterCondition = columnConditionFilter.getSelectedItem().toString();
                FilterValue = editValue.getText().toString();
                FilterValue = FilterValue.trim();

                // Guard for duration values longer than six characters: a toast appears and
                // nothing is filtered.
                if (FilterValue.length() > 6 && FiltercolumnName!= null  && FiltercolumnName   == getResources().getString(R.string.duration)){
                    Toast.makeText(getApplicationContext(), "Limit value of duration",Toast.LENGTH_LONG).show();
                    progress.dismiss();
                } else {
                // An empty value or one starting with a dot is rejected. With ".5d", the duration
                // branch would parse the empty text before the dot and throw.
                if (FilterValue != null && FilterValue.length() > 0 && ! FilterValue.startsWith(".")) {

                    // The first filter copies projectDetails; while isFilter is true the existing
                    // snapshot is reused. For example, filtering by name and then by percent tests
                    // the percent against all tasks, not just the name matches.
                    if (!isFilter) {
                        searchResult = new ArrayList(projectDetails);
                    }
                    projectDetailsCopy.clear();
                    for (int i = 0; i < searchResult.size(); i++) {
                        if (FiltercolumnName != null && FiltercolumnName  == getResources().getString(R.string.taskName)) {
                            // Task name test: a case-insensitive substring match, so "des" keeps a
                            // task named "Design".
                            String name = (String) ((HashMap) searchResult.get(i)).get("taskname");

                            if (name.toLowerCase().contains(FilterValue.toLowerCase())) {
                                projectDetailsCopy.add(searchResult.get(i));

                            }


                        } else if (FiltercolumnName != null && FiltercolumnName  == getResources().getString(R.string.duration)) {
                            float duration = (float) ((HashMap) searchResult.get(i)).get("duration");
                            // durationFormat is a numeric code per task; each unit letter below
                            // only accepts the codes listed in its branch.
                            int format = (int) ((HashMap) searchResult.get(i)).get("durationFormat");

                            // the last character of the value is the unit (d, m or h)
                            int value = Math.round(Integer.parseInt(FilterValue.substring(0, FilterValue.length() - 1).split("\\.")[0]));

                            String condition = FilterCondition;
                                String FormatSelected = FilterValue.substring(FilterValue.length()-1,FilterValue.length());
                            // The helper's result is parsed as an int, so it must return plain
                            // integer text for this task's duration and format.
                            int convertedDuration = Integer.parseInt(projectDetail.durationFormatWithoutDuration(duration,format));
                            // FilterCondition is the condition spinner's text; only "<", ">" and
                            // "==" select a test, and any other entry keeps no task for this row.
                            switch (condition) {
                                case "<":
                                    // With "d" only tasks with format code 7 are compared; with
                                    // "m" only code 3.
                                    if (FormatSelected.equalsIgnoreCase("d")){
                                        if (format ==7 && convertedDuration < value) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("m")){
                                        if (format ==3 && convertedDuration < value) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("h")){
                                    // With "h", tasks with code 5 are compared, and any task with
                                    // code 3 is kept without comparing its duration.
                                    if (format ==5 && convertedDuration < value) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                    } if (format ==3 ) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                    }

                                }

                                    break;
                                case ">":
                                        if (FormatSelected.equalsIgnoreCase("d")){
                                            if (format ==7 && convertedDuration > value) {
                                                projectDetailsCopy.add(searchResult.get(i));
                                            }
                                        }
                                        else if(FormatSelected.equalsIgnoreCase("m")){
                                            // With "m" and ">", tasks with code 3 are compared and
                                            // tasks with any other code are kept unconditionally.
                                            if (format ==3){
                                                if ( convertedDuration > value) {
                                                    projectDetailsCopy.add(searchResult.get(i));
                                                }
                                            } else{
                                                projectDetailsCopy.add(searchResult.get(i));
                                            }
                                        }
                                        else if(FormatSelected.equalsIgnoreCase("h")) {
                                            // With "h" and ">", tasks with code 5 are compared and
                                            // tasks with code 7 are kept without comparison; other
                                            // codes are dropped.
                                            if (format ==5) {
                                                if (convertedDuration > value) {
                                                    projectDetailsCopy.add(searchResult.get(i));
                                                }
                                            }
                                             if (format ==7) {
                                                    projectDetailsCopy.add(searchResult.get(i));
                                             }
                                        }

                                    break;
                                case "==":
                                    // Equality keeps a task only when its code matches the unit
                                    // letter and the whole-number value is equal, for example "3d"
                                    // keeps code 7 tasks whose converted duration is 3.
                                    if (FormatSelected.equalsIgnoreCase("d")){
                                        if (format ==7 && value == convertedDuration) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("m")){
                                        if (format ==3 && value == convertedDuration) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }
                                    else if(FormatSelected.equalsIgnoreCase("h")) {
                                        if (format ==5 && value == convertedDuration) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                    }

                                    break;
                                default:

                                    break;
                            }
                        } else if (FiltercolumnName != null && FiltercolumnName  == getResources().getString(R.string.percentCompleted)) {
                            // Percent test compares whole numbers; the field uses numeric input
                            // for this column, so FilterValue is expected to be digits only.
                            int complete = (int) ((HashMap) searchResult.get(i)).get("%completed");
                            int value = Integer.parseInt(FilterValue);
                            String condition = FilterCondition;
                            switch (condition) {
                                case "<":
                                    if (complete < value) {
                                     projectDetailsCopy.add(searchResult.get(i));
                                    }
                                    break;
                                case ">":
                                    if (complete > value) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                    }
                                    break;
                                case "==":
                                    if (complete == value) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                    }

                                    break;
                                default:

                                    break;
                            }
                        }//%completed
                        else if (FiltercolumnName != null &&  FiltercolumnName  == getResources().getString(R.string.start)) {
                            try {
                                // Dates are compared at day resolution in yyyy-MM-dd form. The
                                // entered date comes from the field's text as typed, not from the
                                // trimmed FilterValue.
                                Filtersdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date startDate = Filtersdf.parse((String) ((HashMap) searchResult.get(i)).get("startdate"));
                                Date startDateValue = Filtersdf.parse(editValue.getText().toString());
                                String condition = FilterCondition;
                                switch (condition) {
                                    case "<":
                                        // "<" keeps tasks that start before the entered date,
                                        // because it tests the entered date being after the task's
                                        // date; ">" keeps tasks that start after it.
                                        if (startDateValue.after(startDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case ">":
                                        if (startDateValue.before(startDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case "==":
                                        // Date equality compares the parsed instants; both strings
                                        // parse to midnight, so tasks starting on the same day
                                        // match.
                                        if (startDateValue.equals(startDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            catch(Exception e1){
                                // A parse failure for one task shows the exception and that task's
                                // start text, then the loop goes on with the next task, which is
                                // left out of the result.
                                Toast.makeText(getApplicationContext(),e1.toString()+ (String) ((HashMap) searchResult.get(i)).get("startdate"),Toast.LENGTH_LONG).show();
                            }
                        }//start
                        else if (FiltercolumnName != null &&  FiltercolumnName  == getResources().getString(R.string.finish)) {
                            try {
                                Filtersdf = new SimpleDateFormat("yyyy-MM-dd");
                                // Same day-level test as the start column, applied to enddate: "<"
                                // keeps tasks finishing before the entered date.
                                Date endDate = Filtersdf.parse((String) ((HashMap) searchResult.get(i)).get("enddate"));
                                Date endDateValue = Filtersdf.parse(editValue.getText().toString());
                                String condition = FilterCondition;
                                switch (condition) {
                                    case "<":
                                        if (endDateValue.after(endDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case ">":
                                        if (endDateValue.before(endDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }
                                        break;
                                    case "==":
                                        if (endDateValue.equals(endDate)) {
                                            projectDetailsCopy.add(searchResult.get(i));
                                        }

                                        break;
                                    default:

                                        break;
                                }
                            }
                            catch(Exception e1){
                                // Unlike the start column, only the exception text is shown here;
                                // the failing task is skipped.
                                Toast.makeText(getApplicationContext(),e1.toString(),Toast.LENGTH_LONG).show();
                            }
                        }//finish
                        else if (FiltercolumnName != null &&  FiltercolumnName  == getResources().getString(R.string.resources)) {
                            String value = FilterValue;
                            // Task ids are turned into strings because taskResourcesDic is keyed
                            // by string ids; a task with no entry is never kept.
                            String uiid = String.valueOf(((HashMap) searchResult.get(i)).get("taskid"));
                            ArrayList resources = (ArrayList)taskResourcesDic.get(uiid);
                            if (resources != null) {
                                for (int res = 0; res < resources.size(); res++) {
                                    HashMap resHashmap = (HashMap) resources.get(res);
                                    // Resource names must match in full, ignoring case; the break
                                    // stops at the first match so a task is added once even if
                                    // several resources share the name.
                                    if (resHashmap.get("resourceName").toString().equalsIgnoreCase(value)) {
                                        projectDetailsCopy.add(searchResult.get(i));
                                        break;
                                    }

                                }
                            }
                        }

                    }
                    // The display is refreshed even when nothing matched, so an empty result shows
                    // an empty list plus the toast below.
                    update_UI(projectDetailsCopy, false);

                    if (projectDetailsCopy.size() == 0){
                        Toast.makeText(getApplicationContext(),"No Task Fetched",Toast.LENGTH_LONG).show();
                    }
                    // Setting the flag after the loop makes later filters reuse searchResult, and
                    // the filled icon shows that a filter is on.
                    isFilter = true;
                    imgfilter.setImageResource(R.drawable.ic_filter_filled);

                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fill_fields_msg), Toast.LENGTH_LONG).show();
                }
                // Runs on both the filtered and the rejected path, so the progress indicator is
                // dismissed either way.
                progress.dismiss();
                }
            }
        });
        // attach an onClickListener to the clear button
        filterClearButton.setOnClickListener(new View.OnClickListener() {
            // Clears an active filter and restores the full list; with no filter active it only
            // closes the popup.
            public void onClick(View v) {
                // if a filter is active, reset it and restore the unfiltered list
                if (isFilter) {
                    // make filter icon to normal
                    imgfilter.setImageResource(R.drawable.ic_filter);
                    popupWindow.dismiss();
                    // Resetting the widgets and the remembered positions makes the next popup open
                    // on the default column and condition with an empty value.
                    columnFilterSpinner.setSelection(0);
                    columnConditionFilter.setSelection(0);
                    editValue.setText("");
                    FilterColumnPositionSelected = 0;
                    FilterConditionSelected = 0;
                    FilterValue = "";


                    // The snapshot is copied back into projectDetailsCopy, which keeps update_UI
                    // working with the same list object instead of a new one.
                    if (searchResult != null && searchResult.size() > 0) {
                        projectDetailsCopy.clear();
                        for (int i = 0; i < searchResult.size(); i++) {
                            projectDetailsCopy.add(searchResult.get(i));
                        }
                        update_UI(projectDetailsCopy, false);
                    }
                    // Emptying the snapshot and resetting the flag makes the next filter take a
                    // fresh snapshot of projectDetails.
                    searchResult.clear();
                    isFilter = false;
                }
                else{
                    popupWindow.dismiss();
                }
            }
        });
        // attach an onItemSelectedListener to the columnfilter spinner
        columnFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Adapts the value field to the chosen column; each case clears the field so a value
            // typed for one column is never applied to another.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // update the condition spinner and the value field
                // based on the columnFilterSpinner selected option
                switch (position) {
                    case 0:
                        // task name option
                        hideKeyboardTemporary(view);
                        // Task name takes free text with no condition, so the condition spinner
                        // and its label are hidden.
                        columnConditionFilter.setVisibility(view.GONE);
                        txtCondition.setVisibility(view.GONE);
                        editValue.setOnClickListener(null);
                        editValue.setText("");
                        editValue.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case 1:
                        // duration option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setOnClickListener(null);
                        editValue.setText("");
                        // With input type TYPE_NULL the field takes no typed text; the duration
                        // value arrives through durationOnClickListner instead.
                        editValue.setInputType(InputType.TYPE_NULL);
                        editValue.setOnClickListener(durationOnClickListner);
                        break;
                    case 2:
                        // percent completed option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setOnClickListener(null);
                        editValue.setText("");
                        // Percent completed takes numeric keyboard input, and no click handler is
                        // attached.
                        editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        // start  option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setVisibility(view.VISIBLE);
                        editValue.setText("");
                        // Start dates are picked through buttonDatePicker when the field is
                        // tapped, matching the yyyy-MM-dd parse in the filter.
                        editValue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                buttonDatePicker();
                            }

                        });
                        break;
                    case 4:
                        // finish  option
                        hideKeyboardTemporary(view);
                        columnConditionFilter.setVisibility(view.VISIBLE);
                        txtCondition.setVisibility(view.VISIBLE);
                        editValue.setText("");
                        // Finish uses the same date picker, but it does not change visibility or
                        // input type, so those stay as the previous column left them.
                        editValue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                buttonDatePicker();
                            }

                        });
                        break;
                    case 5:
                        // resources  option
                        hideKeyboardTemporary(view);
                        // Resources match by name with no condition, so the condition controls are
                        // hidden and a tap opens the resource chooser.
                        columnConditionFilter.setVisibility(view.GONE);
                        txtCondition.setVisibility(view.GONE);
                        editValue.setText("");
                        editValue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                showResourcePopup(null);
                            }

                        });

                        break;
                    default:
                        break;
                }
            }

            // Left empty: with nothing selected, the field keeps its last setup.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
