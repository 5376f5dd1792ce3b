package com.elvevo.core.admin;

/**
 * Handles the events of the types it was registered for with the Controller.
 */
interface EventListener {

    void handle(Event event);
}
