/*
 * Singleton text formatter whose one method splits a string into blocks separated by double
 * spaces.
 */
package app.client;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class SpacedTextFormatter {
	private static SpacedTextFormatter instance = null;
	
	public synchronized static SpacedTextFormatter getInstance() {
		if (instance == null) {
			instance = new SpacedTextFormatter();
		}
		return instance;
	}
	
	// splits the text into groups of 4 characters separated by two spaces
	public String formatWithSpaces(String phone) {
		String text = "";
		try {
			StringBuffer sb = new StringBuffer();
			// Example: "13812345678" gives "1381  2345  678" and "123456" gives "1234  56";
			// everything past the eighth character goes into the third block, and a null input
			// ends in the catch, returning "".
			if (phone.length() <= 4) sb.append(phone.substring(0, phone.length()));
			if (phone.length() > 4) sb.append(phone.substring(0, 4));
			if (phone.length() > 4 && phone.length() <= 8) { sb.append("  "); sb.append(phone.substring(4, phone.length())); }
			if (phone.length() > 8) { sb.append("  "); sb.append(phone.substring(4, 8)); }
			if (phone.length() > 8) { sb.append("  "); sb.append(phone.substring(8, phone.length())); }
			text = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return text;
	}
}
