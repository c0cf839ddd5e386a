/*
 * Holds one named group of images, with its count and item list.
 */
package com.example.jlib2.photo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
