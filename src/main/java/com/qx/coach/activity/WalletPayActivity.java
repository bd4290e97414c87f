/*
 * Runs a wallet checkout screen. It reads the amount and business identifiers from the launching
 * Intent, loads fee configuration from the server and turns it into a selectable list of payment
 * methods. Tapping a method shows its fee, opens a fee-option dialog, or opens a bound-card dialog
 * with bind and unbind actions. Confirm then submits the order directly or first opens an SMS-code
 * dialog. Methods share state through fields such as selectedIndex, payModel, selectedBank,
 * smsInfo and feeRate, so a method must be selected before confirm, and an SMS must succeed before
 * a code can be submitted.
 */
package com.qx.coach.activity;

import app.dialog.ItemDialog;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansatec.libproject.util.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.AccountInfoBean;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.bean.WithdrawFreeBean;
import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.adapter.PayWayAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.AgreePaySendSmsBean;
import com.qx.coach.bean.AgreementBankBean;
import com.qx.coach.bean.AgreementBankResultBean;
import com.qx.coach.bean.AgreementPayResultBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.OrderPayResultBean;
import com.qx.coach.bean.PayOrderParams;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.callback.VoidCallback;
import com.qx.coach.utils.callback.StringCallback;
import com.qx.coach.utils.callback.ButtonCallback;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.MoneyUtils;
import com.qx.coach.utils.CodeCountDownTimer;
import com.qx.coach.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 钱包支付
 */
public class WalletPayActivity extends BaseActivity implements View.OnClickListener
{
    private TitleBar titleBar;
    private TextView labelView;
    private TextView amountView;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    /**
     * Read only behind null checks; while it is null, the account number and the default bank
     * channel ID both resolve to empty strings.
     */
    private AccountInfoBean accountInfo;
    /**
     * Backing list handed to the adapter in setupPayWayList; buildPayWays refills this same
     * instance with clear and add, so the adapter keeps pointing at it.
     */
    private List<ChoosePayWayBean> payWays = new ArrayList<>();
    private PayWayAdapter payWayAdapter;
    /**
     * Index into payWays of the tapped row, with -1 meaning nothing is chosen yet; onClick refuses
     * to pay while it is -1.
     */
    private int selectedIndex = -1;

    /**
     * Replaced wholesale by the result of queryAgreeBanks; the dialog callbacks index it by the
     * tapped position.
     */
    List<AgreementBankBean> bankList = new ArrayList<>();
    /**
     * Cleared on every rebuild of the pay-way list and passed to the fee-option dialog.
     */
    List<WithdrawFreeBean> feeOptions = new ArrayList<>();

