/*
 * Bitmap sticker. The public constructor makes an ImageView and passes it up as the main view, and
 * the private one stores the same instance so setImageBitmap can reach it after super() has run.
 */
package zenrora.villagephotoeditor.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker whose main view shows a bitmap.
 */
public class StickerImageView extends DemoStickerView {

    private final ImageView image;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new ImageView(context));
    }

    private StickerImageView(Context context, OnTouchSticker onTouchSticker, ImageView image) {
        super(context, onTouchSticker, image);
        this.image = image;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
