/*
 * Removes a file or a folder tree depth first; listFiles returns null for a plain file, which is
 * then deleted directly.
 */
package com.obvezo.util;

import java.io.File;

public class ImageCache {

	/**
	 * Deletes a folder's contents, then the folder itself.
	 */
	public static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

}
