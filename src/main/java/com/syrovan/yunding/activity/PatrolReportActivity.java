/*
 * Shows patrol reports on two pages switched by a ViewFlipper: a pull-to-refresh list of reports
 * and three WebView statistics pages. Both pages share one date range (startTime to endTime) and
 * the list also uses a status filter. Changing either one reloads the data: loadReports starts a
 * background LoadReportsTask, and loadStatPages reloads the three WebViews with the dates as query
 * parameters. The WebViews get the login session through cookies copied from
 * WebServiceConnector.sessionCookie. The adapter rebuilds shownReports from allReports whenever it
 * is notified, keeping only titles that contain the search text.
 */
package com.syrovan.yunding.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.PatrolReportInfo;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.net.WebServiceConnector;
import com.syrovan.yunding.wegit.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PatrolReportActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes that onActivityResult uses to tell a returning date picker from a returning
     * report detail screen.
     */
    public static final int REQUEST_TIME_SELECT = 9998;
    public static final int REQUEST_REPORT_DETAIL = 9997;

    ViewFlipper reportFlipper;

    PullToRefreshListView listView;
    /**
     * Any code that changes allReports only needs to call adapter.notifyDataSetChanged(), because
     * the override re-applies the search filter before the list is redrawn.
     */
    final ReportAdapter adapter = new ReportAdapter();
    final List<PatrolReportInfo> allReports = new ArrayList<PatrolReportInfo>();
    /**
     * The subset of allReports that matches the search text. The adapter positions and onItemClick
     * both index into this list, not into allReports.
     */
    private final List<PatrolReportInfo> shownReports = new ArrayList<PatrolReportInfo>();

    private EditText searchInput;

    //===========页面2=======================
    ViewFlipper statFlipper;
    private TextView typeText;//显示日期类型的文本框
    private WebView statWebView1;
    private WebView statWebView2;
    private WebView recordWebView;

    View filterLayout;//包含四个过滤按钮的layout
    private CheckBox filterCheckBox;

