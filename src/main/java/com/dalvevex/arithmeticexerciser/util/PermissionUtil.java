/*
 * Asks the user for runtime permissions. initPermission checks one permission and, when it is
 * missing, shows a two-button dialog whose confirm button calls req. req either opens the
 * all-files-access settings screen (write storage on Android 11 and later) or fires the standard
 * permission request. checkAndRequestPermission requests every missing permission of a list at
 * once, and hasAllPermissionsGranted reads the results handed back to the activity. The real
 * outcome arrives later through the activity's callbacks, not through these return values.
 */
package com.dalvevex.arithmeticexerciser.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Request code for the settings screen opened by req, used in place of the caller's code, so
     * the activity must look for this value in onActivityResult.
     */
    public static final int MANAGE_REQUESTQODE = 1000;

    /**
     * 权限引导窗
     *
     * @param showToast   可能性提示文案
     * @param permission  申请的权限
     */
    public static void showPermissionDialog(final Context context, int showToast, final String permission, final int requestCode) {
        // CommonDialog frames the inflated view with its own title bar; setContentView below
        // places it inside that frame.
        final CommonDialog commonDialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        Button confirm = view.findViewById(R.id.confirm_button);
        View cancel = view.findViewById(R.id.cancel_button);
        TextView toastTv = view.findViewById(R.id.main_text);
        // showToast is a string resource id, so setText(int) looks up the text.
        toastTv.setText(showToast);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before requesting, so the system prompt or settings screen does not
                // open behind this dialog.
                commonDialog.dismiss();
                req(context, permission, requestCode);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setContentView(view);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /**
     * Returns true only when the permission is already held; false means the dialog was shown, and
     * the answer comes later through onRequestPermissionsResult or onActivityResult.
     */
    public static boolean initPermission(Context c, int showToast, String permission, int requestCode) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11, write storage is governed by all-files access, so
            // isExternalStorageManager is checked instead of checkSelfPermission.
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (!Environment.isExternalStorageManager()) {
                    showPermissionDialog(c, showToast, permission, requestCode);
                } else {
                    hasPermission = true;
                }
            } else {
                if (ContextCompat.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(c, showToast, permission, requestCode);
                } else {
                    hasPermission = true;
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(c, showToast, permission, requestCode);
            } else {
                hasPermission = true;
            }
        }

        return hasPermission;
    }

    /**
     * Casts the context to Activity, so the context given to initPermission or
     * showPermissionDialog must be an Activity.
     */
    private static void req(Context c, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: URI opens the access page for this app alone, not the list of all
                // apps.
                intent.setData(Uri.parse("package:" + c.getPackageName()));
                ((Activity) c).startActivityForResult(intent, MANAGE_REQUESTQODE);
            } else {
                ActivityCompat.requestPermissions(((Activity) c), new String[]{permission}, requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(((Activity) c), new String[]{permission}, requestCode);
        }
    }

    /**
     * Check the permissions request by runtime on android 6.0 or later.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array gives true; each result is compared only against PERMISSION_DENIED.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check permissions required by the app.
     */
    public static boolean checkAndRequestPermission(Context c, String[] permission) {
        boolean hasPermission = false;
        List<String> lackedPermission = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(c, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission[i]);
            }
        }

        if (lackedPermission.size() != 0) {
            String[] req = new String[lackedPermission.size()];
            lackedPermission.toArray(req);
            // Uses request code 0, so the activity must handle code 0 for this call; false is
            // returned while the request is still pending.
            ActivityCompat.requestPermissions(((Activity) c), req, 0);
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }
}
