// Stand-in for AndroidFilePicker's me.rosuh.filepicker.bean.FileItemBeanImpl: one row of the file list.
package me.rosuh.filepicker.bean;

import java.io.File;

import me.rosuh.filepicker.filetype.FileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;
import me.rosuh.filepicker.filetype.VideoFileType;

public class FileItemBeanImpl {
    private static final FileType[] TYPES = {new RasterImageFileType(), new VideoFileType()};

    private final File file;
    public boolean isChecked;

    public FileItemBeanImpl(File file) {
        this.file = file;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getFilePath() {
        return file.getAbsolutePath();
    }

    public boolean isDir() {
        return file.isDirectory();
    }

    /** The type the name's extension says, or null for a folder or another kind of file. */
    public FileType getFileType() {
        if (isDir()) {
            return null;
        }
        for (FileType t : TYPES) {
            if (t.verify(file.getName())) {
                return t;
            }
        }
        return null;
    }
}
