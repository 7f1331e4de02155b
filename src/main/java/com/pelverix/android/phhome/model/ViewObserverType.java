package com.pelverix.android.phhome.model;

/**
 * Event types passed between views; reordering changes ordinal() values, so anything relying on
 * ordinals would shift.
 */
public enum ViewObserverType {

    /**
     * ServiceView 滑动
     */
    SERVICEVIEW_DRAG,

    /**
     * ServiceView 上推
     */
    SERVICEVIEW_UP,

    /**
     * ServiceView 下拉
     */
    SERVICEVIEW_DOWN,

    /**
     * User logout
     */
    User_logout,

    /**
     * Named like its neighbours but without a doc comment; its meaning is set by whoever posts it.
     */
    CitySelect_RESULT,

    /**
     * 服务页滑动到顶部
     */
    Service_reachTop,

    /**
     * 服务页滑动到底部
     */
    Service_reachBottom,

    /**
     * 服务页滑动到接近底部
     */
    Service_animationReachBottom,

    /**
     * 关闭悬浮条
     */
    Floatingbar_close,

    /**
     * 服务页上下滑动事件
     */
    Service_scrollY,

    /**
     * 服务页 正在滑动
     */
    Service_SCROLL_STATE_DRAGGING,

    /**
     * 服务页 停止滑动
     */
    Service_SCROLL_STATE_IDLE,

    /**
     * 会员页上下滑动事件
     */
    Member_scrollY,


    /**
     * Http_ServiceAppBiz and Http_MemberAppBiz have no doc comment; their meaning is set by the
     * code that posts them.
     */
    Http_ServiceAppBiz,

    Http_MemberAppBiz,

    /**
     * VIP卡领劵 展示
     */
    VipGetCouponsViewShow,
    /**
     * 结束引导
     */
    EndGuidance,

    /**
     * 通知服务页 刷新附近门店信息
     */
    Service_nearStore,
    /**
     * 通知服务页 刷新定位信息
     */
    Service_Location,

    /**
     * FixBar_Show and FixBar_Gone form a pair; a listener handling one usually needs the other.
     */
    FixBar_Show,
    FixBar_Gone,
    /**
     * 接收 Grid/list 数据
     */
    Grid_List,

    /**
     * 背景数据准备完毕
     */
    Background_Ready,

    /**
     * abtest 服务页刷新
     */
    AbTest_Service_Refresh,

    /**
     * abtest 会员页刷新
     */
    AbTest_Member_Refresh,

    /**
     * The last entries have no doc comment; their meaning rests on the code that posts them.
     */
    Ai_floatingBar,

    TokenValid,

    TabFragment_Selected,
}
