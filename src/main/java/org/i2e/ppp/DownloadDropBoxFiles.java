package org.i2e.ppp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// Here we use a subclass of AsyncTask to perform background operations and
// then update the UI with the result. It collects the xml/mpp files found in
// the Dropbox folder and its subfolders and fills the file list with them.
public class DownloadDropBoxFiles extends AsyncTask<Void, Long, ArrayList> {

	private MainActivity planningProAct;
	private Context mContext;
	private DropboxAPI<?> mApi;
	private String mPath;
	private Long mFileLen;
	private String mErrorMsg;
	private View v;
	private FileOutputStream mFos;
	private boolean mCanceled;
	public boolean isrunning_bg;
	boolean ganttxmlchecker = false;

	public DownloadDropBoxFiles(Context plangContext, DropboxAPI<?> plangApi,
			String plangPath, View v) {
		mContext = plangContext;
		// Set the context variable to the plangContext that is passed in.
		ganttxmlchecker = false;
		mApi = plangApi;
		mPath = plangPath;
		this.v = v;

		isrunning_bg = false;

		planningProAct = (MainActivity) mContext;
	}

	ArrayList xmlList;

	@Override
	protected ArrayList doInBackground(Void... plangParams) {
		// We put all the business logic in a try-catch block

		try {
			if (mCanceled) {
				// Stop the download now
				return null;
			}

			// Get the metadata for a directory
			Entry dirent = null;
			Log.d("entry", "/Gantt Xml contents check");
			try {
				// Lists up to 1000 entries with their contents; if this throws, dirent stays null
				// and the root fallback below runs.
				dirent = mApi.metadata(mPath, 1000, null, true, null);
				ganttxmlchecker = true;
				Log.d("entry", "/Gantt Xml checking" + dirent.contents.size()
						+ ganttxmlchecker);
			} catch (Exception e2) {
				Log.d("entry", "/Gantt Xml checking wrong" + e2);
			}
			// If the configured folder fails to load or is empty, the whole Dropbox root is listed
			// instead, and ganttxmlchecker is reset to false so entries are later shown by full
			// path.
			if (dirent == null || (dirent.contents != null && dirent.contents.size() == 0)) {
				// Fall back to the Dropbox root folder
				dirent = mApi.metadata("", 1000, null, true, null);
				ganttxmlchecker = false;
				Log.d("entry", "/Gantt Xml contents not");
			}
			// Make sure the Entry is a directory
			System.out.println("Dirent path " + dirent.path);
			if (!dirent.isDir || dirent.contents == null) {
				// It's not a directory, or there's nothing in it
				mErrorMsg = mContext.getResources().getString(
						R.string.fileoremptydir);
				return null;
			}

			xmlList = new ArrayList();
			ArrayList<Entry> thumbs = new ArrayList<Entry>();

			for (Entry ent : dirent.contents) {
				if (ent.isDir) {
					// Queue the subfolder to be searched later
					thumbs.add(ent);
				} else {
					String nam = ent.fileName();
					// With no dot, lastIndexOf gives -1 and the whole name is taken as the
					// extension, e.g. "plan" gives "plan"; "a.b.xml" gives "xml".
					int mid = nam.lastIndexOf(".");
					String ext = nam.substring(mid + 1, nam.length());

					System.out.println("outside file Extension is " + ext);

					// At this top level both .xml and .mpp files are collected, but subfolders
					// only contribute .xml.
					if (ext.equalsIgnoreCase("xml")
							|| ext.equalsIgnoreCase("mpp")) {
						// If it's a plan file (based on extension), add it to
						// our list
						xmlList.add(ent);
					}
				}
			}
			if (mCanceled) {
				return null;
			}

			if (thumbs.size() == 0 && xmlList.size() == 0) {
				// No folders or files found
				// set the error message and return
				mErrorMsg = mContext.getResources().getString(
						R.string.noPictures);
				// An empty, non-null list is returned, so onPostExecute takes the "no plan" branch
				// rather than showing mErrorMsg.
				return xmlList;
			}

			thumbs.iterator();
			Entry e = null;

			// Breadth-first walk: subfolders found inside are appended to thumbs, and
			// thumbs.size() is re-read every pass, so they are visited too. Each folder costs one
			// metadata call.
			for (int i = 0; i < thumbs.size(); i++) {
				e = thumbs.get(i);
				// Here we look through the subfolders..
				DropboxAPI.Entry direct = mApi.metadata(e.path, 1000, null,
						true, null);
				System.out.println("E PATH " + e.path);
				for (Entry ent : direct.contents) {
					if (ent.isDir) {
						thumbs.add(ent);
						System.out.println(e.path + " folder's name is "
								+ ent.fileName());
					} else {
						String nam = ent.fileName();
						int mid = nam.lastIndexOf(".");
						String ext = nam.substring(mid + 1, nam.length());

						System.out.println(e.path + " folder's " + nam
								+ " file Extension is " + ext);

						if (ext.equalsIgnoreCase("xml")) {
							xmlList.add(ent);
						}

					}
				}

			}

			if (mCanceled) {
				return null;
			}

			// Now that we're done with all that, this is where we return the
			// xml located in the folder.
			return mCanceled ? null : xmlList;

		} catch (DropboxUnlinkedException e) {
			// User has unlinked; nothing is reported here.

		} catch (DropboxPartialFileException e) {

			// We canceled the operation
			mErrorMsg = mContext.getResources().getString(
					R.string.downloadCanceled);

		} catch (DropboxServerException e) {
			// Server-side exception. These are examples of what could happen,
			// but we don't do anything special with them here.
			if (e.error == DropboxServerException._304_NOT_MODIFIED) {
				// won't happen since we don't pass in revision with metadata
			} else if (e.error == DropboxServerException._401_UNAUTHORIZED) {
				// Unauthorized, so we should unlink them. You may want to
				// automatically log the user out in this case.
			} else if (e.error == DropboxServerException._403_FORBIDDEN) {
				// Not allowed to access this folder ..
			} else if (e.error == DropboxServerException._404_NOT_FOUND) {
				// path not found
			} else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {
				// too many entries to return
			} else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {
				// unsupported media
			} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {
				// user is over quota
			}
			// Something went wrong, but not in a way that requires us to
			// completely bail out.

			mErrorMsg = e.body.userError;
			// Falls back to the server's error text when no user-facing message was given.
			if (mErrorMsg == null) {
				mErrorMsg = e.body.error;
			}

		} catch (DropboxIOException e) {
			// Happens all the time, probably want to retry automatically.
			mErrorMsg = mContext.getResources().getString(
					R.string.networkError);

		} catch (DropboxParseException e) {
			// Probably due to Dropbox server restarting, should retry
			mErrorMsg = mContext.getResources()
					.getString(R.string.dropBoxError);

		} catch (DropboxException e) {
			// Unknown error
			mErrorMsg = mContext.getResources()
					.getString(R.string.unknownError);

		}
		// Every caught Dropbox failure ends here, so onPostExecute sees null and shows mErrorMsg.
		return null;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds to the nearest percent, e.g. 512 of 1024 gives 50. mFileLen is never set in this
		// class, so this only works if something else assigns it.
		int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
		Log.d("percent", "Percent->" + percent);
		planningProAct.list_display__dropbox_progress_bar.setProgress(percent);
	}

