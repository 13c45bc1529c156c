/*
 * Declares three void, argument-free callbacks for implementers to supply.
 */
package com.pk.interfaces;

public interface CarouselActivityListener {

    void init();

    void onDisplayed();

    void onHidden();

}
