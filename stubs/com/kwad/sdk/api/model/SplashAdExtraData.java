// Stand-in for the Kuaishou splash request extras (com.kwad.sdk.api.model.SplashAdExtraData), not served by any registry.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    public void setDisableShakeStatus(boolean disable) {
    }
}
