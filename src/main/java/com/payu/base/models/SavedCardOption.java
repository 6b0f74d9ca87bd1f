package com.payu.base.models;

/**
 * A card the user saved earlier.
 */
public class SavedCardOption extends CardOption {
}
