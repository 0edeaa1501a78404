/*
 * Decrypts payloads with a key derived from the stored app key.
 */
package com.belvazo.msdk.utils;

import android.content.Context;
import android.util.Base64;

import com.belvazo.msdk.api.MultiSDKUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtil {

	/**
	 * sdata is Base64 of AES (ECB, PKCS5) cipher text, keyed with the MD5 of the app key that init kept.
	 */
	public static String decrypt(Context context, String sdata) throws Exception {
		// MD5's 16-byte digest makes this AES-128, and the key changes whenever init saves a
		// different app key.
		byte[] key = MessageDigest.getInstance("MD5").digest(MultiSDKUtils.getString(context, "appkey").getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		// Bad Base64, bad padding or a wrong key throw out to the caller.
		return new String(cipher.doFinal(Base64.decode(sdata, Base64.DEFAULT)), "UTF-8");
	}
}
