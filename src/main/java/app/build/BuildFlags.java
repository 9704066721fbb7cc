/*
 * Holds a compile-time debug switch, inlined into every class reading it.
 */
package app.build;

public final class BuildFlags {
  public static final boolean debugEnabled = true;
}
