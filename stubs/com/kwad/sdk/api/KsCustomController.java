// Stand-in for the Kuaishou privacy controller (com.kwad.sdk.api.KsCustomController), not served by any registry.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }
}
