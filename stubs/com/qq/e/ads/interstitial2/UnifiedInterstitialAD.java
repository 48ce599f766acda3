// Stand-in for the Tencent GDT ad SDK, which is not served here.
// show() plays the received ad through at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.AdNetwork;

public class UnifiedInterstitialAD
{
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener)
    {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD()
    {
        mainHandler.post(() -> {
            valid = AdNetwork.fill(posId) != null;
            if (valid)
            {
                listener.onADReceive();
            }
            else
            {
                listener.onNoAD(AdNetwork.noAd(posId));
            }
        });
    }

    public boolean isValid()
    {
        return valid;
    }

    /**
     * Fires opened, exposure and closed at once, unlike the SDK, where close comes only when the
     * user dismisses the ad.
     */
    public void show(Activity activity)
    {
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }
}
