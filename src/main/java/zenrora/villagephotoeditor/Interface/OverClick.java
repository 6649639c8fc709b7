/*
 * Callback OverlayAdapter calls with the position of a tapped thumbnail.
 */
package zenrora.villagephotoeditor.Interface;

public interface OverClick {
    void overclick(int position);
}
