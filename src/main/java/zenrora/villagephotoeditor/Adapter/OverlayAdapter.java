package zenrora.villagephotoeditor.Adapter;

import android.content.Context;

import java.util.ArrayList;

import zenrora.villagephotoeditor.Interface.FrameClick;
import zenrora.villagephotoeditor.Interface.OverClick;

/**
 * The thumbnail strip of FrameAdapter, handing a tapped position to an OverClick.
 */
public class OverlayAdapter extends FrameAdapter {

    public OverlayAdapter(Context context, ArrayList<String> list, final OverClick click) {
        super(context, list, new FrameClick() {
            @Override
            public void onimageclick(int pos) {
                click.overclick(pos);
            }
        });
    }
}
