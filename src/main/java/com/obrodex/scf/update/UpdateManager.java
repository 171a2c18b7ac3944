/*
 * Asks the server for version data and, when a newer build applies to the installed one, shows an
 * update dialog that can download the package to external storage. checkVersion decides whether to
 * show the dialog. Its positive button prepares the target with createApkFile, then calls
 * downloadApk, which streams the body to disk while reporting progress. The updateDialog field
 * links these steps: progress, success and failure go to the current dialog and are skipped when
 * none exists. Both requests are bound to the host activity's lifecycle.
 */
package com.obrodex.scf.update;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.VersionBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.widget.dialog.UpdateDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class UpdateManager implements VersionChecker {

  private BaseActivity host;

  /**
   * Assigned only in showUpdateDialog; stays null until a qualifying version is found.
   */
  private UpdateDialog updateDialog;

  public UpdateManager(BaseActivity host) {
    this.host = host;
  }

  /**
   * Copies the body to apkFile in 1 KB chunks and reports the running byte count against
   * contentLength, which is -1 when the length is unknown. The stream and body are closed in
   * finally even if a read or write throws.
   */
  private void writeResponseToFile(ResponseBody body, File apkFile) throws Exception {
    long total = body.contentLength();
    int fileSizeDownloaded = 0;

    InputStream inputStream = body.byteStream();
    FileOutputStream outputStream = new FileOutputStream(apkFile.getAbsolutePath());
    try {
      byte[] buffer = new byte[1024];
      while (true) {
        int read = inputStream.read(buffer);
        // Stops at end of stream or when the downloading thread is interrupted, keeping whatever
        // was written so far.
        if (read == -1 || Thread.currentThread().isInterrupted()) {
          break;
        }
        // 写到本地
        fileSizeDownloaded += read;
        outputStream.write(buffer, 0, read);
        if (updateDialog != null) {
          updateDialog.onProgress(fileSizeDownloaded, total);
        }
      }
    } finally {
      outputStream.flush();
      outputStream.close();
      body.close();
    }
  }


  /**
   * Returns an empty file in dirName directly under external storage. It throws
   * HttpStatusException with a localized message when storage is not mounted, the directory cannot
   * be made, a plain file holds that name, or the directory is not writable. mkdir creates one
   * level only, so every parent of dirName must already exist.
   */
  public File createApkFile(Context context, String dirName, String fileName) {
    String sdcardState = Environment.getExternalStorageState();
    if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
      throw new HttpStatusException(context.getString(R.string.error_op_sdcard_mount));
    }
    File rootDir = Environment.getExternalStorageDirectory();
    File apkDir = new File(rootDir, dirName);
    if (!apkDir.exists()) {
      if (!apkDir.mkdir()) {
        throw new HttpStatusException(String.format(context.getString(R.string.error_op_sdcard_create), dirName));
      }
    } else if (apkDir.isFile()) {
      throw new HttpStatusException(String.format(context.getString(R.string.error_op_sdcard_create1),
              dirName, dirName));
    }
    if (!apkDir.canWrite()) {
      throw new HttpStatusException(String.format(context.getString(R.string.error_op_sdcard_write), dirName));
    }
    File apkFile = new File(apkDir, fileName);
    try {
      // Deleting first lets createNewFile produce an empty file even when an earlier download is
      // still there.
      apkFile.delete();
      apkFile.createNewFile();
    } catch (IOException e) {
      throw new HttpStatusException(String.format(context.getString(R.string.error_op_sdcard_write_file), fileName));
    }
    return apkFile;
  }

  @Override
  public void checkVersion() {
    // observeOn comes before flatMap, so the null check and every later step run on the main
    // thread.
    host.getApi().fetchVersion(new BaseRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Function<BaseResponse<VersionBean>, ObservableSource<VersionBean>>() {
              @Override
              public ObservableSource<VersionBean> apply(@NonNull BaseResponse<VersionBean> baseResponse) throws Exception {
                VersionBean versionBean = baseResponse.getData();
                // A response without data ends the stream with an error instead of an item.
                if (versionBean == null) {
                  throw new HttpStatusException("获取版本信息失败");
                }
                return Observable.just(versionBean);
              }
            })
            .compose(host.<VersionBean>bindToLifecycle())
            .subscribe(new ErrorTranslatingObserver<VersionBean>() {
              private void showUpdateDialog(VersionBean versionBean) {
                // A new dialog is built only when none exists or the last one is closed, so
                // repeated checks do not stack dialogs.
                if (updateDialog == null || !updateDialog.isShowing()) {
                  updateDialog = new UpdateDialog(host);
                  updateDialog.setListener(new VersionDialogListener(versionBean));
                  updateDialog.setTitle(versionBean.getVersionTitle());
                  updateDialog.setMessage(versionBean.getVersionDesc());
                  // Cancel is offered only when the forced-update flag is 0.
                  updateDialog.setNegativeVisible(versionBean.getIfForcedUpdate()==0);
                  updateDialog.setIgnoreVisible(false);
                  updateDialog.show();
                }
              }

              @Override
              public void onNext(@NonNull VersionBean versionBean) {
                if (versionBean.getEffective() == 0) {     //未启用
                  return;
                }
                String scope = versionBean.getUpdateScope();
                int versionCode = CommonUtils.getVersionCode(host);
                // The scope is a comma-separated list of installed version codes that may update,
                // and an empty scope allows all. With scope "12, 13" and installed code 13, the
                // trimmed "13" matches and the check goes on; with installed code 11 it returns.
                if (!TextUtils.isEmpty(scope)) {
                  boolean find = false;
                  for (String single : scope.split(",")) {
                    if (String.valueOf(versionCode).equals(single.trim())) {
                      find = true;
                    }
                  }
                  // 本版本不更新
                  if (!find) {
                    return;
                  }
                }
                // For example, installed 13 and server 15 shows the dialog, while equal codes do
                // not.
                if (versionCode < versionBean.getVersionCode()) {
                  showUpdateDialog(versionBean);
                }
              }

              // A failed check is dropped without any message.
              @Override
              public void onFailure(@NonNull Throwable throwable) {

              }
            });
  }

  /**
   * Downloads url into apkFile: writing runs on a new thread, and dialog updates run on the main
   * thread.
   */
  public void downloadApk(String url, final File apkFile) {
    host.getApi().downloadFile(url)
            .subscribeOn(Schedulers.newThread())
            .flatMap(new Function<ResponseBody, ObservableSource<File>>() {
              @Override
              public ObservableSource<File> apply(@NonNull ResponseBody responseBody) throws Exception {
                writeResponseToFile(responseBody, apkFile);
                return Observable.just(apkFile);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(new Action() {
              @Override
              public void run() throws Exception {
                if (updateDialog != null) {
                  updateDialog.enableButtons();
                }
              }
            })
            .compose(host.<File>bindToLifecycle())
            .subscribe(new ErrorTranslatingObserver<File>() {
              @Override
              public void onNext(@NonNull File file) {
                if (updateDialog != null) {
                  updateDialog.onSuccess(0, apkFile);
                }
              }

              @Override
              protected void onStart() {
                super.onStart();
                if (updateDialog != null) {
                  updateDialog.resetState();
                }
              }

              @Override
              public void onFailure(@NonNull Throwable throwable) {
                if (updateDialog != null) {
                  updateDialog.onFailure(0, throwable, apkFile);
                }
              }
            });
  }

  private class VersionDialogListener implements UpdateDialog.UpdateDialogListener {

    private VersionBean version;

    public VersionDialogListener(VersionBean version) {
      this.version = version;
    }

    @Override
    public void onPositiveClick(UpdateDialog dialog, View view) {
      // A failure while preparing the file goes to the dialog, and no download starts.
      File apkFile = null;
      try {
        apkFile = createApkFile(host, "examplecorp", "newest.apk");
      } catch (Exception e) {
        dialog.onFailure(0, e, null);
      }
      if (apkFile != null) {
        downloadApk(version.getDownloadUrl(), apkFile);
      }
    }

    @Override
    public void onNegativeClick(UpdateDialog dialog, View view) {
      // Declining sets the logged-in flag in UserCache before closing the dialog.
      UserCache.setLoggedIn(true);
      dialog.dismiss();
    }
  }
}
