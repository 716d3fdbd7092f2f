/*
 * Declares an empty final class with no state or behavior.
 */
package fr.ixsadex.view;

public final class TakePhotoPresenter {
}
