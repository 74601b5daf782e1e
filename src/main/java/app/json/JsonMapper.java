/*
 * Contract for building an org.json JSONObject from a string-keyed map.
 */
package app.json;

import java.util.Map;

import org.json.JSONObject;

public interface JsonMapper {
    JSONObject toJsonObject(Map<String, Object> map);
}
