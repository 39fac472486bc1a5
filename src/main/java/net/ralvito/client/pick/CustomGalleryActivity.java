/*
 * Lets the user pick device images from a grid whose first cell opens the camera, then returns the
 * choice as the activity result. onCreate reads the intent action and the "max_num" limit.
 * initViews then wires the grid for single or multiple pick and starts LoadImagesTask, which runs
 * queryImages off the UI thread and fills the shared adapter. In single-pick mode a tapped image's
 * path comes back under "single_path"; a camera shot comes back through onActivityResult under
 * both "temp_file" and "single_path". The pending camera file survives activity recreation through
 * the saved instance state.
 */
package net.ralvito.client.pick;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends BaseActivity {

	/**
	 * Shared with the click listeners and LoadImagesTask, which all reach it through this field,
	 * so it must exist before any of them run.
	 */
	GalleryAdapter adapter;
	GridView gridView;
	ImageView previewView;
	Handler handler;
	TextView doneView;
	View.OnClickListener doneClickListener;
	AdapterView.OnItemClickListener multiPickListener = new MultiPickClickListener(this);
	AdapterView.OnItemClickListener singlePickListener = new SinglePickClickListener(this);
	private ImageLoader imageLoader;
	String action;
	/**
	 * Selection limit taken from the "max_num" extra, 1 when absent; both launchCamera and the
	 * multi-pick listener check it.
	 */
	int maxNum;
	/**
	 * Target file of the running camera shot; launchCamera sets it, onCreate restores it after
	 * recreation, and onActivityResult reads it.
	 */
	private File captureFile;

	public CustomGalleryActivity() {
		super();
		doneClickListener = new DoneClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.id_gridMyPhoto);
		gridView.setFastScrollEnabled(false);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

		// Pauses image loading while the grid scrolls and while it flings.
		PauseOnScrollListener pauseListener = new PauseOnScrollListener(imageLoader, true,
				true);
		gridView.setOnScrollListener(pauseListener);
		// An action that matches neither string sets no item click listener and leaves the adapter
		// in single-select display.
		if (action.equalsIgnoreCase("luminous.ACTION_MULTIPLE_PICK")) {
			gridView.setOnItemClickListener(multiPickListener);
			adapter.setMultiSelect(true);
		} else if (action.equalsIgnoreCase("luminous.ACTION_PICK")) {
			gridView.setOnItemClickListener(singlePickListener);
			adapter.setMultiSelect(false);
		}
		gridView.setAdapter(adapter);

		previewView = (ImageView) findViewById(R.id.id_imgPic);
		doneView = (TextView) findViewById(R.id.msg);
		doneView.setOnClickListener(doneClickListener);

		// Started only after the adapter exists, since the task hands its result straight to this
		// adapter.
		new LoadImagesTask(this).execute();
	}
	
    final void launchCamera() {
        final File applicationDirectory = getExternalFilesDir(null);
        if (applicationDirectory == null) {
            showToast(R.string.exception_sdcard_not_available);
            return;
        }
        // This limit applies in both modes. If "max_num" is absent, maxNum is 1, so a single pick
        // may take one shot.
        if (adapter.getSelectedImages().size() >= maxNum) {
            showToast(getString(R.string.alert_too_many_attachments, maxNum));
            return;
        }
        // Named by the current time in milliseconds, inside the app's external files directory.
        captureFile = new File(applicationDirectory, System.currentTimeMillis() + ".jpg");
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));

        try {
            // Request code 100 is the one onActivityResult matches; when no camera app is
            // installed, the catch returns without a message.
            startActivityForResult(cameraIntent, 100);
        } catch (ActivityNotFoundException e) {
            // ignore
            return;
        }
    }

	/** 检索方法 */
	final ArrayList<GalleryImage> queryImages() {
		ArrayList<GalleryImage> imgs = new ArrayList<GalleryImage>();
		try {
			// Only the DATA column, the file path, is read into each item; rows come back in
			// ascending _ID order.
			final String[] columns = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			final String orderBy = MediaStore.Images.Media._ID;
			Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					GalleryImage item = new GalleryImage();
					item.path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					imgs.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reversed so the highest _ID comes first; after an exception, the items gathered so far
		// are still returned.
		Collections.reverse(imgs);
		return imgs;
	}
	
    /**
     * Only a successful camera result closes the picker, returning the shot's path under
     * "temp_file" and "single_path". A cancelled shot leaves the picker open.
     */
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            Intent rv = new Intent();
            rv.putExtra("temp_file", captureFile.getPath());
            rv.putExtra("single_path", captureFile.getPath());
            setResult(RESULT_OK, rv);
            finish();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_gallery);
		setTitle("选择图片");
		setHomeUpEnabled(true);
		action = getIntent().getAction();
		if (action == null) {
			finish();
			return;
		}
		maxNum = getIntent().getIntExtra("max_num", 1);
		// A shot in progress when the picker was recreated still returns to its file.
		if (savedInstanceState != null && savedInstanceState.getString("capture_file") != null) {
			captureFile = new File(savedInstanceState.getString("capture_file"));
		}
		imageLoader = ImageLoader.getInstance();
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (captureFile != null) {
			outState.putString("capture_file", captureFile.getPath());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the loader reference and detaches the scroll listener, which was built holding the
		// loader.
		imageLoader = null;
		if (gridView != null) {
			gridView.setOnScrollListener(null);
		}
		gridView = null;
	}
}
