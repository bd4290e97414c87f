/*
 * Builds the app's modal dialogs. Two near-identical fee-selection dialogs show a list in a shared
 * layout, computing each row's displayed fee with calcFee, and they forward row taps, the confirm
 * button and an optional bind-card action to caller callbacks. Several helpers wrap ItemDialog for
 * simple alerts and confirmations. A verification-code dialog hands its request button to the
 * caller and returns the trimmed code only when it is not empty. Each AlertDialog is shown first
 * and only then has its window content replaced, and it can be closed only through its own
 * buttons.
 */
package com.qx.coach.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.ItemDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.WithdrawFreeBean;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.AgreementBankBean;
import com.qx.coach.utils.callback.ButtonCallback;
import com.qx.coach.utils.callback.StringCallback;
import com.qx.coach.utils.callback.VoidCallback;
import com.qx.coach.widget.MaxHeightRecyclerView;

import java.util.List;

public class DialogUtils {

    /**
     * Parses the fee text and multiplies it by the rate; for example, fee "200" at rate 0.006
     * gives 1.2, which is then formatted by NumberUtils.formatTwoDecimals. Text that does not
     * parse as a number makes Double.parseDouble throw.
     */
    private static String calcFee(String fee, double feeRate) {
        double feeD = Double.parseDouble(fee);
        double peilv = feeD * feeRate;
        return NumberUtils.formatTwoDecimals(peilv);
    }


