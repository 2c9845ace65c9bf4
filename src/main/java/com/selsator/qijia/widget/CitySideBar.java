/*
 * Subclass of SideBar that answers getLetters from one static array shared by every instance; the
 * array starts as the inherited LETTERS.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index bar of the city and card lists, whose letters the lists set for all its
 * instances at once with setLetters.
 */
public class CitySideBar extends SideBar {

	private static String[] letters = LETTERS;

	public CitySideBar(Context context) {
		super(context);
	}

	public CitySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CitySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void setLetters(String[] letters) {
		// Stores the array itself; nothing here copies it or redraws bars already on screen.
		CitySideBar.letters = letters;
	}

	@Override
	protected String[] getLetters() {
		return letters;
	}
}
