/*
 * Binds a list of PdfFile records to rows built from a layout the caller chooses. getView reuses
 * each row through a ViewHolder kept in the row's tag. It resets the thumbnail to the default PDF
 * icon, then starts an AsyncTask that decodes a stored thumbnail file off the UI thread. The
 * bitmap is applied only if the row still shows the same file. The adapter keeps the caller's list
 * by reference, so the owner changes that list and calls notifyDataSetChanged to refresh the rows.
 */
package com.ixralio.reader.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixralio.reader.Constants;
import com.ixralio.reader.R;
import com.ixralio.reader.model.PdfFile;

import java.io.File;
import java.util.ArrayList;

public class PdfListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PdfFile> mPdfList;
    private int viewType = 0;
    /**
     * Only a default; the constructor overwrites it with the caller's layout id.
     */
    private int layout = R.layout.listitem_pdf;

    public PdfListAdapter(Context context, ArrayList<PdfFile> pdfList, int layout) {
        inflater = LayoutInflater.from(context);
        this.mPdfList = pdfList;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return mPdfList.size();
    }

    @Override
    public PdfFile getItem(int position) {
        return mPdfList.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart; callers here identify rows by
     * position instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stores the type and asks the attached list to rebind all visible rows.
     */
    public void setViewType(int type) {
        viewType = type;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        final PdfFile item = mPdfList.get(index);
        View rowView;
        ViewHolder holder;
        rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.tvFileNameStyled = (TextView) rowView.findViewById(R.id.tvFileNameStyled);
            holder.tvFileSize = (TextView) rowView.findViewById(R.id.tvFileSize);
            holder.tvFileLastModifiedDate = (TextView) rowView.findViewById(R.id.tvFileLastModifiedDate);
            holder.imgPdfThumbnail = (ImageView) rowView.findViewById(R.id.imgPdfThumbnail);
            holder.imgPdfThumbnailIndicator = (ImageView) rowView.findViewById(R.id.imgPdfThumbnailIndicator);
            // The holder rides in the row's tag, so a recycled convertView skips the findViewById
            // lookups.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Resetting to the default icon first keeps a recycled row from showing the previous
        // file's bitmap until the new decode finishes.
        holder.imgPdfThumbnail.setImageResource(R.drawable.icon_app_pdf);
        // Tags the image with the current item so the task's callback can check that the row was
        // not rebound to another file.
        holder.imgPdfThumbnail.setTag(item);
        final ViewHolder thumbnailHolder = holder;
        // A new task starts on every bind, including rebinds of the same row; its params go
        // unread, because it works on the captured item and holder.
        AsyncTask<ViewHolder, Void, Bitmap> task = new AsyncTask<ViewHolder, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(ViewHolder... params) {
                // A null path or a file that does not exist yields no bitmap, and the default icon
                // stays.
                File filePath = Constants.getThumbnailUrl(item.getFileName());
                if (filePath != null && filePath.exists()) {
                    return BitmapFactory.decodeFile(filePath.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap b) {
                super.onPostExecute(b);
                // A null bitmap means there is no thumbnail file or the decode failed, so the
                // default icon set above stays. A row rebound to another file meanwhile is skipped.
                if (b != null && thumbnailHolder.imgPdfThumbnail.getTag() == item) {
                    thumbnailHolder.imgPdfThumbnail.setImageBitmap(b);
                }
            }
        };
        task.execute(holder);
        if (item.isFavourite()) {
            holder.imgPdfThumbnailIndicator.setImageResource(R.drawable.icon_bookmark);
        } else {
            // Resource 0 clears the indicator, so a recycled row does not keep an earlier
            // favourite's bookmark.
            holder.imgPdfThumbnailIndicator.setImageResource(0);
        }
        if (item.getFileName() != null) {
            // The name is parsed as HTML, so tags in a file name render as styling instead of
            // showing as text.
            holder.tvFileNameStyled.setText(Html.fromHtml(item.getFileName()));
        }
        holder.tvFileSize.setText(item.getFileSize());
        holder.tvFileLastModifiedDate.setText(item.getLastModifiedDateFormatted());
        return rowView;
    }

    /**
     * Cached child views of one row, created once per inflated row and reused on every later bind
     * of it.
     */
    public class ViewHolder {
        public TextView tvFileNameStyled;
        public TextView tvFileSize;
        public TextView tvFileLastModifiedDate;
        public ImageView imgPdfThumbnail;
        public ImageView imgPdfThumbnailIndicator;
        int position;
    }
}