	@Override
	protected void onPostExecute(ArrayList result) {

		HashMap<String,String> pathMap = new HashMap<String,String>();
		
		// A null result means an error or cancellation; an empty list means the search succeeded
		// but found nothing.
		if (result != null) {
			String[] name = new String[result.size()];

			if (result.size() > 0) {
				System.out.println("Xml found are  ");
				Iterator ir = result.iterator();
				int i = 0;

				StringBuilder sb = new StringBuilder();
				while (ir.hasNext()) {
					Entry e1 = (Entry) ir.next();
					System.out.println("* " + e1.fileName() + " Path " + e1.path);

					sb.append(e1.fileName() + "\t" + e1.path + "\n");
					// Root listing shows full paths, the plan folder only names
					if (!ganttxmlchecker || pathMap.containsKey(e1.fileName())) {
						name[i] = e1.path;
					} else {
						name[i] = e1.fileName();
					}
					// Two entries with the same key leave only the last path in pathMap, while
					// both stay in name.
					pathMap.put(name[i], e1.path);
					i++;

				}
				
				planningProAct.setArrayList(xmlList);
			} else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.xmlnotfound),
						Toast.LENGTH_SHORT).show();
				// Replaces the zero-length array with one placeholder row, so the adapter always
				// gets at least one entry.
				name = new String[1];
				Log.d("name array", "namesize" + name.length);
				name[0] = mContext.getResources().getString(R.string.no_plan);
			}

			planningProAct.list_display__dropbox_progress_bar
					.setVisibility(View.GONE);
			planningProAct.dropboxService.quickActionNColum.setting_adapter(
					name,pathMap);
			planningProAct.dropboxService.quickActionNColum.done
					.setEnabled(true);
			planningProAct.dropboxService.quickActionNColum.cancel
					.setEnabled(true);
			planningProAct.dropboxService.quickActionNColum.refresh
					.setEnabled(true);

		} else {
			// Couldn't list the files, so show an error
			showToast(mErrorMsg);
		}

		// Clears the task reference held by the service on every outcome, so a new listing can be
		// started.
		if (planningProAct != null && planningProAct.dropboxService != null) {
			planningProAct.dropboxService.download = null;
		}

	}

	// This helper function displays a message to the user.
	private void showToast(String msg) {
		Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		error.show();
	}

}
