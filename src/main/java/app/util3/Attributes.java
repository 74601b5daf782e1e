package app.util3;

import java.util.Map;

/**
 * Exposes attributes as a map from int codes to strings.
 */
public interface Attributes {
  Map<Integer, String> getAttributes();
}
