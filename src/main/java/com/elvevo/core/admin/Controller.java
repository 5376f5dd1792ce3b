package com.elvevo.core.admin;

import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * This class controls all the services, all the communication between them will pass through here.
 */
class Controller {
    /**
     * A deque so sendToStartQueue can insert at the head. It has no capacity bound, so put only
     * waits once Integer.MAX_VALUE events are pending.
     */
    private final LinkedBlockingDeque<Event> queue = new LinkedBlockingDeque<>();
    private HashMap<EventTypeEnum, ArrayList<EventListener>> listeners = new HashMap<>();
    private Object pause = new Object();

    /**
     * Starts the consumer of the queue that will take any event and send to the registered listeners of that type.
     */
    public Controller() {
        // Each Controller starts its own consumer. Being a daemon, it does not keep the JVM alive
        // after the other threads end.
        Thread queueRunnerThread = new Thread(new EventQueueRunner(), "EventQueue Consumer Thread");
        queueRunnerThread.setDaemon(true);
        queueRunnerThread.start();
    }

    /**
     * Registers a listener to an EventType
     *
     * @param type     EventType that will be linked to the Listener
     * @param listener Implemented listener
     */
    public void addListener(EventTypeEnum type, EventListener listener) {
        // ArrayList allows duplicates, so adding the same listener twice makes it handle each
        // event twice.
        synchronized (listeners) {
            if (listeners.get(type) == null) {
                listeners.put(type, new ArrayList<EventListener>());
            }
            listeners.get(type).add(listener);
        }
    }

    /**
     * Removes a registered listener of a specific type
     *
     * @param type     EventTypeEnum
     * @param listener Implemented listener
     */

    public void removeListener(EventTypeEnum type, EventListener listener) {
        // Removes only the first occurrence. The type must already have a list created by
        // addListener.
        synchronized (listeners) {
            listeners.get(type).remove(listener);
        }
    }

    /**
     * Helper method to cast a type Object to type EventListener
     *
     * @param l Listener
     * @return Object casted to EventListener
     */
    private EventListener getListener(Object l) {
        return (EventListener) l;
    }

    /**
     * notify must run while holding the pause monitor, and it wakes at most one waiting thread.
     */
    public void resumeThread() {
        synchronized (pause) {
            pause.notify();
        }
    }

    private void sendTransactionCancelled() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("message", CoreMessage.TRANSACTION_CANCELLED_BY_USER);
        this.sendToQueue(EventTypeEnum.USER_MESSAGES, map);
    }

    /**
     * Controller holds a queue, responsible to hold and deliver the events to their respective listeners.
     * This method is the responsible to add elements to this queue.
     *
     * @param type  EventTypeEnum Type of the event
     * @param key   String key that will define the Event payload
     * @param value Object value that will be associated with the key
     */
    void sendToQueue(EventTypeEnum type, String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        Event event = new Event(type, map);

        try {
            queue.put(event);
        } catch (InterruptedException error) {
            AdminLogger.getInstance().log("Controller Exception " + error.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(error);
        }
    }

    /**
     * Controller holds a queue, responsible to hold and deliver the events to their respective listeners.
     * This method is the responsible to add elements to this queue.
     *
     * @param type EventTypeEnum Type of the event
     * @param data HashMap<String,Object>
     */
    void sendToQueue(EventTypeEnum type, HashMap<String, Object> data) {
        Event event = new Event(type, data);
        try {
            queue.put(event);
        } catch (InterruptedException error) {
            AdminLogger.getInstance().log("Controller Exception " + error.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(error);
        }
    }

    /**
     * Inserts at the head, so this payload-less event is dispatched before anything already
     * pending.
     */
    void sendToStartQueue(EventTypeEnum enumType) {
        Event event = new Event(enumType);
        try {
            queue.putFirst(event);
        } catch (InterruptedException error) {
            AdminLogger.getInstance().log("Controller Exception " + error.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(error);
        }
    }

    private class EventQueueRunner implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    // Polls every 100 ms instead of blocking on take, so a new event can wait up
                    // to about 100 ms before dispatch.
                    Thread.sleep(100);
                    if (!queue.isEmpty()) {
                        // The deque's iterator is weakly consistent: removing or clearing during
                        // this loop throws no ConcurrentModificationException, and events queued
                        // mid-pass may be reached in the same pass.
                        for (Event event : queue) {
                            AdminLogger.getInstance().log("Controller Got event " + event.getEnumType().toString(), LogLevel.LEVEL_INFO);
                            // Every type that reaches the queue needs a listener list registered
                            // through addListener.
                            ArrayList<EventListener> current;
                            synchronized (listeners) {
                                current = new ArrayList<>(listeners.get(event.getEnumType()));
                            }
                            for (Object listener : current) {
                                AdminLogger.getInstance().log("Controller Processing event ", LogLevel.LEVEL_INFO);
                                getListener(listener).handle(event);
                            }
                            // Removed only after every listener has handled it.
                            queue.remove(event);

                            // On a cancel transaction, remove any queued events still pending.
                            if (event.getEnumType().equals(EventTypeEnum.CANCEL_TRANSACTION)) {
                                // Clearing drops every pending event, head-inserted ones included.
                                // The cancellation message is queued after the clear, so it
                                // survives.
                                queue.clear();
                                sendTransactionCancelled();
                                break;
                            }
                        }
                    }
                }

            } catch (InterruptedException error) {
                AdminLogger.getInstance().log("Controller Exception " + error.getMessage(), LogLevel.LEVEL_ERROR);
                throw new RuntimeException(error);
            }
        }
    }
}
