/*
 * Shows a small popup beside a predecessor entry with two actions, edit and delete, and forwards
 * the chosen action to the owning EditTaskDialog for the predecessor at the stored index. The
 * constructor inflates the shared settings layout, reuses its add and delete icons for these two
 * actions and hides the other six icons. prepareView must run before either action, because it
 * creates the PopupWindow that editTask and deleteTask dismiss. Both actions log a click event
 * through the activity's analytics tracker first.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

/**
 * This class handles the popup for edit the predecessors from the successors
 * section(ie genreated under predecessor column)
 */
public class EditPredSettingPopup {
	View contview;
	WindowManager mWindowManager;
	ImageView addtaskImageView, edittaskImageView, outdentImageView,
			milestoneImageView, deletetaskImageView, autoImageView,
			indentImageView, timelineImageView;
	/**
	 * Created in prepareView; null until then.
	 */
	PopupWindow popupWindow;
	EditTaskDialog dialog;
	/**
	 * Position passed to the dialog's removePredecessorAtIndexPath and showEditPopup; parsed from
	 * the string given to the constructor.
	 */
	int index_task;
	Context context;
	ProjectDetails project_detail_ref;
	TextView txtView;

	public EditPredSettingPopup(Context context, View v,
			EditTaskDialog dialog, String index_task, TextView txtView) {
		contview = (ViewGroup) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.settting_mobilelayout, null);
		this.context = context;

		// The context must be a ProjectDetails, or this cast throws ClassCastException; its
		// GaTracker is used by both actions.
		this.project_detail_ref = (ProjectDetails) this.context;

		this.txtView = txtView;

		this.dialog = dialog;

		// A non-numeric index string makes parseInt throw NumberFormatException here.
		this.index_task = Integer.parseInt(index_task);

		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		addtaskImageView = (ImageView) contview
				.findViewById(R.id.addtaskImageView);
		edittaskImageView = (ImageView) contview
				.findViewById(R.id.edittaskImageView);
		outdentImageView = (ImageView) contview
				.findViewById(R.id.outdentImageView);
		milestoneImageView = (ImageView) contview
				.findViewById(R.id.milestoneImageView);
		deletetaskImageView = (ImageView) contview
				.findViewById(R.id.deleteImageView);
		timelineImageView = (ImageView) contview
				.findViewById(R.id.timelineImageView);
		indentImageView = (ImageView) contview
				.findViewById(R.id.indentImageView);
		autoImageView = (ImageView) contview.findViewById(R.id.autoImageView);

		// The add icon is repurposed as the edit button by swapping its image.
		addtaskImageView.setImageResource(R.drawable.edit_task);
		deletetaskImageView.setImageResource(R.drawable.delete_task);

		// Only the edit and delete icons stay visible; the remaining six are hidden.
		edittaskImageView.setVisibility(View.GONE);
		outdentImageView.setVisibility(View.GONE);
		milestoneImageView.setVisibility(View.GONE);
		timelineImageView.setVisibility(View.GONE);
		autoImageView.setVisibility(View.GONE);
		indentImageView.setVisibility(View.GONE);

		addtaskImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTask();
			}
		});

		deletetaskImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteTask();
			}
		});

	}

	public void deleteTask() {
		// GA
		this.project_detail_ref.GaTracker
				.send(new HitBuilders.EventBuilder()
						.setCategory("Button Click")
						.setAction("Edit Task")
						.setLabel(
								"Predecessor of task deleted")
						.build());
		// GA
		popupWindow.dismiss();
		// The popup is dismissed before the predecessor is removed from the dialog.
		dialog.removePredecessorAtIndexPath(index_task);
	}

	public void editTask() {
		// GA
		this.project_detail_ref.GaTracker
				.send(new HitBuilders.EventBuilder()
						.setCategory("Button Click")
						.setAction("Edit Task")
						.setLabel(
								"Edit Task Predecessor popup shows")
						.build());
		// GA
		dialog.showEditPopup(txtView, index_task);
		popupWindow.dismiss();
	}

	public void prepareView(View anchor, int screenHeight) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		contview.setLayoutParams(new TableRow.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contview.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = contview.getMeasuredHeight();
		int rootWidth = contview.getMeasuredWidth();
		showLog("width " + rootWidth + " height " + rootHeight);

		// Starts 5 pixels left of the anchor's right edge, so the popup overlaps the anchor
		// slightly.
		int xPos = location[0] + anchor.getWidth() - 5;
		// Vertically centres the popup on the anchor; with centerY 900 and rootHeight 200, yPos is
		// 800.
		int yPos = anchorRect.centerY() - rootHeight / 2;
		// Keep the popup inside the screen vertically
		if (anchorRect.centerY() + rootHeight / 2 > screenHeight) {
			// The overflow past the bottom is subtracted; with screenHeight 950 the bottom would
			// be 1000, so distmove is 50 and yPos becomes 750.
			int distmove = (anchorRect.centerY() + rootHeight / 2)
					- screenHeight;
			yPos -= distmove;
		} else if (yPos < 0) {
			// A negative top is clamped to the top edge of the screen.
			yPos = 0;
		}

		// here we have to move the tab arrow..
		View showArrow = contview.findViewById(R.id.task_tab_edit_arrow);
		int arr_het = context.getResources().getDrawable(R.drawable.arrow_left)
				.getIntrinsicHeight();
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();
		// Arrow position is the anchor's centre measured from the popup's top, so the arrow keeps
		// pointing at the anchor after the popup has been shifted.
		int arrowPos = anchorRect.centerY() - yPos;
		showLog("arrhet-." + arr_het);
		param.topMargin = arrowPos - arr_het / 2;

		// If the arrow's lower half would run past the popup's bottom, the popup moves down by the
		// excess and the arrow is pinned to the bottom; with rootHeight 200, arrowPos 190 and
		// arr_het 40, yPos grows by 10 and topMargin becomes 160.
		if (arr_het / 2 + arrowPos > rootHeight) {
			yPos += arr_het / 2 + arrowPos - rootHeight;
			param.topMargin = rootHeight - arr_het;

		}
		showLog("x " + xPos + " y " + yPos);

		popupWindow = new PopupWindow(contview);
		popupWindow.setWidth(rootWidth);
		popupWindow.setHeight(rootHeight);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup are delivered and can
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches close the popup and are consumed; every other touch passes on to
				// the popup's views.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

		showLog("popup window show at location called");

	}

	public void showLog(String msg) {
		Log.d("SettingPopup", msg);
	}

	class optiondeleteArrayAdapter extends ArrayAdapter {
		public optiondeleteArrayAdapter(Context context, int resource) {
			super(context, resource);

		}

	}

}
