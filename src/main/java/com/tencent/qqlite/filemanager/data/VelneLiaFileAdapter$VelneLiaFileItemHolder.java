package com.tencent.qqlite.filemanager.data;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.qqlite.widget.ShaderAnimLayout;

/**
 * Views for one VelneLia row, looked up once per inflated view. fileInfo and position are replaced
 * on every bind.
 */
public class VelneLiaFileAdapter$VelneLiaFileItemHolder implements Cloneable {
	public FMConstants$VelneLiaFileInfo fileInfo;
	public int position;
	public RelativeLayout contentLayout;
	public AsyncImageView thumbView;
	public ImageView stateIcon;
	public TextView nameView;
	public TextView sizeView;
	public TextView timeView;
	public CheckBox selectBox;
	
	public ShaderAnimLayout shaderLayout;
	public Button actionButton;
	public TextView infoView;
	
	/**
	 * The owning adapter, fixed at construction.
	 */
	final VelneLiaFileAdapter adapter;
	
	public VelneLiaFileAdapter$VelneLiaFileItemHolder(VelneLiaFileAdapter adapter){
		this.adapter = adapter;
	}
}
