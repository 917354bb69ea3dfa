/*
 * Shows a full-screen dialog over the ProjectDetails activity that lists the export choices and
 * runs the chosen one. List positions 0 and 1 build an Export_xml or Export_CSV and run it at
 * once, while position 2 hides the list and reveals the PDF options panel. Two calendar pairs are
 * shared: fromDateCalendar and toDateCalendar bound the project, and pdfdrawfromdateCalendar and
 * pdfdrawtodateCalendar hold the range to draw, which the date pickers edit and which is capped by
 * a span chosen from projectDetailRef.formatSelected. The option buttons set table, gantt and
 * single, and the export button passes all of these to Export_PDF. onCreate reads the calendars
 * that the three-argument constructor fills.
 */
package org.i2e.ppp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for exporting the current project. Three formats can be exported: XML, CSV and PDF.
 * XML and CSV export the project's whole date range.
 * PDF has an option to select the fromdate and todate, to include the table view, the gantt view or both,
 * and to draw on a single page or on multiple pages.
 * */

public class ExportFragment extends Dialog {

	/**
	 * The owning activity, cast from the context, so opening the dialog from any other kind of
	 * context throws ClassCastException.
	 */
	ProjectDetails projectDetailRef;
	/**
	 * Only stores the activity reference; the calendars and the inflater stay null.
	 */
	public ExportFragment(Context context) {
		super(context);
		projectDetailRef = (ProjectDetails) context;
		
	}

	/**
	 * Used by ExportArrayAdapter to inflate every list row.
	 */
	LayoutInflater layoutInflater;

	RelativeLayout exportOptioncontainerRelativeLayout;
	LinearLayout exportOptioncontainerLinearLayout;
	ListView export_optionsListView;
	Button export_listback;
	Button export_pdf;

	/**
	 * Project bounds: the constructor moves from to the start of its day and to to the end of its
	 * day. They limit the from picker and are passed to the XML and PDF exports.
	 */
	Calendar fromDateCalendar, toDateCalendar;

	// business variables
	TextView titleTextView,fromdatetTexView,todateTextView;
	Button tableb,ganttb,bothb,singleb,multipleb;
	/**
	 * Selections passed to Export_PDF: table and gantt both true is the "both" choice, and single
	 * false means multiple pages. They start as both views on a single page.
	 */
	Boolean table = true;
	Boolean gantt = true;
	Boolean single = true; 
	
