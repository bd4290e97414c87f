/*
 * Runs the coach login screen: it checks the typed account and password, asks the server which
 * login path the account uses, and then follows one of two flows. The OAuth flow (fetchOauthToken
 * then routeByUserRole) stores the API token and credentials, then routes to the school main
 * Flutter page for a single company admin or to a role chooser for several accounts. The
 * school-token flow (loginWithSchoolToken) stores its tokens and credentials and opens a Flutter
 * page whose method calls are served by handleFlutterCall. Saved credentials start the matching
 * flow when the view is created, and BooleanBox events from EventBus enable or disable the login
 * button.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.ClickThrottle;
import com.qx.coach.utils.PhoneUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.prefs.FlutterPrefs;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.rendatro.bean.UserBean;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.R;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.activity.PromoterWebViewActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.LoginSchoolTokenBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.event.BooleanBox;
import com.qx.coach.flutter.FlutterBridge;
import com.qx.coach.flutter.PageRoute;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.push.PushHelper;
import com.qx.coach.push.PushManager;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MmkvStorage;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.widget.CleanableEditText;
import com.qx.coach.widget.LinkSpan;
import com.tencent.mmkv.MMKV;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class LoginFragment2 extends BaseFragment implements View.OnClickListener {
    private CleanableEditText accountEdit;
    private CleanableEditText passwordEdit;
    private CheckBox showPasswordCheck;
    private Button loginButton;
    private TextView hotlineView;

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The account is
     * trimmed before the empty check; the password is checked for emptiness untrimmed but for
     * length after trimming.
     */
    private boolean validateInput() {
        if (accountEdit.getText().toString().trim().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.login_account_empty));
            return false;
        }
        if (passwordEdit.getText().toString().isEmpty()) {
            showToast(getActivity(), getResources().getString(R.string.login_password_empty));
            return false;
        }
        // Valid trimmed lengths are 6 to 20 inclusive; e.g. "  abc  " passes the empty check but
        // trims to 3 characters and is rejected as too short.
        if (passwordEdit.getText().toString().trim().length() < 6) {
            showToast(getActivity(), getResources().getString(R.string.password_too_short));
            return false;
        }
        if (passwordEdit.getText().toString().trim().length() > 20) {
            showToast(getActivity(), getResources().getString(R.string.password_too_long));
            return false;
        }
        return true;
    }

    private void verifyAccount(final String account, final String password) {
        // The loading dialog stays up through the follow-on login requests; the callbacks below
        // and in the methods they call dismiss it.
        showLoading(getActivity(), getResources().getString(R.string.login_verifying), false);

        ContinueEduApi.checkRegistered(account, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (response.isSuccess()) {
                    String newVersion = "true";
                    // A data value of exactly "true" selects the OAuth login; any other value,
                    // including null, selects the school-token login.
                    if (newVersion.equals(response.getData())) {
                        fetchOauthToken(account, password);
                    } else {
                        loginWithSchoolToken(account, password);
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

    /**
     * Called from fetchOauthToken after a token has been stored; it loads the accounts usable by
     * this login and decides which Flutter page to open.
     */
    private void routeByUserRole() {
        ContinueEduApi.getUserList(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                dismissLoading();

                if (response.isSuccess()) {
                    try {
                        ArrayList<UserBean> list = response.getObjList(UserBean.class);
                        // An empty or null list means the login grants no usable account, so only
                        // a no-permission toast is shown and nothing is stored.
                        if (ListUtils.isEmpty(list)) {
                            ToastUtil.showToast("用户无权限");
                            return;
                        }

                        // Register push alias
                        String username = PrefsStore.getUserCenterUsername();
                        // On this path fetchOauthToken has just saved the username, so the alias
                        // is the account that logged in.
                        if (StringUtil.isNotEmpty(username)) {
                            PushHelper.addAlias2(LoginFragment2.this.getContext(), username);
                        }
                        // The logged-out flag is cleared before routing, even when the single
                        // account turns out to lack the admin role below.
                        PrefsStore.setLoggedOut(false);

                        // A single account must carry the COMPANY_ADMIN role to have its info
                        // saved and open the school main page; with several accounts the whole
                        // list is saved and the user picks one in the Flutter role chooser.
                        if (list.size() == 1) {
                            UserBean user = list.get(0);
                            if (user.getRoles() != null && user.getRoles().contains("COMPANY_ADMIN")) {
                                PrefsStore.saveUserInfo(user);
                                com.qx.coach.utils.FlutterBridge.bindFlutterChannel(LoginFragment2.this.getActivity(), PageRoute.SCHOOL_MAIN);
                            } else {
                                ToastUtil.showToast("用户无权限");
                            }
                        } else {
                            PrefsStore.saveRoleList(list);
                            com.qx.coach.utils.FlutterBridge.bindFlutterChannel(LoginFragment2.this.getActivity(), PageRoute.CHOOSE_ROLE);
                        }
                    } catch (Exception e) {
                        // Parsing or routing errors are only printed, so the user sees no message
                        // and stays on this screen.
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

    /**
     * Fills the fields from stored credentials and logs in straight away. The user-center pair
     * written by fetchOauthToken wins over the pair written by the school-token flow, and each
     * pair is used only when both its account and password are non-empty.
     */
    private void restoreSavedAccount() {
        setupHotlineLink();
        String savedAccount = PrefsStore.getUserCenterUsername();
        String savedPassword = PrefsStore.getUserCenterPassword();
        String savedAccount2 = FlutterPrefs.getUserName(getActivity());
        String savedPassword2 = AppPrefs.getPassword(getActivity());
        if (StringUtil.isNotEmpty(savedAccount) && StringUtil.isNotEmpty(savedPassword)) {
            accountEdit.setText(savedAccount);
            passwordEdit.setText(savedPassword);
            fetchOauthToken(savedAccount, savedPassword);
        } else if (StringUtil.isNotEmpty(savedAccount2) && StringUtil.isNotEmpty(savedPassword2)) {
            accountEdit.setText(savedAccount2);
            passwordEdit.setText(savedPassword2);
            loginWithSchoolToken(savedAccount2, savedPassword2);
        } else {
            // With no complete saved pair the fields are cleared and no request is made.
            accountEdit.setText("");
            passwordEdit.setText("");
        }
    }

    private void bindViews(View view) {
        accountEdit = (CleanableEditText) view.findViewById(R.id.account_edit);
        passwordEdit = (CleanableEditText) view.findViewById(R.id.password_edit);
        showPasswordCheck = (CheckBox) view.findViewById(R.id.show_password_check);
        loginButton = (Button) view.findViewById(R.id.bt_next_three);
        hotlineView = (TextView) view.findViewById(R.id.hotline_view);
        loginButton.setOnClickListener(this);
        // The button starts disabled and only becomes usable through a BooleanBox event with flag
        // true, handled in onEventMainThread.
        loginButton.setEnabled(false);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    LoginFragment2.this.passwordEdit.setInputType(129);
                } else {
                    LoginFragment2.this.passwordEdit.setInputType(144);
                }
            }
        });

        loginButton.setBackgroundResource(R.drawable.bg_login_unable);
    }

    private void dialHotline(String phone) {
        PhoneUtils.dialPhone(getActivity(), "0100-55501234");
    }

    /**
     * Requests an OAuth token; on success it saves the token, its lifetime and save time, and the
     * credentials, then hands over to routeByUserRole while the loading dialog is still showing.
     */
    private void fetchOauthToken(final String account, final String password) {
        ContinueEduApi.login(account, password, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                if (response.getOauthBean() != null) {
                    AppConfig.tokenExpiresIn = Integer.parseInt(response.getOauthBean().getExpires_in());
                    // Whole seconds since the epoch: e.g. 90,500 ms becomes 90 after the integer
                    // division and cast.
                    AppConfig.tokenSaveTime = (int) (System.currentTimeMillis() / 1000);
                    PrefsStore.saveApiToken(response.getOauthBean().getAccess_token());
                    PrefsStore.saveUserCenterUsername(account);
                    PrefsStore.saveUserCenterPassword(password);
                    // The selected role is reset to empty before routing decides on an account.
                    PrefsStore.setSelectedRole("");
                    LoginFragment2.this.routeByUserRole();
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

    /**
     * Posts the credentials to the school login; a reply with an access token stores the tokens
     * and credentials, builds a Flutter intent for the older school main page, and starts it after
     * a short delay.
     */
    private void loginWithSchoolToken(final String account, final String password) {
        PasswordApi.loginSchool(account, password, new ApiClient.ResultCallback<String>() {
            /**
             * Handles method calls coming from the Flutter page
             */
            private void handleFlutterCall(String methodName, Object args, MethodChannel.Result result) {
                // Calls with null arguments do nothing. Arguments are read as a map of strings, so
                // every value, coordinates included, arrives as text.
                if (args != null) {
                    LogUtil.logDebug("TAG", "flutterToNativeAction:methodName:" + methodName + ",parmas:" + args.toString());
                    HashMap<String, String> params = (HashMap<String, String>) args;
                    if (methodName.equals("changeGaoDeGps")) {
                        // Convert WGS-84 coordinates to Gaode coordinates
                        LatLng latLng = new LatLng(Double.parseDouble(params.get("lat")),
                                Double.parseDouble(params.get("lon")));
                        // The converter is told the input is GPS type; the converted point goes
                        // back as lon and lat strings built by concatenating the doubles onto an
                        // empty string.
                        LatLng convertedLatLng = new CoordinateConverter(LoginFragment2.this.getContext())
                                .from(CoordinateConverter.CoordType.GPS)
                                .coord(latLng).convert();
                        HashMap<String, String> resultMap = new HashMap<>();
                        resultMap.put("lon", "" + convertedLatLng.longitude);
                        resultMap.put("lat", "" + convertedLatLng.latitude);
                        Log.d("flutterget", resultMap.toString());
                        result.success(resultMap);

                    } else if (methodName.equals("setAlias")) {
                        // Register push alias
                        String schoolId = params.get("schoolId");
                        PushManager.PushMessage pushMsg = new PushManager.PushMessage();
                        pushMsg.action = 2;
                        pushMsg.alias = schoolId;
                        pushMsg.isAliasAction = true;
                        // PushManager.sequence is post-incremented, so each alias request carries
                        // a new sequence number.
                        PushManager.getInstance().handleAction(LoginFragment2.this.getActivity(), PushManager.sequence++, pushMsg);
                        result.success(new HashMap<String, String>());

                    } else if (methodName.equals("startWebView")) {
                        String url = params.get("url");
                        String title = params.get("title");
                        Intent webViewIntent = new Intent(LoginFragment2.this.getActivity(), PromoterWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        // The web page opens only when a non-empty url is given; otherwise the
                        // bundle with the title is never attached to the intent.
                        if (StringUtil.isNotEmpty(url)) {
                            bundle.putString("webSite", url);
                            webViewIntent.putExtras(bundle);
                            LoginFragment2.this.startActivity(webViewIntent);
                        }

                    } else if ("mmkvSetString".equals(methodName)) {
                        MMKV mmkv = MMKV.defaultMMKV();
                        if (StringUtil.isNotEmpty(params.get("mmkvKey"))) {
                            result.success(mmkv.encode(params.get("mmkvKey"), ""));
                        }

                    } else if ("mmkvGetString".equals(methodName)) {
                        MMKV mmkv = MMKV.defaultMMKV();
                        if (StringUtil.isNotEmpty(params.get("mmkvKey"))) {
                            // Returns the stored string for the key, or an empty string when
                            // nothing is stored under it.
                            result.success(mmkv.decodeString(params.get("mmkvKey"), ""));
                        }

                    } else if ("setUMAlias".equals(methodName)) {
                        String alias = params.get("alias");
                        // The UM alias calls go straight to PushHelper; unlike setAlias they send
                        // nothing back through result.
                        PushHelper.addAlias2(LoginFragment2.this.getContext(), alias);

                    } else if ("removeUMAlias".equals(methodName)) {
                        String alias = params.get("alias");
                        PushHelper.deleteAlias2(LoginFragment2.this.getContext(), alias);
                    }
                }
            }

            /**
             * Starts the Flutter activity
             */
            private void launchActivity(Intent intent) {
                LoginFragment2.this.getActivity().startActivity(intent);
            }

            @Override
            public void onSuccess(String responseData) {
                dismissLoading();
                try {
                    LoginSchoolTokenBean tokenBean = LoginSchoolTokenBean.getObjectFromJson(responseData);
                    // A reply that does not parse into a bean and one without an access token both
                    // end in the same failure toast about a wrong username, password or region.
                    if (tokenBean == null) {
                        LoginFragment2 fragment = LoginFragment2.this;
                        fragment.showToast(fragment.getActivity(), "登录失败-用户名或密码错误或地区选择错误");
                        return;
                    }

                    if (StringUtil.isNotEmpty(tokenBean.getAccess_token())) {
                        // The stored type token is token_type followed directly by access_token,
                        // with nothing inserted between them.
                        FlutterPrefs.setTypeToken(LoginFragment2.this.getActivity(),
                                tokenBean.getToken_type() + tokenBean.getAccess_token());
                        FlutterPrefs.setAccessToken(LoginFragment2.this.getActivity(), tokenBean.getAccess_token());
                        // Account and password come from the edit fields, not from the parameters;
                        // on the auto-login path restoreSavedAccount has just put the same values
                        // there.
                        FlutterPrefs.setUserName(LoginFragment2.this.getActivity(), LoginFragment2.this.accountEdit.getText().toString());
                        AppPrefs.setPassword(LoginFragment2.this.getActivity(), LoginFragment2.this.passwordEdit.getText().toString());
                        MmkvStorage.getInstance().putString("qxUserAccount", LoginFragment2.this.accountEdit.getText().toString());
                        MmkvStorage.getInstance().putString("qxUserPassW", LoginFragment2.this.passwordEdit.getText().toString());
                        // Saved login and coach config are reset to null before the Flutter page
                        // opens.
                        AppPrefs.setLogin(LoginFragment2.this.getActivity(), null);
                        AppPrefs.setCoachCfg(LoginFragment2.this.getActivity(), null);

                        // The intent is built before the host check, and the lambda routes every
                        // method call from that Flutter page to handleFlutterCall.
                        Intent intent = FlutterBridge.getInstance()
                                .launch(LoginFragment2.this.getActivity(),
                                        PageRoute.SCHOOL_MAIN_OLD,
                                        (methodName, args, result) -> handleFlutterCall(methodName, args, result));

                        // Only a LoginActivity host starts the page; with any other or no host the
                        // method returns after the tokens are saved.
                        if (LoginFragment2.this.getActivity() == null || !(LoginFragment2.this.getActivity() instanceof LoginActivity)) {
                            return;
                        }
                        // The start is posted with a 300 ms delay; launchActivity looks up the
                        // activity again when the delay ends.
                        new Handler().postDelayed(() -> launchActivity(intent), 300L);
                    } else {
                        LoginFragment2 fragment = LoginFragment2.this;
                        fragment.showToast(fragment.getActivity(), "登录失败-用户名或密码错误或地区选择错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * The arguments bundle is empty; nothing in this fragment reads from it.
     */
    public static LoginFragment2 newInstance() {
        Bundle args = new Bundle();
        LoginFragment2 fragment = new LoginFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    // Makes the hotline number in the prompt clickable
    private void setupHotlineLink() {
        // Wraps the hotline number inside the prompt in a LinkSpan whose tap calls dialHotline,
        // and sets LinkMovementMethod so the span receives clicks.
        String contactPrompt = getResources().getString(R.string.login_hotline_prompt);
        SpannableString spannable = new SpannableString(contactPrompt);
        LinkSpan linkSpan = new LinkSpan(getResources().getString(R.color.hotline_link));
        linkSpan.setListener(phone -> dialHotline(phone));
        // The span starts where the number appears in the prompt and covers 13 characters, the
        // length of that number string.
        spannable.setSpan(linkSpan, contactPrompt.indexOf("0100-55501234"),
                contactPrompt.indexOf("0100-55501234") + 13, 17);
        hotlineView.setText(spannable);
        hotlineView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_next_three) {
            // Validation runs first, so invalid input shows its toast on every tap; the
            // rapid-click check is reached only for valid input, through short-circuit evaluation.
            if (validateInput() && !ClickThrottle.isRapidClick()) {
                verifyAccount(accountEdit.getText().toString(), passwordEdit.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login2, container, false);
        // Registered here and unregistered in onDestroyView, so BooleanBox events reach the button
        // only while this view exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        bindViews(rootView);
        restoreSavedAccount();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers BooleanBox posts to a method with this name on the main thread; flag true
     * enables the login button with the enabled background, false disables it with the disabled
     * one.
     */
    public void onEventMainThread(BooleanBox booleanBox) {
        if (booleanBox.flag) {
            loginButton.setBackgroundResource(R.drawable.bg_login_enable);
            loginButton.setEnabled(true);
            return;
        }
        loginButton.setBackgroundResource(R.drawable.bg_login_unable);
        loginButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
