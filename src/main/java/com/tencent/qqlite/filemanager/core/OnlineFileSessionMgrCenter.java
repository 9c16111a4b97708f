/*
 * Caches incoming online-file sessions per uin, decodes request and cancel packets into
 * OnlineFileSessionInfo objects, and encodes the accept or refuse reply. Commands enter through
 * dispatchOnlineFileCmd, which moves work to the main looper thread before handleOnlineFileCmd
 * updates sessionsByUin and the bounded finishedKeys and recentKeys queues, then reports through
 * messageHandler.notifyUI. User actions in acceptFile and ignoreSession find the cached session,
 * set its sortOrder, encode and send a reply, and move its doState; receive outcomes come back
 * through dispatchRecvResult. Both key queues hold strings of the form "uin@sessionId". While a
 * uin is bound with setCurrentUin, finished or cancelled sessions of that uin stay in the cache
 * instead of being deleted.
 */
package com.tencent.qqlite.filemanager.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionInfo;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.OnlineFileCmdTask;
import unnamed.OnlineFileRecvResultTask;

public class OnlineFileSessionMgrCenter {
	
	public static final byte[] mOnlineFileTransGUID = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 101 };
	//最后处理的最大数量
	public static final int MAX_CACHE_RECENT_SESSION_NUM = 80;
	//缓存最后处理列表的最大数量
	public static final int MAX_CACHE_LAST_SESSION_NUM = 50;
	//自动删除session的最大时间时间
	public static final int MAX_DEL_SESSION_TIME = 60 * 60 * 1000; // 1 小时 
	
	//命令类型
	public static final int ONLINEFILE_CMD_REQUEST = 0x81; //接受离线文件请求
	/**
	 * These cmd values are the cases switched on in handleOnlineFileCmd; any other value does
	 * nothing there.
	 */
	public static final int ONLINEFILE_CMD_PC_RECV = 0x83; //离线文件被PC接受
	public static final int ONLINEFILE_CMD_CANCEL = 0x85; //离线文件被取消
	//操作类型
	public static final int ONLINEFILE_EVENT_REQUEST_COME = 1; //离线文件请求到来
	public static final int ONLINEFILE_EVENT_PC_RECV = 2; //离线文件被PC接受
	public static final int ONLINEFILE_EVENT_PC_REFUSE = 3; //离线文件被PC拒绝
	public static final int ONLINEFILE_EVENT_TARGET_PC_CANCEL = 4; //对方取消发送
	public static final int ONLINEFILE_EVENT_RECV_SUCCESS = 5;
	public static final int ONLINEFILE_EVENT_TARGET_UPLOAD_SUCCESS = 6;
	public static final int ONLINEFILE_EVENT_RECV_FAILED = 7;
	public static final int ONLINEFILE_EVENT_IGNORE_SUCCESS = 8;
	public static final int ONLINEFILE_EVENT_IGNORE_FAILED = 9;
	public static final int ONLINEFILE_EVENT_TARGET_PC_SEND_OFFLINEFILE = 10; //对方发送离线文件
	//取消类型
	public static final int CANCEL_TYPE_TARGERT_CANCEL = 1; //对方取消发送
	public static final int CANCEL_TYPE_PC_REFUSE = 2; //PC拒绝接受
	//数据扩展选项
	public static final byte EXTEND_DATA_1 = 1;
	public static final byte EXTEND_DATA_2 = 2;
	public static final byte EXTEND_DATA_3 = 3;
	public static final byte EXTEND_DATA_4 = 4;
	public static final byte EXTEND_DATA_12 = 12;
	public static final byte EXTEND_DATA_15 = 15;
	//取消类型
	public static final short CANCEL_TYE_TARGET_OP = 1; //对方取消发送
	public static final short CANCEL_TYE_INITIACTIVE = 2;//主动取消
	public static final short CANCEL_TYE_TIMEOUT = 3; //超时
	public static final short CANCEL_TYE_MOBILE_RECV = 4; //在手机接受
	public static final short CANCEL_TYE_MOBILE_REFUSE = 5; //在手机拒绝

	public static final String sTagName = "OnlineFileHandleCenter";
	/**
	 * Maps a uin String to a List of OnlineFileSessionInfo in arrival order, so the tail is the
	 * newest session.
	 */
	private HashMap sessionsByUin; //以uin分别缓存的在线文件会话
	/**
	 * FIFO of "uin@sessionId" keys, appended only when a new request is cached; clearSessions
	 * leaves it untouched.
	 */
	private List recentKeys; //最近收到请求的会话键队列
	/**
	 * Keys of sessions ended by PC receipt, cancel or a sent refusal; a later request with a key
	 * in this list is dropped.
	 */
	private List finishedKeys; //已结束会话键列表
	private MessageHandler messageHandler;

	
	/**
	 * Read together with uinLocked by the PC receipt and cancel handling to decide whether a
	 * session is removed.
	 */
	private  String currentUin = null; // 绑定数据uin
	private  boolean uinLocked = false; // true为已绑定uin，此时不删除该uin的会话

	/**
	 * Starts with empty caches and no bound uin. Every notify and send path calls messageHandler,
	 * so a null handler would throw there.
	 */
	public OnlineFileSessionMgrCenter(MessageHandler messageHandler)
	{
		sessionsByUin = new HashMap();
		recentKeys = new ArrayList();
		finishedKeys = new ArrayList();
		this.messageHandler = null;
		currentUin = null;
		uinLocked = false;
		this.messageHandler = messageHandler;
	}
	
	public void clearSessions()
	{
		// recentKeys is not cleared, so hasRecentSession can still report sessions from before the
		// clear.
		sessionsByUin.clear();
		finishedKeys.clear();
	}
	
	//绑定UIN 用户
	public void setCurrentUin(String uin)
	{
		// While bound, PC receipt and cancel events keep this uin's sessions in the list, marked
		// with hasThumbnail, instead of removing them.
		currentUin = uin;
		uinLocked = true;
	}
	
	//解除绑定UIN
	public void clearCurrentUin()
	{
		// After this call, later PC receipt and cancel events remove the matching session for
		// every uin.
		currentUin = null;
		uinLocked = false;
	}
	
	/** Every session of the uin is set to the state (doState); the closing list sets 2. */
	public void setSessionsState(String uin, int state)
	{
		// A null or unknown uin leaves everything unchanged.
		List list = uin != null ? getSessionList(uin) : null;
		if (list != null)
		{
			for (Object session : list)
			{
				((OnlineFileSessionInfo) session).doState = state;
			}
		}
	}

	//删除对应的UIN的session
	public boolean removeSessionsByRule(String uin,int rule)
	{
		// Rule 1 removes sessions whose doTime is set (not -1) and at least 1000 ms old. Rule 2
		// removes any doState other than 0 or 1. Rule 3 removes sessions at least
		// MAX_DEL_SESSION_TIME old. Any other rule removes nothing. The result is true if at least
		// one session was removed.
		boolean bIsRemove = false;
		if( uin != null )
		{
			Date date = new Date( System.currentTimeMillis() );
			long currTime = date.getTime();
			List list = getSessionList(uin);
			if( list != null )
			{
				// Removal goes through the iterator so the list can shrink during the walk without
				// a ConcurrentModificationException.
				Iterator iterator = list.iterator();
				while( iterator.hasNext() )
				{
					OnlineFileSessionInfo sessionInfo = (OnlineFileSessionInfo) iterator.next();
					if( rule == 1 )
					{
						// Example: doTime 10,000 with now 10,999 keeps the session, and now 11,000
						// removes it. Status 3 resets doTime to -1, so failed receives are never
						// removed here.
						if( sessionInfo.doTime != -1 && (currTime - sessionInfo.doTime >= 1000) )
						{
							iterator.remove();
							bIsRemove = true;
						}
					}
					else if( rule == 2 )
					{
						// A failed receive is kept by this rule, because status 3 puts doState
						// back to 0.
						if( sessionInfo.doState != 0 
								&& sessionInfo.doState != 1 )
						{
							iterator.remove();
							bIsRemove = true;
						}
					}
					else if( rule == 3 )
					{
						if( currTime - sessionInfo.timestamp >= MAX_DEL_SESSION_TIME )
						{
							iterator.remove();
							bIsRemove = true;
						}
					}
				}
			}
		}
		return bIsRemove;
	}

	/**
	 * 解析"离线文件请求请求"和"接受离线文件请求"
	 * @param bArray
	 * @return
	 */
	public static OnlineFileSessionInfo decodeRequestOrAccept(byte bArray[])
	{
		// The layout read here is a 16-byte fileKey, 8 skipped bytes, a 4-byte sessionId, 21
		// skipped bytes, a 2-byte length, and then a TLV block of that length.
		OnlineFileSessionInfo sessionInfo = null;
		if( bArray == null || bArray.length == 0 )
		{
			return sessionInfo;
		}
		
		// Needs at least 16 + 8 + 4 + 21 + 2 = 51 bytes before the TLV block; anything shorter
		// yields null.
		if( bArray.length < 16 + 8 + 4 + 21 + 2 )
		{
			return null;
		}
		
		sessionInfo = new OnlineFileSessionInfo();
		int offset = 0;
		PkgTools.getBytesData(bArray, offset, sessionInfo.fileKey, 16);
		offset += 16;
		offset += 8;
		sessionInfo.sessionId = PkgTools.getLongData(bArray, offset);
		offset += 4;
		offset += 21;
		short entryLen = PkgTools.getShortData(bArray, offset);
		offset += 2;
		byte destBytes[] = new byte[1024];
		// A negative short (high bit set), a length over the 1024-byte buffer, or one past the
		// remaining input rejects the whole packet.
		if( entryLen < 0 || entryLen > destBytes.length || entryLen > bArray.length - offset )
		{
			return null;
		}
		PkgTools.getBytesData(bArray, offset, destBytes, entryLen);
		offset += entryLen;
		int _offset = 0;
		// Each entry is a 1-byte tag, a 2-byte length and a value. Example: entryLen 10 with one
		// entry of length 7 moves _offset from 0 to 3, then to 10, and 13 > 10 ends the loop.
		do
		{
			if( _offset + 3 > entryLen )
			{
				break;
			}

			byte tag = destBytes[_offset++];
			short len = PkgTools.getShortData(destBytes, _offset);
			_offset += 2;
			// A value running past the block stops parsing but keeps the fields already filled in.
			if( len < 0 || len > entryLen - _offset )
			{
				break;
			}
			if( tag == 1 )
			{
				byte fileKeyBytes[] = new byte[len];
				PkgTools.getBytesData(destBytes, _offset, fileKeyBytes, len);
			}
			else if( tag == 2 || tag == 3 )
			{
				// Tags 2 and 3 are skipped by length like any unknown tag.
				;
			}
			else if( tag == 4 )
			{
				byte bTemp[] = new byte[len];
				PkgTools.getBytesData(destBytes, _offset, bTemp, len);
				short offset1 = 0;
				if( len < 2 )
				{
					break;
				}
				short fileNameLen = PkgTools.getShortData(bTemp, offset1);
				offset1 += 2;
				// The name must leave room for the 4-byte size and the 2-byte uin length. Example:
				// len 30 allows fileNameLen up to 30 - 2 - 4 - 2 = 22. A break here ends the whole
				// TLV loop.
				if( fileNameLen < 0 || fileNameLen > len - offset1 - 4 - 2 )
				{
					break;
				}
				byte filename[] = new byte[fileNameLen];
				PkgTools.getBytesData(bTemp, offset1, filename, fileNameLen);
				offset1 += fileNameLen;
				long fileSize = PkgTools.getLongData(bTemp, offset1);
				offset1 += 4;
				short uinLen = PkgTools.getShortData(bTemp, offset1);
				offset1 += 2;
				if( uinLen < 0 || uinLen > len - offset1 )
				{
					break;
				}
				byte uinBytes[] = new byte[uinLen];
				PkgTools.getBytesData(bTemp, offset1, uinBytes, uinLen);
				offset1 += uinLen;
				offset1 += 4;
				try
				{
					// Every Java platform must support UTF-16LE, so the catch below is not reached
					// in practice.
					sessionInfo.fileName = new String(filename, "UTF-16LE");
				}
				catch( UnsupportedEncodingException e )
				{
					e.printStackTrace();
				}
				sessionInfo.fileSize = fileSize;
			}
			else if( tag != 12 && tag == 15 )
			{
				if( len != 1 )
				{
					sessionInfo.isOffline = false;
				}
				else
				{
					byte isOffLine[] = new byte[len];
					PkgTools.getBytesData(destBytes, _offset, isOffLine, len);
					sessionInfo.isOffline = isOffLine[0] == 1;
				}
			}
			// Advancing by len for every tag, unknown ones included, keeps the walk aligned with
			// the next entry.
			_offset += len;
		}
		while( true );
		return sessionInfo;
	}

	/**
	 * 编码接受文件和拒绝文件命令
	 * @param sessionInfo
	 * @return
	 */
	public static byte[] encodeAcceptOrRefuse(OnlineFileSessionInfo sessionInfo)
	{
		// Returns null for a null session; otherwise the reply is built in a scratch buffer and
		// trimmed.
		byte[] bArray = null;
		if( sessionInfo != null )
		{
			// Skipped positions stay zero because a new Java byte array is zero-filled.
			byte[] resultBytes = new byte[1024];
			
			int offset = 0;
			// Layout: fileKey (16), 6 zero bytes, sessionId (4), 2 zero bytes, sortOrder (2),
			// short 1, byte 1, 2 zero bytes, short 4, then tag 15 with length 1 and value 1. That
			// totals 41 bytes.
			PkgTools.copyData(resultBytes, offset, sessionInfo.fileKey, 16);
			offset += 16;
			offset += 6;
			PkgTools.DWord2Byte(resultBytes, offset, sessionInfo.sessionId);
			offset += 4;
			offset += 2;
			PkgTools.Word2Byte(resultBytes, offset, sessionInfo.sortOrder);
			offset += 2;
			PkgTools.Word2Byte(resultBytes, offset, (short) 1);
			offset += 2;
			resultBytes[offset++] = 1;
			offset += 2;
			PkgTools.Word2Byte(resultBytes, offset, (short) 4);
			offset += 2;
			resultBytes[offset++] = 15;
			PkgTools.Word2Byte(resultBytes, offset, (short) 1);
			offset += 2;
			resultBytes[offset++] = 1;			
			// offset now holds the written length (41), so the result carries no trailing buffer
			// bytes.
			bArray = new byte[offset];
			PkgTools.copyData(bArray, 0, resultBytes, offset);
		}
		return bArray;
	}
	
	/**
	 * 解析文件取消
	 * @param bArray
	 * @return
	 */
	public static OnlineFileSessionInfo decodeCancel(byte bArray[])
	{
		OnlineFileSessionInfo sessionInfo;
		int offset;
		if( bArray != null && bArray.length != 0 )
		{
			// The fixed part needs 22 + 4 + 2 + 2 + 2 = 32 bytes: 22 skipped bytes, sessionId at
			// 22, 2 skipped, sortOrder at 28 and a block length at 30.
			if( bArray.length < 22 + 4 + 2 + 2 + 2 )
			{
				return null;
			}
			sessionInfo = new OnlineFileSessionInfo();
			offset = 22;			
			sessionInfo.sessionId = PkgTools.getLongData(bArray, offset);
			offset += 4;
			offset += 2;			
			sessionInfo.sortOrder = PkgTools.getShortData(bArray, offset);
			offset += 2;
			short entryLen = PkgTools.getShortData(bArray, offset);
			offset += 2;
			if( entryLen < 0 || entryLen > bArray.length - offset )
			{
				return null;
			}
			byte destBytes[] = new byte[entryLen];
			PkgTools.getBytesData(bArray, offset, destBytes, entryLen);
			offset += entryLen;
			// Only the first 2 bytes of this block are kept, as sortKey; a shorter block leaves
			// sortKey unset.
			if( entryLen >= 2 )
			{
				sessionInfo.sortKey = PkgTools.getShortData(destBytes, 0);
			}
			// Two bytes after the block are skipped before the second length. Example: with
			// entryLen 2, offset goes 32 to 34 to 36, so at least 38 bytes are required.
			offset += 2;
			if( bArray.length - offset < 2 )
			{
				return null;
			}
			entryLen = PkgTools.getShortData(bArray, offset);
			offset += 2;
			// A second block under 4 bytes is treated as not offline and is not parsed, and the
			// session is still returned.
			if( entryLen < 4 )
			{
				sessionInfo.isOffline = false;
			}
			else
			{
				if( entryLen > bArray.length - offset )
				{
					return null;
				}
				byte tempBytes[] = new byte[entryLen];
				PkgTools.getBytesData(bArray, offset, tempBytes, entryLen);
				int _offset = 0;
				// Uses the same tag/length/value walk as decodeRequestOrAccept, but reads only
				// tags 15 and 4.
				do
				{
					if( _offset + 3 > entryLen )
					{
						break;
					}
					
					byte tag = tempBytes[_offset++];
					short len = PkgTools.getShortData(tempBytes, _offset);
					_offset += 2;
					if( len < 0 || len > entryLen - _offset )
					{
						break;
					}
					if( tag == 15 )
					{
						if( len != 1 )
						{
							sessionInfo.isOffline = false;
						}
						else
						{
							byte isOffLine[] = new byte[len];
							PkgTools.getBytesData(tempBytes, _offset, isOffLine, len);
							// Comparing the byte's decimal text with "1" gives the same result as
							// isOffLine[0] == 1.
							sessionInfo.isOffline = String.valueOf(isOffLine[0]).equalsIgnoreCase("1");							
						}
					}
					else if( tag == 4 )
					{
						byte bTemp[] = new byte[len];
						PkgTools.getBytesData(tempBytes, _offset, bTemp, len);
						short offset1 = 0;
						if( len < 2 )
						{
							break;
						}
						short fileNameLen = PkgTools.getShortData(bTemp, offset1);
						offset1 += 2;
						if( fileNameLen < 0 || fileNameLen > len - offset1 - 4 - 2 )
						{
							break;
						}
						// Here the name is decoded through PkgTools.getUTFString, not as UTF-16LE
						// as in decodeRequestOrAccept.
						sessionInfo.fileName = PkgTools.getUTFString(bTemp, offset1, fileNameLen);
						offset1 += fileNameLen;
						long fileSize = PkgTools.getLongData(bTemp, offset1);
						offset1 += 4;
						short uinLen = PkgTools.getShortData(bTemp, offset1);
						offset1 += 2;
						if( uinLen < 0 || uinLen > len - offset1 )
						{
							break;
						}
						byte uinBytes[] = new byte[uinLen];
						PkgTools.getBytesData(bTemp, offset1, uinBytes, uinLen);
						offset1 += uinLen;
						offset1 += 4;
						sessionInfo.fileSize = fileSize;
					}
					_offset += len;
				}
				while( true );
				offset += entryLen;
			}
		}
		else
		{
			sessionInfo = null;
		}
		return sessionInfo;
	}

	/**
	 * 处理离线文件操作
	 * @param cmd
	 * @param uin
	 * @param sessionInfo
	 */
	public final void handleOnlineFileCmd(int cmd, String uin, OnlineFileSessionInfo sessionInfo, short cancelType)
	{
		if( sessionInfo == null )
		{
			return;
		}
		
		// The code works on a clone, so the object cached by addSession is the clone rather than
		// the caller's instance.
		sessionInfo = sessionInfo.clone();
		switch( cmd )
		{
		// 用户收到离线文件请求
		case ONLINEFILE_CMD_REQUEST:
			// A key already in finishedKeys is only logged; the request is not added again.
			if( hasFinishedSession(uin, sessionInfo.sessionId) )
			{
				QLog.d(OnlineFileSessionMgrCenter.sTagName, "[Request]onlinefile session is be done uin:" + uin + " sessionid:" + sessionInfo.sessionId);
				break;
			}
			Date date = new Date( System.currentTimeMillis() );
			// This timestamp is what rule 3 of removeSessionsByRule ages against.
			sessionInfo.timestamp = date.getTime();
			sessionInfo.fileType = OnlineFileSessionInfo.getFileType(sessionInfo.fileName);
			// addSession returns false when the uin already lists this sessionId; in that case no
			// recent key is added and no event is sent.
			if( addSession(uin, sessionInfo) )
			{
				addRecentKey(uin, sessionInfo.sessionId);
				Object eventData[] =
				{ 
					Integer.valueOf(ONLINEFILE_EVENT_REQUEST_COME),uin,sessionInfo.fileName
				};
				messageHandler.notifyUI(5012, true,eventData);
			}
			else
			{
				QLog.d(OnlineFileSessionMgrCenter.sTagName, "onlinefile session is exsited uin:" + uin + " sessionid:" + sessionInfo.sessionId);
			}
			break;
		case ONLINEFILE_CMD_PC_RECV:
			// The key is marked finished before the lookup, so a later request with the same id is
			// dropped even when no session is cached.
			markFinished(uin,sessionInfo.sessionId);
			OnlineFileSessionInfo resultSession = findSession(uin, sessionInfo.sessionId);
			if( resultSession != null )
			{
				// hasThumbnail is set by statuses 2 and 4 to 7, so a session already in a final
				// state only gets logged.
				if( resultSession.hasThumbnail )
				{
					QLog.d(OnlineFileSessionMgrCenter.sTagName, "[RecvByPc]onlinefile session had be done sessionid:" +
							resultSession.sessionId + " filename:" + resultSession.fileName);
				}
				else
				{
					changeSessionStatus(resultSession, 5);
					// Only a session of the bound uin survives; otherwise it is removed. Its
					// fileName is still read afterwards from the local reference.
					if( uinLocked )
					{
						if( !currentUin.equalsIgnoreCase(uin) )
						{
							removeSessionById(uin,resultSession.sessionId);
						}
					}
					else
					{
						removeSessionById(uin,resultSession.sessionId);
					}
					Object eventData[] = { Integer.valueOf(ONLINEFILE_EVENT_PC_RECV), uin, resultSession.fileName };
					messageHandler.notifyUI(5012, true, eventData);
				}
			}
			else
			{				
				QLog.d(OnlineFileSessionMgrCenter.sTagName, "[RecvByPc]onlinefile session is not exsited uin:" + uin + " sessionid:" + sessionInfo.sessionId);
			}
			break;
		case ONLINEFILE_CMD_CANCEL:
			markFinished(uin,sessionInfo.sessionId);

			resultSession = findSession(uin, sessionInfo.sessionId);
			// The do/while(true) serves as a block that break leaves early. Every path reaches the
			// break, so it never loops.
			do
			{
				if( resultSession == null )
				{
					QLog.d(OnlineFileSessionMgrCenter.sTagName, "[CancelByPc]onlinefile session is not exsited:uin:" + uin + " sessionid:" + sessionInfo.sessionId);
					break;
				}
				if( resultSession.hasThumbnail )
				{
					QLog.d(OnlineFileSessionMgrCenter.sTagName,"[CancelByPc]onlinefile session had be done sessionid:" +resultSession.sessionId+
					" filename:" + resultSession.fileName);
					break;
				}
				// The outcome depends on the cancelType argument stored here, not on the decoded
				// sortKey. Example: sortOrder 1 with cancelType 57 gives status 7 and event 10;
				// sortOrder 1 with another value gives status 4 and event 4; sortOrder 2 gives
				// status 6 and event 3.
				resultSession.sortKey = cancelType;
				// cmd is reused to carry the event code sent below.
				cmd = 0;
				if( sessionInfo.sortOrder == CANCEL_TYPE_TARGERT_CANCEL )
				{
					if( resultSession.sortKey == 57 )
					{
						changeSessionStatus(resultSession, 7);
						cmd = ONLINEFILE_EVENT_TARGET_PC_SEND_OFFLINEFILE;
					} 
					else
					{
						changeSessionStatus(resultSession, 4);
						cmd = ONLINEFILE_EVENT_TARGET_PC_CANCEL;
					}
				}
				else
				{
					if( sessionInfo.sortOrder != CANCEL_TYPE_PC_REFUSE )
					{
						QLog.d(OnlineFileSessionMgrCenter.sTagName, "[CancelByPc]onlinefile session canceltype err: sessionid:" +
						resultSession.sessionId + " filename:" + resultSession.fileName);
						// An unknown sortOrder is logged, and the session stays cached with no
						// state change and no event.
						break;
					}
					changeSessionStatus(resultSession, 6);
					cmd = ONLINEFILE_EVENT_PC_REFUSE;
				}
				if( uinLocked )
				{
					// Unlike the PC receipt branch, this one checks currentUin for null before
					// comparing.
					if( currentUin != null && !currentUin.equalsIgnoreCase(uin) )
					{
						removeSessionById(uin,sessionInfo.sessionId);
					}
					
				}				
				else
				{
					removeSessionById(uin,sessionInfo.sessionId);
				}
				Object eventData[] = { Integer.valueOf(cmd), uin, resultSession.fileName };
				messageHandler.notifyUI(5012, true, eventData);
				break;
			}
			while( true );
			break;
		}
	}
	
	/**
	 * On the main thread the command is handled at once. From any other thread, an
	 * OnlineFileCmdTask built from this manager and the same arguments is posted to a Handler on
	 * the main looper, so the caller returns before anything runs.
	 */
	public void dispatchOnlineFileCmd(final int cmd, final String uin, final OnlineFileSessionInfo sessionInfo, final short cancelType)
	{
		Looper looper = Looper.getMainLooper();
		if( Thread.currentThread() != looper.getThread() )
		{			
			(new Handler(looper)).post( new OnlineFileCmdTask(this,cmd,uin,sessionInfo,cancelType) );
		}
		else
		{
			handleOnlineFileCmd(cmd, uin, sessionInfo, cancelType);
		}

	}

	//UIN是否存在离线文件
	public boolean hasRecentSession(String uin,long sessionId)
	{		
		// recentKeys is separate from sessionsByUin, so a removed session can still report true.
		// After 80 newer requests, the key is forgotten.
		return containsRecentKey(uin, sessionId);
	}
	
	//获取UIN对应的离线文件列表
	public List getSessionList(String uin)
	{
		// Returns the stored list itself, not a copy, so callers' changes alter the cache. An
		// unknown uin gives null.
		return (List)sessionsByUin.get(uin);
	}
	//获取UIN对应的最新一个离线文件
	public OnlineFileSessionInfo getLatestSession(String uin)
	{
		// Same result as getLastSession except that a null uin goes straight to the map lookup.
		OnlineFileSessionInfo resultSessionInfo = null;
		List list = getSessionList(uin);
		if( list != null && list.size() > 0 )
		{
			resultSessionInfo = (OnlineFileSessionInfo) list.get(list.size() - 1);
		}
		return resultSessionInfo;
	}
	
	//根据uin与sessionId获取特定的离线文件
	public OnlineFileSessionInfo findSession(String uin,long sessionId)
	{
		// A linear scan that returns the first session with a matching id, or null.
		if( uin != null )
		{
			List listSession = (List)sessionsByUin.get(uin);
			if( listSession != null )
			{
				Iterator iterator = listSession.iterator();
				do
				{
					if( !iterator.hasNext() )
					{
						break;
					}
					OnlineFileSessionInfo sessionInfo = (OnlineFileSessionInfo) iterator.next();
					if( sessionInfo.sessionId == sessionId )
					{
						return sessionInfo;
					}
				}
				while( true );
			}
		}
		return null;
	}
	
	//获取该uin下的最后一个离线文件
	public OnlineFileSessionInfo getLastSession(String uin)
	{
		if( uin != null )
		{
			List list = (List) sessionsByUin.get(uin);
			if( list != null )
			{
				int size = list.size();
				if( size > 0 )
				{
					return (OnlineFileSessionInfo) list.get(size - 1);
				}
			}
		}
		return null;
	}
	
	public int getSessionCount(String uin)
	{
		// An unknown uin counts as 0.
		List list = (List) sessionsByUin.get(uin);
		if( list != null )
		{
			return list.size();
		} 
		else
		{
			return 0;
		}		
	}
	
	//处理"确定接收"事件
	public boolean acceptFile(String uin,long sessionId)
	{
		boolean result = false ;
		OnlineFileSessionInfo sessionInfo = findSession(uin, sessionId);
		if( sessionInfo == null )
		{		
			QLog.d(OnlineFileSessionMgrCenter.sTagName, "recv onlinefile failed : not find session:" + sessionId + 
					  "of " + uin);
		}
		else
		{
			// The cached session's sortOrder is overwritten with 4 before encoding, so the reply
			// carries the accept value.
			sessionInfo.sortOrder = CANCEL_TYE_MOBILE_RECV;
			byte[] encoderArray = encodeAcceptOrRefuse(sessionInfo);
			if( encoderArray == null )
			{
				QLog.d(OnlineFileSessionMgrCenter.sTagName, (new StringBuilder())
						.append("recv onlinefile encode failed: uin:").append(uin)
						.append(" session: ").append(sessionId).toString());
			}
			else
			{
				QLog.d(OnlineFileSessionMgrCenter.sTagName, (new StringBuilder())
						.append("recv onlinfile :").append("sessionid:").append(sessionInfo.sessionId)
						.append("cancel:").append(sessionInfo.sortOrder).append(
								Arrays.toString(encoderArray)).toString());
				
				// A successful send moves the session to status 1 and clears doTime. A failed send
				// goes through status 3, which puts doState back to 0 and sets retryCount to 1,
				// leaving the session open to another accept.
				result = messageHandler.sendOnlineFileMessage(uin, sessionId, encoderArray);
				if( result )
				{
					changeSessionStatus(sessionInfo, 1);
				}
				else
				{
					changeSessionStatus(sessionInfo, 3);
				}
			}
		}
		return result;
	}
	/** Refuses the offered file on the phone; the session leaves the list once the answer is sent. */
	public boolean ignoreSession(String uin, long sessionId)
	{
		OnlineFileSessionInfo sessionInfo = findSession(uin, sessionId);
		if( sessionInfo == null )
		{
			return false;
		}
		sessionInfo.sortOrder = CANCEL_TYE_MOBILE_REFUSE;
		// sortOrder 5 marks the reply as a refusal. A failed send leaves the session cached and
		// unmarked, but the failure event is still sent.
		boolean result = messageHandler.sendOnlineFileMessage(uin, sessionId, encodeAcceptOrRefuse(sessionInfo));
		if( result )
		{
			// Marking the key finished makes a repeated request with this id get dropped by
			// handleOnlineFileCmd.
			markFinished(uin, sessionId);
			removeSessionById(uin, sessionId);
		}
		Object eventData[] = { Integer.valueOf(result ? ONLINEFILE_EVENT_IGNORE_SUCCESS : ONLINEFILE_EVENT_IGNORE_FAILED), uin, sessionInfo.fileName };
		messageHandler.notifyUI(5012, true, eventData);
		return result;
	}

	//处理接收结果
	public final void handleRecvResult(String uin,long sessionId,boolean isSuccess)
	{		
		// An unknown session is only logged, and no event is sent.
		OnlineFileSessionInfo sessionInfo = findSession(uin, sessionId);
		if( sessionInfo == null )
		{
			QLog.d(OnlineFileSessionMgrCenter.sTagName, "handleRecvResult onlinefile failed : not find session:" + sessionId +
							 "of " + uin);
		}
		else
		{
			Object eventType[] = new Object[3];
			if( isSuccess )
			{
				// Status 2 sets hasThumbnail, so later PC receipt or cancel commands for this
				// session are only logged.
				changeSessionStatus(sessionInfo, 2);
				eventType[0] = Integer.valueOf(ONLINEFILE_EVENT_RECV_SUCCESS);
			}
			else
			{
				// Status 3 puts doState back to 0, so the session stays open for another accept.
				changeSessionStatus(sessionInfo, 3);
				eventType[0] = Integer.valueOf(ONLINEFILE_EVENT_RECV_FAILED);
			}
			eventType[1] = uin;
			eventType[2] = sessionInfo.fileName;
			messageHandler.notifyUI(5012, true,eventType);
		}
	}
	
	//同步"接收离线文件结果"
	public void dispatchRecvResult(final String uin,final long sessionId,final boolean isSuccess)
	{
		// Follows the same thread hop as dispatchOnlineFileCmd, posting an
		// OnlineFileRecvResultTask when called off the main thread.
		Looper looper = Looper.getMainLooper();
		if( Thread.currentThread() != looper.getThread() )
		{
			(new Handler(looper)).post( new OnlineFileRecvResultTask(this,uin,sessionId,isSuccess) );
		}
		else
		{
			handleRecvResult(uin, sessionId, isSuccess); 
		}		
	}
	
	//判断是否允许接受离线文件
	public boolean canRecvFile(String uin,long sessionId)
	{
		// Returns true for any input.
		return true;
	}
	//释放session
	public boolean removeSession(String uin,long sessionId)
	{
		return removeSessionById(uin, sessionId);
	}

	private boolean addSession(String uin, OnlineFileSessionInfo sessionInfo)
	{
		boolean hasSession = false;
		if( uin != null )
		{
			// Returns false only when the uin's list already holds this sessionId; duplicates are
			// never appended.
			List list = (List) sessionsByUin.get(uin);
			if( list != null )
			{
				Iterator iterator = list.iterator();
				do
				{
					if( !iterator.hasNext() )
					{
						break;
					}
					
					OnlineFileSessionInfo _sessionInfo = (OnlineFileSessionInfo) iterator.next();
					if( _sessionInfo.sessionId == sessionInfo.sessionId )
					{
						hasSession = true;
						break;
					}
				}
				while( true );
				if( !hasSession )
				{
					list.add(sessionInfo);
				}				
			} 
			else
			{
				
				// The first session for a uin creates its list.
				List arrayList = new ArrayList();
				arrayList.add(sessionInfo);
				sessionsByUin.put(uin, ((List) (arrayList)));
			}
		}
		if( hasSession )
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	
	private boolean removeSessionById(String uin,long sessionId)
	{
		boolean resultBool = false;
		OnlineFileSessionInfo sessionInfo = null;
		if( uin != null )
		{
			List list = (List) sessionsByUin.get(uin);
			if( list != null )
			{
				Iterator iterator = list.iterator();
				do
				{
					if( !iterator.hasNext() )
					{
						sessionInfo = null;
						break;
					}
					
					sessionInfo = (OnlineFileSessionInfo) iterator.next();
					if( sessionInfo.sessionId == sessionId )
					{
						resultBool = true;
						break;
					}
				}
				while( true );
				// When nothing matched, sessionInfo is null here and the removal finds nothing.
				list.remove(sessionInfo);
			}
		}
		return resultBool;
	}
	
	//改变session的状态
	private void changeSessionStatus(OnlineFileSessionInfo sessionInfo,int subStatus)
	{
		// A null session is ignored, so callers may pass a failed lookup directly.
		if ( sessionInfo == null)
		{
			return;
		}
		int oldStatus = sessionInfo.doState;
		sessionInfo.doState = subStatus;
		
		QLog.d(OnlineFileSessionMgrCenter.sTagName, (new StringBuilder())
						.append("changeSessionStatus  [").append(oldStatus).append("->")
						.append(subStatus).append("] sessionid:").append(sessionInfo.sessionId)
						.append(" filename:").append(sessionInfo.fileName).toString());
		long currentTime = new Date(System.currentTimeMillis()).getTime();
		// Statuses 0 and 1 clear doTime to -1. Statuses 2 and 4 to 7 stamp doTime and set
		// hasThumbnail, and 4 to 7 also set errorMessage. Status 3 clears doTime, forces doState
		// back to 0 and sets retryCount to 1. Any other value only changes doState.
		switch( subStatus )
		{
		case 0:
			sessionInfo.doTime = -1L;
			break;
		case 1:
			sessionInfo.doTime = -1L;
			break;
		case 2:
			sessionInfo.doTime = currentTime;
			sessionInfo.hasThumbnail = true;
			break;
		case 3:
			sessionInfo.doTime = -1L;
			sessionInfo.doState = 0;
			sessionInfo.retryCount = 1;
			break;
		case 4:
			sessionInfo.doTime = currentTime;
			sessionInfo.errorMessage = "\u5BF9\u65B9\u5DF2\u7ECF\u53D6\u6D88\u53D1\u9001\u8BE5\u6587\u4EF6";
			sessionInfo.hasThumbnail = true;
			break;
		
		case 5:
			sessionInfo.doTime = currentTime;
			sessionInfo.errorMessage = "\u4F60\u5DF2\u7ECF\u5728\u7535\u8111\u4E0A\u63A5\u6536\u8BE5\u6587\u4EF6";
			sessionInfo.hasThumbnail = true;
			break;
		
		case 6:
			sessionInfo.doTime = currentTime;
			sessionInfo.errorMessage = "\u4F60\u5DF2\u7ECF\u5728\u7535\u8111\u4E0A\u62D2\u7EDD\u8BE5\u6587\u4EF6";
			sessionInfo.hasThumbnail = true;
			break;
		case 7:
			sessionInfo.doTime = currentTime;
			sessionInfo.errorMessage = "\u5BF9\u65B9\u5DF2\u8F6C\u4E3A\u4E91\u7AEF\u53D1\u9001\u8BE5\u6587\u4EF6";
			sessionInfo.hasThumbnail = true;
			break;
		}
	}
		
	private boolean hasFinishedSession(String uin,long sessionId)
	{
		boolean result = false;
		if (uin != null)
		{
			// All three key helpers must use this exact format. Example: uin "123" with sessionId
			// 45 gives "123@45".
			String finishedKey = String.format("%s@%d", new Object[] {uin,sessionId});
			if(finishedKeys.contains(finishedKey))
			{
				result = true;
			}
		}
		return result;
	}
	
	//标识session为已接受的文件
	private void markFinished(String uin,long sessionId)
	{
		if (uin != null)
		{
			// At 50 entries the oldest key is dropped first. The same key marked twice is stored
			// twice.
			if ( finishedKeys.size() >= MAX_CACHE_LAST_SESSION_NUM)
			{
				finishedKeys.remove(0);
			}
			String finishedKey = String.format("%s@%d", new Object[] {uin,sessionId});
			finishedKeys.add(finishedKey);
		}
	}	
	
	private boolean containsRecentKey(String uin,long sessionId)
	{
		boolean result = false;
		if (uin != null)
		{
			// A null uin always reports false.
			String recentKey = String.format("%s@%d", new Object[] {uin,sessionId});
			if(recentKeys.contains(recentKey))
			{
				result = true;
			}
		}
		return result;
	}
	
	private void addRecentKey(String uin,long sessionId)
	{
		if (uin != null)
		{
			// At 80 entries the oldest key is dropped before the new one is appended.
			if ( recentKeys.size() >= MAX_CACHE_RECENT_SESSION_NUM)
			{
				recentKeys.remove(0);
			}
			String recentKey = String.format("%s@%d", new Object[] {uin,sessionId});
			recentKeys.add(recentKey);
		}
	}
}
