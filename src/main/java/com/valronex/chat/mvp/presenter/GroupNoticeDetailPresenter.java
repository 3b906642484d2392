package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.IGroupNoticeDetailContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

/**
 * 通知详情
 */
public class GroupNoticeDetailPresenter extends BaseMvpPresenter<IGroupNoticeDetailContract.IGroupNoticeDetailView> implements IGroupNoticeDetailContract.IGroupNoticeDetailPresenter {
}
