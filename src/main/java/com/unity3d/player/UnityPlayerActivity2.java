/*
 * Unity's activity, extended to keep the most recently created instance in a static field and to
 * hold two ad placement ids.
 */
package com.unity3d.player;

import android.os.Bundle;

public class UnityPlayerActivity2 extends UnityPlayerActivity
{
    public static UnityPlayerActivity2 my;

    // 广告位id：换成自己在广点通申请的id
    public static String GDTIns = "0000000000000001";
    public static String GDTReward = "0000000000000002";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        my = this;
    }
}
