/*
 * Describes one server request and maps its reply. A subclass supplies getObservable to build the
 * Retrofit call, and call unwraps each BaseResultEntity. Status 0 yields the data, and every other
 * status ends in an HttpTimeException after a side effect. Status -2 clears app state and opens
 * LoginActivity. Status 100000 shows a kept dialog whose button downloads a new APK, either from
 * Constants.VERSION_PACKAGEURL or from a URL fetched by checkVersion. Any other status shows the
 * server message. The held activity is the Context for every intent, toast, dialog, package lookup
 * and download path.
 */
package com.evdarex.mutualAid.entity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.CheckVersionBean;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.exception.HttpTimeException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.http.HttpService;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.HProgressDialogUtils;
import com.evdarex.mutualAid.utils.UpdateAppHttpUtil;
import com.evdarex.mutualAid.utils.UserLoginInfo;
import com.evdarex.mutualAid.window.MyCommonDialog;

import java.io.File;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implementing Func1 lets an instance act as the function that turns a wrapped BaseResultEntity
 * into its payload of type T.
 */
public abstract class BaseEntity<T> implements Func1<BaseResultEntity<T>, T> {

    /**
     * serialize = false keeps fastjson from writing this field when the object is serialized, and
     * the same holds for showProgress, cancel and the activity below.
     */
    @JSONField(serialize = false)
    private String messege;

    public String getMessege() {
        return messege;
    }

    public void setMessege(String messege) {
        this.messege = messege;
    }

    @JSONField(serialize = false)
    private boolean showProgress; // 显示加载框
    @JSONField(serialize = false)
    private boolean cancel;  // 是否cancel
    @JSONField(serialize = false)
    private RxAppCompatActivity rxAppCompatActivity;
    /**
     * Built on the first status 100000 reply and then kept, so later outdated replies show the
     * same dialog again instead of creating new ones.
     */
    private MyCommonDialog mMyCommonDialog;

    /**
     * Progress display starts switched on, and callers can turn it off with
     * setShowProgress(false).
     */
    public BaseEntity(RxAppCompatActivity rxAppCompatActivity) {

        this.rxAppCompatActivity = rxAppCompatActivity;
        setShowProgress(true);
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return rxAppCompatActivity;
    }

    @Override
    public T call(BaseResultEntity<T> httpResult) {
        if (httpResult.getStatus() == 0) {
            return httpResult.getData();
        } else if (httpResult.getStatus() == -2) {
            //返回code==-2,表示登录已过期，跳转到登录界面，重新登录
            Intent intent = new Intent(rxAppCompatActivity, LoginActivity.class);
            // CLEAR_TOP finishes the activities above an existing LoginActivity in the task rather
            // than stacking another copy on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("status_2", "STATUS_2");
            AppApplication.clearInfo();
            rxAppCompatActivity.startActivity(intent);
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null to makeText.
            Toast.makeText(rxAppCompatActivity, "" + httpResult.getMsg(), Toast.LENGTH_SHORT).show();
            // Thrown after the redirect so the request still fails and its error path runs.
            throw new HttpTimeException(httpResult.getMsg());
        } else if (httpResult.getStatus() == 100000) {
            // Any exception while building or showing the dialog is swallowed here, so the
            // HttpTimeException at the end of this branch is still thrown.
            try {
                if (mMyCommonDialog == null) {
                    mMyCommonDialog = new MyCommonDialog(rxAppCompatActivity,
                            "发现新版本，请立即更新！", "提示", "确定").setOnAwardDialogListener(new MyCommonDialog.OnAwardDialogListener() {
                                @Override
                                public void dialogPositiveListener(View customView, DialogInterface dialogInterface, int which) {
                                    try {
                                    // EmptyUtils.isEmpty is true for null or an empty string, and
                                    // in that case the URL is fetched from the server. Otherwise
                                    // the stored URL is downloaded, and any exception on that path
                                    // also falls back to checkVersion.
                                    if (EmptyUtils.isEmpty(Constants.VERSION_PACKAGEURL)){
                                        checkVersion();
                                    } else {
                                        onlyDownload(Constants.VERSION_PACKAGEURL);
                                    }
                                }catch (Exception e){
                                    checkVersion();
                                }
                            }
                    });
                    mMyCommonDialog.showAwardDialog();
                } else {
                    mMyCommonDialog.showAwardDialog();
                }
            } catch (Exception e) {

            }
            throw new HttpTimeException(httpResult.getMsg());
        }else {
            // Reached for every status other than 0, -2 and 100000.
            Toast.makeText(rxAppCompatActivity, "" + httpResult.getMsg(), Toast.LENGTH_SHORT).show();
            throw new HttpTimeException(httpResult.getMsg());
        }

    }