	/**
	 * The range actually drawn in the PDF, edited by the date pickers and shown in the two date
	 * labels.
	 */
	Calendar pdfdrawfromdateCalendar,pdfdrawtodateCalendar;
	
	
	public ExportFragment(Context context, Date fromd, Date tod) {
		super(context);
		projectDetailRef = (ProjectDetails) context;
		try {
			
			pdfdrawfromdateCalendar = Calendar.getInstance();
			pdfdrawtodateCalendar = Calendar.getInstance();
			
			fromDateCalendar = Calendar.getInstance();
			toDateCalendar = Calendar.getInstance();
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			fromDateCalendar.setTime(fromd);
			toDateCalendar.setTime(tod);
			
			// Copied before the truncation below, so the draw start keeps the time of day of fromd
			// while fromDateCalendar drops to midnight.
			pdfdrawfromdateCalendar.setTime(fromDateCalendar.getTime());
			pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());
			// Latest allowed draw end: fromd plus a span that depends on formatSelected.
			Calendar toDateMax = Calendar.getInstance();
			toDateMax.setTime(fromd);
			
			
			// getActualMinimum gives 0 for each of these fields, so fromDateCalendar becomes the
			// very start of its day.
			fromDateCalendar.set(Calendar.HOUR_OF_DAY,
					fromDateCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
			fromDateCalendar.set(Calendar.MINUTE,
					fromDateCalendar.getActualMinimum(Calendar.MINUTE));
			fromDateCalendar.set(Calendar.SECOND,
					fromDateCalendar.getActualMinimum(Calendar.SECOND));
			fromDateCalendar.set(Calendar.MILLISECOND,
					fromDateCalendar.getActualMinimum(Calendar.MILLISECOND));
			
			// getActualMaximum gives 23, 59, 59 and 999, so the project end covers all of its last
			// day.
			toDateCalendar.set(Calendar.HOUR_OF_DAY,
					toDateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
			toDateCalendar.set(Calendar.MINUTE,
					toDateCalendar.getActualMaximum(Calendar.MINUTE));
			toDateCalendar.set(Calendar.SECOND,
					toDateCalendar.getActualMaximum(Calendar.SECOND));
			toDateCalendar.set(Calendar.MILLISECOND,
					toDateCalendar.getActualMaximum(Calendar.MILLISECOND));
			
			// Span per formatSelected: 0 adds one year, 1 adds five months, 2 adds six months, and
			// any other value adds 15 days, because adding to DAY_OF_WEEK moves the date by days.
			if (projectDetailRef.formatSelected == 0) {
				toDateMax.add(Calendar.YEAR, 1);
			} else if (projectDetailRef.formatSelected == 1) {
				toDateMax.add(Calendar.MONTH, 5);
			} else if (projectDetailRef.formatSelected == 2) {
				toDateMax.add(Calendar.MONTH, 6);
			} else {
				toDateMax.add(Calendar.DAY_OF_WEEK, 15);
			}
			
			// If the project runs past the cap, the draw end is clipped to the cap's day and
			// pushed to end of day. For example, with formatSelected 1 and an eight-month project,
			// only the first five months are drawn by default.
			if (toDateCalendar.after(toDateMax)) {
				pdfdrawtodateCalendar.setTime(toDateMax.getTime());
				pdfdrawtodateCalendar.set(Calendar.HOUR_OF_DAY,
						pdfdrawtodateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
				pdfdrawtodateCalendar.set(Calendar.MINUTE,
						pdfdrawtodateCalendar.getActualMaximum(Calendar.MINUTE));
				pdfdrawtodateCalendar.set(Calendar.SECOND,
						pdfdrawtodateCalendar.getActualMaximum(Calendar.SECOND));
				pdfdrawtodateCalendar.set(Calendar.MILLISECOND,
						pdfdrawtodateCalendar.getActualMaximum(Calendar.MILLISECOND));
				
			} else {
				pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());
				
			}
		} catch (Exception e) {
			// A failure here is only printed, so the dialog can still be built with partly set
			// calendars.
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects requestWindowFeature once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.export_fragment);

		// Fills the screen and uses a transparent background so only the layout's own drawing
		// shows.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_fragment);
		exportOptioncontainerRelativeLayout = (RelativeLayout) findViewById(R.id.exportpdfoptioncontainer);
		exportOptioncontainerLinearLayout = (LinearLayout) findViewById(R.id.exportpdfoptioncontainerlinearlayout);
		export_optionsListView = (ListView) findViewById(R.id.taskNameList);
		export_pdf = (Button) findViewById(R.id.export_button);

		
		// setting an intial values of from and todate
		fromdatetTexView = (TextView)findViewById(R.id.pdffromdatetextview);
		
		todateTextView= (TextView)findViewById(R.id.pdftodatetextview);
		
		// Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded to two digits,
		// so month 3 shows as 03, giving a year-month-day label.
		int month3 = ((pdfdrawfromdateCalendar.get(Calendar.MONTH))+1);
		int date3 = pdfdrawfromdateCalendar.get(Calendar.DATE);
		String monthtexts3;
		if(month3<10){
			monthtexts3= "0"+month3;
		}else{
			monthtexts3= ""+month3;
		}
		String datetexts3;
		if(date3<10){
			datetexts3= "0"+date3;
		}else{
			datetexts3= ""+date3;
		}
		
		
		fromdatetTexView.setText(pdfdrawfromdateCalendar.get(Calendar.YEAR)+"-"+monthtexts3+"-"+datetexts3);
		
		// Same formatting for the draw end, which the constructor may already have clipped.
		int month4 = ((pdfdrawtodateCalendar.get(Calendar.MONTH))+1);
		int date4 = pdfdrawtodateCalendar.get(Calendar.DATE);
		String monthtexts4;
		if(month4<10){
			monthtexts4= "0"+month4;
		}else{
			monthtexts4= ""+month4;
		}
		String datetexts4;
		if(date4<10){
			datetexts4= "0"+date4;
		}else{
			datetexts4= ""+date4;
		}
		todateTextView.setText(pdfdrawtodateCalendar.get(Calendar.YEAR)+"-"+monthtexts4+"-"+datetexts4);
		

		tableb = (Button) findViewById(R.id.Tableview);
		ganttb = (Button) findViewById(R.id.Ganttview);
		bothb = (Button) findViewById(R.id.bothview);
		singleb = (Button) findViewById(R.id.singlepagebutton);
		multipleb = (Button) findViewById(R.id.multipagebutton);

		// One listener serves every button and both date labels, and tells them apart by comparing
		// the clicked view.
		tableb.setOnClickListener(buttonclickClickListener);
		ganttb.setOnClickListener(buttonclickClickListener);
		bothb.setOnClickListener(buttonclickClickListener);
		singleb.setOnClickListener(buttonclickClickListener);
		multipleb.setOnClickListener(buttonclickClickListener);

		export_pdf.setOnClickListener(buttonclickClickListener);

		
		fromdatetTexView.setOnClickListener(buttonclickClickListener);
		todateTextView.setOnClickListener(buttonclickClickListener);
		// The PDF options start hidden; only the list is shown until the PDF entry is picked.
		exportOptioncontainerLinearLayout.setVisibility(View.GONE);

		// Titles and subtitles are parallel arrays that the adapter indexes by the same position,
		// so the subtitle array needs an entry for each shown title.
		final String[] export_optionString =
		projectDetailRef.getResources().getStringArray(
		R.array.export_option_Array);
		
		
		final String[] export_option_subString = projectDetailRef.getResources().getStringArray(R.array.export_option_subArray);

		export_optionsListView
				.setAdapter(new ExportArrayAdapter(projectDetailRef,
						export_optionString, export_option_subString));

		export_optionsListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions follow the adapter's icon order: 0 is XML, 1 is CSV, and
						// anything else is PDF.
						if (position == 0) {
							// XML gets the day-aligned project bounds, not the draw range,
							// formatted with the activity's formatter.
							String From = projectDetailRef.formatter.format(fromDateCalendar.getTime());
							String To = projectDetailRef.formatter.format(toDateCalendar.getTime());

							Export_xml xml = new Export_xml(projectDetailRef, From, To);
							xml.CreateXML();
								// Each choice sends a Button Click / Export event to the
								// activity's tracker, labelled by format.
								projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
									      .setCategory("Button Click")
									      .setAction("Export")
									      .setLabel("XML Export")
									      .build());
							
						} else if (position == 1) {
							Export_CSV csv = new Export_CSV(
									projectDetailRef);
							csv.CreateCSV();
								projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
									      .setCategory("Button Click")
									      .setAction("Export")
									      .setLabel("CSV Export")
									      .build());
						} else  {
								// The PDF entry exports nothing yet: it swaps the list for the
								// options panel and shows the export button, and the PDF is only
								// made when that button is pressed.
								projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
									      .setCategory("Button Click")
									      .setAction("Export")
									      .setLabel("PDF Export")
									      .build());
							exportOptioncontainerLinearLayout.setVisibility(View.VISIBLE);
							export_optionsListView.setVisibility(View.GONE);
							export_pdf.setVisibility(View.VISIBLE);
						}

					}
				});

	}

	/**
	 * Rows come from the export_option_view layout rather than the simple layout given to super,
	 * which only makes the row count equal the title array's length.
	 */
	class ExportArrayAdapter extends ArrayAdapter {

		String[] titleArray, subtitleArray;

		public ExportArrayAdapter(Context context, String[] exp_title,
				String[] exp_subtitle) {
			super(context, android.R.layout.simple_list_item_1, exp_title);

			titleArray = exp_title;
			subtitleArray = exp_subtitle;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so no row is recycled.
			View export_row = layoutInflater.inflate(
					R.layout.export_option_view, parent, false);
			TextView export_titleTextView = (TextView) export_row
					.findViewById(R.id.export_option_title);
			TextView export_subtitleTextView = (TextView) export_row
					.findViewById(R.id.export_option_subtitle);

			ImageView export_ImageView = (ImageView) export_row
					.findViewById(R.id.export_imageView);

			// Only positions 0 to 2 get text and an icon; any further title would show as a row
			// with the layout's defaults.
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

			}

			return export_row;
		}

	}

	/**
	 * Handles a new draw start: it sets the date, then recomputes the draw end as the start plus
	 * the formatSelected span, capped at the project end.
	 */
	final DatePickerDialog.OnDateSetListener fromOnDateChangedListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// set(year, month, day) leaves the time of day unchanged.
			pdfdrawfromdateCalendar.set(year, monthOfYear, dayOfMonth);
			
			Log.d("fromyearset", "fromsetyear->" + year);
			Calendar calendarYear = Calendar.getInstance();

			calendarYear.setTime(pdfdrawfromdateCalendar.getTime());
			Log.d("fromdtaeafter1year", "calendarYear->" + fromDateCalendar);

			if (projectDetailRef.formatSelected == 0) {
				calendarYear.add(Calendar.YEAR, 1);
			} else if (projectDetailRef.formatSelected == 1) {
				calendarYear.add(Calendar.MONTH, 5);
			} else if (projectDetailRef.formatSelected == 2) {
				calendarYear.add(Calendar.MONTH, 6);
			} else {
				calendarYear.add(Calendar.DAY_OF_WEEK, 15);
			}

			// When the project end comes before the span end, the project end is used as is,
			// already at end of day. Otherwise the span end is used and pushed to end of day; for
			// example, formatSelected 2 gives the start plus six months.
			if (toDateCalendar.before(calendarYear)) {
				pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());
			} else {
				pdfdrawtodateCalendar.setTime(calendarYear.getTime());
				
			pdfdrawtodateCalendar.set(Calendar.HOUR_OF_DAY,
					pdfdrawtodateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
			pdfdrawtodateCalendar.set(Calendar.MINUTE,
					pdfdrawtodateCalendar.getActualMaximum(Calendar.MINUTE));
			pdfdrawtodateCalendar.set(Calendar.SECOND,
					pdfdrawtodateCalendar.getActualMaximum(Calendar.SECOND));
			pdfdrawtodateCalendar.set(Calendar.MILLISECOND,
					pdfdrawtodateCalendar.getActualMaximum(Calendar.MILLISECOND));
			}

			

			// The picker's month is zero-based and is padded the same way as in onCreate.
			int imonth = monthOfYear + 1;
			String monthtext;
			if(imonth<10){
				monthtext= "0"+imonth;
			}else{
				monthtext= ""+imonth;
			}
			String datetext;
			if(dayOfMonth<10){
				datetext= "0"+dayOfMonth;
			}else{
				datetext= ""+dayOfMonth;
			}
			
			Log.d("fromyearset", "fromcompareyear->" + pdfdrawfromdateCalendar.get(Calendar.YEAR));

			// update the from and to date text views
			String fromDate = (pdfdrawfromdateCalendar.get(Calendar.YEAR)+"-"+monthtext+"-"+datetext);
			fromdatetTexView.setText(fromDate);
			
			// The to label is refreshed too, because the draw end was recomputed above.
			int month2 = pdfdrawtodateCalendar.get(Calendar.MONTH)+1;
			int date2 = pdfdrawtodateCalendar.get(Calendar.DATE);
			
			String monthtext2;
			if(month2<10){
				monthtext2= "0"+month2;
			}else{
				monthtext2= ""+month2;
			}
			String datetext2;
			if(date2<10){
				datetext2= "0"+date2;
			}else{
				datetext2= ""+date2;
			}
			String toDate = (pdfdrawtodateCalendar.get(Calendar.YEAR)+"-"+monthtext2+"-"+datetext2);
			todateTextView.setText(toDate);
			

			
		}
	};
	
	
	/**
	 * Handles a new draw end. Only the date changes, the time of day already held is kept, and the
	 * draw start is left alone.
	 */
	final DatePickerDialog.OnDateSetListener toOnDateChangedListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			pdfdrawtodateCalendar.set(year, monthOfYear, dayOfMonth);
			

			int imonth = monthOfYear + 1;
			String monthtext;
			if(imonth<10){
				monthtext= "0"+imonth;
			}else{
				monthtext= ""+imonth;
			}
			String datetext;
			if(dayOfMonth<10){
				datetext= "0"+dayOfMonth;
			}else{
				datetext= ""+dayOfMonth;
			}

			// update the to date text view
			String toDate = (pdfdrawtodateCalendar.get(Calendar.YEAR)+"-"+monthtext+"-"+datetext);
			todateTextView.setText(toDate);
		}

	};
	

	/**
	 * Routes clicks. The view buttons set table and gantt, and the page buttons set single; each
	 * highlights its own button and resets the others' colour. Export builds the PDF, and the date
	 * labels open pickers.
	 */
	View.OnClickListener buttonclickClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (v.equals(tableb)) {
				table = true;
				gantt = false;
				tableb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.button_not_pressed_color));
				ganttb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
				bothb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
				
			} else if (v.equals(ganttb)) {
				table = false;
				gantt = true;
				ganttb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.button_not_pressed_color));
				tableb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
				bothb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
			} else if (v.equals(bothb)) {
				table = true;
				gantt = true;
				bothb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.button_not_pressed_color));
				ganttb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
				tableb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
			} else if (v.equals(singleb)) {
				single = true;
				singleb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.button_not_pressed_color));
				multipleb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
			} else if (v.equals(multipleb)) {
				single = false;
				multipleb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.button_not_pressed_color));
				singleb.setBackgroundColor(projectDetailRef.getResources().getColor(R.color.buttonPreseed1));
			}
			else if (v.equals(export_pdf)) {
				Log.d("exportval", "exportval->" + single+table+gantt);
				// Passes both the draw range and the project bounds as calendar references, not
				// copies.
				Export_PDF pdfex = new Export_PDF(projectDetailRef,single, table, gantt,pdfdrawfromdateCalendar,pdfdrawtodateCalendar,fromDateCalendar,toDateCalendar);
				pdfex.create_PDF();
				
				
			}else if (v.equals(fromdatetTexView)) {		
				Log.d("calendar date to ---",pdfdrawfromdateCalendar.getTime().toString());
				Log.d("calendar date to ---  --- ",fromDateCalendar.getTime().toString());
				Log.d("calendar date to ---  --- --- ",toDateCalendar.getTime().toString());
				// creating date picker dialog
				DatePickerDialog fromdatePickerDialog = new DatePickerDialog(
						projectDetailRef, fromOnDateChangedListener,
						pdfdrawfromdateCalendar.get(Calendar.YEAR), pdfdrawfromdateCalendar.get(Calendar.MONTH),
						pdfdrawfromdateCalendar.get(Calendar.DAY_OF_MONTH));
				// updating date picker dialog
				fromdatePickerDialog.getDatePicker().setCalendarViewShown(false);
				// The bounds below limit the from picker to the project's first and last day, so
				// the draw start cannot leave the project.
				fromdatePickerDialog.show();	
			
				fromdatePickerDialog.getDatePicker().setMaxDate(toDateCalendar.getTimeInMillis());
				fromdatePickerDialog.getDatePicker().setMinDate(fromDateCalendar.getTimeInMillis());
			}
			else if (v.equals(todateTextView)) {
				
				Log.d("startDAte", "startDate->"
						+ (pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH) + "-"
								+ pdfdrawtodateCalendar.get(Calendar.MONTH) + "-" + pdfdrawtodateCalendar
									.get(Calendar.YEAR)));	
				Log.d("calendar date to ---",pdfdrawtodateCalendar.getTime().toString());
				Log.d("calendar date to ---  --- ",fromDateCalendar.getTime().toString());
				Log.d("calendar date to ---  --- --- ",toDateCalendar.getTime().toString());
				
				
				DatePickerDialog todatePickerDialog = new DatePickerDialog(
						projectDetailRef, toOnDateChangedListener,
						pdfdrawtodateCalendar.get(Calendar.YEAR), pdfdrawtodateCalendar.get(Calendar.MONTH),
						pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH));
				// updating date picker dialog
				todatePickerDialog.getDatePicker().setCalendarViewShown(false);
				
				
				// The to picker ranges from the draw start to the current draw end. A pick can
				// shorten the range but never lengthen it; only a new from date recomputes that
				// end.
				todatePickerDialog.getDatePicker().setMaxDate(pdfdrawtodateCalendar.getTimeInMillis());
				todatePickerDialog.getDatePicker().setMinDate(pdfdrawfromdateCalendar.getTimeInMillis());
				
				
				todatePickerDialog.show();
			}

		}
	};

}
