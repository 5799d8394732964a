/*
 * Lays out text, pictures and views into lines and pages, then paints one page onto a Canvas.
 * Content is fed in reading order through cutLines, linefeed and the addLine, addBitmapLine,
 * addBitmapListLine and addViewLine methods, which all append to lineList. cutPages then stacks
 * those lines into pageList by height, and drawPage renders one page: it justifies text lines and
 * overlays annotation, underline and selection marks. Word, Line and Page objects come from pools
 * addressed by wordIndex, lineIndex and pageIndex, so clear() must run before laying out again,
 * and objects handed out earlier are then reused. Paints should come from getPaint, because the
 * per-character caches are found by paint identity.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumParagraphStatusType;
import com.solviro.reader.dic.EnumWordType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ReadFontView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.List;

public class PageWorker {
	private static final String TAG = "PageWorker";
	/**
	 * Per-character advance widths of the text line being drawn. The first pass of drawPage fills
	 * it and the second pass reads it; it is replaced by a larger array when a line has more
	 * characters than its length.
	 */
	private int[] wordWidths = new int[500];
	/**
	 * Pool of Word objects. Entries are never removed, only reused from index 0 after clear().
	 */
	private ArrayList<Word> wordStore = new ArrayList<>(5000);// 单词存储
	private ArrayList<Line> lineStore = new ArrayList<>(500);// 行存储
	private ArrayList<Page> pageStore = new ArrayList<>(100);// 页存储

	//指针（处于pageStore中，0到页数==当前存了多少页）
	private int wordIndex = 0;// 下一个将要使用的单词存储
	private int lineIndex = 0;// 下一个将要使用的行存储
	private int pageIndex = 0;// 下一个将要使用的页存储

	/**
	 * Lines produced so far, in layout order. cutPages reads this list, and cutLines may take its
	 * last unfinished line back off to keep filling it.
	 */
	private ArrayList<Word> wordList = new ArrayList<>();// 单词列表
	private ArrayList<Line> lineList = new ArrayList<>();//  行列表
	private ArrayList<Page> pageList = new ArrayList<>();// 页列表
	/**
	 * Scratch buffers for Paint measurement calls, shared by every method, so one PageWorker must
	 * not be used by two threads at once.
	 */
	private float[] temp = new float[1];
	private Rect rect = new Rect();// 临时矩形
	private char[] chTemp = new char[1];// 临时字符
	private ArrayList<Paint> paintArray = new ArrayList<>();//画笔
	/**
	 * Kept in step with paintArray: entry i caches widths measured with paint i for characters
	 * below bufferSize, and each slot stays null until it is first measured.
	 */
	private ArrayList<Integer[]> widthArray = new ArrayList<>();// 每个画笔的字符宽度缓存
	private ArrayList<Rect[]> boundArray = new ArrayList<>();// 每个画笔的字符边界缓存
	private int bufferSize = 128;// 缓存大小
	/**
	 * Annotation views placed by the most recent drawPage call.
	 */
	private List<View> endViewlist = new ArrayList<>();

	public PageWorker() {
	}

	// 缓存大小限制在 128 到 65536 之间
	public PageWorker(int bufferSize) {
		// bufferSize is the number of character codes cached per paint; characters at or above it
		// are measured on every call.
		if (bufferSize < 128) {
			this.bufferSize = 128;
		} else if (bufferSize > 65536) {
			this.bufferSize = 65536;
		} else {
			this.bufferSize = bufferSize;
		}
	}

	// 获得页
	private Page getPage() {
		// Reuses the pooled page at pageIndex when one exists and otherwise grows the pool; either
		// way the page is re-initialised before it is handed out.
		Page page;
		if (pageIndex < pageStore.size()) {//当前存在的页数，和分页存储页数
			page = pageStore.get(pageIndex);
		} else {
			page = new Page();
			pageStore.add(page);
		}
		pageIndex += 1;
		page.init();
		return page;
	}

	//获得行
	private Line getLine(int maxWidth) {
		// Same pooling as getPage, but only a reused line is reset() before init(maxWidth).
		Line line;
		if (lineIndex < lineStore.size()) {
			line = lineStore.get(lineIndex);
			line.reset();
		} else {
			line = new Line();
			lineStore.add(line);
		}
		lineIndex += 1;
		line.init(maxWidth);
		return line;
	}

	// 获得单词
	private Word getWord(String content, int start, int length, Paint paint, int wordWidth, int spaceWidth) {
		// Pooled like getPage. The word is re-initialised as TEXT over content[start,
		// start+length) with the width and blank offset that cutWord passes in.
		Word word;
		if (wordIndex < wordStore.size()) {
			word = wordStore.get(wordIndex);
		} else {
			word = new Word();
			wordStore.add(word);
		}
		wordIndex += 1;
		word.init(content, start, length, EnumWordType.TEXT, paint, wordWidth, spaceWidth);
		return word;
	}

	// 清空缓存
	public void clear() {
		// Rewinds the pools without freeing them, so the next layout overwrites Word, Line and
		// Page objects that earlier pages still reference. Paints and their caches are kept.
		wordIndex = 0;
		lineIndex = 0;
		pageIndex = 0;
		wordList.clear();
		lineList.clear();
		pageList.clear();
	}

	// 整体重置
	public void reset() {
		// Also drops the paints and their width and bound caches. Paints obtained earlier are then
		// no longer found by getPaintIndex.
		clear();
		paintArray.clear();
		widthArray.clear();
		boundArray.clear();
	}

	// 获得画笔
	public Paint getPaint(Typeface type, float textSize, int color, boolean fakeBold, float textSkewX) {
		// Returns an existing paint whose typeface, size, color, fake bold and skew all match;
		// typefaces match when both are null or equal. Only on a miss is a new anti-aliased paint
		// made, and its fresh width and bound caches are added at the same index.
		for (int i = 0; i < paintArray.size(); i++) {
			Paint temp = paintArray.get(i);
			if (type == null && temp.getTypeface() == null || type != null && temp.getTypeface() != null && type.equals(temp.getTypeface())) {
				if (textSize == temp.getTextSize()) {
					if (color == temp.getColor()) {
						if (fakeBold == temp.isFakeBoldText()) {
							if (textSkewX == temp.getTextSkewX()) {
								return temp;
							}
						}
					}
				}
			}
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(type);
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setFakeBoldText(fakeBold);
		paint.setTextSkewX(textSkewX);
		paintArray.add(paint);
		widthArray.add(new Integer[bufferSize]);
		boundArray.add(new Rect[bufferSize]);
		return paint;
	}

	/**
	 * 标记段尾
	 */
	public void linefeed() {
		// Marks the last line as a paragraph end. cutLines then starts a new line instead of
		// continuing it, and drawPage does not stretch it to full width. Nothing happens when no
		// line exists yet.
		if (lineList.size() > 0) {
			lineList.get(lineList.size() - 1).setEnd(true);
		}
	}

	/**
	 * 截取文字
	 * 
	 */
	public void cutLines(String text, Paint paint, int maxWidth, boolean needSpace, boolean isLast) {
		// Null or empty text adds nothing, not even an indented line.
		if (text == null || text.length() == 0) {
			return;
		}
		Line line;
		// needSpace starts a new line indented by two text sizes; the size is truncated to int
		// first, so 17.5px gives 34. Otherwise text continues on the last line if it is not marked
		// ended: that line is taken off the list and appended again in the loop.
		if (needSpace) {
			line = getLine(maxWidth);
			line.setIndent((int) paint.getTextSize() * 2);
		} else {
			if (lineList.size() > 0 && !lineList.get(lineList.size() - 1).isEnd()) {
				line = lineList.remove(lineList.size() - 1);
			} else {
				line = getLine(maxWidth);
			}
		}
		// Each pass fits one word into the remaining width, appends the line and starts a fresh
		// one, so a line gains at most one word per call. cutWord returns null only when the line
		// already has content; the next line is then empty, so force is true and at least one
		// character is taken, which keeps position moving.
		for (int position = 0; position < text.length();) {
			Word word = cutWord(text, position, paint, maxWidth - line.getLineWidthWithoutTail(), line.isEmpty());
			if (word != null) {
				line.addWord(word);
				position += word.getTextLength();
			}
			// isLast marks every line from this call as type 3, which cutPages gives a smaller
			// following gap.
			if (isLast) {
				line.setType(3);
			}
			lineList.add(line);
			line = getLine(maxWidth);
		}
	}

	public void addBitmapLine(int maxWidth, Bitmap bitmap, int gravity) {
		addBitmapLine(maxWidth, bitmap, gravity, 0);
	}

	/**
	 * The list must not be empty, because the line height comes from the first image's bitmap
	 * alone. id becomes the line's gravity.
	 */
	public void addBitmapListLine(int maxWidth, List<Image> maplist, int margin, int id) {
		Line line = getLine(maxWidth);;
		line.setGravity(id);
		line.setType(5);
		line.setBitmapMargin(margin);
		line.setHeight(maplist.get(0).getBitmap().getHeight());
		line.setImageList(maplist);
		lineList.add(line);

	}

	//添加View行
	public void addViewLine(int maxWidth, List<View> viewList, int margin, int id) {
		// Height comes from the first view's current height, which is 0 for a view that has not
		// been laid out yet. The list must not be empty.
		Line line = getLine(maxWidth);
		line.setGravity(id);
		line.setType(6);
		line.setBitmapMargin(margin);
		line.setHeight(viewList.get(0).getHeight());
		line.setViewList(viewList);
		lineList.add(line);

	}
	
	public void addBitmapLine(int maxWidth, Bitmap bitmap, int gravity, int id) {
		// Gravity decides centering in drawPage; id is stored both on the line and on the single
		// Image.
		Line line = getLine(maxWidth);;
		line.setGravity(gravity);
		line.setId(id);
		line.setType(2);
		// Stored as a one-picture image list, which drawPage draws as it draws type 5.
		line.setHeight(bitmap.getHeight());
		List<Image> images = new ArrayList<Image>();
		images.add(new Image(bitmap, id));
		line.setImageList(images);
		lineList.add(line);
	}

	public void addLine(int maxWidth) {
		Line line = getLine(maxWidth);
		// Type 1 is a 10px separator, which drawPage draws as a grey rule across the whole canvas
		// width.
		line.setType(1);
		line.setHeight(10);
		lineList.add(line);
	}

	public void addLine(int maxWidth, int height) {
		Line line = getLine(maxWidth);
		// Type 0 is a line of the given height used as vertical space; drawPage handles it in its
		// text branch.
		line.setType(0);
		line.setHeight(height);
		lineList.add(line);
	}

	//实现居中标题的功能
	public void addLine(int maxWidth, String title, Paint paint) {
		// The title word is built directly rather than taken from the pool. Its paint is switched
		// to CENTER alignment, which also changes every other line drawn with that same paint
		// object.
		Line line = getLine(maxWidth);
		Word word = new Word();
		word.setContent(title);		
		paint.setTextAlign(Paint.Align.CENTER);
		word.setPaint(paint);
		line.addWord(word);
		line.setType(4);
		line.setGravity(1);
		lineList.add(line);
	}

	//返回该画笔id号
	private int getPaintIndex(Paint paint) {
		// Matches by reference, so a paint not made by getPaint, or made before reset(), gives -1
		// even when all its settings match.
		for (int i = 0; i < paintArray.size(); i++) {
			if (paint == paintArray.get(i)) {
				return i;
			}
		}
		return -1;

	}

	// 获得字符宽度
	private int getCharWidth(Paint paint, char ch) {
		chTemp[0] = ch;
		// Characters at or above bufferSize, such as CJK code points with the default of 128, skip
		// the cache and are measured each time. Widths are truncated to int, so 7.8 becomes 7.
		if (ch >= bufferSize) {
			paint.getTextWidths(chTemp, 0, 1, temp);
			return (int) temp[0];
		} else {
			int index = getPaintIndex(paint);
			if (index == -1) {
				return 0;
			} else {
				Integer array[] = widthArray.get(index);
				if (array[ch] == null) {
					paint.getTextWidths(chTemp, 0, 1, temp);
					array[ch] = (int) temp[0];
				}
				return array[ch];
			}
		}
	}

	private Rect getCharRect(Paint paint, char ch) {
		// For characters above the cache the shared rect field is returned, so the caller must
		// read it before the next measurement. Cached entries and the unknown-paint case return
		// their own copy.
		chTemp[0] = ch;
		if (ch >= bufferSize) {
			paint.getTextBounds(chTemp, 0, 1, rect);
			return rect;
		} else {
			int index = getPaintIndex(paint);
			if (index == -1) {
				paint.getTextBounds(chTemp, 0, 1, rect);
				return new Rect(rect.left, rect.top, rect.right, rect.bottom);
			} else {
				Rect array[] = boundArray.get(index);
				if (array[ch] == null) {
					paint.getTextBounds(chTemp, 0, 1, rect);
					array[ch] = new Rect(rect.left, rect.top, rect.right, rect.bottom);
				}
				return array[ch];
			}
		}
	}

	//剪切文字
	private Word cutWord(String text, int start, Paint paint, int width, boolean force) {
		// Measures characters from start until the visible width would exceed width. Visible width
		// leaves out the leading blank and left bearing (leftWidth) and the trailing blank and
		// right bearing (spaceWidth). force means the line is empty, so at least one character
		// must be returned; otherwise a null result means nothing fits.
		int leftWidth = 0;// 已确认的左侧空白
		int textSize = (int) paint.getTextSize();
		int wordWidth = 0;// 已确认的宽度
		boolean leading = force;// 仍处于行首
		int newWidth = 0;
		int newLeft = 0;
		int spaceWidth = 0;// 已确认的右侧空白
		int newSpace = 0;
		int count = 0;
		int position = start;
		while (position < text.length()) {
			char ch = text.charAt(position);
			// Characters in U+4E00–U+9FBB count as square and one text size wide, without
			// measuring. Other characters use the cached widths and glyph bounds.
			if (ch >= '\u4e00' && ch <= '\u9fbb') {
				newSpace = 0;
				leading = false;
				newWidth = wordWidth + textSize;
			} else {
				int charWidth = getCharWidth(paint, ch);
				newWidth = wordWidth + charWidth;
				if (ch != ' ' && ch != '\u3000') {
					Rect rect = getCharRect(paint, ch);
					if (leading) {
						newLeft = leftWidth + rect.left;
						leading = false;
					}
					newSpace = charWidth - rect.right;
				} else if (leading) {
					newLeft = leftWidth + charWidth;
				} else {
					newSpace = spaceWidth + charWidth;
				}
			}
			// Example: width 100, text size 20, ideographs only. After five characters wordWidth
			// is 100, which fits; the sixth would give 120, so count stops at 5.
			if (newWidth - newLeft - newSpace <= width) {
				count++;
				position++;
				leftWidth = newLeft;
				wordWidth = newWidth;
				spaceWidth = newSpace;
				continue;
			}
			if (count > 0) {
				// 向前回退到不可连写的位置断开
				int index = count;
				// Walks back while PageConfig.fusion reports the pair across the break as joined.
				// If it stops strictly inside, the word is cut there and the width argument is
				// passed on unchanged. If it stops at count, or runs back to 0, the measured
				// wordWidth is used instead. Reaching 0 on a non-empty line returns null, so the
				// whole run moves to the next line; on an empty line all count characters are
				// kept.
				while (true) {
					if (index > 0) {
						if (PageConfig.fusion(text.charAt(start + index - 1), text.charAt(start + index))) {
							index--;
							continue;
						}
						if (index < count) {
							count = index;
							break;
						}
					}
					width = wordWidth;
					break;
				}
				return index == 0 && !force ? null : getWord(text, start, count, paint, width, leftWidth);
			}
			// The first character alone overflows. A non-empty line gives up, while an empty line
			// takes that one character anyway at its full width.
			if (!force) {
				return null;
			}
			count = 1;
			break;
		}
		// Reached when the text runs out or a single character is forced; newWidth and newLeft
		// then hold the width and leading blank of what is returned.
		return getWord(text, start, count, paint, newWidth, newLeft);
	}

	// 从剪切到的文字，生成到页中
	public void cutPages(int pageHeight) {
		// Appends to pageList without clearing it, so clear() must come first when paginating
		// again. A line joins the current page if the total stays within pageHeight; otherwise a
		// new page starts, and a line taller than pageHeight still goes alone onto an empty page.
		Page page = null;
		for (int i = 0; i < lineList.size(); i++) {
			Line line = lineList.get(i);
			while (true) {
				if (page == null) {
					page = getPage();
					pageList.add(page);
				}
				if (page.getHeight() + line.getHeight() <= pageHeight) {
					break;
				}
				if (page.isEmpty()) {
					break;
				}
				page = null;
			}
			// The gap after a line is half its height, or a tenth for type 3: a 40px line gets 20,
			// or 4.
			int space = line.getHeight() / 2;
			if (line.getType() == 3) {
				space = line.getHeight() / 10;
			}
			page.addLine(line, space);
		}
	}

	// 按行距设置生成到页中
	public void cutPages(int pageHeight, ReadFontView.EnumReadVerticalSpacing eume) {
		// Packs lines exactly like cutPages(int); only the gaps come from the spacing setting.
		Page page = null;
		for (int m = 0; m < lineList.size(); m++) {
			Line line = lineList.get(m);
			while (true) {
				if (page == null) {
					page = getPage();
					pageList.add(page);
				}
				if (page.getHeight() + line.getHeight() <= pageHeight) {
					break;
				}
				if (page.isEmpty()) {
					break;
				}
				page = null;
			}
			int space = getLineSpacing_1(line, eume);
			if (line.getType() == 3) {
				space = getLineSpacing_2(line, eume);
			}
			page.addLine(line, space);
		}
	}

	/**
	 * 获取 第一个行距
	 * @param line 当前的行
	 * @param eume 行距的倍数
	 * @return 行距
	 */
	public int getLineSpacing_1(Line line, ReadFontView.EnumReadVerticalSpacing eume){
		// rate divides the line height, and a rate of 0 or less is replaced by 2. A 48px line
		// gives 16 at rate 3, and 24 after such a correction.
		int rate = eume.getRate();
		if(rate <= 0){
			LogUtil.logd(TAG, "错误，rate<=0， 重新矫正为2");
			rate = 2;
		}
		int space = line.getHeight()/rate;
		return space;
	}
	/**
	 * 获取 最后一个行距(比如第一个为100,那么这个就是20，是第一个的五分之一)
	 * @param line 当前的行
	 * @param eume 行距的倍数
	 * @return 行距
	 */
	public int getLineSpacing_2(Line line, ReadFontView.EnumReadVerticalSpacing eume){
		// A fifth of the normal gap, truncated twice: a 48px line at rate 3 gives 16, then 3.
		int space_1 = getLineSpacing_1(line, eume);
		int space = space_1 / 5;
		return space;
	}

	public ArrayList<Page> getPageList() {
		// The live list is returned, so clear() empties it and later layouts refill it.
		return pageList;
	}
	public List<View> getEndViewlist() {
		return endViewlist;
	}

	// 在画布中画一页数据
	public void drawPage(int number, Canvas canvas) {
		// Page numbers outside 0..size-1 are ignored and nothing is drawn.
		if (number >= 0 && number < pageList.size()) {
			drawPage(pageList.get(number), canvas);
		}
	}

	// 在画布中画一页数据
	public void drawPage(Page page, Canvas canvas) {
		// Only annotation views placed by this call remain afterwards.
		endViewlist.clear();//清空
		for (int l = 0; l < page.getList().size(); l++) {
			Line line = (Line) page.getList().get(l);// 当前line
			// Holds the x of the previous picture or view in a row.
			float lastX = 0;
			switch (line.getType()) {
			case 1:// 段落间隔
				Paint paint = new Paint();
				paint.setStrokeWidth(1);
				paint.setColor(Color.parseColor("#b2b2b2"));
				canvas.drawLine(0, line.getY(), canvas.getWidth(), line.getY(), paint);
				break;
			case 2:// 图片
			case 5:// 图片列表
				int sumWidth = 0;
				int x = 0;
				int margin = 0;
				int centerWidth = 0;
				int Y = 0;
				// Gravity 1, 3 and 5 center the row: x is half the canvas width minus half the sum
				// of all widths and gaps. Example: canvas 1080, two 300px images, margin 20 gives
				// 540 - 620 / 2 = 230.
				switch (line.getGravity()) {
				case 1:
				case 3:
				case 5: // 居中
					for (int i = 0; i < line.getImageList().size(); i++) {
						sumWidth = sumWidth + ((Image) line.getImageList().get(i)).getBitmap().getWidth();
					}
					centerWidth = canvas.getWidth() / 2;
					margin = line.getBitmapMargin() * (line.getImageList().size() - 1);
					centerWidth = centerWidth - (sumWidth + margin) / 2;
					x = centerWidth;
					Y = line.getY();
					break;
				}
				Paint paint1 = new Paint();
				margin = line.getBitmapMargin();
				// Each later picture starts after the previous Image's width plus the margin, and
				// the drawn position is stored back on the Image.
				for (int i = 0, size = line.getImageList().size(); i < size; i++) {
					Image image = (Image) line.getImageList().get(i);
					Bitmap bitmap = image.getBitmap();
					if (i == 0) {
						lastX = x;
					} else {
						lastX = lastX + ((Image) line.getImageList().get(i - 1)).getWidth() + margin;
					}
					canvas.drawBitmap(bitmap, lastX, Y, paint1);
					image.setX(lastX);
					image.setY(Y);
					LogUtil.logd("lastX", "lastX=" + lastX);
				}
				break;
			case 6:// View列表
				// Views are rendered to bitmaps to be measured and drawn, centered like pictures,
				// and each view is moved to where its bitmap was drawn.
				sumWidth = 0;
				for (int i = 0; i < line.getViewList().size(); i++) {
					sumWidth = sumWidth + BitmapUtil.loadBitmapFromView((View) line.getViewList().get(i)).getWidth();
				}
				centerWidth = canvas.getWidth() / 2;
				margin = line.getBitmapMargin() * (line.getViewList().size() - 1);
				centerWidth = centerWidth - (sumWidth + margin) / 2;
				x = centerWidth;
				Y = line.getY();
				paint1 = new Paint();
				
				for (int i = 0, size = line.getViewList().size(); i < size; i++) {
					View view = (View) line.getViewList().get(i);
					Bitmap bitmap = BitmapUtil.loadBitmapFromView(view);
					if (lastX == 0) {
						lastX = x;
					} else {
						lastX = lastX + ((View) line.getViewList().get(i - 1)).getWidth() + line.getBitmapMargin();
					}
					canvas.drawBitmap(bitmap, lastX, Y, paint1);
					view.setX(lastX);
					view.setY(Y);
				}
				break;
			default://其余的都按文字绘制
				// Text is drawn in two passes. The first measures every character into wordWidths
				// and counts stretch points; the second places the characters and spreads the
				// spare width over those points.
				int size = line.getTextLength();
				if (wordWidths.length < size) {
					wordWidths = new int[size];
				}
				size = 0;
				boolean is = true;
				int removeAll = 0;
				int left = 0;
				int right = 0;
				char ch2 = ' ';
				int number = 0;
				for (int j = 0; j < line.getWlist().size(); j++) {
					Word tempWord = (Word) line.getWlist().get(j);// 一个个的数单词
					for (int i = 0; i < tempWord.getTextLength(); i++) {
						char ch = tempWord.getContent().charAt(tempWord.getStart() + i);// 字符
						// A stretch point is counted before every character except the line's
						// first: at each word start, and wherever PageConfig.fusion does not join
						// the character to the previous one. Ended lines get none, so they are not
						// justified.
						boolean isFusion = !line.isEnd() && size > 0 && (i == 0 || !PageConfig.fusion(ch2, ch));
						if (isFusion) {
							number += 1;
						}
						// Ideographs take the text size as width and end the leading run. Other
						// characters are measured, except that the last character of each word
						// takes twice its glyph bounds width. left collects leading blanks plus
						// the first glyph's left bearing; right holds the trailing blank after the
						// last glyph.
						if (ch >= '\u4e00' && ch <= '\u9fbb') {
							wordWidths[size] = (int) tempWord.getPaint().getTextSize();// 汉字宽度
							is = false;
							right = 0;
						} else {
							wordWidths[size] = getCharWidth(tempWord.getPaint(), ch);
							if (i == tempWord.getTextLength() - 1) {
								Rect retemp = getCharRect(tempWord.getPaint(), ch);
								wordWidths[size] = retemp.width() * 2;
							}
							if (ch == ' ' || ch == '\u3000') {
								if (is) {
									left = left + wordWidths[size];
								} else {
									right = right + wordWidths[size];
								}
							} else {
								Rect rect = getCharRect(tempWord.getPaint(), ch);
								if (is) {
									left = left + rect.left;
									is = false;
								}
								right = wordWidths[size] - rect.right;
							}
						}
						removeAll = removeAll + wordWidths[size];
						size += 1;
						ch2 = ch;
					}
				}
				
				// gap spreads what the visible text leaves of maxWidth minus the indent over the
				// stretch points. Example: maxWidth 300, indent 0, measured 290 with left 4 and
				// right 6 leaves 300 - 280 = 20, so 10 points get 2px each.
				float gap = 0;
				if (!line.isEnd()) {
					if (number > 0) {
						gap = (line.getMaxWidth() - line.getIndent() - (removeAll - left - right)) / (float) number;
					}
				}
				// Starting at the indent minus left puts the first visible glyph exactly at the
				// indent.
				float span = line.getIndent() - left;
				size = 0;
				for (int j = 0; j < line.getWlist().size(); j++) {
					Word word = (Word) line.getWlist().get(j);
					String content = word.getContent();
					// Text is converted per the language setting before drawing. The widths,
					// however, come from the unconverted characters, and the same start offsets
					// index the converted string.
					String themeLanguage = ConfigService.getStringValue("config_read_language","");
					if (themeLanguage.equals("zh_tw")) {
						content = ZHConverter.getInstance(0).convert(content);
					} else if (themeLanguage.equals("zh_s")) {
						content = ZHConverter.getInstance(1).convert(content);
					}
					 for (int i = 0; i < word.getTextLength(); i++) {
						char ch = content.charAt(word.getStart() + i);
						//计算正规化的空间间隔
						boolean isFusion = !line.isEnd() && size > 0 && (i == 0 || !PageConfig.fusion(ch2, ch));
						if (isFusion) {
							span = span + gap;
						}
						chTemp[0] = ch;
						// Every character overwrites the word's position, so the word ends up
						// holding the position of its last character.
						word.setX(span);
						word.setY(line.getY());

						canvas.drawText(chTemp, 0, 1, span, line.getY(), word.getPaint());
						span = span + wordWidths[size];
						size += 1;
						ch2 = ch;
					}
					 
				}
				// span is now the right edge of the text, where the marks and the annotation
				// bitmap are anchored.
				drawParagraphInfo(canvas, line, null, left, span);
				break;
			}
		}
	}
	
	//绘制批注、划线和选中状态
	private void drawParagraphInfo(Canvas canvas, Line line, Paint paint, int left, float right) {
		// Marks are drawn in the order annotation, underline, selection, so the selection
		// background lies over the underline.
		EnumParagraphStatusType eume = getThemeEume();
		if (line.hasIdea()) {//是否有批注
			View endView = line.getEndView();//获得这一行的尾部批注的View
			// The annotation view is rendered 50dp wide and 4/3 of the base height tall. It is
			// drawn just right of the text with its top one base height above the baseline, and
			// added to endViewlist at that position.
			int ideaWidthHeigth = line.getBaseHeight() * 4/3;
			Bitmap bitmap = BitmapUtil.loadBitmapFromView(endView,DensityUtil.dip2px(50),ideaWidthHeigth);//生产批注的BitMap
			
			canvas.drawBitmap(bitmap, right,  line.getY() -line.getBaseHeight(), paint);
			endView.setX(right);
			endView.setY(line.getY() -line.getBaseHeight());
			endViewlist.add(endView);
		}
		
		if (line.hasBottomLine()) {
			//"划线"
			int color = getColor(eume.getLineBottomColor());
			Paint mPaint = new Paint();
			int model = ConfigService.getIntValue("config_read_model", 1);
			if(model == 2){// 夜间模式
				color = Color.parseColor("#1D446B");
			} 
			mPaint.setStrokeWidth(DensityUtil.dip2px(1));
			mPaint.setColor(color);
			int Y = line.getY() + line.getBaseHeight()/3;
			canvas.drawLine(line.getIndent()-left, Y, right, Y, mPaint);
		}
		
		if (line.isSelect()) {
			//把选中的文字加一个小背景
			int color = getColor(eume.getLineBgColor());
			int cursorColor = getColor(eume.getCursorColor());
			int startX = line.getIndent() -DensityUtil.dip2px(5);
			float endX = right + DensityUtil.dip2px(4);
			Paint paintBg = new Paint();
			paintBg.setStyle(Paint.Style.FILL);
			paintBg.setColor(color);
			paintBg.setAlpha(150);
			canvas.drawRect(startX, line.getY()-line.getBaseHeight(), endX, line.getY()+line.getBaseHeight()/4, paintBg);
			
			// The start handle has its dot at the top of its bar; the end handle has its dot at
			// the bottom.
			if (line.isSelectorStart()) {
				Paint textCursorPaint = new Paint();	
				textCursorPaint.setStrokeWidth(4);
				textCursorPaint.setColor(cursorColor);
				canvas.drawLine(startX, line.getY()-line.getBaseHeight(),startX, line.getY()+line.getBaseHeight()/4, textCursorPaint);
				Paint selectorPaint = new Paint();
				selectorPaint.setStyle(Paint.Style.FILL);
				selectorPaint.setColor(cursorColor);
				canvas.drawCircle(startX, line.getY()-line.getBaseHeight(), 8, selectorPaint);
			}
			if (line.isSelectorEnd()) {
				//绘制小圆圈
				Paint textCursorPaint = new Paint();
				textCursorPaint.setStrokeWidth(4);
				textCursorPaint.setColor(cursorColor);
				canvas.drawLine(endX, line.getY()-line.getBaseHeight(), endX, line.getY()+line.getBaseHeight()/4, textCursorPaint);
				Paint selectorPaint = new Paint();
				selectorPaint.setStyle(Paint.Style.FILL);
				selectorPaint.setColor(cursorColor);
				canvas.drawCircle(endX, line.getY()+line.getBaseHeight()/4, 8, selectorPaint);
			}
		}
		
	}

	//  背景信息
	private EnumParagraphStatusType getThemeEume() {
		// Night mode forces theme value -1, whatever theme is set.
		int model = ConfigService.getIntValue("config_read_model");//获取阅读模式
		EnumParagraphStatusType eume;
		int themeInt;
		if (model == 2) {
			themeInt = -1;//如果是 夜间模式，就是强制指定了数字  -1
		} else {
			themeInt = ConfigService.getIntValue("config_read_theme");
		}
		eume = EnumParagraphStatusType.getEnum(themeInt);
		return eume;
	}

	private int getColor(int id) {
		// Resolves a color resource id through the application context.
		return ReaderApplication.getContext().getResources().getColor(id);
	}

}
