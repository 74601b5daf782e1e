/*
 * Contract for turning an org.json JSONObject into an ApiResponse.
 */
package app.homework;

import org.json.JSONObject;

import app.model.ApiResponse;

public interface JsonParser {
    ApiResponse parse(JSONObject jsonObject);
}
