/*
 * Saves an image, given as a file path or as a Bitmap, into DCIM/Camera on external storage under
 * a name built from a millisecond timestamp. It then broadcasts a media-scan intent so the gallery
 * lists the new file. Each photoToAlbum overload delegates the write to a copyFile overload, which
 * rethrows I/O failures as RuntimeException; photoToAlbum catches these and returns false. It also
 * reads or compares the SSID of the current Wi-Fi connection.
 */
package com.hp.smartmobile.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.IUtilManager;
import com.hp.smartmobile.service.SmartMobileService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class SmartMobileUtilManager extends SmartMobileService implements IUtilManager
{
	@Override
	protected void onCreate()
	{
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null)
		{
			l.onReady(this);
		}
	}
	
	public SmartMobileUtilManager(IContextable context)
	{
		super(context);
	}
	
	/**
	 * @param path 图片文件的路径
	 * 
	 * 存图到系统相册
	 */
	@Override
	public boolean photoToAlbum(Activity context, String path) {

		boolean result = true;

		try {
			// 获取DCIM目录
			String cameraPath = Environment
					.getExternalStorageDirectory() + "/DCIM/Camera/";
			// A file name taken from the clock in milliseconds, e.g. 1000 gives "1000.jpg"; two
			// saves in the same millisecond would write to the same file.
			String fn = new Date().getTime() + ".jpg";
			// The DCIM/Camera folder is not created here; if it is missing, FileOutputStream
			// throws and the method returns false.
			String finalPath = cameraPath + fn;
			
			// copyFile raises copy errors as runtime exceptions. A missing source file also gives
			// false, as do errors such as building the path or sending the broadcast.
			if (!new File(path).exists()) {
				return false;
			}
			copyFile(path,finalPath); // 拷贝文件
			
			// 更新相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(finalPath));
			intent.setData(uri);
			context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}
	
	/**
	 * @param b 要保存的Bitmap
	 * 
	 * 存图到系统相册
	 */
	@Override
	public boolean photoToAlbum(Activity context, Bitmap b) {
		
		boolean result = true;
		
		try {
			// 获取DCIM目录
			String cameraPath = Environment
					.getExternalStorageDirectory() + "/DCIM/Camera/";
			String fn = new Date().getTime() + ".jpg";
			String finalPath = cameraPath + fn;
			
			// A null bitmap makes copyFile write nothing, yet the broadcast is still sent and true
			// is returned.
			copyFile(b,finalPath); // 拷贝文件
			
			// 更新相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(finalPath));
			intent.setData(uri);
			context.sendBroadcast(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**获取当前连接的WiFi
	 * @param wManager
	 * @return WiFi名称
	 */
	@Override
	public String getWifiName(WifiManager wManager)
	{
		// Stays null when there is no connection info or the call throws. The value is the SSID
		// exactly as WifiInfo reports it, which Android may wrap in double quotes.
		String ssid = null;
		try {
			WifiInfo w = wManager.getConnectionInfo();
			if (w != null && w.getSSID() != null)
				ssid = w.getSSID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssid;
    }
	
	@Override
	public boolean isWifiName(WifiManager wManager,String wifiName)
	{
		boolean result = false;
		try {
			WifiInfo w = wManager.getConnectionInfo();
			// The match is exact and case-sensitive against the SSID as WifiInfo reports it, so a
			// bare name may not match a quoted one.
			if (w != null && w.getSSID() != null && wifiName != null)
				result = wifiName.equals(w.getSSID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
	
	/**
     * 复制单个文件
     * 
     * @param oldPath
     *            String 原文件路径 如：c:/fqf.txt
     * @param newPath
     *            String 复制后路径 如：f:/fqf.txt
     */
   public void copyFile(String oldPath, String newPath) {
       try {
           int bytesum = 0;
           int byteread = 0;
           File oldfile = new File(oldPath);
           // A missing source returns quietly with no file created; photoToAlbum checks for the
           // file first, so this case does not reach it there.
           if (oldfile.exists()) { // 文件存在时
               InputStream inStream = new FileInputStream(oldPath); // 读入原文件
               try {
                   FileOutputStream fs = new FileOutputStream(newPath);
                   try {
                       byte[] buffer = new byte[1444];
                       // Copies chunk by chunk until read returns -1, writing only the bytes
                       // actually read on each pass.
                       while ( (byteread = inStream.read(buffer)) != -1) {
                           bytesum += byteread; // 字节数 文件大小
                           fs.write(buffer, 0, byteread);
                       }
                   } finally {
                       // The nested finally blocks close both streams even when a read or write
                       // fails.
                       fs.close();
                   }
               } finally {
                   inStream.close();
               }
           }
       }
       catch (Exception e) {
           System.out.println("复制单个文件操作出错");
           e.printStackTrace();
           // Wraps checked I/O exceptions so the method signature declares none; callers must
           // catch RuntimeException.
           throw new RuntimeException(e);

       }

   }
   
   /**
    * 以JPEG格式保存图片
    * 
    * @param b          Bitmap 			图片
    * @param newPath    String 			保存路径
    */
   public void copyFile(Bitmap b, String newPath) {
       try {
    	   
           int bytesum = 0;
           int byteread = 0;
           
           if (b != null) { 
        	   
               ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
               // Compresses to JPEG at full quality and buffers the whole image in memory before
               // writing it.
               b.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
               
        	   InputStream inStream = new ByteArrayInputStream(baos.toByteArray()); // 读入压缩后的图片数据
               // Opening the output fails if the parent folder does not exist; this surfaces as
               // the RuntimeException below.
               FileOutputStream fs = new FileOutputStream(newPath);
               try {
                   byte[] buffer = new byte[1444];
                   while ( (byteread = inStream.read(buffer)) != -1) {
                	   bytesum += byteread; // 字节数
                       fs.write(buffer, 0, byteread);
                   }
               } finally {
                   fs.close();
               }
               
               inStream.close();
           }
       }
       catch (Exception e) {
           System.out.println("复制单个文件操作出错");
           e.printStackTrace();
           throw new RuntimeException(e);

       }

   }
}
