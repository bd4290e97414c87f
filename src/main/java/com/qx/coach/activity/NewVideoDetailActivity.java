/*
 * Plays one video from a list of exam video products and shows its course materials in two pager
 * tabs. onCreate installs process-wide HTTPS defaults, reads the product list and start index from
 * the intent, builds the views and fragments, then requests the materials for the course at
 * playIndex. When the response arrives, the video tab gets the list and course info, the second
 * tab gets the material, and the first material of the first courseware goes to the player. When
 * playback completes or selectVideo is called, playIndex changes and the same load runs again, so
 * playIndex, productList and courseMaterials are the shared state behind every reload.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JZDataSource;

import com.rendatro.util.StringUtil;
import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.R;
import com.qx.coach.adapter.DataFragmentPagerAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.CourseMaterialListBean;
import com.qx.coach.bean.CoursewaresBean;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.bean.MaterialsBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.fragment.CourseMaterialFragment;
import com.qx.coach.fragment.MaterialWebFragment;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.MyJzvdStd;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.utils.ListUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;

/**
 * 视频课程详情
 */
public class NewVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private MyJzvdStd videoPlayer;
    private SlidingTabLayout tabLayout;
    private TextView titleView;
    private ViewPager viewPager;
    /**
     * Serves the two fragments by position; its data list holds only the tab titles.
     */
    private DataFragmentPagerAdapter<String, Fragment> pagerAdapter;
    //课件资料fragment
    private CourseMaterialFragment videoFragment;
    //图文详情
    private MaterialWebFragment imageTextFragment;

    /**
     * Rebuilt in preparePlayback from the first material's file path on every successful load and
     * passed to videoPlayer.setUp.
     */
    private JZDataSource mediaSource;
    /**
     * Null when the extra is missing; every load indexes it with playIndex, so it must be
     * non-empty.
     */
    private List<ExamVideoProductBean> productList;
    /**
     * Latest successful response, read by setupPlayer right after it is stored.
     */
    private CourseMaterialListBean courseMaterials;
    /**
     * Sent unchanged to fetchCourseMaterials; stays 0 when readIntentExtras returns early.
     */
    private int subject;
    /**
     * currentCourseId is overwritten at the start of each load; functionCode also selects the
     * extra code filter sent with the request.
     */
    String currentCourseId = "", functionCode = "";
    /**
     * Position in productList of the video being shown; changed by onComplete and selectVideo.
     */
    private int playIndex = 0;
    private List<MaterialsBean> materials;
    /**
     * These keys are shared by start() and readIntentExtras, so both sides must keep using the
     * same constants.
     */
    private static final String PRODUCT_LIST = "PRODUCT_LIST";
    private static final String PLAY_INDEX = "PLAY_INDEX";
    private static final String SUBJECT = "SUBJECT";
    private static final String FUNCTION_CODE = "FUNCTION_CODE";


    /**
     * Returns early when there are no extras or the list is empty, so playIndex, subject and
     * functionCode keep their defaults of 0, 0 and "".
     */
    private void readIntentExtras() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        productList = getIntent().getParcelableArrayListExtra(PRODUCT_LIST);

        if (ListUtils.isEmpty(productList)) {
            return;
        }

        // Falls back to the current playIndex, which is 0 at this point.
        playIndex = getIntent().getIntExtra(PLAY_INDEX, playIndex);
        subject = getIntent().getExtras().getInt(SUBJECT);
        functionCode = getIntent().getExtras().getString(FUNCTION_CODE);
    }

    /**
     * Both fragments are created once here, and the same instances are kept in fields so the load
     * callback can push data into them.
     */
    private void initFragments() {
        videoFragment = CourseMaterialFragment.newInstance(functionCode);
        imageTextFragment = MaterialWebFragment.newInstance();

        pagerAdapter = new DataFragmentPagerAdapter<>(this.getSupportFragmentManager(), new DataFragmentPagerAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String data, int position) {
                // The adapter data has exactly two titles, so position 0 gets the video fragment
                // and position 1 the image-text fragment.
                if (position == 0) {
                    return videoFragment;
                } else {
                    return imageTextFragment;
                }
            }

            @Override
            public String getTitle(String data) {
                // The title strings themselves are the tab labels.
                return data;
            }
        });
        pagerAdapter.setData(Arrays.asList("视频课程", "图文详解"));
        viewPager.setAdapter(pagerAdapter);
        // tabLayout is bound after the adapter is set, so the pager it reads already has both
        // pages.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // A limit of 2 with only two pages keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Replaces the default SSL socket factory and hostname verifier of HttpsURLConnection for the
     * whole process, so every later HttpsURLConnection in the app uses them, not just this screen.
     * Any exception during setup is rethrown as a RuntimeException, which aborts onCreate.
     */
    private void configureHttps() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            // A null or empty chain is rejected with IllegalArgumentException
                            // before the system trust manager sees it.
                            if (chain == null) {
                                throw new IllegalArgumentException("Check Server X509Certificate is NULL");
                            }
                            if (chain.length <= 0) {
                                throw new IllegalArgumentException("Check Server X509Certificate is empty");
                            }
                            // 使用系统信任库校验服务端证书链
                            systemTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };


            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // Host names are accepted only when StringUtil.isInternalUrl returns true and the
            // previous default verifier matches them against the certificate.
            final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return StringUtil.isInternalUrl(hostname) && defaultHostnameVerifier.verify(hostname, session);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * 初始化控件
     */
    private void initViews() {
        videoPlayer = (MyJzvdStd) findViewById(R.id.video_player);
        findViewById(R.id.bpv_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.bpv_title);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout_info);
        viewPager = (ViewPager) findViewById(R.id.viewpager_info);

        // Must run after tabLayout and viewPager are looked up, because initFragments binds them.
        initFragments();
    }

    /**
     * 获取资料
     */
    private void loadCourseMaterials() {
        // Reads productList at playIndex, so it needs readIntentExtras to have supplied a
        // non-empty list and playIndex must be in range.
        showWaitDialog();
        currentCourseId = productList.get(playIndex).getCourseId();
        SortModelBean cityBean = AppPrefs.getSortModelBean(this);
        // Without a city code no request is sent and the load stops here.
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtil.showToast("请重新选择城市");
            dismissLoadingDialog();
            return;
        }
        String code = "";
        // Only functionCode "13" sends "C1,C2,C3"; any other value sends an empty string.
        if (functionCode.equals("13")) {
            code = "C1,C2,C3";
        }

        // The second argument is built from the first two characters of the city code plus "0000",
        // e.g. "123456" gives "120000", so the code must have at least two characters.
        CoachApi.fetchCourseMaterials(currentCourseId, subject, cityBean.getCode().substring(0, 2) + "0000", cityBean.getCode(), code,
         new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                dismissLoadingDialog();
                // On a failed response only the server message is shown, and fragments and player
                // keep their previous contents.
                if (!response.isSuccess()) {
                    ToastUtil.showToastWithAppContext(response.getMessage());
                    return;
                }

                try {
                    courseMaterials = response.getObj(CourseMaterialListBean.class);

                    // An empty or missing courseware list leaves the screen as it was and starts
                    // no playback.
                    if (courseMaterials == null || courseMaterials.getCoursewares() == null || courseMaterials.getCoursewares().size() == 0) {
                        return;
                    }

                    if (videoFragment != null) {
                        videoFragment.showVideos(productList, playIndex);
                    }

                    if (videoFragment != null) {
                        videoFragment.showCourseInfo(courseMaterials);
                    }

                    if (imageTextFragment != null) {
                        // With no courseware this returns before loadMaterial and
                        // setupPlayer, so neither the image-text tab nor the player is updated.
                        if(courseMaterials.getCoursewares().size() < 1){
                            return;
                        }
                        // The current product's isUse flag is passed along with the materials.
                        boolean isuse = productList.get(playIndex).isUse();
                        imageTextFragment.loadMaterial(courseMaterials,isuse);
                    }
                    setupPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Plays the first material of the first courseware; an empty material list returns before the
     * player is prepared or the completion listener is set.
     */
    private void setupPlayer() {
        materials = courseMaterials.getCoursewares().get(0).getMaterials();
        if (ListUtils.isEmpty(materials)) {
            return;
        }

        preparePlayback();

        videoPlayer.setCompleteListener(new MyJzvdStd.CompleteListener() {
            @Override
            public void onComplete() {
                //当前列表最后一个是当前播放
                if (playIndex >= productList.size() - 1) {
                    playIndex = productList.size() - 1;
                    return;
                }

                playIndex++;
                if (videoFragment != null) {
                    // Keeps the fragment's list position in step with the new playIndex before the
                    // next load.
                    videoFragment.scrollToVideo(playIndex);
                }
                loadCourseMaterials();
            }
        });

    }

    /**
     * 开始播放
     */
    public static void start(Context context, ArrayList<ExamVideoProductBean> productList, int
            playIndex, int subject,String functionCode) {
        // Packs the four extras under the keys readIntentExtras reads; the list should be
        // non-empty and playIndex inside it for the first load to work.
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList(PRODUCT_LIST, productList);
        b.putInt(PLAY_INDEX, playIndex);
        b.putInt(SUBJECT, subject);
        b.putString(FUNCTION_CODE,functionCode);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.bpv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_detail);
        StatusBarUtil.setTranslucent(this);
        // HTTPS defaults are installed before the first request, and extras are read before
        // initViews because initFragments uses functionCode.
        configureHttps();
        readIntentExtras();
        initViews();
        // Loading runs last, because its callback writes into the fragments created by initViews.
        loadCourseMaterials();
    }

    /**
     * 创建播放源
     */
    private void preparePlayback() {
        // Only the first material is used; setupPlayer has already checked that the list is not
        // empty.
        MaterialsBean material = materials.get(0);
        //开始播放
        mediaSource = new JZDataSource(material.getMaterialFilePath());
        if (mediaSource == null) {
            return;
        }
        videoPlayer.setUp(mediaSource, 0);
        videoPlayer.startVideo();
    }


    /**
     * Sets playIndex without a bounds check and reloads; the caller must pass a valid index into
     * productList.
     */
    public void selectVideo(int position) {
        playIndex = position;
        loadCourseMaterials();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
