/*
 * Session row holder for a file item: besides the base views it finds an icon, name, size and
 * progress texts, a state image and a progress bar once, so binding can update them without
 * repeated searches.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronex.chat.R;

public class FileViewHolder extends BaseSessionViewHolder {
    public ImageView iv_file;
    public TextView tv_file_name;
    public TextView tv_file_size;
    public TextView tv_progress;
    public View view_main;
    public ImageView iv_state;
    public ProgressBar progress_file;

    public FileViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_file = itemView.findViewById(R.id.iv_file);
        tv_file_name = itemView.findViewById(R.id.tv_file_name);
        tv_file_size = itemView.findViewById(R.id.tv_file_size);
        tv_progress = itemView.findViewById(R.id.tv_progress);
        // A missing id leaves its field null, so the inflated row must contain every id used here.
        view_main = itemView.findViewById(R.id.view_main);
        iv_state = itemView.findViewById(R.id.iv_state);
        progress_file = itemView.findViewById(R.id.progress_file);
    }
}
