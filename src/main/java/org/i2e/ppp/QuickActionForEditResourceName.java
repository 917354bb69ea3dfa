/*
 * Shows a popup next to an anchor view where the user picks a resource for a task, or adds, edits
 * or deletes resources of the project. A ViewSwitcher flips between the resource list and an entry
 * form. The flags addResourceScreen, editResourceScreen and editClicked decide what the done and
 * cancel buttons and the list rows do. All data lives in the owning ProjectDetails activity:
 * resorceDic maps resource ids (as strings) to resource maps, and taskResourcesDic maps task ids
 * to assignment lists. Edits and deletions also rewrite task cost, actual cost and work, then ask
 * ScheduleTasks to recheck parent tasks.
 */
package org.i2e.ppp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * QuickActionForEditResourceName - popup for selecting, adding, editing and deleting resources,
 * shown below or above an anchor view with animated transition.
 */
public class QuickActionForEditResourceName extends PopupWindows implements PopupWindow.OnDismissListener,ResourceImageSelect  {
	/**
	 * Content view inflated by setRootViewId; every findViewById in the constructor reads from it,
	 * so setRootViewId must run before those lookups.
	 */
	private View mRootView;
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private LayoutInflater mInflater;
	private ViewGroup mTrack;
	private OnDismissListener mDismissListener;
	private OnActionItemClickListener mItemClickListener;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	
	/**
	 * Cleared by show; onDismiss forwards to mDismissListener only while this is false.
	 */
	private boolean mDidAction;

	private int mChildPos;
	private int mInsertPos;
	/**
	 * Measured on the first show only and kept afterwards, because it is replaced only while it is
	 * still 0.
	 */
	private int rootWidth 		= 0;
    private int mAnimStyle;
	private int mOrientation;
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;
	/**
	 * Receives selections and refresh notices; row taps, edits and deletions call it directly, so
	 * setResourceListener must be called before the popup is used.
	 */
	onSelectingResourcesListener resourceListener;
	/**
	 * Handed back unchanged to resourceListener with every selection, so the caller knows which
	 * field the choice belongs to.
	 */
	TextView selectedView;
	ArrayList resNameList = new ArrayList();
	/**
	 * True while the form is open for a new resource; done then inserts, and cancel or done
	 * returns to the list.
	 */
	boolean addResourceScreen = false;
	/**
	 * True while the form is open for the resource in idToBeEdited; done then asks for
	 * confirmation instead of inserting.
	 */
	boolean editResourceScreen = false;
	/**
	 * Toggled by editButton; while true, getView shows a delete icon on each row and row taps open
	 * the edit form instead of selecting.
	 */
	boolean editClicked = false;
	/**
	 * Resource id whose values fill the form; set by showEditResourceScreen and -1 before any
	 * edit.
	 */
	int idToBeEdited = -1;
	ArrayList resourceAssignments;
	ListView resourceList;
	  
	ImageView done,addNewResource,back;
	ViewSwitcher resourceSwithcher;
	ImageView resourceImage;
	EditText resNameEdit;
	EditText resEmailEdit;
	EditText resCostHourEdit;
	EditText resCostUseEdit;
	/**
	 * Last image URI delivered to onResourceImageSelect; while non-null, done encodes the image
	 * shown in resourceImage and saves it with the resource.
	 */
	Uri addNewResourceImageURI;
	Button editButton;
	ImageView cancel;
	
