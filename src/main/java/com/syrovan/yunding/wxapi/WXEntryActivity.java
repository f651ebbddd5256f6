package com.syrovan.yunding.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Adds nothing to the inherited Umeng WXCallbackActivity; all behaviour comes from that base
 * class.
 */
public class WXEntryActivity extends WXCallbackActivity {
	
}
