/*
 * Holds one recent-file row's child views together with the entity, uniseq and session id bound to
 * it. RecentFileAdapter.getView creates one holder for each newly inflated row and stores it as
 * the tag of the row, the content layout and the operate layout. It overwrites the data fields on
 * every bind.
 */
package com.tencent.qqlite.filemanager.data;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.qqlite.widget.ShaderAnimLayout;

/**
 * 单条Item显示的各个View组件
 */
public class RecentFileAdapter$ItemHolder implements Cloneable{
	public boolean selectedFlag;		
	public RelativeLayout contentLayout;
	public ImageView iconView;		
	public AsyncImageView thumbView;		
	public TextView nameView;		
	public TextView infoView;
	public TextView timeView;		
	public ImageView stateIcon;
	public RelativeLayout operateLayout;		
	public ProgressBar progressBar;
	public CheckBox selectBox;	
	public TextView extraView;
	public FileManagerEntity entity;
	public long uniqueSeq;
	public long sessionId;
	public ShaderAnimLayout shaderLayout;
	public Button actionButton;
	
	/**
	 * The adapter that created this holder, fixed at construction.
	 */
	final RecentFileAdapter adapter;
	
	public RecentFileAdapter$ItemHolder(RecentFileAdapter adapter){
		this.adapter = adapter;	
	}
}
