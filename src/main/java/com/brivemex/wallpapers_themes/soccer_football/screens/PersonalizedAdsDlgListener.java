/*
 * Callback the host implements to learn that consent withdrawal was confirmed.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

public interface PersonalizedAdsDlgListener {
    void withdrawClickBtnOk();
}
