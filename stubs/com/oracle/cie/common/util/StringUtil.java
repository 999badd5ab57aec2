/*
 * Stand-in for the maker's utility library, which no registry serves. It holds only the member
 * that this project calls, written from its callers.
 */
package com.oracle.cie.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

  private StringUtil() {
  }

  /**
   * Tells whether a string is null or empty.
   *
   * @param s the string
   * @param trim whether a string of blanks counts as empty
   * @return true for null and "", and, when trim is true, for blanks only
   */
  public static boolean isNullOrEmpty(String s, boolean trim) {
    if (s == null) {
      return true;
    }
    return (trim ? s.trim() : s).isEmpty();
  }
}
