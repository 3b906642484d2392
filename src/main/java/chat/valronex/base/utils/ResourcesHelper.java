/*
 * Turns picked media items into ResourcesBean records holding a source path, a size and, for video
 * and audio, a duration. The nested Builder collects a media list, a type constant, a ready-made
 * bean, the original-image flag and a crop size, and build hands all of it to the helper.
 * obtainBean and obtainList then read those settings when called. The type picks which of the
 * media item's paths becomes the source, and whether width and height come from the item, from the
 * crop size, or from reading the file.
 */
package chat.valronex.base.utils;

import android.text.TextUtils;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ResourcesHelper {

    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_AUDIO = 2;

    private Builder builder;

    private ResourcesHelper(Builder builder) {
        if (builder == null) {
            new Throwable("Resources build is null");
        }
        this.builder = builder;
    }

    /**
     * A bean passed through data(ResourcesBean) wins over any media items. Otherwise only the
     * first item is converted, so an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public ResourcesBean obtainBean() {
        if (builder.bean != null) {
            return builder.bean;
        }
        if (builder.dataList == null) {
            new Throwable("Resources dataList  is null");
        }
        return load(builder.dataList.get(0));
    }

    public List<ResourcesBean> obtainList() {
        if (builder.dataList == null) {
            new Throwable("Resources dataList  is null");
        }
        List<ResourcesBean> beanList = new ArrayList<>();
        for (LocalMedia media : builder.dataList) {
            // Null items are skipped, so the result can be shorter than the input list.
            if (media == null) {
                continue;
            }
            beanList.add(load(media));
        }
        return beanList;
    }

    private ResourcesBean load(LocalMedia data) {

        ResourcesBean resources = new ResourcesBean();
        // A type that matches none of the three constants falls through every case and returns an
        // empty bean.
        switch (builder.type) {
            case TYPE_IMAGE:
                String pictureType = data.getPictureType().toLowerCase();
                // Remote images, whose path starts with http in any letter case, keep that path
                // and the size the media item reports, without reading any file.
                if (!TextUtils.isEmpty(data.getPath()) && data.getPath().toLowerCase().startsWith("http")) {
                    resources.setSource(data.getPath());
                    resources.setWidth(data.getWidth());
                    resources.setHeight(data.getHeight());
                } else
                if (TextUtils.isEmpty(data.getPath()) || (!StringUtil.isEquals(pictureType,"image/gif") && !builder.isOriginal)) {
                    if (builder.isCut && !TextUtils.isEmpty(data.getCutPath())) {
                        resources.setSource(data.getCutPath());
                        resources.setWidth(builder.cutWidth);
                        resources.setHeight(builder.cutHeight);
                    } else if (!TextUtils.isEmpty(data.getCompressPath())) {
                        resources.setSource(data.getCompressPath());
                        obatainImageWidthHeight(resources);
                    }
                } else {
                    // GIFs and requested originals keep the untouched path, and their size is
                    // measured from that file.
                    resources.setSource(data.getPath());

                    obatainImageWidthHeight(resources);
                }
                break;
            case TYPE_VIDEO:
                // A video with an empty path yields an empty bean, without even a duration.
                if (TextUtils.isEmpty(data.getPath())) {
                } else {
                    resources.setSource(data.getPath());
                    resources.setDuration(String.valueOf(data.getDuration()));
                    // For a remote video, the compress path is stored as its thumbnail and the
                    // reported size is kept. A local video is measured through the image-size
                    // reader on its own path.
                    if (data.getPath().toLowerCase().startsWith("http")) {
                        resources.setThumbnail(data.getCompressPath());
                        resources.setWidth(data.getWidth());
                        resources.setHeight(data.getHeight());
                    } else {
                        obatainImageWidthHeight(resources);
                    }
                }
                break;
            case TYPE_AUDIO:
                if (!TextUtils.isEmpty(data.getPath())) {
                    resources.setSource(data.getPath());
                    resources.setDuration(String.valueOf(data.getDuration()));
                }
                break;
        }
        return resources;
    }

    private void obatainImageWidthHeight(ResourcesBean data) {
        if (data == null) {
            return;
        }
        // Element 0 of the returned array is used as the width and element 1 as the height.
        int[] widthHeight = ResourceUtils.getImageWidthHeight(data.getSource());
        data.setWidth(widthHeight[0]);
        data.setHeight(widthHeight[1]);
    }

    public static class Builder {
        private List<LocalMedia> dataList = new ArrayList<>();
        private int type;
        private ResourcesBean bean;
        private boolean isOriginal;
        private boolean isCut;
        private int cutWidth;
        private int cutHeight;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder data(ResourcesBean bean) {
            this.bean = bean;
            return this;
        }

        public Builder data(LocalMedia data) {
            if (data != null) {
                this.dataList.add(data);
            }
            return this;
        }

        public Builder data(List<LocalMedia> dataList) {
            if (dataList != null) {
                this.dataList.addAll(dataList);
            }
            return this;
        }

        public Builder isOriginal(boolean isOriginal) {
            this.isOriginal = isOriginal;
            return this;
        }

        /**
         * Once called, cropping stays on for this Builder, and the width and height given here
         * become the bean's size whenever a crop file is used.
         */
        public Builder isCut(int width, int height) {
            this.isCut = true;
            this.cutWidth = width;
            this.cutHeight = height;
            return this;
        }


        public ResourcesHelper build() {
            return new ResourcesHelper(this);
        }
    }
}
