/*
 * Loads native library code; encrypt(String) passes default-charset bytes to native encrypt,
 * returning an empty string if anything throws.
 */
package com.telrovo.jni;

public class Code {

	static {
		System.loadLibrary("code");
	}

	public static String encrypt(String localStr) {
		String str = "";
		try {
			str = encrypt(localStr.getBytes());

		} catch (Exception e) {
		}
		return str;
	}

	public static native String encrypt(byte[] paramArrayOfByte);

	public static native String decrypt(byte[] paramArrayOfByte);

}
