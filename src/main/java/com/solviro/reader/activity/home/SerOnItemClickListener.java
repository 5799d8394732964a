package com.solviro.reader.activity.home;

import android.widget.AdapterView;

/**
 * Item click listener for the shelf views that ShelfViewCreator builds.
 */
public interface SerOnItemClickListener extends AdapterView.OnItemClickListener {
}
