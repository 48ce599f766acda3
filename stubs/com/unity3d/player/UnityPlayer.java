// Stand-in for Unity's UnityPlayer (the Unity engine is not rebuilt here): a plain view, and
// UnitySendMessage writes what the game would receive to the Android log.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public UnityPlayer(Context context)
    {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        // Unity would call the method on the game object; this only logs it.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
