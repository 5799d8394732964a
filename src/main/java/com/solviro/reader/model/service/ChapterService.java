/*
 * Stores and reads cached chapters of online books as files under a per-book directory beneath the
 * app base path, and splits local text files into chapters kept in an in-memory map keyed by Uri.
 * The path helpers build every file name and create the book directory as a side effect, so even
 * read-only calls such as hasChapter can leave an empty directory behind. Reading a cached chapter
 * derives a key from the chapter id, has ChapterDao decrypt the body, and checks it against the
 * key stored in the JSON extras file. A failed check deletes the body and the extras. Saving
 * writes the extras first and the message field second.
 */
package com.solviro.reader.model.service;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理目前书籍的章节的存储等工作，注意！这个类里面的所有跟章节目录结构有关的操作应该谨慎。
 * 
 */
public class ChapterService{
	private static final String TAG = "ChapterService";
	
	/**
	 * 本地书data
	 */
	private static HashMap<Uri, LocalBook> localBookMap = new HashMap<Uri, LocalBook>();
	
	private static int flag = 0;
	
	/**
	 * 获取图书保存路径
	 * @return path
	 */
	public static String getBookBasePath(){
		// Root directory that holds every book; delBookAll removes this same path.
		return ReaderApplication.getInstance().getBasePath()+File.separatorChar+"books";
	}

	/**
	 * Per-book directory, e.g. base path /sd/app and book 12 give /sd/app/books/12.
	 */
	public static String getBookBasePath(String basePath, int bookId){
		return basePath+File.separatorChar+"books"+File.separatorChar+bookId;
	}

