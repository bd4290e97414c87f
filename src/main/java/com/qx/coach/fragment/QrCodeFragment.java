/*
 * Shows a passcode image for a link passed in its arguments and saves that image to the gallery on
 * tap. onCreateView inflates the layout, then initView reads the link, binds the views and
 * requests the passcode. On success the code is drawn onto a bundled background bitmap, which is
 * kept in a field for the save step.
 */
package com.qx.coach.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.util.ImageUtil;

import com.rendatro.bean.UserBean;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.R;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.ToastUtil;

import java.io.File;

public class QrCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the link that initView later reads.
     */
    private final static String KEY_CONTENT = "share_content";
    private Bitmap bitmap;
    private String linkUrl = "";
    private ImageView imageView;
    private TextView mTvCancel;
    private View root;

    private void loadPaperSubject(){
        UserBean info = PrefsStore.getUserInfo();
        // type "2" only when the link names type=2 and not type=1
        String type = !linkUrl.contains("type=1") && linkUrl.contains("type=2") ? "2" : "1";
        // The user id falls back to an empty string when no user is stored. Example: a link with
        // only type=2 sends "2", while one with both type=1 and type=2, or with neither, sends
        // "1".
        ContinueEduApi.getPasscode(info != null ? info.getUserId() : "", type, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (!isAdded()) {
                    return;
                }
                String code = response.getData();

                // Rejects both null and empty codes before any drawing.
                if (!StringUtil.isNotEmpty(code)) {
                    ToastUtil.showToast("获取口令失败，请重新获取");
                    return;
                }

                // The code is drawn with the label "口令" onto the background and kept in bitmap, so
                // onClick saves the same image that is shown.
                Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_paper_coach_bg2);
                bitmap = ImageUtil.addBitmapAndText(resource, code != null ? code : "", "口令");
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError() {
                ToastUtil.showToast("获取口令失败，请重新获取");
            }
        });
    }

    private void setupViews() {
        initView();
    }

    public static Fragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        Fragment fragment = new QrCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initView() {
        linkUrl = getArguments().getString(KEY_CONTENT);
        imageView = root.findViewById(R.id.iv_qr_code);
        mTvCancel = root.findViewById(R.id.tv_cancelQr);
        mTvCancel.setOnClickListener(this);
        loadPaperSubject();
    }

    @Override
    public void onClick(View view) {
        // Writes the current bitmap to a timestamp-named file in the external cache directory,
        // then adds that file to the gallery; the timestamp keeps repeated saves from overwriting
        // each other.
        if (view.getId() == R.id.tv_cancelQr && bitmap != null) {
            File files = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
            BitmapUtils.saveBitmap(bitmap, files);
            BitmapUtils.saveImageToGallery(files, getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // root must be set before setupViews, because initView looks up every view through it.
        root = inflater.inflate(R.layout.view_continueedu, container, false);

        setupViews();
        return root;
    }

}
