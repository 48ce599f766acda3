// Stand-in for the Tencent GDT ad SDK, which is not served here.
// A loaded video is cached at once, and showAD() plays it through at once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.AdNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD
{
    public enum Validity { VALID, NONE_CACHE, INVALID }

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded, cached, shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener)
    {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD()
    {
        mainHandler.post(() -> {
            loaded = AdNetwork.fill(posId) != null;
            cached = false;
            shown = false;
            if (!loaded)
            {
                listener.onError(AdNetwork.noAd(posId));
                return;
            }
            listener.onADLoad();
            cached = true;
            listener.onVideoCached();
        });
    }

    public boolean hasShown()
    {
        return shown;
    }

    public Validity checkValidity()
    {
        if (!loaded || shown)
        {
            return Validity.INVALID;
        }
        return cached ? Validity.VALID : Validity.NONE_CACHE;
    }

    /**
     * Runs show, expose, reward with a random transId, complete and close in one call, unlike the
     * SDK, where these follow the user watching the video.
     */
    public void showAD()
    {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString());
        listener.onReward(reward);
        listener.onVideoComplete();
        listener.onADClose();
    }
}
