/*
 * Static helpers for the HTTP layer and the screens: MD5 and certificate digests, the tab-joined
 * sign strings behind the request headers, path, date and JSON checks, hex unescaping, and pixel
 * scaling. The only shared state is the mimeTypes table and the scale and rate values kept as text
 * in PrefsStore. The scaling getters parse what the matching setters stored, so a setter has to
 * run before its getter.
 */
package app.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.hp.smartmobile.config.ServiceConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.storage.PrefsStore;

@SuppressLint("NewApi")
public class AppUtils {
	
	/**
	 * Maps file extensions, lowercase and without the dot, to MIME types. HashMap lookups are case
	 * sensitive, so "PNG" finds nothing. The map is filled once in the static block but stays
	 * public and changeable.
	 */
	public final static HashMap<String, String> mimeTypes = new HashMap<String, String>();
		
	static {
		mimeTypes.put("avi", "video/x-msvideo");
		mimeTypes.put("bmp", "image/bmp");
		mimeTypes.put("gif", "image/gif");
		mimeTypes.put("jpe", "image/jpeg");
		mimeTypes.put("jpeg", "image/jpeg");
		mimeTypes.put("mov", "video/quicktime");
		mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("mpeg", "video/mpeg");
        mimeTypes.put("mpga", "audio/mpeg");
        mimeTypes.put("pbm", "image/x-portable-bitmap");
        mimeTypes.put("pcm", "audio/x-pcm");
        mimeTypes.put("pgm", "image/x-portable-graymap");
        mimeTypes.put("pict", "image/pict");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("pnm", "image/x-portable-anymap");
        mimeTypes.put("pntg", "image/x-macpaint");
        mimeTypes.put("ppm", "image/x-portable-pixmap");
        mimeTypes.put("qt", "video/quicktime");
        mimeTypes.put("ra", "audio/x-pn-realaudio");
        mimeTypes.put("ras", "image/x-cmu-raster");
        mimeTypes.put("snd", "audio/basic");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("tiff", "image/tiff");
        mimeTypes.put("wav", "audio/x-wav");
        mimeTypes.put("wbmp", "image/vnd.wap.wbmp");
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");        
	}

	/**
	 * Returns a hex digest with ":" between bytes and each byte as two lowercase digits; e.g.
	 * bytes 0x0A, 0xFF give "0a:ff". It throws if the algorithm is unknown.
	 */
	private static String hexDigest(byte[] certificate, String algorithm)
			throws NoSuchAlgorithmException {
		MessageDigest md;
		md = MessageDigest.getInstance(algorithm);
		md.update(certificate);
		byte[] digest = md.digest();
		String ret = "";
		for (int i = 0; i < digest.length; i++) {
			String newval = "";
			if (i != 0) {
				newval = ":";
			}
			// Masking with 0xFF turns a negative byte such as -1 into 255 before it is converted.
			String str = Integer.toHexString((int) digest[i] & 0xFF);
			if (str.length() == 1) {
				newval += "0";
			}
			newval += str;
			ret += newval;
		}
		return ret;
	}

	/**
	 * Check digital certificate fingerprint against the expected one.
	 *
	 * @param test is the certificate data to digest
	 * @param algorithm is the digest algorithm to use
	 * @return boolean indicating whether the fingerprint matched
	 */
	public static boolean checkFingerprint(byte[] test, String algorithm) {
		boolean ret = false;
		try {
			// Any exception, including an unknown algorithm, leaves ret false. equalsIgnoreCase
			// lets the lowercase digest match the uppercase expected text.
			String hash = hexDigest(test, algorithm).toLowerCase();
			if (hash.equalsIgnoreCase("FB:E8:79:BC:AE:6D:F7:F3:7A:C8:D0:F3:A7:E3:1E:0D")) 
			{
				ret = true;
			}
		} catch (Exception e) { }
		return ret;
	}
	
