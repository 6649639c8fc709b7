package zenrora.villagephotoeditor.effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects on an ImageView: each sets its own ColorMatrixColorFilter, and
 * applyEffectNone clears it.
 */
public class Effects {

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Multiplies red, green and blue by their factors, then adds offset to each. */
    private static ColorMatrix scale(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(s);
        return matrix;
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, new ColorMatrix(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0,
                .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Negative. */
    public static void applyEffect4(ImageView view) {
        apply(view, scale(-1, -1, -1, 255));
    }

    /** Red tint. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(1.4f, .8f, .8f, 0));
    }

    /** Green tint. */
    public static void applyEffect6(ImageView view) {
        apply(view, scale(.8f, 1.4f, .8f, 0));
    }

    /** Blue tint. */
    public static void applyEffect7(ImageView view) {
        apply(view, scale(.8f, .8f, 1.4f, 0));
    }

    /** Brighter. */
    public static void applyEffect9(ImageView view) {
        apply(view, scale(1, 1, 1, 50));
    }

    /** Darker. */
    public static void applyEffect10(ImageView view) {
        apply(view, scale(.6f, .6f, .6f, 0));
    }

    /** More contrast. */
    public static void applyEffect11(ImageView view) {
        apply(view, scale(1.6f, 1.6f, 1.6f, -77));
    }

    /** Vivid. */
    public static void applyEffect12(ImageView view) {
        apply(view, saturation(2));
    }

    /** Muted. */
    public static void applyEffect14(ImageView view) {
        apply(view, saturation(.4f));
    }

    /** Red, green and blue take blue's, red's and green's values. */
    public static void applyEffect15(ImageView view) {
        apply(view, new ColorMatrix(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Red, green and blue take green's, blue's and red's values. */
    public static void applyEffect16(ImageView view) {
        apply(view, new ColorMatrix(new float[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Warm. */
    public static void applyEffect17(ImageView view) {
        apply(view, scale(1.2f, 1.05f, .8f, 0));
    }

    /** Cool. */
    public static void applyEffect18(ImageView view) {
        apply(view, scale(.8f, 1.05f, 1.2f, 0));
    }

    /** Hard black and white. */
    public static void applyEffect19(ImageView view) {
        ColorMatrix matrix = saturation(0);
        matrix.postConcat(scale(2, 2, 2, -128));
        apply(view, matrix);
    }

    /** Faded. */
    public static void applyEffect20(ImageView view) {
        apply(view, scale(.7f, .7f, .7f, 60));
    }

    /** Purple tint. */
    public static void applyEffect21(ImageView view) {
        apply(view, scale(1.2f, .7f, 1.3f, 0));
    }

    /** Yellow tint. */
    public static void applyEffect22(ImageView view) {
        apply(view, scale(1.3f, 1.2f, .6f, 0));
    }
}
