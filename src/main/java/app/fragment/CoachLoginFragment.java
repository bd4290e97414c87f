/*
 * Drives the phone-number login screen: a verification-code request whose sending channel is
 * chosen from server answers, then a login whose backend is chosen by the isVcodeLogin flag that
 * the sending step set. Requesting a code runs checkRegistered, then getPhoneRoles for registered
 * numbers. A role string containing "jl" sends the code through ContinueEduApi and sets the flag
 * true; anything else sends it through PasswordApi and sets it false. Logging in with the flag
 * true stores the OAuth token, loads the user list and routes to the coach main page or the role
 * chooser; with it false it stores the PasswordApi login bean and asks LoginActivity to continue.
 * The login button state follows BooleanHolder events received over EventBus while the view
 * exists.
 */
package app.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.prefs.FlutterPrefs;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.UserBean;
import com.rendatro.util.PrefsStore;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.CodeCountDownTimer;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.flutter.PageRoute;
import com.qx.coach.utils.FlutterBridge;
import com.qx.coach.utils.TokenUtils;
import com.qx.coach.utils.ToastUtils;
import com.qx.coach.widget.CleanableEditText;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.ApiConfig;
import app.dialog.ItemDialog;
import app.event.BooleanHolder;
import app.ui.toast.ToastFragment;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * showLoading, dismissLoading and showToast are called unqualified and are not declared here, so
 * they come from ToastFragment.
 */
public class CoachLoginFragment extends ToastFragment implements View.OnClickListener {
    private CleanableEditText accountInput, vcodeInput;
    private TextView vcodeButton;
    /**
     * Replaced by a new timer on every successful code send; only the most recent one is cancelled
     * in onDestroyView.
     */
    private CodeCountDownTimer countDownTimer;
    private Button loginButton;
    /**
     * Stays false until startVcodeCountdown runs, and sendVcodeByRegion sets it back to false. A
     * login before any code request therefore goes through loginWithPassword.
     */
    private boolean isVcodeLogin = false;

