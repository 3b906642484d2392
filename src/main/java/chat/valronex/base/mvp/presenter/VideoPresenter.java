/*
 * Connects the video view to VideoModel. downLoad forwards progress percentages and the finished
 * file to the view, and saveFile hands a file to the model, which shows its own result toasts.
 * loadError is not overridden here, so download failures do not reach the view through this
 * presenter.
 */
package chat.valronex.base.mvp.presenter;

import chat.valronex.base.mvp.contract.IVideoContract;
import chat.valronex.base.mvp.model.VideoModel;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.io.File;

public class VideoPresenter extends BaseMvpPresenter<IVideoContract.IVideoView> implements IVideoContract.IVideoPresenter {
    private VideoModel model = new VideoModel();

    @Override
    public void downLoad(String url) {
        model.downLoad(url, new IRequestListener<File>() {
            @Override
            public void loadSuccess(File file) {
                getView().downloadSuccess(file);
            }

            @Override
            public void loadStatus(Object... args) {
                super.loadStatus(args);
                // The model passes the percentage as the single argument, so args[0] is a boxed
                // int from 0 to 100.
                int progress = (int) args[0];
                getView().progress(progress);
            }
        });
    }

    @Override
    public void saveFile(File file) {
        model.saveFile(file);
    }
}
