/*
 * The start button launches the system camera. The returned thumbnail is written as a JPEG to
 * face.jpg in the cache directory, and that file is uploaded with the "memberId" extra to
 * Contants.URL_FACE_FIRST. The "faceCollection" extra only picks the tip text. The screen finishes
 * with RESULT_OK only when the upload succeeds and the reply's "code" is 0. Every other outcome
 * shows a toast and leaves the screen open for another try.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.common.httplibrary.http.FileUploader;
import com.common.httplibrary.listener.FileUploadListener;
import com.common.util.Tip;
import com.pelvabex.R;
import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.EventBusActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 人脸采集: takes a photo of the member ("memberId" extra) and uploads it; RESULT_OK on success.
 */
public class ToFaceActivity extends EventBusActivity {
    /**
     * Matched in onActivityResult to pick out the camera's reply from any other result.
     */
    private static final int REQUEST_CAMERA = 1;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_face);
        showBackArrow();
        setTitle("人脸采集");
        memberId = getIntent().getStringExtra("memberId");
        ((TextView) findViewById(R.id.tv_tip)).setText(getIntent().getBooleanExtra("faceCollection", false)
                ? "首次登录需采集人脸照片，请正对镜头，保持光线充足" : "请正对镜头，保持光线充足");
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output URI is given, so the camera returns only a small bitmap in the "data"
                // extra, which is what onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a missing intent or another request's result is ignored without a
        // message.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null) {
            Tip.show("未获取到照片");
            return;
        }
        // The file name is fixed, so each capture overwrites the previous one before it is
        // uploaded.
        File file = new File(getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Tip.show("照片保存失败");
            return;
        }
        upload(file);
    }

    private void upload(File file) {
        FileUploader uploader = new FileUploader();
        uploader.addFile(file);
        uploader.addRequestParams("memberId", memberId);
        uploader.upload(Contants.URL_FACE_FIRST, new FileUploadListener() {
            @Override
            public void onFilePreUpload() {
            }

            @Override
            public void onPhotoPreCompress() {
            }

            @Override
            public void onFileUploading(int id, long uploaded, long total) {
            }

            @Override
            public void onFileUploaded(boolean success, String info) {
                // When the transport reports failure, info itself is shown as the toast text.
                String msg = info;
                if (success) {
                    JSONObject reply;
                    try {
                        reply = new JSONObject(info);
                    } catch (Exception e) {
                        // A body that is not JSON becomes an empty object, so optInt yields -1 and
                        // the toast falls back to "上传失败".
                        reply = new JSONObject();
                    }
                    if (reply.optInt("code", -1) == 0) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    msg = reply.optString("msg", "上传失败");
                }
                Tip.show(msg);
            }

            @Override
            public String getPhotoCachePath() {
                return null;
            }
        });
    }
}
