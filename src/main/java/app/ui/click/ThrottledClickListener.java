package app.ui.click;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    public final ClickCallback callback;
    /**
     * Starts at 0, so with wall-clock time the first click always takes the first branch and runs
     * the callback.
     */
    public long lastClickTime = 0;

    public ThrottledClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The window is 300 ms. Clicks within 300 ms of the last recorded one are ignored.
        if (currentTime - lastClickTime > 300) {
            // 更新最后一次点击时间
            lastClickTime = currentTime;
            // 回调函数，处理实际的点击事件
            callback.onThrottledClick();
        }
    }

    public interface ClickCallback {
        void onThrottledClick();
    }

}
