/*
 * Reads the templates cached in DataManager and, unless the list is null or empty, posts them to
 * the activity's handler for ApplyPatrolTemplatesRunnable to show. When nothing is cached, nothing
 * is posted and the screen keeps its current list.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.PatrolTemplates;

import java.util.List;

/**
 * Runnable to load patrol templates in background.
 */
class LoadPatrolTemplatesRunnable implements Runnable {
    final SelectPatrolTemplateActivity activity;

    LoadPatrolTemplatesRunnable(SelectPatrolTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<PatrolTemplates> templates = DataManager.getInstance().mPatrolTemplates;

        if (templates == null || templates.isEmpty()) {
            return;
        }

        activity.handler.post(new ApplyPatrolTemplatesRunnable(this, templates));
    }
}
