// Stand-in for the camera SDK's com.muzhi.camerasdk.model.CameraSdkParameterInfo (that SDK is not
// served here): what the app hands to PhotoPickActivity / PreviewActivity in the extra
// "extra_camerasdk_parameter", and what the picker hands back with the picked paths in image_list.
package com.muzhi.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The extra that carries this object to and from the SDK's screens. */
	public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

	private boolean single_mode;
	private boolean show_camera;
	/** At most this many pictures are picked; 0 or less sets no limit. */
	private int max_image;
	private boolean croper_image;
	private int position;
	private ArrayList<String> image_list;

	/** One picture: a tap on it returns it at once. */
	public boolean isSingle_mode() {
		return single_mode;
	}

	public void setSingle_mode(boolean single_mode) {
		this.single_mode = single_mode;
	}

	/** The picker offers to take a new photo with the camera. */
	public boolean isShow_camera() {
		return show_camera;
	}

	public void setShow_camera(boolean show_camera) {
		this.show_camera = show_camera;
	}

	public int getMax_image() {
		return max_image;
	}

	public void setMax_image(int max_image) {
		this.max_image = max_image;
	}

	/** Asked for a cropped picture; kept, but the stand-in picker returns pictures uncropped. */
	public void setCroper_image(boolean croper_image) {
		this.croper_image = croper_image;
	}

	/** The first picture PreviewActivity shows. */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** Picture paths or urls: the picked ones (picker result) or the ones to show (preview). */
	public ArrayList<String> getImage_list() {
		return image_list;
	}

	public void setImage_list(ArrayList<String> image_list) {
		this.image_list = image_list;
	}
}
