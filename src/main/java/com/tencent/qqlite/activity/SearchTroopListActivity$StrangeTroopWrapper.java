/*
 * Wraps a search-result group record so lists of them can travel as Parcelable extras in an
 * Intent. wrapGroupInfos builds the wrapper list before launching, and unwrapGroupInfos turns it
 * back into plain records on the receiving side. The parcel form is the record's serialized bytes,
 * preceded by their length, and reading them back is left to the CREATOR instance.
 */
package com.tencent.qqlite.activity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tencent.im.kqq.searchgroup.SearchGroup$GroupInfo;

import unnamed.TroopWrapperCreator;

public class SearchTroopListActivity$StrangeTroopWrapper implements Parcelable {
   public static final Creator CREATOR = new TroopWrapperCreator();
   private SearchGroup$GroupInfo groupInfo;

   /**
    * Builds a new list of the wrapped records in the same order, for example a list of three
    * wrappers gives three records, and a null input returns null.
    */
   static List unwrapGroupInfos(List wrappers) {
      if(wrappers != null) {
         ArrayList groupInfos = new ArrayList(wrappers.size());
         Iterator iterator = wrappers.iterator();

         while(iterator.hasNext()) {
            groupInfos.add(((SearchTroopListActivity$StrangeTroopWrapper)iterator.next()).groupInfo);
         }

         wrappers = groupInfos;
      } else {
         wrappers = null;
      }

      return wrappers;
   }

   /**
    * Makes one wrapper per record in a new list sized to the input, and a null input returns null.
    */
   static ArrayList wrapGroupInfos(List groupInfos) {
      ArrayList wrappers = null;
      if(groupInfos != null) {
         wrappers = new ArrayList(groupInfos.size());
         Iterator iterator = groupInfos.iterator();

         while(iterator.hasNext()) {
            wrappers.add(new SearchTroopListActivity$StrangeTroopWrapper((SearchGroup$GroupInfo)iterator.next()));
         }
      }

      return wrappers;
   }

   public SearchTroopListActivity$StrangeTroopWrapper() {
   }

   public SearchTroopListActivity$StrangeTroopWrapper(SearchGroup$GroupInfo groupInfo) {
      this.groupInfo = groupInfo;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Writes an int byte count followed by the byte array, and a wrapper with no record writes
    * nothing at all.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      if(this.groupInfo != null) {
         byte[] bytes = this.groupInfo.toByteArray();
         parcel.writeInt(bytes.length);
         parcel.writeByteArray(bytes);
      }

   }
}
