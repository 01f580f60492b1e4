/*
 * Holds one push token string in a public field, with a getter and a setter.
 */
package melvanex.Pacesetter.models;

/**
 * The device's push token.
 */
public class DeviceToken {
    public String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
