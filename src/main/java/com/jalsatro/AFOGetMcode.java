/*
 * Builds the app's signing fingerprint string. GetMCode reads the first signing certificate of the
 * app's own package and SHA-1 hashes its DER encoding. It writes the digest as upper-case hex with
 * a colon between byte pairs, then appends ";" and the package name. The helpers form a chain:
 * sha1 feeds getParamString, and getX509String wraps both. When the package lookup or certificate
 * parsing throws, the hex part stays empty and the result is just ";" plus the package name.
 */
package com.jalsatro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AFOGetMcode {
	/** 
	 *  获得签名的SHA1指纹（加上包名），可用于百度地图申请密钥 
	 * */ 

	public static String GetMCode(Context context) {
		String pkName = context.getPackageName();
		String mCode = GetMCodeWithPackageName(context, pkName);
		return mCode + ";" + pkName;
	}

	private static String GetMCodeWithPackageName(Context context, String packageName) {
		String strMCode = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream bais = new ByteArrayInputStream(signatures[0].toByteArray());
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(bais);
			strMCode = getX509String(cert);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		StringBuffer strBuf = new StringBuffer();

		// 每两位十六进制字符之间插入冒号
		for (int i = 0; i < strMCode.length(); i++) {
			strBuf.append(strMCode.charAt(i));
			// A colon follows each odd index except the last one, so "ABCD" becomes "AB:CD"; a
			// 20-byte SHA-1 digest gives 40 hex digits and 19 colons.
			if (i > 0 && (i % 2 == 1) && i < strMCode.length() - 1) {
				strBuf.append(":");
			}
		}

		return strBuf.toString();
	}

	static String getX509String(X509Certificate _cert) {
	        String tmp = null;
	        try {
	                tmp = getParamString(sha1(_cert.getEncoded()));
	        } catch (CertificateEncodingException e) {

	        }
	        return tmp;
	}
	
	static byte[] sha1(byte[] data) {
        byte[] digest = null;
        try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                digest = md.digest(data);

        } catch (NoSuchAlgorithmException e) {

        }

        return digest;
	}
	
	static String getParamString(byte[] b) {
        final char[] HEX_CHAR_TABLE = { '0', '1', '2', '3', '4', '5', '6',
                        '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
                // Masking with 0xf0 removes the sign extension of the byte, so 0xAB (-85) gives
                // index 10, which is 'A', and then 0x0b gives 'B'.
                sb.append(HEX_CHAR_TABLE[(b[i] & 0xf0) >> 4]);
                sb.append(HEX_CHAR_TABLE[b[i] & 0x0f]);
        }
        return sb.toString();
	}

}
