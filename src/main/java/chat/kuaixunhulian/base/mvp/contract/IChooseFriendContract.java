package chat.kuaixunhulian.base.mvp.contract;

import chat.kuaixunhulian.base.bean.ContactSortBean;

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
