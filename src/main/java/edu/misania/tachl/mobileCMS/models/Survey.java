package edu.misania.tachl.mobileCMS.models;

/**
 * A survey item. Its questions are styled by the item's body settings.
 */
public class Survey extends Item {

}
