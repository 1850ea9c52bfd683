/*
 * Drives the poster editor end to end under Robolectric. Each test puts a template on disk, parses
 * it the way the preview screen does, starts EditorMainActivity through its own static starter,
 * and then works the UI with clicks, synthetic touches and hand-delivered activity results. After
 * almost every action the main looper is idled, because the editor posts its page building, panel
 * changes and picture loading. Pages are found by walking the view tree for V3PosterView, and
 * elements on a page are matched by IndexView type plus the numeric id from the template json.
 * Several tests read back the same bean objects they passed in, so the edits the editor makes to
 * those beans can be checked directly.
 */
package com.miledex.vhelper.poster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.PhotoPickActivity;
import com.miledex.vhelper.vault.FakeMediaStore;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.poster.bean.ImagesV3Bean;
import com.miledex.vhelper.poster.bean.LayoutsV3Bean;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.poster.bean.TextsV3Bean;
import com.miledex.vhelper.poster.qrcode.ContentQrcodeActivity;
import com.miledex.vhelper.poster.qrcode.MakeQrcodeActivity;
import com.miledex.vhelper.poster.qrcode.util.QRCodeDecoder;
import com.miledex.vhelper.poster.utils.ColorUtils;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.view.IndexView;
import com.miledex.vhelper.poster.view.TextEditView;
import com.miledex.vhelper.poster.view.TextSpacingSetView;
import com.miledex.vhelper.poster.view.V3ModelView;
import com.miledex.vhelper.poster.view.V3PosterView;
import com.miledex.vhelper.poster.view.V4PuzzleTextView;
import com.miledex.vhelper.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The poster editor on stand-in template 1, unpacked on disk the way the preview
 * screen leaves it (Download/PosterV3/1/1.json, pictures as name + poster id) and handed over the
 * way V3PosterPreviewFragment starts the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorMainActivityTest {

    /**
     * Template id, used both as the folder name and as the json file name inside it.
     */
    private static final String POSTER_ID = "1";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The editor reads the template and pictures from external storage and saving writes
        // there, so both storage permissions are granted before any test runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts with template 1 on disk; the puzzle test unpacks template 2 as well.
        unpackTemplate(POSTER_ID);
    }

    // ---- jobs ----

    /** A text is restyled and retyped, and an image slot gets a picture from the album. */
    @Test
    public void editTextAndImageSlot() throws Exception {
        // titleBean and photoBean are checked after each edit; those checks rely on the editor
        // changing these same instances that go into the start intent.
        PosterV3Bean poster = readTemplate();
        TextsV3Bean titleBean = poster.getLayouts().get(0).getTexts().get(0);
        ImagesV3Bean photoBean = poster.getLayouts().get(0).getImages().get(0);
        EditorMainActivity editor = openEditor(poster);
        List<V3PosterView> pages = pages(editor);
        // Template 1 has two pages; both are shown because this is the "poster" type.
        assertEquals(2, pages.size());

        // Tap the title: it is selected and the text panel opens with its settings.
        V4PuzzleTextView title = (V4PuzzleTextView) element(pages.get(0), IndexView.TEXT_VIEW, 112);
        title.performClick();
        idle(100);
        View panel = editor.findViewById(R.id.bottom_operation_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextEditView textEdit = first(editor.findViewById(R.id.dynamic_laout), TextEditView.class);
        assertNotNull(textEdit);
        // The template's title is bold: the bold button takes it off.
        assertEquals("bold", titleBean.getFontweight());
        // One press turns "bold" into "none".
        textEdit.findViewById(R.id.text_blod).performClick();
        assertEquals("none", titleBean.getFontweight());
        // Alignment cycles centre, right, left.
        textEdit.findViewById(R.id.text_align).performClick();
        assertEquals("right", titleBean.getTextalign());
        // A colour from the palette colours the title.
        textEdit.findViewById(R.id.select_color).performClick();
        idle(100);
        RecyclerView palette = textEdit.findViewById(R.id.color_rl);
        // A RecyclerView creates no children until it is measured and laid out, so without this
        // getChildAt(2) would be null. A width of 320 with a height of at most 400 is enough for
        // the third swatch to exist.
        palette.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        palette.layout(0, 0, 320, palette.getMeasuredHeight());
        // Child index 2 is the third swatch, which is list_color3.
        palette.getChildAt(2).performClick();
        int third = ContextCompat.getColor(editor, R.color.list_color3);
        assertEquals(ColorUtils.toHexEncoding(third, false), titleBean.getFontcolor());
        // The bean stores the colour without alpha (toHexEncoding with false), while the view's
        // colour is opaque. Setting the alpha bits gives the expected value: for example,
        // 0x00FF0000 | 0xFF000000 = 0xFFFF0000.
        assertEquals(third | 0xFF000000, shownText(title).getCurrentTextColor());
        // Spacing: the template's 1.2x line spacing stays when the letter bar moves; 2.0x can be set.
        textEdit.findViewById(R.id.text_spacing).performClick();
        TextSpacingSetView spacing = first(textEdit, TextSpacingSetView.class);
        // The back label shows that the spacing panel was actually added under the text panel.
        assertEquals("返回", ((TextView) spacing.findViewById(R.id.back)).getText().toString());
        ((SeekBar) spacing.findViewById(R.id.letter_spacing_bar)).setProgress(30);
        // Moving only the letter bar must leave the template's line spacing untouched.
        assertEquals(1.2f, titleBean.getLinespacing(), 0.001f);
        ((SeekBar) spacing.findViewById(R.id.line_spacing_bar)).setProgress(200);
        assertEquals(2.0f, titleBean.getLinespacing(), 0.001f);

        // Tap it again: edit mode, and what is typed is the title's text.
        Thread.sleep(550);
        title.performClick();
        idle(400);
        assertTrue(title.isEdit());
        // The EditText that edit mode places inside the text view.
        EditText input = first(title, EditText.class);
        input.setText("新年快乐");

        // Tap the photo slot: the text leaves edit mode showing the new text; the slot's menu shows.
        V3ModelView slot = (V3ModelView) element(pages.get(0), IndexView.IMAGES_VIEW, 111);
        // A slot is selected through dispatched touch events rather than performClick.
        tap(slot);
        // Selecting another element ends text editing and commits the typed text to both the shown
        // view and the bean.
        assertFalse(title.isEdit());
        assertEquals("新年快乐", shownText(title).getText().toString());
        assertEquals("新年快乐", titleBean.getContent());
        assertTrue(slot.getLayer().isSelect());
        View changePic = editor.findViewById(R.id.change_pic);
        assertTrue(changePic.isShown());

        // "Change picture" opens the album picker; the picked picture is cropped into the slot.
        changePic.performClick();
        // The picker does not really run: Robolectric records the intent, and its result is fed
        // back by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(EditorMainActivity.REQUEST_IMAGE_FOR_ALBUM_CODE, pick.requestCode);
        // 300x200 is not square, so a crop dialog comes up, and confirmCrop accepts it. Compare
        // the square picture in pictureFillsSlotThatHadNoPicture, which goes in directly.
        String red = picture("red.png", 300, 200, Color.RED);
        // "path" is the extra the editor reads the picked file from.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", red));
        idle(100);
        confirmCrop();

        assertEquals(red, slot.getImagePath());
        assertTrue(shows(slot, red));
        // Once the crop is confirmed, the slot is no longer selected.
        assertFalse(slot.getLayer().isSelect());
        assertEquals(red, photoBean.getImgurl());
        // The bean now points at a local file instead of the template's picture.
        assertTrue(photoBean.isLacalImg());
    }

    /** A typed address becomes a QR code in MakeQrcodeActivity and lands in the poster's slot. */
    @Test
    public void typedAddressQrCodeIsPlacedInSlot() {
        EditorMainActivity editor = openEditor(readTemplate());
        // 115 is the QR code element of template 1.
        ImageView qrSlot = (ImageView) element(pages(editor).get(0), IndexView.QRCODE_VIEW, 115);

        qrSlot.performClick();
        // Tapping the QR slot first shows a dialog asking how the code should be made.
        Dialog addType = ShadowDialog.getLatestDialog();
        assertTrue(addType.isShowing());
        addType.findViewById(R.id.select_address).performClick();
        // Choosing to type an address closes the dialog and starts ContentQrcodeActivity for a
        // result.
        assertFalse(addType.isShowing());

        ShadowActivity.IntentForResult typed = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ContentQrcodeActivity.class.getName(), typed.intent.getComponent().getClassName());
        // Built from the exact intent the editor sent, so its result can be returned against that
        // same request.
        ContentQrcodeActivity content = Robolectric.buildActivity(ContentQrcodeActivity.class, typed.intent).setup().get();
        String address = "http://web.example:81/shop?id=7";
        ((EditText) content.findViewById(R.id.input)).setText(address);
        content.findViewById(R.id.confirm).performClick();
        assertTrue(content.isFinishing());
        // Robolectric does not route one activity's result to another, so the result code and
        // intent are relayed by hand.
        shadowOf(editor).receiveResult(typed.intent, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());

        // After receiving the typed content, the editor goes straight on to MakeQrcodeActivity.
        ShadowActivity.IntentForResult style = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MakeQrcodeActivity.class.getName(), style.intent.getComponent().getClassName());
        assertEquals(EditorMainActivity.REQUEST_QRCODE_FOR_MAKE_CODE, style.requestCode);
        MakeQrcodeActivity make = Robolectric.buildActivity(MakeQrcodeActivity.class, style.intent).setup().get();
        // each of the eight styles draws the whole code inside its template: it still reads as the address
        android.widget.AdapterView<?> styles = make.findViewById(R.id.listView);
        ImageView shown = make.findViewById(R.id.img);
        for (int i = 0; i < 8; i++) {
            // Indexes 0 to 7 select each style in turn; no item view is needed for
            // performItemClick.
            styles.performItemClick(null, i, i);
            // Decoding the shown bitmap proves the style's drawing keeps the code readable; the
            // message names the style that failed.
            assertEquals("style " + i, address, QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        }
        make.findViewById(R.id.confirm_edit).performClick();
        assertTrue(make.isFinishing());
        shadowOf(editor).receiveResult(style.intent, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());

        // The slot now holds the styled code returned from MakeQrcodeActivity.
        Bitmap placed = ((BitmapDrawable) qrSlot.getDrawable()).getBitmap();
        assertEquals(address, QRCodeDecoder.syncDecodeQRCode(placed));
    }

    /** Save writes DCIM/Camera/vPoster<ms>.jpg from the pages and opens the save screen with it. */
    @Test
    public void saveWritesCameraJpegAndOpensSaveScreen() throws Exception {
        EditorMainActivity editor = openEditor(readTemplate());
        // Lower bound for the time stamp in the saved file's name.
        long before = System.currentTimeMillis();

        editor.findViewById(R.id.save).performClick();
        idle(400);

        // Only names made of "vPoster", digits and ".jpg" are counted.
        File[] saved = new File(FilePathConfig.BASIC_CAMERA_PATH).listFiles((dir, name) -> name.matches("vPoster\\d+\\.jpg"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        // Dropping every non-digit leaves the time stamp, so "vPoster123.jpg" gives 123.
        long ms = Long.parseLong(saved[0].getName().replaceAll("\\D", ""));
        assertTrue(ms >= before && ms <= System.currentTimeMillis());
        View frame = editor.findViewById(R.id.frame_layout);
        Bitmap jpeg = android.graphics.BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The JPEG is the size of frame_layout, the container that holds the pages.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PosterSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("img_path"));
        // The editor closes itself once it hands the file to the save screen.
        assertTrue(editor.isFinishing());

        PosterSaveActivity save = Robolectric.buildActivity(PosterSaveActivity.class, next).setup().get();
        assertEquals("保存/分享", ((TextView) save.findViewById(R.id.center_title)).getText().toString());
        // Sharing needs WeChat, which this phone lacks; the gallery shortcut knows no app here.
        save.findViewById(R.id.share_wechat).performClick();
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        save.findViewById(R.id.right_title).performClick();
        assertEquals("未找到您的手机相册", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules and error paths the jobs rest on ----

    /**
     * A slot the template leaves without a picture shows the loading picture; a picture picked for
     * it is shown, not the loading picture again (the picked path decides, not the slot's old one).
     */
    @Test
    public void pictureFillsSlotThatHadNoPicture() throws Exception {
        PosterV3Bean poster = readTemplate();
        // An empty url gives the first image slot no picture.
        poster.getLayouts().get(0).getImages().get(0).setImgurl("");
        EditorMainActivity editor = openEditor(poster);
        V3ModelView slot = (V3ModelView) element(pages(editor).get(0), IndexView.IMAGES_VIEW, 111);
        // The slot keeps the empty path exactly as given.
        assertEquals("", slot.getImagePath());

        tap(slot);
        editor.findViewById(R.id.change_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Square, like the slot: it goes in without the crop dialog.
        String blue = picture("blue.png", 300, 300, Color.BLUE);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", blue));
        idle(100);

        // The slot's path comes from the picked file, not from its old empty value.
        assertEquals(blue, slot.getImagePath());
        assertTrue(shows(slot, blue));
    }

    /**
     * While a slot is selected its page hands every touch to it: a touch elsewhere on the page
     * lets go of the slot and hides its menu.
     */
    @Test
    public void touchOutsideSelectedSlotHidesItsMenu() {
        EditorMainActivity editor = openEditor(readTemplate());
        V3PosterView page = pages(editor).get(0);
        V3ModelView slot = (V3ModelView) element(page, IndexView.IMAGES_VIEW, 111);
        tap(slot);
        // The menu is the parent of change_pic; the whole row is shown or hidden.
        View menu = (View) editor.findViewById(R.id.change_pic).getParent();
        assertEquals(View.VISIBLE, menu.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A point two pixels in from the page's bottom-left corner, which the test relies on being
        // outside slot 111.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, page.getHeight() - 2, 0);
        // The touch goes to the page, not the slot, because the page takes every touch while a
        // slot is selected.
        page.dispatchTouchEvent(down);
        down.recycle();

        assertFalse(slot.getLayer().isSelect());
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** The same slot filled from the album tab of the image panel (the menu's "filter"). */
    @Test
    public void albumPanelPictureFillsSlotThatHadNoPicture() throws Exception {
        // From here on, the album tab lists the files in FakeMediaStore.images.
        FakeMediaStore.install();
        String green = picture("green.png", 300, 300, Color.GREEN);
        FakeMediaStore.images.add(new File(green));
        PosterV3Bean poster = readTemplate();
        poster.getLayouts().get(0).getImages().get(0).setImgurl("");
        EditorMainActivity editor = openEditor(poster);
        V3ModelView slot = (V3ModelView) element(pages(editor).get(0), IndexView.IMAGES_VIEW, 111);

        tap(slot);
        // add_filter opens the image panel, which has the album tab.
        editor.findViewById(R.id.add_filter).performClick();
        View panel = editor.findViewById(R.id.dynamic_laout);
        panel.findViewById(R.id.album).performClick();
        GridView album = first(panel, GridView.class);
        long end = System.currentTimeMillis() + 5000;
        // The picture is clicked at position 1, so the loop waits for at least two entries. It
        // gives up after five seconds of real time, and the click below then fails.
        while (album.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            // The album loads off the main thread; the tab shows it once loaded.
            idle(10);
            Thread.sleep(10);
            // The tab is pressed again each round, because it only fills the grid with what has
            // loaded so far.
            panel.findViewById(R.id.album).performClick();
            album = first(panel, GridView.class);
        }
        // Position 1 is the green picture.
        album.performItemClick(null, 1, 1);

        assertEquals(green, slot.getImagePath());
        assertTrue(shows(slot, green));
    }

    /**
     * A puzzle template comes back from the photo picker with the page whose slots match the
     * picked photos selected and filled (V3PosterPreviewFragment); the editor shows just that page.
     */
    @Test
    public void puzzleShowsOnlyThePageFilledWithThePickedPhotos() throws Exception {
        unpackTemplate("2");
        PosterV3Bean puzzle = readTemplate("2");
        String photo = picture("mine.png", 300, 300, Color.GREEN);
        LayoutsV3Bean onePhotoPage = puzzle.getLayouts().get(0);
        // The first page is marked selected and given the picked photo, as the preview fragment
        // does before starting the editor.
        onePhotoPage.setSelect(true);
        onePhotoPage.getImages().get(0).setImgurl(photo);
        // Marked as a local file, so the slot loads it from disk.
        onePhotoPage.getImages().get(0).setLacalImg(true);

        EditorMainActivity editor = openEditor(puzzle, "puzzle");

        List<V3PosterView> pages = pages(editor);
        // Only the selected page is built.
        assertEquals(1, pages.size());
        // 211 is the photo slot's id in template 2.
        V3ModelView slot = (V3ModelView) element(pages.get(0), IndexView.IMAGES_VIEW, 211);
        assertEquals(photo, slot.getImagePath());
        assertTrue(shows(slot, photo));
    }

    /** Saving needs a network connection: offline it says so and writes nothing. */
    @Test
    public void saveOfflineWritesNothing() {
        EditorMainActivity editor = openEditor(readTemplate());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the editor counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        editor.findViewById(R.id.save).performClick();
        idle(400);

        assertEquals("网络异常, 请检查网络", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(FilePathConfig.BASIC_CAMERA_PATH).listFiles((dir, name) -> name.startsWith("vPoster"));
        // listFiles returns null when the folder was never created, which also means nothing was
        // saved.
        assertTrue(saved == null || saved.length == 0);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The editor stays open so the user can try again.
        assertFalse(editor.isFinishing());
    }

    /** The template's copyable page: "add" appends a copy of it, "delete" takes the last copy away. */
    @Test
    public void copyablePageIsAddedAndRemoved() {
        EditorMainActivity editor = openEditor(readTemplate());
        View add = editor.findViewById(R.id.add_layout);
        // The id is spelled "detele_layout" in the layout.
        View delete = editor.findViewById(R.id.detele_layout);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Delete stays invisible, though still taking space, until a copy exists.
        assertEquals(View.INVISIBLE, delete.getVisibility());

        add.performClick();
        idle(400);
        List<V3PosterView> pages = pages(editor);
        // The two template pages plus the copy, which is appended at the end.
        assertEquals(3, pages.size());
        V3PosterView copy = pages.get(2);
        assertTrue(copy.isCopy());
        // The copy holds the copyable page's photo slot and text.
        List<String> types = new ArrayList<>();
        for (IndexView indexView : copy.getIndexViewList()) {
            types.add(indexView.getType());
        }
        // The copy keeps the element order of the copyable page: image slot first, then text.
        assertEquals(java.util.Arrays.asList(IndexView.IMAGES_VIEW, IndexView.TEXT_VIEW), types);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        idle(400);
        assertEquals(2, pages(editor).size());
        // With the last copy gone, delete is hidden again.
        assertEquals(View.INVISIBLE, delete.getVisibility());
    }

    // ---- helpers ----

    /** Template 1 of the stand-in server as the preview screen leaves it unpacked. */
    private static void unpackTemplate(String id) throws Exception {
        // The folder name is V3_POSTER_ZIPS_PATH with the id appended directly.
        File dir = new File(FilePathConfig.V3_POSTER_ZIPS_PATH + id);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The standin.data system property names the source data folder; listFiles returns null if
        // the template folder is missing, and the next line catches that.
        File[] files = new File(System.getProperty("standin.data"), "templates/" + id).listFiles();
        assertNotNull(files);
        for (File file : files) {
            String name = file.getName();
            // The preview json and the thumbnail are used by the preview screen, not the editor,
            // so they are not copied.
            if (name.equals("preview.json") || name.equals("thumb.png")) {
                continue;
            }
            // The json keeps its name, for example "1.json", while every other file gets the id
            // appended, so for id 1 "a.png" becomes "a.png1".
            String target = name.equals(id + ".json") ? name : name + id;
            // Files are overwritten, so unpacking again over an existing folder does not fail.
            Files.copy(file.toPath(), new File(dir, target).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** As V3PosterPreviewFragment reads the unpacked json. */
    private static PosterV3Bean readTemplate() {
        return readTemplate(POSTER_ID);
    }

    private static PosterV3Bean readTemplate(String id) {
        String data = FileUtils.getFileFromSD(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + id
                + File.separator + id + ".json");
        // Parsed in two steps: the raw HttpBean class leaves data as a generic JSON object, which
        // is turned back into text and parsed as PosterV3Bean.
        HttpBean<PosterV3Bean> http = JSON.parseObject(data, HttpBean.class);
        return JSON.parseObject(http.getData().toString(), PosterV3Bean.class);
    }

    /** Starts the editor with the intent V3PosterPreviewFragment builds, then lets the pages fill. */
    private static EditorMainActivity openEditor(PosterV3Bean poster) {
        return openEditor(poster, "poster");
    }

    private static EditorMainActivity openEditor(PosterV3Bean poster, String mtype) {
        // A plain Activity is used only to capture the intent that startEditorMainActivity builds.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        EditorMainActivity.startEditorMainActivity(preview, "label", poster.getId() + "", mtype, poster, false, false);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        // setup runs create, start and resume on the captured intent.
        EditorMainActivity editor = Robolectric.buildActivity(EditorMainActivity.class, intent).setup().get();
        // The editor builds its pages in posted steps; 400 simulated milliseconds lets them run.
        idle(400);
        return editor;
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's simulated clock by ms and runs everything due,
        // including delayed posts; it does not advance real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<V3PosterView> pages(EditorMainActivity editor) {
        List<V3PosterView> pages = new ArrayList<>();
        // The walk is depth-first, so pages come in view-tree order and index 0 is the first page.
        collect(editor.findViewById(R.id.frame_layout), V3PosterView.class, pages);
        return pages;
    }

    private static View element(V3PosterView page, String type, int id) {
        for (IndexView indexView : page.getIndexViewList()) {
            // Both type and id must match; when nothing matches, the method returns null.
            if (indexView.getType().equals(type) && indexView.getId() == id) {
                return indexView.view;
            }
        }
        return null;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        // Pre-order walk, so the root itself, or the outermost match, comes first.
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // The root itself is tested too, not just its descendants.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** The text view a V4PuzzleTextView shows when not editing. */
    private static TextView shownText(V4PuzzleTextView view) {
        // EditText is a subclass of TextView, so this relies on the shown TextView coming before
        // any EditText in the tree.
        return first(view, TextView.class);
    }

    /** A finger down and up in the middle of the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The centre in the view's own coordinates, since the events are dispatched straight to
        // the view.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down, which reads as a short tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Lets the selection and menu updates run.
        idle(100);
    }

    private static void confirmCrop() {
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(crop.isShowing());
        // "comfig" is the dialog's confirm button.
        crop.findViewById(R.id.comfig).performClick();
        assertFalse(crop.isShowing());
    }

    /** Whether the slot's layer holds (a crop of) the picture at path. */
    private static boolean shows(V3ModelView slot, String path) {
        // Robolectric's bitmap description records the file a bitmap was decoded from, and bitmaps
        // derived from it carry that text along, so a crop still contains the path.
        return shadowOf(slot.getLayer().getLayer()).getDescription().contains(path);
    }

    /** A one-colour picture in the phone's Pictures folder. */
    private static String picture(String name, int width, int height, int color) throws Exception {
        // The public Pictures folder on Robolectric's simulated external storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with the one colour.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
