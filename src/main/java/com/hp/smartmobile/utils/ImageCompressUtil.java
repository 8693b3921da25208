/*
 * Decodes, resizes, rotates, re-encodes and saves Android bitmaps. The file-path compressBySize
 * decodes an image, scales it, and turns it upright by the EXIF angle from readPictureDegree
 * through rotateImage. rotateImage recycles its input unless it returns that same object,
 * zoomImage always recycles its input, and saveImg can too, so a bitmap passed to them should not
 * be used afterwards. compressByQuality steps JPEG quality down to meet a size limit. The Bitmap
 * and InputStream compressBySize overloads read the dimensions in a bounds-only pass and then
 * decode with a sample size.
 */
package com.hp.smartmobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressUtil {
	

	/**
	 * Compresses a picture to the given size
	 * @param filePath		file path
	 * @param width 		width after compression 
	 * @param height 		height after compression
	 * @return
	 */
	public static Bitmap compressBySize(String filePath, int width, int height) {  
		// These options set no sampling, so the whole image is decoded at full size before
		// scaling, and the aspect ratio is not preserved.
		BitmapFactory.Options opts = new BitmapFactory.Options(); 			
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts); 
		try {
			// A failed decode leaves bitmap null, which makes this call throw, so the method
			// returns null.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			int degree = readPictureDegree(filePath);			
			// rotateImage recycles scaledBitmap unless it returns that same object, and the
			// finally block then recycles the full-size decode.
			return rotateImage(scaledBitmap, degree);
		} catch (Exception e) {
			return null;
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}   
	}  
	
	/** 
	 * Compress into the width, keep the image scaling
	 * @param photoPath
	 * @param width
	 * @return
	 */
	public static Bitmap getBitmapByWidth(String photoPath, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
    	try {
        	int picWidth;
        	int picHeight;
        	// This only shrinks: an image no wider than width keeps its size. Example: 4000x3000
        	// with width 1000 gives height 3000*1000/4000 = 750, and multiplying before dividing
        	// keeps integer precision.
        	if(options.outWidth <= width) {
                picWidth = options.outWidth;
                picHeight = options.outHeight;
        	} else {
        		picWidth = width;
                picHeight = options.outHeight * width / options.outWidth;
        	}
        	bitmap = Bitmap.createScaledBitmap(bitmap, picWidth, picHeight, true);
    	} catch(Exception e) {
    		e.printStackTrace();
    		bitmap = null;
    	}
        return bitmap;
	}
	
	/** 
     * Rotating an image  
     *  
     * @param angle  
     * @param bitmap  
     * @return Bitmap  
     */  
    public static Bitmap rotateImage(Bitmap bitmap, int angle) {  
        Bitmap rotated = null;
        try {  
            float width = bitmap.getWidth();  
            float height = bitmap.getHeight();  
            Matrix matrix = new Matrix();  
            // An angle of zero leaves the identity matrix, so createBitmap may hand back the
            // source object itself, and the finally check then skips recycling it.
            if(angle!=0) {
                matrix.setRotate(angle);  
            }
            rotated = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);  
            return rotated;
        } catch (Exception e) {  
            return null;  
        } finally {
        	if (rotated != bitmap) {
        		bitmap.recycle();
        	}
        }
    }  
     
     
	
	
	
	/** 
     * The zoom image 
     *  
     * @param bitmap 
     * @param width 
     * @param height 
     * @param angle 
     * @return Bitmap 
     */  
    public static Bitmap zoomImage(Bitmap bitmap, int width, int height, int angle) {  
        try {  
        	
            float w = bitmap.getWidth();  
            float h = bitmap.getHeight();  
            Matrix matrix = new Matrix();  
            float scaleWidth = (float) width / w;  
            float scaleHeight = (float) height / h;  
            if(angle!=0) {
                matrix.setRotate(angle);  
            }
            // Scaling is applied after rotation, so for 0 or 180 degrees the output is width x
            // height, while for 90 or 270 degrees the scale factors fall on swapped axes.
            matrix.postScale(scaleWidth, scaleHeight);  
              
            return Bitmap.createBitmap(bitmap, 0, 0, (int)w, (int)h, matrix, true);  
              
        } catch (Exception e) {  
            return null;  
        } finally {
        	// The input is recycled in the finally block, so callers must not use it after this
        	// call.
        	bitmap.recycle();
        } 
    }  
	
	/** 
	 * Reads the image rotation Angle	 
	 * @param path 
	 * @return 
	 */  
	public static int readPictureDegree(String path) {  
		int degree  = 0;  
		try {   
			ExifInterface exifInterface = new ExifInterface(path);  
			int orientation = exifInterface.getAttributeInt(   
			ExifInterface.TAG_ORIENTATION,   
			ExifInterface.ORIENTATION_NORMAL);   
			// Only the three pure rotation values are mapped. A missing tag defaults to normal,
			// and mirrored orientations fall through, so both give 0.
			switch (orientation) {   
				case ExifInterface.ORIENTATION_ROTATE_90:   
						degree = 90;  
						break;   
				case ExifInterface.ORIENTATION_ROTATE_180:   
						degree = 180;  
						break;   
				case ExifInterface.ORIENTATION_ROTATE_270:   
						degree = 270;  
						break;   
			}
		} 
		catch (IOException e) {   
			// unreadable EXIF data: treat as not rotated
		}
		return degree;  
	}  
	
	
	public static String saveImg(Bitmap bitmap, String path, String filename) throws IOException {
		// The name is joined to the directory with the platform separator. Any existing file of
		// that name is removed, and the directory is created if absent, before writing.
		File file = new File(path + File.separator + filename);   
		if (file.exists()) {
			file.delete();
		}		
		if (!new File(path).exists()) {
			new File(path).mkdirs();
		}
		
		file.createNewFile();   
		FileOutputStream fos = null;   
		fos = new FileOutputStream(file);   
		try {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);   
			fos.flush();   
		} finally {
			fos.close();   
		}
		// Recycling happens only after a successful write and close, so the caller's bitmap is
		// unusable once this returns.
		bitmap.recycle();
		System.gc();
		return file.getPath();
	}
	
	public static String saveImg(Bitmap bitmap, String path, String filename, boolean isRecycle) throws IOException {
		File file = new File(path + File.separator + filename);   
		if (file.exists()) {
			file.delete();
		}		
		if (!new File(path).exists()) {
			new File(path).mkdirs();
		}
		
		file.createNewFile();   
		FileOutputStream fos = null;   
		fos = new FileOutputStream(file);   
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);   
			fos.flush();   
		} finally {
			fos.close();
		}
		// This works like the overload above, but recycling depends on isRecycle, so the caller
		// can keep using the bitmap.
		if (isRecycle) {
			bitmap.recycle();
			System.gc();
		}
		return file.getPath();
	}
	
   /** 
	 * Lowers the JPEG quality in steps of 10 until the data fits the size limit,
	 * then decodes the result.
	 * @param image
	 * @param sizeLimit Size of the Kb
	 * @return
	 */
	public static Bitmap compressByQuality(Bitmap image, int sizeLimit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		System.out.println("图片压缩前大小：" + baos.toByteArray().length + "byte");
		// Size is counted in whole KB by integer division, so up to 1023 bytes over the limit
		// still passes. Example: 205,300 bytes / 1024 = 200, which does not exceed a limit of 200.
		// Quality falls 100, 90, and so on down to 0 at most, and the last attempt is kept even if
		// it is still too large.
		while (baos.toByteArray().length / 1024 > sizeLimit && options > 0) { // 循环判断压缩后图片是否大于sizeLimit kb,大于继续压缩
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			System.out.println("质量压缩到原来的" + options + "%时大小为：" + baos.toByteArray().length + "byte");
		}
		System.out.println("图片压缩后大小：" + baos.toByteArray().length + "byte");
		// The returned bitmap has the same pixel dimensions as image; only the JPEG encoding loss
		// carries over.
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length);
	}
	
	   /** 
	 * Determines the sample size from the target width and height
	 * and decodes with it.
	 * @param image
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap compressBySize(Bitmap image, int w, int h) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		
		// Detects image size
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		
		// Each ratio is rounded up, and the larger one becomes inSampleSize. Example: 4000x3000 to
		// 1000x1000 gives ceil(4.0)=4 and ceil(3.0)=3, so the sample size is 4 and the result is
		// 1000x750. When neither ratio exceeds 1, the default of 1 decodes at full size.
		int scaleWidth = (int) Math.ceil((float) width / w);
		int scaleHeight = (int) Math.ceil((float) height / h);

		if(scaleWidth > 1 || scaleHeight > 1) {
			if(scaleWidth > scaleHeight) {
				opts.inSampleSize = scaleWidth;
			} else {
				opts.inSampleSize = scaleHeight;
			}
		}
		// This must be reset, or the second decode would again fill in only the bounds and return
		// null.
		opts.inJustDecodeBounds = false;

		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);
	}
	
	
	/**
	 * Determines the sample size from the target width and height
	 * and decodes with it.
	 * @param inpuStream
	 * @param w
	 * @param h
	 * @return
	 * @throws IOException 
	 */
	public static Bitmap compressBySize(InputStream inpuStream, int w, int h) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int index = -1;
		// The whole stream is buffered into memory so it can be decoded twice. It is read to its
		// end but not closed here.
		while((index = inpuStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, index);
		}
		byte[] byteArr = outputStream.toByteArray();
		// Detects image size
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		
		int scaleWidth = (int) Math.ceil((float) width / w);
		int scaleHeight = (int) Math.ceil((float) height / h);

		// The sample size is chosen exactly as in the Bitmap overload.
		if(scaleWidth > 1 || scaleHeight > 1) {
			if(scaleWidth > scaleHeight) {
				opts.inSampleSize = scaleWidth;
			} else {
				opts.inSampleSize = scaleHeight;
			}
		}
		opts.inJustDecodeBounds = false;
		
		return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, opts);
	}
	
	
	
}
