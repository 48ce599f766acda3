// Stand-in for the Tencent GDT ad SDK, which is not served here: the view a native ad is bound to.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout
{
    public NativeAdContainer(Context context)
    {
        super(context);
    }
}
