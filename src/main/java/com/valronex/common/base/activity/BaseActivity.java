package com.valronex.common.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.widget.DialogRermission;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;

import io.reactivex.functions.Consumer;

/**
 * The activity base: joins the AppManager stack, then runs initView (which sets the content view),
 * initData and initListener in that order. Also asks for runtime permissions and holds the image viewer.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private RxPermissions rxPermissions;
    private ImageWatcherHelper iwHelper;
    /** The state onCreate got, for views that need it in initView (a map view). */
    public Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        AppManager.getInstance().addActivity(this);
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    /** The full-screen image viewer, with the save / scan-QR overlay, made on first use. */
    public ImageWatcherHelper getIwHelper() {
        if (iwHelper == null) {
            DecorationLayout layout = new DecorationLayout(this);
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(Utils.calcStatusBarHeight(this))
                    .setOtherView(layout)
                    .addOnPageChangeListener(layout);
            layout.attachImageWatcher(iwHelper);
        }
        return iwHelper;
    }

    @Override
    public void onBackPressed() {
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /**
     * Asks for the permissions; when all are granted calls success on the listener (which may be null),
     * else explains the first one still denied in a DialogRermission.
     */
    public void requestRermission(IRermissionChangener listener, String... permissions) {
        requestRermission(this, getRxPermissions(), listener, permissions);
    }

    /** The permission request shared with the fragments' requestRermission. */
    public static void requestRermission(final Activity activity, final RxPermissions rp,
                                         final IRermissionChangener listener, final String... permissions) {
        rp.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    if (listener != null) listener.success();
                    return;
                }
                for (String permission : permissions) {
                    if (!rp.isGranted(permission)) {
                        new DialogRermission.Builder(activity).permission(permission).build().show();
                        break;
                    }
                }
            }
        });
    }

    /** True when the touch falls outside the focused EditText, so the keyboard should close. */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }
}
