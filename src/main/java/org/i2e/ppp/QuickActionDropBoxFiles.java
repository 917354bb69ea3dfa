/*
 * Shows a dialog that lists Dropbox file names. When a row is tapped, the file downloads in the
 * background into a PlanningPro folder on external storage, and the saved path is handed to the
 * hosting MainActivity. setting_adapter fills the list and must be called after onCreate, because
 * onCreate assigns lst. A tap records the row position in downloading_plans_array_drpbox, disables
 * the list and starts DownloadFilesTask. That task checks the file size, writes the file, stores
 * its path under "DropboxF", then resets the position to -1 and rebuilds the list. The refresh and
 * sign-out controls dismiss the dialog and call into the activity's shared dropboxService.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog listing the Dropbox files that can be downloaded and opened.
 */

public class QuickActionDropBoxFiles extends Dialog {

	/**
	 * Preferences file that holds both the row value reset on dismiss and the downloaded file
	 * path.
	 */
	public static final String PREFS_NAME = "ppp_preference";
	private View mRootView;
	private ImageView mArrowUp;
	private ImageView mArrowDown;

	ColumnArrayAdapter listAdapter;

	private LayoutInflater mInflater;
	private ViewGroup mTrack;
	private ScrollView mScroller;

	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	private List<ActionItem> actionItems = new ArrayList<ActionItem>();

	private boolean mDidAction;

	private int mChildPos;
	private int mInsertPos;
	private int mAnimStyle;
	private int mOrientation;
	private int rootWidth = 0;
	private String mPath;
	private RelativeLayout mScrollerLinear;
	ListView lst;
	ArrayList selectedCol = new ArrayList();
	ScrollView parentScroll;
	ImageView refresh;
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;
	Button cancel;
	Button done;
	private DropboxAPI<?> mApi;
	ProgressDialog prd;
	/**
	 * Text of the tapped row, used as the key into pathMap.
	 */
	String filetodwnload = null;
	/**
	 * Maps each displayed name to the Dropbox path that is passed to metadata and getFile.
	 */
	private HashMap<String, String> pathMap;
	/**
	 * -1 while idle; otherwise the position of the row being downloaded. It blocks further taps
	 * and tells getView which row shows a progress bar.
	 */
	int downloading_plans_array_drpbox = -1;
	ArrayList<ColumnNames> columnsList;
	private ColumnNames[] columns;
	/**
	 * Names shown in the list, kept so onPostExecute can rebuild the adapter after a download.
	 */
	String[] colm;
	Context mContext;
	MainActivity planAct;
	ConnectToServices dropBoxService;
	SharedPreferences prefs;

