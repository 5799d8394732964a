/*
 * Builds relative server paths for book pages, following, unfollowing and chapter bookmark sync by
 * joining the values into strings, with no URL encoding of sourceFrom.
 */
package com.solviro.reader.util;

public class NetUtil {

	public static String getBookRelUrl(int bookId){
		return "/book/"+bookId;
	}

	public static String getBookFollowRelUrl(int bookId, String sourceFrom) {
		return "/book/follow/"+bookId+"?sourceFrom="+sourceFrom;
	}

	public static String getBookUnFollowRelUrl(int bookId, String sourceFrom) {
		// Same path as following, with add=false marking removal.
		return "/book/follow/"+bookId+"?add=false&sourceFrom="+sourceFrom;
	}

	public static String getBookMarkSyncUrl(int bookId, int remoteChapterId, int readProgress2) {
		return "/chapter/"+bookId+"/"+remoteChapterId+"?appBookmark="+readProgress2;
	}


}
