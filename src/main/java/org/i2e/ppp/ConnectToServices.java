package org.i2e.ppp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import java.util.HashMap;

/**
 * The Dropbox link of the import: signs in (the access token is kept in the "prefs" file), opens
 * the file list dialog and lists the account's plan files into it; logOut() unlinks.
 */
public class ConnectToServices {

	public static final int DROPBOX = 1;
	// The app's Dropbox key and secret
	static final String APP_KEY = "YOUR_APP_KEY";
	static final String APP_SECRET = "YOUR_APP_SECRET";
	static final String ACCESS_TOKEN = "dropbox_access_token";
	// The folder listed first; without plan files there, the whole account is listed
	static final String PLAN_FOLDER = "/Gantt Xml";

	Context mContext;
	SharedPreferences prefs;
	DropboxAPI<AndroidAuthSession> mApi;
	QuickActionDropBoxFiles quickActionNColum;
	DownloadDropBoxFiles download;

	public ConnectToServices(int service, Context context, PackageManager packageManager,
			SharedPreferences prefs) {
		mContext = context;
		this.prefs = prefs;
		AndroidAuthSession session = new AndroidAuthSession(new AppKeyPair(APP_KEY, APP_SECRET));
		String token = prefs.getString(ACCESS_TOKEN, null);
		if (token != null) {
			session.setOAuth2AccessToken(token);
		}
		mApi = new DropboxAPI<AndroidAuthSession>(session);
	}

	/**
	 * Starts the sign-in if needed (MainActivity.onResume calls again once it succeeded); when
	 * signed in, opens the file list dialog and starts listing the plan files.
	 */
	public void findFiles(int importoption) {
		AndroidAuthSession session = mApi.getSession();
		if (!session.isLinked()) {
			if (session.authenticationSuccessful()) {
				session.finishAuthentication();
				prefs.edit().putString(ACCESS_TOKEN, session.getOAuth2AccessToken()).commit();
			} else {
				session.startOAuth2Authentication(mContext);
				return;
			}
		}
		MainActivity planAct = (MainActivity) mContext;
		quickActionNColum = new QuickActionDropBoxFiles(mContext, QuickActionDropBoxFiles.VERTICAL,
				new String[0], mApi, new HashMap<String, String>(), planAct.coordinatorLayout);
		quickActionNColum.show();
		// The dialog's progress bar shows until the listing ends
		planAct.list_display__dropbox_progress_bar.setVisibility(View.VISIBLE);
		quickActionNColum.done.setEnabled(false);
		quickActionNColum.cancel.setEnabled(false);
		quickActionNColum.refresh.setEnabled(false);
		download = new DownloadDropBoxFiles(mContext, mApi, PLAN_FOLDER, planAct.coordinatorLayout);
		download.execute();
	}

	/** Unlinks the account and forgets its token. */
	public void logOut() {
		mApi.getSession().unlink();
		prefs.edit().remove(ACCESS_TOKEN).commit();
	}
}
