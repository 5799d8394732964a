package com.solviro.reader.activity.common;

/**
 * 阅读页的基类（在线阅读 ReadActivity）
 */
public class BaseReadActivity extends BaseFragmentActivity {
}
