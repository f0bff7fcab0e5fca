/*
 * Lets the user pick videos from the device's media store in a grid and moves the chosen files
 * into a folder under external storage, recording each one in a database. setupViews checks write
 * permission, fills videoPaths from MediaStore and binds it to VideoGridAdapter. The adapter
 * tracks which cells are selected and loads thumbnails off the main thread through ThumbnailTask
 * into a shared cache. The lock button collects the selected paths and, on the first use only,
 * shows a confirmation dialog. MoveVideosTask then renames or copies each file, removes it from
 * MediaStore, inserts it into HiddenVideoDb, updates a stored count, triggers a media rescan and
 * finishes the activity with RESULT_OK.
 */
package com.brivatia.hotvideolocker.videovault;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatia.hotvideolocker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import unnamed.HiddenVideoDb;
import unnamed.LockedVideosFragment;
import unnamed.PrefUtils;

public class ChooseVideos extends AppCompatActivity {

    /**
     * Destination folder for moved videos. Each file keeps only its own name here, so two videos
     * with the same name from different folders map to the same destination path.
     */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/";
    private Toolbar toolbar;
    GridView videoGrid;
    VideoGridAdapter videoAdapter;
    TextView lockButton;
    boolean permissionGranted;
    /**
     * Path-to-thumbnail cache shared by the adapter and ThumbnailTask, synchronized because tasks
     * write it from background threads. A null value marks a thumbnail still being made. Being a
     * WeakHashMap, an entry can be dropped once its key string is no longer referenced elsewhere.
     */
    Map<String, Bitmap> thumbnailCache = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
    /**
     * Running total of files moved by this activity instance, written to the "videos_count"
     * preference after each file. It starts at zero every time the activity is created.
     */
    int movedCount = 0;
    ProgressDialog progressDialog = null;
    /**
     * Backing list handed to the adapter; loadVideoPaths appends to it, so the adapter shows
     * whatever it holds.
     */
    ArrayList<String> videoPaths=new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);
        Log.e("newactvitiy", "newactivity" + new Random().nextInt(3));
        setupViews();


    }






    /**
     * Wires the toolbar, grid and lock button. It runs from onCreate and again from the permission
     * callback, rebuilding the adapter each time. Paths are loaded only while write permission is
     * held, so the grid starts empty until the grant arrives and this runs again.
     */
    public void setupViews() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.video_text));//set title with this line .
        }
        toolbar.setNavigationOnClickListener(new BackClickListener());
        lockButton = (TextView) findViewById(R.id.lockImagebutton);
        videoGrid = (GridView) findViewById(R.id.gridview);
        permissionGranted = checkStoragePermission();
        if (permissionGranted) {
            loadVideoPaths();
        }
        videoAdapter = new VideoGridAdapter(ChooseVideos.this, R.layout.imagegrid, videoPaths);
        videoGrid.setAdapter(videoAdapter);
        lockButton.setOnClickListener(new LockClickListener());

    }

    /**
     * Queries MediaStore for the file path column of every external video and appends each path to
     * videoPaths in cursor order. A null cursor leaves the list unchanged. managedQuery leaves the
     * cursor's lifecycle to the activity.
     */
    public void loadVideoPaths() {

        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int col = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoPaths.add(cursor.getString(col));
            }
        }

    }

    /**
     * Grabs a micro-kind frame from the video, then scales and crops it to 200 by 200, recycling
     * the intermediate bitmap. Any failure is caught and printed; an unreadable file gives a null
     * frame, the later compress call then throws, and the method returns null.
     */
    public Bitmap createThumbnail(String filepath) {
        Bitmap bitmap = null;
        try {
            bitmap = (ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MICRO_KIND));
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Creates STORAGE_DIR and any missing parents. It runs before every move task because both
     * rename and copy need the folder to exist; the result of mkdirs is not checked.
     */
    public void ensureStorageDir() {
        File mediaStorageDir = new File(STORAGE_DIR);
        if (mediaStorageDir.exists() && mediaStorageDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                mediaStorageDir.mkdirs();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Confirmation dialog shown before the first move. The move starts only when OK is tapped, and
     * the storage folder is ensured just before it.
     */
    private void showHideConfirm(final ArrayList<String> paths) {

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dailogue_hidden);
        TextView ok = (TextView) dialog.findViewById(R.id.tvOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ensureStorageDir();
                new MoveVideosTask(paths).execute();
            }
        });
        dialog.show();

    }

    /**
     * Below API 23 permissions are granted at install, so this returns true at once. On newer
     * versions, if write permission is missing it requests it with request code 1 and returns
     * false; the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isGranted = true;
            Log.v("sdcard", "Permission is granted");
        } else {

            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
                Log.v("sdcard", "Permission is granted");
            } else {
                isGranted = false;
                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

        }
        return isGranted;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was requested. Request code
        // 1 matches checkStoragePermission, and rerunning setupViews then loads the paths and
        // rebuilds the adapter.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            if (requestCode == 1) {
                setupViews();
            }
        }
    }

    class LockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (videoAdapter != null) {
                // Paths come back in grid order, not in the order they were tapped.
                ArrayList<String> selectedItems = videoAdapter.getSelectedItems();

                if (selectedItems.size() > 0) {

                    // The "videos_hide" preference acts as a first-use flag. Empty means the
                    // dialog was never shown, and the flag is set to "1" as soon as the dialog
                    // appears, before the user confirms, so every later tap skips the dialog.
                    String isHide = PrefUtils.getString(getApplicationContext(), "videos_hide");
                    if (isHide.equals("")) {
                        showHideConfirm(selectedItems);
                        PrefUtils.putString(getApplicationContext(), "videos_hide", "1");
                    } else {
                        ensureStorageDir();
                        new MoveVideosTask(selectedItems).execute();
                    }
                } else {
                    Toast.makeText(ChooseVideos.this, "Select at least one video", Toast.LENGTH_LONG).show();
                }


            }

        }
    }

    /**
     * Makes the toolbar's navigation icon act like the back button.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    }

    /**
     * Grid adapter over the shared path list. Selection is stored by position in a
     * SparseBooleanArray, which reads false for positions never tapped.
     */
    public class VideoGridAdapter extends ArrayAdapter<String> {

        // Adapter context
        Context context = ChooseVideos.this.getApplicationContext();

        // Inflater used to inflate our item layout
        LayoutInflater inflater = LayoutInflater.from(context);
        /**
         * Replaced in the constructor by the list passed in, so it is the same list the activity
         * fills.
         */
        ArrayList<String> items = new ArrayList<String>();

        SparseBooleanArray selectedItems;

        public VideoGridAdapter(Context context, int textViewResourceId, ArrayList<String> list) {
            super(context, textViewResourceId, list);
            this.context = context;
            this.items = list;
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Walks every position in order. With three items and positions 0 and 2 checked, it
         * returns the paths of items 0 and 2.
         */
        public ArrayList<String> getSelectedItems() {
            ArrayList<String> videos = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                if (selectedItems.get(i)) {
                    videos.add(items.get(i));
                }
            }
            return videos;
        }

        /**
         * Counts checked positions; each tap uses this to choose the lock button's background.
         */
        public Integer getSelectedCount() {
            Integer count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (selectedItems.get(i)) {
                    ++count;
                }
            }
            return count;
        }

        // Called when the view for item is required
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // The holder caches a cell's child views, so a recycled view is not searched again.
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.imagegrid, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) view.findViewById(R.id.picture);
                holder.checkButton = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
                holder.overlay = (ImageView) view.findViewById(R.id.picture1);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();
            }

            // The selection look is reapplied on every bind because a recycled view may still show
            // another position's state.
            if (selectedItems.get(position)) {
                holder.checkButton.setBackgroundResource(R.drawable.iv_check_selected);
                holder.overlay.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.checkButton.setBackgroundResource(0);
                holder.overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            final String path = items.get(position);
            // The tag records which path this ImageView is bound to. ThumbnailTask compares it
            // before drawing, so a late result for a recycled cell is dropped.
            holder.thumbnail.setTag(path);
            try {
                // containsKey is also true for the null placeholder. In that case
                // setImageBitmap(null) clears the cell instead of starting a second task, and the
                // real bitmap shows on a later bind once the task has stored it.
                if (thumbnailCache.containsKey(path)) {
                    holder.thumbnail.setImageBitmap(thumbnailCache.get(path));
                } else {
                    final ThumbnailTask task = new ThumbnailTask(holder.thumbnail);
                    // Putting the placeholder in before starting the task stops repeated binds
                    // while scrolling from starting duplicate tasks for the same path.
                    thumbnailCache.put(path, null);
                    task.execute(path);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // A tap flips this position's selection and restyles the tapped cell directly instead
            // of redrawing the whole grid.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    boolean isChecked = selectedItems.get(position);
                    ImageButton checkBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                    ImageView imageView = (ImageView) v.findViewById(R.id.picture1);
                    if (isChecked) {
                        checkBox.setBackgroundResource(0);
                        imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    if (!isChecked) {
                        checkBox.setBackgroundResource(R.drawable.iv_check_selected);
                        imageView.setBackgroundColor(Color.parseColor("#55000000"));
                    }
                    selectedItems.put(position, !isChecked);
                    // The lock button turns gray once the last selection is cleared.
                    if (getSelectedCount() > 0) {
                        lockButton.setBackgroundResource(R.drawable.drawable_button);
                    } else {
                        lockButton.setBackgroundResource(R.drawable.drawable_button_gray);
                    }
                }
            });

            return view;
        }


    }

    /**
     * Loads one thumbnail in the background for the ImageView it was created with.
     */
    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        String path;

        public ThumbnailTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showThumbnail(result);
        }

        /**
         * Runs on the worker thread. The result is cached even when null, replacing the
         * placeholder.
         */
        protected Bitmap loadThumbnail(String... params) {
            path = params[0];
            Bitmap bitmap = createThumbnail(params[0]);
            thumbnailCache.put(path, bitmap);
            return bitmap;
        }


        /**
         * Runs on the main thread. The bitmap is applied only if the task was not cancelled, the
         * bitmap is non-null and the view's tag still equals the path this task loaded.
         */
        protected void showThumbnail(Bitmap result) {
            if (isCancelled()) {
                result = null;
            }
            if (imageView != null && result != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(result);

            }
        }
    }

    /**
     * Moves the chosen files on a worker thread behind a progress dialog, then closes the
     * activity.
     */
    public class MoveVideosTask extends AsyncTask<Void, String, Void> {

        ArrayList<String> paths;

        public MoveVideosTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Stored in the activity field so updateProgress and onMoveComplete can reach it;
                // any exception while showing it is swallowed.
                progressDialog = new ProgressDialog(ChooseVideos.this);
                progressDialog.setMessage("Encryption Videos... ");
                progressDialog.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return moveFiles(params);
        }

        /**
         * Each file is first renamed into STORAGE_DIR; if that fails, it is copied and the
         * original deleted. Either way its MediaStore row is removed and its name and original
         * path are inserted into the database. Progress is published only for renames: three
         * successful renames publish "1/3", "2/3" and "3/3".
         */
        protected Void moveFiles(Void... params) {
            int position = 0;
            int count = paths.size();
            final HiddenVideoDb hiddenVideoDb = new HiddenVideoDb(ChooseVideos.this);
            hiddenVideoDb.open();
            for (int i = 0; i < paths.size(); i++) {
                File fileF = new File(paths.get(i));
                File fileT = new File(STORAGE_DIR + fileF.getName());
                Log.d("new path", " " + fileT.getPath());
                // renameTo reports failure by returning false rather than throwing, for example
                // when source and target are on different mounts.
                boolean isFileMoved = fileF.renameTo(fileT);// Move file to new
                if (isFileMoved) {
                    Log.e("file moved", "true " + fileT.getPath());
                    try {
                        // The MediaStore row is matched by the original path, so the media library
                        // stops listing the file.
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileF.getPath()});
                        hiddenVideoDb.insert(fileF.getName(), fileF.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    position++;
                    publishProgress(position + "/" + count);
                    movedCount++;
                    PrefUtils.putInt(getApplicationContext(), "videos_count", movedCount);
                } else {
                    // Rename failed, so copy the file and delete the original once the copy is whole
                    try {
                        // If the copy throws, continue skips this file, leaving the original in
                        // place with no database record.
                        copyFile(fileF, fileT);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileF.getPath()});
                    hiddenVideoDb.insert(fileF.getName(), fileF.getPath());
                    // The original is deleted only after the copy finished without an exception.
                    fileF.delete();

                    Log.e("rename", "" + isFileMoved);
                    movedCount++;
                    PrefUtils.putInt(getApplicationContext(), "videos_count", movedCount);
                }


            }
            hiddenVideoDb.close();
           // After all files, the storage root is rescanned: on KitKat and above through a
           // scan-file intent, on older versions through a media-mounted broadcast.
           if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
               Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
               mediaScanIntent.setData(Uri.parse("file://"+ Environment.getExternalStorageDirectory()));
               sendBroadcast(mediaScanIntent);
           } else{
               sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                       Uri.parse("file://" + Environment.getExternalStorageDirectory())));
           }

            return null;
        }

        /**
         * Reached through onProgressUpdate on the main thread; progress[0] is a string such as
         * "2/5" from moveFiles.
         */
        protected void updateProgress(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setMessage(progress[0] + "  Encrypt Videos... ");
        }

        @Override
        protected void onProgressUpdate(String[] values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(Void voids) {
            onMoveComplete(voids);
        }

        /**
         * Dismisses the dialog, flags LockedVideosFragment to reload, returns RESULT_OK to the
         * caller and finishes the activity.
         */
        protected void onMoveComplete(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception ex) {

            }
            LockedVideosFragment.refreshNeeded = true;
            setResult(RESULT_OK);
            finish();
            Toast.makeText(ChooseVideos.this, "Videos Encryption Done", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies bytes through a 1 KB buffer, and try-with-resources closes both streams even when a
     * read or write fails. When both paths are the same the copy is skipped. It returns true in
     * every case, so failures surface only as an IOException.
     */
    private boolean copyFile(final File f1, File f2) throws IOException {
        if (!f1.getAbsolutePath().equals(f2.getAbsolutePath())) {
            try (InputStream in = new FileInputStream(f1); OutputStream out = new FileOutputStream(f2)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return true;

        }
        return true;
    }

    static class ViewHolder {
        ImageView thumbnail;
        ImageButton checkButton;
        ImageView overlay;
    }

}
