package com.evdarex.mutualAid.views.ToggleButton.rebound;

import com.facebook.rebound.SpringLooper;

/**
 * This SpringLooper implementation is ideal for testing and debugging Springs.
 * It can be stepped forward the time you'd like in order,
 * so each time step() is called we can increment the time enough to
 * compute the next values in the Springs under simulation. Because
 * the simulation isn't always taking place at the current moment
 * in time it allows you to debug Spring behavior without
 * time distortion.
 * 这种SpringLooper实现是测试和调试弹簧的理想选择。它可以被推进到你想要的时间，
 * 所以每次step()被调用时，我们可以根据模拟中的Springs来增加计算下一个值的时间。
 */
public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    // Restarting rewinds the simulated clock to zero.
    mLastTime = 0;
  }

  /**
   * Move forward the specified amount of time in milliseconds.
   * 向前移动指定的毫秒时间。
   */
  public boolean step(long timeMillis) {
    // Returns false and does nothing until a spring system is attached and start() has been
    // called.
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    // Time accumulates from start(). After start(), step(16) and then step(16) call loop(16) and
    // then loop(32).
    long time = mLastTime + timeMillis;
    mSpringSystem.loop(time);
    mLastTime = time;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
