/*
 * Shows a passcode image for the current user and lets the user save it to the gallery. initView,
 * called from onCreateView, reads the share content argument, finds the views and requests the
 * code. The content sets the request type: 2 only when it contains type=2 and not type=1,
 * otherwise 1. On success the code is drawn onto a bundled background with ImageUtil and kept in
 * qrBitmap. The save click writes that bitmap to a cache file and then to the gallery.
 */
package app.fragment;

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
import com.rendatro.util.PrefsStore;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.ToastUtils;

import app.ui.toast.ToastFragment;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;

import java.io.File;

public class ShareQrCodeFragment extends ToastFragment implements View.OnClickListener {

    /**
     * Argument key shared by newInstance, which writes it, and initView, which reads it.
     */
    private static String shareContentKey = "share_content";

    private View rootView;

    private ImageView qrImageView;

    private TextView saveView;

    private Bitmap qrBitmap;

    /**
     * Empty until initView copies the argument value in.
     */
    private String content = "";

    private void loadQrCode() {

        UserBean userBean = PrefsStore.getUserInfo();
        String type = "1";
        // e.g. content holding only type=2 gives 2, while content holding both type=1 and type=2
        // gives 1.
        if (!content.contains("type=1") && content.contains("type=2")) {
            type = "2";
        }

        // If no user is stored, an empty user id is sent rather than the request being skipped.
        ContinueEduApi.getPasscode(userBean != null ? userBean.getUserId() : "", type, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense data) {
                // The callback can arrive after the fragment is detached; returning early avoids
                // getResources and view access without a host.
                if (!isAdded()) {
                    return;
                }
                String promoCode = data.getData();
                // A code that StringUtil does not treat as non-blank stops here with a toast, and
                // the image stays unset.
                if (!StringUtil.isNotBlank(promoCode)) {
                    ToastUtils.showShortToast("获取口令失败，请重新获取");
                    return;
                }

                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.bg_command_qr_code);
                qrBitmap = ImageUtil.addBitmapAndText(logo, promoCode == null ? "" : promoCode, "口令");
                qrImageView.setImageBitmap(qrBitmap);
            }

            @Override
            public void onError() {
                ToastUtils.showShortToast("获取口令失败，请重新获取");
            }
        });
    }

    private void loadViews() {
        initView();
    }

    public static Fragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(shareContentKey, content);
        Fragment fragment = new ShareQrCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void initView() {
        content = getArguments().getString(shareContentKey);
        qrImageView = rootView.findViewById(R.id.iv_share_qr_code);
        saveView = rootView.findViewById(R.id.tv_save_qr_code_to_album);
        saveView.setOnClickListener(this);

        loadQrCode();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A tap before the code loads, or after a failed load, does nothing because qrBitmap is
        // still null.
        if (viewId == R.id.tv_save_qr_code_to_album && qrBitmap != null) {
            // The millisecond clock value prefix gives each save its own file name in the external
            // cache directory.
            File file = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
            BitmapUtils.saveBitmap(qrBitmap, file);
            BitmapUtils.saveImageToGallery(file, getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.share_command_code_fragment, container, false);

        loadViews();

        return rootView;

    }
}
