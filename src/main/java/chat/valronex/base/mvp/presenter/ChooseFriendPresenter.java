/*
 * Presenter for choosing friends that hands the friend list request to a BaseFriendModel it
 * creates and returns the result unchanged, with no view calls of its own.
 */
package chat.valronex.base.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.contract.IChooseFriendContract;
import chat.valronex.base.mvp.model.BaseFriendModel;

import com.valronex.common.base.presenter.BaseMvpPresenter;

import java.util.List;

public class ChooseFriendPresenter extends BaseMvpPresenter<IChooseFriendContract.ChooseFriendView> implements IChooseFriendContract.ChooseFriendPresenter {
    private BaseFriendModel model = new BaseFriendModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }
}
