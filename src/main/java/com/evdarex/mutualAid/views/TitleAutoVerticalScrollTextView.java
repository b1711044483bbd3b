/*
 * An AppCompatTextView subclass with no behaviour of its own; its one constructor only forwards
 * context and layout attributes.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The notice line of the toolbar.
 */
public class TitleAutoVerticalScrollTextView extends AppCompatTextView {
    public TitleAutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
