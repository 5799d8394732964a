package com.solviro.reader.activity.bookdetail;

/**
 * SN_DREAM 站点的作品详情页，内容和操作与通用的 BookDetailFragment 相同
 */
public class SNDreamBookDetailFragment extends BookDetailFragment {
}
