/*
 * Wraps the app's SOAP web service. Each public method packs its arguments into an ordered map,
 * sends them through callSoap, and copies the reply's named properties into model objects or into
 * a ValueLabelBean holding a code and a description. callSoap picks the namespace, sends or
 * captures the session cookie kept in sessionCookie, and turns every caught failure into null, so
 * most methods return null or false, or change nothing, when a call fails. login clears the cookie
 * so that the Set-Cookie of its reply becomes the session for every later call. The readers for
 * reports, alarms, system messages and notices store the time of page one's first item in
 * preferences and zero the matching unread counter. refreshUnreadCount sends those stored times
 * back to ask how many newer items exist.
 */
package com.syrovan.yunding.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.HashUtil;
import com.syrovan.yunding.image.PinyinHelper;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.AlarmHistoryInfo;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.DeviceTransferConfig;
import com.syrovan.yunding.model.FormattedComment;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.GroupInfoDetail;
import com.syrovan.yunding.model.MessageData;
import com.syrovan.yunding.model.PatrolReportInfo;
import com.syrovan.yunding.model.PatrolTemplates;
import com.syrovan.yunding.model.PatrolType;
import com.syrovan.yunding.model.TransferServiceInfo;
import com.syrovan.yunding.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All members are static. The main server URL is read from the server string resource on every
 * call, and the push server URL from push_server_host, so neither address is fixed in this class.
 */
public class WebServiceConnector {

    /**
     * Namespace for every method except SaveDeviceToken. It has no trailing slash, so callSoap
     * inserts one before the method name when it builds the SOAPAction.
     */
    private static final String SERVICE_NAMESPACE = "http://api.example/service";
    /**
     * Used only for SaveDeviceToken. It already ends with a slash, so the method name is appended
     * to it directly.
     */
    private static final String PROVIDER_NAMESPACE = "http://push.example/";
    /**
     * Passed to HttpTransportSE as milliseconds, so 20000 allows twenty seconds per call; a
     * timeout is caught in callSoap and comes back as null.
     */
    private static final int TIMEOUT_MS = 20000;
    private static final String TAG = "WebServiceConnector";
    /**
     * 注意：此字段非线程安全，即在多线程并发的情况下易产生问题
     */
    public static String sessionCookie = null;


    /**
     * Builds a new formatter on each call and uses the device's default time zone. Format.format
     * takes the long as a Number and treats it as milliseconds since the epoch. The output keeps
     * whole seconds but drops milliseconds and the zone, so two times in the same second format
     * alike, which is why refreshUnreadCount adds a full second.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long date) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return ft.format(date);
    }

    /**
     * Returns null when the property is absent, null, or printed as anyType{}, the text ksoap2
     * gives an empty element; otherwise it returns the trimmed text. Callers test for this null to
     * tell whether an optional field, or a nested list such as Roles or Images, holds anything.
     */
    public static String getStringProperty(SoapObject obj, String propertyName) {
        String value = null;
        if (obj.hasProperty(propertyName)
                && (obj.getProperty(propertyName) != null)
                && !obj.getProperty(propertyName).toString()
                .equals("anyType{}")) {
            value = obj.getProperty(propertyName).toString().trim();
        }
        return value;
    }

    /**
     * Every case where getStringProperty gives null becomes 0. Any other text must parse as an
     * int, so a value like 1.5 throws NumberFormatException out to the caller.
     */
    public static int getIntProperty(SoapObject obj, String propertyName) {
        String value = getStringProperty(obj, propertyName);
        return value == null ? 0 : Integer.valueOf(value);
    }

    /**
     * callPrimitive and callObject both send to the main server. callPrimitiveAt and callObjectAt
     * accept any URL, which saveDeviceToken uses for the push server.
     */
    private static SoapPrimitive callPrimitive(String method,
                                               LinkedHashMap<String, Object> props) {
        return callPrimitiveAt(MyApplication.context.getResources().getString(R.string.server), method, props);
    }

    private static SoapObject callObject(String method,
                                         LinkedHashMap<String, Object> props) {
        return callObjectAt(MyApplication.context.getResources().getString(R.string.server), method, props);
    }

    private static SoapPrimitive callPrimitiveAt(String serverUrl,
                                                 String method, LinkedHashMap<String, Object> props) {
        Object result = callSoap(serverUrl, method, props);
        // The cast runs outside callSoap's catch, so a reply of the other kind throws
        // ClassCastException to the caller instead of becoming null.
        return result == null ? null : (SoapPrimitive) result;
    }

    private static SoapObject callObjectAt(String serverUrl,
                                           String method, LinkedHashMap<String, Object> props) {
        Object result = callSoap(serverUrl, method, props);
        return result == null ? null : (SoapObject) result;
    }

    /**
     * Returns the reply uncast. The callers that use it cast to SoapObject themselves, which works
     * the same as callObject.
     */
    private static Object callRaw(String method,
                                  LinkedHashMap<String, Object> props) {

        return callSoap(MyApplication.context.getResources().getString(R.string.server), method, props);
    }

    /**
     * Sends one request and returns envelope.getResponse(). Any Throwable, including timeouts, I/O
     * errors and SOAP faults, is only logged and gives null. The map's insertion order becomes the
     * parameter order in the request, which is why every caller builds a LinkedHashMap.
     */
    private static Object callSoap(String serverUrl, String method,
                                   LinkedHashMap<String, Object> props) {
        Object ret = null;
        NetworkChecker.checkNetwork();

        String namespace = SERVICE_NAMESPACE;
        // Only the push registration method uses the provider namespace. The namespace is also the
        // prefix of the SOAPAction, built as namespace + "/" + method, with one slash between.
        if (method.endsWith("SaveDeviceToken")) {
            namespace = PROVIDER_NAMESPACE;
        }
        String soapAction = namespace.endsWith("/") ? namespace + method : namespace + "/" + method;

        SoapObject request = new SoapObject(namespace, method);
        // Each map entry becomes a child element named by its key. A null or empty map sends the
        // method element with no parameters, as the list readers do.
        if ((props != null) && (props.size() > 0)) {
            for (String key : props.keySet()) {
                request.addProperty(key, props.get(key));
            }
        }
        // A SOAP 1.2 envelope. The dotNet flag makes ksoap2 write the parameters in the method's
        // namespace, the form ASP.NET services expect.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER12);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // A new transport is made for each call, so nothing but sessionCookie carries over between
        // requests.
        HttpTransportSE ht = new HttpTransportSE(serverUrl, TIMEOUT_MS);
        try {

            // Once a cookie is stored, it is sent on every request and response headers are no
            // longer read. A new Set-Cookie from the server is therefore ignored until login
            // clears the field.
            if (!TextUtils.isEmpty(sessionCookie)) {
                List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
                headers.add(new HeaderProperty("Cookie", sessionCookie));
                ht.call(soapAction, envelope, headers);
            } else {
                // Without a cookie, the value the call returns is the list of response headers.
                // Each Set-Cookie header overwrites the field, so when there are several the last
                // one wins, and its whole header value is stored as is.
                List<HeaderProperty> responseHeaders = (List<HeaderProperty>) ht.call(soapAction, envelope, null);

                for (HeaderProperty headerProperty : responseHeaders) {
                    String key = headerProperty.getKey();
                    String value = headerProperty.getValue();
                    if (key != null && key.equals("Set-Cookie")) {
                        sessionCookie = value;
                    }
                }
            }


            // Read after either branch. A SOAP fault in the reply raises here and lands in the
            // catch.
            ret = envelope.getResponse();
        } catch (Throwable e) {
            Log.e(TAG, method + " exception:", e);
            ret = null;
        }
        return ret;
    }

