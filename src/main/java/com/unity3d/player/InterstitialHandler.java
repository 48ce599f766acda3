/*
 * Wraps one unified interstitial ad built from the activity and the GDTIns value held as statics
 * on UnityPlayerActivity2. Load shows the ad while it is still valid and otherwise requests a new
 * one. onADReceive then sets isReady and calls Show, so a successful load ends in display without
 * another call. isReady drops back to false on no-fill or close.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class InterstitialHandler implements UnifiedInterstitialADListener
{
    private UnifiedInterstitialAD interstitialAD;
    private final Activity activity;
    private final String logTag ="Unity_rakuen";

    private boolean isReady = false;

    public boolean IsReady()
    {
        return isReady;
    }

    public InterstitialHandler()
    {
        this.activity = UnityPlayerActivity2.my;

        interstitialAD = new UnifiedInterstitialAD(this.activity, UnityPlayerActivity2.GDTIns, this); // 传入Activity

    }

    /**
     * Despite its name, this shows the current ad when it is still valid. Only otherwise does it
     * start a load, whose success lands in onADReceive.
     */
    public void Load()
    {
        if(interstitialAD.isValid())
        {
            interstitialAD.show(activity);
        }
        else
        {
            interstitialAD.loadAD();

        }
    }

    public void Show()
    {
        if(interstitialAD.isValid())
        {
            interstitialAD.show(activity);
        }
    }

    @Override
    public void onADReceive()
    {
        isReady = true;
        Log.i(logTag, "插屏广告已接收");
        Show();

    }

    @Override
    public void onNoAD(AdError error)
    {
        isReady = false;
        Log.i(logTag, "无插屏广告");

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure()
    {

    }

    @Override
    public void onADClicked()
    {

    }

    @Override
    public void onADLeftApplication()
    {

    }

    @Override
    public void onADClosed()
    {
        isReady = false;
        Log.i(logTag, "插屏广告被关闭");
    }

    @Override
    public void onVideoCached()
    {

    }
}
