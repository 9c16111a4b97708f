package com.tencent.mobileqq.startup.step;

import java.util.Arrays;
import java.util.List;

import mqq.app.AppActivity;

/**
 * Runs the start-up steps on a screen, in order. A step that answers false holds the start up
 * (it waits for the user); resume runs that step again and goes on from it.
 */
public class StartupDirector {
    public final AppActivity activity;
    private final List<Step> steps;
    private int current;

    public StartupDirector(AppActivity activity, Step... steps) {
        this.activity = activity;
        this.steps = Arrays.asList(steps);
        for (Step s : steps) {
            s.director = this;
        }
    }

    public void start() {
        resume();
    }

    public void resume() {
        while (current < steps.size() && steps.get(current).doStep()) {
            current++;
        }
    }

    /** Whether every step is done. */
    public boolean isFinished() {
        return current == steps.size();
    }
}
