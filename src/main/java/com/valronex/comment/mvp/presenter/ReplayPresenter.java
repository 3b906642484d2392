package com.valronex.comment.mvp.presenter;

import com.valronex.comment.mvp.contract.IReplyContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

/*****************
 * 将自己评论
 */
public class ReplayPresenter extends BaseMvpPresenter<IReplyContract.ReplyView> implements IReplyContract.ReplayPresenter {

}