    /**
     * 验证码方式登录（教练使用）
     */
    private void loginWithVcode(String username, String vcode) {
        // The code typed by the user is sent as the OAuth credential.
        ContinueEduApi.oauthLogin(username, vcode, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                // The spinner is closed as soon as this answer arrives, so the role lookup in
                // loadUserRoles runs without it.
                dismissLoading();

                // 记录令牌有效期及获取时间
                if (respense.getOauthBean() != null) {
                    // The lifetime is parsed from the expires_in string, and the issue time is
                    // stored in whole epoch seconds: 1,700,000,000,123 ms becomes 1,700,000,000,
                    // which still fits in an int.
                    ApiConfig.totalCount = Integer.parseInt(respense.getOauthBean().getExpires_in());
                    ApiConfig.loadState = (int) (System.currentTimeMillis() / 1000L);
                    PrefsStore.saveApiToken(respense.getOauthBean().getAccess_token());

                    // 存储账号信息（验证码登录时密码留空）
                    PrefsStore.saveUserCenterUsername(username);
                    // SchoolLoginFragment.restoreCredentials needs both stored values to be
                    // non-blank, so this empty password stops it from restoring this pair.
                    PrefsStore.saveUserCenterPassword("");

                    // 加载角色后进入主页面
                    loadUserRoles();

                }
            }

            @Override
            public void onError() {
                // Only the spinner is closed; no message is shown on a transport error.
                dismissLoading();
            }
        });
    }

    /**
     * 通过账号服务接口登录
     */
    private void loginWithPassword(String account, String password) {
        // 根据手机标识获取手机唯一id
        String phoneId = DeviceUtils.getUid(getActivity());
        // The device id and model are sent along with the account and code on this login.
        String phoneModel = DeviceUtils.getDeviceModel();

        // The code typed by the user arrives here as the password argument.
        PasswordApi.loginWithCode(getActivity(), account, password, phoneId, phoneModel, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // When isSuccess is false, the server's getMsg text is shown in a dialog rather
                // than a toast.
                if (response.isSuccess()) {
                    try {
                        // toObject can throw JSONException. The catch below only prints it, and
                        // the spinner is still closed afterwards.
                        LoginBean bean = response.toObject(LoginBean.class);

                        // 保存登录信息
                        AppPrefs.setLogin(getActivity(), bean);
                        // SchoolLoginFragment sets this Flutter token after its own login; here it
                        // is set back to an empty string.
                        AppPrefs.setAccount(getActivity(), account);
                        FlutterPrefs.setTypeToken(getActivity(), "");

                        // 设置Crash上报用户ID
                        CrashReport.setUserId(account);

                        // 跳转主页面
                        if (getActivity() != null && getActivity() instanceof LoginActivity) {
                            ((LoginActivity) getActivity()).doLogin();
                        }

                    } catch (JSONException e) {
                        // A parse failure gives the user no message and does not navigate.
                        e.printStackTrace();
                    }
                } else {
                    showMessageDialog(response.getMsg());
                }
                // Placed after the if/else so that the success, failure and parse-error paths all
                // close the spinner.
                dismissLoading();
            }

            @Override
            public void onError() {
                // Transport error: the spinner is closed without a message.
                dismissLoading();
            }
        });
    }

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static CoachLoginFragment newInstance() {
        Bundle bundle = new Bundle();
        CoachLoginFragment fragment = new CoachLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 发送短信验证码并开始倒计时
     */
    private void startVcodeCountdown(String username) {
        // Set before the request is sent, so the flag stays true even when sending fails.
        isVcodeLogin = true;
        ContinueEduApi.sendOauthCode(username, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                dismissLoading();
                // Only a successful answer starts the countdown; otherwise the server message is
                // toasted.
                if (respense.isSuccess()) {
                    // 验证码发送成功，开始倒计时
                    showToast(getActivity(), getResources().getString(R.string.code_is_send));
                    // The timer is given the button view and 60, and it is kept in the field so
                    // onDestroyView can cancel it.
                    countDownTimer = new CodeCountDownTimer(vcodeButton, 60);
                    countDownTimer.start();
                } else {
                    // This path reads getMessage from BaseRespense, while the PasswordApi paths
                    // read getMsg from ApiResponse.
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
     * 显示消息对话框
     */
    private void showMessageDialog(String message) {
        // 使用ItemDialog显示消息
        ItemDialog dialog = new ItemDialog(getActivity(), "", message, false, "", getString(R.string.i_know), false);
        // The dialog has an empty title and a single confirm button labelled from R.string.i_know.
        dialog.show();
    }

    /**
     * 验证登录输入
     */
    private boolean checkLoginInput() {
        // The account is trimmed, must not be empty, must be exactly 11 characters long and must
        // start with "1". Only the first character is checked, so for example " 1234567890 " trims
        // to 10 characters and fails on length.
        if (accountInput.getText().toString().trim().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.account_empty));
            return false;
        } else if (accountInput.getText().toString().trim().length() != 11 ||
                !accountInput.getText().toString().trim().substring(0, 1).equals("1")) {
            showToast(getActivity(), getResources().getString(R.string.account_error));
            return false;
        } else {
            // The emptiness test uses the untrimmed code, but the length test trims it. "   "
            // passes the first test, trims to length 0 and then fails with vcode_error; only
            // lengths 4 and 6 pass.
            if (vcodeInput.getText().toString().isEmpty()) {
                showToast(getActivity(), getResources().getString(R.string.vcode_empty));
                return false;
            } else if (vcodeInput.getText().toString().trim().length() != 4 && vcodeInput.getText().toString().trim().length() != 6) {
                showToast(getActivity(), getResources().getString(R.string.vcode_error));
                return false;
            }

            // Reached only when both the account and the code checks pass.
            return true;
        }
    }

    /**
     * 登录逻辑
     */
    private void login(String account, String credential) {
        // The spinner is opened once here, and the callbacks of whichever branch runs are
        // responsible for closing it.
        showLoading(getActivity(), getString(R.string.login_loading), false);

        // The flag reflects whichever channel last sent a code, not any choice made in the UI.
        if (isVcodeLogin) {
            loginWithVcode(account, credential);
        } else {
            loginWithPassword(account, credential);
        }
    }

    /**
     * 请求验证码
     */
    private void requestVcode(String account) {
        // The spinner stays open across the chained requests. Each failure exit and each final
        // send closes it.
        showLoading(getActivity(), getResources().getString(R.string.get_verification_code), false);

        // 首先检查用户是否已注册
        ContinueEduApi.checkRegistered(account, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                if (respense.isSuccess()) {
                    String isRegistered = respense.getData();
                    // Only the exact string "true" counts as registered; null or any other value
                    // goes to sendVcodeByRegion.
                    if ("true".equals(isRegistered)) {
                        // 已注册用户，查询其角色
                        checkCoachAndSendVcode(account);
                    } else {
                        // 否则通过账号服务发送验证码
                        sendVcodeByRegion(account);
                    }
                } else {
                    // A failed registration check ends the chain here, so the spinner must be
                    // closed at this point.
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
     * 查询教练信息并进入教练主页面
     */
    private void goToCoachMain(String userId) {
        // Looks up the coach record for the chosen user id. A successful answer with a null bean
        // saves nothing and does not navigate.
        ContinueEduApi.getCoachInfo(userId, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                if (respense.isSuccess()) {
                    CoachBean coachBean = respense.getObj(CoachBean.class);

                    if (coachBean != null) {
                        // 保存教练信息
                        PrefsStore.saveCoachInfo(coachBean);

                        // 进入教练主页面
                        FlutterBridge.bindFlutterChannel(getActivity(), PageRoute.COACH_MAIN);
                    }
                } else {
                    // The server message is shown when the coach lookup is not successful.
                    ToastUtils.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 根据用户角色选择发送验证码的方式
     */
    private void checkCoachAndSendVcode(String account) {
        // Called only for registered numbers. The returned data string decides which channel sends
        // the code.
        ContinueEduApi.getPhoneRoles(account, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                if (respense.isSuccess()) {
                    // 返回数据包含"jl"时发送短信验证码
                    if (respense.getData() != null && respense.getData().contains("jl")) {
                        startVcodeCountdown(account);
                    } else {
                        // 否则通过账号服务发送验证码
                        sendVcodeByRegion(account);
                    }
                } else {
                    // A failed role query ends the chain here, so the spinner must be closed at
                    // this point.
                    dismissLoading();
                    ToastUtils.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 通过账号服务发送验证码
     */
    private void sendVcodeByRegion(String account) {
        // Makes the next login go through loginWithPassword, even if an earlier request had set
        // the flag to true.
        isVcodeLogin = false;
        String phoneId = DeviceUtils.getUid(getActivity());

        // The code is requested with the account and the device id from DeviceUtils.getUid.
        PasswordApi.sendCode(getActivity(), account, phoneId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    showToast(getActivity(), getResources().getString(R.string.code_is_send));
                    countDownTimer = new CodeCountDownTimer(vcodeButton, 60);
                    countDownTimer.start();
                } else {
                    // A fixed suffix is appended to the server message before it is shown in the
                    // dialog.
                    showMessageDialog(response.getMsg() + "或地区选择错误");
                }
            }

            @Override
            public void onError() {
                // Of all the error callbacks in this class, only this one shows a network error
                // toast.
                showToast(getActivity(), getResources().getString(R.string.net_error));
                dismissLoading();
            }
        });
    }

    /**
     * 加载用户角色
     */
    private void loadUserRoles() {
        // Takes no account argument; it runs right after the API token has been saved in
        // loginWithVcode.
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
                        // Written as false before the size check, so both the single-user and the
                        // multi-user branches store false.
                        PrefsStore.saveHasManyRole(false);
                        // The device is registered with the first user's id whether the list has
                        // one entry or several.
                        TokenUtils.registerDeviceId(userList.get(0).getUserId());

                        // Exactly one user leads to the coach info lookup and the coach main page;
                        // two or more lead to the stored role list and the chooser route.
                        if (userList.size() == 1) {
                            // 只有一个角色，直接进入
                            PrefsStore.saveUserInfo(userList.get(0));
                            // 进入教练主页面
                            goToCoachMain(userList.get(0).getUserId());
                        } else {
                            // 多个角色时保存角色列表并进入角色选择界面
                            PrefsStore.saveRoleList(userList);
                            // The role chooser reads the list saved just before this call through
                            // PrefsStore.
                            FlutterBridge.bindFlutterChannel(getActivity(), PageRoute.CHOOSE_ROLE);
                        }
                    }
                } else {
                    // The server message is shown when the user list request is not successful.
                    ToastUtils.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 恢复账号信息
     */
    private void restoreAccount() {
        // 优先使用已保存的用户中心账号
        String oldAccount = PrefsStore.getUserCenterUsername();
        // The user-center name is used only if it is non-blank and StringUtil accepts it as a
        // phone number; otherwise the AppPrefs account is shown, whatever its value.
        if (StringUtil.isNotBlank(oldAccount) && StringUtil.isPhoneNumber(oldAccount)) {
            accountInput.setText(oldAccount);
        } else {
            // 否则从AppPrefs恢复
            String account = AppPrefs.getAccount(getActivity());
            accountInput.setText(account);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        // Each view comes from fragment_login_coach, which must contain all four of these ids.
        accountInput = view.findViewById(R.id.et_account);
        vcodeInput = view.findViewById(R.id.et_vcode);
        vcodeButton = view.findViewById(R.id.tv_get_vcode);
        loginButton = view.findViewById(R.id.bt_login);

        loginButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        // The button starts disabled and shows the disabled background until a BooleanHolder event
        // with flag true arrives.
        loginButton.setBackgroundResource(R.drawable.bg_login_button_disable);
        loginButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_vcode) {
            // Same account rules as checkLoginInput, but no code is needed yet; only a valid
            // number reaches requestVcode.
            if (accountInput.getText().toString().trim().isEmpty()) {
                showToast(getActivity(), getResources().getString(R.string.account_empty));
            } else if (accountInput.getText().toString().trim().length() != 11 ||
                    !accountInput.getText().toString().trim().substring(0, 1).equals("1")) {
                showToast(getActivity(), getResources().getString(R.string.account_error));
            } else {
                requestVcode(accountInput.getText().toString().trim());
            }
        } else if (id == R.id.bt_login) {
            // The input is validated before the throttle check, so invalid input still shows its
            // toast on rapid clicks.
            if (checkLoginInput() && !ClickThrottle.isRapidClick()) {
                // The account is trimmed, but the code is passed as typed.
                login(accountInput.getText().toString().trim(), vcodeInput.getText().toString());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_coach, container, false);
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        initViews(view);
        // Runs after initViews because it writes into accountInput.
        restoreAccount();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (countDownTimer != null) {
            // The timer was built with vcodeButton, so it is cancelled together with the view it
            // updates.
            countDownTimer.cancel();
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. A true flag enables the button and
     * sets the normal background; false disables it again.
     */
    public void onEventMainThread(BooleanHolder booleanHolder) {
        if (booleanHolder.flag) {
            loginButton.setBackgroundResource(R.drawable.bg_login_button);
            loginButton.setEnabled(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.bg_login_button_disable);
            loginButton.setEnabled(false);
        }
    }
}
