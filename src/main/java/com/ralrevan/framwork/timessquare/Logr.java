/*
 * Debug logging methods with empty bodies: calls print nothing.
 */
package com.ralrevan.framwork.timessquare;

final class Logr {
  public static void d(String message) {

  }

  public static void d(String message, Object... args) {

  }
}
