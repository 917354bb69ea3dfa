/*
 * Draws one row's task-id cell in the id list beside the Gantt chart and handles taps on it.
 * setTaskDetails loads the task's detail map, sizes the cell and installs the click handler
 * through createLayoutForTaskdetails. A tap toggles the task in the selection state held on the
 * ProjectDetails activity (selectIdListForNewOp, selectedIdMap, selectedIdSummaryStatus,
 * selectedOnId) and scrolls the chart to the task's bar. onDraw reads that same shared state to
 * pick the background and to draw either the id text or a check mark. showNotesPopup shows the
 * task's notes in a popup to the right of a given anchor view.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TaskDetailsIdCell extends RelativeLayout{
	Context contextRef = null;
	int width;
	int height;
	Paint paint ,textPaint;
	RelativeLayout layout_Task;
	LayoutInflater layoutInflater;
	HashMap taskDetailMap;
	String[] dbArr;
	Typeface tf ,tfn;
	int index_task = -1;
	ProjectDetails project_details_ref;
	String taskDetails_Index;
	int isSummaryTask = 0;
	int type;
	Bitmap acceptBmp;

	public TaskDetailsIdCell(Context context) {
		super(context);
		project_details_ref =(ProjectDetails)context;
		init(context);
	}

	public TaskDetailsIdCell(Context context, AttributeSet attrs){
		super(context, attrs);
		project_details_ref =(ProjectDetails)context;
		init(context);
	}
	
	public TaskDetailsIdCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		project_details_ref =(ProjectDetails)context;
		init(context);

	}
	
	/**
	 * The cast requires the root element of gantt_chart_data_relative_layout to be this class;
	 * passing false leaves attaching to the caller.
	 */
	public static TaskDetailsIdCell inflate(ViewGroup parent) {
		TaskDetailsIdCell itemView = (TaskDetailsIdCell)LayoutInflater.from(parent.getContext())
				.inflate(R.layout.gantt_chart_data_relative_layout, parent, false);
		return itemView;
	}

	private void showLog(String args){
	}
	
	
	/**
	 * The row width is one pixel more than width, undoing the pixel taken off in setTaskDetails.
	 */
	public void createLayoutForTaskdetails(){
		invalidate();
		AbsListView.LayoutParams task_layout_params = new AbsListView.LayoutParams(width+1, height);
		layout_Task.setLayoutParams(task_layout_params);
		layout_Task.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLog(project_details_ref.addCellIndexPath+" cell index path");
				// While a new cell is pending (addCellIndexPath other than -1), a tap only
				// validates that cell and does not change the selection.
				if(project_details_ref.addCellIndexPath!=-1){
					project_details_ref.validateNewCell(project_details_ref.addCellIndexPath);
				}else if(project_details_ref.reorderTask==false){
					
					String task_id = String.valueOf(taskDetailMap.get("taskid"));
					// Selection only changes while the list-switcher text is hidden, but the
					// scroll to the task's bar below still happens.
					if(project_details_ref.listswitcherTextView.getVisibility()!=View.VISIBLE){
						
					
					if (project_details_ref.selectIdListForNewOp.contains(task_id)==false) {
						
						// When the single existing selection was not made from an id cell, the
						// visible rows of selected ids are redrawn. Adding this id lifts the count
						// above one, which changes whether those rows show a check mark.
						if((project_details_ref.selectIdListForNewOp.size()==1 && 
								project_details_ref.selectedOnId==false)){
							
							Set mapEntr= project_details_ref.selectedIdMap.entrySet();
							Iterator itr = mapEntr.iterator();
					        while (itr.hasNext()) {
					            
								@SuppressWarnings("rawtypes")
								Map.Entry entry = (Map.Entry) itr.next();
								// Turns the stored adapter position into a child index; rows
								// scrolled off screen give null and are skipped.
								int index = (Integer)entry.getValue()
										- project_details_ref.taskIdListView.getFirstVisiblePosition();
								if (project_details_ref.taskIdListView.getChildAt(index)!=null) {
									project_details_ref.taskIdListView.getChildAt(index).invalidate();
								}
					           
					        }
							
						}
						// The three shared collections are keyed by task id and updated together
						// here and in the removal branch.
						project_details_ref.selectIdListForNewOp.add(task_id);
						project_details_ref.selectedIdMap.put(task_id, index_task);
						int summaryTaskCount=0;
						// For summary tasks, subTasksForTaskId fills subTaskArray, whose size is
						// stored; other tasks store 0.
						if ((Integer)taskDetailMap.get("summarytask")!=0) {
							project_details_ref.projectDetail.
							subTasksForTaskId(Integer.parseInt(task_id));
							summaryTaskCount =project_details_ref.projectDetail.subTaskArray.size();
						}
						
						
						project_details_ref.selectedIdSummaryStatus.put(task_id, summaryTaskCount);
						project_details_ref.updateList(index_task);
						invalidate();
						
					}else{
						project_details_ref.selectIdListForNewOp.remove(task_id);
						project_details_ref.selectedIdMap.remove(task_id);
						project_details_ref.selectedIdSummaryStatus.remove(task_id);
						project_details_ref.updateList(index_task);
						invalidate();
						
					}
					// Set after both adding and removing, so later check marks show even when only
					// one task is selected.
					project_details_ref.selectedOnId=true;
					}
					
					HashMap posMap = (HashMap) project_details_ref.ganttView.listOfPosition.get(Integer.parseInt(task_id));
					long posLeft = (Long) posMap.get("left");
					int posTop = (Integer) posMap.get("top");
					long posWidth = (Long) posMap.get("width");
				
					// Scrolls the chart so the bar's left edge sits addNewColumnWidth plus 25 dp
					// in from the left of the view.
					project_details_ref.ganttChartScroller.scrollTo((int)posLeft - project_details_ref.addNewColumnWidth
							- project_details_ref.constant.px(contextRef, 25), 0);
					
				}
			}
		});
		
	}
	
	public void init(Context context){
		layoutInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.gantt_chart_data_relative_layout, this);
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
		textPaint.setTextSize(12);
		textPaint.setTypeface(tf);
		// Loaded once here and drawn in onDraw for selected rows.
		acceptBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_accept);
	}
	
	public void setTaskDetails(Context context, int task_index, 
			ProjectDetails project_details_ref, String taskDetails_Index_, int type_){
		contextRef =context;
		this.index_task =task_index;
		this.type = type_;
		taskDetails_Index = taskDetails_Index_;
		showLog(taskDetails_Index + " Task details index value");
		 
		// The index string must parse as an integer, or NumberFormatException is thrown.
		taskDetailMap =project_details_ref.projectDetail.getTaskDetails(Integer.parseInt(taskDetails_Index));
		// Row height is 50 dp less one pixel and cell width 60 dp less one pixel.
		height = project_details_ref.constant.px(project_details_ref, 50)-1;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		project_details_ref.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = project_details_ref.constant.px(project_details_ref, 60) -1;
		
		
		
		createLayoutForTaskdetails();
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.LTGRAY);
		
		String task_id = taskDetails_Index;
		
		// Selected rows and the row whose index matches addCellIndexPath use the addNew colour;
		// the others alternate white and list1 by even or odd row index.
		if(project_details_ref.selectIdListForNewOp.contains(task_id)){
			paint.setColor(getResources().getColor(R.color.addNew));
		}else if(project_details_ref.addCellIndexPath!=index_task){
		
			if(index_task%2==0){
				paint.setColor(getResources().getColor(R.color.white));
			}else{
				paint.setColor(getResources().getColor(R.color.list1));
			}
		
		}else{
			paint.setColor(getResources().getColor(R.color.addNew));
		}
		
		int x = project_details_ref.constant.px(project_details_ref, 28);
		int y = project_details_ref.constant.px(project_details_ref, 28);
		
		// This local paint, not the field set just above, fills the background.
		Paint paint = new Paint();
		
		if(project_details_ref.selectIdListForNewOp.contains(task_id)){
			paint.setColor(getResources().getColor(R.color.addNew));
		}else if(project_details_ref.addCellIndexPath!=index_task){
		
			if(index_task%2==0){
				paint.setColor(getResources().getColor(R.color.white));
			}else{
				paint.setColor(getResources().getColor(R.color.list1));
			}
		
		}else{
			paint.setColor(getResources().getColor(R.color.addNew));
		}
		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		Paint textPaint = new Paint(); 
		int perComp = 0;
		// A missing or non-Integer "%completed" value throws in the cast and is caught, leaving
		// perComp at 0.
		try{
			perComp =(Integer)taskDetailMap.get("%completed");
		}catch (Exception e) {
			e.printStackTrace();
		}
		// An AutoScheduled value of 1 turns the text red and takes priority over the green used
		// for 100 percent complete.
		if ((taskDetailMap.containsKey("AutoScheduled"))&&
			(Integer)taskDetailMap.get("AutoScheduled")==1) {
			textPaint.setColor(project_details_ref.getResources().getColor(R.color.red));
		} else if (perComp ==100) {
			textPaint.setColor(getResources().getColor(R.color.green));
		} else {
			textPaint.setColor(contextRef.getResources().getColor(R.color.black));
		}
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(project_details_ref.constant.px(contextRef,12));
		textPaint.setTypeface(tfn);
		 // The bold face is used only when isSummaryTask is 1.
		 if (isSummaryTask==1) {
				textPaint.setTypeface(tf);
			}

	
		canvas.drawRect(0, 0,width, height-1, paint);
		
		// The check mark replaces the id only when this task is selected and either more than one
		// task is selected or the selection was made from an id cell.
		if(project_details_ref.selectIdListForNewOp.contains(task_id)
				&& (project_details_ref.selectIdListForNewOp.size()>1
				  || project_details_ref.selectedOnId==true)){
			canvas.drawBitmap(acceptBmp, x/2, y/4, null);
		}else{
		
			// With centre alignment, x and y of 28 dp put the id near the middle of the cell.
			canvas.drawText(taskDetails_Index, x, y, textPaint);
		}
		

	}

	public void showNotesPopup(View anchor){
		//Make Inflate
		View contview = project_details_ref.getLayoutInflater().
				inflate(R.layout.tasknotes_popup,null);
		
		//Creating the PopupWindow
		final PopupWindow taskDes_popup = new PopupWindow(project_details_ref);
		taskDes_popup.setContentView(contview);
		taskDes_popup.setWidth(LayoutParams.WRAP_CONTENT);
		taskDes_popup.setHeight(LayoutParams.WRAP_CONTENT);
		
		taskDes_popup.setBackgroundDrawable(new BitmapDrawable());
	
		TextView notesText = (TextView) contview.findViewById(R.id.task_note_view);
		notesText.setText((String)taskDetailMap.get("taskNotes"));
		
		taskDes_popup.setOutsideTouchable(true);
		
		int screenHeight = project_details_ref.screen_height;
		
		int[] location = new int[2];
		
		anchor.getLocationOnScreen(location); 
		
		// Screen bounds of the anchor view, used to place the popup to its right
		Rect anchorRect = new Rect(location[0], location[1],location[0] 
				+ anchor.getWidth(), location[1]+anchor.getHeight()); 
		
		// Getting the height and width of the popup
		contview.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT)); 
		contview.measure(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		
		final int rootHeight = contview.getMeasuredHeight(); 
		final int rootWidth = contview.getMeasuredWidth(); 
		showLog("width "+rootWidth+" height "+rootHeight);
		
		// The popup opens 5 px left of the anchor's right edge, vertically centred on the anchor.
		int xPos = location[0] + anchor.getWidth() - 5;
		int yPos =  anchorRect.centerY() - (rootHeight/2);
		
		//Logic for displaying the popup
		if(anchorRect.centerY()+(rootHeight/2)> screenHeight){
			int distmove = anchorRect.centerY()+(rootHeight/2) - screenHeight;
			yPos = yPos - distmove;
		}
		else if (yPos <0)
			yPos = 0;
		
		//To move notes_arrow
		View showArrow = contview.findViewById(R.id.notes_arrow);
		final int arr_het = project_details_ref.getResources().getDrawable(
				R.drawable.arrow_left).getIntrinsicHeight();
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
		// The arrow is centred on the anchor's centre within the popup; in the example 900 - 600 =
		// 300, less half the arrow height.
		int arrowPos =anchorRect.centerY() - yPos;
		showLog("arrhet-."+arr_het);
		param.topMargin = arrowPos - (arr_het/2);
		// If the arrow would extend past the popup's bottom, the popup moves down by the overflow
		// and the arrow is pinned to the bottom edge.
		if((arrowPos+(arr_het/2))>rootHeight){
			yPos+=arrowPos+(arr_het/2)-rootHeight;
			param.topMargin = rootHeight-arr_het;
		}
		
		showLog("x "+xPos+" y "+yPos);
		
		taskDes_popup.setWidth(rootWidth);
		taskDes_popup.setHeight(rootHeight);
		taskDes_popup.setTouchable(true);
		taskDes_popup.setFocusable(true);
		taskDes_popup.setOutsideTouchable(true);
		taskDes_popup.setBackgroundDrawable(new BitmapDrawable());
		// A touch outside the popup dismisses it and is consumed; other touches pass on.
		taskDes_popup.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					taskDes_popup.dismiss();
					return true;
				}
				return false;
			}
		});
		taskDes_popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
		

	}
	
}
