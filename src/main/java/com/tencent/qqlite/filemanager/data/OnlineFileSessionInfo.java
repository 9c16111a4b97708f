/*
 * Holds one online file session record: ids, size, name, a file type code and a transfer state
 * code, with named constants for both code sets. clone makes a field-by-field copy. getFileType
 * maps a file name's extension to a type code, and filesizeToString renders a byte count as B, KB,
 * MB or GB text for display.
 */
package com.tencent.qqlite.filemanager.data;

import com.tencent.qqlite.transfile.filebrowser.FileUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OnlineFileSessionInfo
  implements Cloneable
{
  /**
   * Type codes that getFileType returns and that OnlineFileSessionAdapter turns into row icons.
   */
  public static final int OL_FILE_TYPE_UNKNOWN = 0;
  public static final int OL_FILE_TYPE_AUDIO = 1;
  public static final int OL_FILE_TYPE_VIDEO = 2;
  public static final int OL_FILE_TYPE_DOCUMENT = 3;
  public static final int OL_FILE_TYPE_MUSIC = 4;
  public static final int OL_FILE_TYPE_IMAGE = 5;
  public static final int OL_FILE_TYPE_APK = 6;
  public static final int OL_FILE_TYPE_PDF = 7;
  public static final int OL_FILE_TYPE_RAR = 8;
  public static final int OL_FILE_TYPE_WEB = 9;
  /**
   * State codes that drive how OnlineFileSessionAdapter draws and enables a row.
   */
  public static final int DO_STATE_NODO = 0;
  public static final int DO_STATE_RECVING = 1;
  public static final int DO_STATE_RECV_SUCCSS = 2;
  public static final int DO_STATE_RECV_FAILED = 3;
  public static final int DO_STATE_BE_TAGERT_CANCEL = 4;
  public static final int DO_STATE_PC_RECV = 5;
  public static final int DO_STATE_PC_REFUSE = 6;
  public static final int DO_STATE_TAGERT_SEND_OFFLINEFILE = 7;
  /**
   * Starting value of doTime.
   */
  public static final long INIT_DO_TIME = -1L;
  public static final long KB = 1024L;
  public static final long MB = 1048576L;
  public static final long GB = 1073741824L;
  public long sessionId;
  public long fileSize;
  public String fileName;
  public int fileType;
  public int doState = 0;
  public long doTime = -1L;
  public long timestamp;
  /**
   * 16 bytes, all zero until assigned.
   */
  public byte[] fileKey = new byte[16];
  public boolean hasThumbnail = false;
  public int retryCount = 0;
  public String errorMessage;
  public boolean isOffline = false;
  public short sortOrder = 0;
  public short sortKey = 0;

  /**
   * super.clone copies fields shallowly, so the copy shares fileKey's array with the original.
   * Since the class implements Cloneable, the catch branch and its null result are not reached.
   */
  @Override
  public OnlineFileSessionInfo clone()
  {
    OnlineFileSessionInfo copy;
    try
    {
      copy = (OnlineFileSessionInfo)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      e.printStackTrace();
      copy = null;
    }
    return copy;
  }

  /**
   * Returns 0 for null, for a name with no dot, or for a name whose only dot is the first
   * character (for example ".png"). Otherwise the extension is compared, ignoring case, against
   * fixed dotted lists, and anything unmatched also stays 0.
   */
  public static int getFileType(String fileName)
  {
    int i = 0;
    if ((fileName == null) || (fileName.lastIndexOf(".") < 1))
      return i;
    String extension = FileUtils.getExtension(fileName);
    if ((extension.equalsIgnoreCase(".png")) || (extension.equalsIgnoreCase(".jpg")) || (extension.equalsIgnoreCase(".gif")) || (extension.equalsIgnoreCase(".jpeg")) || (extension.equalsIgnoreCase(".bmp")))
    {
      i = 5;
    }
    else if ((extension.equalsIgnoreCase(".mp2")) || (extension.equalsIgnoreCase(".wav")) || (extension.equalsIgnoreCase(".mp3")) || (extension.equalsIgnoreCase(".ogg")) || (extension.equalsIgnoreCase(".wma")))
    {
      i = 4;
    }
    else if ((extension.equalsIgnoreCase(".rmvb")) || (extension.equalsIgnoreCase(".wmv")) || (extension.equalsIgnoreCase(".avi")) || (extension.equalsIgnoreCase(".mkv")) || (extension.equalsIgnoreCase(".mp4")))
    {
      i = 2;
    }
    else if ((extension.equalsIgnoreCase(".jar")) || (extension.equalsIgnoreCase(".zip")) || (extension.equalsIgnoreCase(".rar")) || (extension.equalsIgnoreCase(".tgz")) || (extension.equalsIgnoreCase(".z")))
    {
      i = 8;
    }
    else if (extension.equalsIgnoreCase(".pdf"))
    {
      i = 7;
    }
    else if ((extension.equalsIgnoreCase(".apk")) || (extension.equalsIgnoreCase(".exe")))
    {
      i = 6;
    }
    else if ((extension.equalsIgnoreCase(".txt")) || (extension.equalsIgnoreCase(".doc")) || (extension.equalsIgnoreCase(".docx")) || (extension.equalsIgnoreCase(".cpp")) || (extension.equalsIgnoreCase(".java")))
    {
      i = 3;
    }
    else if ((extension.equalsIgnoreCase(".htm")) || (extension.equalsIgnoreCase(".html")) || (extension.equalsIgnoreCase(".php")))
    {
      i = 9;
    }
    return i;
  }

  /**
   * Chooses the largest unit the size reaches, divides as a double and rounds to two places half
   * up. For example 1536 gives 1.5, scaled to "1.50", so "1.50KB". Below 1024, including negative
   * values, the raw number gets "B", for example "512B".
   */
  public static String filesizeToString(long size)
  {
    String sizeText;
    if (size >= 1073741824L)
      sizeText = new BigDecimal(1.0D * size / 1073741824.0D).setScale(2, RoundingMode.HALF_UP) + "GB";
    else if (size >= 1048576L)
      sizeText = new BigDecimal(1.0D * size / 1048576.0D).setScale(2, RoundingMode.HALF_UP) + "MB";
    else if (size >= 1024L)
      sizeText = new BigDecimal(1.0D * size / 1024.0D).setScale(2, RoundingMode.HALF_UP) + "KB";
    else
      sizeText = size + "B";
    return sizeText;
  }
}
