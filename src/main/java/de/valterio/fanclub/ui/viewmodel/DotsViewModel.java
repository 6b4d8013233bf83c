package de.valterio.fanclub.ui.viewmodel;

/**
 * The "..." row between the top scores and the user's own rank.
 */
public class DotsViewModel {
}
