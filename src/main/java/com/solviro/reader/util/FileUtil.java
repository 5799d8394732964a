/*
 * Static helpers for local files: recursive deletion, writing strings or streams to disk, copying,
 * reading text, creating folders and measuring the app's cache. Each method opens and closes its
 * own streams and shares no state. The cache-size methods read directory paths from
 * ReaderApplication and sum file lengths, which getCacheSize formats for display.
 */
package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringFileCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class FileUtil {

	private final static String TAG = "FileUtil";

	/** 删除文件或目录 */
	public static void deleteFile(File file) {
		// Children are removed depth-first before the directory itself, since File.delete does not
		// remove a non-empty directory.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
			}
			file.delete();
		} else {
			LogUtil.logd(TAG, "所删除的文件不存在！ :" + file + "\n");
		}
	}

	/**
	 * 删除目录下的文件及目录
	 * 
	 * @param file
	 */
	public static void deleteFileUnderDir(File file) {
		// Works like deleteFile but empties a directory and keeps the directory itself; a plain
		// file passed in is deleted.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
			}
		} else {
			LogUtil.logd(TAG, "所删除的文件不存在！\n");
		}
	}

	public static void deleteFileUnderDir(String filePath) {
		deleteFileUnderDir(new File(filePath));
	}

	public static void deleteFile(String filePath) {
		deleteFile(new File(filePath));
	}

	/** 将内存中的内容保存成文件 */
	public static void saveFileFromMemory(String fileFullPath, String data) {
		BufferedWriter writer = null;
		FileWriter out = null;
		try {
			File f = new File(fileFullPath);
			out = new FileWriter(f);
			writer = new BufferedWriter(out);
			// Encoding to ISO-8859-1 turns characters outside it into '?', and the bytes are then
			// decoded with the platform default charset before FileWriter writes them.
			writer.write(new String(data.getBytes("ISO-8859-1")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Save file from bytes. */
	public static void saveBytesFileFromMemory(String fileFullPath, String data) {
		// Removes any existing file first, so the append-mode stream below starts from an empty
		// file and holds only these UTF-8 bytes.
		deleteFile(fileFullPath);
		BufferedWriter writer = null;
		FileOutputStream out = null;
		try {
			File f = new File(fileFullPath);
			out = new FileOutputStream(f, true);
			out.write(data.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String filterForbidChator(String original) {
		// Strips each run of / : * < > | characters, so "a:b*c|d" becomes "abcd".
		return original.replaceAll("[/:*<>|]+", "");
	}

	/**
	*
	* @param inputStream
	*            输入流
	* @param filePath
	*            文件路径
	* @param maxLength
	*            文件最大允许容量
	* @return File 文件对象
	*/
	public static File saveFile(InputStream inputStream, String filePath, int maxLength) throws Exception {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			OutputStream outputStream = new FileOutputStream(file);
			byte[] buff = new byte[1024];
			int len = 0;
			int count = 0;
			// The running total is checked before each write: with maxLength 2000 the first
			// 1024-byte chunk is written, the second makes count 2048, and the partial file is
			// deleted and an exception thrown.
			while ((len = inputStream.read(buff, 0, 1024)) != -1) {
				count += len;
				if (count > maxLength) {
					outputStream.close();
					inputStream.close();
					file.delete();
					throw new Exception("File length over maxLength");
				}
				outputStream.write(buff, 0, len);
			}
			outputStream.close();
			inputStream.close();
			return file;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 获取上传路径
	 * 
	 * @return String
	 */
	public static String getUploadPath() {
		// Returns an empty path, so createFolder builds "/" + folderName, e.g. "img" gives
		// "/img/".
		String uploadRealPath = "";
		return uploadRealPath;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param 文件夹名称
	 * @return String 文件夹绝对路径
	 */
	public static String createFolder(String folderName) {
		String uploadPath = getUploadPath();
		try {

			File file = new File(uploadPath + "/" + folderName);
			if (!file.exists()) {
				// mkdir creates only the last level; the path with a trailing slash is returned
				// whether or not creation succeeded.
				file.mkdir();
			}
			String pathString = file.getAbsolutePath();

			return pathString + "/";
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 
	 * @param File路径名
	 */
	public static void remove(String fname) {
		File file = new File(fname);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 保存任意文件
	 * 
	 * @param fullUrl
	 *            完整路径
	 * @param fileData
	 *            文件内容
	 */
	public static boolean saveFile(final String fullUrl, String fileData) throws IOException {
		File file = new File(fullUrl);
		if (!file.exists()) {
			file.createNewFile();
		}
		// FileWriter truncates existing content; the method returns true or throws, never false.
		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		out.write(fileData);
		out.flush();
		out.close();
		return true;
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath 源文件
	 * @param newPath 目标文件
	 */
	public static void copyFile(String oldPath, String newPath) throws IOException {

		FileOutputStream fileOutputStream = null;
		FileInputStream fileInputStream = null;
		try {
			// newPath is created or overwritten; both streams are closed in finally even when
			// reading fails.
			fileInputStream = new FileInputStream(oldPath);
			fileOutputStream = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = fileInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, read);
			}
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		}
	}

	/**
	 * 创建文件目录
	 * 
	 * @param path
	 */
	public static void mkdirs(String path) {
		File fFile = new File(path);
		if (!fFile.exists()) {
			fFile.mkdirs();
		}
	}

	// 从文件中读取内容
	public static String readFromFile(String filePath) {
		// Null is returned for a path that StringUtil.strIsNull rejects, for a missing file or on
		// a read error; an empty file gives an empty string.
		if (StringUtil.strIsNull(filePath)) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		String content = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// Lines are joined with "\n" and the final terminator is dropped, so "a\r\nb\n"
				// reads as "a\nb".
				if (content.length() > 0) {
					content += "\n";
				}
				content += line;
			}
			reader.close();
			return content;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 */
	public static boolean hasFile(String path) {
		boolean flag = false;
		File f = new File(path);
		flag = f.exists();
		return flag;
	}
	
	
	public static String getCacheSize(){
		long size = StringFileCache.getSize() + getImageSize() +getPicassoImageSize();
		// Bytes become whole KB by integer division; only values above 1024 KB switch to MB with
		// two decimals. For example, 3,670,016 bytes is 3584 KB and shows "3.5MB", while exactly
		// 1024 KB shows "1024KB".
		size = size / 1024;
		if(size > 1024){
			BigDecimal bd = new BigDecimal(size / 1024.0f);
			return (bd.setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue() + "MB" ;
		}else {
			return size + "KB";
		}
	}

	public static long getImageSize(){
		// Sums only the direct entries of the image loader cache folder, so a subdirectory counts
		// by its own File.length, not its contents; a missing or empty folder gives 0.
		File file = StorageUtils.getOwnCacheDirectory(ReaderApplication.getInstance(), ReaderApplication.getInstance().getImageLoaderCacheDirName());
		File[] files2 = file.listFiles();
		long size = 0;
		if(files2 != null && files2.length != 0){
			for (File file2 : files2) {
				size += file2.length();
			}
		}
		return size;
	}
	
	public static long getPicassoImageSize(){
		// Same direct-entry sum for the Picasso cache folder named by ReaderApplication.
		File file = new File(ReaderApplication.getInstance().getPicassoCacheDir());
		File[] files2 = file.listFiles();
		long size = 0;
		if(files2 != null && files2.length != 0){
			for (File file2 : files2) {
				size += file2.length();
			}
		}
		return size;
	}
}
