/*
 * Runs a login screen that uses a phone number and a verification code. When the user taps "send",
 * the number is checked on the client and then with the server. The registration check, and the
 * role lookup that can follow it, pick one of two code-sending requests, and that choice sets
 * useOauthLogin. The flag then sends the login tap to one of two login requests. The code path
 * saves the login bean and phone, caches promoter info in MMKV and calls LoginActivity.doLogin.
 * The OAuth path stores the token and its expiry, fetches the user list and opens a Flutter route
 * based on how many users come back. The login button starts disabled and changes state only
 * through BooleanBox events.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.prefs.FlutterPrefs;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.UserBean;
import com.rendatro.util.JsonUtil;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.R;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.PromoterInfoBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.event.BooleanBox;
import com.qx.coach.flutter.PageRoute;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.CodeCountDownTimer;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.FlutterBridge;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.MmkvStorage;
import com.qx.coach.utils.TokenUtils;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.widget.CleanableEditText;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 教练APP - 登录Fragment
 *
 * 流程：
 *   1. 输入手机号
 *   2. 点击「发送验证码」→ checkPhoneRegistered()
 *      → data 为 "true"：checkRoleAndSend()，角色含 "jl" 时 sendCodeAndCountdown()，否则 sendCode()
 *      → 其它：sendCode()
 *   3. 输入验证码，点击「登录」→ login() → loginWithCode() / loginOauth()
 *   4. loginWithCode 成功后 fetchPromoterInfo()；loginOauth 成功后 fetchUserRoles() → fetchCoachInfo()
 *   5. 只有一个角色时跳到 PageRoute.COACH_MAIN，多个角色时跳到 PageRoute.CHOOSE_ROLE
 *
 * 两种登录请求由 {@link #useOauthLogin} 标志选择，该标志由
 * sendCodeAndCountdown（true）与 sendCode（false）设置。
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /** true → loginOauth，false → loginWithCode */
    private boolean useOauthLogin = false;

    /**
     * Both inputs are read fresh from the widgets on every tap, so no copy of their text is kept
     * in fields.
     */
    private CleanableEditText phoneEdit;
    private CleanableEditText codeEdit;
    private Button loginButton;

    private TextView sendCodeText;
    /**
     * Each successful send creates a new timer and overwrites this field, so onDestroyView can
     * only cancel the most recent one.
     */
    private CodeCountDownTimer countDownTimer;

    /** Fragment 工厂 */
    public static LoginFragment newInstance() {
        // The arguments bundle stays empty because the fragment takes no parameters.
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Registering here and unregistering in onDestroyView ties the subscription to the view,
        // so BooleanBox events only arrive while loginButton exists.
        EventBus.getDefault().register(this);
        initViews(rootView);
        // This must run after initViews because it writes into phoneEdit, which initViews looks
        // up.
        restoreSavedPhone();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The null check is needed because the field is only set once a send succeeds, and a view
        // can be destroyed before any code is sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // ==================== 初始化与点击分发 ====================

    /** 绑定视图 */
    private void initViews(View rootView) {
        phoneEdit = rootView.findViewById(R.id.edit_phone_number);
        codeEdit = rootView.findViewById(R.id.edit_code_input);
        sendCodeText = rootView.findViewById(R.id.tv_send_code);
        loginButton = rootView.findViewById(R.id.btn_login);
        //登录
        loginButton.setOnClickListener(this);
        //发送验证码
        sendCodeText.setOnClickListener(this);

        // The button starts disabled with the shape_5 background, and only onEventMainThread can
        // change this.
        loginButton.setBackgroundResource(R.drawable.f2_bg_radius_shape_5);
        loginButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发送验证码
            case R.id.tv_send_code:
                //判断手机号是否有效
                if (phoneEdit.getText().toString().trim().isEmpty()) {
                    showToast(getActivity(), getResources().getString(R.string.toast_phone_null));
                } else if (phoneEdit.getText().toString().trim().length() != 11 || !phoneEdit.getText().toString().trim().substring(0, 1).equals("1")) {
                    showToast(getActivity(), getResources().getString(R.string.toast_phone_is_invalid));
                } else {
                    //校验手机号是否已注册
                    checkPhoneRegistered(phoneEdit.getText().toString().trim());
                }
                break;
            //登录
            case R.id.btn_login:
                if (validateInput()) {
                    // The fast-click guard runs after validation, so repeated taps with bad input
                    // still show a toast every time.
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    // The path depends on the last send in this fragment. If no code was sent,
                    // useOauthLogin keeps its default of false and the code login is used.
                    login(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                }
                break;
        }
    }

    // ==================== 第 1 步：输入校验 ====================

    /** 校验手机号与验证码输入 */
    private boolean validateInput() {
        //判断手机号是否有效
        if (phoneEdit.getText().toString().trim().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.toast_phone_null));
            return false;
        } else if (phoneEdit.getText().toString().trim().length() != 11 || !phoneEdit.getText().toString().trim().substring(0, 1).equals("1")) {
            showToast(getActivity(), getResources().getString(R.string.toast_phone_is_invalid));
            return false;
        } else if (codeEdit.getText().toString().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.toast_login_code_not_null));
            return false;
        }
        else if (codeEdit.getText().toString().trim().length() != 4 && codeEdit.getText().toString().trim().length() != 6) {
            showToast(getActivity(), getResources().getString(R.string.toast_login_code_is_invalid));
            return false;
        }
        return true;
    }

    /** 执行登录，使用 OAuth 或验证码两种接口中的一种 */
    private void login(String phone, String code) {
        // This dialog is not closed here; each login chain closes it inside its own callbacks.
        showLoading(getActivity(), getString(R.string.login_loading), false);
        if (useOauthLogin) {
            loginOauth(phone, code);
        } else {
            loginWithCode(phone, code);
        }
    }

    /** 恢复上次保存的手机号 */
    private void restoreSavedPhone() {
        String savedPhone = PrefsStore.getUserCenterUsername();
        // A phone saved by PrefsStore (written by the OAuth login) wins if it is non-empty and
        // passes isMobile. Otherwise the phone saved by AppPrefs (written by the code login) is
        // shown.
        if (StringUtil.isNotEmpty(savedPhone) && StringUtil.isPhoneNumber(savedPhone)) {
            phoneEdit.setText(savedPhone);
        } else {
            phoneEdit.setText(AppPrefs.getAccount(getActivity()));
        }
    }

    // ==================== 第 2 步：向服务器校验手机号 ====================

    /** 校验手机号是否在服务器已注册 */
    private void checkPhoneRegistered(String phone) {
        // One loading dialog stays open across the check, the role lookup and the send. It is
        // closed on a failed response, on onError, or in the send callbacks.
        showLoading(getActivity(), getResources().getString(R.string.login_send_code_loading), false);
        ContinueEduApi.checkRegistered(phone, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (!isAdded()) return;   // the screen was left while the request ran
                if (response.isSuccess()) {
                    // Only the exact string "true" counts as registered. Null, "false" or any
                    // other text goes straight to sendCode.
                    if ("true".equals(response.getData())) {
                        checkRoleAndSend(phone);
                    } else {
                        sendCode(phone);
                    }
                } else {
                    dismissLoading();
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /** 查询手机号对应的角色，含 jl 时走 OAuth 验证码 */
    private void checkRoleAndSend(String phone) {
        ContinueEduApi.getPhoneRoles(phone, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (!isAdded()) return;
                if (response.isSuccess()) {
                    // contains is a substring test on the raw data string, so "jl" anywhere in the
                    // roles text selects the OAuth send.
                    if (response.getData() != null && response.getData().contains("jl")) {
                        sendCodeAndCountdown(phone);
                    } else {
                        sendCode(phone);
                    }
                } else {
                    dismissLoading();
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    // ==================== 第 2 步：发送验证码 ====================

    /** 发送验证码并启动倒计时，之后使用 OAuth 登录接口 */
    private void sendCodeAndCountdown(String phone) {
        // The flag is set before the request is made. The next login tap uses loginOauth even if
        // this send fails.
        useOauthLogin = true;  // 标记为 OAuth 登录流程
        ContinueEduApi.sendOauthCode(phone, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (!isAdded()) return;
                dismissLoading();
                if (response.isSuccess()) {
                    showToast(getActivity(), getResources().getString(R.string.code_has_been_send_please_attention));
                    // The timer gets the send control and a 60-second length. A new timer is
                    // created on every successful send.
                    countDownTimer = new CodeCountDownTimer(sendCodeText, 60);  // 60 秒倒计时
                    countDownTimer.start();
                } else {
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /** 发送验证码，之后使用验证码登录接口；失败时提示可能地区选择错误 */
    private void sendCode(String phone) {
        // Like sendCodeAndCountdown, the flag is set before the request. Any later login tap goes
        // through loginWithCode until the other send path runs again.
        useOauthLogin = false;  // 使用验证码登录接口
        PasswordApi.sendCode(getActivity(), phone, DeviceUtils.getUid(getActivity()), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (!isAdded()) return;
                dismissLoading();
                if (response.isSuccess()) {
                    showToast(getActivity(), getResources().getString(R.string.code_has_been_send_please_attention));
                    countDownTimer = new CodeCountDownTimer(sendCodeText, 60);
                    countDownTimer.start();
                } else {
                    // The server message gets a fixed suffix and is shown in a modal dialog, not a
                    // toast. This is unlike the OAuth send path.
                    showErrorDialog(response.getMsg() + "\u6216\u5730\u533a\u9009\u62e9\u9519\u8bef");
                }
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                // Only this path shows a network-error toast; the OAuth send's onError just closes
                // the dialog.
                showToast(getActivity(), getResources().getString(R.string.send_code_net_work_error));
                dismissLoading();
            }
        });
    }

    // ==================== 第 3 步：验证码登录 ====================

    /** 普通登录接口 */
    private void loginWithCode(String phone, String code) {
        PasswordApi.loginWithCode(getActivity(), phone, code, DeviceUtils.getUid(getActivity()), DeviceUtils.getDeviceModel(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    try {
                        // The order matters: the bean and phone are saved and the Flutter type token
                        // is cleared before the promoter request starts. A parse failure is only
                        // printed, so the flow stops without any navigation.
                        LoginBean other = response.toObject(LoginBean.class);
                        AppPrefs.setLogin(getActivity(), other);
                        AppPrefs.setAccount(getActivity(), phone);
                        FlutterPrefs.setTypeToken(getActivity(), "");
                        fetchPromoterInfo(phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showErrorDialog(response.getMsg());
                }
                // The dialog closes once the promoter request has been started, not when it
                // finishes. So doLogin is called later with no loading indicator.
                dismissLoading();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /** OAuth 登录接口 */
    private void loginOauth(String phone, String code) {
        ContinueEduApi.oauthLogin(phone, code, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                dismissLoading();
                // Success is judged only by whether an OAuth bean is present, not by isSuccess.
                // With no bean, the dialog is closed and nothing else happens.
                if (response.getOauthBean() != null) {
                    // expires_in arrives as a string and is parsed to an int. A non-numeric value
                    // would throw NumberFormatException inside this callback.
                    AppConfig.tokenExpiresIn = Integer.parseInt(response.getOauthBean().getExpires_in());
                    // The save time is stored in whole seconds: 1,700,000,000,000 ms becomes
                    // 1,700,000,000. Together with tokenExpiresIn, this records when the token was
                    // issued and how long it lasts.
                    AppConfig.tokenSaveTime = (int) (System.currentTimeMillis() / 1000);
                    PrefsStore.saveApiToken(response.getOauthBean().getAccess_token());
                    PrefsStore.saveUserCenterUsername(phone);
                    PrefsStore.saveUserCenterPassword("");
                    // OAuth 登录成功后直接拉取角色信息
                    fetchUserRoles();
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /** 错误弹窗提示 */
    private void showErrorDialog(String msg) {
        // The dialog has an empty title, an empty first button label and the confirm label on the
        // second button, so it only shows the message and can be dismissed.
        MessageDialog materialDialog = new MessageDialog(getActivity(),
                "",
                msg,
                false,
                "",
                getString(R.string.quit_confirm),
                false);
        materialDialog.show();
    }

    // ==================== 第 4 步：角色与用户信息拉取 ====================

    /** 拉取角色列表，决定后跳入页面 */
    private void fetchUserRoles() {
        ContinueEduApi.getUserList(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                // The dialog is closed before fetchCoachInfo starts, so the coach-info request
                // runs without a loading indicator.
                dismissLoading();
                if (response.isSuccess()) {
                    try {
                        ArrayList<UserBean> list = response.getObjList(UserBean.class);
                        // A null or empty list shows a toast and stops here. The user stays on the
                        // login screen and the logged-out flag is left unchanged.
                        if (ListUtils.isEmpty(list)) {
                            ToastUtil.showToast("用户无权限");
                            return;
                        }
                        // The logged-out flag is cleared only when at least one user came back.
                        // The device id is always registered against the first user, whatever the
                        // list size.
                        PrefsStore.setLoggedOut(false);
                        TokenUtils.registerDeviceId(list.get(0).getUserId());
                        // With exactly one user, that user becomes current and coach info decides
                        // navigation. With two or more, the whole list is stored and the
                        // choose-role page opens instead.
                        if (list.size() == 1) {
                            // 只有一个角色 → 直接进入主页
                            PrefsStore.saveUserInfo(list.get(0));
                            fetchCoachInfo(list.get(0).getUserId());
                        } else {
                            // 多个角色 → 让用户选择角色
                            PrefsStore.saveRoleList(list);
                            FlutterBridge.bindFlutterChannel(getActivity(), PageRoute.CHOOSE_ROLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /** 拉取教练信息后跳入主页 */
    private void fetchCoachInfo(String userId) {
        ContinueEduApi.getCoachInfo(userId, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (response.isSuccess()) {
                    try {
                        CoachBean coach = response.getObj(CoachBean.class);
                        // Navigation to the main page happens only when the response succeeded and
                        // parsed to a non-null coach. Otherwise the user stays on this screen.
                        if (coach != null) {
                            PrefsStore.saveCoachInfo(coach);
                            FlutterBridge.bindFlutterChannel(getActivity(), PageRoute.COACH_MAIN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /** 获取并缓存当前用户的推广员信息 */
    private void fetchPromoterInfo(String phone) {
        // This is reached only from loginWithCode. Its callbacks are what finally hand control
        // back to LoginActivity.
        PasswordApi.getPromoterInfo(phone, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (response.isSuccess()) {
                    try {
                        PromoterInfoBean promoterInfo = response.getObj(PromoterInfoBean.class);
                        // The promoter info is stored as JSON under "promoter_info". The failure
                        // branches write an empty string under the same key, so readers always
                        // find a value from this login.
                        MmkvStorage.getInstance().putValue("promoter_info", JsonUtil.toJson(promoterInfo));
                    } catch (Exception e) {
                        // A parse failure is printed, and the login goes on below.
                        e.printStackTrace();
                    }
                } else {
                    // 获取失败不影响后面的登录流程
                    MmkvStorage.getInstance().putValue("promoter_info", "");
                }

                // 通知 LoginActivity 继续登录
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).doLogin();
                }
            }

            @Override
            public void onError() {
                // The same key is written as in the unsuccessful-response branch, so a network
                // error and a server refusal leave identical cached state.
                MmkvStorage.getInstance().putValue("promoter_info", "");

                // 即使获取失败也继续完成登录
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).doLogin();
                }
            }
        });
    }

    // ==================== EventBus：按事件切换登录按钮启用状态 ====================

    public void onEventMainThread(BooleanBox booleanBox) {
        // true enables the button with the shape_4 background. false restores the initial disabled
        // shape_5 state set in initViews.
        if (booleanBox.flag) {
            loginButton.setBackgroundResource(R.drawable.f2_bg_radius_shape_4);
            loginButton.setEnabled(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.f2_bg_radius_shape_5);
            loginButton.setEnabled(false);
        }
    }
}
