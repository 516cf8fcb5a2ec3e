// Stand-in for the Linphone SDK's org.linphone.core.AuthInfo: not served by any registry; only the
// members the app and the stand-in Core use. Credentials are kept, never sent anywhere.
package org.linphone.core;

/** SIP credentials, made by {@link Factory#createAuthInfo} and given to {@link Core#addAuthInfo}. */
public final class AuthInfo implements Cloneable {
    /**
     * Only the password has a setter here; the SDK's AuthInfo also lets username, userid, ha1,
     * realm, domain and algorithm be set.
     */
    private final String username;
    private final String userid;
    private String password;
    private final String ha1;
    private final String realm;
    private final String domain;
    private final String algorithm;

    AuthInfo(String username, String userid, String password, String ha1, String realm,
             String domain, String algorithm) {
        this.username = username;
        this.userid = userid;
        this.password = password;
        this.ha1 = ha1;
        this.realm = realm;
        this.domain = domain;
        this.algorithm = algorithm;
    }

    public String getUsername() { return username; }

    public String getUserid() { return userid; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getHa1() { return ha1; }

    public String getRealm() { return realm; }

    public String getDomain() { return domain; }

    public String getAlgorithm() { return algorithm; }

    @Override
    public AuthInfo clone() {
        try {
            return (AuthInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
