/*
 * Boxes each int into an Integer array of the same length and order; an empty input gives an empty
 * result.
 */
package com.pi.general;

public class ArrayUtils {

  public static Integer[] convertToIntegerArray(int[] values) {
    final Integer[] result = new Integer[values.length];
    for (int i = 0; i < values.length; i++) {
      result[i] = values[i];
    }
    return result;
  }
}
