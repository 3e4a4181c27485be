/*
 * Checks MainActivity's side drawer. With a user stored the activity starts no other activity and
 * first shows MapRequestServiceFragment in content_frame. The drawer lists exactly the menu_array
 * titles, and each item puts its own fragment in content_frame, with the position as argument
 * item_number and the title as the activity title.
 */
package com.melrevio.mobile.passenger;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrevio.mobile.passenger.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The side drawer of MainActivity and the fragment each item puts in content_frame. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {

	@Test
	public void drawerItemsOpenTheirScreens() {
		MainActivity activity = MainScreen.open();
		// MainScreen.open stores a user first, so no registration screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(MapRequestServiceFragment.class, MainScreen.shown(activity).getClass());
		String[] titles = activity.getResources().getStringArray(R.array.menu_array);
		ListAdapter drawer = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
		assertEquals(titles.length, drawer.getCount());
		Class<?>[] screens = { MapRequestServiceFragment.class, ProfileFragment.class,
				FavoriteAddressFragment.class, HistoryFragment.class, CCardFragment.class,
				ContactFragment.class, RateFragment.class, TutorialContainer.class };
		// Going from the last item to the first means the first pick, item 7, replaces the map
		// fragment shown at start, and each later pick changes the screen.
		for (int i = screens.length - 1; i >= 0; i--) {
			assertEquals(titles[i], drawer.getItem(i));
			Fragment shown = MainScreen.pick(activity, i);
			assertEquals(screens[i], shown.getClass());
			// Each fragment receives its drawer position as the int argument item_number.
			assertEquals(i, shown.getArguments().getInt("item_number"));
			assertEquals(titles[i], activity.getTitle().toString());
		}
	}
}
