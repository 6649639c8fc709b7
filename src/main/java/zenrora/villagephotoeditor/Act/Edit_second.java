/*
 * Composes the final picture on a second editing screen, starting from EditActivity.bmpFinalSave1
 * shown in finalimg inside the FrameLayout linearlay. Stickers read from the assets folder
 * "sticker" and text bitmaps returned by TextActivity are added to linearlay as StickerImageView
 * children, and their ids go into stickerid so removeBorder can hide every sticker's control
 * handles. An overlay image from the assets folder "over" and colour effects from Effects change
 * overlayview and finalimg. Each tool button shows its own panel (sticker list, overlay list or
 * effect strip) and hides the others. Saving hides the handles, draws linearlay into the static
 * bmpFinalSave2 and writes it as a JPEG, and ShareActivity opens only when that write succeeds.
 */
package zenrora.villagephotoeditor.Act;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import zenrora.villagephotoeditor.Adapter.OverlayAdapter;
import zenrora.villagephotoeditor.Adapter.StickerAdapter;
import zenrora.villagephotoeditor.DemoStickerTExt.DemoStickerView;
import zenrora.villagephotoeditor.DemoStickerTExt.StickerImageView;
import zenrora.villagephotoeditor.Glob;
import zenrora.villagephotoeditor.Interface.OverClick;
import zenrora.villagephotoeditor.Interface.StickerClick;
import zenrora.villagephotoeditor.R;
import zenrora.villagephotoeditor.Text.TextActivity;
import zenrora.villagephotoeditor.effect.Effects;

/**
 * The StickerClick and OverClick callbacks receive the position of the item tapped in the sticker
 * or overlay adapter, and that position indexes stickerlist or overlist.
 */
public class Edit_second extends AppCompatActivity implements StickerClick,OverClick,View.OnClickListener {

    ImageView btn_finalsave,overlay,sticker,textbtn,effect;
    ImageView overlayview,finalimg;
    HorizontalScrollView HL_Effact;
    FrameLayout linearlay;
    RecyclerView stickerlistview,overlaylistview;
    /**
     * Asset paths such as "sticker/name", rebuilt each time a panel is opened; an adapter callback
     * needs the matching list to exist already.
     */
    ArrayList<String> stickerlist,overlist;
    /**
     * Ids of every sticker and text view added so far; entries are never removed, and removeBorder
     * walks all of them.
     */
    ArrayList<Integer> stickerid=new ArrayList<>();
    StickerImageView stickerImageView;
    ImageView imgback_second;
    private int view_id;
    /**
     * Request code for TextActivity, checked in onActivityResult so that only that screen's result
     * adds text.
     */
    private static final int TEX_REQ=4;
    /**
     * Public static, so the captured picture stays reachable after this activity finishes.
     */
    public static Bitmap bmpFinalSave2;

    /**
     * Effect thumbnails; each one is previewed in init and applies its effect in onClick.
     */
    private ImageView ef_original,ef1,ef2,ef4,ef5,ef6,ef7,ef9,ef10,ef11,ef12,ef14,ef15,ef16,ef17,ef18,ef19,ef20,ef21,ef22;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        init();
        finalimg.setImageBitmap(EditActivity.bmpFinalSave1);

