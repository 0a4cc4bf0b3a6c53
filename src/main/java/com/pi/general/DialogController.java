package com.pi.general;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows dialogs by tag, one at a time per tag: while a dialog with a tag is still shown, a second
 * one with that tag is dropped instead of being stacked on it.
 */
public class DialogController {

  private static final DialogController INSTANCE = new DialogController();

  public static DialogController getInstance() {
    return INSTANCE;
  }

  /**
   * The dialog must have been configured through getDialogBuilder first.
   */
  public void openDialog(FragmentActivity activity, SimpleDialogFragment dialog, String tag) {
    final FragmentManager manager = activity.getSupportFragmentManager();
    // A dismissed dialog removes itself from the manager, so a fragment found here is still shown.
    manager.executePendingTransactions();
    if (manager.findFragmentByTag(tag) == null) {
      dialog.show(manager, tag);
    }
  }
}
