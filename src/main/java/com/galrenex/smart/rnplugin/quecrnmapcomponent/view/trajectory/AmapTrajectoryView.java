/*
 * Plays a recorded track on an AMap map inside a React Native view. Points arrive from JavaScript
 * and are converted to GCJ-02. They are then optionally denoised and thinned by a PathFilter and
 * turned into LatLng values. Those values go to a trajectory player chosen by setTrajectoryType,
 * which draws the line and moves the pin marker. The map, player and optimized points are shared
 * state, and playback only starts once all three exist, so the setters may arrive in any order.
 * Remote icons load asynchronously through Fresco, and their results are posted back through a
 * Handler.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import coords.CoordinateConverter;
import maputils.EventEmitter;
import maputils.PathFilter;
import maputils.TrajectoryPoint;
import mapcallbacks.MapReadyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap-backed track player view. It receives the map through setMap, and forwards progress, draw
 * and reset calls to the current player.
 */
public class AmapTrajectoryView extends QTrajectoryView implements MapReadyListener<AMap>, TrajectoryListener{

  /**
   * Null until setTrajectoryType creates a player. It is cleared and replaced on each type change
   * and released by remove.
   */
  private AbstractTrajectoryPlayer renderer;
  /**
   * Pin placed at the first raw track point. It is created lazily by updateMarker and shared with
   * the player through setup or a direct write to its marker field.
   */
  private Marker marker;
  private int speed = defaultSpeed;

  private int lineWidth = 10;
  /**
   * ARGB values whose 0xAA alpha makes the base line semi-transparent grey and the active line
   * semi-transparent red.
   */
  private int lineColor = 0xAA666666;
  private int activeLineColor = 0xAAFF0000;
  private float pinIconWidth;
  private float pinIconHeight;

  private BitmapDescriptor pinIcon;
  private BitmapDescriptor pointIcon;
  private BitmapDescriptor activePointIcon;

  private AMap map;

  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that
   * constructed the view; the icon callbacks use it to leave the image pipeline's thread.
   */
  private final Handler handler = new Handler();
  /**
   * Raw GCJ-02 points. Only the marker position reads these; drawing uses optimizedPoints.
   */
  private List<TrajectoryPoint> trackPoints;
  private boolean needDenoising;
  private boolean needThinning;
  private final PathFilter pointOptimizer = new PathFilter();
  /**
   * What the player draws and the camera fits. It stays null until setTrackPoints runs, which
   * keeps refreshRenderer from starting.
   */
  private List<LatLng> optimizedPoints;

  public AmapTrajectoryView(ThemedReactContext context) {
    super(context);
  }

  public Object getOverlayView() {
    return null;
  }

  @Override
  public void updateIcons() {
    renderer.updateIcons();
  }

  @Override
  public void setMap(AMap map) {
    // If the points and a player already exist, setting the map places the marker and starts
    // playback at once.
    this.map = map;
    updateMarker();
    refreshRenderer();
  }

  @Override
  public void remove() {
    // Releases the marker and the player. The point and line icons, colours and points are kept
    // for a later setMap.
    if(marker != null) {
      marker.remove();
      marker = null;
    }
    if(renderer != null) {
      renderer.clear();
      renderer = null;
    }
    pinIcon = null;
    map = null;
  }

  @Override
  public void setActiveLineColor(String color) {
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, before the
    // player is touched.
    activeLineColor = Color.parseColor(color);
    if(renderer != null) {
      renderer.setTrailColor(activeLineColor);
    }
  }

