/*
 * Empty interface that the result presenter implements. It declares no methods.
 */
package com.tencent.mobileqq.ocr.presenter;

public abstract interface IOCRContracts$IResultPresenter
{
}
