// Stand-in for the Tencent GDT ad SDK, which is not served here.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener
{
    void onADExposed();
    void onADClicked();
    void onADStatusChanged();
    void onADError(AdError error);
}
