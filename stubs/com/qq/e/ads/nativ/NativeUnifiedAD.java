// Stand-in for the Tencent GDT ad SDK, which is not served here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.AdNetwork;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD
{
    private final String posId;
    private final NativeADUnifiedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener)
    {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Serves only ads stocked in AdNetwork, on the next main-looper pass, instead of fetching them
     * over the network.
     */
    public void loadData(int count)
    {
        mainHandler.post(() -> {
            List<NativeUnifiedADData> ads = AdNetwork.fill(posId);
            if (ads == null || ads.isEmpty())
            {
                listener.onNoAD(AdNetwork.noAd(posId));
                return;
            }
            listener.onADLoaded(new ArrayList<>(ads.subList(0, Math.min(count, ads.size()))));
        });
    }
}