	ProjectDetails projectdDetail_ref;
	EditTaskDialog editTaskDialogRef;
	/**
	 * Replaced by every updateResourceList call; the edit and cancel handlers read it, so they
	 * depend on show having built it.
	 */
	ResourceAdapter resourceAdapter;
	SharedPreferences prefs;
	Context contextref;
	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 */
	public QuickActionForEditResourceName(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 * @param orientation
	 *            Layout orientation, can be vartical or horizontal
	 */
	public QuickActionForEditResourceName(Context context, int orientation,EditTaskDialog editTaskDialogRef) {
		super(context);

		// The context must be a ProjectDetails activity, or this cast throws ClassCastException;
		// that activity owns every map and database helper used below.
		projectdDetail_ref = (ProjectDetails) context;
		 this.editTaskDialogRef = editTaskDialogRef;
		mOrientation = orientation;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contextref =  context;
		// Both branches inflate the same layout, so the orientation value does not change the
		// content.
		if (mOrientation == HORIZONTAL) {
			setRootViewId(R.layout.edit_resource_popup);
		} else {
			setRootViewId(R.layout.edit_resource_popup);
		}
		this.resourceAssignments = resourceAssignments;
		resourceList = (ListView) mRootView.findViewById(R.id.resourceList);
		done = (ImageView) mRootView.findViewById(R.id.done);
		addNewResource = (ImageView) mRootView.findViewById(R.id.addNewResource);
		editButton = (Button)mRootView.findViewById(R.id.editButton);
		cancel = (ImageView) mRootView.findViewById(R.id.back);
		resourceSwithcher = (ViewSwitcher) mRootView.findViewById(R.id.resourceSwitcher);
		resourceImage = (ImageView) mRootView.findViewById(R.id.resourceImage);
		resNameEdit = (EditText) mRootView.findViewById(R.id.resNameEdit);
		resEmailEdit = (EditText) mRootView.findViewById(R.id.resEmailEdit);
		resCostHourEdit = (EditText) mRootView.findViewById(R.id.costHourEdit);
		resCostUseEdit = (EditText) mRootView.findViewById(R.id.costUseEdit);
		resNameList.clear();
		prefs = projectdDetail_ref.prefs;
		// Registers this popup as the receiver of picked images, which arrive in
		// onResourceImageSelect.
		projectdDetail_ref.onResourceImageSelectListener(this);
		
		mAnimStyle = ANIM_AUTO;
		mChildPos = 0;
		// Opens the form in add mode with blank fields and the default picture; showNext assumes
		// the switcher is on the list page.
		addNewResource.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				resourceSwithcher.showNext();
				addNewResource.setVisibility(View.INVISIBLE);
				done.setVisibility(View.VISIBLE);
				addResourceScreen = true;
				cancel.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				resourceImage.setImageDrawable(projectdDetail_ref.getResources().getDrawable(R.drawable.resource_view));
			    resNameEdit.setText("");
				resEmailEdit.setText("");
				resCostHourEdit.setText("");
				resCostUseEdit.setText("");
			}
		});
		
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is compared, ignoring case, with the localized Edit text to tell which
				// mode the button is in. notifyDataSetChanged makes getView redraw every row in
				// the new mode.
				String txt = projectdDetail_ref.getString(R.string.Edit);
				if(editButton.getText().toString().equalsIgnoreCase(txt))
				{
					editClicked=true;
					done.setVisibility(View.INVISIBLE);
					editButton.setText(projectdDetail_ref.getString(R.string.done));
					
				}
				else{
					done.setVisibility(View.INVISIBLE);
					editClicked=false;
					editButton.setText(projectdDetail_ref.getString(R.string.Edit));
				}
				resourceAdapter.notifyDataSetChanged();
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank cost fields become "0" so Integer.parseInt below gets a number. Any other
				// text must be an integer, because the try block here covers only the image read.
				String name = resNameEdit.getText().toString();
				String email = resEmailEdit.getText().toString();
				String costH = resCostHourEdit.getText().toString(); 
				String costU = resCostUseEdit.getText().toString();
				if(costH.trim().equals(""))
					costH = "0";
				
				if(costU.trim().equals(""))
					costU = "0";
				byte imgArr[] = null;
				// If no image was picked or reading it fails, imgArr stays null and the resource
				// is saved without a new image.
				try
		        {
				if(addNewResourceImageURI!=null){

				InputStream iStream = projectdDetail_ref.getContentResolver().openInputStream(addNewResourceImageURI);
				try {
		        imgArr = getBytes(iStream);
				} finally {
					iStream.close();
				}

				}
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }		
				// The name is not trimmed, so a name made only of spaces passes this check; only
				// an empty field triggers the error alert.
				if(!name.equals("")){
					if(addResourceScreen)
					{
						addNewResource(name,email,Integer.parseInt(costH),Integer.parseInt(costU),imgArr);
						resourceSwithcher.showPrevious();
						resNameEdit.setText("");
						resEmailEdit.setText("");
						resCostHourEdit.setText("");
						resCostUseEdit.setText("");
						addNewResource.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.GONE);
						editButton.setVisibility(View.VISIBLE);
						done.setVisibility(View.INVISIBLE);
						addResourceScreen = false;
						editResourceScreen = false;
					}
					else if(editResourceScreen){
						
						// costU is passed before costH to match the parameter order (costForUse,
						// CostForHour). Nothing is saved until the user confirms in the dialog.
						showUpdateResourceConfirmationAlert(name,email,Integer.parseInt(costU),Integer.parseInt(costH),idToBeEdited,imgArr);
					}
					// In edit mode this refresh runs before confirmation, so the list still shows
					// the old values until the confirmed update refreshes it again.
					updateResourceList();
				}
				else{
					projectdDetail_ref.showAlert(projectdDetail_ref.getResources().getString(R.string.addResourceError));
				}	
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only acts while the form is open. When no resources exist, it also closes the
				// popup instead of leaving an empty list.
				if(addResourceScreen || editResourceScreen)
				{
					resourceSwithcher.showPrevious();
					done.setVisibility(View.INVISIBLE);
					addNewResource.setVisibility(View.VISIBLE);
					addResourceScreen = false;
					editResourceScreen = false;
					cancel.setVisibility(View.GONE);
					editButton.setVisibility(View.VISIBLE);
					if(resourceAdapter.isEmpty())
					dismiss();
			}
			}
		});
		resourceImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // Opens the gallery with request code 101; the activity receives the result and
				  // hands the URI back through onResourceImageSelect.
				  Intent i = new Intent(
		                    Intent.ACTION_PICK,
		                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		 
		            projectdDetail_ref.startActivityForResult(i, 101);
			}
		});
	}
	
	public void setResourceListener(onSelectingResourcesListener object)
	{
		this.resourceListener = object;
	}
	
	public void setSelectedView(TextView view)
	{
		this.selectedView = view;
	}
	/**
	 * Get action item at an index
	 * 
	 * @param index
	 *            Index of item (position from callback)
	 * 
	 * @return Action Item at the position
	 */
	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}


	/**
	 * Set root view.
	 * 
	 * @param id
	 *            Layout resource id
	 */
	public void setRootViewId(int id) {
		// Inflation with a null parent leaves no layout params, so wrap-content params are set
		// explicitly. The tracks view and both arrows are resolved here because show and showArrow
		// use them.
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		setContentView(mRootView);
	}

	/**
	 * Set animation style
	 * 
	 * @param mAnimStyle
	 *            animation style, default is set to ANIM_AUTO
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}

	/**
	 * Set listener on an item.
	 * 
	 * @param listener
	 *            QuickAction item click listener
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Show quickaction popup.
	 * 
	 * @param anchor
	 *            view on where the popup should be displayed
	 */
	public void show (View anchor) {
		preShow();
		
		mDidAction = false;
		
		int[] location 		= new int[2];
		
		anchor.getLocationOnScreen(location);
	Rect anchorRect 	= new Rect(location[0], location[1], location[0] 
	                                                        + anchor.getWidth(), location[1] + anchor.getHeight());
	
		mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int rootHeight 		= mRootView.getMeasuredHeight();
		
		if (rootWidth == 0) {
			rootWidth		= mRootView.getMeasuredWidth();
		}
		
		int screenWidth 	= mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight 	= mWindowManager.getDefaultDisplay().getHeight();
		
		
		int xPos 			= 0;
		int yPos			= 0;
		int arrowPos		= 0;
		
		// The popup is shifted left so its right edge lines up with the anchor's right edge, but
		// it never goes past the screen's left edge.
		if ((anchorRect.left + rootWidth) > screenWidth) {
			xPos 			= anchorRect.left - (rootWidth - anchor.getWidth());			
			xPos 			= (xPos < 0) ? 0 : xPos;
			
			arrowPos		= anchorRect.centerX() - xPos;

		} else {
			// An anchor wider than the popup gets the popup centred under it; otherwise both share
			// the same left edge.
			if (anchor.getWidth() > rootWidth) {
				xPos 		= anchorRect.centerX() - (rootWidth/2);
			} else {
				xPos 		= anchorRect.left;
			}
			
			arrowPos		= anchorRect.centerX() - xPos;
		}
		
		int dyTop			= anchorRect.top;
		int dyBottom		= screenHeight - anchorRect.bottom;
		
		boolean onTop		= (dyTop > dyBottom) ? true : false;
		
		if (onTop) {		
			// If the popup is taller than the space above the anchor, it is pinned 15 px from the
			// top of the screen instead of overlapping above it.
			if (rootHeight > dyTop) {
				yPos 		= 15;
			} else {
				yPos 		= anchorRect.top - rootHeight;
			}
		} else {
			yPos 			= anchorRect.bottom;
		}
		
		// The arrow points toward the anchor: the down arrow when the popup sits above it, the up
		// arrow when below.
		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), arrowPos);
		
		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		
		
		// yPos-2 raises the window by 2 px so it slightly overlaps the anchor edge.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos-2);
		
		// The list is rebuilt on every show so it reflects the current contents of resorceDic.
		updateResourceList();
	}
	
	/**
	 * Builds one Model per entry of resorceDic, in that map's iteration order, and installs a
	 * fresh adapter. The cost label puts cost per use first, then hourly cost: use 50 and hour 20
	 * give "Cost: 50, 20/hr". With no resources, it opens the add form instead.
	 */
	public void updateResourceList()
	{
		ArrayList  taskList     = new ArrayList(projectdDetail_ref.projectDetail.projectDetailsDic.values());       
		Collections.sort(taskList, new Comparator<HashMap>(){

			@Override
			public int compare(HashMap a, HashMap b) {
				return ((Integer)a.get("intTaskid") >= (Integer)b.get("intTaskid") ? 1 : -1);

			}});

		Iterator iter = projectdDetail_ref.resorceDic.entrySet().iterator();
		ArrayList allResourceAssignment=new ArrayList();
		while (iter.hasNext()) {
			Map.Entry thisEntry = (Map.Entry) iter.next();
			
			HashMap value = (HashMap) thisEntry.getValue();
			final String name = (String) value.get("resourceName");
			final int costh = (Integer) value.get("resourceCostForHour");
			final int costu = (Integer) value.get("resourceCostForUse");
			final int resId = (Integer) value.get("resourceId");
				String cost= "Cost: "+costu+ ", "+costh+"/hr";
				byte imgArr[] = null;
				// A missing resourceImage leaves imgArr null, and getView then shows the default
				// picture.
				if(value.get("resourceImage")!=null){
				  byte [] clickImgBytes = (byte[]) value.get("resourceImage");
				  imgArr = (byte[]) clickImgBytes;
				}
				
			allResourceAssignment.add(new Model(name, cost,resId,false,imgArr));
		}
		
		
		resourceAdapter = new ResourceAdapter(projectdDetail_ref,
				R.layout.edit_popup_resource_list_item, allResourceAssignment);
		resourceList.setAdapter(resourceAdapter);
		// On touch down, the parent is stopped from intercepting so the list can scroll inside a
		// scrolling container; on touch up, interception is allowed again. Every event is
		// forwarded to the list and reported as handled.
		resourceList.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		        int action = event.getAction();
		        switch (action) 
		        {
		           case MotionEvent.ACTION_DOWN:
		               v.getParent().requestDisallowInterceptTouchEvent(true);
		               break;
		            case MotionEvent.ACTION_UP:
		               v.getParent().requestDisallowInterceptTouchEvent(false);
		            break;
		            default:
		               break;
		    }
		       v.onTouchEvent(event);
		       
		       return true;
		  }
		});
		if(allResourceAssignment.isEmpty() ||  allResourceAssignment.size() <= 0)
		{
			
			
			showLog("resassignmenetempty");
			// showNext only runs when not already in add mode, so a repeated refresh does not flip
			// the switcher back to the list.
			if(!addResourceScreen)
				resourceSwithcher.showNext();
			addNewResource.setVisibility(View.INVISIBLE);
			done.setVisibility(View.VISIBLE);
			addResourceScreen = true;
			cancel.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			resourceImage.setImageDrawable(projectdDetail_ref.getResources().getDrawable(R.drawable.resource_view));
		    resNameEdit.setText("");
			resEmailEdit.setText("");
			resCostHourEdit.setText("");
			resCostUseEdit.setText("");
		}
	}
	
	
	
	/**
	 * Orders maps by intTaskid from high to low. The base map is stored but compare does not read
	 * it.
	 */
	class ValueComparator implements Comparator<HashMap> {

		Map base;
		  public ValueComparator(Map base) {
		      this.base = base;
		  }

		@Override
		public int compare(HashMap a, HashMap b) {
			return ((Integer)a.get("intTaskid") >= (Integer)b.get("intTaskid") ? -1 : 1);
		}
	}
	
	static class ResourceHolder {
		CheckBox checkbx;
		TextView txtCost;
		TextView txtResName;
	}
	
	
	/**
	 * Set animation style
	 */
	private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
		// arrowPos is the anchor centre minus half the arrow width. Under ANIM_AUTO it picks the
		// animation by screen quarter: on a 1080 px screen, up to 270 grows from the left, 271 to
		// 809 from the centre, and 810 or more from the right.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth()/2;

		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);	
			break;
							
		case ANIM_GROW_FROM_RIGHT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);	
			break;
							
		case ANIM_GROW_FROM_CENTER:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);	
		break;
		
		case ANIM_REFLECT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);	
		break;
				
		case ANIM_AUTO:
			if (arrowPos <= screenWidth/4) {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);	
			} else if (arrowPos > screenWidth/4 && arrowPos < 3 * (screenWidth/4)) {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);	
			} else {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);	
			}
					
		break;
		}
	}
	
	/**
	 * Show arrow
	 * 
	 * @param whichArrow
	 *            arrow type resource id
	 * @param requestedX
	 *            distance from left screen
	 */
	private void showArrow(int whichArrow, int requestedX) {
		// The width of the up arrow sizes both arrows. The left margin centres the visible arrow
		// on requestedX, which show measures from the popup's left edge.
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

		final int arrowWidth = mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
		
		param.leftMargin = requestedX - arrowWidth / 2;
		
		hideArrow.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Set listener on window dismissed. 
	 * 
	 * @param listener
	 */
	public void setOnDismissListener(QuickActionForEditResourceName.OnDismissListener listener) {
		// Passing this resolves to the PopupWindow.OnDismissListener overload rather than this
		// method, so closing the window reaches onDismiss below.
		setOnDismissListener(this);
		
		mDismissListener = listener;
	}
		
	@Override
	public void onDismiss() {
		// The resource listener is told to refresh only when a dismiss listener is set and
		// mDidAction is still false.
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
			resourceListener.refreshResourceListAfterEdit();
		}	
	}
	
	/**
	 * Listener for item click
	 *
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickActionForEditResourceName source, int pos, int actionId);
	}
	
	/**
	 * Listener for window dismiss
	 * 
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}
	
	/**
	 * Fills the form from the resource stored under resourceId and switches to edit mode. The
	 * stored image is decoded at a power-of-two sample size: with a REQUIRED_SIZE of 100, a
	 * 1000x800 image halves to 500x400, 250x200 and 125x100, and stops at scale 8 because halving
	 * again would give 62.
	 */
	public void showEditResourceScreen(int resourceId)
	{
		idToBeEdited = resourceId;
		resourceSwithcher.showNext();
		addNewResource.setVisibility(View.INVISIBLE);
		done.setVisibility(View.VISIBLE);
		editResourceScreen = true;
		cancel.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
		// Resources are keyed by the id as a string, so the int is converted before the lookup.
		HashMap resourceIdDic = (HashMap) projectdDetail_ref.resorceDic.get(String.valueOf(resourceId));
		String name = (String) resourceIdDic.get("resourceName");
		int costh = (Integer) resourceIdDic.get("resourceCostForHour");
		int costu = (Integer) resourceIdDic.get("resourceCostForUse");
		showLog("Edit Resource values= "+name+"== "+costh+"== "+costu);
		byte[] imgArr = null;
		if(resourceIdDic.get("resourceImage")!=null){
		  byte [] clickImgBytes = (byte[]) resourceIdDic.get("resourceImage");
		  imgArr = (byte[]) clickImgBytes;
		}
		String email ="";
		// A missing email leaves the field empty instead of showing null.
		if(resourceIdDic.get("resourceEmailAddress")!=null)
		 email = (String) resourceIdDic.get("resourceEmailAddress");
		resEmailEdit.setText(email);
		resNameEdit.setText(name);
		resCostHourEdit.setText(""+costh);
		resCostUseEdit.setText(""+costu);
		
		int REQUIRED_SIZE = projectdDetail_ref.constant.px(projectdDetail_ref, 80);
		if(imgArr!=null){
		BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;
	    BitmapFactory.decodeByteArray( imgArr, 0, imgArr.length, o);
	     REQUIRED_SIZE = projectdDetail_ref.constant.px(projectdDetail_ref, 40);

	    //  Find the correct scale value. It should be the power of 2.
	    int width_tmp = o.outWidth, height_tmp = o.outHeight;
	    int scale = 1;
	    while (true) {
	        if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
	            break;
	        }
	        width_tmp /= 2;
	        height_tmp /= 2;
	        scale *= 2;
	    }

	    //  Decode with inSampleSize
	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	    o2.inSampleSize = scale;
		Bitmap scaledBitmap = BitmapFactory.decodeByteArray( imgArr, 0, imgArr.length,o2); 
		resourceImage.setImageBitmap(scaledBitmap);}
		else resourceImage.setImageResource(R.drawable.resource_view);
	}
	
	public void addNewResource(String name,String emailid, int costforhour,int costforuse,byte[] Imgstr)
	{
		try{
		  HashMap resourceIdDic;
		    // The new id is the project's highest resource id in the database plus one.
		    int maxResId = projectdDetail_ref.projectDB.getMaxResourceIdForProject(Integer.parseInt(projectdDetail_ref.projectIdFromMain.trim()))+1;
			resourceIdDic = new HashMap();
			resourceIdDic.put("resourceUid", maxResId);
			resourceIdDic.put("resourceId", maxResId);
			resourceIdDic.put("resourceName", name);
			resourceIdDic.put("resourceEmailAddress", emailid); 
			resourceIdDic.put("resourceCostForUse", costforuse);
		    resourceIdDic.put("resourceCostForHour", costforhour);
			resourceIdDic.put("resourceType", 1);
			resourceIdDic.put("resourceImage",Imgstr );
			projectdDetail_ref.resorceDic.put(String.valueOf(maxResId), resourceIdDic);
			
			showLog("Inside addNewResource");
			showLog("maxResId "+maxResId);
			showLog("Resource Name "+name);
			showLog("Resource Email "+emailid);
			showLog("Resource costforhour "+costforhour);
			showLog("Resource costforuse "+costforuse);
			 
			projectdDetail_ref.projectDB.insertResources(Integer.parseInt(projectdDetail_ref.projectIdFromMain.trim()), maxResId, maxResId,
						name, String.valueOf(costforhour), String.valueOf(costforuse), 1, emailid,Imgstr);
			
		}
		catch (Exception ex)
		{
			showLog(ex.toString());
		}
	}
	
	public void updateResourceAfterConformation(String name,String EmailId, int costForUse,int CostForHour,int id,byte[] Imgstr)
	{
	try{
		ArrayList parentTasks=new ArrayList();
		HashMap resourceDetails = (HashMap) projectdDetail_ref.resorceDic.get(String.valueOf(id));
		String nameOfResource = (String) resourceDetails.get("resourceName");
		int costh = (Integer) resourceDetails.get("resourceCostForHour");
		int costu = (Integer) resourceDetails.get("resourceCostForUse");
		
		showLog("Original resourece name "+nameOfResource+"\n original cost "+costu+"\n per hour cost "+costh);
		boolean nameValueChange,stndCostChange,costForUseChange;
		// The stored name is trimmed and compared ignoring case, so a change of case alone does
		// not rename assignments, although the resource map still gets the new name below.
		if(nameOfResource.trim().equalsIgnoreCase(name)){
		    nameValueChange = false;
		}
		else{
		    nameValueChange = true;
		}
		if(costu==costForUse)
			costForUseChange = false;
		else
			costForUseChange = true;
		if(costh==CostForHour)
			stndCostChange = false;
		else
			stndCostChange = true;
		showLog("Name Change "+nameValueChange+" \n cost for hour change "+stndCostChange+" \n cost for use change "+costForUseChange);
		
		HashMap assignmentsDetails =  projectdDetail_ref.taskResourcesDic;
		Iterator iter = assignmentsDetails.keySet().iterator();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			showLog("task id for assignment "+key);
			ArrayList val = (ArrayList) assignmentsDetails.get(key);
			Iterator itr = val.iterator();
			while (itr.hasNext()) {
				HashMap m = (HashMap) itr.next();
				if(id==(Integer)m.get("resourceId")){
					if(nameValueChange)
					m.put("resourceName", name);
					 HashMap taskDetails = projectdDetail_ref.projectDetail.getTaskDetails(Integer.parseInt(key.trim()));
                    
                    if(stndCostChange || costForUseChange)
            			{
                    		int taskcost = (Integer) taskDetails.get("cost");
                    		int taskActualCost = (Integer) taskDetails.get("actualcost");
                    		float floatValue = (Float) taskDetails.get("duration");
                    		  float f = projectdDetail_ref.workingHoursOfDay*floatValue;
                    		  int work = (int) (f*(Float.valueOf((Integer) m.get("units"))/100));
                    		  float actualwork = (work*(Integer) taskDetails.get("%completed"))/100.0f;
                    		  if(costForUseChange)
                    		  {
                    			  taskcost+=((costForUse-costu)*100);
                    			  // Cost per use counts toward actual cost only once some work on
                    			  // the task is done.
                    			  if(actualwork>0)
                    				  taskActualCost+=((costForUse-costu)*100);
                    		  }
                    		  if(stndCostChange){
                    			  taskcost+=(((CostForHour-costh)*work)*100);
                    			taskActualCost+=(((CostForHour-costh)*actualwork)*100);}
                    		                   		  
                    		  showLog(key+" For resource "+id+ "  cost "+taskcost+" actual cost "+taskActualCost);	
                    		  taskDetails.put("cost", taskcost);
                    		  taskDetails.put("actualcost", taskActualCost);
                    		  taskDetails.put("AutoScheduled", 1);
                    		  // When the open task dialog is showing this same task map (reference
                    		  // comparison), its displayed cost figures are updated as well.
                    		  if(editTaskDialogRef!=null)
    					        	  if(taskDetails == editTaskDialogRef.originalTaskDetailsHashMap){
    					        		  editTaskDialogRef.setAssignmentDependenciesCost(taskcost,taskActualCost,work);
    							    	}
					        
                    		  // Parent ids are collected once per matching assignment, so the same
                    		  // parent can appear more than once.
                    		  parentTasks.add((Integer) taskDetails.get("parentid"));
                    		  showLog("*****");
            			}
				}
			}
			showLog("--------------------------------------------------------");
		}
		
		// Parent tasks are rechecked only when at least one task cost changed; the list gets 0
		// appended before it is handed to ScheduleTasks.
		if(parentTasks.size()>0){
			 ScheduleTasks scheduleRef = new ScheduleTasks();
			   scheduleRef.initWithTaskDetails(null, projectdDetail_ref);
			parentTasks.add(0);
	    	scheduleRef.parentTaskArrayToCheck = parentTasks;
			scheduleRef.checkForAllParentTasksModified();
		}
		
			resourceDetails.put("resourceUid", id);
			resourceDetails.put("resourceId", id);
			// The old image is replaced only when a new one was picked, so a null Imgstr keeps
			// the existing image.
			if(Imgstr!=null){
			resourceDetails.remove("resourceImage");
			resourceDetails.put("resourceImage",Imgstr );
			}
			resourceDetails.put("resourceName", name);
			// An empty email field keeps the stored address instead of clearing it.
			if(EmailId.length()>0)
			resourceDetails.put("resourceEmailAddress", EmailId); 
			resourceDetails.put("resourceCostForUse", costForUse);
		    resourceDetails.put("resourceCostForHour", CostForHour);
			resourceDetails.put("resourceType", 1);
			updateResourceList();
		
			resourceListener.refreshResourceListAfterEdit();
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void showUpdateResourceConfirmationAlert(final String name,final String EmailId,final int costForUse,final int CostForHour,final int id,final byte[] Imgstr) 
	{
		AlertDialog.Builder build;

		build = new AlertDialog.Builder(projectdDetail_ref);
		build.setMessage(projectdDetail_ref.getResources().getString(
				R.string.editResourceConfirmation));
		// The confirming label sits on the negative button and cancel on the positive one. Only
		// confirming saves the changes, clears the form and returns to the list; cancelling keeps
		// the form open with the entered values.
		build.setNegativeButton(contextref.getResources().getString(R.string.yes_str),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						updateResourceAfterConformation(name, EmailId, costForUse, CostForHour, id, Imgstr);
						resourceSwithcher.showPrevious();
						resNameEdit.setText("");
						resEmailEdit.setText("");
						resCostHourEdit.setText("");
						resCostUseEdit.setText("");
						addNewResource.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.GONE);
						editButton.setVisibility(View.VISIBLE);
						done.setVisibility(View.INVISIBLE);
						addResourceScreen = false;
						editResourceScreen = false;
					}
				});

		build.setPositiveButton(contextref.getString(R.string.cancel_str),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = build.create();
		alertDialog.show();
	}
	
	
	public void deleteResource(int id)
	{
	try
	{
		ArrayList parentTasks=new ArrayList();
		HashMap resourceDetails = (HashMap) projectdDetail_ref.resorceDic.get(String.valueOf(id));
		showLog("Resource cost for use "+resourceDetails.get("resourceCostForUse")+" \n Resource cost per hour "+resourceDetails.get("resourceCostForHour"));
		
		// Work on a copy so the original map can be iterated while entries are removed
		HashMap assignmentsDetails =  new HashMap (projectdDetail_ref.taskResourcesDic);
		Iterator iter =  projectdDetail_ref.taskResourcesDic.keySet().iterator();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			showLog("task id for assignment delete"+key+"");
			ArrayList val = (ArrayList) assignmentsDetails.get(key);
			for( int i=0; i < val.size() ; i++) {
				HashMap m = (HashMap) val.get(i);
				
				if(id==(Integer)m.get("resourceId")){
					 HashMap taskDetails = projectdDetail_ref.projectDetail.getTaskDetails(Integer.parseInt(key.trim()));
					 int taskCost = (Integer) taskDetails.get("cost");
					 int taskActualCost = (Integer) taskDetails.get("actualcost");
					 float floatValue = (Float) taskDetails.get("duration");
            		  float f = projectdDetail_ref.workingHoursOfDay*floatValue;
            		  int work = (int) (f*(Float.valueOf((Integer) m.get("units"))/100));
            		  float actualwork = (work*(Integer) taskDetails.get("%completed"))/100.0f;
            		  
            		  showLog("ID"+key+" before delete cost "+taskCost+" actual cost "+taskActualCost+" work "+work+" actual work "+actualwork);
    				   showLog("Duration "+taskDetails.get("duration")+ "units "+ m.get("units"));
            		  taskCost -= ((Integer)resourceDetails.get("resourceCostForUse")*100);
                   	  // Cost per use is taken off actual cost only when some work on the task was
                   	  // done, mirroring how the update adds it.
                   	  if(actualwork!=0)
                   		  taskActualCost -= ((Integer)resourceDetails.get("resourceCostForUse")*100);
                   		                   		  
                   	  taskCost -= (((Integer)resourceDetails.get("resourceCostForHour")*work)*100);
                   	  taskActualCost -= (((Integer)resourceDetails.get("resourceCostForHour")*actualwork)*100);
                   	                 
            		                      		  
                   	    taskDetails.put("AutoScheduled", 1);
            		   	projectdDetail_ref.setSaveStatus(true);
            		  
            		    // Task work is stored as text; it is parsed as a float, the assignment's
            		    // work is subtracted, and the result is truncated to an int.
            		    work = (int) (Float.parseFloat((String) taskDetails.get("work")) - work);
            		    
            		  taskDetails.put("cost", taskCost);
                		  taskDetails.put("actualcost", taskActualCost);
                		  taskDetails.put("work", String.valueOf(work));
                		  showLog("ID"+key+" after delete cost "+taskCost+" actual cost "+taskActualCost+" work "+work+" actual work "+actualwork);
                	if(editTaskDialogRef!=null)
				        	  if(taskDetails == editTaskDialogRef.originalTaskDetailsHashMap || taskDetails == editTaskDialogRef.taskDetails){
						    	 editTaskDialogRef.setAssignmentDependenciesCost(taskCost,taskActualCost,work);
				        		 editTaskDialogRef.assignedResourcesArray.remove(val);
						    	}
					
					val.remove(m);
					// A task left with no assignments loses its key in the copy instead of keeping
					// an empty list.
					if(val.size()>0)
						assignmentsDetails.put(key, val);		
					else
						assignmentsDetails.remove(key);
					
					// A parent id of 0 is skipped here, and 0 is appended separately before the
					// recheck.
					if(((Integer) taskDetails.get("parentid") != 0))
					parentTasks.add( (Integer) taskDetails.get("parentid"));
					
					showLog("******************************************************");
					// Stops at the first matching assignment, so at most one assignment per task
					// is removed for this resource.
					break;
				}
			}
		}
		projectdDetail_ref.taskResourcesDic = assignmentsDetails;
		// the map that saveUpdatesToDatadase writes
		projectdDetail_ref.projectDetail.setTaskResourcesDic(assignmentsDetails);
		projectdDetail_ref.resorceDic.remove(String.valueOf(resourceDetails.get("resourceId")));
		
		if(parentTasks.size()>0){
			ScheduleTasks scheduleRef= new ScheduleTasks();
			scheduleRef.initWithTaskDetails(null, projectdDetail_ref);
			parentTasks.add(0);
			scheduleRef.parentTaskArrayToCheck = parentTasks;
			scheduleRef.checkForAllParentTasksModified();
		}
		
		// A new list is built with the resource added rather than appending to the existing array
		// in place.
		ArrayList deleteResources = new ArrayList(projectdDetail_ref.projectDetail.deleteResourcesArray); 
		deleteResources.add(resourceDetails);
		projectdDetail_ref.projectDetail.deleteResourcesArray = deleteResources;
		resourceListener.refreshResourceListAfterEdit();
		
		updateResourceList();
		projectdDetail_ref.setSaveStatus(true);
	}
	
	catch (Exception exception) {
		exception.printStackTrace();}
	}
	
	//-- Model
			class Model {
				private String name;
				private String cost;
				int id;
				private boolean selected;
				private byte imgArr[];

				public Model(String name,String cost, int id, boolean selected,byte[] imgArr) {
					this.name = name;
					this.cost = cost;
					this.id = id;
					this.selected = selected;
					this.imgArr = imgArr;
				}

				public String getName() {
					return name;
				}

				public boolean isSelected() {
					return selected;
				}

				public void setSelected(boolean selected) {
					this.selected = selected;
				}

				public String getCost() {
					return cost;
				}

				public void setCost(String cost) {
					this.cost = cost;
				}

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}
			}
			
	/**
	 * Fills rows from Model objects, reusing convertView when given one. Outside edit mode, row
	 * pictures decode in LoadImage and a name or cost tap sends [id, name] to the resource
	 * listener and closes the popup. In edit mode, the picture becomes a delete button and taps
	 * open the edit form.
	 */
	class ResourceAdapter extends ArrayAdapter {
		
			int layoutResourceId;
			ArrayList allResourceAssignment;
			
			public ResourceAdapter(Context context, int textViewResourceId,
					ArrayList objects) {
				super(context, textViewResourceId, objects);
				layoutResourceId = textViewResourceId;
				allResourceAssignment = objects;
				
			}

			TextView txtResName;
			TextView txtCost;
			ImageView preview;
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View row = convertView;
				
				if (row == null) {
					LayoutInflater inflater = LayoutInflater.from(getContext());
					row = inflater.inflate(layoutResourceId, parent, false);
				}

				txtResName 	= (TextView) row.findViewById(R.id.resNameTxt);
				txtCost 	= (TextView) row.findViewById(R.id.costTxt);
				preview = (ImageView) row.findViewById(R.id.resImg);
					
				
			  if(allResourceAssignment.size()>0){
				Model model = (Model) allResourceAssignment.get(position);
				
				String name = model.getName();
				String cost   = model.getCost();

				txtResName.setText(name);
				txtCost.setText(cost);
				// The tag is cleared first so a LoadImage still running for this recycled row
				// finds a different tag and leaves the row alone.
				preview.setTag(null);
			if(editClicked){
				preview.setImageResource(R.drawable.delete_task);
				preview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDeleteResourceConfirmationAlert(model.getId());
					}
				});
							
			
			}
			else
			{
				preview.setOnClickListener(null);
				if(model.imgArr!=null)
				{
					// The byte array itself is the tag, and LoadImage applies its bitmap only if
					// the row still carries that same array.
					preview.setTag(model.imgArr);
					new LoadImage(preview).execute(model.imgArr);
					
				}
				else
			   preview.setImageResource(R.drawable.resource_view);
			}
				txtResName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(editClicked)
						{
							showEditResourceScreen(model.getId());
						}
					else {
					    ArrayList idList=new ArrayList();
						idList.add(model.getId());
						idList.add(model.getName());
				
						 resourceListener.onResourceSelect(selectedView,idList);
						 dismiss();
					   }
					}
				});
				
				txtCost.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(editClicked){
							showEditResourceScreen(model.getId());
						}
					else {
					    ArrayList idList=new ArrayList();
						idList.add(model.getId());
						idList.add(model.getName());
				
						 resourceListener.onResourceSelect(selectedView,idList);
						 dismiss();
					   }
					}
				});
			
			  }
				return row;
			}
			
		}
	
	
	public void showLog(String args) {
		Log.d("QuickActionForEditResourceName", args);
	}
	
	/**
	 * Queries the content resolver for the URI. With no cursor it falls back to the URI's path;
	 * otherwise it returns the DATA column of the first row, closing the cursor in every case.
	 */
	private  String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = projectdDetail_ref.getContentResolver().query(contentURI,
                null, null, null, null);
        if (cursor == null) {
		return contentURI.getPath();
        } else { 
                        try {
                        cursor.moveToFirst(); 
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
                        return cursor.getString(idx); 
                        } finally {
                        cursor.close();
                        }
                       }

	    }

	@Override
	public void onResourceImageSelect(Uri uri) {
		addNewResourceImageURI = uri;
		Bitmap yourSelectedImage;

		int REQUIRED_SIZE = projectdDetail_ref.constant.px(projectdDetail_ref, 80);

		try {

			yourSelectedImage = projectdDetail_ref.constant
					.decodeSampledBitmapFromResource(getRealPathFromURI(uri), REQUIRED_SIZE,
							REQUIRED_SIZE);

			resourceImage.setImageBitmap(yourSelectedImage);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	 /**
	  * Decodes a row picture off the main thread at the same power-of-two sample size as
	  * showEditResourceScreen. The view is held weakly so a closed popup's rows can be collected
	  * while a decode is still running.
	  */
	 class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		    private byte path[];
		    private WeakReference<ImageView> imageViewReference;

		    public LoadImage(ImageView imageView) {
		        imageViewReference = new WeakReference<ImageView>(imageView);
		    }

		    @Override
		    protected Bitmap doInBackground(Object... params) {
		    	path = (byte[]) params[0];

		        if (path==null) {
		            Log.d("FileAdapter","Path null");
		        } else {
		            Log.d("FileAdapter","Path not null "+path.length);
		        }


		        BitmapFactory.Options o = new BitmapFactory.Options();
		        o.inJustDecodeBounds = true;
		        BitmapFactory.decodeByteArray( path, 0, path.length, o);
		         int REQUIRED_SIZE = projectdDetail_ref.constant.px(projectdDetail_ref, 40);

		        //  Find the correct scale value. It should be the power of 2.
		        int width_tmp = o.outWidth, height_tmp = o.outHeight;
		        int scale = 1;
		        while (true) {
		            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
		                break;
		            }
		            width_tmp /= 2;
		            height_tmp /= 2;
		            scale *= 2;
		        }

		        //  Decode with inSampleSize
		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        o2.inSampleSize = scale;
		    	Bitmap scaledBitmap = BitmapFactory.decodeByteArray( path, 0, path.length,o2); 
		        return scaledBitmap;
		    }

		    @Override
		    protected void onPostExecute(Bitmap result) {
		        if (result!=null) {
		            final ImageView imv = imageViewReference.get();
		            // == compares references, so the result is applied only when the row's tag is
		            // the exact array given to execute; a recycled row with a different tag keeps
		            // its picture.
		            if (imv!=null && imv.getTag()==path) {
		                imv.setImageBitmap(result);
		            }
		        } else {
		            Log.d("Image ADpater","result is null");
		        }
		    }
		}
	 // Encodes the image currently shown in resourceImage as PNG; the stream itself is not read
	 public byte[] getBytes(InputStream inputStream) throws IOException {
	        // resourceImage must hold a BitmapDrawable, or the cast throws; in the done handler
	        // that exception is caught and the resource is saved with no image.
	        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	        Bitmap bmp = ((BitmapDrawable)resourceImage.getDrawable()).getBitmap();
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, byteBuffer);
	        return byteBuffer.toByteArray();
	    }
	 
	 
	 public void showDeleteResourceConfirmationAlert(final int id)
		{
			AlertDialog.Builder build;

			build = new AlertDialog.Builder(projectdDetail_ref);
			build.setMessage(projectdDetail_ref.getResources().getString(
					R.string.deleteResourceConfirmation));
			// As in the update dialog, the confirming label is on the negative button; only that
			// path calls deleteResource, and cancel just closes the dialog.
			build.setNegativeButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							deleteResource(id);
							
						}
					});

			build.setPositiveButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			AlertDialog alertDialog = build.create();
			alertDialog.show();
		
		}
	

}
