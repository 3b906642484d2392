/*
 * Presenter for searching friends and mail contacts that forwards both queries to a
 * BaseContactModel it owns. One query builds a selected list from a given mail list, and the other
 * looks up a matching contact in a friends list. Both return the model's result unchanged.
 */
package chat.valronex.base.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.contract.ISearchFriendAndMailContract;
import chat.valronex.base.mvp.model.BaseContactModel;

import com.valronex.common.base.presenter.BaseMvpPresenter;

import java.util.List;

public class SearchFriendAndMailPresenter extends BaseMvpPresenter<ISearchFriendAndMailContract.ISearchView>
        implements ISearchFriendAndMailContract.ISearchPresenter {
    private BaseContactModel model = new BaseContactModel();

    @Override
    public List<ContactSortBean> getSelectList(List<ContactSortBean> mailList) {
        return model.getSelectList(mailList);
    }

    @Override
    public ContactSortBean findByList(ContactSortBean sortBean, List<ContactSortBean> friendsList) {
        return model.findByList(sortBean, friendsList);
    }
}
