/*
 * Shows a fixed five-step list of training rules, a web page, and the coach's sign status, with a
 * button that opens FacePhotoCollectActivity. The step list and WebView settings are set up once
 * in onCreate, while the page load and the sign-status request run in every onResume, so returning
 * from the photo screen refreshes what is shown. The status response decides whether the two
 * stored photos appear and what the button says.
 */
package com.qx.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.adapter.LocalStepAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LocalStepBean;
import com.qx.coach.bean.SignBean;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoticeDetailActivity extends BaseActivity {
    private ListView stepListView;
    private TitleBar titleBar;
    private Button submitButton;
    /**
     * Holds both photo views; it is made visible only when both photo URLs are present.
     */
    private LinearLayout signedLayout;
    private ImageView photoImage, signedPhotoImage;
    private WebView webView;

    private void loadSignStatus() {
        CoachApi.getSignInfo(this, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Nothing else runs when SessionHelper.ensureSession returns false.
                if (!SessionHelper.ensureSession(NoticeDetailActivity.this, response)) {
                    return;
                }
                if (response.isSuccess()) {
                    try {
                        SignBean signBean = response.toObject(SignBean.class);
                        if (signBean != null) {
                            // Both photo and signedphoto must be non-empty to show the layout; if
                            // either is missing it is hidden, the same as for a null bean.
                            if (StringUtil.isEmpty(signBean.getPhoto()) || StringUtil.isEmpty(signBean.getSignedphoto())) {
                                signedLayout.setVisibility(View.GONE);
                            } else {
                                signedLayout.setVisibility(View.VISIBLE);
                                submitButton.setText("去修改");

                                // One options instance is built and reused for both image loads.
                                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_photo).showImageForEmptyUri(R.drawable.icon_default_photo).cacheInMemory(true).cacheOnDisk(true).build();
                                ImageLoader.getInstance().displayImage(signBean.getPhoto(), photoImage, options);
                                ImageLoader.getInstance().displayImage(signBean.getSignedphoto(), signedPhotoImage, options);
                            }
                        } else {
                            signedLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, and the layout and button stay as they
                        // were.
                        e.printStackTrace();
                    }
                } else {
                    // Code -1 is not reported to the user: it switches the button to 去保存 and hides
                    // the layout, while any other failure code only shows the server message.
                    if (response.getCode() == -1) {
                        submitButton.setText("去保存");
                        signedLayout.setVisibility(View.GONE);
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            // Network errors leave the screen unchanged.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * The five entries are shown in insertion order; the list is built only in onCreate, not on
     * resume.
     */
    private void initStepList() {
        List<LocalStepBean> beans = new ArrayList<>();
        LocalStepBean bean = new LocalStepBean("报名缴费",
                "驾培机构与学员签订电子培训合同，合同内容参照交通运输部和工商总局印发的《机动车驾驶培训先学后付、计时收费模式服务合同（示范合同）》。将学员信息备案至驾培监管平台。");
        beans.add(bean);
        bean = new LocalStepBean("APP绑定",
                "实行学员、教练员身份与APP绑定。学员在学车报名后首次登录【示例驾考】APP时，学员的报名注册手机号码、手机设备信息、身份证信息会与APP绑定，确保身份的有效性和唯一性。请保持学驾期间使用报名时的手机号和手机。");
        beans.add(bean);
        bean = new LocalStepBean("学时确认",
                "学员每次培训完成后，教练员通过APP须及时对带教的学时确认是否生效，教练确认生效后，学员通过APP须及时对培训的学时确认是否生效，学员确认生效后，最终由驾校对学时做最后审核并且将确认后的学时上传驾培监管平台。");
        beans.add(bean);
        bean = new LocalStepBean("学费结算",
                "学员确认学时生效后48小时内，驾校对学时审核通过则本次培训费用按实际培训学时结算。超过48小时驾校未确认且学时有效则系统自动结算本次培训费用。若学员、教练和驾校三方有一方确认学时不生效则本次培训学时作废且本次培训费用无须结算。");
        beans.add(bean);
        bean = new LocalStepBean("学员评价",
                "学员每次参加培训后，通过APP对教练员进行满意度评价，评价实行5星评分制，最高为五星，最低为1星。");
        beans.add(bean);

        LocalStepAdapter adapter = new LocalStepAdapter(this, beans);
        stepListView.setAdapter(adapter);
    }

    private void initViews() {
        stepListView = (ListView) findViewById(R.id.lv_step);
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
        submitButton = (Button) findViewById(R.id.btn_submit);
        signedLayout = (LinearLayout) findViewById(R.id.layout_signed);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        signedPhotoImage = (ImageView) findViewById(R.id.iv_signed_photo);
        webView = (WebView) findViewById(com.beizi.fusion.R.id.web_view);

        titleBar.setActivity(this);

        // The button always opens FacePhotoCollectActivity whatever its label says; no result is
        // awaited, and the refresh comes from onResume when the user returns.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeDetailActivity.this, FacePhotoCollectActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after initViews has found webView and before onResume loads the first page.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        // Every link navigation is loaded into this same WebView; returning true tells the WebView
        // that the client has handled it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initViews();
        initStepList();
        // WebView settings are applied in onCreate, so they are already in place before onResume
        // first loads the page.
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reloaded on every resume, including after coming back from
        // FacePhotoCollectActivity.
        webView.loadUrl("https://www.coachapp.example/protocal/index_coa.html");
        // Sign status is fetched again on every resume, so photos taken on the next screen show up
        // here.
        loadSignStatus();
    }
}
