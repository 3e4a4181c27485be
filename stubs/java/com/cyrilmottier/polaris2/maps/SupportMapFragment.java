// Stand-in for the polaris2 map library (not available), written for this project: only what the app calls.
package com.cyrilmottier.polaris2.maps;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing a GoogleMap as a plain view; a tap on the view reaches the map-click listener
 * (at the touched point, or the centre when clicked without a touch).
 */
public class SupportMapFragment extends Fragment {

	// The map exists from the start: callers set it up right after committing the fragment,
	// before its view is created
	private final GoogleMap map = new GoogleMap();
	private Point touch;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public GoogleMap getPolarisMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		map.view = view;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners go on getView(), the frame the fragment manager wraps the view in
		View view = getView();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touch = new Point((int) event.getX(), (int) event.getY());
				}
				return false;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.click(touch != null ? touch : new Point(v.getWidth() / 2, v.getHeight() / 2));
				touch = null;
			}
		});
	}
}
