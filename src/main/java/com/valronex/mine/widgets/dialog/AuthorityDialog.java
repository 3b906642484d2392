/*
 * Shows a modal dialog inflated from mine_dialog_agreement, with BaseDialog's initView, initData
 * and initListener hooks left empty.
 */
package com.valronex.mine.widgets.dialog;

import android.content.Context;
import android.os.Bundle;

import chat.valronex.base.widget.BaseDialog;

import com.valronex.mine.R;

/**
 * 权限使用
 */

public class AuthorityDialog extends BaseDialog {

    public AuthorityDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mine_dialog_agreement);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
        setCanceledOnTouchOutside(false);
        // Outside taps and the back key are both disabled, so the dialog closes only when code
        // dismisses it.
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
