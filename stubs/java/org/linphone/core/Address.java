// Stand-in for the Linphone SDK's org.linphone.core.Address: not served by any registry; only the
// members the app (and the stand-in itself) use; parses plain SIP URIs, no SIP stack behind it.
package org.linphone.core;

import java.util.Locale;

/**
 * A SIP address such as {@code sip:5551234567@sip.example.com:5080;transport=tcp}, optionally with a
 * display name ({@code "Bob" <sip:bob@example.com>}). Made by {@link Factory#createAddress(String)}
 * or {@link Core#interpretUrl(String)}.
 */
public final class Address implements Cloneable {
    private String scheme = "sip";
    private String displayName;
    private String username;
    private String domain;
    private int port; // 0 = not given
    private TransportType transport; // null = not given (UDP by default)

    Address() {
    }

    static Address of(String scheme, String username, String domain, int port) {
        Address a = new Address();
        a.scheme = scheme == null ? "sip" : scheme;
        a.username = username;
        a.domain = domain;
        a.port = port;
        return a;
    }

    /** "sip" or "sips". */
    String getScheme() {
        return scheme;
    }

    /**
     * Parses a SIP URI, with or without a display name. Returns null when the text is not a SIP
     * URI (no "sip:"/"sips:" scheme, or no host), as the SDK's factory does.
     */
    static Address parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        if (s.isEmpty()) return null;
        Address a = new Address();
        int lt = s.indexOf('<');
        int gt = s.lastIndexOf('>');
        if (lt >= 0 && gt > lt) {
            String name = s.substring(0, lt).trim();
            if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
                name = name.substring(1, name.length() - 1);
            }
            a.displayName = name.isEmpty() ? null : name;
            s = s.substring(lt + 1, gt).trim();
        }
        String lower = s.toLowerCase(Locale.ROOT);
        if (lower.startsWith("sips:")) {
            a.scheme = "sips";
            s = s.substring(5);
        } else if (lower.startsWith("sip:")) {
            a.scheme = "sip";
            s = s.substring(4);
        } else {
            return null;
        }
        // URI parameters (";transport=tcp") and headers ("?...")
        int q = s.indexOf('?');
        // Headers after '?' are dropped, so asString never gives them back; the SDK's Address
        // keeps them.
        if (q >= 0) s = s.substring(0, q);
        String params = null;
        int semi = s.indexOf(';');
        int at = s.lastIndexOf('@');
        if (semi >= 0 && semi > at) {
            params = s.substring(semi + 1);
            s = s.substring(0, semi);
        }
        String hostPort = s;
        if (at >= 0) {
            String user = s.substring(0, at);
            int colon = user.indexOf(':'); // user:password
            // A password in the user part is thrown away here, while the SDK's Address keeps it
            // and returns it from getPassword.
            if (colon >= 0) user = user.substring(0, colon);
            a.username = user.isEmpty() ? null : user;
            hostPort = s.substring(at + 1);
        }
        int colon = hostPort.lastIndexOf(':');
        if (colon >= 0 && hostPort.indexOf(']') < colon) {
            String p = hostPort.substring(colon + 1);
            hostPort = hostPort.substring(0, colon);
            try {
                a.port = Integer.parseInt(p);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (hostPort.isEmpty()) return null;
        a.domain = hostPort;
        if (params != null) {
            // Only the transport parameter is kept. Every other URI parameter is discarded, so
            // asStringUriOnly loses it, while the SDK's Address keeps all URI parameters and can
            // read or change them.
            for (String param : params.split(";")) {
                int eq = param.indexOf('=');
                if (eq > 0 && param.substring(0, eq).trim().equalsIgnoreCase("transport")) {
                    String t = param.substring(eq + 1).trim().toLowerCase(Locale.ROOT);
                    switch (t) {
                        case "udp": a.transport = TransportType.Udp; break;
                        case "tcp": a.transport = TransportType.Tcp; break;
                        case "tls": a.transport = TransportType.Tls; break;
                        case "dtls": a.transport = TransportType.Dtls; break;
                        default: break;
                    }
                }
            }
        }
        return a;
    }

    /** User part of the URI ("5551234567" in sip:5551234567@host), or null when there is none. */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** Display name, or null when none was given. */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Host part of the URI. */
    public String getDomain() {
        return domain;
    }

    /** Port, or 0 when the URI names none. */
    public int getPort() {
        return port;
    }

    /** Transport from the ";transport=" parameter; UDP when none is set. */
    public TransportType getTransport() {
        return transport == null ? TransportType.Udp : transport;
    }

    /** Sets the ";transport=" parameter (UDP removes it, as the SDK does). */
    public void setTransport(TransportType transport) {
        this.transport = transport == TransportType.Udp ? null : transport;
    }

    /** The URI without display name, e.g. {@code sip:5551234567@host:5080;transport=tcp}. */
    public String asStringUriOnly() {
        StringBuilder sb = new StringBuilder(scheme).append(':');
        if (username != null) sb.append(username).append('@');
        sb.append(domain);
        if (port > 0) sb.append(':').append(port);
        if (transport != null) sb.append(";transport=").append(transport.name().toLowerCase(Locale.ROOT));
        return sb.toString();
    }

    /** The full address, with the display name when there is one. */
    public String asString() {
        if (displayName == null) return asStringUriOnly();
        return "\"" + displayName + "\" <" + asStringUriOnly() + ">";
    }

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Same user, domain and port (display name and transport ignored). */
    boolean weakEqual(Address other) {
        if (other == null) return false;
        return java.util.Objects.equals(username, other.username)
                && java.util.Objects.equals(domain == null ? null : domain.toLowerCase(Locale.ROOT),
                        other.domain == null ? null : other.domain.toLowerCase(Locale.ROOT))
                && port == other.port;
    }

    @Override
    public String toString() {
        return asString();
    }
}
