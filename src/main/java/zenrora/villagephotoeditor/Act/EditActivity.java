/*
 * Lets the user place a cut-out image as a movable sticker over a chosen background and save the
 * result. onCreate calls init, which finds the views, adds one sticker showing
 * EraseActivity.ersbitmap through setframe, and fills a horizontal list with asset paths from the
 * "frame" folder. Tapping a list item calls onimageclick, which decodes that asset into the
 * background image. Touches on mainframe1 or on the sticker hide the sticker controls through
 * removeBorder. The save button also hides them, renders mainframe into bmpFinalSave1 and opens
 * Edit_second.
 */
package zenrora.villagephotoeditor.Act;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import zenrora.villagephotoeditor.Adapter.FrameAdapter;
import zenrora.villagephotoeditor.DemoStickerTExt.DemoStickerView;
import zenrora.villagephotoeditor.DemoStickerTExt.StickerImageView;
import zenrora.villagephotoeditor.FreeHandCrop.EraseActivity;
import zenrora.villagephotoeditor.Interface.FrameClick;
import zenrora.villagephotoeditor.R;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, FrameClick {

    /**
     * Ids of the stickers added to mainframe; removeBorder looks each one up again to hide its
     * controls.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    private Bitmap btmfrm1;
    /**
     * Static so the rendered composite stays reachable after the save button starts Edit_second.
     */
    public static Bitmap bmpFinalSave1;
    private int view_id;


    StickerImageView stickerImageView;

    FrameLayout mainframe;


    FrameLayout mainframe1;
    ImageView imgbackground;
    RecyclerView framelistview;
    ImageView btn_save;
    ArrayList<String> framelist = new ArrayList<>();


    private DemoStickerView.OnTouchSticker onTouchSticker;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        init();
        // Returning false leaves the touch unconsumed, so it can still reach other handlers after
        // the controls are hidden.
        mainframe1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return false;
            }
        });
    }

    private void init() {
        // Built before setframe runs, because the sticker is constructed with this callback and
        // would otherwise receive a null field.
        onTouchSticker = new DemoStickerView.OnTouchSticker() {
            @Override
            public void onTouchedSticker() {
                removeBorder();
            }
        };

        imgbackground = findViewById(R.id.imgbackground);
        imgbackground.setImageResource(R.drawable.bg);

        mainframe1 = findViewById(R.id.mainframe1);
        mainframe = findViewById(R.id.mainframe);

        framelistview = findViewById(R.id.framelistview);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        setframe();
        list("frame");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save:

                // Controls are hidden first so their border and handles are not drawn into the
                // saved bitmap.
                removeBorder();
                bmpFinalSave1 = getbitmap(mainframe);
                startActivity(new Intent(this,
                        Edit_second.class));
                break;
        }
    }

    private Bitmap getbitmap(View v) {
        // Renders the view at its current laid-out size; createBitmap rejects a zero width or
        // height, so this needs mainframe to be laid out already.
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }


    private void list(String folder_name) {
        // A new list is built on every call, and the adapter below is given this new instance.
        framelist = new ArrayList<>();
        framelist.clear();

        AssetManager assetManager = getResources().getAssets();
        String[] files = null;
        try {

            // Entries are names relative to the folder, so each is prefixed, e.g. "a.png" becomes
            // "frame/a.png", a path that assetManager.open accepts in onimageclick. On IOException
            // the list stays empty and the adapter gets no items.
            files = assetManager.list(folder_name);
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    framelist.add(folder_name + "/" + files[i]);
                }

        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        framelistview.setLayoutManager(layoutManager);
        framelistview.setItemAnimator(new DefaultItemAnimator());
        FrameAdapter adapter = new FrameAdapter(EditActivity.this, framelist, EditActivity.this);
        framelistview.setAdapter(adapter);
    }


    private void setframe() {


        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(EraseActivity.ersbitmap);
        Random random = new Random();
        // A random id tags the sticker so it can be found again with findViewById.
        view_id = random.nextInt();
        // keep the random view id positive
        if (view_id < 0) {
            // Subtracting twice the value negates it, e.g. -5 - (-10) = 5.
            view_id = view_id - (view_id * 2);
        }
        stickerImageView.setId(view_id);
        // Recorded so removeBorder can reach this sticker later.
        stickerid.add(view_id);
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the sticker shows its controls again after removeBorder hid them.
                stickerImageView.setControlItemsHidden(false);
            }
        });
        mainframe.addView(stickerImageView);


    }

    private void removeBorder() {

        for (int i = 0; i < stickerid.size(); i++) {
            // Searches only mainframe's subtree, and the instanceof check skips ids that no longer
            // resolve to a sticker.
            View view = mainframe.findViewById(stickerid.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view)
                        .setControlItemsHidden(true);
            }
        }


    }

    @Override
    public void onimageclick(int pos) {

        AssetManager assetManager = getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // pos indexes framelist in the same order the adapter received it, so it maps back to
            // the asset path of the tapped item.
            istr = assetManager.open(framelist.get(pos));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            imgbackground.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
