/*
 * Gives each of the five Transition.TransitionListener callbacks an empty body, so a subclass
 * inherits a no-op for every callback it does not override.
 */
package com.pi.general.adapters;

import android.transition.Transition;

/**
 * A Transition.TransitionListener that does nothing; subclasses override only what they need.
 */
public class TransitionListenerAdapter implements Transition.TransitionListener {

  @Override
  public void onTransitionStart(Transition transition) {
  }

  @Override
  public void onTransitionEnd(Transition transition) {
  }

  @Override
  public void onTransitionCancel(Transition transition) {
  }

  @Override
  public void onTransitionPause(Transition transition) {
  }

  @Override
  public void onTransitionResume(Transition transition) {
  }
}
