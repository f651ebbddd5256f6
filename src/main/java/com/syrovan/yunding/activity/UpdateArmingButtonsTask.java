/*
 * Relabels btnDefense and btnDefenseAlt from currentDevice.bufan as set by QueryArmingStateTask.
 * When bufan is true both get defenseOffIcon and one label, otherwise both get defenseOnIcon and
 * the other, so the two buttons always match.
 */
package com.syrovan.yunding.activity;

class UpdateArmingButtonsTask implements Runnable {
    final QueryArmingStateTask queryTask;

    UpdateArmingButtonsTask(QueryArmingStateTask queryArmingStateTask) {
        this.queryTask = queryArmingStateTask;
    }

    public void run() {
        if (queryTask.activity.currentDevice.bufan) {
            // setCompoundDrawables draws each icon at its own bounds, so defenseOffIcon and
            // defenseOnIcon need bounds set before this runs.
            queryTask.activity.btnDefense.setCompoundDrawables(null, queryTask.activity.defenseOffIcon, null, null);
            queryTask.activity.btnDefense.setText("撤防");
            queryTask.activity.btnDefenseAlt.setCompoundDrawables(null, queryTask.activity.defenseOffIcon, null, null);
            queryTask.activity.btnDefenseAlt.setText("撤防");
        } else {
            queryTask.activity.btnDefense.setCompoundDrawables(null, queryTask.activity.defenseOnIcon, null, null);
            queryTask.activity.btnDefense.setText("布防");
            queryTask.activity.btnDefenseAlt.setCompoundDrawables(null, queryTask.activity.defenseOnIcon, null, null);
            queryTask.activity.btnDefenseAlt.setText("布防");
        }
    }
}
