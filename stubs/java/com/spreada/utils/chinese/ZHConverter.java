// Stands in for ZHConverter of spreada's Chinese converter (com.spreada.utils.chinese), which no
// registry here serves: converts between simplified and traditional Chinese by handing on to the
// served opencc4j.
package com.spreada.utils.chinese;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ZHConverter {

    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private static final ZHConverter[] converters = new ZHConverter[2];

    private final int type;

    private ZHConverter(int type) {
        this.type = type;
    }

    /** TRADITIONAL converts to traditional, SIMPLIFIED to simplified. */
    public static synchronized ZHConverter getInstance(int converterType) {
        if (converters[converterType] == null) {
            converters[converterType] = new ZHConverter(converterType);
        }
        return converters[converterType];
    }

    public String convert(String in) {
        if (in == null || in.isEmpty()) {
            return in;
        }
        return type == TRADITIONAL ? ZhConverterUtil.toTraditional(in) : ZhConverterUtil.toSimple(in);
    }
}
