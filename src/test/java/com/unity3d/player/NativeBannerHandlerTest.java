/*
 * Tests NativeBannerHandler on Robolectric. A stocked native placement must fill a frame added
 * beside Unity's view with an icon, title, description and action button, and a close click must
 * empty that frame. The button text must follow the app's status, and an unstocked placement must
 * leave the frame empty.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.AdNetwork;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerHandlerTest
{
    private UnityPlayerActivity2 activity;

    @Before
    public void launch()
    {
        activity = Robolectric.setupActivity(UnityPlayerActivity2.class);
    }

    /** The frame the handler adds at the bottom of the activity, beside Unity's view. */
    private ViewGroup banner()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the UnityPlayer view that the activity set as its content, so the handler's
        // frame must be the second child.
        return (ViewGroup) content.getChildAt(1);
    }

    private static boolean showsIcon(ImageView logo)
    {
        return logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap() != null;
    }

    @Test
    public void initShowsTheAdAndCloseHidesIt() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png); // AQuery drops 1x1 images
        byte[] icon = png.toByteArray();
        // Port 0 picks a free port, which is read back below, so the icon is served over real
        // HTTP.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, icon.length);
            exchange.getResponseBody().write(icon);
            exchange.close();
        });
        server.start();
        try
        {
            String iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            AdNetwork.stock("banner-stocked", new NativeUnifiedADData("标题", "描述", iconUrl, true, 0, 0));

            NativeBannerHandler.Init("banner-stocked");
            ShadowLooper.idleMainLooper();
            ImageView logo = banner().findViewById(1000);
            // The icon loads off the main thread, so this polls up to 200 times at 50 ms each,
            // about ten seconds, idling the looper each time.
            for (int i = 0; i < 200 && !showsIcon(logo); i++)
            {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(showsIcon(logo));
            assertEquals("标题", ((TextView) banner().findViewById(1002)).getText().toString());
            // The description has no id, so it is read as child 3 of the logo's parent and depends
            // on the order in which the handler adds its views.
            assertEquals("描述", ((TextView) ((ViewGroup) logo.getParent()).getChildAt(3)).getText().toString());
            assertEquals("下载", ((Button) banner().findViewById(1001)).getText().toString());

            banner().getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(0, banner().getChildCount());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void buttonFollowsTheAppStatus()
    {
        Button button = new Button(activity);
        // These are parallel arrays: status i must give text i. For example, status 4 with
        // progress 40 gives "40%", and statuses 0, 1, 2, 8, 16 and 32 give fixed labels.
        int[] statuses = {0, 1, 2, 4, 8, 16, 32};
        String[] texts = {"下载", "启动", "更新", "40%", "安装", "下载失败，重新下载", "浏览"};
        for (int i = 0; i < statuses.length; i++)
        {
            NativeBannerHandler.updateAdAction(button, new NativeUnifiedADData("", "", null, true, statuses[i], 40));
            assertEquals(texts[i], button.getText().toString());
        }
        // An ad that is not an app ad shows the browse label whatever its status.
        NativeBannerHandler.updateAdAction(button, new NativeUnifiedADData("", "", null, false, 0, 0));
        assertEquals("浏览", button.getText().toString());
    }

    @Test
    public void statusChangeOfTheShownAdUpdatesTheButton()
    {
        NativeUnifiedADData ad = new NativeUnifiedADData("标题", "描述", null, true, 0, 0);
        AdNetwork.stock("banner-downloading", ad);
        new NativeBannerHandler("banner-downloading");
        ShadowLooper.idleMainLooper();

        // No looper idle follows, so the status change must reach the button synchronously through
        // the listener the handler registered on the ad.
        ad.setAppStatus(4, 50);

        assertEquals("50%", ((Button) banner().findViewById(1001)).getText().toString());
    }

    @Test
    public void unstockedPlacementShowsNothing()
    {
        new NativeBannerHandler("banner-unstocked");
        ShadowLooper.idleMainLooper();

        // The frame itself is still added, since banner() must find it, but it holds no children.
        assertEquals(0, banner().getChildCount());
    }
}
