package com.tencent.mobileqq.task.model;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.notColumn;
import com.tencent.qqlite.persistence.unique;

/**
 * The stored row of a user task: its name ("app/sub-task") and when it was last finished, in
 * server seconds. hasFinished only caches "finished today" in memory and is not stored.
 */
public class UserTaskTable extends Entity {
	@unique
	public String id;
	public long timeStamp;
	@notColumn
	public boolean hasFinished;

	public String getTaskName() {
		return id;
	}

	@Override
	public String toString() {
		return "UserTaskTable{" + id + ", " + timeStamp + "}";
	}
}
