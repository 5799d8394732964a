/*
 * Manages the local comic shelf through ComicDao and converts server JSON or Book objects into
 * Comic records. The add-or-update methods look up the comic id locally to decide between insert
 * and update, while the update-only methods skip comics not on the shelf. Deleting one book also
 * removes its bookmark through ComicMarkService. The bulk deletes can keep bookmarks or also clear
 * BookContentService data.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.ComicDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画书架相关操作
 *
 */
public class ComicService{
	private static final String TAG = "BookService";

	/**
	 * 根据json判断图书是否在jsonArray中
	 * @param book
	 * @param ja
	 * @return
	 */
	private static boolean hasBook(Comic book, JSONArray ja){
		// Compares the comic id with the bookId field of each element; a null comic or array gives
		// false.
		if(book==null||ja==null) return false;
		for(int i=0;i<ja.length();i++){
			JSONObject jo = JsonUtil.getJSONObject(ja, i);
			if(JsonUtil.getInt(jo, "bookId")==book.getComicId()){
				return true;
			}
		}
		return false;
	}
	/**
	 * 从列表中根据bookId获取book实例
	 * @param books
	 * @param bookId
	 * @return
	 */
	private static Comic getComic(List<Comic> books, int bookId){
		// An empty list or an id of 0 gives null, so id 0 never matches.
		if(books==null||books.size()==0||bookId==0){
			return null;
		}else{
			for(Comic book : books){
				if(book.getComicId()==bookId){
					return book;
				}
			}
			return null;
		}
	}
	/**
	 * 获取所有书籍，本地数据
	 * @return
	 */
	public static List<Comic> listBookShelf(){
		return ComicDao.listBookShelf();
	}

	/**
	 * 获取所有书籍，本地数据，按书架位置排序
	 */
	public static List<Comic> listBookShelfOrderByPosition(){
		return ComicDao.listBookShelfOrderByPosition();
	}
	/**
	 * 获取所有书架上的书籍id
	 * @return
	 */
	public static List<Integer> listBookShelfIds() {
		List<Integer> result = new ArrayList<Integer>();
		List<Comic> books = ComicDao.listBookShelf();
		for(Comic b : books){
			result.add(b.getComicId());
		}
		return result;
	}
	/**
	 * 获取书架上所有书籍的bookId，排序后拼成字符串
	 * @return
	 */
	public static String getBookShelfIdsStr(){
		// Sorting makes the string independent of shelf order, e.g. ids 9, 2, 5 give [2, 5, 9]; an
		// empty shelf gives an empty string rather than [].
		List<Comic> books = listBookShelf();
		int l = books.size();
		if(l==0)return "";
		else{
			int[] bookIds = new int[l];
			for(int i=0;i<l;i++){
				bookIds[i] = books.get(i).getComicId();
			}
			Arrays.sort(bookIds);
			return Arrays.toString(bookIds);
		}
	}
	
	/**
	 * 根据bookId获取一本书籍，本地
	 * @param bookId
	 * @return
	 */
	public static Comic getComic(int bookId){
		return ComicDao.getBook(bookId);
	}
	

	/**
	 * Does nothing when conversion fails, since getComic(JSONObject) returns null on any
	 * exception.
	 */
	public static void addBookToShelf(JSONObject jo){
		Comic book = getComic(jo);
		if(book!=null){
				LogUtil.logd(TAG, "addBookToShelf...book="+book.getComicName()+",UpdateTime="+book.getUpdateTime());
				ComicDao.addBook(book);
		}
	}

	public static void addBookToShelf(Comic book){
		if(book!=null){
				LogUtil.logd(TAG, "addBookToShelf...book="+book.getComicName());
				ComicDao.addBook(book);
		}
	}
	
	public static void updateBookToShelf(JSONObject jo){
		Comic book = getComic(jo);
		if(book!=null){
			LogUtil.logd(TAG, "updateBookToShelf...book="+book.getComicName());
			ComicDao.updateBook(book);
		}
	}
	
