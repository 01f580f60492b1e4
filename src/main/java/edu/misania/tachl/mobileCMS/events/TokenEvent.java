/*
 * Event that wraps one TokenResponse, set at construction and never replaced.
 */
package edu.misania.tachl.mobileCMS.events;

import edu.misania.tachl.mobileCMS.models.TokenResponse;

public class TokenEvent {
    private final TokenResponse token;

    public TokenEvent(TokenResponse token) {
        this.token = token;
    }

    public TokenResponse getToken() {
        return token;
    }
}
