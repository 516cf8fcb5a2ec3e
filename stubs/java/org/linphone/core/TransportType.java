// Stand-in for the Linphone SDK's org.linphone.core.TransportType: not served by any registry;
// only what the app uses (Tcp) and what a SIP URI's ";transport=" parameter can name. No SIP.
package org.linphone.core;

/** SIP transport of an {@link Address}. */
public enum TransportType {
    Udp, Tcp, Tls, Dtls
}
