package unnamed;

import android.os.BaseBundle;
import android.os.Handler;

import com.lorvaza.media.PlaybackService;

import java.util.ArrayList;
import java.util.Set;

/**
 * {@link PlayerListener} that syncs playback state into {@link PlaybackService}.
 */
public final class PlaybackControllerListener implements PlayerListener {

  public final Player controller;
  public final PlaybackService service;

  public PlaybackControllerListener(Player controller, PlaybackService service) {
    this.service = service;
    this.controller = controller;
  }

  @Override
  public final void onIsPlayingChanged(boolean isPlaying) {
    // Artwork is fetched only when playback starts, not when it stops.
    if (isPlaying) {
      fetchArtwork();
    }
  }

  @Override
  public final void onMediaItemTransition(int reason, MediaItem item) {
    String mediaId;
    if (item != null) {
      mediaId = item.mediaId;
    } else {
      mediaId = null;
    }
    // A null item or null id becomes "", so the comparisons below never see null.
    if (mediaId == null) {
      mediaId = "";
    }
    // Overrides and disables for track types 1 and 3 are cleared only when the id changes and the
    // EntryMapper check holds for the old or new id.
    if (!Checks.areEqual(service.subtitle, mediaId)) {
      EntryMapper loggerWrapper = new EntryMapper(7);
      if ((Boolean) loggerWrapper.invoke(service.subtitle) || (Boolean) loggerWrapper.invoke(mediaId)) {
        TrackSelectionParameters parameters = (TrackSelectionParameters) controller.getTrackSelectionParameters();
        // getClass() throws NullPointerException if the parameters are null.
        parameters.getClass();
        TrackSelectionParametersBuilder builder = new TrackSelectionParametersBuilder(parameters);
        builder.clearOverridesOfType(1);
        builder.clearOverridesOfType(3);
        builder.setTrackTypeDisabled(1, false);
        builder.setTrackTypeDisabled(3, false);
        TrackSelectionParameters newParameters = builder.build();
        controller.setTrackSelectionParameters(newParameters);
      }
      service.subtitle = mediaId;
    }
    // Bumped on every transition. fetchArtwork passes the current value to ArtworkFetchTask, and
    // clearing ready allows one new fetch.
    long gen = service.generation;
    service.generation = gen + 1;
    service.ready = false;
    service.title = "";
    service.label = "";
    if (item != null) {
      String mediaId2 = item.mediaId;
      if (mediaId2 != null && LocalMediaLibrary.typeOf(mediaId2) != null
              && item.mediaMetadata.artworkData == null) {
        BaseBundle extras = item.mediaMetadata.extras;
        boolean artChecked = extras != null && extras.getBoolean("localArtChecked");
        // The local artwork task is queued only for library items that lack artworkData and have
        // no localArtChecked flag set.
        if (!artChecked) {
          service.executor.execute(
                  new LocalArtworkTask(
                          this,
                          service,
                          mediaId2,
                          controller,
                          item));
        }
      }
    }
    // Covers transitions while already playing. Otherwise fetching waits for
    // onIsPlayingChanged(true).
    if (controller.isPlaying()) {
      fetchArtwork();
    }
  }

  @Override
  public final void onPlayerError(PlaybackError error) {
    PlaybackService service = this.service;
    Handler handler = service.mainHandler;
    // Throws NullPointerException if error is null.
    error.getClass();
    EntryMapper loggerWrapper = new EntryMapper(6);
    // Materialized because it is scanned twice: once for ApiException and once for
    // HttpStatusException.
    Iterable sequence = SequenceUtils.toList(new GeneratorSequence(new ValueSupplier(2, error), loggerWrapper, 1));
    ArrayList apiErrors = new ArrayList<>();
    for (Object element : sequence) {
      if (element instanceof ApiException) {
        apiErrors.add(element);
      }
    }
    ApiException api = (ApiException) CollectionUtils.firstOrNull(apiErrors);
    // NO_LOGIN sets the label, posts ServiceAction and returns before any other handling.
    if (Checks.areEqual(api != null ? api.code : null, "NO_LOGIN")) {
      service.started = true;
      CloudPlaylistResolver.playTickets.incrementAndGet();
      handler.post(new ServiceAction(service, false, 2));
      service.label = "登录已失效，请重新登录";
      return;
    }
    Set t = FileUtils.setOf(new Integer[]{401, 403});
    ArrayList httpErrors = new ArrayList<>();
    for (Object element : sequence) {
      if (element instanceof HttpStatusException) {
        httpErrors.add(element);
      }
    }
    HttpStatusException http = (HttpStatusException) CollectionUtils.firstOrNull(httpErrors);
    boolean isAuth = CollectionUtils.contains(t, http != null ? Integer.valueOf(http.responseCode) : null);
    Player player = controller;
    MediaItem item = player.getCurrentMediaItem();
    String mediaId = null;
    if (item != null) {
      mediaId = item.mediaId;
    }
    if (mediaId == null) {
      mediaId = "";
    }
    // A 401 or 403 on a cloud item retries once per id. service.title records the id, so a repeat
    // error for the same id falls through to the message.
    if (isAuth && mediaId.startsWith("cloud:") && !Checks.areEqual(service.title, mediaId)) {
      service.title = mediaId;
      service.getStreams().uriCache.remove(mediaId);
      handler.post(
              new PlayerTask(5, player, mediaId));
      return;
    }
    String message;
    // The API message wins. Otherwise the error code picks one of three fixed messages, with the
    // generic one as fallback.
    if (api == null || (message = api.message) == null) {
      int errorCode = error.errorCode;
      if (errorCode != 2001 && errorCode != 2002) {
        if (errorCode != 3003 && errorCode != 4005) {
          message = "无法播放此文件，可重试或选择其他内容";
        } else {
          message = "当前设备不支持此媒体的编码格式";
        }
      } else {
        message = "网络连接中断，请检查网络后重试";
      }
    }
    service.label = message;
  }

  @Override
  public final void onTimelineChanged(Timeline timeline, int reason) {
    // Only reason 0 allocates a new instance id.
    if (reason == 0) {
      long newInstanceId = PlaybackService.idSequence.incrementAndGet();
      service.instanceId = newInstanceId;
    }
  }

  /**
   * ready limits this to one fetch per generation. Ids that neither parse as a track key nor exist
   * in the library leave ready false, so a later call retries.
   */
  public final void fetchArtwork() {
    String mediaId;
    MediaItem item = controller.getCurrentMediaItem();
    if (item != null) {
      mediaId = item.mediaId;
    } else {
      mediaId = null;
    }
    String mediaId3 = mediaId == null ? "" : mediaId;
    if (!service.ready) {
      Object trackKey = TrackKeyParser.parse(mediaId3);
      if (trackKey == null && LocalMediaLibrary.typeOf(mediaId3) == null) {
        return;
      }
      service.ready = true;
      service.executor.execute(new ArtworkFetchTask(service.generation, service, this, mediaId3));
    }
  }
}
