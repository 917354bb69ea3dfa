/*
 * Draws the header row above the task detail columns: a task-name cell on the left half of the
 * screen, one labelled cell for each selected column, and an add-column button at the right end.
 * The ProjectDetails activity that hosts the view supplies screen width, column widths, the
 * reorder flag and prefs. setHeaderDetails must run before the first draw, because onDraw reads
 * the column lists, contextRef and dbArr that it stores. setHeaderDetails then calls
 * createLayoutForHeader, which sizes the row to the summed width of the cells and adds the button.
 * onDraw then paints every cell and label onto the same span.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskDetailHeader extends RelativeLayout {
	Context contextRef = null;
	ArrayList<String> selectedColumns = null;
	ArrayList<String> columnsSelection_List = null;
	
	int width;
	int height;
	Paint paint ,textPaint;
	String [] dbArr;
	Typeface tf ,tfn;
	RelativeLayout layout_Task;
	int cellwidth; 
	ProjectDetails project_details_ref;


	public TaskDetailHeader(Context context) {
		super(context);
		// The cast throws ClassCastException unless the view is created with a ProjectDetails
		// activity as its context.
		project_details_ref =(ProjectDetails)context;
		init(context);
	}

	public TaskDetailHeader(Context context, AttributeSet attrs){
		super(context, attrs);
		project_details_ref =(ProjectDetails)context;
		init(context);

	}
	
	public TaskDetailHeader(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		project_details_ref =(ProjectDetails)context;
		init(context);
		
	}
	
	private void showLog(String args){
		Log.d("TaskDetailHeader", args);
	}
	
	
	/**
	 * This method is used to initialize the header row cell
	 * @param context (context of calling activity)
	 */
	public void init(Context context){
		// Inflating with this as root attaches the layout and returns this view, so layout_Task
		// below is the header itself.
		View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.gantt_chart_data_relative_layout, this);
		// A RelativeLayout skips onDraw by default, so the header labels would never be painted
		// without this call.
		view.setWillNotDraw(false);
		layout_Task= (RelativeLayout)view;
		tf =Typeface.createFromAsset(project_details_ref.getAssets() , "fonts/roboto_bold.ttf");
		tfn =Typeface.createFromAsset(project_details_ref.getAssets() , "fonts/roboto_regular.ttf");
	
		/**
		 * fill paint for the cell background
		 */
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		textPaint= new Paint();
		/**
		 * get the color from resources
		 */
		textPaint.setColor(project_details_ref.getResources().getColor(R.color.black));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		
	}
	
	/**
	 * This method is used to set the required detail information to the header cell
	 * @param context (context of calling activity)
	 * @param columnsSelection_List_ (General standard columns selection list) 
	 * @param selectedColumns_ (Selected column list  - usually visible column list)
	 */
	public void setHeaderDetails(Context context, ArrayList<String>columnsSelection_List_
			, ArrayList<String> selectedColumns_, ProjectDetails project_details_ref){
		// These fields feed onDraw, so this method must run before the view is first drawn.
		contextRef=context;
		showLog(selectedColumns_ + " Selected");
		selectedColumns = selectedColumns_;
		columnsSelection_List = columnsSelection_List_;
		// dbArr is indexed by the same position as columnsSelection_List, so the two arrays must
		// stay in step.
		dbArr = context.getResources().getStringArray(R.array.dbColumns);
		
		// The one pixel taken off leaves a grey line under each cell, since onDraw fills with
		// light grey first.
		height = project_details_ref.constant.px(project_details_ref,70 )-1;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		project_details_ref.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
	    width = project_details_ref.screen_width;

		
		cellwidth = project_details_ref.constant.px(project_details_ref, 60);
		
		createLayoutForHeader();
	}
	
	
	
	/**
	 * This method is used to create the header row layout
	 */
	public void createLayoutForHeader(){
		
		// Clearing first stops repeated calls from stacking extra add-column buttons.
		layout_Task.removeAllViewsInLayout();
		
		Iterator<String>columns_iterator =selectedColumns.iterator();
		// Starts from half the screen, the span the task-name cell takes before any detail column.
		int totalWidth = project_details_ref.screen_width/2 ;
		
		
		while (columns_iterator.hasNext()) {
			// Width comes by the column's position in the full list; a name missing from that list
			// passes -1.
			int detailsWidth =project_details_ref.constant.getWidth(
					project_details_ref, 
					columnsSelection_List.indexOf(columns_iterator.next().toString()));
			totalWidth += detailsWidth; 
		}
		// Example: screen 1000, column widths 150 and 100, addNewColumnWidth 80 gives 500 + 250 +
		// 80 = 830.
		totalWidth+=project_details_ref.addNewColumnWidth;
		// In reorder mode the summed widths are dropped and the row fills the screen less one id
		// cell.
		if(project_details_ref.reorderTask){
			totalWidth = project_details_ref.screen_width-cellwidth;
		}
		
		
		// AbsListView params are used because the header is laid out as a list row.
		AbsListView.LayoutParams task_layout_params = new AbsListView.LayoutParams(totalWidth, height);
		layout_Task.setLayoutParams(task_layout_params);
		
		// The add-column button is left out in reorder mode.
		if(project_details_ref.reorderTask==false){
			ImageView add_col_img = new ImageView(project_details_ref);
			add_col_img.setImageResource(R.drawable.addnew);
			final int detailsWidth =project_details_ref.addNewColumnWidth;
			Shape shape = new Shape() {
				@Override
				public void draw(Canvas canvas, Paint paint) {
					paint.setStrokeWidth(1);
		            paint.setColor(Color.LTGRAY);
		            Paint paint1 = new Paint();
		            paint1.setColor(Color.rgb(222,231,239));
		    		paint1.setAntiAlias(true);
		    		paint1.setStyle(Paint.Style.FILL);
		    		canvas.drawRect(detailsWidth-1, 0, detailsWidth-1, height-1, paint1);
		            canvas.drawLine(detailsWidth-1,0,detailsWidth-1, height-1, paint);
					
				}
			};
			
			add_col_img.setBackgroundColor(Color.rgb(222,231,239));

			RelativeLayout.LayoutParams details_params = new RelativeLayout.LayoutParams
					(detailsWidth, height-1);
			// The left margin places the button in the last addNewColumnWidth pixels, at 750 in
			// the 830 example.
			details_params.setMargins((totalWidth-project_details_ref.addNewColumnWidth)
					, 0, 0, 0);
			add_col_img.setLayoutParams(details_params);
			layout_Task.addView(add_col_img);
			add_col_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty string is passed when no visible-column string has been saved yet.
					String visible = project_details_ref.prefs.getString("visible_col_string", "");
					QuickActionNewColumn quickActionNColum = new QuickActionNewColumn
							(project_details_ref,1,visible,project_details_ref.prefs);
					quickActionNColum.show(v);
				}
			});
		}
		// Forces onDraw so the labels match the new column set.
		invalidate();
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The grey fill shows through the one-pixel gaps left at each cell's right and bottom
		// edges as separators.
		canvas.drawColor(Color.LTGRAY);
		Iterator<String>columns_iterator =selectedColumns.iterator();
		
		show_weeks: {
		
			int index = 0;
			int leftMg=0;
			int topMg =0;
			// Text baseline sits half the cell height down, plus 3 dp added below.
			int textXOffset =height/2;
			Paint paint= new Paint();
			paint.setColor(Color.rgb(222,231,239));
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
			Paint textPaint= new Paint();
			/**
			 * get the color from resources
			 */
			textPaint.setColor(contextRef.getResources().getColor(R.color.black));
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(project_details_ref.constant.px(contextRef,13));
			textPaint.setTypeface(tf);
			int txtWidth = 0;
			// In reorder mode the name cell spans screen width less cellwidth and its label is
			// centred in it; otherwise it spans half the screen with the label at a quarter.
			if(project_details_ref.reorderTask){
				 txtWidth = project_details_ref.screen_width-cellwidth;
				canvas.drawRect(leftMg, topMg, txtWidth+leftMg-1, height-1, paint);
				txtWidth = leftMg + (project_details_ref.screen_width-cellwidth)/2;
			}else{
				txtWidth = (project_details_ref.screen_width/2);
				canvas.drawRect(leftMg, topMg, txtWidth+leftMg-1, height-1, paint);
				txtWidth = (project_details_ref.screen_width/2 +leftMg)/2;
			}
			
			textXOffset +=project_details_ref.constant.px(contextRef,3);;
			
			canvas.drawText(getResources().getString(R.string.taskName), txtWidth, textXOffset, textPaint);
			
			// Detail columns start after half the screen in both modes.
			leftMg+=project_details_ref.screen_width/2;
			
			while (columns_iterator.hasNext()) {
			String coulumString =columns_iterator.next().toString();
				showLog(coulumString+" : Language change");
			int detailsWidth =project_details_ref.constant.getWidth(project_details_ref, 
				columnsSelection_List.indexOf(coulumString));
			txtWidth=leftMg + detailsWidth/2;
				
				// A column not found in the list, or whose dbArr entry is "completed", draws
				// nothing and does not move leftMg on, so the next cell takes its place.
				if (columnsSelection_List.indexOf(coulumString)==-1 || !dbArr[
				columnsSelection_List.indexOf(coulumString)].equals("completed")) {
					
					if(columnsSelection_List.indexOf(coulumString)>=0){
					// The right edge ends one pixel short to leave the grey separator.
					canvas.drawRect(leftMg, topMg, detailsWidth+leftMg-1, height-1, paint);
					} else {
						
						index++;
						continue;
					
					}

					int lineY=0;
					float xTxtWidth =textPaint.measureText(coulumString);

					// Labels wider than the cell are split over lines instead of drawn on the
					// baseline.
					if(xTxtWidth>detailsWidth){
					
						if(coulumString.contains(" ")){
							String[] columnTString = coulumString.split(" ");
							for (int i =0;i<columnTString.length; i++) {
								// Each word gets an equal share of the height less 5 px; with
								// height 139 and two words the baselines fall at 64 and 128.
								lineY+=((height-1)/columnTString.length) - 5;
								canvas.drawText(columnTString[i], txtWidth,
								lineY, textPaint);
							}
						}
						
						else{
						
							int i =coulumString.length();
				
							// Drops one character at a time until the prefix fits; after the loop
							// substring(0, i) is the widest prefix that fits the cell.
							while (xTxtWidth>detailsWidth) {
							
								xTxtWidth =textPaint.measureText(coulumString.substring(0, i-1));
								i--;	
							}
			
							// The prefix goes on the first line and the rest on the second, each
							// half the height less 5 px down.
							String subStr1 =coulumString.substring(0, i);
							String subStr2 =coulumString.substring(i,coulumString.length());
		
							lineY+=((height-1)/2) - 5;
							canvas.drawText(subStr1, txtWidth, lineY,
							textPaint);
							lineY+=((height-1)/2) - 5;
							canvas.drawText(subStr2, txtWidth, lineY, 
							textPaint);
						}
		
					}
					else
						canvas.drawText(coulumString, txtWidth, 
						textXOffset, textPaint);
				
					// Only drawn columns move leftMg on, keeping later cells flush with earlier
					// ones.
					leftMg+=detailsWidth;
			
				}
				
				index++;
		}
		
		
			
			
		}
		
	}
	
	
	
	

}
