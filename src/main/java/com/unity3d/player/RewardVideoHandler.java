/*
 * Drives one reward video ad for the Unity side. LoadRewardVideo and ShowRewardVideo play the
 * current ad if it has not been shown and its validity check passes; otherwise they request a
 * fresh one. onADLoad marks the ad loaded and immediately tries to show it, so a load request
 * normally ends in playback. loadAdCalled and adLoaded reset on close, and onReward forwards the
 * reward to the Unity object AdmobManager.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoHandler implements RewardVideoADListener {

    private RewardVideoAD rewardVideoAD;
    private static final String logTag ="rakuen.unityplugin";

    /**
     * True from a load request until the ad closes; while it is false, LoadRewardVideo skips the
     * show attempt and loads straight away.
     */
    private boolean loadAdCalled = false;
    private boolean adLoaded = false;
    private Activity activity;

    public RewardVideoHandler()
    {
        activity = UnityPlayerActivity2.my;
        rewardVideoAD = new RewardVideoAD(activity, UnityPlayerActivity2.GDTReward, this);
    }

    public void LoadRewardVideo()
    {
        Log.i(logTag, "尝试加载视频广告");
        if(!loadAdCalled)
        {
            loadAdCalled = true;
            adLoaded = false;
            rewardVideoAD.loadAD();
        }
        else
        {
            // From the second call on, an unshown ad whose check gives VALID or NONE_CACHE is
            // played instead of reloaded. Any other result, or an ad already shown, falls through
            // to a new load.
            if(!rewardVideoAD.hasShown()) {// 广告展示检查1：广告尚未展示过
                switch (rewardVideoAD.checkValidity())
                { // 广告展示检查2：当前广告数据还没有失效
                    case NONE_CACHE:
                    case VALID:
                        Log.i(logTag, "视频广告开始播放");
                        // showAD is posted to the activity's UI thread rather than called
                        // directly, so it runs there whatever thread made this call.
                        activity.runOnUiThread(new Runnable() {
                            public void run()
                            {
                                rewardVideoAD.showAD();
                            }
                        });
                        return;
                    default:
                        break;
                }
            }
            loadAdCalled = true;
            adLoaded = false;
            rewardVideoAD.loadAD();
        }
    }

    public void ShowRewardVideo()
    {
        Log.i(logTag, "尝试播放视频广告"+rewardVideoAD.hasShown()+"---"+rewardVideoAD.checkValidity());
        if(!rewardVideoAD.hasShown()) {// 广告展示检查1：广告尚未展示过
            switch (rewardVideoAD.checkValidity()) { // 广告展示检查2：当前广告数据还没有失效
                case VALID:
                    Log.i(logTag, "视频广告开始播放");
                    activity.runOnUiThread(new Runnable() {
                        public void run()
                        {
                            rewardVideoAD.showAD();
                        }
                    });
                    return;
                case NONE_CACHE:
                    Log.i(logTag, "视频广告开始播放2");
                    activity.runOnUiThread(new Runnable() {
                        public void run()
                        {
                            rewardVideoAD.showAD();
                        }
                    });
                    return;

            }
        }
        // Reached when the ad was already shown or its check is neither VALID nor NONE_CACHE;
        // LoadRewardVideo then requests a fresh ad.
        LoadRewardVideo();
    }

    public boolean IsRewardVideoLoaded()
    {
        return adLoaded;
    }

    /**
     * 广告加载成功后回调该函数
     **/
    @Override
    public void onADLoad() {
        Log.i(logTag, "视频广告已加载");
        adLoaded = true;
        this.ShowRewardVideo();
    }

    /**
     * 视频素材缓存成功，可在此回调后进行广告展示
     **/
    @Override
    public void onVideoCached() {
        Log.i(logTag, "视频广告已缓存");
    }

    /**
     * 视频播放页曝光回调
     **/
    @Override
    public void onADShow() {
        Log.i(logTag, "视频广告展示");
    }

    /**
     * 视频播放页关闭回调
     **/
    @Override
    public void onADClose() {
        Log.i(logTag, "视频广告被关闭");
        loadAdCalled = false;
        adLoaded = false;

    }

    /**
     * 视频播放页点击回调
     **/
    @Override
    public void onADClick() {
        Log.i(logTag, "视频广告被点击");
    }

    /**
     * 激励视频触发激励（观看视频大于一定时长或者视频播放完毕）
     * @param map 回调返回的一些信息
     *            transId: 交易id
     *            rewardName: 奖励名称
     *            rewardAmount: 奖励数量
     *            extraInfo:一些额外信息
     **/
    @Override
    public void onReward(Map<String, Object> map) {
        // The reward map is ignored; Unity receives only the ShowRewardResult call with an empty
        // string.
        UnityPlayer.UnitySendMessage("AdmobManager", "ShowRewardResult", "");

    }

    /**
     * 视频播放完毕回调
     **/
    @Override
    public void onVideoComplete() {
        Log.i(logTag, "视频广告已完成");

    }

    /**
     * 广告流程出错回调
     **/
    @Override
    public void onError(AdError adError) {
        Log.i(logTag, "视频广告展示出错"+adError.getErrorMsg());

        adLoaded = false;
    }

    /**
     * 激励视频广告页面曝光回调
     **/
    @Override
    public void onADExpose() {
        Log.i(logTag, "视频广告过期");
        adLoaded = false;
    }
}
