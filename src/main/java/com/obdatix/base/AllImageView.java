/*
 * Callbacks to add a photo, or to modify one by its position.
 */
package com.obdatix.base;

public class AllImageView {
	public interface IAddPhoto {
		public abstract void addPhoto();
	}
	public interface IModifyPhoto{
		public abstract void modifyPhoto(int position);
	}
}
