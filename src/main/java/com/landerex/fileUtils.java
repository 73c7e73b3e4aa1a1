/*
 * Builds file paths from the external storage root, ending in "/".
 */
package com.landerex;

import android.os.Environment;

public class fileUtils {
	// SD卡目录,以"/"结尾
	public String getSDPATH(){
		return Environment.getExternalStorageDirectory().getPath()+"/";
	}
}