        // Any touch on the canvas hides the handles of all stickers; returning false leaves the
        // touch unconsumed, so the view still handles it as usual.
        linearlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                removeBorder();
                return false;

            }
        });

    }

    /**
     * Binds the views, sends every button's clicks to onClick, and previews each effect on its own
     * thumbnail.
     */
    private void init() {
        stickerlistview=findViewById(R.id.stickerlistview);
        overlaylistview=findViewById(R.id.overlaylistview);

        sticker=findViewById(R.id.sticker);
        sticker.setOnClickListener(this);

        imgback_second=findViewById(R.id.imgback_second);
        imgback_second.setOnClickListener(this);

        textbtn=findViewById(R.id.textbtn);
        textbtn.setOnClickListener(this);

        overlay=findViewById(R.id.overlay);
        overlay.setOnClickListener(this);

        effect=findViewById(R.id.effect);
        effect.setOnClickListener(this);

        btn_finalsave=findViewById(R.id.btn_finalsave);
        btn_finalsave.setOnClickListener(this);

        linearlay=findViewById(R.id.linearlay);
        finalimg=findViewById(R.id.finalimg);
        overlayview=findViewById(R.id.overlayview);
        HL_Effact=findViewById(R.id.horizontalscroll);

        ef_original=findViewById(R.id.ef_original);
        ef1=findViewById(R.id.ef1);
        ef2=findViewById(R.id.ef2);
        ef4=findViewById(R.id.ef4);
        ef5=findViewById(R.id.ef5);
        ef6=findViewById(R.id.ef6);
        ef7=findViewById(R.id.ef7);
        ef9=findViewById(R.id.ef9);
        ef10=findViewById(R.id.ef10);
        ef11=findViewById(R.id.ef11);
        ef12=findViewById(R.id.ef12);
        ef14=findViewById(R.id.ef14);
        ef15=findViewById(R.id.ef15);
        ef16=findViewById(R.id.ef16);
        ef17=findViewById(R.id.ef17);
        ef18=findViewById(R.id.ef18);
        ef19=findViewById(R.id.ef19);
        ef20=findViewById(R.id.ef20);
        ef21=findViewById(R.id.ef21);
        ef22=findViewById(R.id.ef22);

        ef_original.setOnClickListener(this);
        ef1.setOnClickListener(this);
        ef2.setOnClickListener(this);
        ef4.setOnClickListener(this);
        ef5.setOnClickListener(this);
        ef6.setOnClickListener(this);
        ef7.setOnClickListener(this);
        ef9.setOnClickListener(this);
        ef10.setOnClickListener(this);
        ef11.setOnClickListener(this);
        ef12.setOnClickListener(this);
        ef14.setOnClickListener(this);
        ef15.setOnClickListener(this);
        ef16.setOnClickListener(this);
        ef17.setOnClickListener(this);
        ef18.setOnClickListener(this);
        ef19.setOnClickListener(this);
        ef20.setOnClickListener(this);
        ef21.setOnClickListener(this);
        ef22.setOnClickListener(this);


        // Each thumbnail is given the same effect that onClick applies to finalimg when it is
        // tapped, so the strip shows the result in advance.
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect9(ef9);
        Effects.applyEffect10(ef10);
        Effects.applyEffect11(ef11);
        Effects.applyEffect12(ef12);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);

    }

    @Override
    public void onstickerclick(int pos) {
        addsticker(pos);
    }

    /**
     * Decodes the tapped asset into a new StickerImageView, gives it a positive random id, records
     * that id and adds the view on top of linearlay's earlier children. If the asset cannot be
     * opened, the view is still added, only without an image.
     */
    private void addsticker(int postion) {
        stickerImageView = new StickerImageView(this,onTouchSticker);
        AssetManager asst = this.getAssets();
        try {
            // postion must index the stickerlist built by liststicker when the sticker panel was
            // opened.
            InputStream is=asst.open(stickerlist.get(postion));
            Bitmap b= BitmapFactory.decodeStream(is);
            is.close();
            stickerImageView.setImageBitmap(b);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // A negative id is made positive: for -42 the step computes -42 - (-84) = 42.
        view_id=new Random().nextInt();
        if(view_id<0)
        {
            view_id=view_id-(view_id*2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);

        // Tapping a sticker shows its handles again after removeBorder has hidden them.
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        linearlay.addView(stickerImageView);

    }

    /**
     * Passed to every StickerImageView; a touch on any sticker hides the handles of all stickers,
     * the touched one included.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();

        }
    };

    /**
     * Routes each click by view id: panel buttons, text, save, back and the twenty effect
     * thumbnails.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imgback_second:
                onBackPressed();
                break;

            case R.id.overlay:
                // The asset folder is listed again and a new adapter is built on every tap.
                listoverlay("over");
                stickerlistview.setVisibility(View.GONE);
                HL_Effact.setVisibility(View.GONE);
                overlaylistview.setVisibility(View.VISIBLE);
                break;

            case R.id.sticker:
                liststicker("sticker");
                HL_Effact.setVisibility(View.GONE);
                stickerlistview.setVisibility(View.VISIBLE);
                overlaylistview.setVisibility(View.GONE);
                break;

            case R.id.textbtn:
                stickerlistview.setVisibility(View.GONE);
                overlaylistview.setVisibility(View.GONE);
                HL_Effact.setVisibility(View.GONE);
                // The text result comes back through onActivityResult with TEX_REQ.
                startActivityForResult(new Intent(Edit_second.this,TextActivity.class),TEX_REQ);
                break;

            case R.id.effect:
                stickerlistview.setVisibility(View.GONE);
                HL_Effact.setVisibility(View.VISIBLE);
                overlaylistview.setVisibility(View.GONE);
                break;

            // Hiding controls before getbitmap keeps sticker handles out of the saved picture. The
            // order must stay: hide, capture, save, then start the next screen once the file is
            // written.
            case R.id.btn_finalsave:
                stickerlistview.setVisibility(View.GONE);
                overlaylistview.setVisibility(View.GONE);
                removeBorder();
                bmpFinalSave2 = getbitmap(linearlay);
                if (saveImage(bmpFinalSave2)) {
                    startActivity(new Intent(Edit_second.this,ShareActivity.class));
                    finish();
                }
                break;

            // Each effect call is given only finalimg, so stickers, text and the overlay are not
            // passed to Effects.
            case R.id.ef_original:
                Effects.applyEffectNone(finalimg);
                break;

            case R.id.ef1:
                Effects.applyEffect1(finalimg);
                break;

            case R.id.ef2:
                Effects.applyEffect2(finalimg);
                break;

            case R.id.ef4:
                Effects.applyEffect4(finalimg);
                break;

            case R.id.ef5:
                Effects.applyEffect5(finalimg);
                break;

            case R.id.ef6:
                Effects.applyEffect6(finalimg);
                break;

            case R.id.ef7:
                Effects.applyEffect7(finalimg);
                break;

            case R.id.ef9:
                Effects.applyEffect9(finalimg);
                break;

            case R.id.ef10:
                Effects.applyEffect10(finalimg);
                break;

            case R.id.ef11:
                Effects.applyEffect11(finalimg);
                break;

            case R.id.ef12:
                Effects.applyEffect12(finalimg);
                break;

            case R.id.ef14:
                Effects.applyEffect14(finalimg);
                break;

            case R.id.ef15:
                Effects.applyEffect15(finalimg);
                break;

            case R.id.ef16:
                Effects.applyEffect16(finalimg);
                break;

            case R.id.ef17:
                Effects.applyEffect17(finalimg);
                break;

            case R.id.ef18:
                Effects.applyEffect18(finalimg);
                break;

            case R.id.ef19:
                Effects.applyEffect19(finalimg);
                break;

            case R.id.ef20:
                Effects.applyEffect20(finalimg);
                break;

            case R.id.ef21:
                Effects.applyEffect21(finalimg);
                break;

            case R.id.ef22:
                Effects.applyEffect22(finalimg);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled text screen adds nothing.
        if(requestCode==TEX_REQ && resultCode==RESULT_OK){
            addText();
        }
    }
    /**
     * Same steps as addsticker, but the bitmap is TextActivity.finalBitmapText, a static that
     * screen fills before returning RESULT_OK.
     */
    private void addText() {


        stickerImageView = new StickerImageView(Edit_second.this,onTouchSticker);
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);
        view_id=new Random().nextInt();
        if(view_id<0)
        {
            view_id=view_id-(view_id*2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);

        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        linearlay.addView(stickerImageView);

    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size; a
     * 1080 x 1080 view gives 1080 * 1080 * 4 = 4,665,600 bytes. Bitmap.createBitmap throws if the
     * view has not been laid out and its width or height is 0.
     */
    private Bitmap getbitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Each recorded id is looked up inside linearlay; an id with no matching view, or a view that
     * is not a StickerImageView, is skipped.
     */
    private void removeBorder() {
        for (int i=0;i<stickerid.size();i++)
        {
            View view = linearlay.findViewById(stickerid.get(i));
            if(view instanceof StickerImageView)

            {
                ((StickerImageView) view).setControlItemsHidden(true);

            }
        }
    }

    /**
     * Lists the asset folder and prefixes each name with it, so "sticker" and "a.png" become
     * "sticker/a.png", a path AssetManager.open accepts as is. An empty folder or a listing error
     * leaves the list empty and the adapter shows nothing.
     */
    private void liststicker(String filename) {
        stickerlist=new ArrayList<>();
        stickerlist.clear();
        AssetManager asset=getResources().getAssets();

        try {
            String[] sname=asset.list(filename);
            if(sname!=null)
            {
                for (int i=0;i<sname.length;i++)
                {
                    stickerlist.add(filename+"/"+sname[i]);
                }

            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Log.e("list","list"+stickerlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
        stickerlistview.setLayoutManager(mLayoutManager);
        stickerlistview.setItemAnimator(new DefaultItemAnimator());
        StickerAdapter stickerAdapter=new StickerAdapter(Edit_second.this,stickerlist,Edit_second.this);
        stickerlistview.setAdapter(stickerAdapter);
    }

    /**
     * Same listing as liststicker, for the overlay folder; overclick treats position 0 as no
     * overlay, so that entry is never decoded.
     */
    private void listoverlay(String filename) {
        overlist=new ArrayList<>();
        overlist.clear();
        AssetManager asset=getResources().getAssets();

        try {
            String[] sname=asset.list(filename);
            if(sname!=null)
            {
                for (int i=0;i<sname.length;i++)
                {
                    overlist.add(filename+"/"+sname[i]);
                }

            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Log.e("overlist","list"+overlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
        overlaylistview.setLayoutManager(mLayoutManager);
        overlaylistview.setItemAnimator(new DefaultItemAnimator());
        OverlayAdapter overadapter=new OverlayAdapter(Edit_second.this,overlist,Edit_second.this);
        overlaylistview.setAdapter(overadapter);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name on external storage.
     * JPEG has no alpha, so transparency in the capture is not kept. If the file cannot be written,
     * a message is shown and false is returned.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        // The file name is the current time to the second plus ".jpeg", so two saves in the same
        // second share one name and the second write replaces the first file.
        Log.v("TAG", "saveImageInCache is called");

        File root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/" + Glob.Edit_Folder_name);

        // The result of mkdirs is not checked; if the folder is still missing, FileOutputStream
        // throws and the catch below returns false.
        myDir.mkdirs();
        String pattern = "yyyyMMdd_HHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date today = new Date();
        String todayAsString = formatter.format(today);

        String fname = todayAsString+  ".jpeg";
        final File file = new File(myDir, fname);

        file.renameTo(file);
        final String _uri = "file://" + root.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        // Glob._url holds the plain path from here on; onScanCompleted may replace it and set
        // Glob.testuri once the scan finishes.
        Glob._url = root.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;

        Log.d("cache uri=", _uri);

        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // compress returns false when the stream refuses the bytes, for example on a full disk.
                if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("The JPEG was not written");
                }
                out.flush();
            } finally {
                out.close();
            }

            // Asks the media scanner to index the new file so that gallery apps can list it.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            // The scan runs asynchronously, so onScanCompleted can run after this method has
            // returned and ShareActivity has started.
            MediaScannerConnection.scanFile(this,
                    new String[]{Glob._url}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Glob._url = path;
                            Glob.testuri = uri;
                        }

                        @Override
                        public void onMediaScannerConnected() {

                        }

                    });

            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save this picture", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Position 0 removes the overlay; any other position decodes that overlist asset into
     * overlayview, replacing the previous overlay.
     */
    @Override
    public void overclick(int position) {
        if(position == 0)
        {
            overlayview.setImageBitmap(null);
        }
        else
        {
            AssetManager assetManager=this.getAssets();
            InputStream is = null;
            try {
                is = assetManager.open(overlist.get(position));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            overlayview.setImageBitmap(bitmap);

        }
    }
}
