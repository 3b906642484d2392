// Stand-in for AndroidFilePicker's me.rosuh.filepicker.filetype.VideoFileType: videos.
package me.rosuh.filepicker.filetype;

public class VideoFileType implements FileType {
    @Override
    public boolean verify(String fileName) {
        return fileName.toLowerCase().matches(".*\\.(mp4|3gp|mkv|avi|mov|wmv|flv|webm)");
    }
}
