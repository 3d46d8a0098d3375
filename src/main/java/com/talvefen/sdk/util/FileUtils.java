package com.talvefen.sdk.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * The file fileName in dir; dir is created when it does not exist yet.
	 */
	public static File getFile(String fileName, String dir) throws IOException {
		File folder = new File(dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create directory " + dir);
		}
		return new File(folder, fileName);
	}
}
