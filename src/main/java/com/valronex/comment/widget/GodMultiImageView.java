/*
 * Lays out one to nine image thumbnails inside a vertical LinearLayout: a single image sized from
 * its own aspect ratio, or rows of two or three square cells. Sizes come from the static
 * MAX_WIDTH, which onMeasure sets from an exact width spec; setList keeps the list, works out the
 * pixel sizes and rebuilds the children through initView. Until a width is known, initView puts in
 * a blank placeholder, and onMeasure later calls setList again with the stored list. MAX_WIDTH is
 * static, so all instances share it and the last width measured applies to them all. Image taps
 * report the image index to an optional OnItemClickListener, and images are loaded with Glide.
 */
package com.valronex.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import chat.valronex.base.R;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.widget.ColorFilterImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格
 */
public class GodMultiImageView extends LinearLayout {
    public static final String TAG = "MultiImageView";
    private Context context;
    private List<ResourcesBean> imagesList;
    // 最大宽度
    public static int MAX_WIDTH = 0;

    private int pxMoreWandH = 0; // 多张图的宽高(像素)
    private int twoImageWH = 0; // 两张图的宽高(度量值)
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the view's context here.
     */
    private int pxImagePadding = CommonUtils.dp2px(getContext(), 3.0F); // 图片间的间隙(像素)

    // 单张图的尺寸
    private int pxOneMaxWandH; // 单张图允许的最大宽高
    private int pxOneMinWandH;// 单张图允许的最小宽高
    private int pxOneMaxAllowWidth;// 单张图允许的最大宽度

    // 九宫格一行放几个
    private int MAX_PER_ROW_COUNT = 3;

    // 单张图
    public static final int MODE_IMAGE_ONE = 1;
    // 两张图
    public static final int MODE_IMAGE_TWO = 2;
    // 三张图
    public static final int MODE_IMAGE_THREE = 3;

    private LayoutParams onePicPara;//单张图片显示的imageview
    private LayoutParams moreParaColumnFirst;//多张图片布局时每行第一张图片显示的imageview
    private LayoutParams twoFirstParams;//两张图片布局时显示的imageview
    private LayoutParams twoLastParams;//两张图片布局时每行前第二张张图片显示的imageview
    private LayoutParams morePara;//显示的imageview
    private LayoutParams rowPara;//显示图片行的样式


    public GodMultiImageView(Context context) {
        this(context, null);
    }

    public GodMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec gives a non-zero width; in that case the stored list is laid out
        // again, before the normal measure pass, using the new size.
        int width = measureWidth(widthMeasureSpec);
        if (width > 0) {
            MAX_WIDTH = width;
            if (imagesList != null && imagesList.size() > 0)
                setList(imagesList);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据测量模式取得宽度，只有 EXACTLY 时返回实际宽度，否则为 0
     *
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            //MATCH_PARENT
            result = widthSize;
        } else {
            // result is still 0 at this point, so Math.min gives 0 for AT_MOST as well;
            // UNSPECIFIED also returns 0.
            if (widthMode == MeasureSpec.AT_MOST) {
                //WRAP_CONTENT
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    public void setList(List<ResourcesBean> lists) throws IllegalArgumentException {
        // A null list is ignored and keeps the previous images; an empty list is stored and clears
        // the view.
        if (lists == null) return;
        imagesList = lists;
        Log.d(TAG, "setList: MAX_WIDTH = " + MAX_WIDTH);
        // Worked example with MAX_WIDTH 900 and padding 9: cell 294, two-image cell 445,
        // single-image max 600, single max allowed width 450, single min 147.
        if (MAX_WIDTH > 0) {
            //  计算

            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            // Two cells plus one gap fill the width: 445 + 9 + 445 = 899 for a width of 900, the
            // pixel lost to integer division.
            twoImageWH = (MAX_WIDTH - pxImagePadding) / 2;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            pxOneMaxAllowWidth = MAX_WIDTH / 2;
            pxOneMinWandH = pxMoreWandH / 2;
            // These params are only rebuilt when a width is known; initView must not use them
            // while MAX_WIDTH is 0, which its early return ensures.
            initImageLayoutParams();
        }
        initView();
    }

    private void initImageLayoutParams() {
        // 单张图
        int wrap = LayoutParams.WRAP_CONTENT;
        int match = LayoutParams.MATCH_PARENT;
        onePicPara = new LayoutParams(wrap, wrap);
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);
        twoFirstParams = new LayoutParams(twoImageWH, twoImageWH);
        twoLastParams = new LayoutParams(twoImageWH, twoImageWH);
        // Only cells after the first in a row get a left margin, so the gaps fall between images
        // and not at the row edge; three cells of 294 and two gaps of 9 make exactly 900.
        twoLastParams.setMargins(pxImagePadding, 0, 0, 0);
        // One params object is shared by every non-first cell, so changing its margins or size
        // affects all of them.
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);
        rowPara = new LayoutParams(match, wrap);
    }

