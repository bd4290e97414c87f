/*
 * Drives the account-and-password login for school users, using one of two backends chosen by a
 * registration check. If checkRegistered answers "true", an OAuth login saves the token and
 * credentials and loads the user list. It opens the school main page only when a single user holds
 * COMPANY_ADMIN, or the role chooser when there are several users. Any other answer uses
 * PasswordApi.loginSchool: its token goes into FlutterPrefs, AppPrefs login data is cleared, and
 * 300 ms later a Flutter activity for the old school page starts with a handler for
 * coordinate-conversion and push-alias calls. Saved credentials are refilled when the view is
 * built, and the login button follows BooleanHolder events.
 */
package app.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.prefs.FlutterPrefs;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.rendatro.bean.UserBean;
import com.rendatro.util.PrefsStore;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginSchoolTokenBean;
import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.flutter.PageRoute;
import com.qx.coach.utils.PhoneUtils;
import com.qx.coach.utils.ToastUtils;
import com.qx.coach.widget.LinkSpan;
import com.qx.coach.widget.CleanableEditText;

import app.bridge.FlutterBridge;
import app.bridge.RootPage;
import app.config.ApiConfig;
import app.event.BooleanHolder;
import app.ui.toast.ToastFragment;
import com.qx.coach.push.PushManager;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolLoginFragment extends ToastFragment implements View.OnClickListener {

    /**
     * Both fields are refilled by restoreCredentials and read in onClick.
     */
    private CleanableEditText accountInput, passwordInput;
    private CheckBox showPasswordBox;
    private Button loginButton;
    /**
     * Shows the tips text with the clickable phone span built in setupSchoolTips.
     */
    private TextView schoolTipsView;

    /**
     * 检查登录输入
     */
    private boolean checkLoginInput() {
        // The account must be non-empty after trimming. The password must be non-empty as typed
        // and 6 to 20 characters after trimming; for example "  abc  " is non-empty but trims to 3
        // and gives password_short.
        if (accountInput.getText().toString().trim().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.account_empty_tips));
            return false;
        } else if (passwordInput.getText().toString().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.password_empty));
            return false;
        } else if (passwordInput.getText().toString().trim().length() < 6) {
            showToast(getActivity(), getResources().getString(R.string.password_short));
            return false;
        } else if (passwordInput.getText().toString().trim().length() > 20) {
            showToast(getActivity(), getResources().getString(R.string.password_long));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 密码方式登录（驾校使用）
     */
    private void loginWithPassword(final String account, final String password) {
        // The spinner opened here is closed by whichever branch of the chain ends the flow.
        showLoading(getActivity(), getResources().getString(R.string.login_loading), false);

        // 首先检查用户是否已注册
        ContinueEduApi.checkRegistered(account, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                if (respense.isSuccess()) {
                    String isRegistered = respense.getData();
                    // Only the exact string "true" selects the OAuth path; null or any other value
                    // uses loginWithSchoolService.
                    if ("true".equals(isRegistered)) {
                        loginWithOauth(account, password);
                    } else {
                        // 未注册用户直接调用旧的接口
                        loginWithSchoolService(account, password);
                    }
                } else {
                    // A failed registration check ends the flow here with the server message.
                    dismissLoading();
                    ToastUtils.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                // Transport error: the spinner is closed without a message.
                dismissLoading();
            }
        });

    }

    /**
     * 加载角色并进入主页面
     */
    private void loadRolesAndEnter() {
        // Runs after loginWithOauth has saved the API token, and takes no account argument.
        ContinueEduApi.getUserList(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                dismissLoading();

                if (respense.isSuccess()) {
                    ArrayList<UserBean> userList = respense.getObjList(UserBean.class);
                    // A null or empty list shows a fixed no-permission toast and does not
                    // navigate.
                    if (ListUtils.isEmpty(userList)) {
                        ToastUtils.showToast("用户无权限");
                    } else {
                        // Written as false before the size check, for both the single-user and
                        // multi-user branches.
                        PrefsStore.saveHasManyRole(false);

                        if (userList.size() == 1) {
                            // A single user is admitted only if its roles are non-null and contain
                            // "COMPANY_ADMIN"; otherwise the same no-permission toast is shown.
                            if (userList.get(0).getRoles() != null && userList.get(0).getRoles().contains("COMPANY_ADMIN")) {
                                // 只有一个角色，直接进入
                                PrefsStore.saveUserInfo(userList.get(0));
                                // 进入驾校主页面
                                com.qx.coach.utils.FlutterBridge.bindFlutterChannel(getActivity(), PageRoute.SCHOOL_MAIN);
                            } else {
                                ToastUtils.showToast("用户无权限");
                            }
                        } else {
                            // 多个角色时保存角色列表并进入角色选择界面
                            PrefsStore.saveRoleList(userList);
                            // The utility FlutterBridge is fully qualified here because the simple
                            // name FlutterBridge is already imported from app.bridge.
                            com.qx.coach.utils.FlutterBridge.bindFlutterChannel(getActivity(), PageRoute.CHOOSE_ROLE);
                        }
                    }
                } else {
                    // The server message is shown when the user list request is not successful.
                    ToastUtils.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                // Transport error: the spinner is closed without a message.
                dismissLoading();
            }
        });
    }

    /**
     * 恢复账号密码信息
     */
    private void restoreCredentials() {
        // The tips are rebuilt every time credentials are restored, which happens in onCreateView.
        setupSchoolTips();

        // 优先使用已保存的用户中心账号密码
        String oldUsername = PrefsStore.getUserCenterUsername();
        // The user-center pair is written by loginWithOauth. A code login in CoachLoginFragment
        // stores an empty password there.
        String oldPassword = PrefsStore.getUserCenterPassword();

        String username = FlutterPrefs.getUserName(getActivity());
        // The fallback pair: the username from FlutterPrefs, saved on the old login path, and the
        // password from AppPrefs.
        String password = AppPrefs.getPassword(getActivity());

        // A pair is used only when both parts are non-blank, so an empty stored password moves the
        // choice on to the next pair, and then to clearing both fields.
        if (StringUtil.isNotBlank(oldUsername) && StringUtil.isNotBlank(oldPassword)) {
            accountInput.setText(oldUsername);
            passwordInput.setText(oldPassword);
        } else if (StringUtil.isNotBlank(username) && StringUtil.isNotBlank(password)) {
            // 否则从本地保存的信息恢复
            accountInput.setText(username);
            passwordInput.setText(password);
        } else {
            // With neither pair complete, both fields are cleared explicitly.
            accountInput.setText("");
            passwordInput.setText("");
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        accountInput = view.findViewById(R.id.et_account);
        passwordInput = view.findViewById(R.id.et_password);
        showPasswordBox = view.findViewById(R.id.cb_show_password);
        loginButton = view.findViewById(R.id.bt_login);
        schoolTipsView = view.findViewById(R.id.tv_school_login_tips);

        loginButton.setOnClickListener(this);
        // The button stays disabled until a BooleanHolder event with flag true arrives.
        loginButton.setEnabled(false);

        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box switches the field to visible-password input; unchecking switches
                // it back to hidden text.
                passwordInput.setInputType(isChecked ?
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        loginButton.setBackgroundResource(R.drawable.bg_login_button_disable);
    }

    /**
     * 拨打客服电话
     */
    private void callSchoolPhone(String phone) {
        // Dials the service number hard-coded here, which is the same literal that setupSchoolTips
        // highlights.
        PhoneUtils.dialPhone(getActivity(), "0100-55501234");
    }

    /**
     * The OAuth login used for registered accounts. On success it keeps the spinner open for
     * loadRolesAndEnter to close.
     */
    private void loginWithOauth(final String username, final String password) {
        ContinueEduApi.login(username, password, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {

                // 记录令牌有效期及获取时间
                if (respense.getOauthBean() != null) {
                    // Same recording as in CoachLoginFragment: the lifetime is parsed from
                    // expires_in and the issue time is stored in epoch seconds, e.g.
                    // 1,700,000,000,123 ms becomes 1,700,000,000.
                    ApiConfig.totalCount = Integer.parseInt(respense.getOauthBean().getExpires_in());
                    ApiConfig.loadState = (int) (System.currentTimeMillis() / 1000L);
                    PrefsStore.saveApiToken(respense.getOauthBean().getAccess_token());

                    // 存储账号信息
                    PrefsStore.saveUserCenterUsername(username);
                    // Both parts are saved so that restoreCredentials can refill the fields next
                    // time.
                    PrefsStore.saveUserCenterPassword(password);
                    // The stored device id is cleared on this login path.
                    PrefsStore.saveDeviceId("");

                    // 加载角色后进入主页面
                    loadRolesAndEnter();

                } else {
                    // With no OAuth bean, the flow stops here with the server message and the
                    // spinner closed.
                    dismissLoading();
                    ToastUtils.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                // Transport error: the spinner is closed without a message.
                dismissLoading();
            }
        });
    }

    /**
     * 调用旧的服务接口登录
     */
    private void loginWithSchoolService(final String account, final String password) {
        // The legacy login answers with a raw JSON string, which is parsed in onSuccess.
        PasswordApi.loginSchool(account, password, new ApiClient.ResultCallback<String>() {

            // Handles calls from Flutter to native code for the old school page, using the handler
            // passed to createIntent. Null params are ignored, and params are cast to a
            // string-to-string HashMap.
            private void flutterToNativeAction(String methodname, Object parmas, MethodChannel.Result result) {
                if (parmas != null) {
                    LogUtil.logError("TAG", "flutterToNativeAction:methodName:" + methodname + ",parmas:" + parmas.toString());

                    HashMap<String, String> params = (HashMap<String, String>) parmas;

                    if (methodname.equals("changeGaoDeGps")) {
                        // The lat and lon strings are parsed as doubles and converted from GPS to
                        // the AMap coordinate system; the result goes back under the same keys.
                        LatLng sourceLatLng = new LatLng(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
                        CoordinateConverter converter = new CoordinateConverter(getContext());
                        // 将GPS坐标转换为高德坐标
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(sourceLatLng);
                        LatLng desLatLng = converter.convert();
                        HashMap<String, String> map = new HashMap<>();
                        // Appending "" turns each double into its decimal string form.
                        map.put("lon", desLatLng.longitude + "");
                        map.put("lat", desLatLng.latitude + "");
                        Log.d("flutterget", map.toString());
                        result.success(map);
                    } else if (methodname.equals("setAlias")) {
                        // 设置推送别名
                        String schoolId = params.get("schoolId");

                        PushManager.PushMessage entry = new PushManager.PushMessage();
                        // The alias set in the push entry is the schoolId taken from the Flutter
                        // params.
                        entry.action = 2;
                        entry.alias = schoolId;
                        entry.isAliasAction = true;
                        // The static sequence counter is post-incremented, so each call passes a
                        // new number.
                        PushManager.getInstance().handleAction(getActivity(), PushManager.sequence++, entry);

                        // An empty map is returned to acknowledge the alias call.
                        result.success(new HashMap<>());
                    }


                }
            }

            @Override
            public void onSuccess(String response) {
                // The spinner is closed before parsing, so every later outcome, including
                // exceptions, leaves it closed.
                dismissLoading();

                try {
                    LoginSchoolTokenBean bean = LoginSchoolTokenBean.getObjectFromJson(response);

                    // A null parse result and a blank token (below) show the same fixed failure
                    // toast.
                    if (bean == null) {
                        showToast(getActivity(), "登录失败-用户名或密码错误或地区选择错误");
                    } else {
                        // With a non-blank token, the type token saved is token_type and
                        // access_token joined with no separator, for example "bearer" and "abc"
                        // become "bearerabc".
                        if (StringUtil.isNotBlank(bean.getAccess_token())) {
                            // 保存FlutterPrefs信息
                            FlutterPrefs.setTypeToken(getActivity(), bean.getToken_type() + bean.getAccess_token());
                            FlutterPrefs.setAccessToken(getActivity(), bean.getAccess_token());
                            // The username is read from the input field when the response arrives,
                            // untrimmed, not from the account argument.
                            FlutterPrefs.setUserName(getActivity(), accountInput.getText().toString());

                            // 清除AppPrefs中的登录信息
                            AppPrefs.setLogin(getActivity(), null);
                            // AppPrefs login and coach config are cleared; CoachLoginFragment's
                            // password login writes the login bean into AppPrefs.
                            AppPrefs.setCoachCfg(getActivity(), null);

                            // The intent's handler forwards every Flutter method call to
                            // flutterToNativeAction above.
                            Intent intent = FlutterBridge.getInstance().createIntent(getActivity(),
                                    RootPage.SCHOOL_MAIN_OLD, (methodName, params, result) -> flutterToNativeAction(methodName, params, result));

                            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                // The activity is started only when the host is LoginActivity, and
                                // the start is posted to run 300 ms later.
                                new Handler().postDelayed(() -> startIntentActivity(intent), 300);
                            }
                        } else {
                            showToast(getActivity(), "登录失败-用户名或密码错误或地区选择错误");
                        }
                    }
                } catch (Exception e) {
                    // Parse and storage exceptions are only printed; no message is shown to the
                    // user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Transport error: the spinner is closed without a message.
                dismissLoading();
            }

            private void startIntentActivity(Intent intent) {
                // The activity is looked up again when the delayed task runs, not when it was
                // posted.
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static SchoolLoginFragment newInstance() {
        Bundle bundle = new Bundle();
        SchoolLoginFragment fragment = new SchoolLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置登录提示文本（添加可点击电话链接）
     */
    private void setupSchoolTips() {
        String tipsText = getResources().getString(R.string.login_school_tips);
        SpannableString spannableString = new SpannableString(tipsText);
        // The span colour string is read from R.color.color_primary, and a click calls
        // callSchoolPhone.
        LinkSpan colorSpan = new LinkSpan(getResources().getString(R.color.color_primary));
        colorSpan.setListener((url) -> callSchoolPhone(url));

        // 添加电话号码点击事件
        spannableString.setSpan(colorSpan,
                tipsText.indexOf("0100-55501234"),
                tipsText.indexOf("0100-55501234") + 13,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        schoolTipsView.setText(spannableString);
        // LinkMovementMethod is what lets the TextView pass clicks to the span.
        schoolTipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The checks short-circuit in order: the view id first, then input validation, then the
        // rapid-click throttle.
        if (v.getId() == R.id.bt_login && checkLoginInput() && !ClickThrottle.isRapidClick()) {
            // Both the account and the password are sent exactly as typed, without trimming.
            loginWithPassword(accountInput.getText().toString(), passwordInput.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_school, container, false);
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        initViews(view);
        // Runs after initViews because it needs the input fields and the tips view.
        restoreCredentials();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据事件切换登录按钮状态
     */
    public void onEventMainThread(BooleanHolder booleanHolder) {
        // A true flag enables the button and sets the normal background; false disables it and
        // sets the disabled background.
        if (booleanHolder.flag) {
            loginButton.setBackgroundResource(R.drawable.bg_login_button);
            loginButton.setEnabled(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.bg_login_button_disable);
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
    }
}
