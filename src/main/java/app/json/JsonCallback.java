/*
 * Implements both Volley listener interfaces, so one object can be passed as both the success and
 * the error listener of a request, and both outcomes reach the single abstract onResult.
 */
package app.json;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Listener for a JSON request's answer and its failure alike: a failed request gives
 * onResult(null).
 */
public abstract class JsonCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    public JsonCallback(int kind) {
    }

    public abstract void onResult(JSONObject json);

    @Override
    public void onResponse(JSONObject response) {
        onResult(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped; subclasses only see null and cannot tell why the request
        // failed.
        onResult(null);
    }
}
