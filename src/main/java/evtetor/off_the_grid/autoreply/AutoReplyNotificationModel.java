/*
 * Collects the reply-related parts of a posted notification: its ids, package, extras bundle, and
 * the remote inputs and pending intent of its reply actions. extractWearNotification fills a new
 * model from a StatusBarNotification. The other members are accessors; the id and list getters
 * create a fresh value when one was set to null.
 */
package evtetor.off_the_grid.autoreply;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class AutoReplyNotificationModel {

    private static final String UID = "uid";
    private static final String USER = "user";
    /**
     * Random UUID given at construction, separate from the notification's own id and key.
     */
    private String id;
    /**
     * tag stays null unless setTag is called; extractWearNotification does not set it.
     */
    private String key, tag;
    private String packageName;
    /**
     * Notification id taken from the StatusBarNotification.
     */
    private int sbnId;

    private Bundle bundle;

    /**
     * Remote inputs from every action that has any, in action order.
     */
    private ArrayList<RemoteInput> remoteInputs = new ArrayList<>();

    private PendingIntent pendingIntent;

    /**
     * Starts empty, and extractWearNotification leaves it empty.
     */
    private ArrayList<Notification> pages = new ArrayList<>();

    public AutoReplyNotificationModel() {
        id = UUID.randomUUID().toString();
    }

    public static AutoReplyNotificationModel extractWearNotification(StatusBarNotification statusBarNotification) {

        AutoReplyNotificationModel model = new AutoReplyNotificationModel();
        model.setSbnId(statusBarNotification.getId());
        model.setKey(statusBarNotification.getKey());
        model.setPackageName(statusBarNotification.getPackageName());
        Notification.Action[] actions = statusBarNotification.getNotification().actions;
        if (actions != null) {
            // Each action with remote inputs adds its inputs and overwrites the pending intent.
            // With two such actions, the model keeps the inputs of both but only the second
            // action's intent.
            for (Notification.Action action : actions) {
                if (action != null && action.getRemoteInputs() != null) {
                    model.setPendingIntent(action.actionIntent);
                    model.getRemoteInputs().addAll(Arrays.asList(action.getRemoteInputs()));
                }
            }
        }
        model.setBundle(statusBarNotification.getNotification().extras);
        return model;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getId() {
        // Creates a new id after setId(null), so getId never returns null.
        if (id == null) id = UUID.randomUUID().toString();
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<Notification> getPages() {
        // A null list set through setPages is replaced with an empty one, so callers can add
        // directly.
        if (pages == null) pages = new ArrayList<>();
        return pages;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public ArrayList<RemoteInput> getRemoteInputs() {
        // A null list set through setRemoteInputs is replaced with an empty one, which
        // extractWearNotification relies on when adding.
        if (remoteInputs == null) remoteInputs = new ArrayList<>();
        return remoteInputs;
    }

    public int getSbnId() {
        return sbnId;
    }

    public String getTag() {
        return tag;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPages(ArrayList<Notification> pages) {
        this.pages = pages;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setRemoteInputs(ArrayList<RemoteInput> remoteInputs) {
        this.remoteInputs = remoteInputs;
    }

    public void setSbnId(int sbnId) {
        this.sbnId = sbnId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
