/*
 * Lists book categories, each with an int code and a display label, and groups them into fixed
 * per-channel arrays. Codes are not in declaration order (QIHUAN is 14 and is declared before
 * ZHICHANG at 11), so lookups scan values() by code or label instead of indexing. getAllObjs and
 * getShuKuObjs choose an array by EnumBookGroupType, and the remaining getters return one fixed
 * array each.
 */
package com.solviro.reader.dic;

import com.solviro.reader.util.StringUtil;

/*
 * 作品分类枚举
 */
public enum EnumBookSortType {
	//黑岩
	 XUANYI(1,"悬疑"),GAOGAN(2,"高干"),LISHI(3,"历史"),DUSHI(4,"都市"),JUNSHI(5,"军事"),XUANHUAN(6,"玄幻"),XIANXIA(7,"仙侠"),WUXIA(8,"武侠"),YOUXI(9,"游戏"),KEHUAN(10,"科幻"),
	 QIHUAN(14,"奇幻"),
	 TONGREN(16,"同人"),QITA(18,"其它"),
	 //若初
	 ZHICHANG(11,"职场"),HAOMEN(12,"豪门"),ZONGCAI(13,"总裁"),JIAKONG(15,"架空"),CHUANYUE(17,"穿越"),GONGDOU(19,"宫斗"),ZHAIDOU(20,"宅斗"),QINGCHUN(21,"青春"),
	 XIUZHEN(22,"修真"),DANMEI(23,"纯爱"),LINGYI(24,"灵异"),SHEHUI(25,"社会"),SHIQIAN(26,"史前"),JINGJI(27,"竞技"),ZHONGTIAN(28,"种田"),WEILAI(29,"未来"),
	 JIJIA(30,"机甲"),MOSHI(31,"末世"),XIAOYUAN(32,"校园"),XIMAN(33,"西漫"),TANAN(34,"探案"),HUNNIAN(35,"婚恋"),POXI(36,"婆媳"),GUYAN(37,"古言"),MINGUO(38,"民国"),
	 XIANYAN(39,"现言"),BAIHE(40,"百合"),WANGYOU(41,"网游"),XINGJI(42,"星际"),YINENG(43,"异能"),HONGHUANG(44,"洪荒"),XUEZU(45,"血族"),ZUONV(46,"作女"),
	 //若夏
	 CHONGSHENG(47,"重生"),CHUANQI(48,"传奇"),YISHI(49,"异世"),FUCHOU(50,"复仇"),XITONG(51,"系统"),MEISHI(52,"美食"),SHANGZHAN(53,"商战"),XIANSHI(54,"现实"),
	 //少年梦
	 SHANGSHI(55,"丧尸"),WUXIANLIU(56,"无限流"),ERCIYUAN(57,"二次元"),TIYU(58,"体育");
	/**
	 * These static arrays are returned directly by the getters below, not copied, so a caller
	 * writing into a returned array changes what every later call sees.
	 */
	private static EnumBookSortType[] maleObjs=new EnumBookSortType[]{EnumBookSortType.XUANYI,EnumBookSortType.LISHI,EnumBookSortType.JUNSHI,
			EnumBookSortType.XUANHUAN,EnumBookSortType.QIHUAN,EnumBookSortType.XIANXIA,EnumBookSortType.WUXIA,EnumBookSortType.KEHUAN,EnumBookSortType.YOUXI,
			EnumBookSortType.TONGREN,EnumBookSortType.SHEHUI};

	 
	/**
	 * One category can belong to several channels; XIANXIA, for instance, appears in every
	 * channel's list.
	 */
	private static EnumBookSortType[] femaleObjs=new EnumBookSortType[]{HUNNIAN,DUSHI,ZHICHANG,HAOMEN,ZONGCAI,JIAKONG,CHUANYUE,GONGDOU,ZHAIDOU,QINGCHUN,XIANXIA,LINGYI,
			XIUZHEN,XUANHUAN,XUANYI,WUXIA,LISHI,DANMEI,TONGREN,SHIQIAN,JINGJI,ZHONGTIAN,KEHUAN,WEILAI,JIJIA,XIAOYUAN,XIMAN,TANAN,POXI,GUYAN,MINGUO,XIANYAN,BAIHE,WANGYOU,XINGJI,YINENG,HONGHUANG,XUEZU,ZUONV};
	private static EnumBookSortType[] ruoxiaObjs=new EnumBookSortType[]{GONGDOU,ZHAIDOU,CHUANYUE,CHONGSHENG,ZHONGTIAN,LINGYI,XIUZHEN,XIANXIA,LISHI,CHUANQI,WUXIA,XUANHUAN,XUANYI,JIAKONG,
			YISHI,FUCHOU,XITONG,MEISHI,TONGREN,QINGCHUN,ZHICHANG,HAOMEN,HUNNIAN,SHANGZHAN,YINENG,XIANSHI};
	
