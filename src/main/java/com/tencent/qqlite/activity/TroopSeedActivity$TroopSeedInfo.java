/*
 * Classifies page URLs by substring and turns a create-group URL's query arguments into a
 * Parcelable record of the new group's settings. createTroopSeedInfoFromUrl builds an instance
 * only for URLs that pass isDoCreateTroopUrl and fills the public fields from the query.
 * writeToParcel writes those fields in a fixed order, which the creator has to read back in that
 * same order. The TroopInfo attached later through setTroopInfo lives only in memory and is not
 * written to the parcel.
 */
package com.tencent.qqlite.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqlite.data.TroopInfo;
import com.tencent.util.URLUtil;

import java.util.ArrayList;
import java.util.Map;

import unnamed.SeedInfoCreator;

public class TroopSeedActivity$TroopSeedInfo implements Parcelable{
		
		private static final String URL_FOR_DO_CREATE_TROOP = "/create_group?";
		private static final String URL_FOR_SHARE_TROOP = "/share_to_qzone?";
		private static final String URL_FOR_INVITE_TROOP_MEMBER = "/invite_member?";
		/**
		 * Matched with contains, so any URL with "/done" anywhere in it, query included, counts as
		 * the completion URL.
		 */
		private static final String URL_FOR_COMPLETE_CREATE_TROOP = "/done";
		private static final String URL_FOR_SHARE_TO_SINA = "service.weibo.com/share/mobile.php?";
		private static final String URL_FOR_SHARE_TO_SINA_SUCCESS = "service.weibo.com/share/msuccess.php?";
		private static final String URL_FOR_SHARE_TO_SINA_FAILED = "service.weibo.com/share/mfail.php?";

	    public static final Parcelable.Creator CREATOR = new SeedInfoCreator();
		
		public String groupName;
		public int groupCode;
		public String description;
		public int groupType;
		public int troopType;
		public int version;
		public int memberNumber;
		public String[] memberUins;
		public int memberFlag;
		public int payFlag;
		public int ageFlag;
		public int flag;
		public String location;
		
		/**
		 * Set by the activity after the group exists; writeToParcel does not include it.
		 */
		private TroopInfo troopInfo;
		
		private TroopSeedActivity$TroopSeedInfo(){
		}
		
		/**
		 * Each classifier returns false for null and otherwise matches the marker anywhere in the
		 * URL, not only in the path.
		 */
		public static boolean isDoCreateTroopUrl(String url){
			return url != null && url.contains(URL_FOR_DO_CREATE_TROOP);
		}
		
		public static boolean isShareTroopUrl(String url){
			return url != null && url.contains(URL_FOR_SHARE_TROOP);
		}
		
		public static boolean isInviteTroopMemberUrl(String url){
			return url != null && url.contains(URL_FOR_INVITE_TROOP_MEMBER);
		}
		
		public static boolean isCompleteCreateTroopUrl(String url){
			return url != null && url.contains(URL_FOR_COMPLETE_CREATE_TROOP);
		}

		public static boolean isShareToSinaUrl(String url){
			return url != null && url.contains(URL_FOR_SHARE_TO_SINA);
		}

		public static boolean isShareToSinaSuccessUrl(String url){
			return url != null && url.contains(URL_FOR_SHARE_TO_SINA_SUCCESS);
		}
		
		public static boolean isShareToSinaFailUrl(String url){
			return url != null && url.contains(URL_FOR_SHARE_TO_SINA_FAILED);
		}
		
		/**
		 * Returns null in two cases: the URL is not a create-group URL, or any parsing step
		 * throws. Missing arguments take the defaults passed here, so version falls back to 1,
		 * description to "", and the other ints to 0. For example, "…/create_group?gn=abc&m=1|2"
		 * yields groupName "abc", memberUins {"1","2"} and version 1.
		 */
		public static TroopSeedActivity$TroopSeedInfo createTroopSeedInfoFromUrl(String url){
			if(!isDoCreateTroopUrl(url)){
				return null;
			}
			TroopSeedActivity$TroopSeedInfo info = new TroopSeedActivity$TroopSeedInfo();
			try{
				Map arguments = URLUtil.getArgumentsFromURL(url);
				info.groupName = URLUtil.getString(arguments, "gn");
				info.groupCode = URLUtil.getInt(arguments, "gc", 0);
				info.description = URLUtil.getString(arguments, "d", "");
				info.groupType = URLUtil.getInt(arguments, "t", 0);
				info.troopType = URLUtil.getInt(arguments, "tn", 0);
				info.version = URLUtil.getInt(arguments, "v", 1);
				info.memberNumber = URLUtil.getInt(arguments, "mn", 0);
				
				String memberUins = (String) arguments.get("m");
				// When "m" is absent memberUins stays null, and getMemberList then returns an
				// empty list.
				if(memberUins != null){
					// member uins are separated by a literal '|'
					info.memberUins = memberUins.split("\\|");
				}
				info.memberFlag = URLUtil.getInt(arguments, "mf", 0);
				info.payFlag = URLUtil.getInt(arguments, "pf", 0);
				info.ageFlag = URLUtil.getInt(arguments, "af", 0);
				info.flag = URLUtil.getInt(arguments, "f", 0);
				info.location = URLUtil.getString(arguments, "location");
			} catch(Exception e){
				info = null;
			}
			return info;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			out.writeString(groupName);
			out.writeInt(groupCode);
			out.writeString(description);
			out.writeInt(groupType);
			out.writeInt(troopType);
			out.writeInt(version);
			out.writeInt(memberNumber);
			// Parcel.writeStringArray accepts a null array, so a URL without members still
			// parcels.
			out.writeStringArray(memberUins);
			out.writeInt(memberFlag);
			out.writeInt(payFlag);
			out.writeInt(ageFlag);
			out.writeInt(flag);
			out.writeString(location);
		}
		
		/**
		 * Builds a new list on every call, so changing the returned list leaves memberUins
		 * untouched.
		 */
		public ArrayList getMemberList(){
			ArrayList memberList = new ArrayList();
			if(memberUins != null){
				for(String member : memberUins){
					memberList.add(member);
				}
			}
			return memberList;
		}
		
		public void setTroopInfo(TroopInfo info){
			this.troopInfo = info;
		}

		public TroopInfo getTroopInfo(){
			return troopInfo;
		}
		
	}
