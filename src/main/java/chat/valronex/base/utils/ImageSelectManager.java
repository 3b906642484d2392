package chat.valronex.base.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Request codes: every image pick, including the crop pick, returns with code 1 and the video pick
 * with code 2, so onActivityResult tells images from videos only by this code.
 */
public class ImageSelectManager {
    private static String TAG = "ImageSelectManager";

    /**
     * Fresh multi-select image pick with no preselection. GIFs are always hidden here; the other
     * overloads let the caller choose.
     */
    public void selectImage(Activity activity, int maxSelectNum, boolean isOriginal) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(".png")
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isOriginal(isOriginal)// 是否显示原图
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()此方法失效
                .compress(true)// 是否压缩 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(10)// 图片裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步false或异步true 压缩
                .forResult(1);//结果回调onActivityResult code
    }

    /**
     * Defaults isGif to false.
     */
    public void selectImage(Activity activity, List<LocalMedia> data, int maxSelectNum, boolean isOriginal) {
        selectImage(activity, data, maxSelectNum, isOriginal, false);
    }

    /**
     * 已有数据的相册选择
     */
    public void selectImage(Activity activity, List<LocalMedia> data, int maxSelectNum, boolean isOriginal, boolean isGif) {
        selectImage(PictureSelector.create(activity), data, maxSelectNum, isOriginal, isGif);
    }

    /**
     * The chain is split because selectionMedia is only applied when there is an earlier
     * selection. Passing the list back keeps those items checked, and maxSelectNum still caps the
     * total including them.
     */
    public void selectImage(PictureSelector create, List<LocalMedia> data, int maxSelectNum, boolean isOriginal, boolean isGif) {
        PictureSelectionModel pictureSelectionModel = create
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(".png")
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isOriginal(isOriginal)// 是否显示原图
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()此方法失效
                .compress(true)// 是否压缩 true or false
                .isGif(isGif);// 是否显示gif图片 true or false
        // A null list simply opens the gallery with nothing preselected.
        if (data != null) {
            pictureSelectionModel.selectionMedia(data);
        }
        pictureSelectionModel.previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(10)// 图片裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步false或异步true 压缩
                .forResult(1);//结果回调onActivityResult code
    }

    public void selectVideo(Activity activity, int minS, int maxS) {
        selectVideo(PictureSelector.create(activity), minS, maxS);
    }

    /**
     * 视频选择
     */
    public void selectVideo(PictureSelector pictureSelector, int minS, int maxS) {
        pictureSelector
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .enableCrop(true)// 是否裁剪 true or false
                .selectionMode(2)// 多选
                .previewVideo(true)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .synOrAsy(true)//同步false或异步true 压缩
                .videoQuality(1)// 视频录制质量 0 or 1 int
                .videoMaxSecond(maxS)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(minS)// 显示多少秒以上的视频or音频也可适用 int
                .recordVideoSecond(maxS)//视频秒数录制 int
                .forResult(2);//结果回调onActivityResult code
    }

    /**
     * 裁剪图片选择
     */
    public void selectCutImage(PictureSelector pictureSelector, int width, int height, boolean circle) {
        pictureSelector
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(".png")
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()此方法失效
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(width, height)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .circleDimmedLayer(circle)// 是否圆形裁剪 true or false
                .showCropFrame(!circle)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isGif(false)// 是否显示gif图片 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步false或异步true 压缩
                .forResult(1);//结果回调onActivityResult code
    }
}
