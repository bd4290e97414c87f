/*
 * Checks the face photo and signature flow for a logged-in coach against the backend stub.
 * NoticeDetailActivity is opened first to confirm both seeded images load in place of the default
 * photo drawable. The test then writes a blue JPEG where the face step leaves its photo and opens
 * SignatureActivity with that path. The window gets a 720 by 1280 layout and one draw pass, so the
 * strokes pad sizes its bitmap, and then one stroke is drawn and confirmed. Afterwards a fresh
 * notice screen shows the edit label, the served photo matches the written file byte for byte, and
 * the signature screen has gone on to ResultActivity.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.LoggedInCoach.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.SignBean;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.signature.StrokesView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The face photo and the signature of 13800000003: NoticeDetailActivity shows the seeded pair; new ones (FacePhotoCollectActivity → SignatureActivity) reach the server, and it shows them. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = LoggedInCoach.startBackend();
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theFacePhotoAndTheSignatureAreSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NoticeDetailActivity seeded = Robolectric.setupActivity(NoticeDetailActivity.class); // the seeded pair first: both load
        for (int image : new int[]{R.id.iv_photo, R.id.iv_signed_photo}) {
            ImageView view = seeded.findViewById(image);
            // An image counts as loaded once its drawable exists and was not created from the
            // default photo resource.
            await(() -> view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_photo, "a seeded image");
        }
        File face = new File(app.getExternalCacheDir(), "faceImg.jpg"); // where FacePhotoCollectActivity saves the photo it hands on
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(face)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The face photo's path is passed in the "face" extra, as the earlier step hands it on.
        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class, new Intent(app, SignatureActivity.class).putExtra("face", face.getPath())).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        // Robolectric does not size the window by itself, so it is measured exactly at 720 by 1280
        // and laid out to those bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))); // the pad takes its size when drawn
        View pad = screen.findViewById(R.id.strokes_view);
        // The pad's bitmap height equals the view's height after the draw pass, so the saved
        // signature has the pad's proportions.
        assertEquals(pad.getHeight(), ((StrokesView) pad).getBitmap().getHeight()); // the signature keeps the pad's shape
        long t = SystemClock.uptimeMillis();
        // A down at (100,100) and an up at (300,200) 50 ms later make a single straight stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a stroke is kept a second after the pen lifts
        screen.findViewById(R.id.confirm).performClick();
        await(screen::isFinishing, "the upload");

        NoticeDetailActivity notice = Robolectric.setupActivity(NoticeDetailActivity.class);
        await(() -> "去修改".equals(((TextView) notice.findViewById(R.id.btn_submit)).getText().toString()), "the saved photos");
        // Reads the sign info from the API synchronously; its photo URL is then fetched directly
        // from the stub.
        SignBean saved = call((ApiClient.ResultCallback<ApiResponse> c) -> CoachApi.getSignInfo(app, c)).toObject(SignBean.class);
        try (InputStream served = new URL(saved.getPhoto()).openStream()) {
            // The served bytes must equal the written file exactly, so the photo reached the
            // server unchanged.
            assertArrayEquals(Files.readAllBytes(face.toPath()), served.readAllBytes());
        }
        // Read after the screen finished, so the start that followed the upload was
        // ResultActivity.
        assertEquals(ResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
