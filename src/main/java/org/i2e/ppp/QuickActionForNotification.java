/*
 * Shows notification messages in a list dialog, with an empty view when there are none. The text
 * list and the URL list are parallel: the row at a position shows the text and acts on the URL at
 * the same position, so the URL list must be at least as long as the text list. Tapping a row
 * opens the purchase dialog on MainActivity when the URL is "upgrade", and otherwise opens the URL
 * through an ACTION_VIEW intent.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickActionForNotification extends Dialog implements PopupWindow.OnDismissListener {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL   = 1;
	private View mRootView;
	
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private LayoutInflater mInflater;
	private ViewGroup mTrack;
	private int mOrientation;
	ListView notificationList;
	ArrayList notiTextList;
	ArrayList notiUrlList;
	MainActivity mainAct;
	NotificationAdapter adapter;

	private int rootWidth=0;
       private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;
	
    private List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private boolean mDidAction;
 
	private int mInsertPos;
 
    public static final int ANIM_GROW_FROM_LEFT 	= 1;
    public static final int ANIM_GROW_FROM_RIGHT 	= 2;
    public static final int ANIM_GROW_FROM_CENTER 	= 3;
    public static final int ANIM_REFLECT 			= 4;
    public static final int ANIM_AUTO 				= 5;
	private int mAnimStyle;
	private int mChildPos;


	
	/**
	 * context must be a MainActivity, since rows use it for the purchase state and to start
	 * activities. noti feeds the adapter, while notiUrl is read only by position in getView.
	 */
	public QuickActionForNotification(Context context, int orientation, ArrayList noti, ArrayList notiUrl) {
		super(context);
		
		mOrientation = orientation;
		mainAct =(MainActivity) context;
		this.notiTextList=noti;
		this.notiUrlList=notiUrl;
		
		mInflater 	 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mOrientation == HORIZONTAL) {
			setRootViewId(R.layout.notification_popup);
		} else {
			setRootViewId(R.layout.notification_popup);
		}
		setTitle(mainAct.getString(R.string.notifications));
		notificationList=(ListView) mRootView.findViewById(R.id.notificationList);
		adapter=new NotificationAdapter(context, R.layout.notification_list_item,noti);
		notificationList.setAdapter(adapter);
		View emptyView=(View)mRootView.findViewById(R.id.emptyViewNotification);
		notificationList.setEmptyView(emptyView);
		
		mAnimStyle	 = ANIM_AUTO;
		mChildPos	 = 0;

	}
	
	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}


	/**
	 * Also looks up the track and arrow views in the inflated layout. The root is inflated without
	 * a parent, so it is given WRAP_CONTENT params here.
	 */
	public void setRootViewId(int id) {
		mRootView	= (ViewGroup) mInflater.inflate(id, null);
		
		mTrack		= (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowDown	= (ImageView) mRootView.findViewById(R.id.arrow_down);
		mArrowUp	= (ImageView) mRootView.findViewById(R.id.arrow_up);
 		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
 		setContentView(mRootView);


	}

	
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}
	
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	
	private void showArrow(int whichArrow, int requestedX) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;
		
		int arrowWidth=mArrowUp.getMeasuredWidth();
		
		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

		param.leftMargin = requestedX - arrowWidth / 2;
		
		hideArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDismiss() {
	}


	
	/**
	 * Listener for item click
	 *
	 */
        public interface OnActionItemClickListener {    
        public abstract void onItemClick(QuickActionForNotification source, int pos, int actionId);        }
	
	/**
	 * Listener for window dismiss
	 * 
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}
	/**
	 * Inner, not static: it reads notiUrlList and mainAct from the enclosing dialog, and the
	 * dismiss() in its click handler closes that dialog.
	 */
	class NotificationAdapter extends ArrayAdapter {
		public NotificationAdapter(Context context, int resource, ArrayList objects) {
			super(context, resource, objects);
			dataList=objects;
		}

		ArrayList dataList;
		TextView text;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		        LayoutInflater li = LayoutInflater.from(getContext());
		        // A new row is inflated on every call instead of reusing convertView, so every row
		        // also gets a fresh click listener.
		        convertView = li.inflate(R.layout.notification_list_item,parent, false);
			text=(TextView) convertView.findViewById(R.id.notiText);

			String textString = (String)dataList.get(position);
			String url=(String) notiUrlList.get(position);
		    text.setText(textString);
			//setting up conditions for data upgrade
		    convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "upgrade" marker opens the purchase dialog and closes this one only
					// while purchaseProduct is false; once a purchase is recorded, tapping that
					// row does nothing.
					if(url!=null && url.equals("upgrade")){
						if(!mainAct.purchaseProduct){
							mainAct.showDialog();
							dismiss();
						}
					}else{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mainAct.startActivity(browserIntent);
					}
				}
			});

		    return convertView;

		}
		
	}

}
