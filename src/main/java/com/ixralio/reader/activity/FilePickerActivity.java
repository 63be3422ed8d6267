/*
 * Picks a PDF by walking folders downward from the external storage root. show() rebuilds two
 * parallel lists, the File objects and the labels the adapter displays, so a row's position
 * indexes straight into files. current tracks the folder on screen and root bounds the walk, since
 * the ".." row and going up with back exist only below root.
 */
package com.ixralio.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the external storage. A tapped folder is opened, ".." goes up, and a tapped PDF is
 * returned as the "file_path" extra with RESULT_OK. Back goes up, and at the start cancels.
 */
public class FilePickerActivity extends BaseActivity {

    private File root;
    private File current;
    /**
     * Same order and length as the adapter's labels; a click's position is looked up here.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.label_browse);

        tvPath = (TextView) findViewById(R.id.tvPath);
        ListView lvFiles = (ListView) findViewById(R.id.lvFiles);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvFiles.setAdapter(adapter);
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                    setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
                    finish();
                }
            }
        });

        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File dir) {
        current = dir;
        tvPath.setText(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        // At root no ".." row is added, so the walk can't go above the storage root.
        if (!dir.equals(root)) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        // listFiles gives null for a folder it can't read, and the page then shows only "..".
        File[] children = dir.listFiles();
        if (children != null) {
            // Example: a folder holding "b.pdf" and a folder "Comics" shows "..", "Comics/",
            // "b.pdf", folders first and each group in sorted order.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    files.add(child);
                    adapter.add(child.getName() + "/");
                }
            }
            for (File child : children) {
                if (!child.isDirectory()) {
                    files.add(child);
                    adapter.add(child.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // At root the default back finishes with no result set, so the caller gets
        // RESULT_CANCELED.
        if (current.equals(root)) {
            super.onBackPressed();
        } else {
            show(current.getParentFile());
        }
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
