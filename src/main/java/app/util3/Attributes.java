package app.util3;

import java.util.Map;

/**
 * Exposes string key-value attributes as a map.
 */
public interface Attributes {
  Map<String, String> getAttributes();
}
