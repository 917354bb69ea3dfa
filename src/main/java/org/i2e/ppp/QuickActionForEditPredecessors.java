/*
 * Shows a dialog for editing one existing predecessor link of a task. The linked task's name is
 * shown read-only, the link type is picked in a spinner, and the lag is typed on the activity's
 * custom duration keyboard. The constructor fills the fields from the data list and seeds
 * selectedPredType, selectedLead and selectedFormat. The spinner listener and onFinishTyping then
 * update those three fields as the user edits. Tapping the top panel runs doneAction, which writes
 * the changes back into the task map's comma-separated predecessor strings and notifies the parent
 * edit dialog before both close.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QuickActionForEditPredecessors extends Dialog implements PopupWindow.OnDismissListener, onFinishTypingListener{

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL   = 1;
	private View mRootView;
	
	private int mOrientation;

	private int rootWidth=0;
	private LayoutInflater mInflater;
	/**
	 * Set by doneAction once the type or lag differs from the stored entry; nothing here resets it
	 * to false.
	 */
	boolean changedPredecessor;
	
	private OnActionItemClickListener mItemClickListener;
	
	private OnDismissListener mDismissListener;
    ProjectDetails projectdDetail_ref;
    private List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private boolean mDidAction;
 
	private int mInsertPos;
 
	RelativeLayout topPanel;
	TextView title;
	ListView 	predecesorTypeList;
	Spinner txtType;
	EditText txtName;
	DurationField editLag;
	List list;
	ArrayAdapter adapter;
	ArrayList resNameList= new ArrayList();
	ArrayList data=new ArrayList();
	
	HashMap task;
    /**
     * Working copy of the edited link (lag value, lag format code and type code), compared against
     * the task's stored entry in doneAction.
     */
    float selectedLead;
    int selectedFormat;
    int selectedPredType;
    EditTaskDialogModified dialog;
    int indexVisible=0;
	SharedPreferences prefs;
	/**
	 * Uid of the predecessor whose link is edited; doneAction finds its position by matching
	 * String.valueOf(predTaskID) in the predecessoruid list.
	 */
	int predTaskID;
    public static final int ANIM_GROW_FROM_LEFT 	= 1;
    public static final int ANIM_GROW_FROM_RIGHT 	= 2;
    public static final int ANIM_GROW_FROM_CENTER 	= 3;
    public static final int ANIM_REFLECT 			= 4;
    public static final int ANIM_AUTO 				= 5;
	private int mAnimStyle;
	private int mChildPos;
	TextView selectedView;

	
	public QuickActionForEditPredecessors(Context context) {
		super(context);
	}

	/**
	 * datas is read by position: 1 is the predecessor name, 2 the type code as an Integer, 3 the
	 * lag and 4 its format code as numeric strings. A non-numeric lag or format makes the parse
	 * calls below throw. context must be the ProjectDetails activity, since it is cast to it.
	 */
	public QuickActionForEditPredecessors(EditTaskDialogModified dialog,Context context, int orientation, ArrayList datas, HashMap taskDetails, int predTaskID) {
		super(context);
		projectdDetail_ref=(ProjectDetails) context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.data=datas;
		this.task=taskDetails;
		this.dialog=dialog;
		this.predTaskID=predTaskID;
		mOrientation = orientation;
		
		mInflater 	 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (mOrientation == HORIZONTAL) {
			// Both orientations use the same layout; setRootViewId must run before the
			// findViewById calls below because it assigns mRootView.
			setRootViewId(R.layout.add_new_predecessor_dialog);
		} else {
			setRootViewId(R.layout.add_new_predecessor_dialog);
		}
		topPanel=(RelativeLayout) mRootView.findViewById(R.id.topPanel);
		title=(TextView) mRootView.findViewById(R.id.title);
		predecesorTypeList=(ListView) mRootView.findViewById(R.id.predTypes);
		title.setText(projectdDetail_ref.getString(R.string.done));
		txtType=(Spinner) mRootView.findViewById(R.id.predTypeTxt);
		txtName=(EditText) mRootView.findViewById(R.id.predNameTxt);
		editLag=(DurationField) mRootView.findViewById(R.id.predLagTxt);
		// The name field is disabled, so only type and lag can change here.
		txtName.setEnabled(false);
		txtType.setEnabled(true);
		predecesorTypeList.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
		String[] arr = projectdDetail_ref.getResources().getStringArray((R.array.predTypes));
		list = new ArrayList<String>(Arrays.asList(arr));
		adapter = new ArrayAdapter<String>(projectdDetail_ref, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		txtType.setAdapter(adapter);
		resNameList.clear();
		prefs=projectdDetail_ref.prefs;
		
		mAnimStyle	 = ANIM_AUTO;
		mChildPos	 = 0;

		txtType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				txtType.setSelection(position);
				// selectedPredType takes the spinner position directly, so the order of the
				// predTypes array is what maps positions to stored type codes.
				selectedPredType=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		txtName.setText((String)data.get(1));
		String text = projectdDetail_ref.projectDetail.durationFormatWithDuration(Float.parseFloat((String)data.get(3)), Integer.parseInt((String)data.get(4)));
		editLag.setText(text);
		selectedLead =Float.parseFloat((String)data.get(3));
		selectedFormat =Integer.parseInt((String)data.get(4));
		// Raw input type 0 (InputType.TYPE_NULL) keeps the system soft keyboard from opening, so
		// the lag is entered only through the custom keyboard opened on click.
		editLag.setRawInputType(0);
		// durationOnClickListner is declared further down, but as a field initializer it is
		// already assigned when this constructor body runs.
		editLag.setOnClickListener(durationOnClickListner);
		refreshType((Integer)data.get(2));

		topPanel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doneAction();
			}
		});
	}
	/**
	 * Entry i of predecessoruid, predecessortype, linklag and lagFormats together describe one
	 * link. Each string is split into a list, the entry at the predecessor's index is replaced
	 * where it differs, and the lists are joined back only if something changed. Any exception is
	 * caught and printed, including index -1 when predTaskID is not in the uid list, and the
	 * dialog then stays open.
	 */
	public void doneAction(){
		try{
			// Only a summary task combined with type 0 or 2 is refused with the predError5 alert;
			// every other combination is saved.
			if(((Integer) task.get("summarytask"))==0 || !((selectedPredType==0 || selectedPredType==2))){
			ArrayList predsArray = new ArrayList(Arrays.asList((((String)((HashMap)task.get("predecessors")).get("predecessoruid"))).split(",")));
			// "".split(",") yields one empty element, so dropping empty strings turns an empty
			// stored value into an empty list and also skips empty pieces such as in "1,,2".
			predsArray.removeAll(Collections.singleton(""));
			ArrayList predTypeArray = new ArrayList(Arrays.asList((((String)((HashMap)task.get("predecessors")).get("predecessortype"))).split(",")));
			predTypeArray.removeAll(Collections.singleton(""));
			ArrayList predLinkLagArray = new ArrayList(Arrays.asList((((String)((HashMap)task.get("predecessors")).get("linklag"))).split(",")));
			predLinkLagArray.removeAll(Collections.singleton(""));
			ArrayList linkLagFormatsArray = new ArrayList(Arrays.asList((((String)((HashMap)task.get("predecessors")).get("lagFormats"))).split(",")));
			linkLagFormatsArray.removeAll(Collections.singleton(""));
			 int index=predsArray.indexOf(String.valueOf(predTaskID));
			 showLog("index of predc "+index+" predecTaskid "+predTaskID+" selectedPredType "+selectedPredType+" selectedLead "+selectedLead);
			 // Stored type codes are parsed to int before comparing, so a stored "3" matches a
			 // selected 3.
			 if(Integer.parseInt((String)predTypeArray.get(index))!=selectedPredType){
				 predTypeArray.remove(index);
				 predTypeArray.add(index, String.valueOf(selectedPredType));
				 changedPredecessor = true;
			 }
			 // The lag is compared as an exact float.
			 if(Float.parseFloat((String)predLinkLagArray.get(index))!=selectedLead){
				 predLinkLagArray.remove(index);
				 predLinkLagArray.add(index, String.valueOf(selectedLead));
				 // The old format entry is replaced at the same position, so the format list keeps
				 // its size and stays aligned with the other lists.
				 linkLagFormatsArray.remove(index);
				 linkLagFormatsArray.add(index, String.valueOf(selectedFormat));
				 changedPredecessor = true;
			 }
			 // Each list is rejoined with commas and no trailing comma; for example, uids [5, 9]
			 // become "5,9".
			 if(changedPredecessor){
					((HashMap)task.get("predecessors")).put("predecessoruid", "");
					((HashMap)task.get("predecessors")).put("predecessortype", "");
					((HashMap)task.get("predecessors")).put("linklag", "");
					((HashMap)task.get("predecessors")).put("lagFormats", "");
					
					showLog("Preds Array size "+predsArray.size());
					String strPredecUid = "";
					String strPredecType = "";
					String strLinkLag = "";
					String strLagFormat = "";
					for(int i=0;i< predsArray.size();i++){
						if(predsArray.size() - 1 == i){
							showLog("for id "+predsArray.get(i));
							strPredecUid += (predsArray.get(i));
							strPredecType += predTypeArray.get(i);
							strLinkLag += predLinkLagArray.get(i);
							strLagFormat += linkLagFormatsArray.get(i);
						}
						else{
							strPredecUid += predsArray.get(i)+",";
							strPredecType += predTypeArray.get(i)+",";
							strLinkLag += predLinkLagArray.get(i)+",";
							strLagFormat += linkLagFormatsArray.get(i)+",";
						}
					}
					
					if(task.get("predecessors")!=null){
						((HashMap)task.get("predecessors")).put("predecessoruid", strPredecUid);
						((HashMap)task.get("predecessors")).put("predecessortype", strPredecType);
						((HashMap)task.get("predecessors")).put("linklag", strLinkLag);
						((HashMap)task.get("predecessors")).put("lagFormats", strLagFormat);
					}
					
				}
			 if(changedPredecessor){
				 // Tells the parent edit dialog that predecessors changed and clears its
				 // dateChangesManually flag.
				 dialog.predecessorRemoved = true;
				 dialog.dateChangesManually=false;
					
			 }
			// The parent popover and this dialog close only on this path; after the summary-task
			// alert or a caught exception both stay open.
			dialog.dismissPopOver();
			dismiss();
		}
			else{
					projectdDetail_ref.showAlert(projectdDetail_ref.getString(R.string.predError5));
			}
			
	}catch(Exception e){
		e.printStackTrace();
	}
	}
	/**
	 * Maps a type code to its label: 0 to ff, 2 to sf, 3 to ss, and any other value, including 1,
	 * to fs. The matching row of predecesorTypeList is checked (row 1 for the default), and the
	 * spinner moves to the label's position in list.
	 */
	public void refreshType(int type){
		String strType=projectdDetail_ref.getResources().getString(R.string.fs);
		selectedPredType=type;
		switch(type){
		case 0:
			strType=projectdDetail_ref.getResources().getString(R.string.ff);
			predecesorTypeList.setItemChecked(0, true);
			break;
			case 2:
				strType=projectdDetail_ref.getResources().getString(R.string.sf);
				predecesorTypeList.setItemChecked(2, true);
				break;
			case 3:
				strType=projectdDetail_ref.getResources().getString(R.string.ss);
				predecesorTypeList.setItemChecked(3, true);
				break;
			default:
				predecesorTypeList.setItemChecked(1, true);
				break;
		}
		txtType.setSelection(list.indexOf(strType));
		adapter.notifyDataSetChanged();
	}


	
	public void setSelectedView(TextView v){
		selectedView =v;
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	/**
	 * The root is inflated without a parent, so it gets WRAP_CONTENT layout params explicitly
	 * before it becomes the dialog content.
	 */
	public void setRootViewId(int id) {
		mRootView	= (ViewGroup) mInflater.inflate(id, null);
 		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
 		setContentView(mRootView);

	}
	
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}
	
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	@Override
	public void onDismiss() {
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickActionForEditPredecessors source, int pos, int actionId);
	}
	
	public interface OnDismissListener {
		public abstract void onDismiss();
	}



	
	public void showLog(String args){
		Log.d("QuickACtionForEditPredecessor ", args);
	}
	/**
	 * Replaces any keyboard already open on the activity with a new one bound to the tapped lag
	 * field, and registers this dialog so onFinishTyping receives the result.
	 */
	View.OnClickListener durationOnClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(projectdDetail_ref.customDurationKeyboard!=null)
				projectdDetail_ref.customDurationKeyboard.dismiss();
			projectdDetail_ref.customDurationKeyboard = new CustomDurationKeyboard(projectdDetail_ref);
			projectdDetail_ref.customDurationKeyboard.setView((EditText) v);
			projectdDetail_ref.customDurationKeyboard.setFinishListener(QuickActionForEditPredecessors.this);
			projectdDetail_ref.customDurationKeyboard.show();
			projectdDetail_ref.customDurationKeyboard.setToggleVisible(true);
		}
	};

	@Override
	public void onFinishTyping(EditText v, int format) {
		String duratioTxt = v.getText().toString();
		if(duratioTxt.trim().equalsIgnoreCase("") || duratioTxt.trim().equalsIgnoreCase("-") || duratioTxt.trim().equalsIgnoreCase("+")){
			duratioTxt = "0";
		} 
		// A d, m or h anywhere in the text cuts the last character, so the unit letter is expected
		// at the end; what remains as a lone dot, sign or blank becomes 0.
		if(duratioTxt.contains("d") || duratioTxt.contains("m") || duratioTxt.contains("h")){
        	duratioTxt = duratioTxt.substring(0, duratioTxt.length()-1);
        	if(duratioTxt.trim().equals(".") || duratioTxt.trim().equalsIgnoreCase("-") || duratioTxt.trim().equalsIgnoreCase("+") || duratioTxt.trim().equalsIgnoreCase("")){
            	duratioTxt = "0";
            } 
        	if(format==2)
        		duratioTxt=String.valueOf(Float.parseFloat(duratioTxt)/(projectdDetail_ref.workingHoursOfDay*60.0));
        	else if(format==1){
				duratioTxt=String.valueOf(Float.parseFloat(duratioTxt)/(projectdDetail_ref.workingHoursOfDay));
        	}
        }
		else{
        	if(format==2)
        		duratioTxt=String.valueOf(Float.parseFloat(duratioTxt)/(projectdDetail_ref.workingHoursOfDay*60.0));
        	else if(format==1){
				duratioTxt=String.valueOf(Float.parseFloat(duratioTxt)/(projectdDetail_ref.workingHoursOfDay));
        	}
		}
        
		// map the keyboard's input format to the stored lag format
		switch (format) {

		case 0:
			selectedFormat = 7;   
			break;
		case 1:
			selectedFormat =5;
			break;
		case 2:
			selectedFormat = 3;
			break;
		}
		// A format outside 0 to 2 leaves selectedFormat as it was while the lag is still updated.
		selectedLead =Float.parseFloat(duratioTxt);

	}


	}
