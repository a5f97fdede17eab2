// Stand-in for Chilkat's com.chilkatsoft.CkJsonObject (Chilkat is not served), over org.json,
// with only the members the app calls.
package com.chilkatsoft;

import org.json.JSONObject;

public class CkJsonObject {
    private final JSONObject json = new JSONObject();

    // Like Chilkat: null when the member is missing.
    public String stringOf(String jsonPath) {
        return json.has(jsonPath) ? json.optString(jsonPath) : null;
    }
}
