// Stand-in for the Dropbox SDK's DropboxAPI (the SDK is not served): the account's files are a
// folder on this machine, named by the system property dropbox.root (default
// ${java.io.tmpdir}/dropbox). metadata() lists it and getFile() copies from it, for real, with
// Dropbox-style paths ("/" or "" is the root, "/sub/plan.xml").
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DropboxAPI<SESS_T extends AndroidAuthSession> {

	/** A file or folder of the account. */
	public static class Entry {
		/** Size in bytes, and the same for people ("2.5 KB"). */
		public long bytes;
		public String size;
		/** Path from the root, e.g. "/sub/plan.xml"; "/" for the root. */
		public String path;
		public boolean isDir;
		/** A folder's children when listed, else null. */
		public List<Entry> contents;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	/** What getFile() returns; the app only keeps it. */
	public static class DropboxFileInfo {
	}

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/** The entry at path; with list, a folder's children too (more than fileLimit is an error). */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		File file = existing(path);
		Entry entry = entry(file, path);
		if (list && entry.isDir) {
			File[] children = file.listFiles();
			if (children == null) {
				throw new DropboxIOException(new IOException("Cannot list " + file));
			}
			if (children.length > fileLimit) {
				throw new DropboxServerException(DropboxServerException._406_NOT_ACCEPTABLE,
						"Too many entries in " + entry.path);
			}
			Arrays.sort(children);
			entry.contents = new ArrayList<Entry>();
			for (File child : children) {
				entry.contents.add(entry(child, entry.path + "/" + child.getName()));
			}
		}
		return entry;
	}

	/** Copies the file at path into out; the app passes no listener. */
	public DropboxFileInfo getFile(String path, String rev, OutputStream out,
			ProgressListener listener) throws DropboxException {
		File file = existing(path);
		if (file.isDirectory()) {
			throw new DropboxServerException(DropboxServerException._404_NOT_FOUND,
					"Path is a folder: " + path);
		}
		try {
			Files.copy(file.toPath(), out);
			out.flush();
		} catch (IOException e) {
			throw new DropboxIOException(e);
		}
		return new DropboxFileInfo();
	}

	private File existing(String path) throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		File root = new File(System.getProperty("dropbox.root",
				System.getProperty("java.io.tmpdir") + "/dropbox"));
		File file = new File(root, path);
		if (!file.exists()) {
			throw new DropboxServerException(DropboxServerException._404_NOT_FOUND,
					"Path not found: " + path);
		}
		return file;
	}

	private static Entry entry(File file, String path) {
		Entry entry = new Entry();
		entry.path = ("/" + path).replaceAll("/+", "/").replaceAll("(.)/$", "$1");
		entry.isDir = file.isDirectory();
		entry.bytes = entry.isDir ? 0 : file.length();
		entry.size = entry.bytes < 1024 ? entry.bytes + " bytes"
				: entry.bytes < 1024 * 1024 ? String.format(Locale.ROOT, "%.1f KB", entry.bytes / 1024.0)
				: String.format(Locale.ROOT, "%.1f MB", entry.bytes / (1024.0 * 1024));
		return entry;
	}
}
