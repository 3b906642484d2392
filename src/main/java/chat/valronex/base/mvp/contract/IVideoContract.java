/*
 * MVP contract for videos: the presenter downloads from a URL and saves a file, and the view shows
 * or hides progress, takes integer progress updates and receives the downloaded File.
 */
package chat.valronex.base.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.io.File;

public interface IVideoContract {

    interface IVideoView extends IBaseView {

        void dismissPregress();

        void showProgress();

        void progress(int progresss);

        void downloadSuccess(File file);

    }

    interface IVideoPresenter extends IBasePresenter<IVideoView> {


        void downLoad(String url);

        void saveFile(File file);

    }
}
