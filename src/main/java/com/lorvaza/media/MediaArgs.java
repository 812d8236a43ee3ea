/*
 * Mutable argument holder for media commands, marked @InvokeArg so Tauri can fill it from a plugin
 * invocation. Each of its fields has one plain getter and setter, with no validation or
 * cross-field checks. The initializers set per-field defaults instead of Java's zero or null, so a
 * field that is never set reads as the value below.
 */
package com.lorvaza.media;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class MediaArgs {
    /**
     * Defaults to "status" rather than an empty string.
     */
    private String action = "status";
    private boolean enabled;
    /**
     * String fields default to "" rather than null, so an unset value can be compared without a
     * null check; a setter given null still stores null.
     */
    private String eqPreset = "";
    /**
     * Defaults to -1, so an unset band can be told apart from an explicit 0.
     */
    private int eqBand = -1;
    private int eqLevel;
    private String eqSignature = "";
    private String point = "";
    private int minutes;
    private int seconds;
    private String url = "";
    /**
     * Starts at 1, not 0.
     */
    private int page = 1;
    /**
     * -1L marks "no revision given", distinct from any revision of zero or more.
     */
    private long revision = -1L;
    /**
     * Defaults to "order".
     */
    private String mode = "order";
    private int index;
    /**
     * Volume and speed both default to 1f rather than 0f, so an unset value reads as 1.
     */
    private float volume = 1f;
    private long positionMs;
    private float speed = 1f;
    private String itemId = "";
    private String lyricTicket = "";
    private String candidateId = "";
    private String selectionToken = "";
    private int offsetMs;
    private String query = "";
    /**
     * Defaults to "content".
     */
    private String scope = "content";
    private String albumId = "";
    private String groupKind = "";
    private String groupId = "";
    /**
     * Defaults to "title".
     */
    private String sort = "title";
    private String initial = "";
    private String parentId = "";

    public String getAction() { return action; }
    public void setAction(String value) { action = value; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }
    public String getEqPreset() { return eqPreset; }
    public void setEqPreset(String value) { eqPreset = value; }
    public int getEqBand() { return eqBand; }
    public void setEqBand(int value) { eqBand = value; }
    public int getEqLevel() { return eqLevel; }
    public void setEqLevel(int value) { eqLevel = value; }
    public String getEqSignature() { return eqSignature; }
    public void setEqSignature(String value) { eqSignature = value; }
    public String getPoint() { return point; }
    public void setPoint(String value) { point = value; }
    public int getMinutes() { return minutes; }
    public void setMinutes(int value) { minutes = value; }
    public int getSeconds() { return seconds; }
    public void setSeconds(int value) { seconds = value; }
    public String getUrl() { return url; }
    public void setUrl(String value) { url = value; }
    public int getPage() { return page; }
    public void setPage(int value) { page = value; }
    public long getRevision() { return revision; }
    public void setRevision(long value) { revision = value; }
    public int getIndex() { return index; }
    public void setIndex(int value) { index = value; }
    public float getVolume() { return volume; }
    public void setVolume(float value) { volume = value; }
    public long getPositionMs() { return positionMs; }
    public void setPositionMs(long value) { positionMs = value; }
    public float getSpeed() { return speed; }
    public void setSpeed(float value) { speed = value; }
    public String getItemId() { return itemId; }
    public void setItemId(String value) { itemId = value; }
    public String getLyricTicket() { return lyricTicket; }
    public void setLyricTicket(String value) { lyricTicket = value; }
    public String getCandidateId() { return candidateId; }
    public void setCandidateId(String value) { candidateId = value; }
    public String getSelectionToken() { return selectionToken; }
    public void setSelectionToken(String value) { selectionToken = value; }
    public int getOffsetMs() { return offsetMs; }
    public void setOffsetMs(int value) { offsetMs = value; }
    public String getQuery() { return query; }
    public void setQuery(String value) { query = value; }
    public String getScope() { return scope; }
    public void setScope(String value) { scope = value; }
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String value) { albumId = value; }
    public String getGroupKind() { return groupKind; }
    public void setGroupKind(String value) { groupKind = value; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String value) { groupId = value; }
    public String getSort() { return sort; }
    public void setSort(String value) { sort = value; }
    public String getInitial() { return initial; }
    public void setInitial(String value) { initial = value; }
    public String getMode() { return mode; }
    public void setMode(String value) { mode = value; }
    public String getParentId() { return parentId; }
    public void setParentId(String value) { parentId = value; }
}
