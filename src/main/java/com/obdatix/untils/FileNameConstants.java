/*
 * Publishes the same folder and temp image names that FileConstants keeps, as public constants for
 * code that builds paths itself.
 */
package com.obdatix.untils;

public class FileNameConstants {
	/** 裁剪图片临时文件名 */
	public static final String TEMP_JOB_LOGO_CROP_PHOTO_NAME = "jobLogoCrop.png";
	public static final String TEMP_USER_AVATAR_CROP_PHOTO_NAME = "user_avatar_crop.png";
	public static final String TEMP_BUSINESS_LICENSE_CROP_PHOTO_NAME = "business_license_crop.png";
	public static final String TEMP_IDENTITY_CARD_CROP_PHOTO_NAME = "identity_card_crop.png";
	
	/** 文件目录名称 */
	public static final String APPLICATION_FILE_PATH = "/sdcard/qts/business";// 工作目录
	public static final String IMAGE_FILE_NAME = "ImgFile";// 图片根目录名称
	public static final String DOWNLOAD_IMG_FILE_NAME = "DownLoadImgFile";// 下载的图片目录名称
	public static final String TEMP_IMG_FILE_NAME = "TempImgFile";// 临时图片目录

	/** 临时图片名称 */
	public static final String TEMP_PHOTO_NAME = "uploadTempImg.png";// 剪切之前的图片名称
	public static final String AFTER_CROP_TEMP_PHOTO_NAME = "afterCropTempImg.png";// 剪切之后的图片名称

}
