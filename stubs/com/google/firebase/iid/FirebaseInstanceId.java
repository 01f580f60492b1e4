/*
 * Stand-in for Firebase's instance-id (push token) service: a plain push-token service that gives
 * this installation one random token, made on first use. The real one needs Google's project
 * settings and asks Google's servers for the token, which this machine cannot reach.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
