package com.tencent.mobileqq.task.model;

/** The daily tasks of the account; a task's sub-task name is how the task pages name it. */
public enum UserTaskConstants$UserTaskEnum {
	ADD_FRIEND_BY_TOUCH_ID("add_friend_by_touch_id"),
	ADD_FRIEND_BY_NUMBER("add_friend_by_number"),
	SHARE_RECORD("share_record"),
	PK_WITH_FRIENDS("pk_with_friends"),
	CHAT_WITH_FRIENDS("chat_with_friends");

	private final String subTaskName;

	UserTaskConstants$UserTaskEnum(String subTaskName) {
		this.subTaskName = subTaskName;
	}

	public String getSubTaskName() {
		return subTaskName;
	}
}
