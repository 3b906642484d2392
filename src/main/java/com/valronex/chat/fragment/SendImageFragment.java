/*
 * Shows a full-screen, transparent dialog that lets the user page through local images and send
 * one of them. The position and the path list come from the arguments and feed an inner pager
 * adapter, while the page listener keeps the counter text, the guide dots and selectPosition in
 * step with the visible page. The send button hands the current image to the registered callback,
 * either as is when the original toggle is on or after Luban compression, and then dismisses. A
 * callback must be set through setOnSendImageChangeener before send does anything.
 */
package com.valronex.chat.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.chat.R;
import com.valronex.chat.widget.PhotoViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 预览图片
 */
public class SendImageFragment extends DialogFragment implements View.OnClickListener{

    private PhotoViewPager viewPager;
    private LinearLayout guideGroup;
    /**
     * Holds one dot per image, filled by addGuideView and indexed the same as imgUrls, so the page
     * listener can select the dot at the page's index.
     */
    private List<View> guideViewList =new ArrayList<>();
    private TextView tv_left,tv_send,tv_position;
    private View cb_click;
    private ImageView cb_select;
    private int startPosition;
    private ArrayList<String> imgUrls;
    /**
     * Original-image toggle: true sends the path untouched, false routes it through compression
     * first.
     */
    private boolean isSelect;
    /**
     * Index of the image the send button acts on, updated only by the page listener and therefore
     * 0 until a page change is dispatched.
     */
    private int selectPosition;
    private OnSendImageChangeener onSendImageChangeener;


    public interface OnSendImageChangeener{
        /**
         * isOriginal is true when imgUrl is the unmodified source path and false when it is a
         * compressed copy.
         */
        void sendImage(boolean isOriginal, String imgUrl);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment_send_image, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Colour 0 is fully transparent, so only the inflated layout is drawn, with no default
            // dialog frame or background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            //获取对话框当前的参数值
            WindowManager.LayoutParams p = window.getAttributes();
            //宽度
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //高度
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // With MATCH_PARENT width and height, a zero dim amount keeps the window behind from
            // being darkened.
            p.dimAmount = 0f;//设置黑暗度为0
            window.setAttributes(p);
        }
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.pager);
        guideGroup = view.findViewById(R.id.guideGroup);
        cb_click = view.findViewById(R.id.cb_click);
        cb_select = view.findViewById(R.id.cb_select);
        tv_left = view.findViewById(R.id.tv_left);
        tv_send = view.findViewById(R.id.tv_send);
        tv_position = view.findViewById(R.id.tv_position);
    }

    private void initData() {
        // Requires both "position" and "data" arguments; a missing list makes the size call below
        // fail.
        startPosition = getArguments().getInt("position");
        imgUrls = getArguments().getStringArrayList("data");
        // Counter is 1-based, e.g. start position 2 of 5 images shows "3/5".
        tv_position.setText((startPosition + 1) + "/" + imgUrls.size());
        ImageAdapter adapter = new ImageAdapter(getContext());
        adapter.setDatas(imgUrls);
        viewPager.setAdapter(adapter);
        // The listener is registered before setCurrentItem so that a jump to the start page can
        // reach it; dots are added after, and addGuideView marks the start dot itself.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Deselects every dot except the new page's, keeping exactly one selected.
                for (int i = 0; i < guideViewList.size(); i++) {
                    guideViewList.get(i).setSelected(i == position);
                }
                selectPosition = position;
                tv_position.setText((position + 1) + "/" + imgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(startPosition);
        addGuideView(guideGroup, startPosition, imgUrls);
    }

    private void initListener() {
       cb_click.setOnClickListener(this); 
        tv_left.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_click) {
            // Each click flips the toggle and swaps the checkbox icon to match.
            isSelect = !isSelect;
            cb_select.setBackgroundResource(isSelect ?  R.mipmap.base_rb_y_blue2 : R.mipmap.base_rb_n_blue2);
        } else if (v.getId() == R.id.tv_left) {
            dismiss();
        } else if (v.getId() == R.id.tv_send) {
            if (onSendImageChangeener == null) {
                return;
            }

            // Skips sending when selectPosition lies past the last image, e.g. 3 images and index
            // 3.
            if (imgUrls.size() - 1 < selectPosition) {
                return;
            }

            if (isSelect) {
                send(isSelect, imgUrls.get(selectPosition));
            } else {
                // Files under 100 KB are left uncompressed by ignoreBy.
                Luban.with(getContext()).load(imgUrls.get(selectPosition))
                        .ignoreBy(100)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Excludes empty paths and GIFs (case-insensitive), so animated
                                // images are not recompressed.
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // A null result falls back to the source path, and isOrigin is set
                                // true for that case only, so the receiver can tell a copy from
                                // the original.
                                String filePath = file != null ? file.getAbsolutePath() : imgUrls.get(selectPosition);
                                boolean isOrigin = file == null ? true : false;
                                send(isOrigin, filePath);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On compression failure the original path is still sent, flagged
                                // as original, so a failed compression never blocks sending.
                                send(true, imgUrls.get(selectPosition));
                            }
                        }).launch();
            }
        }

    }

    private void send(boolean isOriginal, String imgUrl) {
        // Calls the callback and then closes the dialog; callers check the listener for null
        // first.
        onSendImageChangeener.sendImage(isOriginal, imgUrl);
        dismiss();
    }

    public void setOnSendImageChangeener(OnSendImageChangeener onSendImageChangeener) {
        this.onSendImageChangeener = onSendImageChangeener;
    }

    private void addGuideView(LinearLayout guidgroup, int curIndex, ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            guideViewList.clear();
            for (int i = 0; i < list.size(); i++) {
                View guideView = new View(getContext());
                guideView.setBackgroundResource(R.drawable.base_bg_guide);
                if (i == curIndex) {
                    guideView.setSelected(true);
                } else {
                    guideView.setSelected(false);
                }
                // Each dot is 6×6 pixels with a 10-pixel left gap; the selected state picks the
                // look from base_bg_guide.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6, 6);
                params.setMargins(10, 0, 0, 0);
                guidgroup.addView(guideView, params);
                guideViewList.add(guideView);
            }
        }
    }

    @Override
    public void onDestroy() {
        guideViewList.clear();
        super.onDestroy();
    }

    private static class ImageAdapter extends PagerAdapter {
        private List<String> datas = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        @Override
        public int getCount() {
            // datas never becomes null, because setDatas ignores null, but the check keeps
            // getCount at 0 either way.
            return datas == null ? 0 : datas.size();
        }

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDatas(List<String> datas) {
            // Keeps the list reference passed in, so the adapter and the fragment read the same
            // imgUrls list.
            if (datas != null) this.datas = datas;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity with the key object
            // identifies the page.
            return view.equals(object);
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns no saved state, and restoreState ignores its input, so the pager keeps no
         * adapter state across recreation.
         */
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.base_item_pager_image, container, false);
            if (imageLayout != null) {
                ImageView imageView = imageLayout.findViewById(R.id.image);
                String imgUrl = datas.get(position);
                RequestOptions glideOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Loads a one-tenth-size thumbnail first, then the full image, and caches both
                // source and resized data on disk.
                Glide.with(context).load(imgUrl).apply(glideOptions).thumbnail(0.1f).into(imageView);
                container.addView(imageLayout, 0);
            }
            return imageLayout;
        }


        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

    }
}
