/*
 * Builds a drop-down popup that offers project export: a list whose row 0 runs an XML export, row
 * 1 a CSV export, and any other row swaps the list for a PDF options panel with view, page-mode
 * and date-range controls. The constructor turns the two given dates into full-range bounds and a
 * default PDF range, then calls setRootViewId, which reads those calendars to inflate the layout,
 * wire every listener and build the PopupWindow; show_Popup can only follow that. All listeners
 * share the four calendars and the table, gantt and single flags, which the PDF button hands to
 * Export_PDF.
 */
package org.i2e.ppp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Calendar;
import java.util.Date;

/**
 * Must be constructed with a Context that is a ProjectDetails, because the constructor casts it
 * and later reads formatSelected, formatter and GaTracker from it.
 */
public class QuickActionFor_Export_Popup {

	ViewGroup mTrack;
	ImageView mArrowUp;
	ImageView mArrowDown;
	View mRootView;
	TextView titleTextView,fromdatetTexView,todateTextView;
	WindowManager mWindowManager;
	ListView export_optionsListView;
	PopupWindow popupWindow;
	LayoutInflater layoutInflater;
	Context contextRef;
	ProjectDetails projectDetailsActivity;
	Button bothb,ganttb,tableb,export_pdf,export_listback,singleb,multipleb;
	LinearLayout exportOptioncontainerLinearLayout;
	RelativeLayout exportOptioncontainerRelativeLayout;
	/**
	 * Defaults match the highlighted choices before any click: both table and Gantt views, on a
	 * single page.
	 */
	Boolean table=true,gantt=true,single=true;
	/**
	 * fromDateCalendar and toDateCalendar hold the full bounds (start of first day, end of last
	 * day); the pdfdraw pair hold the range picked for the PDF, which starts equal to the bounds
	 * and is then clamped.
	 */
	Calendar pdfdrawfromdateCalendar,pdfdrawtodateCalendar,fromDateCalendar,toDateCalendar;

	@SuppressLint("ResourceAsColor") 
	public QuickActionFor_Export_Popup(Context context,Date min_date,Date max_date) {

		contextRef=context;
		projectDetailsActivity=(ProjectDetails) contextRef;
		mWindowManager = (WindowManager) contextRef.getSystemService(Context.WINDOW_SERVICE);
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			pdfdrawfromdateCalendar = Calendar.getInstance();
			pdfdrawtodateCalendar = Calendar.getInstance();
			fromDateCalendar = Calendar.getInstance();
			toDateCalendar = Calendar.getInstance();

			fromDateCalendar.setTime(min_date);
			toDateCalendar.setTime(max_date);
			// These copies are taken before the bounds are truncated to whole days, so the default
			// PDF start keeps min_date's time of day.
			pdfdrawfromdateCalendar.setTime(fromDateCalendar.getTime());
			pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());
			
			
				// Window end, measured from min_date and still carrying min_date's time of day;
				// the format branches below push it forward.
				Calendar calendarYear = Calendar.getInstance();
				calendarYear.setTime(min_date);
			Log.d("fromdtaeafter1year","calendarYear->"+fromDateCalendar);
			Log.d("datechange_popupshow","strtdate"+projectDetailsActivity.projctStartDateFromMain+"->enddate"+projectDetailsActivity.projctEndDateFromMain);
			
