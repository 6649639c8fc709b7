/*
 * Callback StickerAdapter calls with the position of a tapped thumbnail.
 */
package zenrora.villagephotoeditor.Interface;

public interface StickerClick {
    void onstickerclick(int pos);
}
