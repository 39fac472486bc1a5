/*
 * Runs the profile screen. It shows the name, mobile number and avatar of User.getCurrent() and
 * lets the user rename, change the avatar, open the inbox, log out and, outside
 * TeacherMainActivity, toggle review reminders. The edits come back through onActivityResult.
 * Request 200 is the gallery pick, which leads into a square crop. Crop.REQUEST_CROP starts
 * SetAvatarTask's compress-and-upload chain. Request 0 is the name editor, whose result is sent as
 * a PUT. The package-visible fields are shared with those helper classes.
 */
package net.talrolor.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.soundcloud.android.crop.Crop;
import net.ralvito.client.R;
import net.ralvito.client.feedback.ConversationListActivity;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.pick.CustomGalleryActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;
import net.ralvito.client.util.AnalyticsEvents;
import net.ralvito.client.util.ImageUtils;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
  private ImageView avatarView;
  /**
   * NameSaveCallback writes the new name here after a successful rename.
   */
  TextView nameView;
  private TextView mobileView;
  
  /**
   * Output location of the crop; SetAvatarTask compresses the file it points to.
   */
  Uri avatarUri;
  /**
   * SetAvatarTask sets this on a background thread; the upload callbacks then read its URL.
   */
  Photo uploadedAvatar;
  private File tempAvatarFile;

  private void uploadAvatar() {
    new SetAvatarTask(this).execute();
    AnalyticsEvents.trackEvent(getActivity(), "edit_profile");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_me, container, false);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Cancelled results are ignored for every request code, so data is read only when the result
    // is OK.
    if (resultCode != Activity.RESULT_OK)
      return;
    
    if (requestCode == 200) {
      String path = data.getStringExtra("single_path");
      Uri orig = Uri.fromFile(new File(path));
      
      File cacheDir = getActivity().getExternalFilesDir(null);
      // getExternalFilesDir returns null when shared storage is unavailable, so the crop is
      // abandoned with a toast.
      if (cacheDir == null) {
        showToast(R.string.create_temp_file_fail);
        return;
      }
      // A timestamped name keeps each crop in its own file; the previous one is deleted here and
      // the last in onDestroy().
      if (tempAvatarFile != null) tempAvatarFile.delete();
      tempAvatarFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
      avatarUri = Uri.fromFile(tempAvatarFile);
      
      Crop crop = Crop.of(orig, avatarUri).asSquare();
      // Starting the crop through this fragment routes its result back here as Crop.REQUEST_CROP.
      crop.start(getActivity(), this);
    }
    // result of the crop screen
    else if (requestCode == Crop.REQUEST_CROP) {
      // Shows the local cropped file right away, before the upload finishes.
      ImageUtils.loadImage(avatarView, avatarUri.toString());
      uploadAvatar();
    }
    else if (requestCode == 0) {
      String name = data.getStringExtra("text");
      // A null or empty name sends no request and shows no spinner.
      if (!TextUtils.isEmpty(name)) {
        showLoading();
        // The path is built from the user id, so id 42 gives users/42. NameSaveCallback hides the
        // spinner and updates the label.
        new ApiRequest(String.format("users/%d", User.getCurrent().getId())).addParam("name", name).put(new NameSaveCallback(this, name));
        AnalyticsEvents.trackEvent(getActivity(), "edit_profile");
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    setTitleRes(R.string.title_me);
    nameView = (TextView) view.findViewById(R.id.name);
    mobileView = (TextView) view.findViewById(R.id.mobile);
    
    User me = User.getCurrent();
    nameView.setText(me.getName());
    mobileView.setText(me.getString("mobile"));
    nameView.setOnClickListener(new NameEditClickListener(this));
    
    avatarView = (ImageView) view.findViewById(R.id.avatar);
    avatarView.setOnClickListener(this);
    ImageUtils.loadImage(avatarView, me.getString("avatar"));

    view.findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
    view.findViewById(R.id.inbox_title).setOnClickListener(this);
    
    // Teachers get no review row. For everyone else the stored flag defaults to true when it was
    // never set, so reminders start out enabled.
    if (getActivity() instanceof TeacherMainActivity) {
      view.findViewById(R.id.review_title).setVisibility(View.GONE);
    } else {
      // The switch is set from the preference before its listener is attached, so restoring its
      // state neither schedules nor cancels the alarm.
      SharedPreferences sp = getActivity().getSharedPreferences("review", Context.MODE_PRIVATE);
      boolean checked = sp.getBoolean("review", true);
      ((CheckBox)view.findViewById(R.id.review_switch)).setChecked(checked);
      ((CheckBox)view.findViewById(R.id.review_switch)).setOnCheckedChangeListener(new ReviewSwitchListener(this));
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.avatar:
        Intent intent = new Intent("luminous.ACTION_PICK");
        intent.setClass(getActivity(), CustomGalleryActivity.class);
        startActivityForResult(intent, 200);
        break;
        
      case R.id.inbox_title:
        startActivity(new Intent(getActivity(), ConversationListActivity.class));
        break;
        
      // Any other view counts only if its tag is a Child; the tap then opens that student's
      // profile by id.
      default: {
        Object tag = v.getTag();
        if (tag instanceof Child) {
          Intent it = new Intent(getActivity(), StudentProfileActivity.class);
          it.putExtra("student_id", ((Child) tag).getId());
          startActivity(it);
        }
        break;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    
    // Deletes the last cropped temp file; earlier ones were deleted when a new crop replaced them.
    if (tempAvatarFile != null) {
      tempAvatarFile.delete();
      tempAvatarFile = null;
    }
  }
}
