// Stand-in for the SwipeListView library (not available), written for this project: only what the app calls.
package com.fortysevendeg.swipelistview;

/** Told of the actions on a SwipeListView's rows; override the ones of interest. */
public abstract class BaseSwipeListViewListener {

	/** A tap on the front view of the row at that position. */
	public void onClickFrontView(int position) {
	}
}