  @Override
  public void setActivePointIcon(String path) {
    // Null clears the icon. A URI scheme is fetched through Fresco. Any other string is treated as
    // a resource name resolved by EventEmitter.getResId.
    if(path == null) {
      activePointIcon = null;
    } else if (path.startsWith("http://") || path.startsWith("https://")
        || path.startsWith("file://") || path.startsWith("asset://")) {
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
      DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
      // CallerThreadExecutor runs this callback on the thread that delivers the result, so the
      // player update is posted through the handler.
      dataSource.subscribe(new BaseBitmapDataSubscriber() {
        @Override
        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
          Log.d("QTrajectoryView", "load uri success");
          if(bitmap != null) {
            activePointIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            handler.post(() -> {
              if(renderer != null) {
                renderer.setActiveIcon(activePointIcon);
              }
            });
          }
          dataSource.close();
        }
        @Override
        protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
          Log.d("QTrajectoryView", "load uri fail");
        }
      }, CallerThreadExecutor.getInstance());
    } else {
      activePointIcon = BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), path));
    }
    // For a URI path this runs before the download ends, so the player first receives the previous
    // activePointIcon and the posted callback replaces it later.
    if(renderer != null) {
      renderer.setActiveIcon(activePointIcon);
    }
  }

  @Override
  public void setLineColor(String color) {
    lineColor = Color.parseColor(color);
    if(renderer != null) {
      renderer.setLineColor(lineColor);
    }
  }

  @Override
  public void setLineWidth(float width) {
    // The cast truncates, so a width of 4.7 becomes 4.
    lineWidth = (int) width;
    if(renderer != null) {
      renderer.setLineWidth(lineWidth);
    }
  }

  @Override
  public void setPinIcon(String path) {
    if(path == null) {
      pinIcon = null;
    } else if (path.startsWith("http://") || path.startsWith("https://")
        || path.startsWith("file://") || path.startsWith("asset://")) {
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
      DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
      dataSource.subscribe(new BaseBitmapDataSubscriber() {
        @Override
        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
          Log.d("QTrajectoryView", "load uri success");
          if(bitmap != null) {
            pinIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            onIconLoaded();
            dataSource.close();
          }
        }
        @Override
        protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
          Log.d("QTrajectoryView", "load uri fail");
        }
        // Once the pin arrives, updateMarker may create a brand-new marker, and the player's own
        // reference is then overwritten so it moves the new one.
        private void onIconLoaded() {
          handler.post(() -> {
            updateMarker();
            if(renderer != null) renderer.marker = marker;
          });
        }
      }, CallerThreadExecutor.getInstance());
    } else {
      pinIcon = BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), path));
      updateMarker();
    }
  }

  /**
   * Width and height are only stored here; nothing in this class reads them.
   */
  @Override
  public void setPinIconHeight(float args) {
    pinIconHeight = args;
  }

  @Override
  public void setPinIconWidth(float args) {
    pinIconWidth = args;
  }

  @Override
  public void setPlayProgress(float progress) {
    // Seeking is ignored while no player exists.
    if(renderer != null) {
      renderer.seekTo(progress);
    }
  }

  @Override
  public void setPointIcon(String path) {
    if(path == null) {
      pointIcon = null;
    } else if (path.startsWith("http://") || path.startsWith("https://")
        || path.startsWith("file://") || path.startsWith("asset://")) {
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
      DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
      dataSource.subscribe(new BaseBitmapDataSubscriber() {
        @Override
        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
          Log.d("QTrajectoryView", "load uri success");
          if(bitmap != null) {
            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
            handler.post(() -> {
              if(renderer != null) {
                renderer.setIcon(pointIcon);
              }
            });
          }
          dataSource.close();
        }
        @Override
        protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
          Log.d("QTrajectoryView", "load uri fail");
        }
      }, CallerThreadExecutor.getInstance());
    } else {
      pointIcon = BitmapDescriptorFactory.fromResource(EventEmitter.getResId(getContext(), path));
    }
    if(renderer != null) {
      renderer.setIcon(pointIcon);
    }
  }

  @Override
  public void setSpeed(int speed) {
    // Speed is passed to the player only in setup, so refreshRenderer restarts playback to apply
    // it.
    this.speed = speed;
    if (renderer != null) {
      renderer.updateIcons();
    }
    refreshRenderer();
  }

  @Override
  public void setTrackPoints(ReadableMap data) {
    // Options are read first so optimizePoints uses this call's settings. Absent keys reset to
    // false or 0 rather than keeping earlier values.
    applyFilterOptions(data);

    trackPoints = new ArrayList<>();
    // With no "points" key the loop sees an empty array. optimizedPoints then becomes an empty
    // list, not null, so setup still runs and only the zoom is skipped.
    ReadableArray points = Arguments.createArray();
    if (data.hasKey("points")) {
      points = data.getArray("points");
    }
    for (int i = 0; i < points.size(); i++) {
      ReadableMap point = points.getMap(i);
      // The source coordinate type comes from the global MapConfig setting, not from the point
      // data.
      CoordinateConverter converter=new CoordinateConverter(point.getDouble("latitude"), point.getDouble("longitude"), MapConfig.getCoordinateType());//将坐标转为火星坐标(GCJ-02)
      trackPoints.add(new TrajectoryPoint(converter.getLatitudeGcj02(), converter.getLongitudeGcj02()));
    }
    optimizedPoints = optimizePoints(trackPoints);
    refreshRenderer();
  }

  @Override
  public void setTrajectoryType(int type) {
    if(renderer != null) {
      // The old player is cleared before it is replaced so its overlays leave the map.
      renderer.clear();
    }
    // A type equal to defaultSpeed selects AmapClassicTrajectoryPlayer; any other value selects
    // AmapPointsTrajectoryPlayer. The previous renderer is released first.
    if(type == defaultSpeed) {
      renderer = new AmapClassicTrajectoryPlayer(this);
    }else {
      renderer = new AmapPointsTrajectoryPlayer(this);
    }
    refreshRenderer();
  }

  /**
   * Fits the camera to all optimized points with 70 dp of padding converted to pixels. Nothing
   * happens for a missing map or an empty list.
   */
  private void zoomToFitPoints() {
    if(map != null && optimizedPoints != null && optimizedPoints.size() > 0) {
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      for(int i=0; i < optimizedPoints.size(); i++) {
        builder.include(optimizedPoints.get(i));
      }
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), EventEmitter.dpToPx(getContext(), 70.0f));
      map.animateCamera(cameraUpdate);
    }
  }

  private void refreshRenderer() {
    // Whichever of setMap, setTrackPoints, setTrajectoryType or setSpeed supplies the last missing
    // piece triggers playback.
    if(renderer != null && map != null && optimizedPoints != null) {
      // The marker is refreshed before setup so the player receives the current marker, which may
      // be null if no pin icon is set.
      updateMarker();
      zoomToFitPoints();
      renderer.setup(map, marker, optimizedPoints, speed, lineWidth, lineColor, activeLineColor, pointIcon, activePointIcon);
      renderer.start();
    }
  }

  private void updateMarker() {
    // Without a pin icon no marker is made, and an existing marker is left untouched when the map
    // or icon is missing.
    if(map == null || pinIcon == null) {
      return;
    }
    if (marker == null) {
      // Anchored at its centre and placed at zIndex 1001 so it draws above overlays with lower
      // zIndex values.
      if (trackPoints != null && trackPoints.size() > 0) {
        MarkerOptions options = new MarkerOptions()
            .position(new LatLng(trackPoints.get(0).latitude, trackPoints.get(0).longitude))
            .anchor(0.5f, 0.5f)
            .zIndex(1001)
            .icon(pinIcon);
        marker = map.addMarker(options);
      }
    } else {
      if (trackPoints != null && trackPoints.size() > 0) {
        marker.setPosition(new LatLng(trackPoints.get(0).latitude, trackPoints.get(0).longitude));
        marker.setIcon(pinIcon);
      } else {
        // An empty track removes the marker so no stale pin remains.
        marker.remove();
        marker = null;
      }
    }
  }

  /**
   * Denoising runs before thinning, and each step consumes the previous output. For example, 100
   * points might denoise to 90, and thinning then works on those 90.
   */
  private List<LatLng> optimizePoints(List<TrajectoryPoint> points) {
    Log.d("QTrajectoryView", "baidu optimizePoints====:" + points.size());
    List<TrajectoryPoint> newPoints = points;
    if (needDenoising) {
      // 去噪
      Log.d("QTrajectoryView", "baidu needDenoising before====:" + newPoints.size());
      newPoints = pointOptimizer.denoise(newPoints);
      Log.d("QTrajectoryView", "baidu needDenoising after====:" + newPoints.size());
    }
    if (needThinning) {
      // 抽稀
      Log.d("QTrajectoryView", "needThinning before====:" + newPoints.size());
      newPoints = pointOptimizer.thin(newPoints);
      Log.d("QTrajectoryView", "baidu needThinning after====:" + newPoints.size());
    }

    // Fewer than two points is only logged; the short list is still converted and returned.
    if (newPoints.size() < 2) {
      Log.e("QTrajectoryView", "baidu optimizePoints less than 2");
    }

    // 转成 地图库 坐标
    List<LatLng> latLngs = new ArrayList<>();
    for(int i = 0; i < newPoints.size(); i++) {
      latLngs.add(new LatLng(newPoints.get(i).latitude, newPoints.get(i).longitude));
    }
    return latLngs;
  }

  /**
   * Here map is the ReadableMap argument, which shadows the AMap field of the same name.
   */
  private void applyFilterOptions(ReadableMap map) {
    if (map.hasKey("needDenoising")) {
      needDenoising = map.getBoolean("needDenoising");
    } else {
      needDenoising = false;
    }

    if (map.hasKey("denoisingMin")) {
      // Bridge doubles are narrowed to float for the filter.
      pointOptimizer.setDenoisingMin((float) map.getDouble("denoisingMin"));
    } else {
      pointOptimizer.setDenoisingMin(0.0f);
    }

    if (map.hasKey("denoisingMax")) {
      pointOptimizer.setDenoisingMax((float) map.getDouble("denoisingMax"));
    } else {
      pointOptimizer.setDenoisingMax(0f);
    }

    if (map.hasKey("needThinning")) {
      needThinning = map.getBoolean("needThinning");
    } else {
      needThinning = false;
    }

    if (map.hasKey("thinning")) {
      pointOptimizer.setThinning((float) map.getDouble("thinning"));
    } else {
      pointOptimizer.setThinning(0.0f);
    }
  }


  @Override
  public void onProgress(double progress) {
    // Sends onProgressEvent with the progress and the player's segmentIndex, carried as a double.
    WritableMap event = Arguments.createMap();
    event.putDouble("progress", progress);
    event.putDouble("index", renderer.segmentIndex);
    EventEmitter.emit((ThemedReactContext) getContext(), this, "onProgressEvent", event);
  }

  @Override
  public void drawTrajectory() {
    // Drawing is delegated to the current player.
    renderer.drawTrajectory();
  }

  @Override
  public void reset() {
    // Reset is delegated to the current player.
    renderer.reset();
  }
}
