/*
 * Callback interface with one no-argument method that returns a boolean for fragment key events.
 */
package com.evdarex.mutualAid.listener;

public interface FragmentKeyeventListener {
    boolean onFragmentKeyEvent();
}
