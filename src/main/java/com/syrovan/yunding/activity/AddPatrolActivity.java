/*
 * Builds a patrol report for one shop group and the devices passed in the intent, and finishes at
 * once when either cannot be resolved. After the layout is set up, a work thread is started and
 * CapturePatrolSnapshotsTask is posted to it; the captureDone flag then gates both sending and
 * sharing. The user may choose a template (result 9999), which fills the patrol-type grid, and a
 * handler (9998). A long press on a snapshot opens it for editing (9997), after which all four
 * snapshots are reloaded. Send joins the checked type IDs and posts PatrolReportUploadTask; share
 * posts WeChatShareTask. Each snapshot view's tag holds its file path and starts as an empty
 * string.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.PatrolTemplates;
import com.syrovan.yunding.model.PatrolType;
import com.syrovan.yunding.picedit.DoodleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.ArrayList;

public class AddPatrolActivity extends BasicFragmentActivity implements View.OnClickListener, View.OnLongClickListener {
    TextView handlerText, templateText, templateCommentText;
    EditText commentEdit, titleEdit;
    ImageView capturePic1, capturePic2, capturePic3, capturePic4;
    CheckBox captureCheck1, captureCheck2, captureCheck3, captureCheck4;
    /**
     * Shop group found from SHOP_ID; it is non-null once onCreate gets past its checks.
     */
    GroupInfo group;
    /**
     * One entry per DEV_IDS string, in the same order; every entry is non-null once onCreate
     * continues past the loop.
     */
    DeviceInfo[] devices;
    /**
     * The initializer runs before onCreate: the first loaded patrol template, or null when none is
     * loaded.
     */
    String templateId = DataManager.getInstance().mPatrolTemplates.isEmpty() ? null : DataManager.getInstance().mPatrolTemplates.get(0).ID, handlerId;
    /**
     * Stays null until a template is picked in the 9999 result, so the grid shows no items before
     * that, even though templateId starts with the first loaded template.
     */
    PatrolTemplates template;


    private GridView typeGrid;

    private PatrolTypeAdapter typeAdapter;
    /**
     * Feeds the grid from the PatrolTypes of the chosen template, one check box per type. Items
     * and IDs are just their positions, and clicks on grid items do nothing; selection goes
     * through each check box.
     */
    class PatrolTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
        final AddPatrolActivity activity = AddPatrolActivity.this;

        @Override
        public int getCount() {
            return template != null && template.PatrolTypes != null ? template.PatrolTypes.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AddPatrolActivity.this, R.layout.item_patrol_type, null);
                ViewHolder holder = new ViewHolder();
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();
            // The check state comes from the template's own PatrolType objects, so recycled views
            // show the right state for their position; a fresh PatrolTypeCheckListener for that
            // position replaces any earlier one.
            holder.checkBox.setChecked(template.PatrolTypes[position].isChecked);
            holder.checkBox.setText(template.PatrolTypes[position].Name);
            holder.checkBox.setOnCheckedChangeListener(new PatrolTypeCheckListener(this, position));
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        private class ViewHolder {
            private CheckBox checkBox;
        }

    }

    UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Send and share both refuse with a toast while this is false.
     */
    boolean captureDone = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing SHOP_ID reads as 0 and, like an ID with no matching group, ends the activity
        // before any layout is set.
        int shopId = getIntent().getIntExtra("SHOP_ID", 0);
        if (shopId == 0) {
            finish();
            return;
        } else {
            group = DataManager.getInstance().findGroupByID(shopId);
            if (group == null) {
                finish();
                return;
            }
        }
        // Each entry holds two integers separated by a comma, passed in that order to
        // findDeviceByID; "12,3" becomes findDeviceByID(12, 3). An entry without a comma or with
        // non-numeric parts throws instead of finishing. An empty or missing list, or any device
        // that is not found, finishes the activity.
        ArrayList<String> deviceIds = getIntent().getStringArrayListExtra("DEV_IDS");
        if (deviceIds ==null || deviceIds.size() == 0) {
            finish();
            return;
        } else {
            devices = new DeviceInfo[deviceIds.size()];
            for (int i=0; i<deviceIds.size(); i++) {
                devices[i] = DataManager.getInstance().findDeviceByID(Integer.valueOf(deviceIds.get(i).split(",")[0]),
                        Integer.valueOf(deviceIds.get(i).split(",")[1]));
                if (devices[i] == null) {
                    Log.e(this.getClass().getSimpleName(), "data error,not find dev");
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_patrol_add);
        findViewById(R.id.tv_main).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_handlerid).setOnClickListener(this);
        findViewById(R.id.rl_select).setOnClickListener(this);
        captureCheck1 = (CheckBox) findViewById(R.id.iv_capture1_sel1);
        captureCheck2 = (CheckBox) findViewById(R.id.iv_capture1_sel2);
        captureCheck3 = (CheckBox) findViewById(R.id.iv_capture1_sel3);
        captureCheck4 = (CheckBox) findViewById(R.id.iv_capture1_sel4);
        handlerText = (TextView) findViewById(R.id.tv_handler_id);
        templateText = (TextView) findViewById(R.id.tv_patroltemplate);
        templateCommentText = (TextView) findViewById(R.id.tv_template_comment);
        titleEdit = (EditText)findViewById(R.id.et_title);
        commentEdit = (EditText)findViewById(R.id.et_comment);
        capturePic1 = (ImageView)findViewById(R.id.iv_capture1);
        capturePic2 = (ImageView)findViewById(R.id.iv_capture2);
        capturePic3 = (ImageView)findViewById(R.id.iv_capture3);
        capturePic4 = (ImageView)findViewById(R.id.iv_capture4);
        capturePic1.setOnLongClickListener(this);
        capturePic2.setOnLongClickListener(this);
        capturePic3.setOnLongClickListener(this);
        capturePic4.setOnLongClickListener(this);
        capturePic1.setOnClickListener(this);
        capturePic2.setOnClickListener(this);
        capturePic3.setOnClickListener(this);
        capturePic4.setOnClickListener(this);

        typeGrid = (GridView) findViewById(R.id.gv_patrol);
        typeAdapter = new PatrolTypeAdapter();
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(typeAdapter);

        // Comes before captureSnapshots, which posts its task to mWorkHandler.
        startWorkThread();
        // An empty tag marks a snapshot view that has no file yet; openDoodle skips such views.
        capturePic1.setTag("");
        capturePic2.setTag("");
        capturePic3.setTag("");
        capturePic4.setTag("");
        templateText.setVisibility(View.GONE);
        // The default title is the group name, an underscore, then the current time as twelve
        // digits of year, month, day, hour and minute. A long group name can therefore push it
        // past the 50-character limit checked on send.
        titleEdit.setText(group.Name+"_"+AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmm"));
        captureSnapshots();
    }

    /**
     * Returns at once; the snapshot capture runs on the work thread, not the UI thread.
     */
    private void captureSnapshots() {
        mWorkHandler.post(new CapturePatrolSnapshotsTask(this));
    }

    /**
     * Tapping a snapshot toggles its check box. The template and handler pickers are started for
     * results 9999 and 9998; the handler picker opens only when the group ID is non-zero and
     * receives it as "shopId".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_capture1:
                captureCheck1.setChecked(!captureCheck1.isChecked());
                break;
            case R.id.iv_capture2:
                captureCheck2.setChecked(!captureCheck2.isChecked());
                break;
            case R.id.iv_capture3:
                captureCheck3.setChecked(!captureCheck3.isChecked());
                break;
            case R.id.iv_capture4:
                captureCheck4.setChecked(!captureCheck4.isChecked());
                break;
            case R.id.tv_main: {
                FileUtils.goToMainActivity(this);
                break;
            }
            case R.id.rl_select: {
                startActivityForResult(new Intent(this, SelectPatrolTemplateActivity.class), 9999);
                break;
            }
            case R.id.btn_handlerid: {
                if (group.ID != 0) {
                    startActivityForResult(new Intent(this, SelectUserActivity.class).putExtra("shopId", group.ID), 9998);
                }
                break;}
            case R.id.btn_send: {
                submitPatrol();
                break;}
            case R.id.btn_share: {
                // Share checks run in this order: capture finished, title non-empty, comment
                // non-empty, title 3 to 50, comment 3 to 500. Unlike send, share requires a
                // comment, and an empty one gets the 3-500 message.
                if (!captureDone) {
                    Toast.makeText(this, "请等待视频抓拍完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                String title = titleEdit.getText().toString().trim();
                if (title.length() == 0) {
                    Toast.makeText(this, "请先输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                String comment = commentEdit.getText().toString().trim();
                if (comment.length() == 0) {
                    Toast.makeText(this, "备注为3-500位字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (title.length() < 3 || title.length() > 50) {
                    Toast.makeText(this, "标题为3-50位字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (comment.length() < 3 || comment.length() > 500) {
                    Toast.makeText(this, "备注为3-500位字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                showWaiteView();
                // WeChatShareTask runs on the work thread with the trimmed comment; the title is
                // checked here but not passed on.
                mWorkHandler.post(new WeChatShareTask(AddPatrolActivity.this, comment));
                break;}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9999: {
                    // Both extras are required; if either is missing, the previous template choice
                    // is left untouched.
                    String temID = data.getStringExtra("TEMPLATE_ID");
                    String temName = data.getStringExtra("TEMPLATE_NAME");
                    if (TextUtils.isEmpty(temName) || TextUtils.isEmpty(temID)) {
                        return;
                    }
                    templateId = temID;
                    if (!TextUtils.isEmpty(templateId) && null != DataManager.getInstance().findPatrolTemplate(templateId)) {
                        templateCommentText.setVisibility(View.VISIBLE);
                        templateCommentText.setText(DataManager.getInstance().findPatrolTemplate(templateId).Comment);
                    } else {
                        templateCommentText.setVisibility(View.GONE);
                    }
                    templateText.setVisibility(View.VISIBLE);
                    templateText.setText(temName);
                    ((TextView)findViewById(R.id.tv_select_template)).setText("重新选择模板");
                    findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                    // The grid reads from this template. Every type's isChecked is reset, and
                    // those are the shared objects held by DataManager, so picking a template
                    // always starts with nothing checked.
                    template = DataManager.getInstance().findPatrolTemplate(templateId);
                    if (null != template && null != template.PatrolTypes) {
                        PatrolType[] patrolTypes = template.PatrolTypes;
                        for (PatrolType patrolType : patrolTypes) {
                            patrolType.isChecked = false;
                        }
                        // Three columns of about 40dp per row, plus 5 pixels; (n + 2) / 3 rounds
                        // the row count up with integer division. With 7 types and density 2.0
                        // this gives 3 rows and 3 * 40 * 2.0 + 5 = 245 pixels.
                        typeGrid.getLayoutParams().height = (int)((template.PatrolTypes.length+2)/3*40*MyApplication.displayMetrics.density+5);
                        typeAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                case 9998: {
                    // Both ID and name are needed; the ID becomes the handlerId used on send, and
                    // the name is only shown.
                    String handlerID = data.getStringExtra("USER_ID");
                    String handlerName = data.getStringExtra("USER_NAME");
                    if (TextUtils.isEmpty(handlerID) || TextUtils.isEmpty(handlerName)) {
                        return;
                    }
                    handlerId = handlerID;
                    handlerText.setText("处理人：" + handlerName);
                    ((Button)findViewById(R.id.btn_handlerid)).setText("重新选择");
                    return;
                }
                // returning from the doodle editor: reload the edited snapshots
                case 9997:
                    if (capturePic1.getTag() != null) {
                        capturePic1.setImageResource(R.drawable.pic_default);
                        capturePic1.invalidate();
                        // The edited image keeps the same path, so the same file URI would be
                        // served from ImageLoader's caches. Deleting the disk entry and clearing
                        // the memory cache makes the display reload from the file.
                        File file = ImageLoader.getInstance().getDiskCache().get("file:///" + capturePic1.getTag());
                        if (file != null) {
                            file.delete();
                        }
                        ImageLoader.getInstance().getMemoryCache().clear();
                        ImageLoader.getInstance().displayImage("file:///" + capturePic1.getTag(), capturePic1,
                                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_default).build());
                    }
                    if (capturePic2.getTag() != null) {
                        capturePic2.setImageResource(R.drawable.pic_default);
                        capturePic2.invalidate();
                        File file = ImageLoader.getInstance().getDiskCache().get("file:///" + capturePic2.getTag());
                        if (file != null) {
                            file.delete();
                        }
                        ImageLoader.getInstance().getMemoryCache().clear();
                        ImageLoader.getInstance().displayImage("file:///" + capturePic2.getTag(), capturePic2,
                                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_default).build());
                    }
                    if (capturePic3.getTag() != null) {
                        capturePic3.setImageResource(R.drawable.pic_default);
                        capturePic3.invalidate();
                        File file = ImageLoader.getInstance().getDiskCache().get("file:///" + capturePic3.getTag());
                        if (file != null) {
                            file.delete();
                        }
                        ImageLoader.getInstance().getMemoryCache().clear();
                        ImageLoader.getInstance().getMemoryCache().remove("file:///" + capturePic3.getTag());
                        ImageLoader.getInstance().displayImage("file:///" + capturePic3.getTag(), capturePic3,
                                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_default).build());
                    }
                    if (capturePic4.getTag() != null) {
                        capturePic4.setImageResource(R.drawable.pic_default);
                        capturePic4.invalidate();
                        File file = ImageLoader.getInstance().getDiskCache().get("file:///" + capturePic4.getTag());
                        if (file != null) {
                            file.delete();
                        }
                        ImageLoader.getInstance().getMemoryCache().clear();
                        ImageLoader.getInstance().getMemoryCache().remove("file:///" + capturePic4.getTag());
                        ImageLoader.getInstance().displayImage("file:///" + capturePic4.getTag(), capturePic4,
                                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_default).build());
                    }
                    break;
            }
        }
        // The 9999 and 9998 branches return early. So only 9997, other request codes and non-OK
        // results reach the share library's SSO handler, which is looked up by request code.
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.bean.SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the listeners registered on the share service configuration before the activity is
        // torn down.
        shareService.getConfig().cleanListeners();
        super.onDestroy();
    }

    /**
     * Send checks, in order, on trimmed text: capture finished, title non-empty, title 3 to 50,
     * and comment either empty or 3 to 500 characters. Checked patrol types become their IDs
     * joined by commas in template order. For example, types with IDs 4 and 9 checked give "4,9",
     * and no checked types or no template give an empty string.
     */
    private void submitPatrol() {
        if (!captureDone) {
            Toast.makeText(this, "请等待视频抓拍完成", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = titleEdit.getText().toString().trim();
        if (title.length() == 0) {
            Toast.makeText(this, "请先输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        String comment = commentEdit.getText().toString().trim();
        if (title.length() < 3 || title.length() > 50) {
            Toast.makeText(this, "标题为3-50位字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (comment.length() != 0 && (comment.length() < 3 || comment.length() > 500)) {
            Toast.makeText(this, "备注为3-500位字符", Toast.LENGTH_SHORT).show();
            return;
        }
        String patrolTypes = "";
        if (template != null && template.PatrolTypes != null && template.PatrolTypes.length > 0) {
            for (int i=0; i<template.PatrolTypes.length; i++) {
                if (template.PatrolTypes[i].isChecked) {
                    if (patrolTypes.length() == 0) {
                        patrolTypes += template.PatrolTypes[i].ID;
                    } else {
                        patrolTypes += "," + template.PatrolTypes[i].ID;
                    }
                }
            }
        }
        // With no handler chosen, the report goes to the current user's Guid; this also overwrites
        // the field, so later sends keep that value.
        if (TextUtils.isEmpty(handlerId)) {
            handlerId = DataManager.getInstance().userInfo.Guid;
        }
        showWaiteView();
        mWorkHandler.post(new PatrolReportUploadTask(AddPatrolActivity.this, patrolTypes));
    }

    /**
     * A long press on any of the four snapshots opens the doodle editor. Returning false leaves
     * the long press unconsumed, so the tap's click handling, which toggles the check box, can
     * still run when the finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.iv_capture1:
            case R.id.iv_capture2:
            case R.id.iv_capture3:
            case R.id.iv_capture4:
                openDoodle(v);
                break;
        }
        return false;
    }

    private void openDoodle(View v) {
        // Views whose tag is null or empty (no snapshot yet) are ignored. The path is passed as
        // "filepath", and the 9997 result reloads all four snapshots.
        if (!TextUtils.isEmpty((String) v.getTag())) {
            Intent intent = new Intent(AddPatrolActivity.this, DoodleActivity.class);
            intent.putExtra("filepath", (String)v.getTag());
            startActivityForResult(intent, 9997);
        }
    }
}
