package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2.6's HttpDataSource (the library is not served): only its
 * RequestProperties, the headers sent with every request.
 */
public interface HttpDataSource extends DataSource {

    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        /** Replaces all properties with the given ones. */
        public synchronized void set(Map<String, String> properties) {
            this.properties.clear();
            this.properties.putAll(properties);
        }
    }
}