	/**
	 * Constructor allowing orientation override
	 * 
	 * @param context
	 *            Context
	 * @param orientation
	 *            Layout orientation, can be vertical or horizontal
	 */
	public QuickActionDropBoxFiles(Context context, int orientation,
			String[] aray, DropboxAPI<?> api,
			HashMap<String, String> pathMap1, View Anchor) {
		super(context);
		mOrientation = orientation;
		mApi = api;
		pathMap = pathMap1;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		prefs = (SharedPreferences) mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		colm = aray;
		// The context must be a MainActivity or this cast throws ClassCastException. The dialog
		// relies on it for network checks, the Dropbox service and download results.
		planAct = (MainActivity) mContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setRootViewId calls setContentView, otherwise Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setRootViewId(R.layout.popup_add_more_columns);
		done = (Button) mRootView.findViewById(R.id.Done);
		cancel = (Button) mRootView.findViewById(R.id.Cancel);
		refresh = (ImageView) mRootView.findViewById(R.id.refresh);
		refresh.setVisibility(View.VISIBLE);
		prefs = (SharedPreferences) mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		planAct = (MainActivity) mContext;
		// The activity keeps a reference to this progress bar, which starts hidden.
		planAct.list_display__dropbox_progress_bar = (ProgressBar) mRootView
				.findViewById(R.id.list_display_progress);
		planAct.list_display__dropbox_progress_bar.setVisibility(View.GONE);
		lst = (ListView) mRootView.findViewById(R.id.columnsList);
		done.setText(mContext.getResources().getString(R.string.sigOut));
		
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				int pos = position;
				String fileaddr = pathMap.get(columnsList.get(pos).getName());
				// A list holding a single name with no entry in pathMap has nothing to download,
				// so the tap is ignored.
				if (columnsList.size() == 1 && fileaddr == null) {

				} else {
					if (planAct.isNetworkConnected()) {
						// Only one download runs at a time; taps are ignored until onPostExecute
						// sets this back to -1.
						if (downloading_plans_array_drpbox == -1) {
							TextView file_name = (TextView) arg1
									.findViewById(R.id.dwn_plan_name);
							ProgressBar dwnl_prgss = (ProgressBar) arg1
									.findViewById(R.id.down_load_progress);
							dwnl_prgss.setVisibility(View.VISIBLE);
							lst.setEnabled(false);
							downloading_plans_array_drpbox = position;
							// Row text is the displayed name, for example "/Plans/a.ppp", which
							// downlodFile looks up in pathMap.
							filetodwnload = (String) file_name.getText();

							try {
								downlodFile(filetodwnload);
							} catch (DropboxException e) {
								e.printStackTrace();
							}
						}
					} else {
						Toast.makeText(mContext, "No internet connection",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Cancel", "Refresh predd");
				dismiss();
				// The service is created lazily here because sign-out sets it to null.
				if (planAct.dropboxService == null) {
					planAct.dropboxService = new ConnectToServices(1,
							mContext, mContext.getPackageManager(),
							mContext.getSharedPreferences("prefs",
									Context.MODE_PRIVATE));
				}
				planAct.dropboxService.findFiles(planAct.importoption);
			}
		});
		// Cancel stays hidden; refresh is the visible control and runs the same steps.
		cancel.setVisibility(View.GONE);
		refresh.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.refresh_icon));
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Cancel", "Refresh predd");
				dismiss();
				if (planAct.dropboxService == null) {
					planAct.dropboxService = new ConnectToServices(1,
							mContext, mContext.getPackageManager(),
							mContext.getSharedPreferences("prefs",
									Context.MODE_PRIVATE));
				}
				planAct.dropboxService.findFiles(planAct.importoption);
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				// Setting the field to null after logout makes the next refresh build a new
				// ConnectToServices.
				planAct.dropboxService.logOut();
				planAct.dropboxService = null;
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismiss, whether by button or back press, resets this stored row value to
				// -1.
				SharedPreferences.Editor ed1 = prefs.edit();
				ed1.putInt("prev_row_value_for_dwnload", -1);
				ed1.commit();
			}
		});
	}

    public void setting_adapter(String[] colms,HashMap<String, String> pathMap1) {
    	pathMap=pathMap1;
    	colm=colms;
		columns = (ColumnNames[]) onRetainNonConfigurationInstance();
		if (columns == null) {
			columns = new ColumnNames[colm.length];
			for (int i = 0; i < colm.length; i++) {
				columns[i] = new ColumnNames(colm[i]);
			}
		}
		// Copying into an ArrayList gives the adapter a resizable list, unlike the fixed-size
		// Arrays.asList view. A fresh adapter re-renders every row, so the progress bar disappears
		// once the download index is back to -1.
		columnsList = new ArrayList<ColumnNames>();
		columnsList.addAll(Arrays.asList(columns));
		Log.d("Setadapter", "setAdapter");
		listAdapter = new ColumnArrayAdapter(mContext, columnsList);
		lst.setAdapter(listAdapter);
	}
	
	public Object onRetainNonConfigurationInstance() {

		return columns;
	}
	
	/**
	 * Starts a background download of the given Dropbox file into the
	 * PlanningPro folder on external storage.
	 */
	public void downlodFile(String filetodwnload) throws DropboxException {
		FileOutputStream outputStream = null;
		boolean flag = false;
		// Null when the name is not a key in pathMap.
		String path = pathMap.get(filetodwnload);
		Log.d("downloadfiles", "->" + filetodwnload);
		Log.d("dwnloadpawthmap", "->" + path);
		System.out.println("Path in done " + path);
		try {
			// Files always land in PlanningPro under the external storage root; the folder is
			// created on first use.
			String nameNew = Environment.getExternalStorageDirectory()
					+ "/PlanningPro/";
			File tempdir = new File(nameNew);
			if (!tempdir.exists()) {
				tempdir.mkdirs();
			}
			// Keeps the text after the last slash, so "/Plans/a.ppp" is saved as "a.ppp". A name
			// with no slash gives lastIndexOf -1, so the whole name is kept.
			String file_storage_name = filetodwnload.substring(filetodwnload
					.lastIndexOf("/") + 1);
			Log.d("file_storage_name", "Storage_name->" + file_storage_name);
			// Buttons stay disabled until onPostExecute re-enables them, whatever the outcome.
			done.setEnabled(false);
			cancel.setEnabled(false);
			// args[0] is the Dropbox path and args[1] is the local target path.
			new DownloadFilesTask().execute(path, nameNew + file_storage_name);
		} catch (Exception e) {
			Log.e("DbExampleLog", "Something went wrong while downloading.");
		} finally {
			if (flag) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public ArrayList getSelectedColumns() {
		return selectedCol;
	}

	public void cleasSelectedList() {
		selectedCol.clear();
	}

	public Button getDone() {
		return done;
	}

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

		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(mRootView);
	}

	/**
	 * Set animation style
	 * 
	 * @param mAnimStyle
	 *            animation style
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}

	/**
	 * Set listener on an item is clicked
	 * 
	 * @param listener
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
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
		// Shows the arrow matching whichArrow, horizontally centred on requestedX, and hides the
		// other. For example, requestedX 200 with a 30-pixel arrow gives leftMargin 185. The width
		// comes from getMeasuredWidth, so it is zero before layout.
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
	 * Action item clicked listener
	 * 
	 * 
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickActionDropBoxFiles source, int pos,
				int actionId);
	}

	/**
	 * Renders each ColumnNames as a download_row, showing a progress bar on the row currently
	 * downloading.
	 */
	private class ColumnArrayAdapter extends ArrayAdapter<ColumnNames> {

		private LayoutInflater inflater;

		List<ColumnNames> columnList;

		public ColumnArrayAdapter(Context context, List<ColumnNames> columnsList) {
			super(context, R.layout.download_row, columnsList);

			inflater = LayoutInflater.from(context);
			this.columnList = columnsList;
			Log.d("make_const", "const_called");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ColumnNames columns = getItem(position);
			// A new row is inflated on every call instead of reusing convertView, so a progress
			// bar made visible on one row is never carried over to another.
			View rowView = inflater.inflate(R.layout.download_row, null);
			TextView textView = (TextView) rowView
					.findViewById(R.id.dwn_plan_name);

			if (downloading_plans_array_drpbox == position) {
				ProgressBar dwnl_prgss = (ProgressBar) rowView
						.findViewById(R.id.down_load_progress);
				dwnl_prgss.setVisibility(View.VISIBLE);
			}

			textView.setText(columns.getName());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			return rowView;
		}
	}

	/**
	 * View holder class for column view
	 * 
	 * 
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
	 * Column name
	 * 
	 * 
	 */
	private static class ColumnNames {
		/**
		 * Defaults to an empty name; toString returns the name, so adapters fall back to
		 * displaying it.
		 */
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

		@Override
		public String toString() {
			return name;
		}

		public void toggleChecked() {
			checked = !checked;
		}
	}

	/**
	 * Downloads one Dropbox file to a local path. It returns that path on success, or null when
	 * the file is too large or the download fails.
	 */
	private class DownloadFilesTask extends
			AsyncTask<String, String, String> {

		DropboxAPI.DropboxFileInfo info;

		String filenames;

		@Override
		protected String doInBackground(String... args) {
			int count = args.length;
			System.out.println("Inside doInBackGround File name " + args[0]
					+ " filename " + args[1]);
			try {
				// Metadata is fetched only to read the file size before downloading.
				DropboxAPI.Entry filelist = mApi.metadata(args[0], 1, null, false, null);
				Log.d("file size", "in str->" + filelist.size + "in byte"
						+ filelist.bytes);
				// 10 * 1024 * 1024 = 10,485,760 bytes. Only files strictly larger are rejected, so
				// a file of exactly that size downloads.
				long tenMb_byte = 10 * 1024 * 1024; // in Byte
				if (filelist.bytes > tenMb_byte) {
					// doInBackground runs off the UI thread, so the error dialog is posted to the
					// activity's UI thread.
					planAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							planAct.showErrorDialog(mContext.getResources()
									.getString(R.string.exceedLimit));
						}
					});
					return null;
				}
			} catch (DropboxException e1) {
				e1.printStackTrace();
			}
			FileOutputStream fos = null;
			try {
				File file = new File(args[1]);
				System.out.println(args[1]);
				// Creates the file, or truncates an existing file with the same name.
				fos = new FileOutputStream(file);
				info = mApi.getFile(args[0], null, fos, null);
			} catch (DropboxException e) {
				e.printStackTrace();
				return null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} finally {
				// Closing in finally releases the stream on both success and failure paths.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The local path is returned only when getFile and the stream open succeeded;
			// a failure returns null so onPostExecute skips storing the path.
			filenames = args[1];
			Log.d("return name", "return---" + filenames);
			return filenames;
		}

		@Override
		protected void onPreExecute() {

		}
		@Override
		protected void onPostExecute(String result) {
			// Only a successful download stores the path and notifies the activity.
			if (result != null) {
				Log.d("file_name_store", "**" + result);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("DropboxF", result);
				edit.commit();
				// The activity reads the "DropboxF" path after these calls, so the commit must
				// come first.
				MainActivity pro = (MainActivity) mContext;
				pro.isDropboxDownload();
				pro.onconfigchanger_changer();
			}
			// These steps run on every outcome and undo the locking done in onItemClick and
			// downlodFile.
			lst.setEnabled(true);
			downloading_plans_array_drpbox = -1;
			setting_adapter(colm, pathMap);
			done.setEnabled(true);
			cancel.setEnabled(true);
		}
	}
}
