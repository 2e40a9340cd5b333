/*
 * Abstract ViewGroup base for an action bar that holds the menu view, its presenter and a popup
 * context themed from actionBarPopupTheme. Subclasses use its helpers to measure children against
 * shrinking width and to place them left or right while centering them vertically. Touch and hover
 * handlers always consume events, but they stop forwarding the rest of a gesture to the superclass
 * when it ignored the opening down or enter event. Configuration changes reread the content height
 * and recompute a size-based value on the presenter.
 */
package ui.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import animation.ViewAnimatorSet;
import app.core.ResourceIds;

import com.com.mota.R;

public abstract class ActionBarView extends ViewGroup {
    //菜单视图
    public ActionMenuView menuView;
    //菜单的展示者
    public androidx.appcompat.widget.a_2 menuPresenter;
    //弹出菜单使用的主题上下文
    public final Context themedContext;
    //为真时不再把后续触摸事件交给父类处理
    public boolean touchBlocked;
    //为真时不再把后续悬浮事件交给父类处理
    public boolean hoverBlocked;
    public int contentHeight;

    //可见性动画对象
    public ViewAnimatorSet visibilityAnimator;
    //可见性动画状态
    public final VisibilityState animState = new VisibilityState();

    //定义可见性状态信息的内部类
    public class VisibilityState {
        //可见性
        public int visibility;
        public boolean hidden = false;
    }

    //获取当前可见性状态
    public int getAnimatedVisibility() {
        // While visibilityAnimator is non-null, animState.visibility is reported instead of the
        // view's own visibility.
        return visibilityAnimator != null ? animState.visibility : getVisibility();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    //计算内容参数
    public int measureAndReserveWidth(View content, int availableWidth, int heightMeasureSpec, int spacing) {
        // AT_MOST lets the content take up to availableWidth. For example, 300 available, 120
        // measured and spacing 8 leave 172; the result is clamped so it never drops below 0.
        content.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        //计算剩余空间的宽度
        return Math.max(0, availableWidth - content.getMeasuredWidth() - spacing);
    }

    //将子视图在给定高度内垂直居中布局
    public int layoutChildCentered(View child, int startX, int top, int height, boolean toLeft) {
        //获取内容区域的宽度
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Integer division centers the child and rounds down on odd gaps: top 0, height 56, child
        // 24 gives childTop 16.
        int childTop = top + (height - childHeight) / 2;
        if (toLeft) {
            //若是需要向左渲染内容则减小内容的右坐标x2，宽度不变而位置左移
            child.layout(startX - childWidth, childTop, startX, childTop + childHeight);
        } else {
            //若是向右渲染则宽度不变而位置右移
            child.layout(startX, childTop, startX + childWidth, childTop + childHeight);
        }
        //返回需要位移的距离
        return toLeft ? -childWidth : childWidth;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        //配置改变时重新读取样式属性
        super.onConfigurationChanged(newConfig);
        TypedArray typedArray = getContext().obtainStyledAttributes(
                null, ResourceIds.iconIds, R.attr.actionBarStyle, 0);
        //重新设置内容高度
        setContentHeight(typedArray.getLayoutDimension(13, 0));
        //获得属性后使Typedarray无效
        typedArray.recycle();

        //重新设置弹出列表的改变信息
        androidx.appcompat.widget.a_2 presenter = this.menuPresenter;
        if (presenter != null) {
            //重新从资源获取Configuration信息
            Configuration configuration = presenter.c.getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            //获取新的宽度和高度
            int screenHeightDp = configuration.screenHeightDp;
            //依据宽为640、480、360等阈值判定显示
            presenter.q = configuration.smallestScreenWidthDp <= 600 && screenWidthDp <= 600
                    && (screenWidthDp <= 960 || screenHeightDp <= 720)
                    && (screenWidthDp <= 720 || screenHeightDp <= 960)
                    ? screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480)
                    && (screenWidthDp <= 480 || screenHeightDp <= 640) ? screenWidthDp >= 360 ? 3 : 2 : 4 : 5;
            //判断是否需要重新更新弹出菜单信息
            androidx.appcompat.view.menu.d_2 menu = presenter.d;
            if (menu != null) {
                menu.o(true);
            }
        }
    }

    //需要设定Actionbar的高度
    public abstract void setContentHeight(int height);

    //Xml需要这个构造器
    public ActionBarView(Context context,AttributeSet attrs) {
        // Delegates with defStyle 0.
        this(context,attrs,0);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedValue outValue = new TypedValue();
        // When the attribute is missing or resolves to resource id 0, the plain context is used,
        // so themedContext is assigned on both paths.
        if (context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true) && outValue.resourceId != 0) {
            this.themedContext = new ContextThemeWrapper(context, outValue.resourceId);
        } else {
            this.themedContext = context;
        }
    }

    public boolean onHoverEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            //鼠标移入时事件阻断置为假
            hoverBlocked = false;
        }
        if (!hoverBlocked) {
            //交给父类处理悬浮事件
            boolean handled = super.onHoverEvent(event);
            //Hover_ENTER情况如果事件未被消费，置事件阻断为true不再接收后续的悬浮事件
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                // An unhandled ENTER makes every later hover event in the sequence skip the
                // superclass until EXIT or CANCEL clears the flag.
                hoverBlocked = true;
            }
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
            //更改阻断值，重新允许接收事件
            hoverBlocked = false;
        }
        // Returning true consumes every hover event, even those the superclass ignored.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //默认事件阻断为假，仍旧接收后续所有事件
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }
        if (!touchBlocked) {
            boolean handled = super.onTouchEvent(event);

            if (action == MotionEvent.ACTION_DOWN && !handled) {
                // An unhandled DOWN blocks the superclass from the MOVE and UP events of that
                // gesture; UP or CANCEL then clears the flag for the next gesture.
                touchBlocked = true;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchBlocked = false;
        }
        // Always reports the touch as consumed, so it does not pass through the bar to views
        // beneath it.
        return true;
    }

    //可见性改变时取消正在进行的动画
    public void setVisibility(int visibility) {
        // Calls with the current visibility do nothing and leave a running animator alone. A real
        // change cancels the animator before the new visibility is applied.
        if (visibility != getVisibility()) {
            if (this.visibilityAnimator != null) {
                this.visibilityAnimator.cancel();
            }
            super.setVisibility(visibility);
        }
    }

}
