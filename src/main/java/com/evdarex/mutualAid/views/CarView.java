/*
 * Image view with only the single-context constructor, so it is created in code rather than
 * inflated from XML.
 */
package com.evdarex.mutualAid.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class CarView extends AppCompatImageView {
    public CarView(Context context) {
        super(context);
    }
}