			// Start of day, so the full range covers the whole first day.
			fromDateCalendar.set(Calendar.HOUR_OF_DAY, fromDateCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
			fromDateCalendar.set(Calendar.MINUTE, fromDateCalendar.getActualMinimum(Calendar.MINUTE));
			fromDateCalendar.set(Calendar.SECOND, fromDateCalendar.getActualMinimum(Calendar.SECOND));
			fromDateCalendar.set(Calendar.MILLISECOND, fromDateCalendar.getActualMinimum(Calendar.MILLISECOND));
			
			// End of day, so the full range covers the whole last day.
			toDateCalendar.set(Calendar.HOUR_OF_DAY, toDateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
			                                                                
			toDateCalendar.set(Calendar.MINUTE, toDateCalendar.getActualMaximum(Calendar.MINUTE));
			toDateCalendar.set(Calendar.SECOND, toDateCalendar.getActualMaximum(Calendar.SECOND));
			toDateCalendar.set(Calendar.MILLISECOND, toDateCalendar.getActualMaximum(Calendar.MILLISECOND));
			
			// Window length follows the activity's chosen format: 0 adds one year, 1 adds five
			// months, 2 adds six months, any other value adds 15 to DAY_OF_WEEK, which moves the
			// date 15 days on; for example a start on the 10th with format 1 gives a window ending
			// on the 10th five months later.
			if(projectDetailsActivity.formatSelected==0){
			calendarYear.add(Calendar.YEAR, 1);
		
			}
			else {
			if(projectDetailsActivity.formatSelected==1){
				calendarYear.add(Calendar.MONTH, 5);
				
			}else{
				if(projectDetailsActivity.formatSelected==2){
					calendarYear.add(Calendar.MONTH, 6);
					
				}else{
					calendarYear.add(Calendar.DAY_OF_WEEK, 15);
					
				}
				
			}}
			// If the project ends on or before the window end the PDF keeps the real end;
			// otherwise the PDF end is cut to the window end, stretched to the last millisecond of
			// that day.
			if(!toDateCalendar.after(calendarYear)){
				pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());
			}else{
				pdfdrawtodateCalendar.setTime(calendarYear.getTime());
				pdfdrawtodateCalendar.set(Calendar.HOUR_OF_DAY, pdfdrawtodateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
				pdfdrawtodateCalendar.set(Calendar.MINUTE, pdfdrawtodateCalendar.getActualMaximum(Calendar.MINUTE));
				pdfdrawtodateCalendar.set(Calendar.SECOND, pdfdrawtodateCalendar.getActualMaximum(Calendar.SECOND));
				pdfdrawtodateCalendar.set(Calendar.MILLISECOND, pdfdrawtodateCalendar.getActualMaximum(Calendar.MILLISECOND));
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		// Must stay after the calendar setup, since the layout code reads the pdfdraw calendars to
		// fill the date labels.
		setRootViewId(R.layout.export_list);
		
	}
	public void setRootViewId(int id) {
		// Inflated with no parent, so the root gets its size from the layout params set near the
		// end of this method.
		mRootView = (ViewGroup) layoutInflater.inflate(id, null);
			mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
			mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
			mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
			titleTextView=(TextView) mRootView.findViewById(R.id.title);
			exportOptioncontainerRelativeLayout=(RelativeLayout) mRootView.findViewById(R.id.exportpdfoptioncontainer);
			exportOptioncontainerLinearLayout=(LinearLayout) mRootView.findViewById(R.id.exportpdfoptioncontainerlinearlayout);
			export_optionsListView=(ListView) mRootView.findViewById(R.id.taskNameList);
			export_pdf=(Button) mRootView.findViewById(R.id.export_button);
			export_listback=(Button) mRootView.findViewById(R.id.export_backbutton);
			fromdatetTexView=(TextView) mRootView.findViewById(R.id.pdffromdatetextview);
			todateTextView=(TextView) mRootView.findViewById(R.id.pdftodatetextview);
			titleTextView.setText("Export");
			// Calendar.MONTH counts from 0, hence the +1; month 2 and day 5 become "03" and "05",
			// so the label reads yyyy-03-05.
			int month = pdfdrawfromdateCalendar.get(Calendar.MONTH);
			
			int day = pdfdrawfromdateCalendar.get(Calendar.DAY_OF_MONTH);
			String monthofyearString;
			month=month+1;
			if(month<10){
				monthofyearString="0"+month;
			}else{
				monthofyearString=month+"";
			}
			String dayofString;
			if(day<10){
				dayofString="0"+day;
			}else{
				dayofString=day+"";
			}
			fromdatetTexView.setText(pdfdrawfromdateCalendar.get(Calendar.YEAR)+"-"+monthofyearString+"-"+dayofString);
			
			
			int monthto = pdfdrawtodateCalendar.get(Calendar.MONTH);
			
			int dayto = pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH);
			String monthofyearStringto;
			monthto=monthto+1;
			if(monthto<10){
				monthofyearStringto="0"+monthto;
			}else{
				monthofyearStringto=monthto+"";
			}
			String dayofStringto;
			if(dayto<10){
				dayofStringto="0"+dayto;
			}else{
				dayofStringto=dayto+"";
			}
			todateTextView.setText(pdfdrawtodateCalendar.get(Calendar.YEAR)+"-"+monthofyearStringto+"-"+dayofStringto);
			
			tableb=(Button) mRootView.findViewById(R.id.Tableview);
			ganttb=(Button) mRootView.findViewById(R.id.Ganttview);
			bothb=(Button) mRootView.findViewById(R.id.bothview);
			singleb=(Button) mRootView.findViewById(R.id.singlepagebutton);
			multipleb=(Button) mRootView.findViewById(R.id.multipagebutton);
			
			// Picking a start keeps the time of day already in the calendar and recomputes the
			// window from the new start with the same format rules as the constructor, then clamps
			// the PDF end to whichever comes first, the window end or the full-range end. Both
			// labels are refreshed, since the end may have moved.
			DatePickerDialog.OnDateSetListener fromOnDateChangedListener = new DatePickerDialog.OnDateSetListener()
			{		
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
				{
					pdfdrawfromdateCalendar.set(year, monthOfYear,
							dayOfMonth);
					Log.d("fromyearset","fromsetyear->"+year);
					Calendar calendarYear = Calendar.getInstance();
					calendarYear.setTime(pdfdrawfromdateCalendar.getTime());
					Log.d("fromdtaeafter1year","calendarYear->"+fromDateCalendar);
					if(projectDetailsActivity.formatSelected==0){
					calendarYear.add(Calendar.YEAR, 1);
					}
					else if(projectDetailsActivity.formatSelected==1){
						calendarYear.add(Calendar.MONTH, 5);
					}else if(projectDetailsActivity.formatSelected==2){
						calendarYear.add(Calendar.MONTH,6);
					}else{
						calendarYear.add(Calendar.DAY_OF_WEEK,15);
					}
					if(toDateCalendar.before(calendarYear)){
						pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());
					}else {
						pdfdrawtodateCalendar.setTime(calendarYear.getTime());
						pdfdrawtodateCalendar.set(Calendar.HOUR_OF_DAY, pdfdrawtodateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
						pdfdrawtodateCalendar.set(Calendar.MINUTE, pdfdrawtodateCalendar.getActualMaximum(Calendar.MINUTE));
						pdfdrawtodateCalendar.set(Calendar.SECOND, pdfdrawtodateCalendar.getActualMaximum(Calendar.SECOND));
						pdfdrawtodateCalendar.set(Calendar.MILLISECOND, pdfdrawtodateCalendar.getActualMaximum(Calendar.MILLISECOND));
						
					}
					// The picker gives a 0-based month, so it is raised by one only for the label,
					// after the calendar has been set.
					monthOfYear++;
					String monthofyearString;
					if(monthOfYear<10){
						monthofyearString="0"+monthOfYear;
					}else{
						monthofyearString=monthOfYear+"";
					}
					String dayofString;
					if(dayOfMonth<10){
						dayofString="0"+dayOfMonth;
					}else{
						dayofString=dayOfMonth+"";
					}
					Log.d("fromyearset","fromcompareyear->"+pdfdrawfromdateCalendar.get(Calendar.YEAR));
					fromdatetTexView.setText(pdfdrawfromdateCalendar.get(Calendar.YEAR)+"-"+monthofyearString+"-"+dayofString);
					
					int month = pdfdrawtodateCalendar.get(Calendar.MONTH);
					
					int day = pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH);
					String monthofyearString1;
					month=month+1;
					if(month<10){
						monthofyearString1="0"+month;
					}else{
						monthofyearString1=month+"";
					}
					String dayofString1;
					if(day<10){
						dayofString1="0"+day;
					}else{
						dayofString1=day+"";
					}
					todateTextView.setText(pdfdrawtodateCalendar.get(Calendar.YEAR)+"-"+monthofyearString1+"-"+dayofString1);
				}
			};
			// Picking an end does no clamping here; the limits come from the bounds the picker is
			// given when it opens.
			DatePickerDialog.OnDateSetListener toOnDateChangedListener = new DatePickerDialog.OnDateSetListener()
			{		
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
				{
					pdfdrawtodateCalendar.set(year, monthOfYear,
							dayOfMonth);
					monthOfYear++;
					String monthofyearString;
					if(monthOfYear<10){
						monthofyearString="0"+monthOfYear;
					}else{
						monthofyearString=monthOfYear+"";
					}
					String dayofString;
					if(dayOfMonth<10){
						dayofString="0"+dayOfMonth;
					}else{
						dayofString=dayOfMonth+"";
					}
					todateTextView.setText(pdfdrawtodateCalendar.get(Calendar.YEAR)+"-"+monthofyearString+"-"+dayofString);
				}
			};
			// One listener serves every control and tells them apart by identity; the clicked
			// choice gets button_not_pressed_color while the other buttons in its group get
			// buttonPreseed1.
			View.OnClickListener buttonclickClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// The table, Gantt and both buttons form one group setting two flags together:
					// table only, Gantt only, or both true.
					if(v.equals(tableb)){
						table=true;
						gantt=false;
						tableb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.button_not_pressed_color));
						ganttb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));bothb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));
						
					}
					else if(v.equals(ganttb)){
						table=false;
						gantt=true;
						ganttb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.button_not_pressed_color));
						tableb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));bothb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));
					}else 
					if(v.equals(bothb)){
						table=true;
						gantt=true;
						
						bothb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.button_not_pressed_color));
						ganttb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));tableb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));
						
					}else if(v.equals(singleb)){
						single=true;
							
							singleb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.button_not_pressed_color));
							multipleb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));
						
					}else if(v.equals(multipleb)){
						single=false;
							
						multipleb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.button_not_pressed_color));
						singleb.setBackgroundColor(projectDetailsActivity.getResources().getColor(R.color.buttonPreseed1));
				}else if(v.equals(export_pdf)){
					Log.d("exportval","exportval->"+single+table+gantt);
					// Passes the picked PDF range and the full bounds, along with the current
					// flags, as they stand at the moment of the click.
					Export_PDF pdf=new Export_PDF(contextRef, single,table,gantt,pdfdrawfromdateCalendar,pdfdrawtodateCalendar,fromDateCalendar,toDateCalendar);
					pdf.create_PDF();
				}else if(v.equals(export_listback)){
					
					// Back undoes what a PDF row click did: the panel is hidden, the list shown
					// again and the title reset.
					exportOptioncontainerLinearLayout.setVisibility(View.GONE);
					export_optionsListView.setVisibility(View.VISIBLE);
					export_listback.setVisibility(View.INVISIBLE);
					export_pdf.setVisibility(View.INVISIBLE);
					titleTextView.setText("Export");
				}
				else if(v.equals(fromdatetTexView)){
					
					Log.d("startDAte", "startDate->" + pdfdrawfromdateCalendar.get(Calendar.DAY_OF_MONTH) + "-"
							+ pdfdrawfromdateCalendar.get(Calendar.MONTH) + "-"
							+ pdfdrawfromdateCalendar.get(Calendar.YEAR));
					Log.d("calendar date to ---", pdfdrawfromdateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- ", fromDateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- --- ", toDateCalendar.getTime().toString());
					// The start picker opens on the current PDF start and is limited to the full
					// bounds.
					DatePickerDialog fromDatePickerDailog = new DatePickerDialog(contextRef,
							fromOnDateChangedListener, pdfdrawfromdateCalendar.get(Calendar.YEAR),
							pdfdrawfromdateCalendar.get(Calendar.MONTH), pdfdrawfromdateCalendar
									.get(Calendar.DAY_OF_MONTH));
					fromDatePickerDailog.getDatePicker().setCalendarViewShown(false);
					fromDatePickerDailog.show();
					
					// The limits are applied after show(), so they take effect on the dialog
					// already on screen.
					fromDatePickerDailog.getDatePicker().setMaxDate(toDateCalendar.getTimeInMillis());
					fromDatePickerDailog.getDatePicker().setMinDate(fromDateCalendar.getTimeInMillis());
				}else if(v.equals(todateTextView)){
					Log.d("startDAte", "startDate->" + pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH) + "-"
							+ pdfdrawtodateCalendar.get(Calendar.MONTH) + "-"
							+ pdfdrawtodateCalendar.get(Calendar.YEAR));
					Log.d("calendar date to ---", pdfdrawtodateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- ", fromDateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- --- ", toDateCalendar.getTime().toString());
					DatePickerDialog toDatePickerDailog = new DatePickerDialog(contextRef,
							toOnDateChangedListener, pdfdrawtodateCalendar.get(Calendar.YEAR),
							pdfdrawtodateCalendar.get(Calendar.MONTH), pdfdrawtodateCalendar
									.get(Calendar.DAY_OF_MONTH));
					toDatePickerDailog.getDatePicker().setCalendarViewShown(false);
					// The end picker is limited to run from the current PDF start up to the
					// current PDF end, so a new end can only fall within the range already chosen.
					toDatePickerDailog.getDatePicker().setMaxDate(pdfdrawtodateCalendar.getTimeInMillis());
					toDatePickerDailog.getDatePicker().setMinDate(pdfdrawfromdateCalendar.getTimeInMillis());
					toDatePickerDailog.show();
				}
					
									
				}
			};
			tableb.setOnClickListener(buttonclickClickListener);
			ganttb.setOnClickListener(buttonclickClickListener);
			bothb.setOnClickListener(buttonclickClickListener);
			singleb.setOnClickListener(buttonclickClickListener);
			multipleb.setOnClickListener(buttonclickClickListener);
			export_listback.setOnClickListener(buttonclickClickListener);
			export_pdf.setOnClickListener(buttonclickClickListener);
			fromdatetTexView.setOnClickListener(buttonclickClickListener);
			todateTextView.setOnClickListener(buttonclickClickListener);
			// The PDF panel starts hidden, so the popup first shows only the export list.
			exportOptioncontainerLinearLayout.setVisibility(View.GONE);
			
			String[] export_optionString=contextRef.getResources().getStringArray(R.array.export_option_Array);
			String[]  export_option_subString=contextRef.getResources().getStringArray(R.array.export_option_subArray);
			// Titles and subtitles are paired by position, so the two string arrays must line up
			// index for index.
			export_optionsListView.setAdapter(new  ExportArrayAdapter(contextRef,export_optionString,export_option_subString));
			
			export_optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// Dispatch is by row position, not by label text, so the order of the string
					// array decides which export runs.
					if(arg2==0){
						
						// The XML export gets the full project bounds formatted with the
						// activity's formatter, not the PDF range.
						String startDate=projectDetailsActivity.formatter.format(fromDateCalendar.getTime());
						String endDate=projectDetailsActivity.formatter.format(toDateCalendar.getTime());
						Export_xml export_xml=new Export_xml(contextRef,startDate,endDate);
						export_xml.CreateXML();
						//GA
						projectDetailsActivity.GaTracker.send(new HitBuilders.EventBuilder()
						  .setCategory("Button Click")
						  .setAction("Export")
						  .setLabel("XML Export")
					.build());
						
					}
					else if(arg2==1){
						Export_CSV export_CSV=new Export_CSV(contextRef);
						export_CSV.CreateCSV();
						//GA
						projectDetailsActivity.GaTracker.send(new HitBuilders.EventBuilder()
						  .setCategory("Button Click")
						  .setAction("Export")
						  .setLabel("CSV Export")
					.build());
					}else{
						//GA
						projectDetailsActivity.GaTracker.send(new HitBuilders.EventBuilder()
						  .setCategory("Button Click")
						  .setAction("Export")
						  .setLabel("PDF Export")
					.build());
						// Rows other than 0 and 1 open the PDF panel in place of the list instead
						// of exporting at once.
						exportOptioncontainerLinearLayout.setVisibility(View.VISIBLE);
						export_optionsListView.setVisibility(View.GONE);
						export_listback.setVisibility(View.VISIBLE);
						export_pdf.setVisibility(View.VISIBLE);
						titleTextView.setText("Export Pdf");
						
					}
				}
			});
		
			
			mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Built once here and reused by every show_Popup call, so state such as the panel view
			// and chosen dates carries over between showings.
			popupWindow = new PopupWindow(contextRef);
			popupWindow.setContentView(mRootView);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background, together with outside-touchable, is what lets a touch outside
			// dismiss the popup on older platform versions; focusable lets it take key events such
			// as back.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
	}
