/*
 * Plays one video passed in through the launching intent: a type of 1 means the extra is a local
 * path that plays at once, and any other type means it is a URL that is first downloaded into the
 * app's external cache and then played. initData reads the extras and calls setPlay, which
 * branches to startVideo or download. During a download, its listener drives a circular progress
 * bar and a cover image until onFinish hands the cached file to startVideo. A long press offers to
 * copy the file to the public Downloads folder, and pause/resume carry the playback position
 * through mPositionWhenPaused.
 */
package chat.valronex.base.activity;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import chat.valronex.base.R;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.CircleProgressBar;
import com.valronex.common.widget.SheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    private MediaController mMediaController;
    private VideoView mVideoView;
    public static String TAG = "tag123_PictureVideoPlayActivity";
    private ImageView iv_play;
    private CircleProgressBar solid_progress;
    private String video_path = "";
    /**
     * Playback position in milliseconds saved by onPause; -1 means nothing is pending, and
     * onResume puts it back to -1 after seeking.
     */
    private int mPositionWhenPaused = -1;
    /**
     * Download task for the current URL; it stays null when type is 1, so onDestroy checks it
     * before unregistering.
     */
    private DownloadTask task;
    /**
     * 1 selects local playback; any other value selects download-then-play.
     */
    private int type;
    private String coverPath;
    private ImageView iv_cover;
    private View view_left_back;

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.base_activity_picture_video_play);
        view_left_back = findViewById(R.id.view_left_back);
        mVideoView = findViewById(com.luck.picture.lib.R.id.video_view);
        mVideoView.setBackgroundColor(Color.BLACK);
        iv_cover = findViewById(R.id.iv_cover);
        solid_progress = findViewById(R.id.solid_progress);
        iv_play = findViewById(com.luck.picture.lib.R.id.iv_play);
    }

    @Override
    protected void initData() {
        super.initData();
        // The "data" extra is either the local path or the remote URL depending on type, and
        // "path" is the cover image shown while downloading; a missing "type" defaults to 1.
        video_path = getIntent().getStringExtra("data");
        type = getIntent().getIntExtra("type", 1);
        coverPath = getIntent().getStringExtra("path");
        mMediaController = new MediaController(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        view_left_back.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        // Matches the 0 to 100 scale that onProgress derives from the download fraction.
        solid_progress.setMax(100);
        // Listeners are set before setPlay because a local file starts playing immediately.
        setPlay();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SheetDialog.Builder(VideoPlayActivity.this)
                        .addSheet("保存到手机", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Picks the file to copy: the given path for local playback, or
                                // the cached download named after the URL's hashCode, so a
                                // hashCode of -12345 gives -12345.mp4 in the external cache dir.
                                File file = null;
                                if (type == 1) {
                                    file = new File(video_path);
                                } else {
                                    file = new File(getExternalCacheDir(), String.valueOf(video_path.hashCode()) + ".mp4");
                                }
                                // While a download is still running the cached file may not exist
                                // yet; in that case only a debug log is written and the sheet
                                // closes.
                                if (file.exists()) {
                                    // Keeps the source file name and appends .mp4 only when it is
                                    // missing, so a local file named clip becomes clip.mp4 while
                                    // -12345.mp4 stays as it is.
                                    File desFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getName().endsWith(".mp4") ? file.getName() : file.getName() + ".mp4");
                                    if (FileUtils.copyFile(file, desFile)) {
                                        // Make the copied video visible to the media library
                                        MediaScannerConnection.scanFile(BaseApplication.app, new String[]{desFile.getAbsolutePath()}, new String[]{"video/mp4"}, null);
                                        ToastUtils.showShort("保存成功");
                                    } else {
                                        ToastUtils.showShort("保存失败");
                                    }
                                } else {
                                    Log.d(TAG, "文件不存在: ");
                                }
                                // The sheet is dismissed on every outcome, including when the file
                                // is missing.
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void setPlay() {
        // Hides the replay button that onCompletion shows; tapping replay comes back here and
        // takes the same branch again.
        iv_play.setVisibility(View.INVISIBLE);
        if (type == 1) {
            startVideo(video_path);
        } else {
            download();
        }
    }

    private void download() {
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                // Looks for an existing task by the raw URL before creating a new one tagged with
                // the URL's hashCode string.
                if (OkDownload.getInstance().hasTask(video_path)) {
                    task = OkDownload.getInstance().getTask(video_path);
                } else {
                    GetRequest<File> request = OkGo.get(video_path);
                    task = OkDownload.request(String.valueOf(video_path.hashCode()), request);
                }
                // A download that finished earlier is played straight from the cache without
                // starting the task.
                File videoFile = new File(getExternalCacheDir(), String.valueOf(video_path.hashCode()) + ".mp4");
                if (videoFile.exists()) {
                    startVideo(videoFile.getAbsolutePath());
                } else {
                    // Downloads into the same folder and file name checked just above, so a later
                    // visit finds the cached file; the listener is registered under the hashCode
                    // tag that onDestroy later unregisters.
                    task.priority(1)
                            .fileName(String.valueOf(video_path.hashCode()) + ".mp4")
                            .folder(getExternalCacheDir().getAbsolutePath())
                            .save()
                            .register(new DownloadListener(String.valueOf(video_path.hashCode())) {
                                @Override
                                public void onStart(Progress progress) {
                                    solid_progress.setVisibility(View.VISIBLE);
                                    iv_cover.setVisibility(View.VISIBLE);
                                    Glide.with(VideoPlayActivity.this).load(coverPath).into(iv_cover);
                                }

                                @Override
                                public void onProgress(Progress progress) {
                                    // The fraction runs from 0 to 1, so 0.375 becomes 37 once the
                                    // int cast truncates it.
                                    solid_progress.setProgress((int) (progress.fraction * 100));
                                }

                                @Override
                                public void onError(Progress progress) {
                                    solid_progress.setVisibility(View.GONE);
                                    iv_cover.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFinish(File file, Progress progress) {
                                    solid_progress.setVisibility(View.GONE);
                                    // The file handed back is the finished cache file, which
                                    // startVideo plays while also hiding the cover.
                                    startVideo(file.getAbsolutePath());
                                    iv_cover.setVisibility(View.GONE);
                                }

                                @Override
                                public void onRemove(Progress progress) {
                                    solid_progress.setVisibility(View.GONE);
                                    iv_cover.setVisibility(View.GONE);
                                }
                            });
                    // The task is started only after the listener is registered, so the listener
                    // receives onStart.
                    task.restart();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startVideo(String videoPath) {
        // Also hides the cover on the local path, where it was never shown.
        iv_cover.setVisibility(View.GONE);
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // The position is read before stopPlayback, because stopping releases the player.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMediaController = null;
        mVideoView = null;
        iv_play = null;
        super.onDestroy();
        // The tag has to match the one given to the DownloadListener so that this listener, an
        // inner class of the activity, is removed from the task.
        if (task != null && video_path != null) {
            task.unRegister(String.valueOf(video_path.hashCode()));
        }
    }

    @Override
    public void onResume() {
        // Seeks only when onPause recorded a position; resetting to -1 keeps a later resume from
        // seeking again.
        if (mPositionWhenPaused >= 0) {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        super.onResume();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Until video rendering starts, the view keeps the black background set in initView; at
        // that point it turns transparent so the frames show.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // iv_play is null after onDestroy, so a late completion callback does nothing.
        if (iv_play != null) {
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    // The audio service is taken from the application context instead of this activity
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity; the play button, which is visible only after completion,
        // restarts playback through setPlay.
        int id = v.getId();
        if (id == R.id.view_left_back) {
            finish();
        } else if (id == com.luck.picture.lib.R.id.iv_play) {
            setPlay();
        }
    }
}
