// Stand-in for the contrarywind WheelView library (com.contrarywind:wheelview, not served): told the index a wheel stops at.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
