package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * One message of the message centre (/user/msg). The raw "action" object and the
 * "btnNewLinkAction" JSON text are attached after the Gson mapping; read and delete flags are
 * local state.
 */
public class UserMsg {

    private String id;
    private String title;
    private String newTitle;
    private String content;
    private String type;
    private String imgUrl;
    /**
     * messageType is boxed and may be null, so unboxing it without a check throws.
     */
    private Integer messageType;
    private long time;
    private int typeDrawable;
    /**
     * Transient, so the mapper skips action. It is set through setAction.
     */
    private transient JSONObject action;
    private String actionNew;
    /**
     * read and deleted start false and change only through their setters. delete has no setter,
     * and deleteType has no getter.
     */
    private boolean read;
    private boolean delete;
    private boolean deleted;
    private int deleteType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTypeDrawable() {
        return typeDrawable;
    }

    public void setTypeDrawable(int typeDrawable) {
        this.typeDrawable = typeDrawable;
    }

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }

    public String getActionNew() {
        return actionNew;
    }

    public void setActionNew(String actionNew) {
        this.actionNew = actionNew;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    /** The same message (callers match lists with contains): the same id. */
    @Override
    public boolean equals(Object o) {
        // A message with a null id equals nothing, not even itself, so contains, indexOf and
        // remove never find it.
        return o instanceof UserMsg && id != null && id.equals(((UserMsg) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This stays consistent with equals, because such messages match
        // nothing.
        return id == null ? 0 : id.hashCode();
    }
}
