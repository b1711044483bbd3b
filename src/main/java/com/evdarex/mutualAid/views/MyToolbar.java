/*
 * A Toolbar subclass that adds nothing; its constructor only passes context and attributes to
 * Toolbar.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * The app's toolbar.
 */
public class MyToolbar extends Toolbar {
    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
