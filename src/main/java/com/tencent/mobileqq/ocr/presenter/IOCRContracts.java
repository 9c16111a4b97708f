/*
 * Empty outer interface that declares no members of its own.
 */
package com.tencent.mobileqq.ocr.presenter;

public abstract interface IOCRContracts
{
}
