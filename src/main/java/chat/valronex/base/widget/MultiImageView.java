/*
 * Lays out a list of image resources either as one sized image or as a grid, and reports taps by
 * position. The width comes from measurement: onMeasure stores it in the static MAX_WIDTH and
 * re-runs setList, which derives the cell and single-image sizes and rebuilds the child views.
 * Until a width is known, initView adds only an empty placeholder view. Images load through Glide,
 * preferring the thumbnail URL.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import chat.valronex.base.R;
import chat.valronex.base.bean.ResourcesBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.common.utils.CommonUtils;

import java.util.List;

public class MultiImageView extends LinearLayout {
    public static final String TAG = "MultiImageView";
    /**
     * Static, so a width measured by one instance is seen by every other instance until it is
     * measured again.
     */
    public static int MAX_WIDTH =0;

    private Context context;
    private List<ResourcesBean> imagesList;
    private int pxOneMaxWandH;//单一图片的时候，图片的最大宽高
    private int pxMoreWandH = 0;
    private int pxOneCenter;//单个居中
    private int pxOneMinValue;//单个的时候，默认最小值
    private int pxImagePadding = CommonUtils.dp2px(getContext(), 3);
    /**
     * Columns per row; initView sets it to 2 for exactly four images and to 3 otherwise, and
     * createImageView reads it to pick the first-column params.
     */
    private int MAX_PER_ROW_COUNT = 3;//每行显示最大数
    private LayoutParams onePicPara;
    private LayoutParams moreParaColumnFirst;
    private LayoutParams morePara;
    private LayoutParams rowPara;
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        this.context = context;
        Log.d(TAG, "MultiImageView: 1");
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.d(TAG, "MultiImageView: 2");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive width replaces MAX_WIDTH and rebuilds the children from the current list
        // before the layout measures them.
        int measureWidth = measureWidth(widthMeasureSpec);
        if (measureWidth > 0) {
            MAX_WIDTH = measureWidth;
            if (imagesList != null && imagesList.size() > 0) {
                setList(imagesList);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the spec size for EXACTLY specs and 0 when unspecified; a 0 result leaves MAX_WIDTH
     * unchanged in onMeasure.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {// 完全确定尺寸，不用管子类的尺寸
        } else {
            if (specMode == MeasureSpec.AT_MOST)// 有大小的情况下什么用，用小尺寸
            {
                specSize = Math.min(0, specSize);

            } else {// 无大小的情况下要用默认的尺寸
                specSize = 0;
            }
        }
        return specSize;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setList(List<ResourcesBean> lists) throws IllegalArgumentException {
        if (lists == null) {
            return;
        }
        this.imagesList = lists;
        Log.d(TAG, "setList: MAX_WIDTH = "+MAX_WIDTH);
        // Example with MAX_WIDTH 900 and a padding of 9 px: grid cells are (900 - 18) / 3 = 294,
        // the single-image long side is 600, the centre value 450 and the short side 147.
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            pxOneCenter = MAX_WIDTH / 2;
            pxOneMinValue = pxMoreWandH / 2;
            initImageLayoutParams();
        }
        initView();
    }

    private void initImageLayoutParams() {

        int wrap = LayoutParams.WRAP_CONTENT;
        int match = LayoutParams.MATCH_PARENT;

        int margin = pxImagePadding;

        //单张图
        onePicPara = new LayoutParams(wrap, wrap);

        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(margin, 0, 0, 0);

        rowPara = new LayoutParams(match, wrap);

    }

    private void initView() {
        this.setOrientation(VERTICAL);
        this.removeAllViews();
        // Zero width means no measurement yet; a single empty child stands in so the view can
        // still be measured, after which onMeasure calls setList again.
        if (MAX_WIDTH == 0) {//为0说明没有测量
            addView(new View(getContext()));
            return;
        }

        //判断图片是否为空
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        if (imagesList.size() == 1) {
            addView(createImageView(0, false));
        } else {
            int allCounts = imagesList.size();
            if (allCounts == 4) {
                MAX_PER_ROW_COUNT = 2; //计算多张图片的宽度及列数，如果为4张显示成两列
            } else {
                MAX_PER_ROW_COUNT = 3;
            }

            // Rows are the count divided by the columns, rounded up, and every row but the last is
            // full. Example: five images give two rows of 3 and 2; four images give two rows of 2.
            int numRows = allCounts / MAX_PER_ROW_COUNT + (allCounts % MAX_PER_ROW_COUNT > 0 ? 1 : 0);//计算行数
            for (int row = 0; row < numRows; row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                // Only rows after the first get top padding, so the gaps sit between rows.
                if (row != 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }

                int columns = (allCounts % MAX_PER_ROW_COUNT == 0) ? MAX_PER_ROW_COUNT
                        : allCounts % MAX_PER_ROW_COUNT;//计算列数
                columns = (row != numRows - 1) ? MAX_PER_ROW_COUNT : columns;

                addView(rowLayout);
                // Positions run on across rows, so row 1, column 0 of a three-column grid is image
                // 3.
                int rowOffset = row * MAX_PER_ROW_COUNT;
                for (int column = 0; column < columns; column++) {
                    LinearLayout layout = rowLayout;
                    int position = column + rowOffset;
                    layout.addView(createImageView(position, true));
                }
            }
        }
    }

    private class ImageOnClickListener implements OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * 根据参数创建图片控件
     *
     * @param position 位置对应图片list的position
     * @param isMultiImage
     */
    private ImageView createImageView(int position, boolean isMultiImage) {
        ResourcesBean imageInfo = imagesList.get(position);
        String url;
        if (imageInfo.getThumbnail() == null) {
            url = imageInfo.getSource();
        } else {
            url = imageInfo.getThumbnail();
        }

        ImageView imageView = new ColorFilterImageView(getContext());
        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells at the start of a row use params without the left margin, so each row starts
            // flush.
            imageView.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ?
                    moreParaColumnFirst : morePara);
            imageView.setId(url.hashCode());
        } else {

            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int imageWidth = imageInfo.getWidth();
            int imageHeight = imageInfo.getHeight();
            // imgScale is height over width; float division by zero does not throw, and the result
            // is only used when both sides are positive.
            float imgScale = (float) imageHeight / imageWidth;
            int finalWidth = 0;
            int finalHeight = 0;

            // In the normal case width plus height always equals pxOneMaxWandH + pxOneCenter.
            // Example with 600, 450 and 147: a ratio of about 4.08 or more gives 147 wide by 600
            // tall; 0.245 or less keeps 600 by 147; a ratio of 2 gives width 1050 / 3 = 350 and
            // height 700; a square gives 525 by 525.
            if (imageWidth > 0 && imageHeight > 0) {
                finalWidth = pxOneMaxWandH;
                finalHeight = pxOneMinValue;
                float minScale = (float) finalHeight / finalWidth;
                if (imgScale >= (float) finalWidth / finalHeight) {
                    //图片过于瘦长，横向为边
                    finalHeight = pxOneMaxWandH;
                    finalWidth = pxOneMinValue;
                } else if (imgScale <= minScale) {
                    //图片过于扁平
                } else {
                    //正常比例，判断边
                    finalWidth = (int) ((pxOneMaxWandH + pxOneCenter) / (1 + imgScale));
                    finalHeight = pxOneMaxWandH + pxOneCenter - finalWidth;
                }
            } else {
                //出错处理，赋默认值
                finalWidth = (pxOneMaxWandH + pxOneMinValue) / 2;
                finalHeight = (pxOneMaxWandH + pxOneMinValue) / 2;
            }
            imageView.setLayoutParams(new LayoutParams(finalWidth, finalHeight));
        }

        // The listener keeps the list position, so taps report indexes into the list passed to
        // setList.
        imageView.setOnClickListener(new ImageOnClickListener(position));
        loadImage(imageView, url);
        return imageView;
    }

    private void loadImage(ImageView imageView, String url) {

        // The default colour shows while the image loads and when loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.color.common_img_def)
                .placeholder(R.color.common_img_def);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
