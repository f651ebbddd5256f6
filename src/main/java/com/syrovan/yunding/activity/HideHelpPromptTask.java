/*
 * Runnable bound to one VideoPatrolOneActivity; it calls setHelpPromptVisible(false) on that
 * activity and keeps no state of its own.
 */
package com.syrovan.yunding.activity;

/**
 * Its only effect is hiding the help prompt.
 */
class HideHelpPromptTask implements Runnable {
    final VideoPatrolOneActivity activity;

    HideHelpPromptTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        activity.setHelpPromptVisible(false);
    }
}
