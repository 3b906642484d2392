/*
 * Static helpers that build ResourcesBean values from paths or picked media, convert a JSON array
 * into a list of beans, join bean sources into one string, and test files for an image type by
 * their first and last bytes. resolve is the shared JSON step: getResourcesBean keeps only its
 * first element, while getResourceList goes the other way and keeps only the sources.
 */
package chat.valronex.base.utils;

import chat.valronex.base.bean.ResourcesBean;

import com.google.gson.reflect.TypeToken;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.StringUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResourcesHelperUtil {

    /**
     * 视频数据
     */
    public static ResourcesBean setVideoData(String brs) {
        // The size comes from a video thumbnail read through ResourceUtils. Index 0 is passed as
        // the width and index 1 as the height.
        int[] widthAndHeight = ResourceUtils.getVideoThumbnailWidthHeight(brs);
        return new ResourcesBean(widthAndHeight[0], widthAndHeight[1], brs);
    }

    /**
     * 本地视频转成data
     */
    public static ResourcesBean setVideoData(LocalMedia media) {
        // Returns null when the media or its path is null, so callers must check the result.
        // Otherwise the duration is stored as its decimal text.
        ResourcesBean bean = null;
        if (media != null && media.getPath() != null) {
            int[] widthAndHeight = ResourceUtils.getVideoThumbnailWidthHeight(media.getPath());
            bean = new ResourcesBean(widthAndHeight[0], widthAndHeight[1], media.getPath());
            bean.setDuration(String.valueOf(media.getDuration()));
        }

        return bean;
    }

    /**
     * 图片数据
     */
    public static ResourcesBean setImageData(String brs) {
        int[] widthAndHeight = ResourceUtils.getImageWidthHeight(brs);
        return new ResourcesBean(widthAndHeight[0], widthAndHeight[1], brs);
    }

    public static ResourcesBean getResourcesBean(String resources) {
        List<ResourcesBean> resourcesBeans = resolve(resources);

        // A null or empty parsed list gives null here instead of failing on get(0).
        if (resourcesBeans == null || resourcesBeans.size() == 0) {
            return null;
        }

        return resourcesBeans.get(0);
    }

    public static List<ResourcesBean> resolve(String resources) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ResourcesBean objects for the array elements rather than maps.
        List<ResourcesBean> beanList = (List<ResourcesBean>) JsonUtil.fromJson(resources, new TypeToken<List<ResourcesBean>>() {
        }.getType());
        return beanList;
    }

    public static String getResourceList(List<ResourcesBean> beans) {
        // Null or empty input gives null, not an empty string. Null entries are skipped, and only
        // each source path is passed on for joining.
        if (beans == null || beans.size() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i) == null) {
                continue;
            }
            list.add(beans.get(i).getSource());
        }
        return StringUtil.dataToString(list);
    }

    public static boolean isGifFile(File f) {
        boolean IsGif = false;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(f);
            // Reads the first four bytes, skips to the last byte and reads it, then compares all
            // five with fixed values. After four reads, available() is the length minus 4, so
            // skipping one less than that leaves only the final byte. For a 10-byte file: 6
            // available, skip 5, read byte 9. A file too short to supply these bytes gets -1 from
            // read and doesn't match.
            int[] flags = new int[5];
            flags[0] = fileInputStream.read();
            flags[1] = fileInputStream.read();
            flags[2] = fileInputStream.read();
            flags[3] = fileInputStream.read();
            fileInputStream.skip(fileInputStream.available() - 1);
            flags[4] = fileInputStream.read();
            fileInputStream.close();
            if (flags[0] == 71 && flags[1] == 73 && flags[2] == 70 && flags[3] == 56 && flags[4] == 59) {
                IsGif = true;
            }
        } catch (FileNotFoundException e) {
            // Any failure, a missing file included, is only logged, and the method returns false.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On success the stream was already closed inside the try. Closing it here covers the
            // paths that threw before reaching that close.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return IsGif;
    }

    public static boolean isJpgFile(File f) {
        boolean IsJpg = false;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(f);
            // Uses the same scheme as isGifFile with two leading and two trailing bytes. For a
            // 10-byte file: after two reads 8 bytes are available, skipping 6 puts the stream at
            // byte 8, and bytes 8 and 9 are read.
            int[] flags = new int[4];
            flags[0] = fileInputStream.read();
            flags[1] = fileInputStream.read();
            fileInputStream.skip(fileInputStream.available() - 2);
            flags[2] = fileInputStream.read();
            flags[3] = fileInputStream.read();
            fileInputStream.close();
            if (flags[0] == 255 && flags[1] == 216 && flags[2] == 255 && flags[3] == 217) {
                IsJpg = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return IsJpg;
    }
}
