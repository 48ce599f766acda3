// Stand-in for the Tencent GDT ad SDK, which is not served here: the ad network behind it.
// It fills only the placements that a caller (a test or the example) has stocked.
package com.qq.e.comm;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdNetwork
{
    private static final int NO_AD = 404;

    private static final Map<String, List<NativeUnifiedADData>> stocked = new ConcurrentHashMap<>();

    /** Stocks a placement: a reward video or interstitial one needs no ads, a native one serves these. */
    public static void stock(String posId, NativeUnifiedADData... nativeAds)
    {
        stocked.put(posId, Arrays.asList(nativeAds));
    }

    /** The ads of a stocked placement, or null when it is not stocked. */
    public static List<NativeUnifiedADData> fill(String posId)
    {
        return stocked.get(posId);
    }

    public static AdError noAd(String posId)
    {
        return new AdError(NO_AD, "no ad for placement " + posId);
    }
}
