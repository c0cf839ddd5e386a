/*
 * Creates, reads, writes and deletes files under external storage and the data directory, and
 * formats byte counts as text. Instance methods build paths from a static root that only the
 * constructor fills, so an instance must exist before creatSDDir, creatSDFile, createSDDir,
 * isFileExist or write2SDFromInput are used. The static helpers query the storage root again on
 * each call. Error logs and download folders go in fixed subfolders under that root, and the
 * remaining fields are plain holders set and read through accessors.
 */
package com.example.jlib2.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.example.jlib2.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 描述：路径与文件操作工具类 <br>
 *  <br>
 */
public class PathUtils {
	
	/**
	 * Shared by every instance and by the log line in the static createSDFile; null until the
	 * first constructor call, and it ends with a slash so names can be appended directly.
	 */
	private static String SDPATH;
	
	private  byte[] contnet;
	// 文件的高度
	private int fileHeight;
	private int startIndex = 0;
	// 文件的存放路径
	private String filePath;
	// 文件的宽度
	private int fileWidth;
	// 文件的名称
	private String name;
	// 文件的长度
	private int length;
	// 文件的大小
	private int fileSize;
	// 文件的类型
	private String fileType;
	
	public PathUtils() {
		super();
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}
	
	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 创建文件夹
	 * 
	 * @return File
	 */
	public File creatSDDir(String dirName) {
		// mkdirs creates missing parents too; its result is ignored, so the File comes back even
		// if the folder could not be made.
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile leaves an existing file alone and throws IOException when the parent
		// folder is missing.
		file.createNewFile();
		return file;
	}
	
	
	/***
	 * 创建文件夹
	 * @param dirName
	 * @return
	 */
	public boolean createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		Boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Returns true whenever storage is mounted, even if mkdir failed or the path is a file;
		// mkdir makes only the last level, so its parent must already exist.
		if (isSDCardExist) {
			if (!dir.isFile()) {// 不是文件时创建目录
				dir.mkdir();
			}
		} else {
			return false;
		}
		return true;
	}


	/**
	 * 判断SD卡上的文件或文件夹是否存在
	 */
	public  boolean isFileExist(String fileName){
		File file = new File(SDPATH + fileName);
		return file.exists();
	}
	
	
	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path,String fileName,InputStream input){
		File file = null;
		OutputStream output = null;
		try{
			// The folder is made first so the file's parent exists; path needs a trailing
			// separator, since "docs/" plus "a.txt" gives docs/a.txt but "docs" gives docsa.txt.
			// An existing file is truncated and rewritten.
			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer [] = new byte[4 * 1024];
			int n;
			// Copies in 4 KB chunks until read returns -1; the input stream is left open for the
			// caller.
			while((n = input.read(buffer)) != -1){
				output.write(buffer, 0, n);
			}
			output.flush();
		}
		catch(Exception e){
			e.printStackTrace();
			// A failed creation or copy returns null, not a missing or partial file.
			file = null;
		}
		finally{
			try{
				output.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return file;
	}
	
	
	/**
	 * 读取文件内容
	 * @param file
	 * @return
	 * @throws IOException 
	 */
    public static byte[] readFile(File file) throws IOException {
        // The array is sized from the file length up front, and a single read that returns fewer
        // bytes than that ends in an IOException.
        long len = file.length();
        byte[] bytes = new byte[(int) len];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                new FileInputStream(file));
        try {
            int r = bufferedInputStream.read(bytes);
            if (r != len)
                throw new IOException("");
        } finally {
            bufferedInputStream.close();
        }
        return bytes;
    }
    /*****
    *判断是否有SD卡
    *@return 是返回true，否则返回false
    * *****/
	public static boolean isSD()
	{
	  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 描述：在数据目录下创建文件.<br>
	 * @param fileName 文件名称
	 * @return 创建的文件.
	 */
	public static File createAppFile(String fileName) throws IOException {
		File file = new File(getAppPath(), fileName);
		file.createNewFile();
		return file;
	}
	
	/**
	 * 获取数据目录路径
	 * @return
	 */
	public static String getAppPath(){
		return Environment.getDataDirectory().getAbsolutePath();
	}
	
	/**
	 * 获取SDcard上存放路径
	 * @return
	 */
	public static String getSdPath(){
		return Environment.getExternalStorageDirectory()+"/";
	}
	
	public  static File createSDFile(String filePath) throws IOException{  
		Log.d("创建文件路径",SDPATH + filePath );
		File file = new File(getSdPath() + filePath);  
		// Missing parent folders are created first so createNewFile does not fail on them; an
		// existing file is kept as is.
		if(file.getParentFile()!=null&&!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		
		file.createNewFile();  
		return file;  
	}  
	
	/**
	 * 删除文件
	 * @param path 文件路径
	 * @return
	 */
	public static boolean deleteFile(String path){
		boolean isSuc = false;
		File file = new File(path);
		if(file.exists()){
			isSuc = file.delete();
		}
		
		return isSuc;
	}
	
	
	public static void deleteFolder(String path){
		File file = new File(path);
		File[] fs  = null;
		int count = 0;
		// Only direct children are deleted; a child folder that still has entries stays, and then
		// the final delete of this folder returns false, which is not reported.
		if(file.exists()){
			fs = file.listFiles();
			// listFiles gives null for a regular file or a folder that cannot be listed.
			count = fs == null ? 0 : fs.length;
		}
		for(int i = 0;i < count;i++){
			fs[i].delete();
		}
		file.delete();
	}
	
	public static String inputStream2String(InputStream in) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4 * 1024];
        for (int n; (n = in.read(b)) != -1;) {
        	// The bytes are decoded together at the end with the platform default charset, so a
        	// character split between two chunks stays whole.
        	out.write(b, 0, n);
        }
        return out.toString();
	}
	
	public static  String readLineFile(String path) throws IOException{
		FileReader fr = new FileReader(path); 
		BufferedReader br = new BufferedReader(fr);
		String ret = "";
		
		// Every line, the last included, gets a "\n", so \r\n endings come back as \n and an empty
		// file yields an empty string.
		String temp = br.readLine();
		while(temp != null){
			ret += temp + "\n";
			temp = br.readLine();
		}
		
		br.close();
		fr.close();
		
		return ret;
	}

	
	/**
	 * 描述：将错误日志写入 SD卡。<br>
	 * @param errContain 错误日志
	 */
	public static void saveErrorLog(byte[] errContain, Context mContext) {
		try {

			if (isSD()) {
				String sdCardPath = Environment.getExternalStorageDirectory()
						.getPath() +"/facishare/";

				File fileDir = new File(sdCardPath);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				// The stream is opened without append, so each call replaces the previous log
				// content.
				FileOutputStream fos = new FileOutputStream(sdCardPath
						+ "errorLog.log");
				try {
					fos.write(errContain);
				} finally {
					fos.close();
				}
			} else {
				
				Toolbox2.getInstanct().toast(BaseApplication.getApplication().getApplicationContext(), "SD卡不存在,请插入", Toast.LENGTH_LONG);
				LogUtil.d("FileOperationUtils", "SD卡不存在,请插入");
			}
		} catch (final Exception ee) {
			// Failures are only logged and never reach the caller.
			LogUtil.d("an error occured while writing file.Err:",
					ee.getMessage());
		}
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @return the fileHeight
	 */
	public int getFileHeight() {
		return fileHeight;
	}

	/**
	 * @param fileHeight the fileHeight to set
	 */
	public void setFileHeight(int fileHeight) {
		this.fileHeight = fileHeight;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @param fileWidth the fileWidth to set
	 */
	public void setFileWidth(int fileWidth) {
		this.fileWidth = fileWidth;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}
	
	/**
	 * 获取文件大小
	 * @param filePath
	 * @return
	 */
	public static String getFileSize(String filePath){
		String size = "未知大小";
		 File file = new File(filePath);   
		 // available() on a freshly opened file stream gives its byte count; a missing file or any
		 // exception leaves the unknown-size text.
		 if (file.exists()){   
			 FileInputStream fis = null;   
			 try {   
				 fis = new FileInputStream(file);   
				 size = formatFileSize(fis.available());   
				 fis.close();
			 } catch (Exception e) {   
			 }   
		 }	
		return size;
	}
	
	 public static String formatFileSize(long fileSize){   
	        DecimalFormat df = new DecimalFormat("#.00");   
	        String fileSizeString = "";   
	        // Each branch divides by the unit below its threshold and keeps two decimals: 1536
	        // becomes "1.50K", 3221225472 becomes "3.00G", 500 becomes "500.00B".
	        if (fileSize < 1024){   
	            fileSizeString = df.format((double) fileSize) + "B";   
	        }   
	        else if (fileSize < 1024 * 1024){   
	            fileSizeString = df.format((double) fileSize / 1024) + "K";   
	        }   
	        else if (fileSize < 1024 * 1024 * 1024){   
	            fileSizeString = df.format((double) fileSize / 1048576) + "M";   
	        }   
	        else{   
	            fileSizeString = df.format((double) fileSize / 1073741824)+ "G";   
	        } 
	        
	        return fileSizeString;   
	    }  
	 
	 /**
	    * 创建附件下载目录
	    * @return  目录路径名称
	    */
	   public static String createAttachFilePath() {
		   // Both levels are made if absent; the returned path ends with a slash so a file name
		   // can be appended.
		   String fpath = getSdPath() + "facishare";
	       String fdownload = fpath + "/fdownload/";
	       File file = new File(fpath);
	       if (!file.exists()) {
	           file.mkdirs();
	       }
	       File download = new File(fdownload);
	       if (!download.exists()) {
	           download.mkdirs();
	       }
	       return fdownload;
	   }

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setContnet(byte[] contnet) {
		this.contnet = contnet;
	}
}
