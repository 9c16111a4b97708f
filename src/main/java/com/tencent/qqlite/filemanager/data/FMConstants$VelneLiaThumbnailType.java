/*
 * Seven thumbnail types declared from MICRO up to SCREEN, with ordinals 0 to 6.
 */
package com.tencent.qqlite.filemanager.data;

public enum FMConstants$VelneLiaThumbnailType
{
	MICRO, MINI, SMALL, MIDDLE, LARGE, XLARGE, SCREEN
}