	/**
	 * Returns the 32-digit lowercase hex MD5 of the string's UTF-8 bytes, or "" when MD5 or UTF-8
	 * is unavailable.
	 */
	public static String md5(String str) {
		MessageDigest digest = null;
		byte[] input = null;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		try {
			input = digest.digest(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < input.length; ++i) {
			int c = input[i] & 0xFF;
			// Bytes below 16 get a leading zero so each byte takes two digits; e.g. 0x07 becomes
			// "07".
			if (c < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(c));
		}

		return buffer.toString();
	}
	
	/**
	 * Joins key, secret, timestamp, uri and body with tabs and adds an empty field before the
	 * body, so two tabs sit between uri and body. buildJsonHeaders signs this form.
	 */
	public static String buildSignString(long timestamp, String uri, String requestBody) {
		return new StringBuilder(ServiceConfig.getBrandClientKey()).append('\t')
			.append(ServiceConfig.getBrandClientSec()).append('\t')
			.append(timestamp).append('\t')
			.append(uri).append('\t')
			.append('\t')
			.append(requestBody)
			.toString();
	}
	
	/**
	 * Has the same fields as buildSignString but only one tab between uri and body. The two
	 * parameter-based header builders sign this form.
	 */
	public static String buildSignStringNoTab(long timestamp, String uri, String requestBody) {
		return new StringBuilder(ServiceConfig.getBrandClientKey()).append('\t')
			.append(ServiceConfig.getBrandClientSec()).append('\t')
			.append(timestamp).append('\t')
			.append(uri).append('\t')
			.append(requestBody)
			.toString();
	}
	
	public static String extractKbsPath(String url) {
		String path = null;
		
		if (url.indexOf("/KBS/api") > -1) {
			path = url.substring(url.indexOf("/KBS/api") + 8);
		}
		
		return path;
	}

	/**
	 * Formats epoch milliseconds in the default time zone as year, month and day inside a fixed
	 * label, with no leading zeros, so March is written "3". A null argument throws on unboxing.
	 */
	public static String formatValidUntil(Long validUntilLong) {
		Date date = new Date(validUntilLong);
		SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthSdf = new SimpleDateFormat("M");
		SimpleDateFormat daySdf = new SimpleDateFormat("d");
		
		String validUntilText = "有效期至" + yearSdf.format(date) + "年" + monthSdf.format(date) + "月" + daySdf.format(date) + "日";
		return validUntilText;
	}

	/**
	 * False for null and for ""; true for anything else, even whitespace only.
	 */
	public static boolean isNotEmpty(String str) {
		if (null != str && !str.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when o and key are non-null and the key holds a value that isn't null or JSON
	 * null. Any exception leaves it false.
	 */
	public static boolean hasJsonValue(JSONObject o, String key) {
		boolean r = false;
		
		if (null != o && null != key) {
			try {
				if (key == "" || o.isNull(key) 
					|| null == o.get(key) || JSONObject.NULL == o.get(key)) {
					r = false;
				} else {
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return r;
	}

	/**
	 * Replaces each regex match with the character whose code is the match, minus its first
	 * character, read as hex; e.g. with regex "%[0-9a-fA-F]{2}", "x%41" becomes "xA". A match that
	 * isn't one marker character followed by hex digits makes Integer.valueOf throw.
	 */
	public static String unescapeHex(String regex, String input) {
		Pattern p = Pattern.compile(regex);
	    Matcher m = p.matcher(input);
	    
	    StringBuffer sb = new StringBuffer();
	    // quoteReplacement stops a produced "$" or "\" from being read as a group reference or an
	    // escape.
	    while (m.find()) { m.appendReplacement(sb, Matcher.quoteReplacement(charFromCode(Integer.valueOf(m.group(0).substring(1), 16)))); }
	    m.appendTail(sb);
	    
	    return sb.toString();
	}

	public static String charFromCode(int i) {
		// The int is cast to char, so a code above 0xFFFF keeps only its low 16 bits.
		return new StringBuffer().append((char) i).toString();
	}

	public static int widthDpToPx(float dp, Context context) {
		// Rounds dp times the stored scale to whole pixels, then multiplies by the stored height
		// rate and truncates; e.g. dp 10, scale 1.5 and rate 2 give (15 + 0.5) * 2 = 31.
		return (int) ((dp * AppUtils.getScale(context) + 0.5f) * AppUtils.getHeightRate(context));
	}

	public static int heightDpToPx(float dp, Context context) {
		// Same steps as widthDpToPx, but it multiplies by the stored width rate.
		return (int) ((dp * AppUtils.getScale(context) + 0.5f) * AppUtils.getWidthRate(context));
	}

	public static int scaleToPx(float dp, Context context) {
		// For example, dp 10 at scale 1.25 gives 12.5 + 0.5 = 13.
		return (int) (dp * AppUtils.getScale(context) + 0.5f);
	}

	public static float getWidthRate(Context context) {
		// setWidthRate stores the rate as text; Float.valueOf throws if the stored text isn't a
		// number.
		Float rate = Float.valueOf(PrefsStore.getString("widthrate", context));
		return rate;
	}
	
	public static void setWidthRate(float rate, Context context) {
		PrefsStore.putString("widthrate", rate + "", context);
	}	

	public static float getHeightRate(Context context) {
		Float rate = Float.valueOf(PrefsStore.getString("heightrate", context));
		return rate;
	}
	
	public static void setHeightRate(float rate, Context context) {
		PrefsStore.putString("heightrate", rate + "", context);
	}	

	public static float getScale(Context context) {
		// The same text-parsing rule applies to the value stored by setScale.
		Float rate = Float.valueOf(PrefsStore.getString("scale", context));
		return rate;
	}
	
	public static void setScale(float rate, Context context) {
		PrefsStore.putString("scale", rate + "", context);
	}	

	public static void setRate(float rate, Context context) {
		PrefsStore.putString("rate", rate + "", context);
	}

	public static int pxToDp(Context context, float pxValue) {
        // Uses the real display density, not the stored scale; e.g. 30 px at density 2 gives 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
	

	/**
	 * Rounds half away from zero: 2.5 gives (25 + 5) / 10 = 3, -2.5 gives -3 and 2.4 gives 2. Zero
	 * and NaN return 0, and a null x throws on unboxing.
	 */
	public static int roundHalfUp(Float x) {
		int r = 0;
		if (x > 0) {
			r = (int) ((10 * x +5) / 10);
		} else if (x < 0) {
			r = (int) ((10 * x -5) / 10);
		}
		return r;
	}

	public static boolean isPackageInstalled(Context context ,String packagename) {
		try {
			  // getPackageInfo throws when the package isn't installed; the catch then leads to
			  // false.
			  PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_INSTRUMENTATION) ;
			  if (packageInfo != null) {
			    return true ;
			  }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false ;
	}
	
	public static void setScreenBrightness(Activity a, int value){
		WindowManager.LayoutParams localLayoutParams = a.getWindow().getAttributes();
		// Changes only this window's brightness, not the system setting that getScreenBrightness
		// reads.
		localLayoutParams.screenBrightness = value;
		a.getWindow().setAttributes(localLayoutParams);
	}
	
	
	public static int getScreenBrightness(Activity a){
		ContentResolver cr = a.getContentResolver();
		int d = 0 ;
		try {
			// Reads the system-wide setting; 0 comes back if it can't be read.
			d = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d ;
	}
	

}
