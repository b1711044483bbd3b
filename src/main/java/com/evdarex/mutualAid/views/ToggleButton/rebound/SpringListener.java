package com.evdarex.mutualAid.views.ToggleButton.rebound;

import com.facebook.rebound.Spring;

/**
 * The interface for listening to all of the configured callbacks on a {@link Spring}.
 */
public interface SpringListener extends com.facebook.rebound.SpringListener {

  /**
   * This callback is called back on the Spring whenever its value changes. If a system is bound to the Spring,
   * its onSpringAtRest method will be called shortly after this callback, as long as the Spring stabilizes out on its next evaluation.
   * 当弹簧的值变化时在弹簧上回调回调。如果一个系统被绑定到这个春天，
   * 它的onSpringAtRest方法将在此回调后不久被调用，并且只要弹簧在下一次评估中稳定下来。
   */
  void onSpringUpdate(Spring spring);

  /**
   * This callback is called back when a Spring at rest (not moving at all) is activated to start moving.
   * If the Spring is already moving it doesn't report being newly activated.
   * /在休息的时候(没有移动)被激活开始移动时，回调这个回调。如果Spring已经在移动，则不会报告新的激活。
   */
  void onSpringActivate(Spring spring);

  /**
   * This callback is called back on the Spring when it comes to rest at some end state.
   * If the Spring is not coming to rest at a new end state, it doesn't report coming to rest.
   * 当弹簧到达某个结束状态时回调这个回调。如果Spring不是在一个新的结束状态下休息，它就不会报道休息。
   */
  void onSpringAtRest(Spring spring);

  /**
   * This callback is called back on the Spring whenever it starts moving again towards a new end state.
   * If it is activated but is not changing end states, it does not calculate a new end state.
   * 当Spring再次向新的结束状态移动时，它会回调这个回调。如果它被激活，但不改变结束状态，它不会计算一个新的结束状态。
   */
  void onSpringEndStateChange(Spring spring);
}