/**
 * Places the up arrow under the anchor's centre and shows the popup directly below the anchor with
 * no offset.
 */
public void show_Popup( View anchor) {
			
		View anchor1=anchor;
		int[] location = new int[2];
		anchor1.getLocationOnScreen(location);

		// Anchor bounds in screen pixels, built from its on-screen position plus its size.
		Rect anchorRect = new Rect(location[0], location[1],
				location[0] + anchor1.getWidth(), location[1]
						+ anchor1.getHeight());
		mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = mRootView.getMeasuredHeight();
		int rootWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		// Distance from the anchor's centre to the right screen edge; with a 1080-pixel-wide
		// display and an anchor centred at x = 1000 this gives 80, used as the arrow's right
		// margin.
		int xPos = rootWidth - anchorRect.centerX();
		
		showArrow(R.id.arrow_up, xPos);
		Log.d("Show height", "showhet->" + rootHeight);
		popupWindow.showAsDropDown(anchor1, 0, 0);
		
		
	
	}
	/**
	 * Shows one arrow and hides the other, then sets the shown arrow's right margin so its centre
	 * sits requestedX pixels from the right edge.
	 */
	private void showArrow(int whichArrow, int requestedX) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp
				: mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown
				: mArrowUp;

		int arrowWidth = mArrowDown.getMeasuredWidth();
		// The drawable's intrinsic width replaces the measured width read above.
		arrowWidth=(int) contextRef.getResources().getDrawable(R.drawable.arrow_down2).getIntrinsicWidth();
		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();
		// Half the arrow width is taken off so the arrow's centre, not its edge, lines up; 80 with
		// a 24-pixel arrow gives a margin of 68. The params are changed in place and take effect
		// on the next layout pass.
		param.rightMargin = requestedX - arrowWidth / 2;
