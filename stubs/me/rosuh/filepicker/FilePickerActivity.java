// Stand-in for AndroidFilePicker's file list screen (me.rosuh.filepicker.FilePickerActivity): browses
// the folders of external storage; a folder's row opens it, a file's check box chooses it (up to the
// maximum), taps also go to the app's item listener; "确定" returns RESULT_OK with the chosen files kept
// in FilePickerManager, back leaves a folder or cancels.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.rosuh.filepicker.adapter.FileListAdapter;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FileItemOnClickListener;
import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity implements FileItemOnClickListener {
    private final FilePickerManager manager = FilePickerManager.INSTANCE;
    private final List<FileItemBeanImpl> chosen = new ArrayList<>();
    private File root;
    private File dir;
    private FileListAdapter adapter;
    private TextView path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        path = new TextView(this);
        layout.addView(path);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            manager.saveData(chosen);
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(ok);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileListAdapter(this);
        list.setAdapter(adapter);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(layout);
        root = Environment.getExternalStorageDirectory();
        open(root);
    }

    private void open(File folder) {
        dir = folder;
        path.setText(folder.getAbsolutePath());
        File[] files = folder.listFiles();
        List<FileItemBeanImpl> items = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isHidden()) {
                    continue;
                }
                FileItemBeanImpl item = new FileItemBeanImpl(f);
                for (FileItemBeanImpl c : chosen) {
                    item.isChecked |= c.getFilePath().equals(item.getFilePath());
                }
                items.add(item);
            }
        }
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> a, View view, int position) {
        FileItemBeanImpl item = adapter.getItem(position);
        if (item != null && item.isDir()) {
            open(new File(item.getFilePath()));
        }
        if (manager.itemClickListener != null) {
            manager.itemClickListener.onItemClick(a, view, position);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> a, View view, int position) {
        if (manager.itemClickListener != null) {
            manager.itemClickListener.onItemLongClick(a, view, position);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter<RecyclerView.ViewHolder> a, View view, int position) {
        FileItemBeanImpl item = adapter.getItem(position);
        if (item != null && !item.isDir()) {
            if (!item.isChecked && chosen.size() >= manager.maxSelectable) {
                Toast.makeText(this, "最多选择" + manager.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
            } else {
                item.isChecked = !item.isChecked;
                chosen.removeIf(c -> c.getFilePath().equals(item.getFilePath()));
                if (item.isChecked) {
                    chosen.add(item);
                }
            }
            adapter.notifyItemChanged(position);
        }
        if (manager.itemClickListener != null) {
            manager.itemClickListener.onItemChildClick(a, view, position);
        }
    }

    @Override
    public void onBackPressed() {
        if (dir != null && !dir.equals(root) && dir.getParentFile() != null) {
            open(dir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
