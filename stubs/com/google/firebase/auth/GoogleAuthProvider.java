// Stand-in for Firebase Authentication (com.google.firebase.auth.GoogleAuthProvider): a credential
// from a Google ID token.
package com.google.firebase.auth;

import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleAuthProvider {
    // A Google ID token is a JWT: its middle part is base64url JSON whose "email" claim names the account
    public static AuthCredential getCredential(String idToken, String accessToken) {
        try {
            String claims = new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8);
            return new AuthCredential(JsonParser.parseString(claims).getAsJsonObject().get("email").getAsString());
        } catch (RuntimeException e) {
            // A malformed token gives a credential that linking refuses
            return new AuthCredential(null);
        }
    }
}
