/*
 * Checks that the application's bold and normal typefaces are created from the Roboto Black and
 * Roboto Light files under assets/fonts.
 */
package com.melrevio.mobile.passenger.application;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import static org.junit.Assert.assertEquals;

/** The app's bold and normal fonts, loaded from assets/fonts. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {

	@Test
	public void boldAndNormalFontsComeFromAssets() {
		assertEquals("fonts/Roboto-Black.ttf", family(PaisaTaxiApplication.getTypeLetterBold()));
		assertEquals("fonts/Roboto-Light.ttf", family(PaisaTaxiApplication.getTypeLetterNormal()));
	}

	/**
	 * Robolectric's typeface shadow records the asset path as the family name, so the path can be
	 * compared directly.
	 */
	private static String family(Typeface typeface) {
		return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}
}
