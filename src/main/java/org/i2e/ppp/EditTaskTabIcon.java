package org.i2e.ppp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This class generates the tabs that show the number of predecessors, successors
 * or resources in certain tab.
 */
public class EditTaskTabIcon extends RelativeLayout {

	TextView countTxt;
	ImageView tabIcon;
	ProjectDetails projectDetailRef;

	public EditTaskTabIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EditTaskTabIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditTaskTabIcon(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Called to initialize the view
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// The hosting context must be a ProjectDetails activity, or this cast throws
		// ClassCastException.
		projectDetailRef = (ProjectDetails) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this view as its parent, so its children are added straight
		// into this RelativeLayout.
		View v = inflater.inflate(R.layout.edit_task_tab_icons, this);
		tabIcon = (ImageView) v.findViewById(R.id.tabIcon);
		countTxt = (TextView) v.findViewById(R.id.count);

		// Drawing is turned back on, since ViewGroups skip onDraw by default.
		v.setWillNotDraw(false);
	}

	/**
	 * Sets the number of predecessorsm successors or resources 
	 * in certain tabs
	 * @param text
	 */
	public void setCount(String text) {
		countTxt.setText(text);
	}

	/**
	 * Sets the tab icons
	 * @param icon
	 */
	public void setTabIcon(int icon) {
		tabIcon.setImageResource(icon);
	}
}
