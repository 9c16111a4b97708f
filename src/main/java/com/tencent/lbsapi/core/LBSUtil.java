/*
 * Groups static helpers for a location client. They serialize Jce structs and Java objects to
 * bytes and back, save, read and delete raw byte files under the external storage root, hash
 * strings to hex MD5, and give the current time in seconds. The helpers share no state. encrypt
 * builds its key with MD5 and passes the buffer to Cryptor. File and serialization failures are
 * printed and reported as a null result rather than thrown.
 */
package com.tencent.lbsapi.core;

import android.os.Environment;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.TimeZone;

public class LBSUtil {

	/*
	 * struct转为字节数组
	 */
	public static byte[] struct2Bytes(JceStruct struct) {
		JceOutputStream os = new JceOutputStream();
		struct.writeTo(os);
		return os.toByteArray();
	}
	/*
	 * 保存数据到文件
	 */
	public static void saveDataToFile(String fileName, byte[] dataBuf) {
		FileOutputStream fos = null;
		try {
			// The name is joined to the external storage root; a failure to open or write is only
			// printed, and the caller sees no error.
			fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "//" + fileName);
			fos.write(dataBuf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/*
	 * 从文件读取数据
	 */
	public static byte[] readDataFromFile(String fileName) {
		byte[] dataBuf = null;
		File file = new File(Environment.getExternalStorageDirectory() + "//" + fileName);
		if (!file.exists()) {
			// A missing file gives null, the same result as a failed read.
			return dataBuf;
		}
		dataBuf = new byte[(int) file.length()];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			int off = 0;
			// A single read may return fewer bytes than asked, so reading loops until the buffer,
			// sized from the file length, is full.
			while (off < dataBuf.length) {
				int bytesRead = fis.read(dataBuf, off, dataBuf.length - off);
				if (bytesRead < 0) {
					throw new IOException("unexpected end of file");
				}
				off += bytesRead;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards a partly filled buffer, so the caller gets either the whole
			// file or null.
			dataBuf = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataBuf;
	}
	/*
	 * 删除文件
	 */
	public static void deleteFile(String fileName) {
		File f = new File(Environment.getExternalStorageDirectory() + "//" + fileName);
		if (f.exists()) {
			f.delete();
		}
	}
	/*
	 * 对象转换成字节数组
	 */
	@SuppressWarnings("resource")
	public static byte[] object2Bytes(Object object) {
		byte[] b = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream(4 * 1024);
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(out);
			os.writeObject(object);
			b = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
		return b;
	}
	/*
	 * 字节数组转换成对象
	 */
	public static Object bytes2Object(byte[] bytes) {
		Object object = null;
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(in);
			// On any failure, including a class that can't be found, the error is printed and null
			// is returned.
			object = is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return object;
	}
	
	/*
	 * 加密算法
	 */
	public static byte[] encrypt(byte[] buffer, String authName, String randKey)
	{
		// The key string is authName followed by the uppercase hex MD5 of randKey; hashing it
		// again below yields the 16-byte key given to Cryptor.
		String KEY = authName + MD5(randKey);
		byte[] digestOfPassword = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(KEY.getBytes());
			digestOfPassword = md.digest();
		} catch (Exception ex) {
			// If MD5 is unavailable, null is returned instead of encrypted bytes.
			return null;
		}
		char hexDigits[] = {
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E','F' 
		};       
		int j = digestOfPassword.length;       
		char hexChars[] = new char[j * 2];
		int k = 0;     
		for ( int i = 0; i < j; i++ ) {        
			byte byte0 = digestOfPassword[i];         
			hexChars[k++] = hexDigits[byte0 >> 4 & 0xf];       
			hexChars[k++] = hexDigits[byte0 & 0xf];       
		} 
		Cryptor c = new Cryptor();
		return c.encrypt(buffer, digestOfPassword);
	}
	public static String MD5(String s) {
		char hexDigits[] = {  
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
				'A', 'B', 'C', 'D', 'E','F' }; 
		// If hashing fails, the empty string is returned.
		String result = "";

		try {
			byte[] btInput = s.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char hexChars[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The shift keeps the sign, so the mask is needed: for byte 0xA7 (-89), -89 >> 4
				// is -6, and -6 & 0xf is 10, giving 'A', while -89 & 0xf is 7, so the pair is
				// "A7".
				hexChars[k++] = hexDigits[byte0 >> 4 & 0xf];
				hexChars[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(hexChars);
		} catch (Exception e) {
		}
		return result;
	}
	
	/*
	 * 获取1970年时间
	 */
	public static long getCurrentTime() {
		long uTime = 0;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); 
		// 1970-01-01 08:00:00 in GMT+8 is the epoch instant itself, so the difference below is the
		// count of seconds since the epoch.
		c.set(1970, 0, 1, 8, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		Calendar cl = Calendar.getInstance();
		// Integer division drops the milliseconds, so 1500 ms gives 1 s.
		uTime = (cl.getTimeInMillis() - c.getTimeInMillis())/1000;
		return uTime;
	}
}
