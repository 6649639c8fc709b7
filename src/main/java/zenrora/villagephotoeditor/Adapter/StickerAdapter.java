package zenrora.villagephotoeditor.Adapter;

import android.content.Context;

import java.util.ArrayList;

import zenrora.villagephotoeditor.Interface.FrameClick;
import zenrora.villagephotoeditor.Interface.StickerClick;

/**
 * The thumbnail strip of FrameAdapter, handing a tapped position to a StickerClick.
 */
public class StickerAdapter extends FrameAdapter {

    public StickerAdapter(Context context, ArrayList<String> list, final StickerClick click) {
        super(context, list, new FrameClick() {
            @Override
            public void onimageclick(int pos) {
                click.onstickerclick(pos);
            }
        });
    }
}
