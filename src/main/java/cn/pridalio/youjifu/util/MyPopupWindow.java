/*
 * Builds a full-width, focusable popup menu: a vertical list of text rows, each followed by a
 * 1-pixel divider, inside an ElasticScrollView. The constructor calls initPopupWindow, which first
 * has getpopupWindowLayout create the rows and append each TextView to the caller's list. It then
 * attaches one shared click listener to every TextView in that list. Row ids count up from R_id,
 * so that listener can tell the rows apart by id.
 */
package cn.pridalio.youjifu.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.view.ElasticScrollView;

import java.util.ArrayList;

public class MyPopupWindow {

    /**
     * Built once in the constructor and never replaced; getPopupWindow hands out this same
     * instance.
     */
    private PopupWindow popupWindow;

    /**
     * 构造函数 进行popupWindow界面的初始化
     * @param strs 要显示的内容数组
     * @param tvList 返回的文本框对象
     * @param bgColor 整个布局的背景颜色
     * @param textbgColor 每个文本框的背景颜色
     * @param textColor 每个文本框里面字体的颜色
     * @param textSize 每个文本框里面字体的大小
     * @param lineColor 每个分割线的颜色
     * @param context 上下文对象
     * @param R_id 哪个键值开始
     * @param listener 监听
     */
    public MyPopupWindow(String[] strs, ArrayList<TextView> tvList, int bgColor, int textbgColor, int textColor, float textSize, int lineColor, Context context, int R_id, View.OnClickListener listener){

        popupWindow = initPopupWindow(strs, tvList, bgColor, textbgColor, textColor, textSize, lineColor, context, R_id, listener);

    }

    /**
     * 获取PopupWindow
     * @return popupWindow对象
     */
    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    /**
     * 用来设置popupwindow的属性
     */
    private PopupWindow initPopupWindow(String[] strs, ArrayList<TextView> tvList, int bgColor, int textbgColor, int textColor, float textSize, int lineColor, Context context, int R_id, View.OnClickListener listener) {
        // The layout argument is evaluated before the listener loop below, so tvList already holds
        // the new rows when listeners are attached.
        PopupWindow popupWindow = new PopupWindow(getpopupWindowLayout(strs, tvList, bgColor, textbgColor, textColor, textSize, lineColor, context, R_id),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //动画效果
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        //获取焦点
        popupWindow.setFocusable(true);
        /** 给弹出的菜单的每一项加上监听器 */
        for (TextView tv : tvList) {
            // Every entry in tvList gets the listener, including any the caller added before
            // passing the list in.
            tv.setOnClickListener(listener);
        }
        return popupWindow;
    }

    /**
     * 获得弹出窗口的布局
     */
    private View getpopupWindowLayout(String[] strs, ArrayList<TextView> tvList, int bgColor, int textbgColor, int textColor, float textSize, int lineColor, Context context, int R_id) {
        /** 获取弹窗视图*/
        ElasticScrollView esView = new ElasticScrollView(context);
        // The scroll view receives exactly one child, the vertical LinearLayout holding all rows.
        esView.setVerticalScrollBarEnabled(false);
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(bgColor);
        view.setGravity(Gravity.CENTER);
        //拦截布局上的点击，避免popupwindow被关闭
        view.setClickable(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Divider height is 1 pixel across the full width.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // One params object is shared by every row, so each row gets the same 10-pixel top margin.
        params.setMargins(0, 10, 0, 0);
        view.setOrientation(LinearLayout.VERTICAL);

        //组装
        int index = R_id;
        for (String item : strs) {
            TextView tv = new TextView(context);
            tv.setText(item);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            // Ids are consecutive from R_id: with R_id 100 and three strings, the rows get 100,
            // 101 and 102.
            tv.setId(index++);
            tv.setPadding(50, 30, 0, 30);
            tv.setBackgroundColor(textbgColor);
            view.addView(tv, params);
            // Rows are appended in display order, so tvList index matches row position among the
            // new entries.
            tvList.add(tv);

            // A divider follows every row, the last one included; an empty strs array gives an
            // empty layout and no dividers.
            View line = new View(context);
            line.setBackgroundColor(lineColor);
            view.addView(line, lineParams);
        }

        esView.addView(view);
        return esView;
    }

}
