/*
 * Shows the launch screen with the app version, deletes leftover .apk files from a download
 * folder, and after 1.5 seconds picks the first screen from the stored user. With no stored user,
 * it closes and opens the welcome screen. Otherwise it sets App.currentUser and opens the adviser
 * or main screen according to the user's adviser flag, passing the message read at creation as the
 * MESSAGE_FCM extra.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.data.model.user.User;

import app.ui.base.BaseActivity;
import app.ui.dialog.AppUtils;

import java.io.File;

public class ActivitySplash extends BaseActivity {

    public AppUtils appUtils = new AppUtils();
    public MessageFcm messageFcm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the window is set up and kept for the delayed start-up step.
        messageFcm = getMessageFcm();

        // requestWindowFeature must come before setContentView, so the title and full-screen
        // settings are made first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // set version of app
        TextView version = findViewById(R.id.txtVersion);
        String versionCode = appUtils.getAppVersion(this);
        String versionName = "";
        // A null or empty version leaves the label empty.
        if (versionCode != null && versionCode.length() >= 1) {
            versionName = "نسخه " + versionCode;
        } else {
            versionName = "";
        }
        version.setText(versionName);

        // clear apk files
        Content content = new Content();
        // The flag is passed to getDownloadDir to pick the folder, and only names ending in .apk
        // are deleted from it.
        content.setAppFile(true);
        String path = Utils.getDownloadDir(this, content);
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, which skips the loop.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".apk")) {
                    file.delete();
                }
            }
        }

        // splash delay
        new Handler().postDelayed(() -> {

            // get first user from db
            User user = app.getDatabase().userDao().getFirstUser();
            if (user == null) {
                finish();
                openActivity(ActivityWelcome.class);
            } else {
                // current user
                App.currentUser = user;

                // open adviser or main activity
                openActivityWithExtras(user.isAdviser() ? ActivityAdviser.class : ActivityMain.class, null, messageFcm, "MESSAGE_FCM");
            }
        }, 1500L);
    }
}
