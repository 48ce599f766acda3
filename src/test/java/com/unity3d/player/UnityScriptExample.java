package com.unity3d.player;

import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.AdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example: does a Unity script's part, since Unity can't run here. It starts the plug-in, calls the
 * three handlers as a script does, and prints what came of them. It asserts nothing.
 * Run it with: mvn -q test -Dtest=UnityScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample
{
    @Test
    public void run()
    {
        // Sends the Android log, Unity messages included, to standard output so a run prints it.
        ShadowLog.stream = System.out;
        UnityPlayerActivity2 activity = Robolectric.setupActivity(UnityPlayerActivity2.class);
        String bannerPosId = "0000000000000003";
        // Stocks whatever ids these static fields hold now; earlier tests in the same run may have
        // changed them.
        AdNetwork.stock(UnityPlayerActivity2.GDTReward);
        AdNetwork.stock(UnityPlayerActivity2.GDTIns);
        AdNetwork.stock(bannerPosId, new NativeUnifiedADData("示例游戏", "一起来玩示例游戏", null, true, 0, 0));

        RewardVideoHandler rewardVideo = new RewardVideoHandler();
        rewardVideo.LoadRewardVideo();
        InterstitialHandler interstitial = new InterstitialHandler();
        interstitial.Load();
        NativeBannerHandler.Init(bannerPosId);
        // One idle runs every queued ad callback at once.
        ShadowLooper.idleMainLooper();

        System.out.println("Unity received: " + ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).toList());
        System.out.println("IsRewardVideoLoaded(): " + rewardVideo.IsRewardVideoLoaded());
        System.out.println("IsReady(): " + interstitial.IsReady());
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        ViewGroup adInfo = (ViewGroup) banner.findViewById(1000).getParent();
        // Starts at 1 to skip child 0, the icon; the other children are read as text views.
        for (int i = 1; i < adInfo.getChildCount(); i++)
        {
            System.out.println("banner: " + ((TextView) adInfo.getChildAt(i)).getText());
        }
    }
}
