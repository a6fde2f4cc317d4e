/*
 * At most one weather animation view is held at a time. applyTheme swaps the background picture
 * and replaces any earlier animation. The pause, hidden and select-mode flags are combined on
 * every change, so the animation shows only while all three are false. release detaches the
 * animation and clears the picture.
 */
package background;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrenex.business.family.weather.api.view.QuecWeatherAnimView;

import app.theme.ThemeManager;
import family.weather.FamilyWeatherManager;
import themetype.ThemeType;

/**
 * Draws a family's home theme behind the home page: the theme's picture in the background view
 * and, for the weather theme, the family's weather animation in the container. The animation is
 * hidden while the page is paused, hidden or in device-select mode.
 */
public class HomeBackgroundHelper {
    private final Context context;
    private final ImageView background;
    private final ImageView foreground;
    private final ViewGroup container;
    private QuecWeatherAnimView animView;
    private boolean paused;
    private boolean hidden;
    private boolean selectMode;

    public HomeBackgroundHelper(Context context, ImageView background, ImageView foreground, ViewGroup container) {
        this.context = context;
        this.background = background;
        this.foreground = foreground;
        this.container = container;
    }

    public void applyTheme(String fid, ThemeType themeType) {
        Drawable drawable = ThemeManager.obtain().loadThemeDrawable(context, themeType);
        background.setImageDrawable(drawable);
        // A theme without a picture gives GONE, so the view takes no layout space.
        background.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        // The earlier animation is removed before anything else, including when switching to a
        // non-weather theme, so no stale animation stays in the container.
        removeAnimView();
        if (themeType == ThemeType.WEATHER_THEME) {
            animView = FamilyWeatherManager.get().getAnimView(context, fid);
            // The returned view may still be attached elsewhere; detaching it first keeps addView
            // from throwing because the child already has a parent.
            if (animView.getParent() instanceof ViewGroup) {
                ((ViewGroup) animView.getParent()).removeView(animView);
            }
            // Inserted at the foreground's index, so it lands just below the foreground; if the
            // foreground is not in the container, indexOfChild gives -1 and the view is appended
            // at the end.
            container.addView(animView, container.indexOfChild(foreground),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Applies the current flags to the new animation, so a theme set while paused stays
        // hidden.
        updateAnimView();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        updateAnimView();
    }

    public void onPause() {
        paused = true;
        updateAnimView();
    }

    public void onResume() {
        paused = false;
        updateAnimView();
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        updateAnimView();
    }

    public void release() {
        removeAnimView();
        background.setImageDrawable(null);
    }

    private void updateAnimView() {
        if (animView != null) {
            // INVISIBLE rather than GONE keeps the animation's layout space.
            animView.setVisibility(paused || hidden || selectMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void removeAnimView() {
        if (animView != null) {
            container.removeView(animView);
            animView = null;
        }
    }
}
