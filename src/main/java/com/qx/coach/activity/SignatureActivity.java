/*
 * Collects a handwritten signature one stroke at a time and uploads it with a face URL taken from
 * the intent. After each stroke, StrokesView calls onTimeout. The stroke is copied or
 * appended into signBitmap, the preview is updated, and the canvas is cleared. Confirm passes the
 * accumulated bitmap and stroke count to BitmapUtils.arrangeStrokes, encodes the result to a
 * string with StringUtil and sends it through CoachApi. A successful upload opens ResultActivity
 * and closes this screen. onCreate must call initViews before showStatement, because the statement
 * text view has to be found first.
 */
package com.qx.coach.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatro.ui.component.TitleBar;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.signature.StrokesView;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.UserSession;

public class SignatureActivity extends BaseActivity implements StrokesView.TimeoutListener {
    private StrokesView strokesView;
    private ImageView previewView;
    private View clearButton;
    private View confirmButton;
    /**
     * Number of strokes merged into signBitmap; it is capped at 10 by onStrokeFinished and reset
     * to 0 by the clear button.
     */
    private int strokeCount;
    private Bitmap signBitmap;
    private String faceUrl;
    private TextView noticeText, statementText;

    private void uploadSignature(String signaturePath) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        // faceUrl goes through toSafeString before the upload call.
        CoachApi.uploadSignature(this, StringUtil.toSafeString(faceUrl), signaturePath,
                new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoadingDialog();
                        if (response.isSuccess()) {
                            ResultActivity.start(SignatureActivity.this, false);
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError() {
                        dismissLoadingDialog();
                        showToast(getString(R.string.request_failed));
                    }
                });
    }

    public void showStatement() {
        Bundle bundle = this.getIntent().getExtras();
        // faceUrl is read here and used only by uploadSignature.
        faceUrl = bundle.getString("face");
        LoginBean user = UserSession.getLoginBean(this);
        if (user != null) {
            statementText.setText("本人【" + user.getFullName() + "】承诺以下签名真实可信");
        }
    }

    public void initViews() {
        TitleBar titleBar = findViewById(com.beizi.ad.R.id.title);
        titleBar.setActivity(this);
        strokesView = (StrokesView) findViewById(R.id.strokes_view);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The canvas is full screen width with a 4:3 ratio, and the pen scales from 30 px at a
        // width of 1080. For example, a width of 720 gives a canvas of 720 × 540 and a pen width
        // of 20; a width of 1000 gives a pen width of 27 after integer division.
        int screenWidth = metrics.widthPixels * 10 / 10;
        int actualSize = screenWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                actualSize, 3 * actualSize / 4);
        params.gravity = Gravity.CENTER;
        strokesView.setLayoutParams(params);

        strokesView.setListener(this);
        strokesView.setPenWidth(30 * actualSize / 1080);
        strokesView.setPenType(0);

        previewView = findViewById(R.id.preview);
        clearButton = findViewById(R.id.clear);
        confirmButton = findViewById(R.id.confirm);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts when something has been drawn; it recycles the merged bitmap and
                // resets the preview and the count together.
                if (signBitmap != null) {
                    signBitmap.recycle();
                    signBitmap = null;
                    previewView.setImageBitmap(null);
                    strokeCount = 0;
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of zero means nothing has been merged, so no bitmap is built or
                // uploaded.
                if (strokeCount == 0) {
                    showToast("请先签名");
                    return;
                }
                Bitmap targetBitmap = BitmapUtils.arrangeStrokes(signBitmap,
                        strokeCount, 300);
                // If arrangeStrokes returns null, nothing happens and no message is shown.
                if (targetBitmap != null) {
                    String signaturePath = StringUtil
                            .bitmapToBase64(targetBitmap);
                    uploadSignature(signaturePath);
                }
            }
        });

        noticeText = findViewById(R.id.notice);
        statementText = findViewById(R.id.statement);
    }

    @Override
    public void onTimeout() {
        // Once 10 strokes are merged, every later stroke is wiped from the canvas and dropped,
        // with a toast.
        if (strokeCount >= 10) {
            strokesView.clear();
            Toast.makeText(this, "最多书写10个字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (signBitmap == null) {
            // The first stroke is copied as a mutable ARGB_8888 bitmap so that it does not share
            // the canvas bitmap, which is cleared right after.
            signBitmap = strokesView.getBitmap().copy(
                    Bitmap.Config.ARGB_8888, true);
            strokeCount = 1;
        } else {
            strokeCount++;
            signBitmap = BitmapUtils.appendBitmap(signBitmap, strokesView.getBitmap());
        }
        previewView.setImageBitmap(signBitmap);
        // The canvas is cleared after every kept stroke, so each callback's bitmap holds only the
        // newest stroke.
        strokesView.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initViews();
        showStatement();
    }
}
