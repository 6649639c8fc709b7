/*
 * Callback FrameAdapter calls with the adapter position of a tapped thumbnail.
 */
package zenrora.villagephotoeditor.Interface;

public interface FrameClick {
    void onimageclick(int pos);
}
