package com.pelverix.android.phhome.interfaces;

/**
 * 处理滚动，时候做透明度优化
 */
public interface IRecyclerViewListener {
    //拖动的时候隐藏，待回弹的时候再显示
    void onSCROLL_STATE_DRAGGING(int dy);

    //停止滚动的时候 显示
    void onSCROLL_STATE_IDLE(int dy);

    //处理y值监听, 只处理渐变值
    void onScrollYChange(int dy);
}
