package de.valterio.fanclub.models.user;

/**
 * An address of the user; the app reads none of its fields.
 */
public class DfbAddress {
}
