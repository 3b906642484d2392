package com.valronex.common.widget;

import android.support.v4.content.FileProvider;

/**
 * The app's FileProvider (authority "&lt;package&gt;.fileprovider"), its own class so it can't clash with
 * a library's provider in the manifest.
 */
public class MyFileProvider extends FileProvider {
}
