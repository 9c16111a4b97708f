/*
 * Hashes a whole directory tree into one hex string. Each file gets the inherited file hash, and
 * each subdirectory is hashed recursively. The child hashes are then sorted with HexStrComparator,
 * concatenated and hashed again, so the result does not depend on the order listFiles returns.
 */
package com.tencent.gamecenter.common.util;

import com.tencent.open.base.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.HexStrComparator;

/**
 * 
 *MD5算法工具类.
 */
public class GCMD5Utils extends MD5Utils {
	
	private static Comparator strComparator = new HexStrComparator();
	
	public static String encodeFolder(String dir){
		List hexList = new ArrayList();
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();
		if(files == null){
			// listFiles gives null for a path that is not a directory or cannot be read.
			return "";
		}else{
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					hexList.add(encodeFolder(f.getAbsolutePath()));
				} else {
					hexList.add(encodeFileHexStr(f.getAbsolutePath()));
				}
			}
		}
		Collections.sort(hexList, strComparator);
		StringBuilder sb = new StringBuilder();
		for(String hex : (List<String>) hexList){
			sb.append(hex);
		}
		return encodeHexStr(sb.toString());
	} 
	
}
