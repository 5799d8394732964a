/*
 * Splits a URL at '?' into a page part and a query part, and turns a query or bare parameter
 * string into a key-value map. UrlPage and TruncateUrlPage both trim and lower-case the URL before
 * splitting, so URLRequest returns lower-cased keys and values. URLParam keeps the case of its
 * input but strips double quotes from values.
 */
package com.solviro.reader.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Url解析类。解析Url中的“？”与“=”的参数键值对，解析保存在key，value中。
 */
public class CRequest {

    /**
     * 解析出url请求的路径，包括页面
     *
     * @param strURL url地址
     * @return url路径
     */
    public static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;

        // Because of this lower-casing, "Index.jsp?Id=1" gives "index.jsp". A URL with no '?'
        // yields null, not the whole string.
        strURL = strURL.trim().toLowerCase();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }

        return strPage;
    }

    /**
     * 去掉url中的路径，留下请求参数部分
     *
     * @param strURL url地址
     * @return url请求参数部分
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        strURL = strURL.trim().toLowerCase();

        // Only arrSplit[1] is kept, which is the text between the first '?' and any second '?'.
        // For example, "a.jsp?x=1" gives "x=1", and a URL without '?' returns null.
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出action:del,id:123放入Map中
     *
     * @param URL url地址
     * @return url请求参数键值对
     */
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        // A null query, from a URL without '?', yields an empty map rather than null.
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // Only the first two '=' pieces are used, so "k=v=w" maps k to v. A later duplicate
            // key overwrites the earlier one.
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                // An empty piece, as in "a=1&&b=2", splits to a single empty string and is
                // skipped.
                if (!arrSplitEqual[0].isEmpty()) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 解析出参数串中的键值对，并去掉值中的双引号
     * 如 "Action=del&id=123"，解析出Action:del,id:123放入Map中
     *
     * @param strParam 参数串
     * @return 参数键值对
     */
    public static Map<String, String> URLParam(String strParam) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        // Whatever StringUtil.strIsNull treats as null gets an empty map.
        if (StringUtil.strIsNull(strParam)) return mapRequest;
        //每个键值为一组
        arrSplit = strParam.split("[&]");
        for (String strSplit : arrSplit) {
            // Quotes are stripped only from the value, so a="x" maps a to x, while a key keeps any
            // quotes it had.
            String[] arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1].replace("\"", ""));

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

}