    /**
     * 绑定并选择银行卡
     */
    public static AlertDialog showBankSelectDialog(Context context, List<AgreementBankBean> list, double feeRate, final View.OnClickListener onClickListener, VoidCallback bindBankCallback, OnItemClickListener selectCallback, OnItemClickListener unbindCallback) {
        // The dialog lists the bound bank cards with the fee for each card. Tapping a row or its
        // select icon selects the card, the unbind label unbinds it, and the bind label starts
        // binding a new card. Each of these actions closes the dialog before calling the matching
        // callback.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        // With both outside touches and the back key disabled, the close icon, the confirm button
        // and the callbacks are the only ways to dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() must come before setContentView, because AlertDialog installs its own content
        // when it is first shown and would otherwise replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        //设置样式
        window.setContentView(R.layout.layout_select_pay_type_dialog);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        MaxHeightRecyclerView rlvList = window.findViewById(R.id.rv_pay_free);
        //绑定的银行卡列表
        BaseQuickAdapter<AgreementBankBean, BaseViewHolder> bankAdapter = new BaseQuickAdapter<AgreementBankBean, BaseViewHolder>(R.layout.item_pay_free_dialog, list) {
            @Override
            protected void convert(BaseViewHolder helper, AgreementBankBean item) {
                // Concatenating with "" turns the fee into text, and calcFee parses it back to a
                // double before applying the rate.
                String fee = calcFee("" + item.getFee(), feeRate);
                helper.setText(R.id.tv_dialog_bank_name, item.getBankName())
                        .setText(R.id.tv_dialog_bank_free, "手续费：" + fee + "元");
                TextView tvBankNumber = helper.getView(R.id.tv_dialog_bank_number);
                // The account-number line is removed from the layout when the number is blank, so
                // that row is shorter.
                if (StringUtil.isBlank(item.getPayerAcctNo())) {
                    tvBankNumber.setVisibility(View.GONE);
                } else {
                    tvBankNumber.setVisibility(View.VISIBLE);
                    tvBankNumber.setText(item.getPayerAcctNo());
                }
            }
        };
        rlvList.setLayoutManager(new LinearLayoutManager(context));
        rlvList.setAdapter(bankAdapter);

        // Child clicks are reported only for view ids registered here; without this call, the
        // listener below would never fire.
        bankAdapter.addChildClickViewIds(R.id.tv_dialog_unbind_card, R.id.iv_select_bank_card);
        bankAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog closes on any child click, even when the matching callback is null.
                dialog.cancel();
                switch (view.getId()) {
                    case R.id.iv_select_bank_card:
                        if (selectCallback == null) break;
                        selectCallback.onItemClick(adapter, view, position);
                        break;
                    case R.id.tv_dialog_unbind_card:
                        if (unbindCallback == null) break;
                        unbindCallback.onItemClick(adapter, view, position);
                        break;
                }
            }
        });

        // A tap elsewhere on a row counts as selecting that card, the same as tapping the select
        // icon.
        bankAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                dialog.cancel();
                if (selectCallback != null) {
                    selectCallback.onItemClick(adapter, view, position);
                }
            }
        });
        //关闭
        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs while the dialog is still showing, and the dialog is
                // cancelled after it returns.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dialog.cancel();
            }
        });

        //绑定银行卡
        TextView tvBindBankCard = (TextView) window.findViewById(R.id.tv_bind_bank_card);
        // Without a callback the bind entry is hidden, so the dialog offers no way to add a new
        // card.
        if (bindBankCallback == null) {
            tvBindBankCard.setVisibility(View.GONE);
        } else {
            tvBindBankCard.setVisibility(View.VISIBLE);
            tvBindBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    bindBankCallback.onDone();
                }
            });
        }
        return dialog;
    }

    /**
     * 选择支付方式
     */
    public static AlertDialog showWithdrawFeeDialog(Context context, List<WithdrawFreeBean> list, double feeRate, final View.OnClickListener onClickListener, VoidCallback bindBankCallback, OnItemClickListener selectCallback) {
        // Same layout and flow as showBankSelectDialog, but it lists withdrawal methods with plain
        // string fees, has no unbind or select icon, and only row taps select.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        //设置样式
        window.setContentView(R.layout.layout_select_pay_type_dialog);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        MaxHeightRecyclerView rlvList = (MaxHeightRecyclerView) window.findViewById(R.id.rv_pay_free);
        BaseQuickAdapter<WithdrawFreeBean, BaseViewHolder> adapter = new BaseQuickAdapter<WithdrawFreeBean, BaseViewHolder>(R.layout.item_pay_free_dialog, list) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawFreeBean item) {
                // item.fee is passed as text straight to calcFee, so it must parse as a number.
                String fee = calcFee(item.fee, feeRate);
                helper.setText(R.id.tv_dialog_bank_name, item.payName)
                        .setText(R.id.tv_dialog_bank_free, "手续费：" + fee + "元");
            }
        };
        rlvList.setLayoutManager(new LinearLayoutManager(context));
        rlvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                dialog.cancel();
                if (selectCallback != null) {
                    selectCallback.onItemClick(adapter, view, position);
                }
            }
        });
        //关闭
        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dialog.cancel();
            }
        });

        //绑定银行卡
        TextView tvBindBankCard = (TextView) window.findViewById(R.id.tv_bind_bank_card);
        if (bindBankCallback == null) {
            tvBindBankCard.setVisibility(View.GONE);
        } else {
            tvBindBankCard.setVisibility(View.VISIBLE);
            tvBindBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the bank dialog, this does not cancel the dialog, so it stays open
                    // behind whatever the callback shows.
                    bindBankCallback.onDone();
                }
            });
        }
        return dialog;
    }


    public static void showAlert(Context context, String msg) {
        // A plain notice with a fixed title and a single acknowledgement label; nothing is
        // reported back to the caller.
        ItemDialog dlg = new ItemDialog(context, "提示", msg, false, "", "知道了", false);
        dlg.show();
    }


    public static void showAlertWithCallback(Context context, String msg, ItemDialog.ItemDialogListener callback) {
        ItemDialog dlg = new ItemDialog(context, "提示", msg, false, "", "知道了", false);
        // With a null callback, setListener is not called, and the dialog behaves exactly like
        // showAlert.
        if (callback != null) {
            dlg.setListener(callback);
        }
        dlg.show();
    }

    public static void showConfirmDialog(Context context, String message, String confirmText, String cancelText, ItemDialog.ItemDialogListener callback) {
        // Same as showConfirmDialogWithTitle with the fixed title "提示".
        ItemDialog dlg = new ItemDialog(context, "提示", message, false, confirmText, cancelText, true);
        if (callback != null) {
            dlg.setListener(callback);
        }
        dlg.show();
    }

    public static void showConfirmDialogWithTitle(Context context, String title, String message, String confirmText, String cancelText, ItemDialog.ItemDialogListener callback) {
        ItemDialog dlg = new ItemDialog(context, title, message, false, confirmText, cancelText, true);
        if (callback != null) {
            dlg.setListener(callback);
        }
        dlg.show();
    }

    /**
     * 获取验证码
     */
    public static AlertDialog showVerifyCodeDialog(Context context, ButtonCallback codeCallback, StringCallback resultCallback) {
        // The dialog has a code input field and a button that requests a code. Submitting the
        // dialog passes the trimmed code to resultCallback.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_balance_pay_check_with_not_phone);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it was built without an editable view;
        // clearing the flag lets the soft keyboard appear for the code field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText etCode = (EditText) window.findViewById(R.id.et_phone_code);
        Button btnCode = (Button) window.findViewById(R.id.btn_get_phone_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeCallback != null) {
                    // The button itself is handed to codeCallback, so the caller decides what to
                    // do with it after requesting a code.
                    codeCallback.apply(btnCode);
                }
            }
        });

        //关闭
        window.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //提交
        window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneCode = etCode.getText().toString().trim();
                // An empty or whitespace-only entry shows a toast and leaves the dialog open, so
                // resultCallback never receives an empty code.
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult(phoneCode);
                }
                dialog.cancel();
            }
        });
        return dialog;
    }
}
