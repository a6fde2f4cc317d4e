package app.wheel;

import com.contrarywind.adapter.WheelAdapter;

/** The items of a wheel (the picker adapters), as the wheel view reads them. */
public interface Adapter extends WheelAdapter<Object> {
    int getItemCount();

    @Override
    default int getItemsCount() {
        return getItemCount();
    }

    @Override
    default int indexOf(Object o) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).equals(o)) return i;
        }
        return -1;
    }
}
