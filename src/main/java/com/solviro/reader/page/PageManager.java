/*
 * Builds the pages of one chapter by feeding a PageWorker a series of lines: the title, the body
 * paragraphs, an optional author's note, spacer lines, a comment entry, and an optional ad block.
 * It then cuts all those lines into pages of the given height. Each added line is followed by
 * linefeed. The worker's page list is returned, even when the text is empty.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadFontView;

import java.util.ArrayList;
import java.util.List;

public class PageManager {
	
	/**
	 * Loaded once, when the class is first used, from the application's assets; every paint built
	 * below uses this typeface.
	 */
	public static final Typeface fzlthTypeface = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(), "font/fzlth.ttf");
	
	
	/**
	 * 创建分页 接口
	 */
	public static List<Page> newDealContent(PageWorker worker, String title, int ccn, String text, String aw, int width, int pageHeight,
			ReadFontView.EnumReadVerticalSpacing verticalSpacing, int textSize, Bitmap background, int textColor, ReadFontView.EnumReadTheme readTheme){
		// Clearing first keeps lines from an earlier chapter out of this result; for empty text
		// the list returned is whatever remains after this clear.
		worker.clear();
		List<Page> pageList = null;
		if(text == null || "".equals(text)){
			System.out.println("---->空的章节内容，return pageList， size=" + worker.getPageList().size());
			pageList = worker.getPageList();
			return pageList;
		}
		// 标题画笔
		Paint titlePaint = worker.getPaint(fzlthTypeface, textSize+6, textColor, true, 0);
		// 内容画笔
		Paint paragraphPaint = worker.getPaint(fzlthTypeface, textSize, textColor, false, 0);
		
		// 添加一行章节标题
		worker.cutLines(title, titlePaint, width, false, false);
		// 换行
		worker.linefeed();
		// Cutting a lone newline with the body paint leaves a blank line between the title and the
		// body.
		worker.cutLines("\n", paragraphPaint, width, false, false);
		worker.linefeed();
		
		// 添加章节页面内容、每添加一段回车一次
		String[] paragraphs = text.split("\n");
		long startTime = System.currentTimeMillis();
		// Each paragraph is cut on its own and then followed by linefeed, so every paragraph
		// starts on a new line; empty paragraphs from consecutive newlines still get a call.
		for(int i=0; i<paragraphs.length; i++){
			worker.cutLines(paragraphs[i], paragraphPaint, width, true, false);
			worker.linefeed();
		}
		long endTime = System.currentTimeMillis();
		System.out.println("--->分段耗时=" + (endTime-startTime));
		
		// 是否有作者的话
		if(StringUtil.strNotNull(aw)){
			// The note is framed by a separator line plus a 20-high spacer on each side; its text
			// uses textSize-8, so with textSize 40 the title is 46 and the note is 32.
			String[] paras = aw.split("\n");
			// 添加一行分割线
			worker.addLine(width);
			worker.linefeed();
			worker.addLine(width, 20);
			worker.linefeed();
			// "作者的话："标题
			Paint authorPaint = worker.getPaint(fzlthTypeface, textSize, Color.parseColor("#e37300"), false, 0);
			worker.cutLines("作者的话：", authorPaint, width, false, false);
			worker.linefeed();
			Paint contentPaint = worker.getPaint(fzlthTypeface, textSize-8, Color.parseColor("#b2b2b2"), false, 0);
			for(int i=0; i<paras.length; i++){
				worker.cutLines(paras[i], contentPaint, width, true, true);
				worker.linefeed();
			}
			worker.addLine(width, 20);
			worker.linefeed();
			worker.addLine(width);
			worker.linefeed();
		}else{
			worker.addLine(width, 20);
			worker.linefeed();
		}
		
		// 空白行
		worker.addLine(width, 40);
		worker.linefeed();
		
		// 章节末尾的评论入口
		List<View> viewList = new ArrayList<View>();
		// The comment-entry row is 50dp converted to pixels for the current screen density.
		int viewHeight = DensityUtil.dip2px(ReaderApplication.getInstance(), 50);
		// A negative ccn skips the comment entry; 0 shows the plain label, and a positive count is
		// shown inline, e.g. ccn 12 gives "点击评论（12）>>".
		if(ccn >= 0){
			View chapterEndView = LayoutInflater.from(ReaderApplication.getInstance().getApplicationContext()).inflate(R.layout.pager_chapter_end_layout, null);
			TextView chapterEndText = (TextView)chapterEndView.findViewById(R.id.pager_chapter_end_text);
			if(ccn == 0){
				chapterEndText.setText("点击评论 >>");
			}else if(ccn > 0){
				chapterEndText.setText("点击评论（"+ ccn + "）>>");
			}
			viewList.add(chapterEndView);
			worker.addViewLine(width, viewList, viewHeight, 1);
			worker.linefeed();
		}
		
		// 广告条
		if(ADService.isReadPageEndADEnable()){
			// 广告描述
			String desc = JsonUtil.getString(ADService.getReadPageEndAD(), "desc");
			worker.addLine(width, 20);
			worker.linefeed();
			Paint recompaint = worker.getPaint(fzlthTypeface, textSize-8, Color.parseColor("#909090"), false, 0);
			worker.cutLines(desc, recompaint, width, false, false);
			worker.linefeed();
			// 广告条行高
			int adBarHeight = DensityUtil.dip2px(ReaderApplication.getInstance(), 1);
			
			// One decoded bitmap is shared by all three Image entries, which together make a row
			// of three arrows.
			Bitmap bmp = BitmapFactory.decodeResource(ReaderApplication.getInstance().getResources(), R.drawable.icon_arrow_down);
		    List<Image> bmpImages = new ArrayList<Image>();
		    bmpImages.add(new Image(bmp, R.drawable.icon_arrow_down));
		    bmpImages.add(new Image(bmp, R.drawable.icon_arrow_down));
		    bmpImages.add(new Image(bmp, R.drawable.icon_arrow_down));
		    worker.addBitmapListLine(width, bmpImages, adBarHeight, 1);
			worker.linefeed();
			
			List<Image> adImages = new ArrayList<Image>();
			// The caller's background bitmap serves as the ad image here, tagged with the ad
			// layout id.
			Image adImage = new Image(background, R.id.layout_read_ad);
		    adImages.add(adImage);
		    worker.addBitmapListLine(width, adImages, adBarHeight, 1);
			worker.linefeed();
			
		}
		// When no spacing is given, the single-argument cutPages is used.
		if(verticalSpacing != null){
			worker.cutPages(pageHeight, verticalSpacing);
		}else{
			worker.cutPages(pageHeight);
		}
		
		pageList = worker.getPageList();
		return pageList;
	}
}
