package cn.pridalio.youjifu.util;

import java.io.File;
import java.io.IOException;

/**
 * Files on the external storage (the activity-package name of SDCardUtils.createFileToSD).
 */
public class StorageUtil {

	public static File createFile(String dir, String name) throws IOException {
		return SDCardUtils.createFileToSD(dir, name);
	}
}
