/*
 * Shows the Drive files handed in by the hosting MainActivity as a list and downloads a tapped
 * file into a PlanningPro folder on external storage. A tap checks that row alone, shows its
 * spinner, locks the list and buttons and starts DownloadFilesTask. That task runs downloadFile
 * off the UI thread and returns the file title, null on failure, or "exceed limit" for files over
 * 10 MB. onPostExecute unlocks the controls, stores the title in preferences, notifies the
 * activity and rebuilds the rows through setting_adapter. setting_adapter sets the adapter on the
 * list view, so it must run after onCreate has inflated the layout.
 */
package org.i2e.ppp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class QuickActionGoogleDriveFiles extends Dialog {

	Context mContext;
	Drive service;
	ProgressDialog prd;
	String nameNew;
	ScrollView parentScroll;
	public static final String PREFS_NAME = "ppp_preference";

	/**
	 * Only returned and cleared here; nothing in this class adds to it.
	 */
	ArrayList selectedCol = new ArrayList();
	private ViewGroup mTrack;
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private LayoutInflater mInflater;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation;

	private OnDismissListener mDismissListener;
	private boolean mDidAction;

	private int mChildPos;
	private int mInsertPos;
	private int mAnimStyle;
	private View mRootView;

	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;

	/**
	 * Listener that is called when this popup window is dismissed.
	 */
	public interface OnDismissListener {
		public void onDismiss();
	}

	private List<ActionItem> actionItems = new ArrayList<ActionItem>();

	private String mPath;
	private List<File> mapOfGoogleDriveData;
	SharedPreferences prefs;
	private ScrollView mScroller;
	/**
	 * Position of the row being downloaded, or -1 when idle. The click handler reads it to refuse
	 * a second download, and getView reads it to decide which row shows a spinner.
	 */
	int downloading_plans_array_gdrive = -1;
	/**
	 * Written by downloadFile on the background thread. doInBackground resets it before each
	 * download and reads it right after.
	 */
	private boolean downloadFailed;

	private RelativeLayout mScrollerLinear;
	ImageView refresh;

	private int rootWidth = 0;
	Button done, cancel;
	ListView lst;
	ColumnArrayAdapter listAdapter;
	MainActivity planAct;
	ArrayList<ColumnNames> columnsList;
	private ColumnNames[] columns;
	/**
	 * Only logged while building rows.
	 */
	String display_name="/";
	/**
	 * The context is cast to MainActivity, so this dialog works only when that activity opens it;
	 * any other context throws ClassCastException here.
	 */
	public QuickActionGoogleDriveFiles(Context context, int orientation,
			List<File> mapOfGoogleDriveData1, Drive serv) {
		super(context);
		mOrientation = orientation;
		mapOfGoogleDriveData = mapOfGoogleDriveData1;
		service = serv;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		planAct = (MainActivity) mContext;
		prefs = mContext.getSharedPreferences(PREFS_NAME, 0);
		mAnimStyle = ANIM_AUTO;
		mChildPos = 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which setRootViewId calls next; Android rejects window
		// features requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRootViewId(R.layout.popup_add_more_columns);

		done = (Button) mRootView.findViewById(R.id.Done);

		cancel = (Button) mRootView.findViewById(R.id.Cancel);
		lst = (ListView) mRootView.findViewById(R.id.columnsList);
		refresh = (ImageView) mRootView.findViewById(R.id.refresh);
		refresh.setVisibility(View.VISIBLE);

		planAct.list_display__gdrive_progress_bar = (ProgressBar) mRootView
				.findViewById(R.id.list_display_progress);

		done.setText(mContext.getResources().getString(R.string.sigOut));

		// Returning false leaves the event unconsumed, so the list still scrolls and delivers item
		// clicks.
		lst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				OutputStream output = null;
				if (planAct.isNetworkConnected() == true) {
					// toggleChecked has no lasting effect on a real row, because the loop below
					// sets every row's flag again.
					ColumnNames colNames = listAdapter.getItem(arg2);

					colNames.toggleChecked();
					ColumnViewHolder viewHolder = (ColumnViewHolder) arg1
							.getTag();
					// A single row with a null name is the placeholder that getView labels with
					// the "no plan" string, so tapping it does nothing.
					if (columnsList.size() == 1 && colNames.getName() == null) {

					} else {
						// Taps made while a download is running are ignored here, in addition to
						// the list being disabled below.
						if (downloading_plans_array_gdrive == -1) {
							// Makes the tapped row the only checked one.
							for (int i = 0; i < columnsList.size(); i++) {
								ColumnNames colum = columnsList.get(i);
								if (arg2 == i) {
									colum.setChecked(true);
								} else {
									colum.setChecked(false);
								}
							}

							ProgressBar pb = (ProgressBar) arg1
									.findViewById(R.id.down_load_progress);
							pb.setVisibility(View.VISIBLE);

							lst.setEnabled(false);

							// The row position indexes mapOfGoogleDriveData directly, relying on
							// the rows having been built in that list's order.
							downloading_plans_array_gdrive = arg2;
							File fl = mapOfGoogleDriveData.get(arg2);
							Log.d("GOOGLEDRIVE",
									"File name you have download "
											+ fl.getTitle());
							try {
								// Creates the target folder before the background task writes into
								// it.
								nameNew = Environment
										.getExternalStorageDirectory()
										+ "/PlanningPro/";
								java.io.File tempdir = new java.io.File(nameNew);
								if (!tempdir.exists()) {
									tempdir.mkdirs();
								}

								// Both buttons stay disabled until onPostExecute re-enables them.
								done.setEnabled(false);
								cancel.setEnabled(false);
								new DownloadFilesTask().execute(fl, service);

							} catch (Exception e) {
								e.printStackTrace();
								Log.e("DbExampleLog",
										"Something went wrong while downloading.");

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (IOException e) {
										// Ignore
									}
								}
							}

						}
					}

				} else {
					Toast.makeText(mContext, "No internet connection",
							Toast.LENGTH_LONG).show();
				}

			}

		});

		// This button is hidden further down; its handler dismisses the dialog and asks the
		// activity to save to Drive.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				planAct.saveFileToDrive();
			}
		});

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sign-out: drops the activity's cached file list and blanks the stored sync
				// account before dismissing. The dialog shown after it only confirms, and its OK
				// button shows a snackbar.
				planAct.mapofGoogleDrive_List = null;

				SharedPreferences.Editor ed = prefs.edit();

				ed.putString("GDrive_emailSync", "");
				ed.commit();
				dismiss();

				AlertDialog.Builder build = new AlertDialog.Builder(mContext);

				build.setTitle(R.string.logout_header);
				build.setMessage(R.string.logout_msg_gdrive);
				build.setPositiveButton(
						mContext.getResources().getString(R.string.ok_str),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Snackbar snackbar = Snackbar.make(planAct.coordinatorLayout, mContext.getResources().getString(R.string.signoutSuccess), Snackbar.LENGTH_SHORT);
								snackbar.show();
								dialog.cancel();

							}
						});
				AlertDialog alert = build.create();
				alert.show();
			}
		});
		// The Drive call made by refresh needs a connection, so it is checked first; refresh
		// closes this dialog and asks the activity to list the files again.
		cancel.setVisibility(View.GONE);
		refresh.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refresh_icon));
		
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (planAct.isNetworkConnected() == true) {
					
					dismiss();
					planAct.saveFileToDrive();
				} else {
					Toast.makeText(mContext, "No internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Called from doInBackground, so it runs off the UI thread. The body is skipped when the file
	 * has no download URL, and downloadFailed then stays false. The request comes from the Drive
	 * service's own request factory, so it goes out with that service's settings.
	 */
	public void downloadFile(Drive service, File file) {
		InputStream is = null;
		OutputStream output = null;
		if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0) {
			Log.d("file url gdrive", "" + file.getDownloadUrl());
			try {
				HttpResponse resp = service.getRequestFactory()
						.buildGetRequest(new GenericUrl(file.getDownloadUrl()))
						.execute();
				is = resp.getContent();
				java.io.File dir = new java.io.File(
						Environment.getExternalStorageDirectory()
								+ "/PlanningPro/");
				java.io.File file1 = new java.io.File(dir, file.getTitle());
				// Checks that the resolved parent of the target is the folder itself. A title such
				// as "../x" resolves to the storage root, and "a/b" resolves to a subfolder; both
				// fail the check, throw, and end up reported as a failed download.
				if (!dir.getCanonicalFile().equals(
						file1.getCanonicalFile().getParentFile())) {
					throw new IOException("Invalid file name");
				}
				output = new FileOutputStream(file1);
				try {
					// Copies the stream in 1 KB chunks until read returns -1 at end of stream.
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = is.read(buffer)) != -1) {
						output.write(buffer, 0, bytesRead);
					}
					output.flush();
				} finally {
					// The output is closed even if a write fails; the IOException is then caught
					// below and the download is marked as failed.
					output.close();
				}

				Log.d("GOOGLEDRIVE", "FILE DOWNLOADED " + file.getTitle());
			} catch (IOException e) {
				e.printStackTrace();
				// doInBackground turns this flag into a null result, which onPostExecute reports
				// as a network error.
				downloadFailed = true;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						// Ignore
					}
				}
			}
		}
		return;
	}

	/**
	 * Takes the Drive File in args[0] and the Drive service in args[1], in the order the click
	 * handler passes them.
	 */
	private class DownloadFilesTask extends
			AsyncTask<Object, String, String> {

		@Override
		protected String doInBackground(Object... args) {
			File fl = (File) args[0];
			Drive service = (com.google.api.services.drive.Drive) args[1];
			// 10 * 1024 * 1024 = 10,485,760 bytes; a file of 10,485,761 bytes takes the limit
			// branch without any request being made.
			long tenMb_byte = 10 * 1024 * 1024;
			String s = "";
			if (fl.getFileSize() > tenMb_byte) {
				s = "exceed limit";
			} else {
				downloadFailed = false;
				downloadFile(service, fl);
				// Returns null on failure; otherwise the title, which onPostExecute stores.
				s = downloadFailed ? null : fl.getTitle();
			}
			return s;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread, so it can touch the views the click handler locked.
			lst.setEnabled(true);
			done.setEnabled(true);
			cancel.setEnabled(true);
			// Resetting to -1 allows new taps and makes getView hide every row's spinner on the
			// next rebuild.
			downloading_plans_array_gdrive = -1;

			if (result == null) {
				planAct.showErrorDialog(mContext.getResources().getString(R.string.networkError));
			} else if (!result.equalsIgnoreCase("exceed limit")) {
				SharedPreferences.Editor edit = prefs.edit();
				// Saves the title of the downloaded file under the "GoogleDrive" key before
				// notifying the activity.
				edit.putString("GoogleDrive", result);
				
				edit.commit();
				MainActivity pro = (MainActivity) mContext;
				pro.isGoogleDriveDownload();
				setting_adapter(mapOfGoogleDriveData);
				pro.onconfigchanger_changer();
			} else {

				planAct.showErrorDialog("Exceed Limit of 10mb");

			}
			// Rebuilding the rows after any outcome removes the spinner shown during the download.
			setting_adapter(mapOfGoogleDriveData);
		}
	}

	/**
	 * @return the selectedColumns
	 */
	public ArrayList getSelectedColumns() {
		return selectedCol;
	}

	public void cleasSelectedList() {
		selectedCol.clear();
	}

	public Button getDone() {
		return done;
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
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		mScrollerLinear = (RelativeLayout) mRootView.findViewById(R.id.tracks);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
	 * Show the requested arrow at x and hide the other one
	 * 
	 * @param whichArrow
	 * @param requestedX
	 */
	private void showArrow(int whichArrow, int requestedX) {
		// Shows one arrow and hides the other. The width is read from the up arrow for both.
		// Example: requestedX 100 and width 20 give a left margin of 90, which centres the arrow
		// on x.
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp
				: mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown
				: mArrowUp;

		final int arrowWidth = mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		param.leftMargin = requestedX - arrowWidth / 2;

		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns the current columns field; setting_adapter calls it to decide whether to reuse the
	 * rows it already built.
	 */
	public Object onRetainNonConfigurationInstance() {
		return columns;
	}

	/**
	 * Builds the row array from file titles only when columns is still null. Later calls keep the
	 * names from the first build even if the list passed in changes. Each call still makes a fresh
	 * adapter, which redraws every row.
	 */
	public void setting_adapter(List<File> mapOfGoogleDriveData1) {
		mapOfGoogleDriveData = mapOfGoogleDriveData1;
		/*
		 * Restore the plans objects, saved in onRetainNonConfigurationInstance()
		 */
		columns = (ColumnNames[]) onRetainNonConfigurationInstance();
		if (columns == null) {

			columns = new ColumnNames[mapOfGoogleDriveData.size()];
			int i = 0;
			Iterator<File> itr = mapOfGoogleDriveData.iterator();
			while (itr.hasNext()) {

				File show_file = itr.next();
				Log.d("File_des", "parent->" + show_file.getDescription());

				Log.d("file_name", "dis_name" + display_name);
				columns[i] = new ColumnNames(show_file.getTitle());
				i++;
			}

		}

		columnsList = new ArrayList<ColumnNames>();
		columnsList.addAll(Arrays.asList(columns));
		Log.d("columnListpassto adp", "adapsize" + columnsList.size());
		listAdapter = new ColumnArrayAdapter(mContext, columnsList);

		lst.setAdapter(listAdapter);
	}

	/**
	 * Adapter over the ColumnNames rows. It keeps its own reference to the list so getView can
	 * detect the single-placeholder case.
	 */
	private class ColumnArrayAdapter extends ArrayAdapter<ColumnNames> {
		private LayoutInflater inflater;
		List columnList;
		ColumnNames columns;

		public ColumnArrayAdapter(Context context, List<ColumnNames> columnsList) {
			super(context, R.layout.simplerow, R.id.rowTextView, columnsList);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);
			this.columnList = columnsList;
		}

		/**
		 * Overriding this method allows us to "catch" the getView() call
		 * before it's rendered to the screen so we can " configure" the View
		 * how we want it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Stores the current row in a shared field that each getView call overwrites.
			columns = getItem(position);
			Log.d("col", "column in getview" + columns.name);
			// A new row view is inflated on every call, and the recycled convertView is discarded.
			convertView = inflater.inflate(R.layout.download_row, null);

			TextView textView = (TextView) convertView
					.findViewById(R.id.dwn_plan_name);

			// The click handler reads this tag back from the tapped view.
			convertView.setTag(new ColumnViewHolder(textView));
			if (columnList.size() == 1 && columns.getName() == null) {
				textView.setText(mContext.getResources().getString(
						R.string.no_plan_d));
			} else {
				// Only the row whose position matches the download in progress shows its spinner.
				if (downloading_plans_array_gdrive == position) {
					ProgressBar pb = (ProgressBar) convertView
							.findViewById(R.id.down_load_progress);
					pb.setVisibility(View.VISIBLE);
				}
				textView.setText(columns.getName());

			}

			return convertView;
		}
	}

	/**
	 * Holder for the list items.
	 */
	private static class ColumnViewHolder {
		private TextView textView;

		public ColumnViewHolder() {
		}

		public ColumnViewHolder(TextView textView) {
			this.textView = textView;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}

	/**
	 * One list row: the file title plus a checked flag. The name starts as "" but becomes null if
	 * a file has no title, which is what the placeholder checks test for.
	 */
	private static class ColumnNames {
		private String name = "";
		private boolean checked = false;

		public ColumnNames() {
		}

		public ColumnNames(String name) {
			this.name = name;
		}

		public ColumnNames(String name, boolean checked) {
			this.name = name;
			this.checked = checked;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String toString() {
			return name;
		}

		public void toggleChecked() {
			checked = !checked;
		}
	}

}
