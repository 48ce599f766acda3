/*
 * Shows a native ad as a 300x50 dp banner, pinned bottom-centre over the existing content and
 * built from plain Android views. Init creates one shared instance. Its constructor, on the UI
 * thread, adds the root frame, builds the icon, title, description, action button and close icon,
 * requests one ad and schedules a reload every three minutes. Each onADLoaded destroys the
 * previous ad data, keeps the new one and re-renders through Show. Hide clears the frame, and the
 * close icon calls Hide. The isShow flag keeps repeated Show calls from rendering twice.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class NativeBannerHandler implements NativeADUnifiedListener
{
    private static final String logTag ="rakuen.unityplugin";

    /**
     * Set by Show before rendering and cleared by Hide and by each new load, so only the first
     * Show after either of those renders.
     */
    private boolean isShow                         = false;

    private Activity mainActivity;

    private AQuery mAQuery;

    private FrameLayout rootLayout;

    private ImageView mImgLogoView;
    private Button mBtnDownload;
    private TextView mTextTitleView;
    private TextView mTextDescView;
    private ImageView mImgCloseView;
    private RelativeLayout mAdInfoContainer;
    private NativeAdContainer mNativeContainer;
    private NativeUnifiedAD nativeBanner;
    /**
     * The ad currently bound to the views; it is replaced, and the old one destroyed, on every
     * successful load.
     */
    private NativeUnifiedADData nativeBannerData;

    public NativeBannerHandler(String nativeBannerPosID)
    {
        mainActivity = UnityPlayerActivity2.my;

        // Captured here because inside the Runnable below, 'this' would refer to the Runnable
        // rather than the handler.
        NativeADUnifiedListener listener = this;
        mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A 300x50 dp box with 25 dp side margins; at a density of 2.0 that is 600x100 px
                // with 50 px margins.
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(dip2px(mainActivity,300), dip2px(mainActivity,50));
                bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                bannerParams.setMargins(dip2px(mainActivity,25),0,dip2px(mainActivity,25),0);

                rootLayout = new FrameLayout(mainActivity);
                // addContentView places the frame on top of the existing content, so the banner
                // overlays the current view instead of replacing it.
                mainActivity.addContentView(rootLayout, bannerParams);

                // initView builds AQuery on rootLayout, so it must run after rootLayout exists;
                // both builders run before the first load so renderAdUi finds the views ready.
                initView();
                initCloseBtn();

                nativeBanner = new NativeUnifiedAD(mainActivity, nativeBannerPosID, listener);
                nativeBanner.loadData(1);

                // The Timer runs its task on its own background thread, so these reloads call
                // loadData off the UI thread; an exception is printed and the schedule keeps
                // going.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            nativeBanner.loadData(1);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                };
                // The first reload comes after 180000 ms (three minutes), then one every three
                // minutes; each success arrives in onADLoaded and re-renders.
                timer.schedule(task, 180000 ,180000); // 每三分钟重新加载一次


            }
        });
    }

    public void Show()
    {
        // The flag is set here, before the posted UI work runs, so a second call made meanwhile
        // does not post another render.
        if(!isShow)
        {
            isShow = true;
            mainActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    renderAdUi();
                }
            });
        }

    }

    public void Hide()
    {
        // Only the children are removed; rootLayout stays attached so a later Show can add the ad
        // views back into it.
        mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(rootLayout != null)
                {
                    rootLayout.removeAllViews();
                }

            }
        });
        isShow = false;

    }

    private void renderAdUi() {
        try
        {
            // There is nothing to render before the first ad loads or before the constructor's UI
            // task has made rootLayout. isShow stays true in that case, so later Show calls do
            // nothing until a load or Hide resets it.
            if(nativeBannerData == null || rootLayout == null)
            {
                return;
            }

            // Clears earlier children so re-rendering after a reload does not add mNativeContainer
            // and the close icon again, which Android rejects for a view that already has a
            // parent.
            rootLayout.removeAllViews();

            final List<View> clickableViews = new ArrayList<>();

            // AQuery fetches the icon from its URL, with memory caching off and file caching on.
            mAQuery.id(mImgLogoView).image(nativeBannerData.getIconUrl(), false, true);
            mAQuery.id(mTextTitleView).text(nativeBannerData.getTitle());
            mAQuery.id(mTextDescView).text(nativeBannerData.getDesc());

            rootLayout.addView(mNativeContainer);
            rootLayout.addView(mImgCloseView);

            // Only the action button goes in the clickable list handed to bindAdToView.
            clickableViews.add(mBtnDownload);
            nativeBannerData.bindAdToView(mainActivity, mNativeContainer, null, clickableViews);
            // Sets the button label from the ad's current status; onADStatusChanged repeats this
            // as the status moves.
            updateAdAction(mBtnDownload, nativeBannerData);

        }
        catch(Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list)
    {
        Log.i(logTag, "原生广告加载成功");
        // The old ad data is destroyed before its reference is dropped.
        if(nativeBannerData != null){
            nativeBannerData.destroy();
        }

        // Only the first entry is used; every loadData call here asks for one ad.
        nativeBannerData = list.get(0);
        nativeBannerData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed(){
                Log.i(logTag, "原生广告onADExposed");
            }

            @Override
            public void onADClicked() {
                Log.i(logTag, "原生广告被点击");
            }

            @Override
            public void onADStatusChanged() {
                updateAdAction(mBtnDownload, nativeBannerData);
            }

            @Override
            public void onADError(AdError error) {
                Log.i(logTag, "原生广告错误信息:" + error.getErrorMsg() + ";错误代码:" + error.getErrorCode());
            }

        });
        // Clearing isShow lets Show render the new ad even while a banner is visible, so a reload
        // replaces its content. It also brings back a banner that was hidden.
        isShow = false;
        this.Show();

    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(logTag, "原生广告错误信息:" + error.getErrorMsg() + ";错误代码:" + error.getErrorCode());
    }

    /**
     * Destroys the last ad data if the handler is ever collected; the static instance keeps it
     * reachable while set.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        if(nativeBannerData != null){
            nativeBannerData.destroy();
        }
    }

    /**
     * The single shared instance, written only by Init and read by GetInstance, which returns null
     * before Init runs.
     */
    private static volatile NativeBannerHandler handler = null;

    /**
     * Only a call made while handler is still null creates the instance; posId values from later
     * calls are ignored.
     */
    public static void Init(String posId) {
        if(handler == null){
            synchronized (NativeBannerHandler.class){
                handler = new NativeBannerHandler(posId);
            }
        }
    }

    public static NativeBannerHandler GetInstance(){
        return handler;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 25 dp at density 2.75 gives 68.75 +
        // 0.5 = 69.25, so 69 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Same rounding as dip2px, but scaledDensity also carries the user's font-size setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void initView() {
        mImgLogoView = new ImageView(mainActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(mainActivity,48), dip2px(mainActivity,48));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.topMargin=dip2px(mainActivity,2);
        params.rightMargin=dip2px(mainActivity,2);
        params.leftMargin=dip2px(mainActivity,2);
        params.bottomMargin=dip2px(mainActivity,2);
        // Fixed ids let the RelativeLayout rules below refer to sibling views; ids 1000 to 1002
        // serve only that purpose.
        mImgLogoView.setId(1000);
        mImgLogoView.setLayoutParams(params);

        mBtnDownload = new Button(mainActivity);
        params = new RelativeLayout.LayoutParams(dip2px(mainActivity,48), dip2px(mainActivity,24));
        // The button sits at the top right, level with the icon's top edge.
        params.addRule(RelativeLayout.ALIGN_TOP, mImgLogoView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.leftMargin=dip2px(mainActivity,2);
        params.rightMargin=dip2px(mainActivity,2);
        mBtnDownload.setBackgroundColor(Color.argb(80, 0, 0, 0));
        mBtnDownload.setTextColor(Color.argb(255, 255, 255, 255));
        mBtnDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBtnDownload.setPadding(1,1,1,1);
        mBtnDownload.setId(1001);
        mBtnDownload.setLayoutParams(params);


        mTextTitleView = new TextView(mainActivity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, mImgLogoView.getId());
        params.leftMargin=dip2px(mainActivity,3);
        // The title is bounded between icon and button and kept to one line, ending in an ellipsis
        // when too long.
        params.addRule(RelativeLayout.LEFT_OF, mBtnDownload.getId());
        params.addRule(RelativeLayout.RIGHT_OF, mImgLogoView.getId());
        mTextTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTextTitleView.setSingleLine(true);
        mTextTitleView.setTextColor(Color.argb(240, 0, 0, 0));
        mTextTitleView.setId(1002);
        mTextTitleView.setLayoutParams(params);

        mTextDescView = new TextView(mainActivity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin=dip2px(mainActivity,3);
        params.rightMargin=dip2px(mainActivity,3);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mImgLogoView.getId());
        // The description fills the space under the title, up to two lines, with its bottom
        // aligned to the icon's.
        params.addRule(RelativeLayout.BELOW, mTextTitleView.getId());
        params.addRule(RelativeLayout.LEFT_OF, mBtnDownload.getId());
        params.addRule(RelativeLayout.RIGHT_OF, mImgLogoView.getId());
        mTextDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextDescView.setEllipsize(TextUtils.TruncateAt.END);
        mTextDescView.setMaxLines(2);
        mTextDescView.setTextColor(Color.argb(160, 0, 0, 0));
        mTextDescView.setLayoutParams(params);

        mAdInfoContainer = new RelativeLayout(mainActivity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdInfoContainer.setLayoutParams(params);
        mAdInfoContainer.addView(mImgLogoView);
        mAdInfoContainer.addView(mBtnDownload);
        mAdInfoContainer.addView(mTextTitleView);
        mAdInfoContainer.addView(mTextDescView);
        mAdInfoContainer.setBackgroundColor(Color.argb(255, 255, 255, 255));

        mNativeContainer = new NativeAdContainer(mainActivity);
        // FILL_PARENT is the older name for MATCH_PARENT, so the ad container spans the banner's
        // full width.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mNativeContainer.setLayoutParams(params);
        mNativeContainer.addView(mAdInfoContainer);

        // renderAdUi addresses views by object rather than by id lookup, so the query works before
        // those views are attached under rootLayout.
        mAQuery = new AQuery(rootLayout);
    }

    private void initCloseBtn()
    {
        try
        {
            mImgCloseView = new ImageView(mainActivity);
            // The close icon is 8x8 dp; renderAdUi adds it after mNativeContainer so it is drawn
            // above the ad.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(mainActivity,8), dip2px(mainActivity,8));
            // The resource id is looked up by the name close_btn at runtime. If no such raw
            // resource exists, the lookup gives 0 and openRawResource throws. The catch then
            // leaves mImgCloseView with neither image nor click listener.
            InputStream iconStream = mainActivity.getResources().openRawResource(mainActivity.getResources().getIdentifier("close_btn", "raw", mainActivity.getPackageName()));
            mImgCloseView.setLayoutParams(params);
            Bitmap closeBitmap = BitmapFactory.decodeStream(iconStream);
            mImgCloseView.setImageBitmap(closeBitmap);
            mImgCloseView.setContentDescription("关闭");
            mImgCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(logTag, "广告被关闭");
                    Hide();
                }
            });
            iconStream.close();
        }
        catch (Exception e){
            Log.i(logTag, "读取图片失败");
            e.printStackTrace();

        }
    }

    public static void updateAdAction(Button button, NativeUnifiedADData data) {
        // Non-app ads always get the browse label. For app ads, each known status code picks its
        // own label, and code 4 shows progress, so 37 becomes "37%". Any other code falls back to
        // the browse label.
        if (!data.isAppAd()) {
            button.setText("浏览");
        } else {
            switch (data.getAppStatus()) {
                case 0:
                    button.setText("下载");
                    break;
                case 1:
                    button.setText("启动");
                    break;
                case 2:
                    button.setText("更新");
                    break;
                case 4:
                    button.setText(data.getProgress() + "%");
                    break;
                case 8:
                    button.setText("安装");
                    break;
                case 16:
                    button.setText("下载失败，重新下载");
                    break;
                default:
                    button.setText("浏览");
                    break;
            }
        }
    }
}
