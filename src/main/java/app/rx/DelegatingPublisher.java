/*
 * Abstract StreamSource that stores the upstream source; subclasses such as SwitchingPublisher
 * subscribe their own subscribers to it.
 */
package app.rx;

import reactive.StreamSource;

public abstract class DelegatingPublisher extends StreamSource {
    public final StreamSource upstream;

    public DelegatingPublisher(StreamSource upstream) {
        this.upstream = upstream;
    }
}
