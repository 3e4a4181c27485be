// Stand-in for the SwipeListView library (not available), written for this project: only what the app calls.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows have a front view (id swipelist_frontview, else the whole row) over a back
 * view with the row's buttons. Rows are not swiped: the buttons are tapped where they are, and a
 * tap on the front or on the item reaches the listener's onClickFrontView.
 */
public class SwipeListView extends ListView {

	private BaseSwipeListViewListener swipeListViewListener;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickFrontView(position);
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		swipeListViewListener = listener;
	}

	/** Binds the front view of an adapter's row, new or reused, to its position. */
	public void recycle(View convertView, final int position) {
		int frontId = getResources().getIdentifier("swipelist_frontview", "id",
				getContext().getPackageName());
		View front = frontId == 0 ? null : convertView.findViewById(frontId);
		(front != null ? front : convertView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFrontView(position);
			}
		});
	}

	private void onClickFrontView(int position) {
		if (swipeListViewListener != null) {
			swipeListViewListener.onClickFrontView(position);
		}
	}
}
