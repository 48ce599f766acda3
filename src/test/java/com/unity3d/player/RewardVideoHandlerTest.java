/*
 * Tests RewardVideoHandler on Robolectric with GDTReward pointed at a stocked or unstocked
 * placement. A stocked load must end in exactly one reward message to Unity and leave no video
 * loaded, and an unstocked one must send nothing. A show before any load must still reach the
 * reward.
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
public class RewardVideoHandlerTest
{
    @Before
    public void launch()
    {
        Robolectric.setupActivity(UnityPlayerActivity2.class);
    }

    private static List<String> unityMessages()
    {
        // The UnityPlayer stub logs each UnitySendMessage under this tag as
        // GameObject.method(message), so these are the messages Unity would receive.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void rewardReachesUnityAndCloseResets()
    {
        UnityPlayerActivity2.GDTReward = "reward-stocked";
        AdNetwork.stock(UnityPlayerActivity2.GDTReward);
        RewardVideoHandler handler = new RewardVideoHandler();

        handler.LoadRewardVideo();
        ShadowLooper.idleMainLooper();

        // One idle is enough because the stub caches on load and plays through on show, and the
        // message argument is expected to be empty.
        assertEquals(List.of("AdmobManager.ShowRewardResult()"), unityMessages());
        assertFalse(handler.IsRewardVideoLoaded());
    }

    @Test
    public void unstockedPlacementSendsNothing()
    {
        UnityPlayerActivity2.GDTReward = "reward-unstocked";
        RewardVideoHandler handler = new RewardVideoHandler();

        handler.LoadRewardVideo();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(), unityMessages());
        assertFalse(handler.IsRewardVideoLoaded());
    }

    @Test
    public void showBeforeLoadLoadsThenShows()
    {
        UnityPlayerActivity2.GDTReward = "reward-shown-first";
        AdNetwork.stock(UnityPlayerActivity2.GDTReward);

        new RewardVideoHandler().ShowRewardVideo();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("AdmobManager.ShowRewardResult()"), unityMessages());
    }
}
