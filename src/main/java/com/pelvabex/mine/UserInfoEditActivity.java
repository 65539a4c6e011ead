/*
 * Edits the signed-in member's profile. A UserInfo passed in the intent fills the name, company,
 * signature and avatar views. Tapping the avatar row opens a one-image, square-crop gallery
 * picker, and tapping the signature row opens EditSignatureActivity; both send their results back
 * through onActivityResult. The picked image path and the returned signature wait in fields until
 * the right-hand tab is tapped. onClick then validates the input and posts the member update, and
 * only after that succeeds does it upload the picked avatar, or else finish.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.widget.CustomViewBottomDialog;

import com.common.httplibrary.http.FileUploader;
import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.listener.FileUploadListener;
import com.common.util.Tip;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.EventBusActivity;
import com.pelvabex.mine.entity.UserInfo;
import com.pelvabex.utils.GlideUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserInfoEditActivity extends EventBusActivity implements View.OnClickListener {
    @BindView(R.id.tv_name)
    EditText etName;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.layout_company)
    LinearLayout layoutCompany;
    @BindView(R.id.iv_person_icon)
    ImageView ivPersonIcon;
    @BindView(R.id.layout_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.layout_signature)
    LinearLayout layoutSignature;
    /**
     * Snapshot of the profile as it arrived; the no-change check and the choice of which fields to
     * send both compare against it.
     */
    private UserInfo info;
    /**
     * Current signature, starting as info.signature and replaced by whatever the signature editor
     * returns.
     */
    private String signature;
    /**
     * Stays null until a picture is picked; a non-empty value is what triggers the avatar upload
     * after the update request.
     */
    private String imgPath;
    /**
     * Kept in a field so the cancel listener, which is created before the dialog exists, can
     * dismiss it.
     */
    private CustomViewBottomDialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitle("个人信息");
        showBackArrow();

        // The right tab is the save action, and this activity is its listener, so tapping it runs
        // onClick below.
        getTabRight().setText("保存");
        getTabRight().setVisibility(View.VISIBLE);
        getTabRight().setOnClickListener(this);

        // Cast and used without a null check, so the starting intent must carry a UserInfo under
        // "userInfo".
        info = (UserInfo) getIntent().getSerializableExtra("userInfo");
        //昵称和真实姓名，有一个都可以
        etName.setText(TextUtils.isEmpty(info.nickName) ? info.realName : info.nickName);
        tvCompany.setText(info.company);
        tvSignature.setText(info.signature);
        signature = info.signature;
        GlideUtils.avatarLoad(this, info.avatarImg, ivPersonIcon);
    }

    @OnClick({R.id.layout_icon, R.id.layout_signature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_icon: //头像
                showPicDialog();
                break;
            case R.id.layout_signature: //个性签名
                Intent intent = new Intent(this, EditSignatureActivity.class);
                intent.putExtra("signature", info.signature);
                // 274 is the request code that onActivityResult matches in order to read back the
                // "signature" extra.
                startActivityForResult(intent, 274);
                break;
            default:
                break;
        }
    }

    private void showPicDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_pic, null);
        view.findViewById(R.id.btn_galley).setOnClickListener(new View.OnClickListener() { //相册
            @Override
            public void onClick(View view) {
                // Opens the picker for a single image with a 1:1 crop; the result comes back with
                // request code 188.
                PictureSelector.create(getActivity()).openGallery(1)
                        .cropWH(1, 1)
                        .maxSelectNum(1)
                        .forResult(188);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // A new dialog is built on every call, and the field is replaced so cancel dismisses the
        // latest one.
        bottomDialog = new CustomViewBottomDialog(this).setView(view).builder().show();
    }

    /**
     * Only RESULT_OK counts, so cancelled picks and edits change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                // Only the first item is used, which matches maxSelectNum(1).
                imgPath = localMedias.get(0).getPath();
                GlideUtils.avatarLoad(this, imgPath, ivPersonIcon);
            } else if (requestCode == 274) {
                // If the editor returns no "signature" extra, getStringExtra yields null and the
                // shown signature is cleared.
                signature = data.getStringExtra("signature");
                tvSignature.setText(signature);
            }
        }
    }

    /**
     * 修改头像
     */
    private void uploadFile() {

        // Sends the file at imgPath with a memberId form parameter; of the callbacks, only
        // onFileUploaded acts.
        FileUploader uploader = new FileUploader();
        uploader.addFile(new File(imgPath));
        uploader.addRequestParams("memberId", AppContext.getMemberId());
        uploader.upload("TbMember/uploadSelfImg.do", new FileUploadListener() {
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
            public void onFileUploaded(boolean success, String response) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing code defaults to -1 and so counts as failure; only 0 reloads
                        // the avatar from the local path. On failure the server's msg is shown, or
                        // a fixed retry message when msg is empty.
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) {
                            //上传成功
                            GlideUtils.avatarLoad(UserInfoEditActivity.this, imgPath, ivPersonIcon);
                        } else {
                            String msg = jsonObject.optString("msg");
                            Tip.show(TextUtils.isEmpty(msg) ? "头像更新失败，请重试" : msg);
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and a false success flag shows nothing at
                        // all.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String getPhotoCachePath() {
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rejects an empty trimmed name first. Next, with no picked image and both name and
        // signature equal to the originals, it shows a no-change tip and sends nothing. Example:
        // the field holds "Ann ", which trims to "Ann" and equals info.nickName, so with imgPath
        // null it stops here.
        final String nickName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName))
            Tip.show("昵称不能为空");
        else if (TextUtils.isEmpty(imgPath) && TextUtils.equals(nickName, info.nickName) && TextUtils.equals(signature, info.signature))
            Tip.show("无修改");
        else {
            //修改用户信息
            HashMap<String, String> map = new HashMap<>();
            map.put("memberId", AppContext.getMemberId());
            // memberId is always sent, but nickName only when it changed. If info.nickName was
            // empty and the field showed realName "Li", then "Li" differs from "" and is sent as
            // the new nickname.
            if (!TextUtils.equals(nickName, info.nickName)) //昵称
                map.put("nickName", nickName);

            // The avatar upload is chained inside the update's success callback, so it runs only
            // after the profile update succeeds; with no picked image the screen closes at once.
            HttpSender.post("TbMember/update.do", map, new DefaultGsonHttpListener(this) {
                @Override
                public void onSuccessData(String result) {
                    //有头像修改
                    if (!TextUtils.isEmpty(imgPath))
                        uploadFile();
                    else
                        finish();
                }
            });
        }
    }
}