	/**
	 * The comic must be non-null, because the log line reads its name before the DAO call.
	 */
	public static void updateBookToShelf(Comic book){
		LogUtil.logd(TAG, "updateBookToShelf...book="+book.getComicName());
		ComicDao.updateBook(book);
	}
	
	public static void addOrUpdateBook(JSONObject jo){
		System.out.println("---->addOrUpdateBook...");
		Comic book = getComic(jo);
		if(book==null)return;
		// The local lookup by comic id decides between insert and update; in both cases the whole
		// converted record is written.
		Comic localBook = getComic(book.getComicId());
		if(localBook==null){
			ComicDao.addBook(book);
		}else{
			ComicDao.updateBook(book);
		}
	}
	
	public static void addOrUpdateBook(Comic book){
		Comic localBook = getComic(book.getComicId());
		if(localBook==null){
			ComicDao.addBook(book);
		}else{
			ComicDao.updateBook(book);
		}
	}
	
	public static void addBookNotify(int bookId, int newNotifyNum){
		addBookNotify(bookId, newNotifyNum, 1);
	}
	public static void addBookNotify(int bookId, int newNotifyNum, int chapterNumPlus){
		Comic book = ComicDao.getBook(bookId);
		if(book!=null){
			// Adds chapterNumPlus to the stored count, e.g. 2 plus 3 gives 5; a comic not on the
			// shelf is left alone.
			ComicDao.updateBookNotifyNum(bookId, book.getNotifyNum()+chapterNumPlus);
		}
	}
	public static void updateBookNotify(int bookId, int newNotifyNum){
		Comic book = ComicDao.getBook(bookId);
		// Overwrites the count only for a comic already stored locally.
		if(book!=null){
			ComicDao.updateBookNotifyNum(bookId, newNotifyNum);
		}
	}
	public static void updateBook(int bookId, int lastChapterId, String lastChapterName, long updateTime){
		// Starts from the stored row so that only the last-chapter fields change; an updateTime of
		// 0 keeps the stored time.
		Comic localBook = ComicDao.getBook(bookId);
		if(localBook!=null){
			localBook.setLastChapterId(lastChapterId);
			localBook.setLastChapterName(lastChapterName);
			if(updateTime!=0){
				localBook.setUpdateTime(updateTime);
			}
			ComicDao.updateBook(localBook);
		}
	}
	public static void updateBook(Comic book){
		if(book!=null){
			// Unlike addOrUpdateBook this never inserts: a comic missing locally is ignored, and
			// otherwise the passed object is written whole.
			Comic localBook = ComicDao.getBook(book.getComicId());
			if(localBook!=null){
				ComicDao.updateBook(book);
			}
		}
	}
	
