/*
 * Wraps an AlertDialog in a DialogFragment: callers take a builder from getDialogBuilder,
 * configure it, and then call show, which creates the dialog and adds the fragment without state
 * checks. onCreateDialog hands that prebuilt dialog to the framework and reads the retain-instance
 * and cancel-on-outside-touch flags from the arguments when newInstance set them. If the dialog is
 * missing or belongs to an older activity, the fragment leaves dialog mode and dismisses itself.
 * Cancel and dismiss events go to optional listeners after the framework handles them.
 */
package com.pi.general;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A simple DialogFragment implementation that offers easy configuration
 */
public class SimpleDialogFragment
        extends DialogFragment {

  protected static final String KEY_SHOULD_RETAIN_INSTANCE_STATE = "SHOULD_RETAIN_INSTANCE_STATE";
  protected static final String KEY_SHOULD_CANCEL_ON_TOUCH_OUTSIDE = "SHOULD_CANCEL_ON_TOUCH_OUTSIDE";
  /**
   * Created by show from dialogBuilder; it is null after recreation, which makes the fragment
   * close itself.
   */
  public AlertDialog dialog;
  /**
   * Stays false when no arguments were set, because onCreateDialog reads it only from the
   * arguments.
   */
  public boolean shouldCancelOnTouchOutside;

  protected AlertDialog.Builder dialogBuilder;
  private DialogInterface.OnCancelListener onCancelListener;
  private DialogInterface.OnDismissListener onDismissListener;

  public SimpleDialogFragment() {

  }

  /**
   * Creates a newInstance with the retain-instance and cancel-on-touch-outside arguments set
   * @return A newInstance of {@link SimpleDialogFragment}
   */
  public static SimpleDialogFragment newInstance(boolean retainInstanceState, boolean shouldCancelOnTouchOutside) {
    final SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
    final Bundle fragmentArguments = new Bundle();
    fragmentArguments.putBoolean(KEY_SHOULD_RETAIN_INSTANCE_STATE, retainInstanceState);
    fragmentArguments.putBoolean(KEY_SHOULD_CANCEL_ON_TOUCH_OUTSIDE, shouldCancelOnTouchOutside);
    simpleDialogFragment.setArguments(fragmentArguments);

    return simpleDialogFragment;
  }

  @Override
  public void onDestroyView() {
    handleRetainInstanceIssue();
    super.onDestroyView();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    // The dialog belongs to the activity that showed it. After that activity is recreated there is
    // none (a new fragment) or one for the old activity (a retained one), so the fragment closes.
    if (getShowsDialog() && (dialog == null
        || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != getActivity())) {
      dialog = null;
      setShowsDialog(false);
      dismissAllowingStateLoss();
    }
    return super.onGetLayoutInflater(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    if (getArguments() != null) {
      // Both flags default to true when arguments exist but lack the key.
      setRetainInstance(getArguments().getBoolean(KEY_SHOULD_RETAIN_INSTANCE_STATE, true));
      shouldCancelOnTouchOutside = getArguments().getBoolean(KEY_SHOULD_CANCEL_ON_TOUCH_OUTSIDE, true);
    }
    // Without a prebuilt dialog, the fragment falls back to non-dialog mode and returns null.
    if (dialog == null) {
      super.setShowsDialog(false);
    } else {
      dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside);
    }
    return dialog;
  }

  @Override
  public void show(final FragmentManager manager, final String tag) {
    // Throws NullPointerException if getDialogBuilder was not called first, because dialogBuilder
    // is still null.
    dialog = dialogBuilder.create();
    final FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(this, tag);
    // Committing with state loss allowed means a show after state is saved does not throw, but the
    // fragment may be lost on restore.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (onCancelListener != null) {
      onCancelListener.onCancel(dialog);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissListener != null) {
      onDismissListener.onDismiss(dialog);
    }
  }

  /**
   * Each call replaces the stored builder, and show uses the most recent one.
   */
  public AlertDialog.Builder getDialogBuilder(final Context context) {
    dialogBuilder = new AlertDialog.Builder(context);
    return dialogBuilder;
  }



  private void handleRetainInstanceIssue() {
    final Dialog dialog = getDialog();
    if (dialog != null && getRetainInstance()) {
      // a retained dialog sends no dismiss message when its view is destroyed
      dialog.setDismissMessage(null);
    }

  }

  public void setOnCancelListener(DialogInterface.OnCancelListener callback) {
    this.onCancelListener = callback;
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener callback) {
    this.onDismissListener = callback;
  }

  public void removeOnCancelListener() {
    setOnCancelListener(null);
  }

  public void removeOnDismissListener() {
    setOnDismissListener(null);
  }
}
