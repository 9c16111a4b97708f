/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.tencent.mobileqq.feedback;

public interface IFeedbackContracts$IUploadView {
}
