/*
 * Drives a family's home settings through real activities built with Robolectric, and checks both
 * the screens and what CloudServer stores. The helpers build a FamilyModel and open
 * HomeEditActivity with it as the "family_model" extra. They also read the home config back
 * through HomeConfigManager, so each test can compare what the UI did with what the cloud kept.
 * The cloud is started once for the class, and each test signs up its own new user first, so saved
 * themes, weather and units belong to a fresh account. Weather tests seed WeatherEndpoints by
 * coordinate string before asking FamilyWeatherManager for a card.
 */
package com.galrenex.business.family.theme;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.model.home.HomeConfig;
import com.galrenex.business.family.theme.ui.HomeEditActivity;
import com.galrenex.business.family.theme.ui.settings.ThemeSettingsActivity;
import com.galrenex.business.family.weather.api.view.QuecWeatherCardView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import home.HomeConfigManager;
import api.TempUnit;
import app.theme.ThemeManager;
import cloud.CloudServer;
import cloud.WeatherEndpoints;
import family.weather.FamilyWeatherManager;
import themetype.ThemeType;

/** Home theme and weather of a family, through the home edit and theme screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class HomeThemeWeatherTest {
  @BeforeClass
  public static void cloud() {
    // Started once, before any test, because every screen and manager used here calls into it.
    CloudServer.start();
  }

  private static String text(View root, String id) {
    // Casts without checking, so the id must name a TextView or the test fails with a
    // ClassCastException.
    return ((TextView) view(root, id)).getText().toString();
  }


  private static FamilyModel family(String fid, String coordinates) {
    FamilyModel family = new FamilyModel();
    family.setFid(fid);
    family.setFamilyName("Home");
    // Every family built here gets role 1; coordinates may be null for tests that need no weather.
    family.setMemberRole(1);
    family.setFamilyCoordinates(coordinates);
    return family;
  }

  private static HomeEditActivity homeEdit(FamilyModel family) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeEditActivity.class);
    // The edit screen reads the family from this extra, so it must be set before the activity is
    // built.
    intent.putExtra("family_model", family);
    // setup() runs create, start and resume; the settle() after it lets the screen's cloud loads
    // finish before the caller inspects it.
    HomeEditActivity edit = Robolectric.buildActivity(HomeEditActivity.class, intent).setup().get();
    settle();
    return edit;
  }

  private static HomeConfig homeConfig(String fid) throws InterruptedException {
    AtomicReference<HomeConfig> config = new AtomicReference<>();
    // The reply comes through a callback, and the AtomicReference carries its data out of the
    // lambda; it stays null if the callback has not run by the time settle() returns.
    HomeConfigManager.getInstance().fetchHomeConfig(fid, r -> config.set(r.getData()));
    settle();
    return config.get();
  }

  @Test
  public void aChosenThemeIsSavedForItsFamily() throws Exception {
    Screens.newUser("theme@example.com");
    HomeEditActivity edit = homeEdit(family("fam-theme", null));
    // A family with no saved config shows the "Simple" theme name.
    assertEquals("Simple", text(edit.getWindow().getDecorView(), "tv_theme"));

    view(edit, "cl_theme").performClick();
    // The click only queues an intent in Robolectric, so the settings screen is built from that
    // intent by hand.
    Intent next = shadowOf(edit).getNextStartedActivity();
    assertEquals(ThemeSettingsActivity.class.getName(), next.getComponent().getClassName());
    ThemeSettingsActivity settings = Robolectric.buildActivity(ThemeSettingsActivity.class, next).setup().get();
    settle();
    // Rows without weather: "Simple" title, SIMPLE_1, SIMPLE_2.
    RecyclerView list = (RecyclerView) view(settings, "rv_theme");
    // Measuring and laying out the list makes it bind its rows; without this,
    // findViewHolderForAdapterPosition returns null.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    // Position 2 is the third row in the order given above.
    list.findViewHolderForAdapterPosition(2).itemView.performClick();
    view(settings, "btn_save_theme").performClick();
    settle();

    assertTrue(settings.isFinishing());
    assertEquals(ThemeType.SIMPLE_2, ThemeManager.obtain().getThemeType("fam-theme", false));
    // A family that was never saved still reads SIMPLE_1, which shows the choice is kept per
    // family id.
    assertEquals(ThemeType.SIMPLE_1, ThemeManager.obtain().getThemeType("fam-other", false));
    // The cloud keeps it too: the home config read afresh gives the family's theme.
    assertEquals(ThemeType.SIMPLE_2, homeConfig("fam-theme").getThemeType());
  }

  @Test
  public void theWeatherCardShowsTheWeatherOfTheFamilysLocation() throws Exception {
    Screens.newUser("weather@example.com");
    // Seeds weather for exactly this coordinate string, which must match the family's coordinates
    // below for the card to find it.
    WeatherEndpoints.setWeather("120.1,30.2", 23, "Sunny");
    FamilyModel home = family("fam-weather", "120.1,30.2");
    HomeEditActivity edit = homeEdit(home);
    // Turning the weather switch on also sets the family's theme to WEATHER_THEME, as the config
    // read below checks.
    view(edit, "iv_weather_switch").performClick();
    settle();

    HomeConfig config = homeConfig("fam-weather");
    assertTrue(config.getWeatherEnabled());
    assertEquals(ThemeType.WEATHER_THEME, config.getThemeType());
    // The card is filled asynchronously, so its text is read only after settle().
    QuecWeatherCardView card = FamilyWeatherManager.get().getCardView(edit, "fam-weather", 1, home.getFamilyCoordinates());
    settle();
    assertEquals("23°C", text(card, "tv_weather_temperature"));
    assertEquals("Sunny", text(card, "tv_weather_text"));
  }

  @Test
  public void aLocationWithoutWeatherShowsTheCloudsError() throws Exception {
    Screens.newUser("noweather@example.com");
    // No weather is seeded for these coordinates, so the cloud's error goes to the card's message
    // view and the temperature stays empty.
    QuecWeatherCardView card = FamilyWeatherManager.get().getCardView(RuntimeEnvironment.getApplication(), "fam-far", 1, "10.5,-20.25");
    settle();
    assertEquals("", text(card, "tv_weather_temperature"));
    assertEquals(View.VISIBLE, view(card, "tv_weather_message").getVisibility());
    assertEquals("no weather for this location", text(card, "tv_weather_message"));
  }

  @Test
  public void aChangedTemperatureUnitShowsTheWeatherInThatUnit() throws Exception {
    Screens.newUser("weather-unit@example.com");
    WeatherEndpoints.setWeather("113.3,23.1", 20, "Cloudy");
    // The unit is set to metric before the card is created, so the first reading is 20°C.
    FamilyWeatherManager.get().setTempUnit("fam-unit", true, TempUnit.METRIC);
    QuecWeatherCardView card = FamilyWeatherManager.get().getCardView(RuntimeEnvironment.getApplication(), "fam-unit", 1, "113.3,23.1");
    settle();
    assertEquals("20°C", text(card, "tv_weather_temperature"));
    FamilyWeatherManager.get().setTempUnit("fam-unit", true, TempUnit.IMPERIAL);
    // After the switch to imperial, a new fetch redraws the card; it passes the two parts of the
    // coordinate string in reverse order. 20°C becomes 20 × 9/5 + 32 = 68°F.
    FamilyWeatherManager.get().fetchNowWeather("fam-unit", "23.1", "113.3", false, r -> { });
    settle();
    assertEquals("68°F", text(card, "tv_weather_temperature"));
  }
}
