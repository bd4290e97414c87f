/*
 * Feeds scanned QR texts straight into the scanner screen's decode callback, with no camera, then
 * checks the dialogs and order state that follow for a logged-in coach. Each test builds a fresh
 * screen through scan, so the callback it reaches is the one that screen registered.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.net.api.OrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Signing a student in by scanning the QR on the student's phone (the orders tab's top scan button). */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start(18765);
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static CaptureActivity scan(String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("isTopClick", true);
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // decodeCallback is a private field of CaptureActivity reached by reflection, so renaming
        // it there breaks this test at run time, not at compile time.
        Field callback = CaptureActivity.class.getDeclaredField("decodeCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(screen)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        return screen;
    }

    @Test
    public void aScannedLessonCodeSignsTheStudentIn() throws Exception {
        scan("QX-SIGN-R9001");
        // Success is judged by a showing dialog whose views contain the text of that string
        // resource, checked with SearchStudentActivityTest.shows.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && SearchStudentActivityTest.shows(d.getWindow().getDecorView(), d.getContext().getString(2131756123))));
        // The order is read back from the backend, not from the screen, so status 4 shows the
        // sign-in was stored.
        OrderBean order = LoggedInCoach.<ApiResponse>call(cb -> OrderApi.getOrderDetail(RuntimeEnvironment.getApplication(), "R9001", cb)).toObject(OrderBean.class);
        assertEquals(4, order.getOrderStatus());
    }

    @Test
    public void anotherCoachsCodeIsRefused() throws Exception {
        // This code must end in a dialog showing the refusal text instead of the success message.
        scan("QX-SIGN-R9005");
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && SearchStudentActivityTest.shows(d.getWindow().getDecorView(), "无效的签到二维码")));
    }
}
