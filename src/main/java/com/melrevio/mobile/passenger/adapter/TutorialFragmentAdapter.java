/*
 * Feeds a ViewPager with tutorial pages, each built by TutorialFragment from a title, a message
 * and an image. Titles and messages come from string arrays loaded in the constructor. The image
 * set is chosen by the device language read at construction. All lookups use position modulo the
 * array length, so the page count can exceed any array's size and the content wraps.
 */
package com.melrevio.mobile.passenger.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;
import com.melrevio.mobile.android.tools.MelreVioTools;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.fragment.TutorialFragment;

public class TutorialFragmentAdapter extends FragmentPagerAdapter implements
    IconPagerAdapter {

  /**
   * Static, so every construction overwrites these for all instances. Both arrays must be
   * non-empty before paging, or the modulo divides by zero.
   */
  private static String[] CONTENT = new String[] {};
  private static String[] TITLES = new String[] {};
  private String language = "";
  static final String ENGLISH_LANGUAGE = "en";
  static final String SPANISH_LANGUAGE = "es";

  protected final int[] SCREENS_ID = new int[] { R.drawable.device_tutorial_1,
      R.drawable.device_tutorial_2, R.drawable.device_tutorial_3,
      R.drawable.device_tutorial_4, R.drawable.device_tutorial_5,
      R.drawable.device_tutorial_6, R.drawable.device_tutorial_7 };

  protected final int[] SCREEN_ID_EN = new int[] {
      R.drawable.device_tutorial_en_1, R.drawable.device_tutorial_en_2,
      R.drawable.device_tutorial_en_3, R.drawable.device_tutorial_en_4,
      R.drawable.device_tutorial_en_5, R.drawable.device_tutorial_en_6,
      R.drawable.device_tutorial_en_7 };

  /**
   * Starts at seven pages, matching the number of images in each set.
   */
  private int mCount = SCREENS_ID.length;

  public TutorialFragmentAdapter(FragmentManager fm, Context context) {
    super(fm);
    CONTENT = context.getResources()
        .getStringArray(R.array.tutorial_messages);
    TITLES = context.getResources().getStringArray(R.array.tutorial_titles);
    language = MelreVioTools.getLanguageDevice();
  }

  @Override
  public int getIconResId(int index) {
    // Zero means no icon for the page indicator.
    return 0;
  }

  @Override
  public Fragment getItem(int position) {
    // With eight pages and seven titles, position 7 reuses title 0; images wrap by their own
    // length.
    return TutorialFragment.newInstance(TITLES[position % TITLES.length],
        CONTENT[position % CONTENT.length],
        getImageForLanguageDevice(position));
  }

  @Override
  public int getCount() {
    return mCount;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return TITLES[position % TITLES.length];
  }

  public void setCount(int count) {
    // Only counts from 1 to 10 are accepted. Anything else is ignored without notice, and the
    // pager is refreshed only on change.
    if (count > 0 && count <= 10) {
      mCount = count;
      notifyDataSetChanged();
    }
  }

  private int getImageForLanguageDevice(int position) {
    int resourceImage = 0;
    // "en" and any unrecognized language use the English images. Only "es", in any case, selects
    // SCREENS_ID.
    if (language.equalsIgnoreCase(ENGLISH_LANGUAGE)) {
      resourceImage = SCREEN_ID_EN[position % SCREEN_ID_EN.length];
    } else if (language.equalsIgnoreCase(SPANISH_LANGUAGE)) {
      resourceImage = SCREENS_ID[position % SCREENS_ID.length];
    } else {
      resourceImage = SCREEN_ID_EN[position % SCREEN_ID_EN.length];
    }
    return resourceImage;
  }

}
