// Stand-in for the APK expansion zip library's ZipResourceFile (not served): reads entries of the
// expansion zips with java.util.zip, the first zip holding the entry winning.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final List<ZipFile> zips;

	ZipResourceFile(List<ZipFile> zips) {
		this.zips = zips;
	}

	/** The entry at assetPath (e.g. "fonts/x.ttf"), or null when no zip has it. */
	public InputStream getInputStream(String assetPath) throws IOException {
		for (ZipFile zip : zips) {
			ZipEntry entry = zip.getEntry(assetPath);
			if (entry != null) {
				return zip.getInputStream(entry);
			}
		}
		return null;
	}
}
