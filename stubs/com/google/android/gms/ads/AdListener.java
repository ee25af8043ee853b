// Stand-in for the ad SDK, not the real one. It holds only the members MainGame calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
