package com.tencent.mobileqq.sport;

/**
 * The step counter's service link that Module_Sport makes (createStepService(46)); nothing in the
 * app asks the module for it or calls it, so it holds nothing.
 */
public class StepServiceAsync {
}
