package com.solviro.reader.widget.smartrefresh.layout.listener;

/**
 * The older name of SimpleMultiPurposeListener: empty methods, override the ones needed.
 */
public class OnMultiPurposeListenerAdapter extends SimpleMultiPurposeListener {
}
