/*
 * Immutable holder for one HTTP cookie, as passed to LobbySocket's constructor.
 */
package com.dorsatec.acidapechess;

import java.net.HttpCookie;

final public class SessionCookie {
    final private HttpCookie cookie;
    public HttpCookie getCookie() { return this.cookie; }
    public SessionCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }
}
