// Stand-in for RxGalleryFinal's ImageRadioResultEvent: the event of a radio pick. The app reads nothing from it; the
// cropped file reaches IRadioImageCheckedListener.cropAfter.
package cn.finalteam.rxgalleryfinal.rxbus.event;

/**
 * Holds no picture here; the library's event gives the picked MediaBean through getResult.
 */
public class ImageRadioResultEvent {
}
