/*
 * Thin static wrappers for chapter text that save and read files through FileUtil and decrypt
 * through JNIUtil.
 */
package com.solviro.reader.model.dao;

import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JNIUtil;

import java.io.File;
import java.io.IOException;

public class ChapterDao {
	public static boolean saveContent(String content, String filePath) throws IOException{
		return FileUtil.saveFile(filePath, content);
	}
	
	public static String getContent(String filePath) {
		return FileUtil.readFromFile(filePath);
	}
	
	public static String decryptContent(String content, String key) {
		return JNIUtil.decryptContent(content, key);
	}
	
	public static void delFile(String filePath) {
		// Any failure while deleting is printed and swallowed, so callers get no signal.
		try {
			FileUtil.deleteFile(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
