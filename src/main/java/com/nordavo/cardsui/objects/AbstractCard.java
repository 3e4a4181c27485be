/*
 * Base for cards that carry a title and a description and build their own view from a context,
 * with a second form of getView that takes an oddAlpha flag.
 */
package com.nordavo.cardsui.objects;

import android.content.Context;
import android.view.View;

/**
 * Base card
 */
public abstract class AbstractCard{
    protected String title;
    protected String desc;
    
    // Access
    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    // Base view
    public abstract View getView(Context context);
    public abstract View getView(Context context, boolean oddAlpha);
}
