// Stand-in for the Linphone SDK's org.linphone.core.Factory: not served by any registry (the SDK
// loads Android-only native code); only the members the app calls: instance(), createCore,
// createAuthInfo, createAddress. No SIP, no audio.
package org.linphone.core;

import android.content.Context;

/** Entry point that makes cores, credentials and addresses. */
public final class Factory {
    private static final Factory INSTANCE = new Factory();

    private Factory() {
    }

    /** The single factory. */
    public static Factory instance() {
        return INSTANCE;
    }

    /**
     * Makes a (not yet started) core. configPath is the file where the stand-in keeps the core's
     * accounts and credentials between cores (a small properties file in place of .linphonerc):
     * a core made later with the same path starts with the accounts an earlier one added.
     * factoryConfigPath is accepted and ignored. Both may be null (nothing kept).
     */
    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core(configPath, context);
    }

    /** Credentials; any argument may be null. */
    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1,
                                   String realm, String domain, String algorithm) {
        return new AuthInfo(username, userid, passwd, ha1, realm, domain, algorithm);
    }

    /**
     * Parses a SIP address ("sip:user@host:port", optionally with a display name). Returns null
     * when the text is not a SIP URI, as the SDK does.
     */
    public Address createAddress(String address) {
        return Address.parse(address);
    }
}
