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

  public final Player player;
  public final PlaybackService service;

  public PlaybackControllerListener(Player player, PlaybackService service) {
    this.service = service;
    this.player = player;
  }

  @Override
  public final void onIsPlayingChanged(boolean isPlaying) {
    // Playing is reported only when playback starts, not when it stops.
    if (isPlaying) {
      reportPlayed();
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
    // old or new id is a video source.
    if (!Checks.areEqual(service.lastMediaId, mediaId)) {
      EntryMapper isVideo = new EntryMapper(7);
      if ((Boolean) isVideo.invoke(service.lastMediaId) || (Boolean) isVideo.invoke(mediaId)) {
        TrackSelectionParameters parameters = player.getTrackSelectionParameters();
        // getClass() throws NullPointerException if the parameters are null.
        parameters.getClass();
        TrackSelectionParametersBuilder builder = new TrackSelectionParametersBuilder(parameters);
        builder.clearOverridesOfType(1);
        builder.clearOverridesOfType(3);
        builder.setTrackTypeDisabled(1, false);
        builder.setTrackTypeDisabled(3, false);
        TrackSelectionParameters newParameters = builder.build();
        player.setTrackSelectionParameters(newParameters);
      }
      service.lastMediaId = mediaId;
    }
    // Bumped on every transition. reportPlayed passes the current value to PlayReportTask, and
    // clearing playReported allows one new report.
    long gen = service.generation;
    service.generation = gen + 1;
    service.playReported = false;
    service.authRetryMediaId = "";
    service.errorMessage = "";
    if (item != null) {
      String itemId = item.mediaId;
      if (itemId != null && LocalMediaLibrary.typeOf(itemId) != null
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
                          itemId,
                          player,
                          item));
        }
      }
    }
    // Covers transitions while already playing. Otherwise reporting waits for
    // onIsPlayingChanged(true).
    if (player.isPlaying()) {
      reportPlayed();
    }
  }

  @Override
  public final void onPlayerError(PlaybackError error) {
    Handler handler = service.mainHandler;
    // Throws NullPointerException if error is null.
    error.getClass();
    EntryMapper causeOf = new EntryMapper(6);
    // Materialized because it is scanned twice: once for ApiException and once for
    // HttpStatusException.
    Iterable sequence = SequenceOps.toList(new GeneratorSequence(new ValueSupplier(2, error), causeOf, 1));
    ArrayList apiErrors = new ArrayList<>();
    for (Object element : sequence) {
      if (element instanceof ApiException) {
        apiErrors.add(element);
      }
    }
    ApiException api = (ApiException) CollectionOps.firstOrNull(apiErrors);
    // NO_LOGIN sets the error message, posts ServiceAction and returns before any other handling.
    if (Checks.areEqual(api != null ? api.code : null, "NO_LOGIN")) {
      service.started = true;
      CloudPlaylistResolver.playTickets.incrementAndGet();
      handler.post(new ServiceAction(service, false, 2));
      service.errorMessage = "登录已失效，请重新登录";
      return;
    }
    Set authCodes = FileUtils.setOf(new Integer[]{401, 403});
    ArrayList httpErrors = new ArrayList<>();
    for (Object element : sequence) {
      if (element instanceof HttpStatusException) {
        httpErrors.add(element);
      }
    }
    HttpStatusException http = (HttpStatusException) CollectionOps.firstOrNull(httpErrors);
    boolean isAuth = CollectionUtils.contains(authCodes, http != null ? Integer.valueOf(http.responseCode) : null);
    MediaItem item = player.getCurrentMediaItem();
    String mediaId = null;
    if (item != null) {
      mediaId = item.mediaId;
    }
    if (mediaId == null) {
      mediaId = "";
    }
    // A 401 or 403 on a cloud item retries once per id. service.authRetryMediaId records the id, so a repeat
    // error for the same id falls through to the message.
    if (isAuth && mediaId.startsWith("cloud:") && !Checks.areEqual(service.authRetryMediaId, mediaId)) {
      service.authRetryMediaId = mediaId;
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
    service.errorMessage = message;
  }

  @Override
  public final void onTimelineChanged(Timeline timeline, int reason) {
    // Only reason 0 allocates a new instance id.
    if (reason == 0) {
      service.instanceId = PlaybackService.idSequence.incrementAndGet();
    }
  }

  /**
   * playReported limits this to one report per generation. Ids that neither parse as a track key nor
   * exist in the library leave playReported false, so a later call retries.
   */
  public final void reportPlayed() {
    String mediaId;
    MediaItem item = player.getCurrentMediaItem();
    if (item != null) {
      mediaId = item.mediaId;
    } else {
      mediaId = null;
    }
    String currentId = mediaId == null ? "" : mediaId;
    if (!service.playReported) {
      Object trackKey = TrackKeyParser.parse(currentId);
      if (trackKey == null && LocalMediaLibrary.typeOf(currentId) == null) {
        return;
      }
      service.playReported = true;
      service.executor.execute(new PlayReportTask(service.generation, service, this, currentId));
    }
  }
}