    /**
     * 单张图片直接显示，多张图片按数量分成若干行显示
     */
    private void initView() {
        this.setOrientation(VERTICAL);//设置子控件的方向
        this.removeAllViews();//清楚父容器中控件
        // MAX_WIDTH being 0 means no exact width has been measured yet; the empty placeholder View
        // keeps the images from being created at zero size.
        if (MAX_WIDTH == 0) {
            //进行处理，避免出现 0 宽高的 bitmap
            this.addView(new View(getContext()));
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            //没有图片
            return;
        }
        if (imagesList.size() == 1) {
            //单张图片处理方法
            this.addView(createOneImageView(0));
            return;
        }
        List<LinearLayout> linearLayouts = new ArrayList<>();
        int itemCount = imagesList.size();
        // Rows are filled two first, then three, for example 5 images become rows of 2 and 3, 7
        // become 2, 2 and 3, and 8 become 2, 3 and 3.
        if (itemCount == 2) {
            linearLayouts.add(createRow(2, 0, true));
        } else if (itemCount == 3) {
            linearLayouts.add(createRow(3, 0, true));
        } else if (itemCount == 4) {
            linearLayouts.add(createRow(2, 0, true));
            linearLayouts.add(createRow(2, 2, false));
        } else if (itemCount == 5) {
            linearLayouts.add(createRow(2, 0, true));
            linearLayouts.add(createRow(3, 2, false));
        } else if (itemCount == 6) {
            linearLayouts.add(createRow(3, 0, true));
            linearLayouts.add(createRow(3, 3, false));
        } else if (itemCount == 7) {
            linearLayouts.add(createRow(2, 0, true));
            linearLayouts.add(createRow(2, 2, false));
            linearLayouts.add(createRow(3, 4, false));
        } else if (itemCount == 8) {
            linearLayouts.add(createRow(2, 0, true));
            linearLayouts.add(createRow(3, 2, false));
            linearLayouts.add(createRow(3, 5, false));
        } else {
            // Nine or more images take this branch: three rows of three, so only the first nine
            // are shown.
            linearLayouts.add(createRow(3, 0, true));
            linearLayouts.add(createRow(3, 3, false));
            linearLayouts.add(createRow(3, 6, false));
        }
        for (int i = 0; i < linearLayouts.size(); ++i) {
            this.addView(linearLayouts.get(i));
        }

    }

