/*
 * Single-method contract called with a URLConnection and a target File.
 */
package app.download;

import java.io.File;
import java.net.URLConnection;

public interface ConnectionWriter {

  void writeTo(URLConnection connection, File file);
}