//===========================================================
    private final String problemReportsUrl = MyApplication.context.getString(R.string.server_host) + "/ShopPatrol/ProblemReportsEx?";
    private final String typeReportsUrl = MyApplication.context.getString(R.string.server_host) + "/ShopPatrol/PatrolTypeReports?";
    private final String inspectReportsUrl = MyApplication.context.getString(R.string.server_host) + "/ShopPatrol/InspectReportsEx?";

    long endTime = System.currentTimeMillis();//结束时间
    /**
     * The default range is six days before now up to now, so today plus six earlier days make a
     * week. The product 24*60*60*1000*6 is computed in int and equals 518,400,000, which still
     * fits in an int.
     */
    long startTime = endTime - 24*60*60*1000 * 6;//开始时间
    private String dateRangeText = "默认为最近一周";//日期范围文本

    /**
     * Must be one of the four labels that onClick assigns, because statusCode maps any other text
     * to 0.
     */
    String statusFilter = "全部";//状态文本,有（全部，待整改，整改待审核，完成）
    int pageIndex = 0;

    /**
     * Each call to loadReports raises this counter and hands the new value to its task, so every
     * task carries the number of the request that started it.
     */
    int requestSeq = 0;//请求序号

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_report);
        reportFlipper = (ViewFlipper)findViewById(R.id.vf_report);

        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(new ReportTabCheckedListener(this));
        ((RadioGroup) findViewById(R.id.rg_tabs)).check(R.id.rb_report);
        //==========页面1========================
        listView = (PullToRefreshListView) findViewById(R.id.lv_shop);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ReportRefreshListener(this));

        searchInput = (EditText)findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        //=============页面2==========================
        statFlipper = (ViewFlipper)findViewById(R.id.vf_stat);
        statFlipper.setDisplayedChild(0);
        ((RadioGroup)findViewById(R.id.rg_stat)).setOnCheckedChangeListener(new StatTabCheckedListener(this));
        ((RadioGroup) findViewById(R.id.rg_stat)).check(R.id.rb_stat1);
        findViewById(R.id.iv_date).setOnClickListener(this);
        statWebView1 = (WebView)findViewById(R.id.wv_stat1);
        statWebView2 = (WebView)findViewById(R.id.wv_stat2);
        recordWebView = (WebView)findViewById(R.id.wv_recode);
        typeText = (TextView)findViewById(R.id.tv_type);

        // Without a session cookie only the views and tab listeners are bound. The date picker
        // setup, the filter buttons, the WebView setup and both loads are skipped.
        if(TextUtils.isEmpty(WebServiceConnector.sessionCookie)){
            Toast.makeText(this,"登录失效",Toast.LENGTH_SHORT).show();
        }else {
            initDatePicker();

            filterLayout = findViewById(R.id.ll_filter);
            filterCheckBox = (CheckBox)findViewById(R.id.cb_filter);
            filterCheckBox.setOnCheckedChangeListener(new ToggleVisibilityCheckedListener(this));
            findViewById(R.id.rl_filter1).setOnClickListener(this);
            findViewById(R.id.rl_filter2).setOnClickListener(this);
            findViewById(R.id.rl_filter3).setOnClickListener(this);
            findViewById(R.id.rl_filter4).setOnClickListener(this);
            // The header label has the form "status(range)", for example 全部(默认为最近一周). onClick and
            // onActivityResult rebuild it in the same way.
            typeText.setText(statusFilter+"("+dateRangeText+")");
            showWaiteView();
            // The cookies must be in the CookieManager before loadStatPages runs, so the first
            // requests from the WebViews already carry the session.
            syncCookies();
            setupWebView(statWebView1);
            setupWebView(statWebView2);
            setupWebView(recordWebView);
            loadReports(true);
            loadStatPages();
        }
    }

    void loadReports(boolean refresh){
        //重置请求
        requestSeq++;
        int seq = requestSeq;           //seq 请求序号
        // Loading runs on a new thread and passes the refresh flag through to the task unchanged.
        new Thread(new LoadReportsTask(this,refresh,seq)).start();
    }

    private void loadStatPages(){
        // All three pages get the same pair of dates, formatted as
        // startDate=yyyy-MM-dd&endDate=yyyy-MM-dd. Only the day is sent, so the time of day in
        // startTime and endTime has no effect here.
        statWebView1.loadUrl(problemReportsUrl + "startDate=" + AppUtils.formatDateWithPattern(startTime, "yyyy-MM-dd")+"&endDate="+ AppUtils.formatDateWithPattern(endTime, "yyyy-MM-dd"));
        statWebView2.loadUrl(typeReportsUrl + "startDate=" + AppUtils.formatDateWithPattern(startTime, "yyyy-MM-dd")+"&endDate="+ AppUtils.formatDateWithPattern(endTime, "yyyy-MM-dd"));
        recordWebView.loadUrl(inspectReportsUrl+"startDate=" + AppUtils.formatDateWithPattern(startTime, "yyyy-MM-dd")+"&endDate="+ AppUtils.formatDateWithPattern(endTime, "yyyy-MM-dd"));
    }
    /*
    设置webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Wide viewport together with overview mode makes the server page zoom out to fit the
        // width of the WebView.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new PatrolStatWebViewClient(this));
    }

    /*
    同步cookies
     */
    private void syncCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Existing session cookies are removed first, then the current session cookie is set for
        // each statistics URL, and sync() flushes the change through CookieSyncManager.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(problemReportsUrl, WebServiceConnector.sessionCookie);
        cookieManager.setCookie(typeReportsUrl, WebServiceConnector.sessionCookie);
        cookieManager.setCookie(inspectReportsUrl, WebServiceConnector.sessionCookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onBackPressed() {
        // Back navigates inside the first statistics WebView only while the statistics page and
        // its first child are showing and that WebView has history. Otherwise the activity handles
        // back as usual.
        if (reportFlipper.getDisplayedChild()==1&&statFlipper.getDisplayedChild() == 0 && statWebView1.canGoBack()) {
            statWebView1.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_date:
            // The current range goes to SelectTimeActivity so it can start from it. The result
            // comes back through onActivityResult under REQUEST_TIME_SELECT.
            startActivityForResult(new Intent(this, SelectTimeActivity.class)
                    .putExtra("startTime", startTime)
                    .putExtra("endTime", endTime), REQUEST_TIME_SELECT);
            break;
        case R.id.rl_filter1:
            // Each filter button reloads only when the status actually changes. Every branch then
            // unchecks filterCheckBox, whether or not a reload happened.
            if (!statusFilter.equals("全部")) {
                statusFilter = "全部";
                typeText.setText(statusFilter+"("+dateRangeText+")");
                loadReports(true);
            }
            filterCheckBox.setChecked(false);
            break;
        case R.id.rl_filter2:
            if (!statusFilter.equals("待整改")) {
                statusFilter = "待整改";
                typeText.setText(statusFilter+"("+dateRangeText+")");
                loadReports(true);
            }
            filterCheckBox.setChecked(false);
            break;
        case R.id.rl_filter3:
            if (!statusFilter.equals("整改待审核")) {
                statusFilter = "整改待审核";
                filterCheckBox.setChecked(false);
                typeText.setText(statusFilter+"("+dateRangeText+")");
                loadReports(true);
            }
            filterCheckBox.setChecked(false);
            break;
        case R.id.rl_filter4:
            if (!statusFilter.equals("完成")) {
                statusFilter = "完成";
                typeText.setText(statusFilter+"("+dateRangeText+")");
                loadReports(true);
            }
            filterCheckBox.setChecked(false);
            break;
        default:
            break;
        }
    }

    private String statusText(int status){
        // Maps server status codes to labels: 1 is 完成, 2 is 待整改, 3 is 整改待审核, and any other value
        // gives an empty string.
        return status==1?"完成":status==2?"待整改":status==3?"整改待审核":"";
    }

    int statusCode(String statusText){
        // The inverse of statusText. 全部 and any unknown text give 0.
        return statusText.equals("完成")?1:statusText.equals("待整改")?2:statusText.equals("整改待审核")?3:0;
    }

    public class ReportAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return shownReports.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            //提高加载效率
            if (convertView == null) {
                // New rows build a ReportViewHolder once and store it as the view tag, so recycled
                // rows skip the findViewById lookups.
                convertView = View.inflate(getBaseContext(), R.layout.item_patrol_report, null);
                ReportViewHolder holder = new ReportViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.handlerText = (TextView) convertView.findViewById(R.id.tv_user_handler);
                holder.senderText = (TextView) convertView.findViewById(R.id.tv_user_send);
                holder.capture1 = (ImageView) convertView.findViewById(R.id.iv_capture1);
                holder.capture2 = (ImageView) convertView.findViewById(R.id.iv_capture2);
                holder.capture3 = (ImageView) convertView.findViewById(R.id.iv_capture3);
                holder.capture4 = (ImageView) convertView.findViewById(R.id.iv_capture4);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_head);
                convertView.setTag(holder);
            }

            ReportViewHolder viewHolder = (ReportViewHolder)convertView.getTag();
            PatrolReportInfo item = shownReports.get(pos);
            // The server time, in the form yyyy-MM-dd'T'HH:mm:ss, is re-formatted for display with
            // a space in place of the T.
            viewHolder.timeText.setText(AppUtils.formatDateWithPattern(AppUtils.parseDate(item.Dtime, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
            GroupInfo group = DataManager.getInstance().findGroupByID(item.ShopIntId);

            // Title rules: an empty title shows "(group)", or hides the view when no group name
            // exists. A non-empty title shows "title(group)", or just the title.
            if (TextUtils.isEmpty(item.Title)) {
                viewHolder.titleText.setVisibility(View.GONE);
                //如果组名不为空,显示具体的标题
                if(group!=null&&group.Name!=null){
                    viewHolder.titleText.setVisibility(View.VISIBLE);
                    viewHolder.titleText.setText("("+group.Name+")");
                }
            } else {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(item.Title);
                if(group!=null&&group.Name!=null){
                    viewHolder.titleText.setVisibility(View.VISIBLE);
                    viewHolder.titleText.setText(item.Title + "(" + group.Name + ")");
                }
            }
            //获得状态类型
            viewHolder.typeText.setText(statusText(item.Status));
            //设置类型图标
            viewHolder.typeText.setCompoundDrawables(statusIcon(item.Status), null, null, null);
            //根据id查找处理人
            UserInfo handler = DataManager.getInstance().findUserById(item.HandlerID);
            if (handler != null) {
                viewHolder.handlerText.setText("处理人:" + handler.NickName);
            } else {
                viewHolder.handlerText.setText("处理人:" + "系统无此人");
            }

            UserInfo sender = DataManager.getInstance().findUserById(item.UserID);
            if (sender != null) {
                viewHolder.senderText.setText(sender.NickName);
                ImageLoader.getInstance().displayImage(sender.Avatar, viewHolder.avatar, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.header_default).showImageOnLoading(R.drawable.header_default).showImageOnFail(R.drawable.header_default).build());
            } else {
                viewHolder.senderText.setText("系统无此人");
                viewHolder.avatar.setImageResource(R.drawable.header_default);
            }

            // Recycled rows may still show a previous report's pictures, so all four are cleared
            // before the new URLs load.
            viewHolder.capture1.setImageResource(0);
            viewHolder.capture2.setImageResource(0);
            viewHolder.capture3.setImageResource(0);
            viewHolder.capture4.setImageResource(0);

            // A null Images array is treated as empty, which hides all four picture slots.
            String[] imgUrls = new String[0];
            if(item.Images!=null){
                imgUrls = item.Images;
            }

            if (imgUrls.length > 0) {
                // Each visible picture keeps the whole URL array as its tag, so a click can open
                // the pager over every picture of the report.
                viewHolder.capture1.setTag(imgUrls);
                viewHolder.capture1.setOnClickListener(this);
                viewHolder.capture1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrls[0], viewHolder.capture1);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same size whatever the
                // number of pictures.
                viewHolder.capture1.setVisibility(View.INVISIBLE);
            }

            if (imgUrls.length > 1) {
                viewHolder.capture2.setVisibility(View.VISIBLE);
                viewHolder.capture2.setTag(imgUrls);
                viewHolder.capture2.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(imgUrls[1], viewHolder.capture2);
            } else {
                viewHolder.capture2.setVisibility(View.INVISIBLE);
            }

            if (imgUrls.length > 2) {
                viewHolder.capture3.setVisibility(View.VISIBLE);
                viewHolder.capture3.setTag(imgUrls);
                viewHolder.capture3.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(imgUrls[2], viewHolder.capture3);
            } else {
                viewHolder.capture3.setVisibility(View.INVISIBLE);
            }

            if (imgUrls.length > 3) {
                viewHolder.capture4.setVisibility(View.VISIBLE);
                viewHolder.capture4.setTag(imgUrls);
                viewHolder.capture4.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(imgUrls[3], viewHolder.capture4);
            } else {
                viewHolder.capture4.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ReportViewHolder{
            TextView timeText, titleText, typeText, handlerText, senderText;
            ImageView capture1, capture2, capture3, capture4;
            CircleImageView avatar;
        }

        private Drawable statusIcon(int status){
            Drawable leftDrawable = null;
            if (status == 1) {
                // Status 1, 2 and 3 each get an icon. Any other status returns null, so no icon is
                // shown.
                leftDrawable = getResources().getDrawable(R.drawable.icon_yi);
            }else if (status == 2){
                leftDrawable = getResources().getDrawable(R.drawable.icon_dai);
            }else if (status == 3){
                leftDrawable = getResources().getDrawable(R.drawable.icon_wei);
            }
            if(leftDrawable!=null){
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set here to its minimum size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            }
            return leftDrawable;
        }

        /**
         * An empty key keeps every report. Otherwise only reports with a non-empty title that
         * contains the key are kept, and the match is case-sensitive.
         */
        private void filterReports(String key) {
            shownReports.clear();
            for (PatrolReportInfo patrolReport : allReports) {
                if (TextUtils.isEmpty(key)) {
                    shownReports.add(patrolReport);
                } else {
                    if (!TextUtils.isEmpty(patrolReport.Title) && patrolReport.Title.contains(key)) {
                        shownReports.add(patrolReport);
                    }
                }
            }
            //通知ListView刷新显示过滤后的数据
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            // Reads the trimmed search text each time, so a search of "  " behaves like no search.
            filterReports(searchInput.getText().toString().trim());
        }

        @Override
        public void onClick(View v) {
            int pos = 0;
            // Maps the clicked picture id to its index in the URL array. An id outside the four
            // falls back to index 0.
            switch (v.getId()) {
            case R.id.iv_capture1:
                pos = 0;
                break;
            case R.id.iv_capture2:
                pos = 1;
                break;
            case R.id.iv_capture3:
                pos = 2;
                break;

            case R.id.iv_capture4:
                pos = 3;
                break;

            default:
                break;
            }
            ImagePagerActivity.start(PatrolReportActivity.this, pos, (String[]) v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        startActivityForResult(new Intent(this, PartalDetailActivity.class)
                .putExtra("PatrolReportInfo", shownReports.get(pos - 1))
                .putExtra("TYPE", "report"), REQUEST_REPORT_DETAIL);
    }

    private void initDatePicker(){
        //月历表
        CalendarPickerView picker = new CalendarPickerView(this, null);
        Calendar calendar = Calendar.getInstance();
        ArrayList<Date> initialDates = new ArrayList<Date>();
        calendar.setTimeInMillis(startTime);
        initialDates.add(calendar.getTime());
        calendar.setTimeInMillis(endTime);
        initialDates.add(calendar.getTime());

        // 选择从去年的这一天到明天的日期。
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -1);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(System.currentTimeMillis());
        end.add(Calendar.DATE, 1);

        picker.init(start.getTime(), end.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(initialDates);
        List<Date> selectedDates = picker.getSelectedDates();
        if(selectedDates!=null&&selectedDates.size()>0){
            if (selectedDates.size() == 1) {
                //如果长度为1，设置开始和结束时间为同一天的开始和结束时间
                startTime = selectedDates.get(0).getTime();
                //结束时间
                endTime = startTime + 86400000 - 60000;
            }else{
                Date d1 = selectedDates.get(0);
                // For a range, the first and last selected dates give the start and end. The end
                // is pushed to 23:59 in the same way as for a single day.
                Date d2 = selectedDates.get(selectedDates.size() - 1);

                startTime = d1.getTime();
                endTime = d2.getTime()+ 86400000 - 60000;//使结束时间为每天的23：59
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if(requestCode==REQUEST_TIME_SELECT){
                long newStart = data.getLongExtra("startTime", 0);
                long newEnd = data.getLongExtra("endTime", 0);
                // The new range is applied only when both values are positive, which excludes the
                // default 0 of a missing extra, and when at least one of them differs from the
                // current range.
                if(newStart>0&&newEnd>0&&(newStart!=startTime||endTime!=newEnd)){
                    startTime = newStart;
                    endTime = newEnd;

                    String startText = AppUtils.formatDateWithPattern(startTime, "yyyy-MM-dd");
                    String endText = AppUtils.formatDateWithPattern(endTime, "yyyy-MM-dd");

                    // The label goes back to the default text when the chosen days equal six days
                    // ago and today. The days are compared as yyyy-MM-dd strings, so the time of
                    // day does not matter.
                    if(AppUtils.formatDateWithPattern(System.currentTimeMillis() - 24*60*60*1000 * 6, "yyyy-MM-dd").equals(startText) && AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd").equals(endText)){
                        dateRangeText = "默认为" + "最近一周";
                    }else{
                        dateRangeText = startText  + "至" + endText;
                    }
                    typeText.setText(statusFilter+"("+dateRangeText+")");
                    loadReports(true);
                    loadStatPages();
                }
            }else if(requestCode==REQUEST_REPORT_DETAIL){
                // After returning from a report detail screen the lists are emptied and redrawn
                // first. Both pages then reload, so changes made in the detail screen show up.
                showWaiteView();
                allReports.clear();
                shownReports.clear();
                adapter.notifyDataSetChanged();
                loadReports(true);
                loadStatPages();
            }
        }
        // The superclass is still called for every result, including cancelled ones and other
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
