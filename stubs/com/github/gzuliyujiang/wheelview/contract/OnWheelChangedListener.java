// Stand-in for the gzuliyujiang WheelView library (com.github.gzu-liyujiang.AndroidPicker:WheelView, not served): what a wheel tells its listener.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {
    void onWheelScrolled(WheelView view, int offset);

    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelScrollFinished(WheelView view);

    void onSelected(WheelView view, int position);
}
