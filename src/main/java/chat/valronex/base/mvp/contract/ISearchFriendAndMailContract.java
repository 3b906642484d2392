/*
 * MVP contract for friend search: the presenter builds a list from the selected contacts and finds
 * a given contact in a selected list, and the view adds no callbacks.
 */
package chat.valronex.base.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface ISearchFriendAndMailContract {
    interface ISearchView extends IBaseView {
    }

    interface ISearchPresenter extends IBasePresenter<ISearchView> {
        List<ContactSortBean> getSelectList(List<ContactSortBean> selectedList);

        ContactSortBean findByList(ContactSortBean check, List<ContactSortBean> selectedList);
    }
}
