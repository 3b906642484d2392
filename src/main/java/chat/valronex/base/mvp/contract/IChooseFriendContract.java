/*
 * MVP contract for choosing friends: the view adds no callbacks of its own, and the presenter
 * supplies the contact list as ContactSortBean entries.
 */
package chat.valronex.base.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IChooseFriendContract {
    interface ChooseFriendView extends IBaseView {
    }

    interface ChooseFriendPresenter extends IBasePresenter<ChooseFriendView> {
        List<ContactSortBean> getFriendList();
    }
}