    /**
     * 创建每一行的linearlayout
     */
    public LinearLayout createRow(int rowItemCount, int startIndex, boolean isFirst) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(rowPara);
        // Each row after the first gets a top padding equal to the image gap, giving the vertical
        // spacing between rows.
        if (!isFirst) //第一排上面不需要空隙
            linearLayout.setPadding(0, pxImagePadding, 0, 0);
        // Any other count adds no images, so the row is returned empty.
        if (rowItemCount == 2) {
            for (int i = startIndex; i < startIndex + 2; ++i) {
                linearLayout.addView(createTwoImageView(i, i == startIndex));
            }
        } else if (rowItemCount == 3) {
            for (int i = startIndex; i < startIndex + 3; ++i) {
                //每行第一张图片使用不同的布局参数
                linearLayout.addView(createThreeImageView(i, i == startIndex));
            }
        }
        return linearLayout;
    }

    public ImageView createOneImageView(int position) {
        ResourcesBean lb = imagesList.get(position);
        String url = null;
        if (lb.getThumbnail() == null) {
            url = lb.getSource();
        } else {
            url = lb.getThumbnail();
        }
        ImageView imageView = new ColorFilterImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int w = lb.getWidth();
        int h = lb.getHeight();
        // Float division by zero does not throw, and a width of 0 or less is caught by the branch
        // below before r is used.
        float r = (float) h / w;
        int vW;
        int vH;
        // Unknown width gives a square halfway between min and max: (600 + 147) / 2 = 373 in the
        // worked example.
        if (w <= 0) {
            vW = (pxOneMaxWandH + pxOneMinWandH) / 2;
            vH = vW;
        } else {
            // Very tall images (height over width above 600/147, about 4.08) are clamped to 147
            // wide by 600 high; very wide ones, below about 0.245, get 600 by 147.
            if (r >= ((float) pxOneMaxWandH / pxOneMinWandH)) {
                vW = pxOneMinWandH;
                vH = pxOneMaxWandH;
            } else if (r <= ((float) pxOneMinWandH / pxOneMaxWandH)) {
                vW = pxOneMaxWandH;
                vH = pxOneMinWandH;
            } else {
                // Between the clamps, width plus height equals 1050 and the split follows the
                // ratio: a square gives 525 by 525, and h = 2w gives 350 by 700.
                vW = (int) ((pxOneMaxWandH + pxOneMaxAllowWidth) / (1 + r));
                vH = pxOneMaxWandH + pxOneMaxAllowWidth - vW;
            }
        }
        imageView.setLayoutParams(new LayoutParams(vW, vH));
        // A single image always reports index 0.
        imageView.setOnClickListener(new ImageOnClickListener(0));
        loadImage(imageView, url);
        return imageView;
    }

    public ImageView createTwoImageView(int position, boolean isFirst) {
        ResourcesBean lb = imagesList.get(position);
        String url = null;
        // The thumbnail is preferred; the full source is used only when the thumbnail is null.
        if (lb.getThumbnail() == null) {
            url = lb.getSource();
        } else {
            url = lb.getThumbnail();
        }
        ImageView imageView = new ColorFilterImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first cell of a two-image row has no margin and the second has the gap on its left.
        imageView.setLayoutParams(isFirst ? twoFirstParams : twoLastParams);
        imageView.setOnClickListener(new ImageOnClickListener(position));
        loadImage(imageView, url);
        return imageView;
    }

    public ImageView createThreeImageView(int position, boolean isFirst) {
        ResourcesBean lb = imagesList.get(position);
        String url = null;
        if (lb.getThumbnail() == null) {
            url = lb.getSource();
        } else {
            url = lb.getThumbnail();
        }
        ImageView imageView = new ColorFilterImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first cell in each row uses the params without a left margin.
        imageView.setLayoutParams(isFirst ? moreParaColumnFirst : morePara);
        imageView.setOnClickListener(new ImageOnClickListener(position));
        loadImage(imageView, url);
        return imageView;
    }

    /**
     * 创建imageview
     *
     * @param position 图片位置
     * @param isMultiImage 是否多张图片
     * @return
     */
    private ImageView createImageView(int position, boolean isMultiImage) {
        ResourcesBean lb = imagesList.get(position);
        String url = null;
        if (lb.getThumbnail() == null) {
            //没有缩略图的时候就使用当前显示图片
            url = lb.getSource();
        } else {
            url = lb.getThumbnail();
        }
        ImageView imageView = new ColorFilterImageView(getContext());
        if (!isMultiImage) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int w = lb.getWidth();
            int h = lb.getHeight();
            float r = (float) h / w;
            int vW;
            int vH;
            if (w <= 0) {
                vW = (pxOneMaxWandH + pxOneMinWandH) / 2;
                vH = vW;
            } else {
                if (r >= ((float) pxOneMaxWandH / pxOneMinWandH)) {
                    vW = pxOneMinWandH;
                    vH = pxOneMaxWandH;
                } else if (r <= ((float) pxOneMinWandH / pxOneMaxWandH)) {
                    vW = pxOneMaxWandH;
                    vH = pxOneMinWandH;
                } else {
                    vW = (int) ((pxOneMaxWandH + pxOneMaxAllowWidth) / (1 + r));
                    vH = pxOneMaxWandH + pxOneMaxAllowWidth - vW;
                }
            }
            imageView.setLayoutParams(new LayoutParams(vW, vH));
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With three per row, positions 0, 3 and 6 start a row and get the params without a
            // margin.
            imageView.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara);//不是单张图就使用默认
            imageView.setId(url.hashCode());
        }
        imageView.setOnClickListener(new ImageOnClickListener(position));//加载图片大图
        loadImage(imageView, url);
        return imageView;
    }

    private void loadImage(ImageView view, String url) {
        // The same color resource is shown while loading and if the load fails.
        RequestOptions options = new RequestOptions().
                error(R.color.common_img_def)
                .placeholder(R.color.common_img_def);
        Glide.with(context).load(url).apply(options).into(view);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    private class ImageOnClickListener implements OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // position is the index in imagesList fixed when the view was built, not the child's
            // place in its row.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
