/*
 * Holds a paragraph's text plus integer markers recorded per index. lastWordMap maps an index to a
 * last-word value, and isLastList keeps the indexes flagged by addLast, each only once.
 * addLastWord also moves lastIndex to the index it records, so lastIndex follows whichever of
 * addLastWord or setLastIndex ran last.
 */
package com.solviro.reader.page;

import java.util.ArrayList;
import java.util.HashMap;

public class TTSParagraph {
	
	private String content;
	private boolean isLast;
	private boolean isFullParagraph;
	private int lastWord;
	private HashMap<Integer, Integer> lastWordMap = new HashMap<Integer, Integer>();
	private ArrayList<Integer> isLastList = new ArrayList<Integer>();
	private boolean hasParaInLastIndex;
	private int lastIndex;
	public boolean isFullParagraph() {
		return isFullParagraph;
	}
	public void setFullParagraph(boolean isFullParagraph) {
		this.isFullParagraph = isFullParagraph;
	}
	@Override
	public String toString() {
		// isLastList, hasParaInLastIndex and lastIndex are left out.
		return "TTSParagraph{content='" + content + "', isLast=" + isLast
				+ ", isFullParagraph=" + isFullParagraph + ", lastWord="
				+ lastWord + ", lastWordMap=" + lastWordMap + "}";
	}
	public int getLastWord() {
		return lastWord;
	}
	public void setLastWord(int lastWord) {
		this.lastWord = lastWord;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCountentLength() {
		// Zero when no content is set.
		return content == null ? 0 : content.length();
	}
	public boolean isLast() {
		return isLast;
	}
	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}
	public void addLastWord(int pageIndex, int lastWord) {
		lastWordMap.put(pageIndex, lastWord);
		this.lastIndex = pageIndex;
	}
	public int getLastWord(int pageIndex) {
		// An index never recorded yields 0, the same as a recorded 0.
		return lastWordMap.containsKey(pageIndex) ? lastWordMap.get(pageIndex) : 0;
	}
	public void addLast(int index) {
		// Duplicates are skipped, found by a linear scan of the list.
		if (!isLastList.contains(index)) {
			isLastList.add(index);
		}
	}
	public boolean isLast(int index) {
		return isLastList.contains(index);
	}
	public void setLastIndex(int index) {
		this.lastIndex = index;
	}
	public int getLastIndex() {
		return lastIndex;
	}
	public boolean hasParaInLastIndex() {
		return hasParaInLastIndex;
	}
	public void setHasParaInLastIndex(boolean hasParaInLastIndex) {
		this.hasParaInLastIndex = hasParaInLastIndex;
	}
}
