/*
 * Combines up to nine image URLs into one grid-style group avatar bitmap and writes it to a PNG
 * file. load() picks a grid and a tile size from the image count. It then starts a new thread that
 * fetches each URL through Glide at that tile size and draws the tiles on a light background,
 * using a hand-placed layout for each count from one to nine. The result is stored in the external
 * cache directory. The file reaches the callback only when every non-empty URL loaded without an
 * exception. Size, gap and URLs must be set before load().
 */
package com.valronex.chat.widget.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.ResourceUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TeamHeadSynthesizerFile implements Synthesizer {

    /**
     * Holds the image URLs, the bitmap loaded for each URL index and the fallback drawable
     * resource id; shared by the worker thread and the setters.
     */
    MultiImageData multiImageData;
    Context mContext;
    private int mRowCount; //表格的行数
    private int mColumnCount; //表格的列数
    /**
     * Pixel spacing used both between tiles and between the outer tiles and the bitmap edge.
     */
    private int mGap = 6; //表格列之间的间隙
    /**
     * Size of the output bitmap; both must be positive before synthesizing, since
     * Bitmap.createBitmap rejects zero or negative sizes.
     */
    int maxWidth, maxHeight;
    /**
     * Side length of each square tile, computed in load() and used both as the Glide override size
     * and as the drawn rectangle size.
     */
    int targetImageSize;

    Callback callback;


    public TeamHeadSynthesizerFile(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        multiImageData = new MultiImageData();
    }


    public int getMaxWidth() {
        return maxWidth;
    }

    public TeamHeadSynthesizerFile setMaxWidthHeight(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public MultiImageData getMultiImageData() {
        return multiImageData;
    }

    public TeamHeadSynthesizerFile setDefaultImage(int defaultImage) {
        multiImageData.setDefaultImageResId(defaultImage);
        return this;
    }

    public int getDefaultImage() {
        return multiImageData.getDefaultImageResId();
    }

    public int getGap() {
        return mGap;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    /**
     * Returns {rows, columns}: fewer than 3 images give one row of that many columns, 3 or 4 give
     * 2x2, and more give 3 columns with enough rows to hold them.
     */
    protected int[] calculateGridParam(int list) {
        int[] result = new int[2];
        if (list < 3) {
            result[0] = 1;
            result[1] = list;
        } else if (list <= 4) {
            result[0] = 2;
            result[1] = 2;
        } else {
            // Ceiling of list / 3, e.g. 7 images give 7 / 3 = 2 plus 1 for the remainder, so 3
            // rows.
            result[0] = list / 3 + (list % 3 == 0 ? 0 : 1);
            result[1] = 3;
        }
        return result;
    }


    /**
     * 合成图片
     */
    @Override
    public Bitmap synthesizeImageList() {
        Bitmap mCombinBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(mCombinBitmap);
        // 绘制结合图
        drawDrawable(tempCanvas);
        tempCanvas.save();
        tempCanvas.restore();
        return mCombinBitmap;
    }

    @Override
    public boolean asyncLoadImageList() {
        // Stays true unless a load throws; URLs skipped for being empty do not clear it.
        boolean isFull = true;
        List<String> list = multiImageData.getImageUrls();
        for (int i = 0; i < list.size(); i++) {
            // An empty URL gets no bitmap, so drawing that slot falls back to the default image.
            if (!TextUtils.isEmpty(list.get(i))) {
                try {
                    // Blocks until Glide finishes, so this loop must run off the main thread, as
                    // load() does.
                    Bitmap bitmap = asyncLoadImage(list.get(i), targetImageSize);
                    multiImageData.putBitmap(bitmap, i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    multiImageData.putBitmap(null, i);
                    isFull = false;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    multiImageData.putBitmap(null, i);
                    isFull = false;
                }
            }
        }
        return isFull;
    }

    @Override
    public void drawDrawable(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#F5F7FA"));
        int length = multiImageData.size();

        // Half-way lines around the centre gap, e.g. for 100x100 with gap 6: up 53, down 47, left
        // 53, right 47.
        int minWHnUp = (maxHeight + mGap) / 2;
        int minWHnDw = (maxHeight - mGap) / 2;
        int minWHnLf = (maxWidth + mGap) / 2;
        int minWHnRt = (maxWidth - mGap) / 2;

        // Offset that centres one tile, e.g. (100 - 25) / 2 = 37; it is also used as a horizontal
        // offset, which centres only when width equals height.
        int topCenterY = (maxHeight - targetImageSize) / 2;


        // Only counts 1 to 9 have a branch, so any other count draws nothing but the background.
        for (int i = 0; i < length; i++) {
            int hGapIndex = i / mColumnCount;
            int vGapIndex = i % mColumnCount;

            // Plain grid position; with a single column the half-tile shift centres the tile, e.g.
            // width 100, gap 6, tile 44: l = 22 + 6 = 28, r = 72.
            int l = (int) (targetImageSize * (mColumnCount != 1 ? vGapIndex : vGapIndex + 0.5) + mGap * (vGapIndex + 1));
            int t = (int) (targetImageSize * (mColumnCount != 1 ? hGapIndex : hGapIndex + 0.5) + mGap * (hGapIndex + 1));
            int r = l + targetImageSize;
            int b = t + targetImageSize;
            Bitmap bitmap = multiImageData.getBitmap(i);

            //显示一张图片时居中显示
            if (length == 1) {
                drawBitmapAtPosition(canvas, l, t, r, b, bitmap);
            }
            // 2张图片时横向并排居中显示
            else if (length == 2) {
                // Two tiles keep their grid columns but are centred vertically, e.g. tops at (100
                // - 41) / 2 = 29.
                drawBitmapAtPosition(canvas, l, topCenterY, r, topCenterY + targetImageSize, bitmap);
            }
            // 3张图片时显示为 1 2
            else if (length == 3) {
                if (i == 0) {
                    // The lone top tile is centred horizontally; the two below start at the lower
                    // half line minWHnUp.
                    drawBitmapAtPosition(canvas, topCenterY, t, topCenterY + targetImageSize, b, bitmap);
                } else {
                    drawBitmapAtPosition(canvas, mGap * i + (i - 1) * targetImageSize, minWHnUp, mGap * i + targetImageSize * i, minWHnUp + targetImageSize, bitmap);
                }
            }
            // 4张图片时显示为 2*2
            else if (length == 4) {
                drawBitmapAtPosition(canvas, l, t, r, b, bitmap);
            }
            // 5张图片时显示为 2 3
            else if (length == 5) {
                if (i == 0) {
                    // The top row's two tiles sit against the centre gap, ending at minWHnRt and
                    // starting at minWHnLf; the width-based value also sets the vertical position.
                    drawBitmapAtPosition(canvas, minWHnRt - targetImageSize, minWHnRt - targetImageSize, minWHnRt, minWHnRt, bitmap);
                } else if (i == 1) {
                    drawBitmapAtPosition(canvas, minWHnLf, minWHnRt - targetImageSize, minWHnLf + targetImageSize, minWHnRt, bitmap);
                } else {
                    // Bottom row lefts for width 100, tile 25: i = 2 gives 6, i = 3 gives 37, i =
                    // 4 gives 68.
                    drawBitmapAtPosition(canvas, mGap * (i - 1) + targetImageSize * (i - 2), minWHnUp, mGap * (i - 1) + targetImageSize * (i - 1), minWHnUp + targetImageSize, bitmap);
                }
            }
            // 6张图片时显示为 3 3
            else if (length == 6) {
                if (i < 3) {
                    // The first three tiles end at the upper half line minWHnDw, and the next
                    // three start at minWHnUp, so the two rows are centred vertically.
                    drawBitmapAtPosition(canvas, targetImageSize * i + mGap * (i + 1), minWHnDw - targetImageSize, targetImageSize * (i + 1) + mGap * (i + 1), minWHnDw, bitmap);
                } else {
                    drawBitmapAtPosition(canvas, targetImageSize * (i - 3) + mGap * (i - 2), minWHnUp, targetImageSize * (i - 2) + mGap * (i - 2), minWHnUp + targetImageSize, bitmap);
                }
            }
            // 7张图片时显示为 1 3 3
            else if (length == 7) {
                if (i == 0) {
                    // Seven tiles: one centred tile at the top, a row of three centred vertically,
                    // and a row of three half a tile below the centre line.
                    drawBitmapAtPosition(canvas, topCenterY, mGap, topCenterY + targetImageSize, mGap + targetImageSize, bitmap);
                } else if (i > 0 && i < 4) {
                    drawBitmapAtPosition(canvas, mGap * i + (i - 1) * targetImageSize, topCenterY, mGap * i + targetImageSize * i, topCenterY + targetImageSize, bitmap);
                } else {
                    drawBitmapAtPosition(canvas, mGap * (i - 3) + (i - 4) * targetImageSize, minWHnUp + targetImageSize / 2, mGap * (i - 3) + targetImageSize * (i - 3), (minWHnUp + targetImageSize / 2) + targetImageSize, bitmap);
                }
            }
            // 8张图片时显示为 2 3 3
            else if (length == 8) {
                if (i == 0) {
                    // Eight tiles: two tiles hugging the centre gap at the top, then the same two
                    // rows of three as the seven-tile case.
                    drawBitmapAtPosition(canvas, minWHnRt - targetImageSize, mGap, minWHnRt, mGap + targetImageSize, bitmap);
                } else if (i == 1) {
                    drawBitmapAtPosition(canvas, minWHnLf, mGap, minWHnLf + targetImageSize, mGap + targetImageSize, bitmap);
                } else if (i > 1 && i < 5) {
                    drawBitmapAtPosition(canvas, mGap * (i - 1) + (i - 2) * targetImageSize, topCenterY, mGap * (i - 1) + targetImageSize * (i - 1), topCenterY + targetImageSize, bitmap);
                } else {
                    drawBitmapAtPosition(canvas, mGap * (i - 4) + (i - 5) * targetImageSize, minWHnUp + targetImageSize / 2, mGap * (i - 4) + targetImageSize * (i - 4), (minWHnUp + targetImageSize / 2) + targetImageSize, bitmap);
                }
            }
            // 9张图片时显示为 3 3 3
            else if (length == 9) {
                drawBitmapAtPosition(canvas, l, t, r, b, bitmap);
            }

        }
    }

    /**
     * Scales the whole bitmap into the rectangle; a null bitmap is replaced by the default
     * resource if one is set, decoded anew on each call, and otherwise the slot stays empty.
     */
    public void drawBitmapAtPosition(Canvas canvas, int left, int top, int right, int bottom, Bitmap bitmap) {

        if (bitmap == null && multiImageData.getDefaultImageResId() > 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), multiImageData.getDefaultImageResId());
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(left, top, right, bottom), null);
        }
    }

    /**
     * Center-crops to a size x size square and waits on the future, propagating Glide's
     * interruption or execution failures to the caller.
     */
    private Bitmap asyncLoadImage(String url, int size) throws InterruptedException, ExecutionException {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(size, size);
        return Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options)
                .submit()
                .get();
    }


    /**
     * Computes the grid and tile size on the calling thread before the worker starts, because
     * asyncLoadImageList reads targetImageSize.
     */
    public void load() {
        int[] grid = calculateGridParam(multiImageData.size());
        mRowCount = grid[0];
        mColumnCount = grid[1];
        // Tile size from width only, e.g. width 100, gap 6: 1 image gives (100 - 12) / 2 = 44, 2
        // or 3 give 41, 5 to 9 give (100 - 24) / 3 = 25.
        targetImageSize = (maxWidth - (mColumnCount + 1) * mGap) / (mColumnCount <= 1 ? 2 : mColumnCount);

        new Thread() {
            @Override
            public void run() {
                super.run();
                File file = new File(FileUtils.getExternalCacheDir(mContext) + File.separator + FileUtils.createName() + ".png");
                boolean success = asyncLoadImageList();
                Bitmap bitmap = synthesizeImageList();
                // The bitmap is always drawn but saved and reported only when every load
                // succeeded.
                if (success) {
                    ResourceUtils.storeBitmap(file, bitmap);
                    if (callback != null) {
                        callback.onCall(file);
                    }
                }
            }
        }.start();
    }

    public TeamHeadSynthesizerFile setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * onCall is invoked on the worker thread started by load(), not on the main thread.
     */
    public interface Callback {
        void onCall(File file);
    }
}
