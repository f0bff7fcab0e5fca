/*
 * Drives the video chooser against a fake MediaStore. Each test writes real files under
 * Robolectric's external storage, registers their paths in MediaIndex, opens ChooseVideos, then
 * selects grid cells and locks them. The checks then look at three places: the file system, the
 * MediaIndex list and the vault's own records in MainActivity or HiddenVideoDb. On the file
 * system, the source must be gone and a copy with the same bytes must sit in
 * ChooseVideos.STORAGE_DIR. In MediaIndex, the app deletes a moved video's row by its path.
 * MediaIndex.videos is static and shared by the provider and the helpers, so setUp must clear it
 * before every test.
 */
package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivatia.hotvideolocker.videovault.ChooseVideos;
import com.brivatia.hotvideolocker.videovault.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.HiddenVideoDb;
import unnamed.PrefUtils;

/** Hiding videos from the device's MediaStore in the vault. */
@RunWith(RobolectricTestRunner.class)
public class HideVideosTest {

    /** The device's video index: the DATA column of each video; a delete by DATA drops one. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, and the tests and
         * helpers must reach the same list. Entries stay in insertion order, and the tests rely on
         * grid position 0 being the first video added.
         */
        static final List<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns all paths in a single DATA column and ignores projection,
            // selection and sort order, so any MediaStore video query the app makes sees the whole
            // list.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            for (String video : videos) cursor.addRow(new Object[]{video});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The first selection argument is taken as the path: it returns 1 when that path was
            // in the list and removed, 0 otherwise, so a video the app never deletes keeps its
            // row.
            return videos.remove(args[0]) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Cleared first because the static list outlives each test. The provider is then
        // registered under the MediaStore authority so the app's MediaStore calls land here, and
        // the write permission lets the app move files.
        MediaIndex.videos.clear();
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes the body "video <name>" so that reading the vault copy later proves the bytes were
     * carried over, and lists the path in the index as the device would.
     */
    private static File video(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), ("video " + name).getBytes());
        MediaIndex.videos.add(file.getPath());
        return file;
    }

    private static ChooseVideos choose() {
        return Robolectric.buildActivity(ChooseVideos.class).setup().get();
    }

    /**
     * Builds a fresh cell for the position and clicks it, which toggles that video's selection
     * through the adapter's click handler.
     */
    private static void tap(ChooseVideos activity, int position) {
        GridView grid = activity.findViewById(R.id.gridview);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /**
     * Returns the resource id the lock button's background was created from: the gray drawable
     * while nothing is selected, the normal one otherwise.
     */
    private static int lockBackground(Activity activity) {
        return shadowOf(activity.findViewById(R.id.lockImagebutton).getBackground()).getCreatedFromResId();
    }

    @Test
    public void chosenVideosMoveIntoTheVault() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File holiday = video(dcim, "holiday.mp4");
        video(dcim, "party.mp4");
        ChooseVideos activity = choose();
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());

        // Only holiday.mp4 is chosen. With no videos_hide setting, the first lock shows a confirm
        // dialog whose OK starts the move, and the test waits until the activity finishes.
        tap(activity, 0);
        activity.findViewById(R.id.lockImagebutton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvOK).performClick();
        TestSupport.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(holiday.exists());
        assertEquals("video holiday.mp4", Files.readString(new File(ChooseVideos.STORAGE_DIR, "holiday.mp4").toPath()));
        // party.mp4 was not chosen, so its row is the only one left once holiday's row is deleted
        // by path.
        assertEquals(List.of(new File(dcim, "party.mp4").getPath()), MediaIndex.videos);

        // The vault list shows hidden videos by file name, not by path.
        Activity vault = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = vault.findViewById(R.id.lvVideos);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("holiday.mp4", list.getAdapter().getItem(0));
    }

    @Test
    public void lockNeedsASelectionAndItsButtonShowsIt() throws Exception {
        video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "holiday.mp4");
        ChooseVideos activity = choose();
        activity.findViewById(R.id.lockImagebutton).performClick();
        // With no selection the lock click only shows a toast, and the button has been gray from
        // the start.
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.drawable_button_gray, lockBackground(activity));

        tap(activity, 0);
        assertEquals(R.drawable.drawable_button, lockBackground(activity));
        // A second tap on the same cell deselects it and turns the button gray again, so the
        // following lock opens no dialog.
        tap(activity, 0);
        assertEquals(R.drawable.drawable_button_gray, lockBackground(activity));
        activity.findViewById(R.id.lockImagebutton).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The second time there is no dialog; a video on another file system is copied, then deleted,
     * and one whose copy fails stays where it was, out of the vault.
     */
    @Test
    public void laterLocksSkipTheDialogAndCopyWhenRenameFails() throws Exception {
        PrefUtils.putString(app(), "videos_hide", "1");
        // On a Linux host, a temp directory under /dev/shm sits on a different file system from
        // the app storage, so a rename into the vault fails and the copy path is taken.
        File card = Files.createTempDirectory(new File("/dev/shm").toPath(), "card").toFile();
        File elsewhere = video(card, "clip.mp4");
        File stuck = video(card, "stuck.mp4");
        // A directory already standing at the vault name stuck.mp4 makes the copy of that video
        // fail.
        new File(ChooseVideos.STORAGE_DIR, "stuck.mp4").mkdirs();
        ChooseVideos activity = choose();
        tap(activity, 0);
        tap(activity, 1);
        activity.findViewById(R.id.lockImagebutton).performClick();
        // With videos_hide set to "1", the lock goes straight to a progress dialog with no confirm
        // step.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestSupport.await(activity::isFinishing);

        assertFalse(elsewhere.exists());
        assertEquals("video clip.mp4", Files.readString(new File(ChooseVideos.STORAGE_DIR, "clip.mp4").toPath()));
        // The stuck video keeps its bytes and its index row; only clip.mp4 is counted and recorded
        // in the database.
        assertEquals("video stuck.mp4", Files.readString(stuck.toPath()));
        assertEquals(List.of(stuck.getPath()), MediaIndex.videos);
        assertEquals(1, PrefUtils.getInt(app(), "videos_count"));
        HiddenVideoDb db = new HiddenVideoDb(app());
        db.open();
        assertEquals(List.of("clip.mp4"), db.getNames());
    }

    /** A thumbnail goes to the cell only while the cell still shows its video. */
    @Test
    public void recycledCellGetsNoOtherVideosThumbnail() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        String holiday = video(dcim, "holiday.mp4").getPath();
        video(dcim, "party.mp4");
        // Only holiday.mp4 gets size, duration and a 64 by 64 frame, so only position 0 can yield
        // a thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(holiday, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(holiday, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(holiday, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(holiday, 500_000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // Each AsyncTask's background work runs at once on the calling thread, while its result is
        // still posted to the main looper, which lets the cell be reused before the result lands.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GridView grid = Robolectric.buildActivity(ChooseVideos.class).create().get().findViewById(R.id.gridview);

        // The cell made for position 0 is handed back for position 1 before the looper runs. When
        // holiday's thumbnail arrives, the cell already shows party.mp4 and must stay empty.
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, cell, grid);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) cell.findViewById(R.id.picture)).getDrawable());
        // A new cell for position 0 does get a drawable, which proves the thumbnail itself was
        // available.
        View again = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) again.findViewById(R.id.picture)).getDrawable());
    }
}
