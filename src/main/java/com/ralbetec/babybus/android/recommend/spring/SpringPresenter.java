/*
 * Gets a QR image for a benefit id, preferring a copy cached on disk over a network request.
 * loadImageQR looks up the cached JPEG on an io thread; back on the main thread it either shows
 * that Bitmap or calls requestImageQR, which posts to the account host. A successful reply is
 * shown as an ImageQRBean. Meanwhile saveQRImage decodes the Base64 image and writes it as a JPEG
 * named by the MD5 of the id, so later loads of the same id hit the cache. Each callback that ends
 * a load hides the loading dialog opened at the start.
 */
package com.ralbetec.babybus.android.recommend.spring;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.crypto.Md5Utils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SpringPresenter extends BasePresenter<SpringContract.SpringView> implements SpringContract.Presenter {
    private ImageQRModel model;
    /**
     * Set in onSubscribe of the cache lookup in loadImageQR and disposed in onDestroy; each call
     * replaces the previous value.
     */
    private Disposable disposable;

    public SpringPresenter() {
        model = new ImageQRModel();
    }

    @Override
    public void loadImageQR(final String joinBenefitID, final int benefitType) {
        getView().showLoadingDialog("请稍后");
        // The id is carried into the stream so that the file read in decodeCachedBitmap runs on an
        // io thread instead of the main thread.
        Observable.just(joinBenefitID)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        return decodeCachedBitmap(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@Nullable Object obj) {
                        // A non-Bitmap value, the empty-string marker, means no usable cache. The
                        // dialog stays up while the server request runs.
                        if (obj != null && obj instanceof Bitmap) {
                            getView().hideLoadingDialog();
                            getView().showQRBitmap((Bitmap) obj);
                        } else {
                            requestImageQR(joinBenefitID, benefitType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup hides the dialog without falling back to the network.
                        getView().hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void requestImageQR(final String joinBenefitID, int benefitType) {
        // The full URL is built per call from the account host, which is why SpringApi takes it
        // through @Url.
        String url = AccountManager.getInstance().getHost() + "Festival/CreateImageQR";
        ImageQRReq req = new ImageQRReq(joinBenefitID, benefitType);
        subscribe(model.postImageQR(url, req), new AccountCallback<ImageQRBean>() {
            @Override
            public void onError(NetworkError error) {
                getView().hideLoadingDialog();
                if (!TextUtils.isEmpty(error.message))
                    ToastUtil.show(AppContext.getContext(), error.message);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AccountBaseResBean<ImageQRBean> accountBaseResBean) {
                getView().hideLoadingDialog();
                ImageQRBean imageQR = accountBaseResBean.getData();
                // The id must be set before saveQRImage, which hashes it for the file name; the
                // view also receives it on the bean.
                imageQR.setJoinBenefitID(joinBenefitID);
                saveQRImage(imageQR);
                // The view gets the bean at once; saving to disk runs in the background and does
                // not delay it.
                getView().showImageQR(imageQR);
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Disposing stops a pending cache lookup from calling back into a destroyed view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Returns the cached Bitmap, or an empty string when no cached file exists or it cannot be decoded
    private Object decodeCachedBitmap(String joinBenefitID) {
        // The file name is the MD5 of the id plus ".jpg", the same rule saveQRImage uses, so both
        // address one file per id. The miss marker is an empty string because an RxJava 2 map step
        // may not emit null.
        String fileName = Md5Utils.md5(joinBenefitID) + ".jpg";
        Object bitmap = "";
        try {
            Bitmap decoded = BitmapFactory.decodeStream(new FileInputStream(new File(getImageCacheDir(), fileName)));
            // decodeStream returns null for a file it cannot decode, which leaves the empty-string
            // marker in place.
            if (decoded != null)
                bitmap = decoded;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void saveQRImage(ImageQRBean imageQR) {
        // Computed before the stream starts, from the id set in onSuccess.
        final String fileName = Md5Utils.md5(imageQR.getJoinBenefitID()) + ".jpg";
        Observable.just(imageQR)
                .subscribeOn(Schedulers.io())
                .map(new Function<ImageQRBean, String>() {
                    @Override
                    public String apply(ImageQRBean imageQR) throws Exception {
                        Bitmap bitmap = null;
                        try {
                            // Any failure to decode the Base64 text or the image bytes is caught
                            // and leaves bitmap null.
                            byte[] bis = Base64.decode(imageQR.getImageQR(), Base64.DEFAULT);
                            bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns an empty path instead of null because the map step may not emit
                        // null; nothing is written in this case.
                        if (bitmap == null)
                            return "";
                        File file = new File(getImageCacheDir(), fileName);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // Re-encoded as JPEG at quality 100, matching the .jpg name that
                            // decodeCachedBitmap reads back.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The bitmap is recycled whether or not the write succeeded, since
                            // only the file is used afterwards.
                            bitmap.recycle();
                        }

                        return file.getAbsolutePath();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object filePath) {
                        // The emitted value is always a String path, empty when decoding failed.
                        onPathSaved((String)filePath);
                    }

                    public void onPathSaved(String filePath) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        return;
                    }
                });
    }

    /**
     * Chooses the cache base directory, appends /image_cache, and creates it when missing, so
     * callers can open files in it directly.
     */
    private String getImageCacheDir() {
        String savePath;
        if (SettingManager.getInstance().useExternalStorage()) {
            List<StorageUtils.VolumeInfo> storages = StorageUtils.getVolumes(StorageUtils.VolumeFilter.REMOVABLE);

            // 获取外置存储可用
            if (storages != null && !storages.isEmpty()) {
                // Only the first removable volume is considered.
                StorageUtils.VolumeInfo volumeInfo = storages.get(0);
                String path = volumeInfo.getPath();
                savePath = path + "/Android/data/" + AppContext.getContext().getPackageName() + "/files/Download";

                File fileSavePath = new File(savePath);
                // Below 5 * 1024 * 1024 = 5,242,880 free bytes, the app files directory is used
                // instead. For example, 4 MB free falls back, while 6 MB free keeps the removable
                // volume.
                long available = StorageUtils.getAvailableBytes(fileSavePath);
                // 外置存储剩余大小小于5MB
                if (available < 5 * 1024 * 1024)
                    savePath = StorageUtils.getFilesDirPath();
            } else {
                savePath = StorageUtils.getFilesDirPath();
            }
        } else {
            savePath = StorageUtils.getFilesDirPath();
        }
        // Every branch reaches this point, so the suffix is applied to external and internal bases
        // alike.
        savePath += "/image_cache";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        LogUtils.d("test", "getStorageDownloadPath=" + savePath);

        return savePath;
    }
}
