/*
 * Builds a fixed folder tree on external storage for the app's images and exposes File handles for
 * temporary crop images inside it. The single instance is created lazily by the synchronized
 * getFileConstants. Its first call creates any missing directories on disk. The image file handles
 * are paths only and are not created. The delete helpers remove individual crop images when they
 * are present.
 */
package com.obdatix.untils;

import java.io.File;

public class FileConstants {
	/**
	 * Lazily created by getFileConstants and never reset, so it lasts for the life of the process.
	 */
	private static FileConstants mFileConstants;

	// 裁剪图片临时文件名
	public static final String TEMP_USER_AVATAR_CROP_PHOTO_NAME = "user_avatar_crop.png";
	public static final String TEMP_BUSINESS_LICENSE_CROP_PHOTO_NAME = "business_license_crop.png";
	public static final String TEMP_IDENTITY_CARD_CROP_PHOTO_NAME = "identity_card_crop.png";
	public static final String TEMP_JOB_LOGO_CROP_PHOTO_NAME = "jobLogoCrop.png";

	/** 所有的文件夹 */
	private File mAppPath;// 工作目录
	private File mImgFile;// 图片根目录
	private File mDownloadImgFile;// 下载的图片目录
	private File mTempImgFile;// 临时图片目录
	private File mTempFileBeforeCrop;// 剪切之前的照片
	private File mTempFileAfterCrop;// 剪切之后的照片
	private File mTempJobLogoCropFile;// 职位Logo裁剪图片
	
	private File mTempUserAvatarCropFile;// 用户头像裁剪图片
	private File mTempBusinessLicenseCropFile;// 营业执照裁剪图片
	private File mTempIdentityCardCropFile;// 身份证裁剪图片

	/** 文件目录名称 */
	private final String APPLICATION_FILE_PATH = "/sdcard/qts/business";// 工作目录
	private final String IMAGE_FILE_NAME = "ImgFile";// 图片根目录名称
	private final String DOWN_IMAGE_FILE_NAME = "DownLoadImgFile";// 下载的图片目录名称
	private final String TEMP_IMAGE_FILE_NAME = "TempImgFile";// 临时图片目录
	private final String TEMP_PHOTO_NAME_BEFORE_CROP = "uploadTempImg.png";// 剪切之前的图片名称
	private final String AFTER_CROP_TEMP_PHOTO_NAME = "afterCropTempImg.png";// 剪切之后的图片名称

	private FileConstants() {
		initFile();
	}

	private void initFile() {
		// Directories are built outward from the work directory, and mImgFile must be set before
		// the download and temp folders that are resolved against it.
		mAppPath = new File(APPLICATION_FILE_PATH);
		if (!mAppPath.exists()) {
			mAppPath.mkdirs();
		}

		mImgFile = new File(APPLICATION_FILE_PATH, IMAGE_FILE_NAME);
		if (!mImgFile.exists()) {
			mImgFile.mkdirs();
		}

		mDownloadImgFile = new File(mImgFile, DOWN_IMAGE_FILE_NAME);
		if (!mDownloadImgFile.exists()) {
			mDownloadImgFile.mkdirs();
		}

		mTempImgFile = new File(mImgFile, TEMP_IMAGE_FILE_NAME);
		if (!mTempImgFile.exists()) {
			mTempImgFile.mkdirs();
		}

		// Every temp image lives in the temp folder; for example, the avatar crop resolves to
		// /sdcard/qts/business/ImgFile/TempImgFile/user_avatar_crop.png.
		mTempFileBeforeCrop = new File(mTempImgFile, TEMP_PHOTO_NAME_BEFORE_CROP);
		mTempFileAfterCrop = new File(mTempImgFile, AFTER_CROP_TEMP_PHOTO_NAME);
		
		mTempJobLogoCropFile = new File(mTempImgFile, TEMP_JOB_LOGO_CROP_PHOTO_NAME);
		mTempUserAvatarCropFile = new File(mTempImgFile, TEMP_USER_AVATAR_CROP_PHOTO_NAME);
		mTempBusinessLicenseCropFile = new File(mTempImgFile, TEMP_BUSINESS_LICENSE_CROP_PHOTO_NAME);
		mTempIdentityCardCropFile = new File(mTempImgFile, TEMP_IDENTITY_CARD_CROP_PHOTO_NAME);
	}

	/**
	 * Synchronized so that concurrent first calls create one instance and run the directory setup
	 * once.
	 */
	public synchronized static FileConstants getFileConstants() {
		if (mFileConstants == null) {
			mFileConstants = new FileConstants();
		}
		return mFileConstants;
	}

	public File getAppPath() {
		return mAppPath;
	}

	public File getImgFile() {
		return mImgFile;
	}

	public File getTempImgFile() {
		return mTempImgFile;
	}

	public File getTempFileBeforeCrop() {
		return mTempFileBeforeCrop;
	}
	
	
	public File getTempJobLogoCropFile() {
		return mTempJobLogoCropFile;
	}
	
	public File getTempUserAvatarCropFile() {
		return mTempUserAvatarCropFile;
	}
	
	public File getTempBusinessLicenseCropFile() {
		return mTempBusinessLicenseCropFile;
	}
	
	public File getTempIdentityCardCropFile() {
		return mTempIdentityCardCropFile;
	}
	
	/** 删除相应文件 */
	public void deleteUserAvatar(){
		// The exists check makes deleting an absent file a no-op.
		if(mTempUserAvatarCropFile.exists()){
			mTempUserAvatarCropFile.delete();
		}
	}
	
	public void deleteBusinessLicense(){
		if(mTempBusinessLicenseCropFile.exists()){
			mTempBusinessLicenseCropFile.delete();
		}
	}
	
	public void deleteIdentityCard(){
		if(mTempIdentityCardCropFile.exists()){
			mTempIdentityCardCropFile.delete();
		}
	}

	/**
	 * Returns the handle for the image after cropping, afterCropTempImg.png in the temp folder.
	 */
	public File getDefFileAfterCrop() {
		return mTempFileAfterCrop;
	}

}