    /**
     * 登录用户
     */
    public static ValueLabelBean login(String phoneNumber, String password) {

        // Clearing the cookie first makes callSoap take the branch that stores this reply's
        // Set-Cookie, so the session from this login is the one every later call sends.
        sessionCookie = null;

        LinkedHashMap<String, Object> props = new LinkedHashMap<String, Object>();
        props.put("name", phoneNumber);
        props.put("pass", password);

        SoapObject result = WebServiceConnector.callObject("AuthenticateV2",
                props);
        props.clear();
        ValueLabelBean returnObj = null;
        if (result != null) {
            returnObj = new ValueLabelBean();
            // Unlike getIntProperty, this reads Code directly, so a missing or non-numeric Code
            // throws instead of giving 0. The same pattern recurs in every method that returns a
            // ValueLabelBean.
            returnObj.setValue(Integer.valueOf(result.getProperty("Code")
                    .toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 获得记录组列表
     */
    @SuppressLint("DefaultLocale")
    public static List<GroupInfo> getGroupList() {
        // The request carries no parameters, only the session cookie.
        SoapObject result = WebServiceConnector.callObject("GetGroupList",
                null);
        List<GroupInfo> returnObj = null;
        if (result != null) {
            returnObj = new ArrayList<GroupInfo>();
            // Each child of the reply is one group structure. A reply with no children gives an
            // empty list, while a failed call gives null.
            for (int i = 0; i < result.getPropertyCount(); ++i) {
                SoapObject tmp = (SoapObject) result.getProperty(i);
                GroupInfo o = new GroupInfo();
                o.ID = getIntProperty(tmp, "ID");
                o.Name = getStringProperty(tmp, "Name");
                // A group without a name is listed with an empty one.
                if (o.Name == null) {
                    o.Name = "";
                }
                // sortLetters is the uppercase first letter of the name's pinyin when it falls in
                // A to Z, and # otherwise. Pinyin starting with z gives Z; pinyin starting with a
                // digit, or empty pinyin, gives #.
                String pinyin = PinyinHelper.getInstance().getPinyin(o.Name);
                if (pinyin.length() > 0
                        && pinyin.substring(0, 1).toUpperCase()
                        .matches("[A-Z]")) {
                    // 正则表达式，判断首字母是否是英文字母
                    o.sortLetters = pinyin.substring(0, 1).toUpperCase();
                } else {
                    o.sortLetters = "#";
                }
                // ParentID and GroupType are read with getProperty and parsed directly. Unlike the
                // fields read through getIntProperty, they must be present and numeric.
                o.ParentID = Integer.valueOf(tmp.getProperty("ParentID")
                        .toString().trim());
                o.PowerValue = getStringProperty(tmp, "PowerValue");
                o.ShopIcon = getStringProperty(tmp, "ShopIcon");
                o.GroupType = Integer.valueOf(tmp.getProperty("GroupType")
                        .toString().trim());
                // Devices is required. Each child must be a primitive whose value is numeric text,
                // and the array keeps the reply's order.
                SoapObject tmpDevices = (SoapObject) tmp.getProperty("Devices");
                o.Devices = new int[tmpDevices.getPropertyCount()];
                for (int j = 0; j < tmpDevices.getPropertyCount(); ++j) {
                    o.Devices[j] = Integer
                            .valueOf((String) ((SoapPrimitive) tmpDevices.getProperty(j))
                                    .getValue());
                }
                // Comment is read raw, so an empty element is stored as the text anyType{}, not as
                // null.
                o.Comment = tmp.getProperty("Comment").toString().trim();

                returnObj.add(o);
            }
        }
        return returnObj;
    }

    /**
     * 获得设备列表
     */
    public static List<DeviceInfo> getDeviceList() {
        SoapObject result = WebServiceConnector.callObject("GetDeviceList",
                null);
        List<DeviceInfo> returnObj = null;
        if (result != null) {
            returnObj = new ArrayList<DeviceInfo>();
            // Fields read through getStringProperty and getIntProperty are optional. Online is
            // read directly and must be present, and Boolean.valueOf gives true only for the text
            // true in any letter case.
            for (int i = 0; i < result.getPropertyCount(); ++i) {
                SoapObject tmp = (SoapObject) result.getProperty(i);
                DeviceInfo o = new DeviceInfo();
                o.ID = getIntProperty(tmp, "ID");
                o.Name = getStringProperty(tmp, "Name");
                o.GuId = getStringProperty(tmp, "GuId");
                o.SN = getStringProperty(tmp, "SN");
                o.URI = getStringProperty(tmp, "URI");
                o.EthernetURI = getStringProperty(tmp, "EthernetURI");
                o.LastUpdate = getStringProperty(tmp, "LastUpdate");
                o.MediaType = getIntProperty(tmp, "MediaType");
                o.Channel = getStringProperty(tmp, "Channel");
                o.Share = getIntProperty(tmp, "Share");
                o.Model = getStringProperty(tmp, "Model");
                o.Hardware = getStringProperty(tmp, "Hardware");
                o.Software = getStringProperty(tmp, "Software");
                o.LoginKey = getStringProperty(tmp, "LoginKey");
                o.PowerValue = getStringProperty(tmp, "PowerValue");
                o.OpenPrivacy = getIntProperty(tmp, "OpenPrivacy");
                o.EnvMonitorOnline = getIntProperty(tmp, "EnvMonitorOnline");
                o.Description = getStringProperty(tmp, "Description");
                o.Upgrade = getIntProperty(tmp, "Upgrade");
                o.Screenshot = getStringProperty(tmp, "Screenshot");
                o.Online = Boolean
                        .valueOf(tmp.getProperty("Online").toString());
                // Tags is optional, so a device without it keeps whatever Tags value a new
                // DeviceInfo starts with.
                if (tmp.hasProperty("Tags")) {
                    SoapObject tmpTags = (SoapObject) tmp.getProperty("Tags");
                    o.Tags = new String[tmpTags.getPropertyCount()];
                    for (int j = 0; j < tmpTags.getPropertyCount(); ++j) {
                        o.Tags[j] = (String) ((SoapPrimitive) tmpTags.getProperty(j))
                                .getValue();
                    }
                }

                // 多通道设备按通道拆分为多条记录
                if (!TextUtils.isEmpty(o.Channel)) {
                    // Channel is a comma-separated list of id:label pairs. For 1:Front,2:Rear, one
                    // device becomes two records named Name_Front and Name_Rear, with channelid 1
                    // and 2. Pairs that do not split into exactly two parts are skipped, so a
                    // non-empty Channel with no valid pair adds no record for that device.
                    String[] chans = o.Channel.split(",");
                    for (int k = 0; k < chans.length; k++) {
                        String[] pair = chans[k].split(":");
                        if (pair.length == 2) {
                            // Each sub-record copies the parent's fields and shares the same Tags
                            // array. Every sub-record keeps the full Channel string; only Name and
                            // channelid come from the pair.
                            DeviceInfo sub = new DeviceInfo();
                            sub.ID = o.ID;
                            sub.GuId = o.GuId;
                            sub.SN = o.SN;
                            sub.URI = o.URI;
                            sub.EthernetURI = o.EthernetURI;
                            sub.LastUpdate = o.LastUpdate;
                            sub.MediaType = o.MediaType;
                            sub.Channel = o.Channel;
                            sub.Share = o.Share;
                            sub.Model = o.Model;
                            sub.Hardware = o.Hardware;
                            sub.Software = o.Software;
                            sub.LoginKey = o.LoginKey;
                            sub.PowerValue = o.PowerValue;
                            sub.OpenPrivacy = o.OpenPrivacy;
                            sub.EnvMonitorOnline = o.EnvMonitorOnline;
                            sub.Tags = o.Tags;
                            sub.Description = o.Description;
                            sub.Upgrade = o.Upgrade;
                            sub.Screenshot = o.Screenshot;
                            sub.Online = o.Online;

                            sub.Name = o.Name + "_" + pair[1];
                            // The id half must be numeric, or NumberFormatException aborts the
                            // whole list read.
                            sub.channelid = Integer.valueOf(pair[0]);

                            returnObj.add(sub);
                        }
                    }
                } else {
                    // A device without channels is added as read, with channelid left at its
                    // default.
                    returnObj.add(o);
                }
            }
        }
        return returnObj;
    }

    /**
     * Description: 取设备的转发配置
     */
    public static List<DeviceTransferConfig> getDeviceTransferConfigs(
            int deviceID) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("deviceID", deviceID);
        SoapObject msg = WebServiceConnector.callObject(
                "GetDeviceTransferConfig", map);
        map.clear();
        List<DeviceTransferConfig> msgList = null;
        if (msg != null) {
            msgList = new ArrayList<DeviceTransferConfig>();
            // Each reply child is one configuration. All four fields are read directly, so each
            // must be present, and DeviceID and UseTransferService must be numeric.
            for (int i = 0; i < msg.getPropertyCount(); ++i) {
                SoapObject tmp = (SoapObject) msg.getProperty(i);
                DeviceTransferConfig data = new DeviceTransferConfig();
                data.DeviceID = Integer.valueOf(tmp.getProperty("DeviceID")
                        .toString().trim());
                data.DeviceSN = tmp.getProperty("DeviceSN").toString().trim();
                data.UseTransferService = Integer.valueOf(tmp.getProperty(
                        "UseTransferService").toString().trim());
                data.ServiceID = tmp.getProperty("ServiceID").toString().trim();
                msgList.add(data);
            }
        }
        return msgList;
    }

    /**
     * 方法描述：获得转发服务器列表
     */
    public static List<TransferServiceInfo> getTransferServiceList() {
        SoapObject result = WebServiceConnector.callObject(
                "GetTransferServiceInfoEx", null);
        List<TransferServiceInfo> returnObj = null;
        if (result != null) {
            returnObj = new ArrayList<TransferServiceInfo>();
            for (int i = 0; i < result.getPropertyCount(); ++i) {
                SoapObject tmp = (SoapObject) result.getProperty(i);
                TransferServiceInfo o = new TransferServiceInfo();
                // Every field is required because each is read with getProperty. The three ports
                // must be numeric, so one incomplete entry aborts the whole list with an
                // exception.
                o.ServiceName = tmp.getProperty("ServiceName").toString()
                        .trim();
                o.NATServerIP1 = tmp.getProperty("NATServerIP1").toString()
                        .trim();
                o.NATServerPort1 = Integer.valueOf(tmp
                        .getProperty("NATServerPort1").toString().trim());
                o.NATServerIP2 = tmp.getProperty("NATServerIP2").toString()
                        .trim();
                o.NATServerPort2 = Integer.valueOf(tmp
                        .getProperty("NATServerPort2").toString().trim());
                o.RelayServerIP = tmp.getProperty("RelayServerIP").toString()
                        .trim();
                o.RelayServerPort = Integer.valueOf(tmp
                        .getProperty("RelayServerPort").toString().trim());
                o.ServiceTimeStart = tmp.getProperty("ServiceTimeStart")
                        .toString().trim();
                o.ServiceTimeEnd = tmp.getProperty("ServiceTimeEnd").toString()
                        .trim();
                o.TransferServiceID = tmp.getProperty("TransferServiceID")
                        .toString().trim();
                o.ServerSN = tmp.getProperty("ServerSN").toString().trim();

                returnObj.add(o);
            }
        }
        return returnObj;
    }

    /**
     * 方法描述：获取当前用户的基本信息
     */
    public static UserInfo getUserInfo() {
        SoapObject result = WebServiceConnector.callObject("GetUserInfo",
                null);
        UserInfo returnObj = null;
        if (result != null) {
            returnObj = new UserInfo();
            // Guid, ID, Name, NickName, RegDate, LastLoginDate, EmailValid, Actor,
            // UseAlarmService, PowerValue and UseTransferService are read directly and must be
            // present. The rest go through getStringProperty and may be null.
            returnObj.Guid = result.getProperty("Guid").toString();
            returnObj.ID = Integer.valueOf(result.getProperty("ID").toString());
            returnObj.Name = result.getProperty("Name").toString();
            returnObj.NickName = result.getProperty("NickName").toString();
            returnObj.Tel = getStringProperty(result, "Tel");
            returnObj.Mobile = getStringProperty(result, "Mobile");
            returnObj.Address = getStringProperty(result, "Address");
            returnObj.RegDate = result.getProperty("RegDate").toString();
            returnObj.LastLoginDate = result.getProperty("LastLoginDate")
                    .toString();
            returnObj.Email = getStringProperty(result, "Email");
            returnObj.EmailValid = Boolean.valueOf(result
                    .getProperty("EmailValid").toString());
            returnObj.Actor = Integer.valueOf(result.getProperty("Actor")
                    .toString());
            returnObj.UseAlarmService = Integer.valueOf(result
                    .getProperty("UseAlarmService").toString());
            // PowerValue is parsed as a long here, while GroupInfo and DeviceInfo keep their
            // PowerValue as text.
            returnObj.PowerValue = Long.valueOf(result.getProperty("PowerValue")
                    .toString());

            returnObj.UseTransferService = Integer.valueOf(result
                    .getProperty("UseTransferService").toString());
            returnObj.Department = getStringProperty(result, "Department");
            returnObj.Position = getStringProperty(result, "Position");
            returnObj.Avatar = getStringProperty(result, "Avatar");
            returnObj.IMUser = getStringProperty(result, "IMUser");
            returnObj.IMPass = getStringProperty(result, "IMPass");

            // A relative avatar path gets the server_host string prefixed. A value starting with
            // http, https included, is kept as is, and a null or empty avatar stays as it was.
            if (!TextUtils.isEmpty(returnObj.Avatar) && !returnObj.Avatar.startsWith("http")) {
                returnObj.Avatar = MyApplication.context.getString(R.string.server_host) + returnObj.Avatar;
            }

            // Roles and LicenseModules are required lists of primitive strings, copied in reply
            // order.
            SoapObject tmpval = (SoapObject) result.getProperty("Roles");
            returnObj.Roles = new String[tmpval.getPropertyCount()];
            for (int i = 0; i < tmpval.getPropertyCount(); ++i) {
                returnObj.Roles[i] = (String) ((SoapPrimitive) tmpval.getProperty(i))
                        .getValue();
            }

            tmpval = (SoapObject) result.getProperty("LicenseModules");
            returnObj.LicenseModules = new String[tmpval.getPropertyCount()];
            for (int i = 0; i < tmpval.getPropertyCount(); ++i) {
                returnObj.LicenseModules[i] = (String) ((SoapPrimitive) tmpval
                        .getProperty(i)).getValue();
            }
        }
        return returnObj;
    }

    /**
     * 方法描述：获取用户列表
     */
    @SuppressLint("DefaultLocale")
    public static List<UserInfo> getUserList() {
        SoapObject result = WebServiceConnector.callObject("GetUserList",
                null);
        List<UserInfo> returnObj = null;
        if (result != null) {
            returnObj = new ArrayList<UserInfo>();

            for (int i = 0; i < result.getPropertyCount(); ++i) {
                UserInfo o = new UserInfo();
                // Unlike getUserInfo, this mapping treats LastLoginDate, UseAlarmService and
                // UseTransferService as optional, and it does not read Name, PowerValue, IMPass or
                // LicenseModules.
                SoapObject tmp = ((SoapObject) result.getProperty(i));
                o.Guid = tmp.getProperty("Guid").toString();
                o.ID = Integer.valueOf(tmp.getProperty("ID").toString());
                o.NickName = tmp.getProperty("NickName").toString();
                // Users are sorted by NickName with the same first-letter rule used for group
                // names. NickName is read directly, so it must be present.
                String pinyin = PinyinHelper.getInstance().getPinyin(o.NickName);
                if (pinyin.length() > 0
                        && pinyin.substring(0, 1).toUpperCase()
                        .matches("[A-Z]")) {
                    // 正则表达式，判断首字母是否是英文字母
                    o.sortLetters = pinyin.substring(0, 1).toUpperCase();
                } else {
                    o.sortLetters = "#";
                }
                o.Tel = getStringProperty(tmp, "Tel");
                o.Mobile = getStringProperty(tmp, "Mobile");
                o.Address = getStringProperty(tmp, "Address");
                o.RegDate = tmp.getProperty("RegDate").toString();
                o.LastLoginDate = getStringProperty(tmp, "LastLoginDate");
                o.Email = getStringProperty(tmp, "Email");
                o.Department = getStringProperty(tmp, "Department");
                o.Position = getStringProperty(tmp, "Position");
                o.Avatar = getStringProperty(tmp, "Avatar");
                if (!TextUtils.isEmpty(o.Avatar) && !o.Avatar.startsWith("http")) {
                    o.Avatar = MyApplication.context.getString(R.string.server_host) + o.Avatar;
                }
                o.EmailValid = Boolean.valueOf(tmp.getProperty("EmailValid")
                        .toString());
                o.Actor = Integer.valueOf(tmp.getProperty("Actor").toString());
                o.UseAlarmService = getIntProperty(tmp, "UseAlarmService");
                o.UseTransferService = getIntProperty(tmp, "UseTransferService");
                o.IMUser = getStringProperty(tmp, "IMUser");

                // tmp is reassigned to the Roles list, so Roles must stay the last property read
                // for a user. When Roles is absent or empty, getStringProperty returns null and
                // o.Roles is left unset.
                if (getStringProperty(tmp, "Roles") != null) {
                    tmp = (SoapObject) tmp.getProperty("Roles");
                    o.Roles = new String[tmp.getPropertyCount()];
                    for (int j = 0; j < tmp.getPropertyCount(); ++j) {
                        o.Roles[j] = (String) ((SoapPrimitive) tmp.getProperty(j))
                                .getValue();
                    }
                }

                returnObj.add(o);
            }
        }
        return returnObj;
    }

    /**
     * 方法描述：指定Shop用户
     */
    public static List<UserInfo> getHandlers(int shopID) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The shop ID goes out under the name shopId. Each user is mapped like getUserList, except
        // that IMUser is not read.
        map.put("shopId", shopID);
        SoapObject result = WebServiceConnector.callObject("GetHandlers", map);
        map.clear();

        List<UserInfo> returnObj = null;
        if (result != null) {
            returnObj = new ArrayList<UserInfo>();

            for (int i = 0; i < result.getPropertyCount(); ++i) {
                UserInfo o = new UserInfo();
                SoapObject tmp = ((SoapObject) result.getProperty(i));
                o.Guid = tmp.getProperty("Guid").toString();
                o.ID = Integer.valueOf(tmp.getProperty("ID").toString());
                o.NickName = tmp.getProperty("NickName").toString();
                String pinyin = PinyinHelper.getInstance().getPinyin(o.NickName);
                if (pinyin.length() > 0
                        && pinyin.substring(0, 1).toUpperCase()
                        .matches("[A-Z]")) {
                    // 正则表达式，判断首字母是否是英文字母
                    o.sortLetters = pinyin.substring(0, 1).toUpperCase();
                } else {
                    o.sortLetters = "#";
                }
                o.Tel = getStringProperty(tmp, "Tel");
                o.Mobile = getStringProperty(tmp, "Mobile");
                o.Address = getStringProperty(tmp, "Address");
                o.RegDate = tmp.getProperty("RegDate").toString();
                o.LastLoginDate = getStringProperty(tmp, "LastLoginDate");
                o.Email = getStringProperty(tmp, "Email");
                o.Department = getStringProperty(tmp, "Department");
                o.Position = getStringProperty(tmp, "Position");
                o.Avatar = getStringProperty(tmp, "Avatar");
                if (!TextUtils.isEmpty(o.Avatar) && !o.Avatar.startsWith("http")) {
                    o.Avatar = MyApplication.context.getString(R.string.server_host) + o.Avatar;
                }
                o.EmailValid = Boolean.valueOf(tmp.getProperty("EmailValid")
                        .toString());
                o.Actor = Integer.valueOf(tmp.getProperty("Actor").toString());
                o.UseAlarmService = getIntProperty(tmp, "UseAlarmService");
                o.UseTransferService = getIntProperty(tmp, "UseTransferService");

                if (getStringProperty(tmp, "Roles") != null) {
                    tmp = (SoapObject) tmp.getProperty("Roles");
                    o.Roles = new String[tmp.getPropertyCount()];
                    for (int j = 0; j < tmp.getPropertyCount(); ++j) {
                        o.Roles[j] = (String) ((SoapPrimitive) tmp.getProperty(j))
                                .getValue();
                    }
                }

                returnObj.add(o);
            }
        }
        return returnObj;
    }

    /**
     * 方法描述：获取巡更模板
     */
    public static List<PatrolTemplates> getPatrolTemplates() {
        SoapObject msg = WebServiceConnector.callObject(
                "GetPatrolTemplates", null);
        List<PatrolTemplates> msgList = null;
        if (msg != null) {
            msgList = new ArrayList<PatrolTemplates>();

            for (int i = 0; i < msg.getPropertyCount(); ++i) {
                PatrolTemplates o = new PatrolTemplates();
                SoapObject tmp = (SoapObject) msg.getProperty(i);

                // Name and ID are required. ID is kept as text here, unlike the numeric IDs of
                // groups and devices.
                o.Name = tmp.getProperty("Name").toString();
                o.ID = tmp.getProperty("ID").toString();
                o.Comment = getStringProperty(tmp, "Comment");

                // PatrolTypes is optional. Each child gives one PatrolType whose ID and Name are
                // read with getPropertyAsString.
                if (tmp.hasProperty("PatrolTypes")) {
                    SoapObject tmpPatrolTypes = (SoapObject) tmp
                            .getProperty("PatrolTypes");
                    o.PatrolTypes = new PatrolType[tmpPatrolTypes
                            .getPropertyCount()];
                    for (int j = 0; j < tmpPatrolTypes.getPropertyCount(); ++j) {
                        SoapObject typeItem = (SoapObject) tmpPatrolTypes
                                .getProperty(j);
                        o.PatrolTypes[j] = new PatrolType();
                        o.PatrolTypes[j].ID = typeItem.getPropertyAsString("ID");
                        o.PatrolTypes[j].Name = typeItem
                                .getPropertyAsString("Name");
                    }
                }

                msgList.add(o);
            }
        }
        return msgList;
    }

    /**
     * 方法描述：添加巡更汇报
     */
    public static boolean addPatrolReport(int shopID, String title,
                                          String comment, String deviceGuids, String patrolTypeIDs,
                                          String images, String handlerID, String templateID) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // All eight values go out as given, in this order. deviceGuids, patrolTypeIDs and images
        // are each sent as the single string the caller built.
        map.put("shopID", shopID);
        map.put("title", title);
        map.put("comment", comment);
        map.put("deviceGuids", deviceGuids);
        map.put("patrolTypeIDs", patrolTypeIDs);
        map.put("images", images);
        map.put("handlerID", handlerID);
        map.put("templateID", templateID);

        SoapObject result = WebServiceConnector.callObject("AddPatrolReport",
                map);
        map.clear();

        boolean returnObj = false;
        if (result != null) {
            Log.e(TAG, "AddPatrolReport:" + result.toString());
            // Succeeds only when Code reads exactly 1. A failed call or any other code gives
            // false.
            returnObj = result.getProperty("Code").toString().equals("1");
        }
        return returnObj;
    }

    /**
     * 方法描述：巡更汇报列表
     */
    public static List<PatrolReportInfo> getPatrolReports(long startDate,
                                                          long endDate, int reportStatus, int pageIndex, int reportType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Both dates go out through formatDate, so they are in the device's time zone and rounded
        // down to whole seconds.
        map.put("startDate", formatDate(startDate));
        map.put("endDate", formatDate(endDate));
        map.put("reportStatus", reportStatus);
        map.put("pageIndex", pageIndex);
        map.put("reportType", reportType);

        SoapObject msg = WebServiceConnector.callObject("GetPatrolReports", map);
        map.clear();

        List<PatrolReportInfo> msgList = null;
        // A failed call returns null. An empty reply gives an empty list and stores no time mark,
        // though the unread counter is still zeroed below.
        if (msg != null) {
            msgList = new ArrayList<PatrolReportInfo>();

            for (int i = 0; i < msg.getPropertyCount(); ++i) {
                PatrolReportInfo o = new PatrolReportInfo();
                SoapObject tmp = (SoapObject) msg.getProperty(i);

                o.ID = getStringProperty(tmp, "ID");
                o.Title = getStringProperty(tmp, "Title");
                o.Status = getIntProperty(tmp, "Status");
                o.StatusTxt = getStringProperty(tmp, "StatusTxt");
                // Dtime is required and is cut at the first dot, so a value ending in .123 loses
                // that part and matches the pattern used for the page-one mark.
                o.Dtime = getStringProperty(tmp, "Dtime").split("\\.")[0];
                o.UserID = getStringProperty(tmp, "UserID");
                o.HandlerID = getStringProperty(tmp, "HandlerID");
                o.Comment = getStringProperty(tmp, "Comment");
                o.Score = getStringProperty(tmp, "Score");
                String formattedComments = getStringProperty(tmp, "FormattedComment");
                // FormattedComment holds a JSON array that fastjson parses into FormattedComment
                // objects. When it is absent, empty, or the literal text null, mFormattedComment
                // is left unset.
                if (formattedComments != null && formattedComments.length() > 0
                        && !formattedComments.equals("null")) {
                    o.mFormattedComment = JSON.parseArray(formattedComments,
                            FormattedComment.class);
                }

                String images = getStringProperty(tmp, "Images");
                // Images is one comma-separated string split into an array; for example, a,b
                // becomes two entries.
                if (images != null)
                    o.Images = images.split(",");
                o.AmendComment = getStringProperty(tmp, "AmendComment");
                o.TemplateID = getStringProperty(tmp, "TemplateID");
                o.TemplateName = getStringProperty(tmp, "TemplateName");
                o.ShopID = getStringProperty(tmp, "ShopID");
                o.ShopIntId = getIntProperty(tmp, "ShopIntId");

                if (tmp.hasProperty("PatrolTypes")) {
                    SoapObject tmpPatrolTypes = (SoapObject) tmp
                            .getProperty("PatrolTypes");
                    o.PatrolTypes = new PatrolType[tmpPatrolTypes
                            .getPropertyCount()];
                    for (int j = 0; j < tmpPatrolTypes.getPropertyCount(); ++j) {
                        SoapObject typeItem = (SoapObject) tmpPatrolTypes
                                .getProperty(j);
                        o.PatrolTypes[j] = new PatrolType();
                        o.PatrolTypes[j].ID = typeItem.getPropertyAsString("ID");
                        o.PatrolTypes[j].Name = typeItem
                                .getPropertyAsString("Name");
                    }
                }

                msgList.add(o);
            }

            // reportType 为 1 时记录任务时间，为 0 时记录汇报时间
            if (pageIndex == 1
                    && reportType == 1
                    && msgList.size() > 0) {
                // On page one only, the first report's time becomes the new mark if it is later
                // than the stored one, so the mark never moves back. refreshUnreadCount uses this
                // mark as the start of the range it counts.
                long lastTaskTime = PreferenceUtil
                        .getLong("lastPatrolTaskTime");
                long time = AppUtils.parseDate(msgList.get(0).Dtime,
                        "yyyy-MM-dd'T'HH:mm:ss");
                if (time > lastTaskTime) {
                    PreferenceUtil.putLong("lastPatrolTaskTime", time);
                }
            }

            if (pageIndex == 1
                    && reportType == 0
                    && msgList.size() > 0) {
                long lastReportTime = PreferenceUtil
                        .getLong("lastPatrolReportTime");
                long time = AppUtils.parseDate(msgList.get(0).Dtime,
                        "yyyy-MM-dd'T'HH:mm:ss");
                if (time > lastReportTime) {
                    PreferenceUtil.putLong("lastPatrolReportTime", time);
                }
            }

            // Any reportType other than 1, not just 0, zeroes the report counter, while a time
            // mark is stored only for 0 and 1. The counter is zeroed on every page, not only the
            // first.
            if (reportType == 1) {
                DataManager.getInstance().mUnreadCount.PatrolTaskCount = 0;
            } else {
                DataManager.getInstance().mUnreadCount.PatrolReportCount = 0;
            }
        }
        return msgList;
    }

    /**
     * 方法描述：变更巡更汇报状态，成功后追加一条汇报评论
     */
    public static ValueLabelBean setPatrolReportStatus(String reportID,
                                                       int reportStatus, String handlerId, String comment,
                                                       String amendComment, String patrolTypeIds, String title,
                                                       String message, String fileName) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The comment argument goes out as remark. message and fileName are not sent in this
        // request; they are used only for the follow-up comment.
        map.put("reportID", reportID);
        map.put("reportStatus", reportStatus);
        map.put("handlerId", handlerId);
        map.put("remark", comment);
        map.put("amendComment", amendComment);
        map.put("patrolTypeIds", patrolTypeIds);
        map.put("title", title);

        SoapObject result = (SoapObject) WebServiceConnector.callRaw(
                "SetPatrolReportStatus", map);
        map.clear();

        ValueLabelBean returnObj = null;
        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result.getProperty("Code")
                    .toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));

            // Only a Code of 1 starts the follow-up: message and an optional file name are wrapped
            // in a FormattedComment, turned into JSON and posted with addPatrolReportComment. That
            // call's result replaces returnObj, so the caller sees its code, or null if it failed,
            // even though the status change succeeded.
            if (returnObj.getValue() == 1) {

                FormattedComment formattedComment = new FormattedComment();
                formattedComment.message = message;
                // A null or empty fileName adds nothing to attach.
                if (!TextUtils.isEmpty(fileName)) {
                    formattedComment.attach.add(fileName);
                }
                returnObj = WebServiceConnector.addPatrolReportComment(
                        reportID, JSON.toJSONString(formattedComment));
            }
        }
        return returnObj;
    }

    /**
     * 方法描述：添加汇报评论
     */
    public static ValueLabelBean addPatrolReportComment(String reportID,
                                                        String comment) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("reportID", reportID);
        map.put("comment", comment);

        SoapObject result = (SoapObject) WebServiceConnector.callRaw(
                "AddPatrolReportComment", map);
        map.clear();

        ValueLabelBean returnObj = null;
        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result.getProperty("Code")
                    .toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 方法描述：根据任务添加巡更汇报
     */
    public static ValueLabelBean addPatrolReportByTask(String runID,
                                                       int reportStatus, String handlerId, String comment,
                                                       String patrolTypeIDs, String title, String formattedImages) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The task is identified by runId, and images is passed through as the caller's
        // preformatted string.
        map.put("runId", runID);
        map.put("reportStatus", reportStatus);
        map.put("handlerId", handlerId);
        map.put("comment", comment);
        map.put("patrolTypeIds", patrolTypeIDs);
        map.put("title", title);
        map.put("images", formattedImages);
        SoapObject result = (SoapObject) WebServiceConnector.callRaw(
                "AddPatrolReportByTask", map);
        map.clear();

        ValueLabelBean returnObj = null;
        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result.getProperty("Code")
                    .toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 方法描述：获取告警历史记录 Mod_AlarmManage
     */
    public static ArrayList<AlarmHistoryInfo> getAlarmHistory(long start,
                                                              long end, int pageindex, String sn) {
        // Without the Mod_AlarmManage power, no request is sent and null is returned, the same
        // value as a failed call, so callers cannot tell the two apart.
        if (!DataManager.getInstance().hasPower(
                DataManager.PowerType.Mod_AlarmManage)) {
            return null;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("startTime", formatDate(start));
        map.put("endTime", formatDate(end));
        map.put("pageIndex", pageindex);
        // alarmType is a fixed filter value. sn, which picks the device, is passed as given.
        map.put("alarmType", "全部");
        map.put("SN", sn);
        SoapObject result = (SoapObject) WebServiceConnector.callRaw(
                "GetAlarmHistory", map);
        map.clear();
        ArrayList<AlarmHistoryInfo> alarmlist = null;
        if (result != null) {
            alarmlist = new ArrayList<AlarmHistoryInfo>();
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject tmp = (SoapObject) result.getProperty(i);
                AlarmHistoryInfo alarmInfo = new AlarmHistoryInfo();
                alarmInfo.setID(getStringProperty(tmp, "ID"));
                alarmInfo.setImageUrl(getStringProperty(tmp, "ImageUrl"));
                alarmInfo.setContent(getStringProperty(tmp, "Content"));
                alarmInfo.setSN(getStringProperty(tmp, "SN"));
                alarmInfo.setDeviceName(getStringProperty(tmp, "DeviceName"));
                alarmInfo.setState(getStringProperty(tmp, "State"));
                // Dtime is required and is cut at the first dot, as in getPatrolReports, so the
                // page-one mark below can parse it with the same pattern.
                alarmInfo.setDtime(getStringProperty(tmp, "Dtime")
                        .split("\\.")[0]);

                alarmlist.add(alarmInfo);
            }
            // Page one's first alarm moves lastAlarmTime forward only when it is later. AlarmCount
            // is zeroed after every successful read, on any page.
            if (pageindex == 1 && alarmlist.size() > 0) {
                long lastAlarmTime = PreferenceUtil.getLong("lastAlarmTime");
                long time = AppUtils.parseDate(alarmlist.get(0).getDtime(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                if (time > lastAlarmTime) {
                    PreferenceUtil.putLong("lastAlarmTime", time);
                }
            }
            DataManager.getInstance().mUnreadCount.AlarmCount = 0;
        }
        return alarmlist;
    }

    /**
     * 方法描述：系统消息
     */
    public static ArrayList<MessageData> getSystemMessages(int pageIndex) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pageIndex", pageIndex);
        SoapObject result = (SoapObject) WebServiceConnector.callRaw(
                "GetSystemMsg", map);
        map.clear();
        ArrayList<MessageData> list = null;
        if (result != null) {
            list = new ArrayList<MessageData>();
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject tmp = (SoapObject) result.getProperty(i);
                MessageData msgData = new MessageData();
                msgData.MsgID = getStringProperty(tmp, "MsgID");
                msgData.Title = getStringProperty(tmp, "Title");
                msgData.MsgContent = getStringProperty(tmp, "MsgContent");
                msgData.Dtime = getStringProperty(tmp, "Dtime");
                // Dtime must be present, or this split throws; only the part before the first dot
                // is kept.
                msgData.Dtime = msgData.Dtime.split("\\.")[0];

                // A non-null Images text means the element has children. tmp is then reassigned to
                // that list, so nothing may be read from the message after this block.
                if (getStringProperty(tmp, "Images") != null) {
                    tmp = (SoapObject) tmp.getProperty("Images");
                    msgData.Images = new String[tmp.getPropertyCount()];
                    for (int j = 0; j < tmp.getPropertyCount(); ++j) {
                        msgData.Images[j] = (String) ((SoapPrimitive) tmp
                                .getProperty(j)).getValue();
                    }
                }

                list.add(msgData);
            }
            // The first message of page one sets lastSystemMessageTime if it is later than the
            // stored value. That value is sent back as mstart by refreshUnreadCount.
            if (pageIndex == 1 && list.size() > 0) {
                long lastSystemMessageTime = PreferenceUtil
                        .getLong("lastSystemMessageTime");
                long time = AppUtils.parseDate(list.get(0).Dtime,
                        "yyyy-MM-dd'T'HH:mm:ss");
                if (time > lastSystemMessageTime) {
                    PreferenceUtil.putLong("lastSystemMessageTime", time);
                }
            }
            DataManager.getInstance().mUnreadCount.SystemMessageCount = 0;
        }
        return list;
    }

    /**
     * 方法描述：通告
     */
    public static ArrayList<MessageData> getNotices(int pageIndex) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Parses replies exactly as getSystemMessages does, but calls GetNotices and keeps its own
        // time mark and counter.
        map.put("pageIndex", pageIndex);
        SoapObject result = (SoapObject) WebServiceConnector.callRaw(
                "GetNotices", map);
        map.clear();
        ArrayList<MessageData> list = null;
        if (result != null) {
            list = new ArrayList<MessageData>();
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject tmp = (SoapObject) result.getProperty(i);
                MessageData msgData = new MessageData();
                msgData.MsgID = getStringProperty(tmp, "MsgID");
                msgData.Title = getStringProperty(tmp, "Title");
                msgData.MsgContent = getStringProperty(tmp, "MsgContent");
                msgData.Dtime = getStringProperty(tmp, "Dtime");
                msgData.Dtime = msgData.Dtime.split("\\.")[0];

                if (getStringProperty(tmp, "Images") != null) {
                    tmp = (SoapObject) tmp.getProperty("Images");
                    msgData.Images = new String[tmp.getPropertyCount()];
                    for (int j = 0; j < tmp.getPropertyCount(); ++j) {
                        msgData.Images[j] = (String) ((SoapPrimitive) tmp
                                .getProperty(j)).getValue();
                    }
                }

                list.add(msgData);
            }
            // lastNoticeMessageTime is sent back as the nstart parameter of refreshUnreadCount.
            if (pageIndex == 1 && list.size() > 0) {
                long lastNoticeMessageTime = PreferenceUtil
                        .getLong("lastNoticeMessageTime");
                long time = AppUtils.parseDate(list.get(0).Dtime,
                        "yyyy-MM-dd'T'HH:mm:ss");
                if (time > lastNoticeMessageTime) {
                    PreferenceUtil.putLong("lastNoticeMessageTime", time);
                }
            }
            DataManager.getInstance().mUnreadCount.NoticeCount = 0;
        }
        return list;
    }

    /**
     * 方法描述：注册手机的推送
     *
     * @return 服务器返回 "0" 时为 true
     */
    @SuppressLint("DefaultLocale")
    public static boolean saveDeviceToken(String username, int deviceType,
                                          String deviceToken, boolean open, String sound) {
        boolean returnObj = false;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The request goes to the push server URL from resources. callSoap switches to the
        // provider namespace because the method name ends with SaveDeviceToken.
        map.put("username", username);
        map.put("deviceType", deviceType);
        map.put("deviceToken", deviceToken);
        // forall, timestamp, starttime, endtime and sn are fixed values, not taken from the
        // arguments.
        map.put("forall", 1);
        map.put("status", open ? 1 : 0);
        map.put("timestamp", "201211261423");
        map.put("starttime", "2014-01-01T00:00:00");
        map.put("endtime", "2014-12-31T23:59:59");
        map.put("sn", "");
        // The key hashes username, token, the status digit, the forall value 1 and a fixed suffix
        // joined in that order, then uppercases the hash. Because the left side is already a
        // String, + 1 appends text, so with open false the middle reads 01, and with open true it
        // reads 11. The status and forall here must match the values in the map.
        String rawhash = username + deviceToken + (open ? 1 : 0) + 1
                + "201211261423YOUR_SALT";
        String hash = HashUtil.hash(rawhash);
        map.put("key", hash.toUpperCase());
        map.put("sound", sound);

        SoapPrimitive result = WebServiceConnector.callPrimitiveAt(MyApplication.context.getResources().getString(R.string.push_server_host),
                "SaveDeviceToken", map);
        map.clear();
        if (result != null) {
            returnObj = result.getValue().toString().equals("0");
        }
        return returnObj;
    }

    /**
     * 新增商铺
     */
    public static boolean addShop(int groupId, String number, String name,
                                  String type, String tel, String address,
                                  String createdate, String area, byte[] buffer) {
        boolean returnObj = false;

        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Several parameter names differ from the argument names: groupId is sent as parentID,
        // number as shopNo, type as shopType, tel as phone and createdate as openTime.
        map.put("parentID", groupId);
        map.put("shopNo", number);
        map.put("name", name);
        map.put("shopType", type);
        map.put("phone", tel);
        map.put("address", address);
        map.put("openTime", createdate);
        map.put("area", area);
        // A given image goes inline as Base64 text in imageFile. A null buffer leaves that
        // parameter out entirely.
        if (buffer != null) {
            String img = Base64.encode(buffer);
            map.put("imageFile", img);
        }

        SoapPrimitive result = WebServiceConnector.callPrimitive("AddShop", map);
        map.clear();
        if (result != null) {
            // Any reply other than the text 0 counts as success, the reverse of saveDeviceToken's
            // rule.
            returnObj = !result.getValue().toString().equals("0");
        }
        return returnObj;
    }

    /**
     * 方法描述：绑定设备，成功后把新设备加入所在记录组
     *
     * @param sn      设备序列号
     * @param pw      设备密码
     * @param name    在客户端显示的设备名称
     * @param groupID 设备所在的记录组ID
     */
    public static boolean bindDevice(String sn, String pw, String name,
                                     int groupID) {
        boolean returnObj = false;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("sn", sn);
        map.put("pass", pw);
        map.put("name", name);
        map.put("gid", groupID);

        SoapPrimitive result = WebServiceConnector.callPrimitive("BindDevice",
                map);
        map.clear();
        if (result != null) {
            // The reply must be numeric text, or NumberFormatException reaches the caller. 0 means
            // failure.
            int res = Integer.valueOf(result.getValue().toString());
            returnObj = (res == 0) ? false : true;

            if (returnObj) {//刷新下设备列表
                // A second call fetches the whole device list to find the new device by that ID
                // and add it to the cached group. A multi-channel device yields several records
                // with the same ID; the break stops at the first.
                // A failed list call leaves the cached group as it is.
                List<DeviceInfo> dataList = getDeviceList();
                for (DeviceInfo d : dataList != null ? dataList : new ArrayList<DeviceInfo>()) {
                    if (d.ID == res) {
                        // findGroupByID may return null; then the device is not added to any
                        // cached group, but the method still returns true.
                        GroupInfo findInfo = DataManager.getInstance()
                                .findGroupByID(groupID);
                        if (findInfo != null) {
                            findInfo.mDevList.add(d);
                        }
                        break;
                    }
                }
            }
        }
        return returnObj;
    }

    /**
     * 方法描述：请求发送手机验证码
     */
    public static ValueLabelBean requestMobileCaptcha(String name, String mobile) {
        ValueLabelBean returnObj = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("mobile", mobile);

        // name is optional. When it is null it is left out, and the request carries only mobile.
        if (name != null) {
            map.put("name", name);
        }

        SoapObject result = WebServiceConnector.callObject(
                "RequestMobileCaptcha", map);
        map.clear();

        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result
                    .getProperty("Code").toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 通过手机号注册用户
     */
    public static ValueLabelBean registerUserWithMobile(String name,
                                                        String pass, String mobile, String captcha) {
        ValueLabelBean returnObj = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The parameters go out in the order name, mobile, pass, captcha, which is not the order
        // of the arguments.
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("pass", pass);
        map.put("captcha", captcha);

        SoapObject result = WebServiceConnector.callObject(
                "RegisterUserWithMobile", map);
        map.clear();

        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result
                    .getProperty("Code").toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 通过手机号重置密码
     */
    public static ValueLabelBean resetPasswordByMobile(String name,
                                                       String newpass, String mobile, String captcha) {
        ValueLabelBean returnObj = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The parameters go out in the order name, mobile, newpass, captcha, which is not the
        // order of the arguments.
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("newpass", newpass);
        map.put("captcha", captcha);

        SoapObject result = WebServiceConnector.callObject(
                "ResetPasswordByMobile", map);
        map.clear();

        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result
                    .getProperty("Code").toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 修改密码
     *
     * @param oldPW 当前密码
     * @param newPW 新密码
     */
    public static boolean modifyPassword(String oldPW, String newPW) {
        boolean returnObj = false;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("oldPass", oldPW);
        map.put("newPass", newPW);

        SoapPrimitive result = WebServiceConnector.callPrimitive(
                "ModifyPassword", map);
        map.clear();

        if (result != null) {
            // Boolean.valueOf gives true only for the text true in any letter case. Any other
            // reply, such as 1, gives false.
            returnObj = Boolean.valueOf(result.getValue().toString());
        }
        return returnObj;
    }

    /**
     * 方法描述：意见反馈
     */
    public static ValueLabelBean upFeedback(String content) {
        ValueLabelBean returnObj = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("comment", content);

        SoapObject result = WebServiceConnector.callObject("UpFeedback", map);
        map.clear();

        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result
                    .getProperty("Code").toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 更新个人资料
     */
    public static ValueLabelBean updateProfile(String nick, String dep,
                                               String pos, byte[] buffer) {
        ValueLabelBean returnObj = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Null text fields are sent as empty strings, so all three always appear in the request.
        // The avatar image is added only when a buffer is given.
        map.put("nickName", nick == null ? "" : nick);
        map.put("department", dep == null ? "" : dep);
        map.put("position", pos == null ? "" : pos);

        if (buffer != null) {
            String img = Base64.encode(buffer);
            map.put("imageFile", img);
        }

        SoapObject result = WebServiceConnector.callObject("UpdateProfile", map);
        map.clear();

        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result
                    .getProperty("Code").toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 发布通告
     */
    public static ValueLabelBean addNotice(String title, String msg, String img) {
        ValueLabelBean returnObj = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("title", title);
        map.put("content", msg);
        // img is sent as a ready-made string, whereas addShop and updateProfile Base64-encode raw
        // bytes themselves.
        map.put("images", img);
        SoapObject result = WebServiceConnector.callObject("AddNotice", map);
        map.clear();

        if (result != null) {
            returnObj = new ValueLabelBean();
            returnObj.setValue(Integer.valueOf(result
                    .getProperty("Code").toString()));// 1 成功，0 失败
            returnObj.setLabel(getStringProperty(result, "Description"));
        }
        return returnObj;
    }

    /**
     * 重命名设备
     */
    public static boolean renameDevice(int deviceID, String newName) {
        boolean returnObj = false;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("deviceID", deviceID);
        map.put("newName", newName);

        SoapPrimitive result = WebServiceConnector.callPrimitive(
                "RenameDevice", map);
        map.clear();

        if (result != null) {
            // Same rule as modifyPassword: only the text true, in any letter case, counts as
            // success.
            returnObj = Boolean.valueOf(result.getValue().toString());
        }
        return returnObj;
    }

    /**
     * 方法描述：获取商铺详细信息
     */
    public static GroupInfoDetail getShopInfo(int groupID) {
        GroupInfoDetail detail = null;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("gid", groupID);
        SoapObject result = WebServiceConnector.callObject("GetShopInfo", map);
        map.clear();

        if (result != null) {
            detail = new GroupInfoDetail();
            // Every field is optional text, and an absent one is null. The whole result is null
            // only when the call fails.
            detail.GroupId = getStringProperty(result, "GroupId");
            detail.City = getStringProperty(result, "City");
            detail.ShopNo = getStringProperty(result, "ShopNo");
            detail.ShopType = getStringProperty(result, "ShopType");
            detail.Phone = getStringProperty(result, "Phone");
            detail.Address = getStringProperty(result, "Address");
            detail.OpenTime = getStringProperty(result, "OpenTime");
            detail.Dtime = getStringProperty(result, "Dtime");
            detail.Icon = getStringProperty(result, "Icon");
            detail.Area = getStringProperty(result, "Area");
        }
        return detail;
    }

    /**
     * 方法描述：动态获取应用配置
     */
    public static void loadAppSettings() {
        SoapObject result = callObject("GetAppSettings", null);

        if (result != null) {
            String loadingUrl = getStringProperty(result, "StartPageBackground");
            String loginUrl1 = getStringProperty(result, "LoginPageBackground1");
            String loginUrl2 = getStringProperty(result, "LoginPageBackground2");
            String loginUrl3 = getStringProperty(result, "LoginPageBackground3");

            if (!TextUtils.isEmpty(loadingUrl)) {
                if (!loadingUrl.startsWith("http")) {
                    loadingUrl = "http://" + loadingUrl;
                }
                // Called with no listener, so nothing here receives the image. The request only
                // does whatever caching ImageLoader is configured for.
                ImageLoader.getInstance().loadImage(loadingUrl, null);
                PreferenceUtil.putString("loadingUrl", loadingUrl);
            } else {
                PreferenceUtil.remove("loadingUrl");
            }

            if (!TextUtils.isEmpty(loginUrl1)) {
                if (!loginUrl1.startsWith("http")) {
                    loginUrl1 = "http://" + loginUrl1;
                }
                ImageLoader.getInstance().loadImage(loginUrl1, null);
                PreferenceUtil.putString("loginUrl1", loginUrl1);
            } else {
                PreferenceUtil.remove("loginUrl1");
            }

            if (!TextUtils.isEmpty(loginUrl2)) {
                if (!loginUrl2.startsWith("http")) {
                    loginUrl2 = "http://" + loginUrl2;
                }
                ImageLoader.getInstance().loadImage(loginUrl2, null);
                PreferenceUtil.putString("loginUrl2", loginUrl2);
            } else {
                PreferenceUtil.remove("loginUrl2");
            }

            if (!TextUtils.isEmpty(loginUrl3)) {
                if (!loginUrl3.startsWith("http")) {
                    loginUrl3 = "http://" + loginUrl3;
                }
                ImageLoader.getInstance().loadImage(loginUrl3, null);
                PreferenceUtil.putString("loginUrl3", loginUrl3);
            } else {
                PreferenceUtil.remove("loginUrl3");
            }
        }
    }

    /**
     * 方法描述：获取未读消息数量
     */
    public static void refreshUnreadCount() {
        // mstart, nstart, rstart, tstart and astart pair with lastSystemMessageTime,
        // lastNoticeMessageTime, lastPatrolReportTime, lastPatrolTaskTime and lastAlarmTime. Those
        // marks are moved forward by getSystemMessages, getNotices, getPatrolReports and
        // getAlarmHistory.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Each start is the stored mark plus 1000 ms. The saved item's time has whole seconds, so
        // the next second excludes that item from the count. When no mark is stored, a fixed
        // default from AppUtils.parseDefaultDate is used.
        long lastSystemMessageTime = PreferenceUtil.getLong("lastSystemMessageTime", AppUtils.parseDefaultDate("20160101 00:00"));
        map.put("mstart", formatDate(lastSystemMessageTime + 1000));
        long lastNoticeMessageTime = PreferenceUtil.getLong("lastNoticeMessageTime", AppUtils.parseDefaultDate("20160101 00:00"));
        map.put("nstart", formatDate(lastNoticeMessageTime + 1000));
        long lastPatrolReportTime = PreferenceUtil.getLong("lastPatrolReportTime", AppUtils.parseDefaultDate("20160101 00:00"));
        map.put("rstart", formatDate(lastPatrolReportTime + 1000));
        long lastPatrolTaskTime = PreferenceUtil.getLong("lastPatrolTaskTime", AppUtils.parseDefaultDate("20160101 00:00"));
        map.put("tstart", formatDate(lastPatrolTaskTime + 1000));
        long lastAlarmTime = PreferenceUtil.getLong("lastAlarmTime", AppUtils.parseDefaultDate("20160101 00:00"));
        map.put("astart", formatDate(lastAlarmTime + 1000));

        SoapObject result = callObject("GetUnreadCount", map);
        map.clear();

        if (result != null) {
            // Counts go through getIntProperty, so a missing count becomes 0. A failed call leaves
            // all five counters unchanged. The list readers zero the same counters after each
            // successful fetch.
            DataManager.getInstance().mUnreadCount.SystemMessageCount = getIntProperty(result, "SystemMessageCount");
            DataManager.getInstance().mUnreadCount.NoticeCount = getIntProperty(result, "NoticeCount");
            DataManager.getInstance().mUnreadCount.PatrolReportCount = getIntProperty(result, "PatrolReportCount");
            DataManager.getInstance().mUnreadCount.PatrolTaskCount = getIntProperty(result, "PatrolTaskCount");
            DataManager.getInstance().mUnreadCount.AlarmCount = getIntProperty(result, "AlarmCount");
        }
    }
}
