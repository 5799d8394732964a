/*
 * Wraps RSA public-key encryption with Base64 text. initKey must run before encrypt: it loads
 * mPublicKey from the Base64 X.509 string returned by JNIUtil.getKey, and encrypt then applies
 * PKCS1 padding and returns Base64 ciphertext. Static helpers turn Base64 X.509 or PKCS8 data into
 * key objects and convert bytes to and from Base64. decrypt reads the public mPrivateKey field,
 * which callers set first. Both encrypt and decrypt print or swallow every failure and return
 * null.
 */
package com.solviro.reader.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 
 * @description
 *				RSA 加密解密帮助类
 *
 */
public class RSACodeHelper {
	/**
	 * 算法
	 */
	public static final String ALGORITHM = "RSA";
	/**
	 * 变换模式名称
	 */
	final String TRANSFORM_ALGORITHM = "RSA/None/PKCS1Padding";

	/**
	 * 公钥
	 */
	public RSAPublicKey mPublicKey;

	/**
	 * 生成密钥对，并从 JNI 提供的密钥加载公钥
	 */
	public void initKey() {
		String key = JNIUtil.getKey();
		try {
			// 获得对象 KeyPairGenerator 参数 RSA 512 位
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
			keyPairGen.initialize(512);
			keyPairGen.generateKeyPair();
			try {
				// A key that fails to parse is printed and leaves mPublicKey unchanged, so encrypt
				// later returns null.
				mPublicKey= (RSAPublicKey) getPublicKey(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * 由 BASE64 编码的 X509 数据生成公钥
	 */
	public static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// An invalid Base64 string makes Base64.decode throw IllegalArgumentException, which
		// leaves this method uncaught.
		byte[] keyBytes = base64Dec(key);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		return KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec);
	}

	/**
	 * 由 BASE64 编码的 PKCS8 数据生成私钥
	 */
	public static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyBytes = base64Dec(key);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		return KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
	}

	/**
	 * BASE64 加密
	 */
	public static String base64Enc(byte[] data) {
		// DEFAULT output breaks lines every 76 characters and ends with a newline.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	
	/**
	 * BASE64 解密
	 */
	public static byte[] base64Dec(String data) {
		return Base64.decode(data, Base64.DEFAULT);
		
	}



	/**
	 * 返回密文，为 BASE64 编码
	 * 
	 * @param data
	 * @return
	 */
	public String encrypt(String data) {
		String value = null;
		try {
			try {
				// With PKCS1 padding the plaintext may be at most the key length in bytes minus
				// 11, for example 117 bytes for a 1024-bit key. Longer input makes doFinal throw
				// IllegalBlockSizeException, and null is returned.
				Cipher transformEntry = Cipher.getInstance(TRANSFORM_ALGORITHM);
				// Uses the platform default charset, which is UTF-8 on Android.
				byte[] dataBefore = data.getBytes();
				// If initKey has not loaded a key, mPublicKey is null, init throws
				// InvalidKeyException and the result is null.
				transformEntry.init(Cipher.ENCRYPT_MODE, mPublicKey);
				byte[] dataAfter = transformEntry.doFinal(dataBefore);
				value = base64Enc(dataAfter);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// Any error, including a null data argument, reaches here with value still null.
		return value;
	}

	/**
	 * 返回明文
	 * 
	 * @param strDecode
	 * @return
	 */
	public String decrypt(String strDecode) {// 解码
		String strData = null;
		byte[] strBase64Data = null;
		try {
			try {
				// Plain "RSA" leaves the mode and padding to the provider default instead of
				// TRANSFORM_ALGORITHM.
				Cipher cipher = Cipher.getInstance(ALGORITHM);
				// If mPrivateKey was never set, init throws InvalidKeyException and null is
				// returned.
				cipher.init(Cipher.DECRYPT_MODE, mPrivateKey);// 解码
				strBase64Data = Base64.decode(strDecode, Base64.DEFAULT);
				byte[] strData2 = cipher.doFinal(strBase64Data);// 解码
				strData = new String(strData2);
			} catch (NoSuchAlgorithmException e) {
				strData = null;
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				strData = null;
				e.printStackTrace();
			} catch (BadPaddingException e) {
				strData = null;
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				strData = null;
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				strData = null;
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return strData;

	}
	

	/**
	 * 私钥
	 */
	public RSAPrivateKey mPrivateKey;
	

}
