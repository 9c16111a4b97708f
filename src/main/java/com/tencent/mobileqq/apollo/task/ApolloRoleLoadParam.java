package com.tencent.mobileqq.apollo.task;

/** A role for the avatar view to load: the role and its dress, of what kind, where and how turned. */
public class ApolloRoleLoadParam {
	public int roleId;
	public int[] dressIds;
	public int type;
	public float x, y, rotation;
}
