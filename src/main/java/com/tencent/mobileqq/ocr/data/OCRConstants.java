/*
 * Empty interface that declares no constants or methods.
 */
package com.tencent.mobileqq.ocr.data;

public abstract interface OCRConstants
{
}
