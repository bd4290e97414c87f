package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.fragment.QrCodeFragment;
import com.qx.coach.fragment.QrCodeFragment2;
import com.qx.coach.utils.prefs.AppPrefs;
import com.rendatro.util.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** The exam video list of my city, a free video opens the player with its video and picture-and-text page; the share's pictures (QR code and passcode). Both are api/ calls that a coach
 *  who logs in natively makes with no user-centre token. */
@RunWith(RobolectricTestRunner.class)
public class ExamVideoListTest {
    private BackendStub backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        context = RuntimeEnvironment.getApplication();
        LoggedInCoach.login(context, backend, "13800000003");
        SortModelBean city = new SortModelBean(); // as CitySortActivity stores the picked city
        city.setCode("110000");
        city.setLabel("北京市");
        AppPrefs.setSortModelBean(context, city);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void videosOfMyCity() throws Exception {
        Intent open = new Intent(context, ExamVideoListActivity.class).putExtra("subjectPosition", 2).putExtra("pageFrom", ""); // as start() makes it
        ExamVideoListActivity screen = Robolectric.buildActivity(ExamVideoListActivity.class, open).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 2, "the city's videos");
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        NewVideoDetailActivity player = Robolectric.buildActivity(NewVideoDetailActivity.class, video).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), "the materials, and the wait dialog closed");
        String address = ((Jzvd) player.findViewById(R.id.video_player)).jzDataSource.getCurrentUrl().toString(); // the first courseware's video
        new URL(address).openStream().close(); // served
        WebView text = player.findViewById(R.id.wv_vertical); // the second's picture-and-text page
        await(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null && shadowOf(text).getLastLoadDataWithBaseURL().data.contains("倒车入库"), "the picture-and-text page");
    }

    @Test
    public void theVideoHostsAreTrustedByTheirName() {
        assertTrue(StringUtil.isInternalUrl("v.examplecorp.com")); // as the video's HTTPS check passes it
        assertFalse(StringUtil.isInternalUrl("examplecorp.evil.example")); // a foreign host that only contains the name
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartApp draws: the QR picture is read back
    public void picturesOfTheShare() throws Exception {
        Intent open = new Intent(context, ShareQRCodeActivity.class).putExtra("qr_code_content",
                "http://127.0.0.1:18765/h5/splash/A1?type=1&qrCode=http://127.0.0.1:18765/app"); // a share link that carries its QR code
        ShareQRCodeActivity screen = Robolectric.buildActivity(ShareQRCodeActivity.class, open).setup().visible().get();
        View qr = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QrCodeFragment2).findFirst().get().getView();
        View passcode = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QrCodeFragment).findFirst().get().getView();
        ImageView picture = passcode.findViewById(R.id.iv_qr_code);
        await(() -> picture.getDrawable() != null, "the passcode");
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        for (ImageView shown : new ImageView[] {qr.findViewById(R.id.qr_image), picture}) {   // each picture takes its page's width, in its own proportions
            assertEquals(((View) shown.getParent()).getWidth(), shown.getWidth());
            assertEquals(shown.getWidth() * shown.getDrawable().getIntrinsicHeight() / shown.getDrawable().getIntrinsicWidth(), shown.getHeight(), 1);
        }
        assertEquals("保存图片", ((TextView) passcode.findViewById(R.id.tv_cancelQr)).getText().toString());   // the word under it saves the picture
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://127.0.0.1:18765/app", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(   // scanned, logo and all
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        boolean caption = false;   // the caption lies in the white band under the code
        for (int i = 1000 * code.getWidth(); i < pixels.length; i++) caption |= Color.red(pixels[i]) < 128;
        assertTrue(caption);
    }

    @Test
    public void aPasscodeNotYetThereIsNotSavedNorDrawnOnAPageThatIsGone() {
        ShareQRCodeActivity share = Robolectric.buildActivity(ShareQRCodeActivity.class,
                new Intent(context, ShareQRCodeActivity.class).putExtra("qr_code_content", "http://127.0.0.1:18765/h5/splash/A1?type=1")).setup().get();
        Fragment page = QrCodeFragment.newInstance("http://127.0.0.1:18765/h5/splash/A1?type=1");
        share.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();   // asks for the passcode
        page.getView().findViewById(R.id.tv_cancelQr).performClick();   // 保存图片 before it has come: nothing to save yet
        share.getSupportFragmentManager().beginTransaction().remove(page).commitNow();   // the page goes before the answer
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, "the answers");   // each is handed on without a crash
    }
}
