package com.tencent.mobileqq.startup.step;

/** One start-up step: doStep does it and answers whether the start may go on now. */
public abstract class Step {
    /** The director that runs the step; a step that held the start up tells it to resume. */
    protected StartupDirector director;

    protected abstract boolean doStep();
}