	//若初图书库分类
	private static EnumBookSortType[] femaleShuKuObjs=new EnumBookSortType[]{HUNNIAN,DUSHI,ZHICHANG,HAOMEN,ZONGCAI,JIAKONG,CHUANYUE,GONGDOU,ZHAIDOU,QINGCHUN,XIANXIA,LINGYI,
		XIUZHEN,XUANHUAN,XUANYI,WUXIA,LISHI,DANMEI,TONGREN,ZUONV};
	
	//少年梦
	private static EnumBookSortType[] sndreamObjs=new EnumBookSortType[]{WUXIANLIU,ERCIYUAN,TIYU,LISHI,DUSHI,XUANHUAN,XIANXIA,WUXIA,YOUXI,KEHUAN,QIHUAN,TONGREN,LINGYI};
	
	//男频移动客户端分类
	private static EnumBookSortType[] maleMobileObjs=new EnumBookSortType[]{XUANYI,SHEHUI};
	
	//女频排行榜
	private static EnumBookSortType[] femaleRankObjs=new EnumBookSortType[]{ZHAIDOU,HUNNIAN};
	
	private String desc;
	private int value;
	private  EnumBookSortType(int value,String desc){
		this.value=value;
		this.desc=desc;
	}
	public String getDesc() {
		return desc;
	}
	public int getValue() {
		return value;
	}
	
	/**
	 * Returns the code of the first constant whose label equals desc, or 0 when none matches. No
	 * constant uses 0, and a null desc also gives 0 because equals(null) is false.
	 */
	public static int getValueByDesc(String desc){
		int value=0;
		for(EnumBookSortType item:EnumBookSortType.values()){
			if(item.desc.equals(desc)){
				value=item.value;
				break;
			}
		}
		return value;
	}
	
	/**
	 * Linear scan by code: getEnum(14) returns QIHUAN, while an unused code such as 0 or 59
	 * returns null.
	 */
	public static EnumBookSortType getEnum(int type){
		EnumBookSortType[] objs=EnumBookSortType.values();
		for(int i=0;i<objs.length;i++){
			if(objs[i].getValue()==type){
				return objs[i];
			}
		}
		return null;
	}
	
	/**
	 * 根据名字查找实体
	 */
	public static EnumBookSortType getEnumByName(String name){
		EnumBookSortType[] objs=EnumBookSortType.values();
		// Matching is against the display label, not the constant identifier. A name that
		// StringUtil.strIsNull rejects returns null before the scan starts.
		if(StringUtil.strIsNull(name))
			return null;
		for(int i=0;i<objs.length;i++){
			if(objs[i].getDesc().equals(name)){
				return objs[i];
			}
		}
		return null;
	}
	/**
	 * 获取所有的书籍分类
	 */
	public static EnumBookSortType[] getAllObjs(EnumBookGroupType bookGroup){
		// Starts as an empty array, so a group without a case yields no categories. A null
		// bookGroup throws NullPointerException at the switch.
		EnumBookSortType[] objs=new EnumBookSortType[]{};
		switch (bookGroup) {
		case MALE:
			objs=maleObjs;
			break;
		case FEMALE:
			objs=femaleObjs;
			break;
		case RUOXIA:
			objs=ruoxiaObjs;
			break;
		case SNDREAM:
			objs=sndreamObjs;
			break;
		default:
			break;
		}
		return objs;
	}
	
	/**
	 * Uses the same mapping as getAllObjs except for FEMALE, which gets the shorter library list
	 * femaleShuKuObjs instead of femaleObjs.
	 */
	public static EnumBookSortType[] getShuKuObjs(EnumBookGroupType bookGroup){
		EnumBookSortType[] objs=new EnumBookSortType[]{};
		switch (bookGroup) {
		case MALE:
			objs=maleObjs;
			break;
		case FEMALE:
			objs=femaleShuKuObjs;
			break;
		case RUOXIA:
			objs=ruoxiaObjs;
			break;
		case SNDREAM:
			objs=sndreamObjs;
			break;
		default:
			break;
		}
		return objs;
	}
	public static EnumBookSortType[] getMaleMobileObjs() {
		return maleMobileObjs;
	}
	public static EnumBookSortType[] getFemaleRankObjs() {
		return femaleRankObjs;
	}
	public String getName(){
		// Returns the constant identifier, such as "XUANYI", not the label that getDesc returns.
		return this.name();
	}
}
