/*
 * Hosts the reading-history screen: it inflates the layout and adds a BookHistoryFragment to the
 * container only when none is there yet, so a recreated activity does not stack a second copy,
 * then wires the back action.
 */
package com.solviro.reader.activity.bookhistory;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BookHistoryActivity extends BaseFragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_history);
		findViewById(R.id.root);
		if(getSupportFragmentManager().findFragmentById(R.id.fragment_history) == null){
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_history, new BookHistoryFragment()).commitAllowingStateLoss();
		}

		//初始化返回事件
		setupGoback();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
	
	
}
