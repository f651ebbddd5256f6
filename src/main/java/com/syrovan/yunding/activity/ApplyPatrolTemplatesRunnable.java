/*
 * Runs on the main thread to replace the contents of the activity's template list with the loaded
 * templates and then refresh the adapter; clearing first means no earlier entries stay in the
 * list.
 */
package com.syrovan.yunding.activity;

import java.util.List;

/**
 * Runnable to apply the loaded patrol templates to the UI.
 */
class ApplyPatrolTemplatesRunnable implements Runnable {
    final LoadPatrolTemplatesRunnable loader;
    final List templates;

    ApplyPatrolTemplatesRunnable(LoadPatrolTemplatesRunnable loader, List templates) {
        this.loader = loader;
        this.templates = templates;
    }

    @Override
    public void run() {
        loader.activity.templates.clear();
        loader.activity.templates.addAll(templates);
        loader.activity.adapter.notifyDataSetChanged();
    }
}
