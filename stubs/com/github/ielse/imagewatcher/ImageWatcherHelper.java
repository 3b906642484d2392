// Stand-in for ImageWatcher's com.github.ielse.imagewatcher.ImageWatcherHelper, with the members the app
// calls (some the published library lacks: show(ImageView, Uri), IOnImageWatcherShow...): puts an
// ImageWatcher over the activity's content, under the status bar offset, with the app's overlay view
// on top, and tells the IOnImageWatcherShow each time it is shown.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher watcher;
    private View otherView;
    private IOnImageWatcherShow onShow;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        watcher = new ImageWatcher(activity);
        watcher.setLoader(loader);
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        watcher.setPadding(0, statusBarHeight, 0, 0);
        return this;
    }

    public ImageWatcherHelper setOtherView(View view) {
        otherView = view;
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        watcher.addOnPageChangeListener(listener);
        return this;
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider provider) {
        watcher.setIndexProvider(provider);
        return this;
    }

    public void setImageWatcherShow(IOnImageWatcherShow onShow) {
        this.onShow = onShow;
    }

    public void setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        watcher.setOnPictureLongPressListener(listener);
    }

    public void setOnSlideDownwardener(ImageWatcher.OnSlideDownwardener listener) {
        watcher.setOnSlideDownwardener(listener);
    }

    public View getOtherView() {
        return otherView;
    }

    public ImageWatcher getImageWatcher() {
        return watcher;
    }

    /** Shows the pictures, starting at the one of the tapped view. */
    public void show(ImageView clicked, SparseArray<ImageView> views, List<Uri> uris) {
        attach();
        watcher.show(clicked, views, uris);
        if (onShow != null) onShow.imageWatcherShow();
    }

    /** Shows one picture. */
    public void show(ImageView clicked, Uri uri) {
        SparseArray<ImageView> views = new SparseArray<>();
        views.put(0, clicked);
        show(clicked, views, Collections.singletonList(uri));
    }

    /** Closes the viewer if it shows; true when it did. */
    public boolean handleBackPressed() {
        if (watcher.getParent() != null && watcher.isShowing()) {
            watcher.dismiss();
            return true;
        }
        return false;
    }

    private void attach() {
        if (watcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(-1, -1));
        }
        if (otherView != null && otherView.getParent() == null) {
            watcher.addView(otherView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /** Told each time the viewer is shown. */
    public interface IOnImageWatcherShow {
        void imageWatcherShow();
    }
}
