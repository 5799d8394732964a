/*
 * Passes per-book bookmark operations through to ComicMarkDao. Only updateBookmark adds logic: it
 * ignores non-positive book or chapter ids and clamps negative positions to 0 before writing.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ComicMarkDao;
import com.solviro.reader.model.domain.ComicMark;

import java.util.List;

/**
 * 书签相关操作
 *
 */
public class ComicMarkService {
	/**
	 * 获取一条书签内容
	 * @param bookId
	 * @return
	 */
	public static ComicMark getBookmark(int bookId){
		return ComicMarkDao.getBookmark(bookId);
	}
	/**
	 * 获取所有书签
	 * @return
	 */
	public static List<ComicMark> listBookmark(){
		return ComicMarkDao.listBookmarkAll();
	}
	/**
	 * 更新书签
	 * @param bookId
	 * @param chapterId
	 * @param position 阅读位置，小于0时按0处理
	 */
	public static void updateBookmark(int bookId, int chapterId, int position){
		// E.g. updateBookmark(3, 0, 50) writes nothing, while updateBookmark(3, 7, -4) stores
		// position 0.
		if(chapterId<=0||bookId<=0)return;
		if(position<0)position=0;
		ComicMarkDao.updateBookmark(bookId, chapterId, position);
		System.out.println("---->更新书签，bookId="+bookId+", chapterId="+chapterId+", position="+position);
	}
	public static void delBookmark(int bookId){
		ComicMarkDao.delBookmark(bookId);
	}
	public static void delBookmarkAll(){
		ComicMarkDao.delBookmarkAll();
	}
	/**
	 * 查询某一本书的最后一次阅读信息
	 * @param bookId
	 * @return
	 */
	public static ComicMark lastReadComicMark(int bookId){
		return ComicMarkDao.lastReadComicMark(bookId);
	}
}
