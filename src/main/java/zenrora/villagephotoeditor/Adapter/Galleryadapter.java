/*
 * Backs a ListView with saved picture paths. getView reuses a recycled row when one is given,
 * otherwise inflates item_gallery, and loads the image by parsing the path as a uri. getItem
 * returns the path string and getItemId returns the position.
 */
package zenrora.villagephotoeditor.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import zenrora.villagephotoeditor.R;

/**
 * ListView rows, each showing the saved picture at one file path of the list.
 */
public class Galleryadapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> list;

    public Galleryadapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation only. The image is set again for every position, so a
        // reused row never keeps another row's picture.
        if (convertView == null) {
            // item_gallery's root must be an ImageView, as the cast below needs.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        }
        ((ImageView) convertView).setImageURI(Uri.parse(list.get(position)));
        return convertView;
    }
}
