/*
 * Activity that shows a project's task list beside a gantt chart and switches between list, gantt
 * and reorder layouts by changing the left margin of one sliding layout. The save and reorder
 * action-bar items and double taps on the scroller all adjust the shared layout params, switcher
 * labels, scroller and zoom panel visibility, then call setdataView_Width. Every mode change
 * clears the three selection collections and hides the bottom panel. It also requests storage
 * (code 25) and contacts (code 26) permissions and offers a date picker and progress dialog.
 */
package org.i2e.ppp;

import android.Manifest;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.util.ArrayList;
import java.util.HashMap;

import org.i2e.ppp.fragments.DatePickerFragment;

public class ProjectDetails extends AppCompatActivity  implements ScrollViewListener, HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback,onFinishTypingListener {

	RelativeLayout slidingLayoutParent,zoomPanel;
	CustomHorizantalScrollView ganttChartScroller;
	CustomScrollView ganttChartDataScroll;
	static ProgressDialog progress;
	TextView ganttswitcherTextView,listswitcherTextView;
	/**
	 * Layout params applied to slidingLayoutParent; leftMargin sets the mode:
	 * distChecktoTouchWidth for the list, the 60 value from constant.px for the gantt chart, or
	 * the sum of both while reordering.
	 */
	RelativeLayout.LayoutParams par;

	Boolean isSaved=true;
	Boolean listTouch=false;
	boolean dateviewtouch;

	boolean reorderTask;
	int distChecktoTouchWidth;
    private ActionBarDrawerToggle mDrawerToggle;
    @SuppressWarnings("deprecation")
	private DrawerLayout mDrawerLayout;
    Tracker GaTracker;
    /**
     * Gates the first gantt switch so moveGanttChart runs only once after creation; set false
     * after that switch.
     */
    Boolean projectdetailonCreate;
    ProgressDialog progressDialog;
    boolean saveClicked;
    boolean createProject;
    Boolean isFilter;

	FloatingActionButton fab;
	Constant constant;
    private MenuItem saveMenuItem;
    private Menu menu;
    int addCellIndexPath,formatSelected;
   TasksListAdaptor list_adaptor;
    EditText editValue;
    /**
     * These three selection holders are always cleared together whenever the layout mode changes.
     */
    HashMap selectedIdMap;
    ArrayList selectIdListForNewOp;
    HashMap selectedIdSummaryStatus;
   int year;
    int day;
     int month;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
	  
		// Holds the label's on-screen x and y; only x is compared. With the label at x=300, a
		// touch at rawX=450 sets listTouch true and one at rawX=200 sets it false.
		int[] test=new int[2];
		listswitcherTextView.getLocationOnScreen(test);
		Log.d("postion of view", test[0]+" "+ev.getRawX());
		
		if(test[0]<ev.getRawX()){
			listTouch=true;
		}else{
			listTouch=false;
		}
		// The event is always passed on, so recording listTouch never consumes a touch.
		return super.dispatchTouchEvent(ev);
	}

	/* Request code 25: external storage read/write */
