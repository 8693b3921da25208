/*
 * Helpers for the rest of the app: zipping and unzipping folders and streams, copying and deleting
 * file trees and bundled assets, zlib compression, a MIME map, opening streams from content, asset
 * or file URIs, and device, network and hashing helpers. Unzipping goes through resolveZipEntry,
 * which rejects entries that would land outside the target folder. The zip, copy and delete
 * helpers all recurse over folders. getDeviceToken and getLocalMacAddress cache their value in
 * static fields and in the "application_settings" preferences, so the first value found stays
 * fixed for later calls and later launches.
 */
package com.hp.smartmobile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.hp.smartmobile.config.ServiceConfig;
import com.hp.smartmobile.net.HttpClientProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.log4j.Logger;

public class Utils {
	/**
	 * Name of the log4j logger that getLogger returns; every warning in this class goes through
	 * it.
	 */
	private static final String TAG = "Utils";
	/**
	 * MIME types map
	 */
	public static final HashMap<String, String> MIME_TYPES_MAP = new HashMap<String, String>();
	/**
	 * Passed to AndroidHttpClient.newInstance in getHttpClient.
	 */
	public static final String USER_AGENT = "Smart Mobile Android Client";

	// Resolve a zip entry name against the target folder, keeping it inside that folder
	private static File resolveZipEntry(String path, String name) throws IOException {
		// The base is made canonical and given a trailing separator, so a target of "/data/out"
		// rejects a sibling such as "/data/outx/a" that merely shares the prefix.
		String basePath = new File(path == null ? "" : path).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		File file = new File(path, name);
		// Canonical paths fold away "..", so the entry "../evil" under "/data/out" resolves to
		// "/data/evil", fails the prefix test and stops the extraction with an IOException.
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Zip entry is outside of the target directory: " + name);
		}
		return file;
	}
    /**
     * A new lookup on each call; log4j returns the same named logger each time.
     */
    private static Logger getLogger() {
    	return Logger.getLogger(TAG);
    }


	// Append the specified file to the output stream; folder is the path of the folder it is in,
	// below the zipped folder ("" at the top, else ending in a separator)
	private static void appendZip(File filePath, String folder, ZipOutputStream zipOS) throws IOException {
		
		FileInputStream in = null;
		try {
			if (filePath.isFile()) {
				// Entry names are relative to the zipped folder. For a top-level subfolder "img"
				// holding "a.png", the recursion passes folder "img/" and the entry becomes
				// "img/a.png".
				ZipEntry anEntry = new ZipEntry(folder + filePath.getName());
				in = new FileInputStream(filePath);
				zipOS.putNextEntry(anEntry);
				byte[] readBuffer = new byte[4 * 1024];
				int bytesIn;

				// Read the content of the file into the archive
				while ((bytesIn = in.read(readBuffer)) != -1) {
					zipOS.write(readBuffer, 0, bytesIn);
				}

				// The entry is closed before the next putNextEntry. The stream is closed here and
				// again in the finally block, which also covers a read failure.
				zipOS.closeEntry();
				in.close();
			
			} else {
				// listFiles returns null for an unreadable folder, and that case falls into the
				// empty-folder branch below.
				File[] files = filePath.listFiles();
				
				if (files != null && files.length > 0) {
					for (File file : files) {
						appendZip(file, folder + filePath.getName() + File.separator, zipOS);
					}
				} else {
					// A name ending in a separator marks a directory entry, so empty folders still
					// appear in the archive.
					ZipEntry anEntry = new ZipEntry(folder + filePath.getName() + File.separator);
					zipOS.putNextEntry(anEntry);
					zipOS.closeEntry();
				}
			} 
			
		} catch (IOException ex) {
			throw ex;
			
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
    /**
     * Writes every file entry of the archive under path, creating parent folders as needed.
     * Directory entries are skipped, so folders come into being only as parents of files. An entry
     * rejected by resolveZipEntry aborts the run, and files already written stay on disk.
     */
    public static void  unzipFile(String zipfile, String path)throws IOException  {  
    	
        InputStream is = null;
        BufferedOutputStream stream = null;
        FileOutputStream fos = null;
        
        ZipFile zipFile = null;
        
        try {  
            zipFile = new ZipFile(zipfile); 
            Enumeration<?> enumeration = zipFile.entries();  
            ZipEntry zipEntry = null;  
            
            while (enumeration.hasMoreElements()) {  
                zipEntry = (ZipEntry) enumeration.nextElement();  
                if (!zipEntry.isDirectory()) {  
                    is = zipFile.getInputStream(zipEntry);  
                    byte[] data = new byte[10*1024];  
                    
                    // Backslashes become "/", so an entry named "a\\b.txt" is written as b.txt
                    // inside a subfolder a.
                    String name = zipEntry.getName().replaceAll("\\\\", "/");  
                    File file = resolveZipEntry(path, name);  
                    if (!file.getParentFile().exists()) {  
                        file.getParentFile().mkdirs();  
                    } 
                    
                    // New streams are opened for each entry. The finally block closes only those
                    // from the last entry; earlier ones are closed at the end of their own loop
                    // pass.
                    fos = new FileOutputStream(file);  
                    stream = new BufferedOutputStream(fos);  
                    
                    int size;  
                    // Copies in 10 KB chunks until the entry's stream reports no more data.
                    while ((size = is.read(data)) > 0) {  
                        stream.write(data, 0, size);  
                    }  
                    
                    stream.close();  
                    is.close();  
                }  
            }
            
        } catch (IOException ioe) {  
            throw ioe;
           
        } finally {  
            if (fos != null)  
                fos.close();  
            if (zipFile != null)  
                zipFile.close();  
            if (stream != null)  
                stream.close();  
            if (is != null)  
                is.close();  
        }  
    }  
	
	/**
	 * Same extraction as unzipFile, but it reads entries one after another from an open stream.
	 * The finally block closes zin, so the caller's stream is used up and closed even when
	 * extraction fails.
	 */
	public static void unzipStream(ZipInputStream zin, String path)throws IOException  {  
        BufferedOutputStream stream = null;
        FileOutputStream fos = null;
        
        try {  
        	ZipEntry zipEntry = null;  
            
            while ((zipEntry = zin.getNextEntry()) != null) {  
                if (!zipEntry.isDirectory()) {  
                    byte[] data = new byte[10*1024]; 
                    
                    String name = zipEntry.getName().replaceAll("\\\\", "/");  
                    File file = resolveZipEntry(path, name);  
                    if (!file.getParentFile().exists()) {  
                        file.getParentFile().mkdirs();  
                    } 
                    
                    fos = new FileOutputStream(file);  
                    stream = new BufferedOutputStream(fos);  
                    
                    int size;  
                    // While an entry is current, zin.read returns only that entry's bytes and
                    // reports the end at the entry boundary. The next getNextEntry then moves on.
                    while ((size = zin.read(data)) > 0) {  
                        stream.write(data, 0, size);  
                    }  
                    
                    stream.close();  
                }  
            }  
            
        } finally {  
            if (fos != null)  
                fos.close();  
            if (stream != null)  
                stream.close();  
            if (zin != null)  
            	zin.close();  
        }  
    }

	
	/**
	 * Archives the children of srcFolder, not the folder itself, so the entry names carry no
	 * srcFolder prefix. If srcFolder is not a folder, or has no children, no destination file is
	 * created and nothing is thrown.
	 */
	public static void zipFolder(String srcFolder, String destinationPath)throws IOException {
		// Create ZipOutputStream object

		FileOutputStream dest = null;
		ZipOutputStream zipOS = null;
		
        File srcFile = new File(srcFolder);
		
		try {
			if (srcFile.isDirectory()) {
				File[] files = srcFile.listFiles();
				
				if (files != null && files.length > 0) {
					dest = new FileOutputStream(destinationPath);
					zipOS = new ZipOutputStream(dest);
					
					for (File file : files) {
						// An empty prefix makes each child a top-level entry.
						appendZip(file, "", zipOS);
					}
					 // Complete the ZIP file
					zipOS.finish();
					zipOS.close();
				}
			}         
			
		} catch (IOException ex) {
			throw ex;
			
		} finally {
			if (dest != null) {
				dest.close();
			}
			if (zipOS != null) {
				zipOS.close();
			}
		}
}

    
	/**
	 * 复制目录下的所有子文件(文件夹)到目的路径下，如果目的路径有相同路径名，就进行覆盖
	 * 
	 * @param resDir
	 *            原文件目录路径
	 * @param descDir
	 *            目的文件目录路径
	 * @return boolean 源目录和目的目录准备成功时为true
	 * */
	public static boolean copyOrCoverDirectory(File resDir, File descDir) {
		// Recursively copies resDir's contents into descDir, overwriting files of the same name.
		// Returns false only if the source or destination folder cannot be prepared.
		if (!resDir.exists() || !resDir.isDirectory()) {
			return false;
		}
		if (!descDir.exists()) {
			if (!descDir.mkdirs()) {
				return false;
			}
		} else if (!descDir.isDirectory()) {
			// A plain file standing where the destination folder should be is replaced by a
			// folder.
			if (!descDir.delete() || !descDir.mkdirs()) {
				return false;
			}
		}
		// Results of the nested copies are not checked, so true can come back even when some files
		// failed to copy.
		String files[] = resDir.list();
		for (String file : files) {
			File resFile = new File(resDir, file);
			File descFile = new File(descDir, file);
			if (resFile.isFile()) {
				copyUseChannel(resFile, descFile);
			} else {
				copyOrCoverDirectory(resFile, descFile);
			}
		}
		return true;
	}

	/**
	 * 文件复制用文件流
	 * */
	public static boolean copyUseChannel(File resFile, File descFile) {
		// Replaces descFile with a byte copy of resFile. It returns false if the source is missing
		// or a folder, if the destination cannot be recreated, or on any I/O error, which is
		// logged.
		if (!resFile.exists() || resFile.isDirectory())
			return false;
		
		// The three branches all end with a fresh empty file. A missing file is created, a folder
		// is deleted with its whole tree first, and an existing file is deleted first.
		if (!descFile.exists()) {
			try {
				descFile.createNewFile();
			} catch (IOException e) {
				getLogger().warn(e.toString(), e);
				return false;
			}
		} else if (descFile.isDirectory()) {
			if (!delFileRecursively(descFile))
				return false;
			try {
				descFile.createNewFile();
			} catch (IOException e) {
				getLogger().warn(e.toString(), e);
				return false;
			}
		} else if (!descFile.delete())
			return false;
		else {
			try {
				descFile.createNewFile();
			} catch (IOException e) {
				getLogger().warn(e.toString(), e);
				return false;
			}
		}

		FileChannel fcin = null;
		FileChannel fcout = null;
		try {
			fcout = new FileOutputStream(descFile).getChannel();
			fcin = new FileInputStream(resFile).getChannel();
			
			// 100 KB buffer, reused for each chunk.
			ByteBuffer buf = ByteBuffer.allocate(100 * 1024);
			int len = 0;
			int position = 0;
			
			// Positional reads and writes use the same offset in both files. A 250 KB source is
			// read at offsets 0, 102400 and 204800, giving 102400, 102400 and 51200 bytes, and the
			// next read returns -1. flip prepares the buffer for writing, and clear resets it for
			// the next read.
			while ((len = fcin.read(buf, position)) > 0) {
				buf.flip();
				fcout.write(buf, position);
				position += len;
				buf.clear();
			}
		} catch (IOException e) {
			getLogger().warn(e.toString(), e);
			return false;
		} finally {
			if (fcout != null) {
				try {
					fcout.close();
				} catch (IOException e) {
					getLogger().warn(e.toString(), e);
				}
			}
			
			if (fcin != null){
				try {
					fcin.close();
				} catch (IOException e) {
					getLogger().warn(e.toString(), e);
				}
			}
		}

		return true;
	}

	/**
	 * Deletes a file, or a folder after its contents. The result is that of deleting f itself, so
	 * it is false when f does not exist or when the folder could not be emptied. Results for the
	 * children are ignored.
	 */
	public static boolean delFileRecursively(File f) {
		boolean ret=false;
		if (f.isFile())
			ret= f.delete();
		else {
			File[] dirs = f.listFiles();
			if (dirs != null && dirs.length > 0) {
				for (File child : dirs) {
					if (child.isFile())
						child.delete();
					else if (child.isDirectory())
						delFileRecursively(child);
				}
			}
			ret=f.delete();
		}
		return ret;
	}

	// 递归查找文件 
	public static List<File> lookupFile(File folder, String fileName,boolean findAll) {
		
		// Name matching ignores case. Each folder's own files are checked before any of its
		// subfolders, so with findAll false the first match in a folder wins over deeper matches.
		// A folder that does not exist yields an empty list.
		List<File> res = new ArrayList<File>();
		
		if (!folder.exists()) {
			return res;
		} 
		
		// 遍历该目录
		File[] files = folder.listFiles();
		
		for (File file : files) { // 查看这个文件是不是我们要找的文件 
			if (file.isFile() && file.getName().equalsIgnoreCase(fileName)) {
				res.add(file);
				if (!findAll) return res;
			}
		}
		
		// 在当前目录下没有找到,就递归查找子目录
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				// Subfolders are searched in listFiles order, and the first one that yields a
				// match ends the search when findAll is false.
				List<File> result = lookupFile(file, fileName,findAll);
				if (result == null || result.size()==0)
					continue;  // 不是我们要找的文件，继续在下一级子目录中寻找
				else {
					res.addAll(result);
					if (!findAll) return res;
				}
			}
		}
		
		// 遍历完所有目录和文件，返回找到的文件列表
		return res;
	}

	/**
	 * Returns the first match, or null when there is none.
	 */
	public static File lookupFile(File folder, String fileName) {
	    List<File> res= lookupFile(folder,fileName,false);
	    if (res==null || res.size()==0)
	    	return null;
	    else 
	    	return res.get(0);
	}
	
	/**
	 * Picks the charset from a byte-order mark. FF FE means UTF-16LE, FE FF means UTF-16BE, and EF
	 * BB BF means UTF-8. In these cases the mark has already been read, so the reader starts right
	 * after it. The caller owns the returned reader and must close it.
	 */
	public static Reader inputStreamToReader(File file, String charSet)throws IOException {

		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
			int b1 = stream.read();
			int b2 = stream.read();

			Reader reader = null;

			if (b1 == 0xff && b2 == 0xfe) {
				reader = new InputStreamReader(stream, "UTF-16LE");
			} else if (b1 == 0xfe && b2 == 0xff) {
				reader = new InputStreamReader(stream, "UTF-16BE");
			} else {
				int b3 = stream.read();
				if (b1 == 0xef && b2 == 0xbb && b3 == 0xbf) {
					reader = new InputStreamReader(stream, "UTF-8");
				} else {
					// Without a mark, the two or three bytes already read must not be lost, so the
					// file is reopened from the start. It is read with charSet, or with the
					// platform default when charSet is null.
					stream.close();
					stream = new FileInputStream(file);
					stream = new BufferedInputStream(stream);
					
					if (charSet == null) {
						reader = new InputStreamReader(stream);
					} else {
						reader = new InputStreamReader(stream, charSet);
					}
				}
			}
			
			return reader;

		} catch (IOException ex) {
			// Only on failure is the stream closed here; on success it stays open inside the
			// returned reader.
			if (stream != null) {
				stream.close();
			}
			throw ex;
		}
	}
	
	/**
	 * Replaces targetDir with a copy of the asset folder assetDir. mkdir creates only the last
	 * level, so the parent of targetDir must already exist.
	 */
	public static void copyAssetDir(Context context, String assetDir, String targetDir){
        AssetManager assetMgr = context.getAssets();        
        try {  
            File targetFolder = new File(targetDir);
            if(targetFolder.exists()){
            	delFileRecursively(targetFolder);
            }
            targetFolder.mkdir();
        	String[] files = assetMgr.list(assetDir); 
        	for(String next : files){
        		String[] cFiles = assetMgr.list(assetDir + File.separator + next);
        		// AssetManager.list returns an empty array for a file, so an entry with no
        		// children is copied as a file.
        		if(cFiles.length == 0){
        			copyAssetFile(context, assetDir + File.separator + next, targetDir, next);
        		}else{
        			File cTarFolder = new File(targetDir + File.separator + next);
        			if(cTarFolder.exists()){
        				delFileRecursively(cTarFolder);
                    }
        			cTarFolder.mkdir();
        			copyAssetDir(context, assetDir + File.separator + next, targetDir + File.separator + next);
        		}
        	}            
        } catch (IOException e) {                    
        	// The exception is logged and not thrown, so a failure leaves a partial copy.
        	getLogger().warn(e.toString(), e);
        }
    }
	
	/**
	 * assets文件中的文件拷贝
	 * @param context
	 * @param assetFileName
	 * @param targetDir 目标目录
	 * @param targetFileName 目标文件名
	 */
	public static void copyAssetFile(Context context, String assetFileName, String targetDir, String targetFileName){
        // Copies one asset to targetDir/targetFileName, overwriting any existing file. Errors are
        // logged, not thrown, and a partly written target may remain.
        AssetManager assetMgr = context.getAssets();
        InputStream in = null;  
        FileOutputStream out = null;
        
        try {  
		   byte[] buffer = new byte[1024];
		   int bytesRead = 0;
		   in = assetMgr.open(assetFileName);
		   String targetFile = targetDir + File.separator + targetFileName;
		   out = new FileOutputStream(targetFile);
		   while( (bytesRead = in.read(buffer)) != -1) {
               out.write(buffer, 0, bytesRead);
		   }
		   out.flush();
	   } catch (Exception e) {
		   getLogger().warn(e.toString(), e);
	   } finally {
		   if(in != null) {
			   try {
				   in.close(); 
			   } catch (IOException e) {
			   }
		   }
		   if(out != null) {
			   try {
				   out.close();
			   } catch (IOException e) {
				
			   }
		   }
	   }
	}
	
	/**
	 * Deflates data into the zlib format in 1 KB chunks and returns the whole result, or null if
	 * an exception occurs.
	 */
	public static byte[] compress(byte[] data) {   
	    byte[] output = null;
	    Deflater defl = new Deflater();
	    
	    defl.reset();   
	    defl.setInput(data);   
	    // finish marks the input as complete; without it deflate would hold back output and
	    // finished() would never become true.
	    defl.finish();   
	    
	    ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
	    
	    try{   
	        byte[] buf = new byte[1024];   
	        
	        while (!defl.finished()) {   
	        	 int len = defl.deflate(buf);   
	        	 baos.write(buf, 0, len);   
	        }   
	        
	        output = baos.toByteArray();   
	        
	    } catch (Exception e) {   
	    	output = null;
	    	getLogger().warn(e.toString(), e);
	          
	    } finally {   
	        try {   
	        	baos.close();
	        } catch (IOException ex) {
	        	getLogger().warn(ex.toString(), ex);
	        }
	    }
	    
	    // end frees the Deflater's native memory, which garbage collection does not release
	    // promptly.
	    defl.end();
	    
	    return output;   
	}
	
	/**
	 * Inflates zlib data produced by compress and returns the bytes, or null if the data is
	 * corrupt or incomplete.
	 */
	public static byte[] decompress(byte[] data) {   
	    byte[] output = null;
	    Inflater infler = new Inflater();
	    
	    infler.reset();   
	    infler.setInput(data);   
	    
	    ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
	    
	    try{   
	        byte[] buf = new byte[1024];   
	        
	        while (!infler.finished()) {  
	        	int count = infler.inflate(buf);
	        	// If inflate makes no progress while it still needs input (truncated data) or a
	        	// preset dictionary, the loop could never finish. Throwing ends it, and the catch
	        	// turns the failure into null.
	        	if (count == 0 && (infler.needsInput() || infler.needsDictionary())) {
	        		throw new DataFormatException("Incomplete compressed data");
	        	}
	            baos.write(buf, 0, count);   
	        }   
	        
	        output = baos.toByteArray();
	        
	    } catch (Exception e) {   
	    	output = null;
	    	getLogger().warn(e.toString(), e);
	          
	    } finally {   
	        try {   
	        	baos.close();
	        	} catch (IOException ex) {
	        	getLogger().warn(ex.toString(), ex);
	        }
	    }
	    
	    // Releases the Inflater's native memory.
	    infler.end();
	    
	    return output;   
	}
	
	
	static {
		// Filled once when the class loads. Keys are lowercase extensions without the dot.
		MIME_TYPES_MAP.put("avi", "video/x-msvideo");
		MIME_TYPES_MAP.put("bmp", "image/bmp");
		MIME_TYPES_MAP.put("gif", "image/gif");
		MIME_TYPES_MAP.put("jpe", "image/jpeg");
		MIME_TYPES_MAP.put("jpeg", "image/jpeg");
		MIME_TYPES_MAP.put("mov", "video/quicktime");
		MIME_TYPES_MAP.put("mp3", "audio/mpeg");
		MIME_TYPES_MAP.put("mp4", "video/mp4");
		MIME_TYPES_MAP.put("mpeg", "video/mpeg");
		MIME_TYPES_MAP.put("mpga", "audio/mpeg");
		MIME_TYPES_MAP.put("pbm", "image/x-portable-bitmap");
		MIME_TYPES_MAP.put("pcm", "audio/x-pcm");
		MIME_TYPES_MAP.put("pgm", "image/x-portable-graymap");
		MIME_TYPES_MAP.put("pict", "image/pict");
		MIME_TYPES_MAP.put("png", "image/png");
		MIME_TYPES_MAP.put("pnm", "image/x-portable-anymap");
		MIME_TYPES_MAP.put("pntg", "image/x-macpaint");
		MIME_TYPES_MAP.put("ppm", "image/x-portable-pixmap");
		MIME_TYPES_MAP.put("qt", "video/quicktime");
		MIME_TYPES_MAP.put("ra", "audio/x-pn-realaudio");
		MIME_TYPES_MAP.put("ras", "image/x-cmu-raster");
		MIME_TYPES_MAP.put("snd", "audio/basic");
		MIME_TYPES_MAP.put("txt", "text/plain");
		MIME_TYPES_MAP.put("tiff", "image/tiff");
		MIME_TYPES_MAP.put("wav", "audio/x-wav");
		MIME_TYPES_MAP.put("wbmp", "image/vnd.wap.wbmp");
		MIME_TYPES_MAP.put("pdf", "application/pdf");
		MIME_TYPES_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES_MAP.put("doc", "application/msword");
		MIME_TYPES_MAP.put("xls", "application/vnd.ms-excel");
		MIME_TYPES_MAP.put("ppt", "application/vnd.ms-powerpoint");
	}
	
	
	/**
	 * Reverse lookup by linear scan, ignoring case. Several extensions share a type (jpe and jpeg,
	 * mov and qt, mp3 and mpga), so which one comes back depends on HashMap iteration order. An
	 * unknown or null type gives null.
	 */
	public static String getFileExtByMime(String contentType) {
		for (Map.Entry<String, String> entry : MIME_TYPES_MAP.entrySet()) {
			String mime = entry.getValue();
			if (mime.equalsIgnoreCase(contentType)) {
				return entry.getKey();
			}
		}
		
		return null;
	}
	
	
	/*
	 *  uriString maybe: 
	 *  content: content://----
	 *  asset (assets): file:///android_asset/path
	 *  file path: file:///---
	 *  file path: ---
	 */
	public static InputStream getInputStreamFromUriString(String uriString, Context context) throws IOException {
    	
		// A null result is not possible for file paths; failures there throw
		// FileNotFoundException.
		InputStream stream = null;
		if (uriString.startsWith("content://")) { //content://
			// URI从一个字符串解析获得
            Uri myUri = Uri.parse(uriString);
            // 获得内容解析器
            ContentResolver resolver = context.getContentResolver();
            // 读取内容
            stream = resolver.openInputStream(myUri);
            
		}  else if (uriString.startsWith("file://")) { //file://
			
			int queryPos = uriString.indexOf("?");
			
			// if has query, we should remove it.
			if (queryPos > -1) {
				uriString = uriString.substring(0, queryPos);
			}
			
			if (uriString.startsWith("file:///android_asset/")) {
				//asset, 可能还有子目录
				Uri uri = Uri.parse(uriString);
				String fileName = uri.getPath().substring(15);
				
				AssetManager am = context.getAssets();
				stream = am.open(fileName);
				
			} else {//file
				String fileName = uriString.substring(7);
				stream = new FileInputStream(fileName);
			} 
			
		} else {
			//file
			stream = new FileInputStream(uriString);
			
		}
		
		return stream;
    }
	
	/**
	 * 改变文件夹权限
	 * 
	 * @param mod
	 * @param dirPath
	 */
	public static int chmodWithDir(String mod, String dirPath) {
		
		// Runs "chmod -R" on the folder. It returns 0 when the process writes nothing to stderr,
		// and -1 for empty arguments, a missing folder, error output or an I/O failure.
		int ret = -1;
		
		if (TextUtils.isEmpty(mod) || TextUtils.isEmpty(dirPath)) {
			return ret;
		}
		
		File dir = new File(dirPath);
		if (!dir.exists() || !dir.isDirectory()) {
			return ret;
		}
		
		// The array form passes mod and dirPath to chmod as single arguments without shell
		// parsing, so spaces in the path need no quoting.
		String[] command = {"chmod", "-R", mod, dirPath};
		Runtime runtime = Runtime.getRuntime();
		InputStream errorStream = null;
		try {
			Process process = runtime.exec(command);
			errorStream = process.getErrorStream();
			// This read blocks until chmod writes an error byte or closes stderr on exit. The exit
			// code itself is never checked.
			int error = errorStream.read();
			if (error == -1) {
				//成功
				ret = 0;
			} else {
				ret = -1;
			}
			
		} catch (IOException e) {
			getLogger().warn(e.toString(), e);
			
		} finally {
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
					getLogger().warn(e.toString(), e);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Holds the token after the first lookup, for the life of the process.
	 */
	private static String deviceToken;
	
	/**
	 * Returns the stored token if there is one. Otherwise it tries the telephony device id and
	 * then a random UUID, and saves the result so later calls and launches return the same value.
	 */
	public static String getDeviceToken(Context context) {
		if (deviceToken == null) {
			SharedPreferences preferences = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
			deviceToken = preferences.getString("deviceToken", "");
			if (deviceToken != null)
				deviceToken = deviceToken.trim();
			if (TextUtils.isEmpty(deviceToken)) {
				TelephonyManager manger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceToken = manger.getDeviceId();
				if (deviceToken != null)
					deviceToken = deviceToken.trim();
				if (TextUtils.isEmpty(deviceToken)) {
					deviceToken = UUID.randomUUID().toString();
				}
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("deviceToken", deviceToken);
				editor.commit();
			}
		}
		return deviceToken;
	}
	
	private static String macAddress;
	
	/**
	 * Same caching and fallback order as getDeviceToken: stored value first, then the Wi-Fi MAC
	 * address, then a random UUID. The result is saved under "macAddress".
	 */
	public static String getLocalMacAddress(Context context) {
		
		if (macAddress == null) {
			SharedPreferences preferences = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
			macAddress = preferences.getString("macAddress", "");
			if (macAddress != null)
				macAddress = macAddress.trim();
			
			if (TextUtils.isEmpty(macAddress)) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				if (info != null)
					macAddress = info.getMacAddress();
				if (macAddress != null)
					macAddress = macAddress.trim();
				
				if (TextUtils.isEmpty(macAddress)) {
					macAddress = UUID.randomUUID().toString();
				}
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("macAddress", macAddress);
				editor.commit();
			}
		}
		
		return macAddress;
    } 
	
	public static synchronized HttpClientProxy getHttpClient(Context context) {
        // A new client on every call; the caller holds it and should close it when done.
        final AndroidHttpClient response = AndroidHttpClient.newInstance(USER_AGENT, context);
        HttpClientProxy ret = new HttpClientProxy(response, context);
        ClientConnectionManager mgr = ret.getConnectionManager();
        SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
        factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        // Registering "https" replaces any earlier https scheme, so port 443 connections use the
        // factory with strict hostname checks.
        mgr.getSchemeRegistry().register(new Scheme("https", factory,443));
        
        return ret;
    }
	
	/**
	 * Digests cert and formats it as lowercase two-digit hex pairs joined by colons. The bytes
	 * 0x0A and 0xFF give "0a:ff".
	 */
	private static String doFingerprint(byte[] cert, String algorithm) throws NoSuchAlgorithmException {
	    MessageDigest md = MessageDigest.getInstance(algorithm);
	    md.update(cert);
	    byte[] digest = md.digest();
	    String toRet = "";
	    for (int i = 0; i < digest.length; i++) {
	        if (i != 0) toRet += ":";
	        int b = digest[i] & 0xff;
	        String hex = Integer.toHexString(b);
	        if (hex.length() == 1) toRet += "0";
	        toRet += hex;
	    }
	    return toRet;
	}
	
	/**
	 * True only when the fingerprint equals the fixed value below, ignoring case. That value has
	 * 16 groups, so only a 16-byte digest can match. Any exception, such as an unknown algorithm,
	 * gives false.
	 */
	public static boolean isSecurity(byte[] cert, String algorithm){
		boolean ret = false;
		try {
			String foot = doFingerprint(cert,algorithm);
			if(foot.toLowerCase().equalsIgnoreCase("fb:e8:79:bc:ae:6d:f7:f3:7a:c8:d0:f3:a7:e3:1e:0d")){
				ret = true;
			}
		} catch (Exception e) {
			
		}
		
		return ret;
	}
	
	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits, or "" if MD5 or UTF-8 is
	 * unavailable.
	 */
	public static String stringToMD5(String plainText) {
		MessageDigest messageDigest; 
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}        
	
	    try {    
	        byte[] btInput =  messageDigest.digest(plainText.getBytes("UTF-8"));
	         // 字节数组转换为16进制字符串
	        
			StringBuffer sb = new StringBuffer();   
			for (int offset=0; offset < btInput.length; offset++) {   
				int i = btInput[offset];   
				// Java bytes are signed, so adding 256 maps them to 0..255. The byte -1 becomes
				// 255 and prints "ff", and 5 gets a leading zero, giving "05".
				if(i<0) i+= 256; 
				if(i<16)    sb.append("0");   
				sb.append(Integer.toHexString(i));   
	      }
			
			return sb.toString();
			
	    } catch (UnsupportedEncodingException e ) {    
	    	e.printStackTrace();    
	    	return "";
	    }   
	}
	
	/**
	 * Joins ServiceConfig.getBrandClientKey(), getBrandClientSec(), ticket, type, an empty field
	 * and berserial with tabs. With key K, value S, ticket 42, type T and berserial B this gives
	 * "K\tS\t42\tT\t\tB".
	 */
	public static String signatureCode(long ticket, String type, String berserial){
		StringBuilder builder = new StringBuilder(ServiceConfig.getBrandClientKey());
		builder.append('\t').append(ServiceConfig.getBrandClientSec());
		builder.append('\t').append(ticket);
		builder.append('\t').append(type);
		builder.append('\t').append('\t').append(berserial);
		return builder.toString();
	}
	/**
	 * Like signatureCode but without the empty field, and ending in a tab: "K\tS\t42\tT\tB\t".
	 */
	public static String signatureUploadCode(long ticket, String type, String berserial){
		StringBuilder builder = new StringBuilder(ServiceConfig.getBrandClientKey());
		builder.append('\t').append(ServiceConfig.getBrandClientSec());
		builder.append('\t').append(ticket);
		builder.append('\t').append(type);
		builder.append('\t').append(berserial);
		builder.append('\t');
		return builder.toString();
	}

	/**
	 * Same fields as signatureUploadCode with no trailing tab: "K\tS\t42\tT\tB".
	 */
	public static String signatureUploadCode_2(long ticket, String type, String berserial){
		StringBuilder builder = new StringBuilder(ServiceConfig.getBrandClientKey());
		builder.append('\t').append(ServiceConfig.getBrandClientSec());
		builder.append('\t').append(ticket);
		builder.append('\t').append(type);
		builder.append('\t').append(berserial);
		return builder.toString();
	}
	
	/**
	 * Returns what follows the first "/KBS/api" (8 characters), so "/srv/KBS/api/user/login" gives
	 * "/user/login". Returns null if the marker is absent.
	 */
	public static String getLogUrl(String url){
		String logUrl = null;
		if(url.indexOf("/KBS/api") > -1){
			logUrl = url.substring(url.indexOf("/KBS/api") + 8);
		}
		return logUrl;
	}
	
	/**
	 * Cuts orig to at most lenght characters. Null and "" come back unchanged. The length and
	 * value are also printed to standard output.
	 */
	public static String toLenString(String orig,int lenght){
		String str = orig;
		if(str != null && !str.equals("")){
			if(str.length() > lenght){
				str = str.substring(0,lenght);
			}
		}
		if (str != null)
			System.out.println(str.length());
		System.out.println(str);
		return str;
	}
	
	/**判断GPS是否打开**/
	public static boolean isGPSOpen(Context context) {
	    LocationManager locationManager =  (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
	    // Checks only the GPS provider; network location does not count.
	    boolean gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);  
	    return gpsEnabled;
	}
	
	/**
	 * 提醒GPS未打开
	 * @param context 目前页面的上下文
	 */
	public static void remindGPSOpen(Context context) {
		// Shows the toast only when GPS is off.
		if (isGPSOpen(context)) return;
		
		Toast.makeText(context, "GPS定位没有打开，请开启GPS！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 打开GPS设置页面
	 */
	public static void openGPSSettings(Activity activity) {
		// Request code 0; any result arrives in the activity's onActivityResult.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 0);
	}

}
