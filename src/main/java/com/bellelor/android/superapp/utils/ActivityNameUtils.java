/*
 * Maps a fully qualified Activity class name to a fixed Chinese page label through a single string
 * switch. Only exact names listed in the switch give a label; an empty, null or unlisted name
 * gives null, and nothing is ever thrown to the caller.
 */
package com.bellelor.android.superapp.utils;

import com.pelverix.android.common2.lang.StringUtils;

public class ActivityNameUtils {

    /**
     * 根据类名获取页面名称
     * @param strClassName
     * @return
     */
    public static String getActivityName(String strClassName){
        // Stays null unless a case matches, and null is what the caller gets for any name not
        // listed.
        String strResult = null;
        try {
            // Guards the switch: a switch on a null String throws NullPointerException, so null
            // and empty input are rejected here and return null.
            if (StringUtils.isNotEmpty(strClassName)){
                // String switch compares with equals, so a match needs the exact, case-sensitive
                // full name including the package; a simple class name such as "SplashAct" alone
                // returns null.
                switch (strClassName){
                    // Keys are not limited to one package; names from several package roots share
                    // this table, so a caller can pass any class name it has.
                    case "com.bellelor.ph.SplashAct": //开机页
                        strResult = "开机页";
                        break;
                    case "com.bellelor.mos.atmobile.uiwidget.ImageShowActivity": //画廊页
                        strResult = "画廊页";
                        break;
                    case "com.bellelor.mos.atmobile.uiwidget.SearchListActivity": //城市选择页
                        strResult = "城市选择页";
                        break;
                    case "com.bellelor.ph.MipcaActivityCapture": //扫码页
                        strResult = "扫码页";
                        break;
                    // Keys in the ui package are distinct classes, so each Activity gets its own
                    // label here even where the labels describe related steps.
                    case "com.bellelor.android.superapp.ui.RegistStep1Activity": //注册-输入手机号
                        strResult = "注册-输入手机号";
                        break;
                    case "com.bellelor.android.superapp.ui.RegistStep3Activity": //注册-设置密码
                        strResult = "注册-设置密码";
                        break;
                    case "com.bellelor.android.superapp.ui.LoginVerify2Activity": //验证码登录
                        strResult = "验证码登录";
                        break;
                    case "com.bellelor.android.superapp.ui.LoginVerify3Activity": //密码登录
                        strResult = "密码登录";
                        break;
                    case "com.bellelor.android.superapp.ui.AddressShopActivity": //门店详情
                        strResult = "门店详情";
                        break;
                    case "com.bellelor.android.superapp.ui.AddressListActivity": //附近门店
                        strResult = "附近门店";
                        break;
                    case "com.bellelor.android.superapp.ui.CouponMainActivity": //优惠券列表页
                        strResult = "优惠券列表页";
                        break;
                    case "com.bellelor.android.superapp.ui.CouponDetailActivity": //优惠券详情页
                        strResult = "优惠券详情页";
                        break;
                    case "com.bellelor.android.superapp.ui.LoginRestpsd1Activity": //发送验证码
                        strResult = "发送验证码";
                        break;
                    case "com.bellelor.android.superapp.ui.LoginRestpsd2Activity": //修改用户密码
                        strResult = "修改用户密码";
                        break;
                    case "com.bellelor.android.superapp.ui.MsgActivity": //站内信页
                        strResult = "站内信页";
                        break;
                    case "com.bellelor.android.superapp.ui.LoginBysms1Activity": //验证手机1
                        strResult = "验证手机1";
                        break;
                    case "com.bellelor.android.superapp.ui.LoginUnrest1Activity": //验证手机2
                        strResult = "验证手机2";
                        break;
                    case "com.bellelor.android.superapp.ui.MycodeActivity": //会员码页
                        strResult = "会员码页";
                        break;
                    case "com.bellelor.android.superapp.ui.NoNetWorkMyCodeActivity": //无网络会员码页
                        strResult = "无网络会员码页";
                        break;
                    case "com.bellelor.android.superapp.ui.SysImageShowActivity": //大图显示页
                        strResult = "大图显示页";
                        break;
                    case "com.bellelor.android.superapp.ui.CommonVedioPlug2Activity": //横屏播放插件
                        strResult = "横屏播放插件";
                        break;
                    // The base React container and each of the six numbered containers in the v2
                    // package have separate keys, so each one reports its own numbered label.
                    case "com.bellelor.android.superapp.reactnative.ReactActivity": //rn容器
                        strResult = "rn容器";
                        break;
                    case "com.bellelor.android.superapp.reactnative.v2.React1Activity": //rn容器1
                        strResult = "rn容器1";
                        break;
                    case "com.bellelor.android.superapp.reactnative.v2.React2Activity": //rn容器2
                        strResult = "rn容器2";
                        break;
                    case "com.bellelor.android.superapp.reactnative.v2.React3Activity": //rn容器3
                        strResult = "rn容器3";
                        break;
                    case "com.bellelor.android.superapp.reactnative.v2.React4Activity": //rn容器4
                        strResult = "rn容器4";
                        break;
                    case "com.bellelor.android.superapp.reactnative.v2.React5Activity": //rn容器5
                        strResult = "rn容器5";
                        break;
                    case "com.bellelor.android.superapp.reactnative.v2.React6Activity": //rn容器6
                        strResult = "rn容器6";
                        break;
                    // Each label here is returned verbatim as written, including mixed Latin and
                    // Chinese text such as the App prefix.
                    case "com.bellelor.android.superapp.ui.AppUpgraderActivity": //App升级页
                        strResult = "App升级页";
                        break;
                    case "com.bellelor.android.superapp.ui.NewSysContainerActivity": //h5容器
                        strResult = "h5容器";
                        break;
                    // Fall-through: both of these class names reach the same assignment and return
                    // the same label, the only shared label in the table.
                    case "com.bellelor.android.superapp.ui.NewHomeActivity2": //首页
                    case "com.pelverix.android.phhome.ui.PhHomeV3Activity":
                        strResult = "首页";
                        break;
                    // Labels need not be unique to a package: any class can be added by putting
                    // its full name as a new case before the final closing brace.
                    case "com.bellelor.android.superapp.ui.NewMsgActivity2": //消息
                        strResult = "消息";
                        break;
                    case "com.bellelor.android.superapp.ui.NewSplashProgressDialog": //开机遮罩页
                        strResult = "开机遮罩页";
                        break;
                    case "com.bellelor.android.superapp.ui.RNBundleSetActivity": //rn调试设置
                        strResult = "rn调试设置";
                        break;
                    case "com.bellelor.android.superapp.ui.RNBundleLoadActivity": //rn包下载加载页
                        strResult = "rn包下载加载页";
                        break;
                    case "com.bellelor.android.superapp.ui.RNBundleInfoActivity": //rn包管理
                        strResult = "rn包管理";
                        break;
                    // Matching depends only on the string passed in, not on whether the named
                    // class exists or is loaded, so this works for names logged from anywhere.
                    case "com.bellelor.android.superapp.ui.AuthDetailActivity": //隐私条款
                        strResult = "隐私条款";
                        break;
                    case "com.bellelor.android.superapp.ui.HomeDownLoadgiftDialog2": //首页优惠券
                        strResult = "首页优惠券";
                        break;
                    case "com.bellelor.android.superapp.ui.HomeDownLoadgiftDialog": //用户登录欢迎页
                        strResult = "用户登录欢迎页";
                        break;
                    case "com.bellelor.ph.crop.CropImageActivity": //图片裁切页
                        strResult = "图片裁切页";
                        break;
                    case "com.bellelor.android.superapp.ui.UserMsgActivity": //完善用户信息1
                        strResult = "完善用户信息1";
                        break;
                    case "com.bellelor.android.superapp.ui.UserMsgActivity2": //完善用户信息2
                        strResult = "完善用户信息2";
                        break;
                    case "com.bellelor.android.superapp.ui.CommonVedioPlugActivity": //竖屏播放插件
                        strResult = "竖屏播放插件";
                        break;
                    case "com.bellelor.android.superapp.ui.MycodePaymentActivity": //会员码支付页
                        strResult = "会员码支付页";
                        break;
                    // This key is compared literally as written; the name passed in must be
                    // identical character for character, or null is returned.
                    case "om.yum.ph.ui.WifiAct": //WIFI上网设置
                        strResult = "WIFI上网设置";
                        break;
                    // The vpay entries carry a "vpay-" prefix in their labels, so they stay
                    // distinct from similarly named pages elsewhere in the table.
                    case "com.bellelor.vpay.ui.VpayBankCardList": //vpay-银行卡列表
                        strResult = "vpay-银行卡列表";
                        break;
                    // The numbered bind labels follow the order of the class names given in their
                    // keys; that numbering is fixed text, not computed.
                    case "com.bellelor.vpay.ui.VpayBankCardBindInputAccNo": //vpay-银行卡绑定1
                        strResult = "vpay-银行卡绑定1";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankCardBind": //vpay-银行卡绑定2
                        strResult = "vpay-银行卡绑定2";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankBindDone": //vpay-银行卡绑定完成
                        strResult = "vpay-银行卡绑定完成";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankCardConsume": //vpay-支付页
                        strResult = "vpay-支付页";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankLog": //vpay-日志
                        strResult = "vpay-日志";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankLargePay": //vpay-大额支付页
                        strResult = "vpay-大额支付页";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankConsumeDone": //vpay-支付完成
                        strResult = "vpay-支付完成";
                        break;
                    case "com.bellelor.vpay.ui.VpayPrivacy": //vpay-使用协议
                        strResult = "vpay-使用协议";
                        // There is no default branch, so any name that passes the guard but
                        // matches no case leaves strResult null.
                        break;
                }
            }
        }catch (Throwable e){
            // Any throwable is printed and swallowed, so the method returns the current strResult,
            // which is null if no case had matched.
            e.printStackTrace();
        }
        // Callers must handle null, as it is returned for both unknown and empty input.
        return strResult;
    }

}
