/*
 * Runs InterstitialHandler on Robolectric against the stubbed ad network. Each test starts the
 * activity, points GDTIns at a stocked or unstocked placement, and idles the main looper so the
 * posted load result arrives. It then checks the handler's log lines and that no ad stays ready.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qq.e.comm.AdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHandlerTest
{
    @Before
    public void launch()
    {
        Robolectric.setupActivity(UnityPlayerActivity2.class);
    }

    private static List<String> handlerLog()
    {
        return ShadowLog.getLogsForTag("Unity_rakuen").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void loadReceivesShowsAndCloses()
    {
        UnityPlayerActivity2.GDTIns = "interstitial-stocked";
        AdNetwork.stock(UnityPlayerActivity2.GDTIns);
        InterstitialHandler handler = new InterstitialHandler();

        handler.Load();
        ShadowLooper.idleMainLooper();

        // Received and closed in one looper pass means the handler shows the ad as soon as it
        // arrives, and the stub plays that ad through synchronously.
        assertEquals(List.of("插屏广告已接收", "插屏广告被关闭"), handlerLog());
        assertFalse(handler.IsReady());
    }

    @Test
    public void unstockedPlacementShowsNothing()
    {
        UnityPlayerActivity2.GDTIns = "interstitial-unstocked";
        InterstitialHandler handler = new InterstitialHandler();

        // Calling Show with nothing loaded must only log the no-ad line.
        handler.Show();
        handler.Load();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("无插屏广告"), handlerLog());
        assertFalse(handler.IsReady());
    }
}
