/*
 * A serializable record of one image: its id, two paths and a selected flag.
 */
package com.example.jlib2.photo;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
