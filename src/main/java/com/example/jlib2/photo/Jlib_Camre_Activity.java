/*
 * Lets the user take a photo with the camera app or pick one from the gallery, as chosen by the
 * int extra "gettype", and then shows a scaled copy for preview. onCreate sets the target size to
 * half the screen and launches the chosen source. onActivityResult scales the returned image into
 * a .jpg in the cache directory and keeps that path in pictureDir. The rotate buttons rewrite that
 * file, cancel deletes the files and launches the source again, and OK or any non-OK source result
 * finishes with pictureDir as the "filepath" extra. The photo bitmap, the preview view and the
 * path fields are shared by all these callbacks.
 */
package com.example.jlib2.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.jlib2.R;
import com.example.jlib2.utils.ImageUtil;
import com.example.jlib2.utils.Toolbox2;

import java.io.File;
import java.io.IOException;

public class Jlib_Camre_Activity extends Activity implements View.OnClickListener{
	private String TAG = "PhotoManager";
	private Jlib_Camre_Activity self = null;
	private Bitmap photo = null;
	private ImageView photo_image = null;
	private File photofile = null;
	/**
	 * Path of the scaled image shown in the preview. It is returned as "filepath" and set to empty
	 * when scaling fails.
	 */
	private String pictureDir = ""; 
	/**
	 * The file that rotation saves to and cancel deletes. It is also the output path for camera
	 * results that carry no "filepath" extra.
	 */
	private String tempFilepath ="";
	private String saveDir = ""; 
	private ImageButton iv_left,iv_right;
	/**
	 * Each constant is used both as a request code and as a value of the "gettype" extra that
	 * picks the source.
	 */
	public static final int CAMERA = 1212;
	public static final int ALBUM = 1213;
	/**
	 * Size limits passed to the scaler; initResource overwrites them with half the screen size.
	 */
	private int w = 480;  
	private int h = 800;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().setNoTitle(this);
		setContentView(R.layout.jlib_layout_photo_preview);		
		self = this;
		initResource();
		// Runs after initResource, so saveDir is already set. tempFilepath is built right after,
		// before the launched source returns its result.
		showSelectedDialog();
		tempFilepath = saveDir + "/"+ Toolbox2.getInstanct().createGUID() + ".jpg";	
	}
	private void initResource() {
		photo_image = (ImageView) findViewById(R.id.jlib_iv_photo);
		iv_left = (ImageButton) findViewById(R.id.jlib_iv_left);
		iv_right = (ImageButton) findViewById(R.id.jlib_iv_right);
		ImageButton btnOk = (ImageButton) findViewById(R.id.jlib_toolbar_ok);
		ImageButton btnCancel = (ImageButton) findViewById(R.id.jlib_toolbar_cancel);
		
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		// An empty cache path finishes the activity at once with an empty "filepath", but the
		// method still goes on to read the screen size.
		saveDir = Toolbox2.getInstanct().getImaageCachePath(self);
		if(saveDir=="")
		{
			self.sendBackFinished();
		}
		Display display = getWindowManager().getDefaultDisplay();
		Toolbox2.log("屏幕高宽", display.getWidth()+"--"+display.getHeight());
		// Halves each screen dimension: a 1080x1920 display gives w=540 and h=960.
		w = (int) Math.round(display.getWidth() *0.5)	;
		h = (int) Math.round(display.getHeight() *0.5) ;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Rotation needs a shown photo; after a failed pick or capture photo is null.
		if(id == R.id.jlib_iv_left && photo != null)			
		{
			try				
			{				
				// Rotation overwrites the current result file: the old file is deleted, the
				// rotated bitmap is saved back to the same path with 65 as the quality value, and
				// tempFilepath is left pointing at it.
				tempFilepath = pictureDir;
				new File(tempFilepath).delete();
				photo = Toolbox2.getInstanct().translateLeft(photo);
				ImageUtil.saveMyBitmap(tempFilepath, photo,65);
				self.photo_image.setImageBitmap(photo);
				pictureDir = tempFilepath;
			} 
			catch (IOException e) 
			{
				Log.e(TAG, e.getMessage());
			}
		}
		else if (id == R.id.jlib_iv_right && photo != null) 
		{
			try				
			{				
				// Same steps as the left rotation, but using translateRight.
				tempFilepath = pictureDir;
				new File(tempFilepath).delete();
				photo = Toolbox2.getInstanct().translateRight(photo);
				ImageUtil.saveMyBitmap(tempFilepath, photo,65);
				self.photo_image.setImageBitmap(photo);
				pictureDir = tempFilepath;
			} 
			catch (IOException e) 
			{				
				Log.e(TAG, e.getMessage());
			}
		}
		else if(id ==R.id.jlib_toolbar_ok)		
		{
			// Returns whatever pictureDir holds, which is empty if the last scaling failed.
			sendBackFinished();
		}
		else if(id ==R.id.jlib_toolbar_cancel)
		{
			// First frees the bitmap and deletes tempFilepath's file. It then points tempFilepath
			// at the result file and deletes that too, and launches the source again. The second
			// call finds photo already null.
			deleteTempfile();
			tempFilepath = pictureDir;
			deleteTempfile();
			showSelectedDialog();
		}
		
	}

	private void showSelectedDialog() {
		
		// With no extras, or a "gettype" that is neither code, nothing is launched and the preview
		// stays empty.
		Bundle bundle = self.getIntent().getExtras();
		if(bundle!=null)
		{
			if(bundle.getInt("gettype")==CAMERA)
			{
				openCamera();
			}
			if(bundle.getInt("gettype")==ALBUM)
			{
				openGarlly();
			}
			
		}
		
	}
	/** 删除缓存图片文件*/
	private void deleteTempfile() {
		//清除缓存 
		if(photo!=null&&!photo.isRecycled())
		{
			// The preview must not keep drawing the recycled bitmap.
			self.photo_image.setImageBitmap(null);
			photo.recycle();
			photo = null;
		}
		// Deletes only tempFilepath's file; the cancel handler repoints the path to remove a
		// second file.
		File file = new File(tempFilepath);
		if(file.exists())
			file.delete();
	}

	/**  将结果返回调用者*/
	private void sendBackFinished() {		
		Bundle bundle = new Bundle();		
		// RESULT_OK is sent even when the source was cancelled, so an empty or earlier path is the
		// only sign that no new image was taken.
		bundle.putString("filepath", pictureDir);
		self.setResult(Activity.RESULT_OK, self.getIntent().putExtras(bundle));
		self.finish();
	}
	/** 打开相册*/
	private void openGarlly()
	{
		// Frees the previous bitmap before a new pick replaces it.
		destoryBimap();		
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
		startActivityForResult(intent, ALBUM); 	
	}
	/**打开摄像头*/
	@SuppressWarnings("deprecation")
	private boolean openCamera() 
	{		
		boolean result = false;			
		destoryBimap();		
		// Reads the cache directory again. An empty result makes the method return false without
		// launching the camera.
		this.saveDir = Toolbox2.getInstanct().getImaageCachePath(self);
		if(saveDir != "")
		{
			// The fixed temp.jpg is deleted and created again each time, so the camera writes into
			// an empty file. If creation fails, a toast is shown and the method returns false.
			photofile = new File(this.saveDir, "/temp.jpg");
			photofile.delete();
			if (!photofile.exists())
			{
				try 
				{
					photofile.createNewFile();
					Toolbox2.log("open Camera:","create file("+photofile.toString());
				} 
				catch (IOException e) 
				{
					Toolbox2.log("open Camera:",e.getMessage()); 
					Toast.makeText(self, R.string.jlib_create_file_error, Toast.LENGTH_LONG).show();
					return result;
				}
			}
			Toolbox2.log("open Camera:","create file ok");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full image to this file instead of returning it in the
			// intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
			startActivityForResult(intent, CAMERA); 	
			result = true;
		}

		return result;
	}
	private void destoryBimap() 
	{
		//清除缓存 
		if(photo!=null&&!photo.isRecycled())
		{
			// Unlike deleteTempfile, this leaves the preview view and the files untouched.
			photo.recycle();
			photo = null;
		}
	}

	/** * 通过uri获取文件的绝对路径 */  
	private String getPath(Uri uri) 
	{		 
		// Asks the media provider for the DATA column of the uri. It returns "" when there is no
		// cursor or no row, and the finally block closes any cursor it opened.
		String[] projection = { MediaStore.Images.Media.DATA };   
		Cursor cursor = null;		 
		try 		
		{  			
			cursor = getContentResolver().query(uri, projection, null,null, null);   
			if(cursor==null||!cursor.moveToFirst())
			{
				return "";
			}
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
			return cursor.getString(column_index);  
		} 
		finally 
		{  			
			if(cursor!=null)
			{
				cursor.close();  
			}
		}
	} 
	protected String getLatestImage() {

		// Sorting by _ID descending puts the newest row first. The loop reads column 1 (DATA) of
		// that row and then breaks, so the result is that path, or null when the query finds
		// nothing.
		String[] STORE_IMAGES = {   MediaStore.Images.Media._ID,
									MediaStore.Images.Media.DATA  	};
		String cn =MediaStore.Images.Media._ID;
		String orderBy =cn+" desc"; //设置为倒序查询，获取最新图片路径
		Cursor c = self.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				STORE_IMAGES, null, null, orderBy); //获取所有的图片路径
		
		String item = null;//存放最新图片的路径   

		if (c != null && c.getCount() > 0) {   //查询成功     
			c.moveToFirst();     
			int idx= 0;   
			c.moveToFirst();     
			while (!c.isAfterLast())     
			{     
				String path = c.getString(idx+1);//获取图片路径
						item = path;    
					break;    
			}    
		} 
		return item;   
 }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The body layout is made visible for every result, before the result code is checked.
		View iv = findViewById(R.id.layout_body);
		iv.setVisibility(View.VISIBLE);
		
		if (resultCode == RESULT_OK)  //选择拍摄图片或选择图片成功
		{
			if(requestCode == CAMERA) 	//使用摄像头拍摄图片 
			{
				if(data!=null&&data.getStringExtra("filepath")!=null)
				{
					// Each scaled copy gets a fresh GUID name in the cache directory, so earlier
					// results are not overwritten.
					this.pictureDir = saveDir + "/"+ Toolbox2.getInstanct().createGUID() + ".jpg";
					// When data carries a "filepath" extra, the source path is read from it.
					String filepath = data.getExtras().getString("filepath");		 	
					// The source path, target path and the w and h limits go to zoomImgOut. A null
					// return clears pictureDir below.
					photo = ImageUtil.zoomImgOut(filepath,pictureDir,w,h);
					try {
						// Blocks the UI thread for 100 ms before the bitmap is shown.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

		
					if(photo != null) 
					{
						self.photo_image.setImageBitmap(photo);
					}
					else{
						this.pictureDir = "";
					}
				}else // 拍照后 data为空或没有 filepath
				{
					// Without the extra, the camera image is scaled into tempFilepath, the same
					// path that rotation and cancel later work on.
					pictureDir = tempFilepath;
					// Without that extra, the image is read from photofile, where EXTRA_OUTPUT sent it.
					photo = ImageUtil.zoomImgOut(photofile.toString(),pictureDir,w,h);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

		
					if(photo != null) 
					{
						self.photo_image.setImageBitmap(photo);
					}
					else{
						this.pictureDir = "";
					}
					
				}
			}
			else if (requestCode == ALBUM) //选择图片库图片成功
			{

				// The content uri is resolved to a file path through getPath and scaled into a new
				// cache name. On failure a toast is shown as well.
				Uri originalUri = data.getData();
				this.pictureDir = saveDir + "/"+ Toolbox2.getInstanct().createGUID() + ".jpg";
				Toolbox2.log(TAG, "Selected photo:"+pictureDir);
				photo = ImageUtil.zoomImgOut(getPath(originalUri),pictureDir,w,h);
				if(photo != null) 
				{
					self.photo_image.setImageBitmap(photo);
				}
				else{
					this.pictureDir = "";
					Toolbox2.getInstanct().toast(self,self.getString(R.string.jlib_get_pic_error),Toast.LENGTH_SHORT);
				}
			}

		} 
		else 
		{
				// A cancelled or failed source finishes the activity at once, returning the
				// current pictureDir.
				sendBackFinished();		
		}
	}

	/**
	 * Decodes src downsampled to a width near w. The first decode reads only the bounds; the
	 * second uses inSampleSize set to the width ratio, rounded up.
	 */
	public static Bitmap scaleBitmap(String src,int w)
	{
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		// Works in tenths of w. For w=480, x=48. An image 1100 px wide gives 1100/48=22; that is
		// not a multiple of 10, so it becomes 32 and then a sample size of 3. A 1920 px image
		// gives 40 and then 4.
		int x = w/10;
		int srcWidth = options.outWidth/x;
        if(srcWidth%10!=0)
        {
        	srcWidth+=10;
        }
        srcWidth = srcWidth/10;
        // A width below x gives 0, which is raised to 1, so small images decode at full size.
        if(srcWidth<=0)
        {
        	srcWidth = 1;
        }
        options.inSampleSize = srcWidth;  
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(src, options);
        return bitmap;
	}

}
