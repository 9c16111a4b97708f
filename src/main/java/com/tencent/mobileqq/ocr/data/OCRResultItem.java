/*
 * Empty class that has no fields or methods.
 */
package com.tencent.mobileqq.ocr.data;

public class OCRResultItem
{
}
