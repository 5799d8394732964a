/*
 * Maps bracketed text tags such as [哈哈] to drawable resources and turns text into a
 * SpannableStringBuilder whose known tags display as images. textToEmotion and hasEmoji scan the
 * text with the same non-greedy bracket pattern. Each of them resolves every hit through getEnum,
 * a linear search over all constants by exact tag. Class initialization also sorts the constants
 * by group into lists that callers read through the static getters.
 */
package com.solviro.reader.dic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情
 * 
 */
public enum EnumEmoticon {
	
	/**
	 * 每一个如下
	 * <br/>[描述：表情名 ]
	 * <br/>[描述：资源ID]
	 * <br/>[描述：组]
	 */
	LOVE("[爱你]", R.drawable.d_aini,0), 
	
	BAIBAI("[拜拜]", R.drawable.d_baibai,0), 
	
	BEISHANG("[悲伤]", R.drawable.d_beishang,0), 
	
	BISHI("[鄙视]", R.drawable.d_bishi,0), 
	
	BIZUI("[闭嘴]", R.drawable.d_bizui,0), 
	
	CHANZUI("[馋嘴]", R.drawable.d_chanzui,0), 
	
	CHIJING("[吃惊]", R.drawable.d_chijing,0), 
	
	DAHAQIAN("[打哈欠]", R.drawable.d_dahaqi,0), 
	
	DALIAN("[打脸]", R.drawable.d_dalian,0), 
	
	DING("[顶]", R.drawable.d_ding,0), 
	
	DOGE("[狗]", R.drawable.d_doge,0), 
	
	FANGDUMIANJU("[防毒面具]", R.drawable.d_fangdumianju,0), 
	
	GANMAO("[感冒]", R.drawable.d_ganmao,0), 
	
	GUZHANG("[鼓掌]", R.drawable.d_guzhang,0), 
	
	HAHA("[哈哈]", R.drawable.d_haha,0), 
	
	HAIXIU("[害羞]", R.drawable.d_haixiu,0), 
	
	HAN("[汗]", R.drawable.d_han,0), 
	
	HEHE("[呵呵]", R.drawable.d_hehe,0), 
	
	HEIXIAN("[黑线]", R.drawable.d_heixian,0), 
	
	HENG("[哼]", R.drawable.d_heng,0), 
	
	HUAXIN("[花心]", R.drawable.d_huaxin,0), 
	
	JIYAN("[挤眼]", R.drawable.d_jiyan,0), 
	
	KEAI("[可爱]", R.drawable.d_keai,0), 
	
	KELIAN("[可怜]", R.drawable.d_kelian,0), 
	
	KU("[酷]", R.drawable.d_ku,0), 
	
	KUN("[困]", R.drawable.d_kun,0), 
	
	LANDELINI("[懒得理你]", R.drawable.d_landelini,0), 
	
	LEI("[累]", R.drawable.d_lei,0), 
	
	MIAO("[喵]", R.drawable.d_miao,0), 
	
	BOY("[男孩]", R.drawable.d_nanhaier,0), 
	
	GIRL("[女孩]", R.drawable.d_nvhaier,0), 
	
	NU("[怒]", R.drawable.d_nu,0), 
	
	NUMA("[怒骂]", R.drawable.d_numa,0), 
	
	QIAN("[钱]", R.drawable.d_qian,0), 
	
	QINQIN("[亲亲]", R.drawable.d_qinqin,0), 
	
	SHAYAN("[傻眼]", R.drawable.d_shayan,0), 
	
	SHENGBING("[生病]", R.drawable.d_shengbing,0), 
	
	SHIWANG("[失望]", R.drawable.d_shiwang,0), 
	
	SHUAI("[衰]", R.drawable.d_shuai,0), 
	
	SLEEP("[睡觉]", R.drawable.d_shuijiao,0), 
	
	THINK("[思考]", R.drawable.d_sikao,0), 
	
	TAIKAIXIN("[太开心]", R.drawable.d_taikaixin,0), 
	
	TOUXIAO("[偷笑]", R.drawable.d_touxiao,0), 
	
	TRAVEL("[热气球]", R.drawable.d_travel,0), 
	
	TU("[吐]", R.drawable.d_tu,0), 
	
	TUZI("[兔子]", R.drawable.d_tuzi,0), 
	
	WABISHI("[挖鼻屎]", R.drawable.d_wabishi,0), 
	
	WEIQU("[委屈]", R.drawable.d_weiqu,0), 
	
	XIAOKU("[笑哭]", R.drawable.d_xiaoku,0), 
	
	XIONGMAO("[熊猫]", R.drawable.d_xiongmao,0), 
	
	XIXI("[嘻嘻]", R.drawable.d_xixi,0), 
	
	XU("[嘘]", R.drawable.d_xu,0), 
	
	YINXIAN("[阴险]", R.drawable.d_yinxian,0), 
	
	YIWEN("[疑问]", R.drawable.d_yiwen,0), 
	
	YOUHENGHENG("[右哼哼]", R.drawable.d_youhengheng,0), 
	
	ZUOHENGHENG("[左哼哼]", R.drawable.d_zuohengheng,0), 
	
