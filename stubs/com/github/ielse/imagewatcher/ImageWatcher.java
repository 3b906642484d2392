// Stand-in for ImageWatcher's com.github.ielse.imagewatcher.ImageWatcher: a full-screen pager of
// pictures on black, each loaded through the app's Loader. A single tap goes to the tap listener (or
// closes the viewer), a long press to the long-press listener; dragging a picture down fades it
// (slideDownwardChange: 1 at rest down to 0) and past a quarter of the height closes the viewer
// (slideDownwardChanged(0)), else it springs back (slideDownwardChanged(1)).
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    private final ViewPager pager;
    private final List<Uri> uris = new ArrayList<>();
    private final SparseArray<ImageView> pages = new SparseArray<>();
    private Loader loader;
    private IndexProvider indexProvider;
    private View indexView;
    private OnSingleTapConfirmener singleTap;
    private OnPictureLongPressListener longPress;
    private OnSlideDownwardener slideDown;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indexProvider != null) indexProvider.onPageChanged(ImageWatcher.this, position, uris);
            }
        });
        addView(pager, new LayoutParams(-1, -1));
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void setIndexProvider(IndexProvider provider) {
        indexProvider = provider;
        if (indexView != null) removeView(indexView);
        indexView = provider.initialView(getContext());
        addView(indexView);
    }

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        longPress = listener;
    }

    void setOnSlideDownwardener(OnSlideDownwardener listener) {
        slideDown = listener;
    }

    public void setOnSingleTapConfirmener(OnSingleTapConfirmener listener) {
        singleTap = listener;
    }

    /** Shows list from the picture of the tapped view (its key in views). */
    void show(ImageView clicked, SparseArray<ImageView> views, List<Uri> list) {
        uris.clear();
        uris.addAll(list);
        pages.clear();
        int index = views == null ? -1 : views.indexOfValue(clicked);
        int start = index < 0 ? 0 : Math.min(views.keyAt(index), Math.max(uris.size() - 1, 0));
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(start, false);
        // The viewer appears at once, without the library's zoom out of the tapped thumbnail.
        setVisibility(VISIBLE);
        bringToFront();
        if (indexProvider != null) indexProvider.onPageChanged(this, start, uris);
    }

    boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    void dismiss() {
        setVisibility(GONE);
        pager.setTranslationY(0);
    }

    public Uri getUri(int position) {
        return position >= 0 && position < uris.size() ? uris.get(position) : null;
    }

    public void notifyItemChanged(int position, Uri uri) {
        if (position < 0 || position >= uris.size()) {
            return;
        }
        uris.set(position, uri);
        ImageView page = pages.get(position);
        if (page != null) load(page, uri);
    }

    private void load(final ImageView page, Uri uri) {
        if (loader == null) {
            return;
        }
        loader.load(getContext(), uri, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                page.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                page.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                page.setImageDrawable(errorDrawable);
            }
        });
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView page = new ImageView(getContext());
            // Pictures stay fitted to the page, since this stub does not imitate the library's
            // pinch and double-tap zoom.
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (singleTap != null) singleTap.singleClick();
                    else dismiss();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (longPress != null) longPress.onPictureLongPress(page, getUri(position), position);
                }
            });
            page.setOnTouchListener(new OnTouchListener() {
                private float downX, downY;
                private boolean dragging;

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    gestures.onTouchEvent(e);
                    float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = e.getRawX();
                            downY = e.getRawY();
                            dragging = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!dragging && dy > 20 && dy > Math.abs(dx) * 2) {
                                dragging = true;
                                pager.requestDisallowInterceptTouchEvent(true);
                            }
                            if (dragging) {
                                pager.setTranslationY(Math.max(dy, 0));
                                if (slideDown != null) slideDown.slideDownwardChange(1 - Math.max(dy, 0) / Math.max(getHeight(), 1));
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (dragging) {
                                boolean close = dy > getHeight() / 4f;
                                if (close) dismiss();
                                else pager.setTranslationY(0);
                                if (slideDown != null) slideDown.slideDownwardChanged(close ? 0 : 1);
                            }
                            dragging = false;
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            container.addView(page);
            pages.put(position, page);
            load(page, uris.get(position));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object) pages.remove(position);
        }
    }

    /** Loads a picture for a page. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    /** How a Loader hands back what it loaded. */
    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    /** A view showing which picture of how many. */
    public interface IndexProvider {
        View initialView(Context context);

        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface OnSingleTapConfirmener {
        void singleClick();
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnSlideDownwardener {
        void slideDownwardChange(float v);

        void slideDownwardChanged(int state);
    }
}
