// Stand-in for the Kuaishou play options (com.kwad.sdk.api.KsVideoPlayConfig), not served by any registry.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