	YUN("[晕]", R.drawable.d_yun,0), 
	
	ZHUAKUANG("[抓狂]", R.drawable.d_zhuakuang,0), 
	
	ZHUTOU("[猪头]", R.drawable.d_zhutou,0),
	
	/**
	 * Group 2 puts DELETE in neither group list, yet its tag still matches the bracket pattern, so
	 * textToEmotion renders [delete] as its image too.
	 */
	DELETE("[delete]", R.drawable.delete_expression,2);
	
	private String desc;
	private int resId;
	private int group;
	
	private EnumEmoticon(String desc, int resId,int group) {
		this.desc = desc;
		this.resId = resId;
		this.group = group;
	}
	
	public String getDesc() { return desc; }
	
	public int getResId() { return resId; }
	
	public int getGroup() { return group; }
	
	/**
	 * Holds emotionGroup_0 and then emotionGroup_1, filled once by the static block; it keeps
	 * those original list objects even after the setters replace the fields.
	 */
	private static List<List<EnumEmoticon>> emotionGroups = new ArrayList<List<EnumEmoticon>>();
	private static List<EnumEmoticon> emotionGroup_0 = new ArrayList<EnumEmoticon>();
	private static List<EnumEmoticon> emotionGroup_1 = new ArrayList<EnumEmoticon>();
	
	public static List<List<EnumEmoticon>> getEmotionGroups(){
		return emotionGroups;
	}
	
	public static List<EnumEmoticon> getEmotionGroup_0() {
		return emotionGroup_0;
	}
	/**
	 * @param emotionGroup_0 the emotionGroup_0 to set
	 */
	public static void setEmotionGroup_0(List<EnumEmoticon> emotionGroup_0) {
		// Only the field changes; getEmotionGroups still returns the list added during class
		// initialization.
		EnumEmoticon.emotionGroup_0 = emotionGroup_0;
	}
	
	/**
	 * @return the emotionGroup_1
	 */
	public static List<EnumEmoticon> getEmotionGroup_1() {
		return emotionGroup_1;
	}
	/**
	 * @param emotionGroup_1 the emotionGroup_1 to set
	 */
	public static void setEmotionGroup_1(List<EnumEmoticon> emotionGroup_1) {
		EnumEmoticon.emotionGroup_1 = emotionGroup_1;
	}
	static {
		// Static initializers run in textual order, so this loop relies on the three list fields
		// above already being created. With the group numbers used by the constants, only group 0
		// receives entries and emotionGroup_1 stays empty.
		for(EnumEmoticon eme : EnumEmoticon.values()) {
			if(eme.getGroup() == 0) {
				emotionGroup_0.add(eme);
			}else if(eme.getGroup() == 1) {
				emotionGroup_1.add(eme);
			}
		}
		emotionGroups.add(emotionGroup_0);
		emotionGroups.add(emotionGroup_1);
	}


	/**
	 * Returns the constant whose tag equals desc exactly, brackets included; an unknown tag or a
	 * null desc gives null.
	 */
	public static EnumEmoticon getEnum(String desc) {
		for (EnumEmoticon en : getAllEnum()) {
			if (en.getDesc().equals(desc)) {
				return en;
			}
		}
		return null;
	}

	/**
	 * values() builds a new array on every call, so each getEnum lookup copies all constants.
	 */
	public static EnumEmoticon[] getAllEnum() {
		return EnumEmoticon.values();
	}
	
	public enum EmoticonType {
		NORMAL,BIG,BIGGER;
	}
	
	/**把字符串转换成表情**/
	public static SpannableStringBuilder textToEmotion(String text, Context ctx) {
		// Null becomes empty text so the builder can always be created; when StringUtil.strIsNull
		// flags the text or ctx is null, the text comes back with no spans.
		if (text == null) {
			text = "";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		
		if (StringUtil.strIsNull(text)) {
			return ssb;
		}
		if(ctx == null) {
			return ssb;
		}
		// Each match runs from a [ to the nearest ], and . does not cross line breaks. In
		// hi[哈哈]ok[x], [哈哈] spans 2 to 6 and gets an image, while [x] has no constant and stays
		// text. In [a[哈哈] the only match starts at the first [, so no image is set.
		Pattern pattern = Pattern.compile("\\[.*?\\]");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String tag = matcher.group(0);
			EnumEmoticon em = EnumEmoticon.getEnum(tag);
			if (em != null) {
				// The span covers the whole tag, so the image replaces the bracket text;
				// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it.
				ssb.setSpan(new ImageSpan(ctx, em.getResId()),
						matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}
	
	public static boolean hasEmoji(String text) {
		boolean has = false;
		if (StringUtil.strIsNull(text)) {
			return has;
		}
		Pattern pattern = Pattern.compile("\\[.*?\\]");
		Matcher matcher = pattern.matcher(text);
		// Scanning continues after a hit; the result is true when any tag in the text names a
		// constant.
		while (matcher.find()) {
			String tag = matcher.group(0);
			EnumEmoticon em = EnumEmoticon.getEnum(tag);
			if (em != null) {
				has = true;
			}
		}
		return has;
	}
}
