/*
 * Shows one patrol record passed in the launching Intent and offers the current user the actions
 * allowed for it, either as a pending task when the TYPE extra is "task" or as a report otherwise.
 * onCreate reads the record, looks up every view, attaches the patrol-type grid adapter and then
 * calls bindData. bindData picks the screen mode from isTask, the signed-in user's Guid compared
 * with UserID or HandlerID, and Status, then wires the bottom buttons to that mode's listeners.
 * Results from other screens come back through onActivityResult and update imageFile,
 * reportInfo.Images or handlerId, and submitReport sends the chosen values off on a background
 * thread.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.FormattedComment;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.PatrolReportInfo;
import com.syrovan.yunding.model.PatrolType;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.wegit.PatrolMessageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PartalDetailActivity extends BasicActivity implements View.OnClickListener {


    private GridView gridView;
    private PatrolTypeAdapter adapter;
    /**
     * Deserialized from the Intent in onCreate and never null after it; bindData and the adapter
     * read it, and onActivityResult replaces its Images.
     */
    PatrolReportInfo reportInfo;
    boolean isTask = true;
    /**
     * Starts false and is set true only in bindData, for a task whose UserID matches the signed-in
     * user.
     */
    boolean isOwner = false;
    ImageView       picView;
    Button          passButton;
    Button          redoButton;
    ImageView       capture1View;
    ImageView       capture2View;
    ImageView       capture3View;
    ImageView       capture4View;
    TextView        timeView;
    TextView        statusView;
    TextView        shopView;
    TextView        captureLabel;
    TextView        commentLabel;
    TextView        commentContentView;
    TextView        templateView;
    TextView        senderView;
    TextView        handlerView;
    TextView        remarkLabel;
    TextView        amendCommentLabel;
    TextView        scoreView;
    TextView        templateCommentView;
    EditText        remarkEdit;
    EditText        amendCommentEdit;
    EditText        titleEdit;
    TextView        amendCommentTitleView;
    TextView        amendCommentContentView;
    Button          handlerButton;
    /**
     * Empty until a user is picked through the 9998 result, and is then kept for submission.
     */
    String          handlerId;
    LinearLayout    commentLayout;
    /**
     * Backs the patrol-type grid, one cell per entry of reportInfo.PatrolTypes, and reads the
     * activity's fields directly instead of keeping its own copy.
     */
    class PatrolTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        final PartalDetailActivity activity = PartalDetailActivity.this;

        private PatrolTypeAdapter() {}

        @Override
        public int getCount() {
            // A null PatrolTypes array counts as zero cells, so the grid stays empty rather than
            // failing.
            return reportInfo.PatrolTypes == null ? 0 : reportInfo.PatrolTypes.length;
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
            if(convertView == null) {
                convertView = View.inflate(PartalDetailActivity.this, R.layout.item_patrol_type, null);
                ViewHolder holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Checkboxes can be edited only for a task owned by the signed-in user; in report mode
            // and for other users' tasks they stay disabled and read-only.
            holder.checkBox.setEnabled(isTask && reportInfo.UserID.equals(DataManager.getInstance().userInfo.Guid));
            holder.checkBox.setChecked(reportInfo.PatrolTypes[position].isChecked);
            holder.checkBox.setText(reportInfo.PatrolTypes[position].Name);
            // A fresh listener bound to this position is attached on every bind, because a
            // recycled row may have served another position before.
            holder.checkBox.setOnCheckedChangeListener(new PatrolTypeCheckedListener(this, position));

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        private class ViewHolder {
            private CheckBox checkBox;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a record there is nothing to show, so the activity closes before any layout is
        // set.
        reportInfo = (PatrolReportInfo) getIntent().getSerializableExtra("PatrolReportInfo");
        if(reportInfo == null){
                finish();
                return;
        }
        isTask = getIntent().getStringExtra("TYPE").equals("task");
        // Tasks open only while Status is 4; a task in any other status closes at once.
        if(isTask && reportInfo.Status != 4){
            finish();
            return;
        }
        setContentView(R.layout.activity_patrol_report_detail);
        picView = (ImageView) findViewById(R.id.iv_pic);
        picView.setOnClickListener(new TakePhotoClickListener(this));
        findViewById(R.id.iv_del).setOnClickListener(new ClearPhotoClickListener(this));
        passButton = (Button) findViewById(R.id.btn_pass);
        redoButton = (Button) findViewById(R.id.btn_redo);

        capture1View = (ImageView) findViewById(R.id.iv_capture1);
        capture2View = (ImageView) findViewById(R.id.iv_capture2);
        capture3View = (ImageView) findViewById(R.id.iv_capture3);
        capture4View = (ImageView) findViewById(R.id.iv_capture4);
        titleEdit = (EditText) findViewById(R.id.et_patrol_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        statusView = (TextView) findViewById(R.id.tv_status);
        shopView = (TextView) findViewById(R.id.tv_shop);
        captureLabel = (TextView) findViewById(R.id.tv_capture);
        scoreView = (TextView) findViewById(R.id.tv_score);
        templateCommentView = (TextView) findViewById(R.id.tv_template_comment);
        commentLabel = (TextView) findViewById(R.id.tv_comment);
        commentContentView = (TextView) findViewById(R.id.tv_comment_content);
        amendCommentTitleView = (TextView) findViewById(R.id.tv_amendComment_2);
        amendCommentContentView = (TextView) findViewById(R.id.tv_tv_amendComment_2_content);
        templateView = (TextView) findViewById(R.id.tv_patroltemplate);
        senderView = (TextView) findViewById(R.id.tv_send_id);
        handlerView = (TextView) findViewById(R.id.tv_handler_id);
        remarkLabel = (TextView) findViewById(R.id.tv_remark);
        amendCommentLabel = (TextView) findViewById(R.id.tv_amendComment);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        amendCommentEdit = (EditText) findViewById(R.id.et_amendComment);
        handlerButton = (Button) findViewById(R.id.btn_handlerid);
        handlerButton.setOnClickListener(this);
        commentLayout = (LinearLayout)findViewById(R.id.ll_message);
        findViewById(R.id.ll_history).setOnClickListener(this);


        gridView = (GridView) findViewById(R.id.gv_patrol);
        adapter = new PatrolTypeAdapter();

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);

        bindData();
    }

    /**
     * Maps status codes 1 to 4 to their labels; any other code gives an empty string.
     */
    private String statusText(int status){
        return status == 1 ? "完成" : status ==2 ? "待整改" : status == 3 ? "整改待审核" : status == 4 ? "未巡查" : "";
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so each icon gets bounds from
     * its minimum size; statuses 3 and 4 share one icon, and any other status returns null, which
     * shows no icon.
     */
    private Drawable statusIcon(int status){
        Drawable d = null;
        if( status == 1 ){
            d = getResources().getDrawable(R.drawable.icon_yi);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }else if( status == 2 ){
            d = getResources().getDrawable(R.drawable.icon_dai);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }else if( status == 3 || status == 4 ){
            d = getResources().getDrawable(R.drawable.icon_wei);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        return d;
    }

    /**
     * Holds the photo for this screen; onActivityResult fills or checks it, refreshImage shows it,
     * and onDestroy deletes it.
     */
    File imageFile;
    @Override
    protected void onDestroy() {
        // Removes the local photo when the screen goes away, so a file left on disk does not
        // outlive the screen.
        if (imageFile != null && imageFile.exists()){
            imageFile.delete();
        }

        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful result here counts only if imageFile now exists on disk; otherwise
                // the user sees a failure toast.
                case 9999:
                    if (imageFile != null && imageFile.exists()) {
                        refreshImage();
                    } else {
                        ToastUtil.show("获取图片失败");
                    }
                    break;
                // Copies the content from the returned Uri into imageFile through the content
                // resolver, but only when imageFile is already set.
                case 9997:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        String path = originalUri.getPath();
                        if (path != null) {
                            InputStream input = null;
                            try {
                                //得到图片的流
                                input = getContentResolver().openInputStream(originalUri);
                                if (input != null) {
                                    if (imageFile != null) {
                                        imageFile = FileUtils.writeToFile(imageFile, input);
                                    }
                                    if (imageFile != null && imageFile.exists()) {
                                        refreshImage();
                                        // Leaving the switch here skips the failure toast below,
                                        // while the finally block still closes the stream; every
                                        // other path through this case reaches the toast.
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (input != null) {
                                    try {
                                        input.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    ToastUtil.show("获取图片失败");
                    break;
                case 8888:
                    // The returned image list replaces reportInfo.Images as a whole and the
                    // thumbnails are redrawn.
                    String[] urls = data.getStringArrayExtra("image_urls");
                    if (urls != null) {
                        reportInfo.Images = urls;
                        bindImages();
                    }
                    break;
                case 9998:
                    // This result comes from the SelectUserActivity launched in onClick; both id
                    // and name must be non-empty before the handler is stored and shown.
                    String handlerId = data.getStringExtra("USER_ID");
                    String handlerName = data.getStringExtra("USER_NAME");
                    if(!TextUtils.isEmpty(handlerId) && !TextUtils.isEmpty(handlerName)){
                        this.handlerId = handlerId;
                        handlerView.setText("处理人：" + handlerName);
                        handlerButton.setText("重新选择");
                    }
                    // Returns instead of breaking, so this result never reaches the social-share
                    // callback below.
                    return;
            }
        }
        //友盟社会化分享回调入口
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.bean.SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    private void refreshImage() {
        if (imageFile != null && imageFile.exists()) {
            // The absolute path is turned into a file URI for the image loader, and the delete
            // control is shown at the same time, since a photo now exists.
            ImageLoader.getInstance().displayImage("file:///" + imageFile.getAbsolutePath(), picView);
            findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
            picView.setTag(null);
        }
    }

    /**
     * Chooses one of five layouts: task seen by another user, task owned by this user, report
     * awaiting this handler's rectification (Status 2), report awaiting this creator's review
     * (Status 3), or a read-only report.
     */
    private void bindData(){
        if(isTask){
            ((TextView)findViewById(R.id.tv_title)).setText("任务详情");
            // Another user's task is shown read-only: the bottom buttons and the remark and
            // amendment inputs are hidden, and the title cannot be edited.
            if(!reportInfo.UserID.equals(DataManager.getInstance().userInfo.Guid)){
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                remarkLabel.setVisibility(View.GONE);
                remarkEdit.setVisibility(View.GONE);
                amendCommentLabel.setVisibility(View.GONE);
                amendCommentEdit.setVisibility(View.GONE);
                if (TextUtils.isEmpty(reportInfo.Title)){
                    titleEdit.setVisibility(View.GONE);
                }else{
                    titleEdit.setText(reportInfo.Title);
                }
                titleEdit.setEnabled(false);
            }else{
                isOwner = true;
                handlerButton.setVisibility(View.VISIBLE);

                passButton.setText("通知整改");
                redoButton.setText("完成巡查");
                remarkLabel.setVisibility(View.VISIBLE);
                remarkEdit.setVisibility(View.VISIBLE);
                amendCommentLabel.setVisibility(View.GONE);
                amendCommentEdit.setVisibility(View.GONE);
                GroupInfo groupInfo = DataManager.getInstance().findGroupByID(reportInfo.ShopIntId);
                if(groupInfo != null && !TextUtils.isEmpty(groupInfo.Name)){
                    // Pre-fills an editable title made of the shop name, an underscore and the
                    // current time as 12 digits, year through minute.
                    titleEdit.setText(groupInfo.Name +"_"+ AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmm"));
                }
                passButton.setOnClickListener(new SubmitReportClickListener(this));
                redoButton.setOnClickListener(new SubmitNewReportClickListener(this));
                titleEdit.setHint("请输入标题");
                titleEdit.setBackgroundResource(R.drawable.btn_input);
                titleEdit.setCompoundDrawables(null, null, null, null);
            }
        }else{
            if (TextUtils.isEmpty(reportInfo.Title)){
                titleEdit.setVisibility(View.GONE);
            }else{
                titleEdit.setText(reportInfo.Title);
            }
            titleEdit.setEnabled(false);
            ((TextView)findViewById(R.id.tv_title)).setText("报告详情");
            findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
            // Handler branch: with Status 2 the photo area and amendment input appear, and the
            // single button finishes rectification.
            if(reportInfo.HandlerID.equals(DataManager.getInstance().userInfo.Guid) && reportInfo.Status == 2){
                //待整改的处理报告
                ((View)picView.getParent().getParent()).setVisibility(View.VISIBLE);
                passButton.setText("完成整改");
                findViewById(R.id.v_line).setVisibility(View.GONE);
                redoButton.setVisibility(View.GONE);
                remarkLabel.setVisibility(View.GONE);
                remarkEdit.setVisibility(View.GONE);
                amendCommentLabel.setVisibility(View.VISIBLE);
                amendCommentEdit.setVisibility(View.VISIBLE);
                passButton.setOnClickListener(new FinishRectificationClickListener(this));
            }else if(reportInfo.UserID.equals(DataManager.getInstance().userInfo.Guid) && reportInfo.Status == 3){
                //审核报告
                ((View)picView.getParent().getParent()).setVisibility(View.VISIBLE);
                passButton.setText("驳回整改");
                redoButton.setText("通过审核");

                remarkLabel.setVisibility(View.VISIBLE);
                remarkEdit.setVisibility(View.VISIBLE);
                amendCommentLabel.setVisibility(View.GONE);
                amendCommentEdit.setVisibility(View.GONE);
                passButton.setOnClickListener(new RejectRectificationClickListener(this));
                redoButton.setOnClickListener(new ApproveReviewClickListener(this));

            }else{
                //查看报告
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(reportInfo.Score)){
                scoreView.setText("巡查评分");
            }else{
                scoreView.setText("巡查评分（得分：" + reportInfo.Score + "）");
            }
        }
        // Converts the record time from its T-separated form into a space-separated form with
        // seconds.
        timeView.setText(AppUtils.formatDateWithPattern(AppUtils.parseDate(reportInfo.Dtime, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        if(!TextUtils.isEmpty(reportInfo.Comment)){
            commentContentView.setText(reportInfo.Comment);
        }else{
            commentLabel.setVisibility(View.GONE);
            commentContentView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(reportInfo.AmendComment)){
            amendCommentContentView.setText(reportInfo.AmendComment);
        }else{
            amendCommentTitleView.setVisibility(View.GONE);
            amendCommentContentView.setVisibility(View.GONE);
        }

        statusView.setText(statusText(reportInfo.Status));
        statusView.setCompoundDrawables(statusIcon(reportInfo.Status), null, null, null);
        GroupInfo groupInfo = DataManager.getInstance().findGroupByID(reportInfo.ShopIntId);
        if( groupInfo != null && groupInfo.Name != null ){
            shopView.setText("门店：" + groupInfo.Name);
        }else{
            shopView.setVisibility(View.GONE);
        }
        UserInfo userInfo = DataManager.getInstance().findUserById(reportInfo.UserID);
        if(userInfo != null){
            senderView.setText("巡查人:" + userInfo.NickName);
        }else{
            senderView.setText("巡查人:系统无此人");
        }
        // Handler text is set here only for reports; for tasks it is filled once the owner picks
        // someone through handlerButton.
        if(!isTask){
            userInfo = DataManager.getInstance().findUserById(reportInfo.HandlerID);
            if(userInfo!= null){
                handlerView.setText("处理人:"+userInfo.NickName);
            }else{
                handlerView.setText("处理人:系统无此人");
            }
        }
        // The template's comment is shown only for tasks whose TemplateID finds a template;
        // reports always hide it.
        if(isTask && !TextUtils.isEmpty(reportInfo.TemplateID) && DataManager.getInstance().findPatrolTemplate(reportInfo.TemplateID) != null ){
            templateCommentView.setVisibility(View.VISIBLE);
            templateCommentView.setText(DataManager.getInstance().findPatrolTemplate(reportInfo.TemplateID).Comment);
        }else {
            templateCommentView.setVisibility(View.GONE);
        }
        templateView.setText(reportInfo.TemplateName);
        // Tasks start with every type unchecked for the owner to choose; reports show every type
        // checked, since their checkboxes are disabled anyway.
        if(reportInfo.PatrolTypes != null && reportInfo.PatrolTypes.length > 0){
            for(PatrolType type : reportInfo.PatrolTypes){
                if(isTask){
                    type.isChecked = false;
                }else{
                    type.isChecked = true;
                }
            }
            // (length + 2) / 3 is integer division, which gives the number of three-column rows
            // rounded up; at 40 dp per row plus 5 px, 7 types give 3 rows, so at density 2.0 the
            // height is 3 × 40 × 2.0 + 5 = 245 px.
            gridView.getLayoutParams().height = (int) ((reportInfo.PatrolTypes.length + 2)/3 * 40 * MyApplication.displayMetrics.density + 5);
        }
        // Refreshes the grid after the isChecked flags above have been reset, so the cells show
        // the new states.
        adapter.notifyDataSetChanged();
        bindImages();

        if(reportInfo.mFormattedComment!=null && reportInfo.mFormattedComment.size()>0){
            commentLayout.setVisibility(View.VISIBLE);
            // Each formatted comment adds a new message view to commentLayout; nothing is removed
            // first, so every call appends again.
            for(FormattedComment comment : reportInfo.mFormattedComment){
                PatrolMessageView view = new PatrolMessageView(this);
                view.setData(comment);
                commentLayout.addView(view);
            }
        }
    }

    /**
     * Fills up to four thumbnail slots from reportInfo.Images and hides the rest; it is called
     * from bindData and again whenever the 8888 result replaces the image list.
     */
    private void bindImages() {
        // A null image list is treated as empty, which hides the whole capture row and its label.
        String[] images = new String[0];
        if(reportInfo.Images != null){
            images = reportInfo.Images;
        }
        if(images.length > 0){
            ImageLoader.getInstance().displayImage(images[0], capture1View);
            // A slot gets its click listener only when it has an image; empty slots are made
            // INVISIBLE, not GONE, so the filled slots keep their positions.
            capture1View.setOnClickListener(new ShowImage0ClickListener(this));
        }else{
            capture1View.setVisibility(View.INVISIBLE);
        }
        if(images.length > 1){
            ImageLoader.getInstance().displayImage(images[1], capture2View);
            capture2View.setOnClickListener(new ShowImage1ClickListener(this));
        }else{
            capture2View.setVisibility(View.INVISIBLE);
        }
        if(images.length > 2){
            ImageLoader.getInstance().displayImage(images[2], capture3View);
            capture3View.setOnClickListener(new ShowImage2ClickListener(this));
        }else{
            capture3View.setVisibility(View.INVISIBLE);
        }
        if(images.length > 3){
            ImageLoader.getInstance().displayImage(images[3], capture4View);
            capture4View.setOnClickListener(new ShowImage3ClickListener(this));
        }else{
            capture4View.setVisibility(View.INVISIBLE);
        }
        if(images.length <= 0){
            captureLabel.setVisibility(View.GONE);
            ((View)capture1View.getParent()).setVisibility(View.GONE);
        }else{
            // The label counts all images, not just the four shown, and adds a scroll hint past
            // four; for example, 6 images fill four slots and the label reports 6.
            captureLabel.setText("截图(共"+images.length+"张"+ (images.length > 4 ? ",点击图片滑动查看更多" : "") +")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_handlerid:
                // Picking a handler needs a shop, so a ShopIntId of 0 makes the button do nothing.
                if(reportInfo.ShopIntId != 0){
                    startActivityForResult(new Intent(this, SelectUserActivity.class).putExtra("shopId", reportInfo.ShopIntId), 9998);
                }
                break;
            case R.id.ll_history:
                // Passes the whole record on under the same key onCreate reads it from.
                startActivity(new Intent(this, ReportHandleHistoryActivity.class).putExtra("PatrolReportInfo", reportInfo));
                break;
        }
    }

    /**
     * Shows the wait view, then submits on a new thread. Note that the task takes typeIds and title
     * before amendRemark, the reverse of this method's order.
     */
    final void submitReport(int status, String handlerId, String remark, String amendRemark, String typeIds ,String title) {
        showWaiteView();
        // Returns right after the thread starts, so the wait view is still showing when this
        // method ends.
        new Thread(new SubmitReportTask(this,status,handlerId,remark,typeIds,title,amendRemark)).start();
    }

}
