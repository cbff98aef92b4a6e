package se.bratenia.mlearning.interaction.utils;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Decouples event publishers from observers. Observers register with the manager for a set of events and
 * every observer registered for an event is notified synchronously when it is published; publishers and
 * observers don't know each other. The manager holds observers weakly, so a registered screen or view
 * holder can still be garbage collected.
 */
public class NotificationManager {

    public enum Event {VIDEO_STARTED, ITEM_DELETED, COMMENT_UPDATE}

    public interface Observer {


        void notify(Event event, Object data);

    }

    private static class ObserverElement {

        EnumSet<Event> events;
        WeakReference<Observer> observer;

        ObserverElement(Observer observer, EnumSet<Event> events) {
            this.observer = new WeakReference<>(observer);
            this.events = events;
        }
    }

    private final static ArrayList<ObserverElement> observers = new ArrayList<>();

    /**
     * Observers are matched by identity, so registering the same observer again replaces its entry
     * and it is never listed twice.
     */
    public static void registerObserver(Observer observer, EnumSet<Event> events) {
        ObserverElement element = new ObserverElement(observer, events);
        unregisterObserver(observer);
        synchronized (observers) {
            observers.add(element);
        }
    }

    private static void unregisterObserver(Observer observer) {
        synchronized (observers) {
            for (ObserverElement o : observers) {
                if (o.observer.get() == observer) {
                    // Removing during the for-each is only safe because the loop breaks right
                    // after.
                    observers.remove(o);
                    break;
                }
            }
        }
    }

    /**
     * Observers run on the caller's thread while the lock is held. One that registers from inside
     * its callback changes the list mid-iteration and ends the loop with a
     * ConcurrentModificationException.
     */
    public static void notify(Event event, Object data) {

        synchronized (observers) {
            final ArrayList<ObserverElement> deadRefs = new ArrayList<ObserverElement>();

            for (ObserverElement ref : observers) {
                Observer o = ref.observer.get();
                // Entries whose observer was garbage collected are collected and removed after the
                // loop, because removing them during iteration would break it.
                if (o == null) {
                    deadRefs.add(ref);
                    continue;
                }
                if (!ref.events.contains(event)) {
                    continue;
                }

                // An observer that throws is logged and skipped, so the rest are still notified.
                try {
                    o.notify(event, data);
                } catch (Throwable t) {
                    Log.e("NotificationManager", "Notify fails", t);
                }
            }

            observers.removeAll(deadRefs);
            deadRefs.clear();

        }
    }
}
