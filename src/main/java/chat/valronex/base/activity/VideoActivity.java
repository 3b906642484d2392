/*
 * Plays a video described by a VideoBean from the "data" extra, with a cover thumbnail, title,
 * back button and fullscreen rotation handled by OrientationUtils. A long press on the player or
 * the cover opens a sheet offering to save the video. File sources go straight to the presenter's
 * saveFile. Http sources go to downLoad, which reports back through showProgress, progress,
 * dismissPregress and downloadSuccess before the downloaded file is saved. Pause, resume and
 * destroy are forwarded to the player.
 */
package chat.valronex.base.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import chat.valronex.base.R;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.mvp.contract.IVideoContract;
import chat.valronex.base.mvp.presenter.VideoPresenter;
import chat.valronex.base.widget.video.MyStandardGSYVideoPlayer;

import com.bumptech.glide.Glide;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.widget.CircleProgressBar;
import com.valronex.common.widget.SheetDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

/**
 * Description:视屏播放界面
 */
public class VideoActivity extends MvpBaseActivity<IVideoContract.IVideoView, IVideoContract.IVideoPresenter> implements IVideoContract.IVideoView {

    private MyStandardGSYVideoPlayer videoPlayer;
    private CircleProgressBar solid_progress;
    private ImageView imageView;
    private VideoBean bean;
    private OrientationUtils orientationUtils;

    @Override
    public IVideoContract.IVideoPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_video);
        videoPlayer = findViewById(R.id.video_player);
        solid_progress = findViewById(R.id.solid_progress);
        // Created in code rather than from the layout; it becomes the player's thumbnail and the
        // target of the cover's long-press listener.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initData() {
        super.initData();
        bean = (VideoBean) getIntent().getSerializableExtra("data");
        // Without a bean nothing is set up: the screen toasts and finishes, leaving
        // orientationUtils null.
        if (null == bean) {
            ToastUtils.showLong("视频不存在");
            finish();
            return;
        }
        // Appending "" makes the title argument a String even when the title is null.
        videoPlayer.setUp(bean.getSource(), bean.isCache(), bean.getTitle() + "");

        //增加封面
        Glide.with(this).load(bean.getCover()).into(imageView);
        videoPlayer.setThumbImageView(imageView);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // The fullscreen button rotates through this instance's resolveByClick, and onBackPressed
        // later reads getScreenType from the same instance.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置旋转
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Playback starts only after the source, cover and listeners are in place.
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void initListener() {
        super.initListener();
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                return true;
            }
        });
        // play() hides the download ring once playback starts; the save sheet shows the ring only
        // while the player is not playing, so the ring does not sit over a playing video.
        videoPlayer.setOnClickStateListener(new MyStandardGSYVideoPlayer.OnClickStateListener() {
            @Override
            public void singleClick() {

            }

            @Override
            public void longClick() {
                showSaveDialog();
            }

            @Override
            public void play() {
                dismissPregress();
            }
        });
    }

    /**
     * 显示保存dialog
     */
    private void showSaveDialog() {
        new SheetDialog.Builder(this).addSheet("保存到手机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //保存到手机
                String source = bean.getSource();
                // The scheme is matched with contains, so "https" takes the http branch. Sources
                // with other schemes, or file URIs that UriUtils cannot map to a path, save
                // nothing, and the sheet is dismissed either way.
                Uri uri = Uri.parse(source);
                if (null != uri) {
                    String scheme = uri.getScheme();
                    if (scheme != null) {
                        if (scheme.contains("file")) {
                            //文件
                            String pathByUri = UriUtils.PathByUri(uri);
                            if (null != pathByUri) {
                                mPresenter.saveFile(new File(pathByUri));
                            }
                        } else if (scheme.contains("http")) {
                            //网络url
                            if (!videoPlayer.isInPlayingState()) {
                                showProgress();
                            }
                            mPresenter.downLoad(source);
                        }
                    }
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so playback follows the activity's visibility.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player the manager holds; the null check covers the early return in
        // initData.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back first leaves fullscreen by clicking the fullscreen button, which
            // runs resolveByClick, and stays on this screen.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Clears player callbacks before leaving so none fire into the closing activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void showProgress() {
        LogUtils.d("showProgress: ");
        solid_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void progress(int d) {
        // The value from the presenter is passed to the ring unchanged.
        solid_progress.setProgress(d);
    }

    @Override
    public void dismissPregress() {
        LogUtils.d("dismissPregress: ");
        solid_progress.setVisibility(View.GONE);
    }

    @Override
    public void downloadSuccess(File file) {
        // Hides the ring, then hands the downloaded file to the same saveFile path used for local
        // sources.
        dismissPregress();
        //保存文件到相册
        mPresenter.saveFile(file);
    }
}
