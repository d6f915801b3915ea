package n2;

import java.nio.charset.StandardCharsets;

import m2.ErrorListener;
import m2.Listener;
import m2.o_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the HTTP library's JSON request: sends its body, if any, as JSON and parses the
 * answer as a JSON object for the listener.
 */
public class g_2 extends o_2<JSONObject> {

    public final JSONObject requestBody;
    public final Listener<JSONObject> listener;

    public g_2(int method, String url, JSONObject requestBody, Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public byte[] body() {
        return requestBody == null ? null : requestBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected JSONObject parse(byte[] data) throws JSONException {
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    protected void deliver(JSONObject response) {
        listener.onResponse(response);
    }
}
