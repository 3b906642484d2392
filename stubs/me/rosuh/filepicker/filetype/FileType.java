// Stand-in for AndroidFilePicker's me.rosuh.filepicker.filetype.FileType: a kind of file, told by name.
package me.rosuh.filepicker.filetype;

public interface FileType {
    boolean verify(String fileName);
}