    /**
     * Set from the chosen fee option and sent as the bank code only for B2C orders.
     */
    private String bankCode = "";
    private String businessId = "";
    private String businessType = "";
    /**
     * Base amount before fees; fee strings are computed as payMoney times a rate, and the
     * displayed total is payMoney plus that fee.
     */
    private double payMoney = 0;
    /**
     * Read from the PAY_TYPE extra; it decides which extras readIntentArgs reads, what initData
     * displays and which channel ID getBankChannelId returns.
     */
    private int payType = 1;
    private String bankChannelId = "";
    /**
     * Overwritten as a side effect of every isB2C, isAgreePay and isWeixinProgram call and by
     * onPayClicked; requestPay sends its current value as the pay model.
     */
    private String payModel = "";
    private String feeText;
    /**
     * Rate as a string, "0" until a mini-program fee entry with a non-empty fee replaces it; used
     * both for the displayed fee and for the rechargeFee sent to the mini program.
     */
    private String feeRate = "0";
    /**
     * Bank code of the last mini-program fee entry, sent as the bank code for mini-program orders.
     */
    private String weixinBankCode;
    private String orderId;
    /**
     * Server fee configuration; it stays null until the first successful load, and an empty or
     * null value makes a B2C selection reload it before showing options.
     */
    private List<WithdrawFreeBean> withdrawFreeList;
    /**
     * Created anew on each send tap and started only when the SMS request succeeds; dismissing the
     * code dialog cancels it.
     */
    private CodeCountDownTimer smsCountDown = null;
    /**
     * First item of a successful SMS response; its sign number, trader order number and send time
     * are copied into the agreement-pay order.
     */
    private AgreePaySendSmsBean smsInfo;
    /**
     * Cancelled in onDestroy through cancelCountDown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Only filled for payType 2, where it supplies the amount.
     */
    private PayOrderParams payOrderParams;
    /**
     * Card chosen in the bound-card dialog; required before the SMS dialog opens and used for the
     * bank name, sign number and card type.
     */
    private AgreementBankBean selectedBank;
    /**
     * Fetched in initData; every request reads its city and identity codes.
     */
    private LoginBean loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are bound first and Intent arguments read before initData, because initData writes
        // payMoney into amountView and builds the adapter over the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay);
        bindViews();
        readIntentArgs();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads fee configuration whenever the screen returns to the front, such as after the
        // bank web page, rebuilding the pay-way list without opening the fee dialog.
        loadWithdrawFree(false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * 显示支付成功
     */
    private void showPaySuccess()
    {
        // Both buttons are empty, so the screen stays open after the alert is closed.
        DialogUtils.showAlertWithCallback(this, "支付成功", new ItemDialog.ItemDialogListener()
        {
            @Override
            public void onSure(View dialogView)
            {
            }

            @Override
            public void onCancel(View dialogView)
            {
            }
        });
    }

    /**
     * 显示银行卡列表
     */
    private void showBankList()
    {
        // The dialog receives the current card list and amount. Its action callback starts binding
        // a new card; the first item callback selects a card, and the second asks to unbind one.
        DialogUtils.showBankSelectDialog(this, bankList, payMoney,
                null, new VoidCallback()
                {
                    @Override
                    public void onDone()
                    {
                        queryAgreePayResult();
                    }
                }, new OnItemClickListener()
                {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position)
                    {
                        // Selecting a card rewrites the selected pay-way row to show the card's
                        // bank name and its fee, and calcServiceFee also refreshes the total in
                        // amountView.
                        selectedBank = bankList.get(position);
                        // 这里需要更新选择的支付方式的描述
                        List<ChoosePayWayBean> payWayList = payWayAdapter.getData();
                        if (ListUtils.isNotEmpty(payWayList))
                        {
                            // selectedIndex is already set here because this dialog is only
                            // reached after a pay-way row was tapped.
                            if (payWayList.get(selectedIndex) != null)
                            {
                                payWayList.get(selectedIndex).serviceMoney = "手续费：" + calcServiceFee("" + selectedBank.getFee()) + "元";
                                payWayList.get(selectedIndex).payWayName = selectedBank.getBankName();
                                payWayAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new OnItemClickListener()
                {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position)
                    {
                        // The confirmation text names the card by its payer account number.
                        AgreementBankBean needUnbindBank = bankList.get(position);
                        if (needUnbindBank != null)
                        {
                            String message = "是否确定解绑-" + needUnbindBank.getPayerAcctNo();
                            DialogUtils.showConfirmDialog(WalletPayActivity.this, message,
                                    "取消", "确定", new ItemDialog.ItemDialogListener()
                                    {
                                        @Override
                                        public void onCancel(View dialogView)
                                        {
                                            AgreementBankBean deleteBank = bankList.get(position);
                                            unbindBank(deleteBank);
                                        }

                                        @Override
                                        public void onSure(View dialogView)
                                        {

                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * 显示手续费选择列表
     */
    private void showFeeOptions()
    {
        // No action or extra callbacks are given, so only item taps are handled.
        DialogUtils.showWithdrawFeeDialog(this, feeOptions,
                payMoney, null, null, new OnItemClickListener()
                {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position)
                    {
                        // The tapped option supplies bankCode for the later B2C order and the rate
                        // used for the row's fee text.
                        WithdrawFreeBean item = feeOptions.get(position);
                        bankCode = item.bankCode;
                        feeText = item.fee;
                        // 这里需要更新选择的支付方式的描述
                        List<ChoosePayWayBean> payWayList = payWayAdapter.getData();
                        if (ListUtils.isNotEmpty(payWayList))
                        {
                            if (payWayList.get(selectedIndex) != null)
                            {
                                payWayList.get(selectedIndex).serviceMoney = "手续费：" + calcServiceFee(item.fee) + "元";
                                payWayList.get(selectedIndex).payWayName = item.payName;
                                payWayAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }



    /**
     * Returns false for an empty list; otherwise it reads the row at selectedIndex, so a valid
     * index is required, and it stores that row's model in payModel before comparing.
     */
    private boolean isB2C()
    {
        if (ListUtils.isEmpty(payWays))
        {
            return false;
        }
        payModel = payWays.get(selectedIndex).payModel;
        if ("B2C".equals(payModel))
        {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isB2C, including the payModel side effect, checking for the agreement-pay
     * model.
     */
    private boolean isAgreePay()
    {
        if (ListUtils.isEmpty(payWays))
        {
            return false;
        }
        payModel = payWays.get(selectedIndex).payModel;
        if ("AgreePay".equals(payModel))
        {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isB2C, including the payModel side effect, checking for the mini-program
     * model.
     */
    private boolean isWeixinProgram()
    {
        if (ListUtils.isEmpty(payWays))
        {
            return false;
        }
        payModel = payWays.get(selectedIndex).payModel;
        if ("WeixinProgram".equals(payModel))
        {
            return true;
        }
        return false;
    }

    /**
     * 显示短信验证码支付弹窗
     */
    private void showAgreePayDialog()
    {
        // Without a chosen card there is no sign number to send, so the dialog is not opened.
        if (selectedBank == null)
        {
            ToastUtil.showToastWithAppContext("请选择银行卡");
            return;
        }
        DialogUtils.showVerifyCodeDialog(this,
                new ButtonCallback()
                {
                    @Override
                    public void apply(Button sendButton)
                    {
                        showWaitDialog();
                        // The countdown is created before the request, but it is started only in
                        // the success branch, so a failed send leaves it idle.
                        smsCountDown = new CodeCountDownTimer(sendButton, 60);
                        // The amount is sent through double-to-string concatenation, so 100
                        // becomes "100.0".
                        ContinueEduApi.sendAgreePaySms(WalletPayActivity.this, "",
                                selectedBank.getBankName(),
                                selectedBank.getSignNo(),
                                payMoney + "",
                                loginUser.getCityCode(),
                                loginUser.getIdentityCode(),
                                selectedBank.getBankCardType(),
                                getBankChannelId(), new ApiClient.ResultCallback<ApiResponse>()
                                {
                                    @Override
                                    public void onSuccess(ApiResponse response)
                                    {
                                        dismissLoadingDialog();
                                        if (!response.isSuccess())
                                        {
                                            ToastUtil.showToastWithAppContext(response.getMsg());
                                            return;
                                        }
                                        if (smsCountDown != null)
                                        {
                                            smsCountDown.start();
                                        }
                                        try
                                        {
                                            // Only the first element is kept; an empty list leaves
                                            // any earlier smsInfo in place.
                                            List<AgreePaySendSmsBean> data1 = response.toList(AgreePaySendSmsBean.class);
                                            if (ListUtils.isNotEmpty(data1))
                                            {
                                                smsInfo = data1.get(0);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError()
                                    {
                                        dismissLoadingDialog();
                                    }
                                });
                    }
                }, new StringCallback()
                {
                    @Override
                    public void onResult(String content)
                    {
                        // A code is only accepted once an SMS response has filled smsInfo.
                        if (smsInfo == null)
                        {
                            ToastUtil.showToastWithAppContext("请点击获取验证码");
                            return;
                        }
                        requestPayWithCode(content);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Stops the countdown when the dialog closes, whichever way it is dismissed.
                if (smsCountDown != null)
                {
                    smsCountDown.cancel();
                }
            }
        });
    }

    /**
     * Thin wrapper; mini-program and B2C paths pass null because they need no code.
     */
    private void requestPayWithCode(String payCode)
    {
        requestPay(payCode);
    }

    /**
     * Builds one order request whose fields depend on the selected model. The isX checks also
     * refresh payModel from the selected row before it is sent.
     */
    private void requestPay(String payCode)
    {
        showWaitDialog();
        // This local shadows the field, so the field is read through this.bankCode; for agreement
        // pay the code stays empty.
        String bankCode = "";
        if (isWeixinProgram())
        {
            bankCode = weixinBankCode;
        }
        else if (isB2C())
        {
            bankCode = this.bankCode;
        }
        String acctNo = "";
        if (accountInfo != null)
        {
            acctNo = accountInfo.getAcctNo();
        }
        String payerBank = "";
        String cardType = "";
        // Payer bank and card type are only filled for agreement pay with a chosen card; the other
        // models send empty strings.
        if (isAgreePay() && selectedBank != null)
        {
            payerBank = selectedBank.getBankName();
            cardType = selectedBank.getBankCardType();
        }

        String smsSendTime = "";
        String signNo = "";
        String traderOrderNo = "";
        // SMS-derived fields go out only for agreement pay after a successful SMS send.
        if (isAgreePay() && smsInfo != null)
        {
            signNo = smsInfo.getSignNo();
            traderOrderNo = smsInfo.getTraderOrderNo();
            smsSendTime = smsInfo.getOrderSendTime();
        }
        ContinueEduApi.orderPay(WalletPayActivity.this,
                acctNo,
                getBankChannelId(), bankCode,
                businessId,
                businessType, loginUser.getCityCode(),
                loginUser.getIdentityCode(),
                "https://pay.example:1444/sys/bank_result.html",
                payModel, payMoney, payerBank, payCode,
                smsSendTime, signNo, traderOrderNo, cardType,
                new ApiClient.ResultCallback<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        dismissLoadingDialog();
                        if (!response.isSuccess())
                        {
                            ToastUtil.showToastWithAppContext(response.getMsg());
                            return;
                        }
                        // Agreement pay is reported as done from the response status alone. The
                        // other models need the first OrderPayResultBean to continue.
                        if (isAgreePay())
                        {
                            showPaySuccess();
                        }
                        else
                        {
                            try
                            {
                                List<OrderPayResultBean> orderResult = response.toList(OrderPayResultBean.class);
                                if (ListUtils.isNotEmpty(orderResult))
                                {
                                    OrderPayResultBean result = orderResult.get(0);
                                    if (isWeixinProgram())
                                    {
                                        // Hands the order code, callback URL and trade flow ID to
                                        // the mini-program launch, which closes this screen.
                                        launchMiniProgram(result.getOrdercode(), result.getCallbackUrl(), result.getTradeFlowId());
                                    }
                                    else if (isB2C())
                                    {
                                        // B2C continues in a web page showing the returned
                                        // execData; it is opened without a result code being
                                        // awaited.
                                        if (StringUtil.isNotEmpty(result.getExecData()))
                                        {
                                            WebViewContentActivity.startWithContent(WalletPayActivity.this,
                                                    "我的钱包", result.getExecData(), 1);
                                        }
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError()
                    {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Asks the server to bind a new agreement card and opens the returned execData page with
     * startForResult and request code 4. onActivityResult then reloads the card list when that
     * page returns RESULT_OK.
     */
    private void queryAgreePayResult()
    {
        showWaitDialog();
        ContinueEduApi.bindAgreementBank(this, loginUser.getIdentityCode(),
                "https://pay.example:1444/sys/bank_result.html",
                loginUser.getCityCode(), getBankChannelId(),
                new ApiClient.ResultCallback<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        dismissLoadingDialog();
                        if (!response.isSuccess())
                        {
                            ToastUtil.showToastWithAppContext(response.getMsg());
                            return;
                        }
                        try
                        {
                            List<AgreementPayResultBean> data1 = response.toList(AgreementPayResultBean.class);
                            if (ListUtils.isNotEmpty(data1))
                            {
                                AgreementPayResultBean resultBean = data1.get(0);
                                if (resultBean != null)
                                {
                                    if (StringUtil.isNotEmpty(resultBean.getExecData()))
                                    {
                                        WebViewContentActivity.startForResult(WalletPayActivity.this,
                                                "我的钱包", resultBean.getExecData(), 4);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError()
                    {
                        dismissLoadingDialog();
                    }
                });
    }

    private void cancelCountDown()
    {
        // Reads the field into a local once, so the null check and cancel act on the same
        // reference.
        CountDownTimer timer = countDownTimer;
        if (timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * Fetches the bound cards for the current channel and then opens the card dialog. A null
     * result object keeps the previous bankList, and the dialog still opens.
     */
    private void queryAgreeBanks()
    {
        showWaitDialog();
        ContinueEduApi.queryAgreementBanks(this, loginUser.getIdentityCode(),
                loginUser.getCityCode(), getBankChannelId(),
                new ApiClient.ResultCallback<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        dismissLoadingDialog();
                        if (!response.isSuccess())
                        {
                            ToastUtil.showToastWithAppContext(response.getMsg());
                            return;
                        }
                        try
                        {
                            AgreementBankResultBean bankResultBean = response.toObject(AgreementBankResultBean.class);
                            if (bankResultBean != null)
                            {
                                bankList = bankResultBean.getResultData();
                            }
                            showBankList();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError()
                    {
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Uses the card's own channel ID rather than getBankChannelId. On success only a toast is
     * shown and bankList is left as it was.
     */
    private void unbindBank(AgreementBankBean item)
    {
        showWaitDialog();
        ContinueEduApi.unbindAgreementBank(this, loginUser.getIdentityCode(),
                loginUser.getCityCode(), item.getSignNo(),
                item.getPayerAcctNo(), item.getBankChannelId(),
                new ApiClient.ResultCallback<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        dismissLoadingDialog();
                        if (!response.isSuccess())
                        {
                            ToastUtil.showToastWithAppContext(response.getMsg());
                            return;
                        }
                        ToastUtil.showToastWithAppContext("解绑成功!");
                    }

                    @Override
                    public void onError()
                    {
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * For payType 3 and 4 it returns the BANK_CHANNEL_ID extra; every other value, including 1, 2
     * and a missing type (0), falls to the account's channel ID or "" when accountInfo is null.
     */
    private String getBankChannelId()
    {
        String id = "";
        switch (payType)
        {
            default:
                if (accountInfo != null)
                {
                    id = accountInfo.getBankChannelId();
                }
                break;
            case 3:
            case 4:
                id = bankChannelId;
                break;
        }
        return id;
    }

    /**
     * 加载手续费
     */
    private void loadWithdrawFree(boolean isShowFee)
    {
        // Fetches fee entries for the current channel, with "" and 1 as fixed arguments. isShowFee
        // is true only on the B2C path, which opens the fee dialog once the list is rebuilt.
        ContinueEduApi.queryPayFees(this, getBankChannelId(), "",
                loginUser.getCityCode(), 1, new ApiClient.ResultCallback<ApiResponse>()
                {
                    @Override
                    public void onSuccess(ApiResponse response)
                    {
                        // The loading dialog is dismissed on every outcome, including the onResume
                        // path that never showed it.
                        dismissLoadingDialog();
                        if (!response.isSuccess())
                        {
                            // A failed response is ignored silently, leaving withdrawFreeList and
                            // the list unchanged.
                            return;
                        }
                        try
                        {
                            withdrawFreeList = response.toList(WithdrawFreeBean.class);
                            buildPayWays();
                            if (isShowFee)
                            {
                                showFeeOptions();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError()
                    {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 根据手续费配置生成支付方式列表
     */
    private void buildPayWays()
    {
        // An empty or null configuration returns early, so the previously shown list stays as it
        // was.
        if (ListUtils.isEmpty(withdrawFreeList))
        {
            return;
        }
        List<ChoosePayWayBean> payWayList = new ArrayList<>();
        ChoosePayWayBean weixinPay = new ChoosePayWayBean("微信", "", null, "WeixinProgram");
        new ChoosePayWayBean("余额支付", "", null, "BalancePay");
        new ChoosePayWayBean("网银支付", "", null, "B2C");
        new ChoosePayWayBean("快捷支付", "", null, "AgreePay");
        feeOptions.clear();
        // Only mini-program entries add a row, once; balance and B2C entries are skipped, so with
        // no mini-program entry the list ends up empty.
        for (WithdrawFreeBean item : withdrawFreeList)
        {
            if ("WeixinProgram".equals(item.payModel))
            {
                if (!payWayList.contains(weixinPay))
                {
                    payWayList.add(weixinPay);
                }
                if (StringUtil.isNotEmpty(item.fee))
                {
                    // Keeps the previous rate when the entry's fee is empty; with several matching
                    // entries, the last one's rate and bank code win.
                    feeRate = item.fee;
                }
                weixinBankCode = item.bankCode;
                continue;
            }
            if ("BalancePay".equals(item.payModel) || "B2C".equals(item.payModel))
            {
                continue;
            }
            "AgreePay".equals(item.payModel);
        }
        // selectedIndex is kept while it still fits the rebuilt list, so after a refresh it refers
        // to the row at the same position; otherwise it is cleared.
        if (selectedIndex >= payWayList.size())
        {
            selectedIndex = -1;
        }
        payWays.clear();
        if (payWayList.size() > 0)
        {
            for (ChoosePayWayBean payWay : payWayList)
            {
                payWays.add(payWay);
            }
        }
        payWayAdapter.setList(payWays);
    }

    /**
     * 读取入参
     */
    private void readIntentArgs()
    {
        // A missing PAY_TYPE reads as 0, matching no branch, so the defaults remain: empty IDs, a
        // payMoney of 0, and payType 0.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            payType = getIntent().getExtras().getInt("PAY_TYPE");
            if (payType == 1)
            {
                businessType = getIntent().getExtras().getString("BUSINESS_TYPE");
                businessId = getIntent().getExtras().getString("BUSINESS_ID");
                payMoney = getIntent().getExtras().getDouble("PAY_MONEY");
                orderId = getIntent().getExtras().getString("ORDER_ID");
            }
            else if (payType == 4)
            {
                businessType = getIntent().getExtras().getString("BUSINESS_TYPE");
                businessId = getIntent().getExtras().getString("BUSINESS_ID");
                payMoney = getIntent().getExtras().getDouble("PAY_MONEY");
                orderId = getIntent().getExtras().getString("ORDER_ID");
                bankChannelId = getIntent().getExtras().getString("BANK_CHANNEL_ID");
            }
            else if (payType == 2)
            {
                businessType = getIntent().getExtras().getString("BUSINESS_TYPE");
                // payType 2 takes its amount from the Parcelable parameters instead of the
                // PAY_MONEY extra, and reads no BUSINESS_ID.
                payOrderParams = (PayOrderParams) getIntent().getExtras().getParcelable("PARAMS");
                if (payOrderParams != null)
                {
                    payMoney = payOrderParams.payMoney;
                }
            }
            else if (payType == 3)
            {
                // Same key that launch writes, read here through the Intent's extras shortcut.
                bankChannelId = getIntent().getStringExtra("BANK_CHANNEL_ID");
                payMoney = getIntent().getExtras().getDouble("PAY_MONEY");
                businessType = getIntent().getExtras().getString("BUSINESS_TYPE");
                businessId = getIntent().getExtras().getString("BUSINESS_ID");
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.tv_confirm)
        {
            // Guards every later lookup of payWays.get(selectedIndex) against the unset index.
            if (selectedIndex == -1)
            {
                ToastUtil.showToastWithAppContext("请选择支付方式");
                return;
            }
            onPayClicked();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one queryAgreePayResult uses for the card-binding page; on success
        // the card list is fetched and shown again.
        if (requestCode == 4 && resultCode == RESULT_OK)
        {
            queryAgreeBanks();
        }
    }

    /**
     * 初始化支付列表
     */
    private void setupPayWayList()
    {
        // The adapter wraps the shared payWays list, so rebuilding that list and calling
        // notifyDataSetChanged updates the rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        payWayAdapter = new PayWayAdapter(R.layout.pay_way_item, payWays);
        recyclerView.setAdapter(payWayAdapter);
        payWayAdapter.setOnItemClickListener(new PayWayAdapter.PayWayClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The index is stored before reacting so that the fee and dialog code can read the
                // selected row.
                selectedIndex = position;
                onPayWaySelected();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // loginUser is fetched here, after readIntentArgs and before any request that reads its
        // codes.
        titleBar.setActivity(this);
        loginUser = AppPrefs.getLogin(this);
        if (payType == 1 || payType == 4 || payType == 3)
        {
            // Shows the base amount as a double string, for example 100 becomes "100.0";
            // calcServiceFee later replaces it with the total.
            amountView.setText(payMoney + "");
        }
        else if (payType == 2)
        {
            amountView.setText("" + payOrderParams.payMoney);
        }
        setupPayWayList();
    }

    /**
     * 绑定View
     */
    private void bindViews()
    {
        titleBar = findViewById(R.id.title_bar);
        labelView = findViewById(R.id.tv_label);
        amountView = findViewById(R.id.tv_amount);
        recyclerView = findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    private void onPayWaySelected()
    {
        // Reacts to a tap straight away, before confirm, so that fees and cards are chosen first.
        if (selectedIndex == -1)
        {
            return;
        }
        ChoosePayWayBean item = payWays.get(selectedIndex);
        if ("WeixinProgram".equals(item.payModel))
        {
            // 微信支付  计算手续费
            item.serviceMoney = "手续费：" + calcServiceFee(feeRate) + "元";
            payWayAdapter.notifyDataSetChanged();
        }
        else if ("BalancePay".equals(item.payModel))
        {
            DialogUtils.showAlert(WalletPayActivity.this,
                    "当前版本暂不支持余额支付");
        }
        else if ("B2C".equals(item.payModel))
        {
            // 网银支付 获取手续费
            if (ListUtils.isEmpty(withdrawFreeList))
            {
                showWaitDialog();
                loadWithdrawFree(true);
            }
            else
            {
                showFeeOptions();
            }
        }
        else if (isAgreePay())
        {
            // 协议支付
            queryAgreeBanks();
        }
    }

    private void onPayClicked()
    {
        // Returns quietly if the list was emptied by a refresh.
        if (ListUtils.isEmpty(payWays))
            return;
        ChoosePayWayBean item = payWays.get(selectedIndex);
        // Sets payModel from the selected row so that requestPay sends the chosen model.
        this.payModel = item.payModel;
        if ("WeixinProgram".equals(payModel))
        {
            // Mini-program and B2C orders are submitted at once; agreement pay needs the SMS
            // dialog first.
            requestPayWithCode(null);
        }
        else if ("BalancePay".equals(item.payModel))
        {
            // 暂不支持
            DialogUtils.showAlert(WalletPayActivity.this,
                    "当前版本暂不支持余额支付");
        }
        else if (isB2C())
        {
            // 网银支付
            requestPayWithCode(null);
        }
        else if (isAgreePay())
        {
            // 协议支付
            showAgreePayDialog();
        }
    }


    /**
     * 计算手续费
     *
     * @param rate 收取费用
     * @return 手续费
     */
    private String calcServiceFee(String rate)
    {
        // Returns payMoney times rate as a string and, as a side effect, writes payMoney plus that
        // fee into amountView. Both MoneyUtils calls pass 2 as their last argument.
        String fee = MoneyUtils.multiply(payMoney + "", rate, 2);
        amountView.setText(MoneyUtils.add(payMoney + "", fee, 2) + "");
        return fee;
    }

    /**
     * 打开微信小程序支付
     *
     * @param orderCode   订单号
     * @param callbackUrl 回调
     * @param tradeFlowId 流水号
     */
    private void launchMiniProgram(String orderCode, String callbackUrl, String tradeFlowId)
    {
        LogUtils.LOGE("WalletPayActivity", "调用小程序");
        String originId = "YOUR_MINI_PROGRAM_ORIGIN_ID"; // 固定
        // Plain double arithmetic, unlike calcServiceFee; for payMoney 100 and feeRate "0.5" the
        // path carries rechargeFee=50.0. feeRate must parse as a number here, because
        // Double.parseDouble throws otherwise.
        double rechargeFee = payMoney * Double.parseDouble(feeRate);
        // The mini-program page receives the channel, callback URL, order code, fee and trade flow
        // ID as query parameters.
        String path = "pages/index/index?bankChannelId=" + getBankChannelId() + "&callBackUrl="
                + callbackUrl + "&orderId=" + orderCode + "&rechargeFee=" + rechargeFee + ""
                + "&returnUrl=https://pay.example:1444/sys/bank_result.html&tradeFlowId=" + tradeFlowId;
        LogUtils.LOGD("WalletPayActivity", "跳转小程序path：" + path);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Without WeChat installed, an alert is shown and the screen stays open.
        if (!api.isWXAppInstalled())
        {
            DialogUtils.showAlert(WalletPayActivity.this,
                    "请安装微信后，进行支付");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId;  // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
        // The screen closes right after the request is handed to the SDK, whatever the payment
        // outcome.
        finish();
    }

    /**
     * 跳转支付页面
     */
    public static void launch(Context context, String businessId, String businessType,
                              double payMoney, String orderId, String bankChannelId)
    {
        // Always starts the screen as payType 4, so the passed bank channel ID is the one
        // getBankChannelId will return.
        Intent intent = new Intent(context, WalletPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUSINESS_ID", businessId);
        bundle.putString("BUSINESS_TYPE", businessType);
        bundle.putDouble("PAY_MONEY", payMoney);
        bundle.putString("ORDER_ID", orderId);
        bundle.putString("BANK_CHANNEL_ID", bankChannelId);
        bundle.putInt("PAY_TYPE", 4);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