    /**
     * Asks the server for the newest user app (type 1) and downloads it.
     */
    private void checkVersion() {
        // If the app's own package info can't be found, the method returns without sending any
        // request.
        final int versionCode;
        try {
            versionCode = rxAppCompatActivity.getPackageManager().getPackageInfo(rxAppCompatActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // The anonymous BaseEntity sends its reply through the same call mapping, so a non-zero
        // status here gets the same redirect, update or toast handling. Type 1 and the installed
        // versionCode are sent.
        HttpManager.getInstance().doHttpDeal(new BaseEntity(rxAppCompatActivity) {
            @Override
            public Observable getObservable(Retrofit retrofit) {
                return retrofit.create(HttpService.class).checkVersion(1, versionCode);
            }
        }, new HttpOnNextListener<CheckVersionBean>() {
            @Override
            public void onNext(CheckVersionBean bean) {
                // Only a successful lookup starts a download, because onError below does nothing.
                onlyDownload(bean.downloadUrl);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * 仅下载APK
     */
    public void onlyDownload(String apkUrl) {
        // App info is cleared and the user logged out before the download starts, so the session
        // ends whether or not the download later succeeds.
        AppApplication.clearInfo();
        UserLoginInfo.exitLogin(rxAppCompatActivity);
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(apkUrl);


        // The target folder is the external cache dir when external storage is mounted or not
        // removable. The public Downloads dir is used if that lookup throws or yields an empty
        // path, and the internal cache dir is used otherwise.
        String path = "";
        //判断是否挂载了SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            try {
                // getExternalCacheDir can return null, and the NullPointerException that follows
                // is caught, leaving path empty so the Downloads fallback applies.
                path = rxAppCompatActivity.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(path)) {
                path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            path = rxAppCompatActivity.getCacheDir().getAbsolutePath();
        }

        updateAppBean.setTargetPath(path);

        updateAppBean.setHttpManager(new UpdateAppHttpUtil());
        UpdateAppManager.download(rxAppCompatActivity, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(rxAppCompatActivity, "下载进度", false);
                LogUtils.d("onStart() called");
                //onStart:开始下载
            }

            @Override
            public void onProgress(float progress, long totalSize) {

                // progress is treated as a fraction and sent as a whole percent: 0.375 becomes
                // Math.round(37.5) = 38.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                LogUtils.d("onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
                //onProgress:下载进度

            }

            @Override
            public void setMax(long totalSize) {
                //setMax:文件总大小
                LogUtils.d("setMax() called with: totalSize = [" + totalSize + "]");
            }

            @Override
            public boolean onFinish(File file) {
                // The progress dialog opened in onStart is closed both here and in onError, so it
                // goes away on either outcome.
                HProgressDialogUtils.cancel();
                LogUtils.d("onFinish() called with: file = [" + file.getAbsolutePath() + "]");
                //onFinish下载完成

                return true;
            }

            @Override
            public void onError(String msg) {
                HProgressDialogUtils.cancel();
                //onError:下载失败
                LogUtils.e("onError() called with: msg = [" + msg + "]");
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                LogUtils.d("onInstallAppAndAppOnForeground() called with: file = [" + file + "]");
                return false;//返回false表示弹出默认的安装窗口，返回true表示取消默认的安装窗口，由开发者自行处理安装应用的后续步骤
            }
        });
    }


    /**
     * Each concrete request builds its Retrofit call here. The raw Observable return type means
     * the element type isn't checked at compile time.
     */
    public abstract Observable getObservable(Retrofit retrofit);
}
