package com.evdarex.mutualAid.views.ToggleButton.rebound;

import com.facebook.rebound.BaseSpringSystem;

/**
 * Receives two callbacks from a BaseSpringSystem on every loop() call, one before and one after
 * integration.
 */
public interface SpringSystemListener extends com.facebook.rebound.SpringSystemListener {

  /**
   * This callback is called back at the beginning of a SpringSystem's loop() method call.
   * 这个回调在SpringSystem的循环法调用开始时被回调。
   */
  void onBeforeIntegrate(final BaseSpringSystem s);

  /**
   * This callback is called back at the end of a SpringSystem's loop() method call.
   * 这个回调在SpringSystem的循环法调用的最后被回调。
   */
  void onAfterIntegrate(final BaseSpringSystem s);
}
