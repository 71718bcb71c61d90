/*
 * Lists the files in the used-image folder sorted newest first by last-modified time; the listing
 * is returned as is, so it may be null when the folder cannot be read, or empty.
 */
package com.dravaro.gulgram.pixabay.util;

import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.util.Arrays;

public class PixabayUsedUtil {

	public static File[] getUsedFileArray(){
		File[] files = FolderProvider.getInstance().getUsedImageDir().listFiles();
		if(files != null && files.length > 0)
			Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));

		return files;
	}
}
