/*
 * Lists the supported sites, each with an integer code from 1 to 5, a short site key, a display
 * name, an img value and a domain suffix; getEnum scans values() by code and returns null when
 * nothing matches.
 */
package com.solviro.reader.dic;

public enum EnumSiteType {

    HEI_YAN(1, "solviro", "黑岩阅读", "img", "com"),
    RUO_CHU(2, "ruochu", "若初文学", "b", "com"),
    RUO_XIA(3, "ruoxia", "若夏文学", "ruoxia", "com"),
    SN_DREAM(4, "sndream", "少年梦", "img", "cn"),
    ZHANG_WEN(5, "zhangwen", "biubiu小说", "img", "cn");
	
	private int value;

    private String desc;
    private String name;
    private String img;
	
	//域名后缀，比如com即为domain
	private String domain;
	
	/**
	 * The second argument is stored in desc, so getDesc returns the short key, such as "ruochu",
	 * while getName returns the display name.
	 */
	private EnumSiteType(int value, String siteName, String name, String img, String domain) {
		this.value = value;
		this.desc = siteName;
        this.name = name;
        this.img = img;
		this.domain = domain;
	}

    public String getImg() {
        return img;
    }

    public String getDesc() {
		return desc;
	}

    public String getDomain() {
        return this.domain;
    }

   
	public int getValue() {
		return value;
	}

	public static EnumSiteType getEnum(int value) {
		EnumSiteType[] values = EnumSiteType.values();
		for (int i = 0; i < values.length; i++) {
			if(values[i].getValue() == value) {
				return values[i];
			}
		}
		return null;
	}

    public String getName() {
        return name;
    }
}
