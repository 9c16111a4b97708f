package com.tencent.mobileqq.task.model;

import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskCallback;

/** A user task in the manager's cache: its name, its stored row and who waits for its finish. */
public class UserTaskItem {
	private final String name;
	private UserTaskTable table;
	public IUserCommonTask$IFinishTaskCallback callback;

	public UserTaskItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UserTaskTable getTable() {
		return table;
	}

	public void setTable(UserTaskTable table) {
		this.table = table;
	}
}
