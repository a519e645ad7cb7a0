/*
 * Construct with the archive path and the destination folder, then call unzip, which copies each
 * entry through a 1 KB buffer to the same relative path under the destination. deleteBlissdoc
 * removes the archive by the same path, so it belongs after unzip has finished reading it.
 */
package com.velrera.blissbma;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded data zip into a folder, keeping the paths of its entries.
 */
public class Decompress {

	private String zipFile;
	private String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[1024];
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				File f = new File(location, ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Parent folders are made for every file, since an entry's folder may have no
				// entry of its own.
				f.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(f);
				int len;
				while ((len = zin.read(buffer)) > 0)
					fout.write(buffer, 0, len);
				fout.close();
				// Ends this entry so the next getNextEntry starts cleanly.
				zin.closeEntry();
			}
		} finally {
			zin.close();
		}
	}

	// Removes the downloaded zip.
	public void deleteBlissdoc() {
		new File(zipFile).delete();
	}
}
