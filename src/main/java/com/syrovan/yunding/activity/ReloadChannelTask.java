package com.syrovan.yunding.activity;

/**
 * Its only effect is hiding the help prompt.
 */
class ReloadChannelTask implements Runnable {
    final VideoPatrolOneActivity activity;

    ReloadChannelTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        activity.setHelpPromptVisible(false);
    }
}
