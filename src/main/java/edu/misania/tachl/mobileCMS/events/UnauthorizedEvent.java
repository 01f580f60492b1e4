package edu.misania.tachl.mobileCMS.events;

/**
 * The server answered 401.
 */
public class UnauthorizedEvent {
}
