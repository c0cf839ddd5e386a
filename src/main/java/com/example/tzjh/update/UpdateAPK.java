/*
 * Wraps an update check in a waiting dialog and user-facing alerts. The constructor reads the
 * update URL from resources and builds a progress dialog. update() shows that dialog only when
 * showMsg is set, then starts an UpdateManager with this object as its listener. UpdateManager
 * reports back through onStatusChanged, which closes the dialog and, when showMsg is set, shows an
 * alert for errors or for "no update". getVersion builds a separate UpdateManager only to read the
 * installed version name.
 */
package com.example.tzjh.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.Toolbox2;

/**
 * 检查更新类
 */
public class UpdateAPK implements UpdateonListener {
    private String url;
    private Activity mContext;
    private boolean showMsg = true;

    ProgressDialog dig;

    public UpdateAPK(Activity c, boolean showMsg) {
        this.mContext = c;
        this.showMsg = showMsg;
        // The URL is read once here and passed to every UpdateManager this object creates.
        url = mContext.getResources().getString(R.string.update_url);
        dig = Toolbox2.getInstanct().getProgressDialog(
                c.getResources().getString(
                        com.example.xjlib.R.string.app_name),
                c.getResources().getString(
                        com.example.xjlib.R.string.jlib_Waiting), c);
    }

    public void update() {
        try {
            if (showMsg) {
                dig.show();
            }
            // The catch only covers construction and thread start; network and parse failures
            // happen on the worker thread and come back through onStatusChanged as TIMEOUT_ERROR.
            UpdateManager up = new UpdateManager(this.mContext, url, this);
            up.autoUpdate();
        } catch (Exception e) {
            showMessage(mContext.getResources().getString(
                    com.example.xjlib.R.string.jlib_getdata_err));
        }
    }

    public String getVersion() {
        UpdateManager up = new UpdateManager(this.mContext, url, this);
        return up.getVersionName();
    }

    @Override
    public void onStatusChanged(int state, UpdateInfo info) {
        // The dialog is dismissed for every state, including UPDATA_YES, before UpdateManager
        // shows its own update dialog.
        dig.dismiss();
        // UPDATA_YES has no case because UpdateManager itself shows the update dialog right after
        // calling this listener.
        switch (state) {
        case UpdateManager.DOWN_ERROR:
            if (showMsg) {
                showMessage(mContext.getResources().getString(
                        com.example.xjlib.R.string.jlib_update_error));
            }
            break;
        // A failed connection or parse arrives as TIMEOUT_ERROR and gets the same message as a
        // failed download.
        case UpdateManager.TIMEOUT_ERROR:
            if (showMsg) {
                showMessage(mContext.getResources().getString(
                        com.example.xjlib.R.string.jlib_update_error));
            }
            break;
        case UpdateManager.UPDATA_NO:
            if (showMsg) {
                showMessage(mContext.getResources().getString(
                        com.example.xjlib.R.string.jlib_update_no));
            }
            break;
        }
    }

    /**
     * Called from the catch in update() and from onStatusChanged, which UpdateManager's Handler
     * delivers on the thread that built it.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle(com.example.xjlib.R.string.jlib_Upgrade);
        builder.setMessage(msg);
        builder.setNegativeButton("Ok", null);
        AlertDialog ad = builder.create();
        ad.show();
    }
}
