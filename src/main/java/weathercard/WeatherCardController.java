package weathercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.basic.common.utils.DimenUtils;

import family.weather.FamilyWeatherManager;

/**
 * The weather card above a family's device list: the family weather module's card view for the
 * family's location, shown in its container; while it shows it takes the space above the list.
 */
public class WeatherCardController {
    private final ViewGroup cardContainer;
    private final View list;
    private final View familyCardContainer;

    public WeatherCardController(ViewGroup cardContainer, View list, View addButton, View familyCardContainer) {
        this.cardContainer = cardContainer;
        this.list = list;
        this.familyCardContainer = familyCardContainer;
    }

    /** Puts the family's card (its location's weather) into the container. */
    public void setFamily(Context context, String fid, int memberRole, String familyCoordinates) {
        cardContainer.removeAllViews();
        cardContainer.addView(FamilyWeatherManager.get().getCardView(context, fid, memberRole, familyCoordinates));
    }

    /**
     * Shows the card whenever the top cards show, weather on or off: a tap on it is the way to the
     * home edit screen, where weather is switched on. The list keeps its gap otherwise.
     */
    public void refresh(boolean isWeatherOn, boolean isShow) {
        boolean visible = isShow && cardContainer.getChildCount() > 0;
        cardContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        int gap = visible || familyCardContainer.getVisibility() == View.VISIBLE ? 0 : DimenUtils.dpToPxInt(list.getContext(), 15f);
        ViewGroup.LayoutParams params = list.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = gap;
            list.setLayoutParams(params);
        }
    }

    public void release() {
        cardContainer.removeAllViews();
    }
}
