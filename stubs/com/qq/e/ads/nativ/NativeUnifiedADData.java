// Stand-in for the Tencent GDT ad SDK, which is not served here: one native ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData
{
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final boolean appAd;
    private int appStatus;
    private int progress;
    private NativeADEventListener listener;

    public NativeUnifiedADData(String title, String desc, String iconUrl, boolean appAd, int appStatus, int progress)
    {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.appStatus = appStatus;
        this.progress = progress;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public boolean isAppAd()
    {
        return appAd;
    }

    public int getAppStatus()
    {
        return appStatus;
    }

    public int getProgress()
    {
        return progress;
    }

    /** The advertised app's download moved on, as the SDK reports while it downloads. */
    public void setAppStatus(int appStatus, int progress)
    {
        this.appStatus = appStatus;
        this.progress = progress;
        if (listener != null)
        {
            listener.onADStatusChanged();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener)
    {
        this.listener = listener;
    }

    /**
     * Ignores context, container and params and reports exposure at once, unlike the SDK, which
     * reports it when the bound ad is seen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews)
    {
        for (View view : clickableViews)
        {
            view.setOnClickListener(v -> {
                if (listener != null)
                {
                    listener.onADClicked();
                }
            });
        }
        if (listener != null)
        {
            listener.onADExposed();
        }
    }

    public void destroy()
    {
        listener = null;
    }
}
