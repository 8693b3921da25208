package com.bellelor.mos.atmobile.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Signs an Alipay order string: SHA1withRSA with a Base64 PKCS#8 private key, the signature in Base64. */
public class Rsa {
	/** The signature, or null when the key cannot be read or signing fails. */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			BaseHelper.log("Rsa", e.toString());
			return null;
		}
	}
}
