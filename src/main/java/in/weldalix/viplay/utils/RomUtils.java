/*
 * Reads one Android system property by running the getprop command and returning the first line it
 * prints.
 */
package in.weldalix.viplay.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      Log.e("RomUtils", "Unable to read sysprop " + propName, ex);
      // Failure to start the command or read its output is logged and turned into a null result.
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Log.e("RomUtils", "Exception while closing InputStream", e);
        }
      }
    }
    // Also null when getprop prints nothing, because readLine returns null at end of stream.
    return line;
  }
}
