/*
 * Shows a dialog for exporting to PDF: the user picks what to include (task table, chart or both),
 * single or multiple pages, and a date range, then Export_PDF receives these choices. The
 * constructor turns the given min and max dates into two pairs of calendars: fixed bounds
 * (fromDateCalendar, toDateCalendar) and an editable drawing range (the pdfdraw calendars), with
 * the end capped by the chart format selected in the host ProjectDetails activity. onCreate builds
 * the tabs and date labels. Its listeners update the table, gantt and single flags and the drawing
 * range, with the date pickers kept inside the bounds. The context passed in must be a
 * ProjectDetails, since the constructor casts it before anything else.
 */
package org.i2e.ppp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExportDialog extends Dialog{

	LinearLayout exportOptioncontainerLinearLayout;
	RelativeLayout exportOptioncontainerRelativeLayout;
	Button export_pdf;
	TabHost pdfoptionTabHost ;
	TabHost pdfpageoptionTabHost ;
	TextView fromdatetTexView,todateTextView;

	/**
	 * These defaults must match the tabs selected in onCreate (both content types, single page),
	 * because setCurrentTab runs before the tab listeners are attached and so never updates these
	 * flags.
	 */
	Boolean table = true;
	Boolean gantt = true;
	Boolean single = true;
	/**
	 * Formats dates for the two labels as a two-digit day, an English three-letter month
	 * abbreviation and a two-digit year, whatever the device locale is.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy" , Locale.ENGLISH);
	Context contextRef;
	ProjectDetails projectDetailsActivity;
	/**
	 * The pdfdraw pair holds the range the user edits and is shown in the labels; fromDateCalendar
	 * and toDateCalendar are the outer limits for the date pickers. Export_PDF receives all four.
	 */
	Calendar pdfdrawfromdateCalendar,pdfdrawtodateCalendar,fromDateCalendar,toDateCalendar;
	WindowManager mWindowManager;
	public ExportDialog(Context context,Date minDate,Date maxDate) {
		super(context);
		contextRef = context;
		// Throws ClassCastException if the dialog is not opened from a ProjectDetails, and this is
		// outside the try block below.
		projectDetailsActivity = (ProjectDetails) context;
		mWindowManager = (WindowManager) contextRef.getSystemService(Service.WINDOW_SERVICE);
		// If any step in this block throws, the stack trace is printed and the calendars keep
		// whatever values they had reached; onCreate then uses them unchanged.
		try
		{
			pdfdrawfromdateCalendar = Calendar.getInstance();
			pdfdrawtodateCalendar = Calendar.getInstance();
			fromDateCalendar = Calendar.getInstance();
			toDateCalendar = Calendar.getInstance();


			fromDateCalendar.setTime(minDate);
			toDateCalendar.setTime(maxDate);

			// limit the exported range depending on the selected chart format
			Calendar compareCalendar = Calendar.getInstance();
			compareCalendar.setTime(minDate);
			Log.d("fromdtaeafter1year", "calendarYear->" + fromDateCalendar);
			// The length of the cap depends on formatSelected: 0 allows one year, 1 five months
			// and 2 six months. Any other value allows 15 days, because add on DAY_OF_WEEK moves
			// the date by days. For example, with format 1 and a maxDate eight months after
			// minDate, the end becomes minDate plus five months.
			if(projectDetailsActivity.formatSelected == 0)
			{
				compareCalendar.add(Calendar.YEAR, 1);
			}
			else if(projectDetailsActivity.formatSelected == 1)
			{
				compareCalendar.add(Calendar.MONTH, 5);
			}
			else if(projectDetailsActivity.formatSelected == 2)
			{
				compareCalendar.add(Calendar.MONTH, 6);
			}
			else{
				compareCalendar.add(Calendar.DAY_OF_WEEK,15);
			}
			if(toDateCalendar.after(compareCalendar))
			{
				// The calendar reference itself is reused instead of copied; this is harmless only
				// because compareCalendar is a local that nothing else touches.
				toDateCalendar = compareCalendar;

			}
			Log.d("datechange_popupshow", "strtdate" + projectDetailsActivity.projctStartDateFromMain + "->enddate" + projectDetailsActivity.projctEndDateFromMain);
			// The drawing range is copied before the time fields are reset below, so it keeps the
			// time of day of minDate and of the capped end.
			pdfdrawfromdateCalendar.setTime(fromDateCalendar.getTime());
			pdfdrawtodateCalendar.setTime(toDateCalendar.getTime());



			// The lower bound is moved to the first millisecond of its day so the start date
			// picker can still select that first day.
			fromDateCalendar.set(Calendar.HOUR_OF_DAY, fromDateCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
			fromDateCalendar.set(Calendar.MINUTE, fromDateCalendar.getActualMinimum(Calendar.MINUTE));
			fromDateCalendar.set(Calendar.SECOND, fromDateCalendar.getActualMinimum(Calendar.SECOND));
			fromDateCalendar.set(Calendar.MILLISECOND, fromDateCalendar.getActualMinimum(Calendar.MILLISECOND));


			// The upper bound is moved to 23:59:59.999 of its day so the last day stays selectable
			// in both pickers.
			toDateCalendar.set(Calendar.HOUR_OF_DAY, toDateCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
			toDateCalendar.set(Calendar.MINUTE, toDateCalendar.getActualMaximum(Calendar.MINUTE));
			toDateCalendar.set(Calendar.SECOND, toDateCalendar.getActualMaximum(Calendar.SECOND));
			toDateCalendar.set(Calendar.MILLISECOND, toDateCalendar.getActualMaximum(Calendar.MILLISECOND));

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}



	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; a window feature can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.export_list);

		exportOptioncontainerRelativeLayout = (RelativeLayout)findViewById(R.id.exportpdfoptioncontainer);
		exportOptioncontainerLinearLayout = (LinearLayout)findViewById(R.id.exportpdfoptioncontainerlinearlayout);
		export_pdf = (Button)findViewById(R.id.export_button);
		fromdatetTexView = (TextView)findViewById(R.id.pdffromdatetextview);
		todateTextView = (TextView)findViewById(R.id.pdftodatetextview);

		//Setting up from Date Text view
		int monthOfYear = pdfdrawfromdateCalendar.get(Calendar.MONTH);
		int dayOfMonth = pdfdrawfromdateCalendar.get(Calendar.DAY_OF_MONTH);
		int month = monthOfYear + 1;
		String formatMonth = (month < 10)? "0" + month : month + "";
		String formatDay = (dayOfMonth < 10)? "0" + dayOfMonth : dayOfMonth + "";

		// The label text comes from sdf, not from the padded month and day strings computed just
		// above.
		fromdatetTexView.setText(sdf.format(pdfdrawfromdateCalendar.getTime()));

		//Setting up to Date Text view
		int monthOfYearto = pdfdrawtodateCalendar.get(Calendar.MONTH);
		int dayOfMonthto = pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH);
		int monthto = monthOfYearto + 1;
		String formatMonthto = (monthto < 10)? "0" + monthto : monthto + "";
		String formatDayto = (dayOfMonthto < 10)? "0" + dayOfMonthto : dayOfMonthto + "";
		todateTextView.setText(sdf.format(pdfdrawtodateCalendar.getTime()));

		//setting up the tabs
		pdfoptionTabHost = (TabHost)findViewById(R.id.pdfoptiontabhost);
		pdfpageoptionTabHost = (TabHost)findViewById(R.id.pdfpageoptiontabhost);

		// A TabHost found by id, outside a TabActivity, needs setup() before any tab is added.
		pdfoptionTabHost.setup();
		pdfpageoptionTabHost.setup();


		//first Tab
		TabHost.TabSpec tableb = pdfoptionTabHost.newTabSpec(contextRef.getResources().getString(R.string.firstTab)); 

		//second Tab
		TabHost.TabSpec ganttb = pdfoptionTabHost.newTabSpec(contextRef.getResources().getString(R.string.secondTab));

		//third Tab
		TabHost.TabSpec bothb = pdfoptionTabHost.newTabSpec(contextRef.getResources().getString(R.string.thirdTab));

		TabHost.TabSpec singletab = pdfpageoptionTabHost.newTabSpec(contextRef.getResources().getString(R.string.singleTab));
		TabHost.TabSpec multipletab = pdfpageoptionTabHost.newTabSpec(contextRef.getResources().getString(R.string.multipleTab));

		//creatin View to set tv into tabs
		TextView tabletextView = new TextView(contextRef);
		tabletextView.setText(contextRef.getResources().getString(R.string.tasks));
		// Indicator width is 100 passed through constant.px on the activity. The page tabs below
		// use 150.
		ViewGroup.LayoutParams tableLayoutParams = new ViewGroup.LayoutParams(projectDetailsActivity.constant.px(contextRef,100), ViewGroup.LayoutParams.WRAP_CONTENT);
		tabletextView.setLayoutParams(tableLayoutParams);
		tabletextView.setGravity(Gravity.CENTER);
		// setBackground only exists from API 16 (Jelly Bean), so older devices fall back to the
		// deprecated setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			tabletextView.setBackground(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		} 
		else 
		{
			tabletextView.setBackgroundDrawable(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		}
		tableb.setIndicator(tabletextView);
		tableb.setContent(R.id.optiontab1);

		TextView chartextView = new TextView(contextRef);
		chartextView.setText(contextRef.getResources().getString(R.string.chart));
		ViewGroup.LayoutParams ganttLayoutParams = new ViewGroup.LayoutParams(projectDetailsActivity.constant.px(contextRef,100), ViewGroup.LayoutParams.WRAP_CONTENT);
		chartextView.setLayoutParams(ganttLayoutParams);
		chartextView.setGravity(Gravity.CENTER);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			chartextView.setBackground(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		} 
		else 
		{
			chartextView.setBackgroundDrawable(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		}
		
		ganttb.setIndicator(chartextView);
		ganttb.setContent(R.id.optiontab2);

		TextView bothtextView = new TextView(contextRef);
		bothtextView.setText(contextRef.getResources().getString(R.string.both));
		ViewGroup.LayoutParams bothLayoutParams = new ViewGroup.LayoutParams(projectDetailsActivity.constant.px(contextRef,100), ViewGroup.LayoutParams.WRAP_CONTENT);
		bothtextView.setLayoutParams(bothLayoutParams);
		bothtextView.setGravity(Gravity.CENTER);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			bothtextView.setBackground(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		} 
		else 
		{
			bothtextView.setBackgroundDrawable(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		}
		
		bothb.setIndicator(bothtextView);
		bothb.setContent(R.id.optiontab3);

		TextView singletextView = new TextView(contextRef);
		singletextView.setText(contextRef.getResources().getString(R.string.single));
		ViewGroup.LayoutParams singleLayoutParams = new ViewGroup.LayoutParams(projectDetailsActivity.constant.px(contextRef,150), ViewGroup.LayoutParams.WRAP_CONTENT);
		singletextView.setLayoutParams(singleLayoutParams);
		singletextView.setGravity(Gravity.CENTER);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			singletextView.setBackground(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		} 
		else 
		{
			singletextView.setBackgroundDrawable(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		}
		
		singletab.setIndicator(singletextView);
		singletab.setContent(R.id.singlepage);

		TextView multipletextView = new TextView(contextRef);
		multipletextView.setText(contextRef.getResources().getString(R.string.multiple));
		ViewGroup.LayoutParams multipleLayoutParams = new ViewGroup.LayoutParams(projectDetailsActivity.constant.px(contextRef,150), ViewGroup.LayoutParams.WRAP_CONTENT);
		multipletextView.setLayoutParams(multipleLayoutParams);
		multipletextView.setGravity(Gravity.CENTER);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			multipletextView.setBackground(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		} 
		else 
		{
			multipletextView.setBackgroundDrawable(contextRef.getResources().getDrawable(R.drawable.tab_indicator));
		}
		multipletab.setIndicator(multipletextView);
		multipletab.setContent(R.id.multiplepage);

		//adding tabs
		pdfoptionTabHost.addTab(tableb);
		pdfoptionTabHost.addTab(ganttb);
		pdfoptionTabHost.addTab(bothb);

		pdfpageoptionTabHost.addTab(singletab);
		pdfpageoptionTabHost.addTab(multipletab);


		// Selects "both" and "single" before the listeners exist, matching the field defaults.
		pdfoptionTabHost.setCurrentTab(2);
		pdfpageoptionTabHost.setCurrentTab(0);


		pdfoptionTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The current index is read instead of tabId, so renaming the tab strings does not
				// affect this mapping.
				int tabselected = pdfoptionTabHost.getCurrentTab();
				switch (tabselected)
				{
				case 0:
					table = true;
					gantt = false;
					break;
				case 1:
					table = false;
					gantt = true;
					break;
				case 2:
					table = true;
					gantt = true;
					break;
				}
			}
		});

		pdfpageoptionTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				int tabselected = pdfpageoptionTabHost.getCurrentTab();
				switch (tabselected)
				{
				case 0:
					single = true;
					break;
				case 1:
					single = false;
					break;
				}
			}
		});



		//setting up Date picker details
		//for start date date picker
		DatePickerDialog.OnDateSetListener fromOnDateChangedListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The month from the picker is zero-based, like Calendar's, so it is passed
				// unchanged. Hour and minute keep their earlier values.
				pdfdrawfromdateCalendar.set(year, monthOfYear, dayOfMonth);
				int month = monthOfYear + 1;
				String formatMonth = (month < 10)? "0" + month : month + "";
				String formatDay = (dayOfMonth < 10)? "0" + dayOfMonth : dayOfMonth + "";
				fromdatetTexView.setText(sdf.format(pdfdrawfromdateCalendar.getTime()));
			}
		};

		//for end date date picker
		DatePickerDialog.OnDateSetListener toOnDateChangedListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Only the end of the drawing range changes; the toDateCalendar bound stays fixed.
				pdfdrawtodateCalendar.set(year, monthOfYear, dayOfMonth);
				int month = monthOfYear + 1;
				String formatMonth = (month < 10)? "0" + month : month + "";
				String formatDay = (dayOfMonth < 10)? "0" + dayOfMonth : dayOfMonth + "";
				todateTextView.setText(sdf.format(pdfdrawtodateCalendar.getTime()));
			}
		};

		//setting the button listeners
		View.OnClickListener buttonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves the export button and both date labels, so it tells them
				// apart by comparing the clicked view.
				if(v.equals(export_pdf))
				{
					// Passes the current flags plus both calendar pairs. The dialog is dismissed
					// only after create_PDF returns.
					Export_PDF export_PDF = new Export_PDF(contextRef,single,table,gantt,pdfdrawfromdateCalendar,pdfdrawtodateCalendar,fromDateCalendar,toDateCalendar);
					export_PDF.create_PDF();
					ExportDialog.this.dismiss();
				}
				else if(v.equals(fromdatetTexView))
				{
					Log.d("startDAte", "startDate->" + pdfdrawfromdateCalendar.get(Calendar.DATE) + "-" + pdfdrawfromdateCalendar.get(Calendar.MONTH) + "-" + pdfdrawfromdateCalendar.get(Calendar.YEAR));
					
					Log.d("calendar date to ---", pdfdrawfromdateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- ", fromDateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- --- ", toDateCalendar.getTime().toString());
					
					// The picker opens on the current start of the drawing range. Its month
					// argument is zero-based, matching Calendar.MONTH.
					DatePickerDialog fromDatePickerDialog = new DatePickerDialog(contextRef, fromOnDateChangedListener, pdfdrawfromdateCalendar.get(Calendar.YEAR), pdfdrawfromdateCalendar.get(Calendar.MONTH), pdfdrawfromdateCalendar.get(Calendar.DAY_OF_MONTH));
					// Hides the calendar view, leaving only the spinner fields on the picker.
					fromDatePickerDialog.getDatePicker().setCalendarViewShown(false);
					fromDatePickerDialog.show();


					// The bounds are applied after show(). The start may go from the lower bound
					// up to the upper bound, not just up to the chosen end.
					fromDatePickerDialog.getDatePicker().setMaxDate(toDateCalendar.getTimeInMillis() );
					fromDatePickerDialog.getDatePicker().setMinDate(fromDateCalendar.getTimeInMillis() );
				}
				else if(v.equals(todateTextView))
				{
					Log.d("startDAte", "startDate->" + pdfdrawtodateCalendar.get(Calendar.DATE) + "-" + pdfdrawtodateCalendar.get(Calendar.MONTH) + "-" + pdfdrawtodateCalendar.get(Calendar.YEAR));
					
					Log.d("calendar date to ---", pdfdrawtodateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- ", fromDateCalendar.getTime().toString());
					Log.d("calendar date to ---  --- --- ", toDateCalendar.getTime().toString());
					
					DatePickerDialog toDatePickerDialog = new DatePickerDialog(contextRef, toOnDateChangedListener, pdfdrawtodateCalendar.get(Calendar.YEAR), pdfdrawtodateCalendar.get(Calendar.MONTH), pdfdrawtodateCalendar.get(Calendar.DAY_OF_MONTH));
					toDatePickerDialog.getDatePicker().setCalendarViewShown(false);
					toDatePickerDialog.getDatePicker().setMaxDate(toDateCalendar.getTimeInMillis() );
					// The chosen start is used as the minimum here, so the end cannot be set
					// before the start. The maximum is the fixed upper bound.
					toDatePickerDialog.getDatePicker().setMinDate(pdfdrawfromdateCalendar.getTimeInMillis() );

					toDatePickerDialog.show();
				}
			}


		};

		export_pdf.setOnClickListener(buttonClickListener);
		fromdatetTexView.setOnClickListener(buttonClickListener);
		todateTextView.setOnClickListener(buttonClickListener);

	}

	/**
	 * Fills rows for a list of export choices. It is an inner, non-static class, so getView can
	 * use the dialog's getLayoutInflater().
	 */
	public class ExportArrayAdapter extends ArrayAdapter
	{
		String[] titleArray,subtitleArray;

		/**
		 * The row count comes from exportTitleArray through the superclass. exportSubtitleArray
		 * needs at least as many entries, or getView will index past its end.
		 */
		public ExportArrayAdapter(Context context, String[] exportTitleArray,
				String[] exportSubtitleArray) {
			super(context,android.R.layout.simple_list_item_1, exportTitleArray);
			this.titleArray = exportTitleArray;
			this.subtitleArray = exportSubtitleArray;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is never reused.
			View export_row = getLayoutInflater().inflate(R.layout.export_option_view, parent, false);
			TextView export_titleTextView = (TextView) export_row.findViewById(R.id.export_option_title);
			TextView export_subtitleTextView = (TextView) export_row.findViewById(R.id.export_option_subtitle);
			ImageView export_ImageView = (ImageView) export_row.findViewById(R.id.export_imageView);
			// Each position pairs its title and subtitle with a fixed icon: 0 gets the XML image,
			// 1 the CSV image and 2 the PDF image. Positions above 2 return the inflated row
			// without setting any text or image.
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

}
