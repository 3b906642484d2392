/*
 * Application class that keeps a static reference to itself and links chat login state to bus
 * events. onCreate stores the instance and registers with RxBus, so receive handles RxbusBean
 * events on the main thread. A login event connects IMManager with the stored user token, and an
 * exit-login event logs out of RongIMClient. init is not called from onCreate. WelcomeActivity
 * calls it when the saved agreement flag is set or when the user taps agree, and it then starts
 * the news feed SDK, the emoji kit and IMManager.
 */
package fennoro.valronex.com.fennoro;

import android.content.Context;

import fennoro.valronex.com.fennoro.im.IMManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.UserUtils;
import com.lqr.emoji.LQREmotionKit;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.yidian.newssdk.NewsFeedsSDK;

import io.rong.imlib.RongIMClient;

public class TheApp extends BaseApplication {
    /**
     * Assigned in onCreate, so getContext returns null until the platform has created the
     * application.
     */
    private static TheApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxBus.getDefault().register(this);
    }

    public static TheApp getContext() {
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        // Events without a tag are dropped here, which keeps the equals calls below from running
        // on null.
        if (bean.getTag() == null) {
            return;
        }
        if (bean.getTag().equals("event_chat_login")) {
            IMManager.getInstance().connect(UserUtils.getUserToken());
        } else if (bean.getTag().equals("event_chat_exit_login")) {
            RongIMClient.getInstance().logout();
        }
    }

    public void init() {
        initUmeng();
        //一点信息流
        NewsFeedsSDK.Builder builder = new NewsFeedsSDK.Builder();
        builder.setAppId("YOUR_APP_ID")
                .setAppKey("YOUR_APP_KEY")
                .setContext(getApplicationContext())
                .setDebugEnabled(LogUtils.isDebug) // 设置DEBUG模式，true - 输出DEBUG日志，false - 不输出DEBUG日志
                .build();

        // The emoji kit gets a loader that draws each image path center-cropped with Glide and
        // caches only the transformed resource on disk.
        LQREmotionKit.init(this, (context, path, imageView) -> {
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with((Context) context).load(path).apply(options).into(imageView);
        });

        //初始化融云
        IMManager.getInstance().init(this);
    }
}