	/**
	 * 将json转为comic
	 * @param jo
	 * @return
	 */
	public synchronized static Comic getComic(JSONObject jo){
		if(jo==null)return null;
		Comic book = null;
		try {
			book = new Comic();
			int bookId = JsonUtil.getInt(jo, "id");
			String bookName = JsonUtil.getString(jo, "name");		// 书名
			JSONObject userJo = JsonUtil.getJSONObject(jo, "user");
			String authorName = JsonUtil.getString(userJo, "name");					// 作者
			
			String iconUrlSmall = null;
			// icon is preferred, and imgUrl is read only when icon is absent.
			if(jo.has("icon")){
				iconUrlSmall = JsonUtil.getString(jo, "icon");	// 封面
			}else iconUrlSmall = JsonUtil.getString(jo, "imgUrl");	// 封面，替代
			JSONObject _chapter = JsonUtil.getJSONObject(jo, "lastChapter");	// 最后一章json
			int lastChapterId = JsonUtil.getInt(_chapter, "id");							// 最后一章id
			String lastChapterName = JsonUtil.getString(_chapter, "name");			// 最后一章名称
			String introduce = JsonUtil.getString(jo, "introduce");	// 简介
			// optLong yields 0 when updateTime is missing, and the Date round trip keeps the same
			// milliseconds.
			Date updateTime = new Date(jo.optLong("updateTime"));							// 更新时间
			int bookStatus = 0;
			// bookStatus is 0 when isOpen is true or absent and -1 when it is false; -1 is also
			// the value delBookStatus writes.
			if(jo.has("isOpen")){
				boolean isOpen = JsonUtil.getBoolean(jo, "isOpen");
				bookStatus = isOpen?0:-1;
			}
			int authorId = JsonUtil.getInt(userJo, "id");
			boolean finished = JsonUtil.getBoolean(jo, "finished");
			int finishedNum = finished?1:0;
			int diffCount = JsonUtil.getInt(jo, "diffCount");
			int lastReadChapterId = JsonUtil.getInt(jo, "lastReadChapterId");
			
			book.setAuthorId(authorId);
			book.setAuthorName(authorName);
			book.setComicId(bookId);
			book.setComicName(bookName);
			book.setIconUrlSmall(iconUrlSmall);
			book.setIntroduce(introduce);
			book.setLastChapterId(lastChapterId);
			book.setLastChapterName(lastChapterName);
			// diffCount from the server becomes the notify count shown for the comic.
			book.setNotifyNum(diffCount);
			book.setUpdateTime(updateTime.getTime());
			book.setBookStatus(bookStatus);
			book.setFinished(finishedNum);
			book.setLastReadChapterId(lastReadChapterId);
		} catch (Exception e) {
			e.printStackTrace();
			book = null;
		}
		return book;
	}
	
	/**
	 * 将正式book转换为本地的Comic
	 * @param jo
	 * @return
	 */
	public static Comic getComic(Book jo){
		Comic book = new Comic();
		// A null Book gives an empty Comic, never null.
		if(jo!=null){
			book.setAuthorId(jo.getAuthorId());
			book.setAuthorName(jo.getAuthorName());
			book.setComicId(jo.getBookId());
			book.setComicName(jo.getBookName());
			book.setIconUrlSmall(jo.getIconUrlSmall());
			book.setIntroduce(jo.getIntroduce());
			book.setLastChapterId(jo.getLastChapterId());
			book.setLastChapterName(jo.getLastChapterName());
			book.setNotifyNum(jo.getNotifyNum());
			book.setUpdateTime(jo.getUpdateTime());
			book.setBookStatus(jo.getBookStatus());
			book.setFinished(jo.getFinished());
			book.setLastReadChapterId(jo.getLastChapterId());
		}
		return book;
	}
	public static void delBook(int bookId){		
		// Removes the shelf row and the bookmark; the chapter files managed by ChapterService are
		// left on disk.
		ComicDao.delBook(bookId);
		ComicMarkService.delBookmark(bookId);
	}
	
	public static void delBookAll(boolean keepBookmark){
		ComicDao.delBookAll();
		// With keepBookmark true, reading positions survive the shelf wipe.
		if(!keepBookmark)ComicMarkService.delBookmarkAll();
	}

	public static void delBookAllWithoutLogout(){
		// Clears the shelf and all BookContentService data but leaves bookmarks in place.
		ComicDao.delBookAll();
		BookContentService.delBookContentAll();
	}
	/**
	 * 清空书籍的提醒数
	 * @param bookId
	 */
	public static void clearBookNotifyNum(int bookId){
		// Writes 0 without first checking that the comic exists, unlike updateBookNotify(int,
		// int).
		ComicDao.updateBookNotifyNum(bookId, 0);
	}

	/**
	 * 设置书籍的关注状态
	 * @param bookId
	 * @param status
	 */
	public static void updateBookNotify(int bookId, EnumFollowStatus status){
		ComicDao.updateBookFollowStatus(bookId, status);
	}
	public static void updateBookPositionInShelf(int bookId, long positionInShelf){
		ComicDao.updateBookPositionInShelf(bookId, positionInShelf);
	}
	public static void delBookStatus(int bookId){
		// Marks the status -1, the same value getComic(JSONObject) gives a closed comic, and keeps
		// the row.
		ComicDao.updateBookStatus(bookId, -1);
	}


}