public void requestPermissionToReadExternalStorage(){
			
			// Both branches request the same two permissions with the same code; the only
			// difference is a toast when a rationale should be shown for either permission.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)&&!ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
					25);
			                      
		} else {
			Toast
					.makeText(getApplicationContext(), "request permission", Toast.LENGTH_LONG)
					.show();
			
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
					25);
		}
	}
	
	/* Request code 26: contacts read/write */
	public  void requestPermissionToReadContacts(){
			
			// Same pattern as the storage request, using request code 26 for the contacts pair.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_CONTACTS)&&!ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_CONTACTS)) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},
					26);
			                      
		} else {
			Toast
					.makeText(getApplicationContext(), "request permission", Toast.LENGTH_LONG)
					.show();
			
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},
					26);

		}
	
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		// Results for any code other than 25, including 26, go to the superclass; for code 25 the
		// method returns without further action.
		if (requestCode != 25) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		}
		
	/**
	 * Inflate the menu; this adds items to the action bar if it is present.
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu){ 
		getMenuInflater().inflate(R.menu.popupadjust, menu); 
		this.menu=menu;
		// Assumes the first item of the popupadjust menu is the save action; onOptionsItemSelected
		// replaces this reference when save is tapped.
		saveMenuItem= this.menu.getItem(0);
		return super.onCreateOptionsMenu(menu);
	}
	
	/** 
	 * For event of the action icon selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
       /*
        * The action bar home/up should open or close the drawer.
        * mDrawerToggle will take care of this.
        */
       if (mDrawerToggle.onOptionsItemSelected(item)) {
      
        }else {
        	
        	 // Save marks the project unsaved before saving and then sends an analytics event.
        	 if(item.getItemId()==R.id.actionSave){
                 saveMenuItem = item;
                 saveClicked = true;
        		 isSaved=false;
                 saveProjectDetails();

                 GaTracker.send(new HitBuilders.EventBuilder()
                         .setCategory("Button Click")
                         .setAction("Save Project")
                         .setLabel("Project data saved")
                         .build());
        		
        }else
        
        {
        	if(item.getItemId()==R.id.reorderTask){
        	// reorder task
        	if(!isFilter){
        	// Entering reorder mode: the drawer is closed, the flag is set before reorderTask()
        	// runs, and the selection is cleared.
        	if(!reorderTask){

                if(mDrawerLayout!=null){
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
        		reorderTask=true;
        		reorderTask();

                        // The flag is read again after reorderTask() returns, so the margin only
                        // widens by the 60 value if reorder mode is still on.
                        if(reorderTask){
                        	par.leftMargin=distChecktoTouchWidth+constant.px(this, 60f);
                           setdataView_Width();
                        }
        		selectIdListForNewOp.clear();
                        selectedIdMap.clear();
                        selectedIdSummaryStatus.clear();
                        hideBottomPanel();
        	}else{
        		// Leaving reorder mode returns to the list layout: margin back to
        		// distChecktoTouchWidth, gantt scroller and zoom panel hidden.
        		par.leftMargin=distChecktoTouchWidth;
        		
        		listswitcherTextView.setVisibility(View.GONE);
    			ganttswitcherTextView.setVisibility(View.VISIBLE);
    			slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
    			ganttChartScroller.setVisibility(View.GONE);
    			zoomPanel.setVisibility(View.GONE);
    			dateviewtouch=true;
               slidingLayoutParent.setLayoutParams(par);
        		dateviewtouch=true;
                
    				setdataView_Width();
    			
                			// The flag is cleared before reorderTask() is called, so that call
                			// sees reorder mode as off.
                			reorderTask=false;
    			reorderTask();
        	}
        	}else{
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.clearFilterString), Toast.LENGTH_LONG).show();
        	}
        	}
        	// Save and reorder both fall through to the superclass result; true is returned only
        	// when the drawer toggle handled the item.
        	return super.onOptionsItemSelected(item);
        }
        }
       
      return true;
    }
	
    public void doubleTapValidationOnScroller() {

		// Toggles modes: a visible list switcher means the gantt chart is showing, so this branch
		// goes to the list view and shows the fab.
		if(listswitcherTextView.getVisibility()!=View.GONE){
			//setListView
			par.leftMargin=distChecktoTouchWidth;
        	listswitcherTextView.setVisibility(View.GONE);
			ganttswitcherTextView.setVisibility(View.VISIBLE);
			slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
			ganttChartScroller.setVisibility(View.GONE);
			zoomPanel.setVisibility(View.GONE);
			dateviewtouch=true;
			fab.setVisibility(View.VISIBLE);

					}else{
						
			fab.setVisibility(View.GONE);
			// In gantt mode the list keeps only the 60-unit strip from constant.px, leaving the
			// rest for the chart.
			int widthofList_id= constant.px(this, 60f);
		
			par.leftMargin=widthofList_id;
			listswitcherTextView.setVisibility(View.VISIBLE);
			ganttswitcherTextView.setVisibility(View.GONE);
			slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
			ganttChartScroller.setVisibility(View.VISIBLE);
				zoomPanel.setVisibility(View.VISIBLE);
			dateviewtouch=true;

			// Posted so the vertical zoom bar is positioned after the zoom panel has been laid
			// out.
			zoomPanel.post(new Runnable() {
                @Override
                public void run() {

                    setVerticalZoomBarPosition(formatSelected);

                }
            });

			showLog("datascrolly->"+ganttChartDataScroll.getScrollY());
			// On the first switch after creation, an existing project moves the chart to the start
			// (true, 0); a newly created one moves to addCellIndexPath.
			if(projectdetailonCreate){
				if(!createProject){
				moveGanttChart(true,0);}
				else{

					moveGanttChart(false,addCellIndexPath);

				}
			}
           selectIdListForNewOp.clear();
            selectedIdSummaryStatus.clear();
            selectedIdMap.clear();
            if(list_adaptor!=null){
                list_adaptor.notifyDataSetChanged();
            }

            hideBottomPanel();


			projectdetailonCreate=false;
					}

					 // Applied after either branch so the new margin takes effect, then the data
					 // view width is recalculated.
					 slidingLayoutParent.setLayoutParams(par);
				      setdataView_Width();
      
     }
	
	public void hideKeyboardTemporary(View view) {

		// Any exception from the input manager is caught and ignored, so hiding the keyboard never
		// interrupts the caller.
		try{   InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch (Exception e){

        }
	 }


    /**
     * Load the date picker
     */
    public void buttonDatePicker(){


        DialogFragment newFragment = new DatePickerFragment() {

            @Override

            public void onDateSet(DatePicker view, int year,
                                  int month, int day) {

                // DatePicker months start at zero, so the 3rd month arrives as 2 and is shown as
                // 3; the text is year-month-day with no zero padding, for example year-3-5.
                month=month+1;

                editValue.setText(year+"-"+month+"-"+day);

            }

        };

        newFragment.show(getFragmentManager(), "timePicker");

    }

    public void progressDialog(String title, String message) {
        // Shows an indeterminate, cancelable dialog and keeps it in the static field, replacing
        // any earlier reference without dismissing it.
        progress = ProgressDialog.show(this, title, message, true, true);

	}

}
