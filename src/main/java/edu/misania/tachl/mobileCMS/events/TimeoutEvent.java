package edu.misania.tachl.mobileCMS.events;

/**
 * A call did not reach the server.
 */
public class TimeoutEvent {
}
