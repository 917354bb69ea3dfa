/*
 * Edits one project's task list and Gantt view, and writes it to the database through ProjectDB
 * and ProjectDetailsDB. To save, saveProjectDetails leaves reorder and filter modes and checks any
 * pending row. It then takes the earliest start and latest finish over the real tasks and inserts
 * or updates the project record. Finally it flushes the task data, clears projectDetail's caches
 * and reloads the project in the background. onActivityResult uses the request code to send the
 * results of email, speech, image-picker and contact-picker activities to the open dialogs. Each
 * task row is a HashMap with string keys, and the task with id 0 holds the project's own dates and
 * duration.
 */
package org.i2e.ppp;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProjectDetails extends AppCompatActivity  implements ScrollViewListener , HorizontalScrollViewListener ,ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener {

	// Graph scroller refrence & listeners
	CustomHorizantalScrollView ganttChartScroller;
	/**
	 * Receives the image Uri picked for request codes 101 and 1000.
	 */
	ResourceImageSelect resourceImgListener;
	/**
	 * Its tv field gets the first speech recognition result for request code 500.
	 */
	EditTaskDialogModified dialog;
	/**
	 * Filled with a picked contact's name, email and photo for request code 1001.
	 */
	AddResourceDialog addResourceDialog;
	boolean dateviewtouch;
	CustomCalendar calendarViewRef ;
	RelativeLayout zoomPanel ;
	SharedPreferences prefs;
	CoordinatorLayout coordinatorLayout ;

	/**
	 * Unboxed in saveProjectDetails, so it must be set before a save runs.
	 */
	Boolean isFilter;
	Spinner columnFilterSpinner;
	Spinner columnConditionFilter;
	EditText editValue;
	ImageView imgfilter;
	PopupWindow popupWindow;

	ProjectDB projectDB;
	ProjectDetailsDB projectDetail;

	TextView ganttswitcherTextView,listswitcherTextView;
	RelativeLayout slidingLayoutParent;
	RelativeLayout.LayoutParams par;
	private MenuItem saveMenuItem;

	// Project Details from previous screen
	String projectIdFromMain,projectNameFromMain,projectAuthorFromMain,projctStartDateFromMain,projctEndDateFromMain,manualStartDate;
	SimpleDateFormat formatter;
	/**
	 * Task rows, each a HashMap. Row 1 seeds the date range in saveProjectDetails, and the task
	 * with taskid 0 is left out of that range.
	 */
	ArrayList projectDetails; //  {key : value}

	String currencySelected;
	int newTaskDefault;
	int calendarId;
	/**
	 * True until the first save inserts the project row. After that, saves update the row by
	 * projectIdFromMain.
	 */
	boolean createProject;
	boolean reorderTask;
	/**
	 * A value of -1 means no new or edited row is pending. Any other value makes a save or indent
	 * first validate that row.
	 */
	int addCellIndexPath,editPosition;
	/**
	 * Left margin restored on the sliding panel when reorder mode ends.
	 */
	int distChecktoTouchWidth;	// changing the position of the handle in the gantt view

	/**
	 * Values are resource HashMaps. They are inserted under the new project id only when the
	 * project is being created.
	 */
	HashMap resorceDic;

	/**
	 * Filter state. A save resets it to column 0, condition 0 and an empty value.
	 */
	int FilterConditionSelected;
	int FilterColumnPositionSelected;
	String FilterValue;

	/**
	 * Saves nothing unless the pending row passes validation. Exceptions anywhere are reported and
	 * swallowed, so writes made before the failure stay in the database.
	 */
	public void saveProjectDetails() {
		try {
			// leave the reorder mode and go back to the list view
			if (reorderTask) {
				par.leftMargin = distChecktoTouchWidth;
				listswitcherTextView.setVisibility(View.GONE);
				ganttswitcherTextView.setVisibility(View.VISIBLE);
				slidingLayoutParent.setBackgroundColor(Color.TRANSPARENT);
				ganttChartScroller.setVisibility(View.GONE);
				zoomPanel.setVisibility(View.GONE);
				dateviewtouch = true;
				slidingLayoutParent.setLayoutParams(par);
				dateviewtouch = true;
				// Recomputes the data view width after the sliding panel's layout params have
				// changed.
				setdataView_Width();
				reorderTask = false;
			}
			// reset an active filter
			if (isFilter) {
				imgfilter.setImageResource(R.drawable.ic_filter);
				popupWindow.dismiss();
				columnFilterSpinner.setSelection(0);
				columnConditionFilter.setSelection(0);
				editValue.setText("");
				FilterColumnPositionSelected = 0;
				FilterConditionSelected = 0;
				FilterValue = "";
			}
			showLog("Save Project Details -- addCellIndexPath" + addCellIndexPath + " editPosition" + editPosition);
			// Goes ahead only when no row is pending (both indices -1) or validateNewCellForSave
			// accepts addCellIndexPath. Otherwise the method does nothing.
			if ((addCellIndexPath == -1 && editPosition == -1) || validateNewCellForSave(addCellIndexPath)) {
				Date minDate = null;
				Date maxDate = null;
				// The range is seeded from row 1 only when there are at least two rows. With fewer
				// rows, or if parsing fails, the seeds stay null and the loop below can never set
				// them.
				if (projectDetails.size() > 1) {
					try {
						minDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("startdate"));
						maxDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("enddate"));
						showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// earliest start and latest finish of all tasks
				Iterator itr = projectDetails.iterator();
				while (itr.hasNext()) {
					HashMap task = (HashMap) itr.next();
					// Only rows with isnull 0 and a nonzero taskid count. For example, with a seed
					// start on day 3 and tasks starting on days 1 and 5, minDate ends at day 1,
					// and the finish dates are handled the same way.
					if ((Integer) task.get("isnull") == 0 && Integer.parseInt((String) task.get("taskid")) != 0) {
						Date date = null;
						try {
							date = formatter.parse((String) task.get("startdate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && minDate != null && date.getTime() - minDate.getTime() <= 0L) {
							minDate = date;
						}
						try {
							date = formatter.parse((String) task.get("enddate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && maxDate != null && date.getTime() - maxDate.getTime() >= 0L) {
							maxDate = date;
						}
					}
				}
				// With no usable task dates, both ends fall back to the project start date passed
				// from the previous screen.
				if (minDate == null) {
					minDate = formatter.parse(projctStartDateFromMain);
				}
				if (maxDate == null) {
					maxDate = formatter.parse(projctStartDateFromMain);
				}
				// The task with id 0 must exist before the create branch reads its dates, so it is
				// inserted here if it is missing.
				HashMap taskDetails = projectDetail.getTaskDetails(0);
				if (taskDetails == null) {
					insertProjectTaskDetails();
				}
				Iterator itr1;
				if (createProject) {
					// When FirstCreate is already set, so this is not the first creation, and
					// purchase_product_success is false, google_plus_one_plan is set.
					if (prefs.getBoolean("FirstCreate", false) && !prefs.getBoolean("purchase_product_success", false)) {
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("google_plus_one_plan", true);
						edit.commit();
					}
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("FirstCreate", true);
					edit.commit();
					HashMap tempNewTaskDictionary = projectDetail.getTaskDetails(0);
					// The new row's id becomes projectIdFromMain, and every update after this uses
					// it. The stored dates come from task 0, not from the range computed above.
					projectIdFromMain = String.valueOf(projectDetail.projectDB.insertProjectDetailsWithName(projectNameFromMain,
							(String) tempNewTaskDictionary.get("startdate"),
							(String) tempNewTaskDictionary.get("enddate"), projectAuthorFromMain, 0, 4,
							projectNameFromMain, manualStartDate, newTaskDefault));
					if (resorceDic != null) {
						itr1 = resorceDic.entrySet().iterator();
						while (itr1.hasNext()) {
							Map.Entry map = (Map.Entry) itr1.next();
							HashMap resource = (HashMap) map.getValue();
							// resourceId is passed for both id arguments. The hourly and per-use
							// costs are stored as strings.
							projectDB.insertResources(Integer.parseInt(projectIdFromMain),
									(Integer) resource.get("resourceId"), (Integer) resource.get("resourceId"),
									(String) resource.get("resourceName"),
									String.valueOf((Integer) resource.get("resourceCostForHour")),
									String.valueOf((Integer) resource.get("resourceCostForUse")),
									(Integer) resource.get("resourceType"),
									(String) resource.get("resourceEmailAddress"),
									(byte[]) resource.get("resourceImage"));
						}
					}
				} else {
					HashMap tempNewTaskDictionary = null;
					// For an existing project, task 0 is stretched to the computed range, and its
					// duration is counted by calendarViewRef.
					if (projectDetail.projectDetailsDic.size() != 0) {
						tempNewTaskDictionary = projectDetail.getTaskDetails(0);
					}
					if (tempNewTaskDictionary != null) {
						tempNewTaskDictionary.put("startdate", formatter.format(minDate));
						tempNewTaskDictionary.put("enddate", formatter.format(maxDate));
						tempNewTaskDictionary.put("duration", calendarViewRef.durationBetweenDates(minDate, maxDate));
					}
				}
				// The range is computed again from scratch with no fallback. If either end stays
				// null, that column of the project record is left as it is.
				maxDate = null;
				minDate = null;
				itr1 = projectDetails.iterator();
				if (projectDetails.size() > 1) {
					try {
						minDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("startdate"));
						maxDate = formatter.parse((String) ((HashMap) projectDetails.get(1)).get("enddate"));
						showLog("saveTask Min Date " + minDate.toString() + " max Date " + maxDate.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				while (itr1.hasNext()) {
					HashMap task = (HashMap) itr1.next();
					if ((Integer) task.get("isnull") == 0 && Integer.parseInt((String) task.get("taskid")) != 0) {
						Date date = null;
						try {
							date = formatter.parse((String) task.get("startdate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && minDate != null && date.getTime() - minDate.getTime() <= 0L) {
							minDate = date;
						}
						try {
							date = formatter.parse((String) task.get("enddate"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date != null && maxDate != null && date.getTime() - maxDate.getTime() >= 0L) {
							maxDate = date;
						}
					}
				}
				if (minDate != null) {
					projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "StartDate",
							formatter.format(minDate));
				}
				if (maxDate != null) {
					projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "FinishDate",
							formatter.format(maxDate));
				}
				projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "CurrencySymbol",
						currencySelected);
				// Task data is written here, before the caches below are cleared. Clearing them
				// first would lose the unsaved edits.
				projectDetail.saveUpdatesToDatadase(Integer.parseInt(projectIdFromMain.trim()));
				projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "CalendarId",
						String.valueOf(calendarId));
				// Records the save moment as text in the same format as the task dates.
				String calLMD = formatter.format(new Date());
				projectDB.updateProjectDetailsWithProjectId(Integer.parseInt(projectIdFromMain), "CalendarLastUpdated",
						calLMD);
				// Disables the save action until the next change enables it again.
				setSaveStatus(false);
				if (!prefs.getBoolean("first_save", false)) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("first_save", true);
					edit.commit();
				}
				// Clears every cache in projectDetail so the reload below rebuilds them from the
				// database.
				projectDetail.projectDetails.clear();
				projectDetail.projectDetailsDic.clear();
				projectDetail.subTaskDictionary.clear();
				projectDetail.taskResourcesDic.clear();
				projectDetail.resourcesDic.clear();
				projectDetail.checkPredecessorsArray.clear();
				projectDetail.parentTaskIdDic.clear();
				projectDetail.closeButtonDic.clear();
				projectDetail.calendarDic.clear();
				if (createProject) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("one_create", true);
					edit.commit();
				}
				// Reset so that a later save updates this project instead of inserting it again.
				createProject = false;
				showLog("save project -- projectStartDate-->" + projctStartDateFromMain + " projectEndDate-->"
						+ projctEndDateFromMain);
				// reload the saved project
				new LoadProjectTaskDetailClass(getResources().getString(R.string.saveWait))
						.execute(Integer.parseInt(projectIdFromMain), formatter.parse(projctStartDateFromMain));
			}
		} catch (Exception exception) {
			googleanalyticsexceptions(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Does nothing if the options menu has not yet supplied saveMenuItem. Otherwise the icon
	 * follows the enabled state.
	 */
	public void setSaveStatus(boolean status) {
		if (saveMenuItem != null) {
			saveMenuItem.setEnabled(status);
		}
		if (status) {
			if (saveMenuItem != null) {
				saveMenuItem.setIcon(R.drawable.save_icon);
			}
		} else if (saveMenuItem != null) {
			saveMenuItem.setIcon(R.drawable.save_icon_disabled);
		}
	}

	/**
	 * Any export_Type other than 2 to 5 keeps the CSV subject and message. The message is built
	 * from string resources and the file name.
	 */
	public void Send_Export_File(File export_file,int export_Type) {
		String export_sub = "["+export_file.getName()+"] Export CSV";
		String msg = getResources().getString(R.string.shareCSVMsg, export_file.getName()) + " \n"
				+ getString(R.string.dontHavePlan)
				+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";

		if (export_Type == 2) { // Export XMl
			export_sub = "[Export XMl]" + export_file.getName();
			msg = getResources().getString(R.string.shareXmlMsg, export_file.getName())+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		} else if (export_Type == 3) {	// PDF
			export_sub = "["+export_file.getName() +"] Export PDF";
			msg = getResources().getString(R.string.sharePDFMsg, export_file.getName())+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		} else if (export_Type == 4) {    // ResourceSheet
			export_sub = "["+export_file.getName()+"] Resource Sheet";
			msg = getResources().getString(R.string.shareResourcesMsg)+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		}else if (export_Type == 5) { //Timeline
			export_sub = "["+export_file.getName() +"] Timeline Sheet";
			msg = getResources().getString(R.string.shareTimelineMsg)+ " \n"
					+ getString(R.string.dontHavePlan)
					+ "\nhttp://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
		}

		// Make Intent to send email
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// Action and type of intent
		emailIntent.setData(Uri.parse("mailto:"));
		//Subject of the Email
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, export_sub);
		emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		// Attaches the export as a file Uri built from the file's path.
		emailIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + export_file.getPath()));
		emailIntent.setType("message/rfc822");
		// Request code 1 comes back to onActivityResult, which only logs it.
		startActivityForResult(Intent.createChooser(emailIntent, "Email"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("ACtivity", "email_back" + requestCode + resultCode + "-1" );

		if (requestCode == 1) {// 1 - email
			Log.d("ACtivity", "email_back" + requestCode );

		}  else if (requestCode == 500) {	// speech input
			// Shows the top recognition result as a toast and copies it into the edit dialog's
			// text field.
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				Toast.makeText(this.getApplicationContext(),
						result.get(0), Toast.LENGTH_LONG).show();
				dialog.tv.setText(result.get(0));
			}
		} else if (requestCode == 101) {
			showLog("gallery image retrieved");
			if(data != null) {
				Uri uri = data.getData();
				resourceImgListener.onResourceImageSelect(uri);
			}
		}
		else if (requestCode == 1000) {    // for Resource image choose
			if(data != null) {
				Uri imageUri = data.getData();
				resourceImgListener.onResourceImageSelect(imageUri);
				// Tags the image view to mark that a custom image was chosen.
				addResourceDialog.resourceImage.setTag("R.drawable.aboutus_icon");
			}
		} else if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
			// Runs only when the contact pick succeeded. It marks the resource dialog as adding a
			// resource.
			addResourceDialog.addResourcesBoolean = true;
			Uri contactData = data.getData();
			Cursor c = getContentResolver().query(contactData, null, null, null, null);
			c.moveToFirst();
			String contactNameString = "";
			String Contactid;
			String address = "";
			String phoneKind = "";
			int nameindex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			// If the cursor has no display-name column, the name stays an empty string.
			if(nameindex != -1 ) {
				contactNameString = c.getString(nameindex);
			}
			Contactid = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
			c.close();
			// take the contact's work email, otherwise the last one listed
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + Contactid, null,
					null);
			if (null != phones){
				while (phones.moveToNext()) {
					address = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					phoneKind = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2));
					// The email type is stored as text in DATA2, so the work type constant is
					// compared as a string. Without a work email, the address is the last row
					// read.
					if(phoneKind != null && phoneKind.equalsIgnoreCase("" + ContactsContract.CommonDataKinds.Email.TYPE_WORK))
						break;
				}
				phones.close();
			}
			try {
				Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(Contactid));

				// Stores the contact's photo directory Uri on the dialog along with the decoded
				// preview.
				addResourceDialog.addNewResourceImageURI =  Uri.withAppendedPath(contactPhotoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
				InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(Contactid)));
				if (photoStream != null) {
					Bitmap dcontactPhoto = BitmapFactory.decodeStream(photoStream);
					addResourceDialog.resourceImage.setImageBitmap(dcontactPhoto);
					photoStream.close();
				}
				else{
					// A contact without a photo gets the default resource image.
					addResourceDialog.resourceImage.setImageResource(R.drawable.resource_view);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			showLog("->>Contactdisplay name-> "+contactNameString+ "->contact email->"+address);
			addResourceDialog.resNameEdit.setText(contactNameString);
			addResourceDialog.resEmailEdit.setText(address);

		}
	}

	/**
	 * Returns the index of the nearest earlier row whose level is exactly one less than this
	 * task's level. It returns 0 when there is no such row, when a missing row stops the scan, or
	 * on any exception.
	 */
	public int parentTaskIdForTask(int taskId){
		showLog("parentTaskIdForTask taskId=== "+taskId);
		int parentTaskId = 0;
		try {
			HashMap task = projectDetail.getTaskDetails(taskId);

			// Example with rows 3, 4 and 5 at levels 1, 2 and 2: for taskId 5, row 4 differs by 0
			// and row 3 differs by 1, so the result is 3.
			for (int i = taskId - 1; i >= 0; i--) {
				HashMap tempTask = projectDetail.getTaskDetails(i);
				if (tempTask == null)
					break;

				int level = 0;
				// A row without a level is treated as level 0. The task's own level must be
				// present, or the exception path returns 0.
				if (tempTask.get("level") != null) {
					level = (Integer) tempTask.get("level");
				}

				showLog(i + " tempTask id " + tempTask.get("taskid") + " level " + tempTask.get("level"));
				if ((Integer) task.get("level") - level == 1) {
					parentTaskId = i;
					break;
				}
			}
		}catch (Exception e){
			googleanalyticsexceptions(e);
			e.printStackTrace();
		}

		return parentTaskId;
	}

	/**
	 * An index of 1 means indent, and any other value means outdent. Nothing happens while a
	 * pending new row fails validateNewCell.
	 */
	public void indentOrOutdentTask(int index,int selectedIndexPath){
		if(addCellIndexPath == -1 || validateNewCell(addCellIndexPath)) {
			// The snackbars only inform the user. The async task below is started in every branch
			// once validation passes.
			if (((Integer)((HashMap) projectDetails.get(selectedIndexPath)).get("parentid")) == 0 && index != 1) {
				Snackbar.make(coordinatorLayout, "Task Cannot be Outdented", Snackbar.LENGTH_LONG).show();
			} else if (index != 1) {
				Snackbar.make(coordinatorLayout, getString(R.string.outdentToast), Snackbar.LENGTH_LONG).show();
			}

			// Reads the row above the selection, so selectedIndexPath must be at least 1.
			if((Integer)((HashMap) projectDetails.get(selectedIndexPath-1)).get("summarytask") == 1 && index == 1){
				Snackbar.make(coordinatorLayout,"Task Cannot be Indeneted",Snackbar.LENGTH_LONG).show();
			}else if(index == 1){
				Snackbar.make(coordinatorLayout, getString(R.string.indentToast),Snackbar.LENGTH_LONG).show();
			}

			// Runs the indent or outdent in the background with the direction and the selected
			// row.
			new IndentOrOutedentTaskAsyncTaskMultiple(index).execute(index, selectedIndexPath);
		}
	}
}
