/*
 * Pairs an integer type code with an untyped payload; the static fields hold the codes 201 to 205
 * that type can be compared against.
 */
package com.solviro.reader.mvp.entry;

public class EventClick{

    public int type;
    public Object data;

    //书城选中状态
    public static  int TO_BOOK_STORE_SELECTER =202;

    //包月book
    public static  int TO_BOOK_STORE_BAOYUE=203;

    //连载折扣
    public static  int TO_BOOK_STORE_DISCOUNT=204;

    //刷新书城书列表
    public static  int REFRESH_WELFARE_BOOKLIST=205;

    public EventClick(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static int TO_BOOK_STORE = 201;



}