hideArrow.setVisibility(View.INVISIBLE);

	}
	/**
	 * Uses the inner popup's inflater and gets its row count from the title array handed to the
	 * superclass.
	 */
	public class ExportArrayAdapter extends ArrayAdapter {
		String[] titleArray,subtitleArray;
		public ExportArrayAdapter(Context context, String[] title, String[] subtitle) {
			
			super(context, android.R.layout.simple_list_item_1, title);
			titleArray=title;
			subtitleArray=subtitle;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// A new row is inflated on every call and convertView is not reused.
			View export_row=layoutInflater.inflate(R.layout.export_option_view, parent, false);
			TextView export_titleTextView=(TextView) export_row.findViewById(R.id.export_option_title);
			TextView export_subtitleTextView=(TextView) export_row.findViewById(R.id.export_option_subtitle);
			ImageView export_ImageView=(ImageView) export_row.findViewById(R.id.export_imageView);
			
			
			// Only positions 0 to 2 get text and an icon; a row at any other position keeps the
			// inflated layout's defaults, and the subtitle array must have an entry for each of
			// those positions.
			switch (position) {
			case 0:
				export_titleTextView.setText(titleArray[position]);
				export_subtitleTextView.setText(subtitleArray[position]);
				
				export_ImageView.setImageResource(R.drawable.exportxml);
				break;
				
			case 1:
				export_titleTextView.setText(titleArray[position]);
				export_subtitleTextView.setText(subtitleArray[position]);
				
				export_ImageView.setImageResource(R.drawable.exportcsv);
				break;
			case 2:
				export_titleTextView.setText(titleArray[position]);
				export_subtitleTextView.setText(subtitleArray[position]);
				
				export_ImageView.setImageResource(R.drawable.exportpdf);
				break;

			default:
				break;
			}
			
			return export_row;
			
		}
	}

	}
