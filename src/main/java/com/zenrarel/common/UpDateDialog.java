/*
 * Checks the server for a newer app version and, when the server marks it as forced, offers to
 * download and install the APK. The constructor builds a progress dialog in advance. showDialog
 * asks for storage permission, and only if that is granted does requestUpdateInfo run; its
 * response leads to either the up-to-date notice or updateDialog. updateDialog downloads into the
 * app cache folder, shows progress in the prebuilt dialog, and passes the finished file to the
 * system installer through the app's file provider.
 */
package com.zenrarel.common;

import android.Manifest;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarActivity;
import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.widget.IosAlertDialog;
import chef.com.lib.framework.widget.dialog.MaterialDialog;

import com.blankj.utilcode.util.AppUtils;
import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.listener.SimpleHttpLoadListener;
import com.common.util.CustomPathUtils;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.pelvabex.view.RadiusProgressbar;
import com.pelvabex.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class UpDateDialog {
    private MaterialDialog mMaterialDialog;
    private RadiusProgressbar mProgressBar;
    /**
     * When false, a check that finds no newer version shows nothing instead of the up-to-date
     * notice.
     */
    public boolean isShowNoUpdate = true;
    public ToolBarActivity mContext;

    public UpDateDialog(ToolBarActivity context) {
        mContext = context;
        initWaitDialog();
    }

    /**
     * @param isShowNoUpdate 是否显示已是最新版本的提示
     */
    public UpDateDialog(ToolBarActivity context, boolean isShowNoUpdate) {
        mContext = context;
        this.isShowNoUpdate = isShowNoUpdate;
        initWaitDialog();
    }

    private void initWaitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_down_progress, null);
        mProgressBar = (RadiusProgressbar) contentView.findViewById(R.id.low_task_progress);
        builder.setTitle("下载进度")
                .setContentView(contentView)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        // Built once and reused for every download, so the bar shows its last value until the
        // first progress callback.
        mMaterialDialog = builder.create();
    }

    public UpDateDialog showDialog() {
        RequestPermissionsUtils.getInstance().request(mContext, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                requestUpdateInfo();
            }

            @Override
            public void onFail() {
                Tip.show("获取权限失败请去设置里打开");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    public void requestUpdateInfo() {
        HttpSender.get("TbMember/checkVersion.do", new HashMap<>(),
                new DefaultGsonHttpListener(mContext) {
                    @Override
                    public void onSuccessData(String data) {
                        // If the version key is missing, getString throws and every field keeps
                        // its default, so hasNew stays false; the other keys use optString, which
                        // gives an empty string when absent.
                        boolean hasNew = false;
                        String versionInfo = "";
                        String downUrl = "";
                        String isForce = null;
                        if (TextUtils.isEmpty(data)) {
                            hasNew = false;
                        } else {
                            try {
                                JSONObject resultObject = new JSONObject(data);
                                String version = resultObject.getString("version");
                                hasNew = isReadyForUpdate(version);
                                downUrl = resultObject.optString("downUrl");
                                versionInfo = resultObject.optString("versionInfo");
                                isForce = resultObject.optString("isForce");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (!hasNew) {
                            if (isShowNoUpdate)
                                noUpdateDialog("当前版本为最新版本", AppUtils.getAppVersionName());
                        } else {
                            // Only isForce "1" opens the update dialog; a newer version with any
                            // other value shows nothing.
                            if ("1".equals(isForce))
                                updateDialog(versionInfo, downUrl);
                        }
                    }
                });
    }

    /**
     * 判断是否有新版本
     */
    public static boolean isReadyForUpdate(String newVer) {
        if (TextUtils.isEmpty(newVer))
            return false;

        String currentVer = AppUtils.getAppVersionName();
        if (TextUtils.isEmpty(currentVer)) {
            LogUtil.getInstance().e("fail to get current version");
            return false;
        }
        LogUtil.getInstance().e(currentVer + ":" + newVer);

        // Dots become commas because String.split takes a regular expression, where a bare dot
        // matches every character and would leave no segments.
        newVer = newVer.replace(".", ",");
        currentVer = currentVer.replace(".", ",");

        return compareVersion(newVer, currentVer);
    }


    /**
     * 比较版本大小
     *
     * @return true:  需要更新
     */
    private static boolean compareVersion(String newVer, String oldVer) {
        // Segments are compared left to right over the new version's length, and missing old
        // segments count as 0. New 1.2.10 against old 1.2.9 gives true at the third segment, and
        // 1.2.1 against 1.2 gives true because 1 beats 0. 1.2 against 1.2.1 gives false, because
        // the old version's extra segment is never reached.
        String newV[] = newVer.split(",");
        String oldV[] = oldVer.split(",");
        for (int i = 0; i < newV.length; i++) {
            int newVInt = 0;
            int oldInt = 0;
            try {
                newVInt = Integer.valueOf(newV[i]);
                oldInt = i < oldV.length ? Integer.valueOf(oldV[i]) : 0;
            } catch (Exception e) {
                e.printStackTrace();
                newVInt = 0;
                oldInt = 0;
            }

            if (oldInt > newVInt) {
                return false;
            } else if (oldInt < newVInt) {
                return true;
            }
        }
        return false;
    }

    private void updateDialog(String appVer, String downUrl) {

        // mkdir creates only the last folder level, so the update stops with a tip if the parent
        // of the cache path does not exist.
        File file = new File(CustomPathUtils.CACHE_PATH_APP);
        if (file.exists() || file.mkdir()) {
            // The file name embeds the versionInfo text passed in as appVer, the same text shown
            // as the dialog message.
            String apkFileName = CustomPathUtils.CACHE_PATH_APP + "apk_" + appVer + ".apk";
            new IosAlertDialog(mContext).builder().setMsg(appVer)
                    .setTitle("升级版本")
                    .setPositiveButton("立即更新", v -> {
                        // The name is checked against the cache folder before downloading, so a
                        // versionInfo whose path resolves outside that folder is refused.
                        if (!isInsideFolder(file, apkFileName)) {
                            Tip.show("下载失败");
                            return;
                        }
                        mMaterialDialog.show();
                        // 准备下载
                        HttpSender.downloadFile(downUrl, apkFileName,
                                new SimpleHttpLoadListener() {
                                    @Override
                                    public void loading(int percent, long done, long total) {
                                        super.loading(percent, done, total);
                                        // Reaching 100 percent closes the dialog right away;
                                        // onSuccess dismisses it again before installing.
                                        if (percent != 100)
                                            mProgressBar.setProgress(percent);
                                        else if (percent == 100)
                                            mMaterialDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(String fileNames) {
                                        mMaterialDialog.dismiss();
                                        // The authority must match the file provider declared for
                                        // the app, or the installer cannot read the file.
                                        AppUtils.installApp(apkFileName, "com.zenrarel.fileProvider");
                                    }

                                    @Override
                                    public void onFailure(IOException e) {
                                        super.onFailure(e);
                                        Tip.show(e.getMessage());
                                        mMaterialDialog.dismiss();
                                    }
                                }
                        );

                    })
                    .setCancelable(false).show();

        } else {
            Tip.show("文件夹创建失败");
        }
    }

    private static boolean isInsideFolder(File folder, String path) {
        try {
            // The separator is added so that a sibling such as cache/appx does not pass as inside
            // cache/app. Canonical paths resolve .. before the comparison, and an IOException
            // counts as outside.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    private void noUpdateDialog(String title, String msg) {
        // Shows the installed version name under the up-to-date title; the close button's handler
        // does nothing extra.
        new IosAlertDialog(mContext).builder().setMsg(msg)
                .setTitle(title)
                .setPositiveButton("关闭", v -> {
                })
                .setCancelable(false).show();
    }


}
