/*
 * Full-screen activity where the user views, adds and deletes the photos of their resume album. On
 * start it fetches the resume, adopts its image list as the shared photos list, and fills the
 * SelectPhotoLayout grid with each image's getImageMax URL once the main queue goes idle. Picking
 * photos uploads each existing file on its own, zips the results, then sends the comma-joined URLs
 * to the album endpoint and appends each photo the server returns. Deletion asks the server first
 * and only then removes the entry from photos and the grid. Both must stay in step, because
 * deletes find entries by matching getImageMax strings.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.entity.ResumeBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.event.UploadImgEvent;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.BaseActivity;

import lib.aspect.runtime.reflect.ClickInvocation;
import com.obdatix.click.ClickProxy;
import shared.core.common.mvp.base.BaseContract;
import support.app.common.transformer.ResponseTransformer;
import com.obdatix.common.util.CollectionUtils;
import shared.core.common.util.PhotoPickerUtils;
import com.obdatix.common.util.ScreenUtils;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.common.util.WindowUtils;
import shared.core.common.util.picker.OnPictureSelectListener;
import shared.core.feature.job.apply.event.FinishUploadEvent;
import shared.core.feature.job.apply.service.ResumeService;
import shared.core.network.ServiceFactory;
import com.obdatix.network.observer.BaseObserver;
import shared.core.widget.preview.image.viewer.ImageViewer;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import lib.support.bus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UploadPhotoActivity extends BaseActivity{
    public SelectPhotoLayout laySelectPhoto;
    public TextView tvBottomAction;
    public IconFontTextView iftClose;
    /**
     * Photos currently in the album; replaced wholesale by the resume's list on load and edited in
     * place afterwards by updatePhoto and removeView.
     */
    public List<PhotoBean> photos;
    public ClickProxy clickProxy;
    /**
     * Optional progress display; showProgress and hideProgress do nothing while it is null.
     */
    public LoadingView loadingView;

    /**
     * Callbacks the activity uses to show and hide progress around uploads and deletes.
     */
    public interface LoadingView extends BaseContract.BaseView {
        void showLoading();
        void dismissLoading();
    }

    /**
     * Starts with an empty list so that sizing and searching photos work before the resume
     * arrives.
     */
    public UploadPhotoActivity() {
        photos = new ArrayList<>();
    }

    public TrackPositionIdEntity trackPositionIdEntity;

    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_apply_upload_img_act;
    }


    /**
     * The order matters: initSelectPhoto binds the views that setBottomActionEnable and the resume
     * idle handler later touch, so it must run first.
     */
    @Override
    public void initView() {
        WindowUtils.setImmersedMode(this, true);
        initSelectPhoto();
        observeFinishEvent();
        loadUserResume();
        setBottomActionEnable(true);
    }


    /**
     * Subscription to FinishUploadEvent; it is kept so onDestroy can dispose it.
     */
    public Disposable disposable;

    private void observeFinishEvent() {
        // Subscribes only when no live subscription exists, so repeated calls never stack
        // handlers; the event closes the screen unless it is already finishing.
        if (disposable == null || disposable.isDisposed()) {
            disposable = RxBus.getInstance().toObservable(this, FinishUploadEvent.class)
                    .subscribe(new Consumer<FinishUploadEvent>() {
                        @Override
                        public void accept(FinishUploadEvent event) throws Exception {
                            if (!isFinishing()) finish();
                        }
                    });

        }
    }

    /**
     * Requests the resume with an empty parameter map and unwraps the response data.
     * bindToLifecycle ties the request to the activity, and the loading dialog is dismissed when
     * the stream completes.
     */
    private void loadUserResume() {
        ServiceFactory.create(ResumeService.class)
                .getUserResumeDetail(new HashMap<>())
                .compose(new ResponseTransformer<>(this))
                .compose(bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<ResumeBean>(this) {
                    @Override
                    public void onNext(ResumeBean resumeBean) {

                        loadResumeImages(resumeBean);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void loadResumeImages(ResumeBean resumeBean) {
        // photos now refers to the resume's own list, so later adds and removes change that list.
        photos = resumeBean.userImages;
        List<String> localPaths = new ArrayList<>();
        // The URLs are collected right away, while adding them to the grid waits for an idle
        // handler. Returning false from the handler removes it after one run.
        for (PhotoBean photoBean : resumeBean.userImages) localPaths.add(photoBean.getImageMax());
        Looper.myQueue().addIdleHandler(() -> {
            for (String s : localPaths) laySelectPhoto.addLocalPath(s);
            return false;
        });
    }

    private void pickMultiplePhotos() {
        PhotoPickerUtils.selectMultiPicture(this
                , 9 - (photos == null ? 0 : photos.size())
                , 188
                , new OnPictureSelectListener() {
                    @Override
                    public void success(@NonNull List<String> data) {
                        selectPhotoslCallBack(data);
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void error(@NonNull String msg) {

                    }
                });
    }

    public LinearLayout llSelectPhoto;

    public void initSelectPhoto() {
        laySelectPhoto = findViewById(R.id.laySelectPhoto);
        llSelectPhoto = findViewById(R.id.llSelectPhoto);
        tvBottomAction = findViewById(R.id.tvBottomAction);
        iftClose = findViewById(R.id.iftClose);

        tvBottomAction.setText("确定");
        llSelectPhoto.setVisibility(View.VISIBLE);
        // The top padding adds the status bar height to 29dp, because immersive mode lets content
        // draw under the status bar.
        llSelectPhoto.setPadding(ScreenUtils.dp2px(this, 16), WindowUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 29),
                ScreenUtils.dp2px(this, 16), 0);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        iftClose.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (clickProxy == null) {
                    clickProxy = new ClickProxy();
                }
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/UploadPhotoActivity$3", "onClick", new Object[]{view});
                // The click proxy may consume the click; when it returns true the close is
                // skipped. Otherwise the click is reported to analytics, the screen finishes and
                // an UploadImgEvent is posted.
                if (clickProxy.onClickProxy(invocation)) {
                    return;
                }
                ViewClickAgent.onClick(view);
                finish();
                RxBus.getInstance().post(new UploadImgEvent());
            }
        });

        laySelectPhoto.setOnSelectPhotoListener(new SelectPhotoLayout.d() {

            @Override
            public void onCameraSelect() {
                pickMultiplePhotos();
            }

            @Override
            public void onPhotoClick(ImageView imageView, List<String> photos, int index) {
                // Opens a full-screen preview of the grid's images at the tapped index, with
                // saving turned off.
                ImageViewer.with(UploadPhotoActivity.this)
                        .images((ArrayList<String>) photos)
                        .index(index)
                        .isShowSave(false)
                        .show(imageView);
            }

            @Override
            public boolean onPhotoDelete(View v, String deletePath) {
                //删除图片之前需要先请求接口
                if (TextUtils.isEmpty(deletePath)) {
                    ToastUtils.showShortStr("删除失败");
                    return true;
                } else {
                    PhotoBean deletePhoto = null;
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i).getImageMax().equals(deletePath)) {
                            deletePhoto = photos.get(i);
                        }
                    }
                    if (deletePhoto == null) {
                        ToastUtils.showShortStr("删除失败");
                        return true;
                    } else {
                        deletePhoto(v, deletePhoto);
                        return true;
                    }
                }
            }
        });

        // The confirm button goes through the same proxy check, then posts UploadImgEvent before
        // finishing. Unlike the close icon, it makes no analytics call.
        tvBottomAction.setOnClickListener(v -> {
            if (clickProxy == null) clickProxy = new ClickProxy();
            ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/UploadPhotoActivity", "lambda$initSelectPhoto$1", new Object[]{v});
            if (clickProxy.onClickProxy(invocation)) return;
            RxBus.getInstance().post(new UploadImgEvent());
            finish();
        });
    }

    public void setBottomActionEnable(boolean enabled) {
        tvBottomAction.setEnabled(enabled);
        // Enabled uses dark text and disabled uses white.
        if (enabled) {
            tvBottomAction.setTextColor(Color.parseColor("#FF111E38"));
        } else {
            tvBottomAction.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    private void showProgress() {
        if (loadingView != null) loadingView.showLoading();
    }

    private void hideProgress() {
        if (loadingView != null) loadingView.dismissLoading();
    }

    /**
     * 相册上传
     */
    public void selectPhotoslCallBack(List<String> localPaths) {
        showProgress();
        if (CollectionUtils.isEmpty(localPaths)) {
            hideProgress();
            return;
        }
        ArrayList<Observable<PhotoBean>> objects = new ArrayList<>();
        for (String localPath : localPaths) {
            File file = new File(localPath);
            // Paths whose files no longer exist are dropped; for example, 3 picked paths with one
            // missing give 2 uploads.
            if (file.exists()) objects.add(uploadHealthImage(file));
        }
        if (objects.isEmpty()) {
            hideProgress();
            return;
        }
        // zip waits for every upload before emitting once. A single failed upload fails the whole
        // batch, which ends in onError and hides progress.
        Observable.zip(objects, new Function<Object[], ArrayList<PhotoBean>>() {
            @Override
            public ArrayList<PhotoBean> apply(Object[] objects) throws Exception {
                ArrayList<PhotoBean> images = new ArrayList<>();
                // Keeps only the PhotoBean results, in the same order as the uploads.
                for (Object object : objects) {
                    if (object instanceof PhotoBean) {
                        images.add((PhotoBean) object);
                    }
                }
                return images;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ArrayList<PhotoBean>>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideProgress();
                    }

                    // Progress stays visible here, because uploadAlbumPhotos hides it when the
                    // album request ends.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ArrayList<PhotoBean> list) {
                        if (!CollectionUtils.isEmpty(list)) {
                            int size = list.size();
                            // Joins the uploaded URLs with commas, for example "a,b,c" with a
                            // count of 3, for the album request.
                            StringBuilder paths = new StringBuilder();
                            for (int i = 0; i < size; i++) {
                                paths.append(list.get(i).getImageMax());
                                if (i < size - 1) {
                                    paths.append(",");
                                }
                            }
                            uploadAlbumPhotos(paths.toString(), size);
                        }
                    }
                });
    }

    /**
     * Sends the joined URLs to the album endpoint. photoNum is the number submitted, which is
     * compared with the number the server keeps.
     */
    private void uploadAlbumPhotos(String paths, final int photoNum) {
        ServiceFactory.create(ResumeService.class)
                .requestUploadAlbumNew(paths)
                .compose(new ResponseTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<List<PhotoBean>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<PhotoBean>> listBaseResponse) {
                        if (listBaseResponse.getSuccess() && listBaseResponse.getData() != null) {
                            // Each photo the server keeps goes into both photos and the grid.
                            for (PhotoBean photo : listBaseResponse.getData()) {
                                updatePhoto(photo);
                            }
                            // The server may return fewer photos than were sent; if 5 are sent and
                            // 3 come back, the toast reports 2 filtered out.
                            int size = photoNum - listBaseResponse.getData().size();
                            if (size > 0) {
                                ToastUtils.showShortStr("AI智能过滤" + size + "张不合适的照片");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Appends to both the list and the grid so that later URL-based deletes can find the photo.
     */
    public void updatePhoto(PhotoBean photo) {
        photos.add(photo);
        //把上传成功的照片添加到相册
        laySelectPhoto.addLocalPath(photo.getImageMax());
    }

    /**
     * Wraps one file upload as an Observable. A missing file gives an error stream instead of a
     * request, which would make a zip that includes it fail.
     */
    private Observable<PhotoBean> uploadHealthImage(File file) {
        if (!file.exists()) {
            return Observable.error(new IllegalArgumentException());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes in a multipart part named "image", under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        return ServiceFactory.create(ResumeService.class)
                .requestUploadHealthImage(body)
                .compose(new ResponseTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(this) {
                    @Override
                    public boolean isErrorResponse(Integer integer, String msg, Boolean isSuccessful) {
                        return !isSuccessful;
                    }
                }).map(BaseResponse::getData);
    }

    /**
     * 删除图片
     */
    public void deletePhoto(View view, PhotoBean photo) {
        showProgress();
        ServiceFactory.create(ResumeService.class)
                .delPhoto(Integer.toString(photo.getUserImageId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse>>(this) {
                    @Override
                    public void onNext(Response<BaseResponse> baseResponseResponse) {
                        if (baseResponseResponse.isSuccessful() && baseResponseResponse.body().getSuccess()) {
                            removeView(view, photo);
                            ToastUtils.showShortStr("删除成功");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideProgress();
                    }

                    // Progress is hidden on completion as well as on error, so every outcome
                    // clears it.
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 清除本地缓存的选择图片
     */
    public void deleteCacheDirFile(Context context) {
        if (context == null) {
            return;
        }
        PictureFileUtils.deleteCacheDirFile(context, SelectMimeType.ofImage());
    }

    /**
     * Removes the first list entry whose URL matches, then removes the matching grid view. Both
     * use the same getImageMax value, which keeps them aligned.
     */
    public void removeView(View view, PhotoBean deletePhoto) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getImageMax().equals(deletePhoto.getImageMax())) {
                photos.remove(i);
                break;
            }
        }
        laySelectPhoto.deletePhotoView(view, deletePhoto.getImageMax());
    }

    /**
     * Disposing the bus subscription stops a later FinishUploadEvent from calling finish on a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
