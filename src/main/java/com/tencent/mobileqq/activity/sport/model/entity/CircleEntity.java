/*
 * A mutable holder of one user's ranking and step figures, with two derived getters: getSteps caps
 * the shown count, and getProgressAngle turns raw steps into a sweep angle.
 */
package com.tencent.mobileqq.activity.sport.model.entity;

public class CircleEntity {

   public static double ratio = 0.0005;

   private int width;

   private int height;

   private int offset;

   private int score;

   private int rank;

   private int total;

   private int steps;

   private boolean checked = false;

   private int count;

   /** New like messages since the account last read them. */
   private int newMessageCount;

   /** What the ranking ranks: 0 steps, 1 distance. */
   private int rankType;

   public int getNewMessageCount() {
      return newMessageCount;
   }

   public void setNewMessageCount(int newMessageCount) {
      this.newMessageCount = newMessageCount;
   }

   public int getRankType() {
      return rankType;
   }

   public boolean getChecked() {
      return checked;
   }

   public void setChecked(boolean checked) {
      this.checked = checked;
   }

   public int getCount() {
      return count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public int getOffset() {
      return offset;
   }

   public int getHeight() {
      return height;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public int getWidth() {
      return width;
   }

   public int getScore() {
      return score;
   }

   public void setScore(int score) {
      this.score = score;
   }

   public int getTotal() {
      return total;
   }

   public void setTotal(int total) {
      this.total = total;
   }

   public int getSteps() {
      // Only the returned value is capped, and the stored field keeps the full count. Example:
      // 120000 steps read back as 99999.
      if (steps > 99999) {
         return 99999;
      }
      return steps;
   }

   public void setSteps(int steps) {
      this.steps = steps;
   }

   public int getRank() {
      return rank;
   }

   public void setRank(int rank) {
      this.rank = rank;
   }

   public float getProgressAngle() {
      // 8000 steps make a full turn: 4000 gives 180 and 8000 gives 360. It uses the uncapped field
      // with no upper clamp, so 16000 gives 720, and negative steps give negative angles.
      return steps / 8000f * 360;
   }
}
