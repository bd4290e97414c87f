package com.qx.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The H5 pages: what a page calls on the "well" bridge reaches the app (the earn page's poster carries its link), and the title bar's back arrow steps back or leaves. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The page's system WebView: X5 with no core of its own runs on it. */
    static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Calls the bridge as the page's script does. */
    private static void call(Activity page, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web(page.getWindow().getDecorView())).getJavascriptInterface("well");
        Thread.sleep(1000); // a call within 1 s of the last one is dropped (ClickThrottle)
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) m.invoke(bridge, args);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void earnPageCopiesSharesOpensTheVideosAndGoesBack() throws Exception {
        MMKV.initialize(context); // as the app's start-up does once the privacy terms are agreed
        HelpStudyActivity page = Robolectric.setupActivity(HelpStudyActivity.class);
        TitleBar bar = page.findViewById(R.id.title_bar);
        int barColor = ((ColorDrawable) bar.getChildAt(0).getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(((TextView) bar.findViewById(R.id.titleText)).getCurrentTextColor(), barColor) >= 3); // 赚钱 reads on the bar
        call(page, "copyText", "邀请码 QX1001");
        assertEquals("邀请码 QX1001", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        call(page, "share", "http://127.0.0.1:18765/h5/twitter/behalfTwitternew?type=1&promoterId=u1003");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share sheet
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ll_qr_code).isShown()); // a link without its QR code offers no 二维码
        call(page, "playAllVideo");
        assertEquals(ExamVideoListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        WebView web = web(page.getWindow().getDecorView());
        shadowOf(web).setCanGoBack(true); // the page has moved on from the first one
        ((TitleBar) page.findViewById(R.id.title_bar)).getLeftImage().performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void earnPageReloadsOnceOnItsReturnFromTheLogin() throws Exception {
        MMKV.initialize(context);
        ActivityController<HelpStudyActivity> controller = Robolectric.buildActivity(HelpStudyActivity.class).setup();
        WebView web = web(controller.get().getWindow().getDecorView());
        call(controller.get(), "goToLogin");
        controller.pause().resume();   // back from the login: the page shows the signed-in state
        assertEquals(1, shadowOf(web).getReloadInvocations());
        controller.pause().resume();   // back from the camera, say: the page keeps what it holds
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartApp draws: the sheet's preview is read back
    public void earnPagePosterPreviewScansToItsLink() throws Exception {
        MMKV.initialize(context);
        HelpStudyActivity page = Robolectric.setupActivity(HelpStudyActivity.class);
        String link = "http://127.0.0.1:18765/h5/twitter/behalfTwitternew?type=1&promoterId=u1003";
        call(page, "sharePoster", link); // 分享赚钱
        View preview = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode);
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText());
    }

    @Test
    public void promoterPageOpensTheVideoListAndBackCloses() throws Exception {
        PromoterWebViewActivity page = Robolectric.buildActivity(PromoterWebViewActivity.class,
                new Intent(context, PromoterWebViewActivity.class).putExtra("webSite", "http://127.0.0.1:18765/h5/activity")).setup().get();
        call(page, "playAllVideo");
        assertEquals(ExamVideoListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.title_search_back_layout).performClick(); // the first page: nothing to step back to
        assertTrue(page.isFinishing());
    }
}
