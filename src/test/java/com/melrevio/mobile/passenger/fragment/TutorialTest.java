/*
 * Opens drawer item 7 with the default and the Spanish qualifier and checks the tutorial's
 * ViewPager holds seven pages. Each page's two texts must match the title and message arrays at
 * its index. Its image's resource entry name must be the given prefix plus the page number, 1 to
 * 7.
 */
package com.melrevio.mobile.passenger.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.melrevio.mobile.passenger.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial (drawer item 7), its pages by device language. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void sevenPagesInEnglish() {
		MainActivity activity = open();
		checkPages(activity, pick(activity, 7).getView(), "device_tutorial_en_");
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishDeviceGetsSpanishImages() {
		MainActivity activity = open();
		checkPages(activity, pick(activity, 7).getView(), "device_tutorial_");
	}

	private static void checkPages(MainActivity activity, View tutorial, String image) {
		String[] titles = activity.getResources().getStringArray(R.array.tutorial_titles);
		String[] texts = activity.getResources().getStringArray(R.array.tutorial_messages);
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.viewPager);
		assertEquals(7, pager.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			// Jumps without smooth scrolling, then calls shown so the page fragment is in place
			// before it is looked up.
			pager.setCurrentItem(i, false);
			shown(activity);
			View page = activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
			assertEquals(titles[i], text(page, R.id.textView));
			assertEquals(texts[i], text(page, R.id.textView2));
			// The Robolectric drawable shadow records which resource id the drawable was loaded
			// from; its entry name is compared below.
			int shown = shadowOf(((ImageView) page.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
			assertEquals(image + (i + 1), activity.getResources().getResourceEntryName(shown));
		}
	}
}
