/*
 * A movable overlay widget built as a FrameLayout of four children added in a fixed order: main
 * view, white border, red delete dot, blue scale-and-rotate dot. Subclasses pass the main view
 * through the constructor. Presses on the body reach onTouchEvent, which notifies the
 * OnTouchSticker, drags the whole view once movement passes the touch slop, and otherwise clicks
 * on release. The blue dot has its own listener that scales and rotates about the centre. Callers
 * and the tests reach the controls by child index, so the add order must not change.
 */
package zenrora.villagephotoeditor.DemoStickerTExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A movable sticker: a main view inside a border, with a delete control at the top left and a
 * scale and rotate control at the bottom right. Touching it calls onTouchedSticker(), dragging
 * moves it and a tap without a drag is a click. The controls show until
 * setControlItemsHidden(true).
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private static final int SIZE_DP = 160;
    private static final int CONTROL_DP = 24;

    /**
     * Called on every press of the body, before any drag starts. The tests show the editors using
     * it to move the shown controls to the pressed sticker.
     */
    private final OnTouchSticker onTouchSticker;
    private final View border;
    private final ImageView delete, scale;
    /**
     * Distance in pixels that a press must travel before it counts as a drag.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates of the last handled point, plus whether this gesture has become a
     * drag. Both are reset on each ACTION_DOWN.
     */
    private float lastX, lastY;
    private boolean moved;

    protected DemoStickerView(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // Dot diameter in pixels: at density 2, 24 dp gives 48 px.
        int control = (int) (CONTROL_DP * density);
        // addView(sticker) keeps these, so the sticker does not take its parent's full size.
        setLayoutParams(new FrameLayout.LayoutParams((int) (SIZE_DP * density), (int) (SIZE_DP * density)));

        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insetting the main view by half a dot on each side centres each dot on a corner of the
        // border. For example, a 48 px dot at the top left covers 0 to 48 px, and the border
        // corner sits at 24.
        inner.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(mainView, inner);
        border = new View(context);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke((int) (2 * density), Color.WHITE);
        border.setBackground(outline);
        // A copy of the same params, so the border outlines exactly the inset main view. Because
        // it is added after the main view, it draws on top.
        addView(border, new LayoutParams(inner));

        // The dots are added after the border so they draw above it. Touches are dispatched to
        // later children first, so the dots get them ahead of the body.
        delete = addControl(Color.RED, control, Gravity.TOP | Gravity.START);
        // Removes the whole sticker from its parent, which is cast to ViewGroup. The tests check
        // that the parent is null afterwards.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        scale = addControl(Color.BLUE, control, Gravity.BOTTOM | Gravity.END);
        scale.setOnTouchListener(new OnTouchListener() {
            // Captured on ACTION_DOWN, so each move is measured from the gesture's start instead
            // of piling up small steps.
            private float startDistance, startAngle, startScale, startRotation;

            /** Scales by the finger's distance from the sticker's centre, rotates by its angle. */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sticker centre in screen coordinates: the parent's screen position plus
                // getX/getY (which include translation) plus half the unscaled size. Scaling and
                // rotation pivot on that centre, so it stays fixed while the dot is used.
                int[] parent = new int[2];
                ((View) getParent()).getLocationOnScreen(parent);
                float dx = event.getRawX() - (parent[0] + getX() + getWidth() / 2f);
                float dy = event.getRawY() - (parent[1] + getY() + getHeight() / 2f);
                float distance = (float) Math.hypot(dx, dy);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startDistance = distance;
                    startAngle = angle;
                    startScale = getScaleX();
                    startRotation = getRotation();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && startDistance > 0) {
                    float factor = startScale * distance / startDistance;
                    setScaleX(factor);
                    setScaleY(factor);
                    setRotation(startRotation + angle - startAngle);
                }
                // Consuming every event keeps the rest of the gesture on the dot, so the body's
                // drag handling never sees it.
                return true;
            }
        });
    }

    /**
     * Adds a round dot of size × size pixels at the given corner gravity. Its child index follows
     * the order of the calls.
     */
    private ImageView addControl(int color, int size, int gravity) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        ImageView control = new ImageView(getContext());
        control.setImageDrawable(dot);
        addView(control, new LayoutParams(size, size, gravity));
        return control;
    }

    public void setControlItemsHidden(boolean hidden) {
        // Only the border and the two dots change. The main view stays visible, so a sticker with
        // hidden controls still shows its content and still takes touches on its body.
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        scale.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Fires on every press, whether the gesture later becomes a drag or a tap.
                onTouchSticker.onTouchedSticker();
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Raw coordinates are used because view-local ones would shift as the view moves
                // under the finger. Once the summed travel passes the slop, the gesture stays a
                // drag, and the first step moves the whole distance since the press. Example:
                // press at (80,80), move to (120,110); 40 + 30 = 70 px, so with a smaller slop the
                // view moves by (40,30).
                if (moved || Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    moved = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a press that never passed the slop counts as a click, so a drag never fires
                // the click listener.
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Always consumes the event, so the sticker receives the rest of every gesture that starts
        // on it.
        return true;
    }
}
