/*
 * Wraps an int in single quotes, so 42 becomes '42'.
 */
package in.weldalix.viplay.utils.video.cache.files;

public class IntQuoter {

  public static String quote(int num) {
      return "'" + num + "'";
  }
}
