/*
 * Custom view that draws one laid-out Page through its PageWorker and lets a tap select the
 * paragraph under it. onTouchEvent records the y of each press. changeSelectedTextBgColor then
 * finds the line at that y, gathers every line on the page whose first word has the same content,
 * flags them as selected with start and end markers, and returns a ParagraphEndInfo with the text,
 * its hash and a y position for a floating bar. clearSelectedTextBg clears those flags, and
 * setPageContent must supply a page before any selection call.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.Word;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class PageView extends View {
	private PageWorker worker = null;
	private Page page = null;

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PageView(Context context) {
		super(context);
	}

	public PageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPageContent(PageWorker worker, Page page) {
		this.worker = worker;
		this.page = page;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only page is checked, since setPageContent sets the worker and the page together.
		if (page != null) {
			worker.drawPage(page, canvas);
		}
	}

	/**
	 * 获取点击到的段落
	 */
	float touchY;
	List<Line> selectedLines;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			// Only ACTION_DOWN updates touchY, and the event still goes to super so click handling
			// continues.
			touchY = y;
		}

		return super.onTouchEvent(event);
	}
	public void clearSelectedTextBg() {
		if (selectedLines == null || selectedLines.size() == 0) {
			return;
		}
		// The first line carries the start marker and the last the end marker, so a one-line
		// selection has both.
		for (int i = 0; i < selectedLines.size(); i++) {
			Line line = selectedLines.get(i);
			line.setSelect(false);
			if (i == 0) {
				line.setSelectorStart(false);
			}
			if (i == selectedLines.size() - 1) {
				line.setSelectorEnd(false);
			}
		}
		this.invalidate();
	}
	public List<Line> getSelectLines(){
		return selectedLines;
	}
	public ParagraphEndInfo changeSelectedTextBgColor() {
		List<Line> lines = page.getList();
		String ls = "";
		// A line is hit when touchY lies between y minus its base height and y plus two thirds of
		// its height; with y 200, base 30 and height 45, that range is 170 to 230. The first hit
		// wins.
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			int y = line.getY();
			int height = line.getHeight();
			int di = line.getBaseHeight();
			int fi = y - di;
			int la = y + height * 2 / 3;
			if (touchY >= fi && touchY <= la) {
				if (line.getWlist().size() > 0) {
					ls = ((Word) line.getWlist().get(0)).getContent();
				}
				break;
			}
		}
		// Lines are grouped only by equal first-word content, so if no line was hit, ls stays
		// empty and is matched the same way.
		selectedLines = new ArrayList<Line>();
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			if (line == null)
				continue;
			if (line.getWlist().size() > 0) {
				String f = ((Word) line.getWlist().get(0)).getContent();
				if (f.equals(ls)) {
					selectedLines.add(line);
				}
			}
		}
		// 计算荧光笔y坐标
		float floatY = -1.0F;
		boolean floatUp = true;
		// The bar goes offy above the first selected line; if that is within 45dp of the top, it
		// moves to 1.2 times offy below the last line and floatUp becomes false. With no selection
		// it stays at -1.
		if (selectedLines.size() > 0) {
			int empty = DensityUtil.dip2px(45);
			floatY = selectedLines.get(0).getY() - Constants.offy;
			if (floatY < empty) {
				floatY = selectedLines.get(selectedLines.size() - 1).getY()
						+ Constants.offy * 1.2F;
				floatUp = false;
			}

		}
		ParagraphEndInfo info = new ParagraphEndInfo();
		info.content = ls;
		info.floatY = (int) floatY;
		// pmd5 is the MD5 of the paragraph text.
		info.pmd5 = MD5.MD5(ls);
		info.lines = selectedLines;
		info.floatUp = floatUp;
		for (int i = 0; i < selectedLines.size(); i++) {
			Line line = selectedLines.get(i);
			line.setSelect(true);
			if (i == 0) {
				line.setSelectorStart(true);
			}
			if (i == selectedLines.size() - 1) {
				line.setSelectorEnd(true);
			}
		}
		// Redraw so the new selection flags show.
		this.invalidate();
		return info;

	}

}
