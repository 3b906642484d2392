// Stand-in for AndroidFilePicker's me.rosuh.filepicker.filetype.RasterImageFileType: raster pictures.
package me.rosuh.filepicker.filetype;

public class RasterImageFileType implements FileType {
    @Override
    public boolean verify(String fileName) {
        return fileName.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)");
    }
}
