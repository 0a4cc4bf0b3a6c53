/*
 * Forwards messages to Android's info log under a fixed tag or a caller-supplied one, optionally
 * with a throwable; one compile-time switch gates every overload.
 */
package com.pi.general;

import android.util.Log;

public class LogTiger {

  /****************************************************
   **************** CONSTANTS *************************
   ****************************************************/
  private static final String LOG_TAG = "DEBUG";
  /**
   * This is a compile-time constant, so setting it to false lets the compiler drop every guarded
   * log call.
   */
  private static final boolean ENABLE_LOGGING = true;

  /****************************************************
   **************** LOG *******************************
   ****************************************************/

  // <editor-fold defaultstate="collapsed" desc="Log">
  public static void log(String log) {
    if (ENABLE_LOGGING) {
      Log.i(LOG_TAG, log);
    }
  }

  public static void log(String TAG, String log) {
    if (ENABLE_LOGGING)
      Log.i(TAG, log);
  }

  public static void log(String log, Throwable t) {
    if (ENABLE_LOGGING) {
      Log.i(LOG_TAG, log, t);
    }
  }

  public static void log(String TAG, String log, Throwable t) {
    if (ENABLE_LOGGING)
      Log.i(TAG, log, t);
  }
  // </editor-fold>

}
