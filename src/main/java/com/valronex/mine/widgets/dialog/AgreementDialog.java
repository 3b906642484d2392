/*
 * Shows the service agreement layout as a modal dialog through BaseDialog's lifecycle hooks, whose
 * bodies here are empty.
 */
package com.valronex.mine.widgets.dialog;

import android.content.Context;
import android.os.Bundle;

import chat.valronex.base.widget.BaseDialog;

import com.valronex.mine.R;

/**
 * 服务协议 条款
 */

public class AgreementDialog extends BaseDialog {


    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mine_dialog_agreement);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
        // With both flags off, neither outside taps nor the back key close the dialog; only code
        // can dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


}
