/** Stand-in for the unavailable com.common.httplibrary library: callbacks of a FileUploader upload. */
package com.common.httplibrary.listener;

public interface FileUploadListener {
    void onFilePreUpload();

    void onPhotoPreCompress();

    void onFileUploading(int id, long uploaded, long total);

    void onFileUploaded(boolean success, String info);

    String getPhotoCachePath();
}