	public static String getBookPath(int bookId){
		return getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId);
	}
	/**
	 * Body file is <book dir>/<chapterId>.hy; mkdirs runs on every call so a caller can write to
	 * the returned path straight away.
	 */
	public static String getChapterPath(String basePath, int bookId,int chapterId){
		String path =  getBookBasePath(basePath, bookId)+File.separatorChar+chapterId+".hy";
		new File(getBookBasePath(basePath, bookId)).mkdirs();
		return path;
	}
	/**
	 * The _extras file holds the Gson JSON of ChapterCacheExtras, whose key field is the checksum
	 * that checkChapterContent compares against.
	 */
	public static String getChapterExtrasPath(String basePath, int bookId,int chapterId){
		String path = getBookBasePath(basePath, bookId)+File.separatorChar+chapterId+"_extras.hy";
		new File(getBookBasePath(basePath, bookId)).mkdirs();
		return path;
	}
	public static String getChapterAdditionalPath(String basePath, int bookId,int chapterId){
		String path = getBookBasePath(basePath, bookId)+File.separatorChar+chapterId+"_additional.hy";
		new File(getBookBasePath(basePath, bookId)).mkdirs();
		return path;
	}
	public static String getChapterMd5Path(String basePath, int bookId,int chapterId){
		String path = getBookBasePath(basePath, bookId)+File.separatorChar+chapterId+"_md5.hy";
		new File(getBookBasePath(basePath, bookId)).mkdirs();
		return path;
	}
	public static String getChapterNamePath(String basePath, int bookId,int chapterId){
		String path = getBookBasePath(basePath, bookId)+File.separatorChar+chapterId+"_name.hy";
		new File(getBookBasePath(basePath, bookId)).mkdirs();
		return path;
	}
	
	/**
	 * 删除某个章节的正文和附加信息
	 * @param bookId
	 * @param chapterId
	 */
	public static void delChapterFile(int bookId, int chapterId){
		// Only the body and extras go; the _additional, _md5 and _name files for the chapter stay
		// on disk.
		LogUtil.logd(TAG, String.format("delChapterFile...booId=%d...chapterId=%d", bookId, chapterId));
		ChapterDao.delFile(getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId,chapterId));
		ChapterDao.delFile(getChapterExtrasPath(ReaderApplication.getInstance().getBasePath(), bookId,chapterId));
	}
	
	/**
	 * 删除某本书籍
	 * @param bookId
	 */
	public static void delBook(int bookId){
		// Deletes the book's directory path as a whole; bookmarks and shelf rows are handled
		// elsewhere.
		ChapterDao.delFile(getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId));
	}
	/**
	 * 删除所有图书
	 */
	public static void delBookAll(){
		ChapterDao.delFile(ReaderApplication.getInstance().getBasePath()+File.separatorChar+"books");
	}
	
	/**
	 * Runs delBookAll on a new thread and returns at once, with no completion signal beyond the
	 * log line, so files may still exist right after the call.
	 */
	public static void delBookAllAsync(){
		new Thread(){
			public void run() {
				long st = System.currentTimeMillis();
				LogUtil.logd(TAG, "--->图书删除开始");
				delBookAll();
				LogUtil.logd(TAG, "--->图书删除完毕， 耗时"+(System.currentTimeMillis()-st)+"毫秒");
			};
		}.start();
	}
	
	/**
	 * 从磁盘读取章节内容
	 * @return
	 */
	public static ChapterResult getChapterContent(int bookId, int chapterId){
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		
		// 章节id右补0至8位作为解密key
		String key = String.valueOf(chapterId);
		// Pads the decimal id on the right with zeros to eight characters, e.g. 123 becomes
		// 12300000; ids of eight or more digits stay unchanged, so 123456789 keeps nine
		// characters.
		int l = key.length();
		if(l<8){
			for(int i=0;i<8-l;i++){
				key += "0";
			}
		}
		ChapterResult result = getChapterResult(bookId, chapterId, path, key);
		return result;
	}
	
	
	/**
	 * Here chapterId is a zero-based index into the parsed local book. A valid index gives state 1
	 * with text, name and the last index, e.g. a file split into 4 parts reports lastChapterId 3.
	 * Any other outcome gives state 3: a null book, a book that reports isEmpty, or an index out
	 * of range in either list.
	 */
	public static ChapterResultLocal getChapterContentLocal(Uri uri, int chapterId){
		ChapterResultLocal result = new ChapterResultLocal();
		LocalBook localBook = getLocalBook(uri);
		if(localBook!=null&&!localBook.isEmpty()){
			List<String> chapterDataList = localBook.getChapterDataList();
			List<LocalChapter> chapterList = localBook.getChapterList();
			if(chapterId<chapterDataList.size()&&chapterId<chapterList.size()&&chapterId>=0){
				result.setState(1);
				result.setData(chapterDataList.get(chapterId));
				result.setName(chapterList.get(chapterId).getName());
				result.setLastChapterId(chapterList.size()-1);
			}else{
				result.setState(3);
			}
		}else{
			result.setState(3);
		}
		return result;
	}

	/**
	 * 根据Uri获取本地书
	 * @param uri
	 * @return
	 */
	public static LocalBook getLocalBook(Uri uri){
		System.out.println("--->执行 getLocalBook："+uri);
		// A null Uri returns null without touching the cache.
		if(uri==null)return null;
		// A cache hit returns the same LocalBook instance each time, so callers share one parsed
		// copy.
		LocalBook localBook = localBookMap.get(uri);
		if(localBook!=null){
			return localBook;
		}
		String path = "";
		FileInputStream fis = null;
		ParcelFileDescriptor parcelFileDescriptor = null;
		try {
			Uri returnUri = uri;
			String scheme = uri.getScheme();
			path = uri.getPath();
			// A Uri with no scheme or a file scheme is opened as a path, and a content Uri goes
			// through a ContentResolver descriptor. Open failures are only logged and leave fis
			// null, as does any other scheme, so the method then returns null and caches nothing.
			if (StringUtil.strIsNull(scheme) || scheme.startsWith("file")) {
				try {
					fis = new FileInputStream(new File(path));
				} catch (Exception e) {
					LogUtil.logd(TAG, e.getMessage());
				}
			} else if (scheme.startsWith("content")) {
				try {
					parcelFileDescriptor = ReaderApplication.getContext()
							.getContentResolver()
							.openFileDescriptor(returnUri, "r");
					if (parcelFileDescriptor != null) {
						parcelFileDescriptor.getFileDescriptor();
						fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fis!=null){
				// The book name is the last path segment minus its last extension, e.g.
				// /x/Story.v2.txt gives Story.v2; a segment whose only dot is its first character,
				// such as .txt, is kept whole.
				String fname = path.substring(path.lastIndexOf("/")+1);
				String bookName = fname.lastIndexOf(".") > 0 ? fname.substring(
						0, fname.lastIndexOf(".")) : fname;
				localBook = new LocalBook();
				localBook.setName(bookName);
				localBook.setPath(path);
				
				List<String> chapterNames = new ArrayList<String>();
				List<String> dataList = new ArrayList<String>();
				List<LocalChapter> chapterList = new ArrayList<LocalChapter>();
				
				StringBuilder data = new StringBuilder();
				String line = null;
				String chapterName = null;
				
				// 判断编码格式
				byte[] first10 = new byte[10];
				// Reads up to ten bytes to detect a byte order mark; bytes not filled by a short
				// file stay zero and show up as 00 in the hex string.
				fis.read(first10, 0, first10.length);
				String tozi = toHex(first10); 
				String code = null;
				// EF BB BF selects UTF-8, FE FF selects big-endian UTF-16, and FF FE selects the
				// Unicode charset; anything else, including UTF-8 without a mark, is decoded as
				// GBK.
				if(tozi.startsWith("EFBBBF")){	// utf8
					code = "UTF-8";
				}else if(tozi.startsWith("FEFF")){
					code = "UTF-16BE";
				}else if(tozi.startsWith("FFFE")){
					code = "Unicode";
				}else if(tozi.startsWith("FFFE")){
					code = "Unicode";
				}else{
					code = "GBK";
				}
				System.out.println("--->code="+code);
				// 从头读正文，跳过 UTF-8/UTF-16BE 的 BOM（"Unicode" 自己识别 BOM）
				fis.getChannel().position("UTF-8".equals(code) ? 3 : "UTF-16BE".equals(code) ? 2 : 0);
				InputStreamReader isr= new InputStreamReader(fis, code);
		        BufferedReader br = new BufferedReader(isr);
				// Any line containing both 第 and 章 anywhere starts a new chapter and becomes its
				// name, and body lines are joined without line breaks. E.g. lines A, 第1章, B, 第2章,
				// C give the names 开始, 第1章, 第2章 with the bodies A, B, C. A file whose first line
				// is a heading still gets an empty 开始 entry first.
				while((line=br.readLine())!=null){
					if(line.contains("第")&&line.contains("章")){
						if(chapterName!=null){
							chapterNames.add(chapterName);
							dataList.add(data.toString());
						}else{
							chapterNames.add("开始");
							dataList.add(data.toString());
						}
						data = new StringBuilder();
						chapterName = line;
					}else{
						data.append(line);
					}
				}
				// Flushes the chapter still open at end of file; a file with no heading becomes a
				// single chapter named 开始.
				chapterNames.add(chapterName==null?"开始":chapterName);
				dataList.add(data.toString());
				
				// Chapter ids equal list indexes, which getChapterContentLocal relies on when it
				// uses the id as an index into both lists.
				for(int i=0;i<chapterNames.size();i++){
					LocalChapter chapter = new LocalChapter();
					chapter.setId(i);
					chapter.setName(chapterNames.get(i));
					chapterList.add(chapter);
				}
				
				localBook.setChapterList(chapterList);
				localBook.setChapterDataList(dataList);
				// Cached only after the whole file parsed, so a file that failed to open is tried
				// again on the next call.
				localBookMap.put(uri, localBook);
				
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception anywhere in the parse makes the method return null.
			localBook = null;
		} finally {
			// The descriptor opened for a content Uri is closed here whether or not parsing
			// succeeded.
			if (parcelFileDescriptor != null) {
				try {
					parcelFileDescriptor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return localBook;
	}
	
	/**
	 * Emits two upper-case hex digits per byte after mapping negative bytes into 0 to 255; e.g.
	 * bytes -17, -69, -65 give EFBBBF.
	 */
	public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < buffer.length; i++) {
            String s = Integer.toHexString(buffer[i] < 0 ? buffer[i] + 256
                    : buffer[i]);
            sb.append(s.length() == 1 ? "0" + s : s);
        }
        return sb.toString().toUpperCase();
    }

	/**
	 * State codes: 3 when decryption yields nothing, and 1 with the data when the checksum passes.
	 * When the check fails the state is 4 if read-external-storage permission is denied, or 2 if
	 * it is granted.
	 */
	@NonNull
	private static ChapterResult getChapterResult(int bookId, int chapterId, String path, String key) {
		ChapterResult result = new ChapterResult();
		String chapterContent = ChapterDao.decryptContent(key, path);
		if(StringUtil.strIsNull(chapterContent)){
			// 本地内容不存在
			result.setState(3);
		}else if(checkChapterContent(bookId, chapterId, chapterContent)){
			// 判断md5，成功则返回章节内容
			result.setData(chapterContent);
			result.setState(1);
		}else{
		// 校验失败，按是否有储存卡权限设置状态，并删除缓存
			int permission = ContextCompat.checkSelfPermission(
					ReaderApplication
							.getContext(),
					"android.permission.READ_EXTERNAL_STORAGE");
			if(permission == PackageManager.PERMISSION_DENIED){
				result.setState(4);
				
			}else{
				result.setState(2);
			} 
			// After a failed check the body and extras are removed, so hasChapter and
			// getAllDownloadedChapters stop reporting the chapter and a later download can replace
			// it.
			ChapterService.delChapterFile(bookId, chapterId);
		}
		return result;
	}
	/**
	 * 校验内容是否和md5一致
	 * @param bookId
	 * @param chapterId
	 * @param chapterContent
	 * @return
	 */
	public static boolean checkChapterContent(int bookId, int chapterId, String chapterContent){
		// Empty content always fails. A missing extras file or an empty stored key passes without
		// hashing.
		if(StringUtil.strNotNull(chapterContent)){
			String chapterKey = getChapterMd5Content(bookId, chapterId);
			// 如果md5本地不存在，则返回合格
			if(StringUtil.strIsNull(chapterKey)){
				return true;
			}
			// Only the first 16 characters of the digest are compared, so a stored key matches
			// only when it is exactly that 16-character prefix.
			String contentKey = MD5.MD5(chapterContent);
			if(StringUtil.strNotNull(chapterKey) && contentKey!=null && chapterKey.equals(contentKey.substring(0, 16))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Returns null, not an empty string, when the _additional file is absent.
	 */
	public static String getChapterAdditionalContent(int bookId, int chapterId){
		String path = getChapterAdditionalPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		if(FileUtil.hasFile(path)){
			
			return ChapterDao.getContent(path);
		}else{
			return null;
		}
	}
	/**
	 * The checksum comes from the key field of the extras JSON; a null extras object means no
	 * checksum, which checkChapterContent treats as a pass.
	 */
	public static String getChapterMd5Content(int bookId, int chapterId){
		ChapterCacheExtras extras = getChapterExtras(bookId, chapterId);
		if(extras!=null)return extras.getKey();
		else return null;
	}
	public static String getChapterNameContent(int bookId, int chapterId){
		String path = getChapterNamePath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		if(FileUtil.hasFile(path)){
			return ChapterDao.getContent(path);
		}else{
			return null;
		}
	}
	public static boolean saveChapter(int bookId, int chapterId, String content, String name, String additional, String md5){
		return true;
	}
	/**
	 * 判断某章正文是否已经缓存
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public static boolean hasChapter(int bookId, int chapterId){
		// Only the body file counts here; unlike getAllDownloadedChapters, the extras file is not
		// required.
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		if(FileUtil.hasFile(path)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 保存正文内容，附带保存额外信息json
	 * @param bookId
	 * @param chapterId
	 * @param data
	 * @throws IOException
	 */
	public static boolean saveChapterWithExtras(int bookId, int chapterId, String data) throws IOException{
		// One JSON string feeds both files: the whole object is parsed into the extras, and its
		// message field becomes the body.
		String path = getChapterPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		
		saveChapterExtras(bookId, chapterId, data);
		
		return ChapterDao.saveContent(JsonUtil.getString(JsonUtil.getJSONObject(data), "message"), path);
	}
	/**
	 * 保存额外信息内容Extras
	 * @param bookId
	 * @param chapterId
	 * @param extras
	 * @return
	 * @throws IOException
	 */
	public static boolean saveChapterExtras(int bookId, int chapterId, ChapterCacheExtras extras) throws IOException{
		String path = getChapterExtrasPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		// Serializes the extras with a default Gson instance, so the stored JSON uses the field
		// names of ChapterCacheExtras.
		return ChapterDao.saveContent(new GsonBuilder().create().toJson(extras), path);
	}
	/**
	 * 保存额外的数据
	 * @param bookId
	 * @param chapterId
	 * @param data
	 * @throws IOException
	 */
	public static boolean saveChapterExtras(int bookId, int chapterId, String data) throws IOException{
		// Parses the whole response JSON; Gson ignores fields that ChapterCacheExtras does not
		// declare.
		ChapterCacheExtras extras = new Gson().fromJson(data, ChapterCacheExtras.class);
		return saveChapterExtras(bookId, chapterId, extras);
	}
	/**
	 * 返回额外信息
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public static ChapterCacheExtras getChapterExtras(int bookId, int chapterId){
		String path = getChapterExtrasPath(ReaderApplication.getInstance().getBasePath(), bookId, chapterId);
		String data = ChapterDao.getContent(path);
		// Gson returns null for null input, which getChapterMd5Content then reads as "no
		// checksum".
		ChapterCacheExtras extras = new Gson().fromJson(data, ChapterCacheExtras.class);
		return extras;
	}
	
	/**
	 * 获取已下载的章节（正文和额外信息都存在）
	 * @param bookId
	 * @return
	 */
	public static List<Integer> getAllDownloadedChapters(int bookId){
		// Keeps the ids that have both a body and an extras file, e.g. 5.hy with 5_extras.hy
		// yields 5, while 6.hy alone is skipped.
		List<Integer> result = new ArrayList<Integer>();	// 每一项是章节id
		File f = new File(getBookPath(bookId));
		File[] fs = f.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				if(filename.endsWith(".hy"))return true;
				else return false;
			}
		});
		// listFiles returns null when the book directory does not exist; that case and an empty
		// directory both give an empty list.
		if(fs!=null&&fs.length!=0){
			List<String> uncheckedChapterIds = new ArrayList<String>();
			List<String> uncheckedNumbers4Extras = new ArrayList<String>();
			for(int i=0;i<fs.length;i++){
				// Names such as 5_md5 or 5_name land in the body list but never match an extras
				// entry, so they drop out.
				String name = fs[i].getName().replace(".hy", "");
				if(!name.contains("_extras")){
					uncheckedChapterIds.add(name);
				}else{
					uncheckedNumbers4Extras.add(name.replace("_extras", ""));
				}
			}
			for(int i=0;i<uncheckedChapterIds.size();i++){
				String name = uncheckedChapterIds.get(i);
				if(uncheckedNumbers4Extras.contains(name)){
					try {
						Integer id = StringUtil.str2Int(name);
						// An id of 0 from str2Int is never reported.
						if(id!=0){
							result.add(id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
}
