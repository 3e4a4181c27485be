/*
 * Feeds a ViewPager with tutorial pages built by TutorialFragment from a title, a message and an
 * image. The two image sets here hold six entries each, so the default page count is six. Titles
 * and messages come from string arrays loaded in the constructor. The image set follows the device
 * language read at construction. Every lookup takes position modulo the array length, so titles
 * and images wrap independently when the counts differ.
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

public class TutorialFragmentAdapterCoop extends FragmentPagerAdapter implements
    IconPagerAdapter {

  /**
   * Static fields, overwritten by each construction and shared by all instances. They must be
   * non-empty before paging, since an empty array makes the modulo divide by zero.
   */
  private static String[] CONTENT = new String[] {};
  private static String[] TITLES = new String[] {};
  private String language = "";
  static final String ENGLISH_LANGUAGE = "en";
  static final String SPANISH_LANGUAGE = "es";

  protected final int[] SCREENS_ID = new int[] { R.drawable.device_tutorial_1,
      R.drawable.device_tutorial_2, R.drawable.device_tutorial_3,
      R.drawable.device_tutorial_4, R.drawable.device_tutorial_5,
      R.drawable.device_tutorial_7 };

  protected final int[] SCREEN_ID_EN = new int[] {
      R.drawable.device_tutorial_en_1, R.drawable.device_tutorial_en_2,
      R.drawable.device_tutorial_en_3, R.drawable.device_tutorial_en_4,
      R.drawable.device_tutorial_en_5, R.drawable.device_tutorial_en_7 };

  /**
   * Six, the length of each image set.
   */
  private int mCount = SCREENS_ID.length;

  public TutorialFragmentAdapterCoop(FragmentManager fm, Context context) {
    super(fm);
    CONTENT = context.getResources()
        .getStringArray(R.array.tutorial_messages);
    TITLES = context.getResources().getStringArray(R.array.tutorial_titles);
    language = MelreVioTools.getLanguageDevice();
  }

  @Override
  public int getIconResId(int index) {
    // Zero leaves the page indicator without icons.
    return 0;
  }

  @Override
  public Fragment getItem(int position) {
    // Titles and images wrap separately. If the title array has seven entries and the count is set
    // to 7, page 6 gets title 6 but image 0.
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
    // Accepts only 1 through 10; other values are silently dropped. notifyDataSetChanged runs only
    // when the count changes.
    if (count > 0 && count <= 10) {
      mCount = count;
      notifyDataSetChanged();
    }
  }

  private int getImageForLanguageDevice(int position) {
    int resourceImage = 0;
    // English images serve "en" and every unmatched language; only "es", in any case, picks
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
