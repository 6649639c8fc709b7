/*
 * Feeds a RecyclerView strip of thumbnails from asset paths. onBindViewHolder opens the row's path
 * from the app's assets and decodes it into the row's ImageView. It then wires a tap to the
 * FrameClick with the row's current position. Only a reference to the list is kept, so the caller
 * owns it and must notify the adapter after changing it.
 */
package zenrora.villagephotoeditor.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zenrora.villagephotoeditor.Interface.FrameClick;
import zenrora.villagephotoeditor.R;

/**
 * Shows each asset path of the list as a thumbnail and hands a tapped item's position to the
 * click. StickerAdapter and OverlayAdapter are this adapter with their own click.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> list;
    private final FrameClick click;

    public FrameAdapter(Context context, ArrayList<String> list, FrameClick click) {
        this.context = context;
        this.list = list;
        this.click = click;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_thumb's root must be an ImageView, because onBindViewHolder casts itemView to one.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        try {
            // A missing asset throws IOException, which is only printed. The row then keeps
            // whatever image it showed before, while a stream that decodes to null clears the
            // image.
            InputStream is = context.getAssets().open(list.get(position));
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // the index stays right after rows move. It can be NO_POSITION (-1) during a
                // layout change.
                click.onimageclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
